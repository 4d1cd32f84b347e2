/*
 * Changes the exchange screen for one paid book type by setting its own background through the
 * callback in setupView. It picks success wording from currentActiveType. Like HmKeTangExchange,
 * it reports an activation change only when the returned ids contain this item's contentId.
 */
package com.quanevan.tyty.common.activity.exchangeCode;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.media.model.eActiveType;
import com.quanevan.tyty.common.R;
import com.quanevan.tyty.common.ui.SpanHelper;
import solid.ren.skinlibrary.b.h;

public class LoveWithWordbookExchange extends NgExchangeCode {
    public LoveWithWordbookExchange(
            BaseActivity activity, String bookType, ExchangeCallback callback) {
        super(activity, bookType, callback);
    }

    @Override
    protected void setupView() {
        callback.setBackground(R.drawable.ls_amuse_learn_bg);
    }

    @Override
    protected CharSequence buildExchangeSuccessTip(String contentTitle, String typeTitle) {
        CharSequence msg;
        if (currentActiveType == eActiveType.Level) {
            msg = SpanHelper.highlight(String.format(h.c(R.string.description_single_exchange_ng_code_success), contentTitle)
                    , contentTitle, h.a(R.color.ls_natgo_tapitem_lable_border));
        } else {
            msg = SpanHelper.highlight(String.format(h.c(R.string.description_all_exchange_ng_code_success), contentTitle),
                    contentTitle, h.a(R.color.ls_natgo_tapitem_lable_border));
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
