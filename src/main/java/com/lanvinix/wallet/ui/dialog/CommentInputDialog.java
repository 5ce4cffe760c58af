package com.lanvinix.wallet.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.lanvinix.wallet.R;
import com.lanvinix.wallet.circle.view.StarBar;

import java.io.File;

/**
 * Bottom input panel for a comment (type 1: a star rating and the text) or a post (type 2: a title
 * and the text), with one picture. One instance keeps its dialog, so the text and the picture carry
 * over between openings until reset (or clearImage) drops them. "发布" hands the dialog and its
 * fields to onSubmit (the caller closes it once sent); "取消" closes it and reports onCancel; the
 * camera icon asks the caller for a picture (onPickImage), which it hands back with setImagePath.
 */
public class CommentInputDialog {

    public interface CommentInputCallback {
        void onSubmit(Dialog dialog, StarBar starBar, EditText contentEdit, EditText titleEdit);

        void onPickImage();

        void onCancel();
    }

    private Dialog dialog;
    private CommentInputCallback callback;
    private StarBar starBar;
    private EditText titleEdit;
    private EditText contentEdit;
    private View imageFrame;
    private ImageView imageView;

    public void show(Context context, int type, CommentInputCallback callback) {
        this.callback = callback;
        if (dialog == null) {
            create(context);
        }
        starBar.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        titleEdit.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
        dialog.show();
    }

    private void create(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.shared_dialog_comment_input, null);
        dialog = new Dialog(context, R.style.dialog_bg_style);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        starBar = view.findViewById(R.id.shared_comment_star);
        titleEdit = view.findViewById(R.id.shared_comment_title);
        contentEdit = view.findViewById(R.id.shared_comment_content);
        imageFrame = view.findViewById(R.id.shared_comment_image_frame);
        imageView = view.findViewById(R.id.shared_comment_image);
        View.OnClickListener clicks = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.shared_comment_image_delete) {
                    clearImage();
                } else if (callback == null) {
                    return;
                } else if (id == R.id.shared_comment_submit) {
                    callback.onSubmit(dialog, starBar, contentEdit, titleEdit);
                } else if (id == R.id.shared_comment_pick) {
                    callback.onPickImage();
                } else if (id == R.id.shared_comment_cancel) {
                    dialog.dismiss();
                    callback.onCancel();
                }
            }
        };
        view.findViewById(R.id.shared_comment_submit).setOnClickListener(clicks);
        view.findViewById(R.id.shared_comment_cancel).setOnClickListener(clicks);
        view.findViewById(R.id.shared_comment_pick).setOnClickListener(clicks);
        view.findViewById(R.id.shared_comment_image_delete).setOnClickListener(clicks);
    }

    /** The text typed in the body field ("" before the panel was first shown). */
    public String getInputText() {
        return contentEdit == null ? "" : contentEdit.getText().toString();
    }

    /** Shows the chosen picture; a null or empty path drops it. */
    public void setImagePath(String path) {
        if (imageView == null) {
            return;
        }
        if (TextUtils.isEmpty(path)) {
            imageView.setImageDrawable(null);
            imageFrame.setVisibility(View.GONE);
        } else {
            imageView.setImageURI(Uri.fromFile(new File(path)));
            imageFrame.setVisibility(View.VISIBLE);
        }
    }

    public void clearImage() {
        setImagePath(null);
    }

    /** Empties the panel: title, text, rating and picture. */
    public void reset() {
        if (contentEdit != null) {
            titleEdit.setText("");
            contentEdit.setText("");
            starBar.setMark(0);
        }
        clearImage();
    }
}
