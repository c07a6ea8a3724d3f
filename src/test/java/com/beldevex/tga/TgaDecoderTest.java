package com.beldevex.tga;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;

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
		assertArrayEquals(new byte[] { 3, 2, 1, 6, 5, 4 }, result.pixels);
	}
}
