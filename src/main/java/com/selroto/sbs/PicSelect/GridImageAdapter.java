/*
 * RecyclerView adapter for a grid of picked media that ends with an "add" tile while fewer than
 * maxSelectNum items are held. View type 1 is the add tile, which calls the add listener; type 2
 * is a media tile showing a thumbnail via Glide, or an audio placeholder, plus a duration badge
 * and a delete button. Deleting removes the item from the held list in place and updates the grid,
 * bringing the add tile back when the count drops below the limit. setMedias and setMaxSelectNum
 * only store values, so the caller has to refresh the adapter afterwards.
 */
package com.selroto.sbs.PicSelect;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.selroto.sbs.R;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DateUtils;
import com.luck.picture.lib.tools.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {

    /**
     * Called when the add tile's image is tapped.
     */
    public interface OnAddClickListener {
        void onAddClick();
    }

    private Context context;
    private OnAddClickListener addClickListener;
    protected OnItemClickListener onItemClickListener;

    private LayoutInflater inflater;
    /**
     * Starts empty; setMedias replaces the reference, and the delete button removes from whichever
     * list is held.
     */
    private List<LocalMedia> medias = new ArrayList<>();
    /**
     * Default cap of 9; at or above it no add tile is shown.
     */
    private int maxSelectNum = 9;


    public GridImageAdapter(Context context, OnAddClickListener addClickListener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.addClickListener = addClickListener;
    }

    /**
     * Keeps the caller's list without copying and without notifying; it must be non-null because
     * getItemCount calls size() on it.
     */
    public void setMedias(List<LocalMedia> medias) {
        this.medias = medias;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        // E.g. 3 media with a cap of 9 gives 4 items, the last being the add tile; 9 media give 9
        // items and no add tile.
        return medias.size() < maxSelectNum ? medias.size() + 1 : medias.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        LinearLayout deleteView;
        TextView durationText;

        public ViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.fiv);
            deleteView = view.findViewById(R.id.ll_del);
            durationText = view.findViewById(R.id.tv_duration);
        }
    }

    @Override
    public int getItemViewType(int position) {
        Log.i("position",""+position);
        if (isAddItem(position)) {
            Log.i("isShowAddItem","isShowAddItem2");
            return 1;
        } else {
            Log.i("isShowAddItem","isShowAddItem3");
            return 2;
        }
    }

    /**
     * The add tile sits at index medias.size(), one past the last media; at the cap that index is
     * outside getItemCount, so the tile never appears.
     */
    private boolean isAddItem(int position) {
        int size = medias.size()==0?0:medias.size();
        Log.i("zzz", "size----"+size+"------list.size()---------"+medias.size()+"---------position----------"+position+"----------boo-----------"+(position == size)+"");
        if (position == size) {
            return true;
        }
        return false;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.gv_filter_image, parent, false);
        final ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Separate view types keep add-tile holders and media holders in different recycle pools,
        // so the add tile's image listener is not carried over to media tiles.
        if (getItemViewType(position) == 1) {
            holder.image.setImageResource(R.drawable.addimg_1x);
            Log.i("addimg_1x","addimg_1x");
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addClickListener.onAddClick();
                }
            });
            holder.deleteView.setVisibility(View.INVISIBLE);

        } else {
            holder.deleteView.setVisibility(View.VISIBLE);
            holder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, because the bound position goes stale
                    // after earlier removals.
                    int index = holder.getAdapterPosition();
                    // getAdapterPosition() may return -1 (NO_POSITION)
                    if (index != RecyclerView.NO_POSITION) {
                        medias.remove(index);
                        notifyItemRemoved(index);
                        // At the limit there was no add tile; it comes back after the last media.
                        if (medias.size() == maxSelectNum - 1) {
                            notifyItemInserted(medias.size());
                        }
                        // Rebinds from the removed index onward so that the later tiles pick up
                        // their shifted positions.
                        notifyItemRangeChanged(index, medias.size());
                    }
                }
            });
            LocalMedia media = medias.get(position);
            int mediaType = media.getMimeType();
            String path = "";
            if (media.isCut() && !media.isCompressed()) {
                // 裁剪过
                path = media.getCutPath();
            } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
                // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                path = media.getCompressPath();
            } else {
                // 原图
                path = media.getPath();
            }
            if (media.isCompressed()) {
                Log.i("compress image result:", new File(media.getCompressPath()).length() / 1024 + "k");
                Log.i("压缩地址::", media.getCompressPath());
            }
            Log.i("原图地址::", media.getPath());
            // A pictureType of 2 shows the duration badge; audio also forces it visible just
            // below.
            int pictureType = PictureMimeType.isPictureType(media.getPictureType());
            if (media.isCut()) {
                Log.i("裁剪地址::", media.getCutPath());
            }
            long duration = media.getDuration();
            holder.durationText.setVisibility(pictureType == 2
                    ? View.VISIBLE : View.GONE);
            // Audio tiles get the audio icon beside the duration; every other tile gets the video
            // icon.
            if (mediaType == PictureMimeType.ofAudio()) {
                holder.durationText.setVisibility(View.VISIBLE);
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.picture_audio);
                StringUtils.modifyTextViewDrawable(holder.durationText, drawable, 0);
            } else {
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.video_icon);
                StringUtils.modifyTextViewDrawable(holder.durationText, drawable, 0);
            }
            holder.durationText.setText(DateUtils.timeParse(duration));
            if (mediaType == PictureMimeType.ofAudio()) {
                holder.image.setImageResource(R.drawable.audio_placeholder);
            } else {
                // The chosen path is loaded center-cropped, with a white placeholder, and cached
                // on disk in every form Glide supports.
                RequestOptions options = new RequestOptions()
                        .centerCrop()
                        .placeholder(R.color.white)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(holder.itemView.getContext())
                        .load(path)
                        .apply(options)
                        .into(holder.image);
            }
            // The click listener is attached only if one was set before this bind; tiles bound
            // earlier keep whatever they had.
            if (onItemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This can be NO_POSITION (-1) during a removal, and it is passed on as
                        // is.
                        int adapterPosition = holder.getAdapterPosition();
                        onItemClickListener.onItemClick(adapterPosition, v);
                    }
                });
            }
        }
    }

    /**
     * Changes getItemCount and whether the add tile shows, but does not notify the RecyclerView.
     */
    public void setMaxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }
}
