/*
 * Setters store texts, flags and listeners in fields and return the dialog for chaining. onCreate,
 * which Dialog runs on the first show(), copies these values into the inflated views, so values
 * set after the dialog has been shown no longer reach its views. Both buttons share this class as
 * their click listener, and onClick picks which stored listener to run by the clicked view's id.
 */
package com.welrovan.audiosoft.customcontrols.SweetAlert;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welrovan.audiosoft.R;

/**
 * The app's message dialog: a title coloured by the dialog's type, a text, a confirm button and a
 * cancel button that shows only after showCancelButton(true). A button without a listener just
 * closes the dialog.
 */
public class SweetAlertDialog extends Dialog implements View.OnClickListener {

    public static final int NORMAL_TYPE = 0;
    public static final int ERROR_TYPE = 1;
    public static final int SUCCESS_TYPE = 2;
    public static final int WARNING_TYPE = 3;

    // Title colours by type: normal, error, success, warning.
    private static final int[] COLORI_TIPO = {0xFF212121, 0xFFD32F2F, 0xFF388E3C, 0xFFF57C00};

    private int mAlertType;
    private String mTitleText, mContentText, mConfirmText, mCancelText;
    private boolean mShowCancel;
    private OnSweetClickListener mConfirmClickListener, mCancelClickListener;

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }

    public SweetAlertDialog(Context context, int alertType) {
        super(context);
        mAlertType = alertType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sweet_alert_dialog);

        TextView titleText = (TextView) findViewById(R.id.title_text);
        titleText.setText(mTitleText);
        // mAlertType indexes COLORI_TIPO, so only the four type constants, 0 to 3, work; any other
        // value throws ArrayIndexOutOfBoundsException when the dialog is first shown.
        titleText.setTextColor(COLORI_TIPO[mAlertType]);
        ((TextView) findViewById(R.id.content_text)).setText(mContentText);

        Button confirmButton = (Button) findViewById(R.id.confirm_button);
        // A null text keeps the label that the layout gives the button.
        if (mConfirmText != null) confirmButton.setText(mConfirmText);
        confirmButton.setOnClickListener(this);

        Button cancelButton = (Button) findViewById(R.id.cancel_button);
        if (mCancelText != null) cancelButton.setText(mCancelText);
        // GONE rather than INVISIBLE, so a hidden cancel button takes no room in the layout.
        cancelButton.setVisibility(mShowCancel ? View.VISIBLE : View.GONE);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any view other than the confirm button counts as cancel; only these two buttons have
        // this listener.
        OnSweetClickListener listener = v.getId() == R.id.confirm_button ? mConfirmClickListener : mCancelClickListener;
        if (listener != null) {
            // A listener replaces the default close, so it has to call dismiss or
            // dismissWithAnimation itself if the dialog should go away.
            listener.onClick(this);
        } else {
            dismiss();
        }
    }

    public SweetAlertDialog setTitleText(String text) {
        mTitleText = text;
        return this;
    }

    public SweetAlertDialog setContentText(String text) {
        mContentText = text;
        return this;
    }

    public SweetAlertDialog setConfirmText(String text) {
        mConfirmText = text;
        return this;
    }

    public SweetAlertDialog setCancelText(String text) {
        mCancelText = text;
        return this;
    }

    public SweetAlertDialog showCancelButton(boolean isShow) {
        mShowCancel = isShow;
        return this;
    }

    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        mConfirmClickListener = listener;
        return this;
    }

    public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
        mCancelClickListener = listener;
        return this;
    }

    /**
     * Closes at once; no animation is run.
     */
    public void dismissWithAnimation() {
        dismiss();
    }
}
