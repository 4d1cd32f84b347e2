package com.quanevan.common.UI;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.notify.NotifyHandle;
import com.quanevan.common.notify.NotifyListener;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * A part of a page built from one layout. The layout is inflated at construction; the views are
 * set up (onCreate / initView / onInitView, which by default runs initViews) the first time the part is attached to a
 * container, so setters called before attachTo are seen by the setup. The host page passes its
 * lifecycle on (onResume, onPause, onStop, onDestroy); release() detaches and destroys the part.
 */
public class BaseSubview implements TabItem, SubView {

    protected BaseActivity activity;
    /**
     * The same page as activity, under the other names the subclasses use.
     */
    protected BaseActivity hostActivity;
    protected BaseActivity baseActivity;
    protected Context context;
    protected View rootView;
    /**
     * The same view as rootView.
     */
    protected View contentView;
    protected ViewGroup container;

    private boolean created;
    private boolean destroyed;
    private boolean visible;
    private boolean shownOnce;
    private final List<NotifyHandle> notifyHandles = new ArrayList<>();

    public BaseSubview(BaseActivity activity, int layoutId) {
        this(activity, LayoutInflater.from(activity).inflate(layoutId, null, false));
    }

    public BaseSubview(BaseActivity activity, View rootView) {
        this.activity = activity;
        this.hostActivity = activity;
        this.baseActivity = activity;
        this.context = activity;
        this.rootView = rootView;
        this.contentView = rootView;
    }

    // ---- setup hooks, called once, in this order, on the first attach ----

    protected void loadParameters() {
    }

    protected void onCreate() {
    }

    protected void initView() {
    }

    protected void initViews() {
    }

    /** By default the views are set up here, in initViews; a part that overrides this calls initViews itself. */
    protected void onInitView() {
        initViews();
    }

    protected void onBindViews() {
    }

    protected void setupViews() {
    }

    /** By default the content is made here, in initContent. */
    protected void onCreateContent() {
        initContent();
    }

    /** Sets the content up on the first attach (called from onCreateContent). */
    protected void initContent() {
    }

    protected void onViewCreated() {
    }

    /**
     * Called the first time the part is shown.
     */
    protected void onFirstShow() {
    }

    /**
     * Called once, last, when the part is set up on the first attach.
     */
    public void onLoad() {
    }

    private void create() {
        if (created) {
            return;
        }
        created = true;
        loadParameters();
        onCreate();
        initView();
        onInitView();
        onBindViews();
        setupViews();
        onCreateContent();
        onViewCreated();
        onLoad();
    }

    // ---- host and views ----

    /**
     * Hosts the part on the page again after release(): the next attachTo sets it up anew.
     */
    public void bind(BaseActivity activity) {
        this.activity = activity;
        this.hostActivity = activity;
        this.baseActivity = activity;
        this.context = activity;
        created = false;
        destroyed = false;
        visible = false;
        shownOnce = false;
    }

    public BaseActivity getActivity() {
        return activity;
    }

    public BaseActivity getHostActivity() {
        return activity;
    }

    public BaseActivity getBaseActivity() {
        return activity;
    }

    public BaseActivity getContext() {
        return activity;
    }

    public LayoutInflater getInflater() {
        return LayoutInflater.from(activity);
    }

    public LayoutInflater getLayoutInflater() {
        return LayoutInflater.from(activity);
    }

    public View getContentView() {
        return rootView;
    }

    public <T extends View> T findContentView(int id) {
        return findView(id);
    }

    public View getView() {
        return rootView;
    }

    public View getRootView() {
        return rootView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return rootView == null ? null : (T) rootView.findViewById(id);
    }

    public <T extends View> T findViewById(int id) {
        return findView(id);
    }

    /**
     * Adds the part to the container (once) and shows it, setting it up on the first attach.
     * Containers that switch parts hide the previous one with setVisibleState(false).
     */
    public void attachTo(ViewGroup parent) {
        create();
        if (rootView == null || parent == null) {
            return;
        }
        if (rootView.getParent() instanceof ViewGroup && rootView.getParent() != parent) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        container = parent;
        if (rootView.getParent() == null) {
            parent.addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        setVisibleState(true);
    }

    public void detach() {
        if (rootView != null && rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        container = null;
        setVisibleState(false);
    }

    public boolean isCreated() {
        return created;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * Shows or hides the part; onShow / onVisibilityChanged tell subclasses.
     */
    public void setVisibleState(boolean show) {
        if (rootView != null) {
            rootView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        if (visible == show) {
            return;
        }
        visible = show;
        if (show && !shownOnce) {
            shownOnce = true;
            onFirstShow();
        }
        onVisibilityChanged(show);
        onVisibleChanged(show);
        onActiveChanged(show);
        setCurrentPage(show);
        if (show) {
            onShow();
            onActive();
        } else {
            onHide();
        }
    }

    public void setVisible(boolean show) {
        setVisibleState(show);
    }

    /**
     * Shows or hides (GONE) a view of the part.
     */
    public void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void onVisibilityChanged(boolean visible) {
    }

    /**
     * Called when the part is hidden.
     */
    public void onHide() {
    }

    public void onVisibleChanged(boolean visible) {
    }

    public void onActiveChanged(boolean active) {
    }

    public void setCurrentPage(boolean isCurrentPage) {
    }

    public void onActive() {
    }

    public void onShow() {
    }

    // ---- lifecycle passed on by the host ----

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onRestart() {
    }

    public void resetTo(int level) {
    }

    public void refresh() {
    }

    public void refreshData() {
    }

    /**
     * A page started from this part returned with the result code.
     */
    public void onResult(int resultCode) {
    }

    public boolean onBack() {
        return false;
    }

    public boolean onBackPressed() {
        return onBack();
    }

    public void onDestroy() {
        for (NotifyHandle handle : notifyHandles) {
            handle.cancel();
        }
        notifyHandles.clear();
    }

    /**
     * Detaches the part and destroys it (once).
     */
    public void release() {
        if (destroyed) {
            return;
        }
        destroyed = true;
        detach();
        releasePlayer();
        onRelease();
        onViewDestroyed();
        onDestroy();
        onDestroyed();
    }

    public void onViewDestroyed() {
    }

    public void onDestroyed() {
    }

    public void onRelease() {
    }

    public void releasePlayer() {
    }

    public void destroy() {
        release();
    }

    // ---- helpers ----

    public NotifyHandle addNotifyListener(int messageId, NotifyListener listener) {
        NotifyHandle handle = BaseActivity.notifyCenter.register(messageId, listener);
        notifyHandles.add(handle);
        return handle;
    }

    public void showToast(String message) {
        if (activity != null) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
    }

    public void showToast(int resId) {
        if (activity != null) {
            Toast.makeText(activity, resId, Toast.LENGTH_SHORT).show();
        }
    }

    public void showMessage(String message) {
        showToast(message);
    }

    public void showError(String message) {
        showToast(message);
    }

    public void startActivity(android.content.Intent intent) {
        activity.startActivity(intent);
    }

    public void showProgress() {
        showLoading();
    }

    public void hideProgress() {
        hideLoading();
    }

    public void showLoading() {
        if (activity != null) {
            activity.showLoading();
        }
    }

    public void hideLoading() {
        if (activity != null) {
            activity.hideLoading();
        }
    }

    // ---- skin setters: texts, images and backgrounds from the app's resources ----

    public void setTextRes(TextView view, int textRes) {
        h.a(view, textRes);
    }

    public void setImageRes(ImageView view, int drawableRes) {
        h.a(view, drawableRes);
    }

    public void setBackgroundRes(View view, int drawableRes) {
        h.b(view, drawableRes);
    }

    public void setViewEnabled(View view, boolean enabled) {
        if (view != null) {
            view.setEnabled(enabled);
        }
    }

    public String getString(int resId) {
        return activity.getString(resId);
    }
}
