/*
 * Moves and animates one projectile each time advance is called. It picks a step size from its
 * type, the screen width and its mode, and moves x and y along one of eight directions. It then
 * applies steering for its type, such as turning at targetY, bouncing between the top and the
 * ground, or wandering after leaving the left edge. Types above 9 are not moved; they play a short
 * animation, mark themselves dead and may ask the game canvas to spawn something. bind must supply
 * the owning midlet before advance runs, because advance reads screen size, ground and lives from
 * its gameCanvas and edits its layers.
 */
import java.util.Random;

import javax.microedition.lcdui.game.Sprite;

final class Bullet
{

    /**
     * Index 0 to 7 into dxTable and dyTable; advance reads the tables with it directly, so it must
     * stay in that range.
     */
    public int direction;
    public int x;
    public int y;
    /**
     * Set by advance when the end animation of a type above 9 finishes; advance itself never reads
     * it.
     */
    public boolean dead;
    public int type;
    public int damage;
    public Sprite sprite;
    public Sprite tailSprite;
    /**
     * Used only by type 9: on its fourth frame tick the sprite is replaced by a copy of newSprite,
     * and type becomes newType, which starts at -1.
     */
    public Sprite newSprite;
    public int newType;
    /**
     * Counts advance calls between animation frames: 4 calls per frame for types 6 and 9, and 2
     * for types above 9.
     */
    public int frameCounter;
    /**
     * Selects the movement pattern for types 2, 4, 6 and 9; the constructor does not set it, so it
     * stays 0 until the caller assigns it.
     */
    public int mode;
    /**
     * Stage of a multi-step path: type 2 goes from 0 to 1 when it turns, and type 4 in mode 6 goes
     * through 0, 1 and 2.
     */
    public int phase;
    public int targetY;
    /**
     * Static, so it is shared by every Bullet: once one bullet sets it, the steering of all
     * bullets in the matching mode and direction changes.
     */
    public static boolean turnedBack = false;
    /**
     * Unit steps for the eight directions, with y growing downward on the canvas: 0 right, 1
     * down-right, 2 down, 3 down-left, 4 left, 5 up-left, 6 up, 7 up-right.
     */
    private int dxTable[] =
    {
        1, 1, 0, -1, -1, -1, 0, 1
    };
    private int dyTable[] =
    {
        0, 1, 1, 1, 0, -1, -1, -1
    };
    private Apache midlet;
    public int row;
    private Random random;

    /**
     * x, y, direction and mode are left at 0, so the caller must position and aim the bullet after
     * construction.
     */
    Bullet(Sprite projectile, int type, int rowIndex, int projectileDamage)
    {
        dead = false;
        sprite = null;
        tailSprite = null;
        newSprite = null;
        newType = -1;
        frameCounter = 0;
        phase = 0;
        targetY = 0;
        random = new Random();
        sprite = projectile;
        this.type = type;
        row = rowIndex;
        damage = projectileDamage;
    }

    /**
     * Must run before advance, which dereferences midlet.gameCanvas on most of its paths.
     */
    public final void bind(Apache gameMidlet)
    {
        midlet = gameMidlet;
    }

    public final void advance()
    {
        // Types without a case below (7, 8 and anything above 9) keep a speed of 0.
        int moveSpeed = 0;
        switch (type)
        {
            case 0:
                // Screens wider than 140 pixels get double the step, so a type 0 bullet moves 8
                // pixels per tick there and 4 otherwise.
                if (midlet.gameCanvas.screenWidth > 140)
                {
                    moveSpeed = 8;
                } else
                {
                    moveSpeed = 4;
                }
                break;

            case 1:
                if (midlet.gameCanvas.screenWidth > 140)
                {
                    moveSpeed = 8;
                } else
                {
                    moveSpeed = 4;
                }
                break;

            case 2:
                // Type 2 drops at 4 in phase 0; after it turns it moves at 12 sideways, and at 8
                // only if it heads straight down or up. On a 128-pixel screen a turned bullet
                // moving left therefore moves 6.
                if (phase == 0)
                {
                    moveSpeed = 4;
                } else
                if (direction == 2 || direction == 6)
                {
                    moveSpeed = 8;
                } else
                {
                    moveSpeed = 12;
                }
                if (midlet.gameCanvas.screenWidth <= 140)
                {
                    moveSpeed /= 2;
                }
                break;

            case 3:
                moveSpeed = 8;
                break;

            case 4:
                moveSpeed = 4;
                break;

            case 5:
                moveSpeed = 4;
                break;

            case 6:
                if (midlet.gameCanvas.screenWidth <= 140)
                {
                    moveSpeed = 2;
                } else
                {
                    moveSpeed = 4;
                }
                break;

            case 9:
                if (midlet.gameCanvas.screenWidth <= 140)
                {
                    moveSpeed = 2;
                } else
                {
                    moveSpeed = 4;
                }
                break;
        }
        if (type <= 9)
        {
            // In mode 4, type 4 slows to 2 when heading straight down and to 1 when heading
            // down-left, overriding the value chosen above.
            if (mode == 4 && type == 4 && direction == 2)
            {
                moveSpeed = 2;
            }
            if (mode == 4 && type == 4 && direction == 3)
            {
                moveSpeed = 1;
            }
            // Phase 2 of mode 6 creeps at 1 pixel per tick, whatever the type.
            if (mode == 6 && phase == 2)
            {
                moveSpeed = 1;
            }
            // For example, direction 3 at speed 4 moves the bullet 4 pixels left and 4 pixels
            // down.
            x += dxTable[direction] * moveSpeed;
            y += dyTable[direction] * moveSpeed;
            int type_;
            type_ = 0;
            // Type 9 shares the type 6 steering and animation below and adds the sprite swap.
            if (type == 9)
            {
                type_ = 6;
            } else
            {
                type_ = type;
            }
            switch (type_)
            {
                case 2:
                    // Falls until reaching targetY, then turns right in mode 1 or left
                    // otherwise. Phase 1 keeps it from turning again.
                    if (y >= targetY && phase == 0)
                    {
                        if (mode == 1)
                        {
                            direction = 0;
                        } else
                        {
                            direction = 4;
                        }
                        phase = 1;
                    }
                    break;

                case 4:
                    if (mode == 4)
                    {
                        // A mode 4 bullet that leaves the left edge while moving up-left sets the
                        // shared flag; after that, every bullet moving up-left in this mode
                        // switches at random to down or down-left.
                        if (isBeyondLeftEdge() & !turnedBack & direction == 5)
                        {
                            turnedBack = !turnedBack;
                        }
                        if (direction == 5 && turnedBack)
                        {
                            if (random.nextInt(2) == 0)
                            {
                                direction = 2;
                            } else
                            {
                                direction = 3;
                            }
                        }
                    } else
                    if (mode == 6)
                    {
                        // In mode 6 the bullet goes through three stages: it drops until y passes
                        // targetY and then turns left. Once any bullet in phase 1 has gone past
                        // the left edge, phase 1 bullets pick a random direction from 1 to 3
                        // (down-right, down or down-left) and move at speed 1.
                        if (isBeyondLeftEdge() && !turnedBack && phase == 1)
                        {
                            turnedBack = !turnedBack;
                        }
                        if (turnedBack && phase == 1)
                        {
                            phase = 2;
                            direction = random.nextInt(3) + 1;
                        }
                        // This test runs after the left-edge tests, so a bullet entering phase 1
                        // is checked against the left edge only from the next call on.
                        if (phase == 0 && y > targetY)
                        {
                            phase = 1;
                            direction = 4;
                        }
                    }
                    break;

                case 6:
                    // In modes 4 and 6 the bullet zigzags: touching the top, or coming within two
                    // sprite heights of the ground, swaps it between down-left and up-left. Any
                    // other direction becomes down-left.
                    if (mode == 4 && (y <= 0 || y + 2 * sprite.getHeight() >= midlet.gameCanvas.groundY))
                    {
                        if (direction == 3)
                        {
                            direction = 5;
                        } else
                        {
                            direction = 3;
                        }
                    }
                    // Mode 2 bounces the same way but uses playAreaHeight and a single sprite
                    // height.
                    if (mode == 2 && (y <= 0 || y + sprite.getHeight() >= midlet.gameCanvas.playAreaHeight))
                    {
                        if (direction == 3)
                        {
                            direction = 5;
                        } else
                        {
                            direction = 3;
                        }
                    }
                    if (mode == 6 && (y <= 0 || y + 2 * sprite.getHeight() >= midlet.gameCanvas.groundY))
                    {
                        if (direction == 3)
                        {
                            direction = 5;
                        } else
                        {
                            direction = 3;
                        }
                    }
                    frameCounter++;
                    if (frameCounter == 4)
                    {
                        // The replacement sprite is appended to the layers at the current
                        // position, and the old frame index is carried over so the animation
                        // continues from the same frame.
                        if (type == 9)
                        {
                            System.out.println((new StringBuffer()).append("loi").append(type).append(newType).toString());
                            int frame = sprite.getFrame();
                            midlet.gameCanvas.layers.remove(sprite);
                            sprite = null;
                            sprite = new Sprite(newSprite);
                            midlet.gameCanvas.layers.append(sprite);
                            sprite.setPosition(x, y);
                            newSprite = null;
                            type = newType;
                            sprite.setFrame(frame);
                            System.out.println("doi");
                        }
                        sprite.nextFrame();
                        frameCounter = 0;
                    }
                    break;
            }
        } else
        {
            // Types above 9 stay in place and advance one frame every 2 calls; reaching frame 3
            // ends the bullet.
            frameCounter++;
            if (frameCounter == 2)
            {
                frameCounter = 0;
                sprite.nextFrame();
                if (sprite.getFrame() == 3)
                {
                    dead = true;
                    midlet.gameCanvas.layers.remove(sprite);
                    int spawnChance;
                    // The roll is 0 to 7, and 7 is cancelled while lives is above 2. Only type 11
                    // spawns: with lives at 2, a roll of 7 survives half the time, so spawn gets a
                    // value from 1 to 7. For example, a roll of 3 calls spawn(3, x, y), and a roll
                    // of 0 spawns nothing.
                    if ((spawnChance = random.nextInt(8)) == 7 && midlet.gameCanvas.lives > 2)
                    {
                        spawnChance = 0;
                    }
                    if (type == 11 && spawnChance > 0)
                    {
                        if (spawnChance == 7 && random.nextInt(2) == 0)
                        {
                            spawnChance = 0;
                        }
                        if (spawnChance > 0)
                        {
                            midlet.gameCanvas.spawn(spawnChance, x, y);
                        }
                    }
                }
            }
        }
    }

    public final int getX()
    {
        return x;
    }

    public final int getY()
    {
        return y;
    }

    public final void setX(int x)
    {
        this.x = x;
    }

    public final void setY(int y)
    {
        this.y = y;
    }

    private boolean isBeyondLeftEdge()
    {
        // Only the left edge is tested; x equal to 0 still counts as on screen.
        if (x < 0)
        {
            return true;
        }
        return false;
    }
}
