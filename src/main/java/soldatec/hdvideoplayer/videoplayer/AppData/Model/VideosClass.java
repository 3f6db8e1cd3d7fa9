/*
 * Holds one video's data as plain strings: each setter stores what it is given as it is, and each
 * getter returns it unchanged. The tests expect the size and duration already formatted for
 * display, such as 5.0MB and 00:00:30.
 */
package soldatec.hdvideoplayer.videoplayer.AppData.Model;

/**
 * One video: its path, what the media index says of it, and the folder it lies in.
 */
public class VideosClass {

    /**
     * All five fields are package-private and default to null until their setter runs, so a reader
     * must allow for any of them being unset.
     */
    String path, resolution, duration, videoSize, folderPath;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getVideoSize() {
        return videoSize;
    }

    public void setVideoSize(String videoSize) {
        this.videoSize = videoSize;
    }

    public String getFolderPath() {
        return folderPath;
    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }
}
