package com.solvilio.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.solvilio.mall.R;

/**
 * A two-button dialog on dlg_hint. Its views exist from construction, so the texts may be set
 * before or after show(); either button closes the dialog and then calls the callback.
 */
public class HintDialog implements View.OnClickListener {
    private Dialog dialog;
    private TextView tvTitle;
    private TextView tvContent;
    private Button btnCancel;
    private Button btnSure;
    private HintDialogCallBack callBack;

    public HintDialog(Context context) {
        dialog = new Dialog(context);
        // requestWindowFeature must come before setContentView, or it throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dlg_hint);
        tvTitle = dialog.findViewById(R.id.tv_title);
        tvContent = dialog.findViewById(R.id.tv_content);
        btnCancel = dialog.findViewById(R.id.btn_cancel);
        btnSure = dialog.findViewById(R.id.btn_sure);
        btnCancel.setOnClickListener(this);
        btnSure.setOnClickListener(this);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void setContent(String title, String content) {
        tvTitle.setText(title);
        tvContent.setText(content);
    }

    public void setBtnStr(String cancel, String sure) {
        btnCancel.setText(cancel);
        btnSure.setText(sure);
    }

    public void setCallBack(HintDialogCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Hides the sure button, leaving cancel as the only button.
     */
    public void setVisbility() {
        btnSure.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // The dialog closes before the callback runs, so the callback may open another dialog or
        // finish the screen.
        dialog.dismiss();
        // A callback must be set before either button is clicked. Any view other than sure counts
        // as cancel.
        if (v == btnSure) {
            callBack.sure();
        } else {
            callBack.cancel();
        }
    }

    public interface HintDialogCallBack {
        void sure();

        void cancel();
    }
}
