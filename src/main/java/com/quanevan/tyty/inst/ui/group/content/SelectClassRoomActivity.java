/*
 * Presents a class-room picker for a result. launch starts one of two activity classes, as
 * VersionSelector picks, and handleResult passes a selected ClassRoomBean to the caller's
 * callback. onCreate sets the title header and hands the content layout to a ClassRoomLoader.
 */
package com.quanevan.tyty.inst.ui.group.content;

import android.content.Intent;
import android.os.Bundle;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.mars.model.ClassRoomResponse;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.TitleHeader;
import com.quanevan.tyty.qpinst.ui.group.content.SelectClassRoomPortActivity;

/*
    选择课堂
 */

public class SelectClassRoomActivity extends ViewBaseActivity {

    public static void launch(final BaseActivity activity, final ResultCallback<ClassRoomResponse.ClassRoomBean> callback) {
        // The launched class comes from VersionSelector.chooseClassWhenL, and its result is routed
        // to handleResult.
        activity.startForResult(new Intent(activity, VersionSelector.chooseClassWhenL(SelectClassRoomActivity.class, SelectClassRoomPortActivity.class)),
                (resultCode, data) -> handleResult(callback, resultCode, data));

    }

    private static void handleResult(ResultCallback callback, int code, Intent data) {
        // The callback runs only for ClassRoomLoader.RESULT_SELECTED with result data. Any other
        // result never reaches the callback.
        if (code != ClassRoomLoader.RESULT_SELECTED || data == null) return;
        // The bean is read from the Intent by its class; the raw ResultCallback type means the
        // value's type is not checked here.
        callback.onFinish(IntentExtras.get(data, ClassRoomResponse.ClassRoomBean.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeader(new TitleHeader(solid.ren.skinlibrary.b.h.c(R.string.title_selectroom)));
        // The loader gets the current activity and is attached only after super.onCreate and the
        // header are set up.
        ClassRoomLoader loader = new ClassRoomLoader(getCurrentActivity());
        loader.attachTo(getContentLayout());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
