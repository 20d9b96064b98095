/**
 * A game object that moves in fixed-point coordinates with 8 fractional bits (pixel = value >> 8)
 * and animates from a shared GAnimation chosen by its animation id, with built-in behaviour for
 * roadblocks, bullets and blasts. Each tick, updateState picks a slow-motion rate from
 * GD.m_slowCount, applies acceleration, runs the type's AI, then moves by the velocity scaled by
 * GE.div with that rate; draw renders the actor and advances the frame once per slow cycle. The AI
 * routines run small state machines over action ids: setAction loads each action's velocity and
 * acceleration from the animation's mech model, and actions loop or switch when m_actionOver is
 * set. Collision uses per-frame boxes from the animation data, mirrored when flipped, tested
 * against the shared list GE.m_vObjs. Ground height comes from Y_LAYER, or from GD.m_mapLayer
 * tiles for lane 0, and actors ask to be removed by setting m_bRemove.
 */
public class GActor {

	/**
	 * Position, velocity and acceleration share one fixed-point scale with 8 fractional bits, so a
	 * velocity of 0x100 moves one pixel per tick at normal speed.
	 */
	int		m_posX, m_posY, m_vX, m_vY, m_aX, m_aY;
	int		m_animID;
	GAnimation			m_anim;

	/**
	 * Index 0 is the horizontal flip, index 1 the vertical flip, and index 2 is whatever
	 * setControl stores.
	 */
	boolean[]			m_flag = new boolean[3];
	/**
	 * Index into the animation's frame table, or -1 when no action is set; update, frame and box
	 * code treat -1 as nothing to do.
	 */
	int					m_frameIndex;
	int					m_actionIDNow, m_frameIDNow;
	/**
	 * Ticks spent on the current frame, compared with the frame duration in nextFrame.
	 */
	byte				m_durNow;
	boolean				m_actionOver;

	/**
	 * Ticks per step in slow motion: speed changes and frame advances happen once per m_slowRate
	 * ticks, and velocity is scaled down by it, while m_slowFrameIDNow cycles from 0 to m_slowRate
	 * - 1.
	 */
	int					m_slowRate = 1;
	int					m_slowFrameIDNow;

	boolean				m_bRemove;
	/**
	 * Set to 1 when hit, which roadblocks and reflected bullets check; the bullet logic treats -1
	 * as an order to end the shot.
	 */
	byte				m_hurtCount;
	/**
	 * m_yLayer is the actor's lane: 0 to 2 for ground lanes, and blasts are put in lane 3.
	 */
	byte				m_yLayer, m_yLaser;
	
	/**
	 * Ground pixel y for lanes 0, 1 and 2; lane 0 uses its entry only when the map gives no
	 * ground.
	 */
	final static short[]			Y_LAYER = {92,108,124};
	
	
	GActor(){
		
	}
	
	public GActor(int animID){
		m_animID = animID;
		// The animation comes from GD.m_anims, so every actor with this id reads the same frame
		// and mech-model tables.
		m_anim = GD.m_anims[m_animID];
		for(int i = 0 ; i < m_flag.length;  i++)
			m_flag[i] = false;
	}

	/**
	 * Starts an action at its first frame. With bMechModel true, each bit of the action's mech
	 * model id (1 vX, 2 vY, 4 aX, 8 aY) replaces that value with the entry at actionID*4 + 0..3,
	 * negated when the matching flip flag is set; values whose bit is clear keep what they had.
	 * Passing false restarts the animation but keeps the current motion, which the AI uses to loop
	 * an action.
	 */
	void setAction(int actionID, boolean bMechModel){
		m_actionOver = false;
		m_actionIDNow = actionID;
		m_slowFrameIDNow = 0;
		
		// An action id of -1 leaves the actor with no frame, so updateState, nextFrame and the box
		// getters all do nothing.
		if( m_actionIDNow == -1 ){
			m_frameIndex = -1;
			m_frameIDNow = -1;
		}
		else{
			m_frameIDNow = 0;
			m_durNow = 0;
			m_frameIndex = m_anim.getFrame(m_actionIDNow, m_frameIDNow);
			
			if( bMechModel ){
				//mech_model
				byte mech_model_id = m_anim.mechModelID[m_actionIDNow];
				if( (mech_model_id & 1) != 0){
					m_vX =  m_anim.mechModel[m_actionIDNow*4 + 0];
					if( m_flag[0] ) //isFlipX
						m_vX = -m_vX;
				}
				if( (mech_model_id & 2) != 0){
					m_vY =  m_anim.mechModel[m_actionIDNow*4 + 1];
					if( m_flag[1] ) //isFlipY
						m_vY = -m_vY;
				}
				if( (mech_model_id & 4) != 0){
					m_aX =  m_anim.mechModel[m_actionIDNow*4 + 2];
					if( m_flag[0] ) //isFlipX
						m_aX = -m_aX;
				}
				if( (mech_model_id & 8) != 0){
					m_aY =  m_anim.mechModel[m_actionIDNow*4 + 3];
					if( m_flag[1] ) //isFlipY
						m_aY = -m_aY;
				}
			
			}
		}
	}
	
	/**
	 * Applies acceleration only on the last tick of each slow cycle, so at m_slowRate 3 the
	 * velocity changes every third tick. A speed of 0x1000 or more (or a horizontal speed of
	 * -0x1000 or less) is set to 0xf00 rather than to the limit: vY 0xff0 plus aY 0x20 gives
	 * 0x1010, which becomes 0xf00. Vertical speed has no negative limit.
	 */
	public void updateSpeed(){
		if( m_slowFrameIDNow == m_slowRate -1 ){
			m_vX += m_aX; 
			m_vY += m_aY; 
			if( m_vY >= 0x1000 )
				m_vY = 0xf00;
			if( m_vX >= 0x1000 )
				m_vX = 0xf00;
			if( m_vX <= -0x1000 )
				m_vX = -0xf00;
		}
		// The slow cycle ticks here, so draw's frame advance check sees the counter already moved
		// for this tick.
		m_slowFrameIDNow++;
		m_slowFrameIDNow %= m_slowRate;
	}
	
	public void draw(int camX, int camY){
		// Screen pixel coordinates: fixed-point position shifted down to pixels, minus the camera.
		int x = (m_posX >> 8) - camX;
		int y = (m_posY >> 8) - camY;

		// The shadow is drawn before the sprite so that the sprite covers it.
		drawShadow(x, y);
		// Any exception from the animation draw is caught and only printed, so the frame advance
		// and box drawing below still run.
		try {
			m_anim.draw(x, y, m_flag[0], m_flag[1], m_frameIndex );
		} catch (Exception e) {
			System.out.println("error");
		}
		
		// Frames advance only on the last tick of the slow cycle, so animation plays m_slowRate
		// times slower in slow motion.
		if( m_slowFrameIDNow == m_slowRate -1 )
			nextFrame(0);

		drawFrame(x, y);
		
	}



	/**
	 * With bDrawFrame set to true, outlines the collision box in green and the attack box in red,
	 * offset from the actor's screen point.
	 */
	void drawFrame(int x, int y){

		// debug: draw collision and attack boxes
		boolean bDrawFrame = false;
		if( bDrawFrame ) {
			byte[] colBox = getColBox();
			byte[] attBox = getAttBox();
			GE.drawRect(x + colBox[0], y + colBox[1], colBox[2], colBox[3], 0x00ff00);
			GE.drawRect(x + attBox[0], y + attBox[1], attBox[2], attBox[3], 0xff0000);
		}
		
		// Sets the clip to the whole 176 by 208 pixel area after each actor is drawn.
		GE.m_g.setClip(0, 0, 176, 208);
		
	}
	
	
	/**
	 * Draws a flat rounded shape on the ground line of the actor's lane from getYLayer, with only
	 * x following the actor, so a flying roadblock or falling bomb shows its height as the gap
	 * between sprite and shadow.
	 */
	void drawShadow(int x, int y){
		switch (m_animID) {
		case GRes.ID_ROADBLOCK:
			// Only roadblock actions in the id range from ROADBLOCK_BARREL1_FLY_UP to
			// ROADBLOCK_TYRE_FLY_DOWN get a shadow, so this relies on the airborne actions being
			// numbered together.
			if( m_actionIDNow >= GRes.ROADBLOCK_BARREL1_FLY_UP && m_actionIDNow <= GRes.ROADBLOCK_TYRE_FLY_DOWN ){
				int Y_layer = getYLayer();
				
				int shadowWidth = 16;
				GE.fillRoundRect(x-shadowWidth/2, Y_layer-3, shadowWidth, 7, shadowWidth, 7, 0);
			}
			break;
		case GRes.ID_BULLETS:
			// Bullet shadows appear only for falling bombs and steel balls, and only while their y
			// is positive.
			if( m_posY >0 && (m_actionIDNow == GRes.BULLETS_BOMB || m_actionIDNow == GRes.BULLETS_BOMB_SLOW || m_actionIDNow == GRes.BULLETS_STEELBALL_DOWN || m_actionIDNow == GRes.BULLETS_STEELBALL_DOWN_SLOW)){
				int Y_layer = getYLayer();
				int shadowWidth = 10;
				GE.fillRoundRect(x - shadowWidth/2, Y_layer-3, shadowWidth, 6, shadowWidth, 6, 0);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * With addframe 0 it counts one tick and moves on only when the frame's duration is used up;
	 * otherwise it jumps by addframe frames. For a frame of duration 3, the first two calls keep
	 * the frame and the third moves on. Past the last frame it stays on the final one and sets
	 * m_actionOver, which the AI waits for. Returns the frame index, or -1 with no action or a
	 * negative m_durNow.
	 */
	int nextFrame(int addframe){
		if( m_frameIndex < 0 )
			return -1;

		if( addframe == 0 ){
			// duration
			if( m_durNow < 0 )
				return -1;

			m_durNow ++;
			if( m_durNow < m_anim.getDuration(m_actionIDNow, m_frameIDNow) )
				return m_frameIndex;
				
			addframe = 1;
		}
		
		m_frameIDNow += addframe;
		if( m_frameIDNow >= m_anim.nFrame[m_actionIDNow] ){
			m_frameIDNow -- ;
			m_actionOver = true;
		}
		
		
		m_frameIndex = m_anim.getFrame(m_actionIDNow, m_frameIDNow);
		// m_durNow resets even when the action was already on its last frame, so m_actionOver
		// stays set and the last frame is picked again.
		m_durNow = 0;
		
		return m_frameIndex;
	}


	/**
	 * One logic tick: choose the slow rate, update velocity, run the AI, then move. The AI sees
	 * velocity after acceleration and before the move, and a new action it picks sets the velocity
	 * used by this tick's move.
	 */
	public void	updateState() {

		if( m_frameIndex == -1 )
			return;
		
		// GD.m_slowCount 0 restores normal speed and 2 sets per-type rates; any other value keeps
		// the current rate. ENEMY4 also keeps its rate, while the player slows by 2, bullets by 8
		// and everything else by 3.
		if( GD.m_slowCount == 0 ){
			m_slowRate = 1;
		}else if( GD.m_slowCount == 2 )
		{
			switch (m_animID) {
			case GRes.ID_PLAYER:
				m_slowRate = 2;
				break;
			case GRes.ID_ENEMY4:
				break;
			case GRes.ID_BULLETS:
				m_slowRate = 8;
				break;
			default:
				m_slowRate = 3;
				break;
			}
			
		}
		updateSpeed();
		
		//ai
		AI();

		updatePos();

	}
	/**
	 * Adds one tick of velocity, already scaled for slow motion by getVX and getVY.
	 */
	public void updatePos(){
		m_posX += getVX();
		m_posY += getVY();
	}
	
	/**
	 * At rate 1 this is the raw velocity; otherwise m_vX is scaled by GE.div with the slow rate,
	 * so the same action moves less per tick in slow motion.
	 */
	int	getVX(){
		if( m_slowRate == 1 )
			return m_vX;
		
		return GE.div(m_vX, m_slowRate);
	}
	int	getVY(){
		if( m_slowRate == 1 )
			return m_vY;
		
		return GE.div(m_vY, m_slowRate);
	}
	
	
	/**
	 * Only roadblocks, bullets and blasts have behaviour here; other animation ids do nothing.
	 */
	void AI(){
		switch (m_animID) {
		case GRes.ID_ROADBLOCK:
			ai_rockblock();
			break;
		case GRes.ID_BULLETS:
			ai_bullets();
			break;
		case GRes.ID_BLAST:
			ai_blast();
			break;
		default:
			break;
		}
		
	}
	

	/**
	 * A blast removes itself once its animation has played to the end.
	 */
	void ai_blast() {
		if(m_actionOver)
			m_bRemove = true;
	}
	
	
	/**
	 * Each bullet kind has a normal action and a _SLOW twin; the AI swaps to the twin whenever the
	 * slow rate changes and restarts the current action when it finishes. Several kinds find the
	 * twin by id plus or minus one, so those ids must stay adjacent.
	 */
	void ai_bullets() {

		//check intersect rock_block
		GActor actor = null;
		// A bullet whose next-tick collision box meets a BOX1B or BOX2 roadblock in the same lane
		// is marked for removal, though the switch below still runs this tick.
		for(int i=0; i<GE.m_vObjs.size(); i++){
			actor = (GActor)GE.m_vObjs.elementAt(i);
			if( actor.m_animID == GRes.ID_ROADBLOCK && (actor.m_actionIDNow == GRes.ROADBLOCK_BOX1B ||actor.m_actionIDNow == GRes.ROADBLOCK_BOX2) ){
				if( actor.m_yLayer == m_yLayer && intersectColBox(actor)){
					m_bRemove = true;
				}
			}
		}
		int actionID = m_actionIDNow, actionIdNext = -1;
		switch (m_actionIDNow) {
		case GRes.BULLETS_PIN://bullets_2_to_3
			if( !bInVScreen() || m_hurtCount == -1 ){
				m_bRemove = true;
			}else{
				if( m_slowRate == 1 ){
					if( m_actionOver )
						actionIdNext = actionID;
				}
				else
					actionIdNext = actionID+1;//1
			}
			break;
		case GRes.BULLETS_PIN_SLOW://bullets_3_to_2
			if( !bInVScreen() || m_hurtCount == -1 ){
				m_bRemove = true;
			}else{
				if( m_slowRate == 1 )
					actionIdNext = actionID-1;//0
				else if( m_actionOver )
					actionIdNext = actionID;
			}
			break;
		case GRes.BULLETS_BULLET://bullets_2
			if( !bInVScreen() || m_hurtCount == -1 ){
				m_bRemove = true;
			}else{
				if( m_slowRate != 1 )
					actionIdNext = actionID+1;//3
				else if( m_actionOver )
					actionIdNext = actionID;
			}
			break;
		case GRes.BULLETS_BULLET_SLOW://bullets_3
			// When this bullet's collision box meets the player's attack box it reverses direction
			// once; m_hurtCount 1 stops it flipping again on each later tick of contact.
			if( intersectAttackBox(GD.m_player) && m_hurtCount != 1) {
				m_hurtCount = 1;
				//change dir
				setFlipX(!m_flag[0]);
			}
			if( !bInVScreen() || m_hurtCount == -1 ){
				m_bRemove = true;
			}else{
				if( m_slowRate == 1 )
					actionIdNext = actionID-1;//2
				else if( m_actionOver )
					actionIdNext = actionID;
			}
			break;
		case GRes.BULLETS_BOMB://bullets_4_to_5
			// Addition binds tighter than the shift, so this is (m_posY + m_vY) >> 8: the bomb
			// keeps flying while its next pixel y is above the lane's ground and it has not been
			// cancelled.
			if( (m_posY+m_vY>>8 < getYLayer()) && m_hurtCount != -1 ){
				if( m_slowRate != 1 )
					actionIdNext = actionID+1;//5
				else if( m_actionOver )
					actionIdNext = actionID;
			}else{
				// On landing or cancellation the bomb is not removed: it spawns a blast and is
				// lifted by 128 + rand(-20, 5) - 40 pixels, so with rand returning 0 it rises 88
				// pixels and falls again.
				addBlast(GRes.BLAST_BLAST1);
				
				m_posY = (m_posY - ((128+GE.rand(-20,5)-40)<<8));
			}
			break;
		case GRes.BULLETS_BOMB_SLOW://bullets_5_to_4
			// The slow twin tests with getVY and <=, and on landing lifts by 128 + rand(-20, 5)
			// pixels, which is 128 when rand returns 0.
			if( (m_posY+getVY()>>8 <= getYLayer()) && m_hurtCount != -1 ){
					if( m_slowRate == 1 ){
						actionIdNext = actionID-1;//4
					}
					else if( m_actionOver )
						actionIdNext = actionID;
					}
			else{
				addBlast(GRes.BLAST_BLAST1);
				
				m_posY = (m_posY - ((128 + GE.rand(-20,5))<<8));
			}
			break;
		case GRes.BULLETS_MISSILE://bullets_begin
			if( !bInVScreen() || m_hurtCount == -1 ){
				m_bRemove = true;
			}else{
				if( m_slowRate != 1 )
					actionIdNext = actionID+1;//7
				else if( m_actionOver )
					actionIdNext = actionID;
			}
			break;
		case GRes.BULLETS_MISSILE_SLOW://bullets_end
			if( intersectAttackBox(GD.m_player) && m_hurtCount != 1) {
				m_hurtCount = 1;
				//change dir
				setFlipX(!m_flag[0]);
			}
			if( !bInVScreen() || m_hurtCount == -1 ){
				m_bRemove = true;
			}else{
				if( m_slowRate == 1 )
					actionIdNext = actionID-1;//6
				else if( m_actionOver )
					actionIdNext = actionID;
			}
			break;
		case GRes.BULLETS_STEELBALL_UP://black hole
			// Once the ball is more than 20 pixels above y 0, it moves over the player's x at the
			// same height and joins the player's lane to fall on them; changing to a new action
			// reloads its mech model.
			if( m_posY >> 8 < -20 ){
				actionIdNext = GRes.BULLETS_STEELBALL_DOWN;
				setPosition((GD.m_player.m_posX>>8),(m_posY>>8));
				setYLayer(GD.m_player.m_yLayer);
			}
			else if( m_slowRate != 1 )
				actionIdNext = GRes.BULLETS_STEELBALL_UP_SLOW;
			else if( m_actionOver )
				actionIdNext = actionID;
			
			break;
		case GRes.BULLETS_STEELBALL_UP_SLOW://black hole end
			// In slow motion, a rising ball touching the player's attack box drops at once,
			// without being moved.
			if( intersectAttackBox(GD.m_player) ){
				actionIdNext = GRes.BULLETS_STEELBALL_DOWN_SLOW;
			}else if( m_posY>>8 < -20 ){
				actionIdNext = GRes.BULLETS_STEELBALL_DOWN_SLOW;
				setPosition((GD.m_player.m_posX>>8),(m_posY>>8));
				setYLayer(GD.m_player.m_yLayer);
			}
			else if( m_slowRate == 1 )
				actionIdNext = GRes.BULLETS_STEELBALL_UP;
			else if( m_actionOver )
				actionIdNext = actionID;
			
			break;
		case GRes.BULLETS_STEELBALL_DOWN://black hole down
			// A ball that reaches its lane's ground, or is cancelled, is snapped to the ground,
			// spawns the second blast and is removed.
			if( (m_posY>>8 < getYLayer()) && m_hurtCount != -1 ){
				if( m_slowRate != 1 ){
					actionIdNext = GRes.BULLETS_STEELBALL_DOWN_SLOW;
				}
				else if( m_actionOver )
					actionIdNext = actionID;
			}else{
				m_posY = (getYLayer()<<8);
				addBlast(GRes.BLAST_BLAST2);
				m_bRemove = true;
			}
			break;
		case GRes.BULLETS_STEELBALL_DOWN_SLOW://black hole down
			if( (m_posY>>8 < getYLayer()) && m_hurtCount != -1 ){
				if( m_slowRate == 1 )
					actionIdNext = GRes.BULLETS_STEELBALL_DOWN;
				else if( m_actionOver )
					actionIdNext = actionID;
			}else{
				m_posY = (getYLayer()<<8);
				addBlast(GRes.BLAST_BLAST2);
				m_bRemove = true;
			}
			break;
		default:
			break;
		}
		// -1 keeps the current action; the same id restarts it with the current motion; a new id
		// starts it with its mech-model motion.
		if( actionIdNext != -1 ){
			if(actionID != actionIdNext)
				setAction(actionIdNext, true);
			else
				setAction(actionID, false);
		}
		
	}

	/**
	 * Passes the actor's screen-relative pixel point to GE.isRect with the values 0, 32, 176 and
	 * 128; bullets failing this test are removed.
	 */
	boolean bInVScreen(){
		if( GE.isRect( (m_posX>>8)-GD.m_camX, (m_posY>>8)-GD.m_camY, 0, 0, 0, 32, 176, 128 ) )
			return true;

		return false;
	}
	/**
	 * Idle roadblocks loop until hit (m_hurtCount 1) and then fly up. The fly-up ends once
	 * vertical speed is no longer negative, the fall ends on landing, and the final _DIS action
	 * removes the actor when it finishes.
	 */
	void ai_rockblock() {
		int actionID = m_actionIDNow, actionIdNext = -1;
		switch (m_actionIDNow) {
		case GRes.ROADBLOCK_BARREL1://rockblock_2
			if(m_hurtCount == 1){
				actionIdNext = GRes.ROADBLOCK_BARREL1_FLY_UP;
			}else if( m_actionOver )
				actionIdNext = actionID;
			break;
		case GRes.ROADBLOCK_BARREL2://rockblock_3
			if(m_hurtCount == 1){
				actionIdNext = GRes.ROADBLOCK_BARREL2_FLY_UP;
			}else if( m_actionOver )
				actionIdNext = actionID;
			break;
		case GRes.ROADBLOCK_BOX1A://rockblock_4_to_5
		// BOX1A, BOX1B and BOX2 all fly up as BOX1A.
		case GRes.ROADBLOCK_BOX1B://rockblock_5_to_4
			if(m_hurtCount == 1){
				actionIdNext = GRes.ROADBLOCK_BOX1A_FLY_UP;
			}else if( m_actionOver )
				actionIdNext = actionID;
			break;
		case GRes.ROADBLOCK_BOX2://rockblock_4
			if(m_hurtCount == 1){
				actionIdNext = GRes.ROADBLOCK_BOX1A_FLY_UP;
			}else if( m_actionOver )
				actionIdNext = GRes.ROADBLOCK_BOX2;
			break;
		case GRes.ROADBLOCK_TYRE://rockblock_5
			if(m_hurtCount == 1){
				actionIdNext = GRes.ROADBLOCK_TYRE_FLY_UP;
			}
			else if( m_actionOver )
				actionIdNext = actionID;
			break;

		case GRes.ROADBLOCK_BARREL1_FLY_UP://rockblock_2_bullets
			if( getVY() >= 0 ){
				actionIdNext = GRes.ROADBLOCK_BARREL1_FLY_DOWN;
			}else if( m_actionOver )
				actionIdNext = actionID;
			break;
		case GRes.ROADBLOCK_BARREL1_FLY_DOWN: 
			// fall() returns false once the roadblock has landed on the ground or on another
			// roadblock, with its y already snapped.
			if( !fall() ){
				actionIdNext = GRes.ROADBLOCK_BARREL1_DIS;
			}else if( m_actionOver ){
				actionIdNext = actionID;
			}
			break;
		case GRes.ROADBLOCK_BARREL2_FLY_UP://rockblock_3_bullets
			if( getVY() >= 0 ){
				actionIdNext = GRes.ROADBLOCK_BARREL2_FLY_DOWN;
			}else if( m_actionOver )
				actionIdNext = actionID;
			break;
		case GRes.ROADBLOCK_BARREL2_FLY_DOWN://bullets falling
			// BARREL2 lands only on its lane's ground, never on other roadblocks.
			if( (m_posY+getVY()>>8) >= getYLayer() ){
				m_posY = (getYLayer()<<8);
				actionIdNext = GRes.ROADBLOCK_BARREL2_DIS;
			}
			else if( m_actionOver )
				actionIdNext = actionID;
			break;
		case GRes.ROADBLOCK_BOX1A_FLY_UP://rockblock_4_bullets
			if( getVY() >= 0 ){
				actionIdNext = GRes.ROADBLOCK_BOX1A_FLY_DOWN;
			}else if( m_actionOver )
				actionIdNext = actionID;
			break;
		case GRes.ROADBLOCK_BOX1A_FLY_DOWN: 
			if( !fall() ){
				actionIdNext = GRes.ROADBLOCK_BOX1A_DIS;
			}else if( m_actionOver ){
				actionIdNext = actionID;
			}
			break;
		case GRes.ROADBLOCK_TYRE_FLY_UP://rockblock_5_bullets
			if( getVY() >= 0 ){
				actionIdNext = GRes.ROADBLOCK_TYRE_FLY_DOWN;
			}else if( m_actionOver )
				actionIdNext = actionID;
			break;
		case GRes.ROADBLOCK_TYRE_FLY_DOWN: 
			if( !fall() ){
				actionIdNext = GRes.ROADBLOCK_TYRE_DIS;
			}else if( m_actionOver ){
				actionIdNext = actionID;
			}
			break;
		case GRes.ROADBLOCK_BARREL1_DIS:
		case GRes.ROADBLOCK_BARREL2_DIS:
		case GRes.ROADBLOCK_BOX1A_DIS:
		case GRes.ROADBLOCK_TYRE_DIS:
			if( m_actionOver )
				m_bRemove = true;
			break;
		default:
			break;
		}
		if( actionIdNext != -1 ){
			if(actionID != actionIdNext)
				setAction(actionIdNext, true);
			else
				setAction(actionID, false);
		}
	}
	
	/**
	 * Spawns a blast 10 pixels above this actor in the shared object list, where ai_blast removes
	 * it when its animation ends.
	 */
	void addBlast(byte actionID) {
		GActor actor = new GActor(GRes.ID_BLAST);
		actor.setAction(actionID,true);
		actor.setPosition(m_posX>>8,(m_posY>>8)-10);
		actor.setYLayer(3);
		GE.m_vObjs.addElement(actor);
		
	}

	/**
	 * Frame data holds 8 bytes per frame: collision x, y, width and height, then the same for the
	 * attack box, in pixels relative to the position. Each call returns a new array, all zeros
	 * with no frame or no data, and intersectBox never matches such a zero box.
	 */
	byte[] getColBox(){
		byte[] frame = m_anim.frameData;
		byte[] rect = new byte[4];
		
		if( m_frameIndex == -1 || frame == null)
			return rect;
		
		rect[1] = frame[m_frameIndex*8 + 1];
		rect[3] = frame[m_frameIndex*8 + 3];
		
		
		{
			// A horizontal flip mirrors the box about the actor's x, so x becomes -(x + width):
			// with x -4 and width 12 the box spans -4 to 8 unflipped and -8 to 4 flipped.
			if(m_flag[0]){
				rect[0] = (byte)(-(frame[m_frameIndex*8 + 0] +frame[m_frameIndex*8 + 2]));
				rect[2] = frame[m_frameIndex*8 + 2];
			}else{
				rect[0] = frame[m_frameIndex*8 + 0];
				rect[2] = frame[m_frameIndex*8 + 2];
			}
		}
		return rect;
	}
	/**
	 * Same layout and mirroring as getColBox, reading the four bytes after the collision box.
	 */
	byte[] getAttBox(){
		byte[] frame = m_anim.frameData;
		byte[] rect = new byte[4];
		
		if(m_frameIndex == -1||  frame == null)
			return rect;
		
		rect[1] = frame[m_frameIndex*8 + 4 + 1];
		rect[3] = frame[m_frameIndex*8 + 4 + 3];
		
		{
			if(m_flag[0]){
				rect[0] = (byte)(-(frame[m_frameIndex*8 + 4 + 0] +frame[m_frameIndex*8 + 4 + 2]));
				rect[2] = frame[m_frameIndex*8 + 4 + 2];
			}else{
				rect[0] = frame[m_frameIndex*8 + 4 + 0];
				rect[2] = frame[m_frameIndex*8 + 4 + 2];
			}
		}
		return rect;
	}


	/**
	 * Compares this actor's collision box at its current position with obj's attack box, so it is
	 * true when obj's attack reaches this actor.
	 */
	boolean intersectAttackBox(GActor obj){
		return intersectBox(m_posX, m_posY, getColBox(), 
		                    obj.m_posX, obj.m_posY, obj.getAttBox());
	}

	/**
	 * Uses this actor's position after one tick of velocity, so a move can be refused before any
	 * overlap happens.
	 */
	boolean intersectColBox(GActor obj){
		return intersectBox(m_posX + getVX(), m_posY + getVY(), getColBox(), 
	                        obj.m_posX, obj.m_posY, obj.getColBox());
	}
	boolean intersectColAttBox(GActor obj){
		return intersectBox(m_posX + getVX(), m_posY + getVY(), getColBox(), 
	                        obj.m_posX, obj.m_posY, obj.getAttBox());
	}
	
	/**
	 * Positions are shifted down to pixels before the box offsets are added. Edges are inclusive,
	 * so boxes that only touch count as meeting, and a box with zero width and zero height never
	 * meets anything.
	 */
	boolean intersectBox(int x1, int y1, byte[] rect1, 
			             int x2, int y2, byte[] rect2){
		if( rect1[2] == 0 && rect1[3] == 0)
			return false;
		if( rect2[2] == 0 && rect2[3] == 0)
			return false;
		
		x1 >>= 8;
		y1 >>= 8;
		
		x2 >>= 8;
		y2 >>= 8;
		
		if(x1 + rect1[0] > x2 + rect2[0] + rect2[2])return false;
		if(x1 + rect1[0] + rect1[2] < x2 + rect2[0]) return false;
		
		if(y1 + rect1[1] > y2 + rect2[1] + rect2[3])return false;
		if(y1 + rect1[1] + rect1[3] < y2 + rect2[1]) return false;
		
		return true;
		
	}

	boolean intersectColBoxX(GActor obj){
		return intersectBoxX(m_posX, getColBox(), 
	                         obj.m_posX, obj.getColBox());
	}
	boolean intersectColBoxX2(GActor obj){
		return intersectBoxX(m_posX, getColBox(), 
                			obj.m_posX, obj.getColBox());
	}
	/**
	 * Horizontal-only overlap with the same inclusive edges, used to find actors directly above or
	 * below in another lane; zero-sized boxes are not excluded here.
	 */
	boolean intersectBoxX(int x1, byte[] rect1, int x2, byte[] rect2){
	
		x1 >>= 8;
		x2 >>= 8;
		
		if(x1 + rect1[0] > x2 + rect2[0] + rect2[2])return false;
		if(x1 + rect1[0] + rect1[2] < x2 + rect2[0]) return false;
		
		return true;
	}
	
	/**
	 * Pixel distance to obj, positive when obj lies to the right of (or below) this actor.
	 */
	int getDistanceX(GActor obj){
		return (obj.m_posX - m_posX)>>8;
	}
	int getDistanceY(GActor obj){
		return (obj.m_posY - m_posY)>>8;
	}
	
	/**
	 * Negating horizontal velocity and acceleration keeps the motion relative to the facing; the
	 * early return stops a repeated call from undoing it.
	 */
	void	setFlipX(boolean flip){
		if( m_flag[0] == flip )
			return;
		
		m_flag[0] = flip;
		m_vX  = -m_vX;
		m_aX  = -m_aX;
	}
	void setControl(boolean key){
		m_flag[2] = key;
	}
	/**
	 * Takes pixel coordinates and stores them in fixed point.
	 */
	void setPosition(int x, int y){
		m_posX = x << 8;
		m_posY = y << 8;
	}
	void	setYLayer(int layerID){
		m_yLayer = (byte)layerID;
	}
	
	/**
	 * Picks an AI action for moving one lane up. From lane 1 over lane 0's default ground of 92,
	 * the actor jumps unless it is exactly at 108; then a blocker in lane 0 directly above
	 * decides: ENEMY5 or a roadblock taller than 22 pixels means stand, a lower one means a mid
	 * jump, none means walk up. Raised lane 0 ground no more than 40 pixels above gives a high
	 * jump, e.g. y 108 with ground 72 is a gap of 36; a larger gap means stand.
	 */
	int	canMoveUp(){
		switch(m_yLayer){
		case 0:
			return GRes.AI_STAND;
		case 1:
			if( getYLayer0() == Y_LAYER[0] ){
				if( (m_posY>>8) != Y_LAYER[1] )
					return GRes.AI_JUMP_VERTICAL_LOWUP;
				//check layer 0

				GActor obj = null;
				int idx = 0;
				while(idx < GE.m_vObjs.size() ){
					obj = (GActor)GE.m_vObjs.elementAt(idx);
					if( (obj.m_animID == GRes.ID_ROADBLOCK ||
						 obj.m_animID == GRes.ID_ENEMY5 ) &&
						 obj.m_yLayer == 0 && intersectColBoxX(obj)){
						if( obj.m_animID == GRes.ID_ENEMY5 )
							return GRes.AI_STAND;
						if( obj.getColBox()[3] > 22 )
							return GRes.AI_STAND;
						return GRes.AI_JUMP_VERTICAL_MID;
						}
					idx++;
				}
				//end
				return GRes.AI_WALK_UP;
			}else if( (m_posY>>8)-getYLayer0() <= 40 ){
				return GRes.AI_JUMP_VERTICAL_HIGH;
			}
			break;
		case 2:
			// From lane 2 the edge case differs: a roadblock exactly 22 pixels tall makes the
			// actor stand here, but allows a mid jump from lane 1.
			if( (m_posY>>8) != Y_LAYER[2] )
				return GRes.AI_JUMP_VERTICAL_LOWUP;
			GActor obj = null;
			int idx = 0;
			while(idx < GE.m_vObjs.size() ){
				obj = (GActor)GE.m_vObjs.elementAt(idx);
				if( (obj.m_animID == GRes.ID_ROADBLOCK ||
					 obj.m_animID == GRes.ID_ENEMY5 ) &&
					 obj.m_yLayer == 1 && intersectColBoxX(obj)){
					
					if( obj.m_animID == GRes.ID_ENEMY5 )
						return GRes.AI_STAND;
					if( obj.getColBox()[3] < 22 )
						return GRes.AI_JUMP_VERTICAL_MID;

					return GRes.AI_STAND;
					}
				idx++;
			}
			//end
			return GRes.AI_WALK_UP;
		}
		return GRes.AI_STAND;
	}
	/**
	 * Picks an AI action for moving one lane down. In lane 0 over default ground, an ENEMY5 in
	 * lane 1 directly below means stand and a roadblock there means a low jump down; otherwise it
	 * returns AI_WALK_DOWN when exactly on the ground and AI_WALK_DOWNFALL when not. Over raised
	 * ground it always returns AI_WALK_DOWNFALL, and lane 2 has no lane below.
	 */
	int canMoveDown(){
		switch(m_yLayer){
		case 0:
			if( getYLayer() == Y_LAYER[0] ){
				
				GActor obj = null;
				for(int i=0; i<GE.m_vObjs.size(); i++){
					obj = (GActor)GE.m_vObjs.elementAt(i);
					if( obj.m_animID == GRes.ID_ENEMY5 &&
						 obj.m_yLayer == 1 && intersectColBoxX(obj))
						return GRes.AI_STAND;
					if( obj.m_animID == GRes.ID_ROADBLOCK && obj.m_yLayer == 1 && intersectColBoxX(obj))
						return GRes.AI_JUMP_VERTICAL_LOWDOWN;
				}

				if( (m_posY>>8) != Y_LAYER[0] )
					return GRes.AI_WALK_DOWNFALL;
				return GRes.AI_WALK_DOWN;
				}
			return GRes.AI_WALK_DOWNFALL;
		case 1:
			GActor obj = null;
			for(int i=0; i<GE.m_vObjs.size(); i++){
				obj = (GActor)GE.m_vObjs.elementAt(i);
				if( obj.m_animID == GRes.ID_ENEMY5 &&
					 obj.m_yLayer == 2 && intersectColBoxX(obj))
					return GRes.AI_STAND;
				if( obj.m_animID == GRes.ID_ROADBLOCK && obj.m_yLayer == 2 && intersectColBoxX(obj))
					return GRes.AI_JUMP_VERTICAL_LOWDOWN;
			}
			if( (m_posY>>8) != Y_LAYER[1] )
				return GRes.AI_WALK_DOWNFALL;
			return GRes.AI_WALK_DOWN;
		case 2:
			return GRes.AI_STAND;
		}
		return GRes.AI_STAND;
	}
	
	/**
	 * Finds lane 0's ground from the map column under the collision box's right edge (0), the
	 * actor's x (1), the left edge (2), or the right edge after this tick's move (3). Rows are
	 * scanned from 5 down to 0, returning row * TILE_SIZE for the first row holding a listed tile
	 * id, so the lowest matching row wins. With no match it returns 0 if row 5 is non-zero, and -1
	 * otherwise or when the column is off the map.
	 */
	int getLayerZeroY(int side){//0~3
		
		byte 	tx = -1;
		byte[]	rect = getColBox();

	
		switch(side){
		case 0://right 
			tx = (byte)(((m_posX>>8) + rect[0] + rect[2])
					/ GRes.TILE_SIZE);
			break;
		case 1://middle 
			tx = (byte)((m_posX>>8)
					/ GRes.TILE_SIZE);
			break;
		case 2://left 
			tx = (byte)(((m_posX>>8) + rect[0])
					/ GRes.TILE_SIZE);
			break;
		case 3://right, after moving
			tx = (byte)((((m_posX + getVX())>>8) + rect[0] + rect[2])
					/ GRes.TILE_SIZE);
			break;
		}
		if( tx < 0 || tx >= GD.m_mapLayer[0].length )
			return -1;

		for(int i=5; i >=0; i--){
			byte tid = GD.m_mapLayer[i][tx];

			// Tile ids of 0x40 and above take their id from the next column instead.
			if( tid >= 0x40)
				tid = GD.m_mapLayer[i][tx+1];
			
			if( tid == 42 ||
				tid == 43 ||
				tid == 44 ||
				tid == 1 ||
				tid == 3 ||
				tid == 4 ||
				tid == 18 ||
				tid == 19 ||
				tid == 23 )
				return i * GRes.TILE_SIZE;
		}

		if( GD.m_mapLayer[5][tx] != 0 )
			return 0;
		
		return -1;
	}

	/**
	 * Refuses the move when the next-tick collision box meets an ENEMY5 or roadblock in the same
	 * lane. In lane 0 it also checks the tile under the box's right edge at the next position: if
	 * that row is at or below the ground row and the id is 1 to 51 but not in getLayerZeroY's
	 * list, the move is refused.
	 */
	boolean canMoveForward() {

		boolean debug = false;
		GActor obj = null;
		for(int i=0; i<GE.m_vObjs.size(); i++){
			obj = (GActor)GE.m_vObjs.elementAt(i);
			if( obj.m_animID == GRes.ID_ENEMY5 && m_yLayer == obj.m_yLayer && intersectColBox(obj))
				return false;
			if( obj.m_animID == GRes.ID_ROADBLOCK && obj.m_yLayer == m_yLayer && intersectColBox(obj)){
				if( debug )System.out.println("canMoveForward false 3333");
				return false;
			}
		}
		
		if( m_yLayer == 0 ){

			
			int x = ((m_posX + getVX())>>8) + getColBox()[0] + getColBox()[2];
			x /= GRes.TILE_SIZE;
			int y = (m_posY+getVY())>>8;
			y /= GRes.TILE_SIZE;


			int zy =  getLayerZeroY(3);
			if(debug)System.out.println("m_flag[0] = "+m_flag[0] +
					" getLayerZeroY(2) = "+getLayerZeroY(2) +
					" getLayerZeroY(0) = "+getLayerZeroY(0));

			// zy is a pixel height, so dividing by TILE_SIZE turns it back into the ground row to
			// compare with y.
			if( zy != -1 && y >= zy/GRes.TILE_SIZE ){
				if( GD.m_mapLayer[y][x] > 0 && GD.m_mapLayer[y][x] < 52 &&
						GD.m_mapLayer[y][x] != 42 &&
						GD.m_mapLayer[y][x] != 43 &&
						GD.m_mapLayer[y][x] != 44 &&
						GD.m_mapLayer[y][x] != 1 &&
						GD.m_mapLayer[y][x] != 3 &&
						GD.m_mapLayer[y][x] != 4 &&
						GD.m_mapLayer[y][x] != 18 &&
						GD.m_mapLayer[y][x] != 19 &&
						GD.m_mapLayer[y][x] != 23 
						)
				{
					if(debug)System.out.println("canMoveForward false 22222" +
							" y = "+y +
							" x = "+x +
							" block = "+GD.m_mapLayer[y][x]
								);
					return false;
				}
			}

			if(debug)System.out.println("canMoveForward true 0000" +
							" y = "+y +
							" x = "+x +
							" zy / GRes.TILE_SIZE = "+zy/GRes.TILE_SIZE
								);
		}
		
		return true;
	}

	/**
	 * Steps a falling actor toward the ground. It returns false and snaps y when the next position
	 * reaches the lane's ground, or when it would meet the attack box of a roadblock in the same
	 * lane, landing on that box's top (the roadblock's y plus the attack box's y offset). Returns
	 * true while still in the air.
	 */
	boolean fall() {
		GActor obj = null;
		
		int yLayer = getYLayer();
		
		if((m_posY+getVY())>>8 >= yLayer ){
			m_posY = (yLayer<<8);
			return false;
		}
		
		for(int i=0; i<GE.m_vObjs.size(); i++){
			obj = (GActor)GE.m_vObjs.elementAt(i);
			if( obj.m_animID == GRes.ID_ROADBLOCK && 
					obj.m_yLayer == m_yLayer && intersectColBoxX(obj) &&
					 intersectColAttBox(obj) ){
				m_posY = obj.m_posY + ((obj.getAttBox())[1]<<8);
				return false;
			}
		}
		
		return true;
	}

	/**
	 * Checks the current position only: not falling when at or below the ground, or when y is
	 * exactly the value fall() snaps to on a roadblock, so both must keep using the same
	 * expression.
	 */
	boolean isFall(){
		boolean bFall = true;
		if((m_posY)>>8 >= getYLayer() ){
			return false;
		}
		
		
		GActor obj = null;
		for(int i=0; i<GE.m_vObjs.size(); i++){
			obj = (GActor)GE.m_vObjs.elementAt(i);
			if( obj.m_animID == GRes.ID_ROADBLOCK && 
					obj.m_yLayer == m_yLayer && intersectColBoxX(obj) &&
					 m_posY == obj.m_posY + ((obj.getAttBox())[1]<<8) ){
				bFall = false;
				break;
			}
		}
		
		return bFall;
		}
	
	/**
	 * Lane 0's ground comes from the map; lanes 1 and 2 come from Y_LAYER.
	 */
	int	getYLayer(){
		int y = 0;
		if( m_yLayer == 0 )
			y = getYLayer0();
		else
			y = Y_LAYER[m_yLayer];
		
		return y;
	}

	/**
	 * Samples the ground under the right and left edges, prefers the right one, and adds 8 pixels,
	 * using 92 when neither is found. With no ground under the right edge and row 3 under the left
	 * edge, the result is 3 * TILE_SIZE + 8.
	 */
	int	getYLayer0(){
		int	y;
		int[]	ys = {getLayerZeroY(0),getLayerZeroY(1), getLayerZeroY(2)};
		
		if( ys[0] == -1 && ys[2] == -1 )
			y = Y_LAYER[0];
		else{
			y = ys[0] == -1 ? ys[2] : ys[0];
			y += 8;
		}
		return y;
	}
}
