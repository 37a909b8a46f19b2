/*
 * Stand-in for the Bukkit game server (see README): a flat world held in memory, solid ground at
 * y 0 to 3 and air above, with its folder of the same name in the server folder.
 */
package org.bukkit;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Block;

public class World {
	public enum Environment {
		NORMAL
	}

	private final String name;
	private final Map<String, Block> blocks = new HashMap<String, Block>();
	private Difficulty difficulty = Difficulty.NORMAL;

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public File getWorldFolder() {
		return new File(name);
	}

	public Location getSpawnLocation() {
		return new Location(this, 0.5, 4, 0.5);
	}

	public Block getBlockAt(int x, int y, int z) {
		String key = x + "," + y + "," + z;
		Block block = blocks.get(key);
		if (block == null) {
			block = new Block(this, x, y, z, y >= 0 && y <= 3 ? Material.DIRT : Material.AIR);
			blocks.put(key, block);
		}
		return block;
	}

	public void playSound(Location location, Sound sound, float volume, float pitch) {
	}

	public Difficulty getDifficulty() {
		return difficulty;
	}

	public void setDifficulty(Difficulty difficulty) {
		this.difficulty = difficulty;
	}

	public void setKeepSpawnInMemory(boolean keep) {
	}
}
