/*
 * Maps the generic cloud file manager operations onto SharePoint's REST interface, for both a
 * hosted site reached through a TokenState and an on-premises site reached with credentials. A
 * non-null on-premises site URL switches the instance into on-premises mode. In that mode, JSON
 * requests ask for verbose OData, responses are unwrapped from their "d" root, and session refresh
 * fetches a request digest. Folder browsing routes a path identifier by its markers to people,
 * library, list item or site-and-list loaders, and their success callbacks turn the OData payload
 * into SharePoint file objects. Downloads, permission lookups and permission removals are retried
 * once after re-reading file metadata, and parent shared-link lookups walk up the folder chain.
 * Public methods mostly hand back a built request, while follow-up requests made inside callbacks
 * are started here through executeAndManage.
 */
package com.lorvotor.controls;

import java.util.ArrayList;

public class SharePointFileManager extends CloudFileManager
{
	/**
	 * Hosted mode: no on-premises site URL is stored, so getIsOnPrem stays false and requests are
	 * built around the given TokenState.
	 */
	public SharePointFileManager(String contextId, TokenState token)
	{
		super(contextId, token);
	}
	
	public SharePointFileManager(String contextId, String siteUrl, ProvideCredentialsBlock credentialsProvider)
	{
		// There's no TokenState at this point, because the session has not been established yet
		super(contextId, null, credentialsProvider);
		
		// Storing the site URL is what turns on on-premises behaviour. A null siteUrl leaves the
		// instance in hosted mode even when a credentials provider is given.
		_onPremisesSiteUrl = siteUrl;
	}
	
	/**
	 * Null for hosted instances. When set, it is the target of session refresh and the default
	 * browse root, and it makes requests built with the JSON accept header ask for verbose OData.
	 */
	private String _onPremisesSiteUrl;
	
	public boolean getIsOnPrem()
	{
		// getIsOnPrem and mustUseJSONVerbose test the same field, so on-premises status and
		// verbose response parsing always switch together.
		return _onPremisesSiteUrl != null;
	}
	
	protected String getAdditionalIdentifier()
	{
		// Used as the provider id for the SharePoint file objects built in this class. It is null
		// whenever no TokenState is held, as for an on-premises instance.
		return getTokenState() != null ? getTokenState().getAdditionalIdentifier() : null;
	}
	
	
	// Session Required
	// -------------------------------------------------------------------------------------------------
	
	/**
	 * For on premises SharePoint, a session is required to provide the client security validation.
	 */
	public String getSessionKey()
	{
		// Hosted instances need no session, so they report no key.
		if (!getIsOnPrem())
			return null;
		
		String username = getCredentialsProvider() != null ? getCredentialsProvider().invoke().getUsername() : null;
		// The key joins the username and the site URL with three underscores, for example user u
		// on site S gives "u___S". With no credentials provider, Java concatenation writes the
		// text null in the username slot.
		return username + "___" + _onPremisesSiteUrl;
	}
	
	public boolean isValidSession(Object sessionObject)
	{
		// A null session object means nothing has been cached yet, so the caller must refresh.
		if (sessionObject == null)
			return false;
		
		// The cast relies on the cached object being the SharePointOnPremSessionInfo that
		// processRefreshSessionResponse hands to the ready block.
		SharePointOnPremSessionInfo sessionData = (SharePointOnPremSessionInfo)sessionObject;
		
		// Before expiration, not necessarily when the response returns
		if (sessionData.isExpired(NativeDateUtility.getCurrentTimeInSeconds(), 10)) // Unexpired gives us a 10 seconds for the response to return
			return false;
		
		return true;
	}
	
	/**
	 * Posts to the site's contextinfo endpoint and, unlike most builders here, starts the request
	 * at once with buildAndExecute. The parsed session info reaches sessionReadyBlock, and
	 * transport errors go straight to sfb.
	 */
	public IRequest refreshSession(final ObjectBlock sessionReadyBlock, final CloudErrorBlock sfb)
	{
		final ObjectBlock sessionReadyBlockFinal = sessionReadyBlock;
		final CloudErrorBlock sfbFinal = sfb;
		
		Request r = createRequestBuilderWithAcceptJson()
			.setURL(_onPremisesSiteUrl + "/_api/contextinfo")
			.setHttpMethod(SessionHTTPMethod.POST)
			.setSuccessHandler(new ObjectBlock()
			{
				public void invoke(Object o)
				{
					// The parser is static, so the callback needs nothing from this instance but
					// the two blocks it captured.
					SharePointFileManager.processRefreshSessionResponse(sessionReadyBlockFinal, sfbFinal, o);
				}
			})
			.setErrorHandler(sfbFinal)
			.buildAndExecute();
		
		return r;
	}

	private static void processRefreshSessionResponse(ObjectBlock sessionReadyBlock, CloudErrorBlock sfb, Object o)
	{
		// The current time is taken when the response arrives, so later expiry checks in
		// isValidSession count from receipt rather than from when the request was sent.
		SharePointOnPremSessionInfo sessionInfo = new SharePointOnPremSessionInfo((CPJSONObject)o, NativeDateUtility.getCurrentTimeInSeconds());
		
		// An HTTP success without a digest value is still reported as an error, so callers are
		// never given a session object that lacks the digest.
		if (sessionInfo.getRequestDigestHeaderValue() == null)
			sfb.invoke(new CloudError("Unable to read the request digest", null));
		else
			sessionReadyBlock.invoke(sessionInfo);
	}
	
	
	// FileManager Overrides
	// -------------------------------------------------------------------------------------------------
	
	@Override
	public boolean supportsSortBy(CloudFileSortBy sortBy)
	{
		// No sort order is offered, so the sortBy argument of getFilesInFolder is not used for
		// SharePoint.
		return false;
	}
	
	/**
	 * Gets the files which are stored in a specified folder in the cloud and do the given callback action on them.
	 * @param file Specified folder on the cloud.
	 * @param handler A callback object that manages the list of files and folders from the given folder on the cloud.
	 * @param errorHandler If an error occurs during the retrieval of the files, this callback object is called to handle the error.
	 * @return (Internal use). A request to manage the operation.
	 */
	@Override
	public Request getFilesFromCloudFolder(CloudFile file, final CloudFilesBlock handler, final CloudErrorBlock errorHandler)
	{
		// A null file means the root. getFilesInFolder then substitutes the token endpoint or the
		// on-premises site URL.
		String folder = file == null ? null : file.getPathIdentifier();

		return getFilesInFolder(folder, handler, errorHandler);
	}
	
	/**
	 * Gets the files which are stored in a specified folder in the cloud and do the given callback action on them.
	 * @param folder Specified folder on the cloud.
	 * @param handler A callback object that manages the list of files and folders from the given folder on the cloud.
	 * @param errorHandler If an error occurs during the retrieval of the files, this callback object is called to handle the error.
	 * @return (Internal use). A request to manage the operation.
	 */
	@Override
	public Request getFilesInFolder(String folder, final CloudFilesBlock handler, final CloudErrorBlock errorHandler)
	{
		// Defaults to listing folders and files together.
		return getFilesInFolder(false, folder, handler, errorHandler);
	}

	@Override
	public Request getFilesInFolder(boolean foldersOnly, String folder, final CloudFilesBlock handler, final CloudErrorBlock errorHandler)
	{
		// Fills in no paging, no continuation token and the default sort before the full overload.
		return getFilesInFolder(foldersOnly, folder, false, null, CloudFileSortBy.DEFAULT, handler, errorHandler);
	}
	
	@Override
	public Request getFilesInFolder(boolean foldersOnly, String folder,
									boolean isPagingEnabled, String nextToken,
									CloudFileSortBy sortBy,
									final CloudFilesBlock handler, final CloudErrorBlock errorHandler)
	{
		// The flag lives on the instance instead of travelling with the request. processListItems
		// and processLibraryItems read it when the response arrives, so with overlapping listings
		// they see whichever value was set last.
		_foldersOnly = foldersOnly;
		
		// Paging is not supported with any of the methods used for the SharePoint folder types
		
		if (folder == null)
		{
			// The token's endpoint takes precedence, and the on-premises URL is the fallback when
			// no session token exists.
			if (getTokenState() != null)
				folder = getTokenState().getToken().getEndPoint();
			else
				folder = _onPremisesSiteUrl;

			// A single trailing slash is trimmed so the appended "/_api/..." paths don't form a
			// double slash. For example, an endpoint ending in "/site/" becomes ".../site" before
			// loadSites adds "/_api/web/webs".
			if (NativeStringUtility.endsWith(folder, "/"))
				folder = NativeStringUtility.substring(folder, 0, folder.length() - 1);
		}
		
		// The tests run top to bottom, so an identifier matching several markers goes to the first
		// branch. "ListFolder:" and "Lists(guid" are matched anywhere in the string, not only as a
		// prefix. An identifier containing "Lists(guid" with no earlier match returns null and no
		// callback fires.
		if (NativeStringUtility.startsWith(folder, "People:"))
			return loadPeople(folder, handler, errorHandler);
		else if (SharePointLibrary.isLibraryPath(folder))
			return loadLibrary(SharePointLibrary.extractPath(folder), handler, errorHandler, this);
		else if (SharePointFolder.isFolderPath(folder))
			return loadLibrary(SharePointFileBase.extractPath(folder), handler, errorHandler, this);
		else if (NativeStringUtility.contains(folder, "ListFolder:"))
			return loadListItems(folder, handler, errorHandler, this);
		else if (!NativeStringUtility.contains(folder, "Lists(guid"))
			return loadSitesAndLists(folder, handler, errorHandler, this);
		else
			return null;
	}
	
	
	// People Loading
	// -------------------------------------------------------------------------------------------------
	
	private Request loadPeople(String folder, final CloudFilesBlock handler, final CloudErrorBlock errorHandler)
	{
		final CloudFilesBlock handlerFinal = handler;
		final CloudErrorBlock errorHandlerFinal = errorHandler;
		// The people request is built with the current token state, and the returned list is
		// passed to the handler unchanged.
		SharePointGetPeopleRequest request = new SharePointGetPeopleRequest(getContextId(), getTokenState(), new RequestSuccessBlock()
		{
			public void invoke(RequestBase r, Object lists)
			{
				if (handlerFinal != null)
					handlerFinal.invoke((ArrayList)lists);
			}
			
		}, new RequestErrorBlock()
		{
			public void invoke(RequestBase r, CloudError error)
			{
				if (errorHandlerFinal != null)
					errorHandlerFinal.invoke(error);
			}
			
		});
		
		// replace removes every "People:" occurrence, not just the prefix. The remainder is
		// percent-encoded and used as the site path.
		request.setSitePath(NativeRequestUtility.utility().uRLStringByAddingPercentEncoding(folder.replace("People:", "")));
		
		return request;
	}
	
	
	// Sites / Lists Loading
	// -------------------------------------------------------------------------------------------------
	
	private Request loadSitesAndLists(final String folder, final CloudFilesBlock handler, final CloudErrorBlock errorHandler, final SharePointFileManager manager)
	{
		// Get the list of sites and sub-sites...
		return loadSites(folder, new CloudFilesBlock()
		{
			// Runs only after the sub-sites request succeeds, or after a tolerated 403/401 turns
			// into an empty list. The lists of the same folder are then fetched and appended after
			// the sites.
			public void invoke(ArrayList sites)
			{
				// Then get the list of lists for those sites
				loadLists(folder, handler, errorHandler, sites, manager);
			}
			
		}, errorHandler, manager);
	}
	
	// Sites and sub-sites loading
	// ---------------------------
	
	private Request loadSites(String folder, final CloudFilesBlock handler, final CloudErrorBlock errorHandler, final SharePointFileManager manager)
	{
		final CloudFilesBlock handlerFinal = handler;
		final CloudErrorBlock errorHandlerFinal = errorHandler;
		final SharePointFileManager managerFinal = manager;
		// Asks for the sub-sites of the encoded web URL, with only Title, Id and Url, sorted by
		// Title. The request is only built; the caller of loadSitesAndLists starts it.
		Request sitesRequest = createRequestBuilderWithAcceptJson()
			.setURL(SharePointFileManager.encodeSharePointWebUrl(folder) + "/_api/web/webs?$select=Title,Id,Url&$orderby=Title")
			.setHttpMethod(SessionHTTPMethod.GET)
			.setSuccessHandler(new ObjectBlock()
			{
				public void invoke(Object o)
				{
					managerFinal.loadSitesSuccess((CPJSONObject)o, handlerFinal);
				}
			})
			.setErrorHandler(new CloudErrorBlock()
			{
				public void invoke(CloudError e)
				{
					managerFinal.loadSitesError(e, handlerFinal, errorHandlerFinal);
				}
			})
			.build();

		return sitesRequest;
	}
	
	private void loadSitesSuccess(CPJSONObject response, CloudFilesBlock successHandler)
	{
		// With no handler, the response is not parsed at all.
		if (successHandler != null)
		{
			// A null response yields an empty list so the lists step that follows still runs.
			ArrayList sites = response != null
				? processSites(response)
				: new ArrayList();
			
			successHandler.invoke(sites);
		}
	}
	
	private void loadSitesError(CloudError error, CloudFilesBlock successHandler, CloudErrorBlock errorHandler)
	{
		// Access denied on the sub-sites call is downgraded to an empty site list so the current
		// site's lists still load; 401 is tolerated only on-premises. With a null errorHandler
		// neither handler runs, and the site-and-list chain stops there.
		if (errorHandler != null)
			if (error.getErrorCode() == 403 ||										// Online
				(getIsOnPrem() && error.getErrorCode() == 401))						// On prem
				successHandler.invoke(new ArrayList());
			else
				errorHandler.invoke(error);
	}
	
	private ArrayList processSites(CPJSONObject response)
	{
		ArrayList sites = new ArrayList();
		
		// Works on both payload shapes through resolveODataRootCollectionOf, so each entry becomes
		// one SharePointSite in server order.
		ArrayList entries = resolveODataRootCollectionOf(response);
		
		int count = entries.size();
		for (int i = 0; i < count; i++)
		{
			sites.add(new SharePointSite(CPJSONObject.createFromJSONObject(entries.get(i)), getAdditionalIdentifier()));
		}

		return sites;
	}
	
	
	// Lists Loading
	// -------------
	
	private void loadLists(final String folder, final CloudFilesBlock handler, final CloudErrorBlock errorHandler, final ArrayList sites, final SharePointFileManager manager)
	{
		final CloudFilesBlock handlerFinal = handler;
		final ArrayList sitesFinal = sites;
		
		// The lists request is built and started here, because this runs inside the sites callback
		// and no outer caller is left to start it.
		Request listsRequest = loadLists(folder, new CloudFilesBlock()
		{
			public void invoke(ArrayList lists)
			{
				// Lists are appended to the same list object that holds the sites, so the handler
				// receives sites first and then lists.
				ArrayUtility.addToCPReadOnlyList(sitesFinal, lists);
				handlerFinal.invoke(sitesFinal);
			}
		}, errorHandler, manager);
		
		executeAndManage(listsRequest);
	}
	
	private Request loadLists(String folder, final CloudFilesBlock handler, final CloudErrorBlock errorHandler, final SharePointFileManager manager)
	{
		final CloudFilesBlock handlerFinal = handler;
		final SharePointFileManager managerFinal = manager;
		
		// Hidden lists are filtered out, results are ordered by BaseType descending and then
		// Title, and RootFolder is expanded so its ServerRelativeUrl can be read below.
		return createRequestBuilderWithAcceptJson()
			.setURL(SharePointFileManager.encodeSharePointWebUrl(folder) + "/_api/web/lists?$select=Title,Id,BaseType,ItemCount,BaseTemplate&$filter=Hidden%20eq%20false&$orderby=BaseType%20desc,Title&$expand=RootFolder")
			.setHttpMethod(SessionHTTPMethod.GET)
			.setSuccessHandler(new ObjectBlock()
			{
				public void invoke(Object o)
				{
					managerFinal.loadListsSuccess((CPJSONObject)o, handlerFinal);
				}
			})
			.setErrorHandler(errorHandler)
			.build();
	}
	
	private void loadListsSuccess(CPJSONObject response, CloudFilesBlock successHandler)
	{
		if (successHandler != null)
		{
			ArrayList lists = response != null
				? processLists(response)
				: new ArrayList();
			
			successHandler.invoke(lists);
		}
	}
	
	private ArrayList processLists(CPJSONObject result)
	{
		ArrayList files = new ArrayList();
		
		ArrayList entries = resolveODataRootCollectionOf(result);
		
		int count = entries.size();
		for (int i = 0; i < count; i++)
		{
			CPJSONObject fileJson = CPJSONObject.createFromJSONObject(entries.get(i));
			// Only BaseType "0" (built as SharePointList) and "1" (built as SharePointLibrary) are
			// kept; any other BaseType entry is dropped.
			String baseType = fileJson.resolveStringForKey("BaseType");
			if (baseType.equals("0"))
			{
				// The URL patch runs only with a TokenState. On-premises list entries keep their
				// RootFolder object and unpatched fields.
				if (getTokenState() != null)
				{
					// Patch the server relative URL value to contain the actual full relative URL, as it seems to be left out
					CPJSONObject folderInfo = fileJson.resolveJSONForKey("RootFolder");
					// The full URL is the token's resource followed by the root folder's relative
					// URL. For example, resource R and "/sites/a/Lists/Tasks" give
					// "R/sites/a/Lists/Tasks"; the raw relative value is stored separately next.
					String value = getTokenState().getToken().getResource() + folderInfo.resolveStringForKey("ServerRelativeUrl");
					fileJson.setValueForKey("ServerRelativeUrl", value);
					fileJson.setValueForKey("ServerRawRelativeUrl", folderInfo.resolveStringForKey("ServerRelativeUrl"));
					// RootFolder is removed only after both URL values are copied out of it,
					// leaving SharePointList a flat object.
					fileJson.removeForKey("RootFolder");
				}
				files.add(new SharePointList(fileJson, getAdditionalIdentifier()));
			}
			else if (baseType.equals("1"))
			{
				// This is a document library
				
				// Use the raw server relative URL instead of the patched version from the "ServerRelativeUrl" property.
				CPJSONObject folderInfo = fileJson.resolveJSONForKey("RootFolder");
				// Libraries keep their RootFolder and only get the raw relative URL copied to the
				// top level.
				fileJson.setValueForKey("ServerRawRelativeUrl", folderInfo.resolveStringForKey("ServerRelativeUrl"));
				
				files.add(new SharePointLibrary(fileJson, getAdditionalIdentifier()));
			}
		}
		
		return files;
	}
	
	
	// Items Loading
	// -------------
	
	private Request loadListItems(final String folder, final CloudFilesBlock handler, final CloudErrorBlock errorHandler, final SharePointFileManager manager)
	{
		final CloudFilesBlock handlerFinal = handler;
		final SharePointFileManager managerFinal = manager;
		// The marker is removed wherever it occurs and the rest is percent-encoded, so
		// "ListFolder:X" becomes the encoded form of X, which is used as the list's base URL.
		final String listUrlFinal = NativeRequestUtility.utility().uRLStringByAddingPercentEncoding(folder.replace("ListFolder:", ""));
		
		// Expands ContentType and ParentList/RootFolder so each item carries its content type name
		// and its list's root URL in one response.
		String url = listUrlFinal + "/items?$select=Title,DisplayName,ContentType/Name,Id,ParentList/RootFolder/ServerRelativeUrl&$expand=ContentType,ParentList/RootFolder";

		return createRequestBuilderWithAcceptJson()
			.setURL(url)
			.setHttpMethod(SessionHTTPMethod.GET)
			.setSuccessHandler(new ObjectBlock()
			{
				public void invoke(Object o)
				{
					managerFinal.loadListItemsSuccess((CPJSONObject)o, listUrlFinal, handlerFinal);
				}
			})
			.setErrorHandler(errorHandler)
			.build();
	}
	
	private void loadListItemsSuccess(CPJSONObject response, String listUrl, CloudFilesBlock successHandler)
	{
		if (successHandler != null)
		{
			// Unwraps either payload shape before building items.
			ArrayList collection = resolveODataRootCollectionOf(response);
			ArrayList listItems = processListItems(collection, listUrl);
			successHandler.invoke(listItems);
		}
	}
	
	private ArrayList processListItems(ArrayList entries, String listUrl)
	{
		ArrayList items = new ArrayList();
		
		// List items are never treated as folders, so a folders-only listing of a list is always
		// empty.
		if (!_foldersOnly)
		{
			int count = entries.size();
			for (int i = 0; i < count; i++)
			{
				CPJSONObject fileJson = CPJSONObject.createFromJSONObject(entries.get(i));
				
				// Flatten the content type name into the item's "ContentType" value
				String contentType = fileJson.resolveStringForKeyPath(new Object() { public ArrayList invoke() {
						ArrayList ret = new ArrayList();
						ret.add("ContentType");
					ret.add("Name");
					return ret;} }.invoke());
				fileJson.setValueForKey("ContentType", contentType);
				items.add(new SharePointListItem(fileJson, getAdditionalIdentifier()));
			}
		}
		
		return items;
	}
	
	
	// Library Loading
	// ---------------
	
	boolean _foldersOnly;
	
	private Request loadLibrary(String folder, final CloudFilesBlock handler, final CloudErrorBlock errorHandler, final SharePointFileManager manager)
	{
		final CloudFilesBlock handlerFinal = handler;
		final SharePointFileManager managerFinal = manager;
		
		// One request fetches both the subfolders and the files of the folder, each with list item
		// ids, parent list ids and unique ids, so no per-item follow-up is needed.
		String action = "?$select=Files/Length,Files/Name,Files/ServerRelativeUrl,Files/ListItemAllFields/ServerRedirectedEmbedUrl,Files/ListItemAllFields/EncodedAbsUrl,Folders/Name,Folders/ItemCount,Folders/ServerRelativeUrl,Folders/ListItemAllFields/FileSystemObjectType,Files/ListItemAllFields/Id,Files/ListItemAllFields/ParentList/Id,Folders/ListItemAllFields/Id,Folders/ListItemAllFields/ParentList/Id,Files/ListItemAllFields/UniqueId,Folders/ListItemAllFields/UniqueId&$expand=Folders,Files,Folders/ListItemAllFields,Folders/ListItemAllFields/ParentList,Files/ListItemAllFields,Files/ListItemAllFields/ParentList";
		
		return this.createRequestBuilderWithAcceptJson()
			.setURL(NativeRequestUtility.utility().uRLStringByAddingPercentEncoding(folder) + action)
			.setHttpMethod(SessionHTTPMethod.GET)
			.setSuccessHandler(new ObjectBlock()
			{
				public void invoke(Object o)
				{
					managerFinal.loadLibrarySuccess((CPJSONObject)o, handlerFinal);
				}

			})
			.setErrorHandler(errorHandler)
			.build();
	}
	
	private void loadLibrarySuccess(CPJSONObject response, CloudFilesBlock successHandler)
	{
		if (successHandler != null)
		{
			// Unwraps the verbose "d" root first; the nested Folders and Files collections are
			// then unwrapped separately by resolveODataCollectionOf.
			CPJSONObject odata = resolveODataRoot(response);
			ArrayList libraryItems = processLibraryItems(odata);
			successHandler.invoke(libraryItems);
		}
	}
	
	private ArrayList processLibraryItems(CPJSONObject response)
	{
		ArrayList items = new ArrayList();

	    //	Parse folders
		ArrayList folders = resolveODataCollectionOf(response, "Folders");
		int count = folders.size();
		for (int i = 0; i < count; i++)
		{
			CPJSONObject fileJson = CPJSONObject.createFromJSONObject(folders.get(i));

			// Exclude folders without object's metadata;
			// Exclude items without actual folder type;
			// This excludes any unwanted folders that come from SharePoint
			CPJSONObject listItemAllFields = fileJson.resolveJSONForKey("ListItemAllFields");
			// A folder entry is kept only if it has ListItemAllFields and FileSystemObjectType is
			// exactly "1". An entry with "0" or with no metadata is skipped.
			if (listItemAllFields != null)
			{
				String fileSystemObjectType = listItemAllFields.resolveStringForKey("FileSystemObjectType");
				if (fileSystemObjectType != null && fileSystemObjectType.equals("1"))
					items.add(new SharePointFolder(fileJson, getAdditionalIdentifier()));
			}
		}
		
		//	Parse files
		if (!_foldersOnly)
		{
			// Files are skipped in folders-only mode, while folders are always parsed. The result
			// lists folders before files.
			ArrayList files = resolveODataCollectionOf(response, "Files");
			count = files.size();
			for (int i = 0; i < count; i++)
			{
				CPJSONObject fileJson = CPJSONObject.createFromJSONObject(files.get(i));
				
	            // Handle only files with actual metadata
	            CPJSONObject listItemAllFields = fileJson.resolveJSONForKey("ListItemAllFields");
	            // Files without list item metadata are dropped.
	            if (listItemAllFields != null)
	            {
		            // The embed URL and encoded absolute URL are copied from the nested
		            // ListItemAllFields to the top level, where SharePointFile receives them.
		            fileJson.setValueForKey("ServerRedirectedEmbedUrl", listItemAllFields.resolveStringForKey("ServerRedirectedEmbedUrl"));
	                fileJson.setValueForKey("EncodedAbsUrl", listItemAllFields.resolveStringForKey("EncodedAbsUrl"));
					items.add(new SharePointFile(fileJson, getAdditionalIdentifier()));
	            }
			}
		}
		return items;
	}
	
	
	// Fields / Views Loading
	// ----------------------
	
	public Request loadListFields(final String listUrl, final ItemsBlock handler, final CloudErrorBlock errorHandler)
	{
		final ItemsBlock handlerFinal = handler;
		ObjectBlock successHandler = new ObjectBlock()
		{
			public void invoke(Object o)
			{
				ArrayList items = new ArrayList();
				
				// The request below always asks for verbose JSON, so the fields sit under
				// d.results on both hosted and on-premises sites, and each becomes one
				// SharePointField.
				CPJSONObject dJson = ((CPJSONObject)o).resolveJSONForKey("d");
				
				ArrayList fields = dJson.resolveListForKey("results");
				
				int count = fields.size();
				for (int i = 0; i < count; i++)
				{
					CPJSONObject fieldJson = CPJSONObject.createFromJSONObject(fields.get(i));

					items.add(new SharePointField(fieldJson));
				}
				
				handlerFinal.invoke(items);
			}
		};
		
		// Without a token or credentials, the error is reported through error() and null is
		// returned instead of a request.
		if (getTokenState() == null && getCredentialsProvider() == null)
		{
			error("Cannot create a request since it is missing the TokenState.", errorHandler);
			return null;
		}

		return createRequestBuilder()
			.setHttpMethod(SessionHTTPMethod.GET)
			.setURL(encodeSharePointListUrl(listUrl) + "/fields")
			.setAccept("application/json; odata=verbose")
			.setSuccessHandler(successHandler)
			.setErrorHandler(errorHandler)
			.build();
	}
	
	public Request loadListViews(final String listUrl, final ItemsBlock handler, final CloudErrorBlock errorHandler)
	{
		final ItemsBlock handlerFinal = handler;
		ObjectBlock successHandler = new ObjectBlock()
		{
			public void invoke(Object o)
			{
				ArrayList items = new ArrayList();
				
				// The verbose accept header set below puts the views under d.results; each becomes
				// one SharePointView.
				CPJSONObject dJson = ((CPJSONObject)o).resolveJSONForKey("d");
				
				ArrayList views = dJson.resolveListForKey("results");
				
				int count = views.size();
				for (int i = 0; i < count; i++)
				{
					CPJSONObject viewJson = CPJSONObject.createFromJSONObject(views.get(i));
					
					items.add(new SharePointView(viewJson));
				}
				
				handlerFinal.invoke(items);
			}
		};
		
		return createRequestBuilder()
			.setHttpMethod(SessionHTTPMethod.GET)
			.setURL(encodeSharePointListUrl(listUrl) + "/views")
			.setAccept("application/json; odata=verbose")
			.setSuccessHandler(successHandler)
			.setErrorHandler(errorHandler)
			.build();
	}
	
	
	// Utilities
	// -------------------------------------------------------------------------------------------------
	
	public static String encodeSharePointListUrl(String url)
	{
		// Quote doubling runs before path encoding, so it still sees literal quote characters.
		url = fixSingleQuoteInPath(url);
		return NativeStringUtility.encodeURIPath(url);
	}
	
	/**
	 * Encodes the path of a SharePoint Web URL.
	 */
	private static String encodeSharePointWebUrl(String webUrl)
	{		
		return NativeStringUtility.encodeURIPath(webUrl);
	}
	
	/**
	 * Fixes references to folders that contain a single quote by escaping it (by duplicating it)
	 * and encoding the details portions of the path specifically, leaving any URL formatting that might
	 * already be present (like for a site base URL)
	 * NOTE: the order of operations here is important! 
	 */
	public static String encodeSharePointFileOrFolderUrl(String url)
	{
		// For example, a path holding "a%23b" becomes "a#b" after the unescape step below, so
		// encodeURIPath receives the literal character.
		url = fixSingleQuoteInPath(url);
		
		// NOTE: We need to unescape the #'s and %'s before escpaing,
		// otherwise we'll end up with double escaped #/%'s
		url = unescapeSharpAndPercent(url);
		
		return NativeStringUtility.encodeURIPath(url);
	}
	
	private static String fixSingleQuoteInPath(String uri)
	{
		// The "/_api/" marker is searched case-insensitively. URLs without it are returned
		// untouched.
		int apiIdx = NativeStringUtility.indexOf(uri.toLowerCase(), "/_api/");
		if (apiIdx < 0)
			return uri; // Not a SharePoint folder ID

		// The search for the opening quote starts at the marker, so quotes earlier in the URL are
		// left alone.
		int openingQuoteIdx = NativeStringUtility.indexOf(uri, "'", apiIdx);
		if (openingQuoteIdx < 0)
			return uri; // No opening quote
		
		// The last quote in the whole string is taken as the closing one, so quotes between the
		// two are treated as part of the path.
		int closeQuoteIdx = NativeStringUtility.lastIndexOf(uri, "'");
		if (closeQuoteIdx <= openingQuoteIdx)
			return uri; // No closing quote
		
		// Here the third argument is the length between the quotes. For example, "...('/A/Bob's')"
		// yields the path "/A/Bob's", which is rebuilt as "/A/Bob''s" with the outer quotes and
		// the tail kept.
		String path = NativeStringUtility.substring(uri, openingQuoteIdx + 1, closeQuoteIdx - openingQuoteIdx - 1);
		
		// Double the single quotes inside the quoted path only
		return NativeStringUtility.substring(uri, 0, openingQuoteIdx + 1) + NativeStringUtility.replace(path, "'", "''") + NativeStringUtility.substring(uri, closeQuoteIdx, uri.length() - closeQuoteIdx);
	}
	
	private static String unescapeSharpAndPercent(String filePath)
	{
		// "%23" is replaced before "%25". So "a%2523" becomes "a%23", not "a#", because the first
		// pass found no "%23".
		String r1 = NativeStringUtility.replace(filePath, "%23", "#");
		return NativeStringUtility.replace(r1, "%25", "%");
		
	}
	
	
	// File/Folder Request object creation
	// -------------------------------------------------------------------------------------------------
	
	private SharePointFileRequest createFileRequest(String filePath, String destinationPath, ProgressFileBlock progress, final CloudFileBlock successHandler, final CloudErrorBlock errorHandler, boolean copyFile)
	{
		final CloudFileBlock successHandlerFinal = successHandler;
		final CloudErrorBlock errorHandlerFinal = errorHandler;
		
		// The caller's success block is always given null instead of a file.
		RequestSuccessBlock internalSuccessHandler = new RequestSuccessBlock()
		{
			public void invoke(RequestBase r, Object lists)
			{
				successHandlerFinal.invoke(null);
			}
			
		};
		RequestErrorBlock internalErrorHandler = new RequestErrorBlock()
		{
			public void invoke(RequestBase r, CloudError error)
			{
				if (errorHandlerFinal != null)
					errorHandlerFinal.invoke(error);
			}
			
		};
		
		SharePointFileRequest request;
		// The copyFile flag picks the request class, which copyFile and moveFile rely on when
		// casting the result.
		if (copyFile)
			request = new SharePointCopyFileRequest(getContextId(), getTokenState(), internalSuccessHandler, internalErrorHandler);
		else
			request = new SharePointMoveFileRequest(getContextId(), getTokenState(), internalSuccessHandler, internalErrorHandler);
				
		
		request.setFilePath(filePath);
		request.setDestinationPath(destinationPath);
		// The request is started here, before it is returned to copyFile or moveFile.
		executeAndManage(request);
		
		return request;
	}
	
	@Override
	public Request copyFile(String fileId, String filePath, String destinationPath, ProgressFileBlock progress, CloudFileBlock successHandler, CloudErrorBlock errorHandler)
	{
		// The cast holds because createFileRequest builds a SharePointCopyFileRequest when its
		// last argument is true.
		SharePointCopyFileRequest copyRequest = (SharePointCopyFileRequest)createFileRequest(filePath, destinationPath, progress, successHandler, errorHandler, true);
		copyRequest.setOverWriteFile(false);
		return copyRequest;
	}
	
	@Override
	public Request moveFile(String fileId, String filePath, String destinationPath, ProgressFileBlock progress, CloudFileBlock success, CloudErrorBlock errorHandler)
	{
		SharePointMoveFileRequest moveRequest = (SharePointMoveFileRequest)createFileRequest(filePath, destinationPath, progress, success, errorHandler, false);
		return moveRequest;
	}
	
	
	// Download
	// --------
		
	@Override
	public Request downloadFile(String file, String mimeType, ProgressFileBlock handler, FileDownloadedBlock downloadHandler, CloudErrorBlock errorHandler)
	{
		// The MIME type is not needed, because the raw "/$value" content is requested either way.
		return downloadFile(file, handler, downloadHandler, errorHandler);
	}

	

	private HttpRequestBuilder createRequestBuilder()
	{
		// Leaves the Accept header to the caller, unlike createRequestBuilderWithAcceptJson.
		return createRequestBuilder(false);
	}
	
	public HttpRequestBuilder createRequestBuilderWithAcceptJson()
	{
		return createRequestBuilder(true);
	}

	private HttpRequestBuilder createRequestBuilder(boolean acceptOdataJson)
	{
		// With a token, the builder gets the SharePoint request provider; without one, as for an
		// on-premises instance, a plain builder is used.
		HttpRequestBuilder builder = getTokenState() != null
			? HttpRequestBuilder.create(SharePointRequestBase.createProvider(getContextId(), getTokenState()), getTokenState())
			: HttpRequestBuilder.create();
		
		// The credentials provider is invoked for each builder, so every request gets the
		// credentials current at build time.
		if (getCredentialsProvider() != null)
			builder.setCredentials(getCredentialsProvider().invoke());
		
		if (acceptOdataJson)
		{
			// SharePoint Online results sometimes use the fuller JSON verbose output.  We don't
			// know as when which will return.  But, SharePoint OnPrem always returns the verbose
			// output.  Just make sure we can understand both.
			
			String accept = mustUseJSONVerbose() ? "application/json;odata=verbose" : "application/json";
			
			// Requests built this way have a JSON Accept header, so callers parse them with the
			// resolveOData helpers below.
			builder.setAccept(accept);
		}
		
		return builder;
	}

	private boolean mustUseJSONVerbose()
	{
		return _onPremisesSiteUrl != null;
	}

	private CPJSONObject resolveODataRoot(CPJSONObject obj)
	{
		// A verbose body {"d":{...}} yields the inner object, while a plain body is used as it is.
		return mustUseJSONVerbose()
			? obj.resolveJSONForKey("d")
			: obj;
	}
	
	private ArrayList resolveODataRootCollectionOf(CPJSONObject obj)
	{
		// The verbose form is {"d":{"results":[...]}}, and the plain form is {"value":[...]}.
		if (mustUseJSONVerbose())
			return obj.resolveJSONForKey("d").resolveListForKey("results");
		else
			return obj.resolveListForKey("value");
	}
	
	private ArrayList resolveODataCollectionOf(CPJSONObject obj, String key)
	{
		// A nested collection is {"Folders":{"results":[...]}} in verbose form and
		// {"Folders":[...]} in plain form.
		return mustUseJSONVerbose()
			? obj.resolveJSONForKey(key).resolveListForKey("results")
			: obj.resolveListForKey(key);
	}

	
	// Downloads
	// ---------
	
	@Override
	public Request downloadFile(String file, ProgressFileBlock progress, FileDownloadedBlock success, CloudErrorBlock errorHandler)
	{		
		// The file's path is extracted, quote-fixed and encoded, and "/$value" asks the REST
		// endpoint for the raw content.
		String url = SharePointFileManager.encodeSharePointFileOrFolderUrl(SharePointFile.extractPath(file)) + "/$value";

		return createRequestBuilder()
			.setHttpMethod(SessionHTTPMethod.GET)
			.setURL(url)
			.setProgressHandler(progress)
			.setFileDownloadedHandler(success)
			.setErrorHandler(errorHandler)
			.build();
	}
	
	@SuppressWarnings("unused")
	private void requestDownloadFile(String file, ProgressFileBlock progress, FileDownloadedBlock success, CloudErrorBlock errorHandler)
	{		
		String url = SharePointFileManager.encodeSharePointFileOrFolderUrl(SharePointFile.extractPath(file)) + "/$value";

		Request request = createRequestBuilder()
			.setHttpMethod(SessionHTTPMethod.GET)
			.setURL(url)
			.setProgressHandler(progress)
			.setFileDownloadedHandler(success)
			.setErrorHandler(errorHandler)
			.build();
		
		executeAndManage(request);
	}
	
	@Override
	public Request downloadFileData(final String file, final ProgressFileBlock progressHandler, final RequestSuccessBlock successHandler,
									final FileDownloadedBlock downloadHandler, final CloudErrorBlock errorHandler)
	{
		final String fileFinal = file;
		final ProgressFileBlock progressHandlerFinal = progressHandler;
		final RequestSuccessBlock successHandlerFinal = successHandler;
		final FileDownloadedBlock downloadHandlerFinal = downloadHandler;
		final CloudErrorBlock errorHandlerFinal = errorHandler;
		
		// The first attempt uses the identifier as given. Any error triggers one retry after a
		// metadata lookup, and the first error itself is not passed on. The returned request is
		// the first attempt.
		return requestDownloadFileData(fileFinal, progressHandlerFinal, successHandlerFinal, downloadHandlerFinal, new CloudErrorBlock()
		{
			public void invoke(CloudError e)
			{
				// Retry download using the file metadata to patch the URL
				downloadFileDataWithUpdatedPath(fileFinal, progressHandlerFinal, successHandlerFinal, downloadHandlerFinal, errorHandlerFinal);
			}
		});
	}
	
	private void downloadFileDataWithUpdatedPath(final String file, final ProgressFileBlock progressHandler, final RequestSuccessBlock successHandler,
												 final FileDownloadedBlock downloadHandler, final CloudErrorBlock errorHandler)
	{
		final ProgressFileBlock progressHandlerFinal = progressHandler;
		final RequestSuccessBlock successHandlerFinal = successHandler;
		final FileDownloadedBlock downloadHandlerFinal = downloadHandler;
		final CloudErrorBlock errorHandlerFinal = errorHandler;
		// Reads the file's metadata to get a current path identifier.
		Request request = getFileMetaData(file, new CloudFileBlock()
		{

			@Override
			public void invoke(CloudFile f)
			{
				// The retry uses the metadata's path and the caller's own error handler, so a
				// second failure is reported and not retried again.
				Request downloadRequest = requestDownloadFileData(f.getPathIdentifier(), progressHandlerFinal, successHandlerFinal, downloadHandlerFinal, errorHandlerFinal);
				executeAndManage(downloadRequest);
			}
			
		}, errorHandlerFinal);
		executeAndManage(request);
	}
	
	private Request requestDownloadFileData(String file, final ProgressFileBlock progressHandler, RequestSuccessBlock successHandler,
											final FileDownloadedBlock downloadHandler, final CloudErrorBlock errorHandler)
	{
		final ProgressFileBlock progressHandlerFinal = progressHandler;
		final FileDownloadedBlock downloadHandlerFinal = downloadHandler;
		final CloudErrorBlock errorHandlerFinal = errorHandler;
		
		SharePointDownloadFileRequest request = new SharePointDownloadFileRequest(getContextId(), getTokenState(), successHandler, new RequestErrorBlock()
		{

			@Override
			public void invoke(RequestBase r, CloudError error)
			{
				if (errorHandlerFinal != null)
					errorHandlerFinal.invoke(error);
			}
			
		}, new SessionRequestProgressUpdateBlock()
		{
			@Override
			public void invoke(RequestBase r, long bytes, long total)
			{
				if (progressHandlerFinal != null)
					progressHandlerFinal.invoke(bytes, total);
			}
			
		}, new SessionRequestFileDownloadedBlock()
		{
			@Override
			public void invoke(RequestBase r, String f)
			{
				if (downloadHandlerFinal != null)
					downloadHandlerFinal.invoke(f);
			}
			
		});
		// The request is given the file identifier as its path, and each of its callbacks forwards
		// only when the caller's matching block is non-null.
		request.setGetFileData(true);
		request.setPath(file);
		
		return request;
	}
	
	@Override
	public CloudProviderType getProviderType()
	{
		return CloudProviderType.SHARE_POINT;
	}
	
	// Metadata
	// --------
	
	@Override
	public Request getMetadata(final String path, final CloudFileBlock handler, final CloudErrorBlock errorHandler)
	{
		final CloudFileBlock handlerFinal = handler;
		// Maps the identifier to its REST URL and selects all properties with the parent list
		// expanded.
		String url = SharePointFileManager.encodeSharePointFileOrFolderUrl(getUrlFromPathIdentifier(path)) + "?$select=*&$expand=ListItemAllFields/ParentList";

		return this.createRequestBuilderWithAcceptJson()
			.setURL(url)
			.setHttpMethod(SessionHTTPMethod.GET)
			.setSuccessHandler(new ObjectBlock()
			{
				public void invoke(Object o)
				{
					// The result is always wrapped as a SharePointFile, whatever kind of item the
					// path names.
					handlerFinal.invoke(new SharePointFile(resolveODataRoot((CPJSONObject)o), getAdditionalIdentifier()));
				}
			})
			.setErrorHandler(errorHandler)
			.build();
		}
	
	@Override
	public Request getFileMetaData(String path, final CloudFileBlock handler, final CloudErrorBlock errorHandler)
	{
		final CloudFileBlock handlerFinal = handler;
		
		// Libraries, list folders, folders and http(s) site URLs take the base path.
		if (!isFileTypeBasedOnPath(path))
		{
			// Libraries, lists, folders and sites use the base implementation
			return super.getFileMetaData(path, handlerFinal, errorHandler);
		}
		// Look the file up by its list item id
		String url = SharePointFileManager.encodeSharePointFileOrFolderUrl(SharePointFileBase.getItemByIdUrl(path)) + "/File?$select=*&$expand=ListItemAllFields/ParentList";

		// Plain file identifiers are read through their list item's File endpoint instead.
		Request request = createRequestBuilderWithAcceptJson()
			.setURL(url)
			.setHttpMethod(SessionHTTPMethod.GET)
			.setSuccessHandler(new ObjectBlock()
			{
				public void invoke(Object o)
				{
					handlerFinal.invoke(new SharePointFile(resolveODataRoot((CPJSONObject)o), getAdditionalIdentifier()));
				}
			})
			.setErrorHandler(errorHandler)
			.build();
		return request;
	}
	
	
	// Search
	// ------
	
	@Override
	public Request searchFiles(String searchText, CloudFilesBlock handler, CloudErrorBlock errorHandler)
	{
		// Text search not used on SharePoint
		return null;
	}
	
	public static SearchCapabilities[] getSearchCapabilities()
	{
		// Four search capabilities are advertised, and queries go through searchFilesWithQuery.
		return new SearchCapabilities[]{
			SearchCapabilities.SEARCH_BY_TEXT,
			SearchCapabilities.SEARCH_BY_AUTHOR,
			SearchCapabilities.SEARCH_BY_FILE_EXTENSIONS,
			SearchCapabilities.SEARCH_BY_MODIFIED_DATE_TIME
		};
	}
	
	public static boolean hasDropCapability()
	{
		return false;
	}
	
	@Override
	public Request searchFilesWithQuery(SearchQuery searchQuery, final CloudFilesBlock handler, final CloudErrorBlock errorHandler)
	{
		final CloudFilesBlock handlerFinal = handler;
		final CloudErrorBlock errorHandlerFinal = errorHandler;
		
		// The search request is built with the current token, and it passes its result list to the
		// handler unchanged.
		SharePointSearchFilesRequest request = new SharePointSearchFilesRequest(getContextId(), getTokenState(), new RequestSuccessBlock()
		{
			public void invoke(RequestBase r, Object o)
			{
				if (handlerFinal != null)
					handlerFinal.invoke((ArrayList)o);
			}
		},
		new RequestErrorBlock()
		{
			public void invoke(RequestBase r, CloudError error)
			{
				if(errorHandlerFinal !=null)
				{
					errorHandlerFinal.invoke(error);
				}
			}
		});
		request.setSearchQuery(searchQuery);

		// Returned without being started.
		return request;
	}
	
	
	// Create / Delete Folders
	// -----------------------
	
	@Override
	public Request createFolder(String newFolderName, String remoteParentFolderId, final CloudFileBlock successHandler, final CloudErrorBlock errorHandler)
	{
		final CloudFileBlock successHandlerFinal = successHandler;
		String folderPath = null;
		
		if (SharePointLibrary.isLibraryPath(remoteParentFolderId))
		{
			String root = "LibFolder:";
			// The first root.length() characters, 10 for "LibFolder:", are dropped. For example,
			// "LibFolder:X" gives "X".
			folderPath = NativeStringUtility.substring(remoteParentFolderId, root.length(), remoteParentFolderId.length() - root.length());
		}
		else if (SharePointFolder.isFolderPath(remoteParentFolderId))
		{
			folderPath = SharePointFolder.extractPath(remoteParentFolderId);
		}
		else
		{
			// Any other parent kind returns null without calling either handler.
			return null;
		}
		
		// The new folder name is percent-encoded and placed inside the quoted url argument of
		// folders/add.
		String url = folderPath + "/folders/add(url='" + NativeRequestUtility.utility().uRLStringByAddingPercentEncoding(newFolderName) + "')";
		return createRequestBuilderWithAcceptJson()
			.setURL(url)
			.setHttpMethod(SessionHTTPMethod.POST)
			.setSuccessHandler(new ObjectBlock()
			{
				public void invoke(Object o)
				{
					// The created folder is parsed from the unwrapped response root.
					successHandlerFinal.invoke(new SharePointFolder(resolveODataRoot((CPJSONObject)o), getAdditionalIdentifier()));
				}
			})
			.setErrorHandler(errorHandler)
			.build();
	}

	@Override
	public Request deleteFile(String path, RequestSuccessBlock successHandler, final CloudErrorBlock errorHandler)
	{
		final CloudErrorBlock errorHandlerFinal = errorHandler;
		
		SharePointDeleteRequest request = new SharePointDeleteRequest(getContextId(), getTokenState(), successHandler, new RequestErrorBlock()
		{
			public void invoke(RequestBase r, CloudError e)
			{
				if (errorHandlerFinal != null)
					errorHandlerFinal.invoke(e);
			}
		});
		
		// The delete request targets the REST path extracted from the identifier.
		request.setPathIdentifier(SharePointFile.extractPath(path));
		
		return request;
	}
	
	@Override
	public Request deleteFilePermanent(String fileId,
			RequestSuccessBlock successHandler, CloudErrorBlock errorHandler)
	{
		return null;
	}
	
	
	// Account Information
	// -------------------------------------------------------------------------------------------------
	
	@Override
	public Request getAccountInfo(CloudAccountUserInfoBlock successHandler, CloudErrorBlock errorHandler)
	{
		// NOT SUPPORTED
		return null;
	}
	
	
	// Capibilities
	// -------------------------------------------------------------------------------------------------
	
	// Supported
	
	@Override
	public boolean canAddFileInFolder(String fileId)
	{
		// Return true for any library or folder
		// Don't need to check ContentTypesEnabled because it doesn't seem to be a factor with the API
		if (fileId != null && (SharePointFolder.isFolderPath(fileId) || SharePointLibrary.isLibraryPath(fileId)))
			return true;
		// Sites, lists, list items, people entries and null ids all fall through to false.
		return false;
	}
	
	@Override
	public boolean canDeleteFile(String fileId)
	{
		// Everything is deletable for SharePoint
		return true;
	}
	
	// Parents
	// -------
	
	@Override
	public Request getParentForFile(String fileId, final CloudFileBlock successHandler, final CloudErrorBlock errorHandler)
	{
		final CloudFileBlock successHandlerFinal = successHandler;
		final CloudErrorBlock errorHandlerFinal = errorHandler;

		// Works in two steps: metadata of the item first, then metadata of its parent.
		return getMetadata(fileId, new CloudFileBlock()
		{

			@Override
			public void invoke(CloudFile file)
			{
				resolveParentFile(file, successHandlerFinal, errorHandlerFinal);
			}
			
		}, errorHandlerFinal);
	}

	private void resolveParentFile(CloudFile file, CloudFileBlock successHandler, CloudErrorBlock errorHandler)
	{
		// The parent is derived from the path identifier returned by the metadata call, not from
		// the id the caller passed.
		String parentPathIdentifier = SharePointFile.resolveParentPathFromPathIdentifier(file.getPathIdentifier());
		if (CPStringUtility.isNullOrEmpty(parentPathIdentifier))
		{
			// At the top of the hierarchy the success block receives null, not an error.
			successHandler.invoke(null);
		}
		else
		{
			// The parent lookup is started here, because it runs inside a callback.
			Request parentRequest = getMetadata(parentPathIdentifier, successHandler, errorHandler);
			executeAndManage(parentRequest);
		}
	}

	
	@Override
	public Request getFileByName(final String fileName, String remoteFolderId, final CloudFilesBlock handler, final CloudErrorBlock errorHandler)
	{

		final CloudFilesBlock handlerFinal = handler;
		final CloudErrorBlock errorHandlerFinal = errorHandler;
		
		// The single-folder overload lists folders and files together and also resets the
		// instance's folders-only flag.
		Request request =  getFilesInFolder(remoteFolderId, new CloudFilesBlock()
		{
			@Override
			public void invoke(ArrayList o)
			{
				if(handlerFinal != null)
				{
					ArrayList files = o;
					ArrayList result = new ArrayList();
				
					int count = files.size();
					for(int i =0; i<count; i++)
					{
						// Only files and folders take part, and sites, lists and list items are
						// skipped. Names are compared after lower-casing both sides, so
						// "Report.DOCX" matches "report.docx", and every match is returned.
						if(files.get(i) instanceof SharePointFile)
						{
							SharePointFile file = (SharePointFile)files.get(i);
							if(CPStringUtility.areStringsEqual(file.getName().toLowerCase(), fileName.toLowerCase()))
								result.add(file);
						}
						else if (files.get(i) instanceof SharePointFolder)
						{
							SharePointFolder folder = (SharePointFolder)files.get(i);
							if(CPStringUtility.areStringsEqual(folder.getName().toLowerCase(), fileName.toLowerCase()))
								result.add(folder);
						}
					}
				
					handlerFinal.invoke(result);
				}
			}
		}, new CloudErrorBlock()
		{

			@Override
			public void invoke(CloudError e)
			{
				errorHandlerFinal.invoke(e);
			}
		});
		
		// The wrapper is what the caller gets back, and it holds the listing request inside it.
		RequestWrapper requestWrapper = new RequestWrapper();
		requestWrapper.setRequest(request);
		
		return requestWrapper;
	}
	
	@Override
	public Request getDownloadLink(String fileId, RequestSuccessBlock successHandler, RequestErrorBlock errorHandler)
	{
		SharePointDownloadLinkRequest request = new SharePointDownloadLinkRequest(getContextId(), getTokenState(), successHandler, errorHandler);
		// The download link request takes the file id as its path without any conversion.
		request.setPath(fileId);
		return request;
	}
	
	// Permissions
	// -----------
	
	@Override
	public Request getFilePermissions(String fileId, final CloudFilePermissionsBlock requestSuccessBlock, final RequestErrorBlock requestErrorBlock)
	{
		final String fileIdFinal = fileId;
		final CloudFilePermissionsBlock requestSuccessBlockFinal = requestSuccessBlock;
		final RequestErrorBlock requestErrorBlockFinal = requestErrorBlock;
		
		// Same pattern as downloadFileData: on the first failure, re-read the metadata and try
		// once more with the returned path.
		return requestFilePermissions(fileIdFinal, requestSuccessBlockFinal, new RequestErrorBlock()
		{
			@Override
			public void invoke(RequestBase r, CloudError e)
			{
				getFilePermissionsWithUpdatedPath(fileIdFinal, requestSuccessBlockFinal, requestErrorBlockFinal);
			}
		});
	}
	
	private void getFilePermissionsWithUpdatedPath(String fileId, final CloudFilePermissionsBlock requestSuccessBlock, final RequestErrorBlock requestErrorBlock)
	{
		final CloudFilePermissionsBlock requestSuccessBlockFinal = requestSuccessBlock;
		final RequestErrorBlock requestErrorBlockFinal = requestErrorBlock;

		Request request = getFileMetaData(fileId, new CloudFileBlock()
		{
			@Override
			public void invoke(CloudFile file)
			{
				// The retry is started here and reports to the caller's error block directly.
				Request filePermissionsRequest = requestFilePermissions(file.getPathIdentifier(), requestSuccessBlockFinal, requestErrorBlockFinal);
				executeAndManage(filePermissionsRequest);
			}
		}, new CloudErrorBlock()
		{
			@Override
			public void invoke(CloudError e)
			{
				if (requestErrorBlockFinal != null)
					requestErrorBlockFinal.invoke(null, e);
			}
		});
		
		executeAndManage(request);
	}
	
	private Request requestFilePermissions(String fileId, final CloudFilePermissionsBlock requestSuccessBlock, RequestErrorBlock requestErrorBlock)
	{
		final CloudFilePermissionsBlock requestSuccessBlockFinal = requestSuccessBlock;
		
		SharePointGetFilePermissions request = new SharePointGetFilePermissions(getContextId(), getTokenState(), new RequestSuccessBlock()
		{
			public void invoke(RequestBase r, Object o)
			{
				requestSuccessBlockFinal.invoke((SPPermissions)o);
			}
			
		}, requestErrorBlock);
		
		// Only folder and file identifiers set a base URL. Other identifiers leave the request's
		// base URL unset.
		if (SharePointFolder.isFolderPath(fileId))
			request.setBaseURL(SharePointFolder.extractPath(fileId));
		else if (SharePointFile.isFilePath(fileId))
			request.setBaseURL(SharePointFile.extractPath(fileId));
		
		return request;
	}
	
	@Override
	public Request getFileMembersPermissions(String fileId, final CloudFilePermissionsBlock successHandler, RequestErrorBlock errorHandler)
	{
		final CloudFilePermissionsBlock successHandlerFinal = successHandler;
		// The current user's email, display name and id are read from the token state at call
		// time, so this method needs a TokenState with user info.
		final String emailFinal = getTokenState().getUserInfo().getEmail();
		final String nameFinal = getTokenState().getUserInfo().getDisplayName();
		final String userIdFinal = getTokenState().getUserInfo().getUserId();

		SharePointGetSharingInformation request = new SharePointGetSharingInformation(getContextId(), fileId, getTokenState(), new RequestSuccessBlock()
		{
			public void invoke(RequestBase r, Object o)
			{
				// The sharing response is wrapped together with the current user's details.
				successHandlerFinal.invoke(new SPSharingInfoPermissions((CPJSONObject)o, emailFinal, nameFinal, userIdFinal));
			}
		}, errorHandler);
		
		return request;
	}

	@Override
	public Request deleteFileMemberPermissions(String fileId, CloudFileMemberPermissions memberPermission, RequestSuccessBlock successHandler, RequestErrorBlock errorHandler)
	{
		final String fileIdFinal = fileId;
		final CloudFileMemberPermissions memberPermissionFinal = memberPermission;
		final RequestSuccessBlock successHandlerFinal = successHandler;
		final RequestErrorBlock errorHandlerFinal = errorHandler;
		
		// The first failure leads to one retry after re-reading the metadata.
		return requestDeleteFileMemberPermissions(fileIdFinal, memberPermissionFinal, successHandlerFinal, new RequestErrorBlock()
		{
			@Override
			public void invoke(RequestBase r, CloudError e)
			{
				deleteFileMemberPermissionsWithUpdatedPath(e, fileIdFinal, memberPermissionFinal, successHandlerFinal, errorHandlerFinal);
			}
		});
	}
	
	private void deleteFileMemberPermissionsWithUpdatedPath(CloudError error, String fileId, CloudFileMemberPermissions memberPermission, RequestSuccessBlock successHandler, RequestErrorBlock errorHandler)
	{
		// The original error is kept so it can be reported if the retry cannot even build a
		// request.
		final CloudError errorFinal = error;
		final CloudFileMemberPermissions memberPermissionFinal = memberPermission;
		final RequestSuccessBlock successHandlerFinal = successHandler;
		final RequestErrorBlock errorHandlerFinal = errorHandler;

		Request request = getFileMetaData(fileId, new CloudFileBlock()
		{
			@Override
			public void invoke(CloudFile file)
			{
				Request deleteRequest = requestDeleteFileMemberPermissions(file.getPathIdentifier(), memberPermissionFinal, successHandlerFinal, errorHandlerFinal);
				
				// The request is null only when no member permission was supplied, and in that
				// case the first error is reported.
				if (deleteRequest != null)
					executeAndManage(deleteRequest);
				else
				{
					if (errorHandlerFinal != null)
						errorHandlerFinal.invoke(null, errorFinal);
				}
			}
		}, new CloudErrorBlock()
		{
			@Override
			public void invoke(CloudError e)
			{
				if (errorHandlerFinal != null)
					errorHandlerFinal.invoke(null, e);
			}
		});
		
		executeAndManage(request);
	}
	
	private Request requestDeleteFileMemberPermissions(String fileId, CloudFileMemberPermissions memberPermission, RequestSuccessBlock successHandler, RequestErrorBlock errorHandler)
	{
		if (memberPermission != null)
		{
			// The cast assumes the member permission came from this provider.
			SPCloudFileMemberPermissions permissions = (SPCloudFileMemberPermissions)memberPermission;
			// External entries are removed through a share-link request carrying every field of
			// the entry. Internal entries need only the login name and role.
			if (permissions.getIsExternal())
			{
				SharePointRemoveShareLinkObject request = new SharePointRemoveShareLinkObject(getContextId(), fileId, getTokenState(), successHandler, errorHandler);
				request.setLinkKind(permissions.getLinkKind());
				request.setRole(permissions.getRole());
				request.setShareId(permissions.getShareId());
				request.setId(permissions.getId());
				request.setLoginName(permissions.getLoginName());
				request.setName(permissions.getName());
				request.setIsExternal(permissions.getIsExternal());
				request.setPrincipalType(permissions.getPrincipalType());
				request.setEmail(permissions.getEmail());
				return request;
			}
			else
			{
				SharePointRemoveShareObject request = new SharePointRemoveShareObject(getContextId(), fileId, getTokenState(), successHandler, errorHandler);
				request.setLoginName(permissions.getLoginName());
				request.setRole(permissions.getRole());
				return request;
			}
		}
		return null;
	}

	@Override
	public Request deleteFilePermissions(String fileId, RequestSuccessBlock successHandler, RequestErrorBlock errorHandler)
	{
		// NOT SUPPORTED
		return null;
	}
	
	@Override
	public Request grantPermissionsForFile(String fileId, TokenState granteeTokenState, final RequestSuccessBlock requestSuccessBlock, final RequestErrorBlock requestErrorBlock)
	{
		final TokenState granteeTokenStateFinal = granteeTokenState;
		final RequestSuccessBlock requestSuccessBlockFinal = requestSuccessBlock;
		// Granting needs both the grantee's user info and a SharePoint login name. Otherwise the
		// error is raised synchronously and null is returned.
		if (granteeTokenStateFinal.getUserInfo() != null && 
			((SharePointAccountUserInfo)granteeTokenStateFinal.getUserInfo()).getSharePointUser().getLoginName() != null)
		{
			SharePointShareObject request = new SharePointShareObject(getContextId(), fileId, 
				((SharePointAccountUserInfo)granteeTokenStateFinal.getUserInfo()).getSharePointUser(), 
				getTokenState(), new RequestSuccessBlock()
			{
				public void invoke(RequestBase r1, Object o1)
				{
					// The result combines the grantee's email and display name with the current
					// user's id.
					SPSharingInfoPermissions permissions = new SPSharingInfoPermissions((CPJSONObject)o1, granteeTokenStateFinal.getUserInfo().getEmail(), granteeTokenStateFinal.getUserInfo().getDisplayName(), getTokenState().getUserInfo().getUserId());
					requestSuccessBlockFinal.invoke(r1, permissions);
				}
			}, requestErrorBlock);
			
			return request;
		}
		else
		{
			// The inline object only builds the CloudError with its message. The error block is
			// invoked before null is returned to the caller.
			requestErrorBlock.invoke(null, new Object()
			{
				public CloudError invoke()
				{
					CloudError ret = new CloudError();
								ret.setErrorMessage("Missing customer information from SharePoint. Try adding your SharePoint provider");
								return ret;
				}
			}.invoke());
			return null;
		}
	}
	
	
	// Base URL
	// --------
	
	@Override
	protected String getEndpoint()
	{
		// This method needs a TokenState.
		return getTokenState().getToken().getEndPoint();
	}
	
	
	// Utilities
	// -----------
	
	private String getUrlFromPathIdentifier(String pathIdentifier)
	{
		// The checks run in order. A bare http: or https: identifier is treated as a site, so "X"
		// becomes "X/_api/web".
		if (SharePointLibrary.isLibraryPath(pathIdentifier))
			return SharePointLibrary.extractPath(pathIdentifier);
		else if (SharePointList.isListFolder(pathIdentifier))
			return SharePointList.extractPath(pathIdentifier);
		else if(NativeStringUtility.startsWith(pathIdentifier, "http:") || NativeStringUtility.startsWith(pathIdentifier, "https:"))
			return pathIdentifier + "/_api/web";
		else
			return SharePointFileBase.extractPath(pathIdentifier);
	}
	
	private String getBaseUrlFromPathIdentifier(String pathIdentifier)
	{
		// Libraries use their base path here; every other identifier is mapped the same way as in
		// getUrlFromPathIdentifier.
		if (SharePointLibrary.isLibraryPath(pathIdentifier))
			return SharePointLibrary.extractBasePath(pathIdentifier);
		return getUrlFromPathIdentifier(pathIdentifier);
	}
	
	private boolean isFileTypeBasedOnPath(String pathIdentifier)
	{
		// True only when the identifier is none of: library, list folder, folder, or http(s) URL.
		if(!SharePointLibrary.isLibraryPath(pathIdentifier)
				&& !SharePointList.isListFolder(pathIdentifier)
				&& !SharePointFolder.isFolderPath(pathIdentifier)
				&& !NativeStringUtility.startsWith(pathIdentifier, "http:")
				&& !NativeStringUtility.startsWith(pathIdentifier, "https:"))
		{
			return true;
		}
		return false;
	}

	@Override
	public Request getSharedLink(String fileId, final StringBlock successHandler, final CloudErrorBlock errorHandler)
	{
		final StringBlock successHandlerFinal = successHandler;
		final CloudErrorBlock errorHandlerFinal = errorHandler;

		// Reads the metadata, then the sharing information, without creating a link.
		return getMetadata(fileId, new CloudFileBlock()
		{
			@Override
			public void invoke(CloudFile file)
			{
				getSharedLink(file, false, new CloudFileBlock()
				{
					@Override
					public void invoke(CloudFile updatedFile)
					{
						// An edit link is preferred. Otherwise the view link is passed on, even
						// when it is null or empty.
						if (successHandlerFinal != null)
							successHandlerFinal.invoke(!CPStringUtility.isNullOrEmpty(updatedFile.getSharedEditLink()) ? updatedFile.getSharedEditLink() : updatedFile.getSharedViewLink());
					}
					
				}, errorHandlerFinal);
			}
			
		}, errorHandlerFinal);
	}

	@Override
	public Request getParentSharedLink(String fileId, final StringBlock successHandler, final CloudErrorBlock errorHandler)
	{
		final StringBlock successHandlerFinal = successHandler;
		final CloudErrorBlock errorHandlerFinal = errorHandler;
		
		// Starts from the parent of the given item, so the item's own links are not considered.
		return getParentForFile(fileId, new CloudFileBlock()
		{
			@Override
			public void invoke(CloudFile file)
			{
				getSharedLinkForParentFile(file, successHandlerFinal, errorHandlerFinal);
			}
		}, errorHandlerFinal);
	}
	
	private void getSharedLinkForParentFile(CloudFile file, final StringBlock successHandler, final CloudErrorBlock errorHandler)
	{
		final StringBlock successHandlerFinal = successHandler;
		final CloudErrorBlock errorHandlerFinal = errorHandler;
		
		// Having no parent ends the walk with a null link.
		if (file == null)
		{
			if(successHandlerFinal !=null)
				successHandlerFinal.invoke(null);
		}
		else
		{
			// We need a copy of the file because the file data will gets modified and if SP has no parent any more, 
			// this is the object we'll use to check
			final SharePointFile copyFileFinal =  new SharePointFile(CloudFile.createFromJSONObject(file.getJSONObject()), file.getProviderId());
			// A failed sharing lookup is handled like finding no link, so the walk goes on upward
			// instead of failing.
			getSharedLink(file, false, new CloudFileBlock()
			{
				@Override
				public void invoke(CloudFile updatedFile)
				{
					getSharedLinkForParentFile(copyFileFinal, updatedFile, successHandlerFinal, errorHandlerFinal);
				}
			}, new CloudErrorBlock()
			{
				@Override
				public void invoke(CloudError e)
				{
					getSharedLinkForParentFile(copyFileFinal, null, successHandlerFinal, errorHandlerFinal);
				}
			});
		}
	}
	
	private void getSharedLinkForParentFile(CloudFile file, CloudFile updatedFile, final StringBlock successHandler, final CloudErrorBlock errorHandler)
	{
		
		// An edit link is preferred over a view link, and the first level with either one ends the
		// walk.
		if (updatedFile != null && !CPStringUtility.isNullOrEmpty(updatedFile.getSharedEditLink()))
		{
			if (successHandler != null)
				successHandler.invoke(updatedFile.getSharedEditLink());
		}
		else if (updatedFile != null && !CPStringUtility.isNullOrEmpty(updatedFile.getSharedViewLink()))
		{
			if (successHandler != null)
				successHandler.invoke(updatedFile.getSharedViewLink());
		}
		else
		{
			// Stops with null when the folder has no parent.
			String parentPathIdentifier = SharePointFile.resolveParentPathFromPathIdentifier(file.getPathIdentifier());
			if (CPStringUtility.isNullOrEmpty(parentPathIdentifier))
			{
				if (successHandler != null)
					successHandler.invoke(null);
			}
			else
			{
				// Passing the folder's own path makes getParentSharedLink fetch that folder's
				// parent, so each round climbs one level until the parent path is empty.
				Request parentPermissionsRequest = getParentSharedLink(file.getPathIdentifier(), successHandler, errorHandler);
				if (parentPermissionsRequest != null)
					executeAndManage(parentPermissionsRequest);
			}
		}
	}
	
	@Override
	public Request createSharedLink(String fileId, final CloudFileBlock successHandler, final CloudErrorBlock errorHandler)
	{
		final CloudFileBlock successHandlerFinal = successHandler;
		final CloudErrorBlock errorHandlerFinal = errorHandler;

		// Asks getSharedLink to create a link when none exists.
		return getFileMetaData(fileId, new CloudFileBlock()
		{
			@Override
			public void invoke(CloudFile file)
			{
				getSharedLink(file, true, successHandlerFinal, errorHandlerFinal);
			}
		}, errorHandlerFinal);
	}
	
	private Request getSharedLinkRequest(CloudFile f, boolean createSharedLink, final CloudFileBlock successHandler, final CloudErrorBlock errorHandler)
	{
		final CloudFile cloudFileFinal = f;
		final boolean createSharedLinkFinal = createSharedLink;
		final CloudFileBlock successHandlerFinal = successHandler;
		final CloudErrorBlock errorHandlerFinal = errorHandler;

		String baseUrl = SharePointFile.resolveBaseUrlByFile(cloudFileFinal);
		// @a1 is set to the list id and @a2 to the list item id, both extracted from the path
		// identifier. The expand brings the existing links and the picker settings into one
		// response.
		String action = "/GetSharingInformation?@a1=" + SharePointFile.extractListId(cloudFileFinal.getPathIdentifier())
			+ "&@a2=" + SharePointFile.extractListItemId(cloudFileFinal.getPathIdentifier())
			+ "&$Expand=permissionsInformation,pickerSettings";
		String url = baseUrl + action;

		return this.createRequestBuilderWithAcceptJson()
			.setURL(url)
			.setHttpMethod(SessionHTTPMethod.POST)
			.setSuccessHandler(new ObjectBlock()
			{
				public void invoke(Object o)
				{
					successfulSharedLink((CPJSONObject)o, cloudFileFinal, createSharedLinkFinal, successHandlerFinal, errorHandlerFinal);
				}
			})
			.setErrorHandler(new CloudErrorBlock()
			{
				
				@Override
				public void invoke(CloudError e)
				{
					errorHandlerFinal.invoke(e);
				}
			})
			.build();
	}
	
	private void getSharedLink(CloudFile cloudFile, boolean createSharedLink, final CloudFileBlock successHandler, final CloudErrorBlock errorHandler)
	{
		Request request = getSharedLinkRequest(cloudFile, createSharedLink, successHandler, errorHandler);
		executeAndManage(request);
	}
	
	private void successfulSharedLink(CPJSONObject response, CloudFile cloudFile, boolean createSharedLink, final CloudFileBlock successHandler, final CloudErrorBlock errorHandler)
	{
		if (successHandler != null)
		{
			boolean sharedLinkFound = false;
			// The inline object builds the key path ["permissionsInformation","links"].
			ArrayList links = response.resolveListForKeyPath(new Object() { public ArrayList invoke() {
						ArrayList ret = new ArrayList();
						ret.add("permissionsInformation");
						ret.add("links");
						return ret;} }.invoke());
			
			if (links != null)
			{
				// Every link entry is examined, so a later link of the same group replaces an
				// earlier one on the file.
				for (int i = 0; i < links.size(); ++i)
				{
					CPJSONObject item = CPJSONObject.createFromJSONObject(links.get(i));
					CPJSONObject linkDetails = item.resolveJSONForKey("linkDetails");
					if (linkDetails != null)
					{
						String url = linkDetails.resolveStringForKey("Url");
						String linkKind = linkDetails.resolveStringForKey("LinkKind");

						if (!CPStringUtility.isNullOrEmpty(url) && !CPStringUtility.isNullOrEmpty(linkKind))
						{
							// LinkKind "2" or "4" is stored as the view link and "3" or "5" as the
							// edit link. Other kinds, or entries missing a URL or kind, are
							// skipped.
							if (linkKind.equals("2") || linkKind.equals("4"))
							{
								cloudFile.setSharedViewLink(url);
								sharedLinkFound = true;
							}
							else if (linkKind.equals("3") || linkKind.equals("5"))
							{
								cloudFile.setSharedEditLink(url);
								sharedLinkFound = true;
							}
						}
					}
				}
			}
			// A link is created only when none was found and creation was requested. Every other
			// path hands the file back as it is.
			if (sharedLinkFound == false && createSharedLink)
			{
				CPJSONObject sharingAbilities = response.resolveJSONForKey("sharingAbilities");
				
				// If the response has no sharingAbilities, no link is created and successHandler
				// gets the file as it is.
				if (sharingAbilities != null)
				{
					// Abilities are tried in this order: anonymous edit, anonymous read,
					// organization edit, organization read. Each passes the link kind and role
					// pair shown to createSharedLink.
					if (canCreateLink(sharingAbilities, "anonymousLinkAbilities", "canGetEditLink"))
						createSharedLink("5", "2", cloudFile, successHandler, errorHandler);
					else if (canCreateLink(sharingAbilities, "anonymousLinkAbilities", "canGetReadLink"))
						createSharedLink("4", "1", cloudFile, successHandler, errorHandler);
					else if (canCreateLink(sharingAbilities, "organizationLinkAbilities", "canGetEditLink"))
						createSharedLink("3", "2", cloudFile, successHandler, errorHandler);
					else if (canCreateLink(sharingAbilities, "organizationLinkAbilities", "canGetReadLink"))
						createSharedLink("2", "1", cloudFile, successHandler, errorHandler);
					else
				 		successHandler.invoke(cloudFile);
				}
				else
					successHandler.invoke(cloudFile);
			}
			else
				successHandler.invoke(cloudFile);
		}
	}
	
	private boolean canCreateLink(CPJSONObject sharingAbilities, String sharingAbilitykey, String linkTypeKey)
	{
		CPJSONObject linkAbilities = sharingAbilities.resolveJSONForKey(sharingAbilitykey);
		if (linkAbilities != null)
		{
			CPJSONObject canGetLink = linkAbilities.resolveJSONForKey(linkTypeKey);
			// A link type counts as available only when both nested objects exist and its
			// "enabled" flag is true.
			if (canGetLink != null && canGetLink.resolveBoolForKey("enabled"))
				return true;
		}
		return false;
	}
	
	private void createSharedLink(String linkKind, final String role, final CloudFile cloudFile, final CloudFileBlock successHandler, final CloudErrorBlock errorHandler)
	{
		final String roleFinal = role;
		final CloudFile cloudFileFinal = cloudFile;
		final CloudFileBlock successHandlerFinal = successHandler;
		final CloudErrorBlock errorHandlerFinal = errorHandler;

		SharePointCreateSharedLinkRequest request = new SharePointCreateSharedLinkRequest(getContextId(), getTokenState(), new RequestSuccessBlock()
		{
			public void invoke(RequestBase r, Object o)
			{
				// A null link string leaves the file unchanged, but the success block still runs.
				if ((String)o != null)
				{
					// Role "2" stores the new link as the edit link, and any other role stores it
					// as the view link.
					if (roleFinal.equals("2"))
						cloudFileFinal.setSharedEditLink((String)o);
					else
						cloudFileFinal.setSharedViewLink((String)o);
				}
				successHandlerFinal.invoke(cloudFileFinal);
			}
		}, new RequestErrorBlock()
		{
			public void invoke(RequestBase r, CloudError e)
			{
				if (errorHandlerFinal != null)
					errorHandlerFinal.invoke(e);
			}
		});

		request.setLinkKind(linkKind);
		// The base URL comes from the file, the same way as in getSharedLinkRequest, and the
		// request is started here.
		request.setBaseUrl(SharePointFile.resolveBaseUrlByFile(cloudFileFinal));
		request.setRole(roleFinal);
		executeAndManage(request);
	}
	
	// Verify Url
	// ---------------------------
	@Override
	public Request validateUrl(final String siteUrl, final String fullPath, final DoubleStringBlock successHandler, final CloudErrorBlock errorHandler)
	{
		final DoubleStringBlock successHandlerFinal = successHandler;
		final CloudErrorBlock errorHandlerFinal = errorHandler;

		// The call below validates both accessibility of the site provided, and the path provided against that site.
		String endpoint = siteUrl + "/_api/sp.web.getweburlfrompageurl(@v)?@v='" + fullPath + "'";

		// Asks the site to resolve the web URL for fullPath, which is placed as the quoted @v
		// alias value. The returned request is only this first step.
		return this.createRequestBuilderWithAcceptJson()
			.setURL(endpoint)
			.setHttpMethod(SessionHTTPMethod.GET)
			.setSuccessHandler(new ObjectBlock()
			{
				public void invoke(Object o)
				{
					// The "value" field holds the resolved web URL. Its title is then fetched by a
					// second request that starts on its own.
					String finalUrl = ((CPJSONObject)o).resolveStringForKey("value");
					getSiteTitle(finalUrl, successHandlerFinal, errorHandlerFinal);
				}
			})
			.setErrorHandler(errorHandlerFinal)
			.build();
	}
	
	public void getSiteTitle(String finalUrl, final DoubleStringBlock successHandler, final CloudErrorBlock errorHandler)
	{
		final String finalUrlFinal = finalUrl;
		final DoubleStringBlock successHandlerFinal = successHandler;
		String url = finalUrl;
		// The slash check keeps a single separator: "X" and "X/" both end up as
		// "X/_api/web/title".
		if(!NativeStringUtility.endsWith(url, "/"))
			url = url + "/_api/web/title";
		else
			url = url + "_api/web/title";
		
		Request request = createRequestBuilderWithAcceptJson()
			.setURL(url)
			.setHttpMethod(SessionHTTPMethod.POST)
			.setSuccessHandler(new ObjectBlock()
			{
				public void invoke(Object o)
				{
					if (successHandlerFinal != null)
					{
						String actualTitle = ((CPJSONObject)o).resolveStringForKey("value");
						// The handler receives the resolved URL unchanged together with the title.
						successHandlerFinal.invoke(finalUrlFinal, actualTitle);
					}
				}
			})
			.setErrorHandler(errorHandler)
			.build();
		
		// Started here, since getSiteTitle is reached from validateUrl's callback.
		executeAndManage(request);
	}
	
	/**
	 * Parsing is done by this manager, so an on-premises instance reads the verbose response it
	 * asked for.
	 */
	@Override
	public Request getFilePathName(String path, final StringBlock handler, CloudErrorBlock errorHandler)
	{
		
		final StringBlock handlerFinal = handler;
		final SharePointFileManager fileManager = this;
		// Libraries use their base path, and everything else maps as in getMetadata.
		String url = SharePointFileManager.encodeSharePointFileOrFolderUrl(getBaseUrlFromPathIdentifier(path)) + "?$select=*";
		
		return createRequestBuilderWithAcceptJson()
			.setURL(url)
			.setHttpMethod(SessionHTTPMethod.GET)
			.setSuccessHandler(new ObjectBlock()
			{
				public void invoke(Object o)
				{
					handlerFinal.invoke(fileManager.getFilePathNameSuccess((CPJSONObject)o));
				}
			})
			.setErrorHandler(errorHandler)
			.build();
		}
	
	private String getFilePathNameSuccess(CPJSONObject json)
	{
		// The unwrapped root is turned into a typed file only to read its name.
		CloudFile file = SharePointFileManager.createCloudFile(resolveODataRoot(json), getAdditionalIdentifier());
		return file.getName();
	}
	
	public static CloudFile createCloudFile(CPJSONObject jsonData, String providerId)
	{
		// Pick the file type from the OData type
		final String type = jsonData.resolveStringForKey("odata.type");
		
		// "SP.List" gives a list and "SP.Web" gives a site. Any other value, or no "odata.type" at
		// all, gives a file.
		CloudFile cloudFile = "SP.List".equals(type)
			? new SharePointList(jsonData, providerId)
			: "SP.Web".equals(type)
			? new SharePointSite(jsonData, providerId)
			: new SharePointFile(jsonData, providerId)
			;
		
		return cloudFile;
	}
	
	@Override
	public boolean hasItemNotFoundError(CloudError error)	{
		
		final String errorMessage = error != null && !(CPStringUtility.isNullOrEmpty(error.getErrorMessage()))?
			error.getErrorMessage().toLowerCase() : "";

		// By Java precedence this reads as (error not null and code 404) or message-contains. With
		// a null error the message is empty, so the second test is false too.
		if (error != null && (error.getErrorCode() == 404) || NativeStringUtility.contains(errorMessage, "-2130575338"))	{
			return true;
		}
		
		return false;
	}

	@Override
	public Request downloadFileFromLink(String fileId, String downloadLink, RequestSuccessBlock successHandler, RequestErrorBlock errorHandler)
	{
		return new SharePointDownloadFileFromLinkRequest(getContextId(), downloadLink, getTokenState(), successHandler, errorHandler);
	}

	@Override
	public boolean hasValidFileName(String fileName)
	{
		if (!CPStringUtility.isNullOrEmpty(fileName))
			return NativeStringUtility.regexMatch("^[^\"*:<>?/\\\\|]+$", fileName);
		return false;
	}
	
	// Upload
	// ---------------------------
	@Override
	public Request overwriteFile(String uploadFileId, String localFilePath, String remoteFileId, ProgressFileBlock progress, CloudFileBlock success, CloudErrorBlock errorHandler)
	{
		final ProgressFileBlock progressFinal = progress;
		final CloudFileBlock successFinal = success;
		final CloudErrorBlock errorHandlerFinal = errorHandler;

		// The file's REST URL is encoded once and used both as the upload target and for the
		// follow-up fetch.
		final String fileUrlFinal = NativeRequestUtility.utility().uRLStringByAddingPercentEncoding(SharePointFile.extractPath(remoteFileId));

		SharePointUpdateFileRequest request = new SharePointUpdateFileRequest(getContextId(), getTokenState(),
			new RequestSuccessBlock()
			{
				public void invoke(RequestBase r, Object f)
				{
					// With no success block, the follow-up fetch is skipped.
					if (successFinal == null)
						return;

					// Request the CloudFile object that represents the overwritten file
					createRequestBuilder()
						.setHttpMethod(SessionHTTPMethod.GET)
						.setURL(fileUrlFinal)
						.setAccept("application/json")
						.setSuccessHandler(new ObjectBlock()
						{
							@Override
							public void invoke(Object o)
							{
								successFinal.invoke(new SharePointFile((CPJSONObject)o, getIdentifier()));
							}
						})
						.setErrorHandler(errorHandlerFinal)
						.buildAndExecute();
				}
			},
			new RequestErrorBlock()
			{
				public void invoke(RequestBase r, CloudError e)
				{
					if (errorHandlerFinal != null)
						errorHandlerFinal.invoke(e);
				}
			},
			new SessionRequestProgressUpdateBlock()
			{
				public void invoke(RequestBase r, long b, long t)
				{
					if (progressFinal != null)
						progressFinal.invoke(b, t);
				}
			});

		// The local file supplies the bytes, and the encoded remote URL is the target.
		request.setFilePath(localFilePath);
		request.setUrl(fileUrlFinal);

		return request;
	}
	
	@Override
	public Request uploadFile(String uploadFileId, String fileName, String localFilePath, String remoteFolderId, ProgressFileBlock progress, CloudFileBlock success, CloudErrorBlock errorHandler)
	{
		final ProgressFileBlock progressFinal = progress;
		final CloudFileBlock successFinal = success;
		final CloudErrorBlock errorHandlerFinal = errorHandler;
		
		SharePointCreateFileRequest request = new SharePointCreateFileRequest(getContextId(), getTokenState(), new RequestSuccessBlock()
		{
			public void invoke(RequestBase r, Object o)
			{
				if (successFinal != null)
					successFinal.invoke((CloudFile)o);
			}
		}, new RequestErrorBlock()
		{
			public void invoke(RequestBase r, CloudError e)
			{
				if (errorHandlerFinal != null)
					errorHandlerFinal.invoke(e);
			}
		}, new SessionRequestProgressUpdateBlock()
		{
			public void invoke(RequestBase r, long a, long b)
			{
				if (progressFinal != null)
					progressFinal.invoke(a, b);
			}
		});

		request.setFilePath(localFilePath);
		// The file name and the parent folder's REST URL are each percent-encoded separately.
		request.setUrl(NativeRequestUtility.utility().uRLStringByAddingPercentEncoding(fileName));
		request.setParent(NativeRequestUtility.utility().uRLStringByAddingPercentEncoding(getUrlFromPathIdentifier(remoteFolderId)));

		// The upload is returned inside a RequestWrapper, like getFileByName.
		RequestWrapper requestWrapper = new RequestWrapper();
		requestWrapper.setRequest(request);
		
		return requestWrapper;
	}
	
}
