/*
 * Image viewer that pans with one finger and zooms with two, and closes its Activity on a plain
 * tap. On the first touch it switches from FIT_CENTER to a matrix and takes that fitted scale as
 * the minimum. Every move rebuilds the matrix from a copy saved at gesture start. checkBounds then
 * centres the image or removes any blank edge before applying the matrix.
 */
package com.pelrevia.platform.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * 查看大图：单指拖动，双指缩放，图片不会被拖出屏幕；单击关闭所在的Activity。
 * 开始时图片按比例居中显示，这也是最小的缩放比例。
 */
public class DragImageView extends ImageView {

	private static final int MODE_NONE = 0;
	private static final int MODE_DRAG = 1;
	private static final int MODE_ZOOM = 2;

	/** 最大放大倍数（相对初始大小） */
	private static final float MAX_ZOOM = 4f;

	private Activity mActivity;
	/**
	 * When set, these replace the view's own size in checkBounds.
	 */
	private int screen_W, screen_H;// 可显示区域的宽度和高度

	private int mMode = MODE_NONE;
	private Matrix mMatrix = new Matrix();
	private Matrix mSavedMatrix = new Matrix();
	private PointF mStartPoint = new PointF();
	private PointF mMidPoint = new PointF();
	private float mStartDistance;
	/**
	 * The fitted scale taken on the first touch; zoom never goes below it or above four times it.
	 */
	private float mMinScale;
	/**
	 * Set once a finger moves past the touch slop or a second finger comes down; a set flag stops
	 * the gesture from counting as a tap.
	 */
	private boolean mMoved;
	private int mTouchSlop;

	public DragImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.FIT_CENTER);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/**
	 * 单击时关闭的Activity
	 */
	public void setmActivity(Activity activity) {
		mActivity = activity;
	}

	public void setScreen_W(int screen_W) {
		this.screen_W = screen_W;
	}

	public void setScreen_H(int screen_H) {
		this.screen_H = screen_H;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getDrawable() == null) {
			// Without an image, the event goes to the default handling.
			return super.onTouchEvent(event);
		}
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// 第一次触摸时从居中显示切换为矩阵显示，当前的矩阵就是初始大小
			if (getScaleType() != ScaleType.MATRIX) {
				// The image matrix at this point holds the FIT_CENTER placement, so its scale
				// becomes the minimum.
				mMatrix.set(getImageMatrix());
				mMinScale = getScale(mMatrix);
				setScaleType(ScaleType.MATRIX);
				setImageMatrix(mMatrix);
			}
			// Moves are applied to this copy, not stacked on the last frame.
			mSavedMatrix.set(mMatrix);
			mStartPoint.set(event.getX(), event.getY());
			mMode = MODE_DRAG;
			mMoved = false;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// 第二个手指按下后不再算单击
			mMoved = true;
			mStartDistance = spacing(event);
			// Fingers 10 pixels apart or closer are ignored, so the ratio below never divides by a
			// tiny distance.
			if (mStartDistance > 10f) {
				mSavedMatrix.set(mMatrix);
				mMidPoint.set((event.getX(0) + event.getX(1)) / 2,
						(event.getY(0) + event.getY(1)) / 2);
				mMode = MODE_ZOOM;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mMode == MODE_DRAG) {
				float dx = event.getX() - mStartPoint.x;
				float dy = event.getY() - mStartPoint.y;
				// Small jitter below the touch slop neither drags the image nor cancels the tap.
				if (Math.abs(dx) > mTouchSlop || Math.abs(dy) > mTouchSlop) {
					mMoved = true;
				}
				if (mMoved) {
					mMatrix.set(mSavedMatrix);
					mMatrix.postTranslate(dx, dy);
					checkBounds();
				}
			} else if (mMode == MODE_ZOOM) {
				float distance = spacing(event);
				if (distance > 10f) {
					mMatrix.set(mSavedMatrix);
					// The ratio is relative to the start distance: fingers moving from 100 to 150
					// pixels apart give 1.5.
					float scale = distance / mStartDistance;
					float current = getScale(mSavedMatrix);
					// 缩放比例限制在初始大小和MAX_ZOOM倍之间
					if (current * scale < mMinScale) {
						// With a minimum of 0.5, a current scale of 1.0 and a ratio of 0.3, the
						// product 0.3 is below 0.5, so the ratio becomes 0.5; the upper limit
						// works the same way with 2.0.
						scale = mMinScale / current;
					} else if (current * scale > mMinScale * MAX_ZOOM) {
						scale = mMinScale * MAX_ZOOM / current;
					}
					mMatrix.postScale(scale, scale, mMidPoint.x, mMidPoint.y);
					checkBounds();
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			// 没有拖动和缩放，视为单击
			if (mMode == MODE_DRAG && !mMoved && mActivity != null) {
				mActivity.finish();
			}
			mMode = MODE_NONE;
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// Lifting one of two fingers ends the gesture; the remaining finger does nothing until
			// a new ACTION_DOWN.
			mMode = MODE_NONE;
			break;
		default:
			break;
		}
		// Every event is consumed, so the view keeps getting the rest of the gesture.
		return true;
	}

	/**
	 * 图片比屏幕小的方向居中，比屏幕大的方向不留空白，然后应用矩阵
	 */
	private void checkBounds() {
		// Zero means the value was never set, so the view's own size is used.
		int width = screen_W > 0 ? screen_W : getWidth();
		int height = screen_H > 0 ? screen_H : getHeight();

		Drawable drawable = getDrawable();
		RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		mMatrix.mapRect(rect);

		float dx = 0, dy = 0;
		if (rect.width() <= width) {
			// Centres the image on any axis where it fits: an image 200 wide at left 30 on a 300
			// screen moves by 20.
			dx = (width - rect.width()) / 2 - rect.left;
		} else if (rect.left > 0) {
			// An image wider than the screen is shifted so that neither side shows a gap.
			dx = -rect.left;
		} else if (rect.right < width) {
			dx = width - rect.right;
		}
		if (rect.height() <= height) {
			dy = (height - rect.height()) / 2 - rect.top;
		} else if (rect.top > 0) {
			dy = -rect.top;
		} else if (rect.bottom < height) {
			dy = height - rect.bottom;
		}
		mMatrix.postTranslate(dx, dy);
		setImageMatrix(mMatrix);
	}

	private float getScale(Matrix matrix) {
		float[] values = new float[9];
		matrix.getValues(values);
		// The X scale stands for the whole zoom, since the matrix only gets equal X and Y scales
		// and translations.
		return values[Matrix.MSCALE_X];
	}

	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		// Straight-line distance between the first two pointers.
		return (float) Math.sqrt(x * x + y * y);
	}
}
