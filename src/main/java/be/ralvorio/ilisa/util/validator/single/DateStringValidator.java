/*
 * Accepts a string only if DateUtil.deformat with DateType.SHORT returns a calendar for it and
 * that calendar is not later than the current moment.
 */
package be.ralvorio.ilisa.util.validator.single;

import be.ralvorio.ilisa.util.DateUtil;
import be.ralvorio.ilisa.util.DateUtil.DateType;
import be.ralvorio.ilisa.util.validator.core.ValidationResult;
import be.ralvorio.ilisa.util.validator.core.ValidationResultType;
import be.ralvorio.ilisa.util.validator.core.Validator;

import java.util.Calendar;

public class DateStringValidator extends Validator<String> {
    public DateStringValidator(String value,int resourceId) {
        super(value,resourceId);
    }

    @Override
    public ValidationResult validate() {     
        Calendar calendar =  DateUtil.deformat(value, DateUtil.DateType.SHORT);
        // A null calendar is taken to mean the string did not parse.
        if(calendar == null)
            return new ValidationResult(ValidationResultType.ERROR,validationMessage);
        
        

        // Calendar.getInstance() is the current moment and before is strict, so a calendar equal
        // to it passes and only a later one fails.
        if (Calendar.getInstance().before(calendar))
            return new ValidationResult(ValidationResultType.ERROR,validationMessage);
        

        return ValidationResult.SUCCESS;
    }
}
