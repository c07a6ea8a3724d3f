/*
 * Stores one three-component vector per vertex (used for positions and for normals) as floats in a
 * direct float buffer in native byte order, written by vertex index. A copy takes the whole
 * contents into a new direct buffer.
 */
package com.beldevex.mesh;

import com.beldevex.math2.Vector3;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class Vector3Buffer {
	private FloatBuffer buffer;
	private int count = 0;
	
	public Vector3Buffer(int length){
		// Three floats of four bytes each per vertex, so 10 vertices take 120 bytes.
		ByteBuffer bb = ByteBuffer.allocateDirect(length * 3 * 4);
		bb.order(ByteOrder.nativeOrder());
		buffer = bb.asFloatBuffer();
	}
	
	public Vector3Buffer(FloatBuffer buffer, int count){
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
	 * Writes the three components of a vector at the given vertex index.
	 */
	public void setVector3(int position, Vector3 vector){
		((Buffer) buffer).position(position * 3);
		// Index 2 writes floats 6 to 8, leaving the position at 9.
		buffer.put(vector.x);
		buffer.put(vector.y);
		buffer.put(vector.z);
	}
	
	public FloatBuffer getBuffer(){
		return buffer;
	}
	
	public Vector3Buffer copy(){
		((Buffer) buffer).position(0);
		return new Vector3Buffer(buffer, getCount());
	}
	
	public Object clone(){
		return copy();
	}
}
