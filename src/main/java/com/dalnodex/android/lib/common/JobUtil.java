package com.dalnodex.android.lib.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.dalnodex.android.lib.util.AndroidUtil;
import com.dalnodex.android.lib.util.CommonUtil;
import com.dalnodex.android.lib.util.XmlUtil;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Hashtable;

import org.w3c.dom.Document;

/**
 * Sends a job to the app's server and returns its reply as a table.
 */
public class JobUtil {

	private static final String TAG = "JobUtil";

	private static final String LINE_END = "\r\n";

	/**
	 * POSTs every key of bundle to server_url + the job's path (form fields, or multipart when a
	 * value is a byte[]) and parses the reply with a new XmlUtil. Never returns null: a network
	 * or parse failure gives flag "Y" and an error table whose error_desc is a net_error_* string.
	 */
	@SuppressWarnings("unchecked")
	public static Hashtable getJobData(Context context, String jobName, Bundle bundle, String packageName) {
		Hashtable<String, Object> jobInfo = CommonInstance.getJobInfo();
		if (jobInfo == null) {
			CommonInstance.setJobInitData(context.getResources(), packageName);
			jobInfo = CommonInstance.getJobInfo();
		}

		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		if (networkInfo == null || !networkInfo.isConnected()) {
			return getErrorData(context, packageName, "net_error_no_connection");
		}
		if (jobInfo == null || jobInfo.get(jobName) == null) {
			return getErrorData(context, packageName, "net_error_server");
		}

		HttpURLConnection uc = null;
		try {
			URL url = new URL(jobInfo.get("server_url") + "" + jobInfo.get(jobName));
			CommonUtil.logd(TAG, "getJobData=" + url);

			String boundary = null;
			for (String key : bundle.keySet()) {
				if (bundle.get(key) instanceof byte[]) {
					boundary = "----styletag" + System.currentTimeMillis();
				}
			}
			byte[] body = boundary == null ? getFormBody(bundle) : getMultipartBody(bundle, boundary);

			uc = (HttpURLConnection) url.openConnection();
			uc.setConnectTimeout(CommonConstants.SOCKET_TIME_OUT);
			uc.setReadTimeout(CommonConstants.SOCKET_TIME_OUT);
			uc.setRequestMethod("POST");
			uc.setDoOutput(true);
			uc.setUseCaches(false);
			if (boundary == null) {
				uc.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			} else {
				uc.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			}
			uc.setFixedLengthStreamingMode(body.length);

			OutputStream out = uc.getOutputStream();
			out.write(body);
			out.close();

			if (uc.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return getErrorData(context, packageName, "net_error_server");
			}

			InputStream in = new BufferedInputStream(uc.getInputStream());
			try {
				XmlUtil xmlUtil = new XmlUtil();
				Document doc = xmlUtil.parse(in);
				return xmlUtil.getHashtablForDocument(doc);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return getErrorData(context, packageName, "net_error_communication");
		} catch (Exception e) {
			// 응답을 파싱할 수 없는 경우
			e.printStackTrace();
			return getErrorData(context, packageName, "net_error_server");
		} finally {
			if (uc != null) {
				uc.disconnect();
			}
		}
	}

	/**
	 * key=value pairs joined by '&', both URL-encoded as UTF-8. A null value is sent empty.
	 */
	private static byte[] getFormBody(Bundle bundle) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			Object value = bundle.get(key);
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(key, "UTF-8")).append('=');
			sb.append(URLEncoder.encode(value == null ? "" : value.toString(), "UTF-8"));
		}
		return sb.toString().getBytes("UTF-8");
	}

	/**
	 * multipart/form-data: a byte[] value is a JPEG file part named key.jpg, every other value
	 * a UTF-8 text part.
	 */
	private static byte[] getMultipartBody(Bundle bundle, String boundary) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (String key : bundle.keySet()) {
			Object value = bundle.get(key);
			out.write(("--" + boundary + LINE_END).getBytes("UTF-8"));
			if (value instanceof byte[]) {
				out.write(("Content-Disposition: form-data; name=\"" + key + "\"; filename=\"" + key + ".jpg\"" + LINE_END).getBytes("UTF-8"));
				out.write(("Content-Type: image/jpeg" + LINE_END + LINE_END).getBytes("UTF-8"));
				out.write((byte[]) value);
			} else {
				out.write(("Content-Disposition: form-data; name=\"" + key + "\"" + LINE_END).getBytes("UTF-8"));
				out.write(("Content-Type: text/plain; charset=UTF-8" + LINE_END + LINE_END).getBytes("UTF-8"));
				out.write((value == null ? "" : value.toString()).getBytes("UTF-8"));
			}
			out.write(LINE_END.getBytes("UTF-8"));
		}
		out.write(("--" + boundary + "--" + LINE_END).getBytes("UTF-8"));
		return out.toByteArray();
	}

	/**
	 * flag "Y" with error = {error_code: errorName, error_desc: the string resource errorName}.
	 */
	private static Hashtable<String, Object> getErrorData(Context context, String packageName, String errorName) {
		String errorDesc = errorName;
		try {
			errorDesc = context.getString(AndroidUtil.getResourceId(packageName, "string", errorName));
		} catch (Exception e) {
			e.printStackTrace();
		}
		Hashtable<String, Object> errorHt = new Hashtable<String, Object>();
		errorHt.put("error_code", errorName);
		errorHt.put("error_desc", errorDesc);

		Hashtable<String, Object> retHt = new Hashtable<String, Object>();
		retHt.put("flag", "Y");
		retHt.put("error", errorHt);
		return retHt;
	}
}
