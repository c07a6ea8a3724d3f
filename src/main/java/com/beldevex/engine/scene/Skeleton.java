/*
 * Holds a bone tree from its root and finds bones by id through a flattened list that is rebuilt
 * on each lookup. blendMode defaults to NORMALIZE.
 */
package com.beldevex.engine.scene;

import com.beldevex.math2.Matrix4;
import com.beldevex.math2.Vector3;

import java.util.ArrayList;
import java.util.Iterator;

public class Skeleton {
	private Bone root;
	private ArrayList flatBones = new ArrayList();
	private ArrayList pending = new ArrayList();
	public BlendMode blendMode = BlendMode.NORMALIZE;
	Matrix4 matrixA = new Matrix4();
	Matrix4 matrixB = new Matrix4();
	
	private static Vector3 scratch = null; 
	
	private void collect(Bone bone) {
		flatBones.add(bone);
		
		for (int i = 0; i < bone.getChildCount(); i++) {
			collect((Bone) bone.getChild(i));
		}
	}
	
	/**
	 * Rebuilds flatBones with a depth-first pre-order walk from root, then returns the first bone
	 * with a matching id, or null. Each call costs time linear in bone count, and setRoot must
	 * have been called first.
	 */
	public Bone findById(long id) {
		flatBones.clear();
		collect(root);
		
		Iterator iterator = flatBones.iterator();
		while (iterator.hasNext()) {
			Bone node = (Bone) iterator.next();
			if (node.id == id) return node;
		}
		
		return null;
	}

	public void setRoot(Bone node) {
		root = node;
	}
}
