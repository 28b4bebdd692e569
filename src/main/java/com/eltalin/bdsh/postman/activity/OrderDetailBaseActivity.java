/*
 * Shows one delivery order to a courier and runs that order's workflow buttons. onCreate binds the
 * views, then initData reads the "orderNo" extra and calls getOrderDetail, whose async callback
 * fills the views, stores the shop and buyer coordinates, and chooses the label of tv_grab from
 * the order status and the "type" extra. onClick dispatches on that label text to the grab,
 * pickup, delivery or hook methods; a successful action refreshes the screen or posts CommonEvent
 * codes on EventBus. The address rows open MapChoiceWindow to navigate either through
 * NavigationActivity after a one-shot location fix, or through the AMap app's amapuri scheme.
 * Several protected methods are empty here and act as hooks for subclasses.
 */
package com.eltalin.bdsh.postman.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.common.sys.sysCommon;
import com.google.gson.Gson;
import com.eltalin.bdsh.api.OrderActions;
import com.eltalin.bdsh.application.SystemBarTintManager;
import com.eltalin.bdsh.base.BaseActivity;
import com.eltalin.bdsh.postman.R;
import com.eltalin.bdsh.postman.activity.gps.NavigationActivity;
import com.eltalin.bdsh.postman.adapter.OrderDetailAdapter;
import com.eltalin.bdsh.postman.bean.CommonRequestResultBean;
import com.eltalin.bdsh.postman.bean.OrderDetailBean;
import com.eltalin.bdsh.utils.CommonEvent;
import com.eltalin.bdsh.utils.DateTimeUtils;
import com.eltalin.bdsh.utils.StringUtils;
import com.eltalin.bdsh.utils.ToastUtil;
import com.eltalin.bdsh.views.MapChoiceWindow;
import com.eltalin.bdsh.views.MyListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import de.greenrobot.event.EventBus;

/**
 * Base screen for order details; subclasses change behaviour by overriding the empty protected
 * hooks and can reach the protected views and fields directly.
 */
public class OrderDetailBaseActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_back, tv_main_title, tv_shopname, tv_name, tv_phone, tv_address, tv_Total, tv_delivery_price;
    private TextView tv_status, tv_number, tv_paytypename, tv_delivery_time, tv_order_time, tv_beizhu, tv_timename;
    private TextView tv_pull, tv_jiedan_time, tv_quhuo_time, tv_daodian_time, tv_songda_time;
    private TextView tv_shop_address, tv_shop_name, tv_shop_phone;
    protected TextView tv_grab, tv_refuse, tv_submit, tv_abnormal, tv_main_right;
    protected EditText et_phone;
    protected PopupWindow sortPopupWindow;
    /**
     * Starts as "" and is replaced in initData by the "orderNo" extra, which is null when the
     * extra is absent; every request method except setStatus skips work when it is null or empty,
     * since TextUtils.isEmpty treats null as empty.
     */
    protected String orderNo = "";
    protected View contentView;
    private MyListView mylistview;
    private OrderDetailAdapter orderDetailAdapter;
    protected LinearLayout ll_rob_order;
    private LinearLayout ll_beizhu, ll_songda_time, ll_daodian_time, ll_quhuo_time, ll_jiedan_time, ll_pull, ll_shop_address, ll_user_address;
    protected AlertDialog dialog;
    /**
     * Destination coordinates stay 0 until getOrderDetail succeeds, and setLocation starts
     * navigation only when all four values are above 0, so tapping an address before the details
     * load opens nothing.
     */
    private Double latEndD_shop = 0d, lngEndD_shop = 0d, latEndD_user = 0d, lngEndD_user = 0d, latStartD = 0d, lngStartD = 0d;
    private String poiName_shop = "", poiName_user = "";
    /**
     * Compared against the position that MapChoiceWindow passes back: WITH_MAP runs the in-app
     * route, GAODE_MAP hands the route to the external map app.
     */
    private static final int WITH_MAP = 1;
    private static final int GAODE_MAP = 2;
    private static final int MAP_REQUEST_CUT = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initView, because findViewById returns null without it;
        // initView must run before initData, because the detail callback writes to the bound
        // views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        SystemBarTintManager.setTranslucentStatus(this);
        initView();
        initData();
    }

    /**
     * 订单详情
     */
    protected void getOrderDetail(String orderNo) {
        if (!TextUtils.isEmpty(orderNo)) {
            // The request is asynchronous, so the fields and views below are filled only when the
            // callback runs; until then the screen shows layout defaults and the coordinates stay
            // 0.
            OrderActions.getOrderInfo(orderNo, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    System.out.println("订单详情" + responseInfo.result.toString());
                    Gson gson = new Gson();
                    OrderDetailBean bean = gson.fromJson(responseInfo.result, OrderDetailBean.class);
                    // A status of 1 means success; anything else shows the server's error text,
                    // and the views keep whatever they held before.
                    if (1 == bean.getStatus()) {
                        //订单号 商家名称 送达时间  给的备注   总计   支付方式  送餐费 订单状态
                        tv_shopname.setText(bean.getInfo().getShopName());
                        // Prefixing "" turns a null value into the text "null" rather than
                        // throwing, and turns numbers into text.
                        tv_name.setText("" + bean.getInfo().getBuyer());
                        tv_phone.setText("" + bean.getInfo().getTelephone());
                        tv_address.setText("" + bean.getInfo().getAddress());
                        tv_delivery_price.setText("" + bean.getInfo().getDeliveryPrice());
                        tv_Total.setText("" + bean.getInfo().getTotalPrice());

                        tv_number.setText("" + bean.getInfo().getOrderNo());
                        tv_shop_address.setText(bean.getInfo().getShopAddress());
                        tv_shop_phone.setText(bean.getInfo().getShopPhone());
                        tv_shop_name.setText(bean.getInfo().getShopName());
                        latEndD_shop = bean.getInfo().getShopLat();
                        lngEndD_shop = bean.getInfo().getShopLng();
                        latEndD_user = bean.getInfo().getLat();
                        lngEndD_user = bean.getInfo().getLng();
                        poiName_shop = bean.getInfo().getShopAddress();
                        poiName_user = bean.getInfo().getAddress();
                        // Any status name containing this phrase is shown as a waiting-for-courier
                        // message instead of the raw name.
                        if (bean.getInfo().getOrderStatusName().contains("配送或到店")) {
                            tv_status.setText("等待配送员接单~");
                        } else {
                            tv_status.setText(bean.getInfo().getOrderStatusName());
                        }
                        // Two codes each map to the same two labels: "4" or "wx" give one label,
                        // "3" or "alipay" the other, and any other code gives an empty label. When
                        // the pay type is empty the switch is skipped and the view keeps its
                        // earlier text.
                        if (!StringUtils.isEmpty(bean.getInfo().getPayType())) {
                            switch (bean.getInfo().getPayType()) {
                                case "4":
                                    tv_paytypename.setText("微信");
                                    break;
                                case "3":
                                    tv_paytypename.setText("支付宝");
                                    break;
                                case "wx":
                                    tv_paytypename.setText("微信");
                                    break;
                                case "alipay":
                                    tv_paytypename.setText("支付宝");
                                    break;
                                default:
                                    tv_paytypename.setText("");
                                    break;
                            }
                        }
                        // The note row is hidden when the note is empty; nothing here shows it
                        // again, so a later refresh that brings a note still leaves the row
                        // hidden.
                        if (!TextUtils.isEmpty(bean.getInfo().getNote())) {
                            tv_beizhu.setText(bean.getInfo().getNote());
                        } else {
                            ll_beizhu.setVisibility(View.GONE);
                        }
                        //拿到Type不为空   为抢单状态   可以进行抢单 拿到类型为robOrder的跳转到抢单页面   然后进护显示数据 可以抢单
                        if (!TextUtils.isEmpty(getIntent().getStringExtra("type")) && "robOrder".equals(getIntent().getStringExtra("type"))) {
                            tv_grab.setVisibility(View.VISIBLE);
                            tv_grab.setText("抢单");
                        } else {
                            //没拿到就是 正常接单逻辑   根据订单的不同类型进行不同处理
                            if (7 == bean.getInfo().getOrderStatus() || 61 == bean.getInfo().getOrderStatus() || 51 == bean.getInfo().getOrderStatus()) {
                                tv_grab.setVisibility(View.VISIBLE);
                                ll_pull.setVisibility(View.GONE);
                                tv_grab.setText("确认送达");
                            } else if (8 == bean.getInfo().getOrderStatus()) {
                                tv_grab.setVisibility(View.VISIBLE);
                                ll_pull.setVisibility(View.GONE);
                                tv_grab.setText("到达店铺");
                            } else if (21 == bean.getInfo().getOrderStatus()) {
                                tv_grab.setVisibility(View.VISIBLE);
                                ll_pull.setVisibility(View.GONE);
                                tv_grab.setText("确认取货");
                            } else {
                                ll_pull.setVisibility(View.GONE);
                                tv_grab.setVisibility(View.GONE);
                            }
                        }
                        // Checks for null before the comparison unboxes the value. Timestamps of 0
                        // or 1 count as unset. A row hidden earlier is shown again once its time
                        // is set.
                        if (null != bean.getInfo().getPostmanSureTime() && bean.getInfo().getPostmanSureTime() > 1) {
                            tv_jiedan_time.setText(DateTimeUtils.timeStamp2Date(bean.getInfo().getPostmanSureTime()));
                            ll_jiedan_time.setVisibility(View.VISIBLE);
                        } else {
                            ll_jiedan_time.setVisibility(View.GONE);
                        }
                        if (null != bean.getInfo().getPostmanArrShopTime() && bean.getInfo().getPostmanArrShopTime() > 1) {
                            tv_daodian_time.setText(DateTimeUtils.timeStamp2Date(bean.getInfo().getPostmanArrShopTime()));
                            ll_daodian_time.setVisibility(View.VISIBLE);
                        } else {
                            ll_daodian_time.setVisibility(View.GONE);
                        }
                        if (null != bean.getInfo().getPostmanPullTime() && bean.getInfo().getPostmanPullTime() > 1) {
                            tv_quhuo_time.setText(DateTimeUtils.timeStamp2Date(bean.getInfo().getPostmanPullTime()));
                            ll_quhuo_time.setVisibility(View.VISIBLE);
                        } else {
                            ll_quhuo_time.setVisibility(View.GONE);
                        }
                        if (null != bean.getInfo().getPostmanFinishTime() && bean.getInfo().getPostmanFinishTime() > 1) {
                            tv_songda_time.setText(DateTimeUtils.timeStamp2Date(bean.getInfo().getPostmanFinishTime()));
                            ll_songda_time.setVisibility(View.VISIBLE);
                        } else {
                            ll_songda_time.setVisibility(View.GONE);
                        }
                        // Unboxed into an int once, so the comparisons below are plain int checks.
                        // Status 23 is in this list, but the button logic above hides the button
                        // for it.
                        int orderStatus = bean.getInfo().getOrderStatus();
                        if (orderStatus == 21 || orderStatus == 7 || orderStatus == 8 || orderStatus == 51 || orderStatus == 61 || orderStatus == 23) {
                            //转接单 用在 转单 看
                            if (TextUtils.isEmpty(bean.getInfo().getChangePostman())) {
                                setView(1);
                            } else {
                                setView(2);
                            }
                        }
                        // The abnormal button is hidden for statuses 9 and 5. No branch shows it
                        // again, so it stays hidden across refreshes once hidden.
                        if (orderStatus == 9 || orderStatus == 5) {
                            tv_abnormal.setVisibility(View.GONE);
                        }
                        // Any non-empty "type" extra shows the finish time, or the ASAP text when
                        // that time is null or 0. Without the extra, the view shows the ZiQuTime
                        // string instead.
                        if (!TextUtils.isEmpty(getIntent().getStringExtra("type"))) {
                            if (null == bean.getInfo().getPostmanFinishTime() || 0 == bean.getInfo().getPostmanFinishTime()) {
                                tv_delivery_time.setText("尽快送达");
                            } else {
                                tv_delivery_time.setText(DateTimeUtils.timeStamp2Date(bean.getInfo().getPostmanFinishTime()));
                            }
                        } else {
                            tv_timename.setText("要求送达时间:");
                            // A null ZiQuTime becomes the text "null", which is not empty and not
                            // "0". It reaches parseLong, which throws, and the catch shows the
                            // ASAP text. A value such as "abc" takes the same path, while "0" or
                            // "" skip the parse.
                            if (TextUtils.isEmpty("" + bean.getInfo().getZiQuTime()) || "0".equals(bean.getInfo().getZiQuTime())) {
                                tv_delivery_time.setText("尽快送达");
                            } else {
                                try {
                                    tv_delivery_time.setText(DateTimeUtils.timeStamp2Date(Long.parseLong(bean.getInfo().getZiQuTime())));
                                } catch (Exception e) {
                                    tv_delivery_time.setText("尽快送达");
                                }
                            }
                        }
                        tv_order_time.setText("" + DateTimeUtils.timeStamp2Date(bean.getInfo().getCreateTime()));
                        // A new adapter is built on every fetch, so a refresh after an action
                        // replaces the goods list rather than appending to it.
                        orderDetailAdapter = new OrderDetailAdapter(OrderDetailBaseActivity.this, bean.getInfo().getGoods());
                        mylistview.setAdapter(orderDetailAdapter);
                    } else {
                        ToastUtil.showToast(mContext, bean.getError());
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    // On a network failure only a toast appears; the views and stored coordinates
                    // keep their previous values.
                    ToastUtil.showToast(mContext, "网络连接错误,请重试");
                }
            });
        }
    }

    /**
     * Reached only through onClick's final else branch, which catches any label that no other
     * branch matches.
     */
    private void grabOrder(String orderNo) {
        if (!TextUtils.isEmpty(orderNo)) {
            OrderActions.grabOrder(orderNo, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Gson gson = new Gson();
                    CommonRequestResultBean back = gson.fromJson(responseInfo.result, CommonRequestResultBean.class);
                    if (1 == back.getStatus()) {
                        ToastUtil.showToast(OrderDetailBaseActivity.this, "抢单成功");
                        //发送消息刷新新订单
                        EventBus.getDefault().post(new CommonEvent(15));
                        tv_grab.setVisibility(View.GONE);
                        tv_status.setText("骑手已接单，等待取货");
                    } else {
                        ToastUtil.showToast(OrderDetailBaseActivity.this, back.getError());
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    ToastUtil.showToast(mContext, "网络连接错误,请重试");
                }
            });
        }
    }

    @Override
    public void initView() {
        // Every view used later is bound here. A missing id in the layout gives a null field, and
        // that field then throws when used.
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_main_title = (TextView) findViewById(R.id.tv_main_title);
        tv_main_right = (TextView) findViewById(R.id.tv_main_right);
        tv_Total = (TextView) findViewById(R.id.tv_Total);
        tv_delivery_price = (TextView) findViewById(R.id.tv_delivery_price);
        tv_number = (TextView) findViewById(R.id.tv_number);
        tv_delivery_time = (TextView) findViewById(R.id.tv_delivery_time);
        tv_shopname = (TextView) findViewById(R.id.tv_shopname);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_beizhu = (TextView) findViewById(R.id.tv_beizhu);
        tv_grab = (TextView) findViewById(R.id.tv_grab);
        tv_refuse = (TextView) findViewById(R.id.tv_refuse);
        tv_paytypename = (TextView) findViewById(R.id.tv_paytypename);
        tv_order_time = (TextView) findViewById(R.id.tv_order_time);
        tv_timename = (TextView) findViewById(R.id.tv_timename);
        tv_shop_address = (TextView) findViewById(R.id.tv_shop_address);
        tv_status = (TextView) findViewById(R.id.tv_status);
        tv_shop_name = (TextView) findViewById(R.id.tv_shop_name);
        tv_shop_phone = (TextView) findViewById(R.id.tv_shop_phone);
        tv_abnormal = (TextView) findViewById(R.id.tv_abnormal);
        tv_pull = (TextView) findViewById(R.id.tv_pull);
        tv_jiedan_time = (TextView) findViewById(R.id.tv_jiedan_time);
        tv_daodian_time = (TextView) findViewById(R.id.tv_daodian_time);
        tv_quhuo_time = (TextView) findViewById(R.id.tv_quhuo_time);
        tv_songda_time = (TextView) findViewById(R.id.tv_songda_time);
        mylistview = (MyListView) findViewById(R.id.mylistview);
        ll_rob_order = (LinearLayout) findViewById(R.id.ll_rob_order);
        ll_jiedan_time = (LinearLayout) findViewById(R.id.ll_jiedan_time);
        ll_quhuo_time = (LinearLayout) findViewById(R.id.ll_quhuo_time);
        ll_daodian_time = (LinearLayout) findViewById(R.id.ll_daodian_time);
        ll_songda_time = (LinearLayout) findViewById(R.id.ll_songda_time);
        ll_beizhu = (LinearLayout) findViewById(R.id.ll_beizhu);
        ll_pull = (LinearLayout) findViewById(R.id.ll_pull);
        ll_shop_address = (LinearLayout) findViewById(R.id.ll_shop_address);
        ll_user_address = (LinearLayout) findViewById(R.id.ll_user_address);
        tv_main_title.setText("订单详情");
        tv_back.setVisibility(View.VISIBLE);
        // All clickable views share this activity as their listener, so onClick tells them apart
        // by view id.
        tv_back.setOnClickListener(this);
        ll_rob_order.setOnClickListener(this);
        tv_grab.setOnClickListener(this);
        tv_refuse.setOnClickListener(this);
        ll_pull.setOnClickListener(this);
        ll_shop_address.setOnClickListener(this);
        ll_user_address.setOnClickListener(this);
        tv_main_right.setOnClickListener(this);
        // Called last, after every view is bound and has its default listener, so a subclass
        // override can rebind listeners or use any view.
        setOnclick();

    }

    /**
     * Empty hook for subclasses that add their own click handling.
     */
    protected void setOnclick() {
    }

    /**
     * Empty hook called from getOrderDetail with 1 or 2, depending on whether the order has a
     * changePostman value.
     */
    protected void setView(int status) {

    }

    @Override
    public void initData() {
        // A missing extra yields null, and getOrderDetail then sends no request.
        orderNo = getIntent().getStringExtra("orderNo");
        getOrderDetail(orderNo);
    }

    /**
     * 送达确认
     */
    protected void finishOrder(final String orderNo) {
        // orderNo is final so the anonymous callback can pass it to getOrderDetail on success.
        if (!TextUtils.isEmpty(orderNo)) {
            OrderActions.finishOrder(orderNo, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Gson gson = new Gson();
                    CommonRequestResultBean back = gson.fromJson(responseInfo.result, CommonRequestResultBean.class);
                    if (1 == back.getStatus()) {
                        // On success the order is fetched again so the button, status and
                        // timestamp rows reflect the new state. Codes 16 and 15 then go to
                        // EventBus subscribers.
                        getOrderDetail(orderNo);
                        ToastUtil.showToast(mContext, "确认成功");
                        //发送消息刷新新订单
                        EventBus.getDefault().post(new CommonEvent(16));
                        //发送消息刷新数据
                        EventBus.getDefault().post(new CommonEvent(15));
                    } else {
                        ToastUtil.showToast(mContext, back.getError());
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    ToastUtil.showToast(mContext, "网络连接错误，请稍后再试！");
                }
            });
        }
    }

    /**
     * 确认取货
     */
    protected void setStatus(final String orderNo) {
        // Used both by the tv_grab "确认取货" label and by the ll_pull row. Unlike the other actions,
        // it sends the request without checking orderNo first.
        OrderActions.setOrderPull(orderNo, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                sysCommon.print(responseInfo.result.toString());
                Gson gson = new Gson();
                CommonRequestResultBean bean = gson.fromJson(responseInfo.result, CommonRequestResultBean.class);
                if (1 == bean.getStatus()) {
                    ToastUtil.showToast(OrderDetailBaseActivity.this, "确认取货成功");
                    // The pickup row is hidden at once, then the detail refetch and event 15 bring
                    // the rest of the screen and other subscribers up to date.
                    ll_pull.setVisibility(View.GONE);
                    getOrderDetail(orderNo);
                    EventBus.getDefault().post(new CommonEvent(15));
                } else {
                    ToastUtil.showToast(mContext, bean.getError());
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtil.showToast(mContext, "网络连接错误,请重试");
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Dispatch by view id. For tv_grab, the label text set in getOrderDetail selects which
        // server action runs.
        switch (view.getId()) {

            case R.id.ll_user_address:
                choice_Map(view, "user");
                break;
            case R.id.ll_shop_address:
                choice_Map(view, "shop");
                break;
            case R.id.tv_grab:
                // The "接单" label leads to the setChangeaccept hook. Any label not listed here,
                // including "抢单", calls grabOrder.
                if (tv_grab.getText().equals("确认送达")) {
                    finishOrder(orderNo);
                } else if (tv_grab.getText().equals("确认取货")) {
                    setStatus(orderNo);
                } else if (tv_grab.getText().equals("到达店铺")) {
                    arrivalShop(orderNo);
                } else if (tv_grab.getText().equals("接单")) {
                    setChangeaccept(orderNo);
                } else {
                    grabOrder(orderNo);
                }
                break;
            case R.id.tv_refuse:
                setChangeRefuse(orderNo);
                break;
            case R.id.ll_pull:
                setStatus(orderNo);
                break;
            case R.id.tv_back:
                onBackPressed();
                break;
            case R.id.tv_main_right:
                // Type 1 is passed to showClassPopupWindow, which does nothing in this class.
                showClassPopupWindow(view, 1);
                break;
        }
    }

    /**
     * 到达店铺
     */
    protected void arrivalShop(String orderNo) {

    }

    /**
     * 拒绝转单
     *
     * @param orderNo
     */
    protected void setChangeRefuse(String orderNo) {

    }

    /**
     * 接收转单
     *
     * @param orderNo
     */
    protected void setChangeaccept(String orderNo) {

    }

    /**
     * Empty hook; onClick calls it with type 1 for the title bar's right button.
     */
    protected void showClassPopupWindow(View view, int type) {

    }


    /**
     * A new location client is created on each call and asked for a single high-accuracy fix. The
     * callback either starts NavigationActivity from the current position to the given
     * destination, or shows a failure toast and logs the error.
     */
    private void setLocation(final double latEndD, final double lngEndD) {
        //声明AMapLocationClientOption对象
        AMapLocationClientOption mLocationOption = null;
        //声明mLocationClient对象
        final AMapLocationClient mLocationClient = new AMapLocationClient(mContext.getApplicationContext());
        //声明定位回调监听器
        AMapLocationListener mLocationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                if (amapLocation != null) {
                    if (amapLocation.getErrorCode() == 0) {
                        //定位成功回调信息，设置相关消息
                        latStartD = amapLocation.getLatitude();
                        //获取当前位置经度
                        lngStartD = amapLocation.getLongitude();
                        // All four values must be above 0. A destination still at its default 0,
                        // or any negative coordinate, stops navigation without any message. For
                        // example, a fix of 30.5, 114.3 with a shop at 30.6, 114.2 opens the
                        // route.
                        if (latEndD > 0 && lngEndD > 0 && latStartD > 0 && lngStartD > 0) {
                            Intent intent = new Intent(mContext, NavigationActivity.class);
                            intent.putExtra("startlat", latStartD);
                            intent.putExtra("startlng", lngStartD);
                            intent.putExtra("endlat", latEndD);
                            intent.putExtra("endlng", lngEndD);
                            mContext.startActivity(intent);
                        }
                    } else {
                        ToastUtil.showToast(mContext, "定位失败!");
                        //显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
                        Log.e("AmapError", "location Error, ErrCode:"
                                + amapLocation.getErrorCode() + ", errInfo:"
                                + amapLocation.getErrorInfo());
                    }
                    // Runs after both success and error, so the progress dialog closes and the
                    // client stops either way. A null location skips this block, and the client is
                    // not stopped.
                    sysCommon.hideProgressDialog();
                    mLocationClient.stopLocation();
                }
            }
        };
        //设置定位回调监听
        mLocationClient.setLocationListener(mLocationListener);
        //实例化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否只定位一次,默认为false
        mLocationOption.setOnceLocation(true);
        //设置是否返回地址信息（默认返回地址信息）
        mLocationOption.setNeedAddress(true);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }


    /**
     * 调用地图APP进行导航
     */
    private void choice_Map(View v, final String where) {
        // The try covers building the window and attaching the listener; a failure there is only
        // printed, and no map choice appears.
        try {
            new MapChoiceWindow(OrderDetailBaseActivity.this, v)
                    .setmItemsOnClick(new MapChoiceWindow.ItemsOnClick() {

                        @Override
                        public void itemsOnClick(int position) {
                            // The window's position picks the route method, and where picks the
                            // destination. Any where other than "shop" or "user" does nothing.
                            switch (position) {
                                case WITH_MAP:
                                    if (where.equals("shop")) {
                                        setLocation(latEndD_shop, lngEndD_shop);
                                    } else if (where.equals("user")) {
                                        setLocation(latEndD_user, lngEndD_user);
                                    }
                                    break;
                                case GAODE_MAP:
                                    try {
                                        if (where.equals("shop")) {
                                            // The destination goes into the amapuri query as the
                                            // stored lat/lng and the address text. For example, a
                                            // shop at 30.5, 114.3 gives
                                            // "...&dlat=30.5&dlon=114.3&dname=" followed by the
                                            // shop address.
                                            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("amapuri://route/plan/?sourceApplication=" + getApplicationName(mContext) + "&dlat=" + String.valueOf(latEndD_shop) + "&dlon=" + String.valueOf(lngEndD_shop) + "&dname=" + poiName_shop + "&dev=0&t=3"));
                                            startActivity(intent);
                                        } else if (where.equals("user")) {
                                            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("amapuri://route/plan/?sourceApplication=" + getApplicationName(mContext) + "&dlat=" + String.valueOf(latEndD_user) + "&dlon=" + String.valueOf(lngEndD_user) + "&dname=" + poiName_user + "&dev=0&t=3"));
                                            startActivity(intent);
                                        }
                                    } catch (Exception e1) {
                                        ToastUtil.showToast(mContext, "请先安装高德地图!");
                                    }
                                    break;

                            }
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns this app's label from its own ApplicationInfo, used as the sourceApplication value
     * in the amapuri link.
     */
    private String getApplicationName(Context context) {
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = context.getApplicationContext()
                    .getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(
                    context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            applicationInfo = null;
        }
        String applicationName = (String) packageManager
                .getApplicationLabel(applicationInfo);
        return applicationName;
    }

}
