/*
 * Adapts the generic cloud file manager operations to a Box-style REST service. Each public
 * operation builds a Box request from the shared token state and wraps the caller's typed callback
 * blocks in request-level success and error blocks that cast the untyped result. Paths are reduced
 * with BoxFile.extractItemId (and extractType) before they go on a request, and a missing folder
 * becomes id "0". Multi-step operations chain requests from inside callbacks and run each
 * follow-up through executeAndManage: chunked uploads go create session, parts, commit; shared
 * links go metadata, lookup, optional creation, then a walk up the parent folders; deletes and
 * permission queries start with a metadata lookup. Chunked uploads return a RequestWrapper whose
 * inner request is swapped as each stage starts, and every stage first checks the inherited upload
 * registry.
 */
package com.lorvotor.controls;

import java.util.ArrayList;

/**
 * Box-specific CloudFileManager. Besides the static size threshold it keeps no state of its own:
 * the token state, the context id and the registry queried by hasFileUpload all come from the
 * superclass.
 */
public class BoxFileManager extends CloudFileManager
{
    /**
     * Files larger than this size are uploaded in chunks through an upload session.
     */
    private static int fILE_SIZE_LIMIT = 50 * 1024 * 1024;

    /**
     * Creates new instance of {@link BoxFileManager} with specified ContextId and token state.
     */
    public BoxFileManager(final String contextId, TokenState token)
    {
        // Both values are held by CloudFileManager and read back through getTokenState and
        // getContextId; getFileMembersPermissions reuses them to build a second manager.
        super(contextId, token);
    }

    /**
     * Returns a boolean value indicating whether the {@link BoxFileManager} supports the value specified
     */
    public boolean supportsSortBy(CloudFileSortBy value)
    {
        // Only the name and date orderings, each in both directions, are accepted; any other
        // value, including DEFAULT and null, yields false.
        if (CloudFileSortBy.NAME_ASC == value ||
                CloudFileSortBy.NAME_DESC == value ||
                CloudFileSortBy.DATE_ASC == value ||
                CloudFileSortBy.DATE_DESC == value)
        {
            return true;
        }
        return false;
    }

    /**
     * Returns a boolean value indicating whether the {@link BoxFileManager} supports paging
     */
    public boolean getSupportsPaging()
    {
        // Paging is reported unconditionally, but the marker and sort order only reach the list
        // request through the seven-argument getFilesInFolder with isPagingEnabled set to true.
        return true;
    }

    /**
     * Gets all files from the specified folder
     */
    public Request getFilesFromCloudFolder(CloudFile folder, final CloudFilesBlock handler, final CloudErrorBlock errorHandler)
    {
        // A null folder is not dereferenced; it is passed on as a null path, and the path
        // identifier of a real folder is reduced to an item id later in getFiles.
        return this.getFilesInFolder(folder == null ? null : folder.getPathIdentifier(), handler, errorHandler);
    }

    public Request getFilesInFolder(String folder, final CloudFilesBlock handler, final CloudErrorBlock errorHandler)
    {
        // Default listing returns folders and files alike, with paging off.
        return this.getFilesInFolder(false, folder, handler, errorHandler);
    }

    public Request getFilesInFolder(boolean foldersOnly, String folder, final CloudFilesBlock handler, final CloudErrorBlock errorHandler)
    {
        // Without paging there is no marker and the order is DEFAULT; getFiles would ignore both
        // anyway when isPagingEnabled is false.
        return this.getFilesInFolder(foldersOnly, folder, false, null, CloudFileSortBy.DEFAULT, handler, errorHandler);
    }

    /**
     * Gets paginated result from the specified folder
     */
    public Request getFilesInFolder(boolean foldersOnly, String folder, boolean isPagingEnabled, String nextToken, CloudFileSortBy sortBy, final CloudFilesBlock handler, final CloudErrorBlock errorHandler)
    {
        // Public entry for paged listing; nextToken goes onto the request as its marker, and a
        // null token is passed through unchanged.
        return this.getFiles(foldersOnly, folder, isPagingEnabled, nextToken, sortBy, handler, errorHandler);
    }

    private Request getFiles(boolean getFoldersOnly, String folder, boolean isPagingEnabled, String nextToken, CloudFileSortBy sortBy, final CloudFilesBlock handler, final CloudErrorBlock errorHandler)
    {
        // The same capture-then-wrap pattern repeats in most methods below: the caller's typed
        // block is invoked from inside a request-level block only when it is not null.
        final CloudFilesBlock capturedHandler = handler;
        final CloudErrorBlock capturedErrorHandler = errorHandler;
        BoxGetFilesRequest request = new BoxGetFilesRequest(this.getTokenState(), isPagingEnabled, new RequestSuccessBlock()
        {
            public void invoke(RequestBase request, Object result)
            {
                if (capturedHandler != null)
                {
                    // The list result is cast unchecked to a CloudFile list; with a null handler
                    // the request still runs but nobody is told the result.
                    capturedHandler.invoke((java.util.ArrayList<CloudFile>)result);
                }
            }
        }, new RequestErrorBlock()
        {
            public void invoke(RequestBase request, CloudError error)
            {
                if (capturedErrorHandler != null)
                    capturedErrorHandler.invoke(error);
            }
        });
        // Only the item id extracted from the folder path goes on the request, so callers may pass
        // the full path identifier a CloudFile reports.
        request.setPath(BoxFile.extractItemId(folder));
        request.setFoldersOnly(getFoldersOnly);
        // Sort order and marker are set only for paged requests; a non-paged request keeps
        // whatever BoxGetFilesRequest starts with.
        if (isPagingEnabled)
        {
            request.setSortBy(sortBy);
            request.setMarker(nextToken);
        }
        // Returned without being executed; the caller runs it.
        return request;
    }

    /**
     * Gets the set of the cloud search capabilities that the {@link BoxFileManager} provides
     */
    public static SearchCapabilities []getSearchCapabilities()
    {
        // Three capabilities, matching the filters searchFilesWithQuery copies onto the request:
        // modified dates, text and file extensions.
        return new SearchCapabilities[] { SearchCapabilities.SEARCH_BY_MODIFIED_DATE_TIME, SearchCapabilities.SEARCH_BY_TEXT, SearchCapabilities.SEARCH_BY_FILE_EXTENSIONS };
    }

    /**
     * Gets a boolean indicating whether the file manager supports updating files from external apps
     */
    public static boolean hasDropCapability()
    {
        // TODO return whether this is supported
        return false;
    }

    /**
     * Performs an advanced search with the set of search options as parameters.
     */
    public Request searchFilesWithQuery(SearchQuery searchQuery, CloudFilesBlock handler, CloudErrorBlock errorHandler)
    {
        final CloudFilesBlock capturedHandler = handler;
        final CloudErrorBlock capturedErrorHandler = errorHandler;
        // Non-empty text is required; all other query fields are optional filters copied as given.
        if ((searchQuery.text != null) && !searchQuery.text.equals(""))
        {
            BoxSearchFilesRequest request = new BoxSearchFilesRequest(this.getTokenState(), new RequestSuccessBlock()
            {
                public void invoke(RequestBase request, Object result)
                {
                    if (capturedHandler != null)
                        capturedHandler.invoke((java.util.ArrayList< CloudFile >)result);
                }
            }, new RequestErrorBlock()
            {
                public void invoke(RequestBase request, CloudError error)
                {
                    if (capturedErrorHandler != null)
                    {
                        capturedErrorHandler.invoke(error);
                    }
                }
            });

            request.setQuery(searchQuery.text);
            // initialPath is passed as-is to the ancestor-folder filter; unlike most ids in this
            // class it is not run through extractItemId.
            request.setAncestorFolderIds(searchQuery.initialPath);
            // All extensions travel as one string built by ArrayUtility.join with a comma
            // separator.
            request.setFileExtensions(ArrayUtility.join(searchQuery.fileExtensions, ","));
            request.setUpdatedAtFromDate(searchQuery.modifiedSince);
            request.setUpdatedAtToDate(searchQuery.modifiedBefore);
            // At most 1000 results are asked for, and no marker is set, so no follow-up page is
            // requested from here.
            request.setLimit(1000);
            return request;
        }
        else
        {
            // empty search text
            if (capturedHandler != null)
            {
                // Null or empty text yields no request at all, so the caller gets null back; the
                // cannot-search-by-empty-text error goes out through error(...) only when a
                // success handler was supplied.
                error(null, CloudError.errorCannotSearchByEmptyText, capturedErrorHandler);
            }
            return null;
        }
    }

    /**
     * Searches files using the specified query text.
     */
    public Request searchFiles(String searchText, final CloudFilesBlock handler, final CloudErrorBlock errorHandler)
    {
        final CloudFilesBlock capturedHandler = handler;
        final CloudErrorBlock capturedErrorHandler = errorHandler;
        // Plain text search: only the query is set, with no filters, limit or empty-text check,
        // unlike searchFilesWithQuery.
        BoxSearchFilesRequest request = new BoxSearchFilesRequest(this.getTokenState(), new RequestSuccessBlock()
        {
            public void invoke(RequestBase request, Object result)
            {
                if (capturedHandler != null)
                	capturedHandler.invoke((java.util.ArrayList<CloudFile>)result);
            }
        }, new RequestErrorBlock()
        {
            public void invoke(RequestBase request, CloudError error)
            {
                if (capturedErrorHandler != null)
                {
                    capturedErrorHandler.invoke(error);
                }
            }
        });

        request.setQuery(searchText);
        return request;
    }

    /**
     * Downloads file from a specified cloud path.
     */
    public Request downloadFile(String file, final String mimeType, final ProgressFileBlock handler, final FileDownloadedBlock downloadHandler, final CloudErrorBlock errorHandler)
    {
        // mimeType is ignored, using downloadFile without mimeType
        return this.downloadFile(file, handler, downloadHandler, errorHandler);
    }

    /**
     * Downloads file from a specified cloud path.
     */
    public Request downloadFile(String file, final ProgressFileBlock handler, final FileDownloadedBlock downloaded, final CloudErrorBlock errorHandler)
    {
        // The success block is null here: completion is reported only through the downloaded block
        // with the local file path, and progress through the completed and total counts the
        // request reports.
        final ProgressFileBlock capturedHandler = handler;
        final FileDownloadedBlock capturedDownloaded = downloaded;
        final CloudErrorBlock capturedErrorHandler = errorHandler;
        BoxDownloadFileRequest request = new BoxDownloadFileRequest(this.getTokenState(), null, new RequestErrorBlock()
        {
            public void invoke(RequestBase request, CloudError error)
            {
                if (capturedErrorHandler != null)
                    capturedErrorHandler.invoke(error);
            }
        }, new SessionRequestProgressUpdateBlock()
        {
            public void invoke(RequestBase request, long completed, long total)
            {
                if (capturedHandler != null)
                {
                    capturedHandler.invoke(completed, total);
                }
            }
        }, new SessionRequestFileDownloadedBlock()
        {
            public void invoke(RequestBase request, String filePath)
            {
                if (capturedDownloaded != null)
                {
                    capturedDownloaded.invoke(filePath);
                }
            }
        });

        // The request gets the item id extracted from the path, not the path itself.
        request.setPath(BoxFile.extractItemId(file));
        return request;
    }

    /**
     * Downloads the content of the specified file.
     */
    public Request downloadFileData(String file, final ProgressFileBlock progressHandler, final RequestSuccessBlock successHandler, final FileDownloadedBlock downloadHandler, final CloudErrorBlock errorHandler)
    {
        // Same wiring as downloadFile, except that the caller's successHandler goes straight to
        // the request and setGetFileData(true) is set; the progress and downloaded blocks are
        // still wired as before.
        final ProgressFileBlock capturedProgressHandler = progressHandler;
        final FileDownloadedBlock capturedDownloadHandler = downloadHandler;
        final CloudErrorBlock capturedErrorHandler = errorHandler;
        BoxDownloadFileRequest request = new BoxDownloadFileRequest(this.getTokenState(), successHandler, new RequestErrorBlock()
        {
            public void invoke(RequestBase request, CloudError error)
            {
                if (capturedErrorHandler != null)
                    capturedErrorHandler.invoke(error);
            }
        }, new SessionRequestProgressUpdateBlock()
        {
            public void invoke(RequestBase request, long completed, long total)
            {
                if (capturedProgressHandler != null)
                {
                    capturedProgressHandler.invoke(completed, total);
                }
            }
        }, new SessionRequestFileDownloadedBlock()
        {
            public void invoke(RequestBase request, String filePath)
            {
                if (capturedDownloadHandler != null)
                {
                    capturedDownloadHandler.invoke(filePath);
                }
            }
        });
        request.setGetFileData(true);
        request.setPath(BoxFile.extractItemId(file));
        return request;
    }

    /**
     * Gets the cloud provider type
     */
    public CloudProviderType getProviderType()
    {
        return CloudProviderType.BOX;
    }

    /**
     * Gets the metadata of the specified file.
     */
    public Request getMetadata(String path, final CloudFileBlock handler, final CloudErrorBlock errorHandler)
    {
        // Metadata is the first step of getSharedLink, createSharedLink, deleteFile and
        // getParentForFile; its result is cast to CloudFile before reaching the handler.
        final CloudFileBlock capturedHandler = handler;
        final CloudErrorBlock capturedErrorHandler = errorHandler;
        BoxGetMetadataRequest request = new BoxGetMetadataRequest(this.getTokenState(), new RequestSuccessBlock()
        {
            public void invoke(RequestBase request, Object result)
            {
                if (capturedHandler != null)
                    capturedHandler.invoke((CloudFile)result);
            }
        }, new RequestErrorBlock()
        {
            public void invoke(RequestBase request, CloudError error)
            {
                if (capturedErrorHandler != null)
                {
                    capturedErrorHandler.invoke(error);
                }
            }
        });

        // Both the item id and the item type are extracted from the same path string.
        request.setFileId(BoxFile.extractItemId(path));
        request.setFileType(BoxFile.extractType(path));
        return request;
    }

    /**
     * Uploads a new file to the specified account.
     */
    public Request uploadFile(String uploadFileId, String fileName, String localFilePath, String remoteFolderId, final ProgressFileBlock progress, final CloudFileBlock success, final CloudErrorBlock errorHandler)
    {
        // The comparison is strict: a file of exactly 52,428,800 bytes (50 * 1024 * 1024) still
        // goes through the single-request path, and one byte more goes chunked. Only the chunked
        // path uses uploadFileId.
        long fileSize = NativeFileUtility.getFileSize(localFilePath);
        if (fileSize > BoxFileManager.fILE_SIZE_LIMIT)
        {
            return this.uploadFileChunked(uploadFileId, fileName, localFilePath, remoteFolderId, progress, success, errorHandler);
        }
        else
        {
            return this.uploadFileCommon(fileName, localFilePath, remoteFolderId, progress, success, errorHandler);
        }
    }

    private Request uploadFileCommon(String fileName, String localFilePath, String remoteFolderId, final ProgressFileBlock progress, final CloudFileBlock success, final CloudErrorBlock errorHandler)
    {
        final ProgressFileBlock capturedProgress = progress;
        final CloudFileBlock capturedSuccess = success;
        final CloudErrorBlock capturedErrorHandler = errorHandler;
        // One request carries the whole file read from localFilePath; the service result is cast
        // to CloudFile for the success block.
        BoxUploadFileRequest request = new BoxUploadFileRequest(this.getTokenState(), new RequestSuccessBlock()
        {
            public void invoke(RequestBase request, Object result)
            {
                if (capturedSuccess != null)
                    capturedSuccess.invoke((CloudFile)result);
            }
        }, new RequestErrorBlock()
        {
            public void invoke(RequestBase request, CloudError error)
            {
                if (capturedErrorHandler != null)
                {
                    capturedErrorHandler.invoke(error);
                }
            }
        }, new SessionRequestProgressUpdateBlock()
        {
            public void invoke(RequestBase requestBase, long completed, long total)
            {
                // Progress counts come straight from the upload request.
                capturedProgress.invoke(completed, total);
            }
        });

        request.setFilePath(localFilePath);
        request.setName(fileName);
        // A null folder uploads into id "0", the same default used by createFolder, getFileByName
        // and the chunked upload.
        if (remoteFolderId == null)
        {
            request.setParentId("0");
        }
        else
        {
            request.setParentId(BoxFile.extractItemId(remoteFolderId));
        }

        return request;
    }

    private Request uploadFileChunked(String uploadFileId, String fileName, String localFilePath, String remoteFolderId, final ProgressFileBlock progress, final CloudFileBlock success, final CloudErrorBlock errorHandler)
    {
        // Everything created here is shared by every later stage through captured arguments: the
        // file size, read once and cast to int, the list that collects uploaded parts, and the
        // wrapper returned to the caller.
        final String capturedUploadFileId = uploadFileId;
        final String capturedLocalFilePath = localFilePath;
        final ProgressFileBlock capturedProgress = progress;
        final CloudFileBlock capturedSuccess = success;
        final CloudErrorBlock capturedErrorHandler = errorHandler;
        final RequestWrapper capturedRequestWrapper = new RequestWrapper();
        final int capturedFileSize = (int)NativeFileUtility.getFileSize(capturedLocalFilePath);
        final ArrayList<UploadedPart> capturedUploadedParts = new ArrayList<UploadedPart>();
        // The session request declares name, folder and total size; its response supplies the
        // session id and the part size used for all parts.
        BoxCreateUploadSessionRequest request = new BoxCreateUploadSessionRequest(this.getTokenState(),new RequestSuccessBlock()
        {
            public void invoke(RequestBase request, Object result)
            {
                CPJSONObject args = (CPJSONObject)result;
                String sessionId = args.resolveStringForKey("id");
                // part_size becomes the chunk length for every part except the last, which
                // uploadContinue shortens to what remains of the file.
                long chunkSizeLong = args.resolveLongForKey("part_size");
                int chunkSize = (int)chunkSizeLong;
                int startPosition = 0;
                // The session request itself is passed on as originalrequest, so every later stage
                // can check whether the caller canceled it.
                BoxFileManager.this.uploadContinue(capturedUploadFileId, capturedRequestWrapper, capturedLocalFilePath, sessionId, startPosition, chunkSize, capturedFileSize, capturedUploadedParts, (Request) request, capturedProgress, capturedSuccess, capturedErrorHandler);
            }
        }, new RequestErrorBlock()
        {
            public void invoke(RequestBase request, CloudError error)
            {
                if (capturedErrorHandler != null)
                    capturedErrorHandler.invoke(error);
            }
        });

        request.setFileName(fileName);
        // A null remoteFolderId means the root folder "0", as in the non-chunked path.
        request.setFolderId(remoteFolderId == null ? "0" : BoxFile.extractItemId(remoteFolderId));
        request.setFileSize(capturedFileSize);

        // The wrapper starts out holding the session request; uploadPart and uploadCommit swap in
        // their own requests, so the caller's handle follows the active stage.
        capturedRequestWrapper.setRequest(request);
        return capturedRequestWrapper;
    }

    private void uploadContinue(String uploadFileId, RequestWrapper requestWrapper, String localfilepath, String sessionid, int startPosition, int chunkSize, int filesize, ArrayList<UploadedPart> uploadedparts, Request originalrequest, ProgressFileBlock progress, CloudFileBlock success, CloudErrorBlock errorHandler)
    {
        // A chain whose upload id is no longer registered stops here and its session is canceled
        // on the service; a canceled session request stops the chain with no further call.
        if (!this.hasFileUpload(uploadFileId, sessionid))
            return;
        if (originalrequest.getIsCanceled())
            return;
        // Chooses the length of the next part. Example with a 20,000,000-byte file and part_size
        // 8,000,000: offsets 0 and 8,000,000 send full parts because 0+8M and 8M+8M are below 20M;
        // at 16,000,000, 16M+8M exceeds the size, so the chunk shrinks to 4,000,000. When start
        // plus chunk equals the size exactly, the else branch computes the same length.
        if (startPosition + chunkSize < filesize)
        {
            this.uploadPart(uploadFileId, requestWrapper, localfilepath, sessionid, startPosition, chunkSize, filesize, uploadedparts, originalrequest, progress, success, errorHandler);
        }
        else
        {
            chunkSize = filesize - startPosition;
            this.uploadPart(uploadFileId, requestWrapper, localfilepath, sessionid, startPosition, chunkSize, filesize, uploadedparts, originalrequest, progress, success, errorHandler);
        }
    }

    @SuppressWarnings("unchecked")
    private void uploadPart(
            String uploadFileId,
            RequestWrapper requestWrapper,
            String localFilePath,
            String sessionId,
            int startPosition,
            int chunkSize,
            int fileSize,
            ArrayList<UploadedPart> uploadedParts,
            Request originalRequest,
            ProgressFileBlock progress,
            CloudFileBlock success,
            CloudErrorBlock errorHandler)
    {
        final String capturedUploadFileId = uploadFileId;
        final RequestWrapper capturedRequestWrapper = requestWrapper;
        final String capturedLocalFilePath = localFilePath;
        final String capturedSessionId = sessionId;
        final int capturedStartPosition = startPosition;
        final int capturedChunkSize = chunkSize;
        final int capturedFileSize = fileSize;
        final ArrayList<UploadedPart> capturedUploadedParts = uploadedParts;
        final Request capturedOriginalRequest = originalRequest;
        final ProgressFileBlock capturedProgress = progress;
        final CloudFileBlock capturedSuccess = success;
        final CloudErrorBlock capturedErrorHandler = errorHandler;
        // Checked again because this method also runs from the previous part's success callback,
        // after the upload may have been removed from the registry.
        if (!this.hasFileUpload(capturedUploadFileId, capturedSessionId))
            return;
        BoxPartUploadSessionRequest request = new BoxPartUploadSessionRequest(this.getTokenState(), new RequestSuccessBlock()
        {
            public void invoke(RequestBase request, Object uploadResult)
            {
                // The part record from the response is stored with its id, offset, size and sha1,
                // in upload order; uploadCommit later sends this whole list.
                CPJSONObject jsonResponseObj = (CPJSONObject)uploadResult;
                CPJSONObject jsonPartData = jsonResponseObj.resolveJSONForKey("part");
                String partId = jsonPartData.resolveStringForKey("part_id");
                long partOffsetLong = jsonPartData.resolveLongForKey("offset");
                int partOffset = (int)partOffsetLong;
                long partSizeLong = jsonPartData.resolveLongForKey("size");
                int partSize = (int)partSizeLong;
                String partSha1 = jsonPartData.resolveStringForKey("sha1");
                capturedUploadedParts.add(new UploadedPart(partId, partOffset, partSize, partSha1));
                // The next offset advances by the size the service reports for this part, and
                // progress is that offset over the total, e.g. 8,000,000 of 20,000,000 after the
                // first part.
                int updatedStartPosition = capturedStartPosition + partSize;
                capturedProgress.invoke(updatedStartPosition, capturedFileSize);
                // Continue versus commit is decided from the old offset plus the requested chunk:
                // for the last part in the example, 16,000,000 + 4,000,000 is not below
                // 20,000,000, so the session is committed; otherwise uploadContinue runs with the
                // same chunk length.
                if (capturedStartPosition + capturedChunkSize <capturedFileSize)
                {
                    BoxFileManager.this.uploadContinue(capturedUploadFileId, capturedRequestWrapper, capturedLocalFilePath, capturedSessionId, updatedStartPosition, capturedChunkSize, capturedFileSize, capturedUploadedParts, capturedOriginalRequest, capturedProgress, capturedSuccess, capturedErrorHandler);
                }
                else
                {
                    BoxFileManager.this.uploadCommit(capturedUploadFileId, capturedRequestWrapper, capturedLocalFilePath, capturedSessionId, capturedFileSize, capturedUploadedParts, capturedOriginalRequest, capturedProgress, capturedSuccess, capturedErrorHandler);
                }
            }
        }, new RequestErrorBlock()
        {
            public void invoke(RequestBase request, CloudError error)
            {
                if (capturedErrorHandler != null)
                    capturedErrorHandler.invoke(error);
            }
        }, new ExecutionBlock()
        {
            public void invoke()
            {
                // When the part request invokes this third callback, the session is canceled on
                // the service.
                BoxFileManager.this.cancelFileUpload(capturedSessionId);
            }
        });
        // Reads only this chunk, at the current offset; a null read reports "Null file data" and
        // ends the chain without a commit.
        byte[] data = NativeFileUtility.readFile(capturedLocalFilePath, capturedStartPosition, capturedChunkSize);
        if (data == null)
        {
            error("Null file data", capturedErrorHandler);
            return;
        }
        request.setData(data);
        request.setSessionId(capturedSessionId);
        request.setRangeStart(capturedStartPosition);
        // The range end is inclusive: offset 16,000,000 with length 4,000,000 gives 16,000,000 to
        // 19,999,999.
        request.setRangeEnd((capturedStartPosition + capturedChunkSize - 1));
        request.setTotalSize( capturedFileSize);
        // Points the wrapper returned by uploadFileChunked at this part before it runs.
        capturedRequestWrapper.setRequest(request);
        // Executed here rather than returned, since this code runs inside a callback with no
        // caller to hand a request to.
        this.executeAndManage(request);
    }

    private void uploadCommit(String uploadFileId, RequestWrapper requestWrapper, String localFilePath, String sessionId, int fileSize, ArrayList<UploadedPart> uploadedParts, Request originalRequest, ProgressFileBlock progress, CloudFileBlock success, CloudErrorBlock errorHandler)
    {
        // Last stage: the registry check runs once more, then the collected parts and the local
        // path go out with the session id; the commit result reaches the success block cast to
        // CloudFile.
        final String capturedSessionId = sessionId;
        final CloudFileBlock capturedSuccess = success;
        final CloudErrorBlock capturedErrorHandler = errorHandler;
        if (!this.hasFileUpload(uploadFileId, capturedSessionId))
            return;
        BoxCommitUploadSessionRequest request = new BoxCommitUploadSessionRequest(this.getTokenState(), new RequestSuccessBlock()
        {
            public void invoke(RequestBase request, Object uploadResult)
            {
                if (capturedSuccess != null)
                {
                    capturedSuccess.invoke((CloudFile)uploadResult);
                }
            }

        }, new RequestErrorBlock()
        {
            public void invoke(RequestBase request, CloudError error)
            {
                if (capturedErrorHandler != null)
                {
                    capturedErrorHandler.invoke(error);
                }
            }
        }, new ExecutionBlock()
        {
            public void invoke()
            {
                // As with the parts, the commit request's third callback cancels the session on
                // the service.
                BoxFileManager.this.cancelFileUpload(capturedSessionId);
            }
        });
        request.setSessionId(capturedSessionId);
        request.setLocalFilePath(localFilePath);
        request.setUploadedParts(uploadedParts);
        requestWrapper.setRequest(request);
        this.executeAndManage(request);
    }

    /**
     * Overwrites the content of the specified file in the specified cloud.
     */
    public Request overwriteFile(String uploadFileId, String localFilePath, String remoteFileId, final ProgressFileBlock progress, final CloudFileBlock success, final CloudErrorBlock errorHandler)
    {
        // Same 50 MB threshold and strict comparison as uploadFile; only the chunked path uses
        // uploadFileId.
        long fileSize = NativeFileUtility.getFileSize(localFilePath);
        if (fileSize > BoxFileManager.fILE_SIZE_LIMIT)
        {
            return this.overwriteFileChunked(uploadFileId, localFilePath, remoteFileId, progress, success, errorHandler);
        }
        else
        {
            return this.overwriteFileCommon(localFilePath, remoteFileId, progress, success, errorHandler);
        }
    }

    private Request overwriteFileCommon(String localFilePath, String remoteFileId, final ProgressFileBlock progress, final CloudFileBlock success, final CloudErrorBlock errorHandler)
    {
        final ProgressFileBlock capturedProgress = progress;
        final CloudFileBlock capturedSuccess = success;
        final CloudErrorBlock capturedErrorHandler = errorHandler;
        // Reuses BoxUploadFileRequest, but sets the target file id instead of a name and parent,
        // which in this class is what separates an overwrite from a new upload.
        BoxUploadFileRequest request = new BoxUploadFileRequest(this.getTokenState(), new RequestSuccessBlock()
        {
            public void invoke(RequestBase request, Object result)
            {
                if (capturedSuccess != null)
                    capturedSuccess.invoke((CloudFile)result);
            }
        }, new RequestErrorBlock()
        {
            public void invoke(RequestBase request, CloudError error)
            {
                if (capturedErrorHandler != null)
                    capturedErrorHandler.invoke(error);
            }
        }, new SessionRequestProgressUpdateBlock()
        {
            public void invoke(RequestBase requestBase, long completed, long total)
            {
                capturedProgress.invoke(completed, total);
            }
        });
        request.setFilePath(localFilePath);
        request.setFileId(BoxFile.extractItemId(remoteFileId));
        return request;
    }

    private Request overwriteFileChunked(String uploadFileId, String localFilePath, String remoteFileId, final ProgressFileBlock progress, final CloudFileBlock success, final CloudErrorBlock errorHandler)
    {
        final String capturedUploadFileId = uploadFileId;
        final String capturedLocalFilePath = localFilePath;
        final ProgressFileBlock capturedProgress = progress;
        final CloudFileBlock capturedSuccess = success;
        final CloudErrorBlock capturedErrorHandler = errorHandler;
        final RequestWrapper capturedRequestWrapper = new RequestWrapper();
        final int capturedFileSize = (int)NativeFileUtility.getFileSize(capturedLocalFilePath);
        final ArrayList<UploadedPart> capturedUploadedParts = new ArrayList<UploadedPart>();
        // Differs from uploadFileChunked only in the session request, which names the existing
        // file by id instead of giving a name and folder.
        BoxCreateUploadSessionRequest request = new BoxCreateUploadSessionRequest(this.getTokenState(), new RequestSuccessBlock()
        {
            public void invoke(RequestBase request, Object result)
            {
                CPJSONObject args = (CPJSONObject)result;
                String sessionId = args.resolveStringForKey("id");
                int chunkSize = args.resolveULongForKey("part_size");
                int startPosition = 0;
                // From here the continue, part and commit stages are shared with
                // uploadFileChunked, including the cancel check against this session request.
                BoxFileManager.this.uploadContinue(capturedUploadFileId, capturedRequestWrapper, capturedLocalFilePath, sessionId, startPosition, chunkSize, capturedFileSize, capturedUploadedParts, (Request) request, capturedProgress, capturedSuccess, capturedErrorHandler);
            }
        }, new RequestErrorBlock()
        {
            public void invoke(RequestBase request, CloudError error)
            {
                if (capturedErrorHandler != null)
                    capturedErrorHandler.invoke(error);
            }
        });
        request.setFileId(BoxFile.extractItemId(remoteFileId));
        request.setFileSize(capturedFileSize);
        capturedRequestWrapper.setRequest(request);
        return capturedRequestWrapper;
    }

    /**
     * Wraps the inherited hasFileUpload(uploadFileId): an unregistered id both stops the local
     * chain, through the false result, and cancels the session on the service.
     */
    private boolean hasFileUpload(String uploadFileId, String sessionId)
    {
        if (!this.hasFileUpload(uploadFileId))
        {
            this.cancelFileUpload(sessionId);
            return false;
        }
        return true;
    }

    private void cancelFileUpload(String sessionId)
    {
        // Fire-and-forget: both callbacks are empty, so whether the cancel succeeded is never
        // reported.
        BoxCancelFileUploadRequest cancelRequest = new BoxCancelFileUploadRequest(sessionId, this.getTokenState(), new RequestSuccessBlock()
        {
            public void invoke(RequestBase requestBase, Object result)
            {
            }
        }, new RequestErrorBlock()
        {
            public void invoke(RequestBase request, CloudError error)
            {
            }
        });
        this.executeAndManage(cancelRequest);
    }

    /**
     * Creates a new folder in the specified cloud.
     */
    public Request createFolder(String newFolderName, String remoteParentFolderId, final CloudFileBlock successHandler, final CloudErrorBlock errorHandler)
    {
        final CloudFileBlock capturedSuccessHandler = successHandler;
        final CloudErrorBlock capturedErrorHandler = errorHandler;
        // Result is cast to CloudFile; a null parent maps to id "0", as in the upload paths.
        BoxCreateFolderRequest request = new BoxCreateFolderRequest(this.getTokenState(), new RequestSuccessBlock()
        {
            public void invoke(RequestBase request, Object result)
            {
                if (capturedSuccessHandler != null)
                    capturedSuccessHandler.invoke((CloudFile)result);
            }
        }, new RequestErrorBlock()
        {
            public void invoke(RequestBase request, CloudError error)
            {
                if (capturedErrorHandler != null)
                    capturedErrorHandler.invoke(error);
            }
        });

        request.setName(newFolderName);
        if (remoteParentFolderId == null)
        {
            request.setParentId("0");
        }
        else
        {
            request.setParentId(BoxFile.extractItemId(remoteParentFolderId));
        }

        return request;
    }

    /**
     * Gets information about how to get the shared link for the specified file.
     */
    public Request getSharedLink(String fileId, final StringBlock successHandler, final CloudErrorBlock errorHandler)
    {
        final StringBlock capturedSuccessHandler = successHandler;
        final CloudErrorBlock capturedErrorHandler = errorHandler;
        // Chain: metadata for fileId, then getSharedLink(file, false), which looks up an existing
        // link without creating one, then resolveSharedLink, which picks a string or falls back to
        // a parent folder link. Only the metadata request is returned; the later steps run through
        // executeAndManage.
        return this.getMetadata(fileId, new CloudFileBlock()
        {
            public void invoke(CloudFile file)
            {
                BoxFileManager.this.getSharedLink(file, false,new CloudFileBlock()
                {
                    public void invoke(CloudFile updatedFile)
                    {
                        BoxFileManager.this.resolveSharedLink(updatedFile, capturedSuccessHandler, capturedErrorHandler);

                    }
                }, capturedErrorHandler);
            }
        }, capturedErrorHandler);
    }

    private void resolveSharedLink(CloudFile file, StringBlock successHandler, CloudErrorBlock errorHandler)
    {
        final CloudFile capturedFile = file;
        final StringBlock capturedSuccessHandler = successHandler;
        String sharedLink = null;
        // The edit link wins over the view link when both are set; checkSharedLinkCreated stores
        // any url from the lookup response as the edit link.
        if (!CPStringUtility.isNullOrEmpty(capturedFile.getSharedEditLink()))
        {
            sharedLink = capturedFile.getSharedEditLink();
        }
        else
        {
            sharedLink = capturedFile.getSharedViewLink();
        }
        if (!CPStringUtility.isNullOrEmpty(sharedLink))
        {
            if (capturedSuccessHandler != null)
                capturedSuccessHandler.invoke(sharedLink);
        }
        else
        {
            // With no link on the file, the nearest ancestor folder that has one is searched for,
            // and getParentSharedLinkSuccess appends the file's id to its link.
            Request request = this.getParentSharedLink(capturedFile.getPathIdentifier(), new StringBlock()
            {
                public void invoke(String parentSharedLink)
                {
                    BoxFileManager.this.getParentSharedLinkSuccess(parentSharedLink, capturedFile, capturedSuccessHandler);
                }
            }, errorHandler);
            this.executeAndManage(request);
        }
    }

    /**
     * Gets information about how to get the parent shared link for the specified file.
     */
    public Request getParentSharedLink(String fileId, final StringBlock successHandler, final CloudErrorBlock errorHandler)
    {
        final StringBlock capturedSuccessHandler = successHandler;
        final CloudErrorBlock capturedErrorHandler = errorHandler;
        // Fetches the parent of fileId (metadata, then folder info) and hands it to
        // resolveParentSharedLink as a BoxFile.
        return this.getParentForFile(fileId, new CloudFileBlock()
        {
            public void invoke(CloudFile file)
            {
                BoxFileManager.this.resolveParentSharedLink((BoxFile)file, capturedSuccessHandler, capturedErrorHandler);
            }
            }, capturedErrorHandler);
    }

    private void resolveParentSharedLink(BoxFile file, StringBlock successHandler, CloudErrorBlock errorHandler)
    {
        String sharedLink = null;
        // Reads shared_link.url from the folder's JSON; a missing object or an empty url means
        // this folder has no link.
        CPJSONObject sharedLinkObj = file.resolveJSONForKey("shared_link");
        if (sharedLinkObj != null)
        {
            sharedLink = sharedLinkObj.resolveStringForKey("url");
        }
        if (!CPStringUtility.isNullOrEmpty(sharedLink))
        {
            successHandler.invoke(sharedLink);
        }
        else
        {
            String pathIdentifier = file.getPathIdentifier();
            String itemId = BoxFile.extractItemId(pathIdentifier);
            String parentPathIdentifier = file.getParentPathIdentifier();
            String parentItemId = BoxFile.extractItemId(parentPathIdentifier);
            // Climbing goes on only while both ids are present, they differ and neither is "0";
            // otherwise the chain ends with a null link. Since file is already the parent, passing
            // its own path asks for the grandparent.
            if (!CPStringUtility.isNullOrEmpty(pathIdentifier) && !CPStringUtility.isNullOrEmpty(parentPathIdentifier) && !pathIdentifier.equals(parentPathIdentifier) && !itemId.equals("0") && !parentItemId.equals("0"))
            {
                Request request = this.getParentSharedLink(pathIdentifier, successHandler, errorHandler);
                this.executeAndManage(request);
            }
            else
            {
                successHandler.invoke(null);
            }
        }

    }

    private void getParentSharedLinkSuccess(String parentSharedLink, CloudFile file, StringBlock successHandler)
    {
        if (!CPStringUtility.isNullOrEmpty(parentSharedLink))
        {
            // Builds the file link from the folder link: folder link L and file id 123 give
            // L/file/123. A null or empty folder link gives null.
            String link = parentSharedLink + "/file/" + BoxFile.extractItemId(file.getPathIdentifier());
            if (successHandler != null)
                successHandler.invoke(link);
        }
        else
            if (successHandler != null)
                successHandler.invoke(null);
    }

    /**
     * Creates shared link for the specified file.
     */
    public Request createSharedLink(String fileId, final CloudFileBlock successHandler, final CloudErrorBlock errorHandler)
    {
        final CloudFileBlock capturedSuccessHandler = successHandler;
        final CloudErrorBlock capturedErrorHandler = errorHandler;
        // Same chain as getSharedLink but with creation on, so a link is created when the file
        // lacks one; the handler gets the updated CloudFile rather than a string.
        return this.getMetadata(fileId, new CloudFileBlock()
        {
            public void invoke(CloudFile file)
            {
                BoxFileManager.this.getSharedLink(file, true, capturedSuccessHandler, capturedErrorHandler);
            }
        }, capturedErrorHandler);
    }

    private void getSharedLink(CloudFile cloudFile, final boolean createSharedLink, final CloudFileBlock successHandler, final CloudErrorBlock errorHandler)
    {
        final CloudFile capturedCloudFile = cloudFile;
        final boolean capturedCreateSharedLink = createSharedLink;
        final CloudFileBlock capturedSuccessHandler = successHandler;
        final CloudErrorBlock capturedErrorHandler = errorHandler;
        // The lookup is built as a folder or file request from the CloudFile, and the item id
        // comes from its path identifier.
        BoxGetSharedLinkRequest request = new BoxGetSharedLinkRequest(capturedCloudFile.getIsFolder(), this.getTokenState(), new RequestSuccessBlock()
        {
            public void invoke(RequestBase request, Object sharedLinkResult)
            {
                BoxFileManager.this.checkSharedLinkExists((CPJSONObject)sharedLinkResult, capturedCloudFile, capturedCreateSharedLink, capturedSuccessHandler, capturedErrorHandler);
            }
        }, new RequestErrorBlock()
        {
            public void invoke(RequestBase request, CloudError error)
            {
                BoxFileManager.this.failedSharedLink(error, capturedErrorHandler);
            }
        });

        request.setFileId(BoxFile.extractItemId(capturedCloudFile.getPathIdentifier()));

        // Executed here because this runs inside the metadata callback.
        this.executeAndManage(request);
    }

    private void checkSharedLinkExists(CPJSONObject response, CloudFile cloudFile, final boolean createSharedLink, final CloudFileBlock successHandler, final CloudErrorBlock errorHandler)
    {
        final CPJSONObject capturedResponse = response;
        final CloudFile capturedCloudFile = cloudFile;
        final boolean capturedCreateSharedLink = createSharedLink;
        final CloudFileBlock capturedSuccessHandler = successHandler;
        final CloudErrorBlock capturedErrorHandler = errorHandler;
        // First records any url from the lookup response on the file, then decides. Since only the
        // edit link is filled from the response, with creation requested the file is delivered as
        // is only if its view link was already set; otherwise a new link is requested.
        this.checkSharedLinkCreated(capturedResponse, capturedCloudFile, new CloudFileBlock()
        {
            public void invoke(CloudFile cloudFileResult)
            {
                if ((!CPStringUtility.isNullOrEmpty(cloudFileResult.getSharedEditLink()) && !CPStringUtility.isNullOrEmpty(cloudFileResult.getSharedViewLink())) || !capturedCreateSharedLink)
                {
                    capturedSuccessHandler.invoke(cloudFileResult);
                }
                else
                {
                    Request sharedLinkRequest = BoxFileManager.this.createSharedLink(capturedResponse, capturedCloudFile, capturedSuccessHandler, capturedErrorHandler);
                    BoxFileManager.this.executeAndManage(sharedLinkRequest);
                }
            }
        }, capturedErrorHandler);
    }

    private Request createSharedLink(CPJSONObject response, CloudFile cloudFile, final CloudFileBlock successHandler, final CloudErrorBlock errorHandler)
    {
        final CloudFile capturedCloudFile = cloudFile;
        final CloudFileBlock capturedSuccessHandler = successHandler;
        final CloudErrorBlock capturedErrorHandler = errorHandler;
        BoxCreateSharedLinkRequest request = new BoxCreateSharedLinkRequest(this.getTokenState(), new RequestSuccessBlock()
        {
            public void invoke(RequestBase request, Object sharedLinkResult)
            {
                BoxFileManager.this.checkSharedLinkCreated((CPJSONObject)sharedLinkResult, capturedCloudFile, capturedSuccessHandler, capturedErrorHandler);
            }
        }, new RequestErrorBlock()
        {
            public void invoke(RequestBase request, CloudError error)
            {
                BoxFileManager.this.failedSharedLink(error, capturedErrorHandler);
            }
        });

        request.setFileId(BoxFile.extractItemId(capturedCloudFile.getPathIdentifier()));
        // New links are requested with access type "open"; the folder flag is copied from the
        // CloudFile.
        request.setAccessType("open");
        request.setIsFolder(capturedCloudFile.getIsFolder());

        return request;
    }

    private void checkSharedLinkCreated(CPJSONObject response, CloudFile cloudFile, CloudFileBlock successHandler, CloudErrorBlock errorHandler)
    {
        // A url under shared_link replaces the file's edit link, and without one the file passes
        // through unchanged. Either way successHandler is called, so the chain goes on even when
        // no link exists.
        CPJSONObject sharedLink = response.resolveJSONForKey("shared_link");
        if (sharedLink != null)
        {
            String url = sharedLink.resolveStringForKey("url");
            if ((url != null) && !CPStringUtility.isNullOrEmpty(url))
            {
                cloudFile.setSharedEditLink(url);
            }
        }
        if (successHandler != null)
        {
            successHandler.invoke(cloudFile);
        }
    }

    private void failedSharedLink(CloudError error, CloudErrorBlock errorHandler)
    {
        // Shared by the lookup and creation steps so both report errors the same way.
        if (errorHandler != null)
        {
            errorHandler.invoke(error);
        }
    }

    /**
     * Deletes the specified file from cloud.
     */
    public Request deleteFile(String path, final RequestSuccessBlock successHandler, final CloudErrorBlock errorHandler)
    {

        final String capturedPath = path;
        final RequestSuccessBlock capturedSuccessHandler = successHandler;
        final CloudErrorBlock capturedErrorHandler = errorHandler;
        // Metadata is fetched only to learn whether the path is a folder; the delete itself uses
        // the original path, not the metadata's.
        return this.getMetadata(path, new CloudFileBlock()
        {
            public void invoke(CloudFile cloudFile)
            {
                BoxFileManager.this.performDeleteFile(capturedPath, cloudFile, capturedSuccessHandler, capturedErrorHandler);
            }
        },capturedErrorHandler);
    }

    private void performDeleteFile(String path, CloudFile cloudFile, RequestSuccessBlock successHandler, final CloudErrorBlock errorHandler)
    {
        final CloudErrorBlock capturedErrorHandler = errorHandler;
        RequestErrorBlock errorBlock = new RequestErrorBlock()
        {
            public void invoke(RequestBase requestBase, CloudError error)
            {
                if (capturedErrorHandler != null)
                    capturedErrorHandler.invoke(error);
            }
        };
        // Folders are deleted recursively, so their contents go too; plain files use a separate
        // request type. Either request reports to the caller's successHandler directly.
        if (cloudFile.getIsFolder())
        {
            BoxDeleteFolderRequest deleteFolderRequest = new BoxDeleteFolderRequest(this.getTokenState(), successHandler, errorBlock);
            deleteFolderRequest.setFolderId(BoxFile.extractItemId(path));
            deleteFolderRequest.setRecursive(true);
            this.executeAndManage(deleteFolderRequest);
        }
        else
        {
            BoxDeleteFileRequest deleteFileRequest = new BoxDeleteFileRequest(this.getTokenState(),successHandler, errorBlock);
            deleteFileRequest.setFileId(BoxFile.extractItemId(path));
            this.executeAndManage(deleteFileRequest);
        }
    }

    /**
     * Permanent deletion is not implemented in this file manager class; always returns null.
     */
    public Request deleteFilePermanent(String fileId,  RequestSuccessBlock successHandler,  CloudErrorBlock errorHandler)
    {
        return null;
    }

    /**
     * Gets information about the cloud account
     */
    public Request getAccountInfo(final CloudAccountUserInfoBlock successHandler, final CloudErrorBlock errorHandler)
    {
        final CloudAccountUserInfoBlock capturedSuccessHandler = successHandler;
        final CloudErrorBlock capturedErrorHandler = errorHandler;
        // Result is cast to BoxAccountUserInfo before it reaches the handler.
        BoxGetAccountInfo request = new BoxGetAccountInfo(this.getTokenState(), new RequestSuccessBlock()
        {
            public void invoke(RequestBase request, Object result)
            {
                if (capturedSuccessHandler != null)
                    capturedSuccessHandler.invoke((BoxAccountUserInfo)result);
            }
        }, new RequestErrorBlock()
        {
            public void invoke(RequestBase request, CloudError error)
            {
                if (capturedErrorHandler != null)
                    capturedErrorHandler.invoke(error);
            }
        });
        return request;
    }

    /**
     * Gets a boolean indicating whether files can be added to the specified folder.
     */
    public boolean canAddFileInFolder(String fileId)
    {
        // always true for Box
        return true;
    }

    /**
     * Gets a boolean indicating whether the specified file can be deleted.
     */
    public boolean canDeleteFile(String fileId)
    {
        // always true for Box
        return true;
    }

    /**
     * Gets the parent file for the specified file.
     */
    public Request getParentForFile(String fileId, final CloudFileBlock successHandler, final CloudErrorBlock errorHandler)
    {
        final CloudFileBlock capturedSuccessHandler = successHandler;
        final CloudErrorBlock capturedErrorHandler = errorHandler;
        // Two requests: metadata to learn the parent id, then folder info for that parent.
        return this.getMetadata(fileId, new CloudFileBlock()
        {
            public void invoke(CloudFile file)
            {
                BoxFileManager.this.performGetParent((BoxFile)file, capturedSuccessHandler, capturedErrorHandler);
            }
        }, capturedErrorHandler);
    }

    private void performGetParent(BoxFile file, final CloudFileBlock successHandler, final CloudErrorBlock errorHandler)
    {
        final CloudFileBlock capturedSuccessHandler = successHandler;
        final CloudErrorBlock capturedErrorHandler = errorHandler;
        String parentId = file.getParentId();
        // An item with no parent id ends in success with a null file rather than an error.
        if (parentId == null)
        {
            capturedSuccessHandler.invoke(null);
        }
        else
        {
            BoxGetFolderInfoRequest parentRequest = new BoxGetFolderInfoRequest(this.getTokenState(), new RequestSuccessBlock()
            {
                public void invoke(RequestBase request, Object parent)
                {
                    capturedSuccessHandler.invoke((BoxFile)parent);
                }
            }, new RequestErrorBlock()
            {
                public void invoke(RequestBase request, CloudError error)
                {
                    capturedErrorHandler.invoke(error);
                }
            });

            parentRequest.setFolderId(parentId);
            this.executeAndManage(parentRequest);
        }
    }

    /**
     * Gets file from specified cloud remote path.
     */
    public Request getFileByName(String fileName, String remoteFolderId, CloudFilesBlock handler, CloudErrorBlock errorHandler)
    {
        // The wrapper holds only the first page request; later pages are executed from callbacks
        // and never placed in it.
        RequestWrapper requestWrapper = new RequestWrapper();
        String remoteParentFolderId = "0";
        if (remoteFolderId != null)
        {
            remoteParentFolderId = BoxFile.extractItemId(remoteFolderId);
        }
        Request request = this.getFileByName(fileName, remoteParentFolderId, handler, errorHandler, null);
        requestWrapper.setRequest(request);
        return requestWrapper;
    }

    private Request getFileByName(final String fileName, final String remoteFolderId, final CloudFilesBlock handler, final CloudErrorBlock errorHandler, String pageMarker)
    {
        final String capturedFileName = fileName;
        final String capturedRemoteFolderId = remoteFolderId;
        final CloudFilesBlock capturedHandler = handler;
        final CloudErrorBlock capturedErrorHandler = errorHandler;
        BoxGetFilesRequest req = new BoxGetFilesRequest(this.getTokenState(), false, new RequestSuccessBlock()
        {
            public void invoke(RequestBase request, Object requestResult)
            {
                // Without a handler nothing is inspected and no further pages are fetched.
                if (capturedHandler == null)
                {
                    return;
                }
                // Linear, case-sensitive match on the exact name; the first hit is delivered as a
                // one-element list and paging stops.
                ArrayList<BoxFile> items = (ArrayList<BoxFile>)requestResult;
                for (int i = 0; i < items.size(); i++)
                {
                    BoxFile item = items.get(i);
                    if (item.getName().equals(capturedFileName))
                    {
                        ArrayList<CloudFile> files = new ArrayList<CloudFile>();
                        files.add(item);
                        capturedHandler.invoke(files);
                        return;
                    }
                }
                // The marker is read back from the finished request: a non-empty one fetches the
                // next page with the same name and folder, and no marker ends the search with an
                // empty list.
                String responseMarker = ((BoxGetFilesRequest)request).getMarker();
                if ((responseMarker != null) && !responseMarker.equals(""))
                {
                    Request nextPageRequest = BoxFileManager.this.getFileByName(capturedFileName, capturedRemoteFolderId, capturedHandler, capturedErrorHandler, responseMarker);
                    BoxFileManager.this.executeAndManage(nextPageRequest);
                }
                else
                {
                    capturedHandler.invoke(new ArrayList<CloudFile>());
                }
            }

        }, new RequestErrorBlock()
        {
            public void invoke(RequestBase request, CloudError error)
            {
                if (capturedErrorHandler != null)
                    capturedErrorHandler.invoke(error);
            }
        });
        req.setPath(capturedRemoteFolderId);
        // 1000 items per page; the first page has a null marker.
        req.setLimit(1000);
        req.setMarker(pageMarker);
        return req;
    }

    /**
     * Gets a direct link to the content of a file.
     */
    public Request getDownloadLink(String fileId, RequestSuccessBlock successHandler, RequestErrorBlock errorHandler)
    {
        // Both handlers are passed straight through, so the caller receives the raw request
        // result.
        BoxDownloadLinkRequest request = new BoxDownloadLinkRequest(this.getTokenState(), successHandler,errorHandler);
        request.setPath(BoxFile.extractItemId(fileId));
        return request;
    }

    private BoxFileRequest processFile(String fileId, String destinationPath, boolean isFolder, CloudFileBlock successHandler, CloudErrorBlock errorHandler, boolean copyFile)
    {
		final CloudFileBlock capturedSuccessHandler = successHandler;
	    final CloudErrorBlock capturedErrorHandler = errorHandler;

        // A null destination is reported through error and nothing is sent; an empty one becomes
        // "0". The destination is used as given, while fileId is reduced with extractItemId.
        if (destinationPath == null)
        {
        	error("Invalid destination",capturedErrorHandler);
        	return null;
        }
        if (destinationPath.equals(""))
        {
            destinationPath = "0";
        }

        RequestSuccessBlock internalSuccess = new RequestSuccessBlock(){
			@Override
			public void invoke(RequestBase request, Object result) {
                // Success reports null to the caller instead of the copied or moved item.
                capturedSuccessHandler.invoke(null);
			}
        };


	    RequestErrorBlock internalError = new RequestErrorBlock(){
			@Override
			public void invoke(RequestBase request, CloudError error) {
                capturedErrorHandler.invoke(error);
			}
        };

        BoxFileRequest fileRequest;

        // copyFile selects a copy or a move; the rest of the setup is shared.
        if (copyFile)
            fileRequest = new BoxCopyFileRequest(this.getTokenState(), internalSuccess, internalError);
        else
	        fileRequest = new BoxMoveFileRequest(this.getTokenState(), internalSuccess, internalError);

        fileRequest.isFolder = isFolder;
        fileRequest.setFileId(BoxFile.extractItemId(fileId));
        fileRequest.setDestinationPath(destinationPath);
        // Unlike most public operations, this request is executed here and also returned.
        this.executeAndManage(fileRequest);
        return fileRequest;
    }

    /**
     * Copies file to a destination path on remote cloud.
     */
    public Request copyFile(String fileId, String filePath, String destinationPath, ProgressFileBlock progress, CloudFileBlock successHandler, CloudErrorBlock errorHandler)
    {
        // isFolder is true only when filePath is exactly the string "folder".
        BoxFileRequest request = this.processFile(fileId, destinationPath, filePath.equals("folder"), successHandler, errorHandler, true);
        return request;
    }

    /**
     * Moves the file to a destination path on remote cloud.
     */
    public Request moveFile(String fileId, String filePath, String destinationPath, ProgressFileBlock progress, CloudFileBlock successHandler, CloudErrorBlock errorHandler)
    {
        // Same as copyFile except that a move request is built.
        BoxFileRequest request = this.processFile(fileId, destinationPath, filePath.equals("folder"), successHandler, errorHandler, false);
        return request;
    }

    /**
     * Gets the permissions and user collaborations to the specified file
     */
    public Request getFilePermissions(String fileId, final CloudFilePermissionsBlock successHandler, final RequestErrorBlock errorHandler)
    {
        final String capturedFileId = fileId;
        final CloudFilePermissionsBlock capturedSuccessHandler = successHandler;
        final RequestErrorBlock capturedErrorHandler = errorHandler;
        // When the file's owner id equals the signed-in user's id, permissions are built locally
        // from the file and the user's email with no further request; otherwise the user's own
        // collaboration entry is looked up.
        BoxGetMetadataRequest request = new BoxGetMetadataRequest(this.getTokenState(), new RequestSuccessBlock()
        {
            public void invoke(RequestBase requestBase, Object result)
            {
                BoxFile boxFile = (BoxFile)result;
                if (boxFile.getOwnerId().equals(BoxFileManager.this.getTokenState().getUserInfo().getUserId()))
                {
                    capturedSuccessHandler.invoke(BoxFileManager.creteBoxPermission(boxFile, BoxFileManager.this.getTokenState().getUserInfo().getEmail()));
                }
                else
                {
                    BoxFileManager.this.checkForCollaboration(capturedFileId, capturedSuccessHandler, capturedErrorHandler);
                }
            }
        }, new RequestErrorBlock()
        {
            public void invoke(RequestBase requestBase, CloudError error)
            {
                // Errors are forwarded together with the request that raised them.
                capturedErrorHandler.invoke(requestBase, error);
            }
        });

        request.setFileId(BoxFile.extractItemId(capturedFileId));
        request.setFileType(BoxFile.extractType(capturedFileId));
        return request;
    }

    /**
     * Gets permissions and user collaborations to the specified file for all members
     */
    public Request getFileMembersPermissions(String fileId, final CloudFilePermissionsBlock successHandler, final RequestErrorBlock errorHandler)
    {
        final String capturedFileId = fileId;
        final CloudFilePermissionsBlock capturedSuccessHandler = successHandler;
        final RequestErrorBlock capturedErrorHandler = errorHandler;
        final String capturedEmail = this.getTokenState().getUserInfo().getEmail();
        // A second manager with the same context id and token runs the collaboration step, so that
        // follow-up is executed through its executeAndManage.
        final BoxFileManager capturedFileManager = new BoxFileManager(this.getContextId(), this.getTokenState());
        BoxGetMetadataRequest request = new BoxGetMetadataRequest(this.getTokenState(), new RequestSuccessBlock()
        {
            public void invoke(RequestBase requestBase, Object result)
            {
                capturedFileManager.getMemberCollaborations((BoxFile)result, capturedEmail, capturedFileId, capturedSuccessHandler, capturedErrorHandler);
            }
        }, new RequestErrorBlock()
        {
            public void invoke(RequestBase requestBase, CloudError error)
            {
                capturedErrorHandler.invoke(requestBase, error);
            }
        });

        request.setFileId(BoxFile.extractItemId(capturedFileId));
        request.setFileType(BoxFile.extractType(capturedFileId));
        return request;
    }

    private void getMemberCollaborations(BoxFile file, String email, String fileId, final CloudFilePermissionsBlock successHandler, final RequestErrorBlock errorHandler)
    {
        final BoxFile capturedFile = file;
        final String capturedEmail = email;
        final CloudFilePermissionsBlock capturedSuccessHandler = successHandler;
        final RequestErrorBlock capturedErrorHandler = errorHandler;
        BoxGetUserCollaborationRequest collaborationRequest = new BoxGetUserCollaborationRequest(BoxFile.extractItemId(fileId),
            BoxFile.extractType(fileId),
            this.getTokenState(),
            new RequestSuccessBlock()
            {
                public void invoke(RequestBase requestBase, Object collaborations)
                {
                    // Owner-based permissions built from the file are merged with every
                    // collaboration entry before the handler is called.
                    BoxFileManager.this.getMemberCollaborationsSuccess((ArrayList<BoxFileCollaborationPermissions>)collaborations,
                        BoxFileManager.creteBoxPermission(capturedFile, capturedEmail),
                        capturedSuccessHandler);
                }
            }, new RequestErrorBlock()
        {
            public void invoke(RequestBase requestBase, CloudError error)
            {
                capturedErrorHandler.invoke(requestBase, error);
            }
        });
        this.executeAndManage(collaborationRequest);
    }

    private void getMemberCollaborationsSuccess(ArrayList<BoxFileCollaborationPermissions> collaborations, BoxFilePermissions permissions, CloudFilePermissionsBlock successHandler)
    {
        // Entries go to setCollaborationMember in list order; an empty list delivers the
        // owner-only permissions.
        for (int i = 0; i < collaborations.size(); i++)
        {
            permissions.setCollaborationMember(collaborations.get(i));
        }
        successHandler.invoke(permissions);
    }

    private void checkForCollaboration(String fileId, final CloudFilePermissionsBlock successHandler, final RequestErrorBlock errorHandler)
    {
        final CloudFilePermissionsBlock capturedSuccessHandler = successHandler;
        final RequestErrorBlock capturedErrorHandler = errorHandler;
        BoxGetUserCollaborationRequest collaborationRequest = new BoxGetUserCollaborationRequest(BoxFile.extractItemId(fileId),
            BoxFile.extractType(fileId),
            this.getTokenState(),
            new RequestSuccessBlock()
            {
                public void invoke(RequestBase requestBase, Object collaborations)
                {
                    ArrayList<BoxFileCollaborationPermissions> permissions = (ArrayList<BoxFileCollaborationPermissions>)collaborations;
                    capturedSuccessHandler.invoke(BoxFileManager.this.createBoxCollaborationPermission(permissions));
                }
            }, new RequestErrorBlock()
        {
            public void invoke(RequestBase requestBase, CloudError error)
            {
                capturedErrorHandler.invoke(requestBase, error);
            }
        });
        this.executeAndManage(collaborationRequest);
    }

    private BoxFileCollaborationPermissions createBoxCollaborationPermission(ArrayList<BoxFileCollaborationPermissions> collaborations)
    {
        // Returns the first collaboration whose user id equals the current user's; with no match,
        // an empty BoxFileCollaborationPermissions built from an empty JSON object comes back
        // instead of null.
        String userId = this.getTokenState().getUserInfo().getUserId();
        for (int i = 0; i < collaborations.size(); i++)
        {
            BoxFileCollaborationPermissions permissions = collaborations.get(i);
            if (permissions.getUserId().equals(userId))
            {
                return permissions;
            }
        }
        return new BoxFileCollaborationPermissions(new CPJSONObject());
    }

    private static BoxFilePermissions creteBoxPermission(BoxFile boxFile, String userEmail)
    {
        // The owner id comes from the file; the email is whatever the caller passes, which here is
        // the signed-in user's.
        BoxFilePermissions permissions = new BoxFilePermissions(boxFile, boxFile.getOwnerId(), userEmail);
        return permissions;
    }

    /**
     * Deletes member permissions on the specified cloud file.
     */
    public Request deleteFileMemberPermissions(String fileId, CloudFileMemberPermissions memberPermission, RequestSuccessBlock successHandler, RequestErrorBlock errorHandler)
    {
        Request request = null;
        // Returns null, building nothing, when the member or its permission key is null; otherwise
        // the key is used as the collaboration id to delete, and the request is returned
        // unexecuted.
        if ((memberPermission != null) && (memberPermission.getPermissionKey() != null))
        {
            request = this.deletePermission(memberPermission.getPermissionKey(), successHandler, errorHandler);
        }
        return request;
    }

    /**
     * Deletes all permissions on the specified cloud file.
     */
    public Request deleteFilePermissions(String fileId, final RequestSuccessBlock successHandler, final RequestErrorBlock errorHandler)
    {
        final RequestSuccessBlock capturedSuccessHandler = successHandler;
        final RequestErrorBlock capturedErrorHandler = errorHandler;
        BoxGetUserCollaborationRequest request = new BoxGetUserCollaborationRequest(BoxFile.extractItemId(fileId),
            BoxFile.extractType(fileId),
            this.getTokenState(),
            new RequestSuccessBlock()
            {
                public void invoke(RequestBase requestBase, Object result)
                {
                    // Every collaboration not belonging to the current user gets its own
                    // fire-and-forget delete, and the user's own entry is kept. The success
                    // handler runs right after dispatch with the original list, without waiting
                    // for the deletes.
                    ArrayList<BoxFileCollaborationPermissions> collaborations = (ArrayList<BoxFileCollaborationPermissions>)result;
                    String userId = BoxFileManager.this.getTokenState().getUserInfo().getUserId();
                    for (int i = 0; i < collaborations.size(); i++)
                    {
                        BoxFileCollaborationPermissions permissions = collaborations.get(i);
                        if (!permissions.getUserId().equals(userId))
                        {
                            BoxFileManager.this.deletePermission(permissions);
                        }
                    }
                    capturedSuccessHandler.invoke(requestBase, result);
                }
            }, new RequestErrorBlock()
        {
            public void invoke(RequestBase requestBase, CloudError error)
            {
                capturedErrorHandler.invoke(requestBase, error);
            }
        });

        return request;

    }

    private Request deletePermission(String permissionId, RequestSuccessBlock successHandler, RequestErrorBlock errorHandler)
    {
        // Shared by both delete paths; permissionId is the collaboration id.
        return new BoxDeleteUserCollaborationRequest(permissionId, this.getTokenState(), successHandler, errorHandler);
    }

    private void deletePermission(BoxFileCollaborationPermissions permissions)
    {
        // The collaboration's own "id" value is the key to delete; both outcomes are discarded.
        Request collaborationRequest = this.deletePermission(permissions.resolveStringForKey("id"), new RequestSuccessBlock()
        {
            public void invoke(RequestBase requestBase, Object result)
            {

            }
        }, new RequestErrorBlock()
        {
            public void invoke(RequestBase requestBase, CloudError error)
            {

            }
        });
        this.executeAndManage(collaborationRequest);
    }

    /**
     * Gives permission to the specified token state
     */
    public Request grantPermissionsForFile(String fileId, final TokenState granteeTokenState, final RequestSuccessBlock successHandler, RequestErrorBlock errorHandler)
    {
        final TokenState capturedGranteeTokenState = granteeTokenState;
        final RequestSuccessBlock capturedSuccessHandler = successHandler;
        // Adds the grantee, by the user id in their token state, as a collaborator on the item.
        // The created collaboration JSON is wrapped as BoxFilePermissions with the grantee's id
        // and email, and errorHandler is passed through unchanged.
        BoxCreateCollaborationRequest request = new BoxCreateCollaborationRequest(BoxFile.extractItemId(fileId),
            BoxFile.extractType(fileId),
            capturedGranteeTokenState.getUserInfo().getUserId(),
            this.getTokenState(),
            new RequestSuccessBlock()
        {
            public void invoke(RequestBase requestBase, Object result)
            {
                BoxFilePermissions permissions = new BoxFilePermissions((CPJSONObject)result,
                    capturedGranteeTokenState.getUserInfo().getUserId(),
                    capturedGranteeTokenState.getUserInfo().getEmail());
                capturedSuccessHandler.invoke(requestBase, permissions);
            }
        }, errorHandler);

        return request;
    }

    /**
     * Gets a boolean indicating if file upload is supported.
     */
    public boolean getSupportsFileUpload()
    {
        return true;
    }

    /**
     * Determines if a {@link CloudError} has a token error
     */
    public boolean hasExpiredToken(CloudError error)
    {
        // Either a NEEDS_OAUTHORIZE type or a 401 code counts; a null error never does.
        if ((error != null) && ((error.getErrorType() == CloudErrorType.NEEDS_OAUTHORIZE) || (error.getErrorCode() == 401)))
        {
            return true;
        }
        return false;
    }

    /**
     * Determines whether a CloudError has an error that indicates that the documents is not found.
     */
    public boolean hasItemNotFoundError(CloudError error)
    {
        // The message is lowercased so matching ignores case, and a null error or empty message
        // becomes "". Example: "Item_Trashed" lowercases to "item_trashed", which contains
        // "trashed", so the result is true.
        String errorMessage = ((error == null) || (CPStringUtility.isNullOrEmpty(error.getErrorMessage())))? "":error.getErrorMessage().toLowerCase();
        // A 404 code alone suffices; otherwise either substring in the message does.
        if (((error != null) && (error.getErrorCode() == 404)) || NativeStringUtility.contains(errorMessage, "not_found") || NativeStringUtility.contains(errorMessage, "trashed"))
        {
            return true;
        }
        return false;
    }

    /**
     * Downloads file from specified Box shared link.
     */
    public Request downloadFileFromLink(String fileId, String downloadLink, RequestSuccessBlock successHandler, RequestErrorBlock errorHandler)
    {
        // Only the file id is reduced; the download link goes on the request as given.
        return new BoxDownloadFileFromLinkRequest(BoxFile.extractItemId(fileId), downloadLink, this.getTokenState(), successHandler, errorHandler) ;
    }

    /**
     * Determines if file name is valid in this cloud system.
     */
    public boolean hasValidFileName(String fileName)
    {
        if(CPStringUtility.isNullOrEmpty(fileName))
        {
            return false;
        }
        // Accepts any non-empty name without '/', '\' or '|': "report.pdf" passes, while "a/b" and
        // "a|b" fail. The doubled escaping leaves a single backslash in the character class.
        return NativeStringUtility.regexMatch("^[^/\\\\|]+$", fileName);
    }
}
