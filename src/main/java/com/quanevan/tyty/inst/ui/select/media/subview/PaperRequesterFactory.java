/*
 * Builds PagedRequester objects for the paper grids, one per fixed category name sent to the
 * category API. Each public getter only picks the category string. createRequester wraps it in an
 * anonymous requester that passes the caller's page and count to CategoryApi.getPapers. The
 * response goes through ResponseChecker.checkResponse with the given context before the papers
 * reach the receiver.
 */
package com.quanevan.tyty.inst.ui.select.media.subview;

import android.content.Context;

import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.PapersResponse;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.model.ResponseError;

public class PaperRequesterFactory {


    public static PagedRequester<Paper> getNationalGeographicRequester(final Context context) {
        // Every getter returns a new requester object; nothing is cached between calls.
        return createRequester(context, "NationalGeographic");

    }

    public static PagedRequester<Paper> getNationalGeographicExplainRequester(final Context context) {
        return createRequester(context, "NationalGeographicExplain");
    }

    public static PagedRequester<Paper> getInterestingGuideRequester(final Context context) {
        return createRequester(context, "NationalGeographicInterestingGuide");
    }

    public static PagedRequester<Paper> getBigCatGradingRequester(final Context context) {
        return createRequester(context, "Big_Cat_Grading");
    }

    public static PagedRequester<Paper> getBigCatSpellingRequester(final Context context) {
        return createRequester(context, "Big_Cat_Spelling");
    }

    public static PagedRequester<Paper> getHaiMaKnightRequester(final Context context) {
        return createRequester(context, "HaiMaKnight");
    }

    public static PagedRequester<Paper> getHmketangBookRequester(final Context context) {
        return createRequester(context, "Hmketang_Book");
    }

    public static PagedRequester<Paper> getChildMathematicalRequester(final Context context) {
        return createRequester(context, "Child_Mathematical");
    }

    public static PagedRequester<Paper> getClownReadingHouseRequester(final Context context) {
        return createRequester(context, "ClownReadingHouse");
    }

    //创建requester的方法，代码复用
    private static PagedRequester<Paper> createRequester(final Context context,final String cateGoryName) {
        return new PagedRequester<Paper>() {
            @Override
            public void onRequesterData(int page, int count, ArrayReceiver<Paper> receiver) {
                requestPapers(cateGoryName,context, page, count, receiver);
            }
        };
    }

    //请求数据
    private static void requestPapers(String cateGoryName,final Context context, int page, int count, final ArrayReceiver receiver) {
        // Page and count are sent unchanged, so paging is done on the server side for these
        // categories.
        ServiceApi.categoryService.getPapers(cateGoryName, page, count, new ServiceCallback<PapersResponse>() {
            @Override
            public void onFinish(PapersResponse papersResponse, Exception e) {
                deliverPapers(context, receiver, papersResponse, e);
            }
        });
    }

    //分发在网络请求的结果
    private static void deliverPapers(Context context, ArrayReceiver receiver, PapersResponse papersResponse, Exception e) {
        // A response that passes the check hands the receiver its paper list; a failed one ends
        // the load with the error.
        if (ResponseChecker.checkResponse(context, papersResponse, e)) {
            receiver.receiveArray(papersResponse.papers, null);
        } else {
            receiver.receiveArray(null, new ResponseError(papersResponse, e));
        }
    }

}
