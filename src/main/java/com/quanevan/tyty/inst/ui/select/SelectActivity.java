/*
 * Shows a five-column selectable grid backed by a SelectDataSource, with search and confirm
 * buttons in the title header. It starts either from a serializable creator that builds the data
 * source or from folder details that build a SelectAddToCategory; onCreate picks the path by
 * whether the intent holds a folder id. The search button toggles between prompting for text and
 * clearing an active search, reloading the list each time, while item clicks and confirm go
 * straight to the data source.
 */
package com.quanevan.tyty.inst.ui.select;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.common.ui.adapter.listener.ItemClickListener;
import com.quanevan.tyty.common.ui.base.PagedListController;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.books.add.SelectAddToCategory;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.TitleHeader;

import solid.ren.skinlibrary.b.h;

public class SelectActivity<DATA_TYPE> extends ViewBaseActivity {
    /**
     * Read from the intent and used to build the folder data source.
     */
    private String categoryId;
    /**
     * True while a non-empty search is applied.
     */
    private boolean filterActive;

    public static void startWithCreator(Activity activity, iSelectCreatorListener creatorListener, String from) {
        Intent intent = new Intent(activity, SelectActivity.class);
        // The creator travels as a Serializable extra, which is why iSelectCreatorListener extends
        // Serializable.
        intent.putExtra("listener", creatorListener);
        intent.putExtra("from_key", from);
        // Uses request code 17; the result goes to the caller's own onActivityResult.
        activity.startActivityForResult(intent, 17);
    }

    public static void startWithFolder(final BaseActivity activity, String folderId, String folderName, String from, String categoryId, boolean everGet) {
        Intent intent = new Intent(activity, SelectActivity.class);
        intent.putExtra("folderid_key", folderId);
        intent.putExtra("foldername_key", folderName);
        intent.putExtra("from_key", from);
        intent.putExtra("categoryid_key", categoryId);
        // everGet is stored under foldertype_key and read back with a default of true.
        intent.putExtra("foldertype_key", everGet);
        // The caller finishes itself only when this activity returns RESULT_OK with is_finish set
        // to true.
        activity.startForResult(intent, new ActivityLauncher.ActivityResultCallback() {
            @Override
            public void onActivityForResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    boolean finish = data.getBooleanExtra("is_finish", false);
                    if (finish) {
                        activity.finish();
                    }
                }

            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 试卷id
        String folderId = getIntent().getStringExtra("folderid_key");
        String folderName = getIntent().getStringExtra("foldername_key");
        String from = getIntent().getStringExtra("from_key");
        // Defaults to true when the extra is missing, as on the creator path.
        boolean everGet = getIntent().getBooleanExtra("foldertype_key", true);
        categoryId = getIntent().getStringExtra("categoryid_key");

        SelectDataSource dataSource;
        TitleHeader titleHeader;
        // An empty or missing folder id means the activity was started with a creator.
        if (TextUtils.isEmpty(folderId)) {
            iSelectCreatorListener creatorListener = (iSelectCreatorListener) getIntent().getSerializableExtra("listener");
            // The creator builds this activity's data source, and the data source's search text
            // becomes the title.
            dataSource = creatorListener.creator(activity);
            titleHeader = new TitleHeader(dataSource.getSearchText());
        } else {
            dataSource = new SelectAddToCategory(I_(), categoryId, "", from, folderId, true, everGet);
            // Title formatted from the folder name and the from value.
            titleHeader = new TitleHeader(String.format(h.c(R.string.title_cztjdnl), folderName, from));
        }
        a(titleHeader);
        titleHeader.b(R.drawable.ls_new_style_back_btn);

        PullToRefreshGridView pullToRefreshGridView = w();

        PagedListController<DATA_TYPE, GridView> listController = new PagedListController<>(this, dataSource, dataSource, pullToRefreshGridView, 20);
        // Five columns, against four in CategorySelectSubview.
        pullToRefreshGridView.getRefreshableView().setNumColumns(5);

        // Final so the click handler and the dialog callback can relabel it.
        final ColorFiltButton searchButton = titleHeader.f(R.string.button_s_suo);
        h.a(searchButton, R.string.button_s_suo);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike BookSelectSubview, this toggle leaves pull-to-refresh on.
                if (filterActive) {
                    filterActive = false;
                    h.a(searchButton, R.string.button_s_suo);
                    dataSource.clearSearch();
                    listController.reload();
                } else {
                    // Empty text only shows a toast; filterActive stays false.
                    new InputDialog(I_(), "", h.c(R.string.description_qsrkbmc), new InputDialog.OnAcceptListener() {
                        @Override
                        public void OnAcceptClick(String filter) {
                            if (!TextUtils.isEmpty(filter)) {
                                filterActive = true;
                                h.a(searchButton, R.string.button_q_xiao);
                                dataSource.setSearchText(filter);
                                listController.reload();
                            } else {
                                showToast(h.c(R.string.message_tst_qsrssgjz));
                            }
                        }
                    }).show();
                }
            }
        });

        titleHeader.f(R.string.button_q_ding).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dataSource.confirm();
            }
        });

        listController.setOnItemClickListener(new ItemClickListener<DATA_TYPE>() {
            @Override
            public boolean onClickItem(int position, DATA_TYPE data) {
                // call listener
                dataSource.onClickItem(position, data);
                // Redraws the grid after the data source has handled the click.
                listController.notifyDataChanged();
                return false;
            }
        });

        // First load, after all handlers are attached.
        listController.reload();
    }
}
