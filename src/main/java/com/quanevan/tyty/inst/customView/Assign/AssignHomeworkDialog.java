/*
 * Dialog for assigning homework that shows a title, class name, editable work title, start and end
 * dates, and four radio options bound to kToday, kTomarrow, kWeekly and kCustom. The chosen option
 * is stored in the private "setting" SharedPreferences as a day code and read back in the
 * constructor, so the next dialog opens with the same choice. Setters cache their values and also
 * update the views when they already exist, and initViews applies the cached values in onCreate,
 * so setters work before or after show. Date-button taps, option changes and confirm go to an
 * iSetCWDateValueListener, and confirm dismisses only when that listener returns true.
 */
package com.quanevan.tyty.inst.customView.Assign;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.app.eLan;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ActivityDialog;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.common.customView.LayoutRadioButton.RadioGroupBinder;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.tools.ButtonStyler;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.homework.workcell.controller.ListToggleController;
import com.zhy.autolayout.AutoLinearLayout;

import solid.ren.skinlibrary.b.h;

public class AssignHomeworkDialog extends ActivityDialog {

    /**
     * Kept for dialog setup, dimension lookups and typeface application inside initViews.
     */
    private Activity activity;
    private iSetCWDateValueListener listener;
    private TextView titleView, messageView, classNameView, description1View, description2View, startDateView, endDateView;
    private LinearLayout msgLayout, workTitleLayout, classNameLayout;
    private TextView workTitleView;
    private View workTitleEditButton;
    private boolean editButtonVisible = true;
    private ColorFiltButton startDateButton, endDateButton, confirmButton, cancelButton;
    private RadioButton todayRadio, tomorrowRadio, weekRadio, customRadio;
    private TextView defaultSetView;
    /**
     * The constructor usually replaces this default: with no saved preference, loadDateOption
     * reads 0 and selects kToday, so kTomarrow survives only when an unknown code is stored.
     */
    public iSetCWDateValueListener.kOption dateOption = iSetCWDateValueListener.kOption.kTomarrow;
    private int msgVisibility = View.VISIBLE;

    private String title = null, message = null;

    private static String titleText = h.c(R.string.description_qxwcsjw);
    private static String subtitleText = h.c(R.string.description_rxggqdjsz);
    /**
     * When non-null, initViews shows this instead of message.
     */
    private SpannableStringBuilder messageText;
    private String workTitle;
    private String className;
    private String startDate, endDate;
    /**
     * Computed only by setStartDateValue. updateEndButtonVisibility uses it to hide the start-date
     * button when date ranges are enabled.
     */
    private boolean startDateIsToday;

    /**
     * Day code for the chosen option: 0 today, 1 tomorrow, 6 weekly and 2 custom. The same code is
     * written to preferences and mapped back by loadDateOption.
     */
    public int selectedDays = 1;
    private static String dateSettingKey = "defalult_set_date";
    private SharedPreferences preferences;
    /**
     * Created lazily on the first save and reused afterwards.
     */
    private SharedPreferences.Editor editor;
    private LinearLayout defaultChoiceLayout;
    /**
     * Read when an option is selected, in updateEndButtonVisibility, in onDateOptionSelected and
     * in isDateRangeValid, so set it before the user interacts.
     */
    private boolean dateRangeEnabled;

    /**
     * Preferences are read here, before onCreate, so dateOption is ready when initViews checks the
     * matching radio.
     */
    public AssignHomeworkDialog(BaseActivity activity) {
        super(activity, R.style.DiscoverDialog);
        this.activity = activity;
        preferences = activity.getSharedPreferences("setting", Context.MODE_PRIVATE);
        loadDateOption();
    }

    /**
     * Maps the stored code back to an option, using 0 (kToday) when the key is missing. An
     * unrecognised code such as 3 is still copied into selectedDays but leaves dateOption
     * unchanged.
     */
    public void loadDateOption() {
        selectedDays = preferences.getInt(dateSettingKey, 0);
        switch (selectedDays) {
            case 2:
                dateOption = iSetCWDateValueListener.kOption.kCustom;
                break;
            case 6:
                dateOption = iSetCWDateValueListener.kOption.kWeekly;
                break;
            case 0:
                dateOption = iSetCWDateValueListener.kOption.kToday;
                break;
            case 1:
                dateOption = iSetCWDateValueListener.kOption.kTomarrow;
                break;
        }
    }

    /**
     * Setter pattern used below: cache the value, and update the view only if onCreate has already
     * created it.
     */
    public AssignHomeworkDialog setTitle(String title) {
        this.title = title;
        if (this.titleView != null) {
            this.titleView.setText(title);
        }
        return this;
    }

    public AssignHomeworkDialog setMessage(String message) {
        this.message = message;
        if (this.messageView != null) {
            this.messageView.setText(message);
        }
        return this;
    }

    /**
     * The work-title row is revealed here only once views exist. Before that, initViews reveals it
     * when workTitle is non-null.
     */
    public AssignHomeworkDialog setWorkTitle(String text) {
        workTitle = text;
        if (this.workTitleView != null) {
            this.workTitleView.setText(text);
            this.workTitleLayout.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public AssignHomeworkDialog setEditButtonVisible(boolean visible) {
        editButtonVisible = visible;
        if (workTitleEditButton != null) {
            workTitleEditButton.setVisibility(editButtonVisible ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    public AssignHomeworkDialog setClassName(String className) {
        this.className = className;
        if (this.classNameView != null) {
            this.classNameView.setText(className);
            this.classNameLayout.setVisibility(View.VISIBLE);
        }
        return this;
    }

    /**
     * Use this instead of setStartDateText when the date itself changes, because only this
     * recomputes startDateIsToday. Button visibility still changes only on the next
     * updateEndButtonVisibility call.
     */
    public AssignHomeworkDialog setStartDateValue(String startDateValue) {
        startDateIsToday = DateUtils.INSTANCE.isToday(startDateValue);
        return setStartDateText(startDateValue);
    }

    public AssignHomeworkDialog setStartDateText(String startDate) {
        this.startDate = startDate;
        if (this.startDateView != null) {
            // Shown as the date formatted yyyy/MM/dd followed by the start suffix resource text.
            startDateView.setText(DateUtils.INSTANCE.format(startDate, "yyyy/MM/dd") + h.c(iSetCWDateValueListener.startDateSuffix));
        }
        return this;
    }

    public AssignHomeworkDialog setEndDate(String endDate) {
        this.endDate = endDate;
        if (this.endDateView != null) {
            this.endDateView.setText(DateUtils.INSTANCE.format(endDate, "yyyy/MM/dd") + h.c(iSetCWDateValueListener.endDateSuffix));
        }
        return this;
    }

    public AssignHomeworkDialog setListener(iSetCWDateValueListener listener) {
        this.listener = listener;
        return this;
    }

    public AssignHomeworkDialog setDateRangeEnabled(boolean isEnabled) {
        dateRangeEnabled = isEnabled;
        return this;
    }

    /**
     * The layout is one of two resources chosen by VersionSelector.chooseIntWhenL. Outside touches
     * do not dismiss, so the dialog closes only through confirm, cancel or the base dialog's own
     * handling.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setFullScreen(true);
        super.onCreate(savedInstanceState);
        setContentView(VersionSelector.chooseIntWhenL(R.layout.dialog_assign_homework, R.layout.dialog_assign_homework_port));
        ViewUtils.setupDialog(activity, this);
        initViews();
        setCanceledOnTouchOutside(false);
    }

    /**
     * Finds every view, wires the click handlers and radio binder, restores the saved option, then
     * applies the cached title, dates, message, work title and class name.
     */
    private void initViews() {
        titleView = (TextView) findViewById(R.id.class_homework_dialgo_title_tv);
        titleView.setText(title);
        description1View = (TextView) findViewById(R.id.description1_tv);
        description2View = (TextView) findViewById(R.id.description2_tv);
        msgLayout = (LinearLayout) findViewById(R.id.msg_layout);
        msgLayout.setVisibility(msgVisibility);
        workTitleLayout = (LinearLayout) findViewById(R.id.work_title_layout);
        classNameLayout = (LinearLayout) findViewById(R.id.class_name_layout);
        workTitleView = (TextView) findViewById(R.id.work_title_tv);
        workTitleEditButton = findView(R.id.work_title_edit_title_btn);
        classNameView = (TextView) findViewById(R.id.class_name_tv);

        if (workTitleEditButton != null) {
            workTitleEditButton.setVisibility(editButtonVisible ? View.VISIBLE : View.GONE);
        }
        // Opens an input dialog pre-filled with the current work title. The edited text lands only
        // in the view.
        workTitleEditButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditTitleDialog();
            }
        });

        startDateButton = (ColorFiltButton) findViewById(R.id.setting_start_date);
        startDateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These handlers do not check for a null listener, so setListener must be called
                // before the user can tap.
                listener.onStartDateClick();
            }
        });
        endDateButton = (ColorFiltButton) findViewById(R.id.setting_end_date);
        endDateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onEndDateClick();
            }
        });
        defaultChoiceLayout = (LinearLayout) findViewById(R.id.default_choice_layout);
        defaultSetView = (TextView) findViewById(R.id.default_set_tv);

        todayRadio = (RadioButton) findViewById(R.id.today_rb);
        tomorrowRadio = (RadioButton) findViewById(R.id.tomarrow_rb);
        weekRadio = (RadioButton) findViewById(R.id.week_rb);
        customRadio = (RadioButton) findViewById(R.id.custom_btn);
        // In portrait, all four radios share one button drawable.
        if (AppContext.isPortrait()) {
            ButtonStyler.setButtonDrawable(todayRadio, h.b(R.drawable.ls_bg_rb_portrait));
            ButtonStyler.setButtonDrawable(tomorrowRadio, h.b(R.drawable.ls_bg_rb_portrait));
            ButtonStyler.setButtonDrawable(weekRadio, h.b(R.drawable.ls_bg_rb_portrait));
            ButtonStyler.setButtonDrawable(customRadio, h.b(R.drawable.ls_bg_rb_portrait));
        }

        // Sizes are given in pixels because ViewUtils.getDimension returns a pixel dimension.
        todayRadio.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimension(activity, R.dimen.text_content_normal_font));
        weekRadio.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimension(activity, R.dimen.text_content_normal_font));
        tomorrowRadio.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimension(activity, R.dimen.text_content_normal_font));
        customRadio.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimension(activity, R.dimen.text_content_normal_font));

        // Each label is prefixed with one space, which separates the text from the radio's button
        // drawable.
        todayRadio.setText(String.format(" %s", h.c(R.string.button_j_tian)));
        weekRadio.setText(String.format(" %s", h.c(R.string.button_y_zhou)));
        tomorrowRadio.setText(String.format(" %s", h.c(R.string.button_m_tian)));
        customRadio.setText(String.format(" %s", h.c(R.string.button_zdy)));

        // Maps each radio to its option so that a check reports the option rather than the view.
        final RadioGroupBinder<iSetCWDateValueListener.kOption> radioGroupBinder = new RadioGroupBinder<>();

        radioGroupBinder.bind(todayRadio, iSetCWDateValueListener.kOption.kToday);
        radioGroupBinder.bind(tomorrowRadio, iSetCWDateValueListener.kOption.kTomarrow);
        radioGroupBinder.bind(weekRadio, iSetCWDateValueListener.kOption.kWeekly);
        radioGroupBinder.bind(customRadio, iSetCWDateValueListener.kOption.kCustom);

        // In landscape, Chinese uses equal weights. Other languages give today 0.9 and tomorrow
        // 1.3, and week and custom stay at 1.
        if (!AppContext.isPortrait()) {
            AutoLinearLayout.LayoutParams layoutParams1 = (AutoLinearLayout.LayoutParams) todayRadio.getLayoutParams();
            layoutParams1.weight = AppContext.settings.language == eLan.ch ? 1 : 0.9f;
            todayRadio.setLayoutParams(layoutParams1);

            AutoLinearLayout.LayoutParams layoutParams2 = (AutoLinearLayout.LayoutParams) tomorrowRadio.getLayoutParams();
            layoutParams2.weight = AppContext.settings.language == eLan.ch ? 1 : 1.3f;
            tomorrowRadio.setLayoutParams(layoutParams2);

            AutoLinearLayout.LayoutParams layoutParams3 = (AutoLinearLayout.LayoutParams) weekRadio.getLayoutParams();
            layoutParams3.weight = AppContext.settings.language == eLan.ch ? 1 : 1;
            weekRadio.setLayoutParams(layoutParams3);

            AutoLinearLayout.LayoutParams layoutParams4 = (AutoLinearLayout.LayoutParams) customRadio.getLayoutParams();
            layoutParams4.weight = AppContext.settings.language == eLan.ch ? 1 : 1;
            customRadio.setLayoutParams(layoutParams4);
        }

        radioGroupBinder.setListener(new RadioGroupBinder.OnTypeSelectedListener() {
            @Override
            public void onCheckedChanged(Object option) {
                selectOption((iSetCWDateValueListener.kOption) option);
            }

            // With no listener nothing changes, not even the saved preference. Today, tomorrow and
            // weekly hide both date buttons. Custom shows the end button and decides the start
            // button. Every branch saves the code and, with ranges enabled, refreshes the option
            // label.
            public void selectOption(iSetCWDateValueListener.kOption option) {
                if (listener == null)
                    return;
                if (iSetCWDateValueListener.kOption.kToday == option) {
                    selectedDays = 0;
                    listener.onDateOptionChanged(iSetCWDateValueListener.kOption.kToday);
                    startDateButton.setVisibility(View.GONE);
                    endDateButton.setVisibility(View.GONE);
                    saveDateOption(selectedDays);
                    if (dateRangeEnabled) {
                        onDateOptionSelected(iSetCWDateValueListener.kOption.kToday);
                    }
                } else if (iSetCWDateValueListener.kOption.kTomarrow == option) {
                    selectedDays = 1;
                    listener.onDateOptionChanged(iSetCWDateValueListener.kOption.kTomarrow);
                    startDateButton.setVisibility(View.GONE);
                    endDateButton.setVisibility(View.GONE);
                    saveDateOption(selectedDays);
                    if (dateRangeEnabled) {
                        onDateOptionSelected(iSetCWDateValueListener.kOption.kTomarrow);
                    }
                } else if (iSetCWDateValueListener.kOption.kWeekly == option) {
                    selectedDays = 6;
                    listener.onDateOptionChanged(iSetCWDateValueListener.kOption.kWeekly);
                    startDateButton.setVisibility(View.GONE);
                    endDateButton.setVisibility(View.GONE);
                    saveDateOption(selectedDays);
                    if (dateRangeEnabled) {
                        onDateOptionSelected(iSetCWDateValueListener.kOption.kWeekly);
                    }
                } else if (iSetCWDateValueListener.kOption.kCustom == option) {
                    selectedDays = 2;
                    saveDateOption(selectedDays);
                    listener.onDateOptionChanged(iSetCWDateValueListener.kOption.kCustom);
                    // Despite its name, this sets only the start-date button: it is invisible when
                    // ranges are enabled and the start is today, and visible otherwise.
                    updateEndButtonVisibility();
                    endDateButton.setVisibility(View.VISIBLE);
                    if (dateRangeEnabled) {
                        onDateOptionSelected(iSetCWDateValueListener.kOption.kCustom);
                    }
                }
            }
        });

        description2View.setVisibility(View.VISIBLE);
        // Restores the saved option: sets the label, selectedDays and the checked radio. If the
        // binder reports this check, the listener attached above also receives it. Only custom
        // reveals the date buttons here.
        switch (dateOption) {
            case kToday:
                defaultSetView.setText(h.c(R.string.description_j_tian));
                selectedDays = 0;
                todayRadio.setChecked(true);
                defaultChoiceLayout.setVisibility(View.VISIBLE);
                break;
            case kTomarrow:
                defaultSetView.setText(h.c(R.string.description_m_tian));
                selectedDays = 1;
                tomorrowRadio.setChecked(true);
                defaultChoiceLayout.setVisibility(View.VISIBLE);
                break;
            case kWeekly:
                defaultSetView.setText(h.c(R.string.description_y_zhou));
                selectedDays = 6;
                weekRadio.setChecked(true);
                defaultChoiceLayout.setVisibility(View.VISIBLE);
                break;
            case kCustom:
                defaultSetView.setText(h.c(R.string.description_zdy));
                selectedDays = 2;
                customRadio.setChecked(true);
                defaultChoiceLayout.setVisibility(View.VISIBLE);
                updateEndButtonVisibility();
                endDateButton.setVisibility(View.VISIBLE);
                break;
        }

        // The "(" opened here is closed by description2View. onDateOptionSelected, with ranges
        // enabled, replaces this text and hides the closing part.
        description1View.setText("(" + h.c(R.string.description_qszwcsjdqw));
        description2View.setText(")");
        description2View.setVisibility(View.VISIBLE);

        startDateView = (TextView) findViewById(R.id.start_date);
        startDateView.setText(DateUtils.INSTANCE.format(startDate, "yyyy/MM/dd") + h.c(AssignDateListener.startDateSuffix));

        endDateView = (TextView) findViewById(R.id.end_date);
        endDateView.setText(DateUtils.INSTANCE.format(endDate, "yyyy/MM/dd") + h.c(AssignDateListener.endDateSuffix));

        messageView = (TextView) findViewById(R.id.class_homework_dialgo_message_tv);
        // messageText wins over message, and with neither set the layout's own text stays.
        if (messageText != null) {
            messageView.setText(messageText);
        } else if (message != null) {
            messageView.setText(message);
        }
        if (workTitle != null) {
            workTitleView.setText(workTitle);
            workTitleLayout.setVisibility(View.VISIBLE);
        }
        if (className != null) {
            classNameView.setText(className);
            classNameLayout.setVisibility(View.VISIBLE);
        }

        confirmButton = (ColorFiltButton) findViewById(R.id.confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener decides. Returning false, for example after a failed check, leaves
                // the dialog open.
                boolean r = listener.onConfirmClick();
                if (r) {
                    dismiss();
                }
            }
        });
        cancelButton = (ColorFiltButton) findViewById(R.id.cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        ViewUtils.applyTypeface(activity, titleView, startDateButton, endDateButton, confirmButton, cancelButton,
                todayRadio, tomorrowRadio, weekRadio, customRadio);
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background.
     */
    private void saveDateOption(int value) {
        if (editor == null) {
            editor = preferences.edit();
        }
        editor.putInt(dateSettingKey, value);
        editor.apply();
    }

    private void updateEndButtonVisibility() {
        if (dateRangeEnabled) {
            if (!startDateIsToday) {
                startDateButton.setVisibility(View.VISIBLE);
            } else {
                startDateButton.setVisibility(View.INVISIBLE);
            }
        } else {
            startDateButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * True when ranges are disabled or the start date is not valid. Otherwise it requires a valid
     * end date, so enabled plus a valid start and an invalid end gives false.
     */
    public boolean isDateRangeValid() {
        return !dateRangeEnabled
                || !DateUtils.INSTANCE.isValidDate(startDate)
                || DateUtils.INSTANCE.isValidDate(endDate);
    }

    /**
     * Updates only the label and dateOption, with no colour or description change.
     */
    public void showDateOption(iSetCWDateValueListener.kOption option) {
        setOptionText(defaultSetView, option);
    }

    /**
     * Colours the option label with one of two colours from VersionSelector. With ranges enabled,
     * it swaps description1 to another string and hides the closing parenthesis. The only in-file
     * caller runs it with ranges enabled, so the else branch is reached only through outside
     * calls.
     */
    public void onDateOptionSelected(iSetCWDateValueListener.kOption option) {
        int textColor = VersionSelector.chooseIntWhenL(R.color.ls_color_theme, R.color.ls_new_style_left_button_color_portrait);
        defaultSetView.setTextColor(h.a(textColor));
        setOptionText(defaultSetView, option);
        if (dateRangeEnabled) {
            description1View.setText(h.c(R.string.description_xgzysjw_sub));
            description2View.setVisibility(View.GONE);
        } else {
            description2View.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Also overwrites the public dateOption, so that field always follows the last label set.
     */
    public void setOptionText(TextView textView, iSetCWDateValueListener.kOption option) {
        dateOption = option;
        switch (dateOption) {
            case kToday:
                textView.setText(h.c(R.string.description_j_tian));
                break;
            case kTomarrow:
                textView.setText(h.c(R.string.description_m_tian));
                break;
            case kWeekly:
                textView.setText(h.c(R.string.description_y_zhou));
                break;
            case kCustom:
                textView.setText(h.c(R.string.description_zdy));
                break;
        }
    }

    /**
     * 获取作业标题
     *
     * @return workTitle
     */
    public String getWorkTitle() {
        // Reads the view, so it reflects edits made through the input dialog. The view exists only
        // after onCreate.
        return workTitleView.getText().toString();
    }

    /**
     * The max length comes from ListToggleController.MAX_TITLE_LENGTH, and the accepted text goes
     * to applyWorkTitle.
     */
    private void showEditTitleDialog() {
        InputDialog inputDialog = new InputDialog(
                getActivity(),
                workTitleView.getText().toString(),
                "",
                this::applyWorkTitle
        );
        inputDialog.setMaxLength(ListToggleController.MAX_TITLE_LENGTH);
        inputDialog.show();
    }

    private void applyWorkTitle(String title) {
        // The workTitle field is left as it was, so getWorkTitle is the way to read the edited
        // title.
        workTitleView.setText(title);
    }

}
