package com.quanevan.tyty.inst.ui.homework;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.social.model.SGroupWorkcellArgu;
import com.quanevan.service.media.model.eTaskType;
import com.quanevan.service.social.model.STaskSetting;
import com.quanevan.service.social.model.SWorkcell;
import com.quanevan.service.social.model.WorkcellResponse;
import com.quanevan.service.social.model.eWorkcellType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.StartTour;
import com.quanevan.tyty.qpinst.ui.common.BottomNavigationActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** What the homework tests share: a workcell the teacher made before, and lists given room on the small test screen. */
public final class HomeworkTour {

    private HomeworkTour() {
    }

    /** A plan workcell with one custom task, made by the logged-in teacher through the app's service; its id. */
    public static String planWithOneTask(String title) throws InterruptedException {
        SWorkcell plan = new SWorkcell();
        plan.title = title;
        plan.desc = "";
        plan.workcellType = eWorkcellType.plan;
        STaskSetting task = new STaskSetting();
        task.taskType = eTaskType.custom;
        task.taskTitle = "Read page one";
        plan.taskSettings = new ArrayList<>();
        plan.taskSettings.add(task);
        plan.taskSettingsCount = 1;
        WorkcellResponse[] made = {null};
        ServiceApi.workcellService.createWorkcell(plan, (r, e) -> made[0] = r);
        StartTour.await(() -> made[0] != null);
        return made[0].workcell.workcellId;
    }

    /**
     * The teacher gives a plan with one task to the class for today (the set-up of the tests that follow it), then
     * leaves the session, so the next start begins at the login screen.
     */
    public static void assignedToday(String title, String groupId) throws Exception {
        StartTour.login("13800000002_sample", "13800000002");
        SGroupWorkcellArgu argu = new SGroupWorkcellArgu();
        argu.workcellId = planWithOneTask(title);
        argu.title = title;
        argu.groupId = groupId;
        argu.startDate = DateUtils.shared.today();
        argu.endDate = argu.startDate;
        ServiceResponse[] assigned = {null};
        ServiceApi.workcellService.assignToGroup(argu, (r, e) -> assigned[0] = r);
        StartTour.await(() -> assigned[0] != null);
        AppContext.UserRole.clear();
    }

    /**
     * The student of this phone opens the last task not done yet (of the homework given last) from the homework tile,
     * makes a picture its answer and hands it in (saved, then confirmed); the creation screen.
     */
    public static Activity handIn(String phone) throws Exception {
        Activity tasks = fromTile(phone, "homework");
        RecyclerView list = layOut(tasks.findViewById(R.id.lessonlist_lessons_view));
        int row = list.getChildCount() - 1;
        while (!StartTour.visibleTexts(list.getChildAt(row)).contains("description_tnwc_enq_s")) { // done rows show no times left
            row--;
        }
        list.getChildAt(row).performClick();
        Activity work = StartTour.follow(tasks);
        addPicture(work);
        tapText(work.getWindow().getDecorView(), "button_b_cun");
        StartTour.settle();
        StartTour.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "button_q_ding");
        StartTour.settle();
        return work;
    }

    /** The screen a tile of the landscape main page opens, for the user who logs in with this phone. */
    public static Activity fromTile(String phone, String tile) throws Exception {
        Activity main = StartTour.enterMain("landscape", phone, phone);
        StartTour.tap(main.getWindow().getDecorView(), tile);
        return StartTour.follow(main);
    }

    /** The portrait training tab's task content entry: the homework management screen, for this phone's user. */
    public static Activity taskManagement(String phone) throws Exception {
        Activity main = StartTour.enterMain("portrait", phone, phone);
        trainingCards(main).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_task_content).performClick();
        return StartTour.follow(main);
    }

    /** The portrait main page's training tab opened: its cards, laid out at a phone's size. */
    public static RecyclerView trainingCards(Activity main) throws InterruptedException {
        ((BottomNavigationActivity) main).getNavigator().getTabs().get(1).view.performClick();
        StartTour.settle();
        RecyclerView training = null;
        ViewGroup pages = main.findViewById(R.id.container);
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (pages.getChildAt(i).isShown()) {
                training = StartTour.find(pages.getChildAt(i), RecyclerView.class);
            }
        }
        return layOut(training);
    }

    /** Lays the list out at a phone's size, so its rows are made as on a device. */
    public static RecyclerView layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    /** Taps the item of the popup menu shown last that shows the text. */
    public static boolean tapPopupItem(String text) {
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return tapMenuItem(StartTour.find(menu.getContentView(), ListView.class), text);
    }

    /**
     * The media-mode sheet of the creation screen is open: its photo option is taken and the system picker is
     * answered with a picture file from disk (the stand-in for the gallery).
     */
    public static void addPicture(Activity screen) throws Exception {
        screen.findViewById(R.id.content_add_btn).performClick();
        StartTour.settle();
        for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            if (f.getView() != null && f.getView().findViewById(R.id.dialog_option_one_icon) != null) {
                f.getView().findViewById(R.id.dialog_option_one_icon).performClick();
            }
        }
        StartTour.settle();
        answerPickerWithPicture(screen);
    }

    /** The system picker the screen started is answered with a picture file from disk (the stand-in for the gallery). */
    public static void answerPickerWithPicture(Activity screen) throws Exception {
        Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        File png = File.createTempFile("page", ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        StartTour.settle();
    }

    /** Taps the shown item of a list or grid that shows the text, as a person does. */
    public static boolean tapItem(AdapterView<?> list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (StartTour.visibleTexts(list.getChildAt(i)).contains(text)) {
                return list.performItemClick(list.getChildAt(i), list.getFirstVisiblePosition() + i, 0);
            }
        }
        return false;
    }

    /**
     * Lays the list out at a screen's size, so its cells are made as on a device (the stand-in layouts give a list
     * no height of its own); the list's first shown cells.
     */
    public static ListView showList(ListView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1280, 1600);
        return list;
    }

    /** The shown text field under root that holds the text, or null. */
    public static EditText editShowing(View root, String text) {
        View found = findText(root, text);
        return found instanceof EditText ? (EditText) found : null;
    }

    /** The shown row of the list that shows the text, or null. */
    public static View rowShowing(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (findText(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Taps what shows the text as a person would: the text itself when it takes taps, else the nearest view around it that does. */
    public static boolean tapText(View root, String text) {
        View view = findText(root, text);
        while (view != null && !view.hasOnClickListeners()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return view != null && view.performClick();
    }

    private static View findText(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first shown list under root, or null. */
    public static ListView shownList(View root) {
        if (!root.isShown()) {
            return null;
        }
        if (root instanceof ListView) {
            return (ListView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                ListView found = shownList(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the item of a shown menu list that shows the text. */
    public static boolean tapMenuItem(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View item = list.getAdapter().getView(i, null, list);
            if (shows(item, text)) {
                return list.performItemClick(item, i, list.getAdapter().getItemId(i));
            }
        }
        return false;
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
