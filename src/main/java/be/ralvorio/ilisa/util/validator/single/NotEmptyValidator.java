/*
 * Fails when the string is null, empty or only whitespace, and succeeds for anything else.
 */
package be.ralvorio.ilisa.util.validator.single;

import be.ralvorio.ilisa.util.validator.core.ValidationMessage;
import be.ralvorio.ilisa.util.validator.core.ValidationResult;
import be.ralvorio.ilisa.util.validator.core.ValidationResultType;
import be.ralvorio.ilisa.util.validator.core.Validator;

import org.apache.commons.lang3.StringUtils;

public class NotEmptyValidator extends Validator<String> {

	
	
 	public NotEmptyValidator(String value,int resourceId) {
		super(value,resourceId);
	}
 	
 	public NotEmptyValidator(String value,ValidationMessage message) {
		super(value,message);
	}
	
	@Override
	public ValidationResult validate() {
		
		// StringUtils.isBlank judges whitespace by Character.isWhitespace, so "  " and a lone tab
		// fail while " a " passes.
		if(value == null || StringUtils.isBlank(value))
			return new ValidationResult(ValidationResultType.ERROR,validationMessage);
		
		return ValidationResult.SUCCESS;

	}
}
