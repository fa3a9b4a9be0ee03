package com.solvilio.mall.app.activity.home;

import android.view.View;
import android.widget.EditText;

import com.solvilio.common.base.BaseFragmentActivity;
import com.solvilio.mall.R;
import com.solvilio.mall.app.activity.LoginActivity;
import com.solvilio.mall.app.activity.RegisterActivity;
import com.solvilio.mall.app.activity.cart.OrderSubmitActivity;

import java.util.Map;

/**
 * Contact form where a guest's "buy now" goes. Submit hands the three fields, with the items and
 * price that it was started with, on to OrderSubmitActivity; the other buttons go to the register
 * or login screens.
 */
public class EditContactActivity extends BaseFragmentActivity {

	private EditText edtName;
	private EditText edtPhone;
	private EditText edtAddress;

	@Override
	protected void initView() {
		setContentView(R.layout.act_edit_contact);
		edtName = bind(R.id.edt_name);
		edtPhone = bind(R.id.edt_phone);
		edtAddress = bind(R.id.edt_address);
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initEvent() {
		bind(R.id.iv_back).setOnClickListener(this);
		bind(R.id.iv_clean).setOnClickListener(this);
		bind(R.id.btn_submit).setOnClickListener(this);
		bind(R.id.tv_register).setOnClickListener(this);
		bind(R.id.tv_login).setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.iv_clean:
			// The clean icon clears only the phone field. Name and address keep their text.
			edtPhone.setText("");
			break;
		case R.id.btn_submit:
			// The guest's contact goes under the keys that OrderSubmitActivity reads from its map.
			Map<String, Object> map = getMap();
			map.put("name", edtName.getText().toString());
			map.put("phone", edtPhone.getText().toString());
			map.put("address", edtAddress.getText().toString());
			gotoActivity(OrderSubmitActivity.class, map);
			break;
		case R.id.tv_register:
			gotoActivity(RegisterActivity.class, null);
			break;
		case R.id.tv_login:
			gotoActivity(LoginActivity.class, null);
			break;
		}
	}
}
