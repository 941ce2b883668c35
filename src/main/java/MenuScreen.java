/*
 * Runs the game's menu screens: the main menu (type 1), the pause menu (type 2) and extra states
 * for help, about, music, exit, the "more games" screen, a restart menu (state 8) and a
 * return-to-main-menu confirmation (state 9). paint draws whatever `state` selects, and handleKey
 * moves between states, moves `selected`, and calls into midlet.game to switch scenes, load saves
 * and control the sound player. The two methods share `state`, `selected`, `subState`, `zoomLevel`
 * and `scrollOffset`. paint also changes some of these: the help and about popups grow, stay open
 * and shrink a step on each paint call, and the shrink ends by setting `state` back to 0. All
 * coordinates assume a 240x320 screen.
 */
import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 游戏页面对象
 *
 */
public class MenuScreen {

    /**
     * 所属MIDLET
     */
    MainMidlet midlet;
    /**
     * 菜单类型
     */
    byte screenType;
    /**
     * 主菜单选项
     */
    String[] mainMenuItems = {"开始游戏", "继续游戏", "更多游戏", "帮助", "音乐", "关于", "退出游戏"};
    /**
     * 游戏暂停菜单选项
     */
    String[] optionMenuItems = {"返回游戏", "帮助", "关于", "音乐 开", "音乐 关", "返回主菜单"};
    /**
     * Used by state 8, where `selected` is 0-based (0 for the first entry, 1 for the second),
     * unlike state 0 where it is 1-based.
     */
    String[] restartItems = {"重新开始", "返回主菜单"};
    /**
     * 帮助信息
     */
    String[] helpTexts = {
        "【操作说明】/按上方向键：/上跳跃/按左方向键：/向左/按右方向键：/向右/按中心键：/确定和攻击/触摸图标1：/左跳/触摸图标3：/右跳/触摸屏幕左下角：/系统菜单/每次切关自动保存进度/叹号是传送门/左上角为主角生命值/生命值不足时/会导致主角死亡",
        "【按键操作】/2键或上键：上跳跃/4键或左键：向左/6键或右键：向右/5键或确定键：确定和攻击/1键：左跳/3键：右跳/左软键：系统菜单/每次切关自动保/存进度,叹号是/传送门,左上角/为主角生命值,/生命值不足会导/致主角死亡."};
    /**
     * Wrapped by aboutPanel at width 200 in the constructor; shown in state 5.
     */
    String aboutText = "业务名称:/恶魔的诱惑/之攻心计/公司名称:/示例软件/工作室/客服电话:/000-00000000/客服E-mail:/support@studio.example/版本号:1.0";
    /**
     * Amount scrollOffset moves per up or down key in the help and about popups, and the page
     * margin used for the paging hints. For example, with pageCount 7 a down key moves 0 to 3 (0 <
     * 4), then 3 to 6 (3 < 4), then stops (6 < 4 fails).
     */
    int scrollStep = 3;
    /**
     * 游戏菜单状态
     */
    int state;
    /**
     * 菜单选项序号
     */
    byte selected = 1;
    /**
     * 菜单总数
     */
    byte itemCount;
    /**
     * 计数器
     */
    int counter;
    /**
     * 边框效果阶段
     */
    int borderPhase = 0;
    /**
     * 弹出框阶段：0展开，1显示，2收起
     */
    int subState = 0;
    int tick = 0;
    // 缩放距离
    int zoomLevel;
    // 文字滚动距离
    int scrollOffset;
    boolean dirty;
    /**
     * Loaded only when the screen is built as TYPE_FIRST; it stays null for the pause menu.
     */
    Image firstScreenImage;
    Image menuBackImage;
    /**
     * Holds helpTexts[1], wrapped at width 220; its pageCount bounds help scrolling in handleKey
     * and decides which paging hints paint shows.
     */
    TextPanel helpPanel;
    TextPanel aboutPanel;
    /**
     * Loaded only when the exit confirmation is accepted, just before the state changes to
     * STATE_MORE_GAME.
     */
    Image moreGameImage;
    boolean visible;
    // 音乐设置界面
    public static final byte STATE_MUSIC = 1;
    // 关于
    public static final byte STATE_ABOUT = 5;
    /**
     * In this state, up and down move `selected` between 0 and 1 for TYPE_FIRST, and the confirm
     * key starts a game from a save or from the story.
     */
    public static final byte STATE_PLAY_MENU = 3;
    // 帮助说明
    public static final byte STATE_HELP = 4;
    // 更多游戏界面
    public static final byte STATE_MORE_GAME = 7;
    // 退出确认
    public static final byte STATE_EXIT_CONFIRM = 6;
    // 联网并退出确认
    public static final byte STATE_CONNECT_CONFIRM = 2;
    /**
     * The 1-based pause menu rows, as state 0 handles them.
     */
    public static final byte OPTION_RESUME = 1;
    /**
     * Row 4 of the pause menu; paint labels it with optionMenuItems[3] or [4] depending on
     * musicOn, so the array positions stop matching row numbers after row 3.
     */
    public static final byte OPTION_MUSIC = 4;
    public static final byte OPTION_HELP = 2;
    /**
     * Row 5 is drawn with optionMenuItems[5], because array slots 3 and 4 both belong to the music
     * row.
     */
    public static final byte OPTION_MAIN_MENU = 5;
    public static final byte OPTION_ABOUT = 3;
    // 主菜单类型
    public static final byte TYPE_FIRST = 1;
    // 游戏暂停菜单类型
    public static final byte TYPE_PAUSE = 2;
    /**
     * The constructor sets neither state nor itemCount for this type, so both keep their default
     * of 0, and paint's state 0 branch draws nothing for it.
     */
    public static final byte TYPE_RESTART = 3;

    /**
     * Builds a menu of the given type. Type 1 gets seven items and loads both images, type 2 gets
     * five rows. Every type gets the help and about text panels, using the small plain system
     * font.
     */
    public MenuScreen(MainMidlet midlet, byte type) {
        this.midlet = midlet;
        this.screenType = type;
        if (screenType == TYPE_FIRST) {
            state = 0;
            itemCount = 7;
            firstScreenImage = ImageUtil.loadImage("/firstscreen.png");
            menuBackImage = ImageUtil.loadImage("/menuBack.png");
        } else if (screenType == TYPE_PAUSE) {
            state = 0;
            // Five rows although optionMenuItems has six strings, because the music on and off
            // labels share one row.
            itemCount = 5;
        }
        Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        helpPanel = new TextPanel(font);
        // The second help text (the key-layout variant) is the one used; helpTexts[0] is not read
        // here.
        helpPanel.setText(helpTexts[1], 220, 0);
        aboutPanel = new TextPanel(font);
        aboutPanel.setText(aboutText, 200, 0);
    }

    /**
     * Draws the current state. Besides drawing, the help and about cases update zoomLevel and
     * subState on every call and can set state back to 0, so the number of paint calls sets the
     * speed of those popups.
     */
    public void paint(Graphics g) {
        switch (state) {
            // State -1 draws the same screen as state 0.
            case -1:
            case 0:
                // The main menu shows only the item at mainMenuItems[selected - 1] (selected runs
                // 1..7), with blinking arrows around it; item 3 is drawn in red 0xff0000 and the
                // others with color -1.
                if (screenType == TYPE_FIRST) {
                    //绘制选中菜单背景
                    if (menuBackImage != null) {
                        g.drawImage(menuBackImage, GameScreen.centerX, GameScreen.centerY, Graphics.VCENTER | Graphics.HCENTER);
                    }
                    //绘制字符背景图片
                    g.drawImage(firstScreenImage, GameScreen.centerX, 10, Graphics.TOP | Graphics.HCENTER);
                    //绘制文字
                    GameScreen.drawOutlinedText(mainMenuItems[selected - 1], GameScreen.centerX, 285, Graphics.TOP | Graphics.HCENTER, (selected != 3 ? -1 : 0xff0000), 0x6B4708, g);
                    //绘制边框效果
                    drawFrame(g, GameScreen.centerX, 272, 1, 36);
                } else if (screenType == TYPE_PAUSE) {
                    g.setColor(0);
                    g.fillRect(0, 0, 240, 320);
                    g.setColor(0xffffff);
                    // The rows are centered using optionMenuItems.length - 1 = 5 gaps: top = (320
                    // - 5 * 20) >> 1 = 110, so the five rows sit at y 110, 130, 150, 170 and 190.
                    int lineHeight = 20;
                    //所有菜单标签绘制在屏幕中央,用来计算第一个菜单标签的位置
                    short top = (short) ((320 - (optionMenuItems.length - 1) * lineHeight) >> 1);
                    for (int i = 0; i < itemCount; i++) {
                        // `selected` is 1-based here, so row i is highlighted when it equals
                        // selected - 1.
                        if (i == selected - 1) {
                            g.setColor(0xff0000);
                        } else {
                            g.setColor(0xffffff);
                        }
                        // Row index 3 is the music row; its label follows the current musicOn
                        // value, so toggling it in handleKey changes the text on the next paint.
                        if (i == 3) {
                            if (GameScreen.musicOn) {
                                //音乐+开
                                g.drawString(optionMenuItems[3], GameScreen.centerX, top + i * lineHeight, Graphics.TOP | Graphics.HCENTER);
                            } else {
                                //音乐+关
                                g.drawString(optionMenuItems[4], GameScreen.centerX, top + i * lineHeight, Graphics.TOP | Graphics.HCENTER);
                            }
                        } else if (i == 4) {
                            // Row index 4 takes the last string, skipping optionMenuItems[4],
                            // which is only the "off" form of the music label.
                            g.drawString(optionMenuItems[5], GameScreen.centerX, top + i * lineHeight, Graphics.TOP | Graphics.HCENTER);
                        } else {
                            g.drawString(optionMenuItems[i], GameScreen.centerX, top + i * lineHeight, Graphics.TOP | Graphics.HCENTER);
                        }
                    }

                }
                break;
            case STATE_MUSIC:
                g.setColor(0);
                g.fillRect(0, 0, 240, 320);
                g.setColor(0xffffff);
                // The label reads 开 when musicOn is true, matching handleKey, which starts playback
                // when musicOn becomes true.
                if (GameScreen.musicOn) {
                    g.drawString("音乐      开", 120, 160, Graphics.TOP | Graphics.HCENTER);
                } else {
                    g.drawString("音乐      关", 120, 160, Graphics.TOP | Graphics.HCENTER);
                }
                // Soft key labels: the left one matches key -6, which toggles music in handleKey,
                // and the right one matches -7, which returns to state 0.
                g.drawString("改变", 0, 316, Graphics.LEFT | Graphics.BOTTOM);
                g.drawString("返回", 240, 316, Graphics.RIGHT | Graphics.BOTTOM);
                break;
            // The left label (no) matches -6, which returns to state 0; the right label (yes)
            // matches -7, which sets GameScreen.stopped and makes a platform request.
            case STATE_CONNECT_CONFIRM:
                g.setColor(0);
                g.fillRect(0, 0, 240, 320);
                g.setColor(0xffffff);
                g.drawString("连接网络", GameScreen.centerX - 30, GameScreen.centerY - 8, 0);
                g.drawString("并退出游戏？", GameScreen.centerX - 40, GameScreen.centerY - 8 + 30, 0);
                g.drawString("否", 0, 316, Graphics.LEFT | Graphics.BOTTOM);
                g.drawString("是", 240, 316, Graphics.RIGHT | Graphics.BOTTOM);
                break;
            case STATE_HELP:
                g.setColor(0);
                g.fillRect(0, 0, 240, 320);
                g.setColor(0);
                g.setClip(GameScreen.centerX - 90 * zoomLevel / 12 - 20, GameScreen.centerY - 150 * zoomLevel / 12, 90 * zoomLevel / 6 + 40, 140 * zoomLevel / 6);
                g.setClip(0, 0, 240, 320);

                g.setColor(0xFBFEE2);
                // The frame grows with zoomLevel. At zoomLevel 12 it is x = centerX - 110, y =
                // centerY - 150, 220 wide and 280 tall; at 0 it is 40 wide and 0 tall.
                g.drawRect(GameScreen.centerX - 90 * zoomLevel / 12 - 20, GameScreen.centerY - 150 * zoomLevel / 12, 90 * zoomLevel / 6 + 40, 140 * zoomLevel / 6);
                // Open phase: zoomLevel rises by 2 per paint, so from 0 it reaches 12 after six
                // calls and the popup switches to the shown phase.
                if (subState == 0) {
                    zoomLevel += 2;
                    if (zoomLevel >= 12) {
                        subState = 1;
                    }
                } else if (subState == 1) {
                    g.drawString("返回", 240, 316, Graphics.RIGHT | Graphics.BOTTOM);
                    g.setClip(0, 0, 240, 320);
                    // Each scrollOffset unit shifts the text up 20 pixels, so one scrollStep of 3
                    // moves it 60 pixels.
                    helpPanel.draw(g, 120, 30 - scrollOffset * 20, Graphics.TOP | Graphics.LEFT, 40, 240, 1);
                    // No hints appear when the whole text fits, meaning offset 0 and pageCount at
                    // most 3. Otherwise only "up" shows at the last reachable offset, only "down"
                    // shows at the top, and both show in between.
                    if (!(scrollOffset == 0 && scrollOffset + scrollStep >= helpPanel.pageCount)) {
                        if (scrollOffset >= helpPanel.pageCount - scrollStep) {
                            g.drawString("上翻", GameScreen.centerX - 60, 296, 0);
                        } else if (scrollOffset == 0) {
                            g.drawString("下翻", GameScreen.centerX, 296, 0);
                        } else {
                            g.drawString("上翻", GameScreen.centerX - 60, 296, 0);
                            g.drawString("下翻", GameScreen.centerX, 296, 0);
                        }
                    }
                } else if (subState == 2) {
                    // Close phase, entered from handleKey's right soft key: zoomLevel drops by 1
                    // per paint, so from 12 it takes thirteen calls to go below 0. That resets the
                    // popup and returns to state 0.
                    zoomLevel--;
                    if (zoomLevel < 0) {
                        zoomLevel = 0;
                        subState = 0;
                        state = 0;
                    }
                }
                break;
            case STATE_ABOUT:
                g.setColor(0);
                g.fillRect(0, 0, 240, 320);
                g.setColor(0);
                // Same open, show and close animation as help, with the same frame sizes.
                g.setClip(GameScreen.centerX - 90 * zoomLevel / 12 - 20, GameScreen.centerY - 150 * zoomLevel / 12, 90 * zoomLevel / 6 + 40, 140 * zoomLevel / 6);
                g.setClip(0, 0, 240, 320);
                g.setColor(0xFBFEE2);
                g.drawRect(GameScreen.centerX - 90 * zoomLevel / 12 - 20, GameScreen.centerY - 150 * zoomLevel / 12, 90 * zoomLevel / 6 + 40, 140 * zoomLevel / 6);
                if (subState == 0) {
                    zoomLevel += 2;
                    if (zoomLevel >= 12) {
                        subState = 1;
                    }
                } else if (subState == 1) {
                    g.drawString("返回", 240, 316, Graphics.RIGHT | Graphics.BOTTOM);
                    g.setClip(0, 0, 240, 320);
                    // The about text is drawn from the screen's center x without paging hints, but
                    // handleKey still scrolls it by aboutPanel.pageCount.
                    aboutPanel.draw(g, GameScreen.centerX, 30 - scrollOffset * 20, Graphics.TOP | Graphics.LEFT, 40, 240, 1);
                } else if (subState == 2) {
                    zoomLevel--;
                    if (zoomLevel < 0) {
                        zoomLevel = 0;
                        subState = 0;
                        state = 0;
                    }
                }
                break;
            // Accepting with the right key (-7) does not exit directly; handleKey moves to the
            // "more games" screen.
            case STATE_EXIT_CONFIRM:
                g.setColor(0);
                g.fillRect(0, 0, 240, 320);
                g.setColor(0xffffff);
                g.drawString("确认退出", GameScreen.centerX - 30, GameScreen.centerY - 8, 0);
                g.drawString("否", 0, 316, Graphics.LEFT | Graphics.BOTTOM);
                g.drawString("是", 240, 316, Graphics.RIGHT | Graphics.BOTTOM);
                break;
            case STATE_MORE_GAME:
                g.setColor(0);
                g.fillRect(0, 0, 240, 320);
                // moreGameImage is set in handleKey when state 6 is accepted, which is the path
                // into this state shown here.
                g.drawImage(moreGameImage, GameScreen.centerX, GameScreen.centerY, Graphics.VCENTER | Graphics.HCENTER);
                g.setColor(0xffffff);
                // 尽在游戏频道
                g.setClip(0, 0, 240, 320);
                g.drawString("更多精彩游戏", GameScreen.centerX, GameScreen.centerY - 20, Graphics.TOP | Graphics.HCENTER);
                g.drawString("尽在游戏频道", GameScreen.centerX, GameScreen.centerY, Graphics.TOP | Graphics.HCENTER);
                g.drawString("  ", GameScreen.centerX, GameScreen.centerY + 20, Graphics.TOP | Graphics.HCENTER);
                g.drawString("确认", 0, 316, Graphics.LEFT | Graphics.BOTTOM);
                g.drawString("退出", 240, 316, Graphics.RIGHT | Graphics.BOTTOM);
                break;
            case STATE_PLAY_MENU:
                if (selected == 0) {
                }
                break;
            // 重新开始菜单
            case 8:
                // Restart menu: two entries at y 25 and 46; `selected` is compared with 0-based i.
                g.setColor(0);
                g.fillRect(0, 0, 240, 320);
                g.setColor(0xffffff);
                g.drawString("确定", 20, 310, Graphics.LEFT | Graphics.BOTTOM);
                int dis = 21;
                for (int i = 0; i < 2; i++) {
                    if (selected == i) {
                        g.setColor(0xff0000);
                    } else {
                        g.setColor(0xffffff);
                    }
                    g.drawString(restartItems[i], GameScreen.centerX, 25 + i * dis, Graphics.TOP | Graphics.HCENTER);
                }
                break;
            // 返回主菜单确认
            case 9:
                // Reached from pause row 5; the right key (-7) rebuilds the main menu and the left
                // key (-6) returns to the pause rows.
                g.setColor(0);
                g.fillRect(0, 0, 240, 320);
                g.setColor(0xffffff);
                g.drawString("确认回主菜单", GameScreen.centerX, GameScreen.centerY, Graphics.TOP | Graphics.HCENTER);
                g.drawString("否", 0, 316, Graphics.LEFT | Graphics.BOTTOM);
                g.drawString("是", 240, 316, Graphics.RIGHT | Graphics.BOTTOM);
                break;
            default:
                break;
        }
    }

    /**
     * 按键处理。50/-1为上，56/-2为下，53/-5为确定，-6为左软键，-7为右软键
     */
    public void handleKey(int keyCode) {
        // Acts on the key for the current state. Per the method's doc, 50/-1 is up, 56/-2 is down,
        // 53/-5 is confirm, and -6/-7 are the left and right soft keys. States 0 and 8 also accept
        // -6 as confirm.
        switch (state) {
            case STATE_MUSIC:
                // The toggle takes effect at once: it starts or stops the shared sound player, and
                // paint reads the new musicOn on its next call.
                if (keyCode == -6) {
                    GameScreen.musicOn = !GameScreen.musicOn;
                    if (GameScreen.musicOn) {
                        midlet.game.soundPlayer.start();
                    } else {
                        midlet.game.soundPlayer.stop();
                    }
                } else if (keyCode == -7) {
                    state = 0;
                }
                break;
            case STATE_CONNECT_CONFIRM:
                if (keyCode == -7) {
                    GameScreen.stopped = true;
                    try {
                        midlet.platformRequest("   ");
                    } catch (ConnectionNotFoundException ex) {
                        ex.printStackTrace();
                    }
                } else if (keyCode == -6) {
                    state = 0;
                }
                break;
            case STATE_MORE_GAME:
                // The right key hands control back to the midlet through leaveMoreGame. The left
                // key sets GameScreen.stopped before the platform request; a
                // ConnectionNotFoundException is only printed.
                if (keyCode == -7) {
                    midlet.leaveMoreGame();
                } else if (keyCode == -6) {
                    GameScreen.stopped = true;
                    try {
                        midlet.platformRequest("   ");
                    } catch (ConnectionNotFoundException ex) {
                        ex.printStackTrace();
                    }
                }
                break;
            case 8:
                // Two-entry wrap: up from 0 goes to 1, and down from 1 goes to 0.
                if (keyCode == 50 || keyCode == -1) {
                    if (selected > 0) {
                        selected--;
                    } else {
                        selected = 1;
                    }
                } else if (keyCode == 56 || keyCode == -2) {
                    if (selected < 1) {
                        selected++;
                    } else {
                        selected = 0;
                    }
                } else if (keyCode == 53 || keyCode == -5 || keyCode == -6) {
                    // Entry 0 restarts the level: it goes to the loading scene with levelStarted
                    // cleared. `selected` is reset to 1 so the 1-based state 0 rows have a valid
                    // highlight if this screen is shown again.
                    if (selected == 0) {
                        state = 0;
                        selected = 1;
                        midlet.game.setScene(GameScreen.SCENE_LOADING);
                        midlet.game.levelStarted = false;
                    } else {
                        // Teardown order: leave the menu, release the current sound, release the
                        // scene, then build a fresh main menu before loading its music. Playback
                        // starts only when musicOn is true.
                        onLeave();
                        midlet.game.soundPlayer.release();
                        midlet.game.releaseScene();
                        midlet.game.menuScene = new MenuScreen(midlet, MenuScreen.TYPE_FIRST);
                        midlet.game.setScene(GameScreen.SCENE_MENU);
                        midlet.game.soundPlayer.loadMidi("/mid/0.mid", -1);
                        if (GameScreen.musicOn) {
                            midlet.game.soundPlayer.start();
                        }
                    }
                }
                break;
            case STATE_EXIT_CONFIRM:
                // The image is loaded before the state changes so that the first STATE_MORE_GAME
                // paint has it to draw.
                if (keyCode == -7) {
                    moreGameImage = ImageUtil.loadImage("/other/moreGame.png");
                    state = STATE_MORE_GAME;
                } else if (keyCode == -6) {
                    state = 0;
                }
                break;
            case STATE_ABOUT:
            case STATE_HELP:
                // Keys are ignored while the popup is opening or closing (subState 0 or 2); only
                // the fully shown phase reacts.
                if (subState == 1) {
                    if (keyCode == -7) {
                        // Starts the close animation in paint. The offset is cleared so the next
                        // opening starts at the top of the text.
                        subState = 2;
                        scrollOffset = 0;
                    }
                    if (keyCode == 56 || keyCode == -2) {
                        if (state == STATE_HELP) {
                            // Down moves only while the offset is below pageCount - scrollStep, so
                            // the last step may end past that bound, but it never grows beyond it
                            // by more than scrollStep.
                            if (scrollOffset < helpPanel.pageCount - scrollStep) {
                                scrollOffset += scrollStep;
                            }
                        }
                        if (state == STATE_ABOUT) {
                            if (scrollOffset < aboutPanel.pageCount - scrollStep) {
                                scrollOffset += scrollStep;
                            }
                        }
                    }
                    if (keyCode == 50 || keyCode == -1) {
                        // Up clamps at the top: offset 3 goes to 0, and offset 0 goes to -3 and
                        // back to 0.
                        scrollOffset -= scrollStep;
                        if (scrollOffset < 0) {
                            scrollOffset = 0;
                        }
                    }
                }
                break;
            case STATE_PLAY_MENU:
                if (keyCode == 50 || keyCode == -1) {
                    // Only TYPE_FIRST moves the selection, wrapping between 0 and 1; for other
                    // types up and down do nothing here.
                    if (screenType == TYPE_FIRST) {
                        selected--;
                        if (selected < 0) {
                            selected = 1;
                        }
                    }
                } else if (keyCode == 56 || keyCode == -2) {
                    if (screenType == TYPE_FIRST) {
                        selected++;
                        if (selected > 1) {
                            selected = 0;
                        }
                    }
                } else if (keyCode == 53 || keyCode == -5) {
                    // A fresh array of 8 sprite slots is set before either path; the state 0 start
                    // and continue paths use 10.
                    midlet.game.spriteSheets = new Actor2[8];
                    // The saved level is loaded directly only when hasSave() is true and entry 0
                    // is chosen; every other case shows the story dialog in scene 3 with mode 1.
                    if (midlet.game.recordStore.hasSave() && selected == 0) {
                        midlet.game.level = midlet.game.recordStore.readLevels()[0];
                        midlet.game.mode = 2;
                        midlet.game.setScene(GameScreen.SCENE_LOADING);
                        midlet.game.soundPlayer.release();
                        midlet.game.soundPlayer.loadMidi("/mid/1.mid", -1);
                    } else {
                        midlet.game.setScene(GameScreen.SCENE_STORY);
                        midlet.game.dialogBox = new TextPanel(midlet.game.font);
                        midlet.game.dialogBox.setText("游戏故事发生在一个叫月落城的地方，月落城是世界上为数不多的大都市，月落城也成为正义和平的代表，就这样过了几百年，突然有一天所有人都不变的狂暴不按具有攻击性。原来一位上古恶魔来到了月落城，受到他的控制而丧失心志。只有心志坚定，没有欲望的人才能摆脱恶魔的控制。", 220, 0);
                        midlet.game.mode = 1;
                    }
                    // On either path this screen detaches itself by clearing menuScene after
                    // onLeave.
                    onLeave();
                    midlet.game.menuScene = null;
                }
                break;
            case 9:
                // Same teardown and rebuild of the main menu as the restart menu's second entry,
                // including music starting only when musicOn is true.
                if (keyCode == -7) {
                    onLeave();
                    midlet.game.soundPlayer.release();
                    midlet.game.releaseScene();
                    midlet.game.menuScene = new MenuScreen(midlet, MenuScreen.TYPE_FIRST);
                    midlet.game.setScene(GameScreen.SCENE_MENU);
                    midlet.game.soundPlayer.loadMidi("/mid/0.mid", -1);
                    // 有音乐
                    if (GameScreen.musicOn) {
                        midlet.game.soundPlayer.start();
                    }
                } else if (keyCode == -6) {
                    state = 0;
                }
                break;
            case 0:
                // 1-based wrap over itemCount rows. With 7 items, up from 1 gives 0 and then 7;
                // down from 7 gives 8 and then 1. The pause menu wraps the same way over 5.
                if (keyCode == 50 || keyCode == -1) {
                    selected--;
                    if (selected < 1) {
                        selected += itemCount;
                    }
                } else if (keyCode == 56 || keyCode == -2) {
                    selected++;
                    if (selected > itemCount) {
                        selected -= itemCount;
                    }
                } else if (keyCode == 53 || keyCode == -5 || keyCode == -6) {
                    // The main menu acts on the 1-based item number; the pause menu uses the
                    // OPTION_ constants.
                    if (screenType == TYPE_FIRST) {
                        // A new game always opens the story dialog in mode 1, even if a save
                        // exists, then detaches this menu and clears `selected`.
                        if (selected == 1) {
                            // 开始游戏
                            midlet.game.spriteSheets = new Actor2[10];
                            midlet.game.setScene(GameScreen.SCENE_STORY);
                            midlet.game.dialogBox = new TextPanel(midlet.game.font);
                            midlet.game.dialogBox.setText("故事发生在一个叫月落城的地方，月落城是世界上为数不多的大都市也是正义与和平的代表。几百年后，突然有一天所有人都变的狂暴不安带有攻击性、原来一个上古恶魔来到了月落城，人们受到他的控制而丧失心志、只有意志坚定、没有欲望的人才能摆脱恶魔的控制。", 220, 0);
                            midlet.game.mode = 1;
                            onLeave();
                            midlet.game.menuScene = null;
                            selected = 0;
                        } else if (selected == 5) {
                            //状态切换为音乐
                            state = STATE_MUSIC;
                        } else if (selected == 2) {
                            // 继续游戏
                            midlet.game.spriteSheets = new Actor2[10];
                            // A save loads the first value of readLevels() as the level, switches
                            // to loading in mode 2 and swaps in the second MIDI file. Without a
                            // save it falls back to the story dialog.
                            if (midlet.game.recordStore.hasSave()) {
                                midlet.game.level = midlet.game.recordStore.readLevels()[0];
                                midlet.game.mode = 2;
                                midlet.game.setScene(GameScreen.SCENE_LOADING);
                                midlet.game.soundPlayer.release();
                                midlet.game.soundPlayer.loadMidi("/mid/1.mid", -1);
                            } else {
                                midlet.game.setScene(GameScreen.SCENE_STORY);
                                midlet.game.dialogBox = new TextPanel(midlet.game.font);
                                midlet.game.dialogBox.setText("游戏故事发生在一个叫月落城的地方，月落城是世界上为数不多的大都市，月落城也成为正义和平的代表，就这样过了几百年，突然有一天所有人都不变的狂暴不按具有攻击性。原来一位上古恶魔来到了月落城，受到他的控制而丧失心志。只有心志坚定，没有欲望的人才能摆脱恶魔的控制。", 220, 0);
                                midlet.game.mode = 1;
                            }
                            // Same branch rule as the play menu: a save loads the saved level in
                            // scene 2 with mode 2; without one the story dialog opens in scene 3
                            // with mode 1.
                            selected = 0;
                            onLeave();
                            midlet.game.menuScene = null;
                        } else if (selected == 4) {
                            state = STATE_HELP;
                        } else if (selected == 7) {
                            state = STATE_EXIT_CONFIRM;
                        } else if (selected == 6) {
                            state = STATE_ABOUT;
                        } else if (selected == 3) {
                            // Same as the connect confirmation: GameScreen.stopped is set first,
                            // then the platform request is made; a ConnectionNotFoundException is
                            // only printed.
                            GameScreen.stopped = true;
                            try {
                                midlet.platformRequest("   ");
                            } catch (ConnectionNotFoundException ex) {
                                ex.printStackTrace();
                            }
                        }
                    } else if (screenType == TYPE_PAUSE) {
                        if (selected == OPTION_RESUME) {
                            // Resuming changes only the scene; the menu's own state and selection
                            // stay as they are.
                            midlet.game.setScene(GameScreen.SCENE_PLAY);
                        } else if (selected == OPTION_MUSIC) {
                            // Same toggle as the music option state: playback starts when musicOn
                            // becomes true.
                            GameScreen.musicOn = !GameScreen.musicOn;
                            // The state stays 0, so the music row repaints with the new on or off
                            // label.
                            if (GameScreen.musicOn) {
                                midlet.game.soundPlayer.start();
                            } else {
                                midlet.game.soundPlayer.stop();
                            }
                        } else if (selected == OPTION_HELP) {
                            state = STATE_HELP;
                        } else if (selected == OPTION_MAIN_MENU) {
                            // The main-menu row asks for confirmation (state 9) before tearing the
                            // game down.
                            state = 9;
                        } else if (selected == OPTION_ABOUT) {
                            state = STATE_ABOUT;
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 离开菜单时调用，目前不做任何事
     */
    public void onLeave() {
    }

    /**
     * 绘制选中菜单选项上下闪烁的箭头
     *
     * @param g 画笔
     * @param x 图形的X坐标
     * @param y 图形的Y坐标
     * @param type 箭头显示的类型
     * @param height 上下箭头之间的高度
     */
    public void drawFrame(Graphics g, int x, int y, int type, int height) {
        //类型1为选项显示的箭头
        if (type == 1) {
            // Draws two small blue arrows from 2-pixel-high bars 1, 3 and 5 wide: one pointing up
            // at y and one pointing down at y + height. borderPhase moves them toward each other.
            // For paint's call (y 272, height 36), phase 0 puts the top arrow at 272–277 and the
            // bottom one at 308–313; phase 3 moves them to 275 and 305.
            g.setColor(0x0000FF);
            g.fillRect(x, y + borderPhase, 1, 2);
            g.fillRect(x - 1, y + 2 + borderPhase, 3, 2);
            g.fillRect(x - 2, y + 4 + borderPhase, 5, 2);
            g.fillRect(x - 2, y + height - borderPhase, 5, 2);
            g.fillRect(x - 1, y + height + 2 - borderPhase, 3, 2);
            g.fillRect(x, y + height + 4 - borderPhase, 1, 2);
            // The phase steps 0, 1, 2, 3 and back to 0 once per call, so the arrows bounce at the
            // paint rate. A type other than 1 draws nothing and leaves the phase unchanged.
            borderPhase++;
            if (borderPhase > 3) {
                borderPhase = 0;
            }
        }

    }
}
