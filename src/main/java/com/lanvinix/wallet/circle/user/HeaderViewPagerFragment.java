package com.lanvinix.wallet.circle.user;

import android.support.v4.app.Fragment;

import com.lzy.widget.HeaderScrollHelper;

/**
 * Base for pages under a scrolling header; each page exposes its scrollable view.
 */
public abstract class HeaderViewPagerFragment extends Fragment implements HeaderScrollHelper.ScrollableContainer {
}
