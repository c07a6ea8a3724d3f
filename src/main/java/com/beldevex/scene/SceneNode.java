/*
 * A node in a transform hierarchy that holds translation, rotation and scale plus a separate pivot
 * transform, and caches local and world matrices. Setters set dirty bit 0x01. update rebuilds the
 * local matrix when that bit is set, then recomputes the world matrix from the parent's and
 * recurses into children, so a parent's world matrix must be current first. Pivot setters instead
 * go through updateWorldMatrix, which derives the local matrix from the pivot and the parent's
 * world matrix.
 */
package com.beldevex.scene;

import com.beldevex.math2.Matrix4;
import com.beldevex.math2.Quaternion;
import com.beldevex.math2.Vector3;
import com.beldevex.engine.util.IdGenerator;

import java.util.ArrayList;

public class SceneNode implements Cloneable{
	
	static IdGenerator idGenerator = new IdGenerator();
	
	/**
	 * Set only by addChild to the parent's depth plus one; the child's own descendants keep their
	 * old depths, so depths are right only when trees are built top-down.
	 */
	protected int depth = 0;
	protected SceneNode parent = null;
	protected Vector3 translation = new Vector3();
	protected Quaternion rotation = new Quaternion();
	protected Vector3 scale = new Vector3(1,1,1);

	protected Vector3 pivot = new Vector3();
	protected Quaternion pivotRotation = new Quaternion();
	protected Vector3 pivotScale = new Vector3(1,1,1);

	public Matrix4 worldMatrix = new Matrix4();
	public Matrix4 localMatrix = new Matrix4();
	protected ArrayList children = null;
	/**
	 * Bit 0x01 means the local matrix must be rebuilt from translation, rotation and scale, and
	 * bit 0x02 marks the world matrix as stale; the starting value of 1 makes the first update
	 * build the local matrix.
	 */
	protected int dirtyFlags = 1;

	public String name;
	public long id;
	//flags
	protected boolean visited = false;

	public SceneNode() {
		id = idGenerator.nextId();
	}
	
	/**
	 * Builds a matrix from the pivot alone, sets local to the inverse of the parent's world times
	 * it (or to it at a root), adds translation, and reads rotation back from the result before
	 * updating children, so a rotation set earlier is overwritten.
	 */
	private void updateWorldMatrix() {
		worldMatrix.compose(pivotRotation, pivot, pivotScale);
		Matrix4 tmp = Matrix4.obtain();
		if (parent != null) {
			Matrix4 parentMatrix = parent.getWorldMatrix();
			parentMatrix.invert(tmp).multiply(worldMatrix, localMatrix);
		} else {
			localMatrix.set(worldMatrix);
		}
		Matrix4.release(tmp);
		localMatrix.translate(translation);
		rotation.setFromMatrix4(localMatrix);
		updateChildren();
	}
	
	public int getChildCount() {
		return children != null ? children.size() : 0;
	}

	public void setTranslation(float x, float y, float z) {
		translation.set(x, y, z);
		this.markLocalDirty();
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setRotation(Quaternion r) {
		this.rotation.set(r);
		this.markLocalDirty();
	}

	public void setRotationDegrees(Vector3 eulerAngles) {

		// degrees to radians
		eulerAngles.scale(0.017453292F);
		rotation.setFromEuler(eulerAngles);
		this.markLocalDirty();
	}

	public void addChild(SceneNode child) {

		if (children == null) {
			children = new ArrayList();
		}
		child.parent = this;
		child.depth = child.parent.depth + 1;
		children.add(child);
	}

	public void setName(String name) {
		this.name = name;
	}
	public Quaternion setPivotRotation(Quaternion rotation) {
		pivotRotation.set(rotation);
		updateWorldMatrix();
		return pivotRotation;
	}
	public SceneNode findChild(String name) {
		if (children != null) {
			for (int i = 0; i < children.size(); i++) {
				SceneNode child = (SceneNode) children.get(i);
				// Only direct children are searched, and a child with a null name throws.
				if (child.name.equals(name)) {
					return child;
				}
			}
			return null;
		} else {
			return null;
		}
	}

	/**
	 * Needs a non-null child list; depth is left unchanged, and a node that was not a child still
	 * loses its parent link.
	 */
	public boolean removeChild(SceneNode child) {
		children.remove(child);
		child.parent = null;
		return true;
	}

	public void setTranslationVector(Vector3 translation) {
		this.translation.set(translation);
		this.markLocalDirty();
	}

	/**
	 * Cleared children keep their parent reference.
	 */
	public boolean clearChildren() {
		if (children != null) {
			children.clear();
		}
		return true;
	}

	public Vector3 getTranslation() {
		return translation;
	}

	public SceneNode getChild(int index) {

		if (children == null) {
			return null;
		} else if (index >= children.size()) {
			throw new Error("RacingEngine: No index " + index);
		}

		return (SceneNode) children.get(index);
	}

	public void setScale(Vector3 scale) {
		this.scale.set(scale);
		this.markLocalDirty();
	}

	@Override
	public Object clone() {
		return deepCopy();
	}

	public Vector3 getPivot() {
		return pivot;
	}
	
	public Vector3 setPivot(Vector3 pivot) {
		this.pivot.set(pivot);
		updateWorldMatrix();
		return this.pivot;
	}
	

	/**
	 * Besides rebuilding the matrix, this clears bit 0x01 and sets bit 0x02, which is why update
	 * calls it as the rebuild step.
	 */
	public Matrix4 getLocalMatrix() {
		// returns local matrix without applying pivot transforms
		localMatrix.compose(rotation, translation, scale);
		this.dirtyFlags &= ~0x01;
		this.markWorldDirty();
		return localMatrix;
	}

	public Matrix4 getWorldMatrix() {
		// returns world matrix including pivot transforms
		return this.worldMatrix;
	}

	/**
	 * World is the parent's world times local, with the pivot translation and rotation applied on
	 * top; the parent's stored worldMatrix is read, so it must already be updated.
	 */
	protected Matrix4 computeWorldMatrix() {
		if (parent == null) {
			worldMatrix.set(localMatrix);
		} else {
			Matrix4.multiply(parent.worldMatrix, localMatrix, this.worldMatrix);
		}
		worldMatrix.translate(pivot);
		worldMatrix.rotate(pivotRotation);
		this.dirtyFlags &= ~0x02;
		return worldMatrix;
	}

	/**
	 * Recomputes the world matrix even when no bit is set, and clears visited so SceneUpdater's
	 * next walk starts fresh.
	 */
	public void update() {
		if ((dirtyFlags & 1) != 0) {
			getLocalMatrix();
		}
		computeWorldMatrix();
		visited = false;
		updateChildren();
	}

	protected void updateChildren() {
		if (children != null) {
			for (int i = 0; i < children.size(); i++) {
				SceneNode node = (SceneNode) children.get(i);
				node.update();
			}
		}
	}

	/**
	 * Vectors and matrices of the transform, pivot ones included, get their own copies. The copy
	 * keeps this node's parent but is not in its child list. Every copied child gets a fresh id
	 * and this copy as parent.
	 */
	public SceneNode deepCopy() {
		SceneNode node;
		try {
			// super.clone copies every field shallowly, including parent, name, depth and
			// dirtyFlags; the lines below give the copy its own id and mutable values.
			node = (SceneNode) super.clone();
			//new node get new id
			node.id = idGenerator.nextId();
			node.translation = translation.copy();
			node.rotation = rotation.copy();
			node.scale = scale.copy();
			node.pivot = pivot.copy();
			node.pivotRotation = pivotRotation.copy();
			node.pivotScale = pivotScale.copy();
			node.localMatrix = localMatrix.copy();
			node.worldMatrix = worldMatrix.copy();
			if (children != null) {
				node.children = new ArrayList();
				for (int i = 0; i < children.size(); i++) {
					SceneNode copy = ((SceneNode) children.get(i)).deepCopy();
					copy.parent = node;
					node.children.add(copy);
				}

			}
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(); // should not happen
		}
		return node;
	}

	protected void markLocalDirty() {
		this.dirtyFlags |= 0x01;
	
	}
	protected void markWorldDirty() {
		this.dirtyFlags |= 0x02;
	}

}
