/*
 * Runs a goods search screen with two panels: a default one showing hot brands from the server and
 * the saved search history, and a result list that replaces it once the search box holds text.
 * Each trigger (keyboard search key, both search buttons, a history row or a hot brand) first sets
 * the shared criteria isBrand, nameStr or brandStr and then calls getSearchGoods. getSearchGoods
 * builds the request from those fields plus the sort column and direction. An empty answer falls
 * through to nullSearch for popular goods. Tapping a result posts a hot-word record and opens the
 * goods detail screen.
 */
package com.solvilio.mall.app.activity.home;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solvilio.common.base.BaseBean;
import com.solvilio.common.base.BaseFragmentActivity;
import com.solvilio.common.base.CommonAdapter;
import com.solvilio.common.base.ViewHolder;
import com.solvilio.common.http.HttpManager;
import com.solvilio.common.http.ICallback;
import com.solvilio.common.utils.AppUtil;
import com.solvilio.common.utils.L;
import com.solvilio.common.utils.ToastUtil;
import com.solvilio.common.widget.LoadListView;
import com.solvilio.common.widget.MyGridView;
import com.solvilio.common.widget.MyListView;
import com.solvilio.mall.R;
import com.solvilio.mall.config.HttpConstants;
import com.solvilio.mall.config.ImgConfig;
import com.solvilio.mall.modle.mall.Brand;
import com.solvilio.mall.modle.mall.Goods;
import com.solvilio.mall.modle.mall.ImgRul;
import com.solvilio.mall.modle.request.GoodsListReq;
import com.solvilio.mall.modle.request.HotRecodeReq;
import com.solvilio.mall.modle.request.PopularGoodsReq;
import com.solvilio.mall.modle.response.BaseResponse;
import com.solvilio.mall.modle.response.Page;
import com.solvilio.mall.utils.SPHistory;
import com.solvilio.mall.utils.StringUtil;

import org.xutils.common.Callback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 搜索货物
 */
public class GoodsSearchActivity extends BaseFragmentActivity {

	// 出售，人气，价格
	private TextView tvSalas, tvPopularity, tvPrice;
	private boolean[] selected = new boolean[] { false, false, false };
	/**
	 * Index order 0 sales, 1 popularity, 2 price is shared with isDescs and isDescIndex, so all
	 * three must stay aligned.
	 */
	private TextView[] tvs = new TextView[3];
	private int pageNo = 1;

	private CommonAdapter<String> historyCommonAdapter;
	private EditText edtSearch;
	private CommonAdapter<Goods> goodsCommonAdapter;

	private CommonAdapter<Brand> brandCommonAdapter;
	// 无搜索结果
	private LinearLayout llSearchNull;
	private TextView tvClean;
	// 是否是品牌搜索
	private boolean isBrand = false;

	/**
	 * Only one of brandStr and nameStr is sent per request, chosen by isBrand.
	 */
	private String brandStr = "";
	private String nameStr = "";

	private LinearLayout llDefault, llSearchResult;
	private LoadListView lvResult;

	private MyGridView gvHotBrand;

	private List<Goods> goodses = new ArrayList<>();

	private MyListView lvSearchHistory;
	private List<String> historys = new ArrayList<>();
	private List<Brand> brands = new ArrayList<>();

	/**
	 * Holds one stored direction per sort column, true meaning descending; each column keeps its
	 * own value when another column is chosen.
	 */
	private boolean[] isDescs = new boolean[] { true, true, true };
	private int isDescIndex = 0;

	private int sort = 1;

	@Override
	protected void initView() {
		// Runs before initData and initEvent, which both index tvs and use the bound views, so
		// every bind here must succeed first.
		setContentView(R.layout.act_goods_search);
		llDefault = bind(R.id.ll_default);

		gvHotBrand = bind(R.id.gv_hot_brand);

		lvSearchHistory = bind(R.id.lv_search_history);
		tvClean = bind(R.id.tv_clean);

		llSearchResult = bind(R.id.ll_search);
		edtSearch = bind(R.id.edt_search);

		tvSalas = bind(R.id.tv_sales);
		tvPopularity = bind(R.id.tv_popularity);
		tvPrice = bind(R.id.tv_price);

		lvResult = bind(R.id.lv_result);
		llSearchNull = bind(R.id.ll_null);

		tvs[0] = tvSalas;
		tvs[1] = tvPopularity;
		tvs[2] = tvPrice;

	}

	@Override
	protected void initData() {

		// Has to follow initView because it indexes tvs; with the initial state it marks the sales
		// column as descending.
		filtrate();
		// The history adapter is built on this exact list, so the clear button can empty it in
		// place and tvClean's visibility starts in step with it.
		historys = SPHistory.getList(ctx);
		if (historys.isEmpty()) {
			tvClean.setVisibility(View.GONE);
		} else {
			tvClean.setVisibility(View.VISIBLE);
		}

		historyCommonAdapter = new CommonAdapter<String>(this, historys, R.layout.item_lv_history_search) {

			@Override
			public void convert(ViewHolder vh, String item, int position) {
				vh.setText(R.id.tv, item);
			}
		};
		lvSearchHistory.setAdapter(historyCommonAdapter);

		goodsCommonAdapter = new CommonAdapter<Goods>(ctx, goodses, R.layout.item_lv_goods) {

			@Override
			public void convert(ViewHolder vh, Goods item, int position) {
				ImageView iv = vh.getView(R.id.iv);
				// Only the first image is shown, and goods with no images show the placeholder.
				if (!item.getImgRuls().isEmpty()) {
					ImgConfig.goods(iv, HttpConstants.URL_HEAD + item.getImgRuls().get(0).getImgUrl());
				} else {
					iv.setImageResource(R.mipmap.goods_placeholder);
				}
				int rate = 0;
				// With no reviews the good rate stays 0; otherwise, e.g. 37 good of 40 reviews
				// gives 0.925, times 100 is 92.5, and the int cast truncates to 92.
				if (item.getValuaCnt() != 0) {
					double dRate = (double) item.getGoodValCnt() / item.getValuaCnt();
					rate = (int) (dRate * 100);
				}

				// lanType is inherited; values 1 to 3 choose the matching name field and any other
				// value uses the first name.
				if (lanType == 1) {
					vh.setText(R.id.tv_name, item.getProdInstName1());
				} else if (lanType == 2) {
					vh.setText(R.id.tv_name, item.getProdInstName2());

				} else if (lanType == 3) {
					vh.setText(R.id.tv_name, item.getProdInstName3());

				} else {
					vh.setText(R.id.tv_name, item.getProdInstName1());

				}
				vh.setText(R.id.tv_comment_count,
						StringUtil.strFormat(item.getValuaCnt(), R.string.comment_count_search));
				vh.setText(R.id.tv_rate, StringUtil.strFormat(rate + "%", R.string.good_rate_search));

				String price;
				// The promotional price wins when present; an empty or null one falls back to the
				// regular fee.
				if (TextUtils.isEmpty(item.getProFee())) {
					price = item.getFee();
				} else {
					price = item.getProFee();
				}

				vh.setText(R.id.tv_price, StringUtil.strFormat(StringUtil.addSpot(price), R.string.sign));

			}
		};
		lvResult.setAdapter(goodsCommonAdapter);

		brandCommonAdapter = new CommonAdapter<Brand>(this, brands, R.layout.item_gv_brand_big) {

			@Override
			public void convert(ViewHolder vh, Brand item, int position) {
				vh.setText(R.id.tv, item.getProdSpecName());
			}
		};
		gvHotBrand.setAdapter(brandCommonAdapter);
		// The brand list fills asynchronously, so the grid stays empty until the response arrives.
		loadHotSearch();
	}

	@Override
	protected void initEvent() {
		bind(R.id.iv_back).setOnClickListener(this);
		bind(R.id.tv_clean).setOnClickListener(this);
		bind(R.id.iv_search).setOnClickListener(this);
		bind(R.id.tv_search).setOnClickListener(this);
		// 筛选点击事件
		for (int i = 0; i < 3; i++) {
			final int index = i;
			tvs[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A tap flips the stored direction of the tapped column even when switching to
					// it. From the start state, tapping price turns isDescs[2] from true to false,
					// so the first price sort is ascending.
					isDescIndex = index;
					isDescs[isDescIndex] = !isDescs[isDescIndex];
					// Redraws the arrow before the request so the indicator matches the direction
					// being sent.
					filtrate();
					getSearchGoods(false);
				}
			});
		}

		edtSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Switching panels here means any setText on the box, including those from the
				// brand and history taps, also shows the result panel. Emptying the box clears the
				// current result list.
				if (s.length() >= 1) {
					llDefault.setVisibility(View.GONE);
					llSearchResult.setVisibility(View.VISIBLE);
				} else {
					llDefault.setVisibility(View.VISIBLE);
					llSearchResult.setVisibility(View.GONE);
					goodses.clear();
					goodsCommonAdapter.NotifyDataChanged(goodses);

				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent action) {

				// Only the search action is consumed; returning false for other actions leaves
				// them to the default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					// 隐藏软键盘
					AppUtil.closeKeybord(edtSearch, ctx);
					isBrand = false;
					nameStr = edtSearch.getText().toString();
					// Whatever is typed is saved to history before the request, including an empty
					// string.
					SPHistory.putHistory(ctx, nameStr);
					getSearchGoods(false);
					return true;
				}
				return false;
			}
		});
		gvHotBrand.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				isBrand = true;
				// The brand id is turned into a string for the request; the brand name is only
				// placed in the box for display.
				brandStr = brands.get(position).getProdSpecId() + "";
				getSearchGoods(false);
				// Runs after the request is posted; the text change then shows the result panel
				// while the response is still pending.
				edtSearch.setText(brands.get(position).getProdSpecName());
			}
		});

		lvSearchHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				isBrand = false;
				nameStr = historys.get(position);
				edtSearch.setText(nameStr);
				// Saves the tapped entry again through SPHistory before searching.
				SPHistory.putHistory(ctx, nameStr);
				getSearchGoods(false);
			}
		});

		lvResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 热门推荐
				try {
					// Any exception from posting the record is swallowed so that opening the
					// detail screen below still happens.
					addHotRecode(goodses.get(position).getProdSpecId(), goodses.get(position).getProdSpecName());
				} catch (Exception e) {

				}
				passBeanToActivity(GoodsInfoActivity.class, goodses.get(position));
			}
		});

		lvResult.setInterface(new LoadListView.ILoadListener() {
			@Override
			public void onLoad() {
				// A load-more gesture only ends the loading state; no further page is requested
				// here.
				lvResult.loadComplete();
			}
		});
	}

	@Override
	public void onClick(View v) {
		// The base handler runs first, then the ids used by this screen are handled.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.iv_search:
			isBrand = false;
			nameStr = edtSearch.getText().toString();
			SPHistory.putHistory(ctx, nameStr);
			getSearchGoods(false);
			break;
		case R.id.tv_search:
			isBrand = false;
			nameStr = edtSearch.getText().toString();
			SPHistory.putHistory(ctx, nameStr);
			getSearchGoods(false);
			break;
		case R.id.tv_clean:
			// Wipes the stored history and the adapter's list together, then hides the button to
			// match the empty list.
			SPHistory.clear(ctx);
			historys.clear();
			historyCommonAdapter.NotifyDataChanged(historys);
			tvClean.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	private void filtrate() {
		for (int i = 0; i < 3; i++) {
			// Clears every column's drawable so only the active column shows the arrow after the
			// next steps.
			tvs[i].setCompoundDrawables(null, null, null, null);
		}
		Drawable drawable = getResources().getDrawable(R.drawable.search_filtrate_selector);
		// setCompoundDrawables draws nothing without bounds, so the drawable's minimum size is
		// applied here.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		tvs[isDescIndex].setCompoundDrawables(null, null, drawable, null);
		// The selected state drives the selector drawable, so its look follows the column's
		// direction.
		tvs[isDescIndex].setSelected(isDescs[isDescIndex]);
	}

	/**
	 * 通过商品名称去搜索商品列表
	 */
	private void getSearchGoods(final boolean isLoad) {
		// Each call asks for one page of 30 items at the current pageNo.
		GoodsListReq req = new GoodsListReq();
		req.setPageSize(30);
		req.setPageNo(pageNo);
		if (isBrand) {
			req.setProdSpecId(brandStr);
		} else {
			req.setProdInstName(nameStr);
		}
		// Direction is sent as a "1" flag on either the desc or the asc field, never on both.
		if (isDescs[isDescIndex]) {
			req.setDesc("1");
		} else {
			req.setAsc("1");
		}
		if (isDescIndex == 0) {
			// 按出售
			req.setSaleCount("1");
		} else if (isDescIndex == 1) {
			// 按人气
			req.setSaleCount("1");
		} else {
			// 按价格
			req.setPrice("1");
		}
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

				List<Goods> temp = response.getResult().getData();
				// With isLoad true the page is appended to the current list; otherwise the list
				// reference is replaced by the response data, so the adapter is handed that new
				// list below.
				if (isLoad) {
					goodses.addAll(temp);
				} else {
					goodses = response.getResult().getData();
				}

				// An empty result shows the no-result note and triggers the popular-goods request. When
				// that succeeds it replaces goodses, so the list then shows recommendations instead of
				// search hits.
				if (goodses.isEmpty()) {
					llSearchNull.setVisibility(View.VISIBLE);
					nullSearch();
				} else {
					llSearchNull.setVisibility(View.GONE);
					lvResult.setVisibility(View.VISIBLE);
				}
				goodsCommonAdapter.NotifyDataChanged(goodses);

			}

			@Override
			public void onFailure(int failCode, String msg) {
				// Both failure paths only show a toast and leave the current list and panels as
				// they were.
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
				// Pairs with showLoading in onStart so the indicator is removed whether the call
				// succeeds or fails.
				hideLoading();
			}
		});
	}

	/**
	 * 加载热词列表
	 */
	private void loadHotSearch() {

		// Sends no request body; failures are ignored and the grid stays as it was.
		HttpManager.post(HttpConstants.URL_GET_HOT, null, new ICallback() {
			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(String result, String msg) {
				Type type = new TypeToken<BaseResponse<List<Brand>>>() {
				}.getType();
				BaseResponse<List<Brand>> response = new Gson().fromJson(result, type);
				brands = response.getResult();

				int i = 0;
				// The index only advances when no item is removed, so runs of nulls are all
				// dropped: [a, null, null, b] becomes [a, b].
				while (i < brands.size()) {
					if (brands.get(i) == null) {
						brands.remove(i);
						continue;
					}
					i++;
				}
				brandCommonAdapter.NotifyDataChanged(brands);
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

	/**
	 * 添加热词
	 *
	 * @param prodSpecId
	 * 	产品ID
	 * @param prodSpecName
	 * 	产品名字
	 */
	private void addHotRecode(String prodSpecId, String prodSpecName) {

		HotRecodeReq req = new HotRecodeReq(prodSpecId, prodSpecName);
		// The outcome is only logged and does not change anything on screen.
		HttpManager.post(HttpConstants.URL_HOT_RECORD, req, new ICallback() {
			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(String result, String msg) {
				L.e("123456", result);

			}

			@Override
			public void onFailure(int failCode, String msg) {
				L.e("123456", msg);

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				L.e("123456", ex.getLocalizedMessage());
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {

			}

			@Override
			public void onFinished() {

			}
		});

	}

	/**
	 * 空搜索，出现热门推荐
	 */
	private void nullSearch() {
		PopularGoodsReq params = new PopularGoodsReq(1, 1, 8);
		// This call shows its own loading message; its onFinished hides the indicator again.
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
				// The popular goods replace goodses entirely and go to the result adapter, while
				// the no-result note set by the caller stays visible.
				goodses = response.getResult().getData();
				goodsCommonAdapter.NotifyDataChanged(goodses);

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
