/*
 * Checks main-menu navigation: selection wrapping over entries 0 to 5, help paging that stops at
 * its last page, the music toggle in options, the about screen, and Continue with no save. open
 * writes GD.m_select directly and presses the centre key instead of stepping with the arrows;
 * ExitTest reuses it.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MenuTest {
	/** Opens a main menu entry with the centre key. */
	static void open(int entry) throws Exception {
		Emulator.menu();
		// Writing m_select skips the arrow presses; the entries used are 1 Continue, 2 help, 3
		// options, 4 about and 5 exit.
		Emulator.set("GD", "m_select", (byte) entry);
		Emulator.press(Emulator.CENTRE);
	}

	@Test
	public void menuSelectionWrapsBothWays() throws Exception {
		Emulator.menu();
		Emulator.set("GD", "m_select", (byte) 0);
		Emulator.press(Emulator.UP);
		// Up from 0 wraps to 5, so there are six entries.
		assertEquals((byte) 5, Emulator.get("GD", "m_select"));
		Emulator.press(Emulator.DOWN);
		Emulator.press(Emulator.DOWN);
		// Two presses of down from 5 give 0, then 1.
		assertEquals((byte) 1, Emulator.get("GD", "m_select"));
	}

	@Test
	public void helpPagesDownOnlyToTheLastPageAndGoesBack() throws Exception {
		open(2);
		Emulator.await("help", () -> Emulator.showIndex() == GRes.SHOW_MAINMENU_HELP, 2000);
		// Waits two frames, so the first down press does not come in the frame the help opened.
		Emulator.frames(2);
		// totlePages is the index of the last page, since page is expected to stop there.
		int last = (Integer) Emulator.get("GE", "totlePages");
		assertTrue("help has more than one page", last > 0);
		// One press more than the pages need shows that page does not go past the last.
		for (int i = 0; i <= last; i++) {
			Emulator.press(Emulator.DOWN);
		}
		assertEquals(last, Emulator.get("GE", "page"));
		Emulator.press(Emulator.UP);
		assertEquals(last - 1, Emulator.get("GE", "page"));
		Emulator.pressUntil(Emulator.SOFT_RIGHT, () -> Emulator.showIndex() == GRes.SHOW_MAINMENU_NONE);
	}

	@Test
	public void optionsToggleMusicWithLeftAndRight() throws Exception {
		open(3);
		Emulator.await("options", () -> Emulator.showIndex() == GRes.SHOW_MAINMENU_OPTION, 2000);
		boolean music = (Boolean) Emulator.get("GD", "m_bMusic");
		Emulator.press(Emulator.LEFT);
		// Left flips m_bMusic, and right flips it back.
		assertEquals(!music, Emulator.get("GD", "m_bMusic"));
		Emulator.press(Emulator.RIGHT);
		assertEquals(music, Emulator.get("GD", "m_bMusic"));
		Emulator.press(Emulator.CENTRE);
		// Centre closes the options but stays in the main menu.
		assertEquals(GRes.SHOW_MAINMENU_NONE, Emulator.showIndex());
	}

	@Test
	public void aboutOpensAndASoftKeyReturns() throws Exception {
		open(4);
		Emulator.await("about", () -> Emulator.showIndex() == GRes.SHOW_MAINMENU_ABOUT, 2000);
		Emulator.pressUntil(Emulator.SOFT_LEFT, () -> Emulator.showIndex() == GRes.SHOW_MAINMENU_NONE);
		assertEquals(GRes.STATE_MAINMENU, Emulator.state());
	}

	@Test
	public void continueWithNoSaveRunsTheFirstLevel() throws Exception {
		open(1);
		Emulator.await("level script", () -> Emulator.state() == GRes.STATE_RUN && Emulator.showIndex() == GRes.SHOW_RUN_MSG3, 5000);
		assertEquals((byte) 0, Emulator.get("GD", "m_curMap"));
		// With no save, Continue starts level 0 with a full 8 HP.
		assertEquals((byte) 8, Emulator.get(Emulator.player(), "m_hp"));
	}
}
