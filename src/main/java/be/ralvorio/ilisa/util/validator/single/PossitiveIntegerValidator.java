/*
 * Passes only a non-null Integer greater than zero; null, 0 and negatives all give ERROR.
 */
package be.ralvorio.ilisa.util.validator.single;

import be.ralvorio.ilisa.util.validator.core.ValidationResult;
import be.ralvorio.ilisa.util.validator.core.ValidationResultType;
import be.ralvorio.ilisa.util.validator.core.Validator;

public class PossitiveIntegerValidator  extends Validator<Integer>{
	public PossitiveIntegerValidator(Integer value,int resourceId) {
		super(value,resourceId);
	}
	
	@Override
	public ValidationResult validate() {     
	    
	    // Testing null first keeps the unboxing in value>0 from throwing.
	    if(value != null && value>0) 
	        return ValidationResult.SUCCESS;
	    
	    return new ValidationResult(ValidationResultType.ERROR,validationMessage);

	}

}
