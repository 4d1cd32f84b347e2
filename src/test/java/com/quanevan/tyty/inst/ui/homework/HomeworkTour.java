package com.quanevan.tyty.inst.ui.homework;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.view.ViewGroup;

import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.media.model.eTaskType;
import com.quanevan.service.social.model.STaskSetting;
import com.quanevan.service.social.model.SWorkcell;
import com.quanevan.service.social.model.WorkcellResponse;
import com.quanevan.service.social.model.eWorkcellType;
import com.quanevan.tyty.inst.StartTour;

import java.util.ArrayList;

/** What the homework tests share: a workcell the teacher made before, and lists given room on the small test screen. */
public final class HomeworkTour {

    private HomeworkTour() {
    }

    /** A plan workcell with one custom task, made by the logged-in teacher through the app's service; its id. */
    public static String planWithOneTask(String title) throws InterruptedException {
        SWorkcell plan = new SWorkcell();
        plan.title = title;
        plan.desc = "";
        plan.workcellType = eWorkcellType.plan;
        STaskSetting task = new STaskSetting();
        task.taskType = eTaskType.custom;
        task.taskTitle = "Read page one";
        plan.taskSettings = new ArrayList<>();
        plan.taskSettings.add(task);
        plan.taskSettingsCount = 1;
        WorkcellResponse[] made = {null};
        ServiceApi.workcellService.createWorkcell(plan, (r, e) -> made[0] = r);
        StartTour.await(() -> made[0] != null);
        return made[0].workcell.workcellId;
    }

    /**
     * Lays the list out at a screen's size, so its cells are made as on a device (the stand-in layouts give a list
     * no height of its own); the list's first shown cells.
     */
    public static ListView showList(ListView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1280, 1600);
        return list;
    }

    /** The shown text field under root that holds the text, or null. */
    public static EditText editShowing(View root, String text) {
        View found = findText(root, text);
        return found instanceof EditText ? (EditText) found : null;
    }

    /** The shown row of the list that shows the text, or null. */
    public static View rowShowing(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (findText(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Taps what shows the text as a person would: the text itself when it takes taps, else the nearest view around it that does. */
    public static boolean tapText(View root, String text) {
        View view = findText(root, text);
        while (view != null && !view.hasOnClickListeners()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return view != null && view.performClick();
    }

    private static View findText(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first shown list under root, or null. */
    public static ListView shownList(View root) {
        if (!root.isShown()) {
            return null;
        }
        if (root instanceof ListView) {
            return (ListView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                ListView found = shownList(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the item of a shown menu list that shows the text. */
    public static boolean tapMenuItem(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View item = list.getAdapter().getView(i, null, list);
            if (shows(item, text)) {
                return list.performItemClick(item, i, list.getAdapter().getItemId(i));
            }
        }
        return false;
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
