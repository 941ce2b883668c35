/*
 * Runs the game as a full-screen MIDP canvas whose own thread drives everything: run() calls
 * updateScene once per frame unless paused, pads the frame to frameDelayMs, then calls repaint(),
 * and paint draws whatever the scene byte selects. Key and pointer handlers change that same
 * shared state between frames. Pointer taps are turned into key codes. Scenes flow from first
 * screen to intro, menu, story, loading and play, with pause, game-over and ending screens.
 * Loading is a counter that calls loadStage at fixed values to build the hero, map, items, enemies
 * and save data. Camera, effect and screen-centre values are static fields.
 */
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Being Runnable lets the canvas itself be the body of the loop thread started in the constructor.
 */
public class GameScreen extends Canvas implements Runnable {
    /**
     * Draws the intro from frameImages, using animTick (advanced only in updateScene's intro case)
     * to pick the frames. Returns at once if the images are gone, which updateScene does when
     * animTick reaches 50.
     */
    public void paintIntro(Graphics g) {
        if (frameImages == null) return;
        g.setColor(0x000000);
        g.fillRect(0, 0, 240, 320);
        g.clipRect(0, 0, 240 + 1, 320 + 1);
        g.drawImage(frameImages[0], 120, 160, Graphics.HCENTER | Graphics.VCENTER);
        int leftFrame = 6, middleFrame = 1, rightFrame = 2;
        int leftOffsetY = 0;
        int middleOffsetY = 0;
        int rightOffsetY = 0;
        // After tick 10 the left figure cycles frames 3, 4, 5. For example, animTick 11 gives 11 %
        // 3 + 3 = 5.
        if (animTick > 10) leftFrame = animTick % 3 + 3;
        // The middle figure runs one frame ahead of the left one and wraps 5 back to 3, so a left
        // frame of 5 gives a middle frame of 3.
        if (animTick > 13) middleFrame = leftFrame == 5 ? 3 : leftFrame + 1;
        if (animTick > 15) rightFrame = middleFrame == 5 ? 3 : middleFrame + 1;
        // From tick 33 the figures settle on fixed frames 6, 7 and 8, in the order middle, left,
        // right, at ticks 33, 41 and 46.
        if (animTick > 32) middleFrame = 6;
        if (animTick > 40) leftFrame = 7;
        if (animTick > 45) rightFrame = 8;
        // The three figures sit 52 px apart around the screen centre.
        g.drawImage(frameImages[leftFrame], 67, 160 + leftOffsetY, ANCHOR_CENTER);
        g.drawImage(frameImages[middleFrame], 119, 160 + middleOffsetY, ANCHOR_CENTER);
        g.drawImage(frameImages[rightFrame], 171, 160 + rightOffsetY, ANCHOR_CENTER);
    }
    /**
     * Builds everything the first screen and menu need before the loop thread starts. The nine
     * intro frames load from /other/000.png through /other/008.png. midlet is set before setScene
     * so later handlers that pass it to MenuScreen find it.
     */
    public void loadAssets(MainMidlet midlet) {
        recordStore = new SaveStore("YUESHI_L7");
        logoImage = ImageUtil.loadImage("/other/f.png");
        firstScreenImage = ImageUtil.loadImage("/firstscreen.png");
        menuScene = new MenuScreen(midlet, MenuScreen.TYPE_FIRST);
        soundPlayer= new MidiPlayer(true);
        frameImages = new Image[9];
        soundPlayer.loadMidi("/mid/9.mid", 1);
        soundIcon = ImageUtil.loadImage("/other/soundAsk.png");
        for (int i = 0; i < frameImages.length; i++) {
            frameImages[i] = ImageUtil.loadImage("/other/00" + i + ".png");
        }
        font = Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL);
        this.midlet = midlet;
        setScene(SCENE_FIRST_SCREEN);
    }
    /**
     * The thread is started last because run begins calling updateScene and repaint at once, and
     * both read the fields that loadAssets fills.
     */
    GameScreen(MainMidlet midlet) {
        this.setFullScreenMode(true);
        loadAssets(midlet);
        Actor2.setScreenBounds(0, 0, SCREEN_W, SCREEN_H);
        new Thread(this).start();
    }
    /**
     * Performs one step of level loading. updateScene calls it with stage 1 to 6 when loadProgress
     * reaches 40, 60, 80, 100, 120 and 140. mode decides how much is rebuilt: 1 or 2 rebuilds the
     * hero and, if missing, the map, while 0 reuses them.
     */
    public void loadStage(int stage) {
        System.gc();
        if (stage == 1) {
            // Only modes 1 and 2 create a new hero, role sheet and pause overlay. In mode 0 the
            // hero from the previous level carries over.
            if (mode == 2 || mode == 1) {
                ResourceLoader loader = new ResourceLoader();
                loader.open("/role");
                spriteSheets[0] = new Actor2(loader, 0);
                loader.close();
                hero = new Player2(this);
                hero.setSprite(0);
                focus = hero;
                initialY = 48;
                // centerOffset is 60 here, so followCamera aims for cameraX = posX − (120 − 60)
                // and keeps the hero about 60 px from the left edge.
                centerOffset = centerX / 2;
                if (mode == 2) {
                    // Indexes 2 and 3 are the positions that hero.hitPoints and
                    // hero.startHitPoints take in the argument order of the save call in stage 5.
                    hero.hitPoints = recordStore.getValues()[2];
                    hero.startHitPoints = recordStore.getValues()[3];
                }
                overlayScene = new MenuScreen(midlet, MenuScreen.TYPE_PAUSE);
            }
            if (entities != null) {
                entities.removeAllElements();
            }
            entities = null;
            // A fresh list per level, filled with items in stage 3 and then enemies in stage 4.
            // Hero collisions and damage effects refer to entities by their index in this list.
            entities = new Vector();
            // A hero left at zero hit points (the game-over path) starts the level refilled to
            // maxHitPoints and marked on the ground.
            if (hero.hitPoints == 0) {
                hero.hitPoints = hero.maxHitPoints;
                hero.startHitPoints = hero.baseHitPoints;
                hero.onGround = true;
            }
            hero.startHitPoints = hero.baseHitPoints;
            hero.setState(0);
            hero.setVelocity(0, 0);
            focus = hero;
            cameraX = 0;
            cameraY = 0;
            // 20 effect slots of 9 ints each. addEffect writes columns 0–5 and 7, and drawEffects
            // reads columns 0–6.
            effects = new int[20][9];
            effectImages = new Image[1];
            {
                int i = 0;
                try {
                    // A failed image load is printed and skipped, so loading goes on with the slot
                    // left null.
                    while (i < effectImages.length) {
                        effectImages[i] = ImageUtil.loadImage("/Number" + i + ".png");
                        i++;
                    }
                } catch (Exception e) { e.printStackTrace(); }
            }
            // The boss bar: its fill, clipped to the boss's hit points, and the frame above it.
            hudImages = new Image[] {ImageUtil.loadImage("/other/bossHp.png"), ImageUtil.loadImage("/other/bossFrame.png")};
        } else if (stage == 2) {
            // The map and its two sheets (props in slot 4, tiles in slot 1) are built once. Later
            // levels only call load(level) on the same Stage.
            if ((mode == 2 || mode == 1) && map == null) {
                ResourceLoader loader = new ResourceLoader();
                loader.open("/scenesProp");
                spriteSheets[4] = new Actor2(loader, 0);
                loader.open("/map1");
                spriteSheets[1] = new Actor2(loader, 0);
                loader.close();
                loader = null;
                map = new Stage(1);
                map.owner = this;
            }
            map.load(level);
            map.start();
            // Jumping to 75 still lands on a multiple of 5, so the next +5 makes exactly 80 and
            // triggers stage 3. A value that skipped past 80 would stop the remaining stages.
            loadProgress = 75;
        } else if (stage == 3) {
            ResourceLoader loader = new ResourceLoader();
            // entityCount ends up counting only the items added here, because stage 4 appends
            // enemies without updating it. updateScene lowers it as items are removed.
            entityCount = 0;
            if (loader.open("/mapData")) {
                // Record level * 3 + 2 holds item rows: role, x, y, facing, state, variant. For
                // level 2 that is record 8.
                short[][] typeData = loader.readShorts(level * 3 + 2);
                loader.close();
                if (typeData != null) {
                    for (int i = 0; i < typeData.length; i++) {
                        Item item = new Item(this);
                        item.setSprite(4);
                        item.posX = typeData[i][1];
                        item.posY = typeData[i][2];
                        item.role = (byte) typeData[i][0];
                        item.setFacing(typeData[i][3]);
                        item.state = typeData[i][4];
                        item.variant = (byte) typeData[i][5];
                        entities.addElement(item);
                    }
                }
                typeData = null;
                entityCount = entities.size();
                loader.close();
                loader = null;
            }
            // Like 75 above, 95 plus one tick of 5 reaches exactly 100 for stage 4.
            loadProgress = 95;
        } else if (stage == 4) {
            // Dropping the enemy sheets means only types that appear in this level's rows get
            // reloaded below.
            if (spriteSheets[5] != null) spriteSheets[5] = null;
            if (spriteSheets[6] != null) spriteSheets[6] = null;
            if (spriteSheets[7] != null) spriteSheets[7] = null;
            if (spriteSheets[8] != null) spriteSheets[8] = null;
            ResourceLoader loader = new ResourceLoader();
            // If the data file cannot be opened the level has items but no enemies.
            if (!loader.open("/mapData")) return;
            // An enemy row is sheet index, x, y, facing, hit points, base hit points, power.
            // Column 0 also picks the sprite sheet given to setSprite.
            short[][] enemyData = loader.readShorts(level * 3 + 1);
            loader.close();
            if (enemyData != null) {
                for (int i = 0; i < enemyData.length; i++) {
                    Sprite sprite = new Sprite(this);
                    // Sheets 5 and 6 are loaded the first time a row asks for them and shared by
                    // later rows of the same type.
                    if (enemyData[i][0] == 5 && spriteSheets[5] == null) {
                        loader.open("/hoplite");
                        spriteSheets[5] = new Actor2(loader, 0);
                        loader.close();
                    } else if (enemyData[i][0] == 6 && spriteSheets[6] == null) {
                        loader.open("/swordsman");
                        spriteSheets[6] = new Actor2(loader, 0);
                        loader.close();
                    }
                    sprite.setSprite(enemyData[i][0]);
                    sprite.posX = enemyData[i][1];
                    sprite.posY = enemyData[i][2];
                    sprite.setFacing(enemyData[i][3]);
                    // Both pairs come from single columns, so every enemy starts with full hit
                    // points and full base hit points.
                    sprite.hitPoints = sprite.maxHitPoints = enemyData[i][4];
                    sprite.startHitPoints = sprite.baseHitPoints = enemyData[i][5];
                    sprite.power = enemyData[i][6];
                    entities.addElement(sprite);
                }
            }
            enemyData = null;
            loader.close();
            loader = null;
        } else if (stage == 5) {
            // Level 0 is not saved. Otherwise progress is written as level, 0, hit points, start
            // hit points, 0, 0, opening the store first if needed.
            if (level != 0) {
                if (!recordStore.isReady()) recordStore.open();
                recordStore.save(level, 0, hero.hitPoints, hero.startHitPoints, 0, 0);
            }
        } else if (stage == 6) mode = 0;
    }
    /**
     * Clears the whole 240×320 screen every frame. While paused only the continue prompt is drawn,
     * and the scene is left untouched until keyPressed unpauses.
     */
    protected void paint(Graphics g) {
        g.setColor(0x000000);
        g.fillRect(0, 0, 240, 320);
        g.setFont(font);
        if (paused) {
            g.setColor(0xffffff);
            g.drawString("按确定键继续", centerX, centerY, Graphics.HCENTER | Graphics.TOP);
            return;
        }
        switch (scene) {
            case SCENE_FIRST_SCREEN:
                g.drawImage(logoImage, centerX, 0, Graphics.HCENTER | Graphics.TOP);
                // RIGHT|BOTTOM at the logo's width and height puts this image's bottom-right
                // corner on the logo's bottom-right corner.
                g.drawImage(firstScreenImage, logoImage.getWidth(), logoImage.getHeight(), Graphics.RIGHT | Graphics.BOTTOM);
                g.drawImage(frameImages[6], centerX, centerY + 5, Graphics.HCENTER | Graphics.TOP);
                g.drawImage(soundIcon, centerX, 320, Graphics.HCENTER | Graphics.BOTTOM);
                break;
            case SCENE_MENU:
                menuScene.paint(g);
                break;
            case SCENE_LOADING:
                g.setColor(0xffffff);
                // The bar is loadProgress pixels wide, so the full 240 px screen width means
                // loading is done.
                g.fillRect(0, 280, loadProgress, 2);
                // For example, loadProgress 120 gives 12000 / 240 = 50%. The text is capped at
                // 100, though the counter never passes 240 while shown.
                int percent = (loadProgress * 100) / 240;
                g.drawString("加载中..." + (percent > 100 ? 100 : percent) + "%", centerX, 270, Graphics.BOTTOM | Graphics.HCENTER);
                break;
            case SCENE_STORY:
                g.setColor(0xffffff);
                g.drawString("跳过", 240, 320, Graphics.RIGHT | Graphics.BOTTOM);
                if (dialogPhase == 0) {
                    // The text rises one pixel per frame as updateScene grows dialogTimer. When
                    // draw returns false the second text is loaded and the timer restarts.
                    if (!dialogBox.draw(g, 120, 260 - dialogTimer, 20, 160, 100, 1)) {
                        dialogPhase = 1;
                        dialogTimer = 1;
                        dialogBox.setText(" 一群没有被恶魔控制的人组成了联军，发誓要消灭恶魔为被迷惑的人报仇，复仇行动开始的时候声势浩大，但随着行军的推进渐渐有一部分人的信仰开始动摇，离恶魔越近联军的人数越少最后只剩下罗杰一个人，但信念支撑着他要完成这个艰巨的任务", 220, 0);
                    }
                } else if (dialogPhase == 1 && !dialogBox.draw(g, 120, 260 - dialogTimer, 20, 160, 100, 1)) {
                    dialogPhase = 2;
                    dialogTimer = 1;
                }
                break;
            case SCENE_PLAY:
                // While the hero is in state 28 and its frameIndex is under 4, the map is replaced
                // by black, but entities and the hero are still drawn over it.
                if (hero.state == 28 && hero.frameIndex < 4) {
                    g.setColor(0x000000);
                    g.fillRect(0, 0, 240, 320);
                } else {
                    map.paint(g);
                }
                {
                    for (int i = 0; i < entities.size(); i++) {
                        Actor entity = (Actor) entities.elementAt(i);
                        entity.render(g);
                        // Boss bars: kind 7 on level 4 unless in states 4–6, and kind 8 on levels
                        // 10 and 15 unless in state 1. The clip width 150 × hp / max reveals that
                        // share of the fill. For example, 30 of 60 hit points shows 75 px.
                        if (level == 4 && entity.kind == 7 && entity.state != 4 && entity.state != 5
                                && entity.state != 6) {
                            g.drawString("塞克斯", 80, 279, 0);
                            g.setClip(80, 0, 150 * entity.hitPoints / entity.maxHitPoints, 320);
                            g.drawImage(hudImages[0], 80, 303, 0);
                            // The clip is reset before the frame so the frame image is drawn whole
                            // over the partial fill.
                            g.setClip(0, 0, 240, 320);
                            g.drawImage(hudImages[1], 80, 290, 0);
                        } else if ((level == 10 || level == 15) && entity.kind == 8 && entity.state != 1) {
                            g.drawString("魔王", 80, 279, 0);
                            g.setClip(80, 0, 150 * entity.hitPoints / entity.maxHitPoints, 320);
                            g.drawImage(hudImages[0], 80, 303, 0);
                            g.setClip(0, 0, 240, 320);
                            g.drawImage(hudImages[1], 80, 290, 0);
                        } else if (entity.kind == 5) {
                            // Kind 5 always gets a 30 px bar centred on posX (−15) and 80 px above
                            // it, shifted by camera and shake.
                            drawHpBar(g, entity, entity.posX - cameraX + shakeOffsetX - 15, entity.posY - cameraY + shakeOffsetY - 80, 30);
                        } else if (entity.kind == 6) {
                            // Kind 6 shows its bar only while in state 12 or 13.
                            if (entity.state == 13 || entity.state == 12) {
                                drawHpBar(g, entity, entity.posX - cameraX + shakeOffsetX - 15, entity.posY - cameraY + shakeOffsetY - 80, 30);
                            }
                        }
                        entity = null;
                    }
                }
                // The hero is hidden during a wipe unless in state 16. On top of that, it blinks
                // by drawing only when invulnerableTimer is even.
                if ((!wipeActive || hero.state == 16) && hero.invulnerableTimer % 2 == 0) hero.render(g);
                drawEffects(g);
                // Slot 4's first sequence plays at screen centre. updateScene advances animFrame
                // and wraps it to that sequence's length.
                spriteSheets[4].draw(centerX, centerY, 0, animFrame, 0, g);
                drawHpBar(g, hero, 10, 10, 40);
                g.setClip(0, 0, 240, 320);
                g.setColor(16777215);
                g.drawString("菜单", 0, 320, ANCHOR_BOTTOM_LEFT);
                if (menuImage != null) {
                    g.drawImage(menuImage, centerX, 320, Graphics.HCENTER | Graphics.BOTTOM);
                }
                if (textBoxVisible) {
                    // The box's top is recomputed every frame from the panel's lineHeight and the
                    // font width of a wide CJK glyph, measured up from the bottom edge.
                    textBoxY = 320 - (textBox.lineHeight + 1) * (this.font.charWidth('啊') + 2);
                    drawTextBox(g);
                }
                if (wipeActive) {
                    // Earlier clips from boss bars and effects are cleared so the wipe can cover
                    // the full screen.
                    g.setClip(0, 0, 240, 320);
                    drawWipe(g);
                }
                break;
            case SCENE_PAUSE_MENU:
                overlayScene.paint(g);
                break;
            case SCENE_GAME_OVER:
                overlayScene.paint(g);
                break;
            case SCENE_ENDING:
                g.setColor(0x000000);
                g.fillRect(0, 0, 240, 320);
                g.setColor(0x0000FFFF);
                g.drawString("恭喜通关~ ", 120, 130, Graphics.HCENTER | Graphics.TOP);
                g.drawString("任意键返回", 120, 190, Graphics.HCENTER | Graphics.TOP);
                break;
            case SCENE_INTRO:
                paintIntro(g);
                break;
        }
    }
    /**
     * Advances one frame of the current scene. run calls it once per frame unless paused, and
     * paint draws the result.
     */
    public void updateScene() {
        switch (scene) {
            case SCENE_FIRST_SCREEN:
                if (introStarted) {
                    // run also increments frameTick every frame, so here it grows by two per frame
                    // and reaches 75 in about 38 frames.
                    frameTick++;
                    if (frameTick >= 75) {
                        if (musicOn) soundPlayer.start();
                        introStarted = false;
                        frameTick = 0;
                        setScene(SCENE_MENU);
                    }
                }
                break;
            case SCENE_LOADING:
                // Loading takes 48 frames at +5 each. Stages run at 40 through 140, then play
                // starts at 240.
                loadProgress += 5;
                if (loadProgress == 40) {
                    // The first load after levelStarted is cleared keeps level unchanged. Every
                    // later load moves to the next level before stage 1 runs.
                    if (levelStarted) level++;
                    else levelStarted = true;
                    loadStage(1);
                } else if (loadProgress == 60) {
                    loadStage(2);
                } else if (loadProgress == 80) {
                    loadStage(3);
                } else if (loadProgress == 100) {
                    loadStage(4);
                } else if (loadProgress == 120) {
                    loadStage(5);
                } else if (loadProgress == 140) {
                    loadStage(6);
                } else if (loadProgress >= 240) {
                    if (mode == 0) {
                        if (musicOn) soundPlayer.start();
                        setScene(SCENE_PLAY);
                    } else if (mode == 1 || mode == 2) {
                        if (musicOn) soundPlayer.start();
                        setScene(SCENE_PLAY);
                    }
                    // Resetting the counter lets the next loading pass start from 0 and hit every
                    // stage again.
                    loadProgress = 0;
                }
                break;
            case SCENE_STORY:
                dialogTimer++;
                // Phase 2 is set either by paint when the text ends or by the skip key. Both lead
                // here to the loading screen with the play track queued.
                if (dialogPhase == 2) {
                    setScene(SCENE_LOADING);
                    dialogPhase = 0;
                    dialogTimer = 1;
                    soundPlayer.release();
                    soundPlayer.loadMidi("/mid/1.mid", -1);
                    dialogBox = null;
                }
                break;
            case SCENE_PLAY:
                // Gameplay is frozen while a wipe runs, because drawWipe in paint drives the wipe
                // instead.
                if (wipeActive) return;
                applyHoldAction();
                hero.checkTerrain();
                hero.move();
                hero.update();
                for (int i = 0; i < entities.size(); i++) {
                    // Only entities within a window around the camera are tested against the hero:
                    // −200 to 440 px across and −200 to 520 px down.
                    if (((Actor) entities.elementAt(i)).posX - cameraX > -200 && ((Actor) entities.elementAt(i)).posX - cameraX < 220 * 2 &&
                            ((Actor) entities.elementAt(i)).posY - cameraY > -200 && ((Actor) entities.elementAt(i)).posY - cameraY < 320 + 200)
                        hero.collideWithEntity(i);
                    // Kind 4 entities are Items and everything else is cast to Sprite, so the list
                    // must hold only those two types.
                    if (((Actor) entities.elementAt(i)).kind == 4) {
                        Item item = (Item) entities.elementAt(i);
                        if (item.state == 26) {
                            item = null;
                            entities.removeElementAt(i);
                            // Stepping i back keeps the loop from skipping the element that
                            // shifted into the removed slot.
                            i--;
                            entityCount--;
                        } else {
                            item.tick();
                        }
                    } else {
                        Sprite sprite = (Sprite) entities.elementAt(i);
                        if (sprite.onGround) sprite.updateOnGround();
                        sprite.move();
                        sprite.tickSprite();
                        if (sprite.kind == 5) {
                            // A finished death animation (state 6 or 8) of kind 5 ends the level.
                            // Level 15 goes to the ending, and any other level reloads in mode 1,
                            // which rebuilds the hero in stage 1.
                            if ((sprite.state == 6 || sprite.state == 8) && sprite.animFinished) {
                                sprite = null;
                                entities.removeElementAt(i);
                                i--;
                                if (level == 15) setScene(SCENE_ENDING);
                                else {
                                    setScene(SCENE_LOADING);
                                    mode = 1;
                                }
                            }
                        } else {
                            if ((sprite.state == 6 || sprite.state == 8) && sprite.animFinished) {
                                sprite = null;
                                entities.removeElementAt(i);
                                i--;
                            }
                        }
                    }
                }
                animFrame++;
                // Wraps animFrame to slot 4's first sequence so paint never indexes past it.
                if (animFrame >= spriteSheets[4].sequences[0].length) animFrame = 0;
                if (shaking) updateShake();
                // The camera follows focus after every entity has moved, so the frame is drawn
                // from settled positions.
                followCamera(focus);
                break;
            case SCENE_INTRO:
                animTick++;
                // After 50 intro frames the images are dropped, the menu track replaces track 9,
                // and the menu opens.
                if (animTick >= 50) {
                    frameImages = null;
                    soundPlayer.release();
                    soundPlayer.loadMidi("/mid/0.mid", -1);
                    if (musicOn) soundPlayer.start();
                    setScene(SCENE_MENU);
                }
                break;
        }
    }

    /**
     * Draws the text four times in outlineColor, one pixel left, right, up and down, then once in
     * color on top. It leaves g set to color.
     */
    public static void drawOutlinedText(String text, int x, int y, int anchor, int color, int outlineColor, Graphics g) {
        g.setColor(outlineColor);
        g.drawString(text, x - 1, y, anchor);
        g.drawString(text, x + 1, y, anchor);
        g.drawString(text, x, y - 1, anchor);
        g.drawString(text, x, y + 1, anchor);
        g.setColor(color);
        g.drawString(text, x, y, anchor);
    }
    /**
     * Creates the panel on first use and keeps the current charIndex in savedCharIndex. Showing
     * the box is left to textBoxVisible.
     */
    public void showMessage(String message, int width, int index) {
        if (textBox == null) textBox = new TextPanel(font);
        textBox.setText(message, width, index);
        savedCharIndex = charIndex;
    }
    /**
     * The box animates with transitionStep from 0 to 6. Phase 0 grows it by 2 per frame (0, 2, 4,
     * 6). Phase 1 draws the text. Phase 2 shrinks it by 1 per frame until the box is hidden and
     * the panel dropped.
     */
    public void drawTextBox(Graphics g) {
        g.setColor(0x000000);
        // At step 6 the x is 120 − 90 − 20 = 10 and the width is 180 + 40 = 220, matching the
        // 10..230 fill. At step 0 it is a 40 px sliver at the centre. The height, (lineCount + 2)
        // × lineHeight / 2 × step / 3, reaches the full box at step 6.
        g.setClip(centerX - (90 * transitionStep) / 6 - 20, textBoxY + (textBox.lineCount + 2) * textBox.lineHeight / 2 - ((textBox.lineCount + 2) * textBox.lineHeight / 2 * transitionStep) / 6, (90 * transitionStep) / 3 + 40, (textBox.lineCount + 2) * textBox.lineHeight / 2 * transitionStep / 3);
        g.fillRect(10, textBoxY, 240 - 20, (textBox.lineCount + 2) * textBox.lineHeight);
        g.setClip(0, 0, 240, 320);
        g.setColor(0xfbfee2);
        g.drawRect(centerX - (90 * transitionStep) / 6 - 20, textBoxY + (textBox.lineCount + 2) * textBox.lineHeight / 2 - ((textBox.lineCount + 2) * textBox.lineHeight / 2 * transitionStep) / 6, (90 * transitionStep) / 3 + 40, (textBox.lineCount + 2) * textBox.lineHeight / 2 * transitionStep / 3);
        if (transitionPhase == 0) {
            transitionStep += 2;
            if (transitionStep >= 6) transitionPhase = 1;
        } else if (transitionPhase == 1) {
            g.setClip(0, 0, 240, 320);
            textBox.draw(g, 12, textBoxY + 2, textBox.lineCount + 2, textBoxY, (textBox.lineCount + 2) * textBox.lineHeight, 0);
            // charIndex counts down one per frame to 0 and then starts closing. At its default of
            // −1 neither branch fires, so phase 1 holds until finishTransition is called.
            if (charIndex > 0) charIndex--;
            else if (charIndex == 0) {
                transitionPhase = 2;
                charIndex = -1;
            }
        } else if (transitionPhase == 2) {
            transitionStep--;
            if (transitionStep < 0) {
                transitionStep = 0;
                transitionPhase = 0;
                textBoxVisible = false;
                textBox = null;
            }
        }
    }
    /**
     * Draws black bands trailing behind wipeX, with a solid block from wipeX − 400 up to wipeX −
     * 105, and moves 30 px right each frame.
     */
    public void drawWipe(Graphics g) {
        g.setColor(0x000000);
        g.fillRect(wipeX - 2, 0, 2, 320);
        g.fillRect(wipeX - 8, 0, 4, 320);
        g.fillRect(wipeX - 15, 0, 5, 320);
        g.fillRect(wipeX - 40, 0, 15, 320);
        g.fillRect(wipeX - 50, 0, 5, 320);
        g.fillRect(wipeX - 55, 0, 2, 320);
        g.fillRect(wipeX - 65, 0, 4, 320);
        g.fillRect(wipeX - 85, 0, 15, 320);
        g.fillRect(wipeX - 105, 0, 16, 320);
        g.fillRect(wipeX - 400, 0, 295, 320);
        wipeX += 30;
        // After 13 calls wipeX is 390 (> 360). The hero then either goes to the game-over overlay
        // with state 8 and its first entry selected, or reloads in mode 0.
        if (wipeX > 360) {
            wipeX = 0;
            mode = 0;
            soundPlayer.stop();
            if (hero.hitPoints == 0) {
                setScene(SCENE_GAME_OVER);
                overlayScene.state = 8;
                overlayScene.selected = 0;
            } else setScene(SCENE_LOADING);
            wipeActive = false;
        }
    }
    /**
     * The fill is width × hp / max in integer maths, so 10 of 40 hit points on a 30 px bar fills
     * 300 / 40 = 7 px.
     */
    public void drawHpBar(Graphics g, Actor entity, int x, int y, int width) {
        g.setColor(0xff0000);
        g.drawRect(x, y, width, 3);
        g.fillRect(x, y, width * entity.hitPoints / entity.maxHitPoints, 3);
    }
    /**
     * Shows the ratio startHitPoints / baseHitPoints by clipping to that width and shifting the
     * image left by the hidden part. With width 100 at 30 of 60 the clip is 50 px and the image
     * starts 50 px left, so its right half shows. The clip is left set.
     */
    public void drawBarImage(Graphics g, Actor entity, int x, int y, int width) {
        g.setClip(x, y, width * entity.startHitPoints / entity.baseHitPoints, 20);
        g.drawImage(barImage, x - (width - width * entity.startHitPoints / entity.baseHitPoints), y, 0);
    }
    /**
     * Cuts the text box's text phase short by moving it to closing. In phases 0 and 2 it does
     * nothing.
     */
    public void finishTransition(int type) {
        if (transitionPhase == 1) {
            transitionPhase = 2;
            transitionCounter = 0;
        }
    }
    /**
     * Uses strict comparisons, so a point exactly on an edge is outside.
     */
    public boolean pointInRect(int px, int py, int x, int y, int width, int height) {
        return px > x && px < x + width && py > y && py < y + height;
    }
    /**
     * Maps taps on four 50×50 squares in the bottom band to keys: left corner to −6, right corner
     * to −7, left of centre to '1', right of centre to '3'.
     */
    protected void pointerPressed(int x, int y) {
        if (pointInRect(x, y, 0, 270, 50, 50)) keyPressed(-6);
        else if (pointInRect(x, y, 190, 270, 50, 50)) keyPressed(-7);
        else if (pointInRect(x, y, centerX - 50, 270, 50, 50)) keyPressed('1');
        else if (pointInRect(x, y, centerX, 270, 50, 50)) keyPressed('3');
    }
    protected void pointerReleased(int x, int y) {
    }
    protected void keyPressed(int keyCode) {
        // While paused, only 5 or fire is handled. It reloads the track for the current scene
        // because hideNotify released it. Music restarts only when musicOn is set, and never on the
        // first screen or while loading.
        if (paused && (keyCode == '5' || keyCode == -5)) {
            paused = false;
            soundPlayer.release();
            if (scene == SCENE_INTRO || scene == SCENE_FIRST_SCREEN) soundPlayer.loadMidi("/mid/9.mid", 1);
            else if (scene == SCENE_MENU || scene == SCENE_STORY) soundPlayer.loadMidi("/mid/0.mid", -1);
            else soundPlayer.loadMidi("/mid/1.mid", -1);
            if (musicOn && scene != SCENE_FIRST_SCREEN && scene != SCENE_LOADING) soundPlayer.start();
            holdAction = 0;
            return;
        }
        // Every key outside the pause case is recorded. keyReleased clears it back to 0.
        lastKey = keyCode;
        switch (scene) {
            // The first screen reacts only to the two soft keys. Other keys are ignored.
            case SCENE_FIRST_SCREEN:
                // The left soft key sets musicOn and starts playback; the right soft key leaves it
                // off. Every later start() is gated on musicOn. Both keys drop the first-screen
                // images.
                if (keyCode == -6) {
                    setScene(SCENE_INTRO);
                    musicOn = true;
                    soundPlayer.start();
                    soundIcon = null;
                    logoImage = null;
                    firstScreenImage = null;
                } else if (keyCode == -7) {
                    setScene(SCENE_INTRO);
                    soundIcon = null;
                    logoImage = null;
                    firstScreenImage = null;
                }
                break;
            case SCENE_MENU:
                menuScene.handleKey(keyCode);
                break;
            case SCENE_STORY:
                // The right soft key skips the current text. In phase 0 it swaps in the second
                // text and goes to phase 1. In phase 1 it goes to phase 2, which updateScene turns
                // into loading.
                if (keyCode == -7) {
                    if (dialogPhase == 0) {
                        dialogBox.setText(" 一些没有被恶魔控制的幸存者，组成了联军，发誓要消灭恶魔替被迷惑的人报仇，虽然联军开始时候声势浩大，但随着行军的推进，渐渐的有一部分人信仰开始动摇，离恶魔越近，联军的人数越少，最后只剩下罗杰一个人，但信念支撑这他要完成这个不可能完成的任务", 220, 0);
                    }
                    dialogTimer = 1;
                    dialogPhase++;
                }
                break;
            case SCENE_PLAY:
                // Left and right, by keypad digit or by code −3 and −4, start a hold that
                // applyHoldAction repeats each frame. The hero still receives every key.
                if (keyCode == '4' || keyCode == -3) holdAction = 4;
                else if (keyCode == '6' || keyCode == -4) holdAction = 6;
                hero.handleKeyPress(keyCode);
                break;
            case SCENE_PAUSE_MENU:
                overlayScene.handleKey(keyCode);
                break;
            case SCENE_GAME_OVER:
                overlayScene.handleKey(keyCode);
                break;
            case SCENE_ENDING:
                // Any key on the ending screen returns to a new first menu, tears the level down
                // through releaseScene, and switches to the menu track.
                menuScene = new MenuScreen(midlet, MenuScreen.TYPE_FIRST);
                setScene(SCENE_MENU);
                overlayScene.onLeave();
                releaseScene();
                soundPlayer.release();
                soundPlayer.loadMidi("/mid/0.mid", -1);
                if (musicOn) soundPlayer.start();
                break;
        }
    }
    protected void keyReleased(int keyCode) {
        lastKey = 0;
        switch (scene) {
            case SCENE_PLAY:
                // Releasing either direction clears the hold, even if the other one set it.
                if (holdAction != 0) {
                    if (keyCode == '6' || keyCode == -4) holdAction = 0;
                    else if (keyCode == '4' || keyCode == -3) holdAction = 0;
                }
                if (keyCode == '2' || keyCode == -1) {
                    // releasing up has no effect
                } else if (keyCode == '4' || keyCode == -3) {
                    // Letting go of a direction ends walking (state 1 to 0). Horizontal speed is
                    // zeroed except in states 20 and 14, which keep their motion.
                    if (hero.state == 1) hero.setState(0);
                    if (hero.state != 20 && hero.state != 14) hero.velX = 0;
                } else if (keyCode == '6' || keyCode == -4) {
                    if (hero.state == 1) hero.setState(0);
                    if (hero.state != 20 && hero.state != 14) hero.velX = 0;
                } else if (keyCode == '5' || keyCode == -5) hero.strikeHeld = false;
                break;
        }
    }
    /**
     * Runs each play frame before the hero moves. It sets speed ±5 only in states 1 and 2, so a
     * held key does not override other states' motion.
     */
    protected void applyHoldAction() {
        if (holdAction == 6 && (hero.state == 1 || hero.state == 2)) hero.velX = 5;
        if (holdAction == 4 && (hero.state == 1 || hero.state == 2)) hero.velX = -5;
    }
    /**
     * Every scene change restarts frameTick, which the first-screen countdown relies on.
     */
    protected void setScene(byte scene) {
        this.scene = scene;
        frameTick = 0;
    }
    /**
     * Pausing stops updateScene in run while repaint goes on, so paint shows only the prompt. A
     * walking hero is returned to state 0.
     */
    protected void hideNotify() {
        super.hideNotify();
        // Released only when musicOn is set; keyPressed reloads it on resume.
        if (musicOn) soundPlayer.release();
        paused = true;
        if (hero != null && hero.state == 1) hero.setState(0);
    }
    protected void showNotify() {
        super.showNotify();
    }
    /**
     * Resets level and levelStarted so the next loading pass starts at level 0 without
     * incrementing. It also drops the hero, entities, sheets, map and overlay.
     */
    public void releaseScene() {
        level = 0;
        levelStarted = false;
        for (int i = 0; i < spriteSheets.length; i++) spriteSheets[i] = null;
        spriteSheets = null;
        hero = null;
        entities = null;
        overlayScene.onLeave();
        overlayScene = null;
        if (map != null) {
            map.release();
            map = null;
        }
        focus = null;
    }
    /**
     * Each pass times updateScene and sleeps the rest of the 80 ms frame. For example, a 30 ms
     * update sleeps 50 ms, and one over 80 ms does not sleep. The player is released and the
     * midlet exits only after stopped is set.
     */
    public void run() {
       while (!stopped) {
            long time = System.currentTimeMillis();
            // frameTick wraps after 1000 so it stays small between scene changes.
            if (frameTick > 1000) frameTick = 0;
            else frameTick++;
            if (!paused) updateScene();
            time = System.currentTimeMillis() - time;
            try {
                if (time < frameDelayMs) Thread.sleep(frameDelayMs - time);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            repaint();
        }
        soundPlayer.release();
        midlet.exit();
    }

    /**
     * Places the camera at once: horizontally centred on the entity, vertically keeping it 272 px
     * from the top. Both are clamped to the map. For example, posY 400 on a 640 px map gives
     * cameraY 128.
     */
    public void centerCameraOn(Actor entity) {
        if (entity.posX <= centerX) cameraX = 0;
        else if (entity.posX > map.width - centerX) cameraX = map.width - 240;
        else cameraX = entity.posX - centerX;

        if (entity.posY <= 272) cameraY = 0;
        else if (entity.posY > map.height - 48) cameraY = map.height - 320;
        else cameraY = entity.posY - 272;
    }
    /**
     * Moves the camera at most cameraSpeedX (15 px) per frame toward posX − 60 and snaps once
     * within that range. For example, cameraX 0 and posX 200 gives 0 + 60 − 200 = −140, so the
     * camera steps +15. The vertical camera is not changed here.
     */
    public void followCamera(Actor entity) {
        if (cameraX + centerX - centerOffset - entity.posX >= cameraSpeedX) cameraX -= cameraSpeedX;
        else if (cameraX + centerX - centerOffset - entity.posX < -cameraSpeedX) cameraX += cameraSpeedX;
        else cameraX = entity.posX - (centerX - centerOffset);

        // The clamp keeps the 240 px view inside the map. On a map narrower than 240 the second
        // test forces 0.
        if (cameraX > map.width - 240) cameraX = map.width - 240;
        else if (cameraX < 0) cameraX = 0;
    }
    /**
     * Writes one damage-number effect into the next slot, overwriting whatever was there.
     * nextInt() % 10 gives a jitter of −9 to 9 px. The index wraps at length − 1, so only slots 0
     * to 18 are written.
     */
    static void addEffect(int type, int entityId, int value, int direction) {
        Random random = new Random();
        effects[effectIndex][0] = type;          // type
        effects[effectIndex][1] = entityId;      // entity index
        effects[effectIndex][2] = value;         // value
        effects[effectIndex][3] = direction;
        effects[effectIndex][4] = random.nextInt() % 10; // offset X
        effects[effectIndex][5] = random.nextInt() % 10; // offset Y
        effects[effectIndex][7] = 1;
        effectIndex++;
        if (effectIndex >= effects.length - 1) effectIndex = 0;
    }
    /**
     * Draws and ages every active effect. Type 1 follows the entity at the stored index, and type
     * 2 follows the hero without shake. Each rises 4 px per frame and is retired when its age in
     * column 6 passes 6, after seven frames.
     */
    private void drawEffects(Graphics g) {
        int drawX = 0;
        int drawY = 0;
        for (int i = 0; i < effects.length; i++) {
            if (effects[i][0] == 1) {
                // An index past the end of the list stops the whole method, so the remaining slots
                // are not drawn or aged this frame.
                if (entities.size() <= effects[i][1]) return;
                drawX = ((Sprite) entities.elementAt(effects[i][1])).posX - cameraX + shakeOffsetX + effects[i][4];
                drawY = ((Sprite) entities.elementAt(effects[i][1])).posY - cameraY + shakeOffsetY - 40 + effects[i][5];
                g.setColor(0xff0000);
                if (effects[i][3] == 1) {
                    if (effects[i][6] < 3) {
                    }
                    // The digit strip is assumed to hold ten equal cells side by side, so a cell
                    // is a tenth of the image width.
                    drawNumber(g, effectImages[0], drawX, drawY, effects[i][2], effectImages[0].getWidth() / 10, effectImages[0].getHeight());
                } else {
                    drawNumber(g, effectImages[0], drawX, drawY, effects[i][2], effectImages[0].getWidth() / 10, effectImages[0].getHeight());
                }
                effects[i][5] -= 4;
                effects[i][6]++;
                if (effects[i][6] > 6) {
                    effects[i][0] = 0;
                    effects[i][6] = 0;
                }
            } else if (effects[i][0] == 2) {
                drawX = hero.posX - cameraX + effects[i][4];
                drawY = hero.posY - cameraY - 40 + effects[i][5];
                g.setColor(0xff0000);
                if (effects[i][3] == 1) {
                    if (effects[i][6] < 3) {
                    }
                    drawNumber(g, effectImages[0], drawX, drawY, effects[i][2], effectImages[0].getWidth() / 10, effectImages[0].getHeight());
                } else {
                    drawNumber(g, effectImages[0], drawX, drawY, effects[i][2], effectImages[0].getWidth() / 10, effectImages[0].getHeight());
                }
                effects[i][5] -= 4;
                effects[i][6]++;
                if (effects[i][6] > 6) {
                    effects[i][0] = 0;
                    effects[i][6] = 0;
                }
            }
        }
    }
    /**
     * Shows one w×h cell of img at (x, y) by clipping to it and shifting the image by the cell's
     * offset. The full-screen clip is restored afterwards.
     */
    private void drawImagePart(Graphics g, Image img, int x, int y, int offsetX, int offsetY, int w, int h, int anchor) {
        g.setClip(x, y, w, h);
        g.drawImage(img, x - offsetX, y - offsetY, anchor);
        g.setClip(0, 0, 240, 320);
    }
    /**
     * Draws digits from right to left, starting at rightDigitX. For example, 305 puts 5 at x, 0 at
     * x − cw and 3 at x − 2cw. The do–while draws a single 0 for zero.
     */
    private void drawNumber(Graphics gfx, Image digits, int rightDigitX, int y,
                            int number, int cellWidth, int cellHeight) {
        do {
            byte remainder = (byte)(number % 10);

            // slice the digit out of the digit strip image
            drawImagePart(gfx, digits, rightDigitX, y,
                    remainder * cellWidth, 0, cellWidth,
                    cellHeight, Graphics.LEFT | Graphics.TOP);

            // move left for next digit
            rightDigitX -= cellWidth;
            number = number / 10;
        } while (number != 0);
    }
    /**
     * Starts a shake that updateShake plays out on each play frame.
     */
    public void startShake(int offsetX, int offsetY, int duration) {
        shaking = true;
        shakeDx = offsetX;
        shakeDy = offsetY;
        shakeFrames = duration;
    }
    public void stopShake() {
        shaking = false;
        shakeDx = 0;
        shakeDy = 0;
        shakeFrames = 0;
        shakeOffsetX = 0;
        shakeOffsetY = 0;
    }
    /**
     * Flips the offset sign each frame. For example, startShake(3, 0, 4) gives x offsets −3, 3,
     * −3, 3, and the fifth call stops the shake and zeroes the offsets.
     */
    public void updateShake() {
        if (shakeFrames > 0) {
            shakeDx *= -1;
            shakeDy *= -1;
            shakeOffsetX = shakeDx;
            shakeOffsetY = shakeDy;
            shakeFrames--;
        } else if (shakeFrames == 0) {
            stopShake();
        }
    }
    Image soundIcon, logoImage, firstScreenImage, tempImage;
    Image[] frameImages;
    int animTick = 0, transitionPhase = 0, transitionStep = 0;
    TextPanel textBox;
    boolean textBoxVisible = false, introStarted = false, started = false, levelStarted = false, paused = false, wipeActive, shaking, unusedFlag = false, spareFlag = false, flagE = false;
    /**
     * scene holds one of the SCENE_ values. loadProgress runs 0 to 240 during loading. wipeX is
     * the wipe's leading edge in screen pixels.
     */
    int transitionCounter = 0, charIndex = -1, savedCharIndex, textBoxY = 280, wipeX, lastKey, loadProgress, centerOffset = 0, initialY = 0, scene = 0, shakeX = 0, shakeY = 0, shakeDx, shakeDy, shakeOffsetX, shakeOffsetY, shakeFrames;
    /**
     * Camera position in map pixels, subtracted from every world position when drawing.
     */
    static int cameraX = 0, cameraY = 0, cameraSpeedX = 15, cameraSpeedY = 15;
    /**
     * Half of the 240×320 screen. It is the reference for centring, the camera and text placement.
     */
    static int centerX = 120, centerY = 160;
    Image barImage;
    static boolean stopped = false, useMidp2 = true, musicOn = false;
    MainMidlet midlet;
    Actor focus;
    byte animFrame = 0;
    private Image menuImage = null;
    /**
     * Effect rows: type (0 free, 1 entity, 2 hero), entity index, value, direction, x jitter, y
     * offset, age, and a column set to 1.
     */
    static int[][] effects;
    static int effectIndex;
    static Image[] effectImages;
    int frameTick = 0;
    /**
     * The frame budget for run. updateScene's tick counts (75, 50, 240/5) are measured in these
     * frames.
     */
    long frameDelayMs = 80L;
    MidiPlayer soundPlayer;
    /**
     * 0 when no direction is held, 4 for left, 6 for right, matching the keypad digits.
     */
    public int holdAction = 0;
    /**
     * Decides whether loadStage rebuilds the hero and map (1 or 2) or reuses them (0). 2 also
     * restores saved hit points.
     */
    int mode;
    Font font;
    Player2 hero;
    /**
     * Slots used here: 0 role, 1 map tiles, 4 scene props, 5 and 6 enemy sheets loaded on demand.
     */
    Actor2[] spriteSheets;
    Image[] hudImages;
    Vector entities;
    int entityCount;
    byte mapState = 11;
    Stage map;
    int hudOffsetX = 58;
    static byte unusedByteR = 0;
    static short maxRise = 50;
    static byte unusedByte = 4;
    static byte riseDistance = 0;
    static short copiedSpeed = GameScreen.maxRise;
    public static final byte SCENE_FIRST_SCREEN = 0;
    public static final byte SCENE_MENU = 1;
    public static final byte SCENE_LOADING = 2;
    public static final byte SCENE_STORY = 3;
    public static final byte SCENE_PLAY = 4;
    public static final byte SCENE_PAUSE_MENU = 5;
    public static final byte SCENE_6 = 6;
    public static final byte SCENE_GAME_OVER = 7;
    public static final byte SCENE_ENDING = 8;
    public static final byte SCENE_INTRO = 9;
    public static final byte SCENE_10 = 10;
    public static final byte SCENE_11 = 11;
    public static final byte SCENE_12 = 12;
    /**
     * Each value is a Graphics anchor sum, for example TOP (16) + LEFT (4) = 20 and HCENTER (1) +
     * VCENTER (2) = 3.
     */
    public static final int ANCHOR_TOP_LEFT = 20;
    public static final int ANCHOR_TOP_RIGHT = 24;
    public static final int ANCHOR_BOTTOM_LEFT = 36;
    public static final int ANCHOR_BOTTOM_RIGHT = 40;
    public static final int ANCHOR_TOP_CENTER = 17;
    public static final int ANCHOR_BOTTOM_CENTER = 33;
    public static final int ANCHOR_LEFT_CENTER = 6;
    public static final int ANCHOR_RIGHT_CENTER = 10;
    public static final int ANCHOR_CENTER = 3;
    public static final byte CODE_NONE = -1;
    public static final byte CODE_1 = 1;
    public static final byte CODE_2 = 2;
    public static final byte CODE_6 = 6;
    public static final byte CODE_4 = 4;
    public static final byte CODE_3 = 3;
    public static final byte CODE_7 = 7;
    public static final byte CODE_6_ALT = 6;
    public static final byte CODE_5 = 5;
    public static final byte CODE_8 = 8;
    public static final byte CODE_9 = 9;
    public static final byte PLAYER_STATE_0 = 0;
    public static final byte PLAYER_STATE_1 = 1;
    public static final byte PLAYER_STATE_2 = 2;
    public static final byte PLAYER_STATE_23 = 23;
    public static final byte PLAYER_STATE_3 = 3;
    public static final byte PLAYER_STATE_4 = 4;
    public static final byte PLAYER_STATE_5 = 5;
    public static final byte PLAYER_STATE_15 = 15;
    public static final byte PLAYER_STATE_14 = 14;
    public static final byte PLAYER_STATE_16 = 16;
    public static final byte PLAYER_STATE_10 = 10;
    public static final byte PLAYER_STATE_6 = 6;
    public static final byte PLAYER_STATE_18 = 18;
    public static final byte PLAYER_STATE_20 = 20;
    public static final byte PLAYER_STATE_9 = 9;
    public static final byte PLAYER_STATE_7 = 7;
    public static final byte PLAYER_STATE_8 = 8;
    public static final byte PLAYER_STATE_13 = 13;
    public static final byte PLAYER_STATE_19 = 19;
    public static final byte PLAYER_STATE_17 = 17;
    public static final byte PLAYER_STATE_11 = 11;
    public static final byte PLAYER_STATE_21 = 21;
    public static final byte PLAYER_STATE_22 = 22;
    public static final byte PLAYER_STATE_24 = 24;
    public static final byte PLAYER_STATE_25 = 25;
    public static final byte PLAYER_STATE_26 = 26;
    public static final byte PLAYER_STATE_27 = 27;
    public static final byte PLAYER_STATE_28 = 28;
    public static final byte SIDE_0 = 0;
    public static final byte SIDE_1 = 1;
    public static final byte ENEMY_STATE_0 = 0;
    public static final byte ENEMY_STATE_3 = 3;
    public static final byte ENEMY_STATE_2 = 2;
    public static final byte ENEMY_STATE_1 = 1;
    public static final byte ENEMY_STATE_4 = 4;
    public static final byte ENEMY_STATE_5 = 5;
    public static final byte ENEMY_STATE_7 = 7;
    public static final byte ENEMY_STATE_8 = 8;
    public static final byte ENEMY_STATE_9 = 9;
    public static final byte ENEMY_STATE_12 = 12;
    public static final byte ENEMY_STATE_11 = 11;
    public static final byte ENEMY_STATE_10 = 10;
    public static final byte ENEMY_STATE_6 = 6;
    public static final byte ENEMY_STATE_13 = 13;
    public static final byte ENEMY_STATE_15 = 15;
    public static final byte BOSS_STATE_0 = 0;
    public static final byte BOSS_STATE_3 = 3;
    public static final byte BOSS_STATE_2 = 2;
    public static final byte BOSS_STATE_1 = 1;
    public static final byte BOSS_STATE_4 = 4;
    public static final byte BOSS_STATE_5 = 5;
    public static final byte BOSS_STATE_7 = 7;
    public static final byte BOSS_STATE_8 = 8;
    public static final byte BOSS_STATE_9 = 9;
    public static final byte BOSS_STATE_12 = 12;
    public static final byte BOSS_STATE_11 = 11;
    public static final byte BOSS_STATE_10 = 10;
    public static final byte BOSS_STATE_6 = 6;
    public static final byte BOSS_STATE_13 = 13;
    public static final byte BOSS_STATE_15 = 15;
    public static final byte KIND_0 = 0;
    public static final byte KIND_1 = 1;
    public static final byte KIND_2 = 2;
    public static final byte KIND_3 = 3;
    public static final byte KIND_7 = 7;
    public static final byte KIND_4 = 4;
    public static final byte KIND_5 = 5;
    public static final byte KIND_6 = 6;
    public static final byte KIND_8 = 8;
    public static final byte PHASE_0 = 0;
    public static final byte PHASE_1 = 1;
    public static final byte PHASE_2 = 2;
    public static final byte PHASE_3 = 3;
    public static final byte ANIM_1 = 1;
    public static final byte ANIM_2 = 2;
    public static final byte ANIM_3 = 3;
    public static final byte ANIM_4 = 4;
    public static final byte ANIM_5 = 5;
    public static final byte ANIM_6 = 6;
    public static final byte ANIM_7 = 7;
    public static final byte ANIM_8 = 8;
    public static final byte ANIM_9 = 9;
    public static final byte ANIM_10 = 10;
    public static final byte ANIM_11 = 11;
    public static final byte ANIM_12 = 12;
    public static final byte ANIM_13 = 13;
    public static final byte ANIM_14 = 14;
    public static final byte ANIM_16 = 16;
    public static final byte ANIM_15 = 15;
    public static final byte ANIM_17 = 17;
    public static final byte ANIM_18 = 18;
    public static final byte ANIM_19 = 19;
    public static final byte ANIM_20 = 20;
    public static final byte ANIM_21 = 21;
    public static final byte ANIM_26 = 26;
    public static final byte ANIM_22 = 22;
    public static final byte ANIM_23 = 23;
    public static final byte ANIM_24 = 24;
    public static final byte ANIM_25 = 25;
    public static final byte ANIM_30 = 30;
    public static final byte ANIM_27 = 27;
    public static final byte ANIM_29 = 29;
    public static final byte ANIM_28 = 28;
    public static final byte SLOT_0 = 0;
    public static final byte SLOT_1 = 1;
    public static final byte SLOT_2 = 2;
    public static final byte SLOT_3 = 3;
    public static final byte SLOT_4 = 4;
    public static final byte SHEET_0 = 0;
    public static final byte SHEET_1 = 1;
    public static final byte SHEET_2 = 2;
    public static final byte SHEET_3 = 3;
    public static final byte SHEET_4 = 4;
    public static final byte SHEET_5 = 5;
    public static final byte SHEET_6 = 6;
    public static final byte SHEET_7 = 7;
    public static final byte SHEET_8 = 8;
    MenuScreen menuScene;
    MenuScreen overlayScene;
    byte lastTrigger = -1;
    /**
     * Current level number. It is used in mapData record indexes, boss-bar tests and the level-15
     * ending.
     */
    int level = 0;
    byte pendingMode = 0;
    TextPanel dialogBox;
    /**
     * Grows each story frame and is subtracted from the text's y, so the text scrolls up.
     */
    short dialogTimer = 1;
    /**
     * Story progress: 0 first text, 1 second text, 2 done.
     */
    byte dialogPhase = 0;
    SaveStore recordStore;
    public static final byte KEY_UP = -1;
    public static final byte KEY_DOWN = -2;
    public static final byte KEY_LEFT = -3;
    public static final byte KEY_RIGHT = -4;
    public static final byte KEY_FIRE = -5;
    public static final byte KEY_SOFT_LEFT = -6;
    public static final byte KEY_SOFT_RIGHT = -7;
    /**
     * Passed to Actor2.setScreenBounds. Drawing code here uses the 240 and 320 literals instead.
     */
    static final int SCREEN_W = 240;
    static final int SCREEN_H = 320;
    public static final boolean FEATURE_ONE = true;
    public static final boolean FEATURE_TWO = true;
    public static final boolean FEATURE_THREE = false;
}
