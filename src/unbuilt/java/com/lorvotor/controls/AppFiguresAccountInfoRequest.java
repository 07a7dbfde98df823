/*
 * Fetches the signed-in account's details with a signed GET on the API root and returns only the
 * "user" entry of the JSON reply.
 */
package com.lorvotor.controls;

public class AppFiguresAccountInfoRequest extends AppFiguresRequestBase
{
    public AppFiguresAccountInfoRequest(final String key, final TokenObject token, final RequestSuccessBlock successHandler, final RequestErrorBlock errorHandler)
    {
        super(key, token, successHandler, errorHandler);
    }

    public String resolveAction()
    {
        return "/";
    }

    public Object processJSONResponse(final CPJSONObject response)
    {
        return (response.resolveObjectForKey("user"));
    }

}
