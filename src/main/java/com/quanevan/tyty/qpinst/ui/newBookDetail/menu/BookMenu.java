/*
 * Inflates the book menu layout into the given parent and keeps references to its bottom bar,
 * root, full-screen image, back, previous and next buttons and page label. Subviews call the three
 * visibility setters and take the buttons and label to attach their own click handlers and page
 * text. A hidden section uses INVISIBLE rather than GONE, so it still takes up its layout space.
 */
package com.quanevan.tyty.qpinst.ui.newBookDetail.menu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.h;

public class BookMenu implements BookMenuView {
    View menuRootView;

    private View bottomMenu;
    View rootView;
    private ImageView fullScreenImage;
    private ImageView backButton;
    ImageView prevButton;
    ImageView nextButton;
    TextView pageText;

    public BookMenu(Context context, ViewGroup parent) {
        // With a non-null parent, inflate attaches the layout to parent and returns parent, so
        // every later lookup searches the whole parent tree, not just the menu layout.
        menuRootView = LayoutInflater.from(context).inflate(R.layout.new_book_menu_layout, parent);

        initViews();
    }

    /**
     * Generic lookup so fields of ImageView or TextView type are assigned without a cast; a wrong
     * view type fails with ClassCastException at the assignment.
     */
    private <T extends View> T findView(int id) {
        return menuRootView.findViewById(id);
    }

    private void initViews() {
        bottomMenu = menuRootView.findViewById(R.id.lesson_flow_bottom_menu);
        rootView = menuRootView.findViewById(R.id.root);
        prevButton = findView(R.id.flow_pre_page_btn);
        nextButton = findView(R.id.flow_next_page_btn);
        pageText = findView(R.id.step_page);
        fullScreenImage = findView(R.id.full_screen_image);
        backButton = findView(R.id.back_btn);
    }

    public void setBottomMenuVisible(boolean visible) {
        bottomMenu.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setRootVisible(boolean visible) {
        rootView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setFullScreenVisible(boolean visible) {
        fullScreenImage.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public ImageView getPrevButton() {
        return prevButton;
    }

    public ImageView getNextButton() {
        return nextButton;
    }

    public TextView getPageText() {
        return pageText;
    }

    public ImageView getFullScreenImage() {
        return fullScreenImage;
    }

    public ImageView getBackButton() {
        return backButton;
    }

    /**
     * Default next-button image; StepSubview puts it back whenever the whiteboard add-step image
     * is not wanted on the next button.
     */
    @Override
    public Drawable getNextDrawable() {
        return h.b(R.drawable.btn_page);
    }
}
