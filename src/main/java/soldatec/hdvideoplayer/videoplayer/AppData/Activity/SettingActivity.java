/*
 * Runs the settings screen: a fullscreen layout with a toolbar up arrow, two check boxes, two
 * color labels and a preference fragment placed in R.id.frame_content. onCreate loads the check
 * box states from the "MyPref" preferences, then attaches listeners that pass each later change to
 * static setters on MainActivity. The color labels open AmbilWarna pickers that tint only views on
 * this screen. The nested fragment listens for a "theme_change" preference change while resumed
 * and re-themes the host through setTheme and setColor. Both the up arrow and the back key end by
 * starting MainActivity in a cleared task.
 */
package soldatec.hdvideoplayer.videoplayer.AppData.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import soldatec.hdvideoplayer.videoplayer.AppData.Util.ThemeUtils;
import soldatec.hdvideoplayer.videoplayer.R;

import yuku.ambilwarna.AmbilWarnaDialog;

public class SettingActivity extends BaseActivity {


    public ImageView imageTheme;
    public ImageView imageThemeBack;
    private CheckBox backgroundCheckBox;
    private CheckBox singleVideoCheckBox;
    private TextView textColor, backgrondColor;
    /**
     * Starting colors for the two pickers; both stay at their initial values because onOk only
     * tints views and never writes them back.
     */
    private int currentColor;
    private int currentBgColor = 0;
    public LinearLayout settingLayout;
    /**
     * These static flags act as fallbacks in onCreate, so the value last read stays in place for
     * later instances in the same process when a key is missing.
     */
    private static boolean CHECKBOX;
    private static boolean SINGLE_CHECK_VIDEO;
    private static int BACKGROUND_COLOR;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Hides the system status bar for this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Setting");
        setSupportActionBar(toolbar);
        // getSupportActionBar is set on the line before, so it is non-null here; the arrow it
        // shows reports android.R.id.home to onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        backgrondColor = findViewById(R.id.backgrond_color);
        textColor = findViewById(R.id.text_color);
        imageTheme = findViewById(R.id.img_theme);
        imageThemeBack = findViewById(R.id.img_theme_back);
        settingLayout = findViewById(R.id.setting_layout);
        backgroundCheckBox = findViewById(R.id.background_check_box);
        singleVideoCheckBox = findViewById(R.id.single_video_play_check_box);

        // With no stored "background_play", the prior static value is used, which is false on the
        // first run in a process.
        CHECKBOX = getSharedPreferences("MyPref", MODE_PRIVATE).getBoolean("background_play", CHECKBOX);
        SINGLE_CHECK_VIDEO = getSharedPreferences("MyPref", MODE_PRIVATE).getBoolean("single_video", SINGLE_CHECK_VIDEO);
        // States are set before the listeners below exist, so loading them does not call the
        // MainActivity setters.
        backgroundCheckBox.setChecked(CHECKBOX);
        singleVideoCheckBox.setChecked(SINGLE_CHECK_VIDEO);
        // PreferenceFragment comes from android.preference, so it needs the framework
        // getFragmentManager rather than a support manager; replace keeps a single fragment in the
        // frame.
        getFragmentManager().beginTransaction().replace(R.id.frame_content, new SettingPreferenceFragment()).commit();

        ThemeUtils.initStatusBarColor(this, ThemeUtils.getPrimaryDarkColor(this));
        backgroundCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                MainActivity.setCheckBox(isChecked);
            }
        });

        singleVideoCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                MainActivity.setSingleVideoCheck(isChecked);
            }
        });
        textColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDialog(true);
            }
        });

        backgrondColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDialogBgColor(true);
            }
        });
    }

    /**
     * The picker opens at currentBgColor. On OK the chosen color paints both the preview image and
     * the whole settings layout, and cancel changes nothing; the color is not stored.
     */
    public void openDialogBgColor(boolean supportsAlpha) {
        AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, currentBgColor, supportsAlpha, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onCancel(AmbilWarnaDialog dialog) {

            }

            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                imageThemeBack.setBackgroundColor(color);
                settingLayout.setBackgroundColor(color);

            }
        });
        dialog.show();
    }

    /**
     * Text-color picker: OK paints only the imageTheme preview.
     */
    public void openDialog(boolean supportsAlpha) {
        AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, currentColor, supportsAlpha, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onCancel(AmbilWarnaDialog dialog) {

            }

            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                imageTheme.setBackgroundColor(color);

            }
        });
        dialog.show();
    }


    /**
     * Re-reads the primary and primary-dark colors from the current theme for the toolbar and
     * status bar, so it has effect only after setTheme, as the fragment calls it.
     */
    public void setColor() {
        ThemeUtils.setToolbarColor(this, ThemeUtils.getPrimaryColor(this));
        ThemeUtils.setWindowStatusBarColor(this, ThemeUtils.getPrimaryDarkColor(this));
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        int id = menuItem.getItemId();
        // The up arrow is handled here but still falls through to super, whose result is returned.
        if (id == android.R.id.home) {
            backActivity();
        }

        return super.onOptionsItemSelected(menuItem);

    }

    /**
     * CLEAR_TASK with CLEAR_TOP makes the started MainActivity the fresh root of its task; the
     * checking flag is cleared on MainActivity before it starts.
     */
    private void backActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        MainActivity.setCheckingAct(false);
        startActivity(intent);
    }


    @Override
    public void onBackPressed() {
        // super finishes this activity first, then MainActivity is started as from the up arrow.
        super.onBackPressed();
        backActivity();
    }

    /**
     * Static nested so the framework can recreate it without an outer SettingActivity instance.
     */
    public static class SettingPreferenceFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {
        private int theme ;
        private SharedPreferences sp;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState); 
            addPreferencesFromResource(R.xml.setting_preference);

        }

        @Override
        public void onResume() {
            super.onResume();
           // Registered in onResume and removed in onDestroy, so changes made while paused can
           // still arrive until the fragment is destroyed.
           getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        }

        @Override
        public void onDestroy() {
          
            
            getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
            super.onDestroy();
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sp, String key) {
            if (key.equals("theme_change"))
            {
                // Read from the changed preferences passed in; the field is never assigned
                int newTheme = sp.getInt("theme_change", theme);
                
                // theme holds its default 0, so any stored non-zero id counts as a change; a
                // missing key returns 0 and does nothing.
                if (newTheme != theme)
                {
                    if (getActivity() != null)
                    {
                        // The cast relies on the host being SettingActivity, where onCreate places
                        // this fragment.
                        SettingActivity activity = (SettingActivity) getActivity();

                        activity.setTheme(newTheme);
                        activity.setColor();
                        // Re-runs onCreate to load the preference XML again after the activity's
                        // theme changes.
                        this.onCreate(null);
                    }
                }
            }            
        }                    
    }
}
