/*
 * Unchecked marker exception that carries no message or data of its own.
 */
package com.renbetec.exceptions;

public class NullResponseException extends RuntimeException{
}
