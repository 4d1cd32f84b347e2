package com.quanevan.tyty.common.activity;

import static org.junit.Assert.assertEquals;

import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.quanevan.tyty.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Casting to a TV: the help screen shows the casting steps with the cast icon inside the text. */
@RunWith(RobolectricTestRunner.class)
public class TVHelpActivityTest {

    @Test
    public void helpShowsTheCastIconInItsSteps() {
        TVHelpActivity help = Robolectric.buildActivity(TVHelpActivity.class).setup().get();
        TextView steps = help.findViewById(R.id.text_d2b_content);
        Spanned text = (Spanned) steps.getText();
        assertEquals(1, text.getSpans(0, text.length(), ImageSpan.class).length);
    }
}
