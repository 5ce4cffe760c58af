/*
 * A list-item row that inflates its own layout, binds its child views and shows one IssueGame:
 * icon, name, publicity text and download button. refreshTags rebuilds the tag row from the stored
 * bean, so setGameBean with a non-null bean must come first. The static formatTypeNames turns
 * comma-separated type ids into at most three names joined by "|". It uses the app's category list
 * when one is loaded and a fixed name table otherwise.
 */
package com.lanvinix.wallet.game.ui.view;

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

import com.bumptech.glide.Glide;
import com.welvivex.log.Logger;
import com.lanvinix.wallet.App;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.game.listener.ButtonClickListener;
import com.lanvinix.wallet.game.contract.GameBeanView;
import com.lanvinix.wallet.game.model.IssueGame;
import com.lanvinix.wallet.gameshop.bean.ClassifyListBean.ClassifyBean;
import com.lanvinix.wallet.gameshop.bean.TasksManagerModel;
import com.lanvinix.wallet.gameshop.ui.view.ProgessButtonView;

import java.util.List;

public class IssueGameItem extends LinearLayout implements GameBeanView {
    private static final String TAG = "IssueGameItem";

    @BindView(R.id.iv_game_icon)
    ImageView ivGameIcon;
    @BindView(R.id.tv_game_name)
    TextView tvGameName;
    @BindView(R.id.tv_game_desc)
    TextView tvGameDesc;
    @BindView(R.id.ll_game_tag)
    LinearLayout llGameTag;
    /**
     * Read by refreshTags directly, but by getGameBean only through its null guard.
     */
    private IssueGame gameBean;
    @BindView(R.id.btn_download)
    ProgessButtonView btnDownload;
    TasksManagerModel tasksModel;

    public IssueGameItem(Context context) {
        super(context);
        // Each of the three constructors runs init, so the child views are bound whichever one the
        // inflater uses.
        init();

    }

    public IssueGameItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public IssueGameItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

        // Attaching to this view makes the layout's children our own children, which
        // ButterKnife.bind(this) needs in order to find them.
        LayoutInflater.from(getContext()).inflate(R.layout.item_issue_game, this, true);
        ButterKnife.bind(this);

    }


    @Override
    public void setGameBean(IssueGame bean) {
        // Stored before the null check, so passing null clears the bean while the views keep their
        // previous content.
        gameBean = bean;
        if (bean == null) {
            return;
        }
        btnDownload.setGameBean(bean);
        Glide.with(ivGameIcon.getContext()).load(bean.getIcon()).into(ivGameIcon);
        tvGameName.setText(bean.getName());
        tvGameDesc.setText(bean.getPublicity());

    }

    /**
     * 刷新标签
     */
    public void refreshTags() {

        // Clearing first keeps repeated calls from stacking duplicate tags.
        llGameTag.setVisibility(View.VISIBLE);
        llGameTag.removeAllViews();
        //返利
        if ("2".equals(gameBean.getDistype())) {//1:折扣 2:返利

            int rebate = 0;
            try {
                // The rebate is a fraction scaled to a whole percent, and the cast truncates:
                // "0.05" gives 5, so the tag reads 返利5%, while "0.055" also gives 5. A null or
                // unparsable value leaves 0 and no tag is added.
                rebate = (int) (Float.parseFloat(gameBean.getRebate()) * 100);

            } catch (Exception e) {
                e.printStackTrace();
            }
            if (rebate != 0) {
                //1添加一个返利标签

                TextView tagTextView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.add_list_game_tag, llGameTag, false);
                tagTextView.setBackgroundResource(R.drawable.shape_circle_rect_yellow);
                tagTextView.setText("返利" + rebate + "%");
                llGameTag.addView(tagTextView);
            }


        }

        // distype is a single value, so at most one of the rebate and discount branches adds a
        // tag.
        if ("1".equals(gameBean.getDistype())) {
            int dis = 0;
            try {
                // Same scaling as the rebate: "0.8" becomes 80 and the tag reads 折扣80%.
                dis = (int) (Float.parseFloat(gameBean.getDiscount()) * 100);

            } catch (Exception e) {
                e.printStackTrace();
            }
            if (dis != 0) {
                //1添加一个折扣标签

                TextView tagTextView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.add_list_game_tag, llGameTag, false);
                tagTextView.setBackgroundResource(R.drawable.shape_circle_rect_yellow);
                tagTextView.setText("折扣" + dis + "%");
                llGameTag.addView(tagTextView);
            }

        }

        //礼包
        if (!"0".equals(gameBean.getGiftcnt()) && !TextUtils.isEmpty(gameBean.getGiftcnt())) {

            TextView tagTextView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.add_list_game_tag, llGameTag, false);
            tagTextView.setBackgroundResource(R.drawable.shape_circle_rect_green);
            tagTextView.setText("礼包");
            llGameTag.addView(tagTextView);
        }

        //攻略
        if (!"0".equals(gameBean.getNewscnt()) && !TextUtils.isEmpty(gameBean.getNewscnt())) {

            TextView tagTextView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.add_list_game_tag, llGameTag, false);
            tagTextView.setBackgroundResource(R.drawable.shape_circle_rect_green);
            tagTextView.setText("攻略");
            llGameTag.addView(tagTextView);
        }


    }

    /**
     * @param index view的索引位置
     * @return
     */
    public int getTagBackground(int index) {
        // Alternates by index: 0 gives red, 1 gives blue, 2 gives red again.
        return index % 2 == 0 ? R.drawable.shape_game_type_circle_rect_red : R.drawable.shape_game_type_circle_rect_blue;
    }

    /**
     * 格式化游戏的标签
     *
     * @param types
     * @return
     */
    public static String formatTypeNames(String types) {
        App app = App.getInstance();
        String classifyBeanTypes = "";
        StringBuffer typesStr = new StringBuffer();
        // A null or empty input returns the fallback name without touching either lookup.
        if (TextUtils.isEmpty(types)) {
            return "其它";
        }
        List<ClassifyBean> classs = app.getClassifyList();
        if (classs != null && classs.size() > 0) {
            String[] typeArr = types.split(",");
            // Only the first three ids are read. An id that is not numeric or matches no typeid is
            // skipped, because the try sits inside the loop. Example: "2,99" with typeid 2 named
            // 格斗 yields "格斗|".
            for (int i = 0; i < typeArr.length && i < 3; i++) {//限制3个哥标签

                try {
                    int typeId = Integer.parseInt(typeArr[i]);
                    for (int j = 0; j < classs.size(); j++) {
                        if (classs.get(j).getTypeid() == typeId) {
                            typesStr.append(classs.get(j).getTypename() + "|");
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            classifyBeanTypes = typesStr.toString().trim();

        } else {
            // Fallback table indexed directly by the numeric id, so 1 maps to 角色 and 7 to 其它.
            String[] typeStrs = {"", "角色", "格斗", "休闲", "竞速", "策略", "射击", "其它"};
            String[] typeArr = types.split(",");
            // Here the try wraps the whole loop: an out-of-range or non-numeric id stops the loop,
            // but the names already appended are kept. Example: "1,9,3" yields only "角色|".
            try {
                for (int i = 0; i < typeArr.length && i < 3; i++) {//限制3个哥标签

                    typesStr.append(typeStrs[Integer.parseInt(typeArr[i])] + "|");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            classifyBeanTypes = typesStr.toString().trim();

        }

        // Drops the single trailing separator. If nothing else remains the fallback applies: types
        // "0" gives "|", then "", then 其它.
        if (classifyBeanTypes.endsWith("|")) {
            classifyBeanTypes = classifyBeanTypes.substring(0, classifyBeanTypes.length() - 1);

        }
        if (TextUtils.isEmpty(classifyBeanTypes)) {
            classifyBeanTypes = "其它";

        }
        return classifyBeanTypes;
    }

    /**
     * 返回游戏对象
     *
     * @return
     */
    @Override
    public IssueGame getGameBean() {
        // A null bean is logged and a fresh empty IssueGame is returned on each call; it is not
        // stored.
        if (gameBean == null) {
            Logger.error(TAG, "error gameBeam is null!");
            return new IssueGame();
        }
        return gameBean;
    }

    /**
     * 设置前端按钮点击事件响应
     * @param listener
     */
    public void setOnButtonClick(ButtonClickListener listener) {
        // The listener is handed to the download button, which is bound in every constructor.
        btnDownload.setOnButtonClick(listener);
    }
}
