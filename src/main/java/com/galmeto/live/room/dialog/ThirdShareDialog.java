/*
 * Bottom share sheet for a live room's host. The constructor fills default title, description and
 * host-based URLs, then asynchronously asks the room repository for share text, and applyShareBean
 * overwrites those fields when it answers. showDialog builds the sheet once and routes every tap
 * to onClick, which closes it and builds a UShareEntity for QQ, Qzone, WeChat or Moments, or opens
 * the invite page. Share results arrive in shareListener, and notifyShareComplete then records an
 * analytics event, informs moreListener and posts a share callback whose answer may trigger the
 * medal dialog.
 */
package com.galmeto.live.room.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.quararen.frame.mvvm.architecture.ReposityManager;
import com.quararen.share.Platform;
import com.quararen.share.UShare;
import com.quararen.share.UShareEntity;
import com.quararen.share.UShareListener;
import com.quararen.toast.ToastUtil;
import com.galmeto.base.BaseActivity;
import com.galmeto.base.bean.LiveModel;
import com.galmeto.base.bean.ShareBean;
import com.galmeto.base.bean.ShareModel;
import com.galmeto.base.bean.WebTransportModel;
import com.galmeto.base.env.WebUrlConfig;
import com.galmeto.base.helper.CommonTipDialogHelper;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.service.room.RoomReposity;
import com.galmeto.live.R;
import com.umeng.analytics.MobclickAgent;

import web.WebActivity;

@NBSInstrumented
public class ThirdShareDialog implements View.OnClickListener {

    private BaseActivity activity;
    private AlertDialog dialog = null;
    private String shareTitle, shareDesc, avatarUrl, appName, uid, username;
    private String shareUrl, shareUrlQq;
    private LinearLayout qqLayout, qzoneLayout, weChatLayout, memoryLayout;
    private boolean yaMedals;
    private ThirdShareDialog.onMoreListener moreListener;
    boolean isSelf;
    RelativeLayout rootLayout;
    ImageView inviteImage;


    /**
     * With uid "123", both URLs start as the configured share URL followed by "123"; the
     * repository answer may replace them later.
     */
    @SuppressLint("CheckResult")
    public ThirdShareDialog(BaseActivity activity, LiveModel model) {
        this.activity = activity;
        //后期网络获取shareTitle，shareDesc
        shareTitle = "这里有一个风花雪月的故事等你";
        shareDesc = "我有一些不为人知的小秘密想告诉你";
        avatarUrl = model.getHost().getAvatar();
        appName = activity.getString(R.string.app_name);
        uid = model.getHost().getUid();
        username = model.getHost().getUsername();
        shareUrl = WebUrlConfig.INSTANCE.getShareURL() + uid;
        shareUrlQq = WebUrlConfig.INSTANCE.getShareURL() + uid;
        // Compares the logged-in user's uid with the host uid, so isSelf is true when users view
        // their own room.
        if (String.valueOf(UserInfoManager.INSTANCE.getUserInfo().getUid()).equals(model.getHost().getUid())) {
            isSelf = true;
        } else {
            isSelf = false;
        }
        // The subscription completes later, so a share tapped before it answers uses the default
        // title, description and URLs.
        ReposityManager.getInstance().getReposity(RoomReposity.class).wxShareTitle("live").subscribe(this::applyShareBean, ThirdShareDialog::logError);
    }

    /**
     * Title and description are always replaced; the URLs only when the server URL is non-empty.
     * Example: server URL S and uid "123" give "S?uid=123_167" and, for QQ,
     * "S?uid=123_167&frm=qq".
     */
    private void applyShareBean(ShareBean shareBean) throws Exception {
        this.shareTitle = shareBean.getTitle();
        this.shareDesc = shareBean.getDesc();
        if (!TextUtils.isEmpty(shareBean.getShareUrl())) {
            this.shareUrl =  shareBean.getShareUrl()+"?uid="+uid+"_167";
            this.shareUrlQq =  shareBean.getShareUrl()+"?uid="+uid+"_167&frm=qq";
        }
    }

    /**
     * On failure the fields keep their constructor defaults; the error is only printed.
     */
    private static void logError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
    }

    /**
     * The listener may stay null; notifyShareComplete checks for that before calling it.
     */
    public void setMoreListener(ThirdShareDialog.onMoreListener moreListener, boolean web, boolean music) {
        this.moreListener = moreListener;
    }

    /**
     * The sheet is built only while dialog is null; later calls leave the existing dialog
     * untouched.
     */
    public void showDialog() {
        if (dialog == null) {
            dialog = new AlertDialog.Builder(activity, R.style.ActionSheetDialogStyle).create();
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(true);
            // show() comes before setContentView on the window because an AlertDialog installs its
            // own layout when first shown; setting the content afterwards keeps the custom share
            // layout.
            dialog.show();
            Display display = activity.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            // Setting the width to the display width, plus bottom gravity, makes the sheet span
            // the screen along the bottom edge.
            lp.width = display.getWidth();
            Window win = dialog.getWindow();
            win.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            win.setAttributes(lp);
            win.setContentView(R.layout.dialog_share_item);
            qqLayout = win.findViewById(R.id.shareQq);
            qzoneLayout = win.findViewById(R.id.shareQzone);
            weChatLayout = win.findViewById(R.id.shareWeiChat);
            memoryLayout = win.findViewById(R.id.shareMemory);
            inviteImage = win.findViewById(R.id.ivInvite);
            rootLayout = win.findViewById(R.id.rlRoot);
            qqLayout.setOnClickListener(this);
            rootLayout.setOnClickListener(this);
            qzoneLayout.setOnClickListener(this);
            weChatLayout.setOnClickListener(this);
            memoryLayout.setOnClickListener(this);
            inviteImage.setOnClickListener(this);
        }
    }


    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Every tap closes the sheet first, so a tap on rootLayout, which has no branch below,
        // just dismisses it.
        dialog.dismiss();
        int id = v.getId();
        // QQ and Qzone share through shareToPlatform with the app name and the QQ-tagged URL; the
        // WeChat branches below use shareTitle and shareUrl.
        if (id == R.id.shareQq) {
            shareToPlatform(Platform.QQ);
        } else if (id == R.id.shareQzone) {
            shareToPlatform(Platform.QZONE);
        } else if (id == R.id.shareWeiChat) {
            UShareEntity uShareEntity = new UShareEntity(Platform.Wechat);
            uShareEntity.setTitle(shareTitle);
            uShareEntity.setDescription(shareDesc);
            // For WeChat friends this field carries the host's nickname and ID on two lines;
            // Moments passes shareDesc instead.
            uShareEntity.setText("昵称：" + username + "\n" + "ID：" + uid);
            uShareEntity.setImageUrl(avatarUrl);
            uShareEntity.setTargetUrl(shareUrl);
            UShare.share(activity, uShareEntity, shareListener);
        } else if (id == R.id.shareMemory) {
            UShareEntity uShareEntity = new UShareEntity(Platform.Wechat_Circle);
            uShareEntity.setTitle(shareTitle);
            uShareEntity.setDescription(shareDesc);
            uShareEntity.setText(shareDesc);
            uShareEntity.setImageUrl(avatarUrl);
            uShareEntity.setTargetUrl(shareUrl);
            UShare.share(activity, uShareEntity, shareListener);
            dialog.dismiss();
        } else if (id == R.id.ivInvite) {
            // The invite page gets the host uid and the configured new-user share URL, not the
            // room share URL.
            WebTransportModel webTransportModel = new WebTransportModel();
            webTransportModel.title = "邀请好友";
            webTransportModel.auid = this.uid;
            webTransportModel.url = WebUrlConfig.INSTANCE.getNewUserShare();
            WebActivity.start(activity, webTransportModel);
            dialog.dismiss();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Called for QQ and Qzone, so the title is always appName and the link always shareUrlQq.
     */
    public void shareToPlatform(Platform platform) {
        UShareEntity uShareEntity = new UShareEntity(platform);
        uShareEntity.setTitle(appName);
        uShareEntity.setDescription(shareDesc);
        uShareEntity.setTargetUrl(shareUrlQq);
        uShareEntity.setText(shareDesc);
        uShareEntity.setImageUrl(avatarUrl);
        UShare.share(activity, uShareEntity, shareListener);
    }

    /**
     * onResult shows a success toast and runs notifyShareComplete for any platform; onCancel
     * runs notifyShareComplete only for QQ and Qzone; the other two callbacks do nothing.
     */
    UShareListener shareListener = new UShareListener() {
        @Override
        public void onResult(Platform platform) {
            ToastUtil.show(activity, "分享成功");
            notifyShareComplete();
        }

        @Override
        public void onCancel(Platform platform) {
            if (Platform.QQ == platform || Platform.QZONE == platform) {
                notifyShareComplete();
            }
        }

        @Override
        public void onError(Platform platform, Throwable error) {

        }

        @Override
        public void onStart(Platform platform) {

        }

    };


    /**
     * Reports the share for this host and the current user to the repository; a failed callback
     * is only printed, as in logError.
     */
    @SuppressLint("CheckResult")
    private void notifyShareComplete() {
        MobclickAgent.onEvent(activity, "interact_anchor");
        if (null != moreListener) {
            moreListener.onShareComplete();
        }
        ReposityManager.getInstance().getReposity(RoomReposity.class).sharecallback(uid, UserInfoManager.INSTANCE.getUserInfo().getUid()).subscribe(this::showYaMedalsIfNeeded, ThirdShareDialog::logError);
    }

    /**
     * The flag from the share callback decides whether the medal tip dialog is shown on the
     * activity's fragment manager.
     */
    private final void showYaMedalsIfNeeded(ShareModel shareModel) throws Exception {
        this.yaMedals = shareModel.isYaMedals();
        if (this.yaMedals) {
            CommonTipDialogHelper.INSTANCE.showYaMedalsDialog(this.activity, this.activity.getSupportFM(), "花心");
        }
    }

    /**
     * Of these callbacks, only onShareComplete is invoked in this class.
     */
    public static interface onMoreListener {

        void onShare();

        void onShareComplete();

        void onShare2Qzone();

        void onShare2QQ();
    }
}
