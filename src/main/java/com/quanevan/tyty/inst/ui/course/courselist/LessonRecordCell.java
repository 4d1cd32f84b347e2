/*
 * Renders one SConsumePeriod item as a list row: course, class, teacher, time range, lesson fee,
 * deducted-period text and attendance status. createView inflates the row and stores a separate
 * holder instance in the view's tag. bindData and the public show and adjust methods then fill
 * that holder's views. Which buttons, tips and status texts appear depends on the caller's
 * canRollcall flag and the AppContext.UserRole checks. A tap on the link in the deducted text goes
 * first to AppContext.linkClickHandler and then to the SpanClickListener most recently passed to
 * showDeductedPeriod.
 */
package com.quanevan.tyty.inst.ui.course.courselist;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevan.service.common.model.eHanderResult;
import com.quanevan.service.order.model.ePeriodType;
import com.quanevan.service.social.model.course.SConsumePeriod;
import com.quanevan.service.social.model.course.eExceedPeriodStatus;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.ui.adapter.item.AdapterItemView;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.course.deal.way.CourseMoneyFormat;
import solid.ren.skinlibrary.b.h;

/**
 * Serves both as the adapter item factory and as the view holder. The view fields are filled only
 * on holder instances created in createView, so the factory instance keeps them null.
 */
public class LessonRecordCell implements AdapterItemView {

    public TextView courseTitle, className, teacherName, time, lessonPeriodMoneyVal, lessonPeriodDeductedVal
            , attendStatus, modifyStatus, handleLessonPeriod;
    public ImageView lessonPeriodMoneyTip, lessonPeriodDeductedTip, modifyStatusIcon, handleLessonPeriodIcon;
    public LinearLayout lessonPeriodMoneyParent, searchStatusParent, lessonPeriodMoneyItem,
            searchStatusItem, lessonPeriodDeductedItem;
    public Button rollCallButton, gotoRemarkButton;
    public TextView lessonPeriodDeducted;
    /**
     * Read when the link is tapped, not when the span is built. Each showDeductedPeriod call
     * therefore redirects links already set on this holder.
     */
    private SpanClickListener spanClickListener;

    @Override
    public View createView(LayoutInflater layoutInflater, ViewGroup parent) {
        // Inflating with attachToRoot false leaves attaching the row to the list, while still
        // using the parent's layout params.
        View convertView = layoutInflater.inflate(R.layout.cell_lesson_record, parent, false);
        // The holder is a new instance, not this one. Binding must run on the instance fetched
        // back through getTag, since only its fields point at views.
        LessonRecordCell holder = new LessonRecordCell();
        findViews(convertView, holder);
        convertView.setTag(holder);
        return convertView;
    }

    /**
     * Looks up each view once, so binding never searches the tree. Each id must resolve to a view
     * of the cast type, or a ClassCastException is thrown.
     */
    private void findViews(View convertView, LessonRecordCell holder) {
        holder.courseTitle = (TextView) convertView.findViewById(R.id.tv_course_title_val);
        holder.className = (TextView) convertView.findViewById(R.id.tv_class_name_val);
        holder.teacherName = (TextView) convertView.findViewById(R.id.tv_teacher_name_val);
        holder.time = (TextView) convertView.findViewById(R.id.tv_time_val);
        holder.lessonPeriodMoneyVal = (TextView) convertView.findViewById(R.id.tv_lesson_period_money_val);
        holder.lessonPeriodDeductedVal = (TextView) convertView.findViewById(R.id.tv_lesson_period_deducted_val);
        holder.attendStatus = (TextView) convertView.findViewById(R.id.tv_attend_status_val);
        holder.modifyStatus = (TextView) convertView.findViewById(R.id.tv_modify_status);
        holder.lessonPeriodMoneyTip = (ImageView) convertView.findViewById(R.id.iv_lesson_period_money_tip);
        holder.lessonPeriodDeductedTip = (ImageView) convertView.findViewById(R.id.iv_lesson_period_deducted_tip);
        holder.modifyStatusIcon = (ImageView) convertView.findViewById(R.id.iv_modify_status);
        holder.lessonPeriodMoneyParent = (LinearLayout) convertView.findViewById(R.id.ll_lesson_period_money_parent);
        holder.searchStatusParent = (LinearLayout) convertView.findViewById(R.id.ll_search_status_parent);
        holder.lessonPeriodDeductedItem = (LinearLayout) convertView.findViewById(R.id.ll_lesson_period_deducted_item);
        holder.rollCallButton = (Button) convertView.findViewById(R.id.btn_roll_call);
        holder.gotoRemarkButton = (Button) convertView.findViewById(R.id.btn_goto_remark);
        holder.handleLessonPeriod = (TextView) convertView.findViewById(R.id.tv_handle_lesson_period);
        holder.handleLessonPeriodIcon = (ImageView) convertView.findViewById(R.id.iv_handle_lesson_period);
        holder.lessonPeriodMoneyItem = (LinearLayout) convertView.findViewById(R.id.ll_lesson_period_money_item);
        holder.searchStatusItem = (LinearLayout) convertView.findViewById(R.id.ll_search_status_item);
        holder.lessonPeriodDeducted = (TextView) convertView.findViewById(R.id.tv_lesson_period_deducted);
    }

    @Override
    public void bindData(int position, Object item, boolean selected) {
        // The item must be an SConsumePeriod; any other type throws ClassCastException.
        SConsumePeriod consumePeriod = (SConsumePeriod) item;
        courseTitle.setText(consumePeriod.getCourseTitle());
        className.setText(consumePeriod.getGroupName());
        teacherName.setText(consumePeriod.getTeacherName());
        // Each end joins its date and time with one space before DateUtils formats the range from
        // the two strings.
        String start = String.format("%s %s", consumePeriod.getStartDate(), consumePeriod.getStartTime());
        String end = String.format("%s %s", consumePeriod.getEndDate(), consumePeriod.getEndTime());
        String duration = DateUtils.formatTimeRange(start, end, false);
        time.setText(duration);
        showPeriodPrice(consumePeriod);
    }

    private void showPeriodPrice(SConsumePeriod consumePeriod) {
        // The price is always formatted, but only the ordinary period type shows it. Any other
        // type, or a null type, shows a dash placeholder. For a formatted value of 80.00, the text
        // is the currency sign, 80.00 and a trailing space.
        String financeNum = CourseMoneyFormat.PriceFormatter.format(consumePeriod.getConsumePeriodPrice());
        String moneyVal = String.format("%s%s ", "\u00a5", financeNum);
        moneyVal = ePeriodType.ordinary == consumePeriod.getPeriodType() ? moneyVal : "\u2014";
        lessonPeriodMoneyVal.setText(moneyVal);
    }

    public void showRollCallState(boolean canRollcall,SConsumePeriod consumePeriod) {
        // When canRollcall is true, the fee row and modify status show and the roll-call button
        // hides. The remark button also needs the teacher role.
        lessonPeriodMoneyParent.setVisibility(canRollcall ? View.VISIBLE : View.GONE);
        modifyStatusIcon.setVisibility(canRollcall ? View.VISIBLE :View.GONE);
        modifyStatus.setVisibility(canRollcall ? View.VISIBLE : View.GONE);
        rollCallButton.setVisibility(canRollcall ? View.GONE : View.VISIBLE);
        gotoRemarkButton.setVisibility(canRollcall && AppContext.UserRole.isTeacher() ? View.VISIBLE :View.GONE);

        // Visible only when canRollcall is true, the user is a manager, principal or academic
        // admin, the exceed status is unHandle, the type is ordinary and the exceed period parses
        // above zero. Short-circuiting means getExceedPeriod is parsed only after the earlier
        // checks pass; it must then be numeric or parseDouble throws.
        boolean handle = canRollcall && (AppContext.UserRole.isManager() || AppContext.UserRole.isPrincipal() || AppContext.UserRole.isAcademicAdmin()) &&
                eExceedPeriodStatus.unHandle.equals(consumePeriod.getExceedPeriodStatus()) &&
                ePeriodType.ordinary.equals(consumePeriod.getPeriodType()) &&
                Double.parseDouble(consumePeriod.getExceedPeriod()) > 0;

        handleLessonPeriod.setVisibility(handle ? View.VISIBLE : View.GONE);
        handleLessonPeriodIcon.setVisibility(handle ? View.VISIBLE : View.GONE);
        String status;   // 点名状态
        // Roles that can roll call see the waiting text while the handler result is unHandle, and
        // the lecture status name otherwise.
        if (AppContext.UserRole.canRollCall()) {
            status = eHanderResult.unHandle.equals(consumePeriod.getHanderResult()) ? h.c(R.string.description_waiting) : consumePeriod.getLectureStatusName();
        } else {  // 其他角色没点名按钮和modify状态文本
            // These run after the visibility settings above. For roles that cannot roll call, they
            // therefore override those settings whatever canRollcall is.
            rollCallButton.setVisibility(View.GONE);
            modifyStatusIcon.setVisibility(View.GONE);
            modifyStatus.setVisibility(View.GONE);
            status = canRollcall ? consumePeriod.getLectureStatusName() : h.c(R.string.description_wbj);
        }
        attendStatus.setText(status);
    }

    /**
     * Acts only for assistants and teachers when canRollcall is true; every other call leaves the
     * layout as it is.
     */
    public void adjustDeductedLayout(boolean canRollcall) {
        if (canRollcall && (AppContext.UserRole.isAssistant() || AppContext.UserRole.isTeacher())) {
            // 把查询状态项移到课时费父布局中
            LinearLayout parent = (LinearLayout) searchStatusItem.getParent();
            // A view can have only one parent, so it is detached first; addView would throw
            // IllegalStateException otherwise. A repeated call removes the item from
            // lessonPeriodMoneyParent and appends it there again.
            if (parent != null) {
                parent.removeView(searchStatusItem);
            }
            // The fee item is hidden and the status item appended at the end of the fee parent, so
            // that parent shows the status in place of the fee.
            lessonPeriodMoneyItem.setVisibility(View.GONE);
            lessonPeriodMoneyParent.addView(searchStatusItem);
            // INVISIBLE keeps the tip's space in the layout, unlike the GONE used for the other
            // views.
            lessonPeriodDeductedTip.setVisibility(View.INVISIBLE);
            handleLessonPeriod.setVisibility(View.GONE);
            handleLessonPeriodIcon.setVisibility(View.GONE);
            searchStatusParent.setVisibility(View.GONE);
        }
    }

    public void showDeductedPeriod(SConsumePeriod consumePeriod, boolean isPackage, SpanClickListener spanClickListener) {
        // Stored before the early return, so spans built now or earlier on this holder call this
        // listener.
        this.spanClickListener = spanClickListener;
        if (isPackage) {
            // 包课不计课时
            this.lessonPeriodDeductedVal.setText(h.c(R.string.description_stbkks));
            return;
        }

        // The exceed status must be non-null, since switching on a null enum throws
        // NullPointerException.
        switch (consumePeriod.getExceedPeriodStatus()) {
            case unHandle:
                if (consumePeriod.isAutoConsume()) {
                    // A non-positive exceed period shows the plain auto-consume text with no link or
                    // colored tip.
                    if (Double.parseDouble(consumePeriod.getExceedPeriod()) <= 0) {
                        lessonPeriodDeductedVal.setText(h.c(R.string.description_financial_anzdxh));
                        break;
                    }
                    // Managers, principals and academic admins get a tappable word inside the
                    // text. Other roles get the same prefix plus the description_bzcs_bracket tip,
                    // colored over the fixed range 6 to 12.
                    SpannableStringBuilder styledTextString = new SpannableStringBuilder();
                    if (AppContext.UserRole.isManager() || AppContext.UserRole.isPrincipal() || AppContext.UserRole.isAcademicAdmin()) {
                        String verifyBuy = h.c(R.string.button_bztx);
                        String verifyBuyTip = h.c(R.string.description_bccs_format);
                        styledTextString.append(String.format("%s%s", h.c(R.string.description_financial_anzdxh), String.format(verifyBuyTip, verifyBuy)));

                        styledTextString = linkSpan(styledTextString, new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                if (AppContext.linkClickHandler != null) {
                                    AppContext.linkClickHandler.handle();
                                }
                                // The listener field must be non-null at tap time, or this throws
                                // NullPointerException. It runs after the global handler.
                                LessonRecordCell.this.spanClickListener.onSpanClick();
                            }
                        }, verifyBuy);

                        // Without LinkMovementMethod the TextView does not pass taps to the
                        // ClickableSpan.
                        lessonPeriodDeductedVal.setMovementMethod(LinkMovementMethod.getInstance());
                        lessonPeriodDeductedVal.setHighlightColor(h.a(android.R.color.transparent));
                    } else {
                        String verifyTip = h.c(R.string.description_bzcs_bracket);
                        styledTextString.append(String.format("%s%s", h.c(R.string.description_financial_anzdxh), verifyTip));
                        // The offsets are fixed, so the combined text must be at least 12 chars
                        // long or setSpan throws.
                        styledTextString.setSpan(new ForegroundColorSpan(h.a(R.color.ls_color_light)), 6, 12, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                    lessonPeriodDeductedVal.setText(styledTextString);
                } else {
                    // Shows the formatted consumed amount, with the description_chaoshang_x_keshi
                    // text appended when exceed parses above zero. For example, consume 2 and
                    // exceed 1 give the formatted 2 followed by that text filled with the
                    // formatted 1.
                    String deductedVal = CourseMoneyFormat.PriceFormatter.format(consumePeriod.getConsumePeriod());
                    if (Double.parseDouble(consumePeriod.getExceedPeriod()) > 0) {
                        String deducted = String.format(h.c(R.string.description_chaoshang_x_keshi), CourseMoneyFormat.PriceFormatter.format(consumePeriod.getExceedPeriod()));
                        deductedVal = String.format("%s%s", CourseMoneyFormat.PriceFormatter.format(consumePeriod.getConsumePeriod()), deducted);
                    }
                    lessonPeriodDeductedVal.setText(deductedVal);
                }
                break;
            case handle:
                if (consumePeriod.isAutoConsume()) {
                    lessonPeriodDeductedVal.setText(h.c(R.string.description_financial_anzdxh));
                } else {
                    // Unlike the unHandle case, the exceed value goes into the format string raw,
                    // not through PriceFormatter.
                    String deducted = String.format(h.c(R.string.description_chaoshang_x_keshi_wubuk_format), consumePeriod.getExceedPeriod());
                    String deductedVal = String.format("%s%s", CourseMoneyFormat.PriceFormatter.format(consumePeriod.getConsumePeriod()), deducted);
                    SpannableStringBuilder styledTextString = new SpannableStringBuilder();
                    styledTextString.append(deductedVal);
                    // Colors from the first full-width bracket, or the ASCII bracket if there is
                    // none, to the end. In 2.00(x) the index is 4 and the span covers 4 to 7. With
                    // neither bracket, nothing is colored.
                    int index = deductedVal.indexOf("（");
                    index = index == -1 ? deductedVal.indexOf("(") : index;
                    if (index > -1) {
                        styledTextString.setSpan(new ForegroundColorSpan(h.a(R.color.ls_color_light)),
                                index, styledTextString.toString().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                    lessonPeriodDeductedVal.setText(styledTextString);
                }
                break;
            case noExceed:
                // Automatic consumption shows only the description_financial_anzdxh text;
                // otherwise the formatted consumed amount is shown alone.
                if (consumePeriod.isAutoConsume()) {
                    lessonPeriodDeductedVal.setText(h.c(R.string.description_financial_anzdxh));
                } else {
                    String deducted = CourseMoneyFormat.PriceFormatter.format(consumePeriod.getConsumePeriod());
                    lessonPeriodDeductedVal.setText(deducted);
                }
                break;
        }
    }

    /**
     * Colors the tip, makes verifyBuy tappable without an underline and colors the last char. It
     * returns the same builder it was given, changed in place.
     */
    private SpannableStringBuilder linkSpan(SpannableStringBuilder styledTextString, ClickableSpan clickableSpan, String verifyBuy) {
        // When isCh is true, the ranges are the fixed offsets 6-12, 12-16 and 16-17, so the text
        // must be at least 17 chars. Otherwise each range is found by searching the text.
        if (AppContext.settings.isCh()) {
            styledTextString.setSpan(new ForegroundColorSpan(h.a(R.color.ls_color_light)),
                    6, 12, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            styledTextString.setSpan(clickableSpan,
                    12, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            styledTextString.setSpan(new NoUnderlineSpan(),
                    12, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            styledTextString.setSpan(new ForegroundColorSpan(h.a(R.color.ls_color_light)),
                    16, 17, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        } else {
            int start = styledTextString.toString().indexOf(verifyBuy);
            String verifyTip = h.c(R.string.description_bzcs_bracket);
            // Searches for the bracket tip without its last char. The tip must be non-empty or
            // substring throws, and both searches must succeed or setSpan rejects the -1 start.
            String onlyVerifyTip = verifyTip.substring(0, verifyTip.length() - 1);
            int index = styledTextString.toString().indexOf(onlyVerifyTip);
            styledTextString.setSpan(new ForegroundColorSpan(h.a(R.color.ls_color_light)),
                    index, index + onlyVerifyTip.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            styledTextString.setSpan(clickableSpan,
                    start, start + verifyBuy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            styledTextString.setSpan(new NoUnderlineSpan(),
                    start, start + verifyBuy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The last char gets its own colored span. EXCLUSIVE_INCLUSIVE means text appended at
            // the end would take the color too.
            styledTextString.setSpan(new ForegroundColorSpan(h.a(R.color.ls_color_light)),
                    styledTextString.toString().length() - 1, styledTextString.toString().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return styledTextString;
    }

    @Override
    public void setVisible(boolean selected) {

    }

    /**
     * Set over the same range as the clickable span, so the link is drawn in ls_color_theme with
     * no underline.
     */
    public static class NoUnderlineSpan extends UnderlineSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(h.a(R.color.ls_color_theme));
            ds.setUnderlineText(false);
        }
    }

    /**
     * Called when the link word is tapped, after AppContext.linkClickHandler runs if it is set.
     */
    public interface SpanClickListener {
        void onSpanClick();
    }
}
