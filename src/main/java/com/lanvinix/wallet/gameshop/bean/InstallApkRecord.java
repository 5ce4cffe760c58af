package com.lanvinix.wallet.gameshop.bean;

/**
 * A game APK the app installed (App.getInstallRecords(), by package name).
 */
public class InstallApkRecord {

}
