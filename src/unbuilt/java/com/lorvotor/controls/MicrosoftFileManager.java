/*
 * Adapts a generic cloud file manager to Microsoft Graph drive items. Each operation builds a
 * Microsoft-specific request from the context id and the shared token state, and wraps the
 * caller's blocks in request callbacks. Public entry points mostly return the built request.
 * Follow-up steps inside a chain start their own requests through executeAndManage. Identifiers
 * are passed through MicrosoftFile to pull out an item id, and where needed an owner user id,
 * before they reach a request. Multi-step flows run as callback chains: uploads create a session
 * and then send chunks, shared links fetch metadata, then an edit link, then a view link, and name
 * lookups list a folder before falling back to a path lookup.
 */
package com.lorvotor.controls;

import java.util.ArrayList;

public class MicrosoftFileManager extends CloudFileManager
{

    /**
     * Number of bytes read from the local file and sent by each chunk request in uploadChunk.
     * 1310720 is 1280 × 1024. Only the last chunk of a file can be shorter; it is cut to the bytes
     * that remain.
     */
    private static int cHUNK_SIZE = 1310720;

    /**
     * The context id and token state go to the base class. Every request built below reads them
     * back through getContextId and getTokenState.
     */
    public MicrosoftFileManager(String contextIdentifier, TokenState state)
    {
        super(contextIdentifier, state);
    }

    /**
     * Builds the read scope list by splitting one space-separated literal, which gives a two-entry
     * list with the full URL-prefixed names. hasScope strips that prefix when the token carries
     * short names.
     */
    public ArrayList getReadFilesScope()
    {
        String scopes = "https://graph.microsoft.com/User.Read https://graph.microsoft.com/Files.Read";
        String[] arr = NativeStringUtility.split(scopes, " ");
        return ArrayUtility.toList(arr);
    }

    /**
     * Returns a nullable answer with three outcomes. Null means the token or its scopes could not
     * be found. True means at least one requested scope is granted, and false means none is.
     * Matching is "any", not "all": the loop returns on the first requested scope found in the
     * token.
     */
    public Boolean hasScope(TokenObject token, ArrayList scope)
    {
        if (token == null)
        {
            // A missing token gives null rather than false, so callers can tell "unknown" apart
            // from "not granted"; requiresAuthentication folds both into needing sign-in.
            return null;
        }

        boolean hasShortPermission = true; //permission without url prefix

        // The access token is decoded as a JWT and its scp claim read. When present, scp is a
        // space-separated list of short permission names.
        String accessToken = token.getAccessToken();
        JWTDecoder jwtDecoder = JWTDecoder.decode(accessToken);
        String tokenScopes = jwtDecoder.getScp();

        if (CPStringUtility.isNullOrEmpty(tokenScopes))
        {
            //no "scp" claim in the access token: fall back to the token's "scope" value with full permissions
            hasShortPermission = false;
            tokenScopes = token.resolveStringForKey("scope");
            // With neither the scp claim nor the token's scope value present, the result stays
            // null.
            if (CPStringUtility.isNullOrEmpty(tokenScopes))
            {
                return null;
            }
        }

        // Both sources are split on single spaces, so scopeList holds one permission name per
        // entry, compared exactly by arrayContains.
        String[] scopeList = NativeStringUtility.split(tokenScopes, " ");

        for (int i = 0; i < scope.size(); i++)
        {
            String fullPermission = (String)scope.get(i);
            if (hasShortPermission)
            {
                String shortPermission = NativeStringUtility.replace(fullPermission, "https://graph.microsoft.com/", "");
                if (ArrayUtility.arrayContains(shortPermission, scopeList) > -1)
                {
                    return NativeNullableUtility.wrapBool(true);
                }
            }
            else
            {
                if (ArrayUtility.arrayContains(fullPermission, scopeList) > -1)
                {
                    return NativeNullableUtility.wrapBool(true);
                }
            }
        }

        // Reached only when the token had scopes but none of the requested ones matched; an empty
        // request list also ends here with false.
        return NativeNullableUtility.wrapBool(false);
    }

    /**
     * Sign-in is considered needed unless the token holds the share-link scope. The write scope is
     * tested here, not the read scope, so a read-only token still reports that authentication is
     * required.
     */
    public boolean requiresAuthentication()
    {
        ArrayList scopesList = this.getShareLinkScope();
        Boolean canHaveScope = hasScope(this.getTokenState().getToken(), scopesList);

        // A null answer (no token, or no scopes in it) is treated the same as false.
        boolean hasScope = !NativeNullableUtility.isNullBool(canHaveScope) ? NativeNullableUtility.unwrapBool(canHaveScope) : false;

        return !hasScope;
    }

    /**
     * Same construction as the read scope, but the literal holds a single entry, so the split
     * yields a one-item list.
     */
    public ArrayList getShareLinkScope()
    {
        String scopes = "https://graph.microsoft.com/Files.ReadWrite";
        String[] arr = NativeStringUtility.split(scopes, " ");
        return ArrayUtility.toList(arr);
    }

    /**
     * Only name and date ordering, in both directions, is accepted. Any other CloudFileSortBy
     * value, including DEFAULT, returns false.
     */
    public boolean supportsSortBy(CloudFileSortBy sortBy)
    {
        if (CloudFileSortBy.NAME_ASC == sortBy
            || CloudFileSortBy.NAME_DESC == sortBy
            || CloudFileSortBy.DATE_ASC == sortBy
            || CloudFileSortBy.DATE_DESC == sortBy)
        {
            return true;
        }
        return false;
    }

    /**
     * Always true; listing requests honour a next link and a sort order when paging is enabled in
     * getFiles.
     */
    public boolean getSupportsPaging()
    {
        return true;
    }

    /**
     * A null folder passes a null identifier down the getFilesInFolder chain instead of a path
     * identifier.
     */
    public Request getFilesFromCloudFolder(CloudFile file, CloudFilesBlock handler, CloudErrorBlock errorHandler)
    {
        return this.getFilesInFolder(file == null ? null : file.getPathIdentifier(), handler, errorHandler);
    }

    public Request getFilesInFolder(String folder, CloudFilesBlock handler, CloudErrorBlock errorHandler)
    {
        return this.getFilesInFolder(false, folder, handler, errorHandler);
    }

    /**
     * Defaults for the full overload are no paging, no next token and CloudFileSortBy.DEFAULT.
     */
    public Request getFilesInFolder(boolean foldersOnly, String folder, CloudFilesBlock handler, CloudErrorBlock errorHandler)
    {
        return this.getFilesInFolder(foldersOnly, folder, false, null, CloudFileSortBy.DEFAULT, handler, errorHandler);
    }

    /**
     * Every folder-listing overload ends here and is forwarded unchanged to the private getFiles.
     */
    public Request getFilesInFolder(boolean foldersOnly, String folder, boolean isPagingEnabled, String nextToken, CloudFileSortBy sortBy, CloudFilesBlock handler, CloudErrorBlock errorHandler)
    {
        return this.getFiles(foldersOnly, folder, isPagingEnabled, nextToken, sortBy, handler, errorHandler);
    }

    /**
     * Builds a listing request without starting it. The success callback casts the result to an
     * ArrayList for the caller, and the error callback forwards the CloudError; each skips a null
     * caller block.
     */
    private Request getFiles(boolean getFoldersOnly, String folder, boolean isPagingEnabled, String nextToken, CloudFileSortBy sortBy, final CloudFilesBlock handlerCopy, final CloudErrorBlock errorHandlerCopy)
    {
        MicrosoftGetFilesRequest request = new MicrosoftGetFilesRequest(
            getContextId(),
            isPagingEnabled,
            this.getTokenState(),
            new RequestSuccessBlock()
            {
                public void invoke(RequestBase r, Object o)
                {
                    if (handlerCopy != null)
                    {
                        handlerCopy.invoke((ArrayList)o);
                    }
                }
            },
            new RequestErrorBlock()
            {
                public void invoke(RequestBase r, CloudError error)
                {
                    if (errorHandlerCopy != null)
                    {
                        errorHandlerCopy.invoke(error);
                    }
                }
            });
        // The folder identifier is reduced to its item id before it becomes the request path.
        request.setPath(MicrosoftFile.extractItemId(folder));
        request.setFoldersOnly(getFoldersOnly);

        // The sort order and next link are applied only in paged mode. With paging off, the sortBy
        // and nextToken arguments are ignored even when set.
        if (isPagingEnabled)
        {
            request.setSortBy(sortBy);
            request.setNextLink(nextToken);
        }
        return request;
    }

    /**
     * Forwards to the four-argument overload; the mimeType argument is not passed on.
     */
    public Request downloadFile(String file, String mimeType, ProgressFileBlock handler, FileDownloadedBlock downloadHandler, CloudErrorBlock errorHandler)
    {
        return this.downloadFile(file, handler, downloadHandler, errorHandler);
    }

    /**
     * Adapts a plain downloaded block to the ETag-aware overload by passing null for the last
     * version and export type. Of the three values that callback receives, only the second (the
     * string) reaches the caller's block.
     */
    public Request downloadFile(String file, ProgressFileBlock progress, FileDownloadedBlock downloaded, CloudErrorBlock errorHandler)
    {
        final FileDownloadedBlock downloadedCopy = downloaded;
        return this.downloadFile(file, null, null, progress, new FileDownloadedIfModifiedBlock()
        {
            public void invoke(boolean m, String f, String v)
            {
                if (downloadedCopy != null)
                {
                    downloadedCopy.invoke(f);
                }
            }
        }, errorHandler);
    }

    /**
     * Outcomes reach success through two callbacks. When the request reports "not modified", the
     * plain success callback calls success with false and two nulls. Otherwise the file-downloaded
     * callback calls it with true, the string it received and the response ETag. A null success
     * makes both return early; progress is forwarded as byte counts.
     */
    public Request downloadFile(String file, String lastVersion, String exportType, ProgressFileBlock progress, final FileDownloadedIfModifiedBlock success, final CloudErrorBlock errorHandler)
    {
        final ProgressFileBlock progressCopy = progress;
        final FileDownloadedIfModifiedBlock successCopy = success;
        final CloudErrorBlock errorHandlerCopy = errorHandler;
        MicrosoftDownloadFileRequest request = new MicrosoftDownloadFileRequest(
            this.getContextId(),
            this.getTokenState(),
            new RequestSuccessBlock()
            {
                public void invoke(RequestBase r, Object s)
                {
                    if (successCopy == null)
                    {
                        return;
                    }

                    MicrosoftDownloadFileRequest me = (MicrosoftDownloadFileRequest)r;
                    // This callback handles only the not-modified case. A modified download
                    // reports through the file-downloaded callback below, so the caller is never
                    // told twice.
                    if (me.getNotModified())
                    {
                        successCopy.invoke(false, null, null);
                    }
                }
            },
            new RequestErrorBlock()
            {
                public void invoke(RequestBase r, CloudError error)
                {
                    if (errorHandlerCopy != null)
                    {
                        errorHandlerCopy.invoke(error);
                    }
                }
            },
            new SessionRequestProgressUpdateBlock()
            {
                public void invoke(RequestBase r, long bytes, long total)
                {
                    if (progressCopy != null)
                    {
                        progressCopy.invoke(bytes, total);
                    }
                }
            },
            new SessionRequestFileDownloadedBlock()
            {
                public void invoke(RequestBase r, String f)
                {
                    if (successCopy == null)
                    {
                        return;
                    }

                    MicrosoftDownloadFileRequest me = (MicrosoftDownloadFileRequest)r;
                    // The mirror check to the one above: only a modified item produces a result
                    // carrying the new ETag.
                    if (!me.getNotModified())
                    {
                        successCopy.invoke(true, f, me.getETag());
                    }
                }
            }
        );

        // This path sets getFileData to false; downloadFileData builds the same request type with
        // true.
        request.setGetFileData(false);
        // The full identifier goes to setUserIfNeeded, while only its extracted item id becomes
        // the request path; getMetadata and downloadFileData follow the same two-step setup.
        request.setUserIfNeeded(file);
        request.setPath(MicrosoftFile.extractItemId(file));
        // lastVersion is handed over as the last known ETag; the not-modified branch above depends
        // on the request comparing against it.
        request.setLastETag(lastVersion);
        return request;
    }

    /**
     * Unlike the ETag-aware download, the caller's successHandler is passed straight through as
     * the request's success callback. Progress and the downloaded block are wrapped with null
     * checks.
     */
    public Request downloadFileData(String file, ProgressFileBlock progressHandler, RequestSuccessBlock successHandler, FileDownloadedBlock downloadHandler, CloudErrorBlock errorHandler)
    {
        final ProgressFileBlock progressHandlerCopy = progressHandler;
        final FileDownloadedBlock downloadHandlerCopy = downloadHandler;
        final CloudErrorBlock errorHandlerCopy = errorHandler;

        MicrosoftDownloadFileRequest request = new MicrosoftDownloadFileRequest(
            getContextId(),
            this.getTokenState(),
            successHandler,
            new RequestErrorBlock()
            {
                public void invoke(RequestBase r, CloudError error)
                {
                    if (errorHandlerCopy != null)
                    {
                        errorHandlerCopy.invoke(error);
                    }
                }
            },
            new SessionRequestProgressUpdateBlock()
            {
                public void invoke(RequestBase r, long bytes, long total)
                {
                    if (progressHandlerCopy != null)
                    {
                        progressHandlerCopy.invoke(bytes, total);
                    }
                }
            },
            new SessionRequestFileDownloadedBlock()
            {
                public void invoke(RequestBase r, String f)
                {
                    if (downloadHandlerCopy != null)
                    {
                        downloadHandlerCopy.invoke(f);
                    }
                }
            });

        request.setGetFileData(true);
        request.setUserIfNeeded(file);
        request.setPath(MicrosoftFile.extractItemId(file));
        return request;
    }

    /**
     * Starts a resumable upload. The returned wrapper first holds the create-session request. Its
     * success callback reads uploadUrl from the JSON response and begins uploadChunk at byte 0,
     * and each later chunk continues from the callback of the previous one.
     */
    private Request uploadFileInternal(String uploadFileId, final String localFilePath, String path, String conflictBehavior, final ProgressFileBlock progress, final CloudFileBlock success, final CloudErrorBlock errorHandler)
    {
        final String uploadFileIdCopy = uploadFileId;
        final String localFilePathCopy = localFilePath;
        final ProgressFileBlock progressCopy = progress;
        final CloudFileBlock successCopy = success;
        final CloudErrorBlock errorHandlerCopy = errorHandler;
        // One wrapper is shared across the whole upload. It is returned to the caller here and
        // given each new chunk request through setRequest in uploadChunk.
        final RequestWrapper requestWrapperCopy = new RequestWrapper();

        MicrosoftCreateUploadSessionRequest request = new MicrosoftCreateUploadSessionRequest(
            this.getContextId(),
            this.getTokenState(),
            new RequestSuccessBlock()
            {
                public void invoke(RequestBase r, Object o)
                {
                    String uploadUrl = ((CPJSONObject)o).resolveStringForKey("uploadUrl");
                    MicrosoftFileManager.this.uploadChunk(
                        uploadFileIdCopy,
                        requestWrapperCopy,
                        localFilePathCopy,
                        uploadUrl,
                        0,
                        progressCopy,
                        successCopy,
                        errorHandlerCopy);
                }
            },
            new RequestErrorBlock()
            {
                public void invoke(RequestBase r, CloudError error)
                {
                    if (errorHandlerCopy != null)
                    {
                        errorHandlerCopy.invoke(error);
                    }
                }
            });
        // path is the drive-item address built by uploadFile or overwriteFile. conflictBehavior is
        // "fail" for new uploads and "replace" for overwrites.
        request.setPath(path);
        request.setConflictBehavior(conflictBehavior);
        requestWrapperCopy.setRequest(request);
        return requestWrapperCopy;
    }

    /**
     * Sends one chunk, then schedules the next from the response. The chain ends when a response
     * carries "file", which produces the uploaded MicrosoftFile. It also ends on an error, or when
     * the upload is no longer registered. All state travels through the arguments, so nothing is
     * kept on the manager between chunks.
     */
    private void uploadChunk(final String uploadFileId, final RequestWrapper requestWrapper, final String file, final String uploadUrl, final long startPosition, final ProgressFileBlock progress,
            final CloudFileBlock success, final CloudErrorBlock errorHandler)
    {
        final String uploadFileIdCopy = uploadFileId;
        final RequestWrapper requestWrapperCopy = requestWrapper;
        final String fileCopy = file;
        final String uploadUrlCopy = uploadUrl;
        final long startPositionCopy = startPosition;
        final ProgressFileBlock progressCopy = progress;
        final CloudFileBlock successCopy = success;
        final CloudErrorBlock errorHandlerCopy = errorHandler;

        // Rechecked before every chunk, so an upload withdrawn between chunks stops here; the
        // helper also cancels the server session.
        if (!this.hasFileUpload(uploadFileIdCopy, uploadUrlCopy))
        {
            return;
        }

        // The size is read again on every chunk instead of being passed along, and it drives both
        // the chunk length and the total sent in the range.
        final long totalSizeCopy = NativeFileUtility.getFileSize(fileCopy);
        int chunkSize = MicrosoftFileManager.cHUNK_SIZE;

        // Example for a 3000000-byte file. Chunk ranges are 0–1310719, then 1310720–2621439. The
        // third start, 2621440, plus 1310720 exceeds the size, so chunkSize becomes 378560 and the
        // range is 2621440–2999999.
        if (totalSizeCopy < startPositionCopy + MicrosoftFileManager.cHUNK_SIZE)
        {
            chunkSize = (int)(totalSizeCopy - startPositionCopy);
        }
        // Reads chunkSize bytes starting at startPosition; a null result is reported as an error
        // and ends the chain.
        final byte[] data = NativeFileUtility.readFile(fileCopy, startPositionCopy, chunkSize);
        if (data == null)
        {
            this.error("Null file data", errorHandlerCopy);
            return;
        }
        // An empty read sends no request and calls no callback.
        if (NativeRequestUtility.utility().getNativeDataSize(data) > 0)
        {
            // The range sent is inclusive: its end is start plus bytes read minus one, with the
            // file size as total. The cancel action is the ExecutionBlock passed alongside, which
            // calls cancelFileUpload with the session URL.
            MicrosoftUploadDataChunkRequest uploadDataRequest = new MicrosoftUploadDataChunkRequest(
                this.getContextId(),
                this.getTokenState(),
                new RequestSuccessBlock()
                {
                    public void invoke(RequestBase r, Object o)
                    {
                        CPJSONObject jsonResponse = (CPJSONObject)o;
                        // A response listing nextExpectedRanges means the server wants more data.
                        // The next start is computed locally rather than read from the ranges in
                        // the response.
                        if (jsonResponse.containsKey("nextExpectedRanges"))
                        {
                            // The next offset adds the size of the data actually read, not
                            // chunkSize, so it always continues right after the bytes just sent.
                            long currentPosition = startPositionCopy + NativeRequestUtility.utility().getNativeDataSize(data);

                            if (progressCopy != null)
                            {
                                progressCopy.invoke(currentPosition, totalSizeCopy);
                            }

                            MicrosoftFileManager.this.uploadChunk(
                                uploadFileIdCopy,
                                requestWrapperCopy,
                                fileCopy,
                                uploadUrlCopy,
                                currentPosition,
                                progressCopy,
                                successCopy,
                                errorHandlerCopy);
                        }
                        else if (jsonResponse.containsKey("file"))
                        {
                            // A "file" key marks the finished upload. The response JSON is turned
                            // into a MicrosoftFile tagged with the current user id and the token's
                            // additional identifier.
                            successCopy.invoke(
                                new MicrosoftFile(
                                jsonResponse,
                                getTokenState().getUserInfo().getUserId(),
                                getTokenState().getAdditionalIdentifier()));
                        }
                        else
                        {
                            // A success response with neither key has nothing to continue from, so
                            // the upload ends with an error.
                            MicrosoftFileManager.this.error("The file was not created neither a next range was requested", errorHandlerCopy);
                        }
                    }
                },
                new RequestErrorBlock()
                {
                    public void invoke(RequestBase r, CloudError error)
                    {
                        if (errorHandlerCopy != null)
                        {
                            errorHandlerCopy.invoke(error);
                        }
                    }
                },
                new ExecutionBlock()
                {
                    public void invoke()
                    {
                        MicrosoftFileManager.this.cancelFileUpload(uploadUrlCopy);
                    }
                },
                uploadUrlCopy,
                startPositionCopy,
                startPositionCopy + NativeRequestUtility.utility().getNativeDataSize(data) - 1,
                totalSizeCopy,
                data);

            // The shared wrapper now points at this chunk request before it is started.
            requestWrapperCopy.setRequest(uploadDataRequest);
            this.executeAndManage(uploadDataRequest);
        }
    }

    /**
     * Combines the inherited one-argument registration check with cleanup. When the upload id is
     * no longer registered, the server session at uploadUrl is cancelled and false tells
     * uploadChunk to stop.
     */
    protected boolean hasFileUpload(String uploadFileId, String uploadUrl)
    {
        if (!this.hasFileUpload(uploadFileId))
        {
            this.cancelFileUpload(uploadUrl);
            return false;
        }
        return true;
    }

    /**
     * Cancels the upload session at the given URL and starts the request at once. Both callbacks
     * ignore the outcome, so a failed cancel is not reported to anyone.
     */
    protected void cancelFileUpload(String uploadUrl)
    {
        MicrosoftCancelFileUploadRequest cancelRequest = new MicrosoftCancelFileUploadRequest(
            this.getContextId(),
            uploadUrl,
            this.getTokenState(),
            new RequestSuccessBlock()
            {
                public void invoke(RequestBase r, Object o)
                {
                    /**
                    * We don't need to manage success case
                    */
                }
            },
            new RequestErrorBlock()
            {
                public void invoke(RequestBase r, CloudError e)
                {
                    /**
                    * We don't need to manage error case
                    */
                }
            });
        this.executeAndManage(cancelRequest);
    }

    /**
     * The provider type comes from the token state rather than being fixed, so the same manager
     * reports whichever Microsoft provider the token was issued for.
     */
    public CloudProviderType getProviderType()
    {
        return this.getTokenState().getProvider();
    }

    /**
     * The CloudFile produced by the metadata request is handed to handler as is. The identifier
     * supplies both the user (via setUserIfNeeded) and the item id.
     */
    public Request getMetadata(String path, final CloudFileBlock handler, final CloudErrorBlock errorHandler)
    {
        final CloudFileBlock handlerCopy = handler;
        final CloudErrorBlock errorHandlerCopy = errorHandler;
        MicrosoftGetMetadataRequest request = new MicrosoftGetMetadataRequest(
            getContextId(),
            this.getTokenState(),
            new RequestSuccessBlock()
            {
                public void invoke(RequestBase r, Object o)
                {
                    if (handlerCopy != null)
                    {
                        handlerCopy.invoke((CloudFile)o);
                    }
                }
            },
            new RequestErrorBlock()
            {
                public void invoke(RequestBase r, CloudError error)
                {
                    if (errorHandlerCopy != null)
                    {
                        errorHandlerCopy.invoke(error);
                    }
                }
            }
        );
        request.setUserIfNeeded(path);
        request.setFileId(MicrosoftFile.extractItemId(path));
        return request;
    }

    /**
     * Builds a text search request; the result list is passed to handler as an ArrayList.
     */
    public Request searchFiles(String searchText, final CloudFilesBlock handler, final CloudErrorBlock errorHandler)
    {
        final CloudFilesBlock handlerCopy = handler;
        final CloudErrorBlock errorHandlerCopy = errorHandler;
        MicrosoftSearchFilesRequest request = new MicrosoftSearchFilesRequest(
            this.getContextId(),
            this.getTokenState(),
            new RequestSuccessBlock()
            {
                public void invoke(RequestBase r, Object o)
                {
                    if (handlerCopy != null)
                    {
                        handlerCopy.invoke((ArrayList)o);
                    }
                }
            },
            new RequestErrorBlock()
            {
                public void invoke(RequestBase r, CloudError error)
                {
                    if (errorHandlerCopy != null)
                    {
                        errorHandlerCopy.invoke(error);
                    }
                }
            }
        );
        request.setQuery(searchText);
        return request;
    }

    /**
     * Uses only the text field of the SearchQuery, which fits the single capability reported by
     * getSearchCapabilities.
     */
    @Override
    public Request searchFilesWithQuery(SearchQuery searchQuery, final CloudFilesBlock handler, final CloudErrorBlock errorHandler)
    {
        final CloudFilesBlock handlerCopy = handler;
        final CloudErrorBlock errorHandlerCopy = errorHandler;
        MicrosoftSearchFilesRequest request = new MicrosoftSearchFilesRequest(
            this.getContextId(),
            this.getTokenState(),
            new RequestSuccessBlock()
            {
                public void invoke(RequestBase r, Object o)
                {
                    if (handlerCopy != null)
                    {
                        handlerCopy.invoke((ArrayList)o);
                    }
                }
            },
            new RequestErrorBlock()
            {
                public void invoke(RequestBase r, CloudError error)
                {
                    if (errorHandlerCopy != null)
                    {
                        errorHandlerCopy.invoke(error);
                    }
                }
            }
        );
        request.setQuery(searchQuery.text);
        return request;
    }

    /**
     * Text search is the only capability listed.
     */
    public static SearchCapabilities[] getSearchCapabilities()
    {
        return new SearchCapabilities[] { SearchCapabilities.SEARCH_BY_TEXT };
    }

    public static boolean hasDropCapability()
    {
        return true;
    }

    /**
     * Returns the create-folder request inside a RequestWrapper rather than on its own. On success
     * the result is cast to CloudFile for successHandler.
     */
    public Request createFolder(String newFolderName, final String remoteParentFolderId, final CloudFileBlock successHandler, final CloudErrorBlock errorHandler)
    {
        final CloudFileBlock successHandlerCopy = successHandler;
        final CloudErrorBlock errorHandlerCopy = errorHandler;
        final String path = remoteParentFolderId;
        final RequestWrapper requestWrapper = new RequestWrapper();

        MicrosoftCreateFolderRequest request = new MicrosoftCreateFolderRequest(getContextId(), this.getTokenState(),
            new RequestSuccessBlock()
            {
                public void invoke(RequestBase r, Object o)
                {
                    if (successHandlerCopy != null)
                    {
                        successHandlerCopy.invoke((CloudFile)o);
                    }
                }
            },
            new RequestErrorBlock()
            {
                public void invoke(RequestBase r, CloudError error)
                {
                    if (errorHandlerCopy != null)
                    {
                        errorHandlerCopy.invoke(error);
                    }
                }
            }
        );
        request.setNewFolderName(newFolderName);
        // The parent folder id is set unchanged as the path, without passing through
        // MicrosoftFile.extractItemId as most other identifiers here do.
        request.setPath(path);
        requestWrapper.setRequest(request);
        return requestWrapper;
    }

    /**
     * Deletes by item id only. The caller's success block is passed straight to the request, and
     * errors are wrapped with a null check.
     */
    public Request deleteFile(String path, RequestSuccessBlock successHandler, CloudErrorBlock errorHandler)
    {
        final CloudErrorBlock errorHandlerCopy = errorHandler;
        MicrosoftDeleteDriveItemRequest r = new MicrosoftDeleteDriveItemRequest(
            getContextId(), this.getTokenState(), successHandler, new RequestErrorBlock()
            {
                public void invoke(RequestBase re, CloudError e)
                {
                    if (errorHandlerCopy != null)
                    {
                        errorHandlerCopy.invoke(e);
                    }
                }
            }
        );
        r.setItemId(MicrosoftFile.extractItemId(path));
        return r;
    }

    public Request deleteFilePermanent(String fileId, RequestSuccessBlock successHandler, CloudErrorBlock errorHandler)
    {
        return null;
    }

    /**
     * The request result is cast to CloudAccountUserInfo for success; both caller blocks are
     * null-checked.
     */
    public Request getAccountInfo(final CloudAccountUserInfoBlock success_, final CloudErrorBlock errorHandler_)
    {
        final CloudAccountUserInfoBlock success = success_;
        final CloudErrorBlock errorHandler = errorHandler_;
        MicrosoftGetAccountInfo request = new MicrosoftGetAccountInfo(
            this.getContextId(),
            this.getTokenState(),
            new RequestSuccessBlock()
            {
                public void invoke(RequestBase r, Object o)
                {
                    if (success != null)
                    {
                        success.invoke((CloudAccountUserInfo)o);
                    }
                }
            },
            new RequestErrorBlock()
            {
                public void invoke(RequestBase r, CloudError e)
                {
                    if (errorHandler != null)
                    {
                        errorHandler.invoke(e);
                    }
                }
            }
        );
        return request;
    }

    /**
     * No per-folder check is made; adding is reported as allowed for any id.
     */
    @Override
    public boolean canAddFileInFolder(String fileId)
    {
        return true;
    }

    /**
     * No per-file check is made; deleting is reported as allowed for any id.
     */
    @Override
    public boolean canDeleteFile(String fileId)
    {
        return true;
    }

    /**
     * Two steps. The returned request fetches the file's own metadata, and its callback then
     * starts the parent lookup itself, so the caller's success fires only after the second
     * request.
     */
    @Override
    public Request getParentForFile(String fileId, final CloudFileBlock successHandler, final CloudErrorBlock errorHandler)
    {
        final CloudFileBlock successHandlerCopy = successHandler;
        final CloudErrorBlock errorHandlerCopy = errorHandler;

        Request request = this.getMetadata(
            fileId, new CloudFileBlock()
            {
                public void invoke(CloudFile cloudFile)
                {
                    MicrosoftFileManager.this.getParentFile(cloudFile, successHandlerCopy, errorHandlerCopy);
                }
            }, errorHandlerCopy);
        return request;
    }

    /**
     * The file is cast to MicrosoftFile to read its parent path identifier. An item with no parent
     * id, such as a top-level item, yields null to successHandler instead of an error.
     */
    private void getParentFile(CloudFile file, CloudFileBlock successHandler, CloudErrorBlock errorHandler)
    {
        MicrosoftFile microsoftFile = (MicrosoftFile)file;
        String parentId = microsoftFile.getParentPathIdentifier();
        if (CPStringUtility.isNullOrEmpty(parentId))
        {
            if (successHandler != null)
            {
                successHandler.invoke(null);
            }
        }
        else
        {
            Request parentRequest = this.getMetadata(parentId, successHandler, errorHandler);
            this.executeAndManage(parentRequest);
        }
    }

    /**
     * Lists the folder with paging enabled and filters by name in getFilesByNameSuccess. A 404 on
     * the listing becomes an empty result through handleFileError rather than an error.
     */
    @Override
    public Request getFileByName(String fileName, final String remoteFolderId, final CloudFilesBlock handler, final CloudErrorBlock errorHandler)
    {
        final String fileNameCopy = fileName;
        final String remoteFolderIdCopy = remoteFolderId;
        final CloudFilesBlock handlerCopy = handler;
        final CloudErrorBlock errorHandlerCopy = errorHandler;
        MicrosoftGetFilesRequest request = new MicrosoftGetFilesRequest(
            this.getContextId(),
            true,
            this.getTokenState(),
            new RequestSuccessBlock()
            {
                public void invoke(RequestBase r, Object o)
                {
                    MicrosoftFileManager.this.getFilesByNameSuccess(fileNameCopy, remoteFolderIdCopy, handlerCopy, errorHandlerCopy, (ArrayList)o);
                }
            },
            new RequestErrorBlock()
            {
                public void invoke(RequestBase r, CloudError error)
                {
                    MicrosoftFileManager.this.handleFileError(error, handlerCopy, errorHandlerCopy);
                }
            }
        );
        // The folder identifier is reduced to its item id before listing.
        request.setPath(MicrosoftFile.extractItemId(remoteFolderIdCopy));
        return request;
    }

    /**
     * Matching ignores case: a requested "Report.DOCX" matches an item named "report.docx". All
     * matches are returned together. With a null handler nothing runs at all, not even the
     * fallback lookup.
     */
    void getFilesByNameSuccess(String fileName, String remoteFolderId, CloudFilesBlock handler, CloudErrorBlock errorHandler, ArrayList files)
    {
        if (handler != null)
        {
            ArrayList result = new ArrayList();
            int count = files.size();
            for (int i = 0; i < count; i++)
            {
                MicrosoftFile file = (MicrosoftFile)files.get(i);
                if (CPStringUtility.areStringsEqual(file.getName().toLowerCase(), fileName.toLowerCase()))
                {
                    result.add(file);
                }
            }

            // No match in the listing does not mean the file is absent; the lookup is retried by
            // path, which can find an item the listing did not return.
            if (result.size() == 0)
            {
                this.getFileByPath(fileName, remoteFolderId, handler, errorHandler);
            }
            else
            {
                handler.invoke(result);
            }
        }
    }

    /**
     * With a folder id, the folder's metadata is fetched first so its name can prefix the file
     * name. Without one, the file name alone is looked up as a path. Either way the request is
     * started here.
     */
    public void getFileByPath(final String fileName, final String remoteFolderId, final CloudFilesBlock handler, final CloudErrorBlock errorHandler)
    {
        final String fileNameCopy = fileName;
        final CloudFilesBlock handlerCopy = handler;
        final CloudErrorBlock errorHandlerCopy = errorHandler;
        if (!CPStringUtility.isNullOrEmpty(remoteFolderId))
        {
            Request folderRequest = this.getMetadata(remoteFolderId, new CloudFileBlock()
            {
                public void invoke(CloudFile o)
                {
                    MicrosoftFileManager.this.getFileByPathSucess((MicrosoftFile)o, fileNameCopy, handlerCopy, errorHandlerCopy);
                }
            }, new CloudErrorBlock()
            {
                public void invoke(CloudError e)
                {
                    MicrosoftFileManager.this.handleFileError(e, handlerCopy, errorHandlerCopy);
                }
            });
            this.executeAndManage(folderRequest);
        }
        else
        {
            this.getFileByPath(fileNameCopy, handlerCopy, errorHandlerCopy);
        }
    }

    /**
     * A 404 is treated as "no such file" and delivered as an empty list to the success handler.
     * Every other error goes to errorHandler when one is set.
     */
    void handleFileError(CloudError e, CloudFilesBlock handler, CloudErrorBlock errorHandler)
    {
        if (e.getErrorCode() == 404)
        {
            if (handler != null)
            {
                handler.invoke(new ArrayList());
            }
        }
        else if (errorHandler != null)
        {
            errorHandler.invoke(e);
        }
    }

    /**
     * Builds the lookup path from the folder's name only, not its full path. For example folder
     * "Docs" and file "a.txt" give "Docs/a.txt". A null folder yields an empty list.
     */
    void getFileByPathSucess(MicrosoftFile file, String fileName, CloudFilesBlock handler, CloudErrorBlock errorHandler)
    {
        if (file != null)
        {
            String path = file.getName() + "/" + fileName;
            this.getFileByPath(path, handler, errorHandler);
        }
        else
        {
            if (handler != null)
            {
                handler.invoke(new ArrayList());
            }
        }
    }

    /**
     * Looks up one item by path and wraps the single result in a one-element list, so path and
     * name lookups hand back the same list shape. The request is started here instead of being
     * returned.
     */
    private void getFileByPath(String filePath, final CloudFilesBlock handler, final CloudErrorBlock errorHandler)
    {
        final CloudFilesBlock handlerCopy = handler;
        final CloudErrorBlock errorHandlerCopy = errorHandler;
        MicrosoftGetMetadataRequest request = new MicrosoftGetMetadataRequest(
            getContextId(),
            this.getTokenState(),
            new RequestSuccessBlock()
            {
                public void invoke(RequestBase r, Object o)
                {
                    if (handlerCopy != null)
                    {
                        ArrayList results = new ArrayList();
                        results.add(o);
                        handlerCopy.invoke(results);
                    }
                }
            },
            new RequestErrorBlock()
            {
                public void invoke(RequestBase r, CloudError e)
                {
                    MicrosoftFileManager.this.handleFileError(e, handlerCopy, errorHandlerCopy);
                }
            }
        );

        // A path beginning with "/" is cut with NativeStringUtility.substring from index 1 before
        // encoding.
        if (NativeStringUtility.startsWith(filePath, "/"))
        {
            filePath = NativeStringUtility.substring(filePath, 1, filePath.length() - 1);
        }
        // The path is encoded with encodeURIPath, the whole-path variant, whereas upload names use
        // encodeURIPathSegment.
        request.setFilePath(NativeStringUtility.encodeURIPath(filePath));
        this.executeAndManage(request);
    }

    /**
     * Builds, without starting, a request for the item's download link; the caller's blocks are
     * passed straight through.
     */
    public Request getDownloadLink(String fileId, RequestSuccessBlock successHandler, RequestErrorBlock errorHandler)
    {
        MicrosoftDownloadLinkRequest request = new MicrosoftDownloadLinkRequest(this.getContextId(), this.getTokenState(), successHandler, errorHandler);
        request.setPath(MicrosoftFile.extractItemId(fileId));
        return request;
    }

    /**
     * Downloads through a sharing URL rather than an item id. The link is encoded into a share
     * token, placed in the shares path with the Prefer header shown, and built with the given
     * contextId instead of getContextId.
     */
    public IRequest downloadFromLink(String contextId, String sharedLink, FileDownloadedBlock fileDownloadedHandler, CloudErrorBlock errorHandler)
    {
        String base64Value = NativeRequestUtility.utility().base64Encode(sharedLink);
        // The base64 text loses "=" padding, "/" becomes "_" and "+" becomes "-", and "u!" is
        // prefixed. For example a base64 value "ab+c/d==" turns into "u!ab-c_d".
        String encodedUrl = "u!" + NativeStringUtility.replace(NativeStringUtility.replace(NativeStringUtility.replace(base64Value, "=", ""), "/", "_"), "+", "-");
        return MicrosoftRequestBase.createBuilder(contextId, this.getTokenState())
            .appendStringToURL("/shares/").appendStringToURL(encodedUrl).appendStringToURL("/driveItem/content")
            .addHeader("Prefer", "redeemSharingLinkIfNecessary")
            .setFileDownloadedHandler(fileDownloadedHandler)
            .setErrorHandler(errorHandler)
            .build();
    }

    /**
     * Shared setup for copy and move. An empty or null destination reports "Invalid destination"
     * and returns null. Otherwise the chosen request gets the source item id and the destination,
     * and success is called with null rather than a file.
     */
    private MicrosoftFileRequest processFile(String fileId, String driveId, String destinationPath, boolean copy, final CloudFileBlock success, final CloudErrorBlock errorHandler)
    {
        final CloudFileBlock successCopy = success;
        final CloudErrorBlock errorHandlerCopy = errorHandler;
        if (destinationPath == null || destinationPath.length() == 0)
        {
            this.error("Invalid destination", errorHandlerCopy);
            return null;
        }
        RequestSuccessBlock internalSuccess = new RequestSuccessBlock()
        {
            public void invoke(RequestBase rb, Object o)
            {
                successCopy.invoke(null);
            }
        };
        RequestErrorBlock internalError = new RequestErrorBlock()
        {
            public void invoke(RequestBase rb, CloudError e)
            {
                errorHandlerCopy.invoke(e);
            }
        };

        MicrosoftFileRequest request;
        // Only the copy request carries a destination drive id; the move branch leaves driveId
        // unused.
        if (copy)
        {
            request = new MicrosoftCopyFileRequest(this.getContextId(), this.getTokenState(), internalSuccess, internalError);
            ((MicrosoftCopyFileRequest)request).setDestinationDriveId(driveId);
        }
        else
        {
            request = new MicrosoftMoveFileRequest(this.getContextId(), this.getTokenState(), internalSuccess, internalError);
        }
        request.setItemId(MicrosoftFile.extractItemId(fileId));
        // The destination goes through extractItemId like a file identifier, so only its item id
        // is sent.
        request.setDestinationPath(MicrosoftFile.extractItemId(destinationPath));
        return request;
    }

    /**
     * The filePath argument fills processFile's driveId slot and becomes the copy's destination
     * drive id. The request is started here and also returned.
     */
    public Request copyFile(String fileId, String filePath, String destinationPath, ProgressFileBlock progress, CloudFileBlock success, CloudErrorBlock errorHandler)
    {
        MicrosoftFileRequest copy = this.processFile(fileId, filePath, destinationPath, true, success, errorHandler);
        this.executeAndManage(copy);
        return copy;
    }

    /**
     * Same flow as copyFile with the move request; filePath is passed but not used by the move
     * branch.
     */
    public Request moveFile(String fileId, String filePath, String destinationPath, ProgressFileBlock progress, CloudFileBlock success, CloudErrorBlock errorHandler)
    {
        MicrosoftFileRequest move = this.processFile(fileId, filePath, destinationPath, false, success, errorHandler);
        this.executeAndManage(move);
        return move;
    }

    /**
     * Both the owner user id and the item id come from the one file identifier. The result is cast
     * to CloudFilePermissions for successHandler, and errorHandler goes to the request unwrapped.
     */
    public Request getFilePermissions(String fileId, final CloudFilePermissionsBlock successHandler, RequestErrorBlock errorHandler)
    {
        final CloudFilePermissionsBlock successHandlerCopy = successHandler;
        MicrosoftItemPermissionsRequest request = new MicrosoftItemPermissionsRequest(
            this.getContextId(),
            this.getTokenState(),
            new RequestSuccessBlock()
            {
                public void invoke(RequestBase r, Object o)
                {
                    successHandlerCopy.invoke((CloudFilePermissions)o);
                }
            },
            errorHandler);

        request.setUser(MicrosoftFile.extractOwnerUserId(fileId));
        request.setItemId(MicrosoftFile.extractItemId(fileId));
        return request;
    }
    /**
     * Reuses getFilePermissions and narrows the result to MicrosoftItemPermissions before handing
     * it on.
     */
    public Request getFileMembersPermissions(String fileId, final CloudFilePermissionsBlock successHandler , RequestErrorBlock errorHandler )
    {
        final CloudFilePermissionsBlock successHandlerCopy = successHandler;
        Request request = this.getFilePermissions(fileId, new CloudFilePermissionsBlock()
        {
            public void invoke(CloudFilePermissions p)
            {
                successHandlerCopy.invoke((MicrosoftItemPermissions)p);
            }
        }, errorHandler);
        return request;
    }
    /**
     * Removes one member's permission using its permission key as the permission id. A missing
     * member or key returns null without building a request.
     */
    public Request deleteFileMemberPermissions(String fileId, CloudFileMemberPermissions memberPermission, RequestSuccessBlock successHandler , RequestErrorBlock errorHandler)
    {
        if (memberPermission == null || memberPermission.getPermissionKey() == null)
        {
            return null;
        }
        String ownerUserId = MicrosoftFile.extractOwnerUserId(fileId);
        String itemId = MicrosoftFile.extractItemId(fileId);
        Request request = this.deletePermission(successHandler, errorHandler, ownerUserId, itemId, memberPermission.getPermissionKey());
        return request;
    }
    /**
     * First fetches every permission on the item. The callback then starts one delete per
     * non-owner permission and calls the caller's success handler at once with the fetched
     * permissions, without waiting for the deletes.
     */
    public Request deleteFilePermissions(String fileId, RequestSuccessBlock successHandler, RequestErrorBlock errorHandler)
    {
        final RequestSuccessBlock successHandlerCopy = successHandler;
        final RequestErrorBlock errorHandlerCopy = errorHandler;
        final String ownerUserIdCopy = MicrosoftFile.extractOwnerUserId(fileId);
        final String itemIdCopy = MicrosoftFile.extractItemId(fileId);

        MicrosoftItemPermissionsRequest request = new MicrosoftItemPermissionsRequest(
            this.getContextId(),
            this.getTokenState(),
            new RequestSuccessBlock()
            {
                public void invoke(RequestBase r, Object o)
                {
                    // The deletes run before successHandlerCopy is called, but each is only
                    // started here; failures reach errorHandler later, one per failed delete.
                    MicrosoftFileManager.this.deleteFilePermissionsSuccess((MicrosoftItemPermissions)o, ownerUserIdCopy, itemIdCopy, errorHandlerCopy);
                    successHandlerCopy.invoke(r, o);
                }
            },
            errorHandler);
        request.setUser(ownerUserIdCopy);
        request.setItemId(itemIdCopy);
        return request;
    }

    /**
     * Each permission is copied into a CPJSONObject so the nested grantee id can be read by key
     * path. Each delete is started separately with a null success handler.
     */
    private void deleteFilePermissionsSuccess(MicrosoftItemPermissions itemPermissions, String ownerUserId, String itemId, RequestErrorBlock errorHandler )
    {
        for (int i = 0; i < itemPermissions.getPermissions().size(); i++)
        {
            CPJSONObject permission = CPJSONObject.createFromJSONObject(itemPermissions.getPermissions().get(i));
            ArrayList grantedToPath = new ArrayList();
            grantedToPath.add("grantedTo");
            grantedToPath.add("user");
            grantedToPath.add("id");
            // Reads grantedTo.user.id. A permission without that path, for example one not granted
            // to a user, yields null and is therefore deleted too.
            String grantedToUserId = permission.resolveStringForKeyPath(grantedToPath);
            // every permission except the owner's is removed
            if (grantedToUserId == null || !grantedToUserId.equals(ownerUserId))
            {
                this.deletePermission(null, errorHandler, ownerUserId, itemId, permission);
            }
        }
    }

    /**
     * Builds, without starting, the delete request for one permission id on the owner's item. The
     * member-permission path returns it to the caller.
     */
    private Request deletePermission(RequestSuccessBlock successHandler, RequestErrorBlock errorHandler, String ownerUserId, String itemId, String permissionId)
    {
        MicrosoftDeleteItemPermissionsRequest deleteRequest = new MicrosoftDeleteItemPermissionsRequest(
            this.getContextId(), permissionId, this.getTokenState(), successHandler, errorHandler);
        deleteRequest.setUser(ownerUserId);
        deleteRequest.setItemId(itemId);
        return deleteRequest;
    }

    /**
     * Bulk-delete variant: takes the permission's "id" from its JSON and starts the request
     * immediately.
     */
    private void deletePermission(RequestSuccessBlock successHandler, RequestErrorBlock errorHandler, String ownerUserId, String itemId, CPJSONObject permission)
    {
        Request deleteRequest = this.deletePermission(successHandler, errorHandler, ownerUserId, itemId, permission.resolveStringForKey("id"));
        this.executeAndManage(deleteRequest);
    }

    /**
     * Requires the grantee's email, since it becomes the invitation recipient. The returned
     * request covers only the metadata step; grantPermissions builds and starts the add-permission
     * request from its callback.
     */
    public Request grantPermissionsForFile(String fileId, TokenState granteeTokenState, RequestSuccessBlock successHandler, RequestErrorBlock errorHandler)
    {
        final TokenState granteeTokenStateCopy = granteeTokenState;
        final RequestSuccessBlock successHandlerCopy = successHandler;
        final RequestErrorBlock errorHandlerCopy = errorHandler;
        if (granteeTokenStateCopy.getUserInfo() != null && granteeTokenStateCopy.getUserInfo().getEmail() != null)
        {
            // getFileMetaData comes from the base class, not the getMetadata defined here. Its
            // errors are forwarded with a null request.
            Request request = this.getFileMetaData(fileId, new CloudFileBlock()
            {
                public void invoke(CloudFile f)
                {
                    MicrosoftFileManager.this.grantPermissions(f, granteeTokenStateCopy, successHandlerCopy, errorHandlerCopy);
                }
            }, new CloudErrorBlock()
            {
                public void invoke(CloudError e)
                {
                    if (errorHandlerCopy != null)
                    {
                        errorHandlerCopy.invoke(null, e);
                    }
                }
            });
            return request;
        }
        else
        {
            // Without user info or an email, the error is raised synchronously inside this call
            // and null is returned instead of a request.
            CloudError missingUserError = new CloudError();
            missingUserError.setErrorMessage("Missing user information from Microsoft.");
            errorHandlerCopy.invoke(null, missingUserError);
            return null;
        }
    }

    /**
     * Grants write access to the grantee by email. On success the response JSON is wrapped in
     * MicrosoftItemPermissions together with the grantee's email, display name and user id from
     * their token state.
     */
    private void grantPermissions(CloudFile file, TokenState granteeTokenState, RequestSuccessBlock successHandler, RequestErrorBlock errorHandler)
    {
        final TokenState granteeTokenStateCopy = granteeTokenState;
        final RequestSuccessBlock successHandlerCopy = successHandler;
        MicrosoftItemAddPermissionsRequest request = new MicrosoftItemAddPermissionsRequest(
            this.getContextId(),
            this.getTokenState(),
            new RequestSuccessBlock()
            {
                public void invoke(RequestBase r, Object o)
                {
                    successHandlerCopy.invoke(r, new MicrosoftItemPermissions((CPJSONObject)o, granteeTokenStateCopy.getUserInfo().getEmail(), granteeTokenStateCopy.getUserInfo().getDisplayName(), granteeTokenStateCopy.getUserInfo().getUserId()));
                }
            },
            errorHandler);
        request.setItemId(MicrosoftFile.extractItemId(file.getPathIdentifier()));
        request.addRole(MicrosoftRole.WRITE);
        request.addEmailRecipient(granteeTokenStateCopy.getUserInfo().getEmail());
        ArrayList driveTypePath = new ArrayList();
        driveTypePath.add("parentReference");
        driveTypePath.add("driveType");
        // The drive type is read from the file's parentReference.driveType key path.
        String driveType = file.resolveStringForKeyPath(driveTypePath);
        // "personal" turns on the invitation and turns off required sign-in. Any other value, or a
        // missing or empty one, does the opposite: no invitation, sign-in required.
        boolean isPersonalAccount = !CPStringUtility.isNullOrEmpty(driveType) && driveType.equals("personal");
        request.setSendInvitation(isPersonalAccount);
        request.setRequireSignIn(!isPersonalAccount);
        this.executeAndManage(request);
    }

    /**
     * Reads the item's permissions and hands the anonymous link to resolveSharedLink along with
     * the file id.
     */
    public Request getSharedLink(final String fileId, final StringBlock successHandler, final CloudErrorBlock errorHandler)
    {
        final String fileIdCopy = fileId;
        final StringBlock successHandlerCopy = successHandler;
        final CloudErrorBlock errorHandlerCopy = errorHandler;
        return this.getFilePermissions(fileIdCopy, new CloudFilePermissionsBlock()
        {
            public void invoke(CloudFilePermissions permissions)
            {
                MicrosoftFileManager.this.resolveSharedLink(((MicrosoftItemPermissions)permissions).getAnonymousLink(), fileIdCopy, successHandlerCopy, errorHandlerCopy);
            }
        }, new RequestErrorBlock()
        {
            public void invoke(RequestBase r, CloudError e)
            {
                if (errorHandlerCopy != null)
                {
                    errorHandlerCopy.invoke(e);
                }
            }
        });
    }

    /**
     * When an anonymous link exists, new edit and view links are created through createSharedLink.
     * The caller gets the edit link if it is non-empty, else the view link. With no anonymous link
     * the caller gets null and no link is created.
     */
    private void resolveSharedLink(String sharedLink, String fileId, final StringBlock successHandler, CloudErrorBlock errorHandler)
    {
        final StringBlock successHandlerCopy = successHandler;
        if (!CPStringUtility.isNullOrEmpty(sharedLink))
        {
            Request sharedLinkRequest = this.createSharedLink(fileId, new CloudFileBlock()
            {
                public void invoke(CloudFile updatedFile)
                {
                    if (successHandlerCopy != null)
                    {
                        successHandlerCopy.invoke(!CPStringUtility.isNullOrEmpty(updatedFile.getSharedEditLink()) ? updatedFile.getSharedEditLink() : updatedFile.getSharedViewLink());
                    }
                }
            }, errorHandler);
            this.executeAndManage(sharedLinkRequest);
        }
        else
        {
            if (successHandlerCopy != null)
            {
                successHandlerCopy.invoke(null);
            }
        }
    }

    /**
     * Returns the anonymous link straight from the permissions, which may be null; unlike
     * getSharedLink, no new link is created.
     */
    @Override
    public Request getParentSharedLink(String fileId, final StringBlock successHandler, final CloudErrorBlock errorHandler)
    {
        final StringBlock successHandlerCopy = successHandler;
        final CloudErrorBlock errorHandlerCopy = errorHandler;
        return this.getFilePermissions(fileId, new CloudFilePermissionsBlock()
        {
            public void invoke(CloudFilePermissions permissions)
            {
                if (successHandlerCopy != null)
                {
                    successHandlerCopy.invoke(((MicrosoftItemPermissions)permissions).getAnonymousLink());
                }
            }
        }, new RequestErrorBlock()
        {
            public void invoke(RequestBase r, CloudError e)
            {
                if (errorHandlerCopy != null)
                {
                    errorHandlerCopy.invoke(e);
                }
            }
        });
    }

    /**
     * Entry point of the link chain. The returned request fetches metadata; its callback creates
     * the edit link, and the edit link's success then creates the view link.
     */
    public Request createSharedLink(final String fileId, final CloudFileBlock successHandler, final CloudErrorBlock errorHandler)
    {
        final CloudFileBlock successHandlerCopy = successHandler;
        final CloudErrorBlock errorHandlerCopy = errorHandler;

        return this.getFileMetaData(fileId, new CloudFileBlock()
        {
            public void invoke(CloudFile file)
            {
                MicrosoftFileManager.this.createSharedLinkForFile(file, successHandlerCopy, errorHandlerCopy);
            }
        }, errorHandlerCopy);
    }

    /**
     * Requests an "edit" link for the item and starts it. A success moves on to
     * successfulSharedEditLink carrying the same CloudFile.
     */
    private void createSharedLinkForFile(CloudFile file, final CloudFileBlock successHandler, final CloudErrorBlock errorHandler)
    {
        final CloudFile fileCopy = file;
        final CloudFileBlock successHandlerCopy = successHandler;
        final CloudErrorBlock errorHandlerCopy = errorHandler;
        MicrosoftGetSharedLinkRequest request;
        request = new MicrosoftGetSharedLinkRequest(this.getContextId(), this.getTokenState(),
            new RequestSuccessBlock()
            {
                public void invoke(RequestBase r, Object o)
                {
                    MicrosoftFileManager.this.successfulSharedEditLink((CPJSONObject)o, fileCopy, successHandlerCopy, errorHandlerCopy);
                }
            }, new RequestErrorBlock()
            {
                public void invoke(RequestBase r, CloudError e)
                {
                    MicrosoftFileManager.this.failedSharedLinks(e, errorHandlerCopy);
                }
            }
        );
        request.setPath(MicrosoftFile.extractItemId(fileCopy.getPathIdentifier()));
        request.setPermissionType("edit");
        this.executeAndManage(request);
    }

    /**
     * Stores the edit link's webUrl on the CloudFile, then starts the view-link request, so both
     * links land on the same object before the caller is notified.
     */
    private void successfulSharedEditLink(CPJSONObject response, CloudFile cloudFile, CloudFileBlock successHandler, CloudErrorBlock errorHandler)
    {
        CPJSONObject link;

        link = response.resolveJSONForKey("link");
        cloudFile.setSharedEditLink(link.resolveStringForKey("webUrl"));

        Request sharedLinkRequest = this.generateViewSharedLink(cloudFile, successHandler, errorHandler);
        this.executeAndManage(sharedLinkRequest);
    }

    /**
     * Builds, without starting, the "view" link request; successfulSharedEditLink starts it.
     */
    private Request generateViewSharedLink(CloudFile cloudFile, CloudFileBlock successHandler, CloudErrorBlock errorHandler)
    {
        final CloudFile cloudFileCopy = cloudFile;
        final CloudFileBlock successHandlerCopy = successHandler;
        final CloudErrorBlock errorHandlerCopy = errorHandler;
        MicrosoftGetSharedLinkRequest request;

        request = new MicrosoftGetSharedLinkRequest(this.getContextId(), this.getTokenState(), new RequestSuccessBlock()
        {
            public void invoke(RequestBase r, Object o)
            {
                MicrosoftFileManager.this.successfulSharedLinks((CPJSONObject)o, cloudFileCopy, successHandlerCopy);
            }
        }, new RequestErrorBlock()
        {
            public void invoke(RequestBase r, CloudError e)
            {
                MicrosoftFileManager.this.failedSharedLinks(e, errorHandlerCopy);
            }
        });
        request.setPath(MicrosoftFile.extractItemId(cloudFileCopy.getPathIdentifier()));
        request.setPermissionType("view");
        return request;
    }

    /**
     * Last step of the link chain. The caller receives the CloudFile with both its edit and view
     * links set.
     */
    private void successfulSharedLinks(CPJSONObject response, CloudFile cloudFile, CloudFileBlock successHandler)
    {
        CPJSONObject link;

        // With a null success handler the view link is not even stored on the file.
        if (successHandler != null)
        {
            link = response.resolveJSONForKey("link");
            cloudFile.setSharedViewLink(link.resolveStringForKey("webUrl"));
            successHandler.invoke(cloudFile);
        }
    }

    private void failedSharedLinks(CloudError error, CloudErrorBlock errorHandler)
    {
        if (errorHandler != null)
        {
            errorHandler.invoke(error);
        }
    }

    /**
     * Decides whether an error means the token needs renewal. Only NEEDS_OAUTHORIZE errors
     * qualify, and a null error is never expired.
     */
    public boolean hasExpiredToken(CloudError error)
    {
        if (error == null)
        {
            return false;
        }

        // The message is lowercased, with null or empty becoming "", so the text check below
        // ignores case and never reads a null message.
        String errorMessage = !CPStringUtility.isNullOrEmpty(error.getErrorMessage()) ? error.getErrorMessage().toLowerCase() : "";
        if (error.getErrorType() == CloudErrorType.NEEDS_OAUTHORIZE)
        {
            // A 401 always counts as expired. A 403 counts only when the message contains
            // "authorization needed"; for example "Authorization Needed." qualifies, while a 403
            // reading "Access denied" does not.
            if (error.getErrorCode() == 401)
            {
                return true;
            }
            else if (error.getErrorCode() == 403 && NativeStringUtility.contains(errorMessage, "Authorization needed".toLowerCase()))
            {
                return true;
            }
        }
        return false;
    }

    public boolean hasItemNotFoundError(CloudError error)
    {
        String errorMessage = (error == null || CPStringUtility.isNullOrEmpty(error.getErrorMessage())) ? "" : error.getErrorMessage().toLowerCase();

        // && binds tighter than ||, so this reads: (error present and code 404) or message
        // contains "itemnotfound". Because the message was lowercased, "itemNotFound" in any case
        // matches, while a null error gives an empty message and false.
        if (error != null && error.getErrorCode() == 404 || NativeStringUtility.contains(errorMessage, "itemnotfound"))
        {
            return true;
        }
        return false;
    }

    /**
     * Wraps the given link in a download request; the caller's blocks go straight to it.
     */
    @Override
    public Request downloadFileFromLink(String fileId, String downloadLink, RequestSuccessBlock successHandler, RequestErrorBlock errorHandler)
    {
        return new MicrosoftDownloadFileFromLinkRequest(getContextId(), downloadLink, this.getTokenState(), successHandler, errorHandler);
    }

    /**
     * Single-request upload used for files of size zero or less. Its success is judged by
     * simpleUploadRequestSuccess from the response JSON.
     */
    private Request simpleUploadRequest(String path, final CloudFileBlock success, final CloudErrorBlock errorHandler)
    {
        final CloudFileBlock successCopy = success;
        final CloudErrorBlock errorHandlerCopy = errorHandler;
        MicrosoftFileSimpleUploadRequest request = new MicrosoftFileSimpleUploadRequest(this.getContextId(), this.getTokenState(),
            new RequestSuccessBlock()
            {
                public void invoke(RequestBase r, Object o)
                {
                    MicrosoftFileManager.this.simpleUploadRequestSuccess((CPJSONObject)o, successCopy, errorHandlerCopy);
                }
            },
            new RequestErrorBlock()
            {
                public void invoke(RequestBase r, CloudError error)
                {
                    if (errorHandlerCopy != null)
                    {
                        errorHandlerCopy.invoke(error);
                    }
                }
            });

        request.setPath(path);
        return request;
    }

    /**
     * A response without a "file" key counts as a failure even though the request itself
     * succeeded.
     */
    private void simpleUploadRequestSuccess(CPJSONObject json, CloudFileBlock success, CloudErrorBlock errorHandler)
    {
        if (json.containsKey("file"))
        {
            success.invoke(new MicrosoftFile(json, this.getTokenState().getUserInfo().getUserId(), this.getTokenState().getAdditionalIdentifier()));
        }
        else
        {
            this.error("Response returned successfully, but error creating file", errorHandler);
        }
    }

    /**
     * Null or empty names are rejected before the pattern runs.
     */
    public boolean hasValidFileName(String fileName)
    {
        if (CPStringUtility.isNullOrEmpty(fileName))
        {
            return false;
        }
        // Anchored pattern needing one or more characters, none of them a double quote, *, :, <,
        // >, ?, /, backslash or |. The four backslashes in the Java literal become one escaped
        // backslash in the regex. For example "report.txt" passes, while "a:b" and "x/y" fail.
        return NativeStringUtility.regexMatch("^[^\"*:<>?/\\\\|]+$", fileName);
    }

    /**
     * Chooses the upload style by local size. A non-empty file goes through a chunked session on
     * "drive/items/{id}" with conflict behaviour "replace". An empty file uses the simple upload
     * with the bare item id as path.
     */
    public Request overwriteFile(String uploadFileId, String localFilePath, String remoteFileId, ProgressFileBlock progress, CloudFileBlock success, CloudErrorBlock errorHandler)
    {
        long totalSize = NativeFileUtility.getFileSize(localFilePath);

        if (totalSize > 0)
        {
            String path = "drive/items/" + MicrosoftFile.extractItemId(remoteFileId);

            return uploadFileInternal(uploadFileId, localFilePath, path, "replace", progress, success, errorHandler);
        }
        else
        {
            String path = MicrosoftFile.extractItemId(remoteFileId);

            return simpleUploadRequest(path, success, errorHandler);
        }
    }

    /**
     * New-file upload. A non-empty file uses a chunked session with conflict behaviour "fail". An
     * empty file uses the simple upload, and the two build differently prefixed paths for the same
     * folder and name.
     */
    public Request uploadFile(String uploadFileId, String fileName, String localFilePath, String remoteFolderId, ProgressFileBlock progress, CloudFileBlock success, CloudErrorBlock errorHandler)
    {
        long totalSize = NativeFileUtility.getFileSize(localFilePath);

        if (totalSize > 0)
        {
            // A null folder id targets the drive root. Otherwise the folder is addressed by its
            // extracted item id.
            String folderMatch = remoteFolderId == null ? "drive/root" : "drive/items/" + MicrosoftFile.extractItemId(remoteFolderId);
            // The name is wrapped between ":/" and ":". For example a null folder and a name
            // needing no encoding, such as notes.txt, give "drive/root:/notes.txt:".
            String path = folderMatch + ":/" + NativeStringUtility.encodeURIPathSegment(fileName) + ":";

            return uploadFileInternal(uploadFileId, localFilePath, path, "fail", progress, success, errorHandler);
        }
        else
        {
            // The simple-upload path drops the "drive/" and "items/" prefixes. A null folder and
            // notes.txt give "root:/notes.txt:", and a folder with item id X gives
            // "X:/notes.txt:".
            String folderMatch = remoteFolderId == null ? "root" : MicrosoftFile.extractItemId(remoteFolderId);
            String path = folderMatch + ":/" + NativeStringUtility.encodeURIPathSegment(fileName) + ":";

            return simpleUploadRequest(path, success, errorHandler);
        }
    }
}
