package com.skt.pdf.styletag.noti;

import android.content.Context;

import com.skt.pdf.styletag.Servers;

import java.lang.reflect.Field;
import java.util.Hashtable;
import java.util.List;

/** Makes the server's comments through its jobs, as other members' apps would, and reads and ages its notifications. */
class Events {

	static Hashtable<?, ?> comment(Context context, String memNo, String photoNo, String text) {
		return Servers.job(context, "getPhotoInputReply", "mem_no", memNo, "photo_no", photoNo, "reply_text", text);
	}

	static int unread(Context context, String memNo) {
		return Integer.parseInt((String) Servers.job(context, "notiList", "mem_no", memNo, "send_yn", "N", "limit", "0,1000").get("total_cnt"));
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

	/** Gives the member's notifications another type, as the server may send one this app has no icon for. */
	static void retype(String memNo, String type) throws Exception {
		Object server = field(Servers.class, "server").get(null);
		Object jobs = field(server.getClass(), "jobs").get(server);
		for (Object n : (List<?>) field(jobs.getClass(), "notis").get(jobs))
			if (memNo.equals(String.valueOf(field(n.getClass(), "to").get(n))))
				field(n.getClass(), "type").set(n, type);
	}

	private static Field field(Class<?> cls, String name) throws Exception {
		Field f = cls.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}
}
