package com.quanevan.tyty.inst.ui.group.content;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.mars.model.ClassRoomResponse;
import com.quanevan.tyty.common.tools.IntentExtras;

import java.util.ArrayList;
import java.util.List;

/**
 * The institution's classrooms as a plain list. Tapping one closes the activity with result code
 * {@link #RESULT_SELECTED} and the chosen {@link ClassRoomResponse.ClassRoomBean} in the intent
 * (read back with {@link IntentExtras#get(Intent, Class)}).
 */
public class ClassRoomLoader {

    /** The result code SelectClassRoomActivity.launch waits for. */
    public static final int RESULT_SELECTED = 161;
    /** One page is enough for an institution's classrooms. */
    private static final int PAGE_SIZE = 200;

    private final BaseActivity activity;
    private final List<ClassRoomResponse.ClassRoomBean> rooms = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    public ClassRoomLoader(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Adds the list to the container and starts loading.
     */
    public void attachTo(ViewGroup container) {
        ListView listView = new ListView(activity);
        adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new ArrayList<>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> select(rooms.get(position)));
        container.addView(listView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        load();
    }

    private void load() {
        ServiceApi.marsService.getClassRooms(0, PAGE_SIZE, this::onLoaded);
    }

    private void onLoaded(ClassRoomResponse response, Exception e) {
        if (!ResponseChecker.check(activity, response, e) || response.data == null)
            return;
        rooms.clear();
        rooms.addAll(response.data);
        adapter.clear();
        for (ClassRoomResponse.ClassRoomBean room : rooms)
            adapter.add(room.title);
        adapter.notifyDataSetChanged();
    }

    private void select(ClassRoomResponse.ClassRoomBean room) {
        Intent data = new Intent();
        IntentExtras.put(data, room);
        activity.setResult(RESULT_SELECTED, data);
        activity.finish();
    }
}
