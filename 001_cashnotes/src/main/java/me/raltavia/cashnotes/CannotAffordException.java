package me.raltavia.cashnotes;

public class CannotAffordException extends Exception{

	private static final long serialVersionUID = -8400649608681269639L;

	//Translates colour codes in the message before passing it on
	public CannotAffordException(String custom) {
		super(FormattingUtils.format(custom));
	}
}
