/*
 * Full-screen viewer for one of four camera pictures, chosen by the PIC_INDEX extra. The picture
 * is decoded downsampled from its file and handed to a DragImageView along with this activity.
 * After the first layout, the view is told the usable screen size: the window width, and the
 * window height minus the status bar height. The bitmap is recycled when the activity is
 * destroyed.
 */
package com.pelrevia.platform.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import com.pelrevia.platform.R;
import com.pelrevia.platform.biz.camera.CameraManager;
import com.pelrevia.platform.ui.DragImageView;
import com.pelrevia.platform.util.BitmapUtil;

public class ImgActivity extends Activity {

    private DragImageView mImageView;
    private Bitmap bmp=null;
    private CameraManager mCameraManager;
    private int window_width,window_height;// 窗口宽度和高度
    private int state_height;// 状态栏的高度
    public static final String PIC_INDEX = "index";

    private ViewTreeObserver viewTreeObserver;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_img);

        WindowManager manager = getWindowManager();
        window_width = manager.getDefaultDisplay().getWidth();
        window_height = manager.getDefaultDisplay().getHeight();

        mCameraManager = CameraManager.getInstance();

        // Index 0 to 3 selects the first to fourth picture, and a missing extra counts as 0; any
        // other value leaves bmp null, so the view gets a null bitmap.
        int index=getIntent().getIntExtra(PIC_INDEX, 0);

        if(index==0){
            bmp = BitmapUtil.decodeSampledBitmapFromFileName(mCameraManager.getPictureOne(), 800, 600);
        }else if(index==1){
            bmp = BitmapUtil.decodeSampledBitmapFromFileName(mCameraManager.getPictureTwo(), 800, 600);
        }else if(index==2){
            bmp = BitmapUtil.decodeSampledBitmapFromFileName(mCameraManager.getPictureThree(), 800, 600);
        }else if(index==3){
            bmp = BitmapUtil.decodeSampledBitmapFromFileName(mCameraManager.getPictureFour(), 800, 600);
        }

        mImageView = (DragImageView) findViewById(R.id.img);
        mImageView.setImageBitmap(bmp);
        mImageView.setmActivity(this);

        viewTreeObserver = mImageView.getViewTreeObserver();
        viewTreeObserver
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {

                        // The status bar height is only known once the window is laid out, so it
                        // is read on a layout pass; the zero check keeps later passes from
                        // repeating it. Example: a window height of 1920 and a frame top of 72
                        // give the view a height of 1848.
                        if (state_height == 0) {
                            // 获取状况栏高度
                            Rect frame = new Rect();
                            getWindow().getDecorView()
                                    .getWindowVisibleDisplayFrame(frame);
                            state_height = frame.top;
                            mImageView.setScreen_H(window_height - state_height);
                            mImageView.setScreen_W(window_width);
                        }

                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Null when the index was outside 0 to 3 and nothing was decoded.
        if(bmp!=null) {
            BitmapUtil.recycle(bmp);
        }
        super.onDestroy();
    }
}
