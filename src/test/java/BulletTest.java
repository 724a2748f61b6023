/*
 * Checks Bullet.advance one step at a time. Each test starts a game through the Phone helper and
 * pauses it with the right soft key, then builds bullets from the game's own sprites and calls
 * advance directly. Positions and directions are then checked after each step.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.game.Sprite;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Bullet.advance() on a paused game (176 x 220: missiles fall 4 px a step and fly 12 after the
 * turn, bouncing shots move 4).
 */
public class BulletTest {
    private Phone phone;
    private GameCanvas game;

    @Before
    public void pausedGame() throws Exception {
        phone = Phone.atMenu();
        game = phone.newGame();
        phone.press(Phone.SOFT_RIGHT);
        // The paused field is private, so Phone.get reads it reflectively. The wait ends once the
        // key has taken effect.
        phone.waitUntil(() -> (Boolean) Phone.get(game, "paused"));
    }

    @After
    public void stopGame() throws Exception {
        phone.stop();
    }

    private Bullet bullet(Sprite sprite, int type, int mode, int direction, int y) {
        // Each bullet gets its own copy of the sprite. x starts at 100, so the sideways moves can
        // be checked as 100 plus a known amount.
        Bullet b = new Bullet(new Sprite(sprite), type, 0, 3);
        b.bind(phone.midlet);
        b.mode = mode;
        b.direction = direction;
        b.x = 100;
        b.y = y;
        return b;
    }

    @Test
    public void heavyMissileFallsToItsTargetThenTurnsOnce() throws Exception {
        Sprite missile = (Sprite) Phone.get(game, "royalMissileSprite");
        // Each row gives the mode, the direction expected after the turn and the change in x. From
        // y 0, the first step falls to 4 and keeps direction 2. The second reaches targetY 8, sets
        // the new direction and phase 1. The third keeps y at 8 and moves x by 12.
        int[][] modeTurnDx = {{1, 0, 12}, {2, 4, -12}};
        for (int[] c : modeTurnDx) {
            Bullet b = bullet(missile, 2, c[0], 2, 0);
            b.targetY = 8;
            b.advance();
            assertEquals(4, b.y);
            assertEquals(2, b.direction);
            b.advance();
            assertEquals(c[1], b.direction);
            assertEquals(1, b.phase);
            b.advance();
            assertEquals(8, b.y);
            assertEquals(100 + c[2], b.x);
        }
        // Phase 1 means turned already: a missile launched in phase 1 keeps falling past targetY.
        Bullet b = bullet(missile, 2, 2, 2, 0);
        // Phase 1 skips the turn, so y goes from 4 to 8 with direction still 2.
        b.phase = 1;
        b.advance();
        assertEquals(2, b.direction);
        assertEquals(8, b.y);
    }

    @Test
    public void bouncingShotFlipsBetweenDownLeftAndUpLeftAtItsMargins() throws Exception {
        int h = game.flyerSprite.getHeight();
        // Each row gives the mode and the lowest y for that mode: groundY - 2h for modes 4 and 6,
        // and playAreaHeight - h for mode 2.
        int[][] modeBottom = {{4, game.groundY - 2 * h}, {6, game.groundY - 2 * h}, {2, game.playAreaHeight - h}};
        for (int[] c : modeBottom) {
            // Starting 8 px above the bottom, two steps of 4 reach it and flip direction 3 to 5.
            // From y 8, two steps reach 0 and flip it back to 3.
            Bullet b = bullet(game.flyerSprite, 6, c[0], 3, c[1] - 8);
            b.advance();
            assertEquals(3, b.direction);
            b.advance();
            assertEquals(c[1], b.y);
            assertEquals(5, b.direction);
            b.y = 8;
            b.advance();
            assertEquals(5, b.direction);
            b.advance();
            assertEquals(0, b.y);
            assertEquals(3, b.direction);
            // Direction 4 is also turned into 3 by a single step.
            b.direction = 4;
            b.advance();
            assertEquals(3, b.direction);
        }
    }
}
