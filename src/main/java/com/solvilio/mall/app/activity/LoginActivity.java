/*
 * Login screen that checks the phone and password fields are non-empty and posts them as a User to
 * the login URL. On success it parses the body as BaseResponse<User> with Gson, stores the result
 * through User.login and closes. It also opens FindPasswordActivity, and opens RegisterActivity
 * for a result under CODE_REGIST. When that registration returns the "isRegisterSuccess" marker
 * and a user is logged in, this screen closes too, so the user does not land back on the login
 * form. The public static keys are the extras RegisterActivity writes into its result intent.
 */
package com.solvilio.mall.app.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solvilio.common.base.BaseFragmentActivity;
import com.solvilio.common.http.HttpManager;
import com.solvilio.common.http.ICallback;
import com.solvilio.common.utils.ToastUtil;
import com.solvilio.mall.R;
import com.solvilio.mall.config.HttpConstants;
import com.solvilio.mall.modle.request.User;
import com.solvilio.mall.modle.response.BaseResponse;
import com.solvilio.mall.utils.StringUtil;

import org.xutils.common.Callback;

import java.lang.reflect.Type;

public class LoginActivity extends BaseFragmentActivity {
    private EditText edtPhone;
    private EditText edtPsd;
    /**
     * Request code passed to startActivityForResult for registration; onActivityResult does not
     * compare against it.
     */
    public static int CODE_REGIST = 1;
    /**
     * RegisterActivity puts the success marker, phone and password under these keys; only RES_KEY
     * is read here.
     */
    public static String RES_KEY = "result";
    public static String RES_PHONE = "phone";
    public static String RES_PWD = "password";

    @Override
    protected void initView() {
        setContentView(R.layout.act_login);
        edtPhone = bind(R.id.edt_phone);
        edtPsd = bind(R.id.edt_password);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initEvent() {
        bind(R.id.iv_close).setOnClickListener(this);
        bind(R.id.iv_clean).setOnClickListener(this);
        bind(R.id.btn_login).setOnClickListener(this);
        bind(R.id.tv_find_psd).setOnClickListener(this);
        bind(R.id.tv_register).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_clean:
                edtPhone.setText("");
                break;
            case R.id.tv_register:
                // Started for a result so onActivityResult can close this screen once registration
                // has already logged the user in.
                startActivityForResult(new Intent(this, RegisterActivity.class), CODE_REGIST);
                break;
            case R.id.iv_close:
                finish();
                break;
            case R.id.btn_login:
                if (isComplete()) {
                    final String phone = edtPhone.getText().toString();
                    final String psd = edtPsd.getText().toString();
                    login(phone, psd);
                }
                break;
            case R.id.tv_find_psd:
                gotoActivity(FindPasswordActivity.class, null);
                break;
        }
    }

    /**
     * A null result intent, for example when registration was left with back and no setResult, or
     * a missing extra, throws inside the try and is swallowed, so the screen simply stays. The
     * result code is not checked; only the marker string decides.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            String result = data.getExtras().getString(RES_KEY);
            if (result.equals("isRegisterSuccess")) {
                // The marker alone is not enough: the screen closes only when User.isLogin()
                // reports a logged-in user.
                if (User.isLogin()) {
                    finish();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Only emptiness is checked here; unlike registration there is no length rule, so the server
     * judges any non-empty password.
     */
    private boolean isComplete() {
        boolean complete = false;
        if (TextUtils.isEmpty(edtPhone.getText().toString())) {
            ToastUtil.showShort(ctx, StringUtil.getResourcesString(R.string.please_input_account));
        } else if (TextUtils.isEmpty(edtPsd.getText().toString())) {
            ToastUtil.showShort(ctx, StringUtil.getResourcesString(R.string.please_enter_password));
        } else {
            complete = true;
        }
        return complete;
    }

    public void login(final String phone, final String psd) {
        User user = new User(phone, psd);
        HttpManager.post(HttpConstants.URL_LOGIN, user, new ICallback() {
            @Override
            public void onStart() {
                showLoading(StringUtil.getResourcesString(R.string.in_the_login));
            }

            @Override
            public void onSuccess(String content, String errorMessage) {
                ToastUtil.showShort(ctx, StringUtil.getResourcesString(R.string.login_success));
                // The anonymous TypeToken subclass keeps the generic type BaseResponse<User> at
                // runtime, so Gson can build a User for the result instead of a generic map.
                Type type = new TypeToken<BaseResponse<User>>() {
                }.getType();
                BaseResponse<User> response = new Gson().fromJson(content, type);
                User user = response.getResult();
                // The user is stored before finish(), so the screen that is shown next already
                // sees the logged-in state.
                User.login(user);
                finish();
            }

            @Override
            public void onFailure(int errorType, String errorMessage) {
                // A message equal to "-9999" selects the cannot_login toast. Every other failure
                // message is reported as a phone or password mismatch.
                if (errorMessage.equals("-9999")) {
                    ToastUtil.showShort(ctx, StringUtil.getResourcesString(R.string.cannot_login));
                } else {
                    ToastUtil.showShort(ctx, StringUtil.getResourcesString(R.string.phone_pwd_error));
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                ToastUtil.showShort(ctx, StringUtil.getResourcesString(R.string.error_accessing_network));
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {
                hideLoading();
            }
        });
    }
}
