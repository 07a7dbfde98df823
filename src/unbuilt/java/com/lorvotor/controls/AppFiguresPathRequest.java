/*
 * Makes a generic signed GET against any API path. The path is made to start with a slash, and the
 * reply type is chosen from the path.
 */
package com.lorvotor.controls;

import java.util.HashMap;

public class AppFiguresPathRequest extends AppFiguresRequestBase
{
    private String _path;
    private HashMap _parameters;
    public HashMap setParameters(HashMap value) { return _parameters = value; }
    public HashMap getParameters() { return _parameters; }

    public AppFiguresPathRequest(final String key, final TokenObject token, final String path, final RequestSuccessBlock successHandler, final RequestErrorBlock errorHandler)
    {
        super(key, token, successHandler, errorHandler);
        // Example: "reports/sales" becomes "/reports/sales", while "/products" stays as it is.
        if (!NativeStringUtility.startsWith(path, "/"))
        {
            _path = "/" + path;
        }
        else
        {
            _path = path;
        }
        
        setParameters(new HashMap());
    }

    public String resolveAction()
    {
        return _path;
    }

    public SessionResponseType resolveResponseType()
    {
        // CSV and TSV exports come back as plain text
        if (NativeStringUtility.contains(_path, "=csv") || NativeStringUtility.contains(_path, "=tsv"))
        {
            // This is a plain substring match, so both "?format=csv" and "&format=tsv" hit it; any
            // other path is parsed as JSON.
            return SessionResponseType.STRING;
        }
        else
        {
            return SessionResponseType.JSON;
        }
    }

    public Object processStringResponse(final String response)
    {
        return response;
    }
}
