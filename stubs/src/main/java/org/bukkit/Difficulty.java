/* Stand-in for the Bukkit game server (see README). */
package org.bukkit;

public enum Difficulty {
	PEACEFUL, NORMAL
}
