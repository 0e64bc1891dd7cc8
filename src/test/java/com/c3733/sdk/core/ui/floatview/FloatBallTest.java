/*
 * Robolectric tests of the floating ball that the SDK adds to the game's window manager. They
 * check where it shows after login, how it tucks into the edge, and how a drag moves and saves it.
 * They also check how a drop on the bottom target hides it, and how a turn-over or the speed-up
 * config brings in the ball or the tool ball. Windows are found through the platform's
 * WindowManagerGlobal list by reflection. Time moves only when the main looper is idled, so delays
 * such as the 2 s tuck and the 2 s turn-over guard are stepped through explicitly.
 */
package com.c3733.sdk.core.ui.floatview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Sensor;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.c3733.sdk.SdkTestSupport;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.ui.floatview.view.BottomTipView;
import com.c3733.sdk.core.ui.floatview.view.FloatBallView;
import com.c3733.sdk.core.ui.floatview.view.ToolFloatView;
import com.c3733.sdk.core.util.DimenUtil;
import com.c3733.sdk.utils.LightBroadcastManager;
import com.game.sdk.core.SdkConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FloatBallTest extends SdkTestSupport {

    @Before
    public void initSdk() throws Exception {
        server.settings.put("is_hw", true);
        server.accounts.add("player1", "secret1");
        init(server.baseUrl(), "1001");
    }

    /** The views the SDK added to the game's window manager, of this type; null when there is none. */
    @SuppressWarnings("unchecked")
    static <T extends View> T window(Class<T> type) throws Exception {
        // Reads the private view list of the WindowManagerGlobal singleton and returns the first
        // view of the type. The list is copied before iterating, so windows added or removed
        // meanwhile do not disturb the loop.
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        java.lang.reflect.Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        for (View v : new ArrayList<>((List<View>) views.get(global.getMethod("getInstance").invoke(null)))) {
            if (type.isInstance(v)) {
                return (T) v;
            }
        }
        return null;
    }

    /**
     * Runs main-looper tasks due within the given milliseconds, advancing the clock by that much.
     */
    static void later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * The ball is its own window, so its place on screen is the x and y of its window layout
     * params.
     */
    private static WindowManager.LayoutParams place(View ball) {
        return (WindowManager.LayoutParams) ball.getLayoutParams();
    }

    /** A finger down on the ball, moved by dx/dy, and lifted. */
    private static void drag(View ball, int dx, int dy) {
        // Down at (10,10), a halfway move, then the full move. No up is sent, so the drag stays
        // open until lift; for example, drag(ball, 40, 100) ends at (50,110).
        long t = SystemClock.uptimeMillis();
        ball.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10 + dx / 2f, 10 + dy / 2f, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 10 + dx, 10 + dy, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void lift(View ball) {
        long t = SystemClock.uptimeMillis();
        ball.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void ballShowsAfterLoginAtItsPlaceTucksAndADragMovesAndSavesIt() throws Exception {
        // Saves (0,200) for the orientation flag true before login, so the ball shows there.
        SdkConfig.savePosition(0, 200, true);
        loginAs("player1", "secret1");

        FloatBallView ball = window(FloatBallView.class);
        assertTrue(ball.isShown());
        // Without the speed-up config there is no tool ball.
        assertNull(window(ToolFloatView.class));
        assertEquals(0, place(ball).x);
        assertEquals(200, place(ball).y);
        View image = ((ViewGroup) ball).getChildAt(0);
        assertEquals(0f, image.getTranslationX(), 0f);
        // After 2 s the image slides left by half the ball's size, tucking it into the edge.
        later(2000);
        assertEquals(-ball.getViewSize() / 2f, image.getTranslationX(), 0f);

        // Moving 40 right and 100 down untucks the image, moves the window from y 200 to 300, and
        // shows the bottom target while the finger is still down.
        drag(ball, 40, 100);
        assertEquals(0f, image.getTranslationX(), 0f);
        assertEquals(300, place(ball).y);
        assertNotNull(window(BottomTipView.class));
        lift(ball);
        // let go on the left half: it settles at the left edge, and the place is kept for this orientation
        assertEquals(0, place(ball).x);
        assertArrayEquals(new int[]{0, 300}, SdkConfig.getPosition(true));
        // The bottom target goes away on release.
        assertNull(window(BottomTipView.class));
    }

    @Test
    public void dropOnTheBottomTargetAsksHidesAndATurnOverBringsTheBallBack() throws Exception {
        SdkConfig.savePosition(0, 200, true);
        android.hardware.SensorManager sensors = (android.hardware.SensorManager) activity.getSystemService(android.content.Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        loginAs("player1", "secret1");
        FloatBallView ball = window(FloatBallView.class);
        // The drag distance that takes the ball from y 200 down to the screen height minus its
        // size, which is its lowest place.
        int bottom = DimenUtil.getScreenHeight(activity) - ball.getViewSize() - 200;

        drag(ball, 0, bottom);
        lift(ball);
        View ask = dialogView();
        withText(ask, Strings.hideFloatMessage);
        // Ticking the no-tip box before confirming switches the tip off, as checked below.
        click(withText(ask, Strings.hideFloatNoTip));
        click(withText(ask, Strings.confirm));
        assertFalse(ball.isShown());
        later(400);
        assertNull(window(FloatBallView.class));
        assertFalse(SdkConfig.isShowHideFloatTip());
        // A hide keeps the saved place at (0,200) rather than the spot where the ball was dropped.
        assertArrayEquals(new int[]{0, 200}, SdkConfig.getPosition(true));

        // a turn-over within 2 s of the hide is ignored; a later one brings the ball back where it was
        LightBroadcastManager.getInstance().sendBroadcast(new Intent("action.3733sdk.turn_over"));
        later(10);
        assertNull(window(FloatBallView.class));
        later(2000);
        LightBroadcastManager.getInstance().sendBroadcast(new Intent("action.3733sdk.turn_over"));
        later(10);
        assertTrue(window(FloatBallView.class).isShown());
        assertEquals(200, place(ball).y);

        // "don't show again": the next drop hides at once
        int dialogs = ShadowDialog.getShownDialogs().size();
        drag(ball, 0, bottom);
        lift(ball);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertFalse(ball.isShown());
        later(400);
        assertNull(window(FloatBallView.class));

        // the phone turned face down and back up
        later(2000);
        // Sends z = -9.8 and then 9.8, face down then face up. The accelerometer was added before
        // login so the SDK finds a sensor.
        for (float z : new float[]{-9.8f, 9.8f}) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[]{0, 0, z}).build());
        }
        assertTrue(window(FloatBallView.class).isShown());
    }

    @Test
    public void theSpeedUpBallShowsWhenInitTurnsItOnAndTheBoxAppIsThere() throws Exception {
        // Both keys go into the init answer, so init runs again after they are set.
        server.settings.getJSONObject("config").put("enable_speedup", true).put("enable_speedup_explain", "在盒子里加速");
        init(server.baseUrl(), "1001");
        android.content.pm.ResolveInfo box = new android.content.pm.ResolveInfo();
        box.activityInfo = new android.content.pm.ActivityInfo();
        box.activityInfo.packageName = "com.example.box";
        box.activityInfo.name = "com.example.box.Launch";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("a3733://launch")), box);
        // The box app's launcher intent is registered too; the click must start an activity in
        // that package.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.box");
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(launcher, box);
        loginAs("player1", "secret1");

        ToolFloatView tool = window(ToolFloatView.class);
        assertTrue(tool.isShown());
        click(tool);
        assertEquals("在盒子里加速", lastToast());
        assertEquals("com.example.box", shadowOf(activity.getApplication()).getNextStartedActivity().getComponent().getPackageName());
    }
}
