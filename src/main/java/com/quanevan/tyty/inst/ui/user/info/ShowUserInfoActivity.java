/*
 * Shows one user's profile as a screen of menu tabs. The static start methods put a user id, an
 * optional open type and a tab index into the intent; onCreate reads them, lays out the screen and
 * calls loadUserInfo, and the first successful load stores the user and calls buildMenus. Which
 * tabs appear depends on the app type, the viewer's role, the permission styles and whether the
 * shown user is a teacher, saler or staff. Panels read the user through userProvider, so they see
 * each user a later load stores. onClose and onDestroy bring back or tear down the info panel, its
 * chat container and the scroll panel.
 */
package com.quanevan.tyty.inst.ui.user.info;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.quanevan.common.UI.ContentSubview;
import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.social.model.UserInfoResponse;
import com.quanevan.service.social.model.eGroupRole;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ButtonBar;
import com.quanevan.tyty.common.customView.LoadingDialog;
import com.quanevan.tyty.common.customView.ScrollContainer;
import com.quanevan.tyty.common.tools.SwitchSubjectControl;
import com.quanevan.tyty.common.tools.eIntentionType;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.common.ui.base.SubviewSplitActivity;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.nonfinance.arrangedcourse.LectureTimesPage;
import com.quanevan.tyty.inst.ui.course.remark.eRemarkFromType;
import com.quanevan.tyty.inst.ui.course.remark.RemarkPanel;
import com.quanevan.tyty.inst.ui.intention.IntentionPanel2;
import com.quanevan.tyty.inst.ui.leveltest.LevelTestListController;
import com.quanevan.tyty.inst.ui.mine.ArrangedCourseListPage;
import com.quanevan.tyty.inst.ui.mine.CourseTimesPage;
import com.quanevan.tyty.inst.ui.mine.StudentCoursePage;
import com.quanevan.tyty.inst.ui.user.UserWorksTabFragment;
import com.quanevan.tyty.inst.ui.user.info.homework.HomeworkTabView;
import com.quanevan.tyty.inst.ui.user.info.opus.OpusTabsPage;
import com.quanevan.tyty.inst.ui.user.info.profile.CloseListener;
import com.quanevan.tyty.inst.ui.user.info.profile.UserInfoPanel;
import com.quanevan.tyty.inst.ui.user.info.rewards.PointsTabPage;
import com.quanevan.tyty.inst.ui.user.info.opus2.LearnStatusSubview;
import com.quanevan.tyty.qpinst.ui.user.info.ShowUserInfoQPActivity;

import solid.ren.skinlibrary.b.h;

public class ShowUserInfoActivity extends SubviewSplitActivity implements CloseListener, UserInfoCallback {

	/**
	 * Open types travel in the intent as toString() and are matched against tab keys given with
	 * name(); the two agree because this enum does not override toString(). In this class
	 * MESSAGEHISTROY is never a tab key; it only makes the info tab open on its chat panel.
	 */
	public enum eOpenType {
		MESSAGEHISTROY,
		EXAMWORK,//作业考试
		COURSE,//课程时间
		PRIZE,//积分/卡券
		LEVELTEST,//分级测试
		NOTE,//学员标注
		PURCHASE_RECORD//购买历史
	}

	/** 用户id */
	private String userId;
	/**
	 * Name of an eOpenType, or null when the screen was started without one; it picks the first
	 * tab in the full menu and can force the chat panel open.
	 */
	private String openType;
	/**
	 * Starting sub-tab handed only to StudentCoursePage; 0 when the extra is absent.
	 */
	private int openContentIndex;
	/**
	 * Set only on the chat-enabled paths of the menu builders and never reset; it decides whether
	 * onClose returns to the info panel inside menuPanel or selects tab 0.
	 */
	private boolean hasUnreadMessages;
	/**
	 * Non-null once the menus are built, so loadUserInfo uses it to tell the first load from a
	 * reload.
	 */
	private UserInfoPanel infoMenu;
	private ScrollContainer scrollPanel;
	/**
	 * Container that swaps between the info panel and its chat panel; it is the info tab's content
	 * only when chat is enabled, otherwise the info panel itself is.
	 */
	private ContentSubview menuPanel;
	/** Hands the shown user to the panels that read it. */
	private final UserProvider userProvider = this::getShownUser;

	/**
	 * Every start method opens whichever of this class or ShowUserInfoQPActivity
	 * VersionSelector.chooseClassWhenL picks, always with the "user_id" extra; onCreate builds
	 * nothing when that id is empty.
	 */
	public static void startUserInfo(Activity act, String userId) {
		Intent intent = new Intent(act, VersionSelector.chooseClassWhenL(ShowUserInfoActivity.class, ShowUserInfoQPActivity.class));
		intent.putExtra("user_id", userId);
		act.startActivity(intent);
	}
	public static void startUserInfoForResult(BaseActivity act, String userId, ActivityLauncher.ActivityResultCallback resultCallback) {
		Intent intent = new Intent(act, VersionSelector.chooseClassWhenL(ShowUserInfoActivity.class, ShowUserInfoQPActivity.class));
		intent.putExtra("user_id", userId);
		act.startForResult(intent, resultCallback);
	}
	public static void startUserInfoWithType(Activity act, String userId, eOpenType type) {
		Intent intent = new Intent(act, VersionSelector.chooseClassWhenL(ShowUserInfoActivity.class, ShowUserInfoQPActivity.class));
		intent.putExtra("user_id", userId);
		intent.putExtra("open_type", type.toString());
		act.startActivity(intent);
	}
	/**
	 * tabIndex becomes openContentIndex, which only the student course tab reads; the other start
	 * methods leave it at 0.
	 */
	public static void startUserInfoWithTypeAndIndex(Activity act, String userId, eOpenType type, int tabIndex) {
		Intent intent = new Intent(act, VersionSelector.chooseClassWhenL(ShowUserInfoActivity.class, ShowUserInfoQPActivity.class));
		intent.putExtra("user_id", userId);
		intent.putExtra("open_type", type.toString());
		intent.putExtra("open_content_index", tabIndex);
		act.startActivity(intent);
	}
	public static void startUserInfoForResultWithTypeAndIndex(BaseActivity act, String userId, eOpenType type, int tabIndex, ActivityLauncher.ActivityResultCallback resultCallback) {
		Intent intent = new Intent(act, VersionSelector.chooseClassWhenL(ShowUserInfoActivity.class, ShowUserInfoQPActivity.class));
		intent.putExtra("user_id", userId);
		intent.putExtra("open_type", type.toString());
		intent.putExtra("open_content_index", tabIndex);
		act.startForResult(intent, resultCallback);
	}
	public static void startLevelTest(Activity act, String userId) {
		Intent intent = new Intent(act, VersionSelector.chooseClassWhenL(ShowUserInfoActivity.class, ShowUserInfoQPActivity.class));
		intent.putExtra("user_id", userId);
		intent.putExtra("open_type", eOpenType.LEVELTEST.toString());
		act.startActivity(intent);
	}
	public static void startExamWork(Activity act, String userId) {
		Intent intent = new Intent(act, VersionSelector.chooseClassWhenL(ShowUserInfoActivity.class, ShowUserInfoQPActivity.class));
		intent.putExtra("user_id", userId);
		intent.putExtra("open_type", eOpenType.EXAMWORK.toString());
		act.startActivity(intent);
	}
	/**
	 * With chat enabled this opens the info tab on the chat panel even when the conversation has
	 * no unread messages; it selects no other tab.
	 */
	public static void startMessageHistory(Activity act, String userId) {
		Intent intent = new Intent(act, VersionSelector.chooseClassWhenL(ShowUserInfoActivity.class, ShowUserInfoQPActivity.class));
		intent.putExtra("user_id", userId);
		intent.putExtra("open_type", eOpenType.MESSAGEHISTROY.toString());
		act.startActivity(intent);
	}
	public static void startCourseForResult(BaseActivity act, String userId, ActivityLauncher.ActivityResultCallback resultCallback) {
		Intent intent = new Intent(act, VersionSelector.chooseClassWhenL(ShowUserInfoActivity.class, ShowUserInfoQPActivity.class));
		intent.putExtra("user_id", userId);
		intent.putExtra("open_type", eOpenType.COURSE.toString());
		act.startForResult(intent, resultCallback);
	}

	/**
	 * Builds the same intent as startCourseForResult.
	 */
	public static void startCourseTabForResult(BaseActivity activity, String userId, ActivityLauncher.ActivityResultCallback callback) {
		Intent intent = new Intent(activity, VersionSelector.chooseClassWhenL(ShowUserInfoActivity.class, ShowUserInfoQPActivity.class));
		intent.putExtra("user_id", userId);
		intent.putExtra("open_type", eOpenType.COURSE.toString());
		activity.startForResult(intent, callback);
	}
	public static void startPrize(Activity act, String userId) {
		Intent intent = new Intent(act, VersionSelector.chooseClassWhenL(ShowUserInfoActivity.class, ShowUserInfoQPActivity.class));
		intent.putExtra("user_id", userId);
		intent.putExtra("open_type", eOpenType.PRIZE.toString());
		act.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// A null intent leaves userId null, so the check below returns.
		if (intent != null) {
			userId = intent.getStringExtra("user_id");
			openType = intent.getStringExtra("open_type");
			openContentIndex = intent.getIntExtra("open_content_index", 0);
		}

		// An empty or missing id stops here, before any layout or network call, leaving the screen
		// without content.
		if (TextUtils.isEmpty(userId))
			return;

		/*
		 * 单内容 布局
		 */
		initLayout();

		// scrollPanel must exist before loadUserInfo, because buildMenus, run from its callback,
		// creates every menu button and bar through it.
		scrollPanel = (ScrollContainer) findView(R.id.scrollview);

		// With a null callback the first load only builds the menus.
		loadUserInfo(null);
	}

	/**
	 * Runs once, after the first successful load, so getShownUser() is non-null throughout. Tabs
	 * are added in display order and the info tab is always first, so selectTab(0) means the info
	 * tab.
	 */
	private void buildMenus() {
		if (AppContext.isStudentApp()) {
			buildStudentMenus(); // 学员端菜单
			return;
		}
		//1.构造导航主menu栏
		menuPanel = new ContentSubview(this);
		// Example: opened through startMessageHistory, hasUnreadMessages is true even with zero
		// unread, so the chat panel is shown first inside menuPanel; otherwise it is true only
		// when the shown user's conversation has unread messages.
		if (AppContext.UserRole.isChatEnabled()) {
			hasUnreadMessages = eOpenType.MESSAGEHISTROY.toString().equals(this.openType)
					|| AppContext.managers.chat.conversations.getUnreadCount(this.user.hxUsername) > 0;

			infoMenu = new UserInfoPanel(hostActivity, h.c(getShownUser().isTeacher() ? R.string.button_lsxx : R.string.button_xyxx), userProvider, asActivity(), menuPanel);
			if (hasUnreadMessages) {
				infoMenu.showChatPanel();
			}else {
				menuPanel.showSubview(infoMenu);
			}
			addTab(scrollPanel.newMenuButton(this), h.c(getShownUser().isTeacher() ? R.string.button_lsxx : R.string.button_xyxx), menuPanel);
			if (!hasUnreadMessages) {
				menuPanel.showSubview(infoMenu);
			}
		} else {
			// Without chat the info panel itself is the tab content; salers get their own title,
			// everyone else a teacher or student title.
			String title;
			if (getShownUser().isSaler()){
				title = h.c(R.string.title_sale_info);
			}else {
				title = h.c(getShownUser().isTeacher() ? R.string.button_lsxx : R.string.button_xyxx);
			}
			infoMenu = new UserInfoPanel(hostActivity, title, userProvider, asActivity(), menuPanel);
			addTab(scrollPanel.newMenuButton(this), title, infoMenu);
		}
	//2.动态添加menu子view
		 // 如果是达成样式 不添加子view
		if (!AppContext.PermissionConfig.isAttainmentStyle()) {
			if (getShownUser().isTeacher()) {

				// In watermelon style a teacher sees only the info tab.
				if (AppContext.PermissionConfig.isWaterMelonStyle() ) {
					//西瓜样式 老师端只展示个人信息页
					selectTab(0);
				}else {
				//老师作品
				if (AppContext.PermissionConfig.myMaterialLibrary == null && AppContext.PermissionConfig.isHasAchievement()) {
					// The teacher works tab is added only when myMaterialLibrary is null and
					// achievements are enabled.
					addTab(scrollPanel.newMenuButton(this), h.c(R.string.button_lszp), new OpusTabsPage(this, userProvider));
				}
				//判断老师
				if (AppContext.UserRole.showsCourseForSuperAdmin() && getShownUser().isSupperAdmin()) {
					addTab(scrollPanel.newMenuButton(this), h.c(R.string.button_kcxx), new ArrangedCourseListPage(getActivity(), userId, h.c(R.string.button_kcxx)));
					selectTab(getShownUser().isTeacher() ? 0 : 2);
				} else if (AppContext.UserRole.showsCourseForNonSuperAdmin() && !getShownUser().isSupperAdmin()) {
					addTab(scrollPanel.newMenuButton(this), h.c(R.string.button_kcxx), new ArrangedCourseListPage(getActivity(), userId, h.c(R.string.button_kcxx)));
					selectTab(getShownUser().isTeacher() ? 0 : 2);
				} else if (AppContext.UserRole.showsCourseForTeacher() && !getShownUser().isSupperAdmin() && !getShownUser().isAdmin()) {
					addTab(scrollPanel.newMenuButton(this), h.c(R.string.button_kcxx), new ArrangedCourseListPage(getActivity(), userId, h.c(R.string.button_kcxx)));
					selectTab(getShownUser().isTeacher() ? 0 : 2);
				} else if (AppContext.UserRole.showsCourseForGroupTeacher() && !getShownUser().isSupperAdmin() && getShownUser().role != eGroupRole.groupAdmin && getShownUser().role != eGroupRole.groupHeadTeacher) {
					addTab(scrollPanel.newMenuButton(this), h.c(R.string.button_kcxx), new ArrangedCourseListPage(getActivity(), userId, h.c(R.string.button_kcxx)));
					selectTab(getShownUser().isTeacher() ? 0 : 2);
				} else {
					selectTab(0);
				}
				}

			} else {

				// 完整菜单
				if (AppContext.isStudentApp() || (AppContext.UserRole.limitsUserMenus() && !AppContext.UserRole.isStaff(getShownUser()))) {
					// Full menu for users who are not staff when menus are limited. Each optional
					// tab below is skipped in watermelon style, except points and notes, which
					// depend only on their own flags.
					if (AppContext.PermissionConfig.isWaterMelonStyle()) {
						//西瓜样式不添加
					} else {
						//课程信息
						ButtonBar courseBar = scrollPanel.newMenuBar(this);
						// Non-finance apps get one lecture-times tab; otherwise the course tab,
						// opened at openContentIndex, is followed by a purchase-record tab.
						if (AppContext.isNonFinance()) {
							addTab(courseBar, h.c(R.string.button_kcxx), new LectureTimesPage(getActivity(), getShownUser().userId), eOpenType.COURSE.name());
						} else {
							addTab(courseBar, h.c(R.string.button_xykc), new StudentCoursePage(getActivity(), getShownUser().userId, getShownUser(), openContentIndex), eOpenType.COURSE.name());
							// 购买记录
							ButtonBar purchaseRecordBar = scrollPanel.newMenuBar(this);
							addTab(purchaseRecordBar, h.c(R.string.title_gmjl), new CourseTimesPage(getActivity(), getShownUser(), getShownUser().userId), eOpenType.PURCHASE_RECORD.name());

							if (AppContext.language.isEn()) {
								ViewUtils.fitEnglishText(purchaseRecordBar.titleView);
							}
						}
						// With English as the language, bar titles are refitted to the longer
						// English text.
						if (AppContext.language.isEn()) {
							ViewUtils.fitEnglishText(courseBar.titleView);
						}
					}

					if (AppContext.PermissionConfig.isWaterMelonStyle()) {
						//西瓜样式不添加
					} else {
						//老师评语
						ButtonBar remarkBar = scrollPanel.newMenuBar(this);
						addTab(remarkBar, h.c(R.string.button_khdp),
								new RemarkPanel(getActivity(),
										getShownUser().userId,
										getShownUser().nickname,
										h.c(R.string.button_khdp),
										eRemarkFromType.fromUserInfo));
						if (AppContext.language.isEn()) {
							ViewUtils.fitEnglishText(remarkBar.titleView);
						}
					}

					//学习情况
					if (!AppContext.isStudentApp()) {
						if (AppContext.PermissionConfig.isWaterMelonStyle()) {
							//西瓜样式不添加
						} else {
							LearnStatusSubview studyView = new LearnStatusSubview(this, this.userId, userProvider);
							addTab(scrollPanel.newMenuButton(this), h.c(R.string.button_xxqk), studyView);
						}
					}
					if (AppContext.PermissionConfig.isWaterMelonStyle()) {
						//西瓜样式不添加
					} else {
						// 习题作业
						addTab(scrollPanel.newMenuButton(this), h.c(R.string.button_xyzy), new HomeworkTabView(getActivity(), userProvider), eOpenType.EXAMWORK.name());
					}
					if (AppContext.PermissionConfig.isWaterMelonStyle()) {
						//西瓜样式不添加
					} else {
						// 学员作品
						addTab(scrollPanel.newMenuButton(this), h.c(R.string.button_xyzp), new OpusTabsPage(hostActivity, userProvider));
					}
					// Level tests need both the permission flag and the viewer's profile flag.
					if (AppContext.PermissionConfig.hasLevelTest && AppContext.UserRole.profile.hasLevelTest) {
						if (AppContext.PermissionConfig.isWaterMelonStyle()) {
							//西瓜样式不添加
						} else {
							// 分级测试
							addTab(scrollPanel.newMenuButton(this), h.c(R.string.button_level_test), new LevelTestListController(getActivity(), getShownUser().userId, false), eOpenType.LEVELTEST.name());
						}
					}

					if (AppContext.PermissionConfig.isHasAchievement()) {
						//学员积分/奖品
						addTab(scrollPanel.newMenuButton(this), h.c(R.string.button_jfjp),
								new PointsTabPage(getActivity(), getShownUser().userId, userProvider), eOpenType.PRIZE.name());
					}

					// Notes and follow log are added together, and only when neither is hidden;
					// only the notes tab gets a key, NOTE.
					if (!AppContext.UserRole.hidesNotes() && !AppContext.UserRole.hidesFollowLog()) {  //标注信息、跟踪记录
						addTab(scrollPanel.newMenuButton(this),
								h.c(R.string.title_bzxx),
								new IntentionPanel2(getActivity(), 1, getShownUser().userId, getShownUser().username, getShownUser().nickname, eIntentionType.fromUserInfo, true),
								eOpenType.NOTE.name()
						);

						addTab(scrollPanel.newMenuBar(this),
								h.c(R.string.button_follow_log),
								new IntentionPanel2(getActivity(), 2, getShownUser().userId, getShownUser().username, getShownUser().nickname, eIntentionType.fromUserInfo, true));
					}

					//按打开类型选中菜单，学员标注需滚动到底部
					String openTypePosition=this.openType;
					// Selects the tab keyed by openType; when that is NOTE, the scroll to the
					// bottom is posted 100 ms later, giving the newly shown tab time to lay out
					// first.
					selectTab(openTypePosition);
					if (TextUtils.equals(openTypePosition, eOpenType.NOTE.name()))
						scrollPanel.getScrollView().postDelayed(this::scrollToBottomAfterNote, 100);

				} else if (AppContext.UserRole.isSchoolMode() && !AppContext.UserRole.isStaff(getShownUser())) {
					//导航栏：学习信息，作品，标注，跟踪
					LearnStatusSubview studyView = new LearnStatusSubview(this, this.userId, userProvider);
					// School mode for non-staff users: study status, works, notes and follow log,
					// always opening on the info tab whatever openType says.
					addTab(scrollPanel.newMenuButton(this), h.c(R.string.button_xxqk), studyView);

					// 作品
					addTab(scrollPanel.newMenuButton(this), h.c(R.string.button_xyzp), new OpusTabsPage(hostActivity, userProvider));
					addTab(scrollPanel.newMenuButton(this),
							h.c(R.string.title_bzxx),
							new IntentionPanel2(getActivity(), 1, getShownUser().userId, getShownUser().username, getShownUser().nickname, eIntentionType.fromUserInfo, true)

					);
					addTab(scrollPanel.newMenuButton(this),
							h.c(R.string.button_follow_log),
							new IntentionPanel2(getActivity(), 2, getShownUser().userId, getShownUser().username, getShownUser().nickname, eIntentionType.fromUserInfo, true)
					);
					selectTab(0);
				} else {
					// Remaining case: staff get only the info tab, anyone else also a works tab.
					if (!AppContext.UserRole.isStaff(getShownUser())) {
						// 作品
						addTab(scrollPanel.newMenuButton(this), h.c(R.string.button_xyzp), new UserWorksTabFragment(hostActivity, getShownUser()));
					}
					selectTab(0);
				}

			}

		} else {
			// Attainment style keeps only the info tab.
			selectTab(0);
		}
	}

	/**
	 * Student-app version of buildMenus: the info tab always carries the student title, with no
	 * teacher or saler variant, and, as this is only called when isStudentApp() is true, the
	 * full-menu branch below is the one taken.
	 */
	private void buildStudentMenus() {

		// 学员信息
		menuPanel = new ContentSubview(this);
		// Same chat choice as buildMenus: the chat panel opens first for a message-history open or
		// unread messages.
		if (AppContext.UserRole.isChatEnabled()) {
			hasUnreadMessages = eOpenType.MESSAGEHISTROY.toString().equals(this.openType)
					|| AppContext.managers.chat.conversations.getUnreadCount(this.user.hxUsername) > 0;

			infoMenu = new UserInfoPanel(hostActivity, h.c(R.string.button_xyxx), userProvider, asActivity(), menuPanel);
			if (hasUnreadMessages) {
				infoMenu.showChatPanel();
			} else {
				menuPanel.showSubview(infoMenu);
			}

			addTab(scrollPanel.newMenuButton(this), h.c( R.string.button_xyxx),
					menuPanel);

			if (!hasUnreadMessages) {
				menuPanel.showSubview(infoMenu);
			}
		} else {
			String title = h.c(R.string.button_xyxx);
			infoMenu = new UserInfoPanel(hostActivity, title, userProvider, asActivity(), menuPanel);
			addTab(scrollPanel.newMenuButton(this), title, infoMenu);
		}

		// Attainment style keeps only the info tab, as in buildMenus.
		if ( AppContext.PermissionConfig.isAttainmentStyle() ) {
			selectTab(0);
		} else {

			// 完整菜单
			if (AppContext.isStudentApp() || (AppContext.UserRole.limitsUserMenus() && !AppContext.UserRole.isStaff(getShownUser()))) {
				if (AppContext.PermissionConfig.isWaterMelonStyle()) {
					//西瓜样式不添加
				} else {
					//课程信息
					ButtonBar courseBar = scrollPanel.newMenuBar(this);
					if (AppContext.isNonFinance()) {
						addTab(courseBar, h.c(R.string.button_kcxx), new LectureTimesPage(getActivity(), getShownUser().userId), eOpenType.COURSE.name());
					} else {
						addTab(courseBar, h.c(R.string.button_xykc), new StudentCoursePage(getActivity(), getShownUser().userId, getShownUser(), openContentIndex), eOpenType.COURSE.name());
						// 购买记录
						ButtonBar purchaseRecordBar = scrollPanel.newMenuBar(this);
						addTab(purchaseRecordBar, h.c(R.string.title_gmjl), new CourseTimesPage(getActivity(), getShownUser(), getShownUser().userId), eOpenType.PURCHASE_RECORD.name());

						if (AppContext.language.isEn()) {
							ViewUtils.fitEnglishText(purchaseRecordBar.titleView);
						}
					}
					if (AppContext.language.isEn()) {
						ViewUtils.fitEnglishText(courseBar.titleView);
					}
				}

				if (AppContext.PermissionConfig.isWaterMelonStyle()) {
					//西瓜样式不添加
				} else {
					//老师评语
					ButtonBar remarkBar = scrollPanel.newMenuBar(this);
					addTab(remarkBar, h.c(R.string.button_khdp),
							new RemarkPanel(getActivity(),
									getShownUser().userId,
									getShownUser().nickname,
									h.c(R.string.button_khdp),
									eRemarkFromType.fromUserInfo));
					if (AppContext.language.isEn()) {
						ViewUtils.fitEnglishText(remarkBar.titleView);
					}
				}

				//学习情况
				if (!AppContext.isStudentApp()) {
					if (AppContext.PermissionConfig.isWaterMelonStyle()) {
						//西瓜样式不添加
					} else {
						LearnStatusSubview studyView = new LearnStatusSubview(this, this.userId, userProvider);
						addTab(scrollPanel.newMenuButton(this), h.c(R.string.button_xxqk), studyView);
					}
				}
				if (AppContext.PermissionConfig.isWaterMelonStyle()) {
					//西瓜样式不添加
				} else {
					// 习题作业
					addTab(scrollPanel.newMenuButton(this), h.c(R.string.button_xyzy), new HomeworkTabView(getActivity(), userProvider), eOpenType.EXAMWORK.name());
				}
				if (AppContext.PermissionConfig.isWaterMelonStyle()) {
					//西瓜样式不添加
				} else {
					// 学员作品
					addTab(scrollPanel.newMenuButton(this), h.c(R.string.button_xyzp), new OpusTabsPage(hostActivity, userProvider));
				}
				if (AppContext.PermissionConfig.hasLevelTest && AppContext.UserRole.profile.hasLevelTest) {
					if (AppContext.PermissionConfig.isWaterMelonStyle()) {
						//西瓜样式不添加
					} else {
						// 分级测试
						addTab(scrollPanel.newMenuButton(this), h.c(R.string.button_level_test), new LevelTestListController(getActivity(), getShownUser().userId, false), eOpenType.LEVELTEST.name());
					}
				}

				if (AppContext.PermissionConfig.isHasAchievement()) {
					//学员积分/奖品
					addTab(scrollPanel.newMenuButton(this), h.c(R.string.button_jfjp),
							new PointsTabPage(getActivity(), getShownUser().userId, userProvider), eOpenType.PRIZE.name());
				}

				if (!AppContext.UserRole.hidesNotes() && !AppContext.UserRole.hidesFollowLog()) {  //标注信息、跟踪记录
					addTab(scrollPanel.newMenuButton(this),
							h.c(R.string.title_bzxx),
							new IntentionPanel2(getActivity(), 1, getShownUser().userId, getShownUser().username, getShownUser().nickname, eIntentionType.fromUserInfo, true),
							eOpenType.NOTE.name()
					);

					addTab(scrollPanel.newMenuBar(this),
							h.c(R.string.button_follow_log),
							new IntentionPanel2(getActivity(), 2, getShownUser().userId, getShownUser().username, getShownUser().nickname, eIntentionType.fromUserInfo, true));
				}



				//按打开类型选中菜单，学员标注需滚动到底部
				String openTypePosition=this.openType;
				selectTab(openTypePosition);
				// Notes sit near the end of the tab list, so they are brought into view by
				// scrolling down.
				if (TextUtils.equals(openTypePosition, eOpenType.NOTE.name()))
					scrollPanel.getScrollView().postDelayed(this::scrollToBottomAfterNote, 100);
			} else if (AppContext.UserRole.isSchoolMode() && !AppContext.UserRole.isStaff(getShownUser())) {
			//导航栏：学习信息，作品，标注，跟踪
				LearnStatusSubview studyView = new LearnStatusSubview(this, this.userId, userProvider);
				addTab(scrollPanel.newMenuButton(this), h.c( R.string.button_xxqk), studyView);

				// 作品
				addTab(scrollPanel.newMenuButton(this), h.c(R.string.button_xyzp), new OpusTabsPage(hostActivity, userProvider));
				addTab(scrollPanel.newMenuButton(this),
						h.c(R.string.title_bzxx),
						new IntentionPanel2(getActivity(), 1, getShownUser().userId, getShownUser().username, getShownUser().nickname, eIntentionType.fromUserInfo, true)

				);
				addTab(scrollPanel.newMenuButton(this),
						h.c(R.string.button_follow_log),
						new IntentionPanel2(getActivity(), 2, getShownUser().userId, getShownUser().username, getShownUser().nickname, eIntentionType.fromUserInfo, true)
				);
				selectTab(0);

			} else {
				if (!AppContext.UserRole.isStaff(getShownUser())) {
					// 作品
					addTab(scrollPanel.newMenuButton(this), h.c(R.string.button_xyzp),
							new UserWorksTabFragment(hostActivity, getShownUser()));
				}
				selectTab(0);
			}
		}
	}
	//滚动到最底部 显示子view
	private void scrollToBottomAfterNote() {
		// Posted from the menu builders only when openType is NOTE; FOCUS_DOWN scrolls the panel
		// to its bottom.
		scrollPanel.fullScroll(View.FOCUS_DOWN);
	}

	@Override
	protected void onExit() {
		// In school mode, leaving tells SwitchSubjectControl that the user-info screen has closed,
		// before the base class exit runs.
		if (AppContext.UserRole.isSchoolMode()) {
			SwitchSubjectControl.getInstance().notifyAction(SwitchSubjectControl.eActionType.UserInfo);
		}
		super.onExit();
	}

	// Not UserProvider.getUser: on the platform every Context has a getShownUser() of its own; the
	// panels get the user through userProvider.
	public SUser getShownUser() {
		return this.user;
	}

	@Override
	public void onClose() {
		// With chat, closing puts the info panel back into menuPanel without changing tabs;
		// otherwise the first tab, the info tab, is selected. hasUnreadMessages keeps the value it
		// had when the menus were built.
		if (hasUnreadMessages) {
			menuPanel.showSubview(infoMenu);
		} else {
			selectTab(0);
		}

	}

	/**
	 * Null until the first successful load, so getShownUser() returns null before that.
	 */
	private SUser user;

	/**
	 * The first successful response builds the menus and does not call the callback. Later calls,
	 * once infoMenu exists, only hand the new user to the callback. On failure, or once the screen
	 * is closed, the dialog is dismissed, nothing is built and the callback is not called.
	 */
	public void loadUserInfo(final UserInfoCallback.UserLoadCallback callback) {
		// One dialog per call, shown until the response arrives.
		final LoadingDialog loadingDialog = new LoadingDialog(getActivity());
		loadingDialog.show();
		ServiceApi.userService.getUserInfo(userId, (UserInfoResponse response, Exception exception) -> {
			// Dismissed before the check, so the dialog closes on success and failure alike.
			loadingDialog.dismiss();
			// isAlive() stops a response that arrives after the screen has finished from building
			// views.
			if (ResponseChecker.check(getActivity(), response, exception, h.c(R.string.message_tst_get_user_info)) && isAlive()) {
				// Replacing user changes what every panel sees through userProvider, as well as
				// what getShownUser() returns.
				user = response.user;
				if (infoMenu == null) {
					buildMenus();
				}else if (callback != null) {
					callback.onUserLoaded(user);
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Releases menuPanel, infoMenu and scrollPanel in that order, nulling each so a repeated
		// call releases nothing twice.
		super.onDestroy();
		if (this.menuPanel != null) {
			this.menuPanel.destroy();
			this.menuPanel = null;
		}
		if (this.infoMenu != null) {
			this.infoMenu.destroy();
			this.infoMenu = null;
		}
		if (this.scrollPanel != null) {
			this.scrollPanel.release();
			this.scrollPanel = null;
		}
	}

	/**
	 * Passed to UserInfoPanel's constructor as this activity's own type.
	 */
	public ShowUserInfoActivity asActivity() {
		return this;
	}

}
