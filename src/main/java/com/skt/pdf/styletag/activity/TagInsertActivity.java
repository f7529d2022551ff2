/*
 * Lets the user place product tags on a chosen photo and then upload it. The photo path and a
 * filter flag arrive as intent extras. When the flag is set, a saturation, brightness and contrast
 * color matrix is shown on the preview, and upload later writes it into the file. When the image
 * view's firstFingerUp reports 0, a TagIconView is added and TaggingActivity opens; its result
 * either fills in the tag or removes it. Pan and zoom moves reposition every tag with the image.
 * The done button needs at least one tag before the photo info dialog opens. Upload runs
 * RegistPhotoApi in an AsyncTask, may move the file to the SD card, and on success returns to
 * MainTabActivity.
 */
package com.skt.pdf.styletag.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dalnodex.android.lib.common.CommonConstants;
import com.dalnodex.android.lib.form.TerminalInfo;
import com.dalnodex.android.lib.util.AndroidUtil;
import com.dalnodex.android.lib.util.CommonUtil;
import com.dalnodex.android.lib.util.FileUtil;
import com.dalnodex.android.lib.util.ImageUtil;
import com.skt.pdf.styletag.R;
import com.skt.pdf.styletag.api.RegistPhotoApi;
import com.skt.pdf.styletag.api.bean.PhotoInfoBean;
import com.skt.pdf.styletag.api.bean.TagInfoBean;
import com.skt.pdf.styletag.application.StyletagGlobalAppData;
import com.skt.pdf.styletag.common.SettingInfo;
import com.skt.pdf.styletag.framework.DefaultListViewActivty;
import com.skt.pdf.styletag.view.AddPhotoInfoDialog;
import com.skt.pdf.styletag.view.AddTagInsertDialog;
import com.skt.pdf.styletag.view.PhotoDetailImageView;
import com.skt.pdf.styletag.view.TagIconView;
import com.skt.pdf.styletag.view.TagInfoPopupView;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Upload Activity
 */
public class TagInsertActivity extends DefaultListViewActivty implements View.OnClickListener, View.OnTouchListener {

    final String TAG = "TagInsertActivity";
    // REQUEST CODE
    public static final int TAGGING_ACTIVITY = 1;
    public static final int LOCATION_SEARCH_ACTIVITY = 2;
    private StyletagGlobalAppData appState = null;
    private FrameLayout tag_FrameLayout = null;
    private ImageButton back_ImageButton = null;
    private ImageButton done_ImageButton = null;
    private PhotoDetailImageView photo_ImageView = null;
    /**
     * Shared by showTagInsertDialog, showPhotoInfoInsertDialog and showTagInfo. Each call replaces
     * it, and onPostExecute dismisses whichever dialog it holds at that moment.
     */
    private Dialog dialog = null;
    /**
     * The tag that addTag just created while TaggingActivity is open. onActivityResult either
     * gives it the returned bean or removes it through cancelTag, and in both cases sets it back
     * to null.
     */
    private TagIconView tagIconView = null;
    /**
     * Kept as a field so the LOCATION_SEARCH_ACTIVITY result can pass the chosen address to the
     * open photo info dialog.
     */
    private AddPhotoInfoDialog infoDialog = null;
    private String imageUri = null;
    /**
     * Read from the uploadImageFilter extra. While true, the color matrix is shown on the preview
     * but has not yet been written into the file; upload sets it false once it has.
     */
    private Boolean imageFilter = false;
    /**
     * Holds the same TagIconView objects that are added to tag_FrameLayout. ACTION_MOVE walks this
     * list to reposition tags, while getTagInfoBean reads the frame children instead.
     */
    private ArrayList<TagIconView> tagItemViewArrayList = new ArrayList<TagIconView>();
    private UploadAsyncTask uploadAsyncTask = null;
    /**
     * Built once in onCreate and used both for the preview filter and for the bitmap written in
     * upload, so the uploaded file matches what was shown.
     */
    private ColorMatrix filterColorMatrix = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.tag_insert_layout);
        appState = ((StyletagGlobalAppData) getApplicationContext());

        // initialize Layout Xml
        tag_FrameLayout = (FrameLayout) findViewById(R.id.tag_FrameLayout);
        back_ImageButton = (ImageButton) findViewById(R.id.back_ImageButton);
        done_ImageButton = (ImageButton) findViewById(R.id.done_ImageButton);
        photo_ImageView = (PhotoDetailImageView) findViewById(R.id.photo_ImageView);
        // add OnClickListener
        back_ImageButton.setOnClickListener(this);
        done_ImageButton.setOnClickListener(this);
        tag_FrameLayout.setOnClickListener(this);
        // add image touch listener
        photo_ImageView.setOnTouchListener(this);
        
        // get image uri from before tag info activity
        imageUri = getIntent().getExtras().getString("uploadImagePath");
        imageFilter = getIntent().getExtras().getBoolean("uploadImageFilter");
        
        
        // set selected image
        photo_ImageView.setImageViewUri(imageUri);

        // The combined matrix applies saturation first, then brightness, then contrast, because
        // postConcat places each new matrix after the existing ones.
        filterColorMatrix = new ColorMatrix();
        float brightnessimg;
        brightnessimg = 5;
        ColorMatrix cMatrixBrightness = new ColorMatrix();
        // Adds 5 to each of red, green and blue and leaves alpha unchanged.
        cMatrixBrightness.set(new float[] { 1, 0, 0, 0, brightnessimg, 0, 1, 0, 0, brightnessimg, 0, 0, 1, 0, brightnessimg, 0, 0, 0, 1, 0 });

        float contrastimg = 0.2f;
        float scale = contrastimg + 1.f;
        // Contrast scales each channel around the midpoint 127.5. Here scale is 1.2 and translate
        // is (-0.6 + 0.5) * 255 = -25.5. So 133 becomes 133 * 1.2 - 25.5 = 134.1, 200 becomes
        // 214.5, 50 becomes 34.5, and 127.5 stays 127.5.
        float translate = (-.5f * scale + .5f) * 255.f;
        ColorMatrix cMatrixContrast = new ColorMatrix();
        cMatrixContrast.set(new float[] { scale, 0, 0, 0, translate, 0, scale, 0, 0, translate, 0, 0, scale, 0, translate, 0, 0, 0, 1, 0 });
        float saturavalue = 1.3f;
        // setSaturation replaces the whole matrix, so it must come before the two postConcat
        // calls.
        filterColorMatrix.setSaturation(saturavalue);
        filterColorMatrix.postConcat(cMatrixBrightness);
        filterColorMatrix.postConcat(cMatrixContrast);
        
        // Only the view is filtered here; the file at imageUri stays unchanged until upload.
        if(imageFilter) {
            photo_ImageView.setColorFilter(new ColorMatrixColorFilter(filterColorMatrix));
            photo_ImageView.invalidate();
        }
        
        // The tag insert dialog opens as soon as the photo is set.
        showTagInsertDialog();

        CommonUtil.logd(TAG, "deviceID=" + appState.deviceId);

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_ImageButton:
                finish();
                break;
            case R.id.done_ImageButton:
                // getTagInfoBean counts the TagIconView children of the frame, so at least one
                // placed tag is needed before the photo info dialog opens.
                if (getTagInfoBean().size() > 0) {
                    showPhotoInfoInsertDialog();
                } else {
                    Toast.makeText(this, getString(R.string.tag_need_more_tag), Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;

        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // 정상적으로 수행된 경우
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case TAGGING_ACTIVITY:
                    TagInfoBean bean = (TagInfoBean) data.getSerializableExtra("tagInfo");
                    // 빈값으로 들어온경우.
                    if ("".equals(bean.brandName) && "".equals(bean.styleName) && "".equals(bean.itemName)) {
                        cancelTag(bean);
                    } else {
                        if (tagIconView != null) {
                            tagIconView.setBean(bean);
                            tagIconView = null;
                        }
                    }
                    break;
                case LOCATION_SEARCH_ACTIVITY:
                    if (infoDialog != null) {
                        String province = data.getStringExtra("province");
                        String cityName = data.getStringExtra("cityName");
                        String country = data.getStringExtra("country");
                        infoDialog.setAddress(province, cityName, country);
                    }
                    break;
                default:
                    break;
            }
            // 취소되거나 하는경우.
        } else {
            // For the tagging request, any result code other than RESULT_OK also removes the
            // pending tag. A location search that does not return RESULT_OK is ignored.
            switch (requestCode) {
                case TAGGING_ACTIVITY:
                    TagInfoBean bean = (TagInfoBean) data.getSerializableExtra("tagInfo");
                    cancelTag(bean);
                    break;
            }
        }

    }

    /**
     * Removes the pending tag from both the move list and the frame, then clears the pending
     * reference.
     */
    private void cancelTag(TagInfoBean bean) {
        tagItemViewArrayList.remove(tagIconView);
        tag_FrameLayout.removeView(tagIconView);
        tagIconView = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * The chosen place comes back in onActivityResult under LOCATION_SEARCH_ACTIVITY, as the
     * province, cityName and country extras.
     */
    public void goToLocationSearchActivity() {
        Intent intent = new Intent(this, LocationSearchActivity.class);
        startActivityForResult(intent, LOCATION_SEARCH_ACTIVITY);
    }

    /**
     * Stores the new AddPhotoInfoDialog in the infoDialog field and passes it the Facebook,
     * Twitter and Tumblr connection flags from appState. The 296.6 by 357.3 dp size is converted
     * to pixels for the content view. The window background is set transparent, so only that view
     * shows.
     */
    public void showPhotoInfoInsertDialog() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        int width = AndroidUtil.convertDpToPixel(this, 296.6f);
        int height = AndroidUtil.convertDpToPixel(this, 357.3f);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);

        infoDialog = new AddPhotoInfoDialog(this);
        infoDialog.setConnnectInfo(appState.getConnectFaceBook(), appState.getConnectTwitter(), appState.getConnectTumblr());
        infoDialog.setParent(dialog);

        dialog.setContentView(infoDialog, layoutParams);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();
    }

    public void showTagInsertDialog() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        int width = AndroidUtil.convertDpToPixel(this, 296);
        int height = AndroidUtil.convertDpToPixel(this, 82.3f);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
        // This local variable shadows the infoDialog field, so the field keeps whatever photo info
        // dialog it already held.
        AddTagInsertDialog infoDialog = new AddTagInsertDialog(this);
        infoDialog.setParent(dialog);

        dialog.setContentView(infoDialog, layoutParams);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Builds a new list on each call from the frame's current TagIconView children, in child
     * order. Other child views are skipped, and an empty list means no tags are placed.
     */
    public ArrayList<TagInfoBean> getTagInfoBean() {
        ArrayList<TagInfoBean> tagInfoArrayList = new ArrayList<TagInfoBean>();

        for (int i = 0; i < tag_FrameLayout.getChildCount(); i++) {
            View v = tag_FrameLayout.getChildAt(i);
            if (v instanceof TagIconView) {
                TagInfoBean bean = ((TagIconView) v).getBean();
                tagInfoArrayList.add(bean);
            }
        }
        return tagInfoArrayList;
    }

    /**
     * The popup receives the frame and the tag, and is positioned from the width and height
     * arguments. Those parameters are then reused for the dialog's 296 by 296.3 dp pixel size, so
     * setTagPosition must run before they are overwritten.
     */
    public void showTagInfo(TagIconView tagIconView, int width, int height) {
        TagInfoPopupView tagInfoPopupView = new TagInfoPopupView(this);
        tagInfoPopupView.setTagFrameLayout(tag_FrameLayout);
        tagInfoPopupView.setTagIconView(tagIconView);
        tagInfoPopupView.bringToFront();
        tagInfoPopupView.setVisibility(View.VISIBLE);
        tagInfoPopupView.setTagPosition(width, height);

        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        width = AndroidUtil.convertDpToPixel(this, 296f);
        height = AndroidUtil.convertDpToPixel(this, 296.3f);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);

        tagInfoPopupView.setParent(dialog);

        dialog.setContentView(tagInfoPopupView, layoutParams);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();
    }

    public String getImageUri() {
        return imageUri;
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }

    /**
     * 제품 태그 영역 선택시.
     */
    private void addTag(PointF ratePoint) {
        // The tag's location is computed from the image view's imageInfo and spacePoint plus its
        // current image matrix, so it is placed for the image as it is currently shown.
        Point imageInfo = photo_ImageView.imageInfo;
        PointF spaceInfo = photo_ImageView.spacePoint;

        tagIconView = new TagIconView(this);
        tagIconView.initLocation(imageInfo, spaceInfo, ratePoint, photo_ImageView.getImageMatrix());
        tagIconView.setParent(tag_FrameLayout);
        // The view goes into both the move list and the frame before TaggingActivity starts. It
        // stays the pending tagIconView until the result arrives.
        tagItemViewArrayList.add(tagIconView);
        tag_FrameLayout.addView(tagIconView);

        // tagging activity call
        Intent intent = new Intent(this, TaggingActivity.class);
        intent.putExtra("tagInfo", tagIconView.getBean());
        startActivityForResult(intent, TAGGING_ACTIVITY);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean result = false;
        switch (v.getId()) {
            case R.id.photo_ImageView:
                result = imageTouchEvent(event);
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * 간소화 버전
     * photeDetailActivity의 image view touch event를 동일하게 적용 합니다.
     * 위 이벤트보다 단순화 되었습니다.
     */
    private boolean imageTouchEvent(MotionEvent ev) {
        // Masking with ACTION_MASK strips the pointer index, so second-finger down and up events
        // match the POINTER cases.
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                photo_ImageView.actionDown(ev);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                photo_ImageView.actionPointerDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                Matrix matrix = photo_ImageView.getImageMatrix();
                // When actionMove reports true, every tag is repositioned with the image matrix so
                // it follows the photo.
                if (photo_ImageView.actionMove(ev)) {
                    for (int i = 0; i < tagItemViewArrayList.size(); i++) {
                        TagIconView item = tagItemViewArrayList.get(i);
                        item.moveTagLocation(matrix);
                    }
                }

                break;
            case MotionEvent.ACTION_POINTER_UP:
                photo_ImageView.secondFingerUp();

                break;
            case MotionEvent.ACTION_CANCEL:
                // handled the same as ACTION_UP
            case MotionEvent.ACTION_UP:
                int result = photo_ImageView.firstFingerUp(ev);
                // A result of 0 from firstFingerUp is the only case that adds a tag, at the point
                // returned by getTabPointRate.
                if (result == 0) {
                    addTag(photo_ImageView.getTabPointRate());
                }
                break;
        }
        // Returning true for every action keeps this listener receiving the rest of the gesture
        // after ACTION_DOWN.
        return true;
    }

    /**
     * Registers the photo described by bean. If imageFilter is still true, the filter is first
     * written into the image file.
     */
    public void upload(PhotoInfoBean bean) {
        if(imageFilter){
            // 리사일징된 비트맵 가져오기
            Bitmap resizeBM = ImageUtil.getLargeBitmap(imageUri);
            
            Paint paint = new Paint();
            paint.setColorFilter(new ColorMatrixColorFilter(filterColorMatrix));

            // The bitmap is drawn onto itself through the filter. Canvas needs a mutable bitmap,
            // so the decoded one is copied first; if this block throws, the unfiltered bitmap is
            // still saved below.
            try {
                // draw
                resizeBM = resizeBM.copy(Bitmap.Config.ARGB_8888, true);
                Canvas tempCanvas = new Canvas(resizeBM);
                tempCanvas.drawBitmap(resizeBM, 0, 0, paint);

            } catch (Exception e) {
                e.printStackTrace();
            }
            // The filtered image replaces the file at imageUri, so later reads of that path, by
            // the upload and by the save-image move, get the filtered version. The filter is then
            // done, so a retry uploads that file as it is.
            FileUtil.fileDelete(imageUri);
            // 비트맵 파일로 저장
            ImageUtil.saveBitmapToJPG(resizeBM, imageUri, true);
            imageFilter = false;
        }
        
        // A task runs only once, so a finished one is replaced for a retry.
        if(uploadAsyncTask == null || uploadAsyncTask.getStatus() == AsyncTask.Status.FINISHED) {
            uploadAsyncTask = new UploadAsyncTask(this);
        } 
        
        // Only a task not yet started is executed, so repeated taps while it waits or runs do not
        // start it again.
        if(uploadAsyncTask.getStatus() == AsyncTask.Status.PENDING){
            uploadAsyncTask.execute(bean);
        }
        
    }

    /**
     * Runs registPhoto off the main thread and returns its result table, or null if the call
     * threw. onPostExecute then closes the dialogs and either goes to the main tab or shows a
     * failure toast.
     */
    public class UploadAsyncTask extends AsyncTask<PhotoInfoBean, Void, Hashtable<Object, Object>> {
        /**
         * True from the start of doInBackground until onPostExecute runs.
         */
        public boolean exeFlag = false;
        private Context context = null;
        public UploadAsyncTask(Context context) {
            this.context = context;
        }

        @Override
        protected Hashtable<Object, Object> doInBackground(PhotoInfoBean... params) {
            exeFlag = true;
            Hashtable<Object, Object> ht = null;
            PhotoInfoBean uploadinfoBean = params[0];
            try {
                // Any exception leaves ht null, and the later checks treat a null result as a
                // failure.
                ht = RegistPhotoApi.registPhoto(context, uploadinfoBean);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 사진 저장을 체크하는경우
            if (SettingInfo.getSaveImage(context) && ht != null && "Y".equals(ht.get("flag")) && ht.get("error") == null) {
                // With the save-image setting on, the upload file is moved, not copied, to the SD
                // card folder as styletag_<millis>.jpg. This runs only once registPhoto succeeded,
                // so a retry still finds the file; afterwards nothing is left at imageUri.
                String saveFileName = (new TerminalInfo().getSDCardPath()) + CommonConstants.SDCARD_SUB_FOLDER + File.separator + "styletag_"
                        + String.valueOf(System.currentTimeMillis()) + ".jpg";

                File file = new File(getImageUri());
                if (file.exists()) {
                    file.renameTo(new File(saveFileName));
                }
            }

            return ht;
        }

        @Override
        protected void onPostExecute(Hashtable<Object, Object> result) {
            super.onPostExecute(result);
            exeFlag = false;
            // The cast is guarded, so a context that is not a TagInsertActivity skips all result
            // handling.
            if(context instanceof TagInsertActivity) {
                TagInsertActivity activity = (TagInsertActivity)context;
                activity.hideWaitDialog();
                // Dismisses the outer activity's dialog field, the one most recently created by
                // any of its show methods.
                dialog.dismiss();

                // Only a "flag" value of "Y" without an error table counts as success. A null
                // result, any other value or a network error shows the failure toast.
                if (result != null && "Y".equals(result.get("flag")) && result.get("error") == null) {
                    Intent intent = new Intent(context, MainTabActivity.class);
                    // If MainTabActivity is already in the task, CLEAR_TOP closes the activities
                    // above it, this one included. "my" is passed as the TAB extra.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("TAB", "my");
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "Uploading photo is failed", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
