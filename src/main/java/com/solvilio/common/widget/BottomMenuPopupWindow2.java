/*
 * Offers a bottom menu that picks an image by camera or gallery, crops it and attaches it to one
 * entry of a comment list. show anchors the popup to any View. onClick launches the camera
 * (TAKE_PHOTO_CODE) or the gallery picker (CHOOSE_PHOTO_CODE) via the host Activity. doPhoto
 * starts a 150 by 150 crop for those results. On the crop result (IMAGE_RESULT_CODE) it saves the
 * bitmap and prepends its path to the image list of relComments.get(position). The Context must be
 * an Activity, and position must be a valid index into relComments when the crop result arrives.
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
import android.widget.PopupWindow;

import com.solvilio.common.utils.ToastUtil;
import com.solvilio.mall.R;
import com.solvilio.mall.config.Constants;
import com.solvilio.mall.modle.mall.RelComment;
import com.solvilio.mall.utils.FileUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BottomMenuPopupWindow2 extends PopupWindow implements
        View.OnClickListener, PopupWindow.OnDismissListener {
	/**
	 * Index into relComments of the comment that receives the image; it also prefixes the saved
	 * file name.
	 */
	public int position;
    public String imageName = "comment.jpg";
    public static final int IMAGE_RESULT_CODE = 0;
    public static final int TAKE_PHOTO_CODE = 1;
    public static final int CHOOSE_PHOTO_CODE = 2;
    /**
     * Not a request code: only a second key in the crop result map, holding the new image path.
     */
    public static final int IMAGE_RESULT_CODE2 = 3;

    private Context context;
    private View iv;
    
    /**
     * Shared list, changed in place by doPhoto and handed back under key 0.
     */
    public List<RelComment> relComments;
    
    public BottomMenuPopupWindow2(Context context, View iv,List<RelComment>  relComments,int position) {
        this.context = context;
        this.iv = iv;
        this.relComments=relComments;
        this.position=position;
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
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);

        setOnDismissListener(this);
    }

    public void show() {
        showAtLocation(iv, Gravity.BOTTOM, 0, 0);
    }

    /**
     * The argument is ignored; any call switches the name suffix to "other.jpg" for later saves
     * from this instance.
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

            // Camera output goes to a file on external storage, so this option needs FileUtil to
            // report the card; otherwise a toast is shown, and the menu still closes.
            if (FileUtil.isSdcardExisting()) {
                Intent cameraIntent = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, getImageUri());

                ((Activity) context).startActivityForResult(cameraIntent, TAKE_PHOTO_CODE);
            } else {
                ToastUtil.showShort(context, "请插入SD卡！");
            }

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
    /**
     * This is the same path the TAKE_PHOTO_CODE branch of doPhoto reopens, so the two must stay in
     * step.
     */
    private Uri getImageUri() {
        return Uri.fromFile(new File(Constants.FACE_FILE_NAME));
    }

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
     * Code 0 yields two entries: key 0 holds the updated relComments list and key 3 the new path.
     * Codes 1 and 2 start the crop and yield one entry with the source URI string. Other codes, or
     * a crop result with no extras, give an empty map.
     */
    public Map<Object, Object> doPhoto(int requestCode,Intent data) {
    	Map<Object, Object> map = new HashMap<Object,Object>();
    	switch (requestCode) {
    		case IMAGE_RESULT_CODE://0
    			Bundle extras = data.getExtras();
    			if (extras != null) {
    				Bitmap photo = extras.getParcelable("data");
    				// 将并且保存到本地
    				String imgPath = FileUtil.saveBitToSD(photo, position+"-"+System.currentTimeMillis()+"-"+imageName);
    				// Inserted at index 0, so the newest image comes first in that comment's list.
    				relComments.get(position).getImgs().add(0,imgPath);
    				map.put(IMAGE_RESULT_CODE, relComments);
    				map.put(IMAGE_RESULT_CODE2,imgPath);

    			}
    			break;
    		case TAKE_PHOTO_CODE://1
    			File picture = new File(Constants.FACE_FILE_NAME);
    			startPhotoZoom(Uri.fromFile(picture));
    			map.put(TAKE_PHOTO_CODE, Uri.fromFile(picture).toString());
    			break;
    		// data must be non-null here, since its URI is read twice.
    		case CHOOSE_PHOTO_CODE://2
    			startPhotoZoom(data.getData());
    			map.put(CHOOSE_PHOTO_CODE, data.getData().toString());
    			break;
    		default:
    			break;
    	}
        return map;
    }

}
