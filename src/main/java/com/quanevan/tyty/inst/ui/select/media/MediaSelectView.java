/*
 * Builds the tab set of a content picker on top of BaseTabPage. addTabs checks the teacherShare
 * flag. When it is false, it adds two tabs that query the book and show_lesson_agc media types.
 * When it is true, it adds one tab that queries all types. Every tab is a TeacherSharePage wired
 * to the share listener, with a search button placed in the header. The share tab also receives
 * the lesson listener, fromTag and filterTag, and it gets a confirm button when fromTag is one of
 * four fixed source tags. The two-argument constructor leaves teacherShare false, so it always
 * yields the two-tab layout.
 */
package com.quanevan.tyty.inst.ui.select.media;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.eQueryMeidaType;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.BaseTabPage;
import com.quanevan.tyty.inst.ui.select.media.iListener.ShareListener;
import com.quanevan.tyty.inst.ui.select.media.iListener.SimpleLessonSelectListener;
import com.quanevan.tyty.inst.ui.select.media.subview.TeacherSharePage;
import solid.ren.skinlibrary.b.h;

public class MediaSelectView extends BaseTabPage {

    protected ShareListener listener;
    protected SimpleLessonSelectListener lessonListener;
    /**
     * Defaults to false, which selects the two media-type tabs. Only the six-argument constructor
     * can set it to true.
     */
    private boolean teacherShare;
    private String fromTag;
    private String filterTag;

    /**
     * Leaves lessonListener, fromTag and filterTag null. That is fine here because the book tabs
     * built by addBookTab never read them.
     */
    public MediaSelectView(BaseActivity activity, ShareListener listener) {
        super(activity);
        this.listener = listener;
    }


    public MediaSelectView(BaseActivity activity, ShareListener listener, boolean teacherShare, String fromTag, SimpleLessonSelectListener lessonListener, String filterTag) {
        super(activity);
        this.listener = listener;
        this.teacherShare = teacherShare;
        this.lessonListener = lessonListener;
        this.filterTag = filterTag;
        this.fromTag = fromTag;
    }


    @Override
    public void addTabs() {

        // The two branches never mix: a picker shows either the two category tabs or the single
        // share tab.
        if (!teacherShare) {
            addBookTab(h.c(R.string.title_content_category), eQueryMeidaType.book);
            addBookTab(h.c(R.string.title_work_category), eQueryMeidaType.show_lesson_agc);
        } else {
            addShareTab(h.c(R.string.title_teacher_share), eQueryMeidaType.all);
        }

    }


    private void addBookTab(String name, eQueryMeidaType type) {
        TeacherSharePage view = new TeacherSharePage(getActivity(), type, listener);
        // The header button is created against this page and then handed back to the page, so the
        // page itself responds to the search tap.
        view.setSearchButton(addHeaderButton(view, R.string.button_s_suo));
        addTab(name, view);
    }

    private void addShareTab(String title, eQueryMeidaType all) {
        // This is the only tab that gets the lesson listener and the tags, so lesson-level
        // selection and filtering are available only in teacher-share mode.
        TeacherSharePage view = new TeacherSharePage(getActivity(), all, listener, lessonListener, fromTag, filterTag);
        view.setSearchButton(addHeaderButton(view, R.string.button_s_suo));

        // The confirm button is added after the search button, so it follows it in the header.
        if (isFromSpecialSource()) {
            view.setConfirmButton(addHeaderButton(view, R.string.button_q_ding));
        }
        addTab(title, view);
    }

    /*
     *  这些来源需要额外的确定按钮
     * */
    private boolean isFromSpecialSource() {
        // The constant is on the left of each equals call, so a null fromTag gives false instead
        // of throwing.
        return "eFromPractiseSelect".equals(fromTag)
                || "eFromListenMusic".equals(fromTag)
                || "eFromLetureBooks".equals(fromTag)
                || "eFromArea".equals(fromTag);

    }

}
