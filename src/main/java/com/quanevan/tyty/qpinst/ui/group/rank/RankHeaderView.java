/*
 * Builds the ranking header as a list item: createView inflates the layout and stores the
 * looked-up views on a separate RankHeaderView kept as the root's tag, and bindRanks on that
 * tagged instance fills the middle, left and right slots from the first three entries. The period
 * dropdown and its handlers work as in RankHeaderBinder: a choice writes the scope to the
 * presenter, relabels the spinner and reloads through the presenter. bindData and setVisible are
 * empty, so content arrives only through explicit bindRanks calls.
 */
package com.quanevan.tyty.qpinst.ui.group.rank;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.SUserStats;
import com.quanevan.service.social.model.eTimeScope;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.SheetMenuControllerView;
import com.quanevan.tyty.common.ui.adapter.item.AdapterItemView;
import com.quanevan.tyty.commonqp.customview.popupmenuview.LSPopupContainerPort;
import com.quanevan.tyty.commonqp.customview.popupmenuview.SheetMenuPresenter;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.DisguiseImageView;
import com.quanevan.tyty.inst.ui.group.rank.RankCustomDateDialog;
import com.quanevan.tyty.inst.ui.group.rank.RankPresenter;

import java.util.List;

import solid.ren.skinlibrary.b.h;

public class RankHeaderView implements AdapterItemView {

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
     * The custom-range entry (label index 5) is added only when this is false; it starts true.
     */
    private boolean hideCustom = true;

    /**
     * Labels indexed 0 to 5 as all, month, last month, week, last week, custom; the click handlers
     * pass these same indexes to applyScope, so the order has to stay in step with them.
     */
    final String[] periodLabels = {h.c(R.string.button_z_bang), h.c(R.string.button_b_yue), h.c(R.string.button_s_yue), h.c(R.string.button_b_zhou), h.c(R.string.button_s_zhou), h.c(R.string.button_zdy)};

    @Override
    public View createView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return inflateHeader(layoutInflater, viewGroup);
    }

    @Override
    public void bindData(int position, Object item, boolean isLastPosition) {

    }

    @Override
    public void setVisible(boolean isVisible) {

    }

    /**
     * The views are assigned to a new RankHeaderView, not to this instance, and that holder
     * becomes the root's tag. Code that binds the header must fetch the tag and call bindRanks on
     * it; the instance that ran createView keeps every view field null.
     */
    private View inflateHeader(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.header_rank_layout, parent, false);
        RankHeaderView holder = new RankHeaderView();
        holder.spinner = root.findViewById(R.id.rank_spinner);
        holder.portraitMiddle = root.findViewById(R.id.header_portrait_middle);
        holder.nameMiddle = root.findViewById(R.id.header_name_middle);
        holder.completionMiddle = root.findViewById(R.id.header_completion_middle);
        holder.rankNoMiddle = root.findViewById(R.id.header_rank_no_middle);
        holder.groupMiddle = root.findViewById(R.id.group_middle);

        holder.portraitLeft = root.findViewById(R.id.header_portrait_left);
        holder.nameLeft = root.findViewById(R.id.header_name_left);
        holder.completionLeft = root.findViewById(R.id.header_completion_left);
        holder.rankNoLeft = root.findViewById(R.id.header_rank_no_left);
        holder.crownLeft = root.findViewById(R.id.header_crown_left);
        holder.groupLeft = root.findViewById(R.id.group_left);

        holder.portraitRight = root.findViewById(R.id.header_portrait_right);
        holder.nameRight = root.findViewById(R.id.header_name_right);
        holder.completionRight = root.findViewById(R.id.header_completion_right);
        holder.rankNoRight = root.findViewById(R.id.header_rank_no_right);
        holder.crownRight = root.findViewById(R.id.header_crown_right);
        holder.groupRight = root.findViewById(R.id.group_right);
        root.setTag(holder);
        return root;
    }

    /**
     * Binds without a presenter, so the spinner is hidden and no menu is built; RankShareDialog
     * uses this form.
     */
    public void bindRanks(BaseActivity activity, List<SUserStats> stats) {
        bindRanks(activity, stats, null);
    }

    /**
     * The presenter passed here decides whether the spinner shows and, when non-null, builds the
     * period menu. With null or empty stats the method returns after that, and the three slots
     * keep their earlier content.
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

        // The first entry always fills the middle slot with first-place styling.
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
            // A second entry with the same rank number as the first, such as indexes 1 and 1,
            // counts as a joint first and shows the crown; otherwise it gets the white portrait
            // ring and second-place number background.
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
            // The slot is made invisible rather than gone, so it keeps its space, and its crown is
            // cleared along with it.
            groupLeft.setVisibility(View.INVISIBLE);
            crownLeft.setVisibility(View.GONE);
        }

        SUserStats third;
        if (stats.size() > 2) {
            groupRight.setVisibility(View.VISIBLE);
            third = stats.get(2);

            int portraitBackground, noTextBackground;
            // Ties are checked against first before second: indexes 1,1,1 give the crown, 1,2,2
            // give second-place styling, 1,2,3 give third-place backgrounds. second is non-null
            // here since size above 2 means it was assigned above.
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
            crownRight.setVisibility(View.GONE);
        }
    }

    /**
     * done divided by total times 100, cut to an int: done "1" and total "8" give 12.5 and then
     * 12. Strings that don't parse as numbers throw NumberFormatException. The "%" is added after
     * the resource text is formatted.
     */
    private String completionText(SUserStats stats) {
        int rate = (int) ((Float.parseFloat(stats.task.done)) / (Float.parseFloat(stats.task.total)) * 100);
        return String.format(h.c(R.string.description_wcd_end_s), rate) + "%";
    }

    /**
     * Built anew on each bindRanks with a presenter; the title is the label of the presenter's
     * current scope, and each fixed item passes its label index and scope to applyScope.
     */
    protected void showSpinnerMenu(BaseActivity activity, RankPresenter presenter) {

        SheetMenuPresenter.SheetMenuBuilder menuBuilder = new SheetMenuPresenter.SheetMenuBuilder().setAnchor(activity, spinner);
        menuBuilder.setTitle(ScopeLabels.scopeLabel(presenter.timeScope));
        menuBuilder.setYOffset(AppContext.AppModules.screen.dpToPx(5)).addItem(periodLabels[0], this::onAllClicked)
                .addItem(periodLabels[1], this::onMonthClicked)
                .addItem(periodLabels[2], this::onLastMonthClicked)
                .addItem(periodLabels[3], this::onWeekClicked)
                .addItem(periodLabels[4], this::onLastWeekClicked);
        if (!hideCustom)
            menuBuilder.addItem(periodLabels[5], view -> showCustomDialog(activity, view));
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
     * Returns at once without a presenter. Picking last month calls applyScope(2, lastmonth),
     * which stores lastmonth on the presenter, shows periodLabels[2] on the spinner and reloads
     * with the presenter's rankType. The length check stops an index beyond the six labels.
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
