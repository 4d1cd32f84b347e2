package com.quanevan.tyty.inst.ui.homework.workcell.util;

import android.text.TextUtils;

import com.quanevan.service.media.model.eTaskType;
import com.quanevan.service.social.model.SShare;
import com.quanevan.tyty.inst.ui.homework.HomeworkTypeSelector;

import java.util.ArrayList;
import java.util.List;

/**
 * The title of homework made from shared contents: the task type's name and the contents' titles,
 * e.g. "paper: Unit 1, Unit 2".
 */
public class ShareTitleHelper {

    private ShareTitleHelper() {
    }

    public static String getTitle(eTaskType taskType, List<SShare> shares) {
        HomeworkTypeSelector selector = new HomeworkTypeSelector();
        selector.selectTypes(false);
        List<String> titles = new ArrayList<>();
        if (shares != null) {
            for (SShare share : shares) {
                if (!TextUtils.isEmpty(share.title)) {
                    titles.add(share.title);
                }
            }
        }
        return selector.getTypeName(taskType) + ": " + TextUtils.join(", ", titles);
    }
}
