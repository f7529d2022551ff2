package com.skt.pdf.styletag.noti;

import android.content.Context;
import android.os.Bundle;

import com.dalnodex.android.lib.common.JobUtil;
import com.skt.pdf.styletag.Servers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.Hashtable;
import java.util.List;

import javax.imageio.ImageIO;

/** Makes the server's follows, likes, comments and photos through its jobs, as other members' apps would. */
class Events {

	/** Runs a job with the given name/value pairs (a byte[] value goes as a file part). */
	static Hashtable<?, ?> job(Context context, String name, Object... keyValues) {
		Bundle b = new Bundle();
		for (int i = 0; i < keyValues.length; i += 2) {
			if (keyValues[i + 1] instanceof byte[])
				b.putByteArray((String) keyValues[i], (byte[]) keyValues[i + 1]);
			else
				b.putString((String) keyValues[i], String.valueOf(keyValues[i + 1]));
		}
		return JobUtil.getJobData(context, name, b, context.getPackageName());
	}

	/** Uploads a small picture for the member; returns the photo_no. */
	static String photo(Context context, String memNo) throws Exception {
		BufferedImage image = new BufferedImage(120, 160, BufferedImage.TYPE_INT_RGB);
		image.getGraphics().fillRect(10, 10, 50, 50);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "jpg", out);
		return (String) job(context, "registPhoto", "mem_no", memNo, "caption", "look", "fileData", out.toByteArray(), "tag_info", "").get("photo_no");
	}

	static void follow(Context context, String memNo, String friend) {
		job(context, "addFriendFollow", "mem_no", memNo, "friend_mem_no", friend);
	}

	static void like(Context context, String memNo, String photoNo) {
		job(context, "setPhotoLikes", "mem_no", memNo, "photo_no", photoNo, "action_type", "L");
	}

	static Hashtable<?, ?> comment(Context context, String memNo, String photoNo, String text) {
		return job(context, "getPhotoInputReply", "mem_no", memNo, "photo_no", photoNo, "reply_text", text);
	}

	static int unread(Context context, String memNo) {
		return Integer.parseInt((String) job(context, "notiList", "mem_no", memNo, "send_yn", "N", "limit", "0,1000").get("total_cnt"));
	}

	/** Moves the member's notifications, oldest first, back by the given days (the server stamps them now). */
	static void age(String memNo, int... days) throws Exception {
		Object server = field(Servers.class, "server").get(null);
		Object jobs = field(server.getClass(), "jobs").get(server);
		int k = 0;
		for (Object n : (List<?>) field(jobs.getClass(), "notis").get(jobs)) {
			if (k < days.length && memNo.equals(String.valueOf(field(n.getClass(), "to").get(n)))) {
				Field reg = field(n.getClass(), "reg");
				reg.setLong(n, reg.getLong(n) - days[k++] * 86400000L);
			}
		}
	}

	private static Field field(Class<?> cls, String name) throws Exception {
		Field f = cls.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}
}
