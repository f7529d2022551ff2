package com.skt.pdf.styletag.upload;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.skt.pdf.styletag.AppHost;
import com.skt.pdf.styletag.R;
import com.skt.pdf.styletag.Servers;
import com.skt.pdf.styletag.activity.TagInsertActivity;
import com.skt.pdf.styletag.common.InitProcess;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** What the upload tests share: the device's parts, a picture, and reading the tag search lists. */
class Upload {

	/** The app's data folder, local databases, server, SD card and media store. */
	static void device(Context context) throws Exception {
		AppHost.mapDataDir(context);
		InitProcess.initDataBase(context);
		Servers.start(context);
		MediaStoreStandIn.install();
	}

	/** Logs in a new member with a unique account and nickname; returns its mem_no. */
	static String member(Context context, String name) throws Exception {
		String unique = name + Long.toString(System.nanoTime() % 100000000L, 36);
		return Servers.login(context, unique, unique);
	}

	/** A JPEG the camera or album app made: a light grey frame around a black block. */
	static File jpeg(File file, int w, int h) throws Exception {
		BufferedImage b = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = b.createGraphics();
		g.setColor(new Color(200, 200, 200));
		g.fillRect(0, 0, w, h);
		g.setColor(Color.BLACK);
		g.fillRect(w / 4, h / 4, w / 2, h / 2);
		g.dispose();
		file.getParentFile().mkdirs();
		ImageIO.write(b, "jpg", file);
		return file;
	}

	/** TagInsertActivity as SnapActivity starts it, on a fresh picture in the SD card's work file. */
	static Intent tagInsert(Context context, boolean filter) throws Exception {
		File work = jpeg(new File(android.os.Environment.getExternalStorageDirectory(), "styletag/styletag_temp.style"), 480, 640);
		return new Intent(context, TagInsertActivity.class).putExtra("uploadImagePath", work.getAbsolutePath())
				.putExtra("uploadImageFilter", filter);
	}

	static void touch(View v, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	static void tap(View v, float x, float y) {
		touch(v, MotionEvent.ACTION_DOWN, x, y);
		touch(v, MotionEvent.ACTION_UP, x, y);
	}

	/** Draws the activity's window once, as the screen would. */
	static void draw(Activity a) {
		View root = a.getWindow().getDecorView();
		Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b));
		b.recycle();
	}

	/** The rows of a search list, as shown. */
	static List<String> rows(Activity a) {
		List<TextView> views = new ArrayList<TextView>();
		collect(a.getWindow().getDecorView(), views);
		List<String> texts = new ArrayList<String>();
		for (TextView t : views)
			texts.add(t.getText().toString());
		return texts;
	}

	/** Waits for the list a search screen fills in the background. */
	static List<String> waitRows(Activity a) {
		for (int i = 0; i < 20 && rows(a).isEmpty(); i++)
			AppHost.settle(200);
		return rows(a);
	}

	static void clickRow(Activity a, String text) {
		List<TextView> views = new ArrayList<TextView>();
		collect(a.getWindow().getDecorView(), views);
		for (TextView t : views)
			if (t.getText().toString().equals(text)) {
				View v = t;
				while (!v.hasOnClickListeners())
					v = (View) v.getParent();
				v.performClick();
				return;
			}
		throw new AssertionError("no row " + text + " in " + rows(a));
	}

	/** Opens a tag search from the tagging screen, optionally searches, picks a row, comes back. */
	static void pick(AppHost host, Activity tagging, int field, String query, String row) {
		tagging.findViewById(field).performClick();
		Activity search = host.follow();
		waitRows(search);
		if (query != null) {
			((EditText) search.findViewById(R.id.search_text_EditText)).setText(query);
			search.findViewById(R.id.search_done_Button).performClick();
			AppHost.settle(600);
			waitRows(search);
		}
		clickRow(search, row);
		host.follow();
	}

	private static void collect(View v, List<TextView> out) {
		if (v.getId() == R.id.tag_title_TextView)
			out.add((TextView) v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), out);
	}
}
