/*
 * Shows the signed-in user's receive address with their avatar and grade image, and draws a QR
 * code whose text is address|symbol|amount. onCreate reads the symbol from the intent and the
 * address from UserPrefs, then registers the activity as the amount field's text watcher, so each
 * edit redraws the code. The first QR render is posted 200 ms later, because refreshQrCode needs
 * the image view's measured width and draws nothing while it is 0. The copy button puts the
 * address on the clipboard, and the left header area closes the screen.
 */
package com.lanvinix.wallet.wallet;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.image.loader.ImageLoader;
import com.jaeger.library.StatusBarUtil;
import com.welvivex.views.imageview.roundedimageview.RoundedImageView;
import com.lanvinix.wallet.BaseActivity;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.domain.GradeResultBean;
import com.lanvinix.wallet.grade.GradeLoader;
import com.lanvinix.wallet.log.ToastUtils;
import com.lanvinix.wallet.util.UserPrefs;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import java.math.BigDecimal;

public class RecvActivity extends BaseActivity implements TextWatcher,View.OnClickListener{


  /**
   * Intent extra key for the symbol. If the extra is absent, symbol is null and string
   * concatenation writes the text null into the QR content.
   */
  public static final String EXTRA_SYMBOL = "extra_symbol";

  @BindView(R.id.address_textview)
  TextView addressTextview;
  @BindView(R.id.amount_field)
  EditText amountField;
  @BindView(R.id.qrcode)
  ImageView qrcode;
  @BindView(R.id.rl_left)
  RelativeLayout rl_left;
  @BindView(R.id.copy)
  Button copy;
  @BindView(R.id.tv_title)
  TextView tv_title;
  @BindView(R.id.avatar_view)
  RoundedImageView avatarView;
  @BindView(R.id.iv_grade)
  ImageView iv_grade;
  /**
   * Set once in onCreate, then read by refreshQrCode for the QR text and by the copy handler.
   */
  String address;
  String symbol;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_recv);
    // Must run right after setContentView, since every @BindView field below stays null until it
    // does.
    ButterKnife.bind(this);

    symbol = getIntent().getStringExtra(EXTRA_SYMBOL);
    address = UserPrefs.getAddress();
    addressTextview.setText(address);
    tv_title.setText("收款码");
    // Only afterTextChanged does work, so each keystroke in the amount field rebuilds the whole
    // bitmap.
    amountField.addTextChangedListener(this);
    // The delay gives layout time to size the qrcode view. If it still has width 0 when this runs,
    // nothing is drawn until the next edit to the amount.
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        refreshQrCode();
      }
    },200);
    copy.setOnClickListener(this);
    rl_left.setOnClickListener(this);
    String avatar = UserPrefs.getAvatar();
    ImageLoader.with(this).load(avatar).placeholder(R.mipmap.default_avatar).error(R.mipmap.default_avatar).into(avatarView);

    GradeLoader.load(this, new GradeLoader.GradeCallback() {
      @Override
      public void onGradeLoaded(GradeResultBean result) {
        // The grade callback can arrive after the screen has closed, so the image load is skipped
        // for a destroyed activity.
        if(!RecvActivity.this.isDestroyed()){
          Glide.with(RecvActivity.this).load(result.getPic()).into(iv_grade);
        }
      }


    });
  }

  @Override
  public void setStatusBar() {
    StatusBarUtil.setTranslucentForImageView(this,null);

  }

  @Override public void beforeTextChanged(CharSequence s, int start, int count,
      int after) {

  }

  @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

  }

  @Override public void afterTextChanged(Editable s) {
    refreshQrCode();
  }

  // QR content: address|symbol|amount
  void refreshQrCode() {
    // Fallback when parsing throws. Empty or non-numeric text therefore encodes as "0.0".
    BigDecimal amount = new BigDecimal("0.0");
    // Empty or non-numeric text leaves amount at 0. For example, "1.5" is encoded as 1.5.
    try {
      // stripTrailingZeros followed by a minimum scale of 1 normalises the text. "2" becomes 2.0.
      // "100" strips to 1E+2 (scale -2) and is then set to scale 1, so toPlainString gives
      // "100.0". "0" becomes "0.0".
      amount = new BigDecimal(amountField.getText()
          .toString().trim()).stripTrailingZeros();
      if (amount.scale() < 1) {
        amount = amount.setScale(1);
      }
    } catch (Exception e) {
    }
    String content = address + "|" +
            symbol + "|" +
            amount.toPlainString();
    // The same width is used for both sides, so the bitmap is square and fills the view's width.
    int w = qrcode.getWidth();
    // Width is 0 before the first layout pass. Returning here leaves any earlier bitmap in place.
    if(w==0){
      return;
    }
    Bitmap bitmap = CodeUtils.createImage(content, w, w, null);


    qrcode.setImageBitmap(bitmap);

  }


  @Override
  public void onClick(View v) {
   switch (v.getId()){
     case R.id.copy:{
       // getSystemService can return null, so the null check below keeps the copy from crashing.
       // In that case nothing is copied and no toast appears.
       ClipboardManager manager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
       if (manager != null) {
         // Only the address is copied, not the symbol or amount that the QR code carries.
         ClipData clipData = ClipData.newPlainText("simple text", address);
         manager.setPrimaryClip(clipData);
         ToastUtils.showWithDuration(this, "地址已复制到剪贴板", 0);
       }
       break;
     }
     // The left header area works as the back button and simply finishes the activity.
     case R.id.rl_left:{
       finish();
       break;
     }
   }
  }
}
