/*
 * Describes a region of an image in texture coordinates. The sized constructors place the region
 * at the image origin, and PlistTexture fills the same fields from sheet data.
 */
package com.beldevex.texture;

/**
 * A texture region: its size, the size of the image holding it and its
 * texture coordinates.
 */
public class Texture {

	public int frameIndex = 0;
	public float scaleU = 0;
	public float scaleV = 0;
	public float offsetU = 0;
	public float offsetV = 0;
    public int index = 0;
    public String name = null;
    public int width = 0;
    public int height = 0;
    public int atlasWidth = 0;
    public int atlasHeight = 0;
    public int animCols = 1;
    public int animRows = 1;
    public byte[] data = null;
    public float invWidth = 1;
    public float invHeight = 1;

    public Texture() {}

    public Texture(int index_, int width2, int height2, int awidth, int aheight) {
    	index = index_;
    	width = width2;
    	height = height2;
    	atlasWidth = awidth;
    	atlasHeight = aheight;
    	// This is the fraction of the image the region spans; for example, 64 of 256 pixels gives
    	// 0.25. A zero width makes invWidth infinite rather than throwing.
    	scaleU = ((float)width) / atlasWidth;
    	scaleV = ((float)height) / atlasHeight;
    	invWidth = 1.0f / width;
    	invHeight = 1.0f / height;
    	offsetU = 0;
    	offsetV = 0;
    }

    public Texture(String name_, int width2, int height2, int awidth, int aheight) {
    	this(0, width2, height2, awidth, aheight);
    	name = name_;
    }

    public String getTypeName() {
    	return "Texture";
    }

    public int getPlistIndex() {
    	// -1 marks a frame that is not taken from a sheet.
    	return -1;
    }
}
