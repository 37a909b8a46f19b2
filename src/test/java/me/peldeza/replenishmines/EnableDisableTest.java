/*
 * Checks enabling, restarting and stopping: mine worlds loaded from existing folders, default
 * files written and edits read back after restart(), bad config reported, and a build cut short by
 * stopping left with its finished sign.
 */
package me.peldeza.replenishmines;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.junit.Test;

public class EnableDisableTest extends HostTest {

	@Test
	public void enableLoadsTheMinesAndWritesTheDefaultFilesAndReadsThemBack() throws Exception {
		new File("MINE_Alpha1").mkdir();
		enable();
		assertTrue(output().contains("== Plugin ReplenishMines enabled! =="));
		assertNotNull(console.server.getWorld("MINE_Alpha1"));
		assertTrue(read("config.yml").contains("StoneGenTenThousandth: 6028"));
		assertTrue(read("treasurechest.yml").contains("slot0: 264,1,2,1"));
		assertTrue(new File("plugins/ReplenishMines/ReplenishMinesLog.txt").exists());
		edit("messages.yml", "Your are not allowed to use this!", "Nicht erlaubt.");
		restart();
		run("perm none", "/rplm");
		assertTrue(told("Nicht erlaubt."));
	}

	@Test
	public void chancesNotSummingTo10000AreAllResetAndBadChestSlotsReported() throws Exception {
		enable();
		// Stone down 28 and dirt down 1000 leave 10000 - 1028 = 8972, so every chance is reset,
		// and the build still tallies dirt, which the file had set to 0.
		edit("config.yml", "StoneGenTenThousandth: 6028", "StoneGenTenThousandth: 6000");
		edit("config.yml", "DirtGenTenThousandth: 1000", "DirtGenTenThousandth: 0");
		edit("treasurechest.yml", "slot3: 263,10,20,50", "slot3: 263,10");
		restart();
		assertTrue(output().contains("/RPLM: WARNING: Defined 8972/10000 Blockspawnchances, resetted to default values..."));
		assertTrue(output().contains("/RPLM: ERROR: Value slot3 in treasurechest.yml"));
		run("sign 3 4 3 ][MINE][|Alpha1|0|16x8x16", "wait 1200");
		assertTrue(told(" - Dirt: "));
	}

	@Test
	public void disableSendsPlayersOutAndFinishesInterruptedBuilds() throws Exception {
		mine();
		// Wait 300 leaves Beta1 unfinished. The block is fetched before stopping because block()
		// needs the console, and console is then set to null so the after-test stop skips it.
		run("sign 6 4 3 ][MINE][|Beta1|40000|16x8x16", "wait 300", "click 12 4 12", "wait 20");
		assertEquals("MINE_Alpha1", admin.getWorld().getName());
		Block signBlock = block("world", 6, 4, 3);
		console.server.stop();
		console = null;
		assertEquals("world 10.5 4.0 10.5", where());
		Sign sign = (Sign) signBlock.getState();
		assertEquals("][MINE][ §7 (40000)", sign.getLine(0));
		// Stopping wrote the ready form and a date 40000 minutes in the past, within a minute.
		assertEquals(-40000, minutesFromNow(sign.getLine(2)), 1);
	}
}
