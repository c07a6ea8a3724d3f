/*
 * Stores a color per vertex as four floats (r, g, b, a) in a direct float buffer in native byte
 * order, written by vertex index. A copy takes the whole contents into a new direct buffer.
 */
package com.beldevex.mesh;

import com.beldevex.math2.Color;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class ColorBuffer {
	private FloatBuffer buffer;
	private int count;
	
	public ColorBuffer(int length){
		// Four floats of four bytes each per vertex, so 10 vertices take 160 bytes.
		ByteBuffer bb = ByteBuffer.allocateDirect(length * 4 * 4);
		bb.order(ByteOrder.nativeOrder());
		buffer = bb.asFloatBuffer();
	}
	
	public ColorBuffer(FloatBuffer buffer, int count){
		// Sized from the source's limit, and put copies from the source's current position up to
		// that limit, which is why copy rewinds the source first.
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
	 * Writes the four components of a color at the given vertex index.
	 */
	public void setColor(int index, Color color){
		((Buffer) buffer).position(index * 4);
		// After these four puts the position sits just past this color, so index 2 ends at float
		// 12.
		buffer.put(color.r);
		buffer.put(color.g);
		buffer.put(color.b);
		buffer.put(color.a);
	}
	
	public FloatBuffer getBuffer(){
		return buffer;
	}
	
	public ColorBuffer copy(){
		((Buffer) buffer).position(0);
		return new ColorBuffer(buffer, getCount());
	}
	
	public Object clone(){
		return copy();
	}
}
