/*
 * Shows prize and points pages as tabs, with the tab set chosen by user role. onCreate checks
 * class permission and finishes early without it, then builds the layout and title, registers
 * refresh listeners, runs the admin, teacher/manager, parent or student tab setup, and selects the
 * first tab. Admin in landscape and every student setup inflate a side panel showing total and
 * usable points, redrawn on POINTS_CHANGED. Subviews that need refreshing or releasing are kept in
 * fields so notification listeners can reach them and onDestroy can release them.
 */
package com.quanevan.tyty.inst.ui.prize;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.quanevan.common.UI.ContentSubview;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.message.model.eDotType;
import com.quanevan.service.social.model.eOrdersType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.app.config.AppConfig;
import com.quanevan.tyty.common.customView.ButtonHolder;
import com.quanevan.tyty.common.customView.ScrollContainer;
import com.quanevan.tyty.common.model.notify.EventTypes;
import com.quanevan.tyty.common.ui.SpanHelper;
import com.quanevan.tyty.common.ui.base.SubviewSplitActivity;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.activity.permission.ClassPermissionChecker;
import com.quanevan.tyty.inst.customView.DisguiseImageView;
import com.quanevan.tyty.inst.ui.prize.admin.ExchangeableSubview;
import com.quanevan.tyty.inst.ui.prize.admin.IntegrationHistoryPage;
import com.quanevan.tyty.inst.ui.prize.admin.UnExchangeableSubview;
import com.quanevan.tyty.inst.ui.prize.student.DisguisePage;
import com.quanevan.tyty.inst.ui.prize.student.PointsTabPage;
import com.quanevan.tyty.inst.ui.prize.student.StudentPrizeTabs;
import com.quanevan.tyty.inst.ui.prize.teacher.PrizeOrderPage;
import com.quanevan.tyty.inst.ui.prize.teacher.StudentScorePage;
import com.quanevan.tyty.inst.ui.prize.teacher.TeacherIntegrationPage;
import com.quanevan.tyty.inst.ui.prize.view.HelpActivity;
import com.quanevan.tyty.inst.ui.user.info.profile.SubviewCloser;
import com.quanevan.tyty.qpinst.ui.prize.PrizePortActivity;

import solid.ren.skinlibrary.b.h;

public class PrizeActivity extends SubviewSplitActivity implements SubviewCloser
{
	private ViewStub prizeStub;

	private TextView historyPointsText;
	private TextView usePointsText;
	ContentSubview subviewPopup;
	private ScrollContainer scrollView;

	ViewStub leftPrizeStub;

	/**
	 * Starts PrizeActivity or PrizePortActivity, whichever VersionSelector.chooseClassWhenL
	 * returns, from the given activity.
	 */
	public static void launch(BaseActivity activity)
	{
		Intent intent = new Intent(activity, VersionSelector.chooseClassWhenL(PrizeActivity.class, PrizePortActivity.class));
		activity.startActivity(intent);
	}

	private ExchangeableSubview exchangeableSubview;
	private UnExchangeableSubview unExchangeableSubview;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Without permission the activity finishes before any layout, tab or listener exists;
		// onDestroy still runs, and each of its releases is null-guarded.
		if (!ClassPermissionChecker.hasPermission(this))
		{
			finish();
			return;
		}

		initLayout();
		scrollView = findViewById(R.id.scrollview);
		initTitle();

		registerRefreshListeners();

		// Admin mode is checked before roles, so an admin-mode teacher gets admin tabs; teachers
		// and institution managers share one setup, and any role not matched gets student tabs.
		if (AppContext.isAdminMode()) setupAdminTabs();
		else if (AppContext.UserRole.isTeacher() || AppContext.UserRole.isInstManager()) setupTeacherTabs();
		else if (AppContext.UserRole.isParent()) setupParentTabs();
		else setupStudentTabs();

		// The first tab depends on the setup that ran: for admin with the prize shop disabled it
		// is the student score page, otherwise the exchangeable prize list.
		selectTab(0);
	}

	protected void initTitle()
	{
		if (AppContext.isLandscape())
		{
			// The help button is added only in landscape and hidden straight away; when visible, a
			// click plays the click effect and opens HelpActivity.
			addTitleButton(h.c(R.string.title_jfsc),R.drawable.ls_icon_userhelp_portrait,v->{
				AppContext.clickEffect.play();
				HelpActivity.launch(getActivity());
			}).setVisibility(View.GONE);
		}
	}

	//刷新逻辑
	private void registerRefreshListeners()
	{
		// Both listeners null-check because student tabs never create these subviews, admin
		// creates them only when the prize shop is enabled, and onDestroy nulls them.
		addNotifyListener(EventTypes.PRIZE_EXCHANGEABLE_CHANGED, (type, o) -> {
			if (exchangeableSubview != null) exchangeableSubview.refresh();
		});
		addNotifyListener(EventTypes.PRIZE_UNEXCHANGEABLE_CHANGED, (type, o) -> {
			if (unExchangeableSubview != null) unExchangeableSubview.refresh();
		});
	}

	//admin类型角色tab
	private void setupAdminTabs()
	{
		// The admin side panel exists only in landscape, so leftPrizeStub stays null in portrait;
		// the page-selected listener below is added under the same condition.
		if (AppContext.isLandscape()) initLeftPanel();

		if (AppConfig.isPrizeShopEnabled())
		{
			//可兑换奖品
			exchangeableSubview = new ExchangeableSubview(this);
			addTab(scrollView.addButton(this), h.c(R.string.button_sjjp), exchangeableSubview);

			//未上架奖品
			unExchangeableSubview = new UnExchangeableSubview(this);
			addTab(scrollView.addButton(this), h.c(R.string.button_wsjjp), unExchangeableSubview);
		}

		//学员积分列表
		addTab(scrollView.addButton(this), h.c(R.string.button_xyjf), new StudentScorePage(this, eOrdersType.Inst));
		//订单记录
		if (AppConfig.isPrizeShopEnabled())
		{
			// The holder is kept so the points_redemption dot can be bound to this tab's button.
			ButtonHolder buttonHolder = scrollView.addButton(this);
			addTab(buttonHolder, h.c(R.string.button_djjl), new PrizeOrderPage(this));
			AppContext.AppModules.messageCenter.dotManager.bindDot(eDotType.points_redemption, buttonHolder.dotView);
		}

		// 兑换记录
		addTab(scrollView.addButton(this), h.c(R.string.button_dhjp), new StudentPrizeTabs(this));
		//兑换记录-积分历史
		addTab(scrollView.addButton(this), h.c(R.string.button_jfjl), new PointsTabPage(this));

		//切换标签时左侧面板的显示隐藏
		if (AppContext.isLandscape())
		{
			// Hides the side points panel on the two prize lists and the student score page, and
			// shows it on every other tab.
			getSubviewPanel().setOnPageSelectedListener((name, pageDefine) -> {
				if (pageDefine instanceof ExchangeableSubview
						|| pageDefine instanceof UnExchangeableSubview
						|| pageDefine instanceof StudentScorePage)
				{
					leftPrizeStub.setVisibility(View.GONE);
				}
				else
				{
					leftPrizeStub.setVisibility(View.VISIBLE);
				}
			});
		}

	}

	//教师角色tab
	private void setupTeacherTabs()
	{
		//1、可兑换的奖品列表
		exchangeableSubview = new ExchangeableSubview(this);
		addTab(scrollView.addButton(this), h.c(R.string.button_sjjp), exchangeableSubview);

		//2、未上架的奖品列表
		unExchangeableSubview = new UnExchangeableSubview(this);
		addTab(scrollView.addButton(this), h.c(R.string.button_wsjjp), unExchangeableSubview);

		//3、学员积分列表
		addTab(scrollView.addButton(this), h.c(R.string.button_xyjf), new StudentScorePage(this, eOrdersType.Inst));

		//4、历史学员积分
		if (!AppContext.isAdminMode())
		{
			// The history page is wrapped in a ContentSubview and given this activity as its
			// SubviewCloser, so closeSubview can close the popup; both objects are kept for
			// release in onDestroy.
			subviewPopup = new ContentSubview(this);
			historySubview = new IntegrationHistoryPage(this, subviewPopup, this);
			subviewPopup.setContent(historySubview);
			addTab(scrollView.addButton(this), h.c(R.string.button_lsysjf), subviewPopup);
		}

		//5、订单记录
		ButtonHolder buttonHolder = scrollView.addButton(this);
		addTab(buttonHolder, h.c(R.string.button_djjl), new PrizeOrderPage(this));
		AppContext.AppModules.messageCenter.dotManager.bindDot(eDotType.points_redemption, buttonHolder.dotView);
	}

	private void setupParentTabs()
	{
		//可兑换的奖品列表
		exchangeableSubview = new ExchangeableSubview(this);
		addTab(scrollView.addButton(this), h.c(R.string.button_sjjp), exchangeableSubview);

		//未上架的奖品列表
		unExchangeableSubview = new UnExchangeableSubview(this);
		addTab(scrollView.addButton(this), h.c(R.string.button_wsjjp), unExchangeableSubview);

		//学员积分列表
		addTab(scrollView.addButton(this), h.c(R.string.button_xyjf), new StudentScorePage(this, eOrdersType.Mine));

		if (!AppContext.isAdminMode())
		{
			// Passes the signed-in user's id and false to the page.
			addTab(scrollView.addButton(this), h.c(R.string.button_ysjf), new TeacherIntegrationPage(this, AppContext.UserRole.profile.userId, false));
		}

		//订单记录
		ButtonHolder buttonHolder = scrollView.addButton(this);
		addTab(buttonHolder, h.c(R.string.button_djjl), new PrizeOrderPage(this));
		AppContext.AppModules.messageCenter.dotManager.bindDot(eDotType.points_redemption, buttonHolder.dotView);

	}

	//学生角色tab
	private void setupStudentTabs()
	{
		//初始化用户信息
		initStudentLeftPanel();
		//兑换记录
		addTab(scrollView.addButton(this), h.c(R.string.button_dhjp), new StudentPrizeTabs(getActivity()));
		//我的装扮

		if (!AppContext.isAdminMode())
			addTab(scrollView.addButton(this), h.c(R.string.button_display_disguise), new DisguisePage(getActivity()));
		//积分记录
		ButtonHolder buttonHolder = scrollView.addButton(this);
		// For students the redemption dot sits on the points history tab's button.
		addTab(buttonHolder, h.c(R.string.button_jfjl), new PointsTabPage(this));
		AppContext.AppModules.messageCenter.dotManager.bindDot(eDotType.points_redemption, buttonHolder.dotView);
	}

	//admin型用户左边用户信息
	@Override
	protected void initLeftPanel()
	{
		// A ViewStub can be inflated only once, so this must run at most once per activity; both
		// the stub id and the layout depend on VersionSelector.
		leftPrizeStub = findViewById(VersionSelector.chooseIntWhenL(R.id.snapShot_auto, R.id.split_base_bottom_layout));
		leftPrizeStub.setLayoutResource(VersionSelector.chooseIntWhenL(R.layout.view_left_prize, R.layout.view_left_prize_port));
		leftPrizeStub.inflate();
		// The text views live in the inflated layout, so they can only be found after inflate.
		historyPointsText = findView(R.id.history_points_tv);
		usePointsText = findView(R.id.use_points_tv);
		updatePointsText();
		// Registered only after the text views exist, because updatePointsText writes to them
		// without null checks.
		addNotifyListener(EventTypes.POINTS_CHANGED, (type, o) -> {
			updatePointsText();
		});
	}


	//学生型用户左边用户信息
	private void initStudentLeftPanel()
	{
		// Same stub and layouts as the admin panel, but inflated in both orientations.
		prizeStub = findViewById(VersionSelector.chooseIntWhenL(R.id.snapShot_auto, R.id.split_base_bottom_layout));
		prizeStub.setLayoutResource(VersionSelector.chooseIntWhenL(R.layout.view_left_prize, R.layout.view_left_prize_port));
		prizeStub.inflate();

		historyPointsText = findView(R.id.history_points_tv);
		usePointsText = findView(R.id.use_points_tv);

		//更新头像
		updateAvatar();
		//更新积分
		updatePointsText();

		//刷新头像
		addNotifyListener(57, (type, o) -> updateAvatar());
		//积分变动，刷新积分数
		addNotifyListener(EventTypes.POINTS_CHANGED, (type, o) -> updatePointsInfo());
	}

	private void updateAvatar()
	{
		// Uses the profile photo URL when it is non-empty, otherwise the default head drawable;
		// the head pendant overlay shows only for students whose dress and headPendant are both
		// set, and is hidden in every other case.
		DisguiseImageView avatarIV = findView(R.id.group_left_snapshot);
		String url = AppContext.UserRole.profile.photourl;
		if (!TextUtils.isEmpty(url)) avatarIV.setSourceUrl(url, true);
		else setImageRes(avatarIV.getSourceIv(), R.drawable.ls_head);

		if (AppContext.UserRole.isStudent() && AppContext.UserRole.profile.dress != null && AppContext.UserRole.profile.dress.headPendant != null)
		{
			avatarIV.setDisguise(AppContext.UserRole.profile.dress.headPendant);
			avatarIV.getDisguiseIv().setVisibility(View.VISIBLE);
		}
		else avatarIV.getDisguiseIv().setVisibility(View.GONE);
	}

	private void updatePointsInfo()
	{
		updatePointsText();
	}

	private void updatePointsText()
	{
		// With no userAchievement the texts keep their previous values.
		if (AppContext.UserRole.profile.userAchievement != null)
		{
			// Each line is a label plus a number, with the number passed to SpanHelper.highlight
			// in the orientation's color.
			String history = String.valueOf(AppContext.UserRole.profile.userAchievement.totalPoints);
			String history_points = h.c(R.string.description_ljjf_sub) + history;
			CharSequence historyText = SpanHelper.highlight(history_points, history, getResources().getColor(VersionSelector.chooseIntWhenLAlt(R.color.ls_color_gray, R.color.ls_qipei_grass_green_color)));
			historyPointsText.setText(historyText);

			// Usable points are total minus consumed; for example, total 120 and consumed 45 give
			// 75, so the usable line ends in "75".
			int use = AppContext.UserRole.profile.userAchievement.totalPoints - AppContext.UserRole.profile.userAchievement.consumedPoints;
			String use_points = h.c(R.string.description_kdjf_sub) + use;
			CharSequence usePoint = SpanHelper.highlight(use_points, String.valueOf(use), getResources().getColor(VersionSelector.chooseIntWhenLAlt(R.color.ls_color_gray, R.color.ls_qipei_grass_green_color)));
			usePointsText.setText(usePoint);
		}
	}

	@Override
	public void closeSubview()
	{
		// Called back by the history page; does nothing unless the teacher setup created the
		// popup.
		if (subviewPopup != null) subviewPopup.close();
	}

	private IntegrationHistoryPage historySubview;

	@Override
	protected void onDestroy()
	{
		// Each subview that was created is released and its field nulled, so the refresh
		// listeners' null checks then skip it; super.onDestroy runs last.
		if (null != exchangeableSubview)
		{
			exchangeableSubview.release();
			exchangeableSubview = null;
		}

		if (null != unExchangeableSubview)
		{
			unExchangeableSubview.release();
			unExchangeableSubview = null;
		}

		if (null != subviewPopup)
		{
			// The popup is released before historySubview, which is the popup's content.
			subviewPopup.release();
			subviewPopup = null;
		}

		if (historySubview != null)
		{
			historySubview.release();
			historySubview = null;
		}

		super.onDestroy();
	}
}
