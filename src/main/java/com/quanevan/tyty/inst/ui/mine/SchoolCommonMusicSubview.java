/*
 * Pages the lessons of one category and content type from the media service into a grid, and
 * filters each page by a typed title keyword on the device. initView builds the grid controller,
 * which calls onRequesterData for pages of 20; each tap is routed by mode to removal, nothing,
 * toggling a pick, or showing the lesson through the listener. The picked list is shared by taps,
 * bindCell (greyed cells) and confirmSelected, which empties it. Subclasses only swap agcType.
 */
package com.quanevan.tyty.inst.ui.mine;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.quanevan.common.UI.SubviewCloseListener;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.media.model.SSimpleLesson;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.eAgcType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.ui.base.CellBinder;
import com.quanevan.tyty.common.ui.base.PagedListController;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.BaseListFragment;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import com.quanevan.tyty.inst.ui.select.media.iListener.SimpleLessonSelectListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * 音乐: the music scores of the school's common content of a category (parameter.categoryId), as a
 * grid. Modes: 0 plain (a tap shows the piece through the lesson listener), 1 delete (a tap removes
 * it through the listener), 6 sort. With a multi-select listener taps pick pieces, which
 * confirmSelected hands over. The search button searches the titles.
 */
public class SchoolCommonMusicSubview extends BaseListFragment implements PagedRequester<SSimpleLesson>, CellBinder<SSimpleLesson> {

    /** How the page is set up by its host. */
    public static class Parameter implements Serializable {
        public boolean mShowCreateItem;
        public boolean mShowClassData = true;
        public SGroupInfo mClassGroupInfo;
        public SubviewCloseListener mSubviewStock;
        /**
         * Optional; without it delete mode still drops rows, and other taps change nothing outside
         * this page.
         */
        public SimpleLessonSelectListener mSelectLessonListener;
        /**
         * Chooses 5 grid columns instead of 4.
         */
        public boolean mIsFullScreen;
        public boolean mCanAddFolder;
        public String eFrom;
        /**
         * Sent as is to getLessons for every page.
         */
        public String categoryId;
    }

    /**
     * Never null: a missing Parameter is replaced by a default one, so field reads need no null
     * check.
     */
    protected final Parameter parameter;
    /**
     * The content type asked of the service; the course subclass sets it to tutorial.
     */
    protected eAgcType agcType = eAgcType.music_score;
    private PagedListController<SSimpleLesson, GridView> grid;
    /**
     * Starts at 0 (plain); only 1 and 6 are handled specially by taps.
     */
    private int mode;
    private boolean editEnabled;
    private String keyword;
    /**
     * Kept in tap order, which is the order confirmSelected hands the pieces over.
     */
    private final List<SSimpleLesson> picked = new ArrayList<>();

    public SchoolCommonMusicSubview(BaseActivity activity, Parameter parameter) {
        super(activity);
        this.parameter = parameter == null ? new Parameter() : parameter;
    }

    @Override
    protected void initView() {
        super.initView();
        PullToRefreshGridView gridView = (PullToRefreshGridView) createContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshGrid);
        gridView.getRefreshableView().setNumColumns(parameter.mIsFullScreen ? 5 : 4);
        grid = new PagedListController<>(getHostActivity(), this, this, gridView, 20);
        grid.setEmptyView(R.drawable.ls_default_works_icon, R.string.nodata_message_header_no_content_for_this_category);
        grid.setOnItemClickListener((position, lesson) -> onLessonClick(position, lesson));
        grid.reload();
    }

    private boolean onLessonClick(int position, SSimpleLesson lesson) {
        SimpleLessonSelectListener listener = parameter.mSelectLessonListener;
        // The listener hears the position before the row is taken out, while it still points at
        // this lesson.
        if (mode == 1) {
            if (listener != null) {
                listener.removeLesson(lesson, position);
            }
            grid.getItems().remove(position);
            return true;
        }
        // Sort mode ignores taps.
        if (mode == 6) {
            return false;
        }
        // Toggles: tapping the same piece twice leaves it unpicked.
        if (listener != null && listener.isMultiSelect()) {
            if (picked.contains(lesson)) {
                picked.remove(lesson);
            } else {
                picked.add(lesson);
            }
            return true;
        }
        // Any other mode value, such as 0, ends here.
        if (listener != null) {
            listener.showSimpleLesson(lesson, position);
        }
        return false;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
        if (grid != null) {
            grid.notifyDataChanged();
        }
    }

    /** Whether the pieces can be edited (removed, sorted) here. */
    public void setEditEnabled(boolean editEnabled) {
        // The grid is not redrawn; bindCell reads this flag the next time cells are bound.
        this.editEnabled = editEnabled;
        if (parameter.mSelectLessonListener != null) {
            parameter.mSelectLessonListener.setEditable(editEnabled);
        }
    }

    /** Hands the picked pieces to the lesson listener. */
    public void confirmSelected() {
        SimpleLessonSelectListener listener = parameter.mSelectLessonListener;
        if (listener == null) {
            return;
        }
        // indexOf yields -1 for a picked piece no longer in the list, e.g. one hidden by a later
        // search.
        List<SSimpleLesson> items = grid == null ? new ArrayList<>() : grid.getItems();
        for (SSimpleLesson lesson : picked) {
            listener.selectSimpleLesson(lesson, items.indexOf(lesson), null);
        }
        // Cleared after handing over, so a second confirm hands nothing.
        picked.clear();
    }

    /** The search button: asks a title and searches, or cancels; callback hears whether a search is on. */
    public void bindSearchButton(ColorFiltButton button, FinishCallback callback) {
        button.setOnClickListener(v -> {
            // A non-empty keyword means a search is on, so this tap cancels it: label back to
            // search, list reloaded, callback told false.
            if (!TextUtils.isEmpty(keyword)) {
                keyword = null;
                h.a(button, R.string.button_s_suo);
                onResume();
                callback.onFinish(false);
            } else {
                new InputDialog(getHostActivity(), "", h.c(R.string.button_s_suo), text -> {
                    // Blank input trims to empty and counts as no search: "  " becomes "", the
                    // label stays on search and the callback hears false.
                    keyword = text == null ? null : text.trim();
                    h.a(button, TextUtils.isEmpty(keyword) ? R.string.button_s_suo : R.string.button_q_xiao);
                    // Reloading through onResume runs the new keyword through filter on every
                    // fetched page.
                    onResume();
                    callback.onFinish(!TextUtils.isEmpty(keyword));
                }).show();
            }
        });
    }

    /** Loads the pieces again. */
    @Override
    public void onResume() {
        super.onResume();
        if (grid != null) {
            grid.reload();
        }
    }

    @Override
    public void onRequesterData(int pos, int count, ArrayReceiver<SSimpleLesson> receiver) {
        // pos and count come from the grid controller, which pages by 20.
        ServiceApi.mediaService.getLessons(parameter.categoryId, agcType, pos, count, (response, e) -> {
            if (ResponseChecker.check(getHostActivity(), response, e, h.c(R.string.description_music))) {
                receiver.receiveArray(filter(response.simpleLessons), null);
            } else {
                // On failure the receiver gets no list, only the error built from the response and
                // exception.
                receiver.receiveArray(null, new ResponseError(response, e));
            }
        });
    }

    /**
     * Matching is case sensitive and per page: keyword "Moon" keeps "Blue Moon" but not "moon",
     * and a page of 20 may shrink to fewer items.
     */
    private List<SSimpleLesson> filter(List<SSimpleLesson> lessons) {
        if (lessons == null || TextUtils.isEmpty(keyword)) {
            return lessons;
        }
        List<SSimpleLesson> result = new ArrayList<>();
        for (SSimpleLesson lesson : lessons) {
            if (lesson.title != null && lesson.title.contains(keyword)) {
                result.add(lesson);
            }
        }
        return result;
    }

    @Override
    public View createCellView(ViewGroup parent) {
        return new BookCell().createView(getLayoutInflater(), parent);
    }

    @Override
    public Class<?> getCellClass() {
        return BookCell.class;
    }

    @Override
    public void bindCell(int position, View cellView, SSimpleLesson lesson) {
        BookCell cell = (BookCell) cellView.getTag();
        cell.titleBottomText.setText(lesson.title);
        AppContext.imageLoader.displayImage(lesson.snapshotUrl, cell.coverImage, false);
        // Delete buttons need both delete mode and editing enabled.
        cell.deleteButton.setVisibility(mode == 1 && editEnabled ? View.VISIBLE : View.GONE);
        // Grey marks the picked pieces.
        cell.grayView.setVisibility(picked.contains(lesson) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setCellVisible(View cellView, boolean visible) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Released and nulled so later setMode or onResume calls skip the grid.
        if (grid != null) {
            grid.release();
            grid = null;
        }
    }
}
