/*
 * Supplies the hint and tip wording used when NgExchangeCode.requestActiveCodes picks this class
 * as its delegate. It is chosen for NG books, and HaiMaKnightExchange and OxfordExchange reuse it.
 * Each builder chooses between a plain template and an "essential course" one. Before a builder
 * runs, the inputs it reads (contentTitle, typeTitle, currentActiveType) must already be set
 * through setPaperInfo, applyCodeResponse and loadCodeInfo. Submitting a code goes straight to
 * loadCodeInfo instead of the base delegate forwarding.
 */
package com.quanevan.tyty.common.activity.exchangeCode;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.media.model.eActiveType;
import com.quanevan.tyty.common.R;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.ui.SpanHelper;
import solid.ren.skinlibrary.b.h;

public class NgBookExchange extends NgExchangeCode {

    public NgBookExchange(
            BaseActivity activity, String bookType, ExchangeCallback callback) {
        super(activity, bookType, callback);
    }

    @Override
    protected CharSequence buildOneCodeHint(String firstCode, boolean hasPaidLecture) {
        CharSequence msg = null;

        if (hasPaidLecture) {
            msg = SpanHelper.highlight(String.format(h.c(R.string.description_have_one_ng_code_please_input_essential_course), firstCode),
                    h.a(R.color.ls_natgeo_activecode_blue_color), new String[]{firstCode});
        } else {
            msg = SpanHelper.highlight(String.format(h.c(R.string.description_have_one_ng_code_please_input), firstCode),
                    h.a(R.color.ls_natgeo_activecode_blue_color), new String[]{firstCode});
        }

        return msg;
    }

    @Override
    protected CharSequence buildMultiCodeHint(int count, boolean hasPaidLecture) {
        CharSequence msg = null;

        if (hasPaidLecture) {
            msg = SpanHelper.highlight(String.format(h.c(R.string.description_have_ng_code_please_select_input_essential_course), count),
                    h.a(R.color.ls_natgeo_activecode_blue_color), new String[]{String.valueOf(count)});

        } else {
            msg = SpanHelper.highlight(String.format(h.c(R.string.description_have_ng_code_please_select_input), String.valueOf(count)),
                    h.a(R.color.ls_natgeo_activecode_blue_color), new String[]{String.valueOf(count)});
        }

        return msg;
    }

    @Override
    protected CharSequence buildNoExchangeTip(boolean hasBindPaidLecture) {
        CharSequence msg = null;

        if (hasBindPaidLecture)//含有绑定课程
        {
            msg = SpanHelper.highlight(String.format(AppContext.UserRole.isStudent() ? h.c(R.string.description_have_essential_course_been_exchange_code_ask_for_manager_please_student) :
                            h.c(R.string.description_have_essential_course_been_exchange_code_ask_for_manager_please)
                    , contentTitle, typeTitle, contentTitle, contentTitle),
                    h.a(R.color.ls_natgeo_activecode_blue_color),
                    contentTitle, typeTitle, contentTitle, contentTitle, h.c(R.string.description_have_no_exchange_ng_code));
        } else {
            msg = SpanHelper.highlight(String.format(AppContext.UserRole.isStudent() ? h.c(R.string.description_have_been_exchange_code_ask_for_via_code_please) :
                            h.c(R.string.description_have_been_exchange_code_ask_for_manager_please),
                    contentTitle, typeTitle),
                    h.a(R.color.ls_natgeo_activecode_blue_color), new String[]{h.c(R.string.description_have_no_exchange_ng_code), contentTitle, typeTitle});
        }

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
            if (type.equals(this.ngType)) {
                msg = SpanHelper.highlight(String.format(h.c(R.string.description_single_exchange_ng_code_success_essential_course), title),
                        title, h.a(R.color.ls_natgo_tapitem_lable_border));
            } else {
                msg = SpanHelper.highlight(String.format(h.c(R.string.description_single_exchange_ng_code_success), title),
                        title, h.a(R.color.ls_natgo_tapitem_lable_border));
            }


        } else if (currentActiveType == eActiveType.Category) {
            msg = SpanHelper.highlight(String.format(h.c(R.string.description_all_exchange_ng_code_success), title),
                    title, h.a(R.color.ls_natgo_tapitem_lable_border));
        } else if (currentActiveType == eActiveType.BindLecture) {
            msg = SpanHelper.highlight(String.format(h.c(R.string.description_all_exchange_ng_code_success_essential_course), title),
                    title, h.a(R.color.ls_natgo_tapitem_lable_border));

        } else {
            msg = SpanHelper.highlight(null, title, h.a(R.color.ls_natgo_tapitem_lable_border));
        }

        return msg;
    }
}
