/**
 * Drives the player actor once per tick. updateState runs beHurt collision checks before the base
 * update. AI is a state machine keyed on the current action: it picks the next action from input,
 * m_hurtCount, falling and whether the animation finished, then applies it with setAction.
 * updatePos moves by velocity, scrolls the camera and fires map triggers. Positions are fixed
 * point with 8 fractional bits, so >>8 gives pixels. m_hurtCount holds the hit state: 0 means
 * none, 1 means hit this tick, 2–20 is the invulnerable blink window, and -1 means dead.
 */
public class GPlayer extends GActor {

	/**
	 * When set, the current punch chains into one more punch with the other hand.
	 */
	boolean att_counter;
	boolean m_bUpdateCamera;
	byte m_attType;
	byte  m_hp;
	byte m_slowTime;
	static byte m_hpMax = 8;
	static byte m_slowTimeMax = 50;
	/**
	 * Static, so it is shared by all instances. The air states set it so that a faint ends in a
	 * fall rather than a stand.
	 */
	static boolean m_bAir = false;
	public GPlayer() {
		super(GRes.ID_PLAYER);
		// Starts on the middle of layers 0–2, the range that the up and down moves in AI keep to.
		m_yLayer = 1;
		m_hp = m_hpMax;
		m_slowTime = m_slowTimeMax;
		m_bUpdateCamera = false;
	}
	
	public void updateState(){
		m_bUpdateCamera = false;
		beHurt();
		super.updateState();
		
	}
	public void draw(int x, int y) {
		// Skips even counts 2–20 of the hurt window, which makes the sprite blink.
		if ((m_hurtCount > 0) && (m_hurtCount % 2 == 0)) {
			return;
		}
		super.draw(x, y);
	}
	
	void beHurt() {
		// While hurt, only the counter advances, so no new hit can land. After count 20 it rolls
		// to 21 and resets to 0.
		if (m_hurtCount > 0) {
			m_hurtCount++;
			if (m_hurtCount > 20) {
				m_hurtCount = 0;
			}
			return;
		}
		// No hits are taken while changing layers.
		if ((m_actionIDNow == GRes.PLAYER_WALK_DOWN) || (m_actionIDNow == GRes.PLAYER_WALK_DOWN_FALL) || (m_actionIDNow == GRes.PLAYER_WALK_UP)) {
			return;
		}
		
		for (int i = 0; i < GE.m_vObjs.size(); i++) {
			GActor a = (GActor)GE.m_vObjs.elementAt(i);
			if ((a.m_animID == GRes.ID_BULLETS) && (a.m_yLayer == m_yLayer)) {
				if (intersectAttackBox(a)) {
					// A bullet that hits is marked -1 unless it is a bomb action.
					if ((a.m_actionIDNow != GRes.BULLETS_BOMB) && (a.m_actionIDNow != GRes.BULLETS_BOMB_SLOW)) {
						a.m_hurtCount = -1;
					}
					m_hurtCount = 1;
					break;
				}
			} else if ((a.m_animID >= GRes.ID_ENEMY1) && (a.m_animID <= GRes.ID_ENEMY4) && (a.m_yLayer == m_yLayer)) {
				if (intersectAttackBox(a)) {
					m_hurtCount = 1;
					break;
				}
			} else {
				if ((a.m_animID == GRes.ID_ENEMY4) && (a.m_yLaser == m_yLayer)) {
					if ((a.m_yLaser == m_yLayer) && 
							(this.intersectAttackBox(a))) {
						this.m_hurtCount = 1;
						break;
					}
				}
				else {
					// A roadblock hurts only when its action is not one of the listed barrel, box
					// or tyre actions, it is on this layer and the boxes intersect. Any other
					// object is skipped.
					if ((a.m_animID != GRes.ID_ROADBLOCK) || (a.m_actionIDNow == GRes.ROADBLOCK_BARREL1) || (a.m_actionIDNow == GRes.ROADBLOCK_BARREL2) ||
							(a.m_actionIDNow == GRes.ROADBLOCK_BOX1A) || (a.m_actionIDNow == GRes.ROADBLOCK_BOX1B) || (a.m_actionIDNow == GRes.ROADBLOCK_BOX2) ||
							(a.m_actionIDNow == GRes.ROADBLOCK_TYRE) || (a.m_yLaser != this.m_yLayer) ||
							(!this.intersectAttackBox(a))) {
						continue;
					}
					this.m_hurtCount = 1; 
					break;
				}
			}
		}
		
		// Only a fresh hit reaches 1 here, so each hit costs exactly one hp. Reaching 0 switches
		// to the dead marker.
		if (m_hurtCount == 1) {
			m_hp--;
			if (m_hp <= 0) {
				m_hurtCount = -1;
			}
		}
	}
	
	boolean bite() {
		for (int i = 0; i < GE.m_vObjs.size(); i++) {
			GActor a = (GActor)GE.m_vObjs.elementAt(i);
			// Only enemies in the ENEMY2–ENEMY3 id range on this layer are candidates. They must
			// not be landing (ENEMY2), in actions 2–4, or already hurt.
			if ((a.m_animID < GRes.ID_ENEMY2) || (a.m_animID > GRes.ID_ENEMY3) || 
					((a.m_animID == GRes.ID_ENEMY2) && (a.m_actionIDNow == GRes.ENEMY2_LANDING)) || 
					(a.m_yLayer != m_yLayer) || 
					((a.m_actionIDNow >= 2) && (a.m_actionIDNow <= 4)) || 
					(a.m_hurtCount > 0)) {
				continue;
			}
			

			if (!intersectColBox(a)) {
				continue;
			}

			System.out.println("a.m_yLayer = " + a.m_yLayer + " m_yLayer = " + m_yLayer);
			a.m_hurtCount = -1;

			// Snaps onto the victim 10 pixels to the side it faces (10<<8) and 10 pixels above it
			// (2560>>8 = 10).
			m_posX = (a.m_posX + ((a.m_flag[0] ? 10 : -10) << 8));
			m_posY = (a.m_posY - 2560);

			// Turns the player around when the sign of the distance does not match the facing.
			if (((getDistanceX(a) > 0) && (m_flag[0] ==true)) || 
					((getDistanceX(a) < 0) && (m_flag[0] == false))) {
				setFlipX(!m_flag[0]);
			}
			return true;
		}
		return false;
	}
	
	public void updatePos() {
		// Horizontal motion is blocked by canMoveForward and alone scrolls the camera. Vertical
		// motion is always applied.
		if ((getVX() != 0) && (canMoveForward())) {
			m_posX += getVX();
			updateCamera();
		}
		m_posY += getVY();
		if ((getVX() != 0) || (getVY() != 0)) {
			checkTrigger();
		}
	}
	
	
	boolean canMoveForward() {
		// The next pixel x must lie within 0 to column count × 16; a 100-column map allows 0–1600.
		if (((m_posX + getVX() >> 8) < 0) || ((m_posX + getVX() >> 8) > (GD.m_mapLayer[0].length << 4))) {
			return false;
		}
		return super.canMoveForward();
	}
	
	private void checkTrigger() {
		try
		{
			for (int i = 0; i < GE.m_vtriggers.size(); i++) {
				int[] t = (int[])GE.m_vtriggers.elementAt(i);
				// t[6] marks a trigger that has already fired. t[1]–t[4] are its rectangle in
				// tiles, and t[5] is its script.
				if (t[6] == 1) {
					continue;
				}

				// Converts pixel position to tile indices before the rectangle test.
				byte ti = (byte)((m_posX >> 8) / GRes.TILE_SIZE);
				byte tj = (byte)((m_posY >> 8) / GRes.TILE_SIZE);
				if (GE.isRect(tj, ti, 0, 0, t[1], t[2], t[3], t[4])) {
					// Marks the trigger so it never runs again and clears input before the script.
					// It then returns, so at most one trigger fires per call.
					t[6] = 1;
					GE.m_vtriggers.setElementAt(t, i);
					GE.clearKey();
					GScript.runScript(t[5]);

					return;
				}
			}
		}
		catch (Exception ex) {

			ex.printStackTrace();
		}
	}
	
	void drawShadow(int sx, int sy) {
		// Only the jump and fall actions between PLAYER_JUMP_FORWARD and PLAYER_FALL_VERTICAL get
		// a shadow, which assumes those ids are contiguous.
		if ((m_actionIDNow < GRes.PLAYER_JUMP_FORWARD) || (m_actionIDNow > GRes.PLAYER_FALL_VERTICAL)) {
			return;
		}
		int y = getYLayer();
		int twidth = 20;
		// A 20×7 ellipse centred on sx at the layer's ground y.
		GE.fillRoundRect(sx - twidth / 2, y - 4, twidth, 7, twidth, 7, 0);
	}
	public void updateCamera() {
		int vx = getVX() >> 8;
		// Scrolls only when the player is past 88 pixels from the camera's left edge in the
		// direction of travel.
		if (!(((vx > 0) && ((m_posX >> 8) - GD.m_camX > 88)) || ((vx < 0) && 
				((m_posX >> 8) - GD.m_camX < 88)))) {
			return;
		}
		GD.m_camX += vx;
		if (GD.m_camX < 0) {
			GD.m_camX = 0;
		} else if (GD.m_camX > (GD.m_mapLayer[0].length << 4) - 176) {
			GD.m_camX = ((GD.m_mapLayer[0].length << 4) - 176);
		}
	}
	
	void addHp(int hp) {
		m_hp = (byte)(m_hp + hp);
		// Health is capped at m_hpMax; there is no lower clamp here.
		if (m_hp > m_hpMax) {
			m_hp = m_hpMax;
		}
	}
	
	void AI() {
		int oldActionIDNow = m_actionIDNow;
		// -1 means keep the current action without restarting it.
		int newAction = -1;
		
		// A numeric-key tap toggles slow motion. It starts only when slow is idle and slow time
		// remains; otherwise it is set to -1.
		if ((GE.getInputNum(GRes.KEY_D) == GRes.Dn_Instant) && (m_actionIDNow != GRes.PLAYER_DEAD))

		{
			if ((GD.m_slowCount == 0) && (m_slowTime > 0))
				GD.m_slowCount = 1;
			else
				GD.m_slowCount = -1;
		}

		switch (oldActionIDNow) {
		case GRes.PLAYER_STAND:
			if (m_hurtCount == 1) {
				newAction = GRes.PLAYER_FAINT;
				break;
			}
			if (isFall()) {
				newAction = GRes.PLAYER_FALL_VERTICAL; 
				break;
			}
			
			if (GE.getInputNonNum( GRes.KEY_R ) >= GRes.Dn_Instant) {
				// Pressing the opposite direction only turns the player this tick; walking starts
				// on the next.
				if (m_flag[0]==true) {
					setFlipX( false);
					newAction = -1;
					break;
				}
				newAction = GRes.PLAYER_WALK;

				break;
			}
			
			if (GE.getInputNonNum( GRes.KEY_L ) >= GRes.Dn_Instant) {
				if (m_flag[0]==false) {
					setFlipX( true);
					newAction = -1;
					break;
				}
				newAction = GRes.PLAYER_WALK;

				break;
				
			}
			
			if (GE.getInputNonNum( GRes.KEY_U ) >= GRes.Dn_Instant) {
				// canMoveUp chooses how to reach the layer above. The layer is decremented at the
				// start of the move so that beHurt and later states use the target layer.
				if (m_yLayer > 0) {
					int nAction = canMoveUp();
					if (nAction == GRes.AI_WALK_UP) {
						newAction = GRes.PLAYER_WALK_UP;
						m_yLayer = (byte)(m_yLayer - 1);
						break;
					}
					if (nAction == GRes.AI_JUMP_VERTICAL_MID) {
						newAction = GRes.PLAYER_JUMP_READY_LOW;
						m_yLayer = (byte)(m_yLayer - 1);
						break;
					}
					if (nAction == GRes.AI_JUMP_VERTICAL_HIGH) {
						newAction = GRes.PLAYER_JUMP_READY_HIGH;
						m_yLayer = (byte)(m_yLayer - 1);
						break;
					}
					if (nAction == GRes.AI_JUMP_VERTICAL_LOWUP) {
						newAction = GRes.PLAYER_JUMP_VETICAL_DOWN;
						m_yLayer = (byte)(m_yLayer - 1);
						break;
					}
					break;
				}

				break;
			}

			if (GE.getInputNonNum( GRes.KEY_D ) >= GRes.Dn_Instant) {
				if (m_yLayer < 2) {
					int nAction = canMoveDown();
					if (nAction == GRes.AI_WALK_DOWN) {
						newAction = GRes.PLAYER_WALK_DOWN;
						m_yLayer = (byte)(m_yLayer + 1);
						break;
					}
					if (nAction == GRes.AI_JUMP_VERTICAL_LOWDOWN) {
						newAction = GRes.PLAYER_JUMP_VETICAL_DOWN;
						m_yLayer = (byte)(m_yLayer + 1);
						break;
					}
					// The layer is not changed here; PLAYER_WALK_DOWN_FALL increments it when the
					// fall begins.
					if (nAction == GRes.AI_WALK_DOWNFALL) {
						newAction = GRes.PLAYER_WALK_DOWN_FALL;
						break;
					}
					break;
				}

				break;
			}
			
			// Numeric up or an attack tap jumps. The numeric attack, right and left keys start
			// attack types 1, 2 and 3.
			if ((GE.getInputNum(GRes.KEY_U) == GRes.Dn_Instant) || (GE.getInputNonNum(GRes.KEY_ATTACK) == GRes.Dn_Instant)) {
				newAction = GRes.PLAYER_JUMP_READY_FORWARD;
				break;
			}
			
			if (GE.getInputNum( GRes.KEY_ATTACK ) == GRes.Dn_Instant) {
				m_attType = 1;
				newAction = GRes.PLAYER_ATT_READY;
				break;
			}

			if (GE.getInputNum( GRes.KEY_R ) == GRes.Dn_Instant) {
				m_attType = 2;
				newAction = GRes.PLAYER_JUMP_ATT;
				break; 
			}
			
			if (GE.getInputNum( GRes.KEY_L ) == GRes.Dn_Instant) {
				m_attType = 3;
				newAction = GRes.PLAYER_ATT_BITE_READY;
				break;
			}
			
			if (m_actionOver) {
				newAction = GRes.PLAYER_STAND;
			}
			break;
		case GRes.PLAYER_WALK:
			if (m_hurtCount == 1) {
				newAction = GRes.PLAYER_FAINT;
				break;
			}
			if (isFall()) {
				newAction = GRes.PLAYER_FALL_VERTICAL;
				break;
			}
			
			if (GE.getInputNonNum( GRes.KEY_R ) >= GRes.Dn_Instant) {
				if (m_flag[0] ==true) {
					setFlipX( false);
					newAction = GRes.PLAYER_STAND;
					break;
				}

				if(m_actionOver) {
					newAction = GRes.PLAYER_WALK;
				}
				break;
			}

			if (GE.getInputNonNum( GRes.KEY_L ) >= GRes.Dn_Instant) {
				if (m_flag[0]==false) {
					setFlipX( true);
					newAction = GRes.PLAYER_STAND;
					break;
				}

				if(m_actionOver) {
					newAction = GRes.PLAYER_WALK;
					
				}
				break;
			}

			// Releasing both direction keys stops the walk.
			newAction = GRes.PLAYER_STAND;

			break;
		case GRes.PLAYER_WALK_UP:
			// y decreases while moving up. Once the next step would reach the layer's y, the
			// player snaps to it and stands. Pressing down reverses the move.
			if ((m_yLayer < 0) || (m_posY + getVY() >> 8 > Y_LAYER[m_yLayer])) {
				if (GE.getInputNonNum(GRes.KEY_D) >= GRes.Dn_Instant) {
					newAction = GRes.PLAYER_WALK_DOWN;
					m_yLayer = (byte)(m_yLayer + 1);
					break;
				}
				if (m_actionOver) {
					newAction = GRes.PLAYER_WALK_UP;
				}
			} else {
				newAction = GRes.PLAYER_STAND;
				m_posY = (Y_LAYER[m_yLayer] << 8);
			}
			break;
		case GRes.PLAYER_WALK_DOWN:
			if ((m_yLayer > 2) || (m_posY + getVY() >> 8 < Y_LAYER[m_yLayer])) {
				if (GE.getInputNonNum(GRes.KEY_U) >= GRes.Dn_Instant) {
					newAction = GRes.PLAYER_WALK_UP;
					m_yLayer = (byte)(m_yLayer - 1);
					break;
				}
				if (m_actionOver) {
					newAction = GRes.PLAYER_WALK_DOWN;
				}
			} else {
				newAction = GRes.PLAYER_STAND;
				m_posY = (Y_LAYER[m_yLayer] << 8);
			}
			break;
		case GRes.PLAYER_WALK_DOWN_FALL:
			if (m_actionOver) {
				newAction = GRes.PLAYER_FALL_VERTICAL;
				m_yLayer = (byte)(m_yLayer + 1);
			}
			break;
		case GRes.PLAYER_JUMP_READY_FORWARD:
			if (m_actionOver)
				newAction = GRes.PLAYER_JUMP_FORWARD;
			break;
		case GRes.PLAYER_JUMP_READY_HIGH:
			if (m_actionOver)
				newAction = GRes.PLAYER_JUMP_VETICAL_HIGH;
			break;
		case GRes.PLAYER_JUMP_READY_LOW:
			if (m_actionOver)
				newAction = GRes.PLAYER_JUMP_VETICAL_LOW;
			break;
		case GRes.PLAYER_JUMP_FORWARD:
			m_bAir = true;
			if (m_hurtCount == 1) {
				newAction = GRes.PLAYER_FAINT;
				break;
			}
			// A non-negative vertical speed means the apex has passed, so the jump becomes a fall.
			if (getVY() >= 0) {
				newAction = GRes.PLAYER_FALL_FORWARD;
				break;
			} 
			if (m_actionOver) {
				newAction = GRes.PLAYER_JUMP_FORWARD;
			}
			break;
		case GRes.PLAYER_JUMP_VETICAL_HIGH:
			if (getVY() >= 0) {
				newAction = GRes.PLAYER_FALL_VERTICAL;
				break;
			} 
			if (m_actionOver) {
				newAction = GRes.PLAYER_JUMP_VETICAL_HIGH;			
			}
			break;
		case GRes.PLAYER_JUMP_VETICAL_LOW:
			m_bAir = true;
			if (m_hurtCount == 1) {
				newAction = GRes.PLAYER_FAINT;
				break;
			}
			if (getVY() >= 0) {
				newAction = GRes.PLAYER_FALL_VERTICAL;
				break;
			} 
			if (m_actionOver) {
				newAction = GRes.PLAYER_JUMP_VETICAL_LOW;			
			}
			break;
		case GRes.PLAYER_JUMP_VETICAL_DOWN:
			m_bAir = true;
			if (m_hurtCount == 1) {
				newAction = GRes.PLAYER_FAINT;
				break;
			}
			if (getVY() >= 0) {
				newAction = GRes.PLAYER_FALL_VERTICAL;
				break;
			} 
			if (m_actionOver) {
				newAction = GRes.PLAYER_JUMP_VETICAL_DOWN;			
			}
			break;
		case GRes.PLAYER_JUMP_ATT:
			if (getVY() >= 0) {
				newAction = GRes.PLAYER_ATT_VERTICAL;
				break;
			} 
			if (m_actionOver) {
				newAction = GRes.PLAYER_JUMP_ATT;			}
			break;
		case GRes.PLAYER_FALL_FORWARD:
			m_bAir = true;
			if (m_hurtCount == 1) {
				newAction = GRes.PLAYER_FAINT;
				break;
			}
			// fall() returning false means the player has landed.
			if (fall()==false) {
				newAction = GRes.PLAYER_STAND;
				break;
			} 
			if (m_actionOver) {
				newAction = GRes.PLAYER_FALL_FORWARD;			
			}
			break;
		case GRes.PLAYER_FALL_VERTICAL:
			m_bAir = true;
			if (m_hurtCount == 1) {
				newAction = GRes.PLAYER_FAINT;
				break;
			}
			if (fall()==false) {
				newAction = GRes.PLAYER_STAND;
				break;
			} 
			if (m_actionOver) {
				newAction = GRes.PLAYER_FALL_VERTICAL;			
			}
			break;
		case GRes.PLAYER_ATT_READY:
			if (m_actionOver) {
				// Picks a random first hand. att_counter then allows one follow-up with the other
				// hand before standing.
				if (GE.rand(0, 1) == 0) {
					newAction = GRes.PLAYER_ATT_LEFTHAND;
				} else {
					newAction = GRes.PLAYER_ATT_RIGHTHAND;
				}
				att_counter = true;
			}
			break;
		case GRes.PLAYER_ATT_LEFTHAND:
			if (m_hurtCount == 1) {
				newAction = GRes.PLAYER_FAINT;
				break;
			}
			if (m_actionOver) {
				if (att_counter) {
					att_counter = false;
					newAction = GRes.PLAYER_ATT_RIGHTHAND;
					break;
				}
				m_attType = 0;
				newAction = GRes.PLAYER_STAND;
			}
			break;
		case GRes.PLAYER_ATT_RIGHTHAND:
			if (m_hurtCount == 1) {
				newAction = GRes.PLAYER_FAINT;
				break;
			}
			if (m_actionOver) {
				if (att_counter) {
					att_counter = false;
					newAction = GRes.PLAYER_ATT_LEFTHAND;
					break;
				}
				m_attType = 0;
				newAction = GRes.PLAYER_STAND;
			}
			break;
		case GRes.PLAYER_ATT_VERTICAL:
			if (m_hurtCount == 1) {
				newAction = GRes.PLAYER_FAINT;
				break;
			}
			if (fall()==false)
				newAction = GRes.PLAYER_STAND;
			break;
		case GRes.PLAYER_ATT_BITE_READY:
			if (m_actionOver)
				newAction = GRes.PLAYER_ATT_BITE_JUMP;
			break;
		case GRes.PLAYER_ATT_BITE_JUMP:
			m_bAir = true;
			if (m_hurtCount == 1) {
				newAction = GRes.PLAYER_FAINT;
				break;
			}
			// Each tick of the lunge tries to bite first. With no bite, it falls once vertical
			// speed turns positive.
			if (bite()) {
				newAction = GRes.PLAYER_ATT_BITE;
				break;
			}
			if (getVY() > 0) {
				newAction = GRes.PLAYER_ATT_BITE_FALL;
				break;
			} 
			if (m_actionOver) {
				newAction = GRes.PLAYER_ATT_BITE_JUMP;
			}
			break;
		case GRes.PLAYER_ATT_BITE_FALL:
			if (bite()) {
				newAction = GRes.PLAYER_ATT_BITE;
				break;
			} 
			if (fall()==false) {
				newAction = GRes.PLAYER_STAND;
				break;
			}
			if (m_actionOver) {
				newAction = GRes.PLAYER_ATT_BITE_FALL;
			}
			break;
		case GRes.PLAYER_ATT_BITE:
			if (m_actionOver) {
				m_attType = 0;
				newAction = GRes.PLAYER_STAND;
			}
			break;
		case GRes.PLAYER_DEAD: //GAME OVER
			// Clears hurt and slow every tick and ends the game once the death animation
			// completes.
			m_hurtCount = 0;
			m_slowTime = 0;
			GD.m_slowCount = 0;
			if (m_actionOver) {
				GE.GameOver();
			}
			break;
		case GRes.PLAYER_FAINT:
			if (m_actionOver) {
				// After fainting, the player stands if on the ground and otherwise falls, clearing
				// m_bAir.
				if (!m_bAir) {
					newAction = GRes.PLAYER_STAND;
				} else {
					newAction = GRes.PLAYER_FALL_VERTICAL;
					m_bAir = false;
				}
			}
			break;
		}
		// A fresh hit overrides the chosen action with a blast and a faint, except while already
		// fainting or changing layers. A dead marker forces the dead action.
		if ((m_hurtCount == 1) && (oldActionIDNow != GRes.PLAYER_FAINT) && 
				(oldActionIDNow != GRes.PLAYER_WALK_UP) && (oldActionIDNow != GRes.PLAYER_WALK_DOWN) && 
				(oldActionIDNow != GRes.PLAYER_WALK_DOWN_FALL)) {
			addBlast( GRes.BLAST_BLAST3);
			newAction = GRes.PLAYER_FAINT;
		} else if (m_hurtCount == -1) {
			newAction = GRes.PLAYER_DEAD;
		}
		if (newAction != -1) {
			// A changed action restarts; the same action is re-applied without restarting, which
			// loops walks and jumps.
			if (oldActionIDNow != newAction) {
				setAction(newAction, true);
			} else {
				setAction(oldActionIDNow, false);
			}
		}
	}

}
