package com.quanevan.tyty.inst.ui.prize.admin;

import android.content.Intent;
import android.os.Bundle;

import com.quanevan.service.social.model.SMdse;
import com.quanevan.service.social.model.eMdseStatusType;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.TitleHeader;

import solid.ren.skinlibrary.b.h;

/**
 * Picks the prize of an exchange from the shelved prizes. The picked prize goes back to the
 * caller with result code 209.
 */
public class ExchangeActivity extends ViewBaseActivity {

    /** The result code that carries the picked prize. */
    public static final int RESULT_PRIZE = 209;

    private TitleHeader header;
    private ExchangePrizeListPage listPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        header = new TitleHeader("");
        setHeader(header);
        initHeader();
        listPage = new ExchangePrizeListPage(this, eMdseStatusType.shelve);
        listPage.attachTo(getContentContainer());
    }

    protected void initHeader() {
        setHeaderTitle(h.c(R.string.title_jfsc));
    }

    protected void setHeaderTitle(String title) {
        header.setTitle(title);
    }

    /** Hands the prize back to the caller and closes the page. */
    public void selectPrize(int position, SMdse mdse) {
        Intent data = new Intent();
        IntentExtras.put(data, mdse);
        setResult(RESULT_PRIZE, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        if (listPage != null) {
            listPage.release();
            listPage = null;
        }
        super.onDestroy();
    }
}
