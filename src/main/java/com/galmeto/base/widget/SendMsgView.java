/*
 * Shows a floating panel of preset phrases fetched from the room repository. When a phrase is
 * tapped, it is sent as a public chat message to the configured peer, a statistic is reported, and
 * the panel hides itself for good by clearing a shared-preference flag. Construction inflates the
 * layout and runs refreshData, which first decides visibility through refreshShow and then
 * rebuilds the phrase rows when the repository emits. Call setPeerId and setPeerNickName before
 * any tap, or sendPublicMsg only logs and returns. The optional OnClickCallBack learns the tapped
 * text before the message goes out.
 */
package com.galmeto.base.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.quararen.frame.mvvm.architecture.ReposityManager;
import com.quararen.logger.LogUtil;
import com.quararen.toast.ToastUtil;
import com.quararen.ut.AppCache;
import com.quararen.ut.SpUtil;
import com.galmeto.base.R;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.msg.MessageSender;
import com.galmeto.base.service.room.RoomReposity;
import com.galmeto.base.service.user.UserReposity;
import com.galmeto.im.TCChatRoomMgr;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;

@NBSInstrumented
public class SendMsgView extends RelativeLayout implements View.OnClickListener {
    LinearLayout llRoot;
    Context mContext;
    /**
     * Read from the isInSendMsg XML attribute (false when absent or when the one-argument
     * constructor is used); it exempts the view from the level check and picks the "jp" or "lv"
     * tag for every statistics call.
     */
    boolean isInSendMsg = false;
    String peerId;
    String peerNickName;
    /**
     * One sender per view instance, used only by sendPublicMsg.
     */
    MessageSender messageSender = new MessageSender();
    public OnClickCallBack clickCallBack;

    public SendMsgView(Context context) {
        super(context);
        init(context);
    }

    public SendMsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SendMsgView);
        isInSendMsg = typedArray.getBoolean(R.styleable.SendMsgView_isInSendMsg, false);
        typedArray.recycle();
        init(context);
    }

    public SendMsgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SendMsgView);
        isInSendMsg = typedArray.getBoolean(R.styleable.SendMsgView_isInSendMsg, false);
        typedArray.recycle();
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // Inflating with this as root is what lets findViewById locate llRoot; it must happen
        // before refreshData, which clears and fills llRoot.
        LayoutInflater.from(context).inflate(R.layout.send_msg_view, this);
        llRoot = findViewById(R.id.llRoot);
        refreshData();
    }

    /**
     * 刷新悬浮窗
     */
    public void refreshShow() {
        // Outside send-msg mode, users above level 10 never see the panel, and because this
        // returns before the statistics call, no impression is reported for them.
        if (!isInSendMsg && UserInfoManager.INSTANCE.getUserInfo().getLevel() > 10) {
            setVisibility(GONE);
            return;
        }
        // The "isShow" flag in the "sendMsgFloat" store defaults to false, so the panel stays
        // hidden until something stores true; setGone writes false back, making type 2 (hidden)
        // stick across later refreshes.
        int type = SpUtil.getInstance("sendMsgFloat").getBoolean("isShow", false) ? 1 : 2;

        if (type == 2) {
            setVisibility(GONE);
            return;
        }

        // Reports an impression ("1") tagged with the current mode; the "2" in the row click
        // handler reports a tap with the same tag.
        ReposityManager.getInstance().getReposity(UserReposity.class).speechStatistics(UserInfoManager.INSTANCE.getUserInfo().getUid(),
                isInSendMsg ? "jp" : "lv",
                "1").subscribe(o -> { }, e -> { });
        setVisibility(VISIBLE);
    }

    @SuppressLint("CheckResult")
    private void refreshData() {
        refreshShow();
        // Clearing happens before the asynchronous request, so a repeated refresh rebuilds the
        // list instead of appending to the old rows; rows are built even while the panel is
        // hidden.
        llRoot.removeAllViews();
        ReposityManager.getInstance().getReposity(RoomReposity.class).getKeySpeech()
                .subscribe(msgs -> {
                    for (String msg : msgs) {
                        View view = LayoutInflater.from(mContext).inflate(R.layout.item_msg, null);
                        TextView tvMsg = view.findViewById(R.id.tvMsg);
                        tvMsg.setText(msg);
                        tvMsg.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                NBSActionInstrumentation.onClickEventEnter(v, this);
                                // Order on tap: notify the callback, send the text, persist the
                                // hidden state, then report the tap.
                                if (clickCallBack != null) {
                                    clickCallBack.onClickMsg(msg);
                                }
                                sendPublicMsg(msg);
                                // Because setGone also stores isShow=false, any later refreshShow
                                // keeps the panel hidden, not just this instance.
                                setGone();
                                ReposityManager.getInstance().getReposity(UserReposity.class).speechStatistics(UserInfoManager.INSTANCE.getUserInfo().getUid(),
                                        isInSendMsg ? "jp" : "lv",
                                        "2").subscribe(o -> { }, e -> { });
                                NBSActionInstrumentation.onClickEventExit();
                            }
                        });
                        llRoot.addView(view);
                    }
                }, e -> { });
    }


    /**
     * Tapping the panel itself only passes through the click instrumentation; all real handling
     * lives in the per-row listeners.
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);

        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Persists the hidden flag first and then hides, so the preference and the visibility agree
     * even if the view is rebuilt.
     */
    final void setGone() {
        SpUtil.getInstance("sendMsgFloat").put("isShow", false);
        setVisibility(GONE);
    }

    public void setPeerId(String peerId) {
        this.peerId = peerId;
    }

    public void setPeerNickName(String peerNickName) {
        this.peerNickName = peerNickName;
    }

    public void sendPublicMsg(String text) {
        // Both peer fields are required; with either one empty, nothing is sent, yet the tap
        // handler still hides the panel and reports the tap.
        if (TextUtils.isEmpty(peerId) || TextUtils.isEmpty(peerNickName)) {
            LogUtil.e("发送失败 接收方为空");
            return;
        }
        // Sends through the current chat room with message type 260 and the literal "0" and ""
        // fields passed as they are; success is ignored, and of the failures only code 10017 shows
        // a toast and logs, all others stay silent.
        messageSender.sendMessage(TCChatRoomMgr.getInstance().getChatRoom(), 260,
                UserInfoManager.INSTANCE.getUserInfo(),
                text, "0", peerId, peerNickName, "", new TIMValueCallBack<TIMMessage>() {
                    @Override
                    public void onError(int code, String desc) {
                        if (code == 10017) {
                            // 您被禁言了
                            ToastUtil.show(AppCache.getContext(), "您已经被禁言了");
                            LogUtil.e("发送公聊消息失败--> " + code + " " + desc);
                        }
                    }

                    @Override
                    public void onSuccess(TIMMessage timMessage) {

                    }
                });
    }

    public void setOnClickCallBack(OnClickCallBack clickCallBack) {
        this.clickCallBack = clickCallBack;
    }

    public interface OnClickCallBack {
        void onClickMsg(String text);
    }
}
