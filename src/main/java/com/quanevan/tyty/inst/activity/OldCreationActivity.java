/*
 * Lists the user's creations, or courseware for teachers, and lets items be deleted or shared
 * through three header buttons. CreationListPanel holds a display mode. The delete button and the
 * share toggle each switch that mode and reload, and each also clears the other button's selected
 * state and label, so only one selection mode is shown at a time. The selection listener enables
 * btnShared while items are selected, and btnShared shares one item directly or builds a list for
 * several. The panel is released in onDestroy.
 */
package com.quanevan.tyty.inst.activity;

import android.os.Bundle;
import android.view.View;

import com.quanevan.service.user.model.SOpus;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.tools.share.ShareHelper;
import com.quanevan.tyty.common.tools.share.ShareParamter;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.books.callbacks.ItemsCallback;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.TitleHeader;
import com.quanevan.tyty.inst.ui.mine.CreationListPanel;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

// 作品
public class OldCreationActivity extends ViewBaseActivity {

    /**
     * Panel modes used here: 0 is normal, 1 is delete selection, 2 is share selection. btnDelete
     * toggles mode 1, btnZw toggles mode 2, and btnShared shares the current selection.
     */
    private CreationListPanel creationPanel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TitleHeader header = new TitleHeader((AppContext.UserRole.isTeacher()?R.string.title_creation_courseware:R.string.title_creative_zone));
        setHeader(header);

        final ColorFiltButton btnDelete = header.addButton(h.c(R.string.button_s_chu),R.dimen.spinner_2_length_w);

        final ColorFiltButton btnShared = header.addButton(h.c(R.string.button_q_ding),R.dimen.spinner_2_length_w);
        // btnShared starts disabled. The selection listener enables it whenever items are
        // selected, and the share toggle enables it only for teachers in share mode.
        setButtonEnabled(btnShared, false);

        final ColorFiltButton btnZw = header.addButton(h.c(R.string.button_f_xiang),R.dimen.spinner_2_length_w);

        // The role flag given here is the same one that picks the header title above.
        creationPanel = new CreationListPanel(this, AppContext.UserRole.isTeacher());
        creationPanel.setSelectionListener(new ItemsCallback() {
            @Override
            public void getItems(boolean hasItems, List items) {
                ViewUtils.updateButtonState(btnShared, hasItems);
            }
        });
        creationPanel.attachTo(getContentContainer());

        btnShared.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (creationPanel != null) {
                    List<SOpus> selectedWorks = creationPanel.getSelectedOpuses();
                    // A null or empty selection does nothing.
                    if (selectedWorks != null && selectedWorks.size() != 0) {
                        // A single item that is not a courseware group uses the single-opus share.
                        // Several items, or one courseware group, are each reduced to id, title
                        // and content type; for example, three selected works give a three-entry
                        // list.
                        if (selectedWorks.size() == 1 && (!selectedWorks.get(0).isCoursewareGroup())) {
                            SOpus opus = selectedWorks.get(0);
                            ShareHelper.share(getActivity(), opus);
                        } else {
                            List<ShareParamter> shareParameters = new ArrayList<>();
                            for (SOpus opus : selectedWorks) {
                                ShareParamter shareParameter = new ShareParamter(opus.id, opus.title, opus.contentType);
                                shareParameters.add(shareParameter);
                            }
                            ShareHelper.share(getActivity(), shareParameters);
                        }
                    }
                }
            }
        });

        btnZw.setSelected(false);
        btnDelete.setSelected(false);

        //选择
        btnZw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (creationPanel != null) {
                    // mode 2 is share selection, 0 is normal
                    boolean wasShareMode = creationPanel.getDisplayMode() == 2;
                    // From mode 2 a click goes to 0, and from 0 or 1 it goes to 2. The mode is
                    // read back after the reload, so the button states below follow what the panel
                    // actually holds.
                    creationPanel.setDisplayModeAndReload((wasShareMode) ? 0 : 2);
                    boolean shareMode = creationPanel.getDisplayMode() == 2;
                    h.a(btnZw, (shareMode) ? R.string.button_q_xiao : R.string.button_f_xiang);
                    // Delete is disabled while sharing. btnShared is enabled only when share mode
                    // is on and the user is a teacher.
                    setButtonEnabled(btnDelete, !shareMode);
                    setButtonEnabled(btnShared, shareMode && AppContext.UserRole.isTeacher() ? true : false);
                    // If delete selection was active, the panel has just left mode 1, so the
                    // delete button is deselected and given its normal text again.
                    if (btnDelete.isSelected()) {
                        btnDelete.setSelected(!btnDelete.isSelected());
                        h.a(btnDelete, btnDelete.isSelected() ? R.string.button_q_xiao : R.string.button_s_chu);
                    }
                }
            }
        });

        //删除
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The selected state is toggled first, and the mode and text below follow the new
                // state. For example, an unselected button becomes selected, the panel switches to
                // mode 1, and button_q_xiao is applied.
                btnDelete.setSelected(!btnDelete.isSelected());

                // The share toggle is reset because the mode set next replaces any share mode.
                btnZw.setSelected(false);
                h.a(btnZw, R.string.button_f_xiang);

                // mode 1 is delete selection, 0 is normal
                creationPanel.setDisplayModeAndReload(btnDelete.isSelected() ? 1 : 0);

                if (btnDelete.isSelected()) {
                    h.a(btnDelete, R.string.button_q_xiao);
                } else {
                    h.a(btnDelete, R.string.button_s_chu);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The panel is released after super.onDestroy; the null check guards a destroy that
        // happens before onCreate assigned it.
        if (creationPanel != null) {
            creationPanel.release();
        }
    }
}
