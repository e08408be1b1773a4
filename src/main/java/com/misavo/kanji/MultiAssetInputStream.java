/*
 * Opens the first asset at construction. Whenever the open asset reaches its end, it is closed and
 * the next one is opened; -1 comes only after the last. An empty name list reads as an empty
 * stream.
 */
package com.misavo.kanji;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

/**
 * The named assets read one after another as one stream.
 */
public class MultiAssetInputStream extends InputStream {
	private final AssetManager assets;
	private final String[] names;
	private int next;
	private InputStream current;

	public MultiAssetInputStream(AssetManager assets, String[] names) throws IOException {
		this.assets = assets;
		this.names = names;
		openNext();
	}

	private void openNext() throws IOException {
		if (current != null) {
			current.close();
		}
		current = next < names.length ? assets.open(names[next++]) : null;
	}

	@Override
	public int read() throws IOException {
		while (current != null) {
			int b = current.read();
			if (b != -1) {
				return b;
			}
			openNext();
		}
		return -1;
	}

	/**
	 * A read stops at the end of one asset and returns a short count rather than filling across
	 * the boundary, so callers keep reading until -1.
	 */
	@Override
	public int read(byte[] buffer, int offset, int length) throws IOException {
		while (current != null) {
			int count = current.read(buffer, offset, length);
			if (count != -1) {
				return count;
			}
			openNext();
		}
		return -1;
	}

	/**
	 * Only the asset now open is closed; names not yet reached are never opened.
	 */
	@Override
	public void close() throws IOException {
		if (current != null) {
			current.close();
			current = null;
		}
	}
}
