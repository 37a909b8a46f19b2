/* Stand-in for the Bukkit game server (see README): the server as plug-ins see it. */
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
	PluginManager getPluginManager();

	BukkitScheduler getScheduler();

	Collection<? extends Player> getOnlinePlayers();

	World getWorld(String name);

	World createWorld(WorldCreator creator);

	boolean unloadWorld(World world, boolean save);
}
