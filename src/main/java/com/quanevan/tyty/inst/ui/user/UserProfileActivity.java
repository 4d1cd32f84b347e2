/*
 * Shows the profile of a user passed in the intent, either as an SUser or as an id. It has a left
 * panel with avatar, name, age, city and counts, and a column of buttons that each open a
 * fragment. onCreate builds the views, then loadUserInfo fetches the user; on success bindUserInfo
 * fills the panel and showContentTabs picks the layout. Your own profile shows the honour wall and
 * a teaching or shares fragment. Other profiles go through setupRoleLayout, where isFriend, read
 * once at start, chooses setupTeacherLayout (with a share button) or setupStudentLayout (with an
 * add-friend button). The layout steps set user, chatFragment and teachingFragment, which tab
 * selection, isTeacherProfile and onDestroy read later.
 */
package com.quanevan.tyty.inst.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.social.model.GetAchievementResponse;
import com.quanevan.service.social.model.UserInfoResponse;
import com.quanevan.service.social.model.eGroupRole;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ButtonHolder;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.common.customView.RoundImageView;
import com.quanevan.tyty.common.customView.ScrollContainer;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.tools.SoundEffectIds;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.common.ui.base.FragmentSplitActivity;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.select.media.SelectBookActivity;
import com.quanevan.tyty.inst.ui.select.media.SelectBookShareToFriend;

import solid.ren.skinlibrary.b.h;

public class UserProfileActivity extends FragmentSplitActivity {

    private UserSharesFragment sharesFragment;
    private ChatFragment chatFragment;
    private TeachingFragment teachingFragment;

    private ScrollContainer scrollView;
    private ViewStub snapShotStub;
    private View profileView;
    private RoundImageView snapShot;
    private TextView nameView;
    private TextView ageView;
    private TextView addressView;
    private ImageView genderView;

    private ButtonHolder qrButton;
    private ButtonHolder teachingButton;
    private ButtonHolder chatButton;
    private ButtonHolder addFriendButton;
    private ButtonHolder shareButton;
    private TextView starCount;
    private TextView flowerCount;
    private TextView thumbCount;
    private LinearLayout honorWallLayout;

    private SUser user;
    private String userId;
    private boolean showChat;
    private boolean isFriend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are built before the intent is read, so every view field is set before the async
        // load callback binds data.
        initContentView();
        this.initViews();

        user = (SUser) getIntent().getSerializableExtra("USER_INFO");
        userId = getIntent().getStringExtra("USER_ID");
        showChat = getIntent().getBooleanExtra("showchat", false);
        // A passed SUser's userId replaces the USER_ID extra. If neither gives an id, nothing
        // loads and all buttons stay hidden.
        if (user != null) userId = user.userId;
        if (userId != null) {
            // Friendship is read once here and not recomputed anywhere in this class.
            isFriend = AppContext.AppModules.contacts.isFriend(userId);
            this.loadUserInfo();
        }
        soundEffects.load();
    }

    @Override
    public void finish() {
        super.finish();
    }

    private void addShareButton() {
        shareButton.container.setVisibility(View.VISIBLE);
        setButton(shareButton, h.c(R.string.button_fxnr), null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards clicks that happen while no user is known.
                if (user == null) return;

                // The result callback is empty, so the selection's outcome is not handled on this
                // screen.
                SelectBookActivity.startSelectBook(UserProfileActivity.this,
                        SelectBookShareToFriend.createCreator(user),
                        SelectBookShareToFriend.createBookParameter(),
                        new ActivityLauncher.ActivityResultCallback() {
                            @Override
                            public void onActivityForResult(int resultCode, Intent data) {

                            }
                        });
                soundEffects.play(SoundEffectIds.SHARE_CONTENT);
            }
        });
    }

    private void addAddFriendButton() {
        addFriendButton.container.setVisibility(View.VISIBLE);
        setButton(addFriendButton, h.c(R.string.button_jwhy), null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddFriendDialog();
                soundEffects.play(SoundEffectIds.ADD_FRIEND);
            }
        });
    }

    private void initViews() {
        initSplitView();
        scrollView = (ScrollContainer) findView(R.id.scrollview);

        snapShotStub = (ViewStub) findView(R.id.snapShot_auto);
        // The layout must be set before inflate. The stub replaces itself, so this inflate can
        // happen only once.
        snapShotStub.setLayoutResource(R.layout.view_user_profile_left_top);
        profileView = snapShotStub.inflate();
        snapShot = (RoundImageView) profileView.findViewById(R.id.snapShot);
        nameView = (TextView) profileView.findViewById(R.id.user_name);
        nameView.setVisibility(View.VISIBLE);
        genderView = (ImageView) profileView.findViewById(R.id.user_gender);
        genderView.setVisibility(View.VISIBLE);
        ageView = (TextView) profileView.findViewById(R.id.user_age);
        ageView.setVisibility(View.VISIBLE);
        addressView = (TextView) profileView.findViewById(R.id.user_address);
        addressView.setVisibility(View.VISIBLE);
        ViewStub viewStub = (ViewStub) profileView.findViewById(R.id.user_honor_wall);
        // The honour wall comes from a nested stub inside the inflated profile view. Its
        // visibility is decided later by showContentTabs or the role layouts.
        honorWallLayout = (LinearLayout) viewStub.inflate().findViewById(R.id.honor_wall_layout);


        starCount = (TextView) profileView.findViewById(R.id.user_star);
        flowerCount = (TextView) profileView.findViewById(R.id.user_flower);
        thumbCount = (TextView) profileView.findViewById(R.id.user_thumb);

        // The container is cleared first so it holds only these five buttons, in this order: QR,
        // add friend, teaching, chat, share.
        scrollView.clear();

        qrButton = scrollView.addItem(this);
        addFriendButton = scrollView.addItem(this);
        teachingButton = scrollView.addItem(this);
        chatButton = scrollView.addItem(this);
        shareButton = scrollView.addItem(this);

        // All buttons start hidden. Only the layout chosen after loading makes some of them
        // visible.
        shareButton.container.setVisibility(View.GONE);
        addFriendButton.container.setVisibility(View.GONE);
        qrButton.container.setVisibility(View.GONE);
        teachingButton.container.setVisibility(View.GONE);
        chatButton.container.setVisibility(View.GONE);
    }

    //////////////////////////////////////////////////////////////////

    private void loadUserInfo() {
        ServiceApi.userService.getUserInfo(userId, new ServiceCallback<UserInfoResponse>() {
            @Override
            public void onFinish(UserInfoResponse response, Exception e) {
                if (ResponseChecker.checkWithToast(UserProfileActivity.this, response, e, h.c(R.string.message_tst_get_person_info))) {
                    // The server copy replaces any user passed in the intent. A null user stops
                    // before binding and leaves the buttons hidden; loading is hidden before it
                    // returns.
                    user = response.user;
                    if (user == null) {
                        hideLoading();
                        return;
                    }

                    // The loaded user is saved to contacts before the view is bound.
                    AppContext.AppModules.contacts.saveUser(user);

                    // show results
                    bindUserInfo(response);
                    showContentTabs();
                }

                hideLoading();
            }
        });
    }

    public void showContentTabs() {
        // A shares fragment is created for every loaded user, because both the own-profile branch
        // and the non-teacher role layouts may show it.
        sharesFragment = new UserSharesFragment();
        sharesFragment.setUser(user);

        // Only your own profile takes this branch. Every other profile goes through
        // setupRoleLayout.
        if (AppContext.UserRole.isCurrentUser(userId)) {
            honorWallLayout.setVisibility(View.VISIBLE);

            loadAchievements();

            Fragment fr;
            if (isTeacherProfile()) {
                fr = createTeachingFragment();
            } else {
                fr = sharesFragment;
            }
            showFragment(fr);
            tabIndicator.selectIndex(0);
        } else {
            setupRoleLayout();
        }
    }

    public void bindUserInfo(UserInfoResponse response) {
        // Requires response.user to be non-null, which loadUserInfo checks before calling. The
        // name shows nicknameNote when it is non-empty and nickname otherwise.
        AppContext.imageLoader.displayAvatar(response.user.photourl, snapShot, response.user.getShowName());
        nameView.setText(TextUtils.isEmpty(response.user.nicknameNote) ? response.user.nickname : response.user.nicknameNote);
        UserNameFormatter.applyStyle(nameView, response.user);

        if (response.user.birthday != null && !response.user.birthday.isEmpty()) {
            // Age text is set only for a non-empty birthday. Otherwise the view keeps its layout
            // text.
            ageView.setText(String.format(h.c(R.string.description_sui_enq_s), IntentExtras.getAge(response.user.birthday)));
        }
        // Requires location to be non-null.
        addressView.setText(response.user.location.city);


    }

    //////////////////////////////////////////////////////////////////

    public void loadAchievements() {
        ServiceApi.achievementApi.getAchievement(userId, new ServiceCallback<GetAchievementResponse>() {
            @Override
            public void onFinish(GetAchievementResponse response, Exception e) {
                // A failed request is silently ignored, and the three counts keep whatever text
                // they had.
                if (response == null || e != null) return;

                // update success
                flowerCount.setText(String.valueOf(response.flower));
                starCount.setText(String.valueOf(response.star));
                thumbCount.setText(String.valueOf(response.thumb));
            }
        });
    }

    private void setupRoleLayout() {
        if (isFriend) {
            setupTeacherLayout();
        } else {
            setupStudentLayout();
        }

        // Selection priority runs in three steps. First, if a chat fragment exists and the intent
        // asked for chat, the viewed user is a teacher, or unread messages are above 0, chat is
        // selected. Next, with no chat and a teacher profile that has a teaching fragment, the
        // teaching button is selected. Otherwise the first tab is selected. For example, a
        // non-teacher friend with chat enabled and 3 unread messages gets the chat button.
        if (chatFragment != null && (showChat || user.isTeacher() || AppContext.AppModules.chatModule.conversations.getUnreadCount(user.hxUsername) > 0)) {
            tabIndicator.select(chatButton.button);
        } else if (chatFragment == null && isTeacherProfile() && teachingFragment != null) {
            tabIndicator.select(teachingButton.button);
        } else {
            tabIndicator.selectIndex(0);
        }
    }

    private void setupTeacherLayout() {
        // 教具展示 button
        teachingButton.container.setVisibility(View.VISIBLE);

        if (isTeacherProfile()) {
            honorWallLayout.setVisibility(View.GONE);
            // 微信联系按钮
            qrButton.container.setVisibility(View.VISIBLE);
            QRCodeFragment qrCodeFragment = new QRCodeFragment();
            Bundle bundle = new Bundle();
            // The QR fragment receives the user under the "user" argument key.
            bundle.putSerializable("user", user);
            qrCodeFragment.setArguments(bundle);
            setButtonFragment(qrButton, h.c(R.string.button_wxlx), qrCodeFragment);

            // 教师教具展示 fragment
            setButtonFragment(teachingButton, h.c(R.string.button_jjzp), createTeachingFragment());
        } else {
            honorWallLayout.setVisibility(View.VISIBLE);
            // Achievements are loaded only for non-teacher profiles, where the honour wall is
            // shown.
            loadAchievements();

            // 学员作品展示 fragment
            setButtonFragment(teachingButton, h.c(R.string.button_xyzp), sharesFragment);
        }

        // 聊天按钮
        if (AppContext.UserRole.isChatEnabled() && AppContext.UserRole.isFriendChatEnabled()) {
            chatFragment = new ChatFragment();
            chatFragment.setConversation(1, user.hxUsername);
            chatButton.container.setVisibility(View.VISIBLE);

            // The button_lxls label is used only when the viewed user is a teacher and the current
            // user is not. All other cases use button_lxt.
            if (user.isTeacher() && !AppContext.UserRole.isTeacher()) {
                setButtonFragment(chatButton, h.c(R.string.button_lxls), chatFragment);
            } else {
                setButtonFragment(chatButton, h.c(R.string.button_lxt), chatFragment);
            }
        }

        // Friends get the share button; non-friends get the add-friend button instead.
        addShareButton();
    }

    private void setupStudentLayout() {
        // 聊天按钮
        boolean needChat = (AppContext.UserRole.isChatEnabled()
                && (AppContext.UserRole.isTeacher() || user.isTeacher()));

        teachingButton.container.setVisibility(View.VISIBLE);
        if (isTeacherProfile()) {
            honorWallLayout.setVisibility(View.GONE);
            // 微信联系按钮
            qrButton.container.setVisibility(View.VISIBLE);
            QRCodeFragment qrCodeFragment = new QRCodeFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("user", user);
            qrCodeFragment.setArguments(bundle);
            setButtonFragment(qrButton, h.c(R.string.button_wxlx), qrCodeFragment);

            // 教师教具展示 fragment
            setButtonFragment(teachingButton, h.c(R.string.button_lszp), createTeachingFragment());
        } else {
            honorWallLayout.setVisibility(View.VISIBLE);
            loadAchievements();
            setButtonFragment(teachingButton, h.c(R.string.button_xyzp), sharesFragment);
        }

        if (needChat) {
            chatFragment = new ChatFragment();
            chatFragment.setConversation(1, user.hxUsername);
            chatButton.container.setVisibility(View.VISIBLE);

            if (user.isTeacher() && !AppContext.UserRole.isTeacher()) {
                setButtonFragment(chatButton, h.c(R.string.button_lxls), chatFragment);
            } else {
                setButtonFragment(chatButton, h.c(R.string.button_lxt), chatFragment);
            }
        }

        addAddFriendButton();
    }

    private TeachingFragment createTeachingFragment() {
        // Each call creates a new fragment and overwrites the field, which setupRoleLayout later
        // checks. The fragment is configured with the title_lszp title and deletable set to true.
        teachingFragment = new TeachingFragment();
        teachingFragment.setUserId(userId);
        teachingFragment.configure(h.c(R.string.title_lszp), true);

        return teachingFragment;
    }

    /**
     * 添加好友 dialog
     */
    private void showAddFriendDialog() {
        new InputDialog(UserProfileActivity.this, "", h.c(R.string.description_fjxx), new InputDialog.OnAcceptListener() {
            @Override
            public void OnAcceptClick(final String descrption) {
                // The text accepted in the dialog is sent with the friend request as its message.
                ServiceApi.friendService.sendFriendRequest(userId, descrption, new ServiceCallback<ServiceResponse>() {
                    @Override
                    public void onFinish(ServiceResponse response, Exception exception) {
                        // On success, a toast shows the user's formatted name. On failure, a toast
                        // shows the server message. If the response is null, no toast is shown.
                        if (response != null && response.isSucess() && exception == null) {
                            String strSuccessMsg = String.format(h.c(R.string.message_tst_send_friend_ask_success), UserNameFormatter.format(user));
                            showToast(strSuccessMsg);
                        } else if (response != null) {
                            String strErrorMsg = response.message;
                            showToast(strErrorMsg);
                        }
                    }
                });
            }
        }).show();
    }

    //////////////////////////////////////////////////////////////////

    public boolean isTeacherProfile() {
        // Requires user to be non-null. Returns true for the three group roles listed, or when
        // isGroupEducator is true.
        return this.user.role == eGroupRole.groupTeacher ||
                this.user.role == eGroupRole.groupAdmin ||
                this.user.role == eGroupRole.groupHeadTeacher ||
                this.user.isGroupEducator();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // chatFragment is set only by a role layout, which runs after user has loaded. The user is
        // added to recent contacts only if the chat store holds a conversation with them.
        if (chatFragment != null && AppContext.chatStore.hasConversation(user.hxUsername)) {
            AppContext.AppModules.chatModule.conversations.recentContacts.add(user);
        }
    }
}
