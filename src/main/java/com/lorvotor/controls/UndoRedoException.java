/*
 * Unchecked exception used for misuse of undo, redo, commit or rollback; the message is kept in
 * its own field and read through getErrorMessage.
 */
package com.lorvotor.controls;

public class UndoRedoException extends RuntimeException
{
    private String _errorMessage;
    private String setErrorMessage(String value)
    {
        return this._errorMessage = value;
    }
    public String getErrorMessage()
    {
        return this._errorMessage;
    }
    public UndoRedoException(String message)
    {
        setErrorMessage(message);
    }
}
