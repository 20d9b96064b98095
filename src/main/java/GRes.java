/**
 * Holds the game's shared constants: screen and view geometry, image ids, menu and pause entries,
 * key indices and key codes, actor ids with their state values, AI actions, RGB colours, draw
 * anchors, and the state and sub-state values of the game's screens. The class has no methods and
 * no instance state, and every member is a public static final with a literal value. Many groups
 * restart at 0, so a value only makes sense together with the group it was taken from, such as a
 * state with its actor id or a SHOW_ value with its STATE_.
 */
public class GRes {
  public static final int TIME_RATE = 80;

  //imgae
  //transform
  public static final byte TRANS_NONE = 0;
  /**
   * Transform values 0 to 7 cover every pairing of mirrored or not with a rotation of 0, 90, 180
   * or 270 degrees, one value for each of the eight pairs.
   */
  public static final byte TRANS_MIRROR_ROT180 = 1;
  public static final byte TRANS_MIRROR = 2;
  public static final byte TRANS_ROT180 = 3;
  public static final byte TRANS_MIRROR_ROT270 = 4;
  public static final byte TRANS_ROT90 = 5;
  public static final byte TRANS_ROT270 = 6;
  public static final byte TRANS_MIRROR_ROT90 = 7;

  //screen
  public static final short SCREEN_WIDTH = 176;
  public static final short SCREEN_HEIGHT = 208;
  //map size:tile num
  public static final short MAP_WIDTH = 12;
  /**
   * The map is 12 by 6 tiles of TILE_SIZE 16, so it is 192 by 96 pixels: wider than the 176-pixel
   * view and shorter than its 128-pixel height.
   */
  public static final short MAP_HEIGHT = 6;
  //viewsize
  public static final short VS_X = 0;
  /**
   * The view starts 32 pixels down and spans 128 rows, so it ends at y 160 on the 208-pixel
   * screen. That leaves 32 rows above it and 48 below, and it covers the full screen width from x
   * 0.
   */
  public static final short VS_Y = 32;
  public static final short VS_WIDTH = 176;
  public static final short VS_HEIGHT = 128;

  /**
   * Image ids do not follow name order: PNG_MAP0 is 3 while PNG_MAP1 is 1, and PNG_PLAYER at 29
   * sits among the later ids.
   */
  public static final byte PNG_MAP1 = 1;
  public static final byte PNG_MAP2 = 2;
  public static final byte PNG_MAP0 = 3;
  public static final byte PNG_MAP3 = 4;
  public static final byte PNG_MAP4 = 5;

  public static final byte PNG_PLAYER = 29;

  public static final byte PNG_ENEMY1 = 6;
  public static final byte PNG_ENEMY2 = 7;
  public static final byte PNG_ENEMY3 = 8;
  public static final byte PNG_ENEMY4 = 9;
  public static final byte PNG_ENEMY5 = 10;

  public static final byte PNG_BOSS = 11;

  public static final byte PNG_EFFECT = 12;
  public static final byte PNG_BULLETS = 13;

  public static final byte PNG_MISC = 15;

  public static final byte PNG_FRAME0 = 16;
  public static final byte PNG_FRAME1 = 17;

  public static final byte PNG_TITLE0 = 18;
  public static final byte PNG_TITLE1 = 19;
  public static final byte PNG_TITLE2 = 20;
  public static final byte PNG_ICON = 21;

  public static final byte PNG_CMCC = 25;
  public static final byte PNG_MBOX = 26;
  public static final byte PNG_SPLG = 27;
  public static final byte PNG_SFLG = 28;

  public static final byte PNG_WIN1 = 30;
  public static final byte PNG_WIN2 = 31;
  public static final byte PNG_PASS = 32;
  public static final byte PNG_LOST = 33;
  public static final byte PNG_BUTTON = 34;

  /**
   * IMAGE_NUM is one more than the largest id, PNG_BUTTON 34, so a table of IMAGE_NUM entries
   * indexed by id has a slot for every id. Ids 0, 14 and 22 to 24 have no name here.
   */
  public static final byte IMAGE_NUM = 35;

  //menu
  public static final byte MENU_START = 0;
  public static final byte MENU_CONTI = 1;
  public static final byte MENU_HELP = 2;
  public static final byte MENU_OPT = 3;
  public static final byte MENU_ABOUT = 4;
  public static final byte MENU_QUIT = 5;
  /**
   * MENU_NUM is a count, one past the last entry: MENU_START 0 through MENU_QUIT 5 gives 6.
   */
  public static final byte MENU_NUM = 6;

  public static final byte PAUSE_RESUME = 0;
  public static final byte PAUSE_HELP = 1;
  public static final byte PAUSE_OPTION = 2;
  public static final byte PAUSE_RETURN = 3;
  public static final byte PAUSE_SAVE = 4;
  public static final byte PAUSE_QUIT = 5;
  /**
   * PAUSE_NUM counts the pause entries the same way: PAUSE_RESUME 0 through PAUSE_QUIT 5 gives 6.
   */
  public static final byte PAUSE_NUM = 6;

  //key
  public static final byte Up_Instant = -1;
  /**
   * Key phases put both up phases before both down phases. A phase above 0 therefore means the key
   * is down, and 0 or below means it is up.
   */
  public static final byte Up_Continuous = 0;
  public static final byte Dn_Instant = 1;
  public static final byte Dn_Continuous = 2;
  public static final byte KEY_NONE = -1;
  public static final byte KEY_0 = 0;
  /**
   * Each direction index equals the digit in its place on a 3 by 3 keypad, running from 1 at
   * top-left to 9 at bottom-right, with 5 in the centre as attack. KEY_0 is 0, and star, pound and
   * the two soft keys follow at 10 to 13.
   */
  public static final byte KEY_UL = 1;
  public static final byte KEY_U = 2;
  public static final byte KEY_UR = 3;
  public static final byte KEY_L = 4;
  public static final byte KEY_ATTACK = 5;
  public static final byte KEY_R = 6;
  public static final byte KEY_DL = 7;
  public static final byte KEY_D = 8;
  public static final byte KEY_DR = 9;
  public static final byte KEY_STAR = 10;
  public static final byte KEY_POUND = 11;
  public static final byte KEY_SOFT1 = 12;
  public static final byte KEY_SOFT2 = 13;
  /**
   * KEY_NUM 14 is the count of indices 0 to 13, and KEY_NONE -1 lies outside that range.
   */
  public static final byte KEY_NUM = 14;
//   /** The key code of the UP arrow key. */
  public static final int KEY_UP_ARROW = 1;
//   /** The key code of the down arrow key. */
  public static final int KEY_DOWN_ARROW = 6;
//   /** The key code of the left arrow key. */
  public static final int KEY_LEFT_ARROW = 2;
//   /** The key code of the right arrow key. */
  public static final int KEY_RIGHT_ARROW = 5;
  /**
   * These int codes are a separate set from the byte KEY_ indices above, and the two overlap.
   * KEY_UP_ARROW and KEY_UL are both 1, and KEY_RIGHT_ARROW and KEY_ATTACK are both 5, so a value
   * must be read with the set it came from.
   */
  public static final int KEY_SOFTKEY1 = 22;
  public static final int KEY_SOFTKEY2 = 21;
  public static final int KEY_SOFTKEY3 = 20;



  //Actor id
  public static final byte ID_PLAYER = 0;
  //state
  public static final byte PLAYER_STAND = 0; //站立
  /**
   * Player states run from 0 to 25 with no gaps. Each jump has separate values for getting ready,
   * moving through the air and landing; for a forward jump these are PLAYER_JUMP_READY_FORWARD 5,
   * PLAYER_JUMP_FORWARD 8 and PLAYER_FALL_FORWARD 13.
   */
  public static final byte PLAYER_WALK = 1; //步行
  public static final byte PLAYER_WALK_UP = 2; //向上走
  public static final byte PLAYER_WALK_DOWN = 3; //向下走
  public static final byte PLAYER_WALK_DOWN_FALL = 4; //向下走(落水)
  public static final byte PLAYER_JUMP_READY_FORWARD = 5; //跳跃准备(向前)
  public static final byte PLAYER_JUMP_READY_HIGH = 6; //跳跃准备(定点高)
  public static final byte PLAYER_JUMP_READY_LOW = 7; //跳跃准备(定点低)
  public static final byte PLAYER_JUMP_FORWARD = 8; //跳跃中(向前)
  public static final byte PLAYER_JUMP_VETICAL_HIGH = 9; //跳跃中(定点高)
  public static final byte PLAYER_JUMP_VETICAL_LOW = 10; //跳跃中(定点低)
  public static final byte PLAYER_JUMP_VETICAL_DOWN = 11; //跳跃中(水中掉下)
  public static final byte PLAYER_JUMP_ATT = 12; //跳跃攻击(向前)
  public static final byte PLAYER_FALL_FORWARD = 13; //跳跃落地(向前)
  public static final byte PLAYER_FALL_VERTICAL = 14; //跳跃落地(定点)
  public static final byte PLAYER_ATT_READY = 15; //攻击准备
  public static final byte PLAYER_ATT_LEFTHAND = 16; //左手攻击
  public static final byte PLAYER_ATT_RIGHTHAND = 17; //右手攻击
  public static final byte PLAYER_ATT_VERTICAL = 18; //攻击(定点)
  public static final byte PLAYER_ATT_BITE_READY = 19; //攻击准备(咬)
  public static final byte PLAYER_ATT_BITE_JUMP = 20; //攻击(咬)往上跳
  public static final byte PLAYER_ATT_BITE_FALL = 21; //攻击(咬)落下
  public static final byte PLAYER_ATT_BITE = 22; //攻击(咬)
  public static final byte PLAYER_BE_ATT = 23; //被攻击
  public static final byte PLAYER_DEAD = 24; //死亡
  public static final byte PLAYER_FAINT = 25; //晕倒

  /**
   * The ID_ values 0 to 9 name actor kinds. Each kind's states restart at 0, so state 0 is
   * PLAYER_STAND under ID_PLAYER but ROADBLOCK_BARREL1 under ID_ROADBLOCK.
   */
  public static final byte ID_ROADBLOCK = 1;
  //state
  public static final byte ROADBLOCK_BARREL1 = 0; //桶1
  public static final byte ROADBLOCK_BARREL2 = 1; //桶2
  public static final byte ROADBLOCK_BOX1A = 2; //盒1A
  public static final byte ROADBLOCK_BOX1B = 3; //盒1B
  public static final byte ROADBLOCK_BOX2 = 4; //盒2
  public static final byte ROADBLOCK_TYRE = 5; //轮胎
  /**
   * Only BARREL1, BARREL2, BOX1A and TYRE have fly-up, fly-down and disappear states. BOX1B and
   * BOX2 exist only as the still states 3 and 4.
   */
  public static final byte ROADBLOCK_BARREL1_FLY_UP = 6; //桶1(向上飞)
  public static final byte ROADBLOCK_BARREL1_FLY_DOWN = 7; //桶1(向下飞)
  public static final byte ROADBLOCK_BARREL2_FLY_UP = 8; //桶2(向上飞)
  public static final byte ROADBLOCK_BARREL2_FLY_DOWN = 9; //桶2(向下飞)
  public static final byte ROADBLOCK_BOX1A_FLY_UP = 10; //盒1(向上飞)
  public static final byte ROADBLOCK_BOX1A_FLY_DOWN = 11; //盒1(向下飞)
  public static final byte ROADBLOCK_TYRE_FLY_UP = 12; //轮胎(向上飞)
  public static final byte ROADBLOCK_TYRE_FLY_DOWN = 13; //轮胎(向下飞)
  public static final byte ROADBLOCK_BARREL1_DIS = 14; //桶1(消失)
  public static final byte ROADBLOCK_BARREL2_DIS = 15; //桶2(消失)
  public static final byte ROADBLOCK_BOX1A_DIS = 16; //盒1(消失)
  public static final byte ROADBLOCK_TYRE_DIS = 17; //轮胎(消失)

  /**
   * Enemies 1 to 3 share the player's first five states (stand, walk, walk up, walk down and
   * walk-down-fall) at 0 to 4. From 5 on the numbers differ, for example ENEMY1_JUMP_FORWARD is 5
   * while PLAYER_JUMP_FORWARD is 8.
   */
  public static final byte ID_ENEMY1 = 2;
  //state
  public static final byte ENEMY1_STAND = 0; //站立
  public static final byte ENEMY1_WALK = 1; //步行
  public static final byte ENEMY1_WALK_UP = 2; //向上走
  public static final byte ENEMY1_WALK_DOWN = 3; //向下走
  public static final byte ENEMY1_WALK_DOWN_FALL = 4; //向下走(落水)
  public static final byte ENEMY1_JUMP_FORWARD = 5; //跳跃中(向前)
  public static final byte ENEMY1_JUMP_VETICAL_HIGH = 6; //跳跃中(定点高)
  public static final byte ENEMY1_JUMP_VETICAL_LOW = 7; //跳跃中(定点低)
  public static final byte ENEMY1_JUMP_VETICAL_DOWN = 8; //跳跃中(水中掉下)
  public static final byte ENEMY1_FALL_FORWARD = 9; //跳跃落地(向前)
  public static final byte ENEMY1_FALL_VERTICAL = 10; //跳跃落地(定点)
  public static final byte ENEMY1_FIRE = 11; //射击
  public static final byte ENEMY1_FIRE_DAZE = 12; //射击后硬直

  public static final byte ID_ENEMY2 = 3;
  //state
  public static final byte ENEMY2_STAND = 0; //站立
  public static final byte ENEMY2_WALK = 1; //步行
  public static final byte ENEMY2_WALK_UP = 2; //向上走
  public static final byte ENEMY2_WALK_DOWN = 3; //向下走
  public static final byte ENEMY2_WALK_DOWN_FALL = 4; //向下走(落水)
  public static final byte ENEMY2_JUMP_FORWARD = 5; //跳跃中(向前)
  public static final byte ENEMY2_JUMP_VETICAL_HIGH = 6; //跳跃中(定点高)
  public static final byte ENEMY2_JUMP_VETICAL_LOW = 7; //跳跃中(定点低)
  public static final byte ENEMY2_JUMP_VETICAL_DOWN = 8; //跳跃中(水中掉下)
  public static final byte ENEMY2_JUMP_KICK = 9; //跳踢
  public static final byte ENEMY2_FALL_FORWARD = 10; //跳跃落地(向前)
  public static final byte ENEMY2_FALL_VERTICAL = 11; //跳跃落地(定点)
  public static final byte ENEMY2_KICK1 = 12; //踢1
  public static final byte ENEMY2_KICK2 = 13; //踢2
  public static final byte ENEMY2_KICK3 = 14; //踢3
  public static final byte ENEMY2_LANDING = 15; //着地
  public static final byte ENEMY2_ATT = 16; //攻击
  public static final byte ENEMY2_DEAD = 17; //死亡
  public static final byte ENEMY2_DAZE = 18; //硬直
  public static final byte ENEMY2_BE_BEAT = 19; //被攻击
  public static final byte ENEMY2_BE_BITE = 20; //被咬

  public static final byte ID_ENEMY3 = 4;
  //state
  public static final byte ENEMY3_STAND = 0; //站立
  public static final byte ENEMY3_WALK = 1; //步行
  public static final byte ENEMY3_WALK_UP = 2; //向上走
  public static final byte ENEMY3_WALK_DOWN = 3; //向下走
  public static final byte ENEMY3_WALK_DOWN_FALL = 4; //向下走(落水)
  public static final byte ENEMY3_JUMP_FORWARD = 5; //向前跳跃
  public static final byte ENEMY3_JUMP_VETICAL_HIGH = 6; //定点跳跃(高)
  public static final byte ENEMY3_JUMP_VETICAL_LOW = 7; //定点跳跃(低)
  public static final byte ENEMY3_JUMP_VETICAL_DOWN = 8; //定点掉地
  public static final byte ENEMY3_FALL_FORWARD = 9; //跳跃落地(向前)
  public static final byte ENEMY3_FALL_VERTICAL = 10; //跳跃落地(定点)
  public static final byte ENEMY3_FIRE = 11; //开火
  public static final byte ENEMY3_FIRE_DAZE = 12; //开火后硬直
  public static final byte ENEMY3_DEAD = 13; //死亡
  public static final byte ENEMY3_BE_BEAT = 14; //被攻击
  public static final byte ENEMY3_BE_BITE = 15; //被啃

  public static final byte ID_ENEMY4 = 5;
  //state
  public static final byte ENEMY4_STOP_LEFT = 0; //停止(左)
  /**
   * ENEMY4 values come in threes: value / 3 gives the phase (0 stop, 1 ready, 2 attack front 1, 3
   * attack front 2) and value % 3 gives the position (0 left, 1 centre, 2 right). For example,
   * ENEMY4_ATT_LAY2_CENTER 10 gives 10 / 3 = 3 and 10 % 3 = 1.
   */
  public static final byte ENEMY4_STOP_CENTER = 1; //停止(中)
  public static final byte ENEMY4_STOP_RIGHT = 2; //停止(右)
  public static final byte ENEMY4_READY_LEFT = 3; //准备(左)
  public static final byte ENEMY4_READY_CENTER = 4; //准备(中)
  public static final byte ENEMY4_READY_RIGHT = 5; //准备(右)
  public static final byte ENEMY4_ATT_LAY1_LEFT = 6; //进攻(前1左)
  public static final byte ENEMY4_ATT_LAY1_CENTER = 7; //进攻(前1中)
  public static final byte ENEMY4_ATT_LAY1_RIGHT = 8; //进攻(前1右)
  public static final byte ENEMY4_ATT_LAY2_LEFT = 9; //进攻(前2左)
  public static final byte ENEMY4_ATT_LAY2_CENTER = 10; //进攻(前2中)
  public static final byte ENEMY4_ATT_LAY2_RIGHT = 11; //进攻(前2右)

  public static final byte ID_ENEMY5 = 6;
  //state
  public static final byte ENEMY5_CLOSED = 0; //关门
  /**
   * Each door rest state is followed by the move into it: CLOSED 0 then CLOSING 1, and OPENED 2
   * then OPENING 3. FIRE, DAZE and BAD follow at 4 to 6.
   */
  public static final byte ENEMY5_CLOSING = 1; //关门中
  public static final byte ENEMY5_OPENED = 2; //开门
  public static final byte ENEMY5_OPENING = 3; //开门中
  public static final byte ENEMY5_FIRE = 4; //开门中攻击
  public static final byte ENEMY5_DAZE = 5; //硬直
  public static final byte ENEMY5_BAD = 6; //损坏

  public static final byte ID_BOSS = 7;
  //state
  public static final byte BOSS_STAND_NORMAL = 0; //站立
  /**
   * Boss states 0 to 17 come in threes: value / 3 gives the action (stand, quick walk, walk, fire
   * up, fire down, daze) and value % 3 gives the form (0 NORMAL, 1 BAD, 2 MANUAL). For example,
   * BOSS_FIRE_DOWN_BAD 13 gives 13 / 3 = 4 and 13 % 3 = 1.
   */
  public static final byte BOSS_STAND_BAD = 1; //站立(BAD)
  public static final byte BOSS_STAND_MANUAL = 2; //站立(MANUAL)
  public static final byte BOSS_WALK_NORMAL_QUICK = 3; //急速前进
  public static final byte BOSS_WALK_BAD_QUICK = 4; //急速前进(BAD)
  public static final byte BOSS_WALK_MANUAL_QUICK = 5; //急速前进(MANUAL)
  public static final byte BOSS_WALK_NORMAL = 6; //前进
  public static final byte BOSS_WALK_BAD = 7; //前进(BAD)
  public static final byte BOSS_WALK_MANUAL = 8; //前进(MANUAL)
  public static final byte BOSS_FIRE_UP_NORMAL = 9; //向上开火
  public static final byte BOSS_FIRE_UP_BAD = 10; //向上开火(BAD)
  public static final byte BOSS_FIRE_UP_MANUAL = 11; //向上开火(MANUAL)
  public static final byte BOSS_FIRE_DOWN_NORMAL = 12; //向下开火
  public static final byte BOSS_FIRE_DOWN_BAD = 13; //向下开火(BAD)
  public static final byte BOSS_FIRE_DOWN_MANUAL = 14; //向下开火(MANUAL)
  public static final byte BOSS_DAZE_NORMAL = 15; //硬直
  public static final byte BOSS_DAZE_BAD = 16; //硬直(BAD)
  public static final byte BOSS_DAZE_MANUAL = 17; //硬直(MANUAL)
  /**
   * BOSS_BE_HURT 18 comes after the six groups of three and has a single form, so the
   * divide-by-three reading does not apply to it.
   */
  public static final byte BOSS_BE_HURT = 18; //受伤

  public static final byte ID_BULLETS = 8;
  //state
  public static final byte BULLETS_PIN = 0;
  /**
   * Each bullet kind has an even value, and its slow form takes the next odd value. So value & 1
   * is 1 only for slow forms, and value & ~1 gives the normal form, as in BULLETS_MISSILE_SLOW 7 &
   * ~1 = 6.
   */
  public static final byte BULLETS_PIN_SLOW = 1;
  public static final byte BULLETS_BULLET = 2;
  public static final byte BULLETS_BULLET_SLOW = 3;
  public static final byte BULLETS_BOMB = 4;
  public static final byte BULLETS_BOMB_SLOW = 5;
  public static final byte BULLETS_MISSILE = 6;
  public static final byte BULLETS_MISSILE_SLOW = 7;
  public static final byte BULLETS_STEELBALL_UP = 8;
  public static final byte BULLETS_STEELBALL_UP_SLOW = 9;
  public static final byte BULLETS_STEELBALL_DOWN = 10;
  public static final byte BULLETS_STEELBALL_DOWN_SLOW = 11;

  public static final byte ID_BLAST = 9;
  //state
  public static final byte BLAST_BLAST1 = 0;
  public static final byte BLAST_BLAST2 = 1;
  public static final byte BLAST_BLAST3 = 2;

  //ai
  public static final byte AI_NONE = -2;
  /**
   * AI_NONE -2 and AI_STAND -1 lie below the action values, which start at 0. A check for a value
   * below 0 therefore separates them from every action listed here.
   */
  public static final byte AI_STAND = -1;

  public static final byte AI_WALK_FORWARD = 0;
  public static final byte AI_WALK_UP = 1;
  public static final byte AI_WALK_DOWN = 2;
  public static final byte AI_WALK_DOWNFALL = 3;
  public static final byte AI_JUMP_FORWORD = 4;
  public static final byte AI_JUMP_VERTICAL_HIGH = 5;
  public static final byte AI_JUMP_VERTICAL_MID = 6;
  public static final byte AI_JUMP_VERTICAL_LOWUP = 7;
  public static final byte AI_JUMP_VERTICAL_LOWDOWN = 8;
  public static final byte AI_FIRE = 10;
  public static final byte AI_ATTACK = 11;
  public static final byte AI_FALL = 12;
  public static final byte AI_DAZE = 13;
  public static final byte AI_BEHURT = 14;
  public static final byte AI_BOSSQUICK = 15;
  public static final byte AI_BOSS_FIREUP = 16;
  public static final byte AI_BOSS_FIREDOWN = 17;

  //color
  public static final int COLOR_WHITE = 0xffffff;
  /**
   * Colours are 24-bit 0xRRGGBB values with no alpha byte; for example, COLOR_YELLOW 0xffff00 is
   * full red plus full green.
   */
  public static final int COLOR_RED = 0xff0000;
  public static final int COLOR_BLUE = 0x0000ff;
  public static final int COLOR_YELLOW = 0xffff00;
  public static final int COLOR_BLACK = 0;
  public static final int COLOR_BG = 0xb78146;
  public static final int COLOR_TEXTBG = 0x57331c;
  /**
   * COLOR_TEXT holds the same value as COLOR_WHITE but is its own constant, so changing one leaves
   * the other as it is.
   */
  public static final int COLOR_TEXT = 0xffffff;
  public static final int COLOR_CHOICE = 0x525d73;
  public static final int COLOR_INVALID = 0xc5c5c5;
  public static final int COLOR_FRAME = 0x04c0ef;

  //line side
  public static final byte LINE_TOP = 0;
  public static final byte LINE_BOTTOM = 1;
  public static final byte LINE_LEFT = 2;
  public static final byte LINE_RIGHT = 3;

  //script type
  public static final byte SCRIPT_START = 0;
  public static final byte SCRIPT_ITEM = 1;
  public static final byte SCRIPT_NEWGAME = 2;

  //state
  public static final byte STATE_FIRST_SCREEN = -1;
  /**
   * STATE_ values and the SHOW_ sub-states listed under them overlap: STATE_LOGO, SHOW_LOGO_CMCC,
   * SHOW_TITLE_CG1 and SHOW_RUN_NONE are all 0. A SHOW_ value therefore only makes sense under its
   * own STATE_. STATE_FIRST_SCREEN -1 lies below every other state.
   */
  public static final byte STATE_LOGO = 0;
  public static final byte SHOW_LOGO_CMCC = 0;
  public static final byte SHOW_LOGO_MBOX = 1;
  public static final byte SHOW_LOGO_SPLG = 2;
  public static final byte SHOW_LOGO_SFLG = 3;
  public static final byte SHOW_LOGO_SFLOAD = 4;

  public static final byte STATE_TITLE = 1;
  public static final byte SHOW_TITLE_CG1 = 0;
  public static final byte SHOW_TITLE_CG2 = 1;
  public static final byte SHOW_TITLE_CG3 = 2;
  public static final byte SHOW_TITLE_CG4 = 3;

  //mainmenu
  public static final byte STATE_MAINMENU = 2;
  public static final byte SHOW_MAINMENU_NONE = 0;
  public static final byte SHOW_MAINMENU_HELP = 1;
  public static final byte SHOW_MAINMENU_OPTION = 2;
  public static final byte SHOW_MAINMENU_ABOUT = 3;

  public static final byte STATE_RUN = 3;
  public static final byte SHOW_RUN_NONE = 0;
  /**
   * SHOW_RUN values are not continuous. The four messages take 1 to 4, while later views are
   * spread out (10, 15, 20, 25, 30, 31, 35, 40 to 43, 45, 50, 55), so they do not form a dense
   * index. The largest, 55, still fits in a byte.
   */
  public static final byte SHOW_RUN_MSG1 = 1; //信息提示 TEXT
  public static final byte SHOW_RUN_MSG2 = 2; //信息提示 TEXT
  public static final byte SHOW_RUN_MSG3 = 3; //信息提示 TEXT
  public static final byte SHOW_RUN_MSG4 = 4; //信息提示 TEXT
  public static final byte SHOW_RUN_SAY = 5; //对白 TEXT
  public static final byte SHOW_RUN_FADEIN = 10; //淡入
  public static final byte SHOW_RUN_FADEOUT = 15; //淡出
  public static final byte SHOW_RUN_OPENDIALOG = 20; //打开对话框
  public static final byte SHOW_RUN_GETITEM = 25; //获得道具 ITEM
  public static final byte SHOW_RUN_INPUT = 30; //输入对话框
  public static final byte SHOW_RUN_QTE = 31; //QTE
  public static final byte SHOW_RUN_BAG = 35; //打开背包
  public static final byte SHOW_RUN_PIC = 40; //展示图片 PIC
  public static final byte SHOW_RUN_MINIGAME = 41; //小游戏
  public static final byte SHOW_RUN_DEAD = 42; //游戏中死亡
  public static final byte SHOW_RUN_META = 43;
  public static final byte SHOW_RUN_STATEGO = 45;
  public static final byte SHOW_RUN_SAVE = 50; //存档对话框
  public static final byte SHOW_RUN_GAMEOVER = 55; //游戏结束对话框

  //teaching
  public static final byte STATE_TEACHING = 4;
  /**
   * The teaching and submenu sub-states use the same numbers for the same views: none 0, help 1,
   * option 2, save 3.
   */
  public static final byte SHOW_TEACHING_NONE = 0;
  public static final byte SHOW_TEACHING_HELP = 1;
  public static final byte SHOW_TEACHING_OPTION = 2;
  public static final byte SHOW_TEACHING_SAVE = 3;

  //submenu
  public static final byte STATE_SUBMENU = 5;
  public static final byte SHOW_SUBMENU_NONE = 0;
  public static final byte SHOW_SUBMENU_HELP = 1;
  public static final byte SHOW_SUBMENU_OPTION = 2;
  public static final byte SHOW_SUBMENU_SAVE = 3;

  /**
   * The end, level and other states 10 to 21 sit apart from the screen states 0 to 5, and values
   * such as 6 to 9 have no state name here.
   */
  public static final byte STATE_GAME_OVER = 10; //游戏结束
  public static final byte STATE_GAME_PASS = 11; //通关

  public static final byte STATE_START_LEVEL = 15; //关卡开始
  public static final byte STATE_END_LEVEL = 16; //关卡结束
  public static final byte STATE_NEXT_LEVEL = 17; //下一关

  public static final byte STATE_PHONE = 20;
  public static final byte STATE_TEST = 21;

  //choice
  public static final byte CHOICE_NONE = -2;
  /**
   * CHOICE_NONE -2 and CHOICE_SHOWMENU -1 are negative, which keeps them apart from the choices 0
   * to 3; CHOICE_GETITEM follows at 4.
   */
  public static final byte CHOICE_SHOWMENU = -1;
  public static final byte CHOICE_RESEARCH = 0;
  public static final byte CHOICE_USE = 1;
  public static final byte CHOICE_COM = 2;
  public static final byte CHOICE_CANCEL = 3;

  public static final byte CHOICE_GETITEM = 4;

  //viewCtrl
  public static final byte TILE_SIZE = 16; //tile大小
  //anchor
  public static final byte LEFT_TOP = 20;
  /**
   * Each anchor is the sum of a vertical bit (16 top, 32 bottom) and a horizontal bit (4 left, 8
   * right, 1 horizontal centre). For example, LEFT_TOP is 16 + 4 = 20 and HCENTER_BOTTOM is 32 + 1
   * = 33.
   */
  public static final byte RIGHT_TOP = 24;
  public static final byte HCENTER_TOP = 17;
  public static final byte LEFT_BOTTOM = 36;
  public static final byte RIGHT_BOTTOM = 40;
  public static final byte HCENTER_BOTTOM = 33;
  //Dir
  public static final boolean DIR_RIGHT = true;
  /**
   * Facing is stored as a boolean, so turning around is a logical not: !DIR_RIGHT equals DIR_LEFT.
   */
  public static final boolean DIR_LEFT = false;
}
