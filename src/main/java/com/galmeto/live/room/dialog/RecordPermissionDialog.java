/*
 * Shows the microphone permission state and lets the user grant it. onAttach keeps the host
 * activity, init binds the views and the two click handlers, and every onResume calls
 * updatePermissionState. That method re-checks RECORD_AUDIO, restyles the mic row and sets
 * micPermissionGranted, which the row's click handler reads. Because onResume runs again when the
 * user returns from the system prompt or the settings page, the row updates without any
 * permission-result callback here.
 */
package com.galmeto.live.room.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum;
import com.galmeto.live.R;

import org.jetbrains.annotations.NotNull;

public class RecordPermissionDialog extends BaseDialogFragment {

    /**
     * View fields are null until init runs, so updatePermissionState must not be called before
     * init.
     */
    private ImageView closeButton;
    private RelativeLayout micRootLayout;
    private TextView micText;
    private ImageView micStateIcon;
    private TextView micStateText;
    private TextView msgText;
    /**
     * Set in onAttach and used for the permission request and the package name in openAppSettings.
     */
    Activity activity;
    /**
     * Cached result of the last updatePermissionState check; a tap on the mic row does nothing
     * while this is true.
     */
    boolean micPermissionGranted;

    /**
     * Gravity and cancelable are configured in the constructor, before any view exists, so they
     * apply when the dialog is first shown.
     */
    public RecordPermissionDialog() {
        applyGravityStyle(GravityEnum.HeightFullScreen);
        applyCancelable(true);
    }


    @Override
    public void onAttach(@NotNull Activity context) {
        super.onAttach(context);
        this.activity = context;
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.dialog_camera_permission;
    }

    @Override
    public void init() {
        closeButton = (ImageView) getView().findViewById(R.id.ivClose);
        micRootLayout = (RelativeLayout) getView().findViewById(R.id.rlMic);
        micStateText = (TextView) getView().findViewById(R.id.tvMicState);
        micText = (TextView) getView().findViewById(R.id.tvMic);
        micStateIcon = (ImageView) getView().findViewById(R.id.ivMicState);
        msgText = (TextView) getView().findViewById(R.id.tvMsg);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        micRootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (!micPermissionGranted) {
                    // Without a rationale to show, the permission was denied permanently: send the user to the app settings
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.RECORD_AUDIO)) {
                        openAppSettings();
                    } else {
                        // Request code 0 is not handled in this class; the outcome shows up
                        // through the onResume refresh.
                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, 0);
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Builds a "package:<own package>" URI so the system opens this app's own details page, where
     * the microphone can be switched on by hand.
     */
    private void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", activity.getApplicationContext().getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        updatePermissionState();
    }

    /**
     * Uses PermissionChecker rather than the plain context check. Each branch sets the background,
     * text colours, status label and icon together, so the row never mixes granted and denied
     * styling. The flag is written last in each branch.
     */
    public void updatePermissionState() {
        if (PermissionChecker.checkSelfPermission(getContext(), android.Manifest.permission.RECORD_AUDIO) == PermissionChecker.PERMISSION_GRANTED) {
            micRootLayout.setBackgroundResource(R.drawable.permission_back_n);
            micText.setTextColor(getResources().getColor(R.color.color_ff5b5b5b));
            micStateText.setText("已开启");
            micStateText.setTextColor(getResources().getColor(R.color.color_9b9b9b));
            micStateIcon.setImageResource(R.drawable.permission_icon_opened);
            micPermissionGranted = true;
        } else {
            micRootLayout.setBackgroundResource(R.drawable.permission_back);
            micText.setTextColor(getResources().getColor(R.color.white));
            micStateText.setText("点击开启");
            micStateText.setTextColor(getResources().getColor(R.color.color_60_white));
            micStateIcon.setImageResource(R.drawable.permission_icon_mic);
            micPermissionGranted = false;
        }

        // The message follows the flag set above, so it always agrees with the row's styling.
        if (micPermissionGranted) {
            msgText.setText("麦克风权限已开启");
        } else {
            msgText.setText("您需要开启麦克风权限");
        }
    }
}
