/*
 * Callbacks for time-scope changes, refresh, edit mode, cancel, showing, hiding, loading and
 * release.
 */
package com.quanevan.tyty.inst.ui.recordshow;

import com.quanevan.service.social.model.eTimeScope;

public interface TimeScopeListener {
    void onTimeScopeChanged(eTimeScope scope);
    void onRefresh();
    void onEditModeChanged(boolean inEditMode);

    void onCancel();

    void onShow();
    void onHide();

    void onLoad();
    void onRelease();
}
