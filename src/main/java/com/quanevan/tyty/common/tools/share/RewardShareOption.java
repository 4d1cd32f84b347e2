/*
 * Shares one content item with type all and reacts to the response code. Some codes open the
 * reward screen and post share events; others only show a toast. The handler ends by tracking the
 * share-result action for every outcome except code -6000, which returns early.
 */
package com.quanevan.tyty.common.tools.share;

import android.content.Intent;
import android.widget.Toast;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ActionTracker;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.ShareOption;
import com.quanevan.tyty.common.R;
import com.quanevan.tyty.common.activity.RewardActivity;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.model.NotifyCodes.EventTypes;
import com.quanevan.tyty.common.tools.SoundEffectIds;
import com.quanevan.tyty.commonqp.activity.RewardPortActivity;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import solid.ren.skinlibrary.b.h;

public class RewardShareOption implements ShareDialogItem {

    private eContentType contentType;
    private String contentId;
    private String title;

    public RewardShareOption(eContentType contentType, String contentId, String title) {
        this.contentType = contentType;
        this.contentId = contentId;
        this.title = title;
    }

    @Override
    public int getIcon() {
        return R.drawable.ls_icon_record;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void share(final BaseActivity activity) {
        ServiceApi.categoryService.shareContent(contentId, ShareOption.eShareType.all, "0", contentType, new ServiceCallback() {
            @Override
            public void onFinish(Object o, Exception e) {
                onShareResult((ServiceResponse) o, e);
            }

            public void onShareResult(ServiceResponse m, Exception e) {
                // Codes 0, -6000 and -6002 are accepted. -6000 stops after a toast, while 0 and
                // -6002 go on to open the reward screen.
                if (m != null && (m.code == 0 || m.code == -6000 || m.code == -6002)) {
                    if (m.code == -6000) {
                        // The toast text for -6000 depends on whether PermissionConfig has a
                        // material library set.
                        if (AppContext.PermissionConfig.myMaterialLibrary != null) {
                            ToastUtils.makeText(activity,
                                h.c(R.string.message_tst_share_success),
                                Toast.LENGTH_SHORT).show();
                        } else {
                            ToastUtils.makeText(activity, h.c(R.string.message_tst_product_already_share_record_show), Toast.LENGTH_SHORT).show();
                        }
                        return;
                    }

                    // VersionSelector.chooseClassWhenL picks RewardActivity or RewardPortActivity;
                    // the extras use RewardActivity's keys in both cases.
                    Intent rewardIntent = new Intent(activity, (VersionSelector.chooseClassWhenL(RewardActivity.class, RewardPortActivity.class)));
                    // Code 0 sets the first-time flag and code -6002 sets the day-limit flag, so
                    // exactly one of the two is true here.
                    rewardIntent.putExtra(RewardActivity.EXTRA_IS_FIRST_TIME, m.code == 0);
                    rewardIntent.putExtra(RewardActivity.EXTRA_EXCEED_DAY_LIMIT, m.code == -6002);
                    rewardIntent.putExtra(RewardActivity.EXTRA_SHOW_DIALOG, true);
                    rewardIntent.putExtra("kInitRequestedOrientation", activity.getRequestedOrientation());

                    Intent[] intents = {rewardIntent};
                    activity.startActivities(intents);

                    // SHARE_RESULT carries true only for code 0, and SHARE_RESET is posted right
                    // after it.
                    AppContext.AppModules.eventBus.sendEvent(EventTypes.SHARE_RESULT, m.code == 0);
                    AppContext.AppModules.eventBus.sendEvent(EventTypes.SHARE_RESET, null);
                    ToastUtils.makeText(activity, h.c(R.string.message_tst_share_success), Toast.LENGTH_SHORT).show();
                } else if (m != null && m.code == -6001) {
                    ToastUtils.makeText(activity, h.c(R.string.message_tst_share_success), Toast.LENGTH_SHORT).show();
                } else {
                    if (ResponseChecker.checkResponse(activity, m, e, "")) {
                        // Shown only when checkResponse returns true: a null response gives the
                        // failure text, and any other code gives the other message.
                        ToastUtils.makeText(activity, m == null ? h.c(R.string.message_tst_share_fail) : h.c(R.string.message_tst_product_already_share_record_show), Toast.LENGTH_SHORT).show();
                    }
                }

                ActionTracker.track(activity, SoundEffectIds.ACTION_SHARE_START).report(SoundEffectIds.ACTION_SHARE_RESULT);
            }
        });
    }
}
