/*
 * Adds an exact length check to the positive-number check, running it only after that check
 * succeeds.
 */
package be.ralvorio.ilisa.util.validator.single;

import be.ralvorio.ilisa.util.validator.core.ValidationResult;
import be.ralvorio.ilisa.util.validator.core.ValidationResultType;

public class FixedLengthPossitiveNumberValidator  extends PossitiveNumberStringValidator{

	private final int mLength;

	public FixedLengthPossitiveNumberValidator(String value,int length, int resourceId) {
		super(value,resourceId);
		mLength = length;
	}
	
	@Override
	public ValidationResult validate() {     
	    
		ValidationResult result = super.validate();
		// Length counts characters of the raw string, so with length 4 "0042" passes while "42"
		// fails; value is non-null here because null already fails parsing.
		if(ValidationResultType.SUCCESS == result.getValidationResultType())	    
			if(mLength != value.length()) 
				return new ValidationResult(ValidationResultType.ERROR,validationMessage);
	    
	    return result;

	}

}
