package com.quanevan.tyty.common.ui;

import android.widget.TextView;

import com.quanevan.service.user.model.SUser;

/**
 * The name a user is shown under: the note the viewer gave the user, else the nickname, else the
 * user name.
 */
public class UserNameFormatter {

    public static String format(SUser user) {
        if (user == null) {
            return "";
        }
        String name = user.getShowName();
        return name == null ? "" : name;
    }

    /** The text an avatar shows while it has no picture: the user's name. */
    public static String placeholderFor(SUser user) {
        return format(user);
    }

    public static void setName(TextView view, SUser user) {
        if (view != null) {
            view.setText(format(user));
        }
    }

    /** The app's name style on a name view. */
    public static void applyStyle(TextView view, SUser user) {
        ViewUtils.applyTextStyle(view);
    }
}
