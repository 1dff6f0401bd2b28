package de.talnolor.hci.model;

import de.talnolor.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * A location. In a request the server finds it by lid, else extId, else name.
 */
public class HCILocation {

	@Expose
	private String lid;
	@Expose
	private String extId;
	@Expose
	private String name;
	@Expose
	private HCILocationType type;
	@Expose
	private HCICoord crd;
	@Expose
	private Integer pCls;
	@Expose
	private String src;
	@Expose
	private List<Integer> pRefL = new ArrayList<>();

	public String getLid() {
		return lid;
	}

	public void setLid(String lid) {
		this.lid = lid;
	}

	public String getExtId() {
		return extId;
	}

	public void setExtId(String extId) {
		this.extId = extId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public HCILocationType getType() {
		return type;
	}

	public HCICoord getCrd() {
		return crd;
	}

	/**
	 * @return the product classes that serve the location, as a bit mask (0 if not given)
	 */
	public int getPCls() {
		return pCls != null ? pCls : 0;
	}

	/**
	 * @return the data source the location comes from
	 */
	public String getSrc() {
		return src;
	}

	/**
	 * @return the indexes of the location's lines in common.prodL
	 */
	public List<Integer> getPRefL() {
		return pRefL;
	}
}
