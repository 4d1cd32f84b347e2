package com.quanevan.tyty.inst.ui.ngbook;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.tyty.common.ui.base.ViewHolderBase;
import com.quanevan.tyty.inst.R;

/**
 * One word of a paid series lesson: its picture, the word and the play icon of its audio.
 */
public class NgWordViewHolder extends ViewHolderBase {
    public ImageView wordImage;
    public TextView wordText;
    public ImageView playIcon;

    public NgWordViewHolder(ViewGroup parent, int viewType) {
        super(R.layout.item_ng_lesson_word, parent, viewType);
        wordImage = findView(R.id.ng_word_image);
        wordText = findView(R.id.ng_word_text);
        playIcon = findView(R.id.ng_word_play);
    }
}
