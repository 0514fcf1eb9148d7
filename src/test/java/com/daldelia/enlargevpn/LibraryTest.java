package com.daldelia.enlargevpn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import app.dialog.MessageDialog;
import app.encoding.Base32Encoder;
import app.encoding.Base64Encoder;
import app.encoding.HexDump;
import app.encoding.HexEncoder;
import app.vpn.BackgroundTask;

import codec.Base64;

import com.daldelia.enlargevpn.core.CSV;
import com.daldelia.enlargevpn.core.dashedprogress.DashedCircularProgress;

import java.io.StringWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import pem.PemHeader;
import pem.PemObject;
import pem.PemWriter;
import proxy.ProxyUtils;
import res.LayoutIds;
import res.ViewIds;

/** Library pieces: PEM writer and codecs, proxies, the custom views, MessageDialog, BackgroundTask. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    private static byte[] bytes(int n) {
        byte[] data = new byte[n];
        for (int i = 0; i < n; i++) data[i] = (byte) (i * 7);
        return data;
    }

    @Test
    public void pemWriterWritesSixtyFourColumnBase64ThatDecodesBack() {
        StringWriter out = new StringWriter();
        PemWriter writer = new PemWriter(out);
        writer.writeObject(new PemObject("TEST KEY", bytes(100)));
        try { writer.flush(); } catch (java.io.IOException e) { throw new AssertionError(e); }
        String[] lines = out.toString().split("\\R");
        assertEquals("-----BEGIN TEST KEY-----", lines[0]);
        assertEquals(List.of(64, 64, 8), List.of(lines[1].length(), lines[2].length(), lines[3].length()));
        assertEquals("-----END TEST KEY-----", lines[4]);
        assertArrayEquals(bytes(100), Base64.decode(lines[1] + "\n" + lines[2] + lines[3]));

        out.getBuffer().setLength(0);
        writer.writeObject(new PemObject("RSA PRIVATE KEY", List.of(new PemHeader("Proc-Type", "4,ENCRYPTED"), new PemHeader("DEK-Info", "AES-128-CBC,00FF")), bytes(3)));
        try { writer.flush(); } catch (java.io.IOException e) { throw new AssertionError(e); }
        assertEquals(List.of("-----BEGIN RSA PRIVATE KEY-----", "Proc-Type: 4,ENCRYPTED", "DEK-Info: AES-128-CBC,00FF", "", "AAcO", "-----END RSA PRIVATE KEY-----"),
                List.of(out.toString().split("\\R")));
        try {
            writer.writeObject(new PemObject("TEST KEY", List.of("Proc-Type: 4,ENCRYPTED"), bytes(3)));
            throw new AssertionError("no exception");
        } catch (IllegalArgumentException expected) {
            // each header must be a PemHeader
        }
    }

    @Test
    public void encodersMatchTheStandardAlphabets() {
        for (int n : new int[] {1, 2, 3, 256}) {
            String standard = java.util.Base64.getEncoder().encodeToString(bytes(n));
            assertEquals(standard, new String(Base64.encode(bytes(n))));
            assertArrayEquals(bytes(n), Base64.decode(standard));
            assertEquals(standard, Base64Encoder.encode(bytes(n)));
        }
        assertEquals("> AAcO\n> FRwj\n> Kg== )", Base64Encoder.wrapLines(bytes(7), 4, "> ", true));
        assertEquals("MZXW6YTBOI======", new Base32Encoder("ABCDEFGHIJKLMNOPQRSTUVWXYZ234567", true, false).encode("foobar".getBytes()));
        assertEquals("mzxw6", new Base32Encoder("ABCDEFGHIJKLMNOPQRSTUVWXYZ234567", false, true).encode("foo".getBytes()));
        assertEquals("0AFF", HexEncoder.encodeHex(new byte[] {10, -1}));
        assertEquals("2b (k):\t0A FF \n", HexDump.dump("k", new byte[] {10, -1}));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void proxyDelegatesToItsTarget() {
        List<String> target = new ArrayList<>();
        List<String> proxy = ProxyUtils.newProxy(List.class, ProxyUtils.handlerFor(target));
        proxy.add("a");
        assertEquals(List.of("a"), target);
        assertSame(target, ProxyUtils.unwrap(Proxy.getInvocationHandler(proxy)));
        try {
            proxy.get(3);
            throw new AssertionError("no exception");
        } catch (IndexOutOfBoundsException expected) {
            // the target's own exception, not the reflective wrapper
        }
        assertNull(ProxyUtils.newProxy(List.class, ProxyUtils.handlerFor(null)));
    }

    @Test
    public void customViewsInflateFromXmlAndDraw() throws Exception {
        ViewGroup root = (ViewGroup) LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme))
                .inflate(LayoutIds.mainLayout, null);
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        View csv = root.findViewById(ViewIds.connect_area);
        DashedCircularProgress progress = new DashedCircularProgress(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.baseColor, "#40FFFFFF").addAttribute(R.attr.max, "100").addAttribute(R.attr.duration, "1000").build());
        progress.layout(0, 0, 600, 600);
        assertEquals(0x40FFFFFF, progress.getInternalBaseColor());
        assertFalse(root.findViewById(ViewIds.best_choice).willNotDraw());

        List<Float> sweeps = new ArrayList<>();
        List<Integer> arcAlphas = new ArrayList<>();
        List<Float> rings = new ArrayList<>();
        int[] lines = {0};
        Canvas canvas = new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)) {
            @Override public void drawArc(RectF oval, float start, float sweep, boolean useCenter, Paint paint) { sweeps.add(sweep); arcAlphas.add(paint.getAlpha()); }
            @Override public void drawLine(float x0, float y0, float x1, float y1, Paint paint) { lines[0]++; }
            @Override public void drawCircle(float cx, float cy, float radius, Paint paint) { rings.add(radius); }
        };
        csv.draw(canvas);
        assertEquals(List.of(75f, 75f, 75f, 75f), sweeps);
        assertEquals(74, lines[0]);
        sweeps.clear();
        progress.setValue(50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        progress.draw(canvas);
        assertEquals(List.of(359.8f, 50 * 359.8f / 100), sweeps);
        progress.setValue(80); // a second value animates to its end too
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(DashedCircularProgress.DashStatus.END, progress.getStatus());

        List<View> taps = new ArrayList<>();
        csv.setOnClickListener(taps::add);
        csv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 300, 0));
        Field tiltX = CSV.class.getDeclaredField("tiltX"); // the Camera rotation the three layers draw with
        tiltX.setAccessible(true);
        assertEquals(-10f, tiltX.getFloat(csv), 0f);
        csv.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 300, 300, 0));
        assertEquals(List.of(csv), taps);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0f, tiltX.getFloat(csv), 0.01f); // the tilt springs back to level

        rings.clear();
        for (int width : new int[] {400, 600}) { // a wider view draws the same ring
            csv.layout(0, 0, width, 400);
            csv.draw(canvas);
        }
        assertEquals(rings.get(0), rings.get(1));

        arcAlphas.clear();
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(root);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        csv.draw(canvas);
        assertEquals(List.of(153, 153, 153, 153), arcAlphas); // shown, the arcs fade in
    }

    @Test
    public void messageDialogShowsItsTextsAndConfirms() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> actions = new ArrayList<>();
        new MessageDialog.Builder(activity).setTitle("Rate us").setMessage("Five stars?").setConfirmText("Sure")
                .setConfirmListener(() -> actions.add("confirm")).buildAndShow();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Rate us\nFive stars?\nSure\n", AppDriver.texts(dialog.getWindow().getDecorView()));
        dialog.findViewById(ViewIds.confirm).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(List.of("confirm"), actions);
    }

    @Test
    public void backgroundTaskReportsPrepareThenResultOrCancel() {
        List<Object> events = new ArrayList<>();
        for (Object result : new Object[] {"apps", null}) {
            BackgroundTask task = new BackgroundTask() {
                @Override public Object doInBackground() { return result; }
            };
            task.setListener(new BackgroundTask.TaskListener() {
                public void onCancel() { events.add("cancel"); }
                public void onPrepare() { events.add("prepare"); }
                public void onSuccess(Object obj) { events.add(obj); }
            });
            int answered = events.size() + 2;
            task.start();
            for (int i = 0; i < 100 && events.size() < answered; i++) AppDriver.run(50);
            assertFalse(task.isRunning());
        }
        assertEquals(List.of("prepare", "apps", "prepare", "cancel"), events);
    }
}
