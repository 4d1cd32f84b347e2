/*
 * Turns a class (group) selection into a content share: a Parameter from createParameter creates
 * this listener for an activity, and picking one or several groups opens a MessageDialog whose
 * title and text depend on the content type, music type, app language and local mode. Confirming
 * shares either the single contentId or each ShareParamter in parameterList through
 * ServiceApi.categoryService.share. Batches send one request at a time, each started from the
 * previous request's callback. Meanwhile failedList and completedCount, shared with the listener
 * callbacks, gather the results that pick the final toast.
 */
package com.quanevan.tyty.inst.ui.select.group;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.app.eLan;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.ShareOption;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.eAgcType;
import com.quanevan.service.social.model.eBookType;
import com.quanevan.service.social.model.eShareGroupType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.tools.share.ShareListener;
import com.quanevan.tyty.common.tools.share.ShareParamter;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * 班级分配
 */

public class SelectGroupShareContent implements GroupSelectListener {

    /**
     * What to share and which share group to use; set once through Parameter.create and read by
     * both dialogs and every share path.
     */
    private SelectGroupShareContent.Parameter parameter;
    /**
     * Used for dialogs, toasts and ResponseChecker; obtained by casting the launcher's activity in
     * Parameter.create.
     */
    private BaseActivity activity;
    /**
     * Replaced by a new MessageDialog on each selection callback, so only the most recent dialog
     * is referenced.
     */
    private MessageDialog dialog;
    /**
     * Replaced with an empty list each time a batch is confirmed and filled by onItemResult. The
     * toast choice compares its size with the batch size, so it must be reset before the first
     * request of a batch starts.
     */
    private List<ShareParamter> failedList;


    /**
     * Copies the arguments into a new Parameter and returns it as the listener creator.
     * shareGroupType is private in Parameter, so this is the only place shown that sets it;
     * leaving it null makes every request fall back to myFolder.
     */
    public static iActivityListenerCreator<GroupSelectListener> createParameter(eContentType contentType,
                                                                                eBookType bookType,
                                                                                String contentId,
                                                                                String title,
                                                                                List<ShareParamter> parameterList,
                                                                                eAgcType mAgcType,
                                                                                eShareGroupType shareGroupType){
        SelectGroupShareContent.Parameter parameter = new SelectGroupShareContent.Parameter();
        parameter.contentType = contentType;
        parameter.bookType = bookType;
        parameter.contentId = contentId;
        parameter.title = title;
        parameter.parameterList = parameterList;
        parameter.mAgcType = mAgcType;
        parameter.shareGroupType = shareGroupType;
        return parameter;
    }
    /**
     * Only stores its inputs; nothing is sent until a confirmation dialog's positive button is
     * pressed.
     */
    public SelectGroupShareContent(BaseActivity activity, SelectGroupShareContent.Parameter parameter) {
        this.activity = activity;
        this.parameter = parameter;
    }

    /**
     * Builds the confirmation for a single group. typeName comes from bookType when that is set,
     * otherwise from contentType. Text is chosen in this order: a batch whose first item has a
     * music type; a batch of exam papers or other content, with the count and group title
     * formatted in; a single music item, whose title changes in local mode; or a single item with
     * its title in 《》.
     */
    @Override
    public void onSelectGroup(SGroupInfo groupInfo) {

        dialog = new MessageDialog(activity);
        final String typeName;
        if (parameter.bookType == null) {
            typeName = IntentExtras.getTypeName(parameter.contentType);
        } else {
            typeName = IntentExtras.getTypeName(parameter.bookType);
        }

        // A typeName equal to h.c(description_exampaper) marks exam-paper content. The same test
        // is repeated when choosing the message and the result toast.
        if (typeName.equals(h.c(com.quanevan.tyty.common.R.string.description_exampaper))){
            dialog.setTitle(h.c(R.string.title_ffsj));
        }else {
            dialog.setTitle(String.format(h.c(R.string.title_f_bu_enq_s),typeName));
        }



        String content = null;
        if (parameter.parameterList != null && parameter.parameterList.size() > 0) {
            // Only the first list item's mAgcType is checked, so a batch whose first item has a
            // music type gets the music text even if later items have none.
            if (parameter.parameterList.get(0).mAgcType != null) {
                dialog.setTitle(h.c(R.string.title_f_xiang));
                if (parameter.parameterList.get(0).mAgcType == eAgcType.music_score) {
                    content = h.c(R.string.msg_sure_share_select_of_musicscore_to_class);
                } else {
                    content = h.c(R.string.msg_sure_share_select_of_musiccourse_to_class);
                }
            } else {
                if (typeName.equals(h.c(com.quanevan.tyty.common.R.string.description_exampaper))){
                    content = String.format(h.c(R.string.message_select_exam_share_to_class_enq_s),
                            parameter.parameterList.size(), groupInfo.title);

                }else {
                    // Worked example: three items shared to one group gives the arguments 3,
                    // typeName (or message_dig_book_content when typeName is empty) and the group
                    // title.
                    content = String.format(h.c(R.string.message_select_book_share_to_class_enq_s),
                            parameter.parameterList.size(),
                            TextUtils.isEmpty(typeName) ? h.c(R.string.message_dig_book_content) : typeName,
                            groupInfo.title);
                }
            }
        } else {
            if (parameter.mAgcType != null) {
                if (AppContext.isLocalMode()) {
                    dialog.setTitle(h.c(R.string.button_f_bu));
                } else {
                    dialog.setTitle(h.c(R.string.title_f_xiang));
                }
                if (parameter.mAgcType == eAgcType.music_score) {
                    content = h.c(R.string.msg_sure_share_select_of_musicscore_to_class);
                } else {
                    content = h.c(R.string.msg_sure_share_select_of_musiccourse_to_class);
                }
            } else {
                if (AppContext.isLocalMode()) {
                    // Local mode swaps the message_dig_share prefix for button_f_bu; the text is
                    // prefix + typeName + 《title》 + message_dig_dbj + group title + "?".
                    content = h.c(R.string.button_f_bu) + typeName + "《" + parameter.title + "》" + h.c(R.string.message_dig_dbj) + groupInfo.title + "?";
                } else {
                    content = h.c(R.string.message_dig_share) + typeName + "《" + parameter.title + "》" + h.c(R.string.message_dig_dbj) + groupInfo.title + "?";
                }

            }
        }

        dialog.setMessage(content);
        dialog.setNegativeButton(h.c(R.string.button_q_xiao));
        // The lambda captures finalTypeName, so the click hands shareToGroup the group, the type
        // name and the clicked view.
        String finalTypeName = typeName;
        dialog.setPositiveButton(h.c(R.string.button_q_ding), (MessageDialog.DialogClickListener) (View view) -> {
            shareToGroup(groupInfo, finalTypeName, view); });
        dialog.show();
    }





    /**
     * Has two paths. With a non-empty parameterList, shareItems sends every item to this group in
     * turn, and onFinish then picks one toast for the whole batch. Otherwise a single ShareOption
     * is built from contentId, contentType and the group id, and ResponseChecker.check reports
     * that one response with message_tst_share_to_class.
     */
    private void shareToGroup(SGroupInfo groupInfo, String finalTypeName, View view) {
        if (parameter.parameterList != null && parameter.parameterList.size() > 0) {
            failedList = new ArrayList<>();
            Iterator<ShareParamter> iterator = parameter.parameterList.iterator();
            shareItems(groupInfo.id, iterator, new ShareListener() {
                @Override
                public void onFinish(boolean isSuccess) {
                    // shareItems calls onFinish only once its iterator is empty and passes
                    // !shouldContinue, which is then true, so this block runs after every batch.
                    if (isSuccess) {
                        if (finalTypeName.equals(h.c(com.quanevan.tyty.common.R.string.description_exampaper))){


                            // On the exam-paper path, any failure gives the partial-failure toast
                            // formatted with finalTypeName; otherwise the exam success toast is
                            // shown.
                            if (failedList.size() > 0) {
                                ToastUtils.makeText(activity, String.format(h.c(R.string.message_has_some_exam_share_fail_enq_s),
                                        finalTypeName), Toast.LENGTH_SHORT).show();

                            } else if (failedList.size() == parameter.parameterList.size()) {
                                ToastUtils.makeText(activity, h.c(R.string.message_tst_exam_share_success), Toast.LENGTH_SHORT).show();

                            } else {
                                ToastUtils.makeText(activity, h.c(R.string.message_tst_exam_share_success), Toast.LENGTH_SHORT).show();

                            }

                        }else {
                            // Worked example with 4 items: 1 failure (1 > 0 and 1 < 4) gives the
                            // partial toast; 4 failures give the all-failed toast; 0 failures give
                            // success, which in local mode is title_f_bu_enq_s formatted with
                            // message_tst_success.
                            if (failedList.size() > 0 && failedList.size() < parameter.parameterList.size()) {
                                ToastUtils.makeText(activity, String.format(h.c(R.string.message_has_some_book_shar_fail_enq_s),
                                        finalTypeName), Toast.LENGTH_SHORT).show();

                            } else if (failedList.size() == parameter.parameterList.size()) {
                                ToastUtils.makeText(activity, String.format
                                        (h.c(R.string.title_f_bu_enq_s), h.c(R.string.message_tst_fail)), Toast.LENGTH_SHORT).show();
                            } else {
                                if (AppContext.isLocalMode()) {
                                    ToastUtils.makeText(activity, String.format
                                            (h.c(R.string.title_f_bu_enq_s), h.c(R.string.message_tst_success)), Toast.LENGTH_SHORT).show();
                                } else {
                                    ToastUtils.makeText(activity, h.c(R.string.message_tst_share_success), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }


                    }
                }

                @Override
                public void onItemResult(boolean isSuccess, ShareParamter shareParamter) {
                    if (!isSuccess) {
                        // Stores the ShareParamter that failed; only the count matters for the
                        // toast.
                        failedList.add(shareParamter);
                    }
                }
            });
            // Stops here so a batch never also sends the single-content share below.
            return;
        }
        ShareOption shareOption = ShareOption.createShareOptionNotToReadingArea(parameter.contentId, ShareOption.eShareType.group, parameter.contentType, groupInfo.id);
        // Defaults to myFolder and is overridden only when the Parameter carries a share group
        // type.
        shareOption.shareGroupType = eShareGroupType.myFolder;
        if (parameter.shareGroupType != null) {
            shareOption.shareGroupType = parameter.shareGroupType;
        }
        ServiceApi.categoryService.share(shareOption, new ServiceCallback() {
            @Override
            public void onFinish(Object result, Exception exception) {
                handleResponse((ServiceResponse) result, exception);
            }

            public void handleResponse(ServiceResponse response, Exception e) {
                ResponseChecker.check(activity, response, e, h.c(R.string.message_tst_share_to_class),true);

            }
        });
    }

  // number of finished share requests in a multi-group share
  int completedCount =0;
    /**
     * 多班分享
     */
    @Override
    public void onSelectGroupList(List<SGroupInfo> list) {

        // Confirmation for one or more groups. With more than one group, messages are formatted
        // with the group count (and item count), except when the app language is en or jp, where
        // the resource text is used without formatting. For example, 2 exam papers to 3 classes in
        // another language gives format(text, 2, 3).
        dialog = new MessageDialog(activity);
        final String typeName;
        if (parameter.bookType == null) {
            typeName = IntentExtras.getTypeName(parameter.contentType);
        } else {
            typeName = IntentExtras.getTypeName(parameter.bookType);
        }

        if (typeName.equals(h.c(com.quanevan.tyty.common.R.string.description_exampaper))){
            dialog.setTitle(h.c(R.string.title_ffsj));
        }else {
            dialog.setTitle(String.format(h.c(R.string.title_f_xiang_enq_s),typeName));
        }

        // Stays empty when several groups are chosen; only the single-group messages below use it.
        String groupName = "";
        if (list.size() == 1) {
            groupName = list.get(0).title;
        }
        String content = null;
        if (parameter.parameterList != null && parameter.parameterList.size() > 0) {
            if (parameter.parameterList.get(0).mAgcType != null) {
                // A batch whose first item has a music type overrides the exam or type title set
                // above.
                dialog.setTitle(h.c(R.string.title_f_xiang));
                if (list.size() > 1) {
                    if (parameter.parameterList.get(0).mAgcType == eAgcType.music_score) {
                        if (AppContext.settings.language == eLan.en || AppContext.settings.language == eLan.jp) {
                            content = h.c(R.string.msg_sure_share_select_of_musicscore_to_multiple_class);
                        } else {
                            content = String.format(h.c(R.string.msg_sure_share_select_of_musicscore_to_multiple_class), list.size());
                        }
                    } else {
                        if (AppContext.settings.language == eLan.en || AppContext.settings.language == eLan.jp) {
                            content = h.c(R.string.msg_sure_share_select_of_musiccourse_to_multiple_class);
                        } else {
                            content = String.format(h.c(R.string.msg_sure_share_select_of_musiccourse_to_multiple_class), list.size());
                        }
                    }
                } else {
                    if (parameter.parameterList.get(0).mAgcType == eAgcType.music_score) {
                        content = h.c(R.string.msg_sure_share_select_of_musicscore_to_class);
                    } else {
                        content = h.c(R.string.msg_sure_share_select_of_musiccourse_to_class);
                    }
                }
            } else {
                if (list.size() > 1) {

                    if (typeName.equals(h.c(com.quanevan.tyty.common.R.string.description_exampaper))){

                        if (AppContext.settings.language == eLan.en || AppContext.settings.language == eLan.jp) {
                            content = h.c(R.string.message_select_exam_share_to_multiple_class_enq_s);
                        } else {
                            content = String.format(h.c(R.string.message_select_exam_share_to_multiple_class_enq_s),
                                    parameter.parameterList.size(), list.size());
                        }

                    }else {
                        if (AppContext.settings.language == eLan.en || AppContext.settings.language == eLan.jp) {
                            content = h.c(R.string.message_select_book_share_to_multiple_class_enq_s);
                        } else {
                            content = String.format(h.c(R.string.message_select_book_share_to_multiple_class_enq_s),
                                    parameter.parameterList.size(),
                                    TextUtils.isEmpty(typeName) ? h.c(R.string.message_dig_book_content) : typeName,
                                    list.size());
                        }
                    }
                } else {

                    if (typeName.equals(h.c(com.quanevan.tyty.common.R.string.description_exampaper))){
                        content = String.format(h.c(R.string.message_select_exam_share_to_class_enq_s),
                                parameter.parameterList.size(), groupName);
                    }else {
                        content = String.format(h.c(R.string.message_select_book_share_to_class_enq_s),
                                parameter.parameterList.size(),
                                TextUtils.isEmpty(typeName) ? h.c(R.string.message_dig_book_content) : typeName,
                                groupName);
                    }
                }
            }
        } else {
            if (parameter.mAgcType != null) {  // 分享音乐
                dialog.setTitle(h.c(R.string.title_f_xiang));
                if (list.size() > 1) {
                    if (parameter.mAgcType == eAgcType.music_score) {
                        if (AppContext.settings.language == eLan.en || AppContext.settings.language == eLan.jp) {
                            content = h.c(R.string.msg_sure_share_select_of_musicscore_to_multiple_class);
                        } else {
                            content = String.format(h.c(R.string.msg_sure_share_select_of_musicscore_to_multiple_class), list.size());
                        }
                    } else {
                        if (AppContext.settings.language == eLan.en || AppContext.settings.language == eLan.jp) {
                            content = h.c(R.string.msg_sure_share_select_of_musiccourse_to_multiple_class);
                        } else {
                            content = String.format(h.c(R.string.msg_sure_share_select_of_musiccourse_to_multiple_class), list.size());
                        }
                    }
                } else {
                    if (parameter.mAgcType == eAgcType.music_score) {
                        content = h.c(R.string.msg_sure_share_select_of_musicscore_to_class);
                    } else {
                        content = h.c(R.string.msg_sure_share_select_of_musiccourse_to_class);
                    }
                }
            } else {  // 分享教材
                if (list.size() > 1) {
                    if (AppContext.settings.language == eLan.en || AppContext.settings.language == eLan.jp) {
                        // For en and jp the multi-group suffix is appended without a count; other
                        // languages format list.size() into it.
                        content = h.c(R.string.message_dig_share) + typeName + "《" + parameter.title + "》" + h.c(R.string.message_multiple_dig_dbj);
                    } else {
                        content = h.c(R.string.message_dig_share) + typeName + "《" + parameter.title + "》" + String.format(h.c(R.string.message_multiple_dig_dbj), list.size());
                    }
                } else {
                    content = h.c(R.string.message_dig_share) + typeName + "《" + parameter.title + "》" + h.c(R.string.message_dig_dbj) + groupName + "?";
                }
            }
        }

        dialog.setMessage(content);
        dialog.setNegativeButton(h.c(R.string.button_q_xiao));
        String finalTypeName = typeName;
        // On confirmation, a non-empty parameterList is expanded into every group × item pair and
        // sent through shareOptions. Otherwise shareToGroups sends the single contentId to each
        // group in turn.
        dialog.setPositiveButton(h.c(R.string.button_q_ding), new MessageDialog.DialogClickListener() {
            @Override
            public void onClick(View view) {


                if (parameter.parameterList != null && parameter.parameterList.size() > 0) {
                    failedList = new ArrayList<>();
                    List<ShareOption> options = new ArrayList<>();
                    // Reset before the first request so a count left from an earlier batch cannot
                    // satisfy the completion check in onFinish.
                    completedCount = 0;

                    for (SGroupInfo groupInfo : list) {
                        // Inside this loop body, parameter means the current ShareParamter and
                        // shadows the field. The iterable parameter.parameterList still reads the
                        // field, because an enhanced-for variable is in scope only in the body.
                        for (ShareParamter parameter : parameter.parameterList) {
                            ShareOption shareOption=new ShareOption();
                            shareOption.mediaId=parameter.mContentId;
                            shareOption.shareType= ShareOption.eShareType.group;
                            shareOption.destId = groupInfo.id;
                            shareOption.contentType = parameter.mContentType;
                            shareOption.index = "0";
                            if (parameter.shareGroupType != null) {
                                shareOption.shareGroupType = parameter.shareGroupType;
                            } else {
                                shareOption.shareGroupType = eShareGroupType.myFolder;
                            }
                            // Options are group-major: 2 groups × 3 items gives 6 options, all
                            // three items for the first group followed by all three for the
                            // second.
                            options.add(shareOption);


                        }

                    }
                    shareOptions(options.listIterator(), new ShareListener() {
                        @Override
                        public void onFinish(boolean isSuccess) {

                            // onItemResult increments completedCount before shareOptions moves on,
                            // so when the iterator runs out the count equals the total, e.g. 6 of
                            // 6.
                            if (completedCount==options.size()) {

                                if (isSuccess) {
                                    if (finalTypeName.equals(h.c(com.quanevan.tyty.common.R.string.description_exampaper))){

                                        // Exam-paper path: any failure gives the partial toast;
                                        // with no failures the success toast is shown and
                                        // messageBus.post(125, true) is sent.
                                        if (failedList.size() > 0) {
                                        ToastUtils.makeText(activity, String.format(h.c(R.string.message_has_some_exam_share_fail_enq_s),
                                                finalTypeName), Toast.LENGTH_SHORT).show();
                                    } else if (failedList.size() == parameter.parameterList.size()) {
                                        ToastUtils.makeText(activity, h.c(R.string.message_tst_exam_share_success), Toast.LENGTH_SHORT).show();
                                    } else {
                                        ToastUtils.makeText(activity, h.c(R.string.message_tst_exam_share_success), Toast.LENGTH_SHORT).show();

                                        AppContext.AppModules.messageBus.post(125, true);

                                    }

                                    }else {

                                        // Compares against options.size(), the group × item total.
                                        // Example with 6 options: 2 failures gives the partial
                                        // toast; 6 failures gives the tablet or phone failure
                                        // text; 0 failures gives the success text chosen by
                                        // VersionSelector.chooseIntWhenL plus messageBus.post(125,
                                        // true).
                                        if (failedList.size() > 0 && failedList.size() < options.size()) {
                                        ToastUtils.makeText(activity, String.format(h.c(R.string.message_has_some_book_shar_fail_enq_s),
                                                finalTypeName), Toast.LENGTH_SHORT).show();
                                    } else if (failedList.size() == options.size()) {
                                        if (AppContext.isTablet()) {
                                            ToastUtils.show(activity, String.format(h.c(R.string.title_f_bu_enq_s),
                                                    h.c(R.string.description_s_bai)));
                                        } else {
                                            ToastUtils.makeText(activity, h.c(R.string.message_tst_share_fail), Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        ToastUtils.show(activity, h.c(VersionSelector.chooseIntWhenL(R.string.message_tst_share_success,
                                                R.string.message_tst_published_successfully)));
                                        AppContext.AppModules.messageBus.post(125, true);
                                    }
                                    }


                                }
                            }
                        }

                        @Override
                        public void onItemResult(boolean isSuccess, ShareParamter shareParamter) {
                            completedCount++;
                            if (!isSuccess) {
                                failedList.add(shareParamter);
                            }
                        }
                    });
                } else {
                    // Outside the loop, parameter is the field again, so the whole Parameter's
                    // contentId is shared to each group.
                    shareToGroups(parameter, list.listIterator());
                }

            }
        });
        dialog.show();
    }

    /**
     * Sends the iterator's items to one group, one at a time. Each response callback reports the
     * item's result and then calls shareItems again for the next item; when nothing is left,
     * onFinish is called. With an empty iterator, onFinish runs at once.
     */
    public void shareItems(String groupId, Iterator<ShareParamter> iterator, ShareListener shareListener) {
        boolean shouldContinue = iterator.hasNext();
        if (shouldContinue) {
            // The progress indicator is shown for each request and hidden in its callback, before
            // the next request shows it again.
            AppContext.ui.progress.show();
            ShareParamter shareParamter = iterator.next();
            ShareOption shareOption = new ShareOption();
            shareOption.mediaId = shareParamter.mContentId;
            shareOption.shareType = ShareOption.eShareType.group;
            shareOption.destId = groupId;
            shareOption.contentType = shareParamter.mContentType;
            shareOption.index = "0";
            if (shareParamter.shareGroupType != null) {
                shareOption.shareGroupType = shareParamter.shareGroupType;
            } else {
                shareOption.shareGroupType = eShareGroupType.myFolder;
            }
            ServiceApi.categoryService.share(shareOption, new ServiceCallback<Object>() {
                @Override
                public void onFinish(Object result, Exception e) {
                    handleResponse((ServiceResponse) result, e);
                }

                public void handleResponse(ServiceResponse response, Exception e) {
                    AppContext.ui.progress.hide();
                    // An item counts as successful only when the response is non-null and
                    // isSucess() returns true. It is reported before recursing, so onFinish sees
                    // every item's result.
                    shareListener.onItemResult(response != null && response.isSucess(), shareParamter);
                    shareItems(groupId, iterator, shareListener);
                }

            });
        } else {
            // Reached only when hasNext() is false, so the argument is always true.
            shareListener.onFinish(!shouldContinue);
        }
    }

    /**
     * Shares the Parameter's single contentId to each remaining group in turn. No listener is
     * involved, so results are reported per group only, and the method does nothing once the
     * iterator is empty.
     */
    public void shareToGroups(Parameter parameter, Iterator<SGroupInfo> iterator) {
        if (iterator.hasNext()) {
            AppContext.ui.progress.show();
            SGroupInfo sGroupInfo = iterator.next();
            ShareOption shareOption = new ShareOption();
            shareOption.mediaId = parameter.contentId;
            shareOption.shareType = ShareOption.eShareType.group;
            shareOption.destId = sGroupInfo.id;
            shareOption.contentType = parameter.contentType;
            shareOption.index = "0";
            if (parameter.shareGroupType != null) {
                shareOption.shareGroupType = parameter.shareGroupType;
            } else {
                shareOption.shareGroupType = eShareGroupType.myFolder;
            }
            ServiceApi.categoryService.share(shareOption, new ServiceCallback<Object>() {
                @Override
                public void onFinish(Object result, Exception e) {
                    handleResponse((ServiceResponse) result, e);
                }

                public void handleResponse(ServiceResponse response, Exception e) {
                    AppContext.ui.progress.hide();
                    // The next group's request is started before this group's response goes to
                    // ResponseChecker.check, so each group is checked by its own call, with true
                    // as the last argument.
                    shareToGroups(parameter, iterator);
                    ResponseChecker.check(activity, response, e, h.c(R.string.message_tst_share_to_class),true);
                }

            });
        }
    }

    /**
     * Works like shareItems but takes prebuilt options. For each option it builds a ShareParamter
     * copy (mBookType left null), which is what onItemResult receives and what ends up in
     * failedList.
     */
    public void shareOptions(Iterator<ShareOption> iterator, ShareListener shareListener) {
        boolean shouldContinue = iterator.hasNext();
        if (shouldContinue) {
            ShareOption shareOption = iterator.next();

            ShareParamter shareParamter = new ShareParamter();
            shareParamter.mContentId = shareOption.mediaId;
            shareParamter.mContentType = shareOption.contentType;
            shareParamter.mBookType = null;
            shareParamter.shareGroupType = shareOption.shareGroupType;
            AppContext.ui.progress.show();
            ServiceApi.categoryService.share(shareOption, new ServiceCallback<Object>() {
                @Override
                public void onFinish(Object result, Exception e) {
                    handleResponse((ServiceResponse) result, e);
                }

                public void handleResponse(ServiceResponse response, Exception e) {
                    // Order matters: the result is counted first, then progress is hidden and the
                    // next option is sent, and only then is this response passed to
                    // ResponseChecker.check with false.
                    shareListener.onItemResult(response != null && response.isSucess(), shareParamter);
                    AppContext.ui.progress.hide();
                    shareOptions(iterator, shareListener);
                    ResponseChecker.check(activity, response, e, h.c(R.string.message_tst_share_to_class),false);
                }

            });
        } else {
            // As in shareItems, reached only once the iterator is empty, so onFinish always gets
            // true.
            shareListener.onFinish(!shouldContinue);
        }
    }


    /**
     * Describes the content to share and acts as the creator passed to the group picker. create
     * binds a new listener to the launcher's activity, and the cast fails with ClassCastException
     * if that activity is not a BaseActivity.
     */
    public static class Parameter implements iActivityListenerCreator<GroupSelectListener> {
        public eContentType contentType;
        public eBookType bookType;
        public eAgcType mAgcType;
        public String contentId;
        public String title;
        public List<ShareParamter> parameterList;
        /**
         * Set only through createParameter; when null, every share path uses myFolder.
         */
        private eShareGroupType shareGroupType;

        @Override
        public GroupSelectListener create(ActivityLauncher launcher) {
            return new SelectGroupShareContent((BaseActivity) launcher.getActivity(), this);
        }
    }
}
