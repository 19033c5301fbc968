/*
 * Static helpers that decode pictures from files or bytes, redraw them into new ARGB_8888 bitmaps
 * (resized, with rounded corners, a dark mask, a background fill or a rotation) and write them out
 * as JPEG. Each transforming method builds a new bitmap and hands the source to recycleIf. That
 * helper frees the source only when recycle is true and the result is a different object. After
 * passing true, callers must stop using the source.
 */
package com.pelrevia.platform.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片处理工具。参数recycle为true时，得到新图片后回收原图片。
 */
public class BitmapUtil {

    /**
     * 按请求的尺寸取样解码图片文件
     *
     * @return 图片，路径为空或文件不存在时为null
     */
    public static Bitmap decodeSampledBitmapFromFileName(String path, int reqWidth, int reqHeight) {
        if (!FileUtil.fileExists(path)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image size into outWidth and outHeight and allocates no
        // pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Doubles the sample size while one more halving still meets both requested sizes. For a
        // 4000x3000 file and a 1000x700 request, the steps to 2 and to 4 pass (4000/4=1000,
        // 3000/4=750), but 8 would give 500 wide, so sampleSize ends at 4.
        while (options.outWidth / (sampleSize * 2) >= reqWidth
                && options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 缩放到width x height并切圆角
     */
    public static Bitmap createRoundCornerBitmap(Bitmap bitmap, float radius, int width, int height, boolean recycle) {
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        RectF rect = new RectF(0, 0, width, height);
        // The rounded rectangle is drawn first as the shape; SRC_IN then keeps the scaled picture
        // only where that shape is opaque, so the corners stay transparent.
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), rect, paint);
        recycleIf(bitmap, output, recycle);
        return output;
    }

    /**
     * 切圆角后再盖一层黑色遮罩，mask的绝对值是遮罩的不透明度（0-255）
     *
     * @return 新图片，原图片为null时为null
     */
    public static Bitmap createRoundCornerAndMaskedBitmap(Bitmap bitmap, float radius, int mask, int width, int height,
            boolean recycle) {
        if (bitmap == null) {
            return null;
        }
        Bitmap output = createRoundCornerBitmap(bitmap, radius, width, height, recycle);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The alpha is the absolute value of mask capped at 255, so -100 and 100 both give 100,
        // and 300 gives 255.
        paint.setColor(Color.argb(Math.min(Math.abs(mask), 255), 0, 0, 0));
        // SRC_ATOP paints the black only over pixels already present, so the transparent corners
        // stay clear.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        canvas.drawRect(0, 0, width, height, paint);
        return output;
    }

    /**
     * 把图片放大或缩小到width x height，先以背景色backgroundColor填充
     */
    public static Bitmap createBitmap(Bitmap bitmap, int width, int height, boolean recycle, int backgroundColor) {
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        canvas.drawColor(backgroundColor);
        // The source rect covers the whole picture and the destination covers the whole output, so
        // the aspect ratio is not kept; FILTER_BITMAP_FLAG smooths the scaling.
        canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                new Rect(0, 0, width, height), new Paint(Paint.FILTER_BITMAP_FLAG));
        recycleIf(bitmap, output, recycle);
        return output;
    }

    /**
     * 旋转图片
     */
    public static Bitmap setRotate(Bitmap bitmap, int degrees, boolean recycle) {
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.setRotate(degrees);
        // With filter true the rotated pixels are smoothed. For an identity rotation the platform
        // may return the source itself, which is why recycleIf compares identities.
        Bitmap output = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        recycleIf(bitmap, output, recycle);
        return output;
    }

    /**
     * 把图片数据（例如相机的JPEG）解码成图片
     */
    public static Bitmap bytes2Bimap(byte[] data) {
        if (data == null || data.length == 0) {
            return null;
        }
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    public static void recycle(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * 把图片以JPEG写入path
     */
    public static boolean saveBitmap(Bitmap bitmap, String path) throws IOException {
        FileOutputStream out = new FileOutputStream(path);
        try {
            // The quality is fixed at 90. The stream is closed even when compress throws, and the
            // result reports whether compress wrote the data.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            out.close();
        }
    }

    private static void recycleIf(Bitmap source, Bitmap output, boolean recycle) {
        // Recycling is skipped when the output is the source object, because freeing it would free
        // the bitmap just returned.
        if (recycle && source != output) {
            recycle(source);
        }
    }
}
