/*
 * Hosts the portrait points-mall screen as a row of tabs, where each tab pairs a button from the
 * scroll container with a page. onCreate checks the class permission, builds the layout, registers
 * the change listeners, builds the tabs and then selects the first one. The prize shelf pages
 * exist only for administrators. They are kept in fields so that shelf-change events can refresh
 * them and onDestroy can release them. Selecting a page sets the background colour and the panel
 * padding. It also decides whether the title-bar more button is shown and which page that button
 * forwards to.
 */
package com.quanevan.tyty.qpinst.ui.prize;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.quanevan.common.UI.TabItem;
import com.quanevan.service.message.model.eDotType;
import com.quanevan.service.social.model.eOrdersType;
import com.quanevan.tyty.common.app.AccessGuard;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.app.config.AppConfig;
import com.quanevan.tyty.common.customView.ButtonHolder;
import com.quanevan.tyty.common.customView.ScrollContainer;
import com.quanevan.tyty.common.model.notifycodes.EventTypes;
import com.quanevan.tyty.common.ui.base.SubviewSplitActivity;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.activity.permission.ClassPermissionChecker;
import com.quanevan.tyty.inst.ui.prize.student.PointsTabPage;
import com.quanevan.tyty.inst.ui.prize.student.StudentPrizeTabs;
import com.quanevan.tyty.inst.ui.prize.teacher.StudentScorePage;
import com.quanevan.tyty.inst.ui.prize.view.HelpActivity;
import com.quanevan.tyty.qpinst.ui.prize.admin.ExchangeableSubviewPort;
import com.quanevan.tyty.qpinst.ui.prize.admin.UnExchangeableSubviewPort;
import com.quanevan.tyty.qpinst.ui.prize.teacher.SelectedAwardersOrderView;

import solid.ren.skinlibrary.b.h;

public class PrizePortActivity extends SubviewSplitActivity {

    private UnExchangeableSubviewPort unExchangeablePort;
    private ExchangeableSubviewPort exchangeablePort;
    private ImageView moreButton;

    private ScrollContainer scrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without the class permission the activity closes before any layout is built or any
        // listener is registered, so the rest of onCreate never runs.
        if (!ClassPermissionChecker.check(this)) {
            finish();
            return;
        }
        initLayout();

        // This must come after initLayout so the view exists, and before initSubviews, which adds
        // every tab button to this container.
        scrollView = (ScrollContainer) findViewById(R.id.scrollview);

        registerRefreshListeners();
        initSubviews();

        // Index 0 is the shelved-prizes page for administrators and the student score page for
        // everyone else, because the admin tabs are added first.
        selectTab(0);
    }

    @Override
    protected void initTitleBar() {
        setTitleBar(h.c(R.string.title_jfsc), R.drawable.ls_icon_userhelp_portrait, this::onHelpClicked);
    }

    private void onHelpClicked(View view) {
        AppContext.statistics.track();
        HelpActivity.start(getActivityContext());
    }

    private void registerRefreshListeners() {
        // Shelf and unshelf change events each refresh only the matching port. The handlers ignore
        // the event tag and the parameters.
        addNotifyListener(EventTypes.SHELVED_PRIZES_CHANGED, this::refreshExchangeablePort);
        addNotifyListener(EventTypes.UNSHELVED_PRIZES_CHANGED, this::refreshUnExchangeablePort);
    }

    /**
     * The port is null for non-administrators and after onDestroy, so in those cases the event is
     * ignored.
     */
    private void refreshExchangeablePort(int eventTag, Object params) {
        if (exchangeablePort != null) {
            exchangeablePort.refresh();
        }
    }

    private void refreshUnExchangeablePort(int eventTag, Object params) {
        if (unExchangeablePort != null) {
            unExchangeablePort.refresh();
        }
    }

    private void initSubviews() {
        moreButton = addTitleButton(R.drawable.icon_more_vertical_portrait);

        // The two shelf tabs and the order-record tab are added only for administrators, so tab
        // indices depend on the role: six tabs for an admin and three otherwise.
        if (AppConfig.isAdmin()) {
            exchangeablePort = new ExchangeableSubviewPort(this);
            addTab(scrollView.addButton(this), h.c(R.string.button_sjjp), exchangeablePort);

            unExchangeablePort = new UnExchangeableSubviewPort(this);
            addTab(scrollView.addButton(this), h.c(R.string.button_wsjjp), unExchangeablePort);
        }

        addTab(scrollView.addButton(this), h.c(R.string.button_xyjf), new StudentScorePage(this, eOrdersType.Inst));
        if (AppConfig.isAdmin()) {
            ButtonHolder orderButton = scrollView.addButton(this);
            addTab(orderButton, h.c(R.string.button_djjl), new SelectedAwardersOrderView(this));
            // The dot view on the order-record tab button is bound to the points_redemption dot
            // type.
            AppContext.AppModules.messageCenter.dotManager.bindDot(eDotType.points_redemption, orderButton.dotView);
        }
        addTab(scrollView.addButton(this), h.c(R.string.button_dhjp), new StudentPrizeTabs(this));
        addTab(scrollView.addButton(this), h.c(R.string.button_jfjl), new PointsTabPage(this));

        // Every later tab change goes through showSubview.
        getSubviewPanel().setOnPageSelectedListener(this::showSubview);
    }

    private void showSubview(String key, TabItem page) {
        updateActionButton(page);

        // Student-facing pages and the order record share one background colour, while the two
        // shelf pages use white.
        if (page instanceof StudentScorePage ||
                page instanceof SelectedAwardersOrderView ||
                page instanceof StudentPrizeTabs ||
                   page instanceof PointsTabPage) {
            setContentBackground(R.color.ls_new_color_bg);
        } else {
            setContentBackground(R.color.ls_color_white);
        }

        if (page instanceof ExchangeableSubviewPort || page instanceof UnExchangeableSubviewPort) {
            // Only the shelf pages get side padding. Every other page resets it to zero, so
            // padding does not carry over after leaving a shelf tab.
            getSubviewPanel().setPadding(22, 0, 22, 0);
        } else {
            getSubviewPanel().setPadding(0, 0, 0, 0);
        }
    }

    // The "more" button is only offered on the prize shelf pages
    private void updateActionButton(TabItem page) {
        if (page instanceof ExchangeableSubviewPort || page instanceof UnExchangeableSubviewPort) {
            moreButton.setVisibility(View.VISIBLE);
            // The listener captures the page selected now, so each switch onto a shelf page
            // rebinds it to that page.
            moreButton.setOnClickListener(view -> onMoreClicked(page, view));
        } else {
            moreButton.setVisibility(View.GONE);
        }
    }

    private void onMoreClicked(TabItem page, View view) {
        // Neither menu opens unless the VIP-or-official check passes.
        if (!AccessGuard.requireVipOrOfficial(getActivityContext())) {
            return;
        }
        // The else cast relies on updateActionButton attaching this listener only for the two
        // shelf page types.
        if (page instanceof ExchangeableSubviewPort) {
            ((ExchangeableSubviewPort) page).showMoreMenu(view);
        } else {
            ((UnExchangeableSubviewPort) page).showMoreMenu(view);
        }
    }

    @Override
    protected void onDestroy() {
        // The ports are released and nulled before the base destroy, so refresh events that arrive
        // afterwards fall through the null checks.
        if (exchangeablePort != null) {
            exchangeablePort.release();
            exchangeablePort = null;
        }
        if (unExchangeablePort != null) {
            unExchangeablePort.release();
            unExchangeablePort = null;
        }
        super.onDestroy();
    }
}
