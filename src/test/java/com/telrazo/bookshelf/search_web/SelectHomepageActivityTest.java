/*
 * Robolectric tests for the homepage picker. Each test opens the activity and acts on the
 * RadioGroup of homepage buttons or on the add button's MaterialDialog. It then reads the buttons
 * through rows(), often after reopening, to check that the checked homepage, removals and
 * additions persist. A fresh start is expected to show three default homepages with the first one
 * checked.
 */
package com.telrazo.bookshelf.search_web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import an.weesCalPro.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SelectHomepageActivityTest {

    private static SelectHomepageActivity open() {
        ActivityController<SelectHomepageActivity> controller = Robolectric.buildActivity(SelectHomepageActivity.class).setup();
        // The controller is not kept, so these activities are never destroyed by the test.
        return controller.get();
    }

    /** "url" for an unchecked button, "*url" for the checked one. */
    private static List<String> rows(SelectHomepageActivity activity) {
        RadioGroup group = activity.findViewById(R.id.radioGroup_homepages);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            RadioButton button = (RadioButton) group.getChildAt(i);
            // The button text is the homepage URL, and a leading "*" marks the checked one.
            rows.add((button.isChecked() ? "*" : "") + button.getText());
        }
        return rows;
    }

    private static void addHomepage(SelectHomepageActivity activity, String url) {
        activity.findViewById(R.id.floatingActionButton_addHomepage).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The add button opens an input dialog; the URL is typed in, confirmed, and then posted
        // work is idled.
        dialog.getInputEditText().setText(url);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firstOpenShowsTheDefaultsWithTheCurrentOneChecked() {
        assertEquals(Arrays.asList("*https://web.wetab.link/", "https://inftab.com/", "https://www.baidu.com/"), rows(open()));
    }

    @Test
    public void checkingAHomepageMakesItCurrentOnTheNextOpen() {
        SelectHomepageActivity activity = open();
        ((RadioGroup) activity.findViewById(R.id.radioGroup_homepages)).getChildAt(1).performClick();
        List<String> checked = Arrays.asList("https://web.wetab.link/", "*https://inftab.com/", "https://www.baidu.com/");
        assertEquals(checked, rows(activity));
        assertEquals(checked, rows(open()));
    }

    @Test
    public void longPressRemovesAStoredAndANewlyAddedHomepage() {
        SelectHomepageActivity activity = open();
        RadioGroup group = activity.findViewById(R.id.radioGroup_homepages);
        // A long press removes a button at once, with no confirmation. The new homepage is
        // appended at index 2, the slot freed by the first removal, so the second long press
        // removes it.
        group.getChildAt(2).performLongClick();
        addHomepage(activity, "https://example.org/start");
        group.getChildAt(2).performLongClick();

        assertEquals(Arrays.asList("*https://web.wetab.link/", "https://inftab.com/"), rows(activity));
        assertEquals(Arrays.asList("*https://web.wetab.link/", "https://inftab.com/"), rows(open()));
    }

    @Test
    public void theAddButtonKeepsAValidUrlAndRejectsAnInvalidOne() {
        SelectHomepageActivity activity = open();
        // The padded valid URL is stored trimmed, and the invalid one only raises the toast, so a
        // reopen shows the 3 defaults plus 1.
        addHomepage(activity, "  https://example.org/start ");
        addHomepage(activity, "not a url");

        assertEquals("无效的网址，请检查后重试。", ShadowToast.getTextOfLatestToast());
        List<String> reopened = rows(open());
        assertEquals(4, reopened.size());
        assertTrue(reopened.contains("https://example.org/start"));
    }
}
