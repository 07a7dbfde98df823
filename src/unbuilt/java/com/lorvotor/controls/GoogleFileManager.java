/*
 * Adapts a generic cloud-file interface to a Google Drive style backend by building
 * provider-specific request objects and turning their raw success and error results into the
 * shared file, permission and link callbacks. Most public methods only configure and return a
 * request, leaving execution to the caller, while follow-up steps such as fetching a parent,
 * trashing after a metadata lookup, or sending the next upload chunk are run from inside callbacks
 * through executeAndManage. Uploads and overwrites first open a session, then read the upload URL
 * from its Location header and send the file in fixed-size chunks, each one started from the
 * previous chunk's success. Resolving a file's location path walks parent folders one metadata
 * lookup at a time and keeps the pending step in an instance field.
 */
package com.lorvotor.controls;

import java.util.ArrayList;
import java.util.HashMap;

// :exclude
/**
 * @exclude
 */
public class GoogleFileManager extends CloudFileManager {
    /**
     * Context id and token are handed to the base class, and every request built below reads them
     * back through getContextId and getTokenState.
     */
    public GoogleFileManager(String contextId, TokenState token) {
        super(contextId, token);
    }

    /**
     * Each scope method splits its string on spaces and converts the array to a list; each string
     * here holds no space, so each returns a one-element list, and more scopes can be added to the
     * same string separated by single spaces.
     */
    public ArrayList getReadFilesScope() {
    String scopes = "https://www.googleapis.com/auth/drive.readonly";
        String[] arr = NativeStringUtility.split(scopes, " ");
        return ArrayUtility.toList(arr);
    }

    public ArrayList getEditFilesScope() {
    String scopes = "https://www.googleapis.com/auth/drive.file";
        String[] arr = NativeStringUtility.split(scopes, " ");
        return ArrayUtility.toList(arr);
    }

    public ArrayList getShareLinkScope() {
    String scopes = "https://www.googleapis.com/auth/drive";
        String[] arr = NativeStringUtility.split(scopes, " ");
        return ArrayUtility.toList(arr);
    }

    /**
     * Only name and date orders, ascending or descending, are reported as supported; any other
     * value, including DEFAULT, yields false.
     */
    public boolean supportsSortBy(CloudFileSortBy sortBy) {
        if (CloudFileSortBy.NAME_ASC == sortBy || CloudFileSortBy.NAME_DESC == sortBy || CloudFileSortBy.DATE_ASC == sortBy || CloudFileSortBy.DATE_DESC == sortBy)
            return true;
        else
            return false;
    }

    /**
     * Upload chunk length, read by uploadChunk; 1048576 is 1024 * 1024.
     */
    private static int CHUNK_SIZE = 1048576;
    /**
     * A null file gives a null folder id, which getFilesInFolder treats as the top level and
     * answers with the special folders rather than a listing.
     */
    public Request getFilesFromCloudFolder(CloudFile file, CloudFilesBlock handler, CloudErrorBlock errorHandler) {
        return getFilesInFolder(file == null ? null : GoogleFile.extractId(file.getPathIdentifier()), handler, errorHandler);
    }

    
    /**
     * Shorthand overloads: files and folders, no paging, default sort.
     */
    public Request getFilesInFolder(String folder, CloudFilesBlock handler, CloudErrorBlock errorHandler) {
        return getFilesInFolder(false, folder, handler, errorHandler);
    }

    public Request getFilesInFolder(boolean foldersOnly, String folder, CloudFilesBlock handler, CloudErrorBlock errorHandler) {
        return getFilesInFolder(foldersOnly, folder, false, null, CloudFileSortBy.DEFAULT, handler, errorHandler);
    }

    /**
     * Routes by folder id: the top level lists special folders, the shared-drives pseudo id lists
     * drives, and anything else becomes a folder listing request. The returned request is not
     * executed here.
     */
    public Request getFilesInFolder(boolean foldersOnly, String folder, boolean isPagingEnabled, String nextToken, CloudFileSortBy sortBy, CloudFilesBlock handler, CloudErrorBlock errorHandler) {
        final CloudFilesBlock capturedHandler = handler;

        final CloudErrorBlock capturedErrorHandler = errorHandler;

        // At the top level the shared drives are fetched only to learn whether any exist; the
        // handler receives the special-folder list, and it includes the shared-drives entry only
        // when at least one drive came back.
        if (folder == null || folder.length() == 0 || folder.equals("/")) {
            return getSharedDrives(new CloudFilesBlock() {
                public void invoke(ArrayList o) {
                    capturedHandler.invoke(filterSpecialFolders(o.size() > 0));
                }
            }, new CloudErrorBlock() {
                public void invoke(CloudError error) {
                    capturedErrorHandler.invoke(error);
                }
            });
        }
        else if (folder.equals("fp_sharedDrives")) {
            // This id names the pseudo folder, so its contents are the drives themselves, passed
            // through unchanged.
            return getSharedDrives(capturedHandler, capturedErrorHandler);
        }

        return getFiles(foldersOnly, folder, isPagingEnabled, nextToken, sortBy, capturedHandler, capturedErrorHandler);
    }

    /**
     * Returns GoogleFile's special-folder list as is when includeSharedDrives is true; otherwise
     * builds a new list without the entry whose mime type marks the shared-drives pseudo folder.
     */
    private static ArrayList filterSpecialFolders(boolean includeSharedDrives) {
        ArrayList list = GoogleFile.getSpecialFolders();
        if (!includeSharedDrives) {
            ArrayList newList = new ArrayList<Object>();
            int count = list.size();
            for (int i = 0; i < count; i++) {
                GoogleFile f = (GoogleFile)list.get(i);
                if (!f.getMimeType().equals("application/vnd.lorvotor-file-providers.sharedDrives")) {
                    newList.add(f);
                }
            }
            list = newList;
        }
        return list;
    }

    /**
     * Builds a listing request for one folder, wiring null-checked callbacks so a caller may omit
     * either handler. The result object is cast to an ArrayList before it reaches the handler.
     */
    private Request getFiles(boolean getFoldersOnly, String folder, boolean isPagingEnabled, String nextToken, CloudFileSortBy sortBy, CloudFilesBlock handler, CloudErrorBlock errorHandler) {
        final CloudFilesBlock capturedHandler = handler;

        final CloudErrorBlock capturedErrorHandler = errorHandler;

        GoogleGetFilesRequest request = new GoogleGetFilesRequest(getContextId(), getTokenState(), new RequestSuccessBlock() {
            public void invoke(RequestBase r, Object o) {
                if (capturedHandler != null) {
                    capturedHandler.invoke((ArrayList)o);
                }
            }
        }, new RequestErrorBlock() {
            public void invoke(RequestBase r, CloudError error) {
                if (capturedErrorHandler != null) {
                    capturedErrorHandler.invoke(error);
                }
            }
        });

        request.setPath(GoogleFile.extractId(folder));
        request.setFoldersOnly(getFoldersOnly);

        // Page token and sort order are only applied when paging is on; with paging off, nextToken
        // and sortBy are ignored and the request uses its own defaults.
        if(isPagingEnabled) {
            request.setNextPageToken(nextToken);
            request.setSortBy(sortBy);
            request.setIsPagingEnabled(isPagingEnabled);
        }

        return request;
    }
    

    /**
     * Builds a request for the account's shared drives; either handler may be null.
     */
    private Request getSharedDrives(CloudFilesBlock handler, CloudErrorBlock errorHandler) {
        final CloudFilesBlock capturedHandler = handler;

        final CloudErrorBlock capturedErrorHandler = errorHandler;

        GoogleGetSharedDrivesRequest request = new GoogleGetSharedDrivesRequest(getContextId(), getTokenState(), new RequestSuccessBlock() {
            public void invoke(RequestBase r, Object o) {
                if (capturedHandler != null) {
                    capturedHandler.invoke((ArrayList)o);
                }
            }
        }, new RequestErrorBlock() {
            public void invoke(RequestBase r, CloudError error) {
                if (capturedErrorHandler != null) {
                    capturedErrorHandler.invoke(error);
                }
            }
        });

        return request;
    }

    /**
     * Plain-text search: the text is passed to setQuery unchanged, unlike searchFilesWithQuery,
     * which assembles a filter expression and escapes every value.
     */
    public Request searchFiles(String searchText, CloudFilesBlock handler, CloudErrorBlock errorHandler) {
        final CloudFilesBlock capturedHandler = handler;

        final CloudErrorBlock capturedErrorHandler = errorHandler;

        GoogleSearchFilesRequest request = new GoogleSearchFilesRequest(getContextId(), getTokenState(), new RequestSuccessBlock() {
            public void invoke(RequestBase r, Object o) {
                if (capturedHandler != null) {
                    capturedHandler.invoke((ArrayList)o);
                }
            }
        }, new RequestErrorBlock() {
            public void invoke(RequestBase r, CloudError error) {
                if (capturedErrorHandler != null) {
                    capturedErrorHandler.invoke(error);
                }
            }
        });

        request.setQuery(searchText);
        return request;
    }

    /**
     * Five capabilities are declared, matching the criteria searchFilesWithQuery turns into filter
     * clauses plus searching with empty text.
     */
    public static SearchCapabilities[] getSearchCapabilities() {
        return new SearchCapabilities[] {
        SearchCapabilities.SEARCH_BY_TEXT,
        SearchCapabilities.SEARCH_BY_AUTHOR,
        SearchCapabilities.SEARCH_BY_MIME_TYPES,
        SearchCapabilities.SEARCH_BY_MODIFIED_DATE_TIME,
        SearchCapabilities.SEARCH_BY_EMPTY_TEXT
        };
    }

    public static boolean hasDropCapability() {
        return true;
    }

    /**
     * Builds a filter expression from whichever criteria are set, joining clauses with " and ".
     * searchQuery itself must be non-null. With no criteria set the expression stays empty.
     */
    public Request searchFilesWithQuery(SearchQuery searchQuery, CloudFilesBlock handler, CloudErrorBlock errorHandler) {
        final CloudFilesBlock capturedHandler = handler;

        final CloudErrorBlock capturedErrorHandler = errorHandler;

        String searchText = "";

        // Example: text it's and author x give (name contains 'it\'s' or fullText contains
        // 'it\'s') and ('x' in owners or 'x' in writers).
        if(searchQuery.text != null && searchQuery.text.length() > 0) {
            searchText += "(name contains '" + escapeSearchTextParameter(searchQuery.text) + "' or fullText contains '" + escapeSearchTextParameter(searchQuery.text) + "')";
        }

        if(searchQuery.author != null && searchQuery.author.length() > 0) {
            searchText = appendAndIfNeeded(searchText);
            searchText += "('" + escapeSearchTextParameter(searchQuery.author) + "' in owners or '" + escapeSearchTextParameter(searchQuery.author) + "' in writers)";
        }

        // Mime types are ORed inside one parenthesised group, so two types A and B give (mimeType
        // = 'A' or mimeType = 'B'), which is then ANDed with the other clauses.
        if(searchQuery.fileMimeTypes != null && searchQuery.fileMimeTypes.size() > 0) {
            searchText = appendAndIfNeeded(searchText);
            searchText += "(";
            for(int i = 0; i < searchQuery.fileMimeTypes.size(); i++) {
                if(i > 0) searchText += " or ";
                searchText += "mimeType = '" + escapeSearchTextParameter((String)searchQuery.fileMimeTypes.get(i)) + "'";
            }

            searchText += ")";
        }

        // Dates are formatted as RFC 3339 in UTC; modifiedSince is inclusive and modifiedBefore
        // exclusive, so both together select a half-open time range.
        if(!NativeDateUtility.dateIsNull(searchQuery.modifiedSince)) {
            searchText = appendAndIfNeeded(searchText);
            searchText += "modifiedTime >= '" + DateUtility.formatDateToRFC3339UTC(searchQuery.modifiedSince) + "'";
        }

        if(!NativeDateUtility.dateIsNull(searchQuery.modifiedBefore))
        {
            searchText = appendAndIfNeeded(searchText);
            searchText += "modifiedTime < '" + DateUtility.formatDateToRFC3339UTC(searchQuery.modifiedBefore) + "'";
        }

        GoogleSearchFilesRequest request = new GoogleSearchFilesRequest(getContextId(), getTokenState(), new RequestSuccessBlock() {
            public void invoke(RequestBase r, Object o) {
                if (capturedHandler != null) {
                    capturedHandler.invoke((ArrayList)o);
                }
            }
        }, new RequestErrorBlock() {
            public void invoke(RequestBase r, CloudError error) {
                if (capturedErrorHandler != null) {
                    capturedErrorHandler.invoke(error);
                }
            }
        });

        // The assembled expression goes to setQ, a different setter from the setQuery used by
        // searchFiles.
        request.setQ(searchText);
        return request;
    }

    /**
     * Adds the separator only after an existing clause, so the first clause never starts with "
     * and ".
     */
    private String appendAndIfNeeded(String str) {
        if(str.length() > 0)
            return str + " and ";
        else
            return str;
    }

    /**
     * Escapes values placed inside single quotes in the filter expression.
     */
    private String escapeSearchTextParameter(String str) {
        // Backslashes must be doubled before quotes are escaped; the other order would double the
        // backslash just added, turning it's into it\\'s instead of it\'s.
        str = NativeStringUtility.replace(str, "\\", "\\\\");
        return NativeStringUtility.replace(str, "\'", "\\\'");
    }

    /**
     * No success block is given; the caller learns of completion through the downloaded block,
     * which receives a string from the request, and progress arrives as byte counts through the
     * progress block.
     */
    public Request downloadFile(String file, String mimeType, ProgressFileBlock handler, FileDownloadedBlock downloadHandler, CloudErrorBlock errorHandler) {
        final ProgressFileBlock capturedHandler = handler;

        final FileDownloadedBlock capturedDownloadHandler = downloadHandler;

        final CloudErrorBlock capturedErrorHandler = errorHandler;

        GoogleDownloadFileRequest request = new GoogleDownloadFileRequest(getContextId(), getTokenState(), null,
                new RequestErrorBlock() {
            public void invoke(RequestBase r, CloudError error) {
                if (capturedErrorHandler != null) {
                    capturedErrorHandler.invoke(error);
                }
            }
        }, 
                new SessionRequestProgressUpdateBlock() {
            public void invoke(RequestBase r, long bytes, long total) {
                if (capturedHandler != null) {
                    capturedHandler.invoke(bytes, total);
                }
            }
        }, 
                new SessionRequestFileDownloadedBlock() {
            public void invoke(RequestBase r, String f) {
                if (capturedDownloadHandler != null){ 
                    capturedDownloadHandler.invoke(f);
                }
            }
        });

        // When the given mime type has an export type, the request is switched to export mode with
        // that type; a null mime type or one without a mapping downloads the file as stored.
        if (mimeType != null) {
            String exportMimeType = CloudFile.getExportMimeType(mimeType);
            if (exportMimeType != null) {
                request.setExport(true);
                request.setExportMimeType(exportMimeType);
            }
        }

        request.setPath(GoogleFile.extractId(file));
        return request;
    }

    public Request downloadFile(String file, ProgressFileBlock handler, FileDownloadedBlock downloaded, CloudErrorBlock errorHandler) {
        return downloadFile(file, null, handler, downloaded, errorHandler);
    }

    /**
     * Same wiring as downloadFile, but the caller's success block is passed straight through and
     * the request is flagged to return the file data.
     */
    public Request downloadFileData(String file, ProgressFileBlock progressHandler, RequestSuccessBlock successHandler, FileDownloadedBlock downloadHandler, CloudErrorBlock errorHandler) {
        final ProgressFileBlock capturedProgressHandler = progressHandler;

        final FileDownloadedBlock capturedDownloadHandler = downloadHandler;

        final CloudErrorBlock capturedErrorHandler = errorHandler;

        GoogleDownloadFileRequest request = new GoogleDownloadFileRequest(getContextId(), getTokenState(), successHandler,
                new RequestErrorBlock() {
            public void invoke(RequestBase r, CloudError error) {
                if (capturedErrorHandler != null) {
                    capturedErrorHandler.invoke(error);
                }
            }
        }, 
                new SessionRequestProgressUpdateBlock() {
            public void invoke(RequestBase r, long bytes, long total) {
                if (capturedProgressHandler != null) {
                    capturedProgressHandler.invoke(bytes, total);
                }
            }
        }, 
                new SessionRequestFileDownloadedBlock() {
            public void invoke(RequestBase r, String f) {
                if (capturedDownloadHandler != null){ 
                    capturedDownloadHandler.invoke(f);
                }
            }
        });

        request.setGetFileData(true);
        request.setPath(GoogleFile.extractId(file));
        return request;
    }

    public CloudProviderType getProviderType() {
        return CloudProviderType.GOOGLE;
    }

    /**
     * Builds a metadata request for one id; the result object is cast to CloudFile. Several
     * methods below chain on this to act on a file's current state.
     */
    public Request getMetadata(String path, CloudFileBlock handler, CloudErrorBlock errorHandler) {
        final CloudFileBlock capturedHandler = handler;

        final CloudErrorBlock capturedErrorHandler = errorHandler;

        GoogleGetMetadataRequest request = new GoogleGetMetadataRequest(getContextId(), getTokenState(), new RequestSuccessBlock() {
            public void invoke(RequestBase r, Object o) {
                if (capturedHandler != null) {
                    capturedHandler.invoke((CloudFile)o);
                }
            }
        }, new RequestErrorBlock() {
            public void invoke(RequestBase r, CloudError error) {
                if (capturedErrorHandler != null) {
                    capturedErrorHandler.invoke(error);
                }
            }
        });

        request.setFileId(GoogleFile.extractId(path));
        return request;
    }

    /**
     * Sends one chunk starting at startPosition, and on its success recurses with the next
     * position until the request reports the last chunk. Progress, success and error blocks are
     * invoked without null checks here, so they must be non-null.
     */
    private void uploadChunk(final String uploadFileId, final RequestWrapper requestWrapper, final Request originalRequest, final String file, final String uploadUrl, final long startPosition, final ProgressFileBlock progress, final CloudFileBlock success, final CloudErrorBlock errorHandler) {
        // When hasFileUpload reports false for the id, no chunk is read or sent and no callback
        // fires.
        if (!hasFileUpload(uploadFileId))
            return;

        // The file size is read again on every chunk, and it bounds the last chunk.
        final long capturedTotalSize = NativeFileUtility.getFileSize(file);

        final String capturedFile = file;

        final String capturedUploadUrl = uploadUrl;

        final long capturedStartPosition = startPosition;

        final ProgressFileBlock capturedProgress = progress;

        final CloudFileBlock capturedSuccess = success;

        final CloudErrorBlock capturedErrorHandler = errorHandler;

        // Example: a 2,500,000-byte file sends ranges 0 to 1048575 and 1048576 to 2097151, then a
        // short chunk of 2,500,000 - 2,097,152 = 402,848 bytes covering 2097152 to 2499999.
        int chunkSize = CHUNK_SIZE;
        if (capturedTotalSize < capturedStartPosition + CHUNK_SIZE)
            chunkSize = (int) (capturedTotalSize - capturedStartPosition);
        // A failed read reports "Null file data" through the error block and stops the chain.
        final byte[] capturedData = NativeFileUtility.readFile(capturedFile, capturedStartPosition, chunkSize);
        if (capturedData == null) {
            error("Null file data", capturedErrorHandler);
            return;
        }

        // The chunk request gets the inclusive byte range start to start + length - 1 and the
        // total size; on the last chunk its result object is parsed into a GoogleFile for the
        // success block.
        GoogleUploadDataChunkRequest uploadDataRequest = new GoogleUploadDataChunkRequest(getContextId(), getTokenState(), new RequestSuccessBlock() {
            public void invoke(RequestBase r, Object o) {
                if (((GoogleUploadDataChunkRequest)r).getIsLast()) {
                    capturedSuccess.invoke(new GoogleFile((CPJSONObject)o, getTokenState().getAdditionalIdentifier()));
                }
                else {
                    // The next start is the current start plus the bytes actually read, so
                    // progress and the following range follow the data rather than CHUNK_SIZE.
                    long currentPosition = capturedStartPosition + NativeRequestUtility.utility().getNativeDataSize(capturedData);
                    capturedProgress.invoke(currentPosition, capturedTotalSize);
                    // Cancellation is checked on the session request the caller holds; once it is
                    // canceled no further chunk is sent and no success or error callback follows.
                    if (!originalRequest.getIsCanceled())
                        uploadChunk(uploadFileId, requestWrapper, originalRequest, capturedFile, capturedUploadUrl, currentPosition, capturedProgress, capturedSuccess, capturedErrorHandler);
                }
            }
        }, new RequestErrorBlock() {
            public void invoke(RequestBase r, CloudError error) {
                capturedErrorHandler.invoke(error);
            }
        }, capturedUploadUrl, capturedStartPosition, capturedStartPosition + NativeRequestUtility.utility().getNativeDataSize(capturedData) - 1, capturedTotalSize, capturedData);


        // Pointing the wrapper at the current chunk keeps the handle the caller received bound to
        // whichever request is running.
        requestWrapper.setRequest(uploadDataRequest);
        executeAndManage(uploadDataRequest);
    }


    /**
     * Returns the folder request inside a RequestWrapper, unexecuted.
     */
    public Request createFolder(String newFolderName, String remoteParentFolderId, CloudFileBlock successHandler, CloudErrorBlock errorHandler) {
        final CloudFileBlock capturedSuccessHandler = successHandler;

        final CloudErrorBlock capturedErrorHandler = errorHandler;

        RequestWrapper requestWrapper = new RequestWrapper();

        GoogleCreateFolderRequest request = new GoogleCreateFolderRequest(getContextId(), getTokenState(), new RequestSuccessBlock() {
            public void invoke(RequestBase r, Object o) {
                if (capturedSuccessHandler != null) {
                    capturedSuccessHandler.invoke((CloudFile)o);
                }
            }
        }, new RequestErrorBlock() {
            public void invoke(RequestBase r, CloudError error) {
                if (capturedErrorHandler != null) {
                    capturedErrorHandler.invoke(error);
                }
            }
        });

        request.setNewFolderName(newFolderName);
        // A null parent means the root folder key; otherwise the id is extracted from the given
        // identifier.
        request.setParentFolderId(remoteParentFolderId == null ? GoogleFile.rootKey : GoogleFile.extractId(remoteParentFolderId));

        requestWrapper.setRequest(request);
        return requestWrapper;
    }

    /**
     * Looks up the file's metadata, then reports its existing shared link without creating one.
     */
    public Request getSharedLink(String fileId, StringBlock successHandler, CloudErrorBlock errorHandler) {
        final StringBlock capturedSuccessHandler = successHandler;

        return getMetadata(fileId,
            new CloudFileBlock() {
                public void invoke(CloudFile file) {
                    resolveSharedLinkFromFile((GoogleFile) file, capturedSuccessHandler);
                }
            },
            errorHandler
        );
    }

    /**
     * Same as getSharedLink but for the file's parent; when the file has no parent the link
     * reported is null.
     */
    public Request getParentSharedLink(String fileId, StringBlock successHandler, CloudErrorBlock errorHandler) {
        final StringBlock capturedSuccessHandler = successHandler;

        return getParentForFile(fileId,
            new CloudFileBlock() {
                public void invoke(CloudFile file) {
                    resolveSharedLinkFromFile((GoogleFile) file, capturedSuccessHandler);
                }
            },
            errorHandler
        );
    }

    /**
     * For a shared file the edit link is preferred, then the view link, then the open URL; a null
     * or unshared file yields null. The success block is called exactly once and must be non-null.
     */
    private void resolveSharedLinkFromFile(GoogleFile file, StringBlock successHandler) {
        if (file != null && file.getIsSharedFile()) {
            if (!CPStringUtility.isNullOrEmpty(file.getSharedEditLink())) {
                successHandler.invoke(file.getSharedEditLink());
            } else if (!CPStringUtility.isNullOrEmpty(file.getSharedViewLink())) {
                successHandler.invoke(file.getSharedViewLink());
            } else {
                successHandler.invoke(file.getOpenUrl());
            }
        }
        else
        {
            successHandler.invoke(null);
        }
    }

    /**
     * Two steps: metadata first, then a share request run by executeAndManage from inside the
     * metadata callback. Only the metadata request is returned.
     */
    public Request createSharedLink(String fileId, CloudFileBlock successHandler, CloudErrorBlock errorHandler) {
        final CloudFileBlock capturedSuccessHandler = successHandler;

        final CloudErrorBlock capturedErrorHandler = errorHandler;

        return getMetadata(fileId, 
            new CloudFileBlock() {
                public void invoke(CloudFile file) {
                    createSharedLinkForFile(file, capturedSuccessHandler, capturedErrorHandler);
                }
            }, 
            capturedErrorHandler
        );
    }

    /**
     * On success the file object is updated in place and passed to the success block, which is
     * called without a null check.
     */
    private void createSharedLinkForFile(CloudFile file, CloudFileBlock successHandler, CloudErrorBlock errorHandler) {
        final CloudFile capturedFile = file;

        final CloudFileBlock capturedSuccessHandler = successHandler;

        final CloudErrorBlock capturedErrorHandler = errorHandler;

        GoogleCreateSharedLinkRequest request = new GoogleCreateSharedLinkRequest(getContextId(), getTokenState(),
            new RequestSuccessBlock() {
                public void invoke(RequestBase r, Object o) {
                    // Both links are set to the file's open URL rather than to anything read from
                    // the share response.
                    capturedFile.setSharedEditLink(capturedFile.getOpenUrl());
                    capturedFile.setSharedViewLink(capturedFile.getOpenUrl());
                    capturedSuccessHandler.invoke(capturedFile);
                }
            }, new RequestErrorBlock() {
                public void invoke(RequestBase r, CloudError error) {
                    if (capturedErrorHandler != null) {
                        capturedErrorHandler.invoke(error);
                    }
                }
            }
        );

        request.setFileId(GoogleFile.extractId(capturedFile.getPathIdentifier()));
        executeAndManage(request);
    }

    /**
     * Fetches metadata first, because the action depends on whether the file is already in the
     * trash.
     */
    public Request deleteFile(String path, RequestSuccessBlock successHandler, CloudErrorBlock errorHandler) {
        final RequestSuccessBlock capturedSuccessHandler = successHandler;

        final CloudErrorBlock capturedErrorHandler = errorHandler;

        Request request = getMetadata(path, new CloudFileBlock() {
            public void invoke(CloudFile file) {
                finishDeletingFile(file, capturedSuccessHandler, capturedErrorHandler);
            }
        }, capturedErrorHandler);
        return request;
    }

    /**
     * A file already in the trash is deleted permanently; any other file is only moved to the
     * trash, so two deletes in a row remove it for good.
     */
    private void finishDeletingFile(CloudFile file, RequestSuccessBlock successHandler, CloudErrorBlock errorHandler) {
        final CloudErrorBlock capturedErrorHandler = errorHandler;

        if (file.getIsInTrash()) {
            Request deleteFileRequest = deleteFilePermanent(file.getPathIdentifier(), successHandler, capturedErrorHandler);
            executeAndManage(deleteFileRequest);
        }
        else {
            GoogleTrashFileRequest deleteFileRequest = new GoogleTrashFileRequest(getContextId(), getTokenState(), successHandler, new RequestErrorBlock() {
                public void invoke(RequestBase r, CloudError error) {
                    if (capturedErrorHandler != null) {
                        capturedErrorHandler.invoke(error);
                    }
                }
            });

            deleteFileRequest.setFileId(GoogleFile.extractId(file.getPathIdentifier()));

            executeAndManage(deleteFileRequest);
        }
    }

    /**
     * Builds an unexecuted permanent-delete request; finishDeletingFile runs it itself.
     */
    public Request deleteFilePermanent(String path, RequestSuccessBlock successHandler, CloudErrorBlock errorHandler) {
        final CloudErrorBlock capturedErrorHandler = errorHandler;

        GoogleDeleteFileRequest request = new GoogleDeleteFileRequest(getContextId(), getTokenState(), successHandler, new RequestErrorBlock() {
            public void invoke(RequestBase r, CloudError error) {
                if (capturedErrorHandler != null) {
                    capturedErrorHandler.invoke(error);
                }
            }
        });

        request.setFileId(GoogleFile.extractId(path));
        return request;
    }

    /**
     * Builds an account-info request whose result is cast to GoogleAccountUserInfo.
     */
    public Request getAccountInfo(CloudAccountUserInfoBlock successHandler, CloudErrorBlock errorHandler) {
        final CloudAccountUserInfoBlock capturedSuccessHandler = successHandler;

        final CloudErrorBlock capturedErrorHandler = errorHandler;

        GoogleGetAccountInfo request = new GoogleGetAccountInfo(getContextId(), getTokenState(), new RequestSuccessBlock() {
            public void invoke(RequestBase r, Object o) {
                if (capturedSuccessHandler != null) {
                    capturedSuccessHandler.invoke((GoogleAccountUserInfo)o);
                }
            }
        }, new RequestErrorBlock() {
            public void invoke(RequestBase r, CloudError error) {
                if (capturedErrorHandler != null) {
                    capturedErrorHandler.invoke(error);
                }
            }
        });

        return request;
    }

    /**
     * The literal id "root" may always receive files; a null or empty id may not, nor may any
     * special folder's id; any other id returns true without a server check.
     */
    public boolean canAddFileInFolder(String fileId) {
        if (fileId != null && fileId.equals("root"))
            return true;
        if (fileId == null || fileId.length() == 0)
            return false;

        int count = GoogleFile.getSpecialFolders().size();
        for (int i = 0; i < count; i++) {
            GoogleFile file = (GoogleFile)GoogleFile.getSpecialFolders().get(i);
            if (fileId.equals(GoogleFile.extractId(file.getPathIdentifier())))
                return false;
        }

        return true;
    }

    /**
     * Special folders cannot be deleted; every other id passes this local check.
     */
    public boolean canDeleteFile(String fileId) {
        if (fileId != null) {
            int count = GoogleFile.getSpecialFolders().size();
            for (int i = 0; i < count; i++) {
                GoogleFile file = (GoogleFile)GoogleFile.getSpecialFolders().get(i);
                if (fileId.equals(GoogleFile.extractId(file.getPathIdentifier())))
                    return false;
            }
        }

        return true;
    }

    /**
     * Returns only the file's metadata request; after it succeeds, the parent's metadata request
     * is built and run by executeAndManage, and its result reaches the success block.
     */
    public Request getParentForFile(String fileId, CloudFileBlock successHandler, CloudErrorBlock errorHandler) {
        final CloudFileBlock capturedSuccessHandler = successHandler;

        final CloudErrorBlock capturedErrorHandler = errorHandler;

        Request request = getMetadata(fileId, 
            new CloudFileBlock() {
                public void invoke(CloudFile cloudFile) {
                    GoogleFile googleFile = (GoogleFile) cloudFile;
                    String parentId = googleFile.getParentPathIdentifier();
                    // A file with no parent identifier produces a null result instead of a second
                    // request.
                    if (parentId == null)
                        capturedSuccessHandler.invoke(null);
                    else {
                        Request parentRequest = getMetadata(parentId, capturedSuccessHandler, capturedErrorHandler);
                        executeAndManage(parentRequest);
                    }
                }
            }, 
            capturedErrorHandler
         );
        return request;
    }

    /**
     * Builds a lookup of files by name in one folder, defaulting to the root key when no folder is
     * given, and returns it in a RequestWrapper, unexecuted.
     */
    public Request getFileByName(String fileName, String remoteFolderId, CloudFilesBlock handler, CloudErrorBlock errorHandler) {
        final CloudFilesBlock capturedHandler = handler;

        final CloudErrorBlock capturedErrorHandler = errorHandler;

        RequestWrapper requestWrapper = new RequestWrapper();
        GoogleGetFileRequest request = new GoogleGetFileRequest(getContextId(), getTokenState(), new RequestSuccessBlock() {
            public void invoke(RequestBase r, Object o) {
                if (capturedHandler != null) {
                    capturedHandler.invoke((ArrayList)o);
                }
            }
        }, new RequestErrorBlock() {
            public void invoke(RequestBase r, CloudError error) {
                if (capturedErrorHandler != null) {
                    capturedErrorHandler.invoke(error);
                }
            }
        });

        request.setFileName(fileName);
        request.setParentFolderId(remoteFolderId == null ? GoogleFile.rootKey : GoogleFile.extractId(remoteFolderId));

        requestWrapper.setRequest(request);
        return requestWrapper;
    }

    /**
     * Thin builder: the caller's blocks are passed straight to the request.
     */
    public Request getDownloadLink(String fileId, RequestSuccessBlock successHandler, RequestErrorBlock errorHandler) {
        GoogleDownloadLinkRequest request = new GoogleDownloadLinkRequest(getContextId(), getTokenState(), successHandler, errorHandler);
        request.setPath(GoogleFile.extractId(fileId));
        return request;
    }

    /**
     * Shared builder for copy and move. Rejects a null or empty destination or one starting with
     * "fp_", the prefix of pseudo folders such as the shared-drives folder, by calling the error
     * block and returning null.
     */
    private GoogleFileRequest processFile(String fileId, String filePath, String destinationPath, CloudFileBlock success, CloudErrorBlock errorHandler, boolean copyFile) {
        final CloudFileBlock capturedSuccess = success;

        final CloudErrorBlock capturedErrorHandler = errorHandler;

        if (destinationPath == null || destinationPath.length() == 0 || (destinationPath.length() >= 3 && NativeStringUtility.substring(destinationPath, 0, 3).equals("fp_"))) {
            error("Invalid destination", capturedErrorHandler);
            return null;
        }

        GoogleFileRequest fileRequest;
        if (copyFile) {
            fileRequest = new GoogleCopyFileRequest(getContextId(), getTokenState(), new RequestSuccessBlock() {
                public void invoke(RequestBase r, Object o) {
                    // Success is reported with a null file, so callers must refetch if they need
                    // the copied or moved item.
                    capturedSuccess.invoke(null);
                }
            }, new RequestErrorBlock() {
                public void invoke(RequestBase r, CloudError e) {
                    capturedErrorHandler.invoke(e);
                }
            });
        }
        else {
            fileRequest = new GoogleMoveFileRequest(getContextId(), getTokenState(), new RequestSuccessBlock() {
                public void invoke(RequestBase r, Object o) {
                    capturedSuccess.invoke(null);
                }
            }, new RequestErrorBlock() {
                public void invoke(RequestBase r, CloudError e) {
                    capturedErrorHandler.invoke(e);
                }
            });
            ((GoogleMoveFileRequest)fileRequest).setFilePath(filePath);
        }

        // Only moves take the source path; copies use the file id and destination alone.
        fileRequest.setFileId(GoogleFile.extractId(fileId));
        fileRequest.setDestinationPath(destinationPath);
        return fileRequest;
    }

    /**
     * Unlike most methods here, the request is already executed when returned; a rejected
     * destination returns null after the error block has run.
     */
    public Request copyFile(String fileId, String filePath, String destinationPath, ProgressFileBlock progress, CloudFileBlock success, CloudErrorBlock errorHandler) {
        Request request = processFile(fileId, filePath, destinationPath, success, errorHandler, true);
        if (request != null) {
            executeAndManage(request);
        }
        return request;
    }

    /**
     * Same as copyFile but builds a move request, which also carries the source path.
     */
    public Request moveFile(String fileId, String filePath, String destinationPath, ProgressFileBlock progress, CloudFileBlock success, CloudErrorBlock errorHandler) {
        Request request = processFile(fileId, filePath, destinationPath, success, errorHandler, false);
        if (request != null) {
            executeAndManage(request);
        }
        return request;
    }

    /**
     * Returns an unexecuted request whose result is cast to CloudFilePermissions; the success
     * block must be non-null.
     */
    public Request getFilePermissions(String fileId, CloudFilePermissionsBlock successHandler, RequestErrorBlock errorHandler) {
        final CloudFilePermissionsBlock capturedSuccessHandler = successHandler;

        GoogleGetFilePermissionsRequest request = new GoogleGetFilePermissionsRequest(getContextId(), getTokenState(), new RequestSuccessBlock() {
            public void invoke(RequestBase r, Object o) {
                capturedSuccessHandler.invoke((CloudFilePermissions)o);
            }
        }, errorHandler);
        request.setFileId(GoogleFile.extractId(fileId));
        return request;
    }

    /**
     * Lists all permissions on the file and wraps them with the current account's email and user
     * id.
     */
    public Request getFileMembersPermissions(String fileId, CloudFilePermissionsBlock successHandler, RequestErrorBlock errorHandler) {
        final CloudFilePermissionsBlock capturedSuccessHandler = successHandler;

        GoogleListFilePermissionsRequest request = new GoogleListFilePermissionsRequest(getContextId(), getTokenState(), new RequestSuccessBlock() {
            public void invoke(RequestBase r, Object o) {
                // The current token must carry user info here, or building the result fails.
                capturedSuccessHandler.invoke(new GoogleFilePermissions((CPJSONObject)o, getTokenState().getUserInfo().getEmail(), getTokenState().getUserInfo().getUserId()));
            }
        }, errorHandler);
        request.setFileId(GoogleFile.extractId(fileId));
        return request;
    }

    /**
     * A missing member or permission key returns null without building a request.
     */
    public Request deleteFileMemberPermissions(String fileId, CloudFileMemberPermissions memberPermission, RequestSuccessBlock successHandler, RequestErrorBlock errorHandler) {
        if (memberPermission == null || memberPermission.getPermissionKey() == null)
            return null;

        Request request = deletePermission(fileId, successHandler, errorHandler, memberPermission.getPermissionKey());
        return request;
    }

    /**
     * Lists the file's permissions, then starts one delete request per user-type permission.
     */
    public Request deleteFilePermissions(String fileId, RequestSuccessBlock successHandler, RequestErrorBlock errorHandler) {
        final String capturedFileId = fileId;

        final RequestSuccessBlock capturedSuccessHandler = successHandler;

        final RequestErrorBlock capturedErrorHandler = errorHandler;

        GoogleListFilePermissionsRequest request = new GoogleListFilePermissionsRequest(getContextId(), getTokenState(), new RequestSuccessBlock() {
            public void invoke(RequestBase r, Object o) {
                CPJSONObject result = (CPJSONObject)o;
                ArrayList permissions = result.resolveListForKey("permissions");
                for (int i = 0; i < permissions.size(); i++) {
                    CPJSONObject permission = CPJSONObject.createFromJSONObject(permissions.get(i));
                    // Each delete is started without waiting for the others, and each carries the
                    // same success and error blocks.
                    deletePermission(capturedFileId, capturedSuccessHandler, capturedErrorHandler, permission);
                }

                // Called right after the deletes are started, before any has finished, so the
                // success block runs once for the listing and again for each delete that succeeds.
                capturedSuccessHandler.invoke(r, o);
            }
        }, capturedErrorHandler);
        request.setFileId(GoogleFile.extractId(capturedFileId));
        return request;
    }

    /**
     * Builds, but does not execute, a delete request for one permission id.
     */
    private Request deletePermission(String fileId, RequestSuccessBlock successHandler, RequestErrorBlock errorHandler, String permissionId) {
        GoogleDeleteFilePermissionsRequest deleteRequest = new GoogleDeleteFilePermissionsRequest(getContextId(), getTokenState(), successHandler, errorHandler);
        deleteRequest.setFileId(GoogleFile.extractId(fileId));
        deleteRequest.setPermissionId(permissionId);
        return deleteRequest;
    }

    /**
     * Permissions whose type is not "user" are left alone; user ones are deleted at once by
     * executeAndManage.
     */
    private void deletePermission(String fileId, RequestSuccessBlock successHandler, RequestErrorBlock errorHandler, CPJSONObject permission) {
        if ("user".equals(permission.resolveStringForKey("type"))) {
            Request request = deletePermission(fileId, successHandler, errorHandler, permission.resolveStringForKey("id"));
            executeAndManage(request);
        }
    }

    /**
     * Shares the file with the grantee's email address. If the grantee token lacks user info or an
     * email, the error block is called at once with a null request and this method returns null.
     */
    public Request grantPermissionsForFile(String fileId, TokenState granteeTokenState, RequestSuccessBlock successHandler, RequestErrorBlock errorHandler) {
        final TokenState capturedGranteeTokenState = granteeTokenState;

        final RequestSuccessBlock capturedSuccessHandler = successHandler;

        // granteeTokenState and errorHandler must be non-null; neither is checked.
        if (capturedGranteeTokenState.getUserInfo() == null || ((GoogleAccountUserInfo)capturedGranteeTokenState.getUserInfo()).getEmail() == null) {
            errorHandler.invoke(null, new Object() {public CloudError invoke(){
                CloudError ret = new CloudError();
                ret.setErrorMessage("Missing user information from Google Drive.");
                return ret; 
                }}.invoke());
            return null;
        }

        GoogleShareObjectRequest request = new GoogleShareObjectRequest(getContextId(), getTokenState(), new RequestSuccessBlock() {
            public void invoke(RequestBase r1, Object o1) {
                GoogleFilePermissions permissions = new GoogleFilePermissions((CPJSONObject)o1, capturedGranteeTokenState.getUserInfo().getEmail(), capturedGranteeTokenState.getUserInfo().getUserId());
                capturedSuccessHandler.invoke(r1, permissions);
            }
        }, errorHandler);
        request.setFileId(GoogleFile.extractId(fileId));
        request.setEmailAddress(((GoogleAccountUserInfo)capturedGranteeTokenState.getUserInfo()).getEmail());
        return request;
    }

    /**
     * Only resolves a path when the file has none yet; otherwise returns null and calls no block.
     * The returned request is the first parent lookup and still has to be executed by the caller.
     */
    public Request getFilePath(final CloudFile cloudFile, CloudFileBlock successHandler, CloudErrorBlock errorHandler) {
        if (cloudFile.getLocationPath() == null) {
            traverseParentsToRoot(cloudFile, cloudFile, successHandler, errorHandler);
            return _getFilePathRequest;
        }

        return null;
    }

    /**
     * Holds the pending step of the running path resolution; it is overwritten by each step and
     * cleared once a step finishes or fails.
     */
    private Request _getFilePathRequest;

    /**
     * Starts the lookup of parentCloudFile's parent and stores it in _getFilePathRequest without
     * executing it.
     */
    private void traverseParentsToRoot(final CloudFile cloudFile, final CloudFile parentCloudFile, final CloudFileBlock successHandler, final CloudErrorBlock errorHandler) {
        _getFilePathRequest = getParentForFile(GoogleFile.extractId(parentCloudFile.getPathIdentifier()), 
            new CloudFileBlock() {
                public void invoke(CloudFile file) {
                    setParentPath(cloudFile, parentCloudFile, file, successHandler, errorHandler);
                }
            }, 
            new CloudErrorBlock() {
                public void invoke(CloudError error) {
                    failedFilePathRequest(errorHandler, error);
                }
            }
        );
    }

    /**
     * Prepends each parent name to the path, then either finishes or starts the next step and
     * executes it directly.
     */
    private void setParentPath(CloudFile cloudFile, final CloudFile previousParentFile, CloudFile parentCloudFile, final CloudFileBlock successHandler, final CloudErrorBlock errorHandler) {
        _getFilePathRequest = null;
        if (parentCloudFile == null) {
            // A null parent is treated as a file shared with the user, so the path is rooted at
            // the localized shared-with-me name.
            successfulFilePathRequest(NativeRequestLocalizeUtil.localize(RequestsLocalizationKeys.sharedWithMeFolderName), successHandler, cloudFile);
            return;
        }

        String parentFolderName = parentCloudFile.getName();
        // A parent named like the localized My Drive folder is not added here, so the root name is
        // not repeated when successfulFilePathRequest prefixes it.
        if (!parentFolderName.equals(NativeRequestLocalizeUtil.localize(RequestsLocalizationKeys.myDriveFolderName)))
        {
            String path = cloudFile.getLocationPath();
            if (path == null)
            {
                cloudFile.setLocationPath(parentFolderName);
            }
            else
            {
                cloudFile.setLocationPath(parentFolderName + "/" + path);
            }
        }

        GoogleFile googleParentFile = (GoogleFile) parentCloudFile;
        String parentId = googleParentFile.getParentPathIdentifier();

        // Example: for a file in Docs/Work under a root folder named My Drive, the steps build
        // "Work", then "Docs/Work", skip the root name, and finish with "My Drive/Docs/Work" once
        // the root reports no parent.
        if (parentId == null) {
            successfulFilePathRequest(NativeRequestLocalizeUtil.localize(RequestsLocalizationKeys.myDriveFolderName), successHandler, cloudFile);
        }
        else {
            // Later steps are run here because only the first step request is handed to the
            // caller.
            traverseParentsToRoot(cloudFile, parentCloudFile, successHandler, errorHandler);

            if (_getFilePathRequest != null) {
                _getFilePathRequest.execute();
            }
        }
    }

    /**
     * Prefixes the root name, adding a separator only when a path exists, and passes the updated
     * file to the success block if one was given.
     */
    private void successfulFilePathRequest(String root, CloudFileBlock successHandler, CloudFile cloudFile) {
        String filePath = cloudFile.getLocationPath();
        cloudFile.setLocationPath(root + (filePath == null ? "" : "/" + filePath));

        if (successHandler != null) {
            successHandler.invoke(cloudFile);
        }
    }

    /**
     * Clears the pending step before reporting the error.
     */
    private void failedFilePathRequest(CloudErrorBlock errorHandler, CloudError error) {
        _getFilePathRequest = null;
        if (errorHandler != null) {
            errorHandler.invoke(error);
        }
    }

    /**
     * Matching is case-insensitive and by substring; a null error or empty message yields false.
     */
    public boolean hasExpiredToken(CloudError error) {
        String errorMessage = error != null && !CPStringUtility.isNullOrEmpty(error.getErrorMessage()) ? error.getErrorMessage().toLowerCase() : "";

        if (NativeStringUtility.contains(errorMessage, "autherror") || NativeStringUtility.contains(errorMessage, "invalid credentials") || NativeStringUtility.contains(errorMessage, "insufficientpermissions")) {
            return true;
        }

        return false;
    }

    /**
     * Either a 404 code or a message containing "notfound" in any letter case counts as not found.
     */
    public boolean hasItemNotFoundError(CloudError error) {
        String errorMessage = error != null && !CPStringUtility.isNullOrEmpty(error.getErrorMessage()) ? error.getErrorMessage().toLowerCase() : "";

        if ((error != null && error.getErrorCode() == 404) || NativeStringUtility.contains(errorMessage, "notfound")) {
            return true;
        }

        return false;
    }

    /**
     * Builds the request directly from the given link with the caller's blocks.
     */
    public Request downloadFileFromLink(String fileId, String downloadLink, RequestSuccessBlock successHandler, RequestErrorBlock errorHandler) {
        return new GoogleDownloadFileFromLinkRequest(getContextId(), downloadLink, getTokenState(), successHandler, errorHandler);
    }

    /**
     * Builds a request that takes the file id as given, without extracting it first.
     */
    public Request deleteSharedLink(String fileId, RequestSuccessBlock successHandler, RequestErrorBlock errorHandler) {
        return new GoogleDeleteSharedLinkRequest(getContextId(), fileId, getTokenState(), successHandler, errorHandler);
    }

    /**
     * Opens an overwrite session for an existing file; the returned wrapper first holds the
     * session request and is later repointed at each chunk request.
     */
    public Request overwriteFile(final String uploadFileId, final String localFilePath, final String remoteFileId, final ProgressFileBlock progress, final CloudFileBlock success, final CloudErrorBlock errorHandler) {
        final String capturedUploadFileId = uploadFileId;

        final String capturedLocalFilePath = localFilePath;

        final ProgressFileBlock capturedProgress = progress;

        final CloudFileBlock capturedSuccess = success;

        final CloudErrorBlock capturedErrorHandler = errorHandler;

        final RequestWrapper capturedRequestWrapper = new RequestWrapper();
        GoogleCreateOverwriteSessionRequest request = new GoogleCreateOverwriteSessionRequest(getContextId(), getTokenState(), new RequestSuccessBlock() {
            public void invoke(RequestBase r, Object o) {
                // The session's result is a header map, and its Location value is the URL every
                // chunk is sent to; chunking starts at position 0 and the session request serves
                // as the cancellation flag.
                String uploadUrl = RQHTTPUtils.getHeaderValue((HashMap)o, "Location");
                uploadChunk(capturedUploadFileId, capturedRequestWrapper, (Request)r, capturedLocalFilePath, uploadUrl, 0, capturedProgress, capturedSuccess, capturedErrorHandler);
            }
        }, new RequestErrorBlock() {
            public void invoke(RequestBase r, CloudError error) {
                if (capturedErrorHandler != null) {
                    capturedErrorHandler.invoke(error);
                }
            }
        });

        // The remote id is passed as given, unlike most requests here, which extract it first.
        request.setFileId(remoteFileId);
        capturedRequestWrapper.setRequest(request);
        return capturedRequestWrapper;
    }

    /**
     * Same flow as overwriteFile, but the session creates a new file with the given name in the
     * given folder.
     */
    public Request uploadFile(final String uploadFileId, String fileName, final String localFilePath, String remoteFolderId, final ProgressFileBlock progress, final CloudFileBlock success, final CloudErrorBlock errorHandler) {
        final String capturedUploadFileId = uploadFileId;

        final String capturedLocalFilePath = localFilePath;

        final ProgressFileBlock capturedProgress = progress;

        final CloudFileBlock capturedSuccess = success;

        final CloudErrorBlock capturedErrorHandler = errorHandler;

        final RequestWrapper capturedRequestWrapper = new RequestWrapper();
        GoogleCreateUploadSessionRequest request = new GoogleCreateUploadSessionRequest(getContextId(), getTokenState(), new RequestSuccessBlock() {
            public void invoke(RequestBase r, Object o) {
                String uploadUrl = RQHTTPUtils.getHeaderValue((HashMap)o, "Location");
                uploadChunk(capturedUploadFileId, capturedRequestWrapper, (Request)r, capturedLocalFilePath, uploadUrl, 0, capturedProgress, capturedSuccess, capturedErrorHandler);
            }
        }, new RequestErrorBlock() {
            public void invoke(RequestBase r, CloudError error) {
                if (capturedErrorHandler != null) {
                    capturedErrorHandler.invoke(error);
                }
            }
        });

        // The folder id is passed as given, with no root default, unlike createFolder and
        // getFileByName.
        request.setTitle(fileName);
        request.setParentFolderId(remoteFolderId);
        capturedRequestWrapper.setRequest(request);
        return capturedRequestWrapper;
    }
}
