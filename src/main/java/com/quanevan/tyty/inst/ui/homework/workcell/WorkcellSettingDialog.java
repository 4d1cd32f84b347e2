/*
 * Collects a task setting in a full-screen dialog: a book, a start and end lesson, lessons per day
 * and a repeat period. onCreate fills the controls from the STaskSetting it was built with. Outer
 * code then updates the dialog through setBookSetting, setTaskSetting and setFullSetting, sets the
 * selection flags and positions, and installs handlers on the book, start and end buttons. Once
 * both ends are selected, the lesson total is endPos - startPos + 1, and days are ceil(total /
 * perDay) * period. Save needs book, start and end selected. Exam-type tasks must pass a server
 * count check before onSettingConfirmed is called and the dialog closes.
 */
package com.quanevan.tyty.inst.ui.homework.workcell;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.media.model.eTaskType;
import com.quanevan.service.social.model.LessonExamCountResponse;
import com.quanevan.service.social.model.STaskSetting;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.customView.CommonDialog;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.common.ui.SpanHelper;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.pickerView.DatePickerDialog;
import com.quanevan.tyty.inst.customView.pickerView.OptionsPicker;
import com.quanevan.tyty.inst.customView.pickerView.bean.PickerItem;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;
import solid.ren.skinlibrary.b.h;

/**
 * 工作包设置对话框
 *
 */
public class WorkcellSettingDialog extends CommonDialog {
    /**
     * 布局
     */
    private View rootView;
    /**
     * Text colour set through setButtonsHighlight tells a placeholder prompt apart from a chosen
     * value.
     */
    private Button bookTitleButton;
    private Button startButton;
    private Button endButton;

    /**
     * Stays hidden until a positive lesson total is known, through editing or refreshLessonInfo.
     */
    private AutoLinearLayout totalLayout;
    private TextView totalText;
    private TextView daysText;
    private Button countButton;
    private Button periodButton;
    private ColorFiltImageView helpButton;

    /**
     * 回调
     */
    private SettingListener callback;


    /**
     * 数据
     */
    private STaskSetting setting;
    /**
     * Defaults of 3 lessons per day and period 1 hold until a setting or the pickers replace them.
     * Both feed computeDays.
     */
    private int taskCount = 3, period = 1; // 可重复次数
    /**
     * -1 marks no lesson chosen; resetSelection restores it.
     */
    private int startPos = -1, endPos = -1;

    /**
     * Zero or below means no total is known yet. Clamping and day display skip in that case.
     */
    private int lessonTotal;

    private TextView lessonTitleText;
    /**
     * Applied only in onCreate, so it has to be set before the dialog is first shown to appear.
     */
    private String lessonTitle;

    /**
     * 状态值
     */
    private boolean isAdd;
    /**
     * Set only from outside through the setters. Save checks them in the order book, start, end,
     * and computeLessonTotal needs both start and end.
     */
    private boolean bookSelected, startSelected, endSelected;

    public void setCallback(SettingListener value) {
        // Invoked directly on save with no null check, so it must be set before the save button
        // can be pressed.
        callback = value;
    }

    /**
     * 构造
     */
    public WorkcellSettingDialog(final BaseActivity activity, STaskSetting setting, boolean isAdd, int startPos, int endPos) {
        super(activity);
        // Registers the activity as owner so getOwnerActivity, used for the toasts, returns it.
        setOwnerActivity(activity);
        this.setting = setting;
        this.isAdd = isAdd;
        this.startPos = startPos;
        this.endPos = endPos;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setFullScreen(true);

        super.onCreate(savedInstanceState);
        // isAdd selects between the add title and the modify title.
        setTitle(h.c(isAdd ? R.string.title_tjxlzy : R.string.title_xgxlzy));

        rootView = inflateContent(R.layout.dialog_workcell_edit);
        // Applies the typeface to every view in the inflated layout.
        ViewUtils.applyTypeface(getContext(), rootView);

        bookTitleButton = (Button) findViewById(R.id.edit_work_book_title);
        startButton = (Button) findViewById(R.id.edit_work_lesson_title_start);
        endButton = (Button) findViewById(R.id.edit_work_lesson_title_end);
        lessonTitleText = (TextView) findViewById(R.id.edit_work_lesson_title);

        totalLayout = (AutoLinearLayout) findViewById(R.id.select_lesson_total);
        totalText = (TextView) findViewById(R.id.edit_work_lesson_total);
        daysText = (TextView) findViewById(R.id.edit_work_lesson_days);
        countButton = (Button) findViewById(R.id.edit_work_lesson_count_everyday);
        periodButton = (Button) findViewById(R.id.edit_work_repeat_days);
        helpButton = (ColorFiltImageView) findViewById(R.id.edit_work_user_help);

        setCloseVisible(false);

        if(!TextUtils.isEmpty(lessonTitle)){
            lessonTitleText.setText(lessonTitle);
        }

        // 课本信息处理
        if (setting != null) {
            if (!TextUtils.isEmpty(setting.mediaTitle)) {
                bookTitleButton.setText(setting.mediaTitle); // 课本标题
            }

            if (!TextUtils.isEmpty(setting.taskTitle)) {
                startButton.setText(setting.taskTitle); // 课程开始标题
            }

            if (!TextUtils.isEmpty(setting.endLessonTitle)) {
                endButton.setText(setting.endLessonTitle); // 课程结束标题
            }

            // Copied so the pickers and day computation start from the saved values instead of the
            // defaults.
            taskCount = setting.taskCount;
            period = setting.period;

            countButton.setText(String.valueOf(setting.taskCount)); // 每天课数
            periodButton.setText(String.valueOf(setting.period)); // 可重复天数

            // false gives the chosen-value colour to all five buttons, since each shows a saved
            // value.
            setButtonsHighlight(false, bookTitleButton, startButton, endButton, countButton, periodButton);

            // Only an existing setting carries a lesson count and day count worth showing; an add
            // starts with the totals hidden.
            if (!isAdd) {
                lessonTotal = setting.lessonCount;

                showDaysText(Integer.valueOf(setting.days)); // 学习天数
                showLessonTotal(setting.lessonCount); // 课程总数
                totalLayout.setVisibility(View.VISIBLE);
            }
        }

        // Builds the 1..7 choices shared by the count and period pickers.
        initPickerItems();

        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This dialog is dismissed while the explanation shows; that dialog's confirm and
                // close handlers both call show() to bring it back.
                showRepeatPicker();

                dismiss(); // 关闭本对话

            }
        });

        // 底部
        setLeftButtonStyled(h.c(R.string.button_q_xiao), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }

        });

        setRightButtonWithDivider(h.c(R.string.button_b_cun), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in a fixed order. Only the first missing choice is reported, and the
                // dialog stays open.
                if (!bookSelected) {
                    ToastUtils.makeText(getOwnerActivity(), h.c(R.string.message_tst_please_choose_textbook), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!startSelected) {
                    ToastUtils.makeText(getOwnerActivity(), h.c(R.string.message_tst_select_start_book), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!endSelected) {
                    ToastUtils.makeText(getOwnerActivity(), h.c(R.string.message_tst_select_end_book), Toast.LENGTH_SHORT).show();
                    return;
                }

                if (setting != null && startSelected && endSelected) {
                    AppContext.instance.eventCenter.post(34, null);

                    // The picker values are written into the same setting object handed to the
                    // callback.
                    setting.taskCount = taskCount;
                    setting.period = period;

                    // 单元检测情况下，看是否有未测试课程，提正非必需一定要全部课程测试的提示
                    if (setting.taskType == eTaskType.exam) {
                        // For exams the dialog stays open until the count check succeeds or the
                        // user accepts the warning. A false result leaves it open for further
                        // edits.
                        requestExamCount(setting, new FinishCallback() {
                            @Override
                            public void onFinish(boolean bSuccess) {
                                if (bSuccess) {
                                    callback.onSettingConfirmed(setting);
                                    dismiss();
                                }
                            }
                        });
                    } else {
                        callback.onSettingConfirmed(setting);
                        dismiss();
                    }
                }
            }
        });

        // 绑定选择课程信息的动作
        bindButtonListeners();
    }


    /**
     * 请求获取课程已测试数量
     */
    private void requestExamCount(STaskSetting setting, final FinishCallback callback) {
        // A failed request reports false and keeps the dialog open. Success with every lesson
        // tested reports true directly. Otherwise the user is asked to confirm first.
        ServiceApi.taskService.getLessonExamCount(setting, new ServiceCallback<LessonExamCountResponse>() {
            @Override
            public void onFinish(LessonExamCountResponse response, Exception e) {
                if (ResponseChecker.isSuccess(getActivity(), response, e, h.c(R.string.tst_q_qiu))) {
                    if (response.total > response.examCount) {
                        confirmUnexamLessons(response.total, response.examCount, callback); // 提示存在未测试课程
                    } else {
                        callback.onFinish(true);
                    }
                } else {
                    callback.onFinish(false);
                }
            }
        });
    }

    /**
     * 提示存在未测试课程
     */
    private void confirmUnexamLessons(int total, int examCount, final FinishCallback callback) {
        // With total 10 and examCount 7, count is 3, and it fills both placeholders of the
        // message.
        int count = total - examCount;
        String messageFormat = h.c(R.string.message_tst_lesson_has_not_exam_tips);
        String message = String.format(messageFormat, count, count);

        // Cancel reports false and confirm reports true to the save handler's callback.
        MessageDialog.showConfirm(getActivity(), null, message
                , h.c(R.string.button_q_xiao)
                , new MessageDialog.DialogClickListener() {
                    @Override
                    public void onClick(View view) {
                        callback.onFinish(false);
                    }
                }
                , h.c(R.string.button_q_ding)
                , new MessageDialog.DialogClickListener() {
                    @Override
                    public void onClick(View view) {
                        callback.onFinish(true);
                    }
                });
    }

    /**
     * 可重复次数选择提示
     */
    private void showRepeatPicker() {
        String typeName = setting != null ? getTaskTypeName(setting.taskType) : "";
        double period = setting != null ? Math.ceil((setting.lessonCount - setting.lessonPos) * 1.0f / taskCount) : 0; // 总共要上几天课
        // Shows the explanation message. Both the confirm button and closing the message call
        // show() on this dialog, which the help button dismissed.
        String message = h.c(R.string.message_dia_what_repeat_number);
        MessageDialog dialog = new MessageDialog(getActivity());
        dialog.setMessage(message);
        dialog.setTitleText(h.c(R.string.title_s_ming));
        dialog.setConfirmButton(h.c(R.string.button_zdl), new MessageDialog.DialogClickListener() {
            @Override
            public void onClick(View view) {
                show();
            }
        });
        dialog.setOnCloseListener(new MessageDialog.CloseListener() {
            @Override
            public void onClose() {
                show();
            }
        });
        dialog.show();
    }

    /**
     * true gives the placeholder colour for prompts not yet chosen; false gives the stress colour
     * for chosen values.
     */
    private void setButtonsHighlight(boolean set, Button... args) {
        for (Button button : args) {
            if (set) {
                button.setTextColor(h.a(R.color.text_content_placeholder_color));
            } else {
                button.setTextColor(h.a(R.color.text_stress_color));
            }
        }
    }

    private String getTaskTypeName(eTaskType taskType) {
        // Four task types map to labels; any other type yields the empty string.
        switch (taskType) {
            case read:
                return h.c(R.string.description_y_du);
            case spell:
                return h.c(R.string.description_zrpd);
            case record:
                return h.c(R.string.description_l_yin);
            case listen:
                return h.c(R.string.description_ting);
        }

        return "";
    }

    // 绑定选择课程信息的动作
    private void bindButtonListeners() {
        // Placeholders only; setBookClickListener and setStartClickListener replace these handlers
        // when called after onCreate.
        bookTitleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        countButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNumberPicker(new NumberListener() {
                    @Override
                    public void onNumberSelected(int number) {
                        taskCount = number;
                        // A lessonTotal of 0 or less means no valid total is known yet, so no clamp.
                        // Otherwise a pick above the total is cut to it, e.g. total 4 and pick 6
                        // gives 4 with a toast.
                        if (lessonTotal > 0) {
                            if (taskCount > lessonTotal) {
                                taskCount = lessonTotal;
                                ToastUtils.makeText(getOwnerActivity(), h.c(R.string.message_tst_readCount_cannot_more_than_total_count), Toast.LENGTH_SHORT).show();
                            }
                        }
                        // The (possibly clamped) count is shown and the days are recomputed. The
                        // day text stays unchanged while lessonTotal is not positive.
                        countButton.setText(String.valueOf(taskCount));
                        setButtonsHighlight(false, countButton);
                        showLessonDays(lessonTotal, taskCount, period);
                    }
                });
            }
        });

        periodButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNumberPicker(new NumberListener() {
                    @Override
                    public void onNumberSelected(int number) {
                        // Unlike the count, the period is not clamped; any value 1..7 from the
                        // picker is kept.
                        period = number;
                        periodButton.setText(String.valueOf(number));
                        setButtonsHighlight(false, periodButton);
                        showLessonDays(lessonTotal, taskCount, period);
                    }
                });
            }
        });
    }

    /**
     * 显示数字选择对话框
     *
     * @param listener 点击时的回调
     */
    private void showNumberPicker(final NumberListener listener) {
        // Only the first option column is used; the chosen item's value is the number passed on.
        new DatePickerDialog<PickerItem<Integer>>(getContext()).setOptionsSelectListener(new OptionsPicker.OptionsSelectListener<PickerItem<Integer>>() {
            @Override
            public void onOptionsSelect(PickerItem<Integer> option1, PickerItem<Integer> option2, PickerItem<Integer> option3, View view) {
                listener.onNumberSelected(option1.getValue());
            }
        }).showOptions(pickerItems, null, null, "");
    }

    private List<PickerItem<Integer>> pickerItems;

    // 初始化pickerView数据
    private void initPickerItems() {
        if (pickerItems == null) {
            // Created lazily. Each entry holds an index, a value and a label, giving values 1
            // through 7.
            pickerItems = new ArrayList<>();
        }

        pickerItems.add(new PickerItem<Integer>(0, 1, "1"));
        pickerItems.add(new PickerItem<Integer>(1, 2, "2"));
        pickerItems.add(new PickerItem<Integer>(2, 3, "3"));
        pickerItems.add(new PickerItem<Integer>(3, 4, "4"));
        pickerItems.add(new PickerItem<Integer>(4, 5, "5"));
        pickerItems.add(new PickerItem<Integer>(5, 6, "6"));
        pickerItems.add(new PickerItem<Integer>(6, 7, "7"));

    }


    /////////////////////////////////////////////////////////////////////////
    // 显示课程信息
    /////////////////////////////////////////////////////////////////////////

    /**
     * 设置课本名显示
     */
    public void setBookSetting(STaskSetting setting) {
        this.setting = setting;
        // A new book invalidates the old lesson range. The total goes to 0, start and end show
        // prompts in placeholder colour, totals are hidden, and resetSelection clears the start
        // and end flags and positions. bookSelected is left as it was.
        lessonTotal = 0;

        if (this.setting != null) {
            bookTitleButton.setText(setting.mediaTitle);
            startButton.setText(h.c(R.string.button_djccxzqskw));
            endButton.setText(h.c(R.string.button_djccxzjzkw));
            setButtonsHighlight(false, bookTitleButton);
            setButtonsHighlight(true, startButton, endButton);

            countButton.setText(String.valueOf(taskCount));
            setButtonsHighlight(false, countButton);

            periodButton.setText(String.valueOf(period));
            setButtonsHighlight(false, periodButton);

            totalLayout.setVisibility(View.GONE);

            resetSelection();
        }
    }

    /**
     * 设置课程信息显示
     */
    public void setTaskSetting(STaskSetting setting, boolean isStart) {
        this.setting = setting;

        // Recomputed from the stored positions before any display step, so refreshLessonInfo sees
        // the current range.
        computeLessonTotal();

        if (this.setting != null) {
            if (!TextUtils.isEmpty(this.setting.taskTitle)) {
                startButton.setText(this.setting.taskTitle);
                setButtonsHighlight(false, startButton);
            }
            // The end title is applied only when isStart is true; the start title is applied
            // whenever one is present.
            if (isStart && !TextUtils.isEmpty(this.setting.endLessonTitle)) {
                endButton.setText(setting.endLessonTitle);
                setButtonsHighlight(false, endButton);
            }

            // With a total of 2 and taskCount 3, taskCount becomes 2 so a day never asks for more
            // lessons than the range holds.
            if (lessonTotal < taskCount && lessonTotal > 0) { // 起始值大于总课数，则置为最大课数
                taskCount = lessonTotal;
                countButton.setText(String.valueOf(lessonTotal));
                setButtonsHighlight(false, countButton);
            }

            refreshLessonInfo();
        }
    }

    /**
     * 设置完整课程信息显示
     */
    public void setFullSetting(STaskSetting setting, boolean isStart) {
        this.setting = setting;

        computeLessonTotal();

        if (this.setting != null) {
            bookTitleButton.setText(this.setting.mediaTitle);
            setButtonsHighlight(false, bookTitleButton);

            // Here the start title is applied only when isStart is false, and the end title only
            // when it is true.
            if (!isStart && !TextUtils.isEmpty(this.setting.taskTitle)) {
                startButton.setText(this.setting.taskTitle);
                setButtonsHighlight(false, startButton);
            }
            if (isStart && !TextUtils.isEmpty(this.setting.endLessonTitle)) {
                endButton.setText(setting.endLessonTitle);
                setButtonsHighlight(false, endButton);
            }

            countButton.setText(String.valueOf(this.setting.taskCount));
            setButtonsHighlight(false, countButton);

            // taskCount is taken from the setting before refreshLessonInfo, which may still clamp
            // it to the total.
            taskCount = this.setting.taskCount;

            refreshLessonInfo();
        }
    }

    private void refreshLessonInfo() {
        // Does nothing until a positive total exists, leaving the totals area in its earlier
        // state.
        if (lessonTotal > 0) {
            showLessonTotal(lessonTotal); // 显示课程总数

            // A zero count is skipped, which keeps computeDays from dividing by zero.
            if (taskCount > 0) {
                if (taskCount > lessonTotal) {
                    taskCount = lessonTotal;

                    countButton.setText(String.valueOf(lessonTotal));
                    setButtonsHighlight(false, countButton);
                }

                showLessonDays(lessonTotal, taskCount, period);
            }

            totalLayout.setVisibility(View.VISIBLE);
        }
    }

    private void computeLessonTotal() {
        if (startSelected && endSelected) {
            // Inclusive range: startPos 3 and endPos 7 give 5 lessons. If either end is
            // unselected, the previous total stays.
            lessonTotal = endPos - startPos + 1;
        }
    }

    public interface NumberListener {
        void onNumberSelected(int twoInteger);
    }

    public interface SettingListener {
        /**
         * 当设置建立时
         */
        void onSettingConfirmed(STaskSetting setting);
    }

    /**
     * 显示课程总数
     */
    private void showLessonTotal(int total) {
        new SpanHelper();
        String formatText = h.c(R.string.description_gxzlspkw_enq_s);
        // The number is located again in the formatted text and highlighted with the stress colour
        // and normal content font size.
        String text = String.format(formatText, total);
        SpannableString totalString = SpanHelper.highlight(text, String.valueOf(total), getOwnerActivity().getResources().getColor(R.color.text_stress_color),
                ViewUtils.getDimension(getContext(), R.dimen.text_content_normal_font));
        totalText.setText(totalString);
    }

    /**
     * 显示所需日数
     *
     * @param total     总课数
     * @param perDayCnt 每天课数
     * @param period    可重复次数
     */
    private void showLessonDays(int total, int perDayCnt, int period) {
        // A non-positive total leaves the previous day text shown.
        if (total <= 0) {
            return;
        }

        int days = computeDays(total, perDayCnt, period);
        showDaysText(days);
    }


    private void showDaysText(int days) {
        new SpanHelper();
        String formatText = h.c(R.string.description_gxylxstwc_enq_s);
        String text = String.format(formatText, days);
        SpannableString daysString = SpanHelper.highlight(text, String.valueOf(days), h.a(R.color.text_stress_color),
                ViewUtils.getDimension(getContext(), R.dimen.text_content_normal_font));
        daysText.setText(daysString);
    }


    private int computeDays(int total, int countPerDay, int period) {
        // The ceiling is taken before the multiply. Total 10, 3 per day and period 2 give
        // ceil(3.33) = 4, times 2 = 8 days.
        return (int) Math.ceil((double) total / countPerDay) * period;
    }


    public void clear() {
        // Drops the setting and the start/end selection. The shown text and bookSelected are not
        // changed.
        this.setting = null;

        resetSelection();
    }

    public void setBookClickListener(final SettingListener listener) {
        bookTitleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes whatever setting the dialog holds at click time, which may be null after
                // clear.
                listener.onSettingConfirmed(setting);
            }
        });
    }

    public void setStartClickListener(final SettingListener listener) {
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSettingConfirmed(setting);
            }
        });
    }

    public void setEndClickListener(final SettingListener listener) {
        endButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSettingConfirmed(setting);
            }
        });
    }

    public void setBookSelected(boolean bookSelected) {
        this.bookSelected = bookSelected;
    }

    public boolean isBookSelected() {
        return bookSelected;
    }

    /**
     * Setting this together with endSelected lets computeLessonTotal use the positions on the next
     * setTaskSetting or setFullSetting.
     */
    public void setStartSelected(boolean startSelected) {
        this.startSelected = startSelected;
    }

    public boolean isStartSelected() {
        return startSelected;
    }

    public void setEndSelected(boolean endSelected) {
        this.endSelected = endSelected;
    }

    /**
     * Read only by computeLessonTotal, and only once both start and end are selected.
     */
    public void setStartPos(int startPos) {
        this.startPos = startPos;
    }

    public int getStartPos() {
        return startPos;
    }

    public void setEndPos(int endPos) {
        this.endPos = endPos;
    }

    public int getEndPos() {
        return endPos;
    }

    public void setLessonTitle(String lessonTitle) {
        this.lessonTitle = lessonTitle;
    }

    public void resetSelection() {
        // Only the start/end state is reset; the book flag is kept, so save then stops at the
        // start-lesson check.
        setEndSelected(false);
        setStartSelected(false);
        setStartPos(-1);
        setEndPos(-1);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
