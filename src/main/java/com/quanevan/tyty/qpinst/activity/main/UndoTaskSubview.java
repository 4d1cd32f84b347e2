package com.quanevan.tyty.qpinst.activity.main;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quanevan.common.UI.BaseSubview;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.service.media.model.eTaskType;
import com.quanevan.service.social.model.SAssignment;
import com.quanevan.service.social.model.SShare;
import com.quanevan.tyty.common.model.task.DailyTask;
import com.quanevan.tyty.common.model.task.TaskArray;
import com.quanevan.tyty.common.model.task.TaskElement;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.activity.MyPracticeDetaillActivity;
import com.quanevan.tyty.inst.ui.base.TaskItem;
import com.quanevan.tyty.inst.ui.mine.task.AssignmentFetcher;
import com.quanevan.tyty.qpinst.activity.main.adapter.TodoTaskAdapter;
import com.quanevan.tyty.qpinst.ui.task.TaskViewQPActivity;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;
import solid.ren.skinlibrary.b.h;

public class UndoTaskSubview extends BaseSubview {

    RecyclerView recyclerView;
    TodoTaskAdapter todoAdapter;
    List<SShare> shares = new ArrayList<>();

    public UndoTaskSubview(BaseActivity activity) {
        super(activity, R.layout.undo_task_subview);
    }

    @Override
    protected void initViews() {
        // showTodoList uses the recyclerView found here, so initViews has to have run first.
        recyclerView = (RecyclerView) findView(R.id.recyclerview);
        AutoLinearLayout detailLayout = (AutoLinearLayout) findView(R.id.more_btn);
        detailLayout.setOnClickListener(this::openPracticeDetail);
    }

    private void openPracticeDetail(View view){
        MyPracticeDetaillActivity.launch(getActivity());
    }

    public void showTodoList(List<SShare> shares) {

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false) {
            // Sizes the list to at most three items, all measured like the first one
            @Override
            public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
                // Example: five items of 80 px each are capped at three, which gives a height of
                // 240 and a width of widthSpec's size; with zero items, the default measuring is
                // used.
                int itemCount = state.getItemCount();
                if (itemCount > 0) {
                    if (itemCount > 3){
                        itemCount = 3;
                    }
                    int width = 0;
                    int height = 0;
                    View itemView;
                    for (int i = 0; i < itemCount; i++) {
                        itemView = recycler.getViewForPosition(0);
                        if (itemView != null) {
                            measureChild(itemView, widthSpec, heightSpec);
                            int itemWidth = View.MeasureSpec.getSize(widthSpec);
                            int itemHeight = itemView.getMeasuredHeight();
                            if (width <= itemWidth){
                                width = itemWidth;
                            }
                            height += itemHeight;

                        }
                        // This is called on every pass of the loop, so the last call, which
                        // carries the full height sum, is the one that stands.
                        setMeasuredDimension(width,height);
                        }
                }else
                    super.onMeasure(recycler, state, widthSpec, heightSpec);
            }
        });

        todoAdapter = new TodoTaskAdapter(shares);
        todoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // This shares is the parameter of showTodoList, which shadows the field, so each
                // position indexes the same list the adapter shows.
                SShare share = shares.get(position);

                // A task whose start date has not come yet only gets a toast, and no fetch is
                // made.
                if (!DateUtils.Companion.isStarted(share.startDate)){
                    ToastUtils.show(getActivity(), h.c(R.string.message_rwwks));
                }else {
                    new AssignmentFetcher(share.getID()).queryAssignment(getActivity(), null, null, this::onAssignmentFetched);
                }
            }

            private void onAssignmentFetched(SAssignment assignment) {
                // A null assignment from the fetch is ignored, so nothing opens.
                if (assignment != null) {
                    openAssignment(assignment);
                }
            }
        });
        recyclerView.setAdapter(todoAdapter);
    }
    /**
     * Items are gathered type by type in the order of dailyTask.taskTypes, with each type's
     * elements in array order; types missing from the map, or mapped to a null array, add nothing.
     */
    private List<TaskItem> openAssignment(SAssignment assignment) {
        List<TaskItem> taskItems = new ArrayList<>();
        DailyTask dailyTask = new DailyTask();
        dailyTask.addElements(assignment);
        TaskArray taskArray;
        for (eTaskType type : dailyTask.taskTypes) {
            if (dailyTask.taskArrayMap.containsKey(type)) {
                taskArray = dailyTask.taskArrayMap.get(type);
                if (taskArray != null) {
                    for (TaskElement element : taskArray.getTaskElements()) {
                        taskItems.add(new TaskItem(element));
                    }
                }
            }
        }
        // Only the first collected item is opened, together with the whole DailyTask; the full
        // list is then returned.
        TaskItem item = taskItems.get(0);
        TaskViewQPActivity.start(getActivity().getLauncher(), item.media, false, false, item.taskElement, dailyTask, UndoTaskSubview::onTaskResult, true, false);
        return taskItems;
    }

    private static void onTaskResult(int resultCode, Intent data) {

    }




}
