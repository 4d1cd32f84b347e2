package com.quanevan.tyty.inst.ui.user.cell;

import com.quanevan.service.social.model.SShare;

/**
 * One row of a user's shared works list: the share it shows.
 */
public class UserShareObj {

    public SShare share;

    public void setShare(SShare share) {
        this.share = share;
    }
}
