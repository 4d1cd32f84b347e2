package com.quanevan.tyty.inst.ui.prize.admin;

/**
 * The page PublishPrizeHelper works for: it shows progress while a save or an exchange runs and
 * is told how it ended.
 */
public interface PrizeAdminView {

    void showProgress();

    void hideProgress();

    void onOperationFinished(boolean success);
}
