/*
 * Returns the empty-state header, body and explanatory texts shown when a list has no data,
 * choosing a string resource from the current user's role as reported by AppContext.UserRole.
 * Every getter is static and keeps no state. Each tests admin-or-manager first, then teacher, then
 * student, and returns null when none match. Several body getters also pick the admin-or-manager
 * text by AppContext.UserRole.isTeachingAdmin() together with
 * AppContext.settings.isWebViewMainModeEnable. Each chosen resource id is passed to h.c, and that
 * result is returned unchanged.
 */
package com.quanevan.tyty.inst.Utils;

import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.inst.R;
import solid.ren.skinlibrary.b.h;

/**
 * 空状态消息配置工具类
 * 用于根据用户角色返回对应的空状态提示消息
 */
public class EmptyStateMessages {

    /** 讲解作品 - 标题 */
    public static String getExplanationWorkHeader(){
        // Admin-or-manager is tested before teacher and student, so a user who passes several role
        // checks gets the first matching branch, here the explanation-work header rather than the
        // record-work one given to students.
        if (AppContext.UserRole.isAdmin() || AppContext.UserRole.isManager()){
            return h.c(R.string.nodata_message_header_no_explanation_work_yet);
        } else if (AppContext.UserRole.isTeacher()) {
            return h.c(R.string.nodata_message_header_no_explanation_work_yet);
        } else if (AppContext.UserRole.isStudent()) {
            return h.c(R.string.nodata_message_header_no_record_work_yet);
        } else {
            // Any role outside the four checked yields null, so callers must accept a missing
            // header.
            return null;
        }
    }

    /** 讲解作品 - 内容 */
    public static String getExplanationWorkContent() {
        // Simple mode returns before any role check, so in that mode every role, students
        // included, gets null and no body text.
        if (AppContext.isSimpleMode()){
            return null;
        }else  if (AppContext.UserRole.isAdmin() || AppContext.UserRole.isManager()){
            // Whichever way the teaching-admin and web-view-main-mode test goes, this branch
            // resolves nodata_message_content_no_explanation_work_yet_admin.
            return AppContext.UserRole.isTeachingAdmin() && AppContext.settings.isWebViewMainModeEnable
                    ? h.c(R.string.nodata_message_content_no_explanation_work_yet_admin)
                    : h.c(R.string.nodata_message_content_no_explanation_work_yet_admin);
        } else if (AppContext.UserRole.isTeacher()) {
            return h.c(R.string.nodata_message_content_no_explanation_work_yet_tea);
        } else if (AppContext.UserRole.isStudent()) {
            // Students get the record-work body, which pairs with the record-work header that
            // getExplanationWorkHeader gives them.
            return h.c(R.string.nodata_message_content_no_record_work_yet);
        } else {
            return null;
        }
    }

    /** 内容管理 - 说明 */
    public static String getContentManageContent() {
        // There is no simple-mode check here, unlike getExplanationWorkContent, so each recognised
        // role gets its role-specific content-manage text in every mode.
        if (AppContext.UserRole.isAdmin() || AppContext.UserRole.isManager()){
            return AppContext.UserRole.isTeachingAdmin() && AppContext.settings.isWebViewMainModeEnable
                    ? h.c(R.string.nodata_message_content_content_manage_admin_stx)
                    : h.c(R.string.nodata_message_content_content_manage_admin_stx);
        } else if (AppContext.UserRole.isTeacher()) {
            return h.c(R.string.nodata_message_content_content_manage_tea_stx);
        } else if (AppContext.UserRole.isStudent()) {
            return h.c(R.string.nodata_message_content_content_manage_stu_stx);
        } else {
            // A user with none of the checked roles gets null.
            return null;
        }
    }

    /** 教师共享 - 标题 */
    public static String getTeacherShareHeader() {
        // Admins, managers and teachers share the teacher-share header, while students get the
        // creation-work header instead.
        if (AppContext.UserRole.isAdmin() || AppContext.UserRole.isManager()) {
            return h.c(R.string.nodata_message_header_no_content_teacher_share);
        } else if (AppContext.UserRole.isTeacher()) {
            return h.c(R.string.nodata_message_header_no_content_teacher_share);
        } else if (AppContext.UserRole.isStudent()) {
            return h.c(R.string.nodata_message_header_no_creation_work_yet);
        } else {
            return null;
        }
    }

    /** 自创作品 - 内容 */
    public static String getMineCreationContent() {
        // The teaching-admin test changes the result here. An admin or manager for whom
        // isTeachingAdmin() is true and isWebViewMainModeEnable is set gets the _tea text, and any
        // other admin or manager gets the _admin text.
        if (AppContext.UserRole.isAdmin() || AppContext.UserRole.isManager()) {
            return AppContext.UserRole.isTeachingAdmin() && AppContext.settings.isWebViewMainModeEnable
                    ? h.c(R.string.nodata_message_content_mine_no_creation_work_yet_tea)
                    : h.c(R.string.nodata_message_content_mine_no_creation_work_yet_admin);
        } else if (AppContext.UserRole.isTeacher()) {
            return h.c(R.string.nodata_message_content_mine_no_creation_work_yet_tea);
        } else if (AppContext.UserRole.isStudent()) {
            // Students get the _stu resource; getMineCreationContentStudent follows the same
            // routing but gives them the _student resource.
            return h.c(R.string.nodata_message_content_mine_no_creation_work_yet_stu);
        } else {
            return null;
        }
    }

    /** 自创作品 - 子内容 */
    public static String getMineCreationSpanContent() {
        // The span variants follow the same routing as getMineCreationContent, so body and
        // sub-text stay paired per role. For example, a teaching admin in web-view main mode gets
        // both _tea strings.
        if (AppContext.UserRole.isAdmin() || AppContext.UserRole.isManager()) {
            return AppContext.UserRole.isTeachingAdmin() && AppContext.settings.isWebViewMainModeEnable
                    ? h.c(R.string.nodata_message_content_mine_no_creation_work_span_yet_tea)
                    : h.c(R.string.nodata_message_content_mine_no_creation_work_span_yet_admin);
        } else if (AppContext.UserRole.isTeacher()) {
            return h.c(R.string.nodata_message_content_mine_no_creation_work_span_yet_tea);
        } else if (AppContext.UserRole.isStudent()) {
            return h.c(R.string.nodata_message_content_mine_no_creation_work_span_yet_stu);
        } else {
            return null;
        }
    }

    /** 自创作品 - 新建内容说明 */
    public static String getCreateDescription() {
        // All three role branches resolve description_create, so the role checks only decide
        // between that text and null.
        if (AppContext.UserRole.isAdmin() || AppContext.UserRole.isManager()) {
            return h.c(R.string.description_create);
        } else if (AppContext.UserRole.isTeacher()) {
            return h.c(R.string.description_create);
        } else if (AppContext.UserRole.isStudent()) {
            return h.c(R.string.description_create);
        } else {
            return null;
        }
    }

    /** 自创作品（学生） - 内容 */
    public static String getMineCreationContentStudent() {
        // This matches getMineCreationContent branch for branch except for the student resource.
        if (AppContext.UserRole.isAdmin() || AppContext.UserRole.isManager()) {
            return AppContext.UserRole.isTeachingAdmin() && AppContext.settings.isWebViewMainModeEnable
                    ? h.c(R.string.nodata_message_content_mine_no_creation_work_yet_tea)
                    : h.c(R.string.nodata_message_content_mine_no_creation_work_yet_admin);
        } else if (AppContext.UserRole.isTeacher()) {
            return h.c(R.string.nodata_message_content_mine_no_creation_work_yet_tea);
        } else if (AppContext.UserRole.isStudent()) {
            // The _student suffix here differs from the _stu resource that getMineCreationContent
            // returns for the same role.
            return h.c(R.string.nodata_message_content_mine_no_creation_work_yet_student);
        } else {
            return null;
        }
    }

    /** 自创作品（学生） - 子内容 */
    public static String getMineCreationSpanContentStudent() {
        // This mirrors getMineCreationSpanContent except that students get the _student span
        // resource.
        if (AppContext.UserRole.isAdmin() || AppContext.UserRole.isManager()) {
            return AppContext.UserRole.isTeachingAdmin() && AppContext.settings.isWebViewMainModeEnable
                    ? h.c(R.string.nodata_message_content_mine_no_creation_work_span_yet_tea)
                    : h.c(R.string.nodata_message_content_mine_no_creation_work_span_yet_admin);
        } else if (AppContext.UserRole.isTeacher()) {
            return h.c(R.string.nodata_message_content_mine_no_creation_work_span_yet_tea);
        } else if (AppContext.UserRole.isStudent()) {
            return h.c(R.string.nodata_message_content_mine_no_creation_work_span_yet_student);
        } else {
            return null;
        }
    }

    /** 新建科目 - 说明 */
    public static String getCreateSubjectDescription() {
        // Every recognised role gets description_create_subject, and any other user gets null.
        if (AppContext.UserRole.isAdmin() || AppContext.UserRole.isManager()) {
            return h.c(R.string.description_create_subject);
        } else if (AppContext.UserRole.isTeacher()) {
            return h.c(R.string.description_create_subject);
        } else if (AppContext.UserRole.isStudent()) {
            return h.c(R.string.description_create_subject);
        } else {
            return null;
        }
    }

    /** 配音作业 - 标题 */
    public static String getDubbingHeader() {
        // The dubbing header is the same for all four roles.
        if (AppContext.UserRole.isAdmin() || AppContext.UserRole.isManager()) {
            return h.c(R.string.nodata_message_header_no_dubbing_work_yet);
        } else if (AppContext.UserRole.isTeacher()) {
            return h.c(R.string.nodata_message_header_no_dubbing_work_yet);
        } else if (AppContext.UserRole.isStudent()) {
            return h.c(R.string.nodata_message_header_no_dubbing_work_yet);
        } else {
            return null;
        }
    }

    /** 配音作业 - 内容 */
    public static String getDubbingContent() {
        // A teaching admin in web-view main mode gets the teacher's _tea dubbing text, other
        // admins and managers get _admin, and students get the unsuffixed
        // nodata_message_content_no_dubbing_work_yet.
        if (AppContext.UserRole.isAdmin() || AppContext.UserRole.isManager()) {
            return AppContext.UserRole.isTeachingAdmin() && AppContext.settings.isWebViewMainModeEnable
                    ? h.c(R.string.nodata_message_content_no_dubbing_work_yet_tea)
                    : h.c(R.string.nodata_message_content_no_dubbing_work_yet_admin);
        } else if (AppContext.UserRole.isTeacher()) {
            return h.c(R.string.nodata_message_content_no_dubbing_work_yet_tea);
        } else if (AppContext.UserRole.isStudent()) {
            return h.c(R.string.nodata_message_content_no_dubbing_work_yet);
        } else {
            return null;
        }
    }

    /** 配音作业 - 素材配音说明 */
    public static String getMaterialDubbingDescription() {
        // A teaching admin in web-view main mode gets description_metrial_dubbing, as teachers do.
        // Other admins and managers get description_metrial_manager_dubbing.
        if (AppContext.UserRole.isAdmin() || AppContext.UserRole.isManager()) {
            return AppContext.UserRole.isTeachingAdmin() && AppContext.settings.isWebViewMainModeEnable
                    ? h.c(R.string.description_metrial_dubbing)
                    : h.c(R.string.description_metrial_manager_dubbing);
        } else if (AppContext.UserRole.isTeacher()) {
            return h.c(R.string.description_metrial_dubbing);
        } else if (AppContext.UserRole.isStudent()) {
            // Students get a different description, description_study_auto_dubbing, rather than a
            // variant of the material-dubbing text.
            return h.c(R.string.description_study_auto_dubbing);
        } else {
            return null;
        }
    }

    /** 我的收藏 - 标题 */
    public static String getFavoriteHeader() {
        // The favorites header is identical for every recognised role.
        if (AppContext.UserRole.isAdmin() || AppContext.UserRole.isManager()) {
            return h.c(R.string.nodata_message_header_no_favorite_content_yet);
        } else if (AppContext.UserRole.isTeacher()) {
            return h.c(R.string.nodata_message_header_no_favorite_content_yet);
        } else if (AppContext.UserRole.isStudent()) {
            return h.c(R.string.nodata_message_header_no_favorite_content_yet);
        } else {
            return null;
        }
    }

    /** 我的收藏 - 内容 */
    public static String getFavoriteContent() {
        // The favorites body is chosen per role by suffix: _admin for admin-or-manager whichever
        // way the teaching-admin test goes, _tea for teachers and _stu for students.
        if (AppContext.UserRole.isAdmin() || AppContext.UserRole.isManager()) {
            return AppContext.UserRole.isTeachingAdmin() && AppContext.settings.isWebViewMainModeEnable
                    ? h.c(R.string.nodata_message_content_no_favorite_content_yet_admin)
                    : h.c(R.string.nodata_message_content_no_favorite_content_yet_admin);
        } else if (AppContext.UserRole.isTeacher()) {
            return h.c(R.string.nodata_message_content_no_favorite_content_yet_tea);
        } else if (AppContext.UserRole.isStudent()) {
            return h.c(R.string.nodata_message_content_no_favorite_content_yet_stu);
        } else {
            return null;
        }
    }

    /** 资源管理 - 消息 */
    public static String getContentManageMessage() {
        // This resolves the same strings as getContentManageContent for every role, so editing one
        // without the other makes the two screens disagree.
        if (AppContext.UserRole.isAdmin() || AppContext.UserRole.isManager()) {
            return AppContext.UserRole.isTeachingAdmin() && AppContext.settings.isWebViewMainModeEnable
                    ? h.c(R.string.nodata_message_content_content_manage_admin_stx)
                    : h.c(R.string.nodata_message_content_content_manage_admin_stx);
        } else if (AppContext.UserRole.isTeacher()) {
            return h.c(R.string.nodata_message_content_content_manage_tea_stx);
        } else if (AppContext.UserRole.isStudent()) {
            return h.c(R.string.nodata_message_content_content_manage_stu_stx);
        } else {
            return null;
        }
    }

    /** 我的收藏 - 说明 */
    public static String getFavoriteSpanContent() {
        // The favorites explanatory text is the same nodata_message_content_favorite_stx for every
        // recognised role.
        if (AppContext.UserRole.isAdmin() || AppContext.UserRole.isManager()) {
            return h.c(R.string.nodata_message_content_favorite_stx);
        } else if (AppContext.UserRole.isTeacher()) {
            return h.c(R.string.nodata_message_content_favorite_stx);
        } else if (AppContext.UserRole.isStudent()) {
            return h.c(R.string.nodata_message_content_favorite_stx);
        } else {
            return null;
        }
    }

    /** 阅读记录 - 标题 */
    public static String getReadHistoryHeader() {
        // The read-history header does not vary by role, apart from null for an unrecognised one.
        if (AppContext.UserRole.isAdmin() || AppContext.UserRole.isManager()) {
            return h.c(R.string.nodata_message_header_no_read_history_yet);
        } else if (AppContext.UserRole.isTeacher()) {
            return h.c(R.string.nodata_message_header_no_read_history_yet);
        } else if (AppContext.UserRole.isStudent()) {
            return h.c(R.string.nodata_message_header_no_read_history_yet);
        } else {
            return null;
        }
    }

    /** 阅读记录 - 内容 */
    public static String getReadHistoryContent() {
        // The read-history body uses the _admin, _tea and _stu suffixes, following the same
        // pattern as getFavoriteContent.
        if (AppContext.UserRole.isAdmin() || AppContext.UserRole.isManager()) {
            return AppContext.UserRole.isTeachingAdmin() && AppContext.settings.isWebViewMainModeEnable
                    ? h.c(R.string.nodata_message_content_no_read_history_yet_admin)
                    : h.c(R.string.nodata_message_content_no_read_history_yet_admin);
        } else if (AppContext.UserRole.isTeacher()) {
            return h.c(R.string.nodata_message_content_no_read_history_yet_tea);
        } else if (AppContext.UserRole.isStudent()) {
            return h.c(R.string.nodata_message_content_no_read_history_yet_stu);
        } else {
            return null;
        }
    }

    /** 内容管理 - 说明 */
    public static String getContentManageNotice() {
        // This is a third getter with the same routing and strings as getContentManageContent and
        // getContentManageMessage.
        if (AppContext.UserRole.isAdmin() || AppContext.UserRole.isManager()) {
            return AppContext.UserRole.isTeachingAdmin() && AppContext.settings.isWebViewMainModeEnable
                    ? h.c(R.string.nodata_message_content_content_manage_admin_stx)
                    : h.c(R.string.nodata_message_content_content_manage_admin_stx);
        } else if (AppContext.UserRole.isTeacher()) {
            return h.c(R.string.nodata_message_content_content_manage_tea_stx);
        } else if (AppContext.UserRole.isStudent()) {
            return h.c(R.string.nodata_message_content_content_manage_stu_stx);
        } else {
            return null;
        }
    }

}
