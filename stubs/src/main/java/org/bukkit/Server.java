/*
 * Stand-in for a Bukkit server. main loads each plugins/*.jar of the working folder, then takes
 * typed lines from standard input that stand for players joining, typing commands, walking, being
 * teleported and quitting (see handle).
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

/**
 * A class rather than Bukkit's Server interface, and it also holds the driver: loadPlugin and
 * handle stand in for the server's own start-up and connections.
 */
public class Server {
	private final Logger logger = Logger.getLogger("Server");
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final PluginManager pluginManager = new PluginManager();
	private final Map<String, PluginCommand> commands = new ConcurrentHashMap<String, PluginCommand>();
	/** Everyone who has joined, online or not, so a returning player spawns where they left. */
	private final Map<String, Player> players = new ConcurrentHashMap<String, Player>();
	private final Map<String, World> worlds = new ConcurrentHashMap<String, World>();

	public Server() {
		Bukkit.server = this;
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server();
		File[] jars = new File("plugins").listFiles((folder, name) -> name.endsWith(".jar"));
		for (File jar : jars == null ? new File[0] : jars) {
			server.loadPlugin(new URLClassLoader(new URL[] { jar.toURI().toURL() }));
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			server.handle(line);
		}
		server.getScheduler().awaitTasks();
	}

	/** Reads plugin.yml from the loader, registers its commands, creates the main class and enables it. */
	@SuppressWarnings("unchecked")
	public JavaPlugin loadPlugin(ClassLoader loader) throws Exception {
		Map<String, Object> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
		Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.get("commands");
		for (Map.Entry<String, Map<String, Object>> e : declared.entrySet()) {
			List<String> aliases = (List<String>) e.getValue().get("aliases");
			commands.put(e.getKey(), new PluginCommand(e.getKey(), (String) e.getValue().get("usage"), aliases == null ? new ArrayList<String>() : aliases));
		}
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main"), true, loader).getDeclaredConstructor().newInstance();
		pluginManager.enablePlugin(plugin);
		return plugin;
	}

	/**
	 * Takes one typed line: "join NAME", "quit NAME", "NAME /COMMAND ARGS...", "tp NAME WORLD X Y Z"
	 * or "move NAME X Y Z". A line that fails prints its error.
	 */
	public void handle(String line) {
		String[] w = line.trim().split("\\s+");
		try {
			if (w[0].equals("join")) {
				Player player = players.computeIfAbsent(w[1], name -> new Player(name, new Location(getWorld("world"), 0, 64, 0)));
				pluginManager.callEvent(new PlayerLoginEvent(player));
				player.online = true;
				pluginManager.callEvent(new PlayerJoinEvent(player));
				// Unlike a real join, this then teleports the player onto their own spot, so a
				// PlayerTeleportEvent fires on every join.
				player.teleport(player.getLocation());
			} else if (w[0].equals("quit")) {
				Player player = online(w[1]);
				pluginManager.callEvent(new PlayerQuitEvent(player));
				player.online = false;
			} else if (w[0].equals("tp")) {
				online(w[1]).teleport(new Location(getWorld(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]), Double.parseDouble(w[5])));
			} else if (w[0].equals("move")) {
				Player player = online(w[1]);
				PlayerMoveEvent event = new PlayerMoveEvent(player, player.getLocation(), new Location(player.getWorld(), Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4])));
				pluginManager.callEvent(event);
				// The move is applied straight after the event, since this PlayerMoveEvent has no
				// cancelled flag, unlike Bukkit's.
				player.moveTo(event.getTo());
			} else if (w.length > 1 && w[1].startsWith("/")) {
				command(online(w[0]), w[1].substring(1), Arrays.copyOfRange(w, 2, w.length));
			} else {
				throw new IllegalArgumentException("unknown line");
			}
		} catch (Exception e) {
			System.out.println("Error in \"" + line + "\": " + e);
		}
	}

	private void command(Player player, String label, String[] args) {
		for (PluginCommand command : commands.values()) {
			if (command.getName().equals(label) || command.getAliases().contains(label)) {
				command.execute(player, label, args);
				return;
			}
		}
		player.sendMessage("Unknown command: /" + label);
	}

	private Player online(String name) {
		Player player = getPlayerExact(name);
		if (player == null) throw new IllegalArgumentException(name + " is not online");
		return player;
	}

	public World getWorld(String name) {
		return worlds.computeIfAbsent(name, World::new);
	}

	public PluginCommand getPluginCommand(String name) { return commands.get(name); }
	public Logger getLogger() { return logger; }
	public BukkitScheduler getScheduler() { return scheduler; }
	public PluginManager getPluginManager() { return pluginManager; }

	public Collection<Player> getOnlinePlayers() {
		List<Player> online = new ArrayList<Player>();
		for (Player player : players.values()) {
			if (player.online) online.add(player);
		}
		return online;
	}

	public Player getPlayerExact(String name) {
		Player player = players.get(name);
		// Case-sensitive, whereas Bukkit's getPlayerExact ignores case.
		return player != null && player.online ? player : null;
	}
}
