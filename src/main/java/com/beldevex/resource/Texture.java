/*
 * A 2D texture resource backed by a file that holds GL sampling settings, its GL texture name, and
 * the scale from image size to buffer size. requestLoad and requestUnload go through
 * ResourceManager.acquire and release, which set id and loaded. TextureUploader reads the filter
 * and wrap fields and calls setSize. scaleU and scaleV map texture coordinates onto the used part
 * of a padded buffer.
 */
package com.beldevex.resource;

import com.beldevex.engine.Engine;
import com.beldevex.files.FileHandle;

public class Texture implements Resource {

	private int id = -1;
	private boolean loaded = false;
	/**
	 * Every constructor sets this false; TextureUploader derives the size of a power-of-two bitmap
	 * only while it is false, and setSize sets it true.
	 */
	protected boolean sized = true;
	public float offsetX = 0;
	public float offsetY = 0;
	
	public float scaleU = 1;
	public float scaleV = 1;

	public float width = 0;
	public float height = 0;

	TextureFilter minFilter = TextureFilter.Linear;
	TextureFilter magFilter = TextureFilter.Linear;
	WrapMode wrapS = WrapMode.ClampToEdge;
	WrapMode wrapT = WrapMode.ClampToEdge;
	private String name;
	private FileHandle file;

	public Texture() {
		sized = false;
	}

	public Texture(FileHandle file) {

		// The name is the path before its first dot, after the last slash: "img/car.body.png"
		// gives "car".
		String[] namepart = file.getPath().split("[.]")[0].split("[/]");
		name = namepart[namepart.length - 1];
		this.file = file;
		sized = false;
	}

	public Texture(String assetKey) {
		this(new FileHandle(assetKey));
	}

	public String getName() {
		return name;
	}

	public void setSize(float width, float height, float bufferWidth,
			float bufferHeight) {
		this.width = width;
		this.height = height;

		// Example: a 100x60 image padded to a 128x64 buffer gives scaleU 0.78125 and scaleV
		// 0.9375.
		scaleU = width / bufferWidth;
		scaleV = height / bufferHeight;
		sized = true;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}

	public int getKind() {
		return 0;
	}

	public FileHandle getFile() {
		return file;
	}

	public int getId() {
		return id;
	}

	public void requestLoad() {
		if (!loaded) {
			Engine.resourceManager.acquire(this);
		}
	}

	public void requestUnload() {
		if (loaded) {
			Engine.resourceManager.release(this);
		}
	}

	public boolean isLoaded() {
		return loaded;
	}

	/**
	 * Clears only the flag; id keeps its old value and no GL call is made.
	 */
	public void reset() {
		loaded = false;
	}

	public boolean isSized() {
		return sized;
	}

	public void enqueueLoad() {
		Engine.resourceManager.enqueueLoad(this);
	}

	public void register() {
		Engine.resourceManager.registerResource(this);

	}

}
