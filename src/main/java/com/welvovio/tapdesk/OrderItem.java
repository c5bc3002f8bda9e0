/*
 * Plain data holder for one order line; quantity and sub_total are Strings that OrderAdapter
 * prints unchanged.
 */
package com.welvovio.tapdesk;

public class OrderItem {
    public String id;
    public String order_id;
    public String product_id;
    public String product_variant_id;
    public String product_name;
    public String product_photo;
    public String variant_name;
    public String quantity;
    public String price;
    public String sub_total;
}
