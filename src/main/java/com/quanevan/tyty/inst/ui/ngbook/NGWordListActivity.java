/*
 * Shows a list of words, passed in the intent, as a grid four columns wide. start stores the list
 * as a Serializable extra under "kWords", and onCreate reads it back, using an empty list when the
 * extra is absent. WordsAdapter binds each word's picture, text and play icon and plays its audio
 * on a tap. The adapter is package-visible and keeps the list it is given by reference, which lets
 * NGWordShowActivity reuse it with a list that is filled later.
 */
package com.quanevan.tyty.inst.ui.ngbook;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.media.model.Word;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.TitleHeader;
import com.quanevan.tyty.inst.ui.ngbook.audio.WordAudioPlayer;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * All the words of a paid series lesson in a grid: each with its picture; a tap plays its audio.
 */
public class NGWordListActivity extends ViewBaseActivity {

    public static void start(BaseActivity activity, ArrayList<Word> words) {
        Intent intent = new Intent(activity, NGWordListActivity.class);
        // The parameter is an ArrayList because it must be Serializable for putExtra; every Word
        // in it has to be serializable as well.
        intent.putExtra("kWords", words);
        activity.startActivity(intent);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeader(new TitleHeader(R.string.button_course_more));
        // The cast is unchecked: the extra is only assumed to hold Word elements.
        List<Word> words = (List<Word>) getIntent().getSerializableExtra("kWords");
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new GridLayoutManager(this, 4));
        // A missing extra becomes an empty list, so the adapter never works on null.
        list.setAdapter(new WordsAdapter(words == null ? new ArrayList<>() : words));
        getContentContainer().addView(list);
    }

    /** The words with their picture, text and play icon; a tap plays the word. */
    static class WordsAdapter extends RecyclerView.Adapter<NgWordViewHolder> {
        private final List<Word> words;

        WordsAdapter(List<Word> words) {
            this.words = words;
        }

        @Override
        public NgWordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The view type is passed through unchanged; this adapter never overrides
            // getItemViewType, so it is always the default.
            return new NgWordViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(NgWordViewHolder holder, int position) {
            Word word = words.get(position);
            AppContext.imageLoader.display(word.photourl, holder.wordImage);
            holder.wordText.setText(word.word);
            h.a((View) holder.playIcon, R.drawable.ani_y_read_word_play_3);
            // The holder and the word are captured at bind time, and each bind sets a fresh
            // listener, so a recycled holder plays its current word.
            holder.itemView.setOnClickListener(v -> WordAudioPlayer.getInstance().play(holder.playIcon, null, word.audio,
                    R.drawable.ani_y_read_word_play_3, R.drawable.animate_audio_play_ng_lesson_word));
        }

        @Override
        public int getItemCount() {
            // Reads the size of the list held by reference, so items added later appear once the
            // adapter is notified.
            return words.size();
        }
    }
}
