/*
 * Handles the Bukkit events that drive the teleport animation, using Main's map of running workers
 * and the justJoined name list that Teleport reads. Logins are recorded, and each teleport goes to
 * Main.startTeleporting. While a player has an entry, they cannot move and stay hidden from anyone
 * who joins.
 */
package pelletor.gtateleports;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerTeleportEvent;

public class Listeners implements Listener {

	public static List<String> justJoined = new ArrayList<String>();
	
	@EventHandler
	public void onPlayerMoveEvent(PlayerMoveEvent e) {
		if (Main.teleportations.containsKey(e.getPlayer().getName())) {
			// Setting the destination back to the origin holds the player in place while the
			// worker moves them.
			e.setTo(e.getFrom());
		}
	}
	
	@SuppressWarnings("deprecation")
	@EventHandler
	public void onPlayerQuitEvent(PlayerQuitEvent e) {
		// The worker takes out its own entry, so the teleports it makes on its way out start no
		// new animation.
		if(Main.teleportations.containsKey(e.getPlayer().getName())) {
			Main.teleportations.get(e.getPlayer().getName()).interrupt();
		}
	}
	
	@EventHandler(priority = EventPriority.LOWEST)
	public void playerLoginEvent(PlayerLoginEvent e) {
		justJoined.add(e.getPlayer().getName());
	}
	
	@SuppressWarnings("deprecation")
	@EventHandler
	public void playerJoinEvent(PlayerJoinEvent e) {
		for (Map.Entry<String, Thread> en : Main.teleportations.entrySet()) {
			e.getPlayer().hidePlayer(Bukkit.getPlayerExact(en.getKey()));
		}
	}
	
	@EventHandler
	public void playerTeleportEvent(PlayerTeleportEvent e) {
		// Teleports made by the worker itself arrive here too, and Main's check drops them while
		// its entry exists.
		Main.startTeleporting(new TeleportData(e.getPlayer(), e.getTo(), true, true, false));
	}
	
}
