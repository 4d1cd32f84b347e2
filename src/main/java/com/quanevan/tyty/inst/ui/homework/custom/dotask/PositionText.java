package com.quanevan.tyty.inst.ui.homework.custom.dotask;

import android.graphics.Color;

/**
 * Text placed on a page picture, stored as JSON in the page item's content: the text, where it
 * sits (as fractions of the picture's width and height), its colour and its scale.
 */
public class PositionText {

    public String text;
    public double perX;
    public double perY;
    public int color;
    public float scale = 1f;

    public PositionText(String text, double perX, double perY, int color, float scale) {
        this.text = text;
        this.perX = perX;
        this.perY = perY;
        this.color = color;
        this.scale = scale;
    }

    /** The text colour; black when none was stored. */
    public int getColorInt() {
        return color != 0 ? color : Color.BLACK;
    }

    @Override
    public String toString() {
        return text != null ? text : "";
    }
}
