/*
 * Provides a reusable title bar with left, center and right slots, each holding a text and an
 * image. The constructor reads the TopBar XML attributes into fields, inflates view_topbar into
 * this layout and looks up the child views. initAttr then applies the stored values, so it must
 * run after those lookups. Taps on the three slot containers go through onClick to the
 * BaseCallBack set for that side, and an unset callback makes the tap do nothing. The text setters
 * change the views directly after construction.
 */
package com.solvilio.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvilio.common.base.BaseCallBack;
import com.solvilio.mall.R;

public class TopBar extends RelativeLayout implements android.view.View.OnClickListener {

    /**
     * type is a bit mask of views to hide (see setType); tbBackground and the two colors hold
     * resolved color values.
     */
    private int type, tbBackground, besideColor, titleColor;
    private String leftStr, titleStr, rightStr; 
    private Drawable leftImg, centerImg, rightImg; 

    private RelativeLayout tb;
    private TextView tvLeft, tvCenter, tvRight;
    private ImageView ivLeft, ivCenter, ivRight;
    
    private LinearLayout llLeft, llCenter, llRight;

    /**
     * Text sizes in pixels, as returned by getDimension.
     */
    private float besideSize, titleSize; 

    /**
     * Each callback stays null until its setter is called.
     */
    private BaseCallBack left, center, right; 

    public void setLeftClick(BaseCallBack l) {
        this.left = l;
    }

    public void setCenterClick(BaseCallBack l) {
        this.center = l;
    }

    public void setRightClick(BaseCallBack l) {

        this.right = l;
    }

    public TopBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray topbar = context.obtainStyledAttributes(attrs,R.styleable.TopBar);

        // The default 0 hides nothing.
        type = topbar.getInt(R.styleable.TopBar_type, 0x0);
        tbBackground = topbar.getColor(R.styleable.TopBar_tbBackground, getResources().getColor(R.color.tb_background));

        leftStr = topbar.getString(R.styleable.TopBar_leftText);
        rightStr = topbar.getString(R.styleable.TopBar_rightText);
        titleStr = topbar.getString(R.styleable.TopBar_titleText);

        leftImg = topbar.getDrawable(R.styleable.TopBar_leftImg);
        rightImg = topbar.getDrawable(R.styleable.TopBar_rightImg);
        centerImg = topbar.getDrawable(R.styleable.TopBar_centerImg);

        // getDimension gives pixels, so the defaults 15sp and 19sp are turned into pixels too.
        besideSize = topbar.getDimension(R.styleable.TopBar_besideSize, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics()));
        titleSize = topbar.getDimension(R.styleable.TopBar_titleSize, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 19, getResources().getDisplayMetrics()));
        besideColor = topbar.getColor(R.styleable.TopBar_besideColor, getResources().getColor(R.color.tb_title_color));
        titleColor = topbar.getColor(R.styleable.TopBar_titleColor, getResources().getColor(R.color.tb_title_color));

        // All attributes are copied into fields before the array is recycled, because it must not
        // be read afterwards.
        topbar.recycle(); 

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
        // Inflating with this as root attaches the layout's views as children, so the findViewById
        // calls below search them.
        inflater.inflate(R.layout.view_topbar, this);

        tb = findViewById(R.id.topbar);
        tvLeft = findViewById(R.id.top_tv_left);
        tvCenter = findViewById(R.id.top_tv_center);
        tvRight = findViewById(R.id.top_tv_right);
        ivLeft = findViewById(R.id.top_iv_left);
        ivCenter = findViewById(R.id.top_iv_center);
        ivRight = findViewById(R.id.top_iv_right);

        initAttr();
        
        findViewById(R.id.top_ll_left).setOnClickListener(this);
        findViewById(R.id.top_ll_center).setOnClickListener(this);
        findViewById(R.id.top_ll_right).setOnClickListener(this);

    }

    private void initAttr() {
        setType(type);

        tb.setBackgroundColor(tbBackground);

        // The sizes are already in pixels, so the PX unit avoids scaling them a second time.
        tvLeft.setTextSize(TypedValue.COMPLEX_UNIT_PX, besideSize);
        tvRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, besideSize);
        tvCenter.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);

        // Left and right share besideColor; only the center uses titleColor.
        tvLeft.setTextColor(besideColor);
        tvCenter.setTextColor(titleColor);
        tvRight.setTextColor(besideColor);

        // A missing attribute leaves the view empty.
        tvLeft.setText(leftStr);
        tvCenter.setText(titleStr);
        tvRight.setText(rightStr);

        // Images are set only when given, which leaves whatever the layout defines otherwise.
        if (leftImg != null)
            ivLeft.setImageDrawable(leftImg);

        if (centerImg != null)
            ivCenter.setImageDrawable(centerImg);

        if (rightImg != null)
            ivRight.setImageDrawable(rightImg);
    }

    // Each of the six low bits of type, highest first, hides one view when set
    private void setType(int type) {

        // Adding 64 puts a leading 1 in the string, so for type 0 to 63 it has exactly seven
        // digits and the mask's leading zeros survive; the loop skips digit 0, the marker. For
        // example, type 5 gives 69, "1000101", whose digits 4 and 6 are set, so ivCenter and
        // ivRight are hidden.
        String temp = Integer.toBinaryString(type + 64);

        View[] vs = { tvLeft, ivLeft, tvCenter, ivCenter, tvRight, ivRight };
        for (int i = 1; i < 7; i++)
            if (Integer.parseInt(temp.substring(i, i + 1)) == 1)
                vs[i - 1].setVisibility(View.GONE);

    }

    /**
     * Replaces the text that came from the leftText attribute.
     */
    public void setLeftStr(String left) {
        tvLeft.setText(left);
        
    }

    public void setTitleStr(String title) {
        tvCenter.setText(title);
    }

    public void setRightStr(String right) {
        tvRight.setText(right);
    }

    @Override
    public void onClick(View v) {
        // The listeners sit on the slot containers, so a tap anywhere in a slot, on text or image,
        // reaches the same callback.
        switch (v.getId()) {

        case R.id.top_ll_left:
            if(left!=null) left.callback();
            break;
        case R.id.top_ll_center:
            if(center!=null) center.callback();
            break;
        case R.id.top_ll_right:
            if(right!=null) right.callback();
            break;
        default:
            break;
        }
    }

}
