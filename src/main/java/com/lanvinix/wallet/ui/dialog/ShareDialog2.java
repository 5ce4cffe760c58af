/*
 * Bottom-anchored share sheet that renders a QR code for the given string into a share card and
 * offers three actions. Closing reports onClose. The image option snapshots the card into a
 * bitmap, stores it in the media store and passes the resulting file path to onShareOption with
 * index 0. The link option passes index 1 with no path. Each action calls the callback before
 * dismiss clears it.
 */
package com.lanvinix.wallet.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welvivex.utils.DensityUtils;
import com.lanvinix.wallet.R;
import com.umeng.socialize.utils.ContextUtil;
import com.uuzuche.lib_zxing.activity.CodeUtils;

public class ShareDialog2 {

    private Dialog dialog;
    private ShareCallback callback;
    private Context context;
    LinearLayout shareContent;
    ImageView qrcodeView;
    Bitmap qrcodeBitmap;

    public void show(Context context, String qrcode,ShareCallback callback) {
        // A null qrcode returns before anything else, leaving any dialog already shown open.
        if(qrcode==null)
        {
            return;
        }
        dismiss();
        this.context = context;
        this.callback = callback;
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_share_type, null);
        dialog = new Dialog(context, R.style.dialog_bg_style);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(true);
        Window win = dialog.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        win.setGravity(Gravity.BOTTOM);
        // Spans the full screen width at the bottom of the window.
        lp.width = DensityUtils.getScreenWidth(context);
        LinearLayout ll_close = contentView.findViewById(R.id.ll_close);
        ll_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ShareDialog2.this.callback != null) {
                    ShareDialog2.this.callback.onClose();
                }
                dismiss();
            }
        });
        LinearLayout ll_image = contentView.findViewById(R.id.ll_image);
        ll_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The snapshot and media-store insert run only when a callback is set.
                if (ShareDialog2.this.callback != null) {
                    String imgPath =getSharedImagePath();
                    ShareDialog2.this.callback.onShareOption(0, imgPath);
                }
                dismiss();
            }
        });
        LinearLayout ll_link = contentView.findViewById(R.id.ll_link);
        ll_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ShareDialog2.this.callback != null) {
                    ShareDialog2.this.callback.onShareOption(1,null);
                }
                dismiss();
            }
        });
        shareContent = contentView.findViewById(R.id.ll_share_content);
        qrcodeView = contentView.findViewById(R.id.iv_share_qrcode);
        createQrCode(qrcode);
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            this.callback = null;
        }
    }


    private void createQrCode(String Url)
    {
        final  int offset=80;
        // 80 dp in pixels (240 px at density 3), used for both sides of the square QR bitmap.
        int size=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, offset, context.getResources().getDisplayMetrics());
        // No logo bitmap is passed.
        qrcodeBitmap= CodeUtils.createImage(Url, size, size,null);
        qrcodeView.setImageBitmap(qrcodeBitmap);
    }

    public String getSharedImagePath(){
        Bitmap bytes = captureContent();

        // insertImage returns the new content URI as a string, or null if the insert fails; the
        // title and description are left null.
        String pathUrl = MediaStore.Images.Media.insertImage(ContextUtil.getContext().getContentResolver(), bytes, null, null);
        // The bitmap is recycled once stored, so it must not be used after this call.
        if(!bytes.isRecycled()){
            bytes.recycle();
        }
        // An empty or null result maps to an empty string rather than null.
        if(TextUtils.isEmpty(pathUrl)){
            return "";
        }
      // The content URI is resolved to a file-system path through the DATA column.
      return  getRealPathFromUri(ContextUtil.getContext(),Uri.parse(pathUrl));
    }

    private Bitmap captureContent() {
        shareContent.setDrawingCacheEnabled(true);
        // Measuring with UNSPECIFIED lets the card take its natural size, and laying it out at the
        // origin gives the drawing cache that size to render.
        shareContent.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        shareContent.layout(0, 0, shareContent.getMeasuredWidth(), shareContent.getMeasuredHeight());

        Bitmap bitmap;
        bitmap = Bitmap.createBitmap(shareContent.getDrawingCache());
        shareContent.setDrawingCacheEnabled(false);

        return bitmap;
    }

    private static String getRealPathFromUri(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri,
                    proj, null, null, null);
            // A null cursor yields an empty path.
            if (cursor == null) {
                return "";
            } else {
                int column_index = cursor
                        .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                return cursor.getString(column_index);
            }
        } finally {
            // The cursor is closed on every return path.
            if (cursor != null) {
                cursor.close();
            }
        }

    }

    public interface ShareCallback {
        void onClose();
        /**
         * Index 0 is the image option with a stored path; index 1 is the link option with null.
         */
        void onShareOption(int index,String imgpath);
    }
}
