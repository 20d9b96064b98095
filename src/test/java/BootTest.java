import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class BootTest {
	@Test
	public void bootsToTitleAndAKeyOpensTheMenu() throws Exception {
		Emulator.boot();
		assertEquals(1, Emulator.state());
		assertEquals(10, ((Object[]) Emulator.get("GD", "m_anims")).length);
		short[] offsets = (short[]) Emulator.get("GD", "m_mapOffset");
		assertNotNull(offsets);
		assertEquals(3, offsets.length);
		Emulator.press('1');
		Emulator.await("main menu", () -> Emulator.state() == 2, 5000);
	}
}
