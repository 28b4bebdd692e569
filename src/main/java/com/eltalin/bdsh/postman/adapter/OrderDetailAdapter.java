/*
 * Backs the list of an order's goods. It inflates item_order_goods for each row and fills it from
 * one GoodsBean with the name, the count prefixed by "x" and the price prefixed by "¥". Rows are
 * recycled through convertView, and the item id is simply the position.
 */
package com.eltalin.bdsh.postman.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltalin.bdsh.postman.R;
import com.eltalin.bdsh.postman.bean.OrderDetailBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The order's goods: name, count and price, one row each.
 */
public class OrderDetailAdapter extends BaseAdapter {
    private Context context;
    private List<OrderDetailBean.GoodsBean> goods;

    public OrderDetailAdapter(Context context, List<OrderDetailBean.GoodsBean> goods) {
        this.context = context;
        // A null list becomes an empty one, so getCount returns 0 instead of throwing. A given
        // list is kept by reference, so the caller's later changes show up in later getView calls.
        this.goods = goods == null ? new ArrayList<OrderDetailBean.GoodsBean>() : goods;
    }

    @Override
    public int getCount() {
        return goods.size();
    }

    @Override
    public Object getItem(int position) {
        return goods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when no recycled row is offered. A reused row has all three
        // texts overwritten below, so no values from another position remain.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_goods, parent, false);
        }
        OrderDetailBean.GoodsBean item = goods.get(position);
        ((TextView) convertView.findViewById(R.id.tv_goods_name)).setText(item.getName());
        ((TextView) convertView.findViewById(R.id.tv_goods_num)).setText("x" + item.getNum());
        ((TextView) convertView.findViewById(R.id.tv_goods_price)).setText("¥" + item.getPrice());
        return convertView;
    }
}
