/*
 * Adds serial-only entry points over WorkcellOperator: choosing a book for a card, picking content
 * with one or many selections, and re-picking an existing card. Every pick goes through the shared
 * book selection screen and its result reaches the caller's callback rather than the action
 * listener; every edit method keeps the card's id.
 */
package com.quanevan.tyty.inst.ui.homework.workcell.operator;

import android.content.Intent;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.social.model.STaskSetting;
import com.quanevan.service.social.model.eWorkcellType;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.inst.ui.select.media.SelectBookActivity;
import com.quanevan.tyty.inst.ui.select.media.SelectBookCreateHomework;

import java.util.List;

/**
 * Operator of a serial workcell, whose tasks are per-day cards over the lessons of one book.
 */
public class SerialWorkcellOperator extends WorkcellOperator {

    public SerialWorkcellOperator(BaseActivity activity, WorkcellActionListener listener) {
        super(activity, listener);
    }

    @Override
    protected eWorkcellType getWorkcellType() {
        return eWorkcellType.serial;
    }

    /**
     * Lets the user pick the book for a new card; the setting comes back with the book filled in.
     */
    public void prepareTask(final STaskSetting setting, final ResultCallback<STaskSetting> callback) {
        SelectBookActivity.startSelectBook(activity, SelectBookCreateHomework.createOnlySelectBookListener(getWorkcellType(), setting, setting.taskType, false, true),
                SelectBookActivity.createTeacherParameter(), new ActivityLauncher.ActivityResultCallback() {
                    @Override
                    public void onActivityForResult(int resultCode, Intent data) {
                        // The result code is not read; the callback runs only when the returned
                        // parameter holds a setting, so backing out calls nothing.
                        SelectBookCreateHomework.Parameter parameter = IntentExtras.get(data, SelectBookCreateHomework.Parameter.class);
                        if (parameter != null && parameter.taskSetting != null) {
                            callback.onFinish(parameter.taskSetting);
                        }
                    }
                });
    }

    public void selectTasks(STaskSetting setting, ResultCallback<List<STaskSetting>> callback) {
        // Many selections allowed; selectSimilar does the same with a template whose content is
        // already set.
        selectSettings(setting, true, callback);
    }

    /**
     * The template already names the content; the selection opens on it.
     */
    public void selectSimilar(STaskSetting template, ResultCallback<List<STaskSetting>> callback) {
        selectSettings(template, true, callback);
    }

    public void selectPractice(STaskSetting setting, boolean multiple, ResultCallback<List<STaskSetting>> callback) {
        // The caller decides whether several items may be picked.
        selectSettings(setting, multiple, callback);
    }

    public void editTask(STaskSetting task, ResultCallback<STaskSetting> callback) {
        // Re-picks one item from a clone of the card; the callback gets the first setting picked,
        // carrying the card's id. editPractice and editAgcTask do exactly the same.
        reselect(task, callback);
    }

    public void editPractice(STaskSetting task, ResultCallback<STaskSetting> callback) {
        reselect(task, callback);
    }

    public void editAgcTask(STaskSetting task, ResultCallback<STaskSetting> callback) {
        reselect(task, callback);
    }
}
