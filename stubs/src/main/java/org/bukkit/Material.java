/* Stand-in for the Bukkit game server (see README): the block types the plug-in names or writes, with their ids. */
package org.bukkit;

public enum Material {
	AIR(0), STONE(1), DIRT(3), WOOD(5), BEDROCK(7), STATIONARY_WATER(9), STATIONARY_LAVA(11), GRAVEL(13),
	GOLD_ORE(14), IRON_ORE(15), COAL_ORE(16), LAPIS_ORE(21), OBSIDIAN(49), CHEST(54), DIAMOND_ORE(56),
	SIGN_POST(63), WALL_SIGN(68), REDSTONE_ORE(73), FENCE(85), GLOWSTONE(89), MONSTER_EGGS(97), EMERALD_ORE(129);

	private final int id;

	Material(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public static Material getMaterial(int id) {
		for (Material m : values()) {
			if (m.id == id) return m;
		}
		throw new IllegalArgumentException("no block type with id " + id);
	}
}
