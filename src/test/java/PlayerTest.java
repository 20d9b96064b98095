/*
 * Checks the player's controls in a new game: walking and turning, the jump, lane changes,
 * striking with 5, biting with 4, taking a bullet and the slow-time toggle on 8. strike keeps a
 * bot3 one tile ahead and repeats the key until the bot's HP drops, then leaves that bot in struck
 * for the caller's assertions.
 */
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PlayerTest {
	Object player;

	@Before
	public void play() throws Exception {
		player = Emulator.play();
	}

	@Test
	public void arrowsWalkRightAndTurnBackLeft() throws Exception {
		int x = Emulator.px(player);
		Emulator.hold(Emulator.RIGHT, 1000);
		int right = Emulator.px(player);
		assertTrue("walked right", right > x + 10);
		Emulator.hold(Emulator.LEFT, 1000);
		// m_flag[0] is the flip flag that setFlipX reads, so walking left sets it.
		assertEquals(true, ((boolean[]) Emulator.get(player, "m_flag"))[0]);
		assertTrue("walked back left", Emulator.px(player) < right - 10);
	}

	@Test
	public void centreKeyJumpsAndLandsOnTheLane() throws Exception {
		Emulator.press(Emulator.CENTRE);
		// A y below 100 means the player has risen off lane 1 at y 108.
		Emulator.await("rise", () -> Emulator.py(player) < 100, 2000);
		Emulator.await("landing", () -> (Integer) Emulator.get(player, "m_actionIDNow") == GRes.PLAYER_STAND, 3000);
		assertEquals(108, Emulator.py(player));
	}

	@Test
	public void downAndUpChangeLane() throws Exception {
		Emulator.press(Emulator.DOWN);
		// Lane 2 rests at y 124, 16 px under lane 1.
		Emulator.await("lane 2", () -> Emulator.py(player) == 124
			&& (Integer) Emulator.get(player, "m_actionIDNow") == GRes.PLAYER_STAND, 3000);
		assertEquals((byte) 2, Emulator.get(player, "m_yLayer"));
		Emulator.press(Emulator.UP);
		Emulator.await("lane 1", () -> Emulator.py(player) == 108
			&& (Integer) Emulator.get(player, "m_actionIDNow") == GRes.PLAYER_STAND, 3000);
		assertEquals((byte) 1, Emulator.get(player, "m_yLayer"));
	}

	/**
	 * Presses the key with a bot3 one tile to the right (a new one whenever the last left the lane),
	 * until the bot loses HP; returns the player's HP just before the press that struck.
	 */
	int strike(int key) throws Exception {
		java.util.Vector<?> objs = (java.util.Vector<?>) Emulator.get("GE", "m_vObjs");
		Object bot = null;
		for (int i = 0; i < 10; i++) {
			// Adds a new bot whenever the last one has left lane 1, where it can no longer be
			// struck.
			if (bot == null || (Byte) Emulator.get(bot, "m_yLayer") != 1) {
				// bot3 (script type 3), action 0, lane 1, column 3, which is one tile right of the
				// player's start at column 2.
				Emulator.call("GE", "AddEnemy", 3, 0, 1, 3, 1);
				bot = objs.lastElement();
			}
			// HP is read before the press, so a bite's gain shows against this value.
			int hp = (Byte) Emulator.get(player, "m_hp");
			Emulator.press(key);
			Emulator.frames(4);
			// bot3 starts with 6 HP, so any drop counts as a strike.
			if ((Byte) Emulator.get(bot, "m_hp") < 6) {
				struck = bot;
				return hp;
			}
		}
		throw new AssertionError("no strike");
	}

	/**
	 * Set by strike to the bot it hit.
	 */
	Object struck;

	@Test
	public void digitFiveHitsAnEnemyInReach() throws Exception {
		strike('5');
		// One strike takes one HP from the bot's 6.
		assertEquals((byte) 5, Emulator.get(struck, "m_hp"));
	}

	@Test
	public void aBulletCostsOneHpAndStartsTheBlink() throws Exception {
		byte hp = (Byte) Emulator.get(player, "m_hp");
		LevelTest.shoot();
		// m_hurtCount turning non-zero marks the hit.
		Emulator.await("hit", () -> (Byte) Emulator.get(player, "m_hurtCount") != 0, 3000);
		assertEquals((byte) (hp - 1), Emulator.get(player, "m_hp"));
		Emulator.frames(3);
		// Still above 1 three frames later, so the blink lasts over several frames.
		assertTrue("blinking", (Byte) Emulator.get(player, "m_hurtCount") > 1);
	}

	@Test
	public void digitEightSlowsTimeUntilPressedAgain() throws Exception {
		Emulator.press('8');
		Emulator.frames(8);
		// m_slowCount counts up while slow time lasts.
		assertTrue("slowing", (Integer) Emulator.get("GD", "m_slowCount") > 1);
		byte energy = (Byte) Emulator.get(player, "m_slowTime");
		assertTrue("energy drains", energy < 50);
		// The last actor in m_vObjs is expected to be an enemy, whose m_slowRate reads 3 in slow
		// time and 1 otherwise.
		Object bot = ((java.util.Vector<?>) Emulator.get("GE", "m_vObjs")).lastElement();
		assertEquals(3, Emulator.get(bot, "m_slowRate"));
		Emulator.press('8');
		Emulator.await("back to normal", () -> (Integer) Emulator.get("GD", "m_slowCount") == 0, 1000);
		Emulator.frames(8);
		assertTrue("energy refills", (Byte) Emulator.get(player, "m_slowTime") > energy);
		assertEquals(1, Emulator.get(bot, "m_slowRate"));
	}

	@Test
	public void aBiteTakesEnemyHpAndGivesHpBack() throws Exception {
		// Starting at 5 HP leaves room for the bite's gain to show.
		Emulator.set(player, "m_hp", (byte) 5);
		int hp = strike('4');
		// A bite takes two HP from the bot's 6.
		assertEquals((byte) 4, Emulator.get(struck, "m_hp"));
		assertEquals((byte) (hp + 1), Emulator.get(player, "m_hp"));
	}
}
