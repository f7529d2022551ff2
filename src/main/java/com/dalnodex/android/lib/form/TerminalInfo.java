package com.dalnodex.android.lib.form;

import android.os.Environment;

/**
 * Storage facts of the device.
 */
public class TerminalInfo {

	private boolean sdCardUsable = false;

	public TerminalInfo() {
	}

	/**
	 * External storage root, without a trailing slash.
	 */
	public String getSDCardPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	/**
	 * Stores whether the external storage is mounted for reading and writing.
	 */
	public void setSDCardUsable() {
		sdCardUsable = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public boolean isSDCardUsable() {
		return sdCardUsable;
	}
}
