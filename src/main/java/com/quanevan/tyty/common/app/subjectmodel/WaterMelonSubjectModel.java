/*
 * Configures the watermelon subject: it loads the base config for eSubjectType.watermelon, reports
 * watermelon style, and disables moving main-page mall data.
 */
package com.quanevan.tyty.common.app.subjectmodel;

import com.quanevan.service.user.model.eSubjectType;

/**
 * 用于配置不同模式下的页面显示
 */
public class WaterMelonSubjectModel extends SubjectModelConfig {
    @Override
    public boolean moveMainPageMallAndWordShowData() { return false; }

    public boolean isWaterMelonStyle() {
        return true;
    }
    public WaterMelonSubjectModel(){
        super(eSubjectType.watermelon);
    }
}
