/*
 * Opens the homework checking screen for one work item passed in by start(). onCreate reads the
 * DataItem from the intent, creates a HomeworkCheckController in the content container and adds a
 * header whose type depends on the item's workcell type. Plan items get a plain title header;
 * serial items get a HomeworkHeaderView whose date picks are sent to both currentDate and the
 * controller. The header's text button opens the task detail and reloads the controller on return.
 * The item is also fetched from socialService.
 */
package com.quanevan.tyty.inst.ui.group.homework;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.social.model.eWorkcellType;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.HomeworkHeaderView;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.HeaderBar;
import com.quanevan.tyty.inst.ui.common.header.TitleHeader;
import com.quanevan.tyty.inst.ui.homework.HomeworkNavigator;

import solid.ren.skinlibrary.b.h;

/**
 * 作业评改页面
 */
public class CheckHomeworkNewActivity extends ViewBaseActivity {

    /**
     * Key that start() uses to store the DataItem and onCreate uses to read it back with
     * getSerializable, so the item must travel as a Serializable.
     */
    public static String EXTRA_DATA = "data";

    public static void start(BaseActivity activity, DataItem dataItem) {
        Intent intent = new Intent(activity, CheckHomeworkNewActivity.class);
        intent.putExtra(EXTRA_DATA, dataItem);
        activity.startActivity(intent);
    }

    private DataItem dataItem;
    private HomeworkCheckController controller;
    private HeaderBar header;

    /**
     * Starts as today. For serial items it is replaced by dateAtInit when that is non-empty and by
     * every date picked in the header. openHomeworkDetailWithDate passes it to the lesson task
     * screen.
     */
    private String currentDate = DateUtils.dateHelper.today();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            dataItem = (DataItem) bundle.getSerializable(EXTRA_DATA);
        }

        // With no item in the extras nothing is built and no fetch is made.
        if (dataItem != null) {
            // Any workcell type other than plan or serial gets neither a controller nor a header,
            // but still reaches the fetch below.
            if (dataItem.workcellType == eWorkcellType.plan) {
                controller = new HomeworkCheckController(activity, dataItem);
                controller.attachTo(getContentContainer());
                addHeader(header = new TitleHeader(h.c(R.string.title_jczy)));
                header.addTextButton(R.string.button_rwxq).setOnClickListener(view -> openHomeworkDetail(view));
            } else if (dataItem.workcellType == eWorkcellType.serial) {
                controller = new HomeworkCheckController(activity, dataItem);
                controller.attachTo(getContentContainer());
                // The header is assigned inside the call, and applyInitialDate binds it to the
                // controller, so the controller must already exist here. The date is seeded before
                // the header is added.
                applyInitialDate((HomeworkHeaderView) (header = new HomeworkHeaderView()));
                addHeader(header);
                header.addTextButton(R.string.button_rwxq).setOnClickListener(view -> openHomeworkDetailWithDate(view));
                ((HomeworkHeaderView) header).setOnDateSelectedListener((valueString, year) -> setCurrentDate(valueString, year));
            }

            ServiceApi.socialService.fetchWorkcell(dataItem.id, CheckHomeworkNewActivity::onDataLoaded);
        }
    }

    private static void onDataLoaded(ServiceResponse result, Exception exception) {

    }

    private void openHomeworkDetail(View view) {
        // The controller is reloaded whatever resultCode the detail screen returns.
        HomeworkNavigator.openFetchedTask(getHostActivity(), dataItem.id, dataItem.startDate, dataItem.workcellType, new ActivityLauncher.ActivityResultCallback() {
            @Override
            public void onActivityForResult(int resultCode, Intent data) {
                if (controller != null) {
                    controller.reload();
                }
            }
        });
    }

    private void openHomeworkDetailWithDate(View view) {
        HomeworkNavigator.openLessonTask(getHostActivity(), dataItem.id, dataItem.startDate, currentDate, dataItem.workcellType, new ActivityLauncher.ActivityResultCallback() {
            @Override
            public void onActivityForResult(int resultCode, Intent data) {
                if (controller != null) {
                    controller.reload();
                }
            }
        });
    }

    /**
     * Keeps currentDate in step with the controller, so the detail button opens the date the user
     * is viewing. The year argument is not used.
     */
    private void setCurrentDate(String date, int year) {
        currentDate = date;
        controller.setDate(date);
    }

    /**
     * When dateAtInit is empty, the header keeps its own date and currentDate stays today.
     */
    private void applyInitialDate(HomeworkHeaderView headerView) {
        controller.bindHeader(headerView);
        if (!TextUtils.isEmpty(dataItem.dateAtInit)) {
            headerView.setDate(dataItem.dateAtInit);
            currentDate = dataItem.dateAtInit;
        }
    }
}
