/*
 * Stand-in for the Bukkit game server (see README): a player with a name, a place and
 * permissions; the messages it gets are kept and printed.
 */
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.event.player.PlayerTeleportEvent;

public class Player implements CommandSender {
	private final String name;
	private Location location;
	private final Set<String> permissions = new HashSet<String>();
	public final List<String> messages = new ArrayList<String>();

	public Player(String name, Location location) {
		this.name = name;
		this.location = location;
	}

	public String getName() {
		return name;
	}

	public Location getLocation() {
		return location;
	}

	public World getWorld() {
		return location.getWorld();
	}

	public boolean hasPermission(String permission) {
		return permissions.contains(permission);
	}

	public void setPermissions(String... granted) {
		permissions.clear();
		permissions.addAll(Arrays.asList(granted));
	}

	public void sendMessage(String message) {
		messages.add(message);
		System.out.println(message);
	}

	public void setFallDistance(float distance) {
	}

	/** Moves the player only when no listener cancels the PlayerTeleportEvent. */
	public boolean teleport(Location to) {
		PlayerTeleportEvent event = new PlayerTeleportEvent(this, getLocation(), to);
		Bukkit.getServer().getPluginManager().callEvent(event);
		if (event.isCancelled()) return false;
		location = to;
		return true;
	}
}
