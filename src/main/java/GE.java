/*
 * Static helpers shared by the whole game: random numbers, key state, rectangle tests, a frame
 * counter, and the commands scripts call to add actors, triggers, fades, messages and scene
 * changes. Map loading reads one map's block from /map.bin. It fills GD.m_mapLayer and m_vObjs,
 * and the enemy helpers keep GScript.m_variable[0] as a running enemy count. Progress is saved to
 * and loaded from the "rc" record store. Images are cached in m_images and drawn through clipped
 * helpers into a 176-pixel-wide area that starts 32 pixels down. init must run before rand, and
 * m_g must be set before any helper that draws into it.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.rms.RecordStore;

public class GE {
    /**
     * Gates println; message is gated separately by debug_message.
     */
    public static boolean debug_println = false;
    public static boolean debug_message = true;
    /**
     * Created in init; calling rand before init throws a NullPointerException here.
     */
    static Random rm;
    static int m_vsX = 0;
    static int m_vsY = 32;
    /**
     * Image cache indexed by GRes image ids; loadImage fills a slot only when it is empty, and the
     * freeImage methods null slots out.
     */
    static Image[] m_images = new Image[GRes.IMAGE_NUM];
    static Graphics m_g;
    /**
     * Which page drawText renders; ShowMessage resets it to 0.
     */
    static int page;
    /**
     * Set by drawText to the index of the last page, so a one-page text gives 0.
     */
    static int totlePages;
    /**
     * Per-key state; pressAnyKey and getInput read it, and clearKey zeroes it together with
     * m_inputBuf.
     */
    static byte[] m_input = new byte[GRes.KEY_NUM];
    static byte[] m_inputBuf = new byte[GRes.KEY_NUM];
    static long m_keyStartTime = -1;
    static long m_keyPressTime = -1;
    /**
     * getInputNum returns a key's state only while this is true, and getInputNonNum only while it
     * is false.
     */
    static boolean m_bNumKey;                        /** 判断按下的键是数字键还是其它 **/
    static final int aa = 0;
    /**
     * Start of the current one-second window that fps measures.
     */
    static long m_preTime;
    static long m_nowTime;
    /**
     * Frames counted in the window that is still open.
     */
    static long m_countTime;
    /**
     * Frame count of the last finished window; updateSysInfo turns it into m_strCount.
     */
    static long m_drawCount;
    static String m_strCount;
    static String m_freeMem;

    /**
     * Each entry is an int[7] {type, n, x, y, value, sNo, flag}; AddTrigger clears the flag and
     * RevertTrigger resets it.
     */
    static Vector m_vtriggers = new Vector();			//-- triggers
    /**
     * Holds every map actor, missile and enemy, not only enemies; LoadMap and initGame empty it.
     */
    static Vector m_vObjs     = new Vector();  			//-- 敌人

    static void init() {
    	try {
            rm = new Random();
            
            // Opening with create set to true makes sure the store exists, because saveRecord and
            // loadRecord open it with create set to false, which throws if it is missing.
            RecordStore.openRecordStore("rc", true).closeRecordStore();

            System.out.println("GE.init");
        } 
    	catch(Exception e) {
            e.printStackTrace();
        }
	}
	
    static void pc(){
    	System.gc();
    	System.out.println("memory : " + Runtime.getRuntime().freeMemory());
    }
    
    static void ps() {
        System.gc();
        System.out.println("memory : " + Runtime.getRuntime().freeMemory());
        while(true);
    }

    static boolean pressAnyKey(){
    	// Scans every slot and stops at the first one in the Dn_Instant state; an empty array
    	// gives false.
    	for(int i=0; i < m_input.length; i++) {
    		if(m_input[i] == GRes.Dn_Instant) {
    			return true;
    		}
    	}
    	return false;
    }
    
    static void reportError(String msg, Exception e){
    	System.out.println(msg);
        System.out.println(e);
        System.out.println(e.getMessage());
        e.printStackTrace();
    }
    
    /**要打印的消息*/
    public static void message(String msg){
    	if(debug_message){
    		System.out.println("......Command: " + msg);
    	}
    }
    /**打印程序运行的过程*/
    public static void println(String msg){
    	if(debug_println){
    		System.out.println(msg);
    	}
    }
 
    static int rand(int min, int max)
    {
        // Returns a value in [min, max], both ends included. For example, rand(0, 100) takes
        // |nextInt| % 101, which gives 0..100. max must be at least min, because max == min - 1
        // makes the divisor zero.
        return min + Math.abs(rm.nextInt()) %(max - min + 1);
    }
   
    static boolean isRect(int srcX, int srcY, int srcW, int srcH, int desX, int desY, int desW, int desH)
    {
        // Every comparison includes its edge, so rectangles that only touch still count. For
        // example, (0,0,10,10) and (10,0,5,5) overlap because 10 >= 10. A zero-size destination
        // turns this into a point-in-rectangle test.
        return
            srcX <= desX + desW &&
            srcX + srcW >= desX &&
            srcY <= desY + desH &&
            srcY + srcH >= desY;
    }

    static boolean isInclude(int srcX, int srcY, int srcW, int srcH, int desX, int desY, int desW, int desH)
    {
        // Tests each of the four corners of the destination as a zero-size rectangle against the
        // source, so the result is true only when the destination lies wholly inside the source,
        // edges included.
        return
            isRect(srcX, srcY, srcW, srcH, desX, desY, 0, 0) &&
            isRect(srcX, srcY, srcW, srcH, desX + desW, desY, 0, 0) &&
            isRect(srcX, srcY, srcW, srcH, desX, desY + desH, 0, 0) &&
            isRect(srcX, srcY, srcW, srcH, desX + desW, desY + desH, 0, 0);
    }

    // for fps 1sec
    static void fps()
    {
        // Uses the frame time from GD, not the system clock, and counts one call per frame. When
        // more than 1000 ms have passed, the count is published and the window starts again. At 15
        // calls per second, m_drawCount settles at about 15.
        m_nowTime = GD.m_curFrameTime;
        m_countTime++;
        if(m_nowTime - m_preTime > 1000) {
            m_preTime = m_nowTime;
            m_drawCount = m_countTime;
            m_countTime = 0;
        }
    }
    
    static long now(){
    	return System.currentTimeMillis();
    }
    
    static void updateSysInfo()
    {
        // Builds the strings once here so drawSysInfo does no string work. Call it after fps so
        // the count is current.
        m_strCount = String.valueOf( m_drawCount );
        m_freeMem = String.valueOf( Runtime.getRuntime().freeMemory() );
        // Only logs a warning below 6000 free bytes; nothing is freed here.
        if (Runtime.getRuntime().freeMemory() < 6000) {
            System.out.println("Out of Memory : " + Runtime.getRuntime().freeMemory());
        }
    }

    // get for key
    static byte getInput(byte n)
    {
        // n indexes m_input directly, so it must be below GRes.KEY_NUM.
        return m_input[n];
    }

    static byte getInputNonNum(byte n)
    {
        if (m_bNumKey) {
            return 0;
        }

        return getInput(n);
    }

    static byte getInputNum(byte n)
    {
        if (!m_bNumKey) {
            return 0;
        }

        return getInput(n);
    }

    static void clearKey(byte n)
    {
        // Zeroes the buffered copy as well, so the key does not come back from the buffer on the
        // next update.
        m_input[n] = m_inputBuf[n] = 0;
    }

    static void clearKey()
    {
        for(int i=0; i<m_input.length; ++i) {
            m_input[i] = m_inputBuf[i] = 0;
        }

    }
    
    //弹幕效果
    public static void AddMissile(int yLayer, int col){
    	message("add missile");
	    // Drops a bullet actor in tile column col. It starts 0 to 100 pixels above y = 0, so
	    // missiles in the same column arrive at different times.
	    GActor missile = new GActor(GRes.ID_BULLETS);
		missile.setAction( GRes.BULLETS_BOMB, true );
		missile.setPosition(col * GRes.TILE_SIZE, -rand(0, 100));
		missile.setYLayer(yLayer);
		m_vObjs.addElement(missile);
    }
    //--
    public static byte MAX_VIRABLE = 3;
    //-- 临时变量
    public static int[] m_tempVirable = new int[MAX_VIRABLE];
    public static String file;
    public static StringBuffer sTemp = new StringBuffer();
    
    public static void RevertTrigger(int sNo){

    	message("RevertTrigger sNo = " + sNo);
    	// Resets every trigger with that sNo, not just the first, so one call can re-arm several
    	// triggers.
    	for(int i=0; i < m_vtriggers.size(); i++) {
           int[] trigger = (int[])m_vtriggers.elementAt(i);
           if(trigger[5] == sNo) {
        	   trigger[6] = 0;
           }
        }
    }
    
    public static void AddActor(int mapNo, int type, int x, int y){
    	// Only actors for the current map are created; calls for other maps are dropped, not
    	// queued.
    	message("AddActor " + type);
    	// Placed as LoadMap places a map actor: column x, row y, action 0, layer row - 5.
    	if(mapNo == GD.m_curMap) {
    		GActor actor = new GActor(type);
    		actor.setAction(0, true);
    		actor.setPosition(x << 4, y << 4);
    		actor.setYLayer(y - 5);
    		m_vObjs.addElement(actor);
    	}
    }
    
    public static void PrintActor(){
    	printActor(m_vObjs);
    }
    
    public static void ChangeActorFlip(int type, int n, int x, int y){
    	
    }
    
    public static void RemoveActor(int type, int n, int x, int y){
    	
		GActor actor =  null;
		// Matches the four values a map actor is stored with; updateActors drops the marked ones.
		for(int i = 0; i < m_vObjs.size(); i++) {
			actor = (GActor)m_vObjs.elementAt(i);
			// Every match is flagged, so duplicate actors at the same cell are all removed.
			if(actor.m_animID == type && actor.m_actionIDNow == n
					&& actor.m_posX == x << 12 && actor.m_posY == y << 12) {
				actor.m_bRemove = true;
			}
		}
    }
    
    //-- 同类型的trigger会覆盖已有的
    public static void AddTrigger(int type, int n, int x, int y, int value, int sNo){
    	message("AddTrigger " + type);
    	// Slot 6 starts at 0, the same state RevertTrigger restores.
    	int[] trigger = {type, n, x, y, value, sNo, 0};
    	
    	//-- 找到要加入的trigger
    	for(int i=0; i < m_vtriggers.size(); i++) {
    	   int[] oldTrigger = (int[])m_vtriggers.elementAt(i);
           // The first trigger of the same type is replaced by the new array, so its old slot 6
           // value is lost. When triggers are only added here, each type appears at most once.
           if(trigger[0] == oldTrigger[0]) {
        	   m_vtriggers.setElementAt(trigger, i);
        	   return;
           }
        }
    	
    	m_vtriggers.addElement(trigger);
    	
    }
    
    public static void RandomVar(int index, int n, int x){
    	
    	message("Random(" + n + "," + x + ")");
    	// The cast to byte wraps results outside -128..127; for example, 200 is stored as -56.
    	GScript.m_variable[index] = (byte)rand(n, x);
    }
    
    //-- 初始化游戏，释放资源
    public static void initGame(){
    	m_vObjs.removeAllElements();	
        m_vtriggers.removeAllElements();
        for(int i = 0; i < m_tempVirable.length; i++) {
        	m_tempVirable[i] = 0;
        }
        // With the player nulled, the next AddPlayer or loadRecord builds a fresh GPlayer.
        GD.m_player = null;
        GD.m_slowCount = 0;
        GD.m_mapLayer = null;
    }
    
    
    public static void LoadGame(){
    	// The record is read first because it sets GD.m_curMapScript, which is the script loaded
    	// and run next. If reading fails, the earlier value is used.
    	loadRecord();

    	short script = GD.m_curMapScript;
    	System.out.println("load Game: curScript = " + script);
		GScript.LoadScript(script, true);
		GScript.runScript(script);
    	
    }
    
    public static void SaveGame(){
    	
		System.out.println("save data");
		saveRecord();
    	
    }
    
    public static void FadeOut(int no){
    	
    	message("Fade Out : " + no + " frame");
    	
    	// Both temp slots get the frame count before the show index changes, so the fade state
    	// finds them set when it starts.
    	m_tempVirable[0] = no;
    	m_tempVirable[1] = no;
    	GD.m_showIndex = GRes.SHOW_RUN_FADEOUT; 
    }

    public static void FadeIn(int no){
    	
    	message("Fade In : " + no + " frame");
    	
    	// Same setup as FadeOut, but it switches to the fade-in state.
    	m_tempVirable[0] = no;
    	m_tempVirable[1] = no;
    	GD.m_showIndex = GRes.SHOW_RUN_FADEIN; 
    }

    //-- 读取地图
    public static void LoadMap(int mapNo){
    	// The player and map1 images are loaded before any map data; loadImage skips them if they
    	// are already cached.
    	loadImg(GRes.PNG_PLAYER);
    	loadImg(GRes.PNG_MAP1);
    	DataInputStream is = null;
    	boolean bLoadMap = true;
    	boolean bDebug = false;
    	
    	// Map numbers 15 and above fall back to map 0.
    	if(mapNo >= 15) {
    		mapNo = 0;
    	}
    	// The old actors and triggers are cleared before reading, so a read that fails partway
    	// leaves only what was read before the failure.
    	m_vObjs.removeAllElements();
        m_vtriggers.removeAllElements();
    	// 清空场景
    	GD.m_camX    = 0;
        GD.m_camY    = 0;
        
        GD.m_curMap        = (byte)mapNo;
        // The level comes from script variable 1 and the script number from the script that is
        // running, and both are saved by saveRecord.
        GD.m_level         = GScript.m_variable[1];
        GD.m_curMapScript  = GScript.m_curScript;
        //--
        GD.m_slowCount = 0;
        
        //-- 清除敌人数量
        GScript.m_variable[0] = 0;
        
    	try {
            // The stream is opened fresh on every call, so the skip below counts bytes from the
            // start of the file.
            GE.file = "/map.bin";	
            is = new DataInputStream(file.getClass().getResourceAsStream(file));
            if (is == null){
            	throw new IOException();
            }
        } 
        catch (Exception e) {
        	System.out.println("IO exception");
        	return;
        }
    	
    	int x              = 0;
        int y              = 0;
        int actor_count    = 0;
    	int temp           = 0;

		if(bLoadMap)
        {
            try
            {
            	//-- 跳到该地图的数据
            	is.skip(GD.m_mapOffset[mapNo]);
            	
            	x = 0;
                y = 0;
                
                //-- 读取地图tiles
                byte area_w = is.readByte();
                byte area_h = is.readByte();
                GD.m_mapLayer = new byte[area_w][area_h];
                
                for (int i = 0; i < area_w; i++) {
                	readFully(is, GD.m_mapLayer[i], 0, area_h);
                }
                
                
                if(bDebug) {
                	System.out.println("---------map---------");
                	for (int i = 0; i < area_w; i++) {
                		for (int j = 0; j < area_h; j++) {
                			System.out.print(GD.m_mapLayer[i][j] + ",");
                		}
                    	System.out.println("");
                    }
                }
                
                // Each actor record is a length byte followed by that many bytes: [0] type, [1]
                // action, [2] row, [3] column. For example, {3, 0, 8, 2} gives type 3, action 0,
                // position (32, 128) and y layer 3.
                actor_count = is.readByte();
                //-- 加入产生的敌人
                for(int n = 0; n < actor_count; n++) {
                	
                	byte[] actor = new byte[is.readByte()];
                	is.readFully(actor, 0, actor.length);
                	GActor actor_obj  = new GActor(actor[0]);
                	actor_obj.setAction(actor[1], true);
                	// Row and column are multiplied by 16 to get pixels; the x argument is the
                	// column and the y argument is the row.
                	actor_obj.setPosition(actor[3] << 4, actor[2] << 4);
                	actor_obj.setYLayer(actor[2]-5);
                	m_vObjs.addElement(actor_obj);
                }
                if(bDebug) { System.out.println("load Screen " + mapNo + " load success"); }
			
                is.close();
                message("Load map " + mapNo);
			}
            catch ( Exception e ) {
            	// Errors are only logged, so the map can be left with its tile layer partly
            	// filled.
            	System.out.println("Error load map: " + " n = " + mapNo + " x = " + x +" y = " + y + " temp = " + temp);
                System.out.println("error type " + e.getMessage());
            }
        }

    }
    
    static void readFully(DataInputStream dis, byte[] buf, int offset, int dataLen) throws Exception{
    	// Reads one byte at a time from offset up to dataLen, which is treated as an end index
    	// rather than a count; with offset 0 it fills dataLen bytes. Running out of data throws
    	// EOFException from readByte.
    	for(int i = offset; i < dataLen; i++) {
    		buf[i] = dis.readByte();
    	}
    }

    //-- 显示消息
    public static void ShowMessage(int type, String msg){
    	
    	// Each new message starts at its first page.
    	page = 0;
    	message("Show Message type " + type);
    	GD.m_sbTemp.delete(0, GD.m_sbTemp.length()).append(msg);
    	// Type 1 selects SHOW_RUN_MSG1 and type 2 the show index after it; the sum is cast to
    	// byte.
    	GD.m_showIndex = (byte)(GRes.SHOW_RUN_MSG1 + type - 1);
    	
    }
    
    public static void GameOver(){
    	// Acts only while running, so repeated calls after the state changes do nothing.
    	if(GD.m_gameState == GRes.STATE_RUN) {
	    	m_tempVirable[0]    = 0;
	    	// The script is suspended before the state switch so no further commands run during
	    	// game over.
	    	GScript.suspend();
	    	GD.m_gameState = GRes.STATE_GAME_OVER;
	    	//--
	    	freeImage(GRes.PNG_PLAYER);
	    	freeImage(GRes.PNG_MAP1);
    	}
    }
    
    public static void GameWin(){
    	
    	message("game pass");
    	// Unlike GameOver, this runs whatever the current state, and it resets the menu selection.
    	m_tempVirable[0]    = 0;
    	GD.m_select = 0;
    	freeImage(GRes.PNG_PLAYER);
    	freeImage(GRes.PNG_MAP1);
    	GD.m_gameState = GRes.STATE_GAME_PASS;
    }
    
    public static void SetValue(int index, int n){

		// Logs the old value before overwriting it; the new value is cast to byte like every
		// script variable.
		message("setValue(" + index + ") : " + GScript.m_variable[index] + " to " + n);
		GScript.m_variable[index] = (byte)n;
		
    }

    
    static void saveRecord() {
        try {
            RecordStore rs = RecordStore.openRecordStore("rc", false);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            
            // Record layout: short level, short script number, one byte per script variable, then
            // one byte of player hp. loadRecord must read the fields in this same order.
            dos.writeShort(GD.m_level);
            dos.writeShort(GD.m_curMapScript);
            
            // save variable
            for (int i = 0; i < GScript.m_variable.length; i++) {
                dos.writeByte(GScript.m_variable[i]);
            }
			
			// Needs GD.m_player; if it is null the exception is reported and nothing is written.
			dos.writeByte(GD.m_player.m_hp);
            
            
            byte[] buf = baos.toByteArray();
            int num = rs.getNumRecords();
            // Only record 1 is used: it is overwritten when any record exists and added otherwise,
            // and the first record added to a store gets id 1.
            if (num > 0) {
                rs.setRecord(1, buf, 0, buf.length);
            } else {
                rs.addRecord(buf, 0, buf.length);
            }
            
            rs.closeRecordStore();
            rs = null;
            buf = null;
            System.gc();
        }
        catch (Exception e) {
            reportError("Save Record Error!", e);
        }
    }
    
    static void loadRecord() {
        try {
            RecordStore rs = RecordStore.openRecordStore("rc", false);
            // Throws when nothing has been saved yet; the error is reported and the fields keep
            // their old values.
            byte[] buf = rs.getRecord(1);
            ByteArrayInputStream bais = new ByteArrayInputStream(buf);
            DataInputStream dis = new DataInputStream(bais);
            
            
            GD.m_level                   = dis.readShort();
            GD.m_curMapScript            = dis.readShort();
            
            // load variable
            if (rs.getNumRecords() > 0) {
                // The variable count must match the one saved, or the hp byte is read from the
                // wrong position.
                readFully(dis, GScript.m_variable, 0, GScript.m_variable.length);
            }
            
            //--
            if(GD.m_player == null) {
            	AddPlayer();
            }
            GD.m_player.m_hp = dis.readByte();
            
            rs.closeRecordStore();
            rs = null;
            buf = null;
            System.gc();
        }
        catch (Exception e) {
            reportError("Load Record Error", e);
        }
    }

    //-- 改变游戏场景
    public static void SetDisplayScene(int type){
    	message("SetDisplayScene: " + type);
    	// Scene types are stored as bytes, and the show index restarts at 0 for the new scene.
    	GD.m_gameState = (byte)type;
    	GD.m_showIndex = 0;
    }
    
    public static void AddPlayer(){
    	message("creat player");
    	// Calling this again keeps the existing player; only a new player is given control.
    	if(GD.m_player == null) {
	    	GD.m_player = new GPlayer();
	        GD.m_player.setControl(true);
    	}
    }
    
    public static void SetPlayerPos(int yLayer, int x){
    	message("SetPlayerPos(" + yLayer + "," + x + ")");
    	if(GD.m_player == null) {
    		AddPlayer();
    	}
    	// Rejects layers past the end of Y_LAYER; y comes from that table and x is a tile column
    	// times 16, so x = 3 gives 48.
    	if(yLayer >= GActor.Y_LAYER.length) {
    		message("SetPlayerPos error x:" + yLayer);
    		return;
    	}
    	GD.m_player.m_yLayer = (byte)yLayer;
    	GD.m_player.setPosition(x << 4, GActor.Y_LAYER[yLayer]);
    }
    
    public static void SetPlayerDir(int dir){
    	message("SetPlayerDir(" + (dir==0) + ")");
    	if(GD.m_player == null) {
    		AddPlayer();
    	}
    	// A dir of 0 flips the sprite on x; any other value leaves it unflipped.
    	GD.m_player.setFlipX(dir==0);
    }

    public static void AddEnemy(int type, int action, int yLayer, int x, int dir){
    	
    	message("AddEnemy:" + type + " yLayer = " + yLayer + " x = " + x + " flip = " + (dir==0));
    	// Script enemy types are one less than the GRes ids, so script type 0 creates id 1.
    	type++;
    	GActor actor = new GEnemy(type);

		actor.setAction(action, true);
		actor.setFlipX(dir==0);
    	
    	// Placement depends on type: ENEMY1, 3 and 5 stand on their layer's Y_LAYER height, ENEMY2
    	// starts at y -5, ENEMY4 sits on layer 0 at tile (x, yLayer) plus 4 pixels, and the boss
    	// uses Y_LAYER[2]. Any other type keeps GEnemy's default position.
    	switch (type) {
    	case GRes.ID_ENEMY1:
    	case GRes.ID_ENEMY3:
    	case GRes.ID_ENEMY5:
    		actor.setYLayer(yLayer);
    		actor.setPosition(x << 4, GActor.Y_LAYER[yLayer]);
    		break;
    	case GRes.ID_ENEMY2:
    		actor.setYLayer(yLayer);
    		actor.setPosition(x << 4, -5);
    		break;
    		
    	case GRes.ID_ENEMY4:
    		actor.setYLayer(0);
    		actor.setPosition((x<<4) + 4, (yLayer <<4) + 4);
    		break;
    		
    	case GRes.ID_BOSS:
    		actor.setYLayer(yLayer);
    		actor.setPosition(x << 4, GActor.Y_LAYER[2]);
    		break;
    		
    	}
    	m_vObjs.addElement(actor);
    	//--
    	AddEnemyNum(actor);
}
    
    public static void AddEnemyNum(GActor actor){
    	
    	// m_variable[0] is the enemy counter that LoadMap resets. ENEMY2, 3 and 5 add one each.
    	if(actor.m_animID == GRes.ID_ENEMY2
    			|| actor.m_animID == GRes.ID_ENEMY3
    			|| actor.m_animID == GRes.ID_ENEMY5) 
    	{
    		GScript.m_variable[0]++;
    		System.out.println("add one enemy GScript.m_variable[0] = " + GScript.m_variable[0]);
    	}
    	
    		//--
    		if(actor.m_animID == GRes.ID_BOSS
    				&& GD.m_level > 0) {
    			GScript.m_variable[0]++;
    		}
    		//-- 第一关不计算3号敌人
    		if(GD.m_level == 0
    				&& actor.m_animID == GRes.ID_ENEMY2) {
    			GScript.m_variable[0]--;
    		}
    	
    }
    
    
    public static void RemoveEnemyNum(GActor actor){
    	
    	// Takes one off for ENEMY2, 3 and 5 at every level, and for the boss only when the level
    	// is above 0.
    	if(actor.m_animID == GRes.ID_ENEMY2
    			|| actor.m_animID == GRes.ID_ENEMY3
    			|| actor.m_animID == GRes.ID_ENEMY5) {
    		GScript.m_variable[0]--;
    	}
    	
    	//--
    	else if(actor.m_animID == GRes.ID_BOSS
    			&& GD.m_level > 0) {
    		GScript.m_variable[0]--;
    	}
    	
    }
    
    
    //-- for test
    public static void printActor(Vector vActor){
    	// Prints each actor's animation id and current action.
    	GActor actor = null;
    	for(int i = 0; i < vActor.size(); i++) {
    	    actor = (GActor)vActor.elementAt(i);
    	    System.out.println("id = " + actor.m_animID + " action = " + actor.m_actionIDNow);
    	}
    }
    

    public static void printArray(byte[][] array){
    	// Prints one line per first index, with values separated by commas.
    	for(int i = 0; i < array.length; i++) {
    		for(int j = 0; j < array[i].length; j++) {
    			System.out.print(array[i][j] + ",");
    		}
    		System.out.println("");
    	}
    }


    
    //--  载入图片
    static void loadImg(int imgID)
    {
    	// Maps each image id to its resource path; ids that are not listed are ignored.
    	switch(imgID) {
    		case GRes.PNG_MAP1: loadImage(GRes.PNG_MAP1, "/map1.png");break;
    		case GRes.PNG_MAP2: loadImage(GRes.PNG_MAP2, "/map2.png");break;
    		case GRes.PNG_MAP0: loadImage(GRes.PNG_MAP0, "/map0.png");break;
    		case GRes.PNG_MAP3: loadImage(GRes.PNG_MAP3, "/map3.png");break;
    		case GRes.PNG_MAP4: loadImage(GRes.PNG_MAP4, "/map4.png");break;

    		case GRes.PNG_ENEMY1: loadImage(GRes.PNG_ENEMY1, "/enemy1.png");break;
    		case GRes.PNG_ENEMY2: loadImage(GRes.PNG_ENEMY2, "/enemy2.png");break;
    		case GRes.PNG_ENEMY3: loadImage(GRes.PNG_ENEMY3, "/enemy3.png");break;
    		case GRes.PNG_ENEMY4: loadImage(GRes.PNG_ENEMY4, "/enemy4.png");break;
    		case GRes.PNG_ENEMY5: loadImage(GRes.PNG_ENEMY5, "/enemy5.png");break;
    		case GRes.PNG_BOSS: loadImage(GRes.PNG_BOSS, "/boss.png");break;
    		
    		case GRes.PNG_EFFECT: loadImage(GRes.PNG_EFFECT, "/effect.png");break;
    		case GRes.PNG_BULLETS: loadImage(GRes.PNG_BULLETS, "/bullets.png");break;
    		
    		
    		case GRes.PNG_MISC: loadImage(GRes.PNG_MISC, "/misc.png");break;
    		case GRes.PNG_FRAME0: loadImage(GRes.PNG_FRAME0, "/frame0.png");break;
    		case GRes.PNG_FRAME1: loadImage(GRes.PNG_FRAME1, "/frame1.png");break;
    		
    		case GRes.PNG_TITLE0: loadImage(GRes.PNG_TITLE0, "/title0.png");break;
    		case GRes.PNG_TITLE1: loadImage(GRes.PNG_TITLE1, "/title1.png");break;
    		case GRes.PNG_TITLE2: loadImage(GRes.PNG_TITLE2, "/title2.png");break;
    		case GRes.PNG_ICON: loadImage(GRes.PNG_ICON, "/icon.png");break;
    		
    		case GRes.PNG_CMCC: loadImage(GRes.PNG_CMCC, "/pre0.png");break;
    		case GRes.PNG_MBOX: loadImage(GRes.PNG_MBOX, "/pre1.png");break;
    		case GRes.PNG_SPLG: loadImage(GRes.PNG_SPLG, "/pre2.png");break;
    		case GRes.PNG_SFLG: loadImage(GRes.PNG_SFLG, "/pre3.png");break;
    		
    		case GRes.PNG_PLAYER: loadImage(GRes.PNG_PLAYER, "/player.png");break;
    		
    		case GRes.PNG_WIN1: loadImage(GRes.PNG_WIN1, "/win1.png");break;
    		case GRes.PNG_WIN2: loadImage(GRes.PNG_WIN2, "/win2.png");break;
    		case GRes.PNG_PASS: loadImage(GRes.PNG_PASS, "/pass.png");break;
    		case GRes.PNG_LOST: loadImage(GRes.PNG_LOST, "/lost.png");break;
    		case GRes.PNG_BUTTON: loadImage(GRes.PNG_BUTTON, "/button.png");break;
    		default: break;
    	}
    }
    
    // 载入png图片
    static void loadImage(byte imgID, String imgPath)
    {
        try {
        	// A filled slot is kept, so asking for the same image again costs nothing.
        	if(m_images[imgID] == null) {
	        	// The resource is checked before createImage; if it is missing, the error is
	        	// logged and the slot stays null.
	        	if (imgPath.getClass().getResourceAsStream(imgPath) != null){
	        		m_images[imgID] = Image.createImage(imgPath);
	        	}
	        	else {
	        		System.out.println("Error load img " + imgID);
	        		throw new Exception();
	        	}
        	}
        }
        catch ( Exception e ) {
        	System.out.println("loadImage error! imgName = " + imgPath);
        }
    }


    static void freeImage()
    {
        // Drops every cached image; later draws need a loadImg first.
        for(int i=0; i<m_images.length; i++) {
            m_images[i] = null;
        }
        System.gc();
    }
    
    static void freeImage(int idx)
    {
        // Ids at or above IMAGE_NUM are ignored.
        if(idx < GRes.IMAGE_NUM) {
            m_images[idx] = null;
            System.gc();
        }
    }
    
    static void drawSysInfo(){
        // m_strCount and m_freeMem are built by updateSysInfo, which has to run before the first
        // call.
        drawString("FPS:", 5, 5, 0xffffff);
        drawString(m_strCount, 40, 5, 0xff0000);

        drawString("freeMem:", 60, 5, 0xffffff);
        drawString(m_freeMem, 120, 5, 0xff0000);
    }

    static int getImageWidth(byte idx)
    {
        // -1 means the image is not loaded.
        if(m_images[idx] != null) {
            return m_images[idx].getWidth();
        }
        return -1;
    }

    static int getImageHeight(byte idx)
    {
        if(m_images[idx] != null) {
            return m_images[idx].getHeight();
        }
        return -1;
    }

    //--  用于绘制layer
    static void drawRegionOrg ( Graphics g, byte idx, int x_dest, int y_dest, int x_src, int y_src, int width, int height, int trans )
    {
    	 // Works in raw screen coordinates on a 176x208 screen with no 32-pixel offset. For 90 and
    	 // 270 degree transforms, width and height swap to give the on-screen box.
    	 int imgWidth  = getImageWidth ( idx );
    	 int imgHeight = getImageHeight ( idx );
         int w = width;
         int h = height;
         int tmpW, tmpH;

         switch ( trans )
         {
         case GRes.TRANS_NONE:
         case GRes.TRANS_MIRROR:
         case GRes.TRANS_MIRROR_ROT180:
         case GRes.TRANS_ROT180:
             tmpW = width;
             tmpH = height;
             break;
         default:
             tmpW = height;
             tmpH = width;
             break;
         }

         // The source width and height are cut back to the image edge so drawRegion never reads
         // past it.
         if( x_src + width > imgWidth ) {
             w = imgWidth - x_src;
         }
         if( y_src + height > imgHeight ) {
             h = imgHeight - y_src;
         }

         // A zero or negative size draws nothing and leaves the clip as it was.
         if( width <= 0 || height <= 0 )  return;
         // Skips boxes that lie wholly off screen.
         if ( y_dest + tmpH < 0 || y_dest > 208 ||
              x_dest + tmpW < 0 || x_dest > 176 )
         {
             return;
         }

         // The clip is the part of the box that is on screen. For example, x_dest -10 with tmpW 32
         // and y inside the screen gives setClip(0, y, 22, tmpH).
         if(y_dest < 0) {
        	 if(x_dest < 0) {
        		 g.setClip( 0, 0, tmpW + x_dest, tmpH + y_dest );
        	 }
        	 else if(x_dest + tmpW > 176){
        		 g.setClip( x_dest, 0, 176 - x_dest, tmpH + y_dest );
        	 }
        	 else {
        		 g.setClip( x_dest, 0, tmpW, tmpH + y_dest );
        	 }
         }
         else if(y_dest + tmpH > 208) {
        	 if(x_dest < 0) {
        		 g.setClip( 0, y_dest, tmpW + x_dest, 208 - y_dest );
        	 }
        	 else if(x_dest + tmpW > 176){
        		 g.setClip( x_dest, y_dest, 176 - x_dest, 208 - y_dest );
        	 }
        	 else {
        		 g.setClip( x_dest, y_dest, tmpW, 208 - y_dest );
        	 }
         }
         else {
        	 if(x_dest < 0) {
        		 g.setClip( 0, y_dest, tmpW + x_dest, tmpH );
        	 }
        	 else if(x_dest + tmpW > 176){
        		 g.setClip( x_dest, y_dest, 176 - x_dest, tmpH );
        	 }
        	 else {
        		 g.setClip( x_dest, y_dest, tmpW, tmpH );
        	 }
         }
         
         drawRegion(g, m_images[idx], x_src, y_src, w, h, (byte)trans, x_dest, y_dest, Graphics.TOP | Graphics.LEFT);
    }
    
    static void drawRegion(byte idx, int x_dest, int y_dest, int x_src, int y_src, int width, int height, int trans )
    {
        // Coordinates are relative to the game area. y moves down 32, and drawing is clipped to x
        // 0..176 and y 32..160.
        int w = width;
        int h = height;
        int tmpW, tmpH;

        switch ( trans )
        {
        case GRes.TRANS_NONE:
        case GRes.TRANS_MIRROR:
        case GRes.TRANS_MIRROR_ROT180:
        case GRes.TRANS_ROT180:
            tmpW = width;
            tmpH = height;
            break;
        default:
            tmpW = height;
            tmpH = width;
            break;
        }

        // 区域裁减
        x_dest += 0;
        y_dest += 32;

        int left   = x_dest;
        int top    = y_dest;
        int right  = x_dest + tmpW;
        int bottom = y_dest + tmpH;

        left   = (x_dest < 0) ? 0 : left;
        // For example, y_dest 120 and height 16 give top 152 and bottom 168, which is cut to 160,
        // so only 8 rows show.
        top    = (y_dest < 32) ? 32 : top;
        right  = (right > 176) ? 176 : right;
        bottom = (bottom > 160) ? 160 : bottom;
        w = right - left;
        h = bottom - top;

        // Nothing is drawn when the visible part is empty.
        if ( left >= right || top >= bottom )
        {
            return;
        }
        
        m_g.setClip(left, top, w, h); // 屏幕裁减
        m_g.clipRect(left, top, w, h); // 界面裁减

        // The full source size is passed; the clip set above hides the overflow.
        drawRegion(m_g, m_images[idx], x_src, y_src, width, height, (byte)trans, x_dest, y_dest, Graphics.TOP | Graphics.LEFT);
    }
    
    private static void drawRegion(Graphics g, Image img, int x_src, int y_src, int width, int height, byte trans, int x_dest, int y_dest, int anchor){
    	// Turns GRes transform codes into Sprite constants. An unknown code stays 0, which is
    	// Sprite.TRANS_NONE.
    	int trans1 = 0;
    	switch(trans) {
    	case GRes.TRANS_NONE:
    		trans1 = Sprite.TRANS_NONE;
    		break;
    	case GRes.TRANS_MIRROR_ROT180:
    		trans1 = Sprite.TRANS_MIRROR_ROT180;
    		break;
    	case GRes.TRANS_MIRROR:
    		trans1 = Sprite.TRANS_MIRROR;
    		break;
    	case GRes.TRANS_ROT180:
    		trans1 = Sprite.TRANS_ROT180;
    		break;
    	case GRes.TRANS_MIRROR_ROT270:
    		trans1 = Sprite.TRANS_MIRROR_ROT270;
    		break;
    	case GRes.TRANS_ROT90:
    		trans1 = Sprite.TRANS_ROT90;
    		break;
    	case GRes.TRANS_ROT270:
    		trans1 = Sprite.TRANS_ROT270;
    		break;
    	case GRes.TRANS_MIRROR_ROT90:
    		trans1 = Sprite.TRANS_MIRROR_ROT90;
    		break;
    		default: break;
    	}
    	
    	g.drawRegion(img, x_src, y_src, width, height, trans1, x_dest, y_dest, anchor);
    }
    
  //-- 画图
    static void drawImage(byte imgID, int x_dest, int y_dest, int x, int y, int w, int h)
    {
        // Draws the whole image placed so that image point (x, y) lands at (x_dest, y_dest), and
        // the clip limits the result to a w by h window inside the game area. For example, x = 16
        // with w = 16 shows image columns 16..31.
        x_dest += 0;
        y_dest += 32;
        
        int left   = x_dest;
        int top    = y_dest;
        int right  = x_dest + w;
        int bottom = y_dest + h;

        left   = (x_dest < 0) ? 0 : left;
        top    = (y_dest < 32) ? 32 : top;
        right  = (right > 176) ? 176 : right;
        bottom = (bottom > 160) ? 160 : bottom;

        if ( left >= right || top >= bottom )
        {
            return;
        }
        
        m_g.setClip(left, top, right - left, bottom - top); // 屏幕裁减
        m_g.clipRect(left, top, right - left, bottom - top); // 界面裁减

        m_g.drawImage(m_images[imgID], x_dest - x, y_dest - y, Graphics.TOP | Graphics.LEFT);

    }

    // others drawing
    static void drawString( String str, int x, int y, int rgb )
    {
        // Like the other shape helpers, it resets the clip to the game area (y 32..160) and moves
        // y down by 32, which replaces any clip set earlier.
        m_g.setColor( rgb );
        m_g.setClip( 0, 32, 176, 128 );
        m_g.drawString( str, 0 + x, 32 + y, Graphics.TOP | Graphics.LEFT );
    }
    
    static void drawRect( int x, int y, int width, int height, int rgb )
    {
        m_g.setColor( rgb );
        m_g.setClip( 0, 32, 176, 128 );
        m_g.drawRect( 0 + x, 32 + y, width, height );
    }

    static void fillRect( int x, int y, int width, int height, int rgb )
    {
        m_g.setColor( rgb );
        m_g.setClip( 0, 32, 176, 128 );
        m_g.fillRect( 0 + x, 32 + y, width, height );
    }

    static void drawRoundRect( int x, int y, int width, int height, int arcWidth, int arcHeight, int rgb )
    {
        m_g.setColor( rgb );
        m_g.setClip( 0, 32, 176, 128 );
        m_g.drawRoundRect( 0 + x, 32 + y, width, height, arcWidth, arcHeight );
    }

    static void fillRoundRect( int x, int y, int width, int height, int arcWidth, int arcHeight, int rgb )
    {
        m_g.setColor( rgb );
        m_g.setClip( 0, 32, 176, 128 );
        m_g.fillRoundRect( 0 + x, 32 + y, width, height, arcWidth, arcHeight );
    }
    
    static void fillArc( int x, int y, int width, int height, int startAngle, int arcAngle, int rgb )
    {
        m_g.setColor( rgb );
        m_g.setClip( 0, 32, 176, 128 );
        m_g.fillArc( 0 + x, 32 + y, width, height, startAngle, arcAngle );
    }

    /**
     * 高精度的除法.
     */
    static int div(int a, int b){
    	// Long division in two base-256 steps. For a non-negative a it gives a / b. For example,
    	// with a = 1000 and b = 3: the high byte 3 gives 1 << 8 = 256, and (232 + 0) / 3 adds 77,
    	// for 333. A b of 0 throws.
    	return ((a>> 8) / b << 8) + ( ((a & 0xff) + ((a >> 8) % b << 8)) / b );
    }
    

    static void D_CHARA(Graphics g, String d, int x, int y, int align, int rgb, int frgb){
        int anchor;

        // Align 0 anchors left, 2 anchors right, and 1 or any other value centres.
        switch(align){
            case 0:
                anchor = Graphics.TOP | Graphics.LEFT;
                break;
            case 1:
                anchor =  Graphics.TOP | Graphics.HCENTER;
                break;
            case 2:
                anchor = Graphics.TOP | Graphics.RIGHT;
                break;
            default:
                anchor = Graphics.TOP | Graphics.HCENTER;

        }	   
        // border of destination pixel
        g.setColor(rgb);
        // Eight copies offset by one pixel in rgb form an outline, and the text is drawn over them
        // in frgb.
        g.drawString(d, x, y - 1, anchor);    // N
        g.drawString(d, x, y + 1, anchor);    // S
        g.drawString(d, x - 1, y, anchor);    // W
        g.drawString(d, x + 1, y, anchor);    // E

        g.drawString(d, x - 1, y - 1, anchor);  // NW
        g.drawString(d, x - 1, y + 1, anchor);  // SW
        g.drawString(d, x + 1, y - 1, anchor);  // NE
        g.drawString(d, x + 1, y + 1, anchor);  // SE
        // font color
        g.setColor(frgb);
        g.drawString(d, x, y, anchor);
    }
    
    //-- 画出逐字显示的文字，并计算总页数
    static void drawText(Graphics g, String str, int x, int y, int width, int height, int rgb, boolean bChara){
    	// The text box is reduced by 10 on each axis to leave a margin.
    	width -= 10;
		height -= 10;
		int temp = 0;
		
        int pos_x = 0;
        int pos_y = 0;
        char[] strArray = str.toCharArray();
        
        // Letters, digits and a few punctuation marks count as 6 pixels; everything else counts as
        // the width of a full-width CJK character.
        int charWidth = g.getFont().charWidth('\u662f');
		int charHeight = g.getFont().getHeight();
		
		int constNum = (width/charWidth);
		int constHeight = height/(charHeight+2); //-- 每页显示的行数
		
		int lineNum  = 0;
		int pageNum  = 0;
		int cur_char = 32;	//-- 当前要显示的字符
		int numOfChar = 0;
		
		// Holds at most 25 page starts, so the text can have at most 24 page breaks.
		int[] pagePos = new int[25];	//-- 每页文字开始的数位数组
		pagePos[pageNum] = 0;
		
		// First pass measures only. It wraps a line once its width reaches width, and an '&'
		// forces a break. For example, with width 100 the 17th narrow character brings the line to
		// 102 and wraps it.
		for(int i = 0; i < strArray.length; i++) {
			char type = strArray[i];
			if(type == '&') {
				temp = width; 
			}
			else if((type >= 'a' && type <= 'z')
					|| (type >= 'A' && type <= 'Z')
					|| (type >= '0' && type <= '9')
					|| (type == ',')
					|| (type == '!')
					|| (type == '/')
					|| (type == '.')
					|| (type == '-')
					|| (type == '\uff0d')) {
				temp += 6;
			}
			else {	
				temp += charWidth;
			}
			
			if(temp >= width) {
				temp = 0;
				pos_y += charHeight+1;
			}
			
			if(pos_y >= height) {
				pos_y = 0;
				// The next page starts right after the character that filled this one.
				pagePos[++pageNum] = i+1;
			}
		}
		
		totlePages = pageNum;
		
		g.setClip(0, 0, 176, 208);
		// page must be between 0 and totlePages.
		cur_char = pagePos[page];
		
	    temp = 0;
		numOfChar = 0;
		
		pos_x = 0;
		pos_y = 0;
		
		lineNum = 0;
	    g.setColor(rgb);
		while(cur_char < strArray.length) {
			while(pos_x < width) {
				boolean bskip = false;
				// Second pass draws the selected page one line at a time with drawSubstring. The
				// character that fills a line stays on that line, while an '&' is skipped and
				// never drawn.
				char type = strArray[cur_char+numOfChar];
				if(type == '&') {
					bskip = true;
					pos_x = width; 
				}
				else if((type >= 'a' && type <= 'z')
						|| (type >= 'A' && type <= 'Z')
						|| (type >= '0' && type <= '9')
						|| (type == ',')
						|| (type == '!')
						|| (type == '/')
						|| (type == '.')
						|| (type == '-')
						|| (type == '\uff0d')) {
					pos_x += 6;
					numOfChar++;
				}
				else {	
					pos_x += charWidth;
					numOfChar++;
				}
				//-- 已显示到最后
				if(cur_char + numOfChar >= strArray.length) {
		        	 g.drawSubstring(str, cur_char, numOfChar, x, y + lineNum * (charHeight+1), Graphics.TOP | Graphics.LEFT);
		        	 return;
		         }
				if(pos_x >= width) {
					pos_x = 0;
					pos_y += charHeight+1;
					
					if(numOfChar > 0) {
						g.drawSubstring(str, cur_char, numOfChar, x, y + lineNum * (charHeight+1), Graphics.TOP | Graphics.LEFT);
					}
					
					lineNum++;
					cur_char += numOfChar;
					if(bskip) {
						cur_char++;
					}
						
					numOfChar = 0;
				}
				
				//-- 已经超出本页的
				if(pos_y >= height) {
					return;
				}
			}
			pos_x = 0;
			pos_y = 0;
			lineNum = 0;
		}
    }
    
}
