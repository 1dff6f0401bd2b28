/*
 * Outcome of one validation: a ValidationResultType and an optional ValidationMessage, both
 * settable after construction.
 */
package be.ralvorio.ilisa.util.validator.core;

public class ValidationResult {

	/**
	 * Shared by the validators here to report success; it carries no message, so
	 * getValidationMessage returns null for it.
	 */
	public static ValidationResult SUCCESS = new ValidationResult(ValidationResultType.SUCCESS);
	
	private ValidationResultType validationResultType;
	private ValidationMessage validationMessage;
	
	/**
	 * Leaves the type null, which ValidationGroup treats as a failure because it is not SUCCESS.
	 */
	public ValidationResult(){
		
	}
	
	public ValidationResult(ValidationResultType	validationResultType){
		this.validationResultType = validationResultType;
	}
	
	public ValidationResult(ValidationResultType	validationResultType,ValidationMessage validationMessage){
		this.validationResultType = validationResultType;
		this.validationMessage = validationMessage;
	}

	public ValidationMessage getValidationMessage() {
		return validationMessage;
	}

	public ValidationResultType getValidationResultType() {
		return validationResultType;
	}

	public void setValidationMessage(ValidationMessage validationMessage) {
		this.validationMessage = validationMessage;
	}

	public void setValidationResultType(ValidationResultType validationResultType) {
		this.validationResultType = validationResultType;
	}
	
}
