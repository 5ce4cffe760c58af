/*
 * Shows a small draggable overlay window for the mining feature, reflects the mining state in its
 * icon, and opens web pages in response to taps. The single instance adds its inflated layout to
 * the WindowManager in show(), removes it in hide(), and clears the singleton in release().
 * Touches on the icon drive a state machine (STANDBY, WAIT, EXPANDED, DRAG) through
 * transitionTo(). Each animation sets the animating flag, which blocks new transitions and
 * touches, and stores the target state in nextState, which is applied when the animation ends. A
 * Handler message moves an idle icon from STANDBY to the greyed, half-hidden WAIT state after
 * three seconds.
 */
package com.lanvinix.wallet.mining.floatwindow;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.RectEvaluator;
import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.game.sdk.http.HttpParamsBuild;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.domain.WebRequestBean;
import com.lanvinix.wallet.listener.CountdownListener;
import com.lanvinix.wallet.mining.MiningManager;
import com.lanvinix.wallet.net.ApiUrls;
import com.lanvinix.wallet.util.AppSession;
import com.lanvinix.wallet.util.GsonUtils;
import com.lanvinix.wallet.util.ResUtils;
import com.lanvinix.wallet.util.TimeUtils;
import com.lanvinix.wallet.util.UserPrefs;
import com.lanvinix.wallet.mining.ui.FloatWebActivity;

public class MiningFloatWindow implements FloatView {
    protected static final String TAG = "b";
    /**
     * What code identifies the delayed idle message; the handler and the animation methods both
     * use it to post and cancel it.
     */
    private static final int MSG_COLLAPSE = 1;
    /**
     * Idle time in milliseconds before MSG_COLLAPSE fires: 3000 ms, so an untouched icon greys out
     * about three seconds after an animation reposts the message.
     */
    private static final long AUTO_HIDE_DELAY = 3000L;

    /**
     * The sole instance, created lazily by getInstance and set to null by release so that the next
     * call builds a new one.
     */
    private static MiningFloatWindow instance;

    private Context context;
    private FrameLayout rootView;
    private WindowManager windowManager;
    private FrameLayout panelContainer;
    private LinearLayout actionPanel;
    private LinearLayout footerPanel;
    private LinearLayout bodyPanel;
    private LinearLayout contentPanel;
    private LinearLayout middlePanel;
    private LinearLayout leftPanel;
    private LinearLayout topPanel;
    private LinearLayout clipPanel;
    private LinearLayout bottomPanel;
    private LinearLayout infoPanel;
    private FrameLayout backgroundContainer;
    private ImageView iconView;
    private ImageView backgroundImage;
    private TextView labelText;
    private TextView timeText;
    /**
     * Animation target that writes the window's x/y/size straight into layoutParams; it is built
     * in initViews.
     */
    private WindowPositioner positioner;
    /**
     * Animation target for the icon's margins, used in place of translationX on API levels below
     * Lollipop.
     */
    private MarginAdjuster marginAdjuster;

    private WindowManager.LayoutParams layoutParams;
    Window window;
    WindowManager.LayoutParams windowParams;
    PopupWindow popupWindow;
    /**
     * Becomes true after the first handled tap; onIconClick runs the same action before and after
     * it is set.
     */
    boolean tapped = false;

    /**
     * Chooses which screen edge the window hugs. Because the gravity uses this side,
     * layoutParams.x counts inward from that edge. It keeps its value through hide(), so a rebuilt
     * window reappears on the same side.
     */
    private boolean dockedLeft = false;
    private boolean dismissed = false;
    private boolean pendingHide = false;
    // 0: ready, 1: mining, 2: red packet available
    private int miningState =0;

    /**
     * Visual states of the icon: WAIT is greyed and pushed half off the edge, STANDBY is fully
     * visible at the edge, EXPANDED has the clip panel widened, and DRAG follows the finger.
     */
    private enum FloatState { HIDE, WAIT, STANDBY, EXPANDED, DRAG }
    private FloatState state = FloatState.STANDBY;
    /**
     * The state to adopt when the running animation ends; each animate method sets it before it
     * starts its animator.
     */
    private FloatState nextState;
    /**
     * Raw screen coordinates and window offsets captured on ACTION_DOWN in STANDBY; ACTION_MOVE
     * measures drag distance against them.
     */
    private float touchDownRawX;
    private float touchDownRawY;
    private int startLayoutX;
    private int startLayoutY;
    /**
     * Starts as the dimen resource value, and initViews replaces it with the measured height of
     * the inflated root.
     */
    private int floatHeight;
    private int viewWidth;
    private int floatWidth;
    /**
     * True while any transition animation runs. transitionTo returns early and ACTION_DOWN is
     * refused until the animation's end listener clears it.
     */
    private boolean animating = false;
    private Point screenSize = new Point();

    /**
     * A Handler built with no Looper argument runs on the thread that creates this object, so the
     * creating thread must have a Looper for the delayed collapse messages to be delivered.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // On the idle timeout, a visible icon retreats to WAIT and an expanded panel collapses
            // to STANDBY; any other state ignores the message.
            if (msg.what == MSG_COLLAPSE) {
                switch (state) {
                    case STANDBY:
                        transitionTo(FloatState.WAIT);
                        break;
                    case EXPANDED:
                        transitionTo(FloatState.STANDBY);
                        break;
                }
            }
        }
    };

    /**
     * Local copy of the mining state: 0 ready, 1 mining, 2 red packet available. show() refreshes
     * it from MiningManager.
     */
    public int getMiningState() {
        return miningState;
    }

    public void setMiningState(int miningState) {
        this.miningState = miningState;
    }

    /**
     * Bridges ObjectAnimator to the overlay's LayoutParams. Each setter casts to int, stores the
     * value, and calls updateViewLayout only while the view is attached (non-null parent), so it
     * is harmless after hide().
     */
    private class WindowPositioner {
        private View view;
        private WindowManager.LayoutParams params;

        public WindowPositioner(View view, WindowManager.LayoutParams params) {
            this.view = view;
            this.params = params;
        }

        public void setX(float x) {
            params.x = (int) x;
            if (view != null && view.getParent() != null && params != null) {
                windowManager.updateViewLayout(view, params);
            }
        }

        public void setY(float y) {
            params.y = (int) y;
            if (view != null && view.getParent() != null && params != null) {
                windowManager.updateViewLayout(view, params);
            }
        }

        /**
         * Moves the window in both axes with a single updateViewLayout call; the drag handler uses
         * this on every move event.
         */
        public void setPosition(float x, float y) {
            params.x = (int) x;
            params.y = (int) y;
            if (view != null && view.getParent() != null && params != null) {
                windowManager.updateViewLayout(view, params);
            }
        }

        public void setWidth(float width) {
            params.width = (int) width;
            if (view != null && view.getParent() != null && params != null) {
                windowManager.updateViewLayout(view, params);
            }
        }

        public void setHeight(float height) {
            params.height = (int) height;
            if (view != null && view.getParent() != null && params != null) {
                windowManager.updateViewLayout(view, params);
            }
        }
    }

    /**
     * Animates the icon's left or right margin by rewriting its MarginLayoutParams, which requires
     * the icon's parent to supply margin-capable layout params.
     */
    private class MarginAdjuster {
        private View view;

        public MarginAdjuster(View view) {
            this.view = view;
        }

        public void setLeftMargin(float margin) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.leftMargin = (int) margin;
            if (view != null) {
                view.setLayoutParams(params);
            }
        }

        public void setRightMargin(float margin) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.rightMargin = (int) margin;
            if (view != null) {
                view.setLayoutParams(params);
            }
        }
    }

    /**
     * Private, so instances come only from getInstance. The height read here is a provisional
     * value used until the view is measured.
     */
    private MiningFloatWindow(Context appContext) {
        context = appContext;
        int floatHeightId = ResUtils.getResourceId(context, "dimen", "mgc_sdk_float_view_height");
        floatHeight = (int) context.getResources().getDimension(floatHeightId);
    }

    /**
     * Synchronized so that concurrent first calls create one instance. Later calls ignore their
     * context argument and keep the first one.
     */
    public static synchronized MiningFloatWindow getInstance(Context context) {
        if (instance == null) {
            instance = new MiningFloatWindow(context);
        }
        return instance;
    }

    @Override
    public void markDismissed() {
        dismissed = true;
    }

    /**
     * Returns at once if the view is already attached, so repeated show() calls add only one
     * overlay. hide() sets layoutParams to null, so it is rebuilt here with the current docking
     * side.
     */
    private void addFloatView() {
        if (rootView != null) {
            return;
        }

        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        if (layoutParams == null) {
            layoutParams = new WindowManager.LayoutParams();
            layoutParams.packageName = context.getPackageName();
            // Android O and later require TYPE_APPLICATION_OVERLAY for app overlays; older
            // releases use the older system window type chosen below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
            }
            layoutParams.format = PixelFormat.RGBA_8888;
            // FLAG_NOT_FOCUSABLE sends key input to the window underneath while the icon still
            // receives touches.
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            // Horizontal gravity picks the docking edge and CENTER centres the window vertically,
            // so x = 0, y = 0 places it mid-height flush against that edge.
            layoutParams.gravity = (dockedLeft ? Gravity.LEFT : Gravity.RIGHT) | Gravity.CENTER;
            layoutParams.x = 0;
            layoutParams.y = 0;
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }

        rootView = (FrameLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(ResUtils.getResourceId(context, "layout", "mgc_sdk_float_mining"), null);

        // The view must be attached before initViews runs, because initViews reads the display
        // size from this WindowManager and gives the positioner these same params.
        windowManager.addView(rootView, layoutParams);
        initViews();
        // A freshly added window always begins fully visible at the edge.
        state = FloatState.STANDBY;
        rootView.setVisibility(View.VISIBLE);

    }

    /**
     * iconView is non-null only after initViews, which also sets timeText, so this check guards
     * both views. The millisecond value is formatted for display, for example a few minutes shown
     * in short form.
     */
    public void showCountdown(long millis) {
        if (iconView != null) {
            if(timeText.getVisibility()==View.GONE)
            timeText.setVisibility(View.VISIBLE);
            timeText.setText(TimeUtils.formatShortDuration(millis));
        }
    }


    /**
     * Clears the foreground image so the background drawable shows. The background is cast to
     * AnimationDrawable, so the mining resource must be a frame animation or this cast throws.
     */
    public void showMiningAnimation() {
        if (iconView != null) {
            if(timeText.getVisibility()==View.GONE)
            timeText.setVisibility(View.VISIBLE);
            iconView.setImageResource(0);
            iconView.setBackgroundResource(ResUtils.getResourceIdFromName(context,"R.drawable.mgc_sdk_mining"));
            AnimationDrawable animationDrawable = (AnimationDrawable) iconView.getBackground();
            animationDrawable.start();
        }
    }

    /**
     * Hides the timer and shows the red-packet image as the foreground with no background. This
     * matches mining state 2 in show().
     */
    public void showRedPacketIcon() {
        if (iconView != null) {
            if(timeText.getVisibility()==View.VISIBLE)
                timeText.setVisibility(View.GONE);
            iconView.setBackground(null);
            iconView.setImageResource(R.drawable.mgc_sdk_float_redpacket);
        }
    }

    /**
     * Resets only the visuals to the idle icon with an empty, hidden timer. Unlike stopMining, it
     * leaves MiningManager's ticking and state unchanged.
     */
    public void showDefaultIcon() {
        if (iconView != null) {
            iconView.setImageResource(0);
            iconView.setBackgroundResource(ResUtils.getResourceIdFromName(context,"R.drawable.mgc_sdk_float"));
            timeText.setText("");
            if(timeText.getVisibility()==View.VISIBLE)
                timeText.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the visuals first, then shows the current countdown, then starts the manager's tick,
     * which is expected to call showCountdown with new values.
     */
    public void startMining(){
        showMiningAnimation();
        showCountdown(MiningManager.getInstance(context).getCountdown());
        MiningManager.getInstance(context).startTick();
        miningState= 1;
    }

    /**
     * Restores the idle icon when views exist, then always pauses the manager's tick and resets
     * both the manager's state and the local state to 0.
     */
    public void stopMining(){
        if(iconView!=null){
            iconView.setImageResource(0);
            iconView.setBackgroundResource(ResUtils.getResourceIdFromName(context,"R.drawable.mgc_sdk_float"));
            timeText.setText("");
            if(timeText.getVisibility() == View.VISIBLE) {
                timeText.setVisibility(View.GONE);
            }
        }
        MiningManager.getInstance(context).pauseTick();
        MiningManager.getInstance(context).setState(0);
        miningState=0;
    }

    /**
     * Wires up views after attachment. The display size feeds drag snapping. Measuring with
     * UNSPECIFIED specs gives the content's natural size, which sets floatWidth/floatHeight for
     * hit tests and animation distances.
     */
    private void initViews() {
        windowManager.getDefaultDisplay().getSize(screenSize);
        int timeTextId = ResUtils.getResourceIdFromName(context,"R.id.mgc_sdk_tv_time");
        timeText = rootView.findViewById(timeTextId);
        timeText.setText("");
        int iconId = ResUtils.getResourceIdFromName(context,"R.id.mgc_sdk_iv_float");
        iconView = rootView.findViewById(iconId);
        iconView.setBackgroundResource(ResUtils.getResourceIdFromName(context,"R.drawable.mgc_sdk_float"));
        positioner = new WindowPositioner(rootView, layoutParams);
        marginAdjuster = new MarginAdjuster(iconView);
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        rootView.measure(w, h);
        floatWidth = rootView.getMeasuredWidth();
        floatHeight = rootView.getMeasuredHeight();
        iconView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // While an animation runs, returning false refuses the gesture. Start
                        // coordinates are recorded only in STANDBY, so drags begin only from the
                        // fully visible icon.
                        if (!animating) {
                            if (state == FloatState.STANDBY) {
                                touchDownRawX = event.getRawX();
                                touchDownRawY = event.getRawY();
                                startLayoutX = layoutParams.x;
                                startLayoutY = layoutParams.y;
                            }
                        } else {
                            return false;
                        }
                        return true;
                    case MotionEvent.ACTION_UP:
                        // Releasing after a drag snaps the window to the nearer edge and ends
                        // before any click check.
                        if (state == FloatState.DRAG) {
                            transitionTo(FloatState.STANDBY);
                            return true;
                        }
                        // Counts as a tap only if the finger lifts inside the measured icon bounds
                        // (view coordinates). A tap in STANDBY runs the click action, and a tap in
                        // WAIT or EXPANDED first restores STANDBY.
                        if (event.getX() >= 0 && event.getX() <= floatWidth &&
                                event.getY() >= 0 && event.getY() <= floatHeight) {
                            switch (state) {
                                case STANDBY:
                                    onIconClick();
                                    return true;
                                case WAIT:
                                case EXPANDED:
                                    transitionTo(FloatState.STANDBY);
                                    return true;
                            }
                        }
                        break;
                    // A cancelled drag also snaps to the nearer edge so the window does not stay
                    // mid-screen.
                    case MotionEvent.ACTION_CANCEL:
                        if (state == FloatState.DRAG) {
                            transitionTo(FloatState.STANDBY);
                            return true;
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float rawX = event.getRawX();
                        float rawY = event.getRawY();
                        float movedDistanceX = rawX - touchDownRawX;
                        float movedDistanceY = rawY - touchDownRawY;
                        if (state != FloatState.DRAG) {
                            // A movement over 6 px on either axis from the down point turns a
                            // STANDBY press into a drag. Smaller jitter still counts as a tap.
                            if (state == FloatState.STANDBY && (Math.abs(movedDistanceX) > 6 || Math.abs(movedDistanceY) > 6)) {
                                state = FloatState.DRAG;
                            }
                        }

                        if (state == FloatState.DRAG) {
                            // With RIGHT gravity, x grows leftward from the right edge, so the
                            // finger's dx is negated. Example: docked right at x = 0, dragging 100
                            // px left gives dx = -100 and x = 100.
                            float actualMovedX = dockedLeft ? movedDistanceX : -movedDistanceX;
                            float x = startLayoutX + actualMovedX;
                            float y = startLayoutY + movedDistanceY;

                            positioner.setPosition(x, y);
                            return true;

                        }
                        break;
                }
                return false;
            }
        });
    }



    /**
     * Serialises an empty WebRequestBean to JSON, derives URL parameters and an auth key from it,
     * and opens the user-centre page in FloatWebActivity with a fixed title.
     */
    @Override
    public void openUserCenter() {
            WebRequestBean bean = new WebRequestBean();
            HttpParamsBuild paramsBuild = new HttpParamsBuild(GsonUtils.getGson().toJson(bean));
            FloatWebActivity.start(context, ApiUrls.getUserCenterUrl(), "用户中心", paramsBuild.getHttpParams().getUrlParams().toString(), paramsBuild.getAuthkey());

    }

   /**
    * Same request building as openUserCenter, but it opens the real-name authentication page.
    */
   public void openRealNameAuth(){
       WebRequestBean bean = new WebRequestBean();
       HttpParamsBuild paramsBuild= new HttpParamsBuild(GsonUtils.getGson().toJson(bean));
       FloatWebActivity.start(context,ApiUrls.getRealNameAuthUrl(),"实名认证",paramsBuild.getHttpParams().getUrlParams().toString(),paramsBuild.getAuthkey());
   }

    /**
     * Appends agent, empty order id, ismine=1 and the session token as query parameters to the
     * wallet URL, then opens it with the same generated params and auth key.
     */
    @Override
    public void openLocalWallet() {
        String corp_url = ApiUrls.getLocalWalletUrl();
        corp_url = corp_url + "?agentgame=" + AppSession.agentGame + "&orderid=" + "" + "&ismine=" + "1" + "&user_token=" + AppSession.userToken;
        HttpParamsBuild paramsBuild = new HttpParamsBuild(GsonUtils.getGson().toJson(new WebRequestBean()));
        FloatWebActivity.start(context, corp_url, "本地钱包", paramsBuild.getHttpParams().getUrlParams().toString(), paramsBuild.getAuthkey());
    }

    /**
     * True while the overlay view is attached, whatever its visual state. It becomes false after
     * hide().
     */
    @Override
    public boolean isShowing() {
        return rootView != null;
    }

    /**
     * hide() runs first so the view is removed and state persisted before the manager stops.
     * Clearing the singleton means this object's show() no longer does anything.
     */
    @Override
    public void release() {
        hide();
        MiningManager.getInstance(context).stop();
        instance = null;
    }


    @Override
    public void show() {
        // After release() has cleared the singleton, show() on a stale reference does nothing.
        if(instance!=null){
            addFloatView();
        // Brings a half-hidden WAIT icon back into view. Straight after addFloatView the state is
        // already STANDBY, so no animation runs.
        transitionTo(FloatState.STANDBY);
        // The icon follows the manager's state only for a logged-in user: 1 restores the
        // countdown, animation and tick, 2 shows the red packet, and any other value, or a
        // logged-out user, gets the default icon.
        miningState = MiningManager.getInstance(context).getState();
        if(UserPrefs.isLoggedIn()) {
            if(miningState==1){
                String countdown = TimeUtils.formatShortDuration(MiningManager.getInstance(context).getCountdown());
                if(timeText!=null){
                    timeText.setText(countdown);
                }
                showMiningAnimation();
                MiningManager.getInstance(context).startTick();
            }else if(miningState==2){
                showRedPacketIcon();
            }else{
                showDefaultIcon();
            }
        }else{
            showDefaultIcon();
        }}
    }

    @Override
    public void hide() {
        // Cancels the pending idle message before removal so the handler never animates a detached
        // view.
        handler.removeCallbacksAndMessages(null);
        if (rootView != null) {
            if(windowManager==null){
                windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            }
            windowManager.removeView(rootView);
            // Clearing rootView marks the window as not showing. Clearing layoutParams forces
            // addFloatView to rebuild them with the current docking side.
            rootView=null;
            layoutParams=null;
        }
        // The tick is paused only while mining. The state is always persisted so that show() can
        // restore it later.
        if(miningState==1){
        MiningManager.getInstance(context).pauseTick();}

        MiningManager.getInstance(context).persistState();
    }



    /**
     * The single entry point for state changes. Only these pairs animate: WAIT, HIDE, DRAG or
     * EXPANDED to STANDBY, STANDBY to EXPANDED, and STANDBY to WAIT. Any other pair, or a call
     * while animating, does nothing.
     */
    private void transitionTo(FloatState targetState) {
        if (animating) {
            return;
        }
        switch (targetState) {
            case STANDBY:
                switch (state) {
                    case WAIT:
                        animateWaitToStandby();
                        break;
                    case HIDE:
                        animateHide();
                        break;
                    case DRAG:
                        animateDragSnap();
                        break;
                    case EXPANDED:
                        animateCollapse();
                        break;
                }
                break;
            case EXPANDED:
                switch (state) {
                    case STANDBY:
                        animateExpand();
                        break;
                }
                break;
            case WAIT:
                switch (state) {
                    case STANDBY:
                        animateStandbyToWait();
                        break;
                }
                break;
        }
    }

    /**
     * Below Lollipop the WAIT animations move margins instead of translationX, so these margins
     * return to zero once the icon settles.
     */
    private void resetIconMargins() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ViewGroup.MarginLayoutParams iconLayoutParams = (ViewGroup.MarginLayoutParams) iconView.getLayoutParams();
            iconLayoutParams.leftMargin = 0;
            iconLayoutParams.rightMargin = 0;
            iconView.setLayoutParams(iconLayoutParams);
        }
    }

    /**
     * Places the window floatHeight px in from its edge, fades the icon in over 300 ms, then runs
     * a 500 ms accelerating animation from that offset to 0. On completion it reapplies the layout
     * and arms the idle timer.
     */
    private void animateHide() {
        animating = true;
        nextState = FloatState.STANDBY;
        handler.removeMessages(MSG_COLLAPSE);
        rootView.setVisibility(View.VISIBLE);
        layoutParams.x = floatHeight;
        windowManager.updateViewLayout(rootView, layoutParams);
        ObjectAnimator iconAlpha = ObjectAnimator.ofFloat(iconView, "alpha", 0f, 1f);
        iconAlpha.setDuration(300);

        // The property name is the same on both branches.
        ObjectAnimator move = ObjectAnimator.ofFloat(positioner, dockedLeft ? "translationX" : "translationX", layoutParams.x, 0f);
        move.setInterpolator(new AccelerateInterpolator(1.5f));
        move.setDuration(500);
        AnimatorSet set = new AnimatorSet();
        // after() makes the movement start only once the fade-in has finished.
        set.play(move).after(iconAlpha);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }
            @Override
            public void onAnimationCancel(Animator animation) {

            }
            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
                state = nextState;
                if (rootView != null) {
                    windowManager.updateViewLayout(rootView, layoutParams);
                }
                if (backgroundContainer != null) {
                    windowManager.updateViewLayout(backgroundContainer, layoutParams);
                }
                resetIconMargins();
                // Reposts the idle timeout, so the icon greys out again three seconds after
                // appearing unless it is touched.
                Message msg = handler.obtainMessage(MSG_COLLAPSE);
                handler.sendMessageDelayed(msg, AUTO_HIDE_DELAY);
            }
            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        set.start();
    }

    /**
     * Removes the grey filter and slides the icon from half a height off-edge back to 0 over 300
     * ms. Example: floatHeight 120, docked right, translationX goes from 60 to 0. It then rearms
     * the idle timer.
     */
    private void animateWaitToStandby() {
        animating = true;
        nextState = FloatState.STANDBY;
        handler.removeMessages(MSG_COLLAPSE);
        iconView.setColorFilter(null);
        ObjectAnimator move;
        // Below Lollipop the margin is animated from a negative half height, which pulls the icon
        // past the edge. From Lollipop on, translationX is animated, with the sign set by the
        // side.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            String prop = dockedLeft ? "leftMargin" : "rightMargin";
            move = ObjectAnimator.ofFloat(marginAdjuster, prop, -floatHeight / 2, 0f);
        } else {
            move = ObjectAnimator.ofFloat(rootView, "translationX", (dockedLeft ? -floatHeight : floatHeight) / 2, 0f);
        }
        move.setDuration(300);
        move.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }
            @Override
            public void onAnimationCancel(Animator animation) {
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
                state = nextState;
                Message msg = handler.obtainMessage(MSG_COLLAPSE);
                handler.sendMessageDelayed(msg, AUTO_HIDE_DELAY);
            }
            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        move.start();
    }

    /**
     * The reverse of animateWaitToStandby: it applies a zero-saturation grey filter immediately,
     * then shifts the icon half its height toward the edge over 300 ms. It does not rearm the
     * timer, so WAIT lasts until the next tap.
     */
    private void animateStandbyToWait() {
        animating = true;
        nextState = FloatState.WAIT;
        handler.removeMessages(MSG_COLLAPSE);

        ColorMatrix colorMatrix = new ColorMatrix();
        // Saturation 0 turns the icon greyscale to signal the idle state.
        colorMatrix.setSaturation(0);
        ColorMatrixColorFilter greyFilter = new ColorMatrixColorFilter(colorMatrix);
        iconView.setColorFilter(greyFilter);
        ObjectAnimator move;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            String prop = dockedLeft ? "leftMargin" : "rightMargin";
            move = ObjectAnimator.ofFloat(marginAdjuster, prop, 0f, -floatHeight / 2);
        } else {
            move = ObjectAnimator.ofFloat(rootView, "translationX", 0f, (dockedLeft ? -floatHeight : floatHeight) / 2);
        }
        move.setDuration(300);
        move.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }
            @Override
            public void onAnimationCancel(Animator animation) {
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
                state = nextState;
            }
            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        move.start();
    }

    /**
     * clipBounds as an animatable property needs API 18, hence the annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void animateCollapse() {
        animating = true;
        nextState = FloatState.STANDBY;
        handler.removeMessages(MSG_COLLAPSE);

        // Shrinks the visible clip rectangle over 500 ms, from the full panel width to half the
        // icon width on the docking side. Example: docked right with viewWidth 400 and floatWidth
        // 120, the result is Rect(340, 0, 400, h).
        ObjectAnimator clip = ObjectAnimator.ofObject(clipPanel, "clipBounds", new RectEvaluator(),
                new Rect(0, 0, viewWidth, floatHeight),
                dockedLeft ? new Rect(0, 0, floatWidth / 2, floatHeight) : new Rect(viewWidth - floatWidth / 2, 0, viewWidth, floatHeight));
        clip.setDuration(500);
        clip.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }
            @Override
            public void onAnimationCancel(Animator animation) {
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
                state = nextState;
            }
            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        clip.start();
    }

    /**
     * The reverse of animateCollapse: it grows the clip from the half-icon strip at the docking
     * edge to the full panel width over 500 ms, then enters EXPANDED.
     */
    private void animateExpand() {
        animating = true;
        nextState = FloatState.EXPANDED;
        handler.removeMessages(MSG_COLLAPSE);

        ObjectAnimator clip = ObjectAnimator.ofObject(clipPanel, "clipBounds", new RectEvaluator(),
                dockedLeft ? new Rect(0, 0, floatWidth / 2, floatHeight) : new Rect(viewWidth - floatWidth / 2, 0, viewWidth, floatHeight),
                new Rect(0, 0, viewWidth, floatHeight));
        clip.setDuration(500);
        clip.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }
            @Override
            public void onAnimationCancel(Animator animation) {
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
                state = nextState;
            }
            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        clip.start();
    }

    /**
     * Snaps a dragged window to the nearer screen edge, switching sides when the window's centre
     * has crossed the screen midline, then animates x back to 0 over 300 ms.
     */
    private void animateDragSnap() {
        animating = true;
        nextState = FloatState.STANDBY;
        handler.removeMessages(MSG_COLLAPSE);
        boolean originalDockedLeft = dockedLeft;
        // Tests the window centre, taken as x plus half of floatHeight, against half the screen
        // width. Example: width 1080, floatHeight 120, docked left at x = 600 gives 660 > 540, so
        // the window docks right.
        if (originalDockedLeft && layoutParams.x + floatHeight / 2 > screenSize.x / 2 ||
                !originalDockedLeft && layoutParams.x + floatHeight / 2 < screenSize.x / 2) {
            dockedLeft = false;
        } else {
            dockedLeft = true;
        }

        if (originalDockedLeft != dockedLeft) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) iconView.getLayoutParams();
            // The icon's gravity inside the root follows the docking side so it sits against the
            // same edge as the window.
            lp.gravity = dockedLeft ? Gravity.LEFT : Gravity.RIGHT;
            iconView.setLayoutParams(lp);

            layoutParams.gravity = (dockedLeft ? Gravity.LEFT : Gravity.RIGHT) | Gravity.CENTER;
            // Converts the offset to count from the opposite edge so the window does not jump. For
            // the example above, 1080 - 600 - 120 gives x = 360 from the right, which then
            // animates to 0.
            layoutParams.x = screenSize.x - layoutParams.x - floatHeight;
        }

        ObjectAnimator move = ObjectAnimator.ofFloat(positioner, "x", layoutParams.x, 0f);
        move.setDuration(300);
        move.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }
            @Override
            public void onAnimationCancel(Animator animation) {

            }
            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
                state = nextState;
                if (rootView != null) {
                    windowManager.updateViewLayout(rootView, layoutParams);
                }
                resetIconMargins();
            }
            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        move.start();
    }

    /**
     * States 0 and 1 open the mining popup, and state 2 asks the view manager to fetch the mining
     * reward. Any other value does nothing.
     */
    private void handleTapAction() {
        if(miningState==1||miningState==0){
            MiningFloatViewManager.getInstance(context).showMiningPopup();
        }else if(miningState==2){
            MiningFloatViewManager.getInstance(context).getMiningTick(null);
        }
    }

    public void onIconClick() {
        if (!tapped) {
            handleTapAction();
            tapped = true;
        } else {
            handleTapAction();
        }
    }

    /**
     * Passes the listener through to MiningManager, which owns the countdown callbacks; this
     * window keeps no reference to it.
     */
    @Override
    public void setMiningListener(CountdownListener miningListener){
        MiningManager.getInstance(context).setListener(miningListener);
    }
}
