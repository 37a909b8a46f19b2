/* Stand-in for the Bukkit game server (see README): one block of a world, with its type, data byte, sign lines and chest inventory. */
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.inventory.Inventory;

public class Block {
	private final World world;
	private final int x, y, z;
	private Material type;
	private byte data;
	String[] lines = {"", "", "", ""};
	Inventory inventory = new Inventory();

	public Block(World world, int x, int y, int z, Material type) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
		this.type = type;
	}

	public World getWorld() {
		return world;
	}

	public Location getLocation() {
		return new Location(world, x, y, z);
	}

	public Material getType() {
		return type;
	}

	/** A new type is a new block: its data, lines and inventory start empty. */
	public void setType(Material type) {
		this.type = type;
		data = 0;
		lines = new String[] {"", "", "", ""};
		inventory = new Inventory();
	}

	public boolean setTypeId(int id) {
		setType(Material.getMaterial(id));
		return true;
	}

	public byte getData() {
		return data;
	}

	public void setData(byte data) {
		this.data = data;
	}

	public BlockState getState() {
		if (type == Material.SIGN_POST || type == Material.WALL_SIGN) return new Sign(this);
		if (type == Material.CHEST) return new Chest(this);
		return new BlockState(this);
	}
}
