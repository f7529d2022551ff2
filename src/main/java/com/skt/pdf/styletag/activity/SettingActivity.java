/*
 * Shows and edits the signed-in member's profile and settings: picture, nickname, bio, link, grade
 * icon, social-account toggles, an email toggle and push options, plus logout, feedback mail and
 * notices. Clicks either open a child screen or a dialog, and onActivityResult turns each result
 * into a server call or a reload through setRefresh. initListViewUI runs the pending work in
 * order: the picture upload when pictureFlag is set, the push options when notificationFlag is
 * set, then the userInfo fetch into ht. initListViewUIFinish copies ht into the views, and most
 * handlers read ht, so they expect a load to have filled it.
 */
package com.skt.pdf.styletag.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.dalnodex.android.lib.common.CommonConstants;
import com.dalnodex.android.lib.common.JobUtil;
import com.dalnodex.android.lib.connect.ConnectBean;
import com.dalnodex.android.lib.connect.facebook.FaceBookLogin;
import com.dalnodex.android.lib.connect.tumblr.TumblrLogin;
import com.dalnodex.android.lib.connect.twitter.TwitterLogin1;
import com.dalnodex.android.lib.form.TerminalInfo;
import com.dalnodex.android.lib.util.CommonUtil;
import com.dalnodex.android.lib.util.FileUtil;
import com.dalnodex.android.lib.util.ImageUtil;
import com.skt.pdf.styletag.R;
import com.skt.pdf.styletag.application.StyletagGlobalAppData;
import com.skt.pdf.styletag.common.InitProcess;
import com.skt.pdf.styletag.common.SettingInfo;
import com.skt.pdf.styletag.common.StyleTagUtil;
import com.skt.pdf.styletag.control.RoundedImageView;
import com.skt.pdf.styletag.framework.DefaultListViewActivty;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Hashtable;

/**
 * Acts as the click listener for every view wired in initControl and as the OnInitUILister
 * registered in onCreate.
 */
public class SettingActivity extends DefaultListViewActivty implements
		View.OnClickListener, DefaultListViewActivty.OnInitUILister {
	final String TAG = "SettingActivity";
	private StyletagGlobalAppData appState = null;
	/**
	 * Member record from the last userInfo fetch; it is null until netGetInfo runs, and the
	 * push-option handler writes edited values back into it before they are sent.
	 */
	private Hashtable<String, Object> ht = null;

	// UI
	private boolean pictureFlag = false;
	private RoundedImageView profilePicture_ImageView = null;
	private TextView nickname_TextView = null;
	private TextView bio_TextView = null;
	private TextView link_TextView = null;
	private ToggleButton facebook_ToggleButton = null;
	private ToggleButton twitter_ToggleButton = null;
	private ToggleButton tumblr_ToggleButton = null;
	private ToggleButton mail_ToggleButton = null;
	/**
	 * Set when the push screen returns changed values; initListViewUI then sends them through
	 * netNotification before reloading.
	 */
	private boolean notificationFlag = false;

	/**
	 * File name under the SD card sub folder; the camera launch and the camera result both build
	 * the same path from it, so they must agree.
	 */
	private String PROFILE_NAME = "profile.jpg";
	/**
	 * Request bundle shared by uploadImageToServer and netNotification; each call replaces it with
	 * a fresh one.
	 */
	Bundle updateParams = null;

	/**
	 * Counts back presses for onBackPressed; the first press only shows a toast.
	 */
	private int finishCount = 0;

	/**
	 * Request codes for startActivityForResult; each must be distinct because onActivityResult
	 * routes on them alone.
	 */
	private final int REQUEST_CAMERA = 1001;
	private final int REQUEST_MEDIA_LIBRARY = 1002;
	private final int REQUEST_CODE_NICKNAMEINPUT = 1003;
	private final int REQUEST_CODE_BIOINPUT = 1004;
	private final int REQUEST_CODE_LINKINPUT = 1005;
	private final int REQUEST_CODE_ACCOUNTMANAGER = 1006;
	private final int REQUEST_CODE_FACEBOOKCONNECT = 1007;
	private final int REQUEST_CODE_TWITTERCONNECT = 1008;
	private final int REQUEST_CODE_TUMBLRCONNECT = 1009;
	private final int REQUEST_CODE_PUSHNOTIFICATION = 1010;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_layout);

		// HTTP 모듈 초기화 처리
		InitProcess.initHttpModule(this);
		// 공용 데이터
		appState = (StyletagGlobalAppData) getApplicationContext();

		// 컨트롤 초기화
		initControl();

		// Registers this activity as the lister for its initListViewUI and initListViewUIFinish
		// callbacks, the load and display steps below.
		setOnInitUILister(this);
	}

	/**
	 * 리소스에 대한 초기화 처리
	 */
	private void initControl() {

		Button logout_Button = (Button) findViewById(R.id.logout_Button);
		logout_Button.setOnClickListener(this);
		RelativeLayout profilePicture_RelativeLayout = (RelativeLayout) findViewById(R.id.profilePicture_RelativeLayout);
		profilePicture_RelativeLayout.setOnClickListener(this);
		RelativeLayout nickName_RelativeLayout = (RelativeLayout) findViewById(R.id.nickName_RelativeLayout);
		nickName_RelativeLayout.setOnClickListener(this);

		RelativeLayout accountManager_RelativeLayout = (RelativeLayout) findViewById(R.id.accountManager_RelativeLayout);
		accountManager_RelativeLayout.setOnClickListener(this);
		RelativeLayout invite_RelativeLayout = (RelativeLayout) findViewById(R.id.invite_RelativeLayout);
		invite_RelativeLayout.setOnClickListener(this);

		RelativeLayout pushNotification_RelativeLayout = (RelativeLayout) findViewById(R.id.pushNotification_RelativeLayout);
		pushNotification_RelativeLayout.setOnClickListener(this);
		RelativeLayout sendFeedback_RelativeLayout = (RelativeLayout) findViewById(R.id.sendFeedback_RelativeLayout);
		sendFeedback_RelativeLayout.setOnClickListener(this);
		RelativeLayout notice_RelativeLayout = (RelativeLayout) findViewById(R.id.notice_RelativeLayout);
		notice_RelativeLayout.setOnClickListener(this);

		profilePicture_ImageView = (RoundedImageView) findViewById(R.id.profile_ImageView);

		// The nickname text gets no listener here; the nickname is edited through the nickName row
		// set above.
		nickname_TextView = (TextView) findViewById(R.id.nickname_TextView);

		bio_TextView = (TextView) findViewById(R.id.bio_TextView);
		bio_TextView.setOnClickListener(this);

		link_TextView = (TextView) findViewById(R.id.link_TextView);
		link_TextView.setOnClickListener(this);

		facebook_ToggleButton = (ToggleButton) findViewById(R.id.facebook_ToggleButton);
		facebook_ToggleButton.setOnClickListener(this);

		twitter_ToggleButton = (ToggleButton) findViewById(R.id.twitter_ToggleButton);
		twitter_ToggleButton.setOnClickListener(this);

		tumblr_ToggleButton = (ToggleButton) findViewById(R.id.tumblr_ToggleButton);
		tumblr_ToggleButton.setOnClickListener(this);

		mail_ToggleButton = (ToggleButton) findViewById(R.id.mail_ToggleButton);
		mail_ToggleButton.setOnClickListener(this);
	}

	/**
	 * Maps a server Y/N flag to a boolean: only "Y" or "y" give true, so null, "N" or any other
	 * text give false.
	 */
	private boolean flagYN(String yn) {
		if ("Y".equals(yn) || "y".equals(yn)) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean initListViewUI() {
		// The picture upload and push update run before netGetInfo so the fetched record already
		// includes them; only the fetch decides the return value, so a failed upload still reports
		// success if the fetch works.
		if (pictureFlag) {
			uploadImageToServer();
		}

		if (notificationFlag) {
			netNotification();
		}

		// True when the userInfo fetch succeeded.
		return netGetInfo();
	}

	@Override
	public void initListViewUIFinish() {
		// Profile
		String data = (String) ht.get("mem_img_url");
		// The server picture is applied only when mem_img_url is not empty and no new picture is
		// pending; the no-image drawable is the fallback handed to ImageUtil.
		if (!"".equals(data) && !pictureFlag) {
			profilePicture_ImageView.setImageDrawable(ImageUtil
					.getImageDrawable(
							data,
							getResources().getDrawable(
									R.drawable.fashionsns_profile_noimage)));
		}

		// grade
		data = (String) ht.get("grade");
		ImageView grade_ImageView = (ImageView) findViewById(R.id.grade_ImageView);
		grade_ImageView.setVisibility(View.VISIBLE);
		if ("B".equals(data)) {
			grade_ImageView.setImageResource(R.drawable.fashionsns_ic_bronze);
		} else if ("S".equals(data)) {
			grade_ImageView.setImageResource(R.drawable.fashionsns_ic_silver);
		} else if ("G".equals(data)) {
			grade_ImageView.setImageResource(R.drawable.fashionsns_ic_gold);
		} else if ("C".equals(data)) {
			grade_ImageView.setImageResource(R.drawable.fashionsns_ic_crown);
		} else {
			// Any grade other than B, S, G or C hides the icon until a load brings a known one.
			grade_ImageView.setVisibility(View.GONE);
		}

		nickname_TextView.setText((String) ht.get("nick_name"));
		bio_TextView.setText((String) ht.get("user_text"));
		link_TextView.setText((String) ht.get("blog"));

		// Clears the picture flag once the record has been shown.
		pictureFlag = false;
		// Toggles are reset from the loaded flags, which also undoes any toggle the user flipped
		// without a completed connect.
		facebook_ToggleButton.setChecked(flagYN((String) ht
				.get("facebook_connect_yn")));
		twitter_ToggleButton.setChecked(flagYN((String) ht
				.get("twitter_connect_yn")));
		tumblr_ToggleButton.setChecked(flagYN((String) ht
				.get("tumblr_connect_yn")));
		// The email toggle comes from local settings, not from ht, matching onClick, which stores
		// it only locally.
		mail_ToggleButton.setChecked(SettingInfo.getConnectEmail(this));

		// Copies the three raw connect flags into the shared application state.
		appState.setConnect((String) ht.get("facebook_connect_yn"),
				(String) ht.get("twitter_connect_yn"),
				(String) ht.get("tumblr_connect_yn"));
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;

		// Routes by view id; the three social toggles act only when switched on, and turning one
		// off sends nothing, so it stays off on screen until the next load resets it from ht.
		switch (v.getId()) {
		case R.id.facebook_ToggleButton:
			doFaceBookConnect();
			break;
		case R.id.twitter_ToggleButton:
			doTwitterConnect();
			break;
		case R.id.tumblr_ToggleButton:
			doTumblrConnect();
			break;
		case R.id.logout_Button:
			doLogout();
			break;
		case R.id.profilePicture_RelativeLayout:
			onRetakeClick();
			break;
		case R.id.nickName_RelativeLayout:
			// The nickname screen gets the setting flag and the current name; its result only
			// triggers a reload in onActivityResult.
			startActivityForResult(
					new Intent(this, LoginNicknameInputActivity.class)
							.putExtra("setting", true).putExtra("name",
									(String) ht.get("nick_name")),
					REQUEST_CODE_NICKNAMEINPUT);
			break;
		case R.id.bio_TextView:
			// Bio and link share one input screen, told apart by the type extra and prefilled with
			// the current value from ht.
			intent = new Intent(this, SettingBioLinkInputActivity.class);
			intent.putExtra("type", "bio");
			intent.putExtra("content", (String) ht.get("user_text"));
			startActivityForResult(intent, REQUEST_CODE_BIOINPUT);
			break;
		case R.id.link_TextView:
			intent = new Intent(this, SettingBioLinkInputActivity.class);
			intent.putExtra("type", "link");
			intent.putExtra("content", (String) ht.get("blog"));
			startActivityForResult(intent, REQUEST_CODE_LINKINPUT);
			break;
		case R.id.accountManager_RelativeLayout:
			startActivityForResult(new Intent(this,
					SettingAccountManagerActivity.class),
					REQUEST_CODE_ACCOUNTMANAGER);
			break;
		case R.id.mail_ToggleButton:
			// isChecked already holds the state after this click, so it is saved as is.
			SettingInfo.setConnectEmail(this, mail_ToggleButton.isChecked());
			break;
		case R.id.invite_RelativeLayout:
			startActivity(new Intent(this, SettingInviteFriendsListActivity.class));
			break;
		case R.id.pushNotification_RelativeLayout:
			intent = new Intent(this, SettingPushNotificationsActivity.class);
			// Passes the current push values so the child screen starts from them;
			// onActivityResult compares what comes back against ht.
			intent.putExtra("noti_reply_cd",
					(String) ht.get("noti_reply_cd"));
			intent.putExtra("noti_like_cd", (String) ht.get("noti_like_cd"));
			intent.putExtra("follow_yn", (String) ht.get("follow_yn"));
			startActivityForResult(intent, REQUEST_CODE_PUSHNOTIFICATION);
			break;
		case R.id.sendFeedback_RelativeLayout:
			doSendFeedback();
			break;
		case R.id.notice_RelativeLayout:
			doNotice();
			break;
		}
	}

	private void doLogout() {

		// 창생성
		final Dialog dialog = new Dialog(this);
		// A custom OK/Cancel layout is used instead of an AlertDialog; the window background is
		// made transparent so only the layout's own drawing shows.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.popup_ok_cancel_layout);

		TextView title_TextView = (TextView) dialog
				.findViewById(R.id.popup_Content_TextView);
		title_TextView.setText(R.string.setting_logout_popup_msg);

		// 다이얼로그 배경을 투명하게
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		Button ok_Button = (Button) dialog.findViewById(R.id.popup_ok_Button);
		ok_Button.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				// Logs out first, then closes the dialog.
				logout();
				dialog.dismiss();
			}
		});

		Button cancel_Button = (Button) dialog
				.findViewById(R.id.popup_cancel_Button);
		cancel_Button.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	private void logout() {

		// Clears the login both in memory and in stored settings, then returns to MainTabActivity;
		// FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing MainTabActivity in the
		// task.
		appState.setLoginId(null);
		SettingInfo.setLogin(this, null);
		Intent intent = new Intent(this, MainTabActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	/**
	 * Returns the installed versionName, or null if the package lookup fails, which then appears
	 * as "null" in the feedback text.
	 */
	private String getVerName() {
		String verName = null;
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			verName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}

		return verName;
	}

	private void doSendFeedback() {
		Uri mailUri = Uri.parse("mailto:support@feedback.example");
		Intent intent = new Intent(Intent.ACTION_SENDTO, mailUri);
		intent.putExtra(Intent.EXTRA_SUBJECT, "[Feedback]");

		// The body lists app version, nickname, API level and device model; Build.VERSION.SDK
		// gives the API level as a string.
		String content = "appVersion: " + getVerName() + "\n" + "name: "
				+ (String) ht.get("nick_name") + "\n"
				+ "systemName: Android OS" + "\n" + "systemVersion: API Level "
				+ Build.VERSION.SDK + "\n" + "model: " + Build.MODEL + "\n";
		intent.putExtra(Intent.EXTRA_TEXT, content);
		// A chooser lets the user pick the mail app for the mailto URI.
		startActivity(Intent.createChooser(intent, "Send email"));
	}

	public void onRetakeClick() {

		// set a dialog
		AlertDialog.OnClickListener dialogCamera = new AlertDialog.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				doTakeCameraAction();
				dialog.dismiss();
			}
		};
		AlertDialog.OnClickListener dialogAlbum = new AlertDialog.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				doTakeAlbumAction();
				dialog.dismiss();
			}
		};
		AlertDialog.OnClickListener dialogCancel = new AlertDialog.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				dialog.dismiss();

			}
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Camera is the positive button, album the neutral one and cancel the negative one; each
		// listener dismisses the dialog after its action.
		builder.setTitle(getString(R.string.snap_dialog_title))
				.setPositiveButton(getString(R.string.snap_dialog_camera),
						dialogCamera)
				.setNeutralButton(getString(R.string.snap_dialog_album),
						dialogAlbum)
				.setNegativeButton(getString(R.string.snap_dialog_cancel),
						dialogCancel).show();

	}

	/**
	 * Take Camera Action
	 */
	private void doTakeCameraAction() {
		TerminalInfo terminalInfo = new TerminalInfo();
		terminalInfo.setSDCardUsable();

		// Same path as the REQUEST_CAMERA result in onActivityResult; both must build it
		// identically or the result reads the wrong file.
		String fileName = new TerminalInfo().getSDCardPath()
				+ CommonConstants.SDCARD_SUB_FOLDER + File.separator
				+ PROFILE_NAME;
		CommonUtil.logd("fileName= " + fileName);

		// Without a usable SD card no camera is launched and only a toast is shown.
		if (terminalInfo.isSDCardUsable()) {

			Intent i = new Intent(
					android.provider.MediaStore.ACTION_IMAGE_CAPTURE);

			FileUtil.checkDirectory(fileName);
			File mPhotoFile = new File(fileName);
			// An old profile.jpg is removed first, so the decode after the camera returns reads
			// only what the camera wrote.
			if (mPhotoFile.exists()) {
				mPhotoFile.delete();
			}

			// EXTRA_OUTPUT makes the camera write the full image to this file rather than into the
			// result intent, which is why REQUEST_CAMERA reads the file path.
			i.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(mPhotoFile));

			startActivityForResult(i, REQUEST_CAMERA);
		} else {

			Toast.makeText(this, "SD Card unmounted", Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * INTENT_ACTION_PICK Call Gallery (Album)
	 */
	private void doTakeAlbumAction() {
		// Asks a gallery app to pick one image from external storage; the chosen content URI comes
		// back under REQUEST_MEDIA_LIBRARY.
		Intent i = new Intent(Intent.ACTION_PICK);
		i.setType(MediaStore.Images.Media.CONTENT_TYPE);
		i.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(i, REQUEST_MEDIA_LIBRARY);
	}

	/**
	 * Fetches the member record with the userInfo job into the ht field; StyleTagUtil.getNetResult
	 * is true on failure, so the negation yields true on success.
	 */
	private boolean netGetInfo() {

		Bundle params = new Bundle();
		params.putString("mem_no", appState.getLoginId());
		params.putString("languageset", appState.languageset);
		ht = JobUtil.getJobData(this, "userInfo", params,
				"com.skt.pdf.styletag");
		return !(StyleTagUtil.getNetResult(ht));
	}

	private void doFaceBookConnect() {
		// isChecked is the state after the click, so a login starts only when the toggle was just
		// turned on.
		if (facebook_ToggleButton.isChecked()) {
			startActivityForResult(new Intent(this, FaceBookLogin.class),
					REQUEST_CODE_FACEBOOKCONNECT);
		}
	}

	private void doTwitterConnect() {
		if (twitter_ToggleButton.isChecked()) {
			startActivityForResult(new Intent(this, TwitterLogin1.class),
					REQUEST_CODE_TWITTERCONNECT);
		}
	}

	private void doTumblrConnect() {
		if (tumblr_ToggleButton.isChecked()) {
			startActivityForResult(new Intent(this, TumblrLogin.class),
					REQUEST_CODE_TUMBLRCONNECT);
		}
	}

	private void doNotice() {

		Intent intent = new Intent(SettingActivity.this,
				NoticeWebViewActivity.class);
		startActivity(intent);
	}

	/**
	 * Content URI of the last gallery pick, kept from REQUEST_MEDIA_LIBRARY.
	 */
	public Uri photoUri;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Results other than RESULT_OK only matter for the three social logins, whose toggles are
		// put back to the loaded state.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CAMERA:
				try {
					CommonUtil.logd("dalnodex", "REQUEST_CAMERA");
					// The image is read from the file passed as EXTRA_OUTPUT, not from data.
					String fileName = new TerminalInfo().getSDCardPath()
							+ CommonConstants.SDCARD_SUB_FOLDER + File.separator
							+ PROFILE_NAME;
					// A decoded picture is shown at once and flagged, so the reload uploads it
					// before fetching.
					if (saveProfileImageView(fileName)) {
						pictureFlag = true;
						setRefresh();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;

			case REQUEST_MEDIA_LIBRARY:
				try {
					// The content URI is resolved to a file path because saveProfileImageView
					// decodes from a path.
					photoUri = data.getData();
					String imgPath = ImageUtil
							.getRealPathFromURI(this, photoUri);
					CommonUtil.logd("dalnodex", "REQUEST_MEDIA_LIBRARY==="
							+ imgPath);

					if (saveProfileImageView(imgPath)) {
						pictureFlag = true;
						setRefresh();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			// Nickname, bio and link send nothing from here; they only reload so the displayed
			// record is fetched again.
			case REQUEST_CODE_NICKNAMEINPUT:
				try {
					setRefresh();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case REQUEST_CODE_BIOINPUT:
				try {

					setRefresh();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case REQUEST_CODE_LINKINPUT:
				try {
					setRefresh();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case REQUEST_CODE_FACEBOOKCONNECT:
				try {
					CommonUtil.logd("SettingActivity", "FACEBOOK connect");
					// Facebook uses a single access token, so the second token is empty.
					netConnect(ConnectBean.getInstance()
							.getFacebookAccessToken(), "", "FA");
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case REQUEST_CODE_TWITTERCONNECT:
				try {
					CommonUtil.logd("SettingActivity", "Twitter connect");
					netConnect(ConnectBean.getInstance().getTwitterToken(),
							ConnectBean.getInstance().getTwitterTokenSecret(),
							"TW");
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case REQUEST_CODE_TUMBLRCONNECT:
				try {
					CommonUtil.logd("SettingActivity", "Tumblr connect");
					// Tumblr goes through netTumblrConnect, which sends mem_no to insertAuthInfo,
					// where the other two send device_id to memberAuth.
					netTumblrConnect(ConnectBean.getInstance().getTumblrToken(),
							ConnectBean.getInstance().getTumblrTokenSecret(),
							"TM");
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case REQUEST_CODE_PUSHNOTIFICATION:
				try {
					// A missing extra leaves null here; its equals call then throws, the catch
					// swallows it, and nothing changes.
					String replyFlag = data.getStringExtra("noti_reply_cd");
					String likeFlag = data.getStringExtra("noti_like_cd");
					String followFlag = data.getStringExtra("follow_yn");

					// Unchanged values do nothing; any change is written into ht, flagged and
					// reloaded, and initListViewUI then sends ht's values through netNotification.
					if (replyFlag.equals((String) ht.get("noti_reply_cd"))
							&& likeFlag.equals((String) ht.get("noti_like_cd"))
							&& followFlag.equals((String) ht.get("follow_yn"))) {

					} else {
						ht.put("noti_reply_cd", replyFlag);
						ht.put("noti_like_cd", likeFlag);
						ht.put("follow_yn", followFlag);
						notificationFlag = true;
						setRefresh();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		} else {
			switch (requestCode) {
			case REQUEST_CODE_FACEBOOKCONNECT:
				// Cancelled or failed login: the toggle the user turned on goes back to the loaded
				// flag.
				facebook_ToggleButton.setChecked(flagYN((String) ht
						.get("facebook_connect_yn")));
				break;
			case REQUEST_CODE_TWITTERCONNECT:
				twitter_ToggleButton.setChecked(flagYN((String) ht
						.get("twitter_connect_yn")));
				break;
			case REQUEST_CODE_TUMBLRCONNECT:
				tumblr_ToggleButton.setChecked(flagYN((String) ht
						.get("tumblr_connect_yn")));
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 프로필 사진에 대한 처리(저장)
	 * 
	 * @param imgPath
	 * @return boolean
	 */
	private boolean saveProfileImageView(String imgPath) {
		// Returns false only when the full decode gives no bitmap; otherwise the scaled, possibly
		// rotated picture is shown.
		boolean rc = true;
		int degree = 0;
		// Size Check
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 4;
		// With inJustDecodeBounds only outWidth and outHeight are read; no pixels are decoded.
		options.inJustDecodeBounds = true;
		CommonUtil.logd("imgPath=" + imgPath);
		BitmapFactory.decodeFile(imgPath, options);

		// At 160000 pixels or more the sample size becomes the power of two nearest, on a log
		// scale, to the longer side divided by 400; e.g. 3264x2448: 400/3264 ≈ 0.1225, log ratio ≈
		// 3.03, rounded to 3, so inSampleSize 8 and the decode is about 408x306. Smaller images
		// keep the sample size of 4 set above.
		if (options.outHeight * options.outWidth >= 160000) {
			int scale = (int) Math.pow(
					2,
					(int) Math.round(Math.log(400
							/ (double) Math.max(options.outHeight,
									options.outWidth))
							/ Math.log(0.5)));
			options.inSampleSize = scale;
		}
		options.inJustDecodeBounds = false;

		CommonUtil.logd("dalnodex", "options.inSampleSize"
				+ options.inSampleSize);
		CommonUtil.logd("dalnodex", "options.outHeight" + options.outHeight);

		Bitmap bm = BitmapFactory.decodeFile(imgPath, options);

		if (bm == null) {
			rc = false;
		} else {

			// Scales to a fixed 200x200 square, ignoring aspect ratio; bm is replaced by a copy of
			// it, which serves as the rotation source.
			Bitmap resizedBm = Bitmap.createScaledBitmap(bm, 200, 200, true);
			bm = Bitmap.createBitmap(resizedBm);

			// The degree comes from ImageUtil.getDegreeForPath for the source file; a positive
			// value rotates the square about its centre, so a 90-degree turn keeps it 200x200.
			degree = ImageUtil.getDegreeForPath(imgPath);

			if (degree > 0) {
				Matrix matrix = new Matrix();
				matrix.setRotate(degree, bm.getWidth() / 2.0f,
						bm.getHeight() / 2.0f);
				resizedBm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(),
						bm.getHeight(), matrix, true);
				CommonUtil.logd("dalnodex", "captureResizedbm"
						+ resizedBm.getHeight() + " rotateDegree=" + degree);
			}

			// The view shows resizedBm: the rotated bitmap when degree > 0, otherwise the scaled
			// one.
			profilePicture_ImageView.setImageBitmap(resizedBm);
			bm.recycle();
		}

		return rc;
	}

	/**
	 * Re-encodes whatever the profile view currently shows as JPEG at quality 100 and sends the
	 * bytes as fileData with the userInfoPictureUpdate job; the job result is not checked.
	 */
	private void uploadImageToServer() {
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();

			Bitmap bm = ImageUtil.getBitmapFromDrawable(profilePicture_ImageView.getDrawable());
			bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);

			byte[] byteArray = baos.toByteArray();

			updateParams = new Bundle();
			updateParams.putString("mem_no", appState.getLoginId());
			updateParams.putByteArray("fileData", byteArray);
			updateParams.putString("languageset", appState.languageset);
			JobUtil.getJobData(this, "userInfoPictureUpdate",
					updateParams, "com.skt.pdf.styletag");
		} catch (Exception e) {
		}

		// The flag is cleared even when encoding or the upload failed, so a failed picture is not
		// sent again on the next load.
		pictureFlag = false;
	}

	/**
	 * Sends the push values now held in ht, as updated by onActivityResult, through the
	 * userInfoUpdate job; errors are ignored.
	 */
	private void netNotification() {
		try {
			updateParams = new Bundle();
			updateParams.putString("mem_no", appState.getLoginId());
			updateParams.putString("noti_reply_cd", (String) ht.get("noti_reply_cd"));
			updateParams.putString("noti_like_cd", (String) ht.get("noti_like_cd"));
			updateParams.putString("follow_yn", (String) ht.get("follow_yn"));
			updateParams.putString("languageset", appState.languageset);
			JobUtil.getJobData(this, "userInfoUpdate", updateParams, "com.skt.pdf.styletag");
		} catch (Exception e) {
		}
	}

	/**
	 * 회원 인증 정보 저장시 사용.
	 **/
	private void netConnect(String authToken1, String authToken2,
			String authType) {
		// This local ht holds the auth response and shadows the field; the restore below reads the
		// loaded record through this.ht.
		Hashtable<String, Object> ht = null;

		Bundle params = new Bundle();
		params.putString("device_id", appState.deviceId);
		params.putString("param1", authToken1);// 인증토큰1
		params.putString("param2", authToken2);// 인증토큰2
		params.putString("languageset", appState.languageset);
		params.putString("access_type", authType); // 인증타입
		// last_access_type is AN in both connect requests.
		params.putString("last_access_type", "AN"); // 접근타겟

		ht = JobUtil.getJobData(this, "memberAuth", params,
				"com.skt.pdf.styletag");

		// A true result means failure; the server's error text is shown and nothing is reloaded.
		// The toggles go back to the loaded connect state, as after a cancelled login.
		if (StyleTagUtil.getNetResult(ht)) {
			StyleTagUtil.showToastMessage(this,
					StyleTagUtil.getNetErrorDesc(ht));
			facebook_ToggleButton.setChecked(flagYN((String) this.ht.get("facebook_connect_yn")));
			twitter_ToggleButton.setChecked(flagYN((String) this.ht.get("twitter_connect_yn")));
		} else {
			// On success the record is reloaded, so the connect flags and toggles come from the
			// server.
			setRefresh();
		}
	}

	/**
	 * 회원 인증 정보 저장시 사용.(INSERT_AUTH_INFO)
	 */
	private void netTumblrConnect(String authToken1, String authToken2,
			String authType) {
		Hashtable<String, Object> ht = null;
		Bundle params = new Bundle();
		params.putString("mem_no", appState.getLoginId());
		params.putString("param1", authToken1); 	// 인증토큰1
		params.putString("param2", authToken2); 	// 인증토큰2
		params.putString("languageset", appState.languageset);
		params.putString("access_type", authType); 	// 인증타입
		params.putString("last_access_type", "AN");

		ht = JobUtil.getJobData(this, "insertAuthInfo", params,
				"com.skt.pdf.styletag");

		// Same failure handling as netConnect, limited to the Tumblr toggle.
		if (StyleTagUtil.getNetResult(ht)) {
			StyleTagUtil.showToastMessage(this,
					StyleTagUtil.getNetErrorDesc(ht));
			tumblr_ToggleButton.setChecked(flagYN((String) this.ht.get("tumblr_connect_yn")));
		} else {
			setRefresh();
		}
	}

	/**
	 * Back needs two presses: the first raises finishCount to 1 and only shows finish_msg; the
	 * second reaches 2 and goes through the normal back handling.
	 */
	public void onBackPressed() {
		finishCount++;

		if (finishCount < 2) {
			Toast.makeText(this, getString(R.string.finish_msg),
					Toast.LENGTH_SHORT).show();
		} else {
			super.onBackPressed();
		}

	}
}
