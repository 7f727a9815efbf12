/*
 * Launches one activity under Robolectric and prints a text outline of its visible views. The
 * activity class comes from the "activity" system property or, without it, from the launcher entry
 * of the app's own package, and the "extras" property adds string extras to the intent. After
 * setup, the main looper is idled so posted work runs, then the window's views are walked
 * depth-first into one string that is printed and checked.
 */
package com.telrazo.bookshelf;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start under Robolectric, its host: launches one activity and prints what it shows.
 * -Dactivity=class name (default: the manifest's launcher), -Dextras=key=value&amp;key=value.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHostTest {

    @Test
    public void launchesAndShowsTheScreen() throws Exception {
        // An empty name means no property was given, so the launcher entry is used instead.
        String name = System.getProperty("activity", "");
        if (name.isEmpty()) {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
            name = launcher.activityInfo.name;
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Class.forName(name));
        // Each pair is split at its first '=', so "a=b=c" gives key "a" and value "b=c"; parts
        // without '=' are ignored.
        for (String extra : System.getProperty("extras", "").split("&")) {
            if (extra.contains("=")) {
                intent.putExtra(extra.substring(0, extra.indexOf('=')), extra.substring(extra.indexOf('=') + 1));
            }
        }
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
        // Runs whatever setup posted to the main looper, so views filled in by posted work appear
        // in the outline.
        shadowOf(Looper.getMainLooper()).idle();

        StringBuilder screen = new StringBuilder("== " + name + "\n");
        print(activity.getWindow().getDecorView(), screen);
        System.out.print(screen);
        // Every printed view line starts with two spaces, so this passes only if at least one view
        // was printed after the header; on failure, the message is the whole outline.
        assertTrue(screen.toString(), screen.indexOf("\n  ") >= 0);
    }

    /**
     * A view that is not VISIBLE is skipped together with all its children.
     */
    private static void print(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof Toolbar) {
            Toolbar toolbar = (Toolbar) view;
            // A toolbar prints its title and then one line per menu item; checkable items get [x]
            // or [ ], others nothing.
            out.append("  title: ").append(toolbar.getTitle()).append('\n');
            Menu menu = toolbar.getMenu();
            for (int i = 0; i < menu.size(); i++) {
                out.append("  menu: ").append(menu.getItem(i).getTitle())
                        .append(menu.getItem(i).isCheckable() ? (menu.getItem(i).isChecked() ? " [x]" : " [ ]") : "").append('\n');
            }
        }
        // CompoundButton is tested first because it is also a TextView; it prints its checked
        // state before its text.
        if (view instanceof CompoundButton) {
            out.append("  ").append(((CompoundButton) view).isChecked() ? "(x) " : "( ) ").append(((TextView) view).getText()).append('\n');
        } else if (view instanceof TextView && (((TextView) view).length() > 0 || ((TextView) view).getHint() != null)) {
            TextView text = (TextView) view;
            out.append("  ").append(text.length() > 0 ? text.getText() : "hint: " + text.getHint()).append('\n');
        } else if (view instanceof android.webkit.WebView) {
            out.append("  web page: ").append(((android.webkit.WebView) view).getUrl()).append('\n');
        }
        // Children are printed after their parent, in child order, giving a depth-first outline.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), out);
            }
        }
    }
}
