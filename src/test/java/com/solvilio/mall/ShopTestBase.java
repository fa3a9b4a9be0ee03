package com.solvilio.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solvilio.common.base.BaseFragmentActivity;
import com.solvilio.common.http.HttpManager;
import com.solvilio.common.http.ICallback;
import com.solvilio.mall.app.activity.LoginActivity;
import com.solvilio.mall.app.activity.MainActivity;
import com.solvilio.mall.app.activity.cart.OrderSubmitActivity;
import com.solvilio.mall.app.activity.home.GoodsInfoActivity;
import com.solvilio.mall.app.activity.personal.MyOrderActivity;
import com.solvilio.mall.app.widget.AddressDialog;
import com.solvilio.mall.config.HttpConstants;
import com.solvilio.mall.modle.mall.CarProdItem;
import com.solvilio.mall.modle.mall.Goods;
import com.solvilio.mall.modle.request.User;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.xutils.common.Callback;

import java.io.Serializable;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import shopserver.ShopServer;

/**
 * Starts the stand-in shop server (stubs/) on the address that HttpConstants reads, for each test,
 * and drives the main looper the way the running app would. Holds the helpers that the tests share.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestBase {
    protected ShopServer server;

    @Before
    public void startServer() {
        // The port is the part of IP_PORT after the first colon, e.g. "host:8080" gives 8080.
        // Without a colon this throws.
        server = ShopServer.start(Integer.parseInt(HttpConstants.IP_PORT.split(":")[1]));
    }

    @After
    public void stopServer() {
        // Stopped after each test, so the next test's server can take the same port.
        server.stop();
    }

    /** Runs the main looper (and its delayed messages) until the condition holds, or fails after 10 s. */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        // A 10 s deadline in wall-clock time, not looper time.
        long deadline = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < deadline) {
            // Advances the main looper's clock by 100 ms per round, so delayed messages run
            // without real waiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.call()) {
                return;
            }
            // A short real sleep lets the server and the request threads answer between rounds.
            Thread.sleep(20);
        }
        fail("timed out waiting for the app");
    }

    // ---- the user

    /** Logs the seeded user in through LoginActivity, as a user would. */
    protected static void login() throws Exception {
        assertTrue(logsIn("13800000000", "123456"));
    }

    /** Logs out, then tries to log in through LoginActivity; true if the server let the user in. */
    protected static boolean logsIn(String phone, String password) throws Exception {
        // Logging out first means that isLogin() afterwards reflects only this attempt.
        User.logout();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(activity, R.id.edt_phone, phone);
        type(activity, R.id.edt_password, password);
        // Waiting for the toast makes sure the server has answered before isLogin() is read. Both
        // outcomes must show a toast, or this times out.
        clickForToast(activity, R.id.btn_login);
        return User.isLogin();
    }

    // ---- views and texts

    protected static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** The view with the id in an activity, a dialog or a view. */
    private static <V extends View> V find(Object parent, int id) {
        if (parent instanceof Activity) {
            return ((Activity) parent).findViewById(id);
        }
        if (parent instanceof Dialog) {
            return ((Dialog) parent).findViewById(id);
        }
        return ((View) parent).findViewById(id);
    }

    /** The text of the TextView (or EditText) with the id in an activity, a dialog or a view. */
    protected static String text(Object parent, int id) {
        return ((TextView) find(parent, id)).getText().toString();
    }

    /** Types the text into the EditText with the id in an activity, a dialog or a view. */
    protected static void type(Object parent, int id, String text) {
        ((EditText) find(parent, id)).setText(text);
    }

    /** The texts that a view and its visible children show, in layout order. */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A view that is not VISIBLE adds nothing, and neither do its children.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        // A TextView with text adds it once; an EditText counts too, so typed text is included. An
        // empty TextView adds nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The texts that an activity's screen shows. */
    protected static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    // ---- toasts

    /** Idles until a toast shows (since the last ShadowToast.reset()) and returns its text. */
    protected static String toast() throws Exception {
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Idles until the latest toast says the text. */
    protected static void toast(String expected) throws Exception {
        waitUntil(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Forgets the toasts shown so far, does the action, and idles until a toast shows; returns its text. */
    protected static String toastAfter(Runnable action) throws Exception {
        ShadowToast.reset();
        action.run();
        return toast();
    }

    /** Clicks the view and idles until a toast shows; returns its text. */
    protected static String clickForToast(View view) throws Exception {
        return toastAfter(view::performClick);
    }

    protected static String clickForToast(Activity activity, int id) throws Exception {
        return clickForToast(activity.findViewById(id));
    }

    // ---- lists

    /** Row i of an adapter view, as its adapter draws it (with its click listeners). */
    protected static View row(AdapterView<?> view, int i) {
        // A null convertView makes the adapter build a fresh row, with the listeners it sets.
        return view.getAdapter().getView(i, null, view);
    }

    /** The rows that an adapter view's adapter holds (0 while it has none). */
    protected static int count(AdapterView<?> view) {
        // 0 also before any adapter has been set.
        return view.getAdapter() == null ? 0 : view.getAdapter().getCount();
    }

    /** The texts of each row that an adapter view's adapter draws, joined by "|". */
    protected static List<String> rows(AdapterView<?> view) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < count(view); i++) {
            rows.add(String.join("|", texts(row(view, i))));
        }
        return rows;
    }

    /** The first two texts of each row (a goods list's name and price), joined by "|". */
    protected static List<String> namesAndPrices(AdapterView<?> view) {
        List<String> rows = rows(view);
        // Cuts at the second "|", e.g. "a|b|c" gives "a|b". Each row needs at least three texts,
        // or substring() throws.
        rows.replaceAll(r -> r.substring(0, r.indexOf("|", r.indexOf("|") + 1)));
        return rows;
    }

    /** The screen's list with the id, once its adapter holds that many rows. */
    protected static ListView loadedList(Activity screen, int id, int rows) throws Exception {
        ListView lv = screen.findViewById(id);
        waitUntil(() -> count(lv) == rows);
        return lv;
    }

    /** Does what the user does, then idles until the screen hands the list its answer. */
    protected static void awaitRows(AdapterView<?> view, Runnable action) throws Exception {
        AtomicBoolean changed = new AtomicBoolean();
        // Registered before the action runs, so a change made during the action is not missed. The
        // view must already have an adapter.
        view.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changed.set(true);
            }
        });
        action.run();
        // Also waits for the layout, so the rows read afterwards show the new data.
        waitUntil(() -> changed.get() && !view.isLayoutRequested());
    }

    /** Scrolls a list to its last row and lets it come to rest there, as a user's fling would. */
    protected static void scrollToEnd(ListView lv) throws Exception {
        // The list must itself be an OnScrollListener. It is told about the idle state only once
        // its last row shows, as at the end of a fling.
        lv.setSelection(count(lv) - 1);
        waitUntil(() -> lv.getLastVisiblePosition() == count(lv) - 1);
        awaitRows(lv, () -> ((AbsListView.OnScrollListener) lv).onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE));
    }

    /** Scrolls a list to its last row while the server is down, so that its load-more fails with a notice; then brings the server back. */
    protected void loadMoreFails(ListView lv) throws Exception {
        // Stopped first, so the load-more request fails. startServer() then puts a new server into
        // the field on the same port.
        server.stop();
        lv.setSelection(count(lv) - 1);
        waitUntil(() -> lv.getLastVisiblePosition() == count(lv) - 1);
        assertEquals(str(R.string.error_accessing_network),
                toastAfter(() -> ((AbsListView.OnScrollListener) lv).onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE)));
        startServer();
    }

    /** The popup window the app has shown last. */
    protected static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    // ---- screens started

    /** Starts the screen as another screen of the app does, with the one extra. */
    protected static <T extends Activity> T start(Class<T> type, String name, Serializable value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra(name, value);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the screen with its extras in a map under BaseFragmentActivity.KEY_MAP (key, value, key, value, ...). */
    protected static <T extends Activity> T startWithMap(Class<T> type, Object... keysAndValues) {
        HashMap<String, Object> map = new HashMap<>();
        // Keys at even indexes and values after them. An odd count throws, and so does a key that
        // is not a String.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return start(type, BaseFragmentActivity.KEY_MAP, map);
    }

    /** The activity the app has just started, as an intent, not yet created (null if none). */
    protected static Intent started() {
        // Takes the intent off the queue; the next call returns the following one, or null.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Creates the activity that the app has just started, as the system would, and checks its class. */
    protected static <T extends Activity> T next(Class<T> type) {
        Intent intent = started();
        assertNotNull("no activity was started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Idles until the app starts an activity (e.g. once the server has answered), then creates it as next() does. */
    protected static <T extends Activity> T nextOnceStarted(Class<T> type) throws Exception {
        // peek leaves the intent queued, so next() still finds it.
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return next(type);
    }

    /** Clicks the view until it starts a screen (e.g. a banner, once its ads are in); that screen's intent. */
    protected static Intent clickUntilStarted(View view) throws Exception {
        waitUntil(() -> {
            // Clicked again each round, because clicks before the ads are in start nothing.
            view.performClick();
            return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
        });
        return started();
    }

    /** Checks that the intent opens a goods page; the id of its goods. */
    protected static int goodsOpened(Intent intent) {
        assertEquals(GoodsInfoActivity.class.getName(), intent.getComponent().getClassName());
        return ((Goods) intent.getSerializableExtra(BaseFragmentActivity.KEY_BEAN)).getOfferSpecId();
    }

    // ---- requests

    /** Posts a request through HttpManager as the app does and idles until it has finished; the callbacks it got, in order:
     *  "start", "success msg content", "failure code msg", "error", "cancelled", "finished". */
    protected static List<String> calls(String url, Object req) throws Exception {
        List<String> calls = new ArrayList<>();
        HttpManager.post(url, req, new ICallback() {
            public void onStart() {
                calls.add("start");
            }

            public void onSuccess(String content, String msg) {
                calls.add("success " + msg + " " + content);
            }

            public void onFailure(int errorType, String msg) {
                calls.add("failure " + errorType + " " + msg);
            }

            public void onError(Throwable ex, boolean isOnCallback) {
                calls.add("error");
            }

            public void onCancelled(Callback.CancelledException cex) {
                calls.add("cancelled");
            }

            public void onFinished() {
                calls.add("finished");
            }
        });
        // onFinished comes after success, failure, error or cancel, so the list is complete here.
        waitUntil(() -> calls.contains("finished"));
        return calls;
    }

    /** Posts a request as calls() does; the answer: "success msg content" (the whole body), "failure code msg" or "error". */
    protected static String post(String url, Object req) throws Exception {
        List<String> calls = calls(url, req);
        // With "start" dropped, the answer comes first; "finished" always follows it.
        calls.remove("start");
        return calls.get(0);
    }

    // ---- screens that several tests go through

    /** The intent that the home page's first banner ad started when home() or loaded() last waited for the page. */
    protected static Intent adIntent;

    /** MainActivity opened on its home tab, once the home page has loaded; the first ad's intent is in adIntent. */
    protected static MainActivity home() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        loaded(main);
        return main;
    }

    /** Idles until the home page shows all its parts (clicking its banner once its ads are in). */
    protected static void loaded(MainActivity main) throws Exception {
        // The null check comes first because the home views may not be inflated yet, and count()
        // on a null view throws.
        waitUntil(() -> main.findViewById(R.id.gv_top_goods) != null
                && count(main.findViewById(R.id.gv_menu)) == 3 && count(main.findViewById(R.id.gv_hot)) > 0
                && count(main.findViewById(R.id.gv_top_goods)) > 0);
        // Taken off the started queue here, so tests that call started() later do not see the
        // banner's intent.
        adIntent = clickUntilStarted(((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0));
    }

    /** Logs in and opens MainActivity's personal tab, once its unread-message mark shows. */
    protected static MainActivity personalTab() throws Exception {
        login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rl_personal).performClick();
        // A selected iv_msg is the unread-message mark. The null check waits for the tab's views
        // to exist.
        waitUntil(() -> main.findViewById(R.id.iv_msg) != null && main.findViewById(R.id.iv_msg).isSelected());
        return main;
    }

    /** Opens the details of a goods as the lists do (a Goods bean carrying its id) and waits for them. */
    protected static GoodsInfoActivity goodsInfo(int id) throws Exception {
        Goods goods = new Goods();
        goods.setOfferSpecId(id);
        GoodsInfoActivity a = start(GoodsInfoActivity.class, BaseFragmentActivity.KEY_BEAN, goods);
        // Also returns when the page finishes instead of showing a title.
        waitUntil(() -> text(a, R.id.tv_title).length() > 0 || a.isFinishing());
        return a;
    }

    /** Clicks a button of the goods page and returns the spec popup it opens. */
    protected static View popup(GoodsInfoActivity a, int button) {
        a.findViewById(button).performClick();
        PopupWindow p = latestPopup();
        assertTrue(p.isShowing());
        return p.getContentView();
    }

    /** The order screen as the cart starts it: count of a goods at its unit price; waits for the address or the dialog. */
    protected static OrderSubmitActivity submit(int id, int count, long price) throws Exception {
        Goods goods = new Goods();
        goods.setOfferSpecId(id);
        // The fee is the unit price. The map's "price" is the total, e.g. count 2 at 500 gives
        // 1000.
        goods.setFee("" + price);
        goods.setImgRuls(new ArrayList<>());
        CarProdItem item = new CarProdItem();
        item.setOfferSpec(goods);
        item.setCount(count);
        ArrayList<CarProdItem> items = new ArrayList<>();
        items.add(item);
        OrderSubmitActivity a = startWithMap(OrderSubmitActivity.class, "submitItems", items, "price", price * count);
        // Ready when the name label holds more than its bare "Name: " prefix, or when the address
        // dialog shows.
        waitUntil(() -> !text(a, R.id.tv_name).equals("Name: ") || addressDialog() != null);
        return a;
    }

    /** The order screen's address dialog, if it shows. */
    protected static Dialog addressDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Only an AddressDialog that is still showing counts. Any other or dismissed dialog gives
        // null.
        return d instanceof AddressDialog && d.isShowing() ? d : null;
    }

    /** Logs in and opens the order list, once it shows the three seeded orders. */
    protected static ActivityController<MyOrderActivity> myOrders() throws Exception {
        login();
        ActivityController<MyOrderActivity> orders = Robolectric.buildActivity(MyOrderActivity.class).setup();
        loadedList(orders.get(), R.id.lv_order, 3);
        return orders;
    }

    /** The order list's rows: "order no.|stage|cancel button|sure button", "-" for a hidden view. */
    protected static List<String> orderRows(ListView lv) {
        List<String> rows = new ArrayList<>();
        // A hidden list yields no rows.
        for (int i = 0; lv.getVisibility() == View.VISIBLE && i < lv.getAdapter().getCount(); i++) {
            View row = row(lv, i);
            String s = "";
            for (int id : new int[]{R.id.tv_order_no, R.id.tv_stage, R.id.btn_cancel, R.id.btn_sure}) {
                View v = row.findViewById(id);
                s += "|" + (v.getVisibility() == View.VISIBLE ? ((TextView) v).getText() : "-");
            }
            // Drops the leading "|" and the label, e.g. "|Order no.: NO10003|Done|Delete order|-"
            // gives "NO10003|Done|Delete order|-".
            rows.add(s.substring(1).replace("Order no.: ", ""));
        }
        return rows;
    }
}
