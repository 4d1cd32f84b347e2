/*
 * Robolectric tests of QR-code login on both sides. The device side is the app's scan-code login
 * screen. The phone side is played by direct backend calls through phoneCall, using a token from
 * backendToken. The first test reads the key by decoding the shown bitmap with ZXing, moves the
 * key through its statuses, and runs poll after each step so the device's polling sees the change.
 * The second test drives the phone side in the app: scanWith carries text through the scanner's
 * result back to the main page and opens the screen that follows.
 */
package com.quanevan.tyty.inst.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.quanevan.scanning.camera.ScanningQRCodeActivity;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.StartTour;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * QR code login: the login screen's scan-code link shows a code and polls it; a logged-in user scans
 * it on the phone (the mine tab's scan icon; the camera's stand-in takes the scanned text) and authorises it; the
 * device then logs in with the confirmed key as that user.
 */
@RunWith(RobolectricTestRunner.class)
public class QrLoginTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StartTour.startBackend();
    }

    @After
    public void clearVariant() {
        // System properties are global to the JVM, so a variant set during one test would
        // otherwise carry into the next.
        System.clearProperty(StartTour.VARIANT_PROPERTY);
    }

    @Test
    public void aConfirmedCodeLogsTheDeviceInAsTheUserWhoConfirmedIt() throws Exception {
        Activity login = new StartTour().run(StartTour.LOGIN);
        login.findViewById(R.id.tv_scanning_code_login).performClick();
        ScanCodeToLoginActivity device = StartTour.open(shadowOf(login).getNextStartedActivity());
        // Lets the screen fetch and draw its code before the bitmap is read.
        StartTour.settle();
        String key = scan(device.findViewById(R.id.iv_code));

        // The confirming phone's session token for that account.
        String phone = backendToken("13800000002_sample", "13800000002");
        // A newly shown code has the status create.
        assertEquals("create", phoneCall("scanCodeService", "getQrCodeInfo", "qrCode", key, phone).getAsJsonObject("qrCode").get("qrCodeStatus").getAsString());
        // phoneCall adds the waiting status because the method name starts with update.
        JsonObject waiting = phoneCall("scanCodeService", "updateQrCodeStatus", "qrCode", key, phone);
        assertEquals(0, waiting.get("code").getAsInt());
        poll();
        // The device shows its success panel once it has polled the waiting status.
        assertTrue(device.findViewById(R.id.cl_code_success).isShown());
        assertEquals(0, phoneCall("userService", "confirmQrLogin", "codeKey", key, phone).get("code").getAsInt());
        poll();

        // After confirmation the device's next screen is the main page.
        assertEquals("com.quanevan.tyty.inst.activity.main.MainActivity", StartTour.follow(device).getClass().getName());
        // The session now belongs to the confirming account.
        assertEquals("102", AppContext.UserRole.profile.userId);
        assertTrue(device.isFinishing());
        // Once the device has logged in, a second identity login with the same key is refused with
        // -1.
        assertEquals(-1, phoneCall("authApi", "loginWithIdentity", "identity", key, null).get("code").getAsInt());
    }

    @Test
    public void theMineTabScansAndAuthorisesACode() throws Exception {
        // The code is created on the backend directly, with no device screen.
        String key = StartTour.backend().call("scanCodeService", "createQrCode", new JsonObject(), null)
                .getAsJsonObject("qrCode").get("qrCodeKey").getAsString();
        Activity main = StartTour.enterMain("portrait", "13800000002", "13800000002");
        // Granted before the scan icon is tapped, so the permission check passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        StartTour.tap(main.getWindow().getDecorView(), "title_mine");

        // Text that is not a login key leads to a screen showing the error tip.
        Activity confirm = scanWith(main, "NOT-A-LOGIN-CODE");
        assertTrue(StartTour.visibleTexts(confirm.getWindow().getDecorView()).contains("description_scan_code_error_tip"));
        confirm = scanWith(main, key);
        // Scanning a real key moves its status to waiting, checked here with no session token.
        assertEquals("waiting", phoneCall("scanCodeService", "queryQrStatus", "codeKey", key, null).getAsJsonObject("qrCode").get("qrCodeStatus").getAsString());
        confirm.findViewById(R.id.cfb_authorized_login).performClick();
        StartTour.await(confirm::isFinishing);

        assertTrue(confirm.isFinishing());
        // Logging in with the authorised key yields the user who scanned it.
        JsonObject device = phoneCall("authApi", "loginWithIdentity", "identity", key, null);
        assertEquals("102", device.getAsJsonObject("user").get("userId").getAsString());
    }

    /** Taps the scan icon, types the text into the camera's stand-in, and opens the screen the scan leads to. */
    private static Activity scanWith(Activity main, String text) throws Exception {
        main.findViewById(R.id.iv_scan_code).performClick();
        StartTour.settle();
        // The scanner is started for a result; its intent is kept to route that result back to
        // main.
        Intent camera = shadowOf(main).getNextStartedActivityForResult().intent;
        ScanningQRCodeActivity scanner = StartTour.open(camera);
        StartTour.find(scanner.getWindow().getDecorView(), EditText.class).setText(text);
        StartTour.clickText(scanner.getWindow().getDecorView(), "OK");
        assertTrue(scanner.isFinishing());
        // Delivers the scanner's result code and data to main as the finished scanner would.
        shadowOf(main).receiveResult(camera, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        StartTour.settle();
        // Main starts the next screen for a result too.
        Activity next = StartTour.open(shadowOf(main).getNextStartedActivityForResult().intent);
        StartTour.settle();
        return next;
    }

    /** Reads the QR code the view shows, as a phone's camera would. */
    private static String scan(ImageView view) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // Row-major ARGB pixels; the width is the stride passed below.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        // decode throws if no QR code is found in the image.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    /** The device polls its code every half second. */
    private static void poll() throws InterruptedException {
        // 600 ms covers at least one half-second tick; settle then runs the work that tick queued.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        StartTour.settle();
    }

    /** A call of the other phone's app to the backend, with that phone's session token. */
    private static JsonObject phoneCall(String service, String method, String argName, String key, String token) {
        JsonObject args = new JsonObject();
        args.addProperty(argName, key);
        // Only the update method gets a status, always waiting; other calls send just the key.
        if (method.startsWith("update")) {
            args.addProperty("qrCodeStatus", "waiting");
        }
        // A null token makes the call without any session.
        return StartTour.backend().call(service, method, args, token);
    }

    private static String backendToken(String name, String password) {
        JsonObject args = new JsonObject();
        args.add("appInfo", null);
        args.addProperty("phone", name);
        args.addProperty("password", password);
        // Reads the session token from the login response.
        return StartTour.backend().call("userService", "login", args, null).get("token").getAsString();
    }
}
