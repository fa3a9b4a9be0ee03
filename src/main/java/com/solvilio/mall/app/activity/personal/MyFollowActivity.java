/*
 * Lists goods either as the user's followed items or as their browsing history. The mode is chosen
 * by comparing the "title" passed in through getMap with the my_follow string. initData shows the
 * title, builds the row adapter, starts the matching request (getFollow or history) and attaches
 * the adapter; each successful response replaces goodses and refreshes the list. In follow mode
 * every row shows an icon whose click calls cancelFollow, which on success removes that row's
 * goods from goodses. Tapping a row opens GoodsInfoActivity with that row's goods.
 */
package com.solvilio.mall.app.activity.personal;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solvilio.common.base.BaseFragmentActivity;
import com.solvilio.common.base.CommonAdapter;
import com.solvilio.common.base.ViewHolder;
import com.solvilio.common.http.HttpManager;
import com.solvilio.common.http.ICallback;
import com.solvilio.common.utils.ToastUtil;
import com.solvilio.mall.R;
import com.solvilio.mall.app.activity.home.GoodsInfoActivity;
import com.solvilio.mall.config.HttpConstants;
import com.solvilio.mall.config.ImgConfig;
import com.solvilio.mall.modle.mall.Goods;
import com.solvilio.mall.modle.request.CancelFollowReq;
import com.solvilio.mall.modle.request.FollowReq;
import com.solvilio.mall.modle.request.GetHistoryReq;
import com.solvilio.mall.modle.request.User;
import com.solvilio.mall.modle.response.BaseResponse;
import com.solvilio.mall.modle.response.Page;
import com.solvilio.mall.utils.StringUtil;

import org.xutils.common.Callback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyFollowActivity extends BaseFragmentActivity {


    private ListView lvFollow;

    private TextView tvTitle;
    private List<Goods> goodses = new ArrayList<>();
    private CommonAdapter<Goods> goodsCommonAdapter;

    /**
     * Decides the mode: follow mode when it equals the my_follow string, history otherwise. It is
     * read both in initData and for every row.
     */
    private String title;//标识 我的关注 和 浏览历史

    @Override
    protected void initView() {
        setContentView(R.layout.act_my_follow);
        lvFollow = bind(R.id.lv_follow);
        tvTitle = bind(R.id.tv_title);

    }

    @Override
    protected void initData() {

        // The title comes from the map handed over by the starting screen, when one is present.
        Map<String, Object> map = getMap();
        if (map != null) {
            title = (String) map.get("title");
            tvTitle.setText(title);
        }

        goodsCommonAdapter = new CommonAdapter<Goods>(MyFollowActivity.this, goodses, R.layout.item_lv_collect_goods) {
            @Override
            public void convert(ViewHolder vh, final Goods item, final int position) {
                ImageView iv = vh.getView(R.id.iv_goods);
                // Only the first image is shown; an empty list shows the placeholder. A null image
                // list would throw.
                if (!item.getImgRuls().isEmpty()) {
                    ImgConfig.goods(iv, HttpConstants.URL_HEAD + item.getImgRuls().get(0).getImgUrl());
                } else {
                    iv.setImageResource(R.mipmap.goods_placeholder);
                }

                // lanType 1, 2 or 3 picks prodInstName1, 2 or 3; any other value uses
                // prodInstName1, with no fallback when the chosen name is empty.
                if (lanType == 1) {
                    vh.setText(R.id.tv_name, item.getProdInstName1());
                } else if (lanType == 2) {
                    vh.setText(R.id.tv_name, item.getProdInstName2());
                } else if (lanType == 3) {
                    vh.setText(R.id.tv_name, item.getProdInstName3());
                } else {
                    vh.setText(R.id.tv_name, item.getProdInstName1());
                }

                vh.setText(R.id.tv_price, StringUtil.addSpot(item.getFee()));
                vh.setText(R.id.tv_comment_count, StringUtil.strFormat(item.getValuaCnt(), R.string.comment_total));
                // The good rate is goodValCnt divided by valuaCnt, with 0 reviews giving 0.
                double goodRate = 0;
                if (item.getValuaCnt() == 0) {
                    goodRate = 0;
                } else {
                    goodRate = (double) item.getGoodValCnt() / item.getValuaCnt();
                }


                // Multiplying by 100 and casting truncates; for example, 7 good reviews out of 9
                // gives 0.777…, which is shown as 77%.
                int rate = (int) (goodRate * 100);
                vh.setText(R.id.tv_rate, StringUtil.strFormat(rate + "%", R.string.good_rate));

                /**取消关注**/
                ImageView ivC = vh.getView(R.id.iv_collect);
                // Only in follow mode is the cancel icon shown. Its listener captures the position
                // the row had when it was bound, and cancelFollow later uses that as the list
                // index.
                if (title.equals(StringUtil.getResourcesString(R.string.my_follow))) {
                    ivC.setVisibility(View.VISIBLE);
                    ivC.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cancelFollow(item.getOfferSpecId(), position);
                        }
                    });
                } else {
                    ivC.setVisibility(View.GONE);
                }
            }
        };

        // Only one of the two requests is started; its result arrives later through the callback.
        if (title.equals(StringUtil.getResourcesString(R.string.my_follow))) {
            /**我的关注**/
            getFollow();
        } else {
            /**浏览历史**/
            history();
        }
        // The adapter is attached after the request starts but before any response, so the list
        // first shows the initially empty goodses.
        lvFollow.setAdapter(goodsCommonAdapter);
    }

    @Override
    protected void initEvent() {
        bind(R.id.iv_back).setOnClickListener(this);

        lvFollow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's goods is taken from the current goodses, which a response or a cancel
                // may have replaced or shortened.
                passBeanToActivity(GoodsInfoActivity.class, goodses.get(position));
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
     * 我的关注
     */
    private void getFollow() {
        // Fetches only the first page of up to 40 followed goods; this screen does not load
        // further pages.
        FollowReq req = new FollowReq(User.getUser().getPartyId(), 1, 40);

        HttpManager.post(HttpConstants.URL_GET_COLLECTION, req, new ICallback() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onSuccess(String result, String msg) {
                Type type = new TypeToken<BaseResponse<Page<Goods>>>() {
                }.getType();

                BaseResponse<Page<Goods>> response = new Gson().fromJson(result, type);
                // The response's list replaces goodses by reference, so row taps and cancel
                // indexes refer to it from now on.
                goodses = response.getResult().getData();

                goodsCommonAdapter.NotifyDataChanged(goodses);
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


    /**
     * 取消关注
     */
    public void cancelFollow(int offerSpecId, final int index) {
        // Identifies the followed goods by its offer spec id together with the user's party id.
        CancelFollowReq req = new CancelFollowReq(offerSpecId, User.getUser().getPartyId());

        HttpManager.post(HttpConstants.URL_CANCEL_COLLECTION, req, new ICallback() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onSuccess(String result, String msg) {
                // After confirming, the entry at index is removed locally and the list is redrawn,
                // without refetching from the server.
                ToastUtil.showShort(ctx, StringUtil.getResourcesString(R.string.cancel_follow));

                /**删除数据*/
                goodses.remove(index);
                goodsCommonAdapter.NotifyDataChanged(goodses);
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

    private void history() {
        // Fetches only the first page of up to 30 history entries, with no paging afterwards.
        GetHistoryReq req = new GetHistoryReq(User.getUser().getPartyId(), 1, 30);

        HttpManager.post(HttpConstants.URL_GET_HISTORY, req, new ICallback() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onSuccess(String result, String msg) {
                Type type = new TypeToken<BaseResponse<Page<Goods>>>() {
                }.getType();

                BaseResponse<Page<Goods>> response = new Gson().fromJson(result, type);
                // As with the follow list, the response's list replaces goodses for later taps.
                goodses = response.getResult().getData();

                goodsCommonAdapter.NotifyDataChanged(goodses);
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
                // Hides the loading indicator that onStart showed.
                hideLoading();
            }
        });
    }
}
