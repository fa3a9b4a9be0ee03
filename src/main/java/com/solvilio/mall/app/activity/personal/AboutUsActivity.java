/*
 * Shows a rounded copy of the launcher icon and an HTML "about" text loaded from the server.
 * initData sets the icon first, then loadAboutUs posts an empty BaseRequest and renders the
 * response's content into tvContent. A loading indicator is shown from onStart until onFinished.
 * Failures only show a toast and leave the content view as laid out.
 */
package com.solvilio.mall.app.activity.personal;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solvilio.common.base.BaseFragmentActivity;
import com.solvilio.common.http.HttpManager;
import com.solvilio.common.http.ICallback;
import com.solvilio.common.utils.BitmapUtil;
import com.solvilio.common.utils.ToastUtil;
import com.solvilio.mall.R;
import com.solvilio.mall.config.HttpConstants;
import com.solvilio.mall.modle.mall.AboutUs;
import com.solvilio.mall.modle.request.BaseRequest;
import com.solvilio.mall.modle.response.BaseResponse;
import com.solvilio.mall.utils.StringUtil;

import org.xutils.common.Callback.CancelledException;

import java.lang.reflect.Type;

public class AboutUsActivity extends BaseFragmentActivity {
	private TextView tvName, tvVersion, tvContent;
	private ImageView ivLogo;

	@Override
	protected void initView() {
		setContentView(R.layout.act_about_us);
		ivLogo = bind(R.id.iv_logo);
		tvName = bind(R.id.tv_name);
		tvVersion = bind(R.id.tv_version);
		tvContent = bind(R.id.tv_content);
	}

	@Override
	protected void initData() {
		// The launcher icon is decoded from resources and cropped round by BitmapUtil before
		// display.
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
		ivLogo.setImageBitmap(BitmapUtil.toRoundBitmap(bitmap));
		loadAboutUs();
	}

	@Override
	protected void initEvent() {
		bind(R.id.iv_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Parses the reply as BaseResponse<AboutUs> through a TypeToken, because the generic type has
	 * to be handed to Gson explicitly for it to build the AboutUs inside the wrapper.
	 */
	private void loadAboutUs() {
		HttpManager.post(HttpConstants.URL_ABOUT_US, new BaseRequest(), new ICallback() {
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
				// The content string is HTML, so Html.fromHtml turns its tags into styled text
				// instead of showing them literally.
				tvContent.setText(Html.fromHtml(aboutUs.getContent()));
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
			public void onCancelled(CancelledException cex) {
			}

			@Override
			public void onFinished() {
				hideLoading();
			}
		});
	}
}
