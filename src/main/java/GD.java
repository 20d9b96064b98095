/*
 * Runs the whole game on one canvas. run() loops about every 80 ms, advancing a state machine
 * keyed by m_gameState and m_showIndex, updating actors and rolling key states before a
 * synchronous repaint. paint() branches on the same two fields, and several of its branches also
 * advance GE.m_tempVirable counters and change m_showIndex, so the splash sequence is paced by
 * paints rather than by run(). Platform key events are mapped to indices and buffered in
 * GE.m_input and GE.m_inputBuf, which updateKeys folds into per-frame states. Music goes through
 * one static Player, and its end-of-media events in playerUpdate replay the track according to
 * m_loopCT.
 */
import java.io.DataInputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

public class GD extends Canvas implements Runnable, PlayerListener
{
	/**
	 * The main loop runs while this is true; paint also draws nothing once it is false, and
	 * clearing it from a menu ends the loop, which stops music and destroys the midlet.
	 */
	static boolean m_bRunning;
	/**
	 * Together with m_showIndex, this selects both the update branch in run() and the draw branch
	 * in paint(), so both methods must agree on every state pair.
	 */
	static byte m_gameState;
	/**
	 * Holds the state saved by pauseGame; the STATE_PHONE branch of run() copies it back when the
	 * game resumes.
	 */
	static byte m_gameStatePause;
	static byte m_showIndex;
	static byte m_showIndexPause;
	/**
	 * Cursor index into m_strMenu or m_strSubMenu; up and down wrap at both ends.
	 */
	static byte m_select;// 当前选择项
	/**
	 * Frame counter, incremented once per loop pass and reset to 0 after reaching 362880. Blinking
	 * text reads it with modulo 2, and slow-time pacing reads it with modulo 3.
	 */
	static int m_count;//计数
	/**
	 * Slow-time phase: 0 idle, 1 just started (the next updateSlow builds the particles), above 1
	 * active and counting, and -1 for one cooldown frame after energy runs out.
	 */
	static int m_slowCount;//时间减慢计数	
	/**
	 * Stays within 0..2 because the level-pass branch wraps it at 3; drawBG uses it as a row index
	 * into bgColor and as an offset from PNG_MAP0.
	 */
	static int m_level;	
	static boolean m_bGameOver = false;
	/**
	 * m_lastFrameTime marks the start of the current frame's work and m_curFrameTime its end;
	 * their gap is subtracted from the m_time budget before sleeping.
	 */
	static long m_lastFrameTime;
	static long m_curFrameTime;
	static long m_time;
	static GAnimation[] m_anims;
	static GPlayer m_player;
	final static Font m_Font = Font.getFont( Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL );
	static StringBuffer m_sbTemp = new StringBuffer();
	static StringBuffer m_sbPause = new StringBuffer();
	/**
	 * Filled by loadOffset from /offset.bin: a short count followed by that many shorts.
	 */
	static short[] m_mapOffset;
	static byte[] m_allData;
	/**
	 * Tile rows indexed [row][column]; drawBG reads rows 0..5, and a tile value of 0 means empty.
	 */
	static byte[][] m_mapLayer;
	/**
	 * One row per slow-time particle: x and y in world coordinates, then diameter.
	 */
	static int[][] m_slowEffect;
	static byte m_curMap;
	static short m_curMapScript;//地图脚本
	static int m_camX;
	static int m_camY;
	static byte[] m_startScript = { 5, 24, 42 };
	static byte recordType;
	static byte recordFrom;
	static int recordSelect;
	
	static boolean[] recordState = { false, false, false, false };
	static int[] recordTime = { 0, 0, 0, 0 };
	static byte[] recordMap = { 0, 0, 0, 0 };
	static boolean b_canSave;	// 是否可保存
	static boolean b_haveSave = false;
	
    /**
     * The logo strip is 114 by 30 pixels; drawLoad clips to this box so only one 30-pixel band of
     * the image shows at a time.
     */
    private final int SHENFA_W = 114;	//logo宽度
    private final int SHENFA_H = 30;//logo高度
    private final int LOADBAR_Y = 35;
    private byte loadBar;// 加载进度
    private byte loadStep;
    /**
     * Element 0 centres the logo: (176 - 114) / 2 = 31. Element 1, 110, is the modulus for the
     * moving light band's x offset.
     */
    private int[] loadAnchor = new int[] { ( 176 - SHENFA_W ) / 2, 110 };
	/**
	 * Row 0 holds star x and row 1 holds star y; stars 0..11 sit in the upper area and stars
	 * 12..15 in the bottom gradient.
	 */
	private int[][]loadCoord = new int[2][16];
    
    /**
     * index_now is the track currently loaded; index_pre is the one to replay when music is
     * switched back on or resumed.
     */
    static int index_now = -1;//当前播放音乐索引
    static int index_pre = -1;//之前 播放过的 音乐
    static boolean m_bMusic = true;	// 音乐开关
	static int m_loopCT = 0; // 0 停止， 负数 表示 循环播放， 正数 表示 次数
    static Player m_musicPlayer;//播放器
    static int m_volume;//音量
	    
	/**
	 * Positions here are the m_select values compared against GRes.MENU_*. The help, option and
	 * about entries are mapped by offset onto consecutive SHOW_MAINMENU_* values, so their order
	 * must match that of those constants.
	 */
	public static final String[] m_strMenu = { "新游戏", "继续", "帮助", "选项", "关于", "退出" };
	//子菜单
	public static final String[] m_strSubMenu = { "返回", "帮助", "选项", "主菜单", "退出" };
	
	public static final String[] m_strAbout = { "星河发行商网站：", "http://games.example", "客服电话：", "010-55501234", "客服email：", "support@games.example", "©Studio2006" };
	public static final String m_strHelp = "上下左右行走设定为手机方向键，跳跃设定为２键，撕咬攻击键４，双手交替攻击键５，双手垂直攻击键６，减慢敌人的速度为８键（慢慢消耗能量）再按８取消能力。按５键或中间键对话&星河无线代理发行&发行商网站：&http://games.example&客服电话：&010-55501234&客服Email：&support@games.example&©Studio2006";

	/**
	 * Full-screen mode lets the fixed 176x208 coordinates used throughout paint cover the whole
	 * display.
	 */
	public GD()
	{
		super();
		setFullScreenMode( true );
	}
	
	/**
	 * Skips pausing when already paused, since a second pauseGame would store STATE_PHONE as the
	 * state to restore and the resume key could never leave the pause screen.
	 */
	protected final void hideNotify()
	{
		if( m_gameState != GRes.STATE_PHONE )
			pauseGame();
	}
	
	/**
	 * Saves both state fields before switching to STATE_PHONE. Only the right-soft-key branch in
	 * run() undoes this, restoring the fields, continuing the script and replaying index_now once.
	 */
	protected final void pauseGame()
	{
		m_gameStatePause = m_gameState;
		m_showIndexPause = m_showIndex;
		m_gameState = GRes.STATE_PHONE;
		GE.clearKey();
		pauseMusic();
		GScript.suspend();
	}
	
	protected final void showNotify()
	{
	}
	
	/**
	 * Startup repaints in STATE_FIRST_SCREEN, which paint has no branch for, so the screen is only
	 * cleared to black while the splash images load. The loop then runs until m_bRunning is
	 * cleared, catching and printing any per-frame exception so one bad frame does not end the
	 * game.
	 */
	public void run()
	{
		m_bRunning = true;
		m_gameState = GRes.STATE_FIRST_SCREEN;
		repaint();
		serviceRepaints();
		GE.loadImg( GRes.PNG_CMCC );//logo
		GE.loadImg( GRes.PNG_MBOX );//加载背景
		GE.loadImg( GRes.PNG_SFLG );
		GE.loadImg( GRes.PNG_SPLG );
		GE.init();
		m_gameState = GRes.STATE_LOGO;
		
		//开始动画时钟
		m_lastFrameTime = System.currentTimeMillis();//开始时间
		// Starting 80 ms ahead makes the first gap exactly m_time, so the first frame does not
		// sleep.
		m_curFrameTime = m_lastFrameTime+80;
		m_time = 80;// 80毫秒 1/80 = 12.5 次/s
		
		while( m_bRunning )
		{
			try
			{
				//帧间隔动画
				if( m_curFrameTime - m_lastFrameTime < m_time )
					Thread.sleep( m_time - m_curFrameTime + m_lastFrameTime );//时间补偿 即 m_time - 两帧间之间差值
				m_lastFrameTime = System.currentTimeMillis();
				if( m_count < 362880 ) m_count++;
				else
					m_count = 0;
					
				switch( m_gameState )
				{
					case GRes.STATE_LOGO:
						// The counter checked here is incremented by paint in the SHOW_LOGO_SFLOAD
						// branch. At 23, drawLoad has just drawn its full bar, and the game
						// resources are then loaded on this thread before the title screen.
						if( m_showIndex == GRes.SHOW_LOGO_SFLOAD )
						{
							
							if( GE.m_tempVirable[0] >= 23 )
							{
								loadOffset();
								loadAnimations();
								loadImg();
								m_gameState = GRes.STATE_TITLE;
								m_showIndex = GRes.SHOW_TITLE_CG1;
								// Both counters are reset because the title screen and later
								// screens count from zero again.
								GE.m_tempVirable[0] = 0;
								GE.m_tempVirable[1] = 0;
							}
						}
						break;
					case GRes.STATE_TITLE:
						if( GE.pressAnyKey() )
						{
							m_gameState = GRes.STATE_MAINMENU;// 进入主菜单
							m_showIndex = GRes.SHOW_MAINMENU_NONE;
							m_select = 0;
						}
						break;
						
					case GRes.STATE_MAINMENU:
						switch( m_showIndex )
						{
							// A menu choice takes effect on an instant press of the left soft key
							// or the attack key.
							case GRes.SHOW_MAINMENU_NONE:
							// 确认当前菜单项
								if( GE.getInput( GRes.KEY_SOFT1 ) == GRes.Dn_Instant || GE.getInput( GRes.KEY_ATTACK ) == GRes.Dn_Instant )
								{
									// New game state is set before initialisation, so a failure in
									// GE.initGame or GScript.init is only printed and the game
									// still enters STATE_RUN.
									if( m_select == GRes.MENU_START )	// 新游戏
									{
										GE.freeImage( GRes.PNG_TITLE0 );
										m_level = 0;
										m_gameState = GRes.STATE_RUN;
										m_showIndex = GRes.SHOW_RUN_NONE;
										try
										{
											GE.initGame();
											GScript.init( "/script.bin" );
										}
										catch( Exception e )
										{
											System.out.println( "init error" );
										}
										
									}
									else if( m_select == GRes.MENU_CONTI )// 继续
									{
										GE.freeImage( GRes.PNG_TITLE0 );
										m_gameState = GRes.STATE_RUN;
										m_showIndex = GRes.SHOW_RUN_NONE;
										GScript.init( "/script.bin" );
										GE.LoadGame();
									}
									else if( m_select >= GRes.MENU_HELP && m_select < GRes.MENU_QUIT )//帮助   选项  关于
									{
										// Maps help, option and about by their offset from
										// MENU_HELP onto SHOW_MAINMENU_HELP and the values after
										// it.
										m_showIndex = (byte)( GRes.SHOW_MAINMENU_HELP + m_select - GRes.MENU_HELP );
									}
									else if( m_select == GRes.MENU_QUIT )//退出
									{
										m_bRunning = false;
									}
								}
								//按上下
								else if( GE.getInput( GRes.KEY_D ) == GRes.Dn_Instant )
								{
									// With 6 entries, moving down from 5 wraps to 0, and moving up
									// from 0 wraps to 5.
									m_select++;
									if( m_select > m_strMenu.length - 1 )
									{
										m_select = 0;
									}
								}
								else if( GE.getInput( GRes.KEY_U ) == GRes.Dn_Instant )
								{
									m_select--;
									if( m_select < 0 )
									{
										m_select = (byte)( m_strMenu.length - 1 );
									}
								}
								break;
							// Help and about share one handler: any confirm or back key closes the
							// page, and up and down keep GE.page within 0..GE.totlePages
							// inclusive.
							case GRes.SHOW_MAINMENU_HELP:// 帮助
							case GRes.SHOW_MAINMENU_ABOUT:// 关于
								if( ( GE.getInput( GRes.KEY_SOFT1 ) == GRes.Dn_Instant || GE.getInput( GRes.KEY_SOFT2 ) == GRes.Dn_Instant ) || GE.getInput( GRes.KEY_ATTACK ) == GRes.Dn_Instant )
								{
									m_showIndex = GRes.SHOW_MAINMENU_NONE;
								}
								else if( GE.getInput( GRes.KEY_U ) == GRes.Dn_Instant )
								{
									if( GE.page > 0 )
									{
										GE.page--;
									}
								}
								else if( GE.getInput( GRes.KEY_D ) == GRes.Dn_Instant )
								{
									if( GE.page < GE.totlePages )
									{
										GE.page++;
									}
								}
								break;
							case GRes.SHOW_MAINMENU_OPTION://选项
								if( ( GE.getInput( GRes.KEY_SOFT1 ) == GRes.Dn_Instant || GE.getInput( GRes.KEY_SOFT2 ) == GRes.Dn_Instant ) || GE.getInput( GRes.KEY_ATTACK ) == GRes.Dn_Instant )
								{
									m_showIndex = GRes.SHOW_MAINMENU_NONE;
								}
								else if( GE.getInput( GRes.KEY_L ) == GRes.Dn_Instant || GE.getInput( GRes.KEY_R ) == GRes.Dn_Instant )
								{
									// Only switching music off acts at once; switching it on here
									// just sets the flag that playMusic checks, and no track is
									// started.
									m_bMusic = !m_bMusic;
									if( !m_bMusic )
									{
										
										stopMusic();
									}
								}
								break;
						}
						GE.clearKey();
						break;
					case GRes.STATE_RUN:
						// While GScript.m_bControl is false, the script is stepped every frame
						// followed by GE.clearKey; otherwise the slow-time ability is ticked.
						if( !GScript.m_bControl )
						{
							GScript.run();//脚本线程
							GE.clearKey();
						}
						else
							updateSlow();
							
						// The state is checked again because the script step above may already
						// have moved the game out of STATE_RUN in this frame.
						if( GE.getInput( GRes.KEY_SOFT2 ) == GRes.Dn_Instant && m_gameState == GRes.STATE_RUN && m_showIndex == GRes.SHOW_RUN_NONE )
						{
							m_gameState = GRes.STATE_SUBMENU;
							m_showIndex = GRes.SHOW_SUBMENU_NONE;
							m_select = 0;
							GScript.suspend();
						}
						// Pausing is allowed from plain play and from SHOW_RUN_QTE, but not during
						// messages or fades.
						if( ( GE.getInput( GRes.KEY_SOFT1 ) == GRes.Dn_Instant && m_gameState == GRes.STATE_RUN && ( m_showIndex == GRes.SHOW_RUN_NONE || m_showIndex == GRes.SHOW_RUN_QTE ) ) )
						{
							pauseGame();
						}
						break;
					case GRes.STATE_SUBMENU:
						switch( m_showIndex )
						{
							case GRes.SHOW_SUBMENU_NONE://主选项
								if( GE.getInput( GRes.KEY_SOFT1 ) == GRes.Dn_Instant || GE.getInput( GRes.KEY_ATTACK ) == GRes.Dn_Instant )
								{
									switch( m_select )
									{
										case 0://返回
											m_gameState = GRes.STATE_RUN;
											m_showIndex = GRes.SHOW_RUN_NONE;
											GScript.continues();
											break;
										case 1://显示帮助
											m_showIndex = GRes.SHOW_SUBMENU_HELP;
											GE.m_tempVirable[0] = 0;
											break;
										case 2://选项
											m_showIndex = GRes.SHOW_SUBMENU_OPTION;
											GE.m_tempVirable[0] = 0;
											break;
										// Entering STATE_END_LEVEL makes the next frame save,
										// reinitialise, stop music and return to the main menu.
										case 3://保存并回主菜单
											m_gameState = GRes.STATE_END_LEVEL;
											m_showIndex = 0;
											break;
										case 4://退出游戏
											m_bRunning = false;
											break;
									}
								}
								else if( GE.getInput( GRes.KEY_SOFT2 ) == GRes.Dn_Instant )//返回游戏
								{
									m_gameState = GRes.STATE_RUN;
									m_showIndex = GRes.SHOW_RUN_NONE;
									GScript.continues();
								}
								else if( GE.getInput( GRes.KEY_D ) == GRes.Dn_Instant )//向下移动光标
								{
									m_select++;
									if( m_select > m_strSubMenu.length - 1 )
									{
										m_select = 0;
									}
								}
								else if( GE.getInput( GRes.KEY_U ) == GRes.Dn_Instant )
								{
									m_select--;
									if( m_select < 0 )
									{
										m_select = (byte)( m_strSubMenu.length - 1 );
									}
								}
								break;
							case GRes.SHOW_SUBMENU_HELP:// 帮助
								if( ( GE.getInput( GRes.KEY_SOFT1 ) == GRes.Dn_Instant || GE.getInput( GRes.KEY_SOFT2 ) == GRes.Dn_Instant ) )
								{
									m_showIndex = GRes.SHOW_SUBMENU_NONE;//退回
								}
								else if( GE.getInput( GRes.KEY_U ) == GRes.Dn_Instant )
								{
									if( GE.page > 0 )
									{
										GE.page--;//上卷
									}
								}
								else if( GE.getInput( GRes.KEY_D ) == GRes.Dn_Instant )
								{
									if( GE.page < GE.totlePages )
									{
										GE.page++;//下卷
									}
								}
								break;
							case GRes.SHOW_SUBMENU_OPTION:// 选项，
								if( ( GE.getInput( GRes.KEY_SOFT1 ) == GRes.Dn_Instant || GE.getInput( GRes.KEY_SOFT2 ) == GRes.Dn_Instant ) )
								{
									m_showIndex = GRes.SHOW_SUBMENU_NONE;
								}
								else if( GE.getInput( GRes.KEY_L ) == GRes.Dn_Instant || GE.getInput( GRes.KEY_R ) == GRes.Dn_Instant )
								{
									m_bMusic = !m_bMusic;
									if( !m_bMusic )
									{
										stopMusic();
									}
									else
									{
										// If no track has played yet, index_pre is -1, so track 1
										// is chosen; a loop count of -1 makes it repeat forever.
										if( index_pre == -1 ) index_pre = 1;
										playMusic( index_pre, -1 );
									}
								}
								break;
							// The notice stays for 10 frames, about 800 ms at 80 ms per frame, and
							// then play resumes.
							case GRes.SHOW_SUBMENU_SAVE://保存完毕提示
								GE.m_tempVirable[0]++;
								if( GE.m_tempVirable[0] >= 10 )
								{
									m_gameState = GRes.STATE_RUN;
									m_showIndex = GRes.SHOW_RUN_NONE;
									GScript.continues();
								}
								break;
						}
						GE.clearKey();
						break;
					case GRes.STATE_GAME_OVER:
						// The counter is advanced by paint in the game-over branch, so this waits
						// 50 painted frames. The player then restarts with half health (for
						// example, an hpMax of 6 gives 3), and the game is saved on the way back
						// to the menu.
						if( GE.m_tempVirable[0] >= 50 )
						{
							m_player.m_hp = (byte)( m_player.m_hpMax >> 1 );
							m_gameState = GRes.STATE_END_LEVEL;
						}
						break;
					case GRes.STATE_GAME_PASS:
						if( GE.m_tempVirable[0] >= 50 )
						{
							// The level cycles 0, 1, 2 and back to 0; health is refilled, and
							// STATE_NEXT_LEVEL starts the script stored at GScript.m_variable[1 +
							// m_level].
							m_level++;
							if( m_level == 3 )
								m_level = 0;
							m_player.m_hp = m_player.m_hpMax;
							m_gameState = GRes.STATE_NEXT_LEVEL;
						}
						break;
					case GRes.STATE_START_LEVEL:
						m_gameState = GRes.STATE_RUN;
						break;
					case GRes.STATE_END_LEVEL://16 保存游戏
						GE.SaveGame();
						GE.initGame();
						m_gameState = GRes.STATE_MAINMENU;
						m_showIndex = GRes.SHOW_MAINMENU_NONE;
						m_select = 0;
						stopMusic();
						break;
					case GRes.STATE_NEXT_LEVEL:// 进入下一关
						GE.initGame();
						m_gameState = GRes.STATE_RUN;
						m_showIndex = GRes.SHOW_RUN_NONE;
						GScript.runScript( GScript.m_variable[1 + m_level] );
						break;
					case GRes.STATE_PHONE:
						// Resuming plays index_now with a loop count of 1, which sets m_loopCT to
						// 0, so the track plays to its end once and is not repeated.
						if( GE.getInput( GRes.KEY_SOFT1 ) == GRes.Dn_Instant )
						{
							m_gameState = m_gameStatePause;
							m_showIndex = m_showIndexPause;
							GScript.continues();
							playMusic( index_now, 1 );
						}
						break;
				}
				
				// Actors update only outside the submenu and pause screens, and only while the
				// script has handed control over.
				if( m_gameState != GRes.STATE_SUBMENU && m_gameState != GRes.STATE_PHONE && GScript.m_bControl )
				{
					updateActors();
				}
				
				// Key states roll over only after every handler has run, so an instant press is
				// visible to exactly one frame's logic before it becomes a held key.
				updateKeys();
				repaint();
				serviceRepaints();
				// Taken after the synchronous repaint, so the next frame's sleep also pays back
				// the time spent painting.
				m_curFrameTime = System.currentTimeMillis();
			}
			catch( Exception e )
			{
				e.printStackTrace();
			}
		}
		stopMusic();
		Game.m_midlet.notifyDestroyed();
		Game.m_midlet.destroyApp( true );
	}

	/**
	 * paint does more than draw: several branches advance GE.m_tempVirable counters and change
	 * m_showIndex. Timing therefore depends on run() forcing exactly one paint per frame through
	 * serviceRepaints.
	 */
	protected void paint( Graphics g )
	{
		if( g == null || !m_bRunning )
			return;
		g.setFont( m_Font );
		GE.m_g = g;
		g.setColor( 0 );
		g.fillRect( 0, 0, 176, 208 );
		switch( m_gameState )
		{
			case GRes.STATE_LOGO:// 启动画面
				switch( m_showIndex )
				{
					// Each splash screen stays for 11 paints: the counter goes from 1 up to 11,
					// and passing 10 moves on and resets it.
					case GRes.SHOW_LOGO_CMCC://
						g.setColor( 0xffffff );
						g.fillRect( 0, 0, 176, 208 );
						g.drawImage( GE.m_images[GRes.PNG_CMCC], 88, ( 208 - GE.getImageHeight( GRes.PNG_CMCC ) ) >> 1, 17 );
						GE.m_tempVirable[0]++;
						if( GE.m_tempVirable[0] > 10 )
						{
							GE.m_tempVirable[0] = 0;
							m_showIndex = GRes.SHOW_LOGO_MBOX;
						}
						break;
					case GRes.SHOW_LOGO_MBOX://背景图
						g.setColor( 0xffffff );
						g.fillRect( 0, 0, 176, 208 );
						g.drawImage( GE.m_images[GRes.PNG_MBOX], 88, ( 208 - GE.getImageHeight( GRes.PNG_MBOX ) ) >> 1, 17 );
						GE.m_tempVirable[0]++;
						
						if( GE.m_tempVirable[0] > 10 )
						{
							GE.m_tempVirable[0] = 0;
							m_showIndex = GRes.SHOW_LOGO_SFLG;
							
							// New star positions are picked once on leaving this screen and are
							// reused by every art frame that follows.
							for( int i = 0; i < 12; i ++ )// 上方星星
							{
								loadCoord[0][i] = GE.rand( 0, 176);
								loadCoord[1][i] = GE.rand( 0, 69);
								
							}
							// Retrying the same index with i-- repeats the draw until y is at
							// least 104, so the four bottom stars land inside the gradient band.
							for( int i = 12; i < 16; i ++ )//底部
							{
								loadCoord[0][i] = GE.rand( 0, 176);
								loadCoord[1][i] = GE.rand( 0, 138);
								if( loadCoord[1][i] < 104 )
								i--;
							}

						}
						break;
					case GRes.SHOW_LOGO_SPLG://闪闪屏
						GE.drawImage( GRes.PNG_SPLG, 0, 0, 0, 0, 176, 208 );
						GE.m_tempVirable[0]++;
						if( GE.m_tempVirable[0] > 10 )
						{
							GE.m_tempVirable[0] = 0;
							m_showIndex = GRes.SHOW_LOGO_SFLG;
							
						}
						for( int i = 0; i < 12; i ++ )
						{
							loadCoord[0][i] = GE.rand( 0, 176);
							loadCoord[1][i] = GE.rand( 0, 69);
							
						}
						for( int i = 12; i < 16; i ++ )
						{
							loadCoord[0][i] = GE.rand( 0, 176);
							loadCoord[1][i] = GE.rand( 0, 138);
							if( loadCoord[1][i] < 104 )
							i--;
						}
						break;
					// The art screen (drawLoad in art mode) runs for 11 paints before the progress
					// bar screen.
					case GRes.SHOW_LOGO_SFLG://
						drawLoad( g, GE.m_tempVirable[0], true );
				
						GE.m_tempVirable[0]++;
						if( GE.m_tempVirable[0] > 10 )
						{
							GE.m_tempVirable[0] = 0;
							m_showIndex = GRes.SHOW_LOGO_SFLOAD;
						}
						break;
					case GRes.SHOW_LOGO_SFLOAD:// 加载进度条
						// The counter is advanced before drawing, so the bar grows by one step per
						// paint until run() sees 23.
						GE.m_tempVirable[0]++;
						drawLoad( g, GE.m_tempVirable[0], false );
						break;
				}
				break;
				
			case GRes.STATE_TITLE:// 标题画面
				GE.m_tempVirable[1]++;
				drawTitle( g );
				// m_count / 2 % 2 keeps the prompt visible for two frames and hidden for the next
				// two.
				if( ( ( m_count / 2 ) % 2 ) == 0 )
				{
					g.setColor( 0xffffff );
					g.drawString( "按任意键继续", 88, 188, 17 );
				}
				break;
				
			case GRes.STATE_MAINMENU:
				drawTitleBg( g );//
				switch( m_showIndex )
				{
					case GRes.SHOW_MAINMENU_NONE:
						drawMenu( g );
						break;
					case GRes.SHOW_MAINMENU_HELP:// 帮助
					{
						int dy = 0;
						int titleH = 30;// 标题栏高度
						drawRect( g, 0, dy, 176, titleH, 0x57331c );
						
						g.setColor( 0xffffff );
						g.drawString( "帮助", 88, 8, 17 );
						dy += titleH + 10;
						drawTextWindow( g, m_strHelp, 0, dy, 176, 208 - dy - 10 );
						drawButton( g, true, false );
					}
					break;
					case GRes.SHOW_MAINMENU_OPTION:// 选项
					{
						int dy = 0;
						int titleH = 30;
						drawRect( g, 0, dy, 176, titleH, 0x57331c );
						g.setColor( 0xffffff );
						g.drawString( "选项", 88, 8, 17 );
						dy += titleH + 10;
						drawRect( g, 0, dy, 176, 104 - dy - 10, 0x57331c );
						g.setColor( 0xffffff );
						drawOption( g );
						drawButton( g, true, false );
					}
					break;
					case GRes.SHOW_MAINMENU_ABOUT:// 关于
					{
						int dy = 0;
						int titleH = 30;
						drawRect( g, 0, dy, 176, titleH, 0x57331c );
						g.setColor( 0xffffff );
						g.drawString( "关于", 88, 8, 17 );
						dy += titleH + 10;
						drawRect( g, 0, dy, 176, 208 - dy - 10, 0x57331c );
						g.setColor( 0xffffff );
						for( int i = 0; i < m_strAbout.length; i ++ )
						{
							g.drawString( m_strAbout[i], 88, dy + 10 + ( i * 20 ), 17 );
						}
						drawButton( g, true, false );
					}
					break;
				}
				break;
			case GRes.STATE_RUN:
				// Full-screen messages return early, so neither the map nor the status frame is
				// drawn beneath them.
				if( m_showIndex == GRes.SHOW_RUN_MSG1 )
				{
					GE.fillRect( 0, 0, 176, 128, 0xffffff );
					
					GE.drawText( g, " " + m_sbTemp.toString(), 10, 42, 156, 108, 0x0, false );
					return;
				}
				else if( m_showIndex == GRes.SHOW_RUN_MSG2 )
				{
					g.fillRect( 0, 0, 176, 208 );
					if( GE.m_images[GRes.PNG_WIN1] == null ) GE.loadImg( GRes.PNG_WIN1 );
					g.drawImage( GE.m_images[GRes.PNG_WIN1], 0, 0, 20 );
					GE.drawText( g, " " + m_sbTemp.toString(), 10, 42, 156, 188, 0xffffff, false );
					return;
				}
				draw( g, m_camX, m_camY );
				drawFrame( g );
				// Dialogue is drawn over the bottom strip, which starts at y 164, with a 25x25
				// portrait at the left and the text to its right.
				if( m_showIndex == GRes.SHOW_RUN_MSG3 )
				{
					g.setColor( 0 );
					g.fillRect( 0, 164, 176, 51 );// 对话头像区域	
					GE.drawRegionOrg( g, GRes.PNG_ICON, 5, 170, 0, 0, 25, 25, 0 );
					GE.drawText( g, " " + m_sbTemp.toString(), 40, 170, 126, 30, 0xffffff, false );
				}
				if( m_showIndex == GRes.SHOW_RUN_FADEIN || m_showIndex == GRes.SHOW_RUN_FADEOUT )
				{
					// 淡入淡出: black covers the remaining share [0]/[1] of the view (fade in) or the
					// rest of it (fade out), counted down once per painted frame.
					int h = 128 * GE.m_tempVirable[0] / GE.m_tempVirable[1];
					GE.fillRect( 0, 0, 176, m_showIndex == GRes.SHOW_RUN_FADEIN ? h : 128 - h, 0 );
					GE.m_tempVirable[0]--;
				}
				// Drawing waits until m_slowCount passes 2: updateSlow calls slowInit when the
				// count is 1 and then raises it to 2, so m_slowEffect is built before it is first
				// drawn.
				if( m_slowCount > 2 )
				{
					drawSlowEffect( g, m_camX, m_camY );
				}
				break;
			case GRes.STATE_SUBMENU:
				// The map is redrawn behind every submenu page so the paused scene stays visible.
				draw( g, m_camX, m_camY );
				switch( m_showIndex )
				{
					case GRes.SHOW_SUBMENU_NONE:
						drawSubMenu( g );
						drawButton( g, true, true );
						break;
					case GRes.SHOW_SUBMENU_HELP:// 帮助
					{
						int dy = 0;
						int titleH = 30;
						drawRect( g, 0, dy, 176, titleH, 0x57331c );
						g.setColor( 0xffffff );
						g.drawString( "帮助", 88, 8, 17 );
						dy += titleH + 10;
						drawTextWindow( g, m_strHelp, 0, dy, 176, 208 - dy - 10 );
						drawButton( g, true, false );
					}
					break;
					case GRes.SHOW_SUBMENU_OPTION:// 选项
					{
						int dy = 0;
						int titleH = 30;
						drawRect( g, 0, dy, 176, titleH, 0x57331c );
						g.setColor( 0xffffff );
						g.drawString( "选项", 88, 8, 17 );
						dy += titleH + 10;
						drawRect( g, 0, dy, 176, 104 - dy - 10, 0x57331c );
						g.setColor( 0xffffff );
						drawOption( g );
						drawButton( g, true, false );
					}
					break;
					case GRes.SHOW_SUBMENU_SAVE:// 保存
						int padding = 40;
						int dy = 104;
						drawRect( g, padding, dy - 20, 176 - ( padding << 1 ), 40, 0x57331c );
						g.setColor( 0xffffff );
						g.drawString( "保存完毕", 88, dy - 13, 17 );
						g.drawString( "按任意键继续", 88, dy + 2, 17 );
						break;
				}
				break;
			case GRes.STATE_GAME_OVER://逃跑失败
				GE.m_tempVirable[0]++;
				if( GE.m_images[GRes.PNG_LOST] == null ) GE.loadImg( GRes.PNG_LOST );
				g.drawImage( GE.m_images[GRes.PNG_LOST], 0, 0, 20 );
				// Anchor 33 is BOTTOM | HCENTER, so the text is centred and sits on y 198; it
				// blinks on even frames.
				if( ( m_count % 2 ) == 0 )
				{
					g.setColor( 0xffffff );
					g.setClip( 0, 0, 176, 208 );
					g.drawString( "逃跑失败", 88, 198, 33 );
				}
				break;
			case GRes.STATE_GAME_PASS:
				GE.m_tempVirable[0]++;
				if( m_level == 3 )
				{
					if( GE.m_images[GRes.PNG_WIN1] == null ) GE.loadImg( GRes.PNG_WIN1 );
					g.drawImage( GE.m_images[GRes.PNG_WIN1], 0, 0, 20 );
				}
				else
				{
					if( GE.m_images[GRes.PNG_PASS] == null ) GE.loadImg( GRes.PNG_PASS );
					g.drawImage( GE.m_images[GRes.PNG_PASS], 0, 0, 20 );
				}
				g.setColor( 0xffffff );
				g.setClip( 0, 0, 176, 208 );
				if( ( m_count % 2 ) == 0 )
				{
					g.drawString( "恭喜过关", 88, 198, 33 );
				}
				break;
			case GRes.STATE_PHONE:
				g.setColor( 0 );
				g.fillRect( 0, 0, 176, 208 );
				g.setColor( 0xffffff );
				{
					// m_sbPause is emptied and refilled for each string, so one buffer serves both
					// lines.
					g.drawString( m_sbPause.delete( 0, m_sbPause.length() ).append( "暂停" ).toString(), 88, 40, 17 );
					g.drawString( m_sbPause.delete( 0, m_sbPause.length() ).append( "按右软键返回" ).toString(), 88, 60, 17 );
				}
				break;
		}
	}
	
	
	
	
	/**
	 * Draws 7 tiles, 28 pixels apart along y 164, covering 196 pixels, enough for the 176-pixel
	 * width.
	 */
	private static void drawButton( Graphics g)
	{
		g.setClip( 0, 0, 176, 208 );
		for( int i = 0; i < 7; i ++ )
		{
			g.drawImage( GE.m_images[GRes.PNG_BUTTON], 28 * i, 164, 0 );
		}
	}
	
	/**
	 * Returns early before the player exists, for example before a game is started.
	 */
	private void drawFrame( Graphics g )
	{
		if( m_player == null ) return;
		g.setClip( 0, 0, 176, 208 );
		g.drawImage( GE.m_images[GRes.PNG_FRAME0], 0, 0, 20 );
		// 用黑色遮住已消耗的时间条
		g.setColor( 0 );
		// The black box hides the used part of the energy bar: with a max of 60 and a current
		// value of 40, it covers x 49 to 68, leaving 40 pixels of bar visible from x 9.
		g.fillRect( 9 + m_player.m_slowTime, 15, m_player.m_slowTimeMax - m_player.m_slowTime, 8 );
		
		// Draws one heart per remaining health point, 10 pixels apart, starting at x 90.
		for( int i = 0; i < m_player.m_hp; i ++ )
		{
			g.drawImage( GE.m_images[GRes.PNG_FRAME1], 90 + ( i * 10 ), 20, 20 );
		}
	}
	

	/**
	 * In art mode, draws the gradient, the logo with a moving light band, and twinkling stars;
	 * otherwise it draws a progress bar whose length follows value.
	 */
	private void drawLoad( Graphics g, int value, boolean art )
	{
		loadBar = (byte)value;
		if( art )
		{
			g.setColor( 0 );//底色
			g.fillRect( 0, 0, 176, 208 );
			// Each gradient step is two lines tall, coloured (j, j, min(255, 5j)), so blue rises
			// faster and saturates from j = 51 onward.
			for( int j = 0; j < 104; j ++ )
			{
					g.setColor( j , j , Math.min(255,j*5));
					g.drawLine( 0, j * 2 + 104, 176, j * 2 + 104 );
					g.drawLine( 0, j * 2 + 104 + 1, 176, j * 2 + 104 + 1 );
			}
			
			
			
			
			// Under this clip, the image drawn at y 69 shows its top 30 rows. The later draw at y
			// 39 shows rows 30..59 of the same image in the same box, on top of the light band.
			g.setClip( loadAnchor[0], 69, SHENFA_W, SHENFA_H );
			g.drawImage( GE.m_images[GRes.PNG_SFLG], loadAnchor[0], 69, 0 );
			for( int j = 0; j < 2; j ++ )
			{
				g.setColor( 255 - j*10, 255 - j*10 , 140 - j*30);
				g.drawLine( loadStep + j + loadAnchor[0], 69, loadStep + j + loadAnchor[0], 94 );
				g.drawLine( loadStep - j + loadAnchor[0], 69, loadStep - j + loadAnchor[0], 94 );
			}
			g.drawImage( GE.m_images[GRes.PNG_SFLG], loadAnchor[0], 39, 0 );

			g.setClip( 0, 0, 176, 208 );
			// Steps 7 pixels per paint modulo 110: 0, 7, ..., 105, then 112 % 110 = 2, so the band
			// does not repeat the same path each cycle.
			loadStep = (byte)( ( loadStep + 7 ) % loadAnchor[1] );// 光带循环移动

			g.setColor( 0xffffff );
			for( int j = 0; j < 16; j ++ )
			{
				DrawStar( g, loadCoord[0][j], loadCoord[1][j], 1 );
			}
	
			// One star chosen at random each paint is drawn as a larger cross, which makes the
			// field twinkle.
			int rand = GE.rand( 0, 15 );
			DrawStar( g, loadCoord[0][rand], loadCoord[1][rand], 2 );
		}
		else
		{
			
			g.setColor( 0x0);
			g.fillRect( 0, 0, 176, 208 );
			
			g.setColor( 0xe4dc04 );
			g.drawRoundRect( 37, 173, 101, 6, 4, 4 );
			
			g.setFont( Font.getFont( Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL ) );
			g.drawString( m_sbPause.delete( 0, m_sbPause.length() ).append( "加载中" ).toString(), 88, 169, 1 | 32 );
			// At the final value 23, the bar has 23 * 33 / 23 = 33 segments spaced 3 pixels apart;
			// the last starts at x 135, inside the 101-wide frame that begins at x 37.
			for( int j = 0; j < loadBar * 33 / 23; j ++ )// 按进度画条
			{
				g.setColor( 250 - j * 7, 150 + j * 3, j * 3 );
				g.fillRect( 37 + j * 3 + 2, 173 + 2, 2, 3 );
			}
		}
	}
	
	/**
	 * The track runs between two arrows, and the thumb is three quarters of the inner track. Each
	 * page moves it by (inner - thumb) / totlePages. For a height of 128: the track is 108, the
	 * inner track 106, the thumb 78, and with 4 pages the thumb moves 7 per page, reaching the
	 * bottom on page 4. With 0 pages, the thumb fills the whole inner track and does not move.
	 */
	private void drawScrollBar( Graphics g, int x, int y, int height)
	{
		int barMove = 0;
		int barWidth = 7;
		GE.drawRegionOrg( g, GRes.PNG_MISC, x, y, 14, 10, 14, 8, 1 );
		GE.drawRegionOrg( g, GRes.PNG_MISC, x, y + height - 8, 14, 10, 14, 8, 0 );
		g.setClip( 0, 0, 176, 208 );
		
		height -=  20;
		g.setColor( 0xe2a868 );
		x += 4; y += 10;// 中间黄
		g.fillRoundRect( x, y, barWidth, height, 4, 4 );
		x += 1;  y += 1;
		barWidth -= 2;  height -= 2;
		int diHeight = height;
		if( GE.totlePages != 0 )
		{
			height = height / 4 * 3;
			barMove = ( diHeight - height ) / GE.totlePages;// 条移动距离
		}
		g.setColor( 0x35110c );// 滑块
		g.fillRoundRect( x, y + barMove * GE.page, barWidth, height, 4, 4 );
	}
	
	private void drawOption( Graphics g )// 选项内容
	{
		// x is 44: the label is centred at 44 and the value at 132, with the highlight bar and
		// arrows between x 88 and 176.
		int x = ( 88 >> 1 );
		int y = 57;
		int screenWidth = 176;
		
		
		g.setColor( 0xb78146 ); //底色
		g.fillRoundRect( x << 1, y, 80, 18, 4, 4 );
		g.setColor( 0xffffff );
		g.drawString( "音乐", x, y, 17 );
		g.drawString( m_bMusic ? "开" : "关", x * 3, y, 17 );
		
		int prevWidth = 14;  
		int prevHeight = 8;
		GE.drawRegionOrg( g, GRes.PNG_MISC, 88, y + 2, 14, 10, prevWidth, prevHeight, 5 );
		GE.drawRegionOrg( g, GRes.PNG_MISC, screenWidth - 8 - prevHeight, y + 2, 14, 10, prevWidth, prevHeight, 4 );
		GE.m_g.setClip( 0, 0, 176, 208 );
	}
	
	/**
	 * Draws the confirm icon at the bottom-left corner and the cancel icon at the bottom-right
	 * corner, each only if its flag is set.
	 */
	private void drawButton( Graphics g, boolean sel, boolean cancel )
	{
		int x = 0;
		int y = 208 - 10;
		if( sel )
		{
			GE.drawImage(GRes.PNG_MISC, x + 1, y, 16, 0, 12, 10 );
		}
		if( cancel )
		{
			x = 176 - 14;			
			GE.drawImage(GRes.PNG_MISC, x, y - 2, 0, 8, 14, 12 );
		}
		g.setClip( 0, 0, 176, 208 );
	}
	
	
	//帮助  文本
	private void drawTextWindow( Graphics g, String sInfo, int x, int y, int width, int height)
	{
		drawRect( g, x, y, width, height, 0x57331c );
		// The text area is inset by 10 on each side and narrowed by a further 15 pixels, leaving
		// room for the scroll bar placed 20 pixels in from the right edge.
		GE.drawText( g, sInfo, x + 10, y + 10, width - 20 - 15, height - 20, 0xffffff, false );
		drawScrollBar( g, ( x + width - 20 ), y + 15, ( height - 30 ) );
	}
	
	private void drawTitle( Graphics g)
	{
		drawTitleBg( g );
	}
	
	private void drawTitleBg( Graphics g)
	{
		if( GE.m_images[GRes.PNG_TITLE0] == null ) GE.loadImg( GRes.PNG_TITLE0 );
		g.drawImage( GE.m_images[GRes.PNG_TITLE0], 0, 0, 20 );
	}
	/**
	 * Six entries, each 34 pixels apart from y 2, so the last background starts at y 172. The
	 * selected label is drawn in white and the others in brown.
	 */
	private void drawMenu( Graphics g)
	{
		g.setClip( 0, 0, 176, 208 );
		int y = 2;
		int space_y = 34;
		for( int i = 0; i < m_strMenu.length; i ++ )
		{// 菜单项背景
			g.drawImage( GE.m_images[GRes.PNG_TITLE2], 88, y + ( i * space_y ), 17 );
			
			g.setColor( 0xaf8066 );
			//如果选择
			if( i == m_select )
			{
				g.setColor( 0xffffff );
			}
			
			g.drawString( m_strMenu[i], 88, y + 8 + ( i * space_y ), 17 );
		}
	}
	
	private void drawSubMenu( Graphics g)
	{
		g.setClip( 0, 0, 176, 208 );
		int y = 2;
		int space_y = 34;
		for( int i = 0; i < m_strSubMenu.length; i ++ )
		{// 菜单项背景
			g.drawImage( GE.m_images[GRes.PNG_TITLE2], 88, y + ( i * space_y ) + 3, 17 );
			
			g.setColor( 0xaf8066 );
			if( i == m_select )//当前选择项
			{
				g.setColor( 0xffffff );
			}
			
			g.drawString( m_strSubMenu[i], 88, y + 8 + ( i * space_y ) + 3, 17 );
		}
	}
	
	/**
	 * Type 1 draws a single pixel. Type 2 draws a plus with 2-pixel arms plus a 3x3 outline around
	 * the centre; other values draw nothing.
	 */
	private void DrawStar( Graphics g, int x, int y, int type )
	{
		if( type == 1 )
		{
			g.drawLine( x, y, x, y );
		}
		else if( type == 2 )
		{
			g.drawLine( x - type, y, x + type, y );
			g.drawLine( x, y - type, x, y + type );
			g.drawRect( x - 1, y - 1, type, type );
		}
	}
	
	/**
	 * Draws a 5-pixel bevelled edge in four shades, ordered so the lit side faces inward; dir 0 to
	 * 3 means top, bottom, left or right. The clip is narrowed to the 5-pixel strip, so it expects
	 * x2 > x1 for horizontal edges and y2 > y1 for vertical ones.
	 */
	public void drawLine( Graphics g, int x1, int y1, int x2, int y2, int dir )
	{
		int c0 = 0x755130;
		int c1 = 0xe2a868;
		int c2 = 0xb78146;
		int c3 = 0x35110c;
		switch( dir )
		{
			case 0:
				g.setClip( x1, y1, x2 - x1, 5 );
				g.setColor( c0 );
				g.drawLine( x1, y1, x2, y2 );
				g.setColor( c1 );
				g.drawLine( x1, y1 + 1, x2, y2 + 1 );
				g.drawLine( x1, y1 + 2, x2, y2 + 2 );
				g.setColor( c2 );
				g.drawLine( x1, y1 + 3, x2, y2 + 3 );
				g.setColor( c3 );
				g.drawLine( x1, y1 + 4, x2, y2 + 4 );
				break;// 上
			case 1:
				g.setClip( x1, y1, x2 - x1, 5 );
				g.setColor( c3 );
				g.drawLine( x1, y1, x2, y2 );
				g.setColor( c0 );
				g.drawLine( x1, y1 + 1, x2, y2 + 1 );
				g.setColor( c1 );
				g.drawLine( x1, y1 + 2, x2, y2 + 2 );
				g.drawLine( x1, y1 + 3, x2, y2 + 3 );
				g.setColor( c0 );
				g.drawLine( x1, y1 + 4, x2, y2 + 4 );
				break;// 下
			case 2:
				g.setClip( x1, y1, 5, y2 - y1 );
				g.setColor( c0 );
				g.drawLine( x1, y1, x2, y2 );
				g.setColor( c1 );
				g.drawLine( x1 + 1, y1, x2 + 1, y2 );
				g.drawLine( x1 + 2, y1, x2 + 2, y2 );
				g.setColor( c0 );
				g.drawLine( x1 + 3, y1, x2 + 3, y2 );
				g.setColor( c3 );
				g.drawLine( x1 + 4, y1, x2 + 4, y2 );
				break;// 左
			case 3:
				g.setClip( x1, y1, 5, y2 - y1 );
				g.setColor( c3 );
				g.drawLine( x1, y1, x2, y2 );
				g.setColor( c0 );
				g.drawLine( x1 + 1, y1, x2 + 1, y2 );
				g.setColor( c1 );
				g.drawLine( x1 + 2, y1, x2 + 2, y2 );
				g.drawLine( x1 + 3, y1, x2 + 3, y2 );
				g.setColor( c3 );
				g.drawLine( x1 + 4, y1, x2 + 4, y2 );
				break;// 右
		}
	}
	
	/**
	 * Fills the box, then places 8x8 corner pieces and joins them with bevelled edges. The right
	 * and bottom edges start 5 pixels inside so their 5-pixel strips end flush with the box. This
	 * uses GE.m_g, which paint sets to g before any call, and resets the clip to the full screen
	 * afterwards.
	 */
	public void drawRect( Graphics g, int x, int y, int w, int h, int color)
	{
		GE.m_g.setClip( x, y, w, h );
		GE.m_g.setColor( color );
		GE.m_g.fillRect( x, y, w, h );
		GE.drawRegionOrg( g, GRes.PNG_MISC, x, y, 0, 0, 8, 8, 0 );
		drawLine( g, x + 8, y, x + w - 8, y, 0 );
		GE.drawRegionOrg( g, GRes.PNG_MISC, x + w - 8, y, 0, 0, 8, 8, 2 );
		drawLine( g, x + w - 5, y + 8, x + w - 5, y + h - 8, 3 );
		GE.drawRegionOrg( g, GRes.PNG_MISC, x + w - 8, y + h - 8, 8, 0, 8, 8, 0 );
		drawLine( g, x + 8, y + h - 5, x + w - 8, y + h - 5, 1 );
		GE.drawRegionOrg( g, GRes.PNG_MISC, x, y + h - 8, 8, 0, 8, 8, 2 );
		drawLine( g, x, y + 8, x, y + h - 8, 2 );
		g.setClip( 0, 0, 176, 208 );
	}
	
	private void loadImg()
	{
		// The splash images are released, and a collection is requested, before the game images
		// load, so both sets do not have to be held at once.
		GE.freeImage( GRes.PNG_CMCC );
		GE.freeImage( GRes.PNG_MBOX );
		GE.freeImage( GRes.PNG_SFLG );
		GE.freeImage( GRes.PNG_SPLG );
		System.gc();
		Thread.yield();
		GE.loadImg( GRes.PNG_MAP0 );
		GE.loadImg( GRes.PNG_MAP2 );
		GE.loadImg( GRes.PNG_MAP3 );
		GE.loadImg( GRes.PNG_MAP4 );
		GE.loadImg( GRes.PNG_ENEMY1 );
		GE.loadImg( GRes.PNG_ENEMY2 );
		GE.loadImg( GRes.PNG_ENEMY3 );
		GE.loadImg( GRes.PNG_ENEMY4 );
		GE.loadImg( GRes.PNG_ENEMY5 );
		GE.loadImg( GRes.PNG_BOSS );
		GE.loadImg( GRes.PNG_ICON );
		GE.loadImg( GRes.PNG_BULLETS );
		GE.loadImg( GRes.PNG_BOSS );
		GE.loadImg( GRes.PNG_EFFECT );
		GE.loadImg( GRes.PNG_MISC );
		GE.loadImg( GRes.PNG_FRAME0 ); //时间 栏
		GE.loadImg( GRes.PNG_FRAME1 );//hp 图标
		GE.loadImg( GRes.PNG_TITLE1 );
		GE.loadImg( GRes.PNG_TITLE2 );// 菜单项背景
		GE.loadImg( GRes.PNG_BUTTON );

	}
	
	/**
	 * The player updates first. Removed actors are dropped in a separate pass before any enemy
	 * updates, so no removed actor is updated this frame.
	 */
	private void updateActors()
	{
	//主角
		if( m_player != null ) m_player.updateState();
		//enemys
		for( int i = 0; i < GE.m_vObjs.size(); i ++ )
		{
			GActor actor = (GActor)GE.m_vObjs.elementAt( i );
			if( actor.m_bRemove )
			{
				GE.RemoveEnemyNum( actor );
				GE.m_vObjs.removeElementAt( i );
				// Stepping i back re-checks the slot that the next element shifted into, so two
				// adjacent removed actors are both dropped.
				i --;
			}
		}
		//刷新敌人状态
		for( int i = 0; i < GE.m_vObjs.size(); i ++ )
		{
			GActor actor = (GActor)GE.m_vObjs.elementAt( i );
			actor.updateState();
		}
	}
	
	// 按键码映射到内部按键索引；方向与确认键同时接受数字键和游戏动作键码
	protected void keyPressed( int keyCode )
	{
		// Codes from 48, the '0' character, up are number keys; the direction, confirm and soft
		// key codes handled below are smaller.
		GE.m_bNumKey = keyCode >= 48;
		int key = -1;
		// Math.abs lets a negative key code reach the same case as its positive value; for
		// example, -6 and 6 both map to the down index 8.
		switch( Math.abs( keyCode ) )
		{
			case 48:
				key = 0;
				break;
			case 49:
				key = 1;
				break;
			case 1:// 上
			case 50:
				key = 2;
				break;
			case 51:
				key = 3;
				break;
			case 2:// 左
			case 52:
				key = 4;
				break;
			case 8:// 确认
			case 20:
			case 53:
				key = 5;
				break;
			case 5:// 右
			case 54:
				key = 6;
				break;
			case 55:
				key = 7;
				break;
			case 6:// 下
			case 56:
				key = 8;
				break;
			case 57:
				key = 9;
				break;
			case 42:
				key = 10;
				break;
			case 35:
				key = 11;
				break;
			case 22:// 软键
				key = 12;
				break;
			case 21:// 软键
				key = 13;
				break;
		}
		if( key > -1 )
		{
				// If the key's release is still waiting to be seen this frame (-1), the press is
				// queued in the buffer so updateKeys shows the release first and the press on the
				// next frame.
				if( GE.m_input[key] == -1 ) GE.m_inputBuf[key] = 1;
				else
				{
					GE.m_input[key] = 1;
					GE.m_inputBuf[key] = 0;
				}
		}
	}
	
	protected void keyReleased( int keyCode )
	{
		int key = -1;
		switch( Math.abs( keyCode ) )
		{
			case 48:
				key = 0;
				break;
			case 49:
				key = 1;
				break;
			case 1:// 上
			case 50:
				key = 2;
				break;
			case 51:
				key = 3;
				break;
			case 2:// 左
			case 52:
				key = 4;
				break;
			case 8:// 确认
			case 20:
			case 53:
				key = 5;
				break;
			case 5:// 右
			case 54:
				key = 6;
				break;
			case 55:
				key = 7;
				break;
			case 6:// 下
			case 56:
				key = 8;
				break;
			case 57:
				key = 9;
				break;
			case 42:
				key = 10;
				break;
			case 35:
				key = 11;
				break;
			case 22:// 软键
				key = 12;
				break;
			case 21:// 软键
				key = 13;
				break;
		}
		if( key > -1 )
		{
			// If the press has not yet been seen (still 1), the release is queued in the buffer,
			// so a quick tap within one frame still registers as a press.
			if( GE.m_input[key] == 1 ) GE.m_inputBuf[key] = -1;
			else
			{
				GE.m_input[key] = -1;
				GE.m_inputBuf[key] = 0;
			}
		}
	}
	
	protected void keyRepeat( int keyCode )
	{
		System.out.println( "repeat" );
	}
	
	// 每帧更新按键状态：1 刚按下，2 持续按住，-1 刚松开，0 未按
	public static void updateKeys()
	{
		// Example of a quick tap: the press sets input to 1, and the release queues -1. At the end
		// of the frame, input becomes -1, and one frame later it becomes 0, so logic sees the
		// press for one frame and the release for the next.
		for( int i = 0; i <= GRes.KEY_POUND; i ++ )
		{
			if( GE.m_inputBuf[i] == 0 )
			{
				if( GE.m_input[i] == 1 ) GE.m_input[i] = 2;
				else if( GE.m_input[i] == -1 ) GE.m_input[i] = 0;
			}
			else
			{
				GE.m_input[i] = GE.m_inputBuf[i];
				GE.m_inputBuf[i] = 0;
			}
		}
		// Soft keys are cleared after every frame, so a soft key press is seen only by the first
		// frame after keyPressed.
		GE.m_input[GRes.KEY_SOFT1] = 0;// 软键只保持一帧
		GE.m_input[GRes.KEY_SOFT2] = 0;
	}
	
	// 减慢时间能力的计时
	void updateSlow()
	{
		if( m_player == null ) return;
		// While active, energy drains one unit on frames where m_count % 3 == 0. A stock of 30
		// therefore lasts about 90 frames, roughly 7 seconds at 80 ms per frame. Reaching 0
		// switches to the -1 cooldown.
		if( m_slowCount > 0 )
		{
			if( m_slowCount == 1 )
			{
				slowInit();
			}
			m_slowCount ++;
			if( m_count % 3 == 0 )
			{
				m_player.m_slowTime --;
			}
			if( m_player.m_slowTime <= 0 )
			{
				m_slowCount = -1;
			}
		}
		else if( m_slowCount == -1 )
		{
			// The cooldown frame neither drains nor refills energy and then returns the ability to
			// idle.
			m_slowCount = 0;
		}
		else
		{
			// While idle, energy refills one unit on frames where m_count % 3 == 1, up to
			// m_slowTimeMax.
			if( m_player.m_slowTime < m_player.m_slowTimeMax && m_count % 3 == 1 )
			{
				m_player.m_slowTime ++;
			}
		}
	}

	
	
	
	private void loadOffset()
	{
		DataInputStream dis = new DataInputStream( getClass().getResourceAsStream( "/offset.bin" ) );
		
		try
		{
			// The first short is the array length, and each following short is one entry.
			m_mapOffset = new short[dis.readShort()];
			for( int i = 0; i < m_mapOffset.length; i ++ )
			{
				m_mapOffset[i] = dis.readShort();
			}
			dis.close();
			System.out.println( "loadOffset success" );
		}
		catch( Exception e )
		{
			System.out.println( "Error loadOffset" );
		}
	}
	
	private void loadAllData()
	{
		try
		{
			int count = 0;
			DataInputStream dis = new DataInputStream( getClass().getResourceAsStream( "/data/map.bin" ) );
			
			while( dis.read() != -1 ) count++;
			dis.close();
			dis = new DataInputStream( getClass().getResourceAsStream( "/data/map.bin" ) );
			
			int i = 0;
			m_allData = new byte[count];
			while( ( count = dis.read() ) != -1 )
			{
				m_allData[i ++] = (byte)count;
			}
			System.out.println( "m_allData.len = " + m_allData.length );
			dis.close();
		}
		catch( Exception e )
		{
			System.out.println( "Error loadAllData"+e.getMessage() );
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 开启游戏时载入各组动画及其所包含的图片
	 * 
	 */
	public void loadAnimations()
	{
		// Each GAnimation reads its own record from the shared stream in turn, so the file must
		// list the records in order after an unsigned short count.
		try
		{
			DataInputStream dis = new DataInputStream( getClass().getResourceAsStream( "/actor.bin" ) );
			int len = dis.readUnsignedShort();
			m_anims = new GAnimation[len];
			for( int i = 0; i < len; i ++ )
			{
				m_anims[i] = new GAnimation();
				m_anims[i].loadAnimation( dis );
				m_anims[i].switchImage();
			}
			dis.close();
			System.out.println( "loadAnimations success count = " + len );
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
	}
	
	private void draw(Graphics g, int camX, int camY)
	{
	
		// Clears to black, then paints the white play area from y 32 to 159; until m_mapLayer is
		// loaded, only a loading message is shown.
		g.setColor( 0 );
		g.fillRect( 0, 0, 176, 208 );
		g.setColor( 0xffffff );
		g.fillRect( 0, 32, 176, 128 );
		if( m_mapLayer == null )
		{
			GE.drawString( "载入中......", 100, 100, 0 );
			return;
		}
		try
		{
			drawBG(g, camX, camY );
			drawFG(g, camX, camY );
		}
		catch(Exception e){System.out.println("error drawfg");}
		GE.drawRect( 0, 0, 175, 127, 0xffffff );
	}
	
	private static void drawBG(Graphics g, int camX, int camY )
	{
		// One row of five band colours per level, so m_level must stay within 0..2.
		int[][] bgColor ={ {0x2f587b,0x382838,0,0x482838,0x584858},
				{0x51634f,0x263a26,0x122012,0x334b33,0x465a46},
				{0x122360,0x022838,0x02141f,0x073a4f,0x024858},
			};
		GE.fillRect( 0, 0, 176, 64, 0xffffff );
		GE.fillRect( 0, 32, 176, 16, bgColor[m_level][0]  );
		GE.fillRect( 0, 64, 176, 36, bgColor[m_level][1] );
		GE.fillRect( 0, 76, 176, 6, bgColor[m_level][2] );
		GE.fillRect( 0, 100, 176, 8, bgColor[m_level][3] );
		GE.fillRect( 0, 108, 176, 20, bgColor[m_level][4] );
	
		// The level's far backdrop is drawn twice side by side, at x 0 and at one image width,
		// using PNG_MAP0's size for every level.
		GE.drawImage( (byte)( GRes.PNG_MAP0 + m_level ), 0, 0, 0, 0, GE.getImageWidth( GRes.PNG_MAP0 ), GE.getImageHeight( GRes.PNG_MAP0 ) );// 远景 山
		GE.drawImage( (byte)( GRes.PNG_MAP0 + m_level ), GE.getImageWidth( GRes.PNG_MAP0 ), 0, 0, 0, GE.getImageWidth( GRes.PNG_MAP0 ), GE.getImageHeight( GRes.PNG_MAP0 ) );// 远景2
	
		// Tiles are 16 pixels. The first visible column is camX / 16, and 13 columns are drawn,
		// enough to cover 176 pixels even when the first one is only partly visible.
		int sx = camX / 16;
	
		for( int n = 0; n < 6; n ++ )// 逐行绘制地图图块
		{
			for( int i = sx; i < sx + 12 + 1; i ++ )
			{
				if( i >= 0 && i < m_mapLayer[n].length )
				{
					// Tile numbers are 1-based indices into a sheet 7 tiles wide; for example,
					// tile 10 gives index 9, taken from sheet position (32, 16).
					int tile = m_mapLayer[n][i];
					int idx = tile - 1;
					if( idx >= 0 )
					{
						// A tile numbered 65 or higher is drawn from index - 64 and then drawn
						// again with an index chosen from its right-hand neighbour. For example,
						// tile 70 is drawn from index 5 at (80, 0); if the neighbour is 19, it is
						// then drawn again from index 17 at (48, 32).
						if( idx >= 64 )// 编号大于 64 的图块
						{
							idx -= 64;
							GE.drawImage( GRes.PNG_MAP1, ( i << 4 ) - camX, ( n << 4 ) - camY, ( idx % 7 ) << 4, ( idx / 7 ) << 4, 16, 16 );
							// 按右侧图块再补画一次
							if( m_mapLayer[n][i + 1] == 3 )
							{
								idx = 0;
							}
							else if( m_mapLayer[n][i + 1] == 19 )
							{
								idx = 17;
							}
							else if( m_mapLayer[n][i + 1] == 43 )
								idx = 41;
						}
						GE.drawImage( GRes.PNG_MAP1, ( i << 4 ) - camX, ( n << 4 ) - camY, ( idx % 7 ) << 4, ( idx / 7 ) << 4, 16, 16 );
					}
				}
			}
		}
		// The button row along y 164 is drawn over the tile rows.
		drawButton(g);
	}
	
	/**
	 * Draws actors in layer order 0, 1, 2, then any layer above 2, fitting the player in after the
	 * group that matches its m_yLayer. bPlayerDrawn keeps the player to a single draw, and a
	 * player on any other layer is drawn last. With no actors, only the player is drawn.
	 */
	private void drawFG( Graphics g, int camX, int camY )
	{
		if( GE.m_vObjs.size() == 0 )
		{
			if( m_player != null ) m_player.draw( camX, camY );
			return;
		}
		boolean bPlayerDrawn = false;
	//画底层物体
		for( int i = 0; i < GE.m_vObjs.size(); i ++ )
		{	
			GActor actor  = (GActor)GE.m_vObjs.elementAt( i );
			if( actor.m_yLayer == 0 )
			{	
				actor.draw( camX, camY );
			}
		}
		if( m_player.m_yLayer == 0 )
		{
			bPlayerDrawn = true;
			m_player.draw( camX, camY );
		}
// 利用 yLayer 判断物体的层，主角插在对应层之间绘制
		for( int i = 0; i < GE.m_vObjs.size(); i ++ )
		{
			GActor actor = (GActor)GE.m_vObjs.elementAt( i );
			if( actor.m_yLayer == 1 )
			{
				actor.draw( camX, camY );
			}
		}	
		
		if( m_player.m_yLayer == 1 && !bPlayerDrawn )
		{
			bPlayerDrawn = true;
			m_player.draw( camX, camY );
		}
		// 画第 2 层物体
		for( int i = 0; i < GE.m_vObjs.size(); i ++ )
		{
			GActor actor = (GActor)GE.m_vObjs.elementAt( i );
			if( actor.m_yLayer == 2 )
			{
				actor.draw( camX, camY );
			}
		}
		
		if( m_player.m_yLayer == 2 && !bPlayerDrawn )
		{
			m_player.draw( camX, camY );
			bPlayerDrawn = true;
		}
	// 画更高层物体
		for( int i = 0; i < GE.m_vObjs.size(); i ++ )
		{
			GActor actor = (GActor)GE.m_vObjs.elementAt( i );
			if( actor.m_yLayer > 2 )
			{
				actor.draw( camX, camY );
			}
		}
	
		if( !bPlayerDrawn )
		{
			m_player.draw( camX, camY );// 画主角
			System.out.println( "m_player.mylayer = " + m_player.m_yLayer );
		}
		
		g.setClip( 0, 0, 176, 208 );
	}

	public void slowInit()
	{
		System.out.println( "slow" );
		int dx = 25;
		int dy = 25;
		// The grid is 176 / 25 + 2 = 9 columns by 128 / 25 = 5 rows, giving 45 particles. Each is
		// shifted at random by up to 25 / 3 = 8 pixels on each axis from its grid point.
		int countx = 176 / dx + 2;
		int county = 128 / dy;
		m_slowEffect = new int[countx * county][3];
		for( int i = 0; i < m_slowEffect.length; i ++ )
		{
			m_slowEffect[i][0] = GE.rand( -dx / 3, dx / 3 ) + ( ( i % countx ) * dx );
			m_slowEffect[i][1] = GE.rand( -dy / 3, dy / 3 ) + ( ( i / countx ) * dy );
			// The diameter is twice the value returned by GE.rand(2, 4), so it is always even.
			m_slowEffect[i][2] = GE.rand( 2, 4 ) << 1;// 粒子直径
		}
	}
	
	private void drawSlowEffect( Graphics g, int cx, int cy )//减慢
	{
		for( int i = 0; i < m_slowEffect.length; i ++ )
		{
			GE.fillArc( m_slowEffect[i][0] - cx, m_slowEffect[i][1] - cy, m_slowEffect[i][2], m_slowEffect[i][2], 0, 360, 0xffffff );
			// Particles drift left by 1 pixel on even frames. They wrap within the band from cx -
			// 10 to cx + 176 by 186 pixels; for example, with cx 0, x -11 becomes 175.
			m_slowEffect[i][0] -= m_count % 2 == 0 ? 1 : 0;
			if( m_slowEffect[i][0] < ( -10 + cx ) ) m_slowEffect[i][0] += 176 + 10;
			if( m_slowEffect[i][0] > ( 176 + cx ) ) m_slowEffect[i][0] -= 176 + 10;
		}
	}
	
	/**
	 * Does nothing while music is off. For the track already loaded, it just starts the existing
	 * player again. Otherwise it closes the old player, pauses 20 ms, and builds a new one from
	 * /midi/<index>.mid at volume 70.
	 */
	static void playMusic( int index, int loopCount )
	{
		System.out.println( "playMusic(" + index + ")" );
		try
		{
			if( !m_bMusic ) return;
			if( m_musicPlayer == null || index_now != index )
			{
				if( m_musicPlayer != null )
				{
					m_musicPlayer.stop();
					m_musicPlayer.close();
					m_musicPlayer = null;
					Thread.sleep( 20 );
				}
				GE.file = "/midi/" + index + ".mid";// common midi 格式
				m_musicPlayer = Manager.createPlayer( GE.file.getClass().getResourceAsStream( GE.file ), "audio/midi" );
				m_musicPlayer.realize();
				m_musicPlayer.addPlayerListener( Game.gd );
				((VolumeControl)m_musicPlayer.getControl( "VolumeControl" )).setLevel( 70 );//音量
			}
			// A negative loopCount means repeat forever, and a positive n sets n - 1 repeats: for
			// example, 3 gives m_loopCT 2, so the track plays three times. A loopCount of 0 leaves
			// m_loopCT unchanged, which is how playerUpdate replays the track without resetting
			// its own count.
			if( loopCount < 0 )
				m_loopCT = -1;
			else if( loopCount > 0 )
				m_loopCT = loopCount - 1;
			index_now = index;
			index_pre = index;
			m_musicPlayer.start();
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Zeroing m_loopCT stops any further replays and makes resumeMusic do nothing. The player
	 * itself is kept, so a later playMusic for the same index can start it again.
	 */
	static void stopMusic()
	{
		if( m_musicPlayer != null )
		{
			try
			{
				m_musicPlayer.stop();
				m_loopCT = 0;
			}
			catch( Exception e )
			{
			}
		}
	}
	
	/**
	 * Keeps m_loopCT unchanged, unlike stopMusic, so resumeMusic can restart the track.
	 */
	static void pauseMusic()
	{
		if( m_musicPlayer != null )
		{
			try
			{
				m_musicPlayer.stop();
			}
			catch( Exception e )
			{
			}
		}
	}
	
	static void resumeMusic()
	{
		if( !m_bMusic ) return;
		// Passing m_loopCT back through playMusic maps -1 to endless repeat again, and a positive
		// n to n - 1 further repeats.
		if( m_loopCT != 0 ) playMusic( index_pre, m_loopCT );
	}
	
	public void playerUpdate( Player p, String event, Object eventData )
	{
		try
		{
			if( event == PlayerListener.END_OF_MEDIA )
			{
				// A host may close the player at its end (MicroEmulator does), so the ended player is
				// closed here and playMusic builds the track again for each replay.
				p.close();
				m_musicPlayer = null;
				// With m_musicPlayer cleared, playMusic always builds a new player. It is called
				// with 0 so it keeps m_loopCT, which is then counted down: a count of 2 gives two
				// more plays. A negative count replays without end, and 0 lets the track stop.
				if( m_loopCT > 0 )
				{
					playMusic( index_now, 0 );
					m_loopCT --;
				}
				else if( m_loopCT < 0 )
				{// 无限循环
					playMusic( index_now, 0 );
				}
			}
		}
		catch( Exception e )
		{
		}
	}
	
}
