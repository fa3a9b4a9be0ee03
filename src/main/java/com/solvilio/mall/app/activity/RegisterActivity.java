/*
 * Registration screen that collects a username, a phone number, a captcha code, a password typed
 * twice and agreement consent. The typed code is compared with the one CodeUtil generated locally.
 * Once every check passes, it posts User(phone, nickname, password) to the register URL. On
 * success it logs the returned user in through User.login and returns RESULT_OK with the
 * "isRegisterSuccess" marker, phone and password under LoginActivity's keys, so a LoginActivity
 * that started it can close as well. Two pieces of state are shared across the methods: code,
 * which is replaced each time the image is regenerated, and isAgree, which the checkbox toggles
 * and isComplete requires.
 */
package com.solvilio.mall.app.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solvilio.common.base.BaseFragmentActivity;
import com.solvilio.common.http.HttpManager;
import com.solvilio.common.http.ICallback;
import com.solvilio.common.utils.CodeUtil;
import com.solvilio.common.utils.ToastUtil;
import com.solvilio.mall.R;
import com.solvilio.mall.app.activity.personal.AgreementActivity;
import com.solvilio.mall.config.HttpConstants;
import com.solvilio.mall.modle.request.User;
import com.solvilio.mall.modle.response.BaseResponse;
import com.solvilio.mall.utils.StringUtil;

import org.xutils.common.Callback;

import java.lang.reflect.Type;

public class RegisterActivity extends BaseFragmentActivity {
    private EditText edtUsername;
    private EditText edtPhone;
    private EditText edtValidation;
    private EditText edtPassword;
    private EditText edtPasswordAgain;

    private TextView tvAgree;
    private ImageView ivCode;
    private ImageView ivSelect;

    /**
     * Starts true, so initData shows the agreement checkbox already ticked.
     */
    private boolean isAgree = true;
    /**
     * Text of the captcha image currently shown; isComplete needs an exact, case-sensitive match
     * with the typed value.
     */
    private String code;

    @Override
    protected void initView() {
        setContentView(R.layout.act_register);
        edtUsername = bind(R.id.edt_username);
        edtPhone = bind(R.id.edt_phone);
        edtValidation = bind(R.id.edt_validation);
        edtPassword = bind(R.id.edt_password);
        edtPasswordAgain = bind(R.id.edt_password_again);

        tvAgree = bind(R.id.tv_agree);

        ivCode = bind(R.id.iv_code);
        ivSelect = bind(R.id.iv_select);
    }

    @Override
    protected void initData() {
        ivSelect.setSelected(isAgree);
        // Both here and in getValidation, createBitmap is called before getCode, so the stored
        // code is read right after the image is generated.
        ivCode.setImageBitmap(CodeUtil.getInstance().createBitmap());
        code = CodeUtil.getInstance().getCode();
    }

    @Override
    protected void initEvent() {
        bind(R.id.iv_back).setOnClickListener(this);
        bind(R.id.iv_clean).setOnClickListener(this);
        bind(R.id.iv_refresh).setOnClickListener(this);
        bind(R.id.btn_register).setOnClickListener(this);
        bind(R.id.iv_refresh).setOnClickListener(this);
        tvAgree.setOnClickListener(this);
        ivSelect.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_clean:
                // Only the phone field is cleared.
                edtPhone.setText("");
                break;
            case R.id.iv_refresh:
                getValidation();
                break;
            case R.id.btn_register:
                if (isComplete()) {
                    register();
                }
                break;
            case R.id.iv_select:
                // The flag and the checkbox's selected state are flipped together so the view
                // always shows what isComplete will check.
                isAgree = !isAgree;
                ivSelect.setSelected(isAgree);
                break;
            case R.id.tv_agree:
                gotoActivity(AgreementActivity.class, null);
                break;
        }
    }

    /**
     * Only the first failing check is toasted. Agreement is checked last, so an unticked box is
     * reported only after every field is valid. The password length rule is inclusive: 6 to 30
     * characters pass, and 5 or 31 fail.
     */
    private boolean isComplete() {
        boolean complete = false;
        if (TextUtils.isEmpty(edtUsername.getText().toString())) {
            ToastUtil.showShort(ctx, StringUtil.getResourcesString(R.string.please_input_username));
        } else if (TextUtils.isEmpty(edtPhone.getText().toString())) {
            ToastUtil.showShort(ctx, StringUtil.getResourcesString(R.string.please_input_phone));
        } else if (TextUtils.isEmpty(edtValidation.getText().toString())) {
            ToastUtil.showShort(ctx, StringUtil.getResourcesString(R.string.please_input_code));
        } else if (!code.equals(edtValidation.getText().toString())) {
            ToastUtil.showShort(ctx, StringUtil.getResourcesString(R.string.please_input_correct_code));
        } else {
            String password = edtPassword.getText().toString();
            String passwordAgain = edtPasswordAgain.getText().toString();
            if (TextUtils.isEmpty(password)) {
                ToastUtil.showShort(ctx, StringUtil.getResourcesString(R.string.please_input_password));
            } else if (password.length() < 6 || password.length() > 30) {
                ToastUtil.showShort(ctx, StringUtil.getResourcesString(R.string.please_input_correct_password));
            } else if (TextUtils.isEmpty(passwordAgain)) {
                ToastUtil.showShort(ctx, StringUtil.getResourcesString(R.string.please_input_password_again));
            } else if (!edtPassword.getText().toString().equals(edtPasswordAgain.getText().toString())) {
                ToastUtil.showShort(ctx, StringUtil.getResourcesString(R.string.two_password_input));
            } else if (!isAgree) {
                ToastUtil.showShort(ctx, StringUtil.getResourcesString(R.string.please_agree_agreement));
            } else {
                complete = true;
            }
        }
        return complete;
    }

    /**
     * 生成验证码
     */
    private void getValidation() {
        // A new image replaces code but leaves the typed value in place, so a code typed for the
        // old image now fails isComplete unless it is typed again.
        ivCode.setImageBitmap(CodeUtil.getInstance().createBitmap());
        code = CodeUtil.getInstance().getCode();
    }

    private void register() {
        String phone = this.edtPhone.getText().toString(); //用户注册手机
        String nickname = this.edtUsername.getText().toString(); //用户名
        String password = this.edtPassword.getText().toString(); //用户密码
        // This three-argument constructor takes phone, nickname, password, unlike the two-argument
        // phone and password form used for login.
        User user = new User(phone, nickname, password);
        HttpManager.post(HttpConstants.URL_REGISTER, user, new ICallback() {
            @Override
            public void onStart() {
                showLoading(StringUtil.getResourcesString(R.string.in_the_register));
            }

            @Override
            public void onSuccess(String content, String errorMessage) {
                ToastUtil.showShort(ctx, StringUtil.getResourcesString(R.string.register_success));
                // The TypeToken keeps the generic type BaseResponse<User> at runtime for Gson, so
                // the result is built as a User.
                Type type = new TypeToken<BaseResponse<User>>() {
                }.getType();
                BaseResponse<User> response = new Gson().fromJson(content, type);
                User user = response.getResult();
                // Logging in before returning matters because LoginActivity closes itself only
                // when User.isLogin() is true.
                User.login(user);
                Intent intent = new Intent();
                // The marker must be the exact string that LoginActivity.onActivityResult compares
                // against.
                intent.putExtra(LoginActivity.RES_KEY, "isRegisterSuccess");
                // Phone and password are taken from the user the server returned, not from the
                // input fields.
                intent.putExtra(LoginActivity.RES_PHONE, user.getPhone());
                intent.putExtra(LoginActivity.RES_PWD, user.getPassword());
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onFailure(int errorType, String errorMessage) {
                // "9999" is the server's word for a phone that is already registered.
                if ("9999".equals(errorMessage)) {
                    ToastUtil.showShort(ctx, StringUtil.getResourcesString(R.string.phone_has));
                } else {
                    // Any other failure message gets the generic access-error toast, and the form
                    // stays filled so the user can resubmit.
                    ToastUtil.showShort(ctx, StringUtil.getResourcesString(R.string.visit_error));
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
                // Hides the indicator that onStart showed.
                hideLoading();
            }
        });
    }

}
