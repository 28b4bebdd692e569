/*
 * Holds the parsed shape of the order detail answer: the inherited status and error, one InfoBean
 * with the order, shop, buyer, money, status and time fields, and its list of GoodsBean rows.
 * Every field has a getter and none has a setter, so the app only reads these values.
 */
package com.eltalin.bdsh.postman.bean;

import java.util.List;

/**
 * The server's answer to getOrderInfo. Times are Unix seconds.
 */
public class OrderDetailBean extends CommonRequestResultBean {
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private String orderNo, shopName, shopAddress, shopPhone, buyer, telephone, address;
        /**
         * Money values stay strings, so they show exactly as sent (for example "5.00" for the
         * delivery price) and are never parsed here.
         */
        private String deliveryPrice, totalPrice, payType, note, orderStatusName, changePostman, ziQuTime;
        private int orderStatus;
        /**
         * Coordinates are primitives, so a value the answer lacks reads as 0.0 rather than null.
         */
        private double shopLat, shopLng, lat, lng;
        /**
         * The four postman step times are boxed, so a step that has not happened stays null. Check
         * them for null before unboxing or formatting.
         */
        private Long postmanSureTime, postmanArrShopTime, postmanPullTime, postmanFinishTime;
        /**
         * Unlike the step times, createTime is a primitive, so an absent value becomes 0 and
         * formats as the epoch in local time.
         */
        private long createTime;
        /**
         * The list may be null when the answer lacks it; OrderDetailAdapter treats a null list as
         * empty.
         */
        private List<GoodsBean> goods;

        public String getOrderNo() {
            return orderNo;
        }

        public String getShopName() {
            return shopName;
        }

        public String getShopAddress() {
            return shopAddress;
        }

        public String getShopPhone() {
            return shopPhone;
        }

        public String getBuyer() {
            return buyer;
        }

        public String getTelephone() {
            return telephone;
        }

        public String getAddress() {
            return address;
        }

        public String getDeliveryPrice() {
            return deliveryPrice;
        }

        public String getTotalPrice() {
            return totalPrice;
        }

        public String getPayType() {
            return payType;
        }

        public String getNote() {
            return note;
        }

        public String getOrderStatusName() {
            return orderStatusName;
        }

        public String getChangePostman() {
            return changePostman;
        }

        public String getZiQuTime() {
            return ziQuTime;
        }

        public int getOrderStatus() {
            return orderStatus;
        }

        public double getShopLat() {
            return shopLat;
        }

        public double getShopLng() {
            return shopLng;
        }

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }

        public Long getPostmanSureTime() {
            return postmanSureTime;
        }

        public Long getPostmanArrShopTime() {
            return postmanArrShopTime;
        }

        public Long getPostmanPullTime() {
            return postmanPullTime;
        }

        public Long getPostmanFinishTime() {
            return postmanFinishTime;
        }

        public long getCreateTime() {
            return createTime;
        }

        public List<GoodsBean> getGoods() {
            return goods;
        }
    }

    /**
     * One goods row. OrderDetailAdapter shows it as "x" + num and "¥" + price, so the price is
     * displayed as sent, with no number formatting.
     */
    public static class GoodsBean {
        private String name, price;
        private int num;

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

        public int getNum() {
            return num;
        }
    }
}
