/*
 * Drives a category browsing screen with a catalog list, brand tags, a paged goods list and an ad
 * banner. initData builds the three adapters and then starts the catalog and banner requests. When
 * the catalog list arrives, one entry is selected, which sets catalogId, posts a message that
 * loads its brands, and loads the first goods page. catalogId, pageNo and prodSpecId are shared
 * fields that the goods requests are built from, so catalog clicks, brand taps and load-more
 * update them before calling loadGoods. Each request shows the loading indicator on start and
 * hides it when finished.
 */
package com.solvilio.mall.app.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solvilio.common.base.BaseFragment;
import com.solvilio.common.base.CommonAdapter;
import com.solvilio.common.base.ViewHolder;
import com.solvilio.common.http.HttpManager;
import com.solvilio.common.http.ICallback;
import com.solvilio.common.utils.L;
import com.solvilio.common.utils.ToastUtil;
import com.solvilio.common.widget.LoadListView;
import com.solvilio.common.widget.tag.FlowTagLayout;
import com.solvilio.common.widget.tag.OnTagSelectListener;
import com.solvilio.mall.R;
import com.solvilio.mall.app.activity.home.AdActivity;
import com.solvilio.mall.app.activity.home.GoodsInfoActivity;
import com.solvilio.mall.app.activity.home.GoodsSearchActivity;
import com.solvilio.mall.config.HttpConstants;
import com.solvilio.mall.config.ImgConfig;
import com.solvilio.mall.modle.mall.AdBanner;
import com.solvilio.mall.modle.mall.Brand;
import com.solvilio.mall.modle.mall.Catalog;
import com.solvilio.mall.modle.mall.Goods;
import com.solvilio.mall.modle.request.AdRequest;
import com.solvilio.mall.modle.request.BrandReq;
import com.solvilio.mall.modle.request.GoodsListReq;
import com.solvilio.mall.modle.response.BaseResponse;
import com.solvilio.mall.modle.response.Page;
import com.solvilio.mall.utils.SPConstantUtil;
import com.solvilio.mall.utils.StringUtil;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerClickListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分类界面
 */
public class ClassFragment extends BaseFragment {

    private FlowTagLayout gvBrand;
    private Banner banner;
    /**
     * Replaced by each brand response; tag positions from the selection listener index into
     * whichever list was loaded last.
     */
    List<Brand> brands = new ArrayList<>();
    List<Catalog> catalogs = new ArrayList<>();
    /**
     * Goods currently shown: replaced by a first page and appended to on load-more; item clicks
     * index into it by position.
     */
    List<Goods> goodses = new ArrayList<>();
    CommonAdapter<Brand> brandCommonAdapter;
    CommonAdapter<Catalog> catalogCommonAdapter;
    private CommonAdapter<Goods> goodsCommonAdapter;
    private LoadListView llv;
    private ListView lv;
    /**
     * Id of the selected catalog, set from the catalog response and on catalog clicks. The brand
     * message carries no id, so loadBrand gets the value current when the message is handled.
     */
    private int catalogId;
    /**
     * Last goods page requested, starting at 1. Load-more increments it before the request, and a
     * failed load-more decrements it again.
     */
    private int pageNo = 1;
    /**
     * Brand filter sent with every goods request; empty means no brand is applied.
     */
    String prodSpecId = "";

    private final int CODE_BRANK = 1;
    /**
     * Brand loading is posted to this handler's queue instead of being called directly;
     * handleMessage reads catalogId when it runs.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CODE_BRANK:
                    loadBrand(catalogId);
                    break;
            }
        }
    };

    @Override
    protected void initView() {
        root = inflater.inflate(R.layout.fra_class, container, false);
        lv = bind(R.id.lv_classify);
        gvBrand = bind(R.id.gv_brand);
        llv = bind(R.id.lv_goods);
        banner = bind(R.id.banner);
        banner.setBannerStyle(1);
    }

    @Override
    protected void initData() {
        super.initData();
        // A selected row gets a white background and the others the gray one. The line view is
        // shown only when the selected row is at position 0 and is hidden in every other case.
        catalogCommonAdapter = new CommonAdapter<Catalog>(getActivity(), catalogs, R.layout.item_lv_classify) {
            @Override
            public void convert(ViewHolder vh, Catalog item, int position) {
                TextView tv = vh.getView(R.id.tv);
                tv.setSelected(item.isSelected());
                if (item.isSelected()) {
                    if (position == 0) {
                        vh.getView(R.id.line).setVisibility(View.VISIBLE);
                    } else {
                        vh.getView(R.id.line).setVisibility(View.INVISIBLE);
                    }
                    tv.setBackgroundResource(R.color.white);
                } else {
                    vh.getView(R.id.line).setVisibility(View.INVISIBLE);
                    tv.setBackgroundResource(R.color.gray_background);
                }

                // lanType 2 and 3 pick the second and third catalog names; 1 and any other value
                // show the first.
                if (lanType == 1) {
                    tv.setText(item.getCatalogName1());
                } else if (lanType == 2) {
                    tv.setText(item.getCatalogName2());
                } else if (lanType == 3) {
                    tv.setText(item.getCatalogName3());
                } else {
                    tv.setText(item.getCatalogName1());
                }
            }
        };
        lv.setAdapter(catalogCommonAdapter);

        goodsCommonAdapter = new CommonAdapter<Goods>(getActivity(), goodses, R.layout.item_lv_goods) {
            @Override
            public void convert(ViewHolder vh, Goods item, int position) {
                ImageView iv = vh.getView(R.id.iv);
                // The first image is shown, or the placeholder when the goods has none.
                if (!item.getImgRuls().isEmpty())
                    ImgConfig.goods(iv, HttpConstants.URL_HEAD + item.getImgRuls().get(0).getImgUrl());
                else
                    iv.setImageResource(R.mipmap.goods_placeholder);
                vh.setText(R.id.tv_name, item.getProdInstName1());
                // Picks the goods name variant by lanType the same way as the catalog rows, with
                // the first name as the fallback.
                if (lanType == 1) {
                    vh.setText(R.id.tv_name, item.getProdInstName1());
                } else if (lanType == 2) {
                    vh.setText(R.id.tv_name, item.getProdInstName2());
                } else if (lanType == 3) {
                    vh.setText(R.id.tv_name, item.getProdInstName3());
                } else {
                    vh.setText(R.id.tv_name, item.getProdInstName1());
                }
                vh.setText(R.id.tv_comment_count, StringUtil.strFormat(item.getValuaCnt(), R.string.comment_total));
                // Good rate is goodValCnt over valuaCnt, truncated to a whole percent: 7 of 9
                // gives 0.777… and shows 77%. No ratings shows 0% instead of dividing by zero.
                double goodRate;
                if (item.getValuaCnt() == 0) {
                    goodRate = 0;
                } else {
                    goodRate = (double) item.getGoodValCnt() / item.getValuaCnt();
                }
                int rate = (int) (goodRate * 100);
                vh.setText(R.id.tv_rate, StringUtil.strFormat(rate + "%", R.string.good_rate));

                String price;
                // getProFee is used whenever it is non-empty, and getFee is the fallback; either
                // is passed through addSpot before formatting.
                if (TextUtils.isEmpty(item.getProFee())) {
                    price = item.getFee();
                } else {
                    price = item.getProFee();
                }
                vh.setText(R.id.tv_price, StringUtil.strFormat(StringUtil.addSpot(price), R.string.sign));
            }
        };
        llv.setAdapter(goodsCommonAdapter);
        brandCommonAdapter = new CommonAdapter<Brand>(getActivity(), brands, R.layout.item_gv_brand) {
            @Override
            public void convert(ViewHolder vh, Brand item, int position) {
                vh.setText(R.id.tv, item.getProdSpecName());
            }
        };
        gvBrand.setAdapter(brandCommonAdapter);
        // Adapters are created first because the responses of these requests refresh them.
        loadMenu();
        bannerLoad();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        banner.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void OnBannerClick(int position) {
                Map<String, Object> map = new HashMap<>();
                // Banner positions are taken as starting at 1, so position 1 maps to the first ad.
                // adBanners is in the same order as the image list built in bannerLoad.
                AdBanner adBanner = adBanners.get(position - 1);
                // ifLink "1" treats httpUrl as a numeric offerSpecId and opens that goods'
                // details. "2" opens httpUrl as a link. Any other value passes the whole ad to
                // AdActivity under the key content.
                if (adBanner.getIfLink().equals("1")) {
                    Goods goods = new Goods();
                    goods.setOfferSpecId(Integer.parseInt(adBanner.getHttpUrl()));
                    passBeanToActivity(GoodsInfoActivity.class, goods);
                } else if (adBanner.getIfLink().equals("2")) {
                    // Parsing the URI or starting the view intent can throw, for instance when no
                    // app handles the URI; the user then sees the visit error toast.
                    try {
                        Uri uri = Uri.parse(adBanner.getHttpUrl());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }catch (Exception e){
                        ToastUtil.showShort(getActivity(), StringUtil.getResourcesString(R.string.visit_error));
                    }
                } else {
                    map.put("content", adBanner);
                    gotoActivity(AdActivity.class, map);
                }
            }
        });

        llv.setInterface(new LoadListView.ILoadListener() {
            @Override
            public void onLoad() {
                // The page is advanced before the request. If it fails, loadGoods steps it back so
                // the next load-more asks for the same page again.
                pageNo++;
                loadGoods(catalogId + "", pageNo, 10, true);
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (Catalog c : catalogs) {
                    c.setSelected(false);
                }
                // The position is saved so loadMenu selects the same catalog the next time the
                // list is loaded.
                SPConstantUtil.put(getActivity(), "mPosition", position);
                catalogs.get(position).setSelected(true);
                catalogCommonAdapter.NotifyDataChanged(catalogs);
                catalogId = catalogs.get(position).getCatalogId();
                // Brands for the new catalog load through the handler, independently of the goods
                // request below.
                handler.sendEmptyMessage(CODE_BRANK);
                // Changing category drops any brand filter and restarts paging before goods for the
                // new category are requested.
                prodSpecId = "";
                pageNo = 1;
                loadGoods(catalogId + "", 1, 10, false);
            }
        });
        // Single checked mode allows at most one selected brand, but the listener still reads the
        // last entry of the list it is given.
        gvBrand.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_SINGLE);
        gvBrand.setOnTagSelectListener(new OnTagSelectListener() {
            @Override
            public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {

                // Only the last entry of selectedList is used. A null or empty selection (the
                // checked brand tapped again) clears the brand filter.
                int index = -1;
                if (selectedList != null && selectedList.size() > 0) {
                    for (int i : selectedList) {
                        index = i;
                    }
                }
                // The tag index picks a brand from brands, and its prodSpecId becomes the filter.
                // Paging then restarts at page 1, which replaces the list.
                prodSpecId = index < 0 ? "" : brands.get(index).getProdSpecId() + "";
                pageNo = 1;
                loadGoods(catalogId + "", pageNo, 10, false);
            }
        });

        llv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //商品
                passBeanToActivity(GoodsInfoActivity.class, goodses.get(position));
            }
        });

        bind(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoActivity(GoodsSearchActivity.class, null);
            }
        });
    }

    /**
     * Requests the brands of catalog cId and swaps them into the tag layout. A failure or error
     * shows a toast and leaves the previous brands in place.
     */
    private void loadBrand(int cId) {
        BrandReq req = new BrandReq(cId, 1, 8);
        HttpManager.post(HttpConstants.URL_BRANK, req, new ICallback() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onSuccess(String result, String msg) {
                Type type = new TypeToken<BaseResponse<Page<Brand>>>() {
                }.getType();
                BaseResponse<Page<Brand>> response = new Gson().fromJson(result, type);
                brands = response.getResult().getData();
                brandCommonAdapter.NotifyDataChanged(brands);
            }

            @Override
            public void onFailure(int failCode, String msg) {

                ToastUtil.showShort(getActivity(), msg);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtil.showShort(getActivity(), StringUtil.getResourcesString(R.string.error_accessing_network));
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
     * Fetches the catalog list with no request body, then starts the per-catalog chain. It
     * restores the saved selection, loads that catalog's brands through the handler, and loads its
     * first goods page with no brand filter.
     */
    private void loadMenu() {

        HttpManager.post(HttpConstants.URL_CLASSES, null, new ICallback() {
            @Override
            public void onStart() {
                showLoading(StringUtil.getResourcesString(R.string.loading));
            }

            @Override
            public void onSuccess(String result, String msg) {
                Type type = new TypeToken<BaseResponse<List<Catalog>>>() {
                }.getType();
                BaseResponse<List<Catalog>> catalogResponse = new Gson().fromJson(result, type);
                catalogs = catalogResponse.getResult();
                // The saved position defaults to 0, and so does one past the end of a shorter list.
                int index = (int) SPConstantUtil.get(getActivity(), "mPosition", 0);
                if (index >= catalogs.size()) {
                    index = 0;
                }
                catalogs.get(index).setSelected(true);
                catalogCommonAdapter.NotifyDataChanged(catalogs);
                // catalogId is set before the message is sent because handleMessage reads the
                // field, not a value carried by the message.
                catalogId = catalogs.get(index).getCatalogId();
                handler.sendEmptyMessage(CODE_BRANK);
                pageNo = 1;
                prodSpecId = "";
                loadGoods(catalogId + "", pageNo, 10, false);
            }

            @Override
            public void onFailure(int failCode, String msg) {
                ToastUtil.showShort(getActivity(), StringUtil.getResourcesString(R.string.visit_error));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtil.showShort(getActivity(), StringUtil.getResourcesString(R.string.error_accessing_network));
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
     * Fetches one page of goods for catalogId using the current prodSpecId field. The pageNo
     * parameter shadows the field of the same name, so the failure paths use
     * ClassFragment.this.pageNo to roll back the field.
     */
    private void loadGoods(String catalogId, final int pageNo, int pageSize, final boolean isLoadMore) {
        GoodsListReq req = new GoodsListReq();
        req.setCatalogId(catalogId);
        req.setProdSpecId(prodSpecId);
        req.setPageNo(pageNo);
        req.setPageSize(pageSize);
        L.e("prodSpecId", "prodSpecId=" + prodSpecId);

        HttpManager.post(HttpConstants.URL_GET_GOODS_LIST, req, new ICallback() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onSuccess(String result, String msg) {
                Type type = new TypeToken<BaseResponse<Page<Goods>>>() {
                }.getType();
                BaseResponse<Page<Goods>> response = new Gson().fromJson(result, type);
                List<Goods> newGoods = response.getResult().getData();
                int position = 0;
                // Load-more appends and scrolls to what was the last item: with 10 shown, position
                // becomes 9. A first page replaces the list and scrolls to position 0.
                if (isLoadMore) {
                    position = goodses.size() - 1;
                    goodses.addAll(newGoods);
                    // Ends the list's loading state. The failure and error paths call it too, so a
                    // failed load-more also ends it.
                    llv.loadComplete();
                } else {
                    goodses = newGoods;
                }
                goodsCommonAdapter.NotifyDataChanged(goodses);
                llv.setSelection(position);
            }

            @Override
            public void onFailure(int failCode, String msg) {
                ToastUtil.showShort(getActivity(), StringUtil.getResourcesString(R.string.visit_error));
                // Only a load-more undoes the page step. A first-page failure keeps pageNo at 1,
                // and the current list stays as it was.
                if (isLoadMore) {
                    ClassFragment.this.pageNo--;
                    llv.loadComplete();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtil.showShort(getActivity(), StringUtil.getResourcesString(R.string.error_accessing_network));
                if (isLoadMore) {
                    ClassFragment.this.pageNo--;
                    llv.loadComplete();
                }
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
     * Ads from the last banner response, kept for click handling in the same order as the banner
     * images.
     */
    List<AdBanner> adBanners = new ArrayList<>();

    /**
     * Loads the ads, prefixes each image path with URL_HEAD and hands the URLs to the banner.
     * Failure and error do nothing, so the banner keeps whatever it showed before.
     */
    private void bannerLoad() {
        AdRequest params = new AdRequest("", 1, 100, "0");
        HttpManager.post(HttpConstants.URL_BANNER, params, new ICallback() {
            @Override
            public void onStart() {
                showLoading(StringUtil.getResourcesString(R.string.loading));
            }

            @Override
            public void onSuccess(String result, String msg) {
                Type type = new TypeToken<BaseResponse<Page<AdBanner>>>() {
                }.getType();
                BaseResponse<Page<AdBanner>> response = new Gson().fromJson(result, type);
                adBanners = response.getResult().getData();
                List<String> imgUrls = new ArrayList<>();
                for (AdBanner b : adBanners) {
                    imgUrls.add(HttpConstants.URL_HEAD + b.getImgUrl());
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
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                hideLoading();
            }
        });
    }
}
