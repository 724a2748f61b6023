/*
 * Resolves collisions between the sprites held by host.gameCanvas, changing entity type codes,
 * health, score, lives and invulnerableTimer to match. resolveCollisions first tests each live
 * bullet against bullets, units, the player and the current boss. It then tests the player against
 * ground units, the ground line, air units, the boss, pickups, side units and blast hazards. Every
 * test goes through intersects, a corner-containment box check that stage 3 can narrow once
 * through narrowHitPending. Each replaced sprite is removed from layers and a new copy appended,
 * so layers stays in step with the entity fields. Later checks need type at most 13, so an entity
 * moved to 14 or 15 is skipped by them.
 */
import javax.microedition.lcdui.game.Sprite;

public final class CollisionHandler {
  /**
   * Level number copied once from levelIndex at construction. intersects compares it with 3, so a
   * later change to levelIndex does not reach this handler.
   */
  private int stage;
  /**
   * Owner whose gameCanvas holds every array, sprite, counter and flag this class reads and
   * writes. Apart from stage, nothing is cached here.
   */
  private Apache host;

  /**
   * host.gameCanvas must already exist when this runs, since levelIndex is read from it
   * immediately.
   */
  public CollisionHandler(Apache hostRef) {
    this.host = hostRef;
    this.stage = host.gameCanvas.levelIndex;
  }

  /**
   * Runs every collision pass once, in a fixed order: bullets first, then the player's contacts.
   * bossIndex picks the single bosses entry tested and must be a valid index even when that slot
   * is null. Each player check needs type at most 13, so a death earlier in the call (type 15)
   * shuts off the later player checks.
   */
  public final void resolveCollisions(int bossIndex) {
    // Scratch values reused by every branch. frameNo carries the animation frame from a sprite
    // about to be replaced to its successor, and posX/posY carry the entity's coordinates onto the
    // new sprite.
    int frameNo = 0;
    int posX = 0;
    int posY = 0;
    // Moves the player sprite to the stored posX/posY before any test, because intersects reads
    // positions from sprites, not from entity fields.
    host.gameCanvas.player.sprite.setPosition(host.gameCanvas.player.posX, host.gameCanvas.player.posY);
    // On screens up to 140 wide the shield is drawn offset by (-5, -2) from the player. Wider
    // ones keep it at the player's own origin.
    if (host.gameCanvas.screenWidth <= 140) {
      host.gameCanvas.playerHalo.setPosition(host.gameCanvas.player.posX - 5, host.gameCanvas.player.posY - 2);
    } else {
      host.gameCanvas.playerHalo.setPosition(host.gameCanvas.player.posX, host.gameCanvas.player.posY);
    }

    // Outer pass: each live bullet with type at most 9 and a sprite is tested against every target
    // group. Types 10 and above are skipped, among them 11, which is set below for spent bullets.
    for (int i = 0; i < host.gameCanvas.bullets.length; ++i) {
      if (host.gameCanvas.bullets[i] != null && !host.gameCanvas.bullets[i].dead 
          && host.gameCanvas.bullets[i].type <= 9 && host.gameCanvas.bullets[i].sprite != null) {
        // Counts the hits bullet i scores across all target groups in this iteration. Only whether
        // it is above zero matters, checked after every group.
        int hitCount = 0;

        int j;
        // j skips i, so a bullet never tests against itself.
        for (j = 0; j < host.gameCanvas.bullets.length; ++j) {
          // Bullet-versus-bullet hits count only when bullet i is a player bullet (mode 1). The
          // target's mode is not checked.
          if (i != j && host.gameCanvas.bullets[j] != null 
              && !host.gameCanvas.bullets[j].dead 
              && host.gameCanvas.bullets[j].type <= 9 
              && host.gameCanvas.bullets[i].mode == 1 
              && host.gameCanvas.bullets[j].sprite != null 
              && this.intersects(host.gameCanvas.bullets[i].sprite, host.gameCanvas.bullets[j].sprite)) {
            // state is the bullet's effective type: a type-9 bullet reports its stored newType, so
            // a state-6 bullet already in its swapped form still counts as state 6.
            int state = host.gameCanvas.bullets[j].type;
            if (state == 9) {
              state = host.gameCanvas.bullets[j].newType;
            }

            // Only state-6 bullets have health, and only a hit on one adds to hitCount. Other
            // bullets struck here, the player's own among them, lose nothing and spend nothing.
            if (state == 6) {
              // For state-6 bullets damage also serves as remaining health. Example: 5 minus a
              // player bullet's 2 leaves 3, which takes the swap branch. 2 minus 2 leaves 0 and
              // turns the bullet into a spent type-11 one.
              host.gameCanvas.bullets[j].damage = host.gameCanvas.bullets[j].damage - host.gameCanvas.bullets[i].damage;
              if (host.gameCanvas.bullets[j].damage <= 0) {
                host.gameCanvas.bullets[j].damage = 0;
                host.gameCanvas.bullets[j].type = 11;
                host.gameCanvas.layers.remove(host.gameCanvas.bullets[j].sprite);
                host.gameCanvas.bullets[j].sprite = null;
                // A Sprite copy takes deadSprite's own position, so it is moved to the bullet's
                // getX/getY right after being appended.
                host.gameCanvas.bullets[j].sprite = new Sprite(host.gameCanvas.deadSprite);
                host.gameCanvas.layers.append(host.gameCanvas.bullets[j].sprite);
                posX = host.gameCanvas.bullets[j].getX();
                posY = host.gameCanvas.bullets[j].getY();
                host.gameCanvas.bullets[j].sprite.setPosition(posX, posY);
                host.gameCanvas.bullets[j].frameCounter = 0;
              } else if (host.gameCanvas.bullets[j].type != 9) {
                // Swap for a surviving state-6 bullet: newSprite gets a flyerSprite copy at the
                // old frame, with newType 6 remembered. The visible sprite becomes a flyerSpriteC
                // copy at the same position and frame, and type becomes 9.
                frameNo = host.gameCanvas.bullets[j].sprite.getFrame();
                host.gameCanvas.bullets[j].newType = 6;
                host.gameCanvas.bullets[j].newSprite = new Sprite(host.gameCanvas.flyerSprite);
                host.gameCanvas.bullets[j].newSprite.setFrame(frameNo);
                host.gameCanvas.bullets[j].type = 9;
                host.gameCanvas.layers.remove(host.gameCanvas.bullets[j].sprite);
                host.gameCanvas.bullets[j].sprite = null;
                host.gameCanvas.bullets[j].sprite = new Sprite(host.gameCanvas.flyerSpriteC);
                host.gameCanvas.layers.append(host.gameCanvas.bullets[j].sprite);
                posX = host.gameCanvas.bullets[j].getX();
                posY = host.gameCanvas.bullets[j].getY();
                host.gameCanvas.bullets[j].sprite.setPosition(posX, posY);
                host.gameCanvas.bullets[j].sprite.setFrame(frameNo);
                host.gameCanvas.bullets[j].frameCounter = 0;
              }

              ++hitCount;
            }
          }
        }

        // Side units take damage from player bullets in every patternId, unlike the ground and air
        // lists below.
        for (j = 0; j < host.gameCanvas.sideEnemies.length; ++j) {
          if (host.gameCanvas.sideEnemies[j] != null && !host.gameCanvas.sideEnemies[j].dead 
              && host.gameCanvas.sideEnemies[j].type <= 13 && host.gameCanvas.bullets[i].mode == 1 
              && host.gameCanvas.sideEnemies[j].sprite != null 
              && this.intersects(host.gameCanvas.bullets[i].sprite, host.gameCanvas.sideEnemies[j].sprite)) {
            // Example: health 3 hit by damage 1 leaves 2 and takes the swap branch. Damage 5 would
            // reach -2, which is clamped to 0.
            host.gameCanvas.sideEnemies[j].health = host.gameCanvas.sideEnemies[j].health - host.gameCanvas.bullets[i].damage;
            if (host.gameCanvas.sideEnemies[j].health <= 0) {
              host.gameCanvas.sideEnemies[j].health = 0;
              host.gameCanvas.layers.remove(host.gameCanvas.sideEnemies[j].sprite);
              host.gameCanvas.sideEnemies[j].sprite = null;
              // Types 2 and 3 leave a pickupSprite copy with type 14 and score 1. Every other
              // type, including a swapped type 13 whatever its transformType, leaves a deadSprite
              // copy with type 15 and scores 2.
              switch(host.gameCanvas.sideEnemies[j].type) {
              case 2:
                host.gameCanvas.sideEnemies[j].sprite = new Sprite(host.gameCanvas.pickupSprite);
                host.gameCanvas.sideEnemies[j].type = 14;
                ++host.gameCanvas.score;
                break;
              case 3:
                host.gameCanvas.sideEnemies[j].sprite = new Sprite(host.gameCanvas.pickupSprite);
                host.gameCanvas.sideEnemies[j].type = 14;
                ++host.gameCanvas.score;
                break;
              default:
                host.gameCanvas.sideEnemies[j].sprite = new Sprite(host.gameCanvas.deadSprite);
                host.gameCanvas.sideEnemies[j].type = 15;
                host.gameCanvas.score = host.gameCanvas.score + 2;
              }

              host.gameCanvas.layers.append(host.gameCanvas.sideEnemies[j].sprite);
              host.gameCanvas.sideEnemies[j].frameCounter = 0;
            } else if (host.gameCanvas.sideEnemies[j].type != 13) {
              frameNo = host.gameCanvas.sideEnemies[j].sprite.getFrame();
              host.gameCanvas.sideEnemies[j].transformSprite = new Sprite(host.gameCanvas.sideEnemies[j].sprite);
              host.gameCanvas.sideEnemies[j].transformSprite.setFrame(frameNo);
              host.gameCanvas.sideEnemies[j].transformType = host.gameCanvas.sideEnemies[j].type;
              host.gameCanvas.layers.remove(host.gameCanvas.sideEnemies[j].sprite);
              host.gameCanvas.sideEnemies[j].sprite = null;
              // Variant 0 matters only when type is 0. For types 1 to 12, getSprite ignores the
              // variant.
              host.gameCanvas.sideEnemies[j].sprite = new Sprite(this.getSprite(host.gameCanvas.sideEnemies[j].type, 0, false));
              host.gameCanvas.layers.append(host.gameCanvas.sideEnemies[j].sprite);
              posX = host.gameCanvas.sideEnemies[j].getX();
              posY = host.gameCanvas.sideEnemies[j].getY();
              host.gameCanvas.sideEnemies[j].sprite.setPosition(posX, posY);
              host.gameCanvas.sideEnemies[j].sprite.setFrame(frameNo);
              host.gameCanvas.sideEnemies[j].frameCounter = 0;
              host.gameCanvas.sideEnemies[j].type = 13;
            }

            ++hitCount;
          }
        }

        // Ground units are tested only outside patternId 3, and air units only in patternId 3, so
        // each patternId uses exactly one of the two lists.
        if (host.gameCanvas.patternId != 3) {
          // Same damage and swap rules as the side-unit pass, except that a killed ground unit
          // always gets deadSprite, type 15 and 2 points.
          for (j = 0; j < host.gameCanvas.enemies.length; ++j) {
            if (host.gameCanvas.enemies[j] != null && !host.gameCanvas.enemies[j].dead 
                && host.gameCanvas.enemies[j].type <= 13 && host.gameCanvas.bullets[i].mode == 1 
                && host.gameCanvas.enemies[j].sprite != null 
                && this.intersects(host.gameCanvas.bullets[i].sprite, host.gameCanvas.enemies[j].sprite)) {
              host.gameCanvas.enemies[j].health = host.gameCanvas.enemies[j].health - host.gameCanvas.bullets[i].damage;
              if (host.gameCanvas.enemies[j].health <= 0) {
                host.gameCanvas.enemies[j].health = 0;
                host.gameCanvas.enemies[j].type = 15;
                host.gameCanvas.layers.remove(host.gameCanvas.enemies[j].sprite);
                host.gameCanvas.enemies[j].sprite = null;
                host.gameCanvas.enemies[j].sprite = new Sprite(host.gameCanvas.deadSprite);
                host.gameCanvas.layers.append(host.gameCanvas.enemies[j].sprite);
                host.gameCanvas.score = host.gameCanvas.score + 2;
                host.gameCanvas.enemies[j].frameCounter = 0;
              } else if (host.gameCanvas.enemies[j].type != 13) {
                frameNo = host.gameCanvas.enemies[j].sprite.getFrame();
                host.gameCanvas.enemies[j].transformSprite = new Sprite(host.gameCanvas.enemies[j].sprite);
                host.gameCanvas.enemies[j].transformSprite.setFrame(frameNo);
                host.gameCanvas.enemies[j].transformType = host.gameCanvas.enemies[j].type;
                host.gameCanvas.layers.remove(host.gameCanvas.enemies[j].sprite);
                host.gameCanvas.enemies[j].sprite = null;
                host.gameCanvas.enemies[j].sprite = new Sprite(this.getSprite(host.gameCanvas.enemies[j].type, 0, false));
                host.gameCanvas.layers.append(host.gameCanvas.enemies[j].sprite);
                posX = host.gameCanvas.enemies[j].getX();
                posY = host.gameCanvas.enemies[j].getY();
                host.gameCanvas.enemies[j].sprite.setPosition(posX, posY);
                host.gameCanvas.enemies[j].sprite.setFrame(frameNo);
                host.gameCanvas.enemies[j].frameCounter = 0;
                host.gameCanvas.enemies[j].type = 13;
              }

              ++hitCount;
            }
          }
        }

        // Air units follow the ground-unit rules but are only in play on patternId 3.
        if (host.gameCanvas.patternId == 3) {
          for (j = 0; j < host.gameCanvas.columnEnemies.length; ++j) {
            if (host.gameCanvas.columnEnemies[j] != null && !host.gameCanvas.columnEnemies[j].dead 
                && host.gameCanvas.columnEnemies[j].type <= 13 && host.gameCanvas.bullets[i].mode == 1 
                && host.gameCanvas.columnEnemies[j].sprite != null 
                && this.intersects(host.gameCanvas.bullets[i].sprite, host.gameCanvas.columnEnemies[j].sprite)) {
              host.gameCanvas.columnEnemies[j].health = host.gameCanvas.columnEnemies[j].health - host.gameCanvas.bullets[i].damage;
              if (host.gameCanvas.columnEnemies[j].health <= 0) {
                host.gameCanvas.columnEnemies[j].health = 0;
                host.gameCanvas.columnEnemies[j].type = 15;
                host.gameCanvas.layers.remove(host.gameCanvas.columnEnemies[j].sprite);
                host.gameCanvas.columnEnemies[j].sprite = null;
                host.gameCanvas.columnEnemies[j].sprite = new Sprite(host.gameCanvas.deadSprite);
                host.gameCanvas.layers.append(host.gameCanvas.columnEnemies[j].sprite);
                host.gameCanvas.score = host.gameCanvas.score + 2;
                host.gameCanvas.columnEnemies[j].frameCounter = 0;
              } else if (host.gameCanvas.columnEnemies[j].type != 13) {
                frameNo = host.gameCanvas.columnEnemies[j].sprite.getFrame();
                host.gameCanvas.columnEnemies[j].transformSprite = new Sprite(host.gameCanvas.columnEnemies[j].sprite);
                host.gameCanvas.columnEnemies[j].transformSprite.setFrame(frameNo);
                host.gameCanvas.columnEnemies[j].transformType = host.gameCanvas.columnEnemies[j].type;
                host.gameCanvas.layers.remove(host.gameCanvas.columnEnemies[j].sprite);
                host.gameCanvas.columnEnemies[j].sprite = null;
                host.gameCanvas.columnEnemies[j].sprite = new Sprite(this.getSprite(host.gameCanvas.columnEnemies[j].type, 0, false));
                host.gameCanvas.layers.append(host.gameCanvas.columnEnemies[j].sprite);
                posX = host.gameCanvas.columnEnemies[j].getX();
                posY = host.gameCanvas.columnEnemies[j].getY();
                host.gameCanvas.columnEnemies[j].sprite.setPosition(posX, posY);
                host.gameCanvas.columnEnemies[j].sprite.setFrame(frameNo);
                host.gameCanvas.columnEnemies[j].frameCounter = 0;
                host.gameCanvas.columnEnemies[j].type = 13;
              }

              ++hitCount;
            }
          }
        }

        // Non-player bullets (mode not 1) hit the player. Damage is skipped while
        // invulnerableTimer is non-zero, but the death check still runs.
        if (host.gameCanvas.bullets[i].mode != 1 && host.gameCanvas.player.type <= 13 
            && host.gameCanvas.player.sprite != null 
            && this.intersects(host.gameCanvas.bullets[i].sprite, host.gameCanvas.player.sprite)) {
          // Example with invulnerableTimer at 0: a bullet of damage 3 takes player health 5 to 2,
          // and the swap branch runs. From health 2 the same bullet gives -1, clamped to 0, and
          // the player dies.
          if (host.gameCanvas.invulnerableTimer == 0) {
            host.gameCanvas.player.health = host.gameCanvas.player.health - host.gameCanvas.bullets[i].damage;
          }

          if (host.gameCanvas.player.health <= 0) {
            host.gameCanvas.player.health = 0;
            host.gameCanvas.player.type = 15;
            host.gameCanvas.layers.remove(host.gameCanvas.player.sprite);
            host.gameCanvas.player.sprite = null;
            host.gameCanvas.player.sprite = new Sprite(host.gameCanvas.deadSprite);
            host.gameCanvas.layers.append(host.gameCanvas.player.sprite);
            host.gameCanvas.player.frameCounter = 0;
            // Each death costs one life and starts invulnerableTimer at 200. Later bullets in this
            // pass skip the player because type is now 15.
            --host.gameCanvas.lives;
            host.gameCanvas.invulnerableTimer = 200;
          } else if (host.gameCanvas.invulnerableTimer == 0 && host.gameCanvas.player.type != 13) {
            frameNo = host.gameCanvas.player.sprite.getFrame();
            host.gameCanvas.player.transformSprite = new Sprite(host.gameCanvas.player.sprite);
            host.gameCanvas.player.transformSprite.setFrame(frameNo);
            host.gameCanvas.player.transformType = host.gameCanvas.player.type;
            host.gameCanvas.layers.remove(host.gameCanvas.player.sprite);
            host.gameCanvas.player.sprite = null;
            host.gameCanvas.player.sprite = new Sprite(this.getSprite(host.gameCanvas.player.type, 1, false));
            host.gameCanvas.layers.append(host.gameCanvas.player.sprite);
            posX = host.gameCanvas.player.getX();
            posY = host.gameCanvas.player.getY();
            host.gameCanvas.player.sprite.setPosition(posX, posY);
            host.gameCanvas.player.sprite.setFrame(frameNo);
            host.gameCanvas.player.type = 13;
          }

          ++hitCount;
        }

        // Only player bullets (mode 1) hurt the boss, and only the entry at bossIndex is checked.
        if (host.gameCanvas.bosses[bossIndex] != null && host.gameCanvas.bosses[bossIndex].type <= 13 
            && host.gameCanvas.bullets[i].mode == 1 
            && this.intersects(host.gameCanvas.bullets[i].sprite, host.gameCanvas.bosses[bossIndex].sprite)) {
          // Setting narrowHitPending makes the next intersects call on stage 3 use only the right
          // half of its second sprite. The flag is cleared by that call.
          host.gameCanvas.narrowHitPending = true;
          host.gameCanvas.bosses[bossIndex].health = host.gameCanvas.bosses[bossIndex].health - host.gameCanvas.bullets[i].damage;
          if (host.gameCanvas.bosses[bossIndex].health <= 0) {
            // levelCleared is raised as soon as the boss's health reaches 0, before its sprite is
            // replaced.
            host.gameCanvas.levelCleared = true;
            host.gameCanvas.bosses[bossIndex].health = 0;
            host.gameCanvas.bosses[bossIndex].type = 15;
            host.gameCanvas.layers.remove(host.gameCanvas.bosses[bossIndex].sprite);
            host.gameCanvas.bosses[bossIndex].sprite = null;
            host.gameCanvas.bosses[bossIndex].sprite = new Sprite(host.gameCanvas.deadSprite);
            host.gameCanvas.layers.append(host.gameCanvas.bosses[bossIndex].sprite);
            host.gameCanvas.bosses[bossIndex].frameCounter = 0;
            // Boss index 3 owns an extra layer, bossHelperSprite, which is removed along with it.
            if (bossIndex == 3) {
              host.gameCanvas.layers.remove(host.gameCanvas.bossHelperSprite);
            }

            // Boss death clears both playerDead and narrowHitPending as well as setting
            // levelCleared.
            host.gameCanvas.playerDead = false;
            host.gameCanvas.narrowHitPending = false;
          } else if (host.gameCanvas.bosses[bossIndex].type != 13) {
            frameNo = host.gameCanvas.bosses[bossIndex].sprite.getFrame();
            host.gameCanvas.bosses[bossIndex].transformSprite = new Sprite(host.gameCanvas.bosses[bossIndex].sprite);
            host.gameCanvas.layers.remove(host.gameCanvas.bosses[bossIndex].sprite);
            host.gameCanvas.bosses[bossIndex].sprite = null;
            // The boss swap variant is bossIndex + 2, so index 0 gives 2 and index 4 gives 6.
            // getSprite consults the variant only when the boss type is 0.
            host.gameCanvas.bosses[bossIndex].sprite = new Sprite(this.getSprite(host.gameCanvas.bosses[bossIndex].type, bossIndex + 2, false));
            host.gameCanvas.layers.append(host.gameCanvas.bosses[bossIndex].sprite);
            posX = host.gameCanvas.bosses[bossIndex].getX();
            posY = host.gameCanvas.bosses[bossIndex].getY();
            host.gameCanvas.bosses[bossIndex].sprite.setPosition(posX, posY);
            // transformSprite gets its frame only after the new sprite is in place. The frame value
            // was read from the original sprite before removal.
            host.gameCanvas.bosses[bossIndex].transformSprite.setFrame(frameNo);
            host.gameCanvas.bosses[bossIndex].transformType = host.gameCanvas.bosses[bossIndex].type;
            host.gameCanvas.bosses[bossIndex].sprite.setFrame(frameNo);
            host.gameCanvas.bosses[bossIndex].type = 13;
          }

          ++hitCount;
        }

        // A bullet is spent once, after every group, so one bullet can damage several targets in
        // the same call before it is removed.
        if (hitCount > 0) {
          // Types 6 and 9 are not removed outright. They become type 11 with a deadSprite copy at
          // the bullet's x/y and damage 0, which also keeps them out of passes that need type at
          // most 9.
          if (host.gameCanvas.bullets[i].type != 6 && host.gameCanvas.bullets[i].type != 9) {
            host.gameCanvas.bullets[i].dead = true;
            host.gameCanvas.layers.remove(host.gameCanvas.bullets[i].sprite);
            // A state-2 bullet also owns a second layer in tailSprite, which must be removed
            // with it.
            if (host.gameCanvas.bullets[i].type == 2) {
              host.gameCanvas.layers.remove(host.gameCanvas.bullets[i].tailSprite);
              host.gameCanvas.bullets[i].tailSprite = null;
            }
          } else {
            host.gameCanvas.bullets[i].damage = 0;
            host.gameCanvas.bullets[i].type = 11;
            host.gameCanvas.layers.remove(host.gameCanvas.bullets[i].sprite);
            host.gameCanvas.bullets[i].sprite = null;
            host.gameCanvas.bullets[i].sprite = new Sprite(host.gameCanvas.deadSprite);
            host.gameCanvas.layers.append(host.gameCanvas.bullets[i].sprite);
            host.gameCanvas.bullets[i].sprite.setPosition(host.gameCanvas.bullets[i].x, host.gameCanvas.bullets[i].y);
            host.gameCanvas.bullets[i].frameCounter = 0;
          }
        }
      }
    }

    // Player contact with ground units, outside patternId 3 only. The touched unit is always
    // destroyed for 2 points, and the player loses health equal to the unit's remaining health.
    if (host.gameCanvas.player.type <= 13 && host.gameCanvas.patternId != 3) {
      for (int i = 0; i < host.gameCanvas.enemies.length; ++i) {
        if (host.gameCanvas.enemies[i] != null && !host.gameCanvas.enemies[i].dead 
            && host.gameCanvas.enemies[i].type <= 13 
            && this.intersects(host.gameCanvas.player.sprite, host.gameCanvas.enemies[i].sprite)) {
          if (host.gameCanvas.invulnerableTimer == 0) {
            // Example: player health 12 touching a unit with health 4 drops to 8 and swaps
            // sprites. From health 4 it drops to 0 and the player dies.
            host.gameCanvas.player.health = host.gameCanvas.player.health - host.gameCanvas.enemies[i].health;
          }

          if (host.gameCanvas.player.health <= 0) {
            host.gameCanvas.player.health = 0;
            host.gameCanvas.player.type = 15;
            host.gameCanvas.layers.remove(host.gameCanvas.player.sprite);
            host.gameCanvas.player.sprite = null;
            host.gameCanvas.player.sprite = new Sprite(host.gameCanvas.deadSprite);
            host.gameCanvas.layers.append(host.gameCanvas.player.sprite);
            host.gameCanvas.player.frameCounter = 0;
            --host.gameCanvas.lives;
            host.gameCanvas.invulnerableTimer = 200;
          } else if (host.gameCanvas.invulnerableTimer == 0 && host.gameCanvas.player.type != 13) {
            frameNo = host.gameCanvas.player.sprite.getFrame();
            host.gameCanvas.player.transformSprite = new Sprite(host.gameCanvas.player.sprite);
            host.gameCanvas.player.transformSprite.setFrame(frameNo);
            host.gameCanvas.player.transformType = host.gameCanvas.player.type;
            host.gameCanvas.layers.remove(host.gameCanvas.player.sprite);
            host.gameCanvas.player.sprite = null;
            host.gameCanvas.player.sprite = new Sprite(this.getSprite(host.gameCanvas.player.type, 1, false));
            host.gameCanvas.layers.append(host.gameCanvas.player.sprite);
            posX = host.gameCanvas.player.getX();
            posY = host.gameCanvas.player.getY();
            host.gameCanvas.player.sprite.setPosition(posX, posY);
            host.gameCanvas.player.sprite.setFrame(frameNo);
            host.gameCanvas.player.frameCounter = 0;
            host.gameCanvas.player.type = 13;
          }

          host.gameCanvas.enemies[i].health = 0;
          host.gameCanvas.enemies[i].type = 15;
          host.gameCanvas.layers.remove(host.gameCanvas.enemies[i].sprite);
          host.gameCanvas.enemies[i].sprite = null;
          host.gameCanvas.enemies[i].sprite = new Sprite(host.gameCanvas.deadSprite);
          host.gameCanvas.layers.append(host.gameCanvas.enemies[i].sprite);
          host.gameCanvas.score = host.gameCanvas.score + 2;
          host.gameCanvas.enemies[i].frameCounter = 0;
          // Scanning stops once the player dies, so one contact death costs one life. While
          // invulnerable, health is unchanged and every touching unit is destroyed.
          if (host.gameCanvas.player.health == 0) {
            break;
          }
        }
      }
    }

    // Ground line: the player dies when the bottom of its sprite reaches 5 pixels above groundY,
    // ignoring invulnerableTimer. Example: groundY 200, posY 170 and height 25 give 195 >= 195, a
    // death; posY 169 gives 194 and no death.
    if (host.gameCanvas.player.type <= 13 && host.gameCanvas.player.posY + host.gameCanvas.player.sprite.getHeight() >= host.gameCanvas.groundY - 5) {
      host.gameCanvas.player.health = 0;
      host.gameCanvas.player.type = 15;
      host.gameCanvas.layers.remove(host.gameCanvas.player.sprite);
      host.gameCanvas.player.sprite = null;
      host.gameCanvas.player.sprite = new Sprite(host.gameCanvas.deadSprite);
      host.gameCanvas.layers.append(host.gameCanvas.player.sprite);
      --host.gameCanvas.lives;
      host.gameCanvas.invulnerableTimer = 200;
    }

    int idx;
    // In patternId 3 touching an air unit is fatal unless invulnerable, and the air unit is always
    // destroyed for 2 points.
    if (host.gameCanvas.patternId == 3) {
      // Unlike ground contact, air contact does not subtract health. Without invulnerability the
      // player dies outright whatever its health.
      for (idx = 0; idx < host.gameCanvas.columnEnemies.length; ++idx) {
        if (host.gameCanvas.columnEnemies[idx] != null && !host.gameCanvas.columnEnemies[idx].dead 
            && host.gameCanvas.columnEnemies[idx].type <= 13 && host.gameCanvas.player.type <= 13 
            && this.intersects(host.gameCanvas.player.sprite, host.gameCanvas.columnEnemies[idx].sprite)) {
          if (host.gameCanvas.invulnerableTimer == 0) {
            host.gameCanvas.player.health = 0;
            host.gameCanvas.player.type = 15;
            host.gameCanvas.layers.remove(host.gameCanvas.player.sprite);
            host.gameCanvas.player.sprite = null;
            host.gameCanvas.player.sprite = new Sprite(host.gameCanvas.deadSprite);
            host.gameCanvas.layers.append(host.gameCanvas.player.sprite);
            --host.gameCanvas.lives;
            host.gameCanvas.invulnerableTimer = 200;
          }

          host.gameCanvas.columnEnemies[idx].health = 0;
          host.gameCanvas.columnEnemies[idx].type = 15;
          host.gameCanvas.layers.remove(host.gameCanvas.columnEnemies[idx].sprite);
          host.gameCanvas.columnEnemies[idx].sprite = null;
          host.gameCanvas.columnEnemies[idx].sprite = new Sprite(host.gameCanvas.deadSprite);
          host.gameCanvas.layers.append(host.gameCanvas.columnEnemies[idx].sprite);
          host.gameCanvas.score = host.gameCanvas.score + 2;
          host.gameCanvas.columnEnemies[idx].frameCounter = 0;
          // The loop stops after the death it caused. While invulnerable it runs on and destroys
          // every touching air unit.
          if (host.gameCanvas.player.health == 0) {
            break;
          }
        }
      }
    }

    // Touching a live boss is always fatal, ignoring invulnerableTimer. It also sets
    // narrowHitPending for the next stage-3 intersects call.
    if (host.gameCanvas.bosses[bossIndex] != null 
        && host.gameCanvas.bosses[bossIndex].type <= 13 
        && host.gameCanvas.player.type <= 13 
        && this.intersects(host.gameCanvas.player.sprite, host.gameCanvas.bosses[bossIndex].sprite)) {
      host.gameCanvas.narrowHitPending = true;
      host.gameCanvas.player.health = 0;
      host.gameCanvas.player.type = 15;
      host.gameCanvas.player.frameCounter = 0;
      host.gameCanvas.layers.remove(host.gameCanvas.player.sprite);
      host.gameCanvas.player.sprite = null;
      host.gameCanvas.player.sprite = new Sprite(host.gameCanvas.deadSprite);
      // Unlike the other player-death branches, this one also sets frame 0 and moves the dead
      // sprite to posX/posY.
      host.gameCanvas.player.sprite.setFrame(0);
      host.gameCanvas.layers.append(host.gameCanvas.player.sprite);
      host.gameCanvas.player.sprite.setPosition(host.gameCanvas.player.posX, host.gameCanvas.player.posY);
      --host.gameCanvas.lives;
      host.gameCanvas.invulnerableTimer = 200;
    }

    if (host.gameCanvas.player.type <= 13) {
      for (idx = 0; idx < host.gameCanvas.projectiles.length; ++idx) {
        // Any live projectile the player touches is applied by kind, then freed and removed from
        // layers. Kinds outside 1 to 7 are freed with no effect.
        if (host.gameCanvas.projectiles[idx] != null && !host.gameCanvas.projectiles[idx].free 
            && this.intersects(host.gameCanvas.player.sprite, host.gameCanvas.projectiles[idx].sprite)) {
          switch(host.gameCanvas.projectiles[idx].kind) {
          case 1:
            // Ammo pickups set the counts to fixed values (40, 20 or 60) rather than adding to
            // them.
            host.gameCanvas.ammoCountA = 40;
            break;
          case 2:
            host.gameCanvas.ammoCountB = 20;
            break;
          case 3:
            host.gameCanvas.ammoCountC = 60;
            break;
          case 4:
            // Heals 6, capped at 12: health 4 becomes 10, and health 9 becomes 12 rather than 15.
            host.gameCanvas.player.health = Math.min(host.gameCanvas.player.health + 6, 12);
            break;
          case 5:
            // The shield pickup sets invulnerableTimer to 300, longer than the 200 given after a
            // death.
            host.gameCanvas.invulnerableTimer = 300;
            // The shield is repositioned immediately with the same screen-width rule used at
            // the top of this method.
            if (host.gameCanvas.screenWidth <= 140) {
              host.gameCanvas.playerHalo.setPosition(host.gameCanvas.player.posX - 5, host.gameCanvas.player.posY - 2);
            } else {
              host.gameCanvas.playerHalo.setPosition(host.gameCanvas.player.posX, host.gameCanvas.player.posY);
            }
            break;
          case 6:
            // Clear-screen pickup: destroys every live ground, side and air unit and every
            // non-player bullet, with the same outcomes and scores as a fatal hit, in any
            // patternId. The boss is left untouched.
            int i;
            for (i = 0; i < host.gameCanvas.enemies.length; ++i) {
              if (host.gameCanvas.enemies[i] != null && !host.gameCanvas.enemies[i].dead 
                  && host.gameCanvas.enemies[i].type <= 13) {
                host.gameCanvas.enemies[i].health = 0;
                host.gameCanvas.enemies[i].type = 15;
                host.gameCanvas.layers.remove(host.gameCanvas.enemies[i].sprite);
                host.gameCanvas.enemies[i].sprite = null;
                host.gameCanvas.enemies[i].sprite = new Sprite(host.gameCanvas.deadSprite);
                host.gameCanvas.layers.append(host.gameCanvas.enemies[i].sprite);
                host.gameCanvas.score = host.gameCanvas.score + 2;
                host.gameCanvas.enemies[i].frameCounter = 0;
              }
            }

            for (i = 0; i < host.gameCanvas.sideEnemies.length; ++i) {
              if (host.gameCanvas.sideEnemies[i] != null && !host.gameCanvas.sideEnemies[i].dead 
                  && host.gameCanvas.sideEnemies[i].type <= 13) {
                host.gameCanvas.sideEnemies[i].health = 0;
                host.gameCanvas.layers.remove(host.gameCanvas.sideEnemies[i].sprite);
                host.gameCanvas.sideEnemies[i].sprite = null;
                switch(host.gameCanvas.sideEnemies[i].type) {
                case 2:
                  host.gameCanvas.sideEnemies[i].sprite = new Sprite(host.gameCanvas.pickupSprite);
                  host.gameCanvas.sideEnemies[i].type = 14;
                  ++host.gameCanvas.score;
                  break;
                case 3:
                  host.gameCanvas.sideEnemies[i].sprite = new Sprite(host.gameCanvas.pickupSprite);
                  host.gameCanvas.sideEnemies[i].type = 14;
                  ++host.gameCanvas.score;
                  break;
                default:
                  host.gameCanvas.sideEnemies[i].sprite = new Sprite(host.gameCanvas.deadSprite);
                  host.gameCanvas.sideEnemies[i].type = 15;
                  host.gameCanvas.score = host.gameCanvas.score + 2;
                }

                host.gameCanvas.layers.append(host.gameCanvas.sideEnemies[i].sprite);
                host.gameCanvas.sideEnemies[i].frameCounter = 0;
              }
            }

            // Only bullets not in mode 1 are cleared, so the player's own bullets keep flying.
            for (i = 0; i < host.gameCanvas.bullets.length; ++i) {
              if (host.gameCanvas.bullets[i] != null && !host.gameCanvas.bullets[i].dead 
                  && host.gameCanvas.bullets[i].mode != 1 && host.gameCanvas.bullets[i].type <= 9) {
                if (host.gameCanvas.bullets[i].type != 6 && host.gameCanvas.bullets[i].type != 9) {
                  host.gameCanvas.bullets[i].dead = true;
                  host.gameCanvas.layers.remove(host.gameCanvas.bullets[i].sprite);
                  if (host.gameCanvas.bullets[i].type == 2) {
                    host.gameCanvas.layers.remove(host.gameCanvas.bullets[i].tailSprite);
                    host.gameCanvas.bullets[i].tailSprite = null;
                  }
                } else {
                  host.gameCanvas.bullets[i].damage = 0;
                  host.gameCanvas.bullets[i].type = 11;
                  host.gameCanvas.layers.remove(host.gameCanvas.bullets[i].sprite);
                  host.gameCanvas.bullets[i].sprite = null;
                  host.gameCanvas.bullets[i].sprite = new Sprite(host.gameCanvas.deadSprite);
                  host.gameCanvas.layers.append(host.gameCanvas.bullets[i].sprite);
                  host.gameCanvas.bullets[i].sprite.setPosition(host.gameCanvas.bullets[i].x, host.gameCanvas.bullets[i].y);
                  host.gameCanvas.bullets[i].frameCounter = 0;
                }
              }
            }

            // Air units are cleared here even outside patternId 3, where no collision pass tests
            // them.
            for (i = 0; i < host.gameCanvas.columnEnemies.length; ++i) {
              if (host.gameCanvas.columnEnemies[i] != null && !host.gameCanvas.columnEnemies[i].dead 
                  && host.gameCanvas.columnEnemies[i].type <= 13) {
                host.gameCanvas.columnEnemies[i].health = 0;
                host.gameCanvas.columnEnemies[i].type = 15;
                host.gameCanvas.layers.remove(host.gameCanvas.columnEnemies[i].sprite);
                host.gameCanvas.columnEnemies[i].sprite = null;
                host.gameCanvas.columnEnemies[i].sprite = new Sprite(host.gameCanvas.deadSprite);
                host.gameCanvas.layers.append(host.gameCanvas.columnEnemies[i].sprite);
                host.gameCanvas.score = host.gameCanvas.score + 2;
                host.gameCanvas.columnEnemies[i].frameCounter = 0;
              }
            }
            break;
          case 7:
            // lives is incremented with no cap in this code.
            ++host.gameCanvas.lives;
            break;
          }

          // Once free is set, later calls skip this slot because the check above requires it to be
          // clear.
          host.gameCanvas.projectiles[idx].free = true;
          host.gameCanvas.layers.remove(host.gameCanvas.projectiles[idx].sprite);
        }
      }
    }

    if (host.gameCanvas.player.type <= 13) {
      // Side-unit contact runs in every patternId.
      for (idx = 0; idx < host.gameCanvas.sideEnemies.length; ++idx) {
        if (host.gameCanvas.sideEnemies[idx] != null && !host.gameCanvas.sideEnemies[idx].dead 
            && host.gameCanvas.sideEnemies[idx].type <= 13 && this.intersects(host.gameCanvas.player.sprite, host.gameCanvas.sideEnemies[idx].sprite)) {
          int state;
          // state is the unit's underlying type: a swapped type-13 unit reports its transformType,
          // so a type-2 or type-3 unit is still recognized after a swap.
          if (host.gameCanvas.sideEnemies[idx].type == 13) {
            state = host.gameCanvas.sideEnemies[idx].transformType;
          } else {
            state = host.gameCanvas.sideEnemies[idx].type;
          }

          if (host.gameCanvas.invulnerableTimer == 0) {
            // As with ground units, the player loses the unit's remaining health unless
            // invulnerable.
            host.gameCanvas.player.health = host.gameCanvas.player.health - host.gameCanvas.sideEnemies[idx].health;
          }

          if (host.gameCanvas.player.health <= 0) {
            host.gameCanvas.player.health = 0;
            host.gameCanvas.player.type = 15;
            host.gameCanvas.layers.remove(host.gameCanvas.player.sprite);
            host.gameCanvas.player.sprite = null;
            host.gameCanvas.player.sprite = new Sprite(host.gameCanvas.deadSprite);
            host.gameCanvas.layers.append(host.gameCanvas.player.sprite);
            --host.gameCanvas.lives;
            host.gameCanvas.invulnerableTimer = 200;
          } else if (host.gameCanvas.invulnerableTimer == 0 && host.gameCanvas.player.type != 13) {
            frameNo = host.gameCanvas.player.sprite.getFrame();
            host.gameCanvas.player.transformSprite = new Sprite(host.gameCanvas.player.sprite);
            host.gameCanvas.player.transformSprite.setFrame(frameNo);
            host.gameCanvas.player.transformType = host.gameCanvas.player.type;
            host.gameCanvas.layers.remove(host.gameCanvas.player.sprite);
            host.gameCanvas.player.sprite = null;
            host.gameCanvas.player.sprite = new Sprite(this.getSprite(host.gameCanvas.player.type, 1, false));
            host.gameCanvas.layers.append(host.gameCanvas.player.sprite);
            posX = host.gameCanvas.player.getX();
            posY = host.gameCanvas.player.getY();
            host.gameCanvas.player.sprite.setPosition(posX, posY);
            host.gameCanvas.player.sprite.setFrame(frameNo);
            host.gameCanvas.player.frameCounter = 0;
            host.gameCanvas.player.type = 13;
          }

          // Types 2 and 3 simply vanish for 1 point: dead is set and the sprite removed, with no
          // deadSprite. Other types get a deadSprite copy, type 15 and 2 points.
          if (state == 2 || state == 3) {
            host.gameCanvas.sideEnemies[idx].dead = true;
            host.gameCanvas.layers.remove(host.gameCanvas.sideEnemies[idx].sprite);
            ++host.gameCanvas.score;
          } else {
            host.gameCanvas.sideEnemies[idx].health = 0;
            host.gameCanvas.sideEnemies[idx].type = 15;
            host.gameCanvas.layers.remove(host.gameCanvas.sideEnemies[idx].sprite);
            host.gameCanvas.sideEnemies[idx].sprite = null;
            host.gameCanvas.sideEnemies[idx].sprite = new Sprite(host.gameCanvas.deadSprite);
            host.gameCanvas.layers.append(host.gameCanvas.sideEnemies[idx].sprite);
            host.gameCanvas.score = host.gameCanvas.score + 2;
          }

          host.gameCanvas.sideEnemies[idx].frameCounter = 0;
          // Stops early once the player has died, as in the ground-unit pass.
          if (host.gameCanvas.player.health == 0) {
            break;
          }
        }
      }
    }

    // Hazards run from index 0 to blastCount inclusive, and each is fatal unless invulnerable.
    if (host.gameCanvas.player.type <= 13 && host.gameCanvas.blastState > 0) {
      // blastSprites must hold at least blastCount + 1 entries. The first fatal blast sets
      // invulnerableTimer to 200, so later overlapping blasts in the same loop do no more harm.
      for (idx = 0; idx <= host.gameCanvas.blastCount; ++idx) {
        if (this.intersects(host.gameCanvas.blastSprites[idx], host.gameCanvas.player.sprite) 
            && host.gameCanvas.invulnerableTimer == 0) {
          host.gameCanvas.player.health = 0;
          host.gameCanvas.player.type = 15;
          host.gameCanvas.layers.remove(host.gameCanvas.player.sprite);
          host.gameCanvas.player.sprite = null;
          host.gameCanvas.player.sprite = new Sprite(host.gameCanvas.deadSprite);
          host.gameCanvas.layers.append(host.gameCanvas.player.sprite);
          --host.gameCanvas.lives;
          host.gameCanvas.invulnerableTimer = 200;
        }
      }
    }

  }

  /**
   * Reports a hit when any corner of spriteA lies strictly inside spriteB's box, or any corner of
   * spriteB strictly inside spriteA's. Boxes come from each Sprite's position and
   * getWidth/getHeight.
   */
  private boolean intersects(Sprite spriteA, Sprite spriteB) {
    int x1 = spriteB.getX();
    int y1 = spriteB.getY();
    int x2 = spriteA.getX();
    int y2 = spriteA.getY();
    int w1 = spriteB.getWidth();
    int h1 = spriteB.getHeight();
    int w2 = spriteA.getWidth();
    int h2 = spriteA.getHeight();
    // On stage 3 a pending narrow hit halves spriteB's box to its right half, once
    if (host.gameCanvas.narrowHitPending && this.stage == 3) {
      host.gameCanvas.narrowHitPending = false;
      // Example: x1 100 and w1 41 become x1 120 and w1 20, so the box spans 120 to 140 instead of
      // 100 to 141.
      x1 += w1 / 2;
      w1 /= 2;
    }

    // The first four tests check spriteA's corners (top-left, top-right, bottom-left,
    // bottom-right) against spriteB's box, and the last four check spriteB's corners against
    // spriteA's. Example: A at (0,0) sized 10x10 and B at (5,5) sized 10x10; B's top-left (5,5)
    // lies inside A, so the fifth test returns true.
    if (x1 < x2 && y1 < y2 && x1 + w1 > x2 && y1 + h1 > y2) {
      return true;
    } else if (x1 < x2 + w2 && y1 < y2 && x1 + w1 > x2 + w2 && y1 + h1 > y2) {
      return true;
    } else if (x1 < x2 && y1 < y2 + h2 && x1 + w1 > x2 && y1 + h1 > y2 + h2) {
      return true;
    } else if (x1 < x2 + w2 && y1 < y2 + h2 && x1 + w1 > x2 + w2 && y1 + h1 > y2 + h2) {
      return true;
    } else if (x2 < x1 && y2 < y1 && x2 + w2 > x1 && y2 + h2 > y1) {
      return true;
    } else if (x2 < x1 + w1 && y2 < y1 && x2 + w2 > x1 + w1 && y2 + h2 > y1) {
      return true;
    } else if (x2 < x1 && y2 < y1 + h1 && x2 + w2 > x1 && y2 + h2 > y1 + h1) {
      return true;
    } else {
      // Every comparison is strict, so boxes that meet only along an edge report no hit. Example:
      // one box ending at x 10 and another starting at x 10.
      return x2 < x1 + w1 && y2 < y1 + h1 && x2 + w2 > x1 + w1 && y2 + h2 > y1 + h1;
    }
  }

  /**
   * Maps a type code to a stock gameCanvas sprite that a swap can copy. Types 1 to 12 each have
   * one sprite, and type 0 picks by variant 1 to 6. Any other combination returns null.
   */
  private Sprite getSprite(int state, int variant, boolean flag) {
    Sprite sprite = null;
    switch(state) {
    case 0:
      switch(variant) {
        case 1: sprite = host.gameCanvas.sideSpriteB; break;
        case 2: sprite = host.gameCanvas.topSprite; break;
        case 3: sprite = host.gameCanvas.bossSpriteE; break;
        case 4: sprite = host.gameCanvas.hazardSpriteA; break;
        case 5: sprite = host.gameCanvas.bossHelperB; break;
        case 6: sprite = host.gameCanvas.shotSpriteB; break;
      }
      break;
    case 1: sprite = host.gameCanvas.enemySpriteA; break;
    case 2: sprite = host.gameCanvas.enemySpriteC; break;
    case 3: sprite = host.gameCanvas.enemySpriteB; break;
    case 4: sprite = host.gameCanvas.sideSpriteC; break;
    case 5: sprite = host.gameCanvas.sideSpriteD; break;
    case 6: sprite = host.gameCanvas.flyerSpriteB; break;
    case 7: sprite = host.gameCanvas.sideSpriteE; break;
    case 8: sprite = host.gameCanvas.sideSpriteF; break;
    case 9: sprite = host.gameCanvas.sideSprite; break;
    case 10: sprite = host.gameCanvas.hazardSpriteB; break;
    case 11: sprite = host.gameCanvas.hazardSpriteC; break;
    case 12: sprite = host.gameCanvas.hazardSpriteD; break;
    }
    return sprite;
  }
}
