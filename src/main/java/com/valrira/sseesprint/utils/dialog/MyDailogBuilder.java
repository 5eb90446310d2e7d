/*
 * Collects a dialog's settings through chained setters and turns them into an AlertDialog.
 * create() maps the title, message, buttons and cancelability onto an AlertDialog.Builder and
 * keeps the result in the dialog field. show() creates the dialog if needed and shows it, then
 * installs the custom view and sets the width, because both need the dialog's window. Apart from
 * those two, settings changed after create() apply only after another create().
 */
package com.valrira.sseesprint.utils.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Builds the app's dialogs: either a title, a message and up to two buttons, or a custom view.
 * create() builds the dialog and show() shows it and returns it, so callers can keep it and show
 * it again later.
 */
public class MyDailogBuilder {

    /**
     * Receives the built dialog when the cancel button is pressed; the listener itself decides
     * whether to dismiss it.
     */
    public interface OnCancelListener {
        void cancelBtnOnClick(AlertDialog dialog);
    }

    public interface OnConfirmListener {
        void confirmBtnOnClick(AlertDialog dialog);
    }

    private Context mContext;
    private String title;
    private String content;
    private View customView;
    private boolean transparentBackground;
    /**
     * The default 0 leaves the dialog at its own width.
     */
    private float widthScale;
    /**
     * Passed to AlertDialog.Builder.setCancelable; true by default, so the back key can close the
     * dialog.
     */
    private boolean cancelable = true;
    private String cancelText;
    private OnCancelListener cancelListener;
    private String confirmText;
    private OnConfirmListener confirmListener;
    /**
     * Null until create(). The button handlers read this field when clicked, and by then it has
     * been set.
     */
    private AlertDialog dialog;

    public MyDailogBuilder(Context context) {
        mContext = context;
    }

    public MyDailogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public MyDailogBuilder setContent(String content) {
        this.content = content;
        return this;
    }

    /**
     * A cancel button that only closes the dialog.
     */
    public MyDailogBuilder addCancelBtn() {
        // With a null listener, the cancel handler in create() dismisses the dialog itself.
        return addCancelBtn("取消", null);
    }

    public MyDailogBuilder addCancelBtn(String text, OnCancelListener listener) {
        cancelText = text;
        cancelListener = listener;
        return this;
    }

    public MyDailogBuilder addConfirmBtn(String text, OnConfirmListener listener) {
        confirmText = text;
        confirmListener = listener;
        return this;
    }

    /**
     * The view fills the whole dialog; with transparentBackground the view's own background is
     * all that shows around its content.
     */
    public MyDailogBuilder setCustomView(View view, boolean transparentBackground) {
        customView = view;
        this.transparentBackground = transparentBackground;
        return this;
    }

    /**
     * The dialog's width as a share of the screen width, e.g. 0.65f.
     */
    public MyDailogBuilder setWidth(float widthScale) {
        this.widthScale = widthScale;
        return this;
    }

    public MyDailogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public MyDailogBuilder create() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        // Null fields are skipped so the builder keeps its defaults, and a button is added only
        // when its text was set.
        if (title != null) {
            builder.setTitle(title);
        }
        if (content != null) {
            builder.setMessage(content);
        }
        if (cancelText != null) {
            builder.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    if (cancelListener != null) {
                        // Passes the AlertDialog held in the field rather than d, so the callback
                        // gets the same object that show() returns.
                        cancelListener.cancelBtnOnClick(dialog);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }
        if (confirmText != null) {
            builder.setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    if (confirmListener != null) {
                        // With no listener this handler does nothing itself.
                        confirmListener.confirmBtnOnClick(dialog);
                    }
                }
            });
        }
        builder.setCancelable(cancelable);
        // Each create() replaces the field with a new dialog, and the earlier dialog is not
        // dismissed.
        dialog = builder.create();
        return this;
    }

    public AlertDialog show() {
        // Calling show() without create() builds the dialog first; later calls reuse that same
        // dialog.
        if (dialog == null) {
            create();
        }
        dialog.show();
        Window window = dialog.getWindow();
        if (customView != null) {
            // An AlertDialog installs its own content on the first show(), so the custom view
            // goes in after it.
            window.setContentView(customView);
            // Lets the soft keyboard open for EditTexts in the custom view.
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            // Otherwise the window's default background stays behind the custom view.
            if (transparentBackground) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
        if (widthScale > 0) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // E.g. a screen 1080 pixels wide and 0.65f give 702 pixels; the cast drops any
            // fraction.
            lp.width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * widthScale);
            window.setAttributes(lp);
        }
        return dialog;
    }
}
