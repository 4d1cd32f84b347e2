/*
 * Shows the words of one lesson as pages in a horizontal RecyclerView that snaps one page at a
 * time. start passes only the lesson id. onCreate sets an adapter over an empty list right away,
 * then fills that list when wordService answers and notifies the adapter. The pages reuse
 * NGWordListActivity's WordsAdapter.
 */
package com.quanevan.tyty.inst.ui.ngbook;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.media.model.Word;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.TitleHeader;

import java.util.ArrayList;
import java.util.List;

/**
 * Gets to know the words of a paid series lesson: the lesson's words one page each, swiped
 * through in order; a tap plays the word.
 */
public class NGWordShowActivity extends ViewBaseActivity {

    public static void start(BaseActivity activity, String lessonId) {
        Intent intent = new Intent(activity, NGWordShowActivity.class);
        intent.putExtra("kLessonId", lessonId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeader(new TitleHeader(R.string.description_ryr));
        RecyclerView pager = new RecyclerView(this);
        pager.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The snap helper makes each scroll or fling come to rest on a single item centred in
        // view.
        new PagerSnapHelper().attachToRecyclerView(pager);
        getContentContainer().addView(pager);

        // The adapter holds this same list object, so addAll followed by notifyDataSetChanged
        // shows the words; passing a new list would not.
        final List<Word> words = new ArrayList<>();
        pager.setAdapter(new NGWordListActivity.WordsAdapter(words));
        ServiceApi.wordService.getWords(getIntent().getStringExtra("kLessonId"), (response, e) -> {
            // When the check fails or the answer has no words, the pager just stays empty.
            if (ResponseChecker.check(this, response, e) && response.words != null) {
                words.addAll(response.words);
                pager.getAdapter().notifyDataSetChanged();
            }
        });
    }
}
