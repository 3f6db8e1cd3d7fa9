/*
 * Feeds a RecyclerView of video folders, one ModelVideo per row, showing its folder name and video
 * count in a grid or list cell chosen by the type passed to the constructor. Two lists are kept:
 * mVideoArrayList is the full set and videoList is what is displayed; both begin as the same
 * object, and the filter swaps a new list into videoList. Row taps, the more button and
 * pull-to-refresh are handed to MainActivity, so setActivity must be called before the user
 * interacts.
 */
package soldatec.hdvideoplayer.videoplayer.AppData.Activity;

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

import java.util.ArrayList;

import soldatec.hdvideoplayer.videoplayer.AppData.Model.ModelVideo;
import soldatec.hdvideoplayer.videoplayer.R;

public class VideoFolderListAdapter extends RecyclerView.Adapter<VideoFolderListAdapter.ItemHolder> implements Filterable {

    /**
     * Shared codes: compared with type in getItemViewType and passed to ItemHolder as the view
     * type.
     */
    private int GRID = 0;
    private int LIST = 1;
    public SwipeRefreshLayout swipeRefreshLayout;
    private Context context;
    /**
     * Displayed rows; getItemCount and binding read this list.
     */
    public ArrayList<ModelVideo> videoList;
    /**
     * Source the filter searches, so clearing the query can bring every folder back.
     */
    public ArrayList<ModelVideo> mVideoArrayList;
    private int type;
    public MainActivity mainActivity;


    public class ItemHolder extends RecyclerView.ViewHolder {
        public LinearLayout folderLinearLayout;
        private ImageView folderImage;
        public TextView folderName, folderVideoSize;
        public ImageView folderMoreImage;
        final int GRID = 0;
        final int LIST = 1;

        /**
         * type picks which id set to look up; grid cells look up no folder image, so folderImage
         * stays null there.
         */
        public ItemHolder(View itemView, int type) {
            super(itemView);
            if (type == LIST) {
                folderLinearLayout = itemView.findViewById(R.id.folder_linear_layout);
                folderImage = itemView.findViewById(R.id.folder_image);
                folderName = itemView.findViewById(R.id.folder_name);
                folderVideoSize = itemView.findViewById(R.id.folder_size);
                folderMoreImage = itemView.findViewById(R.id.folder_more_btn);
            } else {
                folderLinearLayout = itemView.findViewById(R.id.folder_Grid_layout);
                folderName = itemView.findViewById(R.id.folder_name_grid);
                folderVideoSize = itemView.findViewById(R.id.folder_size_grid);
                folderMoreImage = itemView.findViewById(R.id.folder_more_grid);
            }
        }
    }

    public VideoFolderListAdapter(Context context, ArrayList<ModelVideo> videoList, SwipeRefreshLayout swipeRefreshLayout,int type) {
        this.context = context;
        this.videoList = videoList;
        // Both fields point at the same list until publishResults assigns videoList.
        this.mVideoArrayList = videoList;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.type=type;



    }


    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        // viewType is the adapter-wide type from getItemViewType, so every row uses the same
        // layout.
        if (viewType== GRID) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.folder_name_grid_cell_item, parent, false);

        }
        else
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.folder_name_cell_item, parent, false);

        return new ItemHolder(itemView, viewType);
    }

    @Override
    public int getItemCount() {
        return videoList.size();
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        // Reads by the holder's current adapter position rather than the bound position argument.
        final ModelVideo modelVideo = videoList.get(holder.getAdapterPosition());
        holder.folderName.setText(modelVideo.getFolder());

        // The count is the folder's video list size; a folder of 3 shows "3 videos".
        String size = String.valueOf(modelVideo.getVideosClassArrayList().size());
        String value = size + " videos";
        holder.folderVideoSize.setText(value);
        holder.folderLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Any exception from setVideos is caught and ignored, so a failed open leaves the
                // screen as it is.
                try {
                    mainActivity.setVideos(modelVideo);

                } catch (Exception e) {
                }
            }
        });
        // Re-set on every bind; the last bind's listener replaces earlier ones, and each calls
        // refreshActivity.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mainActivity.refreshActivity();
            }
        });

        holder.folderMoreImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The folder path comes from the first video, so the folder's list must be
                // non-empty or get(0) throws.
                mainActivity.popUpMenuDialog(v, modelVideo.getVideosClassArrayList().get(0).getFolderPath(), holder.getAdapterPosition());
            }
        });
    }

    public void setActivity(MainActivity activity) {
        this.mainActivity = activity;
    }

    @Override
    public int getItemViewType(int position) {
        // Any type other than GRID (0) gives the list layout.
        if (type == GRID)
            return GRID;
        else return LIST;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence constraint) {
                String charString = constraint.toString().toLowerCase();
                // This runs on the filter's own thread, so it only builds the new list.
                // publishResults swaps it in on the main thread.
                FilterResults filterResults = new FilterResults();
                if (charString.isEmpty()) {
                    // An empty query restores the full list object itself, not a copy.
                    filterResults.values = mVideoArrayList;
                } else {
                    ArrayList<ModelVideo> filteredList = new ArrayList<>();
                    for (ModelVideo file : mVideoArrayList) {
                        // Folder name and query are both lower-cased, so "Cam" and "cam" both
                        // match "Camera".
                        if (file.getFolder().toLowerCase().contains(charString)) {
                            filteredList.add(file);
                        }
                    }
                    filterResults.values = filteredList;
                }
                return filterResults;
            }

            @Override
            public void publishResults(CharSequence constraint, FilterResults results) {
                // Unchecked cast; performFiltering only ever stores ArrayList<ModelVideo> in
                // values.
                videoList = (ArrayList<ModelVideo>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    public void refresh() {
        // The Handler uses the calling thread's looper; after 1000 ms it refreshes MainActivity
        // and stops the spinner.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mainActivity.refreshActivity();
                swipeRefreshLayout.setRefreshing(false);
            }
        }, 1000);
    }
    /**
     * position indexes the list currently shown, which may be a filtered one. The item leaves the
     * full list too, so it stays gone when the filter is cleared.
     */
    public void removeItem(int position) {
        // The inner remove returns the ModelVideo taken from the shown list, and that object is
        // then removed from the full list.
        mVideoArrayList.remove(videoList.remove(position));
        // Uses the same shown-list position so only that row animates out.
        notifyItemRemoved(position);

    }
}
