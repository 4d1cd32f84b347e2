/*
 * Binds one consumed-lesson record (SConsumePeriod) to a row inflated from cell_lesson_record_2.
 * createView inflates the row, caches its child views in public fields and stores the holder as
 * the view tag. bindData then fills the date, weekday, cover, status, lecture type, title, class
 * and teacher, and through setupVideoClick decides whether the recorded-video area shows and what
 * tapping it plays. updateTimeDisplay, updateStatus and updateConsumeText are separate public
 * calls that need extra context: the previous record, whether changes are shown, or a span click
 * listener. The consumed-period text is built as a Spannable with colored parts and, for some
 * roles, a clickable part.
 */
package com.quanevan.tyty.inst.ui.course.courselist;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.model.eHanderResult;
import com.quanevan.service.social.model.course.SConsumePeriod;
import com.quanevan.service.social.model.course.eCourseOpenType;
import com.quanevan.service.social.model.course.eLectureStatus;
import com.quanevan.tyty.common.activity.TxVideoPLayerActivity;
import com.quanevan.tyty.common.activity.player.VideoPlayerCallback;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.LSSheetMenu;
import com.quanevan.tyty.common.customView.RoundImageView;
import com.quanevan.tyty.commonqp.customview.popupmenuview.SheetMenuPresenter;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.adapter.item.AdapterItemView;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.course.CourseLectureHelper;
import com.quanevan.tyty.inst.ui.course.deal.way.CourseMoneyFormat;
import com.zhy.autolayout.AutoConstraintLayout;

import java.util.ArrayList;
import java.util.List;

public class LessonRecordViewHolder implements AdapterItemView {
    /**
     * Used as the context for starting the video player and for building the recording picker
     * menu.
     */
    public BaseActivity activity;

    // 单课ala信息展示
    public TextView dateText;
    public TextView weekText;
    public ImageView firstLessonIcon;
    public ImageView lessonIcon;
    public TextView timeText;
    public RoundImageView coverImage;
    public TextView statusText;
    public TextView styleText;
    public TextView titleText;
    public TextView classNameText;
    public TextView teacherText;
    public TextView consumeText;
    public TextView attendanceText;
    public TextView lectureStatusText;
    public AutoConstraintLayout commentLayout;//课程点评布局
    public TextView commentButton;//课程点评按钮
    public AutoConstraintLayout emptyLayout;//科目性质及点评内容占位
    /**
     * Not the whole row: this is the cl_record_live child, which setupVideoClick shows or hides
     * and gives a click listener.
     */
    public View cellView;

    public LessonRecordViewHolder(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.cell_lesson_record_2, parent, false);
        // bindViews must run before the holder is used, since every bind and update method writes
        // straight into the cached fields.
        bindViews(view);
        view.setTag(this);
        return view;
    }
    private void bindViews(View view){
        cellView = view.findViewById(R.id.cl_record_live);
        dateText = (TextView) view.findViewById(R.id.course_data);
        weekText = (TextView) view.findViewById(R.id.course_week);
        firstLessonIcon = (ImageView) view.findViewById(R.id.iv_lesson_first);
        lessonIcon = (ImageView) view.findViewById(R.id.iv_lesson);
        timeText = (TextView) view.findViewById(R.id.course_time);
        coverImage = (RoundImageView) view.findViewById(R.id.iv_cover);
        statusText = (TextView) view.findViewById(R.id.course_status);
        styleText = (TextView) view.findViewById(R.id.course_style);
        titleText = (TextView) view.findViewById(R.id.title);
        classNameText = (TextView) view.findViewById(R.id.course_class_name);
        teacherText = (TextView) view.findViewById(R.id.course_teacher_name);
        consumeText = (TextView) view.findViewById(R.id.tv_kou_ke);
        attendanceText = (TextView) view.findViewById(R.id.tv_progress_attendance);
        lectureStatusText = (TextView) view.findViewById(R.id.tv_status);
        commentLayout = (AutoConstraintLayout) view.findViewById(R.id.cl_class_comment);
        commentButton = (TextView) view.findViewById(R.id.button_course_comment);
        emptyLayout = (AutoConstraintLayout) view.findViewById(R.id.cl_empty_view);
    }

    /****
     * 单课ala 显示
     ***/

    public void updateTimeDisplay(final int index, SConsumePeriod record, boolean isShowSeries, SConsumePeriod previousRecord) {
        // Rows after the first on the same day hide the date, weekday and first-lesson icon and
        // show lessonIcon instead, so a day's date appears once at the top of its group. Index 0
        // always shows the date. INVISIBLE rather than GONE keeps the hidden views' space, so the
        // layout does not shift between the two kinds of row.
        if (index != 0 && isSameDay(record, previousRecord)) {
            firstLessonIcon.setVisibility(View.INVISIBLE);
            lessonIcon.setVisibility(View.VISIBLE);
            dateText.setVisibility(View.INVISIBLE);
            weekText.setVisibility( View.INVISIBLE);
        } else {
            firstLessonIcon.setVisibility(View.VISIBLE);
            lessonIcon.setVisibility(View.INVISIBLE);
            dateText.setVisibility(View.VISIBLE);
            weekText.setVisibility(View.VISIBLE);
        }
        // Start and end are each formatted by CourseLectureHelper.formatHourMinute and joined into
        // one range.
        timeText.setText(CourseLectureHelper.formatHourMinute(record.getStartTime()) + "-"
                + CourseLectureHelper.formatHourMinute(record.getEndTime()));
    }

    /**
     * Two records count as the same day when DateUtils formats their start dates to equal strings,
     * and a missing previous record never matches.
     */
    private boolean isSameDay(SConsumePeriod record, SConsumePeriod previousRecord) {
        if (previousRecord == null) {
            return false;
        }
        String date = DateUtils.Companion.format(record.getStartDate(), true);
        String previousDate = DateUtils.Companion.format(previousRecord.getStartDate(), true);
        return TextUtils.equals(date, previousDate);
    }

    @Override
    public void bindData(final int index, Object data, boolean isShowSeries) {
        // Data that is not an SConsumePeriod makes this cast throw ClassCastException.
        final SConsumePeriod record = (SConsumePeriod) data;
        // The video area is decided first, from the record's status and end time, independently of
        // the text filled below.
        setupVideoClick(record, cellView);
        //课程上课日期
        String dateStr = DateUtils.Companion.format(record.getStartDate(), true);
        // When the formatted date contains 年, a line break is inserted right after its first
        // occurrence so the date wraps onto two lines; a date without that character is shown
        // unchanged.
        if (!TextUtils.isEmpty(dateStr) && dateStr.contains("年")) {
            StringBuilder sb = new StringBuilder(dateStr);
            sb.insert(sb.indexOf("年") + 1, "\n");
            dateStr = sb.toString();
        }
        dateText.setText(dateStr);
        weekText.setText(DateUtils.getWeekdayName(record.getStartDate()));
        // Series-course covers pass img_opw_book_error to the loader and get a background on the
        // view. Other covers are cropped to fill and have their background cleared, which also
        // removes a series background left on this same view by an earlier bind.
        if (record.getOpenType() == eCourseOpenType.seriesCourses) {
            AppContext.imageLoader.displayImage(record.lectureSnapshotUrl, coverImage, R.drawable.img_opw_book_error);
            solid.ren.skinlibrary.b.h.a((View) coverImage, R.drawable.ls_course_opw_course_bg_cover_phone);
        } else {
            coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            coverImage.setBackground(null);
            AppContext.imageLoader.displayImage(record.lectureSnapshotUrl, coverImage,
                    VersionSelector.chooseIntWhenN( R.drawable.ls_course_default_bg ,  R.drawable.ls_course_default_bg_portrait));
        }
        statusText.setText(record.getLectureStatus().getStatusString());
        // Online lectures use bg_course_style as the type label background; all others use the
        // themed variant.
        styleText.setBackground(solid.ren.skinlibrary.b.h.b(record.isOnline() ? R.drawable.bg_course_style : R.drawable.bg_course_style_theme));
        styleText.setText(IntentExtras.getLectureTypeName(record.lectureType));
        // Series courses prefer the course title and fall back to the lecture title; other courses
        // do the reverse.
        if (record.getOpenType() == eCourseOpenType.seriesCourses) {
            titleText.setText(!TextUtils.isEmpty(record.getCourseTitle()) ? record.getCourseTitle() : record.getLectureTitle());
        } else {
            titleText.setText(!TextUtils.isEmpty(record.getLectureTitle()) ? record.getLectureTitle() : record.getCourseTitle());
        }
        classNameText.setText(record.getGroupName());
        teacherText.setText(record.getTeacherName());
    }


    /*** 点评按钮状态**/
    public void updateStatus(boolean showChanges, SConsumePeriod record) {
        String state;
        // Teachers see a waiting label while the handler result is unHandle and the lecture status
        // name otherwise; other roles see the status name only when showChanges is true.
        if (AppContext.UserRole.isTeacher()) {
            state = eHanderResult.unHandle.equals(record.getHanderResult())
                    ? solid.ren.skinlibrary.b.h.c(R.string.description_waiting) : record.getLectureStatusName();
        } else {
            state = showChanges ? record.getLectureStatusName() : solid.ren.skinlibrary.b.h.c(R.string.description_wbj);
        }
        lectureStatusText.setText(state);
        // With showChanges, the attendance and consume texts and the comment area are shown and
        // the placeholder is removed. Without it, the placeholder takes their place while
        // commentLayout is only made INVISIBLE, so it keeps its space.
        if (showChanges) {
            attendanceText.setVisibility(View.VISIBLE);
            consumeText.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            commentLayout.setVisibility(View.VISIBLE);
        } else {
            attendanceText.setVisibility(View.GONE);
            consumeText.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            commentLayout.setVisibility(View.INVISIBLE);
        }
    }


    public void updateConsumeText(final SConsumePeriod consumePeriod, boolean isSheerCardPrize, final LessonRecordCell.SpanClickListener listener) {
        // The gift-card case overrides every exceed status and returns before the switch is
        // reached.
        if (isSheerCardPrize) {//			直接显示赠送课时（卡）
            consumeText.setText(solid.ren.skinlibrary.b.h.c(R.string.description_stbkks));
            return;
        }

        // Only these three statuses change the text; any other value leaves whatever consumeText
        // already held.
        switch (consumePeriod.getExceedPeriodStatus()) {
            case noExceed://		超时后无需处理
                // Auto-consumed records show the same auto-consume label here and in the handled
                // case.
                if (consumePeriod.isAutoConsume()) {
                    consumeText.setText(solid.ren.skinlibrary.b.h.c(R.string.description_financial_anzdxh));
                } else {
                    consumeText.setText(CourseMoneyFormat.PriceFormatter.formatPeriod(consumePeriod.getConsumePeriod()));
                }
                break;
            case handle://超时后已处理
                if (consumePeriod.isAutoConsume()) {
                    consumeText.setText(solid.ren.skinlibrary.b.h.c(R.string.description_financial_anzdxh));
                } else {
                    // The formatted exceed suffix is appended to the formatted consumed period,
                    // and everything from the first bracket onward is colored.
                    String exceedPeriod = String.format(solid.ren.skinlibrary.b.h.c(R.string.description_chaoshang_x_keshi_wubuk_format),
                            consumePeriod.getExceedPeriod());
                    String exceedText = String.format("%s%s", CourseMoneyFormat.PriceFormatter.formatPeriod(consumePeriod.getConsumePeriod()), exceedPeriod);

                    SpannableStringBuilder builder = new SpannableStringBuilder();
                    builder.append(exceedText);
                    // The full-width bracket is searched first, then the ASCII one. For example,
                    // in "ab(cd)" start is 2 and the color runs to the end of the text. With
                    // neither bracket the text stays uncolored.
                    int start = exceedText.indexOf("（");
                    if (start == -1) {
                        start = exceedText.indexOf("(");
                    }
                    if (start > -1) {
                        builder.setSpan(new ForegroundColorSpan(solid.ren.skinlibrary.b.h.a( R.color.ls_color_light)), start,
                                builder.toString().length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);//高亮显示部分颜色
                    }
                    consumeText.setText(builder);
                }
                break;
            case unHandle://超时后未处理
                if (consumePeriod.isAutoConsume()) {
                    /**
                     * 当超时消课的课时为0的时候 "按照自动消费"
                     */
                    double timeHour = Double.parseDouble(consumePeriod.getExceedPeriod());
                    // timeHour comes from Double.parseDouble, which throws on null or non-numeric
                    // text. A value of zero or less falls back to the plain auto-consume label.
                    if (timeHour <= 0) {
                        consumeText.setText(solid.ren.skinlibrary.b.h.c(R.string.description_financial_anzdxh));
                    } else {
                        SpannableStringBuilder builder = new SpannableStringBuilder();

                        // Roles other than admin, principal and academic admin get a colored
                        // explanation only, at fixed offsets 6 to 12, which depend on the exact
                        // length of the resource strings. Those three roles get a clickable link
                        // instead.
                        if (!AppContext.UserRole.isAdmin() && !AppContext.UserRole.isPrincipal()
                                && !AppContext.UserRole.isAcademicAdmin()) {
                            String changeExplain = solid.ren.skinlibrary.b.h.c(R.string.description_bzcs_bracket);
                            builder.append(String.format("%s%s", solid.ren.skinlibrary.b.h.c(R.string.description_financial_anzdxh), changeExplain));
                            builder.setSpan(new ForegroundColorSpan(solid.ren.skinlibrary.b.h.a( R.color.ls_color_light)),
                                    6, 12, Spanned.SPAN_INCLUSIVE_INCLUSIVE);//高亮显示部分颜色
                        } else {
                            String clickText
                                    = solid.ren.skinlibrary.b.h.c(R.string.button_bztx);
                            String changeExplain = String.format(solid.ren.skinlibrary.b.h.c(R.string.description_bccs_format), clickText);
                            builder.append(String.format("%s%s", solid.ren.skinlibrary.b.h.c(R.string.description_financial_anzdxh), changeExplain));
                            builder = applyLinkSpan(builder, new ClickableSpan() {
                                @Override
                                public void onClick(View widget) {
                                    // Runs the app-wide clickCallback first and then the listener
                                    // passed in; either is skipped when null.
                                    if (AppContext.clickCallback != null) {
                                        AppContext.clickCallback.onClicked();
                                    }
                                    if (listener != null) {
                                        listener.onSpanClick();
                                    }
                                }
                            }, clickText);
                            // LinkMovementMethod is what delivers touches to the ClickableSpan;
                            // without it the link text would not react. The transparent highlight
                            // keeps the pressed link from being tinted.
                            consumeText.setMovementMethod(LinkMovementMethod.getInstance());
                            consumeText.setHighlightColor(solid.ren.skinlibrary.b.h.a(android.R.color.transparent));
                        }
                        consumeText.setText(builder);
                    }
                } else {
                    // Without auto-consume, the consumed period is shown alone, and an exceed
                    // period above zero adds a formatted suffix after it. The same parse rule on
                    // getExceedPeriod applies here.
                    String consumed = CourseMoneyFormat.PriceFormatter.formatPeriod(consumePeriod.getConsumePeriod());
                    double exceedPeriod = Double.parseDouble(consumePeriod.getExceedPeriod());
                    if (exceedPeriod > 0) {
                        consumed = String.format(solid.ren.skinlibrary.b.h.c(R.string.description_chaoshang_x_keshi),
                                CourseMoneyFormat.PriceFormatter.formatPeriod(consumePeriod.getExceedPeriod()));
                        consumed = String.format("%s%s", CourseMoneyFormat.PriceFormatter.formatPeriod(consumePeriod.getConsumePeriod()), consumed);
                    }
                    consumeText.setText(consumed);
                }
                break;
        }
    }

    /**
     * Colors, links and removes the underline from parts of the admin explanation text. The isCh
     * branch uses fixed offsets (6–12 colored, 12–16 clickable without underline, 16–17 colored),
     * so the text must be at least 17 characters and laid out exactly so, or setSpan throws. The
     * other branch finds its ranges by searching.
     */
    private SpannableStringBuilder applyLinkSpan(SpannableStringBuilder builder, final ClickableSpan span, String clickText) {
        if (AppContext.language.isCh()) {
            builder.setSpan(new ForegroundColorSpan(solid.ren.skinlibrary.b.h.a( R.color.ls_color_light)),
                    6, 12, Spanned.SPAN_INCLUSIVE_INCLUSIVE);//高亮显示部分颜色
            builder.setSpan(span, 12, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);   //设置部分文字点击事件
            builder.setSpan(new LessonRecordCell.NoUnderlineSpan(), 12, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); //去除部分文字点击下划线
            builder.setSpan(new ForegroundColorSpan(solid.ren.skinlibrary.b.h.a( R.color.ls_color_light)),
                    16, 17, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);//高亮显示部分颜色
        } else {
            int indexOfClickText = builder.toString().indexOf(clickText);
            String checkExplain = solid.ren.skinlibrary.b.h.c(R.string.description_bzcs_bracket);

            // The search uses the bracketed explanation without its last character. If that text
            // or clickText is absent, indexOf returns -1 and setSpan rejects the negative start.
            String checkExplainNew = checkExplain.substring(0,checkExplain.length()-1);

            int indexOfCheckExplain = builder.toString().indexOf(checkExplainNew);
            builder.setSpan(new ForegroundColorSpan(solid.ren.skinlibrary.b.h.a( R.color.ls_color_light)), indexOfCheckExplain,
                    checkExplainNew.length() + indexOfCheckExplain, Spanned.SPAN_INCLUSIVE_INCLUSIVE);//高亮显示部分颜色
            builder.setSpan(span, indexOfClickText, clickText.length() + indexOfClickText, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);   //设置部分文字点击事件
            builder.setSpan(new LessonRecordCell.NoUnderlineSpan(), indexOfClickText, clickText.length() + indexOfClickText, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); //去除部分文字点击下划线
            // Colors only the final character of the whole text; for a 40-character text the span
            // covers 39 to 40.
            builder.setSpan(new ForegroundColorSpan(solid.ren.skinlibrary.b.h.a( R.color.ls_color_light)),
                    builder.toString().length() - 1, builder.toString().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);//高亮显示部分颜色
        }

        return builder;
    }

    public void setupVideoClick(final SConsumePeriod record, final View cellView) {
        boolean isPlayBackTime = false;
        // Done lectures are always playable and not-started ones never are. Any other status
        // becomes playable only once isWithinHalfHour reports that the end time is not within 30
        // minutes of the server time.
        if (record != null) {
            if (record.getLectureStatus() == eLectureStatus.done) {
                isPlayBackTime = true;
            } else if (record.getLectureStatus() != eLectureStatus.not_start) {
                if (!isWithinHalfHour(record.getEndTime())) {
                    isPlayBackTime = true;
                }
            }
        }
        // hasRecordVideo is reached only when isPlayBackTime is true, which a null record never
        // sets, so a null record just hides the area.
        if (AppContext.AppModules.recordVideoEnabled && isPlayBackTime && record.hasRecordVideo()) {
            cellView.setVisibility(View.VISIBLE);
            cellView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A single recording plays at once. With several, a sheet menu lists one entry
                    // per recording, and the tapped position selects the same index in
                    // record.records.
                    if (record.records.size() == 1) {
                        playVideo(record.records.get(0).videoUrl);
                    } else {
                        SheetMenuPresenter.SheetMenuBuilder sheetMenuBuilder = new SheetMenuPresenter.SheetMenuBuilder();
                        List<String> items = new ArrayList<>();
                        for (int i = 0; i < record.records.size(); i++) {
                            // Labels are the button_s_pin text followed by a 1-based number, so
                            // three recordings give entries ending in 1, 2 and 3.
                            items.add( solid.ren.skinlibrary.b.h.c(R.string.button_s_pin) + (i + 1));
                        }
                        sheetMenuBuilder.setItems(items,
                                false,
                                new AdapterView.OnItemClickListener() {

                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        playVideo(record.records.get(position).videoUrl);
                                    }
                                });
                        // The menu is anchored to cellView with width 180, a scaled padding of 10
                        // and a scaled vertical offset of 265.
                        sheetMenuBuilder.create(activity, cellView)
                                .setWidth(180).setPadding(AppContext.AppModules.screenScaler.scale(10))
                                .setStyle(LSSheetMenu.Style.itemStyle)
                                .setOnDismissListener(new PopupWindow.OnDismissListener() {
                                    @Override
                                    public void onDismiss() {

                                    }
                                }).showWithOffset(0, AppContext.AppModules.screenScaler.scale(265));
                    }
                }
            });
        } else {
            cellView.setVisibility(View.GONE);
        }
    }

    private void playVideo(String videoUrl) {
        // The callback only defers to the base onFinished, so nothing in this row changes when
        // playback ends.
        TxVideoPLayerActivity.start(activity, videoUrl, "", new VideoPlayerCallback() {
            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }

    /**
     * Returns true while the whole-minute difference from diffMillis, truncated by integer
     * division, is under 30. For example, 1,799,999 ms is 29 minutes and counts as within, while
     * 1,800,000 ms is 30 and does not. A negative difference also counts as within.
     */
    private boolean isWithinHalfHour(String endTime) {
        String serverTime = getServerTime();
        long min = 60 * 1000;

        long timeDiff = DateUtils.diffMillis(serverTime, endTime);
        long minuteDiff = timeDiff / min;
        return minuteDiff < 30;
    }

    /**
     * The half-hour check follows AppContext.UserRole.serverClock, not the device clock.
     */
    public String getServerTime() {
        return AppContext.UserRole.serverClock.currentTime();
    }

    @Override
    public void setVisible(boolean selected) {
    }

}
