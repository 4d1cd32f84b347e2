/*
 * Builds and fills one table row for a student's lecture record, with a layout that differs
 * between portrait and landscape. createView makes a fresh holder, adds columns through
 * CellBuilder with widths from getWidths, and stores the holder as the row view's tag. bindData
 * fills the portrait (landscape only), name and status, and bindDetail picks the consumption text
 * from audition, handling, lecture status, automatic or manual consumption, and any exceeded
 * period.
 */
package com.quanevan.tyty.inst.ui.course.progress;

import android.text.SpannableString;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.service.social.model.course.SUserLecture;
import com.quanevan.service.social.model.course.eExceedPeriodStatus;
import com.quanevan.service.social.model.course.eHandleResult;
import com.quanevan.service.social.model.course.eLectureStatus;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.VerticalImageButton;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.common.ui.SpanHelper;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.DisguiseImageView;
import com.quanevan.tyty.inst.ui.adapter.cell.BaseCell;
import com.quanevan.tyty.inst.ui.adapter.cell.CellBuilder;
import com.quanevan.tyty.inst.ui.course.CourseStatusFormatter;
import com.quanevan.tyty.inst.ui.course.deal.way.CourseMoneyFormat;
import com.quanevan.tyty.qpinst.ui.course.progress.LectureDetailPortActivity;

import java.math.BigDecimal;

public class LectureProgressCell extends BaseCell {

    /**
     * Landscape weights for the five columns: portrait, name, status, detail and action button.
     */
    private static final float[] DEFAULT_WIDTHS = new float[]{3, 8, 6, 9, 11};
    /**
     * Portrait weights; index 3 sizes both the detail text and the roll-call icon, and the name
     * column takes its width from LectureDetailPortActivity instead.
     */
    private static final float[] PORTRAIT_WIDTHS = new float[]{2, 6, 5, 4, 4};


    public DisguiseImageView portrait;
    public TextView nameView;
    public TextView statusView;
    public TextView detailView;
    public VerticalImageButton actionButton;
    public ImageView rollPortrait;

    public static float[] getWidths() {
        return AppContext.isPortrait() ? PORTRAIT_WIDTHS : DEFAULT_WIDTHS;
    }

    public LectureProgressCell() {
        super(R.drawable.ls_head);
    }

    /**
     * Fills a new holder rather than this instance, so the holder found in the view's tag is the
     * one whose fields are set.
     */
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        LectureProgressCell viewHolder = new LectureProgressCell();
        CellBuilder builder = new CellBuilder(parent.getContext());
        builder.setShowDivider(false);
        // Landscape rows get a scaled 100-unit portrait and a one-line name; portrait rows drop
        // the avatar and allow the name two lines.
        if (!AppContext.isPortrait()) {
            int size = AppContext.AppModules.layoutScaler.scaleWidth(100);
            viewHolder.portrait = builder.createPortrait(LectureProgressCell.getWidths()[0], size, size);
            viewHolder.nameView = builder.createText(LectureProgressCell.getWidths()[1], 1);
        } else {
            viewHolder.nameView = builder.createText(LectureDetailPortActivity.headerWidths[0], 2);
        }
        viewHolder.nameView.setGravity(Gravity.CENTER);
        viewHolder.statusView = builder.createText(LectureProgressCell.getWidths()[2]);
        viewHolder.detailView = builder.createText(LectureProgressCell.getWidths()[3], 2);
        // Portrait mode shows a roll-call icon where landscape shows the action button, so only
        // one of rollPortrait and actionButton is set.
        if (AppContext.isPortrait()) {
            viewHolder.rollPortrait = builder.createRollPortrait(LectureProgressCell.getWidths()[3], AppContext.AppModules.layoutScaler.scaleWidth(24), AppContext.AppModules.layoutScaler.scaleHeight(24));
            viewHolder.rollPortrait.setImageDrawable(solid.ren.skinlibrary.b.h.b(R.drawable.icon_roll_portrait));
        } else {
            viewHolder.actionButton = builder.createButton(LectureProgressCell.getWidths()[4], 8);
        }
        builder.getView().setTag(viewHolder);

        builder.build();
        return builder.getView();
    }

    @Override
    public View createCellView(LayoutInflater inflater, ViewGroup parent) {
        return createView(inflater, parent);
    }

    /**
     * Items that are not SUserLecture leave the row as it was.
     */
    @Override
    public void bindData(int position, Object item, boolean popMode) {
        if (item instanceof SUserLecture) {
            SUserLecture lecture = (SUserLecture) item;
            // The avatar exists only in landscape, so it is skipped in portrait; the dress pendant
            // shows only for members who have one.
            if (!AppContext.isPortrait()) {
                portrait.setSourceUrl(lecture.getUser().photourl);
                if (lecture.getUser().dress != null && lecture.getUser().isMember()) {
                    portrait.getDisguiseIv().setVisibility(View.VISIBLE);
                    portrait.setDisguise(lecture.getUser().dress.headPendant);
                } else {
                    portrait.getDisguiseIv().setVisibility(View.GONE);
                }
            }
            bindDetail(lecture);
            nameView.setText(UserNameFormatter.format(lecture.getUser()));
            statusView.setText(CourseStatusFormatter.getLectureStatusText(lecture.getLectureStatus()));
        }

    }

    /**
     * Checks run in order and the first match wins: audition, then unhandled, then not started,
     * then the consumption text.
     */
    private void bindDetail(SUserLecture slecture) {
        if (detailView == null)
            return;
        if (slecture.getUser().isAudition()) {
            detailView.setText(solid.ren.skinlibrary.b.h.c(R.string.description_stbkks));
        } else if (eHandleResult.unHandle.equals(slecture.getHanderResult())) {
            detailView.setText(solid.ren.skinlibrary.b.h.c(R.string.description_waiting));
        } else if (eLectureStatus.not_start.equals(slecture.getLectureStatus())) {
            detailView.setText("——");
        } else {
            // 自动消课
            if (slecture.isAutoConsume()) {
                // Automatic consumption adds a highlighted second line only when a positive
                // exceeded period is not yet handled.
                if (slecture.getExceedPeriod() != null && slecture.getExceedPeriod().compareTo(BigDecimal.ZERO) > 0
                        && !eExceedPeriodStatus.handle.equals(slecture.getExceedPeriodStatus())) {
                    String content = solid.ren.skinlibrary.b.h.c(R.string.description_financial_anzdxh);
                    String bzcs = solid.ren.skinlibrary.b.h.c(R.string.description_bzcs_bracket);
                    String str = content + "\n" + bzcs;
                    SpannableString spannable = SpanHelper.highlight(str, bzcs, solid.ren.skinlibrary.b.h.a(R.color.ls_color_light));
                    detailView.setText(spannable);
                } else {
                    detailView.setText(solid.ren.skinlibrary.b.h.c(R.string.description_financial_anzdxh));
                }
            } else {//手动消课
                // Manual consumption with a positive exceeded period shows the consumed period,
                // then the exceeded amount: on a new line when handled, appended directly
                // otherwise.
                if (slecture.getExceedPeriod() != null && slecture.getExceedPeriod().compareTo(BigDecimal.ZERO) > 0) {
                    StringBuilder builder = new StringBuilder();
                    // Amounts are cut to two decimals without rounding up, for example 1.239
                    // becomes 1.23.
                    builder.append(CourseMoneyFormat.PriceFormatter.format(slecture.getConsumedPeriod().setScale(2, BigDecimal.ROUND_DOWN)));
                    if (eExceedPeriodStatus.handle.equals(slecture.getExceedPeriodStatus())) {
                        builder.append("\n");
                        String format = String.format(solid.ren.skinlibrary.b.h.c(R.string.description_chaoshang_x_keshi_wubuk_format), CourseMoneyFormat.PriceFormatter.format(slecture.getExceedPeriod().setScale(2, BigDecimal.ROUND_DOWN)));
                        builder.append(format);
                    } else {
                        String format = String.format(solid.ren.skinlibrary.b.h.c(R.string.description_chaoshang_x_keshi), CourseMoneyFormat.PriceFormatter.format(slecture.getExceedPeriod().setScale(2, BigDecimal.ROUND_DOWN)));
                        builder.append(format);
                    }
                    detailView.setText(builder.toString());
                } else {
                    String consumed = eLectureStatus.not_start.equals(slecture.getLectureStatus()) ? "-" : CourseMoneyFormat.PriceFormatter.format(slecture.getConsumedPeriod().setScale(2, BigDecimal.ROUND_DOWN));
                    detailView.setText(consumed);
                }

            }
        }

    }

}
