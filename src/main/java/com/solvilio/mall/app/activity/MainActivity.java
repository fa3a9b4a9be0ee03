/*
 * Main screen with four bottom tabs. Each tab has a RelativeLayout, an ImageView, a TextView and a
 * fragment, held in parallel arrays with index 0 for home, 1 for class, 2 for cart and 3 for
 * personal. setBottomSelected is the single path for switching tabs: it clears the selected state
 * of all four, marks the chosen one, and replaces fl_content with that tab's fragment. Tab 3
 * switches only when the stored "spIsLogin" flag is true; otherwise it opens LoginActivity and
 * leaves the current tab as it is. A "backHome" broadcast, sent through a handler, selects tab 0.
 * The back key needs two presses within 2 seconds to quit.
 */
package com.solvilio.mall.app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvilio.common.base.BaseCallBack;
import com.solvilio.common.base.BaseFragment;
import com.solvilio.common.base.BaseFragmentActivity;
import com.solvilio.mall.R;
import com.solvilio.mall.app.fragment.CartFragment;
import com.solvilio.mall.app.fragment.ClassFragment;
import com.solvilio.mall.app.fragment.HomeFragment;
import com.solvilio.mall.app.fragment.PersonalFragment;
import com.solvilio.mall.utils.SPUserUtil;
import com.solvilio.mall.utils.StringUtil;

import java.util.Map;

public class MainActivity extends BaseFragmentActivity {
    private FrameLayout flContent;
    private LinearLayout llBottom;
    private RelativeLayout rlHome;
    private RelativeLayout rlClass;
    private RelativeLayout rlCart;
    private RelativeLayout rlPersonal;
    private ImageView ivHome;
    private ImageView ivClass;
    private ImageView ivCart;
    private ImageView ivPersonal;
    private TextView tvHome;
    private TextView tvClass;
    private TextView tvCart;
    private TextView tvPersonal;

    /**
     * The four arrays share one index per tab and are filled in initView. Both the click loop and
     * setBottomSelected read rls[i], ivs[i], tvs[i] and fras[i] together, so a new tab must be
     * added to all four arrays and to the loop bounds.
     */
    private RelativeLayout rls[] = new RelativeLayout[4];
    private ImageView ivs[] = new ImageView[4];
    private TextView tvs[] = new TextView[4];
    private BaseFragment fras[] = new BaseFragment[4];

    /**
     * Each fragment is created once and reused, so every tab switch re-attaches the same instance
     * instead of building a new one.
     */
    private HomeFragment homeFragment;
    private ClassFragment classFragment;
    private CartFragment cartFragment;
    private PersonalFragment personalFragment;

    @Override
    protected void initView() {
        setContentView(R.layout.act_main);
        flContent = bind(R.id.fl_content);
        llBottom = bind(R.id.ll_bottom);
        rlHome = bind(R.id.rl_home);
        rlClass = bind(R.id.rl_class);
        rlCart = bind(R.id.rl_cart);
        rlPersonal = bind(R.id.rl_personal);
        ivHome = bind(R.id.iv_home);
        ivClass = bind(R.id.iv_class);
        ivCart = bind(R.id.iv_cart);
        ivPersonal = bind(R.id.iv_personal);
        tvHome = bind(R.id.tv_home);
        tvClass = bind(R.id.tv_class);
        tvCart = bind(R.id.tv_cart);
        tvPersonal = bind(R.id.tv_personal);

        homeFragment = new HomeFragment();
        classFragment = new ClassFragment();
        cartFragment = new CartFragment();
        personalFragment = new PersonalFragment();

        rls[0] = rlHome;
        rls[1] = rlClass;
        rls[2] = rlCart;
        rls[3] = rlPersonal;

        ivs[0] = ivHome;
        ivs[1] = ivClass;
        ivs[2] = ivCart;
        ivs[3] = ivPersonal;

        tvs[0] = tvHome;
        tvs[1] = tvClass;
        tvs[2] = tvCart;
        tvs[3] = tvPersonal;

        fras[0] = homeFragment;
        fras[1] = classFragment;
        fras[2] = cartFragment;
        fras[3] = personalFragment;

        //注册返回首页的广播
        IntentFilter filter = new IntentFilter();
        // The action string must match the one the sender broadcasts. The receiver registered here
        // is unregistered in onDestroy, and the two calls must stay paired.
        filter.addAction("backHome");
        registerReceiver(receiver, filter);
    }

    @Override
    protected void initData() {
        // "cart".equals(...) is used so that a missing "goto" value falls through to home. For
        // example, a map with goto = "cart" opens tab 2, and no map at all opens tab 0.
        Map<String, Object> map = getMap();
        if (map != null && "cart".equals(map.get("goto"))) {
            setBottomSelected(2);
        } else {
            setBottomSelected(0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    @Override
    protected void initEvent() {
        // The home fragment's callback ignores its arguments and always switches to the class tab.
        homeFragment.setCallBack(new BaseCallBack() {
            @Override
            public void callback(Object... args) {
                setBottomSelected(1);
            }
        });

        for (int i = 0; i < 4; i++) {
            // The anonymous listener can capture only an effectively final local, so each pass
            // copies i and each listener keeps its own tab index.
            final int index = i;
            rls[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setBottomSelected(index);
                }
            });
        }
    }

    /**
     * 更改底部按钮状态
     */
    private void setBottomSelected(int position) {

        // The login flag is read with a default of false. When it is false, no tab state or
        // fragment changes and the login screen opens instead.
        if (position == 3) {//切换到个人信息要先检测登录
            Boolean isLogin = (Boolean) SPUserUtil.get(ctx, "spIsLogin", false);
            if (isLogin) {
                for (int i = 0; i < 4; i++) {
                    rls[i].setSelected(false);
                    ivs[i].setSelected(false);
                    tvs[i].setSelected(false);
                }
                rls[position].setSelected(true);
                ivs[position].setSelected(true);
                tvs[position].setSelected(true);

                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fl_content, fras[position]).commit();
            } else {
                gotoActivity(LoginActivity.class, null);
            }
        } else {
            for (int i = 0; i < 4; i++) {
                rls[i].setSelected(false);
                ivs[i].setSelected(false);
                tvs[i].setSelected(false);
            }
            rls[position].setSelected(true);
            ivs[position].setSelected(true);
            tvs[position].setSelected(true);

            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_content, fras[position]).commitAllowingStateLoss();
        }
    }//commit和commitAllowingStateLoss用法一样，区别在于commit可能引起状态丢失异常

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    /**
     * 广播接收器，收到广播后切换回首页
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Rather than switching tabs directly, the receiver forwards the event to handler as
            // message 0.
            handler.sendEmptyMessage(0);
        }
    };
    /**
     * 通过handler切换到首页
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message 0 is acted on, and it always selects the home tab.
            if (msg.what == 0) {
                setBottomSelected(0);
            }
        }
    };

    /**
     * The flag is static, so it is shared by every instance of this activity in the process rather
     * than belonging to one screen.
     */
    private static boolean isExit = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean hanled = false;
        // Back never reaches super.onKeyDown, so the default back behaviour is replaced by exit(),
        // and the method returns false for back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
        } else {
            hanled = super.onKeyDown(keyCode, event);
        }
        return hanled;
    }

    /**
     * Receives the delayed message that exit() schedules and re-arms the first-press state.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };

    /**
     * The first back press sets isExit, shows a toast and schedules a reset after 2000 ms. A
     * second press inside that window finishes and ends the process with System.exit(0). For
     * example, presses at 0 ms and 1500 ms quit, while presses at 0 ms and 2500 ms only toast
     * twice.
     */
    private void exit() {
        if (!isExit) {
            isExit = true;
            Toast.makeText(getApplicationContext(), StringUtil.getResourcesString(R.string.exit_app),
                    Toast.LENGTH_SHORT).show();
            mHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            finish();
            System.exit(0);
        }
    }
}
