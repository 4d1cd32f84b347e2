/*
 * Static helpers that fetch data from the service and then open a dialog or a share flow on the
 * given activity. The two workcell methods load a workcell's detail and show a rule dialog with
 * its title, date range and description, in teacher or student form; the second also sets full
 * width. The share methods load a product's share info and either show a ProductShareDialog or
 * pass the info to ShareHelper. For exam, paper and word practice content they first load a share
 * record. Each step stops when ResponseChecker.check fails, and the next step runs only inside the
 * previous callback.
 */
package com.quanevan.tyty.inst.ui.books;

import android.widget.Toast;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.social.model.AssignedWorkcellDetailResponse;
import com.quanevan.service.social.model.ProductShareResponse;
import com.quanevan.service.social.model.SWorkcellDetail;
import com.quanevan.service.social.model.ShareStudyClockRecordResponse;
import com.quanevan.tyty.common.tools.share.ShareHelper;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.h;

public class BookLauncher {

    public static void showWorkcellRule(BaseActivity activity, String workcellId, boolean isTeacher) {
        ServiceApi.workcellService.getWorkcellDetail(workcellId, new ServiceCallback<AssignedWorkcellDetailResponse>() {
            @Override
            public void onFinish(AssignedWorkcellDetailResponse response, Exception e) {
                handleWorkcellDetail(response,e);
            }

            // Runs on the service callback; the dialog is built only from the response fields.
            public void handleWorkcellDetail(AssignedWorkcellDetailResponse response, Exception e) {
                if (!ResponseChecker.check(activity,response,e, h.c(R.string.tst_q_qiu))){
                    return;
                }
                // A passing check with no detail shows nothing.
                if (response.workcellDetail != null) {
                    SWorkcellDetail workcellDetail = response.workcellDetail;
                    // Each dash in startDate and endDate becomes a slash, and the two dates are
                    // joined with " - " to form the range line.
                    PunchCardruleDialog.RuleInfo ruleInfo = new PunchCardruleDialog.RuleInfo(workcellDetail.title
                            , workcellDetail.startDate.replace("-", "/") + " - " + workcellDetail.endDate.replace("-", "/")
                            , workcellDetail.description);
                    if (isTeacher) {
                        new PunchCardruleDialog(activity, ruleInfo, PunchCardruleDialog.Type.teacher).show();
                    } else {
                        new PunchCardruleDialog(activity, ruleInfo, PunchCardruleDialog.Type.student).show();
                    }
                }
            }
        });
    }

    /**
     * Same flow as showWorkcellRule, written as a lambda, with the extra full width flag set on
     * the RuleInfo before the dialog is made.
     */
    public static void showWorkcellRuleDialog(BaseActivity activity,String workcellId,boolean isTeacher,boolean isFullWidth){
        ServiceApi.workcellService.getWorkcellDetail(workcellId, (response, e) -> {
            if (!ResponseChecker.check(activity,response,e, h.c(R.string.tst_q_qiu))){
                return;
            }
            if (response.workcellDetail != null) {
                SWorkcellDetail workcellDetail = response.workcellDetail;
                PunchCardruleDialog.RuleInfo ruleInfo = new PunchCardruleDialog.RuleInfo(workcellDetail.title
                        , workcellDetail.startDate.replace("-", "/") + " - " + workcellDetail.endDate.replace("-", "/")
                        , workcellDetail.description);
                ruleInfo.setFullWidth(isFullWidth);
                if (isTeacher) {
                    new PunchCardruleDialog(activity, ruleInfo, PunchCardruleDialog.Type.teacher).show();
                } else {
                    new PunchCardruleDialog(activity, ruleInfo, PunchCardruleDialog.Type.student).show();
                }
            }
        });
    }

    /** The homework's detail: its rule dialog (as showWorkcellRule). */
    public static void openDetail(BaseActivity activity, String workcellId, boolean isTeacher) {
        showWorkcellRule(activity, workcellId, isTeacher);
    }

    public static void showProductShare(BaseActivity activity,String productId,eContentType type,String owner) {
        ServiceApi.categoryService.getProductShare(productId, type, owner ,new ServiceCallback<ProductShareResponse>() {
            @Override
            public void onFinish(ProductShareResponse response, Exception e) {
                handleProductShare(response,e);
            }

            public void handleProductShare(ProductShareResponse response,Exception e){
                // the production has been deleted
                if (response != null && response.code == -3303){
                    Toast.makeText(activity,R.string.message_tst_production_del, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The code test runs before the general check, so that one case gets its own toast
                // and returns first.
                if (!ResponseChecker.check(activity,response,e,h.c(R.string.tst_q_qiu))){
                    return;
                }
                // type, owner and productId go into the ShareInfo along with the fetched name,
                // title and day counts.
                ProductShareDialog.ShareInfo shareInfo = new ProductShareDialog.ShareInfo(response.productShare.nickName
                        , response.productShare.dailySignTitle
                        , response.productShare.completedDays
                        , response.productShare.completedDays
                        , response.productShare.totalDays,type,owner,productId);
                new ProductShareDialog(activity,shareInfo).show();
            }
        });
    }

    /**
     * workCellId is used only in the branch that shares without a record.
     */
    public static void shareProduction(BaseActivity activity, String workCellId, String productId, eContentType type, String owner){
        ServiceApi.categoryService.getProductShare(productId, type, owner, (response, e) -> {
            onProductShareResponse(activity, type, productId, owner, workCellId, response, e);
        });
    }

    private static void onProductShareResponse(BaseActivity activity, eContentType type, String productId, String owner,
                                               String workCellId, ProductShareResponse response, Exception e) {
        if (!ResponseChecker.check(activity, response, e, h.c(R.string.tst_q_qiu))) {
            return;
        }
        // These three content types need a share record, so a second request runs before anything
        // is shared.
        if (type == eContentType.Exam || type == eContentType.ExaminationPaper || type == eContentType.WordPractice) {
            ServiceApi.shareRecordApi.getRecord(productId, (recordResponse, e1) -> {
                onShareRecordResponse(activity, type, response, productId, owner, recordResponse, e1);
            });
        } else {
            //远端的分享头、分享副标题
            ShareHelper.share(activity, productId, response.productShare.shareTitle, workCellId, type,owner, response.productShare.shareDesc);
        }
    }

    private static void onShareRecordResponse(BaseActivity activity, eContentType type, ProductShareResponse responseFromServer, String contentId, String owner,
                                              ShareStudyClockRecordResponse response, Exception e) {
        if (!ResponseChecker.check(activity, response, e, "",false,false)) {
            return;
        }
        // The record's id, description and snapshot go to ShareHelper, with the title still taken
        // from the first response and the product id passed as contentId.
        ShareHelper.share(activity, response.dataInfo.id, type,responseFromServer.productShare.shareTitle,response.dataInfo.description,response.dataInfo.snapshotUrl,contentId,owner);
    }
}
