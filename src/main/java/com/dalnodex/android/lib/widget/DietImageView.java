/*
 * Shows an image for a path by queuing an ImageDownloader on the hosting activity's series
 * downloader, with a gray background while it waits. download() resolves the path either to a
 * saved file, kept as a URI, or to a bitmap loaded from the local path, and writes the view's
 * bitmap, imageUri and imageUrl fields. apply() reads the result download() left and sets the file
 * URI, the bitmap or a no-image drawable. recycleImage() frees that bitmap and clears that URI.
 */
package com.dalnodex.android.lib.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dalnodex.android.lib.seriesdown.ISeriesDown;
import com.dalnodex.android.lib.util.CommonUtil;
import com.dalnodex.android.lib.util.ImageUtil;
import com.skt.pdf.styletag.R;
import com.skt.pdf.styletag.framework.DefaultActivty;
import com.skt.pdf.styletag.framework.DefaultListViewActivty;

import java.io.File;

public class DietImageView extends ImageView{
	/** Log tag constant */
	private String TAG = "DietImageView";
	/**
	 * Set by every constructor so that ImageDownloader.apply() can set the image on this view.
	 */
	private DietImageView me = null;
	
	private String imageUrl = null;
	
	private Bitmap bitmap = null;
	private Uri imageUri = null;
	
	public DietImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		me = this;
	}
	
	public DietImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		me = this;
	}
	
	public DietImageView(Context context) {
		super(context);
		me = this;
	}
	
	/**
	 * Each branch clears its own field or drawable, so a second call finds nothing left to release
	 * and does nothing.
	 */
	public void recycleImage() {
		if(bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			this.setImageBitmap(null);
		}
		
		if(imageUri != null) {
			imageUri = null;
			this.setImageURI(null);
		}
		
	}
	/**
	 * If the context is neither activity type, the downloader is never queued and the view stays
	 * gray.
	 */
	public void setImageUri(String path) {
		this.setBackgroundColor(Color.GRAY);
		ImageDownloader downloader = new ImageDownloader(path);
		if (getContext() instanceof DefaultActivty) {
			DefaultActivty activity = (DefaultActivty)getContext();
			activity.getSeriesDownLoader().addSeriesDown(downloader);
		} else if (getContext() instanceof DefaultListViewActivty) {
			DefaultListViewActivty activity = (DefaultListViewActivty)getContext();
			activity.getSeriesDownLoader().addSeriesDown(downloader);
		}
	}
	/**
	 * Must run download() before apply(), because apply() branches on the saveFile and imageBitmap
	 * that download() sets.
	 */
	class ImageDownloader implements ISeriesDown {
		private File saveFile = null;
		private Bitmap imageBitmap = null;
		private String path = "";
		public ImageDownloader(String path) {
			this.path = path;
		}
		@Override
		public void download() {
			saveFile = ImageUtil.getImageSaveBitmap(path);
			
			// A saved file wins; the local bitmap is loaded only when no file is found.
			if (saveFile == null)
				imageBitmap = ImageUtil.getLocalImageBitmap(path);
			else
				imageUri = Uri.fromFile(saveFile);
			
			// In the file branch imageBitmap stays null, so bitmap becomes null and recycleImage()
			// then has only the URI to clear.
			bitmap = imageBitmap;
			imageUrl = path;
		}

		@Override
		public void apply() {
			// Chooses the file URI first, then the bitmap, then the no-image resource when both
			// are missing.
			if( saveFile != null ) {
				me.setImageURI(imageUri);
				saveFile = null;
			} else if (imageBitmap != null) {
				me.setImageDrawable(new BitmapDrawable(imageBitmap));
			}
			else
				me.setImageResource(R.drawable.fashionsns_profile_noimage);
		}
	}	
	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		CommonUtil.logd(TAG, "onWindowVisibilityChanged=" + visibility);
		super.onWindowVisibilityChanged(visibility);
	}
	@Override
	public int getWindowVisibility() {
		CommonUtil.logd(TAG, "getWindowVisibility=" + super.getWindowVisibility());
		return super.getWindowVisibility();
	}
	@Override
	public void setImageURI(Uri uri) {
		super.setImageURI(uri);
	}
}
