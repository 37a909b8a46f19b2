/*
 * Drives the /rplm and /exitmine commands as console lines and checks each answer by the admin's
 * position, the messages told, the mine world and folder, sign blocks and the plugin's log. Most
 * tests start from mine(), whose sign was written from 10 4 10, so that block is the exit point
 * the exit cases expect. Waits come before any check that follows a teleport or a deletion.
 */
package me.peldeza.replenishmines;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.bukkit.Material;
import org.bukkit.block.Sign;
import org.junit.Test;

public class CommandsTest extends HostTest {

	@Test
	public void exitmineBringsThePlayerToTheExitPoint() throws Exception {
		mine();
		// The exit point is kept as a block, so the admin arrives on its middle, 10.5 4.0 10.5,
		// while the log records 10 4 10.
		run("/rplm enter Alpha1", "wait 20", "/exitmine", "wait 20");
		assertEquals("world 10.5 4.0 10.5", where());
		assertTrue(told("You have left a mine. (Mine: Alpha1)"));
		assertTrue(read("ReplenishMinesLog.txt").contains("Admin teleported to the exit/entrance-point of mine Alpha1 to 10 4 10  (world)"));
	}

	@Test
	public void exitmineWithAMissingOrBadExitSignGoesToTheSpawnOfWorld() throws Exception {
		mine();
		// The exit sign is the wall sign at 1 151 1 in the mine world. An unreadable first line,
		// and later no sign at all, both fall back to the spawn of world.
		Sign exit = (Sign) block("MINE_Alpha1", 1, 151, 1).getState();
		exit.setLine(0, "x");
		exit.update();
		run("/rplm enter Alpha1", "wait 20", "/exitmine", "wait 20");
		assertEquals("world 0.5 4.0 0.5", where());
		assertTrue(told("The exit-sign contains wrong Values!"));
		block("MINE_Alpha1", 1, 151, 1).setType(Material.AIR);
		run("/rplm enter Alpha1", "wait 20", "/exitmine", "wait 20");
		assertEquals("world 0.5 4.0 0.5", where());
		assertTrue(told("No exit-sign found!?"));
		assertTrue(told("The Exitinformations of this mine are defective, you will be ported to the worlds spawn. (Mine: Alpha1)"));
	}

	@Test
	public void rplmShowsTheCommandsByPermissionAndTheInfo() throws Exception {
		enable();
		run("/rplm");
		assertTrue(told(" /RPLM replaceexit <MineName>"));
		run("/rplm info");
		assertTrue(told("INFO: §fWith Replenishing-Mines (RPLM)"));
		// Clearing drops the admin's listing, so the checks below see only what the user
		// permission lists.
		admin.messages.clear();
		run("perm user", "/rplm");
		assertTrue(told(" /exitmine"));
		assertFalse(told(" /RPLM delete"));
		run("perm none", "/rplm");
		assertTrue(told("Your are not allowed to use this!"));
	}

	@Test
	public void listNamesTheMines() throws Exception {
		enable();
		// With no mine the list shows N/A; once Alpha1 is built, its name appears in gray followed
		// by a space.
		run("/rplm list", "wait 5");
		assertTrue(told("§7N/A"));
		run("sign 3 4 3 ][MINE][|Alpha1|0|16x8x16", "wait 1200", "/rplm list", "wait 5");
		assertTrue(told("§7Alpha1 "));
	}

	@Test
	public void deleteRemovesTheMineWorldAndItsFolder() throws Exception {
		mine();
		run("/rplm delete Alpha1");
		assertTrue(told("A mine was successfully deleted! (Mine: Alpha1)"));
		run("wait 50");
		assertNull(console.server.getWorld("MINE_Alpha1"));
		assertFalse(new File("MINE_Alpha1").exists());
		assertTrue(read("ReplenishMinesLog.txt").contains("Admin deleted mine Alpha1"));
		// Entering straight after deleting a rebuilt Alpha1, with no wait between, still lands in
		// MINE_Alpha1 and keeps its folder.
		run("sign 14 4 14 ][MINE][|Alpha1|0|16x8x16", "wait 1200", "/rplm delete Alpha1", "/rplm enter Alpha1", "wait 50");
		assertEquals("MINE_Alpha1", admin.getWorld().getName());
		assertTrue(new File("MINE_Alpha1").exists());
	}

	@Test
	public void enterPutsTheAdminAtTheFixedSpotOfTheMine() throws Exception {
		mine();
		run("/rplm enter Alpha1", "wait 20");
		// Enter uses a fixed spot, not the start room a sign click lands in; the log writes the y
		// of 11.0 as 11.
		assertEquals("MINE_Alpha1 -3.5 11.0 -3.5", where());
		assertTrue(read("ReplenishMinesLog.txt").contains("Admin teleported into mine Alpha1 to -3.5 11 -3.5"));
	}

	@Test
	public void exitSendsTheAdminToTheNamedMinesExitPoint() throws Exception {
		mine();
		// Starting from 30 4 30 shows that the arrival comes from the stored point, not from the
		// admin's position.
		run("tp world 30 4 30", "/rplm exit Alpha1", "wait 20");
		assertEquals("world 10.5 4.0 10.5", where());
	}

	@Test
	public void replaceexitRewritesTheExitSignWithTheAdminsPosition() throws Exception {
		mine();
		// The new point is the floored block 5 4 7, written one value per sign line with the world
		// name, and the next exit lands on its middle.
		run("tp world 5.5 4 7.5", "/rplm replaceexit Alpha1");
		assertTrue(told("You successfully replaced the exit/entrance-point.(Mine: Alpha1)"));
		run("wait 50");
		assertEquals("WALL_SIGN 5|4|7|world", describe("MINE_Alpha1", 1, 151, 1));
		assertEquals(Material.BEDROCK, block("MINE_Alpha1", 2, 152, 0).getType());
		assertTrue(read("ReplenishMinesLog.txt").contains("Admin replaced the mine exit/entrance-point of mine Alpha1 to 5 4 7  (world)"));
		run("/rplm exit Alpha1", "wait 20");
		assertEquals("world 5.5 4.0 7.5", where());
	}

	@Test
	public void replenishAndTestsizeAreNotImplementedYet() throws Exception {
		mine();
		run("/rplm replenish Alpha1");
		assertTrue(told("This feature ist not implemented yet!"));
		admin.messages.clear();
		run("/rplm testsize 16x8x16");
		assertTrue(told("This feature ist not implemented yet!"));
	}

	@Test
	public void refusalsAnswerWithTheirOwnMessage() throws Exception {
		mine();
		// Each step clears the messages, runs its line and needs its text told. Steps with no text
		// only set up later ones: the Beta1 build still running at delete time, the admin entering
		// Alpha1, and the drops to user and then to no permission.
		String[][] refusals = {
				{"/rplm enter Nope1", "A Mine with that Name does not exist"},
				{"/rplm exit Nope1", "A Mine with that Name does not exist"},
				{"/rplm replaceexit Nope1", "A Mine with that Name does not exist"},
				{"/rplm delete Nope1", "A Mine with that Name does not exist"},
				{"/rplm replenish Nope1", "A Mine with that Name does not exist"},
				{"/exitmine", "You are not in a mine!?"},
				{"/rplm delete", "You have entered to much or less arguments!?"},
				{"/rplm delete Alpha1 now", "You have entered to much or less arguments!?"},
				{"/rplm nothing", "The command or subcommand you entered does not exist!?"},
				{"/rplm nothing Alpha1", "The command or subcommand you entered does not exist!?"},
				{"sign 30 4 30 ][MINE][|Beta1|0|16x8x16", "A new mine will be created..."},
				{"wait 10", ""},
				{"/rplm delete Beta1", "Mines that are in the replenishing process cant be deleted until they finished."},
				{"/rplm enter Alpha1", ""},
				{"wait 20", ""},
				{"/rplm delete Alpha1", "You can not close the mine while you are in it!"},
				{"perm user", ""},
				{"/rplm list", "Your are not allowed to use this!"},
				{"/rplm enter Alpha1", "Your are not allowed to use this!"},
				{"/rplm exit Alpha1", "Your are not allowed to use this!"},
				{"/rplm replaceexit Alpha1", "Your are not allowed to use this!"},
				{"/rplm delete Alpha1", "Your are not allowed to use this!"},
				{"/rplm testsize 16x8x16", "Your are not allowed to use this!"},
				{"/rplm delete", "Your are not allowed to use this!"},
				{"perm none", ""},
				{"/exitmine", "Your are not allowed to use this!"},
				{"/rplm info", "Your are not allowed to use this!"}};
		assertEachTold(refusals);
		// The refused lines after entering left the admin inside the mine.
		assertEquals("MINE_Alpha1", admin.getWorld().getName());
	}
}
