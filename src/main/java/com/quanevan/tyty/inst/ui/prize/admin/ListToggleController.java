package com.quanevan.tyty.inst.ui.prize.admin;

import com.quanevan.service.social.model.SMdse;

/**
 * The prize page as PrizeEditActions drives it: one show, bind and submit step per
 * eEditPrizeStatus, and the set-up of its shelf toggle.
 */
public interface ListToggleController {

    void initToggle();

    void showPublish();

    void showUpdate();

    void showExchange();

    void showView();

    void bindEditable(SMdse mdse);

    void bindExchange(SMdse mdse);

    void bindView(SMdse mdse);

    void submitPublish();

    void submitUpdate();

    void submitExchange();
}
