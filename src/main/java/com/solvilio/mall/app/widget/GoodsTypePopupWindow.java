/*
 * Shows a full-screen spec picker for one Goods item: an image, a price, a stock figure, a grid of
 * specs and a quantity counter with minus and plus buttons. init fills these from the goods,
 * preselects the first spec and copies its id, stock (leftCount) and purchase limit into fields. A
 * grid tap switches those fields to the tapped spec and sends an "update" broadcast carrying its
 * id. onClick checks count against leftCount, limit and the selection before it changes count or
 * hands specId and count to the TypeCallback through buy or add. setCallback must be called before
 * the buy or add buttons are tapped, and show places the window at the bottom of parentView's
 * window.
 */
package com.solvilio.mall.app.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solvilio.common.base.CommonAdapter;
import com.solvilio.common.base.ViewHolder;
import com.solvilio.common.utils.ToastUtil;
import com.solvilio.common.widget.MyGridView;
import com.solvilio.mall.R;
import com.solvilio.mall.app.widget.callback.TypeCallback;
import com.solvilio.mall.config.Constants;
import com.solvilio.mall.config.HttpConstants;
import com.solvilio.mall.config.ImgConfig;
import com.solvilio.mall.modle.mall.Goods;
import com.solvilio.mall.modle.mall.Spec;
import com.solvilio.mall.utils.StringUtil;

import java.util.List;

/**
 * 选规格弹出窗口
 */
public class GoodsTypePopupWindow extends PopupWindow implements View.OnClickListener
        , PopupWindow.OnDismissListener {

    private Context context;
    private View parentView;
    private TextView tvPrice;
    private TextView tvRepertory;
    private MyGridView gvType;
    private Goods goods;
    private List<Spec> specs = null;
    /**
     * Offer spec id of the chosen spec; 0 is read by isSelected as no selection.
     */
    private int specId = 0;
    /**
     * Stock of the chosen spec, compared against count before adding, buying or adding to cart.
     */
    int leftCount = 0;
    /**
     * Quantity shown in tvCount; it starts at 1 and the minus button never takes it below 1.
     */
    int count = 1;
    /**
     * Purchase cap of the chosen spec; 0 or Constants.LIMIT means no cap is checked.
     */
    int limit = 0;
    /**
     * Chooses which specValue field labels each grid cell; 1, 2 and 3 map to specValue1,
     * specValue2 and specValue3, and any other value uses specValue1.
     */
    int lanType = 1;
    private TypeCallback callback;

    private TextView tvCount;
    private ImageView ivGoods;

    public GoodsTypePopupWindow(Context context, View parentView, Goods goods, int lanType) {
        this.context = context;
        this.parentView = parentView;
        this.goods = goods;
        this.lanType = lanType;
        // init runs last because it reads goods and lanType, which must already be assigned.
        init();
    }

    private void init() {
        View root = LayoutInflater.from(context).inflate(R.layout.pop_goods_type, null);
        tvPrice = root.findViewById(R.id.tv_price);
        tvRepertory = root.findViewById(R.id.tv_repertory);
        gvType = root.findViewById(R.id.gv_type);
        tvCount = root.findViewById(R.id.tv_count);
        ivGoods = root.findViewById(R.id.iv_goods);

        root.findViewById(R.id.iv_sub).setOnClickListener(this);
        root.findViewById(R.id.iv_add).setOnClickListener(this);
        root.findViewById(R.id.btn_add).setOnClickListener(this);
        root.findViewById(R.id.btn_buy).setOnClickListener(this);
        root.findViewById(R.id.iv_close).setOnClickListener(this);

        // Shows the starting quantity of 1 before any button is tapped.
        tvCount.setText(count + "");

        this.setContentView(root);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // A focusable popup receives key events, so the back key reaches it instead of the page
        // underneath.
        this.setFocusable(true);
        // Color 0 is fully transparent, so only the inflated layout is drawn over the page.
        ColorDrawable dw = new ColorDrawable(0);
        this.setBackgroundDrawable(dw);
        this.setOnDismissListener(this);

        //初始化数据
        String url = HttpConstants.URL_HEAD;
        // getImgRuls must not be null; with an empty list the bare URL_HEAD is passed to the image
        // loader.
        if (!goods.getImgRuls().isEmpty()) {
            url += goods.getImgRuls().get(0).getImgUrl();
        }
        ImgConfig.goods(ivGoods, url);
        // The promotional fee is shown when present; otherwise the regular fee is. Both go through
        // addSpot and are formatted with the sign string.
        if (TextUtils.isEmpty(goods.getProFee())) {
            tvPrice.setText(StringUtil.strFormat(StringUtil.addSpot(goods.getFee()), R.string.sign));
        } else {
            tvPrice.setText(StringUtil.strFormat(StringUtil.addSpot(goods.getProFee()), R.string.sign));
        }
        // Initial stock is the goods' stock count minus its sale count, for example 100 - 30 = 70.
        // After a grid tap, the label shows that spec's leftCount instead.
        int repertory = goods.getRepositoryItem().getCount() - goods.getRepositoryItem().getSaleCount();
        tvRepertory.setText(StringUtil.strFormat(repertory, R.string.goods_count));

        // getDifferentSpec must return a non-empty list, since specs.get(0) throws
        // IndexOutOfBoundsException on an empty one.
        specs = goods.getDifferentSpec();
        specs.get(0).setSelected(true);
        specId = specs.get(0).getOfferSpecId();
        leftCount = specs.get(0).getLeftCount();
        limit = specs.get(0).getLimitNumber();

        final CommonAdapter<Spec> adapter = new CommonAdapter<Spec>(context, specs, R.layout.item_gv_goods_type) {
            @Override
            public void convert(ViewHolder vh, Spec item, int position) {
                LinearLayout lltype = vh.getView(R.id.ll_type);
                String str = item.getSpecValue();
                // Each language branch falls back to the plain specValue when its own field is
                // empty; for example, lanType 2 with an empty specValue2 shows specValue.
                if (lanType == 1) {
                    if (TextUtils.isEmpty(item.getSpecValue1()))
                        str = item.getSpecValue();
                    else
                        str = item.getSpecValue1();
                } else if (lanType == 2) {
                    if (TextUtils.isEmpty(item.getSpecValue2()))
                        str = item.getSpecValue();
                    else
                        str = item.getSpecValue2();
                } else if (lanType == 3) {
                    if (TextUtils.isEmpty(item.getSpecValue3()))
                        str = item.getSpecValue();
                    else
                        str = item.getSpecValue3();
                } else {
                    if (TextUtils.isEmpty(item.getSpecValue1()))
                        str = item.getSpecValue();
                    else
                        str = item.getSpecValue1();
                }
                vh.setText(R.id.tv_type, str);
                lltype.setSelected(item.isSelected());
            }
        };
        gvType.setAdapter(adapter);
        gvType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clearing every flag before setting the tapped one keeps at most one spec
                // selected in the grid.
                for (Spec spec : specs) {
                    spec.setSelected(false);
                }
                specs.get(position).setSelected(true);
                specId = specs.get(position).getOfferSpecId();
                // Refreshing the adapter reruns convert, so each cell's selected state follows the
                // flags just changed.
                adapter.NotifyDataChanged(specs);
                if (TextUtils.isEmpty(specs.get(position).getProFee())) {
                    tvPrice.setText(StringUtil.strFormat(StringUtil.addSpot(specs.get(position).getFee()), R.string.sign));
                } else {
                    tvPrice.setText(StringUtil.strFormat(StringUtil.addSpot(specs.get(position).getProFee()), R.string.sign));
                }
                tvRepertory.setText(StringUtil.strFormat(specs.get(position).getLeftCount(), R.string.goods_count));
                limit = specs.get(position).getLimitNumber();
                specId = specs.get(position).getOfferSpecId();
                leftCount = specs.get(position).getLeftCount();

                // count is not reset here, so after switching specs it can be above the new
                // leftCount or limit; the checks in onClick handle that case.
                Intent intent = new Intent();
                intent.putExtra("id", specId);
                intent.setAction("update");
                // 发送广播。
                context.sendBroadcast(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        for (Spec spec : specs) {
            spec.setSelected(false);
        }
        switch (v.getId()) {
            case R.id.iv_add:
                if (!isSelected()) {
                    ToastUtil.showShort(context, StringUtil.getResourcesString(R.string.please_select));
                    return;
                }

                // This check runs before the increment, so a count already at leftCount stays.
                if (count >= leftCount) {
                    ToastUtil.showShort(context, StringUtil.getResourcesString(R.string.left_count_not_enough));
                    return;
                }

                if (limit != Constants.LIMIT && limit != 0) {
                    // A count at or above the limit (a spec with a lower limit may have been
                    // picked since) is not raised. For example, with a limit of 5, the fifth tap is
                    // refused.
                    if (count >= limit) {
                        ToastUtil.showShort(context, StringUtil.strFormat(limit, R.string.goods_limit));
                        return;
                    }
                }

                count++;
                tvCount.setText(count + "");
                break;
            case R.id.iv_sub:
                if (!isSelected()) {
                    ToastUtil.showShort(context, StringUtil.getResourcesString(R.string.please_select));
                    return;
                }
                // Decrements but never below 1; for example 3 becomes 2, while 1 stays 1.
                count = count - 1 > 1 ? count - 1 : 1;
                // When a previous spec left count above the current stock, the lowered value is
                // still shown along with the stock warning.
                if (count > leftCount) {
                    tvCount.setText(count + "");
                    ToastUtil.showShort(context, StringUtil.getResourcesString(R.string.left_count_not_enough));
                    return;
                }
                tvCount.setText(count + "");
                break;
            case R.id.btn_buy:
                // Stock is checked with >, so buying exactly leftCount items passes; for example,
                // a count of 5 with 5 left is accepted.
                if (count > leftCount) {
                    ToastUtil.showShort(context, StringUtil.getResourcesString(R.string.left_count_not_enough));
                    return;
                }
                if (!isSelected()) {
                    ToastUtil.showShort(context, StringUtil.getResourcesString(R.string.please_select));
                    return;
                }
                // The cap uses >, so a count equal to the limit can be bought; 0 or
                // Constants.LIMIT skips this check.
                if (limit != Constants.LIMIT && limit != 0 && count > limit) {
                    ToastUtil.showShort(context, StringUtil.strFormat(limit, R.string.goods_limit));
                    return;
                }
                // callback is used without a check, so setCallback must have been called before
                // this tap.
                callback.buy(specId, count);
                break;
            case R.id.btn_add:
                if (count > leftCount) {
                    ToastUtil.showShort(context, StringUtil.getResourcesString(R.string.left_count_not_enough));
                    return;
                }
                if (!isSelected()) {
                    ToastUtil.showShort(context, StringUtil.getResourcesString(R.string.please_select));
                    return;
                }
                // Adding to cart checks stock and selection, then passes the same specId and count
                // as buying does.
                callback.add(specId, count);
                break;
            case R.id.iv_close:
                this.dismiss();
                break;
            default:
                break;

        }
    }

    public void show() {
        // Anchors the window to the bottom of parentView's window with no offset.
        this.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onDismiss() {

    }

    public void setCallback(TypeCallback callback) {
        this.callback = callback;
    }

    private boolean isSelected() {
        // Selection depends only on specId, so a spec whose offer spec id is 0 counts as
        // unselected even when its flag is set.
        if (specId == 0) {
            return false;
        } else {
            return true;
        }
    }
}
