/*
 * Split-view portrait activity that, on creation, shows the inherited left button list and makes
 * the inherited closeButton end the activity. It implements the media-check, share and
 * subview-closer interfaces but keeps no state of its own.
 */
package com.quanevan.tyty.qpinst.ui.select;

import android.os.Bundle;
import android.view.View;

import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.media.model.SMedia;
import com.quanevan.service.social.model.SShare;
import com.quanevan.tyty.commonqp.ui.base.SubviewSplitActivityPort;
import com.quanevan.tyty.inst.ui.select.media.iListener.MediaCheckListener;
import com.quanevan.tyty.inst.ui.select.media.iListener.ShareListener;
import com.quanevan.tyty.inst.ui.select.media.iListener.eShowSelectType;
import com.quanevan.tyty.inst.ui.user.info.profile.SubviewCloser;

public class SelectFolderMediaPortActivity extends SubviewSplitActivityPort
        implements MediaCheckListener, ShareListener, SubviewCloser {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        showLeftButtonList();

        createTextLayoutParams();

        // closeButton comes from SubviewSplitActivityPort and must exist once super.onCreate has
        // returned, or this line throws.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void createTextLayoutParams(){

    }


    @Override
    public eShowSelectType getSelectType() {
        return null;
    }

    @Override
    public boolean checkMedia(SMedia media, FinishCallback finishCallback) {
        return false;
    }

    @Override
    public boolean selectShare(SShare share, FinishCallback finishCallback) {
        return false;
    }

    @Override
    public boolean checkShare(SShare share, FinishCallback finishCallback) {
        return false;
    }

    @Override
    public void closeSubview() {

    }

    @Override
    public boolean isShareMode() {
        return false;
    }
}
