/*
 * Payment confirmation screen for an existing order. It shows the order number and total passed in
 * the intent, lets the user pick one of two fee types and optionally a coupon, then posts the
 * confirmation. The coupon comes back from MyCouponActivity through onActivityResult under
 * RES_CODE, which sets voucherInstId and disFee before payOrder reads them. The displayed real pay
 * and the submitted real fee are both the total minus the discount. On success it opens the order
 * details screen with the order number and closes itself.
 */
package com.solvilio.mall.app.activity.cart;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvilio.common.base.BaseFragmentActivity;
import com.solvilio.common.http.HttpManager;
import com.solvilio.common.http.ICallback;
import com.solvilio.common.utils.ToastUtil;
import com.solvilio.mall.R;
import com.solvilio.mall.app.activity.personal.MyCouponActivity;
import com.solvilio.mall.app.activity.personal.OrderInfoActivity;
import com.solvilio.mall.config.HttpConstants;
import com.solvilio.mall.modle.mall.Order;
import com.solvilio.mall.modle.request.OrderPayReq;
import com.solvilio.mall.utils.StringUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class OrderPayActivity extends BaseFragmentActivity {

	private TextView tvOrderNo;
	private TextView tvOrderTime;
	private TextView tvCoupon;
	private TextView tvAll;
	private TextView tvCouponUse;
	private TextView tvReallyPay;
	private ImageView ivDelivery;
	private ImageView ivMy;

	String orderId;

	String fee;

	/**
	 * 1 for the delivery row and 2 for the my row; set in initData, toggled by the two row clicks
	 * and sent as is.
	 */
	int feeTypeId;

	/**
	 * -9999 marks "no coupon chosen"; it is also the fallback when a returned result carries no
	 * id.
	 */
	int voucherInstId = -9999;

	/**
	 * Discount in the same units StringUtil.getLong yields for fee. It stays 0 until a coupon is
	 * picked, so real pay then equals the total.
	 */
	Long disFee = 0L;

	/**
	 * Request code used both to start the coupon picker and to recognise its result.
	 */
	public static final int RES_CODE = 1001;

	@Override
	protected void initView() {
		setContentView(R.layout.act_order_pay2);
		tvOrderNo = bind(R.id.tv_order_no);
		tvOrderTime = bind(R.id.tv_order_time);
		tvCoupon = bind(R.id.tv_coupon);
		tvAll = bind(R.id.tv_all);
		tvCouponUse = bind(R.id.tv_coupon_use);
		tvReallyPay = bind(R.id.tv_really_pay);
		ivDelivery = bind(R.id.iv_delivery);
		ivMy = bind(R.id.iv_my);
	}

	@Override
	protected void initData() {
		// The order time shown is the moment this screen opens, not a time read from the order.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		tvOrderTime.setText(StringUtil.strFormat(formatter.format(new Date()),
				R.string.order_time));
		// Zero amounts and an empty coupon line are placeholders until the intent extras below
		// overwrite them.
		tvCoupon.setText("");
		tvAll.setText(StringUtil.strFormat(0, R.string.sign));
		tvReallyPay.setText(StringUtil.strFormat(0, R.string.sign));
		tvCouponUse.setText(StringUtil.strFormat(0, R.string.sign));
		feeTypeId = 1;
		ivDelivery.setSelected(true);
		ivMy.setSelected(false);
		if (getIntent().hasExtra("orderId")) {
			orderId = getIntent().getStringExtra("orderId");
			tvOrderNo.setText(StringUtil.strFormat(orderId, R.string.order_no));
		}

		// Total and real pay both start at fee, because no discount applies yet.
		if (getIntent().hasExtra("fee")) {
			fee = getIntent().getStringExtra("fee");
			tvAll.setText(StringUtil.strFormat(StringUtil.addSpot(fee),
					R.string.sign));
			tvReallyPay.setText(StringUtil.strFormat(StringUtil.addSpot(fee),
					R.string.sign));
		}

	}

	@Override
	protected void initEvent() {
		bind(R.id.iv_back).setOnClickListener(this);
		bind(R.id.ll_delivery).setOnClickListener(this);
		bind(R.id.ll_my).setOnClickListener(this);
		bind(R.id.ll_coupon).setOnClickListener(this);
		bind(R.id.btn_cancel).setOnClickListener(this);
		bind(R.id.btn_sure).setOnClickListener(this);

	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result from the coupon picker changes state; a cancelled pick keeps the
		// earlier coupon and discount.
		if (resultCode == RESULT_OK && requestCode == RES_CODE) {
			voucherInstId = data.getIntExtra("id", -9999);
			Long condition = data.getLongExtra("condition", 0);
			disFee = data.getLongExtra("disnum", 0);
			String info = StringUtil.strFormat(
					StringUtil.addSpot(condition + ""), R.string.coupon_info1)
					+ StringUtil.strFormat(StringUtil.addSpot(disFee + ""),
							R.string.coupon_info2);
			tvCoupon.setText(info);
			tvCouponUse.setText(StringUtil.strFormat(
					StringUtil.addSpot(disFee + ""), R.string.sign));
			// Example: fee "1000" with disnum 200 gives realPay 800, shown through addSpot with
			// the sign format.
			Long all = StringUtil.getLong(fee);
			Long realPay = all - disFee;
			tvReallyPay.setText(StringUtil.strFormat(
					StringUtil.addSpot(realPay + ""), R.string.sign));
		}
	}

	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Back and cancel both return RESULT_OK with an empty intent, so the caller receives the
		// same result for either.
		case R.id.iv_back:
			Intent intent = new Intent();
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.btn_cancel:
			Intent intent2 = new Intent();
			setResult(RESULT_OK, intent2);
			finish();
			break;
		case R.id.btn_sure:
			payOrder();
			break;
		case R.id.ll_delivery:
			feeTypeId = 1;
			ivDelivery.setSelected(true);
			ivMy.setSelected(false);
			break;
		case R.id.ll_my:
			feeTypeId = 2;
			ivDelivery.setSelected(false);
			ivMy.setSelected(true);
			break;
		case R.id.ll_coupon:
			// The total goes to the coupon screen as "fee"; its choice arrives in onActivityResult
			// under RES_CODE.
			Intent it = new Intent(OrderPayActivity.this,
					MyCouponActivity.class);
			it.putExtra("fee", fee);
			startActivityForResult(it, RES_CODE);
			break;
		default:
			break;
		}

	}

	/**
	 * Recomputes the real fee exactly as onActivityResult does, e.g. fee "1000" minus disFee 200
	 * sends realFee "800". disFee and realFee go as strings, and voucherInstId goes as -9999 when
	 * no coupon was chosen.
	 */
	public void payOrder() {
		OrderPayReq req = new OrderPayReq();
		req.setOrderListNbr(orderId);
		req.setDisFee(disFee + "");
		req.setFeeTypeId(feeTypeId);
		Long price = StringUtil.getLong(fee);
		Long realFee = price - disFee;
		req.setRealFee(realFee + "");
		req.setVoucherInstId(voucherInstId);

		HttpManager.post(HttpConstants.URL_ORDER_CONFIRM, req,
				new ICallback() {
					@Override
					public void onStart() {
						// The loading dialog shown here is hidden in onFinished, after success,
						// failure or error.
						showLoading(StringUtil
								.getResourcesString(R.string.submitting));
					}

					@Override
					public void onSuccess(String result, String msg) {
						ToastUtil.showShort(ctx,
								StringUtil.getResourcesString(R.string.success));
						// setResult comes before finish so the caller gets RESULT_OK. The details
						// screen receives a fresh Order holding only the order number, under the
						// key "order".
						Intent intent = new Intent();
						setResult(RESULT_OK, intent);
						Map<String, Object> map = new HashMap<String, Object>();
						Order order = new Order();
						order.setOrderListNbr(orderId);
						map.put("order", order);
						gotoActivity(OrderInfoActivity.class, map);
						finish();
					}

					@Override
					public void onFailure(int failCode, String msg) {
						// Every failure code shows the same goods-limit message, whatever failCode
						// holds.
						ToastUtil
								.showShort(
										ctx,
										StringUtil
												.getResourcesString(R.string.goods_limit_over));
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						ToastUtil
								.showShort(
										ctx,
										StringUtil
												.getResourcesString(R.string.error_accessing_network));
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
