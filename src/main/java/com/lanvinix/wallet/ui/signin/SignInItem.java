/*
 * Builds the cell in code as a vertical stack: the day text, a 28dp reward picture, then the award
 * text, all over one rounded background drawable. setSignInDay stores the rule and reruns show,
 * which derives every text, colour and the picture's alpha from that rule alone. Until a rule is
 * set, both texts stay empty. A tap reaches the listener only once both a listener and a rule are
 * set.
 */
package com.lanvinix.wallet.ui.signin;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvinix.wallet.domain.SignResponse;
import com.welvivex.utils.DensityUtils;

/**
 * One day cell of the seven-day sign-in: the day ("今天" for today), the reward picture, and the reward, or
 * "已签到" once signed. Signed days are grey, today's unsigned cell orange; a tap reports the cell's day.
 */
public class SignInItem extends LinearLayout implements View.OnClickListener {

    public interface OnDaySignListener {
        void onDaySignClick(int day);
    }

    private final TextView dayView;
    private final ImageView rewardView;
    private final TextView awardView;
    /**
     * One drawable is set as the background once, so show only recolours it and does not replace
     * it.
     */
    private final GradientDrawable background = new GradientDrawable();
    private OnDaySignListener listener;
    private SignResponse.Rule rule;

    public SignInItem(Context context) {
        this(context, null);
    }

    public SignInItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        background.setCornerRadius(DensityUtils.dip2px(context, 6));
        setBackground(background);
        dayView = text(context);
        rewardView = new ImageView(context);
        int size = DensityUtils.dip2px(context, 28);
        addView(rewardView, new LayoutParams(size, size));
        awardView = text(context);
        setOnClickListener(this);
        // show runs here while rule is still null, so a new cell has empty texts and the unsigned,
        // not-today colours.
        show();
    }

    private TextView text(Context context) {
        TextView view = new TextView(context);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        view.setGravity(Gravity.CENTER);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return view;
    }

    /**
     * Before the cell is added to a parent, getLayoutParams is null and new LinearLayout params
     * are made; after that, the parent's own params object is kept and only resized.
     */
    public void setItemSize(int width, int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            params = new LayoutParams(width, height);
        }
        params.width = width;
        params.height = height;
        setLayoutParams(params);
    }

    public void setRewardImage(int res) {
        rewardView.setImageResource(res);
    }

    public void setListener(OnDaySignListener listener) {
        this.listener = listener;
    }

    public void setSignInDay(SignResponse.Rule rule) {
        this.rule = rule;
        show();
    }

    private void show() {
        boolean today = rule != null && rule.isTaday();
        boolean signed = rule != null && rule.isSign();
        // Today wins over the day number, signed or not; for example, rule day 3 that is not today
        // reads "第3天".
        dayView.setText(today ? "今天" : rule == null ? "" : "第" + rule.getDay() + "天");
        awardView.setText(signed ? "已签到" : rule == null ? "" : "+" + rule.getAward());
        // Signed is checked before today, so a signed today cell is grey on light grey, not white
        // on orange.
        int text = signed ? Color.parseColor("#999999") : today ? Color.WHITE : Color.parseColor("#333333");
        dayView.setTextColor(text);
        awardView.setTextColor(text);
        background.setColor(Color.parseColor(signed ? "#EEEEEE" : today ? "#FF8A00" : "#FFF3E0"));
        rewardView.setAlpha(signed ? 0.4f : 1f);
    }

    @Override
    public void onClick(View v) {
        // A tap before setSignInDay or without a listener does nothing.
        if (listener != null && rule != null) {
            listener.onDaySignClick(rule.getDay());
        }
    }
}
