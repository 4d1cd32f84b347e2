/*
 * Presents an answer card as a floating round button over the activity content, plus a detail
 * dialog, and implements the AnswerCardView calls that the controller makes. The button is created
 * lazily on the first showEntry unless setEntryButton supplied one, and tapping it opens the
 * detail. One detail dialog is kept per active card; showEntry discards it, so the next card gets
 * a fresh dialog that is not marked ended. Ending and clearing come back from the dialog's
 * listener: ending goes through the controller given to setController, and clearing hides the
 * button after a confirmation.
 */
package com.quanevan.tyty.inst.ui.live.answercard;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.social.model.course.eClassColorType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.inst.R;

public class AnswerCardFloatView implements AnswerCardView {
    ColorFiltImageView entryButton;
    private View anchorView;
    private AnswerDetailDialog detailDialog;
    private String cardId;
    private boolean cardActive;
    /**
     * Used without a null check when the detail dialog's end button is confirmed, so setController
     * must be called before a card can be ended.
     */
    private AnswerCardController controller;
    private BaseActivity activity;
    private boolean isAssistant;//是否是助教
    private eClassColorType colorType;

    public AnswerCardFloatView(BaseActivity activity, String cardId, View anchorView, boolean isAssistant, eClassColorType colorType) {
        this.activity = activity;
        this.cardId = cardId;
        this.anchorView = anchorView;
        this.isAssistant = isAssistant;
        this.colorType = colorType;
    }

    /**
     * Lets the caller supply its own button; once it is set, showEntry no longer creates one.
     */
    public void setEntryButton(ColorFiltImageView entryButton) {
        this.entryButton = entryButton;

        entryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDetail();
            }
        });
    }

    ColorFiltImageView createEntryButton() {
        entryButton = new ColorFiltImageView(activity);
        solid.ren.skinlibrary.b.h.b(entryButton, R.drawable.bg_circle_gray);
        solid.ren.skinlibrary.b.h.a(entryButton, R.drawable.icon_answer_card_collapse);
        // placed near the bottom-right corner of the anchor view
        int size = AppContext.AppModules.screenAdapter.scaleSize(70);
        int spaceX = AppContext.AppModules.screenAdapter.scaleSpace(15);
        int spaceY = AppContext.AppModules.screenAdapter.scaleSpace(200);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
        entryButton.setLayoutParams(params);

        // The button is added last to the activity's content root, so it is drawn above the
        // existing layout.
        ViewGroup rootView = (ViewGroup) activity.findViewById(android.R.id.content);
        rootView.addView(entryButton);

        int[] loc = new int[2];
        anchorView.getLocationInWindow(loc);
        // Aligns the button's bottom-right corner inside the anchor's, inset by the spacing. For
        // example, with scaled values equal to the raw ones, an anchor at (0, 100) sized 1080 by
        // 1920 gives X = 0 + 1080 - 70 - 15 = 995 and Y = 100 + 1920 - 70 - 200 = 1750.
        entryButton.setX(loc[0] + anchorView.getWidth() - size - spaceX);
        entryButton.setY(loc[1] + anchorView.getHeight() - size - spaceY);

        entryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDetail();
            }
        });

        return entryButton;
    }

    @Override
    public void confirmRecover(final FinishCallback callback) {
        // A visible button means a card is already in use, so replacing it needs the user's
        // consent: the first listener reports false and the second reports true. Without a visible
        // button, the callback proceeds with true immediately.
        if (entryButton != null && entryButton.getVisibility() == View.VISIBLE) {
            MessageDialog.showMessage(activity, colorType,
                    solid.ren.skinlibrary.b.h.c(R.string.message_answer_card_recover_sure),
                    new MessageDialog.DialogClickListener() {
                        @Override
                        public void onClick(View v) {
                            callback.onFinish(false);
                        }
                    }, new MessageDialog.DialogClickListener() {
                        @Override
                        public void onClick(View v) {
                            callback.onFinish(true);
                        }
                    });
        } else {
            callback.onFinish(true);
        }
    }

    public void setController(AnswerCardController controller) {
        this.controller = controller;
    }

    @Override
    public void showEntry() {
        cardActive = true;

        if (entryButton == null) {
            createEntryButton();
        }
        // An old dialog may still show the previous card's results or its ended state, so it is
        // closed and dropped, and the next showDetail builds a new one.
        if (detailDialog != null && detailDialog.isShowing()) {
            detailDialog.dismiss();
        }
        detailDialog = null;

        entryButton.setVisibility(View.VISIBLE);
    }

    public void hideEntry() {
        cardActive = false;

        if (entryButton != null) {
            entryButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void showDetail() {
        // The dialog is reused across taps until showEntry clears it, so reopening it keeps its
        // ended state.
        if (detailDialog == null) {
            detailDialog = new AnswerDetailDialog(activity, cardId, colorType);
            detailDialog.setListener(new AnswerDetailDialog.AnswerDetailListener() {
                @Override
                public void onEndCard() {
                    activity.showLoading();
                    controller.endAnswerCard(new FinishCallback() {
                        @Override
                        public void onFinish(boolean result) {
                            activity.hideLoading();

                            if (result) {
                                // Marked ended only on success; a failure only hides the loading
                                // indicator, so the end button stays usable.
                                detailDialog.markEnded();
                            }
                        }
                    });
                }

                @Override
                public void onClose() {
                    confirmClear();
                }
            });
        }
        detailDialog.show();
    }

    @Override
    public void onEnded() {
        // The toast text depends on whether this user is an assistant.
        if (isAssistant) {
            ToastUtils.makeText(activity, solid.ren.skinlibrary.b.h.c(R.string.message_assistant_end_answer), Toast.LENGTH_SHORT).show();
        } else {
            ToastUtils.makeText(activity, solid.ren.skinlibrary.b.h.c(R.string.message_teacher_end_answer), Toast.LENGTH_SHORT).show();
        }
        // detailDialog exists only once showDetail has built it, which may not have happened yet.
        if (detailDialog != null) {
            detailDialog.markEnded();
        }
    }

    @Override
    public void onSubmitted() {
    }

    private void confirmClear() {
        // The first button has no handler and only closes the message. The second hides the entry
        // and dismisses the detail; detailDialog is non-null at that point because confirmClear is
        // reached only from that dialog's listener.
        MessageDialog.showMessage(activity, colorType,
                solid.ren.skinlibrary.b.h.c(R.string.description_answer_card_clear_sure),
                null, new MessageDialog.DialogClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideEntry();
                        detailDialog.dismiss();
                    }
                });
    }
}
