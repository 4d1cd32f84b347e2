/*
 * Callback contract for simple lessons. Show, select, remove and typed select (with a SelectType
 * and a currentSecond) take the list position. setSelectedCounts receives a map of Integer arrays
 * keyed by String. Further methods set or query editable, select-all, multi-select, checkable and
 * selected mode, and refresh reloads.
 */
package com.quanevan.tyty.inst.ui.select.media.iListener;

import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.media.model.SSimpleLesson;
import com.quanevan.tyty.common.ui.base.BaseListener;

import java.util.Map;

public interface SimpleLessonSelectListener extends BaseListener {

    void showSimpleLesson(SSimpleLesson simpleLesson, int position);

    void selectSimpleLesson(SSimpleLesson simpleLesson, int position, FinishCallback callback);

    void selectLessonWithType(SSimpleLesson simpleLesson, SelectType type, int  position, int currentSecond, FinishCallback callback);

    void setSelectedCounts(Map<String, Integer[]> simpleLessonCounts);

    void setEditable(boolean editable);

    void removeLesson(SSimpleLesson simpleLesson, int position);

    boolean isSelectAll();

    boolean isMultiSelect();

    boolean isCheckable();

    boolean isSelectedMode();

    void refresh();
}
