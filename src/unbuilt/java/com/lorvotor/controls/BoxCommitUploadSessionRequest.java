/*
 * Finishes a Box chunked upload session by POSTing JSON that lists the uploaded parts to the
 * session's commit endpoint on the upload host. A Digest header carries the base64 SHA-1 of the
 * whole local file. The session id, local file path and uploaded parts must all be set before the
 * request is resolved. The first item of the response's "entries" becomes a BoxFile. Cancelling
 * also runs the optional block supplied at construction.
 */
package com.lorvotor.controls;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;

public class BoxCommitUploadSessionRequest extends BoxRequestBase
{
    public BoxCommitUploadSessionRequest(TokenState token, RequestSuccessBlock success, RequestErrorBlock error, ExecutionBlock cancel)
    {
        super("Box_CommitUploadSession", token, success, error);
        _cancel = cancel;
    }

    /**
     * Optional extra action run by cancel(). It may be null.
     */
    ExecutionBlock _cancel;

    private String _sessionId;
    public String setSessionId(String value)
    {
        _sessionId = value;
        return value;
    }
    public String getSessionId()
    {
        return _sessionId;
    }

    private String _localFilePath;
    public String setLocalFilePath(String value)
    {
        _localFilePath = value;
        return value;
    }
    public String getLocalFilePath()
    {
        return _localFilePath;
    }

    /**
     * Raw list of UploadedPart objects, sent in list order. resolvePostContent calls size() on it,
     * so it must be set first.
     */
    private ArrayList _uploadedParts;
    public ArrayList setUploadedParts(ArrayList value)
    {
        _uploadedParts = value;
        return value;
    }
    public ArrayList getUploadedParts()
    {
        return _uploadedParts;
    }

    @Override
    public String resolveBaseURL()
    {
        return "https://upload.box.com/api/2.0/";
    }

    @Override
    public String resolveAction()
    {
        return "files/upload_sessions/" + getSessionId() + "/commit";
    }

    @Override
    public SessionHTTPMethod resolveHTTPMethod()
    {
        return SessionHTTPMethod.POST;
    }

    @Override
    public SessionContentType resolveContentType()
    {
        return SessionContentType.JSON;
    }

    /**
     * Reads the local file in chunks to hash it.
     */
    @Override
    public HashMap resolveAdditionalHeaderFields()
    {
        HashMap headers;
        headers = new HashMap();

        long fileSize;
        fileSize = NativeFileUtility.getFileSize(getLocalFilePath());

        // SHA-1 digest of the whole file, sent base64-encoded
        byte[] hashData;
        // When hashing fails, hashFileSHA1 returns null and the request goes out without a Digest
        // header.
        hashData = hashFileSHA1(getLocalFilePath(), fileSize);
        if (hashData != null)
        {
            String hashString;
            hashString = NativeRequestUtility.utility().toBase64String(hashData);
            headers.put("Digest", "sha=" + hashString);
        }

        return headers;
    }

    /**
     * Reads the file from offset 0 up to fileSize in chunks of at most 1 MiB and feeds each chunk
     * to SHA-1. For example, a 2.5 MiB file is read as 1 MiB, 1 MiB, then 0.5 MiB. It returns null
     * if SHA-1 is unavailable or if any read yields null or no bytes, so a file shorter than
     * fileSize gets no hash. A zero-byte file skips the loop and returns the digest of empty
     * input.
     */
    private static byte[] hashFileSHA1(String path, long fileSize)
    {
        MessageDigest digest;
        try
        {
            digest = MessageDigest.getInstance("SHA-1");
        }
        catch (NoSuchAlgorithmException e)
        {
            return null;
        }
        long offset = 0L;
        while (offset < fileSize)
        {
            long length = Math.min(1024L * 1024L, fileSize - offset);
            byte[] chunk = NativeFileUtility.readFile(path, offset, length);
            if (chunk == null || chunk.length == 0)
            {
                return null;
            }
            digest.update(chunk);
            // The offset advances by the bytes actually returned, so after a short read the next
            // read resumes where it stopped.
            offset += chunk.length;
        }
        return digest.digest();
    }

    @Override
    public String resolvePostContent()
    {
        ArrayList uploadedParts;
        uploadedParts = new ArrayList();
        // Each part is converted to its own JSON object and collected, in order, under the "parts"
        // key.
        for (int i = 0; i<getUploadedParts().size(); i++)
        {
            UploadedPart part;
            part = (UploadedPart)getUploadedParts().get(i);
            uploadedParts.add(part.getJSONObject());
        }


        CPJSONObject content;
        content = new CPJSONObject();
        content.setValueForKey("parts", uploadedParts);
        return content.convertToString();
    }

    @Override
    public Object processJSONResponse(CPJSONObject response)
    {
        ArrayList entries;
        entries = response.resolveListForKey("entries");

        // Only the first entry is used. The BoxFile also gets the token state's additional
        // identifier.
        return new BoxFile(CPJSONObject.createFromJSONObject(entries.get(0)), getTokenState().getAdditionalIdentifier());
    }

    @Override
    public void cancel()
    {
        // Base cancellation runs first, then the extra block if there is one.
        super.cancel();
        if (_cancel != null)
        {
            _cancel.invoke();
        }
    }
}
