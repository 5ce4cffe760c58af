// Stand-in for com.fly.library's DropDownMenu (served by no registry): a row of filter tabs over a content
// view. A tapped tab drops its list of options over the content; a chosen option becomes the tab's text
// (its title while the first option is chosen) and is handed to the filter listener.
// Each column's data: "type_value" the options (String[]), "type_position" the chosen one (Integer).
package com.fly.library.view.DropDownMenu;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

public class DropDownMenu extends LinearLayout {
    private final LinearLayout tabBar;
    private final FrameLayout container;
    private final View mask;
    private final ListView optionList;
    private List<String> titles;
    private List<HashMap<String, Object>> data;
    private OnFilterListener listener;
    private int openColumn = -1;

    public interface OnFilterListener {
        /** type: the column; position: the option chosen in it; filterkey: that option's text. */
        void onFilter(int type, int position, String filterkey);
    }

    public DropDownMenu(Context context) {
        this(context, null);
    }

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int barHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, getResources().getDisplayMetrics());
        tabBar = new LinearLayout(context);
        tabBar.setBackgroundColor(Color.WHITE);
        addView(tabBar, new LayoutParams(LayoutParams.MATCH_PARENT, barHeight));
        container = new FrameLayout(context);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        mask = new View(context);
        mask.setBackgroundColor(0x88000000);
        mask.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        optionList = new ListView(context);
        optionList.setBackgroundColor(Color.WHITE);
        optionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                choose(openColumn, position);
            }
        });
        container.addView(mask, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        container.addView(optionList, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        close();
    }

    public void setDropDownMenu(List<String> tabTexts, List<HashMap<String, Object>> menuData, View contentView) {
        titles = tabTexts;
        if (contentView.getParent() instanceof ViewGroup) ((ViewGroup) contentView.getParent()).removeView(contentView);
        container.addView(contentView, 0, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        updateMenuData(menuData);
    }

    public void setOnFilterListener(OnFilterListener listener) {
        this.listener = listener;
    }

    /** New options (and chosen positions) for every column. */
    public void updateMenuData(List<HashMap<String, Object>> menuData) {
        data = menuData;
        close();
        tabBar.removeAllViews();
        for (int i = 0; i < titles.size(); i++) {
            final int column = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(0xFF333333);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (openColumn == column) close();
                    else open(column);
                }
            });
            tabBar.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        showTabTexts();
    }

    private String[] options(int column) {
        return (String[]) data.get(column).get("type_value");
    }

    private int chosen(int column) {
        Object position = data.get(column).get("type_position");
        return position == null ? 0 : (Integer) position;
    }

    private void showTabTexts() {
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            ((TextView) tabBar.getChildAt(i)).setText(chosen(i) == 0 ? titles.get(i) : options(i)[chosen(i)]);
        }
    }

    private void open(int column) {
        openColumn = column;
        optionList.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, options(column)));
        mask.setVisibility(VISIBLE);
        optionList.setVisibility(VISIBLE);
    }

    private void close() {
        openColumn = -1;
        mask.setVisibility(GONE);
        optionList.setVisibility(GONE);
    }

    private void choose(int column, int position) {
        data.get(column).put("type_position", position);
        close();
        showTabTexts();
        if (listener != null) listener.onFilter(column, position, options(column)[position]);
    }
}
