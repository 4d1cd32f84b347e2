/*
 * Screen that lists courseware groups for picking and wires a header with search and confirm
 * buttons around an AgcGroupsView. The caller passes an iActivityListenerCreator in the intent.
 * onCreate rebuilds the PaperSelectListener from it, and that listener decides what selecting or
 * checking a group does and whether the confirm button is shown. Optional extras pick the material
 * type, the mine-versus-school title and whether folders may be added. The confirm button stays
 * disabled until the groups view reports it has items.
 */
package com.quanevan.tyty.inst.ui.select.media;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.service.social.model.eAgcType;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.books.callbacks.ItemsCallback;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.TitleHeader;
import com.quanevan.tyty.inst.ui.select.media.iListener.PaperSelectListener;
import com.quanevan.tyty.inst.ui.select.media.subview.AgcGroupsView;

import java.util.List;

/**
 *
 * 学材组界面
 *
 *
 */

public class SelectAgcGroupsActivity extends ViewBaseActivity {

    /**
     * Built in onCreate from the creator extra; the cast requires the creator to produce a
     * PaperSelectListener.
     */
    PaperSelectListener listener = null;

    private AgcGroupsView groupsView;

    private eAgcType agcType;

    private boolean isMine;

    private boolean canAddFolder;

    /**
     * Sends only the creator, so onCreate sees a null type, and isMine and canAddFolder default to
     * false.
     */
    public static void launch(ActivityLauncher activityLauncher, iActivityListenerCreator creator, ActivityLauncher.ActivityResultCallback callback) {
        Intent intent = new Intent(activityLauncher.getActivity(), SelectAgcGroupsActivity.class);
        intent.putExtra("kActivityListenerCreator", creator);
        activityLauncher.startActivityForResult(intent, callback);
    }

    /**
     * Adds the material type and the mine flag; canAddFolder stays false.
     */
    public static void launchWithType(ActivityLauncher activityLauncher, iActivityListenerCreator creator, ActivityLauncher.ActivityResultCallback callback, eAgcType type, boolean isMine) {
        Intent intent = new Intent(activityLauncher.getActivity(), SelectAgcGroupsActivity.class);
        intent.putExtra("kActivityListenerCreator", creator);
        intent.putExtra("kAgcType", type);
        intent.putExtra("kIsMine", isMine);
        activityLauncher.startActivityForResult(intent, callback);
    }

    public static void launchWithTypeAndFolder(ActivityLauncher activityLauncher, iActivityListenerCreator creator, ActivityLauncher.ActivityResultCallback callback, eAgcType type, boolean isMine, boolean canAddFolder) {
        Intent intent = new Intent(activityLauncher.getActivity(), SelectAgcGroupsActivity.class);
        intent.putExtra("kActivityListenerCreator", creator);
        intent.putExtra("kAgcType", type);
        intent.putExtra("kIsMine", isMine);
        intent.putExtra("kCanAddFolder", canAddFolder);
        activityLauncher.startActivityForResult(intent, callback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Null when the launcher passed no type, which selects the generic courseware title below.
        agcType = (eAgcType) getIntent().getSerializableExtra("kAgcType");

        isMine = getIntent().getBooleanExtra("kIsMine", false);

        canAddFolder = getIntent().getBooleanExtra("kCanAddFolder", false);

        // title
        String title;
        if (agcType != null) {
            // tutorial and music_score each have a personal and a school-common title chosen by
            // isMine; any other type leaves the title null.
            switch (agcType) {
                case tutorial:
                    title = isMine ? solid.ren.skinlibrary.b.h.c(R.string.button_course): solid.ren.skinlibrary.b.h.c(R.string.title_school_common_course);
                    break;
                case music_score:
                    title = isMine ? solid.ren.skinlibrary.b.h.c(R.string.button_music): solid.ren.skinlibrary.b.h.c(R.string.title_school_common_music);
                    break;
                default:
                    title = null;
                    break;
            }
        } else {
            title = solid.ren.skinlibrary.b.h.c(R.string.title_creation_courseware);
        }

        TitleHeader header = new TitleHeader(title);
        setHeader(header);


        // Search is forwarded to the groups view, with the button itself passed along.
        ColorFiltButton filterButton = header.addButton(solid.ren.skinlibrary.b.h.c(R.string.button_s_suo), R.dimen.spinner_2_length_w);
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (groupsView != null) {
                    groupsView.onSearchClick(filterButton);
                }
            }
        });

        final ColorFiltButton confirmButton = header.addButton(solid.ren.skinlibrary.b.h.c(R.string.button_q_ding), R.dimen.spinner_2_length_w);
        // Starts disabled; the items callback below enables it once the view has items and
        // disables it again when it has none.
        ViewUtils.setEnabled(confirmButton, false);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (groupsView != null) {
                    groupsView.confirmSelection();
                }
            }
        });

        // Without this extra, no creator is found and the listener stays null.
        iActivityListenerCreator creator = (iActivityListenerCreator) getIntent().getSerializableExtra("kActivityListenerCreator");
        if (creator != null) {
            listener = (PaperSelectListener) creator.create(getActivityLauncher());
        }

        // Listeners that return false here, such as the background music one, have no confirm
        // step, so the button is hidden.
        if (listener != null && !listener.isPaperSelectable()) {
            showView(confirmButton, false);
        }

        // The selectable flag is read again here so the groups view follows the same rule as the
        // header button.
        groupsView = new AgcGroupsView(getHostActivity(), listener, listener.isPaperSelectable(), true, agcType, isMine, canAddFolder);
        groupsView.setItemsCallback(new ItemsCallback() {
            @Override
            public void getItems(boolean hasItems, List items) {
                ViewUtils.setEnabled(confirmButton, hasItems);
            }
        });

        groupsView.attachTo(getContentLayout());
    }

}
