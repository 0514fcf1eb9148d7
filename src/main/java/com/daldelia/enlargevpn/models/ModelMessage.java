/*
 * Holds one message string, exposed only through a getter.
 */
package com.daldelia.enlargevpn.models;

public class ModelMessage
{

	private String message;
	
	public ModelMessage()
	{
		
	}

	public String getMessage()
	{
		return message;
	}
}
