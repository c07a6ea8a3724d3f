/*
 * Checks that TgaReader.read returns null when the pixel block its header declares runs out after
 * two of four bytes.
 */
package com.beldevex.tga;

import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;

import org.junit.Test;

public class TgaReaderTest {

	@Test
	public void imageCutShortInItsPixelsIsNull() {
		byte[] file = {
				0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, // header
				1, 0, 0, 0, 1, 0, 0, 0, // width 1, height 1
				0, 0, 0, 0, // no colour bytes
				4, 0, 0, 0, // four pixel bytes
				1, 2 // of which only two are there
		};
		assertNull(TgaReader.read(new ByteArrayInputStream(file)));
	}
}
