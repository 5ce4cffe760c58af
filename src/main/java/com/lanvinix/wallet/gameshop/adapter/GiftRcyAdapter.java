/*
 * Lists either game gifts or activation codes, chosen by giftType (0 for gifts, anything else for
 * codes), and lets the user claim one. Each row shows name, validity period, description,
 * remaining count and icon. Tapping a row opens the game's detail screen, and tapping the claim
 * button posts a signed request. A claim that returns a code shows it in GiftCodeDialog, then asks
 * the PageLoadListener for page 1. Data arrives through the DataAdapter contract, appended or
 * replaced according to isRefresh.
 */
package com.lanvinix.wallet.gameshop.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.welvivex.views.list.adapter.DataAdapter;
import com.welvivex.views.list.loader.PageLoadListener;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.gameshop.api.GameApi;
import com.lanvinix.wallet.gameshop.bean.GiftCodeBean;
import com.lanvinix.wallet.gameshop.bean.GiftRequestBean;
import com.lanvinix.wallet.gameshop.bean.GiftResultBean;
import com.lanvinix.wallet.gameshop.ui.GameDetailActivity;
import com.lanvinix.wallet.gameshop.ui.dialog.GiftCodeDialog;
import com.lanvinix.wallet.net.ApiCallback;
import com.lanvinix.wallet.net.SignedRequest;
import com.lanvinix.wallet.util.DateUtils2;
import com.lanvinix.wallet.util.GsonUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GiftRcyAdapter extends RecyclerView.Adapter implements DataAdapter {
    private int giftType;
    /**
     * Live list shared by getData and getGifts; claims look up gifts here by position.
     */
    private List<GiftCodeBean.Gift> gifts = new ArrayList<>();
    private Context context;
    /**
     * May be null; it is used only after a claim that returned a code.
     */
    private final PageLoadListener listener;
    @Override
    public Object getData() {
        return getGifts();
    }

    @Override
    public void notifyDataChanged(Object data, boolean isRefresh) {
        this.replaceGifts((List<GiftCodeBean.Gift>) data,isRefresh);
    }

    public GiftRcyAdapter(int giftType, Context context, PageLoadListener listener) {
        this.giftType = giftType;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_gift_code, parent, false);
        return new GiftViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holderTemp, int position) {
        final GiftViewHolder holder = (GiftViewHolder) holderTemp;
        final GiftCodeBean.Gift gift = gifts.get(position);
        String startTime = DateUtils2.formatDate(gift.getStarttime());
        String endTime = DateUtils2.formatDate(gift.getEnttime());

        holder.tvGiftName.setText(gift.getGiftname());
        holder.tvStartTime.setText("起止时间 " + startTime + " - " + endTime);
        holder.tvGiftDetail.setText(gift.getContent());
        // The remaining count is turned into a String first; setText given a bare int would treat
        // it as a string resource id.
        holder.tvGiftCode.setText(gift.getRemain() + "");

        holder.tvCopyCode.setText("领取");
        // Visibility is set on every bind because a recycled holder keeps whatever the previous
        // gift set.
        if (giftType == 0) {
            holder.rlGiftDetail.setVisibility(View.VISIBLE);
        } else {
            holder.rlGiftDetail.setVisibility(View.GONE);
        }

        holder.tvCopyCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not at bind time, so it follows inserts and
                // removals since the bind. It is NO_POSITION while the row is being removed or a
                // layout is pending, and the click is then ignored.
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                redeemGift(adapterPosition);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> map = new HashMap<>();
                map.put("game", gift.getGameid() + "");
                MobclickAgent.onEvent(v.getContext(), "mgc_wallet_game_store_detail_enter_click");
                // Uses the adapter's stored context rather than the clicked view's context to
                // start the detail screen.
                GameDetailActivity.start(context, gift.getGameid() + "");
            }
        });

        Glide.with(holder.ivGiftIcon.getContext()).load(gift.getIcon()).into(holder.ivGiftIcon);
    }

    /**
     * Builds a GiftRequestBean with the gift id as text and picks the endpoint and dialog title by
     * giftType. It serialises the bean to JSON, signs it, and posts it.
     */
    private void redeemGift(int position) {
        final String title;
        GiftRequestBean gift = new GiftRequestBean();
        gift.giftid = gifts.get(position).getGiftid() + "";
        String url;
        if (giftType == 0) {
            url = GameApi.GIFT_URL;
            title = "礼包";
        } else {
            url = GameApi.ACTIVATION_CODE_URL;
            title = "激活码";
        }

        // One SignedRequest supplies both the token given to the callback and the params that are
        // posted, so the two come from the same signing.
        SignedRequest signedRequest = new SignedRequest(GsonUtils.getGson().toJson(gift));
        ApiCallback<GiftResultBean> callBack = new ApiCallback<GiftResultBean>(context, signedRequest.getToken()) {
            @Override
            public void onResult(GiftResultBean result) {
                // A null result or an empty gift code ends the claim silently, with no dialog and
                // no reload.
                if (result == null) {
                    return;
                }

                String giftcode = result.getGiftcode();
                if (TextUtils.isEmpty(giftcode)) {
                    return;
                }
                GiftCodeDialog.show(context, title, giftcode);
                // The dialog is shown before page 1 is requested; with no listener the list is not
                // reloaded.
                if(listener != null){
                    listener.onPageLoad(1);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        };
        callBack.setShowErrorToast(true);
        callBack.setShowLoading(false);
        callBack.setCancelable(false);
        // The post runs asynchronously. The gift id was already copied out, so list changes made
        // meanwhile do not alter the request.
        com.kymjs.rxvolley.RxVolley.post(url, signedRequest.getParams(), callBack);
    }

    @Override
    public int getItemCount() {
        return gifts.size();
    }

    /**
     * A refresh clears then appends; otherwise the gifts are added after the existing ones. For
     * example, with 10 gifts held, a further page of 10 gives 20 rows, while a refresh of 10 gives
     * 10. notifyDataSetChanged redraws every row either way.
     */
    public void replaceGifts(List<GiftCodeBean.Gift> gift, boolean isRefresh) {
        if(isRefresh){
            gifts.clear();
        }
        gifts.addAll(gift);
        notifyDataSetChanged();
    }

    public List<GiftCodeBean.Gift> getGifts() {
        return gifts;
    }

    @Override
    public boolean isEmpty() {
        if (gifts.isEmpty()) {
            int type = giftType;
        }
        return gifts.isEmpty();
    }

    /**
     * Fields are filled by GiftRcyAdapter$GiftViewHolder_ViewBinding when ButterKnife.bind runs in
     * the constructor.
     */
    static class GiftViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_gift_icon)
        ImageView ivGiftIcon;
        @BindView(R.id.tv_gift_name)
        TextView tvGiftName;
        @BindView(R.id.tv_count_hint)
        TextView tvCountHint;
        @BindView(R.id.tv_gift_code)
        TextView tvGiftCode;
        @BindView(R.id.ll_code_show)
        LinearLayout llCodeShow;
        @BindView(R.id.tv_gift_content)
        TextView tvGiftContent;
        @BindView(R.id.tv_gift_detail)
        TextView tvGiftDetail;
        @BindView(R.id.tv_start_time)
        TextView tvStartTime;
        @BindView(R.id.tv_copy_code)
        TextView tvCopyCode;
        @BindView(R.id.rl_gift_detail)
        RelativeLayout rlGiftDetail;

        GiftViewHolder(View root) {
            super(root);
            ButterKnife.bind(this, root);
        }

    }
}
