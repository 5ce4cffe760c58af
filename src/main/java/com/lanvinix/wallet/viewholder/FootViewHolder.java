/*
 * Holds a RecyclerView footer row's root view and its text view, found once when the holder is
 * created.
 */
package com.lanvinix.wallet.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lanvinix.wallet.R;

public class FootViewHolder extends RecyclerView.ViewHolder {

    public View rootView;
    public TextView footText;

    public FootViewHolder(View itemView) {
        super(itemView);
        footText = itemView.findViewById(R.id.foot_view_item_tv);
        rootView = itemView;
    }

}
