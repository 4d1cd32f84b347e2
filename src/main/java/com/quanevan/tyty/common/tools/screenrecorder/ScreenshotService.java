/*
 * Takes one screenshot through MediaProjection and hands it to ShareImageHelper for sharing.
 * startCapture forwards the screen-capture permission result as extras. onStartCommand turns that
 * result into a projection that mirrors the screen into an ImageReader, then waits one second.
 * captureBitmap then reads the latest frame and releases the reader, projection and display, after
 * which the service stops itself. Each start therefore yields a single frame, and nothing is
 * reused.
 */
package com.quanevan.tyty.common.tools.screenrecorder;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.DisplayMetrics;

import com.quanevan.tyty.common.ui.ShareImageHelper;

import java.nio.ByteBuffer;
import java.util.Objects;

public class ScreenshotService extends Service {

    private MediaProjection mediaProjection;
    private VirtualDisplay virtualDisplay;
    private ImageReader imageReader;

    /**
     * resultCode and data are the result of the screen-capture permission request. They travel as
     * the result_code and result_data extras that onStartCommand reads.
     */
    public static void startCapture(Context context, int resultCode, Intent data) {
        Intent intent = new Intent(context, ScreenshotService.class);
        intent.putExtra("result_code", resultCode);
        intent.putExtra("result_data", data);
        context.startService(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        Intent resultData = intent.getParcelableExtra("result_data");
        int resultCode = intent.getIntExtra("result_code", -1);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        int dpi = metrics.densityDpi;

        MediaProjectionManager projectionManager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
        // requireNonNull throws if the result_data extra is missing. resultCode defaults to -1
        // when absent.
        mediaProjection = projectionManager.getMediaProjection(resultCode, Objects.requireNonNull(resultData));
        // The reader matches the screen's pixel size in RGBA_8888 and holds at most two frames,
        // and acquireLatestImage takes the newest of them.
        imageReader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 2);
        virtualDisplay = mediaProjection.createVirtualDisplay(
                "screenshot",
                width, height, dpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                imageReader.getSurface(), null, null);

        // 延迟1000ms后截图（等待页面刷新）
        new Handler(Looper.myLooper()).postDelayed(this::saveScreenshot, 1000);
        return super.onStartCommand(intent, flags, startId);
    }

    private void saveScreenshot() {
        Bitmap bitmap = captureBitmap();
        ShareImageHelper.shareBitmap(this, bitmap);
        // Stopping here ends the service after one share, whether or not a bitmap was obtained.
        stopSelf();
    }

    private Bitmap captureBitmap() {
        Bitmap bitmap = null;
        try {
            Image image = imageReader.acquireLatestImage();
            int width = image.getWidth();
            int height = image.getHeight();
            Image.Plane[] planes = image.getPlanes();
            ByteBuffer buffer = planes[0].getBuffer();
            int pixelStride = planes[0].getPixelStride();
            int rowStride = planes[0].getRowStride();
            // Rows may be padded beyond the visible pixels. For width 1080, pixelStride 4 and
            // rowStride 4352, rowPadding is 32 bytes. The bitmap is therefore made 1088 pixels
            // wide so it can take the buffer as is, and is then cropped back to 1080.
            int rowPadding = rowStride - pixelStride * width;

            bitmap = Bitmap.createBitmap(width + rowPadding / pixelStride, height, Bitmap.Config.ARGB_8888);
            bitmap.copyPixelsFromBuffer(buffer);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height);
            image.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Cleanup runs even when capture fails, and in that case the method returns null.
            if (imageReader != null) imageReader.close();
            if (mediaProjection != null) mediaProjection.stop();
            if (virtualDisplay != null) virtualDisplay.release();
        }
        return bitmap;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
