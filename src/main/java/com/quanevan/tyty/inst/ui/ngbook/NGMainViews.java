package com.quanevan.tyty.inst.ui.ngbook;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.Paper;
import com.quanevan.tyty.inst.R;
import com.zhy.autolayout.AutoLinearLayout;

/**
 * The views of the paid series screen (activity_ng_main_v2): close, title, the exchange, mall and
 * category buttons, the level panel (whose content moves between the side panel and the shelf
 * header), the book shelves and the button that scrolls back to the current book.
 */
public class NGMainViews {
    private final BaseActivity activity;
    private View closeButton;
    private TextView titleText;
    private View exchangeButton;
    private View mallButton;
    private View categoryButton;
    private AutoLinearLayout levelPanel;
    private View levelPanelContent;
    private RecyclerView levelContainer;
    private RecyclerView bookList;
    private View backButton;

    public NGMainViews(BaseActivity activity) {
        this.activity = activity;
    }

    /** Looks the views up in the screen's layout; close finishes the screen. */
    public void init() {
        closeButton = activity.findViewById(R.id.ng_main_close);
        titleText = activity.findViewById(R.id.ng_main_title);
        exchangeButton = activity.findViewById(R.id.ng_main_exchange);
        mallButton = activity.findViewById(R.id.ng_main_mall);
        categoryButton = activity.findViewById(R.id.ng_main_category);
        levelPanel = activity.findViewById(R.id.ng_main_level_panel);
        levelPanelContent = activity.findViewById(R.id.ng_main_level_content);
        levelContainer = activity.findViewById(R.id.ng_main_level_list);
        bookList = activity.findViewById(R.id.ng_main_book_list);
        backButton = activity.findViewById(R.id.ng_main_back_current);
        closeButton.setOnClickListener(v -> activity.finish());
        backButton.setVisibility(View.GONE);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setOnExchangeClickListener(View.OnClickListener listener) {
        exchangeButton.setOnClickListener(listener);
    }

    /** The mall button is shown only when visible is set. */
    public void setMallButton(boolean visible, View.OnClickListener listener) {
        mallButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        mallButton.setOnClickListener(listener);
    }

    /** The category button (Big Cat series only) is shown only when visible is set. */
    public void setCategoryButton(boolean visible, View.OnClickListener listener) {
        categoryButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        categoryButton.setOnClickListener(listener);
    }

    public void setOnBackClickListener(View.OnClickListener listener) {
        backButton.setOnClickListener(listener);
    }

    /** Outside the main entrance the screen is one book's: its title is the title shown. */
    public void bindPaper(Paper paper, boolean mainEntrance) {
        if (!mainEntrance && paper != null && paper.title != null) {
            setTitle(paper.title);
        }
    }

    public AutoLinearLayout getLevelPanel() {
        return levelPanel;
    }

    public View getLevelPanelContent() {
        return levelPanelContent;
    }

    public RecyclerView getLevelContainer() {
        return levelContainer;
    }

    public RecyclerView getBookList() {
        return bookList;
    }

    public View getBackButton() {
        return backButton;
    }
}
