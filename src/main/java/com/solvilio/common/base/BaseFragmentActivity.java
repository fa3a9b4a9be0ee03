/*
 * Base activity that runs a fixed setup order on creation and reads the display language once. It
 * passes data between screens as Intent extras: a copied map under KEY_MAP or a bean under
 * KEY_BEAN, which getMap and getBean read back on the started screen. It also owns one loading
 * dialog that BaseFragment reaches through its host, so a fragment and its activity share the same
 * dialog.
 */
package com.solvilio.common.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.solvilio.mall.config.Constants;
import com.solvilio.mall.utils.SPSettingUtil;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseFragmentActivity extends FragmentActivity implements View.OnClickListener {
    public static final String KEY_MAP = "map";
    public static final String KEY_BEAN = "bean";

    protected Context ctx;
    /**
     * Which of the models' localized fields to show: 1 for Chinese, 2 for Lao, 3 (English) for any other
     * language, as kept under Constants.SP_LANGUAGE.
     */
    protected int lanType;
    private ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ctx and lanType are set before the init hooks so each hook can use both; initView runs
        // first so initData and initEvent find the views it set up.
        ctx = this;
        lanType = getLanType(this);
        initView();
        initData();
        initEvent();
    }

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initEvent();

    @Override
    public void onClick(View v) {
    }

    public <T extends View> T bind(int id) {
        return findViewById(id);
    }

    public void gotoActivity(Class<?> cls, Map<String, Object> map) {
        Intent intent = new Intent(this, cls);
        if (map != null) {
            // The map is copied into a HashMap, which is Serializable, so any Map the caller
            // passes can go in as a Serializable extra; its values must be serializable too.
            intent.putExtra(KEY_MAP, new HashMap<String, Object>(map));
        }
        startActivity(intent);
    }

    public void passBeanToActivity(Class<?> cls, BaseBean bean) {
        Intent intent = new Intent(this, cls);
        intent.putExtra(KEY_BEAN, bean);
        startActivity(intent);
    }

    /**
     * The map handed to gotoActivity by the screen that started this one, or null when none was.
     */
    @SuppressWarnings("unchecked")
    public Map<String, Object> getMap() {
        return (Map<String, Object>) getIntent().getSerializableExtra(KEY_MAP);
    }

    public BaseBean getBean() {
        return (BaseBean) getIntent().getSerializableExtra(KEY_BEAN);
    }

    public void showLoading() {
        showLoading(null);
    }

    public void showLoading(String msg) {
        // The dialog is made once and reused, so a second showLoading only changes the message and
        // shows the same dialog again.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
        }
        loadingDialog.setMessage(msg);
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Package-private and static so BaseFragment can read the same setting. An unset language
     * reads as the empty default and gives 3.
     */
    static int getLanType(Context context) {
        String language = (String) SPSettingUtil.get(context, Constants.SP_LANGUAGE, "");
        if ("zh".equals(language)) {
            return 1;
        } else if ("lo".equals(language)) {
            return 2;
        }
        return 3;
    }
}
