package soldatec.hdvideoplayer.videoplayer.AppData.VideoDataView;

/**
 * Knows which player views are in use: the first floor is the row's player that was started, the
 * second floor the full-screen player over it, if any.
 */
public class VideoManager {

    private static VideoViewPlayer firstFloor, secondFloor;

    /**
     * The player in charge now: the full-screen one while it is shown, else the row's.
     */
    public static VideoViewPlayer getCurrentJzvd() {
        return secondFloor != null ? secondFloor : firstFloor;
    }

    public static VideoViewPlayer getFirstFloor() {
        return firstFloor;
    }

    public static void setFirstFloor(VideoViewPlayer player) {
        firstFloor = player;
    }

    public static VideoViewPlayer getSecondFloor() {
        return secondFloor;
    }

    public static void setSecondFloor(VideoViewPlayer player) {
        secondFloor = player;
    }
}
