package me.peldeza.replenishmines;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;

import org.apache.commons.io.FileUtils;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_9_R1.Console;
import org.bukkit.entity.Player;
import org.junit.After;
import org.junit.Before;

/**
 * Runs the stand-in host in the working directory (target/server), loading the plugin from
 * target/classes as the host loads a jar, and drives it with console lines.
 */
public abstract class HostTest {

	protected Console console;
	protected Player admin;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private final PrintStream stdout = System.out;

	@Before
	public void cleanServerFolder() throws IOException {
		FileUtils.cleanDirectory(new File("").getAbsoluteFile());
		System.setOut(new PrintStream(out, true, "UTF-8"));
	}

	@After
	public void stop() {
		if (console != null) console.server.stop();
		console = null;
		System.setOut(stdout);
	}

	protected void enable() throws Exception {
		console = new Console(new File("../classes"));
		admin = console.player;
	}

	/** Stops the host and starts it again, as an admin does after editing the plugin's files. */
	protected void restart() throws Exception {
		console.server.stop();
		enable();
	}

	/** Enables the plugin and builds mine Alpha1 (16x8x16, 0 minutes) from a sign at 12 4 12, written from 10 4 10. */
	protected void mine() throws Exception {
		enable();
		run("tp world 10.5 4 10.5", "sign 12 4 12 ][MINE][|Alpha1|0|16x8x16", "wait 1200");
		admin.messages.clear();
	}

	protected void run(String... lines) {
		for (String line : lines) {
			console.run(line);
		}
	}

	/** True when the admin was told a line holding that text. */
	protected boolean told(String text) {
		for (String message : admin.messages) {
			if (message.contains(text)) return true;
		}
		return false;
	}

	/** Runs each step's line; a step with a text must tell the admin that text. */
	protected void assertEachTold(String[][] steps) {
		for (String[] step : steps) {
			admin.messages.clear();
			run(step[0]);
			assertTrue(step[0], step[1].isEmpty() || told(step[1]));
		}
	}

	protected String where() {
		Location at = admin.getLocation();
		return at.getWorld().getName() + " " + at.getX() + " " + at.getY() + " " + at.getZ();
	}

	protected Block block(String world, int x, int y, int z) {
		return console.server.getWorld(world).getBlockAt(x, y, z);
	}

	protected String describe(String world, int x, int y, int z) {
		return Console.describe(block(world, x, y, z));
	}

	protected String output() {
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	protected String read(String file) throws IOException {
		return FileUtils.readFileToString(new File("plugins/ReplenishMines", file), StandardCharsets.UTF_8);
	}

	protected void edit(String file, String from, String to) throws IOException {
		FileUtils.writeStringToFile(new File("plugins/ReplenishMines", file), read(file).replace(from, to), StandardCharsets.UTF_8);
	}

	/** Minutes from now to a date as the plugin writes it on signs. */
	protected static long minutesFromNow(String date) throws Exception {
		return Math.round((new SimpleDateFormat("dd.MM.yyyy HH.mm").parse(date).getTime() - System.currentTimeMillis()) / 60000.0);
	}
}
