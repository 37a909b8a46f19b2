/* Stand-in for the Bukkit game server (see README): every block stays in memory, so loading has nothing to do. */
package org.bukkit;

public class Chunk {
	public boolean load() {
		return true;
	}
}
