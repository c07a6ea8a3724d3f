/*
 * Converts float arrays to bytes and wraps bytes in direct buffers that use the platform's native
 * byte order, which is the form GL pointer calls accept. floatsToBytes picks the byte order for
 * the platform, and toByteBuffer copies bytes into a buffer made by allocateBuffer.
 */
package com.beldevex.buffer;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class BufferUtils {

	public static ByteBuffer allocateBuffer(int size) {
		// Direct allocation keeps the bytes outside the Java heap so native code can read them,
		// and native order makes multi-byte values come out as native code expects.
		ByteBuffer temp = ByteBuffer.allocateDirect(size); 
		temp.order(ByteOrder.nativeOrder());
		return temp;
	}
	
	public static FloatBuffer asFloatBuffer(ByteBuffer temp) {
		// A view buffer takes its byte order when it is created, so the order is set on the source
		// first. This also changes the order of the buffer passed in.
		temp.order(ByteOrder.nativeOrder());
		return temp.asFloatBuffer();
	}

	public static void writeIntBigEndian(int i, byte[] bytes, int offset) {
        bytes[offset    ] = (byte) (i >> 24);
        bytes[offset + 1] = (byte) (i >> 16);
        bytes[offset + 2] = (byte) (i >> 8);
        bytes[offset + 3] = (byte) i;
	}
	
	public static void writeIntLittleEndian(int i, byte[] bytes, int offset) {
        bytes[offset    ] = (byte) i;
        bytes[offset + 1] = (byte) (i >> 8);
        bytes[offset + 2] = (byte) (i >> 16);
        bytes[offset + 3] = (byte) (i >> 24);
	}

    public static byte[] floatsToBytes(float[] f) {
   		int size = f.length * 4;
   		byte[] result = new byte[size];
   		int ii = 0;
        // Each float's bits are written in native order; for example, 1.0f (bits 0x3F800000)
        // becomes 00 00 80 3F on a little-endian device.
        if (ByteOrder.nativeOrder() == ByteOrder.BIG_ENDIAN) {
   	   		for (int i = 0, l = f.length; i < l; i ++) {
   	   			writeIntBigEndian(Float.floatToIntBits(f[i]), result, ii);
   	   			ii += 4;
   	   		}
       } else {
   	   		for (int i = 0, l = f.length; i < l; i ++) {
   	   			writeIntLittleEndian(Float.floatToIntBits(f[i]), result, ii);
   	   			ii += 4;
   	   		}
        }
   		return result;
    }

	/**
	 * Copies the bytes into a new direct, native-order buffer positioned at 0.
	 */
	public static ByteBuffer toByteBuffer(byte[] bytes) {
		ByteBuffer temp = allocateBuffer(bytes.length);
		temp.put(bytes);
		((Buffer) temp).position(0);
		return temp;
	}

	public static ShortBuffer asShortBuffer(ByteBuffer temp) {
		temp.order(ByteOrder.nativeOrder());
		return temp.asShortBuffer();
	}
}
