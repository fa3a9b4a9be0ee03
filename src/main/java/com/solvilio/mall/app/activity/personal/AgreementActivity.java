/*
 * Fetches the user agreement text from the server when the screen is set up and shows it as HTML
 * in a single TextView. loadAgreement posts a bare BaseRequest, parses the reply as a BaseResponse
 * wrapping AboutUs and renders its content; failures and errors only show a toast. The back button
 * just closes the screen.
 */
package com.solvilio.mall.app.activity.personal;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solvilio.common.base.BaseFragmentActivity;
import com.solvilio.common.http.HttpManager;
import com.solvilio.common.http.ICallback;
import com.solvilio.common.utils.ToastUtil;
import com.solvilio.mall.R;
import com.solvilio.mall.config.HttpConstants;
import com.solvilio.mall.modle.mall.AboutUs;
import com.solvilio.mall.modle.request.BaseRequest;
import com.solvilio.mall.modle.response.BaseResponse;
import com.solvilio.mall.utils.StringUtil;

import org.xutils.common.Callback;

import java.lang.reflect.Type;

/**
 * 个人中心 - 用户须知
 */
public class AgreementActivity extends BaseFragmentActivity {
    private TextView tvAgreement;

    @Override
    protected void initView() {
        setContentView(R.layout.act_agreement);
        tvAgreement = bind(R.id.tv_agreement);
    }

    @Override
    protected void initData() {
        // Writes into tvAgreement, so initView must already have bound it.
        loadAgreement();
    }

    @Override
    protected void initEvent() {
        bind(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void loadAgreement() {
        // No user or page parameters are added; the request is a fresh BaseRequest.
        HttpManager.post(HttpConstants.URL_USER_AGREEMENT, new BaseRequest(), new ICallback() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onSuccess(String result, String msg) {
                Type type = new TypeToken<BaseResponse<AboutUs>>() {
                }.getType();
                BaseResponse<AboutUs> response = new Gson().fromJson(result, type);
                AboutUs aboutUs = response.getResult();
                // Html.fromHtml turns markup in the content into styled text; without it any tags
                // would appear literally.
                tvAgreement.setText(Html.fromHtml(aboutUs.getContent()));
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
                // Hides the indicator from onStart whatever the outcome.
                hideLoading();
            }
        });
    }
}
