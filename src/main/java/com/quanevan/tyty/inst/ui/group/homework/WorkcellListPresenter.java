package com.quanevan.tyty.inst.ui.group.homework;

import android.app.Activity;
import android.text.TextUtils;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.social.model.eWorkcellType;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.h;

/**
 * The one-key check of an assigned homework: the students' submissions (of the given day for a
 * serial homework); submit confirms the system's scores for all of them and closes the screen.
 */
public class WorkcellListPresenter extends HomeworkCheckController {

    private final String shareId;
    private final String date;

    public WorkcellListPresenter(BaseActivity activity, String shareId, String date) {
        super(activity, new DataItem(shareId, null, TextUtils.isEmpty(date) ? eWorkcellType.plan : eWorkcellType.serial, null, null, date, null));
        this.shareId = shareId;
        this.date = date;
        if (!TextUtils.isEmpty(date)) {
            setDate(date);
        }
    }

    public void submit() {
        ServiceApi.socialService.confirmWorkcell(shareId, TextUtils.isEmpty(date) ? null : date, (response, e) -> {
            if (ResponseChecker.check(getActivity(), response, e, h.c(R.string.button_submit), true)) {
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        });
    }

    public void clear() {
        release();
    }
}
