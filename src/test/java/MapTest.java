/*
 * Checks map 0's loading and the player's movement on it: camera scrolling, the camera stopping at
 * the map end, blocking by a tall roadblock and by the wall tile, and landing on a low roadblock
 * then dropping back to the lane. Positions come from GameData's map tables with 16 px tiles, so
 * tile column c starts at x = 16c.
 */
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MapTest {
	Object player;

	@Before
	public void play() throws Exception {
		player = Emulator.play();
	}

	@Test
	public void newGameLoadsMapZeroWithItsRoadblocks() throws Exception {
		assertEquals((byte) 0, Emulator.get("GD", "m_curMap"));
		// GameData writes six tile rows for each map.
		assertEquals(6, ((byte[][]) Emulator.get("GD", "m_mapLayer")).length);
		assertEquals(0, Emulator.get("GD", "m_camX"));
		// BLOCKS lists six roadblocks for map 0.
		assertEquals(6, Emulator.count(GRes.ID_ROADBLOCK));
	}

	@Test
	public void walkingScrollsTheCameraUntilATallRoadblockStopsIt() throws Exception {
		// the tall barrel on lane 1 stands at column 8 (x 128)
		Emulator.hold(Emulator.RIGHT, 3000);
		int x = Emulator.px(player);
		assertTrue("camera scrolled", (Integer) Emulator.get("GD", "m_camX") > 0);
		assertTrue("stopped before the barrel: " + x, x > 88 && x < 128);
		Emulator.hold(Emulator.RIGHT, 500);
		// Holding right again must not move the player past the barrel.
		assertEquals(x, Emulator.px(player));
	}

	@Test
	public void theCameraStopsAtTheMapEnd() throws Exception {
		((Vector<?>) Emulator.get("GE", "m_vtriggers")).removeAllElements();
		Emulator.call("GE", "SetPlayerPos", 2, 26);
		// Starts the camera near its limit, so the 100-frame loop reaches it.
		Emulator.set("GD", "m_camX", 330);
		int max = 0;
		Emulator.keyDown(Emulator.RIGHT);
		for (int i = 0; i < 100 && Emulator.px(player) < 540; i++) {
			max = Math.max(max, (Integer) Emulator.get("GD", "m_camX"));
			Emulator.frames(1);
		}
		Emulator.keyUp(Emulator.RIGHT);
		assertTrue("walked on", Emulator.px(player) >= 540);
		// The limit is the map width less the screen width: 36 columns of 16 px make 576, and 576
		// minus 176 is 400.
		assertEquals(36 * 16 - 176, max);
	}

	@Test
	public void aJumpLandsOnALowRoadblockAndWalkingOffFallsBack() throws Exception {
		// the low barrel on lane 1 stands at column 20 (x 320); its top is at y 85
		Emulator.call("GE", "SetPlayerPos", 1, 18);
		Emulator.hold(Emulator.RIGHT, 600);
		Emulator.frames(2);
		Emulator.press(Emulator.CENTRE);
		Emulator.await("landed", () -> (Integer) Emulator.get(player, "m_actionIDNow") == GRes.PLAYER_STAND, 4000);
		assertEquals(85, Emulator.py(player));
		Emulator.hold(Emulator.RIGHT, 1000);
		// Walking off the barrel's far side, the player should drop back to lane 1 at y 108.
		Emulator.await("back on the lane", () -> Emulator.py(player) == 108, 3000);
	}

	@Test
	public void aBlockingTileStopsWalkingOnTheGround() throws Exception {
		// map 0 has its wall (tile 2 under a ground tile) at column 18 (x 288)
		Emulator.call("GE", "SetPlayerPos", 0, 16);
		Emulator.hold(Emulator.RIGHT, 1500);
		int x = Emulator.px(player);
		// Column 16 is x 256, so the player must stop between its start and the wall at x 288.
		assertTrue("stopped before the wall: " + x, x > 256 && x < 288);
		Emulator.hold(Emulator.RIGHT, 500);
		assertEquals(x, Emulator.px(player));
	}
}
