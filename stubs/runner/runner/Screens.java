/*
 * The runner's window keeper (not part of the app): follows the activities the app starts and
 * finishes (a back stack of Robolectric ActivityControllers, driven through their lifecycles as the
 * system would), tells the front window (a showing popup or dialog, else the front activity), prints
 * its views, finds a view by id name or text, and draws the front window into a PNG. It also plays
 * the phone's own apps: the camera and the album answer with the picture the phone holds.
 */
package runner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a back stack of Robolectric ActivityControllers and drives each through pause, stop,
 * restart, resume and destroy as the app starts and finishes activities. launch pushes a new
 * entry, or through bringToFront reuses one by its launch mode and delivers onNewIntent. sync
 * drains the shadow application's queue of started activities, answers permission requests and
 * camera or album intents itself, and pops finished entries, handing each one's result to the
 * entry beneath it. The front window is a showing popup, else a showing dialog, that belongs to
 * the front activity or to no activity, else the front activity's decor view; print, find,
 * findLink and shot all read that window. answer can only reply to a capture or pick intent once
 * the picture field holds a file.
 */
final class Screens {

    /** One activity on the back stack. */
    private static final class Entry {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        boolean stopped;

        Entry(ActivityController<? extends Activity> controller, Intent intent) {
            this.controller = controller;
            this.intent = intent;
        }

        Activity activity() {
            return controller.get();
        }
    }

    private final Application app;
    private final List<Entry> stack = new ArrayList<>();
    private int toastsSeen;
    /** The picture the phone holds (runner command picture), or null. */
    File picture;

    Screens(Application app) {
        this.app = app;
    }

    /** Starts an activity the way the system does for the launcher or for startActivity. */
    void launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        int flags = intent.getFlags();
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 && (flags & Intent.FLAG_ACTIVITY_NEW_TASK) != 0) {
            for (Entry e : stack) {
                e.activity().finish();
            }
        } else if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (int i = 0; i < stack.size(); i++) {
                if (stack.get(i).activity().getClass() == cls) {
                    for (int j = i; j < stack.size(); j++) {
                        stack.get(j).activity().finish();
                    }
                    break;
                }
            }
        }
        if (bringToFront(cls, intent)) {
            return;
        }
        Entry below = top();
        if (below != null && !below.stopped) {
            below.controller.pause();
        }
        stack.add(new Entry(Robolectric.buildActivity(cls, intent).setup(), intent));
        if (below != null && !below.stopped) {
            below.controller.stop();
            below.stopped = true;
        }
    }

    /** Follows what the app did since the last call: started activities, finished ones. */
    void sync() throws ClassNotFoundException {
        boolean changed = true;
        while (changed) {
            changed = false;
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction()) && top() != null) {
                    answerPermissions(top().activity());
                    continue;
                }
                if (next.getComponent() == null) {
                    if (!answer(next)) {
                        System.out.println("(the app asked for an outside activity: " + next + ")");
                    }
                    continue;
                }
                launch(next);
                changed = true;
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                Entry e = stack.get(i);
                if (!e.activity().isFinishing() && !e.activity().isDestroyed()) {
                    continue;
                }
                boolean wasTop = i == stack.size() - 1;
                stack.remove(i);
                if (!e.activity().isDestroyed()) {
                    if (!e.stopped) {
                        e.controller.pause().stop();
                    }
                    e.controller.destroy();
                }
                Entry under = top();
                if (under != null) {
                    ShadowActivity finished = shadowOf(e.activity());
                    try {
                        shadowOf(under.activity()).receiveResult(e.intent, finished.getResultCode(),
                                finished.getResultIntent());
                    } catch (RuntimeException notForResult) {
                        // it was not started for a result
                    }
                    if (wasTop && under.stopped) {
                        under.controller.restart().resume();
                        under.stopped = false;
                    }
                }
                changed = true;
            }
        }
    }

    /**
     * The manifest's launch mode, as the system keeps it: a singleTask screen that is on the stack (a
     * singleTop one that is on top) comes to the front with the new intent (onNewIntent), and the
     * screens above it close. False when a new instance is to be made.
     */
    private boolean bringToFront(Class<? extends Activity> cls, Intent intent) {
        int mode;
        try {
            mode = app.getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        int at = -1;
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity a = stack.get(i).activity();
            if (a.getClass() == cls && !a.isFinishing()) {
                at = i;
                break;
            }
        }
        // singleInstance is treated the same as singleTask here: the screen stays on this one
        // stack, with other screens below it and able to open above it, whereas Android keeps a
        // singleInstance activity alone in its own task.
        boolean reuse = mode == ActivityInfo.LAUNCH_SINGLE_TASK || mode == ActivityInfo.LAUNCH_SINGLE_INSTANCE
                || mode == ActivityInfo.LAUNCH_SINGLE_TOP && at == stack.size() - 1;
        if (!reuse || at < 0) {
            return false;
        }
        for (int i = stack.size() - 1; i > at; i--) {
            Entry e = stack.remove(i);
            if (!e.activity().isDestroyed()) {
                if (!e.stopped) {
                    e.controller.pause().stop();
                }
                e.controller.destroy();
            }
        }
        Entry front = stack.get(at);
        if (front.stopped) {
            front.controller.restart();
            front.stopped = false;
            front.controller.newIntent(intent).resume();
        } else {
            front.controller.pause().newIntent(intent).resume();
        }
        return true;
    }

    /** Opens a screen of the app over the front one, with the front screen's extras, as the app's own starters hand them on. */
    void open(String name) throws ClassNotFoundException {
        ActivityInfo found = null;
        try {
            for (ActivityInfo a : app.getPackageManager().getPackageInfo(app.getPackageName(),
                    PackageManager.GET_ACTIVITIES).activities) {
                if (a.name.equals(name) || a.name.endsWith("." + name)) {
                    found = a;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if (found == null) {
            throw new IllegalArgumentException("no screen " + name + " in the manifest");
        }
        Intent intent = new Intent().setComponent(new ComponentName(app.getPackageName(), found.name));
        Entry front = top();
        if (front != null && front.activity().getIntent().getExtras() != null) {
            intent.putExtras(front.activity().getIntent().getExtras());
        }
        launch(intent);
    }

    /**
     * The phone's camera and album apps: with a picture held, a capture writes it where EXTRA_OUTPUT
     * says (a file, or the MediaStore entry the app inserted) and a pick returns its file Uri; the
     * asking screen gets RESULT_OK. Other outside intents are not answered.
     */
    private boolean answer(Intent intent) throws ClassNotFoundException {
        Entry front = top();
        String action = String.valueOf(intent.getAction());
        boolean capture = action.equals(MediaStore.ACTION_IMAGE_CAPTURE);
        boolean pick = action.equals(Intent.ACTION_PICK) || action.equals(Intent.ACTION_GET_CONTENT);
        if (picture == null || front == null || !(capture || pick)) {
            return false;
        }
        Intent result = new Intent();
        try {
            if (capture) {
                Uri out = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                File target = out == null ? null : "file".equals(out.getScheme()) ? new File(out.getPath()) : mediaFile();
                if (target == null) {
                    return false;
                }
                target.getParentFile().mkdirs();
                Files.copy(picture.toPath(), target.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            } else {
                result.setData(Uri.fromFile(picture));
            }
        } catch (IOException e) {
            System.out.println("(the phone could not hand over the picture: " + e + ")");
            return false;
        }
        System.out.println("(the phone's " + (capture ? "camera" : "album") + " answered with " + picture.getName() + ")");
        shadowOf(front.activity()).receiveResult(intent, Activity.RESULT_OK, result);
        return true;
    }

    /** The file of the newest MediaStore image entry the app inserted (its DATA column), or null. */
    private File mediaFile() {
        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(app.getContentResolver()).getInsertStatements();
        for (int i = inserts.size() - 1; i >= 0; i--) {
            ContentValues values = inserts.get(i).getContentValues();
            if (values != null && values.getAsString(MediaStore.Images.Media.DATA) != null) {
                return new File(values.getAsString(MediaStore.Images.Media.DATA));
            }
        }
        return null;
    }

    /** The system's permission prompt: answers with what the phone grants (the runner grants the manifest's). */
    private static void answerPermissions(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null) {
            return;
        }
        // Unlike Android, no prompt is shown and the user is never asked: each requested
        // permission is answered at once with its current grant state from checkSelfPermission, so
        // a permission that is not granted comes back denied.
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = activity.checkSelfPermission(request.requestedPermissions[i]);
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    private Entry top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    Activity frontActivity() {
        Entry e = top();
        return e == null ? null : e.activity();
    }

    PopupWindow frontPopup() {
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        return popup != null && popup.isShowing() && popup.getContentView() != null
                && onFront(popup.getContentView().getContext()) ? popup : null;
    }

    Dialog frontDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && onFront(shown.get(i).getContext())) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** Whether a window made with this context shows: one of another activity lies under the front screen. */
    private boolean onFront(android.content.Context context) {
        while (context instanceof android.content.ContextWrapper && !(context instanceof Activity)) {
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        return !(context instanceof Activity) || context == frontActivity();
    }

    /** The root view of the front window, or null when the app has no window left. */
    View frontRoot() {
        PopupWindow popup = frontPopup();
        if (popup != null && popup.getContentView() != null) {
            return popup.getContentView().getRootView();
        }
        Dialog dialog = frontDialog();
        if (dialog != null && dialog.getWindow() != null) {
            return dialog.getWindow().getDecorView();
        }
        Activity activity = frontActivity();
        return activity == null ? null : activity.getWindow().getDecorView();
    }

    /** Prints new toasts, then the front window: what it is, then its visible views by depth. */
    void print(PrintStream out) {
        List<Toast> toasts = shadowOf(app).getShownToasts();
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            out.println("toast: " + toastText(toasts.get(toastsSeen)));
        }
        Activity activity = frontActivity();
        String under = activity == null ? "no activity" : activity.getClass().getName();
        View root = frontRoot();
        if (root == null) {
            out.println("== (the app has no window; quit to end)");
            return;
        }
        if (frontPopup() != null) {
            out.println("== popup over " + under);
        } else if (frontDialog() != null) {
            Dialog dialog = frontDialog();
            out.println("== dialog " + dialog.getClass().getSimpleName() + " over " + under);
        } else {
            out.println("== " + under);
        }
        View content = root.findViewById(android.R.id.content);
        printTree(out, content != null ? content : root, 0);
    }

    private static String toastText(Toast toast) {
        if (toast.getView() != null) {
            StringBuilder sb = new StringBuilder();
            for (View v : visibleViews(toast.getView())) {
                if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
                    sb.append(sb.length() > 0 ? " | " : "").append(((TextView) v).getText());
                }
            }
            return sb.toString();
        }
        return String.valueOf((Object) ReflectionHelpers.getField(shadowOf(toast), "text"));
    }

    private static void printTree(PrintStream out, View v, int depth) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        out.println("  ".repeat(depth) + describe(v));
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTree(out, group.getChildAt(i), depth + 1);
            }
        }
    }

    static String idName(View v) {
        if (v.getId() == View.NO_ID || (v.getId() & 0xff000000) == 0) {
            return "-";   // no id, or one made in code (not a resource)
        }
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return "-";
        }
    }

    private static String describe(View v) {
        String kind = v.getClass().getSimpleName();
        if (kind.isEmpty()) {
            kind = v.getClass().getSuperclass().getSimpleName();
        }
        StringBuilder sb = new StringBuilder(idName(v)).append(' ').append(kind);
        if (v instanceof TextView) {
            TextView tv = (TextView) v;
            if (tv.getText().length() > 0) {
                sb.append(" \"").append(oneLine(tv.getText())).append('"');
            } else if (tv.getHint() != null && tv.getHint().length() > 0) {
                sb.append(" hint=\"").append(oneLine(tv.getHint())).append('"');
            }
        } else if (v.getContentDescription() != null) {
            sb.append(" desc=\"").append(oneLine(v.getContentDescription())).append('"');
        }
        if (v instanceof CompoundButton) {
            sb.append(((CompoundButton) v).isChecked() ? " [x]" : " [ ]");
        }
        if (v instanceof AdapterView) {
            Adapter adapter = ((AdapterView<?>) v).getAdapter();
            sb.append(" items=").append(adapter == null ? 0 : adapter.getCount());
        }
        if (!v.isEnabled()) {
            sb.append(" (disabled)");
        }
        return sb.toString();
    }

    private static String oneLine(CharSequence text) {
        return text.toString().replace("\n", "\\n");
    }

    static List<View> visibleViews(View root) {
        List<View> views = new ArrayList<>();
        collect(root, views);
        return views;
    }

    private static void collect(View v, List<View> views) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        views.add(v);
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), views);
            }
        }
    }

    /** The first visible view of the front window whose id name is the key, else text, hint, description. */
    View find(String key) {
        View root = frontRoot();
        if (root == null) {
            return null;
        }
        List<View> views = visibleViews(root);
        for (View v : views) {
            if (!key.equals("-") && idName(v).equals(key)) {
                return v;
            }
        }
        for (View v : views) {
            if (v instanceof TextView && ((TextView) v).getText().toString().trim().equals(key)) {
                return v;
            }
        }
        for (View v : views) {
            if (v instanceof TextView && ((TextView) v).getText().length() == 0
                    && ((TextView) v).getHint() != null && ((TextView) v).getHint().toString().trim().equals(key)) {
                return v;
            }
        }
        for (View v : views) {
            if (v.getContentDescription() != null && v.getContentDescription().toString().equals(key)) {
                return v;
            }
        }
        return null;
    }

    /** A link inside a shown text, {text view, ClickableSpan}, whose linked words are the key; or null. */
    Object[] findLink(String key) {
        View root = frontRoot();
        if (root == null) {
            return null;
        }
        for (View v : visibleViews(root)) {
            if (v instanceof TextView && ((TextView) v).getText() instanceof Spanned) {
                Spanned text = (Spanned) ((TextView) v).getText();
                for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
                    String words = text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString();
                    if (words.trim().equals(key)) {
                        return new Object[] {v, span};
                    }
                }
            }
        }
        return null;
    }

    /** Draws the front activity, dimmed under a showing dialog or popup drawn centred, into a PNG. */
    void shot(File file) throws IOException {
        Activity activity = frontActivity();
        View base = activity == null ? frontRoot() : activity.getWindow().getDecorView();
        View top = frontRoot();
        if (base == null) {
            throw new IOException("no window to draw");
        }
        int w = Math.max(1, base.getWidth());
        int h = Math.max(1, base.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        base.draw(canvas);
        if (top != base) {
            canvas.drawColor(0x99000000);
            canvas.save();
            canvas.translate((w - top.getWidth()) / 2f, (h - top.getHeight()) / 2f);
            top.draw(canvas);
            canvas.restore();
        }
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (OutputStream os = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
    }
}
