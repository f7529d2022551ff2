package com.dalnodex.android.lib.common;

import android.content.res.Resources;

import com.dalnodex.android.lib.util.AndroidUtil;
import com.dalnodex.android.lib.util.XmlUtil;

import java.io.InputStream;
import java.util.Hashtable;

/**
 * Holds the job table read from res/raw/bluedigmjob: server_url and, per job name, its path.
 */
public class CommonInstance {

	private static Hashtable<String, Object> jobInfo = null;

	/**
	 * Reads the job table once; later calls leave the loaded table as it is. A failure is only
	 * logged and leaves the table unloaded, so the next call tries again.
	 */
	@SuppressWarnings("unchecked")
	public static synchronized void setJobInitData(Resources res, String packageName) {
		if (jobInfo != null) {
			return;
		}
		InputStream in = null;
		try {
			in = res.openRawResource(AndroidUtil.getResourceId(packageName, "raw", "bluedigmjob"));
			XmlUtil xmlUtil = new XmlUtil();
			jobInfo = xmlUtil.getHashtablForDocument(xmlUtil.parse(in));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * The loaded job table itself, or null while nothing is loaded.
	 */
	public static synchronized Hashtable<String, Object> getJobInfo() {
		return jobInfo;
	}
}
