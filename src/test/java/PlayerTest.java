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
		assertEquals(true, ((boolean[]) Emulator.get(player, "m_flag"))[0]);
		assertTrue("walked back left", Emulator.px(player) < right - 10);
	}

	@Test
	public void centreKeyJumpsAndLandsOnTheLane() throws Exception {
		Emulator.press(Emulator.CENTRE);
		Emulator.await("rise", () -> Emulator.py(player) < 100, 2000);
		Emulator.await("landing", () -> (Integer) Emulator.get(player, "m_actionIDNow") == 0, 3000);
		assertEquals(108, Emulator.py(player));
	}

	@Test
	public void downAndUpChangeLane() throws Exception {
		Emulator.press(Emulator.DOWN);
		Emulator.await("lane 2", () -> Emulator.py(player) == 124
			&& (Integer) Emulator.get(player, "m_actionIDNow") == 0, 3000);
		assertEquals((byte) 2, Emulator.get(player, "m_yLayer"));
		Emulator.press(Emulator.UP);
		Emulator.await("lane 1", () -> Emulator.py(player) == 108
			&& (Integer) Emulator.get(player, "m_actionIDNow") == 0, 3000);
		assertEquals((byte) 1, Emulator.get(player, "m_yLayer"));
	}

	@Test
	public void digitFiveHitsAnEnemyInReach() throws Exception {
		// bot3 one tile to the right, facing the player
		Emulator.call("GE", "AddEnemy", 3, 0, 1, 3, 1);
		java.util.Vector<?> objs = (java.util.Vector<?>) Emulator.get("GE", "m_vObjs");
		Object bot = objs.lastElement();
		Emulator.press('5');
		Emulator.await("hit", () -> (Byte) Emulator.get(bot, "m_hp") < 6, 3000);
	}

	@Test
	public void aBulletCostsOneHpAndStartsTheBlink() throws Exception {
		byte hp = (Byte) Emulator.get(player, "m_hp");
		LevelTest.shoot();
		Emulator.await("hit", () -> (Byte) Emulator.get(player, "m_hurtCount") != 0, 3000);
		assertEquals((byte) (hp - 1), Emulator.get(player, "m_hp"));
		Emulator.frames(3);
		assertTrue("blinking", (Byte) Emulator.get(player, "m_hurtCount") > 1);
	}
}
