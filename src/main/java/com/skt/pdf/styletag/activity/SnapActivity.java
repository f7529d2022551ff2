/*
 * Lets the user get a photo from the camera or the gallery, crops it into one fixed temporary
 * file, shows it with an optional color filter and hands the file path and filter choice to the
 * tag screen. onCreate builds two color matrices and opens the source dialog. After that,
 * onActivityResult chains each step by request code: a camera or album pick launches CropImage,
 * and the crop result loads and shows the file. getOutPutFile must run before any picker, because
 * it sets orgImagePath and mImageCaptureUri, which the later steps read.
 */
package com.skt.pdf.styletag.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.dalnodex.android.lib.common.CommonConstants;
import com.dalnodex.android.lib.form.TerminalInfo;
import com.dalnodex.android.lib.util.FileUtil;
import com.dalnodex.android.lib.util.ImageUtil;
import com.skt.pdf.styletag.R;
import com.skt.pdf.styletag.cropimage.CropImage;
import com.skt.pdf.styletag.framework.DefaultActivty;

import java.io.File;

public class SnapActivity extends DefaultActivty implements View.OnClickListener {

	final String TAG = "SnapActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.snap_layout);

		retake_ImageButton = (ImageButton) findViewById(R.id.retake_ImageButton);
		next_ImageButton = (ImageButton) findViewById(R.id.next_ImageButton);
		photo_ImageView = (ImageView) findViewById(R.id.photo_ImageView);
		filter_ToggleButton = (ToggleButton) findViewById(R.id.filter_Button);

		retake_ImageButton.setOnClickListener(this);
		next_ImageButton.setOnClickListener(this);
		filter_ToggleButton.setOnClickListener(this);

		// The saturation is set first, then brightness and then contrast are post-concatenated, so
		// each pixel passes through them in that order.
		filterColorMatrix = new ColorMatrix();
		ColorMatrix cmB = new ColorMatrix();// brightness
		cmB.set(new float[] { 1, 0, 0, 0, 5f, // red
				0, 1, 0, 0, 5f, // green
				0, 0, 1, 0, 5f, // blue
				0, 0, 0, 1, 0 });// alpha

		float scale = 1.2f;
		// With scale 1.2 this is (-0.6 + 0.5) * 255 = -25.5, so mid-gray stays fixed: 127.5 * 1.2
		// - 25.5 = 127.5, while darker and lighter values spread apart.
		float translate = (-.5f * scale + .5f) * 255f;
		ColorMatrix cmC = new ColorMatrix();// contrast
		cmC.set(new float[] { scale, 0, 0, 0, translate, 0, scale, 0, 0,
				translate, 0, 0, scale, 0, translate, 0, 0, 0, 1, 0 });

		float saturavalue = 1.3f;
		filterColorMatrix.setSaturation(saturavalue);
		filterColorMatrix.postConcat(cmB);
		filterColorMatrix.postConcat(cmC);

		orgColorMatrix = new ColorMatrix();
		ColorMatrix cmOB = new ColorMatrix();// brightness
		cmOB.set(new float[] { 1, 0, 0, 0, 5f, // red
				0, 1, 0, 0, 5f, // green
				0, 0, 1, 0, 5f, // blue
				0, 0, 0, 1, 0 });// alpha

		float orgscale = 1.0f;
		float orgcontrast = 0.0f;
		// With scale 1 and contrast 0 the offset is 0, so this contrast step changes nothing; the
		// unfiltered view still gets the +5 brightness from cmOB.
		float orgtranslate = (-.5f * orgscale + .5f + orgcontrast) * 255f;
		ColorMatrix cmOC = new ColorMatrix();// contrast
		cmOC.set(new float[] { orgscale, 0, 0, 0, orgtranslate, 0, orgscale, 0,
				0, orgtranslate, 0, 0, orgscale, 0, orgtranslate, 0, 0, 0, 1,
				0 });

		float orgsaturavalue = 1.0f;
		orgColorMatrix.setSaturation(orgsaturavalue);
		orgColorMatrix.postConcat(cmOB);
		orgColorMatrix.postConcat(cmOC);

		// Opening the source dialog here means the screen starts by asking for a photo, with no
		// image shown yet.
		onRetakeClick();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.retake_ImageButton:
			onRetakeClick();
			break;
		case R.id.filter_Button:
			doFilterButton();
			break;
		case R.id.next_ImageButton:
			goToTagInsertActivity();
			break;
		}
	}

	private void doFilterButton() {
		// The filter only changes how the ImageView draws; the image file is left as it is, and
		// only the toggle state is passed on.
		if (filter_ToggleButton.isChecked()) {
			photo_ImageView.setColorFilter(new ColorMatrixColorFilter(filterColorMatrix));
			photo_ImageView.invalidate();
		} else {
			photo_ImageView.setColorFilter(new ColorMatrixColorFilter(orgColorMatrix));
			photo_ImageView.invalidate();
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled camera, album or crop returns here, leaving the current image and buttons as
		// they are.
		if (resultCode != RESULT_OK) {
			return;
		}

		switch (requestCode) {
		case PICK_FROM_CAMERA:
			if (orgImagePath == null) {
				Toast.makeText(this, "Please try again.", Toast.LENGTH_SHORT)
						.show();
			} else {
				// The camera wrote to orgImagePath through EXTRA_OUTPUT, so the image is cropped
				// in place.
				getCropImage(orgImagePath, orgImagePath);
			}
			break;
		case PICK_FROM_ALBUM:
			mImageCaptureUri = data.getData();
			if (mImageCaptureUri == null) {
				Toast.makeText(this, "Please try again.", Toast.LENGTH_SHORT)
						.show();
			} else {
				// A gallery image is read from its resolved file path, and the crop is written to
				// the temporary file, so the original is not overwritten.
				getCropImage(ImageUtil.getRealPathFromURI(this, mImageCaptureUri),
						orgImagePath);
			}
			break;
		case CROP_FROM_CAMERA:
			if(resizeBM != null) {
				resizeBM.recycle();
				resizeBM = null;
			}
			// After the crop, the result is always read back from orgImagePath, whichever source
			// produced it.
			resizeBM = ImageUtil.getLargeBitmap(orgImagePath);
			if (resizeBM != null) {
				// 파일은 최대한 크게 가져오되 ImageView는 적당히 크기 변경해준다.
				getImageViewPicture();

				filter_ToggleButton.setVisibility(View.VISIBLE);
				next_ImageButton.setVisibility(View.VISIBLE);

				// The ImageView keeps its own bitmap (imageViewBitmap), so the full-size one can
				// be freed right away.
				if (resizeBM != null) {
					resizeBM.recycle();
					resizeBM = null;
				}
			} else {
				Toast.makeText(this, "Don't read file!", Toast.LENGTH_SHORT).show();
			}

			break;
		}
	}

	/**
	 * <pre>
	 * 이미지뷰에 보여줄 Bitmap 가져오기
	 * </pre>
	 * 
	 * @name getImageViewPicture
	 * @return void
	 */
	private void getImageViewPicture() {
		float iw = resizeBM.getWidth();
		float ih = resizeBM.getHeight();
		float dm = 480;
		// The width is scaled to 480 and the height keeps the aspect ratio, e.g. 1920x1080 gives
		// rate 0.25 and 480x270; images narrower than 480 are copied at their own size instead.
		float rate = dm / iw;
		iw = dm;
		ih = ih * rate;

		if (rate < 1.0f) {
			imageViewBitmap = ImageUtil.resizeBitmap(resizeBM, (int) iw, (int) ih,
					0);
		} else {
			// The copy is needed because resizeBM is recycled by the caller right after this
			// returns.
			imageViewBitmap = resizeBM.copy(Bitmap.Config.ARGB_8888, true);
		}

		photo_ImageView.setImageBitmap(null);
		photo_ImageView.setImageBitmap(imageViewBitmap);
	}

	protected void onDestroy() {
		if (imageViewBitmap != null) {
			imageViewBitmap.recycle();
			imageViewBitmap = null;
		}
		if (resizeBM != null) {
			resizeBM.recycle();
			resizeBM = null;
		}
		super.onDestroy();
	}

	private void doTakePhotoAction() {
		// The chosen source is launched only when the temporary output path could be set up.
		if (getOutPutFile()) {
			// 카메라 인텐트 생성
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
			// "outputFormat" is a plain extra that the receiving camera app may ignore;
			// EXTRA_OUTPUT sets where the photo is written.
			intent.putExtra("outputFormat",
					Bitmap.CompressFormat.PNG.toString());
			startActivityForResult(intent, PICK_FROM_CAMERA);
		}
	}

	private void doTakeAlbumAction() {
		if (getOutPutFile()) {
			// 앨범 호출
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setType(MediaStore.Images.Media.CONTENT_TYPE);
			startActivityForResult(intent, PICK_FROM_ALBUM);
		}
	}

	public void onRetakeClick() {
		DialogInterface.OnClickListener cameraListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				doTakePhotoAction();
			}
		};

		DialogInterface.OnClickListener albumListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				doTakeAlbumAction();
			}
		};

		DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Cancelling the dialog leaves this screen for the main tabs instead of staying on
				// an empty preview.
				doFinish();
			}
		};

		new AlertDialog.Builder(this)
				.setTitle(getString(R.string.snap_dialog_title))
				.setPositiveButton(getString(R.string.snap_dialog_camera),
						cameraListener)
				.setNeutralButton(getString(R.string.snap_dialog_album),
						albumListener)
				.setNegativeButton(getString(R.string.snap_dialog_cancel),
						cancelListener).show();
	}

	protected void doFinish() {
		// beforeTab is passed back as TAB, presumably so MainTabActivity can select the tab the
		// user came from.
		String tabName = getIntent().getStringExtra("beforeTab");
		
		Intent goToMainTab = new Intent(this, MainTabActivity.class);
		goToMainTab
				.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		goToMainTab.putExtra("TAB", tabName);
		startActivity(goToMainTab);
	}

	private void goToTagInsertActivity() {
		if (resizeBM != null) {
			resizeBM.recycle();
			resizeBM = null;
		}

		Intent i = new Intent(this, TagInsertActivity.class);
		i.putExtra("uploadImagePath", orgImagePath);
		// The filter is sent as a flag, since this screen never writes the filtered pixels to the
		// file.
		i.putExtra("uploadImageFilter", filter_ToggleButton.isChecked());
		startActivity(i);
	}

	// /////// 이미지 자르기 관련 //////////////////
	public void getCropImage(String inputPath, String outputPath) {
		// Crop을 하도록 만들어진 Activity실행
		Intent intent = new Intent(this, CropImage.class);
		intent.putExtra("image-path", inputPath);
		// The crop result comes back under CROP_FROM_CAMERA for both sources; outputPath is the
		// file the crop is written to.
		intent.putExtra("scale", true);
		intent.putExtra("output", outputPath);
		startActivityForResult(intent, CROP_FROM_CAMERA);
	}

	// ///////// File Control
	private boolean getOutPutFile() {
		TerminalInfo terminalInfo = new TerminalInfo();
		terminalInfo.setSDCardUsable();
		if (terminalInfo.isSDCardUsable()) {
			// The same fixed file name is used on every pick, so each new photo replaces the last
			// one.
			orgImagePath = new TerminalInfo().getSDCardPath()
					+ CommonConstants.SDCARD_SUB_FOLDER + File.separator
					+ "styletag_temp.style";
			FileUtil.checkDirectory(orgImagePath);
			File file = new File(orgImagePath);
			// Any older image is deleted so that a stale file is not mistaken for the new result.
			if (file.exists()) {
				file.delete();
				file = new File(orgImagePath);
			}
			mImageCaptureUri = Uri.fromFile(file);

			return true;
		} else {
			Toast.makeText(this, "SD Card unmounted", Toast.LENGTH_SHORT).show();
			return false;
		}
	}

	// Camera //
    private static final int PICK_FROM_CAMERA = 0;

    // Album //
    private static final int PICK_FROM_ALBUM = 1;

    // Crop //
    private static final int CROP_FROM_CAMERA = 2;
    
	// GUI //
	private ImageButton retake_ImageButton = null;
	private ImageButton next_ImageButton = null;
	private ImageView photo_ImageView = null;

	// File //
	private Uri mImageCaptureUri = null;
	/**
	 * Set only by getOutPutFile and read by the crop, display and next steps; it stays null until
	 * an SD card path has been chosen.
	 */
	private String orgImagePath = null;

	// Filter //
	private ToggleButton filter_ToggleButton = null;

	// Bitmap //
	private Bitmap resizeBM = null;
	/**
	 * The downscaled or copied bitmap shown in photo_ImageView, kept until onDestroy recycles it.
	 */
	private Bitmap imageViewBitmap = null;
	
	/**
	 * Built once in onCreate and reused every time the toggle is switched.
	 */
	private ColorMatrix filterColorMatrix = null;
	private ColorMatrix orgColorMatrix = null;
}
