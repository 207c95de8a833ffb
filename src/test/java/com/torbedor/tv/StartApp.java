/*
 * Starts the app as a first-time user would and records each screen it reaches. settle and
 * settleUntil drive the paused main looper in 50 ms rounds while the app's other threads go on in
 * real time; StartTest reuses both. show measures and lays out a view tree at a fixed 480 by 800
 * and prints its visible texts, which collectTexts gathers depth first. It then draws the tree
 * into a bitmap of the same size and writes it as a PNG. The test shows the privacy dialog,
 * agrees, waits for the content fragment and shows the main screen. It ends by printing every
 * request the server saw.
 */
package com.torbedor.tv;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/**
 * The program's start under Robolectric, the Android host here: starts the stand-in server, the
 * application named in the manifest and its launcher activity as a first-time user would, prints the
 * texts visible on each screen and saves a screenshot of each to target/screens/.
 * Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartApp {

    @Test
    public void start() throws Exception {
        StandInServer server = StandInServer.start();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The dialog is read only after settling, because the activity shows it from work posted
        // to the main looper.
        settle();

        Dialog privacy = ShadowDialog.getLatestDialog();
        show("01-privacy", privacy.getWindow().getDecorView());

        View agree = privacy.findViewById(R.id.Id_privacy_agree);
        agree.performClick();
        // Agreeing leads to a fragment in the content container; up to 30 s are allowed for it to
        // appear.
        settleUntil(() -> controller.get().getSupportFragmentManager().findFragmentById(android.R.id.content) != null, 30000);
        show("02-main", controller.get().getWindow().getDecorView());
        System.out.println("requests seen by the stand-in server: " + server.requests());
    }

    /** Lets the main looper and the background work of the app run for a while. */
    static void settle() throws InterruptedException {
        // A condition that never holds makes settleUntil use its full second and return false; it
        // works as a plain one-second wait.
        settleUntil(() -> false, 1000);
    }

    /** Runs the main looper and lets background work go on until {@code done} holds or the time is up. */
    static boolean settleUntil(java.util.function.BooleanSupplier done, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        // With the PAUSED looper mode, main-thread work runs only when idled here, and the sleep
        // leaves real time for network and timer threads. It returns true as soon as done holds;
        // with millis 1000 it makes about twenty rounds.
        do {
            ShadowLooper.idleMainLooper();
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        } while (System.currentTimeMillis() < end);
        // One last idle after the deadline runs any work posted during the final sleep before the
        // condition is checked again.
        ShadowLooper.idleMainLooper();
        return done.getAsBoolean();
    }

    static void show(String name, View root) throws Exception {
        // The tree is measured and laid out at exactly the bitmap's size, so the drawing below
        // fills the whole image whatever size the tree had.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("== screen " + name + " ==");
        for (String t : texts) {
            System.out.println("  " + t);
        }
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // The mkdirs result is not checked; if the folder is missing, the stream below throws
        // instead.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * A view that is not VISIBLE is skipped together with all its children. Empty texts are left
     * out, and line breaks become spaces so that each text prints on one line.
     */
    static void collectTexts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.add(text.toString().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), out);
            }
        }
    }
}
