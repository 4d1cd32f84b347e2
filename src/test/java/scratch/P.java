package scratch;

import static org.robolectric.Shadows.shadowOf;
import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import androidx.recyclerview.widget.RecyclerView;
import com.quanevan.tyty.inst.StartTour;
import com.quanevan.tyty.inst.ui.homework.HomeworkTour;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import android.content.Intent;

public class P {
    public static void lay(View v) {
        if (!v.isShown()) return;
        if (v instanceof RecyclerView || v instanceof AbsListView) {
            v.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
            v.layout(0, 0, 1280, 1600);
        }
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) lay(((ViewGroup) v).getChildAt(i));
    }
    public static java.util.List<String> texts(View root) { lay(root); lay(root); return StartTour.visibleTexts(root); }
    public static void show(String tag, Activity a) throws Exception { StartTour.settle(); System.out.println("PROBE " + tag + " " + a.getClass().getSimpleName() + " " + texts(a.getWindow().getDecorView())); dlg(tag); toast(tag);}
    public static void dlg(String tag) { Dialog d = ShadowDialog.getLatestDialog(); if (d != null && d.isShowing()) System.out.println("PROBE " + tag + " dialog " + d.getClass().getSimpleName() + " " + texts(d.getWindow().getDecorView())); }
    public static void toast(String tag) { if (ShadowToast.getLatestToast() != null) System.out.println("PROBE " + tag + " toast " + ShadowToast.getTextOfLatestToast()); }
    public static boolean tap(View root, String text) { lay(root); boolean ok = HomeworkTour.tapText(root, text); System.out.println("PROBE tap " + text + " " + ok); return ok; }
    public static View find(View v, String text) {
        if (!v.isShown()) return null;
        if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText())) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) { View f = find(((ViewGroup) v).getChildAt(i), text); if (f != null) return f; }
        return null;
    }
    /** Taps the list row showing text: item click for AbsListView, else the row's own click. */
    public static boolean row(View root, String text) {
        lay(root);
        View f = find(root, text);
        View child = f;
        while (child != null && !(child.getParent() instanceof AbsListView) && !(child.getParent() instanceof RecyclerView)) child = child.getParent() instanceof View ? (View) child.getParent() : null;
        boolean ok = false;
        if (child != null && child.getParent() instanceof AbsListView) {
            AbsListView l = (AbsListView) child.getParent();
            int pos = l.getPositionForView(child);
            ok = l.performItemClick(child, pos, l.getItemIdAtPosition(pos));
        } else if (child != null) {
            ok = child.performClick();
        }
        System.out.println("PROBE row " + text + " " + ok);
        return ok;
    }
    public static void lists(View v) {
        if (v instanceof RecyclerView) { RecyclerView r = (RecyclerView) v; System.out.println("PROBE list " + r + " items=" + (r.getAdapter() == null ? -1 : r.getAdapter().getItemCount()) + " shown=" + r.isShown() + " attached=" + r.isAttachedToWindow()); }
        if (v instanceof AbsListView) { AbsListView r = (AbsListView) v; System.out.println("PROBE list " + r + " items=" + (r.getAdapter() == null ? -1 : r.getAdapter().getCount()) + " shown=" + r.isShown()); }
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) lists(((ViewGroup) v).getChildAt(i));
    }
    public static java.util.List<String> allTexts(View v) {
        java.util.List<String> out = new java.util.ArrayList<>();
        if (v instanceof android.widget.TextView) out.add(((android.widget.TextView) v).getText() + (v.getVisibility() == 0 ? "" : "(" + v.getVisibility() + ")"));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(allTexts(((ViewGroup) v).getChildAt(i)));
        return out;
    }
    public static Activity next(Activity from) throws Exception {
        StartTour.settle();
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        System.out.println("PROBE next " + (i == null ? null : i.getComponent() + " " + i.getExtras()));
        if (i == null || i.getComponent() == null) return from;
        Activity a = StartTour.open(i); StartTour.settle(); return a;
    }
}
