package com.quanevan.tyty.inst.ui.recordshow;

import com.quanevan.service.social.model.eTimeScope;

/**
 * A works page of the works show: lists the works of a time scope (newest, all, this or last
 * month, this or last week) and switches delete mode (the filter flag) on and off.
 */
public interface ShareShowView {

    void setTimeScope(eTimeScope timeScope);

    void showNewest();

    void showAll();

    void showThisMonth();

    void showLastMonth();

    void showThisWeek();

    void showLastWeek();

    void setFilterFlag(boolean filterFlag);

    /** Delete mode is the filter flag: works show their delete marks while it is on. */
    default void setDeleteMode(boolean deleteMode) {
        setFilterFlag(deleteMode);
    }
}
