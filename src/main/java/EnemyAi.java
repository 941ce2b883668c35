import java.util.Random;

/**
 * phase holds this AI's own step using the STATE_ numbers, which do not mean the same as
 * owner.state. Phase STATE_FLEE waits for an attack animation to finish, and phase STATE_CHASE is
 * the movement within 100 of the player.
 */
public class EnemyAi {
	public static final byte STATE_IDLE = 0;
	public static final byte STATE_WALK = 1;
	public static final byte STATE_CHASE = 2;
	public static final byte STATE_FLEE = 3;
	public static final byte STATE_HURT = 4;
	public static final byte STATE_ATTACK = 5;
	public static final byte STATE_DEAD = 6;
	byte phase;
	Sprite owner;

	int[] spareBox = new int[4];
	int[] noticeBox = new int[4]; 		// 察觉玩家的范围盒

	int[] strikeBox = new int[4]; 	// 玩家进入此盒子时考虑发动攻击
	int tickCount = 0;
	int mode;					// 为5时才会投掷
	Random random;

	private boolean rollChance(byte chance /**几率(0-100)*/) {
		// nextInt() % 100 lies in -99..99, so the absolute value is 0..99 and chance 10 passes
		// about one time in ten.
		return Math.abs((random.nextInt() % 100)) < chance;
	}

	public EnemyAi(byte phase, Sprite owner) {
		this.phase = phase;
		this.owner = owner;
		random = new Random();
	}//end EnemyAi

	
	public void updateAi(Actor player) {
		if (owner.kind == 5 || owner.kind == 6) {// 普通敌人AI

			// Facing 0 extends the boxes towards +x, otherwise towards -x. The notice box reaches
			// 90 past the hit box and the strike box 30.
			int offset = owner.facing == 0 ? 90 : -90;
			if (owner.facing == 0) {
				noticeBox[0/**左*/] = owner.posX;
				/**攻击范围的左侧坐标点*/
				noticeBox[2/**右*/] = owner.hitBox[2/**右*/] + offset;
				/**攻击范围的右侧坐标点*/
			} else {
				noticeBox[0/**左*/] = owner.hitBox[0/**左*/] + offset;
				/**攻击范围的左侧坐标点*/
				noticeBox[2/**右*/] = owner.posX;
				/**攻击范围的右侧坐标点*/
			}
			
			noticeBox[1/**上*/] = owner.hitBox[1/**上*/];
			/**攻击范围的顶部坐标*/
			noticeBox[3/**下*/] = owner.hitBox[3/**下*/];
			/**攻击范围的底部坐标*/

			if (owner.facing == 0) {
				strikeBox[0/**左*/] = owner.posX;
				strikeBox[2/**右*/] = owner.hitBox[2/**右*/] + (offset / 3);
			} else {
				strikeBox[0/**左*/] = owner.hitBox[0/**左*/] + (offset / 3);
				strikeBox[2/**右*/] = owner.posX;
			}
			
			strikeBox[1/**上*/] = owner.hitBox[1/**上*/];
			strikeBox[3/**下*/] = owner.hitBox[3/**下*/];

			if (phase == STATE_IDLE) {
				if (owner.boxOverlapsActor(noticeBox, player)) {
					phase = STATE_WALK;
					if (owner.kind == 5 || owner.kind == 6) {
						owner.setState(STATE_WALK);
					}
					
				}//end if
			}//end if
			else if (phase == STATE_WALK) {
				if (owner.kind == 5
						|| owner.kind == 6) {
					if (owner.state == STATE_CHASE|| owner.state == STATE_FLEE) {
						
						if (owner.posX < player.posX) {
							owner.setFacing(0);
						} else {
							owner.setFacing(1);
						}
						
						if (owner.boxHitsActor(strikeBox, player)) {
							// Kind 6 always attacks once the player is in the strike box; kind
							// 5 attacks only on a 10% roll per update.
							if (rollChance((byte) 10) || owner.kind == 6) {// 是否使用攻击
								phase = STATE_FLEE;
								owner.setState(STATE_ATTACK);
							}//end if
							
						}//end if
						else {
							int dist = ((owner.posX > player.posX) ? (owner.posX - player.posX) : (player.posX - owner.posX));
							// Within 100, the owner moves 2 per update in its facing direction,
							// which was just turned towards the player.
							if (dist < 100) {
								owner.setState(STATE_FLEE);
								if (owner.facing == 1)
								{
									owner.velX = -2;
								}
								else if (owner.facing == 0)
								{
									owner.velX = 2;
								}
								phase = STATE_CHASE;
							}
							else {
								if (owner.state != STATE_CHASE
										&& owner.animFinished) {
									owner.setState(STATE_CHASE);
								}
							}
						}//end else
					}//end if
					else if (owner.state == STATE_WALK && owner.animFinished) {
						owner.setState(STATE_CHASE);
					}
				}
			}//end else if
			else if (phase == STATE_CHASE) {
				if ((owner.kind == 5 || owner.kind == 6)&& owner.state == STATE_FLEE) {
					
					if (owner.posX < player.posX) {
						owner.setFacing(0);
						owner.velX = 2;
					} else {
						owner.setFacing(1);
						owner.velX = -2;
					}
					
					if (owner.boxHitsActor(strikeBox, player)) {
						if (rollChance((byte) 10) || owner.kind == 6) {// 是否攻击
							phase = STATE_FLEE;
							owner.setState(STATE_ATTACK);
							owner.velX = 0;
						}//end if
					}//end if
					else {
						int dist = ((owner.posX > player.posX) ? (owner.posX - player.posX) : (player.posX - owner.posX));
						if (dist < 100) {
							if (owner.state != STATE_FLEE&& owner.animFinished) {
								owner.setState(STATE_FLEE);
							}
						} else {// 离开范围后恢复行走
							phase = STATE_WALK;
							owner.setState(STATE_CHASE);
							owner.velX = 0;
						}
					}//end else
				}//end if
			}//end else if
			else if (phase == STATE_FLEE) {// 攻击动画播放中
				if (owner.animFinished) {
					phase = STATE_WALK;
					owner.setState(STATE_CHASE);
				}//end if
				
			}//end else if
			else if (phase == STATE_HURT) {
			}
			else if (phase == STATE_DEAD) {
			}
		}//end if
		else if (owner.kind == 7) {// 定时在玩家位置投掷
			if (owner.state == STATE_IDLE) {
				owner.setState(STATE_FLEE);
			}
			else if (owner.state != STATE_HURT && owner.state != STATE_ATTACK && owner.state != STATE_DEAD && mode == 5) {
				tickCount++;
				// Kind 7 throws at the player's x on the 10th and 20th update, then clears mode,
				// so mode must be set to 5 again before the next pair.
				if(tickCount==10)// 投掷
				{
					Sprite fruitSprite=new Sprite(owner.game);
					fruitSprite.setSprite(7);
					fruitSprite.posX=player.posX;
					fruitSprite.posY=559;
					fruitSprite.setFacing(owner.facing);
					fruitSprite.setState(STATE_ATTACK);
					owner.game.entities.addElement(fruitSprite);
				}
				else if(tickCount==20)// 投掷
				{
					Sprite fruitSprite=new Sprite(owner.game);
					
					fruitSprite.setSprite(7);
					fruitSprite.posX=player.posX;
					fruitSprite.posY=559;
					fruitSprite.setFacing(owner.facing);
					fruitSprite.setState(STATE_ATTACK);
					
					owner.game.entities.addElement(fruitSprite);
					
					tickCount=0;
					mode=0;
				}
			}
		}//end else if
		else if (owner.kind == 8) {// 每隔一段时间投掷或接近
			tickCount++;
			// This runs on every 41st update. The distance test is signed, so it also passes
			// whenever the player is to the right of the owner.
			if(tickCount>40)
			{
				if(owner.posX-player.posX<200&&owner.state==STATE_IDLE){
					// When idle and in range, one roll in three throws and the rest switch to
					// STATE_CHASE. When out of range or not idle, it always throws.
					if(Math.abs(random.nextInt()%3)==0){
						
						Sprite fruitSprite=new Sprite(owner.game);
						fruitSprite.setSprite(8);
						fruitSprite.posX=player.posX;
						fruitSprite.posY=owner.game.level==10?575:527;
						fruitSprite.setFacing(owner.facing);
						fruitSprite.setState(STATE_WALK);
						owner.game.entities.addElement(fruitSprite);
					}
					else{
						owner.setState(STATE_CHASE);
					}
				}
				else{
					Sprite fruitSprite=new Sprite(owner.game);
					
					fruitSprite.setSprite(8);
					fruitSprite.posX=player.posX;
					fruitSprite.posY=owner.game.level==10?575:527;
					fruitSprite.setFacing(owner.facing);
					fruitSprite.setState(STATE_WALK);
					
					owner.game.entities.addElement(fruitSprite);
				}
				
				tickCount=0;
			}
		}//end else if															
	}//end updateAi
}//end class EnemyAi
