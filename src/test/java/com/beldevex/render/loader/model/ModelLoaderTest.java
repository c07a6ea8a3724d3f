/*
 * Writes a model file into one ByteBuffer in the order ModelLoader reads it, loads it through
 * ModelRepository and checks the node tree and mesh; a second test loads a truncated file and
 * expects EOFException. Every helper appends to out, whose position advances with each put, so
 * their call order is the file layout. Each helper sets the byte order before writing, since
 * ByteBuffer.order stays in force for later writes. JUnit makes a new instance per test method, so
 * each test starts with an empty buffer.
 */
package com.beldevex.render.loader.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.app.Application;

import com.beldevex.mesh.Mesh;
import com.beldevex.scene.EntityNode;
import com.beldevex.scene.MeshEntity;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ModelLoaderTest {

	// Counts are big- or little-endian as ModelLoader reads them; floats, ints, shorts and longs
	// in the payload use the native order.
	private final ByteBuffer out = ByteBuffer.allocate(1024);

	private void be(int v) { out.order(ByteOrder.BIG_ENDIAN).putInt(v); }
	private void le(int v) { out.order(ByteOrder.LITTLE_ENDIAN).putInt(v); }
	private ByteBuffer nat() { return out.order(ByteOrder.nativeOrder()); }

	private void floats(int count) {
		// Writes 0, 1, 2 and so on, so consecutive floats differ.
		for (int i = 0; i < count; i++) nat().putFloat(i);
	}

	// order byte, two discarded ints, then a root count of one
	private void oneRootFile() {
		out.put((byte) 0);
		be(0);
		be(0);
		le(1);
	}

	// type, id, name, then translation, rotation, scale
	private void nodeHeader(NodeType type, long id, String name) {
		be(type.getValue());
		nat().putLong(id);
		le(name.length());
		out.put(name.getBytes());
		// Translation, rotation and scale receive 0–2, 3–5 and 6–8.
		floats(9);
	}

	@Test
	public void loadsNamedMeshNodeWithChild() {
		oneRootFile();
		nodeHeader(NodeType.MESH, 42L, "quad");
		be(4); floats(4 * 3);              // vertex refs
		be(6); for (int i = 0; i < 6; i++) nat().putInt(i); // indices
		// Six shorts, two triangles; the last value, 3, is what the mesh's index buffer must hold
		// at position 5, where the int block above would give 5.
		be(6); for (short s : new short[] {0, 1, 2, 2, 1, 3}) nat().putShort(s);
		be(4 * 3); floats(4 * 3);          // positions
		be(-1);                            // discarded blocks
		be(4 * 2); floats(4 * 2); be(-1);  // one texture block
		be(0);                             // discarded float buffer
		nat().putLong(-1L);                // no sprite records
		be(0);                             // no keyframes
		le(1);                             // one child
		nodeHeader(NodeType.NULL, 7L, "tip");
		le(0);

		ModelRepository repository = ModelRepository.getInstance();
		// Only the bytes written, up to position, reach the loader.
		repository.load(new ByteArrayInputStream(out.array(), 0, out.position()));

		assertEquals(1, repository.nodes.size());
		EntityNode root = repository.findNodeByName("quad");
		// The mesh takes this id as its handle and the node's name as its own.
		assertEquals(42L, root.id);
		assertEquals(1, root.getChildCount());
		EntityNode child = (EntityNode) root.findChild("tip");
		assertEquals(7L, child.id);
		assertEquals(0, child.getChildCount());
		assertNull(child.getEntity());

		Mesh mesh = ((MeshEntity) root.getEntity()).getMesh();
		assertEquals("quad", mesh.name);
		assertEquals(42L, mesh.handle);
		// 12 position floats / 3 = 4 vertices, and 8 texcoord floats / 2 = 4.
		assertEquals(4, mesh.getVertexData().getPositions().getBuffer().limit() / 3);
		assertEquals(4, mesh.getVertexData().getTexCoords().getBuffer().limit() / 2);
		// Six indices in threes give a count of 2.
		assertEquals(2, mesh.getIndexData().getCount());
		assertEquals(6, mesh.getIndexData().getIndexCount());
		assertEquals(3, mesh.getIndexData().getBuffer().get(5));
		// no sprite records: the mesh node is hidden
		assertFalse(root.isVisible());
		assertEquals(0, repository.skeletons.size());
		assertEquals(0, repository.animations.size());
	}

	@Test
	public void modelCutShortThrows() {
		oneRootFile();
		nodeHeader(NodeType.NULL, 7L, "tip");
		le(0);

		// the child count and the last six bytes of the scale are missing
		ByteArrayInputStream cut = new ByteArrayInputStream(out.array(), 0, out.position() - 10);
		// Calls ModelLoader directly, not through ModelRepository.
		assertThrows(EOFException.class, () -> ModelLoader.getInstance().load(cut));
	}
}
