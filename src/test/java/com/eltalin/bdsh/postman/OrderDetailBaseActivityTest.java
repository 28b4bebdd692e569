/*
 * Drives OrderDetailBaseActivity under Robolectric against a local OrderServer built from
 * stubs/orders.json before each test, with OrderActions.SERVER pointed at that server. Each test
 * opens the screen through open, which pumps the main looper until the order number appears or a
 * toast shows, and then reads texts and visibility by view id. Actions go through tap, which waits
 * for an expected toast. The CommonEvents the screen posts are gathered in events. Orders 1001 to
 * 1005 each sit at a different step, shown by the button text each gets, and a step changed by an
 * action stays changed for the rest of that test.
 */
package com.eltalin.bdsh.postman;

import static com.eltalin.bdsh.postman.OrderScreenStart.setFix;
import static com.eltalin.bdsh.postman.OrderScreenStart.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.eltalin.bdsh.api.OrderActions;
import com.eltalin.bdsh.postman.activity.OrderDetailBaseActivity;
import com.eltalin.bdsh.postman.activity.gps.NavigationActivity;
import com.eltalin.bdsh.utils.CommonEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import de.greenrobot.event.EventBus;
import server.OrderServer;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailBaseActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Event types in arrival order, so assertions check both which refreshes were asked for and
     * their order, for example [16, 15] after delivery.
     */
    private final List<Integer> events = new ArrayList<>();
    private OrderServer server;

    @Before
    public void setUp() throws Exception {
        // The port is read back on the next line. A new server is built for every test from the
        // same file, so order steps changed in one test do not carry into the next.
        server = new OrderServer(0, "stubs/orders.json");
        OrderActions.SERVER = "http://127.0.0.1:" + server.getPort() + "/";
        // Lets onEvent receive the screen's posts; tearDown unregisters, or the default bus would
        // keep this test instance and its list across tests.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        server.stop();
    }

    /**
     * Must stay public and named onEvent, because this EventBus finds handler methods by that
     * name.
     */
    public void onEvent(CommonEvent event) {
        events.add(event.getType());
    }

    /**
     * Starts the screen with orderNo and type extras, either of which may be null, and takes it
     * through create, start and resume.
     */
    private <T extends OrderDetailBaseActivity> T open(Class<T> screen, String orderNo, String type) {
        Intent intent = new Intent(app, screen).putExtra("orderNo", orderNo).putExtra("type", type);
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Success fills tv_number and failure shows a toast. The toast count covers the whole
        // test, so once any toast has shown, later opens return without waiting.
        settle(() -> text(activity, R.id.tv_number).length() > 0 || ShadowToast.shownToastCount() > 0, 5000);
        return activity;
    }

    private static String text(OrderDetailBaseActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean shown(OrderDetailBaseActivity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Clicks the view, then waits up to 5 s for the expected toast and always 200 ms more, so that
     * follow-up answers and events arrive before the assertion. A different latest toast fails the
     * assertion.
     */
    private static void tap(OrderDetailBaseActivity activity, int id, String toast) {
        activity.findViewById(id).performClick();
        settle(() -> toast.equals(ShadowToast.getTextOfLatestToast()), 5000);
        settle(() -> false, 200);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /**
     * Same formatting as DateTimeUtils.timeStamp2Date, so the expected dates follow the test
     * machine's time zone.
     */
    private static String date(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(seconds * 1000));
    }

    @Test
    public void loadedOrderFillsTheScreen() {
        OrderDetailBaseActivity screen = open(OrderDetailBaseActivity.class, "1001", null);
        assertEquals("老街面馆", text(screen, R.id.tv_shopname));
        assertEquals("王先生 13800001111 解放路88号3单元 5.00 41.00 1001", text(screen, R.id.tv_name) + " " + text(screen, R.id.tv_phone)
                + " " + text(screen, R.id.tv_address) + " " + text(screen, R.id.tv_delivery_price) + " " + text(screen, R.id.tv_Total)
                + " " + text(screen, R.id.tv_number));
        assertEquals("中山路12号 0571-88001234", text(screen, R.id.tv_shop_address) + " " + text(screen, R.id.tv_shop_phone));
        assertEquals("等待配送员接单~", text(screen, R.id.tv_status));
        assertEquals("微信", text(screen, R.id.tv_paytypename));
        assertEquals("不要辣", text(screen, R.id.tv_beizhu));
        // Order 1001 has no acceptance time yet, so that row is hidden.
        assertFalse(shown(screen, R.id.ll_jiedan_time));
        // With no requested time the label stays the required-time one and the value is a fixed
        // text rather than a date.
        assertEquals("要求送达时间:", text(screen, R.id.tv_timename));
        assertEquals("尽快送达", text(screen, R.id.tv_delivery_time));
        assertEquals(date(1765000000), text(screen, R.id.tv_order_time));
        ListView goods = screen.findViewById(R.id.mylistview);
        assertEquals(1, goods.getAdapter().getCount());
        // A null convertView makes the adapter inflate a fresh row, so this checks the adapter's
        // own output.
        View row = goods.getAdapter().getView(0, null, goods);
        assertEquals("牛肉面 x2", ((TextView) row.findViewById(R.id.tv_goods_name)).getText() + " "
                + ((TextView) row.findViewById(R.id.tv_goods_num)).getText());
    }

    @Test
    public void detailRulesFollowTheOrder() {
        OrderDetailBaseActivity screen = open(OrderDetailBaseActivity.class, "1002", null);
        assertEquals("支付宝", text(screen, R.id.tv_paytypename));
        // Order 1002's note row is hidden, while its acceptance time and its requested delivery
        // time appear as dates.
        assertFalse(shown(screen, R.id.ll_beizhu));
        assertEquals(date(1765000900), text(screen, R.id.tv_jiedan_time));
        assertEquals(date(1765003600), text(screen, R.id.tv_delivery_time));
        // Order 1005 is delivered, so the time label switches to the delivered one and shows the
        // finish time. The robOrder type does not change that.
        screen = open(OrderDetailBaseActivity.class, "1005", "robOrder");
        assertEquals("已送达", text(screen, R.id.tv_status));
        assertEquals("送达时间:", text(screen, R.id.tv_timename));
        assertEquals(date(1765004500), text(screen, R.id.tv_delivery_time));
        assertEquals(date(1765003300), text(screen, R.id.tv_daodian_time));
    }

    @Test
    public void failedLoadsShowTheirError() {
        // An unknown order gets the server's own error text as a toast.
        open(OrderDetailBaseActivity.class, "9999", null);
        assertEquals("订单不存在", ShadowToast.getTextOfLatestToast());
        // The toast from 9999 already counts, so open returns at once. The 500 ms settle lets this
        // null-number request finish, and a count still at 1 shows it raised no toast and left
        // tv_number empty.
        OrderDetailBaseActivity screen = open(OrderDetailBaseActivity.class, null, null);
        settle(() -> false, 500);
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("", text(screen, R.id.tv_number));
        // With the server stopped the request fails at the connection, giving the network error
        // toast instead of a server message.
        server.stop();
        open(OrderDetailBaseActivity.class, "1001", null);
        assertEquals("网络连接错误,请重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void actionButtonFollowsTypeAndStatus() {
        // Each row holds the order, the type and the expected button text, or null when the button
        // must be hidden.
        String[][] cases = {{"1001", "robOrder", "抢单"}, {"1001", null, null}, {"1002", null, "确认取货"},
                {"1003", null, "确认送达"}, {"1004", null, "到达店铺"}, {"1005", null, null}};
        for (String[] c : cases) {
            OrderDetailBaseActivity screen = open(OrderDetailBaseActivity.class, c[0], c[1]);
            // The order number serves as the failure message, so a failing row is easy to spot.
            assertEquals(c[0], c[2] != null, shown(screen, R.id.tv_grab));
            if (c[2] != null) {
                assertEquals(c[2], text(screen, R.id.tv_grab));
            }
            // The abnormal button shows for every case except the delivered order 1005.
            assertEquals(c[0], !"1005".equals(c[0]), shown(screen, R.id.tv_abnormal));
        }
    }

    @Test
    public void backFinishesTheScreen() {
        OrderDetailBaseActivity screen = open(OrderDetailBaseActivity.class, "1001", null);
        screen.findViewById(R.id.tv_back).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void grabTakesTheOrderOnce() {
        // The first grab hides the button, advances the status and posts one refresh of type 15.
        OrderDetailBaseActivity screen = open(OrderDetailBaseActivity.class, "1001", "robOrder");
        tap(screen, R.id.tv_grab, "抢单成功");
        assertFalse(shown(screen, R.id.tv_grab));
        assertEquals("骑手已接单，等待取货", text(screen, R.id.tv_status));
        assertEquals(Arrays.asList(15), events);
        // Reopened without a type, the now-grabbed order offers pickup. A second grab gets the
        // server's refusal and posts no further event.
        assertEquals("确认取货", text(open(OrderDetailBaseActivity.class, "1001", null), R.id.tv_grab));
        tap(open(OrderDetailBaseActivity.class, "1001", "robOrder"), R.id.tv_grab, "该订单已被抢");
        assertEquals(Arrays.asList(15), events);
    }

    @Test
    public void pickupMovesTheOrderToDelivery() {
        OrderDetailBaseActivity screen = open(OrderDetailBaseActivity.class, "1002", null);
        tap(screen, R.id.tv_grab, "确认取货成功");
        // The relabel to the delivery action can arrive after the toast, so it gets its own wait.
        settle(() -> text(screen, R.id.tv_grab).equals("确认送达"), 5000);
        assertEquals("确认送达", text(screen, R.id.tv_grab));
        assertEquals("配送中", text(screen, R.id.tv_status));
        assertFalse(text(screen, R.id.tv_quhuo_time).isEmpty());
        assertTrue(shown(screen, R.id.ll_quhuo_time));
        assertEquals(Arrays.asList(15), events);
        // A second pickup, tapped here through ll_pull, is refused because the server has already
        // moved the order on.
        tap(screen, R.id.ll_pull, "订单不是待取货状态");
    }

    @Test
    public void deliveryFinishesTheOrder() {
        OrderDetailBaseActivity screen = open(OrderDetailBaseActivity.class, "1003", null);
        tap(screen, R.id.tv_grab, "确认成功");
        settle(() -> !shown(screen, R.id.tv_grab), 5000);
        assertEquals("已送达", text(screen, R.id.tv_status));
        assertFalse(shown(screen, R.id.tv_abnormal));
        assertFalse(text(screen, R.id.tv_songda_time).isEmpty());
        assertTrue(shown(screen, R.id.ll_songda_time));
        // Delivery posts 16 before 15, and the order of the two is part of the check.
        assertEquals(Arrays.asList(16, 15), events);
        tap(screen, R.id.tv_grab, "订单不是配送中状态");
    }

    /**
     * Taps an address row to open MapChoiceWindow, then an option inside the latest popup. The 100
     * ms settle lets posted work run, including the location answer that AMapLocationClient posts
     * to the main looper.
     */
    private void choose(OrderDetailBaseActivity screen, int address, int choice) {
        screen.findViewById(address).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(choice).performClick();
        settle(() -> false, 100);
    }

    @Test
    public void navigationStartsFromTheDeviceFix() {
        OrderDetailBaseActivity screen = open(OrderDetailBaseActivity.class, "1002", null);
        choose(screen, R.id.ll_shop_address, R.id.tv_with_map);
        // No fix has been set, so locating fails: a toast appears and no activity starts.
        assertEquals("定位失败!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
        // Once the GPS fix is set, the route starts at 30.25, 120.15 and ends at the buyer
        // coordinates from the order data.
        setFix(30.25, 120.15);
        choose(screen, R.id.ll_user_address, R.id.tv_with_map);
        Intent route = shadowOf(screen).getNextStartedActivity();
        assertEquals(NavigationActivity.class.getName(), route.getComponent().getClassName());
        assertEquals("30.25 120.15 30.255 120.16", route.getDoubleExtra("startlat", 0) + " " + route.getDoubleExtra("startlng", 0)
                + " " + route.getDoubleExtra("endlat", 0) + " " + route.getDoubleExtra("endlng", 0));
        // Cancel starts nothing and leaves the popup closed.
        choose(screen, R.id.ll_shop_address, R.id.tv_cancel);
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(shadowOf(app).getLatestPopupWindow().isShowing());
    }

    @Test
    public void amapAppTakesTheRouteOrIsMissing() {
        OrderDetailBaseActivity screen = open(OrderDetailBaseActivity.class, "1002", null);
        // Robolectric resolves any intent by default, so the Amap choice starts a VIEW intent
        // whose amapuri route is built from the shop's coordinates and name.
        choose(screen, R.id.ll_shop_address, R.id.tv_gaode_map);
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("amapuri://route/plan/?sourceApplication=配送员&dlat=30.26&dlon=120.165&dname=延安路5号&dev=0&t=3",
                view.getData().toString());
        // With activity checking on, a start that no installed app matches throws, so the next
        // Amap choice takes the not-installed path and shows its toast.
        shadowOf(app).checkActivities(true);
        choose(screen, R.id.ll_user_address, R.id.tv_gaode_map);
        assertEquals("请先安装高德地图!", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Replaces the protected hooks so that they only record their name and argument, letting the
     * test check which hook runs, with what argument and in what order.
     */
    public static class HookedScreen extends OrderDetailBaseActivity {
        final List<String> calls = new ArrayList<>();

        @Override
        protected void setOnclick() {
            calls.add("setOnclick");
        }

        @Override
        protected void setView(int status) {
            calls.add("setView " + status);
        }

        @Override
        protected void arrivalShop(String orderNo) {
            calls.add("arrivalShop " + orderNo);
        }

        @Override
        protected void setChangeaccept(String orderNo) {
            calls.add("setChangeaccept " + orderNo);
        }

        @Override
        protected void setChangeRefuse(String orderNo) {
            calls.add("setChangeRefuse " + orderNo);
        }

        @Override
        protected void showClassPopupWindow(View view, int type) {
            calls.add("showClassPopupWindow " + type);
        }
    }

    @Test
    public void hooksReachTheSubclass() {
        // Loading 1002 calls setOnclick and then setView with status 1, and nothing else.
        assertEquals(Arrays.asList("setOnclick", "setView 1"), open(HookedScreen.class, "1002", null).calls);
        HookedScreen screen = open(HookedScreen.class, "1004", null);
        // For 1004 the main button reaches arrivalShop, tv_refuse reaches setChangeRefuse and
        // tv_main_right reaches showClassPopupWindow with 1. After the button is relabelled, the
        // same button reaches setChangeaccept, so the label chooses which hook runs.
        screen.findViewById(R.id.tv_grab).performClick();
        screen.findViewById(R.id.tv_refuse).performClick();
        screen.findViewById(R.id.tv_main_right).performClick();
        ((TextView) screen.findViewById(R.id.tv_grab)).setText("接单");
        screen.findViewById(R.id.tv_grab).performClick();
        assertEquals(Arrays.asList("setOnclick", "setView 2", "arrivalShop 1004", "setChangeRefuse 1004",
                "showClassPopupWindow 1", "setChangeaccept 1004"), screen.calls);
    }
}
