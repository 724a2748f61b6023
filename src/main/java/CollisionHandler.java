import javax.microedition.lcdui.game.Sprite;

/**
 * Resolves every collision for one frame: bullets against bullets, enemies, player and boss, then
 * the player against ground units, the ground line, air units, the boss, pickups, turrets and
 * hazards. Entity state codes as used here: up to 13 is live, 13 is the hit-flash state, 14 is a
 * collected-as-bonus turret, 15 is dead. Bullets are live up to 9, and 11 is dying.
 */
public final class CollisionHandler {
  private int stage;
  private Apache host;

  public CollisionHandler(Apache hostRef) {
    this.host = hostRef;
    // The stage is read once here, so the stage-3 narrow-hit rule in intersects uses the stage at
    // construction time, not the current one.
    this.stage = host.gameCanvas.stage;
  }

  /**
   * bossIndex selects the one boss checked this frame. It is used directly as an index into
   * bosses, so it must be in range even when that slot is null.
   */
  public final void resolveCollisions(int bossIndex) {
    int frameNo = 0;
    int posX = 0;
    int posY = 0;
    // The player sprite is moved to the logical position first, so every intersects call below
    // tests the current location.
    host.gameCanvas.player.sprite.setPosition(host.gameCanvas.player.x, host.gameCanvas.player.y);
    // Above scroll 140 the shield is drawn offset by (-5, -2) from the player. Below that it sits
    // at the player's own origin.
    if (host.gameCanvas.scrollY <= 140) {
      host.gameCanvas.shield.setPosition(host.gameCanvas.player.x - 5, host.gameCanvas.player.y - 2);
    } else {
      host.gameCanvas.shield.setPosition(host.gameCanvas.player.x, host.gameCanvas.player.y);
    }

    for (int i = 0; i < host.gameCanvas.bullets.length; ++i) {
      // Only live bullets with a sprite are tested. State 9 is the hit flash, so a flashing bullet
      // can still collide.
      if (host.gameCanvas.bullets[i] != null && !host.gameCanvas.bullets[i].removed 
          && host.gameCanvas.bullets[i].state <= 9 && host.gameCanvas.bullets[i].sprite != null) {
        int hitCount = 0;

        int j;
        for (j = 0; j < host.gameCanvas.bullets.length; ++j) {
          // Bullet-versus-bullet hits count only when bullet i is a player bullet (team 1). The
          // target's team is not checked.
          if (i != j && host.gameCanvas.bullets[j] != null 
              && !host.gameCanvas.bullets[j].removed 
              && host.gameCanvas.bullets[j].state <= 9 
              && host.gameCanvas.bullets[i].team == 1 
              && host.gameCanvas.bullets[j].sprite != null 
              && this.intersects(host.gameCanvas.bullets[i].sprite, host.gameCanvas.bullets[j].sprite)) {
            // A target in hit flash (9) is judged by the state it had before the flash, so a
            // flashing state-6 bullet still takes damage.
            int state = host.gameCanvas.bullets[j].state;
            if (state == 9) {
              state = host.gameCanvas.bullets[j].previousState;
            }

            // Only state-6 bullets have health. Other bullets struck here still add to hitCount
            // but lose nothing.
            if (state == 6) {
              host.gameCanvas.bullets[j].health = host.gameCanvas.bullets[j].health - host.gameCanvas.bullets[i].damage;
              if (host.gameCanvas.bullets[j].health <= 0) {
                host.gameCanvas.bullets[j].health = 0;
                host.gameCanvas.bullets[j].state = 11;
                host.gameCanvas.layers.remove(host.gameCanvas.bullets[j].sprite);
                host.gameCanvas.bullets[j].sprite = null;
                // The dead sprite replaces the old one in the layer list, and the remove/append
                // order keeps only one sprite for this bullet drawn.
                host.gameCanvas.bullets[j].sprite = new Sprite(host.gameCanvas.deadSprite);
                host.gameCanvas.layers.append(host.gameCanvas.bullets[j].sprite);
                posX = host.gameCanvas.bullets[j].spriteX();
                posY = host.gameCanvas.bullets[j].spriteY();
                host.gameCanvas.bullets[j].sprite.setPosition(posX, posY);
                host.gameCanvas.bullets[j].frameTimer = 0;
              } else if (host.gameCanvas.bullets[i].state != 9) {
                // The frame is saved before the sprite is replaced, so the hit sprite continues
                // the same animation frame.
                frameNo = host.gameCanvas.bullets[j].sprite.getFrame();
                host.gameCanvas.bullets[j].previousState = 6;
                host.gameCanvas.bullets[j].overlay = new Sprite(host.gameCanvas.overlaySprite);
                host.gameCanvas.bullets[j].overlay.setFrame(frameNo);
                host.gameCanvas.bullets[j].state = 9;
                host.gameCanvas.layers.remove(host.gameCanvas.bullets[j].sprite);
                host.gameCanvas.bullets[j].sprite = null;
                host.gameCanvas.bullets[j].sprite = new Sprite(host.gameCanvas.hitSprite);
                host.gameCanvas.layers.append(host.gameCanvas.bullets[j].sprite);
                posX = host.gameCanvas.bullets[j].spriteX();
                posY = host.gameCanvas.bullets[j].spriteY();
                host.gameCanvas.bullets[j].sprite.setPosition(posX, posY);
                host.gameCanvas.bullets[j].sprite.setFrame(frameNo);
                host.gameCanvas.bullets[j].frameTimer = 0;
              }

              ++hitCount;
            }
          }
        }

        for (j = 0; j < host.gameCanvas.turrets.length; ++j) {
          if (host.gameCanvas.turrets[j] != null && !host.gameCanvas.turrets[j].removed 
              && host.gameCanvas.turrets[j].state <= 13 && host.gameCanvas.bullets[i].team == 1 
              && host.gameCanvas.turrets[j].sprite != null 
              && this.intersects(host.gameCanvas.bullets[i].sprite, host.gameCanvas.turrets[j].sprite)) {
            // A turret hit by a player bullet loses that bullet's damage. For example, health 3
            // and damage 2 leave 1 and start a flash, while damage 3 kills it.
            host.gameCanvas.turrets[j].health = host.gameCanvas.turrets[j].health - host.gameCanvas.bullets[i].damage;
            if (host.gameCanvas.turrets[j].health <= 0) {
              host.gameCanvas.turrets[j].health = 0;
              host.gameCanvas.layers.remove(host.gameCanvas.turrets[j].sprite);
              host.gameCanvas.turrets[j].sprite = null;
              // Turrets in state 2 or 3 become a bonus (state 14) worth 1 point. All other turrets
              // die (state 15) and are worth 2.
              switch(host.gameCanvas.turrets[j].state) {
              case 2:
                host.gameCanvas.turrets[j].sprite = new Sprite(host.gameCanvas.bonusSprite);
                host.gameCanvas.turrets[j].state = 14;
                ++host.gameCanvas.score;
                break;
              case 3:
                host.gameCanvas.turrets[j].sprite = new Sprite(host.gameCanvas.bonusSprite);
                host.gameCanvas.turrets[j].state = 14;
                ++host.gameCanvas.score;
                break;
              default:
                host.gameCanvas.turrets[j].sprite = new Sprite(host.gameCanvas.deadSprite);
                host.gameCanvas.turrets[j].state = 15;
                host.gameCanvas.score = host.gameCanvas.score + 2;
              }

              // The bonus or dead sprite is appended without setPosition, so it starts at the
              // Sprite default position until something else moves it.
              host.gameCanvas.layers.append(host.gameCanvas.turrets[j].sprite);
              host.gameCanvas.turrets[j].timer = 0;
            } else if (host.gameCanvas.turrets[j].state != 13) {
              frameNo = host.gameCanvas.turrets[j].sprite.getFrame();
              // The previous sprite and state are kept so the flash can later restore the turret's
              // look and behaviour.
              host.gameCanvas.turrets[j].previousSprite = new Sprite(host.gameCanvas.turrets[j].sprite);
              host.gameCanvas.turrets[j].previousSprite.setFrame(frameNo);
              host.gameCanvas.turrets[j].previousState = host.gameCanvas.turrets[j].state;
              host.gameCanvas.layers.remove(host.gameCanvas.turrets[j].sprite);
              host.gameCanvas.turrets[j].sprite = null;
              // getSprite picks the flash image by the turret's current state, with variant 0.
              host.gameCanvas.turrets[j].sprite = new Sprite(this.getSprite(host.gameCanvas.turrets[j].state, 0, false));
              host.gameCanvas.layers.append(host.gameCanvas.turrets[j].sprite);
              posX = host.gameCanvas.turrets[j].spriteX();
              posY = host.gameCanvas.turrets[j].spriteY();
              host.gameCanvas.turrets[j].sprite.setPosition(posX, posY);
              host.gameCanvas.turrets[j].sprite.setFrame(frameNo);
              host.gameCanvas.turrets[j].timer = 0;
              // The state is set to 13 last, because getSprite above needs the original state.
              host.gameCanvas.turrets[j].state = 13;
            }

            ++hitCount;
          }
        }

        // Ground units are tested only outside mode 3, and air units only in mode 3, so each mode
        // uses exactly one of the two lists.
        if (host.gameCanvas.mode != 3) {
          for (j = 0; j < host.gameCanvas.ground.length; ++j) {
            if (host.gameCanvas.ground[j] != null && !host.gameCanvas.ground[j].removed 
                && host.gameCanvas.ground[j].state <= 13 && host.gameCanvas.bullets[i].team == 1 
                && host.gameCanvas.ground[j].sprite != null 
                && this.intersects(host.gameCanvas.bullets[i].sprite, host.gameCanvas.ground[j].sprite)) {
              host.gameCanvas.ground[j].health = host.gameCanvas.ground[j].health - host.gameCanvas.bullets[i].damage;
              if (host.gameCanvas.ground[j].health <= 0) {
                host.gameCanvas.ground[j].health = 0;
                host.gameCanvas.ground[j].state = 15;
                host.gameCanvas.layers.remove(host.gameCanvas.ground[j].sprite);
                host.gameCanvas.ground[j].sprite = null;
                host.gameCanvas.ground[j].sprite = new Sprite(host.gameCanvas.deadSprite);
                host.gameCanvas.layers.append(host.gameCanvas.ground[j].sprite);
                host.gameCanvas.score = host.gameCanvas.score + 2;
                host.gameCanvas.ground[j].timer = 0;
              } else if (host.gameCanvas.ground[j].state != 13) {
                frameNo = host.gameCanvas.ground[j].sprite.getFrame();
                host.gameCanvas.ground[j].previousSprite = new Sprite(host.gameCanvas.ground[j].sprite);
                host.gameCanvas.ground[j].previousSprite.setFrame(frameNo);
                host.gameCanvas.ground[j].previousState = host.gameCanvas.ground[j].state;
                host.gameCanvas.layers.remove(host.gameCanvas.ground[j].sprite);
                host.gameCanvas.ground[j].sprite = null;
                host.gameCanvas.ground[j].sprite = new Sprite(this.getSprite(host.gameCanvas.ground[j].state, 0, false));
                host.gameCanvas.layers.append(host.gameCanvas.ground[j].sprite);
                posX = host.gameCanvas.ground[j].spriteX();
                posY = host.gameCanvas.ground[j].spriteY();
                host.gameCanvas.ground[j].sprite.setPosition(posX, posY);
                host.gameCanvas.ground[j].sprite.setFrame(frameNo);
                host.gameCanvas.ground[j].timer = 0;
                host.gameCanvas.ground[j].state = 13;
              }

              ++hitCount;
            }
          }
        }

        if (host.gameCanvas.mode == 3) {
          for (j = 0; j < host.gameCanvas.air.length; ++j) {
            if (host.gameCanvas.air[j] != null && !host.gameCanvas.air[j].removed 
                && host.gameCanvas.air[j].state <= 13 && host.gameCanvas.bullets[i].team == 1 
                && host.gameCanvas.air[j].sprite != null 
                && this.intersects(host.gameCanvas.bullets[i].sprite, host.gameCanvas.air[j].sprite)) {
              host.gameCanvas.air[j].health = host.gameCanvas.air[j].health - host.gameCanvas.bullets[i].damage;
              if (host.gameCanvas.air[j].health <= 0) {
                host.gameCanvas.air[j].health = 0;
                host.gameCanvas.air[j].state = 15;
                host.gameCanvas.layers.remove(host.gameCanvas.air[j].sprite);
                host.gameCanvas.air[j].sprite = null;
                host.gameCanvas.air[j].sprite = new Sprite(host.gameCanvas.deadSprite);
                host.gameCanvas.layers.append(host.gameCanvas.air[j].sprite);
                host.gameCanvas.score = host.gameCanvas.score + 2;
                host.gameCanvas.air[j].timer = 0;
              } else if (host.gameCanvas.air[j].state != 13) {
                frameNo = host.gameCanvas.air[j].sprite.getFrame();
                host.gameCanvas.air[j].previousSprite = new Sprite(host.gameCanvas.air[j].sprite);
                host.gameCanvas.air[j].previousSprite.setFrame(frameNo);
                host.gameCanvas.air[j].previousState = host.gameCanvas.air[j].state;
                host.gameCanvas.layers.remove(host.gameCanvas.air[j].sprite);
                host.gameCanvas.air[j].sprite = null;
                host.gameCanvas.air[j].sprite = new Sprite(this.getSprite(host.gameCanvas.air[j].state, 0, false));
                host.gameCanvas.layers.append(host.gameCanvas.air[j].sprite);
                posX = host.gameCanvas.air[j].spriteX();
                posY = host.gameCanvas.air[j].spriteY();
                host.gameCanvas.air[j].sprite.setPosition(posX, posY);
                host.gameCanvas.air[j].sprite.setFrame(frameNo);
                host.gameCanvas.air[j].timer = 0;
                host.gameCanvas.air[j].state = 13;
              }

              ++hitCount;
            }
          }
        }

        // Non-player bullets (team not 1) hit the player. Damage is skipped while
        // invulnerableTimer is non-zero, but the death check still runs.
        if (host.gameCanvas.bullets[i].team != 1 && host.gameCanvas.player.state <= 13 
            && host.gameCanvas.player.sprite != null 
            && this.intersects(host.gameCanvas.bullets[i].sprite, host.gameCanvas.player.sprite)) {
          if (host.gameCanvas.invulnerableTimer == 0) {
            host.gameCanvas.player.health = host.gameCanvas.player.health - host.gameCanvas.bullets[i].damage;
          }

          // Health at or below zero costs one life and starts 200 ticks of invulnerability.
          if (host.gameCanvas.player.health <= 0) {
            host.gameCanvas.player.health = 0;
            host.gameCanvas.player.state = 15;
            host.gameCanvas.layers.remove(host.gameCanvas.player.sprite);
            host.gameCanvas.player.sprite = null;
            host.gameCanvas.player.sprite = new Sprite(host.gameCanvas.deadSprite);
            host.gameCanvas.layers.append(host.gameCanvas.player.sprite);
            host.gameCanvas.player.timer = 0;
            --host.gameCanvas.lives;
            host.gameCanvas.invulnerableTimer = 200;
          } else if (host.gameCanvas.invulnerableTimer == 0 && host.gameCanvas.player.state != 13) {
            frameNo = host.gameCanvas.player.sprite.getFrame();
            host.gameCanvas.player.previousSprite = new Sprite(host.gameCanvas.player.sprite);
            host.gameCanvas.player.previousSprite.setFrame(frameNo);
            host.gameCanvas.player.previousState = host.gameCanvas.player.state;
            host.gameCanvas.layers.remove(host.gameCanvas.player.sprite);
            host.gameCanvas.player.sprite = null;
            host.gameCanvas.player.sprite = new Sprite(this.getSprite(host.gameCanvas.player.state, 1, false));
            host.gameCanvas.layers.append(host.gameCanvas.player.sprite);
            posX = host.gameCanvas.player.spriteX();
            posY = host.gameCanvas.player.spriteY();
            host.gameCanvas.player.sprite.setPosition(posX, posY);
            host.gameCanvas.player.sprite.setFrame(frameNo);
            host.gameCanvas.player.state = 13;
          }

          ++hitCount;
        }

        // The boss sprite is not null-checked here, unlike other targets, so a non-null live boss
        // must have a sprite.
        if (host.gameCanvas.bosses[bossIndex] != null && host.gameCanvas.bosses[bossIndex].state <= 13 
            && host.gameCanvas.bullets[i].team == 1 
            && this.intersects(host.gameCanvas.bullets[i].sprite, host.gameCanvas.bosses[bossIndex].sprite)) {
          // Setting narrowHit makes the next intersects call on stage 3 use only the right half of
          // its second sprite. The flag is cleared by that call.
          host.gameCanvas.narrowHit = true;
          host.gameCanvas.bosses[bossIndex].health = host.gameCanvas.bosses[bossIndex].health - host.gameCanvas.bullets[i].damage;
          if (host.gameCanvas.bosses[bossIndex].health <= 0) {
            host.gameCanvas.bossDefeated = true;
            host.gameCanvas.bosses[bossIndex].health = 0;
            host.gameCanvas.bosses[bossIndex].state = 15;
            host.gameCanvas.layers.remove(host.gameCanvas.bosses[bossIndex].sprite);
            host.gameCanvas.bosses[bossIndex].sprite = null;
            host.gameCanvas.bosses[bossIndex].sprite = new Sprite(host.gameCanvas.deadSprite);
            host.gameCanvas.layers.append(host.gameCanvas.bosses[bossIndex].sprite);
            host.gameCanvas.bosses[bossIndex].timer = 0;
            // Boss 3 also has an accessory layer, which is removed when it dies.
            if (bossIndex == 3) {
              host.gameCanvas.layers.remove(host.gameCanvas.bossAccessory);
            }

            // Boss death clears both the active and vulnerable flags as well as setting
            // bossDefeated.
            host.gameCanvas.bossActive = false;
            host.gameCanvas.bossVulnerable = false;
          } else if (host.gameCanvas.bosses[bossIndex].state != 13) {
            frameNo = host.gameCanvas.bosses[bossIndex].sprite.getFrame();
            host.gameCanvas.bosses[bossIndex].previousSprite = new Sprite(host.gameCanvas.bosses[bossIndex].sprite);
            host.gameCanvas.layers.remove(host.gameCanvas.bosses[bossIndex].sprite);
            host.gameCanvas.bosses[bossIndex].sprite = null;
            // The boss flash sprite uses variant bossIndex + 2. For example, boss 1 asks getSprite
            // for variant 3.
            host.gameCanvas.bosses[bossIndex].sprite = new Sprite(this.getSprite(host.gameCanvas.bosses[bossIndex].state, bossIndex + 2, false));
            host.gameCanvas.layers.append(host.gameCanvas.bosses[bossIndex].sprite);
            posX = host.gameCanvas.bosses[bossIndex].spriteX();
            posY = host.gameCanvas.bosses[bossIndex].spriteY();
            host.gameCanvas.bosses[bossIndex].sprite.setPosition(posX, posY);
            // previousSprite gets its frame only after the new sprite is in place. The frame value
            // was read from the original sprite before removal.
            host.gameCanvas.bosses[bossIndex].previousSprite.setFrame(frameNo);
            host.gameCanvas.bosses[bossIndex].previousState = host.gameCanvas.bosses[bossIndex].state;
            host.gameCanvas.bosses[bossIndex].sprite.setFrame(frameNo);
            host.gameCanvas.bosses[bossIndex].state = 13;
          }

          ++hitCount;
        }

        // A bullet that hit anything is spent. Plain bullets are flagged removed at once, while
        // state 6 or 9 bullets switch to the dying sprite at their own x and y.
        if (hitCount > 0) {
          if (host.gameCanvas.bullets[i].state != 6 && host.gameCanvas.bullets[i].state != 9) {
            host.gameCanvas.bullets[i].removed = true;
            host.gameCanvas.layers.remove(host.gameCanvas.bullets[i].sprite);
            // A state-2 bullet also owns a second layer in previousSprite, which must be removed
            // with it.
            if (host.gameCanvas.bullets[i].state == 2) {
              host.gameCanvas.layers.remove(host.gameCanvas.bullets[i].previousSprite);
              host.gameCanvas.bullets[i].previousSprite = null;
            }
          } else {
            host.gameCanvas.bullets[i].health = 0;
            host.gameCanvas.bullets[i].state = 11;
            host.gameCanvas.layers.remove(host.gameCanvas.bullets[i].sprite);
            host.gameCanvas.bullets[i].sprite = null;
            host.gameCanvas.bullets[i].sprite = new Sprite(host.gameCanvas.deadSprite);
            host.gameCanvas.layers.append(host.gameCanvas.bullets[i].sprite);
            host.gameCanvas.bullets[i].sprite.setPosition(host.gameCanvas.bullets[i].x, host.gameCanvas.bullets[i].y);
            host.gameCanvas.bullets[i].frameTimer = 0;
          }
        }
      }
    }

    // Touching a ground unit damages the player by the unit's remaining health, and the unit
    // always dies, scoring 2.
    if (host.gameCanvas.player.state <= 13 && host.gameCanvas.mode != 3) {
      for (int i = 0; i < host.gameCanvas.ground.length; ++i) {
        if (host.gameCanvas.ground[i] != null && !host.gameCanvas.ground[i].removed 
            && host.gameCanvas.ground[i].state <= 13 
            && this.intersects(host.gameCanvas.player.sprite, host.gameCanvas.ground[i].sprite)) {
          if (host.gameCanvas.invulnerableTimer == 0) {
            // For example, player health 10 against a unit with 4 health leaves 6. The unit is
            // then destroyed even if the player was invulnerable.
            host.gameCanvas.player.health = host.gameCanvas.player.health - host.gameCanvas.ground[i].health;
          }

          if (host.gameCanvas.player.health <= 0) {
            host.gameCanvas.player.health = 0;
            host.gameCanvas.player.state = 15;
            host.gameCanvas.layers.remove(host.gameCanvas.player.sprite);
            host.gameCanvas.player.sprite = null;
            host.gameCanvas.player.sprite = new Sprite(host.gameCanvas.deadSprite);
            host.gameCanvas.layers.append(host.gameCanvas.player.sprite);
            host.gameCanvas.player.timer = 0;
            --host.gameCanvas.lives;
            host.gameCanvas.invulnerableTimer = 200;
          } else if (host.gameCanvas.invulnerableTimer == 0 && host.gameCanvas.player.state != 13) {
            frameNo = host.gameCanvas.player.sprite.getFrame();
            host.gameCanvas.player.previousSprite = new Sprite(host.gameCanvas.player.sprite);
            host.gameCanvas.player.previousSprite.setFrame(frameNo);
            host.gameCanvas.player.previousState = host.gameCanvas.player.state;
            host.gameCanvas.layers.remove(host.gameCanvas.player.sprite);
            host.gameCanvas.player.sprite = null;
            host.gameCanvas.player.sprite = new Sprite(this.getSprite(host.gameCanvas.player.state, 1, false));
            host.gameCanvas.layers.append(host.gameCanvas.player.sprite);
            posX = host.gameCanvas.player.spriteX();
            posY = host.gameCanvas.player.spriteY();
            host.gameCanvas.player.sprite.setPosition(posX, posY);
            host.gameCanvas.player.sprite.setFrame(frameNo);
            host.gameCanvas.player.timer = 0;
            host.gameCanvas.player.state = 13;
          }

          host.gameCanvas.ground[i].health = 0;
          host.gameCanvas.ground[i].state = 15;
          host.gameCanvas.layers.remove(host.gameCanvas.ground[i].sprite);
          host.gameCanvas.ground[i].sprite = null;
          host.gameCanvas.ground[i].sprite = new Sprite(host.gameCanvas.deadSprite);
          host.gameCanvas.layers.append(host.gameCanvas.ground[i].sprite);
          host.gameCanvas.score = host.gameCanvas.score + 2;
          host.gameCanvas.ground[i].timer = 0;
          // Once the player is dead, the remaining ground units are not checked this frame.
          if (host.gameCanvas.player.health == 0) {
            break;
          }
        }
      }
    }

    // Reaching within 5 pixels of groundY kills the player outright, regardless of
    // invulnerableTimer.
    if (host.gameCanvas.player.state <= 13 && host.gameCanvas.player.y + host.gameCanvas.player.sprite.getHeight() >= host.gameCanvas.groundY - 5) {
      host.gameCanvas.player.health = 0;
      host.gameCanvas.player.state = 15;
      host.gameCanvas.layers.remove(host.gameCanvas.player.sprite);
      host.gameCanvas.player.sprite = null;
      host.gameCanvas.player.sprite = new Sprite(host.gameCanvas.deadSprite);
      host.gameCanvas.layers.append(host.gameCanvas.player.sprite);
      --host.gameCanvas.lives;
      host.gameCanvas.invulnerableTimer = 200;
    }

    int idx;
    // In mode 3 touching an air unit is fatal unless invulnerable, and the air unit is always
    // destroyed for 2 points.
    if (host.gameCanvas.mode == 3) {
      for (idx = 0; idx < host.gameCanvas.air.length; ++idx) {
        if (host.gameCanvas.air[idx] != null && !host.gameCanvas.air[idx].removed 
            && host.gameCanvas.air[idx].state <= 13 && host.gameCanvas.player.state <= 13 
            && this.intersects(host.gameCanvas.player.sprite, host.gameCanvas.air[idx].sprite)) {
          if (host.gameCanvas.invulnerableTimer == 0) {
            host.gameCanvas.player.health = 0;
            host.gameCanvas.player.state = 15;
            host.gameCanvas.layers.remove(host.gameCanvas.player.sprite);
            host.gameCanvas.player.sprite = null;
            host.gameCanvas.player.sprite = new Sprite(host.gameCanvas.deadSprite);
            host.gameCanvas.layers.append(host.gameCanvas.player.sprite);
            --host.gameCanvas.lives;
            host.gameCanvas.invulnerableTimer = 200;
          }

          host.gameCanvas.air[idx].health = 0;
          host.gameCanvas.air[idx].state = 15;
          host.gameCanvas.layers.remove(host.gameCanvas.air[idx].sprite);
          host.gameCanvas.air[idx].sprite = null;
          host.gameCanvas.air[idx].sprite = new Sprite(host.gameCanvas.deadSprite);
          host.gameCanvas.layers.append(host.gameCanvas.air[idx].sprite);
          host.gameCanvas.score = host.gameCanvas.score + 2;
          host.gameCanvas.air[idx].timer = 0;
          if (host.gameCanvas.player.health == 0) {
            break;
          }
        }
      }
    }

    // Touching a live boss is always fatal, ignoring invulnerableTimer. It also sets narrowHit for
    // the next stage-3 intersects call.
    if (host.gameCanvas.bosses[bossIndex] != null 
        && host.gameCanvas.bosses[bossIndex].state <= 13 
        && host.gameCanvas.player.state <= 13 
        && this.intersects(host.gameCanvas.player.sprite, host.gameCanvas.bosses[bossIndex].sprite)) {
      host.gameCanvas.narrowHit = true;
      host.gameCanvas.player.health = 0;
      host.gameCanvas.player.state = 15;
      host.gameCanvas.player.timer = 0;
      host.gameCanvas.layers.remove(host.gameCanvas.player.sprite);
      host.gameCanvas.player.sprite = null;
      host.gameCanvas.player.sprite = new Sprite(host.gameCanvas.deadSprite);
      host.gameCanvas.player.sprite.setFrame(0);
      host.gameCanvas.layers.append(host.gameCanvas.player.sprite);
      // Unlike other deaths, this dead sprite is placed at the player's position with frame 0.
      host.gameCanvas.player.sprite.setPosition(host.gameCanvas.player.x, host.gameCanvas.player.y);
      --host.gameCanvas.lives;
      host.gameCanvas.invulnerableTimer = 200;
    }

    // Each pickup touched is applied once, then marked collected and taken off the layers.
    if (host.gameCanvas.player.state <= 13) {
      for (idx = 0; idx < host.gameCanvas.pickups.length; ++idx) {
        if (host.gameCanvas.pickups[idx] != null && !host.gameCanvas.pickups[idx].collected 
            && this.intersects(host.gameCanvas.player.sprite, host.gameCanvas.pickups[idx].sprite)) {
          switch(host.gameCanvas.pickups[idx].kind) {
          case 1:
            host.gameCanvas.powerFireTimer = 40;
            break;
          case 2:
            host.gameCanvas.powerShieldTimer = 20;
            break;
          case 3:
            host.gameCanvas.powerSpeedTimer = 60;
            break;
          case 4:
            // The heal adds 6 and caps at 12. For example, 9 becomes 12 and 4 becomes 10.
            host.gameCanvas.player.health = Math.min(host.gameCanvas.player.health + 6, 12);
            break;
          case 5:
            host.gameCanvas.invulnerableTimer = 300;
            // The shield is repositioned immediately with the same scroll rule used at the top of
            // this method.
            if (host.gameCanvas.scrollY <= 140) {
              host.gameCanvas.shield.setPosition(host.gameCanvas.player.x - 5, host.gameCanvas.player.y - 2);
            } else {
              host.gameCanvas.shield.setPosition(host.gameCanvas.player.x, host.gameCanvas.player.y);
            }
            break;
          case 6:
            // Kind 6 clears the screen: every live ground unit, turret, enemy bullet and air unit,
            // each scored as if shot.
            int i;
            for (i = 0; i < host.gameCanvas.ground.length; ++i) {
              if (host.gameCanvas.ground[i] != null && !host.gameCanvas.ground[i].removed 
                  && host.gameCanvas.ground[i].state <= 13) {
                host.gameCanvas.ground[i].health = 0;
                host.gameCanvas.ground[i].state = 15;
                host.gameCanvas.layers.remove(host.gameCanvas.ground[i].sprite);
                host.gameCanvas.ground[i].sprite = null;
                host.gameCanvas.ground[i].sprite = new Sprite(host.gameCanvas.deadSprite);
                host.gameCanvas.layers.append(host.gameCanvas.ground[i].sprite);
                host.gameCanvas.score = host.gameCanvas.score + 2;
                host.gameCanvas.ground[i].timer = 0;
              }
            }

            for (i = 0; i < host.gameCanvas.turrets.length; ++i) {
              if (host.gameCanvas.turrets[i] != null && !host.gameCanvas.turrets[i].removed 
                  && host.gameCanvas.turrets[i].state <= 13) {
                host.gameCanvas.turrets[i].health = 0;
                host.gameCanvas.layers.remove(host.gameCanvas.turrets[i].sprite);
                host.gameCanvas.turrets[i].sprite = null;
                switch(host.gameCanvas.turrets[i].state) {
                case 2:
                  host.gameCanvas.turrets[i].sprite = new Sprite(host.gameCanvas.bonusSprite);
                  host.gameCanvas.turrets[i].state = 14;
                  ++host.gameCanvas.score;
                  break;
                case 3:
                  host.gameCanvas.turrets[i].sprite = new Sprite(host.gameCanvas.bonusSprite);
                  host.gameCanvas.turrets[i].state = 14;
                  ++host.gameCanvas.score;
                  break;
                default:
                  host.gameCanvas.turrets[i].sprite = new Sprite(host.gameCanvas.deadSprite);
                  host.gameCanvas.turrets[i].state = 15;
                  host.gameCanvas.score = host.gameCanvas.score + 2;
                }

                host.gameCanvas.layers.append(host.gameCanvas.turrets[i].sprite);
                host.gameCanvas.turrets[i].timer = 0;
              }
            }

            for (i = 0; i < host.gameCanvas.bullets.length; ++i) {
              if (host.gameCanvas.bullets[i] != null && !host.gameCanvas.bullets[i].removed 
                  && host.gameCanvas.bullets[i].team != 1 && host.gameCanvas.bullets[i].state <= 9) {
                // Enemy bullets are spent the same way as a bullet that hit something.
                if (host.gameCanvas.bullets[i].state != 6 && host.gameCanvas.bullets[i].state != 9) {
                  host.gameCanvas.bullets[i].removed = true;
                  host.gameCanvas.layers.remove(host.gameCanvas.bullets[i].sprite);
                  if (host.gameCanvas.bullets[i].state == 2) {
                    host.gameCanvas.layers.remove(host.gameCanvas.bullets[i].previousSprite);
                    host.gameCanvas.bullets[i].previousSprite = null;
                  }
                } else {
                  host.gameCanvas.bullets[i].health = 0;
                  host.gameCanvas.bullets[i].state = 11;
                  host.gameCanvas.layers.remove(host.gameCanvas.bullets[i].sprite);
                  host.gameCanvas.bullets[i].sprite = null;
                  host.gameCanvas.bullets[i].sprite = new Sprite(host.gameCanvas.deadSprite);
                  host.gameCanvas.layers.append(host.gameCanvas.bullets[i].sprite);
                  host.gameCanvas.bullets[i].sprite.setPosition(host.gameCanvas.bullets[i].x, host.gameCanvas.bullets[i].y);
                  host.gameCanvas.bullets[i].frameTimer = 0;
                }
              }
            }

            for (i = 0; i < host.gameCanvas.air.length; ++i) {
              if (host.gameCanvas.air[i] != null && !host.gameCanvas.air[i].removed 
                  && host.gameCanvas.air[i].state <= 13) {
                host.gameCanvas.air[i].health = 0;
                host.gameCanvas.air[i].state = 15;
                host.gameCanvas.layers.remove(host.gameCanvas.air[i].sprite);
                host.gameCanvas.air[i].sprite = null;
                host.gameCanvas.air[i].sprite = new Sprite(host.gameCanvas.deadSprite);
                host.gameCanvas.layers.append(host.gameCanvas.air[i].sprite);
                host.gameCanvas.score = host.gameCanvas.score + 2;
                host.gameCanvas.air[i].timer = 0;
              }
            }
            break;
          case 7:
            // Kind 7 adds a life. Unknown kinds are still consumed with no effect.
            ++host.gameCanvas.lives;
            break;
          }

          host.gameCanvas.pickups[idx].collected = true;
          host.gameCanvas.layers.remove(host.gameCanvas.pickups[idx].sprite);
        }
      }
    }

    if (host.gameCanvas.player.state <= 13) {
      for (idx = 0; idx < host.gameCanvas.turrets.length; ++idx) {
        if (host.gameCanvas.turrets[idx] != null && !host.gameCanvas.turrets[idx].removed 
            && host.gameCanvas.turrets[idx].state <= 13 && this.intersects(host.gameCanvas.player.sprite, host.gameCanvas.turrets[idx].sprite)) {
          int state;
          // A flashing turret is judged by its state before the flash, so a flashing state-2 or
          // state-3 turret still counts as a bonus.
          if (host.gameCanvas.turrets[idx].state == 13) {
            state = host.gameCanvas.turrets[idx].previousState;
          } else {
            state = host.gameCanvas.turrets[idx].state;
          }

          if (host.gameCanvas.invulnerableTimer == 0) {
            // Contact damage equals the turret's remaining health and is skipped while
            // invulnerable.
            host.gameCanvas.player.health = host.gameCanvas.player.health - host.gameCanvas.turrets[idx].health;
          }

          if (host.gameCanvas.player.health <= 0) {
            host.gameCanvas.player.health = 0;
            host.gameCanvas.player.state = 15;
            host.gameCanvas.layers.remove(host.gameCanvas.player.sprite);
            host.gameCanvas.player.sprite = null;
            host.gameCanvas.player.sprite = new Sprite(host.gameCanvas.deadSprite);
            host.gameCanvas.layers.append(host.gameCanvas.player.sprite);
            --host.gameCanvas.lives;
            host.gameCanvas.invulnerableTimer = 200;
          } else if (host.gameCanvas.invulnerableTimer == 0 && host.gameCanvas.player.state != 13) {
            frameNo = host.gameCanvas.player.sprite.getFrame();
            host.gameCanvas.player.previousSprite = new Sprite(host.gameCanvas.player.sprite);
            host.gameCanvas.player.previousSprite.setFrame(frameNo);
            host.gameCanvas.player.previousState = host.gameCanvas.player.state;
            host.gameCanvas.layers.remove(host.gameCanvas.player.sprite);
            host.gameCanvas.player.sprite = null;
            host.gameCanvas.player.sprite = new Sprite(this.getSprite(host.gameCanvas.player.state, 1, false));
            host.gameCanvas.layers.append(host.gameCanvas.player.sprite);
            posX = host.gameCanvas.player.spriteX();
            posY = host.gameCanvas.player.spriteY();
            host.gameCanvas.player.sprite.setPosition(posX, posY);
            host.gameCanvas.player.sprite.setFrame(frameNo);
            host.gameCanvas.player.timer = 0;
            host.gameCanvas.player.state = 13;
          }

          // State-2 and state-3 turrets are collected on contact, removed for 1 point with no dead
          // sprite. Others die for 2 points.
          if (state == 2 || state == 3) {
            host.gameCanvas.turrets[idx].removed = true;
            host.gameCanvas.layers.remove(host.gameCanvas.turrets[idx].sprite);
            ++host.gameCanvas.score;
          } else {
            host.gameCanvas.turrets[idx].health = 0;
            host.gameCanvas.turrets[idx].state = 15;
            host.gameCanvas.layers.remove(host.gameCanvas.turrets[idx].sprite);
            host.gameCanvas.turrets[idx].sprite = null;
            host.gameCanvas.turrets[idx].sprite = new Sprite(host.gameCanvas.deadSprite);
            host.gameCanvas.layers.append(host.gameCanvas.turrets[idx].sprite);
            host.gameCanvas.score = host.gameCanvas.score + 2;
          }

          host.gameCanvas.turrets[idx].timer = 0;
          if (host.gameCanvas.player.health == 0) {
            break;
          }
        }
      }
    }

    // Hazards run from index 0 to hazardLast inclusive, and each is fatal unless invulnerable.
    if (host.gameCanvas.player.state <= 13 && host.gameCanvas.hazardCount > 0) {
      for (idx = 0; idx <= host.gameCanvas.hazardLast; ++idx) {
        if (this.intersects(host.gameCanvas.hazards[idx], host.gameCanvas.player.sprite) 
            && host.gameCanvas.invulnerableTimer == 0) {
          host.gameCanvas.player.health = 0;
          host.gameCanvas.player.state = 15;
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
   * Reports overlap when any corner of one box lies strictly inside the other. Edges that only
   * touch do not count. Boxes that cross with no corner inside, such as a plus shape, are not
   * detected.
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
    if (host.gameCanvas.narrowHit && this.stage == 3) {
      host.gameCanvas.narrowHit = false;
      x1 += w1 / 2;
      w1 /= 2;
    }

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
      return x2 < x1 + w1 && y2 < y1 + h1 && x2 + w2 > x1 + w1 && y2 + h2 > y1 + h1;
    }
  }

  /**
   * Returns null for states with no case, and for state 0 with a variant outside 1 to 6. Variant
   * matters only when state is 0.
   */
  private Sprite getSprite(int state, int variant, boolean flag) {
    Sprite sprite = null;
    switch(state) {
    case 0:
      switch(variant) {
        case 1: sprite = host.gameCanvas.playerBullet; break;
        case 2: sprite = host.gameCanvas.playerBulletFast; break;
        case 3: sprite = host.gameCanvas.playerBulletWide; break;
        case 4: sprite = host.gameCanvas.playerBulletHoming; break;
        case 5: sprite = host.gameCanvas.playerBulletSpread; break;
        case 6: sprite = host.gameCanvas.playerBulletPierce; break;
      }
      break;
    case 1: sprite = host.gameCanvas.enemyBullet; break;
    case 2: sprite = host.gameCanvas.enemyShot; break;
    case 3: sprite = host.gameCanvas.enemyMissile; break;
    case 4: sprite = host.gameCanvas.bomb; break;
    case 5: sprite = host.gameCanvas.rocket; break;
    case 6: sprite = host.gameCanvas.laser; break;
    case 7: sprite = host.gameCanvas.mine; break;
    case 8: sprite = host.gameCanvas.drone; break;
    case 9: sprite = host.gameCanvas.boss; break;
    case 10: sprite = host.gameCanvas.powerUpItem; break;
    case 11: sprite = host.gameCanvas.shieldItem; break;
    case 12: sprite = host.gameCanvas.speedItem; break;
    }
    return sprite;
  }
}
