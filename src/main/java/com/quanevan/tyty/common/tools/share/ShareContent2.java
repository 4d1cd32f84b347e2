/*
 * Builds the share title, text, image and share-URL request for one piece of content or a list of
 * items, then lets callers add whichever share options fit. Every constructor sets contentId,
 * mContentType and agcType before calling init, because init reads them to build shareUrlArgu and
 * to pick the title wording. shareParams holds the caller's list itself. With one entry, that
 * entry's id and type become the shared item; with more than one, onShare skips the URL request.
 * Each share* method adds one option, and most of them skip guests.
 */
package com.quanevan.tyty.common.tools.share;

import android.app.Activity;
import android.text.TextUtils;

import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.apppages.model.eMainItemActionType;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.social.model.ShareUrlArgu;
import com.quanevan.service.social.model.eAgcType;
import com.quanevan.service.social.model.eCategoryType;
import com.quanevan.service.social.model.eShareGroupType;
import com.quanevan.service.social.model.eShareUrlType;
import com.quanevan.tyty.common.R;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.model.user.MyProfile;
import com.quanevan.tyty.common.tools.MainDataHelper;
import com.quanevan.tyty.common.tools.UpdateShareCount;

import java.util.ArrayList;
import java.util.List;

public class ShareContent2 extends ShareBase {
    /**
     * String resource ids for share descriptions, exposed for callers.
     */
    public static final int LIKE_SHARE_DESC = R.string.description_l_yin;
    public static final int CREATION_SHARE_DESC = R.string.description_c_zuo_chuang_share;
    public static final int CUSTOM_DESC = R.string.description_zdy;
    public static final int VIDEO_SHARE_DESC = R.string.description_s_pin_share;

    public String contentId;
    public eAgcType agcType;
    public String title;
    /**
     * Null for single-content shares. shareWorkItems and shareWorkItemsList can replace null with
     * a one-item list built from contentId.
     */
    private List<ShareParamter> shareParams;
    private ShareUrlArgu shareUrlArgu;

    public ShareContent2(eContentType contentType, List<ShareParamter> shareParamList, eAgcType agcType) {

        shareParams = shareParamList;
        // Only a one-item list names the shared content; with several items, contentId and
        // mContentType stay unset here.
        if (shareParams != null && shareParams.size() == 1) {
            ShareParamter firstParam = shareParams.get(0);
            contentId = firstParam.mContentId;
            mContentType = firstParam.mContentType;
        }
        this.agcType = agcType;
        // All text arguments are empty, so the title formats use empty names and the empty image
        // URL selects the default share image. contentTitle is empty rather than null, so the
        // profile name is not used.
        init("", "", "", contentType, "", false, "");
    }

    @Override
    public void onShare(Activity activity, String platform, ShareListener listener) {
        // A multi-item share reports success without fetching a URL. Otherwise, the URL argument
        // built in init is retargeted to the chosen platform before the request.
        if (shareParams != null && shareParams.size() > 1) {
            listener.onFinish(true);
        } else {
            shareUrlArgu.resetPlatform(platform);
            requestShareUrl(activity, shareUrlArgu, new FinishCallback() {
                @Override
                public void onFinish(boolean success) {
                    listener.onFinish(success);
                }
            });
        }
    }

    @Override
    public void addDefaultOptions() {
        // No default option is added when several items are shared or the single item is a folder
        // or courseware group. A null list gets the homework check option.
        if (shareParams != null && (shareParams.size() > 1 || shareParams.get(0).mContentType.isFolerOrCoursewareGroup())) {

        } else {
            addOption(new HomeworkCheckController());
        }
    }


    public ShareContent2(List<ShareParamter> shareParamList, String contentId, String contentTitle, String title, eContentType contentType, String imageUrl, boolean isTeaShare, String timeTitle) {

        shareParams = shareParamList;
        this.contentId = contentId;
        this.mContentType = contentType;
        // As above, a single list entry supplies contentId and mContentType in place of the
        // parameters.
        if (shareParams != null && shareParams.size() == 1) {
            ShareParamter firstParam = shareParams.get(0);
            this.contentId = firstParam.mContentId;
            this.mContentType = firstParam.mContentType;
        }

        init(title, imageUrl, contentTitle, contentType, timeTitle, isTeaShare, this.contentId);
    }

    public ShareContent2(String contentId, String name, String imageUrl, String source, eContentType contentType, String timeTitle, String workId) {
        this(contentId, name, imageUrl, source, contentType, timeTitle, false, workId);
    }

    public ShareContent2(String contentId, String name, String imageUrl, String source, eContentType contentType, String timeTitle, boolean isTeaShare, String workId) {
        this.mContentType = contentType;
        this.contentId = contentId;
        // Arguments reach init by position: name is the content name and imageUrl the image URL that
        // is tested for emptiness. source is the author title, timeTitle the time text, and
        // workId the work id given to UpdateShareCount.
        init(name, imageUrl, source, contentType, timeTitle, isTeaShare, workId);
    }

    public ShareContent2(String contentId, String name, String imageUrl, String source, eContentType contentType, String timeTitle, boolean isTeaShare, String workId, eAgcType agcType) {
        this.mContentType = contentType;
        this.contentId = contentId;
        // agcType must be set before init, because init replaces timeTitle with the music or
        // course label based on it.
        this.agcType = agcType;
        init(name, imageUrl, source, contentType, timeTitle, isTeaShare, workId);
    }

    /**
     * Fills mTitle, mContent, mImageUrl and title, and creates the share counter and shareUrlArgu.
     * The URL argument uses the fields contentId and mContentType rather than the parameters, so
     * callers must set those first.
     */
    private void init(String contentName, String imageUrl, String contentTitle, eContentType contentType, String timeTitle, boolean isTeaShare, String workId) {

        mContent = contentName;
        mImageUrl = imageUrl;
        title = contentName;

        MyProfile currentProfile = AppContext.UserRole.profile;
        // A null author title falls back to the profile nickname, then to the username. An empty
        // string is kept as it is.
        if (contentTitle == null) {
            contentTitle = currentProfile.nickname != null ? currentProfile.nickname : currentProfile.username;
        }
        // The role title decides between the longer and the shorter title formats below.
        String userTitle = (AppContext.UserRole.role != null) ? AppContext.UserRole.role.title : null;

        // Show content uses the course-show wording. Every other type uses the product wording,
        // with tea variants when isTeaShare is set.
        if (contentType == eContentType.EduShow || contentType == eContentType.AgcShow) {
            // 初始化分享标题
            if (userTitle != null && !userTitle.isEmpty()) {
                mTitle = String.format(solid.ren.skinlibrary.b.h.c(R.string.description_share_courseshow_enq_3s), userTitle, contentTitle, contentName);
            } else {
                mTitle = String.format(solid.ren.skinlibrary.b.h.c(R.string.description_share_courseshow_enq_2s), contentTitle, contentName);
            }
            // 初始化分享内容
            mContent = String.format(solid.ren.skinlibrary.b.h.c(R.string.message_share_explain), contentTitle, contentName, timeTitle);
        } else {
            // 初始化分享标题
            if (userTitle != null && !userTitle.isEmpty()) {
                // For example, with a role title and agcType music_score, timeTitle becomes the
                // description_music label, and that replaced value also appears in mContent below.
                // Without a role title, no replacement happens.
                if (agcType == eAgcType.music_score)
                    timeTitle = solid.ren.skinlibrary.b.h.c(R.string.description_music);
                else if (agcType == eAgcType.tutorial)
                    timeTitle = solid.ren.skinlibrary.b.h.c(R.string.description_course);
                mTitle = String.format(solid.ren.skinlibrary.b.h.c(isTeaShare ? R.string.description_share_product_enq_4s_tea : R.string.description_share_product_enq_4s), userTitle, contentTitle, timeTitle, contentName);
            } else {
                mTitle = String.format(solid.ren.skinlibrary.b.h.c(isTeaShare ? R.string.description_share_product_enq_2s_tea : R.string.description_share_product_enq_2s), contentTitle, contentName);
            }
            // 初始化分享内容
            mContent = String.format(solid.ren.skinlibrary.b.h.c(isTeaShare ? R.string.message_share_courseware : R.string.message_share_production), contentTitle, contentName, timeTitle);
        }

        if (TextUtils.isEmpty(imageUrl))
            mImagePath = AppContext.AppModules.defaultShareImage;  // 没有图片的话，就用默认图片

        // The counter receives the contentType parameter and the field contentId, with workId as
        // the last argument.
        mShareCount = new UpdateShareCount(contentType, this.contentId, workId);

        shareUrlArgu = new ShareUrlArgu(contentId, mContentType, eShareUrlType.content_share);
    }

    public void showQrShare() {
        if (AppContext.isGuest()) {
            return;
        }
        // Adds the list option labelled with the workShow title; guests get nothing.
        addOption(new HszListView(mContentType, contentId, MainDataHelper.getItemTitle(eMainItemActionType.workShow)));
    }

    public void shareSchoolCourseware() {
        if (AppContext.appConfig.hasSchoolCourseWare) {
            addOption(new SchoolStoreShare(contentId, mContentType, true));
        }
    }

    public void sharePoster(String description){
        addOption(new PosterShareOption(description,contentId,mContentType,this));
    }

    public void shareSchoolCoursewareList() {
        if (AppContext.appConfig.hasSchoolCourseWare) {
            addOption(new SchoolStoreShare(shareParams, true));
        }
    }

    // 不是游客，并且不是达标模式
    private boolean canShareToClass() {
        return !AppContext.isGuest() && !AppContext.appConfig.isAttainmentStyle();
    }

    // 分享班级作品组
    public void shareCourseGroup() {
        // Needs a list of items in addition to the class-sharing conditions.
        if (shareParams == null || !canShareToClass()) return;
        addOption(new ClassShareOption(solid.ren.skinlibrary.b.h.c(R.string.description_b_ji_ban), null, null, shareParams, agcType));
    }

    // 分享到班级
    public void shareEduShow() {
        if (!canShareToClass()) return;
        addOption(new ClassShareOption(solid.ren.skinlibrary.b.h.c(R.string.description_b_ji_ban), eContentType.EduShow, contentId, title));
    }

    public void shareAgc()
    {
        if (!canShareToClass()) return;
        addOption(new ClassShareOption(solid.ren.skinlibrary.b.h.c(R.string.description_b_ji_ban), eContentType.Agc, contentId, title,agcType));
    }

    //分享配音
    public void shareDubbing()
    {
        if (!canShareToClass()) return;
        addOption(new ClassShareOption(solid.ren.skinlibrary.b.h.c(R.string.description_b_ji_ban), eContentType.Dubbing, contentId, title));

    }
    // 分享到班级
    public void shareAgcShow() {
        if (!canShareToClass()) return;
        addOption(new ClassShareOption(solid.ren.skinlibrary.b.h.c(R.string.description_b_ji_ban), eContentType.AgcShow, contentId, title));
    }

    public void shareToClass(eContentType type)
    {
        if (!canShareToClass()) return;
        addOption(new ClassShareOption(solid.ren.skinlibrary.b.h.c(R.string.description_b_ji_ban), type, contentId, title,agcType));
    }

    public void shareToClassWithGroup(eContentType type, eShareGroupType shareGroupType) {
        if (!canShareToClass()) return;
        addOption(new ClassShareOption(solid.ren.skinlibrary.b.h.c(R.string.description_b_ji_ban), type, contentId, title, agcType, shareGroupType));
    }

    public void shareLessonShow(String ricordId, eContentType ricordContentType){
        if(AppContext.isGuest()) return;

        // The option needs both a record id and its content type; if either is null, nothing is
        // added.
        if ( ricordId==null  || ricordContentType==null )  return;

        addOption(new LessonShareOption(solid.ren.skinlibrary.b.h.c(R.string.description_tbdyw), ricordId, ricordContentType, title, eContentType.EduShow, contentId,null));
    }

    public void shareLessonAgcShow(String ricordId, eContentType ricordContentType, String originalWorkId) {
        if (AppContext.isGuest()) return;

        if (ricordId == null || ricordContentType == null) return;

        // Unlike shareLessonShow, the original work id is passed where contentId was, and
        // contentId moves to the last argument.
        addOption(new LessonShareOption(solid.ren.skinlibrary.b.h.c(R.string.description_tbdyw), ricordId, ricordContentType, title, eContentType.AgcShow, originalWorkId,contentId));
    }

    public void shareWorkbook(String bookid, eContentType bookContentType, String lessonId) {
        if (AppContext.isGuest()) return;

        addOption(new LessonShareOption(solid.ren.skinlibrary.b.h.c(R.string.description_tbdyw), bookid, bookContentType, title, eContentType.Agc, lessonId));
    }

    public void shareSingleParam() {
        // Built with the three-argument ShareParamter, so its categoryType stays null.
        addOption(new BookShareOption(new ShareParamter(contentId, title, mContentType)));
    }

    public void shareHaoyouLeshi() {
        if (AppContext.isGuest()) return;
        ShareParamter param = new ShareParamter(contentId, title, mContentType);
        addOption(new FriendShareOption(solid.ren.skinlibrary.b.h.c(R.string.description_hyls), param, true, true,true));
    }

    public void shareWorkItems() {
        if (AppContext.isGuest()) return;

        // 如果分享的数据为空，且有单个ID的情况下才分享单个
        if (shareParams == null && contentId != null) {
            // The built list is stored in shareParams, so later calls such as onShare and
            // addDefaultOptions see one item.
            ShareParamter param = new ShareParamter(contentId, title, mContentType,agcType);
            shareParams = new ArrayList<>();
            shareParams.add(param);
        }else {
            // With no list and no contentId there is nothing to share.
            if (shareParams == null) return;
        }

        addOption(new AddToMusicShare(shareParams));
    }


    public void shareWorkItemsList() {
        if (AppContext.isGuest()) return;
        // 如果分享的数据为空，且有单个ID的情况下才分享单个
        if (shareParams == null && contentId != null) {
            ShareParamter param = new ShareParamter(contentId, title, mContentType,agcType);
            shareParams = new ArrayList<>();
            shareParams.add(param);
        }else {
            if (shareParams == null) return;
        }

        addOption(new AddToLessonShare(shareParams));
    }

    // 分享到好友
    public void shareToFriends(boolean buddies, boolean friends) {
        if (AppContext.isGuest()) return;

        if (shareParams == null) return;

        // Both flags give the hyls label and buddies alone the h_you label. Any other case,
        // including both flags false, gives the l_shi label.
        String name = (buddies && friends) ? solid.ren.skinlibrary.b.h.c(R.string.description_hyls) :
                (buddies ? solid.ren.skinlibrary.b.h.c(R.string.description_h_you) : solid.ren.skinlibrary.b.h.c(R.string.description_l_shi));

        addOption(new FriendShareOption(name, null, shareParams, buddies, friends,true));
    }

    public void shareParamList() {
        if (shareParams == null) return;
        addOption(new BookShareOption(shareParams));
    }

    public void setCategoryType(eCategoryType categoryType)
    {
        // Changes the shared ShareParamter objects in place, so the caller's list sees the new
        // category too.
        if (shareParams!=null)
        {
            for (ShareParamter paramter:shareParams)
            {
                paramter.categoryType = categoryType;
            }
        }
    }
}
