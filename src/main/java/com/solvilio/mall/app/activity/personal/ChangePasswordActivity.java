/*
 * Lets a logged-in user change the password. The confirm button runs isComplete, which checks the
 * three fields in a fixed order and toasts the first problem, and only when all pass calls update
 * with the new password. update posts the password to the user-update endpoint and, on success,
 * writes it into the local User and hands that User to User.login, so a later change compares the
 * old password against the new value. The old password is checked only against the locally held
 * User.
 */
package com.solvilio.mall.app.activity.personal;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.solvilio.common.base.BaseFragmentActivity;
import com.solvilio.common.http.HttpManager;
import com.solvilio.common.http.ICallback;
import com.solvilio.common.utils.ToastUtil;
import com.solvilio.mall.R;
import com.solvilio.mall.config.HttpConstants;
import com.solvilio.mall.modle.request.User;
import com.solvilio.mall.modle.request.UserUpdateReq;
import com.solvilio.mall.utils.StringUtil;

import org.xutils.common.Callback;

/**
 * 更改密码页面
 */
public class ChangePasswordActivity extends BaseFragmentActivity {
    private EditText edtPwd;
    private EditText edtPwdAgain;
    private EditText edtOldPassword;

    @Override
    protected void initView() {
        setContentView(R.layout.act_pwd_change);
        edtPwd = bind(R.id.edt_pwd);
        edtPwdAgain = bind(R.id.edt_again);
        edtOldPassword = bind(R.id.edt_oldpwd);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {
        bind(R.id.iv_back).setOnClickListener(this);
        bind(R.id.btn_sure).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_sure:
                if (isComplete()) {
                    update(edtPwd.getText().toString());
                }
                break;
            default:
                break;
        }
    }

    /**
     * 检查输入的密码是否合法
     */
    private boolean isComplete() {
        String password = edtPwd.getText().toString();
        String passwordAgain = edtPwdAgain.getText().toString();
        String oldPassword = edtOldPassword.getText().toString();
        // The checks stop at the first failure, so each tap shows one toast; for example an empty
        // old password together with a too-short new one reports only the old password.
        boolean isComplete = false;
        if (TextUtils.isEmpty(oldPassword)) {
            ToastUtil.showShort(ctx, StringUtil.getResourcesString(R.string.input_old_password));
        } else if (TextUtils.isEmpty(password)) {
            ToastUtil.showShort(ctx, StringUtil.getResourcesString(R.string.please_input_password));
        } else if (password.length() < 6 || password.length() > 30) {
            ToastUtil.showShort(ctx, StringUtil.getResourcesString(R.string.please_input_correct_password));
        } else if (TextUtils.isEmpty(passwordAgain)) {
            ToastUtil.showShort(ctx, StringUtil.getResourcesString(R.string.please_input_password_again));
        } else if (!oldPassword.equals(User.getUser().getPassword())) {
            ToastUtil.showShort(ctx, StringUtil.getResourcesString(R.string.old_password_error));
        } else if (!edtPwd.getText().toString().equals(edtPwdAgain.getText().toString())) {
            ToastUtil.showShort(ctx, StringUtil.getResourcesString(R.string.two_password_input));
        } else {
            isComplete = true;
        }
        return isComplete;
    }

    /**
     * 更改用户密码
     *
     * @param password 更改的密码
     */
    private void update(final String password) {
        UserUpdateReq req = new UserUpdateReq();
        // Only the new password is set on the request.
        req.setPassword(password);
        HttpManager.post(HttpConstants.URL_UPDATE_USER, req, new ICallback() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onSuccess(String result, String msg) {
                ToastUtil.showShort(ctx, StringUtil.getResourcesString(R.string.modification_success));
                User user = User.getUser();
                // Updating the local User after the server accepts keeps the old-password check in
                // isComplete correct for the next change.
                user.setPassword(password);
                // The changed User is handed back to User.login, the same step EditActivity uses
                // after its updates.
                User.login(user);
                // The screen closes only on success; on failure or error the entered passwords
                // stay for another try.
                finish();
            }

            @Override
            public void onFailure(int failCode, String msg) {
                ToastUtil.showShort(ctx, StringUtil.getResourcesString(R.string.visit_error));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtil.showShort(ctx, StringUtil.getResourcesString(R.string.error_accessing_network));
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                hideLoading();
            }
        });
    }
}
