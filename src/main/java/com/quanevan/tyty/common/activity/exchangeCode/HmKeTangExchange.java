/*
 * Adapts the exchange flow for one paid book type on top of NgExchangeCode. It changes the no-code
 * tip to a student or manager message and makes submission go straight to loadCodeInfo. The
 * success tip wording follows currentActiveType, which loadCodeInfo sets. handleActiveCodes
 * reports a change only when the activated ids include this item's contentId.
 */
package com.quanevan.tyty.common.activity.exchangeCode;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.media.model.eActiveType;
import com.quanevan.tyty.common.R;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.ui.SpanHelper;
import solid.ren.skinlibrary.b.h;

public class HmKeTangExchange extends NgExchangeCode {

    public HmKeTangExchange(
            BaseActivity activity, String bookType, ExchangeCallback callback) {
        super(activity, bookType, callback);
    }

    @Override
    protected CharSequence buildNoExchangeTip(boolean hasBindPaidLecture) {
        CharSequence msg = null;

        msg = SpanHelper.highlight(AppContext.UserRole.isStudent() ? h.c(R.string.description_have_been_exchange_code_ask_for_via_code_please_hmketang) :
                        h.c(R.string.description_have_been_exchange_code_ask_for_manager_please_hmketang),
                h.a(R.color.ls_natgeo_activecode_blue_color), new String[]{h.c(R.string.description_have_no_exchange_ng_code)});
        return msg;

    }


    @Override
    public void onCodeSubmit(String code) {

        loadCodeInfo(code);
    }

    @Override
    protected CharSequence buildExchangeSuccessTip(String title, String type) {
        CharSequence msg;
        if (currentActiveType == eActiveType.Level) {
            msg = SpanHelper.highlight(String.format(
                    h.c(R.string.description_single_exchange_ng_code_success), title),
                    title, h.a(R.color.ls_natgo_tapitem_lable_border));
        } else {
            msg = SpanHelper.highlight(String.format(h.c(R.string.description_all_exchange_ng_code_success), title),
                    title, h.a(R.color.ls_natgo_tapitem_lable_border));
        }
        return msg;
    }

    @Override
    protected boolean handleActiveCodes(String[] activeIds) {
        boolean bFound = false;
        if (activeIds != null) {
            for (String one : activeIds) {
                if (one.equals(this.contentId)) {
                    bFound = true;
                }
            }
        }
        boolean bchange = super.handleActiveCodes(activeIds);

        if (bchange && bFound) {
            return true;
        }

        return false;
    }
}
