/*
 * Lets the user pick a word book in a split layout: the left side lists one tab per word book
 * type, and each tab opens a WordBookListSubview. Callers launch it through start or
 * startWithCreator, which pass an origin string and, optionally, a serializable creator that
 * onCreate turns into a WordItemSelectListener. When a subview reports a chosen book,
 * selectWordBook forwards it to that listener. On success, the listener fills the result intent
 * and the activity finishes with RESULT_OK. The screen flag is cleared at launch and set back to
 * the app default in onExit and onDestroy.
 */
package com.quanevan.tyty.inst.ui.books;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.app.eLan;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.media.model.WordBook;
import com.quanevan.service.media.model.WordBookType;
import com.quanevan.service.media.model.WordBookTypesResponse;
import com.quanevan.service.utils.LSLogUtils;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ButtonBar;
import com.quanevan.tyty.common.customView.ButtonHolder;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.customView.ScrollContainer;
import com.quanevan.tyty.common.ui.base.SubviewSplitActivity;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.select.media.iListener.WordBookSelectListener;
import com.quanevan.tyty.inst.ui.select.media.iListener.WordItemSelectListener;
import com.quanevan.tyty.inst.ui.word.WordBookListSubview;
import com.quanevan.tyty.qpinst.ui.books.SelectWordBookPortActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择词汇书
 *
 */
public class SelectWordBookActivity extends SubviewSplitActivity implements WordBookSelectListener {

    /**
     * This is looked up only after the header stub is inflated, and loadWordBooks runs after that,
     * so tabs are built only once it is set.
     */
    protected ScrollContainer scrollView;

    private String from;
    /**
     * This stays null when no creator is passed or the creator returns another type. In that case
     * selectWordBook does nothing, and neither a result nor the finish callback follows.
     */
    private WordItemSelectListener listener;

    public static void start(BaseActivity activity, String from, ActivityLauncher.ActivityResultCallback callback) {
        // The chosen class receives these extras under the keys that onCreate reads back.
        Intent intent = new Intent(activity, VersionSelector.chooseClassWhenL(SelectWordBookActivity.class, SelectWordBookPortActivity.class));
        intent.putExtra("kFrom", from);
        // Cleared before launch; onExit and onDestroy restore the default flag.
        AppContext.setScreenFlag(false);
        activity.startForResult(intent, callback);
    }

    public static void startWithCreator(BaseActivity activity, iActivityListenerCreator creator, String from, ActivityLauncher.ActivityResultCallback callback) {
        Intent intent = new Intent(activity, VersionSelector.chooseClassWhenL(SelectWordBookActivity.class, SelectWordBookPortActivity.class));
        // A null creator is left out, so the started activity has no selection listener.
        if (creator != null) {
            intent.putExtra("kActivityLisstenerCreator", creator);
        }
        intent.putExtra("kFrom", from);
        AppContext.setScreenFlag(false);
        activity.startForResult(intent, callback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        from = getIntent().getStringExtra("kFrom");
        iActivityListenerCreator creator = (iActivityListenerCreator) getIntent().getSerializableExtra("kActivityLisstenerCreator");
        if (creator != null) {
            // The creator receives the activity launcher, and any object it returns that is not a
            // WordItemSelectListener is ignored.
            Object listener = creator.create(activityLauncher);
            if (listener instanceof WordItemSelectListener) {
                this.listener = (WordItemSelectListener) listener;
            }
        }

        ((ImageView) findView(com.quanevan.tyty.common.R.id.split_base_bg_iv)).setImageResource(R.drawable.img_bg_change_book_phone);
        initLayout();

        findView(com.quanevan.tyty.common.R.id.split_base_left_container).setBackgroundColor(Color.TRANSPARENT);
        findView(com.quanevan.tyty.common.R.id.close_container).setVisibility(View.GONE);
        ((ViewGroup) findView(com.quanevan.tyty.common.R.id.list_container)).setBackground(solid.ren.skinlibrary.b.h.b(R.drawable.bg_rec_half_circle_word));
        // On screens that are not wide, the client area gets match-parent params with a top margin
        // scaled from 100.
        if (!AppContext.isWideScreen()) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.topMargin = AppContext.AppModules.screenScaler.scale(100);
            ((ViewGroup) findView(com.quanevan.tyty.common.R.id.split_base_client_layout)).setLayoutParams(params);
        }
        // The header layout is set on the stub before it is inflated, and the scrollview inside it
        // can only be found afterwards.
        ViewStub stub = findViewById(R.id.split_view_header_stub);
        stub.setLayoutResource(R.layout.word_header);
        stub.inflate();
        stub.setVisibility(View.VISIBLE);
        scrollView = findViewById(R.id.scrollview);

        ((ColorFiltImageView) findView(R.id.word_header_base_btn)).setOnClickListener((view1) -> this.onBackClick(view1));
        loadWordBooks();
    }

    private void onBackClick(View button) {
        finish();
    }

    private void loadWordBooks() {
        ServiceApi.wordService.getWordBookTypes((response, error) -> onWordBookTypesLoaded(response, error));
    }

    private void onWordBookTypesLoaded(final WordBookTypesResponse response, Exception error) {
        // If the check fails, nothing below runs and no tabs are shown.
        if (ResponseChecker.checkWithOptions(currentActivity, response, error, solid.ren.skinlibrary.b.h.c(R.string.tst_q_qiu), false, false)) {

            // Only school members get this step. If any returned type already has a school book,
            // the list is left as it is. Otherwise a plain, non-category "school" type is
            // appended, and the list is created first if it was null.
            if (AppContext.UserRole.isSchoolMember()) {
                // 没有班本时补上班本
                boolean contains = false;
                if (response.wordBookTypes != null) {
                    for (WordBookType wordBookType : response.wordBookTypes) {
                        if (wordBookType.hasSchoolBook()) {
                            contains = true;
                            break;
                        }
                    }
                }

                if (!contains) {
                    WordBookType classType = new WordBookType();
                    classType.title = solid.ren.skinlibrary.b.h.c(R.string.button_word_book_in_school);
                    classType.wordBookType = "school";
                    classType.wordBookCategory = false;
                    if (response.wordBookTypes == null) {
                        response.wordBookTypes = new ArrayList<>();
                    }
                    response.wordBookTypes.add(classType);
                }
            }

            showWordBookTypes(response.wordBookTypes);
        }
    }

    /**
     * Builds the "mine" tab type, which is added at the front only when the origin is vAssignTask.
     */
    private WordBookType createMyWordBookType() {
        WordBookType wordBookType = new WordBookType();
        wordBookType.title = solid.ren.skinlibrary.b.h.c(R.string.title_select_mywordbook);
        wordBookType.wordBookType = "mine";
        wordBookType.wordBookCategory = false;
        return wordBookType;
    }

    private void showWordBookTypes(List<WordBookType> bookTypes) {

        // With no types, the screen stays empty unless the origin is vAssignTask. In that case an
        // empty list is made so the "mine" tab can still be added. For example, vAssignTask with
        // null types gives a single "mine" tab.
        if (bookTypes == null) {
            LSLogUtils.dAli("没有词书内容");

            if (!from.equals("vAssignTask"))
                return;
            else
                bookTypes = new ArrayList();
        }

        if (from.equals("vAssignTask")) {            //我的词书
            bookTypes.add(0, createMyWordBookType());
        }

        for (WordBookType wordBookType : bookTypes) {
            // Plain types get a simple text tab. Category types get an inflated container whose
            // label passes touches to the subview's touch listener.
            if (!wordBookType.wordBookCategory) {
                addButtonTab(createTabView(wordBookType.title),
                        solid.ren.skinlibrary.b.h.a(R.color.ls_color_white),
                        solid.ren.skinlibrary.b.h.a(VersionSelector.chooseIntWhenLAlt(R.color.tab_left_title_color_selected, R.color.tab_left_title_color_selected_portrait)),
                        R.drawable.btn_default,
                        R.drawable.tab_bg_word_selected,
                        new WordBookListSubview(getActivity(), from, wordBookType, this), null);
            } else {
                int id = VersionSelector.chooseIntWhenL(R.layout.container_category_word, R.layout.container_category_word_port);
                View containerView = scrollView.inflateTabItem(this, id);
                final WordBookListSubview subview = new WordBookListSubview(getActivity(), from, wordBookType, this);
                ButtonHolder buttonHolder = new ButtonHolder(containerView);
                buttonHolder.label.setText(wordBookType.title);
                buttonHolder.label.setOnTouchListener(subview.getTouchListener());
                addHolderTab(buttonHolder, solid.ren.skinlibrary.b.h.a(R.color.ls_color_white),
                        solid.ren.skinlibrary.b.h.a(VersionSelector.chooseIntWhenLAlt(R.color.tab_left_title_color_selected, R.color.tab_left_title_color_selected_portrait)),
                        R.drawable.btn_default,
                        R.drawable.tab_bg_word_selected,
                        subview, null);
            }
        }
        // Opens the first tab, which is the "mine" tab whenever it was inserted.
        selectTab(0);
    }

    private ButtonBar createTabView(String title) {
        ButtonBar button;
        // The Chinese language setting selects the Chinese tab style; every other language uses
        // the foreign style.
        if (AppContext.settings.language == eLan.ch) {
            button = scrollView.createChineseTab(getActivity(), title);
        } else {
            button = scrollView.createForeignTab(getActivity(), title);
        }
        return button;
    }

    @Override
    public void selectWordBook(WordBook wordBook, FinishCallback finishCallback) {
        if (this.listener != null) {
            this.listener.selectWordBook(wordBook, (success) -> notifyFinish(finishCallback, success));
        }

    }

    private void notifyFinish(FinishCallback callback, boolean success) {
        // On success, the result is set and the activity finishes before the callback runs. On
        // failure, only the callback runs, and a null callback is skipped.
        if (success) {
            this.returnResultAndFinish();
        }

        if (callback != null) {
            callback.onFinish(success);
        }
    }

    private void returnResultAndFinish() {
        Intent intent = new Intent();
        if (this.listener != null) {
            this.listener.fillResult(intent);
        }

        // The listener, if any, has already written its extras into the intent.
        this.setResult(RESULT_OK, intent);
        this.finish();
    }

    @Override
    protected void onExit() {
        // Restoring the flag here and in onDestroy undoes the clearing done by start and
        // startWithCreator.
        AppContext.setScreenFlag(AppContext.getDefaultScreenFlag());
        super.onExit();
    }

    @Override
    protected void onDestroy() {
        AppContext.setScreenFlag(AppContext.getDefaultScreenFlag());
        super.onDestroy();
    }
}
