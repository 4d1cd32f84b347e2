package scratch;

import static org.robolectric.Shadows.shadowOf;
import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.StartTour;
import com.quanevan.tyty.inst.ui.course.*;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "xlarge-land")
public class ProbeTest {
    @BeforeClass
    public static void b() throws Exception { StartTour.startBackend(); }

    @Test
    public void probe() throws Exception {
        CourseTour.given(CourseTour.TEACHER, () -> CourseTour.scheduleForClassOne("Leave L", CourseTour.day(0), CourseTour.day(1)));
        Activity m = StartTour.enterMain("landscape", "13800000003", "13800000003");
        Activity g = CourseTour.open(m, "classes");
        P.show("classes", g);
        Activity cp = CourseTour.openRow(g, "Class One");
        P.show("classpage", cp);
        Activity k = CourseTour.open(cp, "button_kcjd");
        P.show("progress", k);
        com.quanevan.tyty.common.app.AppContext.UserRole.profile.official = true;
        Activity r = CourseTour.openRow(k, "Leave L");
        P.show("records", r);
    }
}
