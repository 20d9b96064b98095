/**
 * Drives every enemy type and the boss: it takes damage, moves, draws a health bar and shadow, and
 * picks the next animation action. updateState runs beHurt before the inherited update, and AI
 * dispatches on m_animID to one state machine per type. For the bots and the bomb, AIRule
 * (AIRuleBoss for the boss) turns the scene into a rule code, a matching change...Action method
 * maps that code and the current action to a requested action or -1, and the state machine decides
 * whether the current action accepts it. beHurt and AIRule share m_hurtCount, where 1 marks a
 * fresh hit; GE.m_vObjs is scanned for bullets, bombs and roadblocks and receives new bullets;
 * GD.m_player is read and sometimes changed. Positions are fixed point with 8 fractional bits, so
 * a shift right by 8 gives pixels. The tank ignores the rules and just cycles its actions as each
 * animation ends.
 */
public class GEnemy extends GActor {

    //AI-----------------------------------------
    //bot flags
    boolean m_bTurnLeft; //turn left when patrolling
    /**
     * Damage lowers it by 1 or 2 and clamps it at 0, and the hurt and bite actions test m_hp <= 0
     * to choose the dead action.
     */
    byte m_hp; //health point
    /**
     * Indexed by m_animID - 2, so the six entries cover animation IDs 2 to 7 in order.
     */
    static final byte[] MAXHP = {8, 8, 6, 8, 1, 4}; //max HP for all enemy types
    //boss
    byte bossState; //boss's state
    /**
     * 0 means not dazed; changeBossAction sets it to 1, and AI_boss counts it up and then back to
     * 0 while the boss ignores new rules.
     */
    byte bossDaze = 0; //when boss in daze
    //AI----------------------------------------

    public GEnemy(int id) {
        super(id);
        m_yLaser = 1;
        // m_animID must be in 2..7 here, or the lookup throws ArrayIndexOutOfBoundsException;
        // every enemy starts at full health.
        m_hp = MAXHP[m_animID - 2];
        // bossState is an offset added to the boss action numbers: level 0 uses idle 0, fly 3,
        // move 6, fires 9 and 12 and fly-up 15, and every other level uses each of these plus 1.
        // It is set for all types, but only boss code reads it.
        if (GD.m_level == 0) {
            bossState = 0;
        } else {
            bossState = 1;
        }
    }

    /**
     * Called once per AI step; an m_animID with no case does nothing.
     */
    void AI() {
        switch (m_animID) {
            case GRes.ID_ENEMY1: //bot 1
                AI_enemy1();
                break;

            case GRes.ID_ENEMY2: //bot 2
                AI_enemy2();
                break;

            case GRes.ID_ENEMY3: //bot 3
                AI_enemy3();
                break;

            case GRes.ID_ENEMY4: //tank
                AI_enemy4();
                break;

            case GRes.ID_ENEMY5: //bomb
                AI_enemy5();
                break;

            case GRes.ID_BOSS: //boss
                AI_boss();
                break;

        }
    }

    public void draw(int cx, int cy) {
        super.draw(cx, cy);
        drawHp(cx, cy);
    }

    /**
     * The bar is an 18 by 3 white frame whose left edge is 9 px left of the enemy's pixel x and 35
     * px above its pixel y, both minus the camera cx and cy; the inner line can be up to 16 px
     * wide.
     */
    void drawHp(int cx, int cy) {
        int x = m_posX >> 8;
        int y = m_posY >> 8;
        int fw = 18; //health bar frame width
        int fx = x - cx - 9;
        int fy = y - cy - 35;
        // Red by default; ENEMY1 uses green, ENEMY2 raises the bar 2 px and ENEMY3 moves it 2 px
        // left.
        int color = 0xff0000;//0xff0000: red, 0x00ff00: green
        switch (m_animID) {
            case GRes.ID_ENEMY1:
                color = 0x00ff00;
                break;

            case GRes.ID_ENEMY2:
                fy -= 2;
                break;
            case GRes.ID_ENEMY3:
                fx -= 2;

                break;
        }
        //frame
        GE.drawRect(fx, fy, fw, 3, 0xffffff);
        //hp
        GE.drawRect(fx + 1, fy + 1, (fw - 2) * m_hp/MAXHP[m_animID-2], 1, color);
    }

    /**
     * Unlike drawHp, cx is used directly as the horizontal centre here, and the tank's y comes
     * from Y_LAYER[m_yLaser]; only ENEMY2, the tank and ENEMY5 draw anything.
     */
    void drawShadow(int cx, int cy) {
        int y = Y_LAYER[m_yLaser];
        int sw = 4; //shadow width
        int sh = 4; //shadow height
        int color = 0xa4fe;
        switch (m_animID) {
            case GRes.ID_ENEMY2:
                // ENEMY2 draws a 20 by 7 oval in color 0 at getYLayer() only during actions 5 to
                // 15, which are its flying, firing and falling states in AI_enemy2.
                if (m_actionIDNow >= 5 && m_actionIDNow <= 15) {
                    int yy = getYLayer();
                    int w = 20;
                    GE.fillRoundRect(cx - w / 2, yy - 4, w, 7, w, 7, 0);
                }
                break;

            case GRes.ID_ENEMY4: //tank
                // The tank's actions fall into three groups, 3/6/9, 4/7/10 and 5/8/11, which put a
                // 4 by 4 mark 25 px left, 3 px right or 30 px right of centre. When m_yLaser is 1
                // the mark sits 6 px lower than for any other value, for example y - 8 instead of
                // y - 14.
                switch (m_actionIDNow) {
                    case 3:
                    case 6:
                    case 9:
                        if (m_yLaser == 1) {
                            GE.fillRoundRect(cx - sw / 2 - 25, y - 8, sw, sh, sw, sh, color);
                        } else {
                            GE.fillRoundRect(cx - sw / 2 - 25, y - 14, sw, sh, sw, sh, color);
                        }

                        break;

                    case 4:
                    case 7:
                    case 10:
                        if (m_yLaser == 1) {
                            GE.fillRoundRect(cx - sw / 2 + 3, y, sw, sh, sw, sh, color);
                        } else {
                            GE.fillRoundRect(cx - sw / 2 + 3, y - 6, sw, sh, sw, sh, color);
                        }

                        break;

                    case 5:
                    case 8:
                    case 11:
                        if (m_yLaser == 1) {
                            GE.fillRoundRect(cx - sw / 2 + 30, y - 8, sw, sh, sw, sh, color);
                        } else {
                            GE.fillRoundRect(cx - sw / 2 + 30, y - 14, sw, sh, sw, sh, color);
                        }

                        break;
                }
                break;

            case GRes.ID_ENEMY5: //anti-tank
                // ENEMY5 draws a 20 by 8 oval 6 px above getYLayer() only in actions 2, 3 and 6.
                switch (m_actionIDNow) {
                    case 2:
                    case 3:
                    case 6:
                        int yy = getYLayer();
                        int w = 20;
                        GE.fillRoundRect(cx - w / 2, yy - 6, w, 8, w, 8, 0);
                        break;
                }
        }

    }

    public void updateState() {
        // Damage and m_hurtCount are settled before the inherited update, so that update sees this
        // call's health and hurt state.
        beHurt();
        super.updateState();
    }

    public void updatePos() {
        // Both velocities are in the same fixed point as the position. canMoveForward is only
        // checked when VX is non-zero, so a boss that is not moving sideways kicks no roadblocks.
        if ((getVX() != 0) && (canMoveForward())) {
            m_posX += getVX();
        }
        m_posY += getVY();

    }

    boolean canMoveForward() {
        // The boss never stops for obstacles; it marks any roadblock it touches and always reports
        // that it can move.
        if (m_animID == GRes.ID_BOSS) {//boss
            kickRoadBlock();
            return true;
        }
        return super.canMoveForward();
    }

    void kickRoadBlock() {
        GActor obj;
        // There is no break, so every roadblock the collision box overlaps gets m_hurtCount = 1 in
        // one call.
        for (int i = 0; i < GE.m_vObjs.size(); i++) {
            obj = ((GActor) (GE.m_vObjs.elementAt(i)));
            if ((obj.m_animID == GRes.ID_ROADBLOCK) && (intersectColBox(obj))) //roadblock
            {
                System.out.println("kick roadblock");
                obj.m_hurtCount = 1;
            }
        }

    }

    void beHurt() {
        // The checks run in a fixed order: immunities, the pending shot flag, the cooldown, the
        // player's melee and then bullets. Each branch returns, so at most one source of damage
        // lands per call.
        if (m_animID == GRes.ID_ENEMY1) {//bot1 block
            return;
        }
        // ENEMY2 takes no damage while in its landing action.
        if ((m_animID == GRes.ID_ENEMY2) && (m_actionIDNow == GRes.ENEMY2_LANDING)) { //bot2 fly invisible
            return;
        }

        // Actions 2 to 4 give immunity to every type that reaches this check, not only bot 3.
        if ((m_actionIDNow >= 2) && (m_actionIDNow <= 4)) {//bot3 dig
            return;
        }
        // A hurt count of -1 together with the player's attack type 3 costs 2 hp and starts the
        // cooldown at 1.
        if ((m_hurtCount == -1) && (GD.m_player.m_attType == 3)) { //mega man be shot
            m_hurtCount = 1;
            m_hp -= 2;
            if (m_hp < 0) {
                m_hp = 0;
            }
            return;
        }
        // Cooldown after a hit: 1 becomes 2, 3 and so on each call, and at 16 it resets to 0. That
        // is 15 calls without new damage, and AIRule sees the value 1 only before the first of
        // them.
        if (m_hurtCount > 0) {
            if (++m_hurtCount > 15) {
                m_hurtCount = 0;
            }
            return;
        }
        // Melee needs the same layer and an overlap between this enemy's attack box and the
        // player; the bomb and the boss are never hurt this way. Attack type 1 costs 1 hp and any
        // other costs 2, so hp 1 hit for 2 goes to -1 and is clamped to 0.
        if ((GD.m_player.m_yLayer == m_yLayer) && (intersectAttackBox(GD.m_player)) && (m_animID != GRes.ID_ENEMY5) && (m_animID != GRes.ID_BOSS)) { //mega man attack
            m_hurtCount = 1;
            if (GD.m_player.m_attType == 1) {
                m_hp--;
            } else {
                m_hp -= 2;
            }
            if (m_hp < 0) {
                m_hp = 0;
            }
            return;
        }

        GActor obj;
        // A bullet counts if it shares this enemy's layer, or on any layer for the boss. For the
        // boss it must also have an m_flag[0] that differs from the boss's, and it must not be a
        // bomb or slow bomb.
        for (int i = 0; i < GE.m_vObjs.size(); i++) {
            obj = ((GActor) (GE.m_vObjs.elementAt(i)));

            if ((obj.m_animID == GRes.ID_BULLETS) && ((m_animID == GRes.ID_BOSS) || (obj.m_yLayer == m_yLayer))
                    && ((m_animID != GRes.ID_BOSS) || (obj.m_flag[0] != m_flag[0]))
                    && (m_animID != GRes.ID_BOSS || (obj.m_actionIDNow != GRes.BULLETS_BOMB && obj.m_actionIDNow != GRes.BULLETS_BOMB_SLOW)) //boss doesn't beat slash
                    && (intersectAttackBox(obj))) {
                System.out.println("be shot");
                m_hp -= 2;
                if (m_hp < 0) {
                    m_hp = 0;
                }
                // Bomb bullets are not given the -1 shot flag; all other bullets that hit are.
                if ((obj.m_actionIDNow != GRes.BULLETS_BOMB) && (obj.m_actionIDNow != GRes.BULLETS_BOMB_SLOW)) {
                    obj.m_hurtCount = -1; //mega man shot flag
                }
                m_hurtCount = 1;
                // The bullet is marked for removal and the loop stops, so at most one bullet hurts
                // the enemy per call.
                obj.m_bRemove = true;

                // The boss shows a blast only when the hit came from a missile or slow missile.
                if ((m_animID == GRes.ID_BOSS) && ((obj.m_actionIDNow == GRes.BULLETS_MISSILE) || (obj.m_actionIDNow == GRes.BULLETS_MISSILE_SLOW))) { //boss be hurt
                    addBlast(GRes.BLAST_BLAST1);
                }
                break;
            }
        }

    }

    //for enemy bot 1-----------------------------------------------------------------------------
    void AI_enemy1() {
        int m = m_actionIDNow;
        int action = -1;
        // t holds the requested action (-1 for none) and the change to m_yLayer that goes with it.
        int t[] = changeEnemy1Action(AIRule(), m);
        int n = t[0];
        int offG = t[1]; //offset of gravity direction

        switch (m) {
            case 0:
                //idle
            case 1:
                //walk
            {
                // Only idle and walk accept a new request; every other action runs until its own
                // exit condition. m_yLayer moves by offG at once, before the body reaches the new
                // layer, and cases 2 and 3 then watch y until it arrives.
                if (n != -1) { //if switch action
                    action = n;
                    m_yLayer += offG; //change layer
                } else if (m_actionOver) {
                    action = m;
                }
                break;
            }

            case 2:
                //go up
                if ((m_yLayer <= 2) && (((m_posY + getVY()) >> 8) <= Y_LAYER[m_yLayer])) {
                    // Going up ends once the next pixel y is at or above Y_LAYER of the new layer,
                    // and then snaps m_posY to it so any overshoot is dropped. For example, with a
                    // target of 40, a y of 42 and a VY of -3 px, the next y is 39, which is <= 40,
                    // so the enemy goes idle at 40 << 8.
                    action = 0;
                    m_posY = Y_LAYER[m_yLayer] << 8;
                } else if (m_actionOver) {
                    action = 2;
                }
                break;

            case 3:
                //go down
                if ((m_yLayer >= 0) && (((m_posY + getVY()) >> 8) >= Y_LAYER[m_yLayer])) {
                    // The mirror case of going up: it ends once the next pixel y reaches or passes
                    // the layer's y from above.
                    action = 0;
                    m_posY = Y_LAYER[m_yLayer] << 8;
                } else if (m_actionOver) {
                    action = 3;
                }
                break;

            case 4:
                //turn around
                if (m_actionOver) {
                    // When the turn ends the layer index goes up by one and the enemy falls
                    // (action 10) until fall() reports it has landed.
                    m_yLayer++;
                    action = 10;
                }
                break;

            case 5:
                //fly up

                if (getVY() >= 0) {
                    // Actions 5 to 8 loop while VY is negative; once VY >= 0, action 5 moves to 9
                    // and actions 6 to 8 move to 10.
                    action = 9;
                } else if (m_actionOver) {
                    action = 5;
                }
                break;

            case 6:
                //fly down

                if (getVY() >= 0) {
                    action = 10;
                } else if (m_actionOver) {
                    action = 6;
                }
                break;

            case 7:
                //fly up

                if (getVY() >= 0) {
                    action = 10;
                } else if (m_actionOver) {
                    action = 7;
                }
                break;

            case 8:
                //fly up

                if (getVY() >= 0) {
                    action = 10;
                } else if (m_actionOver) {
                    action = 8;
                }
                break;

            case 9:
                //fly to idle
                if (!fall()) {
                    // Actions 9 and 10 repeat their animation until fall() returns false, and then
                    // the enemy goes idle.
                    action = 0;
                } else if (m_actionOver) {
                    action = 9;
                }
                break;

            case 10:
                //fly to fall
                if (!fall()) {
                    action = 0;
                } else if (m_actionOver) {
                    action = 10;
                }
                break;

            case 11:
                //fire
                if (m_actionOver) {
                    // The bullet is spawned only when the fire animation ends, so each fire action
                    // gives one bullet.
                    addBullets();
                    action = 12;
                }
                break;

            case 12:
                //fire -> fly
                if (m_actionOver) {
                    action = 0;
                }
                break;

        }
        //------------------------------------------
        if (action != -1) {
            // The true flag is passed only when the action really changes; an unchanged action is
            // replayed with false, and -1 leaves the current action running.
            if (m_actionIDNow != action) {
                setAction(action, true);
            } else {
                setAction(m_actionIDNow, false);
            }
        }

    }

    //enemy bot 2-----------------------------------------------------------------------------
    void AI_enemy2() {
        int m = m_actionIDNow;
        int action = -1;
        // The same scheme as AI_enemy1, with a two-stage fire chain, death, a hurt reaction and
        // the bite action added.
        int t[] = changeEnemy2Action(AIRule(), m);
        int n = t[0];
        int offG = t[1]; //offset of gravity direction

        switch (m) {
            case 0:
                //idle
            case 1:
                //walk
            {
                if (n != -1) { //if switch action
                    action = n;
                    m_yLayer += offG; //change layer
                } else if (m_actionOver) {
                    action = m;
                }
                break;
            }

            case 2:
                //go up
                if ((m_yLayer <= 2) && (((m_posY + getVY()) >> 8) <= Y_LAYER[m_yLayer])) {
                    action = 0;
                    m_posY = Y_LAYER[m_yLayer] << 8;
                } else if (m_actionOver) {
                    action = 2;
                }
                break;

            case 3:
                //go down
                if ((m_yLayer >= 0) && (((m_posY + getVY()) >> 8) >= Y_LAYER[m_yLayer])) {
                    action = 0;
                    m_posY = Y_LAYER[m_yLayer] << 8;
                } else if (m_actionOver) {
                    action = 3;
                }
                break;

            case 4:
                //turn around
                if (m_actionOver) {
                    m_yLayer++;
                    // Here the turn falls through action 11, where bot 1 uses 10.
                    action = 11;
                }
                break;

            case 5:
                //fly up

                if (getVY() >= 0) {
                    // Action 5 drops to 10, actions 6 to 8 drop to 11, and action 9 goes to the
                    // fire chain at 12, all once VY stops being negative.
                    action = 10;
                } else if (m_actionOver) {
                    action = 5;
                }
                break;

            case 6:
                //fly down

                if (getVY() >= 0) {
                    action = 11;
                } else if (m_actionOver) {
                    action = 6;
                }
                break;

            case 7:
                //fly up

                if (getVY() >= 0) {
                    action = 11;
                } else if (m_actionOver) {
                    action = 7;
                }
                break;

            case 8:
                //fly up

                if (getVY() >= 0) {
                    action = 11;
                } else if (m_actionOver) {
                    action = 8;
                }
                break;

            case 9:
                //fly up
                if (getVY() >= 0) {
                    action = 12;
                } else if (m_actionOver) {
                    action = 9;
                }
                break;

            case 10:
                //fly to idle
                if (!fall()) {
                    action = 0;
                } else if (m_actionOver) {
                    action = 10;
                }
                break;

            case 11:
                //fly to fall
                if (!fall()) {
                    action = 0;
                } else if (m_actionOver) {
                    action = 11;
                }
                break;

            case 12:
                //fly fire
                if (m_actionOver) {
                    // Actions 12 and 13 only chain the animations on to the fall action 14;
                    // AI_enemy2 never calls addBullets.
                    action = 13;
                }
                break;

            case 13:
                //fly fire
                if (m_actionOver) {
                    action = 14;
                }
                break;

            case 14:
                //fly to fall
                if (!fall()) {
                    action = 0;
                } else if (m_actionOver) {
                    action = 14;
                }
                break;

            case 15:
                //fly to fall
                if (!fall()) {
                    action = 0;
                } else if (m_actionOver) {
                    action = 15;
                }
                break;

            case 16:
                //fly fire
                if (m_actionOver) {
                    // The close-range fire 16 returns to idle through action 18.
                    action = 18;
                }
                break;

            case 17:
                //dead
                if (m_actionOver) {
                    // The enemy is flagged for removal only after the dead animation finishes.
                    m_bRemove = true; //remove dead enemy
                }
                break;

            case 18:
                //fly fire to idle
                if (m_actionOver) {
                    action = 0;
                }
                break;

            case 19:
                //be hurt 1

                if (m_actionOver) {
                    // Once the hurt animation ends, health decides between the dead action and
                    // idle.
                    if (m_hp <= 0) {
                        action = 17;
                    } else {
                        action = 0;
                    }
                }
                break;

            case 20:

                //bite

                if (!bPlayerBite()) {
                    // The bite lasts only while the player stays in PLAYER_ATT_BITE. If the
                    // animation ends with hp <= 0, the enemy dies and the player is put back to
                    // standing.
                    action = 0;
                } else if (m_actionOver) {
                    if (m_hp <= 0) {
                        action = 17;
                        if (GD.m_player.m_actionIDNow == GRes.PLAYER_ATT_BITE) {
                            GD.m_player.setAction(GRes.PLAYER_STAND, true);
                        }
                    } else {
                        action = 20;
                    }
                }
                break;

        }
        //------------------------------------------
        if ((n == 19) && (n != m)) { //be hurt 1
            // The hurt and bite requests override whatever the switch chose, in every state.
            // Entering hurt adds a blast, and entering bite gives the player 1 hp once, on the
            // change only.
            addBlast(GRes.BLAST_BLAST3);
            action = 19;
        } else if ((n == 20) && (n != m)) { //bite
            GD.m_player.addHp(1);
            action = 20;
        }
        if (action != -1) {
            if (m_actionIDNow != action) {
                setAction(action, true);
            } else {
                setAction(m_actionIDNow, false);
            }
        }

    }

    boolean bPlayerBite() {
        // True only while the player's current action is PLAYER_ATT_BITE.
        if (GD.m_player.m_actionIDNow == GRes.PLAYER_ATT_BITE) {
            return true;
        }
        return false;
    }

    //enemy bot 3-----------------------------------------------------------------------------
    void AI_enemy3() {
        int m = m_actionIDNow;
        int action = -1;
        // Works like AI_enemy1 for actions 0 to 12, plus dead (13), hurt (14) and bite (15), which
        // work like bot 2's actions 17, 19 and 20.
        int t[] = changeEnemy3Action(AIRule(), m);
        int n = t[0];
        int offG = t[1]; //offset of gravity direction

        switch (m) {
            case 0:
                //idle
            case 1:
                //walk
            {
                if (n != -1) { //if switch action
                    action = n;
                    m_yLayer += offG; //change layer
                } else if (m_actionOver) {
                    action = m;
                }
                break;
            }

            case 2:
                //go up
                if ((m_yLayer <= 2) && (((m_posY + getVY()) >> 8) <= Y_LAYER[m_yLayer])) {
                    action = 0;
                    m_posY = Y_LAYER[m_yLayer] << 8;
                } else if (m_actionOver) {
                    action = 2;
                }
                break;

            case 3:
                //go down
                if ((m_yLayer >= 0) && (((m_posY + getVY()) >> 8) >= Y_LAYER[m_yLayer])) {
                    action = 0;
                    m_posY = Y_LAYER[m_yLayer] << 8;
                } else if (m_actionOver) {
                    action = 3;
                }
                break;

            case 4:
                //turn around
                if (m_actionOver) {
                    // Like bot 1, the turn raises the layer index by one and then falls through
                    // action 10.
                    m_yLayer++;
                    action = 10;
                }
                break;

            case 5:
                //fly up

                if (getVY() >= 0) {
                    action = 9;
                } else if (m_actionOver) {
                    action = 5;
                }
                break;

            case 6:
                //fly down

                if (getVY() >= 0) {
                    action = 10;
                } else if (m_actionOver) {
                    action = 6;
                }
                break;

            case 7:
                //fly up

                if (getVY() >= 0) {
                    action = 10;
                } else if (m_actionOver) {
                    action = 7;
                }
                break;

            case 8:
                //fly up

                if (getVY() >= 0) {
                    action = 10;
                } else if (m_actionOver) {
                    action = 8;
                }
                break;

            case 9:
                //fly to idle
                if (!fall()) {
                    action = 0;
                } else if (m_actionOver) {
                    action = 9;
                }
                break;

            case 10:
                //fly to fall
                if (!fall()) {
                    action = 0;
                } else if (m_actionOver) {
                    action = 10;
                }
                break;

            case 11:
                //fire
                if (m_actionOver) {
                    // One bullet at the end of each fire animation, then action 12 returns to
                    // idle.
                    addBullets();
                    action = 12;
                }

                break;

            case 12:
                //fly to fall
                if (m_actionOver) {
                    action = 0;
                }
                break;

            case 13:
                //dead
                if (m_actionOver) {
                    // The enemy is removed once the dead animation finishes.
                    m_bRemove = true;
                }
                break;

            case 14:
                //be hurt 1
                if (m_actionOver) {
                    // After the hurt animation, hp <= 0 leads to the dead action 13 and anything
                    // else to idle.
                    if (m_hp <= 0) {
                        action = 13;
                    } else {
                        action = 0;
                    }
                }
                break;

            case 15:
                //bite

                if (!bPlayerBite()) {
                    // The bite lasts only while the player holds the bite attack; when it ends
                    // with no health left, the enemy dies and the player is put back to standing.
                    action = 0;
                } else if (m_actionOver) {
                    if (m_hp <= 0) {
                        action = 13;
                        if (GD.m_player.m_actionIDNow == GRes.PLAYER_ATT_BITE) {
                            GD.m_player.setAction(GRes.PLAYER_STAND, true);
                        }
                    } else {
                        action = 15;
                    }
                }

                break;

        }
        //------------------------------------------
        if ((n == 14) && (n != m)) {//be hurt 1
            // The hurt and bite requests override the switch's choice in every state; the blast
            // and the player's +1 hp happen only on entry.
            addBlast(GRes.BLAST_BLAST3);
            action = 14;
        } else if ((n == 15) && (n != m)) { //bite
            GD.m_player.addHp(1);
            action = 15;
        }
        if (action != -1) {
            if (m_actionIDNow != action) {
                setAction(action, true);
            } else {
                setAction(m_actionIDNow, false);
            }
        }

    }

    //enemy bot 4-----------------------------------------------------------------------------
    void AI_enemy4() {
        // The tank uses no rule and moves on only when an animation ends. Starting at 0: m_yLaser
        // becomes 2 and the action 3, then 3 goes to 9, 9 to walk 1 with m_bTurnLeft flipped, 1 to
        // 4, 4 to 10, and 10 to 0 or 2 depending on m_bTurnLeft.
        int m = m_actionIDNow;
        int action = -1;

        switch (m) {
            case 0:
                //idle

                if (m_actionOver) {
                    // m_yLaser is set to 2 before every turn, so in this cycle turns 3 to 5 lead
                    // to 9 to 11; actions 6 to 8 are taken only while m_yLaser is still 1, as the
                    // constructor leaves it.
                    m_yLaser = 2; //lower laser to middle layer
                    action = 3; //turn around
                }
                break;

            case 1:
                //walk
                if (m_actionOver) {
                    m_yLaser = 2; //lower laser to middle layer
                    action = 4; //turn around
                }
                break;

            case 2:
                //back walk
                if (m_actionOver) {
                    m_yLaser = 2; //lower laser to middle layer
                    action = 5; //turn around
                }
                break;

            case 3:
                //turn around

                if (m_actionOver) {
                    // The value of m_yLaser chosen here also moves the tank's shadow marks in
                    // drawShadow.
                    if (m_yLaser == 1) {
                        action = 6;
                    } else {
                        action = 9;
                    }
                }
                break;

            case 4:
                //turn around

                if (m_actionOver) {
                    if (m_yLaser == 1) {
                        action = 7;
                    } else {
                        action = 10;
                    }
                }
                break;

            case 5:
                //turn around

                if (m_actionOver) {
                    if (m_yLaser == 1) {
                        action = 8;
                    } else {
                        action = 11;
                    }
                }
                break;

            case 6:
                //step back

                if (m_actionOver) {
                    action = 1;
                    // Flipping m_bTurnLeft on each back step makes actions 7 and 10 alternate
                    // between idle 0 and back walk 2.
                    m_bTurnLeft = !m_bTurnLeft;
                }
                break;

            case 7:
                //step forward

                if (m_actionOver) {
                    // m_bTurnLeft true gives idle 0 and false gives back walk 2, and that action's
                    // turn then leads back to a back step.
                    if (m_bTurnLeft) {
                        action = 0;
                    } else {
                        action = 2;
                    }
                }
                break;

            case 8:
                //step back

                if (m_actionOver) {
                    action = 1;
                    m_bTurnLeft = !m_bTurnLeft;
                }
                break;

            case 9:
                //step back

                if (m_actionOver) {
                    action = 1;
                    m_bTurnLeft = !m_bTurnLeft;
                }
                break;

            case 10:
                //step forward

                if (m_actionOver) {
                    if (m_bTurnLeft) {
                        action = 0;
                    } else {
                        action = 2;
                    }
                }
                break;

            case 11:
                //step back

                if (m_actionOver) {
                    action = 1;
                    m_bTurnLeft = !m_bTurnLeft;
                }
                break;

        }

        if (action != -1) {
            if (m_actionIDNow != action) {
                setAction(action, true);
            } else {
                setAction(m_actionIDNow, false);
            }
        }

    }

    //enemy bot 5 (anti-tank, anti-air)
    void AI_enemy5() {
        int m = m_actionIDNow;
        int n;
        int action = -1;
        // Here n is a single requested action, with no layer offset.
        n = changeEnemy5Action(AIRule(), m);

        switch (m) {
            case 0:
                //idle
                if (n != -1) {
                    action = n;
                    if (action == 6) {//dead
                        // Death is handled on the change to action 6, so the enemy count is
                        // lowered and the blast added once; later calls in state 6 only replay the
                        // animation.
                        GE.RemoveEnemyNum(this);
                        addBlast(GRes.BLAST_BLAST1);
                    }
                } else if (m_actionOver) {
                    action = 0;
                }
                break;

            case 1:
                //stand up
                if (m_actionOver) {
                    // Action 1 always returns to idle when its animation ends, without looking at
                    // n.
                    action = 0;
                }
                break;

            case 2:
                //stand up
                if (n != -1) {
                    // From 2 the bomb can stand up (1), fire (4) or die, depending on n.
                    action = n;
                    if (action == 6) {//dead
                        GE.RemoveEnemyNum(this);
                        addBlast(GRes.BLAST_BLAST1);
                    }
                } else if (m_actionOver) {
                    action = 2;
                }
                break;

            case 3:
                //lie down
                if (m_actionOver) {
                    // Action 3 always moves on to 2 when its animation ends.
                    action = 2;
                }
                break;

            case 4:
                //fire
                if (n == 6) {//dead
                    // While firing or recovering, only a death request interrupts; any other n
                    // waits until the animation ends.
                    action = n;
                    GE.RemoveEnemyNum(this);
                    addBlast(GRes.BLAST_BLAST1);
                } else if (m_actionOver) {
                    // The steel ball is launched when the fire animation ends, and action 5
                    // returns to 2.
                    addBullets();
                    action = 5;
                }
                break;

            case 5:
                //lie down 2
                if (n == 6) {//dead
                    action = n;
                    GE.RemoveEnemyNum(this);
                    addBlast(GRes.BLAST_BLAST1);
                } else if (m_actionOver) {
                    action = 2;
                }
                break;

            case 6:
                //dead
                if (m_actionOver) {
                    // The dead action keeps replaying while it stays current.
                    action = 6;
                }
                break;

        }
        //------------------------------------------
        if (action != -1) {
            if (m_actionIDNow != action) {
                setAction(action, true);
            } else {
                setAction(m_actionIDNow, false);
            }
        }

    }

    //boss-----------------------------------------------------------------------------------------
    void AI_boss() {
        int m = m_actionIDNow;
        int n;
        int action = -1;
        // n is the requested boss action, already offset by bossState, or -1.
        n = changeBossAction(AIRuleBoss(), m);

        switch (m) {
            case 0:
            case 1:
            case 2:
                //idle
                //move

                if (bossDaze > 0) {
                    // While dazed, the idle boss counts bossDaze from 1 up and clears it when it
                    // passes 20, which takes 20 calls. During that time n is ignored and no action
                    // is set, except for the hurt override below.
                    if (++bossDaze > 20) {
                        bossDaze = 0;
                    }
                } else if (n != -1) {
                    // With no daze, a request is taken at once; if there is none, the current idle
                    // or fly action is replayed when it ends.
                    action = n;
                } else if (m_actionOver) {
                    action = m;
                }
                break;

            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                //move
                if (n != -1) {
                    // Move actions take any new request at once, without waiting for the animation
                    // to end.
                    action = n;
                } else if (m_actionOver) {
                    action = m;
                }
                break;

            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
                //fire
                if (m_actionOver) {
                    // Each fire action spawns its missile when the animation ends and then goes to
                    // the fly-up action for the current bossState.
                    addBullets();
                    action = 15 + bossState;
                }
                break;

            case 15:
            case 16:
            case 17:
                //fly up
                if (m_actionOver) {
                    // After flying up, the boss goes back to the idle action for its bossState.
                    action = 0 + bossState; //idle
                }
                break;

            case 18:
                //be hurt
                if (m_actionOver) {
                    // The blast is added on every hit. If health is gone, the boss is flagged for
                    // removal and taken off the enemy count; either way the action is set back to
                    // idle.
                    System.out.println("be hurt " + m_hp);
                    addBlast(GRes.BLAST_BLAST1);
                    if (m_hp <= 0) {
                        m_bRemove = true;
                        GE.RemoveEnemyNum(this);
                    }
                    action = 0 + bossState; //idle
                }
                break;

        }
        //--------------------------------------
        //for special condition
        if ((n == 18) && (m_actionIDNow != 18)) {//boss be hurt
            // A hurt request overrides everything, even a daze or an unfinished fire animation,
            // unless the boss is already in action 18.
            action = 18;
        }

        if (action != -1) {
            if (m_actionIDNow != action) {
                setAction(action, true);
            } else {
                setAction(m_actionIDNow, false);
            }
        }
    }

    /**
     * Maps a rule code to {action, layer offset} for bot 1. For example, rule 1 while walking
     * gives {2, -1}, so AI_enemy1 starts action 2 and lowers m_yLayer by one. Codes 9, 13, 14 and
     * 15 are not mapped and give {-1, 0}.
     */
    int[] changeEnemy1Action(int rule, int m) {
        int action = -1;
        int offG = 0; //offset of gravity direction

        switch (rule) {
            case -1:
                action = 0; //idle
                break;

            case 0:
                action = 1; //walk

                break;

            case 1:
                action = 2;
                // A negative offset lowers the layer index, and cases 2 and 3 treat a lower index
                // as a smaller pixel y.
                offG = -1; //go up
                break;

            case 2:
                action = 3;
                offG = 1; //go down
                break;

            case 3:
                action = 4; //turn around
                break;

            case 4:
                action = 5;
                break;

            case 5:
                action = 6;
                offG = -1;

                break;

            case 6:
                action = 7;
                offG = -1;

                break;

            case 7:
                action = 8;
                offG = -1;
                break;

            case 8:
                // Rules 7 and 8 both give action 8 but move the layer in opposite directions.
                action = 8;
                offG = 1;
                break;

            case 10:
                // Both fire rules, 10 and 11, give action 11, and the fall rule 12 gives action
                // 10.
                action = 11;
                break;

            case 11:
                action = 11;
                break;

            case 12:
                action = 10;
                break;
        }

        // A request that equals the current action becomes {-1, 0}, so idle and walk only replay
        // their animation and the layer is not moved twice.
        if (action == m) {
            action = -1;
            offG = 0;
        }

        return new int[]{action, offG};
    }

    /**
     * Matches changeEnemy1Action for rules -1 to 8; the fire, fall and hurt codes lead to this
     * bot's own actions.
     */
    int[] changeEnemy2Action(int rule, int m) {
        int action = -1;
        int offG = 0; //offset of gravity direction

        switch (rule) {
            case -1:
                action = 0; //idle
                break;

            case 0:
                action = 1; //walk

                break;

            case 1:
                action = 2;
                offG = -1; //go up
                break;

            case 2:
                action = 3;
                offG = 1; //go down
                break;

            case 3:
                action = 4; //turn around
                break;

            case 4:
                action = 5;
                break;

            case 5:
                action = 6;
                offG = -1;

                break;

            case 6:
                action = 7;
                offG = -1;

                break;

            case 7:
                action = 8;
                offG = -1;
                break;

            case 8:
                action = 8;
                offG = 1;
                break;
            // Fire 1 gives the rising fire chain from 9, fire 2 gives the close-range fire 16, and
            // fall gives 11.
            case 10:
                action = 9;
                break;
            case 11:
                action = 16;
                break;
            case 12:
                action = 11;
                break;
            case 14:
                // A hit becomes hurt (19) unless the player's attack type is 3, which instead
                // starts the bite action 20.
                if (GD.m_player.m_attType != 3) {
                    //be hurt 1
                    action = 19;
                } else {
                    //bite
                    action = 20;
                }
                break;

        }

        if (action == m) {
            action = -1;
            offG = 0;
        }

        return new int[]{action, offG};
    }

    /**
     * Matches changeEnemy1Action except for the hurt rule 14, which is split by the player's
     * attack type.
     */
    int[] changeEnemy3Action(int rule, int m) {
        int action = -1;
        int offG = 0; //offset of gravity direction

        switch (rule) {
            case -1:
                action = 0; //idle
                break;

            case 0:
                action = 1;
                //walk

                break;

            case 1:
                action = 2;
                offG = -1; //go up
                break;

            case 2:
                action = 3;
                offG = 1; //go down
                break;

            case 3:
                action = 4; //turn around
                break;

            case 4:
                action = 5;
                break;

            case 5:
                action = 6;
                offG = -1;

                break;

            case 6:
                action = 7;
                offG = -1;

                break;

            case 7:
                action = 8;
                offG = -1;
                break;

            case 8:
                action = 8;
                offG = 1;
                break;

            case 10:
                action = 11;
                break;
            case 11:
                action = 11;
                break;
            case 12:
                action = 10;
                break;
            case 14:
                // Attack type 3 gives the bite action 15, and any other type gives the hurt action
                // 14.
                if (GD.m_player.m_attType != 3) {
                   // be hurt and change to invisible state
                    action = 14;
                } else {
                    //bite
                    action = 15;
                }
                break;

        }
        if (action == m) {
            action = -1;
            offG = 0;
        }

        return new int[]{action, offG};
    }

    /**
     * Maps a rule to a bomb action from its current one. From idle 0, rule 10 gives 3; once 3 ends
     * the bomb is in 2, where rule 10 gives fire 4; 4 ends with a bullet and 5, and 5 returns to
     * 2.
     */
    int changeEnemy5Action(int rule, int m) {
        int action = -1;

        switch (rule) {
            case -1:
                // With no rule, the bomb leaves 2 through action 1 and goes to idle from any other
                // action.
                if (m == 2) {
                    action = 1; //stand up
                } else {
                    action = 0; //idle
                }
                break;

            case 0:
                if (m == 0) {
                    action = 3; //lie down

                } else {
                    action = 2; //stand up
                }
                break;

            case 10:
                if (m == 0) {
                    action = 3; //lie down
                } else {
                    action = 4; //fire
                }
                break;

            case 14:
                // A hit always means death, whatever the current action.
                action = 6; //shot dead
                break;

        }

        // Equal to the current action means no change, so the state machine decides whether to
        // replay it.
        if (action == m) {
            action = -1;
        }

        return action;
    }

    /**
     * Maps a rule to a boss action, with the bossState offset already added.
     */
    int changeBossAction(int rule, int m) {
        int action = -1;

        switch (rule) {
            case -1:
                action = bossState; //idle
                break;

            case 0:
                action = 6 + bossState;
                //move

                break;

            case 10:
                // A fire rule that arrives while the boss is not idle sends it to idle first and
                // starts the daze, so it can only fire from idle.
                if (m_actionIDNow != 0 + bossState) {
                    action = 0 + bossState;
                    bossDaze = 1;
                } else {
                    // When GE.rand(0, 1) returns 0 the player's current layer is used, otherwise
                    // GE.rand(1, 2) picks it. Only 1 gives the ground attack; any other value,
                    // including layer 0, gives the sky attack.
                    int h = GE.rand(0, 1) == 0 ? GD.m_player.m_yLayer : GE.rand(1, 2); //rate of ground attack: sky attack

                    //fire----------------------------
                    if (h == 1) { //ground attack
                        action = 9 + bossState;
                    } else { //sky attack
                        action = 12 + bossState;
                    }
                }
                break;

            case 14:
                //be hurt

                System.out.println("ai be hurt");
                // The hurt action 18 is the same for both bossState values.
                action = 18;
                break;

            // AIRuleBoss sends rule 15 when the boss is off screen, and it maps to action 3 plus
            // bossState.
            case 15:
                //fly up

                action = 3 + bossState;
                break;

        }

        // A request equal to the current action becomes -1.
        if (action == m) {
            action = -1;
        }
        return action;
    }

    void addBullets() {

        // One bullet actor is built per call, and the switch sets its kind, facing, layer and
        // pixel position from this enemy.
        GActor obj = new GActor(GRes.ID_BULLETS);
        switch (m_animID) {
            case GRes.ID_ENEMY1: //bot1
                obj.setAction(GRes.BULLETS_PIN, true);
                // The bullet copies m_flag[0]; true puts it 26 px to the positive x side, and
                // false 26 px to the other. Bot 1's bullet starts 14 px above the enemy and bot
                // 3's starts 22 px above.
                obj.setFlipX(m_flag[0]); //orietation
                obj.setYLayer(m_yLayer); //y layer
                obj.setPosition((m_posX >> 8) + (m_flag[0] ? 26 : -26),
                        (m_posY >> 8) - 14);

                // While GD.m_slowCount is non-zero, the bullet gets m_slowRate 8.
                if (GD.m_slowCount != 0) {
                    obj.m_slowRate = 8;
                }
                break;

            case GRes.ID_ENEMY3: //bot 3
                obj.setAction(GRes.BULLETS_BULLET, true);
                obj.setFlipX(m_flag[0]); //orietation
                obj.setYLayer(m_yLayer); //y layer
                obj.setPosition((m_posX >> 8) + (m_flag[0] ? 26 : -26),
                        (m_posY >> 8) - 22);

                if (GD.m_slowCount != 0) {
                    obj.m_slowRate = 8;
                }
                break;

            case GRes.ID_ENEMY5: //bomb
                // The bomb's steel ball starts at the bomb's own x, 20 px above it.
                obj.setAction(GRes.BULLETS_STEELBALL_UP, true);
                obj.setFlipX(m_flag[0]); //orietation
                obj.setYLayer(m_yLayer); //y layer
                obj.setPosition(m_posX >> 8,
                        (m_posY >> 8) - 20);

                if (GD.m_slowCount != 0) {
                    obj.m_slowRate = 8;
                }
                break;

            case GRes.ID_BOSS: //boss
                //bomb
                if (bossState < 2) {
                    obj.setAction(GRes.BULLETS_MISSILE, true);
                    obj.setFlipX(m_flag[0]); //orietation
                    // A ground attack (action 9 plus bossState) puts the missile on layer 1, 35 px
                    // above the boss; a sky attack puts it on layer 2, 25 px above; either way it
                    // starts 40 px to the front.
                    if (m_actionIDNow == 9 + bossState) {
                        obj.setYLayer(1); //y layer
                    } else {
                        obj.setYLayer(2); //y layer
                    }

                    obj.setPosition((m_posX >> 8) + (m_flag[0] ? 40 : -40),
                            (m_posY >> 8) + (obj.m_yLayer == 1 ? -35 : -25));

                    if (GD.m_slowCount != 0) {
                        obj.m_slowRate = 8;
                    }

                }

                break;

            default:
                // Any type without a case, such as ENEMY2 or the tank, gets a null obj, so nothing
                // is added to GE.m_vObjs.
                obj = null;
        }

        if (obj != null) {
            GE.m_vObjs.addElement(obj);
        }

    }

    /**
     * The first matching condition wins: a fresh hit gives 14, falling gives 12, a player out of
     * sight gives the patrol result, a player out of fire range gives chevy, and then either
     * chevy2 (when GE.rand(0, 2) returns 0) or fire.
     */
    int AIRule() {
        int action = -1;

        // Only the exact value 1 set by beHurt on a hit counts; cooldown values 2 to 15 do not.
        if (m_hurtCount == 1) {
            action = 14; //be hurt
        } else if (isFall()) {
            action = 12; //fall
        } else if (!bPlayerInSight()) {
            action = patrol(); //patrol
        } else if (!bPlayerInFireSight()) {
            action = chevy(); //chevy
        } else if (GE.rand(0, 2) == 0) {
            action = chevy2(); //chevy
        } else {
            //fire
            action = fire();
        }
        return action;
    }

    int AIRuleBoss() {
        int action = -1;
        // The boss checks a fresh hit, then leaving the view, then fire range; falling and patrol
        // are not checked.
        if (m_hurtCount == 1) {
            action = 14; //be hurt
        } else if (!bInVScreen()) {
            //if not in viewer screen, fly up to dodge and appear on other position
            action = 15;

            // When the boss leaves the view it is also turned so that m_flag[0] is true when
            // getDistanceX to the player is positive and false when it is negative.
            if (((getDistanceX(GD.m_player) > 0) && (m_flag[0] == false))
                    || ((getDistanceX(GD.m_player) < 0) && (m_flag[0] == true))) {
                m_flag[0] = !m_flag[0];
            }
        } else if (!bPlayerInFireSight()) {
            action = chevyBoss();
        } else {
            action = fire();
        }
        return action;
    }

    boolean bPlayerInSight() {
        // Any enemy in the view sees the player. Off screen, bot 3 loses sight beyond 128 px and
        // the bomb beyond 96 px, and every other type keeps sight at any distance.
        if (bInVScreen()) {
            return true;
        }

        switch (m_animID) {
            case GRes.ID_ENEMY3: //bot 3
                if (Math.abs(getDistanceX(GD.m_player)) > 128) {
                    return false;
                }
                break;

            case GRes.ID_ENEMY5: //bomb
                if (Math.abs(getDistanceX(GD.m_player)) > 96) {
                    return false;
                }
                break;

            case GRes.ID_BOSS: //boss
                return true;

        }

        return true;
    }

    int patrol() {
        // Patrol gives the walk rule 0 only for ENEMY1 and -1, which maps to idle, for every other
        // type.
        switch (m_animID) {
            case GRes.ID_ENEMY1: //bot1
                return 0; //walk
        }

        return -1;
    }

    boolean bPlayerInFireSight() {
        // For the three bots, the player must be on the side m_flag[0] faces and within 10 px
        // vertically. Every type must also be in the view and then pass its own range test below.
        int dx = getDistanceX(GD.m_player);
        int dy = getDistanceY(GD.m_player);
        if ((m_animID >= GRes.ID_ENEMY1) && (m_animID <= GRes.ID_ENEMY3)) //enemy bot
        {
            if ((dx < 0) && (m_flag[0] == true)
                    || (dx > 0) && (m_flag[0] == false)
                    || (Math.abs(dy) > 10)) {
                return false;
            }
        }
        if (!bInVScreen()) {
            return false;
        }

        switch (m_animID) { //check distance
            case GRes.ID_ENEMY1: //bot1
                if ((m_yLayer != GD.m_player.m_yLayer) || (Math.abs(dx) > 96)) {
                    return false;
                }
                break;

            case GRes.ID_ENEMY2: //bot2

                // Bot 2 fires only up close or far out: |dx| = 20 or 70 passes, while 30 and
                // anything over 80 fail. fire() then picks fire 2 for 25 or less.
                if ((m_yLayer != GD.m_player.m_yLayer) || (Math.abs(dx) > 80)
                        || ((Math.abs(dx) > 25) && (Math.abs(dx) < 64))) {
                    return false;
                }
                break;

            case GRes.ID_ENEMY3: //bot3
                // Bot 3 needs only the same layer, since the view was already checked above.
                if (m_yLayer != GD.m_player.m_yLayer) {
                    return false;
                }
                if (bInVScreen()) {
                    return true;
                }
                break;
            case GRes.ID_ENEMY5: //bomb
                if (Math.abs(getDistanceX(GD.m_player)) > 96) {
                    return false;
                }
                break;

            case GRes.ID_BOSS: //boss
                // The boss must face the player and be within 128 px horizontally; the layer does
                // not matter.
                if (((dx < 0) && (m_flag[0] == true))
                        || ((dx > 0) && (m_flag[0] == false))) {
                    return false;
                }
                if (Math.abs(dx) > 128) {

                    return false;
                }
                break;

        }
        return true;
    }

    /**
     * Chases the player across layers and returns a rule code. When the player is on layer 0 and
     * this enemy is not, searchPath looks for a roadblock route, and orientation is then left
     * alone.
     */
    int chevy() {
        int action = -1;
        int patrolFlag = 0;

        if (m_animID == GRes.ID_ENEMY5) {//bomb
            return 0; //walk
        }

        if ((GD.m_player.m_yLayer == 0) && (m_yLayer != 0)) {//player on ground
            patrolFlag = 1;
            action = searchPath();
        } else if (m_yLayer > GD.m_player.m_yLayer) {//player in upper layer
            // A layer change toward the player is tried only when GD.m_count % 20 == 1; on other
            // counts the enemy just walks.
            if (GD.m_count % 20 == 1) {
                action = canMoveUp();
            } else {
                action = 0; //walk
            }
        } else if (m_yLayer < GD.m_player.m_yLayer) {//player in lower layer
            if (GD.m_count % 20 == 1) {
                action = canMoveDown();
            } else {
                action = 0; //walk
            }
        } else if (m_yLayer == GD.m_player.m_yLayer) { //player in same layer
            // On the same layer, moveForward looks for a wall or obstacle. If it returns -1, an
            // enemy on layer 2 tries to move up and one on layer 1 tries to move down, and walks
            // when that also gives -1.
            action = moveForward();
            if (action == -1) { //if there is obstacle in front of enemy, move up or down
                if (m_yLayer == 2) {
                    action = canMoveUp();
                    if (action == -1) {
                        action = 0; //walk

                    }
                } else if (m_yLayer == 1) {
                    action = canMoveDown();
                    if (action == -1) {
                        action = 0; //walk

                    }
                }
            }
        }
        //change orientation
        if ((patrolFlag == 0) //don't change orientation when patrolling
                && (m_slowFrameIDNow == m_slowRate - 1) //change at end of frame
                && (GD.m_count % 6 == 1) && (GD.m_slowCount % 1 == 0) //sporadic
                && ((action == -1) || (action == 0)) //by destination no change orientation
                && (((getDistanceX(GD.m_player) > 0) && (m_flag[0] == false))
                || ((getDistanceX(GD.m_player) < 0) && (m_flag[0] == true)))) {

            // The enemy turns to face the player only on the last slow frame of its animation,
            // when GD.m_count % 6 == 1, when not searching a path, and only when the rule is -1 or
            // walk.
            setFlipX(!m_flag[0]);
        }

        return action;
    }

    int chevy2() {
        // h decides whether the same-layer chase happens; only 0 allows it, and a bomb with h == 0
        // just walks.
        int h = GE.rand(0, 2); //rate of neglect target
        int action = -1;
        int patrolFlag = 0;

        if ((m_animID == GRes.ID_ENEMY5) && (h == 0)) {//bomb
            return 0; //walk
        }

        // Unlike chevy, a layer move toward the player is tried only when GD.m_count % 4 == 1, and
        // a player above the enemy on any other count goes to the else branch.
        if ((GD.m_player.m_yLayer == 0) && (m_yLayer != 0)) {//player on ground
            patrolFlag = 1;
            action = searchPath();
        } else if ((m_yLayer == GD.m_player.m_yLayer) && (h == 0)) { //player in same layer
            action = moveForward();
            if ((action == -1) && (h == 0)) { //if there is obstacle in front of enemy, move up or down
                if (m_yLayer == 2) {
                    action = canMoveUp();
                    if (action == -1) {
                        action = 0; //walk

                    }
                } else if (m_yLayer == 1) {
                    action = canMoveDown();
                    if (action == -1) {
                        action = 0; //walk

                    }
                }
            }
        } else if (m_yLayer > GD.m_player.m_yLayer && GD.m_count % 4 == 1) {//player in upper layer
            // On every other path the rule is 0 when canMoveUp gives -1.
            action = canMoveUp();
            if (action == -1) {
                action = 0; //walk

            }
        } else {
            // The else branch tries moving down only on counts where GD.m_count % 4 == 1, and on
            // other counts leaves the rule at -1. It covers a player below, a player on the same
            // layer when h != 0, and a player above on other counts.
            if (GD.m_count % 4 == 1) {
                action = canMoveDown();
                if (action == -1) {
                    action = 0; //walk

                }
            }
        }

        if ((patrolFlag == 0) //don't change orientation when patrolling
                && (m_slowFrameIDNow == m_slowRate - 1) //change at end of frame
                && (GD.m_count % 4 == 1) //sporadic
                && ((action == -1) || (action == 0)) //by destination no change orientation
                && (((getDistanceX(GD.m_player) > 0) && (m_flag[0] == false))
                || ((getDistanceX(GD.m_player) < 0) && (m_flag[0] == true)))) {

            // Same turning rule as chevy, but checked when GD.m_count % 4 == 1 and without the
            // slow-count test.
            setFlipX(!m_flag[0]);
        }

        return action;
    }

    int chevyRock(GActor rock) {
        int action = -1;
        // Once the rock is closer horizontally than getColBox()[2] of the rock, bot rule 5 is
        // returned on layer 1 and rule 6 on any other layer.
        if (Math.abs(getDistanceX(rock)) < rock.getColBox()[2]) { //using bomb to attack rock      
            if (m_yLayer == 1) {
                return 5; //fly up
            } else {
                return 6; //fly down
            }
        } else if (m_yLayer == 2) { //move up from layer 2
            action = canMoveUp();
            // On layer 2 the bot tries to move up, but walks on even counts or when canMoveUp
            // gives -1.
            if ((action == -1) || (GD.m_count % 2 == 0)) {
                action = 0; //walk
            }
        } else if (m_yLayer == 1) { //move forward in layer 1
            action = moveForward();
        }
        if (((action == -1) || (action == 0)) //by destination no change orientation
                && (((getDistanceX(rock) > 0) && (m_flag[0] == false))
                || ((getDistanceX(rock) < 0) && (m_flag[0] == true)))) {

            // With a walk or no rule, the bot turns toward the rock instead of the player.
            setFlipX(!m_flag[0]);
        }
        return action;
    }

    int chevyBoss() {
        // The boss outside fire range always gets the walk rule 0, which maps to its move action.
        return 0; //walk
    }

    int fire() {
        // Animation ID 3 returns fire 2 when the player is within 25 px horizontally; every other
        // case returns fire 1.
        switch (m_animID) {
            case 3: //bot2
                if (Math.abs(getDistanceX(GD.m_player)) <= 25) {
                    return 11; //fire 2
                }
                break;

        }

        return 10; //fire 1
    }

    /**
     * Finds the nearest roadblock on layer 1 that is not in action ROADBLOCK_BOX1B or
     * ROADBLOCK_BOX2 and whose getYLayer() is at least 32, then chases it with chevyRock. It
     * returns walk when none is found.
     */
    int searchPath() {
        GActor obj;
        int dist = 100;
        int index = -1;
        for (int i = 0; i < GE.m_vObjs.size(); i++) {
            obj = ((GActor) (GE.m_vObjs.elementAt(i)));

            if ((obj.m_animID == GRes.ID_ROADBLOCK) && //roadblock
                    (obj.m_actionIDNow != GRes.ROADBLOCK_BOX1B) && (obj.m_actionIDNow != GRes.ROADBLOCK_BOX2) && //roadblock still exist
                    (obj.m_yLayer == 1) && //layer 1
                    (obj.getYLayer() >= 32) //top edge of x2 rock > 32
                    ) {
                // Distance is measured in whole tiles and must be under 100; with strict < a tie
                // keeps the earlier object. For example, candidates at 5 and 3 tiles pick the one
                // at 3.
                if (Math.abs(getDistanceX(obj)) / GRes.TILE_SIZE < dist) {
                    dist = Math.abs(getDistanceX(obj)) / GRes.TILE_SIZE;
                    index = i;
                }
            }
        }
        if (index != -1) {
            return chevyRock(((GActor) (GE.m_vObjs.elementAt(index))));
        }
        return 0;
    }

    /**
     * Returns a rule code for the way ahead: 0 to walk, -1 if a bomb blocks it, or 1 to 4 for a
     * layer change or a lift over a roadblock. The map check runs only on layer 0, and the object
     * check runs on every layer.
     */
    int moveForward() {
        GActor obj;
        if (m_yLayer == 0) {
            // The tile column is taken from the next pixel x plus collision box entries 0 and 2,
            // and the row from the next pixel y; both are divided by GRes.TILE_SIZE.
            int col = ((m_posX + getVX()) >> 8) + getColBox()[0] + getColBox()[2];
            col /= GRes.TILE_SIZE;
            int row = (m_posY + getVY()) >> 8;

            row /= GRes.TILE_SIZE;
            // The layer height is taken from getLayerZeroY(2) when m_flag[0] is true and from
            // getLayerZeroY(0) otherwise.
            int layerY = m_flag[0] ? getLayerZeroY(2) : getLayerZeroY(0); //current front layer

            // With no layer height (-1), or with the row above the layer's tile row, the enemy
            // just walks.
            if (layerY == -1 || row < layerY / GRes.TILE_SIZE) {
                return 0;
            } else if (GD.m_mapLayer[row][col] > 0 && GD.m_mapLayer[row][col] < 52
                    && GD.m_mapLayer[row][col] != 43 && GD.m_mapLayer[row][col] != 3
                    && GD.m_mapLayer[row][col] != 19 && GD.m_mapLayer[row][col] != 44) {
                // Tile values from 1 to 51, except 3, 19, 43 and 44, block the way; the gap
                // between getLayerZeroY(1) and getLayerZeroY(2) then decides between rule 3 (more
                // than 1) and rule 4.
                if (getLayerZeroY(1) - getLayerZeroY(2) > 1) {
                    return 3;
                } else {
                    return 4;
                }
            }

        }
        for (int i = 0; i < GE.m_vObjs.size(); i++) { //check obstacle
            obj = ((GActor) (GE.m_vObjs.elementAt(i)));
            // The first matching object in GE.m_vObjs decides: a bomb on the same layer that
            // overlaps on x gives -1, meaning blocked.
            if ((obj.m_animID == GRes.ID_ENEMY5) && (m_yLayer == obj.m_yLayer) && //bomb
                    (intersectColBoxX(obj))) {
                return -1;
            } else if ((obj.m_animID == GRes.ID_ROADBLOCK) && //roadblock
                    (obj.m_yLayer == m_yLayer) && //roadblock
                    (intersectColBox(obj))) {
                // A roadblock whose collision box entry 3 is over 22 gives rule 2 on layer 1 and
                // rule 1 on any other layer; a lower one gives rule 4.
                if (obj.getColBox()[3] > 22) { //lift height of rock
                    if (m_yLayer == 1) {
                        return 2; //fly up
                    } else { //layer 2
                        return 1; //walk up
                    }
                } else {
                    return 4; //fly up 1
                }
            }
        }
        // With no blocking tile or object, the enemy keeps walking.
        return 0; //walk
    }

}
