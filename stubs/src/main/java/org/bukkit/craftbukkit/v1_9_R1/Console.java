/*
 * Stand-in for the Bukkit game server (see README): the console. Run in the server folder, it
 * loads every plug-in jar in plugins/, puts the player Admin with the admin permission at the
 * spawn of world and reads a line at a time; `stop` or the end of input disables the plug-ins.
 */
package org.bukkit.craftbukkit.v1_9_R1;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Chest;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class Console {
	public final CraftServer server = new CraftServer();
	public final Player player;

	public Console(File... plugins) throws Exception {
		player = new Player("Admin", server.getWorld("world").getSpawnLocation());
		player.setPermissions("replenishmines.admin");
		// Unlike Bukkit, where a player comes online by joining and a PlayerJoinEvent is fired,
		// this player is online before any plug-in loads and no join event is fired for it.
		server.players.add(player);
		for (File plugin : plugins) {
			server.loadPlugin(plugin);
		}
	}

	public static void main(String[] args) throws Exception {
		System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
		File[] jars = new File("plugins").listFiles((folder, name) -> name.endsWith(".jar"));
		Console console = new Console(jars == null ? new File[0] : jars);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
			System.out.println("> " + line.trim());
			try {
				console.run(line.trim());
			} catch (RuntimeException e) {
				System.out.println("Cannot run that line: " + e);
			}
		}
		console.server.stop();
	}

	/** One console line, as the README lists them. */
	public void run(String line) {
		if (line.startsWith("/")) {
			server.dispatchCommand(player, line.substring(1));
			return;
		}
		String[] words = line.split(" ");
		switch (words[0]) {
		case "sign": {
			Block block = block(player.getWorld(), words, 1);
			block.setType(Material.SIGN_POST);
			String[] parts = line.split(" ", 5);
			String[] lines = Arrays.copyOf(parts.length == 5 ? parts[4].split("\\|", -1) : new String[0], 4);
			for (int i = 0; i < 4; i++) {
				if (lines[i] == null) lines[i] = "";
			}
			if (call(new SignChangeEvent(block, player, lines))) {
				Sign sign = (Sign) block.getState();
				for (int i = 0; i < 4; i++) {
					sign.setLine(i, lines[i]);
				}
				sign.update();
			}
			break;
		}
		case "click":
			call(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, block(player.getWorld(), words, 1)));
			break;
		case "break": {
			Block block = block(player.getWorld(), words, 1);
			if (call(new BlockBreakEvent(block, player))) block.setType(Material.AIR);
			break;
		}
		case "explode": {
			EntityExplodeEvent event = new EntityExplodeEvent(new ArrayList<Block>(Arrays.asList(block(player.getWorld(), words, 1))));
			if (call(event)) {
				for (Block block : event.blockList()) {
					block.setType(Material.AIR);
				}
			}
			break;
		}
		case "tp":
			World target = server.getWorld(words[1]);
			if (target == null) System.out.println("No world " + words[1]);
			else player.teleport(new Location(target, Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4])));
			break;
		case "quit":
			call(new PlayerQuitEvent(player));
			server.players.remove(player);
			break;
		case "kick":
			if (call(new PlayerKickEvent(player))) server.players.remove(player);
			break;
		case "join":
			if (!server.players.contains(player)) server.players.add(player);
			call(new PlayerJoinEvent(player));
			break;
		case "perm":
			player.setPermissions(words[1].equals("none") ? new String[0] : new String[] {"replenishmines." + words[1]});
			break;
		case "wait":
			// Ticks run back to back with no real time passing, unlike Bukkit, whose server ticks
			// about twenty times a second; here wait 1200 runs the scheduler's 1200 ticks at once.
			for (int i = Integer.parseInt(words[1]); i > 0; i--) {
				server.getScheduler().tick();
			}
			break;
		case "where":
			Location at = player.getLocation();
			System.out.println(at.getWorld().getName() + " " + at.getX() + " " + at.getY() + " " + at.getZ());
			break;
		case "block":
			World world = server.getWorld(words[1]);
			System.out.println(world == null ? "No world " + words[1] : describe(block(world, words, 2)));
			break;
		default:
			System.out.println("Unknown line: " + line);
		}
	}

	/** The block's type, and a sign's lines or a chest's items. */
	public static String describe(Block block) {
		BlockState state = block.getState();
		String text = block.getType().name();
		if (state instanceof Sign) {
			Sign sign = (Sign) state;
			text += " " + sign.getLine(0) + "|" + sign.getLine(1) + "|" + sign.getLine(2) + "|" + sign.getLine(3);
		} else if (state instanceof Chest) {
			text += " " + ((Chest) state).getInventory().getContents();
		}
		return text;
	}

	private static Block block(World world, String[] words, int first) {
		return world.getBlockAt(Integer.parseInt(words[first]), Integer.parseInt(words[first + 1]), Integer.parseInt(words[first + 2]));
	}

	/** Hands the event to the listeners; true when none cancelled it. */
	private boolean call(Event event) {
		server.getPluginManager().callEvent(event);
		return !event.isCancelled();
	}
}
