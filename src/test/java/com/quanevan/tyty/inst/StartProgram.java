package com.quanevan.tyty.inst;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * Starts the program (README): the stand-in backend on loopback, then the manifest's launcher under Robolectric,
 * following the start chain to the first screen that waits for the user. Prints what each screen shows and
 * writes a PNG of the last one to target/. The variant comes from the setting tyty.variant (landscape|portrait).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {

    @Test
    public void start() throws Exception {
        StartTour.startBackend();
        System.out.println("stand-in backend: " + StartTour.backend().baseUrl());
        boolean portrait = "portrait".equals(System.getProperty(StartTour.VARIANT_PROPERTY));
        StartTour tour = new StartTour();
        try {
            tour.run(portrait ? "com.quanevan.tyty.qpinst.activity.UserLoginRegistPortActivity"
                    : "com.quanevan.tyty.inst.activity.UserLoginRegistActivity");
        } finally {
            for (Activity screen : tour.screens) {
                print("== " + screen.getClass().getName(), screen.getWindow().getDecorView());
            }
            for (List<String> dialog : tour.dialogs) {
                System.out.println("== dialog, agreed");
                dialog.forEach(text -> System.out.println("   " + text));
            }
        }
        Activity last = tour.screens.get(tour.screens.size() - 1);
        View root = last.getWindow().getDecorView();
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/start-" + (portrait ? "portrait" : "landscape") + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screen written to " + png);
        }
    }

    private static void print(String title, View root) {
        System.out.println(title);
        StartTour.visibleTexts(root).forEach(text -> System.out.println("   " + text));
    }
}
