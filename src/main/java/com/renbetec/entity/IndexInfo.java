/*
 * Plain holder for one price index record: coin and contract type, a name, the current price,
 * upper and lower price limits, and two timestamps. Each getter and setter only reads or writes
 * its field with no checks, so limits are never compared against the price. Times are kept as raw
 * long values in whatever unit they were set.
 */
package com.renbetec.entity;

public class IndexInfo {
	private String coinType;
	private String contractType;
	private long current_time;
	/**
	 * Prices are float, so they keep about seven significant digits, and larger or finer values
	 * are rounded when stored.
	 */
	private float limit_highest_price;
	private float limit_lowest_price;
	private String name;
	private float price;
	private long settle_time;

	public float getLimit_lowest_price() {
		return limit_lowest_price;
	}

	public void setLimit_lowest_price(float limit_lowest_price) {
		this.limit_lowest_price = limit_lowest_price;
	}

	public long getSettle_time() {
		return settle_time;
	}

	public void setSettle_time(long settle_time) {
		this.settle_time = settle_time;
	}

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public float getLimit_highest_price() {
		return limit_highest_price;
	}

	public void setLimit_highest_price(float limit_highest_price) {
		this.limit_highest_price = limit_highest_price;
	}

	public String getCoinType() {
		return coinType;
	}

	public void setCoinType(String coinType) {
		this.coinType = coinType;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContractType() {
		return contractType;
	}

	public void setContractType(String contractType) {
		this.contractType = contractType;
	}

	public long getCurrent_time() {
		return current_time;
	}

	public void setCurrent_time(long current_time) {
		this.current_time = current_time;
	}

}
