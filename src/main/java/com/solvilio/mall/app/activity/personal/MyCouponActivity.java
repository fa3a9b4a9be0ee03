/*
 * Shows the signed-in user's coupons in a paged list. When started with a "fee" extra, it also
 * lets the user pick one usable coupon to hand back to the caller. initData reads the fee, builds
 * the adapter that styles each row by status and end date, and loads the first page. The list's
 * load-more listener advances pageNo and calls loadCoupon to append further pages. In picking mode
 * a tap checks the coupon's status, its minimum spend against the fee and its end date, then
 * returns the coupon's id, condition and disnum as the activity result. pageNo and coupons are
 * shared between the scroll listener, the tap handler and the network callbacks.
 */
package com.solvilio.mall.app.activity.personal;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solvilio.common.base.BaseFragmentActivity;
import com.solvilio.common.base.CommonAdapter;
import com.solvilio.common.base.ViewHolder;
import com.solvilio.common.http.HttpManager;
import com.solvilio.common.http.ICallback;
import com.solvilio.common.utils.DateUtil;
import com.solvilio.common.utils.ToastUtil;
import com.solvilio.common.widget.LoadListView;
import com.solvilio.mall.R;
import com.solvilio.mall.config.HttpConstants;
import com.solvilio.mall.modle.mall.Coupon;
import com.solvilio.mall.modle.request.CouponReq;
import com.solvilio.mall.modle.request.User;
import com.solvilio.mall.modle.response.BaseResponse;
import com.solvilio.mall.modle.response.Page;
import com.solvilio.mall.utils.StringUtil;

import org.xutils.common.Callback;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyCouponActivity extends BaseFragmentActivity {

    private LoadListView lvCoupon;


    /**
     * One-based page number sent with the next request; loadCoupon's callbacks reset or adjust it.
     */
    int pageNo = 1;

    private CommonAdapter<Coupon> commonAdapter;
    /**
     * Backing list for the adapter and the tap handler; a refresh swaps in the response's list
     * rather than filling this one.
     */
    private List<Coupon> coupons = new ArrayList<>();
    //当前价格
    private Long fee = 0L;
    //是否有使用券
    private boolean isUse = false;

    /**
     * Formats today's date as yyyy-MM-dd so it can be compared with each coupon's end date string.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Set once in initData, so row styling and tap checks judge expiry against the same day for
     * the life of the screen.
     */
    String curDate = "";

    @Override
    protected void initView() {
        setContentView(R.layout.act_my_coupon);
        lvCoupon = bind(R.id.lv_coupon);

    }

    @Override
    protected void initData() {

        //当前时间
        curDate = sdf.format(new Date());


        // The mere presence of the "fee" extra switches on picking mode; the amount arrives as a
        // string.
        if (getIntent().hasExtra("fee")) {
            isUse = true;
            String feeStr = getIntent().getStringExtra("fee");
            // If parsing throws, fee keeps its initial 0, so only coupons whose condition is 0 or
            // less pass the spend check.
            try {
                fee = StringUtil.getLong(feeStr);
            } catch (Exception e) {

            }
        }

        // Each row gets its colours, label and backgrounds from the coupon's status, and also from
        // its end date when the status is 0.
        commonAdapter = new CommonAdapter<Coupon>(ctx, coupons, R.layout.item_lv_coupon) {
            @Override
            public void convert(ViewHolder vh, Coupon item, int position) {

                LinearLayout ll = vh.getView(R.id.ll_bg);
                LinearLayout rl = vh.getView(R.id.ll_value);
                TextView tv = vh.getView(R.id.tv_stage);
                TextView tvValue = vh.getView(R.id.tv_value);

                // Status 0 counts as unused, but such a coupon may still be past its end date.
                if (item.getVoucherInstStatusId() == 0) {
                    // When compareDate returns 1 for today against the end date, the coupon is
                    // drawn as expired even though its status is 0; the tap handler uses the same
                    // test.
                    if (1 == DateUtil.compareDate(curDate, item.getEndDate())) {
                        tvValue.setTextColor(getResources().getColor(R.color.gray2));
                        tv.setText(StringUtil.getResourcesString(R.string.expired));
                        ll.setBackground(getResources().getDrawable(R.mipmap.bu_135));
                        rl.setBackground(getResources().getDrawable(R.mipmap.bu_229_1));
                    } else {
                        tvValue.setTextColor(getResources().getColor(R.color.pink));
                        tv.setText(StringUtil.getResourcesString(R.string.no_used));
                        ll.setBackground(getResources().getDrawable(R.mipmap.bu_34));
                        rl.setBackground(getResources().getDrawable(R.mipmap.bu_172_1));
                    }
                } else if (item.getVoucherInstStatusId() == 1) {
                    tvValue.setTextColor(0xFFDB52);
                    tvValue.setTextColor(getResources().getColor(R.color.yellow));
                    tv.setText(StringUtil.getResourcesString(R.string.used));
                    ll.setBackground(getResources().getDrawable(R.mipmap.bu_90));
                    rl.setBackground(getResources().getDrawable(R.mipmap.bu_206_1));
                } else {
                    // Any status other than 0 or 1 gets the expired styling and label.
                    tvValue.setTextColor(0xA9B9CA);
                    tvValue.setTextColor(getResources().getColor(R.color.gray2));
                    tv.setText(StringUtil.getResourcesString(R.string.expired));
                    ll.setBackground(getResources().getDrawable(R.mipmap.bu_135));
                    rl.setBackground(getResources().getDrawable(R.mipmap.bu_229_1));
                }
                // disnum is the discount amount shown on the coupon, formatted through addSpot.
                tvValue.setText(StringUtil.addSpot(item.getDisnum() + ""));
                String voucherName = item.getVoucherName();

                // lanType 1, 2 or 3 picks voucherName1, 2 or 3, falling back to the base
                // voucherName when that one is empty; any other value behaves like 1.
                if (lanType == 1) {
                    if (TextUtils.isEmpty(item.getVoucherName1())) {
                        voucherName = item.getVoucherName();
                    } else {
                        voucherName = item.getVoucherName1();
                    }
                } else if (lanType == 2) {
                    if (TextUtils.isEmpty(item.getVoucherName2())) {
                        voucherName = item.getVoucherName();
                    } else {
                        voucherName = item.getVoucherName2();
                    }
                } else if (lanType == 3) {
                    if (TextUtils.isEmpty(item.getVoucherName3())) {
                        voucherName = item.getVoucherName();
                    } else {
                        voucherName = item.getVoucherName3();
                    }
                } else {
                    if (TextUtils.isEmpty(item.getVoucherName1())) {
                        voucherName = item.getVoucherName();
                    } else {
                        voucherName = item.getVoucherName1();
                    }
                }
                vh.setText(R.id.tv_name, voucherName);
                // The condition is the minimum spend, and the tap handler compares it with fee.
                vh.setText(R.id.tv_condition, StringUtil.strFormat(StringUtil.addSpot(item.getCondition() + ""), R.string.coupon_condition));
                vh.setText(R.id.tv_time, StringUtil.strFormat(item.getEndDate(), R.string.time_end));
            }
        };
        lvCoupon.setAdapter(commonAdapter);

        // The first load is not a load-more, so it replaces the list and resets pageNo to 1.
        loadCoupon(false);
    }

    @Override
    protected void initEvent() {
        bind(R.id.iv_back).setOnClickListener(this);

        /**加载更多**/
        lvCoupon.setInterface(new LoadListView.ILoadListener() {
            @Override
            public void onLoad() {
                // The page is advanced before the request; a failed load-more steps it back.
                pageNo++;

                loadCoupon(true);
            }
        });

        lvCoupon.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Outside picking mode, taps do nothing.
                if (isUse) {
                    // A coupon is returned only if its status is 0, fee is at least its condition
                    // and it is not past its end date. For example, fee 100 passes a condition of
                    // 80 but not one of 120; every refusal shows the same coupon_cannot toast.
                    if (coupons.get(position).getVoucherInstStatusId() != 0) {
                        ToastUtil.showShort(ctx, StringUtil.getResourcesString(R.string.coupon_cannot));
                    } else {
                        //符合条件
                        if (fee >= coupons.get(position).getCondition()) {
                            if (1 == DateUtil.compareDate(curDate, coupons.get(position).getEndDate())) {
                                ToastUtil.showShort(ctx, StringUtil.getResourcesString(R.string.coupon_cannot));
                            } else {

                                // The caller receives the instance id, the minimum spend and the
                                // discount, then this screen closes with RESULT_OK.
                                Intent intent = new Intent();
                                intent.putExtra("id", coupons.get(position).getVoucherInstId());
                                intent.putExtra("condition", coupons.get(position).getCondition());
                                intent.putExtra("disnum", coupons.get(position).getDisnum());
                                setResult(RESULT_OK, intent);
                                finish();

                            }
                        } else {
                            ToastUtil.showShort(ctx, StringUtil.getResourcesString(R.string.coupon_cannot));
                        }
                    }
                }
            }
        });


    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * 我的优惠卷
     */
    private void loadCoupon(final boolean isLoad) {
        // Requests one page of 30 coupons for the current user's party id at the current pageNo.
        CouponReq req = new CouponReq();
        req.setPartyId(User.getUser().getPartyId());
        req.setPageNo(pageNo);
        req.setPageSize(30);

        HttpManager.post(HttpConstants.URL_GET_COUPON, req, new ICallback() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onSuccess(String result, String msg) {
                // A TypeToken is needed because Gson cannot see the nested generic type
                // BaseResponse<Page<Coupon>> through a plain Class.
                Type type = new TypeToken<BaseResponse<Page<Coupon>>>() {
                }.getType();
                BaseResponse<Page<Coupon>> response = new Gson().fromJson(result, type);
                List<Coupon> data = response.getResult().getData();

                // A load-more appends the page to the existing list. A refresh resets pageNo to 1
                // and adopts the response's list, so later taps index into the new data.
                if (isLoad) {
                    coupons.addAll(data);
                } else {
                    pageNo = 1;
                    coupons = response.getResult().getData();
                }
                commonAdapter.NotifyDataChanged(coupons);
                // On failure or error a load-more ends the list's loading state there.
                if (isLoad) {
                    lvCoupon.loadComplete();
                }
            }

            // After a failed load-more, pageNo is stepped back so the next scroll asks for the
            // same page again.
            @Override
            public void onFailure(int failCode, String msg) {
                ToastUtil.showShort(ctx, StringUtil.getResourcesString(R.string.visit_error));
                if (isLoad) {
                    pageNo--;
                    lvCoupon.loadComplete();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtil.showShort(ctx, StringUtil.getResourcesString(R.string.error_accessing_network));
                if (isLoad) {
                    pageNo--;
                    lvCoupon.loadComplete();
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
}
