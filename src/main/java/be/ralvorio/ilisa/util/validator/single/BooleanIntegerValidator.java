/*
 * Accepts an Integer only when it equals 0 or 1; anything else, null included, yields ERROR with
 * the stored message.
 */
package be.ralvorio.ilisa.util.validator.single;

import be.ralvorio.ilisa.util.validator.core.ValidationMessage;
import be.ralvorio.ilisa.util.validator.core.ValidationResult;
import be.ralvorio.ilisa.util.validator.core.ValidationResultType;
import be.ralvorio.ilisa.util.validator.core.Validator;

public class BooleanIntegerValidator extends Validator<Integer> {
    
    public BooleanIntegerValidator(Integer value,int resourceId) {
        super(value,resourceId);
    }
    
    public BooleanIntegerValidator(Integer value,ValidationMessage message) {
        super(value,message);
    }
    
    @Override
    public ValidationResult validate() {     
        
        // The null test must come first, since the comparisons unbox value and would throw on
        // null; e.g. 2 and -1 fail, 0 and 1 pass.
        if(value == null || (value != 0 && value != 1)) 
            return new ValidationResult(ValidationResultType.ERROR,validationMessage);
        return ValidationResult.SUCCESS;

    }
}
