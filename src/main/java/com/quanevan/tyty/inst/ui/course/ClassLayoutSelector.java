package com.quanevan.tyty.inst.ui.course;

import android.view.ViewGroup;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.course.eClassColorType;
import com.quanevan.service.social.model.course.eClassLayoutType;

/**
 * The portrait screen's name for the classroom layout / colour choice (SelectRoomLayoutPresenter);
 * showIn puts it into the screen.
 */
public class ClassLayoutSelector extends SelectRoomLayoutPresenter {

    public ClassLayoutSelector(BaseActivity activity, eClassLayoutType layoutType, eClassColorType colorType) {
        super(activity, layoutType, colorType);
    }

    public void showIn(ViewGroup container) {
        attach(container);
    }
}
