package com.mivirex.app;

/*
 * Stand-in for the Android host and the person at the screen, run by stubs/start (not a test).
 * It starts the app under Robolectric as Android does: App, SplashActivity from the launcher
 * intent, then the MainActivity that the splash starts. The host's part only: media info for the
 * player and the main looper's clock. The site is the one -Dsite.url names (stubs/start passes the
 * stub API server). It prints what the screen shows after the start and after each step of
 * -Dsteps, separated by ";":
 *   tab:TITLE     taps that item of the bottom bar
 *   click:TEXT    taps the top-most shown view with that text (rows, buttons, dialogs)
 *   type:ID=TEXT  types into the view with that id name
 *   menu          taps the options menu item
 *   back          presses Back
 *   touch         touches the video
 *   scroll        scrolls the shown list to its end
 *   pull          scrolls the shown list to its top and pulls it down to refresh it
 *   rotate        turns the screen to landscape
 *   leave         leaves the app (pause and stop), resume comes back
 *   push:URL      delivers a push message with that link and taps its notification
 */

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.messaging.RemoteMessage;
import com.mivirex.app.controls.VideoControllerView;
import com.mivirex.app.services.FireBaseMessagingService;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class StartApp {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private android.widget.Toast lastToastShown;

    @Test
    public void start() throws Exception {
        prepareHost();
        Context context = RuntimeEnvironment.getApplication();
        launch(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        settle();
        if (activity != null) {
            show(activity);
        }
        for (String step : System.getProperty("steps", "").split(";")) {
            if (!step.trim().isEmpty() && activity != null) {
                System.out.println("\n>> " + step.trim());
                perform(step.trim());
                settle();
                Intent next = shadowOf(activity).getNextStartedActivity();
                if (next != null && MainActivity.class.getName().equals(next.getComponent().getClassName())) {
                    open(next);
                    settle();
                }
                show(activity);
            }
        }
    }

    /**
     * What a device has and Robolectric does not: media info for every stream, a device id, and
     * the manifest's content providers created at start (Picasso takes its context from its own).
     */
    static void prepareHost() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 100));
        Context app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "robolectric-device");
        for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PROVIDERS).providers) {
            app.getContentResolver().acquireContentProviderClient(provider.authority).close();
        }
    }

    private void launch(Intent intent) throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        Intent next = null;
        Dialog before = ShadowDialog.getLatestDialog();
        for (int i = 0; i < 300 && next == null && ShadowDialog.getLatestDialog() == before; i++) {
            idle();
            next = shadowOf(splash).getNextStartedActivity();
        }
        if (next == null) {
            show(splash);
            return;
        }
        open(next);
    }

    /** The live stream URL that startMain hands over, as the splash does with the server's. */
    static final String LIVE_STREAM = "http://127.0.0.1/live.m3u8";

    /** MainActivity started with that intent and the live stream URL, as the splash opens it. */
    static ActivityController<MainActivity> startMain(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent.putExtra("LiveStream", LIVE_STREAM)).setup();
    }

    /** MainActivity started with that intent, in place of the one shown. */
    private void open(Intent intent) {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
    }

    private void perform(String step) throws Exception {
        String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
        if (step.startsWith("click:") || step.startsWith("tab:")) {
            View view = step.startsWith("tab:")
                    ? findText(activity.findViewById(R.id.main_activity_bottom_navigation), arg) : find(arg);
            if (view == null) {
                System.out.println("(nothing shown reads \"" + arg + "\")");
                return;
            }
            tap(view);
        } else if (step.startsWith("type:")) {
            String[] idAndText = arg.split("=", 2);
            int id = activity.getResources().getIdentifier(idAndText[0], "id", activity.getPackageName());
            ((TextView) activity.findViewById(id)).setText(idAndText[1]);
        } else if (step.equals("menu")) {
            Toolbar toolbar = activity.findViewById(R.id.main_activity_toolbar);
            MenuItem item = toolbar.getMenu().getItem(0);
            activity.onOptionsItemSelected(item);
        } else if (step.equals("back")) {
            activity.onBackPressed();
        } else if (step.equals("touch")) {
            int[] at = new int[2];
            View video = activity.findViewById(R.id.main_activity_video_view);
            video.getLocationInWindow(at);
            float x = at[0] + video.getWidth() / 2f;
            float y = at[1] + video.getHeight() / 2f;
            long now = SystemClock.uptimeMillis();
            activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        } else if (step.equals("scroll")) {
            RecyclerView list = findShown(activity.getWindow().getDecorView(), RecyclerView.class);
            if (list != null) {
                list.scrollBy(0, 100000);
            }
        } else if (step.equals("pull")) {
            SwipeRefreshLayout swipe = findShown(activity.getWindow().getDecorView(), SwipeRefreshLayout.class);
            findShown(swipe, RecyclerView.class).scrollBy(0, -100000);
            idle();
            pullDown(swipe);
        } else if (step.equals("rotate")) {
            RuntimeEnvironment.setQualifiers("+land");
            Configuration configuration = new Configuration(activity.getResources().getConfiguration());
            configuration.orientation = Configuration.ORIENTATION_LANDSCAPE;
            controller.configurationChange(configuration);
        } else if (step.equals("leave")) {
            controller.pause().stop();
        } else if (step.equals("resume")) {
            controller.restart().resume();
        } else if (step.startsWith("push:")) {
            Map<String, String> data = new HashMap<>();
            data.put("title", "Push message");
            data.put("body", "Open " + arg);
            data.put("url", arg);
            FireBaseMessagingService service = Robolectric.setupService(FireBaseMessagingService.class);
            service.onMessageReceived(new RemoteMessage(data));
            NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
            List<Notification> notifications = shadowOf(manager).getAllNotifications();
            Notification notification = notifications.get(notifications.size() - 1);
            System.out.println("notification: " + notification.extras.getCharSequence(Notification.EXTRA_TITLE)
                    + " / " + notification.extras.getCharSequence(Notification.EXTRA_TEXT));
            manager.cancelAll();
            notification.contentIntent.send();
            launch(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        } else {
            System.out.println("(unknown step)");
        }
    }

    private View find(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View found = dialog != null && dialog.isShowing() ? findText(dialog.getWindow().getDecorView(), text) : null;
        return found != null ? found : findText(activity.getWindow().getDecorView(), text);
    }

    /** Taps the view as a finger does: the touch lands on its clickable row, button or tab. */
    static void tap(View view) {
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /**
     * A finger pulls the list down. Robolectric draws no frames, so the end of the spinner's
     * animation, where the layout calls its refresh listener, is played here.
     */
    static void pullDown(SwipeRefreshLayout swipe) throws Exception {
        long t = SystemClock.uptimeMillis();
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 20, 0));
        for (int y = 40; y <= 400; y += 20) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 200, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 200, 400, 0));
        Method animationEnd = View.class.getDeclaredMethod("onAnimationEnd");
        animationEnd.setAccessible(true);
        for (int i = 0; i < swipe.getChildCount(); i++) {
            if (!(swipe.getChildAt(i) instanceof RecyclerView)) {
                animationEnd.invoke(swipe.getChildAt(i));
            }
        }
    }

    /** The top-most shown view under view with that text, outside the bottom bar. */
    static View findText(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = group.getChildAt(i).getId() == R.id.main_activity_bottom_navigation ? null
                        : findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static <T extends View> T findShown(View view, Class<T> type) {
        if (!onScreen(view)) {
            return null;
        }
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                T found = findShown(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(25);
    }

    /** Shown and within the screen (Robolectric's WebView measures 0 x 0: it counts when shown). */
    private static boolean onScreen(View view) {
        return view.isShown() && (!view.isLaidOut() || view instanceof WebView || view.getGlobalVisibleRect(new Rect()));
    }

    /** Runs the main looper, as the network answers, until the condition holds (30 s at most). */
    static boolean idleUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            idle();
        }
        return condition.getAsBoolean();
    }

    static void settle() throws InterruptedException {
        for (int i = 0; i < 60; i++) {
            idle();
        }
    }

    private void show(Activity shown) {
        System.out.println("== screen: " + shown.getClass().getSimpleName() + " \"" + shown.getTitle() + "\"");
        print(shown.getWindow().getDecorView(), true);
        if (shown == activity && activity.mediaPlayer != null) {
            System.out.println("  [player: " + (activity.mediaPlayer.isPlaying() ? "playing" : "not playing") + "]");
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog:");
            print(dialog.getWindow().getDecorView(), false);
        }
        if (ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast() != lastToastShown) {
            lastToastShown = ShadowToast.getLatestToast();
            System.out.println("== toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** Prints the shown texts under view; clip leaves out what lies off the screen. */
    private static void print(View view, boolean clip) {
        if (clip ? !onScreen(view) : !view.isShown()) {
            return;
        }
        if (view instanceof WebView) {
            String url = shadowOf((WebView) view).getLastLoadedUrl();
            System.out.println("  " + "[web page: " + (url != null ? url
                    : shadowOf((WebView) view).getLastLoadDataWithBaseURL() != null
                    ? shadowOf((WebView) view).getLastLoadDataWithBaseURL().data : "") + "]");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            TextView text = (TextView) view;
            boolean accent = text.getCurrentTextColor() == Color.parseColor("#BD2828");
            System.out.println("  " + text.getText().toString().replace("\n", " / ") + (accent ? "  [red]" : ""));
        } else if (view.getId() == R.id.main_activity_video_view) {
            System.out.println("  " + "[video]");
        } else if (view instanceof VideoControllerView) {
            System.out.println("  " + "[video controls]");
        } else if (view instanceof CompoundButton) {
            System.out.println("  " + "[switch " + (((CompoundButton) view).isChecked() ? "on" : "off") + "]");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), clip);
            }
        }
    }
}
