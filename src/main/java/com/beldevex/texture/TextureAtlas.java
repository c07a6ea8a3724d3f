/*
 * Keeps every texture frame in a row table and in flat per-frame arrays, and owns their GL texture
 * ids: one per frame plus one per plist sheet. A subclass's initialize builds the frames and calls
 * setFrames. setGL and then generateTextures must follow before loadTexture or loadPlistTexture
 * uploads a bitmap from the assets. Plist frames share their sheet's texture, so getTextureId
 * sends them to the sheet id and loadTexture skips them.
 */
package com.beldevex.texture;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import com.beldevex.util.ScreenSetup;
import com.beldevex.engine2.GameLoop;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

abstract public class TextureAtlas {
	public ArrayList plists;

	protected GL10 gl;
	
	protected int[] textureIds = null;
	
	protected int[] plistTextureIds = null;
	
	protected int[] ids = null;

	protected int[] indices = null;
	
	protected String[] names = null;

	protected String[] types = null;
	
	/**
	 * For each flat frame index, holds the frame's sheet index, or -1 for a standalone texture.
	 */
	protected int[] plistIndices = null;
	
	protected Texture[][] frames = null;
	
	protected Texture[] frameList = null;

	private boolean enabled = true;

	private int plistCount;
	
	private int textureCount;
	
	private int index; 
	
	private int textureIndex;
	
	private boolean pending;

	private boolean generated;
	
	private GameLoop game;
	
	
	public TextureAtlas(GameLoop game) {
		// Runs before game is assigned, so initialize must not use it.
		initialize();
		this.game = game;
	}
	
	public int getTextureId(int idx) {
		return types[idx] == "PlistTexture" ? plistTextureIds[plistIndices[idx]] : textureIds[idx];
	}

	
	public Texture getFrame(int row, int col) {
		return frames[row][col];
	}
	
	abstract public void initialize();
	
	public void setGL(GL10 gl) {
		this.gl = gl;
	}

	protected void setFrames(Texture[][] frames, ArrayList plists) {
		int rowCount = frames.length;
		int frameCount = 0;
		for (int i = 0; i < rowCount; i ++)
			frameCount += frames[i].length;
		
		int[] indices = new int[frameCount];
		String[] names = new String[frameCount];
		String[] types = new String[frameCount];
		int[] sheetIndices = new int[frameCount];
		
		int k = 0;
		for (int i = 0; i < rowCount; i ++) {
			int ll = frames[i].length;
			for (int j = 0; j < ll; j ++) {
				// Frames are numbered row by row; rows of 3 and 2 frames give indices 0 to 4, and
				// frames[1][0] gets 3.
				frames[i][j].frameIndex = k;
				names[k] = frames[i][j].name;
				types[k] = frames[i][j].getTypeName();
				sheetIndices[k] = frames[i][j].getPlistIndex();
				indices[k] = frames[i][j].index;
				k ++;
			}
		}
		
		this.indices = indices;
		this.frames = frames;
		this.names = names;
		this.types = types;
		this.plistIndices = sheetIndices;
		this.plists = plists;
	}
	
	public Texture getFrameInRow(int idx) {
		return getFrame(0, idx);
	}

	public void deleteTextures() {
		gl.glDeleteTextures(textureIds.length, textureIds, 0);
		// Frees the ids reserved by the last generateTextures call.
		gl.glDeleteTextures(plistCount, plistTextureIds, 0);
	}

	public void generateTextures() {
		game.dirty = false;
		generated = false;
		pending = false;
		index = 0;
		plistCount = plists.size();
		plistTextureIds = new int[plistCount];

		gl.glEnable(GL10.GL_TEXTURE_2D);
		// Ids are only reserved here; the load methods upload the bitmaps later, one at a time.
		gl.glGenTextures(plistCount, plistTextureIds, 0);
		textureIndex = 0;
		textureCount = indices.length;
		textureIds = new int[textureCount];

		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glGenTextures(textureCount, textureIds, 0);
	}

	public void loadTexture(int textureIndex){
		Bitmap bitmap = null;
		AssetManager am = ScreenSetup.getAssets();
		// Only standalone textures are uploaded here; plist frames draw from their sheet's
		// texture, which loadPlistTexture loads.
		if(this.types[textureIndex] == "Texture"){
			
			String name = "imgs_480_800/" + this.names[textureIndex];
			
			InputStream is = null;
			try {
				is = am.open(name);
			} catch (IOException e) {
				e.printStackTrace();
			}
			bitmap = BitmapFactory.decodeStream(is); 
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			gl.glBindTexture(GL10.GL_TEXTURE_2D, this.textureIds[textureIndex]);
			gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
			gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
			GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0); 
			// Reading the error clears GL's pending error flag, so a later check does not see a
			// stale one.
			gl.glGetError();
			
			// texImage2D has copied the pixels into GL, so the bitmap's memory can be freed now.
			bitmap.recycle();
		}
	
	}
	
	public int getGameState(){  
		return game.getSceneKey();
		
	}
	
	public void loadPlistTexture(int textureIndex){
		Bitmap bitmap = null;
		AssetManager am = ScreenSetup.getAssets();
		
		// Here textureIndex indexes plists and plistTextureIds, not frames.
		String name = "imgs_480_800/plist/" + ((PlistSpec)plists.get(textureIndex)).pngName;
		
		InputStream is = null;
		 
		try {
			is = am.open(name);
		} catch (IOException e) { 
			e.printStackTrace();
		}
		bitmap = BitmapFactory.decodeStream(is); 
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		gl.glBindTexture(GL10.GL_TEXTURE_2D, this.plistTextureIds[textureIndex]);
		gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0); 
		gl.glGetError();
		
		bitmap.recycle();
	}
	public void loadDefaultTextures(){
		// Uses fixed frame and sheet positions, so the frame table and the plist list must be at
		// least that long.
		loadTexture(62);
		loadTexture(63);
		
		loadPlistTexture(10);
	}
	
}
