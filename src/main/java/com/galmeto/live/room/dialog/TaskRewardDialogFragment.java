/*
 * Pop-up that announces a task reward of coins and experience points. setRewards must be called
 * before the view is built, because init reads both strings, and a null string would throw there.
 * A row is only made visible when its count is non-empty and not "0". Tapping the root layout
 * closes the dialog.
 */
package com.galmeto.live.room.dialog;

import android.text.Html;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum;
import com.galmeto.live.R;

@NBSInstrumented
public class TaskRewardDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    TextView coinText, expText;
    RelativeLayout coinRoot, expRoot, rootLayout;
    String coinCount, expCount;

    /**
     * Counts are kept as strings and inserted verbatim into the HTML label.
     */
    public void setRewards(String coinCount, String expCount) {
        this.coinCount = coinCount;
        this.expCount = expCount;
    }

    public TaskRewardDialogFragment() {
        applyCancelable(true);
        applyGravityStyle(GravityEnum.HeightFullScreen);
        setAnimationStyle(R.style.scaleDialogAnimation);
    }


    @Override
    public int getViewLayoutId() {
        return R.layout.dialog_task_reward;
    }

    @Override
    public void init() {
        View view = getView();
        expText = view.findViewById(R.id.tvExp);
        coinText = view.findViewById(R.id.tvCoin);
        coinRoot = view.findViewById(R.id.rlCoinRoot);
        expRoot = view.findViewById(R.id.rlExpRoot);
        rootLayout = view.findViewById(R.id.rlRoot);
        // For example, coinCount "5" makes the coin row visible with "+5" in red (#FF4444) after
        // the label. "" or "0" leaves the row as the layout defines it. A value such as "00" still
        // counts as non-zero.
        if (!coinCount.isEmpty() && !coinCount.equals("0")) {
            coinRoot.setVisibility(View.VISIBLE);
            coinText.setText(Html.fromHtml("金币<font color='#FF4444'>+" + coinCount + "</font>"));
        }
        if (!expCount.isEmpty() && !expCount.equals("0")) {
            expRoot.setVisibility(View.VISIBLE);
            expText.setText(Html.fromHtml("经验<font color='#FF4444'>+" + expCount + "</font>"));
        }
        rootLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // Only the root layout is registered, so this check is the single dismiss path besides the
        // cancelable back or outside tap.
        if (view == rootLayout) {
            dismiss();
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
