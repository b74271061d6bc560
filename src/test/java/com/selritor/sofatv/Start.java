/*
 * Turns Robolectric into a way to run the app and look at it. start builds one intent from system
 * properties, launches it, then follows up to three more screens, launching each started one in
 * turn. It then prints the visible texts, every dialog still showing and the latest toast, and
 * draws the decor view into a bitmap. launch is the shared step: it sets the activity up, then
 * idles the main looper every 100 ms for the -Dwait time, 3000 ms by default, so posted work and
 * network callbacks can land.
 */
package com.selritor.sofatv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selritor.sofatv.TV_Shows.MoviesRepository_TV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start here (not a test: surefire runs it only when named with -Dtest=Start). Launches
 * MainActivity, or -Dactivity with -Dextras (key=value;key=int:5) and -Ddata, follows the screens it
 * starts, lets the main looper run, prints the texts shown and saves a screenshot to target/start.png.
 * -Dmoviedb.url sets the movie database's base URL. Like a device, it first creates the manifest's
 * content providers, which Robolectric does not; the screen tests do the same through createProviders.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        createProviders();
        // The current base URL is kept when -Dmoviedb.url is absent.
        MoviesRepository_TV.BASE_URL = System.getProperty("moviedb.url", MoviesRepository_TV.BASE_URL);
        Intent intent = new Intent();
        // The activity is named by class name, so any of the app's activities can be started
        // without a compile-time reference.
        intent.setClassName(RuntimeEnvironment.getApplication(), System.getProperty("activity", MainActivity.class.getName()));
        // Example: -Dextras="Title=Dark;movie_id=int:70523" gives a String extra Title and an int
        // extra movie_id of 70523. Entries without '=' are skipped, including the single empty
        // entry an unset property splits into.
        for (String pair : System.getProperty("extras", "").split(";")) {
            if (!pair.contains("=")) continue;
            // The pair is split at the first '=', so a value may itself contain '='.
            String key = pair.substring(0, pair.indexOf('=')), value = pair.substring(pair.indexOf('=') + 1);
            // Integer.parseInt throws on a non-number after "int:", which ends the run.
            if (value.startsWith("int:")) intent.putExtra(key, Integer.parseInt(value.substring(4)));
            else intent.putExtra(key, value);
        }
        if (System.getProperty("data") != null) intent.setData(Uri.parse(System.getProperty("data")));

        Activity activity = launch(intent);
        // At most three hops, so screens that keep starting each other cannot loop forever. A null
        // intent, or one without a component such as an implicit view intent, ends the chain.
        for (int hop = 0; hop < 3; hop++) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null || next.getComponent() == null) break;
            System.out.println("-- started " + next.getComponent().getClassName());
            activity = launch(next);
        }

        System.out.println("== " + activity.getClass().getName() + ": " + activity.getTitle());
        print(activity.getWindow().getDecorView(), "");
        // The list can still hold dialogs that were dismissed since, so only those still showing
        // are printed.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (!dialog.isShowing()) continue;
            System.out.println("== dialog");
            print(dialog.getWindow().getDecorView(), "");
        }
        if (ShadowToast.getLatestToast() != null) System.out.println("== toast: " + ShadowToast.getTextOfLatestToast());

        View root = activity.getWindow().getDecorView();
        // Math.max(1, ...) is needed because createBitmap rejects a zero width or height, which a
        // view that was never laid out reports.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // This is a relative path, so the file goes under target in the working directory, and
        // that directory must already exist.
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }

    /** Creates and attaches the manifest's content providers (Picasso's gives Picasso its context). */
    public static void createProviders() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // GET_PROVIDERS fills providers from the manifest; each one is built by class name and
        // created with its own ProviderInfo, so its authority matches the manifest.
        for (ProviderInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.buildContentProvider(Class.forName(info.name).asSubclass(ContentProvider.class)).create(info);
        }
    }

    private static Activity launch(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // The loop runs for the full wait even when nothing is pending: 3000 ms by default gives
        // about 30 idle rounds.
        long until = System.currentTimeMillis() + Long.getLong("wait", 3000);
        while (System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        return activity;
    }

    private static void print(View view, String indent) {
        // A view that is not VISIBLE is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            // Each nesting level adds two spaces of indent.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent + "  ");
        }
    }
}
