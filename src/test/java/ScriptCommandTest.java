/*
 * Runs hand-built script instructions inside a live new game and checks what each command does: a
 * fade, a full-screen message, adding and removing an actor, the increment of variable 0, waiting
 * for a key, and switching music tracks. run appends the instructions to GScript.m_script as one
 * more script and points m_curScript and m_curIns at its start before calling runScript. mark then
 * writes a value to variable 4, so seeing that value proves the script got past the command before
 * it.
 */
import java.util.Arrays;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class ScriptCommandTest {
	/**
	 * Parameter type tags with the same values GameData writes into script.bin.
	 */
	static final short T_INTEGER = 11, T_STRING = 14;

	@Before
	public void play() throws Exception {
		Emulator.newGame();
	}

	/** An instruction as GScript.LoadScript stores it: id, count, then (type, value) pairs. */
	static short[] ins(int id, int... params) {
		// Two leading shorts, then two for each parameter: ins(10, 4, 44) gives {10, 2, 11, 4, 11,
		// 44}.
		short[] s = new short[2 + 2 * params.length];
		s[0] = (short) id;
		s[1] = (short) params.length;
		for (int i = 0; i < params.length; i++) {
			s[2 + 2 * i] = T_INTEGER;
			s[3 + 2 * i] = (short) params[i];
		}
		return s;
	}

	/** Adds the instructions as a new script and runs it. */
	static void run(short[]... instructions) {
		short[][][] scripts = (short[][][]) Emulator.get("GScript", "m_script");
		// A copy one element longer, so the new script's index is the old length and the game's
		// own scripts keep their indices.
		short[][][] more = Arrays.copyOf(scripts, scripts.length + 1);
		more[scripts.length] = instructions;
		Emulator.set("GScript", "m_script", more);
		// Points the script position at instruction 0 of the new script before runScript is called
		// with its index.
		Emulator.set("GScript", "m_curScript", (short) scripts.length);
		Emulator.set("GScript", "m_curIns", (short) 0);
		Emulator.call("GScript", "runScript", scripts.length);
	}

	static byte variable(int i) {
		return ((byte[]) Emulator.get("GScript", "m_variable"))[i];
	}

	/** The instruction that sets variable 4 to value, to see the script go on. */
	static short[] mark(int value) {
		// Instruction 10 is SET in GameData, and the level scripts leave variable 4 free.
		return ins(10, 4, value);
	}

	@Test
	public void aFadeHoldsTheScriptForItsFrameCount() throws Exception {
		// Command 81 is FADE_IN, here for 12 frames.
		run(ins(81, 12), mark(44));
		Emulator.await("fade", () -> Emulator.showIndex() == GRes.SHOW_RUN_FADEIN, 2000);
		int start = (Integer) Emulator.get("GD", "m_count");
		Emulator.await("script goes on", () -> variable(4) == 44, 5000);
		// m_count is expected to advance by at least 10 while the script waits on the 12-frame
		// fade.
		assertTrue("held for the fade", (Integer) Emulator.get("GD", "m_count") - start >= 10);
		assertEquals(GRes.SHOW_RUN_NONE, Emulator.showIndex());
	}

	@Test
	public void aFullScreenMessageDrawsAndFiveClosesIt() throws Exception {
		Vector<Object> strings = (Vector<Object>) Emulator.get("GScript", "m_string");
		strings.addElement("全屏消息");
		// Command 70 is MESSAGE of kind 2; the second parameter's type slot becomes T_STRING, so
		// its value is read as an index into m_string.
		short[] message = ins(70, 2, strings.size() - 1);
		message[4] = T_STRING;
		run(message, mark(45));
		Emulator.await("message", () -> Emulator.showIndex() == GRes.SHOW_RUN_MSG2, 2000);
		Emulator.frames(2);
		assertNotNull("win1.png loaded to draw it", ((Object[]) Emulator.get("GE", "m_images"))[30]);
		Emulator.closeMessages();
		Emulator.await("script goes on", () -> variable(4) == 45, 2000);
	}

	@Test
	public void addActorAndRemoveActorPlaceAndDropARoadblock() throws Exception {
		Vector<?> objs = (Vector<?>) Emulator.get("GE", "m_vObjs");
		int before = objs.size();
		// With these parameters, the new actor is expected to be a roadblock (animation 1) at
		// column 5 (x 80) on layer 1.
		run(ins(63, 0, 1, 5, 6));
		Emulator.await("added", () -> objs.size() == before + 1, 2000);
		Object block = objs.lastElement();
		assertEquals(1, Emulator.get(block, "m_animID"));
		assertEquals(80, Emulator.px(block));
		assertEquals(96, Emulator.py(block));
		assertEquals((byte) 1, Emulator.get(block, "m_yLayer"));
		// Command 64 with the same column and row is expected to remove that roadblock.
		run(ins(64, 1, 0, 5, 6));
		Emulator.await("removed", () -> !objs.contains(block), 2000);
		assertEquals(before, objs.size());
	}

	@Test
	public void incrementRaisesVariableZeroOnceAndGoesOn() throws Exception {
		byte count = variable(0);
		// Command 67 takes no parameters.
		run(ins(67), mark(46));
		Emulator.await("script goes on", () -> variable(4) == 46, 2000);
		assertEquals(count + 1, variable(0));
	}

	@Test
	public void waitForAnyKeyHoldsTheScriptUntilAKey() throws Exception {
		run(ins(30), mark(47));
		Emulator.frames(5);
		// After five frames with no key, the mark has not run yet.
		assertNotEquals(47, variable(4));
		Emulator.press('0');
		Emulator.await("script goes on", () -> variable(4) == 47, 2000);
	}

	@Test
	public void aNewTrackClosesThePlayerOfTheOldOne() throws Exception {
		// Command 83 is MUSIC: track 2, with -1 passed the same way the level scripts pass it.
		run(ins(83, 2, -1), mark(48));
		Emulator.await("track 2", () -> variable(4) == 48, 2000);
		Object old = Emulator.get("GD", "m_musicPlayer");
		run(ins(83, 3, -1), mark(49));
		Emulator.await("track 3", () -> variable(4) == 49, 2000);
		// Player.CLOSED
		assertEquals(0, Emulator.call(old, "getState"));
	}
}
