/*
 * Shows one shared homework assignment as a split screen: a left header with its name, date and
 * user, and tabs on the right that each show a presenter. onCreate first reads the intent extras
 * into fields, then setupViews builds the header from them, so those fields must be set before
 * setupViews runs. A "my homework" detail tab is always added, and a class situation subview is
 * added only when the app context allows viewing it. Tab 0 is then selected. In portrait the
 * scroll container is used as a horizontal button bar, and the button bar margins are cleared.
 */
package com.quanevan.tyty.inst.ui.group.homework;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.HorizontalScrollButtonsView;
import com.quanevan.tyty.common.customView.ScrollContainer;
import com.quanevan.tyty.common.customView.TipDialog;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.common.ui.base.SubviewSplitActivity;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.TextMoreView;
import com.quanevan.tyty.inst.ui.group.homework.presenter.ClassSituationPresenter;
import com.quanevan.tyty.inst.ui.group.homework.presenter.HomeworkDetailPresenter;
import com.quanevan.tyty.inst.ui.mine.task.AssignmentFetcher;

import solid.ren.skinlibrary.b.h;

public class GroupHomeworkStatusActivity extends SubviewSplitActivity {

    /**
     * Keys for the intent extras read in onCreate; callers must put their values under these exact
     * strings.
     */
    public static String GROUP_ID_EXTRA = "GroupID";
    public static String SHARE_ID_EXTRA = "ShareId";
    public static String WORKCELL_NAME_EXTRA = "workCellName";
    public static String DATA_EXTRA = "Data";
    public static String USERNAME_EXTRA = "Username";

    private String shareId;
    private String workcellName;
    private String data;
    private String username;
    private TextView subNameTv;
    private TextView subTimeTv;
    private TextView subUserTv;

    @Override
    protected void onCreate(final Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        // Extras may be absent; then all four fields stay null and setupViews leaves the name,
        // date and user views unfilled.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            shareId = bundle.getString(SHARE_ID_EXTRA);
            workcellName = bundle.getString(WORKCELL_NAME_EXTRA);
            data = bundle.getString(DATA_EXTRA);
            username = bundle.getString(USERNAME_EXTRA);
        }

        setupViews();

        ScrollContainer scrollview = (ScrollContainer) findView(R.id.scrollview);

        if (AppContext.isPortrait()) {
            // The cast assumes that in portrait the scrollview id resolves to a
            // HorizontalScrollButtonsView; any other view type throws ClassCastException here.
            HorizontalScrollButtonsView buttonView = (HorizontalScrollButtonsView) scrollview;
            buttonView.setVisibility(View.VISIBLE);
            buttonView.setPadding(com.zhy.autolayout.c.b_2.a(32), 0, 0, 0);
            buttonView.setClipToPadding(false);

            getButtonBar().setMargins(0, 0, 0, 0);
        }

        // The homework detail tab is added first, so the index 0 passed to selectTab below always
        // refers to it. Embedding is turned off when the activity runs in dialog mode.
        addTab(scrollview.createButton(this), R.string.button_wdzy,
                new HomeworkDetailPresenter(getActivity(), workcellName, new AssignmentFetcher(shareId),
                        AppContext.UserRole.profile.toSUser(),
                        HomeworkDetailPresenter.HomeworkDetailBuilder.withTitle(h.c(R.string.title_my_homework_detail))
                                .showAnswers().showComments().setEmbedded(!isDialogMode())));

        // Without this permission only one tab exists, and no class situation button is created.
        if (AppContext.canViewClassSituation()) {
            addSubviewWithTitle(scrollview.createButton(this), h.c(R.string.button_all_situation_in_class),
                    new ClassSituationPresenter(getActivity(), shareId, workcellName));
        }

        ViewUtils.applyTypeface(this, leftContainer);
        ViewUtils.applyTypeface(this, rightContainer);

        if (!isDialogMode())
            setContentBackground(R.color.ls_new_color_bg);
        selectTab(0);

        setDescriptionText(h.c(R.string.description_wcqk));
    }

    private void setupViews() {

        // Whichever left layout VersionSelector picks must contain the sub_*, time, user and
        // name_more_tv ids looked up below.
        setLeftLayout(VersionSelector.chooseIntWhenL(R.layout.view_left_button_list, R.layout.view_left_title_control_port));

        // In landscape the title controls come from a ViewStub inflated here. This must happen
        // before the findView calls below, or those views would not exist yet.
        if (!AppContext.isPortrait()) {
            final ViewStub stub = (ViewStub) findView(R.id.snapShot_auto);
            stub.setLayoutResource(R.layout.view_left_title_control);
            stub.inflate();
        }
        subNameTv = (TextView) findView(R.id.sub_name_tv);
        subTimeTv = (TextView) findView(R.id.sub_time_tv);
        subUserTv = (TextView) findView(R.id.sub_user_tv);
        setTextRes(subNameTv, R.string.description_zymc_sub);
        setTextRes(subTimeTv, R.string.description_bzsj_stx);
        setTextRes(subUserTv, R.string.description_bzr_stx);
        // The expandable name view is shown only when a name was passed. It is capped at two
        // lines, and a tap opens the full-text dialog.
        if (workcellName != null) {
            TextMoreView textMoreView = (TextMoreView) findView(R.id.name_more_tv);
            textMoreView.setVisibility(View.VISIBLE);
            textMoreView.setMaxLines(2);
            textMoreView.setTextAttrs(VersionSelector.chooseIntWhenL(R.color.ls_color_gray, R.color.ls_new_color_main), R.dimen.text_content_title_font);
            textMoreView.setText(workcellName);
            textMoreView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            textMoreView.setOnclick(v -> showTitleDialog(textMoreView, v));
        }

        if (data != null) {
            TextView tv_e = (TextView) findViewById(R.id.time_tv);
            // The raw date string from the extras goes to the shared formatter unchanged.
            tv_e.setText(DateUtils.formatter.formatDate(data));
        }

        if (username != null) {
            TextView tv_u = (TextView) findViewById(R.id.user_tv);
            tv_u.setText(username);
        }
    }

    // Shows the full name in a dialog when it does not fit in the view
    private void showTitleDialog(TextMoreView textMoreView, View v) {
        // The dialog appears only when the text was truncated, so a tap on a fully visible name
        // does nothing.
        if (textMoreView.isEllipsized()) {
            TipDialog tipDialog = new TipDialog(hostActivity);
            tipDialog.setMessage(workcellName);
            tipDialog.setConfirmText(R.string.button_q_ding);
            tipDialog.show();
        }
    }

    @Override
    protected void onDestroy(){

        super.onDestroy();

    }
}
