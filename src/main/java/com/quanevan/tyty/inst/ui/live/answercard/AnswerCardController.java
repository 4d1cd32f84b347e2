/*
 * Coordinates one answer card in a live class by tying an AnswerCardView to the answer-card
 * service calls and to IM commands. The constructor registers listeners for the submit, start and
 * end commands. It then asks the server whether a question already exists and shows the entry and
 * detail if one does. showAnswerDialog lets the view confirm replacing a visible card, opens
 * AnswerCardDialog, and on submit publishes the question and broadcasts a start command.
 * endAnswerCard ends the question on the server before broadcasting the end command; the view
 * reaches it through its detail dialog.
 */
package com.quanevan.tyty.inst.ui.live.answercard;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.ilive.bean.CourseIMRecData;
import com.quanevan.ilive.bean.eCmdType;
import com.quanevan.ilive.listener.CmdReceiveListener;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.social.model.answercard.SQuestionArgu;
import com.quanevan.service.social.model.answercard.SQuestionValidResponse;
import com.quanevan.service.social.model.course.eClassColorType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.live.callback.CmdCallback;
import com.quanevan.tyty.inst.ui.live.im.ImController;

/**
 * All screen changes go through the AnswerCardView, and all commands go through the ImController;
 * cardId is the card passed to every service call here.
 */
public class AnswerCardController implements Runnable {
    private AnswerCardView view;
    private ImController imController;
    private String cardId;
    private AnswerCardDialog answerCardDialog;
    private eClassColorType colorType;

    public AnswerCardController(eClassColorType colorType, String cardId, ImController imController, AnswerCardView view) {
        this.cardId = cardId;
        this.imController = imController;
        this.view = view;
        this.colorType = colorType;

        // Submit commands reach the view whoever sent them, including the current user.
        imController.register(eCmdType.ANSWER_CARD_SUBMIT, new CmdReceiveListener() {
            @Override
            public void onReceive(CourseIMRecData data) {
                view.onSubmitted();
            }
        });
        imController.register(eCmdType.ANSWER_CARD_START, new CmdReceiveListener() {
            @Override
            public void onReceive(CourseIMRecData data) {
                // Start commands from the current user are skipped because submitAnswer already
                // updates the view itself once its own start command is sent; a start from anyone
                // else opens the entry and the detail.
                if (!data.senderId.equals(AppContext.UserRole.profile.txImUserId)) {
                    view.showEntry();
                    view.showDetail();
                }
            }
        });
        imController.register(eCmdType.ANSWER_CARD_END, new CmdReceiveListener() {
            @Override
            public void onReceive(CourseIMRecData data) {
                // The current user's own end command is skipped; in that case the detail dialog is
                // marked ended through the endAnswerCard callback instead.
                if (!data.senderId.equals(AppContext.UserRole.profile.txImUserId)) {
                    view.onEnded();
                }
            }
        });

        // Runs after the listeners are registered, so a card that was started before this
        // controller existed still appears.
        checkHasQuestion();
    }

    private void checkHasQuestion() {
        ServiceApi.answerCardService.checkQuestion(cardId, new ServiceCallback<SQuestionValidResponse>() {
            @Override
            public void onFinish(SQuestionValidResponse result, Exception e) {
                // A null result leaves the view untouched, and the exception is not examined, so a
                // failed check simply shows nothing.
                if (result != null) {
                    if (result.hasQuestion) {
                        view.showEntry();
                        view.showDetail();
                    }
                }
            }
        });
    }

    @Override
    public void run() {

    }

    public void showAnswerDialog(final BaseActivity activity, final FinishCallback callback) {
        // The view decides first: if a card entry is already visible it asks for confirmation, and
        // on refusal no dialog is opened.
        view.confirmRecover(new FinishCallback() {
            @Override
            public void onFinish(boolean result) {
                if (result) {
                    // A new dialog is built on every call and kept in answerCardDialog so that
                    // submitAnswer can dismiss it after publishing.
                    answerCardDialog = new AnswerCardDialog(activity, cardId, colorType);
                    answerCardDialog.setSubmitListener(new AnswerCardDialog.SubmitListener() {
                        @Override
                        public void onSubmit(SQuestionArgu argu) {
                            submitAnswer(activity, argu, callback);
                        }
                    });
                    answerCardDialog.show();
                }
            }
        });
    }

    private void submitAnswer(final BaseActivity activity, SQuestionArgu argu, final FinishCallback callback) {
        // Loading is shown here and hidden on both branches below.
        activity.showLoading();
        ServiceApi.answerCardService.publishQuestion(argu, new ServiceCallback<ServiceResponse>() {
            @Override
            public void onFinish(ServiceResponse result, Exception e) {
                if (ResponseChecker.check(activity, result, e, solid.ren.skinlibrary.b.h.c(R.string.tst_c_jian))) {
                    // The start command is broadcast only after the service accepts the question.
                    // The callback receives the send result, but the dialog is dismissed and the
                    // entry shown whether or not the send succeeded.
                    imController.sendCmd(eCmdType.ANSWER_CARD_START, new CmdCallback() {
                        @Override
                        public void onResult(boolean result) {
                            callback.onFinish(result);
                            answerCardDialog.dismiss();
                            view.showEntry();
                            view.showDetail();
                            activity.hideLoading();
                        }
                    });
                } else {
                    activity.hideLoading();
                    callback.onFinish(false);
                }
            }
        });
    }

    public void endAnswerCard(final FinishCallback callback) {
        ServiceApi.answerCardService.endQuestion(cardId, new ServiceCallback<ServiceResponse>() {
            @Override
            public void onFinish(ServiceResponse result, Exception e) {
                // Once the server accepts, the callback gets true whatever the end command send
                // returns; only a server failure reports false.
                if (e == null && result.isSucess()) {
                    imController.sendCmd(eCmdType.ANSWER_CARD_END, new CmdCallback() {
                        @Override
                        public void onResult(boolean result) {
                            callback.onFinish(true);
                        }
                    });
                } else {
                    callback.onFinish(false);
                }
            }
        });
    }
}
