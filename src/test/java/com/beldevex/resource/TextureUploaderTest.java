/*
 * Checks that TextureUploader.upload closes the stream it opens for a bitmap. Engine.fileStreams
 * is replaced by a FileStreams whose streams set a flag on close, pointed at the Robolectric
 * application's assets so the real image can be opened, and the uploader's GL is a NullGL.
 */
package com.beldevex.resource;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.beldevex.engine.Engine;
import com.beldevex.files.FileHandle;
import com.beldevex.files.FileStreams;
import com.beldevex.stub.gl.NullGL;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TextureUploaderTest {

	@Test
	public void bitmapUploadClosesItsStream() {
		// An array, so the anonymous stream class can write to it; captured locals must be
		// effectively final.
		boolean[] closed = new boolean[1];
		Engine.fileStreams = new FileStreams() {
			@Override
			public InputStream open(FileHandle handle) {
				return new FilterInputStream(super.open(handle)) {
					@Override
					public void close() throws IOException {
						closed[0] = true;
						super.close();
					}
				};
			}
		};
		Engine.fileStreams.setAssets(RuntimeEnvironment.getApplication().getAssets());
		TextureUploader.setGL(NullGL.create());

		TextureUploader.upload(new Texture("guns/bullet.png"));
		// Engine.fileStreams stays replaced after this test.
		assertTrue(closed[0]);
	}
}
