import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.game.Sprite;

import org.junit.After;
import org.junit.Test;

/**
 * Level change and the win: the boss is reached as run() reaches it (spawnTotal at
 * spawnThreshold), and it dies from a player shot.
 */
public class LevelTest {
    private Phone phone;

    @After
    public void stopGame() throws Exception {
        if (phone != null) {
            phone.stop();
        }
    }

    /** New Game, switched to level during its loading screen, with the waves already spent. */
    private GameCanvas gameAtBoss(int level) throws Exception {
        phone = Phone.atMenu();
        phone.choose(0);
        phone.waitUntil(() -> phone.midlet.gameCanvas != null);
        final GameCanvas game = phone.midlet.gameCanvas;
        if (level > 0) {
            Method load = GameCanvas.class.getDeclaredMethod("loadLevel", int.class);
            load.setAccessible(true);
            load.invoke(game, level);
        }
        Phone.set(game, "spawnTotal", Phone.get(game, "spawnThreshold"));
        // Keeps the boss's shots from ending the game; touching the boss still kills.
        game.invulnerableTimer = 100000;
        phone.waitUntil(() -> !(Boolean) Phone.get(game, "loading"));
        return game;
    }

    /** Brings the boss down to 1 health and holds fire with the player in line with it. */
    private void shootBoss(final GameCanvas game) throws Exception {
        phone.waitUntil(() -> game.bosses[game.levelIndex] != null);
        final Actor boss = game.bosses[game.levelIndex];
        boss.health = 1;
        phone.hold(Phone.FIRE);
        phone.waitUntil(() -> {
            Sprite s = boss.sprite;
            Actor player = game.player;
            Sprite p = player.sprite;
            if (!game.levelCleared && s != null && p != null) {
                int ph = p.getHeight();
                int y = boss.posY + s.getHeight() / 2 - ph / 2;
                player.posX = 0;
                player.posY = Math.max(0, Math.min(y, game.groundY - 6 - ph));
            }
            return game.levelCleared;
        });
        phone.release(Phone.FIRE);
    }

    @Test
    public void clearingALevelFliesOffAddsTheBonusAndLoadsTheNext() throws Exception {
        final GameCanvas game = gameAtBoss(0);
        Actor pilot = game.player;
        int score = game.score;
        shootBoss(game);
        phone.waitUntil(() -> game.levelIndex == 1);
        assertTrue(pilot.posX >= game.screenWidth);
        assertEquals(score + 50, game.score);
        assertTrue((Boolean) Phone.get(game, "loading"));
        phone.waitUntil(() -> !(Boolean) Phone.get(game, "loading"));
        phone.waitUntil(() -> (Integer) Phone.get(game, "spawnTotal") > 0);
        assertNull(game.bosses[1]);
        assertFalse(game.levelCleared);
    }

    @Test
    public void clearingTheLastLevelEndsTheGameAsAWinAndAsksTheName() throws Exception {
        final GameCanvas game = gameAtBoss(4);
        int score = game.score;
        shootBoss(game);
        phone.waitUntil(() -> (Boolean) Phone.get(game, "gameOver"));
        // While the end screen is held, a repaint still draws it (its text is the only yellow;
        // the loading screen has none), and levelCleared still makes it read as a win.
        Image screen = Image.createImage(game.getWidth(), game.getHeight());
        game.paint(screen.getGraphics());
        int[] rgb = new int[game.getWidth() * game.getHeight()];
        screen.getRGB(rgb, 0, game.getWidth(), 0, 0, game.getWidth(), game.getHeight());
        boolean yellow = false;
        for (int i = 0; i < rgb.length; i++) {
            yellow |= (rgb[i] & 0xffffff) == 0xffff00;
        }
        assertTrue(yellow);
        assertTrue(game.levelCleared);
        phone.waitUntil(() -> phone.current() instanceof TextBox);
        assertEquals(5, game.levelIndex);
        assertEquals(1, game.lives);
        assertEquals(score + 250, game.score);
        assertEquals(game.score, phone.midlet.playerScore);
        assertNull(phone.midlet.gameCanvas);
    }
}
