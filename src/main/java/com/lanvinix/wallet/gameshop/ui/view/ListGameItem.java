/*
 * A list row view that fills itself from the shared game-row layout when it is constructed; the
 * one-argument constructor passes a null AttributeSet to the other one, so rows made in code and
 * rows from XML take the same path.
 */
package com.lanvinix.wallet.gameshop.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvinix.wallet.R;

/**
 * A game row of a list: icon, name, type, one-line text, tags and the download button.
 */
public class ListGameItem extends LinearLayout {
    ImageView ivGameIcon;
    TextView tvGameName;
    TextView tvTypeCount;
    TextView tvGameDesc;
    LinearLayout llGameTag;
    ProgessButtonView btnDownload;

    public ListGameItem(Context context) {
        this(context, null);
    }

    public ListGameItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With attachToRoot true the inflated layout is added under this LinearLayout rather than
        // returned on its own.
        LayoutInflater.from(context).inflate(R.layout.include_common_list_game, this, true);
        ButterKnife.bind(this);
    }
}
