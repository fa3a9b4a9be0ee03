/*
 * Collects free-text feedback and posts it with the current user's partyId, or 0 when no user is
 * logged in. The caller's "from" value picks the screen title, feedback or contact us. A text
 * watcher hides the placeholder hint while text is present and updates a length counter; submit is
 * refused on empty text, and a successful post closes the screen.
 */
package com.solvilio.mall.app.activity.personal;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solvilio.common.base.BaseFragmentActivity;
import com.solvilio.common.http.HttpManager;
import com.solvilio.common.http.ICallback;
import com.solvilio.common.utils.ToastUtil;
import com.solvilio.mall.R;
import com.solvilio.mall.config.HttpConstants;
import com.solvilio.mall.modle.request.FeedbackReq;
import com.solvilio.mall.modle.request.User;
import com.solvilio.mall.utils.StringUtil;

import org.xutils.common.Callback;

/**
 * 意见反馈页面
 */
public class FeedbackActivity extends BaseFragmentActivity {
    private EditText edtContent;
    private TextView tvHint;
    private TextView tvCount;
    /**
     * Set from the text field on each submit tap and passed to feedback.
     */
    private String content;
    private TextView tvTitle;

    @Override
    protected void initView() {
        setContentView(R.layout.act_feedback);
        tvTitle = bind(R.id.tv_title);
        edtContent = bind(R.id.edt_content);
        tvCount = bind(R.id.tv_count);
        tvHint = bind(R.id.tv_hint);
    }

    @Override
    protected void initData() {

        // getMap() must hold a "from" entry; any value other than "feedback" shows the link_us
        // title.
        if (getMap().get("from").equals("feedback")) {
            tvTitle.setText(StringUtil.getResourcesString(R.string.feedback));
        } else {
            tvTitle.setText(StringUtil.getResourcesString(R.string.link_us));
        }
    }

    @Override
    protected void initEvent() {
        bind(R.id.iv_back).setOnClickListener(this);
        bind(R.id.btn_submit).setOnClickListener(this);
        edtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The hint view stands in for a placeholder, visible only while the field is
                // empty.
                if (s.length() > 0) {
                    tvHint.setVisibility(View.GONE);
                } else {
                    tvHint.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the typed length and the remainder out of 200, e.g. 35 characters gives
                // "35/165"; past 200 the second number goes negative, e.g. 210 gives "210/-10".
                tvCount.setText("" + s.length() + "/" + (200 - s.length()));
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
            case R.id.btn_submit:
                content = edtContent.getText().toString();
                // Only a zero-length entry is refused; text of spaces alone is submitted.
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.showShort(ctx, StringUtil.getResourcesString(R.string.content_cannot_null));
                } else {
                    feedback(content);
                }
            default:
                break;
        }
    }

    /**
     * 提交意见反馈内容
     */
    private void feedback(String content) {
        // Defaults to 0 and stays 0 when User.getUser() returns null, so feedback is sent without
        // a logged-in user.
        int id = 0;
        User user = User.getUser();
        if (user != null) {
            id = user.getPartyId();
        }
        FeedbackReq req = new FeedbackReq(content, id);
        HttpManager.post(HttpConstants.URL_FEEDBACK, req, new ICallback() {
            @Override
            public void onStart() {
                // Unlike the other screens, the indicator shows a submitting message.
                showLoading(StringUtil.getResourcesString(R.string.submitting));
            }

            @Override
            public void onSuccess(String result, String msg) {
                ToastUtil.showShort(ctx, StringUtil.getResourcesString(R.string.submit_success));
                // The screen closes only on success; on failure or error the typed text stays for
                // another try.
                finish();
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
