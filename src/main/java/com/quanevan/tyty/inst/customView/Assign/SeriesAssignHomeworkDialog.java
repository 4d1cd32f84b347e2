/*
 * Dialog for assigning series homework that shows a class name, an editable setting title, start
 * and end dates, a day count, and a highlighted message giving the start and the inclusive number
 * of days. Setters cache values and update views that already exist, and initViews applies the
 * cached values once onCreate runs. Date-button taps and confirm go to an AssignDateListener, and
 * confirm dismisses only when onConfirmClick returns true. The message is rebuilt when the end
 * date is set and at creation, so the start date should be set first.
 */
package com.quanevan.tyty.inst.customView.Assign;

import android.app.Activity;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.common.customView.ActivityDialog;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.common.ui.SpanHelper;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.homework.workcell.controller.ListToggleController;
import com.zhy.autolayout.AutoLinearLayout;

import solid.ren.skinlibrary.b.h;

public class SeriesAssignHomeworkDialog extends ActivityDialog {

    private Activity activity;
    private AssignDateListener listener;
    private TextView titleView,  classNameView;
    private AutoLinearLayout titleContainer;
    private LinearLayout msgLayout,  classNameLayout;
    private ColorFiltButton startDateButton,endDateButton, confirmButton, cancelButton;

    private String titleText, className, settingTitle;

    private String startDate, endDate;
    private TextView startDateView, endDateView, daysView,daysMessageView, settingTitleView;
    private View titleEditButton;
    /**
     * When startDateRestricted is true and the start date is today, initViews hides the start
     * button. The title edit button is shown by default.
     */
    private boolean startDateRestricted, titleEditable = true;

    /** 初始天数 */
    private int initialDays;
    /** 当前天数 */
    private int currentDays;

    public SeriesAssignHomeworkDialog(BaseActivity activity) {
        super(activity, R.style.DiscoverDialog);
        this.activity = activity;
        this.setOwnerActivity(activity);
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Does not rebuild the days message. Call it before setEndDate so the message uses this start.
     */
    public SeriesAssignHomeworkDialog setStartDate(String startDate){
        if (this.startDateView != null) {
            startDateView.setText(DateUtils.INSTANCE.format(startDate, "yyyy/MM/dd") + h.c(AssignDateListener.startDateSuffix));
        }
        this.startDate = startDate;
        return this;
    }

    /**
     * Rebuilds the days message from the cached start and this end.
     */
    public SeriesAssignHomeworkDialog setEndDate(String endDate){
        if (this.endDateView != null) {
            endDateView.setText(DateUtils.INSTANCE.format(endDate, "yyyy/MM/dd") + h.c(AssignDateListener.endDateSuffix));
        }
        this.endDate = endDate;
        this.updateDaysText();
        return this;
    }

    public SeriesAssignHomeworkDialog setTitle(String title){
        this.titleText = title;
        if(this.titleView != null){
            this.titleView.setText(title);
        }
        return this;
    }
    /**
     * The container is revealed only for a non-empty title once views exist. An empty title leaves
     * it as it is.
     */
    public SeriesAssignHomeworkDialog setSettingTitle(String title){
        this.settingTitle = title;
        if(this.settingTitleView != null && !TextUtils.isEmpty(title)){
            this.titleContainer.setVisibility(View.VISIBLE);
            this.settingTitleView.setText(title);
        }
        return this;
    }

    public SeriesAssignHomeworkDialog setTitleEditable(boolean editable) {
        this.titleEditable = editable;
        if (titleEditButton != null) {
            titleEditButton.setVisibility(editable ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    public SeriesAssignHomeworkDialog setClassName(String className){
        this.className = className;
        if(this.classNameView != null) {
            this.classNameView.setText(className);
        }
        return this;
    }

    /**
     * The label shows days + 1, so 0 shows 1 and 3 shows 4. A negative value is stored, but the
     * label is not touched.
     */
    public SeriesAssignHomeworkDialog setCurrentDays(int days) {
        currentDays = days;
        if (currentDays == 0) {
            setTextIfNotNull(daysView, String.format(h.c(R.string.description_tian_enq_s), 1));
        } else if (currentDays > 0) {
            setTextIfNotNull(daysView, String.format(h.c(R.string.description_tian_enq_s), this.currentDays + 1));
        }
        return this;
    }

    /**
     * Also resets currentDays, so with no later change getCurrentDays equals getInitialDays.
     */
    public SeriesAssignHomeworkDialog setInitialDays(int days) {
        initialDays = days;
        currentDays = initialDays;
        return this;
    }

    /**
     * Read only in initViews, so it must be set before show to take effect.
     */
    public SeriesAssignHomeworkDialog setStartDateRestricted(boolean isStartDateRestricted) {
        this.startDateRestricted = isStartDateRestricted;
        return this;
    }

    public SeriesAssignHomeworkDialog setListener(AssignDateListener assignDateListener){
        this.listener = assignDateListener;
        return this;
    }

    /**
     * 当前弹出时的天数
     */
    public int getInitialDays() {
        return initialDays;
    }

    /**
     * 当前确认时的天数
     */
    public int getCurrentDays() {
        return currentDays;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setFullScreen(true);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_assign_series_homework);
        ViewUtils.setupDialog(activity, this);
        this.initViews();
        this.setCanceledOnTouchOutside(false);
    }

    /**
     * Looks up every view first, then applies the cached values and wires the buttons.
     */
    private void initViews() {
        titleContainer = (AutoLinearLayout) findViewById(R.id.s_setting_titlte_container);
        settingTitleView = (TextView) findViewById(R.id.s_setting_title);
        titleEditButton = findView(R.id.s_setting_edit_title_btn);
        classNameLayout = (LinearLayout) findViewById(R.id.s_class_name_container);
        classNameView = (TextView) findViewById(R.id.s_class_name_tv);
        titleView = (TextView) findViewById(R.id.s_title_tv);
        msgLayout = (LinearLayout) findViewById(R.id.s_msg_layout);
        startDateButton = (ColorFiltButton) findViewById(R.id.s_setting_start_date);
        endDateButton = (ColorFiltButton) findViewById(R.id.s_setting_end_date);

        startDateView = (TextView) findViewById(R.id.s_start_date);
        endDateView = (TextView) findViewById(R.id.s_end_date);
        daysView = (TextView) findViewById(R.id.finish_homework_days);
        daysMessageView = (TextView) findViewById(R.id.homework_days_message);

        confirmButton = (ColorFiltButton) findViewById(R.id.s_confirm);
        cancelButton = (ColorFiltButton) findViewById(R.id.s_cancel);
        if (!TextUtils.isEmpty(settingTitle)) {
            titleContainer.setVisibility(View.VISIBLE);
            settingTitleView.setText(settingTitle);
        }
        if (titleEditButton != null) {
            titleEditButton.setVisibility(titleEditable ? View.VISIBLE : View.GONE);
            titleEditButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showEditTitleDialog();
                }
            });
        }
        // Uses initialDays, not currentDays: with initialDays 6 the label shows 7, even if
        // setCurrentDays was called before show.
        daysView.setText(String.format(h.c(R.string.description_tian_enq_s), initialDays+1));
        // Runs again now that daysMessageView exists, because earlier calls from setEndDate skip
        // the view.
        updateDaysText();
        if(titleText != null){
            titleView.setText(titleText);
        }
        if(className != null){
            classNameView.setText(className);
            classNameLayout.setVisibility(View.VISIBLE);
        }

        startDateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onStartDateClick();
            }
        });
        endDateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onEndDateClick();
            }
        });
        // The start button is shown unless restricted and the start is today. With no start date,
        // its layout visibility is left as is.
        if(startDate != null){
            startDateView.setText(DateUtils.INSTANCE.format(startDate, "yyyy/MM/dd") + h.c(AssignDateListener.startDateSuffix));
            if (!startDateRestricted) {
                startDateButton.setVisibility(View.VISIBLE);
            } else if (DateUtils.INSTANCE.isToday(startDate)) {
                startDateButton.setVisibility(View.GONE);
            } else {
                startDateButton.setVisibility(View.VISIBLE);
            }
        }
        if(endDate != null){
            endDateView.setText(DateUtils.INSTANCE.format(endDate, "yyyy/MM/dd") + h.c(AssignDateListener.endDateSuffix));
        }
        // The message layout is always shown here.
        msgLayout.setVisibility(View.VISIBLE);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean r = listener.onConfirmClick();
                if (r){
                    dismiss();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The typeface is applied to the title and the four buttons only.
        ViewUtils.applyTypeface(activity, titleView, startDateButton, endDateButton, confirmButton, cancelButton);
    }

    /**
     * Needs a non-empty startDate and does nothing otherwise. The start is shown formatted, or as
     * a fixed resource string when it is the same day as today. The count is inclusive: dates four
     * days apart give daysBetween 4, shown as 5. Both the start text and the count are highlighted
     * inside the parentheses.
     */
    private void updateDaysText() {
        if (!TextUtils.isEmpty(startDate)) {
            String startText = DateUtils.INSTANCE.format(startDate, "yyyy/MM/dd");
            if (DateUtils.INSTANCE.isSameDay(this.startDate, DateUtils.INSTANCE.today())) {
                startText = h.c(R.string.description_j_tian);
            }
            int daysBetween = DateUtils.INSTANCE.daysBetween(startDate, this.endDate);
            String daysText = String.format(h.c(R.string.description_bczyqsrqwc_enq_s), startText , daysBetween+1);
            int textColor = VersionSelector.chooseIntWhenL(R.color.ls_color_theme, R.color.ls_new_style_left_button_color_portrait);
            SpannableString  text = SpanHelper.highlight("(" + daysText + ")", h.a(textColor), new String[]{startText, String.valueOf(daysBetween + 1)});
            if (daysMessageView != null) {
                daysMessageView.setText(text);
            }
        }
    }

    /**
     * Skips a null view, which happens before onCreate, and a null text.
     */
    private void setTextIfNotNull(TextView view, String text) {
        if (view != null && text != null) {
            view.setText(text);
        }
    }

    /**
     * 获取作业标题
     *
     * @return workTitle
     */
    public String getSettingTitle() {
        // Reads the view, so it includes edits from the input dialog. It needs onCreate to have
        // run first.
        return settingTitleView.getText().toString();
    }

    private void showEditTitleDialog() {
        // The dialog is pre-filled with the current title, its max length is
        // ListToggleController.MAX_TITLE_LENGTH, and accepted text replaces only the view's text.
        InputDialog inputDialog = new InputDialog(getActivity(), settingTitleView.getText().toString(), "", new InputDialog.OnAcceptListener() {
            @Override
            public void OnAcceptClick(String text) {
                settingTitleView.setText(text);
            }
        });

        inputDialog.setMaxLength(ListToggleController.MAX_TITLE_LENGTH);
        inputDialog.show();
    }
}
