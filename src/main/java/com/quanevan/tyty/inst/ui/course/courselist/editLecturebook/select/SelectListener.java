package com.quanevan.tyty.inst.ui.course.courselist.editLecturebook.select;

import android.content.Intent;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.user.model.SOpus;

import java.util.Set;

/**
 * Picking contents for a lecture's books (SelectContent): whether several may be picked, opuses
 * picked from their list, the key a content is kept under, and the result handed back.
 */
public interface SelectListener {

    boolean allowMultiSelect();

    /** Hands the selection back to the caller and closes the picker. */
    void finishSelection(BaseActivity activity);

    /** Picks or toggles the opus; the keys selected, or null when the picker closed. */
    Set<String> clickOpus(BaseActivity activity, OpusSelectHost host, SOpus opus);

    Set<String> checkOpus(BaseActivity activity, OpusSelectHost host, SOpus opus);

    String getSelectKey(String contentId, eContentType contentType);

    void setResultData(Intent intent);
}
