/*
 * Shows the logged-in user's profile and lets the user edit it, change the avatar or log out.
 * onResume rereads the stored user every time, so values changed on the edit screens appear on
 * return. An avatar tap opens a bottom menu; its camera or gallery result arrives in
 * onActivityResult, the menu turns it into a file path, and update uploads the image. A successful
 * upload stores the new image URL in the user, redraws the face and broadcasts "face". Logout
 * clears the user, broadcasts "logout" and returns to the main screen.
 */
package com.solvilio.mall.app.activity.personal;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solvilio.common.base.BaseFragmentActivity;
import com.solvilio.common.http.HttpManager;
import com.solvilio.common.http.ICallback;
import com.solvilio.common.utils.FileUtil;
import com.solvilio.common.utils.ToastUtil;
import com.solvilio.common.widget.BottomMenuPopupWindow;
import com.solvilio.common.widget.HintDialog;
import com.solvilio.mall.R;
import com.solvilio.mall.app.activity.MainActivity;
import com.solvilio.mall.config.HttpConstants;
import com.solvilio.mall.config.ImgConfig;
import com.solvilio.mall.modle.request.User;
import com.solvilio.mall.modle.request.UserUpdateReq;
import com.solvilio.mall.modle.response.BaseResponse;
import com.solvilio.mall.utils.StringUtil;

import org.xutils.common.Callback;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class PersonalActivity extends BaseFragmentActivity {
    private ImageView ivFace;
    private TextView tvNickname;
    private TextView tvRealName;
    private TextView tvPhone;
    /**
     * Kept so the result of the pick is processed by the menu that started it.
     */
    private BottomMenuPopupWindow popupWindow;
    /**
     * Result map from doPhoto, read with the menu's IMAGE_RESULT_CODE key.
     */
    private Map<Object, String> map;

    @Override
    protected void initView() {
        setContentView(R.layout.act_personal);
        ivFace = bind(R.id.iv_face);
        tvNickname = bind(R.id.tv_nickname);
        tvRealName = bind(R.id.tv_real_name);
        tvPhone = bind(R.id.tv_phone);
    }

    /**
     * Nothing to load here; the profile is read in onResume instead.
     */
    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {
        bind(R.id.iv_back).setOnClickListener(this);
        bind(R.id.iv_face).setOnClickListener(this);
        bind(R.id.ll_nickname).setOnClickListener(this);
        bind(R.id.ll_real_name).setOnClickListener(this);
        bind(R.id.ll_phone).setOnClickListener(this);
        bind(R.id.ll_delivery_address).setOnClickListener(this);
        bind(R.id.ll_pwd_change).setOnClickListener(this);
        bind(R.id.btn_logout).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        User user = User.getUser();
        tvNickname.setText(user.getPetName());
        tvRealName.setText(user.getName());
        tvPhone.setText(user.getPhone());
        // The stored image URL is relative and is prefixed with the server root before loading.
        ImgConfig.faceOnline(ivFace, HttpConstants.URL_HEAD + User.getUser().getImgUrl());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_face:
                popupWindow = new BottomMenuPopupWindow(this, ivFace);
                popupWindow.show();
                break;
            case R.id.ll_nickname:
                // The edit screen receives a title under "mod" and the current text under "info".
                // The three rows differ only in the title string and the label they read.
                Map<String, Object> map = new HashMap<>();
                map.put("mod", StringUtil.getResourcesString(R.string.modification_username));
                map.put("info", tvNickname.getText().toString());
                gotoActivity(EditActivity.class, map);
                break;
            case R.id.ll_real_name:
                Map<String, Object> map1 = new HashMap<>();
                map1.put("mod", StringUtil.getResourcesString(R.string.modification_real_name));
                map1.put("info", tvRealName.getText().toString());
                gotoActivity(EditActivity.class, map1);
                break;
            case R.id.ll_phone:
                Map<String, Object> map2 = new HashMap<>();
                map2.put("mod", StringUtil.getResourcesString(R.string.modification_phone));
                map2.put("info", tvPhone.getText().toString());
                gotoActivity(EditActivity.class, map2);
                break;
            case R.id.ll_delivery_address:
                gotoActivity(AddressManageActivity.class, null);
                break;
            case R.id.ll_pwd_change:
                gotoActivity(ChangePasswordActivity.class, null);
                break;
            case R.id.btn_logout:
                // The same logout string is used as both the dialog title and its message.
                final HintDialog dialog = new HintDialog(ctx);
                dialog.show();
                dialog.setContent(StringUtil.getResourcesString(R.string.logout), StringUtil.getResourcesString(R.string.logout));
                dialog.setBtnStr(StringUtil.getResourcesString(R.string.dlg_cancel),StringUtil.getResourcesString(R.string.dlg_sure));
                dialog.setCallBack(new HintDialog.HintDialogCallBack() {
                    @Override
                    public void sure() {
                        // The user is cleared before the "logout" broadcast and before
                        // MainActivity is opened.
                        User.logout();
                        Intent intent = new Intent();
                        intent.setAction("logout");
                        sendBroadcast(intent);
                        gotoActivity(MainActivity.class, null);
                        finish();
                    }

                    @Override
                    public void cancel() {
                        dialog.dismiss();
                    }
                });
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Any non-OK result is ignored. Exceptions, such as a missing key 0 or a null path,
            // are swallowed, so nothing is uploaded. A screen recreated while the camera or
            // gallery was open has no menu yet, so one is made to take the picture.
            if (popupWindow == null) {
                popupWindow = new BottomMenuPopupWindow(this, ivFace);
            }
            // doPhoto receives the request code and the returned intent and yields the chosen
            // image's path.
            map = popupWindow.doPhoto(requestCode, data);
            try {
                String imgPath = map.get(BottomMenuPopupWindow.IMAGE_RESULT_CODE);
                if (!imgPath.isEmpty()) {
                    //提交服务器
                    update(imgPath);
                }
            } catch (Exception e) {
            }
        }
    }


    /**
     * Reads the image file into a bitmap and sends it as an encoded string in the request's
     * imgData, the only field set on the request. On success the response's result is taken as the
     * new image URL.
     */
    private void update(String imgPath) {
        UserUpdateReq req = new UserUpdateReq();
        Bitmap bitmap = FileUtil.convertToBitmap(imgPath);
        req.setImgData(FileUtil.bitmaptoString(bitmap));
        HttpManager.post(HttpConstants.URL_UPDATE_USER, req, new ICallback() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onSuccess(String result, String msg) {
                Type type = new TypeToken<BaseResponse<String>>() {
                }.getType();
                BaseResponse<String> response = new Gson().fromJson(result, type);

                // User.login stores the changed user, so the redraw below and other screens read
                // the new image URL.
                User user = User.getUser();
                user.setImgUrl(response.getResult());
                User.login(user);

                ImgConfig.faceOnline(ivFace, HttpConstants.URL_HEAD + User.getUser().getImgUrl());
                ToastUtil.showShort(ctx, StringUtil.getResourcesString(R.string.modification_success));
                //发送头像更新广播
                Intent intent = new Intent();
                intent.setAction("face");
                sendBroadcast(intent);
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
