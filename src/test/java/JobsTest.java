/*
 * Runs each job a player does, end to end, through the Phone helper: pressing keys, choosing menu
 * entries and sending commands. Each test then checks the current screen, public fields and,
 * through Phone.get, private ones. storedPlays reads record 1 of the "apache" store, where the
 * remaining plays are kept as decimal text. Purchases are checked by capturing the console line
 * printed when the message is sent, then running onSent by hand.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextBox;
import javax.microedition.rms.RecordStore;

import org.junit.After;
import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * One test for each job a player runs, through the MIDlet as MicroEmulator starts it.
 */
public class JobsTest {
    private Phone phone;

    @After
    public void stopGame() throws Exception {
        if (phone != null) {
            phone.stop();
        }
    }

    private static String storedPlays() throws Exception {
        // The store is opened with create set to true, and record 1 is read as text.
        RecordStore store = RecordStore.openRecordStore("apache", true);
        String plays = new String(store.getRecord(1));
        store.closeRecordStore();
        return plays;
    }

    @Test
    public void startShowsTheFlashingSplashThenTheMenu() throws Exception {
        phone = Phone.start();
        final SplashCanvas splash = (SplashCanvas) phone.current();
        // A grey value above its start of 55 shows that the splash timer is running.
        phone.waitUntil(() -> splash.grayColors[0] > 55);
        phone.press(Phone.FIRE);
        assertTrue(phone.current() instanceof MainMenuCanvas);
        assertFalse(splash.flashing);
    }

    @Test
    public void menuMovesWrapsAndTogglesLanguageAndSound() throws Exception {
        phone = Phone.atMenu();
        MainMenuCanvas menu = (MainMenuCanvas) phone.current();
        assertEquals("10", menu.timesLeft);
        // Up from entry 0 wraps to entry 11 with scrollOffset 7, so the menu shows 5 rows (11 - 5
        // + 1). Down wraps back to 0, and five downs reach entry 5 with offset 1.
        phone.press(Phone.UP);
        assertEquals(11, Phone.get(menu, "selectedIndex"));
        assertEquals(7, Phone.get(menu, "scrollOffset"));
        phone.press(Phone.DOWN);
        assertEquals(0, Phone.get(menu, "selectedIndex"));
        assertEquals(0, Phone.get(menu, "scrollOffset"));
        for (int i = 0; i < 5; i++) {
            phone.press(Phone.DOWN);
        }
        assertEquals(1, Phone.get(menu, "scrollOffset"));
        // Entry 7 switches the language, and entry 8 turns the sound on and then off again.
        phone.choose(7);
        assertEquals(1, menu.langId);
        phone.choose(8);
        assertEquals(1, phone.midlet.itemSound);
        phone.choose(8);
        assertEquals(0, phone.midlet.itemSound);
    }

    @Test
    public void newGameCostsOnePlayAndShowsTheLoadingScreen() throws Exception {
        phone = Phone.atMenu();
        // Entry 0 costs one play, taking the count from 10 to 9, and the menu reference is
        // dropped.
        phone.choose(0);
        GameCanvas game = phone.midlet.gameCanvas;
        assertSame(game, phone.current());
        assertEquals("9", storedPlays());
        assertNull(phone.midlet.sunnetCanvas);
    }

    @Test
    public void noGameStartsWithNoPlaysLeft() throws Exception {
        phone = Phone.start();
        // The store is written before the menu exists: record 1 holds "0", so the menu finds no
        // plays left and entry 0 starts nothing.
        RecordStore store = RecordStore.openRecordStore("apache", true);
        store.addRecord("0".getBytes(), 0, 1);
        store.closeRecordStore();
        phone.press(Phone.FIRE);
        phone.choose(0);
        assertTrue(phone.current() instanceof MainMenuCanvas);
        assertNull(phone.midlet.gameCanvas);
        assertEquals("0", storedPlays());
    }

    @Test
    public void playingFliesFiresAndMeetsWaves() throws Exception {
        phone = Phone.atMenu();
        final GameCanvas game = phone.newGame();
        int startX = game.player.posX;
        // The test holds right until the plane has moved over 20 px, then holds fire until a live
        // player shot exists and checks that it flies in direction 0 with x growing. It finally
        // waits for a live enemy in the wave.
        phone.hold(Phone.RIGHT);
        phone.waitUntil(() -> game.player.posX > startX + 20);
        phone.release(Phone.RIGHT);
        phone.hold(Phone.FIRE);
        phone.waitUntil(() -> playerShot(game) != null);
        final Bullet shot = playerShot(game);
        assertEquals(0, shot.direction);
        final int shotX = shot.x;
        phone.waitUntil(() -> shot.x > shotX);
        phone.release(Phone.FIRE);
        phone.waitUntil(() -> liveEnemies(game) > 0);
        assertEquals(30, game.hudIcon.getWidth());
    }

    @Test
    public void smallScreensUseTheSmallSprites() throws Exception {
        // On a 128 x 160 screen the HUD icon is 20 px wide, against 30 px on the default screen.
        phone = Phone.atMenu("--resizableDevice", "128", "160");
        GameCanvas game = phone.newGame();
        assertEquals(128, game.screenWidth);
        assertEquals(20, game.hudIcon.getWidth());
    }

    private static Bullet playerShot(GameCanvas game) {
        for (int i = 0; i < game.bullets.length; i++) {
            Bullet b = game.bullets[i];
            // A player shot is recognised as a live bullet with mode 1 and type 0.
            if (b != null && !b.dead && b.mode == 1 && b.type == 0) {
                return b;
            }
        }
        return null;
    }

    private static int liveEnemies(GameCanvas game) {
        int n = 0;
        for (int i = 0; i < game.enemies.length; i++) {
            n += game.enemies[i] != null && !game.enemies[i].dead ? 1 : 0;
        }
        return n;
    }

    @Test
    public void pauseBackResumesAndExitReturnsToTheMenu() throws Exception {
        phone = Phone.atMenu();
        final GameCanvas game = phone.newGame();
        phone.press(Phone.SOFT_RIGHT);
        assertEquals(true, Phone.get(game, "paused"));
        // Fire on the pause screen resumes the game. The second item on that screen returns to the
        // menu and stops the loop.
        phone.press(Phone.FIRE);
        assertEquals(false, Phone.get(game, "paused"));
        phone.press(Phone.SOFT_RIGHT);
        phone.press(Phone.DOWN);
        phone.press(Phone.FIRE);
        assertTrue(phone.current() instanceof MainMenuCanvas);
        assertEquals(false, Phone.get(game, "running"));
    }

    @Test
    public void continueGoesOnWithTheBoughtLivesForAPlay() throws Exception {
        phone = Phone.atMenu();
        final GameCanvas game = phone.newGame();
        phone.press(Phone.SOFT_RIGHT);
        phone.press(Phone.DOWN);
        phone.press(Phone.FIRE);
        // Entry 2 buys lives, and running onSent grants them. Entry 1 then continues the same game
        // with 31 lives, and that second play takes the count from 9 to 8.
        phone.choose(2);
        phone.midlet.purchase.onSent.run();
        phone.choose(1);
        assertSame(game, phone.current());
        assertEquals(31, game.lives);
        assertEquals("8", storedPlays());
        assertEquals(true, Phone.get(game, "running"));
    }

    @Test
    public void gameOverEntersTheScoreInRankOrder() throws Exception {
        phone = Phone.atMenu();
        phone.midlet.scoreStore.insertScore("Bob 200");
        phone.midlet.scoreStore.insertScore("Cy 50");
        final GameCanvas game = phone.newGame();
        // Putting the plane on groundY makes the loop end the game. The test waits for the name
        // box, where saveScore has already dropped gameCanvas.
        game.score = 120;
        game.player.posY = game.groundY;
        phone.waitUntil(() -> phone.current() instanceof TextBox);
        assertEquals(0, game.lives);
        assertNull(phone.midlet.gameCanvas);
        ((TextBox) phone.current()).setString("Ann Le");
        phone.command("OK");
        phone.waitUntil(() -> phone.current() instanceof HighScoreCanvas);
        // The new entry lands between the two stored scores, at rank 2. It is checked by prefix.
        assertEquals("Bob 200", phone.midlet.scoreStore.getRecord(1));
        assertTrue(phone.midlet.scoreStore.getRecord(2).startsWith("Ann Le 12"));
        assertEquals("Cy 50", phone.midlet.scoreStore.getRecord(3));
    }

    @Test
    public void highScoreShowsTheTableAndSoftKeyReturns() throws Exception {
        phone = Phone.atMenu();
        phone.choose(10);
        assertTrue(phone.current() instanceof HighScoreCanvas);
        phone.press(Phone.SOFT_LEFT);
        assertTrue(phone.current() instanceof MainMenuCanvas);
    }

    @Test
    public void helpShowsTheTextInTheChosenLanguage() throws Exception {
        phone = Phone.atMenu();
        // Entry 9 opens the help. Both the text and the back command follow the language, which
        // entry 7 switches.
        phone.choose(9);
        StringItem text = (StringItem) Phone.get(phone.current(), "helpText");
        assertTrue(text.getText().startsWith("Press UP DOWN"));
        phone.command("Back");
        phone.waitUntil(() -> phone.current() instanceof MainMenuCanvas);
        phone.choose(7);
        phone.choose(9);
        text = (StringItem) Phone.get(phone.current(), "helpText");
        assertTrue(text.getText().startsWith("S\u1EED d\u1EE5ng"));
        phone.command("Tr\u1EDF v\u1EC1");
        phone.waitUntil(() -> phone.current() instanceof MainMenuCanvas);
    }

    @Test
    public void addLivesIsGrantedOnlyOnceTheMessageIsSent() throws Exception {
        phone = Phone.atMenu();
        final MainMenuCanvas menu = (MainMenuCanvas) phone.current();
        // Entry 2 sends the lives message, but bonusLives stays 0 until onSent runs, which adds
        // 30.
        assertTrue(Phone.console(() -> { phone.choose(2); return null; }).contains("fullSMS: AP1 LIVES30"));
        assertEquals(0, menu.bonusLives);
        phone.midlet.purchase.onSent.run();
        assertEquals(30, menu.bonusLives);
    }

    @Test
    public void addTimesIsGrantedOnlyOnceTheMessageIsSent() throws Exception {
        phone = Phone.atMenu();
        final MainMenuCanvas menu = (MainMenuCanvas) phone.current();
        // Entry 3 sends the plays message. The count stays "10" until onSent runs, then becomes
        // "160" both in the menu and in the store.
        assertTrue(Phone.console(() -> { phone.choose(3); return null; }).contains("fullSMS: AP1 TIMES150"));
        assertEquals("10", menu.timesLeft);
        assertEquals("10", storedPlays());
        phone.midlet.purchase.onSent.run();
        assertEquals("160", menu.timesLeft);
        assertEquals("160", storedPlays());
    }

    @Test
    public void listsSendTheChosenEntryAndSoftKeyReturns() throws Exception {
        phone = Phone.atMenu();
        MainMenuCanvas menu = (MainMenuCanvas) phone.current();
        // Each pair gives a menu entry and the message expected after one press of Down, which
        // selects the list's second entry.
        String[][] lists = {{"4", "BM6 Pikachu"}, {"5", "TH1 Love"}, {"6", "HT1 nhacdoc1"}};
        for (int i = 0; i < lists.length; i++) {
            phone.choose(Integer.parseInt(lists[i][0]));
            assertTrue(phone.current() instanceof ListMenuCanvas);
            phone.press(Phone.DOWN);
            assertTrue(Phone.console(() -> { phone.press(Phone.FIRE); return null; }).contains("fullSMS: " + lists[i][1]));
            phone.press(Phone.SOFT_LEFT);
            assertSame(menu, phone.current());
        }
    }

    @Test
    public void exitEndsTheMidlet() throws Exception {
        phone = Phone.atMenu();
        // Entry 11 ends the MIDlet, so the emulator no longer reports it as the current one.
        phone.choose(11);
        assertNotSame(phone.midlet, MIDletBridge.getCurrentMIDlet());
    }
}
