/*
 * Sends each order action to the server as a form POST: every public method picks a path under
 * SERVER and hands the order number and callback to post, which adds a single orderNo body
 * parameter. The callback receives the response body as a string. SERVER is read again on every
 * call, so changing it sends later requests elsewhere, which the tests do to reach their local
 * server.
 */
package com.eltalin.bdsh.api;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * Requests to the order server. Each posts the order number and answers on the main thread.
 */
public class OrderActions {
    /**
     * The order server's address.
     */
    public static String SERVER = "http://127.0.0.1:8686/";

    /**
     * 订单详情
     */
    public static void getOrderInfo(String orderNo, RequestCallBack<String> callBack) {
        post("order/getOrderInfo", orderNo, callBack);
    }

    /**
     * 抢单
     */
    public static void grabOrder(String orderNo, RequestCallBack<String> callBack) {
        post("order/grabOrder", orderNo, callBack);
    }

    /**
     * 确认取货
     */
    public static void setOrderPull(String orderNo, RequestCallBack<String> callBack) {
        post("order/setOrderPull", orderNo, callBack);
    }

    /**
     * 送达确认
     */
    public static void finishOrder(String orderNo, RequestCallBack<String> callBack) {
        post("order/finishOrder", orderNo, callBack);
    }

    private static void post(String path, String orderNo, RequestCallBack<String> callBack) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("orderNo", orderNo);
        new HttpUtils().send(HttpRequest.HttpMethod.POST, SERVER + path, params, callBack);
    }
}
