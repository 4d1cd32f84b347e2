/*
 * Stand-in for the skin library's resource helper (solid.ren.skinlibrary, obfuscated class b.h).
 * No outside skin package is ever loaded here, so every lookup is answered from the app's own
 * resources: c = string, a = colour, b = drawable; a/b on views set text, image, text colour or
 * background according to the type of the resource id.
 */
package solid.ren.skinlibrary.b;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class h {

    private static Context context;

    private h() {
    }

    /** The application context, taken from the running process on first use. */
    private static Context context() {
        if (context == null) {
            try {
                Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                context = (Context) app;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("no application context", e);
            }
            if (context == null) {
                throw new IllegalStateException("no application context");
            }
        }
        return context;
    }

    /** String resource. */
    public static String c(int stringRes) {
        return context().getString(stringRes);
    }

    /** Colour resource as a colour int. */
    public static int a(int colorRes) {
        return context().getColor(colorRes);
    }

    /** Drawable resource. */
    public static Drawable b(int drawableRes) {
        return context().getDrawable(drawableRes);
    }

    /** Text from a string resource (a drawable id sets the background, a colour id the text colour). */
    public static void a(TextView view, int res) {
        apply(view, res, false);
    }

    /** Image from a drawable resource. */
    public static void a(ImageView view, int res) {
        apply(view, res, false);
    }

    /** Background from a drawable or colour resource. */
    public static void a(View view, int res) {
        apply(view, res, true);
    }

    /** Text colour from a colour resource. */
    public static void b(TextView view, int res) {
        apply(view, res, false);
    }

    /** Background from a drawable or colour resource. */
    public static void b(View view, int res) {
        apply(view, res, true);
    }

    private static void apply(View view, int res, boolean background) {
        if (view == null) {
            return;
        }
        Context ctx = context();
        String type;
        try {
            type = ctx.getResources().getResourceTypeName(res);
        } catch (Resources.NotFoundException e) {
            return; // not a resource id: nothing to apply
        }
        switch (type) {
            case "string":
                if (view instanceof TextView) {
                    ((TextView) view).setText(ctx.getString(res));
                }
                break;
            case "color":
                if (!background && view instanceof TextView) {
                    ((TextView) view).setTextColor(ctx.getColorStateList(res));
                } else {
                    view.setBackgroundColor(ctx.getColor(res));
                }
                break;
            case "drawable":
            case "mipmap":
                if (!background && view instanceof ImageView) {
                    ((ImageView) view).setImageDrawable(ctx.getDrawable(res));
                } else {
                    view.setBackground(ctx.getDrawable(res));
                }
                break;
            default:
                break;
        }
    }
}
