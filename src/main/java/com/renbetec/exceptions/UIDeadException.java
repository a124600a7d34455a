/*
 * Unchecked marker exception with no fields, recognised only by its type.
 */
package com.renbetec.exceptions;

public class UIDeadException extends RuntimeException {
	
}
