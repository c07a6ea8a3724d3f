/*
 * Holds a frame's name, rectangle, offset and source size, with a link back to its sheet.
 */
package com.beldevex.texture;

/**
 * One frame of a plist sheet, as PlistParser reads it.
 */
public class PlistEntry {

	public PlistSheet sheet;
	public String name;
	public int x;
	public int y;
	public int width;
	public int height;
	public float offsetX;
	public float offsetY;
	public int sourceWidth;
	public int sourceHeight;

}
