/*
 * Sends HTTP requests through one shared OkHttp client and reports each outcome to a
 * SessionDelegate, next to a set of encoding, hashing, stream and file-name helpers. Callers build
 * an okhttp3.Request with createRequest, wrap it in a SessionTask with createSession, then pass it
 * to executeTask. executeTask copies challenge credentials onto the request's RequestTag, enqueues
 * the call, and sends the response by status code to failure, unmodified, long-running, data or
 * download handling. Delegate callbacks are mostly posted through invokeCallback. An exception
 * thrown by a delegate becomes a sessionFailedWithError call, and an exception from that call is
 * only logged. cancelTask finds calls through the same RequestTag, by comparing its URLRequest
 * with the task's request.
 */
package com.lorvotor.controls;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.SequenceInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import jcifs.util.Base64;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;
import okhttp3.internal.http.HttpMethod;

import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.text.StringEscapeUtils;

// This implementation is a wrapper over okhttp library
public class NativeRequestUtility extends NativeRequestUtilityBase
{    

    /**
     * Shared by the instance and the static helpers. Each error call passes the exception as the
     * last argument, after the values for the message's placeholders.
     */
    private static final ILogger _logger = LoggerFactory.getInstance().getLogger("RequestUtility");

    /**
     * Created lazily by utility() and null until the first call.
     */
    private static NativeRequestUtility _utility;

    /**
     * Used for every call. resetCredentialsCache replaces it as a whole, so executeTask reads it
     * once into a local and keeps using that copy.
     */
    private OkHttpClient client;

    /**
     * Returns the shared instance and creates it on first use. The constructor builds the OkHttp
     * client, so the first caller pays that cost, including checkUrlForAccessCode.
     */
    public static NativeRequestUtility utility()
    {
        if (_utility == null) {
            _utility = new NativeRequestUtility();
        }

        return _utility;
    }

    private NativeRequestUtility()
    {
        client = buildClient();

    }


    // GENERATE UNIQUE IDENTIFICATION NUMBER
    public String generateUID()
    {
        // A random (version 4) UUID in its usual 36-character hyphenated text form.
        return UUID.randomUUID().toString();
    }


    // BASE 64 ENCODE A BYTE ARRAY
    public String base64EncodeByteArray(byte[] data)
    {
        // The bytes are encoded as they are, with no charset step. base64Encode supplies UTF-8
        // bytes for text.
        return Base64.encode(data);
    }


    // BASE 64 ENCODE. CONVERT A STRING TO BASE64 ENCODED STRING
    public String base64Encode(String val)
    {
        byte[] data;
        try {
            // UTF-8 is a charset every Java platform must support, so the null return below is not
            // reached for a non-null string.
            data = val.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
        return base64EncodeByteArray(data);
    }

    /// BASE64 DECODE. DECODES A BASE64 ENCODED STRING AND RETURNS A STRING
    public String base64Decode(String payload)
    {
        // The jcifs decoder turns the text back into raw bytes, which are read as UTF-8 on the
        // next line.
        byte[] valueDecoded = Base64.decode(payload);
        // Decodes the bytes with UTF-8, the same charset base64Encode always encodes with.
        return new String(valueDecoded, Charset.forName("UTF-8"));
    }

    /// ENCODE A STRING CONTAINING HTML DATA
    public String hTMLEncodeString(String val)
    {

        // Uses the HTML 4 entity set, so "<a & b>" becomes "&lt;a &amp; b&gt;". The library
        // returns null for null input.
        return StringEscapeUtils.escapeHtml4(val);
    }

    /// DECODE A STRING CONTAINING HTML DATA
    public String hTMLDecodeString(String val)
    {
        // Reverses escapeHtml4 and turns named and numeric entities back into characters, so
        // "&amp;" becomes "&".
        return StringEscapeUtils.unescapeHtml4(val);
    }

    /// ENCODE A STRING AS IF IT IS SUPPOSED TO GO IN A QUERY STRING OF A URL
    public String uRLEncodeString(String val)
    {
        try
        {
            // Uses form encoding, where a space becomes "+" and not "%20". For example, "a b&c"
            // becomes "a+b%26c". If encoding throws, the input comes back unchanged.
            return URLEncoder.encode(val,"UTF-8");

        }
        catch(Exception ex)
        {
            return val;
        }
    }
    /// DECODE A STRING AS IF IT FOUND IN A NATIVE REQUEST  QUERY STRING OF A URL
    public String uRLDecodeString(String val)
    {
        // Decoding is delegated to NativeStringUtility.uriDecode rather than done with URLDecoder.
        return NativeStringUtility.uriDecode(val);

    }

    /// RESET THE CACHED CREDENTIALS
    public void resetCredentialsCache()
    {
        // Swaps in a newly built client instead of clearing state in place. Calls already enqueued
        // keep running on the old client, and cancelTask can no longer reach them because it only
        // scans the current client's dispatcher.
        client = buildClient();
    }

    // Creates a request body from a stream; the stream is read only once and kept, so OkHttp can
    // write the body again for an authentication challenge or a redirect
    private static RequestBody create(final MediaType contentType, final InputStream stream) {
        // Fails when the body is created, not later on the first write.
        if (stream == null) throw new NullPointerException("stream == null");
        return new RequestBody() {
            // -1 means "not read yet" and also tells OkHttp that the length is unknown. After the
            // first write it holds the real byte count, so a resend reports a known length.
            private long length = -1L;
            // The bytes read from the stream on the first write, resent on every later write.
            private final Buffer data = new Buffer();

            @Override public MediaType contentType() {
                return contentType;
            }

            @Override public long contentLength() {
                return length;
            }

            @Override public void writeTo(BufferedSink sink) throws IOException{
                Source source = null;
                // Only the first write drains the stream, and the stream is closed right after.
                // Every later write must therefore come from the buffer.
                if (length == -1L) {
                    try {
                        source = Okio.source(stream);
                        // writeAll returns the number of bytes it moved, so a 1,000-byte stream
                        // sets length to 1000.
                        length = data.writeAll(source);
                    } finally {
                        if(stream != null) {
                            stream.close();
                        }
                        Util.closeQuietly(source);
                    }
                }
                // snapshot copies the buffer without consuming it, so the same bytes are there for
                // the next write. Writing the buffer itself would empty it.
                sink.write(data.snapshot());
            }
        };
    }

    /// CREATE A NATIVE REQUEST OBJECT TO BE SUBMITTED TO A SESSION TASK CREATE METHOD
    public okhttp3.Request createRequest(String url, URLRequest urlRequest, String method, String contentType, SessionType type, SessionDelegate del)
    {
        // Only IOException is caught, which includes the MalformedURLException from new URL. On
        // that path the delegate gets sessionFailedWithError with a null task and the method
        // returns null, so callers must check for null.
        try
        {
            okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
            if (contentType == null)
            {
                // An empty type makes MediaType.parse return null, and the body is then created
                // with no Content-Type.
                contentType = "";
            }

            // An invalid URL throws MalformedURLException, an IOException, and lands in the catch
            // below.
            URL actualURL = new URL(url);

            builder.url(actualURL);

            RequestBody body = null;
            MediaType mediaType = MediaType.parse(contentType);



            // The four body sources are checked in turn and each one overwrites the last, so the
            // last one set wins. A file path beats a stream, a stream beats byte data, and byte
            // data beats string content.
            if (urlRequest.content != null)
            {
                // OkHttp encodes string content with the media type's charset, or with UTF-8 when
                // there is none.
                body = RequestBody.create(mediaType, urlRequest.content);
            }

            if (urlRequest.contentData != null)
            {

                body = RequestBody.create(mediaType, urlRequest.contentData);
            }

            if (urlRequest.contentDataStream != null)
            {
                // Streams go through the local create so the body can be written again on a retry.
                body = create(mediaType, urlRequest.contentDataStream);
            }
            if (urlRequest.contentFilePath != null)
            {
                // The file is read when OkHttp writes the body, so a missing file fails the call
                // later rather than here.
                File file = new File(urlRequest.contentFilePath);
                if (file != null)
                {
                    body = RequestBody.create(mediaType, file);
                }
            }
            // OkHttp requires a body for methods such as POST, PUT and PATCH. Without this step,
            // builder.method would throw IllegalArgumentException for them.
            if (body == null  && HttpMethod.requiresRequestBody(method))
            {
                // methods that require a body get an empty one
                body = RequestBody.create(mediaType, "");
            }

            // builder.method also throws IllegalArgumentException when GET or HEAD is given a
            // body. That exception is not an IOException, so it passes to the caller.
            builder = builder.method(method, body);

            // This is a raw HashMap, and each key and value is cast to String, so a non-String
            // entry throws ClassCastException.
            HashMap additionalHeaderFields = urlRequest.additionalHeaders;

            if(additionalHeaderFields != null && additionalHeaderFields.keySet().size() > 0)
            {

                for(Object key : additionalHeaderFields.keySet()) {
                    // addHeader appends rather than replaces, so a repeated name is sent more than
                    // once.
                    builder = builder.addHeader((String)key, (String)additionalHeaderFields.get(key));
                }

            }
            if (urlRequest.authorization != null)
            {
                // This is added after the custom headers. If additionalHeaders also holds an
                // Authorization entry, both values are sent.
                builder = builder.addHeader("Authorization",urlRequest.authorization);
            }

            // The tag keeps the URLRequest with the call. executeTask puts challenge credentials
            // on it, and cancelTask matches calls to tasks through it.
            RequestTag tag = new RequestTag(urlRequest);


            okhttp3.Request request = builder.tag(tag).build();

            return request;
        }
        catch (IOException ex)
        {
            _logger.error("Exception while building the http request\n{}", ex);
            CloudError error = new CloudError();
            error.setErrorMessage(getExceptionMessage(ex));
            error.setNativeError(ex);
            del.sessionFailedWithError(null, error);
            return null;
        }
    }

    // Creates an OkHttpClient.Builder that trusts all certificates.
    private static OkHttpClient.Builder getUnsafeClientBuilder()
    {
        try{


            // Create a trust manager that does not validate certificate chains
            final TrustManager[] trustAllCerts = new TrustManager[] {
                    new X509TrustManager() {

                        @Override
                        public void checkClientTrusted(X509Certificate[] chain,String authType) throws CertificateException {
                        }


                        @Override
                        public void checkServerTrusted(X509Certificate[] chain,String authType) throws CertificateException {
                        }


                        @Override
                        public X509Certificate[] getAcceptedIssuers() {
                            return new X509Certificate[0];
                        }
                    }
            };

            // Install the all-trusting trust manager
            final SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustAllCerts, new SecureRandom());

            // Create an ssl socket factory with our all-trusting manager
            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.sslSocketFactory(sslSocketFactory, (X509TrustManager)trustAllCerts[0]);
            builder.hostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    return true;
                }
            });

            return builder;

        }catch(Exception e){
            throw new RuntimeException(e);
        }
    }

    private static OkHttpClient buildClient() {
        // This default, in seconds, applies alike to the read, write and connect timeouts.
        long timeout = 30;

        // the timeout can be overridden by a system property
        String timeoutProperty = System.getProperty("reveal.http.timeout");
        if (!StringUtils.isEmpty(timeoutProperty))
        {
            // The property value is in seconds. A non-numeric value throws NumberFormatException
            // here, so building the client fails.
            timeout = Long.parseLong(timeoutProperty);
        }

        TimeUnit unit = TimeUnit.SECONDS;

        boolean disableSslValidation = false;

        // create client builder
        OkHttpClient.Builder clientBuilder;
        if (disableSslValidation)
        {
            clientBuilder = getUnsafeClientBuilder();
        }
        else
        {
            clientBuilder = new OkHttpClient.Builder();
        }

        // add NTLM authentication
        clientBuilder.authenticator(new NTLMAuthenticator());
        // OkHttp follows redirects itself, including between http and https, so the delegate sees
        // only the final response. The 301 case in executeTask is reached only when OkHttp does
        // not follow it, for example when a response has no Location header.
        clientBuilder.followRedirects(true);
        clientBuilder.followSslRedirects(true);

        // set timeout settings to builder
        setTimeoutSettings(clientBuilder, timeout, unit);

        // build the client
        return clientBuilder.build();
    }

    private static void setTimeoutSettings(OkHttpClient.Builder clientBuilder, long timeout, TimeUnit unit) {
        // One value is used for all three timeouts. In OkHttp a value of 0 would mean no timeout,
        // but executeTask only overrides with a positive value.
        clientBuilder.readTimeout(timeout, unit);
        clientBuilder.writeTimeout(timeout, unit);
        clientBuilder.connectTimeout(timeout, unit);
    }

    /// EXECUTE A TASK - BY SENDING A REQUEST
    public void executeTask(final SessionTask task)
    {
        // When there is no delegate, no credentials are attached and the request is sent as built.
        SessionDelegate delegate = task.sessionDelegate;
        if (delegate != null)
        {
            // get challenge info
            String username = delegate.resolveChallengeUsername();
            // Both the username and the password must be non-empty before anything is attached.
            // The domain is copied even when it is null.
            String password = delegate.resolveChallengePassword();
            String domain = delegate.resolveChallengeDomain();

            // add to request tag
            if (username != null && username.length() > 0 && password != null && password.length() > 0)
            {
                // The cast expects the tag that createRequest puts on every request it builds.
                // shouldAuthenticate is set to true only here.
                RequestTag tag = (RequestTag)task.request.webRequest.tag();
                tag.userName = username;
                tag.password = password;
                tag.domain = domain;
                tag.shouldAuthenticate = true;
            }
        }

        // A local copy, so a per-task timeout does not change the shared client and a concurrent
        // resetCredentialsCache does not switch clients partway through this method.
        OkHttpClient client = this.client;


        // check if the request has a timeout
        if (task.request.timeout > 0)
        {
            // create new builder and add timeout settings
            OkHttpClient.Builder builder = client.newBuilder();
            // The request timeout is in milliseconds, unlike the default in seconds. For example,
            // 5000 gives 5 seconds each for read, write and connect.
            setTimeoutSettings(builder, task.request.timeout, TimeUnit.MILLISECONDS);

            // re-build the client
            client = builder.build();
        }

        // A client from newBuilder shares the dispatcher with the shared client, so cancelTask
        // still sees this call. enqueue runs the callbacks below on OkHttp's dispatcher threads,
        // not on the caller's thread.
        Call call = client.newCall(task.request.webRequest);
        call.enqueue(new Callback()
        {
            // Sending the request failed
            public void onFailure(Call call, IOException e)
            {
                // Connection failures, DNS failures and timeouts arrive here with no response at
                // all.
                handleWebException(e, task);
            }

            // Got a response
            public void onResponse(Call call, final Response response)
            {
                final int statusCode = response.code();

                // The body closes when this block ends. Every branch therefore reads the body
                // before it returns, and the posted Runnables use only values already read.
                try(final ResponseBody body = response.body())
                {
                    // Header names come back lowercased from toMultimap. Repeated values are
                    // joined with commas by convertResponseHeaders.
                    HashMap<String, String> headers = convertResponseHeaders(response.headers());

                    // receivedResponse runs directly on the network thread, not through
                    // invokeCallback. When processHeaders returns true, no completion or failure
                    // callback follows for this task.
                    task.sessionDelegate.receivedResponse(statusCode,headers);

                    // the delegate handled the headers itself
                    if (task.sessionDelegate.processHeaders(statusCode,headers))
                        return;


                    // A 301 is treated as an error together with every status of 400 or more.
                    // Other 3xx codes, apart from 304, fall through to the success path.
                    if (statusCode >= 400 || statusCode == 301) // error
                    {
                        // the http error may be in the body - lets read it from there
                        final CloudError error = new CloudError();
                        error.setErrorCode(statusCode);
                        String errorMessage;
                        try {
                            errorMessage = readString(body);
                        }
                        catch (IOException e){
                            // The same correlation id goes into the log line and into the error
                            // message, so a reported error can be matched to its log entry.
                            String uid = NativeStringUtility.generateUID();
                            _logger.error("Error reading a response body for a !ok status code. Correlation Id: {}\n {}", uid, e);
                            errorMessage = "Could not read body of response with status " + statusCode + ". Correlation Id: " + uid;
                        }

                        error.setErrorMessage(errorMessage);

                        if (error.getErrorMessage().equals("{\"error\":\"invalid_grant\"}") &&
                                error.getErrorCode() == 400 &&
                                task.request.content.contains("refresh_token=") &&
                                task.request.webRequest.url().uri().toString().equals(LorvotorAPIRequestBase.getBaseAuthenticationURL() + task.request.webRequest.url().uri().getPath()))
                            error.setErrorType (CloudErrorType.IGREFRESH_TOKEN );

                        invokeCallback(task, new Runnable() {
                            @Override
                            public void run() {
                                // false means that an exception thrown by the delegate is logged
                                // without the "(recovery)" marker.
                                callSessionFailedWithExceptionHandling(task, error, false);
                            }
                        });
                    }
                    else if (statusCode == 304)
                    {
                        // unmodified
                        invokeCallback(task, new Runnable() {
                            @Override
                            public void run() {
                                // An unmodified response completes with null data, so the delegate
                                // has to read null as "no change".
                                callSessionCompleteWithExceptionHandling(task, null);
                            }
                        });
                    }
                    else if (statusCode == 202 && task.sessionDelegate.sessionSupportsLongRunningResponse()) {
                        // need to return action ID to the client
                        final String longRunningId =  readString(body);
                        // The whole body text is the id, and it is read before posting because the
                        // body closes when onResponse returns. A 202 comes here only if the
                        // delegate supports long-running responses; otherwise it goes down the
                        // success path.
                        invokeCallback(task, new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    task.sessionDelegate.sessionLongRunningResponseReceived(task, longRunningId);
                                } catch (Exception e) {
                                    callRecoverySessionFailedWithExceptionHandling(task, e, "sessionLongRunningResponseReceived");
                                }
                            }
                        });

                    }
                    else // success
                    {
                        // A task type other than DATA or DOWNLOAD gets no completion callback at
                        // all.
                        if (task.taskType == SessionTaskType.DATA)
                        {
                            executeDataTask(task, body);
                        }
                        else if (task.taskType == SessionTaskType.DOWNLOAD)
                        {
                            executeDownloadTask(task, body);
                        }
                    }
                }
                catch (IOException ex) {
                    // Any body-read failure inside the branches is reported here. Because
                    // receivedResponse has already run, the delegate can see a response and then a
                    // failure for the same task.
                    handleWebException(ex, task);
                    // cancel the call
                    call.cancel();
                }
            }
        });
    }

    /**
     * If sessionComplete throws, the task also gets sessionFailedWithError, so a delegate can see
     * both callbacks for one task.
     */
    private static void callSessionCompleteWithExceptionHandling(SessionTask task, Object data) {
        try {
            task.sessionDelegate.sessionComplete(task, data);
        } catch (Exception exc) {
            callRecoverySessionFailedWithExceptionHandling(task, exc, "sessionComplete");
        }
    }

    /**
     * The error message names the callback that threw, so the log line and the error say which
     * delegate method failed.
     */
    private static void callRecoverySessionFailedWithExceptionHandling(SessionTask task, Exception exc, String failingCallbackMethod) {
        String msg = "Exception caught while invoking " +
                failingCallbackMethod +
                "  callback. " +
                "Will invoke sessionFailedWithError";
        _logger.error(msg + "\n{}", exc);
        CloudError error = new CloudError(msg, exc);
        // true only adds "(recovery)" to the log line. If sessionFailedWithError throws again,
        // that exception is just logged, which ends the chain.
        callSessionFailedWithExceptionHandling(task, error, true);
    }

    private static void callSessionFailedWithExceptionHandling(SessionTask task, CloudError error, boolean isRecovery) {
        try {
            task.sessionDelegate.sessionFailedWithError(task, error);
        } catch (Exception exc) {
            String message = "Exception caught while invoking sessionFailed{}\n{}";
            // The first placeholder takes " (recovery)" or an empty string, and the exception goes
            // last.
            _logger.error(message, isRecovery ? " (recovery)" : "", exc);
        }
    }

    // convert okhttp response headers into header dictionary
    private HashMap<String,String> convertResponseHeaders (Headers headers)
    {
        // Values of a repeated header are joined with commas, so two Set-Cookie values "a=1" and
        // "b=2" become "a=1,b=2". The keys are lowercase names.
        HashMap<String,String> converted = new HashMap<String, String>();
        Map<String, List<String>> allHeaders = headers.toMultimap();
        for (Map.Entry<String,List<String>> entry : allHeaders.entrySet())
        {
            converted.put(entry.getKey(), StringUtils.join(entry.getValue(),","));
        }
        return converted;
    }

    // given an exception, return its message (if available)
    private static String getExceptionMessage (Exception exc)
    {
        // A NullPointerException often has a null message, and toString still gives at least the
        // class name.
        if (exc instanceof NullPointerException)
            return exc.toString();
        return exc.getMessage();
    }

    // general handler for web exceptions
    private void handleWebException(Exception ex, final SessionTask task)
    {
        final CloudError error = new CloudError();
        error.setErrorMessage(getExceptionMessage(ex));
        error.setNativeError(ex);

        // A failed host lookup is mapped to the no-internet code. Other IOExceptions, such as
        // timeouts, carry no code.
        if (ex instanceof UnknownHostException){
            error.setErrorCode(CloudError.errorNoInternetConnection);
        }

        invokeCallback(task, new Runnable() {
            @Override
            public void run() {
                callSessionFailedWithExceptionHandling(task, error, false);
            }
        });

    }

    // download the data to a file and return the path in the sessionFileDownloaded callback
    private void executeDownloadTask(final SessionTask task, ResponseBody body) throws IOException
    {
        InputStream input = null;
        OutputStream output = null;
        final String path;
        try {

            // The name is a random UUID with the default ".tmp" suffix, in the system temp
            // directory. deleteOnExit removes the file when the JVM exits, so the delegate must
            // copy or move it before then.
            File tmp = File.createTempFile(UUID.randomUUID().toString(), null);
            tmp.deleteOnExit();
            path = tmp.getPath();

            output = new FileOutputStream(path);

            input = body.byteStream();

            // contentLength is -1 when the server sends no length. In that case the upfront check
            // never fires, only the running count enforces the limit, and sessionDownloadUpdate
            // receives -1 as the total.
            long total = body.contentLength();

            byte data[] = new byte[4096];
            long count;
            long totalRead = 0;

            Number maxDownloadSize = task.request.maxDownloadSize;

            // With a 1,000,000-byte limit and a declared length of 2,000,000, the task fails
            // before any byte is read. No sessionFileDownloaded follows, and the finally block
            // still closes both streams.
            if (maxDownloadSize != null && total > maxDownloadSize.longValue())
            {
                invokeMaxDownloadSizeErrorCallback(task);
                return ;
            }

            while ((count = input.read(data)) != -1)
            {
                totalRead += count;

                // The check runs before the write, so the chunk that crosses the limit is never
                // written. With a 10,000-byte limit and full 4,096-byte reads, the third read
                // brings the total to 12,288 and the task fails.
                if(maxDownloadSize != null && totalRead > maxDownloadSize.longValue())
                {
                    invokeMaxDownloadSizeErrorCallback(task);
                    return;
                }

                // Progress is reported directly on the network thread, not through invokeCallback,
                // and before the chunk is written.
                task.sessionDelegate.sessionDownloadUpdate(task, totalRead, total);
                // The cast cannot lose data, since a single read returns at most 4,096 bytes.
                output.write(data, 0, (int)count);
            }

        } finally {
            // close input/output streams
            StreamUtility.close(input);
            StreamUtility.close(output);
        }


        // This runs only after both streams are closed, so the file is complete when the delegate
        // gets its path.
        invokeCallback(task, new Runnable() {
            @Override
            public void run() {
                try {
                    task.sessionDelegate.sessionFileDownloaded(task, path);
                } catch (Exception e) {
                    callRecoverySessionFailedWithExceptionHandling(task, e, "sessionFileDownloaded");
                }
            }
        });
    }

    // invoke the sessionFailedWithError callback once the max download size threashold is met
    private void invokeMaxDownloadSizeErrorCallback(final SessionTask task){
        invokeCallback(task, new Runnable() {
            @Override
            public void run() {
                // The error carries only the max-download-size code and no message.
                CloudError ce = new CloudError();
                ce.setErrorCode(CloudError.errorMaxDownloadSize);
                callSessionFailedWithExceptionHandling(task, ce, false);
            }
        });
    }

    // execute a data task
    private void executeDataTask(final SessionTask task, ResponseBody body) throws IOException
    {
        // A responseType that matches none of the branches leaves data as null, and
        // sessionComplete still runs with null.
        Object data = null;
        if (task.request.responseType == SessionResponseType.XML)
        {
            String dataAsString  =  readString(body);
            // The whole body is read into one string before the XML wrapper is built from it.
            data = new NativeXmlProxy(dataAsString);
        }
        else if (task.request.responseType == SessionResponseType.STRING)
        {
            data =  readString(body);
        }
        else if (task.request.responseType == SessionResponseType.JSON)
        {
            String text = readString(body);
            // The JSON object is built from the full body text, which has already been read into
            // memory.
            data = CPJSONObject.createFromString(text);
        }
        else if (task.request.responseType == SessionResponseType.DATA)
        {
            data = readBytes(body);
        }
        else if (task.request.responseType == SessionResponseType.JSON_STREAMING)
        {
            // Events go to the delegate's handler while the stream is read. data stays null, so
            // sessionComplete gets null once parsing ends.
            streamJson(task, body);
        }

        final Object finishedData = data;
        invokeCallback(task, new Runnable() {
            @Override
            public void run() {
                callSessionCompleteWithExceptionHandling(task, finishedData);
            }
        });

    }

    // stream JSON from an input stream
    // this will be invoked on each JSON event
    private void streamJson(SessionTask task, ResponseBody body) throws IOException
    {
        final JsonPushEventHandler jsonDeleg = task.sessionDelegate.resolveJsonPushEventHandler();
        try (InputStream stream = body.byteStream())
        {
            // Parsing runs on the network thread, and the body stream is closed when this block
            // ends.
            JsonPushParser.parseNative(stream, jsonDeleg, null);
        }
    }

    private static String readString(ResponseBody body) throws IOException {
        // Reads the whole body into memory and decodes it with the Content-Type charset, or UTF-8
        // when none is given. A body can be read only once.
        return body.string();
    }

    private static byte[] readBytes(ResponseBody body) throws IOException {
        // Reads the whole body into memory as one array.
        return body.bytes();
    }

    /// CANCEL A TASK
    public void cancelTask(SessionTask task)
    {
        // The dispatcher keeps queued and running calls in separate lists, so both are scanned and
        // a matching call is cancelled in either one.
        if (client != null)
        {
            // go over queued calls
            for (Call call : client.dispatcher().queuedCalls())
            {
                // get request from the call tag
                RequestTag tag = (RequestTag)call.request().tag();
                // This expects every call on this client to carry a RequestTag from createRequest.
                // The match uses URLRequest.equals.
                URLRequest urlRequest = tag.urlRequest;

                // compare the requests
                if (task.request.equals(urlRequest))
                {
                    // cancel the call
                    call.cancel();
                }
            }

            // go over running calls
            for (Call call : client.dispatcher().runningCalls())
            {
                // get request from the call tag
                RequestTag tag = (RequestTag)call.request().tag();
                URLRequest urlRequest = tag.urlRequest;

                // compare the requests
                if (task.request.equals(urlRequest))
                {
                    // cancel the call
                    call.cancel();
                }
            }
        }
    }

    /// CREATE A SESSION TASK
    public SessionTask createSession(SessionTaskType taskType, SessionType type, URLRequest request, SessionDelegate del)
    {
        // Only fills the fields. Nothing is sent until the task is passed to executeTask.
        SessionTask task = new SessionTask();
        task.request = request;
        task.type = type;
        task.sessionDelegate = del;
        task.taskType = taskType;
        return task;
    }

    /// LOAD A URL IN THE BROWSER - USED FOR oAUTH
    @Override
    public void loadURLInBrowser(okhttp3.Request urlRequest, Object webBrowser, OAuthLoginWebRequestDelegate callback, String onLoadCompleteJavascript)
    {
        // Forwards the request's URL as text, together with the callback and the completion
        // script.
        loadURLInBrowser(urlRequest.url().toString(), webBrowser, callback, onLoadCompleteJavascript);
    }

    @Override
    public void loadURLStrInBrowser(String urlStr, Object webBrowser, OAuthLoginWebRequestDelegate callback)
    {
        // Same as the request overload, but with no script to run when loading completes.
        loadURLInBrowser(urlStr, webBrowser, callback, null);
    }


    @Override
    public void loadURLInBrowser(okhttp3.Request request, Object webBrowser, OAuthLoginWebRequestDelegate callback)
    {
        // Forwards to the request overload above with no completion script.
        loadURLInBrowser(request, webBrowser, callback, null);
    }

    /// CALL THIS METHOD TO CHECK A URL HAS AN ACCESS CODE . USE TO DELEGATE FROM API LOGIN WEB VIEW CONTROLLERS
    public static boolean checkUrlForAccessCode(String url)
    {
        // Runs through the shared instance, so it creates that instance if it does not exist yet.
        return utility().checkUrl(url);
    }


    @Override
    public long getCurrentTimeInSeconds() {
        // Integer division drops the remainder, so 12,345 ms becomes 12 seconds.
        return System.currentTimeMillis() / 1000L;
    }
    public String hash(String stringToHash)
    {
        try
        {

            MessageDigest md = MessageDigest.getInstance("SHA-256");

            // The text is converted to UTF-8 bytes before hashing. The result is 64 lowercase hex
            // characters, and any exception, including null input, returns null.
            byte[] digest = md.digest(stringToHash.getBytes("UTF-8") );


            return toHexString(digest);

        }
        catch (Exception e)
        {
            return null;
        }
    }

    public byte[] hmacSHA256(String data, byte[] key)
    {
        try
        {
            // Any failure, such as null data or an unusable key, returns null, so callers must
            // check for it.
            return hmacSHA256Bytes(data.getBytes("UTF-8"),key);
        }
        catch (Exception e)
        {
            return null;
        }

    }

    public byte[] hmacSHA256Bytes(byte[] data, byte[] key)
    {
        try
        {
            Mac sha256_HMAC = Mac.getInstance("HmacSHA256");
            SecretKeySpec secret_key = new SecretKeySpec(key, "HmacSHA256");
            sha256_HMAC.init(secret_key);

            // The result is always a 32-byte MAC.
            return sha256_HMAC.doFinal(data);

        }
        catch (Exception ex)
        {
            return null;
        }
    }
    /// SHA1 HASH
    public byte[] hashSHA1(byte[] data)
    {
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("SHA-1");
        }
        catch(NoSuchAlgorithmException e){
            e.printStackTrace();
        }

        // Returns the 20-byte SHA-1 digest.
        return md.digest(data);
    }

    public String toHexString(byte[] bytes) {
        final char[] hexArray = "0123456789abcdef".toCharArray();
        char[] hexChars = new char[bytes.length * 2];
        int v;
        for ( int j = 0; j < bytes.length; j++ ) {
            // & 0xFF turns the signed byte into 0..255, so byte -1 becomes 255 and is written as
            // "ff". The high nibble comes first, so 0x0A becomes "0a".
            v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    public String toBase64String(byte[] bytes)
    {
        new Base64();
        // Gives the same output as base64EncodeByteArray.
        return new String(Base64.encode(bytes));
    }

    // Convert a string to bytes using UTF8
    public byte[] uTF8EncodeString(String val)
    {
        try
        {
            // Returns null if conversion throws, which includes null input.
            return val.getBytes("UTF-8");
        }
        catch(Exception ex)
        {
            return null;
        }
    }
    // Convert a byte using UTF8
    public String uTF8DecodeString(byte[] data)
    {
        // Malformed UTF-8 sequences are replaced with U+FFFD rather than causing an exception.
        return new String(data,Charset.forName("UTF-8"));
    }
    @Override
    public long getNativeDataSize(byte[] data) {
        return data.length;
    }

    @Override
    public InputStream getStringInputStream(String str) {
        try {
            // The string is converted to UTF-8 bytes first, so the stream yields those bytes.
            return new ByteArrayInputStream(str.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public InputStream getFileInputStream(String fileName) {
        try {
            // A missing file becomes an unchecked RuntimeException. The caller owns the returned
            // stream and must close it.
            return new FileInputStream(fileName);
        } catch (FileNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public InputStream getSequenceInputStream(ArrayList streams) {
        // Reads the streams one after another in list order, and each stream is closed once it is
        // used up.
        return new SequenceInputStream(Collections.enumeration(streams));
    }

    @Override
    public byte[] appendStringToNativeData(byte[] data, String s) {
        //todo: implement
        return null;
    }

    @Override
    public byte[] appendNativeData(byte[] data, byte[] bytes) {
        //todo: implement
        return null;
    }

    // returns the value unchanged
    @Override
    public String uRLStringByAddingPercentEncoding(String val) {
        return val;
    }

    @Override
    public void  writeFile(String file, InputStream content){
        FileOutputStream fos = null;
        try {
            // Creates the file or overwrites an existing one. Only the output stream is closed
            // here, so closing content stays with the caller.
            fos = new FileOutputStream(file);

            StreamUtility.copyStreams(content, fos);

        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            StreamUtility.close(fos);
        }
    }

    @Override
    // tries to parse a string into a long while preventing NumberFormatException to be thrown

    public long tryParseLong(String str) {
        long retVal;

        try {
            // "42" gives 42. "4.2" or null prints the error and gives 0, which cannot be told
            // apart from the input "0".
            retVal = Long.parseLong(str);
        } catch(NumberFormatException nfe) {
            System.err.println(nfe.getMessage());
            nfe.printStackTrace();
            retVal = 0;
        }

        return retVal;
    }

    // Empty implementation.
    @Override
    public String getDownloadsPath(String fileName) {
        return "";
    }

    // Empty implementation; no permission is asked before sending notifications.
    public void askIfCanSendNotificationsToUser(){

    }

    @Override
    public boolean requiresPermissionForNotifications() {
        // No permission is needed, which fits askIfCanSendNotificationsToUser doing nothing.
        return false;
    }

    /**
     * Joins the two strings with nothing added between them.
     */
    public String encodeMSOfficeNativeAppUrl(String commands, String url){
        // No need to modify the url for Java
        return commands + url;
    }

    public boolean onMobileDevice(){
        return true;
    }

    public String decodeEncodeOpenFileUrl(String url){
        return url;
    }

    /**
     * "report.pdf" becomes "report_" followed by the local time in yyyy-MM-dd'T'HH.mm.ss form,
     * then ".pdf". The time uses dots rather than colons and follows the JVM's default time zone.
     */
    public String getFileNameWithDate(String fileName)
    {
        String name = getFileNameWithoutExtension(fileName);
        String extension = getFileExtension(fileName);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH.mm.ss");
        Date now = new Date();
        String date = sdf.format(now);

        return name + "_" + date + extension;
    }

    public String getFileNameWithoutExtension(String fileName)
    {
        if (fileName == null)
        {
            return "";
        }

        int index = indexOfFileExtension(fileName);

        // With no extension the index is the full length, so the whole name comes back.
        return fileName.substring(0, index);
    }

    public String getFileExtension(String fileName)
    {
        if (fileName == null)
        {
            return "";
        }

        int index = indexOfFileExtension(fileName);
        // The extension keeps its dot, so "a.tar.gz" gives ".gz", and a name without a dot gives
        // "".
        String extension = fileName.substring(index, fileName.length());

        return extension;
    }

    public int indexOfFileExtension(String fileName)
    {
        if (fileName == null)
        {
            return -1;
        }

        // "a.tar.gz" gives 5, the last dot. A leading dot, as in ".profile", or no dot at all maps
        // to the full length, meaning there is no extension.
        int extensionPos = fileName.lastIndexOf('.');

        return extensionPos > 0 ? extensionPos : fileName.length();
    }

    /**
     * The redirect URL is ignored.
     */
    @Override
    public void setRedirectUrl(String redirectUrl) {}
}
