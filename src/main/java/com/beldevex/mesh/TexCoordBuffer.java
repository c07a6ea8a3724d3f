/*
 * Stores a texture coordinate per vertex as two floats (x, y) in a direct float buffer in native
 * byte order, written by vertex index. A copy takes the whole contents into a new direct buffer.
 */
package com.beldevex.mesh;

import com.beldevex.math2.Vector2;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class TexCoordBuffer {
	private FloatBuffer buffer;
	private int count = 0;
	
	public TexCoordBuffer(int length){
		// Two floats of four bytes each per vertex, so 8 vertices take 64 bytes.
		ByteBuffer bb = ByteBuffer.allocateDirect(length * 2 * 4);
		bb.order(ByteOrder.nativeOrder());
		buffer = bb.asFloatBuffer();
	}
	
	public TexCoordBuffer(FloatBuffer buffer, int count){
		// Sized from the source's limit, and put copies from the source's current position onward,
		// which is why copy rewinds the source first.
		ByteBuffer bb = ByteBuffer.allocateDirect(buffer.limit() * 4);
		bb.order(ByteOrder.nativeOrder());
		this.buffer = bb.asFloatBuffer();
		this.buffer.put(buffer);
		this.count = count;
	}
	
	public int getCount(){
		return count;
	}
	
	/**
	 * Writes the two components of a texture coordinate at the given vertex index.
	 */
	public void setTexCoord(int index, Vector2 coords){
		((Buffer) buffer).position(index * 2);
		// Index 3 writes floats 6 and 7, leaving the position at 8.
		buffer.put(coords.x);
		buffer.put(coords.y);
	}
	
	public FloatBuffer getBuffer(){
		return buffer;
	}
	
	public TexCoordBuffer copy(){
		((Buffer) buffer).position(0);
		return new TexCoordBuffer(buffer, getCount());
	}
	
	public Object clone(){
		return copy();
	}
}
