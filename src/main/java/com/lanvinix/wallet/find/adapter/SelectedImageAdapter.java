/*
 * Shows the media already picked, each with a delete button for images or a duration label for
 * videos. When the list holds images and fewer than maxCount, getItemCount adds a trailing "add"
 * tile, which bindItem draws for any position past the list. Deleting removes the entry from the
 * same List object the caller passed in, refreshes the whole adapter, and reveals emptyView once
 * nothing remains.
 */
package com.lanvinix.wallet.find.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.model.Image;
import com.lanvinix.wallet.ui.adapter.ClickableAdapter;

import java.util.List;

public class SelectedImageAdapter extends ClickableAdapter<SelectedImageAdapter.SelectedImageViewHolder> {

    private List<Image> images;
    Context context;
    /**
     * Upper bound on picked images; once the size reaches it, the add tile disappears.
     */
    int maxCount;
    /**
     * Made visible when the last entry is deleted; this adapter never hides it again.
     */
    private View emptyView;

    public SelectedImageAdapter(Context context, List<Image> images,View emptyView,int maxCount) {
        this.context = context;
        this.images = images;
        this.emptyView = emptyView;
        this.maxCount = maxCount;
    }

    @Override
    public SelectedImageViewHolder createItem(ViewGroup parent, int viewType) {
        return new SelectedImageViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.selected_image_item, null));
    }

    @Override
    public void bindItem(SelectedImageViewHolder holder, final int position) {
        // Positions at or past the list size can only be the trailing add tile.
        if(position < images.size()) {
            Image image = images.get(position);
            if(image.getType() == 0) {//图片
                holder.deleteIcon.setVisibility(View.VISIBLE);
                holder.durationView.setVisibility(View.GONE);
            }else if(image.getType() == 1){//视频
                holder.deleteIcon.setVisibility(View.GONE);
                holder.durationView.setVisibility(View.VISIBLE);
                int totalSeconds = image.getDuration() / 1000;
                int seconds = totalSeconds % 60;
                String secondStr = String.valueOf(seconds);
                if(seconds < 10){
                    secondStr = "0"+seconds;
                }
                int minutes = totalSeconds / 60;
                holder.durationView.setText(minutes+":"+secondStr);
            }
            // Loaded for both images and videos; a type other than 0 or 1 still shows its
            // thumbnail but keeps whatever overlay state the recycled holder had.
            Glide.with(context).load(image.getPath())
                    .into(holder.imageView);
        }else{
            holder.durationView.setVisibility(View.GONE);
            holder.deleteIcon.setVisibility(View.GONE);
            Glide.with(context).load(R.mipmap.icon_add)
                    .into(holder.imageView);
        }
        // The listener is set on every bind, including the add tile, where the delete icon is
        // hidden. The position is captured, but notifyDataSetChanged rebinds every row after a
        // removal, so the captured indices stay current.
        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(position < images.size()) {
                    // Removes from the caller's own list, since the adapter keeps the reference it
                    // was given and makes no copy.
                    images.remove(position);
                    notifyDataSetChanged();
                }
                if(images.size() <= 0){
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        //未选满图片时多出一个添加按钮
        if(images.size() > 0 && images.size() < maxCount && images.get(0).getType() == 0){
            return images.size() + 1;
        }
        return images.size();
    }

    public class SelectedImageViewHolder extends ItemViewHolder {

        private ImageView imageView;
        private ImageView deleteIcon;
        private TextView durationView;

        public SelectedImageViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_image);
            deleteIcon = itemView.findViewById(R.id.img_delete);
            durationView = itemView.findViewById(R.id.tv_duration);
        }
    }
}
