/*
 * Shows the user's shopping cart as a list, lets them select items, change counts and delete items
 * in edit mode, and starts an order from the selected items. Each onResume loads the cart from the
 * server, replaces the item list and posts message 2 to the handler. That message redraws the
 * list, syncs the select-all icon and computes the total. Taps on rows, the select-all row and the
 * +/- buttons change the shared carProdItems list first and then post handler messages. The
 * handler recomputes the total and the select-all icon from that list. Count changes are sent to
 * the server one at a time, and a failed send loads the whole cart again.
 */
package com.solvilio.mall.app.fragment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solvilio.common.base.BaseFragment;
import com.solvilio.common.base.CommonAdapter;
import com.solvilio.common.base.ViewHolder;
import com.solvilio.common.http.HttpManager;
import com.solvilio.common.http.ICallback;
import com.solvilio.common.utils.ToastUtil;
import com.solvilio.mall.R;
import com.solvilio.mall.app.activity.cart.OrderSubmitActivity;
import com.solvilio.mall.app.activity.home.GoodsInfoActivity;
import com.solvilio.mall.config.Constants;
import com.solvilio.mall.config.HttpConstants;
import com.solvilio.mall.config.ImgConfig;
import com.solvilio.mall.modle.mall.Car;
import com.solvilio.mall.modle.mall.CarProdItem;
import com.solvilio.mall.modle.mall.Goods;
import com.solvilio.mall.modle.request.CarReq;
import com.solvilio.mall.modle.request.DelCartReq;
import com.solvilio.mall.modle.request.User;
import com.solvilio.mall.modle.response.BaseResponse;
import com.solvilio.mall.utils.StringUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 购物车
 */
public class CartFragment extends BaseFragment {
    private LinearLayout llSelect;
    private ImageView ivSelect;
    private ListView lvGoods;
    private TextView tvTotal, tvTemp, tvClearing, tvEdit;

    /**
     * Rows are bound from carProdItems. That field is replaced after each load, so code that
     * refreshes the adapter passes it the current list.
     */
    private CommonAdapter<CarProdItem> commonAdapter;
    private List<CarProdItem> carProdItems = new ArrayList<CarProdItem>();
    /**
     * isEdit makes the +/- buttons work and turns the bottom button into delete. isAllSelected
     * drives the select-all icon and is flipped by the select-all row.
     */
    private boolean isEdit = false, isAllSelected = true;
    /**
     * Set only by a successful cart load. updateCount takes the cart id from it.
     */
    private Car car;//购物车信息

    @Override
    protected void initView() {
        root = inflater.inflate(R.layout.fra_cart, container, false);
        tvEdit = bind(R.id.tv_edt);
        llSelect = bind(R.id.ll_select);
        ivSelect = bind(R.id.iv_select);
        lvGoods = bind(R.id.lv_cart);
        tvTotal = bind(R.id.tv_total);
        tvTemp = bind(R.id.tv_temp);
        tvClearing = bind(R.id.tv_clearing);
    }

    @Override
    protected void initData() {
        super.initData();
        commonAdapter = new CommonAdapter<CarProdItem>(getActivity(),
                carProdItems, R.layout.item_lv_cart) {
            @Override
            public void convert(final ViewHolder vh, final CarProdItem item, final int position) {
                // The selection mark is always shown, in both normal and edit mode.
                vh.getView(R.id.iv_selected).setVisibility(View.VISIBLE);

                ImageView iv = vh.getView(R.id.iv_goods);
                // Only the first image is shown; an empty list shows the placeholder.
                if (item.getOfferSpec().getImgRuls().isEmpty() == false) {
                    ImgConfig.goods(iv, HttpConstants.URL_HEAD + item.getOfferSpec().getImgRuls().get(0).getImgUrl());
                } else {
                    iv.setImageResource(R.mipmap.goods_placeholder);
                }

                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Tapping the image opens the goods detail screen with this item's offer
                        // spec.
                        Goods goods =item.getOfferSpec();
                        passBeanToActivity(GoodsInfoActivity.class,goods);
                    }
                });
                vh.getView(R.id.iv_selected).setSelected(item.isSelected());

                String specValue = item.getOfferSpec().getSpecValue();

                // lanType comes from the base fragment and picks the language of the name and the
                // spec text. Values 1, 2 and 3 pick the matching fields, and any other value uses
                // the 1 fields. An empty language spec falls back to the plain specValue.
                if (lanType == 1) {
                    vh.setText(R.id.tv_name, item.getOfferSpec().getProdInstName1());
                    if (TextUtils.isEmpty(item.getOfferSpec().getSpecValue1())) {
                        specValue = item.getOfferSpec().getSpecValue();
                    } else {
                        specValue = item.getOfferSpec().getSpecValue1();
                    }
                } else if (lanType == 2) {
                    vh.setText(R.id.tv_name, item.getOfferSpec().getProdInstName2());
                    if (TextUtils.isEmpty(item.getOfferSpec().getSpecValue2())) {
                        specValue = item.getOfferSpec().getSpecValue();
                    } else {
                        specValue = item.getOfferSpec().getSpecValue2();
                    }
                } else if (lanType == 3) {
                    vh.setText(R.id.tv_name, item.getOfferSpec().getProdInstName3());
                    if (TextUtils.isEmpty(item.getOfferSpec().getSpecValue3())) {
                        specValue = item.getOfferSpec().getSpecValue();
                    } else {
                        specValue = item.getOfferSpec().getSpecValue3();
                    }
                }else{
                    vh.setText(R.id.tv_name, item.getOfferSpec().getProdInstName1());
                    if (TextUtils.isEmpty(item.getOfferSpec().getSpecValue1())) {
                        specValue = item.getOfferSpec().getSpecValue();
                    } else {
                        specValue = item.getOfferSpec().getSpecValue1();
                    }
                }
                vh.setText(R.id.tv_info, specValue);


                //价格
                if (TextUtils.isEmpty(item.getOfferSpec().getProFee())) {//判断是活动价还是原价
                    vh.setText(R.id.tv_price, StringUtil.addSpot(item.getOfferSpec().getFee()));
                } else {
                    vh.setText(R.id.tv_price, StringUtil.addSpot(item.getOfferSpec().getProFee()));
                }
                vh.setText(R.id.tv_count, item.getCount() + "");

                vh.getView(R.id.iv_add).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Counts can be changed only in edit mode; outside it the button does
                        // nothing.
                        if (isEdit) {
                            int count = item.getCount() + 1;//到最大限额禁止增加

                            // Constants.LIMIT and 0 mean no cap. For example, with a limit of 5
                            // and a count of 5, the new count of 6 is over the limit, so a toast
                            // is shown and nothing changes.
                            if ( item.getOfferSpec().getLimitNumber() != Constants.LIMIT && (count > item.getOfferSpec().getLimitNumber())&& item.getOfferSpec().getLimitNumber() !=0) {
                                ToastUtil.showShort(getActivity(), StringUtil.strFormat(item.getOfferSpec().getLimitNumber(), R.string.goods_limit));
                            }else{
                                // The list, the adapter, the total and the server are updated in
                                // this order. The total (message 0) reads the new count before the
                                // request is sent. A failed update loads the cart again.
                                carProdItems.get(position).setCount(count);
                                commonAdapter.notifyDataSetChanged();
                                handler.sendEmptyMessage(MSG_TOTAL);
                                updateCount(carProdItems.get(position).getOfferSpec().getOfferSpecId(), count);
                            }

                        }
                    }
                });

                vh.getView(R.id.iv_sub).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isEdit) {
                            // The count never drops below 1. For example, 3 goes to 2, while 2 and
                            // 1 both become 1, and 1 is still sent to the server.
                            int count = 1;
                            if (item.getCount() - 1 > 1) {
                                count = item.getCount() - 1;
                            }
                            carProdItems.get(position).setCount(count);
                            commonAdapter.notifyDataSetChanged();
                            handler.sendEmptyMessage(MSG_TOTAL);
                            updateCount(carProdItems.get(position).getOfferSpec().getOfferSpecId(), count);
                        }
                    }
                });

            }
        };
        lvGoods.setAdapter(commonAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadCart();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        tvEdit.setOnClickListener(this);
        llSelect.setOnClickListener(this);
        bind(R.id.tv_clearing).setOnClickListener(this);
        // Tapping a row toggles its selection. The total is recomputed first, and then the
        // select-all icon is synced, because one unselected row clears it.
        lvGoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                carProdItems.get(position).setSelected(!carProdItems.get(position).isSelected());
                commonAdapter.notifyDataSetChanged();
                handler.sendEmptyMessage(MSG_TOTAL);
                handler.sendEmptyMessage(MSG_SELECT);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_select:
                // The flag is flipped rather than read from the items. Every item then gets the
                // new state, so a partial selection becomes all selected or none.
                isAllSelected = !isAllSelected;
                for (CarProdItem c : carProdItems) {
                    c.setSelected(isAllSelected);
                }
                ivSelect.setSelected(isAllSelected);
                commonAdapter.NotifyDataChanged(carProdItems);
                handler.sendEmptyMessage(MSG_TOTAL);
                break;
            case R.id.tv_edt:
                isEdit();
                break;
            case R.id.tv_clearing:
                // The same button deletes the selected items in edit mode and submits an order
                // otherwise.
                if (isEdit) {
                    delCart();
                } else {
                    submit();
                }
                break;
        }
    }

    /**
     * 管理
     */
    private void isEdit() {
        // Entering edit mode hides the total and its label. Leaving it shows them again and posts
        // message 0 to refresh the total.
        isEdit = !isEdit;
        if (isEdit) {
            tvEdit.setText(StringUtil.getResourcesString( R.string.complete));
            tvTemp.setVisibility(View.INVISIBLE);
            tvTotal.setVisibility(View.INVISIBLE);
            tvClearing.setText(StringUtil.getResourcesString(R.string.delete));
        } else {
            tvEdit.setText(StringUtil.getResourcesString(R.string.edit));
            tvTemp.setVisibility(View.VISIBLE);
            tvTotal.setVisibility(View.VISIBLE);
            tvClearing.setText(StringUtil.getResourcesString(R.string.clearing));
        }
        commonAdapter.notifyDataSetChanged();
        handler.sendEmptyMessage(MSG_SELECT);
        handler.sendEmptyMessage(MSG_TOTAL);
    }

    /**
     * 获取购物车数据
     */
    private void loadCart() {
        // Runs on every onResume, so returning from the order or detail screen shows the server's
        // cart again.
        HttpManager.post(HttpConstants.URL_QUERY_CAR, new CarReq(), new ICallback() {

            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onSuccess(String result, String msg) {
                Type type = new TypeToken<BaseResponse<Car>>() {
                }.getType();
                // The result is parsed as a response wrapping a Car. Its item list becomes the new
                // carProdItems before message 2 asks the handler to redraw.
                BaseResponse<Car> response = new Gson().fromJson(result, type);
                car = response.getResult();
                carProdItems = car.getCarProdItems();
                handler.sendEmptyMessage(MSG_INIT);
            }

            @Override
            public void onFailure(int failCode, String msg) {
                // A failed load shows the cart as empty, as a network error does.
                ToastUtil.showShort(getActivity(), StringUtil.getResourcesString(R.string.visit_error));
                carProdItems.clear();
                handler.sendEmptyMessage(MSG_INIT);
            }

            // A network error also clears the list but shows no toast.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                carProdItems.clear();
                handler.sendEmptyMessage(MSG_INIT);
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

    /**
     * 更改购物车数量
     */
    private void updateCount(int offerSpecId, int count) {
        // Sends the cart id, the spec id and the new absolute count, not a change. Success needs
        // no work because the local list already holds that count.
        HttpManager.post(HttpConstants.URL_UPDATE_CAR, new CarReq(car.getCarId(), offerSpecId, count), new ICallback() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result, String msg) {
            }

            // A count the server did not take is told, and the cart is loaded again to show the
            // server's counts.
            @Override
            public void onFailure(int failCode, String msg) {
                ToastUtil.showShort(getActivity(), StringUtil.getResourcesString(R.string.visit_error));
                loadCart();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtil.showShort(getActivity(), StringUtil.getResourcesString(R.string.error_accessing_network));
                loadCart();
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Message codes for the handler: 0 recomputes the total, 1 syncs the select-all icon from the
     * items, and 2 resets the screen after a cart load.
     */
    private final int MSG_TOTAL = 0, MSG_SELECT = 1, MSG_INIT = 2;
    /**
     * The last sum the handler computed. submit passes it as the order price.
     */
    Long total = 0L;

    // 刷新界面
    private Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_TOTAL) {// 函数总计
                // The total is the sum of count times fee over the selected items. The fee string
                // is read as a whole number. For example, a count of 2 at "150" plus a count of 1
                // at a promotion fee of "99" gives 399.
                Long temp = 0L;
                Long dFee;
                for (int i = 0; i < carProdItems.size(); i++) {
                    if (carProdItems.get(i).isSelected()) {
                        String fee = "";
                        if (TextUtils.isEmpty(carProdItems.get(i).getOfferSpec().getProFee())) {
                            fee = carProdItems.get(i).getOfferSpec().getFee();
                        } else {
                            fee = carProdItems.get(i).getOfferSpec().getProFee();
                        }
                        dFee =StringUtil.getLong(fee) ;
                        temp += carProdItems.get(i).getCount()*dFee;
                    }
                }
                total = temp;
                // The number is formatted by addSpot and then placed into the sign string
                // resource.
                tvTotal.setText(StringUtil.strFormat(StringUtil.addSpot(total+""),R.string.sign));
            } else if (msg.what == MSG_SELECT) {// 函数全选
                // The icon shows selected only when no item is unselected. An empty list leaves
                // the flag as it was, which is true right after a load.
                for (int i = 0; i < carProdItems.size(); i++) {
                    if (!carProdItems.get(i).isSelected()) {
                        isAllSelected = false;
                        break;
                    } else {
                        isAllSelected = true;
                    }
                }
                ivSelect.setSelected(isAllSelected);
            } else if (msg.what == MSG_INIT) {// 函数刷新数据
                // This resets the flags without changing each item's selected state; message 1
                // then shows the select-all icon as the items are. The total below counts only the
                // items that arrive already selected.
                isAllSelected = true;
                isEdit = false;
                // The list is handed to the adapter again because the load replaced the field with
                // a new list.
                commonAdapter.NotifyDataChanged(carProdItems);
                tvEdit.setText(StringUtil.getResourcesString( R.string.edit));
                handler.sendEmptyMessage(MSG_SELECT);

                // This is the same sum as message 0, run straight after a load so the total
                // matches the new items.
                Long temp = 0L;
                Long dFee;
                for (int i = 0; i < carProdItems.size(); i++) {
                    if (carProdItems.get(i).isSelected()) {
                        String fee = "";
                        if (TextUtils.isEmpty(carProdItems.get(i).getOfferSpec().getProFee())) {
                            fee = carProdItems.get(i).getOfferSpec().getFee();
                        } else {
                            fee = carProdItems.get(i).getOfferSpec().getProFee();
                        }
                        dFee =StringUtil.getLong(fee) ;
                        temp += carProdItems.get(i).getCount()*dFee;
                    }
                }
                total = temp;
                tvTotal.setText(StringUtil.strFormat(StringUtil.addSpot(total+""),R.string.sign));
            }
        }
    };

    /**
     * 提交订单
     */
    private void submit() {
        // Only selected items go into the order, in list order.
        int selectedCount = 0;
        List<CarProdItem> submitItems = new ArrayList<>();
        for (int i = 0; i < carProdItems.size(); i++) {
            if (carProdItems.get(i).isSelected()) {
                selectedCount++;
                submitItems.add(carProdItems.get(i));
            }
        }
        if (selectedCount >= 1) {

            CarProdItem item =null;
            for (int i = 0;i<submitItems.size();i++){
                // This picks the first selected item whose count is above its limit; Constants.LIMIT
                // and 0 mean no cap, so such items are skipped here, not picked.
                if (submitItems.get(i).getOfferSpec().getLimitNumber() != Constants.LIMIT && submitItems.get(i).getOfferSpec().getLimitNumber() != 0 && submitItems.get(i).getCount()>submitItems.get(i).getOfferSpec().getLimitNumber()) {
                    item=submitItems.get(i);
                    break;
                }
            }
            // When an item over its limit is found, a toast names that item's limit and nothing is
            // submitted.
            if (item!=null && item.getOfferSpec().getLimitNumber() != Constants.LIMIT && (item.getCount() > item.getOfferSpec().getLimitNumber())&& item.getOfferSpec().getLimitNumber() !=0) {
                String limitStr = StringUtil.strFormat(item.getOfferSpec().getLimitNumber(), R.string.goods_limit);
                ToastUtil.showShort(getActivity(),limitStr);
                return;
            }
            // The order screen receives the selected items under "submitItems" and the current
            // total under "price".
            Map<String, Object> map = new HashMap<>();
            map.put("submitItems", submitItems);
            map.put("price", total);
            gotoActivity(OrderSubmitActivity.class, map);
            // The total is reset after navigation. The next onResume loads the cart and computes
            // it again.
            total=0L;
        } else {
            ToastUtil.showShort(getActivity(),StringUtil.getResourcesString(R.string.please_select_goods));
        }
    }

    /**
     * 删除商品
     */
    public void delCart() {
        DelCartReq req = new DelCartReq();
        // The request carries the user's party id and the spec ids of all selected items.
        req.setPartyId(User.getUser().getPartyId());
        final List<Integer> ids = new ArrayList<Integer>();
        final List<Integer> indexs = new ArrayList<Integer>();
        for (int i = 0; i < carProdItems.size(); i++) {
            if (carProdItems.get(i).isSelected()) {
                ids.add(carProdItems.get(i).getOfferSpec().getOfferSpecId());
                indexs.add(i);
            }
        }
        // With nothing selected, no request is sent. A failed or cancelled delete leaves the list
        // unchanged, and only a successful one removes the rows.
        if (!ids.isEmpty()) {
            req.setOfferList(ids);
            HttpManager.post(HttpConstants.URL_DEL_CAR, req, new ICallback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(String result, String msg) {
                    // remove from the end so earlier removals don't shift the remaining indexes
                    for (int i = indexs.size() - 1; i >= 0; i--) {
                        carProdItems.remove(carProdItems.get(indexs.get(i)));
                    }
                    commonAdapter.NotifyDataChanged(carProdItems);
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
}
