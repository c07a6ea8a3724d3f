/*
 * Lists where a FileHandle's path is resolved: app assets, external storage, or the filesystem as
 * given.
 */
package com.beldevex.files;

public enum FileType {
	Internal,
	External,
	Absolute
}
