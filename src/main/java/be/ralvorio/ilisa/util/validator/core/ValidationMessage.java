/*
 * Pairs an int resource id with the format arguments passed alongside it; getParams returns that
 * very array, which is empty when no arguments were given.
 */
package be.ralvorio.ilisa.util.validator.core;

public class ValidationMessage {
	private final int resourceId;
	private final Object[] params;
	
	public ValidationMessage(int resourceId,Object... params){
		this.resourceId = resourceId;
		this.params = params;
	}

	public Object[] getParams() {
		return params;
	}

	public int getResourceId() {
		return resourceId;
	}
		
}
