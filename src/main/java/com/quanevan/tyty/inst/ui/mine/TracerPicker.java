package com.quanevan.tyty.inst.ui.mine;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.eQueryMeidaType;
import com.quanevan.service.user.model.eQueryOpusParam;

/**
 * The user's dubbing works, a tab of the mine page; setSelectMode switches between plain (0),
 * delete (1) and share (2).
 */
public class TracerPicker extends WorkPanelBase {

    public TracerPicker(BaseActivity activity) {
        super(activity, eQueryOpusParam.all);
        mediaType = eQueryMeidaType.dubbing;
    }

    public void setSelectMode(int mode) {
        setMode(mode);
    }
}
