/*
 * Checks StreamReader's static readers against streams that end too early or hand over one byte
 * per call. A fixed-size field cut short must throw EOFException rather than come back partly
 * filled, and bulk reads must keep reading until the whole field is in.
 */
package com.beldevex.render.loader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertThrows;

import com.beldevex.math2.Vector3;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.Test;

public class StreamReaderTest {

	private static InputStream bytes(int count) {
		// All bytes are zero; only the length matters here.
		return new ByteArrayInputStream(new byte[count]);
	}

	@Test
	public void fieldCutShortByTheEndOfTheStreamThrows() {
		// each stream holds one byte fewer than the field
		assertThrows(EOFException.class, () -> StreamReader.readBigEndianInt(bytes(3)));
		assertThrows(EOFException.class, () -> StreamReader.readLittleEndianInt(bytes(3)));
		// One Vector3 is three floats, 12 bytes; two are 24; two floats or two ints are 8.
		assertThrows(EOFException.class, () -> StreamReader.readVector3(bytes(11), new Vector3()));
		assertThrows(EOFException.class, () -> StreamReader.readVector3Array(bytes(23), 2));
		assertThrows(EOFException.class, () -> StreamReader.readFloatBuffer(bytes(7), 2));
		assertThrows(EOFException.class, () -> StreamReader.readFloatArray(bytes(7), 2));
		assertThrows(EOFException.class, () -> StreamReader.readIntArray(bytes(7), 2));
		assertThrows(EOFException.class, () -> StreamReader.readFloat(bytes(3)));
		assertThrows(EOFException.class, () -> StreamReader.readLong(bytes(7)));
		// A four-byte length and then only 'a': read little-endian the length is 2, and it is at
		// least 2 either way, so a character is missing.
		assertThrows(EOFException.class,
				() -> StreamReader.readString(new ByteArrayInputStream(new byte[] { 2, 0, 0, 0, 'a' })));
	}

	@Test
	public void streamGivingOneByteAtATimeIsReadWhole() throws IOException {
		// Written in native order, so the reader is expected to read floats in native order too.
		byte[] data = ByteBuffer.allocate(8).order(ByteOrder.nativeOrder()).putFloat(1).putFloat(2).array();
		InputStream trickle = new FilterInputStream(new ByteArrayInputStream(data)) {
			@Override
			public int read(byte[] b, int off, int len) throws IOException {
				// Hands over at most one byte per bulk read; a reader that took a short read as
				// the end would miss floats.
				return super.read(b, off, Math.min(len, 1));
			}
		};
		assertArrayEquals(new float[] { 1, 2 }, StreamReader.readFloatArray(trickle, 2), 0);
	}
}
