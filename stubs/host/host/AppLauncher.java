/*
 * The host's part of the start (Robolectric stands in for Android): starts the backend stand-in,
 * launches the app with the given intent, follows the screens it opens and closes, runs the given
 * user actions, and after each step prints the text on the screen and writes a PNG screenshot.
 * Run through ./start; not part of the test run.
 *
 * -Dapp.intent   a deep link (scheme://post/1), or an activity class name
 * -Dapp.extras   key=value;key:int=5;key:bool=true;key:json:<Serializable class>=<json>
 * -Dapp.actions  click:<id name or shown text, or <id name>#<child index>>;type:<id name>=<text>;
 *                drag:<id name>=<dy px>;scroll:<list id name>;back;wait
 * APP_USER       (environment) a seeded uid to sign in first: APP_USER=1001 ./start ...
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import backend.BackendServer;

import com.eltevio.dgc.util.session.UserSession;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
    private final Deque<Integer> requestCodes = new ArrayDeque<>();
    private int step;
    private String lastToast;

    @Test
    public void launch() throws Exception {
        BackendServer server = new BackendServer(0);
        System.setProperty("backend.host", server.host());
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Device.addPhotos();
        if (System.getenv("APP_USER") != null) {
            UserSession.getInstance().login(new JSONObject(server.find("users", "uid", System.getenv("APP_USER")).toString()));
        }
        // Robolectric's MediaPlayer plays a source only when told its length; Android would stream any
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
        try {
            String target = System.getProperty("app.intent", "com.eltevio.dgc.MainActivity");
            Intent intent = new Intent();
            if (target.contains("://")) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(target));
                target = "selnotia.lbbs.LbbsPostViewActivity";
            }
            intent.setClassName("selnotia.movieshequ", target);
            for (String extra : System.getProperty("app.extras", "").split(";")) {
                if (extra.contains("=")) {
                    String key = extra.substring(0, extra.indexOf('='));
                    String value = extra.substring(extra.indexOf('=') + 1);
                    if (key.endsWith(":int")) {
                        intent.putExtra(key.substring(0, key.length() - 4), Integer.parseInt(value));
                    } else if (key.endsWith(":bool")) {
                        intent.putExtra(key.substring(0, key.length() - 5), Boolean.parseBoolean(value));
                    } else if (key.contains(":json:")) {
                        String[] parts = key.split(":json:");
                        intent.putExtra(parts[0], (java.io.Serializable) new com.google.gson.Gson().fromJson(value, Class.forName(parts[1])));
                    } else {
                        intent.putExtra(key, value);
                    }
                }
            }
            open(intent, -1);
            show("start");
            for (String action : System.getProperty("app.actions", "").split(";")) {
                if (!action.trim().isEmpty()) {
                    act(action.trim());
                    show(action.trim());
                }
            }
        } finally {
            server.stop();
        }
    }

    private void open(Intent intent, int requestCode) throws Exception {
        ActivityController<? extends Activity> controller =
            Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        // The screen below is not paused or stopped here, unlike Android, which pauses and stops
        // it when a new screen covers it.
        screens.push(controller);
        requestCodes.push(requestCode);
        controller.setup();
        follow();
    }

    /** Opens the screens the top one started, and closes finished ones, handing their result back. */
    private void follow() throws Exception {
        settle();
        while (!screens.isEmpty()) {
            Activity top = screens.peek().get();
            ShadowActivity.IntentForResult next = shadowOf(top).getNextStartedActivityForResult();
            if (next != null) {
                // No camera app runs; Device.takePhoto stands in and the result comes back at once
                // as RESULT_OK.
                if (MediaStore.ACTION_IMAGE_CAPTURE.equals(next.intent.getAction())) {
                    System.out.println("(the camera takes a photo)");
                    Device.takePhoto(next.intent);
                    shadowOf(top).receiveResult(next.intent, Activity.RESULT_OK, null);
                    settle();
                    continue;
                }
                // An intent with no component is never started, unlike Android, which would
                // resolve it to another app.
                if (next.intent.getComponent() == null) {
                    System.out.println("(an outside app would open: " + next.intent + ")");
                    continue;
                }
                if (top.isFinishing()) {
                    // as on Android, a screen that finished when it started another is destroyed, with no result
                    System.out.println("(" + top.getClass().getSimpleName() + " closed)");
                    screens.pop().pause().stop().destroy();
                    requestCodes.pop();
                }
                open(next.intent, next.requestCode);
                return;
            }
            // The last screen stays on the stack even when finishing, unlike Android, where
            // finishing it closes the task.
            if (!top.isFinishing() || screens.size() == 1) {
                return;
            }
            ActivityController<? extends Activity> done = screens.pop();
            int requestCode = requestCodes.pop();
            System.out.println("(" + top.getClass().getSimpleName() + " closed, result " + shadowOf(top).getResultCode() + ")");
            done.pause().stop().destroy();
            Activity below = screens.peek().get();
            if (requestCode >= 0) {
                shadowOf(below).receiveResult(done.getIntent(), shadowOf(top).getResultCode(), shadowOf(top).getResultIntent());
            }
            screens.peek().resume();
            settle();
        }
    }

    private void act(String action) throws Exception {
        Activity top = screens.peek().get();
        if (action.equals("back")) {
            top.onBackPressed();
        } else if (action.equals("wait")) {
            Thread.sleep(1500);
        } else if (action.startsWith("type:")) {
            String[] parts = action.substring(5).split("=", 2);
            EditText edit = (EditText) find(parts[0]);
            edit.requestFocus();
            // Robolectric's activity keeps its own record of the focused view
            shadowOf(top).setCurrentFocus(edit);
            edit.setText(parts[1]);
        } else if (action.startsWith("drag:")) {
            String[] parts = action.substring(5).split("=", 2);
            View view = find(parts[0]);
            for (int i = 0; i <= 10; i++) {
                int type = i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
                view.dispatchTouchEvent(MotionEvent.obtain(0, i * 20, type, view.getWidth() / 2f, 10 + Float.parseFloat(parts[1]) * Math.min(i, 9) / 9, 0));
            }
        } else if (action.startsWith("click:")) {
            View view = find(action.substring(6));
            View row = view;
            while (row.getParent() instanceof View && !(row.getParent() instanceof AdapterView)) {
                row = (View) row.getParent();
            }
            // the tap goes to the first view from the named one up to its row that takes clicks
            boolean done = view.performClick();
            while (!done && view != row) {
                view = (View) view.getParent();
                done = view.performClick();
            }
            if (!done && row.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) row.getParent();
                int position = list.getPositionForView(row);
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
            }
        } else if (action.startsWith("scroll:")) {
            AbsListView list = (AbsListView) find(action.substring(7));
            list.setSelection(list.getCount() - 1);
        }
        follow();
    }

    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        roots.add(screens.peek().get().getWindow().getDecorView());
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            roots.add(popup.getContentView());
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            roots.add(dialog.getWindow().getDecorView());
        }
        return roots;
    }

    private View find(String name) {
        if (name.contains("#")) {
            return ((ViewGroup) find(name.substring(0, name.indexOf('#')))).getChildAt(Integer.parseInt(name.substring(name.indexOf('#') + 1)));
        }
        Activity top = screens.peek().get();
        int id = top.getResources().getIdentifier(name, "id", top.getPackageName());
        for (int i = roots().size() - 1; i >= 0; i--) {
            View view = id != 0 ? roots().get(i).findViewById(id) : null;
            if (view == null) {
                view = findText(roots().get(i), name);
            }
            if (view != null) {
                return view;
            }
        }
        throw new IllegalArgumentException("nothing on the screen is called " + name);
    }

    private static View findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void show(String label) throws Exception {
        Activity top = screens.peek().get();
        System.out.println("=== " + label + " -> " + top.getClass().getSimpleName() + (top.isFinishing() ? " (closed)" : ""));
        for (View root : roots()) {
            printTexts(root, "  ");
        }
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast)) {
            System.out.println("  [toast] " + toast);
            lastToast = toast;
        }
        View decor = top.getWindow().getDecorView();
        if (decor.getWidth() > 0 && decor.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
            for (View root : roots()) {
                root.draw(canvas);
            }
            File file = new File("target/screens/" + String.format("%02d", step++) + ".png");
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("  [screenshot] " + file);
        }
    }

    private static void printTexts(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().toString().trim();
            if (shown.isEmpty() && text instanceof EditText && text.getHint() != null) {
                shown = "(" + text.getHint() + ")";
            }
            if (!shown.isEmpty()) {
                String name = view.getId() > 0 ? "#" + view.getResources().getResourceEntryName(view.getId()) + " " : "";
                System.out.println(indent + name + shown.replace("\n", " / "));
            }
        }
        if (view instanceof WebView) {
            ShadowWebView.LoadDataWithBaseURL data = shadowOf((WebView) view).getLastLoadDataWithBaseURL();
            System.out.println(indent + "[web] " + (data != null ? data.data : shadowOf((WebView) view).getLastLoadedUrl()));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }

    private static void settle() throws Exception {
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
