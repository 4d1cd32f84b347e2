package com.quanevan.tyty.common.customView;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

/**
 * Root of the app's dialogs. setFullScreen(true), called before onCreate, makes the window cover
 * the whole screen without a title and with a transparent background, so the layout draws its own
 * frame and dimmed backdrop.
 */
public class BaseDialog extends Dialog {
    private boolean fullScreen;
    private solid.ren.skinlibrary.base.c_2 skin;

    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, int theme) {
        super(context, theme);
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    /**
     * The skin (e.g. the cartoon skin of cartoon classes) the dialog's views take from the skin
     * library; set before the content is inflated.
     */
    public void setSkin(solid.ren.skinlibrary.base.c_2 skin) {
        this.skin = skin;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (fullScreen) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (fullScreen && window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
