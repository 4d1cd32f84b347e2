package com.quanevan.tyty.inst.ui.mine;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.user.model.eQueryOpusParam;
import com.quanevan.tyty.common.app.AppContext;

/**
 * A grid of the user's own works on the mine page, with the page's delete and share modes:
 * startDelete and startShare enter them, reload leaves them and loads the works again.
 */
public class WorkPanelBase extends OpusGridPage {

    /** The user's recorded task works. */
    public WorkPanelBase(BaseActivity activity) {
        this(activity, eQueryOpusParam.task_record);
    }

    protected WorkPanelBase(BaseActivity activity, eQueryOpusParam queryParam) {
        super(activity, queryParam, AppContext.UserRole.profile.userId);
    }

    public void startDelete() {
        setMode(1);
    }

    public void startShare() {
        setMode(2);
    }

    /** Leaves delete or share mode and loads the works again. */
    public void reload() {
        setMode(0);
        loadWorks();
    }

    protected void loadWorks() {
        refresh();
    }
}
