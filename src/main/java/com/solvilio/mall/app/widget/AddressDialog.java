/*
 * Shows a dialog without a title, with three text fields for a name, a phone and an address.
 * Pressing btn_sure hands the raw text of all three fields to the callback, and any other click
 * reports cancel. The dialog closes itself first in both cases. The texts are passed on unchecked,
 * so empty fields reach the callback as empty strings.
 */
package com.solvilio.mall.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.solvilio.mall.R;

/**
 * 新增收货地址对话框
 */
public class AddressDialog extends Dialog implements View.OnClickListener {
    private EditText edtName;
    private EditText edtPhone;
    private EditText edtAddress;
    private HintDialogCallBack callBack;

    public AddressDialog(Context context) {
        super(context);
        // Must come before setContentView, because Android throws once content has been added to
        // the window.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_address);
        edtName = findViewById(R.id.edt_name);
        edtPhone = findViewById(R.id.edt_phone);
        edtAddress = findViewById(R.id.edt_address);
        findViewById(R.id.btn_sure).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    public void setCallBack(HintDialogCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == R.id.btn_sure) {
            // setCallBack must have been called before the user can press a button.
            callBack.sure(edtName.getText().toString(), edtPhone.getText().toString(),
                    edtAddress.getText().toString());
        } else {
            callBack.cancel();
        }
    }

    public interface HintDialogCallBack {
        void sure(String name, String phone, String address);

        void cancel();
    }
}
