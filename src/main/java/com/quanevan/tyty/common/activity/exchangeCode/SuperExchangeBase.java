package com.quanevan.tyty.common.activity.exchangeCode;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.eActionType;
import com.quanevan.service.media.model.eActiveType;
import com.quanevan.tyty.common.R;
import com.quanevan.tyty.common.activity.ExchangeCodeActivity;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.common.ui.SpanHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * Base of the exchange-code handlers: the content the codes are for (id, type, title, book type),
 * the codes the user owns, the hints shown for them, the confirm dialog and the success path.
 * Subclasses ask the backend for the codes and activate them.
 */
public class SuperExchangeBase {

    /** Extra values of the mall page opened from an exchange (reported with the product views). */
    public static class Parameter implements Serializable {
        public String paidBookType;
        public String viewType;
        public String levelID;
        public String levelName;

        public Parameter(String paidBookType, String viewType, String levelID, String levelName) {
            this.paidBookType = paidBookType;
            this.viewType = viewType;
            this.levelID = levelID;
            this.levelName = levelName;
        }
    }

    protected BaseActivity activity;
    protected ExchangeCallback callback;
    protected String bookType;
    protected String contentTitle;
    protected String contentId;
    protected eContentType contentType;
    protected List<String> activeCodes = new ArrayList<>();

    public SuperExchangeBase(BaseActivity activity, ExchangeCallback callback) {
        this(activity, null, callback);
    }

    public SuperExchangeBase(BaseActivity activity, String bookType, ExchangeCallback callback) {
        this.activity = activity;
        this.bookType = bookType;
        this.callback = callback;
    }

    /** The watermelon course's goods-detail page in the mall. */
    public static String getInstance(Context context) {
        return ExchangeCodeActivity.buildGoodsDetailUrl(context, "Watermelon", "");
    }

    /**
     * The mall entry page when showMall, otherwise the goods-detail page of the paid book type.
     * An empty URL makes the mall page build its own entry address.
     */
    public static String getMallUrl(boolean showMall, Context context, String paidBookType, String srcCode) {
        return showMall ? "" : ExchangeCodeActivity.buildGoodsDetailUrl(context, paidBookType, srcCode);
    }

    public String getSrcCode() {
        return null;
    }

    /** Takes the content from the screen's intent: "bookType" and "title" extras when present. */
    public void loadIntentData() {
        if (activity == null || activity.getIntent() == null) {
            return;
        }
        String type = activity.getIntent().getStringExtra("bookType");
        if (!TextUtils.isEmpty(type)) {
            bookType = type;
        }
        String title = activity.getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            contentTitle = title;
        }
    }

    /** With no code service for this handler the user owns no codes. */
    public void requestActiveCodes() {
        if (callback != null) {
            callback.showTip(buildNoExchangeTip(false), 0);
        }
    }

    /** An empty code is refused; any other goes straight to activation. */
    public void onCodeSubmit(String code) {
        if (TextUtils.isEmpty(code) || TextUtils.isEmpty(code.trim())) {
            ToastUtils.show(activity, h.c(R.string.description_please_select_or_input_code));
            return;
        }
        submitActiveCode(code.trim(), "");
    }

    public void submitActiveCode(String code, String type) {
    }

    /** Whether the activated ids change what the screen shows. */
    protected boolean handleActiveCodes(String[] activeIds) {
        return true;
    }

    protected void logAction(String code, eActionType action, String status, String resMsg, String remark, ServiceCallback callback) {
    }

    protected CharSequence buildOneCodeHint(String firstCode, boolean hasPaidLecture) {
        return SpanHelper.highlight(String.format(h.c(R.string.description_have_one_ng_code_please_input), firstCode),
                h.a(R.color.ls_natgeo_activecode_blue_color), new String[]{firstCode});
    }

    protected CharSequence buildMultiCodeHint(int count, boolean hasPaidLecture) {
        return SpanHelper.highlight(String.format(h.c(R.string.description_have_ng_code_please_select_input), String.valueOf(count)),
                h.a(R.color.ls_natgeo_activecode_blue_color), new String[]{String.valueOf(count)});
    }

    protected CharSequence buildNoExchangeTip(boolean hasBindPaidLecture) {
        return h.c(R.string.description_have_no_exchange_ng_code);
    }

    protected CharSequence buildExchangeSuccessTip(String title, String type) {
        String t = title == null ? "" : title;
        return SpanHelper.highlight(String.format(h.c(R.string.description_single_exchange_ng_code_success), t),
                t, h.a(R.color.ls_natgo_tapitem_lable_border));
    }

    /** The activated ids are handled first; the screen then hears the success text. */
    protected void onExchangeSuccess(CharSequence message, String[] activeBookIds) {
        boolean changed = handleActiveCodes(activeBookIds);
        if (callback != null) {
            callback.onExchangeSuccess(message, changed);
        }
    }

    /** Asks the user to confirm before the code is activated; "confirm" activates it. */
    protected void showConfirmDialog(CharSequence message, final String code, eActiveType activeType, final String type) {
        MessageDialog dialog = new MessageDialog(true, activity);
        dialog.setCancelable(false);
        dialog.setMessage(message);
        dialog.addButton(h.c(R.string.button_q_xiao), (View v) -> {
        });
        dialog.addButton(h.c(R.string.button_q_ding), (View v) -> submitActiveCode(code, type));
        dialog.show();
    }
}
