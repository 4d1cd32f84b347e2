/*
 * Lists comment templates in pages of 20 through a PagedListController, with the activity acting
 * as both the page requester and the cell binder. The template type comes from the "commentType"
 * intent extra and is passed with each page request. The header button toggles edit mode, which
 * shows delete buttons and reloads the list; deleting a template refreshes the list on success.
 * Tapping a template's text returns its raw content as "kCommentContent" with RESULT_OK and closes
 * the screen.
 */
package com.quanevan.tyty.inst.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.social.model.SScoreTip;
import com.quanevan.service.social.model.ScoreTipResponse;
import com.quanevan.service.social.model.eScoreTipType;
import com.quanevan.tyty.common.app.AppContext.AppModules;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.ui.base.CellBinder;
import com.quanevan.tyty.common.ui.base.PagedListController;
import com.quanevan.tyty.inst.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.tyty.inst.ui.adapter.cell.CommentTipCell;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.TitleHeader;

import java.net.URLDecoder;

import solid.ren.skinlibrary.b.h;

public class CommentTemplateActivity extends ViewBaseActivity implements PagedRequester<SScoreTip>, CellBinder<SScoreTip> {

    private ColorFiltButton switchButton;
    private PagedListController<SScoreTip, ListView> listLoader;
    private boolean editMode;

    private eScoreTipType commentType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TitleHeader header = new TitleHeader(h.c(R.string.title_pymb));
        setHeader(header);

        header.setBackIcon(R.drawable.ls_new_style_back_btn);
        switchButton = header.addRightButton(h.c(R.string.button_s_chu), R.dimen.spinner_2_length_w);
        switchButton.setOnClickListener(v -> onToggleClick(v));

        // commentType must be read before listLoader.reload(), because the first page request
        // passes it. Without extras it stays null and is sent as null.
        readArguments(getIntent());

        PullToRefreshListView listView = getContentListView();
        // The divider height and the 10-unit padding on every side are scaled for the screen.
        listView.setDividerHeight(com.zhy.autolayout.c.b_2.d(getActivity().getResources().getDimensionPixelOffset(R.dimen.list_cell_divider_height)));
        listView.setPadding(AppModules.screenScale.scale(10),AppModules.screenScale.scale(10),AppModules.screenScale.scale(10),AppModules.screenScale.scale(10));
        // A page size of 20 sets the limit passed to onRequesterData; the offset grows as pages
        // load.
        listLoader = new PagedListController<>(getActivity(), this, this, listView, 20);
        // Pull-to-refresh is off, so the list reloads only through reload or refresh calls here.
        listLoader.setPullEnabled(false);
        listLoader.reload();
    }

    private void onToggleClick(View v) {
        toggleEditMode();
    }

    private void readArguments(Intent intent) {
        Bundle args = intent.getExtras();
        if (args != null) {
            commentType = (eScoreTipType) args.getSerializable("commentType");
        }
    }

    /**
     * 切换编辑模式
     */
    private void toggleEditMode() {
        editMode = !editMode;
        // The label swaps between two string resources. reload rebinds every cell so the delete
        // buttons follow the new editMode.
        h.a(switchButton, editMode ? R.string.button_q_xiao : R.string.button_s_chu);
        listLoader.reload();
    }

    @Override
    public void bindCell(int index, View cellView, SScoreTip tip) {
        CommentTipCell cell = (CommentTipCell) cellView.getTag();
        // The text stays empty when content is empty or decoding throws. Example: "a%20b+c"
        // decodes to "a b c".
        String decodedContent = "";
        try {
            if (!TextUtils.isEmpty(tip.content)) {
                decodedContent = URLDecoder.decode(tip.content, "UTF-8");
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        cell.contentText.setText(decodedContent);
        cell.deleteButton.setVisibility(editMode ? View.VISIBLE : View.GONE);
        // Listeners are set on every bind because cell views are reused, so each one must capture
        // the tip now bound to it.
        cell.deleteButton.setOnClickListener(v -> deleteTip(tip, v));
        cell.contentText.setOnClickListener(v -> selectTip(tip, v));
    }

    private void deleteTip(SScoreTip tip, View v) {
        ServiceApi.tipApi.delete(tip.tipId, (response, e) -> onDeleteResult(response, e));
    }

    private void onDeleteResult(ServiceResponse response, Exception e) {
        if (ResponseChecker.check(response, e, h.c(R.string.message_tst_delete_comment))) {
            listLoader.refresh();
        }
    }

    private void selectTip(SScoreTip tip, View v) {
        Intent intent = new Intent();
        // The result carries the stored content still URL-encoded, not the decoded text shown in
        // the cell.
        intent.putExtra("kCommentContent", tip.content);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void setCellVisible(View view, boolean visible) {

    }


    @Override
    public void onRequesterData(int offset, int limit, ArrayReceiver<SScoreTip> arrayReceiver) {
        // commentType may be null when the intent had no extras.
        ServiceApi.tipApi.list(offset, limit, commentType, (response, e) -> onTipsLoaded(arrayReceiver, response, e));
    }

    /**
     * On success the page's tips go to the receiver. On failure it gets null plus a ResponseError
     * so the controller can report it.
     */
    private static void onTipsLoaded(ArrayReceiver arrayReceiver, ScoreTipResponse response, Exception e) {
        if (ResponseChecker.check(response, e, h.c(R.string.message_tst_get_comment))) {
            arrayReceiver.receiveArray(response.tips, null);
        } else {
            arrayReceiver.receiveArray(null, new ResponseError(e));
        }
    }

    @Override
    public View createCellView(ViewGroup parent) {
        return CommentTipCell.createView(getLayoutInflater(), parent);
    }

    @Override
    public Class<?> getCellClass() {
        return CommentTipCell.class;
    }
}
