package com.beldevex.tga;

/**
 * Status codes set by TgaDecoder; TGA_ERROR_COMPRESSED_FILE also covers every unsupported type
 * except indexed.
 */
public enum TgaStatus {
	TGA_OK,
	TGA_ERROR_FILE_OPEN,		// Can't open file
	TGA_ERROR_READING_FILE,		// Can't read from file
	TGA_ERROR_INDEXED_COLOR,	// Can't handle indexed type
	TGA_ERROR_MEMORY,			// Can't allocate memory for requested operation
	TGA_ERROR_COMPRESSED_FILE	// Can't open compressed file	
}
