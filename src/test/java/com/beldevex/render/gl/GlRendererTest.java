/*
 * Drives GlRenderer.drawBatch against a GL10 built with java.lang.reflect.Proxy that records calls
 * instead of drawing. The proxy keeps the enabled capabilities and client arrays in on and the
 * last argument of each GL method in last. Both persist across the draws of one test, so the
 * second draw must switch off what the first switched on. batch builds the RenderMesh each draw
 * takes, with texture coordinates only when it has a texture.
 */
package com.beldevex.render.gl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.beldevex.buffer.BufferUtils;
import com.beldevex.render3.RenderMesh;
import com.beldevex.resource.Texture;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GlRendererTest {

	// What is switched on (capabilities and client arrays) and the last argument of each call.
	private final Set<Object> on = new HashSet<Object>();
	/**
	 * Keyed by method name, so only the latest call to each method counts; for glNormalPointer,
	 * glTexCoordPointer and glBindTexture the last argument is the buffer or the texture id.
	 */
	private final Map<String, Object> last = new HashMap<String, Object>();

	private final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
			new Class<?>[] {GL10.class}, (proxy, method, args) -> {
				String name = method.getName();
				if (name.equals("glEnable") || name.equals("glEnableClientState")) on.add(args[0]);
				if (name.equals("glDisable") || name.equals("glDisableClientState")) on.remove(args[0]);
				// Methods without parameters get null args, hence the check.
				if (args != null) last.put(name, args[args.length - 1]);
				// Only boolean and int get defaults; null for any other primitive return type
				// makes the proxy call throw NullPointerException.
				return method.getReturnType() == boolean.class ? false
						: method.getReturnType() == int.class ? 0 : null;
			});

	private static RenderMesh batch(final Texture texture) {
		RenderMesh batch = new RenderMesh() {
			{ material = texture; }
		};
		// Sizes in bytes: 4 vertices × 3 floats × 4 = 48 for positions and normals, 4 shorts × 2 =
		// 8 for indices, 4 × 2 floats × 4 = 32 for texcoords.
		batch.positions = BufferUtils.allocateBuffer(4 * 3 * 4).asFloatBuffer();
		batch.normals = BufferUtils.allocateBuffer(4 * 3 * 4).asFloatBuffer();
		batch.indices = BufferUtils.allocateBuffer(4 * 2).asShortBuffer();
		batch.hasNormals = true;
		if (texture != null) {
			batch.texCoords = BufferUtils.allocateBuffer(4 * 2 * 4).asFloatBuffer();
			batch.hasTexCoords = true;
		}
		return batch;
	}

	@Test
	public void drawBatchSendsEachBufferToItsArray() {
		GlRenderer renderer = new GlRenderer();
		renderer.setGl(gl);
		Texture texture = new Texture();
		texture.setId(7);

		RenderMesh textured = batch(texture);
		renderer.drawBatch(textured);
		assertSame(textured.normals, last.get("glNormalPointer"));
		assertTrue(on.contains(GL10.GL_NORMAL_ARRAY));
		assertFalse(on.contains(GL10.GL_COLOR_ARRAY));
		assertSame(textured.texCoords, last.get("glTexCoordPointer"));
		assertEquals(7, last.get("glBindTexture"));

		// an untextured batch after it draws with texturing and the texcoord array off
		renderer.drawBatch(batch(null));
		assertFalse(on.contains(GL10.GL_TEXTURE_2D));
		assertFalse(on.contains(GL10.GL_TEXTURE_COORD_ARRAY));
		// The untextured draw is expected to bind texture 0, replacing the 7 left by the first
		// draw.
		assertEquals(0, last.get("glBindTexture"));
	}
}
