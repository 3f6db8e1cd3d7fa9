/*
 * Tests the settings screen opened from the main menu. The check boxes are written to the MyPref
 * preferences and read back both by a reopened screen and by the folder list. The colour-picker
 * dialogs repaint their preview swatches and the layout. A theme preference repaints the toolbar
 * and status bar. Back and home restart the folder list in a cleared task. The screen keeps
 * choices in static fields, so setup resets them to keep the tests independent.
 */
package soldatec.hdvideoplayer.videoplayer;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK;
import static android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP;
import static androidx.appcompat.R.style.Theme_AppCompat;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceFragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import soldatec.hdvideoplayer.videoplayer.AppData.Activity.MainActivity;
import soldatec.hdvideoplayer.videoplayer.AppData.Activity.SettingActivity;
import soldatec.hdvideoplayer.videoplayer.AppData.Activity.VideosListActivty;

public class SettingsTest extends AppTest {

    /** The screen keeps its last choices in static fields, which outlive a test. */
    @Before
    public void resetStatics() {
        ReflectionHelpers.setStaticField(SettingActivity.class, "CHECKBOX", false);
        ReflectionHelpers.setStaticField(SettingActivity.class, "SINGLE_CHECK_VIDEO", false);
    }

    @Test
    public void checkBoxesStoreChoices() throws Exception {
        // The first tap on each box turns it on, so both keys become true.
        SettingActivity settings = openSettings();
        tap(settings.findViewById(R.id.background_check_box));
        tap(settings.findViewById(R.id.single_video_play_check_box));
        SharedPreferences preferences = app.getSharedPreferences("MyPref", 0);
        assertTrue(preferences.getBoolean("background_play", false));
        assertTrue(preferences.getBoolean("single_video", false));
        tap(settings.findViewById(R.id.background_check_box));
        // A default of true shows that the key was written as false rather than left missing.
        assertFalse(preferences.getBoolean("background_play", true));
        settings = openSettings();
        assertFalse(((CheckBox) settings.findViewById(R.id.background_check_box)).isChecked());
        assertTrue(((CheckBox) settings.findViewById(R.id.single_video_play_check_box)).isChecked());
        settings.onBackPressed();
        // Back from settings starts the main screen; its next started activity is the folder list,
        // which sees the single-video choice.
        MainActivity main = next(settings);
        VideosListActivty videos = openFolder(next(main), "Movies");
        assertTrue(videos.videoListAdapter.singleVideoCheck);
    }

    @Test
    public void colourPickersPaintPickedColour() throws Exception {
        SettingActivity settings = openSettings();
        int shown = colour(settings.findViewById(R.id.img_theme));
        // Cancelling the dialog leaves the swatch showing its old colour.
        pick(settings, R.id.text_color, BUTTON_NEGATIVE);
        assertEquals(shown, colour(settings.findViewById(R.id.img_theme)));
        int picked = pick(settings, R.id.text_color, BUTTON_POSITIVE);
        // The touch must land on a colour other than the starting one, or the later checks would
        // pass without any change.
        assertNotEquals(shown, picked);
        assertEquals(picked, colour(settings.findViewById(R.id.img_theme)));
        picked = pick(settings, R.id.backgrond_color, BUTTON_POSITIVE);
        assertEquals(picked, colour(settings.findViewById(R.id.img_theme_back)));
        // The background pick paints both its swatch and the whole settings layout.
        assertEquals(picked, colour(settings.findViewById(R.id.setting_layout)));
    }

    @Test
    public void themeChangePaintsToolbarAndStatusBar() throws Exception {
        SettingActivity settings = openSettings();
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.frame_content);
        int primary = themeColour(androidx.appcompat.R.attr.colorPrimary);
        // The toolbar starts in a colour other than Theme_AppCompat's primary, so the later match
        // proves a repaint.
        assertNotEquals(primary, colour(settings.findViewById(R.id.toolbar)));
        // Writes the theme through the fragment's own preferences so the screen's change listener
        // fires; idle(0) runs it.
        fragment.getPreferenceScreen().getSharedPreferences().edit().putInt("theme_change", Theme_AppCompat).commit();
        idle(0);
        assertEquals(primary, colour(settings.findViewById(R.id.toolbar)));
        assertEquals(themeColour(androidx.appcompat.R.attr.colorPrimaryDark), settings.getWindow().getStatusBarColor());
    }

    @Test
    public void backAndHomeReturnToFolderListThatReloadsOnce() throws Exception {
        SettingActivity settings = openSettings();
        settings.onBackPressed();
        assertReturnsToFolderList(settings);
        settings = openSettings();
        shadowOf(settings).clickMenuItem(android.R.id.home);
        assertReturnsToFolderList(settings);
    }

    private SettingActivity openSettings() throws Exception {
        MainActivity main = launch();
        menu(main, R.id.menu_setting);
        return next(main);
    }

    private void assertReturnsToFolderList(SettingActivity settings) throws Exception {
        // Only these two bits are compared, so other flags on the intent do not matter.
        int flags = FLAG_ACTIVITY_CLEAR_TOP | FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(flags, shadowOf(settings).peekNextStartedActivity().getFlags() & flags);
        MainActivity main = next(settings);
        // The main screen started by settings finishes and starts a second one, which stays open
        // and starts nothing more, so the list reloads once.
        assertTrue(main.isFinishing());
        MainActivity relaunched = next(main);
        assertFalse(relaunched.isFinishing());
        assertNull(shadowOf(relaunched).getNextStartedActivity());
    }

    /** Opens a colour picker, touches its colour square and answers; returns the colour picked. */
    private static int pick(SettingActivity settings, int rowId, int button) {
        tap(settings.findViewById(rowId));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        View square = dialog.findViewById(R.id.ambilwarna_viewSatBri);
        // The arguments are down time, event time, action, x, y and meta state; touching at half
        // width and a third of the height of the saturation and brightness square picks a colour.
        square.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, square.getWidth() / 2f, square.getHeight() / 3f, 0));
        // The new-colour swatch is read before answering, while the dialog is still open.
        int picked = colour(dialog.findViewById(R.id.ambilwarna_newColor));
        answer(button);
        return picked;
    }

    private int themeColour(int attr) {
        // Returns 0 if the theme does not define the attribute.
        return app.obtainStyledAttributes(Theme_AppCompat, new int[]{attr}).getColor(0, 0);
    }

    private static int colour(View view) {
        // Throws ClassCastException if the view's background is not a plain colour.
        return ((ColorDrawable) view.getBackground()).getColor();
    }
}
