package com.quanevan.tyty.inst.ui.select;

import com.quanevan.service.social.model.Paper;

/**
 * Opens a folder of a select list: the folder's content is shown in a nested list.
 */
public interface PaperSelectListener {
    void openFolder(Paper folder);
}
