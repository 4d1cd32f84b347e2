/*
 * Supplies paged lists of shares from the category service and decides what happens when a share
 * in a list is tapped. Each onRequesterData asks for reqCount items starting at localIndex, then
 * in the service callback hands either the shares or a ResponseError to the ArrayReceiver.
 * AuditShareSource and ProductShareSource take their filters through selectCrowdScope and
 * selectTimeScope, which must come before a request. They also keep the FinishCallback from
 * loadRecords and call it after an audit screen returns or a delete succeeds. The other three
 * sources only page data.
 */
package com.quanevan.tyty.inst.ui.recordshow;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.social.ShareService;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.SharesResponse;
import com.quanevan.service.social.model.eAuditStatusType;
import com.quanevan.service.social.model.eCrowdScope;
import com.quanevan.service.social.model.eQueryMeidaType;
import com.quanevan.service.social.model.eTimeScope;
import com.quanevan.service.social.model.eUserShareRankType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.LoadingDialog;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.activity.ExamTaskActivity;
import com.quanevan.tyty.inst.activity.UserRecordActivity;
import com.quanevan.tyty.inst.ui.homework.CustomeHomeworkReviewActivity;
import solid.ren.skinlibrary.b.h;

public class RecordShowSources {
    /**
     * 按审核状态展示作品
     */
    public static final class AuditShareSource implements RecordShowListener {
        private BaseActivity activity;
        private eAuditStatusType auditStatus;
        /**
         * Read only when a load fails, where it is formatted into the error message;
         * RecordShowPage3 passes its tab tag here.
         */
        private String tag;

        public AuditShareSource(final BaseActivity activity, eAuditStatusType auditStatus, String tag) {
            this.activity = activity;
            this.auditStatus = auditStatus;
            this.tag = tag;
        }

        /**
         * Fetches items by auditStatus; on a failed check the message shown has tag filled into
         * its string.
         */
        @Override
        public void onRequesterData(int localIndex, int reqCount, final ArrayReceiver receiver) {
            ServiceApi.categoryService.getSharesByAuditStatus(auditStatus, localIndex, reqCount, new ServiceCallback<SharesResponse>() {
                @Override
                public void onFinish(SharesResponse response, Exception ex) {
                    handleResponse(response, ex);
                }

                public void handleResponse(SharesResponse sharesResponse, Exception ex) {
                    if (ResponseChecker.check(activity, sharesResponse, ex, String.format(h.c(R.string.message_tst_get_enq_s), tag))) {
                        receiver.receiveArray(sharesResponse.shares, null);
                    } else {
                        receiver.receiveArray(null, new ResponseError(ex));
                    }
                }
            });
        }

        /**
         * Audit listings ignore the time and crowd filters, so both selectors do nothing.
         */
        @Override
        public void selectTimeScope(eTimeScope timeScope) {

        }

        @Override
        public void selectCrowdScope(eCrowdScope scope, String queryKey) {

        }

        @Override
        public boolean onClickItem(int localIndex, Object item) {
            SShare share = (SShare) item;
            return openShare(localIndex, share);
        }

        /**
         * Only keeps the callback; this source has no delete mode, so showDeleteControls is
         * ignored.
         */
        @Override
        public void loadRecords(boolean showDeleteControls, FinishCallback callback) {
            finishCallback = callback;
        }

        /**
         * Called with true after any audit screen returns, whatever its result code.
         */
        private FinishCallback finishCallback;

        /**
         * Homework-type, Solvent and AgcShow shares open the homework review screen in audit mode.
         * Dubbing shares open the exam task screen, with a flag that is true when the share is not
         * the current user's. Any other share opens the record screen with deletion allowed. The
         * method always returns false.
         */
        public boolean openShare(int localIndex, SShare share) {
            if (ShareContentUtils.isHomeworkShare(share) || share.contentType == eContentType.Solvent || share.contentType == eContentType.AgcShow) {
                CustomeHomeworkReviewActivity.startForAudit(activity, share, true, new ActivityLauncher.ActivityResultCallback() {
                    @Override
                    public void onActivityForResult(int resultCode, Intent data) {
                        if (finishCallback != null) {
                            finishCallback.onFinish(true);
                        }
                    }
                });
            } else if (share.contentType == eContentType.Dubbing) {
                ExamTaskActivity.startForAudit(activity, share, !AppContext.UserRole.isCurrentUser(share.user), false, new ActivityLauncher.ActivityResultCallback() {
                    @Override
                    public void onActivityForResult(int resultCode, Intent data) {
                        if (finishCallback != null) {
                            finishCallback.onFinish(true);
                        }
                    }
                });
            } else {
                boolean canDelete = true;
                UserRecordActivity.startForAudit(activity, share, canDelete, new ActivityLauncher.ActivityResultCallback() {
                    @Override
                    public void onActivityForResult(int resultCode, Intent data) {
                        if (finishCallback != null) {
                            finishCallback.onFinish(true);
                        }
                    }
                });
            }
            return false;
        }
    }

    /**
     * Pages all shares of one media type; a failed load reports a fixed message.
     */
    public static final class ShareSource implements PagedRequester<SShare> {
        BaseActivity activity;
        private eQueryMeidaType mediaType;

        public ShareSource(final BaseActivity activity, eQueryMeidaType mediaType) {
            this.activity = activity;
            this.mediaType = mediaType;
        }

        @Override
        public void onRequesterData(int localIndex, int reqCount, final ArrayReceiver<SShare> receiver) {
            ServiceApi.categoryService.getShares(mediaType, localIndex, reqCount, new ServiceCallback<SharesResponse>() {
                @Override
                public void onFinish(SharesResponse response, Exception ex) {
                    handleResponse(response, ex);
                }

                public void handleResponse(SharesResponse sharesResponse, Exception ex) {
                    if (ResponseChecker.check(activity, sharesResponse, ex, h.c(R.string.message_tst_get_data))) {
                        receiver.receiveArray(sharesResponse.shares, null);
                    } else {
                        receiver.receiveArray(null, new ResponseError(ex));
                    }
                }
            });
        }
    }

    /**
     * Pages one user's shares ranked latest within a media type; userName only fills the error
     * message.
     */
    public static final class LatestShareSource implements PagedRequester<SShare> {
        private eQueryMeidaType mediaType;
        private Activity activity;
        private String userId;
        private String userName;

        public LatestShareSource(final Activity activity, eQueryMeidaType mediaType, String userId, String userName) {
            this.activity = activity;
            this.mediaType = mediaType;
            this.userId = userId;
            this.userName = userName;
        }

        @Override
        public void onRequesterData(int localIndex, int reqCount, final ArrayReceiver<SShare> receiver) {
            ServiceApi.categoryService.getUserShares(userId, eUserShareRankType.latest, mediaType, localIndex, reqCount, new ServiceCallback<SharesResponse>() {
                @Override
                public void onFinish(SharesResponse response, Exception ex) {
                    handleResponse(response, ex);
                }

                public void handleResponse(SharesResponse sharesResponse, Exception ex) {
                    if (ResponseChecker.check(activity, sharesResponse, ex, String.format(h.c(R.string.message_tst_get_enq_s), userName))) {
                        receiver.receiveArray(sharesResponse.shares, null);
                    } else {
                        receiver.receiveArray(null, new ResponseError(ex));
                    }
                }
            });
        }
    }

    /**
     * Pages the newest story shares for a media type; userName only fills the error message.
     */
    public static final class NewestStorySource implements PagedRequester<SShare> {
        private Activity activity;
        private eQueryMeidaType mediaType;
        private String userName;

        public NewestStorySource(final Activity activity, String userName, eQueryMeidaType mediaType) {
            this.activity = activity;
            this.mediaType = mediaType;
            this.userName = userName;
        }

        @Override
        public void onRequesterData(int localIndex, int reqCount, final ArrayReceiver<SShare> receiver) {
            ServiceApi.categoryService.getStoryShares(mediaType, ShareService.EStoryType.newest, localIndex, reqCount, new ServiceCallback<SharesResponse>() {
                @Override
                public void onFinish(SharesResponse response, Exception ex) {
                    handleResponse(response, ex);
                }

                // A response that came back but failed the check becomes ResponseError(response),
                // carrying the server's reply; with no response, the exception is wrapped instead.
                public void handleResponse(SharesResponse sharesResponse, Exception ex) {
                    if (ResponseChecker.check(activity, sharesResponse, ex, String.format(h.c(R.string.message_tst_get_enq_s), userName))) {
                        receiver.receiveArray(sharesResponse.shares, null);
                    } else if (sharesResponse != null) {
                        receiver.receiveArray(null, new ResponseError(sharesResponse));
                    } else {
                        receiver.receiveArray(null, new ResponseError(ex));
                    }
                }
            });
        }
    }

    /**
     * 展示不同月份和星期的产品
     */
    public static final class ProductShareSource implements RecordShowListener {
        private BaseActivity activity;
        private eQueryMeidaType mediaType;
        /**
         * crowdScope and queryKey come from selectCrowdScope and timeScope from selectTimeScope;
         * all three start null and are read on every request and click.
         */
        private eCrowdScope crowdScope;
        private String queryKey;
        private eTimeScope timeScope;

        public ProductShareSource(final BaseActivity activity, eQueryMeidaType mediaType) {
            this.activity = activity;
            this.mediaType = mediaType;
        }

        /**
         * The panel calls this to switch delete mode and to hand over the callback that runs after
         * a successful delete.
         */
        @Override
        public void loadRecords(boolean showDeleteControls, FinishCallback finishCallback) {
            this.showDeleteControls = showDeleteControls;
            this.finishCallback = finishCallback;
        }

        @Override
        public void selectCrowdScope(eCrowdScope scope, String queryKey) {
            this.crowdScope = scope;
            this.queryKey = queryKey;
        }

        @Override
        public void selectTimeScope(eTimeScope timeScope) {
            this.timeScope = timeScope;
        }

        @Override
        public void onRequesterData(int localIndex, int reqCount, final ArrayReceiver receiver) {
            // timeKey defaults to today's date. Example: lastWeek becomes a week query keyed by
            // last week's date, while newest, all, month and week keep their scope with today's
            // date.
            String timeKey = DateUtils.Companion.today();
            eTimeScope requestTimeScope = timeScope;
            // 上月、上周按对应日期查询整月、整周
            if (requestTimeScope == eTimeScope.lastmonth) {
                requestTimeScope = eTimeScope.month;
                timeKey = DateUtils.Companion.getLastMonthDate();
            } else if (requestTimeScope == eTimeScope.lastWeek) {
                requestTimeScope = eTimeScope.week;
                timeKey = DateUtils.Companion.getLastWeekDate();
            }

            ServiceApi.categoryService.queryShares(mediaType, crowdScope, requestTimeScope, queryKey,
                    timeKey, localIndex, reqCount, new ServiceCallback<SharesResponse>() {
                        @Override
                        public void onFinish(SharesResponse response, Exception ex) {
                            handleResponse(response, ex);
                        }

                        public void handleResponse(SharesResponse sharesResponse, Exception ex) {
                            // Checks without an activity; errors are split as in
                            // NewestStorySource, using the response when one came back and the
                            // exception otherwise.
                            if (ResponseChecker.checkWithoutActivity(sharesResponse, ex, h.c(R.string.message_tst_get_product))) {
                                receiver.receiveArray(sharesResponse.shares, null);
                            } else if (sharesResponse != null) {
                                receiver.receiveArray(null, new ResponseError(sharesResponse));
                            } else {
                                receiver.receiveArray(null, new ResponseError(ex));
                            }
                        }
                    });
        }

        /**
         * Set by loadRecords; while it is true, tapping an item asks to delete it instead of
         * opening it.
         */
        private boolean showDeleteControls;

        @Override
        public boolean onClickItem(int localIndex, Object item) {
            SShare share = (SShare) item;
            return openShare(localIndex, share);
        }

        /**
         * Example: in normal mode, another user's plain record under the newest scope opens with
         * canDelete true, but the same record under any other scope, or the user's own record,
         * opens with false. canDelete reaches only the record screen. The method always returns
         * false.
         */
        public boolean openShare(int localIndex, SShare share) {
            if (showDeleteControls) {
                confirmDelete(share);
            } else {
                boolean canDelete = (!AppContext.UserRole.isCurrentUserId(share.user.userId) && timeScope == eTimeScope.newest);

                if (ShareContentUtils.isHomeworkShare(share) || share.contentType == eContentType.Solvent || share.contentType == eContentType.AgcShow) {
                    // These result callbacks are empty, so returning from a viewer does not notify
                    // finishCallback.
                    CustomeHomeworkReviewActivity.start(activity, share, true, new ActivityLauncher.ActivityResultCallback() {
                        @Override
                        public void onActivityForResult(int resultCode, Intent data) {
                        }
                    });
                } else if (share.contentType == eContentType.Dubbing) {
                    ExamTaskActivity.start(activity, share, !AppContext.UserRole.isCurrentUser(share.user), false, new ActivityLauncher.ActivityResultCallback() {
                        @Override
                        public void onActivityForResult(int resultCode, Intent data) {
                        }
                    });
                } else {
                    UserRecordActivity.start(activity, share, canDelete, true, new ActivityLauncher.ActivityResultCallback() {
                        @Override
                        public void onActivityForResult(int resultCode, Intent data) {
                        }
                    });
                }
            }
            return false;
        }

        /**
         * On confirm, shows a loading dialog and deletes by shareId. The loading dialog is
         * dismissed on every reply, and finishCallback is called with true only when the check
         * passes.
         */
        private void confirmDelete(SShare share) {
            MessageDialog dialog = new MessageDialog(activity);
            dialog.setTitleText(h.c(R.string.title_t_shi));
            dialog.setMessage(String.format(h.c(R.string.message_dig_delete_enq_s), share.title));
            dialog.setCancelText(h.c(R.string.button_q_xiao));
            dialog.setConfirmButton(h.c(R.string.button_q_ding), new MessageDialog.DialogClickListener() {
                @Override
                public void onClick(View v) {
                    final LoadingDialog loadingDialog = new LoadingDialog(activity);
                    loadingDialog.show();
                    ServiceApi.categoryService.deleteShare(share.shareId, new ServiceCallback<ServiceResponse>() {
                        @Override
                        public void onFinish(ServiceResponse response, Exception ex) {
                            handleResponse(response, ex);
                        }

                        public void handleResponse(ServiceResponse response, Exception ex) {
                            loadingDialog.dismiss();

                            if (ResponseChecker.checkWithToast(activity, response, ex, h.c(R.string.message_tst_delete_product), true)) {
                                if (finishCallback != null) {
                                    finishCallback.onFinish(true);
                                }
                            }
                        }
                    });
                }
            });
            if (!dialog.isShowing())
                dialog.show();
        }

        /**
         * The callback stored by loadRecords; it stays null if loadRecords was never called, which
         * the null check before use covers.
         */
        private FinishCallback finishCallback;
    }
}
