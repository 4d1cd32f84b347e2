package com.quanevan.tyty.inst.ui.select.media;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.media.model.SSimpleLesson;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.TitleHeader;
import com.quanevan.tyty.inst.ui.select.media.iListener.SimpleLessonSelectListener;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * Picks lessons of one book (the "mediaId" extra): the book's lessons in a list; a tap hands the
 * lesson to the picking listener (made from the "kActivityLisstenerCreator" extra), which takes it
 * into its pick once accepted. A single pick finishes the screen with RESULT_OK and the listener's
 * result; a multiple pick does so on its confirm.
 */
public class SelectLessonsActivity extends ViewBaseActivity {

    protected ViewGroup container;
    private SimpleLessonSelectListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeader(new TitleHeader(R.string.title_xznr));
        container = getContentContainer();
        iActivityListenerCreator creator = (iActivityListenerCreator) getIntent().getSerializableExtra("kActivityLisstenerCreator");
        if (creator != null) {
            Object created = creator.create(activityLauncher);
            if (created instanceof SimpleLessonSelectListener) {
                listener = (SimpleLessonSelectListener) created;
            }
        }

        final List<SSimpleLesson> lessons = new ArrayList<>();
        final List<String> titles = new ArrayList<>();
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles);
        ListView listView = new ListView(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> onLessonClick(lessons.get(position), position));
        container.addView(listView);
        if (listener != null && listener.isMultiSelect()) {
            // Several lessons are picked one by one; the confirm hands them all back.
            TextView confirm = new TextView(this);
            confirm.setText(h.c(R.string.button_q_ding));
            confirm.setOnClickListener(v -> finishWithPick());
            container.addView(confirm, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }

        ServiceApi.mediaService.getLessons(0, 100, getIntent().getStringExtra("mediaId"), null, (response, e) -> {
            if (ResponseChecker.check(this, response, e) && response.lessons != null) {
                lessons.addAll(response.lessons);
                for (SSimpleLesson lesson : response.lessons) {
                    titles.add(lesson.title);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void onLessonClick(SSimpleLesson lesson, int position) {
        if (listener == null) {
            return;
        }
        listener.selectSimpleLesson(lesson, position, done -> {
            if (done) {
                // An accepted lesson is toggled into (or out of) the pick, as the chapter path does.
                listener.removeLesson(lesson, position);
            }
            if (done && !listener.isMultiSelect()) {
                finishWithPick();
            }
        });
    }

    private void finishWithPick() {
        Intent data = new Intent();
        listener.putExtras(data);
        setResult(Activity.RESULT_OK, data);
        finish();
    }
}
