/*
 * Serializable holder for a mobile sale: an order id, a brand, an HTML string and five URLs named
 * accept, cancel, decline, exception and action. All values are private strings, set and read
 * through plain accessors. Nothing here validates or builds them.
 */
package be.ralvorio.ilisa.service.model;

import java.io.Serializable;

public class MilanSaleMobileTransaction implements Serializable {

	private String orderId;
	private String brand;
	/**
	 * Capitalised field name; its accessors are getHtml and setHtml.
	 */
	private String Html;
	private String acceptUrl;
	private String cancelUrl;
	private String declineUrl;
	private String exceptionUrl;
	private String actionUrl;

	public String getHtml() {
		return Html;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getBrand() {
		return brand;
	}

	public String getAcceptUrl() {
		return acceptUrl;
	}

	public String getCancelUrl() {
		return cancelUrl;
	}

	public String getDeclineUrl() {
		return declineUrl;
	}

	public String getExceptionUrl() {
		return exceptionUrl;
	}

	public String getActionUrl() {
		return actionUrl;
	}

	public void setHtml(String html) {
		Html = html;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public void setAcceptUrl(String acceptUrl) {
		this.acceptUrl = acceptUrl;
	}

	public void setCancelUrl(String cancelUrl) {
		this.cancelUrl = cancelUrl;
	}

	public void setDeclineUrl(String declineUrl) {
		this.declineUrl = declineUrl;
	}

	public void setExceptionUrl(String exceptionUrl) {
		this.exceptionUrl = exceptionUrl;
	}

	public void setActionUrl(String actionUrl) {
		this.actionUrl = actionUrl;
	}

}
