package be.ralvorio.ilisa.service.model;

import java.io.Serializable;

/**
 * One traveller type of a product, as RetrieveProducts lists it.
 */
public class TravelerTypeId implements Serializable {

	private String id;
	private String type;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
