package com.lanvinix.wallet.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvinix.wallet.R;
import com.lanvinix.wallet.listener.LoadStateListener;
import com.welvivex.utils.DensityUtils;

/**
 * Title bar laid over the top of a screen: a spacer as tall as the status bar, then a row with the
 * back button (icon and/or text) on the left, the title in the middle and an action button on the
 * right. The left button reports onLoadComplete and the right one onLoadStart to the listener given
 * to setData. In translucent mode the bar starts clear over the page (a TranslucentScrollView fades
 * its colour in as the page scrolls) and the spacer keeps the row below the status bar.
 */
public class TranslucentActionBar extends LinearLayout implements View.OnClickListener {

    /** Spacer under the status bar; shown in translucent mode, its height set by setStatusBarHeight. */
    public View statusBar;
    /** The row holding the buttons and the title. */
    public RelativeLayout contentLayout;
    public TextView titleView;

    private LinearLayout leftLayout;
    private LinearLayout rightLayout;
    private ImageView leftIcon;
    private ImageView rightIcon;
    private TextView leftText;
    private TextView rightText;
    private LoadStateListener listener;

    public TranslucentActionBar(Context context) {
        this(context, null);
    }

    public TranslucentActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.blue));
        statusBar = new View(context);
        statusBar.setVisibility(GONE);
        addView(statusBar, LayoutParams.MATCH_PARENT, 0);
        contentLayout = new RelativeLayout(context);
        addView(contentLayout, LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 48));

        leftIcon = new ImageView(context);
        leftText = newText(15);
        leftLayout = addSide(RelativeLayout.ALIGN_PARENT_LEFT, leftIcon, leftText);
        rightIcon = new ImageView(context);
        rightText = newText(15);
        rightLayout = addSide(RelativeLayout.ALIGN_PARENT_RIGHT, rightText, rightIcon);
        titleView = newText(17);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setMaxWidth(DensityUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 160));
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        contentLayout.addView(titleView, lp);
    }

    private TextView newText(int sp) {
        TextView text = new TextView(getContext());
        text.setTextColor(Color.WHITE);
        text.setTextSize(sp);
        return text;
    }

    private LinearLayout addSide(int rule, View first, View second) {
        LinearLayout side = new LinearLayout(getContext());
        side.setGravity(Gravity.CENTER_VERTICAL);
        int padding = DensityUtils.dip2px(getContext(), 12);
        side.setPadding(padding, 0, padding, 0);
        side.addView(first, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        side.addView(second, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        side.setOnClickListener(this);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.addRule(rule);
        contentLayout.addView(side, lp);
        return side;
    }

    /**
     * An icon of 0 or a null text leaves that part out. The listener hears the left button as
     * onLoadComplete (back) and the right one as onLoadStart (the screen's action).
     */
    public void setData(String title, int leftIconRes, String leftTitle, int rightIconRes, String rightTitle, LoadStateListener listener) {
        this.listener = listener;
        setTitle(title);
        setIconLeft(leftIconRes);
        setText(leftText, leftTitle);
        setIconRight(rightIconRes);
        setText(rightText, rightTitle);
    }

    private static void setText(TextView view, String text) {
        view.setText(text);
        view.setVisibility(text != null ? VISIBLE : GONE);
    }

    private static void setIcon(ImageView view, int res) {
        view.setImageResource(res);
        view.setVisibility(res != 0 ? VISIBLE : GONE);
    }

    private static void setSize(View view, int width, int height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = width;
        lp.height = height;
        view.setLayoutParams(lp);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setIconLeft(int res) {
        setIcon(leftIcon, res);
    }

    public void setIconRight(int res) {
        setIcon(rightIcon, res);
    }

    public void setLeftIconSize(int width, int height) {
        setSize(leftIcon, width, height);
    }

    public void setRightIconSize(int width, int height) {
        setSize(rightIcon, width, height);
    }

    /**
     * The bar goes clear over the page and shows the status-bar spacer, for a screen drawn under a
     * translucent status bar.
     */
    public void setNeedTranslucent() {
        setBackgroundColor(Color.TRANSPARENT);
        statusBar.setVisibility(VISIBLE);
    }

    public void setStatusBarHeight(int height) {
        setSize(statusBar, ViewGroup.LayoutParams.MATCH_PARENT, height);
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        if (v == leftLayout) {
            listener.onLoadComplete();
        } else if (v == rightLayout) {
            listener.onLoadStart();
        }
    }
}
