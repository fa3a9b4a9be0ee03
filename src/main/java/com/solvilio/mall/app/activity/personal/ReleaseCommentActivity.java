/*
 * Collects one review per item of an order and posts it, with any attached pictures, to the
 * server. initData() turns each OrderItem of the "order" passed in through getMap() into a
 * RelComment, and the outer adapter binds each one to a row with three rating buttons, a text box
 * and a picture grid. All views, the picture popup and both requests share the relComments list,
 * so edits made in a row are written straight into it. Picked pictures come back through
 * onActivityResult() by way of the popup that launched the picker. Tapping publish runs comment();
 * only after the server accepts it does uploadImgs() post each picture.
 */
package com.solvilio.mall.app.activity.personal;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solvilio.common.base.BaseFragmentActivity;
import com.solvilio.common.base.CommonAdapter;
import com.solvilio.common.base.ViewHolder;
import com.solvilio.common.http.HttpManager;
import com.solvilio.common.http.ICallback;
import com.solvilio.common.utils.AppUtil;
import com.solvilio.common.utils.FileUtil;
import com.solvilio.common.utils.L;
import com.solvilio.common.utils.ToastUtil;
import com.solvilio.common.widget.BottomMenuPopupWindow2;
import com.solvilio.common.widget.MyGridView;
import com.solvilio.mall.R;
import com.solvilio.mall.config.HttpConstants;
import com.solvilio.mall.config.ImgConfig;
import com.solvilio.mall.modle.mall.ComentImgReq;
import com.solvilio.mall.modle.mall.Order;
import com.solvilio.mall.modle.mall.OrderItem;
import com.solvilio.mall.modle.mall.RelComment;
import com.solvilio.mall.modle.request.CommentPublishReq;
import com.solvilio.mall.modle.request.ImgData;
import com.solvilio.mall.modle.request.Offer;
import com.solvilio.mall.utils.StringUtil;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发布评论
 */
public class ReleaseCommentActivity extends BaseFragmentActivity {

    private ListView lv;
    private TextView tvPublish;

    /**
     * One entry per order item, in the same order as the order's items. Each entry's image list
     * ends with the add slot, which the grid and uploadImgs() both skip as the last entry.
     */
    private List<RelComment> relComments = new ArrayList<>();
    private List<OrderItem> orderItems;
    private Order order;
    /**
     * Kept in a field because the delete buttons inside the grids and onActivityResult() both have
     * to re-notify it after changing relComments.
     */
    private CommonAdapter<RelComment> goodsCommonAdapter;
    /**
     * Created on each tap of an add cell and kept, so that onActivityResult() hands the picker
     * result to the same instance that was given the list and the row index.
     */
    BottomMenuPopupWindow2 popupWindow;
    private int edtIndex = -1;
    private Map<Integer, String> mapValue = new HashMap();
    /**
     * Last result map from the popup; the picked path and the updated comment list are read from
     * it.
     */
    private Map<Object, Object> map;
    /**
     * Anonymous-review toggle, mirrored onto llSelect and ivSelect and sent as noName "1" or "0"
     * in comment().
     */
    private boolean isSelected = false;
    private LinearLayout llSelect;
    private ImageView ivSelect;

    @Override
    protected void initView() {
        setContentView(R.layout.act_release_comment);
        lv = bind(R.id.lv_comment);
        llSelect = bind(R.id.ll_select);
        ivSelect = bind(R.id.iv_select);
        tvPublish = bind(R.id.tv_publish);
        llSelect.setSelected(isSelected);
        ivSelect.setSelected(isSelected);
    }

    @Override
    protected void initData() {
        // The order comes from getMap() under the key "order". Each item's first image is read
        // below, so every item needs at least one image.
        order = (Order) getMap().get("order");
        orderItems = order.getOrderItems();
        for (int i = 0; i < orderItems.size(); i++) {
            RelComment relComment = new RelComment();
            relComment.setOfferSpecId(orderItems.get(i).getOfferSpecId());
            relComment.setOrderListNbr(orderItems.get(i).getOrderListNbr());
            relComment.setGoodsUrl(HttpConstants.URL_HEAD + orderItems.get(i).getImgs().get(0).getImgUrl());
            String goodsName;
            // lanType picks which name variant to show; any value other than 1, 2 or 3 falls back
            // to the first name.
            if (lanType == 1) {
                goodsName = orderItems.get(i).getProdInstName1();
            } else if (lanType == 2) {
                goodsName = orderItems.get(i).getProdInstName2();
            } else if (lanType == 3) {
                goodsName = orderItems.get(i).getProdInstName3();
            } else {
                goodsName = orderItems.get(i).getProdInstName1();
            }
            relComment.setName(goodsName);
            relComment.setPrice(StringUtil.strFormat(StringUtil.addSpot(orderItems.get(i).getPrice()), R.string.sign));
            relComment.setContent("");
            List<String> list = new ArrayList<>();

            // the trailing empty entry is the "add image" slot
            list.add("");
            relComment.setImgs(list);
            // Type 1 is good, which matches the good button being selected on first bind and the
            // good fallback text in comment().
            relComment.setCommentType(1);
            relComments.add(relComment);
        }
        goodsCommonAdapter = new CommonAdapter<RelComment>(ctx, relComments, R.layout.item_lv_publish_comment) {
            @Override
            public void convert(ViewHolder vh, RelComment item, final int position) {
                // The row position is copied because the nested grid adapter's convert has its own
                // position parameter that shadows it, and the delete button must reach this row's
                // list.
                final int index = position;
                ImageView iv = vh.getView(R.id.iv_goods);
                ImgConfig.goods(iv, item.getGoodsUrl());
                vh.setText(R.id.tv_name, item.getName());
                vh.setText(R.id.tv_price, item.getPrice());
                final TextView tvGood = vh.getView(R.id.tv_good);
                final TextView tvNormal = vh.getView(R.id.tv_middle);
                final TextView tvPoor = vh.getView(R.id.tv_poor);

                EditText edtContent = vh.getView(R.id.edt_content);
                // The box is always filled from relComments, which the focus listener below keeps
                // up to date. An empty or null content sets an empty box.
                if (!TextUtils.isEmpty(relComments.get(position).getContent())) {
                    edtContent.setText(relComments.get(position).getContent());
                } else {
                    edtContent.setText("");
                }

                // Type 1 selects good, 2 selects middle, and any other value selects poor.
                if (item.getCommentType() == 1) {
                    tvGood.setSelected(true);
                    tvNormal.setSelected(false);
                    tvPoor.setSelected(false);
                } else if (item.getCommentType() == 2) {
                    tvGood.setSelected(false);
                    tvNormal.setSelected(true);
                    tvPoor.setSelected(false);
                } else {
                    tvGood.setSelected(false);
                    tvNormal.setSelected(false);
                    tvPoor.setSelected(true);
                }

                final TextView[] tvs = {tvGood, tvNormal, tvPoor};

                // Button i stores type i + 1, so tapping the middle button (i = 1) stores 2. The
                // selection and type are changed in place without notifying the adapter.
                for (int i = 0; i < tvs.length; i++) {
                    final int in = i;
                    tvs[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            for (int i = 0; i < tvs.length; i++) {
                                tvs[i].setSelected(false);
                            }
                            tvs[in].setSelected(true);
                            relComments.get(position).setCommentType(in + 1);
                        }
                    });
                }

                MyGridView gv = vh.getView(R.id.gv_img);
                // Size is taken at bind time to find the add cell. With two pictures the list
                // holds three entries, so position 2 hides its delete icon and shows icon_219 in
                // place of a picture.
                final int size = item.getImgs().size();
                CommonAdapter<String> commonAdapter = new CommonAdapter<String>(ctx, item.getImgs(), R.layout.item_gv_img) {
                    @Override
                    public void convert(ViewHolder vh, String item, final int position) {
                        final int pos = position;
                        ImageView ivDel = vh.getView(R.id.iv_del);
                        ImageView iv = vh.getView(R.id.iv);
                        // Entries are local file paths, hence the file URI prefix. The add slot's
                        // empty path is overwritten with the icon just below.
                        ImgConfig.goods(iv, "file:///" + item);
                        if (position == size - 1) {
                            ivDel.setVisibility(View.GONE);
                            iv.setImageDrawable(ReleaseCommentActivity.this.getResources().getDrawable(R.mipmap.icon_219));
                        } else {
                            ivDel.setVisibility(View.VISIBLE);
                        }

                        ivDel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Removes picture pos from this row's list, then re-notifies the
                                // outer adapter so the grid is rebuilt with a new size and new
                                // positions.
                                relComments.get(index).getImgs().remove(pos);
                                goodsCommonAdapter.NotifyDataChanged(relComments);
                            }
                        });
                    }
                };
                gv.setAdapter(commonAdapter);
                gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        AppUtil.closeSoftInput(ctx);
                        // More than six entries means six pictures plus the add slot. At that
                        // count any tap only shows the img_most toast; below it, only a tap on the
                        // last cell opens the picker menu.
                        if (item.getImgs().size() > 6) {
                            ToastUtil.showShort(ctx, StringUtil.getResourcesString(R.string.img_most));
                        } else {
                            if (position == item.getImgs().size() - 1) {
                                // The popup is given llSelect, the shared comment list and this
                                // row's index, so a picked picture can be placed in the right row.
                                popupWindow = new BottomMenuPopupWindow2(ctx, llSelect, relComments, index);
                                popupWindow.show();
                            }
                        }
                    }
                });

                edtContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // Text is stored only when the box loses focus, so an edit still in focus
                        // is not yet in relComments. The publish handler forces this focus loss
                        // before building the request.
                        if (!hasFocus) {
                            EditText editText = (EditText) v;
                            relComments.get(position).setContent(editText.getText().toString());
                            NotifyDataChanged(relComments);
                        }
                    }
                });
            }
        };
        lv.setAdapter(goodsCommonAdapter);
    }


    @Override
    protected void initEvent() {
        bind(R.id.iv_back).setOnClickListener(this);
        bind(R.id.tv_publish).setOnClickListener(this);
        bind(R.id.ll_select).setOnClickListener(this);
        // Selecting a row moves focus into its text box; FOCUS_AFTER_DESCENDANTS lets the list
        // pass focus down to it.
        lv.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                lv.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);

                EditText editText = view.findViewById(R.id.edt_content);
                editText.requestFocus();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                lv.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            }
        });
        // Tapping a row or scrolling the list closes the soft keyboard.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AppUtil.closeSoftInput(ctx);
                EditText editText = view.findViewById(R.id.edt_content);
                AppUtil.closeKeybord(editText, ctx);
            }
        });
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                AppUtil.closeSoftInput(ctx);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled. When the result map holds a non-empty path, the list
        // it carries replaces relComments and the adapter is notified with it; any exception
        // leaves the list unchanged.
        if (resultCode == RESULT_OK) {
            try {
                map = popupWindow.doPhoto(requestCode, data);
                String imgPath = (String) map.get(BottomMenuPopupWindow2.IMAGE_RESULT_CODE2);
                if (!TextUtils.isEmpty(imgPath)) {
                    relComments = (List<RelComment>) map.get(BottomMenuPopupWindow2.IMAGE_RESULT_CODE);
                    goodsCommonAdapter.NotifyDataChanged(relComments);
                }
            } catch (Exception e) {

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
            case R.id.tv_publish:
                // Focus moves to the list and then to the publish button, so a text box still
                // being edited loses focus and saves its text before comment() reads the contents.
                lv.setFocusable(true);
                lv.requestFocus();
                AppUtil.closeSoftInput(ctx);
                tvPublish.setFocusable(true);
                tvPublish.requestFocus();
                comment();
                break;
            case R.id.ll_select:
                // Flips the anonymous flag and mirrors it onto both views, so they always show the
                // value that will be sent.
                isSelected = isSelected ? false : true;
                llSelect.setSelected(isSelected);
                ivSelect.setSelected(isSelected);
                break;
        }
    }

    private void comment() {

        List<Offer> offers = new ArrayList<>();
        for (int i = 0; i < relComments.size(); i++) {
            Offer offer = new Offer();
            String content;
            // An empty review gets the text of its rating, for example the normal string for type
            // 2, so every offer carries some content.
            if (TextUtils.isEmpty(relComments.get(i).getContent())) {
                if (relComments.get(i).getCommentType() == 1) {
                    content = StringUtil.getResourcesString(R.string.good);
                } else if (relComments.get(i).getCommentType() == 2) {
                    content = StringUtil.getResourcesString(R.string.normal);
                } else {
                    content = StringUtil.getResourcesString(R.string.poor);
                }
            } else {
                content = relComments.get(i).getContent();
            }
            offer.setContent(content);
            offer.setOfferSpecId(relComments.get(i).getOfferSpecId());
            // The rating type 1, 2 or 3 is sent as the valuation type id.
            offer.setValuationTypeId(relComments.get(i).getCommentType());
            offer.setOrderListNbr(relComments.get(i).getOrderListNbr());
            // Pictures are not part of this request; the list stays empty and each picture is
            // posted separately by uploadImgs().
            List<ImgData> imgDatas = new ArrayList<>();
            offer.setImgDatas(imgDatas);
            offers.add(offer);
        }

        CommentPublishReq req = new CommentPublishReq();
        req.setOffer(offers);
        if (isSelected) {
            req.setNoName("1");
        } else {
            req.setNoName("0");
        }
        L.e("isSelect", req.toString());
        // The loading indicator is shown on start and hidden in onFinished, whatever the outcome.
        HttpManager.post(HttpConstants.URL_COMMENT_SUBMIT, req, new ICallback() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onSuccess(String result, String msg) {
                // The pictures go up only for a comment that the server took. The screen closes
                // while their uploads may still be running.
                uploadImgs();
                ToastUtil.showShort(ctx, StringUtil.getResourcesString(R.string.comment_success));
                finish();
            }

            @Override
            public void onFailure(int failCode, String msg) {
                // On failure or a network error only a toast is shown. The screen stays open with
                // its entries, so publish can be tapped again.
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

    private void uploadImgs() {
        for (int i = 0; i < relComments.size(); i++) {
            // the last entry is the "add image" slot, not a picture
            for (int j = 0; j < relComments.get(i).getImgs().size() - 1; j++) {
                // Each picture path is decoded to a bitmap and encoded to a string by FileUtil,
                // then sent in its own request. Rows holding three and one entries give two
                // uploads and none.
                Bitmap bitmap = FileUtil.convertToBitmap(relComments.get(i).getImgs().get(j));
                uploadImg(relComments.get(i).getOrderListNbr(), relComments.get(i).getOfferSpecId(), FileUtil.bitmaptoString(bitmap));
            }
        }
    }

    private void uploadImg(String orderListNbr, int offerSpecId, String imgData) {
        // Each request carries the row's order list number and offer spec id, which tie the
        // picture to that item's comment.
        ComentImgReq req = new ComentImgReq(orderListNbr, offerSpecId, imgData);
        HttpManager.post(HttpConstants.URL_COMMENT_IMG_SUBMIT, req, new ICallback() {
            @Override
            public void onStart() {
                // Each upload shows and hides the shared loading indicator; a failed one is told.
                showLoading();
            }

            @Override
            public void onSuccess(String result, String msg) {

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
}
