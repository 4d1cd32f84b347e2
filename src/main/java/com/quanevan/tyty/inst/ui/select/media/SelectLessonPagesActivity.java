/*
 * Reads the task setting and the editable flag from the start intent, then downloads the lesson's
 * story to learn its page count. It lists the pages and checks the ones the setting already holds.
 * The ListView's checked state is the only record of the choice between loading and confirm.
 * Confirm reads the checks back and writes them into the same setting object it returns.
 */
package com.quanevan.tyty.inst.ui.select.media;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.STaskSetting;
import com.quanevan.tyty.common.manager.StoryBookManager;
import com.quanevan.tyty.common.model.bookview.book.BVStoryBook;
import com.quanevan.tyty.common.model.bookview.eLoadStoryType;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.TitleHeader;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * Picks the pages of a lesson a read or record task covers: the lesson's pages (its story's
 * pictures) in a list, the task's pages checked; with editable set a tap checks or unchecks a
 * page, and confirm returns the task with its pages (RESULT_OK, "updatePages"; request 9999).
 */
public class SelectLessonPagesActivity extends ViewBaseActivity {
    public static final int REQUEST_CODE = 9999;

    public static void start(BaseActivity activity, STaskSetting setting, boolean editable) {
        Intent intent = new Intent(activity, SelectLessonPagesActivity.class);
        intent.putExtra("kTaskSetting", setting);
        intent.putExtra("kEditable", editable);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final STaskSetting setting = (STaskSetting) getIntent().getSerializableExtra("kTaskSetting");
        final boolean editable = getIntent().getBooleanExtra("kEditable", false);
        // A null setting or a null lesson title gives an empty title.
        TitleHeader header = new TitleHeader(setting != null && setting.lessonTitle != null ? setting.lessonTitle : "");
        setHeader(header);

        final ListView listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // A disabled list ignores taps, so without editable the shown checks cannot change.
        listView.setEnabled(editable);
        getContentContainer().addView(listView);
        // The confirm button is added before the null check, so it exists even without a setting
        // and then only finishes.
        header.addButton(h.c(R.string.button_q_ding)).setOnClickListener(v -> confirm(setting, listView));
        if (setting == null) {
            return;
        }

        // A bare share holding the content id, lesson id and type is what the story book is built
        // from.
        SShare share = new SShare();
        share.mediaId = setting.contentId;
        share.lessonId = setting.lessonId;
        share.contentType = setting.contentType;
        BVStoryBook book = StoryBookManager.toStoryBook(share);
        book.downloadStroy(false, eLoadStoryType.noRecord, null, (success, item) -> {
            // A failed download or missing pictures gives zero pages and an empty list.
            int pageCount = success && book.getPictures() != null ? book.getPictures().size() : 0;
            List<String> pages = new ArrayList<>();
            for (int i = 0; i < pageCount; i++) {
                // Labels are 1-based, while list positions and stored indexes are 0-based: index 2
                // shows as "3".
                pages.add(String.valueOf(i + 1));
            }
            listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, pages));
            if (setting.contentIndexs != null) {
                for (Integer index : setting.contentIndexs) {
                    // Indexes outside the loaded pages are skipped. E.g. with 5 pages and indexes
                    // {0, 2, 7}, "1" and "3" are checked and 7 is ignored.
                    if (index != null && index >= 0 && index < pageCount) {
                        listView.setItemChecked(index, true);
                    }
                }
            }
        });
    }

    private void confirm(STaskSetting setting, ListView listView) {
        if (setting == null) {
            finish();
            return;
        }
        // Checked positions are gathered in list order. A confirm before the pages load finds no
        // items and stores an empty array in the setting.
        List<Integer> checked = new ArrayList<>();
        for (int i = 0; i < listView.getCount(); i++) {
            if (listView.isItemChecked(i)) {
                checked.add(i);
            }
        }
        setting.contentIndexs = checked.toArray(new Integer[0]);
        setResult(Activity.RESULT_OK, new Intent().putExtra("updatePages", setting));
        finish();
    }
}
