/*
 * Routes four kinds of edit-screen actions to a ListToggleController according to the
 * eEditPrizeStatus fixed at construction, so one screen can serve the publish, update, exchange
 * and view modes. The status must not be null, because switching on a null enum throws
 * NullPointerException.
 */
package com.quanevan.tyty.inst.ui.prize.admin;

import com.quanevan.service.social.model.SMdse;

public class PrizeEditActions {

    private ListToggleController view;
    private eEditPrizeStatus status;

    public PrizeEditActions(ListToggleController view, eEditPrizeStatus status) {
        this.view = view;
        this.status = status;
    }

    /**
     * Publish mode has no primary action; the other three modes all call initToggle.
     */
    public void dispatchPrimaryAction() {
        switch (status) {
            case update:
            case exchange:
            case view:
                view.initToggle();
                break;
        }
    }

    public void dispatchShowAction() {
        switch (status) {
            case publish:
                view.showPublish();
                break;
            case update:
                view.showUpdate();
                break;
            case exchange:
                view.showExchange();
                break;
            case view:
                view.showView();
                break;
        }
    }

    /**
     * Publish and update share bindEditable, while exchange and view each have their own binder.
     */
    public void dispatchMdseAction(SMdse mdse) {
        switch (status) {
            case publish:
            case update:
                view.bindEditable(mdse);
                break;
            case exchange:
                view.bindExchange(mdse);
                break;
            case view:
                view.bindView(mdse);
                break;
        }
    }

    /**
     * View mode submits nothing.
     */
    public void dispatchSecondaryAction() {
        switch (status) {
            case publish:
                view.submitPublish();
                break;
            case update:
                view.submitUpdate();
                break;
            case exchange:
                view.submitExchange();
                break;
        }
    }

    /**
     * Drops the controller reference. Any later dispatch that reaches the view would hit null, so
     * no dispatch method may run after this.
     */
    public void release() {
        view = null;
    }
}
