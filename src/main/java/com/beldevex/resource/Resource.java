/*
 * Contract for anything the ResourceManager can register, queue, load and unload: a named item
 * with a kind, file and GL id.
 */
package com.beldevex.resource;

import com.beldevex.files.FileHandle;

public interface Resource {

	public String getName();

	public void setLoaded(boolean loaded);

	public void setId(int id);

	public int getKind();

	public FileHandle getFile();

	public int getId();

	public void requestLoad();

	public void requestUnload();

	public boolean isLoaded();

	public void reset();

}
