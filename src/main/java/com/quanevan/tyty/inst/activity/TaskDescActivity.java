/*
 * Shows the details of a task on a read-only screen. start puts a Serializable Parameter into the
 * intent. onCreate reads it back, closes at once if it is missing, and fills six text views with a
 * label followed by each field.
 */
package com.quanevan.tyty.inst.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.TitleHeader;

import java.io.Serializable;

import solid.ren.skinlibrary.b.h;

/**
 * 作业描述Activity
 */

public class TaskDescActivity extends ViewBaseActivity {

    /**
     * @param activity     自身activity
     * @param parameter 启动参数
     */
    public static void start(BaseActivity activity, Parameter parameter) {
        Intent  intent = new Intent(activity, TaskDescActivity.class);
        // Parameter implements Serializable so it can travel as an intent extra; onCreate reads it
        // back under the same key.
        intent.putExtra("key_task_desc_parameter", parameter);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeader(new TitleHeader(h.c(R.string.title_rwxq)));
        setContentLayout(R.layout.activity_desc_task);

        Parameter parameter;
        parameter = (Parameter) getIntent().getSerializableExtra("key_task_desc_parameter");
        // Without the extra the screen finishes before any view is touched, so every later line
        // may assume a parameter exists.
        if (parameter == null) {
            finish();
            return;
        }

        TextView taskNameTV =   (TextView) findView(R.id.task_name_tv);
        TextView taskStartAndEndTimeTV =   (TextView) findView(R.id.task_start_and_end_time_tv);
        TextView taskAssignTeacherTV =   (TextView) findView(R.id.task_assign_teacher_tv);
        TextView taskAssignDurationTV =   (TextView) findView(R.id.task_assign_duration_tv);
        TextView taskAssignTimeTV =   (TextView) findView(R.id.task_assign_time_tv);
        TextView taskDesContentTV =   (TextView) findView(R.id.task_des_content_tv);

        taskNameTV.setText(h.c(R.string.description_rwmc_sub) + parameter.taskName);
        // Start and end times are joined with " — ". String concatenation turns a null field into
        // the text "null" rather than throwing.
        taskStartAndEndTimeTV.setText(h.c(R.string.description_qzrq_sub)+ parameter.taskStartTime+" — "+parameter.taskEndTime);
        taskAssignTeacherTV.setText(h.c(R.string.description_buzr_sub)+parameter.assignTeacher);
        // duration is a String, placed between a leading label and a trailing unit label.
        taskAssignDurationTV.setText(h.c(R.string.description_cxts_sub) + parameter.duration + h.c(R.string.description_tian));
        taskAssignTimeTV.setText(h.c(R.string.description_bzrq_sub) + parameter.assignTime);
        taskDesContentTV.setText(parameter.taskDesc);

    }

    /**
     * 任务详情请求参数
     */
    public static class Parameter implements Serializable {
        /**
         * 任务名称
         */
        public String taskName;
        /**
         * 任务开始时间
         */
        public String taskStartTime;
        /**
         * 任务结束时间
         */
        public String taskEndTime;
        /**
         * 布置人
         */
        public String assignTeacher;
        /**
         * 布置时间
         */
        public String assignTime;
        /**
         * 任务描述
         */
        public String taskDesc;
        /**
         * 持续时间
         */
        public String duration;

        /**
         * All seven arguments are Strings, so swapped arguments still compile; callers must keep
         * the order name, start, end, teacher, assign time, description, duration.
         */
        public Parameter(String taskName, String taskStartTime, String taskEndTime, String assignTeacher, String assignTime, String taskDesc, String duration) {
            this.taskName = taskName;
            this.taskStartTime = taskStartTime;
            this.taskEndTime = taskEndTime;
            this.assignTeacher = assignTeacher;
            this.assignTime = assignTime;
            this.taskDesc = taskDesc;
            this.duration = duration;
        }
    }


}
