package pelletor.gtateleports.commands;

import pelletor.gtateleports.Main;
import pelletor.gtateleports.TeleportData;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Leave implements CommandExecutor {
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		// Only a player can leave: the console gets the usage. The sender is cast to Player, and
		// the teleport starts from that player's current location.
		if (!(sender instanceof Player)) return false;
		Main.startTeleporting(new TeleportData((Player) sender, ((Player) sender).getLocation(), true, false, true));
		return true;
	}
}
