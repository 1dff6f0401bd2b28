/*
 * Accepts a value only if it is a String made up entirely of letters, whitespace, apostrophes,
 * periods and hyphens.
 */
package be.ralvorio.ilisa.util.validator.single;

import be.ralvorio.ilisa.util.validator.core.ValidationMessage;
import be.ralvorio.ilisa.util.validator.core.ValidationResult;
import be.ralvorio.ilisa.util.validator.core.ValidationResultType;
import be.ralvorio.ilisa.util.validator.core.Validator;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ValidNameValidator extends Validator<Object> {
	
	/**
	 * \p{L} matches a letter in any script, \s only ASCII whitespace, and the last '-' is literal;
	 * + needs at least one character, so "ab-c d." passes while "a1" and "" fail.
	 */
	private static final String PATTERN = "^[\\p{L}\\s'.-]+$"; 
	private Pattern pattern;
	private Matcher matcher;
	
	public ValidNameValidator(Object value,int resourceId) {
		super(value,resourceId);
		pattern = Pattern.compile(PATTERN);
	}
	
	public ValidNameValidator(Object value,ValidationMessage message) {
		super(value,message);
		pattern = Pattern.compile(PATTERN);
	}
	
	/**
	 * Takes only a String, while the constructors accept any Object; non-String values fail the
	 * instanceof test in validate.
	 */
	public void setValue(String value){
		this.value = value;
	}
	
	@Override
	public ValidationResult validate() {
	    
	    
	    if(value != null && value instanceof String ){
	    	matcher = pattern.matcher((String)value);
	    	if(matcher.matches())
	    		return ValidationResult.SUCCESS;
	    }
		return new ValidationResult(ValidationResultType.ERROR,validationMessage);

	}

}
