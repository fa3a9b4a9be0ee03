/*
 * Shows one message's time and content, passed in as a map by the message list, and sends a status
 * update for that message to the server when the passed state is "0". initData reads the map and
 * fires the request before filling the text views. Without a map, both views show empty strings.
 */
package com.solvilio.mall.app.activity.home;

import android.view.View;
import android.widget.TextView;

import com.solvilio.common.base.BaseFragmentActivity;
import com.solvilio.common.http.HttpManager;
import com.solvilio.common.http.ICallback;
import com.solvilio.common.utils.ToastUtil;
import com.solvilio.mall.R;
import com.solvilio.mall.config.HttpConstants;
import com.solvilio.mall.modle.request.MsgReq;
import com.solvilio.mall.modle.request.User;
import com.solvilio.mall.utils.StringUtil;

import org.xutils.common.Callback.CancelledException;

import java.util.Map;

public class MessageInfoActivity extends BaseFragmentActivity {
	private TextView tvTime,tvContent;
	/**
	 * Empty defaults give setText something to show when no map is supplied.
	 */
	private String time="",content="",state="";
	private int id = 0;
	@Override
	protected void initView() {
		setContentView(R.layout.act_message_info);
		tvContent = bind(R.id.tv_content);
		tvTime = bind(R.id.tv_time);
	}

	@Override
	protected void initData() {
		Map<String,Object> map = getMap();
		if (map != null) {
			// The list puts the id in as an int, which arrives boxed as Integer, and the state as
			// a string such as "0", so these casts match what MessageActivity sends.
			id = (Integer) map.get("id");
			time = (String) map.get("time");
			content = (String) map.get("content");
			state = (String) map.get("state");
			if(state.equals("0")){
				update(id);//更新状态
			}
		}
		
		tvTime.setText(time);
		tvContent.setText(content);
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
	
	/**
	 * 更新消息状态
	 */
	private void update(int id) {
		// Posts the party id and message id to the update endpoint. Nothing is done with a
		// successful result here; MessageActivity reloads its list in onResume once this screen
		// closes.
		MsgReq req = new MsgReq(User.getUser().getPartyId(), id);
		HttpManager.post(HttpConstants.URL_UPDATE_MSG, req, new ICallback() {
			@Override
			public void onStart() {
				showLoading(StringUtil.getResourcesString(R.string.deleting));
			}
			
			@Override
			public void onSuccess(String result, String msg) {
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
