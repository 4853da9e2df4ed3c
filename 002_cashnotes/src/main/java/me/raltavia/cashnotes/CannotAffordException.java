/*
 * Carries the message sent to a player who cannot afford a withdrawal.
 */
package me.raltavia.cashnotes;

public class CannotAffordException extends Exception {

	private static final long serialVersionUID = -8400649608681269639L;

	public CannotAffordException(String string) {
		super(string);
	}

}
