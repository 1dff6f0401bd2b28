/*
 * Serializable public-field holder for an environment name, a PspId, a UserId, a password and a
 * secret pass phrase.
 */
package be.ralvorio.ilisa.service.model;

import java.io.Serializable;

public class OgoneConfiguration implements Serializable {
	public String Environment;
	public String Password;
	public String PspId;
	public String SecretPassPhrase;
	public String UserId;
}
