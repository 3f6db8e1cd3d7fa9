/*
 * Shows a folder's videos in a RecyclerView as grid or list rows, with a live path filter, row
 * removal and a swipe-to-refresh redraw. The constructor takes one list from a ModelVideo into
 * both videoList, the full set, and modelVideoList, the set on screen. getFilter swaps in a new
 * shown list, and removeItem deletes from both lists. onBindViewHolder fills a row from
 * modelVideoList and wires its clicks: a row tap hands the shown list to the row's VideoStanderd
 * and starts it full screen. The more button goes to the activity given through setActivity, which
 * must be set before that button is pressed.
 */
package soldatec.hdvideoplayer.videoplayer.AppData.Adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.util.ArrayList;

import soldatec.hdvideoplayer.videoplayer.AppData.Activity.MainActivity;
import soldatec.hdvideoplayer.videoplayer.AppData.Activity.VideosListActivty;
import soldatec.hdvideoplayer.videoplayer.AppData.Model.ModelVideo;
import soldatec.hdvideoplayer.videoplayer.AppData.Model.VideosClass;
import soldatec.hdvideoplayer.videoplayer.AppData.VideoDataView.VideoStanderd;
import soldatec.hdvideoplayer.videoplayer.R;

public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.ItemHolder> implements Filterable {
    public ArrayList<VideosClass> videoList;
    public VideosListActivty  videosListActivty;
    public SwipeRefreshLayout swipeRefresh;
    public boolean singleVideoCheck;
    public ArrayList<VideosClass> modelVideoList;
    /**
     * Row layout codes. The constructor's type is compared with GRID, and any other value gives
     * list rows.
     */
    int GRID = 0;
    int LIST = 1;
    private Context context;
    private int type;

    /**
     * Both list fields start as the same object from modelVideo. Until a filter publishes a new
     * list, a change made through one field is seen through the other.
     */
    public VideoListAdapter(Context context, ModelVideo modelVideo, SwipeRefreshLayout swipeRefreshLayout, int type, boolean singleVideoCheck) {
        this.context = context;
        this.modelVideoList = modelVideo.getVideosClassArrayList();
        this.videoList = modelVideo.getVideosClassArrayList();
        this.swipeRefresh = swipeRefreshLayout;
        this.type = type;
        this.singleVideoCheck = singleVideoCheck;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup viewGroup, final int viewType) {
        final ItemHolder itemHolder;
        // viewType comes from getItemViewType, so every row of one adapter uses the same layout.
        // ItemHolder picks matching view IDs using the same code.
        if (viewType == GRID) {
            itemHolder = new ItemHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.video_name_grid_cell_item, viewGroup, false), viewType);
        } else {
            itemHolder = new ItemHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.video_name_cell_item, viewGroup, false), viewType);
        }

        return itemHolder;
    }

    @Override
    public void onBindViewHolder(final ItemHolder itemHolder,final int position) {
        // Reads from the shown list, so positions are those of the filtered view, not of
        // videoList.
        final VideosClass item = this.modelVideoList.get(position);
        final File file = new File(item.getPath());
        getFileSize(file);
        itemHolder.videoNameText.setText(file.getName());
        // The same path is loaded twice, into the row image and into the player's thumbnail. Both
        // Glide caches are off, so each bind reloads the image from the file.
        Glide.with(context)
                .load(item.getPath())
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(itemHolder.videoImageView);

         itemHolder.fileSizeText.setText(item.getVideoSize());
         itemHolder.videoResolution.setText(item.getResolution());
         // The player is set up here with 1 as its third argument. openVideo sets it up again with
         // 2 just before playback.
         itemHolder.videoStanderd.setUp(item.getPath(), file.getName(), 1);
        Glide.with(context)
                .load(item.getPath())
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(itemHolder.videoStanderd.thumbImageView);

        itemHolder.videoLinearLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // getAdapterPosition is read at click time, not at bind time, so a row that an
                // earlier removal has shifted passes its current index.
                openVideo(itemHolder,item, file, modelVideoList, itemHolder.getAdapterPosition(), singleVideoCheck);
                // The interstitial call runs after the video has been started full screen.
                MainActivity.showAdmobInterstitial();
            }
        });
        itemHolder.videoMoreBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                videosListActivty.popUpMoreOption(view, file,item, itemHolder.getAdapterPosition(), itemHolder, modelVideoList, singleVideoCheck);
            }
        });
        itemHolder.videoDuration.setText(item.getDuration());
        // The refresh listener is set again on each bind. Each call replaces the previous
        // listener, and every one of them calls the same refresh.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                refresh();
            }
        });
    }

    /**
     * Runs in this order: the player is given the item, the shown list and its index, then set up
     * for the file, started, and only then moved to full screen.
     */
    public void openVideo(ItemHolder itemHolder,VideosClass vc,  File file, ArrayList<VideosClass> videosClassArrayList, int position, boolean singleVideoCheck) {
        itemHolder.videoStanderd.sendNextVideoLink(vc,videosClassArrayList, position, singleVideoCheck, file, position, context,videosListActivty);
        itemHolder.videoStanderd.setUp(vc.getPath(), file.getName(), 2);
        itemHolder.videoStanderd.startVideo();
        itemHolder.videoStanderd.startWindowFullscreen();
    }

    public void refresh() {
        // Handler() binds to the calling thread's looper, and onRefresh arrives on the main
        // thread, so the redraw runs there one second later. It only redraws from the current
        // lists and does not reload them.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                notifyDataSetChanged();
                swipeRefresh.setRefreshing(false);
            }
        }, 1000);
    }

    /**
     * Formats a file length with at most two decimal places. For example, 500 bytes gives
     * "500.0B". 1536 gives 1536/1024 = 1.5, times 100 = 150, rounded and divided back to "1.5KB".
     * 2621440 gives 2621440/1024/1024 = 2.5, so "2.5MB". A path that is not a regular file,
     * including one that does not exist, gives "Unknown".
     */
    private String getFileSize(File file) {
        if (!file.isFile()) {
            return "Unknown";
        }
        double length = file.length();
        if (length < 1024.0d) {
            return String.valueOf(length).concat("B");
        }
        // Lengths from 1048576 bytes up are shown in MB. The next return handles lengths strictly
        // between 1024 bytes and 1048576 bytes.
        if (length <= 1024.0d || length >= 1048576.0d) {
            return String.valueOf(Math.round(((length / 1024.0d) / 1024.0d) * 100.0d) / 100.0d).concat("MB");
        }
        return String.valueOf(Math.round((length / 1024.0d) * 100.0d) / 100.0d).concat("KB");
    }

    @Override
    public int getItemCount() {
        return this.modelVideoList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets the same type, taken from the constructor's type argument.
        return this.type == GRID ? GRID : LIST;
    }

    /**
     * The only setter for videosListActivty, which the more button reads on each click.
     */
    public void setActivity(VideosListActivty videosListActivty) {
        this.videosListActivty = videosListActivty;
    }

    @Override
    public Filter getFilter() {
        // An empty query restores the full list. Any other query keeps the items whose lowercased
        // path contains the lowercased query text.
        return new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence charSequence) {
                // This runs on the filter's own thread, so it only builds the new list.
                // publishResults swaps it in on the main thread.
                String query = charSequence.toString().toLowerCase();
                FilterResults filterResults = new FilterResults();
                // An empty query publishes videoList itself rather than a copy, so after a filter
                // is cleared both fields are again the same object.
                if (query.isEmpty()) {
                    filterResults.values = videoList;
                } else {
                    ArrayList<VideosClass> arrayList = new ArrayList<>();
                    for (VideosClass videosClass : videoList) {
                        // Matching is on the whole path, so a query also matches folder names
                        // along the path, not only the file name.
                        if (videosClass.getPath().toLowerCase().contains(query)) {
                            arrayList.add(videosClass);
                        }
                    }
                    filterResults.values = arrayList;
                }
                return filterResults;
            }

            @Override
            public void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The cast holds because performFiltering only ever stores an
                // ArrayList<VideosClass> in values.
                modelVideoList = (ArrayList<VideosClass>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * This removes the item from the shown list and from videoList, so it stays gone when a
     * filter is cleared. With no filter active, both are the same object.
     */
    public void removeItem(int i) {
        // modelVideoList.remove(i) returns the removed row. videoList.remove then drops the first
        // element equal to that row from the full list.
        this.videoList.remove(this.modelVideoList.remove(i));
        // notifyItemRemoved updates just this row instead of redrawing the whole list. The index
        // must be the one used on modelVideoList.
        notifyItemRemoved(i);
    }

    /**
     * Holds one row's views. The constructor's type picks list or grid view IDs, and any type
     * other than LIST gets the grid IDs.
     */
    public class ItemHolder extends RecyclerView.ViewHolder {
        final int GRID = 0;
        final int LIST = 1;
        public ImageView videoMoreBtn, videoImageView;
        public VideoStanderd videoStanderd;
        public TextView  videoNameText, videoDuration, videoResolution,fileSizeText;
        public LinearLayout  videoLinearLayout;
        /**
         * Looked up only for list rows, so it stays null in grid rows.
         */
        private ImageView videoFullScreen;

        public ItemHolder(View view, int type) {
            super(view);
            if (type == LIST) {
                this.videoMoreBtn = view.findViewById(R.id.video_name_more);
                this.videoLinearLayout = view.findViewById(R.id.video_linear_layout);
                this.videoImageView = view.findViewById(R.id.video_image_view);
                this.videoNameText = view.findViewById(R.id.video_name_text);
                this.fileSizeText = view.findViewById(R.id.file_size_text);
                this.videoResolution = view.findViewById(R.id.video_reso_text);
                this.videoDuration = view.findViewById(R.id.video_duration);
                this.videoFullScreen = view.findViewById(R.id.video_full_screen);
                this.videoStanderd = view.findViewById(R.id.videoplayer);
            } else {
                this.videoMoreBtn = view.findViewById(R.id.video_more_grid);
                this.videoLinearLayout = view.findViewById(R.id.video_linear_layout_grid);
                this.videoImageView = view.findViewById(R.id.video_image_view_grid);
                this.videoNameText = view.findViewById(R.id.video_name_text_grid);
                this.fileSizeText = view.findViewById(R.id.video_file_size_grid);
                this.videoDuration = view.findViewById(R.id.video_duration_grid);
                this.videoStanderd = view.findViewById(R.id.videoplayer_grid);
                this.videoResolution = view.findViewById(R.id.video_reso_text_grid);
            }
        }
    }
}
