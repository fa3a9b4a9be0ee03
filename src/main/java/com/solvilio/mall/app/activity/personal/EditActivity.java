/*
 * Edits one profile field, nickname, real name or phone, on a shared screen whose caller passes a
 * title under "mod" and the current value under "info". initData picks modType by comparing that
 * title with string resources, and update sets only the matching field on a UserUpdateReq. After
 * the server accepts the change, the same field is copied into the local User, which is passed to
 * User.login, and the screen closes. modType and title are shared between initData, the request
 * builder and the callbacks.
 */
package com.solvilio.mall.app.activity.personal;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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

import java.util.Map;

/**
 * 个人中心 - 修改 （姓名，电话，用户名）activity
 */
public class EditActivity extends BaseFragmentActivity {
    private EditText edt;
    private TextView tvTitle;
    private UserUpdateReq req;
    /**
     * Kept after initData because onFailure compares it again to detect a phone edit.
     */
    String title;
    /**
     * Holds 1 only until initData runs, which sets it from the title.
     */
    int modType = 1;//1，修改昵称；2，修改真实姓名；3，修改手机号

    @Override
    protected void initView() {
        setContentView(R.layout.act_edt);
        tvTitle = bind(R.id.tv_title);
        edt = bind(R.id.edt);
        req = new UserUpdateReq();
    }

    @Override
    protected void initData() {
        // The map must hold "mod": a missing title makes the equals calls below throw.
        Map<String, Object> map = getMap();
        title = (String) map.get("mod");//要修改的标题
        String info = (String) map.get("info");
        tvTitle.setText(title);
        edt.setText(info);
        if (title.equals(StringUtil.getResourcesString(R.string.modification_username))) {
            modType = 1;
        } else if (title.equals(StringUtil.getResourcesString(R.string.modification_real_name))) {
            modType = 2;
        } else {
            // Any title other than the two strings above counts as a phone edit.
            modType = 3;
        }
    }

    @Override
    protected void initEvent() {
        bind(R.id.iv_back).setOnClickListener(this);
        bind(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_submit:
                // Only emptiness is checked; spaces-only input or the phone format is not
                // validated here.
                if (TextUtils.isEmpty(edt.getText().toString())) {
                    ToastUtil.showShort(ctx, StringUtil.getResourcesString(R.string.please_input_info));
                } else {
                    update(edt.getText().toString());
                }
                break;
            default:
                break;
        }
    }

    /**
     * 修改用户信息
     *
     * @param modInfo 要修改的信息 （修改昵称，真实姓名，手机号码）
     */
    private void update(final String modInfo) {
        UserUpdateReq req = new UserUpdateReq();
        // Exactly one field is set per request, chosen by the modType from initData.
        if (modType == 1) {
            req.setPetName(modInfo);
        } else if (modType == 2) {
            req.setName(modInfo);
        } else {
            req.setPhone(modInfo);
        }
        HttpManager.post(HttpConstants.URL_UPDATE_USER, req, new ICallback() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onSuccess(String result, String msg) {
                ToastUtil.showShort(ctx, StringUtil.getResourcesString(R.string.modification_success));
                User user = User.getUser();
                // The same modType branch as the request copies modInfo into the local User, so it
                // matches what the server accepted.
                if (modType == 1) {
                    user.setPetName(modInfo);
                } else if (modType == 2) {
                    user.setName(modInfo);
                } else {
                    user.setPhone(modInfo);
                }
                User.login(user);
                finish();
            }

            @Override
            public void onFailure(int failCode, String msg) {

                // A msg of "9999" on the phone title adds an extra toast before the general one;
                // the same msg on the nickname title shows only the general error.
                if (!TextUtils.isEmpty(msg) && msg.equals("9999") && title.equals(StringUtil.getResourcesString(R.string.modification_phone))) {
                    ToastUtil.showShort(ctx, StringUtil.getResourcesString(R.string.phone_has_));
                }

                // Shown on every failure, including after the extra phone toast.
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
