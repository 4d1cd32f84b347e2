package com.quanevan.tyty.inst.ui.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.StartTour;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.TestData;

/**
 * Friends in the landscape personal centre (finding users, classmates, friends, friend requests, chats with
 * friends and the recent chats); in portrait
 * the main page loads the friends and the user centre stops at the trial gate.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

    private static final String ONE = "13800000003_sample";

    @Before
    public void startBackend() throws Exception {
        StartTour.startBackend();
    }

    @After
    public void clearVariant() {
        System.clearProperty(StartTour.VARIANT_PROPERTY);
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void aStudentFindsTheTeacherWhoAcceptsHerAndRefusesAnother() throws Exception {
        Activity main = StartTour.enterMain("landscape", "13800000003", "13800000003");
        Activity centre = friendsTab(main, "button_h_you");
        EditText search = shownSearch(centre.getWindow().getDecorView());
        search.setText("Teacher");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        StartTour.settle();
        assertFalse(StartTour.visibleTexts(centre.getWindow().getDecorView()).contains("Student Two"));
        askToBeFriends(centre, "Teacher Li", "Shall we practise together?");
        assertEquals("message_tst_send_friend_ask_success", ShadowToast.getTextOfLatestToast());
        ask("student2", "student123", "102", "From Two");

        AppContext.UserRole.clear(); // Teacher Li's own device
        main = StartTour.enterMain("landscape", "13800000002", "13800000002");
        View requests = friendsTab(main, "description_hyqq").getWindow().getDecorView();
        assertTrue(StartTour.clickText(row(requests, "Student One"), "description_tytjhy"));
        StartTour.settle();
        assertTrue(StartTour.clickText(row(requests, "Student Two"), "description_jjtjhy"));
        StartTour.settle();
        assertFalse(StartTour.visibleTexts(requests).contains("Student One"));
        assertFalse(StartTour.visibleTexts(requests).contains("Student Two"));

        List<String> friends = StartTour.visibleTexts(friendsTab(main, "button_h_you").getWindow().getDecorView());
        assertTrue(friends.contains("Student One"));
        assertFalse(friends.contains("Student Two"));
        assertEquals(List.of("103"), friendIds("13800000002_sample", "13800000002"));
        assertEquals(List.of("102"), friendIds(ONE, "13800000003"));
        assertEquals(0, call("13800000002_sample", "13800000002", "socialService", "getFriendRequests", new JsonObject()).getAsJsonArray("reqList").size());
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void askingAClassmateWhoIsAFriendAlreadyIsRefused() throws Exception {
        Activity main = StartTour.enterMain("landscape", "13800000003", "13800000003");
        Activity centre = friendsTab(main, "button_x_you");
        assertTrue(StartTour.visibleTexts(centre.getWindow().getDecorView()).containsAll(List.of("Student One", "Student Two")));
        askToBeFriends(centre, "Student Two", "Hello");
        assertEquals("message_tst_send_friend_ask_success", ShadowToast.getTextOfLatestToast());
        JsonObject request = call("student2", "student123", "socialService", "getFriendRequests", new JsonObject()).getAsJsonArray("reqList").get(0).getAsJsonObject();
        assertEquals("Hello", TestData.find(StartTour.backend(), "friendRequests", request.get("requestId").getAsString()).get("message").getAsString());
        reply("student2", "student123", request, "approve");

        askToBeFriends(friendsTab(main, "button_x_you"), "Student Two", "Again?");
        assertEquals("already friends", ShadowToast.getTextOfLatestToast());
        assertEquals(0, call("student2", "student123", "socialService", "getFriendRequests", new JsonObject()).getAsJsonArray("reqList").size());

        // the next time she enters, the main page knows her friends: a friend's page no longer offers "add friend"
        AppContext.UserRole.clear();
        main = StartTour.enterMain("landscape", "13800000003", "13800000003");
        assertFalse(offersAddFriend(friendsTab(main, "button_x_you"), "Student Two"));
    }

    /** Chat (the institution's private chat, the seed's IM names): a friend's chat panel, then the recent chats reopen it. */
    @Test
    @Config(qualifiers = "xlarge-land")
    public void aStudentsChatsWithFriendsShowInTheRecentChatsAndOpenAgain() throws Exception {
        for (String[] who : new String[][]{{"13800000002_sample", "13800000002"}, {"student2", "student123"}}) {
            JsonObject args = new JsonObject();
            args.addProperty("userId", "103");
            args.addProperty("descrption", "Chat?");
            call(who[0], who[1], "friendService", "sendFriendRequest", args); // refused where they are friends already
        }
        for (JsonElement r : call(ONE, "13800000003", "socialService", "getFriendRequests", new JsonObject()).getAsJsonArray("reqList")) {
            reply(ONE, "13800000003", r.getAsJsonObject(), "approve");
        }

        Activity main = StartTour.enterMain("landscape", "13800000003", "13800000003");
        List<String> shown = chatWith(friendsTab(main, "button_h_you"), "Teacher Li");
        assertTrue(shown.toString(), shown.contains("im102"));
        assertEquals(1, recentChats(main).getAdapter().getCount());
        assertTrue(chatWith(friendsTab(main, "button_h_you"), "Student Two").contains("im104"));

        Activity centre = friendsTab(main, "button_j_liu");
        ListView chats = StartTour.shownList(centre.getWindow().getDecorView());
        StartTour.await(() -> chats.getAdapter().getCount() >= 2);
        assertEquals(2, chats.getAdapter().getCount());
        // the latest first: Student Two's chat opens her page, whose send-message button opens the chat again
        assertTrue(chats.performItemClick(chats.getChildAt(0), 0, 0));
        Activity info = StartTour.open(shadowOf(centre).getNextStartedActivity());
        StartTour.settle();
        assertEquals("104", info.getIntent().getStringExtra("user_id"));
        assertTrue(StartTour.tap(info.getWindow().getDecorView(), "button_fxx"));
        StartTour.settle();
        assertTrue(StartTour.visibleTexts(info.getWindow().getDecorView()).contains("im104"));
    }

    /** The recent chats tab's list, loaded. */
    private static ListView recentChats(Activity main) throws Exception {
        ListView chats = StartTour.shownList(friendsTab(main, "button_j_liu").getWindow().getDecorView());
        StartTour.await(() -> chats.getAdapter().getCount() > 0);
        return chats;
    }

    /** Taps the friend in the shown list and, on his page, the send-message button; returns what the page shows. */
    private static List<String> chatWith(Activity from, String name) throws Exception {
        assertTrue(StartTour.tapItem(from.getWindow().getDecorView(), name));
        Activity info = StartTour.open(shadowOf(from).getNextStartedActivity());
        StartTour.settle();
        assertTrue(StartTour.tap(info.getWindow().getDecorView(), "button_fxx"));
        StartTour.settle();
        return StartTour.visibleTexts(info.getWindow().getDecorView());
    }

    @Test
    public void portraitKnowsTheFriendsAndItsUserCentreStopsAtTheTrialGate() throws Exception {
        ask("student2", "student123", "103", "Hi");
        reply(ONE, "13800000003", call(ONE, "13800000003", "socialService", "getFriendRequests", new JsonObject())
                .getAsJsonArray("reqList").get(0).getAsJsonObject(), "approve");

        Activity main = StartTour.enterMain("portrait", "13800000003", "13800000003");
        assertTrue(AppContext.AppModules.contacts.isFriend("104"));
        assertFalse(AppContext.AppModules.contacts.isFriend("102"));
        // the trial build (AppContext.isRestricted): the user centre has no friends panel, so the mine tab offers no friends item
        ((com.quanevan.tyty.qpinst.ui.common.BottomNavigationActivity) main).getNavigator().getTabs().get(3).view.performClick();
        StartTour.settle();
        assertFalse(StartTour.visibleTexts(main.getWindow().getDecorView()).contains("button_wdpy"));
    }

    /** Opens the personal centre from the main page, its friends entry, and in that entry's menu the tab of this title. */
    private static Activity friendsTab(Activity main, String tab) throws Exception {
        main.findViewById(R.id.hdivUserHead).performClick();
        Activity centre = StartTour.open(shadowOf(main).getNextStartedActivity());
        View root = centre.getWindow().getDecorView();
        StartTour.settle();
        assertTrue(StartTour.tap(root, "button_wdpy"));
        StartTour.settle();
        assertTrue(StartTour.tapItem(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), tab));
        StartTour.settle();
        return centre;
    }

    /** Taps the user in the shown list, and on his page asks him to be a friend with this message. */
    private static void askToBeFriends(Activity from, String name, String message) throws Exception {
        assertTrue(StartTour.tapItem(from.getWindow().getDecorView(), name));
        Activity info = StartTour.open(shadowOf(from).getNextStartedActivity());
        StartTour.settle();
        assertTrue(StartTour.tap(info.getWindow().getDecorView(), "button_jwhy"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        StartTour.find(dialog.getWindow().getDecorView(), EditText.class).setText(message);
        assertTrue(StartTour.clickText(dialog.getWindow().getDecorView(), "OK"));
        StartTour.settle();
    }

    /** Taps the user in the shown list: whether his page offers "add friend". */
    private static boolean offersAddFriend(Activity from, String name) throws Exception {
        assertTrue(StartTour.tapItem(from.getWindow().getDecorView(), name));
        Activity info = StartTour.open(shadowOf(from).getNextStartedActivity());
        StartTour.settle();
        return StartTour.visibleTexts(info.getWindow().getDecorView()).contains("button_jwhy");
    }

    /** The search box of the shown tab. */
    private static EditText shownSearch(View root) {
        if (root instanceof EditText && root.isShown()) return (EditText) root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            EditText found = shownSearch(((ViewGroup) root).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    private static View row(View root, String name) {
        ListView list = StartTour.shownList(root);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (StartTour.visibleTexts(list.getChildAt(i)).contains(name)) return list.getChildAt(i);
        }
        throw new AssertionError("no request of " + name + " in " + StartTour.visibleTexts(root));
    }

    /** That user, on his own device, asks another to be a friend. */
    private static void ask(String name, String password, String to, String message) {
        JsonObject args = new JsonObject();
        args.addProperty("userId", to);
        args.addProperty("descrption", message);
        assertEquals(0, call(name, password, "friendService", "sendFriendRequest", args).get("code").getAsInt());
    }

    /** That user, on his own device, answers the request. */
    private static void reply(String name, String password, JsonObject request, String action) {
        JsonObject args = new JsonObject();
        args.add("requestId", request.get("requestId"));
        args.addProperty("action", action);
        assertEquals(0, call(name, password, "socialService", "replyFriendRequest", args).get("code").getAsInt());
    }

    /** The user ids of that user's friends, as the backend keeps them. */
    private static List<String> friendIds(String name, String password) {
        JsonObject page = new JsonObject();
        page.addProperty("startIndex", 0);
        page.addProperty("pageSize", 40);
        List<String> ids = new ArrayList<>();
        for (JsonElement u : call(name, password, "userService", "getUsers", page).getAsJsonArray("users")) {
            ids.add(u.getAsJsonObject().get("userId").getAsString());
        }
        return ids;
    }

    /** A call to the backend with that user's session (the app's own session is left alone). */
    private static JsonObject call(String name, String password, String service, String method, JsonObject args) {
        JsonObject login = new JsonObject();
        login.add("appInfo", null);
        login.addProperty("phone", name);
        login.addProperty("password", password);
        String token = StartTour.backend().call("userService", "login", login, null).get("token").getAsString();
        return StartTour.backend().call(service, method, args, token);
    }
}
