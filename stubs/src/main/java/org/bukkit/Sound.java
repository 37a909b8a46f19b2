/* Stand-in for the Bukkit game server (see README): the sounds the plug-in plays; the stand-in plays none. */
package org.bukkit;

public enum Sound {
	BLOCK_FENCE_GATE_OPEN, BLOCK_FENCE_GATE_CLOSE, BLOCK_WOODEN_DOOR_OPEN, BLOCK_IRON_TRAPDOOR_CLOSE
}
