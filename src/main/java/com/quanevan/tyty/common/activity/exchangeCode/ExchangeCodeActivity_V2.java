/*
 * Builds a code-entry screen in code (tip, field, confirm button) and drives it through an
 * NgExchangeCode handler, which reports back through ExchangeCallback. onCreate reads the paper
 * and origin, then loads intent data, sets the paper info and requests the user's codes, in that
 * order. A successful exchange sets RESULT_OK and finishes, which start's result listener turns
 * into callback.onFinish(true).
 */
package com.quanevan.tyty.common.activity.exchangeCode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.media.model.gson.eActiveOrigin;
import com.quanevan.service.social.model.Paper;
import com.quanevan.tyty.common.R;

import solid.ren.skinlibrary.b.h;

/**
 * Redeems an exchange (activation) code for one paid content (a Paper): it lists the codes the
 * user owns (NgExchangeCode asks the backend and picks the handler for the book type), takes a
 * code, confirms and activates it. The caller hears true when a code was activated.
 */
public class ExchangeCodeActivity_V2 extends BaseActivity implements ExchangeCallback {

    /**
     * Created in onCreate; the button's click handler relies on it being set.
     */
    private NgExchangeCode exchange;
    private TextView tipView;
    private EditText codeEdit;
    private LinearLayout root;

    public static void start(Context context, Paper paper, eActiveOrigin origin, FinishCallback callback) {
        start(context, paper, origin, null, callback);
    }

    public static void start(Context context, Paper paper, eActiveOrigin origin, SuperExchangeBase.Parameter parameter, final FinishCallback callback) {
        Intent intent = new Intent(context, ExchangeCodeActivity_V2.class);
        intent.putExtra("paper", paper);
        intent.putExtra("activeOrigin", origin);
        intent.putExtra("parameter", parameter);
        // Only a BaseActivity can report the result back; from any other context the screen opens
        // and callback is never called.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).startForResult(intent, (resultCode, data) -> {
                if (callback != null) {
                    // Any other result, such as RESULT_CANCELED after pressing back, reports
                    // false.
                    callback.onFinish(resultCode == Activity.RESULT_OK);
                }
            });
        } else {
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        // 24 dp converted to pixels; at density 2.0 that is 48 px on each side.
        int pad = (int) (24 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        tipView = new TextView(this);
        codeEdit = new EditText(this);
        codeEdit.setSingleLine(true);
        codeEdit.setHint(h.c(R.string.description_please_select_or_input_code));
        Button exchangeButton = new Button(this);
        exchangeButton.setText(h.c(R.string.button_q_ding));
        // The code is trimmed before the handler sees it, so spaces around a pasted code do not
        // count.
        exchangeButton.setOnClickListener(v -> exchange.onCodeSubmit(codeEdit.getText().toString().trim()));
        root.addView(tipView);
        root.addView(codeEdit);
        root.addView(exchangeButton);
        setContentView(root);

        // paper may be null; setPaperInfo then gets a null title too.
        Paper paper = (Paper) getIntent().getSerializableExtra("paper");
        eActiveOrigin origin = (eActiveOrigin) getIntent().getSerializableExtra("activeOrigin");
        // This screen is both the activity and the callback the handler reports to.
        exchange = new NgExchangeCode(this, this);
        exchange.loadIntentData();
        exchange.setPaperInfo(paper, paper == null ? null : paper.title, origin);
        // Requested last, once the handler knows the content the codes are for.
        exchange.requestActiveCodes();
    }

    @Override
    public void showCode(String code, String hint) {
        codeEdit.setText(code);
        codeEdit.setHint(hint);
    }

    @Override
    public void showTip(CharSequence tip, int count) {
        tipView.setText(tip);
    }

    @Override
    public void setBackground(int drawableRes) {
        root.setBackgroundResource(drawableRes);
    }

    @Override
    public void onExchangeSuccess(CharSequence message, boolean contentChanged) {
        // A null message shows an empty toast rather than failing.
        ToastUtils.show(this, message == null ? "" : message.toString());
        // The result is set before finish so start's listener sees RESULT_OK.
        setResult(Activity.RESULT_OK);
        finish();
    }
}
