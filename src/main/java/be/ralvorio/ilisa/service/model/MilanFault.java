/*
 * Holds a default fault string and a list of per-language messages, and resolves which text to
 * show for a given language.
 */
package be.ralvorio.ilisa.service.model;

import be.ralvorio.ilisa.util.LanguageUtil.MilanLanguageCode;

import java.io.Serializable;
import java.util.ArrayList;

public class MilanFault implements Serializable{
	private String faultstring;
	private ArrayList<MilanMessageFault> messages = new ArrayList<MilanMessageFault>();

	public ArrayList<MilanMessageFault> getMessages() {
		return messages;
	}

	public void setMessages(ArrayList<MilanMessageFault> messages) {
		this.messages = messages;
	}

	public String getFaultstring() {
		return faultstring;
	}

	public void setFaultstring(String faultstring) {
		this.faultstring = faultstring;
	}
	
	/**
	 * Checks every message and keeps the last one whose TwoLetterIsoCode equals
	 * language.getCode(). With no match or an empty list, faultstring is returned. language must
	 * be non-null because its code is read first.
	 */
	public String getFault(MilanLanguageCode language) {
		String message = faultstring;
		String languageString = language.getCode();

		for (int i = 0; i < messages.size(); i++) {
			if (languageString.equals(messages.get(i).TwoLetterIsoCode)) {
				// language found
				message = messages.get(i).Value;
			}
		}

		return message;
	}
}
