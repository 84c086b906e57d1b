/*
 * Shows a full-screen dialog with two rows, one for the camera and one for writing external
 * storage. Each row shows whether its permission is granted and lets the user act on one that is
 * missing. refresh reads both permissions, restyles each row and sets isCamera and isImage. It
 * runs on every onResume, so the state is read again whenever the dialog comes back from the
 * system prompt or the settings screen. The click handlers read those flags and use the activity
 * saved in onAttach both to request a permission and to build the settings intent.
 */
package com.galmeto.base.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;

import com.galmeto.base.R;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum;

import org.jetbrains.annotations.NotNull;

public class ImagePemissionDialog extends BaseDialogFragment {
    private RelativeLayout rlCamera;
    private RelativeLayout rlImage;
    private TextView tvCameraState;
    private TextView tvImageState;
    private ImageView ivCameraState;
    private ImageView ivImageState;
    private TextView tvMsg;
    private TextView tvCamera;
    private TextView tvImage;
    private ImageView ivClose;
    /**
     * Written only by refresh; while a flag is true, a click on its row does nothing.
     */
    boolean isCamera, isImage;
    /**
     * Set in onAttach and used by the click handlers and gotoPermission; it is null until the
     * fragment is attached.
     */
    Activity activity;

    public ImagePemissionDialog() {
        applyGravityStyle(GravityEnum.HeightFullScreen);
        applyCancelable(true);
    }

    @Override
    public void onAttach(@NotNull Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.dialog_image_permission;
    }

    @Override
    public void init() {
        ivClose = getView().findViewById(R.id.ivClose);
        rlCamera = getView().findViewById(R.id.rlCamera);
        rlImage = getView().findViewById(R.id.rlImage);
        tvCameraState = getView().findViewById(R.id.tvCameraState);
        tvImageState = getView().findViewById(R.id.tvImageState);
        tvCamera = getView().findViewById(R.id.tvCamera);
        ivCameraState = getView().findViewById(R.id.ivCameraState);
        tvImage = getView().findViewById(R.id.tvImage);
        ivImageState = getView().findViewById(R.id.ivImageState);
        tvMsg = getView().findViewById(R.id.tvMsg);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        rlCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isCamera) {
                    // shouldShowRequestPermissionRationale is false both before the first request
                    // and after the user refused and blocked further prompts, so in either case a
                    // tap opens the app settings screen; only after a plain earlier refusal does
                    // it request the permission again.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)) {
                        gotoPermission();
                    } else {
                        // Requested through the activity with code 0, the same code the storage
                        // row uses, so the result goes to the activity's callback and cannot be
                        // told apart by code; the row itself changes only through refresh on
                        // resume.
                        ActivityCompat.requestPermissions(activity,
                                new String[]{Manifest.permission.CAMERA},
                                0);
                    }
                }
            }
        });
        rlImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isImage) {
                    // Same flow as the camera row, checked against WRITE_EXTERNAL_STORAGE.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        gotoPermission();
                    } else {
                        ActivityCompat.requestPermissions(activity,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                0);
                    }
                }
            }
        });
    }

    private void gotoPermission() {
        // Opens this app's details page in system settings; the package URI built from the
        // application's package name selects the app.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", activity.getApplicationContext().getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reading the state again here covers returns from settings and from the permission
        // prompt, since the click handlers never update the rows themselves.
        refresh();
    }

    public void refresh() {
        // Granted rows get the muted background, grey text and the opened icon; denied rows get
        // the highlighted style, white text and the "tap to enable" prompt.
        if (PermissionChecker.checkSelfPermission(getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            rlCamera.setBackgroundResource(R.drawable.permission_back_n);
            tvCamera.setTextColor(getResources().getColor(R.color.color_ff5b5b5b));
            tvCameraState.setText("已开启");
            tvCameraState.setTextColor(getResources().getColor(R.color.color_9b9b9b));
            ivCameraState.setImageResource(R.drawable.permission_icon_opened);
            isCamera = true;
        } else {
            rlCamera.setBackgroundResource(R.drawable.permission_back);
            tvCamera.setTextColor(getResources().getColor(R.color.white));
            tvCameraState.setText("点击开启");
            tvCameraState.setTextColor(getResources().getColor(R.color.color_60_white));
            ivCameraState.setImageResource(R.drawable.permission_icon_camera);
            isCamera = false;
        }
        if (PermissionChecker.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            rlImage.setBackgroundResource(R.drawable.permission_back_n);
            tvImage.setTextColor(getResources().getColor(R.color.color_ff5b5b5b));
            tvImageState.setText("已开启");
            tvImageState.setTextColor(getResources().getColor(R.color.color_9b9b9b));
            ivImageState.setImageResource(R.drawable.permission_icon_opened);
            isImage = true;
        } else {
            rlImage.setBackgroundResource(R.drawable.permission_back);
            tvImage.setTextColor(getResources().getColor(R.color.white));
            tvImageState.setText("点击开启");
            tvImageState.setTextColor(getResources().getColor(R.color.color_60_white));
            ivImageState.setImageResource(R.drawable.permission_icon_mic);
            isImage = false;
        }
        // The message reports every permission as enabled only when both flags are true after the
        // checks above.
        if (isCamera && isImage) {
            tvMsg.setText("所有权限已开启");
        } else {
            tvMsg.setText("您需要开启以下权限");
        }

    }
}
