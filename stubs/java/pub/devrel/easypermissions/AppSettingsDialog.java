/*
 * Stand-in for pub.devrel.easypermissions.AppSettingsDialog (that library is served only for AndroidX, and
 * takes no support Fragment). A dialog telling the user that a permission was refused for good; its positive
 * button opens this app's page in the system settings, for a result under the given request code.
 */
package pub.devrel.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.Fragment;

public class AppSettingsDialog {

    private final Activity activity;
    private final Fragment fragment;
    private final String positiveButton;
    private final String negativeButton;
    private final int requestCode;

    private AppSettingsDialog(Builder builder) {
        activity = builder.activity;
        fragment = builder.fragment;
        positiveButton = builder.positiveButton;
        negativeButton = builder.negativeButton;
        requestCode = builder.requestCode;
    }

    public void show() {
        Context context = activity != null ? activity : fragment.getActivity();
        // The title and message are fixed here, and the Builder has no way to change them, unlike
        // the library's builder, which can set both.
        new AlertDialog.Builder(context)
                .setTitle("需要权限")
                .setMessage("此功能需要的权限已被拒绝，请在应用设置中开启。")
                .setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openSettings();
                    }
                })
                .setNegativeButton(negativeButton, null)
                .show();
    }

    private void openSettings() {
        Context context = activity != null ? activity : fragment.getActivity();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        if (activity != null) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            fragment.startActivityForResult(intent, requestCode);
        }
    }

    public static class Builder {
        private final Activity activity;
        private final Fragment fragment;
        private String positiveButton;
        private String negativeButton;
        /**
         * This stays 0 unless setRequestCode is called, whereas the library falls back to its own
         * default settings request code.
         */
        private int requestCode;

        public Builder(Activity activity) {
            this.activity = activity;
            this.fragment = null;
        }

        public Builder(Fragment fragment) {
            this.activity = null;
            this.fragment = fragment;
        }

        public Builder setPositiveButton(String text) {
            positiveButton = text;
            return this;
        }

        public Builder setNegativeButton(String text) {
            negativeButton = text;
            return this;
        }

        public Builder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public AppSettingsDialog build() {
            return new AppSettingsDialog(this);
        }
    }
}
