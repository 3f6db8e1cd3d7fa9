package soldatec.hdvideoplayer.videoplayer.AppData.VideoDataView;

import java.util.HashMap;

/**
 * What a player plays: the url (a file path here), its title, and what MediaSystem hands to
 * MediaPlayer with it.
 */
public class VideoDataSource {

    public String url;
    public String title;
    public boolean looping = false;
    public HashMap<String, String> headerMap = new HashMap<>();

    public VideoDataSource(String url, String title) {
        this.url = url;
        this.title = title;
    }

    public String getCurrentUrl() {
        return url;
    }
}
