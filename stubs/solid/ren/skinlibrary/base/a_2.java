/*
 * Stand-in for the skin library's skin helper of an activity (solid.ren.skinlibrary.base,
 * obfuscated type a_2). An activity implements it and gets the setters for free: b sets a
 * background or text colour, c finds a view by id and sets its text, all from the app's own resources.
 */
package solid.ren.skinlibrary.base;

import android.view.View;
import android.widget.TextView;

import solid.ren.skinlibrary.b.h;

public interface a_2 {

    <T extends View> T findViewById(int id);

    default void b(View view, int drawableRes) {
        h.b(view, drawableRes);
    }

    default void b(TextView view, int colorRes) {
        h.b(view, colorRes);
    }

    default void c(int viewId, int stringRes) {
        View view = findViewById(viewId);
        if (view instanceof TextView) {
            h.a((TextView) view, stringRes);
        }
    }
}
