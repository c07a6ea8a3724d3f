package com.beldevex.duck.scene;

import com.beldevex.render.base.RenderBase;
import com.beldevex.math2.Vector3;
import com.beldevex.scene.EntityNode;

public class Projectile extends RenderBase {
	public EntityNode node;
	public Vector3 velocity = new Vector3(0, 260, 0);
	public Vector3 acceleration = new Vector3(0, 0, -180);
	
	/**
	 * velocity is added to the node's position and acceleration to velocity. With delta 0.1 and
	 * the defaults, velocity becomes (0, 260, -18) and the node moves by (0, 26, -1.8).
	 */
	public void update(float delta) {
		Vector3 pos = Vector3.obtain();
		Vector3 offset = Vector3.obtain();
		
		velocity.add(acceleration.scaleInto(delta, pos));
		
		offset.set(node.getTranslation());
		offset.add(velocity.scaleInto(delta, pos));
		node.setTranslationVector(offset);
		
		Vector3.release(pos);
		Vector3.release(offset);
	}
}
