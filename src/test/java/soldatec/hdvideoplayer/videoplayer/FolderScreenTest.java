package soldatec.hdvideoplayer.videoplayer;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import soldatec.hdvideoplayer.videoplayer.AppData.Activity.MainActivity;

public class FolderScreenTest extends AppTest {

    @Test
    public void startShowsOneRowPerFolder() throws Exception {
        MainActivity activity = launch();
        RecyclerView list = activity.findViewById(R.id.video_recyclerview);
        assertEquals(2, list.getAdapter().getItemCount());
        TextView name = list.getChildAt(0).findViewById(R.id.folder_name);
        System.out.println(name.getText());
    }
}
