/*
 * Checks that a string parses as an int and keeps the parsed number in valueInteger for subclasses
 * to test further.
 */
package be.ralvorio.ilisa.util.validator.single;

import android.util.Log;

import be.ralvorio.ilisa.util.validator.core.ValidationMessage;
import be.ralvorio.ilisa.util.validator.core.ValidationResult;
import be.ralvorio.ilisa.util.validator.core.ValidationResultType;
import be.ralvorio.ilisa.util.validator.core.Validator;

public class NumberStringValidator  extends Validator<String>{

	/**
	 * Stays null until a parse succeeds; a failed parse leaves whatever an earlier successful call
	 * stored.
	 */
	protected Integer valueInteger = null;

	public NumberStringValidator(String value,int resourceId) {
		super(value,resourceId);
	}

	public NumberStringValidator(String value,ValidationMessage message) {
		super(value,message);
	}
	
	@Override
	public ValidationResult validate() {     
	    
		try{
			// Integer.valueOf throws NumberFormatException for null, empty, non-numeric or
			// out-of-range text such as "2147483648"; a leading '+' or '-' is accepted.
			valueInteger = Integer.valueOf(value);
		}catch(NumberFormatException  e){
			Log.e("TAG", "Not a valid number");
			return new ValidationResult(ValidationResultType.ERROR,validationMessage);
		}
		
	    return ValidationResult.SUCCESS;

	}
}
