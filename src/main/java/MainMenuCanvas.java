/*
 * Draws and runs the start menu. It shows a remaining-plays counter at the top, an animated
 * gradient frame, and a five-row window onto twelve labels in English or Vietnamese. The play
 * count is a decimal string kept in record 1 of a record store; the constructor reads it or seeds
 * it, and starting or continuing a game decrements it and writes it back. A MainMenuTickTask
 * scheduled every 100 ms advances tickX and tickY, which move marker segments around the frame.
 * Key codes are turned into actions by KeyMapper; these move the selection or run the chosen item,
 * which hands off to the midlet or opens a ListMenuCanvas.
 */
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class MainMenuCanvas extends Canvas
{

    private Timer timer;
    private TimerTask timerTask;
    /**
     * While false, paint draws nothing and activateItem ignores input. New Game clears it and
     * action -201 sets it again.
     */
    private boolean menuActive = true;
    /**
     * Index of the highlighted label; keyPressed keeps it between scrollOffset and scrollOffset +
     * 4 so it stays in the visible window.
     */
    private int selectedIndex = 0;
    /**
     * 0 selects the English labels and 1 the Vietnamese ones. It is copied to midlet.langID before
     * the menu hands off to the midlet.
     */
    public int langId = 0;
    /**
     * First of the five visible rows, from 0 up to currentItems.length - 5, which is 7 for twelve
     * labels.
     */
    private int scrollOffset = 0;
    /**
     * Animation counters cycled from 0 to 10 by MainMenuTickTask; they are package-visible so the
     * task can update them.
     */
    int tickX = 0, tickY = 0;
    /**
     * Assigned in drawMenu and by the language toggle; keyPressed reads its length to wrap and
     * scroll.
     */
    private String currentItems[];
    private String viItems[] =
    {
        "V\341n m\u1EDBi", "Ti\u1EBFp t\u1EE5c", "Th\u00EAm 30 M\u1EA1ng", "Th\u00EAm 150 l\u01B0\u1EE3t ch\u01A1i", "T\u1EA3i Game kh\u00E1c", "T\u1EA3i Theme", "Nh\u1EA1c chu\u00F4ng", "English", "B\u1EADt \u00E2m thanh", "H\u01B0\u1EDBng d\u1EABn", "\u0110i\u1EC3m cao", "Tho\341t"
    };
    private String enItems[] =
    {
        "New Game", "Continue", "Add 30 Lives", "Add 150 times", "Other Game", "Download Theme", "Ringtone", "Ti\u1EBFng Vi\u1EC7t", "Sound On", "Help", "Hight Score", "Exit"
    };
    /**
     * Each name array is passed to ListMenuCanvas together with the code array that follows it.
     */
    private String gameNames[] =
    {
        "1. Audition", "2. Pikachu", "3. Kim C\u01B0\u01A1ng", "4. Contra", "5. Fifa", "6. Mario", "7. Pacman", "8. D\u00F2 m\u00ECn", "9. C\u1EDD vua", "10. C\u1EDD t\u01B0\u1EDBng", "12. Harry", "13. X\u1EBFp h\u00ECnh", "14. X\u1EBFp b\u00E0i", "15. Sudoku", "16. \u0110\u00E0o v\u00E0ng", "17. Line 98", "18. Kh\u00F4ng chi\u1EBFn", "19. G\u1EA5u tr\u00FAc", "20. N\u00F4ng tr\u1EA1i", "21. Tr\u1ED3ng hoa", "22. Nu\u00F4i th\u00FA", "23. Gi\u1EA3i c\u1EE9u", "24. Ninja", "25. T\u1EA9u tho\u00E1t", "26. Doremon", "27. Gunbound", "28. Hugo", "29. Boom", "30. RobinHood", "31. Khi con", "32. Alibaba", "33. C\u01B0\u1EDBp bi\u1EC3n", "34. X\u00E2y th\u00E0nh", "35. Tank", "36. B\u1EAFn tr\u00E1i c\u00E2y", "37. Titanic", "38. C\u1EDD v\u00E2y", "39. C\u00E1 ng\u1EF1a", "40. Ph\u00F2ng th\u1EE7", "41. C\u01B0a bom", "42. X\u1EBFp thu\u1ED1c", "43. Boxing", "44. Bi s\u1EAFt", "45. UFO", "46. H\u1EE9ng tr\u1EE9ng", "47. Seven Seas", "48. Tom And Jerry", "49. S\u1EAFc m\u00E0u", "50. Pacman"
    };
    private String gameCodes[] =
    {
        "Audition", "Pikachu", "KimCuong", "Contra", "Fifa", "Mario", "Pacman", "Domin", "Covua", "Cotuong", "Harry", "Xephinh", "Xepbai", "Sudoku", "Daovang", "Line9", "Khongchien", "Gautruc", "Nongtrai", "Tronghoa", "Nuoithu", "Giaicuu", "Ninja", "Tauthoat", "Doremon", "Gunbound", "Hugo", "Boom", "Robinhood", "Khicon", "Alibaba", "Cuopbien", "Xaythanh", "Tank", "bantraicay", "Titanic", "Covay", "Cangua", "phongthu", "cuabom", "Xepthuoc", "Boxing", "Bisat", "UFO", "SaveEgg", "7Seas", "TomJerry", "Sacmau", "Pacman"
    };
    private String themeNames[] =
    {
        "1. Cute", "2. Love", "e. Sexy", "4. Sport", "5. Film", "6. Thi\u00EAn Nhi\u00EAn", "7. T\u1EBFt Ng\u00E0y l\u1EC5", "8. Ng\u01B0\u1EDDi \u0111\u1EB9p", "9. Phim ho\u1EA1t h\u00ECnh", "10. V\u0169 kh\u00ED", "11. Bigbang", "12. YouAreHandSome", "13. BOF", "14. Logo", "15. Kinh d\u1ECB", "16. Game", "17. C\u1ECF 4 l\u00E1", "18. MU", "19. Chelsea", "20. Barca", "21. Baby", "22. Bikini", "23. Super Junior", "24. Doremon", "25. Pink"
    };
    private String themeCodes[] =
    {
        "Cute", "Love", "Sexy", "Sport", "Film", "Nature", "TET", "Woman", "Cartoon", "Weapon", "Bigbang", "YouAreHandSome", "BOF", "Logo", "Kinhdi", "Game", "Co4la", "MU", "Chelsea", "Barca", "Baby", "Bikini", "suju", "Doremon", "Pink"
    };
    private String musicNames[] =
    {
        "1. Nh\u1EA1c ch\u1EBF 5", "2. Nh\u1EA1c ch\u1EBF 1", "3. Nh\u1EA1c ch\u1EBF 2 ", "4. Nh\u1EA1c ch\u1EBF 3", "5. Nh\u1EA1c ch\u1EBF 4", "6. Top 1", "7. Top 2", "8. Top 3", "9. Top 4", "10. Top 5", "11. Qu\u1EA3ng c\u00E1o 1", "12. Qu\u1EA3ng c\u00E1o 2", "13. Qu\u1EA3ng c\u00E1o 3", "14. Qu\u1EA3ng c\u00E1o 4", "15. Qu\u1EA3ng c\u00E1o 5"
    };
    private String musicCodes[] =
    {
        "nhacdoc5", "nhacdoc1", "nhacdoc2", "nhacdoc3", "Nhacdoc4", "top1", "top2", "top3", "top4", "top5", "quangcao1", "quangcao2", "quangcao3", "quangcao4", "quangcao5"
    };
    // used for layout metrics (line heights)
    private Font layoutFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    /**
     * Draws the labels, while row spacing and the frame size come from the larger layoutFont.
     */
    private Font menuFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
    public Apache midlet;
    /**
     * Holds 0 or 1 and is flipped by item 8, which mirrors it into midlet.itemSound; while it is
     * 1, row 8 shows the Sound Off label.
     */
    public int soundOn;
    /**
     * Added to gameCanvas.lives when Continue starts a game.
     */
    public int bonusLives = 0;
    private RecordStore recordStore;
    /**
     * Remaining plays as a decimal string; the same bytes are stored in record 1.
     */
    public String timesLeft;
    /**
     * 1 makes drawGradientBar step across the width with vertical lines, and 0 makes it step down
     * the height with horizontal lines. It is static because drawGradientBar is static, so
     * drawMenu sets it before each group of bars.
     */
    private static int gradientMode = 1;

    public MainMenuCanvas(Apache midlet)
    {
        try
        {
            setFullScreenMode(true);
            this.midlet = midlet;
            langId = midlet.langID;
            soundOn = midlet.itemSound;
            // The store is created if it is missing. An empty store gets a first record holding 10
            // plays, and the record store numbers that record 1, which later reads and writes use.
            recordStore = RecordStore.openRecordStore("apache", true);
            // Five bytes hold the count, so at most five digits are read back.
            byte buffer[] = new byte[5];
            if (recordStore.getNumRecords() == 0)
            {
                timesLeft = "10";
                byte data[] = timesLeft.getBytes();
                recordStore.addRecord(data, 0, data.length);
            } else
            {
                int length = recordStore.getRecord(1, buffer, 0);
                timesLeft = new String(buffer, 0, length);
            }
            // The store is closed after each access, and activateItem reopens it for every write.
            recordStore.closeRecordStore();
            // The timer starts only after the record store work succeeds; if a
            // RecordStoreException occurs, no tick task runs and the frame markers stay still.
            timer = new Timer();
            timerTask = new MainMenuTickTask(this);
            // The first tick runs at once, then one every 100 ms.
            timer.schedule(timerTask, 0L, 100L);
        }
        catch (RecordStoreException e)
        {
            e.printStackTrace();
        }
    }

    protected final void paint(Graphics g)
    {
        if (menuActive)
        {
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, getWidth(), getHeight());
            g.setColor(0x00ffffff);
            if (langId == 0)
            {
                g.drawString("You have " + timesLeft + " times to play", getWidth() / 2, 0, Graphics.HCENTER | Graphics.TOP);
            } else
            {
                g.drawString("B\u1EA1n c\u00F3 " + timesLeft + " l\u01B0\u1EE3t ch\u01A1i", getWidth() / 2, 0, Graphics.HCENTER | Graphics.TOP);
            }
            // The start y centers five rows of layoutFont height: a 208-pixel screen with a
            // 16-pixel font gives (208 - 80) / 2 = 64.
            drawMenu(g, getWidth() / 2, (getHeight() - layoutFont.getHeight() * 5) / 2);
        }
        Runtime.getRuntime().gc();
    }

    private void drawMenu(Graphics g, int x, int y)
    {
        gradientMode = 1;
        int red = makeColor(0, 255, 0, 0);
        int white = makeColor(0, 255, 255, 255);
        int yellow = makeColor(0, 255, 255, 0);
        // The top and bottom edges are each two 2-pixel bars from W/8 to 7W/8, fading from red at
        // the corners to white in the middle. With W = 176 the left half starts at 22 and is 67
        // wide, and the right half starts at 88.
        drawGradientBar(g, red, white, getWidth() / 8, (getHeight() - 7 * layoutFont.getHeight()) / 2, (getWidth() * 3) / 8 + 1, 2, 0);
        drawGradientBar(g, white, red, (getWidth() * 4) / 8, (getHeight() - 7 * layoutFont.getHeight()) / 2, (getWidth() * 3) / 8 + 1, 2, 0);
        drawGradientBar(g, red, white, getWidth() / 8, (getHeight() + 7 * layoutFont.getHeight()) / 2, (getWidth() * 3) / 8 + 1, 2, 0);
        drawGradientBar(g, white, red, (getWidth() * 4) / 8, (getHeight() + 7 * layoutFont.getHeight()) / 2, (getWidth() * 3) / 8 + 2, 2, 0);
        // Yellow 8-pixel markers slide along these edges as tickX runs from 0 to 10. On the top
        // edge x = W/8 + tickX * W/16, so with W = 176 the marker moves from 22 to 132; the bottom
        // marker mirrors it from the right.
        drawGradientBar(g, yellow, white, getWidth() / 8 + tickX * getWidth() / 16, (getHeight() - 7 * layoutFont.getHeight()) / 2, 8, 2, 0);
        drawGradientBar(g, yellow, white, (getWidth() * 7) / 8 - tickX * getWidth() / 16 - 8, (getHeight() + 7 * layoutFont.getHeight()) / 2, 8, 2, 0);
        gradientMode = 0;
        // Each side is two bars, one from the top edge to the middle and one from the middle down,
        // each 7 * fh / 2 + 1 tall.
        drawGradientBar(g, red, white, getWidth() / 8, (getHeight() - 7 * layoutFont.getHeight()) / 2, 2, 7 * layoutFont.getHeight() / 2 + 1, 0);
        drawGradientBar(g, white, red, getWidth() / 8, getHeight() / 2, 2, 7 * layoutFont.getHeight() / 2 + 1, 0);
        drawGradientBar(g, red, white, (getWidth() * 7) / 8, (getHeight() - 7 * layoutFont.getHeight()) / 2, 2, 7 * layoutFont.getHeight() / 2 + 1, 0);
        drawGradientBar(g, white, red, (getWidth() * 7) / 8, getHeight() / 2, 2, 7 * layoutFont.getHeight() / 2 + 1, 0);
        // The side markers move with tickY in opposite directions: the left one starts near the
        // bottom edge and climbs fh/2 per tick, and the right one starts at the top edge and drops
        // fh/2 per tick.
        drawGradientBar(g, yellow, white, getWidth() / 8, (getHeight() - 12 + (7 - tickY) * layoutFont.getHeight()) / 2, 2, 6, 0);
        drawGradientBar(g, yellow, white, (getWidth() * 7) / 8, (getHeight() + (tickY - 7) * layoutFont.getHeight()) / 2, 2, 6, 0);
        if (langId == 0)
        {
            currentItems = enItems;
        } else
        {
            currentItems = viItems;
        }
        g.setFont(menuFont);
        // Only five labels are drawn, starting at scrollOffset. The spacing fh * 57 / 56 equals fh
        // for any font shorter than 56 pixels, since 16 * 57 / 56 = 16.
        for (int k = scrollOffset; k < scrollOffset + 5; k++)
        {
            if (selectedIndex == k)
            {
                g.setColor(0xff0000);
            } else
            {
                g.setColor(0xffffff);
            }
            // While sound is on, row 8 is relabeled Sound Off, or its Vietnamese form, so the
            // label names what the item will do next.
            if (k == 8 && soundOn == 1)
            {
                if (langId == 0)
                {
                    g.drawString("Sound Off", x - menuFont.stringWidth(currentItems[k]) / 2, y + (k - scrollOffset) * ((layoutFont.getHeight() * 57) / 56), 0);
                } else
                {
                    g.drawString("T\u1EAFt \u00E2m thanh", x - menuFont.stringWidth(currentItems[k]) / 2, y + (k - scrollOffset) * ((layoutFont.getHeight() * 57) / 56), 0);
                }
            } else
            {
                g.drawString(currentItems[k], x - menuFont.stringWidth(currentItems[k]) / 2, y + (k - scrollOffset) * ((layoutFont.getHeight() * 57) / 56), 0);
            }
        }

    }

    private static void drawGradientBar(Graphics g, int fromColor, int toColor, int x, int y, int width, int height, int theta)
    {
        int length = 0 == gradientMode ? height : width;
        for (int progress = 0; progress < length; progress++)
        {
            int rgbLerped = 0;
            int rProgress = length * (length - 1 - progress) / (length - 1);
            rgbLerped |= ((fromColor >> 16 & 0xff) * rProgress
                         + (toColor >> 16 & 0xff)
                         * (length - rProgress))
                         / length << 16;
            rgbLerped |= ((fromColor >> 8 & 0xff) * rProgress
                         + (toColor >> 8 & 0xff)
                         * (length - rProgress))
                         / length << 8;
            rgbLerped |= ((fromColor & 0xff) * rProgress + (toColor & 0xff) * (length - rProgress)) / length;
            g.setColor(rgbLerped);
            if (0 == gradientMode)
            {
                g.drawLine(x, y + progress, (x + width) - 1, y + progress);
            } else
            {
                g.drawLine(x + progress, y, x + progress, (y + height) - 1);
            }
        }
    }

    // the red channel is always full, only green and blue vary
    private static int makeColor(int alpha, int red, int green, int blue)
    {
        return 0 | 255 << 16 | green << 8 | blue;
    }

    protected final void keyPressed(int keyCode)
    {
        System.out.println(keyCode);
        // KeyMapper turns the device key code into an action code; actions not listed below return
        // without repainting.
        int action = KeyMapper.getInstance().mapKey(keyCode);
        System.out.println(action);
        System.out.println(-201);
        System.out.println("cai gi the ");
        switch (action)
        {
            default:
                return;

            // Action 221 moves up one row and scrolls when the selection is at the top of the
            // window. From row 0 it wraps to the last label and shows the final five, rows 7 to 11
            // of twelve.
            case 221:
                if (selectedIndex > 0)
                {
                    if (scrollOffset == selectedIndex)
                    {
                        scrollOffset--;
                    }
                    selectedIndex--;
                } else
                {
                    selectedIndex = currentItems.length - 1;
                    scrollOffset = currentItems.length - 5;
                }
                repaint();
                return;

            // Action 222 moves down and scrolls when the selection is on the fifth visible row,
            // scrollOffset + 4. Past the last label it wraps to row 0 and resets the window.
            case 222:
                if (selectedIndex < currentItems.length - 1)
                {
                    if (selectedIndex == scrollOffset + 4)
                    {
                        scrollOffset++;
                    }
                    selectedIndex++;
                } else
                {
                    selectedIndex = 0;
                    scrollOffset = 0;
                }
                repaint();
                return;

            case 223:
                repaint();
                return;

            case 224:
                repaint();
                return;

            // Action -201 makes the menu active again after New Game cleared menuActive.
            case -201: 
                System.out.println("nut");
                menuActive = true;
                repaint();
                return;

            case -202: 
                repaint();
                return;

            // Actions -203 and 225 both run the selected item; exceptions are printed and the menu
            // is repainted afterwards.
            case -203: 
                try
                {
                    activateItem();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;

            case 225:
                try
                {
                    activateItem();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;
        }
        repaint();
    }

    private void activateItem() throws java.io.IOException
    {
        // The cases follow the row order of the label arrays.
        if (menuActive)
        {
            switch (selectedIndex)
            {

                case 0:
                    // New Game spends one play only when at least one remains: "10" becomes "9"
                    // and is written back to record 1 before the game starts. With zero plays the
                    // item does nothing, and a failed write is only printed, so the game still
                    // starts.
                    if (Integer.parseInt(timesLeft) > 0)
                    {
                        timesLeft = Integer.toString(Integer.parseInt(timesLeft) - 1);
                        try
                        {
                            recordStore = RecordStore.openRecordStore("apache", true);
                            byte data[] = timesLeft.getBytes();
                            recordStore.setRecord(1, data, 0, data.length);
                            recordStore.closeRecordStore();
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        // The language is copied to the midlet before each hand-off so the next
                        // screen can read it.
                        midlet.langID = langId;
                        midlet.newGame();
                        menuActive = false;
                    }
                    break;

                case 1:
                    // Continue also spends a play. It reuses the existing gameCanvas or creates
                    // one, adds bonusLives to its lives, starts it and shows it; unlike New Game
                    // it leaves menuActive set.
                    if (Integer.parseInt(timesLeft) > 0)
                    {
                        timesLeft = Integer.toString(Integer.parseInt(timesLeft) - 1);
                        try
                        {
                            recordStore = RecordStore.openRecordStore("apache", true);
                            byte data[] = timesLeft.getBytes();
                            recordStore.setRecord(1, data, 0, data.length);
                            recordStore.closeRecordStore();
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        midlet.langID = langId;
                        if (midlet.gameCanvas == null)
                        {
                            midlet.gameCanvas = new GameCanvas(midlet);
                        }
                        midlet.gameCanvas.lives = midlet.gameCanvas.lives + bonusLives;
                        midlet.gameCanvas.startGame();
                        midlet.display.setCurrent(midlet.gameCanvas);
                    }
                    break;

                case 2:
                    midlet.buyLives();
                    break;

                case 3:
                    midlet.buyTimes();
                    break;

                case 4:
                    // Each list screen receives a label array, the matching code array and this
                    // canvas.
                    Display.getDisplay(midlet).setCurrent(new ListMenuCanvas("BM6", "8733", gameNames, gameCodes, this, midlet));
                    break;

                case 5:
                    Display.getDisplay(midlet).setCurrent(new ListMenuCanvas("TH1", "8733", themeNames, themeCodes, this, midlet));
                    break;

                case 6:
                    Display.getDisplay(midlet).setCurrent(new ListMenuCanvas("HT1", "8733", musicNames, musicCodes, this, midlet));
                    break;

                case 7:
                    // The label arrays are swapped at once so the next paint, including the
                    // counter line, uses the new language.
                    if (langId == 1)
                    {
                        langId = 0;
                        currentItems = enItems;
                    } else
                    {
                        langId = 1;
                        currentItems = viItems;
                    }
                    break;

                case 8:
                    // 1 - soundOn flips the value between 0 and 1.
                    soundOn = 1 - soundOn;
                    midlet.itemSound = soundOn;
                    break;

                case 9:
                    midlet.langID = langId;
                    midlet.Help();
                    break;

                case 10:
                    midlet.langID = langId;
                    midlet.Highscore();
                    break;

                case 11:
                    midlet.langID = langId;
                    midlet.exitMidlet();
                    break;
            }
        }
    }
}
