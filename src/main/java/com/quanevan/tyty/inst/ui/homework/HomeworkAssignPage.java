/*
 * Builds a tab page that holds two AssignWorkcellFragment lists, one for plan workcells and one
 * for serial ones. The serial tab is added only when serial work is permitted. When a workcell id
 * is given, both fragments get it along with their own title and message. In landscape each
 * fragment gets a search button that toggles between asking for a keyword and clearing the active
 * one.
 */
package com.quanevan.tyty.inst.ui.homework;

import android.text.TextUtils;
import android.view.View;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.BaseTabPage;
import solid.ren.skinlibrary.b.h;

public class HomeworkAssignPage extends BaseTabPage {
    /**
     * May be null; in that case no workcell options are passed to the fragments.
     */
    private String workcellId;

    public HomeworkAssignPage(BaseActivity act, String workcellId) {
        super(act);
        this.workcellId = workcellId;
    }

    @Override
    public void initTabs() {
        final AssignWorkcellFragment planFragment = new AssignWorkcellFragment(false, getBaseActivity());
        // Both fragments are created even when the serial tab is not added.
        final AssignWorkcellFragment serialFragment = new AssignWorkcellFragment(true, getBaseActivity());
        addTab(R.string.title_stzy, planFragment);
        if (AppContext.PermissionConfig.hasSerialWork) {
            addTab(R.string.description_dklx, serialFragment);

        }
        if (workcellId != null) {
            planFragment.applyWorkcellOptions(workcellId, h.c(R.string.title_bzzydbj), h.c(R.string.message_dig_qswcsjwytr));
            // The two fragments share the title but get different message strings.
            serialFragment.applyWorkcellOptions(workcellId, h.c(R.string.title_bzzydbj), h.c(R.string.message_dig_qswcsjwygy));
        }

        // Only landscape gets these buttons, since portrait fragments set up their own search bar.
        if (!AppContext.isPortrait()) {
            final ColorFiltButton planButton = addTabButton(planFragment, R.string.button_s_suo, R.dimen.spinner_2_length_w);
            final ColorFiltButton serialButton = addTabButton(serialFragment, R.string.button_s_suo, R.dimen.spinner_2_length_w);
            planButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selected state marks an active search. Tapping while selected clears the
                    // filter and restores the label; otherwise the input dialog opens. An empty
                    // keyword leaves the button unselected and changes nothing, and unlike the
                    // portrait search bar the keyword is not trimmed.
                    if (planButton.isSelected()) {
                        planButton.setSelected(false);
                        planButton.setText(h.c(R.string.button_s_suo));
                        planFragment.resetSearchFilter();
                    } else {
                        showInputDialog(new InputDialog.OnAcceptListener() {
                            @Override
                            public void OnAcceptClick(String keyword) {
                                if (!TextUtils.isEmpty(keyword)) {
                                    planButton.setSelected(true);
                                    planButton.setText(h.c(R.string.button_q_xiao));
                                    planFragment.applySearchKeyword(keyword);
                                }
                            }
                        });
                    }
                }
            });
            serialButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Follows the same toggle rules as the plan button, applied to the serial
                    // fragment.
                    if (serialButton.isSelected()) {
                        serialButton.setSelected(false);
                        serialButton.setText(h.c(R.string.button_s_suo));
                        serialFragment.resetSearchFilter();
                    } else {
                        showInputDialog(new InputDialog.OnAcceptListener() {
                            @Override
                            public void OnAcceptClick(String keyword) {
                                if (!TextUtils.isEmpty(keyword)) {
                                    serialButton.setSelected(true);
                                    serialButton.setText(h.c(R.string.button_q_xiao));
                                    serialFragment.applySearchKeyword(keyword);
                                }
                            }
                        });
                    }
                }
            });
        }

    }

    private void showInputDialog(InputDialog.OnAcceptListener onAcceptListener) {
        // Uses the same prompt string that the portrait search bar shows in its toast for empty
        // input.
        InputDialog dialog = new InputDialog(getBaseActivity(), "", h.c(R.string.description_qsrzymc), onAcceptListener);
        dialog.show();
    }
}
