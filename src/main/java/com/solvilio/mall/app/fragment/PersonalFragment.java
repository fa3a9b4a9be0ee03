/*
 * Builds the account tab: it shows the signed-in user's name, phone and face, or a login prompt,
 * and turns taps on its rows into screen launches, a phone call or a cache-clearing dialog.
 * initView inflates the layout and registers a receiver for the "face" broadcast, which
 * onDestroyView removes. initData fills the labels and asks the server for the unread-message
 * count, and initEvent routes each row's click to onClick. initUserInfo is the shared refresh
 * path: it runs from initData, on every resume, and when the receiver gets a positive flag.
 * Several entries check User.isLogin first and only show a toast when nobody is signed in.
 */
package com.solvilio.mall.app.fragment;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solvilio.common.base.BaseFragment;
import com.solvilio.common.http.HttpManager;
import com.solvilio.common.http.ICallback;
import com.solvilio.common.utils.DataCleanManager;
import com.solvilio.common.utils.ToastUtil;
import com.solvilio.common.widget.HintDialog;
import com.solvilio.mall.R;
import com.solvilio.mall.app.activity.home.MessageActivity;
import com.solvilio.mall.app.activity.personal.AboutUsActivity;
import com.solvilio.mall.app.activity.personal.FeedbackActivity;
import com.solvilio.mall.app.activity.personal.MyCouponActivity;
import com.solvilio.mall.app.activity.personal.MyFollowActivity;
import com.solvilio.mall.app.activity.personal.MyOrderActivity;
import com.solvilio.mall.app.activity.personal.PersonalActivity;
import com.solvilio.mall.config.HttpConstants;
import com.solvilio.mall.config.ImgConfig;
import com.solvilio.mall.modle.request.MsgReq;
import com.solvilio.mall.modle.request.User;
import com.solvilio.mall.modle.response.BaseResponse;
import com.solvilio.mall.utils.SPConstantUtil;
import com.solvilio.mall.utils.StringUtil;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;

/**
 * root, inflater, container, bind and gotoActivity come from BaseFragment; gotoActivity is given
 * either null or a map of extras for the target screen.
 */
public class PersonalFragment extends BaseFragment {

    private TextView tvName;
    private TextView tvPhone;
    private ImageView ivFace;
    private TextView tvVersionInfo;
    private ImageView ivMsg;
    /**
     * Created and registered in initView and unregistered in onDestroyView; the field keeps that
     * same instance so unregisterReceiver gets the object that was registered.
     */
    private ReceiveBroadCast receiveBroadCast;

    @Override
    protected void initView() {
        root = inflater.inflate(R.layout.fra_personal, container, false);

        ivMsg = bind(R.id.iv_msg);
        ivFace = bind(R.id.iv_face);
        tvName = bind(R.id.tv_name);
        tvPhone = bind(R.id.tv_phone);
        tvVersionInfo = bind(R.id.tv_version_info);

        //创建广播接收器和意图过滤器
        receiveBroadCast = new ReceiveBroadCast();
        IntentFilter filter = new IntentFilter();
        // Only intents whose action is exactly "face" reach the receiver, so senders must use the
        // same string.
        filter.addAction("face");
        //注册广播接收器
        getActivity().registerReceiver(receiveBroadCast, filter);

        // The selected state of the message icon marks unread messages; it starts cleared until
        // getMsg reports a positive count.
        ivMsg.setSelected(false);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Must stay paired with the registration in initView, because Context.unregisterReceiver
        // throws IllegalArgumentException for a receiver that is not registered.
        getActivity().unregisterReceiver(receiveBroadCast);
    }

    @Override
    protected void initData() {
        super.initData();
        // The user labels are filled before the unread request is sent; the request's answer
        // arrives later through the callback in getMsg.
        initUserInfo();
        tvVersionInfo.setText(StringUtil.getResourcesString(R.string.version));
        // getMsg is called only here, so the unread flag is fetched once per initData and not
        // again on resume.
        getMsg();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // Each bound row passes this fragment as its listener, so every tap below ends up in
        // onClick and is told apart by view id.
        bind(R.id.iv_msg).setOnClickListener(this);
        bind(R.id.iv_setting).setOnClickListener(this);
        bind(R.id.ll_my_goods).setOnClickListener(this);
        bind(R.id.ll_coupon).setOnClickListener(this);
        bind(R.id.ll_bro_history).setOnClickListener(this);
        bind(R.id.ll_follow).setOnClickListener(this);
        bind(R.id.ll_feedback).setOnClickListener(this);
        bind(R.id.ll_about_us).setOnClickListener(this);
        bind(R.id.ll_link_us).setOnClickListener(this);
        bind(R.id.ll_clean_cache).setOnClickListener(this);
        bind(R.id.ll_version_check).setOnClickListener(this);
        ivFace.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Reused by the cases that pass extras; it is created fresh in each such case, so no
        // extras carry over between taps.
        Map<String, Object> dataMap;
        switch (v.getId()) {
            case R.id.iv_msg:
                gotoActivity(MessageActivity.class, null);
                break;
            case R.id.iv_setting:
            // The settings icon and the face image share one branch and both open
            // PersonalActivity.
            case R.id.iv_face:
                if (User.isLogin()) {
                    gotoActivity(PersonalActivity.class, null);
                } else {
                    ToastUtil.showShort(getActivity(), StringUtil.getResourcesString(R.string.please_login));
                }
                break;
            case R.id.ll_my_goods:
                if (User.isLogin()) {
                    gotoActivity(MyOrderActivity.class, null);
                } else {
                    ToastUtil.showShort(getActivity(), StringUtil.getResourcesString(R.string.please_login));
                }
                break;
            case R.id.ll_coupon:
                if (User.isLogin()) {
                    gotoActivity(MyCouponActivity.class, null);
                } else {
                    ToastUtil.showShort(getActivity(), StringUtil.getResourcesString(R.string.please_login));
                }
                break;
            case R.id.ll_follow:
                if (User.isLogin()) {
                    dataMap = new HashMap<>();
                    // Following and browsing history open the same MyFollowActivity; only the
                    // "title" extra tells that screen which list it is showing.
                    dataMap.put("title", StringUtil.getResourcesString(R.string.my_follow));
                    gotoActivity(MyFollowActivity.class, dataMap);
                } else {
                    ToastUtil.showShort(getActivity(), StringUtil.getResourcesString(R.string.please_login));
                }
                break;
            case R.id.ll_bro_history:
                if (User.isLogin()) {
                    dataMap = new HashMap<>();
                    dataMap.put("title", StringUtil.getResourcesString(R.string.browsing_history));
                    gotoActivity(MyFollowActivity.class, dataMap);
                } else {
                    ToastUtil.showShort(getActivity(), StringUtil.getResourcesString(R.string.please_login));
                }
                break;
            case R.id.ll_feedback:
                // Feedback has no login check and tags its launch with "from" set to "feedback".
                dataMap = new HashMap<>();
                dataMap.put("from", "feedback");
                gotoActivity(FeedbackActivity.class, dataMap);
                break;
            case R.id.ll_about_us:
                gotoActivity(AboutUsActivity.class, null);
                break;
            case R.id.ll_link_us:
                // The number comes from the stored "telNumber" preference and falls back to the
                // service_tel string resource when none is stored.
                String serviceTel = (String) SPConstantUtil.get(getActivity(), "telNumber", StringUtil.getResourcesString(R.string.service_tel));
                final Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + serviceTel));
                // ACTION_CALL dials straight away and needs CALL_PHONE; without the grant,
                // starting it raises SecurityException, so a toast is shown instead. No permission
                // request is made here.
                if (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    ToastUtil.showShort(getActivity(), StringUtil.getResourcesString(R.string.no_permission_to_call));
                } else {
                    startActivity(intent);
                }
                break;
            case R.id.ll_clean_cache:
                HintDialog dialog = new HintDialog(getActivity());
                dialog.show();
                dialog.setContent(StringUtil.getResourcesString(R.string.clear_title),
                        StringUtil.getResourcesString(R.string.clear_content));
                dialog.setBtnStr(StringUtil.getResourcesString(R.string.dlg_cancel),
                        StringUtil.getResourcesString(R.string.dlg_sure));
                dialog.setCallBack(new HintDialog.HintDialogCallBack() {
                    @Override
                    public void sure() {
                        // Only the external cache directory is cleaned, and the success toast
                        // follows that call directly.
                        DataCleanManager.cleanExternalCache(getActivity());
                        ToastUtil.showShort(getActivity(),
                                StringUtil.getResourcesString(R.string.clean_cache_success));
                    }

                    @Override
                    public void cancel() {
                        dialog.dismiss();
                    }
                });
                break;
            case R.id.ll_version_check:
                final HintDialog dialog2 = new HintDialog(getActivity());
                dialog2.show();
                dialog2.setContent(StringUtil.getResourcesString(R.string.version_check),
                        StringUtil.getResourcesString(R.string.version));
                dialog2.setBtnStr(StringUtil.getResourcesString(R.string.dlg_cancel),
                        StringUtil.getResourcesString(R.string.dlg_sure));
                dialog2.setVisbility();
                dialog2.setCallBack(new HintDialog.HintDialogCallBack() {
                    @Override
                    public void sure() {
                    }

                    @Override
                    public void cancel() {
                        dialog2.dismiss();
                    }
                });
                break;
        }
    }

    /**
     * Context.getDrawable(int) used in the logged-out branch needs API 21, which this annotation
     * marks.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void initUserInfo() {
        if (User.isLogin()) {
            final User user = User.getUser();
            tvName.setText(user.getName());
            tvPhone.setText(user.getPhone());
            tvPhone.setVisibility(View.VISIBLE);
            // The face image path is appended to URL_HEAD to form the full address loaded by
            // ImgConfig.faceOnline.
            ImgConfig.faceOnline(ivFace, HttpConstants.URL_HEAD + User.getUser().getImgUrl());
        } else {
            tvName.setText(StringUtil.getResourcesString(R.string.please_login));
            // INVISIBLE rather than GONE keeps the phone line's space, so the layout does not
            // shift between the two states.
            tvPhone.setVisibility(View.INVISIBLE);
            ivFace.setImageDrawable(getActivity().getDrawable(R.mipmap.def_face));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes name, phone and face on every resume, so a login, logout or profile change
        // made on another screen shows on return.
        initUserInfo();
    }

    /**
     * 监听广播：头像更换
     */
    public class ReceiveBroadCast extends BroadcastReceiver {
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing "flag" extra reads as 0; a positive flag refreshes all user fields, and
            // any other value reloads only the face image.
            int flag = intent.getIntExtra("flag", 0);
            if (flag > 0) {
                initUserInfo();
            } else {
                // This branch calls User.getUser without a login check, so it relies on a user
                // being signed in when such a broadcast arrives.
                ImgConfig.faceOnline(ivFace, HttpConstants.URL_HEAD + User.getUser().getImgUrl());
            }
        }

    }

    private void getMsg() {
        // Nothing is sent when logged out, leaving the message icon in the unselected state set in
        // initView.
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
                    // The body is parsed as a BaseResponse whose result is the unread count as a
                    // string.
                    BaseResponse<String> response = new Gson().fromJson(result, type);
                    String res = response.getResult();
                    // An empty result counts as zero; for example "" becomes "0" and clears the
                    // flag, while "3" gives 3 and selects the icon. A non-numeric result makes
                    // Integer.parseInt throw NumberFormatException.
                    if (TextUtils.isEmpty(res)) {
                        res = "0";
                    }
                    int count = Integer.parseInt(res);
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

}
