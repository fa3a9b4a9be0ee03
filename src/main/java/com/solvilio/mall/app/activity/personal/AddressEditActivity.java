/*
 * Edits an existing delivery address or creates a new one, and can delete an existing one. Whether
 * a map was passed decides the mode in initData. With a map, the Address stored under "address"
 * fills the form and the delete button shows; without one, the form starts empty and the delete
 * button is invisible. Saving reads the three fields into name, phone and address, checks them
 * with isComplete, then posts either an update or an add. The screen closes after any successful
 * save or delete.
 */
package com.solvilio.mall.app.activity.personal;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.solvilio.common.base.BaseFragmentActivity;
import com.solvilio.common.http.HttpManager;
import com.solvilio.common.http.ICallback;
import com.solvilio.common.utils.ToastUtil;
import com.solvilio.mall.R;
import com.solvilio.mall.config.HttpConstants;
import com.solvilio.mall.modle.mall.Address;
import com.solvilio.mall.modle.request.AddressReq;
import com.solvilio.mall.modle.request.User;
import com.solvilio.mall.utils.StringUtil;

import org.xutils.common.Callback.CancelledException;

import java.util.Map;

public class AddressEditActivity extends BaseFragmentActivity {
	private EditText edtUsername, edtPhone, edtAddress;
	private String name, phone, address;
	private ImageView ivDefSelected;
	private Button btnDel;
	/**
	 * isDef holds the default-address toggle. ivDefSelected's selected state mirrors it, and that
	 * selected state is what the save requests read.
	 */
	private boolean isDef = false;// 设置是否为默认地址
	private boolean isUpdate = false;
	/**
	 * Set only in edit mode, where the update and delete requests read its address id.
	 */
	private Address add;

	@Override
	protected void initView() {
		setContentView(R.layout.act_address_edit);
		edtUsername = bind(R.id.edt_username);
		edtPhone = bind(R.id.edt_phone);
		edtAddress = bind(R.id.edt_address);
		ivDefSelected = bind(R.id.iv_selected);
		btnDel = bind(R.id.btn_del);
	}

	@Override
	protected void initData() {
		Map<String, Object> map = getMap();
		if (map != null) {
			isUpdate = true;
			btnDel.setVisibility(View.VISIBLE);
			add = (Address) map.get("address");
			edtUsername.setText(add.getLinkName());
			edtPhone.setText(add.getTel());
			edtAddress.setText(add.getAddressDetail());
			// An isDefault of 1 starts the toggle on; any other value starts it off.
			if(add.getIsDefault() == 1){
				isDef = true;
			}else{
				isDef = false;
			}
			ivDefSelected.setSelected(isDef);
		}else{
			isUpdate = false;
			// An INVISIBLE view keeps its space in the layout but takes no clicks, so delAddress
			// can run only in edit mode, where add is set.
			btnDel.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void initEvent() {
		bind(R.id.iv_back).setOnClickListener(this);
		bind(R.id.btn_del).setOnClickListener(this);
		bind(R.id.btn_save).setOnClickListener(this);
		ivDefSelected.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.iv_selected:
			isDef = !isDef;// 设置是默认地址 点击改变状态
			ivDefSelected.setSelected(isDef);
			break;
		case R.id.btn_del:
			delAddress();
			break;
		case R.id.btn_save:
			// These fields must be filled before isComplete runs, since it checks them rather than
			// the views.
			name = edtUsername.getText().toString();
			phone = edtPhone.getText().toString();
			address = edtAddress.getText().toString();

			if (isComplete()) {
				if (isUpdate) {
					UpdateAddress();
				} else {
					addAddress();
				}
			}
			break;
		default:
			break;
		}
	}

	// 检测信息是否完整
	private boolean isComplete() {
		boolean flag = true;
		// TextUtils.isEmpty is true for null or zero-length text, so a field holding only spaces
		// passes. The toast is shown once, however many fields are empty.
		if (TextUtils.isEmpty(name) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(address)) {
			ToastUtil.showShort(ctx, StringUtil.getResourcesString(R.string.please_complete_info));
			flag = false;
		}
		return flag;
	}

	/**
	 * 添加收货地址
	 */
	private void addAddress() {
		// Returns with a toast when no user is logged in. Otherwise the party id is sent as a
		// string, and the default flag as "1" or "0" taken from the toggle's selected state.
		AddressReq req = new AddressReq();
		if (!User.isLogin()) {
			ToastUtil.showShort(ctx, StringUtil.getResourcesString(R.string.please_login));
			return;
		}
		req.setPartyId(User.getUser().getPartyId() + "");
		req.setLinkName(name);
		req.setAddressDetail(address);
		req.setTel(phone);
		if (ivDefSelected.isSelected()) {
			req.setIsDefault("1");
		} else {
			req.setIsDefault("0");
		}

		HttpManager.post(HttpConstants.URL_ADD_ADDRESS, req, new ICallback() {
			@Override
			public void onStart() {
				showLoading();
			}

			@Override
			public void onSuccess(String result, String msg) {
				ToastUtil.showShort(ctx, StringUtil.getResourcesString(R.string.save_success));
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
			public void onCancelled(CancelledException cex) {
			}

			@Override
			public void onFinished() {
				hideLoading();
			}
		});
	}

	/**
	 * 更新收货地址
	 */
	private void UpdateAddress() {
		// Sends the existing address id along with the edited fields, party id and default flag.
		// On success it shows a toast and closes the screen.
		AddressReq req = new AddressReq();
		req.setAddressId(add.getAddressId() + "");
		req.setPartyId(User.getUser().getPartyId() + "");
		req.setLinkName(name);
		req.setAddressDetail(address);
		req.setTel(phone);
		if (ivDefSelected.isSelected()) {
			req.setIsDefault("1");
		} else {
			req.setIsDefault("0");
		}
		HttpManager.post(HttpConstants.URL_UPDATE_ADDRESS, req, new ICallback() {
			@Override
			public void onStart() {
				showLoading();
			}

			@Override
			public void onSuccess(String result, String msg) {
				ToastUtil.showShort(ctx, StringUtil.getResourcesString(R.string.save_success));
				finish();
			}

			@Override
			public void onFailure(int failCode, String msg) {
				// Shows the server's own message here, rather than the generic access-error text
				// the other requests use.
				ToastUtil.showShort(ctx, msg);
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
	 * Sends only the address id. On success it shows a toast and closes the screen.
	 */
	public void delAddress() {
		AddressReq req = new AddressReq();
		req.setAddressId(add.getAddressId() + "");
		HttpManager.post(HttpConstants.URL_DEL_ADDRESS, req, new ICallback() {
			@Override
			public void onStart() {
				showLoading();
			}

			@Override
			public void onSuccess(String result, String msg) {
				ToastUtil.showShort(ctx, StringUtil.getResourcesString(R.string.delete_success));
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
			public void onCancelled(CancelledException cex) {
			}

			@Override
			public void onFinished() {
				hideLoading();
			}
		});
	}
}
