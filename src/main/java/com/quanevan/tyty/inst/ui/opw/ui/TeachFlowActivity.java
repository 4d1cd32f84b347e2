/*
 * Lists the titles of the papers in the teach book already loaded for the given course, and opens
 * the tapped paper as a book. The extras written by start are read back in onCreate under the same
 * keys, so the keys in both places must match. The title list is built in the same order as the
 * papers, so a tap on row n opens papers.get(n).
 */
package com.quanevan.tyty.inst.ui.opw.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.quanevan.service.media.model.gson.eActiveOrigin;
import com.quanevan.service.social.model.Paper;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.books.BookOpener;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.TitleHeader;
import com.quanevan.tyty.inst.ui.opw.beans.TeachBookInfo;
import com.quanevan.tyty.inst.ui.opw.items.LectureDataManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The offline teach flow of one lecture of a series course: the pages of the teach book loaded for
 * its course (LectureDataManager) in order; a tap opens that page's paper. Locked papers ask for
 * an exchange code first, as everywhere else.
 */
public class TeachFlowActivity extends ViewBaseActivity {

    private String lectureId;
    private String courseId;
    private String sourceCourseId;
    private boolean isTeacher;

    /**
     * Puts the four values into the intent under the keys that onCreate reads back, so any change
     * to a key has to be made in both places.
     */
    public static void start(Context context, String lectureId, String courseId, String sourceCourseId, boolean isTeacher) {
        Intent intent = new Intent(context, TeachFlowActivity.class);
        intent.putExtra("lectureId", lectureId);
        intent.putExtra("courseId", courseId);
        intent.putExtra("sourceCourseId", sourceCourseId);
        intent.putExtra("isTeacher", isTeacher);
        context.startActivity(intent);
    }

    public static void launch(Context context, String lectureId, String courseId, String sourceCourseId, boolean isTeacher) {
        start(context, lectureId, courseId, sourceCourseId, isTeacher);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lectureId = getIntent().getStringExtra("lectureId");
        courseId = getIntent().getStringExtra("courseId");
        sourceCourseId = getIntent().getStringExtra("sourceCourseId");
        // A missing flag reads as false.
        isTeacher = getIntent().getBooleanExtra("isTeacher", false);
        setHeader(new TitleHeader(R.string.title_teach_flow));

        // The book is taken from what LectureDataManager already holds for courseId, and nothing
        // is loaded here. A null result gives an empty list, so the screen shows no rows instead
        // of failing.
        TeachBookInfo info = LectureDataManager.getInstance().getLoaded(courseId);
        final List<Paper> papers = info == null ? new ArrayList<>() : info.getPapers();
        // The titles are collected in the same order as the papers, which keeps each list position
        // pointing at the matching paper in the click handler.
        List<String> titles = new ArrayList<>();
        for (Paper paper : papers) {
            titles.add(paper.title);
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        // The click position indexes papers directly, which depends on the title list having the
        // same order and length as papers.
        listView.setOnItemClickListener((parent, view, position, id) ->
                BookOpener.openPaperBook(this, papers.get(position), eActiveOrigin.course, true, null));
        // The list goes into the base screen's content container, below the header that was set
        // earlier.
        getContentContainer().addView(listView);
    }
}
