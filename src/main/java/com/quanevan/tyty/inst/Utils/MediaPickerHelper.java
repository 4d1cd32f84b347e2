/*
 * Wraps the app's media sources behind static methods that each start one picker on a BaseActivity
 * and forward its result to the caller. The sources are MediaPicker for gallery and multi-select,
 * CameraActivity for capture and DrawingBoardActivity for drawing. Each method passes an anonymous
 * callback whose onFinish or onActivityResult hands the result to a local onPicked method. Only
 * pickImageWithSizeLimit filters there, dropping empty paths, missing files and oversized files;
 * the others pass results through unchanged.
 */
package com.quanevan.tyty.inst.Utils;

import android.text.TextUtils;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.FileUtils;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.cominterface.DoodleCallback;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.tyty.common.ui.doodle.DoodleData;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.MedialSelector.CameraActivity;
import com.quanevan.tyty.inst.customView.MedialSelector.MediaPicker;
import com.quanevan.tyty.inst.ui.brushes.DrawingBoardActivity;

import java.io.File;
import java.util.List;
import solid.ren.skinlibrary.b.h;

/**
 * 图片选择工具类
 * 提供常用的图片选择功能封装
 */
public class MediaPickerHelper {

    /**
     * 选择单张图片（带大小限制）
     * @param maxSizeMB 最大大小（MB）
     * @param callback 选择结果回调
     */
    public static void pickImageWithSizeLimit(final BaseActivity activity,final int maxSizeMB,final ResultCallback<String> callback) {
        // The caller's callback fires only when a path passes both checks below. On an empty
        // result, a missing file or an oversized file the caller is never notified.
        MediaPicker.builder().pickSingleImage(activity, new ResultCallback<String>() {
            @Override
            public void onFinish(String result) {
                onPicked(result);
            }

            public void onPicked(String result) {
                if (TextUtils.isEmpty(result) || !FileUtils.exists(result)) {
                    return;
                }

                File file = new File(result);
                long fileSize = FileUtils.getFileSize(file);
                // The limit is in bytes; for example, maxSizeMB 5 gives 5 * 1024 * 1024 = 5242880.
                // The product is computed in int before it is widened to long.
                long limitSize = maxSizeMB * 1024 * 1024;

                // 检查文件大小
                if (fileSize > limitSize) {
                    // A file exactly at the limit passes because the test is strictly
                    // greater-than. A larger file shows a toast with maxSizeMB formatted into the
                    // message and never reaches the callback.
                    ToastUtils.show(activity,  String.format(h.c(R.string.mesage_tst_selected_img_limit_size_enq_s), maxSizeMB));
                    return;
                }

                callback.onFinish(result);
            }
        });
    }

    /**
     * 选择多张图片/视频
     * @param minCount 最小数量
     * @param maxCount 最大数量
     * @param mediaType 媒体类型
     * @param title 标题
     * @param callback 选择结果回调
     */
    public static void pickMultipleMedia(BaseActivity activity, int minCount, int maxCount, int mediaType, String title, ResultCallback<List<String>> callback) {
        // The builder records media type, title, default config and the min and max counts before
        // pickMultiple opens the picker. This uses MediaPicker.defaultConfig(), whereas
        // pickImageFromGallery uses CameraActivity.pickerConfig().
        MediaPicker.builder()
                .setMediaType(mediaType)
                .setTitle(title)
                .setConfig(MediaPicker.defaultConfig())
                .setMinCount(minCount)
                .setMaxCount(maxCount)
                .pickMultiple(activity, new ResultCallback<List<String>>() {
                    @Override
                    public void onFinish(List<String> result) {
                        onPicked(result);
                    }

                    public void onPicked(List<String> result) {
                          // A null callback is tolerated here, and the picked list is simply
                          // dropped.
                          if (callback != null) {
                              callback.onFinish(result);
                          }
                    }
                });
    }

    /**
     * 从相机拍摄图片
     * @param callback 选择结果回调
     */
    public static void pickCameraImage(BaseActivity activity, ResultCallback<String> callback) {
        // The captured path is forwarded as received, with no empty or existence check.
        CameraActivity.takePhoto( activity, 1,100, new ResultCallback<String>() {
            @Override
            public void onFinish(String result) {
                onPicked(result);
            }

            public void onPicked(String result) {
                callback.onFinish(result);
            }
        });
    }

    /**
     * 从相册选择图片
     * @param callback 选择结果回调
     */
    public static void pickImageFromGallery(BaseActivity activity, ResultCallback<String> callback) {
        // The gallery result is forwarded as received, without the size check that
        // pickImageWithSizeLimit applies.
        MediaPicker.builder().setConfig(CameraActivity.pickerConfig()).pickFromGallery(activity, new ResultCallback<String>() {
            @Override
            public void onFinish(String result) {
                onPicked(result);
            }

            public void onPicked(String result) {
                callback.onFinish(result);
            }
        });
    }

    /**
     * 画笔
     */
    public static void pickDoodleImage(BaseActivity activity, DoodleCallback<DoodleData> callback) {
        // This opens the drawing board with a DoodleData built from two nulls. The result code and
        // DoodleData are forwarded unchanged, so the caller decides how to treat each result code.
        DrawingBoardActivity.start(activity, new DoodleData(null, null), new DoodleCallback<DoodleData>() {
            @Override
            public void onActivityResult(int resultCode, DoodleData result) {
                onPicked(resultCode,result);
            }

            public void onPicked(int resultCode,DoodleData result) {
                callback.onActivityResult(resultCode,result);
            }
        });
    }
}
