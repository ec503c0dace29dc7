/*
 * Drives the app from its splash screen under Robolectric and records each screen it reaches.
 * start() brings up the local server, then polls: it idles the main looper, builds any activity
 * the app asked to start, and shows a newly opened dialog or a changed activity-and-fragments
 * description. show() prints the visible texts gathered by texts() and draws the window into a
 * PNG, while describe() gives the string start() compares to spot a new screen.
 */
package replacement;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.jalrilia.trainingapps.helper.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: the replacement server on a free loopback port, the app pointed at it, and the
 * manifest's launcher activity started under Robolectric with the app's Application class. The
 * main looper runs for start.seconds (20); each screen the app shows (activity, fragments, dialog)
 * is printed with its visible texts and saved as target/screens/NN-name.png, drawn at a phone's
 * size (360x640 dp).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppStart {

    /**
     * Runs the test outside a build tool: failures' traces are printed and the exit code is 0 on
     * success, 1 otherwise.
     */
    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(AppStart.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Numbers the printed screens and the files alike; %02d gives 01, 02, and so on, and grows to
     * three digits past 99.
     */
    private int screens;

    @Test
    public void start() throws Exception {
        LocalServer.start();
        // setup() takes the activity through create, start and resume, so its view tree exists
        // before the first show.
        Activity activity = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        String shown = show(activity, null);
        Dialog dialog = null;
        // The deadline is wall-clock time: -Dstart.seconds=5 gives 5000 ms of polling.
        long end = System.currentTimeMillis() + 1000L * Integer.getInteger("start.seconds", 20);
        while (System.currentTimeMillis() < end) {
            // Sleeping lets real time pass for work off the main thread; idle() then runs whatever
            // that work posted to the main looper.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            // Robolectric only records a started activity, and this call takes the intent off the
            // queue, so the loop must build the activity itself; continue leaves the dialog check
            // to the next round.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                activity = Robolectric.buildActivity(type, next).setup().get();
                shown = show(activity, null);
                continue;
            }
            // The identity check shows each dialog object once; the same dialog shown again is not
            // recorded twice.
            Dialog latest = ShadowDialog.getLatestDialog();
            if (latest != null && latest != dialog && latest.isShowing()) {
                dialog = latest;
                show(activity, dialog);
            } else if (!describe(activity).equals(shown)) {
                shown = show(activity, null);
            }
        }
    }

    /** The activity and its visible fragments. */
    private static String describe(Activity activity) {
        // The description is the activity's class name followed by " > " and each visible
        // fragment's class name, children depth-first after their parent.
        StringBuilder text = new StringBuilder(activity.getClass().getName());
        if (activity instanceof FragmentActivity) {
            for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) fragments(f, text);
        }
        return text.toString();
    }

    private static void fragments(Fragment fragment, StringBuilder text) {
        // A hidden fragment is skipped together with all its children.
        if (!fragment.isVisible()) return;
        text.append(" > ").append(fragment.getClass().getName());
        for (Fragment child : fragment.getChildFragmentManager().getFragments()) fragments(child, text);
    }

    private String show(Activity activity, Dialog dialog) throws Exception {
        String screen = describe(activity);
        // A dialog has its own window, so its decor view is captured alone, without the activity
        // behind it.
        View root = dialog == null ? activity.getWindow().getDecorView() : dialog.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        texts(root, texts);
        System.out.println("SCREEN " + ++screens + ": " + screen + (dialog == null ? "" : " + dialog"));
        System.out.println("  texts: " + texts);
        // A window with no size yet is printed but not saved.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            // laid out at the window's size first: the looper's idling runs no frame of its own
            root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
            // The layout keeps the view's current bounds and only re-lays out its children.
            root.layout(root.getLeft(), root.getTop(), root.getRight(), root.getBottom());
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // For example, the third screen, a dialog over SplashScreenActivity, gives
            // 03-SplashScreenActivity-dialog.png.
            File file = new File("target/screens", String.format("%02d-%s%s.png", screens,
                    activity.getClass().getSimpleName(), dialog == null ? "" : "-dialog"));
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality argument has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("  saved: " + file);
        }
        return screen;
    }

    private static void texts(View view, List<String> into) {
        // A gone or invisible view hides its whole subtree; texts are gathered in tree order,
        // empty ones skipped, including those of TextView subclasses such as buttons.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) into.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), into);
        }
    }
}
