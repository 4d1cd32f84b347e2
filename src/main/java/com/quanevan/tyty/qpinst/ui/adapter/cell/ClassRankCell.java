/*
 * Builds and fills one row of a class ranking list, and can request a shareable ranking snapshot
 * and hand it to the share flow. inflate creates the row view from one of two layouts chosen by
 * VersionSelector, looks up its child views into a new ClassRankCell and stores that cell as the
 * view's tag, so an adapter can get it back and call bindStats with one user's stats. bindStats
 * picks the score text by rank type, and that number together with the viewer's role and settings
 * decides whether the display button appears. loadRank sends the share request and routes the
 * callback to shareResult.
 */
package com.quanevan.tyty.qpinst.ui.adapter.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.social.model.SUserStats;
import com.quanevan.service.social.model.ShareStudyClockRecordResponse;
import com.quanevan.service.social.model.eCrowdScope;
import com.quanevan.service.social.model.eRankType;
import com.quanevan.service.social.model.eTimeScope;
import com.quanevan.service.user.model.eTokenType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.tools.share.ShareHelper;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.DisguiseImageView;
import com.quanevan.tyty.inst.ui.adapter.cell.BaseCell;
import solid.ren.skinlibrary.b.h;

/**
 * 班排行榜的cell
 */
public class ClassRankCell extends BaseCell {

    public ClassRankCell() {
        super(R.drawable.user_head);
    }

    public LinearLayout rankHead;//排行榜头部
    public TextView rankText;//排名文本
    public ImageView rankBackground;//排名小于6时显示
    public DisguiseImageView avatar;//学生头像
    public TextView nickname;//学生昵称
    public TextView score;//本期成就
    public Button displayButton;//展示按钮

    /**
     * Returns null instead of throwing when inflation fails, so callers must check the result; on
     * success every view field of the tagged cell has been assigned.
     */
    public static View inflate(LayoutInflater layoutInflater, ViewGroup parent) {
        View itemView = null;
        try {
            // VersionSelector picks one of the two layout ids; parent is passed with attachToRoot
            // false, so the adapter attaches the row itself.
            itemView = layoutInflater.inflate(VersionSelector.chooseIntWhenL(R.layout.class_rank_listitem,
                    R.layout.class_rank_listitem_port), parent, false);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        final ClassRankCell rankCell = new ClassRankCell();
        rankCell.rankHead = itemView.findViewById(R.id.rank_head);
        rankCell.rankText = itemView.findViewById(R.id.class_rank_range);
        rankCell.rankBackground = itemView.findViewById(R.id.item_rank_no_bg);
        rankCell.avatar = itemView.findViewById(R.id.class_rank_avatar);
        rankCell.avatar.setSourcePercentHeight(1f);
        rankCell.nickname = itemView.findViewById(R.id.class_rank_nickname);
        rankCell.score = itemView.findViewById(R.id.class_rank_score);
        rankCell.displayButton = itemView.findViewById(R.id.display_btn);
        ViewUtils.applyTypeface(layoutInflater.getContext(), rankCell.rankText, rankCell.nickname,rankCell.score);

        // The tag is how the adapter later gets back to this cell to bind data into the looked-up
        // views.
        itemView.setTag(rankCell);

        return itemView;
    }


    /**
     * 请求排行榜的分享数据并分享
     */
    public void loadRank(final BaseActivity context, String userId, eCrowdScope crowdScope, eRankType rankType,
                         eTimeScope timeScope, String courseFilter, String SubjectFilter, String startIndex, String count) {
        // The time scope is followed by a fixed "All" argument, and the remaining filters and
        // paging values are passed through unchanged. The callback lambda captures the activity so
        // the result can be handled on it.
        ServiceApi.socialService.shareRank(userId,
                crowdScope,
                rankType,
                timeScope,
                "All",
                courseFilter,
                SubjectFilter,
                startIndex,
                count,
                (getSShareResponse, ex) -> shareResult(context, getSShareResponse, ex));
    }

    //分享演示
    private static void shareResult(BaseActivity activity, ShareStudyClockRecordResponse share, Exception ex) {
        // The share starts only when ResponseChecker.check returns true for this response and
        // exception. share.dataInfo is read only after that check has passed.
        if (ResponseChecker.check(activity, share, ex, h.c(R.string.message_tst_display_myself))) {
            ShareHelper.share(activity, share.dataInfo.id, share.dataInfo.title, share.dataInfo.description, share.dataInfo.snapshotUrl, share.id);
        }
    }

    /**
     * type selects which stat becomes the score text and sets displayNum, which gates the display
     * button. For flower, star and thumb the raw count is used, so a count of 0 keeps the button
     * from showing. For a type outside these four cases, the score keeps its previous text and
     * displayNum stays 0.
     */
    public void bindStats(SUserStats stats, int rank, eRankType type, boolean isPublic) {
        int displayNum = 0;//用于判断是否需要展示分享按钮
        switch (type) {
            case flower:
                score.setText(String.valueOf(stats.flower));
                displayNum = stats.flower;
                break;

            case star:
                score.setText(String.valueOf(stats.star));
                displayNum = stats.star;
                break;

            case task:

                // Task progress is shown as a whole percent. For example, done "3" of total "4"
                // gives 3 / 4 * 100 = 75.0, cast to 75 and shown as "75%". A total of 0 is handled
                // separately, which avoids dividing by zero, and shows "0%". With no task data the
                // score text is cleared.
                if (stats.task != null) {
                    if (Integer.parseInt(stats.task.total) == 0) {
                        score.setText("0%");
                        displayNum = 0;
                    }else {
                        displayNum = (int) (Float.parseFloat(stats.task.done) / Float.parseFloat(stats.task.total) * 100);
                        score.setText(displayNum + "%");
					}
                } else {
                    score.setText("");
                    displayNum = 0;
                }
                break;

            case thumb:
                score.setText(String.valueOf(stats.thumb));
                displayNum = stats.thumb;
                break;
        }
        // The button is VISIBLE only when the viewer's token type is not username2, the list is
        // public and displayNum is non-zero. Otherwise it is INVISIBLE, so it still takes up its
        // space.
        displayButton.setVisibility((!eTokenType.username2.equals(AppContext.UserRole.profile.tokenType) && isPublic && displayNum != 0) ? View.VISIBLE : View.INVISIBLE);
        // This check must stay after the previous line, because GONE here overrides whatever
        // visibility that line chose.
        if (AppContext.isDisplayDisabled()) {
            displayButton.setVisibility(View.GONE);
        }
        rankText.setText(String.valueOf(stats.index));
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rankText.getLayoutParams();
        // Ranks 1 to 5 (index < 6) get the background image, white text and a top margin. Later
        // ranks hide the background and reset the margin to 0. Both branches set every property,
        // so a recycled row never keeps values from an earlier rank.
        if (stats.index < 6) {
            rankBackground.setVisibility(View.VISIBLE);
            rankText.setTextColor(h.a(R.color.ls_color_white));
            layoutParams.topMargin = com.zhy.autolayout.c.b_2.d(6);
        } else {
            rankBackground.setVisibility(View.GONE);
            rankText.setTextColor(h.a(R.color.ls_task_rank_second_color));
            layoutParams.topMargin = 0;
        }
        // Setting the params back on the view is what applies the changed margin.
        rankText.setLayoutParams(layoutParams);

        //头像设置
        avatar.setSourceUrl(stats.user.photourl, stats.user.getShowName());
        // The head pendant shows only for members whose dress is non-null. The else branch hides
        // it, so a recycled row does not keep a previous user's pendant.
        if (stats.user.dress != null && stats.user.isMember()) {
            avatar.setDisguise(stats.user.dress.headPendant);
            avatar.getDisguiseIv().setVisibility(View.VISIBLE);
        } else {
            avatar.getDisguiseIv().setVisibility(View.GONE);
        }
        // The second argument is true for every user except the logged-in one; the ids are
        // compared ignoring case.
        avatar.setLevelIv(stats.user.level,!AppContext.UserRole.profile.userId.equalsIgnoreCase(stats.user.userId));

        nickname.setText(UserNameFormatter.format(stats.user));
    }

    @Override
    public View createView(LayoutInflater layoutInflater, ViewGroup parent) {
        return inflate(layoutInflater, parent);
    }

    @Override
    public void bindData(int position, Object cellData, boolean selected) {
        // This is the generic adapter path. It binds the flower score with isPublic false, so the
        // display button never becomes VISIBLE from here.
        if (cellData instanceof SUserStats) {
            bindStats((SUserStats) cellData, 0, eRankType.flower, false);
        }
    }
}
