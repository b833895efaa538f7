/*
 * Plain data holder for five string values, each read and written through a getter and setter
 * pair, with no validation or conversion.
 */
package com.briralor.bean;

public class KlbBean {
	private String discount;
	private String rmb;
	private String klb;
	private String ctip;
	private String etip;

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getRmb() {
		return rmb;
	}

	public void setRmb(String rmb) {
		this.rmb = rmb;
	}

	public String getKlb() {
		return klb;
	}

	public void setKlb(String klb) {
		this.klb = klb;
	}

	public String getCtip() {
		return ctip;
	}

	public void setCtip(String ctip) {
		this.ctip = ctip;
	}

	public String getEtip() {
		return etip;
	}

	public void setEtip(String etip) {
		this.etip = etip;
	}

	/**
	 * Lists all five fields, rmb and klb first, for logging.
	 */
	@Override
	public String toString() {
		return "KlbBean [rmb=" + rmb + ", klb=" + klb + ", discount="
				+ discount + ", ctip=" + ctip + ", etip=" + etip + "]";
	}
	
	

}
