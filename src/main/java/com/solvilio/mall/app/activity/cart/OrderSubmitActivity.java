/*
 * Shows a checkout screen for the cart lines and total handed in through getMap(), lets the user
 * confirm contact details, and posts the order. The name, phone and add fields hold the contact
 * that commitOrder sends. They start from the caller's map, are replaced on every resume by the
 * logged-in user's fetched default address, and are replaced again by an entry saved through the
 * dialog. When no default address exists, the server callback posts message 0 to the handler,
 * which opens an AddressDialog that feeds addAddress. A successful submit opens OrderPayActivity
 * for a result, and a RESULT_OK reply under REQUEST_FINISH also closes this screen.
 */
package com.solvilio.mall.app.activity.cart;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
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
import com.solvilio.common.widget.MyListView;
import com.solvilio.mall.R;
import com.solvilio.mall.app.activity.personal.AddressManageActivity;
import com.solvilio.mall.app.widget.AddressDialog;
import com.solvilio.mall.config.HttpConstants;
import com.solvilio.mall.config.ImgConfig;
import com.solvilio.mall.modle.mall.Address;
import com.solvilio.mall.modle.mall.CarProdItem;
import com.solvilio.mall.modle.mall.SubmitOrder;
import com.solvilio.mall.modle.request.AddressReq;
import com.solvilio.mall.modle.request.OfferSpec;
import com.solvilio.mall.modle.request.OrderSubmitReq;
import com.solvilio.mall.modle.request.User;
import com.solvilio.mall.modle.response.BaseResponse;
import com.solvilio.mall.modle.response.Page;
import com.solvilio.mall.utils.StringUtil;

import org.xutils.common.Callback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OrderSubmitActivity extends BaseFragmentActivity {

    /**
     * Contact and total labels; the three contact labels also open address management when tapped.
     */
    private TextView tvName, tvPhone, tvAddress, tvTotal;
    private MyListView lvGoods;
    /**
     * Cart lines to order: listed by initList and turned into OfferSpec entries by commitOrder.
     */
    private List<CarProdItem> items = new ArrayList<>();
    /**
     * Order total exactly as the caller passed it; it is shown through addSpot and sent as a plain
     * string, so 1250 is sent as "1250".
     */
    private Long price = 0l;
    private EditText edtRemarks;
    /**
     * Last default address fetched from the server; commitOrder reads the copied strings below,
     * not this object.
     */
    private Address address = null;


    /**
     * Contact strings sent with the order; commitOrder refuses to submit unless all three are
     * non-empty. Whichever source sets them last wins: the caller's map, a fetched default address
     * or a saved dialog entry.
     */
    String name = "";
    String phone = "";
    String add = "";


    @Override
    protected void initView() {
        setContentView(R.layout.act_order_submit);
        tvName = bind(R.id.tv_name);
        tvPhone = bind(R.id.tv_phone);
        tvAddress = bind(R.id.tv_address);
        tvTotal = bind(R.id.tv_total);
        lvGoods = bind(R.id.lv_goods);
        edtRemarks = bind(R.id.edt_remarks);
    }

    @Override
    protected void initData() {
        // The handler replaces this instance with a fresh dialog each time it opens one.
        addressDialog = new AddressDialog(ctx);
        Map<String, Object> map = getMap();
        // Items are taken from the map only while the list is still empty, so lines already held
        // are not replaced.
        if (items.isEmpty()) {
            items = (List<CarProdItem>) map.get("submitItems");
        }

        // Only the "name" entry is checked; phone and address are read from the map under that
        // same check.
        if (map.get("name") != null) {
            name = (String) map.get("name");
            phone = (String) map.get("phone");
            add = (String) map.get("address");
        }

        tvName.setText(StringUtil.strFormat(name, R.string.submit_order_name));
        tvPhone.setText(StringUtil.strFormat(phone, R.string.submit_order_phone));
        tvAddress.setText(StringUtil.strFormat(add, R.string.submit_order_address));

        // The total comes from the map as a Long and is kept as is for both display and the
        // request fee.
        price = (Long) map.get("price");
        tvTotal.setText(StringUtil.addSpot("" + price));
    }

    @Override
    public void onResume() {
        // Runs each time the screen returns, so coming back from address management re-fetches the
        // default address and rebuilds the list.
        super.onResume();
        loadDefAddress();
        initList();
    }

    @Override
    protected void initEvent() {
        // All these views route their clicks to onClick below.
        bind(R.id.iv_back).setOnClickListener(this);
        bind(R.id.btn_cancel).setOnClickListener(this);
        bind(R.id.btn_sure).setOnClickListener(this);
        bind(R.id.ll_address).setOnClickListener(this);
        bind(R.id.tv_remark).setOnClickListener(this);

        tvAddress.setOnClickListener(this);
        tvName.setOnClickListener(this);
        tvPhone.setOnClickListener(this);
    }

    /**
     * Request code for the payment screen; a RESULT_OK result under it closes this screen as well.
     */
    public static final int REQUEST_FINISH = 10000;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as the payment screen closed with back, leaves this screen open.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_FINISH) {
                finish();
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
            case R.id.tv_name:
            case R.id.tv_phone:
            case R.id.tv_address:
                gotoActivity(AddressManageActivity.class, null);
                break;
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.btn_sure:
                commitOrder();
                break;
            case R.id.tv_remark:
                // Makes the remarks field focusable when its label is tapped.
                edtRemarks.setFocusable(true);
                break;
        }
    }

    private void initList() {
        // A new adapter over the current items list is built on every call, so the list reflects
        // whatever items holds at resume time.
        CommonAdapter<CarProdItem> adapter = new CommonAdapter<CarProdItem>(this, items, R.layout.item_lv_order_submit) {
            @Override
            public void convert(ViewHolder vh, CarProdItem item, int position) {

                ImageView iv = vh.getView(R.id.iv_goods);
                // Only the first image is shown; a spec with none shows the placeholder.
                if (!item.getOfferSpec().getImgRuls().isEmpty()) {
                    ImgConfig.goods(iv, HttpConstants.URL_HEAD + item.getOfferSpec().getImgRuls().get(0).getImgUrl());
                } else {
                    iv.setImageResource(R.mipmap.goods_placeholder);
                }
                // The base spec value is the default; each language branch shows its own product
                // name and its own spec value, falling back to the base value when that is empty.
                // lanType 1 and any value outside 1 to 3 both use the "1" variants. For example,
                // lanType 2 with an empty getSpecValue2 shows getSpecValue.
                String spec = item.getOfferSpec().getSpecValue();
                if (lanType == 1) {
                    vh.setText(R.id.tv_name, item.getOfferSpec().getProdInstName1());
                    spec = TextUtils.isEmpty(item.getOfferSpec().getSpecValue1())?item.getOfferSpec().getSpecValue():item.getOfferSpec().getSpecValue1();
                } else if (lanType == 2) {
                    vh.setText(R.id.tv_name, item.getOfferSpec().getProdInstName2());
                    spec = TextUtils.isEmpty(item.getOfferSpec().getSpecValue2())?item.getOfferSpec().getSpecValue():item.getOfferSpec().getSpecValue2();
                } else if (lanType == 3) {
                    vh.setText(R.id.tv_name, item.getOfferSpec().getProdInstName3());
                    spec = TextUtils.isEmpty(item.getOfferSpec().getSpecValue3())?item.getOfferSpec().getSpecValue():item.getOfferSpec().getSpecValue3();
                } else {
                    vh.setText(R.id.tv_name, item.getOfferSpec().getProdInstName1());
                    spec = TextUtils.isEmpty(item.getOfferSpec().getSpecValue1())?item.getOfferSpec().getSpecValue():item.getOfferSpec().getSpecValue1();
                }

                vh.setText(R.id.tv_info,spec);
                vh.setText(R.id.tv_count, "" + item.getCount());

                // getProFee is shown when it is non-empty; otherwise getFee is shown.
                if(TextUtils.isEmpty(item.getOfferSpec().getProFee())){
                    vh.setText(R.id.tv_price, StringUtil.addSpot(item.getOfferSpec().getFee()));
                }else{
                    vh.setText(R.id.tv_price, StringUtil.addSpot(item.getOfferSpec().getProFee()));
                }

            }
        };

        lvGoods.setAdapter(adapter);
    }

    private void loadDefAddress() {
        // Guests have no party id, so for them nothing is fetched and the contact stays as the
        // caller supplied it.
        if (User.isLogin()) {
            AddressReq req = new AddressReq();
            req.setPartyId("" + User.getUser().getPartyId());
            // Asks for the first page of up to 20 default addresses; only the first one returned
            // is used.
            req.setIsDefault("1");
            req.setPageNo("1");
            req.setPageSize("20");
            HttpManager.post(HttpConstants.URL_GET_ADDRESS, req, new ICallback() {
                @Override
                public void onStart() {
                    showLoading();
                }

                @Override
                public void onSuccess(String result, String msg) {
                    // A TypeToken is needed so Gson keeps the nested generic types when parsing.
                    Type type = new TypeToken<BaseResponse<Page<Address>>>() {
                    }.getType();
                    BaseResponse<Page<Address>> response = new Gson().fromJson(result, type);
                    List<Address> addresses = response.getResult().getData();
                    // A non-empty result overwrites any contact the caller passed in.
                    if (!addresses.isEmpty()) {
                        address = addresses.get(0);
                        name = address.getLinkName();
                        phone = address.getTel();
                        add = address.getAddressDetail();

                        tvName.setText(StringUtil.strFormat(name, R.string.submit_order_name));
                        tvPhone.setText(StringUtil.strFormat(phone, R.string.submit_order_phone));
                        tvAddress.setText(StringUtil.strFormat(add, R.string.submit_order_address));
                    } else {
                        // no default address yet: ask the user to enter one
                        handler.sendEmptyMessage(0);
                    }
                }

                @Override
                public void onFailure(int failCode, String msg) {
                    // Server-side failures and network errors get separate messages; the shown
                    // contact stays unchanged in both cases.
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
                    // Pairs with showLoading in onStart so the indicator is cleared whatever the
                    // outcome.
                    hideLoading();
                }
            });
        }
    }


    AddressDialog addressDialog;
    /**
     * Message 0 opens a fresh AddressDialog each time it arrives, unless the screen is closing.
     * Confirming it saves the entry as a new default address through addAddress.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0 && !isFinishing()) {
                addressDialog = new AddressDialog(ctx);
                addressDialog.show();
                addressDialog.setCallBack(new AddressDialog.HintDialogCallBack() {
                    @Override
                    public void sure(String name, String phone, String address) {
                        // The dialog values only reach the screen fields after addAddress gets a
                        // successful reply.
                        addAddress(name, phone, address);
                    }

                    @Override
                    public void cancel() {
                    }
                });
            }
        }
    };


    private void commitOrder() {
        // All three contact strings must be non-empty; otherwise the please-enter-address toast
        // below is shown and nothing is sent.
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(phone) && !TextUtils.isEmpty(add)) {
            // Guests send -9999 as the party id.
            int partId = -9999;
            if (User.isLogin()) {
                partId = User.getUser().getPartyId();
            }
            OrderSubmitReq req = new OrderSubmitReq();
            req.setPartyId(partId);
            req.setAddress(add);
            req.setPartyName(name);
            req.setPhone(phone);
            // The fee is the caller's total as given; it is not recomputed from the cart lines
            // here.
            req.setFee("" + price);
            req.setRemark(edtRemarks.getText().toString());
            List<OfferSpec> offerSpecs = new ArrayList<>();
            // One OfferSpec per cart line carrying its spec id and count; two lines with counts 2
            // and 1 give two entries.
            for (CarProdItem item : items) {
                offerSpecs.add(new OfferSpec(item.getOfferSpec().getOfferSpecId(), item.getCount()));
            }
            req.setOfferSpecs(offerSpecs);
            HttpManager.post(HttpConstants.URL_ORDER_COMMIT, req, new ICallback() {
                @Override
                public void onStart() {
                    showLoading();
                }

                @Override
                public void onSuccess(String result, String msg) {
                    Type type = new TypeToken<BaseResponse<SubmitOrder>>() {
                    }.getType();
                    BaseResponse<SubmitOrder> response = new Gson().fromJson(result, type);
                    Intent intent = new Intent(OrderSubmitActivity.this, OrderPayActivity.class);
                    // The payment screen receives the order number from the response and the same
                    // total that was submitted.
                    intent.putExtra("orderId", response.getResult().getOrderNbr());
                    intent.putExtra("fee", String.valueOf(price));
                    // A guest is logged in with the party id the server returned, so later resumes
                    // fetch that party's default address.
                    if (!User.isLogin()) {
                        User user = new User();
                        user.setPartyId(response.getResult().getPartyId());
                        User.login(user);
                    }
                    // Started for a result so that a RESULT_OK from payment also finishes this
                    // screen through onActivityResult.
                    startActivityForResult(intent, REQUEST_FINISH);
                }

                @Override
                public void onFailure(int failCode, String msg) {
                    // Each recognised code shows its own toast and returns; any other message
                    // falls through to the generic toast. A null msg throws inside the try, is
                    // caught, and also ends at the generic toast.
                    try {
                        if (msg.equals("-9999")) {
                            ToastUtil.showShort(ctx, StringUtil.getResourcesString(R.string.goods_limit_over));
                            return;
                        } else if (msg.equals("-9998")) {
                            ToastUtil.showShort(ctx, StringUtil.getResourcesString(R.string.left_count_not_enough));
                            return;
                        } else if (msg.equals("-9997")) {
                            ToastUtil.showShort(ctx, StringUtil.getResourcesString(R.string.goods_down));
                            return;
                        } else if (msg.equals("-9996")) {
                            ToastUtil.showShort(ctx, StringUtil.getResourcesString(R.string.no_user));
                            return;
                        } else if (msg.equals("-9995")) {
                            ToastUtil.showShort(ctx, StringUtil.getResourcesString(R.string.no_user_));
                            return;
                        }
                    } catch (Exception e) {
                    }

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
        } else {
            // Reached when any contact field is empty.
            ToastUtil.showShort(ctx, StringUtil.getResourcesString(R.string.please_enter_address));
        }
    }


    /**
     * Saves a dialog entry as the user's default address; it needs a logged-in user for the party
     * id.
     */
    private void addAddress(final String inputName, final String inputPhone, final String inputAddress) {

        AddressReq req = new AddressReq();
        if(User.isLogin()){
            req.setPartyId(""+User.getUser().getPartyId());
        }else{
            // Guests are told to log in and no request is sent.
            ToastUtil.showShort(ctx, StringUtil.getResourcesString(R.string.please_login));
            return;
        }
        req.setLinkName(inputName);
        req.setAddressDetail(inputAddress);
        req.setTel(inputPhone);
        req.setIsDefault("1");
        HttpManager.post(HttpConstants.URL_ADD_ADDRESS, req, new ICallback() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onSuccess(String result, String msg) {
                ToastUtil.showShort(ctx, StringUtil.getResourcesString(R.string.save_success));
                // The fields change only on success, so a failed save keeps the previous contact,
                // and commitOrder still refuses to submit if any of it is empty.
                name = inputName;
                phone = inputPhone;
                add = inputAddress;
                tvName.setText(StringUtil.strFormat(inputName, R.string.submit_order_name));
                tvPhone.setText(StringUtil.strFormat(inputPhone, R.string.submit_order_phone));
                tvAddress.setText(StringUtil.strFormat(inputAddress, R.string.submit_order_address));
            }

            @Override
            public void onFailure(int failCode, String msg) {
                // A failed save or network error leaves the dialog values unsaved and the screen
                // unchanged.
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

}
