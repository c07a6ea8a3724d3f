/*
 * Builds a texture region for a named sheet frame from the entry that PlistParser.instance holds,
 * so that sheet must be parsed first.
 */
package com.beldevex.texture;

public class PlistTexture extends Texture {

    private PlistEntry entry;
    private PlistSheet sheet;
    private String frameName;
	private int sheetIndex;

    public PlistTexture(String frame) {
    	frameName = frame;
    	entry = PlistParser.instance.getEntry(frameName);
    	if (entry == null) {
    		System.err.println("get " + frameName + " is null");
    	}
    	sheet = entry.sheet;
    	index = 0;
    	width = entry.width;
    	height = entry.height;
    	atlasWidth = sheet.width;
    	atlasHeight = sheet.height;
    	// Unlike the base class, scaleU and scaleV hold the far edge rather than the span: x =
    	// 100, width 50 and sheet width 1000 give offsetU 0.1 and scaleU 0.15.
    	scaleU = (float)(entry.x + width) / atlasWidth;
    	scaleV = (float)(entry.y + height) / atlasHeight;
    	invWidth = 1.0f / width;
    	invHeight = 1.0f / height;
    	offsetU = ((float)entry.x / atlasWidth);
    	offsetV = ((float)entry.y / atlasHeight);
    	
    	// TextureAtlas uses this index to pick the sheet's GL texture.
    	sheetIndex = sheet.index;
    }

    public PlistTexture(String frame, int cols, int rows) {
    	this(frame);
    	animCols = cols;
    	animRows = rows;
    }

    @Override
    public String getTypeName() {
    	return "PlistTexture";
    }
    
    @Override
    public int getPlistIndex() {
    	return sheetIndex;
    }
}
