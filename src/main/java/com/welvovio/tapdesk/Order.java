/*
 * Plain data holder for one order as read from the POS data, with every field a String, including
 * total and the processing_stage code that OrderAdapter checks.
 */
package com.welvovio.tapdesk;

import java.util.List;

public class Order {
    public String id;
    public String total;
    public String created_at;
    public String payment_status;
    public List<OrderItem> items;
    public String message;

    public String vendor_id;
    public String business_id;
    public String business_name;
    public String order_type;
    public String payment_method;

    public String processing_start;
    public String processing_stage;
}
