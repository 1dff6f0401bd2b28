package be.ralvorio.ilisa.service.model;

import java.io.Serializable;

public class MilanMessageFault implements Serializable{
	public String Value;
	/**
	 * Compared with exact, case-sensitive equals against MilanLanguageCode.getCode() in
	 * MilanFault.getFault.
	 */
	public String TwoLetterIsoCode;
	/**
	 * @return the value
	 */
	public String getValue() {
		return Value;
	}

	/**
	 * @param value
	 *            the value to set
	 */
	public void setValue(String value) {
		Value = value;
	}

	/**
	 * @return the twoLetterIsoCode
	 */
	public String getTwoLetterIsoCode() {
		return TwoLetterIsoCode;
	}

	/**
	 * @param twoLetterIsoCode
	 *            the twoLetterIsoCode to set
	 */
	public void setTwoLetterIsoCode(String twoLetterIsoCode) {
		TwoLetterIsoCode = twoLetterIsoCode;
	}

}
