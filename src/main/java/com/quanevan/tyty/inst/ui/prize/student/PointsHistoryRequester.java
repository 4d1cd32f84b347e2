/*
 * Supplies pages of a student's points history to a paged list. onRequesterData asks the prize
 * service for records from an offset, turns the response into PointsRecord rows and hands them to
 * the receiver. Only the first page (start 0) is prefixed with four summary rows built from the
 * response's achievement totals, and only that page passes the whole response to the optional
 * listener. Later pages carry only the per-record entries. release drops the held context.
 */
package com.quanevan.tyty.inst.ui.prize.student;

import android.content.Context;

import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.social.model.SStudentPoints;
import com.quanevan.service.social.model.StudentPointsResponse;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.inst.R;

import java.util.ArrayList;
import java.util.List;

public class PointsHistoryRequester implements PagedRequester<PointsRecord> {

    /**
     * Receives the first page's full response so the screen can show the achievement totals
     * outside the list.
     */
    public interface AchieveListener {
        void onAchievementLoaded(StudentPointsResponse response);
    }
    /**
     * Passed unchanged as the first argument of getStudentPoints on every page request.
     */
    private String requestKey;
    /**
     * Used only by ResponseChecker when a response arrives; set to null by release.
     */
    private Context context;

    private AchieveListener listener;

    public PointsHistoryRequester(Context context, String requestKey, AchieveListener listener) {
        this.context = context;
        this.requestKey = requestKey;
        this.listener = listener;
    }

    @Override
    public void onRequesterData(int start, int count, final ArrayReceiver<PointsRecord> receiver) {
        ServiceApi.prizeService.getStudentPoints(requestKey, start, count, new ServiceCallback<StudentPointsResponse>() {
            @Override
            public void onFinish(StudentPointsResponse response, Exception e) {
                if (ResponseChecker.check(context, response, e, solid.ren.skinlibrary.b.h.c(R.string.message_tst_get_integration_history)))
                {
                    // Response fields are read only after the check passes; a failed check goes to
                    // the else branch without touching them.
                    List<PointsRecord> list = new ArrayList<>();
                    // Tying the summary rows to offset 0 keeps later pages, e.g. start 20 and
                    // count 20, from repeating them. A missing achieve block skips both the rows
                    // and the listener.
                    if (start == 0 && response.achieve != null)
                    {
                        // 星星、花、赞积累：视为加分
                        list.add(new PointsRecord(response.achieve.star, solid.ren.skinlibrary.b.h.c(R.string.description_xxdh), AppContext.UserRole.profile.rateStar, solid.ren.skinlibrary.b.h.c(R.string.description_x_xing)));
                        list.add(new PointsRecord(response.achieve.flower, solid.ren.skinlibrary.b.h.c(R.string.description_hhdh), AppContext.UserRole.profile.rateFlower, solid.ren.skinlibrary.b.h.c(R.string.description_h_hua)));
                        list.add(new PointsRecord(response.achieve.thumb, solid.ren.skinlibrary.b.h.c(R.string.description_jzdh), AppContext.UserRole.profile.rateThumb, solid.ren.skinlibrary.b.h.c(R.string.description_j_zhang)));

                        // 消费：视为减分
                        list.add(new PointsRecord(-response.achieve.consumedPoints, solid.ren.skinlibrary.b.h.c(R.string.description_dhjp), response.achieve.consumedPoints, "—", solid.ren.skinlibrary.b.h.c(R.string.description_ysyzjf)));

                        // The consumption row above stores negated points but a positive value, so
                        // it reads as a deduction while still showing the raw amount. The listener
                        // fires only after all four summary rows are in the list.
                        if (PointsHistoryRequester.this.listener != null)
                        {
                            PointsHistoryRequester.this.listener.onAchievementLoaded(response);
                        }
                    }

                    // With a null userPoints the first page still delivers its summary rows, and
                    // later pages deliver an empty list.
                    if (response.userPoints != null)
                    {
                        for (SStudentPoints record : response.userPoints)
                        {
                            list.add(new PointsRecord(record));
                        }
                    }

                    receiver.receiveArray(list, null);
                }
                else{
                    receiver.receiveArray(null, new ResponseError(response, e));
                }
            }
        });
    }

    /**
     * Only the context is dropped; the key and listener stay set.
     */
    public void release() {
        this.context = null;
    }
}
