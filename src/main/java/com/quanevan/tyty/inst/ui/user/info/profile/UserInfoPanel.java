/*
 * Shows one user's profile inside a host activity as a panel. onBindViews picks a teacher or child
 * layout, finds its views, adds a ButtonBar of actions, sets row visibility from the viewer's role
 * and edition flags, fills the fields and wires click handlers. The shown user always comes from
 * the UserProvider through getUser. Edit callbacks write accepted changes back onto that same
 * SUser object and into the matching TextView. Achievements, groups, relation checks and edits go
 * through ServiceApi callbacks, so counts, level and class text arrive after the layout is first
 * filled.
 */
package com.quanevan.tyty.inst.ui.user.info.profile;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.quanevan.common.UI.SubviewCloseListener;
import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.cominterface.eChoice;
import com.quanevan.common.notify.NotifyListener;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.social.model.GetAchievementResponse;
import com.quanevan.service.social.model.GroupsResponse;
import com.quanevan.service.social.model.RelationResponse;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.UserLevel;
import com.quanevan.service.social.model.eGroupRole;
import com.quanevan.service.user.model.GetUserResponse;
import com.quanevan.service.user.model.NicknameArgu;
import com.quanevan.service.user.model.SUser;
import com.quanevan.service.user.model.SUserTimeArgu;
import com.quanevan.service.user.model.eTimeType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.app.subjectmodel.SubjectModel;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.common.customView.TipDialog;
import com.quanevan.tyty.common.model.NotifyCodes;
import com.quanevan.tyty.common.model.eValidityType;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.common.UI.SubView;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.activity.HomePageActivity;
import com.quanevan.tyty.inst.customView.DisguiseImageView;
import com.quanevan.tyty.inst.customView.dialog.OnValidityResultListener;
import com.quanevan.tyty.inst.customView.dialog.ValidityDialog;
import com.quanevan.tyty.inst.nonfinance.grouplist.NFGroupListActivityNew;
import com.quanevan.tyty.inst.ui.common.BaseListFragment;
import com.quanevan.tyty.inst.ui.common.ButtonBar;
import com.quanevan.tyty.inst.ui.group.assign.ClassAssigner;
import com.quanevan.tyty.inst.ui.manage.validily.ValidilyChecker;
import com.quanevan.tyty.inst.ui.manage.validily.ValidityCalculator;
import com.quanevan.tyty.inst.ui.prize.dialog.GivePointDialog2;
import com.quanevan.tyty.inst.ui.select.media.SelectBookActivity;
import com.quanevan.tyty.inst.ui.select.media.SelectBookShareToFriend;
import com.quanevan.tyty.inst.ui.select.media.SelectMusicCourseActivity;
import com.quanevan.tyty.inst.ui.user.info.UserProvider;
import com.quanevan.tyty.inst.ui.user.mine.AddressDialog;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * View fields are looked up once in onBindViews. The asynchronous callbacks below write into them
 * later, so the lookups must finish before fillBaseInfo starts any request.
 */
public class UserInfoPanel extends BaseListFragment {

    /**
     * Only passed to the ButtonBar. Every other place reads the id from getUser() instead.
     */
    private String userId;

    /**
     * Source of the shown SUser. Nothing here caches the user, so each getUser() call returns
     * whatever the provider holds at that moment.
     */
    private UserProvider userProvider;

    private ButtonBar actionBar;

    /**
     * These separators are hidden only in setupActionButtons, which island edition skips.
     */
    private View line1;
    private View line2;
    private View line3;
    private View line4;

    private TextView achiveText;
    private TextView starText;
    private TextView flowerText;
    private TextView medalText;

    private TextView levelNumText;
    private TextView levelNameText;
    private TextView levelText;
    private TextView ageText;
    private TextView classText;
    private TextView validPeriodText;
    private TextView cityText;

    private TextView remarkText;
    private TextView remarkAvictorText;
    private TextView addressText;
    private TextView birthdayText;
    private TextView phoneText;
    private TextView usernameText;
    private TextView schoolText;
    private TextView homeAddressText;
    private TextView gradeText;
    private TextView genderText;

    private AutoLinearLayout phoneNumLayout;
    private AutoLinearLayout birthdayLayout;
    private AutoLinearLayout czzLayout;
    private AutoLinearLayout cjLayout;
    private AutoLinearLayout szbjLayout;
    private AutoRelativeLayout validPeriodLayout;
    private AutoRelativeLayout remarkInfoLayout;
    private AutoRelativeLayout studyInfoLayout;
    private AutoRelativeLayout remarkAvictorLayout;
    private AutoRelativeLayout addressLayout;
    private AutoLinearLayout bottomSettingLayout;
    private AutoRelativeLayout levelProgressLayout;
    private AutoLinearLayout schoolLayout;
    private AutoLinearLayout gradeLayout;
    private AutoLinearLayout homeAddressLayout;
    private AutoLinearLayout scrollLayout;
    private AutoLinearLayout topOperationLayout;
    private AutoLinearLayout baseInfoLayout;

    private ImageView validPeriodArrow;
    private ImageView addressArrow;
    private ImageView genderIcon;

    /**
     * Created only in setupActionButtons, so in island edition these stay null and must not be
     * touched outside that method.
     */
    private ColorFiltButton giveBtn;
    private ColorFiltButton groupBtn;
    private ColorFiltButton prizeBtn;
    private ColorFiltButton shareBtn;
    private ColorFiltButton chatBtn;

    /**
     * Created on the first class-assign click and reused for later clicks.
     */
    private ClassAssigner groupListAdapter;

    private ProgressBar levelProgressBar;
    private DisguiseImageView headImage;

    /**
     * Handed to the chat view when it is built. The panel itself never calls it.
     */
    private CloseListener listener;
    /**
     * Receives the chat view in showChatPanel. When it is null, the chat button does nothing
     * visible.
     */
    private SubviewCloseListener container;
    /**
     * Built lazily on the first showChatPanel call and then reused, so its state survives repeated
     * opens.
     */
    private UserChatView chatPanel;


    /**
     * Only stores its arguments. Views and service requests wait for onBindViews, so getUser()
     * must not be used before then.
     */
    public UserInfoPanel(BaseActivity activity, String userId, UserProvider userProvider, CloseListener closeListener, SubviewCloseListener mContainer) {
        super(activity);
        this.userProvider = userProvider;
        this.listener = closeListener;
        this.container = mContainer;
        this.userId = userId;
    }

    @Override
    protected void onBindViews() {
        super.onBindViews();

        // Both notify codes lead to the same delayed group reload. No other field is refreshed by
        // them.
        addNotifyListener(101, new NotifyListener() {
            @Override
            public void onNotifyMessage(int eventType, Object params) {
                scheduleRefresh();
            }
        });

        addNotifyListener(104, new NotifyListener() {
            @Override
            public void onNotifyMessage(int eventType, Object params) {
                scheduleRefresh();
            }
        });

        // The ButtonBar is attached before the content layout, and it is kept in actionBar so
        // setupActionButtons can add to it.
        addChildView((SubView) (actionBar = new ButtonBar(userId)));

        // The layout choice depends on the shown user and the viewer role, so the provider must
        // already hold a user here. Every id looked up below is expected in both layouts.
        if (isTeacherView()) {
            setContentLayout(R.layout.subview_works_user_teacher);
        } else {
            setContentLayout(R.layout.subview_works_user_child);
        }
        topOperationLayout = (AutoLinearLayout) findView(R.id.user_info_top_operation);
        baseInfoLayout = (AutoLinearLayout) findView(R.id.base_user_info);

        achiveText = (TextView) findView(R.id.baseinfo_achive);
        starText = (TextView) findView(R.id.baseinfo_star);
        flowerText = (TextView) findView(R.id.baseinfo_flower);
        medalText = (TextView) findView(R.id.baseinfo_medal);
        levelText = (TextView) findView(R.id.baseinfo_lv);
        levelProgressLayout = (AutoRelativeLayout) findView(R.id.student_level_progress_container);
        levelProgressBar = (ProgressBar) findView(R.id.level_progress);
        levelNumText = (TextView) findView(R.id.baseinfo_lv_num);
        levelNameText = (TextView) findView(R.id.baseinfo_lv_name);
        ageText = (TextView) findView(R.id.baseinfo_age);
        classText = (TextView) findView(R.id.baseinfo_class);

        headImage = (DisguiseImageView) findView(R.id.baseinfo_head);

        remarkAvictorLayout = (AutoRelativeLayout) findView(R.id.rlRemarkAvictor);
        remarkAvictorText = (TextView) findView(R.id.baseinfo_remark_avictor);

        studyInfoLayout = (AutoRelativeLayout) findView(R.id.rlStudyInfo);
        validPeriodLayout = (AutoRelativeLayout) findView(R.id.rlValidPeriod);
        // Island edition hides the validity row at bind time. bindClickListeners still configures
        // its arrow and colour.
        validPeriodLayout.setVisibility(AppContext.isIslandEdition() ? View.GONE : View.VISIBLE);
        remarkInfoLayout = (AutoRelativeLayout) findView(R.id.rlRemarkInfo);
        addressLayout = (AutoRelativeLayout) findView(R.id.rlAddress);

        validPeriodText = (TextView) findView(R.id.tvValidPeriod);
        remarkText = (TextView) findView(R.id.tvRemark);
        addressText = (TextView) findView(R.id.tvAddress);
        addressArrow = (ImageView) findView(R.id.iv_arrow_address);

        birthdayText = (TextView) findView(R.id.baseinfo_birthday);
        phoneText = (TextView) findView(R.id.baseinfo_phone);
        usernameText = (TextView) findView(R.id.baseinfo_username);
        cityText = (TextView) findView(R.id.baseinfo_city);

        czzLayout = (AutoLinearLayout) findView(R.id.llCzz);
        cjLayout = (AutoLinearLayout) findView(R.id.llCj);
        szbjLayout = (AutoLinearLayout) findView(R.id.llSzbj);
        bottomSettingLayout = (AutoLinearLayout) findView(R.id.bottomSettinglayout);
        validPeriodArrow = (ImageView) findView(R.id.iv_arrow_valid_period);
        genderIcon = (ImageView) findView(R.id.ivGender);

        phoneNumLayout = (AutoLinearLayout) findView(R.id.llPhoneNum);
        birthdayLayout = (AutoLinearLayout) findView(R.id.llBirthday);
        schoolText = (TextView) findView(R.id.baseinfo_school);
        gradeText = (TextView) findView(R.id.baseinfo_grade);
        genderText = (TextView) findView(R.id.baseinfo_gender);
        homeAddressText = (TextView) findView(R.id.baseinfo_address);

        schoolLayout = (AutoLinearLayout) findView(R.id.ll_school);
        gradeLayout = (AutoLinearLayout) findView(R.id.ll_grade);
        homeAddressLayout = (AutoLinearLayout) findView(R.id.ll_homeAddress);

        line1 = findView(R.id.vLine1);
        line2 = findView(R.id.vLine2);
        line3 = findView(R.id.vLine3);
        line4 = findView(R.id.vLine4);
        scrollLayout = (AutoLinearLayout) findView(R.id.scroll_layout);

        // Island edition gets no action buttons at all, which leaves the button fields null.
        if (!AppContext.isIslandEdition()) {
            setupActionButtons(actionBar);
        }

        // Order matters because visibility is overwritten step by step. updateActionVisibility
        // sets role-based rows, fillBaseInfo may hide more, and the island block below runs last.
        // For example, cjLayout ends up INVISIBLE in island edition even if an earlier step set it
        // GONE.
        updateActionVisibility();
        fillBaseInfo();
        bindClickListeners();

        if (AppContext.isIslandEdition()) {
            schoolLayout.setVisibility(View.GONE);
            gradeLayout.setVisibility(View.GONE);
            remarkAvictorLayout.setVisibility(View.GONE);
            czzLayout.setVisibility(View.GONE);
            cjLayout.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Adds the five text buttons in a fixed order, then sets each one's visibility from a separate
     * rule, attaches its handler, and may add a phone icon.
     */
    private void setupActionButtons(ButtonBar actionBar) {
        groupBtn = actionBar.addButton(solid.ren.skinlibrary.b.h.c(R.string.button_fpbj));
        giveBtn = actionBar.addButton(solid.ren.skinlibrary.b.h.c(R.string.button_fxx));
        prizeBtn = actionBar.addButton(solid.ren.skinlibrary.b.h.c(R.string.button_jljf));
        shareBtn = actionBar.addButton(solid.ren.skinlibrary.b.h.c(R.string.button_fxnr));
        chatBtn = actionBar.addButton(solid.ren.skinlibrary.b.h.c(R.string.button_jwhy));

        // 是否显示分班按钮
        groupBtn.setVisibility(canShowGroupEntry() ? View.VISIBLE : View.GONE);
        // 是否显示发消息按钮
        giveBtn.setVisibility(canShowAddFriend() ? View.VISIBLE : View.GONE);
        // 是否显示奖励按钮
        prizeBtn.setVisibility(canShowAchievement() ? View.VISIBLE : View.GONE);
        // 是否显示分享按钮
        boolean showShare = SubjectModel.isEnabled() && AppContext.UserRole.isTeacher() && AppContext.PermissionConfig.hasShareToOther && !getUser().userId.equals(AppContext.UserRole.profile.userId);
        showShare = showShare && !isShownUserSaler();
        shareBtn.setVisibility(showShare ? View.VISIBLE : View.GONE);
        // 是否显示加好友按钮
        boolean showChat = !AppContext.AppModules.friendList.contains(getUser().userId) && !getUser().userId.equals(AppContext.UserRole.profile.userId) && AppContext.UserRole.profile.hasFriend;
        showChat = showChat && !isMemberLimited();
        showChat = showChat && !isShownUserSaler();
        chatBtn.setVisibility(showChat ? View.VISIBLE : View.GONE);

        // All four separators are hidden whenever the buttons are added, whatever the individual
        // button visibility.
        line1.setVisibility(View.GONE);
        line2.setVisibility(View.GONE);
        line3.setVisibility(View.GONE);
        line4.setVisibility(View.GONE);
        // 分班
        groupBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Non-finance builds open a separate group list screen. Otherwise a reused
                // ClassAssigner is told whether the shown user is a teacher.
                if (AppContext.isNonFinance()) {
                    NFGroupListActivityNew.start(getHostActivity(), getUser());
                } else {
                    if (groupListAdapter == null) {
                        groupListAdapter = new ClassAssigner(getHostActivity());
                    }
                    groupListAdapter.chooseClass(getUser(), isShownUserTeacher());
                }
            }
        });
        // 发消息
        giveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChatPanel();
            }
        });
        // 给奖励
        prizeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                givePoints();
            }
        });
        // 分享
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToFriend();
            }
        });
        // 加好友
        chatBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddFriendDialog();
            }
        });

        // Managers get no phone icon. In limited mode the icon is still added but then hidden.
        if (!AppContext.UserRole.isManager()) {
            ColorFiltImageView mobilePhone = actionBar.addIconButton(R.drawable.btn_contact);
            mobilePhone.setOnClickListener(this::dialPhone);
            if (AppContext.isLimitedMode()) {
                mobilePhone.setVisibility(View.GONE);
            }

        }
    }

    /**
     * A null user is ignored. A mobile that fails isPhoneNumber only shows a toast. A valid one
     * opens the dialer through ACTION_DIAL with a tel: URI, which fills in the number without
     * placing the call.
     */
    private void dialPhone(View v) {
        if (getUser() != null) {
            if (!IntentExtras.isPhoneNumber(getUser().mobile)) {
                ToastUtils.makeText(getHostActivity(), solid.ren.skinlibrary.b.h.c(R.string.message_tst_bind_phoneNum), Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + getUser().mobile));
                startIntent(intent);
            }
        }
    }

    /**
     * Each check below only sets visibility and never restores it, so a later check overrides an
     * earlier one for the same row.
     */
    private void updateActionVisibility() {
        View actionContainer = findView(R.id.user_baseinfo_action_container);

        if (AppContext.isPreviewHidden()) {
            // INVISIBLE keeps the container's space in the layout while hiding it.
            actionContainer.setVisibility(View.INVISIBLE);
        } else {
            actionContainer.setVisibility(View.VISIBLE);
        }

        if (isTeacherView()) {
            bottomSettingLayout.setVisibility(View.GONE);
        }
        if (isShownUserSaler()) {
            phoneNumLayout.setVisibility(View.GONE);
            birthdayLayout.setVisibility(View.GONE);
            cjLayout.setVisibility(View.GONE);
            szbjLayout.setVisibility(View.GONE);
        }
        // isViewingOthersClasses is true for managers, so a manager without the permission gets an
        // INVISIBLE szbj row. Limited or standalone mode below can still turn it GONE.
        if (isViewingOthersClasses() && !AppContext.PermissionConfig.hasMemberCanViewOthersClasses()) {
            szbjLayout.setVisibility(View.INVISIBLE);
        }
        // This is the only branch that can show czz and cj again. It runs after the saler check,
        // and a saler also lands in the GONE side.
        if (getUser().isTeacher() || AppContext.isLimitedMode() || isShownUserSaler() || AppContext.UserRole.isMemberLimited()) {
            czzLayout.setVisibility(View.GONE);
            cjLayout.setVisibility(View.GONE);
        } else {
            czzLayout.setVisibility(View.VISIBLE);
            cjLayout.setVisibility(View.VISIBLE);
        }
        if (AppContext.isLimitedMode()) {
            szbjLayout.setVisibility(View.GONE);
        }
        // 西瓜独立
        if (AppContext.PermissionConfig.isWaterMelonStyle() || AppContext.PermissionConfig.isAttainmentStyle()) {
            topOperationLayout.setVisibility(View.GONE);
            cjLayout.setVisibility(View.GONE);
            czzLayout.setVisibility(View.INVISIBLE);
            szbjLayout.setVisibility(View.GONE);
        }
        if (AppContext.isStandaloneMode()) {
            szbjLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Because && binds tighter than ||, this reads as (viewer is a teacher and the shown user is a
     * teacher and not a member) or the shown user is a saler or the viewer is a manager.
     */
    private boolean isTeacherView() {
        return hasTeacherPermission() && getUser().isTeacher() && !getUser().isMember() ||
                getUser().isSaler() || isViewingOthersClasses();
    }

    /**
     * Drives the giveBtn that opens the chat panel. Chat permission is required, plus at least one
     * of: already a friend, the shown user is a teacher, or the viewer is a teacher.
     */
    private boolean canShowAddFriend() {
        if (isShownUserSaler()) {
            return false;
        }

        boolean isFriend = AppContext.AppModules.friendList.contains(getUser().userId);
        return AppContext.UserRole.canChat() && (isFriend || isShownUserTeacher() || AppContext.UserRole.isTeacher());
    }

    /**
     * Attaches row handlers. The validity and address rows get different behaviour depending on
     * the viewer's permissions.
     */
    private void bindClickListeners() {
        remarkAvictorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editRemark();
            }
        });

        studyInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomePageActivity.startWithUserId(getHostActivity(), AppContext.UserRole.appConfig.homePageType, getUser().userId);
            }
        });
        // Without edit permission the validity row gets no click handler at all, and the arrow and
        // theme colour also signal that it is read-only.
        if (AppContext.UserRole.canEditValidity()) {
            validPeriodLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showValidityDialog();
                }
            });
            validPeriodArrow.setVisibility(View.VISIBLE);
            validPeriodText.setTextColor(solid.ren.skinlibrary.b.h.a(R.color.ls_color_theme));
        } else {
            validPeriodArrow.setVisibility(View.GONE);
            validPeriodText.setTextColor(solid.ren.skinlibrary.b.h.a(R.color.ls_color_black));
        }
        remarkInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRemarkDialog();
            }
        });

        // Non-limited viewers get the structured, non-editable AddressDialog.
        if (!isMemberLimited()) {
            addressLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAddressDialog(getUser());
                }
            });
        } else {
            // Member-limited viewers see the raw address pieces joined with no separators. The
            // string is built once here, so later changes to the user are not reflected in the
            // tip.
            String address = orEmpty(getUser().province) + orEmpty(getUser().city) + orEmpty(getUser().district) + orEmpty(getUser().receiveAddress);
            addressLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TipDialog.show(getHostActivity(), address, solid.ren.skinlibrary.b.h.c(com.quanevan.tyty.common.R.string.button_g_bi), null);
                }
            });
        }

    }

    /**
     * Treats both null and the literal text "null" as missing, returning "" for either.
     */
    private String orEmpty(String value) {
        return value == null || value.equals("null") ? "" : value;
    }

    private boolean isShownUserTeacher() {
        return getUser().isTeacher();
    }

    private boolean isShownUserSaler() {
        return getUser().isSaler();
    }

    /**
     * Fills every static field from the current SUser. It also starts the achievement and group
     * requests, whose results fill their fields later.
     */
    private void fillBaseInfo() {

        headImage.setSourceUrl(getUser().photourl, true);
        headImage.setSourcePercentHeight(1.0f);
        headImage.setBackgroundPercentHeight(0.0f);
        // The head pendant is applied only when the user has a dress and is a member. Otherwise
        // headImage keeps only its photo.
        if (getUser().dress != null && getUser().isMember()) {
            headImage.setDisguise(getUser().dress.headPendant);
        }

        achiveText.setText(getUser().nickname);
        // An empty mobile shows the placeholder. In island edition a manager sees the number
        // passed through maskText, and other viewers see it in full.
        if (getUser().mobile == null || TextUtils.isEmpty(getUser().mobile)) {
            phoneText.setText(solid.ren.skinlibrary.b.h.c(R.string.description_wsz));
        } else {
            if (AppContext.isIslandEdition()) {
                phoneText.setText(AppContext.UserRole.isManager() ? maskText(getUser().mobile) : getUser().mobile);
            } else {
                phoneText.setText(getUser().mobile);
            }
        }

        // Asynchronous: the counts and level stay at their layout defaults until the response
        // arrives.
        loadAchievements();//显示成就
        // Only "0" selects the boy icon and text. Any other value falls to the girl branch.
        if (getUser().gender.equals("0")) {
            solid.ren.skinlibrary.b.h.a(genderIcon, VersionSelector.chooseIntWhenLAlt(com.quanevan.tyty.common.R.drawable.ls_userinfo_gender_boy, com.quanevan.tyty.common.R.drawable.ls_userinfo_gender_boy_portrait));
            genderText.setText(solid.ren.skinlibrary.b.h.c(R.string.description_nan));
        } else {
            solid.ren.skinlibrary.b.h.a(genderIcon, VersionSelector.chooseIntWhenLAlt(com.quanevan.tyty.common.R.drawable.ls_userinfo_gender_girl, com.quanevan.tyty.common.R.drawable.ls_userinfo_gender_girl_portrait));
            genderText.setText(solid.ren.skinlibrary.b.h.c(R.string.description_nv));
        }
        // The age is formatted into the resource string whatever getAge returns, with no
        // placeholder case.
        int age = IntentExtras.getAge(getUser().birthday);
        ageText.setText(String.format(solid.ren.skinlibrary.b.h.c(R.string.description_sui_enq_s), String.valueOf(age)));

        if (getUser().location == null || TextUtils.isEmpty(getUser().location.city)) {
            cityText.setText(solid.ren.skinlibrary.b.h.c(R.string.description_wsz));
        } else {
            cityText.setText(getUser().location.city);
        }

        loadGroups();

        // In island edition only managers see the username masked, and an empty username gives ""
        // rather than the placeholder.
        if (AppContext.isIslandEdition()) {
            usernameText.setText(AppContext.UserRole.isManager() ? maskText(getUser().username) : getUser().username);
        } else {
            usernameText.setText(TextUtils.isEmpty(getUser().username) ? solid.ren.skinlibrary.b.h.c(R.string.description_wsz) : getUser().username);
        }
        remarkAvictorText.setText(TextUtils.isEmpty(getUser().nicknameNote) ? solid.ren.skinlibrary.b.h.c(R.string.description_wsz) : getUser().nicknameNote);

        // Each "-" in the birthday is replaced by "/" for display.
        birthdayText.setText(TextUtils.isEmpty(getUser().birthday) ? solid.ren.skinlibrary.b.h.c(R.string.description_wsz) : getUser().birthday.replace("-", "/"));

        // For teachers and salers these rows are hidden and their texts are left unset.
        if (isShownUserTeacher() || getUser().isSaler()) {
            schoolLayout.setVisibility(View.GONE);
            gradeLayout.setVisibility(View.GONE);
            homeAddressLayout.setVisibility(View.GONE);
        } else {
            schoolText.setText(TextUtils.isEmpty(getUser().school) ? solid.ren.skinlibrary.b.h.c(R.string.description_wsz) : getUser().school);
            gradeText.setText(TextUtils.isEmpty(getUser().grade) ? solid.ren.skinlibrary.b.h.c(R.string.description_wsz) : getUser().grade);
            homeAddressText.setText(TextUtils.isEmpty(getUser().homeAddress) ? solid.ren.skinlibrary.b.h.c(R.string.description_wsz) : getUser().homeAddress);
        }
        validPeriodText.setText(ValidilyChecker.getValidityText(getUser()));
        // An empty remark uses a different placeholder resource from the other fields.
        remarkText.setText(TextUtils.isEmpty(getUser().remark) ? solid.ren.skinlibrary.b.h.c(R.string.description_s_zhi) : getUser().remark);


        // Each part is kept only if it is neither null nor "null". City and district get a leading
        // "-" so that the region reads province-city-district.
        String province = "";
        String city = "";
        String district = "";
        String receiveAddress = "";
        if (!(getUser().province == null) && !getUser().province.equals("null")) {
            province = getUser().province;
        }

        if (!(getUser().city == null) && !getUser().city.equals("null")) {
            city = "-" + getUser().city;
        }
        if (!(getUser().district == null) && !getUser().district.equals("null")) {
            district = "-" + getUser().district;
        }
        if (!(getUser().receiveAddress == null) && !getUser().receiveAddress.equals("null")) {
            receiveAddress = getUser().receiveAddress;
        }
        String region = province + city + district;
        // If the province is missing, the region would start with "-", so one leading dash is cut.
        // For example, province "P", city "C", district missing and address "R" give "P-C R". With
        // the province missing, the same input gives "C R".
        String detailAddress = (region.startsWith("-") ? region.substring(1) : region) + " " + receiveAddress;
        // Only the street part decides the placeholder. A filled region with an empty
        // receiveAddress still shows the placeholder.
        addressText.setText(TextUtils.isEmpty(receiveAddress) ? solid.ren.skinlibrary.b.h.c(R.string.description_wtx) : detailAddress);

        // Member-limited viewers lose the address row when it is empty. When it is filled, it is
        // styled as clickable to open the read-only tip set up in bindClickListeners.
        if (isMemberLimited()) {
            if (TextUtils.isEmpty(receiveAddress)) {
                addressLayout.setVisibility(View.GONE);
            } else {
                addressText.setTextColor(solid.ren.skinlibrary.b.h.a(R.color.ls_color_theme));
                addressArrow.setVisibility(View.VISIBLE);
            }
            studyInfoLayout.setVisibility(View.GONE);
        }
        // 西瓜独立
        if (AppContext.PermissionConfig.isWaterMelonStyle()) {
            studyInfoLayout.setVisibility(View.GONE);
            addressLayout.setVisibility(View.GONE);
        }
        if (AppContext.isIslandEdition()) {
            studyInfoLayout.setVisibility(View.GONE);
        }
    }

    // 用*遮住中间四位，长度不超过4时全部遮住
    private String maskText(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        // center is the index of the first masked character, and right is the last, so exactly
        // four characters are masked. For an 11-character value, center is (11-4)/2 = 3 and right
        // is 6, so indexes 3 to 6 become "*" and "abcdefghijk" turns into "abc****hijk". For 5
        // characters, center is 0, so "abcde" becomes "****e". Values of 4 or fewer characters are
        // fully masked.
        int center = (text.length() - 4) / 2;
        int right = center + 3;
        StringBuilder sb = new StringBuilder();
        if (text.length() <= 4) {
            for (int i = 0; i < text.length(); i++) {
                sb.append("*");
            }
        } else {
            for (int i = 0; i < text.length(); i++) {
                if (i < center) {
                    sb.append(text.charAt(i));
                } else if (i <= right) {
                    sb.append("*");
                } else {
                    sb.append(text.charAt(i));
                }
            }
        }
        return sb.toString();
    }

    /**
     * Every read and write in this class goes through here. Field updates made in callbacks, such
     * as remark or endDate, change the provider's object directly.
     */
    private SUser getUser() {
        return userProvider.getUser();
    }

    /**
     * Salers never get the entry. Otherwise one of three viewer-role cases must hold: institution
     * viewing a non-superadmin, institution teacher viewing an only-teacher or a member, or
     * department viewing a non-superadmin group educator. Any other case returns false.
     */
    private boolean canShowGroupEntry() {
        if (isShownUserSaler()) {
            return false;
        }
        if ((AppContext.UserRole.isInstitution() && !getUser().isSupperAdmin()) ||
                (AppContext.UserRole.isInstitutionTeacher() && (getUser().isOnlyTeacher() || getUser().isMember()))
                || AppContext.UserRole.isDepartment() && !getUser().isSupperAdmin() && getUser().isGroupEducator()) {
            return true;
        }
        return false;
    }

    /**
     * The reward button needs the achievement feature, a shown user who is not a teacher, and a
     * viewer who is a teacher. Salers are excluded first.
     */
    private boolean canShowAchievement() {
        if (isShownUserSaler())
            return false;
        return AppContext.PermissionConfig.isHasAchievement() && !isShownUserTeacher() && hasTeacherPermission();
    }

    /**
     * The viewer's role only. The shown user's role is checked separately through
     * isShownUserTeacher.
     */
    private boolean hasTeacherPermission() {
        return AppContext.UserRole.isTeacher();
    }

    /**
     * Any manager counts as viewing others' classes, whatever user is shown.
     */
    private boolean isViewingOthersClasses() {
        return AppContext.UserRole.isManager();
    }

    private boolean isMemberLimited() {
        return AppContext.UserRole.isMemberLimited();
    }

    /**
     * The typed text is sent as the friend request message. On success a toast names the user
     * through UserNameFormatter. On failure the server message is shown, and a null response shows
     * nothing.
     */
    private void showAddFriendDialog() {
        InputDialog dialog = new InputDialog(getHostActivity(), "", solid.ren.skinlibrary.b.h.c(R.string.description_fjxx), new InputDialog.OnAcceptListener() {
            @Override
            public void OnAcceptClick(String message) {
                ServiceApi.friendService.addFriend(getUser().userId, message, new ServiceCallback() {
                    @Override
                    public void onFinish(Object result, Exception ex) {
                        handleFriendResponse((ServiceResponse) result, ex);
                    }

                    public void handleFriendResponse(ServiceResponse response, Exception ex) {
                        if (response != null && response.isSucess() && ex == null) {
                            String message = String.format(solid.ren.skinlibrary.b.h.c(R.string.message_tst_send_friend_ask_success), UserNameFormatter.format(getUser()));
                            ToastUtils.makeText(getHostActivity(), message, Toast.LENGTH_SHORT).show();
                        } else {
                            if (response != null) {
                                String message = response.message;
                                ToastUtils.makeText(getHostActivity(), message, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
            }
        });
        // The dialog can be cancelled and is configured with setAutoDismiss(false).
        dialog.setCancelEnabled(true).setAutoDismiss(false).show();
    }

    /**
     * The screen opened depends on whether myMaterialLibrary is null. Both branches build the
     * share creator from the shown user and ignore the activity result.
     */
    private void shareToFriend() {
        if (AppContext.PermissionConfig.myMaterialLibrary == null) {
            SelectBookActivity.startSelectBookMultiSelect(getHostActivity(), true, SelectBookShareToFriend.createCreator(getUser()), SelectBookShareToFriend.createBookParameter(), new ActivityLauncher.ActivityResultCallback() {
                @Override
                public void onActivityForResult(int resultCode, Intent intent) {
                }
            });
        } else {
            SelectMusicCourseActivity.start(activity.getActivityLauncher(), SelectBookShareToFriend.createCreator(getUser())
                    , new SelectMusicCourseActivity.Parameter(true, "eFromShareFriend", false, false)
                    , new ActivityLauncher.ActivityResultCallback() {
                        @Override
                        public void onActivityForResult(int resultCode, Intent intent) {
                        }
                    });
        }
    }

    private void givePoints() {
        // Users with isvalidate false are stopped here with a toast, before any relation request.
        if (!getUser().isvalidate) {
            ToastUtils.makeText(getHostActivity(), solid.ren.skinlibrary.b.h.c(R.string.message_tst_student_not_activate), Toast.LENGTH_SHORT).show();
            return;
        }

        // Institution and department viewers skip the relation check. Other viewers can reward
        // only when the server reports the user as their own student.
        if (AppContext.UserRole.isInstitution() || AppContext.UserRole.isDepartment()) {
            showPrizeDialog();
        } else {
            ServiceApi.socialService.getRelation(getUser().userId, new ServiceCallback() {
                @Override
                public void onFinish(Object result, Exception ex) {
                    handleRelationResponse((RelationResponse) result, ex);
                }

                public void handleRelationResponse(RelationResponse response, Exception ex) {
                    // ResponseChecker handles null or failed responses, so response is only
                    // dereferenced once the check passes.
                    if (ResponseChecker.check(getHostActivity(), response, ex, solid.ren.skinlibrary.b.h.c(R.string.message_tst_send_integration))) {
                        if (response.isMyStudent) {
                            showPrizeDialog();
                        } else {
                            ToastUtils.makeText(getHostActivity(), solid.ren.skinlibrary.b.h.c(R.string.message_tst_can_only_give_their_students_to_send_points), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        }
    }

    private void showPrizeDialog() {
        GivePointDialog2 dialog = new GivePointDialog2(getHostActivity(), getUser().userId);
        dialog.setOwnerActivity(getHostActivity());
        dialog.setGivePointListener(new GivePointDialog2.OnGivePointListener() {
            @Override
            public void onGivePoint(int point) {
                // After points are given, a POINTS_GIVEN event with no payload is broadcast.
                // Nothing in this panel refreshes its own counts here.
                AppContext.AppModules.eventHandler.sendEvent(NotifyCodes.EventTypes.POINTS_GIVEN, null);
            }
        });
        dialog.show();
    }

    /**
     * Shows the receiver, phone and address from the user as a non-editable dialog with a single
     * confirm button.
     */
    private void showAddressDialog(SUser user) {
        AddressDialog.Builder dialog = new AddressDialog.Builder()
                .setTitle(solid.ren.skinlibrary.b.h.c(R.string.title_shdz))
                .setReceiver(AddressDialog.getReceiver(user))
                .setPhone(AddressDialog.getPhone(user))
                .setAddress(AddressDialog.getAddress(user))
                .setConfirmText(solid.ren.skinlibrary.b.h.c(R.string.button_g_bi))
                .setEditable(false);
        dialog.create(getHostActivity()).show();
    }

    /*
     * 显示用户备注
     */
    public void showRemarkDialog() {
        final SetRemarkDialog dialog = new SetRemarkDialog(getHostActivity());
        // The dialog is prefilled only when a remark exists, so an empty remark opens a blank
        // dialog.
        if (!TextUtils.isEmpty(getUser().remark)) {
            dialog.setContent(getUser().remark);
        }
        dialog.setOnConfirmListener(new SetRemarkDialog.OnConfirmListener() {
            @Override
            public void onClick(View view, String content) {
                updateRemark(content);
            }
        });
        dialog.show();

    }

    /**
     * 修改用户备注
     */
    public void updateRemark(final String remark) {
        // The request also carries the nickname note read back from the label. The placeholder
        // text is turned into "" so that it is not sent as a real note.
        String nicknameNote = remarkAvictorText.getText().toString().trim();
        if (TextUtils.equals(solid.ren.skinlibrary.b.h.c(R.string.description_wsz), nicknameNote)) {
            nicknameNote = "";
        }
        NicknameArgu nicknameArgu = new NicknameArgu(getUser().userId, nicknameNote, remark);
        ServiceApi.userService.setNickname(nicknameArgu, new ServiceCallback() {
            @Override
            public void onFinish(Object result, Exception ex) {
                handleRemarkResponse((GetUserResponse) result, ex);
            }

            public void handleRemarkResponse(GetUserResponse response, Exception ex) {
                if (ResponseChecker.check(getHostActivity(), response, ex, solid.ren.skinlibrary.b.h.c(R.string.message_tst_modify_remark_info))) {
                    // The label and the user object change only after the server accepts the edit,
                    // which keeps them in step with the server.
                    remarkText.setText(remark);
                    getUser().remark = remark;
                }
            }
        });
    }

    // 设置用户有效期
    public void showValidityDialog() {
        final ValidityDialog dialog = new ValidityDialog(getHostActivity());

        // The user is captured once, so the callback sends and compares against this object even
        // if the provider later returns another.
        final SUser user = getUser();
        dialog.bindUser(user, false);
        dialog.setOnResultListener(new OnValidityResultListener() {
            @Override
            public void onResult(eChoice choice, eGroupRole role, eValidityType validityType, String date) {
                List<String> userIds = new ArrayList<>();
                userIds.add(user.userId);
                SUserTimeArgu sUserTimeArgu = new SUserTimeArgu(userIds);

                // ValidityCalculator turns the dialog choice into either an active-day duration or
                // an end date. Only the matching setter is called on the request.
                final ValidityCalculator validity = new ValidityCalculator(validityType, date, user.isvalidate);
                if (validity.timeType == eTimeType.active_day) {
                    sUserTimeArgu.setActiveDay(validity.timeDurType, validity.duration);
                } else {
                    sUserTimeArgu.setEndDate(validity.endDate);
                }

                // The response arrives on a lambda, and handleValidityResult updates the label
                // only when checkAndNotify reports success.
                ServiceApi.userTimeService.setUserTime(sUserTimeArgu, (response, ex) -> handleValidityResult(validity, response, ex));
            }

            private void handleValidityResult(final ValidityCalculator validity,
                                              ServiceResponse response, Exception ex) {
                boolean successForUpdated = ResponseChecker.checkAndNotify(getHostActivity(), response, ex, solid.ren.skinlibrary.b.h.c(R.string.message_tst_set_validity_date), true);
                if (successForUpdated) {
                    // All three validity fields are copied whichever type was chosen, so the user
                    // object matches the ValidityCalculator before the text is recomputed.
                    getUser().endDate = validity.endDate;
                    getUser().timeDurType = validity.timeDurType;
                    getUser().duration = validity.duration;
                    validPeriodText.setText(ValidilyChecker.getValidityText(getUser()));
                }
            }
        });
        dialog.setOnCancelListener(null);
        dialog.show();
    }

    /**
     * The dialog is prefilled from the displayed note unless the label shows the placeholder, so
     * the placeholder is never edited as real text.
     */
    public void editRemark() {
        String nickName = "";
        if (!TextUtils.isEmpty(remarkAvictorText.getText().toString())
                && !TextUtils.equals(remarkAvictorText.getText().toString(), solid.ren.skinlibrary.b.h.c(R.string.description_wsz))) {
            nickName = remarkAvictorText.getText().toString();
        }
        InputDialog dialog = new InputDialog(getHostActivity(), nickName, solid.ren.skinlibrary.b.h.c(R.string.description_set_remark_nickname_num_limit), new InputDialog.OnAcceptListener() {
            @Override
            public void OnAcceptClick(String text) {
                // An empty entry is refused with a toast and no request is sent. Input is capped
                // at 50 characters.
                if (!TextUtils.isEmpty(text)) {
                    updateNickname(text);
                } else {
                    ToastUtils.makeText(getHostActivity(), solid.ren.skinlibrary.b.h.c(R.string.message_tst_remark_not_null), Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog.setMaxLength(50).setHint(solid.ren.skinlibrary.b.h.c(R.string.description_bzncgcqkzz)).show();
    }

    public void updateNickname(String text) {
        final String nickname = text;
        // Uses the two-argument NicknameArgu, which sends no remark, unlike updateRemark.
        NicknameArgu nicknameArgu = new NicknameArgu(getUser().userId, nickname);
        ServiceApi.userService.setNickname(nicknameArgu, new ServiceCallback() {
            @Override
            public void onFinish(Object object, Exception ex) {
                handleNicknameResponse((GetUserResponse) object, ex);
            }

            public void handleNicknameResponse(GetUserResponse response, Exception ex) {
                if (ResponseChecker.check(getHostActivity(), response, ex, solid.ren.skinlibrary.b.h.c(R.string.description_xgbzm))) {
                    remarkAvictorText.setText(nickname);
                    getUser().nicknameNote = nickname;
                }
            }
        });
    }


    /**
     * 获取成就（花、星、勋章及等级）
     */
    private void loadAchievements() {
        // Fills the flower, star and medal counts, and the level for non-teachers. A null result
        // or an exception is dropped silently, leaving the layout defaults.
        ServiceApi.socialService.getAchievement(getUser().userId, new ServiceCallback() {
            @Override
            public void onFinish(Object object, Exception ex) {
                handleAchievementResponse((GetAchievementResponse) object, ex);
            }

            public void handleAchievementResponse(GetAchievementResponse object, Exception ex) {
                if (object != null && ex == null) {
                    flowerText.setText(TextUtils.isEmpty(String.valueOf(object.flower)) ? "0" : String.valueOf(object.flower));
                    starText.setText(TextUtils.isEmpty(String.valueOf(object.star)) ? "0" : String.valueOf(object.star));
                    medalText.setText(TextUtils.isEmpty(String.valueOf(object.thumb)) ? "0" : String.valueOf(object.thumb));
                    if (!getUser().isTeacher()) {
                        showLevel(object.userLevel);
                    }
                }
            }
        });

    }

    /**
     * The percentage uses integer maths: current 30 and end 200 give 30*100/200 = 15, which is
     * above 12 and picks the first drawable. At 12 or below, or when endExp is empty or 0, the
     * second drawable is used. A null level shows 0/0, "Lv-" and "-".
     */
    public void showLevel(UserLevel level) {
        if (level != null) {
            int endExp = TextUtils.isEmpty(level.endExp) ? 0 : Integer.valueOf(level.endExp);
            int currentExp = TextUtils.isEmpty(level.currentExp) ? 0 : Integer.valueOf(level.currentExp);
            int percentage = endExp == 0 ? 0 : currentExp * 100 / endExp;
            if (percentage > 12) {
                levelProgressBar.setProgressDrawable(solid.ren.skinlibrary.b.h.b(R.drawable.student_level_processbar));
            } else {
                levelProgressBar.setProgressDrawable(solid.ren.skinlibrary.b.h.b(R.drawable.student_level_progressbartwo));
            }
            levelProgressBar.setProgress(percentage);
            levelNumText.setText(String.format("%s/%s", TextUtils.isEmpty(level.currentExp) ? "0" : level.currentExp, TextUtils.isEmpty(level.endExp) ? "0" : level.endExp));
            levelText.setText(String.format("Lv%s", TextUtils.isEmpty(level.level) ? "-" : level.level));
            levelNameText.setText(level.levelName);
        } else {
            levelProgressBar.setProgressDrawable(solid.ren.skinlibrary.b.h.b(R.drawable.student_level_progressbartwo));
            levelNumText.setText(String.format("%s/%s", "0", "0"));
            levelText.setText(String.format("Lv%s", "-"));
            levelNameText.setText("-");
        }
    }

    /**
     * Reloads the groups 2000 ms later, and only if the host activity is still alive when the
     * event arrives. It does not check again when the runnable runs.
     */
    private void scheduleRefresh() {
        if (getHostActivity() != null && getHostActivity().isAlive()) {
            AppContext.AppModules.eventHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadGroups();
                }
            }, 2000);
        }
    }

    /**
     * The class label lists the group titles joined by "、". For groups "A" and "B", the buffer
     * becomes "A、B、" and the last character is removed, giving "A、B". An empty or null list shows
     * the placeholder.
     */
    public void loadGroups() {
        ServiceApi.groupService.getUserGroups(getUser().userId, 0, 19, new ServiceCallback() {
            @Override
            public void onFinish(Object result, Exception ex) {
                handleGroupsResponse((GroupsResponse) result, ex);
            }

            public void handleGroupsResponse(GroupsResponse response, Exception ex) {
                if (ResponseChecker.check(getHostActivity(), response, ex, solid.ren.skinlibrary.b.h.c(R.string.description_hqszbj))) {
                    if (response.groups != null && response.groups.size() > 0) {
                        StringBuffer buffer = new StringBuffer();
                        for (SGroupInfo info : response.groups) {
                            buffer.append(info.title);
                            buffer.append("、");
                        }
                        buffer.deleteCharAt(buffer.length() - 1);
                        String groups = buffer.toString();
                        classText.setText(groups);
                    } else {
                        classText.setText(solid.ren.skinlibrary.b.h.c(R.string.description_wsz));
                    }
                }
            }
        });
    }

    /**
     * The chat view is created once with input disabled. Each call adds it to the container again
     * and reloads it. With no container it is built but never shown.
     */
    public void showChatPanel() {
        if(chatPanel==null){
            chatPanel = new UserChatView(activity, listener, 1, getUser().hxUsername);
            chatPanel.setInputEnabled(false);
        }
        if (container != null) {
            container.addSubview(chatPanel);
            chatPanel.reload();
        }
    }
}
