/*
 * Creates GL textures for resources on the GL10 set through setGL, which must be called before
 * upload or deleteTexture. upload generates a name, binds it and applies a Texture's filter and
 * wrap settings. It then picks a decoder by file extension: tga through TgaDecoder as uncompressed
 * RGB or RGBA, ktx through TgaReader as compressed data, and any other Texture file through
 * Android's BitmapFactory. A bitmap whose sides are not powers of two is copied into a padded
 * bitmap, and the Texture gets scale factors for the used area.
 */
package com.beldevex.resource;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.opengl.GLUtils;

import com.beldevex.tga.TgaDecoder;
import com.beldevex.tga.TgaImage;
import com.beldevex.tga.TgaReader;
import com.beldevex.tga.TgaResult;
import com.beldevex.math2.MathUtil;
import com.beldevex.buffer.BufferUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import javax.microedition.khronos.opengles.GL10;

public class TextureUploader {

	private static GL10 gl;
	/**
	 * Static scratch array shared by every upload, so uploads must not run on two threads at once.
	 */
	private static int[] tmpNames = new int[1];

	public static int upload(Resource r) {

		gl.glGenTextures(1, tmpNames, 0);
		int name = tmpNames[0];
		gl.glBindTexture(GL10.GL_TEXTURE_2D, name);

		if (r instanceof Texture) {
			Texture t = (Texture) r;

			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,
					t.minFilter.glValue);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER,
					t.magFilter.glValue);

			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S,
					t.wrapS.glValue);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T,
					t.wrapT.glValue);

		}

		
		// The file's extension is matched exactly against "tga" and "ktx".
		String ext = r.getFile().getExtension();
		
		if (ext.equals("tga")) {
			TgaResult res =  TgaDecoder.decode(r.getFile().read());
			ByteBuffer buf = BufferUtils.toByteBuffer(res.pixels);
			int imageFormat = GL10.GL_RGB;
			// Only bitsPerPixel picks the format: 32 means RGBA and any other value RGB; the same
			// value serves as both internal and source format.
			if(res.bitsPerPixel == 32){
				imageFormat = GL10.GL_RGBA;
			}

			gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, imageFormat, res.width, res.height, 0, imageFormat
					, GL10.GL_UNSIGNED_BYTE, buf);
		} else if (ext.equals("ktx")) {
			TgaImage res = TgaReader.read(r.getFile().read());
			ByteBuffer buf = BufferUtils.toByteBuffer(res.pixels);
			// The whole pixel array length is passed as the compressed size for a single mip
			// level.
			gl.glCompressedTexImage2D(GL10.GL_TEXTURE_2D, 0,
					35986,
					res.width, res.height, 0, res.pixels.length, buf);

		} else if (r instanceof Texture) {
			Texture currentImage = (Texture)r;
			InputStream is = r.getFile().read();
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			// The stream is closed right after decoding; a failed close is only printed.
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
            // Power-of-two images keep their size; setSize runs only when no size was set before,
            // with buffer equal to image, so both scales are 1.
            if (MathUtil.isPowerOfTwo(bitmap.getWidth()) && MathUtil.isPowerOfTwo(bitmap.getHeight())) {
            	if(!currentImage.isSized()){
            		float bitmapWidth = bitmap.getWidth();
            		float bitmapHeight = bitmap.getHeight();
            		currentImage.setSize(bitmapWidth, bitmapHeight, bitmapWidth, bitmapHeight);
            	}
            }else{

            	// The original size is captured before padding, and setSize runs here even if a
            	// size was set; if nextPowerOfTwo turns 300x200 into 512x256, scaleU is 300/512
            	// and scaleV 200/256.
            	int bitmapWidth = bitmap.getWidth();
            	int bitmapHeight = bitmap.getHeight();
            	bitmap = toPowerOfTwo(bitmap);
            	currentImage.setSize(bitmapWidth, bitmapHeight, bitmap.getWidth(), bitmap.getHeight());

            }

			
			
			// Uploads using the bitmap's own format, then recycles it because GL now holds the
			// pixels.
			GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
			bitmap.recycle();
		}
		
		// This name is what acquire stores and shares among resources with the same file.
		return name;

	}

	/**
	 * Draws the image at the top-left corner, so it fills u from 0 to scaleU, and recycles the
	 * source, which callers must not use afterwards; bitmaps with alpha keep their config, or use
	 * ARGB_4444 when it is null, and opaque ones use RGB_565.
	 */
	private static Bitmap toPowerOfTwo(Bitmap bitmap) {
		Bitmap potBitmap = Bitmap.createBitmap(MathUtil.nextPowerOfTwo(bitmap
				.getWidth()), MathUtil.nextPowerOfTwo(bitmap.getHeight()),
				bitmap.hasAlpha() ? ((bitmap.getConfig() == null) ? Bitmap.Config.ARGB_4444 : bitmap.getConfig()) : Bitmap.Config.RGB_565);

		Canvas canvas = new Canvas(potBitmap);
		canvas.drawBitmap(bitmap, 0, 0, null);
		bitmap.recycle();

		return potBitmap;
	}

	public static void deleteTexture(int id) {
		int[] ids = { id };
		gl.glDeleteTextures(1, ids, 0);
		
	}

	public static void setGL(GL10 gl) {
		TextureUploader.gl = gl;
	}
}
