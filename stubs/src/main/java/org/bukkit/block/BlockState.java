/* Stand-in for the Bukkit game server (see README): a snapshot of a block. */
package org.bukkit.block;

import org.bukkit.Material;
import org.bukkit.material.MaterialData;

public class BlockState {
	protected final Block block;

	BlockState(Block block) {
		this.block = block;
	}

	public MaterialData getData() {
		if (block.getType() == Material.WALL_SIGN) return new org.bukkit.material.Sign(block.getType(), block.getData());
		return new MaterialData(block.getType(), block.getData());
	}
}
