package com.quanevan.tyty.inst.ui.attainment;

import android.content.Context;
import android.content.Intent;

import com.quanevan.tyty.qpinst.ui.attainment.IntoBookActivityPort;

/**
 * A literacy book opened from a bookmark: the same screen as IntoBookActivityPort (its lessons,
 * "change a batch", collect).
 */
public class IntoBookActivity extends IntoBookActivityPort {

    public static void start(Context context, String mediaId, String title) {
        Intent intent = new Intent(context, IntoBookActivity.class);
        intent.putExtra("MEDIA_ID_KEY", mediaId);
        intent.putExtra("TITLE_KEY", title);
        context.startActivity(intent);
    }
}
