package com.quanevan.tyty.inst.ui.homework.workcell.operator;

import android.text.TextUtils;

import com.quanevan.service.media.model.eTaskType;
import com.quanevan.service.social.model.STaskSetting;
import com.quanevan.service.social.model.eWorkcellType;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.homework.HomeworkTypeSelector;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import solid.ren.skinlibrary.b.h;

/**
 * The default title of a workcell: the names of the task types that hold tasks, in the order of
 * the type list ("listen+read"), or the untitled placeholder when none does.
 */
public class TitleResolver {

    private TitleResolver() {
    }

    public static String resolveTitle(eWorkcellType workcellType, List<eTaskType> taskTypes, Map<eTaskType, List<STaskSetting>> taskSettingsByType) {
        HomeworkTypeSelector selector = new HomeworkTypeSelector();
        selector.selectTypes(workcellType == eWorkcellType.plan);
        List<String> names = new ArrayList<>();
        for (eTaskType type : taskTypes) {
            List<STaskSetting> settings = taskSettingsByType.get(type);
            if (settings != null && !settings.isEmpty()) {
                names.add(selector.getTypeName(type));
            }
        }
        if (names.isEmpty()) {
            return h.c(R.string.description_untitle_task);
        }
        return TextUtils.join("+", names);
    }
}
