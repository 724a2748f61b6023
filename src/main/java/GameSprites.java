/*
 * Loads PNG resources from the application's JAR on demand and wraps each in a MIDP Sprite with a
 * fixed frame size and a preset frame sequence, caching both so each public accessor builds its
 * sprite on the first call and returns that same instance afterwards. Several accessors share one
 * Image through a private loader (the soldier, tank, tank1, boat, boat1, smallSoldier, smallTank,
 * smallTank1 and smallBoat sheets), so such a file is decoded once whichever of its sprites is
 * asked for first. A second group of accessors reads from the /small/ folder and slices with
 * smaller frame sizes. Because instances are shared, any position, frame or transform a caller
 * sets on a returned sprite is seen by every other caller of the same accessor. Nothing is loaded
 * until an accessor runs, and the class has no method that clears its cache.
 */
import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

// Centralized access to the game's sprite images and pre-configured sprites.
public final class GameSprites {
	/**
	 * Decoded once by soldierImage() and then shared by the soldier, soldierAlt, soldierWide and
	 * soldierRun sprites, which differ only in the raw 30 by 26 frames their sequences visit.
	 */
	private Image soldierImage;
	private Sprite soldierSprite;
	/**
	 * Raw frame indices into the sheet, counted left to right and then top to bottom; sequence
	 * position 0 shows raw frame 0 and position 1 shows raw frame 1. Every index must be below the
	 * sheet's frame count or setFrameSequence throws ArrayIndexOutOfBoundsException, and an empty
	 * array would throw IllegalArgumentException.
	 */
	private int[] soldierFrames = new int[] { 0, 1 };

	private Image boss1Image;
	private Sprite boss1Sprite;
	private int[] boss1Frames = new int[] { 0, 1, 2, 3 };

	private Image tankImage;
	private Sprite tankSprite;
	/**
	 * tankFrames and tankAltFrames split one sheet: the first sprite cycles raw frames 0 to 2 and
	 * the alternate cycles 3 to 5 of the same 30 by 30 grid, so the tank sheet must hold at least
	 * six frames.
	 */
	private int[] tankFrames = new int[] { 0, 1, 2 };
	private Sprite tankAltSprite;
	private int[] tankAltFrames = new int[] { 3, 4, 5 };

	private Sprite soldierAltSprite;
	private int[] soldierAltFrames = new int[] { 2, 3 };

	private Sprite soldierWideSprite;
	/**
	 * Shows raw frame 10 first and then counts down from 15 to 11; the smallSoldierWideFrames
	 * array further down counts up from 10 to 15 instead.
	 */
	private int[] soldierWideFrames = new int[] { 10, 15, 14, 13, 12, 11 };

	private Image planeImage;
	private Image phiCo2Image;
	private Image enemyHelicopterImage;
	private Sprite planeSprite;
	/**
	 * Visits even raw frames 0, 2, 4 before odd ones 1, 3, 5; calling nextFrame at sequence
	 * position 2 (raw frame 4) moves to position 3 (raw frame 1), and from position 5 it wraps to
	 * position 0.
	 */
	private int[] planeFrames = new int[] { 0, 2, 4, 1, 3, 5 };

	private Sprite bulletSprite;
	private int[] bulletFrames = new int[] { 0 };

	private Image bulletImage;
	private Sprite missileSprite;
	private int[] missileFrames = new int[] { 0 };
	private Image missileImage;
	private Image bombImage;

	private Image heavyMissileImage;
	private Image enemyBulletImage;
	private Sprite enemyBulletSprite;
	private int[] enemyBulletFrames = new int[] { 0 };

	private Sprite bombSprite;
	private int[] bombFrames = new int[] { 0 };

	private Sprite playerBulletSprite;
	private int[] playerBulletFrames = new int[] { 0 };

	private Image playerBulletImage;
	private Sprite explosionSprite;
	/**
	 * Nine-entry sequence 0 to 8, so the explosion sheet needs at least nine 30 by 30 frames;
	 * stepping with nextFrame wraps from raw frame 8 back to 0.
	 */
	private int[] explosionFrames = new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8 };
	private Image explosionImage;
	private Sprite soldierRunSprite;
	/**
	 * Indices 16 to 19 mean Soldier.png must contain at least twenty raw frames of 30 by 26; on a
	 * sheet four frames wide, for example, these would be the whole fifth row.
	 */
	private int[] soldierRunFrames = new int[] { 16, 17, 18, 19 };

	private Sprite noSprite;
	private int[] noFrames = new int[] { 0, 1, 2, 3 };

	private Image noImage;
	private Image itemImage;
	private Image cactusImage;
	private Sprite itemSprite;
	/**
	 * Raw frame 5 sits between 2 and 3 in this order, so sequence positions 3, 4 and 5 show raw
	 * frames 5, 3 and 4.
	 */
	private int[] itemFrames = new int[] { 0, 1, 2, 5, 3, 4 };

	private Image desertImage;
	private Sprite desertSprite;
	private int[] desertFrames = new int[] { 0 };
	private Sprite cactusSprite;
	private int[] cactusFrames = new int[] { 0 };
	private Sprite enemyHelicopterSprite;
	/**
	 * Starts on raw frame 4 and covers all of 0 to 5 once; the same six-entry order is used by the
	 * enemyHelicopter1 and both small helicopter sprites.
	 */
	private int[] enemyHelicopterFrames = new int[] { 4, 0, 2, 5, 1, 3 };

	private Image laserImage;
	private Sprite ufoSprite;
	private int[] ufoFrames = new int[] { 0, 1 };

	private Image ufoImage;
	private Image bg2Image;
	private Sprite laserSprite;
	private int[] laserFrames = new int[] { 0, 1 };
	private Image submarineImage;
	private Sprite boatAltSprite;
	/**
	 * Second half of the boat sheet, raw frames 3 to 5, while boatFrames takes 0 to 2; both are
	 * cut at 40 by 20 from the image that boatImage() loads once.
	 */
	private int[] boatAltFrames = new int[] { 3, 4, 5 };

	private Image boatImage;
	private Sprite boatSprite;
	private int[] boatFrames = new int[] { 0, 1, 2 };

	private Image royalMissileImage;
	private Sprite royalMissileSprite;
	private int[] royalMissileFrames = new int[] { 0 };

	private Image shieldImage;
	private Sprite submarineSprite;
	private int[] submarineFrames = new int[] { 0, 1, 2 };
	private Sprite shieldSprite;
	private int[] shieldFrames = new int[] { 0, 1, 2, 3, 4, 5, 6, 7 };

	private Image royalMissileTailImage;
	private Sprite boss3Sprite;
	private int[] boss3Frames = new int[] { 0, 1, 2 };
	private Image boss3Image;

	private Sprite royalMissileTailSprite;
	private int[] royalMissileTailFrames = new int[] { 0, 1 };
	private Sprite bg2Sprite;
	private int[] bg2Frames = new int[] { 0 };
	private Image may5Image;
	private Sprite bg21Sprite;
	private int[] bg21Frames = new int[] { 0, 1, 2, 3, 4 };
	private Image bg21Image;
	private Image boss2Image;
	private Sprite boss2Sprite;
	/**
	 * Every raw frame 0 to 5 appears exactly once, starting on 2; boss21 and both small boss2
	 * variants repeat this order.
	 */
	private int[] boss2Frames = new int[] { 2, 0, 4, 3, 1, 5 };
	private Sprite may3Sprite;
	private int[] may3Frames = new int[] { 0 };
	private Image may3Image;
	private Sprite may5Sprite;
	private int[] may5Frames = new int[] { 0 };
	private Image may1Image;
	private Sprite may1Sprite;
	private int[] may1Frames = new int[] { 0 };
	private Image may2Image;
	private Sprite may2Sprite;
	private int[] may2Frames = new int[] { 0 };
	private Image sky1Image;
	private Image waterImage;

	private Image tank1Image;
	private Image enemyHelicopter1Image;
	private Sprite sky1Sprite;
	private int[] sky1Frames = new int[] { 0 };
	private Sprite heavyMissileSprite;
	private int[] heavyMissileFrames = new int[] { 0, 1, 2 };
	private Image boss11Image;
	private Sprite waterSprite;
	private int[] waterFrames = new int[] { 0 };
	private Image plane1Image;

	private Sprite tank1Sprite;
	/**
	 * Unlike the tank pair, the main tank1 sprite takes raw frames 3 to 5 and tank1AltFrames takes
	 * 0 to 2.
	 */
	private int[] tank1Frames = new int[] { 3, 4, 5 };
	private Image boss21Image;
	private Sprite enemyHelicopter1Sprite;
	private int[] enemyHelicopter1Frames = new int[] { 4, 0, 2, 5, 1, 3 };
	private Image boss31Image;
	private Sprite tank1AltSprite;
	private int[] tank1AltFrames = new int[] { 0, 1, 2 };
	private Image ufo1Image;
	private Image boat1Image;

	private Sprite plane1Sprite;
	private int[] plane1Frames = new int[] { 0, 2, 4, 1, 3, 5 };
	private Sprite boss11Sprite;
	private int[] boss11Frames = new int[] { 0, 1, 2, 3 };

	private Image phiCo21Image;
	private Sprite boss21Sprite;
	private int[] boss21Frames = new int[] { 2, 0, 4, 3, 1, 5 };
	private Image linhNhayDuImage;
	private Sprite boat1Sprite;
	private int[] boat1Frames = new int[] { 0, 1, 2 };

	private Sprite boat1AltSprite;
	private int[] boat1AltFrames = new int[] { 3, 4, 5 };
	private Image loCot1Image;
	private Sprite ufo1Sprite;
	private int[] ufo1Frames = new int[] { 0, 1 };
	private Image loCotImage;
	private Sprite phiCo21Sprite;
	/**
	 * Six entries all pointing at raw frame 0: nextFrame still advances the sequence index, so
	 * getFrame reports 0 to 5 while the drawn image never changes, and the sheet needs only one 32
	 * by 20 frame.
	 */
	private int[] phiCo21Frames = new int[] { 0, 0, 0, 0, 0, 0 };
	private Sprite linhNhayDuSprite;
	private int[] linhNhayDuFrames = new int[] { 0 };
	private Sprite boss31Sprite;
	private int[] boss31Frames = new int[] { 0, 1, 2 };

	private Sprite royalMissile1Sprite;
	private int[] royalMissile1Frames = new int[] { 0, 1, 2 };
	private Image royalMissile1Image;
	private Sprite loCot1Sprite;
	private int[] loCot1Frames = new int[] { 0 };
	private Image boss41Image;

	private Sprite loCotSprite2;
	/**
	 * Used by loCotSprite(), whose cached sprite is kept in loCotSprite2.
	 */
	private int[] loCotFrames = new int[] { 0 };
	private Image boss4Image;
	private Sprite phiCo2Sprite;
	private int[] phiCo2Frames = new int[] { 0, 0, 0, 0, 0, 0 };

	private Image bossKhinhKhi1Image;
	private Image bossKhinhKhi2Image;
	private Sprite tauNgam11Sprite;
	private int[] tauNgam11Frames = new int[] { 0, 1, 2 };
	private Image chuongBoss4Image;
	private Image bg4Image;
	private Sprite bg4Sprite;
	private int[] bg4Frames = new int[] { 0 };

	private Image bg5Image;
	private Image tauNgam11Image;
	private Sprite bossKhinhKhi1Sprite;
	private int[] bossKhinhKhi1Frames = new int[] { 0 };
	private Image may7Image;
	private Image sky5Image;
	private Sprite sky5Sprite;

	private int[] sky5Frames = new int[] { 0 };
	private Image duoiBoss42Image;
	private Sprite bossKhinhKhi2Sprite;
	private int[] bossKhinhKhi2Frames = new int[] { 0 };

	private Image smallBossBoatImage;
	private Sprite chuongBoss4Sprite;
	/**
	 * Two entries starting on raw frame 3, so chuong-boss-4.png must hold at least four 34 by 50
	 * frames even though raw frames 1 and 2 are never shown by this sequence.
	 */
	private int[] chuongBoss4Frames = new int[] { 3, 0 };
	private Image smallUfo1Image;
	private Sprite bg5Sprite;
	private int[] bg5Frames = new int[] { 0 };
	private Image smallUfoImage;

	private Sprite may7Sprite;
	private int[] may7Frames = new int[] { 0 };
	private Image smallPlaneImage;
	private Sprite boss4Sprite;
	private int[] boss4Frames = new int[] { 0 };
	private Image smallPlane1Image;
	private Sprite boss41Sprite;
	private int[] boss41Frames = new int[] { 0 };
	private Image smallSoldierImage;

	private Sprite duoiBoss42Sprite;
	private int[] duoiBoss42Frames = new int[] { 0, 1 };
	private Image smallTankImage;
	private Sprite smallSoldierRunSprite;
	private int[] smallSoldierRunFrames = new int[] { 16, 17, 18, 19 };

	private Image smallLoCotImage;
	private Sprite smallSoldierWideSprite;
	/**
	 * Counts up 10 to 15, whereas the full-size soldierWideFrames goes 10, 15, 14, 13, 12, 11.
	 */
	private int[] smallSoldierWideFrames = new int[] { 10, 11, 12, 13, 14, 15 };
	private Image smallLoCot1Image;
	private Sprite smallSoldierAltSprite;
	private int[] smallSoldierAltFrames = new int[] { 2, 3 };

	private Image smallTank1Image;
	private Sprite smallSoldierSprite;
	private int[] smallSoldierFrames = new int[] { 0, 1 };
	private Image smallBoss1Image;
	private Sprite smallBossBoatSprite;
	private int[] smallBossBoatFrames = new int[] { 0, 1, 2 };

	private Image smallBoss11Image;
	private Sprite smallUfo1Sprite;
	private int[] smallUfo1Frames = new int[] { 0, 1 };
	private Image smallBossBoat1Image;
	private Sprite smallUfoSprite;
	private int[] smallUfoFrames = new int[] { 0, 1 };

	private Image smallBoss21Image;
	private Sprite smallPlaneSprite;
	private int[] smallPlaneFrames = new int[] { 0, 2, 4, 1, 3, 5 };
	private Image smallBoss2Image;
	private Sprite smallPlane1Sprite;
	private int[] smallPlane1Frames = new int[] { 0, 2, 4, 1, 3, 5 };
	private Image smallBoatImage;
	private Sprite smallLoCot1Sprite;
	/**
	 * Single entry pointing at raw frame 1, not 0, so slo-cot1.png needs at least two 40 by 40
	 * frames and the sprite always draws the second one.
	 */
	private int[] smallLoCot1Frames = new int[] { 1 };
	private Image smallBoat1Image;
	private Sprite smallTankSprite;
	private int[] smallTankFrames = new int[] { 3, 4, 5 };

	private Image smallEnemyHelicopterImage;
	private Sprite smallLoCotSprite;
	/**
	 * Same one-entry raw frame 1 as smallLoCot1Frames, while the full-size loCotFrames uses raw
	 * frame 0.
	 */
	private int[] smallLoCotFrames = new int[] { 1 };
	private Image smallEnemyHelicopter1Image;
	private Sprite smallTank1Sprite;
	private int[] smallTank1Frames = new int[] { 3, 4, 5 };
	private Image smallSubmarine1Image;
	private Sprite smallTank1AltSprite;
	private int[] smallTank1AltFrames = new int[] { 0, 1, 2 };
	private Image smallRoyalMissile1Image;
	private Sprite smallTankAltSprite;
	private int[] smallTankAltFrames = new int[] { 0, 1, 2 };
	private Image smallRoyalMissileImage;
	private Sprite smallBoss1Sprite;
	private int[] smallBoss1Frames = new int[] { 0, 1, 2, 3 };
	private Image smallPhiCo1Image;
	private Sprite smallBossBoat1Sprite;
	private int[] smallBossBoat1Frames = new int[] { 0, 1, 2 };
	private Image smallPhiCo2Image;
	private Sprite smallBoss21Sprite;
	private int[] smallBoss21Frames = new int[] { 2, 0, 4, 3, 1, 5 };
	private Image smallSubmarineImage;
	private Sprite smallBoss11Sprite;
	private int[] smallBoss11Frames = new int[] { 0, 1, 2, 3 };
	private Sprite smallBoss2Sprite;
	private int[] smallBoss2Frames = new int[] { 2, 0, 4, 3, 1, 5 };
	private Sprite smallBoatSprite;
	private int[] smallBoatFrames = new int[] { 0, 1, 2 };
	private Sprite boatExtraSprite;
	private int[] boatExtraFrames = new int[] { 0, 1, 2 };
	private Sprite smallBoat1Sprite;
	/**
	 * Raw frames 3 to 5 of the image smallBoat1Sprite() loads for itself, which is a different
	 * file from the one smallBoatImage() loads for smallBoat and smallBoatAlt.
	 */
	private int[] smallBoat1Frames = new int[] { 3, 4, 5 };
	private Sprite smallEnemyHelicopterSprite;
	private int[] smallEnemyHelicopterFrames = new int[] { 4, 0, 2, 5, 1, 3 };
	private Sprite smallRoyalMissile1Sprite;
	private int[] smallRoyalMissile1Frames = new int[] { 0, 1, 2 };
	private Sprite smallEnemyHelicopter1Sprite;
	private int[] smallEnemyHelicopter1Frames = new int[] { 4, 0, 2, 5, 1, 3 };
	private Sprite smallSubmarine1Sprite;
	private int[] smallSubmarine1Frames = new int[] { 0, 1, 2 };
	private Sprite smallRoyalMissileSprite;
	private int[] smallRoyalMissileFrames = new int[] { 0, 1, 2 };
	private Sprite smallPhiCo2Sprite;
	private int[] smallPhiCo2Frames = new int[] { 0, 0, 0, 0, 0, 0 };
	private Sprite smallSubmarineSprite;
	private int[] smallSubmarineFrames = new int[] { 0, 1, 2 };
	private Sprite smallPhiCo1Sprite;
	private int[] smallPhiCo1Frames = new int[] { 0, 0, 0, 0, 0, 0 };
	private Sprite smallBoatAltSprite;
	/**
	 * Same raw frames 3 to 5 as smallBoat1Frames, but applied to the image returned by
	 * smallBoatImage().
	 */
	private int[] smallBoatAltFrames = new int[] { 3, 4, 5 };

	/**
	 * Returns the cached soldier sheet, decoding /Soldier.png on the first call. If createImage
	 * throws, the field stays null and the IOException reaches the sprite accessor's caller, so a
	 * later call tries the load again.
	 */
	private Image soldierImage() throws IOException {
		if (this.soldierImage == null) {
			this.soldierImage = Image.createImage("/Soldier.png");
		}
		return this.soldierImage;
	}

	/**
	 * Builds the sprite only while the field is null; later calls return that same object, so a
	 * position or frame one caller sets is visible to everyone holding it. The Sprite constructor
	 * throws IllegalArgumentException unless the sheet's width is a multiple of 30 and its height
	 * a multiple of 26.
	 */
	public final Sprite soldierSprite() throws IOException {
		if (this.soldierSprite == null) {
			this.soldierSprite = new Sprite(this.soldierImage(), 30, 26);
			// setFrameSequence also resets the sprite to sequence position 0, so the first paint
			// shows raw frame 0.
			this.soldierSprite.setFrameSequence(this.soldierFrames);
		}
		return this.soldierSprite;
	}

	/**
	 * Two-level cache inline: the image is kept even if the Sprite constructor or setFrameSequence
	 * then throws, so a retry reuses the decoded boss1.png rather than loading it again.
	 */
	public final Sprite boss1Sprite() throws IOException {
		if (this.boss1Sprite == null) {
			if (this.boss1Image == null) {
				this.boss1Image = Image.createImage("/boss1.png");
			}
			// Cut into 50 by 50 cells; boss1Frames reaches raw frame 3, so the sheet needs at
			// least four cells, for instance a 200 by 50 strip giving 200 / 50 = 4 columns in one
			// row.
			this.boss1Sprite = new Sprite(this.boss1Image, 50, 50);
			this.boss1Sprite.setFrameSequence(this.boss1Frames);
		}
		return this.boss1Sprite;
	}

	/**
	 * Shared loader for tankSprite and tankAltSprite; the resource name contains spaces and is
	 * passed to createImage exactly as written.
	 */
	private Image tankImage() throws IOException {
		if (this.tankImage == null) {
			this.tankImage = Image.createImage("/oto va xe tang.png");
		}
		return this.tankImage;
	}

	public final Sprite tankSprite() throws IOException {
		if (this.tankSprite == null) {
			this.tankSprite = new Sprite(this.tankImage(), 30, 30);
			this.tankSprite.setFrameSequence(this.tankFrames);
		}
		return this.tankSprite;
	}

	/**
	 * A second Sprite object on the same Image as tankSprite, so the two keep separate positions
	 * and frames while the pixels are decoded only once.
	 */
	public final Sprite tankAltSprite() throws IOException {
		if (this.tankAltSprite == null) {
			this.tankAltSprite = new Sprite(this.tankImage(), 30, 30);
			this.tankAltSprite.setFrameSequence(this.tankAltFrames);
		}
		return this.tankAltSprite;
	}

	/**
	 * Uses raw frames 2 and 3 of the shared soldier sheet at the same 30 by 26 size as
	 * soldierSprite.
	 */
	public final Sprite soldierAltSprite() throws IOException {
		if (this.soldierAltSprite == null) {
			this.soldierAltSprite = new Sprite(this.soldierImage(), 30, 26);
			this.soldierAltSprite.setFrameSequence(this.soldierAltFrames);
		}
		return this.soldierAltSprite;
	}

	/**
	 * Six-frame sequence over raw frames 10 to 15 of the shared soldier sheet; it starts drawing
	 * raw frame 10.
	 */
	public final Sprite soldierWideSprite() throws IOException {
		if (this.soldierWideSprite == null) {
			this.soldierWideSprite = new Sprite(this.soldierImage(), 30, 26);
			this.soldierWideSprite.setFrameSequence(this.soldierWideFrames);
		}
		return this.soldierWideSprite;
	}

	/**
	 * Grid of 30 by 20; planeFrames reaches raw frame 5, so may-bay-1.png must hold six such
	 * frames.
	 */
	public final Sprite planeSprite() throws IOException {
		if (this.planeSprite == null) {
			if (this.planeImage == null) {
				this.planeImage = Image.createImage("/may-bay-1.png");
			}
			this.planeSprite = new Sprite(this.planeImage, 30, 20);
			this.planeSprite.setFrameSequence(this.planeFrames);
		}
		return this.planeSprite;
	}

	/**
	 * 4 by 4 frames with a one-entry sequence, so the sprite always draws raw frame 0 and
	 * nextFrame returns to the same frame.
	 */
	public final Sprite bulletSprite() throws IOException {
		if (this.bulletSprite == null) {
			if (this.bulletImage == null) {
				this.bulletImage = Image.createImage("/dan-tron.png");
			}
			this.bulletSprite = new Sprite(this.bulletImage, 4, 4);
			this.bulletSprite.setFrameSequence(this.bulletFrames);
		}
		return this.bulletSprite;
	}

	/**
	 * Frame size 10 wide by 6 high, a single frame; bombSprite below uses the transposed 6 by 10.
	 */
	public final Sprite missileSprite() throws IOException {
		if (this.missileSprite == null) {
			if (this.missileImage == null) {
				this.missileImage = Image.createImage("/ten-lua-nho.png");
			}
			this.missileSprite = new Sprite(this.missileImage, 10, 6);
			this.missileSprite.setFrameSequence(this.missileFrames);
		}
		return this.missileSprite;
	}

	public final Sprite bombSprite() throws IOException {
		if (this.bombSprite == null) {
			if (this.bombImage == null) {
				this.bombImage = Image.createImage("/bom.png");
			}
			this.bombSprite = new Sprite(this.bombImage, 6, 10);
			this.bombSprite.setFrameSequence(this.bombFrames);
		}
		return this.bombSprite;
	}

	/**
	 * Same 4 by 4 single-frame layout as bulletSprite but read from dan-dich.png, and cached in
	 * its own fields so neither sprite's state affects the other.
	 */
	public final Sprite enemyBulletSprite() throws IOException {
		if (this.enemyBulletSprite == null) {
			if (this.enemyBulletImage == null) {
				this.enemyBulletImage = Image.createImage("/dan-dich.png");
			}
			this.enemyBulletSprite = new Sprite(this.enemyBulletImage, 4, 4);
			this.enemyBulletSprite.setFrameSequence(this.enemyBulletFrames);
		}
		return this.enemyBulletSprite;
	}

	/**
	 * Third 4 by 4 one-frame projectile sprite, from dan-ban.png.
	 */
	public final Sprite playerBulletSprite() throws IOException {
		if (this.playerBulletSprite == null) {
			if (this.playerBulletImage == null) {
				this.playerBulletImage = Image.createImage("/dan-ban.png");
			}
			this.playerBulletSprite = new Sprite(this.playerBulletImage, 4, 4);
			this.playerBulletSprite.setFrameSequence(this.playerBulletFrames);
		}
		return this.playerBulletSprite;
	}

	/**
	 * Four-frame cycle over raw frames 16 to 19 of the shared soldier sheet; this accessor sets
	 * the sheet's minimum size at twenty 30 by 26 frames.
	 */
	public final Sprite soldierRunSprite() throws IOException {
		if (this.soldierRunSprite == null) {
			this.soldierRunSprite = new Sprite(this.soldierImage(), 30, 26);
			this.soldierRunSprite.setFrameSequence(this.soldierRunFrames);
		}
		return this.soldierRunSprite;
	}

	public final Sprite explosionSprite() throws IOException {
		if (this.explosionSprite == null) {
			if (this.explosionImage == null) {
				this.explosionImage = Image.createImage("/bom-no.png");
			}
			this.explosionSprite = new Sprite(this.explosionImage, 30, 30);
			this.explosionSprite.setFrameSequence(this.explosionFrames);
		}
		return this.explosionSprite;
	}

	/**
	 * Cut at 24 by 24 and cycling raw frames 0 to 3 in order.
	 */
	public final Sprite noSprite() throws IOException {
		if (this.noSprite == null) {
			if (this.noImage == null) {
				this.noImage = Image.createImage("/no.png");
			}
			this.noSprite = new Sprite(this.noImage, 24, 24);
			this.noSprite.setFrameSequence(this.noFrames);
		}
		return this.noSprite;
	}

	/**
	 * Frames are 10 wide by 17 high; the sequence holds all raw frames 0 to 5 but shows 5 before 3
	 * and 4.
	 */
	public final Sprite itemSprite() throws IOException {
		if (this.itemSprite == null) {
			if (this.itemImage == null) {
				this.itemImage = Image.createImage("/item.png");
			}
			this.itemSprite = new Sprite(this.itemImage, 10, 17);
			this.itemSprite.setFrameSequence(this.itemFrames);
		}
		return this.itemSprite;
	}

	/**
	 * One 40 by 15 frame; with a single-entry sequence the sprite acts as a static tile.
	 */
	public final Sprite desertSprite() throws IOException {
		if (this.desertSprite == null) {
			if (this.desertImage == null) {
				this.desertImage = Image.createImage("/sa-mac.png");
			}
			this.desertSprite = new Sprite(this.desertImage, 40, 15);
			this.desertSprite.setFrameSequence(this.desertFrames);
		}
		return this.desertSprite;
	}

	/**
	 * One 11 by 15 frame, raw frame 0 only.
	 */
	public final Sprite cactusSprite() throws IOException {
		if (this.cactusSprite == null) {
			if (this.cactusImage == null) {
				this.cactusImage = Image.createImage("/cay-suong-rong.png");
			}
			this.cactusSprite = new Sprite(this.cactusImage, 11, 15);
			this.cactusSprite.setFrameSequence(this.cactusFrames);
		}
		return this.cactusSprite;
	}

	/**
	 * 34 by 30 frames in the shuffled order of enemyHelicopterFrames, so the first paint shows raw
	 * frame 4.
	 */
	public final Sprite enemyHelicopterSprite() throws IOException {
		if (this.enemyHelicopterSprite == null) {
			if (this.enemyHelicopterImage == null) {
				this.enemyHelicopterImage = Image.createImage("/thuc-thang-dich-2.png");
			}
			this.enemyHelicopterSprite = new Sprite(this.enemyHelicopterImage, 34, 30);
			this.enemyHelicopterSprite.setFrameSequence(this.enemyHelicopterFrames);
		}
		return this.enemyHelicopterSprite;
	}

	/**
	 * Two 20 by 20 frames alternating 0 and 1 under nextFrame.
	 */
	public final Sprite laserSprite() throws IOException {
		if (this.laserSprite == null) {
			if (this.laserImage == null) {
				this.laserImage = Image.createImage("/laze.png");
			}
			this.laserSprite = new Sprite(this.laserImage, 20, 20);
			this.laserSprite.setFrameSequence(this.laserFrames);
		}
		return this.laserSprite;
	}

	/**
	 * 26 by 30 frames alternating raw 0 and 1; ufo1Sprite uses the same size and order on
	 * UFO1.png.
	 */
	public final Sprite ufoSprite() throws IOException {
		if (this.ufoSprite == null) {
			if (this.ufoImage == null) {
				this.ufoImage = Image.createImage("/UFO.png");
			}
			this.ufoSprite = new Sprite(this.ufoImage, 26, 30);
			this.ufoSprite.setFrameSequence(this.ufoFrames);
		}
		return this.ufoSprite;
	}

	/**
	 * Shared loader for boatSprite, boatAltSprite and boatExtraSprite, each slicing the image at
	 * 40 by 20.
	 */
	private Image boatImage() throws IOException {
		if (this.boatImage == null) {
			this.boatImage = Image.createImage("/thuyen-1.png");
		}
		return this.boatImage;
	}

	public final Sprite boatSprite() throws IOException {
		if (this.boatSprite == null) {
			this.boatSprite = new Sprite(this.boatImage(), 40, 20);
			this.boatSprite.setFrameSequence(this.boatFrames);
		}
		return this.boatSprite;
	}

	/**
	 * Separate Sprite object on the boat sheet starting on raw frame 3, so it can be drawn
	 * alongside boatSprite with its own frame.
	 */
	public final Sprite boatAltSprite() throws IOException {
		if (this.boatAltSprite == null) {
			this.boatAltSprite = new Sprite(this.boatImage(), 40, 20);
			this.boatAltSprite.setFrameSequence(this.boatAltFrames);
		}
		return this.boatAltSprite;
	}

	/**
	 * 50 by 40 frames cycling raw 0 to 2; tauNgam11Sprite uses the same grid on its own file.
	 */
	public final Sprite submarineSprite() throws IOException {
		if (this.submarineSprite == null) {
			if (this.submarineImage == null) {
				this.submarineImage = Image.createImage("/tau-ngam.png");
			}
			this.submarineSprite = new Sprite(this.submarineImage, 50, 40);
			this.submarineSprite.setFrameSequence(this.submarineFrames);
		}
		return this.submarineSprite;
	}

	/**
	 * Single 16 by 8 frame; royalMissileTailSprite below uses a two-frame 18 by 8 strip.
	 */
	public final Sprite royalMissileSprite() throws IOException {
		if (this.royalMissileSprite == null) {
			if (this.royalMissileImage == null) {
				this.royalMissileImage = Image.createImage("/ten-lua-to-vua.png");
			}
			this.royalMissileSprite = new Sprite(this.royalMissileImage, 16, 8);
			this.royalMissileSprite.setFrameSequence(this.royalMissileFrames);
		}
		return this.royalMissileSprite;
	}

	/**
	 * Eight 30 by 20 frames played 0 to 7 in order, the longest in-order cycle after the
	 * explosion's nine.
	 */
	public final Sprite shieldSprite() throws IOException {
		if (this.shieldSprite == null) {
			if (this.shieldImage == null) {
				this.shieldImage = Image.createImage("/vong-bao-ve.png");
			}
			this.shieldSprite = new Sprite(this.shieldImage, 30, 20);
			this.shieldSprite.setFrameSequence(this.shieldFrames);
		}
		return this.shieldSprite;
	}

	/**
	 * One 80 by 18 frame from BG2.png, used as a fixed tile.
	 */
	public final Sprite bg2Sprite() throws IOException {
		if (this.bg2Sprite == null) {
			if (this.bg2Image == null) {
				this.bg2Image = Image.createImage("/BG2.png");
			}
			this.bg2Sprite = new Sprite(this.bg2Image, 80, 18);
			this.bg2Sprite.setFrameSequence(this.bg2Frames);
		}
		return this.bg2Sprite;
	}

	/**
	 * 80 by 50 frames cycling raw 0 to 4; a 400 by 50 sheet, for example, would give 400 / 80 = 5
	 * columns in one row, exactly what the sequence needs.
	 */
	public final Sprite bg21Sprite() throws IOException {
		if (this.bg21Sprite == null) {
			if (this.bg21Image == null) {
				this.bg21Image = Image.createImage("/BG21.png");
			}
			this.bg21Sprite = new Sprite(this.bg21Image, 80, 50);
			this.bg21Sprite.setFrameSequence(this.bg21Frames);
		}
		return this.bg21Sprite;
	}

	/**
	 * Frames are 36 by 26, played in boss2Frames order starting on raw frame 2.
	 */
	public final Sprite boss2Sprite() throws IOException {
		if (this.boss2Sprite == null) {
			if (this.boss2Image == null) {
				this.boss2Image = Image.createImage("/boss2.png");
			}
			this.boss2Sprite = new Sprite(this.boss2Image, 36, 26);
			this.boss2Sprite.setFrameSequence(this.boss2Frames);
		}
		return this.boss2Sprite;
	}

	/**
	 * Large 60 by 70 frames cycling raw 0 to 2; boss31Sprite repeats the layout on boss31.png.
	 */
	public final Sprite boss3Sprite() throws IOException {
		if (this.boss3Sprite == null) {
			if (this.boss3Image == null) {
				this.boss3Image = Image.createImage("/boss3.png");
			}
			this.boss3Sprite = new Sprite(this.boss3Image, 60, 70);
			this.boss3Sprite.setFrameSequence(this.boss3Frames);
		}
		return this.boss3Sprite;
	}

	/**
	 * 18 by 8 frames alternating raw 0 and 1.
	 */
	public final Sprite royalMissileTailSprite() throws IOException {
		if (this.royalMissileTailSprite == null) {
			if (this.royalMissileTailImage == null) {
				this.royalMissileTailImage = Image.createImage("/duoi-ten-lua-vua.png");
			}
			this.royalMissileTailSprite = new Sprite(this.royalMissileTailImage, 18, 8);
			this.royalMissileTailSprite.setFrameSequence(this.royalMissileTailFrames);
		}
		return this.royalMissileTailSprite;
	}

	/**
	 * Wide, flat 50 by 6 single frame; the may2 and may7 sprites use 90 by 6, and may3 and may5
	 * use 80 by 19.
	 */
	public final Sprite may1Sprite() throws IOException {
		if (this.may1Sprite == null) {
			if (this.may1Image == null) {
				this.may1Image = Image.createImage("/may1.png");
			}
			this.may1Sprite = new Sprite(this.may1Image, 50, 6);
			this.may1Sprite.setFrameSequence(this.may1Frames);
		}
		return this.may1Sprite;
	}

	public final Sprite may2Sprite() throws IOException {
		if (this.may2Sprite == null) {
			if (this.may2Image == null) {
				this.may2Image = Image.createImage("/may2.png");
			}
			this.may2Sprite = new Sprite(this.may2Image, 90, 6);
			this.may2Sprite.setFrameSequence(this.may2Frames);
		}
		return this.may2Sprite;
	}

	public final Sprite may3Sprite() throws IOException {
		if (this.may3Sprite == null) {
			if (this.may3Image == null) {
				this.may3Image = Image.createImage("/may3.png");
			}
			this.may3Sprite = new Sprite(this.may3Image, 80, 19);
			this.may3Sprite.setFrameSequence(this.may3Frames);
		}
		return this.may3Sprite;
	}

	/**
	 * Same 80 by 19 single-frame layout as may3Sprite, from may5.png.
	 */
	public final Sprite may5Sprite() throws IOException {
		if (this.may5Sprite == null) {
			if (this.may5Image == null) {
				this.may5Image = Image.createImage("/may5.png");
			}
			this.may5Sprite = new Sprite(this.may5Image, 80, 19);
			this.may5Sprite.setFrameSequence(this.may5Frames);
		}
		return this.may5Sprite;
	}

	/**
	 * Three 30 by 15 frames cycling raw 0 to 2.
	 */
	public final Sprite heavyMissileSprite() throws IOException {
		if (this.heavyMissileSprite == null) {
			if (this.heavyMissileImage == null) {
				this.heavyMissileImage = Image.createImage("/ten-lua-to.png");
			}
			this.heavyMissileSprite = new Sprite(this.heavyMissileImage, 30, 15);
			this.heavyMissileSprite.setFrameSequence(this.heavyMissileFrames);
		}
		return this.heavyMissileSprite;
	}

	/**
	 * One 100 by 18 frame from mat-nuoc.png.
	 */
	public final Sprite waterSprite() throws IOException {
		if (this.waterSprite == null) {
			if (this.waterImage == null) {
				this.waterImage = Image.createImage("/mat-nuoc.png");
			}
			this.waterSprite = new Sprite(this.waterImage, 100, 18);
			this.waterSprite.setFrameSequence(this.waterFrames);
		}
		return this.waterSprite;
	}

	/**
	 * Tall 20 by 300 single frame; sky5Sprite uses the same shape with BG-SK-5.png.
	 */
	public final Sprite sky1Sprite() throws IOException {
		if (this.sky1Sprite == null) {
			if (this.sky1Image == null) {
				this.sky1Image = Image.createImage("/BG-SK-1.png");
			}
			this.sky1Sprite = new Sprite(this.sky1Image, 20, 300);
			this.sky1Sprite.setFrameSequence(this.sky1Frames);
		}
		return this.sky1Sprite;
	}

	/**
	 * Same 50 by 50 grid and 0 to 3 sequence as boss1Sprite, but read from boss11.png and cached
	 * separately.
	 */
	public final Sprite boss11Sprite() throws IOException {
		if (this.boss11Sprite == null) {
			if (this.boss11Image == null) {
				this.boss11Image = Image.createImage("/boss11.png");
			}
			this.boss11Sprite = new Sprite(this.boss11Image, 50, 50);
			this.boss11Sprite.setFrameSequence(this.boss11Frames);
		}
		return this.boss11Sprite;
	}

	/**
	 * Same 30 by 20 grid and even-then-odd order as planeSprite, from may-bay-11.png.
	 */
	public final Sprite plane1Sprite() throws IOException {
		if (this.plane1Sprite == null) {
			if (this.plane1Image == null) {
				this.plane1Image = Image.createImage("/may-bay-11.png");
			}
			this.plane1Sprite = new Sprite(this.plane1Image, 30, 20);
			this.plane1Sprite.setFrameSequence(this.plane1Frames);
		}
		return this.plane1Sprite;
	}

	/**
	 * Shared loader for tank1Sprite and tank1AltSprite; like the tank loader, its resource name
	 * contains spaces.
	 */
	private Image tank1Image() throws IOException {
		if (this.tank1Image == null) {
			this.tank1Image = Image.createImage("/oto va xe tang1.png");
		}
		return this.tank1Image;
	}

	/**
	 * Starts on raw frame 3 and cycles 3 to 5, the reverse split of tankSprite.
	 */
	public final Sprite tank1Sprite() throws IOException {
		if (this.tank1Sprite == null) {
			this.tank1Sprite = new Sprite(this.tank1Image(), 30, 30);
			this.tank1Sprite.setFrameSequence(this.tank1Frames);
		}
		return this.tank1Sprite;
	}

	public final Sprite tank1AltSprite() throws IOException {
		if (this.tank1AltSprite == null) {
			this.tank1AltSprite = new Sprite(this.tank1Image(), 30, 30);
			this.tank1AltSprite.setFrameSequence(this.tank1AltFrames);
		}
		return this.tank1AltSprite;
	}

	/**
	 * 34 by 30 frames in the enemyHelicopter order, starting on raw frame 4, from
	 * thuc-thang-dich-21.png.
	 */
	public final Sprite enemyHelicopter1Sprite() throws IOException {
		if (this.enemyHelicopter1Sprite == null) {
			if (this.enemyHelicopter1Image == null) {
				this.enemyHelicopter1Image = Image.createImage("/thuc-thang-dich-21.png");
			}
			this.enemyHelicopter1Sprite = new Sprite(this.enemyHelicopter1Image, 34, 30);
			this.enemyHelicopter1Sprite.setFrameSequence(this.enemyHelicopter1Frames);
		}
		return this.enemyHelicopter1Sprite;
	}

	/**
	 * 32 by 20 frame with the all-zero six-entry sequence, so the image stays on raw frame 0 while
	 * the sequence index moves.
	 */
	public final Sprite phiCo21Sprite() throws IOException {
		if (this.phiCo21Sprite == null) {
			if (this.phiCo21Image == null) {
				this.phiCo21Image = Image.createImage("/phi-co-21.png");
			}
			this.phiCo21Sprite = new Sprite(this.phiCo21Image, 32, 20);
			this.phiCo21Sprite.setFrameSequence(this.phiCo21Frames);
		}
		return this.phiCo21Sprite;
	}

	public final Sprite ufo1Sprite() throws IOException {
		if (this.ufo1Sprite == null) {
			if (this.ufo1Image == null) {
				this.ufo1Image = Image.createImage("/UFO1.png");
			}
			this.ufo1Sprite = new Sprite(this.ufo1Image, 26, 30);
			this.ufo1Sprite.setFrameSequence(this.ufo1Frames);
		}
		return this.ufo1Sprite;
	}

	/**
	 * Shared loader for boat1Sprite and boat1AltSprite, both cut at 40 by 20.
	 */
	private Image boat1Image() throws IOException {
		if (this.boat1Image == null) {
			this.boat1Image = Image.createImage("/thuyen-11.png");
		}
		return this.boat1Image;
	}

	public final Sprite boat1Sprite() throws IOException {
		if (this.boat1Sprite == null) {
			this.boat1Sprite = new Sprite(this.boat1Image(), 40, 20);
			this.boat1Sprite.setFrameSequence(this.boat1Frames);
		}
		return this.boat1Sprite;
	}

	public final Sprite boat1AltSprite() throws IOException {
		if (this.boat1AltSprite == null) {
			this.boat1AltSprite = new Sprite(this.boat1Image(), 40, 20);
			this.boat1AltSprite.setFrameSequence(this.boat1AltFrames);
		}
		return this.boat1AltSprite;
	}

	/**
	 * 36 by 26 frames in the boss2 order, from boss21.png.
	 */
	public final Sprite boss21Sprite() throws IOException {
		if (this.boss21Sprite == null) {
			if (this.boss21Image == null) {
				this.boss21Image = Image.createImage("/boss21.png");
			}
			this.boss21Sprite = new Sprite(this.boss21Image, 36, 26);
			this.boss21Sprite.setFrameSequence(this.boss21Frames);
		}
		return this.boss21Sprite;
	}

	public final Sprite boss31Sprite() throws IOException {
		if (this.boss31Sprite == null) {
			if (this.boss31Image == null) {
				this.boss31Image = Image.createImage("/boss31.png");
			}
			this.boss31Sprite = new Sprite(this.boss31Image, 60, 70);
			this.boss31Sprite.setFrameSequence(this.boss31Frames);
		}
		return this.boss31Sprite;
	}

	/**
	 * Sliced at 30 by 15 with three frames, the same grid as heavyMissileSprite rather than the 16
	 * by 8 of royalMissileSprite.
	 */
	public final Sprite royalMissile1Sprite() throws IOException {
		if (this.royalMissile1Sprite == null) {
			if (this.royalMissile1Image == null) {
				this.royalMissile1Image = Image.createImage("/ten-lua-to1.png");
			}
			this.royalMissile1Sprite = new Sprite(this.royalMissile1Image, 30, 15);
			this.royalMissile1Sprite.setFrameSequence(this.royalMissile1Frames);
		}
		return this.royalMissile1Sprite;
	}

	/**
	 * Single 28 by 30 frame, raw frame 0.
	 */
	public final Sprite linhNhayDuSprite() throws IOException {
		if (this.linhNhayDuSprite == null) {
			if (this.linhNhayDuImage == null) {
				this.linhNhayDuImage = Image.createImage("/linh-nhay-du.png");
			}
			this.linhNhayDuSprite = new Sprite(this.linhNhayDuImage, 28, 30);
			this.linhNhayDuSprite.setFrameSequence(this.linhNhayDuFrames);
		}
		return this.linhNhayDuSprite;
	}

	/**
	 * Checks and fills loCotSprite2, not a field named loCotSprite; the sprite is one 50 by 48
	 * frame from lo-cot.png.
	 */
	public final Sprite loCotSprite() throws IOException {
		if (this.loCotSprite2 == null) {
			if (this.loCotImage == null) {
				this.loCotImage = Image.createImage("/lo-cot.png");
			}
			this.loCotSprite2 = new Sprite(this.loCotImage, 50, 48);
			this.loCotSprite2.setFrameSequence(this.loCotFrames);
		}
		return this.loCotSprite2;
	}

	/**
	 * Same 50 by 48 single frame as loCotSprite, from lo-cot1.png with its own cache fields.
	 */
	public final Sprite loCot1Sprite() throws IOException {
		if (this.loCot1Sprite == null) {
			if (this.loCot1Image == null) {
				this.loCot1Image = Image.createImage("/lo-cot1.png");
			}
			this.loCot1Sprite = new Sprite(this.loCot1Image, 50, 48);
			this.loCot1Sprite.setFrameSequence(this.loCot1Frames);
		}
		return this.loCot1Sprite;
	}

	/**
	 * 32 by 20 frame, all-zero six-entry sequence, like phiCo21Sprite but from phi-co-2.png.
	 */
	public final Sprite phiCo2Sprite() throws IOException {
		if (this.phiCo2Sprite == null) {
			if (this.phiCo2Image == null) {
				this.phiCo2Image = Image.createImage("/phi-co-2.png");
			}
			this.phiCo2Sprite = new Sprite(this.phiCo2Image, 32, 20);
			this.phiCo2Sprite.setFrameSequence(this.phiCo2Frames);
		}
		return this.phiCo2Sprite;
	}

	/**
	 * One 70 by 20 frame from BG4.png.
	 */
	public final Sprite bg4Sprite() throws IOException {
		if (this.bg4Sprite == null) {
			if (this.bg4Image == null) {
				this.bg4Image = Image.createImage("/BG4.png");
			}
			this.bg4Sprite = new Sprite(this.bg4Image, 70, 20);
			this.bg4Sprite.setFrameSequence(this.bg4Frames);
		}
		return this.bg4Sprite;
	}

	public final Sprite tauNgam11Sprite() throws IOException {
		if (this.tauNgam11Sprite == null) {
			if (this.tauNgam11Image == null) {
				this.tauNgam11Image = Image.createImage("/tau-ngam11.png");
			}
			this.tauNgam11Sprite = new Sprite(this.tauNgam11Image, 50, 40);
			this.tauNgam11Sprite.setFrameSequence(this.tauNgam11Frames);
		}
		return this.tauNgam11Sprite;
	}

	/**
	 * 34 by 50 frames; the sequence alternates raw 3 and raw 0, starting on 3.
	 */
	public final Sprite chuongBoss4Sprite() throws IOException {
		if (this.chuongBoss4Sprite == null) {
			if (this.chuongBoss4Image == null) {
				this.chuongBoss4Image = Image.createImage("/chuong-boss-4.png");
			}
			this.chuongBoss4Sprite = new Sprite(this.chuongBoss4Image, 34, 50);
			this.chuongBoss4Sprite.setFrameSequence(this.chuongBoss4Frames);
		}
		return this.chuongBoss4Sprite;
	}

	/**
	 * One 40 by 28 frame from BG-5.png.
	 */
	public final Sprite bg5Sprite() throws IOException {
		if (this.bg5Sprite == null) {
			if (this.bg5Image == null) {
				this.bg5Image = Image.createImage("/BG-5.png");
			}
			this.bg5Sprite = new Sprite(this.bg5Image, 40, 28);
			this.bg5Sprite.setFrameSequence(this.bg5Frames);
		}
		return this.bg5Sprite;
	}

	public final Sprite may7Sprite() throws IOException {
		if (this.may7Sprite == null) {
			if (this.may7Image == null) {
				this.may7Image = Image.createImage("/may-7.png");
			}
			this.may7Sprite = new Sprite(this.may7Image, 90, 6);
			this.may7Sprite.setFrameSequence(this.may7Frames);
		}
		return this.may7Sprite;
	}

	public final Sprite sky5Sprite() throws IOException {
		if (this.sky5Sprite == null) {
			if (this.sky5Image == null) {
				this.sky5Image = Image.createImage("/BG-SK-5.png");
			}
			this.sky5Sprite = new Sprite(this.sky5Image, 20, 300);
			this.sky5Sprite.setFrameSequence(this.sky5Frames);
		}
		return this.sky5Sprite;
	}

	/**
	 * Widest frames here at 127 by 50, one frame only; bossKhinhKhi2Sprite is the same layout on
	 * the second file.
	 */
	public final Sprite bossKhinhKhi1Sprite() throws IOException {
		if (this.bossKhinhKhi1Sprite == null) {
			if (this.bossKhinhKhi1Image == null) {
				this.bossKhinhKhi1Image = Image.createImage("/Boss-khinh-khi-cau.png");
			}
			this.bossKhinhKhi1Sprite = new Sprite(this.bossKhinhKhi1Image, 127, 50);
			this.bossKhinhKhi1Sprite.setFrameSequence(this.bossKhinhKhi1Frames);
		}
		return this.bossKhinhKhi1Sprite;
	}

	public final Sprite bossKhinhKhi2Sprite() throws IOException {
		if (this.bossKhinhKhi2Sprite == null) {
			if (this.bossKhinhKhi2Image == null) {
				this.bossKhinhKhi2Image = Image.createImage("/Boss-khinh-khi-cau1.png");
			}
			this.bossKhinhKhi2Sprite = new Sprite(this.bossKhinhKhi2Image, 127, 50);
			this.bossKhinhKhi2Sprite.setFrameSequence(this.bossKhinhKhi2Frames);
		}
		return this.bossKhinhKhi2Sprite;
	}

	/**
	 * Two 18 by 28 frames alternating raw 0 and 1.
	 */
	public final Sprite duoiBoss42Sprite() throws IOException {
		if (this.duoiBoss42Sprite == null) {
			if (this.duoiBoss42Image == null) {
				this.duoiBoss42Image = Image.createImage("/duoi-boss42.png");
			}
			this.duoiBoss42Sprite = new Sprite(this.duoiBoss42Image, 18, 28);
			this.duoiBoss42Sprite.setFrameSequence(this.duoiBoss42Frames);
		}
		return this.duoiBoss42Sprite;
	}

	/**
	 * One 48 by 64 frame; boss41Sprite has the same shape from Boss41.png.
	 */
	public final Sprite boss4Sprite() throws IOException {
		if (this.boss4Sprite == null) {
			if (this.boss4Image == null) {
				this.boss4Image = Image.createImage("/Boss4.png");
			}
			this.boss4Sprite = new Sprite(this.boss4Image, 48, 64);
			this.boss4Sprite.setFrameSequence(this.boss4Frames);
		}
		return this.boss4Sprite;
	}

	public final Sprite boss41Sprite() throws IOException {
		if (this.boss41Sprite == null) {
			if (this.boss41Image == null) {
				this.boss41Image = Image.createImage("/Boss41.png");
			}
			this.boss41Sprite = new Sprite(this.boss41Image, 48, 64);
			this.boss41Sprite.setFrameSequence(this.boss41Frames);
		}
		return this.boss41Sprite;
	}

	/**
	 * Small counterpart of plane1Sprite at 20 by 15 with the same even-then-odd six-frame order.
	 */
	public final Sprite smallPlane1Sprite() throws IOException {
		if (this.smallPlane1Sprite == null) {
			if (this.smallPlane1Image == null) {
				this.smallPlane1Image = Image.createImage("/small/smay-bay-1.png");
			}
			this.smallPlane1Sprite = new Sprite(this.smallPlane1Image, 20, 15);
			this.smallPlane1Sprite.setFrameSequence(this.smallPlane1Frames);
		}
		return this.smallPlane1Sprite;
	}

	/**
	 * Resource path contains a space and is passed as written; 20 by 15 frames in the plane order.
	 */
	public final Sprite smallPlaneSprite() throws IOException {
		if (this.smallPlaneSprite == null) {
			if (this.smallPlaneImage == null) {
				this.smallPlaneImage = Image.createImage("/small/smay bay.png");
			}
			this.smallPlaneSprite = new Sprite(this.smallPlaneImage, 20, 15);
			this.smallPlaneSprite.setFrameSequence(this.smallPlaneFrames);
		}
		return this.smallPlaneSprite;
	}

	/**
	 * Shared loader for the four small soldier sprites, each cut at 22 by 18 from
	 * /small/Soldier.png.
	 */
	private Image smallSoldierImage() throws IOException {
		if (this.smallSoldierImage == null) {
			this.smallSoldierImage = Image.createImage("/small/Soldier.png");
		}
		return this.smallSoldierImage;
	}

	/**
	 * Small soldier sprites mirror the full-size set frame for frame, except the wide sequence,
	 * which counts up.
	 */
	public final Sprite smallSoldierSprite() throws IOException {
		if (this.smallSoldierSprite == null) {
			this.smallSoldierSprite = new Sprite(this.smallSoldierImage(), 22, 18);
			this.smallSoldierSprite.setFrameSequence(this.smallSoldierFrames);
		}
		return this.smallSoldierSprite;
	}

	public final Sprite smallSoldierAltSprite() throws IOException {
		if (this.smallSoldierAltSprite == null) {
			this.smallSoldierAltSprite = new Sprite(this.smallSoldierImage(), 22, 18);
			this.smallSoldierAltSprite.setFrameSequence(this.smallSoldierAltFrames);
		}
		return this.smallSoldierAltSprite;
	}

	public final Sprite smallSoldierWideSprite() throws IOException {
		if (this.smallSoldierWideSprite == null) {
			this.smallSoldierWideSprite = new Sprite(this.smallSoldierImage(), 22, 18);
			this.smallSoldierWideSprite.setFrameSequence(this.smallSoldierWideFrames);
		}
		return this.smallSoldierWideSprite;
	}

	/**
	 * Reaches raw frame 19, so the small soldier sheet also needs at least twenty 22 by 18 frames.
	 */
	public final Sprite smallSoldierRunSprite() throws IOException {
		if (this.smallSoldierRunSprite == null) {
			this.smallSoldierRunSprite = new Sprite(this.smallSoldierImage(), 22, 18);
			this.smallSoldierRunSprite.setFrameSequence(this.smallSoldierRunFrames);
		}
		return this.smallSoldierRunSprite;
	}

	/**
	 * 18 by 20 frames alternating raw 0 and 1.
	 */
	public final Sprite smallUfoSprite() throws IOException {
		if (this.smallUfoSprite == null) {
			if (this.smallUfoImage == null) {
				this.smallUfoImage = Image.createImage("/small/sUFO.png");
			}
			this.smallUfoSprite = new Sprite(this.smallUfoImage, 18, 20);
			this.smallUfoSprite.setFrameSequence(this.smallUfoFrames);
		}
		return this.smallUfoSprite;
	}

	public final Sprite smallUfo1Sprite() throws IOException {
		if (this.smallUfo1Sprite == null) {
			if (this.smallUfo1Image == null) {
				this.smallUfo1Image = Image.createImage("/small/sUFO1.png");
			}
			this.smallUfo1Sprite = new Sprite(this.smallUfo1Image, 18, 20);
			this.smallUfo1Sprite.setFrameSequence(this.smallUfo1Frames);
		}
		return this.smallUfo1Sprite;
	}

	/**
	 * Three 40 by 48 frames cycling 0 to 2; smallBossBoat1Sprite repeats the layout on
	 * sboss-thuyen1.png.
	 */
	public final Sprite smallBossBoatSprite() throws IOException {
		if (this.smallBossBoatSprite == null) {
			if (this.smallBossBoatImage == null) {
				this.smallBossBoatImage = Image.createImage("/small/sboss-thuyen.png");
			}
			this.smallBossBoatSprite = new Sprite(this.smallBossBoatImage, 40, 48);
			this.smallBossBoatSprite.setFrameSequence(this.smallBossBoatFrames);
		}
		return this.smallBossBoatSprite;
	}

	public final Sprite smallBossBoat1Sprite() throws IOException {
		if (this.smallBossBoat1Sprite == null) {
			if (this.smallBossBoat1Image == null) {
				this.smallBossBoat1Image = Image.createImage("/small/sboss-thuyen1.png");
			}
			this.smallBossBoat1Sprite = new Sprite(this.smallBossBoat1Image, 40, 48);
			this.smallBossBoat1Sprite.setFrameSequence(this.smallBossBoat1Frames);
		}
		return this.smallBossBoat1Sprite;
	}

	/**
	 * Four 35 by 35 frames cycling 0 to 3, the small form of the 50 by 50 boss1 sprite.
	 */
	public final Sprite smallBoss1Sprite() throws IOException {
		if (this.smallBoss1Sprite == null) {
			if (this.smallBoss1Image == null) {
				this.smallBoss1Image = Image.createImage("/small/sboss1.png");
			}
			this.smallBoss1Sprite = new Sprite(this.smallBoss1Image, 35, 35);
			this.smallBoss1Sprite.setFrameSequence(this.smallBoss1Frames);
		}
		return this.smallBoss1Sprite;
	}

	public final Sprite smallBoss11Sprite() throws IOException {
		if (this.smallBoss11Sprite == null) {
			if (this.smallBoss11Image == null) {
				this.smallBoss11Image = Image.createImage("/small/sboss11.png");
			}
			this.smallBoss11Sprite = new Sprite(this.smallBoss11Image, 35, 35);
			this.smallBoss11Sprite.setFrameSequence(this.smallBoss11Frames);
		}
		return this.smallBoss11Sprite;
	}

	/**
	 * 26 by 20 frames in the boss2 order, starting on raw frame 2.
	 */
	public final Sprite smallBoss2Sprite() throws IOException {
		if (this.smallBoss2Sprite == null) {
			if (this.smallBoss2Image == null) {
				this.smallBoss2Image = Image.createImage("/small/sboss2.png");
			}
			this.smallBoss2Sprite = new Sprite(this.smallBoss2Image, 26, 20);
			this.smallBoss2Sprite.setFrameSequence(this.smallBoss2Frames);
		}
		return this.smallBoss2Sprite;
	}

	public final Sprite smallBoss21Sprite() throws IOException {
		if (this.smallBoss21Sprite == null) {
			if (this.smallBoss21Image == null) {
				this.smallBoss21Image = Image.createImage("/small/sboss21.png");
			}
			this.smallBoss21Sprite = new Sprite(this.smallBoss21Image, 26, 20);
			this.smallBoss21Sprite.setFrameSequence(this.smallBoss21Frames);
		}
		return this.smallBoss21Sprite;
	}

	/**
	 * 40 by 40 grid, and the sprite always draws raw frame 1, so the sheet must hold at least two
	 * frames.
	 */
	public final Sprite smallLoCotSprite() throws IOException {
		if (this.smallLoCotSprite == null) {
			if (this.smallLoCotImage == null) {
				this.smallLoCotImage = Image.createImage("/small/slo-cot.png");
			}
			this.smallLoCotSprite = new Sprite(this.smallLoCotImage, 40, 40);
			this.smallLoCotSprite.setFrameSequence(this.smallLoCotFrames);
		}
		return this.smallLoCotSprite;
	}

	public final Sprite smallLoCot1Sprite() throws IOException {
		if (this.smallLoCot1Sprite == null) {
			if (this.smallLoCot1Image == null) {
				this.smallLoCot1Image = Image.createImage("/small/slo-cot1.png");
			}
			this.smallLoCot1Sprite = new Sprite(this.smallLoCot1Image, 40, 40);
			this.smallLoCot1Sprite.setFrameSequence(this.smallLoCot1Frames);
		}
		return this.smallLoCot1Sprite;
	}

	/**
	 * Shared loader for smallTankSprite and smallTankAltSprite, both cut at 20 by 20.
	 */
	private Image smallTankImage() throws IOException {
		if (this.smallTankImage == null) {
			this.smallTankImage = Image.createImage("/small/soto-va-xe-tang.png");
		}
		return this.smallTankImage;
	}

	/**
	 * Starts on raw frame 3 and cycles 3 to 5, while smallTankAltSprite takes 0 to 2 of the same
	 * image.
	 */
	public final Sprite smallTankSprite() throws IOException {
		if (this.smallTankSprite == null) {
			this.smallTankSprite = new Sprite(this.smallTankImage(), 20, 20);
			this.smallTankSprite.setFrameSequence(this.smallTankFrames);
		}
		return this.smallTankSprite;
	}

	public final Sprite smallTankAltSprite() throws IOException {
		if (this.smallTankAltSprite == null) {
			this.smallTankAltSprite = new Sprite(this.smallTankImage(), 20, 20);
			this.smallTankAltSprite.setFrameSequence(this.smallTankAltFrames);
		}
		return this.smallTankAltSprite;
	}

	/**
	 * Shared loader for smallTank1Sprite and smallTank1AltSprite.
	 */
	private Image smallTank1Image() throws IOException {
		if (this.smallTank1Image == null) {
			this.smallTank1Image = Image.createImage("/small/soto-va-xe-tang1.png");
		}
		return this.smallTank1Image;
	}

	public final Sprite smallTank1Sprite() throws IOException {
		if (this.smallTank1Sprite == null) {
			this.smallTank1Sprite = new Sprite(this.smallTank1Image(), 20, 20);
			this.smallTank1Sprite.setFrameSequence(this.smallTank1Frames);
		}
		return this.smallTank1Sprite;
	}

	public final Sprite smallTank1AltSprite() throws IOException {
		if (this.smallTank1AltSprite == null) {
			this.smallTank1AltSprite = new Sprite(this.smallTank1Image(), 20, 20);
			this.smallTank1AltSprite.setFrameSequence(this.smallTank1AltFrames);
		}
		return this.smallTank1AltSprite;
	}

	/**
	 * 22 by 14 frame with the all-zero six-entry sequence; getFrame still moves 0 to 5 under
	 * nextFrame.
	 */
	public final Sprite smallPhiCo2Sprite() throws IOException {
		if (this.smallPhiCo2Sprite == null) {
			if (this.smallPhiCo2Image == null) {
				this.smallPhiCo2Image = Image.createImage("/small/sphi-co-2.png");
			}
			this.smallPhiCo2Sprite = new Sprite(this.smallPhiCo2Image, 22, 14);
			this.smallPhiCo2Sprite.setFrameSequence(this.smallPhiCo2Frames);
		}
		return this.smallPhiCo2Sprite;
	}

	/**
	 * Same 22 by 14, all-zero layout as smallPhiCo2Sprite, loaded from sphi-co1.png.
	 */
	public final Sprite smallPhiCo1Sprite() throws IOException {
		if (this.smallPhiCo1Sprite == null) {
			if (this.smallPhiCo1Image == null) {
				this.smallPhiCo1Image = Image.createImage("/small/sphi-co1.png");
			}
			this.smallPhiCo1Sprite = new Sprite(this.smallPhiCo1Image, 22, 14);
			this.smallPhiCo1Sprite.setFrameSequence(this.smallPhiCo1Frames);
		}
		return this.smallPhiCo1Sprite;
	}

	/**
	 * Three 35 by 28 frames cycling 0 to 2; smallSubmarine1Sprite repeats the layout on
	 * stau-ngam1.png.
	 */
	public final Sprite smallSubmarineSprite() throws IOException {
		if (this.smallSubmarineSprite == null) {
			if (this.smallSubmarineImage == null) {
				this.smallSubmarineImage = Image.createImage("/small/stau-ngam.png");
			}
			this.smallSubmarineSprite = new Sprite(this.smallSubmarineImage, 35, 28);
			this.smallSubmarineSprite.setFrameSequence(this.smallSubmarineFrames);
		}
		return this.smallSubmarineSprite;
	}

	public final Sprite smallSubmarine1Sprite() throws IOException {
		if (this.smallSubmarine1Sprite == null) {
			if (this.smallSubmarine1Image == null) {
				this.smallSubmarine1Image = Image.createImage("/small/stau-ngam1.png");
			}
			this.smallSubmarine1Sprite = new Sprite(this.smallSubmarine1Image, 35, 28);
			this.smallSubmarine1Sprite.setFrameSequence(this.smallSubmarine1Frames);
		}
		return this.smallSubmarine1Sprite;
	}

	/**
	 * Three 20 by 10 frames cycling 0 to 2, from sten-lua-to.png.
	 */
	public final Sprite smallRoyalMissileSprite() throws IOException {
		if (this.smallRoyalMissileSprite == null) {
			if (this.smallRoyalMissileImage == null) {
				this.smallRoyalMissileImage = Image.createImage("/small/sten-lua-to.png");
			}
			this.smallRoyalMissileSprite = new Sprite(this.smallRoyalMissileImage, 20, 10);
			this.smallRoyalMissileSprite.setFrameSequence(this.smallRoyalMissileFrames);
		}
		return this.smallRoyalMissileSprite;
	}

	public final Sprite smallRoyalMissile1Sprite() throws IOException {
		if (this.smallRoyalMissile1Sprite == null) {
			if (this.smallRoyalMissile1Image == null) {
				this.smallRoyalMissile1Image = Image.createImage("/small/sten-lua-to1.png");
			}
			this.smallRoyalMissile1Sprite = new Sprite(this.smallRoyalMissile1Image, 20, 10);
			this.smallRoyalMissile1Sprite.setFrameSequence(this.smallRoyalMissile1Frames);
		}
		return this.smallRoyalMissile1Sprite;
	}

	/**
	 * 24 by 20 frames in the helicopter order starting on raw frame 4.
	 */
	public final Sprite smallEnemyHelicopterSprite() throws IOException {
		if (this.smallEnemyHelicopterSprite == null) {
			if (this.smallEnemyHelicopterImage == null) {
				this.smallEnemyHelicopterImage = Image.createImage("/small/sthuc-thang-dich-2.png");
			}
			this.smallEnemyHelicopterSprite = new Sprite(this.smallEnemyHelicopterImage, 24, 20);
			this.smallEnemyHelicopterSprite.setFrameSequence(this.smallEnemyHelicopterFrames);
		}
		return this.smallEnemyHelicopterSprite;
	}

	public final Sprite smallEnemyHelicopter1Sprite() throws IOException {
		if (this.smallEnemyHelicopter1Sprite == null) {
			if (this.smallEnemyHelicopter1Image == null) {
				this.smallEnemyHelicopter1Image = Image.createImage("/small/sthuc-thang-dich-21.png");
			}
			this.smallEnemyHelicopter1Sprite = new Sprite(this.smallEnemyHelicopter1Image, 24, 20);
			this.smallEnemyHelicopter1Sprite.setFrameSequence(this.smallEnemyHelicopter1Frames);
		}
		return this.smallEnemyHelicopter1Sprite;
	}

	/**
	 * Third sprite over the boat sheet, with the same raw frames 0 to 2 as boatSprite; as its own
	 * object it keeps a separate position and frame, so two such boats can be drawn at once.
	 */
	public final Sprite boatExtraSprite() throws IOException {
		if (this.boatExtraSprite == null) {
			this.boatExtraSprite = new Sprite(this.boatImage(), 40, 20);
			this.boatExtraSprite.setFrameSequence(this.boatExtraFrames);
		}
		return this.boatExtraSprite;
	}

	/**
	 * Shared by smallBoatSprite and smallBoatAltSprite; loads sthuyen-11.png, while
	 * smallBoat1Sprite loads sthuyen-1.png itself.
	 */
	private Image smallBoatImage() throws IOException {
		if (this.smallBoatImage == null) {
			this.smallBoatImage = Image.createImage("/small/sthuyen-11.png");
		}
		return this.smallBoatImage;
	}

	/**
	 * 30 by 16 frames cycling raw 0 to 2 of the image from smallBoatImage().
	 */
	public final Sprite smallBoatSprite() throws IOException {
		if (this.smallBoatSprite == null) {
			this.smallBoatSprite = new Sprite(this.smallBoatImage(), 30, 16);
			this.smallBoatSprite.setFrameSequence(this.smallBoatFrames);
		}
		return this.smallBoatSprite;
	}

	/**
	 * Loads its own image inline rather than through a private loader, and starts on raw frame 3.
	 */
	public final Sprite smallBoat1Sprite() throws IOException {
		if (this.smallBoat1Sprite == null) {
			if (this.smallBoat1Image == null) {
				this.smallBoat1Image = Image.createImage("/small/sthuyen-1.png");
			}
			this.smallBoat1Sprite = new Sprite(this.smallBoat1Image, 30, 16);
			this.smallBoat1Sprite.setFrameSequence(this.smallBoat1Frames);
		}
		return this.smallBoat1Sprite;
	}

	/**
	 * Raw frames 3 to 5 of the same image smallBoatSprite uses, as a separate Sprite object.
	 */
	public final Sprite smallBoatAltSprite() throws IOException {
		if (this.smallBoatAltSprite == null) {
			this.smallBoatAltSprite = new Sprite(this.smallBoatImage(), 30, 16);
			this.smallBoatAltSprite.setFrameSequence(this.smallBoatAltFrames);
		}
		return this.smallBoatAltSprite;
	}

}
