package com.beldevex.tga;

/**
 * Plain holder for the width, height and pixel bytes that TgaReader fills.
 */
public class TgaImage {
	public int width;
	public int height;
	public byte[] pixels;
	
}
