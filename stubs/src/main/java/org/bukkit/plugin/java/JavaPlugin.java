// Stand-in for the Bukkit API: a plug-in's main class, described by the plugin.yml beside it.
package org.bukkit.plugin.java;

import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.yaml.snakeyaml.Yaml;

public class JavaPlugin {
	private final Map<String, Object> description = new Yaml().load(getClass().getClassLoader().getResourceAsStream("plugin.yml"));

	public void onEnable() {
	}

	public String getName() { return (String) description.get("name"); }
	public PluginCommand getCommand(String name) { return getServer().getPluginCommand(name); }
	public Server getServer() { return Bukkit.getServer(); }
	public Logger getLogger() { return Logger.getLogger(getName()); }
}
