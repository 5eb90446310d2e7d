/*
 * Builds dialogs used on several screens through MyDailogBuilder. The helper keeps only the
 * context, and each call builds and shows a new dialog.
 */
package com.valrira.sseesprint.utils.dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Ready-made dialogs that several screens show.
 */
public class DialogHelper {

    private Context mContext;

    public DialogHelper(Context context) {
        mContext = context;
    }

    /**
     * Tells the user how many tasks are done and how many credits they earned.
     */
    public void showTipWindow(int count, int credits) {
        // E.g. count 3 and credits 30 give 您已完成3个任务，共获得30积分, with a single confirm button that
        // dismisses.
        new MyDailogBuilder(mContext)
                .setTitle("任务提示")
                .setContent("您已完成" + count + "个任务，共获得" + credits + "积分")
                .addConfirmBtn("知道了", new MyDailogBuilder.OnConfirmListener() {
                    @Override
                    public void confirmBtnOnClick(AlertDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }
}
