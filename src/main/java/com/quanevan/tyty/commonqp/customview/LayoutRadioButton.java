package com.quanevan.tyty.commonqp.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Portrait layout radio buttons.
 */
public class LayoutRadioButton {

    /**
     * The portrait layout radio button. With setConsumeEvent(false) it lets touches through to
     * its parent, so a tap on a disabled option reaches the row behind it.
     */
    public static class CustomLayoutRadioButtonPort extends com.quanevan.tyty.common.customView.LayoutRadioButton.CustomLayoutRadioButton {
        private boolean consumeEvent = true;

        public CustomLayoutRadioButtonPort(Context context) {
            super(context);
        }

        public CustomLayoutRadioButtonPort(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public CustomLayoutRadioButtonPort(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        public void setConsumeEvent(boolean consumeEvent) {
            this.consumeEvent = consumeEvent;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return consumeEvent && super.onTouchEvent(event);
        }
    }
}
