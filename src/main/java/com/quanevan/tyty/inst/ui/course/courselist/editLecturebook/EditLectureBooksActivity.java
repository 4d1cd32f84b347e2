/*
 * Hosts the lecture-book screens. launch packs a show type, an optional extra and an optional
 * parameter into the intent. onCreate reads the show type back and hands the screen to one of four
 * EditorPresenter implementations. Without a readable show type the activity finishes at once, and
 * back presses go to the chosen presenter whenever one was created.
 */
package com.quanevan.tyty.inst.ui.course.courselist.editLecturebook;

import android.content.Intent;
import android.os.Bundle;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.qpinst.ui.course.courselist.EditLectureBooksActivityPort;

/**
 * 机构端入口：
 * 1、新增绘本
 * 2、更换绘本
 * 3、显示lecture的绘本列表
 * 4、显示所有的绘本
 */
public class EditLectureBooksActivity extends BaseActivity {

    public enum eShowType {

        eCreate,//创建
        eUpdate,//修改

        eShowAll,//显示所有的绘本
        eShowInLecture,//显示lecture对应的绘本列表
    }

    /**
     * Only start and handleBack need implementing; init, onExit and onBackPressed default to those
     * two.
     */
    public interface EditorPresenter {
        void start();

        void handleBack();

        /** The names the portrait activity and EditLectureBooksPresenter use for the two. */
        default void init() {
            start();
        }

        default void onExit() {
            handleBack();
        }

        default void onBackPressed() {
            handleBack();
        }
    }

    private EditorPresenter controller;

    public static void launch(BaseActivity activity, eShowType type, EditorExtra extra, iParameter parameter) {
        // VersionSelector chooses between this class and the portrait
        // EditLectureBooksActivityPort, so the same extras may open either activity.
        Intent intent = new Intent(activity, VersionSelector.chooseClassWhenL(EditLectureBooksActivity.class, EditLectureBooksActivityPort.class));

        // onCreate finishes without this extra; the other two extras are optional and only written
        // when non-null.
        IntentExtras.put(intent, type);

        if (extra != null) {
            IntentExtras.put(intent, extra);
        }

        if (parameter != null) {
            IntentExtras.put(intent, parameter);
        }


        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        eShowType type = IntentExtras.get(this.getIntent(), eShowType.class);
        if (type == null) {
            finish();
            return;
        }

        switch (type) {
            case eCreate:
                controller = new CreateBookController(this);
                break;
            case eUpdate:
                controller = new UpdateBookController(this);
                break;
            case eShowAll:
                controller = new EditLectureBooksPresenter(this);
                break;
            case eShowInLecture:
                controller = new ShowLectureBooksController(this);
                break;
            default:
                finish();
                break;
        }

        // controller stays null only on the default branch, which has already called finish.
        if(controller != null){
            controller.start();
        }
    }

    @Override
    public void onBackPressed() {
        // With a controller, the presenter decides whether and how to leave; the system back
        // behaviour runs only when none was created.
        if (controller != null) {
            controller.handleBack();
        } else {
            super.onBackPressed();
        }
    }
}
