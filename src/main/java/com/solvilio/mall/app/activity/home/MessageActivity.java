/*
 * Shows the logged-in user's messages in a swipe-to-remove list, opens a message's detail screen
 * on tap, and asks the server to delete a message when its row is swiped away. initView binds the
 * layout, initData attaches the adapter to messageList, and initEvent sets the listeners. The list
 * itself is filled by getMsg, which onResume calls, so it is fetched again each time the screen
 * returns to the front, including after the detail screen closes. Taps and swipes read entries
 * from messageList by position, so that field must hold the same rows the adapter shows.
 */
package com.solvilio.mall.app.activity.home;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solvilio.common.base.BaseFragmentActivity;
import com.solvilio.common.base.CommonAdapter;
import com.solvilio.common.base.ViewHolder;
import com.solvilio.common.http.HttpManager;
import com.solvilio.common.http.ICallback;
import com.solvilio.common.utils.ToastUtil;
import com.solvilio.common.widget.SlideCutListView;
import com.solvilio.mall.R;
import com.solvilio.mall.config.HttpConstants;
import com.solvilio.mall.modle.mall.SystemMessage;
import com.solvilio.mall.modle.request.MsgReq;
import com.solvilio.mall.modle.request.User;
import com.solvilio.mall.modle.response.BaseResponse;
import com.solvilio.mall.modle.response.Page;
import com.solvilio.mall.utils.StringUtil;

import org.xutils.common.Callback.CancelledException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageActivity extends BaseFragmentActivity {
	private SlideCutListView lvMsg;
	/**
	 * Backing list for the adapter and for tap and swipe positions. getMsg replaces it with the
	 * list from each response, and a successful delete removes one entry from it.
	 */
	private List<SystemMessage> messageList = new ArrayList<SystemMessage>();
	private CommonAdapter<SystemMessage> messageCommonAdapter;
	@Override
	protected void initView() {
		setContentView(R.layout.act_message);
		lvMsg = bind(R.id.sslv_msg);
	}

	/**
	 * Each row shows the message content and creation date. The icon is unselected when statusCd
	 * is 0 and selected for any other value.
	 */
	@Override
	protected void initData() {
		messageCommonAdapter = new CommonAdapter<SystemMessage>(ctx, messageList, R.layout.item_lv_msg2) {
			@Override
			public void convert(ViewHolder vh, SystemMessage item, int position) {
				ImageView iv = vh.getView(R.id.iv);
				if (item.getStatusCd() == 0) {
					iv.setSelected(false);
				} else {
					iv.setSelected(true);
				}
				vh.setText(R.id.tv_title, item.getContent());
				vh.setText(R.id.tv_time, item.getCreateDate());
			}
		};
		lvMsg.setAdapter(messageCommonAdapter);
	}

	@Override
	protected void initEvent() {
		bind(R.id.iv_back).setOnClickListener(this);
		
		// Passes the tapped row's fields to MessageInfoActivity as a map. statusCd is turned into
		// a string (0 becomes "0") because the detail screen compares the state as a string.
		lvMsg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Map<String,Object> map = new HashMap<String, Object>();
				map.put("id", messageList.get(position).getMessageId());
				map.put("time", messageList.get(position).getCreateDate());
				map.put("content", messageList.get(position).getContent());
				map.put("state", messageList.get(position).getStatusCd()+"");
				gotoActivity(MessageInfoActivity.class,map);
			}
		});

		// A swipe asks the server to delete the message at that position. The row leaves
		// messageList only after the server confirms, in delete's onSuccess.
		lvMsg.setRemoveListener(new SlideCutListView.RemoveListener() {
			@Override
			public void removeItem(SlideCutListView.RemoveDirection direction, int position) {
				delete(messageList.get(position).getMessageId(), position);
			}
		});
	}
	
	/**
	 * Reloading here rather than in initData means the list is refetched from the server whenever
	 * the user comes back from the detail screen.
	 */
	@Override
	public void onResume() {
		super.onResume();
		getMsg();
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
	 * 请求消息列表
	 */
	private void getMsg() {
		// Requests only the first page of up to 40 messages for the current party. When no user is
		// logged in, nothing is sent and the list keeps whatever it held. On success the reply is
		// parsed as BaseResponse<Page<SystemMessage>> and its data list is shown; failures and
		// network errors only show a toast.
		if( User.isLogin()){
			MsgReq req = new MsgReq();
			req.setPageNo(1);
			req.setPageSize(40);
			req.setPartyId(User.getUser().getPartyId());
			HttpManager.post(HttpConstants.URL_GET_MSG, req, new ICallback() {
				@Override
				public void onStart() {
					showLoading();
				}

				@Override
				public void onSuccess(String result, String msg) {
					Type type = new TypeToken<BaseResponse<Page<SystemMessage>>>() {
					}.getType();
					BaseResponse<Page<SystemMessage>> response = new Gson().fromJson(result, type);
					// The field is reassigned to the parsed list, so the tap and swipe handlers
					// read positions from this new list. The next line hands the same list to the
					// adapter.
					messageList = response.getResult().getData();
					
					messageCommonAdapter.NotifyDataChanged(messageList);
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
	
	

	/**
	 * 更新消息状态
	 */
	private void update(int id,final int index) {
		MsgReq req = new MsgReq(User.getUser().getPartyId(), id);
		HttpManager.post(HttpConstants.URL_UPDATE_MSG, req, new ICallback() {
			@Override
			public void onStart() {
				showLoading(StringUtil.getResourcesString(R.string.deleting));
			}
			
			@Override
			public void onSuccess(String result, String msg) {
				messageList.get(index).setStatusCd(1);
				messageCommonAdapter.notifyDataSetChanged();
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

	/**
	 * 根据消息类型和ID删除消息
	 */
	private void delete(int id, final int index) {
		// Sends the message id, a fixed "1" and the party id to the delete endpoint. On success it
		// shows a toast, removes the entry at index from messageList and refreshes the adapter, so
		// index must still point at the swiped row when the response arrives.
		MsgReq req = new MsgReq(id, "1", User.getUser().getPartyId());
		HttpManager.post(HttpConstants.URL_DEL_MSG, req, new ICallback() {
			@Override
			public void onStart() {
				showLoading(StringUtil.getResourcesString(R.string.deleting));
			}

			@Override
			public void onSuccess(String result, String msg) {

				ToastUtil.showShort(ctx, StringUtil.getResourcesString(R.string.delete_success));
				messageList.remove(index);
				messageCommonAdapter.notifyDataSetChanged();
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
