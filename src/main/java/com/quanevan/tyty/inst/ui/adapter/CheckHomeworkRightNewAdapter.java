/*
 * Shows one row per HomeworkItem with the student's name, a finished/total count, a rank and a
 * horizontal nested list of that student's task cells. Every nested list, plus the list given to
 * the constructor, joins one shared set in attachRecyclerView. Scrolling any member moves all the
 * others to the same item and offset, and that place is stored so lists bound later open at it. A
 * touch down on any member stops scrolling in all of them. setCallback must be called before rows
 * are bound, or the nested adapters receive no callback.
 */
package com.quanevan.tyty.inst.ui.adapter;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.group.homework.model.HomeworkItem;

import java.util.HashSet;

public class CheckHomeworkRightNewAdapter extends BaseQuickAdapter<HomeworkItem, BaseViewHolder> {

    private final BaseActivity activity;
    /**
     * Lists kept in step with each other. Because this is a set, a recycled nested list that is
     * bound again is stored only once, and the result of add marks its first attach.
     */
    private HashSet<RecyclerView> attachedRecyclerViews = new HashSet<>();
    /**
     * Last first-visible item copied to the other lists, paired with scrollOffset; -1 means no
     * scroll has been recorded yet.
     */
    private int scrollPosition = -1;
    private int scrollOffset = -1;
    private ActivityLauncher.ActivityResultCallback callback;

    public CheckHomeworkRightNewAdapter(BaseActivity activity, RecyclerView contentView) {
        super(VersionSelector.chooseIntWhenL(R.layout.item_check_home_right_content, R.layout.item_check_home_right_content_port));
        this.activity = activity;
        attachRecyclerView(contentView);
    }

    public void setCallback(ActivityLauncher.ActivityResultCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeworkItem item) {

        helper.setText(R.id.check_homework_item_stuName_txt, UserNameFormatter.format(item.homework.toUser));
        helper.setText(R.id.check_homework_item_complete_txt, String.format("%d/%d", item.finishedCount, item.totalCount));
        // Rank follows list order, so the item at layout position 0 shows 1.
        helper.setText(R.id.check_homework_item_rank_txt, String.valueOf(helper.getLayoutPosition() + 1));

        RecyclerView contentView = helper.getView(R.id.rv_right_content);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // The layout manager must be set before attachRecyclerView below, because that call reads
        // it to restore the saved scroll place on this list.
        contentView.setLayoutManager(linearLayoutManager);
        // A fresh adapter per bind, so a recycled row view shows only this item's elements, user
        // and assignment.
        CheckTaskRightItemRecyclerAdapter adapter = new CheckTaskRightItemRecyclerAdapter(activity, item.homework.elements, item.homework.toUser);
        adapter.setAssignmentId(item.homework.assignmentId);
        adapter.setCallback(callback);
        contentView.setAdapter(adapter);
        attachRecyclerView(contentView);
    }


    public void attachRecyclerView(RecyclerView recyclerView) {
        recyclerView.setHasFixedSize(true);
        // The cast requires a LinearLayoutManager. With none set yet, the restore step is skipped.
        LinearLayoutManager rlm = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (rlm != null) {
            // Applied only once a place has been recorded, so the initial -1 values are not
            // restored.
            if (scrollPosition >= 0 && scrollOffset >= 0) {
                rlm.scrollToPositionWithOffset(scrollPosition + 1, scrollOffset);
            }
        }
        boolean firstAttach = this.attachedRecyclerViews.add(recyclerView);

        // Replaced on every attach, so repeated attaches leave a single touch listener. Returning
        // false lets the list still handle the event itself.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_POINTER_DOWN:
                        for (RecyclerView innerRecyclerView : attachedRecyclerViews) {
                            innerRecyclerView.stopScroll();
                        }
                        break;
                }
                return false;
            }
        });


        // addOnScrollListener adds to the listeners already present, so a list seen again gets no
        // further scroll listener.
        if (!firstAttach) {
            return;
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                LinearLayoutManager rlm = (LinearLayoutManager) recyclerView.getLayoutManager();

                final int firstVisibleItem = rlm.findFirstVisibleItemPosition();

                View view = rlm.getChildAt(0);
                if (view != null) {
                    int left = rlm.getDecoratedRight(view);

                    // keep every other attached list at the same horizontal position
                    for (RecyclerView innerRecyclerView : attachedRecyclerViews) {
                        if (recyclerView != innerRecyclerView) {
                            LinearLayoutManager secondRlm = (LinearLayoutManager) innerRecyclerView.getLayoutManager();
                            if (secondRlm != null) {
                                // Example: first visible item 3 with its decorated right edge at
                                // 40 px makes each other list show item 4 starting 40 px in. It
                                // also records 3 and 40 for lists attached later.
                                scrollPosition = firstVisibleItem;
                                scrollOffset = left;
                                secondRlm.scrollToPositionWithOffset(scrollPosition + 1, left);
                            }
                        }
                    }
                }


            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }
        });
    }

}
