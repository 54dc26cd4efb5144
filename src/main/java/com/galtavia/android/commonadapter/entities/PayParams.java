/*
 * Plain holder pairing a prop id with a CP order number. It is built empty and filled through
 * setters, or filled at once through the two-argument constructor. toString prints both raw
 * fields, including nulls.
 */
package com.galtavia.android.commonadapter.entities;

public class PayParams {
    private String prop_id; //商品ID
    private String cp_order_no;//cp订单号

    public String getProp_id() {
        return prop_id;
    }

    public void setProp_id(String prop_id) {
        this.prop_id = prop_id;
    }

    public String getCp_order_no() {
        return cp_order_no;
    }

    public void setCp_order_no(String cp_order_no) {
        this.cp_order_no = cp_order_no;
    }

    @Override
    public String toString() {
        return "PayParams [prop_id=" + prop_id + ", cp_order_no="
                + cp_order_no + "]";
    }

    public PayParams(String prop_id, String cp_order_no) {
        super();
        this.prop_id = prop_id;
        this.cp_order_no = cp_order_no;
    }

    public PayParams() {
        super();
    }

}
