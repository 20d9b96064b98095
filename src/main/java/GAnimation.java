/*
 * Parses an animation resource from a stream and draws its frames. loadAnimation must run first.
 * It fills a module table, where draw reads each module as image x, y, width and height. It also
 * fills one list of module placements per frame and one sequence of (frame, duration) pairs per
 * animation. getFrame and getDuration read those sequences, and draw turns a frame's placements
 * into drawRegion calls on image m_imageID, which switchImage can remap.
 */
import java.io.DataInputStream;

public class GAnimation {
	byte m_imageID = -1;
	short  m_modules[] ;
	byte frameData[];
	byte sprites[][];
	byte frames[][];
	byte nFrame[];
	byte mechModelID[];
	short mechModel[];
	
	public void loadAnimation(DataInputStream dis) throws Exception {
		m_imageID = (byte) dis.readUnsignedByte();
		int n = dis.readUnsignedShort();
		// Values are read unsigned but kept in shorts, so draw masks with 0xFFFF to get 0–65535
		// back.
		m_modules = new short[n * 4];
		for (int i = 0; i < m_modules.length ;i++ )
		{	
			m_modules[i] = (short)dis.readUnsignedShort();
		}
		n = dis.readUnsignedShort();
		// Each frame has an 8-byte slot. Flag bit 1 fills bytes 0–3 and bit 2 fills bytes 4–7; a
		// half that is absent stays zero.
		frameData = new byte[n * 8];
		sprites = new byte[n][];
		for(int i = 0; i < n; i++)
		{
			int n2 = dis.readUnsignedByte();
			int flag = dis.readUnsignedByte();
			// Each placement is 4 bytes: module index, flip bits, signed x offset and signed y
			// offset, as draw reads them.
			sprites[i] = new byte[n2 * 4];
			GE.readFully(dis,sprites[i], 0, n2 * 4);
			if ((flag & 1) != 0)
				{
					dis.readFully(frameData, i * 8, 4);
				}
			if ((flag & 2) != 0)
				{
					dis.readFully(frameData,  i * 8 + 4, 4);
				}
		}
		
		n = dis.readUnsignedShort();
		nFrame = new byte[n];
		frames = new byte[n][];
		mechModelID = new byte[n];
		mechModel = new short[n * 4];
		for(int i = 0; i < n; i++) {
			int n2 = dis.readUnsignedByte();
			nFrame[i] = (byte) n2;
			frames[i] = new byte[n2 * 2];
			GE.readFully(dis, frames[i], 0, n2 * 2);
			mechModelID[i] = (byte) dis.readUnsignedByte();
			// Bits 1, 2, 4 and 8 say which of the four shorts follow in the stream, in that order;
			// shorts that are absent stay zero.
			if ((mechModelID[i] & 1) != 0) {
				mechModel[i * 4] = (short) dis.readUnsignedShort();
			}
			if ((mechModelID[i] & 2) != 0) {
				mechModel[i  * 4 + 1] = (short) dis.readUnsignedShort();
			}
			if ((mechModelID[i] & 4) != 0) {
				mechModel[i * 4 + 2] = (short) dis.readUnsignedShort();
			}
			if ((mechModelID[i] & 8) != 0) {
				mechModel[i * 4 + 3] = (short) dis.readUnsignedShort();
			}
		}
	}
	
	public void switchImage() {
		// Ids 0–9 are mapped to resource constants; any other id is left unchanged.
		switch(m_imageID) {
		case 1:
			m_imageID = GRes.PNG_MAP2;
			break;
		case 0:
			m_imageID = GRes.PNG_PLAYER;
			break;
		case 2:
			m_imageID = GRes.PNG_ENEMY1;
			break;
		case 3:
			m_imageID = GRes.PNG_ENEMY2;
			break;
		case 4:
			m_imageID = GRes.PNG_ENEMY3;
			break;
		case 5:
			m_imageID = GRes.PNG_ENEMY4;
			break;
		case 6:
			m_imageID = GRes.PNG_ENEMY5;
			break;
		case 7:
			m_imageID = GRes.PNG_BOSS;
			break;
		case 8:
			m_imageID = GRes.PNG_BULLETS;
			break;
		case 9:
			m_imageID = GRes.PNG_EFFECT;
			break;
		}
	}
	public int getDuration(int nAni, int nFrame)
	{
		// Returns -1 for an out-of-range animation or entry instead of throwing.
		if ((nAni < 0) || (nAni >= this.nFrame.length)) {
			return -1;
		}
		if ((nFrame < 0) || (nFrame >= this.nFrame[nAni])) {
			return -1;
		}
		return this.frames[nAni][(nFrame * 2 + 1)];
	}
	public int getFrame(int nAni, int nFrame) {
		if ((nAni < 0) || (nAni >= this.nFrame.length)) {
			return -1;
		}
		if ((nFrame < 0) || (nFrame >= this.nFrame[nAni])) {
			return -1;
		}
		return this.frames[nAni][(nFrame * 2)];
	}
	
	public void draw(int x, int y, boolean bFlipX, boolean bFlipY, int frame) {
		byte[] sprite = sprites[frame];
		
		for (int i = 0; i < sprite.length; i += 4) {
			// Module index times 4 reaches its four entries; index 3 reads m_modules[12..15].
			int module = (sprite[i] & 0xFF) * 4;
			byte m = sprite[(i + 1)];
			int mx = m_modules[module] & 0xFFFF;
			int my = m_modules[(module + 1)] & 0xFFFF;
			int mw = m_modules[(module + 2)] & 0xFFFF;
			int mh = m_modules[(module + 3)] & 0xFFFF;

			int d = x;
			int n = y;
					
			if (bFlipX)
			{
				// Mirrors the far edge. With x=100, offset 5 and width 20, the module spans 75–95
				// instead of 105–125. Bit 1 of m then toggles the module's own horizontal flip.
				d -= sprite[(i + 2)] + mw;
				m = (byte)(m ^ 0x1);
			} else {
				d += sprite[(i + 2)];
			}
			if (bFlipY) {
				n -= sprite[(i + 3)] + mh;
				m = (byte)(m ^ 0x2);
			} else {
				n += sprite[(i + 3)];
			}
			// map the module flip flags to a drawRegion transform
			switch (m) {
			case 0:
			default:
				m = GRes.TRANS_NONE;
				break;
			case 1:
				m = GRes.TRANS_MIRROR;
				break;
			case 2:
				m = GRes.TRANS_MIRROR_ROT180;
				break;
			case 3:
				m = GRes.TRANS_ROT180;
				break;
			case 4:
				m = GRes.TRANS_ROT90;
				break;
			case 5:
				m = GRes.TRANS_MIRROR_ROT90;
				break;
			case 6:
				m = GRes.TRANS_MIRROR_ROT270;
				break;
			case 7:
				m = GRes.TRANS_ROT270;
				break;
			}

			// A failing module is logged and the loop goes on to the next one.
			try {
				GE.drawRegion(m_imageID, d, n, mx, my, mw, mh, m);
				
			} catch (Exception e) {
				System.out.println("drawRegion error " + m_imageID);
				e.printStackTrace();
			}
				
			}
		}

}
