/*
 * Fills the view fields of a TokenPurchaseActivity from its layout and sends clicks on six amount
 * rows, the left header area and the OK button to the activity's single onClick(View) method. The
 * constructor looks up each view under a root view and casts it where a field needs a specific
 * type. It also keeps its own reference to every view that got a listener. unbind() may run only
 * once after construction: it nulls the activity's view fields, detaches every listener installed
 * here and drops those references, so nothing keeps views reachable after teardown.
 */
package com.lanvinix.wallet.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvinix.wallet.R;

/**
 * Holds the binding state between the constructor and unbind(); the activity keeps an instance
 * only so that it can call unbind().
 */
public class TokenPurchaseActivity_ViewBinding implements Unbinder {
  /**
   * The activity being filled; set to null by unbind(), which is also how a second unbind() call
   * is detected.
   */
  private TokenPurchaseActivity target;

  /**
   * Kept apart from target.rl_amount_1 because unbind() nulls the activity's fields first and
   * still needs this view to remove its listener.
   */
  private View rlAmount1View;

  private View rlAmount2View;

  private View rlAmount3View;

  private View rlAmount4View;

  private View rlAmount5View;

  private View rlAmount6View;

  /**
   * rl_left and btn_ok have no field on the activity, so these two references are the only way
   * unbind() reaches them to detach their listeners.
   */
  private View rlLeftView;

  private View btnOkView;

  /**
   * Searches the whole window through its decor view, so it is only valid after setContentView;
   * otherwise the required lookups below throw.
   */
  @UiThread
  public TokenPurchaseActivity_ViewBinding(TokenPurchaseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TokenPurchaseActivity_ViewBinding(final TokenPurchaseActivity target, View source) {
    this.target = target;

    // Reused as a temporary for each view that needs both a field and a listener, or a listener
    // only.
    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // description names the field in that error.
    target.tv_balance_label = Utils.findRequiredViewAsType(source, R.id.tv_balance_label, "field 'tv_balance_label'", TextView.class);
    target.tv_amount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tv_amount'", TextView.class);
    target.tv_balance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tv_balance'", TextView.class);
    // Split into a find and then a cast because the same view fills a field and also gets a
    // listener, and the description mentions both uses.
    view = Utils.findRequiredView(source, R.id.rl_amount_1, "field 'rl_amount_1' and method 'onClick'");
    target.rl_amount_1 = Utils.castView(view, R.id.rl_amount_1, "field 'rl_amount_1'", RelativeLayout.class);
    rlAmount1View = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so a quick double tap on an amount row reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Every listener here calls the same target.onClick, so the activity must tell the rows
        // apart by clicked.getId().
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_amount_2, "field 'rl_amount_2' and method 'onClick'");
    target.rl_amount_2 = Utils.castView(view, R.id.rl_amount_2, "field 'rl_amount_2'", RelativeLayout.class);
    rlAmount2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_amount_3, "field 'rl_amount_3' and method 'onClick'");
    target.rl_amount_3 = Utils.castView(view, R.id.rl_amount_3, "field 'rl_amount_3'", RelativeLayout.class);
    rlAmount3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_amount_4, "field 'rl_amount_4' and method 'onClick'");
    target.rl_amount_4 = Utils.castView(view, R.id.rl_amount_4, "field 'rl_amount_4'", RelativeLayout.class);
    rlAmount4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_amount_5, "field 'rl_amount_5' and method 'onClick'");
    target.rl_amount_5 = Utils.castView(view, R.id.rl_amount_5, "field 'rl_amount_5'", RelativeLayout.class);
    rlAmount5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_amount_6, "field 'rl_amount_6' and method 'onClick'");
    target.rl_amount_6 = Utils.castView(view, R.id.rl_amount_6, "field 'rl_amount_6'", RelativeLayout.class);
    rlAmount6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The rest are plain field lookups with no listener, so nothing for them is kept for unbind().
    target.tv_other_amount = Utils.findRequiredViewAsType(source, R.id.tv_other_amount, "field 'tv_other_amount'", TextView.class);
    target.et_other_amount = Utils.findRequiredViewAsType(source, R.id.et_other_amount, "field 'et_other_amount'", EditText.class);
    target.tv_symbol1 = Utils.findRequiredViewAsType(source, R.id.tv_symbol1, "field 'tv_symbol1'", TextView.class);
    target.tv_symbol2 = Utils.findRequiredViewAsType(source, R.id.tv_symbol2, "field 'tv_symbol2'", TextView.class);
    target.tv_symbol3 = Utils.findRequiredViewAsType(source, R.id.tv_symbol3, "field 'tv_symbol3'", TextView.class);
    target.tv_symbol4 = Utils.findRequiredViewAsType(source, R.id.tv_symbol4, "field 'tv_symbol4'", TextView.class);
    target.tv_symbol5 = Utils.findRequiredViewAsType(source, R.id.tv_symbol5, "field 'tv_symbol5'", TextView.class);
    target.tv_money1 = Utils.findRequiredViewAsType(source, R.id.tv_money1, "field 'tv_money1'", TextView.class);
    target.tv_money2 = Utils.findRequiredViewAsType(source, R.id.tv_money2, "field 'tv_money2'", TextView.class);
    target.tv_money3 = Utils.findRequiredViewAsType(source, R.id.tv_money3, "field 'tv_money3'", TextView.class);
    target.tv_money4 = Utils.findRequiredViewAsType(source, R.id.tv_money4, "field 'tv_money4'", TextView.class);
    target.tv_money5 = Utils.findRequiredViewAsType(source, R.id.tv_money5, "field 'tv_money5'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    // Bound for its click only: it gets no activity field, just a listener and the reference kept
    // for unbind().
    view = Utils.findRequiredView(source, R.id.rl_left, "method 'onClick'");
    rlLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ok, "method 'onClick'");
    btnOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Read into a local before clearing, so that a repeated call finds null and throws instead of
    // clearing twice.
    TokenPurchaseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields means the activity no longer holds views once the binding is
    // released.
    target.tv_balance_label = null;
    target.tv_amount = null;
    target.tv_balance = null;
    target.rl_amount_1 = null;
    target.rl_amount_2 = null;
    target.rl_amount_3 = null;
    target.rl_amount_4 = null;
    target.rl_amount_5 = null;
    target.rl_amount_6 = null;
    target.tv_other_amount = null;
    target.et_other_amount = null;
    target.tv_symbol1 = null;
    target.tv_symbol2 = null;
    target.tv_symbol3 = null;
    target.tv_symbol4 = null;
    target.tv_symbol5 = null;
    target.tv_money1 = null;
    target.tv_money2 = null;
    target.tv_money3 = null;
    target.tv_money4 = null;
    target.tv_money5 = null;
    target.tv_title = null;

    // Each listener captures target, so removing it stops a view that outlives the activity from
    // calling back into it.
    rlAmount1View.setOnClickListener(null);
    rlAmount1View = null;
    rlAmount2View.setOnClickListener(null);
    rlAmount2View = null;
    rlAmount3View.setOnClickListener(null);
    rlAmount3View = null;
    rlAmount4View.setOnClickListener(null);
    rlAmount4View = null;
    rlAmount5View.setOnClickListener(null);
    rlAmount5View = null;
    rlAmount6View.setOnClickListener(null);
    rlAmount6View = null;
    rlLeftView.setOnClickListener(null);
    rlLeftView = null;
    btnOkView.setOnClickListener(null);
    btnOkView = null;
  }
}
