/*
 * Walks a directory and turns its files into Textures in one NamedResourceGroup.
 */
package com.beldevex.engine.resource.loader;

import com.beldevex.files.FileHandle;
import com.beldevex.resource.NamedResourceGroup;
import com.beldevex.resource.Texture;

public class ResourceLoader {

	/**
	 * Adds a Texture to the group for each file in dir. With recursive, a child that lists
	 * children of its own is loaded as a directory instead.
	 */
	public static void loadInto(FileHandle dir, boolean recursive, NamedResourceGroup group) {
		// For example, a dir holding a.png and a sub folder with b.png adds a.png and b.png when
		// recursive is set. Without recursive, sub itself is added as a Texture, and an empty
		// subdirectory is added that way in both cases.
		FileHandle[] files = dir.list();
		for (int i = 0; i < files.length; i++) {
			FileHandle[] children = recursive ? files[i].list() : null;
			if (children != null && children.length > 0) {
				loadInto(files[i], true, group);
			} else {
				group.addResource(new Texture(files[i]));
			}
		}
	}
}
