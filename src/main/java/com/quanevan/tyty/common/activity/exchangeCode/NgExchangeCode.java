/*
 * Runs the activation-code exchange for one paid content item. loadIntentData or setPaperInfo
 * first fill paper, contentId, contentType and srcCode. requestActiveCodes then fetches the
 * available codes, builds a book-type-specific delegate through createHandler, and shows a
 * one-code, many-code or no-code hint through the callback. A submitted code goes through the
 * delegate to loadCodeInfo, which stores currentActiveType and shows the matching confirmation
 * dialog. requestExchange activates the code, and its success tip and title choice depend on that
 * same currentActiveType. Subclasses change only the wording builders, setupView and
 * handleActiveCodes.
 */
package com.quanevan.tyty.common.activity.exchangeCode;

import android.text.TextUtils;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.log.model.AliLogBase;
import com.quanevan.common.log.model.eLogTopic;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.media.model.NgActiveCodeInfo;
import com.quanevan.service.media.model.NgActiveResponse;
import com.quanevan.service.media.model.NgCodeInfoResponse;
import com.quanevan.service.media.model.NgCodeResponse;
import com.quanevan.service.media.model.eActionType;
import com.quanevan.service.media.model.eActiveType;
import com.quanevan.service.media.model.eSubType;
import com.quanevan.service.media.model.gson.eActiveOrigin;
import com.quanevan.service.social.model.PaidBookTypeConstant;
import com.quanevan.service.social.model.Paper;
import com.quanevan.tyty.common.R;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.model.bookview.book.LessonDB;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.ui.SpanHelper;
import com.quanevan.tyty.common.ui.StringUtil;
import solid.ren.skinlibrary.b.h;

import java.util.ArrayList;
import java.util.Arrays;

public class NgExchangeCode extends SuperExchangeBase {

    /**
     * Compared with activeCodeInfo.type in showLevelActiveDialog and with the selected type in
     * NgBookExchange's success tip to pick essential-course wording.
     */
    protected final String ngType = "NationalGeographicExplain";

    protected Paper paper;
    protected eActiveOrigin activeOrigin;

    /**
     * Null until requestActiveCodes succeeds, and replaced with a new instance on each success. It
     * keeps its own copies of the paper, titles and currentActiveType, separate from this object's
     * fields.
     */
    protected NgExchangeCode delegate;

    protected String srcCode;

    /**
     * Starts as Level. Only loadCodeInfo changes it, and only when the response carries an active
     * type, so a failed lookup leaves the previous value in place.
     */
    protected eActiveType currentActiveType = eActiveType.Level;

    /**
     * Set from the code response and used as the title for Category codes.
     */
    protected String typeTitle;

    public NgExchangeCode(BaseActivity activity, ExchangeCallback callback) {
        super(activity, callback);
    }

    public NgExchangeCode(BaseActivity activity, String bookType, ExchangeCallback callback) {
        super(activity, bookType, callback);
    }

    /**
     * Predicates are tested in order and the first match wins, so a type matching several gets the
     * earlier handler. Unmatched types fall back to a plain NgExchangeCode.
     */
    protected NgExchangeCode createHandler(String bookType, ExchangeCallback callback) {
        if (PaidBookTypeConstant.isNGbook(bookType)) {
            return new NgBookExchange(activity, bookType, callback);
        } else if (PaidBookTypeConstant.isBigCat(bookType)) {
            return new HomeworkCheckController(activity, bookType, callback);
        } else if (PaidBookTypeConstant.isHaiMaKnight(bookType)) {
            return new HaiMaKnightExchange(activity, bookType, callback);
        } else if (PaidBookTypeConstant.isAmuseLearn(bookType)) {
            return new CreateAgcArgs(activity, bookType, callback);
        } else if (PaidBookTypeConstant.isLoveWithWordbook(bookType)) {
            return new LoveWithWordbookExchange(activity, bookType, callback);
        } else if (PaidBookTypeConstant.isHmKeTang(bookType)) {
            return new HmKeTangExchange(activity, bookType, callback);
        } else if (PaidBookTypeConstant.isWatermelon(bookType)) {
            return new ListCursorController(activity, bookType, callback);
        } else if (PaidBookTypeConstant.isOxford(bookType)) {
            return new OxfordExchange(activity, bookType, callback);
        } else {
            return new NgExchangeCode(activity, bookType, callback);
        }
    }

    @Override
    public String getSrcCode() {
        return srcCode;
    }

    @Override
    public void loadIntentData() {
        super.loadIntentData();
        this.paper = (Paper) activity.getIntent().getSerializableExtra("paper");
        this.activeOrigin = (eActiveOrigin) activity.getIntent().getSerializableExtra("activeOrigin");
        if (paper != null) {
            this.contentId = this.paper.contentId;
            this.contentType = this.paper.contentType;

            this.srcCode = this.paper.srcCode;
        }
    }

    public void setPaperInfo(Paper paper, String title, eActiveOrigin
            activeOrigin) {
        this.contentTitle = title;
        this.paper = paper;
        this.activeOrigin = activeOrigin;
        if (this.paper != null) {
            this.contentId = this.paper.contentId;
            this.contentType = this.paper.contentType;

            this.srcCode = this.paper.srcCode;
        }
    }

    public void applyCodeResponse(NgCodeResponse codeResponse) {
        // bookType is replaced by the server's paidBookType. A null code array becomes an empty
        // list so later reads need no null check; otherwise the list is the fixed-size view
        // returned by Arrays.asList.
        bookType = codeResponse.paidBookType;
        contentTitle = codeResponse.contentTitle;
        typeTitle = codeResponse.typeTitle;
        if (codeResponse.activeCodes == null) {
            // 无激活码
            activeCodes = new ArrayList<>();
        } else {
            activeCodes = Arrays.asList(codeResponse.activeCodes);
        }
    }

    @Override
    public void requestActiveCodes() {

        // The loading indicator is hidden in the callback before the response is checked, so it is
        // also cleared on failure. logActiveCodeEvent runs whether or not the check passes.
        activity.showLoading();
        ServiceApi.activeCodeService.getActiveCodes(contentId, contentType, srcCode, new ServiceCallback<NgCodeResponse>() {
            @Override
            public void onFinish(NgCodeResponse codeResponse, Exception e) {
                handleResponse(codeResponse, e);
            }

            public void handleResponse(NgCodeResponse codeResponse, Exception e) {
                activity.hideLoading();
                if (ResponseChecker.check(activity, codeResponse, e, "")) {
                    applyCodeResponse(codeResponse);

                    //为了能复用ng的逻辑，将请求到codeResponse数据的同时，复用ng的处理逻辑
                    delegate = createHandler(codeResponse.paidBookType, callback);
                    delegate.setPaperInfo(paper, contentTitle, activeOrigin);
                    delegate.setupView();
                    delegate.applyCodeResponse(codeResponse);

                    int countOrEg = 0;
                    CharSequence msg = null;

                    // Example: three codes call buildMultiCodeHint(3, ...), set the count to 3 and
                    // prefill the first code. One code uses buildOneCodeHint. Null or empty uses
                    // buildNoExchangeTip with count 0.
                    if (codeResponse.activeCodes != null && codeResponse.activeCodes.length > 0) {
                        if (codeResponse.activeCodes.length == 1)//有一个激活码时
                        {
                            msg = delegate.buildOneCodeHint(codeResponse.activeCodes[0], codeResponse.hasBindPaidLecture);
                        } else {//有多个激活码时的提示
                            msg = delegate.buildMultiCodeHint(codeResponse.activeCodes.length, codeResponse.hasBindPaidLecture);
                        }

                        countOrEg = codeResponse.activeCodes.length;

                        callback.showCode(codeResponse.activeCodes[0], h.c(R.string.description_please_select_or_input_code));
                    } else {//没有激活码时的提示
                        msg = delegate.buildNoExchangeTip(codeResponse.hasBindPaidLecture);
                    }

                    callback.showTip(msg, countOrEg);
                }
                logActiveCodeEvent();
            }
        });
    }

    @Override
    public void onCodeSubmit(String code) {
        // Before any successful fetch there is no delegate, so the base class handles the
        // submission.
        if (delegate != null) {
            delegate.onCodeSubmit(code);
        } else {
            super.onCodeSubmit(code);
        }
    }

    @Override
    public void submitActiveCode(String code, String selectedSubject) {
        requestExchange(code, selectedSubject);
    }

    /**
     * type is carried unchanged into buildExchangeSuccessTip. Both outcomes are logged as
     * purchaseAfter, with status "success" or "fail".
     */
    protected void requestExchange(final String code, final String type) {

        ServiceApi.activeCodeService.activateCode(contentType, contentId, code, activeOrigin, new ServiceCallback<NgActiveResponse>() {
            @Override
            public void onFinish(NgActiveResponse activeResponse, Exception e) {
                handleResponse(activeResponse, e);
            }

            public void handleResponse(NgActiveResponse activeResponse, Exception e) {
                if (ResponseChecker.check(activity, activeResponse, e, "")) {

                    // Category codes name the whole set, so typeTitle is used. Level and
                    // BindLecture name the single item.
                    String title = currentActiveType == eActiveType.Category ? typeTitle : contentTitle;
                    CharSequence msg = buildExchangeSuccessTip(title, type);
                    onExchangeSuccess(msg, activeResponse.activeBookIds);
                    logAction(code, eActionType.purchaseAfter, "success", "", "", null);
                } else {
                    logAction(code, eActionType.purchaseAfter, "fail", activeResponse.message, activeResponse.code + "_" + activeResponse.message, null);
                }
            }
        });
    }


    @Override
    protected boolean handleActiveCodes(String[] activeIds) {
        AppContext.AppModules.eventCenter.post(77, activeIds);
        clearLessonCaches(activeIds);
        return true;
    }

    private void clearLessonCaches(String[] activeIds) {
        if (activeIds != null) {
            for (String pid : activeIds) {
                LessonDB.clearCache(pid);
            }
        }
    }

    private boolean isRelatedPaperActive() {
        // True only with a paper whose relatedValidDate is non-empty and whose isRelatedActive
        // flag is set.
        return this.paper != null && !TextUtils.isEmpty(paper.relatedValidDate) && this.paper.isRelatedActive;

    }

    protected boolean isPaperActive() {
        // True only with a paper whose validDate is non-empty and whose isActive flag is set.
        return paper != null && !StringUtil.isEmpty(this.paper.validDate) && paper.isActive;
    }

    @Override
    protected void logAction(String code, eActionType action, String status, String resMsg,
                             String remark, ServiceCallback callback) {

        // Sends one infoCollection entry keyed by bookType and the action name. contentId,
        // contentType, current time, code, action, status, message and remark are joined into one
        // text.
        ServiceApi.logService.log(eLogTopic.infoCollection, bookType, action.toString(),
                " ,contentId=" + contentId + " ,contentType=" + contentType + " ,time=" + DateUtils.getCurrentTime()
                        + " ,code=" + code + " ,actionType=" + action + " ,status=" + status
                        + " ,resMeg=" + resMsg + " ,remark=" + remark);
    }

    protected void logActiveCodeEvent() {
        String logKey = "active_code";
        // Auto-learning sessions log under a separate key so the two can be told apart.
        if (AppContext.isAutoLearning()) {
            logKey = "active_code_autolearning";
        }
        AliLogBase logBase = new AliLogBase(eLogTopic.infoCollection, logKey);
        logBase.addLog("bookType", bookType);
        ServiceApi.logService.send(logBase);
    }

    //激活兑换码（或领取）
    public void loadCodeInfo(String code) {

        // A response without activeCodeInfo or without its activeType shows nothing and keeps the
        // old currentActiveType. An active type other than the three handled also shows no dialog.
        activity.showLoading();
        ServiceApi.activeCodeService.getCodeInfo(code, contentType, contentId, new ServiceCallback<NgCodeInfoResponse>() {

            @Override
            public void onFinish(NgCodeInfoResponse codeInfoResponse, Exception e) {
                handleResponse(codeInfoResponse, e);
            }

            public void handleResponse(NgCodeInfoResponse codeInfoResponse, Exception e) {
                activity.hideLoading();

                if (ResponseChecker.check(activity, codeInfoResponse, e, "")) {
                    if (codeInfoResponse.activeCodeInfo != null && codeInfoResponse.activeCodeInfo.activeType != null) {
                        // 区分关单级激活码和类目集合激活码
                        currentActiveType = codeInfoResponse.activeCodeInfo.activeType;
                        if (currentActiveType == eActiveType.Level) {
                            showLevelActiveDialog(code, codeInfoResponse.activeCodeInfo);
                        } else if (currentActiveType == eActiveType.Category) {
                            showCategoryActiveDialog(code, codeInfoResponse.subType, codeInfoResponse.activeCodeInfo,codeInfoResponse.hasActiveContent);
                        } else if (currentActiveType == eActiveType.BindLecture) {
                            showBindLectureDialog(code, codeInfoResponse);
                        }
                    }
                }
            }
        });
    }


    /**
     * An NG-type code is judged by the related paper's activation, any other by the paper's own.
     * Each template gets contentTitle, and that title is highlighted.
     */
    protected void showLevelActiveDialog(final String code, NgActiveCodeInfo activeCodeInfo) {

        CharSequence msg;
        if (ngType.equals(activeCodeInfo.type)) {
            msg = isRelatedPaperActive() ? SpanHelper.highlight(String.format(h.c(R.string.description_single_level_essential_course_has_active_message)
                    , contentTitle, contentTitle), h.a(R.color.ls_natgeo_activecode_blue_color), new String[]{contentTitle})
                    : SpanHelper.highlight(String.format(h.c(R.string.description_single_level_has_no_active_essential_course_message), contentTitle),
                    h.a(R.color.ls_natgeo_activecode_blue_color), new String[]{contentTitle});
        } else {
            msg = isPaperActive() ? SpanHelper.highlight(String.format(h.c(R.string.description_single_level_has_active_message), contentTitle, contentTitle),
                    h.a(R.color.ls_natgeo_activecode_blue_color), new String[]{contentTitle, String.format(h.c(R.string.description_single_level_sub_message), contentTitle)})
                    :
                    SpanHelper.highlight(String.format(h.c(R.string.description_single_level_has_no_active_message), contentTitle), h.a(R.color.ls_natgeo_activecode_blue_color), new String[]{contentTitle});
        }

        showConfirmDialog(msg, code, activeCodeInfo.activeType, activeCodeInfo.type);
    }

    protected void showCategoryActiveDialog(final String code, eSubType subType,final NgActiveCodeInfo activeCodeInfo,boolean hasActiveContent) {

        CharSequence msg;
        if(hasActiveContent){
            if (subType == eSubType.HMEighthGrade) {
                msg = SpanHelper.highlight(String.format(h.c(R.string.description_all_level_has_something_active_message)
                        ,h.c(R.string.description_eighth_grade)), h.a(R.color.ls_natgeo_activecode_blue_color),
                        new String[]{h.c(R.string.description_eighth_grade), h.c(R.string.description_all_level_sub_message)});

            } else if (subType == eSubType.HMNinthGrade) {
                msg = SpanHelper.highlight(String.format(h.c(R.string.description_all_level_has_something_active_message)
                        ,h.c(R.string.description_ninth_grade)), h.a(R.color.ls_natgeo_activecode_blue_color),
                        new String[]{h.c(R.string.description_ninth_grade), h.c(R.string.description_all_level_sub_message)});

            } else {
                msg = SpanHelper.highlight(String.format(h.c(R.string.description_all_level_has_something_active_message)
                        , typeTitle), h.a(R.color.ls_natgeo_activecode_blue_color),
                        new String[]{typeTitle, h.c(R.string.description_all_level_sub_message)});
            }
        }else{
            // This local copy shadows the field, so the grade substitution does not change
            // this.typeTitle for later success tips.
            String typeTitle = this.typeTitle;
            if (subType == eSubType.HMEighthGrade) {
                typeTitle = h.c(R.string.description_eighth_grade);
            } else if (subType == eSubType.HMNinthGrade) {
                typeTitle = h.c(R.string.description_ninth_grade);
            }
            msg = SpanHelper.highlight(String.format(h.c(R.string.description_all_level_has_no_active_message), typeTitle),
                    h.a(R.color.ls_natgeo_activecode_blue_color), new String[]{typeTitle});
        }


        showConfirmDialog(msg, code, activeCodeInfo.activeType, activeCodeInfo.type);
    }

    protected void showBindLectureDialog(final String code, NgCodeInfoResponse codeInfoResponse) {

        // The checks run in order and the last true one wins. Paper active only gives
        // description_ng_hb, lecture active only gives description_ng_jjk, and both give
        // description_ng_hb_jjk. With neither, the label stays empty and the no-active template is
        // used instead.
        String type = "";
        if (isPaperActive()) {
            type = h.c(R.string.description_ng_hb);

        }
        if (codeInfoResponse.paidLectureHasActive) {
            type = h.c(R.string.description_ng_jjk);
        }
        if (isPaperActive() && codeInfoResponse.paidLectureHasActive) {
            type = h.c(R.string.description_ng_hb_jjk);
        }
        CharSequence msg = null;
        if (!isPaperActive() && !codeInfoResponse.paidLectureHasActive) {//该课程和有声课都无激活内容

            msg = SpanHelper.highlight(String.format(h.c(R.string.description_single_level_has_no_active_essential_course_and_book_message), contentTitle),
                    h.a(R.color.ls_natgeo_activecode_blue_color), new String[]{contentTitle});

        } else {//有激活内容的
            msg = SpanHelper.highlight(String.format(h.c(R.string.description_essential_course_and_book_has_something_active_message), contentTitle, type),
                    h.a(R.color.ls_natgeo_activecode_blue_color), contentTitle);
        }
        showConfirmDialog(msg, code, codeInfoResponse.activeCodeInfo.activeType, codeInfoResponse.activeCodeInfo.type);
    }

    /**
     * Empty hook, called on the delegate after setPaperInfo; subclasses override it to change the
     * screen.
     */
    protected void setupView() {
    }
}
