/*
 * Registers one plist sheet with PlistParser and reads back a frame entry, checking the sheet's
 * size and index and the frame's position, size, offset and source size against test_sheet.plist.
 * The shared PlistParser.instance and the static Engine.fileStreams are both changed by the test.
 */
package com.beldevex.texture;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.beldevex.engine.Engine;
import com.beldevex.files.FileHandle;
import com.beldevex.files.FileStreams;

import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlistParserTest {

	@Test
	public void readsSheetSizeAndFrameValuesByPosition() {
		// The test plist stands in for an asset: it is read from the test class path, DTD line
		// included.
		Engine.fileStreams = new FileStreams() {
			@Override
			public InputStream open(FileHandle handle) {
				// The leading slash makes getResourceAsStream resolve from the class path root
				// rather than from this class's package.
				return PlistParserTest.class.getResourceAsStream("/" + handle.getPath());
			}
		};
		// The last argument, 7, is the sheet index read back below.
		PlistParser.instance.addPlist(null, 0, 0, "test_sheet.png", "test_sheet.plist", 7);

		PlistEntry entry = PlistParser.instance.getEntry("test_frame.png");
		assertEquals(256, entry.sheet.width);
		assertEquals(128, entry.sheet.height);
		assertEquals(7, entry.sheet.index);
		assertEquals(10, entry.x);
		assertEquals(20, entry.y);
		assertEquals(30, entry.width);
		assertEquals(40, entry.height);
		assertEquals(1.5f, entry.offsetX, 0f);
		// Fractional and negative offsets must come through as floats.
		assertEquals(-2f, entry.offsetY, 0f);
		assertEquals(32, entry.sourceWidth);
		assertEquals(44, entry.sourceHeight);
	}
}
