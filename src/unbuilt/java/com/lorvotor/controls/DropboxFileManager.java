package com.lorvotor.controls;

import java.util.ArrayList;

/**
  The Dropbox provider of cloud file related API's.
*/
public class DropboxFileManager extends CloudFileManager
{
	/**
	 * Upload chunk size in bytes: 1,048,576, or 1 MiB. It governs the first read, every append and
	 * the final tail.
	 */
	private static int CHUNK_SIZE = 1024 * 1024;
	
	public DropboxFileManager(String contextId, TokenState tokenState)
	{
		super(contextId, tokenState);
	}
	
	@Override
	public boolean supportsSortBy(CloudFileSortBy sortBy)
	{
		return false;
	}
	
	/**
	 Retrieve the files inside a folder given the folder cloud file.
	 
	 @param folder the cloud file object to search in.
	 @param handler a block to invoke with the array of files as a parameter.
	 @return The request object.
	*/
	@Override
	public Request getFilesFromCloudFolder(CloudFile folder, CloudFilesBlock handler, final CloudErrorBlock errorHandler)
	{
		// A null folder passes a null path, which extractPath is expected to map to the root
		// listing.
		return getFilesInFolder(folder == null ? null : folder.getPathIdentifier(), handler, errorHandler);
	}
	
	/**
	 Retrieve the files and folders inside a Dropbox path identifier.
	 
	 @param folder The path identifier to search in.
	 @param handler a block to invoke with the array of files as a parameter.
	 @param errorHandler an error block.
	 @return The request object.
	*/
	@Override
	public Request getFilesInFolder(String folder, final CloudFilesBlock handler, final CloudErrorBlock errorHandler)
	{
		return getFilesInFolder(false, folder, handler, errorHandler);
	}
	
	/**
	 Retrieve the files and folders inside a Dropbox path identifier.
	 
	 @param foldersOnly Retrieve folders only.
	 @param folder The path identifier to search in.
	 @param handler a block to invoke with the array of files as a parameter.
	 @param errorHandler an error block.
	 @return The request object.
	*/
	@Override
	public Request getFilesInFolder(boolean foldersOnly, String folder, CloudFilesBlock handler, final CloudErrorBlock errorHandler)
	{
		return getFilesInFolder(foldersOnly, folder, false, null, CloudFileSortBy.DEFAULT, handler, errorHandler);
	}
	
	@Override
	public Request getFilesInFolder(boolean foldersOnly, String folder, boolean isPagingEnabled, String nextToken, CloudFileSortBy sortBy, CloudFilesBlock handler, CloudErrorBlock errorHandler)
	{
		// Paging, token and sort options are ignored. supportsSortBy always returns false, and
		// every listing fetches the whole folder.
		return getFiles(foldersOnly, folder, handler, errorHandler);
	}
	
	private Request getFiles(boolean getFoldersOnly, String folder, final CloudFilesBlock handler, final CloudErrorBlock errorHandler)
	{
		final CloudFilesBlock capturedHandler = handler;
		final CloudErrorBlock capturedErrorHandler = errorHandler;
		DropboxGetFilesRequest request = new DropboxGetFilesRequest(getTokenState(), new RequestSuccessBlock() {
		
			@Override
			public void invoke(RequestBase r, Object o) {
				if (capturedHandler != null)
				{
					capturedHandler.invoke((ArrayList<CloudFile>)o);
				}
			}
		}, new RequestErrorBlock() {

			@Override
			public void invoke(RequestBase r, CloudError error) {
				if (capturedErrorHandler != null)
				{
					capturedErrorHandler.invoke(error);
				}
			}
		});
		request.setPath(DropboxFile.extractPath(folder));
		request.setFoldersOnly(getFoldersOnly);
		return request;
	}
	
	/**
	 Searches on Dropbox. Returns a list of folders and files.
	 
	 @param searchText The search string to be looked for.
	 @param handler a block to invoke with the array of found files.
	 @return the request object.
	*/
	@Override
	public Request searchFiles(String searchText, CloudFilesBlock handler, CloudErrorBlock errorHandler)
	{
		final CloudFilesBlock capturedHandler = handler;
		final CloudErrorBlock capturedErrorHandler = errorHandler;
		DropboxSearchFilesRequest request = new DropboxSearchFilesRequest(getTokenState(), new RequestSuccessBlock() {
		
			@Override
			public void invoke(RequestBase r, Object o) {
				if (capturedHandler != null)
				{
					capturedHandler.invoke((ArrayList<CloudFile>)o);
				}
			}
		
		}, new RequestErrorBlock() {

			@Override
			public void invoke(RequestBase r, CloudError error) {
				if (capturedErrorHandler != null)
				{
					capturedErrorHandler.invoke(error);
				}
			}
		});
		request.setQuery(searchText);
		return request;
	}
	
	public static SearchCapabilities[] getSearchCapabilities()
	{
		return new SearchCapabilities[] { SearchCapabilities.SEARCH_BY_TEXT };
	}
	
	public static boolean hasDropCapability()
	{
		return true;
	}

	@Override
	public Request searchFilesWithQuery(SearchQuery searchQuery, CloudFilesBlock handler, CloudErrorBlock errorHandler) {

		final CloudFilesBlock capturedHandler = handler;
		final CloudErrorBlock capturedErrorHandler = errorHandler;
		DropboxSearchFilesRequest request = new DropboxSearchFilesRequest(getTokenState(), new RequestSuccessBlock() {
		
			@Override
			public void invoke(RequestBase r, Object o) {
				if (capturedHandler != null)
				{
					capturedHandler.invoke((ArrayList<CloudFile>)o);
				}
			}
		
		}, new RequestErrorBlock() {

			@Override
			public void invoke(RequestBase r, CloudError error) {
				if (capturedErrorHandler != null)
				{
					capturedErrorHandler.invoke(error);
				}
			}
		});
		// The search is limited to a path only when one is given. Otherwise it covers the whole
		// account.
		if (searchQuery.initialPath != null)
		{
			request.setPath(searchQuery.initialPath);
		}
		request.setQuery(searchQuery.text);
		return request;
	}
	
	/**
	 Download the content of a Dropbox file.
	 
	 @param file - the file id.
	 @param mimeType - extra parameter for other file manager types. Not used for Dropbox.
	 @param progress - a progress block, triggered every now and then.
	 @param downloaded - A success block, returns the local file path.
	 @param errorHandler - an error block.
	 @returns The request. 
	*/
	@Override
	public Request downloadFile(String file, String mimeType, ProgressFileBlock progress, FileDownloadedBlock downloaded, CloudErrorBlock errorHandler)
	{
		return downloadFile(file, progress, downloaded, errorHandler);
	}
	
	/**
	 Download the content of a Dropbox file.
	 
	 @param file - the file id.
	 @param progress - a progress block, triggered every now and then.
	 @param downloaded - A success block, returns the local file path.
	 @param errorHandler - an error block.
	 @returns The request. 
	*/
	@Override
	public Request downloadFile(String file, ProgressFileBlock progress, final FileDownloadedBlock downloaded, CloudErrorBlock errorHandler)
	{
		final FileDownloadedBlock capturedDownloaded = downloaded;
		// The simple download passes no version, so the not-modified case is not expected. Only
		// the local path is forwarded.
		return downloadFile(file, null, null, progress, new FileDownloadedIfModifiedBlock() {
			@Override
			public void invoke(boolean m, String f, String v) {
				if (capturedDownloaded != null)
				{
					capturedDownloaded.invoke(f);
				}
			}
		}, errorHandler);
	}
	
	/**
	 Download the content of a Dropbox file.
	 
	 @param file - the file id.
	 @param lastVersion - the last version of the file, that can be used to skip the download if the file wasn't modified. 
	 @param exportType - not used for Dropbox.
	 @param progress - a progress block, triggered every now and then.
	 @param success - A success block, returns whether the file was modified, the local file path and its version.
	 @param errorHandler - an error block.
	 @returns The request. 
	*/
	@Override
	public Request downloadFile(String file, String lastVersion, String exportType, ProgressFileBlock progress, final FileDownloadedIfModifiedBlock success, CloudErrorBlock errorHandler)
	{
		final ProgressFileBlock capturedProgress = progress;
		final FileDownloadedIfModifiedBlock capturedSuccess = success;
		final CloudErrorBlock capturedErrorHandler = errorHandler;
		DropboxDownloadFileRequest request = new DropboxDownloadFileRequest(getTokenState(), new RequestSuccessBlock() {
		
			@Override
			public void invoke(RequestBase r, Object s) {
				if (capturedSuccess == null)
				{
					return;
				}
				
				DropboxDownloadFileRequest me = (DropboxDownloadFileRequest)r;
				// A not-modified result reaches success here with no file and no version. The
				// downloaded callback below handles the modified case.
				if (me.getNotModified())
				{
					capturedSuccess.invoke(false, null, null);
				}
			}
		}, new RequestErrorBlock() {

			@Override
			public void invoke(RequestBase r, CloudError error) {
				if (capturedErrorHandler != null)
				{
					capturedErrorHandler.invoke(error);
				}
			}
		}, new SessionRequestProgressUpdateBlock() {
		
			@Override
			public void invoke(RequestBase r, long bytes, long total) {
				if (capturedProgress != null)
				{
					capturedProgress.invoke(bytes, total);
				}
			}
		}, new SessionRequestFileDownloadedBlock() {

			@Override
			public void invoke(RequestBase r, String f) {
				if (capturedSuccess == null)
				{
					return;
				}
				
				DropboxDownloadFileRequest me = (DropboxDownloadFileRequest)r;
				if (!me.getNotModified())
				{
					// Only a real download reports the local path and the new ETag. That ETag can
					// later be passed back as lastVersion to skip an unchanged file.
					capturedSuccess.invoke(true, f, me.getETag());
				}
			}
		});
		
		request.setPath(DropboxFile.extractPath(file));
		// The last known ETag lets the request detect that the file is unchanged. A null
		// lastVersion makes no such comparison.
		request.setLastETag(lastVersion);
		return request;
	}
	
	/**
	 Download the content of a Dropbox file.
	 
	 @param file - the file id.
	 @param progress - a progress block, triggered every now and then.
	 @param dataReturned - A success block, returns the file data.
	 @param downloaded - A success block, returns the local file path.
	 @param errorHandler - an error block.
	 @returns The request. 
	*/
	@Override
	public Request downloadFileData(String file, ProgressFileBlock progress, RequestSuccessBlock dataReturned, FileDownloadedBlock downloaded, CloudErrorBlock errorHandler)
	{
		final ProgressFileBlock capturedProgressHandler = progress;
		final FileDownloadedBlock capturedDownloadHandler = downloaded;
		final CloudErrorBlock capturedErrorHandler = errorHandler;
		DropboxDownloadFileRequest request = new DropboxDownloadFileRequest(getTokenState(), dataReturned, new RequestErrorBlock() {

			@Override
			public void invoke(RequestBase r, CloudError error) {
				if (capturedErrorHandler != null)
				{
					capturedErrorHandler.invoke(error);
				}
			}
		}, new SessionRequestProgressUpdateBlock() {
		
			@Override
			public void invoke(RequestBase r, long bytes, long total) {
				if (capturedProgressHandler != null)
				{
					capturedProgressHandler.invoke(bytes, total);
				}
			}
		}, new SessionRequestFileDownloadedBlock() {

			@Override
			public void invoke(RequestBase r, String f) {
				if (capturedDownloadHandler != null)
				{
					capturedDownloadHandler.invoke(f);
				}
			}
		});
		// This flag asks the request to return the file data to dataReturned as well as saving it
		// to a local file.
		request.setGetFileData(true);
		request.setPath(DropboxFile.extractPath(file));
		return request;
	}
	
	/**
	 Returns the CloudProviderType.DROPBOX.
	*/
	@Override
	public CloudProviderType getProviderType()
	{
		return CloudProviderType.DROPBOX;
	}
	
	/**
	 Returns the metadata for the path identifier. 
	*/
	@Override
	public Request getMetadata(String path, final CloudFileBlock handler, final CloudErrorBlock errorHandler)
	{
		final CloudFileBlock capturedHandler = handler;
		final CloudErrorBlock capturedErrorHandler = errorHandler;
		// A null or empty path means the root folder. Its metadata is built locally as a folder
		// with an empty lowercase path.
		if (path == null || path.length() == 0)
		{
			// The root folder is built locally, without a request
			if (capturedHandler != null)
			{
				CPJSONObject rootInfo = new CPJSONObject();
				rootInfo.setValueForKey(".tag", "folder");
				rootInfo.setValueForKey("path_lower", "");
				capturedHandler.invoke((CloudFile)(new DropboxFile(rootInfo, getTokenState().getAdditionalIdentifier())));
			}
			
			// No request exists for the root, so null is returned. Callers must handle a null
			// request even though the handler has already run synchronously.
			return null;
		}
		
		DropboxGetMetadataRequest request = new DropboxGetMetadataRequest(getTokenState(), new RequestSuccessBlock() {
		
			@Override
			public void invoke(RequestBase r, Object o) {
				if (capturedHandler != null)
				{
					capturedHandler.invoke((CloudFile)o);
				}
			}
		}, new RequestErrorBlock() {

			@Override
			public void invoke(RequestBase r, CloudError error) {
				if (capturedErrorHandler != null)
				{
					capturedErrorHandler.invoke(error);
				}
			}
		});
		
		request.setPath(DropboxFile.extractPath(path));
		
		return request;
	}
	
	/**
	 Returns the shared link for a Dropbox file id.
	 
	 @param fileId - the Dropbox file id.
	 @param successHandler - the success block.
	 @param errorHandler - the error block.
	*/
	@Override
	public Request getSharedLink(String fileId, StringBlock successHandler, CloudErrorBlock errorHandler)
	{
		final StringBlock capturedSuccessHandler = successHandler;
		final CloudErrorBlock capturedErrorHandler = errorHandler;
		return getMetadata(fileId, new CloudFileBlock() {
		
			@Override
			public void invoke(CloudFile file) {
				getSharedLink(file, false, new CloudFileBlock() {
				
					@Override
					public void invoke(CloudFile updatedFile) {
						if (capturedSuccessHandler != null)
						{
							// The edit link is preferred, and the view link is used only when the
							// edit link is null or empty.
							capturedSuccessHandler.invoke(!CPStringUtility.isNullOrEmpty(updatedFile.getSharedEditLink()) ? updatedFile.getSharedEditLink() : updatedFile.getSharedViewLink());
						}
					}
				}, capturedErrorHandler);
			}
		}, capturedErrorHandler);
	}
	
	@Override
	public Request getParentSharedLink(String fileId, StringBlock successHandler, CloudErrorBlock errorHandler)
	{
		final StringBlock capturedSuccessHandler = successHandler;
		final CloudErrorBlock capturedErrorHandler = errorHandler;
		return getParentForFile(fileId, new CloudFileBlock() {
		
			@Override
			public void invoke(CloudFile file) {
				getSharedLinkForParentFile(file, capturedSuccessHandler, capturedErrorHandler);
			}
		}, capturedErrorHandler);
	}
	
	private void getSharedLinkForParentFile(final CloudFile file, StringBlock successHandler, final CloudErrorBlock errorHandler)
	{
		final StringBlock capturedSuccessHandler = successHandler;
		final CloudErrorBlock capturedErrorHandler = errorHandler;
		// A null parent means the top was reached with no link found. Success is then called with
		// null rather than with an error.
		if (file == null)
		{
			if (capturedSuccessHandler != null)
			{
				capturedSuccessHandler.invoke(null);
			}
			return;
		}
		
		// A separate copy is built from the file's JSON before the link lookup. The continuation
		// then works on this copy, while getSharedLink may set the link on the original.
		final DropboxFile capturedCopyFile = new DropboxFile(CloudFile.createFromJSONObject(file.getJSONObject()), file.getProviderId());
		getSharedLink(file, false, new CloudFileBlock() {
		
			@Override
			public void invoke(CloudFile updatedFile) {
				getSharedLinkForParentFile(capturedCopyFile, updatedFile, capturedSuccessHandler, capturedErrorHandler);
			}
		}, new CloudErrorBlock() {
		
			@Override
			public void invoke(CloudError e) {
				// A failed link lookup is not reported. It falls through to the next parent, the
				// same as finding no link.
				getSharedLinkForParentFile(capturedCopyFile, null, capturedSuccessHandler, capturedErrorHandler);
			}
		});
	}
	
	private void getSharedLinkForParentFile(CloudFile file, CloudFile updatedFile, final StringBlock successHandler, final CloudErrorBlock errorHandler)
	{
		if (updatedFile != null && !CPStringUtility.isNullOrEmpty(updatedFile.getSharedEditLink()))
		{
			if (successHandler != null)
			{
				successHandler.invoke(updatedFile.getSharedEditLink());
			}
		}
		else if (updatedFile != null && !CPStringUtility.isNullOrEmpty(updatedFile.getSharedViewLink()))
		{
			if (successHandler != null)
			{
				successHandler.invoke(updatedFile.getSharedViewLink());
			}
		}
		else
		{
			// Walking up ends at the root. An item with no parent path yields null instead of
			// another request.
			if (CPStringUtility.isNullOrEmpty(((DropboxFile)file).getParentPathIdentifier()))
			{
				if (successHandler != null)
				{
					successHandler.invoke(null);
				}
			}
			else
			{	
				// The recursion goes one level up through getParentSharedLink and repeats until
				// some ancestor has a link or the root is reached.
				Request parentSharedLinkRequest = getParentSharedLink(file.getPathIdentifier(), successHandler, errorHandler);
				// getParentSharedLink can return null when no request is needed, so only a real
				// request is executed.
				if (parentSharedLinkRequest != null)
				{
					executeAndManage(parentSharedLinkRequest);
				}
			}
		}
	}
	
	/**
	 Only for Dropbox. Create a shared link (view URL) for a file.
	 
	 @param fileId - the Dropbox item ID.
	 @param successHandler - the success block: returns a CloudFile with the sharedLink property set.
	 @param errorHandler - the error block.
	*/	
	@Override
	public Request createSharedLink(String fileId, final CloudFileBlock successHandler, final CloudErrorBlock errorHandler)
	{
		final CloudFileBlock capturedSuccessHandler = successHandler;
		final CloudErrorBlock capturedErrorHandler = errorHandler;
		
		return getMetadata(fileId, new CloudFileBlock() {
		
			@Override
			public void invoke(CloudFile file) {
				createSharedLinkForFile(file, capturedSuccessHandler, capturedErrorHandler);
			}
		}, capturedErrorHandler);
	}
	
	private void createSharedLinkForFile(final CloudFile file, final CloudFileBlock successHandler, final CloudErrorBlock errorHandler)
	{
		final CloudFile capturedFile = file;
		final CloudFileBlock capturedSuccessHandler = successHandler;
		final CloudErrorBlock capturedErrorHandler = errorHandler;	
		// Folders are shared first, because the link lookup runs afterwards either way. The error
		// block also continues to getSharedLink, so an already shared folder still gets its link.
		if (capturedFile.getIsFolder())
		{
			DropboxSharingShareFolderRequest request = new DropboxSharingShareFolderRequest(getTokenState(), new RequestSuccessBlock() {

				@Override
				public void invoke(RequestBase r, Object o) {
					getSharedLink(capturedFile, true, capturedSuccessHandler, capturedErrorHandler);
				}
			}, new RequestErrorBlock() {

				@Override
				public void invoke(RequestBase r, CloudError e) {
					getSharedLink(capturedFile, true, capturedSuccessHandler, capturedErrorHandler);
				}
			});
			
			request.setPath(DropboxFile.extractPath(capturedFile.getPathIdentifier()));
			executeAndManage(request);
		}
		else
		{
			getSharedLink(capturedFile, true, capturedSuccessHandler, capturedErrorHandler);
		}
	}
	
	private void getSharedLink(final CloudFile cloudFile, final boolean createSharedLink, final CloudFileBlock successHandler, CloudErrorBlock errorHandler)
	{
		final CloudFile capturedCloudFile = cloudFile;
		final boolean capturedCreateSharedLink = createSharedLink;
		final CloudFileBlock capturedSuccessHandler = successHandler;
		final CloudErrorBlock capturedErrorHandler = errorHandler;
		DropboxGetSharedLinksRequest request = new DropboxGetSharedLinksRequest(getTokenState(), new RequestSuccessBlock() {

			@Override
			public void invoke(RequestBase r, Object o) {
				checkSharedLinkExists((CPJSONObject)o, capturedCloudFile, capturedCreateSharedLink, capturedSuccessHandler, capturedErrorHandler);
			}
		}, new RequestErrorBlock() {

			@Override
			public void invoke(RequestBase r, CloudError e) {
				failedSharedLink(e, capturedErrorHandler);
			}
		});
		// The shared link requests are addressed by the id part of the path identifier, while most
		// other requests use extractPath.
		request.setPath(DropboxFile.extractId(capturedCloudFile.getPathIdentifier()));
		executeAndManage(request);
	}
	
	private void checkSharedLinkExists(CPJSONObject response, CloudFile cloudFile, boolean createSharedLink, CloudFileBlock successHandler, CloudErrorBlock errorHandler)
	{
		// Check if we've received a shared link
		ArrayList list = response.resolveListForKey("links");
		boolean sharedLinkFound = false;
		for (int i = 0; i < list.size(); i++)
		{
			CPJSONObject json = CPJSONObject.createFromJSONObject(list.get(i));
			DropboxFile file = new DropboxFile(json, getTokenState().getAdditionalIdentifier());
			String url = json.resolveStringForKey("url");
			// A link counts only if it has a non-empty url and its path identifier equals the
			// file's own. Links returned for other items are ignored.
			if (!(CPStringUtility.isNullOrEmpty(url)) && (cloudFile.getPathIdentifier().equals(file.getPathIdentifier())))
			{
				cloudFile.setSharedEditLink(url);
				sharedLinkFound = true;
				break;
			}
		}
		
		// A missing link is created only when createSharedLink is true. Otherwise success is
		// reported with the file unchanged, and its links may be empty.
		if (!sharedLinkFound && createSharedLink)
		{
			Request sharedLinkRequest = createSharedLink(response, cloudFile, successHandler, errorHandler);
			executeAndManage(sharedLinkRequest);
		}
		else
		{
			// The success block is called here without a null check, so every path that reaches
			// this step supplies one.
			successHandler.invoke(cloudFile);
		}
	}
	
	private Request createSharedLink(CPJSONObject response, final CloudFile cloudFile, final CloudFileBlock successHandler, final CloudErrorBlock errorHandler)
	{
		final CloudFile capturedCloudFile = cloudFile;
		final CloudFileBlock capturedSuccessHandler = successHandler;
		final CloudErrorBlock capturedErrorHandler = errorHandler;
		
		final RequestSuccessBlock capturedContinuationBlock = new RequestSuccessBlock() {
		
			@Override
			public void invoke(RequestBase r, Object o) {
				checkSharedLinkCreated((CPJSONObject)o, capturedCloudFile, capturedSuccessHandler, capturedErrorHandler);
			}
		};
		
		DropboxCreateSharedLinkRequest request = new DropboxCreateSharedLinkRequest(getTokenState(), capturedContinuationBlock, new RequestErrorBlock() {

			@Override
			public void invoke(RequestBase r, CloudError e) {
				// HTTP 409 on link creation is not always a failure. The conflict body may
				// describe a link that already exists, and handleConflictError reuses it.
				if (e.getErrorCode() == 409)
				{
					handleConflictError(e, capturedContinuationBlock, r, capturedErrorHandler);
				}
				else
				{
					failedSharedLink(e, capturedErrorHandler);
				}
			}
		});
		
		request.setPath(DropboxFile.extractId(capturedCloudFile.getPathIdentifier()));
		return request;
	}
	
	private void handleConflictError(CloudError error, RequestSuccessBlock continuationBlock, RequestBase request, CloudErrorBlock errorHandler)
	{
		// A conflict may carry the metadata of an already existing shared link
		CPJSONObject json = CPJSONObject.createFromString(error.getErrorMessage());
		CPJSONObject jsonError = json.resolveJSONForKey("error");
		if (jsonError != null)
		{
			CPJSONObject link = jsonError.resolveJSONForKey("shared_link_already_exists");
			if (link != null)
			{
				CPJSONObject metadata = link.resolveJSONForKey("metadata");
				if (metadata != null && metadata.containsKey("url"))
				{
					// The existing link metadata is fed into the normal continuation. Its "url" is
					// then stored as if the link had just been created, so callers cannot tell the
					// two cases apart.
					continuationBlock.invoke(request, metadata);
					
					return;
				}
			}
		}
		
		// Any 409 without link metadata in the expected shape is passed to the error block
		// unchanged.
		failedSharedLink(error, errorHandler);
	}
	
	private void checkSharedLinkCreated(CPJSONObject response, CloudFile cloudFile, CloudFileBlock successHandler, CloudErrorBlock errorHandler)
	{
		String url = response.resolveStringForKey("url");
		// When the response has no url, neither the success block nor the error block is invoked.
		if (url != null)
		{
			cloudFile.setSharedEditLink(url);
			successHandler.invoke(cloudFile);
		}
	}
	
	private void failedSharedLink(CloudError error, CloudErrorBlock errorHandler)
	{
		if (errorHandler != null)
		{
			errorHandler.invoke(error);
		}
	}
	
	/**
	 Creates a folder on the Dropbox account inside the given parent folder, or in the root folder if none is given.
	 
	 @param newFolderName the name of the new folder.
	 @param remoteParentFolderId The parent folder where to create the new folder.
	 @return The request object.
	*/
	@Override
	public Request createFolder(final String newFolderName, String remoteParentFolderId, final CloudFileBlock successHandler, final CloudErrorBlock errorHandler)
	{
		final String capturedNewFolderName = newFolderName;
		final CloudFileBlock capturedSuccessHandler = successHandler;
		final CloudErrorBlock capturedErrorHandler = errorHandler;
		
		// With no parent, the folder is created at the root directly. Otherwise the parent's
		// metadata is fetched first, so its internal path can be used.
		if (CPStringUtility.isNullOrEmpty(remoteParentFolderId))
		{
			return getCreateFolderRequest(capturedNewFolderName, remoteParentFolderId, capturedSuccessHandler, capturedErrorHandler);
		}
		else
		{
			Request request = getMetadata(remoteParentFolderId, new CloudFileBlock() {
			
				@Override
				public void invoke(CloudFile parentFile) {
					createFolder(parentFile, capturedNewFolderName, capturedSuccessHandler, capturedErrorHandler);
				}
			}, capturedErrorHandler);
			
			return request;
		}
	}
	
	private DropboxCreateFolderRequest getCreateFolderRequest(String newFolderName, String parentPathIdentifier, final CloudFileBlock successHandler, final CloudErrorBlock errorHandler)
	{
		final CloudFileBlock capturedSuccessHandler = successHandler;
		final CloudErrorBlock capturedErrorHandler = errorHandler;
		DropboxCreateFolderRequest request = new DropboxCreateFolderRequest(getTokenState(), new RequestSuccessBlock() {

			@Override
			public void invoke(RequestBase r, Object o) {
				if (capturedSuccessHandler != null)
				{
					capturedSuccessHandler.invoke((CloudFile)o);
				}
			}
		}, new RequestErrorBlock() {

			@Override
			public void invoke(RequestBase r, CloudError error) {
				if (capturedErrorHandler != null)
				{
					capturedErrorHandler.invoke(error);
				}
			}
		});
		
		request.setPath(appendPathComponent(DropboxFile.extractPath(parentPathIdentifier), newFolderName));
		
		return request;
	}
	
	private void createFolder(CloudFile parentFile, String newFolderName, CloudFileBlock successHandler, CloudErrorBlock errorHandler)
	{
		DropboxFile dropboxFile = (DropboxFile)(parentFile);
		// The internal path identifier of the parent is used, not the public identifier passed by
		// the caller.
		DropboxCreateFolderRequest request = getCreateFolderRequest(newFolderName, dropboxFile.getInternalPathIdentifier(), successHandler, errorHandler);
		
		executeAndManage(request);
	}
	
	/**
	 Deletes a Dropbox file or folder.
	 
	 @param path The Dropbox path identifier.
	 @return The request object.
	*/	 
	@Override
	public Request deleteFile(String path, RequestSuccessBlock successHandler, final CloudErrorBlock errorHandler)
	{
		final CloudErrorBlock capturedErrorHandler = errorHandler;
		
		DropboxDeleteRequest request = new DropboxDeleteRequest(getTokenState(), successHandler, new RequestErrorBlock() {

			@Override
			public void invoke(RequestBase r, CloudError error) {
				if (capturedErrorHandler != null)
				{
					capturedErrorHandler.invoke(error);
				}
			}
		});
		request.setPath(DropboxFile.extractPath(path));
		return request;
	}
	
	/**
	 Permanent deletion is not supported for Dropbox.
	 
	 @param fileId The Dropbox internal id.
	 @return Always null.
	*/
	@Override
	public Request deleteFilePermanent(String fileId, RequestSuccessBlock successHandler, CloudErrorBlock errorHandler)
	{
		return null;
	}
	
	/**
	 Retrieves the Dropbox account information for the user.
	 
	 @param successHandler the success block. May return a null information object.
	 @param errorHandler an error block.
	*/
	@Override
	public Request getAccountInfo(final CloudAccountUserInfoBlock successHandler, final CloudErrorBlock errorHandler)
	{
		final CloudAccountUserInfoBlock capturedSuccessHandler = successHandler;
		final CloudErrorBlock capturedErrorHandler = errorHandler;
		return new DropboxGetAccountInfo(getTokenState(), new RequestSuccessBlock() {
		
			@Override
			public void invoke(RequestBase r, Object o) {
				if (capturedSuccessHandler != null)
				{
					capturedSuccessHandler.invoke((DropboxAccountUserInfo)o);
				}
			}
		}, new RequestErrorBlock() {

			@Override
			public void invoke(RequestBase r, CloudError error) {
				if (capturedErrorHandler != null)
				{
					capturedErrorHandler.invoke(error);
				}
			}
		});
	}
	
	/**
	 Tells if a file or folder can add content.
	 
	 @param fileId The Dropbox internal content id.
	 @return True if you can add files in that folder.
	*/
	@Override
	public boolean canAddFileInFolder(String fileId)
	{
		return true;
	}
	
	/**
	 Tells if a Dropbox file can be deleted.
	 
	 @param fileId - the file id.
	 @return True if the file can be deleted.
	*/
	@Override
	public boolean canDeleteFile(String fileId)
	{
		return true;
	}
	
	/**
	 Retrieves a file's parent folder. Calls the successHandler with a null file if there's no parent.
	 
	 @param fileId The provider-specific file id.
	 @param successHandler The callback.
	 @param errorHandler The error callback.
	*/
	@Override
	public Request getParentForFile(String fileId, CloudFileBlock successHandler, CloudErrorBlock errorHandler)
	{
		if (fileId == null || fileId.length() == 0)
		{
			// An empty id has no parent. The handler is called synchronously with null, so it must
			// not be null here.
			successHandler.invoke(null);
			
			return null;
		}
		
		fileId = DropboxFile.extractPath(fileId);
		String parentId = NativeStringUtility.removeLastPathComponent(fileId);
		
		// The parent of a top-level item comes back as "/" or null. Both are mapped to "" so
		// getMetadata takes the local root branch, for example "/a.txt" gives the root.
		if (parentId == null || parentId.equals("/"))
		{
			parentId = "";
		}
		
		return getMetadata(parentId, successHandler, errorHandler);
	}
	
	/**
	 Search for a file based on its name and folder id.
	 @param fileName The file name to search for.
	 @param remoteFolderId The internal folder id.
	 @param handler An array of CloudFile objects (can be empty if the file was not found).
	 @param errorHandler The error callback.
	*/
	@Override
	public Request getFileByName(String fileName, String remoteFolderId, final CloudFilesBlock handler, final CloudErrorBlock errorHandler)
	{
		final CloudFilesBlock capturedHandler = handler;
		final CloudErrorBlock capturedErrorHandler = errorHandler;
		String path = appendPathComponent(DropboxFile.extractPath(remoteFolderId), fileName);
		final RequestWrapper requestWrapper = new RequestWrapper();
		// getMetadata may return null for the root. The wrapper is still returned, so callers
		// always get a non-null object.
		final Request request = getMetadata(path, new CloudFileBlock() {
		
			@Override
			public void invoke(CloudFile o) {
				if (capturedHandler != null)
				{
					ArrayList<CloudFile> files = new ArrayList<CloudFile>();
					files.add(o);
					capturedHandler.invoke(files);
				}
			}
		}, new CloudErrorBlock() {
		
			@Override
			public void invoke(CloudError error) {
				// A 404 means "no such name". It is reported as an empty list instead of an error,
				// matching the documented contract.
				if (error.getErrorCode() == 404)
				{
					if (capturedHandler != null)
					{
						capturedHandler.invoke(new ArrayList<CloudFile>());
					}
				}
				else
				{
					if (capturedErrorHandler != null)
					{
						capturedErrorHandler.invoke(error);
					}
				}
			}
		});
		requestWrapper.setRequest(request);
		return requestWrapper;
	}
	
	private static String appendPathComponent(String path, String pathComponent)
	{
		// The parent path is joined with "/" and the name without normalising the name. For
		// example, null or "/" with "a.txt" gives "/a.txt", and "/docs" with "a.txt" gives
		// "/docs/a.txt".
		String newPath = path;
		if (newPath == null || newPath.equals("/"))
		{
			newPath = "";
		}
		newPath += "/";
		newPath += pathComponent;
		
		return newPath;
	}
	
	/**
	 Retrieves a temporary download link for a file.
	 
	 @param fileId The provider-specific file id.
	 @param successHandler The callback.
	 @param errorHandler The error callback.
	 @return The request object.
	*/
	@Override
	public Request getDownloadLink(String fileId, RequestSuccessBlock successHandler, RequestErrorBlock errorHandler)
	{
		DropboxDownloadLinkRequest request = new DropboxDownloadLinkRequest(getTokenState(), successHandler, errorHandler);
		request.setPath(DropboxFile.extractPath(fileId));
		return request;
	}
	
	
	/**
	 Copy the file to another folder.
	 
	 @param fileId - the file id, for reference.
	 @param filePath - the path of the file to copy.
	 @param destinationPath - the destination path, where to copy the file.
	 @param progress - not used.
	 @param success - a block that returns a null file.
	 @param errorHandler - an error block.
	*/
	@Override
	public Request copyFile(String fileId, String filePath, String destinationPath, ProgressFileBlock progress, final CloudFileBlock success, final CloudErrorBlock errorHandler)
	{
		final CloudFileBlock capturedSuccess = success;
		final CloudErrorBlock capturedErrorHandler = errorHandler;
		DropboxCopyFileRequest copyRequest = new DropboxCopyFileRequest(getTokenState(), new RequestSuccessBlock() {
		
			@Override
			public void invoke(RequestBase rLists, Object lists) {
				// The success block is called with null and without a null check, so a copy caller
				// must supply one.
				capturedSuccess.invoke(null);
			}
		}, new RequestErrorBlock() {

			@Override
			public void invoke(RequestBase rLists, CloudError error1) {
				if (capturedErrorHandler != null)
				{
					capturedErrorHandler.invoke(error1);
				}
			}
		});
		
		copyRequest.setFilePath(filePath);
		copyRequest.setDestinationPath(destinationPath);
		
		// Copy and move execute their request here and also return it, so the caller must not
		// execute the returned request again.
		executeAndManage(copyRequest);
		
		return copyRequest;
	}
	
	/**
	 Move the file to another folder.
	 
	 @param fileId - the file id, for reference.
	 @param filePath - the path of the file to move.
	 @param destinationPath - the destination path, where to move the file.
	 @param progress - not used.
	 @param success - CloudFile null result.
	 @param errorHandler - an error block.
	*/
	@Override
	public Request moveFile(String fileId, String filePath, String destinationPath, ProgressFileBlock progress, final CloudFileBlock success, final CloudErrorBlock errorHandler)
	{
		final CloudFileBlock capturedSuccess = success;
		final CloudErrorBlock capturedErrorHandler = errorHandler;
		DropboxMoveFileRequest moveRequest = new DropboxMoveFileRequest(getTokenState(), new RequestSuccessBlock() {
		
			@Override
			public void invoke(RequestBase rLists, Object lists) {
				// As with copy, success always receives null and must be non-null.
				capturedSuccess.invoke(null);
			}
		}, new RequestErrorBlock() {

			@Override
			public void invoke(RequestBase rLists, CloudError error1) {
				if (capturedErrorHandler != null)
				{
					capturedErrorHandler.invoke(error1);
				}
			}
		});
		
		moveRequest.setFilePath(filePath);
		moveRequest.setDestinationPath(destinationPath);
		executeAndManage(moveRequest);
		
		return moveRequest;
	}
	
	/**
	 Gets the permissions for the owner of the authentication token.
	 
	 @param fileId The Dropbox internal item ID.
	 @param successHandler A CloudFilePermissions object. If the item is a folder, the folder metadata is retrieved
			and its shared folder permissions are returned; a folder that isn't shared returns explicit share permissions.
	 @param errorHandler an error block.
	*/
	@Override
	public Request getFilePermissions(final String fileId, final CloudFilePermissionsBlock successHandler, final RequestErrorBlock errorHandler)
	{
		final String capturedFileId = fileId;
		final CloudFilePermissionsBlock capturedSuccessHandler = successHandler;
		final RequestErrorBlock capturedErrorHandler = errorHandler;
		
		DropboxSharingGetFileMetadataRequest request = new DropboxSharingGetFileMetadataRequest(getTokenState(), new RequestSuccessBlock() {
		
			@Override
			public void invoke(RequestBase r, Object o) {
				capturedSuccessHandler.invoke((CloudFilePermissions)o);
			}
		}, new RequestErrorBlock() {

			@Override
			public void invoke(RequestBase r, CloudError e) {
				// Only an "is a folder" error switches to the folder route. Every other error goes
				// to the error block.
				if (DropboxSharingGetFileMetadataRequest.isIsFolderError(e))
				{
					getFolderPermissions(capturedFileId, capturedSuccessHandler, capturedErrorHandler);
				}
				else
				{
					capturedErrorHandler.invoke(r, e);
				}
			}
		});
		
		request.setFile(DropboxFile.extractId(fileId));
		request.addAction(DropboxFileAction.EDIT_CONTENTS);
		request.addAction(DropboxFileAction.CREATE_EDIT_LINK);
		request.addAction(DropboxFileAction.CREATE_VIEW_LINK);
		
		return request;
	}
	
	class GetFolderPermissionsClosure
	{
		public Request metadataRequest;
		public CloudFilePermissionsBlock successHandler;
		public RequestErrorBlock errorHandler;
	}
	
	private void getFolderPermissions(String fileId, CloudFilePermissionsBlock successHandler, RequestErrorBlock errorHandler)
	{
		final GetFolderPermissionsClosure closure = new GetFolderPermissionsClosure();
		closure.successHandler = successHandler;
		closure.errorHandler = errorHandler;
		// The request field is filled in after the getMetadata call. The error block reads it
		// later through the shared object, which an anonymous class could not do with a local that
		// is assigned afterwards.
		closure.metadataRequest = null;
		
		closure.metadataRequest = getMetadata(DropboxFile.extractPath(fileId), new CloudFileBlock() {
		
			@Override
			public void invoke(CloudFile file) {
				finishGetFolderPermissions((DropboxFile)file, closure.successHandler, closure.errorHandler);
			}
		}, new CloudErrorBlock() {
		
			@Override
			public void invoke(CloudError e) {
				// The error is reported against the metadata request. This reference is null when
				// the path was the root, because then no request exists.
				closure.errorHandler.invoke(closure.metadataRequest, e);
			}
		});
		
		executeAndManage(closure.metadataRequest);
	}
	
	private void finishGetFolderPermissions(DropboxFile file, final CloudFilePermissionsBlock successHandler, RequestErrorBlock errorHandler)
	{
		final CloudFilePermissionsBlock capturedSuccessHandler = successHandler;
		String sharedFolderId = file.getSharedFolderId();
		// A folder with no shared folder id has no sharing metadata to ask for. Default explicit
		// permissions are returned without a request.
		if (sharedFolderId == null)
		{
			// Explicit silent permissions
			capturedSuccessHandler.invoke(new DropboxExplicitSharePermissions());
		}
		else
		{
			DropboxSharingGetFolderMetadataRequest request = new DropboxSharingGetFolderMetadataRequest(getTokenState(), new RequestSuccessBlock() {
			
				@Override
				public void invoke(RequestBase r, Object o) {
					capturedSuccessHandler.invoke((CloudFilePermissions)o);
				}
			}, errorHandler);
			
			request.setSharedFolderId(sharedFolderId);
			
			request.addAction(DropboxFolderAction.EDIT_CONTENTS);
			request.addAction(DropboxFolderAction.CREATE_LINK);
			executeAndManage(request);
		}
	}
	
	/**
	 Get the file permissions for all members of the given file or folder id.
	 
	 @param fileId the Dropbox internal item ID.
	 @param successHandler A CloudFilePermissions object. If the item can't be listed as a file, the folder metadata is retrieved and the shared folder members are listed.
	 @param errorHandler an error block.
	*/
	@Override
	public Request getFileMembersPermissions(String fileId, CloudFilePermissionsBlock successHandler, final RequestErrorBlock errorHandler)
	{
		final String capturedFileId = fileId;
		final CloudFilePermissionsBlock capturedSuccessHandler = successHandler;
		final RequestErrorBlock capturedErrorHandler = errorHandler;
		
		// Try as a file first; on error fall back to the folder members
		return getFileMembersPermissionsRequest(DropboxFile.extractId(fileId), false, capturedSuccessHandler, new RequestErrorBlock() {

			@Override
			public void invoke(RequestBase r, CloudError e) {
				getFolderMemberPermissions(capturedFileId, capturedSuccessHandler, capturedErrorHandler);
			}
		});
	}
	
	private DropboxSharingListFilePermissionsRequest getFileMembersPermissionsRequest(String pathIdentifier, boolean isFolder, final CloudFilePermissionsBlock successHandler, RequestErrorBlock errorHandler)
	{
		final CloudFilePermissionsBlock capturedSuccessHandler = successHandler;
		return new DropboxSharingListFilePermissionsRequest(pathIdentifier, isFolder, getTokenState(), new RequestSuccessBlock() {
		
			@Override
			public void invoke(RequestBase r, Object o) {
				capturedSuccessHandler.invoke((CloudFilePermissions)o);
			}
		}, errorHandler);
	}
	
	private void getFolderMemberPermissions(String pathIdentifier, final CloudFilePermissionsBlock successHandler, final RequestErrorBlock errorHandler)
	{
		final CloudFilePermissionsBlock capturedSuccessHandler = successHandler;
		final RequestErrorBlock capturedErrorHandler = errorHandler;
		
		// Need to get the folder metadata first
		Request metadataRequest = getMetadata(DropboxFile.extractPath(pathIdentifier), new CloudFileBlock() {
		
			@Override
			public void invoke(CloudFile file) {
				finishGetFolderMemberPermissions((DropboxFile)file, capturedSuccessHandler, capturedErrorHandler);
			}
		}, new CloudErrorBlock() {
		
			@Override
			public void invoke(CloudError e) {
				// A metadata failure has no request to report, so the error block receives a null
				// request.
				capturedErrorHandler.invoke(null, e);
			}
		});
		
		executeAndManage(metadataRequest);
	}
	
	private void finishGetFolderMemberPermissions(DropboxFile file, CloudFilePermissionsBlock successHandler, RequestErrorBlock errorHandler)
	{
		if (CPStringUtility.isNullOrEmpty(file.getSharedFolderId()))
		{
			successHandler.invoke(new DropboxExplicitSharePermissions());
		}
		else
		{
			DropboxSharingListFilePermissionsRequest folderMembersRequest = getFileMembersPermissionsRequest(file.getSharedFolderId(), true, successHandler, errorHandler);
			executeAndManage(folderMembersRequest);
		}		
	}
	
	/**
	 Deletes a file permission.
	 
	 @param fileId the Dropbox internal item ID. 
	 @param successHandler the success callback (request object).
	 @param errorHandler an error block.
	*/
	@Override
	public Request deleteFileMemberPermissions(String fileId, CloudFileMemberPermissions memberPermission, RequestSuccessBlock successHandler, final RequestErrorBlock errorHandler)
	{
		final String capturedFileId = fileId;
		final CloudFileMemberPermissions capturedMemberPermission = memberPermission;
		final RequestSuccessBlock capturedSuccessHandler = successHandler;
		final RequestErrorBlock capturedErrorHandler = errorHandler;
		
		// A missing member or permission key returns null without calling either block.
		if (capturedMemberPermission == null || capturedMemberPermission.getPermissionKey() == null)
		{
			return null;
		}
		
		DropboxSharingRemoveFileMemberRequest request = getDeleteFileMemberPermissionsRequest(DropboxFile.extractId(capturedFileId), capturedMemberPermission.getPermissionKey(), false, capturedSuccessHandler, new RequestErrorBlock() {
		
			@Override
			public void invoke(RequestBase r, CloudError e) {
				// Any failure removing a file member is retried as a folder member removal, using
				// the same permission key.
				final RequestBase capturedRequest = r;
				final CloudError capturedError = e;
				deleteFolderMemberPermissions(capturedFileId, capturedMemberPermission.getPermissionKey(), capturedSuccessHandler, new RequestErrorBlock() {
				
					@Override
					public void invoke(RequestBase r2, CloudError e2) {
						// With no folder error to report, the original file error is passed on.
						if (e2 == null)
						{
							capturedErrorHandler.invoke(capturedRequest, capturedError);
						}
						else
						{
							capturedErrorHandler.invoke(r2, e2);
						}
					}
				});
			}
		});
		
		return request;
	}
	
	private DropboxSharingRemoveFileMemberRequest getDeleteFileMemberPermissionsRequest(String pathIdentifier, String permissionKey, boolean isFolderMember, RequestSuccessBlock successHandler, RequestErrorBlock errorHandler)
	{
		return new DropboxSharingRemoveFileMemberRequest(DropboxFile.extractId(pathIdentifier), permissionKey, isFolderMember, getTokenState(), successHandler, errorHandler);
	}
	
	private void deleteFolderMemberPermissions(String pathIdentifier, final String permissionKey, final RequestSuccessBlock successHandler, final RequestErrorBlock errorHandler)
	{
		final String capturedPermissionKey = permissionKey;
		final RequestSuccessBlock capturedSuccessHandler = successHandler;
		final RequestErrorBlock capturedErrorHandler = errorHandler;
		
		Request metadataRequest = getMetadata(DropboxFile.extractPath(pathIdentifier), new CloudFileBlock() {
		
			@Override
			public void invoke(CloudFile file) {
				finishDeleteFolderMemberPermissions((DropboxFile)file, capturedPermissionKey, capturedSuccessHandler, capturedErrorHandler);
			}
		}, new CloudErrorBlock() {
		
			@Override
			public void invoke(CloudError e) {
				capturedErrorHandler.invoke(null, e);
			}
		});
		
		executeAndManage(metadataRequest);
	}
	
	private void finishDeleteFolderMemberPermissions(DropboxFile file, String permissionKey, RequestSuccessBlock successHandler, RequestErrorBlock errorHandler)
	{
		if (CPStringUtility.isNullOrEmpty(file.getSharedFolderId()))
		{
			// An unshared folder has no members to remove. The error block is called with both
			// arguments null.
			errorHandler.invoke(null, null);
		}
		else
		{
			DropboxSharingRemoveFileMemberRequest deleteRequest = getDeleteFileMemberPermissionsRequest(file.getSharedFolderId(), permissionKey, true, successHandler, errorHandler);
			executeAndManage(deleteRequest);
		}
	}
	
	/**
	 Deleting the permissions for all members is not supported for Dropbox.
	 
	 @param fileId the Dropbox internal item ID.
	 @return Always null.
	*/
	@Override
	public Request deleteFilePermissions(String fileId, RequestSuccessBlock successHandler, RequestErrorBlock errorHandler)
	{
		return null;
	}
	
	/**
	 Give the permission to a user to access a certain file or folder.
	 
	 @param fileId - The Dropbox file id.
	 @param granteeTokenState - The token state of the grantee, whose email address is given access to the file.
	 @param successHandler - returns a DropboxFilePermissions object for the grantee.
	 @param errorHandler - an error block. Not called if access is successful.
	*/
	@Override
	public Request grantPermissionsForFile(final String fileId, final TokenState granteeTokenState, final RequestSuccessBlock successHandler, final RequestErrorBlock errorHandler)
	{
		final String capturedFileId = fileId;
		final TokenState capturedGranteeTokenState = granteeTokenState;
		final RequestSuccessBlock capturedSuccessHandler = successHandler;
		final RequestErrorBlock capturedErrorHandler = errorHandler;
		
		// The grantee's email is needed to address the share. Without user info or an email, the
		// error block is called and null is returned with no request.
		if (capturedGranteeTokenState.getUserInfo() == null || ((DropboxAccountUserInfo)capturedGranteeTokenState.getUserInfo()).getEmail() == null)
		{
			// The error block is called here without a null check, so it must be supplied.
			capturedErrorHandler.invoke(null, new Object() {
			public CloudError invoke() {
				CloudError ret = new CloudError();
				ret.setErrorMessage("Missing user information from Dropbox.");
				
				return ret;
			}
		}.invoke());
			
			return null;
		}
		else
		{
			DropboxSharingAddFileMemberRequest request = new DropboxSharingAddFileMemberRequest(getTokenState(), new RequestSuccessBlock() {
			
				@Override
				public void invoke(RequestBase r, Object o) {
					DropboxFilePermissions permissions = new DropboxFilePermissions((CPJSONObject)o, 
						capturedGranteeTokenState.getUserInfo().getEmail(), 
						capturedGranteeTokenState.getUserInfo().getUserId());
					
					capturedSuccessHandler.invoke(r, permissions);
					
				}
			}, new RequestErrorBlock() {
			
				@Override
				public void invoke(RequestBase r, CloudError e) {
					// Sharing fails for folders through the file call. Folders then go through
					// share, add member and mount, and that request is executed here because the
					// caller already holds the file request.
					if (DropboxSharingAddFileMemberRequest.isIsFolderError(e))
					{
						Request r2 = grantPermissionsForFolder(capturedFileId, capturedGranteeTokenState, capturedSuccessHandler, capturedErrorHandler);
						executeAndManage(r2);
					}
					else
					{
						if (capturedErrorHandler != null)
						{
							capturedErrorHandler.invoke(r, e);
						}
					}
				}
			});
			
			request.setFile(DropboxFile.extractId(capturedFileId));
			request.setEmail(((DropboxAccountUserInfo)capturedGranteeTokenState.getUserInfo()).getEmail());
			// Files are shared with read-only viewer access, while the folder route adds the
			// member as editor.
			request.setAccessLevel(DropboxAccessLevel.VIEWER);
			
			return request;
		}
	}
	
	private Request grantPermissionsForFolder(String pathIdentifier, final TokenState granteeTokenState, final RequestSuccessBlock successHandler, final RequestErrorBlock errorHandler)
	{
		final TokenState capturedGranteeTokenState = granteeTokenState;
		final RequestSuccessBlock capturedSuccessHandler = successHandler;
		final RequestErrorBlock capturedErrorHandler = errorHandler;
		
		DropboxSharingShareFolderRequest request = new DropboxSharingShareFolderRequest(getTokenState(), new RequestSuccessBlock() {
		
			@Override
			public void invoke(RequestBase r, Object o) {
				CPJSONObject json = (CPJSONObject)o;
				final String sharedFolderId = json.resolveStringForKey("shared_folder_id");
				String memberEmail = ((DropboxAccountUserInfo)capturedGranteeTokenState.getUserInfo()).getEmail();
				
				Request addMemberRequest = addFolderMember(sharedFolderId, memberEmail, DropboxAccessLevel.EDITOR, new RequestSuccessBlock() {
				
					@Override
					public void invoke(RequestBase r2, Object o2) {
						Request mountFolderReq = mountFolder(sharedFolderId, capturedGranteeTokenState, capturedSuccessHandler, capturedErrorHandler);
						executeAndManage(mountFolderReq);
					}
				}, capturedErrorHandler);
				
				executeAndManage(addMemberRequest);
			}
		}, new RequestErrorBlock() {
		
			@Override
			public void invoke(RequestBase r, CloudError e) {
				// An already shared folder carries its shared_folder_id in
				// error.bad_path.shared_folder_id. That id is used to continue with add member and
				// mount as on success.
				if (DropboxSharingShareFolderRequest.isAlreadySharedError(e))
				{
					CPJSONObject json = e.getErrorMessage() != null ? CPJSONObject.createFromString(e.getErrorMessage()) : null;
					final String sharedFolderId = json.resolveStringForKeyPath(new Object() {
				public ArrayList invoke() {
					ArrayList ret = new ArrayList();
					ret.add("error");
					ret.add("bad_path");
					ret.add("shared_folder_id");
					
					return ret;
				}
			}.invoke());
					
					String memberEmail = ((DropboxAccountUserInfo)capturedGranteeTokenState.getUserInfo()).getEmail();
					
					Request addMemberRequest = addFolderMember(sharedFolderId, memberEmail, DropboxAccessLevel.EDITOR, new RequestSuccessBlock() {
					
						@Override
						public void invoke(RequestBase r2, Object o2) {
							Request mountFolderReq = mountFolder(sharedFolderId, capturedGranteeTokenState, capturedSuccessHandler, capturedErrorHandler);
							executeAndManage(mountFolderReq);
							
						}
					}, capturedErrorHandler);
					
					executeAndManage(addMemberRequest);
				}
				else
				{
					if (capturedErrorHandler != null)
					{
						capturedErrorHandler.invoke(r, e);
					}
				}
			}
		});
		
		request.setPath(DropboxFile.extractPath(pathIdentifier));
		return request;
	}
	
	private Request addFolderMember(String sharedFolderId, String memberEmail, DropboxAccessLevel accessLevel, RequestSuccessBlock successHandler, RequestErrorBlock errorHandler)
	{
		DropboxSharingAddFolderMemberRequest request = new DropboxSharingAddFolderMemberRequest(getTokenState(), successHandler, errorHandler);
		
		request.setSharedFolderId(sharedFolderId);
		request.setMemberEmail(memberEmail);
		request.setAccessLevel(accessLevel);
		
		return request;
	}
	
	private Request mountFolder(String sharedFolderId, final TokenState granteeTokenState, final RequestSuccessBlock successHandler, final RequestErrorBlock errorHandler)
	{
		final TokenState capturedGranteeTokenState = granteeTokenState;
		final RequestSuccessBlock capturedSuccessHandler = successHandler;
		final RequestErrorBlock capturedErrorHandler = errorHandler;
		
		// Mounting runs with the grantee's token state instead of this manager's, so the folder
		// appears in the grantee's account.
		DropboxSharingMountFolderRequest request = new DropboxSharingMountFolderRequest(capturedGranteeTokenState, new RequestSuccessBlock() {
		
			@Override
			public void invoke(RequestBase r, Object o) {
				capturedSuccessHandler.invoke(r, new DropboxFilePermissions((CPJSONObject)o, capturedGranteeTokenState.getUserInfo().getEmail(), capturedGranteeTokenState.getUserInfo().getUserId()));
			}
		}, new RequestErrorBlock() {

			@Override
			public void invoke(RequestBase r, CloudError e) {
				// An already mounted folder counts as success, with null permissions instead of a
				// permissions object.
				if (DropboxSharingMountFolderRequest.isAlreadyMountedError(e))
				{
					capturedSuccessHandler.invoke(r, null);
				}
				else
				{
					capturedErrorHandler.invoke(r, e);
				}
			}
		});
		request.setSharedFolderId(sharedFolderId);
		
		return request;
	}
	
	/**
	 Returns true if the error is an invalid or expired access token error. 
	*/
	@Override
	public boolean hasExpiredToken(CloudError error)
	{
		// Matching is case-insensitive on the error message text. A null error or empty message
		// never counts as an expired token.
		String errorMessage = error != null && !CPStringUtility.isNullOrEmpty(error.getErrorMessage()) ? error.getErrorMessage().toLowerCase() : "";
		if (NativeStringUtility.contains(errorMessage, "invalid_access_token") || NativeStringUtility.contains(errorMessage, "expired_access_token"))
		{
			return true;
		}
		
		return false;
	}
	
	/**
	 Returns true if the error is an item not found error.
	 */
	@Override
	public boolean hasItemNotFoundError(CloudError error)
	{
		String errorMessage = error != null && !CPStringUtility.isNullOrEmpty(error.getErrorMessage()) ? error.getErrorMessage().toLowerCase() : "";
		// Either HTTP 404 or a "not_found" tag anywhere in the lowercased message counts as a
		// missing item.
		if ((error != null && error.getErrorCode() == 404) || NativeStringUtility.contains(errorMessage, "not_found"))
		{
			return true;
		}
		
		return false;
	}
	
	/**
	 Takes the downloadLink (from the getDownloadLink command) and returns the file data.
	
	 @param fileId the Dropbox internal item ID.
	 @param downloadLink The download link as a string.
	 @param successHandler the success block with a data object parameter.
	 @param errorHandler an error block.
	*/
	@Override
	public Request downloadFileFromLink(String fileId, String downloadLink, RequestSuccessBlock successHandler, RequestErrorBlock errorHandler)
	{
		return new DropboxDownloadFileFromLinkRequest(getContextId(), downloadLink, getTokenState(), successHandler, errorHandler);
	}
	
	/**
	 Tests if a name is a valid name of a file or folder with the given pattern.
	 
	 @param fileName The name of the file or folder.
	 @return True if the name matches the pattern.
	*/
	@Override
	public boolean hasValidFileName(String fileName)
	{
		if (CPStringUtility.isNullOrEmpty(fileName))
		{
			return false;
		}
		
		// A name must be non-empty and contain no "/", "\\" or "|" characters.
		return NativeStringUtility.regexMatch("^[^/\\\\|]+$", fileName);
	}
	
	/**
	 Overwrites a file with a local path.
	 
	 @param uploadFileId The provider-specific file id. Can be used to check if the upload was canceled. Can be discarded or set to null.
	 @param localFilePath a path to a file existing on filesystem.
	 @param remoteFileId the id of the remote Dropbox file.
	 @param progress A progress block.
	 @param success A success block.
	 @param errorHandler An error block, taking a cloudError (errorDescription and errorCode)
	*/
	@Override
	public Request overwriteFile(String uploadFileId, String localFilePath, String remoteFileId, ProgressFileBlock progress, CloudFileBlock success, CloudErrorBlock errorHandler)
	{
		// An overwrite targets the existing file's path directly, instead of joining a folder with
		// a name.
		return uploadFile(uploadFileId, localFilePath, DropboxFile.extractPath(remoteFileId), DropboxWriteMode.OVERWRITE, progress, success, errorHandler);
	}
	
	/**
	 Uploads a file based on local file path to a given parent folder.
	 
	 @param uploadFileId The provider-specific file id. Can be used to check if the upload was canceled. Can be discarded or set to null.
	 @param fileName the name of the file to create.
	 @param localFilePath a path to a file existing on filesystem.
	 @param remoteFolderId the parent folder id.
	 @param progress A progress block.
	 @param success A success block.
	 @param errorHandler An error block.
	*/
	@Override
	public Request uploadFile(String uploadFileId, String fileName, String localFilePath, String remoteFolderId, ProgressFileBlock progress, CloudFileBlock success, CloudErrorBlock errorHandler)
	{
		String path = appendPathComponent(DropboxFile.extractPath(remoteFolderId), fileName);
		return uploadFile(uploadFileId, localFilePath, path, DropboxWriteMode.ADD, progress, success, errorHandler);
	}
	
	/**
	 Starts an upload session with the first chunk of the file; the remaining chunks are sent by uploadContinue.
	*/
	private Request uploadFile(final String uploadFileId, final String localFilePath, final String remotePath, final DropboxWriteMode mode, final ProgressFileBlock progress, final CloudFileBlock success, final CloudErrorBlock errorHandler)
	{
		final String capturedUploadFileId = uploadFileId;
		final String capturedLocalFilePath = localFilePath;
		final String capturedRemotePath = remotePath;
		final DropboxWriteMode capturedMode = mode;
		final ProgressFileBlock capturedProgress = progress;
		final CloudFileBlock capturedSuccess = success;
		final CloudErrorBlock capturedErrorHandler = errorHandler;
		// read file in chunks of 1MB
		final byte[] data = NativeFileUtility.readFile(localFilePath, 0, CHUNK_SIZE);
		if (data == null)
		{
			// Unreadable local data reports an error and returns null, so no request is created.
			error("Null file data", capturedErrorHandler);
			return null;
		}
		
		final long read = NativeRequestUtility.utility().getNativeDataSize(data);
		final long fileSize = NativeFileUtility.getFileSize(localFilePath);
		// The session is opened closed only when the first chunk already holds the whole file,
		// that is, for files no larger than CHUNK_SIZE.
		boolean close = (read == fileSize);
		final RequestWrapper requestWrapper = new RequestWrapper();
		// The start request is not executed here. It is put in the wrapper and returned, so the
		// caller runs it. Later chunk requests replace the wrapped request, so cancelling through
		// the wrapper reaches the chunk in flight.
		DropboxStartUploadSessionRequest startUploadReq = new DropboxStartUploadSessionRequest(getTokenState(), close, new RequestSuccessBlock() {
		
			public void invoke(RequestBase r, Object obj )
			{
				CPJSONObject json = (CPJSONObject)obj;
				String sessionId = json.resolveStringForKey("session_id");

				// The sizes stay long here and in the append and finish steps, so offsets past
				// 2 GiB are kept.
				uploadContinue(capturedUploadFileId, requestWrapper, capturedLocalFilePath, capturedRemotePath, capturedMode, (Request)r, sessionId, read, fileSize, capturedProgress, capturedSuccess, capturedErrorHandler);
			}
		}, 
		new RequestErrorBlock() {
		
			public void invoke(RequestBase r, CloudError e)
			{
				capturedErrorHandler.invoke(e);
			}
		});
		
		startUploadReq.setData(data);
		requestWrapper.setRequest(startUploadReq);
		return requestWrapper;
	}
	
	private void uploadContinue(String uploadFileId, final RequestWrapper requestWrapper, final String localFilePath, final String remotePath, final DropboxWriteMode mode, final Request originalRequest, final String sessionId, final long read, final long fileSize, final ProgressFileBlock progress, final CloudFileBlock success, final CloudErrorBlock errorHandler)
	{
		// The upload stops silently if it is no longer registered under uploadFileId or the first
		// request was cancelled. No success or error block runs in that case.
		if (!hasFileUpload(uploadFileId))
		{
			return;
		}
		
		if (originalRequest.getIsCanceled())
		{
			return;
		}
		
		// track progress
		if (progress != null)
		{
			// Progress reports the bytes sent so far, after each chunk is acknowledged. The final
			// full value is reported only when the finish request succeeds.
			progress.invoke((long)read, (long)fileSize);
		}
			
		// The session is finished only when the bytes left fit in one chunk. For a file of
		// 2,621,440 bytes, the start sends 1,048,576; since 1,048,576 + 1,048,576 < 2,621,440, one
		// append sends the next 1,048,576. Then 2,097,152 + 1,048,576 is not below the size, so
		// finish sends the last 524,288 bytes at offset 2,097,152.
		if ((read + CHUNK_SIZE) < fileSize)
		{
			uploadAppend(uploadFileId, requestWrapper, localFilePath, remotePath, mode, progress, success, errorHandler, originalRequest, sessionId, read, fileSize);
		}
		else
		{
			uploadFileFinish(uploadFileId, requestWrapper, localFilePath, remotePath, mode, progress, success, errorHandler, originalRequest, sessionId, read, fileSize);
		}
	}
	
	private void uploadAppend(final String uploadFileId, final RequestWrapper requestWrapper, final String localFilePath, final String remotePath, final DropboxWriteMode mode, final ProgressFileBlock progress, final CloudFileBlock success, final CloudErrorBlock errorHandler, final Request originalRequest, final String sessionId, final long bytesSent, final long fileSize) 
	{
		// append the next chunk; uploadContinue decides what follows
		final String capturedUploadFileId = uploadFileId;
		final RequestWrapper capturedRequestWrapper = requestWrapper;
		final String capturedLocalFilePath = localFilePath;
		final String capturedRemotePath = remotePath;
		final DropboxWriteMode capturedMode = mode;
		final ProgressFileBlock capturedProgress = progress;
		final CloudFileBlock capturedSuccess = success;
		final CloudErrorBlock capturedErrorHandler = errorHandler;
		final Request capturedOriginalRequest = originalRequest;
		final String capturedSessionId = sessionId;
		final long capturedFileSize = fileSize;
		
		if (!hasFileUpload(capturedUploadFileId))
		{
			return;
		}
		
		// Each append reads at offset bytesSent. The same offset is passed to the append request,
		// so the server and the local file stay aligned.
		final byte[] data = NativeFileUtility.readFile(localFilePath, bytesSent, CHUNK_SIZE);			
		if (data == null)
		{
			error("Null file data", capturedErrorHandler);
			return;
		}
		
		final int read = (int)NativeRequestUtility.utility().getNativeDataSize(data);
		// This running total becomes the next offset and is handed to uploadContinue only after
		// the append succeeds. A failed append never advances it.
		final long updatedBytesSent = bytesSent + read;
		
		DropboxAppendV2UploadSessionRequest appendUploadReq = new DropboxAppendV2UploadSessionRequest(getTokenState(), sessionId, bytesSent, new RequestSuccessBlock() {
		
			@Override
			public void invoke(RequestBase r, Object o) {
				uploadContinue(capturedUploadFileId, capturedRequestWrapper, capturedLocalFilePath, capturedRemotePath, capturedMode, capturedOriginalRequest, capturedSessionId, updatedBytesSent, capturedFileSize, capturedProgress, capturedSuccess, capturedErrorHandler);
			}
		}, new RequestErrorBlock() {

			@Override
			public void invoke(RequestBase r, CloudError e) {
				if (capturedErrorHandler != null)
				{
					capturedErrorHandler.invoke(e);
				}
			}
		});
		
		appendUploadReq.setData(data);
		// The wrapper now points at this chunk's request, so a cancel through the returned object
		// targets the current step.
		capturedRequestWrapper.setRequest(appendUploadReq);
		executeAndManage(appendUploadReq);
	}
	
	private void uploadFileFinish(String uploadFileId, final RequestWrapper requestWrapper, String localFilePath, String remoteFilePath, final DropboxWriteMode mode, final ProgressFileBlock progress, final CloudFileBlock success, final CloudErrorBlock errorHandler, Request originalRequest, String sessionId, long bytesSent, long fileSize)
	{
		final ProgressFileBlock capturedProgress = progress;
		final CloudFileBlock capturedSuccess = success;
		final CloudErrorBlock capturedErrorHandler = errorHandler;
		final long capturedFileSize = fileSize;
		if (!hasFileUpload(uploadFileId))
		{
			return;
		}
		
		// The finish request carries the remaining tail of the file, read from bytesSent, together
		// with the commit path and write mode.
		byte[] data = NativeFileUtility.readFile(localFilePath, bytesSent, CHUNK_SIZE);			
		if (data == null)
		{
			error("Null file data", capturedErrorHandler);
			return;
		}
		
		// The write mode is decided here: OVERWRITE when replacing an existing file, ADD when
		// uploading a new one.
		DropboxFinishUploadSessionRequest finishUploadReq = new DropboxFinishUploadSessionRequest(getTokenState(), sessionId, bytesSent, remoteFilePath, mode, new RequestSuccessBlock() {
		
			@Override
			public void invoke(RequestBase r, Object o) {
				if (capturedProgress != null)
				{
					// The final progress call reports fileSize of fileSize, just before success,
					// so observers always end at 100%.
					capturedProgress.invoke(capturedFileSize, capturedFileSize);
				}

				if (capturedSuccess != null)
				{
					capturedSuccess.invoke((CloudFile)o);
				}				
			}
		}, new RequestErrorBlock() {
		
			@Override
			public void invoke(RequestBase r, CloudError e) {
				if (capturedErrorHandler != null)
				{
					capturedErrorHandler.invoke(e);
				}
			}
		});
		
		finishUploadReq.setData(data);
		requestWrapper.setRequest(finishUploadReq);
		executeAndManage(finishUploadReq);
	}
}
