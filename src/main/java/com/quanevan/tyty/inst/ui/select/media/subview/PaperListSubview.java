/*
 * Lists papers in a searchable grid of MediaCell items, for recently used course books, for any
 * given requester, or for self-made (ugc) content. Opening a folder pushes a TracerPicker into the
 * container, and tapping an item hands it to the ShareListener. The constructor fixes the
 * requester and the mode flags. bindGridView then builds the PagedListController with pages of 20
 * and starts loading; the controller calls back into onRequesterData, bindCellView and
 * onClickItem. In share mode, papers that were shared successfully are kept in selectedPapers, and
 * bindPaper reads that list to show the plus mark.
 */
package com.quanevan.tyty.inst.ui.select.media.subview;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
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
import com.quanevan.tyty.common.model.SearchTypeProvider;
import com.quanevan.tyty.common.model.media.MediaPaperRequester;
import com.quanevan.tyty.common.ui.adapter.item.AdapterItemView;
import com.quanevan.tyty.common.ui.adapter.base.LoadResultListener;
import com.quanevan.tyty.common.ui.base.CellCallback;
import com.quanevan.tyty.common.ui.base.PagedListController;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.adapter.cell.MediaCell;
import com.quanevan.tyty.inst.ui.select.media.SelectBookActivity;
import com.quanevan.tyty.inst.ui.select.media.iListener.MediaCheckListener;
import com.quanevan.tyty.inst.ui.select.media.iListener.ShareListener;
import com.quanevan.tyty.inst.ui.user.info.profile.SubviewCloser;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

public class PaperListSubview extends BaseMediaSearchPage implements CellCallback {

    /**
     * True only for the ugc query type; it picks loadMedias over initHeader, the ugc empty-view
     * texts and skips bindContent.
     */
    private boolean isUgcMode = false;
    /**
     * Set by the first two constructors only, so it and isUgcMode are never both true.
     */
    private boolean isCourseUse = false;
    private PagedRequester<Paper> requester;
    private ShareListener selectListener;
    /**
     * Switches to eShare after the first share-mode tap. Only then does bindPaper draw the plus
     * marks.
     */
    private eShowType showType = eShowType.eNormal;
    /**
     * Papers shared successfully, compared by equals; each is added at most once and never removed
     * here.
     */
    public List<Paper> selectedPapers = new ArrayList<>();
    private PagedListController<Paper, GridView> pagedList;
    private SubviewCloser userInfoHolder;
    private MediaCheckListener mediaListener;
    private ContentSubview containerHolder;
    /**
     * Both suppliers are method references read at request time, so a requester built with them
     * sees the current searchType and searchKey on each load.
     */
    private SearchTypeProvider searchTypeSupplier;
    private SearchKeyProvider searchKeySupplier;

    @Override
    public void bindCell(int position, View cell, Object item) {
        bindPaper(position, cell, (Paper) item);
    }

    @Override
    public boolean onClickItem(int position, Object item) {
        return onItemClick(position, (Paper) item);
    }

    public PaperListSubview(BaseActivity baseActivity,
                            eUseType useType,
                            MediaCheckListener mediaCheckListener,
                            ShareListener selectListener,
                            ContentSubview containerHolder,
                            SubviewCloser userInfoHolder) {
        super(baseActivity, h.c(R.string.title_zjsy));
        searchKeySupplier = this::getSearchKey;
        searchTypeSupplier = this::getSearchType;
        this.containerHolder = containerHolder;
        this.userInfoHolder = userInfoHolder;
        // The requester for this use type comes from UseRequesterFactory; the search bar is off
        // for this constructor and the next.
        this.requester = MediaLoaderFactory.create(getBaseActivity(), useType);
        this.mediaListener = mediaCheckListener;
        this.hasSearch = false;
        this.isCourseUse = true;
        this.selectListener = selectListener;
    }

    public PaperListSubview(BaseActivity baseActivity,
                            String viewTitle,
                            PagedRequester<Paper> requester,
                            MediaCheckListener mediaCheckListener,
                            ShareListener selectListener,
                            ContentSubview containerHolder,
                            SubviewCloser userInfoHolder) {
        super(baseActivity, viewTitle);
        searchKeySupplier = this::getSearchKey;
        searchTypeSupplier = this::getSearchType;
        this.containerHolder = containerHolder;
        this.userInfoHolder = userInfoHolder;
        this.requester = requester;
        this.mediaListener = mediaCheckListener;
        this.hasSearch = false;
        this.isCourseUse = true;
        this.selectListener = selectListener;
    }

    public PaperListSubview(BaseActivity baseActivity,
                            eMyMediaQueryType queryType,
                            boolean hasSearch,
                            int queryStyle,
                            MediaCheckListener mediaCheckListener,
                            ShareListener selectListener,
                            ContentSubview containerHolder,
                            boolean isfilterTeacher,
                            SubviewCloser userInfoHolder) {
        // Only the ugc query type gets a title and a requester here; for any other type the switch
        // assigns nothing.
        super(baseActivity, queryType == eMyMediaQueryType.ugc ? h.c(R.string.title_jczzxtlynr) : null);
        searchKeySupplier = this::getSearchKey;
        searchTypeSupplier = this::getSearchType;
        this.containerHolder = containerHolder;
        this.userInfoHolder = userInfoHolder;
        this.teacherOnly = isfilterTeacher;
        switch (queryType) {
            case ugc:
                // queryStyle 2 selects dubbing videos and any other value selects books. The same
                // queryStyle is also stored as tabIndex.
                eBookType bookType = queryStyle == 2 ? eBookType.dubbing_video : eBookType.book;
                // The MediaPaperRequester reads the search key and type through searchKeySupplier and
                // searchTypeSupplier whenever it loads.
                this.requester = MediaPaperRequester.create(baseActivity, bookType, searchKeySupplier, searchTypeSupplier);
                this.isUgcMode = true;
                break;
        }
        this.mediaListener = mediaCheckListener;
        this.hasSearch = hasSearch;
        this.selectListener = selectListener;
        this.tabIndex = queryStyle;
    }

    /** The picker's listeners, for a list opened inside another one (a folder). */
    public void setListeners(ShareListener selectListener, MediaCheckListener mediaListener, SubviewCloser userInfoHolder) {
        this.selectListener = selectListener;
        this.mediaListener = mediaListener;
        this.userInfoHolder = userInfoHolder;
    }

    private String getSearchKey() {
        return searchKey;
    }

    private eSearchType getSearchType() {
        return searchType;
    }

    @Override
    protected void setBookType(eBookType type) {
        // Only a MediaPaperRequester can change its book type; for any other requester the call
        // does nothing.
        if (requester instanceof MediaPaperRequester) {
            ((MediaPaperRequester) requester).setBookType(type);
        }
    }

    @Override
    public void showFilterDialog() {
        // When the list is filtered to teachers, the filter action opens the search dialog
        // instead.
        if (this.teacherOnly) {
            super.showSearchDialog();
        } else {
            super.showFilterDialog();
        }
    }

    @Override
    public void bindGridView(PullToRefreshGridView gridView) {
        if (isUgcMode) {
            loadMedias();
        } else {
            initHeader();
        }
        // The controller asks for pages of 20 and takes this object as its CellCallback.
        pagedList = new PagedListController<>(getBaseActivity(), this, gridView, 20);
        GridView gv = gridView.getRefreshableView();
        // Portrait shows one column and landscape four, matching the cell layouts chosen per
        // orientation.
        gv.setNumColumns(AppContext.isPortrait() ? 1 : 4);
        pagedList.reload();
        if (hasSearch) {
            pagedList.setLoadResultListener(new LoadResultListener() {
                @Override
                public void onLoadResult(int errorCode) {
                }
            });
        }

        if (AppContext.isPortrait()) {
            if (isUgcMode) {
                pagedList.setEmptyViewEnabled(true);
                pagedList.setEmptyView(R.drawable.ls_default_teaching_material_icon_portrait, h.c(R.string.nodata_message_header_no_content_for_this_category), null);
            }
            // Portrait uses the same image and header for both modes. Landscape uses different
            // texts: the ugc header plus a body text, or the course header with none.
            if (isCourseUse) {
                pagedList.setEmptyViewEnabled(true);
                pagedList.setEmptyView(R.drawable.ls_default_teaching_material_icon_portrait, h.c(R.string.nodata_message_header_no_content_for_this_category), null);
            }
        } else {
            if (isUgcMode) {
                pagedList.setEmptyViewEnabled(true);
                pagedList.setEmptyView(R.drawable.ls_default_teaching_material_icon, h.c(R.string.nodata_message_header_no_own_made_textbook_yet), h.c(R.string.nodata_message_content_no_own_made_textbook_yet));
            }
            if (isCourseUse) {
                pagedList.setEmptyViewEnabled(true);
                pagedList.setEmptyView(R.drawable.ls_default_teaching_material_icon, h.c(R.string.nodata_message_header_no_course_book_in_recent_use_yet), null);
            }
        }
    }

    public boolean onItemClick(int position, final Paper paper) {
        if (paper.isFolder()) {
            // A folder opens as a TracerPicker with the folder's content id and title, and the
            // selection and closing listeners are passed on. Without a container the tap does
            // nothing.
            if (containerHolder != null) {
                MediaFolderSubview picker = new MediaFolderSubview(getBaseActivity(), paper.contentId, paper.title, null, teacherOnly);
                picker.setListeners(selectListener, mediaListener, userInfoHolder);
                containerHolder.addSubview(picker);
            }
        } else if (selectListener != null && selectListener.isShareMode()) {
            // From here on bindPaper shows the plus marks for selected papers.
            showType = eShowType.eShare;
            selectListener.selectShare(paper.toShare(), new FinishCallback() {
                @Override
                public void onFinish(boolean success) {
                    if (success) {
                        if (!selectedPapers.contains(paper)) {
                            selectedPapers.add(paper);
                        }
                        // The list is loaded again after a successful share so each cell is bound
                        // again and the plus marks follow selectedPapers.
                        pagedList.reload();
                    }
                }
            });
        } else if (selectListener != null) {
            // Outside share mode the listener's own return value becomes the click result; the
            // folder and share paths return false.
            return selectListener.selectShare(paper.toShare(), new FinishCallback() {
                @Override
                public void onFinish(boolean success) {

                }
            });
        }

        return false;
    }

    @Override
    public View createCellView(ViewGroup parent) {
        // If inflating the cell throws, the stack trace is printed and null is returned as the
        // cell view.
        try {
            return MediaCell.create(getBaseActivity().getLayoutInflater(), parent);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public Class<?> getCellClass() {
        return MediaCell.class;
    }


    public void bindPaper(int position, View cell, final Paper paper) {
        // Cells whose tag is not a MediaCell are left as they are.
        if (cell.getTag() instanceof MediaCell) {
            MediaCell bookCell = (MediaCell) cell.getTag();
            SMedia media = paper.toMedia();
            // Folders show the paper's own snapshot URL through the image loader; other items use
            // the snapshot of the converted SMedia.
            if (paper.isFolder()) {
                AppContext.imageLoader.displayImage(paper.snapshotUrl, bookCell.snapshotView);
            } else {
                bookCell.setSnapshot(media.snapshotUrl);
            }
            bookCell.bindMedia(media);
            // With a listener, exam info is bound only when its select type matches the cell's
            // item type. Without one, the exam tag simply follows media.hasExam.
            if (selectListener != null) {
                if (SelectBookActivity.applyShowSelectVisibility(selectListener.getSelectType(), bookCell.itemType)) {
                    bookCell.bindExam(media);
                }
            } else {
                if (media.hasExam) {
                    bookCell.examTag.setVisibility(View.VISIBLE);
                } else {
                    bookCell.examTag.setVisibility(View.GONE);
                }
            }
            bookCell.bindType(media.bookType, media.isFolder());
            bookCell.titleView.setText(media.title);
            if (bookCell.descView != null) {
                if (TextUtils.isEmpty(media.desc)) {
                    bookCell.descView.setVisibility(View.GONE);
                } else {
                    bookCell.descView.setText(media.desc);
                    bookCell.descView.setVisibility(View.VISIBLE);
                }
            }

            // In portrait the lesson count is filled in, but it is shown only for EduBook papers
            // that have no folder type.
            if (bookCell.lectureCountView != null && AppContext.isPortrait()) {
                bookCell.lectureCountView.setText(String.format(h.c(R.string.description_lecture_count), media.lessonCount));
                bookCell.lectureCountView.setVisibility(paper.folderType == null && paper.contentType == eContentType.EduBook ? View.VISIBLE : View.GONE);
            }
            if (bookCell.lectureCountView != null && AppContext.isPortrait()) {
                bookCell.lectureCountView.setText(String.format(h.c(R.string.description_lecture_count), media.lessonCount));
                bookCell.lectureCountView.setVisibility(paper.folderType == null && paper.contentType == eContentType.EduBook ? View.VISIBLE : View.GONE);
            }
            // The age text is shown only when the media reports an age description, with a space
            // put in front of it.
            if (media.hasAgeDesc()) {
                bookCell.ageView.setText(String.format(h.c(R.string.description_sui_enq_s), " " + media.ageDesc));
                bookCell.ageView.setVisibility(View.VISIBLE);
            } else {
                bookCell.ageView.setVisibility(View.GONE);
            }
            if (!isUgcMode) {
                bookCell.bindContent(media.contentType, media.bookType);
            }

            // The plus mark is drawn only while in the eShare state and the listener is still in
            // share mode. In that case selected papers show the orientation-specific plus image
            // and all others keep their space but stay invisible.
            if (showType == eShowType.eShare && selectListener != null && selectListener.isShareMode()) {
                if (selectedPapers.contains(paper)) {
                    h.a(bookCell.plusView, VersionSelector.chooseIntWhenLAlt(R.drawable.ls_plus_btn, R.drawable.ls_plus_btn_portrait));
                    bookCell.plusView.setVisibility(View.VISIBLE);
                } else {
                    bookCell.plusView.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    @Override
    public void setCellVisible(View cell, boolean displayed) {
        // Only cells whose tag is an AdapterItemView are told whether they are on screen.
        if (cell.getTag() instanceof AdapterItemView) {
            ((AdapterItemView) cell.getTag()).setVisible(displayed);
        }
    }

    @Override
    public void onRequesterData(int page, int count, ArrayReceiver receiver) {
        // Every page request goes to the requester chosen in the constructor.
        requester.onRequesterData(page, count, receiver);
    }

    @Override
    public void refresh() {
        // The controller is reset before loading, so the list starts again from the first page.
        pagedList.reload();
        pagedList.reload();
    }
}
