/*
 * Shows one order's details and lets the user act on it according to its status. The incoming
 * order supplies only its number: initData starts a server fetch, and when it succeeds initOrder
 * fills the labels, the goods list and the two buttons from the fetched order. orderState,
 * orderListNbr and fee are set only in initOrder, and onClick reads them, so until the fetch
 * succeeds neither button does anything. Cancel, delete and confirm-receipt go through changeSta,
 * which posts the new status and closes the screen on success. Payment and comments open other
 * screens, and tapping a goods row opens that item's detail page.
 */
package com.solvilio.mall.app.activity.personal;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solvilio.common.base.BaseFragmentActivity;
import com.solvilio.common.base.CommonAdapter;
import com.solvilio.common.base.ViewHolder;
import com.solvilio.common.http.HttpManager;
import com.solvilio.common.http.ICallback;
import com.solvilio.common.utils.ToastUtil;
import com.solvilio.common.widget.HintDialog;
import com.solvilio.common.widget.MyListView;
import com.solvilio.mall.R;
import com.solvilio.mall.app.activity.cart.OrderPayActivity;
import com.solvilio.mall.app.activity.home.GoodsInfoActivity;
import com.solvilio.mall.config.HttpConstants;
import com.solvilio.mall.config.ImgConfig;
import com.solvilio.mall.modle.mall.Goods;
import com.solvilio.mall.modle.mall.Order;
import com.solvilio.mall.modle.mall.OrderItem;
import com.solvilio.mall.modle.request.OrderInfo;
import com.solvilio.mall.modle.request.OrderUpdateReq;
import com.solvilio.mall.modle.response.BaseResponse;
import com.solvilio.mall.utils.SPConstantUtil;
import com.solvilio.mall.utils.StringUtil;

import org.xutils.common.Callback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderInfoActivity extends BaseFragmentActivity {
    private TextView tvShopName;
    private MyListView lvGoods;
    private TextView tvTotal;
    private TextView tvCoupon;
    private TextView tvReallyPay;
    private TextView tvOrderNo;
    private TextView tvOrderTime;
    private TextView tvPayType;
    private TextView tvContact;
    private TextView tvPhone;
    private TextView tvAddress;
    private TextView tvRemark;
    private Button btnCancel;
    private Button btnSure;
    private CommonAdapter<OrderItem> orderItemCommonAdapter;
    /**
     * Starts empty and is replaced by the fetched order's list in initOrder. The row click handler
     * reads this field, so positions match the list the adapter was last given.
     */
    private List<OrderItem> orderItems = new ArrayList<>();
    private Order order;
    private String orderListNbr;
    private String fee;
    /**
     * Request code for the payment screen; an OK result for it closes this screen as well.
     */
    public static final int REQUEST_FINISH = 10001;
    /**
     * Server status id of the fetched order. It stays 0 until initOrder runs, and 0 matches no
     * branch in onClick.
     */
    private int orderState = 0;

    @Override
    protected void initView() {
        setContentView(R.layout.act_order_info);
        tvShopName = bind(R.id.tv_shop_name);
        lvGoods = bind(R.id.lv_goods);
        tvTotal = bind(R.id.tv_all);
        tvCoupon = bind(R.id.tv_coupon_use);
        tvReallyPay = bind(R.id.tv_really_pay);
        tvOrderNo = bind(R.id.tv_order_no);
        tvOrderTime = bind(R.id.tv_order_time);
        tvPayType = bind(R.id.tv_pay_type);
        tvContact = bind(R.id.tv_contact);
        tvPhone = bind(R.id.tv_phone);
        tvAddress = bind(R.id.tv_address);
        tvRemark = bind(R.id.tv_order_remark);
        btnCancel = bind(R.id.btn_cancel);
        btnSure = bind(R.id.btn_sure);
    }

    @Override
    protected void initData() {
        // Everything shown comes from the fetch, which replaces order on success; only the passed
        // order's number is used here.
        Map<String, Object> map = getMap();
        if (map != null) {
            order = (Order) map.get("order");
            getOrderInfo(order.getOrderListNbr());
        }
        // initOrder calls this adapter, so it has to be assigned before the fetch result is
        // handled.
        orderItemCommonAdapter = new CommonAdapter<OrderItem>(ctx, orderItems, R.layout.item_lv_order_submit) {

            @Override
            public void convert(ViewHolder vh, OrderItem item, int position) {
                ImageView iv = vh.getView(R.id.iv_goods);
                // Only the first image is shown; an item with no images shows the placeholder.
                if (!item.getImgs().isEmpty()) {
                    ImgConfig.goods(iv, HttpConstants.URL_HEAD + item.getImgs().get(0).getImgUrl());
                } else {
                    iv.setImageResource(R.mipmap.goods_placeholder);
                }
                // Language variants: lanType 1, 2 and 3 pick name and spec variants 1, 2 and 3,
                // and any other value behaves like 1. A localized spec that is null or empty falls
                // back to getSpecValue(). For example, with lanType 2 and specValue2 "", the row
                // shows getSpecValue().
                String specValue = item.getSpecValue();
                if (lanType == 1) {
                    vh.setText(R.id.tv_name, item.getProdInstName1());
                    if (TextUtils.isEmpty(item.getSpecValue1())) {
                        specValue = item.getSpecValue();
                    } else {
                        specValue = item.getSpecValue1();
                    }
                } else if (lanType == 2) {
                    vh.setText(R.id.tv_name, item.getProdInstName2());
                    if (TextUtils.isEmpty(item.getSpecValue2())) {
                        specValue = item.getSpecValue();
                    } else {
                        specValue = item.getSpecValue2();
                    }
                } else if (lanType == 3) {
                    vh.setText(R.id.tv_name, item.getProdInstName3());
                    if (TextUtils.isEmpty(item.getSpecValue3())) {
                        specValue = item.getSpecValue();
                    } else {
                        specValue = item.getSpecValue3();
                    }
                } else {
                    vh.setText(R.id.tv_name, item.getProdInstName1());
                    if (TextUtils.isEmpty(item.getSpecValue1())) {
                        specValue = item.getSpecValue();
                    } else {
                        specValue = item.getSpecValue1();
                    }
                }
                vh.setText(R.id.tv_info, StringUtil.strFormat(specValue, R.string.goods_type));
                vh.setText(R.id.tv_count, "X" + item.getCount());
                // The price string goes through addSpot and is then placed into the currency-sign
                // format, the same as the totals in initOrder.
                vh.setText(R.id.tv_price, StringUtil.strFormat(StringUtil.addSpot(item.getPrice()), R.string.sign));
            }


        };
        lvGoods.setAdapter(orderItemCommonAdapter);
    }

    private void initOrder() {
        // Any exception stops the filling at that point without a message. Labels not yet set keep
        // their layout text, and the buttons stay as laid out.
        try {
            orderItems = order.getOrderItems();
            orderListNbr = order.getOrderListNbr();
            tvOrderNo.setText(StringUtil.strFormat(order.getOrderListNbr(), R.string.order_no));
            tvOrderTime.setText(StringUtil.strFormat(order.getCreateDate(), R.string.order_time));
            String def;
            // Fee type 1 shows the cash-on-delivery label; every other id shows the other label.
            if (order.getFeeTypeId() == 1) {
                def = StringUtil.getResourcesString(R.string.cash_on_delivery);
            } else {
                def = StringUtil.getResourcesString(R.string.business_point_to_the);
            }
            tvPayType.setText(StringUtil.strFormat(def, R.string.order_pay_type));
            tvContact.setText(StringUtil.strFormat(order.getPartyName(), R.string.order_contact));
            tvPhone.setText(StringUtil.strFormat(order.getPhone(), R.string.order_phone));
            tvAddress.setText(StringUtil.strFormat(order.getAddress(), R.string.order_address));
            tvRemark.setText(order.getRemark());
            // fee is kept in a field because the payment screen receives it. Null or empty amounts
            // become "0", so the totals and the fee passed on to payment read "0" rather than
            // blank.
            fee = order.getFee();
            String disFee = order.getDisFee();
            String realFee = order.getRealFee();
            if (TextUtils.isEmpty(fee)){
                fee="0";
            }
            if (TextUtils.isEmpty(disFee)){
                disFee="0";
            }
            if (TextUtils.isEmpty(realFee)){
                realFee="0";
            }
            tvTotal.setText(StringUtil.strFormat(StringUtil.addSpot(fee), R.string.sign));
            tvCoupon.setText(StringUtil.strFormat(StringUtil.addSpot(disFee), R.string.sign));
            tvReallyPay.setText(StringUtil.strFormat(StringUtil.addSpot(realFee), R.string.sign));
            // The same status sets the button labels here and chooses the action in onClick.
            orderState = order.getOrderStatusId();
            orderSta(orderState);
            // orderItems was just reassigned, so the new list is passed explicitly to the adapter.
            orderItemCommonAdapter.NotifyDataChanged(orderItems);
        } catch (Exception ignored) {

        }

    }

    @Override
    protected void initEvent() {
        bind(R.id.iv_back).setOnClickListener(this);
        bind(R.id.btn_cancel).setOnClickListener(this);
        bind(R.id.btn_sure).setOnClickListener(this);
        bind(R.id.ll_link_us).setOnClickListener(this);
        lvGoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Builds a Goods from the order line for the detail screen. price maps to fee and
                // proPrice maps to proFee; all three names and the four spec values are copied as
                // well.
                Goods goods = new Goods();
                goods.setOfferSpecId(orderItems.get(position).getOfferSpecId());
                goods.setImgRuls(orderItems.get(position).getImgs());
                goods.setProdInstName1(orderItems.get(position).getProdInstName1());
                goods.setProdInstName2(orderItems.get(position).getProdInstName2());
                goods.setProdInstName3(orderItems.get(position).getProdInstName3());
                goods.setFee(orderItems.get(position).getPrice());
                goods.setProFee(orderItems.get(position).getProPrice());
                goods.setSpecValue(orderItems.get(position).getSpecValue());
                goods.setSpecValue1(orderItems.get(position).getSpecValue1());
                goods.setSpecValue2(orderItems.get(position).getSpecValue2());
                goods.setSpecValue3(orderItems.get(position).getSpecValue3());
                passBeanToActivity(GoodsInfoActivity.class, goods);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for REQUEST_FINISH closes the screen; other request codes are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_FINISH:
                    finish();
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_link_us:
                // The number is read from stored preferences under "telNumber", with the
                // service_tel resource as the default.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + SPConstantUtil.get(ctx, "telNumber", StringUtil.getResourcesString(R.string.service_tel))));
                // ACTION_CALL needs CALL_PHONE at run time. Without it the user gets a toast and
                // no call is placed; the permission is not requested here.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    ToastUtil.showShort(ctx, StringUtil.getResourcesString(R.string.no_permission_to_call));
                    break;
                }
                startActivity(intent);
                break;
            case R.id.btn_cancel:
                // Statuses 6 and 7 offer deletion, which sends status 8. Every other known status
                // offers cancellation, which sends status 7; before the order is in (status 0)
                // there is nothing to cancel.
                if (orderState == 6 || orderState == 7) {
                    HintDialog dialog = new HintDialog(this);
                    dialog.show();
                    dialog.setContent(StringUtil.getResourcesString(R.string.del_order), StringUtil.getResourcesString(R.string.del_order_sure));
                    dialog.setCallBack(new HintDialog.HintDialogCallBack() {
                        @Override
                        public void sure() {
                            changeSta(8);
                        }

                        @Override
                        public void cancel() {

                        }
                    });
                } else if (orderState != 0) {
                    HintDialog dialog = new HintDialog(this);
                    dialog.setBtnStr(StringUtil.getResourcesString(R.string.dlg_cancel), StringUtil.getResourcesString(R.string.dlg_sure));
                    dialog.setContent(StringUtil.getResourcesString(R.string.btn_cancel), StringUtil.getResourcesString(R.string.dlg_hint));
                    dialog.show();
                    dialog.setCallBack(new HintDialog.HintDialogCallBack() {
                        @Override
                        public void sure() {
                            changeSta(7);
                        }

                        @Override
                        public void cancel() {

                        }
                    });
                }
                break;
            case R.id.btn_sure:
                // The three checks are independent, but a status matches at most one of them.
                // changeSta does not update orderState, so in status 3 or 4 the status-5 branch
                // cannot also run on the same click.
                if (orderState == 1) {
                    Intent intent1 = new Intent(this, OrderPayActivity.class);
                    // The payment screen gets the order number as "orderId" and the normalized fee
                    // as "fee".
                    intent1.putExtra("orderId", orderListNbr);
                    intent1.putExtra("fee", fee);
                    startActivityForResult(intent1, REQUEST_FINISH);
                }
                if (orderState == 3 || orderState == 4) {
                    changeSta(5);
                }
                if (orderState == 5) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("order", order);
                    gotoActivity(ReleaseCommentActivity.class, map);
                }
                break;
        }
    }

    /**
     * Maps the status to button labels and visibility. Status 1 changes only the texts and keeps
     * the layout's visibility. Status 2 hides both buttons, 3 and 4 show only the receive button,
     * 5 shows only comment, and 6 and 7 show only delete. Other values leave the buttons
     * untouched.
     */
    private void orderSta(int sta) {
        switch (sta) {
            case 1:
                btnCancel.setText(StringUtil.getResourcesString(R.string.btn_cancel));
                btnSure.setText(StringUtil.getResourcesString(R.string.btn_submit));
                break;
            case 2:
                btnCancel.setVisibility(View.GONE);
                btnSure.setVisibility(View.GONE);
                break;
            case 3:
                btnCancel.setVisibility(View.GONE);
                btnSure.setVisibility(View.VISIBLE);
                btnSure.setText(StringUtil.getResourcesString(R.string.btn_take_over));
                break;
            case 4:
                btnCancel.setVisibility(View.GONE);
                btnSure.setVisibility(View.VISIBLE);
                btnSure.setText(StringUtil.getResourcesString(R.string.btn_take_over));
                break;
            case 5:
                btnCancel.setVisibility(View.GONE);
                btnSure.setVisibility(View.VISIBLE);
                btnSure.setText(StringUtil.getResourcesString(R.string.btn_comment));
                break;
            case 6:
                btnCancel.setVisibility(View.VISIBLE);
                btnSure.setVisibility(View.GONE);
                btnCancel.setText(StringUtil.getResourcesString(R.string.del_order));
                break;
            case 7:
                btnCancel.setVisibility(View.VISIBLE);
                btnSure.setVisibility(View.GONE);
                btnCancel.setText(StringUtil.getResourcesString(R.string.del_order));
                break;
            default:
                break;
        }
    }

    /**
     * 取消/删除/收货
     */
    private void changeSta(final int orderSta) {
        // Posts the new status for the current order number. On success it shows a status-specific
        // toast and finishes the screen; on failure or a network error it only shows a toast, and
        // the screen stays open.
        OrderUpdateReq req = new OrderUpdateReq(orderSta, orderListNbr);
        HttpManager.post(HttpConstants.URL_UPDATE_ORDER, req, new ICallback() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onSuccess(String result, String msg) {
                String tip = "";
                // Only 5 and 7 have messages. For 8 (delete) the toast is shown with an empty
                // string before the screen finishes.
                if (orderSta == 5) {
                    tip = StringUtil.getResourcesString(R.string.order_take_success);
                }
                if (orderSta == 7) {
                    tip = StringUtil.getResourcesString(R.string.order_cancel_success);
                }
                ToastUtil.showShort(ctx, tip);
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
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                hideLoading();
            }
        });
    }

    private void getOrderInfo(String orderNr) {
        OrderInfo req = new OrderInfo(orderNr);
        // Fetches the full order by number. Failure and error callbacks do nothing beyond hiding
        // the loading indicator in onFinished, so the screen keeps its layout defaults.
        HttpManager.post(HttpConstants.URL_GET_ORDER_INFO, req, new ICallback() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onSuccess(String result, String msg) {
                // The anonymous TypeToken subclass keeps the generic type BaseResponse<Order>,
                // which Gson cannot recover from a plain class because of erasure.
                Type type = new TypeToken<BaseResponse<Order>>() {
                }.getType();
                BaseResponse<Order> response = new Gson().fromJson(result, type);
                order = response.getResult();
                initOrder();
            }

            @Override
            public void onFailure(int failCode, String msg) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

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
