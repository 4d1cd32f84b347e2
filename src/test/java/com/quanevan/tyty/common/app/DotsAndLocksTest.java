/*
 * Works on app-wide state held in AppContext. The dot center binds TextViews to dot types, the
 * message-dot model applies lists of type names, and the workcell counter adds to a count view;
 * openLock gates opening items and activities. These objects are shared statics, so whatever one
 * step leaves behind is what the next step starts from.
 */
package com.quanevan.tyty.common.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.quanevan.service.message.model.eDotType;
import com.quanevan.tyty.inst.StartTour;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

/** The rules the main page's badges and the portrait task screen rest on: dots by type, counts, one open at a time. */
@RunWith(RobolectricTestRunner.class)
public class DotsAndLocksTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StartTour.startBackend();
    }

    @Test
    public void aBadgeShowsWhileAnyOfItsDotsIsOnAndACountBadgeShowsTheSum() {
        TextView messages = new TextView(RuntimeEnvironment.getApplication());
        TextView homework = new TextView(RuntimeEnvironment.getApplication());
        // Both notice types are bound to one view, so it shows while either of their dots is on.
        AppContext.AppModules.dotCenter.messageDots.bindDotView(eDotType.class_notice, messages);
        AppContext.AppModules.dotCenter.messageDots.bindDotView(eDotType.inst_notice, messages);
        AppContext.AppModules.dotCenter.messageDots.bindCountView(eDotType.check_task, homework);
        AppContext.AppModules.dotManager.workcellDot.attach(homework);

        // Applying inst_notice and check_task lights one notice dot and a check_task count of 1;
        // with the workcell's 2 added, the homework view reads 1 + 2 = 3.
        AppContext.AppModules.models.messageDots.apply(Arrays.asList("inst_notice", "check_task"));
        AppContext.AppModules.dotManager.workcellDot.setCount(2);
        assertEquals(View.VISIBLE, messages.getVisibility());
        assertEquals("3", homework.getText().toString());

        // Marking inst_notice, the only lit notice, hides the view; class_notice is bound to it
        // too but is off.
        AppContext.AppModules.dots.redDot.markDot(eDotType.inst_notice);
        assertEquals(View.GONE, messages.getVisibility());
        AppContext.AppModules.dotManager.workcellDot.reset();
        AppContext.AppModules.models.messageDots.apply(Collections.emptyList());
        // With the workcell reset and an empty list applied the count is zero, and a zero-count
        // view is GONE.
        assertEquals(View.GONE, homework.getVisibility());

        AppContext.AppModules.models.messageDots.apply(Collections.singletonList("class_notice"));
        // After resetView the view stays GONE even when class_notice is applied again right after.
        AppContext.AppModules.redDot.resetView(messages);
        AppContext.AppModules.models.messageDots.apply(Collections.singletonList("class_notice"));
        assertEquals(View.GONE, messages.getVisibility());
    }

    @Test
    public void anItemOpensOnceUntilItsLockIsFreed() {
        Object item = new Object();
        Object activity = new Object();
        // tryLock succeeds only for the first caller until unlock; the item lock and the activity
        // lock are kept apart.
        assertTrue(AppContext.core.openLock.tryLock(item));
        assertFalse(AppContext.core.openLock.tryLock(item));
        assertTrue(AppContext.core.openLock.tryLockActivity(activity));
        assertFalse(AppContext.core.openLock.tryLockActivity(activity));
        AppContext.core.openLock.unlock(item);
        assertTrue(AppContext.core.openLock.tryLock(item));
        // Unlocking the item frees only the item, so the activity stays locked.
        assertFalse(AppContext.core.openLock.tryLockActivity(activity));
    }
}
