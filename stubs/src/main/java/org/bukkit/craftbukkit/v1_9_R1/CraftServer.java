/*
 * Stand-in for the Bukkit game server (see README): the server, its worlds, online players,
 * plug-ins, commands, events and ticks. Its package names the API level the plug-in was
 * written for. The working directory is the server folder.
 */
package org.bukkit.craftbukkit.v1_9_R1;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class CraftServer implements Server {
	private final Map<String, World> worlds = new HashMap<String, World>();
	final List<Player> players = new ArrayList<Player>();
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final List<JavaPlugin> plugins = new ArrayList<JavaPlugin>();
	private final Map<String, JavaPlugin> commands = new HashMap<String, JavaPlugin>();

	public CraftServer() {
		Bukkit.setServer(this);
		new File("plugins").mkdir();
		createWorld(new WorldCreator("world"));
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public Collection<? extends Player> getOnlinePlayers() {
		return players;
	}

	public World getWorld(String name) {
		return worlds.get(name);
	}

	/** Loads the world of that name, creating it and its folder when it is not there. */
	public World createWorld(WorldCreator creator) {
		World world = worlds.get(creator.name());
		if (world == null) {
			world = new World(creator.name());
			world.getWorldFolder().mkdirs();
			worlds.put(creator.name(), world);
		}
		return world;
	}

	/** Refuses, as the host does, while a player is in that world. */
	public boolean unloadWorld(World world, boolean save) {
		for (Player player : players) {
			if (player.getLocation().getWorld() == world) return false;
		}
		return worlds.remove(world.getName()) != null;
	}

	/**
	 * Loads a plug-in as the host does: plugin.yml from its jar (or classes folder), its main
	 * class from a loader of its own, its data folder plugins/NAME, its commands; then enables it.
	 */
	@SuppressWarnings("unchecked")
	public void loadPlugin(File jar) throws Exception {
		URLClassLoader loader = new PluginClassLoader(jar.toURI().toURL());
		Map<String, Object> description;
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			description = new Yaml().load(in);
		}
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, new File("plugins", (String) description.get("name")));
		for (String command : ((Map<String, Object>) description.get("commands")).keySet()) {
			commands.put(command, plugin);
		}
		plugins.add(plugin);
		plugin.onEnable();
	}

	public void stop() {
		for (JavaPlugin plugin : plugins) {
			plugin.onDisable();
		}
	}

	/** A typed command without its slash, handed to the plug-in whose plugin.yml declares it. */
	public void dispatchCommand(Player player, String line) {
		String[] words = line.split(" ");
		JavaPlugin plugin = commands.get(words[0].toLowerCase());
		if (plugin == null) {
			player.sendMessage("Unknown command: " + words[0]);
			return;
		}
		try {
			plugin.onCommand(player, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length));
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	/** Takes the plug-in's own classes first, so each load starts with fresh static state. */
	private static class PluginClassLoader extends URLClassLoader {
		PluginClassLoader(URL url) {
			super(new URL[] {url}, CraftServer.class.getClassLoader());
		}

		@Override
		protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
			synchronized (getClassLoadingLock(name)) {
				Class<?> loaded = findLoadedClass(name);
				if (loaded != null) return loaded;
				try {
					return findClass(name);
				} catch (ClassNotFoundException notOwn) {
					return super.loadClass(name, resolve);
				}
			}
		}
	}
}
