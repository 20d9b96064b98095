/*
 * Runs the level flow that script.bin drives: level 0's setup, the end trigger's check on variable
 * 0 (enemies left), passing a level, the last level's ending back to the menu, game over and
 * Continue, and the in-game menu and pause. The helpers share GScript.m_variable, which the tests
 * write to force the end check. They also share the first trigger in GE.m_vtriggers, whose element
 * 6 reads 1 after it fires and 0 once it is re-armed.
 */
import java.util.Vector;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class LevelTest {
	/** A bot1 three tiles right of the player on lane 1, in its fire action. */
	static void shoot() {
		// AddEnemy arguments: script type 1, action 11 (bot1's fire), lane 1, column 5, direction
		// 1.
		Emulator.call("GE", "AddEnemy", 1, 11, 1, 5, 1);
	}

	static byte[] variables() {
		return (byte[]) Emulator.get("GScript", "m_variable");
	}

	static int[] trigger() {
		return (int[]) ((Vector<?>) Emulator.get("GE", "m_vtriggers")).firstElement();
	}

	/** Walks the player into the trigger over the last columns of the map. */
	static void enterTrigger() throws Exception {
		// Lane 1 at column 32, just short of the trigger that level() lays over columns 33 to 35.
		Emulator.call("GE", "SetPlayerPos", 1, 32);
		// Holding right for 800 ms, ten 80 ms frames, walks the player into the trigger.
		Emulator.hold(Emulator.RIGHT, 800);
	}

	/** Passes level 0 with no enemy left and waits for the level-1 script's dialog. */
	static void passLevelZero() throws Exception {
		Emulator.newGame();
		// Zeroing the enemy count makes the end check's IF variable 0 <= 0 take the pass branch.
		variables()[0] = 0;
		enterTrigger();
		Emulator.await("pass screen", () -> Emulator.state() == GRes.STATE_GAME_PASS, 5000);
		// Each level script ends with message 3, so SHOW_RUN_MSG3 here means the level-1 script is
		// running.
		Emulator.await("next level", () -> Emulator.state() == GRes.STATE_RUN && Emulator.showIndex() == GRes.SHOW_RUN_MSG3, 15000);
	}

	@Test
	public void newGameRunsTheLevelZeroScript() throws Exception {
		Emulator.newGame();
		assertEquals(GRes.STATE_RUN, Emulator.state());
		assertEquals((byte) 0, Emulator.get("GD", "m_curMap"));
		Object player = Emulator.player();
		assertNotNull(player);
		// y 108 is the player standing on lane 1.
		assertEquals(108, Emulator.py(player));
		assertEquals(1, Emulator.count(GRes.ID_ENEMY1));
		assertEquals(1, Emulator.count(GRes.ID_ENEMY2));
		// bot1 does not count and bot2 does not count on level 0 (GE.AddEnemyNum)
		assertEquals(0, variables()[0]);
		assertEquals(1, Emulator.get("GD", "index_now"));
	}

	@Test
	public void triggerWithEnemiesLeftShowsAMessageAndRearms() throws Exception {
		Emulator.newGame();
		// A bot3 on lane 2 at column 20, which does count toward variable 0.
		Emulator.call("GE", "AddEnemy", 3, 0, 2, 20, 1);
		assertEquals(1, variables()[0]);
		enterTrigger();
		// With variable 0 at 1, the IF fails and the end check shows message 1.
		Emulator.await("message", () -> Emulator.showIndex() == GRes.SHOW_RUN_MSG1, 3000);
		// Element 6 reads 1 while the trigger is spent; the REVERT after the message is expected
		// to clear it.
		assertEquals(1, trigger()[6]);
		Emulator.closeMessages();
		Emulator.await("re-armed", () -> trigger()[6] == 0, 2000);
		assertEquals(GRes.STATE_RUN, Emulator.state());
	}

	@Test
	public void triggerWithNoEnemyLeftPassesTheLevel() throws Exception {
		passLevelZero();
		assertEquals((byte) 1, Emulator.get("GD", "m_curMap"));
		// The level-1 script sets variable 1 to its level number.
		assertEquals(1, variables()[1]);
		// bot2, bot3, tank and bomb turret; the tank does not count
		assertEquals(4, Emulator.count(GRes.ID_ENEMY2) + Emulator.count(GRes.ID_ENEMY3) + Emulator.count(GRes.ID_ENEMY4) + Emulator.count(GRes.ID_ENEMY5));
		Emulator.closeMessages();
		// After the intro closes, three counted enemies are expected in variable 0.
		assertEquals(3, variables()[0]);
	}

	@Test
	public void passingTheLastLevelShowsTheEndingAndReturnsToTheMenu() throws Exception {
		Emulator.newGame();
		// the level-2 start script, as state 17 runs it
		Emulator.call("GScript", "runScript", variables()[3]);
		Emulator.await("level 2", () -> Emulator.state() == GRes.STATE_RUN && Emulator.showIndex() == GRes.SHOW_RUN_MSG3, 5000);
		Emulator.closeMessages();
		assertEquals((byte) 2, Emulator.get("GD", "m_curMap"));
		assertEquals(1, Emulator.count(GRes.ID_BOSS));
		// The boss stays alive, but the end check is forced to pass.
		variables()[0] = 0;
		enterTrigger();
		Emulator.await("pass screen", () -> Emulator.state() == GRes.STATE_GAME_PASS, 5000);
		// After the last level, the pass runs the ending script, whose full-screen message is
		// SHOW_RUN_MSG2.
		Emulator.await("ending", () -> Emulator.state() == GRes.STATE_RUN && Emulator.showIndex() == GRes.SHOW_RUN_MSG2, 15000);
		Emulator.closeMessages();
		// The ending script's SCENE 2 is expected to land on the main menu.
		Emulator.await("main menu", () -> Emulator.state() == GRes.STATE_MAINMENU, 3000);
	}

	@Test
	public void gameOverSavesAndContinueRestoresTheLevel() throws Exception {
		passLevelZero();
		Emulator.closeMessages();
		Emulator.await("play", () -> (Boolean) Emulator.get("GScript", "m_bControl"), 3000);
		Object player = Emulator.player();
		// With one HP, the bot1's first bullet ends the game.
		Emulator.set(player, "m_hp", (byte) 1);
		shoot();
		Emulator.await("game over", () -> Emulator.state() == GRes.STATE_GAME_OVER, 10000);
		Emulator.menu();

		// Entry 1 is Continue.
		Emulator.set("GD", "m_select", (byte) 1);
		Emulator.press(Emulator.CENTRE);
		Emulator.await("continue", () -> Emulator.state() == GRes.STATE_RUN && Emulator.showIndex() == GRes.SHOW_RUN_MSG3, 5000);
		assertEquals((byte) 1, Emulator.get("GD", "m_curMap"));
		assertEquals(1, Emulator.get("GD", "m_level"));
		// Continue is expected to rerun the level-1 start script: map 1, level 1 and 4 HP.
		assertEquals((byte) 4, Emulator.get(Emulator.player(), "m_hp"));
	}

	@Test
	public void inGameMenuAndPauseReturnToPlay() throws Exception {
		Emulator.newGame();
		// The left soft key opens and closes the in-game menu, and the right soft key pauses and
		// resumes.
		Emulator.pressUntil(Emulator.SOFT_LEFT, () -> Emulator.state() == GRes.STATE_SUBMENU);
		Emulator.pressUntil(Emulator.SOFT_LEFT, () -> Emulator.state() == GRes.STATE_RUN);
		Emulator.pressUntil(Emulator.SOFT_RIGHT, () -> Emulator.state() == GRes.STATE_PHONE);
		Emulator.pressUntil(Emulator.SOFT_RIGHT, () -> Emulator.state() == GRes.STATE_RUN);
		// hideNotify during play is expected to leave the game paused.
		Emulator.call(Emulator.get("Game", "gd"), "hideNotify");
		assertEquals(GRes.STATE_PHONE, Emulator.state());
		Emulator.pressUntil(Emulator.SOFT_RIGHT, () -> Emulator.state() == GRes.STATE_RUN);
		assertTrue((Boolean) Emulator.get("GScript", "m_bControl"));
	}
}
