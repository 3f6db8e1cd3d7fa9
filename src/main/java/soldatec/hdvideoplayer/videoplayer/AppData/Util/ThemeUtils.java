/*
 * Turns the theme's colorPrimary and colorPrimaryDark attributes into colour ints and applies a
 * colour to an activity. The getters and the painters do not call each other: a caller reads a
 * colour with a getter and passes it to a painter. Both painters need an activity whose window
 * exists, and the toolbar one also needs its layout set.
 */
package soldatec.hdvideoplayer.videoplayer.AppData.Util;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.WindowManager;

import soldatec.hdvideoplayer.videoplayer.R;

/**
 * Reads the primary colours of the current theme and paints the status bar and the toolbar with
 * them.
 */
public class ThemeUtils {

    public static int getPrimaryColor(Context context) {
        return getThemeColor(context, androidx.appcompat.R.attr.colorPrimary);
    }

    public static int getPrimaryDarkColor(Context context) {
        return getThemeColor(context, androidx.appcompat.R.attr.colorPrimaryDark);
    }

    /**
     * resolveAttribute is asked to follow references to the final value, and its boolean result is
     * ignored; if the theme lacks the attribute, data stays at the new TypedValue's 0.
     */
    private static int getThemeColor(Context context, int attr) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(attr, typedValue, true);
        return typedValue.data;
    }

    public static void initStatusBarColor(Activity activity, int color) {
        setWindowStatusBarColor(activity, color);
    }

    public static void setWindowStatusBarColor(Activity activity, int color) {
        // The window must draw the system bar backgrounds for setStatusBarColor to show.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(color);
    }

    public static void setToolbarColor(Activity activity, int color) {
        // findViewById returns null when the current layout has no view with the toolbar id, and
        // this call then throws.
        activity.findViewById(R.id.toolbar).setBackgroundColor(color);
    }
}
