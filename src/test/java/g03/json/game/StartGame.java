package g03.json.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsSpinner;
import android.widget.AdapterView;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the game as a device would, from the manifest's Application and launcher
 * activity, brings up each activity that a screen starts, prints what each shows and writes a
 * screenshot of each, and of a dialog over it, to target/screens/. Run it with the README's start command; -Dplay="..."
 * then taps on as a player: a view id name (btnPlay), an item of a list or grid (gvLevels:0),
 * a dialog button (dialog:-1 for the positive one), or back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class StartGame {
    private final Deque<Activity> stack = new ArrayDeque<>();
    private final Map<Activity, Integer> requestCodes = new HashMap<>();
    private int shown;

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        stack.push(Player.start(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch));
        settle();
        for (String step : System.getProperty("play", "").trim().split("\\s+")) {
            if (step.isEmpty()) {
                continue;
            }
            System.out.println("TAP " + step);
            Activity top = stack.peek();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (step.equals("back")) {
                top.onBackPressed();
            } else if (step.startsWith("dialog:")) {
                ((AlertDialog) dialog).getButton(Integer.parseInt(step.substring(7))).performClick();
            } else {
                String[] part = step.split(":");
                View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : top.getWindow().getDecorView();
                View view = root.findViewById(top.getResources().getIdentifier(part[0], "id", top.getPackageName()));
                if (part.length == 1) {
                    view.performClick();
                } else {
                    AdapterView<?> list = (AdapterView<?>) view;
                    int position = Integer.parseInt(part[1]);
                    if (list instanceof AbsSpinner) {
                        ((AbsSpinner) list).setSelection(position, false);
                    }
                    View item = list.getChildAt(position - list.getFirstVisiblePosition());
                    if (item == null || !item.performClick()) {
                        list.performItemClick(item, position, list.getItemIdAtPosition(position));
                    }
                }
            }
            settle();
        }
    }

    /**
     * Lets time pass, follows each activity started (stopping the one it covers), drops finished
     * ones (handing the result of one started for a result to the one below and resuming it, as the
     * system does), and shows the top one.
     */
    private void settle() throws Exception {
        Player.idle(2000);
        IntentForResult started;
        while ((started = shadowOf(stack.peek()).getNextStartedActivityForResult()) != null || uncover()) {
            if (started != null && started.intent.getComponent() != null) {
                Activity next = Player.start(Class.forName(started.intent.getComponent().getClassName())
                        .asSubclass(Activity.class), started.intent);
                show(stack.peek());
                lifecycle(stack.peek()).pause().stop();
                if ((started.intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0
                        && stack.stream().anyMatch(activity -> activity.getClass() == next.getClass())) {
                    // As the system does: the activity of that class on the stack and all above it finish.
                    Activity done;
                    do {
                        done = stack.pop();
                        done.finish();
                        lifecycle(done).destroy();
                    } while (done.getClass() != next.getClass());
                }
                stack.push(next);
                requestCodes.put(next, started.requestCode);
                Player.idle(2000);
            }
        }
        show(stack.peek());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            StringBuilder texts = new StringBuilder();
            collectTexts(dialog.getWindow().getDecorView(), texts);
            System.out.println("DIALOG " + texts);
            screenshot(dialog.getWindow().getDecorView(), stack.peek().getClass().getSimpleName() + "-dialog");
        }
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
        }
    }

    private boolean uncover() throws Exception {
        if (stack.size() < 2 || !stack.peek().isFinishing()) {
            return false;
        }
        while (stack.size() > 1 && stack.peek().isFinishing()) {
            Activity done = stack.pop();
            lifecycle(done).pause().stop().destroy();
            if (requestCodes.get(done) >= 0) {
                Method result = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                result.setAccessible(true);
                result.invoke(stack.peek(), requestCodes.get(done), shadowOf(done).getResultCode(),
                        shadowOf(done).getResultIntent());
            }
        }
        lifecycle(stack.peek()).restart().resume();
        Player.idle(2000);
        return true;
    }

    private static ActivityController<?> lifecycle(Activity activity) {
        return ReflectionHelpers.getField(shadowOf(activity), "controller");
    }

    private void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("SCREEN " + activity.getClass().getSimpleName() + ": " + texts);
        screenshot(root, activity.getClass().getSimpleName());
    }

    private void screenshot(View root, String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        draw(root, bitmap);
        // Fresco's images fade in from their first draw: draw again once the fade is over.
        Player.idle(500);
        bitmap.eraseColor(0);
        draw(root, bitmap);
        File out = new File("target/screens/" + (++shown) + "-" + name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("SCREENSHOT " + out.getAbsolutePath());
    }

    /** Draws at the clock's time, which a device's ViewRootImpl sets before each frame: view animations go by it. */
    private static void draw(View root, Bitmap bitmap) {
        ReflectionHelpers.setField(ReflectionHelpers.getField(root, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
        root.draw(new Canvas(bitmap));
    }

    private static void collectTexts(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append('[').append(((TextView) view).getText()).append("] ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
