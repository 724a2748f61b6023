/*
 * Models one on-screen object: position, health, a type code and a MIDP Sprite, driven by
 * per-frame update methods that each run a small state machine over state, direction and
 * frameCounter. Movement adds the dirX/dirY vector for direction, scaled by a speed chosen from
 * type, state, patternId or screen width. The update methods spawn shots and drops, edit the
 * layers and read or write shared fields on game.gameCanvas, so bind must run before them, and
 * several read the canvas player. Type 13 defers a sprite swap to the next animation step; types
 * above 13 advance frames to frame 3, where every method but updateFiring sets dead and removes
 * the sprite.
 */
import java.util.Random;

import javax.microedition.lcdui.game.Sprite;

public final class Actor {
    /**
     * Set only by bind. Until then it is null, and any update that reaches the canvas throws.
     */
    private Apache game;
    /**
     * sprite is the instance kept in game.gameCanvas.layers; when a swap fires it is replaced, not
     * changed in place. transformSprite is only the template for that swap: a new Sprite is built
     * from it and takes its current frame, and then it is set to null.
     */
    public Sprite sprite = null, transformSprite = null;
    // type 13 marks a pending change into transformType, applied on the next animation step
    public int type;
    /**
     * Target type for a pending swap, -1 when none. While type is 13, getSpeed and tick's movement
     * switch use this value, so the actor already moves like the type it will become.
     */
    public int transformType = -1;
    /**
     * Starts at the constructor's third argument and is reset to 12 when updateFiring respawns the
     * actor.
     */
    public int health;
    public int posX;
    public int posY;
    /**
     * Shared by every update method; its meaning depends on which one drives the actor. Animation
     * steps run when it is 4 or a multiple of 4, and many state changes reset it to 0, so a new
     * state counts from zero.
     */
    public int frameCounter = 0;
    public boolean dead = false;
    /**
     * Right-hand turning point of the pattern-1 diamond path, set once when the actor leaves state
     * 0.
     */
    private int turnX = 0;
    /**
     * Start x of the pattern-1 diamond; getting back to it or further left starts the charge.
     * Pattern 4 also reads it as the x where state 0 ends.
     */
    public int homeX = 0;
    /**
     * Screen y grows downward, so upperY holds the larger y value, the bottom of the band, and
     * lowerY the top. Pattern 1 sets both from the zig-zag size; patterns 0 and 2 only read them
     * to bound vertical movement.
     */
    public int upperY = 0;
    public int lowerY = 0;
    /**
     * Pattern 0 flips it each time the bob passes a band edge; pattern 2 only reads it to choose
     * between drifting down-right and up-right.
     */
    public boolean movingDown = false;
    // movement vectors, indexed by direction
    private int[] dirX = {
            1, 1, -1, -1, 1, 0, -1, 0
    }, dirY = {
            -1, 1, 1, -1, 0, 1, 0, -1
    };
    /**
     * Read only by getSpeed, where it raises the speed of types 7 and 8 in patterns 0 to 2.
     */
    public boolean charging = false;
    /**
     * Index into dirX/dirY. With y growing downward: 0 up-right, 1 down-right, 2 down-left, 3
     * up-left, 4 right, 5 down, 6 left, 7 up. The flips 10 - direction (4 and 6) and 12 -
     * direction (5 and 7) rely on this layout.
     */
    public int direction = 0;
    /**
     * Reload periods per weapon slot. The constructor copies the first six into fireTimers;
     * updateFiring compares slots 0 to 3 against them, so slot 0 with period 5 fires on one call
     * in six.
     */
    private int[] fireIntervals = {
            5, 15, 15, 10, 5, 20
    };
    /**
     * Ten slots, the first six filled from fireIntervals and the rest zero. For the player they
     * count up to the period; the enemy methods instead use slots 1 and 2 as shots left, counting
     * down to 0, and some re-arm slot 2 on a timer.
     */
    public int[] fireTimers = new int[10];
    /**
     * Current step of whichever state machine drives the actor; the same number means different
     * things in each update method.
     */
    public int state = 0;
    /**
     * In updateAi, 1 makes an enemy charge when the player is level with it and 2 makes it fire
     * while its shot counts last; in tick, type 12 drops shots only with 1.
     */
    public int behavior = 0;
    /**
     * Static, so shared by every Actor: the first pattern-4 actor to reach its homeX picks a
     * direction and later ones copy it. -1 means not yet chosen; nothing in this class sets it
     * back.
     */
    public static int sharedDirection = -1;


    /**
     * Sets type and health from the arguments and loads the first six fire timers. It neither
     * binds the game nor adds the sprite to the layers.
     */
    Actor(Sprite sprite1, int i, int i1) {
        sprite = sprite1;
        type = i;
        health = i1;
        dead = false;
        frameCounter = 0;
        for (int i2 = 0; i2 < 6; i2++) {
            fireTimers[i2] = fireIntervals[i2];
        }
    }

    /**
     * Must be called before any update method; the actor keeps this reference for every canvas
     * access.
     */
    public final void bind(Apache apache) {
        game = apache;
    }

    private int getCanvasWidth() {
        return game.gameCanvas.screenWidth;
    }

    /**
     * Bottom limit used by updateBoss for its vertical bounce and by the player respawn, which
     * starts at half this value.
     */
    private int getGroundY() {
        return game.gameCanvas.groundY;
    }

    /**
     * Height of the playfield, used for the pattern-1 size limit, the pattern-4 direction choice
     * and several patrol thresholds.
     */
    private int getFieldHeight() {
        return game.gameCanvas.playAreaHeight;
    }

    /**
     * Only stores the value; the sprite's own position is not moved here.
     */
    public final void setX(int i) {
        posX = i;
    }

    public final void setY(int i) {
        posY = i;
    }

    public final int getX() {
        return posX;
    }

    public final int getY() {
        return posY;
    }

    /**
     * The canvas's player actor. Callers dereference its sprite, so the player and its sprite must
     * be non-null when enemy logic runs.
     */
    private Actor getPlayer() {
        return game.gameCanvas.player;
    }

    /**
     * Pixels per call for the actor's effective type. Types not listed, including 0 and any above
     * 13, get 0. Example: type 8 in pattern 0 moves 10 when charging on a screen wider than 140, 5
     * when charging on a narrower one, and 2 otherwise.
     */
    private int getSpeed() {
        // A pending swap (type 13) already uses the target type's speed.
        int i = type==13?transformType:type;
        int j = 0;
        switch (i) {
            case 4: // '\004'
                j = 4;
                break;

            case 1: // '\001'
                j = 1;
                break;

            case 3: // '\003'
                j = 1;
                break;

            case 11: // '\013'
                j = 2;
                break;

            case 12: // '\f'
                // Wider screens move faster: width 176 gives 4, width 128 gives 2.
                j = game.gameCanvas.screenWidth > 140?4:2;
                break;

            case 2: // '\002'
            case 6: // '\006'
                j = 2;
                break;

            case 10: // '\n'
                j = 1;
                break;

            case 9: // '\t'
                j = game.gameCanvas.screenWidth>140?4:2;
                break;

            case 5: // '\005'
                j = 1;
                break;

            case 8: // '\b'
                // Pattern 3, and any pattern id not listed, leaves j at 0, so type 8 gets speed 0
                // in pattern 3.
                switch (game.gameCanvas.patternId) {
                    case 0: // '\0'
                        j = charging?(game.gameCanvas.screenWidth > 140?10:5):2;
                        break;

                    case 1: // '\001'
                        j = charging?(game.gameCanvas.screenWidth > 140?10:5):1;
                        break;

                    case 2: // '\002'
                        j = charging?(game.gameCanvas.screenWidth > 140?10:5):1;
                        break;

                    case 4: // '\004'
                        j = 4;
                        break;

                    case 5: // '\005'
                        j = 5;
                        break;

                    case 3: // '\003'
                    default:
                        break;
                }
                break;

            case 7: // '\007'
                // Type 7 follows type 8 but charges at 8 or 4 instead of 10 or 5.
                switch (game.gameCanvas.patternId) {
                    case 0: // '\0'
                        j = charging?(game.gameCanvas.screenWidth > 140?8:4):2;
                        break;

                    case 1: // '\001'
                        j = charging?(game.gameCanvas.screenWidth > 140?8:4):1;
                        break;

                    case 2: // '\002'
                        j = charging?(game.gameCanvas.screenWidth > 140?8:4):1;
                        break;

                    case 4: // '\004'
                        j = 4;
                        break;

                    case 5: // '\005'
                        j = 5;
                        break;

                    case 3: // '\003'
                    default:
                        break;
                }
                break;
        }
        return j;
    }

    /**
     * Simple per-call update: moves along x by getSpeed, with types 4 and 12 going right and the
     * other listed types left, steps the animation every fourth call and fires at fixed counts.
     * frameCounter wraps at 40, so checks at 40 run once per 40 calls and those at multiples of 20
     * run twice.
     */
    public final void tick() {
        int i = getSpeed();
        // Width is read before any swap below, so on a swap call type 12's overlap test uses the
        // old sprite's width.
        int width = sprite.getWidth();
        frameCounter++;
        // Only types up to 13 move; larger types just play out their frames.
        if (type <= 13) {
            int k = type==13?transformType:type;
            // Types without a case here, such as 0, 7, 8 and 9, are not moved by tick.
            switch (k) {
                default:
                    break;

                case 1: // '\001'
                    posX -= i;
                    break;

                case 6: // '\006'
                    posX -= i;
                    break;

                case 2: // '\002'
                    posX -= i;
                    break;

                case 4: // '\004'
                    posX += i;
                    break;

                case 3: // '\003'
                    posX -= i;
                    break;

                case 5: // '\005'
                    posX -= i;
                    break;

                case 10: // '\n'
                    posX -= i;
                    break;

                case 11: // '\013'
                    posX -= i;
                    break;

                case 12: // '\f'
                    posX += i;
                    break;
            }
            // The swap runs first so the new sprite is the one that advances. It copies
            // transformSprite's frame, takes the old sprite out of the layers before appending the
            // new one, and places it at posX/posY.
            if (frameCounter % 4 == 0) {
                if (type == 13) {
                    int l = transformSprite.getFrame();
                    game.gameCanvas.layers.remove(sprite);
                    sprite = null;
                    sprite = new Sprite(transformSprite);
                    game.gameCanvas.layers.append(sprite);
                    sprite.setFrame(l);
                    sprite.setPosition(posX, posY);
                    type = transformType;
                    transformSprite = null;
                    transformType = -1;
                }
                // Type 2 is held on frame 0. On count 40 it is first set to 0 here, then the block
                // below spawns and advances to frame 1, which stays until count 4 of the next
                // cycle resets it.
                if (type != 2) {
                    sprite.nextFrame();
                } else {
                    sprite.setFrame(0);
                }
            }
            if (type == 2 && frameCounter == 40) {
                game.gameCanvas.spawn(5, 0, 0, this);
                sprite.nextFrame();
            }
            // Types 4 and 6 spawn kind 5 at counts 20 and 40, that is every 20 calls.
            if (type == 4 && frameCounter % 20 == 0 & frameCounter > 0) {
                game.gameCanvas.spawn(5, 0, 0, this);
            }
            if (type == 6 && frameCounter % 20 == 0 & frameCounter > 0) {
                game.gameCanvas.spawn(5, 0, 0, this);
            }
            // Type 11 spawns once per 40-call cycle, with no frame change.
            if (type == 11 && frameCounter == 40) {
                game.gameCanvas.spawn(5, 0, 0, this);
            }
            if (type == 12) {
                int i1 = getPlayer().sprite.getWidth();
                // Drops a kind-2 spawn while the actor's horizontal centre lies strictly inside
                // the player's x span, using fireTimers[2] as shots left (15 from the
                // constructor). Example: posX 50 and width 20 give centre 60; a player at x 55,
                // width 16, spans 55 to 71, so it fires on each such call until the count reaches
                // 0.
                if (fireTimers[2] > 0 && behavior == 1 && posX + width / 2 > getPlayer().posX & posX + width / 2 < getPlayer().posX + i1) {
                    game.gameCanvas.spawn(2, 0, 0, this);
                    fireTimers[2]--;
                }
            }
            if (frameCounter == 40) {
                frameCounter = 0;
            }
        } else {
            // Dying branch: one frame every four calls; reaching frame 3 marks the actor dead and
            // takes the sprite out of the layers.
            if (frameCounter == 4) {
                frameCounter = 0;
                sprite.nextFrame();
                if (sprite.getFrame() == 3) {
                    dead = true;
                    game.gameCanvas.layers.remove(sprite);
                }
            }
        }
    }

    /**
     * Enemy movement chosen by patternId. k is read once at entry, so a switch into charging
     * changes speed only on the next call.
     */
    public final void updateAi() {
        int k  = getSpeed();
        // A fresh Random each call, used for the drop roll in the dying branches of patterns 0, 1,
        // 3, 4 and 5.
        Random random = new Random();
        int i1 ;
        switch (game.gameCanvas.patternId) {
            case 1: // '\001'
                int i = sprite.getWidth();
                int j = sprite.getHeight();
                // Live actor: approach, then run the diamond path, then charge left.
                if (type <= 13) {
                    if (state == 0) {
                        // Approaches left at speed k until it reaches the left quarter of the
                        // canvas, e.g. x 44 on a 176-wide canvas.
                        if (posX <= getCanvasWidth() / 4) {
                            state = 1;
                            charging = false;
                            // Half-size of the zig-zag. It is the smallest of three values: 3/8 of
                            // the canvas width less the sprite width, the distance to the top
                            // (posY), and the distance to the field bottom, so the path stays
                            // inside the field. Example: width 176, sprite 24x20, posY 40,
                            // playAreaHeight 160 gives min(57, 40, 100) = 40. That yields turnX =
                            // posX + 80, upperY = posY + 40 and lowerY = posY - 40.
                            int i2 = 32767;
                            if (3 * (getCanvasWidth() - i) / 8 < 32767) {
                                i2 = 3 * (getCanvasWidth() - i) / 8;
                            }
                            if (i2 > posY) {
                                i2 = posY;
                            }
                            if (i2 > getFieldHeight() - posY - j) {
                                i2 = getFieldHeight() - posY - j;
                            }
                            turnX = posX + i2 * 2;
                            homeX = posX;
                            upperY = posY + i2;
                            lowerY = posY - i2;
                            // The first diamond step is taken at once, along the stored direction.
                            // getSpeed is called again after charging was cleared, so types 7 and
                            // 8 already use their slower speed here, unlike k.
                            posX += dirX[direction] * getSpeed();
                            posY += dirY[direction] * getSpeed();
                            sprite.setFrame(2);
                        } else {
                            posX -= k;
                        }
                    } else if (state == 1) {
                        // Movement comes before the checks, so a direction change takes effect on
                        // the next call.
                        posX += dirX[direction] * getSpeed();
                        posY += dirY[direction] * getSpeed();
                        i1 = getPlayer().sprite.getHeight();
                        // Level test: the player's vertical centre lies strictly between the
                        // actor's top and bottom.
                        if (getPlayer().posY + i1 / 2 > posY & getPlayer().posY + i1 / 2 < posY + j) {
                            switch (behavior) {
                                case 1: // '\001'
                                    state = 2;
                                    charging = true;
                                    break;

                                case 2: // '\002'
                                    // Behavior 2 fires kind 1 only for type 7, using fireTimers[1]
                                    // as shots left.
                                    if (type == 7 && fireTimers[1] > 0) {
                                        game.gameCanvas.spawn(1, 0, 0, this);
                                        fireTimers[1]--;
                                    }
                                    break;
                            }
                        } else if (getPlayer().posY + i1 > posY + j + j / 2 & getPlayer().posY < posY + j + j / 2) {
                            if (behavior == 2 && type == 8 && fireTimers[2] > 0) {
                                game.gameCanvas.spawn(2, 0, 0, this);
                                fireTimers[2]--;
                            }
                        } else if (posX <= homeX) {
                            state = 2;
                            charging = true;
                            sprite.setFrame(0);
                        } else if (posX >= turnX) {
                            // At turnX, up-right becomes up-left (3); any other direction becomes
                            // down-left (2).
                            if (direction == 0) {
                                direction = 3;
                            } else {
                                direction = 2;
                            }
                            sprite.setFrame(0);
                        } else if (posY >= upperY) {
                            // At the bottom edge, down-right becomes up-right (0) and anything
                            // else up-left (3); frame 2 marks rightward travel, 0 leftward.
                            if (direction == 1) {
                                direction = 0;
                            } else {
                                direction = 3;
                            }
                            switch (direction) {
                                case 0: // '\0'
                                    sprite.setFrame(2);
                                    break;

                                case 3: // '\003'
                                    sprite.setFrame(0);
                                    break;
                            }
                        } else if (posY <= lowerY) {
                            // At the top edge, up-left becomes down-left (2) and anything else
                            // down-right (1).
                            if (direction == 3) {
                                direction = 2;
                            } else {
                                direction = 1;
                            }
                            switch (direction) {
                                case 1: // '\001'
                                    sprite.setFrame(2);
                                    break;

                                case 2: // '\002'
                                    sprite.setFrame(0);
                                    break;
                            }
                        }
                    } else if (state == 2) {
                        // Behavior 2 fires both kinds on every call until each count runs out, 15
                        // calls with the constructor's values.
                        posX -= k;
                        if (behavior == 2 && fireTimers[1] > 0) {
                            game.gameCanvas.spawn(1, 0, 0, this);
                            fireTimers[1]--;
                        }
                        if (behavior == 2 && fireTimers[2] > 0) {
                            game.gameCanvas.spawn(2, 0, 0, this);
                            fireTimers[2]--;
                        }
                    }
                    // Every fourth call the frame flips between a pair three apart, 0 with 3, 1
                    // with 4, 2 with 5, after any pending swap.
                    frameCounter++;
                    if (frameCounter == 4) {
                        if (type == 13) {
                            int i3 = transformSprite.getFrame();
                            game.gameCanvas.layers.remove(sprite);
                            sprite = null;
                            sprite = new Sprite(transformSprite);
                            game.gameCanvas.layers.append(sprite);
                            sprite.setFrame(i3);
                            sprite.setPosition(posX, posY);
                            type = transformType;
                            transformSprite = null;
                            transformType = -1;
                        }
                        int l = sprite.getFrame();
                        if (l <= 2) {
                            sprite.setFrame(l + 3);
                        } else {
                            sprite.setFrame(l - 3);
                        }
                        frameCounter = 0;
                    }
                } else {
                    // Dying branch; at frame 3 it also lowers spawnCount and rolls a drop at the
                    // actor's position.
                    frameCounter++;
                    if (frameCounter == 4) {
                        frameCounter = 0;
                        sprite.nextFrame();
                        if (sprite.getFrame() == 3) {
                            dead = true;
                            game.gameCanvas.spawnCount--;
                            game.gameCanvas.layers.remove(sprite);
                            // nextInt(8) gives 0 to 7. 0 drops nothing; 1 to 6 each drop with
                            // chance 1/8; 7 is cleared when lives exceeds 1 and otherwise kept
                            // half the time, so about 1/16.
                            int k1 = random.nextInt(8);
                            if (k1 == 7 && game.gameCanvas.lives > 1) {
                                k1 = 0;
                            }
                            if (k1 > 0) {
                                if (k1 == 7 && random.nextInt(2) == 0) {
                                    k1 = 0;
                                }
                                if (k1 > 0) {
                                    game.gameCanvas.spawn(k1, posX, posY);
                                }
                            }
                        }
                    }
                }
                break;

            case 0: // '\0'
                if (type <= 13) {
                    // Pattern 0 moves left at k and bobs vertically by k per call between lowerY
                    // and upperY, which this pattern only reads.
                    posX -= k;
                    frameCounter++;
                    if (frameCounter == 4) {
                        if (type == 13) {
                            int j1 = transformSprite.getFrame();
                            game.gameCanvas.layers.remove(sprite);
                            sprite = null;
                            sprite = new Sprite(transformSprite);
                            game.gameCanvas.layers.append(sprite);
                            sprite.setFrame(j1);
                            sprite.setPosition(posX, posY);
                            type = transformType;
                            transformSprite = null;
                            transformType = -1;
                        }
                        // Same pairwise frame flip as pattern 1, written with the test reversed.
                        int l1 = sprite.getFrame();
                        if (l1 > 2) {
                            sprite.setFrame(l1 - 3);
                        } else {
                            sprite.setFrame(l1 + 3);
                        }
                        frameCounter = 0;
                    }
                    if (movingDown) {
                        posY += k;
                        // On crossing a band edge the direction flips and the step is undone plus
                        // one more, so the actor lands k inside. Example: upperY 100, posY 99 and
                        // k 2 give 101, then 97.
                        if (posY > upperY) {
                            movingDown = !movingDown;
                            posY -= k * 2;
                        }
                    } else {
                        posY -= k;
                        if (posY < lowerY) {
                            movingDown = !movingDown;
                            posY += k * 2;
                        }
                    }
                } else {
                    frameCounter++;
                    if (frameCounter == 4) {
                        frameCounter = 0;
                        sprite.nextFrame();
                        if (sprite.getFrame() == 3) {
                            dead = true;
                            game.gameCanvas.spawnCount--;
                            game.gameCanvas.layers.remove(sprite);
                            // Same drop roll as pattern 1: 1 to 6 at 1/8 each, 7 only when lives
                            // is at most 1 and then half the time.
                            i1 = random.nextInt(8);
                            if (i1 == 7 && game.gameCanvas.lives > 1) {
                                i1 = 0;
                            }
                            if (i1 > 0) {
                                if (i1 == 7 && random.nextInt(2) == 0) {
                                    i1 = 0;
                                }
                                if (i1 > 0) {
                                    game.gameCanvas.spawn(i1, posX, posY);
                                }
                            }
                        }
                    }
                }
                break;

            case 2: // '\002'
                // Pattern 2 uses its own Random and recomputes the speed; k2 equals k.
                Random rand= new Random();
                int k2 = getSpeed();
                int l2 = getPlayer().sprite.getHeight();
                int i3 = sprite.getHeight();
                if (type <= 13) {
                    if (state == 0) {
                        // Approaches left until the left half of the canvas, then faces right.
                        if (posX >= getCanvasWidth() / 2) {
                            posX -= k2;
                        } else {
                            state = 1;
                            charging = false;
                            sprite.setFrame(2);
                        }
                    } else if (state == 1) {
                        // Same two bands as pattern 1.
                        if (getPlayer().posY + l2 / 2 > posY & getPlayer().posY + l2 / 2 < posY + i3) {
                            switch (behavior) {
                                case 1: // '\001'
                                    state = 2;
                                    charging = true;
                                    break;

                                case 2: // '\002'
                                    if (type == 7 && fireTimers[1] > 0) {
                                        game.gameCanvas.spawn(1, 0, 0, this);
                                        fireTimers[1]--;
                                    }
                                    break;
                            }
                        } else if (getPlayer().posY + l2 > posY + i3 + i3 / 2 & getPlayer().posY < posY + i3 + i3 / 2) {
                            if (behavior == 2 && type == 8 && fireTimers[2] > 0) {
                                game.gameCanvas.spawn(2, 0, 0, this);
                                fireTimers[2]--;
                            }
                        }
                        // Movement still runs on a call that switched to state 2 above, so one
                        // more diagonal step is taken. The actor drifts right and down or up while
                        // posY stays within lowerY to upperY inclusive; leaving that band starts
                        // the charge left.
                        if (movingDown) {
                            if (posY >= lowerY & posY <= upperY) {
                                posX += k2;
                                posY += k2;
                            } else {
                                state = 2;
                                charging = true;
                                sprite.setFrame(0);
                            }
                        } else if (posY >= lowerY & posY <= upperY) {
                            posX += k2;
                            posY -= k2;
                        } else {
                            state = 2;
                            charging = true;
                            sprite.setFrame(0);
                        }
                    } else if (state == 2) {
                        // Charges left at k2 with no firing, unlike pattern 1.
                        posX -= k2;
                    }
                    frameCounter++;
                    if (frameCounter == 4) {
                        if (type == 13) {
                            int j3 = transformSprite.getFrame();
                            game.gameCanvas.layers.remove(sprite);
                            sprite = null;
                            sprite = new Sprite(transformSprite);
                            game.gameCanvas.layers.append(sprite);
                            sprite.setFrame(j3);
                            sprite.setPosition(posX, posY);
                            type = transformType;
                            transformSprite = null;
                            transformType = -1;
                        }
                        int i4 = sprite.getFrame();
                        if (i4 > 2) {
                            sprite.setFrame(i4 - 3);
                        } else {
                            sprite.setFrame(i4 + 3);
                        }
                        frameCounter = 0;
                    }
                } else {
                    frameCounter++;
                    if (frameCounter == 4) {
                        frameCounter = 0;
                        sprite.nextFrame();
                        if (sprite.getFrame() == 3) {
                            dead = true;
                            game.gameCanvas.spawnCount--;
                            game.gameCanvas.layers.remove(sprite);
                            // Same drop roll as patterns 0 and 1, from this pattern's own Random.
                            int j4 = rand.nextInt(8);
                            if (j4 == 7 && game.gameCanvas.lives > 1) {
                                j4 = 0;
                            }
                            if (j4 > 0) {
                                if (j4 == 7 && rand.nextInt(2) == 0) {
                                    j4 = 0;
                                }
                                if (j4 > 0) {
                                    game.gameCanvas.spawn(j4, posX, posY);
                                }
                            }
                        }
                    }
                }
                break;

            case 3: // '\003'
                // Pattern 3 counts before the type test, so live and dying actors step the counter
                // the same way.
                frameCounter++;
                if (type <= 13) {
                    // Straight left at k; types 7 and 8 get speed 0 in this pattern. Animation
                    // uses nextFrame instead of the paired flip.
                    posX -= k;
                    if (frameCounter == 4) {
                        if (type == 13) {
                            int k3 = transformSprite.getFrame();
                            game.gameCanvas.layers.remove(sprite);
                            sprite = null;
                            sprite = new Sprite(transformSprite);
                            game.gameCanvas.layers.append(sprite);
                            sprite.setFrame(k3);
                            sprite.setPosition(posX, posY);
                            type = transformType;
                            transformSprite = null;
                            transformType = -1;
                        }
                        sprite.nextFrame();
                        frameCounter = 0;
                    }
                } else if (frameCounter == 4) {
                    frameCounter = 0;
                    sprite.nextFrame();
                    if (sprite.getFrame() == 3) {
                        dead = true;
                        game.gameCanvas.spawnCount--;
                        game.gameCanvas.layers.remove(sprite);
                        // nextInt(5) gives 0 to 4, so kinds 1 to 4 each drop with chance 1/5.
                        int l3 = random.nextInt(5);
                        if (l3 == 7 && game.gameCanvas.lives > 1) {
                            l3 = 0;
                        }
                        if (l3 > 0) {
                            if (l3 == 7 && random.nextInt(2) == 0) {
                                l3 = 0;
                            }
                            if (l3 > 0) {
                                game.gameCanvas.spawn(l3, posX, posY);
                            }
                        }
                    }
                }
                break;

            case 5: // '\005'
                frameCounter++;
                if (type <= 13) {
                    // Pattern 5 moves along the stored direction and never resets frameCounter for
                    // a live actor, so its modulo checks run on a growing count: kind 3 every 15
                    // calls and a frame flip every 4.
                    posX += dirX[direction] * k;
                    posY += dirY[direction] * k;
                    System.out.println("" + posX + " " + posY + " " + direction + "" + k + type);
                    if (frameCounter % 15 == 0) {
                        game.gameCanvas.spawn(3, 0, 0, this);
                    }
                    if (frameCounter % 4 == 0 & frameCounter > 0) {
                        if (type == 13) {
                            int i5 = transformSprite.getFrame();
                            game.gameCanvas.layers.remove(sprite);
                            sprite = null;
                            sprite = new Sprite(transformSprite);
                            game.gameCanvas.layers.append(sprite);
                            sprite.setFrame(i5);
                            sprite.setPosition(posX, posY);
                            type = transformType;
                            transformSprite = null;
                            transformType = -1;
                        }
                        int j5 = sprite.getFrame();
                        if (j5 > 2) {
                            sprite.setFrame(j5 - 3);
                        } else {
                            sprite.setFrame(j5 + 3);
                        }
                    }
                } else if (frameCounter == 4) {
                    frameCounter = 0;
                    sprite.nextFrame();
                    if (sprite.getFrame() == 3) {
                        dead = true;
                        game.gameCanvas.spawnCount--;
                        game.gameCanvas.layers.remove(sprite);
                        // Kinds 1 to 4, each with chance 1/5.
                        int k5 = random.nextInt(5);
                        if (k5 == 7 && game.gameCanvas.lives > 1) {
                            k5 = 0;
                        }
                        if (k5 > 0) {
                            if (k5 == 7 && random.nextInt(2) == 0) {
                                k5 = 0;
                            }
                            if (k5 > 0) {
                                game.gameCanvas.spawn(k5, posX, posY);
                            }
                        }
                    }
                }
                break;

            case 4: // '\004'
                frameCounter++;
                if (type <= 13) {
                    // On first reaching homeX the actor picks down-left if the player is in the
                    // lower half of the field, else up-left. Example: field 160 and player y 100
                    // give 2. The choice is stored in sharedDirection, so pattern-4 actors that
                    // arrive later copy it instead of checking the player.
                    if (state == 0 && posX <= homeX) {
                        if (sharedDirection == -1) {
                            if (getPlayer().posY > getFieldHeight() / 2) {
                                direction = 2;
                            } else {
                                direction = 3;
                            }
                            sharedDirection = direction;
                        } else {
                            direction = sharedDirection;
                        }
                        // Reset so the first frame flip comes four calls after the turn.
                        frameCounter = 0;
                        state = 1;
                    }
                    // Before reaching homeX the actor moves along its stored direction.
                    posX += dirX[direction] * k;
                    posY += dirY[direction] * k;
                    System.out.println("" + posX + " " + posY + " " + direction + "" + k + type);
                    if (frameCounter == 4) {
                        if (type == 13) {
                            int l5 = transformSprite.getFrame();
                            game.gameCanvas.layers.remove(sprite);
                            sprite = null;
                            sprite = new Sprite(transformSprite);
                            game.gameCanvas.layers.append(sprite);
                            sprite.setFrame(l5);
                            sprite.setPosition(posX, posY);
                            type = transformType;
                            transformSprite = null;
                            transformType = -1;
                        }
                        int i6 = sprite.getFrame();
                        if (i6 > 2) {
                            sprite.setFrame(i6 - 3);
                        } else {
                            sprite.setFrame(i6 + 3);
                        }
                        frameCounter = 0;
                    }
                } else if (frameCounter == 4) {
                    frameCounter = 0;
                    sprite.nextFrame();
                    if (sprite.getFrame() == 3) {
                        dead = true;
                        game.gameCanvas.spawnCount--;
                        game.gameCanvas.layers.remove(sprite);
                        // Kinds 1 to 4, each with chance 1/5.
                        int i5 = random.nextInt(5);
                        if (i5 == 7 && game.gameCanvas.lives > 1) {
                            i5 = 0;
                        }
                        if (i5 > 0) {
                            if (i5 == 7 && random.nextInt(2) == 0) {
                                i5 = 0;
                            }
                            if (i5 > 0) {
                                game.gameCanvas.spawn(i5, posX, posY);
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Player update: animates, fires up to four weapons on independent timers while fire is held
     * or auto-fire is on, and when dying either respawns at the left or ends the actor once lives
     * is not positive.
     */
    final void updateFiring() {
        // The frame is captured before any swap, so after a swap the flip below overrides the
        // copied frame with the old sprite's frame plus or minus 3.
        int i = sprite.getFrame();
        frameCounter++;
        if (type <= 13) {
            if (frameCounter == 4) {
                if (type == 13) {
                    int j = transformSprite.getFrame();
                    game.gameCanvas.layers.remove(sprite);
                    sprite = null;
                    sprite = new Sprite(transformSprite);
                    game.gameCanvas.layers.append(sprite);
                    sprite.setFrame(j);
                    sprite.setPosition(posX, posY);
                    type = transformType;
                    transformSprite = null;
                    transformType = -1;
                }
                frameCounter = 0;
                if (i <= 2) {
                    sprite.setFrame(i + 3);
                } else {
                    sprite.setFrame(i - 3);
                }
            }
            // Sampled before the held-fire block, which clears this local copy only, not the
            // canvas flag.
            boolean autoFire = game.gameCanvas.autoFire;
            // Order is slot 0, 3, 1, 2. Each timer counts up to its period and fires on equality;
            // slot 0 needs no ammo, slots 3, 1 and 2 spend ammoCountC, A and B. The timer resets
            // even with no ammo, keeping the cadence. Example: slot 0 starts at 5, fires on the
            // first call, then climbs 0 to 5 and fires again on the sixth.
            if (game.gameCanvas.fireHeld) {
                if (fireTimers[0] == fireIntervals[0]) {
                    game.gameCanvas.spawn(0, 0, 1, this);
                    fireTimers[0] = 0;
                } else {
                    fireTimers[0]++;
                }
                if (fireTimers[3] == fireIntervals[3]) {
                    if (game.gameCanvas.ammoCountC > 0) {
                        game.gameCanvas.spawn(3, 0, 1, this);
                        game.gameCanvas.ammoCountC--;
                    }
                    fireTimers[3] = 0;
                } else {
                    fireTimers[3]++;
                }
                if (fireTimers[1] == fireIntervals[1]) {
                    if (game.gameCanvas.ammoCountA > 0) {
                        game.gameCanvas.spawn(1, 0, 1, this);
                        game.gameCanvas.ammoCountA--;
                    }
                    fireTimers[1] = 0;
                } else {
                    fireTimers[1]++;
                }
                if (fireTimers[2] == fireIntervals[2]) {
                    if (game.gameCanvas.ammoCountB > 0) {
                        game.gameCanvas.spawn(2, 0, 1, this);
                        game.gameCanvas.ammoCountB--;
                    }
                    fireTimers[2] = 0;
                } else {
                    fireTimers[2]++;
                }
                // Clearing autoFire stops the auto-fire block below from stepping the same timers a
                // second time in this call.
                autoFire = false;
            }
            // Same sequence for auto-fire when fire isn't held.
            if (autoFire) {
                if (fireTimers[0] == fireIntervals[0]) {
                    game.gameCanvas.spawn(0, 0, 1, this);
                    fireTimers[0] = 0;
                } else {
                    fireTimers[0]++;
                }
                if (fireTimers[3] == fireIntervals[3]) {
                    if (game.gameCanvas.ammoCountC > 0) {
                        game.gameCanvas.spawn(3, 0, 1, this);
                        game.gameCanvas.ammoCountC--;
                    }
                    fireTimers[3] = 0;
                } else {
                    fireTimers[3]++;
                }
                if (fireTimers[1] == fireIntervals[1]) {
                    if (game.gameCanvas.ammoCountA > 0) {
                        game.gameCanvas.spawn(1, 0, 1, this);
                        game.gameCanvas.ammoCountA--;
                    }
                    fireTimers[1] = 0;
                } else {
                    fireTimers[1]++;
                }
                if (fireTimers[2] == fireIntervals[2]) {
                    if (game.gameCanvas.ammoCountB > 0) {
                        game.gameCanvas.spawn(2, 0, 1, this);
                        game.gameCanvas.ammoCountB--;
                    }
                    fireTimers[2] = 0;
                } else {
                    fireTimers[2]++;
                }
            }
        } else {
            // Dying branch, one frame per four calls.
            if (frameCounter == 4) {
                frameCounter = 0;
                sprite.nextFrame();
                if (sprite.getFrame() == 3) {
                    // Respawn with health 12 and type 0. posX is two sprite widths left of the
                    // screen (width 32 gives -64), and posY is half the canvas height. lives is
                    // not changed here.
                    if (game.gameCanvas.lives > 0) {
                        // respawn off-screen on the left with a fresh sprite
                        game.gameCanvas.layers.remove(sprite);
                        sprite = null;
                        sprite = new Sprite(game.gameCanvas.hudIcon);
                        game.gameCanvas.layers.append(sprite);
                        health = 12;
                        type = 0;
                        posX = -2 * sprite.getWidth();
                        posY = getGroundY() / 2;
                        // The respawn sets a 200-count invulnerable timer, moves the halo to the
                        // new spot and raises playerDead.
                        game.gameCanvas.invulnerableTimer = 200;
                        game.gameCanvas.playerHalo.setPosition(posX, posY);
                        sprite.setPosition(posX, posY);
                        game.gameCanvas.playerDead = true;
                        sprite.setFrame(2);
                    } else {
                        // With no lives left, the actor is marked dead and removed instead.
                        dead = true;
                        game.gameCanvas.layers.remove(sprite);
                    }
                }
            }
        }
    }

    /**
     * Scripted mover with seven states: drop to mid-field, cross left to the centre, weave for 50
     * calls, climb and sweep right, return left along the bottom, pause, then leave up-right and
     * restart heading down. Speed is chosen from state before any transition, so a switching call
     * moves with the old state's speed and the new direction.
     */
    public final void updatePatrol() {
        int i = 0;
        switch (state) {

            case 5: // '\005'
                i = 0;
                break;

            case 1: // '\001'
                // Width 176 gives 6, 128 gives 3.
                i = game.gameCanvas.screenWidth <= 140?3:6;
                break;

            case 2: // '\002'
                i = 2;
                break;

            case 3: // '\003'
                i = 2;
                break;

            case 4: // '\004'
                // State 4 moves at 4 once it runs straight left (6), at 2 while still heading
                // down-left.
                i = direction == 6?4:2;
                break;

            case 6: // '\006'
                i = game.gameCanvas.screenWidth <= 140?2:4;
                break;

            case 0:
                i = game.gameCanvas.screenWidth > 140?8:4;
                break;

        }
        if (type <= 13) {
            frameCounter++;
            // State 0 ends when posY reaches half the field height; the actor then heads left (6).
            if (state == 0) {
                if (posY >= getFieldHeight() / 2) {
                    state = 1;
                    frameCounter = 0;
                    direction = 6;
                    sprite.setFrame(0);
                }
            } else if (state == 1) {
                if (posX <= getCanvasWidth() / 2) {
                    state = 2;
                    frameCounter = 0;
                    direction = 4;
                }
            } else if (state == 2) {
                // 10 - direction swaps right (4) and left (6) every 25 calls; count 50 ends the
                // weave after one 25-call leg each way.
                if (frameCounter % 25 == 0) {
                    direction = 10 - direction;
                }
                System.out.println();
                if (frameCounter == 50) {
                    frameCounter = 0;
                    state = 3;
                    sprite.setFrame(1);
                    direction = 0;
                }
            } else if (state == 3) {
                // Up-right until posY climbs to half the field minus a quarter of the width, e.g.
                // 80 - 44 = 36 for field 160 and width 176, then down-right until posX reaches the
                // canvas width.
                if (posX <= getCanvasWidth() / 2) {
                    direction = 0;
                } else if (posY <= getFieldHeight() / 2 - getCanvasWidth() / 4) {
                    direction = 1;
                } else if (posX >= getCanvasWidth()) {
                    direction = 2;
                    sprite.setFrame(0);
                    frameCounter = 0;
                    state = 4;
                }
            } else if (state == 4) {
                // Heads down-left until the bottom, field height minus sprite width, then straight
                // left until x 0.
                if (posX <= 0) {
                    state = 5;
                    frameCounter = 0;
                } else if (posY >= getFieldHeight() - sprite.getWidth()) {
                    direction = 6;
                }
            } else if (state == 5) {
                // The pause ends two calls after entry, at count 2; speed is 0 for both calls.
                if (frameCounter == 2) {
                    state = 6;
                    direction = 0;
                    frameCounter = 0;
                    sprite.setFrame(1);
                }
            } else if (state == 6 && posX >= getCanvasWidth() + sprite.getWidth()) {
                frameCounter = 0;
                state = 0;
                direction = 5;
            }
            posX += dirX[direction] * i;
            posY += dirY[direction] * i;
            // Runs at counter 0 too, so a state change that resets the counter also flips the
            // frame on that call.
            if (frameCounter % 4 == 0) {
                if (type == 13) {
                    int j = transformSprite.getFrame();
                    game.gameCanvas.layers.remove(sprite);
                    sprite = null;
                    sprite = new Sprite(transformSprite);
                    game.gameCanvas.layers.append(sprite);
                    sprite.setFrame(j);
                    sprite.setPosition(posX, posY);
                    type = transformType;
                    transformSprite = null;
                    transformType = -1;
                }
                int k = sprite.getFrame();
                if (k > 2) {
                    k -= 3;
                } else {
                    k += 3;
                }
                sprite.setFrame(k);
            }
            // States 2 and 3 fire kind 2 every 10 calls; the exit in state 6 fires every 5.
            if (state == 2 || state == 3 || state == 6) {
                if ((state == 2 || state == 3) && frameCounter % 10 == 0 && frameCounter > 0) {
                    game.gameCanvas.spawn(2, 0, 2, this);
                }
                if (state == 6 && frameCounter % 5 == 0 && frameCounter > 0) {
                    game.gameCanvas.spawn(2, 0, 2, this);
                }
            }
            // Kind 6 every 40 calls in any state; the > 0 guard skips calls that just reset the
            // counter.
            if (frameCounter % 40 == 0 && frameCounter > 0) {
                game.gameCanvas.spawn(6, 4, 2, this);
            }
        } else {
            frameCounter++;
            if (frameCounter == 4) {
                frameCounter = 0;
                sprite.nextFrame();
                if (sprite.getFrame() == 3) {
                    dead = true;
                    game.gameCanvas.layers.remove(sprite);
                    System.out.println("chet");
                }
            }
        }
    }

    /**
     * ysp is 1 while heading right (4) and 2 otherwise, and is taken before any state change.
     * State 0 moves along direction to x 0, state 1 goes right to the edge, and state 2 holds for
     * 200 calls, raising blastState every 20, before heading left.
     */
    public final void updateWander() {
        int ysp;
        if(direction==4)
            ysp=1;
        else
            ysp=2;
        // Read before any swap; used as the right-edge stop in state 1.
        int width = sprite.getWidth();


        if (type <= 13) {
            if (state == 0) {
                frameCounter++;
                if (posX <= 0) {
                    state = 1;
                    direction = 4;
                    frameCounter = 0;
                }
            } else if (state == 1) {
                frameCounter++;
                if (posX >= getCanvasWidth() - width) {
                    state = 2;
                    frameCounter = 0;
                }
            } else if (state == 2) {
                frameCounter++;
                if (frameCounter == 200) {
                    state = 0;
                    direction = 6;
                    frameCounter = 0;
                } else if (frameCounter % 20 == 0) {
                    // Set on counts 20, 40 up to 180. These are multiples of 4, so the decrement
                    // below runs in the same call: the value left afterwards is 1, and it reaches
                    // 0 four calls later.
                    game.gameCanvas.blastState = 2;
                }
            }
            // No movement during the 200-call hold.
            if (state != 2) {
                posX += dirX[direction] * ysp;
                posY += dirY[direction] * ysp;
            }
            // State 0 spawns kind 4 every 5 calls while travelling.
            if (state == 0 && frameCounter % 5 == 0) {
                game.gameCanvas.spawn(4, 0, 3, this);
            }
            // With no > 0 guard, a call that resets the counter also fires here, and in state 0
            // the kind-4 check above fires with it.
            if (frameCounter % 20 == 0) {
                game.gameCanvas.spawn(2, 0, 3, this);
            }
            if (frameCounter % 4 == 0) {
                if (type == 13) {
                    int i2 = transformSprite.getFrame();
                    game.gameCanvas.layers.remove(sprite);
                    sprite = null;
                    sprite = new Sprite(transformSprite);
                    game.gameCanvas.layers.append(sprite);
                    sprite.setFrame(i2);
                    sprite.setPosition(posX, posY);
                    type = transformType;
                    transformSprite = null;
                    transformType = -1;
                }
                sprite.nextFrame();
                // blastState drops by one every fourth call, so a value of 2 lasts about eight
                // calls.
                if (game.gameCanvas.blastState > 0) {
                    game.gameCanvas.blastState--;
                }
            }
        } else {
            frameCounter++;
            if (frameCounter == 4) {
                frameCounter = 0;
                sprite.nextFrame();
                if (sprite.getFrame() == 3) {
                    dead = true;
                    game.gameCanvas.layers.remove(sprite);
                }
            }
        }
    }

    /**
     * Three-state mover: enters from the right until fully on screen, holds for 1200 calls while
     * firing, then leaves right and comes back heading left.
     */
    public final void updateCharge() {
        int i = sprite.getWidth();
        int j;
        // Speed 0 while holding, 1 otherwise, decided before this call's transition.
        j = state == 1?0:1;
        if (type <= 13) {
            frameCounter++;
            if (state == 0) {
                // State 0 ends when the right edge of the sprite is inside the canvas.
                if (posX <= getCanvasWidth() - sprite.getWidth()) {
                    state = 1;
                    frameCounter = 0;
                }
            } else if (state == 1) {
                if (frameCounter == 1200) {
                    frameCounter = 0;
                    state = 2;
                    direction = 4;
                }
            } else if (state == 2) {
                if (posX >= getCanvasWidth() + sprite.getWidth()) {
                    frameCounter = 0;
                    state = 0;
                    direction = 6;
                }
            }
            posX += dirX[direction] * j;
            posY += dirY[direction] * j;
            if (state == 1) {
                if (frameCounter % 10 == 0) {
                    // Bullet.turnedBack is a static flag cleared here every 10 calls; while it
                    // stays false, kind 4 is spawned every 5 calls.
                    Bullet.turnedBack = false;
                }
                if (!Bullet.turnedBack && frameCounter % 5 == 0) {
                    game.gameCanvas.spawn(4, 0, 4, this);
                }
                if (frameCounter % 20 == 0) {
                    game.gameCanvas.spawn(5, 0, 4, this);
                }
                if (frameCounter % 20 == 0) {
                    // Every 20 calls one kind-2 shot is armed; it is spent on the first call where
                    // the actor's horizontal centre lies inside the player's x span.
                    fireTimers[2] = 1;
                }
                int i2 = getPlayer().sprite.getWidth();
                if (posX + i / 2 > getPlayer().posX & posX + i / 2 < getPlayer().posX + i2 && fireTimers[2] > 0) {
                    game.gameCanvas.spawn(2, 0, 4, this);
                    fireTimers[2]--;
                }
            }
            if (frameCounter % 4 == 0) {
                if (type == 13) {
                    int j2 = transformSprite.getFrame();
                    game.gameCanvas.layers.remove(sprite);
                    sprite = null;
                    sprite = new Sprite(transformSprite);
                    game.gameCanvas.layers.append(sprite);
                    sprite.setFrame(j2);
                    sprite.setPosition(posX, posY);
                    type = transformType;
                    transformSprite = null;
                    transformType = -1;
                }
                sprite.nextFrame();
            }
            // Kind 6 every 40 calls, as in updatePatrol.
            if (frameCounter % 40 == 0 & frameCounter > 0) {
                game.gameCanvas.spawn(6, 4, 4, this);
            }
        } else {
            frameCounter++;
            if (frameCounter == 4) {
                frameCounter = 0;
                sprite.nextFrame();
                if (sprite.getFrame() == 3) {
                    dead = true;
                    game.gameCanvas.layers.remove(sprite);
                }
            }
        }
    }

    /**
     * Boss loop: enter to mid-screen, back right, bounce vertically hunting the player's row,
     * possibly shake and blast, sweep left to the centre, bounce until it covers the player, rush
     * off the left and start again. A helper sprite on the canvas follows its bottom-right corner.
     */
    public final void updateBoss() {
        int i = 0;
        Random random = new Random();
        int j = sprite.getWidth();
        int k = sprite.getHeight();
        int i1 = getPlayer().sprite.getHeight();
        if (type <= 13) {
            // State 6 advances its own counter inside its branch, so the counter still gains one
            // per call there.
            if (state != 6) {
                frameCounter++;
            }
            switch (state) {
                case 2: // '\002'
                    // Climbing (7) is faster than descending: 4 against 2.
                    i = direction == 7?4:2;
                    break;

                case 3: // '\003'
                    i = 2;
                    break;

                case 4: // '\004'
                    i = direction == 7?4:2;
                    break;

                case 5: // '\005'
                    // Rush speed: 8 on screens wider than 140, else 5.
                    i = getCanvasWidth() <= 140?5:8;
                    break;

                case 6: // '\006'
                    i = 4;
                    break;

                case 0:
                    i = 6;
                    break;

                case 1:
                    i = 2;
                    break;

            }
            if (state == 0) {
                if (posX <= getCanvasWidth() / 2) {
                    direction = 4;
                    state = 1;
                    frameCounter = 0;
                }
            } else if (state == 1) {
                if (posX >= getCanvasWidth() - sprite.getWidth()) {
                    // Coin flip between climbing and descending for the bounce.
                    if (random.nextInt(2) == 0) {
                        direction = 7;
                    } else {
                        direction = 5;
                    }
                    state = 2;
                    frameCounter = 0;
                }
            } else if (state == 2) {
                // Every 20 calls two kind-2 shots are armed.
                if (frameCounter % 20 == 0 && frameCounter > 0) {
                    fireTimers[2] = 2;
                }
                // The level test uses the point a quarter of the boss height below its top, which
                // must fall strictly inside the player's height. While level, each call flips a
                // coin between starting the shake and firing an armed shot.
                if (posY + k / 4 > getPlayer().posY & posY + k / 4 < getPlayer().posY + i1) {
                    if (random.nextInt(2) == 0) {
                        frameCounter = 0;
                        state = 6;
                    } else if (fireTimers[2] > 0) {
                        game.gameCanvas.spawn(2, 0, 5, this);
                        fireTimers[2]--;
                    }
                } else if (posY <= 0) {
                    // At the top, y 0, the boss turns down; the lower limit is 10 above groundY
                    // less the sprite height. Example: groundY 180 and height 48 give 122.
                    direction = 5;
                } else if (posY >= getGroundY() - sprite.getHeight() - 10) {
                    direction = 7;
                }
            } else if (state == 3) {
                if (posX <= getCanvasWidth() / 2) {
                    if (random.nextInt(2) == 0) {
                        direction = 5;
                    } else {
                        direction = 7;
                    }
                    state = 4;
                    frameCounter = 0;
                }
            } else if (state == 4) {
                // State 4 ends only when the boss spans the player completely, top above and
                // bottom below, then it rushes left.
                if (posY < getPlayer().posY & posY + k > getPlayer().posY + i1) {
                    state = 5;
                    direction = 6;
                    frameCounter = 0;
                } else if (posY <= 0) {
                    direction = 5;
                } else if (posY >= getGroundY() - sprite.getHeight() - 10) {
                    direction = 7;
                }
            } else if (state == 5) {
                // The rush ends once a quarter of the sprite is past the left edge, then the boss
                // backs right again.
                if (posX <= -sprite.getWidth() / 4) {
                    state = 1;
                    frameCounter = 0;
                    direction = 4;
                }
            } else if (state == 6) {
                // Shake: every fourth call up to 28, the vertical direction flips (5 <-> 7) and
                // the boss steps once. At 30 blastState is set to 2. With nothing else touching
                // it, it reaches 0 at 36 and the boss leaves at 37.
                frameCounter++;
                if (game.gameCanvas.blastState == 0 && frameCounter > 30) {
                    state = 3;
                    frameCounter = 0;
                    direction = 6;
                } else if (frameCounter == 30) {
                    game.gameCanvas.blastState = 2;
                } else if (frameCounter % 4 == 0 & frameCounter < 30) {
                    // dirX is 0 for both directions, so each shake step moves only y, by the
                    // state-6 speed of 4.
                    direction = 12 - direction;
                    posX += dirX[direction] * i;
                    posY += dirY[direction] * i;
                }
            }
            // State 6 already moved inside its branch, so it skips the common step.
            if (state != 6) {
                posX += dirX[direction] * i;
                posY += dirY[direction] * i;
            }
            if (frameCounter % 4 == 0) {
                int j1;
                if (type == 13) {
                    j1 = transformSprite.getFrame();
                    game.gameCanvas.layers.remove(sprite);
                    sprite = null;
                    sprite = new Sprite(transformSprite);
                    game.gameCanvas.layers.append(sprite);
                    sprite.setFrame(j1);
                    sprite.setPosition(posX, posY);
                    type = transformType;
                    transformSprite = null;
                    transformType = -1;
                }
                j1 = sprite.getFrame();
                int k1 = 0;
                sprite.nextFrame();
                // The helper sits 10 pixels in from the boss's bottom-right corner. Example: boss
                // at (100, 40), size 64x48, helper width 16 gives (138, 78). j and k are the
                // pre-swap sizes.
                k1 = game.gameCanvas.bossHelperSprite.getWidth();
                game.gameCanvas.bossHelperSprite.nextFrame();
                game.gameCanvas.bossHelperSprite.setPosition((posX + j) - k1 - 10, posY + k - 10);
                if (game.gameCanvas.blastState > 0) {
                    game.gameCanvas.blastState--;
                }
            }
        } else {
            frameCounter++;
            if (frameCounter == 4) {
                frameCounter = 0;
                sprite.nextFrame();
                if (sprite.getFrame() == 3) {
                    dead = true;
                    game.gameCanvas.layers.remove(sprite);
                    // The helper sprite leaves the layers with the boss.
                    game.gameCanvas.layers.remove(game.gameCanvas.bossHelperSprite);
                    System.out.println("chet");
                }
            }
        }
    }

    /**
     * Nine-state loop: enter, hold 600 calls firing paired kind-4 shots, sweep left then right
     * dropping kind 3, climb off the top, hold 200 calls firing again, sweep left and off the
     * right edge, drop back in from above and repeat. The counter is incremented before the type
     * test, for live and dying actors alike.
     */
    public final void updateSweep() {
        int i = 0;
        frameCounter++;
        if (type <= 13) {
            // Speeds per state: 0 in the two holds (1 and 5), 2 while climbing, 4 while dropping
            // back, 1 otherwise.
            switch (state) {

                case 2: // '\002'
                    i = 1;
                    break;

                case 5: // '\005'
                    i = 0;
                    break;

                case 1: // '\001'
                    i = 0;
                    break;

                case 3: // '\003'
                    i = 1;
                    break;

                case 4: // '\004'
                    i = 2;
                    break;

                case 6: // '\006'
                    i = 1;
                    break;

                case 7: // '\007'
                    i = 1;
                    break;

                case 8: // '\b'
                    i = 4;
                    break;

                case 0:
                    i = 1;
                    break;

            }
            if (state == 0) {
                if (posX <= getCanvasWidth() - sprite.getWidth() / 2) {
                    state = 1;
                    frameCounter = 0;
                }
            } else if (state == 1) {
                if (frameCounter % 40 == 0) {
                    Bullet.turnedBack = false;
                }
                // Each volley is two kind-4 spawns, with canvas.variant set to 1 before the first
                // and 2 before the second; it stays 2 afterwards. turnedBack is cleared every 40
                // calls and blocks volleys while set.
                if (!Bullet.turnedBack && frameCounter % 10 == 0 && frameCounter > 0) {
                    game.gameCanvas.variant = 1;
                    game.gameCanvas.spawn(4, 0, 6, this);
                    game.gameCanvas.variant = 2;
                    game.gameCanvas.spawn(4, 0, 6, this);
                }
                if (frameCounter == 600) {
                    direction = 6;
                    frameCounter = 0;
                    state = 2;
                }
            } else if (state == 2) {
                if (frameCounter % 10 == 0) {
                    game.gameCanvas.spawn(3, 0, 6, this);
                }
                if (posX <= -sprite.getWidth() / 2) {
                    direction = 4;
                    frameCounter = 0;
                    state = 3;
                }
            } else if (state == 3) {
                if (frameCounter % 10 == 0) {
                    game.gameCanvas.spawn(3, 0, 6, this);
                }
                if (posX >= getCanvasWidth() - sprite.getWidth() / 2) {
                    direction = 7;
                    frameCounter = 0;
                    state = 4;
                }
            } else if (state == 4) {
                // Ends when the bottom is within a quarter height of y 0, that is posY at most
                // -3/4 of the height; height 40 gives -30.
                if (posY + sprite.getHeight() <= sprite.getHeight() / 4) {
                    frameCounter = 0;
                    state = 5;
                }
            } else if (state == 5) {
                if (frameCounter % 40 == 0) {
                    Bullet.turnedBack = false;
                }
                if (!Bullet.turnedBack && frameCounter % 10 == 0 && frameCounter > 0) {
                    game.gameCanvas.variant = 1;
                    game.gameCanvas.spawn(4, 0, 6, this);
                    game.gameCanvas.variant = 2;
                    game.gameCanvas.spawn(4, 0, 6, this);
                }
                if (frameCounter == 200) {
                    frameCounter = 0;
                    state = 6;
                    direction = 6;
                }
            } else if (state == 6) {
                if (frameCounter % 10 == 0) {
                    game.gameCanvas.spawn(3, 0, 6, this);
                }
                if (posX <= -sprite.getWidth() / 2) {
                    direction = 4;
                    frameCounter = 0;
                    state = 7;
                }
            } else if (state == 7) {
                if (frameCounter % 10 == 0) {
                    game.gameCanvas.spawn(3, 0, 6, this);
                }
                if (posX >= getCanvasWidth() + sprite.getWidth()) {
                    frameCounter = 0;
                    state = 8;
                    direction = 5;
                }
            } else if (state == 8 && posY >= 0) {
                // State 8 drops at speed 4 until posY reaches 0, then the entry run starts again
                // heading left.
                frameCounter = 0;
                state = 0;
                direction = 6;
            }
            posX += dirX[direction] * i;
            posY += dirY[direction] * i;
            if (frameCounter % 4 == 0) {
                if (type == 13) {
                    int j = transformSprite.getFrame();
                    game.gameCanvas.layers.remove(sprite);
                    sprite = null;
                    sprite = new Sprite(transformSprite);
                    game.gameCanvas.layers.append(sprite);
                    sprite.setFrame(j);
                    sprite.setPosition(posX, posY);
                    type = transformType;
                    transformSprite = null;
                    transformType = -1;
                }
                sprite.nextFrame();
            }
            // Kind 6 every 40 calls, as in updatePatrol and updateCharge.
            if (frameCounter % 40 == 0 & frameCounter > 0) {
                game.gameCanvas.spawn(6, 4, 6, this);
            }
        } else if (frameCounter == 4) {
            frameCounter = 0;
            sprite.nextFrame();
            if (sprite.getFrame() == 3) {
                dead = true;
                game.gameCanvas.layers.remove(sprite);
            }
        }
    }
}
