/*
 * Runs a full-screen division quiz: a divisor from 3 to 9 times a two-digit answer from 10 to 30
 * gives the dividend, and four option buttons hold the answer's two digits among random digits.
 * onCreate binds the views, then generateProblem fills in the formula and scheduleTimers starts
 * the timed tasks. Each option tap appends its digit to inputBuffer, and onClick judges the answer
 * once two digits are in. A correct answer finishes with RESULT_OK after 300 ms; a wrong one shows
 * the error and builds a new problem. onNewIntent rebuilds the problem and restarts the timers,
 * and onDestroy cancels them and clears active.
 */
package com.quanevan.tyty.inst.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.KeyboardUtils;
import com.quanevan.common.Utils.timer.TimerHandle;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.app.AppContext.AppModules;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.ui.TextBuilder;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.inst.R;

import java.util.Random;

import solid.ren.skinlibrary.b.h;

/**
 * description: 护眼模式下手动计算的Activity
 */

public class CalculatorActivity extends BaseActivity implements View.OnClickListener{

    //任务调度处理类
    private TimerHandle checkTask, timeoutTask;

    //随机数产生类
    private Random random;

    /**
     * h1 gets a fixed string once in onCreate; h2 is reset from the intent's "TEXT" extra on every
     * generateProblem call, so a new intent can change it.
     */
    private TextView h1TitleView, h2TitleView;

    //被除数
    private TextView dividendView;

    //算式第一个符号
    private TextView divisionSymbolView;

    //除数
    private TextView divisorView;

    //算式第二个符号
    private TextView equalsSymbolView;

    //商
    private TextView quotientView;

    //错误提示
    private TextView errorView;

    //选项一、二、三、四
    private TextView optionOneView, optionTwoView, optionThreeView, optionFourView;

    //用户进行选项选择后，组合的商
    private StringBuffer inputBuffer;

    //当前除法运算正确答案
    private int answer;

    //是否继续检查当前界面的标志位
    private boolean active = true;

    //用于判断界面是否可以关闭
    boolean backEnabled = true;

    View mainLayout;

    private int counter = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window flag is set before the content view is attached, so the screen is full screen
        // from its first layout.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_calculator);
        random = new Random();
        inputBuffer = new StringBuffer();

        //初始化控件
        mainLayout = findView(com.quanevan.tyty.common.R.id.calculator_main_layout);

        h1TitleView = (TextView) findView(com.quanevan.tyty.common.R.id.calculator_h1_title);
        h1TitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimension(this, com.quanevan.tyty.common.R.dimen.eye_care_mode_calculator_title));
        h1TitleView.setText(new TextBuilder().withText(h.c(R.string.title_wxts), true).build());

        h2TitleView = (TextView) findView(com.quanevan.tyty.common.R.id.calculator_h2_title);
        h2TitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimension(this, com.quanevan.tyty.common.R.dimen.text_content_title_font));


        dividendView = (TextView) findView(com.quanevan.tyty.common.R.id.calculator_body_topic_dividend);
        dividendView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimension(this, com.quanevan.tyty.common.R.dimen.body_topic_number_textSize));

        divisionSymbolView = (TextView) findView(com.quanevan.tyty.common.R.id.calculator_body_topic_chu);
        divisionSymbolView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimension(this, com.quanevan.tyty.common.R.dimen.body_topic_symbol_textSize));
        divisionSymbolView.setText(new TextBuilder().withText("÷", true).build());

        divisorView = (TextView) findView(com.quanevan.tyty.common.R.id.calculator_body_topic_divisor);
        divisorView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimension(this, com.quanevan.tyty.common.R.dimen.body_topic_number_textSize));

        equalsSymbolView = (TextView) findView(com.quanevan.tyty.common.R.id.calculator_body_topic_deng);
        equalsSymbolView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimension(this, com.quanevan.tyty.common.R.dimen.body_topic_symbol_textSize));
        equalsSymbolView.setText(new TextBuilder().withText("=", true).build());

        quotientView = (TextView) findView(com.quanevan.tyty.common.R.id.calculator_body_topic_quotient);
        quotientView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimension(this, com.quanevan.tyty.common.R.dimen.body_topic_number_textSize));


        optionOneView = (TextView) findView(com.quanevan.tyty.common.R.id.calculator_body_option_one);
        optionOneView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimension(this, com.quanevan.tyty.common.R.dimen.body_option_number));
        optionOneView.setOnClickListener(this);

        optionTwoView = (TextView) findView(com.quanevan.tyty.common.R.id.calculator_body_option_two);
        optionTwoView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimension(this, com.quanevan.tyty.common.R.dimen.body_option_number));
        optionTwoView.setOnClickListener(this);

        optionThreeView = (TextView) findView(com.quanevan.tyty.common.R.id.calculator_body_option_three);
        optionThreeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimension(this, com.quanevan.tyty.common.R.dimen.body_option_number));
        optionThreeView.setOnClickListener(this);

        optionFourView = (TextView) findView(com.quanevan.tyty.common.R.id.calculator_body_option_foue);
        optionFourView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimension(this, com.quanevan.tyty.common.R.dimen.body_option_number));
        optionFourView.setOnClickListener(this);


        errorView = (TextView) findView(com.quanevan.tyty.common.R.id.calculator_body_topic_error);
        // The error text is set only here; onClick and generateProblem's callers change just its
        // visibility.
        setTextRes(errorView, R.string.description_right_answers);



        ColorFiltButton closeActivityView = (ColorFiltButton) findView(com.quanevan.tyty.common.R.id.common_dialog_close);
        // Closing this way sets no result, so the caller gets Android's default RESULT_CANCELED.
        closeActivityView.setOnClickListener(this::closeActivity);

        // generateProblem reads the intent extra and writes to the views found above, so it must
        // follow all the findView calls.
        generateProblem();
        scheduleTimers();
    }


    private void closeActivity(View view){

        CalculatorActivity.this.finish();
    }


    /**
     * Three tasks are scheduled: a foreground check every 500 ms, a 5-minute timeout, and a
     * one-off event post after 1 s. Only checkTask and timeoutTask are cancelled in onDestroy.
     */
    private void scheduleTimers() {
        // While active, this task looks at the top of the activity stack to detect that the quiz
        // is no longer the front screen.
        checkTask = AppContext.app.scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                if (active) {
                    BaseActivity current = AppContext.app.activityStack.current();
                    // With the login/registration screen on top, the quiz closes quietly and no
                    // dialog is shown.
                    if(current.getClass().getSimpleName().equals("UserLoginRegistActivity")){
                        CalculatorActivity.this.finish();
                        return;
                    }

                    // Any other activity on top means the quiz lost the foreground: the quiz
                    // finishes and a message dialog is shown on that activity, and the dialog's
                    // callback navigates home.
                    if (!current.getClass().getSimpleName().equals("CalculatorActivity")) {
                        CalculatorActivity.this.finish();
                        AppContext.dialogs.messageDialog.show(current, h.c(R.string.title_wctmjkjchy), new ActivityLauncher.ActivityResultCallback() {
                            @Override
                            public void onActivityForResult(int resultCode, Intent data) {
                                AppContext.navigator.toHome();
                            }
                        });
                    }
                }
            }
        }, 500, true);
        // After 5 * 60 * 1000 = 300000 ms, clearing active stops checkTask from acting before the
        // quiz closes with RESULT_CANCELED.
        timeoutTask = AppContext.app.scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                active = false;
                setResult(BaseActivity.RESULT_CANCELED);
                finish();
            }
        }, 5 * 60 * 1000, false);
        // Runs once per scheduleTimers call, so onNewIntent posts event 36 again; its handle is
        // not kept.
        AppContext.app.scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                AppModules.eventBus.post(36, null);
            }
        }, 1 * 1000, false);
    }

    /**
     * setIntent must come before generateProblem so the new "TEXT" extra is shown. The old tasks
     * are cancelled before scheduleTimers replaces the fields, because after that they could no
     * longer be reached.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        setIntent(intent);

        generateProblem();
        checkTask.cancel();
        timeoutTask.cancel();
        scheduleTimers();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        checkTask.cancel();
        timeoutTask.cancel();
        // Clearing active also stops a check that is already running from finishing or showing the
        // dialog.
        active = false;
    }


    /**
     * 产生除法结果算式
     */
    private void generateProblem() {

        quotientView.setText(new TextBuilder().withText("??", true).build());

        String message = getIntent().getStringExtra("TEXT");
        h2TitleView.setText(message);

        //清空已输入的数字
        int length = inputBuffer.length();
        // Emptying the buffer makes the next tap count as the first digit of the new answer.
        inputBuffer.delete(0, length);

        //生成一位随机数作为除数
        int[] divisorArray = pickRandomNumbers(3, 9, 1);


        //生成除法正确答案
        int[] ansArray = pickRandomNumbers(10, 30, 1);

        int divisor = divisorArray[0];
        int answerNumber = ansArray[0];
        this.answer = answerNumber;

        // Example: divisor 7 and answer 23 give dividend 161. The option digits must then include
        // 2 and 3.
        int dividend = divisor * answerNumber;
        dividendView.setText(new TextBuilder().withText(dividend + "", true).build());
        divisorView.setText(new TextBuilder().withText(divisor + "", true).build());

        // Four distinct digits 0–9 fill the buttons, then two distinct slots from 0–3 are
        // overwritten with the tens and ones digit. Example: answer 23, digits {5,2,8,1}, slots
        // {3,0} give {2,2,8,3}. Buttons can show the same digit twice, and the tens digit is
        // always 1, 2 or 3.
        int[] optionDigits = pickRandomNumbers(0, 9, 4);
        int[] answerSlots = pickRandomNumbers(0, 3, 2);



        int index = answerSlots[0];
        optionDigits[index] = answerNumber / 10;

        index = answerSlots[1];
        optionDigits[index] = answerNumber % 10;

        optionOneView.setText(new TextBuilder().withText(optionDigits[0] + "", true).build());
        optionTwoView.setText(new TextBuilder().withText(optionDigits[1] + "", true).build());
        optionThreeView.setText(new TextBuilder().withText(optionDigits[2] + "", true).build());
        optionFourView.setText(new TextBuilder().withText(optionDigits[3] + "", true).build());
    }


    /**
     * 产生指定不重复整数
     * @param min 最小值
     * @param max 最大值
     * @param n 产生数字个数
     **/
    public int[] pickRandomNumbers(int min,int max,int n){

        // Partial shuffle: each draw takes an index in the shrinking window [0, len), uses that
        // value, and fills the hole with the window's last value, so the results are distinct. It
        // returns null if max < min or n exceeds the range size. Every call in generateProblem
        // passes a valid range.
        int len = max-min+1;

        if(max < min || n > len){
            return null;
        }
        //初始化给定范围的待选数组
        int[] source = new int[len];
        for (int i = min; i < min+len; i++){
            source[i-min] = i;
        }
        int[] result = new int[n];
        Random rd = new Random();
        int index = 0;
        // len-- reads len before decrementing it, so the index lies in the old window and
        // source[len] is that window's last element. Trace for 0..3 with n 2: source {0,1,2,3};
        // nextInt % 4 = -1 gives index 1 and result 1, source becomes {0,3,2,3}; then % 3 = 2
        // gives result 2.
        for(int i = 0; i < result.length; i++){
            //待选数组0到(len-1)随机一个下标
            index = Math.abs(rd.nextInt() % len--);
            //将随机到的数放入结果集
            result[i] = source[index];
            //将待选数组中被随机到的数，用待选数组(len-1)下标对应的数替换
            source[index] = source[len];
        }
        return result;
    }


    /**
     * Returning false lets the system handle Back, which closes the screen while backEnabled keeps
     * its initial true. Returning true consumes every other key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return backEnabled ? false : true;
        } else {
            return true;
        }
    }


    /**
     * Only the four option views register this listener, so the cast to TextView holds. Each tap
     * adds one digit character.
     */
    @Override
    public void onClick(View v) {

        // 获取用户点的数字
        TextView numberView = (TextView) v;
        CharSequence text = numberView.getText();

        inputBuffer.append(text);

        // 显示用户除法结果
        quotientView.setText(new TextBuilder().withText(inputBuffer.toString(), true).build());

        // 判断除法结果对错
        int length = inputBuffer.length();
        // One digit shows as that digit plus "?" and hides any earlier error. Two digits are
        // parsed and compared: for answer 23, taps "2" then "3" give 23 and pass. Any mismatch
        // builds a whole new problem rather than letting the user retry.
        switch (length){
            case 1:
                errorView.setVisibility(View.INVISIBLE);
                quotientView.setText(new TextBuilder().withText(inputBuffer.toString() + "?", true).build());
                break;
            case 2:
                int ans = Integer.parseInt(inputBuffer.toString());
                if (answer == ans) {
                    // Clearing active first keeps checkTask from finishing the quiz or showing the
                    // dialog during the 300 ms delay.
                    active = false;
                    KeyboardUtils.hideKeyboard(this);
                    AppModules.mainHandler.postDelayed(() -> finishWithResult(), 300);
                } else {
                    errorView.setVisibility(View.VISIBLE);
                    generateProblem();
                }
                break;
            // More than two digits can only build up when a tap comes after a correct answer and
            // before the delayed finish. Such a tap shows the error and starts a new problem.
            default:
                errorView.setVisibility(View.VISIBLE);
                generateProblem();
                break;
        }
    }


    /**
     * RESULT_OK tells the caller the quiz was solved. The timeout path reports RESULT_CANCELED
     * instead.
     */
    private void finishWithResult() {
        setResult(RESULT_OK);
        finish();
    }
}
