package com.quanevan.tyty.inst.ui.user;

import android.app.Activity;
import android.content.Intent;

import com.quanevan.service.social.model.eGroupRole;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.ui.user.info.ShowUserInfoActivity;
import com.quanevan.tyty.qpinst.ui.user.info.ShowUserInfoQPActivity;

/**
 * Opens a user's information screen (ShowUserInfoActivity, or its portrait form), on the section
 * asked for. Built with create(...), adjusted with the setters, run with execute/start/show.
 */
public class ShowUserInfoAction {

    /** The section the screen opens on. */
    public enum eOpenPointTo {
        eNormal,
        ePrize
    }

    private final Activity activity;
    private final String userId;
    private final Intent intent;
    private eOpenPointTo openPointTo = eOpenPointTo.eNormal;

    private ShowUserInfoAction(Activity activity, String userId) {
        this.activity = activity;
        this.userId = userId;
        this.intent = new Intent(activity, VersionSelector.chooseClassWhenL(ShowUserInfoActivity.class, ShowUserInfoQPActivity.class));
        intent.putExtra("user_id", userId);
    }

    public static ShowUserInfoAction create(Activity activity, SUser user) {
        return new ShowUserInfoAction(activity, user != null ? user.userId : null);
    }

    /** A user reached from a chat; the chat is handed on with the user. */
    public static ShowUserInfoAction create(Activity activity, String userId, String chatId) {
        ShowUserInfoAction action = new ShowUserInfoAction(activity, userId);
        action.intent.putExtra("chat_id", chatId);
        return action;
    }

    public static ShowUserInfoAction create(Activity activity, String userId, eGroupRole role) {
        ShowUserInfoAction action = new ShowUserInfoAction(activity, userId);
        if (role != null) {
            action.intent.putExtra("role", role.toString());
        }
        return action;
    }

    public ShowUserInfoAction setOpenPointTo(eOpenPointTo openPointTo) {
        this.openPointTo = openPointTo;
        return this;
    }

    public ShowUserInfoAction putExtra(String key, boolean value) {
        intent.putExtra(key, value);
        return this;
    }

    /** Whether the viewer manages the user as an administrator. */
    public ShowUserInfoAction setAdminMode(boolean adminMode) {
        intent.putExtra("admin_mode", adminMode);
        return this;
    }

    /** Whether the viewer manages the user's courses. */
    public ShowUserInfoAction setCourseManager(boolean courseManager) {
        intent.putExtra("course_manager", courseManager);
        return this;
    }

    /** The tab the opened section starts on. */
    public ShowUserInfoAction setOpenType(int tabIndex) {
        intent.putExtra("open_content_index", tabIndex);
        return this;
    }

    /** Opens the screen; nothing happens without a user id. */
    public void execute() {
        if (activity == null || userId == null || userId.isEmpty()) {
            return;
        }
        if (openPointTo == eOpenPointTo.ePrize) {
            intent.putExtra("open_type", ShowUserInfoActivity.eOpenType.PRIZE.toString());
        }
        activity.startActivity(intent);
    }

    /** Opens the screen on the given tab of its section. */
    public void execute(int tabIndex) {
        setOpenType(tabIndex);
        execute();
    }

    public void start() {
        execute();
    }

    public void show() {
        execute();
    }
}
