/*
 * Drives courseware, paper, share-option and opus (work) operations for an Android screen. Each
 * public method either asks the user first, through a MessageDialog or a group picker, or goes
 * straight to a ServiceApi call, and reports the outcome through an optional FinishCallback and a
 * toast. The batch operations (adding papers, adding share options, deleting papers, deleting
 * opuses) send one request at a time: a recursive helper takes the next item from a shared
 * iterator and shows the global progress dialog. Only after the server answers does it hide the
 * dialog, record the item's result and recurse. Per-item failures go into instance fields that
 * each batch clears first, and the final listener compares their count with the input size to
 * choose an all-failed, partly-failed or success toast. Move/copy flows load courseware groups,
 * drop the current group, and open a GroupPickerDialog whose selection triggers
 * addOrRemoveCoursewares.
 */
package com.quanevan.tyty.inst.ui.books.operation;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.media.model.ShareOption;
import com.quanevan.service.social.model.CoursewareGroupsListResponse;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.SCoursewareGroup;
import com.quanevan.service.social.model.SCoursewares;
import com.quanevan.service.social.model.eCategoryType;
import com.quanevan.service.user.model.SOpus;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.common.tools.share.ShareListener;
import com.quanevan.tyty.common.tools.share.ShareOptionListener;
import com.quanevan.tyty.common.tools.share.ShareParamter;
import com.quanevan.tyty.common.tools.share.category.GroupPickerDialog;
import com.quanevan.tyty.common.tools.share.category.GroupPickerDialog.GroupItem;
import com.quanevan.tyty.common.tools.share.category.GroupPickerDialog.OnGroupSelectedListener;
import com.quanevan.tyty.inst.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * Every method is asynchronous and returns void: outcomes arrive later through callbacks and
 * toasts, never as return values.
 */
public class BookContentManager {

    /**
     * Items whose deletion failed in the current deletePapers batch. It holds GroupItem rather
     * than Paper because deleteNextPaper converts each Paper with GroupItem.fromPaper before
     * deleting it.
     */
    private List<GroupItem> failedGroups = new ArrayList<>();
    /**
     * Share options rejected during the current addShareOptions batch; emptied at the start of
     * each batch and read once the iterator is exhausted.
     */
    private List<ShareOption> failedShareOptions = new ArrayList<>();
    /**
     * Parameters whose addPaper call failed in the current addPapers batch; its size is compared
     * with the paper count to pick the final toast.
     */
    private List<ShareParamter> failedShareParamters = new ArrayList<>();
    /**
     * Opuses whose deletion failed in the current deleteOpuses run; filled by onOpusDeleted and
     * read by finishDeleteOpuses.
     */
    private List<SOpus> failedOpuses=new ArrayList<>();

    /**
     * Adds the given coursewares to groupId when isAdd is true, otherwise removes them from it, in
     * a single service call. Success is whatever ResponseChecker.check returns for the response,
     * exception and message. The callback is optional and is told true or false once.
     */
    public void addOrRemoveCoursewares(BaseActivity activity, String groupId, List<SCoursewares> coursewares,
                                       String message, boolean isAdd, FinishCallback callback) {
        ServiceCallback finishCallback = new ServiceCallback() {
            @Override
            public void onFinish(Object result, Exception e) {
                ServiceResponse response = (ServiceResponse) result;
                // The decision for a null result or an exception is left to ResponseChecker.check;
                // the callback receives its verdict either way.
                if (ResponseChecker.check(activity, response, e, message, true, true)) {
                    if (callback != null) {
                        callback.onFinish(true);
                    }
                } else {
                    if (callback != null) {
                        callback.onFinish(false);
                    }
                }
            }
        };
        if (isAdd) {
            ServiceApi.coursewareService.addCoursewares(groupId, coursewares, finishCallback);
        } else {
            ServiceApi.coursewareService.removeCoursewares(groupId, coursewares, finishCallback);

        }
    }

    /**
     * Turns each paper into a ShareParamter carrying the given category type, then sends them one
     * at a time through addNextShareParamter. Example: with 3 papers and 1 failure, the count 1 is
     * neither 3 nor 0, so the partly-failed toast shows and the callback gets false. Only zero
     * failures gives true. An empty list makes 0 equal 0, so it reports all-failed.
     */
    public void addPapers(BaseActivity activity, eCategoryType categoryType, List<Paper> papers, FinishCallback callback) {
        List<ShareParamter> shareParamters = new ArrayList<>();
        for (Paper paper : papers) {
            ShareParamter parameter = new ShareParamter();
            parameter.categoryType = categoryType;
            parameter.mContentId = paper.contentId;
            parameter.mContentType = paper.contentType;
            shareParamters.add(parameter);
        }

        // Emptied before the first request so that failures from an earlier batch do not distort
        // this batch's count comparison.
        failedShareParamters.clear();
        Iterator<ShareParamter> it = shareParamters.iterator();
        addNextShareParamter(activity, it, new ShareListener() {

            @Override
            public void onFinish(boolean success) {

                // Compared with papers.size(), which equals the number of parameters sent because
                // exactly one parameter is built per paper.
                if (failedShareParamters.size() == papers.size()) {
                    ToastUtils.makeText(activity, h.c(R.string.message_tst_add_failed), Toast.LENGTH_SHORT).show();
                    if (callback != null) {
                        callback.onFinish(false);
                    }
                } else if (failedShareParamters.size() > 0) {
                    // The partial-failure text is filled with the music label for music_inst_all
                    // and the course label for any other category type.
                    ToastUtils.makeText(activity, String.format(h.c(R.string.message_tst_add_part_fail), h.c(categoryType == eCategoryType.music_inst_all ? R.string.button_music : R.string.button_course)), Toast.LENGTH_SHORT).show();
                    if (callback != null) {
                        callback.onFinish(false);
                    }
                } else {

                    // On success the callback runs before the toast; on both failure paths the
                    // toast comes first.
                    if (callback != null) {
                        callback.onFinish(true);
                    }
                    ToastUtils.makeText(activity, h.c(R.string.message_tst_add_success), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onItemResult(boolean success, ShareParamter item) {
                // Only failures are recorded, so the final summary rests entirely on the failure
                // count.
                if (!success) {
                    failedShareParamters.add(item);
                }
            }
        });
    }

    /**
     * Recursive step of the addPapers batch: takes the next parameter, shows the progress dialog
     * and calls addPaper; the response callback hides the dialog, reports the item and recurses.
     * Because each new request starts only inside the previous callback, at most one addPaper call
     * is in flight per batch, and items go out in iterator order.
     */
    public void addNextShareParamter(BaseActivity activity, Iterator<ShareParamter> it, ShareListener listener) {
        boolean hasNext = it.hasNext();
        if (hasNext) {
            AppContext.dialogs.progressDialog.show();
            ShareParamter shareParamter = it.next();
            // Requires AppContext.UserRole with its organization and account already set, because
            // their ids are sent with every paper.
            ServiceApi.coursewareService.addPaper(AppContext.UserRole.institution.id, AppContext.UserRole.profile.userId, shareParamter.mContentType, shareParamter.mContentId, shareParamter.categoryType, new ServiceCallback() {
                @Override
                public void onFinish(Object result, Exception e) {
                    AppContext.dialogs.progressDialog.hide();

                    // An item counts as successful only when a non-null ServiceResponse reports
                    // isSucess(); the exception argument is not examined, and a null result counts
                    // as a failure.
                    listener.onItemResult(result != null && ((ServiceResponse) result).isSucess(), shareParamter);

                    // Recursing from the callback keeps the requests sequential. The iterator is
                    // shared across these calls, so nothing else may advance it while the batch
                    // runs.
                    addNextShareParamter(activity, it, listener);
                }
            });
        } else {
            // In this branch hasNext is false, so onFinish always receives true; the listener
            // reads per-item outcomes from the failure list instead.
            listener.onFinish(!hasNext);
        }
    }


    /**
     * Saves the share options through categoryService one at a time and summarises like addPapers:
     * all failed, some failed or none failed. The callback gets true only when none failed. An
     * empty list gives 0 == 0 and so the all-failed toast.
     */
    public void addShareOptions(BaseActivity activity, List<ShareOption> shareOptions, FinishCallback callback) {
        failedShareOptions.clear();
        Iterator<ShareOption> it = shareOptions.iterator();

        addNextShareOption(it, new ShareOptionListener() {
            @Override
            public void onItemResult(boolean success, ShareOption item) {
                if (!success) {
                    failedShareOptions.add(item);
                }
            }

            @Override
            public void onFinish(boolean success) {
                // addNextShareOption finishes only with !hasNext on an exhausted iterator, which
                // is true, so this guard always passes.
                if (success) {

                    if (failedShareOptions.size() == shareOptions.size()) {
                        ToastUtils.makeText(activity, h.c(R.string.message_tst_add_failed), Toast.LENGTH_SHORT).show();
                        if (callback != null) {
                            callback.onFinish(false);
                        }
                    } else if (failedShareOptions.size() > 0) {
                        ToastUtils.makeText(activity, String.format(h.c(R.string.message_tst_add_part_fail),
                                h.c(R.string.message_tst_courseware)), Toast.LENGTH_SHORT).show();
                        if (callback != null) {
                            callback.onFinish(false);
                        }
                    } else {
                        if (callback != null) {
                            callback.onFinish(true);
                        }
                        ToastUtils.makeText(activity, h.c(R.string.message_tst_add_success), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Same sequential pattern as addNextShareParamter, but each ShareOption is sent through
     * categoryService.addShareOption; only addShareOptions drives it.
     */
    private void addNextShareOption(Iterator<ShareOption> it, ShareOptionListener listener) {
        boolean hasNext = it.hasNext();

        if (hasNext) {
            AppContext.dialogs.progressDialog.show();
            final ShareOption shareOption = it.next();
            ServiceApi.categoryService.addShareOption(shareOption, new ServiceCallback() {
                @Override
                public void onFinish(Object result, Exception e) {
                    AppContext.dialogs.progressDialog.hide();

                    // Success again requires a non-null response whose isSucess() is true; a null
                    // result is recorded as a failure.
                    listener.onItemResult(result != null && ((ServiceResponse) result).isSucess(), shareOption);

                    addNextShareOption(it, listener);
                }
            });
        } else {

            listener.onFinish(!hasNext);
        }
    }

    /**
     * Loads all courseware groups, leaves out oldGroupId and opens the group picker with its
     * default title. A null or empty selection stops at a toast, with no service call and no
     * callback.
     */
    public void showMoveCoursewaresDialog(BaseActivity activity, String oldGroupId, List<SCoursewares> coursewares,
                                          boolean ignore, boolean isMoveCopy, FinishCallback callback) {
        if (coursewares == null || coursewares.size() == 0) {
            Toast.makeText(activity, h.c(R.string.message_tst_pls_select_courseware), Toast.LENGTH_SHORT).show();
            return;
        }

        ServiceApi.coursewareService.getAllCoursewareGroups(0, 500, null, new ServiceCallback() {
            @Override
            public void onFinish(Object result, Exception e) {
                // The result is cast without a type check, so the service must deliver a
                // CoursewareGroupsListResponse or null here.
                CoursewareGroupsListResponse response = (CoursewareGroupsListResponse) result;

                if (response != null && response.isSucess()) {
                    // A successful reply with no groups stops here. Neither this path nor the
                    // load-failure path calls the callback.
                    if (response.coursewareGroups == null || response.coursewareGroups.size() == 0) {

                        Toast.makeText(activity, h.c(R.string.message_tst_has_no_coursewaregroup), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    List<GroupItem> groupItems = new ArrayList<>();
                    for (SCoursewareGroup courseGroup : response.coursewareGroups) {
                        // The current group is skipped so it cannot be picked as a destination. A
                        // null oldGroupId matches nothing, because equals(null) is false.
                        if (courseGroup.id.equals(oldGroupId)) {
                            continue;
                        }
                        groupItems.add(GroupItem.fromGroup(courseGroup));
                    }

                    // A null title and description make createGroupPickerDialog fall back to its
                    // default catalog title.
                    createGroupPickerDialog(activity, coursewares, ignore, groupItems, callback, oldGroupId, null, null, isMoveCopy);
                } else {
                    Toast.makeText(activity, h.c(R.string.message_tst_get_coursewaregroup), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Category-aware variant of showMoveCoursewaresDialog: the empty-selection message names
     * courses or music according to categoryType. isMoveCopy chooses the loader,
     * getCoursewareGroupsByType when true and getFitCoursewareGroups when false. Both loaders hand
     * their reply to showGroupPicker with the same arguments.
     */
    public void loadGroupsThenShowDialog(BaseActivity activity, String oldGroupId, List<SCoursewares> coursewares,
                                         boolean ignore, FinishCallback callback, eCategoryType categoryType, boolean isMoveCopy) {
        if (coursewares == null || coursewares.size() == 0) {
            String message;
            // Any category type other than the two listed gets the generic select-courseware
            // message.
            switch (categoryType) {
                case courseware_inst_all:
                    message = String.format(h.c(R.string.message_tst_pls_select_fit_content), h.c(R.string.description_course));
                    break;
                case music_inst_all:
                    message = String.format(h.c(R.string.message_tst_pls_select_fit_content), h.c(R.string.description_music));
                    break;
                default:
                    message = h.c(R.string.message_tst_pls_select_courseware);
                    break;
            }
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            return;
        }

        if (isMoveCopy) {
            ServiceApi.coursewareService.getCoursewareGroupsByType(0, 500, null,
                    categoryType, new ServiceCallback() {
                        @Override
                        public void onFinish(Object result, Exception e) {
                            showGroupPicker((CoursewareGroupsListResponse) result, categoryType,
                                    activity, oldGroupId, coursewares, ignore, callback, isMoveCopy);
                        }
                    });
        } else {
            ServiceApi.coursewareService.getFitCoursewareGroups(0, 500, null,
                    categoryType, new ServiceCallback() {
                        @Override
                        public void onFinish(Object result, Exception e) {
                            showGroupPicker((CoursewareGroupsListResponse) result, categoryType,
                                    activity, oldGroupId, coursewares, ignore, callback, isMoveCopy);
                        }
                    });
        }
    }

    /**
     * Picks the toast texts, dialog title and description for the category type, then validates
     * the reply and filters out oldGroupId as showMoveCoursewaresDialog does. Example:
     * music_inst_all with isMoveCopy false gives the school-common music title and a parenthesised
     * description. The default case leaves title and description null, so the picker uses its
     * default title.
     */
    public void showGroupPicker(CoursewareGroupsListResponse result, eCategoryType categoryType,
                                BaseActivity activity, String oldGroupId, List<SCoursewares> coursewares,
                                boolean ignore, FinishCallback callback, boolean isMoveCopy) {

        String hasNothingMessage, hasFailMessage, dialogTitle, descriptionMessage;

        switch (categoryType) {
            case courseware_inst_all:
                hasFailMessage = String.format(h.c(R.string.message_tst_get_fit_coursewaregroup_fail), h.c(R.string.description_course));
                hasNothingMessage = String.format(h.c(R.string.message_tst_has_no_fit_coursewaregroup), h.c(R.string.description_course));
                dialogTitle = isMoveCopy ? h.c(R.string.button_course)
                        : h.c(R.string.title_school_common_course);
                // The description is wrapped in round brackets here, and this same string is later
                // passed on its own as the second argument of setFirstTitle.
                descriptionMessage = "(" + String.format(h.c(R.string.description_move_out_fit_map), h.c(R.string.description_course)) + ")";
                break;
            case music_inst_all:
                hasFailMessage = String.format(h.c(R.string.message_tst_get_fit_coursewaregroup_fail), h.c(R.string.description_music));
                hasNothingMessage = String.format(h.c(R.string.message_tst_has_no_fit_coursewaregroup), h.c(R.string.description_music));
                dialogTitle = isMoveCopy ? h.c(R.string.button_music)
                        : h.c(R.string.title_school_common_music);
                descriptionMessage = "(" + String.format(h.c(R.string.description_move_out_fit_map), h.c(R.string.description_music)) + ")";
                break;
            default:
                hasFailMessage = h.c(R.string.message_tst_get_coursewaregroup);
                hasNothingMessage = h.c(R.string.message_tst_has_no_coursewaregroup);
                dialogTitle = null;
                descriptionMessage = null;
                break;
        }
        // result may be null; that case and a non-success reply both show hasFailMessage, and
        // neither calls the callback.
        if (result != null && result.isSucess()) {
            if (result.coursewareGroups == null || result.coursewareGroups.size() == 0) {

                Toast.makeText(activity, hasNothingMessage, Toast.LENGTH_SHORT).show();
                return;
            }

            List<GroupItem> groupItems = new ArrayList<>();
            for (SCoursewareGroup courseGroup : result.coursewareGroups) {
                if (courseGroup.id.equals(oldGroupId)) {
                    continue;
                }
                groupItems.add(GroupItem.fromGroup(courseGroup));
            }

            createGroupPickerDialog(activity, coursewares, ignore, groupItems, callback, oldGroupId, dialogTitle, descriptionMessage, isMoveCopy);
        } else {
            Toast.makeText(activity, hasFailMessage, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds and shows the picker only when there is at least one candidate group or a non-empty
     * oldGroupId. Example: if the only group returned was oldGroupId "g1", groupItems is empty but
     * the dialog still opens. When neither condition holds, the method returns silently and the
     * callback is never called.
     */
    private void createGroupPickerDialog(BaseActivity activity, List<SCoursewares> coursewares,
                                         boolean ignore, List<GroupItem> groupItems, FinishCallback callback, String oldGroupId
            , String dialogTitle, String descriptionMessage, boolean isMoveCopy) {
        if ((groupItems != null && groupItems.size() != 0) ||
                !TextUtils.isEmpty(oldGroupId)) {
            GroupPickerDialog picker = new GroupPickerDialog(activity, groupItems, ignore);
            // A null dialogTitle selects the default title; in both branches the title is two
            // strings joined by the %s%s format.
            if (dialogTitle == null) {
                picker.setFirstTitle(String.format("%s%s",
                        h.c(R.string.description_creation_courseware),
                        h.c(R.string.desciption_catalog_parentheses)), h.c(R.string.desciption_catalog_parentheses));
            } else {
                picker.setFirstTitle(String.format("%s%s", dialogTitle, descriptionMessage), descriptionMessage);
            }
            picker.setListener(new OnGroupSelectedListener() {
                @Override
                public void onGroupSelected(GroupItem groupItem) {
                    // isMoveCopy is passed as the isAdd flag. When it is true the coursewares are
                    // added to the picked group; when it is false removeCoursewares is called with
                    // the picked group's id. The callback reports that single request.
                    addOrRemoveCoursewares(activity, groupItem.id, coursewares, h.c(R.string.button_move), isMoveCopy, callback);
                }
            });
            picker.show();
        }
    }

    /**
     * 删除资源包
     */
    public void deletePapers(BaseActivity activity, List<Paper> papers, FinishCallback callback) {
        // Returns for a null or empty list without any toast or callback.
        if (papers == null || papers.size() == 0) {
            return;
        }

        // Emptied before the batch; deleteNextPaper then deletes each paper's category in turn,
        // and failures are gathered as GroupItems.
        failedGroups.clear();
        Iterator<Paper> it = papers.iterator();

        deleteNextPaper(it, new GroupPickerDialog.BatchListener() {
            @Override
            public void onAllFinished(boolean success) {

                // success is always true here, since deleteNextPaper finishes with !hasNext on an
                // exhausted iterator. The callback is called only when every deletion succeeded;
                // the all-failed and partly-failed outcomes only show a toast, so callers hear
                // nothing in those cases.
                if (success) {
                    if (failedGroups.size() == papers.size()) {
                        ToastUtils.makeText(activity, h.c(R.string.message_tst_delete_fail), Toast.LENGTH_SHORT).show();
                    } else if (failedGroups.size() > 0) {
                        ToastUtils.makeText(activity, String.format(h.c(R.string.message_tst_delete_part_fail), h.c(R.string.message_tst_courseware)), Toast.LENGTH_SHORT).show();
                    } else {
                        if (callback != null) {
                            callback.onFinish(true);
                        }
                        ToastUtils.makeText(activity, h.c(R.string.message_tst_successfully_deleted), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onItemFinished(boolean success, GroupItem item) {
                if (!success) {
                    failedGroups.add(item);
                }

            }
        });
    }

    /**
     * Converts each Paper with GroupItem.fromPaper and deletes the category by that item's id,
     * recursing from the response callback so that deletions run strictly in order.
     */
    private void deleteNextPaper(Iterator<Paper> it, GroupPickerDialog.BatchListener listener) {

        boolean hasNext = it.hasNext();

        if (hasNext) {
            AppContext.dialogs.progressDialog.show();
            final GroupItem groupItem = GroupItem.fromPaper(it.next());
            ServiceApi.categoryService.deleteCategory(groupItem.id, new ServiceCallback() {
                @Override
                public void onFinish(Object result, Exception e) {
                    AppContext.dialogs.progressDialog.hide();

                    // Failure means a null result or a response that is not isSucess(). The item
                    // recorded is the converted GroupItem, not the Paper.
                    listener.onItemFinished(result != null && ((ServiceResponse) result).isSucess(), groupItem);

                    deleteNextPaper(it, listener);
                }
            });
        } else {
            listener.onAllFinished(!hasNext);
        }
    }

    /**
     * 删除作品
     */
    public void deleteOpus(BaseActivity activity, SOpus opus, FinishCallback callback) {
        String hint;
        // Students, and anyone deleting a work that is not homework, get the plain confirmation
        // text; a non-student deleting homework gets the homework-specific warning.
        if (AppContext.UserRole.isStudent() || !opus.isHomework()) {
            hint = h.c(R.string.message_dig_delete_enq_s);
        } else {
            hint = h.c(R.string.message_tst_delete_work_from_homework_enq_s);
        }
        // The chosen text is a format string whose placeholder receives the opus title.
        hint=String.format(hint, opus.title);
        MessageDialog dialog = new MessageDialog(activity);
        dialog.setMessage(hint);
        dialog.setCancelText(h.c(R.string.button_q_xiao));
        dialog.setConfirmButton(h.c(R.string.button_q_ding), new MessageDialog.DialogClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is deleted until the confirm button is pressed.
                ServiceApi.contentService.deleteContent(opus.contentType, opus.id, new ServiceCallback() {
                    @Override
                    public void onFinish(Object result, Exception e) {
                        ServiceResponse response = (ServiceResponse) result;
                        if (ResponseChecker.check(activity, response, e, h.c(R.string.message_tst_delete))) {
                            // The local review entry is removed only after a successful delete,
                            // and only for opuses that have one.
                            if (opus.hasReview()) {
                                AppContext.AppModules.learning.review.removeReview(opus);
                            }
                            if (callback != null) {
                                callback.onFinish(true);
                            }
                        } else {
                            if (callback != null) {
                                callback.onFinish(false);
                            }
                        }
                    }
                });
            }
        });
        dialog.show();
    }

    /**
     * 批量删除作品
     */
    public void deleteOpuses(BaseActivity activity, List<SOpus> opuses, FinishCallback callback){
        // A null or empty list returns before any dialog, so the callback is not called.
        if(opuses==null||opuses.isEmpty())
            return;

        String hint= h.c(R.string.message_dia_delete_select_content);
        MessageDialog dialog = new MessageDialog(activity);
        dialog.setMessage(hint);
        dialog.setCancelText(h.c(R.string.button_q_xiao));
        // Confirming starts the batch through deleteOpusesOnClick with the same list, activity and
        // callback.
        dialog.setConfirmButton(h.c(R.string.button_q_ding), view -> deleteOpusesOnClick(opuses, activity, callback, view));
        dialog.show();
    }

    /**
     * Takes a raw List, so the iterator is treated as Iterator<SOpus> without a check, and every
     * element must be an SOpus. Empties failedOpuses, deletes sequentially, then hands the final
     * flag to finishDeleteOpuses.
     */
    private void deleteOpusesOnClick(List opuses, BaseActivity activity, FinishCallback callback, View v) {
        failedOpuses.clear();
        Iterator<SOpus> it = opuses.iterator();
        deleteNextOpus(it, finished->finishDeleteOpuses( opuses,  activity,  callback,  finished));
    }

    /**
     * Called once, with success true, when the iterator is exhausted. Example: with 4 opuses and 1
     * failure, 1 is neither 4 nor 0, so the partly-failed toast shows and the callback is not
     * called. Only zero failures calls it with true.
     */
    private void finishDeleteOpuses(List opuses, BaseActivity activity, FinishCallback callback, boolean success) {
        if (success) {
            if (failedOpuses.size() == opuses.size()) {
                ToastUtils.show(activity, h.c(R.string.message_tst_delete_fail));
            } else if (failedOpuses.size() > 0) {
                ToastUtils.show(activity, String.format(h.c(R.string.message_tst_delete_part_fail), h.c(R.string.message_tst_courseware)));
            } else {
                if (callback != null) {
                    callback.onFinish(true);
                }
                ToastUtils.show(activity, h.c(R.string.message_tst_successfully_deleted));
            }
        }
    }

    /**
     * Lambda-based counterpart of deleteNextPaper: a non-empty iterator starts one deleteContent
     * request whose reply goes to onOpusDeleted; an exhausted iterator calls
     * callback.onFinish(true).
     */
    private void deleteNextOpus(Iterator<SOpus> it, FinishCallback callback) {

        if (it.hasNext()) {
            AppContext.dialogs.progressDialog.show();
            final SOpus opus = it.next();
            ServiceApi.contentService.deleteContent(opus.contentType, opus.id, (response, e) -> onOpusDeleted(it, callback, opus, response, e));
        } else {
            callback.onFinish(true);
        }
    }

    /**
     * Hides the progress dialog, then records a failure for a null or unsuccessful response. On
     * success it removes the opus's review if it has one, as deleteOpus does.
     */
    private void onOpusDeleted(Iterator it, FinishCallback callback, SOpus opus, ServiceResponse response, Exception e) {
        AppContext.dialogs.progressDialog.hide();

        if (response == null || !response.isSucess()) {
            failedOpuses.add(opus);
        }else if(opus.hasReview()){
            AppContext.AppModules.learning.review.removeReview(opus);
        }

        // The next deletion is started after this item's result is recorded, so deletions still
        // run one after another.
        deleteNextOpus(it, callback);
    }
    /**
     * Confirms with the same student/homework rule as deleteOpus. After confirmation, a
     * courseware-group paper is deleted through deleteCoursewareGroup and any other paper through
     * deleteContent, both keyed by contentId. The callback gets the verdict of
     * ResponseChecker.check.
     */
    public void deletePaper(BaseActivity activity, Paper paper, FinishCallback callback) {

        String hint, message;
        if (AppContext.UserRole.isStudent() || !paper.isHomework()) {
            hint = h.c(R.string.message_dig_delete_enq_s);
        } else {
            hint = h.c(R.string.message_tst_delete_work_from_homework_enq_s);
        }
        message = String.format(hint, paper.title);
        MessageDialog dialog = new MessageDialog(activity);
        dialog.setMessage(message);
        dialog.setCancelText(h.c(R.string.button_q_xiao));
        dialog.setConfirmButton(h.c(R.string.button_q_ding), new MessageDialog.DialogClickListener() {
            @Override
            public void onClick(View v) {
                // This branch decides which service handles the item; both calls identify it by
                // contentId.
                if (paper.isCoursewareGroup()) {
                    ServiceApi.coursewareService.deleteCoursewareGroup(paper.contentId, new ServiceCallback() {
                        @Override
                        public void onFinish(Object result, Exception e) {
                            ServiceResponse response = (ServiceResponse) result;
                            if (ResponseChecker.check(activity, response, e, h.c(R.string.message_tst_delete))) {
                                if (callback != null) {
                                    callback.onFinish(true);
                                }
                            } else {
                                if (callback != null) {
                                    callback.onFinish(false);
                                }
                            }
                        }
                    });
                } else {
                    ServiceApi.contentService.deleteContent(paper.contentType, paper.contentId, new ServiceCallback() {
                        @Override
                        public void onFinish(Object result, Exception e) {
                            ServiceResponse response = (ServiceResponse) result;
                            if (ResponseChecker.check(activity, response, e, h.c(R.string.message_tst_delete))) {
                                if (callback != null) {
                                    callback.onFinish(true);
                                }
                            } else {
                                if (callback != null) {
                                    callback.onFinish(false);
                                }
                            }
                        }
                    });
                }
            }
        });
        dialog.show();
    }

    /**
     * Adds a work to the books: the user picks one of the content categories in the category
     * dialog, and the work is shared into it; the callback hears whether it was added.
     */
    public void addToBook(BaseActivity activity, com.quanevan.service.user.model.SOpus opus, FinishCallback callback) {
        // The category list is loaded before anything is shown; if the check fails, the callback
        // gets false and no dialog appears.
        ServiceApi.categoryService.getCategories(0, 0, null, (response, e) -> {
            if (!ResponseChecker.check(activity, response, e)) {
                if (callback != null) {
                    callback.onFinish(false);
                }
                return;
            }
            // The single opus is wrapped in a list because showForOpuses takes a list. The
            // callback is passed through, so from here on its result comes from that dialog flow.
            List<com.quanevan.service.user.model.SOpus> opuses = new ArrayList<>();
            opuses.add(opus);
            com.quanevan.tyty.common.tools.share.category.CreateAgcArgs.showForOpuses(activity, opuses, response.categories, callback);
        });
    }

    /**
     * Adds one paper directly, with no batch and no progress dialog. It passes subScene as an int
     * where addNextShareParamter passes a category type, and reports through ResponseChecker.check
     * and the optional callback.
     */
    public void addPaperWithType(BaseActivity activity, Paper paper, int subScene, FinishCallback callback) {
        ServiceApi.coursewareService.addPaper(AppContext.UserRole.institution.id, AppContext.UserRole.profile.userId,
                paper.contentType, paper.contentId, subScene,
                new ServiceCallback() {
                    @Override
                    public void onFinish(Object result, Exception e) {
                        ServiceResponse response = (ServiceResponse) result;
                        if (ResponseChecker.check(activity, response, e, h.c(R.string.message_tst_delete))) {
                            if (callback != null) {
                                callback.onFinish(true);
                            }
                        } else {
                            if (callback != null) {
                                callback.onFinish(false);
                            }
                        }
                    }
                });
    }

    /**
     * 删除课件
     */
    public void deleteCourseware(BaseActivity activity, SCoursewares courseware, FinishCallback callback) {
        // Unlike deletePaper, there is no homework check: the confirmation is always the plain
        // text, with the courseware title filled in.
        String message = String.format(h.c(R.string.message_dig_delete_enq_s), courseware.title);
        MessageDialog dialog = new MessageDialog(activity);
        dialog.setMessage(message);
        dialog.setCancelText(h.c(R.string.button_q_xiao));
        dialog.setConfirmButton(h.c(R.string.button_q_ding), new MessageDialog.DialogClickListener() {
            @Override
            public void onClick(View v) {
                // A courseware group goes to deleteCoursewareGroup and anything else to
                // deleteContent by type and contentId. Each reports the checker's verdict through
                // the optional callback.
                if (courseware.isCoursewareGroup()) {
                    ServiceApi.coursewareService.deleteCoursewareGroup(courseware.contentId, new ServiceCallback() {
                        @Override
                        public void onFinish(Object result, Exception e) {
                            ServiceResponse response = (ServiceResponse) result;
                            if (ResponseChecker.check(activity, response, e, h.c(R.string.message_tst_delete))) {
                                if (callback != null) {
                                    callback.onFinish(true);
                                }
                            } else {
                                if (callback != null) {
                                    callback.onFinish(false);
                                }
                            }
                        }
                    });
                } else {
                    ServiceApi.contentService.deleteContent(courseware.contentType, courseware.contentId, new ServiceCallback() {
                        @Override
                        public void onFinish(Object result, Exception e) {
                            ServiceResponse response = (ServiceResponse) result;
                            if (ResponseChecker.check(activity, response, e, h.c(R.string.message_tst_delete))) {
                                if (callback != null) {
                                    callback.onFinish(true);
                                }
                            } else {
                                if (callback != null) {
                                    callback.onFinish(false);
                                }
                            }
                        }
                    });
                }
            }
        });
        // show() returns at once; the deletion and the callback happen only after the user
        // confirms.
        dialog.show();
    }

}
