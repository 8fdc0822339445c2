/*
 * Handles the /gtat command, which shows and changes per-player teleport settings stored through
 * Config under the sender's name. The number of arguments picks the path: none lists the
 * variables, one shows a variable's help and its current value, and two checks a new value and
 * stores it. Any other count prints the command's usage. Variable names match in any case.
 * True/false values are stored lowercase, while numbers are stored exactly as typed once isInteger
 * accepts them.
 */
package pelletor.gtateleports.commands;

import java.math.BigInteger;

import pelletor.gtateleports.Config;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class GTATeleports implements CommandExecutor {
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		// Every case returns true, so Bukkit never prints its own usage message for this command.
		switch (args.length) {
		case 0:
			sender.sendMessage("Variables: Enabled, DropsUp, DropsDown, GoUp, GoDown, SoundId, JoinAnimation");
			sender.sendMessage("Use " + ChatColor.GRAY + "/gtat <variable>" + ChatColor.RESET + " for information on a variable.");
			return true;

		case 1:
			// A variable name not listed here falls through to the return below, and the sender
			// gets no reply.
			switch (args[0].toLowerCase()) {
			case "enabled":
				// The value is looked up by the sender's name, so a console sender reads the entry
				// stored under the console's name.
				sender.sendMessage("Sets if GTA Teleports are enabled. Currently " + ChatColor.GRAY + "" + Config.getPlayerValue(sender.getName(), "Enabled"));
				sender.sendMessage("Set it with " + ChatColor.GRAY + "/gtat Enabled <true/false>");
				return true;
			case "dropsup":
				sender.sendMessage("Sets the number of drops you get going up. Currently " + ChatColor.GRAY + "" + Config.getPlayerValue(sender.getName(), "DropsUp"));
				sender.sendMessage("Set it with " + ChatColor.GRAY + "/gtat DropsUp <integer>");
				return true;
			case "dropsdown":
				sender.sendMessage("Sets the number of drops you get going down. Currently " + ChatColor.GRAY + "" + Config.getPlayerValue(sender.getName(), "DropsDown"));
				sender.sendMessage("Set it with " + ChatColor.GRAY + "/gtat DropsDown <integer>");
				return true;
			case "soundid":
				sender.sendMessage("Sets the sound effect used during GTA Teleports. Currently " + ChatColor.GRAY + "" + Config.getPlayerValue(sender.getName(), "SoundId"));
				sender.sendMessage("Set it with " + ChatColor.GRAY + "/gtat SoundId <1/2>");
				return true;
			case "joinanimation":
				sender.sendMessage("Sets if joining should have a GTA Teleport. Currently " + ChatColor.GRAY + "" + Config.getPlayerValue(sender.getName(), "JoinAnimation"));
				sender.sendMessage("Set it with " + ChatColor.GRAY + "/gtat JoinAnimation <true/false>");
				return true;
			}
			return true;

		case 2:
			switch (args[0].toLowerCase()) {
			case "enabled":
				switch (args[1].toLowerCase()) {
				case "true":
				case "false":
					// The value is lowercased before it is stored, so "TRUE" is saved as "true".
					Config.setPlayerValue(sender.getName(), "Enabled", args[1].toLowerCase());
					sender.sendMessage("Set " + ChatColor.GRAY + "Enabled" + ChatColor.RESET + " to " + ChatColor.GRAY + args[1].toLowerCase());
					return true;
				default:
					sender.sendMessage("Valid values: " + ChatColor.GRAY + "true, false");
					return true;
				}
			case "dropsup":
				if (isInteger(args[1])) {
					// The original string is stored, so any int isInteger accepts is kept as
					// typed: "007" stays "007", and "-5" is also accepted.
					Config.setPlayerValue(sender.getName(), "DropsUp", args[1]);
					sender.sendMessage("Set " + ChatColor.GRAY + "DropsUp" + ChatColor.RESET + " to " + ChatColor.GRAY + args[1]);
					return true;
				} else {
					sender.sendMessage("Valid values: " + ChatColor.GRAY + "1, 2, 3...");
					return true;
				}
			case "dropsdown":
				if (isInteger(args[1])) {
					Config.setPlayerValue(sender.getName(), "DropsDown", args[1]);
					sender.sendMessage("Set " + ChatColor.GRAY + "DropsDown" + ChatColor.RESET + " to " + ChatColor.GRAY + args[1]);
					return true;
				} else {
					sender.sendMessage("Valid values: " + ChatColor.GRAY + "1, 2, 3...");
					return true;
				}
			case "soundid":
				// isInteger is checked first, so parseInt only sees a digit string that fits an int.
				// The bounds limit SoundId to 1 or 2.
				if (isInteger(args[1]) && Integer.parseInt(args[1]) < 3 && Integer.parseInt(args[1]) > 0) {
					Config.setPlayerValue(sender.getName(), "SoundId", args[1]);
					sender.sendMessage("Set " + ChatColor.GRAY + "SoundId" + ChatColor.RESET + " to " + ChatColor.GRAY + args[1]);
					return true;
				} else {
					sender.sendMessage("Valid values: " + ChatColor.GRAY + "1, 2");
					return true;
				}
			case "joinanimation":
				switch (args[1].toLowerCase()) {
				case "true":
				case "false":
					Config.setPlayerValue(sender.getName(), "JoinAnimation", args[1].toLowerCase());
					sender.sendMessage("Set " + ChatColor.GRAY + "JoinAnimation" + ChatColor.RESET + " to " + ChatColor.GRAY + args[1].toLowerCase());
					return true;
				default:
					sender.sendMessage("Valid values: " + ChatColor.GRAY + "true, false");
					return true;
				}
			}
			// An unknown variable name with a value also returns silently, without a message.
			return true;
		default:
			// This prints the usage text declared for the command and is reached for three or more
			// arguments.
			sender.sendMessage("Usage: " + ChatColor.GRAY + command.getUsage());
			return true;
		}
	}

	/**
	 * Tells the sender which permission node they lack and returns false, or returns true without
	 * a message.
	 */
	private boolean hasPerm(CommandSender sender, String perm) {
		if (!sender.hasPermission(perm)) {
			sender.sendMessage(ChatColor.AQUA + "You don't have permission \"" + perm + ".\"");
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Returns true for an optional leading minus followed by one or more digits, within the range
	 * of an int, so Integer.parseInt takes it. "12" and "-3" pass, while "-", "+4", "1.5" and
	 * "2147483648" fail.
	 */
	public static boolean isInteger(String input) {  
	    // This check is needed because the loop below does nothing for an empty string, and the
	    // method would reach BigInteger with "".
	    if (input.isEmpty()) return false;
	    for (int i = 0; i < input.length(); i++) {
	        // A minus sign is allowed only as the first character, and a lone "-" is rejected.
	        if (i == 0 && input.charAt(i) == '-') {
	            if (input.length() == 1) return false;
	            else continue;
	        } 
	        // Character.digit also accepts Unicode decimal digits from other scripts, and
	        // BigInteger parses those the same way.
	        if (Character.digit(input.charAt(i),10) < 0) return false;
	    }
	    // bitLength leaves out the sign, so 2147483647 and -2147483648 both give 31 and pass,
	    // while 2147483648 gives 32 and fails.
	    return new BigInteger(input).bitLength() < 32;
	}
	
	/**
	 * Looks up the plugin named "GTATeleports", then disables and re-enables it, so its disable
	 * hook runs before its enable hook.
	 */
	private void reboot() {
		Bukkit.getPluginManager().disablePlugin(Bukkit.getPluginManager().getPlugin("GTATeleports"));
    	Bukkit.getPluginManager().enablePlugin(Bukkit.getPluginManager().getPlugin("GTATeleports"));
	}
}
