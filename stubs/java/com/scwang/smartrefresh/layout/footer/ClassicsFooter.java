// Stand-in for SmartRefreshLayout's footer.ClassicsFooter (com.scwang.smartrefresh, served by no registry):
// a line of text telling the load-more state.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class ClassicsFooter extends TextView implements RefreshFooter {
    /** Shown once there is no more data; read each time that state is shown. */
    public static String REFRESH_FOOTER_NOTHING = "没有更多数据了";

    public ClassicsFooter(Context context) {
        super(context);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
        setLayoutParams(new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, height));
        setGravity(Gravity.CENTER);
        setTextColor(Color.GRAY);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        onStateChanged(RefreshLayout.STATE_IDLE);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStateChanged(int state) {
        switch (state) {
            case RefreshLayout.STATE_RELEASE: setText("释放立即加载"); break;
            case RefreshLayout.STATE_WORKING: setText("正在加载..."); break;
            case RefreshLayout.STATE_DONE: setText("加载完成"); break;
            case RefreshLayout.STATE_NO_MORE: setText(REFRESH_FOOTER_NOTHING); break;
            default: setText("上拉加载更多");
        }
    }
}
