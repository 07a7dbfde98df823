/*
 * Carries an error's code, title, message, detail and underlying exception. Only the code has a
 * public setter; the title, message, detail and exception are fixed by whichever constructor is
 * used.
 */
package com.lorvotor.controls;

public class CPError
{
	
	public final static int ERROR_CODE_UNSPECIFIED = -1;

	
	
	public final static int ERROR_CODE_CANCELED = -2;

	
	
	public int setErrorCode(int value) 
	{ 
		_errorCode = value; return value; 
	}
	private int _errorCode;
	public int getErrorCode()
	{ 
		return _errorCode; 
	}

	
	
	private String setErrorTitle(String value) 
	{ 
		_errorTitle = value; return value; 
	}
	private String _errorTitle;
	public String getErrorTitle()
	{ 
		return _errorTitle; 
	}

	
	
	private String setErrorMessage(String value) 
	{ 
		_errorMessage = value; return value; 
	}
	private String _errorMessage;
	public String getErrorMessage()
	{ 
		return _errorMessage; 
	}

	
	
	private String setErrorDetail(String value) 
	{ 
		_errorDetail = value; return value; 
	}
	private String _errorDetail;
	public String getErrorDetail()
	{ 
		return _errorDetail; 
	}

	
	
	private Exception setNativeError(Exception value) 
	{ 
		_nativeError = value; return value; 
	}
	private Exception _nativeError;
	public Exception getNativeError()
	{ 
		return _nativeError; 
	}

	
	
	/**
	 * Sets the code to ERROR_CODE_UNSPECIFIED (-1); the constructors that chain here get the same
	 * code.
	 */
	public CPError(String message, String detail, Exception error)
	{
		setErrorMessage(message);
		setErrorDetail(detail);
		setNativeError(error);
		setErrorCode(CPError.ERROR_CODE_UNSPECIFIED);
	}
	
	/**
	 * Sets no code, so the code stays 0 and the detail and exception stay null.
	 */
	public CPError(String title, String message)
	{
		setErrorTitle(title);
		setErrorMessage(message);
	}
	
	public CPError(String message, Exception error)
	{
		this(message, null, error);
	}
	
	public CPError(String message)
	{
		this(message, null, null);
	}

	/**
	 * Uses the exception's string form as the message and keeps the exception itself.
	 */
	public static CPError createError(Exception error)
	{
		return new CPError(NativeStringUtility.toString(error), error);
	}
}
