/*
 * Shows papers handed over by the caller in a three-column grid under a title header with a back
 * button, and opens a paper's book on tap. start packs the title and the whole PapersResponse into
 * the intent. onCreate unpacks them with the same keys and builds a BaseAdapter over the paper
 * list; nothing is fetched here.
 */
package com.quanevan.tyty.inst.ui.attainment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.PapersResponse;
import com.quanevan.tyty.common.model.bookview.eBVShowType;
import com.quanevan.tyty.common.model.bookview.eLoadStoryType;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.inst.model.book.BookDownloader;
import com.quanevan.tyty.inst.ui.attainment.adapter.PaperCellView;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.TitleHeader;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of books given by the caller (e.g. the recommended reading of the books menu) under a
 * title, as a grid of covers; a tap opens the book.
 */
public class MoreBookActivity extends ViewBaseActivity {

    public static void start(BaseActivity activity, String title, PapersResponse response) {
        Intent intent = new Intent(activity, MoreBookActivity.class);
        intent.putExtra("title", title);
        // The keys "title" and "kPapers" must match the ones read in onCreate.
        IntentExtras.put(intent, response, "kPapers");
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        TitleHeader header = new TitleHeader(title == null ? "" : title);
        setHeader(header);
        header.setBackVisible(true);
        PapersResponse response = IntentExtras.get(getIntent(), PapersResponse.class, "kPapers");
        // A missing response or paper list becomes an empty list, giving an empty grid instead of
        // a NullPointerException in the adapter.
        List<Paper> papers = response == null || response.papers == null ? new ArrayList<>() : response.papers;
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setAdapter(new android.widget.BaseAdapter() {
            @Override
            public int getCount() {
                return papers.size();
            }

            @Override
            public Paper getItem(int position) {
                return papers.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled view is reused as it is. A new view comes from PaperCellView.inflate,
                // which sets the PaperCellView as its tag, so the cast on the next line holds
                // either way.
                View view = convertView != null ? convertView : new PaperCellView().inflate(getLayoutInflater(), parent);
                ((PaperCellView) view.getTag()).bind(position, papers.get(position), false);
                return view;
            }
        });
        // The adapter shows papers in list order, so the clicked position indexes papers directly.
        grid.setOnItemClickListener((parent, view, position, id) ->
                BookDownloader.openBook(getBaseActivity(), papers.get(position).toShare(), eLoadStoryType.noRecord, eBVShowType.Play, null, null));
        getContentContainer().addView(grid, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
