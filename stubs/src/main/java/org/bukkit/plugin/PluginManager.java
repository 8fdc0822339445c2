// Stand-in for the Bukkit API: keeps the plug-ins by name and passes events to their handlers.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
	private final Map<String, JavaPlugin> plugins = new ConcurrentHashMap<String, JavaPlugin>();
	private final List<Handler> handlers = new CopyOnWriteArrayList<Handler>();

	private static class Handler {
		final JavaPlugin plugin;
		final Listener listener;
		final Method method;

		Handler(JavaPlugin plugin, Listener listener, Method method) {
			this.plugin = plugin;
			this.listener = listener;
			this.method = method;
		}
	}

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class)) handlers.add(new Handler(plugin, listener, method));
		}
	}

	/** Calls the handlers of exactly this event's class in priority order. A handler that throws is logged. */
	public void callEvent(PlayerEvent event) {
		List<Handler> called = new ArrayList<Handler>();
		for (Handler handler : handlers) {
			if (handler.method.getParameterTypes()[0] == event.getClass()) called.add(handler);
		}
		called.sort(Comparator.comparing(handler -> handler.method.getAnnotation(EventHandler.class).priority()));
		for (Handler handler : called) {
			try {
				handler.method.invoke(handler.listener, event);
			} catch (Exception e) {
				Bukkit.getLogger().log(Level.SEVERE, "Could not pass " + event.getClass().getSimpleName() + " to " + handler.plugin.getName(), e);
			}
		}
	}

	public JavaPlugin getPlugin(String name) { return plugins.get(name); }

	/**
	 * Only drops the plug-in's handlers; Bukkit's disablePlugin also calls onDisable and cancels
	 * the plug-in's tasks.
	 */
	public void disablePlugin(JavaPlugin plugin) {
		handlers.removeIf(handler -> handler.plugin == plugin);
	}

	public void enablePlugin(JavaPlugin plugin) {
		plugins.put(plugin.getName(), plugin);
		plugin.onEnable();
	}
}
