package soldatec.hdvideoplayer.videoplayer.AppData.Activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of every screen. Each one sets its own Toolbar as the support action bar.
 */
public class BaseActivity extends AppCompatActivity {
}
