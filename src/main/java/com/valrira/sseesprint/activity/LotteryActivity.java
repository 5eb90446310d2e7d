/*
 * Runs a prize wheel backed by two server calls: getLotteryData fills the winners list when the
 * screen opens, and postLottery draws the prize that the wheel then spins to. The spinning flag
 * allows one draw at a time, from the tap until the request fails or the spin animation ends. The
 * winners list is a single ArrayList shared with the adapter, so it is refilled in place and the
 * adapter is notified.
 */
package com.valrira.sseesprint.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import butterknife.BindView;

import com.valrira.sseesprint.R;
import com.valrira.sseesprint.baseclass.BaseActivity;
import com.valrira.sseesprint.baseclass.BaseResponse;
import com.valrira.sseesprint.bean.LotteryBean;
import com.valrira.sseesprint.callback.HttpCallback;
import com.valrira.sseesprint.view.IconTextView;
import com.valrira.sseesprint.view.MyListView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 幸运大转盘: the start button asks the server for a draw, the wheel spins and stops on the prize
 * won (prizes sit clockwise from the top, under the pointer at the top), then the winners list is
 * refreshed.
 */
public class LotteryActivity extends BaseActivity {

    @BindView(R.id.image_bg)
    public ImageView imageBg;
    @BindView(R.id.icon_close)
    public IconTextView iconClose;
    @BindView(R.id.image_pan)
    public ImageView imagePan;
    @BindView(R.id.image_start)
    public ImageView imageStart;
    @BindView(R.id.layout_pan)
    public RelativeLayout layoutPan;
    @BindView(R.id.ListView_lotteryname)
    public MyListView ListViewLotteryname;
    @BindView(R.id.layout_namelist)
    public LinearLayout layoutNamelist;
    @BindView(R.id.scrollView)
    public ScrollView scrollView;

    /**
     * Whole turns added to the final angle, so every spin goes round several times before it
     * stops.
     */
    private static final int SPIN_TURNS = 5;
    /**
     * Spin length in milliseconds.
     */
    private static final long SPIN_DURATION = 3000;

    /**
     * The adapter's backing list; showWinners must clear and refill this same object, because the
     * adapter does not see a replacement list.
     */
    private List<String> winners = new ArrayList<>();
    private ArrayAdapter<String> winnerAdapter;
    /**
     * Set when a draw starts and cleared on request error or when the spin ends.
     */
    private boolean spinning = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_lottery;
    }

    @Override
    public void initView() {
        winnerAdapter = new ArrayAdapter<String>(mContext, R.layout.item_lv_text, winners);
        ListViewLotteryname.setAdapter(winnerAdapter);
    }

    @Override
    public void initData() {
        mAPIService.getLotteryData().enqueue(new HttpCallback<BaseResponse<LotteryBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<LotteryBean>> call, BaseResponse<LotteryBean> response) {
                showWinners(response.getData().getWinners());
            }

            @Override
            public void onError(int code, String msg) {
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void bindListener() {
        iconClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        imageStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                draw();
            }
        });
    }

    private void draw() {
        // Taps while a draw or spin is in progress are ignored.
        if (spinning) {
            return;
        }
        spinning = true;
        mAPIService.postLottery().enqueue(new HttpCallback<BaseResponse<LotteryBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<LotteryBean>> call, BaseResponse<LotteryBean> response) {
                spin(response.getData());
            }

            @Override
            public void onError(int code, String msg) {
                spinning = false;
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Turns the wheel clockwise a few whole turns and stops with the middle of the prize's sector
     * under the pointer.
     */
    private void spin(final LotteryBean result) {
        final List<String> prizes = result.getPrizes();
        float sector = 360f / prizes.size();
        // The rotation left by the last spin can be above 1800 degrees; cutting it to the same
        // position below 360 keeps the new target well ahead, so the wheel always turns forward.
        float from = imagePan.getRotation() % 360;
        // Example: 8 prizes give 45-degree sectors, and prize 2 is centred 112.5 degrees clockwise
        // from the top, so to = 1800 + 360 - 112.5 = 2047.5. That is 247.5 degrees past five
        // turns, which brings that centre round to the pointer; the extra 360 keeps the target
        // above 1800 even for the last prize.
        float to = 360 * SPIN_TURNS + 360 - (result.getPrize() + 0.5f) * sector;
        ObjectAnimator animator = ObjectAnimator.ofFloat(imagePan, "rotation", from, to);
        animator.setDuration(SPIN_DURATION);
        // The wheel starts fast and slows down into its stopping angle.
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The flag is cleared only after the wheel stops, so no new draw can start
                // mid-spin.
                spinning = false;
                Toast.makeText(mContext, "恭喜您抽中：" + prizes.get(result.getPrize()), Toast.LENGTH_SHORT).show();
                showWinners(result.getWinners());
            }
        });
        animator.start();
    }

    private void showWinners(List<String> list) {
        winners.clear();
        // A null list from the server just leaves the display empty.
        if (list != null) {
            winners.addAll(list);
        }
        winnerAdapter.notifyDataSetChanged();
    }
}
