/*
 * Lists the user's sparring records of one type at a time, starting with practice records. The
 * header button flips the type, and showList then replaces the list view with a new one for that
 * type. The old list view is destroyed before its replacement is attached, and the current one is
 * destroyed with the activity.
 */
package com.quanevan.tyty.inst.ui.aisparring;

import android.content.Intent;
import android.os.Bundle;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.ai.model.eMatchRecordType;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.TitleHeader;

import solid.ren.skinlibrary.b.h;

/**
 * The user's AI sparring history: the practice records first; the header's button switches
 * between the practice and the learning records.
 */
public class SparringHistoryListActivity extends ViewBaseActivity {

    private SparringHistoryListView listView;
    /**
     * Starts at PracticeMode, which is the type shown on first open.
     */
    private eMatchRecordType recordType = eMatchRecordType.PracticeMode;
    private ColorFiltButton switchButton;

    public static void launch(BaseActivity activity) {
        activity.startActivity(new Intent(activity, SparringHistoryListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleHeader header = new TitleHeader(h.c(R.string.title_aidlian));
        setHeader(header);
        header.setBackVisible(true);
        // Created with empty text, because showList sets the label. It must exist before the first
        // showList call.
        switchButton = header.addButton("");
        switchButton.setOnClickListener(v -> {
            recordType = recordType == eMatchRecordType.PracticeMode ? eMatchRecordType.LearningModel : eMatchRecordType.PracticeMode;
            showList();
        });
        showList();
    }

    private void showList() {
        if (listView != null) {
            // The old list is destroyed and its views are removed before the new one is attached,
            // so only one list occupies the container.
            listView.onDestroy();
            getContentContainer().removeAllViews();
        }
        // The label names the type the button switches to, not the type shown now.
        switchButton.setText(h.c(recordType == eMatchRecordType.PracticeMode ? R.string.button_sparring_learning_records : R.string.button_sparring_practice_records));
        listView = new SparringHistoryListView(getBaseActivity(), recordType);
        listView.attachTo(getContentContainer());
    }

    @Override
    protected void onDestroy() {
        // The null check covers an activity destroyed before any list was made.
        if (listView != null) {
            listView.onDestroy();
        }
        super.onDestroy();
    }
}
