/*
 * Collects the details of a game account being listed for sale and hands them to the hosting
 * TradePublishActivity. The user picks an account, then a server and a role, from list dialogs.
 * Each dialog is filled by its own POST request, and each response list is kept in a field so that
 * a dialog position can be mapped back to an entry. The picked ids are stored in accountId,
 * serverCode and roleId. The server and role pickers and the next button refuse to act until an
 * account has been picked. The next button checks the inputs in a fixed order, then passes them to
 * setAccountInfo and calls submit.
 */
package com.lanvinix.wallet.gametrade.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kymjs.rxvolley.RxVolley;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.domain.GameAccountRequestBean;
import com.lanvinix.wallet.domain.GameTradeBean;
import com.lanvinix.wallet.domain.TradeAccountResultBean;
import com.lanvinix.wallet.domain.TradeGameRoleRequestBean;
import com.lanvinix.wallet.domain.TradeGameRoleResultBean;
import com.lanvinix.wallet.domain.TradeGameServerResultBean;
import com.lanvinix.wallet.gameshop.bean.GameBean;
import com.lanvinix.wallet.gameshop.ui.fragment.AutoLazyFragment;
import com.lanvinix.wallet.gametrade.TradePublishActivity;
import com.lanvinix.wallet.gametrade.ui.message.ListDialog;
import com.lanvinix.wallet.http.HttpJsonCallback;
import com.lanvinix.wallet.http.HttpParamsBuilder;
import com.lanvinix.wallet.http.HttpUrls;
import com.lanvinix.wallet.log.ToastUtils;
import com.lanvinix.wallet.util.GsonUtils;

import java.util.List;

public class SetAccountDetailFragment extends AutoLazyFragment implements View.OnClickListener {

    /**
     * Creates the fragment with an empty argument bundle; nothing in this class reads arguments
     * back.
     */
    public static SetAccountDetailFragment newInstance() {
        SetAccountDetailFragment fragment = new SetAccountDetailFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Assigned in onCreateViewLazy by casting the host activity, so hosting this fragment in any
     * other activity throws ClassCastException. Every click path and load method dereferences it,
     * so they all depend on onCreateViewLazy having run.
     */
    TradePublishActivity publishActivity;
    @BindView(R.id.rl_left)
    RelativeLayout rl_left;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.fl_server)
    FrameLayout fl_server;
    @BindView(R.id.fl_account)
    FrameLayout fl_account;
    @BindView(R.id.fl_role_level)
    FrameLayout fl_role_level;

    @BindView(R.id.tv_account_name)
    TextView tv_account_name;

    @BindView(R.id.btn_next)
    Button btn_next;
    @BindView(R.id.et_product_name)
    EditText et_product_name;
    @BindView(R.id.et_product_price)
    EditText et_product_price;
    @BindView(R.id.tv_server)
    TextView tv_server;
    @BindView(R.id.tv_role)
    TextView tv_role;
    @BindView(R.id.et_accout_desc)
    EditText et_accout_desc;
    GameBean game;
    /**
     * Each list is replaced on every successful response and is indexed by the position a
     * ListDialog reports. It must therefore stay aligned with the names array built from it in the
     * same callback.
     */
    List<TradeAccountResultBean> accounts;
    List<TradeGameServerResultBean> servers;
    List<TradeGameRoleResultBean> roles;
    /**
     * Set only by a list-dialog selection and reset to "" by clearInputs (roleId also when another
     * account is picked). TextUtils.isEmpty treats
     * null and "" the same, so before the first pick these read as "not selected".
     */
    String accountId;
    String serverCode;
    String roleId;

    @Override
    protected void onCreateViewLazy(Bundle state) {
        // initListeners dereferences the bound view fields, so it runs only after the layout has
        // been set.
        setContentView(R.layout.fragment_trade_account_detail);
        initListeners();

        publishActivity = (TradePublishActivity) getActivity();
    }

    private void initListeners() {
        rl_left.setOnClickListener(this);
        fl_account.setOnClickListener(this);
        fl_server.setOnClickListener(this);
        fl_role_level.setOnClickListener(this);
        tv_title.setText(getText(R.string.gt_trade_accout_title));
        btn_next.setOnClickListener(this);
    }

    public void setGame(GameBean game) {
        this.game = game;

    }

    public void reloadGame() {
        this.game = game;

    }

    /**
     * Resets the visible inputs and the three picked ids. The cached accounts, servers and roles
     * lists are left untouched; they are simply replaced on the next load.
     */
    private void clearInputs() {
        et_product_name.setText("");
        et_product_price.setText("");
        tv_account_name.setText("");
        tv_server.setText("");
        tv_role.setText("");
        et_accout_desc.setText("");
        accountId = "";
        serverCode = "";
        roleId = "";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_left:
                clearInputs();
                // Clears the inputs before switching away, so returning to this screen starts with
                // empty fields and no picked ids.
                publishActivity.showFragment(1);
                break;
            case R.id.fl_account://账号
                // Picking an account has no precondition; it only needs the trade bean's gameid.
                loadAccounts();
                break;
            case R.id.fl_server://服务器
                // The server and role pickers both require an account first. The role request is
                // keyed by accountId, so without it there is nothing meaningful to send.
                if (TextUtils.isEmpty(accountId)) {
                    ToastUtils.show(getContext(), getResources().getString(R.string.gt_trade_account_name_hint));
                    return;
                }
                loadServers();
                break;
            case R.id.fl_role_level://角色
                if (TextUtils.isEmpty(accountId)) {
                    ToastUtils.show(getContext(), getResources().getString(R.string.gt_trade_account_name_hint));
                    return;
                }
                loadRoles();
                break;

            case R.id.btn_next:
                // The checks run in this order: account, product name, server, role, price text,
                // price parse, description. The first one that fails shows its hint toast and
                // returns, so nothing reaches the activity until every check passes.
                if (TextUtils.isEmpty(accountId)) {
                    ToastUtils.show(getContext(), getResources().getString(R.string.gt_trade_account_name_hint));
                    return;
                }
                String productName = et_product_name.getText().toString();
                if (TextUtils.isEmpty(productName)) {
                    ToastUtils.show(getContext(), getString(R.string.gt_trade_product_name_hint));
                    return;
                }
                String server = tv_server.getText().toString();
                // Server and role are checked through their displayed text, which is set together
                // with serverCode and roleId in the dialog callbacks and cleared together with
                // them in clearInputs.
                if (TextUtils.isEmpty(server)) {
                    ToastUtils.show(getContext(), getString(R.string.gt_trade_server_hint));
                    return;
                }
                String role = tv_role.getText().toString();
                if (TextUtils.isEmpty(role)) {
                    ToastUtils.show(getContext(), getString(R.string.gt_trade_account_level_hint));
                    return;
                }
                String inputPrice = et_product_price.getText().toString();
                if (TextUtils.isEmpty(inputPrice)) {
                    ToastUtils.show(getContext(), getString(R.string.gt_trade_product_price_hint));
                    return;
                }
                float price;
                // Float.parseFloat also accepts forms such as "1e2", which gives 100f. Text such
                // as "abc" throws, and that case reuses the price hint toast.
                try {
                    price = Float.parseFloat(inputPrice);
                } catch (NumberFormatException e) {
                    ToastUtils.show(getContext(), getString(R.string.gt_trade_product_price_hint));
                    return;
                }
                String accountDesc = et_accout_desc.getText().toString();
                if (TextUtils.isEmpty(accountDesc)) {
                    ToastUtils.show(getContext(), getString(R.string.gt_trade_account_desc_hint));
                    return;
                }
                // Passes the displayed server name rather than serverCode, together with roleId.
                // The price text was parsed as a float above, e.g. "12.5" becomes 12.5f.
                publishActivity.setAccountInfo(accountId, productName, server, roleId, price, accountDesc);
                publishActivity.submit();
                break;
        }
    }

    /**
     * Requests the sellable accounts for the trade bean's gameid and shows their nicknames in a
     * list dialog. Picking one fills tv_account_name and accountId.
     */
    public void loadAccounts() {
        GameTradeBean bean = publishActivity.getTradeBean();
        GameAccountRequestBean request = new GameAccountRequestBean();
        request.gameid = bean.gameid;
        HttpParamsBuilder client = new HttpParamsBuilder(GsonUtils.getGson().toJson(request));
        HttpJsonCallback responseHandler = new HttpJsonCallback<List<TradeAccountResultBean>>(getActivity(), client.getAuthKey()) {

            @Override
            public void onDataSuccess(List<TradeAccountResultBean> result) {
                if (result == null || result == null) {
                    ToastUtils.show(getActivity(), "无法获取可出售小号");
                    return;
                }
                // Serialises the result to JSON and parses it back through a TypeToken. This
                // yields a new list whose elements are TradeAccountResultBean instances built from
                // that JSON.
                Gson gson = new Gson();
                String json = gson.toJson(result);
                List<TradeAccountResultBean> accountResultBeans = gson.fromJson(json, new TypeToken<List<TradeAccountResultBean>>() {
                }.getType());
                accounts = accountResultBeans;
                // names[i] comes from accounts[i], so the position the dialog reports indexes both
                // arrays identically.
                final String[] names = new String[accounts.size()];
                for (int i = 0; i < accounts.size(); i++) {
                    names[i] = accounts.get(i).nickname;
                }
                new ListDialog().show(getContext(), getString(R.string.gt_trade_account_name_hint), new ListDialog.ListDialogListener() {
                    @Override
                    public void onItemSelected(int position) {
                        String serverName = names[position];
                        tv_account_name.setText(serverName);
                        String pickedId = accounts.get(position).id;
                        // TextUtils.equals is null-safe. On the first pick, accountId is null and
                        // pickedId is, say, "7"; they differ, so the role is cleared because roles
                        // are fetched per account. Re-picking the same account keeps the chosen
                        // role. The server text is left alone because loadServers does not send
                        // accountId.
                        if (!TextUtils.equals(pickedId, accountId)) {
                            tv_role.setText("");
                            roleId = "";
                        }
                        accountId = pickedId;
                    }

                    @Override
                    public void onCancel() {

                    }
                }, names, false);

            }

            @Override
            public void onFailure(String code, String msg) {
                ToastUtils.showShort(getActivity(), msg);
            }
        };
        // These three flags turn off the callback's built-in tips, loading indicator and error
        // toast. onFailure shows the server's message itself instead.
        responseHandler.setShowTips(false);
        responseHandler.setShowLoading(false);
        responseHandler.setShowErrorToast(false);
        RxVolley.post(HttpUrls.getTradeAccountListUrl(), client.getHttpParams(), responseHandler);
    }

    /**
     * Requests the server list for the trade bean's gameid, sending the bean's classify as type. A
     * pick sets both the displayed name and serverCode.
     */
    public void loadServers() {
        GameTradeBean bean = publishActivity.getTradeBean();
        GameAccountRequestBean request = new GameAccountRequestBean();
        request.gameid = bean.gameid;
        request.type = bean.classify;
        HttpParamsBuilder client = new HttpParamsBuilder(GsonUtils.getGson().toJson(request));
        HttpJsonCallback responseHandler = new HttpJsonCallback<List<TradeGameServerResultBean>>(getActivity(), client.getAuthKey()) {

            @Override
            public void onDataSuccess(List<TradeGameServerResultBean> result) {
                // A null result returns silently here. loadAccounts, by contrast, shows a toast in
                // that case.
                if (result == null || result == null) {
                    return;
                }
                Gson gson = new Gson();
                String json = gson.toJson(result);
                List<TradeGameServerResultBean> serverResultBeans = gson.fromJson(json, new TypeToken<List<TradeGameServerResultBean>>() {
                }.getType());
                servers = serverResultBeans;
                final String[] names = new String[servers.size()];
                for (int i = 0; i < servers.size(); i++) {
                    names[i] = servers.get(i).ser_name;
                }
                new ListDialog().show(getContext(), getString(R.string.gt_trade_server_hint), new ListDialog.ListDialogListener() {
                    @Override
                    public void onItemSelected(int position) {
                        String serverName = names[position];
                        tv_server.setText(serverName);
                        // Stores the code of the picked server; the next button checks and submits
                        // the displayed name.
                        serverCode = servers.get(position).ser_code;
                    }

                    @Override
                    public void onCancel() {

                    }
                }, names, false);
            }


            @Override
            public void onFailure(String code, String msg) {
                ToastUtils.showShort(getActivity(), msg);
            }
        };
        responseHandler.setShowTips(false);
        responseHandler.setShowLoading(false);
        responseHandler.setShowErrorToast(false);
        RxVolley.post(HttpUrls.getTradeServerListUrl(), client.getHttpParams(), responseHandler);
    }

    /**
     * Requests the roles belonging to the currently picked account by sending accountId as
     * child_id. onClick guarantees accountId is non-empty before this method is called.
     */
    public void loadRoles() {
        publishActivity.getTradeBean();

        TradeGameRoleRequestBean request = new TradeGameRoleRequestBean();
        request.child_id = accountId;
        HttpParamsBuilder client = new HttpParamsBuilder(GsonUtils.getGson().toJson(request));
        HttpJsonCallback responseHandler = new HttpJsonCallback<List<TradeGameRoleResultBean>>(getActivity(), client.getAuthKey()) {

            @Override
            public void onDataSuccess(List<TradeGameRoleResultBean> result) {
                if (result == null || result == null) {
                    return;
                }
                Gson gson = new Gson();
                String json = gson.toJson(result);
                List<TradeGameRoleResultBean> roleResultBeans = gson.fromJson(json, new TypeToken<List<TradeGameRoleResultBean>>() {
                }.getType());
                roles = roleResultBeans;
                final String[] names = new String[roles.size()];
                for (int i = 0; i < roles.size(); i++) {
                    names[i] = roles.get(i).role;
                }
                new ListDialog().show(getContext(), "请选择角色", new ListDialog.ListDialogListener() {
                    @Override
                    public void onItemSelected(int position) {
                        String serverName = names[position];
                        tv_role.setText(serverName);
                        // roleId is read from the same index as the displayed role name, so the
                        // two always describe one entry of roles.
                        roleId = roles.get(position).id;
                    }

                    @Override
                    public void onCancel() {

                    }
                }, names, false);
            }


            @Override
            public void onFailure(String code, String msg) {
                ToastUtils.showShort(getActivity(), msg);
            }
        };
        responseHandler.setShowTips(false);
        responseHandler.setShowLoading(false);
        responseHandler.setShowErrorToast(false);
        RxVolley.post(HttpUrls.getTradeRoleListUrl(), client.getHttpParams(), responseHandler);
    }
}
