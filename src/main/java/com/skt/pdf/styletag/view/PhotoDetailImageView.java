/*
 * Shows one photo full screen with drag and pinch zoom, and classifies finger lifts as taps or
 * flicks. setImageViewUri or setImageViewUrl loads a bitmap. setBitmapImage shrinks it to fit the
 * screen and centres it on a white screen-sized canvas, then initImageResize sets the starting
 * matrix. The owner forwards touch events in order (actionDown, actionPointerDown, actionMove,
 * then firstFingerUp and secondFingerUp); each move rebuilds matrix from savedMatrix and passes it
 * through matrixTurning, which clamps it and keeps the accepted result in savedMatrix2.
 * getTabPointRate maps the last down point back through savedMatrix2 to a fractional position on
 * the photo, using imageInfo and spacePoint.
 */
package com.skt.pdf.styletag.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.dalnodex.android.lib.util.CommonUtil;
import com.dalnodex.android.lib.util.ImageUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class PhotoDetailImageView extends ImageView {
	final String TAG = "PhotoDetailImageView";
	/**
	 * Screen size in pixels from initImageView, used as the view size in every fitting and
	 * clamping step below.
	 */
	private int screenWidth = 0;
	private int screenHeight = 0;

	/**
	 * After setBitmapImage these hold the canvas size, which equals the screen size, not the photo
	 * size; imageInfo keeps the photo size.
	 */
	private int imageWidth = 0;
	private int imageHeight = 0;
	/**
	 * Orientation flags for the refit step: WIDTH for landscape or square images, HEIGHT for
	 * portrait.
	 */
	private static final int WIDTH = 0;
	private static final int HEIGHT = 1;

	/**
	 * Size of the scaled photo drawn on the canvas, and its top-left offset on that canvas;
	 * getTabPointRate needs both to turn canvas coordinates into fractions.
	 */
	public Point imageInfo = new Point();
	public PointF spacePoint = new PointF();
	/**
	 * Point of the last actionDown; drag deltas, tap and flick distances and getTabPointRate all
	 * measure from it.
	 */
	private PointF start = new PointF();

	private Bitmap drawBitmap = null;

	// 터치 상태 관련 모드
	private static final int NONE = 10;
	/**
	 * These values differ from the ACTION_FLICKING codes, so firstFingerUp can return NONE to mean
	 * no gesture.
	 */
	private static final int DRAG = 11;
	private static final int ZOOM = 12;
	public int mode = NONE;

	/**
	 * Pinch centre and finger distance captured at actionPointerDown; the zoom scale is the
	 * current distance divided by oldDist.
	 */
	private PointF mid = new PointF();
	private float oldDist = 1f;

	// 화면 매트릭스 관련 변수들
	private Matrix matrix = new Matrix();
	/**
	 * savedMatrix is the matrix at the start of the current gesture; savedMatrix2 is the last
	 * matrix accepted by matrixTurning, which is restored when zoom passes the limit and is used
	 * by getTabPointRate.
	 */
	private Matrix savedMatrix = new Matrix();
	private Matrix savedMatrix2 = new Matrix();

	public static final int ACTION_FLICKING_TAP = 0x00;
	public static final int ACTION_FLICKING_UP = 0x01;
	public static final int ACTION_FLICKING_DOWN = 0x02;
	public static final int ACTION_FLICKING_RIGHT = 0x03;
	public static final int ACTION_FLICKING_LEFT = 0x04;

	public PhotoDetailImageView(Context context) {
		super(context);
		initImageView(context);
	}

	public PhotoDetailImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initImageView(context);
	}

	public PhotoDetailImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initImageView(context);
	}

	/**
	 * 사용자 디바이스의 화면 정보 가져오기
	 * 
	 * @param context
	 */
	public void initImageView(Context context) {
		// 디바이스 스크린에 대한 정보를 가져옴
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);

		// The context must be an Activity or the cast above throws. The height is reduced by 25
		// density-scaled pixels, so the canvas and all clamping use that shorter area.
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels - (int) ((float) 25 * metrics.density);
	}

	/**
	 * 이미지 스트링 주소로 비트맵 처리
	 * 
	 * @param imageUri
	 *            이미지 스트링 주소
	 * @return 이미지를 불러왔으면 true
	 */
	public boolean setImageViewUri(String imageUri) {

		Bitmap imgBitmap = null;

		// Strings containing the /mnt/sdcard/ path are wrapped with Uri.fromFile; anything else
		// must already be a parseable URI string. A null string throws a NullPointerException,
		// which neither catch handles.
		try {
			// 파일 경로로 가지고 있는 이미지
			if (imageUri.contains("/mnt/sdcard/")) {
				imgBitmap = MediaStore.Images.Media.getBitmap(getContext().getContentResolver(), Uri.fromFile(new File(imageUri)));
				// 그 외에는 URI로 가져옴
			} else {
				imgBitmap = MediaStore.Images.Media.getBitmap(getContext().getContentResolver(), Uri.parse(imageUri));
			}
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e2) {
			e2.printStackTrace();
		}

		// If loading fails, the bitmap stays null and the view keeps its previous image, and false
		// is returned.
		setBitmapImage(imgBitmap);

		return imgBitmap != null;
	}

	/**
	 * 이미지 URL 주소로 비트맵 처리
	 * 
	 * @param imagePathUrl
	 *            이미지 URL 주소
	 * @return 이미지를 불러왔으면 true
	 */
	public boolean setImageViewUrl(String imagePathUrl) {
		// Loading is left to ImageUtil; a null result leaves the view unchanged and returns false.
		Bitmap imgBitmap = ImageUtil.getBitmapToUrl(imagePathUrl);
		setBitmapImage(imgBitmap);
		return imgBitmap != null;
	}

	private void setBitmapImage(Bitmap imgBitmap) {

		if (imgBitmap != null) {
			float imageRatio = 1.0f;
			float changeWidth = imgBitmap.getWidth();
			float changeHeight = imgBitmap.getHeight();

			// First pass, keeping the aspect ratio: a landscape photo wider than the screen is
			// fitted to the screen width, and a portrait photo taller than the screen is fitted to
			// the screen height. Square photos skip this pass. On a 480x775 area, 1000x500 becomes
			// 480x240 and 600x2000 becomes 232.5x775.
			if ((changeWidth > changeHeight) && (changeWidth > screenWidth)) {
				// 가로 사진일 경우
				if (changeWidth > screenWidth) {
					imageRatio = (float) screenWidth / changeWidth;
				}
				changeWidth *= imageRatio;
				changeHeight *= imageRatio;

			} else if ((changeWidth < changeHeight) && (changeHeight > screenHeight)) {

				if (changeHeight > screenHeight) {
					imageRatio = (float) screenHeight / changeHeight;
				}
				changeWidth *= imageRatio;
				changeHeight *= imageRatio;
			}

			// Second pass, for whatever still overflows, including squares. For example, 1000x1000
			// is still wider than 480 and becomes 480x480. Width is checked first, so only one
			// axis is fitted here.
			if (changeWidth > screenWidth) {
				if (changeWidth > screenWidth) {
					imageRatio = (float) screenWidth / changeWidth;
				}
				changeWidth *= imageRatio;
				changeHeight *= imageRatio;
			} else if (changeHeight > screenHeight) {
				if (changeHeight > screenHeight) {
					imageRatio = (float) screenHeight / changeHeight;
				}
				changeWidth *= imageRatio;
				changeHeight *= imageRatio;
			}

			Bitmap newBitmap = null;
			// Float sizes are truncated to whole pixels, so 232.5 becomes 232.
			newBitmap = Bitmap.createScaledBitmap(imgBitmap, (int) changeWidth, (int) changeHeight, true);

			imageWidth = newBitmap.getWidth();
			imageHeight = newBitmap.getHeight();

			imageInfo.x = imageWidth;
			imageInfo.y = imageHeight;

			// The canvas is the full screen size whatever the photo size, so a smaller photo sits
			// inside white margins.
			int drawWidth = screenWidth;
			int drawHeight = screenHeight;

			// 이미지 그릴 비트맵 생성
			drawBitmap = Bitmap.createBitmap(drawWidth, drawHeight, Bitmap.Config.ARGB_8888);

			// 이미지 감싸는 캔버스에 대한 설정
			// 배경은 흰색 처리
			Canvas canvas = new Canvas(drawBitmap);
			canvas.drawColor(Color.WHITE);

			// 이미지 중앙정렬을 위한 시작 좌표
			int start_x = (drawWidth - imageWidth) / 2;
			int start_y = (drawHeight - imageHeight) / 2;

			spacePoint.x = start_x;
			spacePoint.y = start_y;

			// 이미지 비트맵 캔버스에 그리기
			canvas.drawBitmap(newBitmap, start_x, start_y, null);

			setImageBitmap(drawBitmap);

			// The MATRIX scale type is what makes the setImageMatrix calls take effect.
			setScaleType(ScaleType.MATRIX);

			// The scaled pixels are already drawn onto drawBitmap, so this copy is no longer
			// needed.
			newBitmap.recycle();

			CommonUtil.logd(TAG, "imageWidth=" + drawBitmap.getWidth() + " Height=" + drawBitmap.getHeight());

			// From here on the matrix code works on the whole canvas, so these fields switch to
			// the canvas size; the photo size stays in imageInfo.
			imageWidth = drawBitmap.getWidth();
			imageHeight = drawBitmap.getHeight();
			initImageResize();

		}
	}

	/**
	 * 이미지 뷰안에 들어온 이미지에 대한 초기 매트릭스 설정
	 */
	public void initImageResize() {
		// 이미지 초기 매트릭스 설정
		matrix = new Matrix();
		// Starts from identity. After setBitmapImage the canvas equals the view size, so
		// matrixTurning keeps scale 1 and offset 0, and it also resets savedMatrix2 to this
		// starting matrix.
		matrixTurning(matrix);

		setImageMatrix(matrix);

		float[] value = new float[9];
		matrix.getValues(value);

		int currentViewWidth = screenWidth;
		int currentViewHeight = screenHeight;

		// 스케일에 따른 크기 탐색
		int newImageWidth = (int) (imageWidth * value[Matrix.MSCALE_X]);
		int newImageHeight = (int) (imageHeight * value[Matrix.MSCALE_Y]);

		// Repeats matrixTurning's clamps on the adjusted values: while the image is larger than
		// the view, offsets stay between the view size minus the scaled size and 0, so no blank
		// edge shows.
		if (value[Matrix.MTRANS_X] < (currentViewWidth - newImageWidth)) {
			value[Matrix.MTRANS_X] = currentViewWidth - newImageWidth;
		}
		if (value[Matrix.MTRANS_Y] < (currentViewHeight - newImageHeight)) {
			value[Matrix.MTRANS_Y] = currentViewHeight - newImageHeight;
		}

		if (value[Matrix.MTRANS_X] > 0) {
			value[Matrix.MTRANS_X] = 0;
		}
		if (value[Matrix.MTRANS_Y] > 0) {
			value[Matrix.MTRANS_Y] = 0;
		}

		// 이미지가 화면 안에 들어오는 경우 그 값은 1로 지정
		if ((imageWidth <= currentViewWidth) && (imageHeight <= currentViewHeight)) {
			if (value[Matrix.MSCALE_X] < 1.0f) {
				value[Matrix.MSCALE_X] = 1.0f;
			}
			if (value[Matrix.MSCALE_Y] < 1.0f) {
				value[Matrix.MSCALE_Y] = 1.0f;
			}
		} else {
			CommonUtil.logd(TAG, "value[0]=" + value[Matrix.MSCALE_X] + " value[4]=" + value[Matrix.MSCALE_Y]);
			// 가로 또는 세로 중 하나가 넘어가는 경우
			if ((newImageWidth < currentViewWidth) && (newImageHeight < currentViewHeight)) {
				// 가로 사진일 경우, 세로 사진일 경우를 나누어 처리
				int flag = WIDTH;
				if (imageWidth < imageHeight) {
					flag = HEIGHT;
				}

				if (flag == WIDTH) {
					value[Matrix.MSCALE_X] = value[Matrix.MSCALE_Y] = (float) (currentViewWidth) / (float) (imageWidth);
				}

				if (flag == HEIGHT) {
					value[Matrix.MSCALE_X] = value[Matrix.MSCALE_Y] = (float) (currentViewHeight) / (float) (imageHeight);
				}

				newImageWidth = (int) (imageWidth * value[Matrix.MSCALE_X]);
				newImageHeight = (int) (imageHeight * value[Matrix.MSCALE_Y]);

				if (newImageWidth > currentViewWidth) {
					value[Matrix.MSCALE_X] = value[Matrix.MSCALE_Y] = (float) (currentViewWidth) / (float) (imageWidth);
				}

				if (newImageHeight > currentViewHeight) {
					value[Matrix.MSCALE_X] = value[Matrix.MSCALE_Y] = (float) (currentViewHeight) / (float) (imageHeight);
				}
			}
		}
		CommonUtil.logd(TAG, "value[0]=" + value[Matrix.MSCALE_X] + " value[4]=" + value[Matrix.MSCALE_Y]);
		CommonUtil.logd(TAG, "value[2]=" + value[Matrix.MTRANS_X] + " value[5]=" + value[Matrix.MTRANS_Y]);
		// 위치 탐색 사이즈가 변하고 난 후에 이미지 재배치
		newImageWidth = (int) (imageWidth * value[Matrix.MSCALE_X]);
		newImageHeight = (int) (imageHeight * value[Matrix.MSCALE_Y]);

		if (newImageWidth < currentViewWidth) {
			value[Matrix.MTRANS_X] = (currentViewWidth / 2f) - (newImageWidth / 2f);
		}

		if (newImageHeight < currentViewHeight) {
			value[Matrix.MTRANS_Y] = (currentViewHeight / 2f) - (newImageHeight / 2f);
		}

		matrix.setValues(value);
		setImageMatrix(matrix);
	}

	/**
	 * The event must carry at least two pointers, since getX(1) is read. Pointers at (0,0) and
	 * (30,40) give 50.
	 */
	public float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	/**
	 * Writes into the caller's point instead of allocating a new one.
	 */
	public void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	/**
	 * 이미지 사이즈 비율 및 x,y 시작 좌표 범위 체크 후 처리
	 * 
	 * @param m
	 */
	public Matrix matrixTurning(Matrix m) {
		// The last accepted matrix is read before anything changes, so the zoom limit below can
		// fall back to it.
		float[] value = new float[9];
		m.getValues(value);

		float[] savedValue = new float[9];
		savedMatrix2.getValues(savedValue);

		int currentViewWidth = screenWidth;
		int currentViewHeight = screenHeight;

		// 스케일에 따른 크기 탐색
		int newImageWidth = (int) (imageWidth * value[Matrix.MSCALE_X]);
		int newImageHeight = (int) (imageHeight * value[Matrix.MSCALE_Y]);

		// x,y 시작 좌표 탐색
		if (value[Matrix.MTRANS_X] < (currentViewWidth - newImageWidth)) {
			value[Matrix.MTRANS_X] = currentViewWidth - newImageWidth;
		}
		if (value[Matrix.MTRANS_Y] < (currentViewHeight - newImageHeight)) {
			value[Matrix.MTRANS_Y] = currentViewHeight - newImageHeight;
		}

		if (value[Matrix.MTRANS_X] > 0) {
			value[Matrix.MTRANS_X] = 0;
		}
		if (value[Matrix.MTRANS_Y] > 0) {
			value[Matrix.MTRANS_Y] = 0;
		}

		// 이미지 크기 최대 범위 탐색
		if (value[Matrix.MSCALE_X] > 10f || value[Matrix.MSCALE_Y] > 10f) {
			value[Matrix.MSCALE_X] = savedValue[Matrix.MSCALE_X];
			value[Matrix.MSCALE_Y] = savedValue[Matrix.MSCALE_Y];
			value[Matrix.MTRANS_X] = savedValue[Matrix.MTRANS_X];
			value[Matrix.MTRANS_Y] = savedValue[Matrix.MTRANS_Y];
		}

		// 이미지가 화면 안에 들어오는 경우 그 값은 1로 지정
		if ((imageWidth <= currentViewWidth) && (imageHeight <= currentViewHeight)) {
			if (value[Matrix.MSCALE_X] < 1.0f) {
				value[Matrix.MSCALE_X] = 1.0f;
			}
			if (value[Matrix.MSCALE_Y] < 1.0f) {
				value[Matrix.MSCALE_Y] = 1.0f;
			}
		} else if ((newImageWidth < currentViewWidth) && (newImageHeight < currentViewHeight)) { // 가로
																								// 또는
																								// 세로
																								// 중
																								// 하나가
																								// 넘어가는
																								// 경우
			// 가로 사진일 경우, 세로 사진일 경우를 나누어 처리
			int flag = WIDTH;
			if (imageWidth < imageHeight) {
				flag = HEIGHT;
			}

			if (flag == WIDTH) {
				value[Matrix.MSCALE_X] = value[Matrix.MSCALE_Y] = (float) (currentViewWidth) / (float) (imageWidth);
			}

			if (flag == HEIGHT) {
				value[Matrix.MSCALE_X] = value[Matrix.MSCALE_Y] = (float) (currentViewHeight) / (float) (imageHeight);
			}

			newImageWidth = (int) (imageWidth * value[Matrix.MSCALE_X]);
			newImageHeight = (int) (imageHeight * value[Matrix.MSCALE_Y]);

			// Fitting by width can make a tall image overflow vertically, and the reverse, so each
			// axis is checked and the scale reduced to fit it.
			if (newImageWidth > currentViewWidth) {
				value[Matrix.MSCALE_X] = value[Matrix.MSCALE_Y] = (float) (currentViewWidth) / (float) (imageWidth);
			}

			if (newImageHeight > currentViewHeight) {
				value[Matrix.MSCALE_X] = value[Matrix.MSCALE_Y] = (float) (currentViewHeight) / (float) (imageHeight);
			}
		}
		// 위치 탐색 사이즈가 변하고 난 후에 이미지 재배치
		newImageWidth = (int) (imageWidth * value[Matrix.MSCALE_X]);
		newImageHeight = (int) (imageHeight * value[Matrix.MSCALE_Y]);

		if (newImageWidth < currentViewWidth) {
			value[Matrix.MTRANS_X] = (currentViewWidth / 2f) - (newImageWidth / 2f);
		}

		if (newImageHeight < currentViewHeight) {
			value[Matrix.MTRANS_Y] = (currentViewHeight / 2f) - (newImageHeight / 2f);
		}

		// The values are written back into m, so callers use m directly; the returned object is
		// savedMatrix2, which now holds a copy.
		m.setValues(value);

		savedMatrix2.set(m);

		return savedMatrix2;
	}

	/**
	 * The current matrix becomes the base and the touch point becomes the origin for actionMove
	 * and firstFingerUp.
	 */
	public void actionDown(MotionEvent event) {
		savedMatrix.set(matrix);
		start.set(event.getX(), event.getY());
		mode = DRAG;
	}

	public void actionPointerDown(MotionEvent event) {
		// Fingers 10 pixels apart or less do not start a zoom, which keeps oldDist away from near
		// zero; mode then stays as it was.
		oldDist = spacing(event);
		if (oldDist > 10f) {
			savedMatrix.set(matrix);
			midPoint(mid, event);
			mode = ZOOM;
		}
	}

	/**
	 * Classifies only when the event has one pointer. Within 10 pixels of the start on both axes
	 * is a tap, even after a zoom. Otherwise, unless zooming, a horizontal move over 50 pixels
	 * wins over a vertical one, so (+60, -80) gives ACTION_FLICKING_RIGHT. Mode is left unchanged
	 * here.
	 */
	public int firstFingerUp(MotionEvent event) {
		if (event.getPointerCount() == 1) {
			if (Math.abs(event.getX() - start.x) < 10 && Math.abs(event.getY() - start.y) < 10) {
				return ACTION_FLICKING_TAP;
			} else {
				if (mode != ZOOM) {

					if (Math.abs(event.getX() - start.x) > 50) {

						boolean isRightFlick = false;
						if ((event.getX() - start.x) > 0) {
							isRightFlick = true;
						} else {
							isRightFlick = false;
						}

						if (isRightFlick) {
							// 사용자가 오른쪽으로 이미지를 슬라이딩함
							return ACTION_FLICKING_RIGHT;
						} else {
							// 사용자가 왼쪽으로 이미지를 슬라이딩함
							return ACTION_FLICKING_LEFT;
						}

					} else if (Math.abs(event.getY() - start.y) > 50) {

						boolean isDownFlick = false;
						if ((event.getY() - start.y) > 0) {
							isDownFlick = true;
						} else {
							isDownFlick = false;
						}

						if (isDownFlick) {
							return ACTION_FLICKING_DOWN;
						} else {
							return ACTION_FLICKING_UP;
						}
					}
				}
			}
		}

		return NONE;
	}

	public void secondFingerUp() {
		mode = NONE;
	}

	public boolean actionMove(MotionEvent event) {

		boolean change = false;

		// The offset is applied to the gesture's starting matrix, so each frame uses the total
		// movement since actionDown and moves do not accumulate.
		if (mode == DRAG) {
			matrix.set(savedMatrix);
			matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
			matrixTurning(matrix);
			setImageMatrix(matrix);

			change = true;
		} else if (mode == ZOOM) {
			// The scale is relative to the distance at actionPointerDown: 100 growing to 150 gives
			// 1.5 around the pinch centre. A distance of 10 or less skips the frame and returns
			// false.
			float newDist = spacing(event);
			if (newDist > 10f) {
				matrix.set(savedMatrix);
				float scale = newDist / oldDist;
				matrix.postScale(scale, scale, mid.x, mid.y);
				matrixTurning(matrix);
				setImageMatrix(matrix);
				return true;
			}
		}

		return change;
	}

	/**
	 * 사용자가 눌렀을때 이미지의 영역의 좌표의 상대적인 비율상의 X,Y
	 * 예)100x100 이미지를 50x50으로 축소했을때 50,30을 클릭했다면 0.5,0.3 반환
	 * 
	 * @return 비율 Rate X, Y
	 */
	public PointF getTabPointRate() {
		// Undoes the last accepted pan and zoom to get the touch in canvas coordinates. With an
		// identity matrix and a 480x240 photo at (0, 267), a touch at (240, 387) gives (0.5, 0.5).
		// Touches on the white margin fall below 0 or above 1.
		Matrix inverse = new Matrix();
		savedMatrix2.invert(inverse);

		float desPoint[] = new float[2];

		float srcPoint[] = new float[2];
		srcPoint[0] = start.x;
		srcPoint[1] = start.y;
		inverse.mapPoints(desPoint, srcPoint);

		// 실제 이미지가 찍히는 시작 포지션 공간을 빼준값과 실제 이미지 사이즈로 나누어준다.
		float dx = (desPoint[0] - spacePoint.x) / imageInfo.x;
		float dy = (desPoint[1] - spacePoint.y) / imageInfo.y;
		return new PointF(dx, dy);

	}

	/**
	 * After this, the touch, zoom and tap methods would dereference nulled fields, so none of them
	 * may be called.
	 */
	public void recycle() {
		imageInfo = null;
		spacePoint = null;
		start = null;
		mid = null;
		matrix = null;
		savedMatrix = null;
		savedMatrix2 = null;

		if ((drawBitmap != null) && (!drawBitmap.isRecycled())) {
			drawBitmap.recycle();
		}
	}
}
