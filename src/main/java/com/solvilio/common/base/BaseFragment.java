package com.solvilio.common.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Map;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    protected LayoutInflater inflater;
    protected ViewGroup container;
    /**
     * The fragment's view; initView must inflate it, since bind looks views up under it.
     */
    protected View root;
    protected int lanType;
    /**
     * The hosting BaseFragmentActivity, which holds the screens' navigation and loading dialog. It is
     * kept from onCreateView, so that an answer that comes after the fragment is switched away
     * still hides the dialog that its request showed.
     */
    private BaseFragmentActivity host;

    /**
     * The init hooks run after host and lanType are set, so subclasses may use both inside them.
     * The view returned is whatever initView put in root.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        this.container = container;
        // The hosting activity must be a BaseFragmentActivity, or this cast throws.
        host = (BaseFragmentActivity) getActivity();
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

    public <T extends View> T bind(int id) {
        return root.findViewById(id);
    }

    public void gotoActivity(Class<?> cls, Map<String, Object> map) {
        host.gotoActivity(cls, map);
    }

    public void passBeanToActivity(Class<?> cls, BaseBean bean) {
        host.passBeanToActivity(cls, bean);
    }

    public void showLoading() {
        host.showLoading();
    }

    public void showLoading(String msg) {
        host.showLoading(msg);
    }

    public void hideLoading() {
        host.hideLoading();
    }
}
