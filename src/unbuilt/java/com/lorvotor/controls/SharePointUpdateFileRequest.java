package com.lorvotor.controls;

import java.util.HashMap;

/**
 * A request object that can update the binary file that backs a content type.
 * Use it with care and make sure you have the right token/content type/url combination
 * as it is a one in one out so it is not capable of updating metadata, just the doc itself
 */
public class SharePointUpdateFileRequest extends SharePointRequestBase
{
    //region Private Ivars
    private String _filePath;
        public String setFilePath(String value) {
            _filePath = value;
            return value;
        }
        public String getFilePath() {
            return _filePath;
        }
    private String _url;
        public String setUrl(String value) {
            _url = value;
            return value;
        }
        public String getUrl() {
            return _url;
        }
    //endregion
    /**
     * Creates an instance of SharePointUpdateFileRequest
     * @param tokenBlock The token state which contains the token and other necessary sharepoint specific request data
     * @param success The block that will get called upon success of the request
     * @param error The block that will get called upon the error of the request
     */
    public SharePointUpdateFileRequest( String contextId, TokenState tokenBlock, RequestSuccessBlock success, RequestErrorBlock error, SessionRequestProgressUpdateBlock progressBlock)
    {
        // The context id and token are handed to the base; the endpoint of the token becomes the
        // site path every request builds on.
        super(contextId, "SharePointUpdateFile", tokenBlock, success, error, progressBlock, null);
        setSitePath( tokenBlock.getToken().getEndPoint() );
    }

        @Override
        public SessionHTTPMethod resolveHTTPMethod() {
            return SessionHTTPMethod.PUT;
        }

        @Override
        public SessionContentType resolveContentType() {
            return SessionContentType.NONE;
        }

        @Override
        public HashMap resolveAdditionalHeaderFields() {
            HashMap hs = new HashMap();
            hs.put("Accept","application/json");
            // The body is sent raw as bytes, so the content type is set here by hand while
            // resolveContentType reports none.
            hs.put("Content-Type", "application/octet-stream");
            return hs;

        }
        @Override
        public String resolvePostContentFilePath()
        {
            // The upload body is read from this local file rather than built from fields, which is
            // why no metadata can change.
            return getFilePath();
        }

        @Override
        public String resolveBaseURL() {
            return getUrl()+"/$value";
        }

        @Override
        public String resolveAction() {
            // No action segment is added; the whole address comes from resolveBaseURL.
            return null;
        }

        @Override
        public Object processJSONResponse( CPJSONObject response )
        {
            // The response body is not parsed, so success handlers get null.
            return null;
        }
}
