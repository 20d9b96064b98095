/*
 * Opens main-menu entry 5 and expects both the game loop and the Game MIDlet to end.
 */
import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {
	@Test
	public void menuExitEndsTheMidlet() throws Exception {
		MenuTest.open(5);
		Emulator.await("game loop end", () -> !(Boolean) Emulator.get("GD", "m_bRunning"), 2000);
		Emulator.await("MIDlet destroyed",
			() -> !MIDletBridge.getCurrentMIDlet().getClass().getName().equals("Game"), 5000);
	}
}
