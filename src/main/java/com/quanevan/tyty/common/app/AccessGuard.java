package com.quanevan.tyty.common.app;

import com.quanevan.BuildFlavor;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.R;
import com.quanevan.tyty.common.app.config.AppConfig;
import com.quanevan.tyty.commonqp.customview.ConfirmDialog;

/**
 * 访问权限检查
 * 非正式版且非正式用户时，弹出下载正式版的提示
 */
public class AccessGuard {

    /**
     * 显示正式版提示对话框
     */
    private static void showNotOfficialDialog(BaseActivity baseActivity) {
        // Title, message and button label come from the string resources title_t_shi,
        // message_download_the_officical_version_please and button_zdl, and the positive button is
        // given a null listener.
        ConfirmDialog d = new ConfirmDialog(baseActivity);
        d.setTitle(solid.ren.skinlibrary.b.h.c(R.string.title_t_shi));
        d.setMessage(solid.ren.skinlibrary.b.h.c(R.string.message_download_the_officical_version_please));
        d.setPositiveButton(solid.ren.skinlibrary.b.h.c(R.string.button_zdl), null);
        // The require* callers return false right after this call returns, so what the user does
        // with the dialog never changes their result.
        baseActivity.showDialog(d);
    }

    /**
     * 显示正式版提示对话框（不可取消）
     */
    private static void showNotOfficialDialogNonCancelable(BaseActivity baseActivity) {
        ConfirmDialog d = new ConfirmDialog(baseActivity);
        // Unlike showNotOfficialDialog, setCancelable(false) is applied before the dialog is
        // shown; otherwise the two dialogs are built the same way.
        d.setCancelable(false);
        d.setTitle(solid.ren.skinlibrary.b.h.c(R.string.title_t_shi));
        d.setMessage(solid.ren.skinlibrary.b.h.c(R.string.message_download_the_officical_version_please));
        d.setPositiveButton(solid.ren.skinlibrary.b.h.c(R.string.button_zdl), null);
        baseActivity.showDialog(d);
    }

    /**
     * This and isRestrictedBuild follow AppContext.isRestricted(), the restricted edition, which
     * is the trial build (BuildFlavor.isTrial()), as the require* checks below.
     */
    public static boolean isTrialBuild() {
        return AppContext.isRestricted();
    }

    public static boolean isRestrictedBuild() {
        return AppContext.isRestricted();
    }

    public static boolean canUseFullFeatures() {
        // Two conditions must both hold: the build is non-trial or the user is official, and lite
        // mode is off. Example: trial build, official user, lite mode on gives (false || true) &&
        // false, which is false; a non-trial build with lite mode off gives true.
        return (!BuildFlavor.isTrial() || AppContext.UserRole.isOfficial()) && !AppContext.isLiteMode();
    }

    public static boolean isVipUser() {
        // The result equals AppContext.UserRole.isOfficial() and the build flavor is not
        // consulted, so an official user counts here in any build.
        if (!AppContext.UserRole.isOfficial()) {
            return false;
        }
        return true;
    }

    /**
     * This gives the same result as isVipUser: true exactly when the user role is official.
     */
    public static boolean isPremiumUser() {
        if (!AppContext.UserRole.isOfficial()) {
            return false;
        }
        return true;
    }

    /**
     * The only false case is a trial build with a non-official user. The same expression backs
     * isPlayAllowed, isReadAllowed, isUploadAllowed, isWriteAllowed, isListenAllowed,
     * isRecordAllowed, isSpeakAllowed, isHeaderAllowed and isLoggedInUser, so changing the rule
     * means changing each of them.
     */
    public static boolean isOnlineAccessible() {
        return !BuildFlavor.isTrial() || AppContext.UserRole.isOfficial();
    }

    /**
     * In the denied case (trial build and non-official user), the cancelable prompt is shown on
     * the given activity and false is returned. When access is allowed, nothing is shown and true
     * is returned.
     */
    public static boolean requireOfficialAccess(BaseActivity baseActivity) {
        if (BuildFlavor.isTrial() && !AppContext.UserRole.isOfficial()) {
            showNotOfficialDialog(baseActivity);
            return false;
        }
        return true;
    }

    public static boolean isPlayAllowed() {
        return !BuildFlavor.isTrial() || AppContext.UserRole.isOfficial();
    }

    /**
     * The condition is the same as in requireOfficialAccess; the only difference is the
     * non-cancelable dialog.
     */
    public static boolean requireOfficialAccessStrict(BaseActivity baseActivity) {
        if (BuildFlavor.isTrial() && !AppContext.UserRole.isOfficial()) {
            showNotOfficialDialogNonCancelable(baseActivity);
            return false;
        }
        return true;
    }

    /**
     * Every method whose name ends in Access repeats requireOfficialAccess exactly, with the same
     * condition and the same cancelable dialog. Each one is a separate copy, so the rule has to be
     * edited in all of them to stay consistent.
     */
    public static boolean requireOnlineAccess(BaseActivity baseActivity) {
        if (BuildFlavor.isTrial() && !AppContext.UserRole.isOfficial()) {
            showNotOfficialDialog(baseActivity);
            return false;
        }
        return true;
    }

    public static boolean requirePlayAccess(BaseActivity baseActivity) {
        if (BuildFlavor.isTrial() && !AppContext.UserRole.isOfficial()) {
            showNotOfficialDialog(baseActivity);
            return false;
        }
        return true;
    }

    public static boolean requireReadAccess(BaseActivity baseActivity) {
        if (BuildFlavor.isTrial() && !AppContext.UserRole.isOfficial()) {
            showNotOfficialDialog(baseActivity);
            return false;
        }
        return true;
    }

    public static boolean requireUploadAccess(BaseActivity baseActivity) {
        if (BuildFlavor.isTrial() && !AppContext.UserRole.isOfficial()) {
            showNotOfficialDialog(baseActivity);
            return false;
        }
        return true;
    }

    public static boolean requireWriteAccess(BaseActivity baseActivity) {
        if (BuildFlavor.isTrial() && !AppContext.UserRole.isOfficial()) {
            showNotOfficialDialog(baseActivity);
            return false;
        }
        return true;
    }

    public static boolean requireListenAccess(BaseActivity baseActivity) {
        if (BuildFlavor.isTrial() && !AppContext.UserRole.isOfficial()) {
            showNotOfficialDialog(baseActivity);
            return false;
        }
        return true;
    }

    public static boolean requireFileUploadAccess(BaseActivity baseActivity) {
        if (BuildFlavor.isTrial() && !AppContext.UserRole.isOfficial()) {
            showNotOfficialDialog(baseActivity);
            return false;
        }
        return true;
    }

    public static boolean isReadAllowed() {
        return !BuildFlavor.isTrial() || AppContext.UserRole.isOfficial();
    }

    public static boolean requireFileDownloadAccess(BaseActivity baseActivity) {
        if (BuildFlavor.isTrial() && !AppContext.UserRole.isOfficial()) {
            showNotOfficialDialog(baseActivity);
            return false;
        }
        return true;
    }

    public static boolean requireRecordAccess(BaseActivity baseActivity) {
        if (BuildFlavor.isTrial() && !AppContext.UserRole.isOfficial()) {
            showNotOfficialDialog(baseActivity);
            return false;
        }
        return true;
    }

    public static boolean requireVideoAccess(BaseActivity baseActivity) {
        if (BuildFlavor.isTrial() && !AppContext.UserRole.isOfficial()) {
            showNotOfficialDialog(baseActivity);
            return false;
        }
        return true;
    }

    public static boolean isUploadAllowed() {
        return !BuildFlavor.isTrial() || AppContext.UserRole.isOfficial();
    }

    public static boolean requireAssessAccess(BaseActivity baseActivity) {
        if (BuildFlavor.isTrial() && !AppContext.UserRole.isOfficial()) {
            showNotOfficialDialog(baseActivity);
            return false;
        }
        return true;
    }

    public static boolean requireQuizAccess(BaseActivity baseActivity) {
        if (BuildFlavor.isTrial() && !AppContext.UserRole.isOfficial()) {
            showNotOfficialDialog(baseActivity);
            return false;
        }
        return true;
    }

    public static boolean requireSocialAccess(BaseActivity baseActivity) {
        if (BuildFlavor.isTrial() && !AppContext.UserRole.isOfficial()) {
            showNotOfficialDialog(baseActivity);
            return false;
        }
        return true;
    }

    public static boolean requireChatAccess(BaseActivity baseActivity) {
        if (BuildFlavor.isTrial() && !AppContext.UserRole.isOfficial()) {
            showNotOfficialDialog(baseActivity);
            return false;
        }
        return true;
    }

    public static boolean requireClassAccess(BaseActivity baseActivity) {
        if (BuildFlavor.isTrial() && !AppContext.UserRole.isOfficial()) {
            showNotOfficialDialog(baseActivity);
            return false;
        }
        return true;
    }

    public static boolean requireEvaluationAccess(BaseActivity baseActivity) {
        if (BuildFlavor.isTrial() && !AppContext.UserRole.isOfficial()) {
            showNotOfficialDialog(baseActivity);
            return false;
        }
        return true;
    }

    public static boolean requireReportAccess(BaseActivity baseActivity) {
        if (BuildFlavor.isTrial() && !AppContext.UserRole.isOfficial()) {
            showNotOfficialDialog(baseActivity);
            return false;
        }
        return true;
    }

    public static boolean requireMessageAccess(BaseActivity baseActivity) {
        if (BuildFlavor.isTrial() && !AppContext.UserRole.isOfficial()) {
            showNotOfficialDialog(baseActivity);
            return false;
        }
        return true;
    }

    public static boolean isWriteAllowed() {
        return !BuildFlavor.isTrial() || AppContext.UserRole.isOfficial();
    }

    public static boolean isListenAllowed() {
        return !BuildFlavor.isTrial() || AppContext.UserRole.isOfficial();
    }

    public static boolean isRecordAllowed() {
        return !BuildFlavor.isTrial() || AppContext.UserRole.isOfficial();
    }

    public static boolean requireSettingsAccess(BaseActivity baseActivity) {
        if (BuildFlavor.isTrial() && !AppContext.UserRole.isOfficial()) {
            showNotOfficialDialog(baseActivity);
            return false;
        }
        return true;
    }

    public static boolean requireShareAccess(BaseActivity baseActivity) {
        if (BuildFlavor.isTrial() && !AppContext.UserRole.isOfficial()) {
            showNotOfficialDialog(baseActivity);
            return false;
        }
        return true;
    }

    public static boolean requireGroupAccess(BaseActivity baseActivity) {
        if (BuildFlavor.isTrial() && !AppContext.UserRole.isOfficial()) {
            showNotOfficialDialog(baseActivity);
            return false;
        }
        return true;
    }

    public static boolean requireContentAccess(BaseActivity baseActivity) {
        if (BuildFlavor.isTrial() && !AppContext.UserRole.isOfficial()) {
            showNotOfficialDialog(baseActivity);
            return false;
        }
        return true;
    }

    /**
     * The role is checked first, so an official user passes without a dialog even in restricted
     * mode. Otherwise the gate is AppContext.isRestricted() rather than BuildFlavor.isTrial(), and
     * a restricted non-official user gets the non-cancelable dialog. Outside restricted mode,
     * everyone passes.
     */
    public static boolean requireVipOrOfficial(BaseActivity baseActivity) {
        // 正式用户可以用
        if (AppContext.UserRole.isOfficial()) {
            return true;
        }

        if (AppContext.isRestricted()) {
            showNotOfficialDialogNonCancelable(baseActivity);
            return false;
        }

        return true;
    }

    /**
     * In restricted mode the official role alone decides, and AppConfig.isFeatureEnabled() is not
     * read. Outside restricted mode the config flag decides regardless of role.
     */
    public static boolean isFeatureAvailable() {
        if (AppContext.isRestricted()) {
            return AppContext.UserRole.isOfficial();
        }
        return AppConfig.isFeatureEnabled();
    }

    /**
     * Only the restricted plus non-official combination yields false; every non-restricted case is
     * true.
     */
    public static boolean isUserOrDefault() {
        if (AppContext.isRestricted()) {
            return AppContext.UserRole.isOfficial();
        }
        return true;
    }

    /**
     * The decision is the same as in requireVipOrOfficial, but the denial uses the cancelable
     * dialog.
     */
    public static boolean requireVipOrTrial(BaseActivity baseActivity) {
        // 正式用户可以用
        if (AppContext.UserRole.isOfficial()) {
            return true;
        }

        if (AppContext.isRestricted()) {
            showNotOfficialDialog(baseActivity);
            return false;
        }

        return true;
    }

    public static boolean requireHomeAccess(BaseActivity baseActivity) {
        if (BuildFlavor.isTrial() && !AppContext.UserRole.isOfficial()) {
            showNotOfficialDialog(baseActivity);
            return false;
        }
        return true;
    }

    public static boolean requireSearchAccess(BaseActivity baseActivity) {
        if (BuildFlavor.isTrial() && !AppContext.UserRole.isOfficial()) {
            showNotOfficialDialog(baseActivity);
            return false;
        }
        return true;
    }

    public static boolean requireStoryAccess(BaseActivity baseActivity) {
        if (BuildFlavor.isTrial() && !AppContext.UserRole.isOfficial()) {
            showNotOfficialDialog(baseActivity);
            return false;
        }
        return true;
    }

    public static boolean requireAudioAccess(BaseActivity baseActivity) {
        if (BuildFlavor.isTrial() && !AppContext.UserRole.isOfficial()) {
            showNotOfficialDialog(baseActivity);
            return false;
        }
        return true;
    }

    public static boolean requireImageAccess(BaseActivity baseActivity) {
        if (BuildFlavor.isTrial() && !AppContext.UserRole.isOfficial()) {
            showNotOfficialDialog(baseActivity);
            return false;
        }
        return true;
    }

    public static boolean requireTextAccess(BaseActivity baseActivity) {
        if (BuildFlavor.isTrial() && !AppContext.UserRole.isOfficial()) {
            showNotOfficialDialog(baseActivity);
            return false;
        }
        return true;
    }

    public static boolean requireTaskAccess(BaseActivity baseActivity) {
        if (BuildFlavor.isTrial() && !AppContext.UserRole.isOfficial()) {
            showNotOfficialDialog(baseActivity);
            return false;
        }
        return true;
    }

    public static boolean requireReviewAccess(BaseActivity baseActivity) {
        if (BuildFlavor.isTrial() && !AppContext.UserRole.isOfficial()) {
            showNotOfficialDialog(baseActivity);
            return false;
        }
        return true;
    }

    public static boolean requireRankAccess(BaseActivity baseActivity) {
        if (BuildFlavor.isTrial() && !AppContext.UserRole.isOfficial()) {
            showNotOfficialDialog(baseActivity);
            return false;
        }
        return true;
    }

    public static boolean requireProfileAccess(BaseActivity baseActivity) {
        if (BuildFlavor.isTrial() && !AppContext.UserRole.isOfficial()) {
            showNotOfficialDialog(baseActivity);
            return false;
        }
        return true;
    }

    public static boolean isSpeakAllowed() {
        return !BuildFlavor.isTrial() || AppContext.UserRole.isOfficial();
    }

    public static boolean isHeaderAllowed() {
        return !BuildFlavor.isTrial() || AppContext.UserRole.isOfficial();
    }

    public static boolean isLoggedInUser() {
        return !BuildFlavor.isTrial() || AppContext.UserRole.isOfficial();
    }

    /**
     * The build whose login screen offers the phone sign-up of sample accounts and hides the other
     * ways in: the trial build, the same one whose login takes those accounts (isTrialBuild).
     */
    public static boolean isOfficialBuild() {
        // This reads BuildFlavor.isTrial() directly, while isTrialBuild goes through
        // AppContext.isRestricted().
        return BuildFlavor.isTrial();
    }

    public static boolean isFreeUser() {
        // This is the negated role check alone, so a non-official user counts as free whether or
        // not the build is trial.
        return !AppContext.UserRole.isOfficial();
    }
}
