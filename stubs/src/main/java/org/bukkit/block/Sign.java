/* Stand-in for the Bukkit game server (see README): a sign's lines; setLine takes effect on update. */
package org.bukkit.block;

import org.bukkit.Material;

public class Sign extends BlockState {
	private final String[] lines;

	Sign(Block block) {
		super(block);
		lines = block.lines.clone();
	}

	public String getLine(int index) {
		return lines[index];
	}

	public void setLine(int index, String line) {
		lines[index] = line;
	}

	public boolean update() {
		if (block.getType() != Material.SIGN_POST && block.getType() != Material.WALL_SIGN) return false;
		block.lines = lines.clone();
		return true;
	}
}
