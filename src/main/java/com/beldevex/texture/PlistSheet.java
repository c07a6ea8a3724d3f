/*
 * One sprite sheet's name, size, origin and index among loaded sheets.
 */
package com.beldevex.texture;

public class PlistSheet {

	public String name;
	public int index;
	public int originX;
	public int originY;
	public int width;
	public int height;

}
