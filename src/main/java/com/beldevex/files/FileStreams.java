/*
 * Opens input streams for FileHandles according to their type. Internal paths go through the
 * Android AssetManager, External paths are resolved under the external storage directory, and
 * Absolute paths are opened as given. setAssets must be called before any Internal handle is
 * opened, because open uses the stored manager directly.
 */
package com.beldevex.files;

import android.content.res.AssetManager;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class FileStreams {
	private AssetManager assets;
	
	public AssetManager getAssets() {
		return assets;
	}

	public void setAssets(AssetManager assets) {
		this.assets = assets;
	}
	
	public InputStream open(FileHandle handle){
		InputStream stream = null;
		if (handle.getType() == FileType.Internal)
			try{
				 // Asset paths are relative to the app's assets root, for example
				 // "shaders/basic.vsh".
				 stream = assets.open(handle.getPath());
			}catch (IOException e) {
				// Checked I/O failures are rethrown unchecked, with the path and type in the
				// message.
				throw new RuntimeException("Cann't read file " + handle.getPath() + "(" + handle.getType() + ")");
			}
		else {
			File file = null;
			// When external storage is neither mounted nor mounted read-only, null is returned
			// rather than an exception.
			if (handle.getType() == FileType.External)
				// external files are only readable while the storage is mounted
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ||
						Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
					StringBuilder path = new StringBuilder();
					path.append(Environment.
							getExternalStorageDirectory());
					// A handle path "data/x.bin" becomes the storage directory followed by
					// "/data/x.bin".
					path.append("/").append(handle.getPath());
					file = new File(path.toString());
				}
				else
					return stream;
			else if (handle.getType() == FileType.Absolute)
				file = new File(handle.getPath());
			try {
				stream = new FileInputStream(file);
			} catch (FileNotFoundException e) {
				// A missing or unreadable file is rethrown unchecked, naming the path and type.
				throw new RuntimeException("Cann't find file " + handle.getPath() + "(" + handle.getType() + ")");
			}
		}
		return stream;
	}
}
