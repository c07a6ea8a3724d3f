/*
 * Checks SceneNode pivots: a child's pivot is taken relative to its parent's, and deepCopy gives
 * the copy a pivot and pivot rotation of its own.
 */
package com.beldevex.scene;

import static org.junit.Assert.assertEquals;

import com.beldevex.math2.Quaternion;
import com.beldevex.math2.Vector3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SceneNodeTest {

	@Test
	public void pivotOfAChildIsTakenRelativeToItsParent() {
		SceneNode parent = new SceneNode();
		SceneNode child = new SceneNode();
		parent.addChild(child);
		parent.setPivot(new Vector3(10, 0, 0));
		child.setPivot(new Vector3(15, 0, 0));
		// Element 12 of the child's local matrix is expected to be 15 - 10 = 5.
		assertEquals(5, child.localMatrix.values[12], 1e-4f);
	}

	@Test
	public void aCopyHasItsOwnPivot() {
		SceneNode node = new SceneNode();
		node.setPivot(new Vector3(1, 2, 3));
		SceneNode copy = node.deepCopy();
		copy.setPivot(new Vector3(4, 5, 6));
		// (0, 0, 1, 0) differs from the default Quaternion that the original must keep.
		copy.setPivotRotation(new Quaternion(0, 0, 1, 0));
		assertEquals(new Vector3(1, 2, 3), node.getPivot());
		assertEquals(new Quaternion(), node.pivotRotation);
	}
}
