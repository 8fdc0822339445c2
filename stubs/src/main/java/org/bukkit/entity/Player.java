// Stand-in for the Bukkit API: a player. Each effect prints one line naming the player and keeps it in lines.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.event.player.PlayerTeleportEvent;

public class Player implements CommandSender {
	public final List<String> lines = Collections.synchronizedList(new ArrayList<String>());
	public volatile boolean online;
	private final String name;
	private volatile Location location;
	private volatile boolean flying, allowFlight;

	public Player(String name, Location location) {
		this.name = name;
		this.location = location;
	}

	public String getName() { return name; }
	public Location getLocation() { return location.clone(); }
	public World getWorld() { return location.getWorld(); }

	/** Fires PlayerTeleportEvent, then moves the player to the event's target. Does nothing offline. */
	public void teleport(Location to) {
		// Offline players are silently skipped, and nothing is returned, whereas Bukkit's teleport
		// reports whether it worked.
		if (!online) return;
		PlayerTeleportEvent event = new PlayerTeleportEvent(this, getLocation(), to);
		Bukkit.getPluginManager().callEvent(event);
		moveTo(event.getTo());
	}

	public void moveTo(Location to) {
		location = to.clone();
		say("at " + to);
	}

	public boolean isFlying() { return flying; }
	public boolean getAllowFlight() { return allowFlight; }

	public void setFlying(boolean flying) {
		this.flying = flying;
		say("flying " + flying);
	}

	public void setAllowFlight(boolean allowFlight) {
		this.allowFlight = allowFlight;
		say("may fly " + allowFlight);
	}

	public void playSound(Location location, Sound sound, float volume, float pitch) { say("hears " + sound); }
	public void hidePlayer(Player player) { say("hides " + player.getName()); }
	public void showPlayer(Player player) { say("shows " + player.getName()); }
	public void sendMessage(String message) { say(message); }
	/**
	 * Every permission is granted, unlike Bukkit, which checks the player's permissions.
	 */
	public boolean hasPermission(String permission) { return true; }

	private void say(String line) {
		lines.add(line);
		System.out.println(name + ": " + line);
	}
}
