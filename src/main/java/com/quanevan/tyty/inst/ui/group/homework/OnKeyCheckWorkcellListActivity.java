/*
 * Hosts a list of workcells for one share and date; a submit button in the header sends them.
 * start passes shareId and date as plain string extras. onCreate reads them back and gives them to
 * a WorkcellListPresenter attached to the content view, and onDestroy clears that presenter. A
 * back press always reports RESULT_OK to the caller.
 */
package com.quanevan.tyty.inst.ui.group.homework;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.header.HeaderTopMenuActivity;

import solid.ren.skinlibrary.b.h;

public class OnKeyCheckWorkcellListActivity extends HeaderTopMenuActivity {


    private String shareId;
    private String date;
    private WorkcellListPresenter workcellListPresenter;

    public static void start(BaseActivity activity, String shareId, String date, ActivityLauncher.ActivityResultCallback callback) {
        Intent intent = new Intent(activity, OnKeyCheckWorkcellListActivity.class);
        intent.putExtra("shareId", shareId);
        intent.putExtra("date", date);
        // With a callback, the result set on back press is delivered to it. Without one, the
        // activity is started normally and no result is delivered.
        if (callback != null) {
            activity.startForResult(intent, callback);
        } else {
            activity.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        shareId = intent.getStringExtra("shareId");
        date = intent.getStringExtra("date");

        // Content
        ViewGroup contentView = setupContent(h.c(R.string.title_yjjcyxtpfdzy));
        View btn = getHeader().addRightButton(h.c(R.string.button_submit), R.dimen.spinner_2_length_w);
        // The listener reads the presenter field at click time. The field is assigned a few lines
        // below, before any click can arrive.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                workcellListPresenter.submit();
            }
        });

        getHeader().setBackIcon(R.drawable.ls_new_style_back_btn);
        workcellListPresenter = new WorkcellListPresenter(hostActivity, shareId, date);
        workcellListPresenter.attachTo(contentView);
    }


    @Override
    public void onBackPressed() {
        // The result must be set before super.onBackPressed finishes the activity; otherwise the
        // caller would see the activity as cancelled.
        finishWithResult();
        super.onBackPressed();
    }


    private void finishWithResult() {
        setResult(RESULT_OK);
    }

    @Override
    protected void onDestroy() {
        // The null check lets onDestroy run even if onCreate never set the presenter. Setting the
        // field to null afterwards drops the reference.
        if (workcellListPresenter != null) {
            workcellListPresenter.clear();
            workcellListPresenter = null;
        }
        super.onDestroy();
    }
}
