package soldatec.hdvideoplayer.videoplayer;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import soldatec.hdvideoplayer.videoplayer.AppData.Activity.MainActivity;
import soldatec.hdvideoplayer.videoplayer.AppData.Activity.VideosListActivty;

public class FolderScreenTest extends AppTest {

    @Test
    public void startShowsOneRowPerFolder() throws Exception {
        MainActivity activity = launch();
        RecyclerView list = activity.findViewById(R.id.video_recyclerview);
        assertEquals(2, list.getAdapter().getItemCount());
        TextView size = row(activity, R.id.video_recyclerview, R.id.folder_name, "Movies").findViewById(R.id.folder_size);
        assertEquals("3 videos", size.getText().toString());
        VideosListActivty videos = openFolder(activity, "Movies");
        RecyclerView rows = videos.findViewById(R.id.video_list_rv);
        assertEquals(3, rows.getAdapter().getItemCount());
        menu(activity, R.id.menu_sortby_asc);
        assertEquals("Camera", ((TextView) list.getChildAt(0).findViewById(R.id.folder_name)).getText().toString());
    }
}
