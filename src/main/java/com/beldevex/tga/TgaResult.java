package com.beldevex.tga;

/**
 * Decoder output; TgaDecoder sets needsFlip from the header and clears it after flipping.
 */
public class TgaResult {
	public TgaStatus status;
	public int imageType;
	public int bitsPerPixel;
	public int width;
	public int height;
	public byte[] pixels;
	int needsFlip;
	
}
