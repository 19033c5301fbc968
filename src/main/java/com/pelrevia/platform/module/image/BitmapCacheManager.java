package com.pelrevia.platform.module.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.pelrevia.platform.app.PlatformApplication;
import com.pelrevia.platform.module.net.HttpClientWrapper;
import com.pelrevia.platform.module.net.NetworkState;
import com.pelrevia.platform.module.net.NetworkStateManager;
import com.pelrevia.platform.module.task.TaskExecutor;
import com.pelrevia.platform.util.BitmapUtil;
import com.pelrevia.platform.util.FileUtil;
import com.pelrevia.platform.util.StringUtil;
import com.pelrevia.platform.util.log.L;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;

/**
 * 图片Cache管理器
 * <p/>
 * <ul>
 * <li>如果该图片已被缓存在内存，则直接返回给调用方</li>
 * <li>否则启动新任务从本地或网络加载图片，加载完成后通过callback通知调用方</li>
 * <li>创建图片时对图片进行适当尺寸的缩放，尽可能加载显示所需尺寸的图片</li>
 * </ul>
 * <p/>
 */
public class BitmapCacheManager {

    /**
     * 以背景方式显示图片
     *
     * @param view
     * @param iconUrl
     * @param reqWidth
     * @param reqHeight
     * @param roundX
     * @param defImgResId
     */
    public static void setBackgroundDrawable(final View view, String iconUrl, final int reqWidth, final int reqHeight, final float roundX,
                                             int defImgResId) {
        // The default image shows at once. A cached drawable replaces it immediately, and a loaded
        // one replaces it later through the callback.
        view.setBackgroundResource(defImgResId);
        RecyclingBitmapDrawable bitmapDrawable = BitmapCacheManager
                .loadDrawable(iconUrl, new DrawableLoadedCallback() {
                    @Override
                    public void onDrawableLoaded(String urlStr, Drawable drawable) {
                        // A null drawable leaves the default in place.
                        if (drawable != null)
                            view.setBackground(drawable);
                    }

                    @Override
                    public void onBitmapRecycled(String urlStr, Drawable drawable) {

                    }
                }, reqWidth, reqHeight, roundX);
        if (bitmapDrawable != null)
            view.setBackground(bitmapDrawable);
    }

    /**
     * 显示图片
     *
     * @param imageView
     * @param iconUrl
     * @param reqWidth    请求宽
     * @param reqHeight   请求高
     * @param reqRoundX   图片圆角角度
     * @param defImgResId 默认背景图片id
     */
    public static void setImageDrawable(final ImageView imageView, String iconUrl, final int reqWidth, final int reqHeight, final float reqRoundX,
                                        int defImgResId) {
        imageView.setImageResource(defImgResId);
        RecyclingBitmapDrawable bitmapDrawable = BitmapCacheManager
                .loadDrawable(iconUrl, new DrawableLoadedCallback() {

                    @Override
                    public void onDrawableLoaded(String urlStr, Drawable drawable) {
                        if (drawable != null)
                            imageView.setImageDrawable(drawable);
                    }

                    @Override
                    public void onBitmapRecycled(String urlStr, Drawable drawable) {

                    }
                }, reqWidth, reqHeight, reqRoundX);
        if (bitmapDrawable != null)
            imageView.setImageDrawable(bitmapDrawable);
    }


    public static RecyclingBitmapDrawable loadDrawable(
            final String url, final DrawableLoadedCallback drawableLoadedCallback,
            final int reqWidth,// 图片显示宽
            final int reqHeight,// 图片显示高
            final float reqRoundX// 圆角角度，若不需要圆角则设<=0的值
    ) {
        return loadDrawable(url, drawableLoadedCallback, reqWidth, reqHeight, reqRoundX, false);
    }

    /**
     * 加载特定URL的图片
     * <p/>
     * 如果内存中已经存在，则在当前调用中直接返回，否则通过异步方式获取，获取成功后通过callback通知，此时返回null
     *
     * @param url
     * @param drawableLoadedCallback
     * @return
     */
    public static RecyclingBitmapDrawable loadDrawable(
            final String url, final DrawableLoadedCallback drawableLoadedCallback,
            final int reqWidth,// 图片显示宽
            final int reqHeight,// 图片显示高
            final float reqRoundX,// 圆角角度，若不需要圆角则设<=0的值
            final boolean isNeedMask //是否需要蒙版
    ) {

        RecyclingBitmapDrawable cachedDrawable = null;

        // A null or empty URL returns null and schedules nothing, so no callback follows.
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        PlatformApplication app = PlatformApplication.getInstance();
        final BitmapDrawableCache memCache = app.getBitmapDrawableCache();
        // Width and height are part of the key, so one URL requested at two sizes is cached twice.
        final String cacheKey = genMemCacheKey(url, reqWidth, reqHeight);

        /**
         * first grab from mem cache to see if its there.
         */
        cachedDrawable = memCache.getFromMemoryCache(cacheKey);
        if (cachedDrawable != null && cachedDrawable.hasValidBitmap()) {
            return cachedDrawable;
        }

        // ok... in this path the image is not cached and drawable not existing.
        // so lets just start a task to get it from disk or network
        TaskExecutor.executeTask(new Runnable() {
            @Override
            public void run() {

				/* first grab from the disk cache */
                String iconLocalPath = getLocalFilePath(app, url);
                RecyclingBitmapDrawable localDrawable = getDrawableFromLocalFile(iconLocalPath, reqWidth,
                        reqHeight, reqRoundX, isNeedMask);
                // The network is tried only after a disk miss and when some network is available.
                // The download goes to the same local path and is then decoded from there.
                if (localDrawable == null && NetworkStateManager.getNetworkState() != NetworkState.UNAVAILABLE) {
                    // get it from network
                    if (downloadImageFile(url, iconLocalPath)) {
                        localDrawable = getDrawableFromLocalFile(iconLocalPath, reqWidth, reqHeight, reqRoundX, isNeedMask);
                    }
                }

                // When neither disk nor network yields a drawable, no callback is made and the
                // caller keeps its default image.
                if (localDrawable != null) {
                    // cache this drawable
                    memCache.addToMemoryCache(cacheKey, localDrawable);

                    TaskExecutor.runTaskOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // callback
                            RecyclingBitmapDrawable bitmapDrawable = memCache.getFromMemoryCache(cacheKey);
                            if (bitmapDrawable != null) {
                                drawableLoadedCallback.onDrawableLoaded(url, bitmapDrawable);
                            } else {
                                drawableLoadedCallback.onBitmapRecycled(url, bitmapDrawable);
                            }
                        }
                    });
                }
            }
        });

        // Null here means the result, if any, arrives later through the callback.
        return null;
    }

    /**
     * generate the memory cache key used in {@link BitmapDrawableCache}
     *
     * @param url
     * @param reqWidth
     * @param reqHeight
     * @return
     */
    public static String genMemCacheKey(final String url, final int reqWidth, final int reqHeight) {
        // For example, "a.png" at 120 by 80 gives "a.png_120_80", and a null URL gives
        // "null_120_80".
        return new StringBuilder(String.valueOf(url)).append("_").append(reqWidth).append("_").append(reqHeight).toString();
    }

    public static void removeCache(String url) {
        BitmapDrawableCache bitmapDrawableCache = PlatformApplication.getInstance().getBitmapDrawableCache();
        if (null != bitmapDrawableCache) {
            bitmapDrawableCache.removeFromMemoryCache(url);
        }
    }

    /**
     * 从本地图片缓存路径中加载图片制作成Drawable
     *
     * @param iconLocalPath
     * @return
     */
    static RecyclingBitmapDrawable getDrawableFromLocalFile(String iconLocalPath, final int reqWidth, final int reqHeight,
                                                            final float reqRoundX, boolean isNeedMask) {
        RecyclingBitmapDrawable recyclingDrawable = null;
        try {
            if (FileUtil.fileExists(iconLocalPath)) {
                Bitmap bmp = BitmapUtil.decodeSampledBitmapFromFileName(iconLocalPath, reqWidth, reqHeight);

                // The mask takes precedence. Rounding applies only without a mask and with a
                // radius above zero. Upscaling applies only when neither of those does and both
                // sides are smaller than requested.
                if (isNeedMask) {
                    bmp = BitmapUtil.createRoundCornerAndMaskedBitmap(bmp, reqRoundX, -140, reqWidth, reqHeight, true);
                } else if (bmp != null && reqRoundX > 0) {// 对图片进行圆角处理
                    bmp = BitmapUtil.createRoundCornerBitmap(bmp, reqRoundX, reqWidth, reqHeight, true);
                } else if (bmp != null && bmp.getWidth() < reqWidth && bmp.getHeight() < reqHeight) {
                    // 图片小于请求尺寸时放大到请求尺寸
                    bmp = BitmapUtil.createBitmap(bmp, reqWidth, reqHeight, true, 0);
                }

                // make sure the drawable is correct
                if (bmp != null) {
                    recyclingDrawable = new RecyclingBitmapDrawable(PlatformApplication.getInstance().getResources(),
                            bmp);
                }
            }
        } catch (Exception e) {
            L.e("BitmapCacheManager", "BitmapCache#getDrawableFromLocalFile err:" + e);
        }
        return recyclingDrawable;
    }

    /**
     * 获取本地图片缓存文件
     *
     * @param ctx
     * @param url
     * @return
     */
    public static String getLocalFilePath(Context ctx, final String url) {
        // The whole URL, encoded as one path segment, names the file, so two URLs that end in the
        // same file name keep their own local files.
        String fileName = Uri.encode(url);
        String dir = FileUtil.getImageFilesDir(ctx).getAbsolutePath();
        StringBuilder locPath = new StringBuilder();
        locPath.append(dir).append("/").append(fileName);
        // A file name that canonicalises outside the image directory, such as "..", makes the
        // returned path null.
        if (!isInsideDir(dir, locPath.toString())) {
            return null;
        }
        return locPath.toString();
    }

    /**
     * 判断路径是否位于指定目录之内
     *
     * @param dir
     * @param path
     * @return
     */
    private static boolean isInsideDir(String dir, String path) {
        try {
            String base = new File(dir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            // Comparing against the base plus a separator keeps a sibling such as "images2" from
            // passing as inside "images".
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 负责将图片下载到指定文件
     *
     * @param url
     * @param storedFile
     * @return
     */
    static boolean downloadImageFile(final String url, final String storedFile) {
        if (StringUtil.isNullOrEmpty(url) || StringUtil.isNullOrEmpty(storedFile)) {
            return false;
        }
        OutputStream outputStream = null;
        InputStream inputStream = null;

        HttpEntity entity = null;
        File tempFile = null;
        try {
            // The download goes to a temporary file of its own and takes the stored name only when
            // complete, so a broken or concurrent download never leaves a partial file there.
            tempFile = File.createTempFile("download", ".tmp", new File(storedFile).getParentFile());
            outputStream = new FileOutputStream(tempFile);
            HttpGet httpRequest = new HttpGet(URI.create(url));
            HttpResponse response = HttpClientWrapper.getHttpClient().execute(httpRequest);
            StatusLine status = response.getStatusLine();
            // The entity is taken whatever the status, so that the finally block frees the pooled
            // connection of a refused answer too.
            entity = response.getEntity();
            // Only status 200 counts as success; any other status leaves false as the result.
            if (status.getStatusCode() == HttpStatus.SC_OK) {
                inputStream = entity.getContent();
                byte[] buffer = new byte[8192];
                int lenRead = 0;
                while ((lenRead = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, lenRead);
                }
                outputStream.close();
                // Returning inside the try still runs the finally block, so the streams and the
                // entity are closed and a temporary file left over is deleted on every path.
                return tempFile.renameTo(new File(storedFile));
            }
        } catch (Exception e) {
            // swallow the exception, the caller checks the returned result.
        } finally {
            closeCloseable(inputStream);
            closeCloseable(outputStream);
            closeHttpEntity(entity);
            if (tempFile != null) {
                tempFile.delete();
            }
        }
        return false;
    }

    /**
     * 关闭流
     *
     * @param closeable
     */
    private static void closeCloseable(Closeable closeable) {
        try {
            // Errors while closing are ignored.
            if (closeable instanceof Closeable) {
                if (closeable != null)
                    closeable.close();
            }
        } catch (IOException e) {
        }
    }

    /**
     * close http entity
     *
     * @param entity
     */
    private static void closeHttpEntity(HttpEntity entity) {
        try {
            if (entity != null) {
                // consumeContent reads the rest of the body so the underlying connection can be
                // released.
                entity.consumeContent();
            }
        } catch (IOException e) {
        }
    }

    /**
     * Both methods are called on the UI thread, and onBitmapRecycled always receives a null
     * drawable.
     */
    public interface DrawableLoadedCallback {
        /**
         * 图片加载回调
         *
         * @param url
         * @param drawable
         */
        public void onDrawableLoaded(String url, Drawable drawable);

        /**
         * 当图片已不在内存缓存中
         *
         * @param url
         * @param drawable
         */
        public void onBitmapRecycled(String url, Drawable drawable);
    }

}
