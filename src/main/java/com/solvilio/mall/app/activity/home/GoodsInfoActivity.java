/*
 * Shows one product's detail page: image banner, localized name, description and spec, price with
 * an optional struck-through original price, review counts and good-review rate, stock, the first
 * comments and an HTML introduction. The Goods from getBean() only supplies the spec id;
 * loadGoodsInfo fetches the full record, replaces goods and fills the views through receiveInfo
 * and its own callback. The goods field and isCollect flag are shared by the click handlers. The
 * heart switches between addCollection and cancelFollow on isCollect, while the add, buy and spec
 * buttons all open GoodsTypePopupWindow, whose callback adds to the cart or builds an order. A
 * receiver for the "update" action, registered in initView and unregistered in onDestroy, reloads
 * the page.
 */
package com.solvilio.mall.app.activity.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.solvilio.mall.app.activity.MainActivity;
import com.solvilio.mall.app.activity.cart.OrderSubmitActivity;
import com.solvilio.mall.app.widget.GoodsTypePopupWindow;
import com.solvilio.mall.app.widget.callback.TypeCallback;
import com.solvilio.mall.config.HttpConstants;
import com.solvilio.mall.config.ImgConfig;
import com.solvilio.mall.modle.mall.CarProdItem;
import com.solvilio.mall.modle.mall.Comment;
import com.solvilio.mall.modle.mall.Goods;
import com.solvilio.mall.modle.mall.ImgRul;
import com.solvilio.mall.modle.mall.Spec;
import com.solvilio.mall.modle.request.AddCartReq;
import com.solvilio.mall.modle.request.CancelFollowReq;
import com.solvilio.mall.modle.request.GetGoodsInfoReq;
import com.solvilio.mall.modle.request.HistoryReq;
import com.solvilio.mall.modle.request.IsFollowReq;
import com.solvilio.mall.modle.request.User;
import com.solvilio.mall.modle.response.BaseResponse;
import com.solvilio.mall.modle.response.Page;
import com.solvilio.mall.utils.StringUtil;
import com.yyydjk.library.BannerLayout;

import org.xutils.common.Callback.CancelledException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品详情页
 */
public class GoodsInfoActivity extends BaseFragmentActivity {

	/**
	 * Banner that receives the full image URLs built in receiveInfo; also the anchor view for the
	 * spec popup.
	 */
	private BannerLayout ivMain;// 主要展示
	private TextView tvName;
	private TextView tvInfo;// 商品简介
	private TextView tvPrice, tvOriginalPrice;
	private TextView tvRate;// 好评
	private TextView tvInventory;// 库存
	private TextView tvType, tvAll, tvGood, tvMiddle, tvPoor;// 类别
	private LinearLayout llCommentContent;// 评价中心
	private TextView tvMore;
	private MyListView lvComment;// 评价列表
	private WebView wv;
	private CommonAdapter<Comment> commentCommonAdapter;
	private TextView tvCommentCount;
	/**
	 * Starts as the bean passed to this screen and is replaced by the server's record once
	 * loadGoodsInfo succeeds, so later clicks read the loaded data.
	 */
	private Goods goods;
	private List<Spec> specs = null;
	/**
	 * Reassigned after each load to at most the first two comments of the returned page; the
	 * adapter gets the new list through NotifyDataChanged.
	 */
	private List<Comment> comments = new ArrayList<>();
	private ImageView ivCollect;// 心
	/**
	 * True once the server reports the item as collected or a collect call succeeds; decides
	 * whether the heart click collects or cancels.
	 */
	private boolean isCollect = false;
	/**
	 * Rebuilt on every showType call, so the callback in showType always dismisses the popup it
	 * was set on.
	 */
	private GoodsTypePopupWindow popupWindow;
	private boolean isSearch = false;
	@Override
	protected void initView() {
		setContentView(R.layout.act_goods_info);
		ivMain = bind(R.id.bl_imgs);
		ivCollect = bind(R.id.iv_collect);
		tvName = bind(R.id.tv_title);
		tvInfo = bind(R.id.tv_info);
		tvPrice = bind(R.id.tv_price);
		tvOriginalPrice = bind(R.id.tv_original_price);
		tvRate = bind(R.id.tv_rate);
		tvInventory = bind(R.id.tv_inventory);
		tvType = bind(R.id.tv_type);
		tvAll = bind(R.id.tv_all);
		tvGood = bind(R.id.tv_good);
		tvMiddle = bind(R.id.tv_middle);
		tvPoor = bind(R.id.tv_poor);
		llCommentContent = bind(R.id.ll_content);
		lvComment = bind(R.id.lv_comment);
		tvMore = bind(R.id.tv_more);
		tvCommentCount = bind(R.id.tv_comment_count);
		wv = bind(R.id.wv);
		// Registered here and unregistered in onDestroy, so the pair matches over the activity's
		// life.
		receiveBroadCast = new ReceiveBroadCast();
		IntentFilter filter = new IntentFilter();
		filter.addAction("update");
		registerReceiver(receiveBroadCast, filter);
		// The heart starts unselected; it turns selected only when isCollect or addCollection
		// succeeds.
		ivCollect.setSelected(false);
		isCollect = false;
	}

	@Override
	protected void initData() {
		// Built before any data arrives; the list view only gets this adapter inside the load
		// callback.
		commentCommonAdapter = new CommonAdapter<Comment>(ctx, comments, R.layout.item_lv_comment) {
			@Override
			public void convert(ViewHolder vh, Comment item, int position) {
				vh.setText(R.id.tv_content, item.getValuationContent());
				vh.setText(R.id.tv_time, item.getCreateDate());
				ImageView iv = vh.getView(R.id.iv_face);
				// A noName of "1" shows the anonymous label and the bare URL_HEAD as avatar; any
				// other value, or an empty one, shows the pet name and URL_HEAD plus the user's
				// image path.
				if(!TextUtils.isEmpty(item.getNoName())) {
					if(item.getNoName().equals("1")) {
						vh.setText(R.id.tv_username, StringUtil.getResourcesString(R.string.no_name));
						ImgConfig.face(iv, HttpConstants.URL_HEAD);
					} else {
						vh.setText(R.id.tv_username, item.getPetName());
						ImgConfig.face(iv, HttpConstants.URL_HEAD+item.getPartyImgUrl());
					}
				} else {
					vh.setText(R.id.tv_username, item.getPetName());
					ImgConfig.face(iv, HttpConstants.URL_HEAD+item.getPartyImgUrl());
				}
			}
		};
		// Needs a Goods bean from the caller; its spec id drives the detail load, the collection
		// check and the history post.
		goods = (Goods) getBean();
		loadGoodsInfo(goods.getOfferSpecId());
		// Does nothing unless the user is logged in, so guests always see the heart unselected.
		isCollect(goods.getOfferSpecId());
		// Result is ignored in every callback; failures here never reach the user.
		addHistory();
	}

	@Override
	protected void initEvent() {
		bind(R.id.iv_back).setOnClickListener(this);
		bind(R.id.tv_more).setOnClickListener(this);
		bind(R.id.iv_home).setOnClickListener(this);
		bind(R.id.ll_type).setOnClickListener(this);
		bind(R.id.iv_collect).setOnClickListener(this);
		bind(R.id.btn_add).setOnClickListener(this);
		bind(R.id.btn_buy).setOnClickListener(this);
		bind(R.id.btn_cart).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.iv_home:
			gotoActivity(MainActivity.class,null);
			break;
		case R.id.iv_collect:
			// cancelFollow reads User.getUser() without a login check; it is reached only when
			// isCollect is true, which is set only by the two paths that require login.
			if (isCollect) {
				cancelFollow(goods.getOfferSpecId());
			} else {
				addCollection();
			}
			break;
		case R.id.ll_type:
			showType();
			break;
		case R.id.tv_more:
			// The comment screen gets the id plus the total, good, normal and bad counts as shown
			// on this page.
			Map<String, Object> map = new HashMap<>();
			map.put("id", goods.getOfferSpecId());// 商品id
			map.put("count", goods.getValuaCnt());// 全部
			map.put("good", goods.getGoodValCnt());// 好评
			map.put("normal", goods.getNormalValCnt());// 中评
			map.put("bad", goods.getBadValCnt());// 差评
			gotoActivity(CommentActivity.class, map);
			break;
		case R.id.btn_cart:
			// Returns to MainActivity with "goto" set to "cart" instead of opening a separate cart
			// screen.
			Map<String,Object> map1 = new HashMap<>();
			map1.put("goto","cart");
			gotoActivity(MainActivity.class,map1);
			break;
		case R.id.btn_add:
			// Add and buy both open the same spec popup; the choice between cart and order is made
			// by the popup's callback.
			showType();
			break;
		case R.id.btn_buy:
			showType();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in initView.
		unregisterReceiver(receiveBroadCast);
	}

	/**
	 * Fills the header views from goods; does nothing when goods is null.
	 */
	private void receiveInfo() {
		if (goods != null) {
			List<String> urls = new ArrayList<>();
			// Each image path is prefixed with URL_HEAD to form the banner URL.
			for (ImgRul url : goods.getImgRuls()) {
				urls.add(HttpConstants.URL_HEAD + url.getImgUrl());
			}
			ivMain.setViewUrls(urls);
			String spec_name;
			String specValue = goods.getSpecValue();
			// lanType 1, 2 or 3 picks the matching name, description and spec fields; any other
			// value falls back to variant 1. Only the spec value falls back to the base
			// getSpecValue when the localized one is empty; name and description are shown as they
			// come.
			if(lanType == 1) {
				spec_name = goods.getProdInstName1();
				tvName.setText(spec_name);
				String desc = goods.getDescription1();
				tvInfo.setText(desc);
				if(TextUtils.isEmpty(goods.getSpecValue1())) {
					specValue = goods.getSpecValue();
				} else {
					specValue = goods.getSpecValue1();
				}
			} else if(lanType == 2) {
				spec_name = goods.getProdInstName2();
				tvName.setText(spec_name);
				String desc = goods.getDescription2();
				tvInfo.setText(desc);
				if(TextUtils.isEmpty(goods.getSpecValue2())) {
					specValue = goods.getSpecValue();
				} else {
					specValue = goods.getSpecValue2();
				}
			} else if(lanType == 3) {
				spec_name = goods.getProdInstName3();
				tvName.setText(spec_name);
				String desc = goods.getDescription3();
				tvInfo.setText(desc);
				if(TextUtils.isEmpty(goods.getSpecValue3())) {
					specValue = goods.getSpecValue();
				} else {
					specValue = goods.getSpecValue3();
				}
			} else {
				spec_name = goods.getProdInstName1();
				tvName.setText(spec_name);
				String desc = goods.getDescription1();
				tvInfo.setText(desc);
				if(TextUtils.isEmpty(goods.getSpecValue1())) {
					specValue = goods.getSpecValue();
				} else {
					specValue = goods.getSpecValue1();
				}
			}

			tvType.setText(specValue);
			// A null or empty promotional fee shows the plain fee and hides the original price;
			// otherwise the promo fee is the price and the plain fee appears struck through.
			if (goods.getProFee() == null || goods.getProFee().isEmpty()) {
				tvPrice.setText(StringUtil.addSpot(goods.getFee()));
				tvOriginalPrice.setVisibility(View.INVISIBLE);
			} else {
				tvPrice.setText(StringUtil.addSpot(goods.getProFee()));
				tvOriginalPrice.setVisibility(View.VISIBLE);
				tvOriginalPrice.setText(StringUtil.strFormat(StringUtil.addSpot(goods.getFee()), R.string.original_price));
				tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				tvOriginalPrice.getPaint().setAntiAlias(true);
			}
			// Stays 0 when there are no reviews, which also avoids dividing by zero.
			int rate = 0;
			if (goods.getValuaCnt() != 0) {
				// Good reviews over all reviews, truncated to a whole percent: 45 of 60 gives 75,
				// and 2 of 3 gives 66.
				double r = 1d * goods.getGoodValCnt() / goods.getValuaCnt();
				rate = (int) (r * 100);
			}
			String count = StringUtil.strFormat(goods.getValuaCnt(), R.string.comment_count);
			tvCommentCount.setText(count);
			tvGood.setText(StringUtil.strFormat(goods.getGoodValCnt(), R.string.comment_good));
			tvMiddle.setText(StringUtil.strFormat(goods.getNormalValCnt(), R.string.comment_middle));
			tvPoor.setText(StringUtil.strFormat(goods.getBadValCnt(), R.string.comment_poor));
			// The "more" link appears only when at least one review exists.
			if (goods.getValuaCnt() > 0) {
				tvMore.setVisibility(View.VISIBLE);

			} else {
				tvMore.setVisibility(View.GONE);
			}
			String r = StringUtil.strFormat(rate, R.string.good_rate_search)+"%";
			tvRate.setText(r);
			// Shows sold count and remaining stock as count minus sale count, e.g. 100 and 30 give
			// 30 sold and 70 left; any exception, such as a missing repository item, leaves the
			// stock text unchanged.
			try {
				int sale = goods.getRepositoryItem().getSaleCount();
				tvInventory.setText(StringUtil.strFormat(sale, R.string.inventory)
						+ StringUtil.strFormat(goods.getRepositoryItem().getCount() - goods.getRepositoryItem().getSaleCount(),
								R.string.surplus));
			} catch (Exception e) {
			}
		}

	}
	/**
	 * Posts the spec id and, on success, replaces goods, refreshes the header, comments and
	 * introduction; also called from the broadcast receiver with a new id.
	 */
	private void loadGoodsInfo(int id) {
		GetGoodsInfoReq req = new GetGoodsInfoReq(id);
		HttpManager.post(HttpConstants.URL_GET_GOODS_INFO, req, new ICallback() {

			@Override
			public void onStart() {
				showLoading(StringUtil.getResourcesString(R.string.loading));
			}

			@Override
			public void onSuccess(String result, String msg) {
				Type type = new TypeToken<BaseResponse<Goods>>() {
				}.getType();
				BaseResponse<Goods> response = new Gson().fromJson(result, type);
				// Must happen before receiveInfo, which reads goods rather than the response.
				goods = response.getResult();
				receiveInfo();
				Page<Comment> page = response.getResult().getValuations();
				comments = page.getData();
				// subList(0, 2) throws when fewer than two comments exist; the catch then keeps
				// the whole, shorter list.
				try {
					comments = comments.subList(0, 2);
				} catch (Exception e) {
				}
				lvComment.setAdapter(commentCommonAdapter);
				commentCommonAdapter.NotifyDataChanged(comments);
				specs = goods.getDifferentSpec();
				String introduce = goods.getIntroduce();
				// Same language choice as receiveInfo, but each localized introduction falls back
				// to the base introduction when empty.
				if(lanType == 1) {
					if(TextUtils.isEmpty(goods.getIntroduce1())) {
						introduce = goods.getIntroduce();
					} else {
						introduce = goods.getIntroduce1();
					}
				} else if(lanType == 2) {
					if(TextUtils.isEmpty(goods.getIntroduce2())) {
						introduce = goods.getIntroduce();
					} else {
						introduce = goods.getIntroduce2();
					}
				} else if(lanType == 3) {
					if(TextUtils.isEmpty(goods.getIntroduce3())) {
						introduce = goods.getIntroduce();
					} else {
						introduce = goods.getIntroduce3();
					}
				} else {
					if(TextUtils.isEmpty(goods.getIntroduce1())) {
						introduce = goods.getIntroduce();
					} else {
						introduce = goods.getIntroduce1();
					}
				}
				// Loads the introduction as HTML with a blank base URL and UTF-8 encoding.
				wv.loadDataWithBaseURL("about:blank", introduce, "text/html", "utf-8", null);
			}

			@Override
			public void onFailure(int failCode, String msg) {
				// This one failure message closes the page after a toast; any other message is
				// shown as given and the page stays open.
				if (msg.equals("-9999")) {// 无法提供服务的商品
					ToastUtil.showShort(ctx, StringUtil.getResourcesString(R.string.goods_down));
					finish();
				} else {
					ToastUtil.showShort(ctx, msg);
				}

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				ToastUtil.showShort(ctx, StringUtil.getResourcesString(R.string.error_accessing_network));
			}

			@Override
			public void onCancelled(CancelledException cex) {
			}

			@Override
			public void onFinished() {
				hideLoading();
			}
		});
	}

	/**
	 * Needs a login; the cart request carries the user's party id, the chosen spec id and the
	 * count from the popup.
	 */
	public void addToCart(int specId, int count) {
		// Guests only get a toast and no request is sent.
		if (!User.isLogin()) {
			ToastUtil.showShort(ctx, StringUtil.getResourcesString(R.string.please_login));
		} else {

			User user = User.getUser();

			AddCartReq req = new AddCartReq(user.getPartyId(), specId, count);
			HttpManager.post(HttpConstants.URL_ADD_CAR, req, new ICallback() {
				@Override
				public void onStart() {
					showLoading(StringUtil.getResourcesString(R.string.adding));
				}

				@Override
				public void onSuccess(String result, String msg) {
					ToastUtil.showShort(ctx, StringUtil.getResourcesString(R.string.add_success));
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
				public void onCancelled(CancelledException cex) {
				}

				@Override
				public void onFinished() {
					hideLoading();
				}
			});
		}

	}

	private void addHistory() {
		// Sends the current spec id; sent whether or not the user is logged in.
		HttpManager.post(HttpConstants.URL_ADD_HISTORY, new HistoryReq(goods.getOfferSpecId()), new ICallback() {

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(String result, String msg) {

			}

			@Override
			public void onFailure(int failCode, String msg) {

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {

			}

			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onFinished() {

			}
		});
	}

	private void addCollection() {
		if (!User.isLogin()) {
			ToastUtil.showShort(ctx, StringUtil.getResourcesString(R.string.please_login));
		} else {
			// Reuses HistoryReq with the spec id as the body; only success changes the heart and
			// isCollect.
			HttpManager.post(HttpConstants.URL_ADD_COLLECTION, new HistoryReq(goods.getOfferSpecId()), new ICallback() {

				@Override
				public void onStart() {
				}

				@Override
				public void onSuccess(String result, String msg) {
					ToastUtil.showShort(ctx, StringUtil.getResourcesString(R.string.collect_success));
					ivCollect.setSelected(true);
					isCollect = true;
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
				public void onCancelled(CancelledException cex) {
				}

				@Override
				public void onFinished() {
				}
			});
		}
	}

	private void showType() {
		// Gets the current goods and lanType, so the popup reflects the loaded record.
		popupWindow = new GoodsTypePopupWindow(this, ivMain, goods, lanType);
		popupWindow.show();
		// The callback is set after show(), replacing any earlier one on this popup instance.
		popupWindow.setCallback(new TypeCallback() {

			@Override
			public void add(int specId, int count) {
				// The popup is dismissed right after the request is sent, before the cart result
				// arrives.
				addToCart(specId, count);
				popupWindow.dismiss();
			}

			@Override
			public void buy(int specId, int count) {
				List<CarProdItem> submitItems = new ArrayList<>();
				CarProdItem item = new CarProdItem();
				item.setOfferSpec(goods);
				item.setCount(count);
				submitItems.add(item);
				Map<String,Object> map = new HashMap<>();
				map.put("submitItems", submitItems);
				// Uses the promotional fee when present, else the plain fee, matching the price
				// shown on the page.
				String fee = (TextUtils.isEmpty(goods.getProFee()) ? goods.getFee() : goods.getProFee());
				Long price = StringUtil.getLong(fee); // 商品价格* 件数
				// Total is unit price times count, e.g. a unit value of 1250 with count 3 gives
				// 3750.
				price = price * count;
				map.put("price",price);
				// Logged-in users go straight to order submission; others go to EditContactActivity
				// with the same item list and price.
				if(User.isLogin()) {
					gotoActivity(OrderSubmitActivity.class,map);
				} else {
					gotoActivity(EditContactActivity.class,map);
				}
				// This page closes after handing off to the order or contact screen.
				finish();
			}
		});
	}
	
	/**
	 * Asks the server whether this user has collected the item; a result of 1 selects the heart,
	 * any other result or failure leaves it as is.
	 */
	public void isCollect(int goodsId) {
		if(User.isLogin()) {
			IsFollowReq req = new IsFollowReq(goodsId, User.getUser().getPartyId());
			HttpManager.post(HttpConstants.URL_IS_COLLECTION, req, new ICallback() {
				
				@Override
				public void onStart() {
					
				}
				
				@Override
				public void onSuccess(String result, String msg) {
					Type type = new TypeToken<BaseResponse<Integer>>() {
					}.getType();
					BaseResponse<Integer> response = new Gson().fromJson(result, type);
					if(response.getResult()==1) {
						ivCollect.setSelected(true);
						isCollect = true;
					}
				}
				
				@Override
				public void onFinished() {
					
				}
				
				@Override
				public void onFailure(int failCode, String msg) {
					
				}
				
				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					
				}
				
				@Override
				public void onCancelled(CancelledException cex) {
					
				}
			});
		}
	}
	
	public void cancelFollow(int offerSpecId) {
		// Uses the logged-in user's party id; on success the heart is cleared and isCollect reset.
		CancelFollowReq req = new CancelFollowReq(offerSpecId, User.getUser().getPartyId());
		HttpManager.post(HttpConstants.URL_CANCEL_COLLECTION,req,new ICallback() {
			
			@Override
			public void onStart() {
				showLoading();
			}
			
			@Override
			public void onSuccess(String result, String msg) {
				ToastUtil.showShort(ctx, StringUtil.getResourcesString(R.string.cancel_follow));
				ivCollect.setSelected(false);
				isCollect = false;
			}
			
			@Override
			public void onFinished() {
				hideLoading();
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
			public void onCancelled(CancelledException cex) {
				
			}
		});
	}
	
	/**
	 * Created in initView; kept in a field so onDestroy can unregister the same instance.
	 */
	private ReceiveBroadCast receiveBroadCast;
	
	/**
	 * Handles the "update" action registered in initView.
	 */
	public class ReceiveBroadCast extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// Reloads for the intent's "id" extra, falling back to the current goods id when the
			// extra is absent.
			int id = intent.getIntExtra("id", goods.getOfferSpecId());
			loadGoodsInfo(id);
		}
	}
}
