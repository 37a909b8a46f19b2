/* Stand-in for the Bukkit game server (see README). */
package org.bukkit.event;

public interface Listener {
}
