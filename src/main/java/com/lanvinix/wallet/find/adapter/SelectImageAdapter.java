/*
 * Shows a media picker grid with a camera tile fixed at position 0, followed by the images and
 * videos from the images list. Each adapter position after 0 maps to list index position - 1, and
 * getItemCount adds one for the camera tile. Images show their selection state; videos hide the
 * check box and show a m:ss duration instead.
 */
package com.lanvinix.wallet.find.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.find.ui.SelectImageActivity;
import com.lanvinix.wallet.model.Image;
import com.lanvinix.wallet.ui.adapter.ClickableAdapter;

import java.util.ArrayList;

public class SelectImageAdapter extends ClickableAdapter<SelectImageAdapter.ImageViewHolder> {

    private Activity activity;
    private ArrayList<Image> images;

    /**
     * This constructor leaves images null. setImages must be called before the list is laid out,
     * because getItemCount dereferences images.
     */
    public SelectImageAdapter(SelectImageActivity activity) {
        this.activity = activity;
    }

    public SelectImageAdapter(Activity activity, ArrayList<Image> images) {
        this.activity = activity;
        this.images = images;
    }

    @Override
    public ImageViewHolder createItem(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the root layout params declared in the item layout
        // are ignored.
        return new ImageViewHolder(LayoutInflater.from(activity)
                .inflate(R.layout.select_image_item, null));
    }

    @Override
    public void bindItem(ImageViewHolder holder, int position) {
        if (position == 0){
            // The camera tile hides all three overlays, so none left over from a recycled media
            // cell stays visible.
            Glide.with(activity).load(R.mipmap.camera)
                    .into(holder.imageView);
            holder.selectIcon.setVisibility(View.GONE);
            holder.checkIcon.setVisibility(View.GONE);
            holder.durationView.setVisibility(View.GONE);
        }else{
            // The check icon is shown again here because a recycled holder may come from the
            // camera tile or a video cell, where it was hidden.
            holder.checkIcon.setVisibility(View.VISIBLE);
            // Index is shifted by one to skip the camera tile at position 0.
            Image image = images.get(position - 1);
            Glide.with(activity).load(image.getPath())
                    .into(holder.imageView);
            // Type 0 is an image and type 1 is a video. Any other type leaves the overlays as a
            // recycled holder last had them.
            if(image.getType() == 0){//图片
                holder.durationView.setVisibility(View.GONE);
                if(image.isSelect()){
                    holder.selectIcon.setVisibility(View.VISIBLE);
                    holder.checkIcon.setSelected(true);
                }else{
                    holder.selectIcon.setVisibility(View.GONE);
                    holder.checkIcon.setSelected(false);
                }
            }else if(image.getType() == 1){//视频
                holder.selectIcon.setVisibility(View.GONE);
                holder.checkIcon.setVisibility(View.GONE);
                holder.durationView.setVisibility(View.VISIBLE);
                // The duration is in milliseconds. For example, 125000 ms gives 125 s, which is 2
                // minutes and 5 seconds; the seconds are zero-padded, so the label reads 2:05.
                int totalSeconds = image.getDuration() / 1000;
                int seconds = totalSeconds % 60;
                String secondStr = String.valueOf(seconds);
                if(seconds < 10){
                    secondStr = "0"+seconds;
                }
                int minutes = totalSeconds / 60;
                holder.durationView.setText(minutes+":"+secondStr);
            }
        }
    }

    public class ImageViewHolder extends ItemViewHolder{

        private ImageView imageView;
        private ImageView selectIcon;
        private ImageView checkIcon;
        private TextView durationView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_image);
            selectIcon = itemView.findViewById(R.id.img_select);
            checkIcon = itemView.findViewById(R.id.cb_selected);
            durationView = itemView.findViewById(R.id.tv_duration);
        }
    }

    @Override
    public int getItemCount() {
        // One extra item for the camera tile; an empty list still shows the camera.
        return images.size() + 1;
    }

    /**
     * Replaces the list reference only and does not notify, so the caller has to refresh the
     * adapter.
     */
    public void setImages(ArrayList<Image> images) {
        this.images = images;
    }
}
