/*
 * Checked exception that carries only a message string.
 */
package com.sellarel.framework.exception;

public class FrameworkException extends Exception {
	
	public FrameworkException(String errorMessage) {
		super(errorMessage);
	}
}
