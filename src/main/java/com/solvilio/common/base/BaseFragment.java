package com.solvilio.common.base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    protected LayoutInflater inflater;
    protected ViewGroup container;
    /**
     * The fragment's view; initView must inflate it, since bind looks views up under it.
     */
    protected View root;
    protected int lanType;
    private ProgressDialog loadingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        this.container = container;
        lanType = BaseFragmentActivity.getLanType(getActivity());
        initView();
        initData();
        initEvent();
        return root;
    }

    protected abstract void initView();

    protected void initData() {
    }

    protected void initEvent() {
    }

    @Override
    public void onClick(View v) {
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T bind(int id) {
        return (T) root.findViewById(id);
    }

    public void gotoActivity(Class<?> cls, Map<String, Object> map) {
        Intent intent = new Intent(getActivity(), cls);
        if (map != null) {
            intent.putExtra(BaseFragmentActivity.KEY_MAP, new HashMap<String, Object>(map));
        }
        startActivity(intent);
    }

    public void passBeanToActivity(Class<?> cls, BaseBean bean) {
        Intent intent = new Intent(getActivity(), cls);
        intent.putExtra(BaseFragmentActivity.KEY_BEAN, bean);
        startActivity(intent);
    }

    public void showLoading() {
        showLoading(null);
    }

    public void showLoading(String msg) {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(getActivity());
        }
        loadingDialog.setMessage(msg);
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
