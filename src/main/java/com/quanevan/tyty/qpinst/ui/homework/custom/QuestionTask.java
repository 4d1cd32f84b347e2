/*
 * Produces a TaskContentPage for solving a question and hands it back through a callback together
 * with the content id. A question with a non-empty questionId that is not flagged isCreate is
 * loaded from the server: by contentId when one was given, otherwise by question id and type. Any
 * other question gets new Solvent content built locally from its image paths, or from its video
 * when imgPaths is null. The two constructors differ only in whether contentId is set, which
 * selects the server lookup.
 */
package com.quanevan.tyty.qpinst.ui.homework.custom;

import android.text.TextUtils;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.ResultCallback2;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.eFileType;
import com.quanevan.service.social.model.AgcResponse;
import com.quanevan.service.social.model.SAgcContent;
import com.quanevan.service.social.model.SAgcVideo;
import com.quanevan.service.social.model.SContentPage;
import com.quanevan.service.social.model.SPageItem;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.tools.solvent.Question;
import com.quanevan.tyty.qpinst.ui.homework.custom.dotask.TaskContentPage;

import java.util.ArrayList;

import solid.ren.skinlibrary.b.h;

/**
 * 题库解题任务内容包装类（Qpinst 模块）。
 *
 * <p>负责根据解题视图返回的内容标识（contentId）和问题 ID（questionId）
 * 有选择地加载已有题解内容，或在用户缺少题解内容时创建新的内容页。</p>
 */
public class QuestionTask {

    /** 绑定的题库实体 */
    private Question question;
    /** 内容 ID（可选） */
    private String contentId;

    public QuestionTask(Question question) {
        this.question = question;
    }

    /**
     * @param contentId 指定的内容标识
     */
    public QuestionTask(Question question, String contentId) {
        this.question = question;
        this.contentId = contentId;
    }

    /**
     * 获取题目标题。
     */
    public String getTitle() {
        return question.title;
    }

    /**
     * 加载或创建解题任务内容。
     *
     * @param activity 当前上下文
     * @param callback 返回 contentId 与内容组件
     */
    public void loadContent(final BaseActivity activity, final ResultCallback2<String, TaskContentPage> callback) {
        // Both conditions are needed to load from the server: a question with an id but isCreate
        // set to true is still built locally.
        if (!TextUtils.isEmpty(question.questionId) && !question.isCreate) {
            // 已有题目内容，优先通过 contentId 取回详情；
            // contentId 缺失时再退回到 questionId 查询。
            if (!TextUtils.isEmpty(contentId)) {
                ServiceApi.socialService.getAgcContent(eContentType.Solvent, contentId, new ServiceCallback<AgcResponse>() {
                    @Override
                    public void onFinish(AgcResponse response, Exception e) {
                        // On failure the callback gets (null, null); on success the id comes from
                        // the returned content, not from the stored contentId.
                        if (ResponseChecker.check(activity, response, e, h.c(R.string.description_hqzy))) {
                            TaskContentPage control = new TaskContentPage(activity, response.content, eContentType.Solvent);
                            callback.onFinish(response.content.id, control);
                        }else {
                            callback.onFinish(null, null);
                        }
                    }
                });
            }else {
                // The fallback lookup needs both questionId and questionType to find the existing
                // solution content.
                ServiceApi.socialService.getAgcByQuestion(question.questionId, question.questionType, new ServiceCallback<AgcResponse>() {
                    @Override
                    public void onFinish(AgcResponse response, Exception e) {
                        // This branch uses isSuccess with no message resource, while the contentId
                        // branch uses check with one.
                        if (ResponseChecker.isSuccess(activity, response, e)) {
                            TaskContentPage control = new TaskContentPage(activity, response.content, eContentType.Solvent);
                            callback.onFinish(response.content.id, control);
                        }else {
                            callback.onFinish(null, null);
                        }
                    }
                });
            }
        } else {
            // 当前题目还没有解法页，直接根据题目的图片或视频构造初始内容。
            callback.onFinish(null, createTask(activity));
        }
    }

    /**
     * 创建新的解题任务内容页。
     */
    private TaskContentPage createTask(BaseActivity activity) {
        // The new page uses the same Solvent type as the pages loaded from the server, so callers
        // handle both kinds the same way.
        return new TaskContentPage(activity, buildContent(), eContentType.Solvent);
    }

    /**
     * 构建初始的 Agc 内容，支持静态图片或视频。
     *
     * @return 题解内容
     */
    private SAgcContent buildContent() {
        SAgcContent content = new SAgcContent();
        content.contentType = eContentType.Solvent;
        // Any non-null imgPaths, even an empty list, takes the image branch; an empty list yields
        // zero pages and no video.
        if (question.imgPaths != null) {
            content.pages = new ArrayList<>();
            for (String path : question.imgPaths) {
                SContentPage page = new SContentPage();
                // Each image gives one page with two items on the same path, PagePhoto then
                // PagePhotoMix; two paths give two pages and four items.
                SPageItem item = createPageItem(path, eFileType.PagePhoto);
                SPageItem mixItem = createPageItem(path, eFileType.PagePhotoMix);
                page.items = new ArrayList<>();
                page.items.add(item);
                page.items.add(mixItem);
                content.pages.add(page);
            }
        }

        else {
            // The video branch runs only when imgPaths is null, copying the video and thumbnail
            // paths as given, even if they are null.
            content.agcVideo = new SAgcVideo();
            content.agcVideo.srcOssUrl = question.videoPath;
            content.agcVideo.thumbnailUrl = question.thumbnailPath;
        }
        return content;
    }

    /**
     * 构造单个页面元素。
     */
    private static SPageItem createPageItem(String path, eFileType type) {
        // Only the file type and url are set; every other item field keeps the SPageItem default.
        SPageItem item = new SPageItem();
        item.fileType = type;
        item.contentUrl = path;
        return item;
    }
}
