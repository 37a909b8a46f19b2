/* Stand-in for the Bukkit game server (see README). */
package org.bukkit.block;

public enum BlockFace {
	NORTH, SOUTH, WEST, EAST
}
