/*
 * Lists students' answers to one card together with a summary, and polls the service while the
 * dialog is open. onCreate builds the views and a PagedListController that requests 20 results per
 * page through onRequesterData and draws each row with AnswerDetailCell through bindCell. Every
 * response also fills the right answer, submit count, correct rate and question type, then
 * schedules run five seconds later. run refreshes only while the dialog is showing, and dismiss
 * cancels a pending run. The end and close buttons defer to the AnswerDetailListener; after
 * markEnded, the end button is disabled and close goes through onClose instead of a plain dismiss.
 */
package com.quanevan.tyty.inst.ui.live.answercard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.social.model.answercard.AnswerResultResponse;
import com.quanevan.service.social.model.answercard.SUserAnswer;
import com.quanevan.service.social.model.course.eClassColorType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.CommonDialog;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.ui.base.CellBinder;
import com.quanevan.tyty.common.ui.base.PagedListController;
import com.quanevan.tyty.inst.R;
import com.zhy.autolayout.AutoLinearLayout;

import java.text.NumberFormat;

public class AnswerDetailDialog extends CommonDialog implements View.OnClickListener, PagedRequester<SUserAnswer>, CellBinder<SUserAnswer>, Runnable {

    private ColorFiltButton endButton;
    private ColorFiltButton closeButton;
    private ColorFiltButton cancelButton;
    private PullToRefreshListView resultList;
    private PagedListController<SUserAnswer, ListView> listHelper;
    private String cardId;
    private AnswerDetailListener listener;
    private boolean ended;
    private TextView rightAnswerView;
    private TextView submitCountView;
    private TextView correctRateView;
    private TextView typeView;
    private TextView titleView;
    private AutoLinearLayout headerLayout;
    private eClassColorType colorType;

    public interface AnswerDetailListener {
        void onEndCard();

        void onClose();
    }

    public AnswerDetailDialog(BaseActivity activity, String cardId, eClassColorType colorType) {
        super(activity);
        this.colorType = colorType;

        // The cartoon color type applies a different skin, set in the constructor before onCreate
        // builds any views.
        if (colorType == eClassColorType.cartoon) {
            setSkin(solid.ren.skinlibrary.base.c_2.a());
        }

        this.cardId = cardId;
    }

    public void setListener(AnswerDetailListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_answer_details);
        initViews();
    }

    private void initViews() {
        titleView = (TextView) findView(R.id.common_dialog_title);
        solid.ren.skinlibrary.b.h.a(titleView, R.string.title_answer_detail);
        typeView = (TextView) findView(R.id.answer_detail_type_tv);

        endButton = (ColorFiltButton) findView(R.id.btn_jsdt);
        cancelButton = (ColorFiltButton) findView(R.id.btn_sq);
        closeButton = (ColorFiltButton) findView(R.id.common_dialog_close);
        endButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        rightAnswerView = (TextView) findView(R.id.tv_zqda);
        submitCountView = (TextView) findView(R.id.tv__tjrs);
        correctRateView = (TextView) findView(R.id.tv__zql);
        headerLayout = (AutoLinearLayout) findView(R.id.dialog_answer_details_item);
        solid.ren.skinlibrary.b.h.a(((TextView) findView(R.id.tv_xh)), R.string.description_x_hao);
        solid.ren.skinlibrary.b.h.a(((TextView) findView(R.id.tv_xync)), R.string.description_member_nickname);
        solid.ren.skinlibrary.b.h.a(((TextView) findView(R.id.tv_xx)), R.string.description_select_item);
        solid.ren.skinlibrary.b.h.a(((TextView) findView(R.id.tv_ys)), R.string.description_time_cost);
        solid.ren.skinlibrary.b.h.a(((TextView) findView(R.id.tv_jl)), R.string.description_reward);

        resultList = (PullToRefreshListView) findView(R.id.live_answer_card_result_detail);
        resultList.setDividerHeight(0);

        // The dialog serves as both the page requester and the cell binder. Pull-to-refresh is
        // disabled, so loading comes only from this reload, from show and from the polling run.
        listHelper = new PagedListController<>(getActivity(), this, this, resultList, 20);
        listHelper.setPullEnabled(false);
        listHelper.reload();
    }

    /**
     * endButton exists only after onCreate, so this must be called after the dialog has been shown
     * at least once.
     */
    public void markEnded() {
        this.ended = true;
        endButton.setText(solid.ren.skinlibrary.b.h.c(R.string.button_end_answer_card_over));
        endButton.setCanClickable(false);
    }

    @Override
    public void show() {
        super.show();
        // listHelper is created in onCreate, so the check skips any call made before the views
        // exist.
        if (listHelper != null) {
            listHelper.refresh();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Removes any poll still pending so that run does not fire for a closed dialog.
        AppContext.AppModules.mainHandler.removeCallbacks(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_jsdt) {
            // Ending needs a confirmation; only the second button forwards to the listener, and
            // nothing happens when no listener is set.
            MessageDialog.showMessage(getActivity(), colorType,
                    solid.ren.skinlibrary.b.h.c(R.string.message_answer_card_end_sure),
                    null, new MessageDialog.DialogClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onEndCard();
                            }
                        }
                    });
        } else if (v.getId() == R.id.btn_sq) {
            dismiss();
        } else if (v.getId() == R.id.common_dialog_close) {
            // Once the card has ended, closing is handed to the listener, which can clear the
            // card; before that, close only hides the dialog, like the cancel button.
            if (ended) {
                if (listener != null) {
                    listener.onClose();
                }
            } else {
                dismiss();
            }
        }
    }

    /*------------------CellBinder实现----------------*/
    @Override
    public Class<?> getCellClass() {
        return AnswerDetailCell.class;
    }

    @Override
    public View createCellView(ViewGroup parent) {
        return new AnswerDetailCell().createView(LayoutInflater.from(getContext()), parent);
    }

    @Override
    public void setCellVisible(View view, boolean visible) {

    }

    @Override
    public void bindCell(int position, View view, SUserAnswer data) {
        // The tag was set by AnswerDetailCell.createView; views without it are left unbound.
        if (view.getTag() instanceof AnswerDetailCell) {
            AnswerDetailCell cell = (AnswerDetailCell) (view.getTag());
            cell.bindData(position, data, false);
        }
    }

    /*------------------PagedRequester实现----------------*/
    @Override
    public void onRequesterData(int pageNo, final int pageSize, final ArrayReceiver<SUserAnswer> receiver) {
        if (AppContext.UserRole.currentRoom.getId() != getActivity()) {
            return;
        }

        ServiceApi.answerCardService.getAnswerResult(cardId, pageNo, pageSize, new ServiceCallback<AnswerResultResponse>() {
            @Override
            public void onFinish(AnswerResultResponse result, Exception e) {
                if (ResponseChecker.check(getActivity(), result, e, solid.ren.skinlibrary.b.h.c(R.string.tst_q_qiu))) {
                    // Hands the page of rows to the list with no error; the summary views are then
                    // updated from the same response.
                    receiver.receiveArray(result.userListAnswer, null);

                    // A missing right answer keeps the previous text rather than clearing it.
                    if (result.rightAnswer != null) {
                        rightAnswerView.setText(AnswerMarkUtils.joinMarks(result.rightAnswer));
                    }
                    submitCountView.setText(String.valueOf(result.totalSubmit));
                    // calcRate gives a fraction, which the percent formatter shows, for example 3
                    // right of 4 submitted gives 0.75, shown as 75%.
                    correctRateView.setText(NumberFormat.getPercentInstance().format(calcRate(result.rightAnswerNumbers, result.totalSubmit)));

                    // Any other question type leaves the type text unchanged.
                    switch (result.questionType) {
                        case judgement:
                            typeView.setText(solid.ren.skinlibrary.b.h.c(R.string.description_judge_question));
                            break;
                        case multipleChoice:
                            typeView.setText(solid.ren.skinlibrary.b.h.c(R.string.description_multi_question));
                            break;
                        case singleChoice:
                            typeView.setText(solid.ren.skinlibrary.b.h.c(R.string.description_single_question));
                            break;
                    }

                } else {
                    // On failure the list gets a null array together with the error.
                    receiver.receiveArray(null, new ResponseError(e));
                }

                // poll the results again while the dialog is showing
                AppContext.AppModules.mainHandler.postDelayed(AnswerDetailDialog.this, 5000);
            }
        });
    }

    @Override
    public void run() {
        // A run that fires after the dialog has been hidden does nothing, which stops the polling.
        if (isShowing()) {
            listHelper.refresh();
        }
    }

    private float calcRate(int rightAnswerNumbers, int totalSubmit) {
        // No submissions gives a rate of 0 instead of dividing by zero.
        if (totalSubmit == 0) {
            return 0;
        } else {
            return rightAnswerNumbers * 1.0f / totalSubmit;
        }
    }
}
