/*
 * Draws the player's gun and hand in 3D and turns them toward touched points. When the game
 * reports a shot it spawns bullet sprites, plus a cartridge for the machine gun. loadAssets loads
 * the models, selects the current gun and allocates ten reusable slots. onTouch only starts an
 * aim, which render plays out over a few frames; after it ends, render handles recoil, the muzzle
 * flash and firing. bulletIndex is one ring shared by bullets and cartridges, and the ready flag
 * blocks a new aim until game.firing clears.
 */
package com.beldevex.duck.scene;

import android.view.MotionEvent;

import com.beldevex.duck.DuckGameScreen;
import com.beldevex.duck.GameActivity;
import com.beldevex.engine.Engine;
import com.beldevex.render.loader.model.ModelRepository;
import com.beldevex.files.FileHandle;
import com.beldevex.render2.BlendMode;
import com.beldevex.render2.CullMode;
import com.beldevex.render2.RenderNode;
import com.beldevex.render2.RenderScene;
import com.beldevex.render2.RenderSprite;
import com.beldevex.math2.Color;
import com.beldevex.math2.MathUtil;
import com.beldevex.math2.Matrix4;
import com.beldevex.math2.Plane;
import com.beldevex.math2.Quaternion;
import com.beldevex.math2.Ray;
import com.beldevex.math2.Vector3;
import com.beldevex.math2.Vector4;
import com.beldevex.mesh.Mesh;
import com.beldevex.render.pool.Particle;
import com.beldevex.render.pool.quad.QuadBuilder;
import com.beldevex.resource.NamedResourceGroup;
import com.beldevex.resource.Texture;
import com.beldevex.engine.resource.loader.ResourceLoader;
import com.beldevex.scene.EntityNode;
import com.beldevex.scene.MeshEntity;
import com.beldevex.sound.SoundEvent;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class GunScene extends GameScene {
	public DuckGameScreen game;

	private EntityNode tableNode;
	private EntityNode bulletLayer;
	private EntityNode cartridgeLayer;
	
	private MeshEntity bulletSprite;
	
	/**
	 * Axis of the machine gun's barrel spin; spinAngle keeps growing across shots, so each spin
	 * starts from the last angle.
	 */
	private Vector3 spinAxis = new Vector3(1, 0, 0);
	private Quaternion spinRotation = new Quaternion();
	private float spinAngle = 0.0f;
	private Vector3 aimPos = new Vector3();
	private Vector3 aimWorld = new Vector3();
	private Vector3 aimDir = new Vector3();
	private Vector3 aimTarget = new Vector3();
	private Quaternion gunRotation = new Quaternion();
	/**
	 * Cartridge speed in the ejector's local frame; spawnCartridge rotates it into world space.
	 */
	private Vector3 cartridgeVelocity = new Vector3(-200, 2000, -500);
	private Vector3 planeNormal = new Vector3(-1, 0, 0);
	/**
	 * Bullet speed along the flash node's local X; spawnBullets rotates it into world space.
	 */
	private Vector3 bulletVelocity = new Vector3(20000, 0, 0);
	/**
	 * farPoint and planeNormal define the aiming plane x = 2000, with normal -X.
	 */
	private Vector3 farPoint = new Vector3(2000, 0, 0);
	
	
	private EntityNode ejectorNode;
	private EntityNode cartridgeModel;
	private EntityNode[] bulletNodes;
	private ArrayList bullets;
	private ArrayList cartridges;
	private Projectile[] bulletProjectiles;
	private Projectile[] cartridgeProjectiles;
	/**
	 * Next slot in the ten-slot ring used by bulletNodes, bulletProjectiles and
	 * cartridgeProjectiles.
	 */
	private int bulletIndex;
	/**
	 * Scratch spawn points, one per formation member; seven is the largest formation spawnBullets
	 * lays out.
	 */
	private Vector3[] muzzleOffsets;
	
	private Ray ray = new Ray();
	private Plane aimPlane = new Plane();

	private Quaternion orientation = new Quaternion();
	
	/**
	 * Set when a touch starts an aim and cleared when the next shot is spawned.
	 */
	public boolean dragActive = false;
	
	/**
	 * Cleared when an aim starts and set again in render once game.firing is false; onTouch starts
	 * no aim while it is false.
	 */
	private boolean ready = true;
	/**
	 * Seconds of muzzle flash and recoil left, started at 0.05 by spawnBullets.
	 */
	private float fireDelay = 0.0f;
	
	private Vector4 ndcVec;
	private Vector4 nearVec;
	private Vector4 worldVec;
	private float[] ndcBuffer = new float[4];
	
	private EntityNode handNode;
	/**
	 * Current aim point in design coordinates, moved toward each touch by updateAim.
	 */
	private float aimX = 440.0f;
	private float aimY = 60.0f;
	/**
	 * Per-frame step of the aim point: touch distance divided by the gun's aim frame count.
	 */
	private float dragVelX;
	private float dragVelY;
	private float touchX;
	private float touchY;
	private boolean aiming = false;
	private boolean spinning = false;
	/**
	 * Frames left in the aim and in the barrel spin; both count down and are rearmed when they
	 * reach 0.
	 */
	private int aimFrames = 8;
	private int spinFrames = 10;
	
	// Gun nodes
	private EntityNode gunNode;
	private EntityNode flashNode;
	private EntityNode[] gunNodes;
	private EntityNode[] flashNodes;
	
	private NamedResourceGroup gunGroup;
	
	private int gunType;
	
	/**
	 * Wraps a quad mesh built with maxSize in a MeshEntity whose pose is a one-node RenderScene
	 * holding one sprite with the texture; createBulletModel passes 2 and then fills quads 0 and
	 * 1.
	 */
	private MeshEntity createSprite(int maxSize, Texture texture) {
		Mesh quadMesh = QuadBuilder.buildQuad(maxSize);

		MeshEntity entity = new MeshEntity();
		entity.setMesh(quadMesh);
		
		RenderScene rs = new RenderScene();
		RenderNode rn = new RenderNode();
		RenderSprite sprite = new RenderSprite();
		sprite.addTexture(texture);
		rn.addItem(sprite);
		
		rs.addNode(rn);
		
		entity.setPose(rs);
		
		return entity;
	}
	
	/**
	 * Unprojects a screen point: it is mapped to normalized device coordinates, then through the
	 * inverse projection and inverse view matrices into world space.
	 */
	private void screenToWorld(Vector3 point, Vector3 dest) {		
		Vector3 pos = Vector3.obtain();
		Matrix4 modelview = Matrix4.obtain();
		Matrix4 projection = Matrix4.obtain();
		
		// Example: width 800 and x = 200 give 200 / 800 * 2 - 1 = -0.5. y is negated because
		// screen y grows downward.
		ndcBuffer[0] = (point.x - 0) / Engine.sized.getWidth() * 2.0f - 1.0f;
		ndcBuffer[1] = -(((point.y - 0) / Engine.sized.getHeight()) * 2.0f - 1.0f);
		// z = 1 is the far end of the depth range, so the result lies on the far plane.
		ndcBuffer[2] = 1.0f;
		ndcBuffer[3] = 1.0f;
		
		ndcVec.fromArray(ndcBuffer);
		
		Matrix4 inverseView = camera.getViewMatrix().invertInto(modelview);
		camera.getProjectionMatrix().invertInto(projection).transform(ndcVec, nearVec);
		inverseView.transform(nearVec, worldVec);
		
		// Dividing by w completes the perspective step.
		dest.set(worldVec.x / worldVec.w, worldVec.y / worldVec.w, worldVec.z / worldVec.w);
		
		Matrix4.release(projection);
		Matrix4.release(modelview);
		Vector3.release(pos);
	}
	
	/**
	 * Rotation that turns startPoint's direction onto endPoint's: angle from the normalized dot
	 * product, axis from the cross product. Example: UNIT_X to (0, 5, 0) has dot 0, so a quarter
	 * turn about Z.
	 */
	private void computeRotation(Vector3 startPoint, Vector3 endPoint, Quaternion result) {
		Vector3 pivot = Vector3.obtain();

		float angle = MathUtil.acos(startPoint.dot(endPoint) / (startPoint.length() * endPoint.length()));
		
		// Compute the pivot axis
		startPoint.crossInto(endPoint, pivot);
		pivot.normalize();

		result.setFromAxisAngle(angle, pivot);
		
		// Release the pivot
		Vector3.release(pivot);
	}
	
	/**
	 * Turns a screen point into the world vector from origin to where the camera's line through
	 * that point meets the aiming plane x = 2000; aimTarget and aimDir are fields reused as
	 * scratch.
	 */
	private void computeAim(Vector3 point, Vector3 origin, Vector3 dest) {
		Vector3 pos = Vector3.obtain();
		
		// Calculate the aim point in world space
		screenToWorld(point, pos);
		
		// Direction from the camera to the aim point
		pos.subtractInto(camera.getPosition(), aimTarget);
		aimTarget.normalize();
		buildRay(aimTarget, aimDir);

		// Compute result
		aimDir.subtractInto(origin, dest);
		
		// Release the position
		Vector3.release(pos);		
	}
	
	/**
	 * Intersects a ray from the camera along dir with the plane through farPoint that faces
	 * planeNormal.
	 */
	private void buildRay(Vector3 dir, Vector3 dest) {
		// Set the ray origin
		ray.setOrigin(camera.getPosition());
		
		// Set the ray direction
		ray.setDirection(dir);
				
		// Set the collision plane
		aimPlane.set(farPoint, planeNormal);
		
		// Calculate the collision position
		ray.intersectPlane(aimPlane, dest);
	}
	
	/**
	 * The flash draws without depth testing or face culling and adds its color to what is behind
	 * it; it stays hidden until spawnBullets shows it.
	 */
	private void setupFlashBlend() {
		((MeshEntity) flashNode.getEntity()).getPose().getState().setBlendMode(BlendMode.AlphaAdditive);
		((MeshEntity) flashNode.getEntity()).getPose().getState().setDepthTest(false);
		((MeshEntity) flashNode.getEntity()).getPose().getState().setCullMode(CullMode.Off);
		
		flashNode.setVisible(false);
	}
		
	/**
	 * One frame of the post-shot spin: ten calls add 0.2 each, turning the machine gun's second
	 * child by 2.0 in all. The eleventh call ends the spin and rearms the count.
	 */
	private void spinGun() {
		if (spinFrames > 0) {			
			spinFrames--;
			spinAngle += 0.2f;
			spinRotation.setFromAxisAngle(spinAngle, spinAxis);
			if (gunType == 2) {
				gunNode.getChild(1).setRotation(spinRotation);
			}	
		} else {
			spinning = false;
			spinFrames = 10;
		}
	}
	
	/**
	 * Moves every live bullet by this frame's elapsed seconds, then drops the oldest one if more
	 * than ten are listed, at most one per frame.
	 */
	private void updateBullets() {
		float delta = Engine.clock.getElapsed().getSeconds();
		int max = bullets.size();
		for (int ind = max - 1; ind >= 0; ind--) {
			((Projectile) bullets.get(ind)).update(delta);
		}
		
		if (max > 10) {
			Projectile proj = (Projectile) bullets.remove(0);
			bulletLayer.removeChild(proj.node);
		}
	}
	
	/**
	 * Same stepping and trim rule as updateBullets, for ejected cartridges.
	 */
	private void updateCartridges() {
		float delta = Engine.clock.getElapsed().getSeconds();
		int max = cartridges.size();
		for (int ind = 0; ind < max; ind++) {
			((Projectile) cartridges.get(ind)).update(delta);
		}
		
		if (max > 10) {
			Projectile proj = (Projectile) cartridges.remove(0);
			cartridgeLayer.removeChild(proj.node);
		}
	}
	
	private void spawnBullets() {
		int muzzleAmount;
		
		// The timer starts only while the flash is hidden; a shot while it still shows keeps the
		// time left.
		if (!flashNode.isVisible()) {
			fireDelay = 0.05f;
			
			flashNode.setVisible(true);
		}
		
		Vector3 muzzlePos = Vector3.obtain();
		flashNode.getWorldMatrix().getTranslation(muzzlePos);
		float x = muzzlePos.x;
		float y = muzzlePos.y;
		float z = muzzlePos.z;
		Matrix4 mat = Matrix4.obtain();
		
		// Drop the translation so only the rotation is applied
		mat.set(flashNode.getWorldMatrix());
		// Elements 12 to 14 are where this matrix keeps its translation.
		mat.values[12] = 0.0f;
		mat.values[13] = 0.0f;
		mat.values[14] = 0.0f;
		
		// Fresh pooled vectors for every shot; all seven are released at the end, whatever the
		// formation size.
		for (int ind = 0; ind < muzzleOffsets.length; ind++) {
			muzzleOffsets[ind] = Vector3.obtain();
		}
		
		// Formation size picks the layout: 0 fires one bullet at the muzzle, while 2 to 7 place
		// one bullet per member at fixed x and y offsets with the muzzle's z, e.g. size 2 at y -
		// 50 and y + 50.
		switch (game.getFormationSize()) {
		case 0:
			muzzleOffsets[0].set(muzzlePos);
			break;
		case 2:
			muzzleOffsets[0].set(x, y - 50.0f, z);
			muzzleOffsets[1].set(x, y + 50.0f, z);
			break;
		case 3:
			muzzleOffsets[0].set(x + 30.0f, y - 60.0f, z);
			muzzleOffsets[1].set(x - 60.0f, y, z);
			muzzleOffsets[2].set(x + 30.0f, y + 60.0f, z);
			break;
		case 4:
			muzzleOffsets[0].set(x - 60.0f, y - 60.0f, z);
			muzzleOffsets[1].set(x - 60.0f, y + 60.0f, z);
			muzzleOffsets[2].set(x + 60.0f, y - 60.0f, z);
			muzzleOffsets[3].set(x + 60.0f, y + 60.0f, z);
			break;
		case 5:
			muzzleOffsets[0].set(x - 27.0f, y + 90.0f, z);
			muzzleOffsets[1].set(x + 72.0f, y + 45.0f, z);
			muzzleOffsets[2].set(x - 90.0f, y, z);
			muzzleOffsets[3].set(x + 72.0f, y - 45.0f, z);
			muzzleOffsets[4].set(x - 27.0f, y - 90.0f, z);
			break;
		case 6:
			muzzleOffsets[0].set(x - 76.0f, y - 45.0f, z);
			muzzleOffsets[1].set(x, y - 90.0f, z);
			muzzleOffsets[2].set(x + 76.0f, y - 45.0f, z);
			muzzleOffsets[3].set(x + 76.0f, y + 45.0f, z);
			muzzleOffsets[4].set(x, y + 90.0f, z);
			muzzleOffsets[5].set(x - 76.0f, y + 45.0f, z);
			break;
		case 7:
			muzzleOffsets[0].set(x - 54.0f, y - 68.0f, z);
			muzzleOffsets[1].set(x + 18.0f, y - 90.0f, z);
			muzzleOffsets[2].set(x + 80.0f, y - 38.0f, z);
			muzzleOffsets[3].set(x + 80.0f, y + 38.0f, z);
			muzzleOffsets[4].set(x + 18.0f, y + 90.0f, z);
			muzzleOffsets[5].set(x - 54.0f, y + 68.0f, z);
			muzzleOffsets[6].set(x - 90.0f, y, z);
			break;
		default:
			break;
		}
		
		if (game.getFormationSize() > 0) {
			muzzleAmount = game.getFormationSize();
		} else {
			muzzleAmount = 1;
		}
		
		// The first bullet takes the current slot and each extra one advances the ring, wrapping 9
		// to 0; render advances once more afterwards. Example: size 3 from slot 8 uses 8, 9 and 0,
		// and the next shot starts at 1.
		for (int ind = 0; ind < muzzleAmount; ind++) {
			if (ind > 0) {
				bulletIndex++;
				if (bulletIndex >= 10) {
					bulletIndex = 0;
				}
			}
			// A slot still in use drops its bullet, the oldest live one, before it is reused.
			if (bullets.remove(bulletProjectiles[bulletIndex])) {
				bulletLayer.removeChild(bulletNodes[bulletIndex]);
			}
			// Each spawn gets its own copy of the bullet sprite entity.
			bulletNodes[bulletIndex].setEntity(bulletSprite.duplicate());
			bulletProjectiles[bulletIndex].node = bulletNodes[bulletIndex];
			bulletLayer.addChild(bulletNodes[bulletIndex]);
			bullets.add(bulletProjectiles[bulletIndex]);
			bulletProjectiles[bulletIndex].node.setTranslationVector(muzzleOffsets[ind]);
			bulletProjectiles[bulletIndex].node.setRotation(
					orientation.setFromMatrix4(flashNode.getWorldMatrix()));
			// muzzleOffsets[ind] is reused here to hold the rotated velocity.
			mat.transform(bulletVelocity, muzzleOffsets[ind]);
			bulletProjectiles[bulletIndex].velocity.set(muzzleOffsets[ind]);
		}
		
		Matrix4.release(mat);
		Vector3.release(muzzlePos);
		
		for (int ind = 0; ind < muzzleOffsets.length; ind++) {
			Vector3.release(muzzleOffsets[ind]);
		}
	}
	
	private void spawnCartridge() {
		// Uses the same slot as the bullet just fired, and gives each shot a fresh copy of the
		// cartridge model. A cartridge still in that slot is dropped first.
		if (cartridges.remove(cartridgeProjectiles[bulletIndex])) {
			cartridgeLayer.removeChild(cartridgeProjectiles[bulletIndex].node);
		}
		cartridgeProjectiles[bulletIndex].node = cartridgeModel.deepCopyTree();
		cartridgeLayer.addChild(cartridgeProjectiles[bulletIndex].node);
		cartridges.add(cartridgeProjectiles[bulletIndex]);
		Vector3 muzzlePos = Vector3.obtain();
		
		// Set the position
		ejectorNode.getWorldMatrix().getTranslation(muzzlePos);
		cartridgeProjectiles[bulletIndex].node.setTranslationVector(muzzlePos);
		
		// Set the rotation
		cartridgeProjectiles[bulletIndex].node.setRotation(
				orientation.setFromMatrix4(ejectorNode.getWorldMatrix()));
		
		Matrix4 mat = Matrix4.obtain();
		mat.set(ejectorNode.getWorldMatrix());
		mat.values[12] = 0.0f;
		mat.values[13] = 0.0f;
		mat.values[14] = 0.0f;
		// Rotates cartridgeVelocity to the ejector's facing. The result becomes the cartridge's velocity.
		mat.transform(cartridgeVelocity, muzzlePos);
		cartridgeProjectiles[bulletIndex].velocity.set(muzzlePos);
		
		// Release matrix
		Matrix4.release(mat);
		
		// Release point
		Vector3.release(muzzlePos);
	}
	
	/**
	 * One aim frame: the aim point steps toward the touch, and table and hand get the same
	 * rotation from +X onto the new aim vector, so they turn together. Example: a touch 80 units
	 * right with 8 frames moves aimX 10 per frame. The call after the last step ends aiming and
	 * rearms the count.
	 */
	private void updateAim() {
		if (aimFrames > 0) {
			aimFrames--;
			aimX += dragVelX;
			aimY += dragVelY;
			aimPos.set(aimX, aimY, 0.0f);
			computeAim(aimPos, tableNode.getTranslation(), aimWorld);
			this.computeRotation(Vector3.UNIT_X, aimWorld, gunRotation);
			tableNode.setRotation(gunRotation);
			handNode.setRotation(gunRotation);
		} else {
			aiming = false;
			aimFrames = getAimFrames();
		}
	}
	
	/**
	 * Aim length per gun type, from 8 frames down to 5; fewer frames mean a quicker turn, and any
	 * other type uses 8.
	 */
	private int getAimFrames() {
		int frames = 8;
		
		switch (gunType) {
		case 0:
			frames = 8;
			break;
		case 1:
			frames = 7;
			break;
		case 2:
			frames = 6;
			break;
		case 3:
			frames = 5;
			break;
		}
		
		return frames;
	}
	
	/**
	 * Shows gun type, which must be 0 to 3 as it indexes the node arrays. It rebuilds the world
	 * roots, puts the gun alone under the table node at its rest position and drops all live
	 * bullets and cartridges.
	 */
	public void selectGun(int type) {
		gunType = type;
		gunNode = gunNodes[type];
		flashNode = flashNodes[type];
		
		setupFlashBlend();
		
		tableNode.clearChildren();
		tableNode.addChild(gunNode);
		tableNode.setTranslation(-1800, -300, 200);
		
		world.clearRoots();
		world.addRoot(handNode);
		world.addRoot(tableNode);
		world.addRoot(bulletLayer);
		world.addRoot(cartridgeLayer);
		
		// Null on the first call, which loadAssets makes before any list exists.
		if (bullets != null) {
			bullets.clear();
			bulletLayer.clearChildren();
		}
		
		if (cartridges != null) {
			cartridges.clear();
			cartridgeLayer.clearChildren();
		}
		
		bullets = new ArrayList();
		cartridges = new ArrayList();
	}
	
	@Override
    public boolean onTouch(MotionEvent event) {
		// Converts the touch into the design coordinates that aimX and aimY use.
		touchX = (event.getX() - DuckGameScreen.viewOffset) / DuckGameScreen.designScale;
		touchY = event.getY() / DuckGameScreen.viewScale;
    	
    	// Touches below y = 380 do not aim
    	if (touchY > 380) {
    		return false;
    	}
		
		// An aim starts only when none is running and the touch is not exactly on the current aim
		// point.
		if (!aiming && ((Math.abs(touchX - aimX) > 0.0f || Math.abs(touchY - aimY) > 0.0f)) && !aiming) {
			// It also waits for ready and for the flash to go out, so a shot's flash ends before
			// the gun turns again.
			if (ready && !flashNode.isVisible()) {
				ready = false;
				dragActive = true;
				aiming = true;
				aimFrames = this.getAimFrames();
				// Dividing the whole distance by the frame count makes the last aim frame land on
				// the touch. Example: touchX 200 from aimX 440 with 8 frames gives -30 per frame.
				dragVelX = (touchX - aimX) / this.getAimFrames();
				dragVelY = (touchY - aimY) / this.getAimFrames();
			}
		}
		
		return false;
	}

	@Override
	public void loadAssets() {
		// Turn the spatial index off
		world.getSceneRenderer().clearEnabled = false;
		
        // Setup the camera
        Vector3 from = new Vector3(-2400, -200, 1800);
        camera.lookAtWithUp(new Vector3(0, 0, 0), from,
                Vector3.UNIT_Z);
        camera.setPerspective(60, Engine.sized.getWidth(),
                Engine.sized.getHeight(), 1000, 14000);
		
        // Create gun nodes
        gunNodes = new EntityNode[4];
        flashNodes = new EntityNode[4];
        
        // Load the gun textures
        gunGroup = new NamedResourceGroup("gunGroup");
        // Every texture under guns/textures goes into one named group, which is registered and
        // queued for loading.
        ResourceLoader.loadInto(new FileHandle("guns/textures"), false, gunGroup);
        gunGroup.register();
        gunGroup.enqueueLoad();
        
        // Load the gun models
        ModelRepository repo = ModelRepository.getInstance();
        
        // Load the shot gun model
		repo.load(new FileHandle("guns/gun_shot.data")
        	.read());
		// Each model goes into the shared repository and its gun node is fetched by name; the
		// flash is looked up among that gun's children, so flashNodes[i] belongs to gunNodes[i].
		gunNodes[0] = repo.findNodeByName("lieqian");
		flashNodes[0] = (EntityNode) gunNodes[0].findChild("huohua02");
		
		// Load the mini gun model
		repo.load(new FileHandle("guns/gun_mini.data")
			.read());
		gunNodes[1] = repo.findNodeByName("gun_2_03");
		flashNodes[1] = (EntityNode) gunNodes[1].findChild("huohua07");
		
		// Load the machine gun model
		repo.load(new FileHandle("guns/gun_machine.data")
			.read());
		gunNodes[2] = repo.findNodeByName("leishen_zhong");
		flashNodes[2] = (EntityNode) gunNodes[2].findChild("huohua");
		
		// Load the flame gun model
		repo.load(new FileHandle("guns/gun_flame.data")
			.read());
		gunNodes[3] = repo.findNodeByName("");
		flashNodes[3] = (EntityNode) gunNodes[3].findChild("huohua08");
		
		// Create the table node
		tableNode = new EntityNode("tableNode");
		
		// Create the bullet layer
		bulletLayer = new EntityNode("bullets");
		
		// Load the hand	
		repo.load(new FileHandle("guns/Hand.data").read());
		handNode = repo.findNodeByName("ww");
		// (-1700, -260, 200) is the rest position that render restores after recoil.
		handNode.setScale(new Vector3(100, 100, 100));
		handNode.setRotationDegrees(new Vector3(-60, -60, -60));
		handNode.setTranslation(-1700, -260, 200);
		
		// Load the bullet sprite
		bulletSprite = createBulletModel();
		
		// Load the cartridge model
		ejectorNode = (EntityNode) gunNodes[2].findChild("Object02");
		repo.load(new FileHandle("guns/gun_machine_cartridge.data")
			.read());
		cartridgeModel = repo.findNodeByName("Object01");
		
		// Create the cartridge layer
		cartridgeLayer = new EntityNode("cartridges");
		
		// Select the current gun
		selectGun(game.getShooterType());
		
		// Create the bullet arrays
		bulletNodes = new EntityNode[10];
		// Ten slots of each kind, matching the ring size at which bulletIndex wraps.
		bulletProjectiles = new Projectile[10];
		cartridgeProjectiles = new Projectile[10];
		for (int ind = 0; ind < 10; ind++) {
			bulletNodes[ind] = new EntityNode();
			bulletProjectiles[ind] = new Projectile();
			cartridgeProjectiles[ind] = new Projectile();
		}
		bulletIndex = 0;
		muzzleOffsets = new Vector3[7];
		
		// Create the Vectors
		ndcVec = new Vector4();
		// These must exist before the first aim, since screenToWorld writes into them.
		nearVec = new Vector4();
		worldVec = new Vector4();
	}
	
	/**
	 * The bullet is two crossed quads with edges scaled by 50, one in the XY plane and one in the
	 * ZX plane, so it shows from more than one angle; culling is off so both faces draw.
	 */
	private MeshEntity createBulletModel() {
		MeshEntity sprite;
		Texture texture = new Texture("guns/bullet.png");
		texture.register();
		texture.enqueueLoad();
		
		sprite = createSprite(2, texture);
		
		Mesh mesh = sprite.getMesh();
		Vector3 offsetA = new Vector3();
		Vector3 offsetB = new Vector3();

		// Build a particle
		Particle particle = new Particle();
		particle.color = new Color();
		particle.scale = 50f;

		// Build the first QUAD
		offsetA.set(Vector3.UNIT_X).scale(particle.scale);
		offsetB.set(Vector3.UNIT_Y).scale(particle.scale);
		QuadBuilder.updateQuad(0, particle, offsetA, offsetB, mesh);
		
		// Build the second QUAD
		offsetA.set(Vector3.UNIT_Z).scale(particle.scale);
		offsetB.set(Vector3.UNIT_X).scale(particle.scale);
		QuadBuilder.updateQuad(1, particle, offsetA, offsetB, mesh);

		// Upload the updated mesh data
		mesh.getVertexData().rewind();
		
		// Set the pre-multiplied alpha blending mode
		sprite.getPose().getState().setBlendMode(BlendMode.PremultAlpha);
		sprite.getPose().getState().setCullMode(CullMode.Off);
		
		return sprite;
	}
	
	/**
	 * Called by the game once a frame in play. Ticks this scene's clock, which times the bullets,
	 * the cartridges and the flash.
	 */
	public void updateGun() {
		tick();
	}
	
	@Override
	public void render() {
        /* Enable depth testing */
        Engine.gl.glEnable(GL10.GL_DEPTH_TEST);
        
        // Projectiles move on every frame, including frames where an aim is running.
        updateBullets();
        updateCartridges();
        
        // game.fired is checked only when no aim is running, so a shot reported during an aim
        // waits until it ends.
        if (aiming) {
        	updateAim();
        } else {
        	if (fireDelay > 0.0f) {
        		fireDelay -= Engine.clock.getElapsed().getSeconds();
        		// Recoil: gun and hand sit 20 units back in x while the flash timer runs and
        		// return to rest when it runs out.
        		handNode.setTranslation(-1720, -260, 200);
        		tableNode.setTranslation(-1820, -300, 200);
				
        		if (fireDelay <= 0.0f) {
        			flashNode.setVisible(false);
        			handNode.setTranslation(-1700, -260, 200);
    				tableNode.setTranslation(-1800, -300, 200);
        		}
        	}
        	
        	// A shot needs both flags from the game; fired is cleared only here, after bullets,
        	// sound, cartridge and spin are handled.
        	if (game.fired && game.renderedThisFrame) {
        		spawnBullets();
        		game.reloadAmmo();
        		dragActive = false;
        		game.firing = false;
        		
                GameActivity.playSound(SoundEvent.Fire);
                
                // Spawn a cartridge
				if (gunType == 2) {
					spawnCartridge();
					
					// Start spinning
					spinning = true;
					spinFrames = 10;
				}
				
				// The ring advances after spawnBullets and spawnCartridge, so the cartridge uses
				// the last bullet's slot.
				bulletIndex++;
				if (bulletIndex >= 10) {
					bulletIndex = 0;
				}
				
        		game.fired = false;
        	}
        	
        	// Clearing game.firing above makes this true right after a shot, which allows the next
        	// aim.
        	if (!game.firing) {
        		ready = true;
        	}
        	
        	if (spinning) {
        		spinGun();
        	}
        }
    	
        Engine.gl.glDisable(GL10.GL_CULL_FACE);

        // Update the world
        world.update();
        
        /* Disable depth testing */
        Engine.gl.glDisable(GL10.GL_DEPTH_TEST);
        
        /* Disable colour array */
        Engine.gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
	}
}
