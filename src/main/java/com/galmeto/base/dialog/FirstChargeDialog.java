/*
 * Shows a full-screen, cancelable dialog that offers a first-recharge gift pack, with its content
 * taken from FirstChangeVM. The view model is created and observed in
 * createViewModelAndObserveLiveData, and every onResume calls getUserGiftBag on it. Each
 * FirstGiftModel delivered through the LiveData fills the price texts, picks a background and
 * stores cid; when time is left, it also runs a one-second countdown. Tapping the join area opens
 * a WebDialogFragment on the pay URL with cid appended, and the close button or the root view
 * dismiss the dialog.
 */
package com.galmeto.base.dialog;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.galmeto.base.R;
import com.galmeto.base.bean.FirstGiftModel;
import com.galmeto.base.bean.WebTransportModel;
import com.galmeto.base.comvm.FirstChangeVM;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum;
import com.galmeto.base.env.WebUrlConfig;

import web.WebDialogFragment;

public class FirstChargeDialog extends BaseDialogFragment {
    private ImageButton ibClose;
    private LinearLayout ibJoin;
    private TextView limitPrice;//限时价格，单位元
    private TextView price;//原价
    private TextView limitDialog;//限时礼包
    private TextView tvLimitTimes;//限时后才显示
    private ConstraintLayout conPrice;
    private ConstraintLayout root;
    /**
     * Set from each gift model received and read by the join click; before any model arrives it is
     * null, and string concatenation then yields "?cid=null".
     */
    private String cid;
    private TextView fcTvTip;
    private ImageView img_bg;
    private  FirstChangeVM mainViewModel;
    private CountDownTimer countDownTimer;
    public FirstChargeDialog() {
        applyGravityStyle(GravityEnum.HeightFullScreen);
        applyCancelable(true);
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.dialog_first_charge;
    }

    @Override
    public void createViewModelAndObserveLiveData() {
        super.createViewModelAndObserveLiveData();
        // Scoped to this fragment, so the model lives as long as the dialog; onResume reads this
        // field and needs this method to have run first, or it throws NullPointerException.
        mainViewModel = ViewModelProviders.of(this).get(FirstChangeVM.class);
        // A raw Observer, so each value arrives as Object and is cast to FirstGiftModel; a value
        // of any other type would throw ClassCastException.
        mainViewModel.getUserGiftBagData().observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                showUserGiftBag((FirstGiftModel) o);
            }
          public void   showUserGiftBag(FirstGiftModel gift) {
                // A missing model or a canRecharge of 0 closes the dialog before any view is
                // touched.
                if (gift==null||gift.getCanRecharge()==0){
                    dismiss();
                    return;
                }
                limitPrice.setText(gift.getCash()+"元解锁");
                price.setText("原价"+gift.getBaseCash()+"元");
                fcTvTip.setText(gift.getMsg());
                cid=gift.getCid();
                // Only 28, 58 and 128 pick a background; any other baseCash leaves the layout's
                // default image, and only 128 also hides the tip.
                if (gift.getBaseCash()==28){
                    img_bg.setImageResource(R.drawable.first_charge_bomb_background);
                }else if (gift.getBaseCash()==58){
                    img_bg.setImageResource(R.drawable.first_charge_bomb_background1);

                }else if (gift.getBaseCash()==128){
                    fcTvTip.setVisibility(View.GONE);
                    img_bg.setImageResource(R.drawable.first_charge_bomb_background2);
                }
                // With no time remaining, the limited-time price block is removed and the base
                // cash becomes the unlock price, the same state onFinish reaches when the
                // countdown ends.
                if (gift.getPackage_left_time()==0){
                    conPrice.setVisibility(View.GONE);
                    limitPrice.setText(gift.getBaseCash()+"元解锁");
                    tvLimitTimes.setVisibility(View.GONE);
                    limitDialog.setVisibility(View.GONE);
                }else{
                    // Remaining time is in seconds; multiplying by 1000L does the arithmetic in
                    // long, so large values do not overflow int before they reach the timer. The
                    // countdown of an earlier model stops first.
                    if (countDownTimer != null) countDownTimer.cancel();
                    countDownTimer = new CountDownTimer(gift.getPackage_left_time()*1000L, 1000L) {

                        @Override
                        public void onTick(long millisUntilFinished) {

                            long leftS = millisUntilFinished/1000;
                            long second = leftS % 60L;

                            // Minutes are not reduced modulo 60, so an hour or more shows as large
                            // minutes: 3725 seconds gives minute 62, second 5 and the text
                            // "62:05".
                            long minute = leftS / 60L;
                            String m = "";
                            // Both parts go through String to int, so a minute value beyond the
                            // int range would throw NumberFormatException.
                            int mi = Integer.parseInt(String.valueOf(minute));
                            int  se = Integer.parseInt(String.valueOf(second));
                            // Pads each part to two digits: 125 seconds gives mi 2 and se 5,
                            // producing "02:05", and 600 seconds gives "10:00".
                            if(mi==0){
                                m="00";

                            }else if(String.valueOf(mi).length()==1){
                                m=0+""+mi;
                            }else {
                                m = String.valueOf(mi);
                            }
                            if(se==0){
                                m+=":00";

                            }else if(String.valueOf(se).length()==1){
                                m+=":0"+se;
                            }else {
                                m += ":" + se;
                            }
                            tvLimitTimes.setText("倒计时"+m+"恢复原价");

                        }
                        @Override
                        public void onFinish() {
                            conPrice.setVisibility(View.GONE);
                            limitPrice.setText(gift.getBaseCash()+"元解锁");
                            tvLimitTimes.setVisibility(View.GONE);
                            limitDialog.setVisibility(View.GONE);
                        }
                    }.start();
                }
            }
        });
    }

    @Override
    public void init() {
        // getView() must already be non-null here, so init has to run after the layout is
        // inflated.
        ibClose = getView().findViewById(R.id.ibClose);
        ibJoin = getView().findViewById(R.id.ibJoin);
        limitPrice = getView().findViewById(R.id.limitPrice);
        price = getView().findViewById(R.id.price);
        img_bg=getView().findViewById(R.id.img_bg);
        fcTvTip=getView().findViewById(R.id.fc_tv_tip);
        limitDialog = getView().findViewById(R.id.limitDialog);
        tvLimitTimes = getView().findViewById(R.id.tvLimitTimes);
        conPrice = getView().findViewById(R.id.conPrice);
        root = getView().findViewById(R.id.root);
        ibClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ibJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebTransportModel model =new WebTransportModel();
                model.url= WebUrlConfig.INSTANCE.getAppPayToast()+"?cid="+cid;
                WebDialogFragment webDialogFragment=new WebDialogFragment();
                webDialogFragment.setWebTransportModel(model);
               // Shown on the child fragment manager, so the web dialog belongs to this dialog's
               // fragment hierarchy.
               webDialogFragment.show(getChildFragmentManager());
            }
        });


    }
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to the dialog asks the view model again and may
        // deliver a new model that runs the display logic again.
        mainViewModel.getUserGiftBag();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (countDownTimer != null) countDownTimer.cancel();
    }
}
