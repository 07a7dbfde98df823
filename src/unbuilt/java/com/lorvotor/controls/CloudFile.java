/*
 * Models one file or folder held by a cloud storage provider, on top of the key/value document
 * store inherited from LinkedDocument. Subclasses supply the provider-specific facts: path
 * identifier, folder flag, capability flags, MIME type, size, dates, owner and URLs. From those,
 * getType sorts a file into a type string, checking the lowercased file name's extension first and
 * the MIME type only as a fallback, and getSectionKey, resolveKind and the URI-scheme helpers
 * build on that result. Provider id, permission type and member lists live in the backing store
 * under fixed keys, while a few flags and links sit in plain fields. Pending members are tracked
 * in a child list, with a flat legacy id list also consulted.
 */
package com.lorvotor.controls;

import java.util.ArrayList;

public  abstract class CloudFile extends LinkedDocument {
    /**
     * Separator used by extractPathIdentifierComponent, which accepts a path identifier that
     * either lacks it entirely or splits into exactly two parts around it.
     */
    protected static final String PATH_SEPARATOR = "__";

    /**
     * Gives DocumentLink's cloud-file type as the fallback document type for this class and for
     * any subclass that does not override it.
     */
    protected String getFallbackDocType()
    {
        return DocumentLink.documentTypeCloudFile;
    }

    // region Backing store keys
    public static final String SharePointSiteSectionKey = "aSite";
    public static final String SharePointLibrarySectionKey = "bLibrary";
    public static final String SharePointListSectionKey = "cList";

    public static final String NotificationInfoKey = "n_info";

    /**
     * getSectionKey returns only TypeFolder or TypeFile, and getType returns TypeFolder for
     * folders; getSupportsFilePermissions compares against the literals "aFolder" and "bFile", so
     * changing these values would break that comparison.
     */
    public static final String TypeFolder = "aFolder";
    public static final String TypeFile = "bFile";
    public static final String TypeDashboards = "bDashboards";

    /**
     * These are values getFileType can return, and getMSOfficeUriSchemeName compares getType
     * against them with equals, so the exact spelling and case matter.
     */
    public static final String TypeExcel = "Excel";
    public static final String TypePowerPoint = "PowerPoint";
    public static final String TypeWord = "Word";
    public static final String TypePDF = "PDF";
    public static final String TypeZIP = "ZIP";
    public static final String TypeCSV = "CSV";
    public static final String TypeJson = "Json";

    // region SharePoint folder Types
    public static final String SPTypeSite = "Site";
    public static final String SPTypeListItem = "ListItem";

    public static final String SPTypeAnnouncements = "Announcements";
    public static final String SPTypeAssetLibrary = "AssetLibrary";
    public static final String SPTypeBlogCategories = "BlogCategories";
    public static final String SPTypeBlogComments = "BlogComments";
    public static final String SPTypeBlogPosts = "BlogPosts";
    public static final String SPTypeContacts = "Contacts";
    public static final String SPTypeDiscussionBoard = "DiscussionBoard";
    public static final String SPTypeDocumentLibrary = "DocumentLibrary";
    public static final String SPTypeEvents = "Events";
    public static final String SPTypeGeneric = "Generic";
    public static final String SPTypeIssueTracking = "IssueTracking";
    public static final String SPTypeLinks = "Links";
    public static final String SPTypePersonalDocumentLibrary = "PersonalDocumentLibrary";
    public static final String SPTypePictureLibrary = "PictureLibrary";
    public static final String SPTypePrivateDocumentLibrary = "PrivateDocumentLibrary";
    public static final String SPTypeProjectTasks = "ProjectTasks";
    public static final String SPTypeSurvey = "Survey";
    public static final String SPTypeTasks = "Tasks";
    public static final String SPTypeWikiPageLibrary = "WikiPageLibrary";
    public static final String SPTypeXMLFormLibrary = "XMLFormLibrary";
    public static final String SPTypeExternalList = "ExternalList";
    public static final String SPTypeListPageLibrary = "ListPageLibrary";
    public static final String SPTypeCustomList = "CustomList";
    public static final String SPTypeGanttTasks = "GanttTasks";


    public static final String SPTypeSurveys = "Surveys";
    public static final String SPTypeItem = "Item";
    public static final String SPTypeEvent = "Event";
    public static final String SPTypeReservations = "Reservations";
    public static final String SPTypeScheduleAndReservations = "Schedule and Reservations";
    public static final String SPTypeSchedule = "Schedule";
    public static final String SPTypeIssue = "Issue";
    public static final String SPTypeAnnouncement = "Announcement";
    public static final String SPTypeLink = "Link";
    public static final String SPTypeContact = "Contact";
    public static final String SPTypeMessage = "Message";
    public static final String SPTypeTask = "Task";
    public static final String SPTypePost = "Post";
    public static final String SPTypeComment = "Comment";

    public static final String SPTypeListPageLibraryItem = "ListPageLibraryItem";
    public static final String SPTypeCustomListItem = "CustomListItem";
    public static final String SPTypeDiscussion = "Discussion";
    public static final String SPTypeGanttTask = "GantTask";
    public static final String SPTypePictureLibraryItem = "PictureLibraryItem";
    public static final String SPTypeWikiPageLibraryItem = "PageLibraryItem";
    public static final String SPTypeXMLFormLibraryItem = "XMLFormLibraryItem";
    public static final String SPTypeBlogCategory = "BlogCategory";
    //endregion

       //region Google Drive Types
    public static final String GoogleTypeSpreadSheet = "GoogleSpreadSheet";
    public static final String GoogleTypeDoc = "GoogleDoc";
    public static final String GoogleTypeSlides = "GoogleSlides";


    public static final String GoogleDriveMyDrive = "GoogleDriveMyDrive";
    public static final String GoogleDriveSharedWithMe = "GoogleDriveSharedWithMe";
    public static final String GoogleDriveStarred = "GoogleDriveStarred";
    public static final String GoogleDriveTrash = "GoogleDriveTrash";
    //endregion

    //region File Types
    public static final String TypeImage = "Image";
    public static final String TypeEmail = "Email";
    public static final String TypeTextFile = "TextFile";
    public static final String TypeAttachment = "Attachment";
    public static final String TypeVideo = "Video";
    public static final String TypeAudio = "Audio";
    public static final String TypeASP = "ASP";
    public static final String TypeHTML = "HTML";
    public static final String TypeWiki = "Wiki";
    public static final String TypeRTF = "RTF";
    public static final String TypeRDL = "RDL";
    public static final String TypeOneNote = "OneNote";
    public static final String TypeOneNoteTableOfContents = "OneNote Table Of Contents";
    public static final String TypeVisio = "Visio";
    public static final String TypeInfoPath = "InfoPath";
    public static final String TypeURLLink = "URLLink";
    public static final String TypeRPlus = "RPlus";
    public static final String TypeDashboard = "dashboard";
    //endregion
    //endregion

    private static final String PendingMembersKey = "pendingMembers";
    private static final String OldPendingMemberIdsKey = "pendingMemberIds";

    public static final int FolderRefreshTokenErrorCodeKey = 500;
    public static final String FolderRefreshTokenErrorKey = "RefreshTokenError";
    public static final String FolderProviderNotFoundErrorKey = "ProviderNotFoundError";
    public static final String FolderRefreshTokenErrorDocumentKey = "document";

    /**
     * Public and not final, and unlike TypeFolder ("aFolder"), which is what resolveKind returns
     * for folders, its value is "Folder".
     */
    public static String kindTypeFolder = "Folder";

    // region File DataPoint
    public final static String FileNameKey = "name";
    public final static String FileTypeKey = "type";

    /**
     * Each extension method builds and returns a new list on every call; entries are lowercase and
     * lack the leading dot, because getFileType lowercases the name and nameContainExtensionInList
     * prepends the dot.
     */
    public static ArrayList documentExtensions()
    {   
        	 ArrayList __ret = new ArrayList();
		 		__ret.add("doc");
		 		__ret.add("docm");
		 		__ret.add("docx");
		 		__ret.add("dot");
		 		__ret.add("nws");
		
	return __ret;
    }

    /**
     * MIME lists are matched by mimeTypeInList with exact, case-sensitive equals, so an entry must
     * equal the provider's MIME string character for character to count.
     */
    public static ArrayList documentMimeTypes()
    {   
        	 ArrayList __ret = new ArrayList();
		 		__ret.add("application/msword");
	 			__ret.add("application/vnd.openxmlformats-officedocument.wordprocessingml.document");
	 			__ret.add("application/vnd.openxmlformats-officedocument.wordprocessingml.template");
	 			__ret.add("application/vnd.ms-word.document.macroEnabled.12");
	 			__ret.add("application/vnd.ms-word.template.macroEnabled.12");
	 			__ret.add("application/vnd.oasis.opendocument.text");
		
	return __ret;
    }

    /**
     * Used both by getFileType's MIME fallback, which maps it to GoogleTypeDoc, and by
     * getExportMimeType, which maps it to the word-processing export type.
     */
    public static ArrayList googleDocMimeTypes()
    {   
        	 ArrayList __ret = new ArrayList();
		 		__ret.add("application/vnd.google-apps.document");
		
	return __ret;
    }

    /**
     * In getFileType a name ending in one of these returns TypeExcel, unless the MIME type is in
     * googleSheetMimeTypes, which gives GoogleTypeSpreadSheet instead.
     */
    public static ArrayList spreadsheetExtensions()
    {   
        	 ArrayList __ret = new ArrayList();
		 		__ret.add("odc");
	 			__ret.add("ods");
	 			__ret.add("xls");
	 			__ret.add("xlsb");
	 			__ret.add("xlsm");
	 			__ret.add("xlsx");
		
	return __ret;
    }

    public static ArrayList spreadsheetMimeTypes()
    {   
        	 ArrayList __ret = new ArrayList();
		 		__ret.add("application/vnd.ms-excel");
	 			__ret.add("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
	 			__ret.add("application/vnd.openxmlformats-officedocument.spreadsheetml.template");
	 			__ret.add("application/vnd.ms-excel.sheet.macroEnabled.12");
	 			__ret.add("application/vnd.ms-excel.sheet.binary.macroEnabled.12");
	 			__ret.add("application/vnd.oasis.opendocument.spreadsheet");
		
	return __ret;
    }

    /**
     * Checked both inside the spreadsheet-extension branch and in the MIME fallback of
     * getFileType, so a spreadsheet is reported as Google-native whether or not its name has an
     * extension.
     */
    public static ArrayList googleSheetMimeTypes()
    {   
        	 ArrayList __ret = new ArrayList();
		 		__ret.add("application/vnd.google-apps.spreadsheet");
		
	return __ret;
    }

    /**
     * A name ending in one of these gives TypePowerPoint whatever the MIME type is; only the
     * spreadsheet branch looks at MIME.
     */
    public static ArrayList presentationExtensions()
    {   
        	 ArrayList __ret = new ArrayList();
		 		__ret.add("odp");
	 			__ret.add("ppt");
	 			__ret.add("pptm");
	 			__ret.add("pptx");
		
	return __ret;
    }

    public static ArrayList presentationMimeTypes()
    {   
        	 ArrayList __ret = new ArrayList();	 	 
		 		__ret.add("application/vnd.ms-powepoint");
	 			__ret.add("application/vnd.openxmlformats-officedocument.presentationml.presentation");
	 			__ret.add("application/vnd.openxmlformats-officedocument.presentationml.template");
	 			__ret.add("application/vnd.openxmlformats-officedocument.presentationml.slideshow");
	 			__ret.add("application/vnd.ms-powerpoint.presentation.macroEnabled.12");
	 			__ret.add("application/vnd.ms-powerpoint.template.macroEnabled.12");//potm
	 			__ret.add("application/vnd.ms-powerpoint.slideshow.macroEnabled.12");
	 			__ret.add("application/vnd.oasis.opendocument.presentation");
		
	return __ret;
    }

    public static ArrayList googleSlidesMimeTypes()
    {   
        	 ArrayList __ret = new ArrayList();
		 		__ret.add("application/vnd.google-apps.presentation");
		
	return __ret;
    }

    public static ArrayList pdfExtensions()
    {   
        	 ArrayList __ret = new ArrayList();
		 		__ret.add("pdf");
		
	return __ret;
    }

    public static ArrayList pdfMimeTypes()
    {   
        	 ArrayList __ret = new ArrayList();
		 		__ret.add("application/pdf");
		
	return __ret;
    }

    /**
     * Because a dot is prepended before matching, "scan.tiff" matches only the "tiff" entry and
     * never the "tif" one; both still give TypeImage.
     */
    public static ArrayList imageExtensions()
    {   
        	 ArrayList __ret = new ArrayList();
		 		__ret.add("png");
	 			__ret.add("jpg");
	 			__ret.add("jpeg");
	 			__ret.add("bmp");
	 			__ret.add("gif");
	 			__ret.add("tif");
	 			__ret.add("tiff");
		
	return __ret;
    }

    public static ArrayList imageMimeTypes()
    {   
        	 ArrayList __ret = new ArrayList();
		 		__ret.add("image/png");
	 			__ret.add("image/jpeg");
	 			__ret.add("image/pjpeg");
	 			__ret.add("image/bmp");
	 			__ret.add("image/x-windows-bmp");
	 			__ret.add("image/gif");
	 			__ret.add("image/tiff");
	 			__ret.add("image/x-tiff");
		
	return __ret;
    }

    public static ArrayList zipExtensions()
    {   
        	 ArrayList __ret = new ArrayList();
		 		__ret.add("zip");
	 			__ret.add("rar");
	 			__ret.add("cbr");
	 			__ret.add("cbz");
		
	return __ret;
    }

    public static ArrayList reportPlusExtensions()
    {   
        	 ArrayList __ret = new ArrayList();
		 		__ret.add("rplus");
		
	return __ret;
    }

    public static ArrayList emailExtensions()
    {   
        	 ArrayList __ret = new ArrayList();
		 		__ret.add("eml");
	 			__ret.add("msg");
		
	return __ret;
    }

    public static ArrayList textFileExtensions()
    {   
        	 ArrayList __ret = new ArrayList();
		 		__ret.add("txt");
		
	return __ret;
    }

    /**
     * Matches only names whose last characters are ".?", since the entry is prefixed with a dot
     * like every other extension.
     */
    public static ArrayList attachmentExtensions()
    {   
        	 ArrayList __ret = new ArrayList();
		 		__ret.add("?");
		
	return __ret;
    }

    public static ArrayList videoExtensions()
    {   
        	 ArrayList __ret = new ArrayList();
		 		__ret.add("movie");
	 			__ret.add("mov");
	 			__ret.add("mpg");
	 			__ret.add("mpeg");
	 			__ret.add("mp4");
	 			__ret.add("avi");
		
	return __ret;
    }

    public static ArrayList audioExtensions()
    {   
        	 ArrayList __ret = new ArrayList();
		 		__ret.add("audio");
	 			__ret.add("caf");
	 			__ret.add("mp3");
	 			__ret.add("wav");
	 			__ret.add("aac");
		
	return __ret;
    }

    public static ArrayList aSPExtensions()
    {   
        	 ArrayList __ret = new ArrayList();
		 		__ret.add("asp");
	 			__ret.add("aspx");
		
	return __ret;
    }

    public static ArrayList hTMLExtensions()
    {   
        	 ArrayList __ret = new ArrayList();
		 		__ret.add("htm");
	 			__ret.add("html");
		
	return __ret;
    }

    public static ArrayList wikiExtensions()
    {   
        	 ArrayList __ret = new ArrayList();
		 		__ret.add("wiki");
		
	return __ret;
    }

    public static ArrayList rTFExtensions()
    {   
        	 ArrayList __ret = new ArrayList();
		 		__ret.add("rtf");
		
	return __ret;
    }

    public static ArrayList rDLExtensions()
    {   
        	 ArrayList __ret = new ArrayList();
		 		__ret.add("rdl");
		
	return __ret;
    }

    /**
     * A name such as "notes.onetoc2" does not end with ".one", so checking OneNote before the
     * table-of-contents list in getFileType still classifies it correctly.
     */
    public static ArrayList oneNoteExtensions()
    {   
        	 ArrayList __ret = new ArrayList();
		 		__ret.add("one");
		
	return __ret;
    }

    public static ArrayList oneNoteTableOfContentExtensions()
    {   
        	 ArrayList __ret = new ArrayList();
		 		__ret.add("onetoc");
	 			__ret.add("onetoc2");
		
	return __ret;
    }

    public static ArrayList visioExtensions()
    {   
        	 ArrayList __ret = new ArrayList();
		 		__ret.add("vdx");
	 			__ret.add("vsd");
		
	return __ret;
    }

    public static ArrayList infoPathExtensions()
    {   
        	 ArrayList __ret = new ArrayList();
		 		__ret.add("xsn");
		
	return __ret;
    }
//endregion

        public CloudFile(CPJSONObject json, String providerId)
        {
            // The superclass must wrap json first, because setProviderId writes into that backing
            // store.
            super(json);
            this.setProviderId(providerId);
        }

        public CloudFile(String contextId, CPJSONObject json, String providerId)
        {
            super(contextId, json);
            this.setProviderId(providerId);
        }
        public CloudFile(String contextId, CPJSONObject json)
        {
            // Unlike the other constructors, the provider id is read back out of json itself; a
            // null json skips this step and leaves the provider id unset.
            super(contextId, json);

            if (json != null)
            {
                this.setProviderId(json.resolveStringForKey("providerId"));
            }
        }
        public CloudFile(CPJSONObject json)
        {
            // No provider id is written here, so getProviderId returns whatever json already holds
            // under "providerId".
            super(json);
        }

        //region instance variables
        String _userId = null;
        /**
         * Computed lazily and cached in _userId from the first ancestor workspace id; if there are
         * no ancestor workspaces, it stays null and the lookup runs again on the next call.
         */
        public String getUserId()
        {
            
            if (null == _userId)
            {
            	ArrayList workspaceIds = this.resolveAllAvailableAncestorWorkspaceIds();
                //retrieving first workspace should be correct
                if (workspaceIds != null && workspaceIds.size() > 0)
                {
                    _userId = (String)workspaceIds.get(0);
                }
            }
            return _userId;
        }
        /**
         * This is the id of the provider record.
         */
        public  String setProviderId(String value)
        {
        	// Stored under "providerId", the same key the contextId-only constructor reads from
        	// json; the value is returned so the setter can be used inside an expression.
        	setValueForKey("providerId", value);
        	return value;
        }
        public  String getProviderId()
        {
            return resolveStringForKey("providerId");
        }

        /**
         * Kept in a plain field rather than the key/value store, unlike providerId, so it is not
         * written into the backing JSON.
         */
        private boolean _fileNotFound;

        //
        // Summary:
        //     The id of the file.
        public  abstract String getPathIdentifier();
        /**
         * Whether this document represents a folder
         */
        public  abstract boolean getIsFolder();

        /**
         * returns true if file can be copied
         */
        public  abstract boolean getCopyEnabled();

        /**
         * returns true if file can be deleted
         */
        public  abstract boolean getDeleteEnabled();

        /**
         * flag indicating if file does not exist on service
         */
        public  boolean setFileNotFound(boolean value)
        {
        	 _fileNotFound = value;
        	 return value;
        }
        public  boolean getFileNotFound()
        {
            return _fileNotFound;
        }

        /**
         * returns true if file can be downloaded
         */
        public boolean getDownloadEnabled()
        {
            // Defaults to false; only subclasses that override this report a file as downloadable.
            return false;
        }

        /**
         * returns true if file can be moved
         */
        public  abstract boolean getMoveEnabled();

        /**
         * returns true if file can be pinned
         */
        public boolean pinEnabled()
        {
            // Pinning defaults to allowed for every cloud file unless a subclass overrides this.
            return true;
        }


        /**
         * mime type associated with the file
         */
        public  abstract String getMimeType();

        /**
         * File size in bytes
         */
        public  abstract long getSize();
        
        /**
         * date that file was last modified
         */
        public  abstract CPDateTime getModifiedDate();

        public double getModifiedDateInSeconds()
        {
            // Returns -1.0 as a sentinel when there is no date object or its raw date counts as
            // null, so callers must treat negative values as no date; getModifiedDate is called up
            // to three times, so an override should return a stable value.
            if (this.getModifiedDate() == null || NativeDateUtility.dateIsNull(this.getModifiedDate().getRawDate()))
            {
                return -1.0;
            }

            return this.getModifiedDate().getTimeInSeconds();
        }

        /**
         * true if file is currently in trash bin
         */
        public  abstract boolean getIsInTrash();

        /**
         * name of file owner
         */
        public  abstract String getAuthor();

        public  abstract String getProviderOwnerName();
        public  abstract String getProviderOwnerGivenName();
        public abstract String getProviderOwnerEmail();

        public  abstract String getEmbedUrl();
        public  abstract String getDownloadUrl();
        public  abstract String getOpenUrl();
        public String resolveFilePath()
        {
            // Defaults to the path identifier; resolveDestinationPathWithFile relies on this for
            // both the destination and the moved or copied file.
            return this.getPathIdentifier();
        }

        public String resolveDestinationPathWithFile(CloudFile file)
        {
            // Only the last "/"-separated component of the source path is kept, e.g. this folder
            // "/docs" and a file at "/a/b/report.xlsx" give "/docs/report.xlsx".
            String[] fileComponents = NativeStringUtility.split(file.resolveFilePath(), "/");
            String fileName = (String)fileComponents[fileComponents.length - 1];
            return this.resolveFilePath() + "/" + fileName;
        }

        public boolean isValidDestination()
        {
            // Every cloud file is accepted as a destination by default; subclasses narrow this.
            return true;
        }

        //
        // Summary:
        //     Whether the provider supports folder size.
        public boolean getSupportsFolderSize()
        {
            return false;
        }

        public String getSectionKey()
        {
            // Only two section keys come out of the base class, which is why
            // getSupportsViewProperties returns true here unless a subclass overrides
            // getSectionKey.
            if (this.getIsFolder())
            {
                return TypeFolder;
            }
            else
            {
                return TypeFile;
            }
        }

        public String getOriginalType()
        {
            // Defaults to getType; a subclass can override this to keep a provider's own type
            // apart from the computed one.
            return this.getType();
        }
        public String getType()
        {
            // Folders short-circuit to TypeFolder so the name and MIME type are never examined for
            // them.
            if (this.getIsFolder())
            {
                return TypeFolder;
            }
            else
            {
                // getFileType lowercases the name, so getName must not return null here or
                // toLowerCase throws a NullPointerException.
                return getFileType(this.getName(), this.getMimeType());
            }
        }

        public String resolveKind()
        {
            // The kind is the same string as getType, so folders give "aFolder", not
            // kindTypeFolder.
            return this.getType();
        }

        /**
         * Branch order decides the result: the first extension list that matches wins, and the
         * MIME type is consulted only when no extension matched (plus the spreadsheet special
         * case). For example "Budget.XLSX" gives TypeExcel, "data.tsv" gives TypeCSV, and an
         * extensionless "Budget" with a google-apps spreadsheet MIME type reaches the fallback and
         * gives GoogleTypeSpreadSheet.
         */
        public static String getFileType(String filename, String mimeType)
        {
            // Lowercasing lets "REPORT.DOCX" match the lowercase "docx" entry; the MIME type is
            // not lowercased and must match its lists exactly.
            String name = filename.toLowerCase();
            String mt = mimeType;
            if (nameContainExtensionInList(name, documentExtensions()))
            {
                return TypeWord;
            }
            else if (NativeStringUtility.endsWith(name, ".csv") || NativeStringUtility.endsWith(name, ".tsv"))
            {
                return TypeCSV;
            }
            else if (NativeStringUtility.endsWith(name, ".json"))
            {
                return TypeJson;
            }
            else if (nameContainExtensionInList(name, spreadsheetExtensions()))
            {
                // The only place where the MIME type overrides an extension match; the length
                // check keeps an empty MIME string from being compared at all.
                if (mt != null && mt.length() > 0 && mimeTypeInList(mt, googleSheetMimeTypes()))
                {
                    return GoogleTypeSpreadSheet;
                }
                return TypeExcel;
            }
            else if (nameContainExtensionInList(name, presentationExtensions()))
            {
                return TypePowerPoint;
            }
            else if (nameContainExtensionInList(name, pdfExtensions()))
            {
                return TypePDF;
            }
            else if (nameContainExtensionInList(name, reportPlusExtensions()))
            {
                return TypeRPlus;
            }
            else if (nameContainExtensionInList(name, imageExtensions()))
            {
                return TypeImage;
            }
            else if (nameContainExtensionInList(name, zipExtensions()))
            {
                return TypeZIP;
            }
            else if (nameContainExtensionInList(name, infoPathExtensions()))
            {
                return TypeInfoPath;
            }
            else if (nameContainExtensionInList(name, visioExtensions()))
            {
                return TypeVisio;
            }
            else if (nameContainExtensionInList(name, oneNoteExtensions()))
            {
                return TypeOneNote;
            }
            else if (nameContainExtensionInList(name, oneNoteTableOfContentExtensions()))
            {
                return TypeOneNoteTableOfContents;
            }
            else if (nameContainExtensionInList(name, rTFExtensions()))
            {
                return TypeRTF;
            }
            else if (nameContainExtensionInList(name, rDLExtensions()))
            {
                return TypeRDL;
            }
            else if (nameContainExtensionInList(name, wikiExtensions()))
            {
                return TypeWiki;
            }
            else if (nameContainExtensionInList(name, hTMLExtensions()))
            {
                return TypeHTML;
            }
            else if (nameContainExtensionInList(name, aSPExtensions()))
            {
                return TypeASP;
            }
            else if (nameContainExtensionInList(name, audioExtensions()))
            {
                return TypeAudio;
            }
            else if (nameContainExtensionInList(name, videoExtensions()))
            {
                return TypeVideo;
            }
            else if (nameContainExtensionInList(name, attachmentExtensions()))
            {
                return TypeAttachment;
            }
            else if (nameContainExtensionInList(name, textFileExtensions()))
            {
                return TypeTextFile;
            }
            else if (nameContainExtensionInList(name, emailExtensions()))
            {
                return TypeEmail;
            }
            else if (mt != null && mt.length() > 0)
            {
                if (mimeTypeInList(mt, googleSheetMimeTypes()))
                {
                    return GoogleTypeSpreadSheet;
                }
                if (mimeTypeInList(mt, googleDocMimeTypes()))
                {
                    return GoogleTypeDoc;
                }
                if (mimeTypeInList(mt, googleSlidesMimeTypes()))
                {
                    return GoogleTypeSlides;
                }
                if (mimeTypeInList(mt, documentMimeTypes()))
                {
                    return TypeWord;
                }
                if (mimeTypeInList(mt, spreadsheetMimeTypes()))
                {
                    return TypeExcel;
                }
                if (mimeTypeInList(mt, presentationMimeTypes()))
                {
                    return TypePowerPoint;
                }
                if (mimeTypeInList(mt, pdfMimeTypes()))
                {
                    return TypePDF;
                }
                if (mimeTypeInList(mt, imageMimeTypes()))
                {
                    return TypeImage;
                }
                
            }
            // An unrecognised file yields an empty string rather than null, so getType never
            // returns null; getMSOfficeUriSchemeName returns null for such a type.
            return "";
        }

        // Summary:
    //     A url that can be used to open the file in the provider app associated with the file.
        
        private String _openInAppUrl;
        public String getOpenInAppUrl()
        {
            return _openInAppUrl;
        }
        
        //Summary:
    //    The type of provider service associated with the file.
 
        public CloudProviderType getProviderType()
        {
            // Defaults to NOT_SET; getSupportsFilePermissions takes its SharePoint branch only
            // when a subclass overrides this to return SHARE_POINT.
            return CloudProviderType.NOT_SET;
        }
        

        // Summary:
    //     A version number that can be used to identify the state of the Document resource.
        private String _resourceVersionIdentifier;
        public String  getResourceVersionIdentifier(){
            return _resourceVersionIdentifier;
        }
    
        /**
         * Prepends a dot to each entry and tests whether the name ends with it, so "photo.jpeg"
         * does not match "jpg"; matching is case-sensitive, so callers pass an already lowercased
         * name.
         */
        public static boolean nameContainExtensionInList(String name, ArrayList list)
        {
            int count = list.size();
            for (int i = 0; i < count; i++)
            {
                String ext = "." + (String)list.get(i);
                if (NativeStringUtility.endsWith(name, ext))
                {
                    return true;
                }
            }
            return false;
        }

        /**
         * Exact, case-sensitive equals on each entry; name is dereferenced, so a null name throws,
         * which is why callers check for null or empty first.
         */
        public static boolean mimeTypeInList(String name, ArrayList list)
        {
            int count = list.size();
            for (int i = 0; i < count; i++)
            {
                String mimeType = (String)list.get(i);
                if (name.equals(mimeType))
                {
                    return true;
                }
            }
            return false;
        }
	
        /**
         * Maps the three Google-native MIME types to their word-processing, spreadsheet and
         * presentation export types; any other input, including null, gives null.
         */
        public static String getExportMimeType(String mimeType)
        {
            if (mimeType == null)
            {
                return null;
            }
            if (mimeTypeInList(mimeType, googleDocMimeTypes()))
            {
                return "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
            }
            if (mimeTypeInList(mimeType, googleSheetMimeTypes()))
            {
                return "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
            }
            if (mimeTypeInList(mimeType, googleSlidesMimeTypes()))
            {
                return "application/vnd.openxmlformats-officedocument.presentationml.presentation";
            }
            return null;
        }

        /**
         * An identifier without the separator is returned whole whatever componentIndex is;
         * otherwise it must split into exactly two parts, e.g. "root__file1" with index 1 gives
         * "file1", and any other part count gives null. With two parts, componentIndex must be 0
         * or 1.
         */
        protected static String extractPathIdentifierComponent(String pathIdentifier, int componentIndex)
        {
            if (pathIdentifier == null)
            {
                return null;
            }
            if (!NativeStringUtility.contains(pathIdentifier, PATH_SEPARATOR))
            {
                return pathIdentifier;
            }
            String[] parts = NativeStringUtility.split(pathIdentifier, PATH_SEPARATOR);
            if (parts.length != 2)
            {
                return null;
            }
            return parts[componentIndex];
        }
	
        /**
         * For Google-provider files the Office and Google-native types each map to the Google
         * app's scheme name; for other providers only the Office types map to ms- schemes. OneNote
         * types are checked after either branch, and anything else gives null.
         */
        public static String getMSOfficeUriSchemeName(CloudFile cloudFile)
        {
        	if (CloudProviderTypeUtility.isGoogle(cloudFile))
        	{
		        if (TypeExcel.equals(cloudFile.getType()) || GoogleTypeSpreadSheet.equals(cloudFile.getType()))
		        {
		            return "googlesheets";
		        }
		        else if (TypeWord.equals(cloudFile.getType()) || GoogleTypeDoc.equals(cloudFile.getType()))
		        {
		            return "googledocs";
		        }
		        else if (TypePowerPoint.equals(cloudFile.getType()) || GoogleTypeSlides.equals(cloudFile.getType()))
		        {
		            return "googleslides";
		        }
        	}
	        else
	        {
                //Other cloud providers
		        if (TypeExcel.equals(cloudFile.getType()))
		        {
		            return "ms-excel";
		        }
		        else if (TypeWord.equals(cloudFile.getType()))
		        {
		            return "ms-word";
		        }
		        else if (TypePowerPoint.equals(cloudFile.getType()))
		        {
		            return "ms-powerpoint";
		        }
	
	        }
            // Reached for both provider kinds whenever the earlier branch did not return, so
            // OneNote files get the same scheme regardless of provider.
            if (TypeOneNote.equals(cloudFile.getType()) || TypeOneNoteTableOfContents.equals(cloudFile.getType()))
            {
                return "onenote";
            }
	        return null;
        }
	
        /**
         * OneNote files get no command text; otherwise "ofe" (edit) or "ofv" (view) is returned
         * ending in "u|", ready for a file URL to follow.
         */
        public static String getMSOfficeUriSchemaCommands(CloudFile cloudFile, boolean openForEdit)
        {
        	 if (TypeOneNote.equals(cloudFile.getType()) || TypeOneNoteTableOfContents.equals(cloudFile.getType()))
             {
                 return "";
             }
        	 else if (openForEdit)
        	 {
        		 return "ofe|u|";
        	 }
	         return "ofv|u|";
        }
	
	
        /**
         * Held in plain fields with their own setters, not in the key/value store.
         */
        private String _sharedEditLink;//Link for View and Edit
        public String setSharedEditLink(String value)
        {
        	_sharedEditLink = value;
        	return value;
        }
        public String getSharedEditLink()
        {
            return _sharedEditLink;
        }

        private String _sharedViewLink;//Link for View
        public String setSharedViewLink(String value)
        {
        	_sharedViewLink = value;
        	return value;
        }
        public String getSharedViewLink()
        {
            return _sharedViewLink;
        }

        private ContentProperties _viewProperties;
        
    public ContentProperties getViewProperties()
    {
        return _viewProperties;
    }

    /**
     * Support for View properties options. Not all files in the provider will have options.
     */

    public boolean getSupportsViewProperties()
    {
        // getSectionKey in this class returns only TypeFile or TypeFolder, so the base result is
        // true; a subclass that returns another section key or null gets false.
        if (this.getSectionKey() != null && (this.getSectionKey().equals(TypeFile) || this.getSectionKey().equals(TypeFolder)))
        {
            return true;
        }
        return false;
    }

    /**
     * Empty hook; subclasses that receive owner details from a provider override it.
     */
    public void setCloudFileOwnerInfo(CPJSONObject userInfo)
    {
    }

        /**
     * A method that can be overridden to provide a url for loading the content view of a file object.
     */

        public String retrieveEmbedUrl(){
            // Null by default, meaning no embed URL is available unless a subclass overrides this.
            return null;
        }

        private String _locationPath;

        public String setLocationPath(String value)
        {
        	_locationPath = value;
        	return value;
        }
        public String getLocationPath()
        {
            return _locationPath;
        }
		/**
     * Permissions type of the file
     */
        
        public String setPermissionsType(String value)
        {
        	// Stored in the backing store under "permissionsType", the key the getter below reads.
        	setStringProperty("permissionsType", value, null);
        	return value;
        }
        public String getPermissionsType()
        {
            return resolveStringForKey("permissionsType");
        }
		/**
     * Pre-approved member ids
     */
        public ArrayList setPreApprovedMemberIds(ArrayList value)
        {
        	setListOfStringsProperty("preApprovedMemberIds", value, null);
        	return value;
        }
        public ArrayList getPreApprovedMemberIds()
        {
            // When the key is absent a fresh empty list is returned without being stored, so
            // adding to it does not persist; pass the full list to setPreApprovedMemberIds
            // instead.
            ArrayList members = resolveListForKey("preApprovedMemberIds");
            if (members == null)
            {
                members = new ArrayList();
            }
            return members;
        }

        /**
         * Populates the legacy property pendingMemberIds.  Use getPendingMemberIds instead.
         */
        public ArrayList setOldPendingMemberIds(ArrayList value)
        {
        	// Writes the flat legacy id list; newer pending members live in the child list read by
        	// getPendingMemberIds.
        	setListOfStringsProperty("pendingMemberIds", value, null);
        	return value;
        }
        public ArrayList getOldPendingMemberIds()
        {
            // Same absent-key rule as the pre-approved list: the empty list returned is not
            // stored.
            ArrayList members = resolveListForKey("pendingMemberIds");
            if (members == null)
            {
                members = new ArrayList();
            }
            return members;
        }
        
            /**
         * Returns the list of pending member ids for the file.
         */
        public ArrayList getPendingMemberIds()
        {
            // Reads only the child list under PendingMembersKey; ids kept only in the legacy
            // pendingMemberIds list are not included here.
            return this.resolveChildListIds(PendingMembersKey);
        }

        /**
         * Checks if a pending member identifier exist for the currently resolved document.
         */
        public boolean hasPendingMember(String memberId)
        {
            // - Check the pending members child list.
            ActivityTrackingBackingStore item = this.resolveChildListItembyId(PendingMembersKey, memberId, true);
            // The returned item's identifier is compared with memberId as well before the member
            // counts as found in the child list.
            if (item != null && item.getIdentifier().equals(memberId))
            {
                return true;
            }

            // - Check old legacy key for member id existence.
            ArrayList oldPendingMemberIds = this.getOldPendingMemberIds();
            // Falls back to the legacy flat list, so a member counts as pending if found in either
            // store.
            if (oldPendingMemberIds != null && oldPendingMemberIds.contains(memberId))
            {
                return true;
            }

            return false;
        }

        /**
         * Delete a pending invitation for the document workspace locally. This function should only be called after successfully deleting an invitation on a provider service.
         */
        public void deletePendingMember(String memberId)
        {
            // Removes the member only from the child list; an id also held in the legacy list
            // stays there, so hasPendingMember can still return true afterwards.
            ActivityTrackingBackingStore item = this.resolveChildListItembyId(PendingMembersKey, memberId, true);
            if (item != null && item.getIdentifier().equals(memberId))
            {
                this.removeChildItemForProperty(PendingMembersKey, item, true, null);
            }
        }

        
        protected ActivityTrackingBackingStore createChildItemForProperty(String property, CPJSONObject store)
        {
            // Child items under the pending-members key are materialised as CloudFilePermissions,
            // so resolveChildListItembyId returns those objects; every other property falls
            // through to the superclass.
            if (property.equals(PendingMembersKey))
            {
                return new CloudFilePermissions(store);
            }

            return super.createChildItemForProperty(property, store);
        }
        
        public boolean getSupportsFilePermissions()
        {
            // SharePoint items need the SharePointFile check or a folder section key; every other
            // provider supports permissions for any file or folder section key.
            if (this.getProviderType() == CloudProviderType.SHARE_POINT)
            {
                return SharePointFile.isSPFile(this) || getSectionKey().equals("aFolder");
            }
            else if (this.getSectionKey() != null && (this.getSectionKey().equals("bFile") || this.getSectionKey().equals("aFolder")))
            {
                return true;
            }
            return false;
        }
    
        protected boolean getCanTrack()
        {
            // Tracking is turned off for cloud files, and the two factory methods below return
            // null.
            return false;
        }

        protected ActivityTrackingBackingStore createNewBackingStoreObject(CPJSONObject json)
        {
            return null;
        }

        protected ActivityTrackingBackingStore createNewBackingStoreObjectWithId(java.lang.String identifier)
        {
            return null;
        }

        protected boolean getSupportsNamedPaths()
        {
            // Named paths are not supported by default.
            return false;
        }

        public void setIsResendingNotification(boolean value)
        {
            // Stored as a boolean under "n_resend", a key beside NotificationInfoKey's "n_info";
            // there is no getter among the members defined here.
            this.setBoolProperty("n_resend", value, null);
        }
        public ArrayList childDocumentIdsForKey(String key)
        {
           // Null by default; subclasses that hold child documents override it.
           return null;
        }
        public boolean getShared()
        {
        	// Defaults to not shared; subclasses that track sharing override it.
        	return false;
        }

        public String resolvedAlternateIdentifer()
        {
            // The alternate identifier is the same as the path identifier unless a subclass
            // overrides it.
            return this.getPathIdentifier();
        }       
    }
