/*
 * Contract for every validator: validate() reports the outcome as a ValidationResult.
 */
package be.ralvorio.ilisa.util.validator.core;

public interface IValidator {
	ValidationResult validate();
}
