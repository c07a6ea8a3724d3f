/*
 * Bundles the values that describe one sheet to load. The constructor stores them unchanged, and
 * every field stays public and writable.
 */
package com.beldevex.texture;

/**
 * A png sheet and the plist describing it. index is the sheet's position in the atlas plists.
 */
public class PlistSpec {

	public int scale;
	public int flags;
	public String pngName;
	public String plistName;
	public int index;

	public PlistSpec(int scale, int flags, String pngName, String plistName, int index) {
		this.scale = scale;
		this.flags = flags;
		this.pngName = pngName;
		this.plistName = plistName;
		this.index = index;
	}

}
