/*
 * Withdrawal screen. loadInfo fetches the balance, the bound Alipay account and the amounts that
 * can be withdrawn, which fill a three-column grid where one amount can be selected. withdraw
 * sends the selected amount and the chosen channel: type 1 for Alipay, otherwise 2. With no Alipay
 * account bound, it opens BindAlipayActivity instead. Either a RESULT_OK from that screen or a
 * successful withdrawal calls loadInfo again, which replaces the amount list with the server's
 * fresh list.
 */
package com.lanvinix.wallet.walfare.drawcash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.kymjs.rxvolley.RxVolley;
import com.lanvinix.wallet.BaseActivity;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.domain.BaseRequestBean;
import com.lanvinix.wallet.domain.ChargePoint;
import com.lanvinix.wallet.domain.DrawCashRequestBean;
import com.lanvinix.wallet.log.ToastUtils;
import com.lanvinix.wallet.net.ApiCallback;
import com.lanvinix.wallet.net.ApiUrls;
import com.lanvinix.wallet.net.SignedRequest;
import com.lanvinix.wallet.util.GsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 提现: the cash balance, the amounts one may take out (AmountAdapter) and where to (Alipay, bound first with
 * BindAlipayActivity, or WeChat, see BindWeixinActivity). Reached only after the real-name check.
 */
public class DrawCashActivity extends BaseActivity {
    /**
     * Request code that ties BindAlipayActivity's result back to onActivityResult.
     */
    private static final int REQUEST_BIND_ALIPAY = 1;

    private TextView balanceView;
    private TextView alipayView;
    private RadioButton alipayButton;
    private AmountAdapter adapter;
    /**
     * The adapter and this activity share this list. It is cleared and refilled in place, so the
     * adapter keeps the same list object.
     */
    private final List<ChargePoint.Point> points = new ArrayList<>();
    /**
     * The bound Alipay account from the last load. Null or empty means none is bound, which makes
     * withdraw open the binding screen.
     */
    private String alipay;

    public static void start(Context context) {
        context.startActivity(new Intent(context, DrawCashActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_draw_cash);
        ((TextView) findViewById(R.id.tv_title)).setText("提现");
        balanceView = findViewById(R.id.tv_balance);
        alipayView = findViewById(R.id.tv_alipay);
        alipayButton = findViewById(R.id.rb_alipay);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new AmountAdapter(this, points);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter a, View view, int position) {
                // Marks only the tapped amount as selected and clears the rest, so withdraw finds
                // at most one selected point.
                for (int i = 0; i < points.size(); i++) {
                    points.get(i).setSelected(i == position);
                }
                adapter.notifyDataSetChanged();
            }
        });
        findViewById(R.id.rl_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        alipayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(DrawCashActivity.this, BindAlipayActivity.class), REQUEST_BIND_ALIPAY);
            }
        });
        findViewById(R.id.tv_weixin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DrawCashActivity.this, BindWeixinActivity.class));
            }
        });
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                withdraw();
            }
        });
        loadInfo();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful bind triggers a reload. Backing out of the bind screen leaves the page
        // as it was.
        if (requestCode == REQUEST_BIND_ALIPAY && resultCode == Activity.RESULT_OK) {
            loadInfo();
        }
    }

    private void loadInfo() {
        SignedRequest request = new SignedRequest(GsonUtils.getGson().toJson(new BaseRequestBean()));
        ApiCallback<ChargePoint> callback = new ApiCallback<ChargePoint>(this, request.getToken()) {
            @Override
            public void onSuccess(ChargePoint info) {
                // A null body leaves the old balance, account and amounts on screen.
                if (info == null) {
                    return;
                }
                // Shows the balance with two decimals, for example 12.5 becomes 12.50.
                balanceView.setText(String.format("%.2f", info.getBalance()));
                alipay = info.getAlipay();
                // Shows the account when one is bound, otherwise the prompt to bind one.
                alipayView.setText(TextUtils.isEmpty(alipay) ? "去绑定" : alipay);
                points.clear();
                if (info.getPoints() != null) {
                    points.addAll(info.getPoints());
                }
                adapter.notifyDataSetChanged();
            }
        };
        RxVolley.post(ApiUrls.drawCashInfoUrl(), request.getParams(), callback);
    }

    private void withdraw() {
        ChargePoint.Point selected = null;
        // The loop has no break, so if several points were marked the last one wins. The click
        // handler leaves just one marked.
        for (ChargePoint.Point point : points) {
            if (point.isSelected()) {
                selected = point;
            }
        }
        if (selected == null) {
            ToastUtils.showShort(this, "请选择提现金额");
            return;
        }
        // The channel comes from the radio button: 1 when the Alipay button is checked, otherwise
        // 2.
        int type = alipayButton.isChecked() ? 1 : 2;
        if (type == 1 && TextUtils.isEmpty(alipay)) {
            startActivityForResult(new Intent(this, BindAlipayActivity.class), REQUEST_BIND_ALIPAY);
            return;
        }
        DrawCashRequestBean bean = new DrawCashRequestBean();
        bean.setAmount(selected.getAmount());
        bean.setType(type);
        SignedRequest request = new SignedRequest(GsonUtils.getGson().toJson(bean));
        ApiCallback<Object> callback = new ApiCallback<Object>(this, request.getToken()) {
            @Override
            public void onSuccess(Object result) {
                // After a successful request the info is reloaded, so the balance on screen is the
                // server's latest.
                ToastUtils.showShort(DrawCashActivity.this, "提现申请已提交");
                loadInfo();
            }
        };
        RxVolley.post(ApiUrls.drawCashUrl(), request.getParams(), callback);
    }
}
