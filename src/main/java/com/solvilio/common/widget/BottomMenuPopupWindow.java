/*
 * Offers a bottom menu with camera, gallery and cancel entries for picking an image, then crops it
 * and saves the result. show anchors the popup to the given ImageView. onClick starts the camera
 * (request TAKE_PHOTO_CODE, writing to Constants.FACE_FILE_NAME) or the gallery picker
 * (CHOOSE_PHOTO_CODE) through the host Activity. A full pick needs two results passed to doPhoto:
 * the source step starts a crop with IMAGE_RESULT_CODE, and the crop step saves the bitmap under
 * imageName and loads it into the ImageView. Every launch casts the Context to Activity, so it
 * must be one.
 */
package com.solvilio.common.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.solvilio.common.utils.ToastUtil;
import com.solvilio.mall.R;
import com.solvilio.mall.config.Constants;
import com.solvilio.mall.config.ImgConfig;
import com.solvilio.mall.utils.FileUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class BottomMenuPopupWindow extends PopupWindow implements
        View.OnClickListener, PopupWindow.OnDismissListener {
    /**
     * File name used when saving the crop; show(boolean) replaces it with "other.jpg" for every
     * later save from this instance.
     */
    public String imageName = "head.jpg";
    /**
     * These request codes also serve as the keys of the map that doPhoto returns.
     */
    public static final int IMAGE_RESULT_CODE = 0;
    public static final int TAKE_PHOTO_CODE = 1;
    public static final int CHOOSE_PHOTO_CODE = 2;

    private Context context;
    private ImageView iv;

    /**
     * The ImageView is both the anchor the popup is shown against and the target that receives the
     * saved crop.
     */
    public BottomMenuPopupWindow(Context context, ImageView iv) {
        this.context = context;
        this.iv = iv;
        init();
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(
                R.layout.pop_bottom_menu, null);

        view.findViewById(R.id.menu_bottom_ll_1).setOnClickListener(this);
        view.findViewById(R.id.menu_bottom_ll_2).setOnClickListener(this);
        view.findViewById(R.id.menu_bottom_ll_cancel).setOnClickListener(this);

        setContentView(view);

        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // Fully transparent (alpha 0) background, so only the inflated layout is visible.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);

        setOnDismissListener(this);
    }

    public void show() {
        showAtLocation(iv, Gravity.BOTTOM, 0, 0);
    }

    /**
     * The flag's value is ignored: any call switches the save name before showing.
     */
    public void show(boolean other) {
        imageName = "other.jpg";
        show();
    }

    @Override
    public void onDismiss() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.menu_bottom_ll_1:

            // The camera writes straight to a file on external storage, so it is offered only when
            // FileUtil reports the card present; otherwise a toast asks for one.
            if (FileUtil.isSdcardExisting()) {
                Intent cameraIntent = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, getImageUri());

                ((Activity) context).startActivityForResult(cameraIntent, TAKE_PHOTO_CODE);
            } else {
                ToastUtil.showShort(context, "请插入SD卡！");
            }

            // Dismissed in both branches, so the menu closes even when the camera was not started.
            dismiss();
            break;
        case R.id.menu_bottom_ll_2:
            Intent galleryIntent = new Intent(Intent.ACTION_PICK, null);
            galleryIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            ((Activity) context).startActivityForResult(galleryIntent, CHOOSE_PHOTO_CODE);
            dismiss();
            break;
        case R.id.menu_bottom_ll_cancel:
            dismiss();
            break;
        default:
            break;
        }
    }

    private Uri getImageUri() {
        return Uri.fromFile(new File(Constants.FACE_FILE_NAME));
    }

    /**
     * Asks a crop activity for a 150 by 150 image returned inline as a bitmap under the "data"
     * extra. The result comes back with request code 0, where doPhoto reads it.
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("outputX", 150);// 定义输出图片宽度150
        intent.putExtra("outputY", 150);// 定义输出图片高度150
        intent.putExtra("return-data", true);
        ((Activity) context).startActivityForResult(intent, IMAGE_RESULT_CODE);
    }

    /**
     * Returns at most one entry, keyed by the request code: the saved path for 0, or the source
     * URI string for 1 and 2. Unknown codes, or a crop result with no extras, give an empty map.
     */
    public Map<Object, String> doPhoto(int requestCode,Intent data) {
        Map<Object, String> map = new HashMap<Object, String>();
        switch (requestCode) {
            case IMAGE_RESULT_CODE: //等于0
                Bundle extras = data.getExtras();
                if (extras != null) {
                    Bitmap photo = extras.getParcelable("data");
                    // 将并且保存到本地
                    String imgPath = FileUtil.saveBitToSD(photo, imageName);
                    map.put(IMAGE_RESULT_CODE, imgPath);
                    ImgConfig.face(iv, "file://" + FileUtil.saveBitToSD(photo, imageName));
                }
                break;
            // The result Intent is not read in this branch because the camera wrote the photo to
            // the EXTRA_OUTPUT file, so data may be null here.
            case TAKE_PHOTO_CODE: //等于1
                File picture = new File(Constants.FACE_FILE_NAME);
                startPhotoZoom(Uri.fromFile(picture));
                map.put(TAKE_PHOTO_CODE, Uri.fromFile(picture).toString());
                break;
            // data must be non-null here, since its URI feeds both the crop and the map.
            case CHOOSE_PHOTO_CODE: //等于2
                startPhotoZoom(data.getData());
                map.put(CHOOSE_PHOTO_CODE, data.getData().toString());
                break;
            default:
                break;
        }
        return map;
    }

}
