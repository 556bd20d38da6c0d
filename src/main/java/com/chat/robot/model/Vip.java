/*
 * Holds a list of VipBean entries and one Desc. Each VipBean carries an id, a name, a month count
 * and several prices, all prices as strings, so they are shown as given and would need parsing
 * before any arithmetic.
 */
package com.chat.robot.model;

import java.util.List;

/**
 * The VIP types on sale, with the text that describes them.
 */
public class Vip {
    /**
     * Null until set; a missing list is not replaced by an empty one.
     */
    private List<VipBean> vip;
    private Desc desc;

    public List<VipBean> getVip() {
        return vip;
    }

    public void setVip(List<VipBean> vip) {
        this.vip = vip;
    }

    public Desc getDesc() {
        return desc;
    }

    public void setDesc(Desc desc) {
        this.desc = desc;
    }

    public static class VipBean {
        private int id;
        private String mname;
        /**
         * desction is kept as spelled, and its accessors are getDesction and setDesction.
         */
        private String desction;
        /**
         * priceDay, reduce, totalPrice, unitPrice and oriPrice are plain text; nothing here
         * computes one from another or from months, so they are kept as they come even if they
         * disagree.
         */
        private String priceDay;
        private String reduce;
        private String tag;
        private String totalPrice;
        private String unitPrice;
        /**
         * months and id are the only numeric fields, and both read 0 when unset.
         */
        private int months;
        private String oriPrice;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getMname() {
            return mname;
        }

        public void setMname(String mname) {
            this.mname = mname;
        }

        public String getDesction() {
            return desction;
        }

        public void setDesction(String desction) {
            this.desction = desction;
        }

        public String getPriceDay() {
            return priceDay;
        }

        public void setPriceDay(String priceDay) {
            this.priceDay = priceDay;
        }

        public String getReduce() {
            return reduce;
        }

        public void setReduce(String reduce) {
            this.reduce = reduce;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getTotalPrice() {
            return totalPrice;
        }

        public void setTotalPrice(String totalPrice) {
            this.totalPrice = totalPrice;
        }

        public String getUnitPrice() {
            return unitPrice;
        }

        public void setUnitPrice(String unitPrice) {
            this.unitPrice = unitPrice;
        }

        public int getMonths() {
            return months;
        }

        public void setMonths(int months) {
            this.months = months;
        }

        public String getOriPrice() {
            return oriPrice;
        }

        public void setOriPrice(String oriPrice) {
            this.oriPrice = oriPrice;
        }
    }

    /**
     * Wraps one text, so the description sits in its own object beside the list.
     */
    public static class Desc {
        private String text;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
