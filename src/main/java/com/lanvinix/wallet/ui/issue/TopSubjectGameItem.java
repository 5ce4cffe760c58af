/*
 * A compound list row that shows one game: its icon, name, short text, a download button and a row
 * of tags. Construction inflates the item layout into the view and binds the annotated children by
 * id. setGameBean fills the row, and refreshTags rebuilds the tags from the same bean, so it must
 * follow setGameBean with a non-null bean. getTypeNames turns comma-separated type ids into names
 * joined by "|", using the category list held by App and falling back to a built-in table.
 */
package com.lanvinix.wallet.ui.issue;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.welvivex.log.Logger;
import com.lanvinix.wallet.App;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.game.listener.ButtonClickListener;
import com.lanvinix.wallet.game.contract.GameBeanView;
import com.lanvinix.wallet.game.model.IssueGame;
import com.lanvinix.wallet.gameshop.bean.ClassifyListBean;
import com.lanvinix.wallet.gameshop.bean.TasksManagerModel;
import com.lanvinix.wallet.gameshop.ui.view.ProgessButtonView;

import java.util.List;

public class TopSubjectGameItem extends LinearLayout implements GameBeanView {
    private static final String TAG = "TopSubjectGameItem";
    @BindView(R.id.iv_game_icon)
    ImageView ivGameIcon;
    @BindView(R.id.tv_game_name)
    TextView tvGameName;
    @BindView(R.id.tv_game_desc)
    TextView tvGameDesc;
    @BindView(R.id.btn_download)
    ProgessButtonView btnDownload;
    TasksManagerModel taskModel;
    @BindView(R.id.ll_game_tag)
    LinearLayout llGameTag;
    private IssueGame gameBean;

    public TopSubjectGameItem(Context context) {
        super(context);
        initView();
    }

    public TopSubjectGameItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TopSubjectGameItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    /**
     * attachToRoot is true, so the layout's views become children of this item, and
     * ButterKnife.bind searches them for the annotated fields.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_top_subject_game, this, true);
        ButterKnife.bind(this);
    }

    @Override
    public void setGameBean(IssueGame gameBean) {
        // Stored before the null check, so passing null clears the current bean.
        this.gameBean = gameBean;
        if (gameBean == null) {
            return;
        }
        // Copies the Android download url into the general url field before the bean is handed to
        // the download button.
        gameBean.setUrl(gameBean.getAndroidurl());

        btnDownload.setTextColor(Color.parseColor("#4a6cff"));
        btnDownload.setButtonBg(R.drawable.gt_shape_trade_purchase_btn_white);
        btnDownload.setGameBean(gameBean);

        Glide.with(ivGameIcon.getContext()).load(gameBean.getIcon()).into(ivGameIcon);
        tvGameName.setText(gameBean.getName());
        tvGameDesc.setText(gameBean.getPublicity());
    }


    @Override
    public IssueGame getGameBean() {
        // Never returns null: with no bean it logs and returns an empty IssueGame.
        if (gameBean == null) {
            Logger.error(TAG, "error gameBeam is null!");
            return new IssueGame();
        }
        return gameBean;
    }

    public void setOnButtonClick(ButtonClickListener listener) {
        btnDownload.setOnButtonClick(listener);
    }

    public void refreshTags() {
        llGameTag.setVisibility(VISIBLE);
        // Cleared first, so repeated calls do not stack duplicate tags.
        llGameTag.removeAllViews();
        // Distype "2" adds a rebate tag and "1" a discount tag; other values add neither.
        if("2".equals(gameBean.getDistype())){
            //有返利
            int discount=0;
            try {
                // The fraction is scaled to a truncated percent: rebate "0.5" gives 50 and the tag
                // 返利50%. A null or unparsable value is caught, leaves 0 and adds no tag.
                discount = (int) (Float.parseFloat(gameBean.getRebate())*100);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(discount!=0){
                TextView tv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.add_list_game_tag, llGameTag, false);
                tv.setBackgroundResource(R.drawable.shape_circle_rect_yellow);
                tv.setText("返利" + discount + "%");
                llGameTag.addView(tv);
            }
        }
        if("1".equals(gameBean.getDistype())){
            //有折扣
            int discount=0;
            try {
                discount = (int) (Float.parseFloat(gameBean.getDiscount())*100);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(discount!=0){
                TextView tv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.add_list_game_tag, llGameTag, false);
                tv.setBackgroundResource(R.drawable.shape_circle_rect_yellow);
                tv.setText("折扣" + discount + "%");
                llGameTag.addView(tv);
            }
        }
        // The gift tag shows for any non-empty count other than "0", including non-numeric text;
        // the guide tag below uses the same rule on newscnt.
        if(!"0".equals(gameBean.getGiftcnt())&&!TextUtils.isEmpty(gameBean.getGiftcnt())){
            //有礼包
            TextView tv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.add_list_game_tag, llGameTag, false);
            tv.setBackgroundResource(R.drawable.shape_circle_rect_green);
            tv.setText("礼包");
            llGameTag.addView(tv);
        }
        if(!"0".equals(gameBean.getNewscnt())&&!TextUtils.isEmpty(gameBean.getNewscnt())){
            //有攻略
            TextView tv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.add_list_game_tag, llGameTag, false);
            tv.setBackgroundResource(R.drawable.shape_circle_rect_green);
            tv.setText("攻略");
            llGameTag.addView(tv);
        }
    }


    /**
     * Even type codes map to the red background and odd ones, negatives included, to blue.
     */
    public int getTypeBackground(int type) {
        if (type % 2 == 0) {
            return R.drawable.shape_game_type_circle_rect_red;
        } else {
            return R.drawable.shape_game_type_circle_rect_blue;
        }
    }

    /**
     * Null or empty input gives 其它, and at most the first three ids are used.
     */
    public static String getTypeNames(String type) {
        App app = App.getInstance();
        StringBuffer sb = new StringBuffer();
        if (TextUtils.isEmpty(type)) {
            return "其它";
        }
        List<ClassifyListBean.ClassifyBean> categorys=app.getClassifyList();
        if (null != categorys && categorys.size() > 0) {
            // Each id takes the name of the first category with the same typeid, and continue out
            // moves on to the next id after a match. Ids that match nothing or do not parse are
            // skipped.
            String[] words = type.split(",");
            out:
            for (int i = 0; i < words.length && i < 3; i++) {
                try {
                    int typeId = Integer.parseInt(words[i]);
                    for (int j = 0; j < categorys.size(); j++) {
                        if (categorys.get(j).getTypeid() == typeId) {
                            sb.append(categorys.get(j).getTypename()+ "|");
                            continue out;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            type = sb.toString().trim();
            if (type.endsWith("|")) {
                type = type.substring(0, type.length() - 1);
            }
        } else {
            // The fallback table is indexed by the id itself, and index 0 gives an empty name.
            String[] strings = {"", "角色", "格斗", "休闲", "竞速", "策略", "射击", "其它"};
            String[] words = type.split(",");
            try {
                // The try wraps the whole loop, so a non-numeric or out-of-range id stops it and
                // keeps the names already added: "1,9,3" gives 角色.
                for (int i = 0; i < words.length && i < 3; i++) {
                    int num = Integer.parseInt(words[i]);
                    sb.append(strings[num] + "|");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            type = sb.toString().trim();
            if (type.endsWith("|")) {
                type = type.substring(0, type.length() - 1);
            }
        }
        // Example: input "0" builds "|", the trailing bar is cut to an empty string, and the
        // result becomes 其它.
        if (TextUtils.isEmpty(type)) {
            type = "其它";
        }
        return type;
    }
}
