/*
 * Password-reset screen that collects a username, a phone number and a new password typed twice,
 * checks them locally, and only then sends a reset request. initView binds the four inputs and
 * initEvent routes the back, clear and submit clicks into onClick. Submit runs isComplete first,
 * and forgetPassword is reached only when every check passes. forgetPassword builds a ResetPwdReq
 * from the current field texts and posts it, showing a loading indicator in onStart and hiding it
 * in onFinished. On success the screen shows a toast and closes.
 */
package com.solvilio.mall.app.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.solvilio.common.base.BaseFragmentActivity;
import com.solvilio.common.http.HttpManager;
import com.solvilio.common.http.ICallback;
import com.solvilio.common.utils.ToastUtil;
import com.solvilio.mall.R;
import com.solvilio.mall.config.HttpConstants;
import com.solvilio.mall.modle.request.ResetPwdReq;
import com.solvilio.mall.utils.StringUtil;

import org.xutils.common.Callback;

public class FindPasswordActivity extends BaseFragmentActivity {
    private EditText edtUsername;
    private EditText edtPhone;
    private EditText edtPassword;
    private EditText edtPasswordAgain;

    @Override
    protected void initView() {
        setContentView(R.layout.act_find_pwd);
        edtUsername = bind(R.id.edt_username);
        edtPhone = bind(R.id.edt_phone);
        edtPassword = bind(R.id.edt_password);
        edtPasswordAgain = bind(R.id.edt_password_again);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initEvent() {
        bind(R.id.iv_back).setOnClickListener(this);
        bind(R.id.iv_clean).setOnClickListener(this);
        bind(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_clean:
                // The clear icon empties only the phone field; username and password fields keep
                // their text.
                edtPhone.setText("");
                break;
            case R.id.btn_submit:
                if (isComplete()) {
                    forgetPassword();
                }
                break;
        }
    }

    /**
     * Checks run in a fixed order and only the first problem is toasted, so an empty username
     * hides every later error. The method returns true only when no branch shows a toast.
     */
    private boolean isComplete() {
        boolean complete = false;
        if(TextUtils.isEmpty(edtUsername.getText().toString())){
            ToastUtil.showShort(ctx, StringUtil.getResourcesString(R.string.please_input_username));
        }else if(TextUtils.isEmpty(edtPhone.getText().toString())){
            ToastUtil.showShort(ctx, StringUtil.getResourcesString(R.string.please_input_phone));
        }else {
            String password = edtPassword.getText().toString();
            String passwordAgain = edtPasswordAgain.getText().toString();
            if(TextUtils.isEmpty(password)){
                ToastUtil.showShort(ctx, StringUtil.getResourcesString(R.string.please_input_password));
            }else if(password.length() < 6 || password.length() > 30){
                ToastUtil.showShort(ctx, StringUtil.getResourcesString(R.string.please_input_correct_password));
            }else if(TextUtils.isEmpty(passwordAgain)) {
                ToastUtil.showShort(ctx, StringUtil.getResourcesString(R.string.please_input_password_again));
            }else if(!edtPassword.getText().toString().equals(edtPasswordAgain.getText().toString())){
                ToastUtil.showShort(ctx, StringUtil.getResourcesString(R.string.two_password_input));
            }else {
                complete = true;
            }
        }
        return complete;
    }

    private void forgetPassword() {
        String pwd = edtPassword.getText().toString();
        String phone = edtPhone.getText().toString();
        String name = edtUsername.getText().toString();
        // Arguments go in password, phone, name order, which differs from the order the fields are
        // read and checked.
        ResetPwdReq req = new ResetPwdReq(pwd, phone, name);

        HttpManager.post(HttpConstants.URL_RESET_PASSWORD, req, new ICallback() {
            public void onStart() {
                showLoading();
            }

            // The response body is not parsed; any call that reaches onSuccess toasts and closes
            // the screen.
            public void onSuccess(String content, String errorMessage) {
                ToastUtil.showShort(ctx, StringUtil.getResourcesString(R.string.success));
                finish();
            }

            // Failure and error both leave the screen open with the fields filled, so the user can
            // correct them and submit again.
            public void onFailure(int errorType, String errorMessage) {
                ToastUtil.showShort(ctx, StringUtil.getResourcesString(R.string.visit_error));
            }

            public void onError(Throwable throwable, boolean flag) {
                ToastUtil.showShort(ctx, StringUtil.getResourcesString(R.string.error_accessing_network));
            }

            public void onCancelled(Callback.CancelledException cancelledexception) {
            }

            // Hides the indicator that onStart showed.
            public void onFinished() {
                hideLoading();
            }
        });
    }
}
