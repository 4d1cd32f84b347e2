/*
 * Supplies pages of a user's prizes to a paged list and binds each prize into a PrizeCell.
 * onRequesterData fetches a page for user.userId and hands either the prizes or an error to the
 * receiver. createCellView and bindCell then build and fill the rows, and tapping a row's preview
 * opens a detail dialog. The activity is used by the response check, cell inflation and the dialog
 * until clearActivity drops it.
 */
package com.quanevan.tyty.inst.ui.user.info.rewards;

import android.view.View;
import android.view.ViewGroup;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.social.model.PrizeListResponse;
import com.quanevan.service.social.model.SPrize;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.ui.base.CellBinder;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.prize.cell.PrizeCell;
import com.quanevan.tyty.inst.ui.prize.dialog.PrizeDetailDialog;

import solid.ren.skinlibrary.b.h;

public class PrizeListLoader implements PagedRequester<SPrize>, CellBinder<SPrize> {

    private BaseActivity activity;
    private SUser user;

    public PrizeListLoader(BaseActivity activity, SUser user) {
        this.activity = activity;
        this.user = user;
    }

    //region requester

    @Override
    public void onRequesterData(int start, int count, ArrayReceiver<SPrize> arrayReceiver) {
        // user is dereferenced here without a check, so requests need a non-null user.
        ServiceApi.socialService.getPrizes(user.userId, start, count, new ServiceCallback<PrizeListResponse>() {
            @Override
            public void onFinish(PrizeListResponse response, Exception exception) {
                handlePrizes(response, exception);
            }

            public void handlePrizes(PrizeListResponse response, Exception exception) {
                if (ResponseChecker.check(activity, response, exception, h.c(R.string.message_tst_get_cover_award))) {
                    arrayReceiver.receiveArray(response.prizes, null);
                } else {
                    // Unlike the response check above, this error carries only the exception, not
                    // the response.
                    arrayReceiver.receiveArray(null, new ResponseError(exception));
                }
            }
        });
    }

    @Override
    public View createCellView(ViewGroup parent) {
        return (new PrizeCell()).inflate(activity.getLayoutInflater(), parent);
    }

    @Override
    public void bindCell(int position, View cellView, final SPrize prize) {
        // Relies on the view from createCellView holding its PrizeCell as the tag; the cast fails
        // for any other view.
        PrizeCell prizeCell = (PrizeCell) cellView.getTag();
        prizeCell.bind(position, prize, false);

        // The listener is set again on every bind, so a reused view opens the prize it currently
        // shows.
        prizeCell.previewView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrizeDetailDialog.PrizeDetailData detailData = new PrizeDetailDialog.PrizeDetailData(prize.snapshotUrl, prize.title);
                // With no user, the dialog shows "-" as the name and a single space as the photo
                // url.
                detailData.setNickname(user != null ? user.nickname : "-");
                detailData.setPhotoUrl(user != null ? user.photourl : " ");
                new PrizeDetailDialog(activity, detailData).show();
            }
        });
    }

    //endregion

    //region property

    @Override
    public Class<?> getCellClass() {
        return PrizeCell.class;
    }

    @Override
    public void setCellVisible(View cellView, boolean visible) {
    }

    //endregion

    //region lifecycle

    public void clearActivity() {
        // createCellView, the response check and the preview dialog all use activity, so none of
        // them may run after this.
        activity = null;
    }

    //endregion
}
