/*
 * Fills the header of a ranking screen from the top three entries and drives a time-period
 * dropdown that reloads the ranking through a RankPresenter. Views are looked up in the activity's
 * own content, so bindViews has to run once before bindRanks or any menu handler touches a field.
 * bindRanks puts the first entry in the middle slot and the next two in the left and right slots,
 * styling ties by comparing rank numbers. A menu choice goes through applyScope, which stores the
 * scope on the presenter, relabels the spinner and asks the presenter to load again.
 */
package com.quanevan.tyty.qpinst.ui.group.rank;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.SUserStats;
import com.quanevan.service.social.model.eTimeScope;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.SheetMenuControllerView;
import com.quanevan.tyty.commonqp.customview.popupmenuview.LSPopupContainerPort;
import com.quanevan.tyty.commonqp.customview.popupmenuview.SheetMenuPresenter;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.DisguiseImageView;
import com.quanevan.tyty.inst.ui.group.rank.RankCustomDateDialog;
import com.quanevan.tyty.inst.ui.group.rank.RankPresenter;

import java.util.List;

import solid.ren.skinlibrary.b.h;

public class RankHeaderBinder {

    /**
     * Anchors the period dropdown and shows the label of the last chosen period.
     */
    private SheetMenuControllerView spinner;

    private DisguiseImageView portraitMiddle;
    private TextView nameMiddle;
    private TextView completionMiddle;
    private TextView rankNoMiddle;
    private Group groupMiddle;

    private DisguiseImageView portraitLeft;
    private TextView nameLeft;
    private TextView completionLeft;
    private TextView rankNoLeft;
    private Group groupLeft;
    private ImageView crownLeft;

    private DisguiseImageView portraitRight;
    private TextView nameRight;
    private TextView completionRight;
    private TextView rankNoRight;
    private Group groupRight;
    private ImageView crownRight;

    private RankPresenter presenter;
    /**
     * The custom-range entry (label index 5) is added to the menu only when this is false; it
     * starts true.
     */
    private boolean hideCustom = true;
    /**
     * Read only by bindViews; bindRanks later sets the spinner's visibility again from whether a
     * presenter is passed.
     */
    private boolean spinnerVisible = true;

    /**
     * Labels indexed 0 to 5 in the order all, month, last month, week, last week, custom.
     * applyScope relabels the spinner by the same index, so this order must match the indexes the
     * click handlers pass.
     */
    final String[] periodLabels = {h.c(R.string.button_z_bang), h.c(R.string.button_b_yue), h.c(R.string.button_s_yue),
            h.c(R.string.button_b_zhou), h.c(R.string.button_s_zhou), h.c(R.string.button_zdy)};


    protected BaseActivity activity;

    public RankHeaderBinder(BaseActivity activity, RankPresenter presenter) {
        this.activity = activity;
        this.presenter = presenter;
    }

    /**
     * Leaves the presenter null, so menu picks do nothing until bindRanks supplies one.
     */
    public RankHeaderBinder(BaseActivity activity, boolean spinnerVisible) {
        this(activity, null);
        this.spinnerVisible = spinnerVisible;
    }

    /**
     * The cast is unchecked and lands at the caller's assignment, so a view of the wrong type
     * fails there with a ClassCastException; an id not found gives null.
     */
    public <TYPE extends View> TYPE findView(int viewId) {
        return (TYPE) activity.findViewById(viewId);
    }


    /**
     * Every view field stays null until this runs, and it only finds views already in the
     * activity's content view.
     */
    public void bindViews() {
        spinner = findView(R.id.rank_spinner);
        spinner.setHasInitRotation(false);
        spinner.setWhiteBlackStyle(true);
        spinner.setArrowAlpha(0.5F);
        spinner.setVisibility(!spinnerVisible ? View.INVISIBLE : View.VISIBLE);

        portraitMiddle = findView(R.id.header_portrait_middle);
        nameMiddle = findView(R.id.header_name_middle);
        completionMiddle = findView(R.id.header_completion_middle);
        rankNoMiddle = findView(R.id.header_rank_no_middle);
        groupMiddle = findView(R.id.group_middle);

        portraitLeft = findView(R.id.header_portrait_left);
        nameLeft = findView(R.id.header_name_left);
        completionLeft = findView(R.id.header_completion_left);
        rankNoLeft = findView(R.id.header_rank_no_left);
        crownLeft = findView(R.id.header_crown_left);
        groupLeft = findView(R.id.group_left);

        portraitRight = findView(R.id.header_portrait_right);
        nameRight = findView(R.id.header_name_right);
        completionRight = findView(R.id.header_completion_right);
        rankNoRight = findView(R.id.header_rank_no_right);
        crownRight = findView(R.id.header_crown_right);
        groupRight = findView(R.id.group_right);
    }

    /**
     * The presenter passed here replaces the one from the constructor and decides whether the
     * spinner shows; a non-null one also builds the period menu. With null or empty stats the
     * method stops after that, leaving the three slots with whatever they showed before.
     */
    public void bindRanks(BaseActivity activity, List<SUserStats> stats, RankPresenter presenter) {
        this.presenter = presenter;

        if (presenter != null) {
            spinner.setVisibility(View.VISIBLE);
            showSpinnerMenu(activity, presenter);
        } else {
            spinner.setVisibility(View.INVISIBLE);
        }

        if (stats == null || stats.isEmpty())
            return;

        // The middle slot always takes the first entry, with first-place styling and no tie check.
        groupMiddle.setVisibility(View.VISIBLE);
        SUserStats first = stats.get(0);
        portraitMiddle.setSourceUrl(first.user.photourl, first.user.getShowName(), R.drawable.circle_first_bg);
        nameMiddle.setText(first.user.getShowName());
        completionMiddle.setText(completionText(first));
        rankNoMiddle.setText(String.valueOf(first.index));

        SUserStats second = null;
        if (stats.size() > 1) {
            groupLeft.setVisibility(View.VISIBLE);
            second = stats.get(1);
            int portraitBackground, noTextBackground;
            // A second entry sharing the first's rank number, such as indexes 1 and 1, is styled
            // as a joint first with the crown; otherwise it gets the white portrait ring and the
            // second-place number background.
            if (second.index == first.index) {
                crownLeft.setVisibility(View.VISIBLE);
                portraitBackground = R.drawable.circle_first_bg;
                noTextBackground = R.drawable.circle_first_bg;
            } else {
                crownLeft.setVisibility(View.GONE);
                portraitBackground = R.drawable.bg_circle_white;
                noTextBackground = R.drawable.circle_second_bg;
            }
            portraitLeft.setSourceUrl(second.user.photourl, second.user.getShowName(), portraitBackground);
            nameLeft.setText(second.user.getShowName());
            completionLeft.setText(completionText(second));
            rankNoLeft.setText(String.valueOf(second.index));
            h.a((View) rankNoLeft, noTextBackground);
        } else {
            // With a single entry the left slot is made invisible, which still keeps its space in
            // the layout.
            groupLeft.setVisibility(View.INVISIBLE);
        }

        SUserStats third;
        if (stats.size() > 2) {
            groupRight.setVisibility(View.VISIBLE);
            third = stats.get(2);

            int portraitBackground, noTextBackground;
            // First is checked before second, so indexes 1,1,1 give the right slot the crown,
            // 1,2,2 give it second-place styling and 1,2,3 give it third-place backgrounds. second
            // is non-null here because size above 2 means the earlier branch assigned it.
            if (third.index == first.index) {
                crownRight.setVisibility(View.VISIBLE);
                portraitBackground = R.drawable.circle_first_bg;
                noTextBackground = R.drawable.circle_first_bg;
            } else if (third.index == second.index) {
                crownRight.setVisibility(View.GONE);
                portraitBackground = R.drawable.bg_circle_white;
                noTextBackground = R.drawable.circle_second_bg;
            } else {
                crownRight.setVisibility(View.GONE);
                portraitBackground = R.drawable.circle_third_bg;
                noTextBackground = R.drawable.circle_third_bg;
            }

            portraitRight.setSourceUrl(third.user.photourl, third.user.getShowName(), portraitBackground);
            nameRight.setText(third.user.getShowName());
            completionRight.setText(completionText(third));
            rankNoRight.setText(String.valueOf(third.index));
            h.a((View) rankNoRight, noTextBackground);
        } else {
            groupRight.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The rate is done divided by total from the entry's task counts, times 100, truncated by the
     * int cast: done "2" and total "3" give 66.66… and then 66. Non-numeric strings make
     * Float.parseFloat throw NumberFormatException. The "%" sign is appended after the resource
     * text is formatted with the rate.
     */
    private String completionText(SUserStats stats) {
        int rate = (int) ((Float.parseFloat(stats.task.done)) / (Float.parseFloat(stats.task.total)) * 100);
        return String.format(h.c(R.string.description_wcd_end_s), rate) + "%";
    }

    /**
     * Built anew on every bindRanks that has a presenter. The title is the label of the
     * presenter's current scope, and each of the five fixed items routes to a handler that calls
     * applyScope with its label index and scope.
     */
    protected void showSpinnerMenu(BaseActivity activity, RankPresenter presenter) {

        SheetMenuPresenter.SheetMenuBuilder menuBuilder = new SheetMenuPresenter.SheetMenuBuilder().setAnchor(activity, spinner);
        menuBuilder.setTitle(ScopeLabels.scopeLabel(presenter.timeScope));
        menuBuilder.setYOffset(AppContext.AppModules.screen.dpToPx(5)).addItem(periodLabels[0], this::onAllClicked)
                .addItem(periodLabels[1], this::onMonthClicked)
                .addItem(periodLabels[2], this::onLastMonthClicked)
                .addItem(periodLabels[3], this::onWeekClicked)
                .addItem(periodLabels[4], this::onLastWeekClicked);
        if (!hideCustom) {
            menuBuilder.addItem(periodLabels[5], view -> showCustomDialog(activity, view));
        }
        menuBuilder.setWidth(220).showDropdownAt(LSPopupContainerPort.eDirection.eBottomRight);
    }

    private void onAllClicked(View v) {
        applyScope(0, eTimeScope.all);
    }

    private void onMonthClicked(View v) {
        applyScope(1, eTimeScope.month);
    }

    private void onLastMonthClicked(View v) {
        applyScope(2, eTimeScope.lastmonth);
    }

    private void onWeekClicked(View v) {
        applyScope(3, eTimeScope.week);
    }

    private void onLastWeekClicked(View v) {
        applyScope(4, eTimeScope.lastWeek);
    }

    private void showCustomDialog(BaseActivity activity, View v) {
        RankCustomDateDialog dialog = new RankCustomDateDialog(activity);
        dialog.setOnDateSelectedListener(this::onCustomRangeSelected);
        dialog.show();
    }

    private void onCustomRangeSelected(String startDate, String endDate) {
        applyScope(5, eTimeScope.custom);
    }

    /**
     * Does nothing without a presenter. Choosing the week item calls applyScope(3, week): the
     * presenter's timeScope becomes week, the spinner shows periodLabels[3], and the presenter
     * reloads with its current rankType. The length check keeps an index past the six labels from
     * being read.
     */
    private void applyScope(int index, eTimeScope scope) {
        if (presenter == null)
            return;
        presenter.timeScope = scope;
        if (index < periodLabels.length)
            spinner.setText(periodLabels[index]);
        presenter.loadRank(presenter.rankType, scope);
    }
}
