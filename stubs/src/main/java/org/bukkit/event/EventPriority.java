// Stand-in for the Bukkit API: handlers run from LOWEST to NORMAL.
package org.bukkit.event;

public enum EventPriority {
	LOWEST, NORMAL
}
