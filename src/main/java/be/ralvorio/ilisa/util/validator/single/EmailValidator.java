/*
 * One shared instance that checks addresses against Patterns.EMAIL_ADDRESS.
 */
package be.ralvorio.ilisa.util.validator.single;

import android.util.Patterns;

/**
 * Checks the form of an e-mail address.
 */
public class EmailValidator {

	private static final EmailValidator INSTANCE = new EmailValidator();

	public static EmailValidator getInstance() {
		return INSTANCE;
	}

	public boolean isValid(String email) {
		// Null gives false, and the whole string must match the pattern.
		return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}
}
