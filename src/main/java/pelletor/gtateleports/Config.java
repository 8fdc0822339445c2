/*
 * Keeps the plugin's settings in a YAML file under the plugins folder and writes string defaults
 * for world and player keys the first time it is built. Building it sets the shared instance that
 * every static accessor reads, so those calls throw a NullPointerException if made before then.
 * Each write saves the whole file. Per-player writes also restart the plugin. Reads fall back from
 * a named world or player to its Default section.
 */
package pelletor.gtateleports;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class Config {

	private File configFile = new File("plugins/GTATeleports/Options.yml");
	private FileConfiguration config = YamlConfiguration.loadConfiguration(this.configFile);

	private static Config instance;

	public Config() throws IOException {
		if (!new File("plugins/GTATeleports").exists()) {
			new File("plugins/GTATeleports").mkdirs();
		}

		if (!this.configFile.exists()) {
			this.configFile.createNewFile();
		}
		
		// Defaults are filled in only when a key is absent, so values edited in the file survive;
		// all are stored as strings and callers parse them.
		if (this.config.getString("Worlds.Default.Enabled") == null) {
			this.config.set("Worlds.Default.Enabled", "true");
		}
		if (this.config.getString("Worlds.Default.TargetY") == null) {
			this.config.set("Worlds.Default.TargetY", "300");
		}
		
		if (this.config.getString("Players.Default.Enabled") == null) {
			this.config.set("Players.Default.Enabled", "true");
		}
		if (this.config.getString("Players.Default.DropsUp") == null) {
			this.config.set("Players.Default.DropsUp", "3");
		}
		if (this.config.getString("Players.Default.DropsDown") == null) {
			this.config.set("Players.Default.DropsDown", "3");
		}
		if (this.config.getString("Players.Default.SoundId") == null) {
			this.config.set("Players.Default.SoundId", "1");
		}
		if (this.config.getString("Players.Default.JoinAnimation") == null) {
			this.config.set("Players.Default.JoinAnimation", "true");
		}

		// The instance must be set before save(), which reads it.
		Config.instance = this;
		save();
	}

	public static void set(String path, String value) {
		Config.instance.config.set(path, value);
		save();
	}
	
	public static void setPlayerValue(String pl, String id, String value) {
		Config.instance.config.set("Players." + pl + "." + id, value);
		save();
		Main.restart();
	}
	
	public static String getPlayerValue(String pl, String id) {
		// Example: for a player with no DropsUp entry of their own, this returns
		// Players.Default.DropsUp, "3" unless it was edited.
		return (Config.instance.config.getString("Players." + pl + "." + id) != null) ? Config.instance.config.getString("Players." + pl + "." + id) : Config.instance.config.getString("Players.Default." + id);
	}
	
	public static String getWorldValue(String wl, String id) {
		return (Config.instance.config.getString("Worlds." + wl + "." + id) != null) ? Config.instance.config.getString("Worlds." + wl + "." + id) : Config.instance.config.getString("Worlds.Default." + id);
	}
	
	@SuppressWarnings("deprecation")
	private static void save() {
		try {
			Config.instance.config.save(Config.instance.configFile);
		} catch (IOException e) {
			Bukkit.getLogger().log(Level.SEVERE, "Couldn't save to Config.yml!");
			e.printStackTrace();
		}
	}

}
