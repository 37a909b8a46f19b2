/* Stand-in for the Bukkit game server (see README): names the world to create or load. */
package org.bukkit;

public class WorldCreator {
	private final String name;

	public WorldCreator(String name) {
		this.name = name;
	}

	public String name() {
		return name;
	}

	public WorldCreator environment(World.Environment environment) {
		return this;
	}

	public WorldCreator type(WorldType type) {
		return this;
	}

	public WorldCreator generateStructures(boolean generate) {
		return this;
	}
}
