package com.solvilio.mall.app.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solvilio.common.base.BaseCallBack;
import com.solvilio.common.base.BaseFragment;
import com.solvilio.common.base.CommonAdapter;
import com.solvilio.common.base.ViewHolder;
import com.solvilio.common.http.HttpManager;
import com.solvilio.common.http.ICallback;
import com.solvilio.common.utils.L;
import com.solvilio.common.utils.ToastUtil;
import com.solvilio.common.widget.MyGridView;
import com.solvilio.mall.R;
import com.solvilio.mall.app.activity.home.AdActivity;
import com.solvilio.mall.app.activity.home.GoodsInfoActivity;
import com.solvilio.mall.app.activity.home.GoodsSearchActivity;
import com.solvilio.mall.app.activity.home.MessageActivity;
import com.solvilio.mall.config.HttpConstants;
import com.solvilio.mall.config.ImgConfig;
import com.solvilio.mall.modle.mall.AdBanner;
import com.solvilio.mall.modle.mall.Catalog;
import com.solvilio.mall.modle.mall.Goods;
import com.solvilio.mall.modle.request.AdRequest;
import com.solvilio.mall.modle.request.HotGoodsReq;
import com.solvilio.mall.modle.request.MsgReq;
import com.solvilio.mall.modle.request.PopularGoodsReq;
import com.solvilio.mall.modle.request.User;
import com.solvilio.mall.modle.response.BaseResponse;
import com.solvilio.mall.modle.response.Page;
import com.solvilio.mall.utils.SPConstantUtil;
import com.solvilio.mall.utils.StringUtil;
import com.solvilio.mall.utils.ViewUtil;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerClickListener;

import org.xutils.common.Callback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeFragment extends BaseFragment {
    private static final int CODE_HOME_MENU = 1;
    private static final int CODE_RECENTLY_HOT = 2;
    private static final int CODE_POPULAR_GOODS = 3;
    private static final int CODE_LOAD_MORE = 4;
    private static final int CODE_BANNER = 5;
    private static final int CODE_SCROLL = 6;
    private ScrollView sv;
    private boolean isLoadNow = false;
    private LinearLayout ll;
    private BaseCallBack callBack;

    private Banner banner;
    private MyGridView gvMenu;
    private MyGridView gvHot;
    private MyGridView gvTop;
    private ImageView ivMsg;
    private LinearLayout llMsg;
    private TextView tvMsgCount;

    private CommonAdapter<Catalog> catalogCommonAdapter;  //home menu
    private CommonAdapter<Goods> hotGoodsCommonAdapter; //home hot
    private CommonAdapter<Goods> goodsCommonAdapter; //home top goods

    List<Catalog> catalogs = new ArrayList<>();
    List<Goods> hotGoodses = new ArrayList<>();
    List<Goods> goodses = new ArrayList<>();
    List<AdBanner> adBanners =new ArrayList<>();
    int page = 2;

    public void setCallBack(BaseCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    protected void initView() {
        root = inflater.inflate(R.layout.fra_home, container, false);
        sv = bind(R.id.sv);
        ll = bind(R.id.ll);
        banner = bind(R.id.banner);
        gvMenu = bind(R.id.gv_menu);
        gvHot = bind(R.id.gv_hot);
        gvTop = bind(R.id.gv_top_goods);

        ivMsg = bind(R.id.iv_msg);
        llMsg = bind(R.id.ll_msg);
        tvMsgCount = bind(R.id.tv_msgcount);

        ivMsg.setSelected(false);
        ivMsg.setFocusable(true);
        ivMsg.setFocusableInTouchMode(true);
        ivMsg.requestFocus();

        banner.setBannerStyle(1);
    }

    @Override
    protected void initData() {
        super.initData();
        bannerLoad();
        homeMenuLoad();
        recentlyHot();
        popularGoods();
        getMsg();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        banner.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void OnBannerClick(int position) {
                Map<String,Object> map=new HashMap<>();
                // Banner positions are read here as one-based, so position 1 maps to adBanners
                // index 0; the list must be the same one whose images were handed to the banner.
                AdBanner adBanner=adBanners.get(position-1);
                // ifLink "1" opens a goods page, "2" opens an external link, and any other value,
                // including an unknown one, opens the in-app ad page with the whole banner passed
                // as "content".
                if(adBanner.getIfLink().equals("1")){//1.商品；2.外链；其他.广告页
                    try{
                        Goods goods=new Goods();
                        // For goods banners httpUrl carries the offer spec id as a decimal string;
                        // a non-numeric value throws here and is shown to the user as a visit
                        // error.
                        goods.setOfferSpecId(Integer.parseInt(adBanner.getHttpUrl()));
                        passBeanToActivity(GoodsInfoActivity.class,goods);
                    }catch (Exception e){
                        ToastUtil.showShort(getActivity(), StringUtil.getResourcesString(R.string.visit_error));
                    }
                }else if(adBanner.getIfLink().equals("2")){
                    try{
                        // Any exception from parsing or from having no activity for ACTION_VIEW is
                        // caught and shown as the same visit error instead of crashing.
                        Uri uri=Uri.parse(adBanner.getHttpUrl());
                        Intent intent=new Intent(Intent.ACTION_VIEW,uri);
                        startActivity(intent);
                    }catch (Exception e){
                        ToastUtil.showShort(getActivity(), StringUtil.getResourcesString(R.string.visit_error));
                    }
                }else{
                    map.put("content",adBanner);
                    gotoActivity(AdActivity.class,map);
                }
            }
        });
        sv.setOnTouchListener(new View.OnTouchListener() {
            private int lastY = 0;
            public boolean onTouch(View v, MotionEvent event) {
                // The end of the scroll is reached when scrollY equals the inner layout height
                // minus the scroll view height, e.g. 3000 - 1800 = 1200; only an exact match
                // triggers loading.
                lastY = sv.getScrollY();
                // isLoadNow keeps repeated touch events at the bottom from starting overlapping
                // requests; it is cleared in loadMore's onFinished.
                if (lastY == (ll.getHeight() - sv.getHeight()) && !isLoadNow) {
                    isLoadNow = true;
                    loadMore();
                }
                // Returning false leaves the touch to the ScrollView, so scrolling still works
                // while this only watches the position.
                return false;
            }
        });
        bind(R.id.tv_search).setOnClickListener(this);
        bind(R.id.iv_msg).setOnClickListener(this);
        gvMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped menu position is stored so the host can read it once the callback
                // fires; the put must happen before callback() for the host to see the new value.
                SPConstantUtil.put(getActivity(), "mPosition", position);
                // callBack is set from outside through setCallBack; a menu tap before that is
                // called has no callback to invoke.
                callBack.callback();
            }
        });
        gvHot.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               passBeanToActivity(GoodsInfoActivity.class,hotGoodses.get(position));
            }
        });
        gvTop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                passBeanToActivity(GoodsInfoActivity.class,goodses.get(position));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_search:
                gotoActivity(GoodsSearchActivity.class, null);
                break;
            case R.id.iv_msg:
                gotoActivity(MessageActivity.class, null);
                break;
        }
    }

    /**
     * 加载更多
     */
    private void loadMore() {
        // page starts at 2 because popularGoods already fetched page 1 with the same size of 8.
        PopularGoodsReq params = new PopularGoodsReq(1, page, 8);
        HttpManager.post(HttpConstants.URL_POPULAR, params, new ICallback() {
            @Override
            public void onStart() {
                showLoading(StringUtil.getResourcesString(R.string.load_more));
            }

            @Override
            public void onSuccess(String result, String msg) {
                Type type = new TypeToken<BaseResponse<Page<Goods>>>() {
                }.getType();
                BaseResponse<Page<Goods>> response = new Gson().fromJson(result, type);
                List<Goods> loadGoodses = response.getResult().getData();
                // Goods already shown are dropped from the new batch; after a removal i steps back
                // so the element that shifted into slot i is checked too.
                for (int i = 0; i < loadGoodses.size(); i++) {
                    if (goodses.contains(loadGoodses.get(i))) {
                        loadGoodses.remove(i);
                        i--;
                    }
                }
                // page advances only when at least one new item arrived, so a page made only of
                // duplicates or an empty page is asked for again on the next bottom touch.
                if (!loadGoodses.isEmpty()) {
                    page++;
                    goodses.addAll(loadGoodses);
                    goodsCommonAdapter.NotifyDataChanged(goodses);
                }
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
                // Clearing the flag here runs after success, failure, error and cancel alike, so a
                // failed request does not block further loading.
                isLoadNow = false;
            }
        });
    }

    private void bannerLoad() {
        // Up to 100 banners are requested in a single page.
        AdRequest params = new AdRequest("", 1, 100, "1");
        HttpManager.post(HttpConstants.URL_BANNER, params, new ICallback() {
            @Override
            public void onStart() {
                showLoading(StringUtil.getResourcesString(R.string.loading));
            }

            @Override
            public void onSuccess(String result, String msg) {
                L.e("banner",result);
                Type type = new TypeToken<BaseResponse<Page<AdBanner>>>() {
                }.getType();
                BaseResponse<Page<AdBanner>> response = new Gson().fromJson(result, type);
                // adBanners is replaced before the images are set so click positions line up with
                // the new image list.
                adBanners = response.getResult().getData();
                List<String> imgUrls=new ArrayList<>();
                for(AdBanner adBanner:adBanners){
                    // Image paths from the server are relative and are joined to URL_HEAD, e.g. a
                    // path "img/a.jpg" becomes URL_HEAD + "img/a.jpg".
                    imgUrls.add(HttpConstants.URL_HEAD+adBanner.getImgUrl());
                }
                banner.setImages(imgUrls);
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
    private void homeMenuLoad(){
        // The adapter is built before the request so it exists by the time the handler binds it to
        // the grid.
        catalogCommonAdapter = new CommonAdapter<Catalog>(getActivity(), catalogs, R.layout.item_gv_menu) {
            @Override
            public void convert(ViewHolder vh, Catalog item, int position) {
                // lanType 1, 2 and 3 pick the matching name field; any other value falls back to
                // the first name.
                if (lanType == 1) {
                    vh.setText(R.id.tv,item.getCatalogName1());
                } else if (lanType == 2) {
                    vh.setText(R.id.tv,item.getCatalogName2());
                } else if (lanType == 3) {
                    vh.setText(R.id.tv,item.getCatalogName3());
                }else{
                    vh.setText(R.id.tv,item.getCatalogName1());
                }
                ImageView iv=vh.getView(R.id.iv);
                ImgConfig.goods(iv, HttpConstants.URL_HEAD+item.getImgUrl());
            }
        };
        HttpManager.post(HttpConstants.URL_CLASSES, null, new ICallback() {
            @Override
            public void onStart() {
                showLoading(StringUtil.getResourcesString(R.string.loading));
            }

            @Override
            public void onSuccess(String result, String msg) {
                Type type = new TypeToken<BaseResponse<List<Catalog>>>() {
                }.getType();
                BaseResponse<List<Catalog>> response = new Gson().fromJson(result, type);
                // The list is swapped on the callback and the grid is updated through the handler
                // rather than directly.
                catalogs=response.getResult();
                handler.sendEmptyMessage(CODE_HOME_MENU);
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

    private void recentlyHot() {
        hotGoodsCommonAdapter = new CommonAdapter<Goods>(getActivity(), hotGoodses, R.layout.item_gv_hot) {
            @Override
            public void convert(ViewHolder vh, Goods item, int position) {
                ImageView iv=vh.getView(R.id.iv);
                // Only the first image is shown, and a goods item with no images shows the
                // placeholder.
                if(!item.getImgRuls().isEmpty()){
                    ImgConfig.goods(iv,HttpConstants.URL_HEAD+item.getImgRuls().get(0).getImgUrl());
                }else{
                    iv.setImageResource(R.mipmap.goods_placeholder);
                }
                if (lanType == 1) {
                    vh.setText(R.id.tv,item.getProdInstName1());
                    vh.setText(R.id.tv_info,item.getDescription1());
                } else if (lanType == 2) {
                    vh.setText(R.id.tv,item.getProdInstName2());
                    vh.setText(R.id.tv_info,item.getDescription2());
                } else if (lanType == 3) {
                    vh.setText(R.id.tv,item.getProdInstName3());
                    vh.setText(R.id.tv_info,item.getDescription3());
                }else{
                    vh.setText(R.id.tv,item.getProdInstName1());
                    vh.setText(R.id.tv_info,item.getDescription1());
                }
                TextView tvFee=vh.getView(R.id.tv_original_price);
                // With no promotional fee the regular fee is the price and the original-price view
                // is hidden but still takes its space; with one, the promo fee is the price and
                // the regular fee is struck through.
                if(TextUtils.isEmpty(item.getProFee())){
                    vh.setText(R.id.tv_price, StringUtil.addSpot(item.getFee()));
                    tvFee.setVisibility(View.INVISIBLE);
                }else{
                    vh.setText(R.id.tv_price, StringUtil.addSpot(item.getProFee()));
                    tvFee.setVisibility(View.VISIBLE);
                    tvFee.setText(StringUtil.addSpot(item.getFee()));
                    // setFlags replaces all paint flags, which is why anti-aliasing is set again
                    // right after.
                    tvFee.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    tvFee.getPaint().setAntiAlias(true);
                }
            }
        };
        HotGoodsReq req = new HotGoodsReq();
        HttpManager.post(HttpConstants.URL_HOT, req, new ICallback() {
            @Override
            public void onStart() {
                showLoading(StringUtil.getResourcesString(R.string.loading));
            }

            @Override
            public void onSuccess(String result, String msg) {
                Type type = new TypeToken<BaseResponse<Page<Goods>>>() {
                }.getType();
                BaseResponse<Page<Goods>> response = new Gson().fromJson(result, type);
                hotGoodses=response.getResult().getData();
                handler.sendEmptyMessage(CODE_RECENTLY_HOT);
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

    private void popularGoods() {
        goodsCommonAdapter = new CommonAdapter<Goods>(getActivity(), goodses, R.layout.item_gv_top) {
            @Override
            public void convert(ViewHolder vh, Goods item, int position) {
                ImageView iv = vh.getView(R.id.iv);
                if(!item.getImgRuls().isEmpty()) {
                    ImgConfig.goods(iv, HttpConstants.URL_HEAD+item.getImgRuls().get(0).getImgUrl());
                } else {
                    iv.setImageResource(R.mipmap.goods_placeholder);
                }
                if (lanType == 1) {
                    vh.setText(R.id.tv,item.getProdInstName1());
                    vh.setText(R.id.tv_info,item.getDescription1());
                } else if (lanType == 2) {
                    vh.setText(R.id.tv,item.getProdInstName2());
                    vh.setText(R.id.tv_info,item.getDescription2());
                } else if (lanType == 3) {
                    vh.setText(R.id.tv,item.getProdInstName3());
                    vh.setText(R.id.tv_info,item.getDescription3());
                }else{
                    vh.setText(R.id.tv,item.getProdInstName1());
                    vh.setText(R.id.tv_info,item.getDescription1());
                }
                vh.setText(R.id.tv_price, StringUtil.addSpot(item.getFee()));
                vh.setText(R.id.tv_sold,StringUtil.strFormat(item.getRepositoryItem().getSaleCount(),R.string.sold));
            }
        };
        // Page 1 of size 8 is the first screen of top goods; loadMore continues from page 2 with
        // the same size.
        PopularGoodsReq params = new PopularGoodsReq(1, 1, 8);
        HttpManager.post(HttpConstants.URL_POPULAR, params, new ICallback() {
            @Override
            public void onStart() {
                showLoading(StringUtil.getResourcesString(R.string.loading));
            }

            @Override
            public void onSuccess(String result, String msg) {
                Type type = new TypeToken<BaseResponse<Page<Goods>>>() {
                }.getType();
                BaseResponse<Page<Goods>> response = new Gson().fromJson(result, type);
                // This replaces goodses with the server list, so later loadMore calls append to
                // and dedupe against this new list.
                goodses=response.getResult().getData();
                // Paging starts over with the new first page, also when the tab's view is built
                // again.
                page = 2;
                handler.sendEmptyMessage(CODE_POPULAR_GOODS);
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
    private void getMsg() {
        // The unread count is fetched only for a logged-in user; otherwise the icon keeps the
        // unselected state set in initView.
        if (User.isLogin()) {
            MsgReq req = new MsgReq();
            req.setPartyId(User.getUser().getPartyId());
            HttpManager.post(HttpConstants.URL_GET_MSG_UNREAD, req, new ICallback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(String result, String msg) {
                    Type type = new TypeToken<BaseResponse<String>>() {
                    }.getType();
                    BaseResponse<String> response = new Gson().fromJson(result, type);
                    String res = response.getResult();
                    // An empty or missing result counts as zero unread messages; a non-numeric
                    // value would throw from parseInt.
                    if (TextUtils.isEmpty(res)) {
                        res = "0";
                    }
                    int count = Integer.parseInt(res);
                    // The selected state of the icon marks that there are unread messages.
                    if (count > 0) {
                        ivMsg.setSelected(true);
                    } else {
                        ivMsg.setSelected(false);
                    }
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

                }
            });
        }
    }

    private boolean isFirst=true;
    /**
     * The handler is bound to the looper of the thread creating the fragment, so the adapter
     * updates below run on that thread.
     */
    private Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CODE_HOME_MENU:
                    // The adapter is set again on each message; NotifyDataChanged then hands it
                    // the list that was swapped in by the request callback.
                    gvMenu.setAdapter(catalogCommonAdapter);
                    catalogCommonAdapter.NotifyDataChanged(catalogs);
                    break;
                case CODE_RECENTLY_HOT:
                    try{
                        // The hot grid is sized from the item count before the adapter is set; any
                        // exception in this step is swallowed and the grid is left as it was.
                        ViewUtil.GirdView(getActivity(), gvHot, hotGoodses.size());
                        gvHot.setAdapter(hotGoodsCommonAdapter);
                        hotGoodsCommonAdapter.NotifyDataChanged(hotGoodses);
                    }catch (Exception e){

                    }
                    break;
                case CODE_POPULAR_GOODS:
                    gvTop.setAdapter(goodsCommonAdapter);
                    goodsCommonAdapter.NotifyDataChanged(goodses);
                    break;
                case CODE_LOAD_MORE:
                    List<Goods> loadGoodses = (List<Goods>) msg.obj;
                    // A batch is added only if it holds at least one item not yet shown, and page
                    // advances only in that case.
                    if (!goodses.containsAll(loadGoodses)) {
                        if (!loadGoodses.isEmpty()) {
                            page++;
                            goodses.addAll(loadGoodses);
                            goodsCommonAdapter.NotifyDataChanged(goodses);
                        }
                    }
                    break;
                case CODE_SCROLL:
                     // isFirst flips on each scroll message; smoothScrollToPosition with size - 1
                     // is -1 when the hot list is empty.
                     isFirst=!isFirst;
                     gvHot.smoothScrollToPosition(hotGoodses.size()-1);
                    break;
            }
        }
    };
}
