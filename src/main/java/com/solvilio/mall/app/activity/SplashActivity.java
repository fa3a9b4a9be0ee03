/*
 * Startup screen that shows the app version, saves the current language setting, fires two
 * background posts and opens the main screen half a second later. One post records a visit, gated
 * by a date kept under "time" in preferences; the other fetches a phone number into preferences.
 * Navigation never waits for either reply. The delayed launch goes through the handler, which
 * onDestroy clears, so a splash closed early does not start the main screen.
 */
package com.solvilio.mall.app.activity;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solvilio.common.base.BaseFragmentActivity;
import com.solvilio.common.http.HttpManager;
import com.solvilio.common.http.ICallback;
import com.solvilio.common.utils.AppUtil;
import com.solvilio.common.utils.DateUtil;
import com.solvilio.mall.R;
import com.solvilio.mall.config.HttpConstants;
import com.solvilio.mall.modle.mall.Tel;
import com.solvilio.mall.modle.response.BaseResponse;
import com.solvilio.mall.utils.LanguageUtil;
import com.solvilio.mall.utils.SPConstantUtil;
import com.solvilio.mall.utils.SPSettingUtil;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SplashActivity extends BaseFragmentActivity {

	/**
	 * Bound to the looper of the thread that creates the activity, so the delayed launch runs on
	 * that same thread.
	 */
	private Handler handler = new Handler(Looper.myLooper());
	private TextView tvVersion;

	@Override
	protected void initView() {
		setContentView(R.layout.act_splash);
		tvVersion = bind(R.id.tv_version);
		SPSettingUtil.put(ctx, "spLanguege",
				LanguageUtil.getLanguage());
		tvVersion.setText(AppUtil.getVersionName(this));
		addRecode();
		getTel();
		// A fixed 500 ms delay, independent of both requests; finish() then takes the splash off
		// the back stack, so going back from the main screen does not return here.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				gotoActivity(MainActivity.class, null);
				finish();
			}
		}, 500);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initEvent() {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing every pending callback cancels the delayed launch if the activity is destroyed
		// within the 500 ms window.
		handler.removeCallbacksAndMessages(null);
	}

	private void addRecode() {
		// When nothing is stored yet, the stored date reads as 1990-11-11. The post is sent only
		// when DateUtil.compareDate of today against it returns 1. Today's date is stored right
		// after the call, without waiting for any reply, so a failed post is not retried until the
		// check passes again.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String curDate = sdf.format(new Date());
		String hisDate = (String) SPConstantUtil.get(ctx,
				"time", "1990-11-11");
		if (DateUtil.compareDate(curDate, hisDate) == 1) {
			HttpManager.post(HttpConstants.URL_ADD_RECORD, null,
					new ICallback() {
						@Override
						public void onStart() {

						}

						@Override
						public void onSuccess(String result, String msg) {

						}

						@Override
						public void onFailure(int failCode, String msg) {

						}

						@Override
						public void onError(Throwable ex, boolean isOnCallback) {

						}

						@Override
						public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

						}

						@Override
						public void onFinished() {

						}
					});
			SPConstantUtil.put(ctx, "time", curDate);
		}
	}

	private void getTel() {
		HttpManager.post(HttpConstants.URL_GET_TEL, null, new ICallback() {
			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(String result, String msg) {
				// The TypeToken keeps the BaseResponse<Tel> generic argument that erasure would
				// otherwise lose, so Gson can build the nested Tel; its number is cached under
				// telNumber.
				Type type = new TypeToken<BaseResponse<Tel>>() {
				}.getType();
				BaseResponse<Tel> request = new Gson().fromJson(result, type);
				Tel tel = request.getResult();
				SPConstantUtil.put(ctx, "telNumber",
						tel.getTel());
			}

			@Override
			public void onFailure(int failCode, String msg) {

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {

			}

			@Override
			public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

			}

			@Override
			public void onFinished() {

			}
		});
	}

}
