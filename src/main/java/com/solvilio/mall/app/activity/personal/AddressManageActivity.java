/*
 * Shows the logged-in user's saved addresses in a list, lets the user pick one as the default, and
 * opens the edit screen to add or change an address. The list is fetched again in onResume through
 * loadAddresses, so changes made on the edit screen show up when the user returns. Picking a row
 * clears the default flag on every loaded address, marks the chosen one, sends that one address to
 * the server through UpdateAddress and redraws the list. The addresses field is shared by the
 * fetch callback, the row click handlers and the adapter.
 */
package com.solvilio.mall.app.activity.personal;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solvilio.common.base.BaseFragmentActivity;
import com.solvilio.common.base.CommonAdapter;
import com.solvilio.common.base.ViewHolder;
import com.solvilio.common.http.HttpManager;
import com.solvilio.common.http.ICallback;
import com.solvilio.common.utils.ToastUtil;
import com.solvilio.mall.R;
import com.solvilio.mall.config.HttpConstants;
import com.solvilio.mall.modle.mall.Address;
import com.solvilio.mall.modle.request.AddressReq;
import com.solvilio.mall.modle.request.User;
import com.solvilio.mall.modle.response.BaseResponse;
import com.solvilio.mall.modle.response.Page;
import com.solvilio.mall.utils.StringUtil;

import org.xutils.common.Callback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 个人中心- 地址管理 Activity
 */
public class AddressManageActivity extends BaseFragmentActivity {
    private ListView lvAddress;
    /**
     * Replaced as a whole by each successful fetch; the row click handlers read this field at
     * click time, so they act on the most recently loaded list.
     */
    private List<Address> addresses = new ArrayList<>();
    /**
     * Built in initData but attached to lvAddress only after a successful fetch in loadAddresses.
     */
    private CommonAdapter<Address> adapter;

    @Override
    protected void initView() {
        setContentView(R.layout.act_address_manage);
        lvAddress = bind(R.id.lv_address);
    }

    @Override
    protected void initData() {
        adapter = new CommonAdapter<Address>(this, addresses, R.layout.item_lv_address) {
            @Override
            public void convert(ViewHolder vh, final Address item, int position) {
                // Copied into a final local so the anonymous click listener below can use the row
                // position.
                final int index = position;
                ImageView ivSelect = vh.getView(R.id.iv_selected);
                // An isDefault of 1 marks the default address; any other value leaves the
                // selection icon off.
                if (item.getIsDefault() == 1) {
                    ivSelect.setSelected(true);
                } else {
                    ivSelect.setSelected(false);
                }
                // Name and phone share one line, separated by three spaces.
                vh.setText(R.id.tv_user, "" + item.getLinkName() + "   " + item.getTel());
                vh.setText(R.id.tv_address, item.getAddressDetail());
                vh.getView(R.id.ll_select).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Every flag is cleared before the tapped one is set, so at most one
                        // address in the local list is marked default.
                        for (Address address : addresses) {
                            address.setIsDefault(0);
                        }
                        addresses.get(index).setIsDefault(1);
                        // Only the tapped address goes to the server, and its isDefault is always
                        // sent as "1"; the cleared flags on the other addresses change only
                        // locally.
                        UpdateAddress(item);
                        adapter.NotifyDataChanged(addresses);
                    }
                });
                vh.getView(R.id.tv_edt).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("address", item);
                        // The tapped Address is passed under the key "address", while the add
                        // button opens the same screen with a null map.
                        gotoActivity(AddressEditActivity.class, map);
                    }
                });
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume, not once in initData, refreshes the list each time the user
        // comes back, for example after saving on AddressEditActivity.
        loadAddresses();
    }

    @Override
    protected void initEvent() {
        bind(R.id.iv_back).setOnClickListener(this);
        bind(R.id.iv_add).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_add:
                gotoActivity(AddressEditActivity.class, null);
                break;
            default:
                break;
        }
    }

    /**
     * 获取地址列表
     */
    private void loadAddresses() {
        // Nothing is fetched when no user is logged in, so the list keeps its previous contents
        // and no loading indicator appears.
        if (User.isLogin()) {
            AddressReq req = new AddressReq();
            req.setPartyId(User.getUser().getPartyId() + "");
            // Always the first page of 20 entries; addresses past the twentieth are not requested.
            req.setPageNo("1");
            req.setPageSize("20");
            HttpManager.post(HttpConstants.URL_GET_ADDRESS, req, new ICallback() {
                @Override
                public void onStart() {
                    showLoading();
                }

                @Override
                public void onSuccess(String result, String msg) {
                    // The TypeToken keeps the generic shape for Gson: a BaseResponse wrapping a
                    // Page whose data is the address list.
                    Type type = new TypeToken<BaseResponse<Page<Address>>>() {
                    }.getType();
                    BaseResponse<Page<Address>> response = new Gson().fromJson(result, type);
                    addresses = response.getResult().getData();
                    // Because the adapter is set here, the ListView stays empty until the first
                    // fetch succeeds; later fetches set the same adapter again.
                    lvAddress.setAdapter(adapter);
                    adapter.NotifyDataChanged(addresses);
                }

                @Override
                public void onFailure(int failCode, String msg) {
                    // onFailure carries a failure code and onError a thrown exception; each only
                    // shows a different toast.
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
                    // Runs after success, failure and error, hiding the indicator shown in
                    // onStart.
                    hideLoading();
                }
            });
        }
    }


    /**
     * 修改地址接口
     */
    private void UpdateAddress(final Address address) {
        // Besides the default flag, the request copies the address's id, contact name, detail and
        // phone plus the current user's partyId, so User.getUser() must return a user here.
        AddressReq req = new AddressReq();
        req.setAddressId(address.getAddressId() + "");
        req.setPartyId(User.getUser().getPartyId() + "");
        req.setLinkName(address.getLinkName());
        req.setAddressDetail(address.getAddressDetail());
        req.setTel(address.getTel());
        req.setIsDefault("1");
        HttpManager.post(HttpConstants.URL_UPDATE_ADDRESS, req, new ICallback() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onSuccess(String result, String msg) {
                // Only a toast; the list is not fetched again, because the caller has already set
                // the local flags to show the new default.
                ToastUtil.showShort(ctx, StringUtil.getResourcesString(R.string.save_success));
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
