/*
 * Serializable station entry with an id, a display name and an integer orderKey, plus plain
 * accessors and a debug string.
 */
package be.ralvorio.ilisa.service.model;

import java.io.Serializable;

public class MilanDisplayStation implements Serializable {
	
	/**
	 * Primitive int, so it reads 0 when it has never been set.
	 */
	public int orderKey;
	public String id;
	public String name;
	
	public String getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public int getOrderKey() {
		return orderKey;
	}
	
	public void setId(String id) {
		this.id = id;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setOrderKey(int orderKey) {
		this.orderKey = orderKey;
	}
	
	@Override
	public String toString() {
		return "MilanDisplayStation [id=" + id + ", name=" + name
				+ ", orderKey=" + orderKey + "]";
	}
	
}
