package com.quanevan.tyty.inst.ui.mine;

import android.os.Bundle;

import com.quanevan.service.common.global.GlobalConfig;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.inst.ui.user.mine.WebNoTitleActivity;

/**
 * 使用帮助: the help lessons of the user's role (student, sales, teacher or management), the web
 * page the server names for that role, when no page is given.
 */
public class HelpLessonsActivity extends WebNoTitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (getIntent().getStringExtra("web_url") == null) {
            getIntent().putExtra("web_url", AppContext.UserRole.isStudent() ? GlobalConfig.ServerUrlConfig.StudentUsingHelpUrl :
                    AppContext.UserRole.isSaler() ? GlobalConfig.ServerUrlConfig.SalesUsingHelpUrl :
                            AppContext.UserRole.isPlainTeacher() ? GlobalConfig.ServerUrlConfig.TeacherUsingHelpUrl :
                                    GlobalConfig.ServerUrlConfig.ManageUsingHelpUrl);
        }
        super.onCreate(savedInstanceState);
    }
}
