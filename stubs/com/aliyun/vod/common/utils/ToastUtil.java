/*
 * Stand-in for the Aliyun demo's ToastUtil (com.aliyun.vod.common.utils): shows a short toast.
 */
package com.aliyun.vod.common.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
