/*
 * Narrows the int-string check to strictly positive numbers, returning the parent's ERROR
 * unchanged when parsing fails.
 */
package be.ralvorio.ilisa.util.validator.single;

import be.ralvorio.ilisa.util.validator.core.ValidationMessage;
import be.ralvorio.ilisa.util.validator.core.ValidationResult;
import be.ralvorio.ilisa.util.validator.core.ValidationResultType;

public class PossitiveNumberStringValidator  extends NumberStringValidator{
	public PossitiveNumberStringValidator(String value,int resourceId) {
		super(value,resourceId);
	}

	public PossitiveNumberStringValidator(String value,ValidationMessage message) {
		super(value,message);
	}
	
	@Override
	public ValidationResult validate() {     
	    
	    // Must run first: it fills valueInteger, which the test below reads.
	    ValidationResult result = super.validate();
	    
	    if(ValidationResultType.SUCCESS == result.getValidationResultType()){
	    	// For example "7" passes while "0" and "-3" give ERROR with this validator's message.
	    	if( valueInteger>0)
	    		return result;
	    	 return new ValidationResult(ValidationResultType.ERROR,validationMessage);
	    }
	       
	    return result;

	}
}
