/*
 * The two outcomes a validator can report; the validators here attach their message only to ERROR.
 */
package be.ralvorio.ilisa.util.validator.core;

public enum ValidationResultType {
	SUCCESS,ERROR
}
