/*
 * Shows task groups in a list with two row layouts: chatProduction groups get a row with editable
 * study-times and pass-score fields, and every other type gets a plain row. getView picks the
 * layout through getItemViewType, reuses a holder kept in the row's tag, and fills in the type
 * name and setting count. AI rows then go through bindAiTaskHolder, which writes edits back into
 * the TaskGroupParam and forwards them to the TaskItemListener. The shared enabled flag sets icon
 * visibility, field editability and whether content clicks reach the listener, and it is read only
 * when a row is bound.
 */
package com.quanevan.tyty.qpinst.ui.task;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.quanevan.service.media.model.eTaskType;
import com.quanevan.tyty.inst.R;

import java.util.List;

import solid.ren.skinlibrary.b.h;

public class SelectTaskAdapter extends BaseAdapter {

    /**
     * Backing list for every position. setItems clears and refills this same object, so the list
     * given to the constructor is changed in place.
     */
    private List<TaskGroupParam> items;
    /**
     * May be null. Every callback below checks it before calling.
     */
    TaskItemListener listener;

    /**
     * View type values must stay in the range 0 to getViewTypeCount() - 1, because the adapter
     * framework uses them to pick recycled rows.
     */
    private final int viewTypeTask = 0;
    private final int viewTypeAiTask = 1;
    /**
     * Read only while binding a row. Changing it does not update rows already shown.
     */
    boolean enabled = true;


    @Override
    public Object getItem(int position) {
        return getTask(position);
    }

    public SelectTaskAdapter(List<TaskGroupParam> items){
        this.items=items;
    }

    public void setListener(TaskItemListener listener){
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public TaskGroupParam getTask(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the task type's index, so two groups of the same type get the same id.
        return items.get(position).taskType.index;
    }

    @Override
    public int getItemViewType(int position) {

        TaskGroupParam taskGroupParam = items.get(position);

        // Only chatProduction maps to the AI layout. Every other type, including unknown future
        // ones, uses the plain layout.
        return taskGroupParam.taskType == eTaskType.chatProduction ? viewTypeAiTask : viewTypeTask;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the number of distinct values returned by getItemViewType.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        TaskGroupParam item = items.get(position);

        int viewType = getItemViewType(position);

        switch (viewType) {

            // The case labels compile because both view type constants are final ints with
            // constant initialisers.
            case viewTypeTask: {
                TaskViewHolder2 holder;
                // A recycled convertView comes from a row of the same view type, so its tag can be
                // cast to this holder class without checking.
                if (convertView == null) {
                    holder = new TaskViewHolder2();
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.select_task_item, parent, false);

                    holder.typeLabel = (TextView) convertView.findViewById(R.id.task_type_tv);
                    holder.contentButton = (TextView) convertView.findViewById(R.id.btn_select_task_content);
                    holder.iconView = convertView.findViewById(R.id.icon_select_task_content);

                    convertView.setTag(holder);

                } else {
                    holder = (TaskViewHolder2) convertView.getTag();
                }
                holder.iconView.setVisibility(enabled ? View.VISIBLE : View.GONE);
                holder.typeLabel.setText(item.taskType.getTypeName());

                // The returned string is used as a format with settingCount as its only argument.
                String contentFormat = h.c(R.string.description_task_selected_content_enq_s);
                holder.contentButton.setText(String.format(contentFormat, item.settingCount));

            }
            break;

            case viewTypeAiTask: {
                AiTaskViewHolder holder;
                if (convertView == null) {
                    holder = new AiTaskViewHolder();
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.select_ai_task_item, parent, false);

                    holder.typeLabel = (TextView) convertView.findViewById(R.id.task_type_tv);
                    holder.contentButton = (TextView) convertView.findViewById(R.id.btn_select_task_content);
                    holder.iconView = convertView.findViewById(R.id.icon_select_task_content);
                    holder.conditionLayout = convertView.findViewById(R.id.layout_condition);
                    holder.helpIcon = convertView.findViewById(R.id.iv_help);
                    holder.studyTimesInput = convertView.findViewById(R.id.et_study_times);
                    holder.scoreInput = convertView.findViewById(R.id.et_qualified_score);

                    convertView.setTag(holder);

                } else {
                    holder = (AiTaskViewHolder) convertView.getTag();
                }
                holder.iconView.setVisibility(enabled ? View.VISIBLE : View.GONE);
                holder.typeLabel.setText(item.taskType.getTypeName());

                String contentFormat = h.c(R.string.description_task_selected_content_enq_s);
                holder.contentButton.setText(String.format(contentFormat, item.settingCount));

                // Binding the fields and listeners specific to the AI row runs after the parts it
                // shares with the plain row.
                bindAiTaskHolder(holder,item);
            }
            break;
        }

        return convertView;
    }


    class TaskViewHolder2{
        TextView typeLabel;
        TextView contentButton;
        public View iconView;
    }

    class AiTaskViewHolder{
        TextView typeLabel;
        TextView contentButton;
        public View iconView;
        public View conditionLayout;
        public View helpIcon;
        public EditText studyTimesInput;
        public EditText scoreInput;
        /**
         * Kept on the holder so the next bind can detach them before attaching watchers tied to
         * the new param. Otherwise a recycled row would keep writing into an earlier item.
         */
        TextWatcher studyTimesWatcher;
        TextWatcher scoreWatcher;
    }

    /**
     * Old watchers are removed before the fields are filled, so the setText calls here neither
     * change the previous item nor notify the listener. New watchers are added last. Both
     * passScore and repeatCount must be non-null, because equals is called on them.
     */
    private void bindAiTaskHolder(AiTaskViewHolder holder,TaskGroupParam param){

        holder.helpIcon.setOnClickListener(this::onHelpClick);

        if (holder.studyTimesWatcher != null) {
            holder.studyTimesInput.removeTextChangedListener(holder.studyTimesWatcher);
        }
        if (holder.scoreWatcher != null) {
            holder.scoreInput.removeTextChangedListener(holder.scoreWatcher);
        }

        // setText runs only when the text actually differs, so rebinding an unchanged row leaves
        // the field's current content and cursor alone.
        if (!param.passScore.equals(holder.scoreInput.getText().toString())) {
            holder.scoreInput.setText(param.passScore);
        }

        if (!param.repeatCount.equals(holder.studyTimesInput.getText().toString())) {
            holder.studyTimesInput.setText(param.repeatCount);
        }


        holder.studyTimesInput.setEnabled(enabled);
        holder.scoreInput.setEnabled(enabled);


        // An empty or blank entry is stored as "0" and shown as the hint while the field stays
        // empty. For example, clearing the field stores "0" in repeatCount and sends "0" to the
        // listener.
        holder.studyTimesWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // The trimmed text is what gets stored and reported, so "  3 " becomes "3".
                String text = s.toString().trim();

                if (TextUtils.isEmpty(text)) {
                    text = "0";
                    holder.studyTimesInput.setHint(text);
                }
                param.repeatCount = text;
                if (null != listener) {
                    listener.onStudyTimesChanged(text);
                }
            }
        };
        holder.studyTimesInput.addTextChangedListener(holder.studyTimesWatcher);

        // Keeps the score at most 100. Typing "150" parses to 150, which is above 100, so the
        // field is set to "100" and the cursor is placed after its three digits. That setText
        // re-enters this watcher with "100", which is not above the limit, so it stops after one
        // level. Empty text is stored as is, without parsing.
        holder.scoreWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString().trim();
                if (!TextUtils.isEmpty(text)) {
                    int i = Integer.parseInt(text);
                    if (i > 100) {
                        text = "100";
                        holder.scoreInput.setText(text);
                        holder.scoreInput.setSelection(3);
                    }
                }
                param.passScore = text;
                if (null != listener) {
                    listener.onQualifiedScoreChanged(text);
                }
            }
        };
        holder.scoreInput.addTextChangedListener(holder.scoreWatcher);

        // The click listener is replaced on every bind so it refers to the current param. Clicks
        // are ignored while the adapter is disabled.
        holder.contentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener&&enabled) {
                    listener.onTaskTypeClick(param.taskType);
                }
            }
        });

    }

    /**
     * Called through the method reference set on the help icon in bindAiTaskHolder.
     */
    private void onHelpClick(View view) {
        if (null != listener) {
            listener.onHelpClick();
        }
    }


    /**
     * Copies the given items into the existing list and then redraws. The passed list itself is
     * not kept.
     */
    public void setItems(List<TaskGroupParam> items){
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Does not call notifyDataSetChanged, so callers must refresh the list for visible rows to
     * reflect the new state.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Score and study-times values arrive as trimmed strings. Study times are never empty because
     * blank input is reported as "0".
     */
    interface TaskItemListener {

        void onTaskTypeClick(eTaskType taskType);

        void onQualifiedScoreChanged(String score);

        void onStudyTimesChanged(String times);

        void onHelpClick();
    }

}
