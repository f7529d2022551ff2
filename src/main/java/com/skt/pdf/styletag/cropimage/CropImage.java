package com.skt.pdf.styletag.cropimage;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.dalnodex.android.lib.util.ImageUtil;
import com.skt.pdf.styletag.R;

/**
 * Shows the picture at "image-path" with a crop box the user moves and resizes. Save writes the
 * boxed part as JPEG to "output" (which may be the same file) and returns RESULT_OK; discard, back,
 * or a picture that cannot be read return RESULT_CANCELED. The picture is decoded at most
 * MAX_SIDE pixels on its longer side and turned upright by its EXIF orientation, so the crop is
 * taken from that copy. "scale" is sent too, but no output size comes with it, so it changes
 * nothing.
 */
public class CropImage extends Activity implements View.OnClickListener {

	final String TAG = "CropImage";

	private static final int MAX_SIDE = 1024;

	private CropImageView image;
	private Bitmap bitmap;
	private String outputPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lib_crop_layout);

		image = (CropImageView) findViewById(R.id.image);
		findViewById(R.id.save).setOnClickListener(this);
		findViewById(R.id.discard).setOnClickListener(this);

		outputPath = getIntent().getStringExtra("output");
		bitmap = decodeBitmap(getIntent().getStringExtra("image-path"));
		if (bitmap == null) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		image.setImageBitmap(bitmap);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.save:
			Rect r = image.getCropRect();
			Bitmap crop = Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height());
			setResult(ImageUtil.saveBitmapToJPG(crop, outputPath, true) ? RESULT_OK : RESULT_CANCELED);
			finish();
			break;
		case R.id.discard:
			setResult(RESULT_CANCELED);
			finish();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		if (bitmap != null) {
			image.setImageBitmap(null);
			bitmap.recycle();
			bitmap = null;
		}
		super.onDestroy();
	}

	/**
	 * Halves the size (inSampleSize) until the longer side fits MAX_SIDE. Null when the file is
	 * missing or no picture.
	 */
	private Bitmap decodeBitmap(String path) {
		if (path == null) {
			return null;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int sample = 1;
		while (Math.max(opts.outWidth, opts.outHeight) / sample > MAX_SIDE) {
			sample *= 2;
		}
		opts = new BitmapFactory.Options();
		opts.inSampleSize = sample;
		Bitmap bm = BitmapFactory.decodeFile(path, opts);
		return bm == null ? null : ImageUtil.getRotateBitmap(path, bm);
	}

	/**
	 * The layout's `image`: an ImageView (fitCenter) that draws the crop box over its picture.
	 * Dragging inside the box moves it; dragging near an edge or corner moves those edges. The box
	 * is kept in bitmap pixels and starts at the middle 80% of the picture.
	 */
	public static class CropImageView extends ImageView {

		private static final int LEFT = 1;
		private static final int TOP = 2;
		private static final int RIGHT = 4;
		private static final int BOTTOM = 8;
		private static final int MOVE = 16;

		private RectF cropRect;
		private int bitmapWidth;
		private int bitmapHeight;
		private int drag;
		private float lastX;
		private float lastY;
		/** How near (px) a touch must be to an edge to grab it. */
		private final float edgeSlop;
		private final Paint dimPaint = new Paint();
		private final Paint linePaint = new Paint();
		private final Paint handlePaint = new Paint();

		public CropImageView(Context context, AttributeSet attrs) {
			super(context, attrs);
			edgeSlop = 24 * context.getResources().getDisplayMetrics().density;
			dimPaint.setColor(Color.argb(100, 50, 50, 50));
			linePaint.setColor(Color.WHITE);
			linePaint.setStyle(Paint.Style.STROKE);
			linePaint.setStrokeWidth(3.0f);
			handlePaint.setColor(Color.WHITE);
			handlePaint.setAntiAlias(true);
		}

		@Override
		public void setImageBitmap(Bitmap bm) {
			super.setImageBitmap(bm);
			if (bm != null) {
				bitmapWidth = bm.getWidth();
				bitmapHeight = bm.getHeight();
				cropRect = new RectF(bitmapWidth * 0.1f, bitmapHeight * 0.1f,
						bitmapWidth * 0.9f, bitmapHeight * 0.9f);
			}
		}

		/**
		 * The box in bitmap pixels, inside the bitmap and at least 1x1.
		 */
		public Rect getCropRect() {
			Rect r = new Rect();
			cropRect.round(r);
			r.intersect(0, 0, bitmapWidth, bitmapHeight);
			r.right = Math.max(r.right, r.left + 1);
			r.bottom = Math.max(r.bottom, r.top + 1);
			return r;
		}

		/** Bitmap pixels to view pixels. */
		private Matrix viewMatrix() {
			Matrix m = new Matrix(getImageMatrix());
			m.postTranslate(getPaddingLeft(), getPaddingTop());
			return m;
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			if (cropRect == null) {
				return;
			}
			RectF r = new RectF();
			viewMatrix().mapRect(r, cropRect);
			int w = getWidth();
			int h = getHeight();
			canvas.drawRect(0, 0, w, r.top, dimPaint);
			canvas.drawRect(0, r.top, r.left, r.bottom, dimPaint);
			canvas.drawRect(r.right, r.top, w, r.bottom, dimPaint);
			canvas.drawRect(0, r.bottom, w, h, dimPaint);
			canvas.drawRect(r, linePaint);
			float radius = edgeSlop / 3;
			canvas.drawCircle(r.left, r.centerY(), radius, handlePaint);
			canvas.drawCircle(r.centerX(), r.top, radius, handlePaint);
			canvas.drawCircle(r.right, r.centerY(), radius, handlePaint);
			canvas.drawCircle(r.centerX(), r.bottom, radius, handlePaint);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			if (cropRect == null) {
				return false;
			}
			float x = event.getX();
			float y = event.getY();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				RectF r = new RectF();
				viewMatrix().mapRect(r, cropRect);
				drag = 0;
				boolean inY = y > r.top - edgeSlop && y < r.bottom + edgeSlop;
				boolean inX = x > r.left - edgeSlop && x < r.right + edgeSlop;
				if (inY && Math.abs(x - r.left) < edgeSlop) {
					drag |= LEFT;
				} else if (inY && Math.abs(x - r.right) < edgeSlop) {
					drag |= RIGHT;
				}
				if (inX && Math.abs(y - r.top) < edgeSlop) {
					drag |= TOP;
				} else if (inX && Math.abs(y - r.bottom) < edgeSlop) {
					drag |= BOTTOM;
				}
				if (drag == 0 && r.contains(x, y)) {
					drag = MOVE;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				float[] values = new float[9];
				viewMatrix().getValues(values);
				float scale = values[Matrix.MSCALE_X];
				float dx = (x - lastX) / scale;
				float dy = (y - lastY) / scale;
				float min = 2 * edgeSlop / scale;
				if (drag == MOVE) {
					dx = Math.max(-cropRect.left, Math.min(bitmapWidth - cropRect.right, dx));
					dy = Math.max(-cropRect.top, Math.min(bitmapHeight - cropRect.bottom, dy));
					cropRect.offset(dx, dy);
				}
				if ((drag & LEFT) != 0) {
					cropRect.left = Math.max(0, Math.min(cropRect.right - min, cropRect.left + dx));
				}
				if ((drag & RIGHT) != 0) {
					cropRect.right = Math.min(bitmapWidth, Math.max(cropRect.left + min, cropRect.right + dx));
				}
				if ((drag & TOP) != 0) {
					cropRect.top = Math.max(0, Math.min(cropRect.bottom - min, cropRect.top + dy));
				}
				if ((drag & BOTTOM) != 0) {
					cropRect.bottom = Math.min(bitmapHeight, Math.max(cropRect.top + min, cropRect.bottom + dy));
				}
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				drag = 0;
				break;
			}
			lastX = x;
			lastY = y;
			return true;
		}
	}
}
