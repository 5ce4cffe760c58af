/*
 * Collects a receiver address, amount and memo for a token transfer, shows a confirmation overlay,
 * and posts a signed transfer request. Fields are prefilled from Intent extras, usually through
 * start, or from a scanned QR text of the form address|symbol|amount. The next button validates
 * the inputs and copies them into toAddress, amount and memo; the ok button inside the overlay
 * then sends those stored values. A successful reply shows a toast and closes the screen.
 */
package com.lanvinix.wallet.wallet;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanvinix.wallet.BaseActivity;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.domain.BaseResultBean;
import com.lanvinix.wallet.domain.TransferRequestBean;
import com.lanvinix.wallet.log.Logger;
import com.lanvinix.wallet.net.ApiCallback;
import com.lanvinix.wallet.net.ApiUrls;
import com.lanvinix.wallet.net.SignedRequest;
import com.lanvinix.wallet.util.GsonUtils;
import com.lanvinix.wallet.log.ToastUtils;
import com.lanvinix.wallet.util.UserPrefs;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;

import pub.devrel.easypermissions.EasyPermissions;

/**
 *  转账
 */
public class TransferActivity extends BaseActivity implements View.OnClickListener {

    public static final String EXTRA_SYMBOL="extra_symbol";
    public static final String EXTRA_TO="extra_to";
    public static final String EXTRA_AMOUNT="extra_amount";

    /**
     * Identifies the scanner result in onActivityResult and the camera permission request.
     */
    private static final int REQUEST_CODE_SCAN = 1001;
    private static final int REQUEST_CODE_CAMERA_PERMISSION = 2001;


    @BindView(R.id.back)
    ImageButton back;
    @BindView(R.id.title)
    TextView title;


    @BindView(R.id.recv_addr_field)
    EditText recvAddrField;

    @BindView(R.id.recv_amount_field)
    EditText recvAmountField;

    @BindView(R.id.memo_field)
    EditText memoField;

    @BindView(R.id.next_button)
    Button nextButton;

    @BindView(R.id.scan)
    ImageButton scan;

    @BindView(R.id.confirm_layer)
    FrameLayout confirmLayer;
    @BindView(R.id.popup_close)
    ImageButton popupClose;
    @BindView(R.id.to_textview)
    TextView toTextview;
    @BindView(R.id.from_textview)
    TextView fromTextview;
    @BindView(R.id.amount_textview)
    TextView amountTextview;
    @BindView(R.id.ok_button)
    Button okButton;


    /**
     * Filled from the Intent and by a scan, and re-read from the form by validateAndShowConfirm.
     * submitTransfer sends these fields.
     */
    String symbol; // 币种
    String toAddress; // toAddress
    BigDecimal amount; // transfer amount
    String memo; // 备注

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer);
        ButterKnife.bind(this);

        symbol = getIntent().getStringExtra(EXTRA_SYMBOL);
        toAddress = getIntent().getStringExtra(EXTRA_TO);
        // Going through String.valueOf keeps the float's short decimal text, so 0.1f becomes 0.1.
        // A missing extra gives "0.0", and the amount field is left empty.
        amount = new BigDecimal(String.valueOf(getIntent().getFloatExtra(EXTRA_AMOUNT, 0)));

        title.setText(symbol+"转帐");
        recvAddrField.setText(toAddress);

        if(amount.signum()>0){
            recvAmountField.setText(amount.toPlainString());
        }
        back.setOnClickListener(this);
        popupClose.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        scan.setOnClickListener(this);

        // Hidden until validation passes, so ok_button is reachable only after
        // validateAndShowConfirm has filled the fields.
        confirmLayer.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.scan:
                // With the camera permission the scanner opens for a result; without it the
                // permission is requested and the scanner is not opened.
                if (EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
                    Intent intent = new Intent(this, CaptureActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_SCAN);
                } else {
                    EasyPermissions.requestPermissions(this, "需要权限读取二维码",
                            REQUEST_CODE_CAMERA_PERMISSION, new String[]{Manifest.permission.CAMERA});
                }
                break;
            case R.id.popup_close:
                confirmLayer.setVisibility(View.GONE);
                break;
            case R.id.next_button:
                hideKeyboard();
                validateAndShowConfirm();
                break;
            case R.id.ok_button:
                // Sends the values stored by the last validation, not the current form text.
                submitTransfer();
                break;
        }
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        // peekDecorView returns null when there is no decor view yet, and then there is nothing to
        // hide.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Returns early with a toast on an empty address or a non-positive amount. Only valid input
     * reaches memo, the overlay texts and the overlay.
     */
    void validateAndShowConfirm() {
        toAddress = recvAddrField.getText().toString().trim();
        if(toAddress.length()==0) {
            ToastUtils.showWithDuration(this, "转帐地址不能为空", Toast.LENGTH_SHORT);
            return;
        }

        try {
            // The amount keeps every digit typed. Text that cannot be parsed becomes 0 and is
            // rejected below, as are "0" and "-1".
            amount = new BigDecimal(recvAmountField.getText().toString().trim());
        } catch (Exception e) {
            amount = BigDecimal.ZERO;
        }
        if(amount.signum() <=0) {
            // 显示金额错误
            ToastUtils.showWithDuration(this, "请检查转帐金额", Toast.LENGTH_SHORT);
            return;
        }
        // Trimmed, and may be empty.
        memo = memoField.getText().toString().trim();

        toTextview.setText("转入地址: "+toAddress);
        fromTextview.setText("付款钱包: "+UserPrefs.getWalletName());
        amountTextview.setText("金额: "+amount.toPlainString());

        confirmLayer.setVisibility(View.VISIBLE);
    }

    void submitTransfer() {
        TransferRequestBean requestBean = new TransferRequestBean();
        requestBean.setSymbol(symbol);
        requestBean.setAmount(amount);
        requestBean.setReceiver(toAddress);
        JSONObject object = new JSONObject();
        try {
            // The memo is sent as a JSON object. For example, "rent" becomes {"text":"rent"}.
            object.put("text", memo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestBean.setMemo(object.toString());
        String json = GsonUtils.getGson().toJson(requestBean);
        SignedRequest signedRequest = new SignedRequest(json);

        // On success, toasts and closes the screen. Error toasts depend on setAutoToast in
        // ApiCallback.
        ApiCallback<BaseResultBean> callback = new ApiCallback<BaseResultBean>(this, signedRequest.getToken()) {
            @Override
            public void onSuccess(BaseResultBean l) {
                ToastUtils.showWithDuration(TransferActivity.this, "转帐成功", Toast.LENGTH_SHORT);
                TransferActivity.this.finish();
            }
        };
        callback.setAutoToast(true);
        callback.setUseCache(false);
        callback.setShowLoading(true);

        com.kymjs.rxvolley.RxVolley.post(ApiUrls.getTransferUrl(), signedRequest.getParams(), callback);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A failed or cancelled result, or one with no data, toasts only when it came from the
        // scanner.
        if (resultCode == RESULT_OK && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                showScanError(requestCode);
                return;
            }
            // result_type: 1 = scan succeeded, 2 = scan failed
            if (bundle.getInt("result_type") == 1) {

                String qrcode = bundle.getString("result_string");
                Logger.info(qrcode);
                String[] parts = null;
                try {

                    // The pipe is escaped because split takes a regex. "addr|DT|1.5" gives three
                    // parts, but "addr|DT|" loses its trailing empty part, gives two, and is
                    // rejected. A null string throws here, which is caught, so it falls to the
                    // parse-error toast.
                    parts = qrcode.split("\\|");
                } catch (Exception e) {

                }
                if(parts !=null && parts.length==3) {
                    toAddress = parts[0];
                    recvAddrField.setText(toAddress);

                    // A scan can switch the symbol, and the title follows it.
                    symbol = parts[1];
                    title.setText(symbol+"转帐");

                    // This local shadows the field. The field is set again only when
                    // validateAndShowConfirm parses the text. Text that cannot be parsed fills in
                    // "0".
                    BigDecimal amount = BigDecimal.ZERO;
                    try {
                        amount = new BigDecimal(parts[2]);
                    } catch (Exception e) {
                        amount = BigDecimal.ZERO;
                    }
                    recvAmountField.setText(amount.toPlainString());
                }
                else {
                    com.lanvinix.wallet.log.ToastUtils.showShort(this,"无法正确解析");
                }

            } else if (bundle.getInt("result_type") == 2) {
                showScanError(requestCode);
            }
        } else {
            showScanError(requestCode);
        }
    }

    /**
     * Toasts only for the scan request code. Other codes are ignored.
     */
    private void showScanError(int requestCode) {
        if (requestCode == REQUEST_CODE_SCAN) {
            Toast.makeText(this, "扫描失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Launch helper. The amount travels as a float and onCreate turns it back into a BigDecimal.
     */
    public static void start(Context context, String symbol,float value, String to) {
        Intent intent = new Intent(context, TransferActivity.class);
        intent.putExtra(TransferActivity.EXTRA_SYMBOL, symbol);
        intent.putExtra(TransferActivity.EXTRA_AMOUNT, value);
        intent.putExtra(TransferActivity.EXTRA_TO, to);
        context.startActivity(intent);
    }
}
