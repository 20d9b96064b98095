/*
 * Checks that the headless boot reaches the title screen with the animation and map-offset tables
 * loaded, and that a key then opens the main menu. It also checks that each animation in actor.bin
 * reads back with the same frame bytes when the stream hands over one byte per read call.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class BootTest {
	@Test
	public void bootsToTitleAndAKeyOpensTheMenu() throws Exception {
		Emulator.boot();
		assertEquals(GRes.STATE_TITLE, Emulator.state());
		// Ten animations, as GameData.actors writes them: player, roadblocks, three bots, tank,
		// bomb turret, boss, bullets and blast.
		assertEquals(10, ((Object[]) Emulator.get("GD", "m_anims")).length);
		short[] offsets = (short[]) Emulator.get("GD", "m_mapOffset");
		assertNotNull(offsets);
		// GameData writes three maps, and offset.bin has one entry for each.
		assertEquals(3, offsets.length);
		Emulator.press('1');
		Emulator.await("main menu", () -> Emulator.state() == GRes.STATE_MAINMENU, 5000);
	}

	@Test
	public void animationsLoadAlikeFromAStreamThatGivesOneByteARead() throws Exception {
		Emulator.boot();
		byte[] data = Files.readAllBytes(Paths.get("src/main/resources/actor.bin"));
		DataInputStream dis = new DataInputStream(new FilterInputStream(new ByteArrayInputStream(data)) {
			@Override
			public int read(byte[] b, int off, int len) throws IOException {
				// Each bulk read returns at most one byte, so the loop below passes only if
				// loadAnimation keeps reading until its buffer is full.
				return super.read(b, off, Math.min(len, 1));
			}
		});
		// Skips the animation count at the head of actor.bin, so the stream sits on the first
		// animation, in the same order as m_anims.
		dis.readUnsignedShort();
		for (Object loaded : (Object[]) Emulator.get("GD", "m_anims")) {
			Object anim = Emulator.type("GAnimation").getDeclaredConstructor().newInstance();
			Emulator.call(anim, "loadAnimation", dis);
			assertArrayEquals((byte[]) Emulator.get(loaded, "frameData"), (byte[]) Emulator.get(anim, "frameData"));
		}
	}
}
