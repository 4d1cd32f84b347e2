/*
 * Paged source of study-usage rows for one period, used by StudyDetailActivity through
 * PagedListController. The stored eQueryUsageParam drives three mappings: a period label for the
 * screen title, the query parameter sent to the server, and the start date the query counts from.
 * onRequesterData sends the title, mapped parameter, start date and page bounds to
 * getUsageDetails. It then passes the converted rows, or an error, to the receiver.
 */
package com.quanevan.tyty.inst.ui.user.info.opus2;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.social.model.UsageDetailsResponse;
import com.quanevan.service.social.model.eQueryUsageParam;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.h;

public class StudyUsageDataSource implements PagedRequester<StudyUsageItem> {
    private String title;
    private eQueryUsageParam usageParam;
    private ActivityLauncher commonActivity;

    public StudyUsageDataSource(ActivityLauncher commonActivity, String studyTitle, eQueryUsageParam studyUsageParams) {
        this.commonActivity = commonActivity;
        this.title = studyTitle;
        this.usageParam = studyUsageParams;
    }

    public String getTitle() {
        String usageTypeTitle;
        // Switching on a null usageParam throws NullPointerException, here and in the two switches
        // below. Any unlisted value, such as all, gets the total label.
        switch (this.usageParam) {
            case day:
                usageTypeTitle = h.c(R.string.description_j_ri);
                break;
            case week:
                usageTypeTitle = h.c(R.string.description_b_zhou);
                break;
            case clientLastWeek:
                usageTypeTitle = h.c(R.string.description_s_zhou);
                break;
            case month:
                usageTypeTitle = h.c(R.string.title_b_yue);
                break;
            case clientLastMonth:
                usageTypeTitle = h.c(R.string.description_s_yue);
                break;
            default:
                usageTypeTitle = h.c(R.string.title_z_ji);
                break;
        }
        return String.format(h.c(R.string.title_type_xxqk_enq_s), usageTypeTitle);
    }

    @Override
    public void onRequesterData(int pageIndex, int pageSize, final ArrayReceiver<StudyUsageItem> receiver) {
        // pageIndex and pageSize are passed straight through; StudyDetailActivity's controller
        // asks for 20 rows at a time.
        ServiceApi.socialService.getUsageDetails(title, getQueryParam(), getStartDate(), pageIndex, pageSize,new ServiceCallback<UsageDetailsResponse>(){

            @Override
            public void onFinish(UsageDetailsResponse response, Exception e) {
                handleResponse(response,e);
            }

            public void handleResponse(UsageDetailsResponse response, Exception e) {
                // Exactly one receiveArray call is made per response. On success it gets rows and
                // a null error; on failure it gets a null array and a ResponseError built from the
                // response and exception.
                if (ResponseChecker.check(commonActivity.getActivity(), response, e, h.c(R.string.description_hqxxxx))) {
                    receiver.receiveArray(StudyUsageItem.fromUsages(response.usages), null);
                } else {
                    receiver.receiveArray(null, new ResponseError(response, e));
                }
            }
        });
    }

    public String getStartDate() {
        String startTime;
        // day, week and month count from today. The client-side last week and last month start
        // from the dates DateUtils gives for them, and any other value also uses today.
        switch (this.usageParam) {
            case day:
            case week:
            case month:
                startTime = DateUtils.instance.today();
                break;
            case clientLastWeek:
                startTime = DateUtils.instance.getLastWeekDate();
                break;
            case clientLastMonth:
                startTime = DateUtils.instance.getLastMonthDate();
                break;
            default:
                startTime = DateUtils.instance.today();
                break;
        }
        return startTime;
    }

    // Client-side "last week/month" is queried as a week/month from an earlier date
    public eQueryUsageParam getQueryParam() {
        eQueryUsageParam param;
        // day, week and month pass through unchanged, and any other unlisted value, such as all,
        // is sent as all.
        switch (this.usageParam) {
            case day:
            case week:
            case month:
                param = usageParam;
                break;
            case clientLastWeek:
                param =  eQueryUsageParam.week;
                break;
            case clientLastMonth:
                param =  eQueryUsageParam.month;
                break;
            default:
                param =  eQueryUsageParam.all;
                break;
        }
        return param;
    }
}
