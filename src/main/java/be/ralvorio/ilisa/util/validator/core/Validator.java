/*
 * Base for validators of one value: holds the value and the message a subclass attaches to its
 * ERROR result.
 */
package be.ralvorio.ilisa.util.validator.core;

public abstract class Validator<T> implements IValidator{
	
	protected ValidationMessage validationMessage;
	protected T value;
	
	/**
	 * Wraps the id in a ValidationMessage whose params array is empty.
	 */
	public Validator(T value, int resourceId){
		this(value,new ValidationMessage(resourceId));
	}
	
	public Validator(T value, ValidationMessage validationMessage){
		this.validationMessage = validationMessage;
		this.value = value;
	}

}
