/*
 * Runs one level of a scrolling shooter on a MIDP Canvas. loadLevel sets up the screen metrics,
 * loads sprites from a GameSprites bank, creates the player, sizes the slot arrays and lays out
 * the scenery tiles; startGame then starts a thread whose run loop culls off-screen actors,
 * resolves hits through CollisionHandler, advances shots, spawns waves, side units and the boss,
 * and moves everything once per frame. paint runs under the same lock and draws the loading
 * counter, scene and HUD. paint also drives the level-clear fly-off, the next loadLevel and the
 * end screen by setting flags that run reads. The two public spawn methods put shots and falling
 * items into the shared pools.
 */
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.MediaException;

/**
 * The single game screen: the run thread moves everything once per frame, and paint() both draws
 * the scene and drives the loading screen and level changes. Actors live in fixed slot arrays, and
 * a slot is reused once it is flagged dead (or free, for projectiles) instead of being
 * reallocated.
 */
final class GameCanvas extends Canvas implements Runnable {

    /**
     * Owning midlet: every new actor and bullet is bound to it, its langID picks the HUD language,
     * and it receives the final score through playerScore and saveScore.
     */
    private Apache midlet;
    private boolean running;
    /**
     * Target frame length in milliseconds. run waits out whatever part of the 50 ms the frame's
     * work left unused, so a frame that is short on work still lasts about 50 ms, or roughly 20
     * frames per second.
     */
    private long frameDelay = 50;
    private boolean paused = false;
    private Thread gameThread;
    /**
     * Counts frames and goes back to 0 once it reaches 60. run uses multiples of 20 or 40 within
     * that cycle to time garbage collection and the extra level 1 waves.
     */
    private int frameCount = 0;
    /**
     * Created on the first loadLevel and kept afterwards, so the shared actor, bullet and HUD
     * sprites are fetched only once; each later level only loads its own scenery and boss sprites.
     */
    private GameSprites spriteBank = null;
    public Sprite hudIcon;
    public LayerManager layers;
    private LayerManager backLayer;
    /**
     * Set by initScreen and cleared at the end of the first drawScene, so the scenery and road
     * tiles are added to the fresh backLayer once per level instead of every paint.
     */
    private boolean drawBackground = true;
    /**
     * Held-direction flags: the key handlers set and clear them, updatePlayer reads them each
     * frame, and loadLevel and the respawn step clear all four together.
     */
    private boolean moveUp, moveDown, moveLeft, moveRight;
    public Actor player;
    public boolean fireHeld, autoFire;
    public Sprite enemySpriteA, enemySpriteB, enemySpriteC;
    private Sprite enemySpriteD, enemySpriteE, enemySpriteF, enemySpriteG, rollerSprite, rollerSpriteLarge, bossSprite, bulletSpriteA, missileSprite, royalMissileSprite, bulletSpriteB, bombSprite, bulletSpriteC;
    public Sprite pickupSprite, deadSprite;
    private Sprite explosionSprite, hazardSprite;
    public Sprite flyerSprite;
    private Sprite royalMissileTailSprite;
    public Sprite playerHalo;
    private Sprite blastSprite;
    /**
     * Starting score, lives and the three ammo counts; loadLevel restores them only for level 0,
     * so later levels carry the running totals over.
     */
    public int score = 0, lives = 1, ammoCountA = 40, ammoCountB = 20, ammoCountC = 60;
    private int projectilePoolSize;
    public AnimatedSprite[] projectiles;
    private Sprite projectileSprite, groundTileA, groundTileB, groundTileC, groundTileD, groundTileE, groundTileF;
    private int groundTileCount;
    private Sprite[] groundTiles;
    private int upperTileCount;
    private Sprite[] upperTiles;
    private int lowerTileCount;
    private Sprite[] lowerTiles;
    private int roadTileCount;
    private Sprite[] roadTiles;
    /**
     * lastLevel is the index of the last level, and paint loads a following level only while
     * levelIndex stays at or below it. spawnTotal adds up every row and column enemy placed this
     * level; once it reaches spawnThreshold, side units stop coming and the boss is brought in.
     */
    private int enemyHeight, spawnTotal, spawnThreshold, lastLevel = 4, loadingPercent;
    /**
     * gameOver is set by drawGameOver and ends the run loop; loading lasts from loadLevel until
     * paint has counted to 100; transitioning lasts from the level clear until the player leaves
     * on the right.
     */
    private boolean gameOver, loading, transitioning;
    public boolean levelCleared, playerDead, narrowHitPending;
    /**
     * blastState 1 draws the beam to the left edge and 2 only to mid-screen, while 0 draws
     * nothing. invulnerableTimer is counted down one per frame in updatePlayer. levelIndex is
     * zero-based and selects the sprites, wave range and boss slot.
     */
    public int blastState, blastCount, invulnerableTimer, levelIndex;
    public Sprite[] blastSprites;
    private Sprite columnSprite, columnSpriteB, bossSpriteB, pickupA, pickupB, pickupC, roadTile;
    public Sprite sideSprite, sideSpriteB, sideSpriteC, sideSpriteD, sideSpriteE, sideSpriteF, topSprite, bossSpriteE, hazardSpriteA, hazardSpriteB, hazardSpriteC, hazardSpriteD, flyerSpriteB, flyerSpriteC;
    private Sprite paratrooperSprite, bossHelperSpriteC, vehicleSpriteA, vehicleSpriteB;
    public Sprite bossHelperB;
    /**
     * Chooses between the two start points that a kind 4 shot fired with dir 6 gets in spawn.
     */
    public int variant;
    private Sprite bossSpriteD, trailSprite, vehicleSpriteC, vehicleSpriteD, roadTileB;
    public Sprite shotSpriteB;
    /**
     * Health scale for the five boss markers in drawScene; resetSpawnTables sets it to (level + 1)
     * * 100, the same health spawnLevelBoss gives that level's boss (100 for level 0, 500 for
     * level 4).
     */
    private int bossMaxHealth, enemyWidth, selectedMenuItem;
    public Sprite bossHelperSprite;
    private Sprite bossHelperImage;
    /**
     * Cleared when a boss appears; updateBoss reads it to decide whether to empty the side and row
     * enemy slots.
     */
    private boolean sweepPending;
    /**
     * Instance margin of 20, used for spawn offsets as margin / 2 = 10 px; initScreen's local
     * margin of the same name only sizes playAreaHeight.
     */
    private int margin = 20;
    /**
     * Members of the current row or column wave still in play. spawnWave places a new wave only
     * when this is 0, and run lowers it by one for each member that leaves on the left.
     */
    public int spawnCount;
    /**
     * Pattern of the current wave. 3 means the columnEnemies group is the active one, and any
     * other value means the enemies row; run and updateObjects test it so only one group is culled
     * and moved.
     */
    public int patternId;
    /**
     * Slot arrays sized in resetSpawnTables: 4 side slots for ground units, 4 or 8 row slots by
     * screen width, and twice as many column slots as hazard sprites fit in playAreaHeight.
     */
    public Actor[] sideEnemies, enemies, columnEnemies;

    /**
     * One boss per level, indexed by levelIndex. resetSpawnTables swaps this for a 5-slot array,
     * one for each level 0 to lastLevel. A null slot means the boss has not appeared yet, which is
     * what run tests before spawnLevelBoss.
     */
    public Actor[] bosses = new Actor[10];
    private int sideSlotCount, enemySlotCount, columnSlotCount;
    public int screenWidth;
    private int screenHeight;
    private int scrollOffset;
    public int groundY;
    private int fillWidth;
    /**
     * playAreaHeight is the band that enemy rows and columns are laid out in: groundY minus a
     * size-dependent margin.
     */
    public int scrollX, playAreaHeight;
    /**
     * Every shot, bomb and explosion shares this pool. When all 50 slots are live, spawn
     * fires nothing.
     */
    private int bulletCapacity = 50;
    /**
     * Shared bullet pool; a slot is null until first used, and after that its dead flag marks it
     * reusable.
     */
    public Bullet[] bullets = new Bullet[bulletCapacity];

    /**
     * Full-screen mode is switched on before loadLevel, whose initScreen step reads getWidth and
     * getHeight for every layout size.
     */
    public GameCanvas(Apache midlet) throws IOException {
        setFullScreenMode(true);
        this.midlet = midlet;
        levelIndex = 0;
        loading = true;
        loadLevel(levelIndex);
    }

    private void initScreen() {
        // The local margin is the gap kept between the play band and the ground: 50 px by default,
        // 37 for widths up to 180 and 25 for widths up to 128.
        int margin = 50;
        screenWidth = getWidth();
        screenHeight = getHeight();
        System.out.println(screenWidth + " " + screenHeight);
        scrollOffset = 0;
        // On a 176 x 208 screen groundY is 193, which leaves a 15 px strip for the ammo row.
        groundY = screenHeight - 15;
        fillWidth = screenWidth;
        scrollX = 0;
        if (screenWidth <= 128) {
            margin = 25;
        } else if (screenWidth <= 180) {
            margin = 37;
        }
        // Worked case: 176 x 208 gives margin 37 and playAreaHeight 193 - 37 = 156; a 128 x 160
        // screen gives 145 - 25 = 120.
        playAreaHeight = groundY - margin;
        drawBackground = true;
        int origWidth = 0;
        // Fresh pools per level: 50 bullet slots, 2 falling-item slots and 50 beam tiles, so
        // nothing from the previous level stays in the new arrays.
        bulletCapacity = 50;
        if (bullets != null) {
            bullets = null;
        }
        bullets = new Bullet[bulletCapacity];
        for (int i = 0; i < bulletCapacity; i++) {
            bullets[i] = null;
        }
        projectilePoolSize = 2;
        if (projectiles != null) {
            projectiles = null;
        }
        projectiles = new AnimatedSprite[projectilePoolSize];
        for (int i = 0; i < projectilePoolSize; i++) {
            projectiles[i] = null;
        }

        blastCount = 0;
        if (blastSprites != null) {
            blastSprites = null;
        }
        blastSprites = new Sprite[50];
    }

    private void resetSpawnTables(int level) {
        int overlap = 0;
        // The larger of the two row sprites sets the spacing, so a row keeps the same layout
        // whichever of the two types spawnEnemyRow rolls.
        enemyHeight = Math.max(rollerSpriteLarge.getHeight(), rollerSprite.getHeight());
        enemyWidth = Math.max(rollerSpriteLarge.getWidth(), rollerSprite.getWidth());
        int delta = playAreaHeight - margin;
        int absDelta = Math.abs(delta);
        // Narrow screens (under 200 px) get rows of 4, wider ones rows of 8; spawnEnemyRow fills
        // every slot, so this is also the wave size.
        if (getWidth() < 200) {
            enemySlotCount = 4;
        } else {
            enemySlotCount = 8;
        }
        sideSlotCount = 4;
        // Two columns, each as tall as the hazard sprites that fit in the play band: with
        // playAreaHeight 156 and a 20 px hazard, 7 fit and columnSlotCount is 14.
        int columnStackCount = playAreaHeight / hazardSprite.getHeight();
        columnSlotCount = columnStackCount << 1;
        if (enemies != null) {
            enemies = null;
        }
        enemies = new Actor[enemySlotCount];
        for (int i = 0; i < enemySlotCount; i++) {
            enemies[i] = null;
        }
        if (sideEnemies != null) {
            sideEnemies = null;
        }
        sideEnemies = new Actor[sideSlotCount];
        for (int i = 0; i < sideSlotCount; i++) {
            sideEnemies[i] = null;
        }
        if (columnEnemies != null) {
            columnEnemies = null;
        }
        columnEnemies = new Actor[columnSlotCount];
        for (int i = 0; i < columnSlotCount; i++) {
            columnEnemies[i] = null;
        }
        spawnCount = 0;
        spawnTotal = 0;
        if (bosses != null) {
            bosses = null;
        }
        // Five boss slots, one per level index 0 to 4, all empty until spawnLevelBoss fills the
        // current one.
        bosses = new Actor[5];
        for (int i = 0; i < 5; i++) {
            bosses[i] = null;
        }
        levelCleared = false;
        blastState = 0;
        // Side-unit spawning and the wave progress markers stop at 100 spawned enemies on narrow
        // screens and 200 on wider ones.
        if (screenWidth < 200) {
            spawnThreshold = 100;
        } else {
            spawnThreshold = 200;
        }
        // Level 0 gives 100 and level 4 gives 500, matching the health handed to each boss in
        // spawnLevelBoss.
        bossMaxHealth = (level + 1) * 100;
    }

    private void clearPools() {
        int origWidth = 0;
        // Rebuilds the same pools as initScreen: 50 empty bullet slots, 2 item slots and 50 beam
        // tiles, with blastCount back to 0. loadLevel calls both, so the pools are new whatever
        // ran before.
        bulletCapacity = 50;
        if (bullets != null) {
            bullets = null;
        }
        bullets = new Bullet[bulletCapacity];
        for (int i = 0; i < bulletCapacity; i++) {
            bullets[i] = null;
        }
        projectilePoolSize = 2;
        if (projectiles != null) {
            projectiles = null;
        }
        projectiles = new AnimatedSprite[projectilePoolSize];
        for (int i = 0; i < projectilePoolSize; i++) {
            projectiles[i] = null;
        }

        blastCount = 0;
        if (blastSprites != null) {
            blastSprites = null;
        }
        blastSprites = new Sprite[50];
    }

    private void buildScenery(int level) {
        int coveredWidth = 0, rowIndex = 0, columnIndex = 0;
        Random rng = new Random();
        Sprite primaryTile = null, secondaryTile = null, tertiaryTile = null;
        // Picks the tile set by level. Levels 0 and 1 have ground, mid and far tiles; levels 2 to
        // 4 have only a ground and a far tile, so secondaryTile stays null for them.
        switch (level) {
            case 0:
                primaryTile = new Sprite(groundTileF);
                secondaryTile = new Sprite(groundTileD);
                tertiaryTile = new Sprite(groundTileE);
                break;
            case 1:
                primaryTile = new Sprite(groundTileA);
                secondaryTile = new Sprite(groundTileB);
                tertiaryTile = new Sprite(groundTileC);
                break;
            case 2:
                primaryTile = new Sprite(columnSprite);
                tertiaryTile = new Sprite(columnSpriteB);
                break;
            case 3:
                primaryTile = new Sprite(vehicleSpriteB);
                tertiaryTile = new Sprite(vehicleSpriteA);
                break;
            case 4:
                primaryTile = new Sprite(vehicleSpriteC);
                tertiaryTile = new Sprite(vehicleSpriteD);
                break;
            default:
                break;
        }
        int i;
        // Ground tiles sit with their bottom 5 px below groundY, reaching into the HUD strip.
        int x = 0, y = groundY + 5 - primaryTile.getHeight();
        // Two extra tiles beyond what fills the width let one tile wrap offscreen while the screen
        // stays covered: width 176 with 64 px tiles gives 176 / 64 + 2 = 4 tiles spanning 256 px.
        groundTileCount = screenWidth / primaryTile.getWidth() + 2;
        if (groundTiles != null) {
            groundTiles = null;
        }
        groundTiles = new Sprite[groundTileCount];
        for (i = 0; i < groundTileCount; i++) {
            groundTiles[i] = new Sprite(primaryTile);
            groundTiles[i].setPosition(x, y);
            x += primaryTile.getWidth();
        }


        // Far tiles (2 on screens shorter than 200, else 3) start on a diagonal, each a quarter of
        // the screen right of and below the previous one.
        if (screenHeight < 200) {
            upperTileCount = 2;
        } else {
            upperTileCount = 3;
        }
        if (upperTiles != null) {
            upperTiles = null;
        }
        upperTiles = new Sprite[upperTileCount];
        x = 0;
        y = 0;
        for (i = 0; i < upperTileCount; i++) {
            upperTiles[i] = new Sprite(tertiaryTile);
            upperTiles[i].setPosition(x, y);
            x += screenWidth / 4;
            y += screenHeight / 4;
        }

        // Mid-distance tiles exist only for levels 0 and 1: two of them, starting just past the
        // right edge and half a screen apart, standing on top of the ground tiles.
        if (level != 2 && level != 3 && level != 4) {

            lowerTileCount = 2;
            if (lowerTiles != null) {
                lowerTiles = null;
            }
            lowerTiles = new Sprite[lowerTileCount];
            x = screenWidth;
            y = groundY + 5 - primaryTile.getHeight() - secondaryTile.getHeight();
        }
        // Same level test as above, so lowerTiles, x and y are the values set just before.
        if ((level != 2 & level != 3 & level != 4)) {
            for (i = 0; i < lowerTileCount; i++) {
                lowerTiles[i] = new Sprite(secondaryTile);
                lowerTiles[i].setPosition(x, y);
                x += screenWidth / 2;
            }
        }
    }

    private void loadLevel(int level) throws IOException {
        System.out.println("level" + level);
        levelIndex = level;
        // While loading is true, run skips all updates and key input is ignored, and paint shows
        // the counter until it reaches 100.
        loading = true;
        transitioning = false;
        paused = false;
        selectedMenuItem = 0;
        // Screen sizes and empty pools must come first, because the sprite layout, spawn tables
        // and scenery below all read screenWidth, groundY and playAreaHeight.
        initScreen();

        // Screens 140 px wide or less use the small sprite variants; both branches create a new
        // backLayer and layers for the level.
        if (screenWidth <= 140) {
            if (backLayer != null) {
                backLayer = null;
            }
            backLayer = new LayerManager();
            if (layers != null) {
                layers = null;
            }
            layers = new LayerManager();
            // Shared sprites are fetched only on the first load; they stay in the fields for every
            // later level.
            if (spriteBank == null) {
                spriteBank = new GameSprites();
                paratrooperSprite = spriteBank.linhNhayDuSprite();
                bulletSpriteA = spriteBank.playerBulletSprite();

                missileSprite = spriteBank.missileSprite();
                royalMissileSprite = spriteBank.royalMissileSprite();
                bulletSpriteB = spriteBank.bulletSprite();
                bombSprite = spriteBank.bombSprite();
                rollerSpriteLarge = spriteBank.smallPhiCo2Sprite();
                rollerSprite = spriteBank.smallEnemyHelicopterSprite();
                hudIcon = spriteBank.smallPlane1Sprite();
                projectileSprite = spriteBank.itemSprite();

                royalMissileTailSprite = spriteBank.royalMissileTailSprite();
                playerHalo = spriteBank.shieldSprite();
                enemySpriteA = spriteBank.smallSoldierSprite();
                enemySpriteB = spriteBank.smallSoldierWideSprite();
                enemySpriteC = spriteBank.smallSoldierAltSprite();
                enemySpriteD = spriteBank.smallTankSprite();
                enemySpriteF = spriteBank.smallTankAltSprite();
                enemySpriteG = spriteBank.smallLoCotSprite();
                flyerSprite = spriteBank.smallRoyalMissileSprite();
                flyerSpriteC = spriteBank.smallRoyalMissile1Sprite();

                bulletSpriteC = spriteBank.enemyBulletSprite();

                pickupSprite = spriteBank.smallSoldierRunSprite();
                deadSprite = spriteBank.noSprite();
                explosionSprite = spriteBank.explosionSprite();
                hazardSprite = spriteBank.smallUfoSprite();
                sideSprite = spriteBank.smallUfo1Sprite();
                sideSpriteB = spriteBank.smallPlaneSprite();
                sideSpriteC = spriteBank.smallTank1AltSprite();
                sideSpriteD = spriteBank.smallTank1Sprite();
                sideSpriteE = spriteBank.smallEnemyHelicopter1Sprite();
                sideSpriteF = spriteBank.smallPhiCo1Sprite();

                flyerSpriteB = spriteBank.smallLoCot1Sprite();

            }
            // Each level loads its own scenery and boss sprites and drops the previous level's
            // references first, so only one level's set is held at a time.
            switch (level) {
                case 0: {
                    bossSprite = spriteBank.smallBoss2Sprite();
                    topSprite = spriteBank.smallBoss21Sprite();

                    groundTileD = spriteBank.cactusSprite();
                    groundTileE = spriteBank.may1Sprite();
                    groundTileF = spriteBank.desertSprite();
                    roadTile = spriteBank.sky1Sprite();
                    break;
                }
                case 1: {
                    if (bossSprite != null) {
                        bossSprite = null;
                        topSprite = null;
                        groundTileD = null;
                        groundTileE = null;
                        groundTileF = null;
                        roadTile = null;
                    }
                    groundTileA = spriteBank.bg2Sprite();
                    groundTileB = spriteBank.bg21Sprite();
                    enemySpriteE = spriteBank.smallBoss1Sprite();
                    bossSpriteE = spriteBank.smallBoss11Sprite();
                    blastSprite = spriteBank.laserSprite();
                    groundTileC = spriteBank.may2Sprite();
                    break;
                }
                case 2: {
                    if (enemySpriteE != null) {
                        groundTileA = null;
                        groundTileB = null;
                        enemySpriteE = null;
                        bossSpriteE = null;
                        blastSprite = null;
                        groundTileC = null;
                    }
                    columnSprite = spriteBank.waterSprite();
                    columnSpriteB = spriteBank.may3Sprite();

                    bossSpriteB = spriteBank.smallBossBoatSprite();
                    hazardSpriteA = spriteBank.smallBossBoat1Sprite();
                    pickupA = spriteBank.boatExtraSprite();
                    hazardSpriteB = spriteBank.smallBoatSprite();
                    pickupB = spriteBank.smallBoat1Sprite();
                    hazardSpriteC = spriteBank.smallBoatAltSprite();
                    pickupC = spriteBank.smallSubmarineSprite();
                    hazardSpriteD = spriteBank.smallSubmarine1Sprite();
                    break;
                }
                case 3: {
                    if (bossSpriteB != null) {
                        columnSprite = null;
                        columnSpriteB = null;

                        bossSpriteB = null;
                        hazardSpriteA = null;
                        pickupA = null;
                        hazardSpriteB = null;
                        pickupB = null;
                        hazardSpriteC = null;
                        pickupC = null;
                        hazardSpriteD = null;
                    }
                    vehicleSpriteA = spriteBank.may5Sprite();
                    vehicleSpriteB = spriteBank.bg4Sprite();
                    trailSprite = spriteBank.chuongBoss4Sprite();
                    break;
                }
                case 4: {
                    // The level 3 boss sprites are created by spawnLevelBoss, not here, so this
                    // test sees them only after that boss appeared.
                    if (bossHelperSpriteC != null) {
                        bossHelperSpriteC = null;
                        bossHelperB = null;
                        bossHelperImage = null;
                        vehicleSpriteA = null;
                        vehicleSpriteB = null;
                        trailSprite = null;
                    }
                    bossSpriteD = spriteBank.bossKhinhKhi1Sprite();
                    shotSpriteB = spriteBank.bossKhinhKhi2Sprite();
                    vehicleSpriteD = spriteBank.may7Sprite();
                    roadTileB = spriteBank.sky5Sprite();
                    vehicleSpriteC = spriteBank.bg5Sprite();
                    break;
                }
                default:
                    break;
            }
        } else {
            if (backLayer != null) {
                backLayer = null;
            }
            backLayer = new LayerManager();
            if (layers != null) {
                layers = null;
            }
            layers = new LayerManager();
            // Same shared set as the small-screen branch, but with the full-size variants.
            if (spriteBank == null) {
                spriteBank = new GameSprites();
                paratrooperSprite = spriteBank.linhNhayDuSprite();
                bulletSpriteA = spriteBank.playerBulletSprite();
                missileSprite = spriteBank.missileSprite();
                royalMissileSprite = spriteBank.royalMissileSprite();
                bulletSpriteB = spriteBank.bulletSprite();
                bombSprite = spriteBank.bombSprite();
                rollerSpriteLarge = spriteBank.phiCo2Sprite();
                rollerSprite = spriteBank.enemyHelicopterSprite();
                hudIcon = spriteBank.planeSprite();
                projectileSprite = spriteBank.itemSprite();
                royalMissileTailSprite = spriteBank.royalMissileTailSprite();
                playerHalo = spriteBank.shieldSprite();
                enemySpriteA = spriteBank.soldierSprite();
                enemySpriteB = spriteBank.soldierWideSprite();
                enemySpriteC = spriteBank.soldierAltSprite();
                enemySpriteD = spriteBank.tankAltSprite();
                enemySpriteF = spriteBank.tankSprite();
                enemySpriteG = spriteBank.loCotSprite();
                flyerSprite = spriteBank.heavyMissileSprite();
                flyerSpriteC = spriteBank.royalMissile1Sprite();
                bulletSpriteC = spriteBank.enemyBulletSprite();
                pickupSprite = spriteBank.soldierRunSprite();
                deadSprite = spriteBank.noSprite();
                explosionSprite = spriteBank.explosionSprite();
                hazardSprite = spriteBank.ufoSprite();
                sideSprite = spriteBank.ufo1Sprite();
                sideSpriteB = spriteBank.plane1Sprite();
                sideSpriteC = spriteBank.tank1AltSprite();
                sideSpriteD = spriteBank.tank1Sprite();
                sideSpriteE = spriteBank.enemyHelicopter1Sprite();
                sideSpriteF = spriteBank.phiCo21Sprite();
                flyerSpriteB = spriteBank.loCot1Sprite();

            }
            switch (level) {
                case 0: {
                    bossSprite = spriteBank.boss2Sprite();
                    topSprite = spriteBank.boss21Sprite();
                    groundTileD = spriteBank.cactusSprite();
                    groundTileE = spriteBank.may1Sprite();
                    groundTileF = spriteBank.desertSprite();
                    roadTile = spriteBank.sky1Sprite();
                    break;
                }
                case 1: {
                    if (bossSprite != null) {
                        bossSprite = null;
                        topSprite = null;
                        groundTileD = null;
                        groundTileE = null;
                        groundTileF = null;
                        roadTile = null;
                    }
                    groundTileA = spriteBank.bg2Sprite();
                    groundTileB = spriteBank.bg21Sprite();
                    enemySpriteE = spriteBank.boss1Sprite();
                    bossSpriteE = spriteBank.boss11Sprite();
                    blastSprite = spriteBank.laserSprite();
                    groundTileC = spriteBank.may2Sprite();
                    break;
                }
                case 2: {
                    if (enemySpriteE != null) {
                        groundTileA = null;
                        groundTileB = null;
                        enemySpriteE = null;
                        bossSpriteE = null;
                        blastSprite = null;
                        groundTileC = null;
                    }
                    columnSprite = spriteBank.waterSprite();
                    columnSpriteB = spriteBank.may3Sprite();
                    bossSpriteB = spriteBank.boss3Sprite();
                    hazardSpriteA = spriteBank.boss31Sprite();
                    pickupA = spriteBank.boatSprite();
                    hazardSpriteB = spriteBank.boat1Sprite();
                    pickupB = spriteBank.boatAltSprite();
                    hazardSpriteC = spriteBank.boat1AltSprite();
                    pickupC = spriteBank.submarineSprite();
                    hazardSpriteD = spriteBank.tauNgam11Sprite();
                    break;
                }
                case 3: {
                    if (bossSpriteB != null) {
                        columnSprite = null;
                        columnSpriteB = null;
                        bossSpriteB = null;
                        hazardSpriteA = null;
                        pickupA = null;
                        hazardSpriteB = null;
                        pickupB = null;
                        hazardSpriteC = null;
                        pickupC = null;
                        hazardSpriteD = null;
                    }
                    vehicleSpriteA = spriteBank.may5Sprite();
                    vehicleSpriteB = spriteBank.bg4Sprite();
                    trailSprite = spriteBank.chuongBoss4Sprite();
                    break;
                }
                case 4: {
                    if (bossHelperSpriteC != null) {
                        bossHelperSpriteC = null;
                        bossHelperB = null;
                        bossHelperImage = null;
                        vehicleSpriteA = null;
                        vehicleSpriteB = null;
                        trailSprite = null;
                    }
                    bossSpriteD = spriteBank.bossKhinhKhi1Sprite();
                    shotSpriteB = spriteBank.bossKhinhKhi2Sprite();
                    vehicleSpriteD = spriteBank.may7Sprite();
                    roadTileB = spriteBank.sky5Sprite();
                    vehicleSpriteC = spriteBank.bg5Sprite();
                    break;
                }
                default:
                    break;
            }
        }
        // Input flags from the previous level are cleared so the new player does not start out
        // moving.
        moveUp = moveDown = moveLeft = moveRight = false;
        if (player != null) {
            player = null;
        }
        // Player actor of type 0 made from a copy of the HUD plane sprite, which starts at the
        // left edge halfway down to the ground. Its third constructor argument lines up with the
        // health field that the reuse branches elsewhere assign.
        player = new Actor(new Sprite(hudIcon), 0, 12);
        player.posX = 0;
        player.posY = groundY / 2;
        player.sprite.setPosition(player.posX, player.posY);
        // Frame 1 is the level pose; the key handlers switch to frame 0 when moving left and 2
        // when moving right.
        player.sprite.setFrame(1);
        player.bind(midlet);
        if (level == 0) {
            score = 0;
            lives = 1;
            ammoCountA = 40;
            ammoCountB = 20;
            ammoCountC = 60;
        }
        paused = false;
        gameOver = false;
        invulnerableTimer = 0;
        margin = 20;
        // LayerManager paints earlier-appended layers in front, so the player is drawn over its
        // halo and over every actor appended later.
        layers.append(player.sprite);
        layers.append(playerHalo);
        if (screenWidth <= 140) {
            // On small screens the halo is shifted 5 px left and 2 px up, the same offset used in
            // updatePlayer and drawScene.
            playerHalo.setPosition(player.posX - 5, player.posY - 2);
        } else {
            playerHalo.setPosition(player.posX, player.posY);
        }
        // Order matters: resetSpawnTables reads the roller and hazard sprites loaded above, and
        // buildScenery needs the level's tiles and groundY.
        resetSpawnTables(level);
        clearPools();
        buildScenery(level);
    }

    private void spawnLevelBoss() throws IOException {
        int idx = 0;
        // Each boss gets health (levelIndex + 1) * 100 and starts just past the right edge or on
        // it, always in slot levelIndex.
        sweepPending = false;
        switch (levelIndex) {
            case 0: {
                // Level 0 boss starts one sprite width beyond the right edge at the top of the
                // screen (idx is still 0 here).
                bosses[levelIndex] = new Actor(new Sprite(bossSprite), 0, 100);
                bosses[levelIndex].dead = false;
                bosses[levelIndex].posX = screenWidth + bossSprite.getWidth();
                bosses[levelIndex].posY = idx;
                bosses[levelIndex].direction = 5;
                bosses[levelIndex].sprite.setPosition(bosses[levelIndex].posX, bosses[levelIndex].posY);
                bosses[levelIndex].sprite.setFrame(1);
                bosses[levelIndex].bind(midlet);
                bosses[levelIndex].state = 0;
                break;
            }
            case 1: {
                // Level 1 boss starts at the right edge standing on the ground.
                bosses[levelIndex] = new Actor(new Sprite(enemySpriteE), 0, 200);
                bosses[levelIndex].dead = false;
                bosses[levelIndex].posX = screenWidth;
                bosses[levelIndex].posY = groundY - enemySpriteE.getHeight();
                bosses[levelIndex].direction = 6;
                bosses[levelIndex].sprite.setPosition(bosses[levelIndex].posX, bosses[levelIndex].posY);
                bosses[levelIndex].bind(midlet);
                bosses[levelIndex].state = 0;

                break;
            }
            case 2: {
                bosses[levelIndex] = new Actor(new Sprite(bossSpriteB), 0, 300);
                bosses[levelIndex].dead = false;
                bosses[levelIndex].posX = screenWidth + bossSpriteB.getWidth();
                bosses[levelIndex].posY = groundY - bossSpriteB.getHeight();
                bosses[levelIndex].direction = 6;
                bosses[levelIndex].sprite.setPosition(bosses[levelIndex].posX, bosses[levelIndex].posY);
                bosses[levelIndex].bind(midlet);
                bosses[levelIndex].state = 0;
                // Level 2 boss starts with its six fire timers at 1, and the level 3 boss below
                // starts with them at 2.
                for (idx = 0; idx <= 5; idx++) {
                    bosses[levelIndex].fireTimers[idx] = 1;
                }
                break;
            }
            case 3: {
                // Level 3 sprites are fetched from the bank only when the boss appears; loadLevel
                // for level 4 drops them again.
                bossHelperSpriteC = spriteBank.boss4Sprite();
                bossHelperB = spriteBank.boss41Sprite();
                bossHelperImage = spriteBank.duoiBoss42Sprite();
                bosses[levelIndex] = new Actor(new Sprite(bossHelperSpriteC), 0, 400);
                bosses[levelIndex].dead = false;
                bosses[levelIndex].posX = screenWidth + bossHelperSpriteC.getWidth();
                bosses[levelIndex].posY = playAreaHeight / 2;
                bosses[levelIndex].direction = 6;
                bosses[levelIndex].sprite.setPosition(bosses[levelIndex].posX, bosses[levelIndex].posY);
                bosses[levelIndex].sprite.setFrame(0);
                bosses[levelIndex].bind(midlet);
                bosses[levelIndex].state = 0;
                for (idx = 0; idx <= 5; idx++) {
                    bosses[levelIndex].fireTimers[idx] = 2;
                }
                if (bossHelperSprite != null) {
                    bossHelperSprite = null;
                }
                bossHelperSprite = new Sprite(bossHelperImage);
                layers.append(bossHelperSprite);
                idx = bosses[levelIndex].posX;
                int sy = bosses[levelIndex].posY;
                int sw = bosses[levelIndex].sprite.getWidth();
                int sh = bosses[levelIndex].sprite.getHeight();
                // The helper sits 10 px in from the boss's bottom-right corner; updateBoss keeps
                // it there with a 5 px horizontal inset instead.
                bossHelperSprite.setPosition(idx + sw - bossHelperSprite.getWidth() - 10, sy + sh - 10);
                break;
            }
            case 4: {
                bosses[levelIndex] = new Actor(new Sprite(bossSpriteD), 0, 500);
                bosses[levelIndex].dead = false;
                bosses[levelIndex].posX = screenWidth + bossSpriteD.getWidth();
                bosses[levelIndex].posY = 0;
                bosses[levelIndex].direction = 6;
                bosses[levelIndex].sprite.setPosition(bosses[levelIndex].posX, bosses[levelIndex].posY);
                bosses[levelIndex].sprite.setFrame(0);
                bosses[levelIndex].bind(midlet);
                bosses[levelIndex].state = 0;
                break;
            }
            default:
                break;
        }
        // Appended last, so the boss is drawn behind the player and the enemies already on the
        // layer list.
        layers.append(bosses[levelIndex].sprite);
    }

    private void spawnWave() throws IOException {
        int range = 0;
        Random rng = new Random();
        // Number of patterns the level draws from: level 0 picks 0 to 2, levels 1 and 2 can also
        // get the column pattern 3, and only levels 3 and 4 reach patterns 4 and 5.
        switch (levelIndex) {
            case 0:
                range = 3;
                break;
            case 1:
                range = 4;
                break;
            case 2:
                range = 4;
                break;
            case 3:
                range = 5;
                break;
            case 4:
                range = 6;
                break;
            default:
                break;
        }
        // A new wave is placed only when the last one has fully left or been cleared, which is
        // what keeps the row and column groups from overlapping.
        if (spawnCount == 0) {
            patternId = rng.nextInt(range);
            // While the level 1 boss is up, every wave is a column.
            if ((bosses[levelIndex] != null) && (levelIndex == 1)) {
                patternId = 3;
            }
            switch (patternId) {
                case 3:
                    spawnEnemyColumn();
                    break;
                default:
                    spawnEnemyRow(patternId);
                    break;
            }
        }
    }

    private void spawnEnemyRow(int pattern) {
        int idx = 0, col = 0, health = 0, spawnX = 0, spawnY = 0;
        Sprite spawnSprite = null;
        Random rng = new Random();
        int typeIndex = 0, groupSize = 0, laneHeight = 0;
        // The play band is split into four lanes: playAreaHeight 156 gives laneHeight 39, and the
        // row starts on the first lane boundary.
        laneHeight = playAreaHeight / 4;
        if (pattern < 5) {
            spawnX = screenWidth;
            spawnY = laneHeight;
        } else {
            spawnX = screenWidth;
            spawnY = enemyHeight / 2;
        }
        // The wave fills every row slot, so spawnCount and the running spawnTotal both grow by the
        // slot count.
        spawnCount = enemySlotCount;
        spawnTotal = spawnTotal + spawnCount;
        // Randomly type 7 (rollerSprite) or 8 (rollerSpriteLarge), both with 3 health; pattern 5
        // always uses type 8.
        typeIndex = rng.nextInt(2) + 7;
        if (pattern == 5) {
            typeIndex = 8;
        }
        switch (typeIndex) {
            case 7: {
                spawnSprite = rollerSprite;
                health = 3;
                break;
            }
            case 8: {
                spawnSprite = rollerSpriteLarge;
                health = 3;
                break;
            }
            default:
                break;
        }
        // The static direction shared by all actors is set to -1 before this wave is placed.
        Actor.sharedDirection = -1;
        // A null slot gets a new actor and a dead one is reset in place with a fresh sprite, type,
        // health and frame counter; every slot is then positioned and appended.
        for (idx = 0; idx < enemies.length; idx++) {
            if (enemies[idx] == null) {
                enemies[idx] = new Actor(new Sprite(spawnSprite), typeIndex, health);
                enemies[idx].bind(midlet);
            } else if (enemies[idx].dead) {
                enemies[idx].dead = false;
                enemies[idx].sprite = null;
                enemies[idx].sprite = new Sprite(spawnSprite);
                enemies[idx].type = typeIndex;
                enemies[idx].health = health;
                enemies[idx].frameCounter = 0;
            }
            col = spawnX;
            int ey = spawnY;
            enemies[idx].setX(col);
            enemies[idx].setY(ey);
            layers.append(enemies[idx].sprite);
            enemies[idx].sprite.setPosition(col, ey);

            switch (pattern) {
                case 0: {
                    enemies[idx].charging = false;
                    // Pattern 0 moves the two halves in opposite vertical directions, and each
                    // half is bounded by its own lowerY/upperY band.
                    if (idx <= (enemySlotCount / 2) - 1) {
                        enemies[idx].movingDown = true;
                    } else {
                        enemies[idx].movingDown = false;
                    }
                    if (idx <= (enemySlotCount / 2) - 1) {
                        enemies[idx].lowerY = 0;
                        enemies[idx].upperY = (laneHeight * 2) - enemyHeight;
                    } else {
                        enemies[idx].lowerY = laneHeight * 2;
                        enemies[idx].upperY = (laneHeight * 4) - enemyHeight;
                    }
                    break;
                }
                case 1: {
                    // Pattern 1 charges and alternates starting direction 1 and 0 by slot parity,
                    // with a random behavior of 0 to 2.
                    enemies[idx].charging = true;
                    enemies[idx].state = 0;
                    enemies[idx].behavior = rng.nextInt(3);
                    for (int k = 0; k <= 5; k++) {
                        enemies[idx].fireTimers[k] = 1;
                    }
                    if (idx % 2 == 0) {
                        enemies[idx].direction = 1;
                    } else {
                        enemies[idx].direction = 0;
                    }
                    break;
                }
                case 2: {
                    // Pattern 2 charges like pattern 1 but alternates vertical direction by
                    // parity, using the same two bands as pattern 0.
                    enemies[idx].state = 0;
                    enemies[idx].charging = true;
                    enemies[idx].behavior = rng.nextInt(3);
                    for (int k = 0; k <= 5; k++) {
                        enemies[idx].fireTimers[k] = 1;
                    }
                    if (idx % 2 == 0) {
                        enemies[idx].movingDown = true;
                    } else {
                        enemies[idx].movingDown = false;
                    }
                    if (idx <= (enemySlotCount / 2) - 1) {
                        enemies[idx].lowerY = 0;
                        enemies[idx].upperY = (laneHeight * 2) - enemyHeight;
                    } else {
                        enemies[idx].lowerY = laneHeight * 2;
                        enemies[idx].upperY = (laneHeight * 4) - enemyHeight;
                    }
                    break;
                }
                case 4: {
                    // Pattern 4 does not charge; it uses direction 6 and stores laneHeight as
                    // homeX.
                    enemies[idx].charging = false;
                    enemies[idx].state = 0;
                    enemies[idx].direction = 6;
                    enemies[idx].homeX = laneHeight;
                    break;
                }
                case 5: {
                    enemies[idx].charging = false;
                    enemies[idx].direction = 6;
                    break;
                }
                default:
                    break;
            }
            // the second half of the group starts on a lower lane
            if (idx != (enemySlotCount / 2) - 1) {
                // Within a half, each next enemy starts further right: 2 enemy heights for
                // patterns 0 and 4, 4 for patterns 1 and 2, and 2 enemy widths for pattern 5.
                switch (pattern) {
                    case 0: {
                        spawnX = spawnX + (2 * enemyHeight);
                        break;
                    }
                    case 1: {
                        spawnX = spawnX + (4 * enemyHeight);
                        break;
                    }
                    case 2: {
                        spawnX = spawnX + (4 * enemyHeight);
                        break;
                    }
                    case 4: {
                        spawnX = spawnX + (2 * enemyHeight);
                        break;
                    }
                    case 5: {
                        spawnX = spawnX + (2 * enemyWidth);
                        break;
                    }
                    default:
                        break;
                }
            } else {
                // After the first half, the start moves back to just past the right edge on a
                // lower lane. With screenWidth 176, laneHeight 39 and enemyHeight 16, slots 0 and
                // 1 of a 4-wide pattern 0 row start at (176, 39) and (208, 39), and slots 2 and 3
                // at (186, 101) and (218, 101).
                switch (pattern) {
                    case 0: {
                        spawnX = (screenWidth + (margin / 2));
                        spawnY = (0 + (laneHeight * 3) - enemyHeight);
                        break;
                    }
                    case 1: {
                        spawnX = (screenWidth + (margin / 2));
                        spawnY = (0 + (laneHeight * 3) - enemyHeight);
                        break;
                    }
                    case 2: {
                        spawnX = (screenWidth + (margin / 2));
                        spawnY = (0 + (laneHeight * 3) - enemyHeight);
                        break;
                    }
                    case 4: {
                        spawnX = (screenWidth + (margin / 2));
                        spawnY = (0 + (laneHeight * 3) - enemyHeight);
                        break;
                    }
                    case 5: {
                        spawnX = (screenWidth + enemyWidth);
                        spawnY = ((enemyHeight / 2) + (laneHeight * 2) - enemyHeight);
                        break;
                    }
                    default:
                        break;
                }
            }
        }
    }

    private void spawnEnemyColumn() {
        int idx = 0, px = screenWidth;
        int py = groundY - groundY;
        py = 0;
        int py2 = 0;
        // Columns start at the smaller of 10 px and the room left below the stacked sprites:
        // playAreaHeight 156 with 14 slots of 20 px gives min(10, 156 - 140) = 10, so one column
        // spans y 10 to 130.
        py2 = Math.min(margin / 2, (playAreaHeight - ((hazardSprite.getHeight() * columnSlotCount) / 2)));
        py = py2;
        // Every column slot is part of the wave, so spawnCount becomes columnSlotCount and
        // spawnTotal grows by it.
        spawnCount = columnSlotCount;
        spawnTotal = spawnTotal + spawnCount;
        for (idx = 0; idx < columnEnemies.length; idx++) {
            if (columnEnemies[idx] == null) {
                // Column members are type 9 with 4 health.
                columnEnemies[idx] = new Actor(new Sprite(hazardSprite), 9, 4);
                columnEnemies[idx].bind(midlet);
            } else if (columnEnemies[idx].dead) {
                columnEnemies[idx].dead = false;
                columnEnemies[idx].sprite = null;
                columnEnemies[idx].sprite = new Sprite(hazardSprite);
                columnEnemies[idx].type = 9;
                columnEnemies[idx].health = 4;
                columnEnemies[idx].frameCounter = 0;
            }
            layers.append(columnEnemies[idx].sprite);
            columnEnemies[idx].setX(px);
            columnEnemies[idx].setY(py);
            columnEnemies[idx].sprite.setPosition(px, py);
            // two stacked columns, the second one further to the right
            if (idx != (columnSlotCount / 2) - 1) {
                py = py + hazardSprite.getHeight();
            } else {
                // After the first column, the second starts two hazard widths further right, at
                // the same top y.
                px = (screenWidth + (hazardSprite.getWidth() << 1));
                py2 = 0;
                py2 = Math.min(margin / 2, (playAreaHeight - ((hazardSprite.getHeight() * columnSlotCount) / 2)));
                py = py2;
            }
        }
    }

    public final void startGame() {
        // The midlet's reference to its previous canvas is dropped, and then the loop thread
        // starts with running set.
        if (midlet.sunnetCanvas != null) {
            midlet.sunnetCanvas = null;
        }
        gameThread = new Thread(this);
        running = true;
        gameThread.start();
    }

    public final void run() {
        while (running) {
            frameCount++;
            // Garbage collection runs every 20 frames on screens under 180 px wide and every 40
            // frames otherwise. Because the counter wraps at 60, that is frames 20, 40 and 60 on
            // narrow screens but only frame 40 on wide ones.
            if (screenWidth < 180) {
                if ((frameCount % 20 == 0) && (frameCount > 0)) {
                    Runtime.getRuntime().gc();
                }
            } else {
                if ((frameCount % 40 == 0) && (frameCount > 0)) {
                    Runtime.getRuntime().gc();
                }
            }
            if (frameCount == 60) {
                frameCount = 0;
            }
            long frameStart = System.currentTimeMillis();
            // The frame runs holding this canvas's lock, as paint does, so a level cleared on
            // the paint side never empties the slot arrays in the middle of a frame.
            synchronized (this) {
            try {
                // Updates stop while loading, during the level-clear fly-off and while paused;
                // repaint below still runs, so the loading counter, the fly-off driven by paint
                // and the pause menu keep working.
                if (!loading && !transitioning && !paused) {
                    GameCanvas self = this;
                    int idx = 0, key = 0;
                    boolean remove = false;
                    // drop actors that have left the screen
                    for (idx = 0; idx < self.sideEnemies.length; idx++) {
                        if (self.sideEnemies[idx] != null && !self.sideEnemies[idx].dead) {
                            remove = false;
                            key = self.sideEnemies[idx].sprite.getWidth();
                            // Kinds 4 and 12 move in from the left, so they are dropped when they
                            // reach the right edge; all other kinds are dropped once their right
                            // side passes x 0.
                            if ((self.sideEnemies[idx].type != 4) & (self.sideEnemies[idx].type != 12)) {
                                if (self.sideEnemies[idx].getX() + key <= 0) {
                                    remove = true;
                                    self.sideEnemies[idx].dead = true;
                                }
                            }
                            if (self.sideEnemies[idx].type == 12) {
                                if (self.sideEnemies[idx].getX() >= self.screenWidth) {
                                    remove = true;
                                    self.sideEnemies[idx].dead = true;
                                }
                            }
                            if (self.sideEnemies[idx].type == 4) {
                                if (self.sideEnemies[idx].getX() >= self.screenWidth) {
                                    remove = true;
                                    self.sideEnemies[idx].dead = true;
                                }
                            }
                            // Leaving units are taken off the layer list but keep their slot,
                            // marked dead for reuse. Side units do not change spawnCount, since
                            // they are not part of a wave.
                            if (remove) {
                                self.layers.remove(self.sideEnemies[idx].sprite);
                            }
                        }
                    }
                    // Only the active wave group is culled; a member that has fully left on the
                    // left counts down spawnCount, which lets spawnWave start the next wave.
                    if (self.patternId == 3) {
                        for (idx = 0; idx < self.columnEnemies.length; idx++) {
                            if (self.columnEnemies[idx] != null && !self.columnEnemies[idx].dead) {
                                if (self.columnEnemies[idx].posX + self.hazardSprite.getWidth() <= 0) {
                                    self.columnEnemies[idx].dead = true;
                                    self.layers.remove(self.columnEnemies[idx].sprite);
                                    self.spawnCount--;
                                }
                            }
                        }
                    }
                    if (self.patternId != 3) {
                        for (idx = 0; idx < self.enemies.length; idx++) {
                            if (self.enemies[idx] != null && !self.enemies[idx].dead) {
                                if (self.enemies[idx].getX() <= 0 - self.enemies[idx].sprite.getWidth()) {
                                    self.enemies[idx].dead = true;
                                    self.spawnCount--;
                                    self.enemies[idx].charging = false;
                                    self.layers.remove(self.enemies[idx].sprite);
                                }
                            }
                        }
                    }
                    for (idx = 0; idx < self.bullets.length; idx++) {
                        if (self.bullets[idx] == null) {
                            continue;
                        }
                        if (!self.bullets[idx].dead) {
                            Bullet test = self.bullets[idx];
                            remove = false;
                            // A shot is culled when it lies wholly outside the screen
                            // horizontally, wholly above the top, or starts below groundY.
                            if (!(test.getX() <= self.screenWidth) || !(test.getX() + test.sprite.getWidth() >= 0) || !(test.getY() <= self.groundY) || !(test.getY() + test.sprite.getHeight() >= 0)) {
                                remove = true;
                            }
                            if (remove) {
                                self.layers.remove(self.bullets[idx].sprite);
                                self.bullets[idx].dead = true;
                                // Type 2 shots also carry a tail sprite on the layer list, which
                                // has to be removed with them.
                                if (self.bullets[idx].type == 2) {
                                    self.layers.remove(self.bullets[idx].tailSprite);
                                }
                            }
                        }
                    }
                    for (idx = 0; idx < self.projectiles.length; idx++) {
                        // A falling item's slot is set free
                        // once it reaches the ground, and spawn then reuses the slot.
                        if (self.projectiles[idx] != null && !self.projectiles[idx].free) {
                            if (self.projectiles[idx].posY + self.projectiles[idx].sprite.getHeight() >= self.groundY) {
                                self.projectiles[idx].free = true;
                                self.layers.remove(self.projectiles[idx].sprite);
                            }
                        }
                    }
                    // Collisions are resolved after culling and before anything moves, so hits are
                    // tested on the positions drawn last frame.
                    CollisionHandler collisionHandler = new CollisionHandler(self.midlet);
                    collisionHandler.resolveCollisions(self.levelIndex);
                    for (idx = 0; idx < self.bullets.length; idx++) {
                        if (self.bullets[idx] == null) {
                            continue;
                        }
                        if (!self.bullets[idx].dead) {
                            // Each live shot moves itself; key then holds its new x, reused as a
                            // scratch variable.
                            self.bullets[idx].advance();
                            key = 0;
                            int cy = 0;
                            int cw = 0;
                            int ch = 0;
                            key = self.bullets[idx].x;
                            cy = self.bullets[idx].y;
                            cw = self.bullets[idx].sprite.getWidth();
                            ch = self.bullets[idx].sprite.getHeight();
                            if (self.bullets[idx].type <= 9) {
                                // a shot reaching the ground turns into an explosion
                                if (self.bullets[idx].getY() + self.bullets[idx].sprite.getHeight() >= self.groundY) {
                                    self.layers.remove(self.bullets[idx].sprite);
                                    self.bullets[idx].sprite = null;
                                    self.bullets[idx].sprite = new Sprite(self.explosionSprite);
                                    self.layers.append(self.bullets[idx].sprite);
                                    self.bullets[idx].type = 10;
                                    self.bullets[idx].frameCounter = 0;
                                    // The explosion is centred on the shot: a 6 px shot at x 100
                                    // with a 20 px explosion gives x = 100 - |3 - 10| = 93,
                                    // standing on the ground line.
                                    self.bullets[idx].setX(key - Math.abs((cw / 2) - (self.explosionSprite.getWidth() / 2)));
                                    self.bullets[idx].setY(self.groundY - self.explosionSprite.getHeight());
                                    self.bullets[idx].sprite.setPosition(self.bullets[idx].x, self.bullets[idx].y);
                                } else {
                                    // Shots still above ground only need their sprite moved; types
                                    // above 9, such as explosions, are not repositioned here.
                                    self.bullets[idx].sprite.setPosition(key, cy);
                                }
                            }
                            // An attached tail trails behind the missile. For mode 1 it sits
                            // to the left. Otherwise it sits to the right for wide sprites or
                            // below for tall ones, matching the rotations chosen in spawn.
                            if (self.bullets[idx].type == 2 && self.bullets[idx].phase == 1) {
                                if (self.bullets[idx].mode == 1) {
                                    self.bullets[idx].tailSprite.setPosition(key - self.bullets[idx].tailSprite.getWidth(), cy);
                                } else {
                                    if (cw > ch) {
                                        self.bullets[idx].tailSprite.setPosition(key + cw, cy);
                                    } else {
                                        self.bullets[idx].tailSprite.setPosition(key, cy + ch);
                                    }
                                }
                                self.bullets[idx].tailSprite.setVisible(true);
                            } else if (self.bullets[idx].type == 2 && self.bullets[idx].phase == 0) {
                                self.bullets[idx].tailSprite.setVisible(false);
                            }
                        }
                    }
                    // Side units are added only before the spawn total reaches the threshold;
                    // after that the boss comes, and level 1 keeps calling spawnWave while its
                    // boss is up.
                    if (self.spawnTotal < self.spawnThreshold) {
                        self.spawnWave();
                        GameCanvas lyMlt = self;
                        int lPosx = 0;
                        int lPosy = 0;
                        int lw = 0;
                        int lvk = 0;
                        Sprite sp = null;
                        Random rd = new Random();
                        int nonBlockWidth = 0;
                        int shipWidth = 0;
                        int packWidth = 0;
                        // Sentinels: bigPos will hold the rightmost x among live right-side units
                        // and smlPos the leftmost x among live kinds 4 and 12.
                        int bigPos = -32767;
                        int smlPos = 32767;
                        // bigCount starts at 2 and drops by one for each live or newly placed unit
                        // of kind 2, 4, 6, 11 or 12; pillarTank starts at 1 and drops for each
                        // kind 6.
                        int bigCount = 2;
                        int pillarTank = 1;
                        for (idx = 0; idx < lyMlt.sideEnemies.length; idx++) {
                            if (lyMlt.sideEnemies[idx] == null || lyMlt.sideEnemies[idx].dead || (lyMlt.sideEnemies[idx].type > 13)) {
                                continue;
                            }
                            int sk = 0;
                            // Kind 13 keeps its spawn kind in transformType, so it is counted under that
                            // kind.
                            if (lyMlt.sideEnemies[idx].type == 13) {
                                sk = lyMlt.sideEnemies[idx].transformType;
                            } else {
                                sk = lyMlt.sideEnemies[idx].type;
                            }
                            if (sk == 4 || sk == 12) {
                                if (smlPos > lyMlt.sideEnemies[idx].getX()) {
                                    smlPos = lyMlt.sideEnemies[idx].getX();
                                }
                            } else {
                                if (bigPos < lyMlt.sideEnemies[idx].getX()) {
                                    bigPos = lyMlt.sideEnemies[idx].getX();
                                }
                            }
                            if ((sk == 6) || (sk == 12) || (sk == 11) || (sk == 4) || (sk == 2)) {
                                bigCount--;
                            }
                            if (sk == 6) {
                                pillarTank--;
                            }
                        }
                        // New right-side units start a quarter screen past the rightmost live one,
                        // or at the right edge if that is further right. With width 176 and none
                        // alive, bigPos becomes 176, and each placement then adds 44.
                        if (bigPos + lyMlt.screenWidth / 4 >= lyMlt.screenWidth) {
                            bigPos += lyMlt.screenWidth / 4;
                        } else {
                            bigPos = lyMlt.screenWidth;
                        }
                        // Left-side units start a quarter screen plus 30 px behind the leftmost
                        // live one, or at -30 if that is further left. With none alive, smlPos is
                        // -30, and the first unit starts at -30 minus its width.
                        if (smlPos - lyMlt.screenWidth / 4 - 30 <= 0) {
                            smlPos = smlPos - lyMlt.screenWidth / 4 - 30;
                        } else {
                            smlPos = -30;
                        }
                        for (idx = 0; idx < lyMlt.sideEnemies.length; idx++) {
                            if (lyMlt.levelIndex != 2) {
                                // Outside level 2 the kind is rolled from 1 to 6; on level 2 it is
                                // rolled from 10 to 12. A kind is rolled for every slot but only
                                // used for a free one.
                                key = rd.nextInt(6) + 1;
                            } else {
                                key = rd.nextInt(3) + 10;
                            }
                            // Once bigCount is exactly 0, a rolled kind from that set is replaced:
                            // with 1, 3 or 5 outside level 2, or with 10 on level 2.
                            if ((key == 6) || (key == 12) || (key == 11) || (key == 4) || (key == 2)) {
                                if (bigCount == 0) {
                                    if (lyMlt.levelIndex != 2) {
                                        key = 1 + (rd.nextInt(3) << 1);
                                        if (key == 6) {
                                            if (pillarTank == 0) {
                                                key = 1;
                                            }
                                        }
                                    } else {
                                        key = 10;
                                    }
                                }
                            }
                            // Sprite and health by kind: 1 gives 2, 2 and 3 give 1, 4 and 6 give
                            // 4, 5 gives 3, 10 and 11 give 2, and 12 gives 5.
                            switch (key) {
                                case 1: {
                                    sp = lyMlt.enemySpriteA;
                                    lvk = 2;
                                    break;
                                }
                                case 2: {
                                    sp = lyMlt.enemySpriteC;
                                    lvk = 1;
                                    break;
                                }
                                case 3: {
                                    sp = lyMlt.enemySpriteB;
                                    lvk = 1;
                                    break;
                                }
                                case 4: {
                                    sp = lyMlt.enemySpriteD;
                                    lvk = 4;
                                    break;
                                }
                                case 5: {
                                    sp = lyMlt.enemySpriteF;
                                    lvk = 3;
                                    break;
                                }
                                case 6: {
                                    sp = lyMlt.enemySpriteG;
                                    lvk = 4;
                                    break;
                                }
                                case 10: {
                                    sp = lyMlt.pickupA;
                                    lvk = 2;
                                    break;
                                }
                                case 11: {
                                    sp = lyMlt.pickupB;
                                    lvk = 2;
                                    break;
                                }
                                case 12: {
                                    sp = lyMlt.pickupC;
                                    lvk = 5;
                                    break;
                                }
                                default:
                                    break;
                            }
                            boolean wasSpawn = false;
                            // A null slot gets a new actor, and a dead one is reset in place;
                            // either way the big and pillar budgets are charged for the kind
                            // placed.
                            if (lyMlt.sideEnemies[idx] == null) {
                                wasSpawn = true;
                                if ((key == 6) || (key == 12) || (key == 11) || (key == 4) || (key == 2)) {
                                    bigCount--;
                                }
                                if (key == 6) {
                                    pillarTank--;
                                }
                                lyMlt.sideEnemies[idx] = new Actor(new Sprite(sp), key, lvk);
                                lyMlt.sideEnemies[idx].bind(lyMlt.midlet);
                            } else if (lyMlt.sideEnemies[idx].dead) {
                                wasSpawn = true;
                                if ((key == 6) || (key == 12) || (key == 11) || (key == 4) || (key == 2)) {
                                    bigCount--;
                                }
                                if (key == 6) {
                                    pillarTank--;
                                }
                                lyMlt.sideEnemies[idx].dead = false;
                                lyMlt.sideEnemies[idx].sprite = null;
                                lyMlt.sideEnemies[idx].sprite = new Sprite(sp);
                                lyMlt.sideEnemies[idx].type = key;
                                lyMlt.sideEnemies[idx].health = lvk;
                                lyMlt.sideEnemies[idx].frameCounter = 0;
                            }
                            if (wasSpawn) {
                                // Each placed unit gets a random behavior of 0 or 1, and fire
                                // timers 0 to 5 set to 1.
                                lyMlt.sideEnemies[idx].behavior = rd.nextInt(2);
                                lyMlt.layers.append(lyMlt.sideEnemies[idx].sprite);
                                for (int k = 0; k <= 5; k++) {
                                    lyMlt.sideEnemies[idx].fireTimers[k] = 1;
                                }
                                // kinds 4 and 12 come in from the left edge
                                if (key == 4 || key == 12) {
                                    // Left-side units are placed one behind another, each a
                                    // quarter screen further left; all side units stand on the
                                    // ground line.
                                    lPosx = smlPos - sp.getWidth();
                                    lPosy = lyMlt.groundY - sp.getHeight();
                                    smlPos -= lyMlt.screenWidth / 4;
                                } else {
                                    lPosx = bigPos;
                                    lPosy = lyMlt.groundY - sp.getHeight();
                                    bigPos += lyMlt.screenWidth / 4;
                                }
                                lyMlt.sideEnemies[idx].setX(lPosx);
                                lyMlt.sideEnemies[idx].setY(lPosy);
                                lyMlt.sideEnemies[idx].sprite.setPosition(lPosx, lPosy);
                            }
                        }
                    } else if (self.bosses[self.levelIndex] == null) {
                        try {
                            // The spawn total has reached the threshold and this level's boss slot
                            // is still empty, so the boss appears once and fills the slot.
                            self.spawnLevelBoss();
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                    } else if ((self.levelIndex == 1) && (self.frameCount % 20 == 0) && (self.frameCount > 0)) {
                        // Level 1 calls spawnWave every 20 frames while its boss slot is filled;
                        // spawnWave forces the column pattern then, and places it only when
                        // spawnCount is 0.
                        self.spawnWave();
                    }
                    // Movement comes after spawning, in this order: player, enemies and boss,
                    // falling items, scenery.
                    self.updatePlayer();
                    self.updateObjects();
                    self.updateProjectiles();
                    self.animateScenery();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            }
            // repaint only queues a paint, and it is called outside the lock so paint can take it
            // when it runs.
            try {
                repaint();
            } catch (Exception ex) {
                System.out.println("loi roi");
            }
            long elapsed;
            // The wait releases the lock, so paint can run during it. A frame whose work took 12
            // ms waits 38 ms. The branch keeps the timeout positive, since wait(0) would have no
            // time limit, and a frame that overran only yields.
            if ((elapsed = System.currentTimeMillis() - frameStart) < frameDelay) {
                synchronized (this) {
                    try {
                        wait(frameDelay - elapsed);
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                }
            } else {
                Thread.yield();
            }
            // gameOver is set by drawGameOver during paint. The loop then keeps the end screen up
            // for 2 s, hands the score to the midlet, stops and calls saveScore.
            if (gameOver) {
                try {
                    try {
                        Thread.sleep(2000L);
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                    midlet.playerScore = score;
                    running = false;
                    gameThread = null;
                    Runtime.getRuntime().gc();
                    midlet.saveScore();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    public final void keyPressed(int keyCode) {
        // Key codes are turned into action numbers first; the loading and fly-off guard below then
        // drops every key.
        int action = KeyMapper.getInstance().mapKey(keyCode);
        if (loading || transitioning) {
            return;
        }
        switch (action) {
            // 202 and 221 move up, 204 and 223 move left, 206 and 224 move right, 208 and 222 move
            // down, and 205 and 225 fire. Moves are flags only, which updatePlayer applies on the
            // next frame.
            case 202: {
                if (!paused && !playerDead) {
                    moveUp = true;
                    return;
                }
                break;
            }
            // Moving left shows frame 0 of the player sprite, moving right frame 2, and releasing
            // either shows frame 1 again.
            case 204: {
                if (!paused && !playerDead) {
                    moveLeft = true;
                    player.sprite.setFrame(0);
                    return;
                }
                break;
            }
            case 205: {
                if (!paused && !playerDead) {
                    fireHeld = true;
                    return;
                }
                break;
            }
            case 206: {
                if (!paused && !playerDead) {
                    moveRight = true;
                    player.sprite.setFrame(2);
                    return;
                }
                break;
            }
            case 208: {
                if (!paused && !playerDead) {
                    moveDown = true;
                    return;
                }
                break;
            }
            case 221: {
                if (!paused && !playerDead) {
                    moveUp = true;
                    return;
                }
                // When movement is blocked, 221 and 222 toggle the pause menu selection between 0
                // (Back) and 1 (Exit).
                selectedMenuItem = 1 - selectedMenuItem;
                return;
            }
            case 222: {
                if (!paused && !playerDead) {
                    moveDown = true;
                    return;
                }
                selectedMenuItem = 1 - selectedMenuItem;
                return;
            }
            case 223: {
                if (!paused && !playerDead) {
                    moveLeft = true;
                    player.sprite.setFrame(0);
                    return;
                }
                break;
            }
            case 224: {
                if (!paused && !playerDead) {
                    moveRight = true;
                    player.sprite.setFrame(2);
                    return;
                }
                break;
            }
            case 225: {
                if (!paused && !playerDead) {
                    fireHeld = true;
                    return;
                }
                if (paused) {
                    // In the pause menu, fire on Exit stops the loop and returns to the midlet's
                    // menu; on Back it just resumes.
                    if (selectedMenuItem == 1) {
                        running = false;
                        gameThread = null;
                        paused = false;
                        Runtime.getRuntime().gc();
                        try {
                            midlet.sunnetMenu();
                        } catch (MediaException ex) {
                            ex.printStackTrace();
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                    } else {
                        paused = false;
                    }
                    return;
                }
                break;
            }
            // Pausing only sets the flag; run then skips updates, drawScene shows the menu, and
            // fire resumes the game.
            case -202: {
                if (!paused) {
                    paused = true;
                }
                break;
            }
            case 200: {
                // 200 toggles automatic fire; releasing it does nothing.
                if (!paused && !playerDead) {
                    autoFire = !autoFire;
                    return;
                }
                break;
            }
            default:
                break;
        }
    }

    public final void keyReleased(int keyCode) {
        // Releases mirror keyPressed: each clears its held flag and restores the level frame, but
        // only while the game is unpaused and the player alive.
        int ky = KeyMapper.getInstance().mapKey(keyCode);
        if (loading || transitioning) {
            return;
        }
        switch (ky) {
            case 202: {
                if (!paused && !playerDead) {
                    moveUp = false;
                    return;
                }
                break;
            }
            case 204: {
                if (!paused && !playerDead) {
                    moveLeft = false;
                    player.sprite.setFrame(1);
                    return;
                }
                break;
            }
            case 205: {
                if (!paused && !playerDead) {
                    // Unlike the other cases, 205 falls through to break instead of returning; the
                    // result is the same.
                    fireHeld = false;
                }
                break;
            }
            case 206: {
                if (!paused && !playerDead) {
                    moveRight = false;
                    player.sprite.setFrame(1);
                    return;
                }
                break;
            }
            case 208: {
                if (!paused && !playerDead) {
                    moveDown = false;
                    return;
                }
                break;
            }
            case 221: {
                if (!paused && !playerDead) {
                    moveUp = false;
                    return;
                }
                break;
            }
            case 222: {
                if (!paused && !playerDead) {
                    moveDown = false;
                    return;
                }
                break;
            }
            case 223: {
                if (!paused && !playerDead) {
                    moveLeft = false;
                    player.sprite.setFrame(1);
                    return;
                }
                break;
            }
            case 224: {
                if (!paused && !playerDead) {
                    moveRight = false;
                    player.sprite.setFrame(1);
                    return;
                }
                break;
            }
            case 225: {
                if (!paused && !playerDead) {
                    fireHeld = false;
                    return;
                }
                break;
            }
            case 200: {
                break;
            }
            default:
                break;
        }
    }

    private void updatePlayer() {
        int px = player.getX();
        int py = player.getY();
        int pw = hudIcon.getWidth();
        int ph = hudIcon.getHeight();
        // Movement step per frame is 4 px, or 2 px on screens 140 px wide or less.
        int step = 4;
        if (screenWidth <= 140) {
            step = 2;
        }
        if (!transitioning && !playerDead) {
            // Direct control applies only while the player's type stays at 13 or below.
            if (player.type <= 13) {
                if (moveUp) {
                    if (py - step >= 0) {
                        py -= step;
                    }
                }
                if (moveDown) {
                    // Vertical movement is limited to the full canvas height, not groundY, and
                    // each axis moves only if a whole step still fits.
                    if (py + step <= getHeight() - ph) {
                        py += step;
                    }
                }
                if (moveLeft) {
                    if (px - step >= 0) {
                        px -= step;
                    }
                }
                if (moveRight) {
                    if (px + step <= getWidth() - pw) {
                        px += step;
                    }
                }
                player.setX(px);
                player.setY(py);
            }
        } else {
            // automatic flight while changing level or re-entering after a death
            px += step;
            // During the fly-off and after a death the player drifts right by one step per frame
            // whatever keys are held.
            player.setX(px);
            player.setY(py);
            // A player re-entering after a death regains control as soon as x reaches 0, with
            // movement flags cleared and the level frame shown. From x -20 at step 4 that takes 5
            // frames.
            if (playerDead && px >= 0) {
                playerDead = false;
                moveUp = moveDown = moveLeft = moveRight = false;
                player.sprite.setFrame(1);
            }
        }
        // Firing is updated every frame, including during automatic flight.
        player.updateFiring();
        player.sprite.setPosition(player.posX, player.posY);
        if (screenWidth <= 140) {
            playerHalo.setPosition(player.posX - 5, player.posY - 2);
        } else {
            playerHalo.setPosition(player.posX, player.posY);
        }
        // While invulnerableTimer runs, the halo advances one frame every 4 ticks.
        if (invulnerableTimer > 0) {
            if (screenWidth <= 140) {
                playerHalo.setPosition(player.posX - 5, player.posY - 2);
            } else {
                playerHalo.setPosition(player.posX, player.posY);
            }
            // A timer started at 40 advances the halo at 36, 32 and so on down to 0, ten frame
            // steps in all.
            invulnerableTimer--;
            if ((invulnerableTimer % 4) == 0) {
                playerHalo.nextFrame();
            }
        }
    }

    private void updateBoss() {
        int idx = 0;
        boolean allGone = true;
        // When sweepPending is set and every existing side and row enemy is already dead, both
        // arrays are emptied to null, so later spawns build new actors.
        if (sweepPending) {
            for (idx = 0; idx < sideEnemies.length; idx++) {
                if (sideEnemies[idx] != null) {
                    allGone = allGone && sideEnemies[idx].dead;
                }
            }
            if (allGone) {
                for (idx = 0; idx < enemies.length; idx++) {
                    if (enemies[idx] != null) {
                        allGone = allGone && enemies[idx].dead;
                    }
                }
            }
            if (allGone) {
                sweepPending = true;
                for (idx = 0; idx < sideEnemies.length; idx++) {
                    if (sideEnemies[idx] != null) {
                        if (!sideEnemies[idx].dead) {
                            sideEnemies[idx].dead = true;
                            layers.remove(sideEnemies[idx].sprite);
                        }
                        sideEnemies[idx] = null;
                    }
                }
                for (idx = 0; idx < enemies.length; idx++) {
                    if (enemies[idx] != null) {
                        if (!enemies[idx].dead) {
                            enemies[idx].dead = true;
                            layers.remove(enemies[idx].sprite);
                        }
                        enemies[idx] = null;
                    }
                }
            }
        }
        // Each level's boss uses its own movement method; the sprite and, on level 3, the helper
        // follow its new position.
        if (!bosses[levelIndex].dead) {
            switch (levelIndex) {
                case 0: {
                    bosses[levelIndex].updatePatrol();
                    break;
                }
                case 1: {
                    bosses[levelIndex].updateWander();
                    break;
                }
                case 2: {
                    bosses[levelIndex].updateCharge();
                    break;
                }
                case 3: {
                    bosses[levelIndex].updateBoss();
                    break;
                }
                case 4: {
                    bosses[levelIndex].updateSweep();
                    break;
                }
                default:
                    break;
            }
            int bx = bosses[levelIndex].posX;
            int by = bosses[levelIndex].posY;
            int bw = bosses[levelIndex].sprite.getWidth();
            int bh = bosses[levelIndex].sprite.getHeight();
            bosses[levelIndex].sprite.setPosition(bx, by);
            if (levelIndex == 3) {
                bossHelperSprite.setPosition(bx + bw - bossHelperSprite.getWidth() - 5, by + bh - 10);
            }
        }
    }

    private void updateObjects() {
        int idx = 0;
        for (idx = 0; idx < sideEnemies.length; idx++) {
            if (sideEnemies[idx] == null || sideEnemies[idx].dead) {
                continue;
            }
            // Side units use tick, while wave members use updateAi, and only the group named by
            // patternId is moved.
            sideEnemies[idx].tick();
            int dx = sideEnemies[idx].posX;
            int dy = sideEnemies[idx].posY;
            sideEnemies[idx].sprite.setPosition(dx, dy);
        }
        if (patternId == 3) {
            for (idx = 0; idx < columnEnemies.length; idx++) {
                if (columnEnemies[idx] == null || columnEnemies[idx].dead) {
                    continue;
                }
                columnEnemies[idx].updateAi();
                int dx = columnEnemies[idx].posX;
                int dy = columnEnemies[idx].posY;
                columnEnemies[idx].sprite.setPosition(dx, dy);
            }
        }
        if (patternId != 3) {
            for (idx = 0; idx < enemies.length; idx++) {
                if (enemies[idx] == null || enemies[idx].dead) {
                    continue;
                }
                enemies[idx].updateAi();
                int dx = enemies[idx].posX;
                int dy = enemies[idx].posY;
                enemies[idx].sprite.setPosition(dx, dy);
            }
        }
        // The boss is updated only after it has been placed in its slot.
        if (bosses[levelIndex] != null) {
            updateBoss();
        }
    }

    private void updateProjectiles() {
        int idx = 0;
        for (idx = 0; idx < projectiles.length; idx++) {
            if (projectiles[idx] == null || projectiles[idx].free) {
                continue;
            }
            // Items fall 1 px per frame. One dropped at y 50 with height 10 and groundY 193 is
            // freed by run when its bottom reaches the ground, after 133 frames.
            projectiles[idx].posY++;
            int px = projectiles[idx].posX;
            int py = projectiles[idx].posY;
            projectiles[idx].sprite.setPosition(px, py);
        }
    }

    private void animateScenery() {
        int idx = 0;
        int newX = 0;
        int speed = 0;
        Random random = new Random();
        Sprite primaryTile = null, secondaryTile = null, tertiaryTile = null;
        // Throwaway copies of the level's tiles, made only to read their widths for the wrap tests
        // below.
        switch (levelIndex) {
            case 0:
                primaryTile = new Sprite(groundTileF);
                secondaryTile = new Sprite(groundTileD);
                tertiaryTile = new Sprite(groundTileE);
                break;
            case 1:
                primaryTile = new Sprite(groundTileA);
                secondaryTile = new Sprite(groundTileB);
                tertiaryTile = new Sprite(groundTileC);
                break;
            case 2:
                primaryTile = new Sprite(columnSprite);
                tertiaryTile = new Sprite(columnSpriteB);
                break;
            case 3:
                primaryTile = new Sprite(vehicleSpriteB);
                tertiaryTile = new Sprite(vehicleSpriteA);
                break;
            case 4:
                primaryTile = new Sprite(vehicleSpriteC);
                tertiaryTile = new Sprite(vehicleSpriteD);
                break;
            default:
                break;
        }
        for (idx = 0; idx < groundTileCount; idx++) {
            int sx = groundTiles[idx].getX();
            int sy = groundTiles[idx].getY();
            // Ground tiles scroll 2 px per frame. A tile that is fully off the left edge jumps to
            // the last position of the strip: with four 64 px tiles, that is x 192.
            sx -= 2;
            if (sx + primaryTile.getWidth() <= 0) {
                sx = primaryTile.getWidth() * (groundTileCount - 1);
            }
            groundTiles[idx].setPosition(sx, sy);
        }
        for (idx = 0; idx < upperTileCount; idx++) {
            int sx = upperTiles[idx].getX();
            int sy = upperTiles[idx].getY();
            // Far tiles move fastest, 8 px per frame, and reenter at the right edge.
            newX = (sx - 8);
            if (newX + tertiaryTile.getWidth() <= 0) {
                newX = screenWidth;
            }
            upperTiles[idx].setPosition(newX, sy);
        }
        if (levelIndex != 2 && levelIndex != 3 && levelIndex != 4) {
            for (idx = 0; idx < lowerTileCount; idx++) {
                int sx = lowerTiles[idx].getX();
                int sy = lowerTiles[idx].getY();
                // Mid tiles move 4 px per frame and reenter at the right edge. On level 1 each one
                // reenters showing a random frame from 0 to 4.
                sx -= 4;
                if (sx + secondaryTile.getWidth() <= 0) {
                    sx = screenWidth;
                    if (levelIndex == 1) {
                        speed = random.nextInt(5);
                        lowerTiles[idx].setFrame(speed);
                    }
                }
                lowerTiles[idx].setPosition(sx, sy);
            }
        }
    }

    protected final synchronized void paint(Graphics gfx) {
        GameCanvas self = this;
        // Once the end screen is up, each paint draws it again until the loop stops.
        if (gameOver) {
            drawGameOver(gfx);
            return;
        }
        // Each paint during loading draws the level number, its name and the counter.
        if (self.loading) {
            gfx.setColor(0, 0, 0);
            gfx.fillRect(0, 0, self.screenWidth, self.screenHeight);
            gfx.setColor(255, 0, 0);
            gfx.drawString("Level " + (self.levelIndex + 1), self.screenWidth / 2, (self.screenHeight / 2) - 20, Graphics.BASELINE | Graphics.HCENTER);
            gfx.setColor(0, 255, 255);
            switch (self.levelIndex) {
                case 0: {
                    gfx.drawString("Desert", self.screenWidth / 2, self.screenHeight / 2, Graphics.BASELINE | Graphics.HCENTER);
                    break;
                }
                case 1: {
                    gfx.drawString("WarBattle", self.screenWidth / 2, self.screenHeight / 2, Graphics.BASELINE | Graphics.HCENTER);
                    break;
                }
                case 2: {
                    gfx.drawString("Beach", self.screenWidth / 2, self.screenHeight / 2, Graphics.BASELINE | Graphics.HCENTER);
                    break;
                }
                case 3: {
                    gfx.drawString("MidNight", self.screenWidth / 2, self.screenHeight / 2, Graphics.BASELINE | Graphics.HCENTER);
                    break;
                }
                case 4: {
                    gfx.drawString("Coast", self.screenWidth / 2, self.screenHeight / 2, Graphics.BASELINE | Graphics.HCENTER);
                    break;
                }
                default:
                    break;
            }
            gfx.drawString("Loading ... " + self.loadingPercent + "%", self.screenWidth / 2, (self.screenHeight / 2) + 20, Graphics.BASELINE | Graphics.HCENTER);

            // One percent per paint, so the screen shows 0 to 100 and loading ends on the 101st
            // paint.
            self.loadingPercent = self.loadingPercent + 1;
            if (self.loadingPercent == 101) {
                self.loadingPercent = 0;
                self.loading = false;
            }

        }

        // Read again after the counter, so the paint that finishes loading also draws the first
        // scene.
        if (!loading) {
            drawScene(gfx);
            if (!self.transitioning) {
                drawBlast(gfx);
            }
            // With no lives left, the end screen waits until the player actor is flagged dead.
            if (lives <= 0) {
                if (player.dead) {
                    drawGameOver(gfx);
                    return;
                }
            } else if (levelCleared && levelIndex <= lastLevel) {
                // level cleared: clear the field and fly the player off to the right
                if (!transitioning) {
                    // First paint after a clear: the player is set to fly right, every shot, item
                    // and column enemy is removed and its slot emptied, and the clear bonus is
                    // added once.
                    transitioning = true;
                    moveRight = true;
                    moveLeft = false;
                    moveUp = false;
                    moveDown = false;
                    autoFire = false;
                    for (int i = 0; i < bulletCapacity; i++) {
                        if (bullets[i] != null) {
                            if (!bullets[i].dead) {
                                bullets[i].dead = true;
                                layers.remove(bullets[i].sprite);
                                if (bullets[i].type == 2) {
                                    layers.remove(bullets[i].tailSprite);
                                    bullets[i].tailSprite = null;
                                }
                            }
                            bullets[i] = null;
                        }
                    }
                    for (int i = 0; i < projectilePoolSize; i++) {
                        if (projectiles[i] != null) {
                            if (!projectiles[i].free) {
                                projectiles[i].free = true;
                                layers.remove(projectiles[i].sprite);
                            }
                            projectiles[i] = null;
                        }
                    }
                    for (int i = 0; i < columnSlotCount; i++) {
                        if (columnEnemies[i] != null) {
                            if (!columnEnemies[i].dead) {
                                columnEnemies[i].dead = true;
                                layers.remove(columnEnemies[i].sprite);
                            }
                            columnEnemies[i] = null;
                        }
                    }
                    autoFire = false;
                    fireHeld = false;
                    // The boss's frame counter restarts at the clear, and updateBoss keeps being
                    // called from paint during the fly-off.
                    bosses[levelIndex].frameCounter = 0;
                    // Movement during the fly-off is driven from paint, because run skips its
                    // updates while transitioning is set.
                    updatePlayer();
                    updateBoss();
                    player.sprite.setFrame(2);
                    // Clear bonus is 50 times the level number: 50 after level 0, 250 after level
                    // 4.
                    score = score + (50 * (levelIndex + 1));
                    return;
                } else {
                    updatePlayer();
                    updateBoss();
                    // When the player leaves on the right, the next level loads. Once past
                    // lastLevel, the end screen is shown, and levelCleared stays set, so it reads
                    // as a win.
                    if (player.posX >= screenWidth) {
                        // When the player has flown past the right edge, the counter screen comes
                        // back, and loadLevel runs for the next level unless that was the last
                        // one.
                        transitioning = false;
                        loading = true;
                        levelIndex = levelIndex + 1;
                        moveRight = false;

                        if (levelIndex <= lastLevel) {
                            try {
                                Runtime.getRuntime().gc();
                                loadLevel(levelIndex);
                            } catch (IOException ex) {
                                ex.printStackTrace();
                            }
                            // Cleared only after a further level loads; after the last level it
                            // stays set, and drawGameOver shows the win text.
                            levelCleared = false;
                        } else {
                            drawGameOver(gfx);
                        }
                    }
                }
            }
        }
    }

    private void drawScene(Graphics g) {
        Random random = new Random();
        setFullScreenMode(true);
        g.setColor(0, 0, 0);
        // The frame starts black; levels 1 and 2 then fill the sky above groundY, while levels 0,
        // 3 and 4 rely on their tiles.
        g.fillRect(0, 0, getWidth(), getHeight());
        player.sprite.setPosition(player.posX, player.posY);
        if (screenWidth <= 140) {
            playerHalo.setPosition(player.posX - 5, player.posY - 2);
        } else {
            playerHalo.setPosition(player.posX, player.posY);
        }
        // The halo is shown only while invulnerableTimer runs.
        if (invulnerableTimer > 0 && player.type <= 13) {
            playerHalo.setVisible(true);
        } else {
            playerHalo.setVisible(false);
        }
        // Tiles are appended once per level; after that the same layer objects are moved by
        // animateScenery and painted from backLayer.
        if (drawBackground) {
            for (int i = 0; i < groundTileCount; i++) {
                backLayer.append(groundTiles[i]);
            }
            if (levelIndex != 2 && levelIndex != 3 && levelIndex != 4) {
                for (int i = 0; i < lowerTileCount; i++) {
                    backLayer.append(lowerTiles[i]);
                }
            }
            for (int i = 0; i < upperTileCount; i++) {
                backLayer.append(upperTiles[i]);
            }
        }

        switch (levelIndex) {
            case 0: {
                if (drawBackground) {
                    // Levels 0 and 4 also get a fixed row of sky or road tiles ending at groundY,
                    // enough to cover the width: 176 / 48 + 1 = 4 tiles for a 48 px tile.
                    roadTileCount = (screenWidth / roadTile.getWidth()) + 1;
                    int tx = 0;
                    int ty = groundY - roadTile.getHeight();
                    if (roadTiles != null) {
                        roadTiles = null;
                    }
                    roadTiles = new Sprite[roadTileCount];
                    for (int idx = 0; idx < roadTileCount; idx++) {
                        roadTiles[idx] = new Sprite(roadTile);
                        roadTiles[idx].setPosition(tx, ty);
                        backLayer.append(roadTiles[idx]);
                        tx += roadTile.getWidth();
                    }
                }
                break;
            }
            case 1: {
                g.setColor(0, 127, 255);
                g.fillRect(0, 0, fillWidth, groundY);
                break;
            }
            case 2: {
                g.setColor(127, 127, 255);
                g.fillRect(0, 0, fillWidth, groundY);
                break;
            }
            case 4: {
                if (drawBackground) {
                    roadTileCount = (screenWidth / roadTileB.getWidth()) + 1;
                    int tx = 0;
                    int ty = groundY - roadTileB.getHeight();
                    if (roadTiles != null) {
                        roadTiles = null;
                    }
                    roadTiles = new Sprite[roadTileCount];
                    for (int idx = 0; idx < roadTileCount; idx++) {
                        roadTiles[idx] = new Sprite(roadTileB);
                        roadTiles[idx].setPosition(tx, ty);
                        backLayer.append(roadTiles[idx]);
                        tx += roadTileB.getWidth();
                    }
                }
                break;
            }
            default:
                break;
        }
        if (drawBackground) {
            drawBackground = false;
        }
        // Scenery is painted first, so every actor on the main layer list appears in front of it.
        backLayer.paint(g, 0, 0);
        layers.paint(g, 0, 0);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));

        int hudX = 0;
        int hudY = 0;
        // HUD top right: the plane icon in its level frame, with the lives count 15 px to its
        // left.
        hudX = screenWidth - hudIcon.getWidth();

        hudIcon.setFrame(1);
        hudIcon.setPosition(hudX, hudY);
        hudIcon.paint(g);
        hudX = hudX - 15;
        g.setColor(255, 0, 0);
        g.drawString("" + lives, hudX, hudY, Graphics.TOP | Graphics.LEFT);
        g.setColor(255, 255, 255);
        if (midlet.langID == 0) {
            g.drawString("Score " + score, 0, 0, Graphics.TOP | Graphics.LEFT);
            g.drawString("Pause", screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
        } else {
            g.drawString("Điểm " + score, 0, 0, Graphics.TOP | Graphics.LEFT);
            g.drawString("Dừng", screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
        }

        // Ammo row under the ground line: missile, royal missile and bomb icons, each followed by
        // its count, with 20 px between groups.
        missileSprite.setPosition(0, groundY + 5);
        missileSprite.paint(g);
        g.drawString(" " + ammoCountA, 0 + missileSprite.getWidth(), groundY + 5, Graphics.TOP | Graphics.LEFT);
        int secondGap = 0 + missileSprite.getWidth() + 20;

        royalMissileSprite.setPosition(secondGap, groundY + 5);
        royalMissileSprite.paint(g);
        g.drawString(" " + ammoCountB, secondGap + royalMissileSprite.getWidth(), groundY + 5, Graphics.TOP | Graphics.LEFT);
        int thirdGap = secondGap + royalMissileSprite.getWidth() + 20;

        bombSprite.setPosition(thirdGap, groundY + 5);
        bombSprite.paint(g);
        g.drawString(" " + ammoCountC, thirdGap + bombSprite.getWidth(), groundY + 5, Graphics.TOP | Graphics.LEFT);
        g.setColor(255, 0, 0);

        // Red health bar ending at three quarters of the width, 4 px per health point. A health of
        // 12 on a 176 px screen spans x 84 to 132.
        g.fillRect(3 * getWidth() / 4 - (player.health << 2), 0, player.health << 2, 5);
        // five markers: boss health once the boss is out, wave progress before that
        if (bosses[levelIndex] != null) {
            // Each marker stands for a fifth of bossMaxHealth. For a level 0 boss with 50 health out
            // of a scale of 100 (20 per marker), two markers are drawn before (i+1) * 20 goes
            // above 50.
            int part = bossMaxHealth / 5;
            int startX = getWidth();
            int baseY = groundY;
            // A marker is drawn before the check, so at least one shows while the boss slot is
            // filled, even at zero health.
            for (int i = 1; i <= 5; i++) {
                g.setColor(255, 0, 0);
                g.fillRect(startX - 5, baseY, 5, 5);
                startX = startX - 7;
                if ((i + 1) * part > bosses[levelIndex].health) {
                    break;
                }
            }
        } else {
            // Before the boss, each marker is a fifth of the spawn threshold and turns red once
            // spawnTotal reaches it. A threshold of 100 with 44 spawned gives two red and three
            // white markers, drawn from the right edge leftward 7 px apart.
            int part = spawnThreshold / 5;
            int startX = getWidth();
            int baseY = groundY;
            for (int i = 1; i <= 5; i++) {
                if (i * part <= spawnTotal) {
                    g.setColor(255, 0, 0);
                    g.fillRect(startX - 5, baseY, 5, 5);
                    startX = startX - 7;
                } else {
                    g.setColor(255, 255, 255);
                    g.fillRect(startX - 5, baseY, 5, 5);
                    startX = startX - 7;
                }
            }
        }
        // The selected pause entry is drawn red and the other pale blue, in the language chosen by
        // langID.
        if (paused) {
            if (midlet.langID == 0) {
                if (selectedMenuItem == 0) {
                    g.setColor(255, 0, 0);
                } else {
                    g.setColor(127, 255, 255);
                }
                g.drawString("Back", screenWidth / 2, (screenHeight / 2) - 20, Graphics.BASELINE | Graphics.HCENTER);
                if (selectedMenuItem == 1) {
                    g.setColor(255, 0, 0);
                } else {
                    g.setColor(127, 255, 255);
                }
                g.drawString("Exit", screenWidth / 2, (screenHeight / 2) + 20, Graphics.BASELINE | Graphics.HCENTER);
            } else {
                if (selectedMenuItem == 0) {
                    g.setColor(255, 0, 0);
                } else {
                    g.setColor(127, 255, 255);
                }
                g.drawString("Quay lại", screenWidth / 2, (screenHeight / 2) - 20, Graphics.BASELINE | Graphics.HCENTER);
                if (selectedMenuItem == 1) {
                    g.setColor(255, 0, 0);
                } else {
                    g.setColor(127, 255, 255);
                }
                g.drawString("Thoát", screenWidth / 2, (screenHeight / 2) + 20, Graphics.BASELINE | Graphics.HCENTER);
            }
        }
    }

    private void drawGameOver(Graphics g) {
        System.out.println("gameover");
        setFullScreenMode(true);
        // The white fill is covered at once by the black one, so the end screen is black with
        // yellow text.
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(255, 255, 0);

        if (midlet.langID == 0) {
            // levelCleared is still set only when the last level was cleared, so it chooses the
            // win text over the loss text.
            if (levelCleared) {
                g.drawString("You Win", getWidth() / 2, (getHeight() / 2) - 20, Graphics.BASELINE | Graphics.HCENTER);
            } else {
                g.drawString("Game Over", getWidth() / 2, (getHeight() / 2) - 20, Graphics.BASELINE | Graphics.HCENTER);
            }
            g.drawString("Your Score is: " + score, getWidth() / 2, (getHeight() / 2) + 20, Graphics.BASELINE | Graphics.HCENTER);
        } else {
            if (levelCleared) {
                g.drawString("Bạn Thắng", getWidth() / 2, (getHeight() / 2) - 20, Graphics.BASELINE | Graphics.HCENTER);
            } else {
                g.drawString("Kết Thúc", getWidth() / 2, (getHeight() / 2) - 20, Graphics.BASELINE | Graphics.HCENTER);
            }
            g.drawString("Điểm của bạn là: " + score, getWidth() / 2, (getHeight() / 2) + 20, Graphics.BASELINE | Graphics.HCENTER);
        }
        // Setting the flag here is what run waits for; later paints redraw this screen through the
        // check at the top of paint.
        gameOver = true;
    }

    private void drawBlast(Graphics g) {
        int idx = 0;
        Sprite spriteBlast = null;
        Random random = new Random();
        // Only levels 1 and 3 choose a tile sprite, so a nonzero blastState is expected only on
        // those levels while their boss slot is filled.
        if (blastState <= 0) {
            return;
        }
        blastCount = 0;
        switch (levelIndex) {
            case 1: {
                spriteBlast = blastSprite;
                break;
            }

            case 3: {
                spriteBlast = trailSprite;
                break;
            }

            default:
                break;
        }
        // the beam is a row of tiles from the boss towards the left
        switch (blastState) {
            case 1: {
                // Tiles run leftward from the boss until one passes x 0. A boss at x 120 with 16
                // px tiles starts at 104 and adds tiles at 88, 72, 56, 40, 24, 8 and -8, which
                // makes 8 tiles.
                int bx = bosses[levelIndex].posX - spriteBlast.getWidth();
                int by = bosses[levelIndex].posY;
                int counter = 0;
                if (levelIndex == 3) {
                    // On level 3 the beam starts from the middle of the boss, a quarter of the way
                    // down its sprite.
                    bx = bx + (bosses[levelIndex].sprite.getWidth() / 2);
                    by = bosses[levelIndex].posY + (bosses[levelIndex].sprite.getHeight() / 4) - (spriteBlast.getHeight() / 2);
                }
                if (blastSprites[0] != null) {
                    blastSprites[0] = null;
                }
                blastSprites[0] = new Sprite(spriteBlast);
                blastSprites[0].setPosition(bx, by);
                while (bx >= 0) {
                    bx = bx - spriteBlast.getWidth();
                    counter++;
                    if (blastSprites[counter] != null) {
                        blastSprites[counter] = null;
                    }
                    blastSprites[counter] = new Sprite(spriteBlast);
                    blastSprites[counter].setPosition(bx, by);
                    blastSprites[counter].setFrame(1);
                    blastCount++;
                }
                break;
            }
            case 2: {
                int bx = bosses[levelIndex].posX - spriteBlast.getWidth();
                int by = bosses[levelIndex].posY;
                int counter = 0;
                if (levelIndex == 3) {
                    bx = bx + (bosses[levelIndex].sprite.getWidth() / 2);
                    by = bosses[levelIndex].posY + (bosses[levelIndex].sprite.getHeight() / 4) - (spriteBlast.getHeight() / 2);
                }
                if (blastSprites[0] != null) {
                    blastSprites[0] = null;
                }
                blastSprites[0] = new Sprite(spriteBlast);
                blastSprites[0].setPosition(bx, by);
                // State 2 stops the beam once a tile is left of mid-screen. Only the first tile
                // keeps its default frame; the rest show frame 1.
                while (bx >= (screenWidth / 2)) {
                    bx = bx - spriteBlast.getWidth();
                    counter++;
                    if (blastSprites[counter] != null) {
                        blastSprites[counter] = null;
                    }
                    blastSprites[counter] = new Sprite(spriteBlast);
                    blastSprites[counter].setPosition(bx, by);
                    blastSprites[counter].setFrame(1);
                    blastCount++;
                }
                break;
            }
            default:
                break;
        }
        if (blastState <= 2) {
            // blastCount equals the last index filled, so the loop paints tiles 0 through
            // blastCount.
            for (idx = 0; idx <= blastCount; idx++) {
                blastSprites[idx].paint(g);
            }
        }
    }

    /**
     * Fires a shot of the given kind from the attach actor, using the first bullet slot that is
     * null or dead. row is stored in the bullet. dir selects the rotation and the start point. If
     * no slot is free, the shot is dropped.
     */
    public final void spawn(int kind, int row, int dir, Actor attach) {
        int idx = 0;
        Sprite spr = null;
        int off = 0;
        int damage = 0;
        Random rng = new Random();
        // Sprite, speed code and damage by kind: 0 does 1, 1 does 2, 2 and 3 do 3, 4 does 1, 5
        // does 3 and 6 does 6. Any other kind leaves spr null, so callers pass only 0 to 6. attach
        // must be non-null, as its position and size are read for every kind.
        switch (kind) {
            case 0:
                spr = new Sprite(bulletSpriteA);
                off = 0;
                damage = 1;
                break;
            case 1: {
                spr = new Sprite(missileSprite);
                if (dir == 1) {
                    off = 0;
                } else {
                    off = 4;
                }
                damage = 2;
                break;
            }
            case 2:
                spr = new Sprite(royalMissileSprite);
                off = 2;
                damage = 3;
                if (attach.type == 12) {
                    off = 6;
                }
                break;
            case 3:
                spr = new Sprite(bombSprite);
                off = 2;
                damage = 3;
                break;
            case 4:
                spr = new Sprite(bulletSpriteB);
                off = 5;
                damage = 1;
                break;
            case 5:
                spr = new Sprite(bulletSpriteC);
                off = 5;
                damage = 3;
                break;
            case 6:
                spr = new Sprite(flyerSprite);
                if (rng.nextInt(2) == 0) {
                    off = 3;
                } else {
                    off = 5;
                }
                damage = 6;
                break;
            default:
                break;
        }
        // Rotation and speed code by dir: dir 0 turns missiles around (or points them up for a
        // type 12 shooter), dir 4 turns the royal missile with MIRROR_ROT90, and dirs 3, 5 and 6
        // adjust the code for some kinds.
        switch (dir) {
            case 0: {
                if (kind == 1 || kind == 2) {
                    spr.setTransform(Sprite.TRANS_ROT180);
                }
                if (attach.type == 12) {
                    spr.setTransform(Sprite.TRANS_ROT270);
                }
                break;
            }
            case 2: {
                if (kind == 2) {
                    spr.setTransform(Sprite.TRANS_ROT180);
                }
                break;
            }
            case 3: {
                if (kind == 2) {
                    spr.setTransform(Sprite.TRANS_ROT180);
                    off = 4;
                }
                if (kind == 4) {
                    off = 4;
                }
                break;
            }
            case 4: {
                if (kind == 2) {
                    spr.setTransform(Sprite.TRANS_MIRROR_ROT90);
                    off = 6;
                }
                break;
            }
            case 5: {
                if (kind == 2) {
                    spr.setTransform(Sprite.TRANS_ROT180);
                    off = 4;
                }
                break;
            }
            case 6: {
                if (kind == 4) {
                    off = 3;
                }
                break;
            }
            default:
                break;
        }
        // First null slot gets a new Bullet, and otherwise the first dead one is reset in place.
        // Either way the sprite is appended, the start point set, and the method returns after one
        // shot.
        for (idx = 0; idx < bullets.length; idx++) {
            if (bullets[idx] == null) {
                bullets[idx] = new Bullet(new Sprite(spr), kind, row, damage);
                bullets[idx].dead = false;
                bullets[idx].direction = off;
                bullets[idx].bind(midlet);
                bullets[idx].mode = dir;
                bullets[idx].phase = 0;
                layers.append(bullets[idx].sprite);
                // dir 1 fires from the shooter's right side or from below it, the positions used
                // for the player's shots.
                if (dir == 1) {
                    int px = attach.posX;
                    int py = attach.posY;
                    int pw = attach.sprite.getWidth();
                    int ph = attach.sprite.getHeight();
                    switch (kind) {
                        case 0: {
                            bullets[idx].x = px + pw;
                            bullets[idx].y = py + ph / 2;
                            break;
                        }
                        case 1: {
                            bullets[idx].x = px + pw;
                            bullets[idx].y = py;
                            break;
                        }
                        case 2: {
                            bullets[idx].x = px + pw / 2;
                            bullets[idx].y = py + ph;
                            bullets[idx].targetY = py + ph + ph / 2;
                            // Royal missiles get a hidden tail placed behind them; run shows and
                            // moves the tail once phase is 1.
                            bullets[idx].tailSprite = new Sprite(royalMissileTailSprite);
                            layers.append(bullets[idx].tailSprite);
                            bullets[idx].tailSprite.setPosition(px - royalMissileTailSprite.getWidth(), py);
                            bullets[idx].tailSprite.setVisible(false);
                            break;
                        }
                        case 3: {
                            bullets[idx].x = px + pw / 2;
                            bullets[idx].y = py + ph;
                            break;
                        }
                        default:
                            break;
                    }
                } else {
                    // Every other dir fires from the shooter's left edge or below it.
                    int px = attach.posX;
                    int py = attach.posY;
                    int pw = attach.sprite.getWidth();
                    int ph = attach.sprite.getHeight();
                    switch (kind) {
                        case 1: {
                            bullets[idx].x = px;
                            bullets[idx].y = py + ph / 2;
                            break;
                        }
                        case 2: {
                            bullets[idx].x = px;
                            bullets[idx].y = py + ph;
                            bullets[idx].targetY = py + ph + ph / 2;
                            bullets[idx].tailSprite = new Sprite(royalMissileTailSprite);
                            layers.append(bullets[idx].tailSprite);
                            bullets[idx].tailSprite.setPosition(px + pw, py);
                            bullets[idx].tailSprite.setTransform(Sprite.TRANS_ROT180);
                            // A type 12 shooter or dir 4 launches the missile upward from the
                            // middle of its top, with the tail turned ROT90 and set below the
                            // missile, visible from the start.
                            if (attach.type == 12 || dir == 4) {
                                bullets[idx].x = px + pw / 2;
                                bullets[idx].y = py - spr.getHeight();
                                bullets[idx].phase = 1;
                                int tailX = bullets[idx].x;
                                int tailY = bullets[idx].y;
                                int tailH = bullets[idx].sprite.getHeight();
                                bullets[idx].tailSprite.setTransform(Sprite.TRANS_ROT90);
                                bullets[idx].tailSprite.setPosition(tailX, tailY + tailH);
                            }
                            if (dir == 3) {
                                // dir 3 and dir 5 launch leftward from the shooter's left edge
                                // with the tail visible; dir 3 puts the tail directly right of the
                                // missile, and dir 5 at the shooter's right edge.
                                bullets[idx].x = px - spr.getWidth();
                                bullets[idx].y = py + ph / 2 - spr.getHeight();
                                bullets[idx].phase = 1;
                                int tailX = bullets[idx].x;
                                int tailY = bullets[idx].y;
                                int tailW = bullets[idx].sprite.getWidth();
                                bullets[idx].tailSprite.setPosition(tailX + tailW, tailY);
                            }
                            if (dir == 5) {
                                bullets[idx].x = px - spr.getWidth();
                                bullets[idx].y = py + ph / 4 - spr.getHeight();
                                bullets[idx].phase = 1;
                                bullets[idx].tailSprite.setPosition(px + pw, py);
                            }
                            if (bullets[idx].phase == 0) {
                                bullets[idx].tailSprite.setVisible(false);
                            } else {
                                bullets[idx].tailSprite.setVisible(true);
                            }
                            break;
                        }
                        case 3: {
                            bullets[idx].x = px + pw / 2;
                            bullets[idx].y = py + ph;
                            break;
                        }
                        case 4: {
                            if (dir == 3) {
                                bullets[idx].x = px - spr.getWidth();
                                bullets[idx].y = py - spr.getHeight();
                            } else if (dir == 4) {
                                bullets[idx].x = px - spr.getWidth();
                                bullets[idx].y = py + ph / 4 - spr.getHeight();
                            } else if (dir == 6) {
                                if (variant == 1) {
                                    bullets[idx].x = px + pw / 4 - spr.getWidth();
                                    bullets[idx].y = py + ph;
                                    bullets[idx].targetY = py + ph;
                                } else {
                                    bullets[idx].x = px + pw / 2 - spr.getWidth();
                                    bullets[idx].y = py + ph;
                                    bullets[idx].targetY = py + ph + ph / 4;
                                }
                            }
                            break;
                        }
                        case 5: {
                            bullets[idx].x = px - spr.getWidth();
                            bullets[idx].y = py - spr.getHeight();
                            break;
                        }
                        case 6: {
                            // Kind 6 ignores the shooter's position and enters at the right edge
                            // at one of three heights. With playAreaHeight 156 and a 10 px sprite,
                            // those are y 78, 10 or 136.
                            int randy = rng.nextInt(3);
                            if (randy == 0) {
                                bullets[idx].x = screenWidth;
                                bullets[idx].y = playAreaHeight / 2;
                            } else if (randy == 1) {
                                bullets[idx].x = screenWidth;
                                bullets[idx].y = 0 + spr.getHeight();
                            } else {
                                bullets[idx].x = screenWidth;
                                bullets[idx].y = playAreaHeight - 2 * spr.getHeight();
                            }
                            break;
                        }
                        default:
                            break;
                    }
                }
                int endX = bullets[idx].x;
                int endY = bullets[idx].y;
                bullets[idx].sprite.setPosition(endX, endY);
                return;
            } else if (bullets[idx].dead) {
                // The dead slot is reused with a new sprite and all its shot fields reset; the
                // start points below match the null-slot branch.
                bullets[idx].sprite = null;
                bullets[idx].sprite = new Sprite(spr);
                bullets[idx].type = kind;
                bullets[idx].row = row;
                bullets[idx].damage = damage;
                bullets[idx].direction = off;
                bullets[idx].dead = false;
                bullets[idx].bind(midlet);
                bullets[idx].mode = dir;
                bullets[idx].phase = 0;
                layers.append(bullets[idx].sprite);
                if (dir == 1) {
                    int px = attach.posX;
                    int py = attach.posY;
                    int pw = attach.sprite.getWidth();
                    int ph = attach.sprite.getHeight();
                    switch (kind) {
                        case 0: {
                            bullets[idx].x = px + pw;
                            bullets[idx].y = py + ph / 2;
                            break;
                        }
                        case 1: {
                            bullets[idx].x = px + pw;
                            bullets[idx].y = py;
                            break;
                        }
                        case 2: {
                            bullets[idx].x = px + pw / 2;
                            bullets[idx].y = py + ph;
                            bullets[idx].targetY = py + ph + ph / 2;
                            // A reused royal missile always gets a new tail, since run and paint
                            // detach the old one when the shot dies.
                            if (bullets[idx].tailSprite != null) {
                                bullets[idx].tailSprite = null;
                            }
                            bullets[idx].tailSprite = new Sprite(royalMissileTailSprite);
                            layers.append(bullets[idx].tailSprite);
                            bullets[idx].tailSprite.setVisible(false);
                            bullets[idx].tailSprite.setPosition(px - royalMissileTailSprite.getWidth(), py);
                            bullets[idx].x = px + pw / 2;
                            bullets[idx].y = py + ph;
                            break;
                        }
                        case 3: {
                            bullets[idx].x = px + pw / 2;
                            bullets[idx].y = py + ph;
                            break;
                        }
                        default:
                            break;
                    }
                } else {
                    int px = attach.posX;
                    int py = attach.posY;
                    int pw = attach.sprite.getWidth();
                    int ph = attach.sprite.getHeight();
                    switch (kind) {
                        case 1: {
                            bullets[idx].x = px;
                            bullets[idx].y = py + ph / 2;
                            break;
                        }
                        case 2: {
                            bullets[idx].x = px;
                            bullets[idx].y = py + ph;
                            bullets[idx].targetY = py + ph + ph / 2;
                            if (bullets[idx].tailSprite != null) {
                                bullets[idx].tailSprite = null;
                            }
                            bullets[idx].tailSprite = new Sprite(royalMissileTailSprite);
                            layers.append(bullets[idx].tailSprite);
                            bullets[idx].tailSprite.setPosition(px + pw, py);
                            bullets[idx].tailSprite.setTransform(Sprite.TRANS_ROT180);
                            if (attach.type == 12 || dir == 4) {
                                bullets[idx].x = px + pw / 2;
                                bullets[idx].y = py - spr.getHeight();
                                bullets[idx].phase = 1;
                                int tailX = bullets[idx].x;
                                int tailY = bullets[idx].y;
                                int tailH = bullets[idx].sprite.getHeight();
                                bullets[idx].tailSprite.setTransform(Sprite.TRANS_ROT90);
                                bullets[idx].tailSprite.setPosition(tailX, tailY + tailH);
                            }
                            if (dir == 3) {
                                bullets[idx].x = px - spr.getWidth();
                                bullets[idx].y = py + ph / 2 - spr.getHeight();
                                bullets[idx].phase = 1;
                                int tailX = bullets[idx].x;
                                int tailY = bullets[idx].y;
                                int tailW = bullets[idx].sprite.getWidth();
                                bullets[idx].tailSprite.setPosition(tailX + tailW, tailY);
                            }
                            if (dir == 5) {
                                bullets[idx].x = px - spr.getWidth();
                                bullets[idx].y = py + ph / 4 - spr.getHeight();
                                bullets[idx].phase = 1;
                                bullets[idx].tailSprite.setPosition(px + pw, py);
                            }
                            if (bullets[idx].phase == 0) {
                                bullets[idx].tailSprite.setVisible(false);
                            } else {
                                bullets[idx].tailSprite.setVisible(true);
                            }
                            break;
                        }
                        case 3: {
                            bullets[idx].x = px + pw / 2;
                            bullets[idx].y = py + ph;
                            break;
                        }
                        case 4: {
                            if (dir == 3) {
                                bullets[idx].x = px - spr.getWidth();
                                bullets[idx].y = py - spr.getHeight();
                            } else if (dir == 4) {
                                bullets[idx].x = px - spr.getWidth();
                                bullets[idx].y = py + ph / 4 - spr.getHeight();
                            } else if (dir == 6) {
                                if (variant == 1) {
                                    bullets[idx].x = px + pw / 4 - spr.getWidth();
                                    bullets[idx].y = py + ph;
                                    bullets[idx].targetY = py + ph;
                                } else {
                                    bullets[idx].x = px + pw / 2 - spr.getWidth();
                                    bullets[idx].y = py + ph;
                                    bullets[idx].targetY = py + ph + ph / 4;
                                }
                            }
                            break;
                        }
                        case 5: {
                            bullets[idx].x = px - spr.getWidth();
                            bullets[idx].y = py - spr.getHeight();
                            break;
                        }
                        case 6: {
                            int randy = rng.nextInt(3);
                            if (randy == 0) {
                                bullets[idx].x = screenWidth;
                                bullets[idx].y = playAreaHeight / 2;
                            } else if (randy == 1) {
                                bullets[idx].x = screenWidth;
                                bullets[idx].y = 0 + spr.getHeight();
                            } else {
                                bullets[idx].x = screenWidth;
                                bullets[idx].y = playAreaHeight - 2 * spr.getHeight();
                            }
                            break;
                        }
                        default:
                            break;
                    }
                }
                int endX = bullets[idx].x;
                int endY = bullets[idx].y;
                bullets[idx].sprite.setPosition(endX, endY);
                return;
            }
        }
    }

    /**
     * Drops an item at the given point into the first slot that is null or free.
     * With only 2 slots, an item is lost when both are falling.
     */
    public final void spawn(int puType, int anchorX, int anchorY) {
        int idx = 0;
        Object scrap = null;
        Sprite pic;
        // Items 1 to 6 use the item sprite at frame puType - 1, so puType 1 shows frame 0; type 7
        // uses the paratrooper sprite instead.
        if (puType != 7) {
            pic = new Sprite(projectileSprite);
            pic.setFrame(puType - 1);
        } else {
            pic = new Sprite(paratrooperSprite);
        }
        for (idx = 0; idx < projectiles.length; idx++) {
            if (projectiles[idx] == null) {
                // A new item starts at the anchor and falls one pixel per frame in
                // updateProjectiles until run frees it at the ground.
                projectiles[idx] = new AnimatedSprite(new Sprite(pic), puType);
                projectiles[idx].free = false;
                projectiles[idx].posX = anchorX;
                projectiles[idx].posY = anchorY;
                projectiles[idx].sprite.setPosition(anchorX, anchorY);
                layers.append(projectiles[idx].sprite);
                break;
            } else if (projectiles[idx].free) {
                projectiles[idx].free = false;
                projectiles[idx].sprite = null;
                projectiles[idx].sprite = new Sprite(pic);
                projectiles[idx].kind = puType;
                projectiles[idx].posX = anchorX;
                projectiles[idx].posY = anchorY;
                projectiles[idx].sprite.setPosition(anchorX, anchorY);
                layers.append(projectiles[idx].sprite);
                break;
            }
        }
    }
}
