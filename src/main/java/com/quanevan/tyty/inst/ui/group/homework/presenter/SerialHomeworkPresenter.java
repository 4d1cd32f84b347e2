/*
 * Shows one day of a serial homework through HomeworkDetailPresenter, taking the starting day from
 * SerialHomeworkBuilder.date. The inherited selectDate changes the day and reloads. The builder's
 * methods return SerialHomeworkBuilder so calls keep chaining, and create() leaves the title null
 * and embedded on.
 */
package com.quanevan.tyty.inst.ui.group.homework.presenter;

import android.view.ViewGroup;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.inst.ui.mine.task.AssignmentQuery;

/**
 * The tasks of one day of a serial homework: the day starts at the builder's date and changes with
 * selectDate.
 */
public class SerialHomeworkPresenter extends HomeworkDetailPresenter {

    /**
     * The options of the serial detail list.
     */
    public static class SerialHomeworkBuilder extends HomeworkDetailBuilder {
        /**
         * Null means today when the query is a TaskAssignmentLoader.
         */
        String date;

        public static SerialHomeworkBuilder create() {
            return new SerialHomeworkBuilder();
        }

        public SerialHomeworkBuilder includeAnswers() {
            showAnswers();
            return this;
        }

        public SerialHomeworkBuilder includeComments() {
            showComments();
            return this;
        }

        public SerialHomeworkBuilder setDate(String date) {
            this.date = date;
            return this;
        }

        /**
         * Narrows the return type so chaining stays on SerialHomeworkBuilder.
         */
        @Override
        public SerialHomeworkBuilder setEmbedded(boolean embedded) {
            super.setEmbedded(embedded);
            return this;
        }
    }

    public SerialHomeworkPresenter(BaseActivity activity, String title, AssignmentQuery query, SUser user, SerialHomeworkBuilder options) {
        super(activity, title, query, user, options);
        // Set once the super constructor has returned, so later loads ask for this day.
        this.date = options.date;
    }

    public void attachToView(ViewGroup container) {
        attachTo(container);
    }

    public boolean isInitialized() {
        return isCreated();
    }
}
