/*
 * Collects the settings for one animation and captures the origin and flight state when built,
 * before the teleport happens.
 */
package pelletor.gtateleports;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class TeleportData {

	public Location to, from;
	public Player player;
	public int targetTo, targetFrom, dropsUp, dropsDown;
	public boolean up, down, kick, flying, allowFlight;

	public TeleportData(Player player, Location to, boolean up, boolean down, boolean kick) {
		this.to = to;
		this.dropsUp = Integer.parseInt(Config.getPlayerValue(player.getName(), "DropsUp"));
		this.dropsDown = Integer.parseInt(Config.getPlayerValue(player.getName(), "DropsDown"));
		this.from = player.getLocation();
		
		// Each end uses its own world's TargetY. With origin y 64, TargetY 300 and DropsUp 3, each
		// climb step is (300 - 64) / 3, about 78.7 blocks.
		this.targetTo = Integer.parseInt(Config.getWorldValue(to.getWorld().getName(), "TargetY"));
		this.targetFrom = Integer.parseInt(Config.getWorldValue(this.from.getWorld().getName(), "TargetY"));
		this.flying = player.isFlying();
		this.allowFlight = player.getAllowFlight();
		this.up = up;
		this.down = down;
		this.kick = kick;
		this.player = player;
	}

}
