/* Stand-in for the Bukkit game server (see README): an amount of one item id. */
package org.bukkit.inventory;

public class ItemStack {
	private final int type;
	private final int amount;

	public ItemStack(int type, int amount) {
		this.type = type;
		this.amount = amount;
	}

	public ItemStack(ItemStack stack) {
		this(stack.type, stack.amount);
	}

	@Override
	public String toString() {
		return type + "x" + amount;
	}
}
