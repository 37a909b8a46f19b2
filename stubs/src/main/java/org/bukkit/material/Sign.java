/* Stand-in for the Bukkit game server (see README): a wall sign faces the way its data byte says. */
package org.bukkit.material;

import org.bukkit.Material;
import org.bukkit.block.BlockFace;

public class Sign extends MaterialData {
	public Sign(Material type, byte data) {
		super(type, data);
	}

	/** 2 north, 3 south, 4 west, 5 east; any other byte faces none of them. */
	public BlockFace getFacing() {
		switch (getData()) {
		case 2: return BlockFace.NORTH;
		case 3: return BlockFace.SOUTH;
		case 4: return BlockFace.WEST;
		case 5: return BlockFace.EAST;
		default: return null;
		}
	}
}
