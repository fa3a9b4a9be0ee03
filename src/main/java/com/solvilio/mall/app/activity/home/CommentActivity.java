/*
 * Lists a goods item's comments page by page, with tabs that filter by good, middle or poor
 * rating. initData takes the goods id and the four counts from the launch map, builds the row
 * adapter and loads page 1. The list's load-more callback advances pageNo and appends. Each tab
 * instead resets pageNo to 1, sets valuationTypeId and replaces the list. loadComment reads pageNo
 * and valuationTypeId when it builds each request, so both fields are shared state that callers
 * set first. Each row builds its own grid adapter for the comment's images, and tapping one opens
 * it in a popup.
 */
package com.solvilio.mall.app.activity.home;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solvilio.common.base.BaseFragmentActivity;
import com.solvilio.common.base.CommonAdapter;
import com.solvilio.common.base.ViewHolder;
import com.solvilio.common.http.HttpManager;
import com.solvilio.common.http.ICallback;
import com.solvilio.common.utils.ToastUtil;
import com.solvilio.common.widget.LoadListView;
import com.solvilio.common.widget.MyGridView;
import com.solvilio.mall.R;
import com.solvilio.mall.app.widget.ImagePopupWindow;
import com.solvilio.mall.config.HttpConstants;
import com.solvilio.mall.config.ImgConfig;
import com.solvilio.mall.modle.mall.Comment;
import com.solvilio.mall.modle.mall.CommentImg;
import com.solvilio.mall.modle.request.CommentReq;
import com.solvilio.mall.modle.response.BaseResponse;
import com.solvilio.mall.modle.response.Page;
import com.solvilio.mall.utils.StringUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CommentActivity extends BaseFragmentActivity {
    private LoadListView lvComment;
    private TextView tvCommentCount;
    private TextView tvGood;
    private TextView tvMiddle;
    private TextView tvPoor;
    /**
     * Goods id from the launch map, reused by every later request, including load-more and tab
     * switches.
     */
    private int id;
    private CommonAdapter<Comment> adapter;
    /**
     * List the adapter shows; a fresh load points it at the response list, and load-more appends
     * to it.
     */
    private List<Comment> comments = new ArrayList<>();
    /**
     * Page number sent with each request, starting at 1.
     */
    private int pageNo = 1;
    /**
     * Rating filter sent with each request. It stays null until a tab is tapped, after which
     * onClick sets "1", "2" or "3".
     */
    private String valuationTypeId = null;

    @Override
    protected void initView() {
        setContentView(R.layout.act_comment);
        tvCommentCount = bind(R.id.tv_comment_count);
        tvGood = bind(R.id.tv_good);
        tvMiddle = bind(R.id.tv_middle);
        tvPoor = bind(R.id.tv_poor);
        lvComment = bind(R.id.lv_comment);
    }

    /**
     * Holds the image adapter of the row bound most recently, because each convert call replaces
     * it.
     */
    private CommonAdapter<CommentImg> commonAdapter;

    @Override
    protected void initData() {
        Map<String, Object> map = getMap();
        // The keys "id", "count", "good", "normal" and "bad" must all be present, or toString
        // throws NullPointerException; "id" must also parse as an int.
        id = Integer.parseInt(map.get("id").toString());
        tvCommentCount.setText(StringUtil.strFormat(map.get("count").toString(), R.string.comment_count));
        tvGood.setText(StringUtil.strFormat(map.get("good").toString(), R.string.comment_good));
        tvMiddle.setText(StringUtil.strFormat(map.get("normal").toString(), R.string.comment_middle));
        tvPoor.setText(StringUtil.strFormat(map.get("bad").toString(), R.string.comment_poor));
        adapter = new CommonAdapter<Comment>(ctx, comments, R.layout.item_lv_comment_more) {

            @Override
            public void convert(ViewHolder vh, final Comment item, int position) {
                ImageView iv = vh.getView(R.id.iv_face);
                // An empty or missing noName flag is handled like "0", so the commenter's pet name
                // and avatar are shown.
                if (!TextUtils.isEmpty(item.getNoName())) {
                    //0否1是
                    if (item.getNoName().equals("1")) {
                        vh.setText(R.id.tv_name, StringUtil.getResourcesString(R.string.no_name));
                        // Anonymous commenters get the base head URL alone, with no image path
                        // appended.
                        ImgConfig.face(iv, HttpConstants.URL_HEAD);
                    } else {
                        vh.setText(R.id.tv_name, item.getPetName());
                        ImgConfig.face(iv, HttpConstants.URL_HEAD + item.getPartyImgUrl());
                    }
                } else {
                    vh.setText(R.id.tv_name, item.getPetName());
                    ImgConfig.face(iv, HttpConstants.URL_HEAD + item.getPartyImgUrl());
                }

                vh.setText(R.id.tv_content, item.getValuationContent());
                vh.setText(R.id.tv_time, item.getCreateDate());
                TextView tvReply = vh.getView(R.id.tv_reply);
                // Visibility is set in both branches, so the reply row depends only on this
                // comment.
                if (TextUtils.isEmpty(item.getReply())) {
                    tvReply.setVisibility(View.GONE);
                } else {
                    tvReply.setVisibility(View.VISIBLE);
                    tvReply.setText(StringUtil.strFormat(item.getReply(), R.string.boss_reply));
                }
                MyGridView gv = vh.getView(R.id.gv_img);
                // A new grid adapter is built for each bound row over that comment's image list.
                // The delete icon of the item layout is hidden because these images are only
                // shown.
                commonAdapter = new CommonAdapter<CommentImg>(ctx, item.getImgs(), R.layout.item_gv_img) {

                    @Override
                    public void convert(ViewHolder vh, CommentImg item, int position) {
                        ImageView iv = vh.getView(R.id.iv);
                        ImageView ivDel = vh.getView(R.id.iv_del);
                        ivDel.setVisibility(View.GONE);
                        ImgConfig.goods(iv, HttpConstants.URL_HEAD + item.getImgUrl());
                    }
                };
                gv.setAdapter(commonAdapter);
                gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // item is the enclosing comment and position indexes its image list. The
                        // popup is anchored on tvGood and given the stored image path without the
                        // URL_HEAD prefix that the grid cell adds.
                        ImagePopupWindow imagePopupWindow = new ImagePopupWindow(ctx,tvGood,item.getImgs().get(position).getImgUrl());
						imagePopupWindow.show();
                    }
                });
            }
        };
        lvComment.setAdapter(adapter);
        // false makes this first page replace the list rather than append to it.
        loadComment(id, false);
    }

    @Override
    protected void initEvent() {
        bind(R.id.iv_back).setOnClickListener(this);
        tvGood.setOnClickListener(this);
        tvMiddle.setOnClickListener(this);
        tvPoor.setOnClickListener(this);
        lvComment.setInterface(new LoadListView.ILoadListener() {

            @Override
            public void onLoad() {
                // The page number is advanced before the request, so the callback appends page
                // pageNo to the existing list; a failed request steps it back.
                pageNo++;
                loadComment(id, true);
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
            case R.id.tv_good:
                // Each tab sets its filter, restarts at page 1, marks only itself selected and
                // reloads with replacement. For example, after pages 1 to 3 of good comments,
                // tapping poor sends type "3" with page 1, and the list shows only that page.
                valuationTypeId = "1";
                pageNo = 1;
                tvGood.setSelected(true);
                tvMiddle.setSelected(false);
                tvPoor.setSelected(false);
                loadComment(id, false);
                break;
            case R.id.tv_middle:
                valuationTypeId = "2";
                pageNo = 1;
                tvGood.setSelected(false);
                tvMiddle.setSelected(true);
                tvPoor.setSelected(false);
                loadComment(id, false);
                break;
            case R.id.tv_poor:
                valuationTypeId = "3";
                pageNo = 1;
                tvGood.setSelected(false);
                tvMiddle.setSelected(false);
                tvPoor.setSelected(true);
                loadComment(id, false);
                break;
        }
    }

    /**
     * 根据商品id请求对应商品的评论
     */
    private void loadComment(int offerSpecId, final boolean isLoad) {
        // isLoad true appends the page to the current list, and false replaces the list.
        CommentReq req = new CommentReq(offerSpecId, valuationTypeId, pageNo);
        HttpManager.post(HttpConstants.URL_COMMENT, req, new ICallback() {

            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onSuccess(String result, String msg) {
                Type type = new TypeToken<BaseResponse<Page<Comment>>>() {
                }.getType();
                BaseResponse<Page<Comment>> response = new Gson().fromJson(result, type);
                // The page's rows sit in the data field of the Page result.
                List<Comment> newComments = response.getResult().getData();
                // Ends the list's load-more state before the rows change; on a fresh load this
                // call has no pending load to end.
                lvComment.loadComplete();
                if (isLoad) {
                    comments.addAll(newComments);
                } else {
                    comments.clear();
                    // On a fresh load the field is pointed at the response list, which
                    // NotifyDataChanged then hands to the adapter.
                    comments = newComments;
                }

                adapter.NotifyDataChanged(comments);
            }

            @Override
            public void onFailure(int failCode, String msg) {
                ToastUtil.showShort(ctx, StringUtil.getResourcesString(R.string.visit_error));
                if (isLoad) {
                    // Undoes the increment made in onLoad, so the next scroll asks for the same
                    // page again. For example, a failure on page 3 sets pageNo back to 2, and the
                    // next onLoad requests 3. A fresh load leaves pageNo at 1.
                    pageNo--;
                    lvComment.loadComplete();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtil.showShort(ctx, StringUtil.getResourcesString(R.string.error_accessing_network));
                if (isLoad) {
                    // Same rollback for a network error, so the page count matches what has
                    // actually been appended.
                    pageNo--;
                    lvComment.loadComplete();
                }
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs after success, failure or error alike, closing the dialog that onStart
                // opened.
                hideLoading();
            }
        });
    }

    /**
     * Fills lvComment with ten placeholder rows whose grids all share one adapter over the same
     * ten empty strings, replacing whatever adapter the list had.
     */
    private void test() {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            list.add("");
        }

        final CommonAdapter<String> adapter2 = new CommonAdapter<String>(this, list, R.layout.item_gv_img) {
            @Override
            public void convert(ViewHolder vh, String item, int position) {
            }
        };
        CommonAdapter<String> adapter = new CommonAdapter<String>(this, list, R.layout.item_lv_comment_more) {
            @Override
            public void convert(ViewHolder vh, String item, int position) {
                MyGridView gv = vh.getView(R.id.gv_img);
                gv.setAdapter(adapter2);

            }
        };
        lvComment.setAdapter(adapter);

    }
}
