/*
 * Static helpers that decode fixed-size values, arrays and length-prefixed strings from a binary
 * stream for the model loader. Each call wraps the given stream in a new DataInputStream and reads
 * exactly the bytes it needs with readFully. Most methods copy those bytes into a direct
 * ByteBuffer in the platform's native byte order, then view them as floats, ints or longs.
 * Count-driven readers check their count through byteLength first, so a negative or oversized
 * count ends in IOException before any allocation. A stream that ends early raises EOFException.
 */
package com.beldevex.render.loader;

import com.beldevex.math2.Vector3;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;

public class StreamReader {

	public static int readBigEndianInt(InputStream input) throws IOException {
		
		// Most significant byte first: 00 00 01 02 gives 258. A stream ending before four bytes
		// throws EOFException.
		return new DataInputStream(input).readInt();
	}
	
	/**
	 * Fills out with three consecutive 4-byte floats (x, y, z) in native order and returns that
	 * same object, so callers can pass pooled vectors.
	 */
	public static Vector3 readVector3(InputStream input, Vector3 out) throws IOException {
		
		byte[] buffer = new byte[12];
		
		new DataInputStream(input).readFully(buffer, 0, 12);

		ByteBuffer byteBuffer = ByteBuffer.allocateDirect(buffer.length);
		byteBuffer.order(ByteOrder.nativeOrder());
		byteBuffer.put(buffer);
		
		// put leaves the position at the end; rewind moves it back to 0 so asFloatBuffer covers
		// all twelve bytes instead of none.
		byteBuffer.rewind();
		FloatBuffer floatBuffer = byteBuffer.asFloatBuffer();
		floatBuffer.position(0);
		
		out.x = floatBuffer.get(0);
		out.y = floatBuffer.get(1);
		out.z = floatBuffer.get(2);
		
		return out;
	}
	
	/**
	 * Converts an element count to a byte count, rejecting negatives and products that would
	 * overflow int. With elementSize 4 the largest accepted count is 536870911; 536870912 throws
	 * instead of wrapping to a negative size.
	 */
	private static int byteLength(int count, int elementSize) throws IOException {
		
		if(count < 0 || count > Integer.MAX_VALUE / elementSize) {
			
			throw new IOException("Invalid element count: " + count);
		}
		
		return count * elementSize;
	}
	
	/**
	 * Returns a direct buffer of count native-order floats positioned at 0; a count of 0 gives an
	 * empty buffer.
	 */
	public static FloatBuffer readFloatBuffer(InputStream input, int count) throws IOException {
		
		int byteCount = byteLength(count, 4);
		
		byte[] buffer = new byte[byteCount];
		
		new DataInputStream(input).readFully(buffer, 0, byteCount);

		ByteBuffer byteBuffer = ByteBuffer.allocateDirect(byteCount);
		byteBuffer.order(ByteOrder.nativeOrder());
		byteBuffer.put(buffer);
		
		byteBuffer.rewind();
		FloatBuffer floatBuffer = byteBuffer.asFloatBuffer();
		floatBuffer.position(0);
		
		return floatBuffer;
	}
	
	/**
	 * Reads four bytes and reverses their order, so 02 01 00 00 gives 258.
	 */
	public static int readLittleEndianInt(InputStream input) throws IOException {
		
		return Integer.reverseBytes(new DataInputStream(input).readInt());
	}

	/**
	 * Each element takes 12 bytes, so element i takes floats 3i, 3i+1 and 3i+2; a length of 2
	 * reads 24 bytes and fills two fresh Vector3 objects.
	 */
	public static Vector3[] readVector3Array(InputStream input, int length) throws IOException {
		
		int byteCount = byteLength(length, 3 * 4);
		
		byte[] buffer = new byte[byteCount];
		
		Vector3[] array = new Vector3[length];
		
		for(int i = 0; i < length; i++) {
			
			array[i] = new Vector3();
		}
		
		new DataInputStream(input).readFully(buffer, 0, byteCount);

		ByteBuffer byteBuffer = ByteBuffer.allocateDirect(byteCount);
		byteBuffer.order(ByteOrder.nativeOrder());
		byteBuffer.put(buffer);
		
		byteBuffer.rewind();
		FloatBuffer floatBuffer = byteBuffer.asFloatBuffer();
		floatBuffer.position(0);
		
		
		for(int i = 0; i < length; i++) {
			
			array[i].x = floatBuffer.get(i * 3);
			array[i].y = floatBuffer.get(i * 3 + 1);
			array[i].z = floatBuffer.get(i * 3 + 2);
		}
		
		return array;
	}

	/**
	 * Reads float blocks, each preceded by a big-endian float count, and stops at a count of -1; a
	 * stream whose first count is -1 yields an empty list. Any other negative count throws
	 * IOException from byteLength.
	 */
	public static ArrayList readBlocks(InputStream input) throws IOException {
		
		ArrayList result = new ArrayList();
		
		int length = readBigEndianInt(input);
		
		while(length != -1) {
			
			result.add(readFloatBuffer(input, length));
			length = readBigEndianInt(input);
		}
		
		return result;
	}

	/**
	 * Same layout as readFloatArray, but the bytes are viewed as native-order ints.
	 */
	public static int[] readIntArray(InputStream input, int count) throws IOException {
		
		int byteCount = byteLength(count, 4);
		
		byte[] buffer = new byte[byteCount];
		
		int[] result = new int[count];
		
		new DataInputStream(input).readFully(buffer, 0, byteCount);

		ByteBuffer byteBuffer = ByteBuffer.allocateDirect(byteCount);
		byteBuffer.order(ByteOrder.nativeOrder());
		byteBuffer.put(buffer);
		
		byteBuffer.rewind();
		IntBuffer intBuffer = byteBuffer.asIntBuffer();
		intBuffer.position(0);
		
		intBuffer.get(result);
		
		return result;
	}

	public static float readFloat(InputStream input) throws IOException {
		
		byte[] buffer = new byte[4];
		
		new DataInputStream(input).readFully(buffer, 0, 4);

		ByteBuffer byteBuffer = ByteBuffer.allocateDirect(4);
		byteBuffer.order(ByteOrder.nativeOrder());
		byteBuffer.put(buffer);
		
		// getFloat(0) reads at an absolute index, so no rewind is needed after put.
		return byteBuffer.getFloat(0);	
	}

	public static float[] readFloatArray(InputStream input, int count) throws IOException {
		
		int byteCount = byteLength(count, 4);
		
		byte[] buffer = new byte[byteCount];
		
		float[] result = new float[count];
		
		new DataInputStream(input).readFully(buffer, 0, byteCount);

		ByteBuffer byteBuffer = ByteBuffer.allocateDirect(byteCount);
		byteBuffer.order(ByteOrder.nativeOrder());
		byteBuffer.put(buffer);
		
		byteBuffer.rewind();
		FloatBuffer floatBuffer = byteBuffer.asFloatBuffer();
		floatBuffer.position(0);
		
		floatBuffer.get(result);
		
		return result;
	}

	/**
	 * Eight bytes decoded as a long in native byte order.
	 */
	public static long readLong(InputStream input) throws IOException {
		
		byte[] buffer = new byte[8];
		
		new DataInputStream(input).readFully(buffer, 0, 8);

		ByteBuffer byteBuffer = ByteBuffer.allocateDirect(8);
		byteBuffer.order(ByteOrder.nativeOrder());
		byteBuffer.put(buffer);
		
		return byteBuffer.getLong(0);	
	}

	public static String readString(InputStream input) throws IOException {
		
		StringBuffer buffer = new StringBuffer();
		
		// The length prefix is little-endian; a negative length is rejected by byteLength with
		// elementSize 1.
		int length = byteLength(readLittleEndianInt(input), 1);
		
		byte[] bytes = new byte[length];
		
		new DataInputStream(input).readFully(bytes, 0, length);
		
		// The bytes are decoded with the platform default charset.
		return buffer.append(new String(bytes, 0, length)).toString();
	}
}
