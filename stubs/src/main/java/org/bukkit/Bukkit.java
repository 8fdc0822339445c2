// Stand-in for the Bukkit API: static access to the running stand-in server.
package org.bukkit;

import java.util.Collection;
import java.util.logging.Logger;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public class Bukkit {
	/**
	 * Each new Server replaces it; real Bukkit refuses a second server.
	 */
	static Server server;

	public static Server getServer() { return server; }
	public static Logger getLogger() { return server.getLogger(); }
	public static BukkitScheduler getScheduler() { return server.getScheduler(); }
	public static Collection<Player> getOnlinePlayers() { return server.getOnlinePlayers(); }
	public static Player getPlayerExact(String name) { return server.getPlayerExact(name); }
	public static PluginManager getPluginManager() { return server.getPluginManager(); }
}
