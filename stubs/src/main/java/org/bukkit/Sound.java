// Stand-in for the Bukkit API: the sounds the plug-in plays.
package org.bukkit;

public enum Sound {
	FIREWORK_LAUNCH, FIREWORK_BLAST, FIREWORK_LARGE_BLAST
}
