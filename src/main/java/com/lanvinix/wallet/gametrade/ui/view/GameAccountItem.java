/*
 * Shows one game account as a list row: its icon, role, level, nickname and server, plus a sell
 * button whose look and enabled state follow the account's trade fields. The constructors inflate
 * the layout into the view and bind its children, and then setAccountBean fills them from the
 * bean. A click on the sell button copies the bound account into a GameTradeBean and opens the
 * trade edit screen, so setAccountBean with a non-null bean must come before that click. The
 * static getTypeNames turns a comma-separated string of type ids into at most three names joined
 * by "|".
 */
package com.lanvinix.wallet.gametrade.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.welvivex.log.Logger;
import com.lanvinix.wallet.App;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.domain.GameTradeBean;
import com.lanvinix.wallet.domain.MyGameAccountResultBean;
import com.lanvinix.wallet.gameshop.bean.ClassifyListBean;
import com.lanvinix.wallet.gameshop.bean.DownStatusChangeEvent;
import com.lanvinix.wallet.gameshop.bean.TasksManagerModel;
import com.lanvinix.wallet.gametrade.AccountBeanHolder;
import com.lanvinix.wallet.gametrade.AccountTradeEditActivity;

import java.util.List;

public class GameAccountItem extends LinearLayout implements AccountBeanHolder {

    private static final String logTag = GameAccountItem.class.getSimpleName();
    @BindView(R.id.iv_game_icon)
    ImageView ivGameIcon;
    TasksManagerModel tasksModel;
    @BindView(R.id.btn_sell)
    Button btnSell;

    /**
     * The account shown by this row. It stays null until setAccountBean runs, and getAccountBean
     * returns a fresh empty bean rather than null.
     */
    private MyGameAccountResultBean accountBean;

    @BindView(R.id.tv_game_name)
    TextView tvGameName;
    @BindView(R.id.tv_game_role)
    TextView tvGameRole;
    @BindView(R.id.tv_account_name)
    TextView tvAccountName;
    @BindView(R.id.tv_game_server)
    TextView tvGameServer;

    public GameAccountItem(Context context) {
        super(context);
        initView();
    }

    public GameAccountItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public GameAccountItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    private void initView() {
        LayoutInflater.from(getContext())
                .inflate(R.layout.gametrade_item_my_account, this, true);
        ButterKnife.bind(this);
    }

    private void refreshStatus(DownStatusChangeEvent event) {
        if (accountBean == null)
            return;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        refreshStatus(null);
        Logger.debug(logTag, new Object[]{"EventBus register"});
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void setAccountBean(MyGameAccountResultBean bean) {
        // The bean is stored before the null check. Passing null therefore clears the bound
        // account but leaves the views showing the previous values.
        accountBean = bean;
        if (bean == null) {
            return;
        }
        refreshStatus(null);
        Glide.with(ivGameIcon.getContext())
                .load(bean.getIcon())
                .into(ivGameIcon);
        tvGameName.setText(bean.role);
        // The level number is followed by the localized level suffix; for example, level 30 shows
        // "30" plus that string.
        tvGameRole.setText(bean.level + getResources().getString(R.string.level));
        tvAccountName.setText(bean.nickname);
        tvGameServer.setText(bean.server);
        // There are three button states. A tradable, unsold account (tradestatus 0) gets an
        // enabled blue Sell button. A tradable account with any other status shows that status's
        // label, grayed and disabled. An account that is not tradable shows a grayed, disabled
        // Sell button.
        if (bean.is_transaction == 1) {
            //若参与交易
            if (bean.tradestatus == 0) {
                //未出售
                btnSell.setBackground(getResources().getDrawable(R.drawable.gt_shape_trade_purchase_btn));
                btnSell.setTextColor(getResources().getColor(R.color.text_blue));
                btnSell.setText(getResources().getString(R.string.sell));
                btnSell.setEnabled(true);
            } else {
                //展示交易状态
                String[] stringArray = getResources().getStringArray(R.array.trade_status);
                // tradestatus is used directly as an index into the trade_status array, so each
                // status value needs an entry at that index; for example, status 2 shows the
                // array's third label.
                btnSell.setText(stringArray[bean.tradestatus]);
                btnSell.setTextColor(getResources().getColor(R.color.text_lowgray));
                btnSell.setEnabled(false);
                btnSell.setBackground(getResources().getDrawable(R.drawable.gt_shape_trade_purchase_btn_gray));
            }
        } else {
            btnSell.setText(getResources().getString(R.string.sell));
            btnSell.setTextColor(getResources().getColor(R.color.text_lowgray));
            btnSell.setEnabled(false);
            btnSell.setBackground(getResources().getDrawable(R.drawable.gt_shape_trade_purchase_btn_gray));
        }

    }

    /**
     * Picks the background by parity: even positions, including 0, give red, and odd ones give
     * blue. A negative odd position makes % return -1, which is not 0, so it is also blue.
     */
    public int getTypeBackground(int position) {
        if (position % 2 == 0) {
            return R.drawable.shape_game_type_circle_rect_red;
        }
        return R.drawable.shape_game_type_circle_rect_blue;
    }

    /**
     * Looks up at most the first three comma-separated ids and joins their names with "|". Empty
     * or null input, or input that yields no name, returns "其它".
     */
    public static String getTypeNames(String type) {
        App app = App.getInstance();
        StringBuffer sb = new StringBuffer();
        if (TextUtils.isEmpty(type)) {
            return "其它";
        }
        // If the app holds a non-empty classify list, each id is matched against its typeids.
        // Otherwise the fixed local table below is indexed by the id.
        List<ClassifyListBean.ClassifyBean> classifyList = app.getClassifyList();
        if (classifyList != null && classifyList.size() > 0) {
            String[] ts = type.split(",");
            for (int i = 0; i < ts.length; i++) {
                if (i >= 3)
                    break;
                // The try sits inside the loop, so an id that fails to parse is skipped and later
                // ids are still tried. An id with no match adds nothing. For example, "3,x,5" with
                // 3 and 5 both in the list gives the two names joined by "|".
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
            // Index 0 is empty, so id 0 adds only "|". Ids 1 to 7 map to names.
            String[] typeStrs = {"", "角色", "格斗", "休闲", "竞速", "策略", "射击", "其它"};
            String[] ts = type.split(",");
            // Here the try wraps the whole loop, so the first bad or out-of-range id ends it and
            // only earlier names are kept. For example, "2,9,1" gives just "格斗".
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
        // trim does not strip "|", so a single trailing separator is cut here. Input "0" alone
        // becomes "|", then empty, and so falls back to "其它".
        if (type.endsWith("|")) {
            type = type.substring(0, type.length() - 1);//去除末尾的 "|" 符号
        }
        return TextUtils.isEmpty(type) ? "其它" : type;
    }

    /**
     * Both the sell button and the account info area lead here, but only the sell button does
     * anything. It copies the account's game, server, sub-account, role and classify fields into a
     * new GameTradeBean and opens the edit screen. Clicks on the info area fall to default.
     */
    @OnClick({R.id.btn_sell, R.id.ll_account_info})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_sell:
                GameTradeBean gameTradeBean = new GameTradeBean();
                gameTradeBean.gameid = accountBean.getGameid();
                gameTradeBean.game_name = accountBean.getName();
                gameTradeBean.server = accountBean.getServer();
                gameTradeBean.childMemId = accountBean.getChildMemId();
                gameTradeBean.role = accountBean.getRole();
                gameTradeBean.roleid = accountBean.getRoleid();

                gameTradeBean.classify = accountBean.classify;
                AccountTradeEditActivity.start(getContext(), gameTradeBean, true, false);
                break;
            default:
                break;
        }
    }

    /**
     * Never returns null. When no account is bound, it logs and returns a new empty bean, and
     * changes made to that bean are not kept by this view.
     */
    @Override
    public MyGameAccountResultBean getAccountBean() {
        if (accountBean == null) {
            Logger.debug(logTag, new Object[]{"error gameBeam is null!"});
            return new MyGameAccountResultBean();
        }
        return this.accountBean;
    }
}
