/*
 * Hosts the two-step change of the account's mobile number: SettingPhoneOldFragment checks the
 * current number and SettingPhoneBindFragment submits the new one. Both live in R.id.container and
 * are switched by hide/show rather than replaced, so each keeps its views and input. The
 * old-number fragment calls showBindFragment after a successful check, and the bind fragment calls
 * logout once the change succeeds.
 */
package com.lanvinix.wallet.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.lanvinix.wallet.R;
import com.lanvinix.wallet.util.AppSession;
import com.lanvinix.wallet.util.UserPrefs;

import java.util.ArrayList;

/**
 * 修改手机号码
 */
public class SettingPhoneActivity extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.main_content)
    FrameLayout mainContent;

    SettingPhoneOldFragment oldFragment;
    SettingPhoneBindFragment bindFragment;

    private ArrayList<Fragment> fragments;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_phone);
        initFragments();
    }

    private void initFragments() {
        FragmentManager fm = getSupportFragmentManager();
        // After recreation the fragment manager restores fragments by tag; reusing them here
        // avoids adding a second pair on top.
        oldFragment = (SettingPhoneOldFragment) fm.findFragmentByTag("setting_phone_old");
        bindFragment = (SettingPhoneBindFragment) fm.findFragmentByTag("setting_phone_bind");
        if (oldFragment != null && bindFragment != null) {
            return;
        }
        oldFragment = new SettingPhoneOldFragment();
        bindFragment = new SettingPhoneBindFragment();

        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.container, oldFragment, "setting_phone_old");
        ft.add(R.id.container, bindFragment, "setting_phone_bind");
        // Both are added in one transaction with the bind step hidden, so the old-number step is
        // what appears first.
        ft.hide(bindFragment).show(oldFragment).commit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Depends on initFragments having set both fields, so it must only be called after onCreate.
     */
    public void showOldFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.hide(bindFragment).show(oldFragment).commit();
    }

    public void showBindFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.hide(oldFragment).show(bindFragment).commit();
    }

    public void logout() {
        // Clears stored user data and the in-memory token before broadcasting "session_expired"
        // locally, then closes the activity.
        UserPrefs.clearAll();
        AppSession.userToken = null;
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("session_expired"));
        finish();
    }
}
