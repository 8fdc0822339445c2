package pelletor.gtateleports;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.Player;

public class Teleport {

	public static void run(final TeleportData data) {
		// Runs off the main thread so the sleeps between steps don't stall the server.
		Bukkit.getScheduler().runTaskAsynchronously(Main.instance, new Runnable() {
			
			@SuppressWarnings("deprecation")
			@Override
			public void run() {
				// The entry is stored here so that it names the worker thread. A second animation
				// started before this one stored it ends here.
				if (Main.teleportations.putIfAbsent(data.player.getName(), Thread.currentThread()) != null) return;
		
				// A player who just joined with JoinAnimation off goes straight to the target, never
				// hidden, and that teleport counts as their join.
				if (Listeners.justJoined.contains(data.player.getName()) && !(Config.getPlayerValue(data.player.getName(), "JoinAnimation").equalsIgnoreCase("true"))) {
					data.player.teleport(data.to);
					Listeners.justJoined.remove(data.player.getName());
					Main.teleportations.remove(data.player.getName());
					return;
				}
		
				for (Player p : Bukkit.getOnlinePlayers()) {
					p.hidePlayer(data.player);
				}
		
				data.player.setAllowFlight(true);
				data.player.setFlying(true);
		
				if (data.up && !(Listeners.justJoined.contains(data.player.getName()))) for (int i = 0; i < data.dropsUp; i++) {
					// Each step rises by (targetFrom - from.y) / dropsUp. For example, rising from
					// y 64 to 300 in 3 steps is about 78.7 blocks per step. Pitch 90 faces
					// straight down.
					Location loc = new Location(data.player.getWorld(), data.player.getLocation().getX(), data.player.getLocation().getY() + (data.targetFrom - data.from.getY())/ data.dropsUp, data.player.getLocation().getZ());
					loc.setPitch(90F);
					loc.setYaw(0F);
					data.player.teleport(loc);
					playSound(data);
					try {
						Thread.sleep(randomInterval());
					} catch (InterruptedException e) {
						Bukkit.getLogger().info("Teleportation interrupted at (0," + i + ")");
						data.player.teleport(data.from);
						Main.teleportations.remove(data.player.getName());
						// Only quitting interrupts here, and the animation ends.
						giveBack(data);
						return;
					}
				}
				
				// Only the first teleport after login counts as a join.
				if (Listeners.justJoined.contains(data.player.getName())) Listeners.justJoined.remove(data.player.getName());
		
				// With kick set, the next sleep throws at once and the player is sent back to
				// from.
				if (data.kick) Thread.currentThread().interrupt();
		
				data.player.teleport(new Location(data.to.getWorld(), data.to.getX(), data.targetTo, data.to.getZ(), 0.0F, 90.0F));
				data.player.playSound(data.player.getLocation(), Sound.FIREWORK_LAUNCH, 2F, 0F);
				try {
					Thread.sleep(randomInterval());
				} catch (InterruptedException e) {
					Bukkit.getLogger().info("Teleportation interrupted at (1,0)");
					// The entry stays until the end, so the teleports below start no new animation.
					data.player.teleport(data.from);
					// Sent back, the player lands at from, with no descent.
					data.to = data.from;
					data.down = false;
				}
		
				if (data.down) for (int i = 0; i < data.dropsDown; i++) {
					// Each step descends by (targetTo - to.y) / dropsDown. The last step skips the
					// sound and the wait because the final teleport follows.
					Location loc = new Location(data.player.getWorld(), data.player.getLocation().getX(), data.player.getLocation().getY() - (data.targetTo - ((data.to != null) ? data.to.getY() : data.from.getY()))/ data.dropsDown, data.player.getLocation().getZ());
					loc.setPitch(90.0F);
					loc.setYaw(0.0F);
					data.player.teleport(loc);
					if (i < data.dropsDown - 1) {
						playSound(data);
						try {
							Thread.sleep(randomInterval());
						} catch (InterruptedException e) {
							Bukkit.getLogger().info("Teleportation interrupted at (2," + i + ")");
							data.player.teleport(data.from);
							Main.teleportations.remove(data.player.getName());
							// Only quitting interrupts here, and the animation ends.
							giveBack(data);
							return;
						}
					}
				}
		
				data.player.teleport(data.to);
				// Restores the flight state captured in TeleportData.
				data.player.setFlying(data.flying);
				data.player.setAllowFlight(data.allowFlight);
				playSound(data);
				for (Player p : Bukkit.getOnlinePlayers()) {
					p.showPlayer(data.player);
				}
				Main.teleportations.remove(data.player.getName());
			}

			/** Gives back the flight state captured in TeleportData and shows the player again. */
			private void giveBack(TeleportData data) {
				data.player.setFlying(data.flying);
				data.player.setAllowFlight(data.allowFlight);
				for (Player p : Bukkit.getOnlinePlayers()) {
					p.showPlayer(data.player);
				}
			}

			// 500 to 2000 ms.
			private int randomInterval() {
				return 500 + (int) (Math.random() * 1501.0D);
			}
			
			private void playSound(TeleportData data) {
				switch (Config.getPlayerValue(data.player.getName(), "SoundId")) {
				case "1":
					data.player.playSound(data.player.getLocation(), Sound.FIREWORK_BLAST, 2F, 0F);
					break;
				case "2":
					data.player.playSound(data.player.getLocation(), Sound.FIREWORK_LARGE_BLAST, 2F, 0F);
					break;
				}
			}
			
		});
		
		
	}

}
