/*
 * A full-screen picker that lays out work-type tiles in centred horizontal rows. Callers add tiles
 * with addItem and may set row sizes with setGroupSizes, which become start indexes; both must
 * happen before onCreate, because rows are built only once, in populateItems. Without row sizes,
 * each row holds three tiles. computeGroupSizes proposes row sizes from the item count. Tapping an
 * enabled tile reports its type to the listener and dismisses; tapping the root content view also
 * dismisses.
 */
package com.quanevan.tyty.inst.ui.homework.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.media.model.eTaskType;
import com.quanevan.tyty.common.customView.ActivityDialog;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.inst.R;

import java.util.ArrayList;
import java.util.List;

public class WorkTypeDialog extends ActivityDialog {
    private OnWorkTypeClickListener clickListener;
    private List<WorkTypeInfo> items = new ArrayList<>();
    /**
     * Index of the first item in each row; null means fixed rows of three.
     */
    private List<Integer> groupStarts;
    /**
     * Set once the first row has been created, so every later row gets a top margin.
     */
    private boolean groupAdded;

    public WorkTypeDialog(BaseActivity activity) {
        super(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findView(android.R.id.content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        setContentView(R.layout.dialog_work_type_select);
        ViewUtils.setupDialog(this);
        ViewGroup containerID = (ViewGroup) findView(R.id.dialog_work_type_select_container);
        // The items and group starts must already be set at this point.
        populateItems(containerID);
    }

    /**
     * Turns row sizes into start indexes by prefix sums: [2,5,5] gives [0,2,7]. The last size is
     * never read, and an empty array still gives [0].
     */
    public void setGroupSizes(Integer[] sizes) {
        this.groupStarts = new ArrayList<>();
        this.groupStarts.add(0);
        for (int i = 1; i < sizes.length; i++) {
            int start = 0;
            for (int j = 0; j < i; j++) {
                start += sizes[j];
            }
            this.groupStarts.add(start);
        }
    }

    /**
     * More than 8 items gives rows of 5, 7 or 8 gives rows of 4, exactly 4 gives one row of 4, and
     * any other count gives rows of 3. A short remainder row, when there is one, always comes
     * first. For example, 12 items give [2,5,5], 7 give [3,4], 8 give [4,4], 5 give [2,3] and 0
     * give an empty array.
     */
    public Integer[] computeGroupSizes() {
        List<Integer> groupSizes = new ArrayList<>();
        int maxItemsPerGroup = 5;
        if (this.items.size() > 8) {
            int totalGroups = this.items.size() / 5 + (this.items.size() % 5 == 0 ? 0 : 1);
            for (int i = 0; i < totalGroups; i++) {
                if (i == 0) {
                    if (this.items.size() % 5 == 0) {
                        groupSizes.add(maxItemsPerGroup);
                    } else {
                        groupSizes.add(this.items.size() % 5);
                    }
                } else {
                    groupSizes.add(maxItemsPerGroup);
                }
            }
        } else if (this.items.size() > 6) {
            int totalGroups = this.items.size() / 4 + (this.items.size() % 4 == 0 ? 0 : 1);
            for (int i = 0; i < totalGroups; i++) {
                if (i == 0) {
                    if (this.items.size() % 4 == 0) {
                        groupSizes.add(4);
                    } else {
                        groupSizes.add(this.items.size() % 4);
                    }
                } else {
                    groupSizes.add(4);
                }
            }
        } else if (this.items.size() == 4) {
            groupSizes.add(4);
        } else {
            // For a count divisible by 3 no leading remainder entry is added, so 3 items give [3].
            if (this.items.size() % 3 != 0) {
                groupSizes.add(this.items.size() % 3);
            }
            int totalGroups = this.items.size() / 3;
            for (int i = 0; i < totalGroups; i++) {
                groupSizes.add(3);
            }
        }
        Integer[] result = new Integer[groupSizes.size()];
        groupSizes.toArray(result);
        return result;
    }

    private void populateItems(ViewGroup containerID) {
        // Counts the rows opened so far, which is also the next entry of groupStarts to compare
        // against.
        int groupIndex = 0;
        ViewGroup itemsContainer = null;
        for (int i = 0; i < this.items.size(); i++) {
            if (this.groupStarts != null) {
                // The first item always opens a row and uses up start 0. A new row then opens when
                // i reaches the next start, so [0,2,7] opens rows at 0, 2 and 7. Items past the
                // last start stay in the last row.
                if (groupIndex == 0 || groupIndex < this.groupStarts.size() && i == this.groupStarts.get(groupIndex)) {
                    itemsContainer = createGroupLayout();
                    containerID.addView(itemsContainer);
                    ++groupIndex;
                }
            } else if (i % 3 == 0) {
                itemsContainer = createGroupLayout();
                containerID.addView(itemsContainer);
            }

            final int index = i;
            WorkTypeItem workTypeItem = new WorkTypeItem(getActivity());
            workTypeItem.setImageResource(this.items.get(index).imageRes);
            workTypeItem.setTextView(this.items.get(index).text);
            workTypeItem.setEnable(this.items.get(index).enabled);
            workTypeItem.setNewTag(this.items.get(index).newTag);
            workTypeItem.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Disabled tiles still take clicks, but they only show a toast and leave the
                    // dialog open.
                    if (!workTypeItem.getEnable()) {
                        getActivity().showToast(R.string.message_tst_functional_is_not_open);
                        return;
                    }
                    if (clickListener != null) {
                        clickListener.onClick(items.get(index).type);
                    }
                    // Dismisses after the listener has run, so the listener sees the dialog still
                    // showing.
                    dismiss();
                }
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The left margin on each tile is balanced by the same dimension used as the row's
            // right padding in createGroupLayout.
            lp.leftMargin = ViewUtils.getDimension(getActivity(), R.dimen.worktype_dialog_item_margin);
            workTypeItem.setLayoutParams(lp);
            itemsContainer.addView(workTypeItem);
        }
    }

    private ViewGroup createGroupLayout() {
        LinearLayout layout = new LinearLayout(getActivity());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.setPadding(0, com.zhy.autolayout.c.b_2.d(10), ViewUtils.getDimension(getActivity(), R.dimen.worktype_dialog_item_margin), 0);
        // Only rows after the first get the top gap, because groupAdded is still false for the
        // first one.
        if (this.groupAdded) {
            lp.topMargin = com.zhy.autolayout.c.b_2.d(20);
        }
        layout.setGravity(Gravity.CENTER);
        layout.setLayoutParams(lp);
        this.groupAdded = true;
        return layout;
    }

    /**
     * Tiles appear in the order they are added.
     */
    public void addItem(eTaskType type, String text, int imageRes, boolean enable, boolean newTag) {
        this.items.add(new WorkTypeInfo(type, text, imageRes, enable, newTag));
    }

    public void setClickListener(OnWorkTypeClickListener listener) {
        this.clickListener = listener;
    }

    public static class WorkTypeInfo {
        public boolean newTag;
        public boolean enabled;
        public eTaskType type;
        public String text;
        public int imageRes;

        public WorkTypeInfo(eTaskType type, String text, int imageRes, boolean enable, boolean newTag) {
            this.newTag = false;
            this.type = type;
            this.text = text;
            this.imageRes = imageRes;
            this.enabled = enable;
            this.newTag = newTag;
        }
    }

    /**
     * Called only for enabled tiles, with the type stored in that tile's WorkTypeInfo.
     */
    public interface OnWorkTypeClickListener {
        void onClick(eTaskType type);
    }
}
