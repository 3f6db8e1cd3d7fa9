/*
 * Holds one folder name and its list of videos. The getter returns the stored list itself, so an
 * adapter built from this model shares that list.
 */
package soldatec.hdvideoplayer.videoplayer.AppData.Model;

import java.util.ArrayList;

public class ModelVideo {
    
    String folder;
    ArrayList<VideosClass> videosClassArrayList;

    public String getFolder() {
        return this.folder;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public ArrayList<VideosClass> getVideosClassArrayList() {
        return videosClassArrayList;
    }

    public void setVideosClassArrayList(ArrayList<VideosClass> videosClassArrayList) {
        this.videosClassArrayList = videosClassArrayList;
    }
}
