/*
 * Plugin entry point: enabling registers the two commands and the listeners, then loads the
 * settings. The listeners read the shared map from player name to animation worker thread, and the
 * workers write it. Restarting disables and re-enables the plugin, so onEnable builds a new Config
 * from the file.
 */
package pelletor.gtateleports;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;

import pelletor.gtateleports.commands.GTATeleports;
import pelletor.gtateleports.commands.Leave;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

	public static final Map<String, Thread> teleportations = new ConcurrentHashMap<String, Thread>();
	public static Main instance;
	
	public void onEnable() {
		Main.instance = this;
		getCommand("leave").setExecutor(new Leave());
		getCommand("gtateleports").setExecutor(new GTATeleports());
		
		getServer().getPluginManager().registerEvents(new Listeners(), this);
		
		try {
			new Config();
		} catch (IOException e) {
			getLogger().log(Level.SEVERE, "Couldn't create the plugin folder and/or files!");
			e.printStackTrace();
		}
	}

	public static void startTeleporting(TeleportData data) {
		// Starts an animation only if both worlds and the player have Enabled equal to true,
		// ignoring case, and no worker is listed for the player.
		if(Config.getWorldValue(data.from.getWorld().getName(), "Enabled").equalsIgnoreCase("true") && Config.getWorldValue(data.to.getWorld().getName(), "Enabled").equalsIgnoreCase("true")&& Config.getPlayerValue(data.player.getName(), "Enabled").equalsIgnoreCase("true") && !(teleportations.containsKey(data.player.getName()))) {
			Teleport.run(data);
		}
	}
	
	@SuppressWarnings("deprecation")
	public static void restart() {
		Bukkit.getPluginManager().disablePlugin(Bukkit.getPluginManager().getPlugin("GTATeleports"));
		Bukkit.getPluginManager().enablePlugin(Bukkit.getPluginManager().getPlugin("GTATeleports"));
	}
	
}
