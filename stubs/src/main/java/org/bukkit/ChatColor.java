// Stand-in for the Bukkit API: the colours the plug-in uses, as Minecraft's colour codes.
package org.bukkit;

public enum ChatColor {
	GRAY('7'), RESET('r'), AQUA('b');

	private final char code;

	ChatColor(char code) { this.code = code; }

	@Override
	public String toString() { return "\u00A7" + code; }
}
