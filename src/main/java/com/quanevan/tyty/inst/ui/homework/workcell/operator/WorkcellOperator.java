package com.quanevan.tyty.inst.ui.homework.workcell.operator;

import android.content.Intent;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.media.model.ExtendConfig;
import com.quanevan.service.media.model.eTaskType;
import com.quanevan.service.social.model.STaskSetting;
import com.quanevan.service.social.model.eWorkcellType;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.inst.ui.homework.dialog.ModifyDaysDialog;
import com.quanevan.tyty.inst.ui.homework.workcell.RenameWorkcellDialog;
import com.quanevan.tyty.inst.ui.homework.workcell.WorkcellSettingDialog;
import com.quanevan.tyty.inst.ui.select.media.SelectBookActivity;
import com.quanevan.tyty.inst.ui.select.media.SelectBookCreateHomework;
import com.quanevan.tyty.qpinst.ui.task.TaskSettingConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates and edits the task settings of one workcell. New tasks are picked in the book selection
 * screen (custom and video tasks need no content and are made at once); the result goes to the
 * WorkcellActionListener.
 */
public abstract class WorkcellOperator {
    protected final BaseActivity activity;
    protected final WorkcellActionListener listener;

    protected WorkcellOperator(BaseActivity activity, WorkcellActionListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    protected abstract eWorkcellType getWorkcellType();

    protected boolean isSerial() {
        return getWorkcellType() == eWorkcellType.serial;
    }

    public BaseActivity getActivity() {
        return activity;
    }

    public void addTask(eTaskType taskType) {
        addTaskWithConfig(new TaskSettingConfig(taskType, null));
    }

    /**
     * The extend configs (pass score, study count) are copied onto every setting picked.
     */
    public void addTaskWithConfig(final TaskSettingConfig config) {
        final STaskSetting template = STaskSetting.initTaskSetting(config.taskType, isSerial());
        template.extendConfigs = config.configs;
        selectSettings(template, true, new ResultCallback<List<STaskSetting>>() {
            @Override
            public void onFinish(List<STaskSetting> result) {
                for (STaskSetting setting : result) {
                    if (setting.extendConfigs == null) {
                        setting.extendConfigs = config.configs;
                    }
                }
                listener.onTasksCreated(result);
            }
        });
    }

    /**
     * Opens the setting dialog (book, start and end lesson, counts) for the setting.
     */
    public void editTask(STaskSetting setting) {
        WorkcellSettingDialog dialog = new WorkcellSettingDialog(activity, setting, false, setting.mStartLessonIndex, setting.mEndLessonIndex);
        dialog.setCallback(new WorkcellSettingDialog.SettingListener() {
            @Override
            public void onSettingConfirmed(STaskSetting changed) {
                if (changed != null) {
                    listener.onSettingChanged(changed);
                }
            }
        });
        dialog.show();
    }

    /**
     * Asks for the repeat cycle of the setting.
     */
    public void editCycle(final STaskSetting setting) {
        final ModifyDaysDialog dialog = new ModifyDaysDialog(activity);
        dialog.setListener(new RenameWorkcellDialog.NameConfirmListener() {
            @Override
            public void onConfirm(String name) {
                setting.cycle = name;
                listener.onSettingChanged(setting);
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.setDaysText(setting.cycle);
        dialog.show();
    }

    /**
     * Custom and video tasks carry no picked content; every other type opens the book selection
     * and hands back the settings it built (none when the user leaves without picking).
     */
    protected void selectSettings(final STaskSetting template, boolean multiple, final ResultCallback<List<STaskSetting>> callback) {
        if (template.taskType == eTaskType.custom || template.taskType == eTaskType.video) {
            List<STaskSetting> list = new ArrayList<>();
            list.add(template);
            callback.onFinish(list);
            return;
        }
        SelectBookActivity.startSelectBook(activity, SelectBookCreateHomework.getCreator(getWorkcellType(), template, template.taskType, multiple),
                SelectBookActivity.createTeacherParameter(), new ActivityLauncher.ActivityResultCallback() {
                    @Override
                    public void onActivityForResult(int resultCode, Intent data) {
                        SelectBookCreateHomework.Parameter parameter = IntentExtras.get(data, SelectBookCreateHomework.Parameter.class);
                        if (parameter != null && parameter.taskSettings != null && !parameter.taskSettings.isEmpty()) {
                            callback.onFinish(new ArrayList<>(parameter.taskSettings));
                        }
                    }
                });
    }

    /**
     * Picks new content for an existing setting; the setting keeps its id.
     */
    protected void reselect(final STaskSetting task, final ResultCallback<STaskSetting> callback) {
        selectSettings(task.clone(), false, new ResultCallback<List<STaskSetting>>() {
            @Override
            public void onFinish(List<STaskSetting> result) {
                STaskSetting picked = result.get(0);
                picked.id = task.id;
                callback.onFinish(picked);
            }
        });
    }
}
