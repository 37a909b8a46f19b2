/* Stand-in for the Bukkit game server (see README): every stand-in world is flat. */
package org.bukkit;

public enum WorldType {
	FLAT
}
