/*
 * Shared base for the Robolectric screen tests. It starts StubServer once, grants the permissions
 * the screens request, and offers helpers that open activities, wait on the paused main looper,
 * read and tap views, cut the network and write the camera scene image. Tests chain these helpers:
 * they open a screen, act on it, then call idleUntil or nextScreen until its asynchronous work
 * lands. The "sharedData" preferences carry the state that tests set before a screen opens and
 * check afterwards.
 */
package com.welvovio.tapdesk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.squareup.picasso.PicassoProvider;
import com.welvovio.tapdesk.stubserver.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/** Starts the stub server once per test JVM, and gives the tests the user's hands and eyes. */
public abstract class ScreenTestBase {
    /**
     * Static, so the provider setup below runs once per test JVM rather than once per test.
     */
    private static boolean picasso;

    @BeforeClass
    public static void startServer() throws Exception {
        // startOnce lets every test class call this in @BeforeClass without starting a second
        // server.
        StubServer.startOnce();
    }

    /** The user has granted the app what it asks for. */
    @Before
    public void setUpHost() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.NFC, Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION);
        if (!picasso) {
            // Registers PicassoProvider so Picasso can find the application context under
            // Robolectric.
            Robolectric.setupContentProvider(PicassoProvider.class);
            picasso = true;
        }
    }

    static SharedPreferences prefs() {
        // commit() on this file writes synchronously, so a screen opened on the next line sees the
        // values.
        return RuntimeEnvironment.getApplication().getSharedPreferences("sharedData", Context.MODE_PRIVATE);
    }

    static <T extends Activity> T open(Class<T> screen) {
        // setup() takes the activity through create, start, postCreate, resume and visible, so it
        // is on screen but its posted work has not yet run.
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** Robolectric's main looper is paused: run posted work until the condition holds (at most ~10 s). */
    static void idleUntil(BooleanSupplier done) {
        // 1000 rounds with at most a 10 ms sleep each bound the wait at roughly 10 seconds plus
        // idle time. The condition is checked again after idling, so a condition that is already
        // met skips the sleep.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!done.getAsBoolean()) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    // An interrupt fails the test instead of being swallowed.
                    throw new AssertionError(e);
                }
            }
        }
        assertTrue("timed out waiting", done.getAsBoolean());
    }

    /** Waits for the screen to open the next one and returns its intent. */
    static Intent nextScreen(Activity from, Class<? extends Activity> expected) {
        // A single-element array lets the lambda keep the intent it found.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so once one is found it is kept
        // and not asked for again.
        idleUntil(() -> next[0] != null || (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    static void waitForToast(String text) {
        idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The network is down while the steps run: every connection goes to a closed loopback port. */
    static void offline(Runnable steps) {
        ProxySelector direct = ProxySelector.getDefault();
        // Nothing listens on port 1 at loopback, so connections routed through the default
        // selector are refused.
        ProxySelector.setDefault(ProxySelector.of(new InetSocketAddress("127.0.0.1", 1)));
        try {
            steps.run();
        } finally {
            // Restored in finally, so a failing step does not leave later tests offline.
            ProxySelector.setDefault(direct);
        }
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        // performClick returns false when no listener is attached, so a tap on an inert view fails
        // the test.
        assertTrue(a.findViewById(id).performClick());
    }

    /** Clicks the view showing the text, as a user taps a labelled button (android:onClick included). */
    static void clickText(Activity a, String label) {
        View v = withText(a.getWindow().getDecorView(), label);
        assertNotNull("no view shows " + label, v);
        assertTrue(v.performClick());
    }

    static View withText(View v, String label) {
        // The search is depth-first and returns the first shown TextView whose text equals the
        // label; Buttons match too, since they are TextViews.
        if (v instanceof TextView && label.contentEquals(((TextView) v).getText()) && v.isShown()) return v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = withText(g.getChildAt(i), label);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Lays out a list and clicks its row at the position. */
    static View row(RecyclerView list, int position) {
        // The list has no real layout pass in a test, so it is measured and laid out by hand in a
        // 1080 by 5000 box; rows placed beyond that height may have no holder, and then the assert
        // fails.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    /** What the stand-in camera sees: lines of text drawn large and black on white. */
    static void sceneOfText(String... lines) throws Exception {
        Font font = new Font(Font.SANS_SERIF, Font.PLAIN, 48);
        BufferedImage image = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
        int width = 0;
        // A throwaway 1 by 1 image supplies the font metrics used to find the widest line.
        for (String line : lines) width = Math.max(width, image.createGraphics().getFontMetrics(font).stringWidth(line));
        // The image gets 60 px margins on each side and 72 px per line: two lines give a 224 px
        // tall image with baselines at 90 and 162.
        image = new BufferedImage(width + 120, lines.length * 72 + 80, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(Color.BLACK);
        g.setFont(font);
        for (int i = 0; i < lines.length; i++) g.drawString(lines[i], 60, 90 + i * 72);
        g.dispose();
        scene(image);
    }

    /** What the stand-in camera sees: a QR code holding the text. */
    static void sceneOfQr(String text) throws Exception {
        // Set modules become black (0) and the rest white.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage image = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < m.getWidth(); x++)
            for (int y = 0; y < m.getHeight(); y++) image.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
        scene(image);
    }

    private static void scene(BufferedImage image) throws Exception {
        File file = File.createTempFile("scene", ".jpg");
        file.deleteOnExit();
        ImageIO.write(image, "jpg", file);
        // Each call replaces the property, so only the latest scene is in effect; the temp file is
        // deleted when the JVM exits.
        System.setProperty("tapdesk.camera.scene", file.getAbsolutePath());
    }
}
