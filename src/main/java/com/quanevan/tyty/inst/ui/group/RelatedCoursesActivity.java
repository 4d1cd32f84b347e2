/*
 * Lets the user change which courses are linked to a group and hands the resulting list back to
 * the caller. startForResult puts the SGroupInfo into the intent under "group_info". onCreate
 * reads it back, and initViews passes it to a GroupCourseListPage that fills the container layout.
 * When the user leaves, by the back icon or the back key, the page's isCourseChanged decides
 * whether the course list is attached to the result under "related_courses".
 */
package com.quanevan.tyty.inst.ui.group;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.inst.R;
import com.zhy.autolayout.AutoRelativeLayout;

public class RelatedCoursesActivity extends BaseActivity {

    private TextView titleView;
    private ColorFiltImageView backImageView;
    private ColorFiltButton searchButton;
    private ColorFiltButton sureButton;
    private AutoRelativeLayout containerLayout;
    private SGroupInfo groupInfo;

    /**
     * Built in initViews; finishWithResult and onBackPressed both call it, so both rely on
     * onCreate having run.
     */
    private GroupCourseListPage selector;

    public static void startForResult(ActivityLauncher launcher,SGroupInfo groupInfo,ActivityLauncher.ActivityResultCallback callback) {
        Intent intent = new Intent(launcher.getContext(), RelatedCoursesActivity.class);
        intent.putExtra("group_info",groupInfo);
        launcher.launch(intent, callback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_related_courses);

        // If the extra is missing, groupInfo stays null and is still handed to the list page.
        if(getIntent()!=null){
            groupInfo=(SGroupInfo) getIntent().getSerializableExtra("group_info");
        }
        initViews();
    }

    private void initViews(){
        titleView=(TextView)findView(R.id.tv_courses_title);
        backImageView=(ColorFiltImageView)findView(R.id.iv_courses_back);
        searchButton=(ColorFiltButton)findView(R.id.search);
        sureButton=(ColorFiltButton)findView(R.id.sure_btn);
        containerLayout=(AutoRelativeLayout)findView(R.id.rl_container);

        titleView.setText(solid.ren.skinlibrary.b.h.c(R.string.title_glkc));
        // The back icon always goes through finishWithResult, whereas the system back key does so
        // only when the courses changed.
        backImageView.setOnClickListener(v -> onBackClick(v));

        selector = new GroupCourseListPage(getActivity(),searchButton,groupInfo);
        selector.onSearchClick(containerLayout);
    }

    private void onBackClick(View v) {
        finishWithResult();
    }

    public void finishWithResult(){
        if(selector.isCourseChanged()) {
            Intent intent = new Intent();
            intent.putExtra("related_courses", selector.getCourses());
            // The course list is delivered as data with RESULT_CANCELED; when nothing changed, no
            // result intent is set at all.
            setResult(Activity.RESULT_CANCELED, intent);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // When nothing changed, the default back handling finishes the activity without result
        // data.
        if(selector.isCourseChanged())
            finishWithResult();
        else
            super.onBackPressed();
    }
}
