/*
 * Checks TgaDecoder on small uncompressed and run-length files: the image ID is skipped, BGR
 * pixels come out as RGB, pixels cut short give TGA_ERROR_READING_FILE, and a stream giving one
 * byte per read is still read in full. file builds the 18-byte header of a 2×1 24-bit image of a
 * given type and appends the pixel bytes.
 */
package com.beldevex.tga;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Arrays;

import org.junit.Test;

public class TgaDecoderTest {

	@Test
	public void skipsImageIdBeforePixels() {
		byte[] file = {
				3, 0, 2, // id length 3, no colour map, true colour
				0, 0, 0, 0, 0, // colour map spec
				0, 0, 0, 0, // x and y origin
				2, 0, 1, 0, // width 2, height 1
				24, 0, // bits per pixel, descriptor
				'a', 'b', 'c', // image ID
				1, 2, 3, 4, 5, 6 // two BGR pixels
		};
		TgaResult result = TgaDecoder.decode(new ByteArrayInputStream(file));
		assertEquals(TgaStatus.TGA_OK, result.status);
		// Each pixel's three bytes are reversed: (1, 2, 3) becomes (3, 2, 1).
		assertArrayEquals(new byte[] { 3, 2, 1, 6, 5, 4 }, result.pixels);
	}

	/** A file with the header of a 24-bit 2x1 image of the type given, then the pixel bytes. */
	private static byte[] file(int type, int... pixels) {
		// Byte 2 is the image type; width 2 and height 1 are little-endian shorts.
		byte[] file = { 0, 0, (byte) type, 0, 0, 0, 0, 0, 0, 0, 0, 0, 2, 0, 1, 0, 24, 0 };
		// copyOf pads with zeros, which the loop overwrites from offset 18.
		file = Arrays.copyOf(file, file.length + pixels.length);
		for (int i = 0; i < pixels.length; i++) file[18 + i] = (byte) pixels[i];
		return file;
	}

	/**
	 * In type 10 a packet header with the high bit clear is a raw packet of its low seven bits
	 * plus one pixels, so 0 is one pixel and 1 is two; this image needs two in all.
	 */
	@Test
	public void pixelsCutShortAreAReadingError() {
		// true colour, four of six pixel bytes
		assertEquals(TgaStatus.TGA_ERROR_READING_FILE,
				TgaDecoder.decode(new ByteArrayInputStream(file(2, 1, 2, 3, 4))).status);
		// run-length: a raw packet of one pixel, then the stream ends
		assertEquals(TgaStatus.TGA_ERROR_READING_FILE,
				TgaDecoder.decode(new ByteArrayInputStream(file(10, 0, 1, 2, 3))).status);
		// run-length: a raw packet of two pixels, the second cut short
		assertEquals(TgaStatus.TGA_ERROR_READING_FILE,
				TgaDecoder.decode(new ByteArrayInputStream(file(10, 1, 1, 2, 3, 4))).status);
	}

	@Test
	public void pixelsArrivingAByteAtATimeAreAllRead() {
		InputStream trickle = new ByteArrayInputStream(file(2, 1, 2, 3, 4, 5, 6)) {
			@Override
			public synchronized int read(byte[] b, int off, int len) {
				return super.read(b, off, Math.min(len, 1));
			}

			@Override
			public synchronized int available() {
				// With available() at 0 and one byte per read, the decoder must keep reading
				// rather than trust either to cover the pixels.
				return 0;
			}
		};
		TgaResult result = TgaDecoder.decode(trickle);
		assertEquals(TgaStatus.TGA_OK, result.status);
		assertArrayEquals(new byte[] { 3, 2, 1, 6, 5, 4 }, result.pixels);
	}
}
