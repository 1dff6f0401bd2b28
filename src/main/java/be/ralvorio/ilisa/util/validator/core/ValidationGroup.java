/*
 * Runs the validators that subclasses register through addValidator, in the order added, and
 * returns the first non-SUCCESS result; an empty or all-passing group returns
 * ValidationResult.SUCCESS.
 */
package be.ralvorio.ilisa.util.validator.core;

import java.util.ArrayList;
import java.util.List;

public abstract class ValidationGroup implements IValidator{

	private final List<IValidator> validators = new ArrayList<IValidator>();
	
	protected void addValidator(IValidator validator){
		validators.add(validator);
	}
	
	public List<IValidator> getValidators(){
		return validators;		
	}
	
	@Override
	public ValidationResult validate(){	
		
		for(IValidator validator : validators){
			ValidationResult result = validator.validate();			
			// Any type other than SUCCESS stops the loop, including a null type from the
			// no-argument ValidationResult constructor; later validators then never run.
			if(result.getValidationResultType() != ValidationResultType.SUCCESS){
				return result;
			}				
		}
		
		return ValidationResult.SUCCESS;
	}
	
}
