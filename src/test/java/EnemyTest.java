/*
 * Drives enemy behaviour from a fresh game: the tank's lane-aimed laser, a missile sent back onto
 * the boss during slow time, the boss kicking a roadblock into flight until it leaves the actor
 * list, and the boss's walk loop. Each test calls GE.AddEnemy and takes the enemy it appends from
 * the end of the m_vObjs Vector, which the game thread keeps updating while the test polls it.
 */
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class EnemyTest {
	Object player;
	Vector<?> objs;

	@Before
	public void play() throws Exception {
		player = Emulator.play();
		objs = (Vector<?>) Emulator.get("GE", "m_vObjs");
	}

	/**
	 * Relies on the enemy just added being the last element of m_vObjs.
	 */
	Object last() {
		return objs.lastElement();
	}

	@Test
	public void theTankLaserHitsThePlayerOnTheLaneItAims() throws Exception {
		// tank on tile row 3 over column 4; the player below it on lane 2
		Emulator.call("GE", "AddEnemy", 4, 0, 3, 4, 1);
		Object tank = last();
		Emulator.call("GE", "SetPlayerPos", 2, 4);
		// The player starts a new game with 8 HP, so any drop means the laser landed; in
		// actor.bin, actions 9 to 11 are the tank's laser frames that reach lane 2.
		Emulator.await("laser on lane 2", () -> (Byte) Emulator.get(player, "m_hp") < 8, 8000);
		assertTrue((Integer) Emulator.get(tank, "m_actionIDNow") >= 9);
	}

	@Test
	public void aMissileReflectedInSlowTimeHurtsTheBoss() throws Exception {
		// Boss (script type 6) on lane 2 at column 8; the loop below expects it to start with 4
		// HP.
		Emulator.call("GE", "AddEnemy", 6, 0, 2, 8, 1);
		Object boss = last();
		long end = System.currentTimeMillis() + 30000;
		while ((Byte) Emulator.get(boss, "m_hp") == 4 && System.currentTimeMillis() < end) {
			// Refilling HP keeps the player alive for up to 30 s of boss fire.
			Emulator.set(player, "m_hp", (byte) 8);
			for (Object o : objs.toArray()) {
				// Bullets on layer 1 are the ones on the player's lane.
				if ((Integer) Emulator.get(o, "m_animID") == GRes.ID_BULLETS && (Byte) Emulator.get(o, "m_yLayer") == 1) {
					if ((Integer) Emulator.get("GD", "m_slowCount") == 0) {
						// Presses 8 only while m_slowCount is 0, since 8 toggles slow time and a
						// second press would end it.
						Emulator.press('8');
					}
					// Swings with 5 once the missile is less than 24 px ahead of the player.
					if (Emulator.px(o) - Emulator.px(player) < 24) {
						Emulator.press('5');
					}
				}
			}
			Emulator.frames(1);
		}
		assertTrue("boss hit", (Byte) Emulator.get(boss, "m_hp") < 4);
	}

	/**
	 * The low barrel on lane 2 at column 12, put in the resting action; the boss comes from column
	 * 22 toward the player and kicks it into the rising action.
	 */
	void kick(int resting, int rising) throws Exception {
		Object barrel = null;
		for (Object o : objs) {
			// x 192 is column 12 with 16 px tiles; map 0's BLOCKS puts a low barrel there on row
			// 7, lane 2.
			if ((Integer) Emulator.get(o, "m_animID") == GRes.ID_ROADBLOCK && Emulator.px(o) == 192) {
				barrel = o;
			}
		}
		// An effectively final copy, so the lambdas below can use it.
		Object block = barrel;
		Emulator.call(block, "setAction", resting, true);
		// Boss at column 22, lane 2, direction 1, walking toward the barrel.
		Emulator.call("GE", "AddEnemy", 6, 0, 2, 22, 1);
		Emulator.await("kicked", () -> (Integer) Emulator.get(block, "m_actionIDNow") == rising, 15000);
		// Once its flight ends, the kicked block is expected to leave m_vObjs.
		Emulator.await("gone", () -> !objs.contains(block), 5000);
	}

	@Test
	public void theBossKicksARoadblockFlying() throws Exception {
		// Action 0 is the low barrel standing and 6 is its rising flight.
		kick(0, 6);
	}

	@Test
	public void aKickedBoxFliesFromItsRestingAction() throws Exception {
		// Action 4 is the high box standing and 10 is its high rising flight.
		kick(4, 10);
	}

	@Test
	public void aWalkingBossPlaysItsWalkAgain() throws Exception {
		// facing away from the player, so it walks on without firing
		Emulator.call("GE", "AddEnemy", 6, 6, 1, 6, 0);
		Object boss = last();
		// The walk action has two frames, so frame 1 followed by frame 0 shows that the walk
		// loops.
		Emulator.await("walk played", () -> (Integer) Emulator.get(boss, "m_frameIDNow") == 1, 2000);
		Emulator.await("walk again", () -> (Integer) Emulator.get(boss, "m_frameIDNow") == 0, 2000);
		// Still action 6, so the walk was replayed rather than switched to another action.
		assertEquals(6, Emulator.get(boss, "m_actionIDNow"));
	}
}
