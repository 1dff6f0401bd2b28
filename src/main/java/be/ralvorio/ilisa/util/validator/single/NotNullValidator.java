/*
 * Fails only when the stored object is null; any non-null value, even an empty string, passes.
 */
package be.ralvorio.ilisa.util.validator.single;

import be.ralvorio.ilisa.util.validator.core.ValidationMessage;
import be.ralvorio.ilisa.util.validator.core.ValidationResult;
import be.ralvorio.ilisa.util.validator.core.ValidationResultType;
import be.ralvorio.ilisa.util.validator.core.Validator;

public class NotNullValidator extends Validator<Object> {
	public NotNullValidator(Object value,int resourceId) {
		super(value,resourceId);
	}
	
	public NotNullValidator(Object value,ValidationMessage message) {
		super(value,message);
	}
	
	/**
	 * Replaces the value so one instance can be reused; validate reads the field at call time, so
	 * it checks the last value set.
	 */
	public void setValue(Object value){
		this.value = value;
	}
	
	@Override
	public ValidationResult validate() {
		if(value == null)
			return new ValidationResult(ValidationResultType.ERROR,validationMessage);
		
		return ValidationResult.SUCCESS;
	}
	
}
