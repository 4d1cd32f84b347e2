package com.quanevan.tyty.inst.ui.course.timetable;

import android.app.AlertDialog;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.course.eClassColorType;
import com.quanevan.service.social.model.course.eClassLayoutType;
import com.quanevan.tyty.inst.ui.course.CourseLectureHelper;

import solid.ren.skinlibrary.b.h;

/**
 * Picks a lecture's classroom layout (when a layout is given) or its colour style (when a colour
 * is given) from a list, the current value checked; the pick goes to the callback at once.
 */
public class ClassStylePicker {

    /** The value picked; revClassLayout is whether it differs from the one the lecture had. */
    public interface RoomStyleCallback {
        void getRoomStyle(eClassColorType roomColor, eClassLayoutType roomLayout, boolean revClassLayout);
    }

    public static void show(BaseActivity activity, eClassLayoutType layout, eClassColorType color, RoomStyleCallback callback, String title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        if (title != null) {
            builder.setTitle(title);
        }
        if (layout != null || color == null) {
            eClassLayoutType[] values = eClassLayoutType.values();
            String[] labels = new String[values.length];
            int checked = -1;
            for (int i = 0; i < values.length; i++) {
                labels[i] = h.c(CourseLectureHelper.getLayoutDescRes(values[i]));
                if (values[i] == layout) {
                    checked = i;
                }
            }
            builder.setSingleChoiceItems(labels, checked, (dialog, which) -> {
                dialog.dismiss();
                callback.getRoomStyle(color, values[which], values[which] != layout);
            });
        } else {
            eClassColorType[] values = eClassColorType.values();
            String[] labels = new String[values.length];
            int checked = -1;
            for (int i = 0; i < values.length; i++) {
                labels[i] = h.c(CourseLectureHelper.getClassColorDescRes(values[i]));
                if (values[i] == color) {
                    checked = i;
                }
            }
            builder.setSingleChoiceItems(labels, checked, (dialog, which) -> {
                dialog.dismiss();
                callback.getRoomStyle(values[which], layout, values[which] != color);
            });
        }
        builder.show();
    }
}
