/*
 * Lets the user pick attachments from a grid and returns the picks to the caller. start packs the
 * multi-select flag and the candidate list into the intent as SelectParams, and on a RESULT_OK
 * result with data it hands the returned list to the ResultCallback. onCreate copies the
 * candidates, minus PageVideo items, into attachList, which onRequesterData serves to the
 * PagedListController. Taps toggle entries in selectedAttaches and bindCell draws the selection.
 * The header's done button returns the selection in a new SelectParams.
 */
package com.quanevan.tyty.inst.ui.homework.custom.dotask;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.media.model.eFileType;
import com.quanevan.service.social.model.SAgcAttach;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.common.ui.adapter.listener.ItemClickListener;
import com.quanevan.tyty.common.ui.base.CellBinder;
import com.quanevan.tyty.common.ui.base.PagedListController;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.TitleHeader;

import java.util.ArrayList;
import java.util.List;

public class SelectAttachActivity extends ViewBaseActivity implements PagedRequester<SAgcAttach>, CellBinder<SAgcAttach> {
    /**
     * Holds the current picks in tap order. bindCell and the done button both read it, and
     * membership is decided by SAgcAttach equality through contains and remove.
     */
    private List<SAgcAttach> selectedAttaches = new ArrayList();
    /**
     * Built once in onCreate and served whole for every page request.
     */
    private List<SAgcAttach> attachList;
    private PagedListController<SAgcAttach, GridView> listHelper;

    public static void start(ActivityLauncher launcher, boolean multiSelect, List<SAgcAttach> attaches, final ResultCallback<List<SAgcAttach>> callback) {
        Intent intent = new Intent(launcher.getContext(), SelectAttachActivity.class);
        SelectParams param = new SelectParams(multiSelect, attaches);
        IntentExtras.put(intent, param);
        launcher.startForResult(intent, new ActivityLauncher.ActivityResultCallback() {
            public void onActivityForResult(int resultCode, Intent data) {
                // A result other than RESULT_OK, or one without data, leaves the callback
                // uncalled.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    SelectParams result = IntentExtras.get(data, SelectParams.class);
                    callback.onFinish(result.attaches);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent carries the SelectParams put there by start; the same object supplies
        // multiSelect to the toggle rules and to the done button.
        final SelectParams params = IntentExtras.get(getIntent(), SelectParams.class);

        attachList = new ArrayList<>();
        // A null attaches list leaves attachList, and so the grid, empty.
        if (params.attaches != null) {
            for (SAgcAttach att : params.attaches) {
                if (att.fileType == eFileType.PageVideo) {//过滤掉视频
                    continue;
                }
                attachList.add(att);
            }
        }

        TitleHeader header = new TitleHeader(solid.ren.skinlibrary.b.h.c(R.string.title_zysc));
        setHeader(header);
        header.addRightButton(solid.ren.skinlibrary.b.h.c(R.string.button_w_cheng), R.dimen.spinner_2_length_w).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Returns the live selection list together with the original multiSelect flag; an
                // empty selection still finishes with RESULT_OK.
                SelectParams param = new SelectParams(params.multiSelect, selectedAttaches);
                IntentExtras.put(intent, param);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        // The grid is inflated before the controller is built around it, and refresh loads the
        // first page from onRequesterData.
        PullToRefreshGridView gridview = initGridView();
        listHelper = new PagedListController<>(this, this, this, gridview, -1);
        listHelper.refresh();
        listHelper.setOnItemClickListener(new ItemClickListener() {
            @Override
            public boolean onClickItem(int position, Object bindData) {
                return toggleSelection(position, (SAgcAttach) bindData);
            }

            // In multi mode any item toggles while nothing is selected. Otherwise a tapped video
            // can only be deselected, and while a video is among the picks the tapped item can
            // only be deselected; each refusal shows a toast. In single mode a video can only be
            // deselected, and other items reach the same toggle without clearing earlier picks.
            private boolean toggleSelection(int position, SAgcAttach attach) {
                if (params.multiSelect) {
                    if (selectedAttaches.size() != 0) {//1：已经选中过item
                        if (attach.fileType == eFileType.PageVideo) {//2：当前item是视频：已选中则取消选中，否则不能再添加视频
                            if (selectedAttaches.contains(attach)) {//3：已经选中，可删除（取消选中），更新
                                selectedAttaches.remove(attach);
                                listHelper.notifyDataChanged();
                            } else {//4：没有选中+不能再选择
                                showToast(solid.ren.skinlibrary.b.h.c(R.string.message_tst_only_one_media_file_no_video));
                            }
                            return false;
                        }
                        //当前item不是视频：已选中的item中有视频时，不能再添加
                        for (SAgcAttach selectedItem : selectedAttaches) {
                            if (selectedItem.fileType == eFileType.PageVideo) {

                                if (selectedAttaches.contains(attach)) {//3：已经选中，可删除（取消选中），更新
                                    selectedAttaches.remove(attach);
                                    listHelper.notifyDataChanged();
                                } else {//4：没有选中+不能再选择
                                    showToast(solid.ren.skinlibrary.b.h.c(R.string.message_tst_only_one_media_file_no_pic));
                                }
                                return false;
                            }
                        }
                    }
                } else {
                    if (attach.fileType == eFileType.PageVideo) {//视频只能取消选中，不能再添加
                        if (selectedAttaches.contains(attach)) {//1：表示已经选中存在
                            selectedAttaches.remove(attach);//移除当前选中item
                            listHelper.notifyDataChanged();
                        } else {//2：不能选择

                            showToast(solid.ren.skinlibrary.b.h.c(R.string.message_tst_only_one_media_file_no_video));
                        }
                        return false;
                    }
                }

                //切换当前资源文件item的选中状态
                if (selectedAttaches.contains(attach)) {
                    selectedAttaches.remove(attach);
                } else {
                    selectedAttaches.add(attach);
                }

                // Every branch returns false, and each one that changed the selection notifies the
                // controller so that bindCell redraws the marks.
                listHelper.notifyDataChanged();
                return false;//true:就表示点击事件已经消费
            }
        });
    }

    @Override
    public PullToRefreshGridView initGridView() {
        containerStub = (ViewStub) findView(R.id.base_view_conteiner_stub);
        containerStub.setLayoutResource(R.layout.brf_pulltorefresh_gridview_with_padding);
        // Inflation has to come before findView, since gridview_fbr exists only in the inflated
        // layout.
        containerStub.inflate();

        PullToRefreshGridView gridview = (PullToRefreshGridView) findView(R.id.gridview_fbr);
        gridview.getRefreshableView().setVerticalSpacing(ViewUtils.getDimension(getViewContext(), R.dimen.grid_cell_divider_height));
        return gridview;
    }

    @Override
    public void onRequesterData(int page, int pageSize, ArrayReceiver<SAgcAttach> callback) {
        // page and pageSize are ignored; the whole filtered list goes back in one call, with null
        // as the second argument.
        callback.receiveArray(attachList, null);
    }

    @Override
    public View createCellView(ViewGroup parent) {
        return AttachHolder.create(getLayoutInflater(), parent);
    }

    @Override
    public Class<?> getCellClass() {
        return AttachHolder.class;
    }

    @Override
    public void bindCell(int position, View convertView, SAgcAttach data) {
        // Views without an AttachHolder tag are left untouched.
        if (convertView.getTag() instanceof AttachHolder) {
            AttachHolder holder = (AttachHolder) convertView.getTag();

            // Selected cells pass the container and R.drawable.ls_icon_send to the skin library.
            // Unselected cells reset to color 0, which Android treats as fully transparent, so
            // recycled views lose a stale mark.
            if (selectedAttaches.contains(data)) {
                solid.ren.skinlibrary.b.h.b(holder.container, R.drawable.ls_icon_send);
            } else {
                holder.container.setBackgroundColor(0);
            }
            // Videos show the video marker over their thumbnailUrl; other file types load
            // contentUrl directly.
            if (data.fileType == eFileType.PageVideo) {
                holder.videoMark.setVisibility(View.VISIBLE);
                AppContext.imageLoader.display(data.thumbnailUrl, holder.thumb);
            } else {
                holder.videoMark.setVisibility(View.GONE);
                AppContext.imageLoader.display(data.contentUrl, holder.thumb);
            }
        }
    }

    @Override
    public void setCellVisible(View View, boolean visbile) {

    }

    /**
     * Carries the flag and list across the intent in both directions: the candidates on the way in
     * and the selection on the way out.
     */
    private static class SelectParams {

        public SelectParams(boolean multiSelect, List<SAgcAttach> attaches) {
            this.multiSelect = multiSelect;
            this.attaches = attaches;
        }

        public boolean multiSelect;
        public List<SAgcAttach> attaches;
    }
}
