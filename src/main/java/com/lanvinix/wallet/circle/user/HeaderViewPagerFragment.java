package com.lanvinix.wallet.circle.user;

import android.support.v4.app.Fragment;

import com.lzy.widget.b_2;

/**
 * Base for pages under a scrolling header; each page exposes its scrollable view.
 */
public abstract class HeaderViewPagerFragment extends Fragment implements b_2.a_2 {
}
