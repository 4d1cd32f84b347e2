/*
 * Opens one courseware group named in the start intent and builds the picking listener from the
 * creator extra. It lists the group's coursewares when the social service answers. Taps go to the
 * listener, which holds the picks. finishWithSelection asks the listener to write them into the
 * result intent and finishes with RESULT_SELECTED. Callers start it through launch or
 * launchWithType, whose callback receives that result.
 */
package com.quanevan.tyty.inst.ui.select.media;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.social.model.SCoursewares;
import com.quanevan.service.social.model.eAgcType;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.TitleHeader;
import com.quanevan.tyty.inst.ui.select.media.iListener.CoursewareSelectListener;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * Picks coursewares of one courseware group: the group's coursewares in a list; a tap hands one
 * to the picking listener, and the confirm button returns the picks (result 1001 with the
 * listener's result).
 */
public class SelectMyAgcActivity extends ViewBaseActivity {
    /**
     * Every finish through finishWithSelection uses this code instead of RESULT_OK, so callers
     * must compare against it.
     */
    public static final int RESULT_SELECTED = 1001;

    private CoursewareSelectListener listener;

    public static void launch(ActivityLauncher launcher, String groupId, String title, iActivityListenerCreator creator,
                              ActivityLauncher.ActivityResultCallback callback) {
        // launch is launchWithType with a null content kind.
        launchWithType(launcher, groupId, null, title, creator, callback);
    }

    public static void launchWithType(ActivityLauncher launcher, String groupId, eAgcType agcType, String title,
                                      iActivityListenerCreator creator, ActivityLauncher.ActivityResultCallback callback) {
        Intent intent = new Intent(launcher.getContext(), SelectMyAgcActivity.class);
        intent.putExtra("kGroupId", groupId);
        intent.putExtra("kAgcType", agcType);
        intent.putExtra("kTitle", title);
        // The key must match the one onCreate reads.
        intent.putExtra("kActivityListenerCreator", creator);
        launcher.startActivityForResult(intent, callback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleHeader header = new TitleHeader(getIntent().getStringExtra("kTitle"));
        setHeader(header);
        iActivityListenerCreator creator = (iActivityListenerCreator) getIntent().getSerializableExtra("kActivityListenerCreator");
        if (creator != null) {
            // The creator must make a CoursewareSelectListener, since any other type throws
            // ClassCastException at this cast. Without a creator the listener stays null and taps
            // do nothing.
            listener = (CoursewareSelectListener) creator.create(activityLauncher);
        }
        // Confirm finishes with whatever the listener has collected, which may be nothing.
        header.addButton(h.c(R.string.button_q_ding)).setOnClickListener(v -> finishWithSelection());

        final List<SCoursewares> coursewares = new ArrayList<>();
        // titles mirrors coursewares index by index, so a tapped position maps back to the
        // matching courseware.
        final List<String> titles = new ArrayList<>();
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles);
        ListView listView = new ListView(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (listener == null) {
                return;
            }
            // In multiple selection a tap only calls showCourseware and finishes nothing; the
            // confirm button ends the pick.
            if (listener.isMultiSelect()) {
                listener.showCourseware(coursewares.get(position));
            } else {
                // In single selection an accepted select is followed by a check of the same
                // courseware. The screen finishes once the check calls back, whatever flag it
                // passes.
                listener.selectCourseware(coursewares.get(position), done -> {
                    if (done) {
                        listener.checkCourseware(coursewares.get(position), checked -> finishWithSelection());
                    }
                });
            }
        });
        getContentContainer().addView(listView);

        // The group id comes from the start intent. If the response fails the check or has no
        // coursewares, the list stays empty.
        ServiceApi.socialService.getCoursewares(getIntent().getStringExtra("kGroupId"), "", 0, 100, (response, e) -> {
            if (ResponseChecker.check(this, response, e) && response.coursewares != null) {
                coursewares.addAll(response.coursewares);
                for (SCoursewares courseware : response.coursewares) {
                    titles.add(courseware.title);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void finishWithSelection() {
        Intent data = new Intent();
        // Without a listener the result intent has no extras but still carries RESULT_SELECTED.
        if (listener != null) {
            listener.putExtras(data);
        }
        setResult(RESULT_SELECTED, data);
        finish();
    }
}
