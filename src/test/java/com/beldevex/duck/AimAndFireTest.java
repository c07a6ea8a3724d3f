/*
 * Plays level 24 through GameRun with the tutorial marked as shown, and reads the game's private
 * fields by reflection to watch the gun node, flash, bullets, cartridges and birds. It shoots one
 * bird with guns 0 to 2, first just outside and then just inside its hit box. It checks each aim
 * and bullet direction against sight, then follows the kill. It fires two flame volleys at
 * different gun levels. Finally it checks that startLevel clears bullets and cartridges after a
 * gun change.
 */
package com.beldevex.duck;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Rect;
import android.opengl.Matrix;
import android.preference.PreferenceManager;

import com.beldevex.duck.actor.DuckSprite;
import com.beldevex.duck.gun.GunManager;
import com.beldevex.duck.scene.GunScene;
import com.beldevex.duck.scene.Projectile;
import com.beldevex.math2.Vector3;
import com.beldevex.scene.EntityNode;
import com.beldevex.scene.camera.AbstractCamera;
import com.beldevex.util.SaveStorage;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * Item 2: a touch above y 380 aims the 3D gun and fires: damage, hit boxes by gun category, a
 * kill's death and score, the flame gun's ring of pellets, ammo, and a shot after a shot; a new
 * gun's own aim glide and cartridges, and the field cleared of shots when the gun changes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = GameRun.QUALIFIERS)
public class AimAndFireTest {

	@Test
	public void touchesAimTheGunAndShootTheBirdUnderTheSight() {
		Application app = RuntimeEnvironment.getApplication();
		SaveStorage.setTutorialShown(app);
		// Level 24: every bird there (huge ones too) outlives a shot gun and a mini gun hit
		// (128 + 500) and falls to a machine gun hit at level 24 (3208).
		PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("GameLevel", 24)
				.putInt("2GunLevel", 24).commit();
		GameRun run = new GameRun().tap(560, 215).tap(650, 430);
		DuckGameScreen game = DuckGameScreen.instance;
		EntityNode table = ReflectionHelpers.getField(game.background, "tableNode");
		EntityNode flash = ReflectionHelpers.getField(game.background, "flashNode");
		List<Projectile> bullets = ReflectionHelpers.getField(game.background, "bullets");
		AbstractCamera camera = ReflectionHelpers.getField(game.background, "camera");
		List<DuckSprite> birds = ReflectionHelpers.getField(game, "projectiles");
		DuckSprite bird = birds.get(0);
		// Runs up to 200 frames until the bird's box lies between x 20 and 600, so a tap just
		// right of it stays on screen.
		for (int i = 0; i < 200 && (bird.getHitBox().left < 20 || bird.getHitBox().right > 600); i++)
			run.frames(1);

		// Each gun in turn (categories 0, 1, 2: the point, +-5, +-10) shoots just right of the
		// bird's padded box, then 1 px nearer.
		float health = bird.getHealth();
		for (int type = 0; type < 3; type++) {
			if (type > 0) {
				game.selectShooter(type);
				game.shooter.reload();
			}
			// The reach grows by 5 per category: 5, 10 and 15 for categories 0, 1 and 2.
			int reach = 5 + 5 * game.shooter.getCategory();
			for (int inside = 0; inside < 2; inside++) {
				Rect box = bird.getHitBox();
				// When inside is 0 the tap lands at right + reach and must miss; when inside is 1
				// it lands one pixel nearer and must hit.
				float x = box.right + reach - inside, y = box.exactCenterY();
				int ammo = game.shooter.getAmmo();
				run.tap(x, y);
				// Only the inside tap takes health, power times 4, so a miss leaves health
				// unchanged.
				health -= inside * game.shooter.getPower() * 4;
				assertEquals(health, bird.getHealth(), 0);
				// the gun glides to the touch, then the bullet leaves with the flash
				for (int i = 0; i < 20 && game.firing; i++)
					run.frames(1);
				assertTrue(flash.isVisible());
				// Ammo drops by one for the missed tap as well as for the hit.
				assertEquals(ammo - 1, game.shooter.getAmmo());
				Projectile bullet = bullets.get(bullets.size() - 1);
				Vector3 from = bullet.node.getTranslation().copy();
				for (int i = 0; i < 20 && flash.isVisible(); i++)
					run.frames(1);
				assertFalse(flash.isVisible());
				// The gun points where the touch's line of sight meets the aim plane x = 2000
				assertArrayEquals(new float[] {x, y}, sight(table, camera), 1);
				// and the bullet flies that way
				float[] m = table.getWorldMatrix().values;
				Vector3 way = new Vector3();
				bullet.node.getTranslation().subtractInto(from, way);
				assertTrue(way.length() > 100);
				// The bullet's unit travel, dotted with the table's x axis (the first column of
				// its world matrix), must be 1, so the bullet flies along that axis.
				assertEquals(1, way.normalize().dot(new Vector3(m[0], m[1], m[2])), 0.001);
			}
		}

		// The machine gun's hit killed it: it stops, plays its death, then scores
		assertTrue(health <= 0);
		int score = game.getScore(), worth = bird.getScore();
		float stopX = bird.getMover().getPosX();
		boolean died = false;
		for (int i = 0; i < 60 && birds.contains(bird); i++) {
			// On every frame until the bird is removed, its x stays where it stopped.
			assertEquals(stopX, bird.getMover().getPosX(), 0);
			Object clip = ReflectionHelpers.getField(bird, "currentAnim");
			died |= "die".equals(ReflectionHelpers.getField(clip, "name"));
			run.frames(1);
		}
		assertTrue(died);
		assertFalse(birds.contains(bird));
		assertEquals(score + worth, game.getScore());
		assertEquals(1, game.getHitCount());

		// The flame gun fires a ring of (level - 1) / 5 + 2 pellets, at most 7, for one round
		game.selectShooter(3);
		game.shooter.reload();
		// Runs at gun levels 1 and 31: (1 - 1) / 5 + 2 gives 2 pellets, and (31 - 1) / 5 + 2 gives
		// 8, capped to 7.
		for (int level = 1; level < 40; level += 30) {
			int slot = ReflectionHelpers.getField(game.background, "bulletIndex");
			int ammo = game.shooter.getAmmo();
			run.tap(300 + level, 60);
			for (int i = 0; i < 20 && (game.firing || flash.isVisible()); i++)
				run.frames(1);
			int pellets = (int) ReflectionHelpers.getField(game.background, "bulletIndex") - slot;
			// bulletIndex wraps at ten, so adding 10 and taking % 10 fixes a wrapped difference:
			// going from slot 8 to index 5 gives -3, which is read as 7.
			assertEquals(level == 1 ? 2 : 7, (pellets + 10) % 10);
			assertEquals(ammo - 1, game.shooter.getAmmo());
			// Thirty level-ups take the flame gun from level 1 to 31 for the next pass.
			for (int i = 0; i < 30; i++)
				GunManager.instance.getGun(3).levelUp();
		}
		// each live pellet is listed once, however often the volleys wrap the ring of ten slots
		assertEquals(new HashSet<>(bullets).size(), bullets.size());

		// A new gun, as the gun screen's Start gives it, takes the live bullets off the field
		GunScene scene = game.background;
		EntityNode bulletLayer = ReflectionHelpers.getField(scene, "bulletLayer");
		EntityNode cartridgeLayer = ReflectionHelpers.getField(scene, "cartridgeLayer");
		game.selectShooter(2);
		game.startLevel();
		run.frames(2);
		assertEquals(0, bulletLayer.getChildCount());

		// The machine gun glides onto a touch in its own frames, and each shot ejects a cartridge
		// that flies off along the ejector's facing
		flash = ReflectionHelpers.getField(scene, "flashNode");
		List<Projectile> cartridges = ReflectionHelpers.getField(scene, "cartridges");
		EntityNode ejector = ReflectionHelpers.getField(scene, "ejectorNode");
		for (int shot = 0; shot < 11; shot++) {
			float x = shot % 2 == 0 ? 500 : 300;
			// Reloading before each of the eleven shots keeps ammo from running out, and
			// alternating x between 500 and 300 makes the gun move for every shot.
			game.shooter.reload();
			run.tap(x, 150);
			for (int i = 0; i < 20 && (game.firing || flash.isVisible()); i++)
				run.frames(1);
			if (shot == 0) {
				assertArrayEquals(new float[] {x, 150}, sight(table, camera), 1);
				EntityNode cartridge = cartridges.get(0).node;
				Vector3 from = cartridge.getTranslation().copy(), way = new Vector3();
				run.frames(1);
				cartridge.getTranslation().subtractInto(from, way);
				float[] eject = new float[4];
				// w = 0 turns the ejector's direction by its world matrix but ignores the
				// translation.
				Matrix.multiplyMV(eject, 0, ejector.getWorldMatrix().values, 0, new float[] {-200, 2000, -500, 0}, 0);
				// One frame of cartridge travel must point along that direction within 0.001.
				assertEquals(1, way.normalize().dot(new Vector3(eject[0], eject[1], eject[2]).normalize()), 0.001);
			}
		}
		// the eleventh shot reused the first cartridge's slot: the field shows the listed ones
		Set<Object> shown = new HashSet<>(), listed = new HashSet<>();
		for (int i = 0; i < cartridgeLayer.getChildCount(); i++)
			shown.add(cartridgeLayer.getChild(i));
		for (Projectile cartridge : cartridges)
			listed.add(cartridge.node);
		assertEquals(listed, shown);

		// and the next gun takes the cartridges off too
		game.selectShooter(0);
		game.startLevel();
		// Here the layers are checked straight after startLevel, with no frames run in between.
		assertEquals(0, bulletLayer.getChildCount());
		assertEquals(0, cartridgeLayer.getChildCount());
	}

	/** Where on the 800x480 screen the gun points: where its line meets the aim plane x = 2000. */
	private static float[] sight(EntityNode table, AbstractCamera camera) {
		float[] m = table.getWorldMatrix().values;
		// t is how far the line runs along the table's x axis, column m[0..2] from the position
		// m[12..14], to reach x = 2000. With m[12] at 0 and m[0] at 1, t is 2000.
		float t = (2000 - m[12]) / m[0];
		float[] aim = {2000, m[13] + t * m[1], m[14] + t * m[2], 1};
		float[] pv = new float[16], s = new float[4];
		Matrix.multiplyMM(pv, 0, camera.getProjectionMatrix().values, 0, camera.getViewMatrix().values, 0);
		// Projection times view takes the aim point into clip space.
		Matrix.multiplyMV(s, 0, pv, 0, aim, 0);
		// Dividing by w gives values from -1 to 1. x maps onto 0 to 800 and y is flipped onto 0 to
		// 480, so the centre (0, 0) lands at (400, 240).
		return new float[] {(s[0] / s[3] + 1) * 400, (1 - s[1] / s[3]) * 240};
	}
}
