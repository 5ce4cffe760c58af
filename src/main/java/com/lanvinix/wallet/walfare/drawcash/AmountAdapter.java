/*
 * Shows each withdrawal amount option as a list row and styles it by its state. The list owner
 * supplies the items and a Context, and the adapter draws one row per item. Enabled rows are blue
 * when selected and dark gray when not, and only enabled rows register a click on their root
 * layout. Disabled rows are grayed out and have their click listener cleared.
 */
package com.lanvinix.wallet.walfare.drawcash;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.domain.ChargePoint;

import java.util.List;

public class AmountAdapter extends BaseQuickAdapter {
    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        // The cast assumes every list item is a ChargePoint.Point; any other type throws
        // ClassCastException here.
        renderPoint(holder, (ChargePoint.Point) item);
    }

    /**
     * Used only to resolve the disabled text color from resources.
     */
    Context context;

    public AmountAdapter(Context context, List data) {
        super(R.layout.draw_cash_item_amount, data);
        this.context = context;
    }

    protected void renderPoint(BaseViewHolder holder, ChargePoint.Point item) {
        TextView tvAmount = holder.getView(R.id.tv_amount);
        LinearLayout llRoot = holder.getView(R.id.ll_root);

        // Prefixing an empty string gives a String, so the amount is shown as text and never read
        // as a string resource id.
        tvAmount.setText("" + item.getAmount());

        if (item.isEnable()) {
            if (item.isSelected()) {
                tvAmount.setTextColor(Color.parseColor("#4f6ff6"));
                llRoot.setBackgroundResource(R.mipmap.drawcash_amount_selected);
            } else {
                tvAmount.setTextColor(Color.parseColor("#333333"));
                llRoot.setBackgroundResource(R.mipmap.drawcash_amount_unselect);
            }
            // Reports taps on the row root to the adapter's item-child click listener, so the
            // selection logic lives with the listener's owner.
            holder.addOnClickListener(R.id.ll_root);

        } else {
            tvAmount.setTextColor(context.getResources().getColor(R.color.text_lowgray));
            llRoot.setBackgroundResource(R.mipmap.drawcash_amount_unselect);
            // Rows are reused, so a listener left from an earlier enabled item is removed here.
            llRoot.setOnClickListener(null);
        }


    }
}
