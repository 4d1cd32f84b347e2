package com.quanevan.tyty.inst.activity.main;

import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.service.apppages.model.NextLectureInfo;
import com.quanevan.service.apppages.model.SubassemblyBean;
import com.quanevan.service.apppages.model.eMainItemActionType;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.social.model.SShare;

/**
 * What the main page's item views ask of their page: open an item, its share or the work show,
 * bind an item's red dot, whether an action is usable (offline) and an item shown, the next
 * lecture, and the hand-over of the score / wechat listeners and the message dot view.
 */
public interface MainItemClickListener {

    void onItemClick(SubassemblyBean item, TextView titleView, ImageView iconView);

    void onShareClick(SShare share);

    void onWorkShowClick();

    void onBindItemDot(SubassemblyBean item, TextView badge);

    boolean isActionEnabled(eMainItemActionType type);

    boolean isItemVisible(SubassemblyBean item);

    void requestNextLecture(ServiceCallback<NextLectureInfo> callback);

    void setNoveltyListener(MainNoveltyListener listener);

    void setWechatRedListener(MainWechatRedListener listener);

    void bindMessageView(TextView messageDotView);
}
