/*
 * Shows a paged, pull-to-refresh list of a user's works, fetched from the category service by
 * media type and query kind. Subclasses supply the filter options, the header columns and the
 * extra fields of each row. setupView builds filters and headers first, then creates the
 * PagedListController, which calls onRequesterData for pages and the CellBinder methods to build
 * and fill rows. The chosen media type is shared state: setMediaType changes it and reloads, and
 * each page request rebuilds the empty-state message from it. A registration for work-change
 * notifications keeps the list current and is cancelled in onDestroy.
 */
package com.quanevan.tyty.inst.ui.user.info.opus;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.activity.ActivityLauncher.ActivityResultCallback;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.app.eLan;
import com.quanevan.common.notify.NotifyHandle;
import com.quanevan.common.notify.NotifyListener;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.social.model.eQueryMeidaType;
import com.quanevan.service.user.model.OpusesResponse;
import com.quanevan.service.user.model.SOpus;
import com.quanevan.service.user.model.eQueryOpusParam;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.commonqp.customview.popupmenuview.SheetMenuPresenter;
import com.quanevan.tyty.common.customView.SheetMenuControllerView;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.NotifyCodes;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.adapter.listener.ItemClickListener;
import com.quanevan.tyty.common.ui.base.CellBinder;
import com.quanevan.tyty.common.ui.base.PagedListController;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.activity.ExamTaskActivity;
import com.quanevan.tyty.inst.activity.UserRecordActivity;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import com.quanevan.tyty.inst.ui.homework.CustomeHomeworkReviewActivity;
import com.quanevan.tyty.inst.ui.user.info.UserInfoView;
import com.quanevan.tyty.inst.ui.user.info.UserProvider;
import com.quanevan.tyty.inst.ui.user.info.cell.OpusCell;

import solid.ren.skinlibrary.b.h;

/**
 * Acts as both data source and row binder for its own list controller; subclasses must implement
 * buildFilters, buildHeaders and bindItemExtras.
 */
public abstract class OpusListBase extends UserInfoView implements PagedRequester<SOpus>, CellBinder<SOpus> {

    /**
     * Created in setupView and set back to null in onDestroy, so methods that use it directly
     * assume the view has been set up and not yet destroyed.
     */
    private PagedListController<SOpus, ListView> listController;

    /**
     * Sent with every query; starts as story, but the constructor always overwrites it with the
     * caller's value.
     */
    private eQueryMeidaType mediaType = eQueryMeidaType.story;
    /**
     * Fixed at construction; it selects which empty-state texts apply, and when null it stops
     * onRequesterData from querying at all.
     */
    private eQueryOpusParam queryParam;

    /**
     * Kept so onDestroy can cancel the work-change registration.
     */
    private NotifyHandle notifyHandle;

    /**
     * Set by a subclass through setFilterButtons; the sheet menu reads their click listeners only
     * when an item is tapped, so they must be set by then.
     */
    private FilterOption storyFilter;
    private FilterOption productFilter;
    private FilterOption dubbingFilter;

    public OpusListBase(BaseActivity activity, eQueryMeidaType mediaType, UserProvider provider, eQueryOpusParam param) {
        super(activity, provider);

        this.queryParam = param;
        this.mediaType = mediaType;
    }

    public void setFilterButtons(FilterOption storyFilter, FilterOption productFilter, FilterOption dubbingFilter) {
        this.storyFilter = storyFilter;
        this.productFilter = productFilter;
        this.dubbingFilter = dubbingFilter;
    }

    /**
     * Needs setupView to have run, because it reloads through listController; the new type is used
     * by the next page request.
     */
    protected void setMediaType(eQueryMeidaType mediaType) {
        this.mediaType = mediaType;
        listController.reload();
    }

    @Override
    protected void setupView() {
        super.setupView();

        // Filters and headers are built before the list controller exists, so subclasses can add
        // header columns and register filter options ahead of the first load.
        buildFilters();
        buildHeaders();

        PullToRefreshListView recordsView = (PullToRefreshListView) findView(iRightBaseViewListener.eContentStyle.eSimpleList);
        // Passes this page as both requester and binder, with pages of 20 items; the controller's
        // later requests arrive in onRequesterData as start and size.
        listController = new PagedListController<>(getActivity(), this, this, recordsView, 20);
        listController.init();
        listController.setOnItemClickListener(new ItemClickListener() {
            @Override
            public boolean onClickItem(int position, Object data) {
                return openOpus(position, (SOpus) data);
            }

            // Picks the screen by content type: CustomAnswer, Agc and Solvent open the homework
            // review, Dubbing opens the exam task screen, and every other type opens the record
            // screen; the method returns false in every case.
            public boolean openOpus(int position, SOpus data) {
                if (data.contentType == eContentType.CustomAnswer || data.contentType == eContentType.Agc || data.contentType == eContentType.Solvent) {
                    CustomeHomeworkReviewActivity.start(getActivity(), data, getCurrentUser(), false, false);
                } else if (data.contentType == eContentType.Dubbing) {
                    ExamTaskActivity.start(getActivity(), data, getCurrentUser(), AppContext.UserRole.getRoleOf(getCurrentUser()), new ActivityResultCallback() {
                        @Override
                        public void onActivityForResult(int resultCode, Intent data) {
                        }
                    });
                } else {
                    // Only this branch reacts to a result: when the record screen reports
                    // RESULT_CHANGED the list is refreshed so the change shows.
                    UserRecordActivity.start(activity, true, data, getCurrentUser(), new ActivityResultCallback() {
                        @Override
                        public void onActivityForResult(int resultCode, Intent data) {
                            if (resultCode == UserRecordActivity.RESULT_CHANGED) {
                                listController.refresh();
                            }
                        }
                    });
                }
                return false;
            }
        });

        // The payload is cast to NotifyCodes.ResultHolder, so any sender of OPUS_CHANGED must pass
        // that type.
        notifyHandle = AppContext.AppModules.notifyCenter.register(NotifyCodes.EventTypes.OPUS_CHANGED, new NotifyListener() {
            @Override
            public void onNotifyMessage(int code, Object obj) {
                if (listController != null) {
                    // Only a change that matches an item in the current list triggers an update;
                    // for teachers the list reloads, for any other role it refreshes.
                    if (IntentExtras.matchesHolder(listController.getItems(), (NotifyCodes.ResultHolder) obj)) {
                        if (AppContext.UserRole.isTeacher()) {
                            listController.reload();
                        } else {
                            listController.refresh();
                        }
                    }
                }
            }
        });

        // Sets the empty-state message once now; onRequesterData sets it again before every query
        // so it follows later media-type changes.
        updateEmptyView();
    }

    /**
     * Chooses icon and message from queryParam and mediaType: the all query uses one works message
     * whatever the media type, task_record uses homework messages per type, and shared uses
     * shared-work messages per type. For a combination not listed, for example task_record with
     * the all media type, the empty view is left as it was.
     */
    public void updateEmptyView() {
        if (queryParam == eQueryOpusParam.all) {
            listController.setEmptyView(R.drawable.ls_default_works_icon, h.c(R.string.nodata_message_header_no_work_yet), "");
        } else if (queryParam == eQueryOpusParam.task_record) {
            if (mediaType == eQueryMeidaType.story) {
                listController.setEmptyView(R.drawable.ls_default_homework_icon, h.c(R.string.nodata_message_header_student_has_not_uploaded_record_homework_yet), "");
            } else if (mediaType == eQueryMeidaType.product) {
                listController.setEmptyView(R.drawable.ls_default_homework_icon, h.c(R.string.nodata_message_header_student_has_not_uploaded_custom_homework_yet), "");
            } else if (mediaType == eQueryMeidaType.dubbing) {
                listController.setEmptyView(R.drawable.ls_default_homework_icon, h.c(R.string.nodata_message_header_student_has_not_uploaded_dubbing_homework_yet), "");
            }
        } else if (queryParam == eQueryOpusParam.shared) {
            if (mediaType == eQueryMeidaType.story) {
                listController.setEmptyView(R.drawable.ls_default_works_icon, h.c(R.string.nodata_message_header_student_has_not_shared_record_work_yet), "");
            } else if (mediaType == eQueryMeidaType.product) {
                listController.setEmptyView(R.drawable.ls_default_works_icon, h.c(R.string.nodata_message_header_student_has_not_shared_creation_work_yet), "");
            } else if (mediaType == eQueryMeidaType.dubbing) {
                listController.setEmptyView(R.drawable.ls_default_works_icon, h.c(R.string.nodata_message_header_student_has_not_shared_dubbing_work_yet), "");
            }
        }
    }

    /**
     * Builds a pop-up menu anchored to the given header whose items forward to the stored filter
     * options, so tapping an item runs the same listener as the matching filter. The story item
     * appears only with recording permission and the dubbing item only with dubbing permission;
     * the product item is always present.
     */
    public void showSheetMenu(SheetMenuControllerView header) {
        SheetMenuPresenter.SheetMenuBuilder builder = new SheetMenuPresenter.SheetMenuBuilder();
        builder.attachTo(getActivity(), header);

        if (AppContext.PermissionConfig.hasRecordingWork) {
            builder.addItem(h.c(R.string.button_l_yin), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    storyFilter.clickListener.onClick(v);
                }
            });
        }

        builder.addItem(h.c(R.string.button_c_zuo_chuang), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                productFilter.clickListener.onClick(v);
            }
        });

        if (AppContext.PermissionConfig.hasDubbing()) {
            builder.addItem(h.c(R.string.button_sppy), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dubbingFilter.clickListener.onClick(v);

                }
            });
        }

        // The menu width is computed from 230 when the app language is English and from 190
        // otherwise.
        builder.setWidth(com.zhy.autolayout.c.b_2.a(AppContext.settings.language == eLan.en ? 230 : 190));
        builder.setCancelable(true);
        builder.show();
    }

    @Override
    public void onRequesterData(int start, int size, final ArrayReceiver<SOpus> receiver) {
        // With no query kind, no request is made and the receiver is never called.
        if (queryParam == null) {
            return;
        }

        // Refreshes the empty-state message so it matches the media type this request uses.
        updateEmptyView();

        // Queries by the current mediaType, the shown user's id, the query kind and the
        // controller's start and size.
        ServiceApi.categoryService.queryOpuses(mediaType, getCurrentUser().userId, queryParam, start, size, new ServiceCallback<OpusesResponse>() {
            @Override
            public void onFinish(OpusesResponse data, Exception e) {
                handleResponse(data, e);
            }

            public void handleResponse(OpusesResponse data, Exception e) {
                // When ResponseChecker.check passes, the returned opuses go to the receiver with
                // no error; otherwise the receiver gets a null list and a ResponseError wrapping
                // the response and the exception.
                if (ResponseChecker.check(getActivity(), data, e, h.c(R.string.message_tst_get_record_homework))) {
                    if (data == null || data.opuses == null || data.opuses.size() <= 0) {
                        receiver.receiveArray(data.opuses, null);
                    } else {
                        receiver.receiveArray(data.opuses, null);
                    }

                } else {
                    receiver.receiveArray(null, new ResponseError(data, e));
                }
            }
        });
    }

    /**
     * Called from setupView before the list controller exists; subclasses create their filter
     * options here and pass them to setFilterButtons.
     */
    abstract public void buildFilters();

    /**
     * Also runs before the list controller exists, adding the column headers shown above the list.
     */
    abstract public void buildHeaders();

    @Override
    public View createCellView(ViewGroup parent) {
        return OpusCell.create(getContext(), parent);
    }

    @Override
    public Class<?> getCellClass() {
        return OpusCell.class;
    }

    @Override
    public void bindCell(int position, View view, SOpus data) {
        if (view.getTag() instanceof OpusCell) {
            OpusCell cell = (OpusCell) view.getTag();
            cell.bind(position, data, false);
            bindItemExtras(cell, position, data);
        }
    }

    abstract public void bindItemExtras(OpusCell occ, int position, SOpus data);

    @Override
    public void setCellVisible(View view, boolean shown) {
        Object object = view.getTag();
        if (object instanceof OpusCell) {
            OpusCell opusView = (OpusCell) view.getTag();
            opusView.setVisibleState(shown);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (notifyHandle != null) {
            notifyHandle.cancel();
        }

        if (listController != null) {
            listController.release();
            listController = null;
        }
    }

}
