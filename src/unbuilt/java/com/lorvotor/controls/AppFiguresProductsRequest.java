/*
 * Lists the account's products either as CSV text or as JSON, chosen by the format string given at
 * construction.
 */
package com.lorvotor.controls;

public class AppFiguresProductsRequest extends AppFiguresRequestBase
{
    private String _format;
    
    public AppFiguresProductsRequest(final String key, final TokenObject token, final String format, final RequestSuccessBlock successHandler, final RequestErrorBlock errorHandler)
    {
        super(key, token, successHandler, errorHandler);
        _format = format;
    }

    public String resolveAction()
    {
        // Example: "csv" gives "/products/mine/?format=csv", and any other value asks for JSON.
        return "/products/mine" + (_format.equals("csv") ? "/?format=csv" : "/?format=json");
    }

    public SessionResponseType resolveResponseType()
    {
        if (NativeStringUtility.contains(_format, "csv"))
        {
            return SessionResponseType.STRING;
        }
        else
        {
            return SessionResponseType.JSON;
        }
    }

    /**
     * Both processors hand back the reply untouched: either the CSV text or the parsed JSON
     * object.
     */
    public Object processStringResponse(final String response)
    {
        return response;
    }

    public Object processJSONResponse(final CPJSONObject response)
    {
        return response;
    }

}
