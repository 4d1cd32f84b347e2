/*
 * Hosts the lecture-book screens in a single activity. The eShowType read from the launching
 * intent picks which EditorPresenter implementation drives the screen: showing all books, showing
 * a lecture's books, creating a book or updating one. The activity then hands initialisation and
 * back presses to that controller.
 */
package com.quanevan.tyty.qpinst.ui.course.courselist;

import android.os.Bundle;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.inst.ui.course.courselist.editLecturebook.CreateBookController;
import com.quanevan.tyty.inst.ui.course.courselist.editLecturebook.EditLectureBooksActivity;
import com.quanevan.tyty.inst.ui.course.courselist.editLecturebook.EditLectureBooksPresenter;
import com.quanevan.tyty.inst.ui.course.courselist.editLecturebook.ShowLectureBooksController;
import com.quanevan.tyty.inst.ui.course.courselist.editLecturebook.UpdateBookController;

public class EditLectureBooksActivityPort extends BaseActivity {

    private EditLectureBooksActivity.EditorPresenter controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EditLectureBooksActivity.eShowType showType = IntentExtras.get(getIntent(), EditLectureBooksActivity.eShowType.class);

        // Without a show type nothing can drive the screen, so the activity finishes before any
        // controller is created.
        if (showType == null) {
            finish();
            return;
        }

        switch (showType) {
            case eShowAll:
                this.controller = new EditLectureBooksPresenter(this);
                break;
            case eShowInLecture:
                this.controller = new ShowLectureBooksController(this);
                break;
            case eCreate:
                this.controller = new CreateBookController(this);
                break;
            case eUpdate:
                this.controller = new UpdateBookController(this);
                break;
            // Here controller stays null, so the init call below is skipped and back presses fall
            // through to the default handling.
            default:
                finish();
                break;
        }

        // init runs only once controller is assigned; a null controller means finish has already
        // been called.
        if (this.controller != null) {
            this.controller.init();
        }
    }

    @Override
    public void onBackPressed() {
        // Once a controller exists it handles back presses on its own, and super is never reached,
        // so back closes the activity only if the controller closes it.
        if (this.controller != null) {
            this.controller.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }
}
