/*
 * Holds triangle indices as shorts in a direct buffer in native byte order, three per triangle.
 * addTriangle appends at the slot given by the triangle count and then raises it, while
 * setTriangle overwrites any slot without changing the count. getIndexCount gives the number of
 * indices to draw, using fixedCount in place of the count when it is not -1.
 */
package com.beldevex.mesh;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

public class IndexBuffer {
	private ShortBuffer buffer;
	private int count;
	/**
	 * -1 means no fixed triangle count is set.
	 */
	private int fixedCount = -1;
	private int start = 0;
	private int stride = 1;
	private boolean locked = false;
	
	public IndexBuffer(int length){
		// Each triangle takes three shorts of two bytes, so length 4 allocates 24 bytes, room for
		// four triangles.
		ByteBuffer bb = ByteBuffer.allocateDirect(length * 3 * 2);
		bb.order(ByteOrder.nativeOrder());
		buffer = bb.asShortBuffer();
	}
	
	public IndexBuffer(ShortBuffer buffer, int count){
		ByteBuffer bb = ByteBuffer.allocateDirect(buffer.limit() * 2);
		bb.order(ByteOrder.nativeOrder());
		this.buffer = bb.asShortBuffer();
		this.buffer.put(buffer);
		this.count = count;
	}
	
	public int getCount(){
		return count;
	}
	
	public void addTriangle(int index1, int index2, int index3){
		// The narrowing casts keep the low 16 bits, so an index above 32767 is stored as a
		// negative short.
		addTriangle((short)index1, (short)index2, (short)index3);
	}
	
	public void setTriangle(int position, short index1, short index2, short index3){
		((Buffer) buffer).position(position * 3);
		buffer.put(index1);
		buffer.put(index2);
		buffer.put(index3);
	}
	
	public void addTriangle(short index1, short index2, short index3){
		// Writes at the slot numbered by count and then advances it, so the first call fills
		// shorts 0 to 2 and the second fills 3 to 5.
		setTriangle(count, index1, index2, index3);
		count ++;
	}
	
	public int getIndexCount(){
		// With count 5 and fixedCount -1 this gives 15 indices.
		if (fixedCount != -1)
			return fixedCount * 3;
		else
			return count * 3;
	}
	
	public void rewind(){
		((Buffer) buffer).position(0);
	}
	
	public Object clone(){
		return copy();
	}
	
	public ShortBuffer getBuffer(){
		return buffer;
	}
	
	public IndexBuffer copy(){
		((Buffer) buffer).position(0);
		return new IndexBuffer(buffer, getCount());
	}
}
