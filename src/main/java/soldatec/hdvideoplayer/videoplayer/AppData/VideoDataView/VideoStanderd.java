package soldatec.hdvideoplayer.videoplayer.AppData.VideoDataView;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import soldatec.hdvideoplayer.videoplayer.AppData.Activity.VideosListActivty;
import soldatec.hdvideoplayer.videoplayer.AppData.Model.VideosClass;
import soldatec.hdvideoplayer.videoplayer.R;

/**
 * The player that the video rows hold: a thumbnail and a title over the player, full screen on
 * demand, and the folder's next video when one ends.
 */
public class VideoStanderd extends VideoViewPlayer {

    public ImageView thumbImageView;
    public TextView titleTextView;
    private ArrayList<VideosClass> videoList;
    private int position;
    private boolean singleVideo;

    public VideoStanderd(Context context) {
        this(context, null);
    }

    public VideoStanderd(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbImageView = findViewById(R.id.thumb);
        titleTextView = findViewById(R.id.title);
    }

    @Override
    public void setUp(String url, String title, int screen) {
        super.setUp(url, title, screen);
        titleTextView.setText(title);
    }

    @Override
    protected void setState(int state) {
        super.setState(state);
        thumbImageView.setVisibility(state == STATE_PLAYING || state == STATE_PAUSE ? GONE : VISIBLE);
    }

    /**
     * The folder's videos and the place of the one about to play, for the next one to follow
     * unless a single video was chosen.
     */
    public void sendNextVideoLink(VideosClass videosClass, ArrayList<VideosClass> videoList, int position, boolean singleVideo,
                                  File file, int index, Context context, VideosListActivty videosListActivty) {
        this.videoList = videoList;
        this.position = position;
        this.singleVideo = singleVideo;
    }

    /**
     * Shows a new player over the whole screen and moves the playing video into it.
     */
    public void startWindowFullscreen() {
        VideoStanderd full = new VideoStanderd(getContext());
        ViewGroup content = ((Activity) getContext()).findViewById(android.R.id.content);
        content.addView(full, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        moveTo(full, SCREEN_FULLSCREEN);
        VideoManager.setSecondFloor(full);
    }

    @Override
    protected void moveTo(VideoViewPlayer target, int screen) {
        super.moveTo(target, screen);
        VideoStanderd standerd = (VideoStanderd) target;
        standerd.videoList = videoList;
        standerd.position = position;
        standerd.singleVideo = singleVideo;
    }

    @Override
    public void onAutoCompletion() {
        super.onAutoCompletion();
        if (!singleVideo && videoList != null && position + 1 < videoList.size()) {
            position++;
            String path = videoList.get(position).getPath();
            setUp(path, new File(path).getName(), currentScreen);
            startVideo();
        }
    }
}
