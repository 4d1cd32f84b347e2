package com.quanevan.tyty.inst.activity;

import android.content.Intent;
import android.os.Bundle;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.eShowType;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.CoursewareSelectView;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.TitleHeader;

import java.io.Serializable;

import solid.ren.skinlibrary.b.h;

/**
 * A courseware collection (a group of works or coursewares) opened from "my works" or a class's
 * shared content: its coursewares in a grid (CoursewareSelectView) under the collection's title.
 * The parameter tells whether coursewares may be deleted here (a header button switches the grid
 * to delete mode), whether a tap opens the work's review (homework mode) and whether new works
 * can be created into the collection.
 */
public class CoursewareCollectContentActivity extends ViewBaseActivity {

    /** The collection and how it is shown. */
    public static class CourswareParameter implements Serializable {
        public String id;
        public String title;
        public String snapshotUrl;
        public boolean editable;
        public boolean homeworkMode;
        public boolean creationMode;

        public CourswareParameter(String id, String title, String snapshotUrl, boolean editable, boolean homeworkMode, boolean creationMode) {
            this.id = id;
            this.title = title;
            this.snapshotUrl = snapshotUrl;
            this.editable = editable;
            this.homeworkMode = homeworkMode;
            this.creationMode = creationMode;
        }
    }

    private CoursewareSelectView contentView;

    public static void start(BaseActivity activity, CourswareParameter parameter, ActivityLauncher.ActivityResultCallback callback) {
        Intent intent = new Intent(activity, CoursewareCollectContentActivity.class);
        IntentExtras.put(intent, parameter, "kParameter");
        activity.startForResult(intent, callback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CourswareParameter parameter = IntentExtras.get(getIntent(), CourswareParameter.class, "kParameter");
        TitleHeader header = new TitleHeader(parameter.title == null ? "" : parameter.title);
        setHeader(header);
        header.setBackVisible(true);

        contentView = new CoursewareSelectView(getBaseActivity(), parameter.id, parameter.homeworkMode, parameter.creationMode);
        contentView.attachTo(getContentContainer());

        if (parameter.editable) {
            ColorFiltButton deleteButton = header.addButton(h.c(R.string.button_s_chu));
            deleteButton.setOnClickListener(v -> {
                boolean deleting = contentView.getShowType() == eShowType.eDelete;
                contentView.setShowType(deleting ? eShowType.eNormal : eShowType.eDelete);
                deleteButton.setText(h.c(deleting ? R.string.button_s_chu : R.string.button_w_cheng));
                setResult(RESULT_OK);
            });
        }
    }

    @Override
    protected void onDestroy() {
        if (contentView != null) {
            contentView.release();
        }
        super.onDestroy();
    }
}
