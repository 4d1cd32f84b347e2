/*
 * Shows a serial homework's detail as two pages: the viewer's own homework and the class
 * situation. setupViews reads shareId, nameId, timeId, initDate and an SUser from the intent and
 * builds both presenters from them. It then fills the inherited header views and selects page 0.
 * releasePresenters releases each presenter only if it was set up. The activity also serves as the
 * ResultCallback given to the situation fragment, and onFinish expects that data to be a date
 * String.
 */
package com.quanevan.tyty.inst.ui.group.homework;

import android.view.View;
import android.widget.TextView;

import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.TipDialog;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.books.BookLauncher;
import com.quanevan.tyty.inst.ui.group.homework.presenter.HomeworkDetailPresenter;
import com.quanevan.tyty.inst.ui.group.homework.presenter.SerialHomeworkPresenter;
import com.quanevan.tyty.inst.ui.homework.WeekControlActivity;
import com.quanevan.tyty.inst.ui.mine.task.AssignmentFetcher;

import solid.ren.skinlibrary.b.h;

public class SerialDetailActivity extends WeekControlActivity implements ResultCallback {

    private HomeworkDetailPresenter listPresenter;
    private SerialWorksFragment situationPresenter;
    private SerialHomeworkPresenter serialHomeworkPresenter;
    private String shareId;
    private String nameId;
    private String timeId;
    private SUser user;
    private String initDate;
    private TextView nameTv;
    private TextView nameSingleLineTv;

    @Override
    public void onFinish(Object data) {
        // Data that is not a String throws ClassCastException here; null is passed through to
        // handleResult.
        String date = (String) data;
        handleResult(date);
    }

    public void handleResult(String date) {
    }

    @Override
    public void setupViews() {
        shareId = getIntent().getStringExtra("shareId");
        nameId = getIntent().getStringExtra("nameId");
        timeId = getIntent().getStringExtra("timeId");//日期

        user = IntentExtras.get(getIntent(), SUser.class);
        initDate = getIntent().getStringExtra("initDate");
        situationPresenter = new SerialWorksFragment(this);
        // The same shareId, nameId and initDate feed both pages, so they show the same serial from
        // the same starting date.
        situationPresenter.setParams(shareId, nameId, initDate, this);

        serialHomeworkPresenter = new SerialHomeworkPresenter(getUiContext(), nameId, new AssignmentFetcher(shareId), AppContext.UserRole.profile.toSUser(), SerialHomeworkPresenter.SerialHomeworkBuilder.create().includeAnswers().includeComments().setDate(initDate).setEmbedded(false));
        // Page order matters: the index 0 selected at the end of setup is the own-homework page.
        addPage(R.string.button_wdzy, serialHomeworkPresenter);
        addPage(R.string.button_all_situation_in_class, situationPresenter);

        // The single-line name view is the one shown. The expandable name view further down is
        // configured but then hidden with GONE.
        nameSingleLineTv = (TextView) headerView.findViewById(R.id.name_single_line_tv);
        nameSingleLineTv.setText(nameId);
        nameSingleLineTv.setVisibility(View.VISIBLE);

        nameTv = (TextView) headerView.findViewById(R.id.name_tv);
        nameTv.setText(h.c(R.string.button_ckxq) + " >");
        nameTv.setVisibility(View.VISIBLE);
        nameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BookLauncher.showWorkcellRule(getUiContext(), shareId, false);
            }
        });
        nameMoreTv.setText(nameId);
        nameMoreTv.setMaxLines(1);
        nameMoreTv.setmIsShowMore(false);
        nameMoreTv.setOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As on the other homework screens, the full name dialog opens only when the text
                // is truncated.
                if (nameMoreTv.isEllipsized()) {
                    TipDialog tipDialog = new TipDialog(hostActivity);
                    tipDialog.setMessage(nameId);
                    tipDialog.setConfirmText(R.string.button_q_ding);
                    tipDialog.show();
                }
            }
        });
        nameMoreTv.setVisibility(View.GONE);


        // timeId goes through the shared date formatter, and the user name comes from the SUser
        // extra through UserNameFormatter.
        timeTv.setText(DateUtils.formatter.formatDate(timeId));
        userTv.setText(UserNameFormatter.format(user));
        selectPage(0);
    }

    @Override
    public void releasePresenters() {
        // Each presenter is checked for null and for having been set up, so this method can run
        // even if setup did not complete.
        if (situationPresenter != null && situationPresenter.isCreated()) {
            situationPresenter.release();
        }
        if (listPresenter != null && listPresenter.isCreated()) {
            listPresenter.destroy();
        }
        if (serialHomeworkPresenter != null && serialHomeworkPresenter.isInitialized()) {
            serialHomeworkPresenter.release();
        }
    }
}
