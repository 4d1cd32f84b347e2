/*
 * Shows a paged, pull-to-refresh list of Paper items that the user can open, pick or share. The
 * constructor picks the PagedRequester. The ugc query type gets a PaperLoader that reads the
 * search key and type lazily, and the use-type constructor gets a loader from MediaLoaderFactory
 * and marks the view as recent-use. bindListView builds a PagedListController that calls back into
 * this view through CellCallback for pages, cell creation and binding. A folder click pushes a
 * MediaFolderSubview onto the host. Any other click goes to the ShareListener, and in share mode
 * each successful share is recorded in selectedPapers and the list is reloaded so bindCell can
 * draw its mark.
 */
package com.quanevan.tyty.qpinst.ui.select.media.library;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.ContentSubview;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.SMedia;
import com.quanevan.service.media.model.eMyMediaQueryType;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.eBookType;
import com.quanevan.service.social.model.eSearchType;
import com.quanevan.service.social.model.eShowType;
import com.quanevan.service.social.model.eUseType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.manager.SearchKeyProvider;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.model.SearchTypeSupplier;
import com.quanevan.tyty.common.model.loader.PaperLoader;
import com.quanevan.tyty.common.ui.adapter.item.AdapterItemView;
import com.quanevan.tyty.common.ui.adapter.base.OrderChangeListener;
import com.quanevan.tyty.common.ui.base.CellCallback;
import com.quanevan.tyty.common.ui.base.PagedListController;
import com.quanevan.tyty.common.ui.base.SplitActivityBase;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.adapter.cell.MediaCell;
import com.quanevan.tyty.inst.ui.select.media.SelectBookActivity;
import com.quanevan.tyty.inst.ui.select.media.iListener.MediaCheckListener;
import com.quanevan.tyty.inst.ui.select.media.iListener.ShareListener;
import com.quanevan.tyty.inst.ui.select.media.subview.BaseMediaSearchPage;
import com.quanevan.tyty.inst.ui.select.media.subview.MediaFolderSubview;
import com.quanevan.tyty.inst.ui.select.media.subview.MediaLoaderFactory;
import com.quanevan.tyty.inst.ui.user.info.profile.SubviewCloser;
import com.zhy.autolayout.c.b_2;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

public class PaperSelectView extends BaseMediaSearchPage implements CellCallback {

    /**
     * Page source for the list. It is set only for the ugc query type or by the use-type
     * constructor. onRequesterData forwards every page request to it.
     */
    private PagedRequester<Paper> dataLoader;
    /**
     * Set only for the ugc query type. It chooses the own-made empty-view texts and suppresses the
     * content-type tag in bindCell.
     */
    private boolean isOwnMade = false;
    /**
     * Set only by the use-type constructor, so it is never true together with isOwnMade.
     */
    private boolean isRecentUse = false;
    private MediaCheckListener selectListener;
    private ShareListener shareListener;
    /**
     * Becomes eShare on the first click made in share mode. Until then bindCell leaves selectMark
     * untouched.
     */
    private eShowType showType = eShowType.eNormal;
    /**
     * Papers whose share finished successfully in share mode. The contains check relies on Paper
     * equality and keeps duplicates out.
     */
    public List<Paper> selectedPapers = new ArrayList<>();
    private PagedListController<Paper, ListView> listHelper;
    private ContentSubview subviewHost;
    private SubviewCloser cellListener;
    /**
     * These suppliers read the fields when called, so the loader sees the current search key and
     * type at each request, not the values at construction.
     */
    private SearchKeyProvider searchKeySupplier = () -> getSearchKey();
    private SearchTypeSupplier searchTypeSupplier = () -> getSearchType();

    private String getSearchKey() {
        return searchKey;
    }

    private eSearchType getSearchType() {
        return searchType;
    }

    /**
     * In teacher-only mode the filter action opens the search dialog instead of the filter dialog.
     */
    @Override
    public void showFilterDialog() {
        if (teacherOnly) {
            super.showSearchDialog();
        } else {
            super.showFilterDialog();
        }
    }

    /**
     * Only the ugc query type gets a loader and a title. For other types dataLoader stays unset
     * and isOwnMade stays false.
     */
    public PaperSelectView(BaseActivity activity, eMyMediaQueryType mediaQueryType, boolean hasSearch, int tabsel, MediaCheckListener _selectListener
            , ShareListener _shareListener, ContentSubview subviewHost, boolean taecherOnly, SubviewCloser cellListener) {
        super(activity, mediaQueryType == eMyMediaQueryType.ugc ? h.c(R.string.title_jczzxtlynr) : null);

        this.subviewHost = subviewHost;
        this.cellListener = cellListener;
        this.teacherOnly = taecherOnly;

        eBookType bookType = eBookType.book;
        switch (mediaQueryType) {
            case ugc:
                // Tab index 2 selects dubbing videos. Any other tab keeps the default book type,
                // so tabsel 0 loads books.
                if (tabsel == 2) bookType = eBookType.dubbing_video;
                dataLoader = PaperLoader.create(activity, bookType, searchKeySupplier, searchTypeSupplier);
                isOwnMade = true;
                break;
            default:
                break;
        }

        selectListener = _selectListener;
        this.hasSearch = hasSearch;
        shareListener = _shareListener;
        tabIndex = tabsel;
    }

    /**
     * Lists recently used media for the given use type. Search is always off here, and only the
     * recent-use empty view applies.
     */
    public PaperSelectView(BaseActivity activity, eUseType useType, MediaCheckListener _selectListener
            , ShareListener _shareListener, ContentSubview _subviewHost, SubviewCloser cellListener) {
        super(activity, h.c(R.string.title_zjsy));

        this.subviewHost = _subviewHost;
        this.cellListener = cellListener;

        this.dataLoader = MediaLoaderFactory.create(getBaseActivity(), useType);
        selectListener = _selectListener;
        hasSearch = false;
        isRecentUse = true;
        shareListener = _shareListener;

    }

    /**
     * Own-made views load media first and other views build the header. After that the controller
     * is created and reload asks for the first page through onRequesterData. The empty view
     * depends on orientation and on which of the two flags is set.
     */
    @Override
    public void bindListView(PullToRefreshListView listView) {

        if (isOwnMade) {
            loadMedias();
        } else {
            initHeader();
        }

        listHelper = new PagedListController<>(getBaseActivity(), this, listView, 20);
        listView.getRefreshableView().setDividerHeight(b_2.d(1));
        listHelper.reload();
        if (hasSearch) {
            listHelper.setOnOrderChangeListener(new OrderChangeListener() {
                @Override
                public void onOrderChanged(int order) {
                }
            });
        }

        if (AppContext.isPortrait()) {
            if (isOwnMade) {
                listHelper.setEmptyViewEnabled(true);
                listHelper.setEmptyView(R.drawable.ls_default_teaching_material_icon_portrait, h.c(R.string.nodata_message_header_no_content_for_this_category), null);
            }
            if (isRecentUse) {
                listHelper.setEmptyViewEnabled(true);
                listHelper.setEmptyView(R.drawable.ls_default_teaching_material_icon_portrait, h.c(R.string.nodata_message_header_no_content_for_this_category), null);
            }
        } else {
            if (isOwnMade) {
                listHelper.setEmptyViewEnabled(true);
                listHelper.setEmptyView(R.drawable.ls_default_teaching_material_icon, h.c(R.string.nodata_message_header_no_own_made_textbook_yet), h.c(R.string.nodata_message_content_no_own_made_textbook_yet));
            }
            if (isRecentUse) {
                listHelper.setEmptyViewEnabled(true);
                listHelper.setEmptyView(R.drawable.ls_default_teaching_material_icon, h.c(R.string.nodata_message_header_no_course_book_in_recent_use_yet), null);
            }
        }
    }

    /**
     * Only a PaperLoader can change book type. With any other loader the call has no effect until
     * the list is reloaded with a PaperLoader.
     */
    @Override
    protected void setBookType(eBookType _type) {
        if (dataLoader instanceof PaperLoader) {
            ((PaperLoader) dataLoader).setBookType(_type);
        }
    }

    @Override
    public void bindGridView(PullToRefreshGridView gridView) {

    }

    @Override
    public void onRequesterData(int wantIndex, int size, ArrayReceiver arrayReceiver) {
        dataLoader.onRequesterData(wantIndex, size, arrayReceiver);
    }

    /**
     * Clearing first drops the old rows, so stale items are not shown while the new first page is
     * fetched.
     */
    @Override
    public void refresh() {
        listHelper.clear();
        listHelper.reload();
    }

    /**
     * The controller must hand over Paper objects, because the cast fails for anything else.
     */
    @Override
    public boolean onClickItem(int position, Object data) {
        Paper cellData = (Paper) data;
        return openOrShare(position, cellData);
    }

    /**
     * A folder opens inside the split view, and only when a subview host exists. The nested
     * subview gets the same share, select and cell listeners, so picks made inside it report to
     * the same places. Outside share mode the result of selectShare is returned. In share mode the
     * method returns false and the outcome arrives later in the callback.
     */
    public boolean openOrShare(int position, Paper paper) {
        if (paper.isFolder()) {
            if (subviewHost != null) {
                ((SplitActivityBase) getBaseActivity()).setSplitMode(true);
                MediaFolderSubview mediaFolderFragment = new MediaFolderSubview(getBaseActivity(), paper.contentId, paper.title, null, teacherOnly);
                mediaFolderFragment.setListeners(shareListener, selectListener, cellListener);
                subviewHost.addSubview(mediaFolderFragment);
            }
        } else {
            if (null == shareListener || !shareListener.isShareMode()) {
                return shareListener.selectShare(paper.toShare(), new FinishCallback() {
                    @Override
                    public void onFinish(boolean success) {
                    }
                });
            } else {
                // Switching showType here lets bindCell start drawing selection marks for shared
                // papers.
                showType = eShowType.eShare;
                shareListener.selectShare(paper.toShare(), new FinishCallback() {
                    @Override
                    public void onFinish(boolean success) {
                        if (success) {
                            if (!selectedPapers.contains(paper)) {
                                selectedPapers.add(paper);
                            }
                            // Reloading rebinds the cells so the newly shared paper shows its
                            // mark.
                            listHelper.reload();
                        }
                    }
                });
            }
        }
        return false;
    }

    /**
     * Returns null if inflating the MediaCell layout throws. The stack trace is printed.
     */
    @Override
    public View createCellView(ViewGroup viewGroup) {
        try {
            View mediaCell = MediaCell.inflate(getBaseActivity().getLayoutInflater(), viewGroup);
            return mediaCell;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Class<?> getCellClass() {
        return MediaCell.class;
    }

    @Override
    public void bindCell(int position, View convertView, Object data) {
        bindCell(position, convertView, (Paper) data);
    }

    /**
     * Binds only views whose tag is a MediaCell. A folder cover is loaded straight from the
     * Paper's snapshot URL through the image loader, while other items go through the cell's
     * loadSnapshot with the converted SMedia.
     */
    public void bindCell(int position, View convertView, Paper anyCell) {
        if (convertView.getTag() instanceof MediaCell) {
            MediaCell cell = (MediaCell) convertView.getTag();
            SMedia cellData = anyCell.toMedia();
            if (anyCell.isFolder()) {
                AppContext.imageLoader.displayImage(anyCell.snapshotUrl, cell.coverImage);
            } else {
                cell.loadSnapshot(cellData.snapshotUrl);
            }
            cell.bindMedia(cellData);
            // 选择模式
            if (shareListener != null) {
                // The select state is bound only when applyShowSelectVisibility reports that the
                // select icon is shown for this select type. Without a share listener the exam
                // icon is shown instead.
                if (SelectBookActivity.applyShowSelectVisibility(shareListener.getSelectType(), cell.selectIcon)) {
                    cell.bindSelectState(cellData);
                }

            } else {
                if (cellData.hasExam) {
                    cell.examIcon.setVisibility(View.VISIBLE);
                } else {
                    cell.examIcon.setVisibility(View.GONE);
                }

            }

            cell.setBookTypeIcon(cellData.bookType, cellData.isFolder());

            cell.titleText.setText(cellData.title);
            // Some cell layouts have no description view. When one exists, an empty description
            // hides it rather than leaving a blank line.
            if (cell.descText != null) {
                if (TextUtils.isEmpty(cellData.desc)) {
                    cell.descText.setVisibility(View.GONE);
                } else {
                    cell.descText.setText(cellData.desc);
                    cell.descText.setVisibility(View.VISIBLE);
                }
            }
            // The lesson count shows only in portrait, and only for items that are not folders and
            // whose content type is EduBook.
            if (cell.lectureCountText != null && AppContext.isPortrait()) {
                cell.lectureCountText.setText(String.format(h.c(R.string.description_lecture_count), cellData.lessonCount));
                cell.lectureCountText.setVisibility(anyCell.folderType == null && anyCell.contentType == eContentType.EduBook ? View.VISIBLE : View.GONE);
            }
            if (cell.lectureCountText != null && AppContext.isPortrait()) {
                cell.lectureCountText.setText(String.format(h.c(R.string.description_lecture_count), cellData.lessonCount));
                cell.lectureCountText.setVisibility(anyCell.folderType == null && anyCell.contentType == eContentType.EduBook ? View.VISIBLE : View.GONE);
            }
            // The age line is hidden whenever the media has no age description, so recycled cells
            // do not keep an old age.
            if (cellData.hasAgeDesc()) {
                cell.ageText.setText(String.format(h.c(R.string.description_sui_enq_s), " " + cellData.ageDesc));
                cell.ageText.setVisibility(View.VISIBLE);
            } else {
                cell.ageText.setVisibility(View.GONE);
            }
            // Own-made lists skip the content-type tag.
            if (!isOwnMade) {
                cell.setContentTypeTag(cellData.contentType, cellData.bookType);
            }

            // This applies only after a share-mode click, while share mode is still on. INVISIBLE
            // keeps the mark's space, so rows stay aligned whether or not they are marked.
            if (showType == eShowType.eShare && null != shareListener && shareListener.isShareMode()) {
                if (selectedPapers.contains(anyCell)) {
                    h.a(cell.selectMark, VersionSelector.chooseIntWhenLAlt(R.drawable.ls_plus_btn, R.drawable.ls_plus_btn_portrait));
                    cell.selectMark.setVisibility(View.VISIBLE);
                } else {
                    cell.selectMark.setVisibility(View.INVISIBLE);
                }
            }
        }
    }


    /**
     * Only views tagged with an AdapterItemView are changed; others are ignored.
     */
    @Override
    public void setCellVisible(View convertView, boolean visible) {
        if (convertView.getTag() instanceof AdapterItemView) {
            ((AdapterItemView) convertView.getTag()).setVisible(visible);
        }
    }
}
