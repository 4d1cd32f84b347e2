/*
 * Provides the base screen for picking content, with tabs that subclasses build in initView and a
 * result returned when a pick completes. onCreate reads the multi-select flag, the active origin
 * and a listener creator from the intent. It builds one listener and keeps it in up to three
 * roles, according to the interfaces that listener implements. Picks from the pages reach
 * checkMedia, selectShare or checkShare, which forward them to the matching role and wrap the
 * callback. Unless the listener checked reports share mode, a completed pick sets RESULT_OK with
 * the primary listener's extras and closes the screen.
 */
package com.quanevan.tyty.inst.ui.select.media;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.media.model.SMedia;
import com.quanevan.service.media.model.gson.eActiveOrigin;
import com.quanevan.service.social.model.SShare;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ScrollContainer;
import com.quanevan.tyty.common.ui.base.SubviewSplitActivity;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.select.media.iListener.MediaCheckListener;
import com.quanevan.tyty.inst.ui.select.media.iListener.ShareListener;
import com.quanevan.tyty.inst.ui.select.media.iListener.ShareSelectListener;
import com.quanevan.tyty.inst.ui.select.media.iListener.eShowSelectType;

public abstract class SelectContentActivity extends SubviewSplitActivity implements MediaCheckListener, ShareListener {

    /**
     * A subclass can set this in initView, which runs before the check, to stop the first tab
     * being selected automatically.
     */
    protected boolean skipDefaultLoad;
    private ShareSelectListener primaryListener;
    private MediaCheckListener secondaryListener;
    private ShareListener extraListener;
    protected ScrollContainer scrollView;
    /** The page's search bar, when the page has one (set by the page that adds it). */
    protected View searchBar;
    private boolean multiSelect;
    /**
     * Defaults to other when the intent carries no origin.
     */
    eActiveOrigin activeOrigin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initLayout must run before findViewById so the scroll container exists, and initView
        // relies on scrollView, as SelectCourseActivity does.
        initLayout();
        scrollView = (ScrollContainer) findViewById(R.id.scrollview);

        multiSelect = this.getIntent().getBooleanExtra("MultiSelectKey", false);
        activeOrigin = (eActiveOrigin) getIntent().getSerializableExtra("ActiveOriginKey");

        if (activeOrigin == null) {
            activeOrigin = eActiveOrigin.other;
        }

        // SelectCourseActivity.launch and SelectBookToOnlineLive.openLessonSelector write the
        // creator under this key.
        iActivityListenerCreator parameter = (iActivityListenerCreator) getIntent().getSerializableExtra("kActivityLisstenerCreator");
        if (parameter != null) {
            // One object can fill several roles; SelectBookToOnlineLive, for instance, becomes
            // both the primary and the secondary listener.
            Object listener = parameter.create(activityLauncher);
            if (listener instanceof ShareSelectListener) {
                this.primaryListener = (ShareSelectListener) listener;
            }

            if (listener instanceof MediaCheckListener) {
                this.secondaryListener = (MediaCheckListener) listener;
            }

            if (listener instanceof ShareListener) {
                this.extraListener = (ShareListener) listener;
            }
        }

        // Runs after the listeners are set, so pages built here can forward picks to them.
        this.initView();

        if (AppContext.isLandscape()) {
            this.setTitleText(solid.ren.skinlibrary.b.h.c(R.string.description_xzjc));
        }

        if (skipDefaultLoad) {
            return;
        }

        selectTab(0);
    }

    public abstract void initView();

    /** The pages shown on a tab button besides its own page, with their places in the panel. */
    private final java.util.Map<com.quanevan.common.UI.TabItem, Integer> secondaryPages = new java.util.HashMap<>();

    /** Binds one more page to a tab button; activatePage shows it. */
    protected void addSecondaryTab(View tab, com.quanevan.common.UI.TabItem page) {
        secondaryPages.put(page, subviewPanel.addView(tab, page));
    }

    protected void addSecondaryTab(com.quanevan.tyty.common.customView.ButtonBar tab, com.quanevan.common.UI.TabItem page) {
        addSecondaryTab(tab.button, page);
    }

    /** Shows a page bound with addSecondaryTab. */
    protected void activatePage(com.quanevan.common.UI.TabItem page) {
        Integer index = secondaryPages.get(page);
        // Pages never added through addSecondaryTab are ignored.
        if (index != null) {
            subviewPanel.select(index);
        }
    }

    /** Shows or hides the page's search bar (no effect on a page without one). */
    public void setSearchBarVisible(boolean visible) {
        if (searchBar != null) {
            searchBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public boolean checkMedia(SMedia mediaContent, FinishCallback finishCallback) {
        if (secondaryListener != null) {
            // Without a secondary listener, media picks do nothing and return false.
            return secondaryListener.checkMedia(mediaContent, completed -> this.onSelectFinished(finishCallback, completed));
        }

        return false;
    }

    private void onSelectFinished(FinishCallback finishCallback, boolean completed) {

        // A completed pick sets the result and finishes the screen unless the extra listener
        // exists and reports share mode.
        if (extraListener == null || !extraListener.isShareMode()) {
            if (completed) {
                finishWithResult();
            }

            if (finishCallback != null && !AppContext.isLandscape()) {
                finishCallback.onFinish(completed);
            }
        }

        if (finishCallback != null) {
            finishCallback.onFinish(completed);
        }
    }

    @Override
    public boolean selectShare(SShare share, FinishCallback finishCallback) {

        if (share != null) {
            // The first six types go to checkShare for the extra listener's handling. EduLesson
            // and all other types go straight to the primary listener, and only EduLesson returns
            // true.
            switch (share.contentType) {
                // 视频和翻篇绘本，需要选择
                case EduBook:
                case EduBookURL:
                case EduShow:
                case EduStory:
                case AgcShow:
                case Agc: {
                    return checkShare(share, finishCallback);
                }

                case EduLesson: {
                    //不需要选择
                    dispatchShare(share, finishCallback);
                    return true;
                }

                default: {
                    dispatchShare(share, finishCallback);
                }
            }
        }

        return false;
    }

    @Override
    public boolean checkShare(SShare share, FinishCallback finishCallback) {
        if (extraListener != null) {
            return extraListener.checkShare(share, completed -> this.onBookShareFinished(finishCallback, completed));
        }

        return false;
    }

    private void onBookShareFinished(FinishCallback finishCallback, boolean completed) {
        // Share mode is read here from the primary listener, not the extra one.
        if (primaryListener == null || !primaryListener.isShareMode()) {
            if (completed) {
                finishWithResult();
            }

            if (finishCallback != null && !AppContext.isLandscape()) {
                finishCallback.onFinish(completed);
            }
        }

        if (finishCallback != null) {
            finishCallback.onFinish(completed);
        }
    }

    public void dispatchShare(SShare share, FinishCallback finishCallback) {
        if (primaryListener != null) {
            // With no primary listener the share is dropped and the callback is never called.
            primaryListener.selectShare(share, completed -> this.onShareFinished(finishCallback, completed));
        }
    }

    private void onShareFinished(FinishCallback finishCallback, boolean completed) {
        // No null check is needed: this is reached only through dispatchShare, which runs only
        // when primaryListener is set.
        if (!primaryListener.isShareMode()) {
            if (completed) {
                finishWithResult();
            }

            if (finishCallback != null && !AppContext.isLandscape()) {
                finishCallback.onFinish(completed);
            }
        }

        if (finishCallback != null) {
            finishCallback.onFinish(completed);
        }
    }

    @Override
    public eShowSelectType getSelectType() {
        if (extraListener != null) {
            return extraListener.getSelectType();
        } else {
            return null;
        }
    }

    @Override
    public boolean isShareMode() {
        // Reports the intent's multi-select flag as share mode.
        return multiSelect;
    }

    private void finishWithResult() {

        Intent intent = new Intent();
        // Lets the primary listener add its selection, such as SelectBookToOnlineLive's Parameter,
        // before RESULT_OK is set.
        if (primaryListener != null) {
            primaryListener.putExtras(intent);
        }

        setResult(Activity.RESULT_OK, intent);
        // Calls super.finish directly, so no finish override in a subclass runs.
        super.finish();
    }
}
