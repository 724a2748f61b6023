/*
 * Checks CollisionHandler rules one frame at a time. The @Before method starts a game, pauses it,
 * stops its loop thread and clears every enemy, shot and item array along with the current level's
 * boss. It also resets timers and firing flags, sets 3 lives and 12 health, and puts the player at
 * (10, 20). Each test then places units with unit, shots with shot and items with spawn, calls
 * resolve once, and checks types, health, score and sprites. The type values checked are 15 for
 * dead, 14 for the pickup look and 13 for flashing.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.game.Sprite;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * CollisionHandler's rules, one frame at a time: a game is started, paused and its loop stopped,
 * the field is cleared, actors, shots and items are placed by hand, and resolveCollisions is
 * called directly.
 */
public class CollisionHandlerTest {
    private Phone phone;
    private GameCanvas game;

    @Before
    public void quietField() throws Exception {
        phone = Phone.atMenu();
        game = phone.newGame();
        phone.press(Phone.SOFT_RIGHT);
        assertEquals(true, Phone.get(game, "paused"));
        // Paused, the loop skips all logic but still repaints, and painting touches the layers
        // this test changes, so the loop is ended too.
        Thread loop = (Thread) Phone.get(game, "gameThread");
        phone.stop();
        if (loop != null) {
            loop.join(5000);
        }
        Arrays.fill(game.enemies, null);
        Arrays.fill(game.sideEnemies, null);
        Arrays.fill(game.columnEnemies, null);
        Arrays.fill(game.bullets, null);
        Arrays.fill(game.projectiles, null);
        // Only the current level's boss slot is cleared.
        game.bosses[game.levelIndex] = null;
        game.blastState = 0;
        game.patternId = 0;
        game.invulnerableTimer = 0;
        game.fireHeld = false;
        game.autoFire = false;
        game.lives = 3;
        game.player.health = 12;
        // Units are mostly placed at x 60 or more, so they touch the player only where a test
        // places them near (10, 20).
        place(game.player, 10, 20);
    }

    @After
    public void stopGame() throws Exception {
        if (phone != null) {
            phone.stop();
        }
    }

    private void resolve() {
        // Each call builds a new handler bound to the MIDlet and resolves collisions for the
        // current level.
        new CollisionHandler(phone.midlet).resolveCollisions(game.levelIndex);
    }

    private void place(Actor a, int x, int y) {
        a.setX(x);
        a.setY(y);
        // The actor's coordinates and its sprite's position are set together so they match.
        a.sprite.setPosition(x, y);
    }

    /** A unit built as GameCanvas builds it, put in slot 0 of list at (x, y). */
    private Actor unit(Actor[] list, int slot, String spriteField, int type, int health, int x, int y) throws Exception {
        // The unit uses a copy of the game's sprite, so changing its frames leaves the shared
        // sprite alone. It is appended to the layers the game paints.
        Actor a = new Actor(new Sprite((Sprite) Phone.get(game, spriteField)), type, health);
        a.bind(phone.midlet);
        game.layers.append(a.sprite);
        place(a, x, y);
        list[slot] = a;
        return a;
    }

    /** A shot of kind made by GameCanvas.spawn (dir 1 is the player's side), moved to (x, y). */
    private Bullet shot(int kind, int dir, int x, int y) {
        int slot = 0;
        // This finds the first empty or dead slot, the one the next lookup assumes spawn has
        // filled.
        while (game.bullets[slot] != null && !game.bullets[slot].dead) {
            slot++;
        }
        // The shot is spawned from the player and then moved, so only its kind and side come from
        // spawn.
        game.spawn(kind, 0, dir, game.player);
        Bullet b = game.bullets[slot];
        b.setX(x);
        b.setY(y);
        b.sprite.setPosition(x, y);
        return b;
    }

    /** Same image and same frame sequence: the sprite is a copy of that one. */
    private static boolean looksLike(Sprite expected, Sprite actual) throws Exception {
        // The image is compared by identity, since a copied sprite shares its image, and the frame
        // sequences by content.
        return Phone.get(expected, "img") == Phone.get(actual, "img")
                && Arrays.equals((int[]) Phone.get(expected, "sequence"), (int[]) Phone.get(actual, "sequence"));
    }

    @Test
    public void playerShotsKillUnitsForTheirPoints() throws Exception {
        // Each unit has health 1, so one hit kills it. Every shot lands 5 px inside its unit.
        Actor tank = unit(game.sideEnemies, 0, "enemySpriteF", 5, 1, 60, 60);
        Actor soldier = unit(game.sideEnemies, 1, "enemySpriteC", 2, 1, 120, 60);
        Actor roller = unit(game.enemies, 0, "rollerSprite", 7, 1, 60, 130);
        Bullet atTank = shot(0, 1, 65, 65);
        shot(0, 1, 125, 65);
        shot(0, 1, 65, 135);
        int score = game.score;

        resolve();

        // Points: 2 for the tank, 1 for the soldier and 2 for the roller, 5 in all. The soldier
        // turns into the pickup look instead of the dead one.
        assertEquals(15, tank.type);
        assertEquals(0, tank.health);
        assertTrue(looksLike(game.deadSprite, tank.sprite));
        assertEquals(14, soldier.type);
        assertTrue(looksLike(game.pickupSprite, soldier.sprite));
        assertEquals(15, roller.type);
        assertTrue(looksLike(game.deadSprite, roller.sprite));
        assertEquals(score + 2 + 1 + 2, game.score);
        assertTrue(atTank.dead);

        // Mode 3: air units are hit and ground-wave units are not.
        game.patternId = 3;
        Actor ufo = unit(game.columnEnemies, 0, "hazardSprite", 9, 1, 120, 130);
        Actor wave = unit(game.enemies, 1, "rollerSprite", 7, 1, 60, 20);
        shot(0, 1, 125, 135);
        Bullet atWave = shot(0, 1, 65, 25);
        score = game.score;

        resolve();

        assertEquals(15, ufo.type);
        assertTrue(looksLike(game.deadSprite, ufo.sprite));
        assertEquals(score + 2, game.score);
        assertEquals(7, wave.type);
        assertEquals(1, wave.health);
        assertFalse(atWave.dead);
    }

    @Test
    public void aHitThatDoesNotKillFlashesAndTheFlashEnds() throws Exception {
        // With health 3, one hit leaves 2. Type becomes 13, transformType keeps 5 to restore
        // later, sideSpriteD is shown, and no points are given.
        Actor tank = unit(game.sideEnemies, 0, "enemySpriteF", 5, 3, 60, 60);
        Sprite look = new Sprite(tank.sprite);
        shot(0, 1, 65, 65);
        int score = game.score;

        resolve();

        assertEquals(2, tank.health);
        assertEquals(13, tank.type);
        assertEquals(5, tank.transformType);
        assertTrue(looksLike(game.sideSpriteD, tank.sprite));
        assertEquals(score, game.score);

        // A second hit while flashing costs health but does not restart the flash.
        shot(0, 1, 65, 65);
        resolve();
        assertEquals(1, tank.health);
        assertEquals(13, tank.type);
        assertEquals(5, tank.transformType);

        // The turret's own step ends the flash on its fourth call.
        for (int i = 0; i < 3; i++) {
            tank.tick();
        }
        assertEquals(13, tank.type);
        tank.tick();
        assertEquals(5, tank.type);
        assertTrue(looksLike(look, tank.sprite));

        // The player: an enemy shot lowers health by its damage and flashes the plane.
        Sprite plane = new Sprite(game.player.sprite);
        // Kind 5 on side 0 is an enemy shot. Placed at (15, 25), it overlaps the player standing
        // at (10, 20).
        Bullet enemyShot = shot(5, 0, 15, 25);
        int damage = enemyShot.damage;

        resolve();

        assertEquals(12 - damage, game.player.health);
        assertEquals(13, game.player.type);
        assertEquals(0, game.player.transformType);
        assertTrue(looksLike(game.sideSpriteB, game.player.sprite));
        assertTrue(enemyShot.dead);
        // The loop stops as soon as the flash ends, allowing at most four calls.
        for (int i = 0; i < 4 && game.player.type == 13; i++) {
            game.player.updateFiring();
        }
        assertEquals(0, game.player.type);
        assertTrue(looksLike(plane, game.player.sprite));
    }

    @Test
    public void nothingHurtsThePlayerWhileInvulnerable() throws Exception {
        // While invulnerable, the shot is still used up without harm, and the tank and roller
        // touching the player die for 2 points each.
        game.invulnerableTimer = 100;
        Bullet enemyShot = shot(5, 0, 15, 25);
        Actor tank = unit(game.sideEnemies, 0, "enemySpriteF", 5, 3, 15, 25);
        Actor roller = unit(game.enemies, 0, "rollerSprite", 7, 3, 5, 15);
        int score = game.score;

        resolve();

        assertEquals(12, game.player.health);
        assertEquals(0, game.player.type);
        assertEquals(3, game.lives);
        assertTrue(enemyShot.dead);
        // Touched units still die for their points.
        assertEquals(15, tank.type);
        assertEquals(15, roller.type);
        assertEquals(score + 4, game.score);
    }

    @Test
    public void eachFallingItemGivesItsEffect() throws Exception {
        // Kinds 1 to 7 each give one effect. 1, 2 and 3 set ammo A, B and C to 40, 20 and 60. 4
        // heals from 4 to 10. 5 sets invulnerability to 300. 6 clears the field. 7 adds a life.
        // The values are reset on every pass so each kind is checked alone.
        for (int kind = 1; kind <= 7; kind++) {
            game.ammoCountA = game.ammoCountB = game.ammoCountC = 5;
            game.player.health = kind == 4 ? 4 : 12;
            game.invulnerableTimer = 0;
            game.lives = 3;
            Arrays.fill(game.bullets, null);
            Actor tank = unit(game.sideEnemies, 0, "enemySpriteF", 5, 3, 120, 60);
            Actor soldier = unit(game.sideEnemies, 1, "enemySpriteB", 3, 1, 60, 150);
            Actor roller = unit(game.enemies, 0, "rollerSprite", 7, 3, 120, 130);
            Actor ufo = unit(game.columnEnemies, 0, "hazardSprite", 9, 4, 60, 90);
            Bullet enemyShot = shot(5, 0, 150, 20);
            // Clearing the items makes spawn put the new one in slot 0.
            Arrays.fill(game.projectiles, null);
            // The item is spawned 5 px inside the player so it is caught on this frame.
            game.spawn(kind, game.player.posX + 5, game.player.posY + 5);
            AnimatedSprite item = game.projectiles[0];
            int score = game.score;

            resolve();

            String k = "kind " + kind;
            assertTrue(k, item.free);
            assertEquals(k, kind == 1 ? 40 : 5, game.ammoCountA);
            assertEquals(k, kind == 2 ? 20 : 5, game.ammoCountB);
            assertEquals(k, kind == 3 ? 60 : 5, game.ammoCountC);
            assertEquals(k, kind == 4 ? 10 : 12, game.player.health);
            assertEquals(k, kind == 5 ? 300 : 0, game.invulnerableTimer);
            assertEquals(k, kind == 7 ? 4 : 3, game.lives);
            // Kind 6 kills even units with 3 or 4 health and removes the enemy shot. That scores 2
            // + 1 + 2 + 2 = 7.
            boolean cleared = kind == 6;
            assertEquals(k, cleared ? 15 : 5, tank.type);
            assertEquals(k, cleared ? 14 : 3, soldier.type);
            assertEquals(k, cleared ? 15 : 7, roller.type);
            assertEquals(k, cleared ? 15 : 9, ufo.type);
            assertEquals(k, cleared, enemyShot.dead);
            assertEquals(k, score + (cleared ? 2 + 1 + 2 + 2 : 0), game.score);
        }

        // The heal stops at 12.
        game.player.health = 9;
        Arrays.fill(game.projectiles, null);
        game.spawn(4, game.player.posX + 5, game.player.posY + 5);
        resolve();
        assertEquals(12, game.player.health);
    }

    @Test
    public void reachingTheGroundLineKillsEvenWhenInvulnerable() throws Exception {
        game.invulnerableTimer = 100;
        int height = game.player.sprite.getHeight();
        // With the plane's bottom 6 px above groundY nothing happens. At 5 px the plane dies
        // despite invulnerability, lives go from 3 to 2 and invulnerability is set to 200.
        place(game.player, 60, game.groundY - 6 - height);

        resolve();

        assertEquals(0, game.player.type);
        assertEquals(3, game.lives);

        place(game.player, 60, game.groundY - 5 - height);

        resolve();

        assertEquals(15, game.player.type);
        assertEquals(0, game.player.health);
        assertTrue(looksLike(game.deadSprite, game.player.sprite));
        assertEquals(2, game.lives);
        assertEquals(200, game.invulnerableTimer);
    }
}
