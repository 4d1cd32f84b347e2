/*
 * Shares a student work in one of two modes. The full constructor fills description, cover,
 * domestic and foreign share URLs and a count updater, and adds a show/reward option when allowed.
 * Its share builds ShareUrlArgu with the task and a serial workcell type. The simple constructor
 * sets isSimple, blanks both URLs and can add a save-picture link; its share reports success at
 * once.
 */
package com.quanevan.tyty.common.tools.share;

import android.app.Activity;
import android.text.TextUtils;

import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.common.global.GlobalConfig;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.social.model.ShareUrlArgu;
import com.quanevan.service.social.model.eShareUrlType;
import com.quanevan.service.social.model.eWorkcellType;
import com.quanevan.tyty.common.R;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.tools.UpdateShareCount;

import solid.ren.skinlibrary.b.h;

public class ProductionShare extends BaseShareOption {

    public String productionId;
    public String taskId;
    /**
     * Selects which path share takes; only the simple constructor sets it.
     */
    public boolean isSimple;

    public ProductionShare(String productionId, String description, final String coverUrl, final eContentType contentType, String taskId, String title) {
        this.contentType = contentType;
        this.productionId = productionId;
        // productionId must be assigned before init, because buildShareUrl and the count updater
        // read it.
        init(description, coverUrl, contentType, taskId, title);
        // Runs last so RewardShareOption receives the contentType and productionId already stored.
        addShowItem();
    }

    public ProductionShare(String iconUrl, eContentType contentType, String title, String productionId, boolean showSaveImage) {
        this.isSimple = true;
        this.iconUrl = iconUrl;
        coverUrl = null;
        shareUrl = "";
        foreignShareUrl = "";

        // The title argument is not displayed; it goes only to the count updater below.
        this.title = "";
        this.productionId = productionId;
        this.contentType = contentType;
        this.updateShareCount = new UpdateShareCount(this.productionId, title, contentType, true);
        if (showSaveImage){
            // The save-picture option points at iconUrl.
            LinkShareOption saveImasge = new LinkShareOption(h.c(R.string.description_save_picture_number), null);
            saveImasge.setUrl(iconUrl);
            addOption(saveImasge);
        }

    }

    private void init(String description, final String coverUrl, final eContentType contentType, String taskId, String title){
        this.description = description;
        this.coverUrl = coverUrl;
        this.taskId = taskId;
        // The template is formatted with the institution code, production id, content type, user
        // id and task id in that order; the foreign URL uses the same order.
        this.shareUrl = buildShareUrl(GlobalConfig.ServerUrlConfig.SharePunchCardProduction, contentType, taskId);
        this.foreignShareUrl = buildShareUrl(GlobalConfig.ServerUrlConfig.SharePunchCardProductionForiegn, contentType, taskId);

        this.title = title;
        this.contentType = contentType;

        // With no cover, the icon falls back to the app's default image; with a cover, iconUrl is
        // left as it was.
        if (TextUtils.isEmpty(coverUrl)){
            this.iconUrl = AppContext.AppModules.defaultImage;
        }

        this.updateShareCount = new UpdateShareCount(productionId, taskId, contentType, false);
    }

    @Override
    public void share(Activity activity, String platform, final ShareCallback callback) {
        if (isSimple) {
            callback.onFinish(true);
        } else {
            ShareUrlArgu shareUrlArgu = new ShareUrlArgu(productionId, contentType, platform, eShareUrlType.content_share).withTask(taskId, eWorkcellType.serial);
            this.shareViaUrl(activity, shareUrlArgu, new FinishCallback() {
                @Override
                public void onFinish(boolean sucess) {
                    callback.onFinish(sucess);
                }
            });
        }
    }

    @Override
    public void addSaveItem() {
        addOption(new HomeworkCheckController());
    }


    private String buildShareUrl(String url, eContentType contentType, String taskId) {
        String shareUrl = String.format(url, AppContext.UserRole.institution.institutionCode, productionId, contentType.toString(), AppContext.UserRole.profile.userId, taskId);
        // Appended after formatting, so the template must already contain a query string for this
        // parameter to join it.
        shareUrl += "&workcellType=serial";
        return shareUrl;
    }


    public void addShowItem() {
        // The option is added only when the work-show permission for the current subject model is
        // on and the app is not in preview. The button wording depends on whether this is the
        // online version.
        if(AppContext.PermissionConfig.isShowWorkShow(AppContext.PermissionConfig.subjectModel) && !AppContext.isPreview()) {
            String buttonName = h.c(AppContext.isOnlineVersion() ? R.string.description_record_show_online : R.string.description_zpx);
            RewardShareOption rewardShareOption = new RewardShareOption(contentType, productionId, buttonName);
            this.addOption(rewardShareOption);
        }
    }
}
