/*
 * Shows an ad banner as HTML in a WebView. The HTML is either the banner's own content or a goods
 * introduction fetched from the server. initData reads the AdBanner from the launch map. When the
 * banner is a link with httpUrl set, that value is parsed as a goods id and loadGoodsInfo posts a
 * request; otherwise the banner content is rendered directly. A failure answer from the server
 * falls back to the same banner content, so the page still shows something.
 */
package com.solvilio.mall.app.activity.home;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solvilio.common.base.BaseFragmentActivity;
import com.solvilio.common.http.HttpManager;
import com.solvilio.common.http.ICallback;
import com.solvilio.common.utils.ToastUtil;
import com.solvilio.mall.R;
import com.solvilio.mall.config.HttpConstants;
import com.solvilio.mall.modle.mall.AdBanner;
import com.solvilio.mall.modle.mall.Goods;
import com.solvilio.mall.modle.request.GetGoodsInfoReq;
import com.solvilio.mall.modle.response.BaseResponse;
import com.solvilio.mall.utils.StringUtil;

import java.lang.reflect.Type;

public class AdActivity extends BaseFragmentActivity {
	private WebView wv;
	/**
	 * Kept as a field so the request callback can reach the banner content for its fallback.
	 */
	AdBanner adBanner;

	@Override
	protected void initView() {
		setContentView(R.layout.act_ad);
		wv = bind(R.id.wv);
	}

	@Override
	protected void initData() {
		// The launching screen must put an AdBanner under "content"; a missing entry makes the
		// next line throw NullPointerException.
		adBanner = (AdBanner) getMap().get("content");
		//0否1是
		if (adBanner.getIfLink().equals("1")) {
			if (TextUtils.isEmpty(adBanner.getHttpUrl())) {
				wv.loadDataWithBaseURL("about:blank", adBanner.getContent(),"text/html", "utf-8", null);
			}else{
				// For linked banners httpUrl carries a numeric goods id, not an address; a
				// non-numeric value throws NumberFormatException here.
				loadGoodsInfo(Integer.parseInt(adBanner.getHttpUrl()));
			}
			
		} else {
			wv.loadDataWithBaseURL("about:blank", adBanner.getContent(), "text/html", "utf-8", null);
		}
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


	private void loadGoodsInfo(int id) {
		GetGoodsInfoReq req = new GetGoodsInfoReq(id);
		HttpManager.post(HttpConstants.URL_GET_GOODS_INFO, req, new ICallback() {

			@Override
			public void onStart() {
				showLoading(StringUtil.getResourcesString(R.string.loading));
			}

			@Override
			public void onSuccess(String result, String msg) {

				Type type = new TypeToken<BaseResponse<Goods>>() {
				}.getType();
				BaseResponse<Goods> response = new Gson().fromJson(result, type);
				Goods goods = response.getResult();
				// The goods introduction is itself HTML, so it replaces the banner content as the
				// page body.
				String html = goods.getIntroduce();
						
				wv.loadDataWithBaseURL("about:blank", html, "text/html", "utf-8", null);
				
			}

			@Override
			public void onFailure(int failCode, String msg) {
				// A failure code from the server falls back to the banner's own content, while
				// onError below only shows a toast and leaves the WebView empty.
				wv.loadDataWithBaseURL("about:blank", adBanner.getContent(), "text/html", "utf-8", null);
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				ToastUtil.showShort(ctx, StringUtil.getResourcesString(R.string.error_accessing_network));
			}

			@Override
			public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

			}

			@Override
			public void onFinished() {
				hideLoading();
			}
		});
	}

}
