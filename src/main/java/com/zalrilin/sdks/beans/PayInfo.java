/*
 * Plain holder of one purchase, filled by PlatformHelper and handed to callPayRecharge.
 */
package com.zalrilin.sdks.beans;

public class PayInfo {
	public float price;
	public int count;
	public String product_id;
	public String product_name;
	public String order_serial;
	public String description;
}
