/*
 * Shows one list row per lesson of the content whose id arrives in the kContentId extra. The
 * lessons are fetched once in onCreate. A tap opens the word display for the tapped lesson's id.
 */
package com.quanevan.tyty.inst.ui.LearnWord;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.media.model.SSimpleLesson;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.TitleHeader;
import com.quanevan.tyty.inst.ui.ngbook.NGWordShowActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Learning the words of a words book: the book's lessons in a list; a tap shows the lesson's words
 * one page each (NGWordShowActivity).
 */
public class LWordMainActivity extends ViewBaseActivity {

    public static void start(BaseActivity activity, String contentId) {
        activity.startActivity(new Intent(activity, LWordMainActivity.class).putExtra("kContentId", contentId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeader(new TitleHeader(R.string.description_ryr));
        // lessons and titles are filled in the same loop order, so a row position in the adapter
        // is also the index of its lesson.
        final List<SSimpleLesson> lessons = new ArrayList<>();
        final List<String> titles = new ArrayList<>();
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles);
        ListView listView = new ListView(this);
        listView.setAdapter(adapter);
        // The lesson is looked up by position at tap time; before the response arrives the list is
        // empty, so no row can be tapped.
        listView.setOnItemClickListener((parent, view, position, id) -> NGWordShowActivity.start(this, lessons.get(position).lessonId));
        getContentContainer().addView(listView);
        // The lesson list is requested with a null second argument, and the reply is handled in
        // the callback below.
        ServiceApi.mediaService.getLessonsByMedia(getIntent().getStringExtra("kContentId"), null, (response, e) -> {
            // On a failed check or a null lesson list nothing is added, and the list stays empty.
            if (ResponseChecker.check(this, response, e) && response.simpleLessons != null) {
                lessons.addAll(response.simpleLessons);
                for (SSimpleLesson lesson : response.simpleLessons) {
                    titles.add(lesson.title);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }
}
