/*
 * Shows a list of image URLs in a RecyclerView, loading each into its row with Glide. Tapping a
 * row opens ShowPicVPActivity with the full list and the tapped index. onCreateViewHolder and
 * onBindViewHolder only delegate to the public createImageViewHolder and bindImageViewHolder.
 */
package com.lanvinix.wallet.gameshop.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.game.ui.ShowPicVPActivity;

import java.util.ArrayList;

public class GameImageAdapter extends RecyclerView.Adapter {
    private ArrayList<String> imageUrls = new ArrayList<>();

    /**
     * The caller's list replaces the initial empty one and is kept by reference; it may be null,
     * which getItemCount reports as zero rows.
     */
    public GameImageAdapter(ArrayList<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createImageViewHolder(parent, viewType);

    }
    public ViewHolder createImageViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_game_image, parent, false);
        return new ViewHolder(view);
    }

    /**
     * The listener keeps the position from bind time. Each rebind installs a new listener, because
     * a view holds only one click listener.
     */
    public void bindImageViewHolder(ViewHolder holderTemp, final int position) {
        ViewHolder holder = holderTemp;
        // Glide is tied to the image view's context, so the load follows that context's lifecycle.
        Glide.with(holder.ivGameImg.getContext()).load(imageUrls.get(position)).into(holder.ivGameImg);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowPicVPActivity.start(v.getContext(), imageUrls, position,false);
            }
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holderTemp, final int position) {
        bindImageViewHolder((ViewHolder) holderTemp,position);
    }

    @Override
    public int getItemCount() {
        return imageUrls == null ? 0 : imageUrls.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_game_img)
        ImageView ivGameImg;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
