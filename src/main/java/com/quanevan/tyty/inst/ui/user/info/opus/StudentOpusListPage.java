/*
 * Shows every work a user has uploaded as a paged, pull-to-refresh list, with an optional type
 * column whose menu narrows the list to recordings, creations or dubbing. setupHeaders builds the
 * column headers together with two parallel lists, filter names and media types, whose indexes
 * line up. showFilterMenu turns those lists into menu items, and findFilterIndex maps the current
 * media filter back to an index. setupView then creates the list controller, which asks
 * onRequesterData for pages and bindCell to fill rows. A work-change registration refreshes the
 * list and is cancelled in onDestroy.
 */
package com.quanevan.tyty.inst.ui.user.info.opus;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.activity.ActivityLauncher.ActivityResultCallback;
import com.quanevan.common.UI.activity.BaseActivity;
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
import com.quanevan.tyty.common.customView.LSSheetMenu;
import com.quanevan.tyty.commonqp.customview.popupmenuview.SheetMenuPresenter;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.NotifyCodes;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.adapter.listener.ItemClickListener;
import com.quanevan.tyty.common.ui.base.CellBinder;
import com.quanevan.tyty.common.ui.base.PagedListController;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.activity.ExamTaskActivity;
import com.quanevan.tyty.inst.activity.UserRecordActivity;
import com.quanevan.tyty.inst.customView.TitledListPopup;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import com.quanevan.tyty.inst.ui.homework.CustomeHomeworkReviewActivity;
import com.quanevan.tyty.inst.ui.user.info.UserInfoView;
import com.quanevan.tyty.inst.ui.user.info.UserProvider;
import com.quanevan.tyty.inst.ui.user.info.cell.OpusCellHolder;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * Acts as its own list controller's data source and row binder, with a fixed all query kind and
 * its own media-type filter.
 */
public class StudentOpusListPage extends UserInfoView implements PagedRequester<SOpus>, CellBinder<SOpus> {

    /**
     * Never changed in this class, so every request uses the all query kind.
     */
    private eQueryOpusParam queryParam = eQueryOpusParam.all;
    /**
     * Current media filter; starts at all, is set from the filter menu and is sent with each
     * request.
     */
    private eQueryMeidaType mediaFilter = eQueryMeidaType.all;

    private PagedListController<SOpus, ListView> listController;
    private TextView descriptionView;
    /**
     * filterNames and filterTypes are filled together in setupHeaders, so index i of one names the
     * type at index i of the other.
     */
    private String[] filterNames;
    private List<eQueryMeidaType> filterTypes;

    private TitledListPopup loadingDialog;

    private int selectedIndex = 0;

    private NotifyHandle notifyHandle;

    public StudentOpusListPage(BaseActivity activity, UserProvider provider) {
        super(activity, provider);
    }

    @Override
    protected void setupView() {
        super.setupView();

        // Headers are built before the controller exists; this also fills filterNames and
        // filterTypes, which bindCell and the filter menu need.
        setupHeaders();

        PullToRefreshListView recordsView = (PullToRefreshListView) findView(iRightBaseViewListener.eContentStyle.eSimpleList);
        // This page serves as both requester and binder, with pages of 20 items.
        listController = new PagedListController<>(getActivity(), this, this, recordsView, 20);
        listController.init();
        listController.setOnItemClickListener(new ItemClickListener() {
            @Override
            public boolean onClickItem(int position, Object data) {
                return openOpus(position, (SOpus) data);
            }

            // Routes by content type: CustomAnswer, Agc and Solvent open the homework review,
            // Dubbing opens the exam task screen, and anything else opens the record screen; it
            // returns false each time.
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
                    // Only the record screen's result is checked: RESULT_CHANGED triggers a
                    // refresh.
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

        // A change that matches an item in the current list always refreshes, whatever the user
        // role; the payload is cast to NotifyCodes.ResultHolder.
        notifyHandle = AppContext.AppModules.notifyCenter.register(NotifyCodes.EventTypes.OPUS_CHANGED, new NotifyListener() {
            @Override
            public void onNotifyMessage(int code, Object obj) {
                if (listController != null) {
                    if (IntentExtras.matchesHolder(listController.getItems(), (NotifyCodes.ResultHolder) obj)) {
                        listController.refresh();
                    }
                }
            }
        });

        updateEmptyView();
    }

    /**
     * Picks the empty message from mediaFilter alone; all four cases use the homework icon.
     */
    private void updateEmptyView() {
        if (mediaFilter == eQueryMeidaType.all) {
            listController.setEmptyView(R.drawable.ls_default_homework_icon, h.c(R.string.nodata_message_header_no_work_yet), "");
        } else if (mediaFilter == eQueryMeidaType.story) {
            listController.setEmptyView(R.drawable.ls_default_homework_icon, h.c(R.string.nodata_message_header_student_has_not_uploaded_record_homework_yet), "");
        } else if (mediaFilter == eQueryMeidaType.product) {
            listController.setEmptyView(R.drawable.ls_default_homework_icon, h.c(R.string.nodata_message_header_student_has_not_uploaded_custom_homework_yet), "");
        } else if (mediaFilter == eQueryMeidaType.dubbing) {
            listController.setEmptyView(R.drawable.ls_default_homework_icon, h.c(R.string.nodata_message_header_student_has_not_uploaded_dubbing_homework_yet), "");
        }
    }

    public void setupHeaders() {
        addHeaderText(h.c(R.string.description_z_pin), 8);
        addHeaderText(h.c(R.string.description_source), 4);

        // All and creations are always offered; recordings and dubbing are added only with their
        // permissions, so the lists hold two to four entries. For example, with recording allowed
        // and dubbing not, the types are all, story and product, in that order.
        List<String> nameList = new ArrayList<>();
        filterTypes = new ArrayList<>();

        nameList.add(h.c(R.string.button_q_bu));
        filterTypes.add(eQueryMeidaType.all);

        if (AppContext.PermissionConfig.hasRecordingWork) {
            nameList.add(h.c(R.string.title_l_yin));
            filterTypes.add(eQueryMeidaType.story);
        }

        nameList.add(h.c(R.string.enum_etasktype_custom));
        filterTypes.add(eQueryMeidaType.product);

        if (AppContext.PermissionConfig.hasDubbing()) {
            nameList.add(h.c(R.string.enum_etasktype_dubbing));
            filterTypes.add(eQueryMeidaType.dubbing);
        }

        filterNames = new String[nameList.size()];
        nameList.toArray(filterNames);

        // The type column appears only when there is more than all and creations to choose from,
        // that is, when recording or dubbing is allowed; bindCell uses the same size test to show
        // or hide each row's filter container.
        if (filterTypes.size() > 2) {
            addHeaderText(h.c(R.string.description_l_xing), 4, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showFilterMenu(v);
                }
            });
        }

        // Keeps the view of the time header in descriptionView.
        descriptionView = addHeaderText(h.c(R.string.description_s_jian), 4);
        if (AppContext.PermissionConfig.isHasAchievement()) {
            addHeaderText(h.c(R.string.description_hhjz), 5);
        }
        addHeaderText(h.c(R.string.description_d_ping), 4);
    }

    /**
     * Adds one item per filter name; tapping item i sets mediaFilter to filterTypes.get(i),
     * updates the empty message and reloads. The menu is attached to the tapped header, and the
     * current filter is preselected.
     */
    private void showFilterMenu(View view) {
        SheetMenuPresenter.SheetMenuBuilder builder = new SheetMenuPresenter.SheetMenuBuilder();

        for (int i = 0; i < filterNames.length; i++) {
            // Copied into a final local so each listener keeps its own index.
            final int index = i;
            builder.addItem(filterNames[i], new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mediaFilter = filterTypes.get(index);
                    updateEmptyView();

                    listController.reload();
                }
            });
        }
        builder.setStyle(LSSheetMenu.Style.itemStyle);
        builder.setHeight(180);
        builder.attachTo(getActivity(), view);

        builder.setSelectedIndex(findFilterIndex());
    }

    /**
     * Returns the position of mediaFilter in filterTypes, falling back to 0, the all entry, when
     * it is not found.
     */
    private int findFilterIndex() {
        for (int i = 0; i < filterTypes.size(); i++) {
            if (mediaFilter.equals(filterTypes.get(i))) {
                return i;
            }
        }

        return 0;
    }

    @Override
    public View createCellView(ViewGroup parent) {
        return OpusCellHolder.create(getContext(), parent);
    }

    @Override
    public Class<?> getCellClass() {
        return OpusCellHolder.class;
    }

    @Override
    public void bindCell(int position, View view, SOpus data) {
        // Casts the tag without a check, so every row view must come from createCellView.
        OpusCellHolder cellHolder = (OpusCellHolder) view.getTag();

        cellHolder.filterContainer.setVisibility(filterTypes.size() > 2 ? View.VISIBLE : View.GONE);

        cellHolder.titleView.setText(data.title);

        String time = DateUtils.DateFormatter.format(data.date);

        // The formatted date is split on spaces: the first piece goes to dayView and the second to
        // timeView, so the format needs a space between day and time.
        String[] timeArray = time.split(" ");

        cellHolder.dayView.setText(timeArray[0]);
        cellHolder.timeView.setText(timeArray[1]);

        // The holder's shared binding runs after the title and date fields are set.
        cellHolder.bind(position, data, false);
    }


    @Override
    public void setCellVisible(View view, boolean shown) {
        // Forwards visibility only when the tag is an OpusCellHolder.
        Object object = view.getTag();
        if (object instanceof OpusCellHolder) {
            OpusCellHolder opusView = (OpusCellHolder) object;
            opusView.setVisibleState(shown);
        }

    }

    @Override
    public void onRequesterData(int start, int size, final ArrayReceiver<SOpus> receiver) {

        // Queries by the current mediaFilter, the shown user's id, the all query kind and the
        // controller's start and size.
        ServiceApi.categoryService.queryOpuses(mediaFilter, getCurrentUser().userId, queryParam, start, size, new ServiceCallback<OpusesResponse>() {
            @Override
            public void onFinish(OpusesResponse data, Exception e) {
                handleResponse(data, e);
            }

            public void handleResponse(OpusesResponse data, Exception e) {
                // On a passed check the returned opuses go to the receiver with no error;
                // otherwise it gets a null list and a ResponseError built from the response and
                // the exception.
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

    @Override
    public void onDestroy() {
        // Clears the dialog if one is set and cancels the notification registration, then releases
        // and nulls the controller, which the notification listener checks before use.
        super.onDestroy();

        if (loadingDialog != null) {
            loadingDialog.clear();
            loadingDialog = null;
        }

        if (notifyHandle != null) {
            notifyHandle.cancel();
        }

        if (listController != null) {
            listController.release();
            listController = null;
        }
    }

}
