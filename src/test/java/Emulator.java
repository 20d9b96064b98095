import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import static org.junit.Assert.assertTrue;

/**
 * Test harness: starts the MIDlet headless inside MicroEmulator in this JVM (once per JVM), presses
 * keys through the game's own GD.keyPressed/keyReleased with the handset's key codes, and reads
 * and calls the game's statics through the running MIDlet's class loader.
 */
final class Emulator {
	static final int UP = -1, DOWN = -6, LEFT = -2, RIGHT = -5, CENTRE = -20, SOFT_LEFT = -21, SOFT_RIGHT = -22;
	static final int FRAME = 80;

	private static ClassLoader loader;

	private Emulator() {
	}

	/** Boots the game through its splash screens to the title (state 1). */
	static synchronized void boot() throws Exception {
		if (loader != null) {
			return;
		}
		Headless.main(new String[] {"--rms", "memory", "--device", "handset/device.xml", "Game"});
		long end = System.currentTimeMillis() + 10000;
		while (MIDletBridge.getCurrentMIDlet() == null && System.currentTimeMillis() < end) {
			Thread.sleep(50);
		}
		loader = MIDletBridge.getCurrentMIDlet().getClass().getClassLoader();
		await("title screen", () -> state() == GRes.STATE_TITLE, 30000);
	}

	/** Boots and opens the main menu; from play, through the in-game menu's 主菜单 entry. */
	static void menu() throws Exception {
		boot();
		if (state() == GRes.STATE_TITLE) {
			press('1');
		}
		if (state() == GRes.STATE_RUN) {
			closeMessages();
			pressUntil(SOFT_LEFT, () -> state() == GRes.STATE_SUBMENU);
			set("GD", "m_select", (byte) 3);
			press(CENTRE);
		}
		await("main menu", () -> state() == GRes.STATE_MAINMENU, 10000);
		// a key that comes in the frame that left the last state is already held in the next one
		frames(2);
	}

	/** Starts a new game from the main menu and pages its opening dialog away with 5. */
	static void newGame() throws Exception {
		menu();
		set("GD", "m_select", (byte) 0);
		press(CENTRE);
		await("level script", () -> state() == GRes.STATE_RUN && showIndex() == GRes.SHOW_RUN_MSG3, 10000);
		closeMessages();
		await("play", () -> (Boolean) get("GScript", "m_bControl"), 5000);
	}

	/** A new game, a few frames into play: the player. */
	static Object play() throws Exception {
		newGame();
		frames(3);
		return player();
	}

	/** Pages a script message with 5 until the script goes on. */
	static void closeMessages() throws Exception {
		for (int i = 0; i < 20 && showIndex() > 0 && showIndex() < 10; i++) {
			press('5');
		}
	}

	static int state() {
		return (Byte) get("GD", "m_gameState");
	}

	static int showIndex() {
		return (Byte) get("GD", "m_showIndex");
	}

	static Class<?> type(String name) {
		try {
			return Class.forName(name, true, loader);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Field field(Class<?> c, String name) throws NoSuchFieldException {
		for (Class<?> k = c; k != null; k = k.getSuperclass()) {
			try {
				Field f = k.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new NoSuchFieldException(name);
	}

	/** A static field of a game class. */
	static Object get(String cls, String name) {
		try {
			return field(type(cls), name).get(null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	static void set(String cls, String name, Object value) {
		try {
			field(type(cls), name).set(null, value);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A field of a game object, such as GD.m_player.m_posX. */
	static Object get(Object obj, String name) {
		try {
			return field(obj.getClass(), name).get(obj);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	static void set(Object obj, String name, Object value) {
		try {
			field(obj.getClass(), name).set(obj, value);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Calls a static method of a game class, found by name and argument count. */
	static Object call(String cls, String name, Object... args) {
		return invoke(type(cls), null, name, args);
	}

	/** Calls a method of a game object. */
	static Object call(Object obj, String name, Object... args) {
		return invoke(obj.getClass(), obj, name, args);
	}

	private static Object invoke(Class<?> c, Object obj, String name, Object[] args) {
		for (Class<?> k = c; k != null; k = k.getSuperclass()) {
			for (Method m : k.getDeclaredMethods()) {
				if (m.getName().equals(name) && m.getParameterCount() == args.length) {
					try {
						m.setAccessible(true);
						return m.invoke(obj, args);
					} catch (ReflectiveOperationException e) {
						throw new IllegalStateException(e);
					}
				}
			}
		}
		throw new IllegalArgumentException(name);
	}

	static Object player() {
		return get("GD", "m_player");
	}

	/** How many actors of the animation GE.m_vObjs holds. */
	static int count(int animID) {
		int n = 0;
		for (Object o : (java.util.Vector<?>) get("GE", "m_vObjs")) {
			if ((Integer) get(o, "m_animID") == animID) {
				n++;
			}
		}
		return n;
	}

	static int px(Object actor) {
		return (Integer) get(actor, "m_posX") >> 8;
	}

	static int py(Object actor) {
		return (Integer) get(actor, "m_posY") >> 8;
	}

	static void keyDown(int code) {
		call(get("Game", "gd"), "keyPressed", code);
	}

	static void keyUp(int code) {
		call(get("Game", "gd"), "keyReleased", code);
	}

	/** A short press: down for two frames, then up. */
	static void press(int code) throws InterruptedException {
		hold(code, 2 * FRAME);
		Thread.sleep(2 * FRAME);
	}

	/**
	 * Presses until the condition holds: the soft keys last only to the end of the frame they come
	 * in, so one that comes after the game read them that frame is not seen.
	 */
	static void pressUntil(int code, BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 5 && !condition.getAsBoolean(); i++) {
			press(code);
		}
		await("key " + code, condition, 1000);
	}

	static void hold(int code, long ms) throws InterruptedException {
		keyDown(code);
		Thread.sleep(ms);
		keyUp(code);
	}

	static void frames(int n) throws InterruptedException {
		Thread.sleep((long) n * FRAME);
	}

	/** Waits until the condition holds, or fails the test. */
	static void await(String what, BooleanSupplier condition, long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}
}
