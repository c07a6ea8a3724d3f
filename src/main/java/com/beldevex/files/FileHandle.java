/*
 * Describes a file by a path plus a location type (Internal by default), and hands reading and
 * directory listing to the engine's shared FileStreams instance. Handles act as values: equality
 * and hashing both use the path and the type, and copying makes a field-by-field clone. Listing
 * works only for Internal handles, and it builds child handles that keep the parent's type.
 */
package com.beldevex.files;

import com.beldevex.engine.Engine;

import java.io.File;
import java.io.InputStream;

public class FileHandle implements Cloneable{
	private FileType type = FileType.Internal;
	private String path;
	
	public FileHandle(){
		
	}
	
	public FileHandle(String path){
		this(path, FileType.Internal);
	}
	
	public FileHandle(String path, FileType type){
		this.path = path;
		this.type = type;
	}
	
	public FileType getType(){
		return type;
	}
	
	public String getPath(){
		return path;
	}
	
	public InputStream read(){
		// Opening the stream, and how a failure to open is reported, is decided by
		// Engine.fileStreams according to this handle's type.
		return Engine.fileStreams.open(this);
	}

	public Object clone(){
		return copy();
	}
	
	/**
	 * Lists the children of an internal (asset) directory.
	 * Returns null for other file types or when listing fails.
	 */
	public FileHandle[] list(){
		if (type == FileType.Internal)
			try{
				// The asset manager lists the names directly inside this path, not full paths, so
				// each child path is rebuilt below.
				String[] names = Engine.fileStreams.getAssets().list(getPath());
				FileHandle[] children = new FileHandle[names.length];
				for (int i = 0; i < children.length; i ++){
					// File joins parent and name with the platform separator, so "textures" and
					// "a.png" give "textures/a.png".
					children[i] = new FileHandle(
							new File(path, names[i]).getPath(),
							type);
				}
				return children;
			}catch (Exception e){
				e.getStackTrace();
			}
		return null;
	}
	
	public String getExtension(){
		// Splits on literal dots and returns the last piece, so "a/b.tar.gz" gives "gz" and a path
		// with no dot comes back whole.
		String[] parts = path.split("[.]");
		return parts[parts.length - 1];
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		FileHandle other = (FileHandle) obj;
		// Two null paths compare equal; otherwise paths compare by string content, and the type
		// must match too.
		if (path == null) {
			if (other.path != null)
				return false;
		} else if (!path.equals(other.path))
			return false;
		if (type != other.type)
			return false;
		return true;
	}
	
	public FileHandle copy(){
		try{
			// Object.clone copies the fields, so the copy shares the same path string and enum
			// value; this class implements Cloneable, so the catch is not expected to run.
			return (FileHandle)super.clone();
		}catch (CloneNotSupportedException e){
			throw new AssertionError();
		}
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((path == null) ? 0 : path.hashCode());
		result = prime * result + ((type == null) ? 0 : type.hashCode());
		return result;
	}
	
	@Override
	public String toString() {
		return path + "(" + type + ")";
	}
}
