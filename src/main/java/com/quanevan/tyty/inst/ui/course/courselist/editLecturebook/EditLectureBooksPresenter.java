/*
 * Drives the editable lecture-book screen. init picks layouts by orientation, reads the iParameter
 * and ShowBooksOptions from the launching intent, wires the header buttons, then builds an
 * editable LectureBooksController over the list. The options' flags decide which action buttons
 * appear in portrait and in landscape. Opening a lecture and joining a class are passed to
 * ShowBooksParameter. The back button posts bus events before finishing, while handleBack and
 * onExit only finish the activity.
 */
package com.quanevan.tyty.inst.ui.course.courselist.editLecturebook;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.commonqp.customview.popupmenuview.LSPopupContainerPort;
import com.quanevan.tyty.commonqp.customview.popupmenuview.LSSheetMenuPort;
import com.quanevan.tyty.commonqp.customview.popupmenuview.SheetMenuPresenter;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.h;

public class EditLectureBooksPresenter implements EditLectureBooksActivity.EditorPresenter {

    private BaseActivity activity;
    /**
     * Assigned only in the landscape branch of bindButtons, so it stays null in portrait; init
     * reads it only in landscape, after bindButtons has run.
     */
    private View enjoyButton;


    /**
     * Delegates to the activity, so the view type is taken from the variable the result is
     * assigned to.
     */
    private <T extends View> T findView(int id) {
        return activity.findView(id);
    }


    /**
     * Read from the intent in init and null before that; its flags (listType, canCreate,
     * canOpenLecture, canJoinClass) choose list behaviour and which buttons are shown.
     */
    private ShowBooksOptions callback;

    /**
     * Supplies the lecture ids; openCurrentLecture always uses the first one.
     */
    private iParameter parameter;

    public EditLectureBooksPresenter(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void start() {
        // The whole screen is built when the presenter starts.
        init();
    }

    @Override
    public void handleBack() {
        // Unlike onBackClick, this path posts no bus events before finishing.
        onExit();
    }

    @Override
    public void init() {

        // VersionSelector picks one of two layout ids, and the header stub inside the chosen
        // layout gets the matching header layout before it is inflated.
        activity.setContentView(VersionSelector.chooseIntWhenL(R.layout.activity_show_lecurebooks, R.layout.activity_show_lecurebooks_port));
        ViewStub vs = findView(R.id.course_books_header_vs);
        vs.setLayoutResource(VersionSelector.chooseIntWhenL(R.layout.header_show_lecturebook, R.layout.header_show_lecturebook_port));
        vs.inflate();

        parameter = ShowBooksParameter.getFromIntent(activity);

        // Must be read before bindButtons, which reads the option flags.
        callback = IntentExtras.get(activity.getIntent(), ShowBooksOptions.class);

        this.bindButtons();

        if (AppContext.isPortrait()) {
            findView(R.id.course_list_container).setBackground(h.b(R.drawable.bg_rec_half_circle_white));
        }

        RecyclerView listView = findView(R.id.course_books_list);
        TextView noTextView = findView(R.id.course_book_nodata_tv);


        // The list is always shown and the empty-data text always hidden here.
        noTextView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);

        if (AppContext.isPortrait()) {
            findView(R.id.course_books_bottom_container).setVisibility(View.GONE);
        }

        // The back and create handlers dereference controller, so they rely on init having reached
        // this point.
        controller = new LectureBooksController.Builder(activity, parameter)
                .setListType(callback.listType)
                .setEditable(true)
                .setRecyclerView(listView)
                .setOptions(callback)
                .build();

        if (AppContext.isPortrait()) {
            View llCreate = findView(R.id.ll_create);
            if (callback.canCreate) {
                llCreate.setVisibility(View.VISIBLE);
                llCreate.setOnClickListener(this::onCreateClick);
            } else {
                llCreate.setVisibility(View.GONE);
            }
        } else {


            // Only teachers get the enjoy button's visibility from canJoinClass; for other roles
            // it keeps the layout's default.
            if (AppContext.UserRole.isTeacher()) {
                enjoyButton.setVisibility(callback.canJoinClass ? View.VISIBLE : View.GONE);
            }
        }
    }

    private void onCreateClick(View v) {
        controller.createLecture();
    }

    private LectureBooksController controller;

    /**
     * In portrait, both flags give an overflow menu with both actions, one flag gives a single
     * call button for that action, and neither shows nothing. In landscape, the call button always
     * opens the lecture but is made visible only when canOpenLecture is set.
     */
    private void bindButtons() {


        findView(R.id.course_books_back_btn).setOnClickListener(this::onBackClick);
        ((TextView) findView(R.id.course_books_title)).setText(h.c(R.string.title_show_lecturebooks_skjc));

        if (AppContext.isPortrait()) {
            if (callback.canOpenLecture && callback.canJoinClass) {
                ColorFiltImageView more = findView(R.id.icon_more);
                more.setVisibility(View.VISIBLE);
                more.setOnClickListener(this::showMoreMenu);

            } else if (callback.canOpenLecture) {
                TextView call = findView(R.id.course_books_call_btn);
                call.setText(h.c(R.string.button_d_ming));
                call.setVisibility(View.VISIBLE);
                call.setOnClickListener(this::onCallLectureClick);
            } else if (callback.canJoinClass) {
                TextView call = findView(R.id.course_books_call_btn);
                call.setText(h.c(R.string.button_enjoy_class));
                call.setVisibility(View.VISIBLE);
                call.setOnClickListener(this::onCallJoinClick);
            }
        } else {
            TextView call = findView(R.id.course_books_call_btn);
            call.setText(h.c(R.string.button_d_ming));
            if (callback.canOpenLecture) {
                call.setVisibility(View.VISIBLE);
            }
            call.setOnClickListener(this::onCallDefaultClick);

            enjoyButton = findView(R.id.course_books_enjoy_btn);
            ((TextView) enjoyButton).setText(h.c(R.string.button_enjoy_class));


            enjoyButton.setOnClickListener(this::onEnjoyClick);
        }


    }


    private void onBackClick(View v) {

        // These two events are always posted; a third event and a toast follow only when the
        // controller reports changes.
        AppContext.AppModules.eventBus.post(34, null);
        AppContext.AppModules.eventBus.post(49, null);
        if (controller.hasChanges()) {
            ToastUtils.show(activity, R.string.description_textbooks_have_been_changed_already);
            AppContext.AppModules.eventBus.post(76, null);
        }

        activity.finish();
    }

    private void showMoreMenu(View v) {
        SheetMenuPresenter.SheetMenuBuilder builder = new SheetMenuPresenter.SheetMenuBuilder();

        builder.addItem(h.c(R.string.button_d_ming), this::onMenuLectureClick);
        builder.addItem(h.c(R.string.button_enjoy_class), this::onMenuJoinClick);
        // The offset is converted from 5 dp, while the width of 220 is passed as it stands; the
        // menu anchors at the tapped view.
        builder.setOffset(AppContext.AppModules.screenUtils.dpToPx(5)).setWidth(220).setGravity(LSSheetMenuPort.PopwindowGravity.Right)
                .showAt(activity, v)
                .setDirection(LSPopupContainerPort.eDirection.eBottomRight);
    }


    private void onMenuLectureClick(View v) {
        openCurrentLecture();
    }

    private void onMenuJoinClick(View v) {
        joinClass();
    }


    private void onCallLectureClick(View v) {
        openCurrentLecture();
    }

    private void onCallJoinClick(View v) {
        joinClass();
    }


    private void onCallDefaultClick(View v) {
        openCurrentLecture();
    }

    private void onEnjoyClick(View v) {
        ShowBooksParameter.joinClass(activity, callback);
    }


    /**
     * Only callback is checked; the first lecture id from parameter is opened.
     */
    private void openCurrentLecture() {
        if (callback != null) {
            ShowBooksParameter.openCurrentLecture(activity, parameter.getLectureIds().get(0), callback);
        }
    }

    /**
     * Does the same as onEnjoyClick; both go through ShowBooksParameter.joinClass.
     */
    private void joinClass() {
        ShowBooksParameter.joinClass(activity, callback);
    }

    @Override
    public void onExit() {
        activity.finish();
    }
}
