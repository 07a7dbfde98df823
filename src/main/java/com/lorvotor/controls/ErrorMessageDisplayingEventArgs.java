/*
 * Event arguments that carry one error message string, set by the constructor and replaceable
 * later through the public setter.
 */
package com.lorvotor.controls;

import com.lorvotor.system.EventArgs;

class ErrorMessageDisplayingEventArgs extends EventArgs {
	public ErrorMessageDisplayingEventArgs(String errorMessage) {
		this.setErrorMessage(errorMessage);
	}

	private String _errorMessage;

	public String setErrorMessage(String value) {
		_errorMessage = value;
		return value;
	}

	public String getErrorMessage() {
		return _errorMessage;
	}
}
