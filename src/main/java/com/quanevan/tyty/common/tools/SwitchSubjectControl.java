package com.quanevan.tyty.common.tools;

import android.app.Activity;
import android.view.View;

import java.util.EnumSet;
import java.util.Set;

/**
 * The subject switch of the pages that show one subject's data: a page attaches it with its root
 * view, binds its title (tapping it asks for another subject) and is told when the subject
 * changed. It also remembers in which pages the user has used the switch.
 */
public class SwitchSubjectControl {

    public enum eActionType {
        SchoolMoment, RecordShow, UserInfo
    }

    public interface OnSubjectChangeListener {
        void onSubjectChanged(SubjectHelper.Subject subject);
    }

    private static SwitchSubjectControl instance;

    private Activity activity;
    private View parent;
    private eActionType action;
    private OnSubjectChangeListener listener;
    private final Set<eActionType> usedIn = EnumSet.noneOf(eActionType.class);

    public static synchronized SwitchSubjectControl getInstance() {
        if (instance == null) {
            instance = new SwitchSubjectControl();
        }
        return instance;
    }

    /** Attaches the switch to a page (its root view) for the given page kind. */
    public SwitchSubjectControl attach(Activity activity, View parent, eActionType action) {
        this.activity = activity;
        this.parent = parent;
        this.action = action;
        return this;
    }

    /** A tap on the title opens the switch. */
    public void bindTitleView(View titleView) {
        if (titleView != null) {
            final eActionType boundAction = action;
            titleView.setOnClickListener(v -> notifyAction(boundAction));
        }
    }

    public void setOnSubjectChangeListener(OnSubjectChangeListener listener) {
        this.listener = listener;
    }

    /** Tells the attached page that the subject is now subject. */
    public void onSubjectChanged(SubjectHelper.Subject subject) {
        if (listener != null) {
            listener.onSubjectChanged(subject);
        }
    }

    /** Remembers that the user used the switch in a page kind. */
    public void notifyAction(eActionType type) {
        if (type != null) {
            usedIn.add(type);
        }
    }

    public boolean wasUsedIn(eActionType type) {
        return usedIn.contains(type);
    }

    /** The page of that kind is gone: the switch lets go of it. */
    public void release(eActionType type) {
        if (type == action) {
            activity = null;
            parent = null;
            listener = null;
            action = null;
        }
    }
}
