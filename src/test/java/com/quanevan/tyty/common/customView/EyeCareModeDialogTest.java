/*
 * Opens the eye-care dialog on a fresh activity with the stored mode at 0 and picks one option. It
 * then checks that confirming reports and stores mode 2, while cancelling reports -1 and leaves 0
 * stored.
 */
package com.quanevan.tyty.common.customView;

import static org.junit.Assert.assertEquals;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.R;
import com.quanevan.tyty.common.app.AppContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The eye-care dialog keeps the chosen mode on confirm and nothing on cancel. */
@RunWith(RobolectricTestRunner.class)
public class EyeCareModeDialogTest {

    private EyeCareModeDialog dialog;
    /**
     * Holds the last mode the listener reported. It starts at -2, a value neither test expects, so
     * a listener that never fires fails both asserts.
     */
    private final int[] heard = {-2};

    @Before
    public void show() {
        // Reset before each test because this static setting outlives a single test.
        AppContext.settings.eyeCareMode = 0;
        dialog = new EyeCareModeDialog(Robolectric.buildActivity(BaseActivity.class).setup().get());
        dialog.setResultListener(mode -> heard[0] = mode);
        dialog.show();
        dialog.findViewById(R.id.change_eye_care_model_ssfz).performClick();
    }

    @Test
    public void confirmKeepsTheChosenMode() {
        dialog.findViewById(R.id.change_eye_care_model_confirm_btn).performClick();
        assertEquals(2, heard[0]);
        assertEquals(2, AppContext.settings.eyeCareMode);
    }

    @Test
    public void cancelKeepsTheStoredMode() {
        dialog.findViewById(R.id.change_eye_care_model_cancel_btn).performClick();
        assertEquals(-1, heard[0]);
        assertEquals(0, AppContext.settings.eyeCareMode);
    }
}
