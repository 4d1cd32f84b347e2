/*
 * Hosts the word book screen. start puts a home-page flag into the intent and launches for a
 * result. onCreate reads the flag back, builds a transparent title header with one right-hand
 * toggle button, and attaches a WordBookPresenter to the content container. The toggle's selected
 * state drives the presenter's edit mode and the button icon. Both back paths call the presenter's
 * onExit before the superclass handling, but only when the screen was not opened as the home page.
 */
package com.quanevan.tyty.inst.ui.books;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.TitleHeader;
import com.quanevan.tyty.inst.ui.word.WordBookPresenter;
import solid.ren.skinlibrary.b.h;

public class MyWordBookActivity extends ViewBaseActivity {

    private WordBookPresenter wordBook;
    /**
     * Extra key written by start and read in onCreate; both sides must use this same key for the
     * flag to survive the launch.
     */
    private static String isHomePageKey = "kIsHomePage";
    private boolean isHomePage;

    public static void start(BaseActivity activity, boolean isHomePage, ActivityLauncher.ActivityResultCallback callBack) {
        Intent intent = new Intent(activity, MyWordBookActivity.class);
        intent.putExtra(isHomePageKey, isHomePage);
        activity.startForResult(intent, callBack);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to false when the activity is started without the extra, so the exit handling
        // on back is then active.
        isHomePage = getIntent().getBooleanExtra(isHomePageKey, false);
        setBackgroundImage(R.drawable.img_bg_change_book_phone);

        TitleHeader titleHeader = new TitleHeader(R.string.title_select_mywordbook);
        setHeader(titleHeader);

        titleHeader.setBackgroundColor(h.a(R.color.transparent));
        titleHeader.setBackIcon(R.drawable.word_map_back);
        titleHeader.getTitleView().setTextColor(h.a(R.color.ls_color_orange));

        final ColorFiltImageView deleteButton = titleHeader.addRightButton(R.drawable.btn_word_map_delete);

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selected state is the only record of edit mode, and the next lines read it
                // after the flip. For example, a first tap goes false to true, sends edit mode 1
                // and shows the cancel icon; a second tap sends 0 and restores the delete icon.
                deleteButton.setSelected(!deleteButton.isSelected());

                wordBook.setEditMode(deleteButton.isSelected()?1:0);
                if (deleteButton.isSelected())
                    h.a(deleteButton, R.drawable.btn_word_map_cancel);
                else
                    h.a(deleteButton, R.drawable.btn_word_map_delete);
            }
        });

        // Clicks are delivered only after onCreate returns, so wordBook is already set when the
        // listener above runs.
        wordBook = new WordBookPresenter(getBaseActivity(), isHomePage);
        wordBook.attachTo(getContentContainer());
    }

    @Override
    public void backPressed() {
        // The null check covers a back press before the presenter exists; onExit runs before super
        // so it happens ahead of the base back handling.
        if (!isHomePage && wordBook != null) {
            wordBook.onExit();
        }
        super.backPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK&& !isHomePage && wordBook!= null) {
                wordBook.onExit();
            }
        // The superclass result is returned unchanged, so the key is not consumed here.
        return super.onKeyDown(keyCode, event);
    }
}
