package com.lorvotor.controls;

import java.io.InputStream;
import java.util.HashMap;

/**
 * @internal For internal sdk purposes only.
 */
public class URLRequest {

    /// <summary>
    /// The type of HTTP method to use.  Defaults to DEFAULT.
    /// </summary>
    public SessionHTTPMethod method = SessionHTTPMethod.__DEFAULT;
    /// <summary>
    /// If set, the string content of the request.
    /// </summary>
    public String content;
    /// <summary>
    /// If set, data that has been converted from json.
    /// </summary>
    public Object contentObject;
    /// <summary>
    /// If set, the raw content bytes.
    /// </summary>
    public byte[] contentData;
    /// <summary>
    /// A stream that represents the contents of this request.
    /// It is streamed only one time, and very well may be null even if content
    /// data exists.
    /// </summary>
    public InputStream contentDataStream;

    /// <summary>
    /// As opposed to content data (in binary), use this value if it is more appropriate
    /// to stream from file.
    /// </summary>
    public String contentFilePath;
    /// <summary>
    /// The type of how the content is represented.
    /// </summary>
    public SessionContentType contentType = SessionContentType.__DEFAULT;
    /// <summary>
    /// String that represents the authorization header.
    /// </summary>
    public String authorization;

    /// <summary>
    /// The type of response to expect.
    /// </summary>
    public SessionResponseType responseType = SessionResponseType.__DEFAULT;

    /// <summary>
    /// Additional String keys with String values to be added as part of the header.
    /// </summary>
    public HashMap additionalHeaders;

    /**
     * The web request object.  Used as a reference only since some work has already been
     * done on it.  If someone wants to use their own session manager, they can use this.
     */
    public okhttp3.Request webRequest;

    /// <summary>
    /// Whether redirects are followed automatically.
    /// </summary>
    public boolean allowAutoRedirect;

    /// <summary>
    /// When set, the callbacks of the request are dispatched onto the main thread.
    /// </summary>
    public boolean executeCallbacksOnMainThread;

    /**
     * Timeout for the request.
     */
    public int timeout;

    /**
     * Controls how we want to handle the cookie storage.
     */
    public CookieStorageMode cookieStorageMode = CookieStorageMode.UNDEFINED;

    /**
     * Property Id Number: 'maxDownloadSize (Number)' - @internal
     */
    public Number maxDownloadSize;

    /**
     * Computed property that utilizes the content type header value off the header dictionary.
     */
    public String getContentTypeHeaderValue() {

        // With no headers there is no content type, so this returns null.
        if (additionalHeaders == null) {
            return null;
        }

        // The lookup key is lowercase "content-type", and matching is left to
        // RQHTTPUtils.getHeaderValue.
        return RQHTTPUtils.getHeaderValue(additionalHeaders, "content-type");
    }
}
