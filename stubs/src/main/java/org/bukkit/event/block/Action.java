/* Stand-in for the Bukkit game server (see README). */
package org.bukkit.event.block;

public enum Action {
	RIGHT_CLICK_BLOCK
}
