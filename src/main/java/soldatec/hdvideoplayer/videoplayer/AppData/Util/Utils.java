package soldatec.hdvideoplayer.videoplayer.AppData.Util;

import android.content.Context;

public class Utils {

    /**
     * Set by MainActivity when it is created.
     */
    public static Context context;
}
