/*
 * Loads the remark groups of one comment type into a plain list and relays a picked remark back up
 * the chain of screens. onCreate() reads the comment type, adds a header button to the group
 * settings, builds a ListView backed by an ArrayAdapter of group names, and calls loadGroups().
 * The groups list and the adapter are filled together in the same order, so a row position indexes
 * straight into groups.
 */
package com.quanevan.tyty.inst.ui.course.remark.recommend;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.social.model.remark.SRecommendRemark;
import com.quanevan.service.social.model.remark.eCommentType;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.TitleHeader;
import com.quanevan.tyty.inst.ui.course.remark.recommend.setrecommend.SetRecommendRemarkGroupActivity;
import com.quanevan.tyty.inst.ui.course.remark.recommend.setrecommend.remarklist.GroupRemarkListActivity;
import com.quanevan.tyty.qpinst.ui.course.remark.recommend.RecommendRemarkPortActivity;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * Picks a recommended remark for a comment: the remark groups of the comment type, each opening
 * its remarks (GroupRemarkListActivity). A remark picked there comes back with result code
 * RESULT_SELECTED and a SelectedRemarksBean, which this screen hands on to its caller. The header
 * button opens the group settings.
 */
public class RecommendRemarkActivity extends ViewBaseActivity {

    /**
     * Shared result code: EditRecommendRemarkActivity sets it, and GroupRemarkListActivity and
     * this screen each pass it on when they receive it.
     */
    public static final int RESULT_SELECTED = 43969;

    /**
     * Read from "current_comment_type" and passed on to every screen opened from here.
     */
    private eCommentType commentType;
    /**
     * Kept parallel to the adapter's names: entry i of groups is the group shown in row i.
     */
    private final List<SRecommendRemark> groups = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    public static void start(Context context, eCommentType commentType, ActivityLauncher.ActivityResultCallback callback) {
        // The context is cast to BaseActivity so the screen can be started for a result; any other
        // context type throws ClassCastException.
        BaseActivity activity = (BaseActivity) context;
        Intent intent = new Intent(activity, VersionSelector.chooseClassWhenL(RecommendRemarkActivity.class, RecommendRemarkPortActivity.class));
        intent.putExtra("current_comment_type", commentType);
        activity.startForResult(intent, callback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        commentType = (eCommentType) getIntent().getSerializableExtra("current_comment_type");
        TitleHeader header = new TitleHeader(R.string.button_set_recommend_remark);
        setHeader(header);
        ColorFiltButton setButton = header.addRightButton(h.c(R.string.button_add_remark_group));
        // The callback ignores resultCode and reloads the groups on any return from the settings
        // screen.
        setButton.setOnClickListener(v -> SetRecommendRemarkGroupActivity.start(getBaseActivity(), commentType, (resultCode, data) -> loadGroups()));

        ListView listView = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        listView.setAdapter(adapter);
        // The position indexes groups directly, which holds only because loadGroups() refills
        // groups and the adapter together.
        listView.setOnItemClickListener((parent, view, position, id) -> openGroup(groups.get(position)));
        getContentContainer().addView(listView);
        loadGroups();
    }

    private void loadGroups() {
        ServiceApi.remarkService.getRemarkCategories(0, 100, commentType, true, "", (response, e) -> {
            if (ResponseChecker.check(getBaseActivity(), response, e, h.c(R.string.description_get_remarks))) {
                // Both lists are cleared only after a successful check, so a failed request leaves
                // the previous rows on screen.
                groups.clear();
                adapter.clear();
                // A null category list leaves both lists empty instead of failing.
                if (response.remarkCategorys != null) {
                    for (SRecommendRemark group : response.remarkCategorys) {
                        groups.add(group);
                        adapter.add(group.getCategoryName());
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void openGroup(SRecommendRemark group) {
        GroupRemarkListActivity.start(getBaseActivity(), commentType, group, (resultCode, data) -> {
            // Only a picked remark ends this screen; any other result leaves the user here to open
            // another group. The data intent is passed up unchanged, so the caller receives the
            // same SelectedRemarksBean.
            if (resultCode == RESULT_SELECTED) {
                setResult(RESULT_SELECTED, data);
                finish();
            }
        });
    }
}
