/*
 * Binds a list of shared books to swipeable cells in a RecyclerView and draws only items of type
 * 1. While the data list is empty, a separate empty view replaces the rows. Each cell opens its
 * share on tap and has two swipe actions. Collect goes through a confirm dialog and
 * ServiceApi.mediaService. Delete goes through a confirm dialog and
 * BookShareAdapter.removeFromCategory, then drops the row. setCategory must be called before
 * deletion can work, and setEmptyLayout supplies the view that getItemCount, getItemViewType and
 * onCreateViewHolder check together.
 */
package com.quanevan.tyty.qpinst.activity.main.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.CreateMediaResponse;
import com.quanevan.service.social.model.LSCategory;
import com.quanevan.service.social.model.SShare;
import com.quanevan.tyty.common.app.AccessGuard;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.manager.StoryBookManager;
import com.quanevan.tyty.common.model.bookview.book.BVStoryBook;
import com.quanevan.tyty.common.model.bookview.eBVShowType;
import com.quanevan.tyty.commonqp.customview.ConfirmDialog;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.model.book.BookDownloader;
import com.quanevan.tyty.inst.ui.books.BookShareAdapter;
import com.quanevan.tyty.qpinst.activity.main.adapter.book.BookItemCell;
import com.quanevan.tyty.qpinst.activity.main.mode.ShareMultiItem;

import java.util.List;

import solid.ren.skinlibrary.b.h;

public class MainCourseAdapter extends BaseMultiItemQuickAdapter<ShareMultiItem, BaseViewHolder> {
    private BaseActivity activity;
    /**
     * Category that deleted shares are removed from; it stays null until setCategory is called,
     * and while it is null the delete action shows no dialog.
     */
    LSCategory category;

    public MainCourseAdapter(BaseActivity activity, List<ShareMultiItem> list) {
        super(list);
        // Registers the portrait book layout for item type 1, the only type convert handles.
        addItemType(1, R.layout.main_book_item_layout_port);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, ShareMultiItem item) {

        // Dispatches on item type; any type other than 1 falls through without binding.
        switch (item.getItemType()) {
            case 1:
                bindShare(helper, item.share);
                break;
        }

    }

    private void bindShare(BaseViewHolder holder, final SShare share) {
        BookItemCell bookItemCell;
        // The BookItemCell is cached as the tag on the view from holder.getConvertView(). The swipe consumer is
        // attached only when a fresh view is first bound; a reused view only calls swipeState.a().
        bookItemCell = (BookItemCell) holder.getConvertView().getTag();
        if (bookItemCell == null) {
            bookItemCell = BookItemCell.bindHolder(holder);
            bookItemCell.swipeState = new com.billy.android.swipe.b.b_2();
            com.billy.android.swipe.SwipeConsumer consumer = com.billy.android.swipe.SmartSwipe
                    .wrap(bookItemCell.contentLayout).addConsumer(bookItemCell.swipeState).c(bookItemCell.actionLayout)
                    .o(0).b(bookItemCell);
            // Online access picks which of the two consumer calls is made, once per fresh cell; a
            // reused cell keeps the choice made when it was created.
            if (AccessGuard.isOnlineAccessible()) {
                consumer.A();
            } else {
                consumer.D();
            }

            // Stored as the tag so the next bind of this recycled view finds the cell and skips
            // building another swipe consumer.
            holder.getConvertView().setTag(bookItemCell);
        } else {
            bookItemCell.swipeState.a();
        }

        // The listener is replaced on every bind so a tap opens the share bound now, not one from
        // an earlier position of this recycled view.
        bookItemCell.contentLayout.setOnClickListener(v -> onCellOpen(share, v));

        bookItemCell.bindData(holder.getAdapterPosition(), share, false);

        bookItemCell.updateCanTest(share);

        // Action views are looked up and their listeners reset on each bind, since both click
        // handlers capture the current share.
        bookItemCell.swipeRightView = holder.getView(R.id.cell_action_collect);
        bookItemCell.swipeLeftView = holder.getView(R.id.cell_action_del);
        bookItemCell.indexView.setVisibility(View.INVISIBLE);

        BookItemCell finalBookItemCell = bookItemCell;
        bookItemCell.swipeRightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalBookItemCell.swipeState.v();
                //添加到收藏本
                collectShare(share, new FinishCallback() {
                    @Override
                    public void onFinish(boolean success) {

                    }
                });
            }
        });

        bookItemCell.swipeLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalBookItemCell.swipeState.v();
                // The adapter position is read at click time and passed through the dialog to
                // onDeleted, which removes that row on success.
                confirmDelete(share, holder.getAdapterPosition());
            }
        });
        //根据角色权限控制删除权限
        boolean canDelete = AppContext.UserRole.isAdmin() || AppContext.UserRole.isSelf(share.shareUser);
        // GONE rather than INVISIBLE, so users who are neither admin nor the share's owner see no
        // delete action at all.
        bookItemCell.swipeLeftView.setVisibility(canDelete ? View.VISIBLE : View.GONE);


    }

    private void onCellOpen(SShare share, View view) {
        openShare(share);
    }

    private void openShare(SShare share) {
        // Computes the visibility flags for the book's functions, then picks how to open it.
        // EduBook content, or a share with more than one lesson, opens through open(share, false)
        // before the flags are used. Otherwise, when isPlayOnly reports play-only for these flags,
        // the book opens straight in Play mode, and any other combination goes through open(share,
        // true).
        BVStoryBook storyBook = StoryBookManager.getStoryBook(share);

        boolean showRecordVisible = share.showPlayRecord(AppContext.PermissionConfig.isMeHasAgcSpeech() && AppContext.UserRole.canRecord());
        // A book not yet downloaded counts as recordable; once downloaded, recording also needs
        // pictures in it, besides the speech permission and record role.
        boolean recordVisible = showRecordVisible && (!storyBook.isDownloaded() || storyBook.hasPictures());
        boolean playUserVisible = showRecordVisible && (!storyBook.isDownloaded() || storyBook.canUserRecord());
        boolean examVisible = share.showExam();
        boolean teachingVisible = StoryBookManager.isTeachingVisible(share, storyBook);
        boolean toeflVisible = StoryBookManager.isToeflVisible(share, storyBook);
        boolean practiceVisible = AppContext.PermissionConfig.hasPractice && !AppContext.UserRole.isPracticeDisabled();
        BookShareAdapter adapter = new BookShareAdapter(activity);
        if (share.contentType == eContentType.EduBook || share.lessonCount > 1) {
            adapter.open(share, false);
            return;
        }
        if (BookDownloader.isPlayOnly(recordVisible, playUserVisible, teachingVisible, examVisible, toeflVisible, practiceVisible)) {
            // On the play-only path, a downloaded book without pictures is not opened at all.
            if (!storyBook.isDownloaded() || storyBook.hasPictures())
                adapter.openAs(share, eBVShowType.Play, null);
        } else {
            adapter.open(share, true);
        }
    }

    private void confirmDelete(SShare share, final int pos) {
        // Without a category there is nothing to remove the share from, so no dialog appears.
        if (category == null) return;
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setTitleVisibility(View.GONE);
        dialog.setMessage(h.c(R.string.message_dia_delete_select_book));
        dialog.setNegativeText(h.c(R.string.button_q_xiao));
        dialog.setPositiveButton(h.c(R.string.button_q_ding), (v) -> deleteShare(share, pos, v));
        dialog.show();
    }

    private void deleteShare(SShare share, final int pos, View v) {
        // The loading indicator stays up until removeFromCategory calls back into onDeleted, which
        // hides it whether the removal succeeded or failed.
        AppContext.ui.loading.show();
        BookShareAdapter shareAdapter = new BookShareAdapter(activity);
        shareAdapter.removeFromCategory(category.id, share, (succ) -> onDeleted(pos, succ));
    }

    private void onDeleted(int pos, boolean succ) {
        AppContext.ui.loading.hide();
        // Only a successful removal drops the row; a failure leaves the list unchanged.
        if (succ) remove(pos);
    }

    public void collectShare(SShare share, FinishCallback callback) {
        // Only EduBook and EduBookURL shares can be collected; every other content type gets a
        // toast and no dialog.
        if (share.contentType != eContentType.EduBook && share.contentType != eContentType.EduBookURL) {
            ToastUtils.show(activity, R.string.message_tst_creation_not_support_collection);
            return;
        }
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setTitle(h.c(R.string.title_sckb_shou));
        dialog.setMessage(String.format(h.c(R.string.message_dia_put_book_in_collect_enq_s), share.title));
        dialog.setNegativeText(h.c(R.string.button_q_xiao));
        dialog.setPositiveButton(h.c(R.string.button_q_ding), v -> addToCollection(share, callback, v));
        dialog.show();
    }

    private void addToCollection(SShare share, FinishCallback finishCallback, View v) {
        ServiceApi.mediaService.collect(share.mediaId, "0", (response, exception) -> notifyCollected(finishCallback, response, exception));
    }

    private void notifyCollected(FinishCallback finishCallback, CreateMediaResponse result, Exception error) {
        // ResponseChecker.check turns the response and exception into one success flag, which is
        // passed on to the caller's callback.
        boolean success = ResponseChecker.check(activity, result, error, h.c(R.string.message_tst_collect), true);
        finishCallback.onFinish(success);
    }

    public void setCategory(LSCategory category) {
        this.category = category;
    }

    /** View type of the empty view, shown as the only row while the list is empty. */
    private static final int TYPE_EMPTY = -1;
    /**
     * Set by setEmptyLayout; while null, the adapter acts as a plain multi-item adapter even when
     * it has no data.
     */
    private View emptyView;

    public void attachTo(RecyclerView recyclerView) {
        recyclerView.setAdapter(this);
    }

    /**
     * The layout shown instead of the rows while there are no items.
     */
    public void setEmptyLayout(int layoutId) {
        // Inflated without a parent so onCreateViewHolder can give it RecyclerView layout params;
        // notifyDataSetChanged makes the row count and view type switch over at once.
        emptyView = LayoutInflater.from(activity).inflate(layoutId, null, false);
        notifyDataSetChanged();
    }

    public View getEmptyView() {
        return emptyView;
    }

    public void setData(List<ShareMultiItem> items) {
        setNewData(items);
    }

    private boolean showsEmptyView() {
        // Both conditions must hold: with no empty view an empty list yields zero rows, and any
        // data hides the empty view.
        return emptyView != null && getData().isEmpty();
    }

    @Override
    public int getItemCount() {
        // Example: with an empty view set and no data there is one row of type TYPE_EMPTY; with 5
        // items there are 5 rows from the base adapter.
        return showsEmptyView() ? 1 : super.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return showsEmptyView() ? TYPE_EMPTY : super.getItemViewType(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_EMPTY) {
            // A View can have only one parent, so the single emptyView is detached from the layout
            // it was last shown in before it is wrapped again.
            if (emptyView.getParent() instanceof ViewGroup) {
                ((ViewGroup) emptyView.getParent()).removeView(emptyView);
            }
            emptyView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return new BaseViewHolder(emptyView);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The empty row carries no ShareMultiItem, so the base bind is skipped for it.
        if (getItemViewType(position) == TYPE_EMPTY) {
            return;
        }
        super.onBindViewHolder(holder, position);
    }
}
