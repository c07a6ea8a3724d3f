package com.beldevex.scene;

import com.beldevex.engine.Engine;
import com.beldevex.math2.Matrix4;
import com.beldevex.render.gl.SceneRenderer;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * Each frame collects visible entities and local-dirty nodes, updates those nodes between the
 * callback hooks, renders, then runs the frame-end hooks.
 */
public class SceneUpdater {
	static Comparator depthComparator = new DepthComparator();

	private ArrayList roots = new ArrayList();

	private ArrayList callbacks = new ArrayList();
	private ArrayList dirtyNodes = new ArrayList();
	Matrix4 scratchMatrix = new Matrix4();
	private SceneRenderer sceneRenderer = new SceneRenderer();

	/**
	 * Only nodes with bit 0x01 set go to dirtyNodes. Non-EntityNodes and invisible EntityNodes stop
	 * the walk, so their subtrees are skipped. Children are visited last to first.
	 */
	private void visitNode(SceneNode n) {
		n.visited = true;
		if ((n.dirtyFlags & 1) != 0) {
			dirtyNodes.add(n);
		}
		EntityNode wn;

		if (n instanceof EntityNode && ((EntityNode) n).visible) {
			wn = (EntityNode) n;
			wn.updateTime(Engine.clock.getTimer().getMillis());
			if (wn.getEntity() != null) {
				BaseEntity entity = wn.getEntity();
				EntityType et = entity.getType();
				if (et == EntityType.SimpleEntity) {
					sceneRenderer.getRenderQueue().submit(entity);
				} else if (et == EntityType.Entity) {
					// An Entity type must be a MeshEntity with a pose set.
					sceneRenderer.getRenderQueue().submitToBucket(entity,
							((MeshEntity) entity).getPose().getMaxItems());
				} else {
					sceneRenderer.getRenderQueue().submit(entity);
				}
			}
			if (n.children != null) {
				for (int i = n.children.size() - 1; i >= 0; i--) {
					visitNode((SceneNode) n.children.get(i));
				}
			}

		}

	}

	private void clearFrame() {
		
		dirtyNodes.clear();
		sceneRenderer.clearQueue();
	}
	public SceneRenderer getSceneRenderer() {
		return sceneRenderer;
	}
	public void addRoot(EntityNode node) {
		roots.add(node);
	}

	public void addCallback(FrameCallback callback) {
		callbacks.add(callback);
	}

	public void clearRoots() {
		roots.clear();
	}

	/**
	 * dirtyNodes holds parents before their children, and n.update() also updates children. A dirty
	 * node under a dirty parent is therefore updated more than once.
	 */
	public void update() {
		clearFrame();
		for (int i = 0; i < roots.size(); i++) {
			visitNode((SceneNode) roots.get(i));
		}
		for (int i = 0; i < callbacks.size(); i++) {
			FrameCallback frameCallback = (FrameCallback) callbacks.get(i);
			{
				frameCallback.onBeforeUpdate();
			}
		}

		for (int i = 0; i < dirtyNodes.size(); i++) {
			SceneNode n = (SceneNode) dirtyNodes.get(i);
			n.update();
		}
		for (int i = 0; i < callbacks.size(); i++) {
			((FrameCallback) callbacks.get(i)).onAfterUpdate();
		}

		sceneRenderer.renderQueued();
		for (int j = 0; j < callbacks.size(); j++) {
			((FrameCallback) callbacks.get(j)).onFrameEnd();
		}

	}

}
