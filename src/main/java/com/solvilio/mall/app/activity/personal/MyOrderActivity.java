/*
 * Shows the signed-in user's orders as a paged list filtered by status tabs, and lets the user act
 * on each order according to its status. Tab clicks and onResume reset pageNo to 1 and call
 * loadOrderList, which replaces the orders list, while the list's load-more callback bumps pageNo
 * and appends instead. Each order row nests a list of its items and binds two buttons whose
 * meaning depends on the status; their actions either open another screen or call changeSta, which
 * posts the new status and reloads page one through onResume. pageNo, orderSta and orders are
 * shared state across all of these paths.
 */
package com.solvilio.mall.app.activity.personal;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solvilio.common.base.BaseFragmentActivity;
import com.solvilio.common.base.CommonAdapter;
import com.solvilio.common.base.ViewHolder;
import com.solvilio.common.http.HttpManager;
import com.solvilio.common.http.ICallback;
import com.solvilio.common.utils.ToastUtil;
import com.solvilio.common.widget.HintDialog;
import com.solvilio.common.widget.LoadListView;
import com.solvilio.common.widget.MyListView;
import com.solvilio.mall.R;
import com.solvilio.mall.app.activity.cart.OrderPayActivity;
import com.solvilio.mall.app.activity.home.GoodsInfoActivity;
import com.solvilio.mall.config.HttpConstants;
import com.solvilio.mall.config.ImgConfig;
import com.solvilio.mall.modle.mall.Goods;
import com.solvilio.mall.modle.mall.Order;
import com.solvilio.mall.modle.mall.OrderItem;
import com.solvilio.mall.modle.request.OrderReq;
import com.solvilio.mall.modle.request.OrderUpdateReq;
import com.solvilio.mall.modle.request.User;
import com.solvilio.mall.modle.response.BaseResponse;
import com.solvilio.mall.modle.response.Page;
import com.solvilio.mall.utils.StringUtil;

import org.xutils.common.Callback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyOrderActivity extends BaseFragmentActivity{

    CommonAdapter<String> adapter;
    List<String> list = new ArrayList<>();
    private LinearLayout llTab;
    private LoadListView lvOrder;
    CommonAdapter<Order> orderCommonAdapter;
    /**
     * Page number requested next, starting at 1. A load-more request increments it first and a
     * failed load-more steps it back, so after a failure it again names the last page that was
     * loaded.
     */
    int pageNo = 1;
    /**
     * Status filter for loadOrderList, set by setTabSelected; an empty string means no filter, and
     * the request then carries no status at all.
     */
    private String orderSta = "";
    /**
     * Backing list for the order adapter and for the row click handler in initEvent. loadOrderList
     * may swap in a new list and then hands that list to the adapter, so the click positions and
     * the shown rows refer to the same data.
     */
    List<Order> orders = new ArrayList<>();
    private LinearLayout llNull;


    @Override
    protected void initView() {
        setContentView(R.layout.act_my_order);
        llTab = bind(R.id.ll_tab);
        lvOrder = bind(R.id.lv_order);
        llNull = bind(R.id.ll_null);
    }

    @Override
    protected void initData() {
        // convert runs for every visible row, and row views are reused, so it resets stage text,
        // button visibility, labels and listeners on each bind rather than leaving earlier state
        // in place.
        orderCommonAdapter = new CommonAdapter<Order>(ctx, orders, R.layout.item_lv_order) {
            @Override
            public void convert(ViewHolder vh, final Order item, int position) {
                vh.setText(R.id.tv_order_no, StringUtil.strFormat(item.getOrderListNbr(), R.string.orderListNbr));
                vh.setText(R.id.tv_time, item.getCreateDate());
                Button btnCancel = vh.getView(R.id.btn_cancel);
                Button btnSure = vh.getView(R.id.btn_sure);

                // The label is made visible first because the unknown-status branch hides it, and
                // a reused row could still carry that hidden state.
                vh.getView(R.id.tv_stage).setVisibility(View.VISIBLE);
                // Each status picks the stage text and which buttons show: status 1 shows both
                // buttons, 2 shows none, 3 to 5 show only the sure button, and 6 and 7 show only
                // the cancel button, relabelled as delete.
                if (item.getOrderStatusId() == 1)
                {
                    vh.setText(R.id.tv_stage, StringUtil.getResourcesString(R.string.order_state_1) );
                    btnCancel.setVisibility(View.VISIBLE);
                    btnSure.setVisibility(View.VISIBLE);
                    btnCancel.setText(StringUtil.getResourcesString(R.string.btn_cancel));
                    btnSure.setText(StringUtil.getResourcesString(R.string.btn_submit));
                }else if(item.getOrderStatusId() == 2)
                {
                    vh.setText(R.id.tv_stage, StringUtil.getResourcesString(R.string.order_state_2) );
                    btnCancel.setVisibility(View.GONE);
                    btnSure.setVisibility(View.GONE);
                }else if(item.getOrderStatusId() == 3)
                {
                    vh.setText(R.id.tv_stage, StringUtil.getResourcesString(R.string.order_state_3) );
                    btnCancel.setVisibility(View.GONE);
                    btnSure.setVisibility(View.VISIBLE);
                    btnSure.setText(StringUtil.getResourcesString(R.string.btn_take_over) );

                }else if(item.getOrderStatusId() == 4)
                {
                    vh.setText(R.id.tv_stage, StringUtil.getResourcesString(R.string.order_state_4) );
                    btnCancel.setVisibility(View.GONE);
                    btnSure.setVisibility(View.VISIBLE);
                    btnSure.setText(StringUtil.getResourcesString(R.string.btn_take_over));
                }else if(item.getOrderStatusId() == 5)
                {
                    vh.setText(R.id.tv_stage, StringUtil.getResourcesString(R.string.order_state_5) );
                    btnCancel.setVisibility(View.GONE);
                    btnSure.setVisibility(View.VISIBLE);
                    btnSure.setText(StringUtil.getResourcesString(R.string.btn_comment));
                }else if(item.getOrderStatusId() == 6)
                {
                    vh.setText(R.id.tv_stage, StringUtil.getResourcesString(R.string.order_state_6) );
                    btnCancel.setVisibility(View.VISIBLE);
                    btnSure.setVisibility(View.GONE);
                    btnCancel.setText(StringUtil.getResourcesString(R.string.del_order));
                }else if(item.getOrderStatusId() == 7)
                {
                    vh.setText(R.id.tv_stage, StringUtil.getResourcesString(R.string.order_state_7) );
                    btnCancel.setVisibility(View.VISIBLE);
                    btnSure.setVisibility(View.GONE);
                    btnCancel.setText(StringUtil.getResourcesString(R.string.del_order));
                }else
                {
                    // Unknown status hides the stage label and both buttons.
                    vh.getView(R.id.tv_stage).setVisibility(View.GONE);
                    btnCancel.setVisibility(View.GONE);
                    btnSure.setVisibility(View.GONE);
                }
                // A fresh item adapter is built on every bind of the row, over this order's own
                // item list.
                CommonAdapter<OrderItem> orderItemCommonAdapter = new CommonAdapter<OrderItem>(ctx, item.getOrderItems(), R.layout.item_lv_order_submit) {
                    @Override
                    public void convert(ViewHolder vh, OrderItem item, int position) {
                        ImageView iv = vh.getView(R.id.iv_goods);
                        // Only the first image is shown; items without images show the placeholder.
                        if (!item.getImgs().isEmpty()) {
                            ImgConfig.goods(iv, HttpConstants.URL_HEAD + item.getImgs().get(0).getImgUrl());
                        } else {
                            iv.setImageResource(R.mipmap.goods_placeholder);
                        }
                        // Base spec is the default. lanType 1, 2 and 3 choose the matching name
                        // and spec variant, and any other value behaves like 1. An empty variant
                        // falls back to the base spec; for example, lanType 2 with an empty
                        // specValue2 shows specValue.
                        String goodsType = item.getSpecValue();
                        if (lanType==1){
                            vh.setText(R.id.tv_name, item.getProdInstName1());
                            goodsType = TextUtils.isEmpty(item.getSpecValue1())?item.getSpecValue():item.getSpecValue1();
                        }else if (lanType==2){
                            vh.setText(R.id.tv_name, item.getProdInstName2());
                            goodsType = TextUtils.isEmpty(item.getSpecValue2())?item.getSpecValue():item.getSpecValue2();
                        }else if (lanType==3){
                            vh.setText(R.id.tv_name, item.getProdInstName3());
                            goodsType = TextUtils.isEmpty(item.getSpecValue3())?item.getSpecValue():item.getSpecValue3();
                        }else {
                            vh.setText(R.id.tv_name, item.getProdInstName1());
                            goodsType = TextUtils.isEmpty(item.getSpecValue1())?item.getSpecValue():item.getSpecValue1();

                        }
                        vh.setText(R.id.tv_info, StringUtil.strFormat(goodsType, R.string.goods_type));
                        vh.setText(R.id.tv_count, "X" + item.getCount());
                        // The promotional price wins whenever it is non-empty: with proPrice empty
                        // and price 100 the row shows 100, and with proPrice 80 it shows 80 even
                        // though price is 100.
                        if (TextUtils.isEmpty(item.getProPrice())) {
                            vh.setText(R.id.tv_price, StringUtil.strFormat(StringUtil.addSpot(item.getPrice()), R.string.sign));
                        } else {
                            vh.setText(R.id.tv_price, StringUtil.strFormat(StringUtil.addSpot(item.getProPrice()), R.string.sign));
                        }
                    }
                };
                MyListView lv = vh.getView(R.id.lv_goods);
                lv.setAdapter(orderItemCommonAdapter);
                // Tapping an item copies its spec id, images, three names, both prices and all
                // spec values into a Goods and opens GoodsInfoActivity with it. The position
                // indexes the same list the nested adapter shows.
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Goods goods = new Goods();

                        goods.setOfferSpecId(item.getOrderItems().get(position).getOfferSpecId());
                        goods.setImgRuls(item.getOrderItems().get(position).getImgs());
                        goods.setProdInstName1(item.getOrderItems().get(position).getProdInstName1());
                        goods.setProdInstName2(item.getOrderItems().get(position).getProdInstName2());
                        goods.setProdInstName3(item.getOrderItems().get(position).getProdInstName3());
                        goods.setFee(item.getOrderItems().get(position).getPrice());
                        goods.setProFee(item.getOrderItems().get(position).getProPrice());
                        goods.setSpecValue(item.getOrderItems().get(position).getSpecValue());
                        goods.setSpecValue1(item.getOrderItems().get(position).getSpecValue1());
                        goods.setSpecValue2(item.getOrderItems().get(position).getSpecValue2());
                        goods.setSpecValue3(item.getOrderItems().get(position).getSpecValue3());
                        passBeanToActivity(GoodsInfoActivity.class,goods);
                    }
                });
                vh.setText(R.id.tv_total, StringUtil.strFormat(StringUtil.addSpot(item.getFee()), R.string.sign));
                // The listener reads the final order captured for this bind. Status 6 or 7 asks
                // for delete confirmation and posts status 8; any other status posts 7 after
                // confirmation, and of those only status 1 shows this button.
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item.getOrderStatusId() == 6 || item.getOrderStatusId() == 7)
                        {
                            HintDialog dialog = new HintDialog(MyOrderActivity.this);
                            dialog.show();
                            dialog.setContent(StringUtil.getResourcesString(R.string.del_order),
                                    StringUtil.getResourcesString(R.string.del_order_sure));
                            dialog.setCallBack(new HintDialog.HintDialogCallBack() {
                                @Override
                                public void sure() {
                                    changeSta(8, item.getOrderListNbr());
                                }
                                @Override
                                public void cancel() {

                                }
                            });
                        }else {
                            HintDialog dialog = new HintDialog(MyOrderActivity.this);
                            dialog.show();
                            dialog.setCallBack(new HintDialog.HintDialogCallBack() {
                                @Override
                                public void sure() {
                                    changeSta(7, item.getOrderListNbr());
                                }

                                @Override
                                public void cancel() {

                                }
                            });
                        }
                    }
                });
                // Three independent checks: status 1 opens the payment screen with the order
                // number and fee, 3 or 4 posts status 5, and 5 opens the comment screen with the
                // order under the key "order". Statuses 2, 6 and 7 do nothing here, matching the
                // hidden button.
                btnSure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item.getOrderStatusId() == 1)
                        {
                            Intent intent = new Intent(ctx, OrderPayActivity.class);
                            intent.putExtra("orderId", item.getOrderListNbr());
                            intent.putExtra("fee", item.getFee());
                            startActivity(intent);
                        }
                        if (item.getOrderStatusId() == 3 || item.getOrderStatusId() == 4)
                        {
                            changeSta(5, item.getOrderListNbr());
                        }
                        if (item.getOrderStatusId() == 5)
                        {
                            final Map<String, Object> map = new HashMap<>();
                            map.put("order", item);
                            gotoActivity(ReleaseCommentActivity.class, map);
                        }
                    }
                });
            }

        };
        lvOrder.setAdapter(orderCommonAdapter);
        // Selecting the "all" tab here also triggers the first list load through setTabSelected.
        setTabSelected(bind(R.id.tv_all));

    }

    @Override
    protected void initEvent() {
        bind(R.id.tv_all).setOnClickListener(this);
        bind(R.id.tv_for_goods).setOnClickListener(this);
        bind(R.id.tv_evaluate).setOnClickListener(this);
        bind(R.id.tv_deal).setOnClickListener(this);
        bind(R.id.iv_back).setOnClickListener(this);
        bind(R.id.tv_anyway).setOnClickListener(this);
        bind(R.id.tv_pick_goods).setOnClickListener(this);
        // A row tap opens OrderInfoActivity with the tapped order under "order". It reads from
        // orders by position, so orders must stay the list the adapter was last given.
        lvOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Map<String, Object> map = new HashMap<>();
                map.put("order", orders.get(position));
                gotoActivity(OrderInfoActivity.class, map);
            }
        });
        // pageNo is incremented before the request so loadOrderList asks for the next page.
        // Passing isLoad as true makes a successful response append rather than replace.
        lvOrder.setInterface(new LoadListView.ILoadListener() {
            @Override
            public void onLoad() {
                pageNo++;
                loadOrderList(orderSta, true);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Going back to page 1 and reloading the current filter discards any appended pages.
        // changeSta also calls this method to refresh the list after a status change.
        pageNo = 1;
        loadOrderList(orderSta, false);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.tv_anyway:
                // Sends a broadcast with the action "backHome", then closes this screen.
                Intent intent = new Intent("backHome");
                sendBroadcast(intent);
                finish();
                break;
            // All five tab ids share one path: setTabSelected highlights the tab and reloads with
            // its filter.
            case R.id.tv_all:
            case R.id.tv_for_goods:
            case R.id.tv_pick_goods:
            case R.id.tv_evaluate:
            case R.id.tv_deal:
                setTabSelected(v);
                break;
            default:
                break;
        }
    }

    /**
     * Marks v selected and clears the selected state on every other tab child. It then maps the
     * child's position to a status filter, resets to page 1 and loads, returning the matched child
     * position.
     */
    private int setTabSelected(View v ) {

        String[] types = {"", "3", "4", "5", "6"};
        int index = 0;
        for (int i = 0; i < llTab.getChildCount(); i++) {
            if (v.getId() != llTab.getChildAt(i).getId()) {
                llTab.getChildAt(i).setSelected(false);
            } else {
                v.setSelected(true);
                index = i;
            }
        }

        // Halving the position maps two child positions to each filter: 0 to 1 gives "", 2 to 3
        // gives "3", 4 to 5 gives "4", 6 to 7 gives "5", and 8 to 9 gives "6". If v matches no
        // child, index stays 0 and all orders are loaded.
        orderSta = types[index/2];
        pageNo = 1;
        loadOrderList(orderSta, false);
        return index;
    }

    /**
     * isLoad chooses between appending the next page (load-more) and replacing the whole list (tab
     * change or resume). The page comes from the pageNo field, not from a parameter.
     */
    private void loadOrderList(String orderStatusId, final boolean isLoad) {
        OrderReq req = new OrderReq();
        req.setPartyId(User.getUser().getPartyId());
        req.setPageNo(pageNo);
        // Pages are fixed at 20 orders.
        req.setPageSize(20);
        // A status is only set when the filter is non-empty, so the "all" tab sends no status.
        if (!TextUtils.isEmpty(orderStatusId)) {
            req.setOrderStatusId(orderStatusId);
        }
        HttpManager.post(HttpConstants.URL_GET_ORDER, req, new ICallback() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onSuccess(String result, String msg) {
                // The TypeToken keeps the nested generic type, so Gson builds Order objects inside
                // the Page instead of plain maps.
                Type type = new TypeToken<BaseResponse<Page<Order>>>() {}.getType();
                BaseResponse<Page<Order>> response = new Gson().fromJson(result, type);

                List<Order> tempOrders = response.getResult().getData();
                if (isLoad) {
                    // Paging appends the next page and releases the list's loading footer (a
                    // failed page releases it and steps pageNo back in onFailure or onError).
                    orders.addAll(tempOrders);
                    lvOrder.loadComplete();
                } else {
                    // A replace load takes the server's list directly as the new orders list.
                    orders = response.getResult().getData();
                }
                // The emptiness check runs after appending or replacing and swaps the list for the
                // empty placeholder layout.
                if (orders.isEmpty()) {
                    lvOrder.setVisibility(View.GONE);
                    llNull.setVisibility(View.VISIBLE);
                } else {
                    lvOrder.setVisibility(View.VISIBLE);
                    llNull.setVisibility(View.GONE);
                }
                // The current orders is passed in so the adapter follows a replaced list as well
                // as an appended one.
                orderCommonAdapter.NotifyDataChanged(orders);
            }

            @Override
            public void onFailure(int failCode, String msg) {
                ToastUtil.showShort(ctx, StringUtil.getResourcesString(R.string.visit_error));
                // Only a load-more rolls back pageNo. A failed replace load keeps pageNo at 1 and
                // leaves the rows already shown untouched.
                if (isLoad) {
                    pageNo--;
                    lvOrder.loadComplete();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtil.showShort(ctx, StringUtil.getResourcesString(R.string.error_accessing_network));
                if (isLoad) {
                    pageNo--;
                    lvOrder.loadComplete();
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Hides the loading indicator that onStart showed.
                hideLoading();
            }
        });
    }

    /**
     * Posts the order number with the target status. The values used in this class are 5 (from the
     * sure button), 7 (cancel) and 8 (delete).
     */
    private void changeSta(final int orderSta, String orderListNbr) {
        OrderUpdateReq req = new OrderUpdateReq(orderSta, orderListNbr);
        HttpManager.post(HttpConstants.URL_UPDATE_ORDER, req, new ICallback() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onSuccess(String result, String msg) {
                // Only statuses 5, 7 and 8 have a success message; any other value leaves the tip
                // empty.
                String tip = "";
                if (orderSta == 5) {
                    tip = StringUtil.getResourcesString(R.string.order_take_success);
                }
                if (orderSta == 7) {
                    tip = StringUtil.getResourcesString(R.string.order_cancel_success);
                }
                if (orderSta == 8) {
                    tip = StringUtil.getResourcesString(R.string.delete_success);
                }
                ToastUtil.showShort(ctx, tip);
                // Reloads page 1 of the current filter so the changed order shows its new status
                // and buttons.
                onResume();
            }

            @Override
            public void onFailure(int failCode, String msg) {
                // Failures only show a toast; the list is not reloaded, so rows keep their
                // previous status.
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
