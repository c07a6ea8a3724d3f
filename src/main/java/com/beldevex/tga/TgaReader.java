/*
 * Reads an image laid out as a 12-byte header, then width, height and a third int taken as a count
 * of bytes to skip, all read with StreamReader.readLittleEndianInt. A fourth int gives the length
 * of the pixel block that follows. Any IOException is printed and null is returned, so callers
 * must check for null.
 */
package com.beldevex.tga;

import com.beldevex.render.loader.StreamReader;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class TgaReader {

	public static TgaImage read(InputStream is ) {
		byte[] header = new byte[12];
		TgaImage img = null; 
		try {
			// Throws EOFException if the stream holds fewer than 12 bytes.
			new DataInputStream(is).readFully(header, 0, header.length);		
			int width = StreamReader.readLittleEndianInt(is);
			int height = StreamReader.readLittleEndianInt(is);
			int colorDepth = StreamReader.readLittleEndianInt(is);
			readBytes(is, colorDepth);
			
			img = new TgaImage();
			img.width = width;
			img.height = height;
			int bytenum = StreamReader.readLittleEndianInt(is);
			img.pixels = readBytes(is, bytenum);
		} catch (IOException e) {
			e.printStackTrace();
			img = null;
		}
		return img;
		
	}

	/**
	 * Reads exactly length bytes in chunks of up to 8192, because read may return fewer bytes than
	 * asked. A length of 0 returns an empty array.
	 */
	private static byte[] readBytes(InputStream is, int length) throws IOException {
		if (length < 0) {
			throw new IOException("Invalid length: " + length);
		}
		// The initial capacity is capped so a large declared length doesn't allocate up front.
		ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(length, 8192));
		byte[] buf = new byte[8192];
		int remaining = length;
		while (remaining > 0) {
			int n = is.read(buf, 0, Math.min(buf.length, remaining));
			// A stream that ends before length bytes arrive fails here instead of returning a
			// short array.
			if (n < 0) {
				throw new IOException("Unexpected end of stream");
			}
			out.write(buf, 0, n);
			remaining -= n;
		}
		return out.toByteArray();
	}
	
}
