package com.quanevan.tyty.inst.ui.select.media.subview;

import com.quanevan.service.social.model.SShare;

/**
 * Which shares a share page lets the user pick; a page opened from another one (a folder of it)
 * takes over the filter of the page it was opened from.
 */
public interface ShareFilter {
    boolean accept(SShare share);
}
