import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import javax.imageio.ImageIO;

/**
 * Writes every binary resource of the game under src/main/resources: the placeholder images and
 * music, /actor.bin, /offset.bin, /map.bin and /script.bin. Run from the repository root:
 * java tools/GameData.java
 */
public class GameData {
	static final File OUT = new File("src/main/resources");

	public static void main(String[] args) throws IOException {
		new File(OUT, "midi").mkdirs();
		images();
		music();
		write("actor.bin", actors());
		maps();
		write("script.bin", scripts());
	}

	// ---------------------------------------------------------------- images (GE.loadImg)
	// name, width, height, flat colour: blank placeholders big enough for every region drawn
	static final Object[][] IMAGES = {
		{"map0", 176, 32, 0x40607a}, {"map1", 112, 128, 0x7a5a3a}, {"map2", 48, 32, 0xa06030},
		{"map3", 176, 32, 0x3a5a3a}, {"map4", 176, 32, 0x203050},
		{"enemy1", 20, 28, 0x30a030}, {"enemy2", 20, 28, 0xc03030}, {"enemy3", 20, 28, 0xc0a020},
		{"enemy4", 48, 24, 0x606060}, {"enemy5", 24, 24, 0x805020}, {"boss", 40, 48, 0x802080},
		{"effect", 24, 24, 0xffa000}, {"bullets", 16, 8, 0xf0f0f0}, {"player", 20, 32, 0x2060e0},
		{"misc", 28, 20, 0xe2a868}, {"frame0", 176, 32, 0x303030}, {"frame1", 8, 8, 0xff2020},
		{"title0", 176, 208, 0x202040}, {"title1", 176, 40, 0x404060}, {"title2", 120, 28, 0x57331c},
		{"icon", 25, 25, 0xe0c080}, {"pre0", 120, 60, 0x2060a0}, {"pre1", 176, 120, 0x6080c0},
		{"pre2", 176, 208, 0x101030}, {"pre3", 114, 30, 0xe4dc04}, {"win1", 176, 208, 0x204020},
		{"win2", 176, 208, 0x402020}, {"pass", 176, 208, 0x203060}, {"lost", 176, 208, 0x401010},
		{"button", 28, 44, 0x35110c},
	};

	static void images() throws IOException {
		for (Object[] i : IMAGES) {
			BufferedImage img = new BufferedImage((Integer) i[1], (Integer) i[2], BufferedImage.TYPE_INT_RGB);
			Graphics2D g = img.createGraphics();
			g.setColor(new Color((Integer) i[3]));
			g.fillRect(0, 0, img.getWidth(), img.getHeight());
			g.dispose();
			ImageIO.write(img, "png", new File(OUT, i[0] + ".png"));
		}
	}

	// ---------------------------------------------------------------- music (GD.playMusic)
	// one short Standard MIDI File per track the level scripts play (1 is also the options default)
	static final int[][] TUNES = {{60, 64, 67, 72}, {57, 60, 64, 69}, {55, 59, 62, 67}};

	static void music() throws IOException {
		for (int t = 0; t < TUNES.length; t++) {
			ByteArrayOutputStream track = new ByteArrayOutputStream();
			for (int note : TUNES[t]) {
				track.write(new byte[] {0, (byte) 0x90, (byte) note, 100, 96, (byte) 0x80, (byte) note, 0});
			}
			track.write(new byte[] {0, (byte) 0xff, 0x2f, 0});
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			DataOutputStream d = new DataOutputStream(b);
			d.writeBytes("MThd");
			d.writeInt(6);
			d.writeShort(0);
			d.writeShort(1);
			d.writeShort(96);
			d.writeBytes("MTrk");
			d.writeInt(track.size());
			d.write(track.toByteArray());
			write("midi/" + (t + 1) + ".mid", b.toByteArray());
		}
	}

	// ---------------------------------------------------------------- /actor.bin (GAnimation.loadAnimation)
	// Boxes are x, y, w, h from the foot point (y up is negative). Unflipped, the player faces right
	// and every other actor faces left, as setFlipX and the AI read m_flag[0].
	static final int[] STAND = {15, 0, 0, 0, 0};
	static final int[] KEEP = {0};

	static int[] mech(int vx, int vy, int ax, int ay) {
		return new int[] {15, vx, vy, ax, ay};
	}

	/** Mech bits 2 and 8: vertical speed 0 and gravity, horizontal speed kept. */
	static final int[] FALL = {10, 0, 0, 0, 0x80};

	static class Anim {
		final int image;
		final List<int[]> modules = new ArrayList<>();
		final List<int[][]> frames = new ArrayList<>();
		final List<Object[]> actions = new ArrayList<>();

		Anim(int image) {
			this.image = image;
		}

		Anim module(int x, int y, int w, int h) {
			modules.add(new int[] {x, y, w, h});
			return this;
		}

		/** One sprite: module at dx, dy; col and att boxes or null. */
		Anim frame(int module, int dx, int dy, int[] col, int[] att) {
			frames.add(new int[][] {{module, dx, dy}, col, att});
			return this;
		}

		/** An action of the given frames, each shown dur ticks, with its mech model. */
		Anim action(int[] frameIds, int dur, int[] mech) {
			actions.add(new Object[] {frameIds, dur, mech});
			return this;
		}

		void write(DataOutputStream d) throws IOException {
			d.writeByte(image);
			d.writeShort(modules.size());
			for (int[] m : modules) {
				for (int v : m) {
					d.writeShort(v);
				}
			}
			d.writeShort(frames.size());
			for (int[][] f : frames) {
				d.writeByte(1);
				d.writeByte((f[1] != null ? 1 : 0) | (f[2] != null ? 2 : 0));
				d.write(new byte[] {(byte) f[0][0], 0, (byte) f[0][1], (byte) f[0][2]});
				for (int b = 1; b <= 2; b++) {
					if (f[b] != null) {
						for (int v : f[b]) {
							d.writeByte(v);
						}
					}
				}
			}
			d.writeShort(actions.size());
			for (Object[] a : actions) {
				int[] ids = (int[]) a[0];
				d.writeByte(ids.length);
				for (int id : ids) {
					d.writeByte(id);
					d.writeByte((Integer) a[1]);
				}
				int[] mech = (int[]) a[2];
				d.writeByte(mech[0]);
				for (int bit = 0; bit < 4; bit++) {
					if ((mech[0] & (1 << bit)) != 0) {
						d.writeShort(mech[1 + bit]);
					}
				}
			}
		}
	}

	static int[] f(int... ids) {
		return ids;
	}

	static int[] box(int x, int y, int w, int h) {
		return new int[] {x, y, w, h};
	}

	/** Walk, lane changes, jumps and falls shared by the three bots (actions 0 to 10 of bot1/bot3). */
	static void botMoves(Anim a, int walk, boolean landings) {
		a.action(f(0), 4, STAND)                       // stand
			.action(f(0, 0), 3, mech(walk, 0, 0, 0))     // walk
			.action(f(0), 2, mech(0, -0x200, 0, 0))      // lane up
			.action(f(0), 2, mech(0, 0x200, 0, 0))       // lane down
			.action(f(0), 3, STAND)                      // drop to the lower lane
			.action(f(0), 3, mech(-0x200, -0x600, 0, 0x80)) // jump forward
			.action(f(0), 3, mech(0, -0x700, 0, 0x80))   // jump high
			.action(f(0), 3, mech(0, -0x500, 0, 0x80))   // jump low
			.action(f(0), 3, mech(0, -0x300, 0, 0x80));  // hop before a drop
		if (landings) {
			a.action(f(0), 3, KEEP).action(f(0), 3, FALL); // landings forward / vertical
		}
	}

	static byte[] actors() throws IOException {
		List<Anim> all = new ArrayList<>();
		int[] body = box(-8, -32, 16, 32);

		// 0 player (player.png), actions 0..25
		Anim p = new Anim(0).module(0, 0, 20, 32)
			.frame(0, -10, -32, body, null)
			.frame(0, -10, -32, body, box(6, -26, 18, 14))   // hands
			.frame(0, -10, -32, body, box(4, -30, 20, 24))   // jump attack
			.frame(0, -10, -32, body, box(-4, -14, 24, 18))  // vertical attack
			.frame(0, -10, -32, body, box(4, -20, 12, 12));  // bite
		p.action(f(0), 4, STAND).action(f(0, 0), 2, mech(0x200, 0, 0, 0))
			.action(f(0), 2, mech(0, -0x200, 0, 0)).action(f(0), 2, mech(0, 0x200, 0, 0))
			.action(f(0), 3, STAND)
			.action(f(0), 2, STAND).action(f(0), 2, STAND).action(f(0), 2, STAND)
			.action(f(0), 3, mech(0x180, -0x600, 0, 0x80)).action(f(0), 3, mech(0, -0x700, 0, 0x80))
			.action(f(0), 3, mech(0, -0x500, 0, 0x80)).action(f(0), 3, mech(0, -0x300, 0, 0x80))
			.action(f(2), 3, mech(0x300, -0x500, 0, 0x80))
			.action(f(0), 3, KEEP).action(f(0), 3, FALL)
			.action(f(0), 2, STAND).action(f(1), 3, STAND).action(f(1), 3, STAND)
			.action(f(3), 3, KEEP)
			.action(f(0), 2, STAND).action(f(0), 3, mech(0x200, -0x400, 0, 0x80)).action(f(0), 3, KEEP)
			.action(f(4, 4), 3, STAND)
			.action(f(0), 3, STAND).action(f(0, 0, 0), 4, STAND).action(f(0), 4, STAND);
		all.add(p);

		// 1 roadblocks (map2.png): low ones 20 px high, high ones 32 px; the attack box top is the
		// surface fall() lands on, one pixel above the collision box so standing on it does not block.
		int[] low = box(-12, -10, 24, 20), high = box(-12, -22, 24, 32);
		Anim r = new Anim(1).module(0, 0, 24, 20).module(24, 0, 24, 32)
			.frame(0, -12, -10, low, box(-12, -11, 24, 21))
			.frame(1, -12, -22, high, box(-12, -23, 24, 33))
			.frame(0, -12, -10, low, low)      // low, rising
			.frame(0, -12, -10, low, null)     // low, falling
			.frame(1, -12, -22, high, high)    // high, rising
			.frame(1, -12, -22, high, null)    // high, falling
			.frame(0, -12, -10, null, null);   // vanishing
		int[] standingFrames = {0, 1, 1, 0, 1, 0}; // barrel1, barrel2, box1a, box1b, box2, tyre: low 0, high 1
		for (int k : standingFrames) {
			r.action(f(k), 8, STAND);
		}
		int[] fly = mech(-0x300, -0x600, 0, 0x80);
		r.action(f(2), 3, fly).action(f(3), 3, KEEP).action(f(4), 3, fly).action(f(5), 3, KEEP)
			.action(f(4), 3, fly).action(f(5), 3, KEEP).action(f(2), 3, fly).action(f(3), 3, KEEP);
		for (int i = 0; i < 4; i++) {
			r.action(f(6, 6), 3, STAND);
		}
		all.add(r);

		int[] bot = box(-8, -28, 16, 28);
		// 2 bot1 (enemy1.png), actions 0..12: fires pins
		Anim b1 = new Anim(2).module(0, 0, 20, 28).frame(0, -10, -28, bot, null);
		botMoves(b1, -0x100, true);
		b1.action(f(0, 0), 4, STAND).action(f(0), 6, STAND);
		all.add(b1);

		// 3 bot2 (enemy2.png), actions 0..20: kicks
		Anim b2 = new Anim(3).module(0, 0, 20, 28).frame(0, -10, -28, bot, null)
			.frame(0, -10, -28, bot, box(-22, -24, 16, 14));
		botMoves(b2, -0x180, false);
		b2.action(f(1), 3, mech(-0x300, -0x500, 0, 0x80))       // jump kick
			.action(f(0), 3, KEEP).action(f(0), 3, FALL)       // landings
			.action(f(1), 2, KEEP).action(f(1), 2, KEEP).action(f(1), 3, KEEP) // kicks 1..3
			.action(f(0), 3, FALL)                             // landing
			.action(f(1, 1), 3, STAND)                         // attack
			.action(f(0, 0), 4, STAND).action(f(0), 6, STAND)  // dead, daze
			.action(f(0), 4, STAND).action(f(0), 4, STAND);    // beaten, bitten
		all.add(b2);

		// 4 bot3 (enemy3.png), actions 0..15: fires bullets
		Anim b3 = new Anim(4).module(0, 0, 20, 28).frame(0, -10, -28, bot, null);
		botMoves(b3, -0x100, true);
		b3.action(f(0, 0), 4, STAND).action(f(0), 6, STAND).action(f(0, 0), 4, STAND)
			.action(f(0), 4, STAND).action(f(0), 4, STAND);
		all.add(b3);

		// 5 tank (enemy4.png), actions 0..11, standing on tile row 3 (y 52): its laser frames reach
		// lane 1 (y 108) in actions 6..8 and lane 2 (y 124) in 9..11, left, centre and right.
		int[] tank = box(-24, -24, 48, 24);
		Anim t = new Anim(5).module(0, 0, 48, 24).frame(0, -24, -24, tank, null);
		int[] laserX = {-31, -3, 24};
		for (int lane = 0; lane < 2; lane++) {
			for (int x : laserX) {
				t.frame(0, -24, -24, tank, box(x, 44 + lane * 16, 12, 20));
			}
		}
		for (int i = 0; i < 3; i++) {
			t.action(f(0), 6, STAND);
		}
		for (int i = 0; i < 3; i++) {
			t.action(f(0), 4, STAND);
		}
		for (int i = 1; i <= 6; i++) {
			t.action(f(i, i), 4, STAND);
		}
		all.add(t);

		// 6 bomb turret (enemy5.png), actions 0..6
		Anim bomb = new Anim(6).module(0, 0, 24, 24).frame(0, -12, -24, box(-12, -24, 24, 24), null);
		bomb.action(f(0), 6, STAND).action(f(0, 0), 3, STAND).action(f(0), 6, STAND)
			.action(f(0, 0), 3, STAND).action(f(0, 0), 3, STAND).action(f(0), 8, STAND)
			.action(f(0), 8, STAND);
		all.add(bomb);

		// 7 boss (boss.png), actions 0..18: three variants of stand, quick walk, walk, fire up,
		// fire down and daze, then hurt
		Anim boss = new Anim(7).module(0, 0, 40, 48).frame(0, -20, -48, box(-20, -48, 40, 48), null);
		int[][] bossGroups = {{6}, {2, 2}, {3, 3}, {4, 4}, {4, 4}, {6, 6}};
		int[][] bossMech = {STAND, mech(-0x400, 0, 0, 0), mech(-0x180, 0, 0, 0), STAND, STAND, STAND};
		for (int g = 0; g < 6; g++) {
			for (int v = 0; v < 3; v++) {
				boss.action(new int[bossGroups[g].length], bossGroups[g][0], bossMech[g]);
			}
		}
		boss.action(f(0, 0), 4, STAND);
		all.add(boss);

		// 8 bullets (bullets.png), actions 0..11, each with its slow twin: pin, bullet, sky bomb,
		// missile, steel ball up (no attack box, so it leaves the turret unhurt) and down
		Anim bl = new Anim(8).module(0, 0, 8, 4).module(8, 0, 8, 8)
			.frame(0, -4, -2, box(-4, -2, 8, 4), box(-4, -2, 8, 4))
			.frame(1, -4, -8, box(-4, -8, 8, 8), box(-4, -8, 8, 8))
			.frame(1, -4, -8, box(-4, -8, 8, 8), null);
		int[][] shots = {{0}, mech(-0x400, 0, 0, 0), {0}, mech(-0x500, 0, 0, 0), {1}, mech(0, 0x300, 0, 0),
			{0}, mech(-0x400, 0, 0, 0), {2}, mech(0, -0x800, 0, 0), {1}, mech(0, 0x200, 0, 0x40)};
		for (int s = 0; s < shots.length; s += 2) {
			bl.action(shots[s], 4, shots[s + 1]).action(shots[s], 4, shots[s + 1]);
		}
		all.add(bl);

		// 9 blast (effect.png), actions 0..2
		Anim blast = new Anim(9).module(0, 0, 24, 24).frame(0, -12, -12, null, null);
		for (int i = 0; i < 3; i++) {
			blast.action(f(0, 0), 2, STAND);
		}
		all.add(blast);

		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(b);
		d.writeShort(all.size());
		for (Anim a : all) {
			a.write(d);
		}
		return b.toByteArray();
	}

	// ---------------------------------------------------------------- /offset.bin, /map.bin (GE.LoadMap)
	static final int COLS = 36;
	// per map: the wall column (ground tile on row 4 over blocking tile 2 on row 5), the
	// decoration columns on row 3, and the roadblocks {action, row, column}: row 5 is layer 0,
	// rows 6 and 7 are lanes 1 and 2
	static final int[] WALL = {18, 26, 15};
	static final int[][] DECOR = {{5, 22}, {4, 12, 30}, {7, 28}};
	static final int[][][] BLOCKS = {
		{{1, 6, 8}, {0, 6, 20}, {3, 6, 28}, {0, 7, 12}, {5, 7, 24}, {4, 5, 14}},
		{{2, 6, 10}, {5, 6, 22}, {0, 7, 16}, {1, 7, 27}, {0, 5, 8}},
		{{0, 6, 12}, {1, 6, 24}, {3, 7, 18}, {5, 5, 20}},
	};

	static void maps() throws IOException {
		ByteArrayOutputStream map = new ByteArrayOutputStream();
		ByteArrayOutputStream offsets = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(offsets);
		o.writeShort(BLOCKS.length);
		for (int m = 0; m < BLOCKS.length; m++) {
			o.writeShort(map.size());
			byte[][] tiles = new byte[6][COLS];
			for (int c = 0; c < COLS; c++) {
				tiles[5][c] = 1;
			}
			tiles[4][WALL[m]] = 1;
			tiles[5][WALL[m]] = 2;
			for (int c : DECOR[m]) {
				tiles[3][c] = 5;
			}
			map.write(6);
			map.write(COLS);
			for (byte[] row : tiles) {
				map.write(row);
			}
			map.write(BLOCKS[m].length);
			for (int[] blk : BLOCKS[m]) {
				map.write(new byte[] {4, 1, (byte) blk[0], (byte) blk[1], (byte) blk[2]});
			}
		}
		write("offset.bin", offsets.toByteArray());
		write("map.bin", map.toByteArray());
	}

	// ---------------------------------------------------------------- /script.bin (GScript)
	static final int T_IDENTIFER = 10, T_INTEGER = 11, T_STRING = 14, O_LE = 14;

	/** A plain instruction: id and integer or string parameters. */
	static byte[] cmd(int id, Object... params) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(b);
		d.writeShort(id);
		d.writeByte(params.length);
		for (Object p : params) {
			if (p instanceof String) {
				d.writeByte(T_STRING);
				d.writeUTF((String) p);
			} else {
				d.writeByte(T_INTEGER);
				d.writeShort((Integer) p);
			}
		}
		return b.toByteArray();
	}

	/** IF variable var <= value, else skip the next skip instructions. */
	static byte[] ifLe(int var, int value, int skip) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(b);
		d.writeShort(-1);
		d.writeByte(1);
		d.writeByte(T_IDENTIFER);
		d.writeShort(var);
		d.writeByte(O_LE);
		d.writeByte(T_INTEGER);
		d.writeShort(value);
		d.writeShort(skip);
		return b.toByteArray();
	}

	static final int SET = 10, SCENE = 21, LOAD_MAP = 29, MISSILE = 60, TRIGGER = 61, RETURN = -3,
		REVERT = 66, MESSAGE = 70, WIN = 79, FADE_IN = 81, FADE_OUT = 82, MUSIC = 83, STOP_MUSIC = 84,
		PLAYER_POS = 102, ADD_PLAYER = 110, ENEMY = 175;
	static final int END_CHECK = 1;

	/** A level's start script: it sets up the whole level, since Continue reruns it. */
	static byte[][] level(int level, String intro, byte[]... enemies) throws IOException {
		List<byte[]> s = new ArrayList<>();
		s.add(cmd(SET, 1, level));
		s.add(cmd(LOAD_MAP, level));
		s.add(cmd(ADD_PLAYER));
		s.add(cmd(PLAYER_POS, 1, 2));
		s.add(cmd(MUSIC, level + 1, -1));
		for (byte[] e : enemies) {
			s.add(e);
		}
		// trigger over the last three columns, all rows: runs the end check
		s.add(cmd(TRIGGER, 0, 0, COLS - 3, 7, 3, END_CHECK));
		s.add(cmd(FADE_IN, 10));
		s.add(cmd(MESSAGE, 3, intro));
		return s.toArray(new byte[0][]);
	}

	/** AddEnemy: script type (GEnemy id - 1), action, lane (tile row for the tank), column, dir. */
	static byte[] enemy(int type, int action, int lane, int col) throws IOException {
		return cmd(ENEMY, type, action, lane, col, 1);
	}

	static byte[] scripts() throws IOException {
		byte[][][] scripts = {
			// 0: level 0, bot1 and bot2
			level(0, "第一关：冲过街道，消灭拦路的机器人！",
				enemy(1, 0, 2, 30), enemy(2, 0, 1, 26)),
			// 1: end check of every level, run by its trigger
			{ifLe(0, 0, 3), cmd(FADE_OUT, 10), cmd(WIN), cmd(RETURN),
				cmd(MESSAGE, 1, "还有敌人没有消灭！"), cmd(REVERT)},
			// 2: level 1, bot2, bot3, tank (tile row 3) and bomb turret
			level(1, "第二关：小心坦克的激光和炸弹！",
				enemy(2, 0, 1, 14), enemy(3, 0, 2, 22), enemy(4, 0, 3, 19), enemy(5, 0, 1, 30)),
			// 3: level 2, the boss, missiles from the sky and a bot; past LoadMap, variable 1 names
			// the ending, which state 17 runs when the pass wraps the level counter back to 0
			level(2, "最后一关：打败首领！",
				enemy(6, 1, 2, 9), cmd(MISSILE, 1, 16), cmd(MISSILE, 2, 22), enemy(3, 0, 1, 28), cmd(SET, 1, 4)),
			// 4: the ending
			{cmd(MESSAGE, 2, "恭喜通关！&感谢游玩。"), cmd(STOP_MUSIC), cmd(SCENE, 2)},
		};
		// variables: 0 enemy count, 1 level, 2 level-1 script, 3 level-2 script, 4 free
		byte[] variables = {0, 0, 2, 3, 0};

		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(b);
		d.writeShort(variables.length);
		d.write(variables);
		d.writeShort(scripts.length);
		List<byte[]> bodies = new ArrayList<>();
		for (byte[][] s : scripts) {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			new DataOutputStream(body).writeShort(s.length);
			for (byte[] ins : s) {
				body.write(ins);
			}
			bodies.add(body.toByteArray());
		}
		// each offset counts from just past its own table entry
		int pos = 2 * scripts.length;
		for (int i = 0; i < scripts.length; i++) {
			d.writeShort(pos - 2 * (i + 1));
			pos += bodies.get(i).length;
		}
		for (byte[] body : bodies) {
			d.write(body);
		}
		return b.toByteArray();
	}

	static void write(String name, byte[] data) throws IOException {
		try (FileOutputStream out = new FileOutputStream(new File(OUT, name))) {
			out.write(data);
		}
	}
}
