/*
 * Shows a custom hint dialog built from the dlg_hint layout and looks up its text views and two
 * buttons into fields.
 */
package com.solvilio.common.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.solvilio.mall.R;

public class DilogUtil {
    private Context context;
    private TextView tvTitle;
    private TextView tvContent;
    private Button btnCancel;
    private Button btnSure;
    private AlertDialog alertDialog;
    
    public DilogUtil(Context context){
        this.context=context;
    }
    
    public void show(){
        // A new dialog is built on every call. The layout is set after show() because the dialog
        // installs its default content when first shown, which would replace a layout set earlier.
        alertDialog= new AlertDialog.Builder(context).create();
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.dlg_hint);
        tvTitle=window.findViewById(R.id.tv_title);
        tvContent=window.findViewById(R.id.tv_title);
        btnCancel=window.findViewById(R.id.btn_cancel);
        btnSure=window.findViewById(R.id.btn_sure);
    }

}
