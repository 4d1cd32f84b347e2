/*
 * Shows the level-test report screen for one user. Both static starters put the current profile's
 * user id under "kLevelTest", and one also adds an auto-start flag. onCreate reads these extras
 * before building views. The header's test button hands the action to the embedded list
 * controller. Back navigation may open the content manager before finishing, and the controller is
 * released when the activity is destroyed.
 */
package com.quanevan.tyty.inst.ui.leveltest;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.books.ContentManagerActivity;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.BackPressedListener;
import com.quanevan.tyty.inst.ui.common.header.TitleHeader;

import solid.ren.skinlibrary.b.h;

public class LevelTestActivity extends ViewBaseActivity {

    private String userId;
    /**
     * When true, pressing back opens ContentManagerActivity before finishing. It is set only from
     * the "isneedstart" extra and is false when that extra is absent.
     */
    public boolean isNeedStart = false;

    public static void start(BaseActivity activity) {
        Intent intent = new Intent(activity, LevelTestActivity.class);
        intent.putExtra("kLevelTest", AppContext.UserRole.profile.userId);
        activity.startActivity(intent);
    }

    public static void startWithAutoStart(BaseActivity activity, boolean isStart) {
        Intent intent = new Intent(activity, LevelTestActivity.class);
        intent.putExtra("kLevelTest", AppContext.UserRole.profile.userId);
        intent.putExtra("isneedstart", isStart);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras must be read before setupViews, because the list controller is built with
        // userId.
        isNeedStart = getIntent().getBooleanExtra("isneedstart", false);
        userId = getIntent().getStringExtra("kLevelTest");
        setupViews();
    }

    private LevelTestListController levelTestList;

    private void setupViews() {
        // 头部视图
        TitleHeader header = new TitleHeader(h.c(R.string.title_stage_level_test_report));
        setTitleHeader(header);
        header.indentTitle();
        header.addButton(R.string.button_go_test).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // false takes the direct-test path, which checks the test date and opens the test
                // page, instead of sending a request to ask for a test.
                levelTestList.requestTest(false);
            }
        });
        header.setBackPressedListener(new BackPressedListener() {
            @Override
            public void backPressed() {
                if (isNeedStart) {
                    ContentManagerActivity.start(getBaseActivity());
                }
                finish();
            }
        });
        // 列表
        levelTestList = new LevelTestListController(getBaseActivity(), userId, true);
        levelTestList.attachTo(getContentContainer());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Release happens only if setupViews got far enough to assign the controller.
        if (levelTestList != null) {
            levelTestList.release();
        }
    }
}
