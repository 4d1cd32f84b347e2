/*
 * Shows courseware items for one source id in a paged grid, optionally filtered by a search
 * keyword, and acts on taps according to the current show type. A PagedListController built in
 * initViews asks this instance for pages through onRequesterData and for cell views through
 * createCellView and bindCell. In normal mode a tap hands the item to an external share listener,
 * opens it as a book, or opens homework review; in delete mode it deletes the item and reloads on
 * success; in move and share modes it toggles a selection that is reported to selectionListener.
 * Every page request reads searchKeyword, so any search change is followed by a reload. release
 * nulls the controller, and most callbacks check for that before using it.
 */
package com.quanevan.tyty.inst.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.notify.NotifyListener;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.social.model.CoursewareListResponse;
import com.quanevan.service.social.model.SCoursewares;
import com.quanevan.service.social.model.course.eRecordType;
import com.quanevan.service.social.model.eShowType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.common.model.bookview.eBVShowType;
import com.quanevan.tyty.common.model.bookview.eLoadStoryType;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.ui.adapter.listener.ItemClickListener;
import com.quanevan.tyty.common.ui.base.ResourceUtils;
import com.quanevan.tyty.common.ui.base.PagedListController;
import com.quanevan.tyty.common.ui.base.CellBinder;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.EmptyStateMessages;
import com.quanevan.tyty.inst.model.book.BookDownloader;
import com.quanevan.tyty.inst.ui.adapter.cell.CoursewareCell;
import com.quanevan.tyty.inst.ui.books.operation.BookContentManager;
import com.quanevan.tyty.inst.ui.books.callbacks.ItemsCallback;
import com.quanevan.tyty.inst.ui.common.BaseListFragment;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import com.quanevan.tyty.inst.ui.common.ButtonBar;
import com.quanevan.tyty.inst.ui.homework.CustomeHomeworkReviewActivity;
import com.quanevan.tyty.inst.ui.homework.custom.HomeworkMediaPicker;
import com.quanevan.tyty.inst.ui.user.info.profile.SubviewCloser;
import com.quanevan.tyty.inst.ui.select.media.iListener.ShareListener;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * Serves as its own data requester and cell binder, so the controller calls back into this same
 * instance for both the data and the cells.
 */
public class CoursewareSelectView extends BaseListFragment implements PagedRequester<SCoursewares>, CellBinder<SCoursewares> {

    /**
     * Created in initViews and set to null in release; the notification and network callbacks
     * check it for null because they can run after release.
     */
    private PagedListController<SCoursewares, GridView> pageList;
    private String sourceId;
    /**
     * Decides what a tap does and which icons each cell shows; setShowType stores a new value only
     * once pageList exists.
     */
    private eShowType showType = eShowType.eNormal;
    /**
     * Holds the selection for move and share modes; items are matched by contentId rather than by
     * object identity, see isSelected.
     */
    private List<SCoursewares> selectedItems = new ArrayList<>();
    private ItemsCallback<SCoursewares> selectionListener;
    private String searchKeyword;
    /**
     * True while a dialog search is active; it makes the next button press cancel the search, and
     * makes each finished page request call finishLoading(true).
     */
    private boolean keywordSet;
    /**
     * Set only by the homework constructor and gives the grid 5 columns instead of 4.
     */
    private boolean wideLayout;
    /**
     * A non-empty hint is what makes initViews build the search bar, and only the first
     * constructor sets it.
     */
    private String hint;
    private ShareListener mediaListener;
    private boolean homeworkMode = false;
    private boolean creationMode;
    /**
     * Items that the multi-select listener reported as shared; bindCell shows a send icon on them
     * in normal mode, and the contains check keeps duplicates out.
     */
    public List<SCoursewares> sharedItems = new ArrayList<SCoursewares>();
    private SubviewCloser subviewHost;

    /**
     * Picker-style constructor: the external listener handles taps, and subviewHost is closed by
     * the search bar's close buttons.
     */
    public CoursewareSelectView(BaseActivity context, String sourceId, String hint, ShareListener mediaListener, SubviewCloser subviewHost) {
        super(context);
        this.sourceId = sourceId;
        this.mediaListener = mediaListener;
        this.hint = hint;
        this.subviewHost = subviewHost;
    }

    /**
     * Homework constructor: with no hint and no listener there is no search bar, and taps open
     * books or homework review; creationMode adds a create header button and creation-specific
     * empty messages.
     */
    public CoursewareSelectView(BaseActivity context, String sourceId, boolean homeworkMode, boolean creationMode) {
        super(context);
        this.sourceId = sourceId;
        this.homeworkMode = homeworkMode;
        this.creationMode = creationMode;
        wideLayout = true;
    }

    @Override
    protected void initViews() {
        super.initViews();

        boolean hasHint = !TextUtils.isEmpty(hint);
        if (hasHint) {
            setupSearchBar();
        }

        // The cast relies on the ePullToRefreshGrid style producing a PullToRefreshGridView.
        PullToRefreshGridView gridFrame = (PullToRefreshGridView) createContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshGrid);
        gridFrame.getRefreshableView().setNumColumns(wideLayout ? 5 : 4);

        // 20 is the page size passed to the controller, and this instance serves as both its
        // requester and its binder.
        pageList = new PagedListController<>(getActivity(), this, this, gridFrame, 20);

        PagedListController<SCoursewares, GridView> finalPageList = pageList;
        if (creationMode) {
            finalPageList.addHeaderButton(ResourceUtils.getString(R.string.title_c_zuo), new ItemClickListener() {
                @Override
                public boolean onClickItem(int position, Object obj) {
                    // Clears the shared creation state before the media picker opens, so a new
                    // creation does not pick up values left from an earlier one.
                    AppContext.creationState.reset();

                    HomeworkMediaPicker homeworkMediaPicker = new HomeworkMediaPicker();
                    boolean isTea = AppContext.UserRole.isTeacher();
                    // Teachers and students get different title and prompt strings for the picker.
                    homeworkMediaPicker.showSelectMediaDialog(getActivity(), false, sourceId, h.c(isTea ?
                                    R.string.title_czzp : R.string.title_create_product),
                            false, h.c(isTea ? R.string.title_select_creation_work_mode_tea : R.string.title_select_creation_work_mode), null);
                    return false;
                }
            });
        }

        //收到 27 号通知时刷新列表
        addNotifyListener(27, new NotifyListener() {
            @Override
            public void onNotifyMessage(int eventId, Object eventContent) {
                if (pageList != null) {
                    pageList.refresh();
                }
            }
        });

        // The empty view is picked in four ways: creation mode for a teacher, creation mode for a
        // student with custom messages, creation mode for a student without them, and otherwise
        // the teaching-material message with no content and no spans.
        if (creationMode) {
            if (AppContext.UserRole.isTeacher()) {
                finalPageList.setEmptyView(R.drawable.ls_default_works_icon, R.string.nodata_message_header_tea_no_creation_work_yet, R.string.nodata_message_content_tea_no_creation_work_yet, new int[]{R.string.description_create});
            } else {
                if (AppContext.hasCustomMessages()) {
                    finalPageList.setEmptyView(R.drawable.ls_default_works_icon, EmptyStateMessages.getTeacherShareHeader(), EmptyStateMessages.getMineCreationContent(), new String[]{EmptyStateMessages.getMineCreationSpanContent(), EmptyStateMessages.getCreateDescription()});
                } else {
                    finalPageList.setEmptyView(R.drawable.ls_default_works_icon, R.string.nodata_message_header_no_creation_work_yet, R.string.nodata_message_content_stu_no_creation_work_yet, new int[]{R.string.description_create});
                }
            }
        } else {
            finalPageList.setEmptyView(R.drawable.ls_default_teaching_material_icon, h.c(R.string.nodata_message_header_no_content_teacher_share), "", new String[0]);
        }

        finalPageList.setOnItemClickListener(new ItemClickListener<SCoursewares>() {
            @Override
            public boolean onClickItem(int position, SCoursewares item) {
                switch (showType) {
                    case eNormal:
                        //外部事件处理
                        if (mediaListener != null) {
                            // In multi-select mode the item is recorded as shared only after the
                            // listener reports success, and the grid is then redrawn so bindCell
                            // can show its icon; in single-select mode a null callback is passed
                            // and nothing is recorded.
                            if (mediaListener.isMultiSelect()) {
                                mediaListener.onShareSelected(item.toShare(), new FinishCallback() {
                                    @Override
                                    public void onFinish(boolean success) {
                                        if (success) {
                                            if (!sharedItems.contains(item)) {
                                                sharedItems.add(item);
                                            }
                                            if (pageList != null) {
                                                pageList.notifyDataChanged();
                                            }
                                        }
                                    }
                                });
                            } else {
                                mediaListener.onShareSelected(item.toShare(), null);
                            }
                        } else if (!homeworkMode) {
                            BookDownloader.openBook(getActivity(), item.toShare(), eLoadStoryType.noRecord, eBVShowType.Play, null, null);
                        } else {
                            // The final flag is true when the content type is CustomAnswer or the
                            // record type is answer.
                            CustomeHomeworkReviewActivity.a(getActivity(), item.toOpus(), item.user, true, (eContentType.CustomAnswer == item.contentType || item.recordType == eRecordType.answer));
                        }
                        break;
                    case eDelete:
                        // The whole list is reloaded only after a successful delete; on failure
                        // the grid stays as it is.
                        new BookContentManager().deleteCourseware(getActivity(), item, new FinishCallback() {
                            @Override
                            public void onFinish(boolean success) {
                                if (success) {
                                    reloadList();
                                }
                            }
                        });
                        break;
                    case eMove:
                    case eShare:
                        // The redraw after toggling is what updates the send icons to the new
                        // selection.
                        toggleSelection(item);
                        pageList.notifyDataChanged();
                        break;
                }
                return false;
            }

        });
        // The first load runs last, after the empty views and the click and notification handlers
        // are in place.
        pageList.reload();
    }

    /**
     * Builds one of two bar styles depending on AppContext.useInlineSearch: an inline edit field
     * that searches on the keyboard action, or a button that opens a search dialog. Both close
     * buttons call subviewHost, which is set only by the constructor that can also supply a hint.
     */
    private void setupSearchBar() {
        //搜索栏
        ButtonBar bar = new ButtonBar(h.c(R.string.title_xznr));
        setTopBar(bar);
        if (AppContext.useInlineSearch()) {
            searchEdit = bar.addSearchEdit(h.c(R.string.description_qsrkbmc),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The clear action drops the keyword, empties the field and reloads
                            // the list without a filter.
                            searchSubmitted = false;
                            searchKeyword = null;
                            searchEdit.setText("");
                            reloadList();
                            if (pageList != null) {
                                pageList.finishLoading(true);
                            }
                        }
                    });
            searchEdit.setOnEditorActionListener((textView, actionId, event) ->
                    onSearchAction(textView, actionId, event));
            bar.getCloseButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    subviewHost.closeSubview();
                }
            });
        } else {
            ColorFiltButton button = bar.addButton(
                    h.c(R.string.button_s_suo), R.dimen.spinner_2_length_w);

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSearchDialog(button);
                }
            });

            bar.addIconButton(R.drawable.ls_close_chat_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    subviewHost.closeSubview();
                }
            });
        }
    }

    private boolean searchSubmitted;
    EditText searchEdit;
    /**
     * Input that is empty or only whitespace shows a toast and leaves the current keyword as it
     * was. Otherwise the trimmed text becomes the keyword, so "  math " is searched as "math", the
     * list reloads and the keyboard is hidden. It always returns true, so the editor action counts
     * as handled.
     */
    private boolean onSearchAction(TextView textView, int actionId, KeyEvent event) {
        String searchKey = searchEdit.getText().toString();
        if (TextUtils.getTrimmedLength(searchKey) > 0) {
            searchEdit.clearFocus();
            String strName = searchEdit.getText().toString().trim();
            if (!TextUtils.isEmpty(strName)) {
                searchKeyword = strName;
                searchSubmitted = true;
                pageList.reload();
            }
            toggleKeyboard(false);
        } else {
            showToast(h.c(R.string.description_qsrkbmc));
        }
        return true;
    }

    private void toggleKeyboard(boolean on) {

        // Hiding uses the search field's window token; showing happens only when the input method
        // manager reports itself active.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (!on) {
            imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
            return;
        }
        boolean active = imm.isActive();
        if (active) {
            imm.showSoftInput(searchEdit, 0);
        }
    }

    public void setSelectionListener(ItemsCallback<SCoursewares> selectionListener) {
        this.selectionListener = selectionListener;
    }

    public eShowType getShowType() {
        return showType;
    }

    /**
     * The button works as a toggle: when keywordSet is true a press cancels the search instead of
     * opening the dialog. An accepted text is stored as typed, without trimming, and the button
     * label changes to its cancel string before the reload.
     */
    public void showSearchDialog(final ColorFiltButton button) {
        if (keywordSet) {
            cancelSearch(button);
            return;
        }

        InputDialog input = new InputDialog(getActivity(), "", h.c(R.string.description_qsrkbmc), new InputDialog.OnAcceptListener() {
            @Override
            public void OnAcceptClick(String text) {
                searchKeyword = text;
                keywordSet = true;
                h.a(button, R.string.button_q_xiao);
                reloadList();
                button.refresh();

                if (pageList != null) {
                    pageList.finishLoading(true);
                }
            }
        });
        input.show();
    }

    /**
     * A null button is allowed and only skips the label change; the keyword is still cleared and
     * the list reloaded.
     */
    public void cancelSearch(ColorFiltButton button) {
        searchKeyword = null;
        keywordSet = false;
        if (button != null) {
            h.a(button, R.string.button_s_suo);
            button.refresh();
        }
        reloadList();
    }

    public void reloadList() {
        if (pageList != null) {
            pageList.reload();
        }
    }

    /**
     * Changing the mode only triggers a redraw and leaves the current selection as it is;
     * resetState is what clears the selection.
     */
    public void setShowType(eShowType showType) {
        if (pageList != null) {
            this.showType = showType;
            pageList.notifyDataChanged();
        }
    }

    @Override
    public void release() {
        super.release();
        // Releasing and nulling the controller makes the later null checks in callbacks and in
        // setShowType skip their work.
        if (pageList != null) {
            pageList.release();
            pageList = null;
        }
    }

    @Override
    public void resetState() {
        // Returns to normal mode and empties the selection, then redraws through setShowType,
        // which does nothing when pageList is null.
        this.showType = eShowType.eNormal;
        if (selectedItems != null) {
            selectedItems.clear();
        }

        setShowType(showType);
    }

    @Override
    public void onRequesterData(int skip, int count, final ArrayReceiver<SCoursewares> receiver) {
        ServiceApi.socialService.getCoursewares(sourceId, searchKeyword, skip, count, new ServiceCallback<CoursewareListResponse>() {
            @Override
            public void onFinish(CoursewareListResponse response, Exception e) {
                boolean succeed = ResponseChecker.check(getActivity(), response, e, "", false, true);
                if (succeed) {
                    receiver.receiveArray(response.coursewares, null);
                } else {
                    receiver.receiveArray(null, new ResponseError(e));
                }

                // During a dialog search each finished page also calls finishLoading(true), just
                // as the accept handler does.
                if (keywordSet && pageList != null) {
                    pageList.finishLoading(true);
                }
            }
        });
    }

    @Override
    public View createCellView(ViewGroup parent) {
        return CoursewareCell.create(getViewContext(), parent);
    }

    @Override
    public Class<?> getCellClass() {
        return CoursewareCell.class;
    }

    @Override
    public void bindCell(int position, View cellView, SCoursewares item) {
        // Views whose tag is not a CoursewareCell are left unbound.
        if (!(cellView.getTag() instanceof CoursewareCell)) {
            return;
        }
        CoursewareCell viewHolder = (CoursewareCell) cellView.getTag();
        AppContext.imageLoader.display(item.snapshotUrl, viewHolder.snapshot, false);
        viewHolder.title.setText(item.title);
        viewHolder.date.setText(DateUtils.shortDate.format(item.date));

        setVisible(viewHolder.groupTag, item.isCoursewareGroup());
        h.a(viewHolder.groupTag, VersionSelector.chooseIntWhenLAlt(R.drawable.ls_tag_coursewaregroup, R.drawable.ls_tag_coursewaregroup_portrait));

        // The delete icon shows only in delete mode; the send icon shows in share and move modes,
        // and its image depends on whether the item is selected.
        viewHolder.deleteIcon.setVisibility(showType == eShowType.eDelete ? View.VISIBLE : View.GONE);
        viewHolder.sendIcon.setVisibility(showType == eShowType.eShare || eShowType.eMove == showType ? View.VISIBLE : View.GONE);
        h.a(viewHolder.sendIcon, isSelected(item) ? R.drawable.ls_icon_send : R.drawable.ls_icon_send_n);

        // Runs after the general icon rules so that it wins: in normal multi-select mode, shared
        // items show the selected send icon and all other items hide it.
        if (showType == eShowType.eNormal && mediaListener != null && mediaListener.isMultiSelect()) {
            if (sharedItems.contains(item)) {
                setSkinImage(viewHolder.sendIcon, R.drawable.ls_icon_send);
                viewHolder.sendIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.sendIcon.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setCellVisible(View cellView, boolean visible) {
    }

    /**
     * Recreates the list if it is null, then flips membership. The listener gets a non-empty flag
     * and the live list: selecting A gives (true, [A]), and tapping A again gives (false, []).
     */
    private void toggleSelection(SCoursewares item) {
        if (selectedItems == null) {
            selectedItems = new ArrayList<>();
        }
        if (isSelected(item)) {
            selectedItems.remove(item);
        } else {
            selectedItems.add(item);
        }

        if (selectionListener != null) {
            selectionListener.getItems(selectedItems.size() > 0, selectedItems);
        }
    }

    /**
     * An empty selection returns false without looping; otherwise the contentId values are
     * compared with equals, so another instance with the same id counts as selected.
     */
    private boolean isSelected(SCoursewares model) {
        if (selectedItems == null || selectedItems.size() == 0) {
            return false;
        }
        for (SCoursewares co : selectedItems) {
            if (co.contentId.equals(model.contentId)) {
                return true;
            }
        }
        return false;
    }
}
