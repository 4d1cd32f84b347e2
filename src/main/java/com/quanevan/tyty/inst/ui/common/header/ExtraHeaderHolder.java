package com.quanevan.tyty.inst.ui.common.header;

import android.view.View;

import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.inst.R;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * An extra bar under a page's header (or at its bottom) that holds action buttons. It has one
 * main button (add / create / start live), made on first use; more are added by text.
 */
public class ExtraHeaderHolder extends HeaderBar {

    private ColorFiltButton mainButton;
    private final List<ColorFiltButton> buttons = new ArrayList<>();

    public ExtraHeaderHolder() {
        setBackVisible(false);
    }

    @Override
    public ColorFiltButton addButton(String text) {
        ColorFiltButton button = super.addButton(text);
        buttons.add(button);
        if (mainButton == null) {
            mainButton = button;
        }
        return button;
    }

    /**
     * The main button of the bar.
     */
    public ColorFiltButton getButton() {
        if (mainButton == null) {
            addButton(h.c(R.string.button_t_jia));
        }
        return mainButton;
    }

    public ColorFiltButton getActionButton() { return getButton(); }
    public ColorFiltButton getAddButton() { return getButton(); }
    public ColorFiltButton getCreateButton() { return getButton(); }
    public ColorFiltButton getStartLiveButton() { return findButton(h.c(R.string.button_live_now)); }

    @Override
    public View getView() {
        return getButton();
    }

    /**
     * The button with the text, added if the bar has none.
     */
    public ColorFiltButton findButton(String text) {
        for (ColorFiltButton button : buttons) {
            if (text.equals(String.valueOf(button.getText()))) {
                return button;
            }
        }
        return addButton(text);
    }
}
