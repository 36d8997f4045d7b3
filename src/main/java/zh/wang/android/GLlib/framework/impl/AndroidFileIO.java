/*
 * Opens streams for the FileIO interface: readAsset reads a named file from the app's assets,
 * while readFile and writeFile take ordinary filesystem paths. The caller owns each stream and
 * must close it, and writeFile replaces the contents of any existing file.
 */
package zh.wang.android.GLlib.framework.impl;

import android.content.res.AssetManager;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import zh.wang.android.GLlib.framework.FileIO;

// FileIO 的 Android 实现：资源从 assets 读取，文件按给定路径读写
public class AndroidFileIO implements FileIO {
	AssetManager assets;

	public AndroidFileIO(AssetManager assets) {
		this.assets = assets;
	}

	public InputStream readAsset(String fileName) throws IOException {
		return assets.open(fileName);
	}

	public InputStream readFile(String fileName) throws IOException {
		return new FileInputStream(fileName);
	}

	public OutputStream writeFile(String fileName) throws IOException {
		return new FileOutputStream(fileName);
	}
}
