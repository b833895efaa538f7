/*
 * Client type values, each carrying its string form in the public text field.
 */
package com.prilelin.share.definition;

public enum  ClientType {
	CLIENT("client");
	
	public final String text;
	
	private ClientType(String text){
		this.text = text;
	}
}
