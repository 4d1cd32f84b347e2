/*
 * Stand-in for the skin library's skin-change marker (solid.ren.skinlibrary, obfuscated type f).
 * a(TextView, stringRes) sets the view's text from the app's own resources; skins never change
 * here, so nothing has to be re-applied later.
 */
package solid.ren.skinlibrary;

import android.widget.TextView;

import solid.ren.skinlibrary.b.h;

public interface f {

    default void a(TextView view, int stringRes) {
        h.a(view, stringRes);
    }
}
