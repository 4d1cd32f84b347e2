/*
 * Shows every courseware group returned by the first request to the courseware service (offset 0,
 * at most 100) as a plain text list. onCreate builds two parallel lists, groups and titles, that
 * share indices: the ArrayAdapter draws titles, and the click listener reads groups at the same
 * position. Both lists start empty and are filled only in the service callback, after which the
 * adapter is told to redraw. A tap then launches the courseware picker for the tapped group.
 */
package com.quanevan.tyty.inst.ui.books;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.social.model.SCoursewareGroup;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.TitleHeader;
import com.quanevan.tyty.inst.ui.select.media.SelectAgcCourseware;
import com.quanevan.tyty.inst.ui.select.media.SelectMyAgcActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * All courseware collections (groups) of the school in a list; a tap shows the collection's
 * coursewares.
 */
public class AllCoursewareCollectionActivity extends ViewBaseActivity {

    public static void start(BaseActivity activity) {
        activity.startActivity(new Intent(activity, AllCoursewareCollectionActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeader(new TitleHeader(R.string.title_qbnr));
        // groups and titles grow together in the callback, so row n of the list is groups.get(n);
        // adding to one without the other would make a tap open the wrong group.
        final List<SCoursewareGroup> groups = new ArrayList<>();
        final List<String> titles = new ArrayList<>();
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles);
        ListView listView = new ListView(this);
        listView.setAdapter(adapter);
        // The result callback is empty, so whatever the picker returns is dropped here.
        listView.setOnItemClickListener((parent, view, position, id) ->
                SelectMyAgcActivity.launch(getActivityLauncher(), groups.get(position).id, groups.get(position).title,
                        SelectAgcCourseware.createParameter(), (resultCode, data) -> {
                        }));
        getContentContainer().addView(listView);
        // Only the first page is asked for, offset 0 and up to 100 groups, so groups past the
        // hundredth are not listed.
        ServiceApi.coursewareService.getAllCoursewareGroups(0, 100, null, (response, e) -> {
            // On a failed check or a null group list nothing is added and the list stays empty.
            if (ResponseChecker.check(this, response, e) && response.coursewareGroups != null) {
                groups.addAll(response.coursewareGroups);
                for (SCoursewareGroup group : response.coursewareGroups) {
                    titles.add(group.title);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }
}
