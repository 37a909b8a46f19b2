/*
 * Checks the sign flow: a ][MINE][ sign builds a mine world, clicking it enters or restocks the
 * mine, and bad lines, missing mines, breaking, explosions, teleports, quits and kicks each get
 * their answer. Results are read from blocks of world and the MINE_ worlds, from sign lines as
 * describe() joins them with |, from the admin's position and messages, and from the plugin's
 * files.
 */
package me.peldeza.replenishmines;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Difficulty;
import org.bukkit.Material;
import org.bukkit.WorldCreator;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.block.Sign;
import org.bukkit.inventory.ItemStack;
import org.junit.Test;

public class SignsTest extends HostTest {

	/** The name each kind has in the tally, by block type (and data byte for stone). */
	private static final String[] KINDS = {"STONE0", "Stone", "STONE3", "Granit", "STONE1", "Diorit", "STONE5", "Andesit",
			"DIRT", "Dirt", "GRAVEL", "Gravel", "REDSTONE_ORE", "Redstone", "COAL_ORE", "Coal", "IRON_ORE", "Iron",
			"GOLD_ORE", "Gold", "LAPIS_ORE", "Lapis", "DIAMOND_ORE", "Diamond", "EMERALD_ORE", "Emerald",
			"CHEST", "Treasure Chests", "MONSTER_EGGS", "Silverfish", "BEDROCK", "Bedrock", "OBSIDIAN", "Obsidian",
			"STATIONARY_WATER", "Water", "STATIONARY_LAVA", "Lava"};

	@Test
	public void aSignBuildsTheWholeMine() throws Exception {
		enable();
		// Moving 1000 from stone to chests keeps the sum unchanged (6028 + 2 and 5028 + 1002 are
		// both 6030) and makes chests common in the built mine.
		edit("config.yml", "ChestGenTenThousandth: 2", "ChestGenTenThousandth: 1002");
		edit("config.yml", "StoneGenTenThousandth: 6028", "StoneGenTenThousandth: 5028");
		restart();
		run("sign 3 4 3 ][MINE][|Alpha1|0|16x8x16");
		// Before any wait, the sign shows the in-progress form at 0% and N/A for a 0-minute mine,
		// and it stands over bedrock at 3 3 3.
		assertEquals("SIGN_POST ][MINE-P][ §c0%|Alpha1|N/A|16x8x16", describe("world", 3, 4, 3));
		assertEquals(Material.BEDROCK, block("world", 3, 3, 3).getType());
		run("wait 1200");
		assertEquals("SIGN_POST ][MINE][ §7 (0)|Alpha1|N/A|16x8x16", describe("world", 3, 4, 3));
		// The exit sign holds, one value per line, the block the sign was written from.
		assertEquals("WALL_SIGN 0|4|0|world", describe("MINE_Alpha1", 1, 151, 1));
		assertEquals(Material.BEDROCK, block("MINE_Alpha1", 0, 150, 2).getType());
		assertTrue(new File("MINE_Alpha1").isDirectory());
		for (String step : new String[] {"Calculating the boarder..", "Calculating the resources...", "Mine Alpha1 5% replenished.",
				"Mine Alpha1 100% replenished.", "Mine was successfully replenished. (Mine: Alpha1)"}) {
			assertTrue(step, told(step));
		}
		Map<String, String> kinds = new HashMap<String, String>();
		for (int i = 0; i < KINDS.length; i += 2) {
			kinds.put(KINDS[i], KINDS[i + 1]);
		}
		Map<String, Integer> counted = new HashMap<String, Integer>();
		String[] slots = read("treasurechest.yml").split("\n");
		// For 16x8x16 the inside is x and z 2 to 17 (16 blocks) and y 6 to 13 (8 blocks), enclosed
		// in bedrock two blocks thick. Blocks at x or z 20 lie outside and stay air.
		for (int x = 0; x <= 20; x++) {
			for (int z = 0; z <= 20; z++) {
				for (int y = 4; y <= 15; y++) {
					Block block = block("MINE_Alpha1", x, y, z);
					Material type = block.getType();
					// The start room is the cube 7 to 11, with a plain stone shell around the
					// hollow 8 to 10. The hollow holds fences at x 8 and 10 on z 9 below y 10,
					// wood and glowstone above them, and air elsewhere. The hollow cases are
					// tested first because they also lie inside the room.
					boolean room = x >= 7 && x <= 11 && z >= 7 && z <= 11 && y >= 7 && y <= 11;
					boolean inside = x >= 8 && x <= 10 && z >= 8 && z <= 10 && y >= 8 && y <= 10;
					if (x == 20 || z == 20) assertEquals(Material.AIR, type);
					else if (x < 2 || x > 17 || z < 2 || z > 17 || y < 6 || y > 13) assertEquals(Material.BEDROCK, type);
					else if (inside && z == 9 && x != 9 && y < 10) assertEquals(Material.FENCE, type);
					else if (inside && z == 9 && y == 10) assertEquals(x == 9 ? Material.GLOWSTONE : Material.WOOD, type);
					else if (inside) assertEquals(Material.AIR, type);
					else if (room) assertEquals("STONE0", type.name() + block.getData());
					else {
						// Stone is keyed with its data byte, because Stone, Diorit, Granit and
						// Andesit differ only by data 0, 1, 3 and 5.
						String kind = kinds.get(type == Material.STONE ? "STONE" + block.getData() : type.name());
						counted.put(kind, counted.containsKey(kind) ? counted.get(kind) + 1 : 1);
						if (type == Material.CHEST) assertChestFilled((Chest) block.getState(), slots);
					}
				}
			}
		}
		Map<String, Integer> tally = new HashMap<String, Integer>();
		for (String message : admin.messages) {
			if (message.startsWith("§7 - ")) {
				// Cutting the first five characters (gray code, space, dash, space) and the last
				// one leaves name: count.
				String[] parts = message.substring(5, message.length() - 1).split(": ");
				tally.put(parts[0], Integer.parseInt(parts[1]));
			}
		}
		assertTrue(tally.containsKey("Treasure Chests"));
		// Equal maps mean each kind found is tallied with its count, and the tally names nothing
		// that was not found.
		assertEquals(counted, tally);
		String log = read("ReplenishMinesLog.txt");
		assertTrue(log.contains("Admin created mine Alpha1 with size 16x8x16 at 3 4 3 (world)"));
		assertTrue(log.contains("Mine Alpha1 successfully replenished with: stone(" + tally.get("Stone") + ")"));
	}

	/** Each item is one of treasurechest.yml's slots, in its amounts. */
	private void assertChestFilled(Chest chest, String[] slots) {
		// Each item's text splits at x into id and amount. An item passes if any slot line names
		// that id with the amount between its second and third values, so under slot0 264,1,2,1 an
		// item 264 of amount 1 or 2 passes.
		for (ItemStack item : chest.getInventory().getContents()) {
			String[] got = item.toString().split("x");
			boolean configured = false;
			for (String line : slots) {
				String[] slot = line.substring(line.indexOf(": ") + 2).split(",");
				int amount = Integer.parseInt(got[1]);
				configured |= slot[0].equals(got[0]) && amount >= Integer.parseInt(slot[1]) && amount <= Integer.parseInt(slot[2]);
			}
			assertTrue(item.toString(), configured);
		}
	}

	@Test
	public void clickingTheSignPutsThePlayerOnTheFloorOfTheStartRoom() throws Exception {
		mine();
		run("click 12 4 12", "wait 20");
		// The click lands on the hollow's floor, y 8 over the stone shell at y 7, with two air
		// blocks for the player.
		assertEquals("MINE_Alpha1 9.5 8.0 9.5", where());
		assertEquals(Material.AIR, block("MINE_Alpha1", 9, 8, 9).getType());
		assertEquals(Material.AIR, block("MINE_Alpha1", 9, 9, 9).getType());
		assertNotEquals(Material.AIR, block("MINE_Alpha1", 9, 7, 9).getType());
		assertTrue(told("You have entered a mine. (Mine: Alpha1)"));
		assertTrue(read("ReplenishMinesLog.txt").contains("Admin teleported into mine Alpha1 to 9.5 8 9.5"));
	}

	@Test
	public void clickingASignWhoseDateHasPassedRestocksTheMine() throws Exception {
		mine();
		// With 3 8 3 mined out and the sign's date passed, the click restocks. The sign shows the
		// in-progress form and a date 5 minutes ahead, the block is refilled, and a second click
		// enters the mine.
		block("MINE_Alpha1", 3, 8, 3).setType(Material.AIR);
		run("sign 6 4 6 ][MINE][ §7 (5)|Alpha1|01.01.2020 10.00|16x8x16", "click 6 4 6");
		assertTrue(told("An already existing mine will be replenished... (Mine: Alpha1)"));
		Sign sign = (Sign) block("world", 6, 4, 6).getState();
		assertEquals("][MINE-P][ §c0%", sign.getLine(0));
		assertEquals(5, minutesFromNow(sign.getLine(2)), 1);
		run("wait 1200");
		assertEquals("SIGN_POST ][MINE][ §7 (5)|Alpha1|" + sign.getLine(2) + "|16x8x16", describe("world", 6, 4, 6));
		assertNotEquals(Material.AIR, block("MINE_Alpha1", 3, 8, 3).getType());
		assertTrue(read("ReplenishMinesLog.txt").contains("Admin initiated restocking of mine Alpha1 with size 16x8x16 at 6 4 6 (world)"));
		run("click 6 4 6", "wait 20");
		assertEquals("MINE_Alpha1 9.5 8.0 9.5", where());
	}

	@Test
	public void signsOfMinesBeingBuiltAndMineSignsAreProtected() throws Exception {
		enable();
		// After wait 300 the build is unfinished, so click and break are refused. Explosions
		// during and after the build spare the mine sign but clear the plain sign at 7 4 7, and a
		// written ][MINE-P][ sign is refused and left blank.
		run("sign 3 4 3 ][MINE][|Alpha1|0|16x8x16", "wait 300", "click 3 4 3");
		assertTrue(told("This mine ist not ready yet"));
		run("break 3 4 3");
		assertTrue(told("Mines can not be destroyed before they are fully generated!"));
		run("explode 3 4 3", "sign 5 4 5 ][MINE-P][ §c50%|Alpha1|N/A|16x8x16");
		assertTrue(told("The name ][MINE-P][ ist reserved for system purposes."));
		assertEquals("SIGN_POST |||", describe("world", 5, 4, 5));
		run("wait 1000", "explode 3 4 3", "sign 7 4 7 Hallo", "explode 7 4 7");
		assertEquals("SIGN_POST ][MINE][ §7 (0)|Alpha1|N/A|16x8x16", describe("world", 3, 4, 3));
		assertEquals(Material.AIR, block("world", 7, 4, 7).getType());
	}

	@Test
	public void clickingTheSignOfADefectiveOrMissingMine() throws Exception {
		enable();
		// Made after enable(), the Ghost1 folder has no loaded world, so its sign is marked
		// defective, its bedrock turns to stone and the folder is removed. Gone1 has neither a
		// world nor a folder, and its sign then reads closed.
		new File("MINE_Ghost1").mkdir();
		block("world", 5, 4, 5).setType(Material.SIGN_POST);
		block("world", 5, 3, 5).setType(Material.BEDROCK);
		Sign sign = (Sign) block("world", 5, 4, 5).getState();
		sign.setLine(0, "][MINE-P][ §c40%");
		sign.setLine(1, "Ghost1");
		sign.update();
		run("click 5 4 5");
		assertTrue(told("This mine is defective, please contact an admin to replace it."));
		assertEquals("SIGN_POST Mine Defective|Ghost1||", describe("world", 5, 4, 5));
		assertEquals(Material.STONE, block("world", 5, 3, 5).getType());
		run("wait 50");
		assertFalse(new File("MINE_Ghost1").exists());
		block("world", 7, 3, 7).setType(Material.BEDROCK);
		run("sign 7 4 7 ][MINE][ §7 (0)|Gone1|N/A|16x8x16", "click 7 4 7");
		assertTrue(told("A Mine with that Name does not exist"));
		assertEquals("SIGN_POST ][No Mine][|Gone1|This Mine is|closed.", describe("world", 7, 4, 7));
		assertEquals(Material.STONE, block("world", 7, 3, 7).getType());
	}

	@Test
	public void breakingTheMineSignDeletesTheMineForAdminsOnly() throws Exception {
		mine();
		// A user's break is refused and the sign stays. An admin's break deletes the mine, turns
		// the bedrock below to stone, and removes the world and folder after the wait.
		run("perm user", "break 12 4 12");
		assertTrue(told("Your are not allowed to use this!"));
		assertEquals(Material.SIGN_POST, block("world", 12, 4, 12).getType());
		run("perm admin", "break 12 4 12");
		assertTrue(told("A mine was successfully deleted! (Mine: Alpha1)"));
		assertEquals(Material.STONE, block("world", 12, 3, 12).getType());
		run("wait 50");
		assertNull(console.server.getWorld("MINE_Alpha1"));
		assertFalse(new File("MINE_Alpha1").exists());
	}

	@Test
	public void mineWorldsAreEnteredOnlyBySignAndLeftOnQuitKickAndJoin() throws Exception {
		mine();
		// A teleport straight into the mine world is refused and leaves the admin in place.
		run("tp MINE_Alpha1 9.5 8 9.5");
		assertTrue(told("You can only enter the mine by clicking the mine-entrance-sign!"));
		assertEquals("world 10.5 4.0 10.5", where());
		run("click 12 4 12", "wait 20");
		assertEquals(Difficulty.PEACEFUL, admin.getWorld().getDifficulty());
		// Each round rejoins and enters by click first; each way of leaving returns the admin to
		// Alpha1's exit point.
		for (String leave : new String[] {"quit", "kick", "join"}) {
			run("join", "click 12 4 12", "wait 20");
			assertEquals("MINE_Alpha1", admin.getWorld().getName());
			run(leave);
			assertEquals(leave, "world 10.5 4.0 10.5", where());
		}
	}

	@Test
	public void worldsWithNamesUnderFiveCharactersAreNoMineWorlds() throws Exception {
		mine();
		console.server.createWorld(new WorldCreator("hub"));
		block("MINE_Alpha1", 1, 151, 1).setType(Material.AIR);
		// hub's name has three characters. Quitting, rejoining and being kicked there leave the
		// admin in hub, and a sign written there starts a build. With the exit sign gone, the exit
		// falls back to the spawn of world.
		run("tp hub 0.5 4 0.5", "quit", "join", "kick", "join", "sign 3 4 3 ][MINE][|Beta1|0|16x8x16", "tp MINE_Alpha1 9.5 8 9.5");
		assertTrue(told("You can only enter the mine by clicking the mine-entrance-sign!"));
		assertEquals("hub 0.5 4.0 0.5", where());
		assertTrue(describe("hub", 3, 4, 3).startsWith("SIGN_POST ][MINE-P][ "));
		run("/rplm exit Alpha1", "wait 20");
		assertEquals("world 0.5 4.0 0.5", where());
		assertFalse(output().contains("StringIndexOutOfBoundsException"));
	}

	@Test
	public void theSignsChecksRefuseWithTheirOwnMessage() throws Exception {
		mine();
		// The admin first stands on ground at 10.5 4 10.5, then at y 10 over air, then back on the
		// dirt at y 4. The sign at 3 4 3 is blank at the end.
		String[][] refusals = {
				{"sign 3 4 3 ][MINE][|Alph|0|16x8x16", "The name of the mine must be at least 5 characters long!"},
				{"sign 3 4 3 ][MINE][|Alpha-2|0|16x8x16", "Only characters A-Z and a-z are allowed"},
				{"sign 3 4 3 ][MINE][|Alpha2|4|16x8x16", "The defined replenishing-time in minutes need to be"},
				{"sign 3 4 3 ][MINE][|Alpha2|0|16x8x513", "The defined size of the mine is wrong."},
				{"sign 3 4 3 ][MINE][|Alpha1|0|16x8x16", "Please choose another name"},
				{"tp world 0.5 10 0.5", ""},
				{"sign 3 4 3 ][MINE][|Alpha2|0|16x8x16", "You need to stay on soild ground"},
				{"tp world 0.5 4 0.5", ""},
				{"perm user", ""},
				{"sign 3 4 3 ][MINE][|Alpha2|0|16x8x16", "Your are not allowed to use this!"},
				{"sign 3 4 3 ][MINE][ §7 (5)|Alpha1|01.01.2020 00.00|40x8x40", "Your are not allowed to use this!"},
				{"perm admin", ""},
				{"click 12 4 12", ""},
				{"wait 20", ""},
				{"sign 3 4 3 ][MINE][|Alpha2|0|16x8x16", "You can not create a mine thats inside another mine!?"},
				{"/exitmine", ""},
				{"wait 20", ""}};
		assertEachTold(refusals);
		assertEquals("SIGN_POST |||", describe("world", 3, 4, 3));
		// Five builds at x 21 to 25 are started without waiting, so a sixth is refused; clearing
		// the messages first keeps only Beta6's answer.
		for (int i = 1; i <= 5; i++) {
			run("sign " + (20 + i) + " 4 3 ][MINE][|Beta" + i + "|0|16x8x16");
		}
		admin.messages.clear();
		run("sign 30 4 3 ][MINE][|Beta6|0|16x8x16");
		assertTrue(told("At the moment 5 other mines get replenished already"));
	}
}
