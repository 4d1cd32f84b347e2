package com.quanevan.tyty.common.ui.common;

import com.quanevan.common.UI.activity.ActivityLauncher;

import java.io.Serializable;

/**
 * Handed to a picking activity in its intent: makes, inside that activity, the listener that acts
 * on what the user picks.
 */
public interface iActivityListenerCreator<T> extends Serializable {

    T create(ActivityLauncher launcher);
}
