/*
 * Shows one wallet transaction passed in the intent extra "extra_trans": it fills the labels,
 * builds a link from AppConfig.serverUrl and the transaction id, draws that link as a QR image
 * and, for "recharge" and "consume" entries, fetches the block number. onCreate binds the views
 * and calls showTransaction. showTransaction starts LoadQrCodeTask, whose background
 * generateQrCode stores qrBitmap and posts QR_CODE_WHAT to handler, and handler puts the image on
 * screen. onResume and onRefresh both call loadBlockInfo, so the block number is requested again
 * each time the screen returns. onDestroy recycles the bitmap.
 */
package com.lanvinix.wallet.wallet;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanvinix.wallet.BaseActivity;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.constant.AppConfig;
import com.lanvinix.wallet.domain.TransferDetailRequestBean;
import com.lanvinix.wallet.domain.TransferDetailResultBean;
import com.lanvinix.wallet.log.ToastUtils;
import com.lanvinix.wallet.model.HistoryInfo;
import com.lanvinix.wallet.net.ApiCallback;
import com.lanvinix.wallet.net.ApiUrls;
import com.lanvinix.wallet.net.SignedRequest;
import com.lanvinix.wallet.util.DateUtils2;
import com.lanvinix.wallet.util.FormatUtils;
import com.lanvinix.wallet.util.GsonUtils;
import com.lanvinix.wallet.util.StatusBarUtils;

public class TransDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    @BindView(R.id.back)
    ImageButton back;
    @BindView(R.id.tv_symbol_name)
    TextView tv_symbolName;
    @BindView(R.id.tv_amount)
    TextView tv_amount;
    @BindView(R.id.iv_qrcode)
    ImageView qrCodeImage;
    @BindView(R.id.tv_block)
    TextView tv_block;
    @BindView(R.id.tv_trans_time)
    TextView tv_trans_time;
    @BindView(R.id.tv_receiver_accout)
    TextView tv_receiver_accout;
    @BindView(R.id.tv_send_account)
    TextView tv_send_accout;
    @BindView(R.id.tv_copy_url)
    TextView tv_copy_url;
    @BindView(R.id.tv_remark)
    TextView tv_remark;
    @BindView(R.id.tv_trans_number)
    TextView tv_trans_number;


    public static final String EXTRA_SYMBOL = "extra_symbol";
    public static final String EXTRA_BALANCE = "extra_balance";

    /**
     * Stays null when the extra is missing; loadBlockInfo and the copy action check for that
     * before using it.
     */
    HistoryInfo transaction = null;

    long requestTime;
    String pendingBalance;
    String pendingText;
    /**
     * Written on the AsyncTask worker thread and read by handler; onDestroy recycles it and sets
     * it back to null.
     */
    Bitmap qrBitmap;
    /**
     * Set in showTransaction before the QR task starts, so generateQrCode always encodes it; the
     * copy action puts the same string on the clipboard.
     */
    String transactionUrl;

    public static final int QR_CODE_WHAT = 10001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trans_detail);
        // Must follow setContentView, because binding searches the window's decor view for the
        // required ids.
        ButterKnife.bind(this);

        back.setOnClickListener(this);
        tv_copy_url.setOnClickListener(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.bg_blue));
        }
        // Runs before the first onResume, so transaction is already read when loadBlockInfo first
        // runs.
        showTransaction();


    }

    @Override
    public void onResume() {
        super.onResume();
        loadBlockInfo();
    }

    /**
     * Sends a signed request with get_block set only for "recharge" and "consume"; every other
     * type, including a missing transaction, sends nothing.
     */
    void loadBlockInfo() {
        if (transaction == null) return;
        if (transaction.type.equals("recharge") || transaction.type.equals("consume")) {
            TransferDetailRequestBean requestBean = new TransferDetailRequestBean();
            requestBean.setGet_block(true);
            requestBean.setTransaction_id(transaction.transaction_id);
            // The token from this SignedRequest goes to the callback and its params are posted, so
            // both come from the same signed body.
            SignedRequest signedRequest = new SignedRequest(GsonUtils.getGson().toJson(requestBean));

            ApiCallback<TransferDetailResultBean> apiCallback = new ApiCallback<TransferDetailResultBean>(this, signedRequest.getToken()) {
                @Override
                public void onSuccess(TransferDetailResultBean response) {
                    // Guards against a null response or a missing block; block_num + "" turns the
                    // number into text.
                    if (response != null && response.block != null) {
                        tv_block.setText(response.block.block_num + "");
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();

                }
            };
            // Runs silently, with no progress, error or toast; a failed request just leaves
            // tv_block as it was.
            apiCallback.setShowProgress(false);
            apiCallback.setShowError(false);
            apiCallback.setShowToast(false);
            com.kymjs.rxvolley.RxVolley.post(ApiUrls.transferDetailUrl(), signedRequest.getParams(), apiCallback);
        } else if (transaction.type.equals("red_envelop_create")) {

        } else if (transaction.type.equals("red_envelop_claim")) {

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_copy_url:
                // Copies only once a transaction is loaded, since transactionUrl is set by
                // showTransaction at that point.
                if (transaction != null) {
                    ClipboardManager cipMan = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);// 获取系统剪贴板
                    ClipData clipData = ClipData.newPlainText("Label", transactionUrl);
                    cipMan.setPrimaryClip(clipData);

                    ToastUtils.show(this, "已复制到粘贴板");
                }
                break;
        }
    }

    /**
     * Created when the activity is constructed, so it uses the main looper; this lets the worker
     * thread hand the bitmap back to the UI.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case QR_CODE_WHAT:
                    // Skips the update when qrBitmap is null, for example after onDestroy has
                    // recycled and cleared it.
                    if (qrBitmap != null) {
                        qrCodeImage.setImageBitmap(qrBitmap);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onRefresh() {
        loadBlockInfo();
    }

    /**
     * Runs generateQrCode off the main thread; the result comes back through handler, not
     * onPostExecute, which is why the task returns nothing.
     */
    public class LoadQrCodeTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            generateQrCode();
            return null;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (qrBitmap != null) {
            qrBitmap.recycle();
            qrBitmap = null;
        }
    }

    /**
     * Sets sender and receiver by type: "recharge" shows username as receiver with an empty
     * sender, "red_envelop_claim" shows username as receiver and creator as sender, and unknown
     * types use receiver and username. "red_envelop_refund" leaves the sender text as the layout
     * has it.
     */
    private void showTransaction() {
        transaction = (HistoryInfo) getIntent().getSerializableExtra("extra_trans");
        if (transaction == null) return;
        tv_amount.setText(transaction.amount + "");
        if (transaction.type.equals("recharge")) {
            tv_send_accout.setText("");
            tv_receiver_accout.setText(transaction.username);
        } else if (transaction.type.equals("consume")) {
            tv_receiver_accout.setText("");
            tv_send_accout.setText(transaction.username);
        } else if (transaction.type.equals("red_envelop_create")) {
            tv_receiver_accout.setText("");
            tv_send_accout.setText(transaction.username);
        } else if (transaction.type.equals("red_envelop_claim")) {
            tv_receiver_accout.setText(transaction.username);
            tv_send_accout.setText(transaction.creator);
        } else if (transaction.type.equals("red_envelop_refund")) {
            tv_receiver_accout.setText(transaction.username);
        } else {
            tv_receiver_accout.setText(transaction.receiver);
            tv_send_accout.setText(transaction.username);
        }
        tv_trans_time.setText(DateUtils2.formatDateTime(transaction.timestamp));
        tv_symbolName.setText(transaction.symbol);
        tv_remark.setText(FormatUtils.toDisplayText(transaction.memo));
        tv_trans_number.setText(transaction.transaction_id);
        // Joined with no separator added here, so serverUrl must already end where the id should
        // start.
        transactionUrl = AppConfig.serverUrl + transaction.transaction_id;

        // Each AsyncTask instance can run only once, so a new one is made every time
        // showTransaction runs.
        LoadQrCodeTask loadQrCodeTask = new LoadQrCodeTask();
        loadQrCodeTask.execute();
    }
    /**
     * 生成二维码的方法
     */
    private void generateQrCode() {
        // Turns 120 dp into pixels and truncates the result; at a density of 3.0 this gives a
        // 360-pixel square.
        int WIDTH = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, getResources().getDisplayMetrics());
        int HEIGHT = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, getResources().getDisplayMetrics());
        // Passing null as the last argument draws the code without a logo in the centre.
        qrBitmap = com.uuzuche.lib_zxing.activity.CodeUtils.createImage(transactionUrl, WIDTH, HEIGHT, null);
        // The image view is not touched here because this runs on the worker thread; the message
        // makes handler do it on the main thread.
        handler.sendEmptyMessage(QR_CODE_WHAT);
    }
}
