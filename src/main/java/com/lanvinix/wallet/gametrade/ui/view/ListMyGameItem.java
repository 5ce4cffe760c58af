/*
 * Shows one game as a list row: icon, name, description, a line with download count and size, a
 * row of promotion tags, and a progress button. The constructors inflate and bind the layout.
 * setGameBean fills the views and then calls refreshTags to rebuild the tags from the same bean. A
 * click on the button launches the game if its package is installed, and otherwise passes the
 * click to the download helper. The static getTypeNames turns comma-separated type ids into names
 * joined by "|".
 */
package com.lanvinix.wallet.gametrade.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.welvivex.application.BaseApplication;
import com.welvivex.log.Logger;
import com.welvivex.utils.DensityUtils;
import com.lanvinix.wallet.App;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.gameshop.bean.ClassifyListBean;
import com.lanvinix.wallet.gameshop.bean.GameBean;
import com.lanvinix.wallet.gameshop.bean.TasksManagerModel;
import com.lanvinix.wallet.gameshop.download.DownloadHelper;
import com.lanvinix.wallet.gameshop.listener.GameBeanHolder;
import com.lanvinix.wallet.gameshop.ui.view.ProgessButtonView;

import java.util.List;

public class ListMyGameItem extends LinearLayout implements GameBeanHolder {

    private static final String       logTag = ListMyGameItem.class.getSimpleName();
    /**
     * The game shown by this row. refreshTags and onClick read it without a null check, so
     * setGameBean with a non-null bean must run first.
     */
    private              GameBean     gameBean;
    @BindView(R.id.iv_game_icon)
    ImageView                         ivGameIcon;
    @BindView(R.id.tv_game_desc)
    TextView                          tvGameDesc;
    @BindView(R.id.tv_game_name)
    TextView                          tvGameName;
    @BindView(R.id.tv_type_count)
    TextView                          tvTypeCount;
    @BindView(R.id.btn_download)
    ProgessButtonView                 btnDownload;
    TasksManagerModel                 downloadTask;
    @BindView(R.id.ll_game_tag)
    LinearLayout                      llGameTag;

    public ListMyGameItem(Context context) {
        super(context);
        initView();
    }

    public ListMyGameItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ListMyGameItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext())
                .inflate(R.layout.include_common_list_game, this, true);
        ButterKnife.bind(this);
    }


    @Override
    public void setGameBean(GameBean bean) {
        gameBean = bean;
        if (bean == null) {
            return;
        }
        // An empty or null Android URL disables the button, but the bean is still passed to it
        // afterwards.
        if (TextUtils.isEmpty(bean.getAndroidurl())) {
            btnDownload.setEnable(false);
        } else {
            btnDownload.setEnable(true);
        }
        btnDownload.setGameBean(bean);

        Glide.with(ivGameIcon.getContext())
                .load(bean.getIcon())
                .into(ivGameIcon);
        tvGameName.setText(bean.getGamename());
        tvGameDesc.setText(bean.getDesc());

        // The background alternates with the bean's list position; for example, position 4 is red
        // and 5 is blue.
        tvTypeCount.setBackgroundResource(this.getTypeBackground(bean.getItemPosition()));
        // A missing count shows as "0", so the line reads "0次下载 | " followed by the size.
        final String downCount = TextUtils.isEmpty(bean.getDowncnt()) ? "0" : bean.getDowncnt();
        bean.getType().replace(",", "|");
        tvTypeCount.setText(new StringBuilder().append(downCount + "次下载 | ").append(bean.getSize()).toString());
        refreshTags();
    }

    /**
     * Clears the tag row before adding tags, so binding a reused row again does not pile up old
     * tags. A distype of "2" can add a rebate tag and "1" a discount tag. The gift and news tags
     * are checked on their own, independent of distype.
     */
    public void refreshTags() {
        llGameTag.setVisibility(View.VISIBLE);
        llGameTag.removeAllViews();
        //返利
        if ("2".equals(gameBean.getDistype())) {
            int rebate = 0;
            try {
                // The rate is read as a fraction and cut down to a whole percent; for example,
                // "0.15" gives 15 and "0.005" gives 0. A null or unparsable value leaves 0, and a
                // value of 0 adds no tag.
                rebate = (int) (Float.parseFloat(gameBean.getRebate()) * 100);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (rebate != 0) {
                // Inflated with attachToRoot false, so it gets llGameTag's layout params but is
                // only added by the explicit addView.
                TextView tv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.add_list_game_tag, llGameTag, false);
                tv.setBackgroundResource(R.drawable.shape_circle_rect_yellow);
                tv.setText("返利" + rebate + "%");
                llGameTag.addView(tv);
            }
        }
        //折扣
        if ("1".equals(gameBean.getDistype())) {
            int dis = 0;
            try {
                // Uses the same scaling as the rebate; for example, "0.8" shows 80%.
                dis = (int) (Float.parseFloat(gameBean.getDiscount()) * 100);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (dis != 0) {
                TextView tv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.add_list_game_tag, llGameTag, false);
                tv.setBackgroundResource(R.drawable.shape_circle_rect_yellow);
                tv.setText("折扣" + dis + "%");
                llGameTag.addView(tv);
            }
        }

        //礼包
        if (!"0".equals(gameBean.getGiftcnt()) && !TextUtils.isEmpty(gameBean.getGiftcnt())) {
            // Reached only when the gift count is not null, empty or "0". Any other value, even
            // one that is not a number, adds the green tag.
            TextView tv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.add_list_game_tag, llGameTag, false);
            tv.setBackgroundResource(R.drawable.shape_circle_rect_green);
            tv.setText("礼包");
            llGameTag.addView(tv);
        }
        //攻略
        if (!"0".equals(gameBean.getNewscnt()) && !TextUtils.isEmpty(gameBean.getNewscnt())) {
            // The news count follows the same rule: null, empty and "0" add no tag.
            TextView tv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.add_list_game_tag, llGameTag, false);
            tv.setBackgroundResource(R.drawable.shape_circle_rect_green);
            tv.setText("攻略");
            llGameTag.addView(tv);
        }
    }

    /**
     * Even positions give red and odd positions give blue.
     */
    public int getTypeBackground(int position) {
        if (position % 2 == 0) {
            return R.drawable.shape_game_type_circle_rect_red;
        }
        return R.drawable.shape_game_type_circle_rect_blue;
    }

    /**
     * Works the same way as GameAccountItem.getTypeNames. It uses at most three ids, skips
     * unmatched ones when the classify list is present, stops at the first bad id when using the
     * local table, and falls back to "其它" when nothing is found.
     */
    public static String getTypeNames(String type) {
        App app = App.getInstance();
        StringBuffer sb = new StringBuffer();
        if (TextUtils.isEmpty(type)) {
            return "其它";
        }
        List<ClassifyListBean.ClassifyBean> classifyList = app.getClassifyList();
        if (classifyList != null && classifyList.size() > 0) {
            String[] ts = type.split(",");
            for (int i = 0; i < ts.length; i++) {
                if (i >= 3)
                    break;
                try {
                    for (int j = 0; j < classifyList.size(); j++) {
                        if (classifyList.get(j).getTypeid() == Integer.parseInt(ts[i])) {
                            sb.append(classifyList.get(j).getTypename() + "|");
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            type = sb.toString().trim();
        } else {
            String[] typeStrs = {"", "角色", "格斗", "休闲", "竞速", "策略", "射击", "其它"};
            String[] ts = type.split(",");
            try {
                for (int i = 0; i < ts.length; i++) {
                    if (i >= 3)
                        break;
                    sb.append(typeStrs[Integer.parseInt(ts[i])] + "|");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            type = sb.toString().trim();
        }
        if (type.endsWith("|")) {
            type = type.substring(0, type.length() - 1);//去除末尾的 "|" 符号
        }
        return TextUtils.isEmpty(type) ? "其它" : type;
    }

    /**
     * Never returns null. With no game bound, it logs and returns a new empty bean that this row
     * does not keep.
     */
    @Override
    public GameBean getGameBean() {
        if (gameBean == null) {
            Logger.debug(logTag, new Object[]{"error gameBeam is null!"});
            return new GameBean();
        }
        return this.gameBean;
    }


    /**
     * An installed package is launched directly. Otherwise the row's download task and this holder
     * go to DownloadHelper.handleDownloadClick, with null as the last argument.
     */
    @OnClick(R.id.btn_download)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_download:
                if (DensityUtils.isAppInstalled(BaseApplication.getInstance(), gameBean.getPackagename())) {
                    DensityUtils.launchApp(BaseApplication.getInstance(), gameBean.getPackagename());
                } else {
                    DownloadHelper.handleDownloadClick(downloadTask, this,null);
                }
                break;
        }
    }

}
