/*
 * Runs a search as a POST to the search postquery action and turns the result rows into cloud
 * objects. resolvePostContent reads the SearchQuery given to setSearchQuery. That query must be
 * set first and must be a SharePointSearchQuery, because it is cast. processJSONResponse walks
 * PrimaryQueryResult, RelevantResults, Table and Rows, and flattens each row's Key/Value cells
 * into one JSON object with some keys renamed. isFolder and SharePointProviderUtility then
 * classify that object as a folder, site, external list, list item or file.
 */
package com.lorvotor.controls;

import java.util.ArrayList;
import java.util.HashMap;

public class SharePointSearchFilesRequest extends SharePointRequestBase {

    private String _query;

    public String setQuery(String value) {
        _query = value;
        return value;
    }

    public String getQuery() {
        return _query;
    }

    private SearchQuery _searchQuery;

    public SearchQuery setSearchQuery(SearchQuery value) {
        _searchQuery = value;
        return value;
    }

    public SearchQuery getSearchQuery() {
        return _searchQuery;
    }

    public SharePointSearchFilesRequest(String contextId, TokenState token, RequestSuccessBlock success,
                                        RequestErrorBlock error) {
        super(contextId, "SharePointSearchFiles", token, success, error);
        // The site path is the token's endpoint, so the base class yields the endpoint plus
        // "/_api", and the action then appends "/search/postquery".
        setSitePath(token.getToken().getEndPoint());
    }

    public SessionHTTPMethod resolveHTTPMethod() {
        return SessionHTTPMethod.POST;
    }

    public HashMap resolveAdditionalHeaderFields() {
        HashMap header = new HashMap();
        header.put("Accept", "application/json");
        return header;
    }

    public String resolvePostContent() {
        CPJSONObject json = new CPJSONObject();
        CPJSONObject request = new CPJSONObject();
        json.setJSONForKey("request", request);
        // RowLimit and StartRow carry the query's paging values unchanged.
        request.setValueForKey("RowLimit", getSearchQuery().itemsPerPage);
        request.setValueForKey("StartRow", getSearchQuery().startAt);
        // A null or empty text is sent as "*", so the request never carries an empty query text.
        if (getSearchQuery().text != null && getSearchQuery().text.length() > 0) {
            request.setValueForKey("Querytext", getSearchQuery().text);
        } else {

            request.setValueForKey("Querytext", "*");
        }

        // These are the managed properties requested; processJSONResponse reads back a subset of
        // them by the same names.
        ArrayList selectProperties = new ArrayList();
        selectProperties.add("Title");
        selectProperties.add("Name");
        selectProperties.add("Path");
        selectProperties.add("DisplayName");
        selectProperties.add("Author");
        selectProperties.add("FileExtension");
        selectProperties.add("Size");
        selectProperties.add("ContentClass");
        selectProperties.add("UniqueID");
        selectProperties.add("SPWebUrl");
        selectProperties.add("ServerRedirectedEmbedURL");
        selectProperties.add("LastModifiedTime");
        request.setValueForKey("SelectProperties", selectProperties);

        ArrayList refinementFilters = new ArrayList();
        // One extension gives fileExtension:equals("pdf"); several give
        // fileExtension:or("pdf","docx"), joined with commas and each quoted.
        if (getSearchQuery().fileExtensions != null && getSearchQuery().fileExtensions.size() > 0) {
            String extensions = "";
            for (int i = 0; i < getSearchQuery().fileExtensions.size(); i++) {
                String extension = (String)getSearchQuery().fileExtensions.get(i);
                if (i > 0) {
                    extensions = extensions + ",";
                }
                extensions = extensions + "\"" + extension + "\"";
            }

            if (getSearchQuery().fileExtensions.size() == 1) {
                refinementFilters.add("fileExtension:equals(" + extensions + ")");
            } else {
                refinementFilters.add("fileExtension:or(" + extensions + ")");
            }
        }

        if (getSearchQuery().author != null && getSearchQuery().author.length() > 0) {
            refinementFilters.add("Author:(\"" + getSearchQuery().author + "\")");
        }

        // Both dates give one closed range. Only modifiedBefore gives range(min, before), and only
        // modifiedSince gives range(since, max). With neither date, no date filter is added.
        if (!NativeDateUtility.dateIsNull(getSearchQuery().modifiedSince)
                && !NativeDateUtility.dateIsNull(getSearchQuery().modifiedBefore)) {
            refinementFilters.add("LastModifiedTime:range(" + DateUtility.formatDateToRFC3339UTC(getSearchQuery().modifiedSince) + ", " + DateUtility.formatDateToRFC3339UTC(getSearchQuery().modifiedBefore) + ")");
        } else {
            if (!NativeDateUtility.dateIsNull(getSearchQuery().modifiedBefore)) {
                refinementFilters.add("LastModifiedTime:range(min, " + DateUtility.formatDateToRFC3339UTC(getSearchQuery().modifiedBefore) + ")");
            }

            if (!NativeDateUtility.dateIsNull(getSearchQuery().modifiedSince)) {
                refinementFilters.add("LastModifiedTime:range(" + DateUtility.formatDateToRFC3339UTC(getSearchQuery().modifiedSince) + ", max)");
            }
        }

        // The cast throws ClassCastException if a plain SearchQuery was set. When the flag is
        // true, results are restricted to the STS_Web and STS_Site content classes.
        boolean searchSitesResultType = ((SharePointSearchQuery)getSearchQuery()).searchSites;
        if (searchSitesResultType) {
            refinementFilters.add("contentclass:or(\"STS_Web\", \"STS_Site\")");
        }

        // RefinementFilters is left out of the body entirely when no filter applies.
        if (refinementFilters.size() > 0) {
            request.setValueForKey("RefinementFilters", refinementFilters);
        }

        return json.convertToString();
    }

    public String resolveAction() {
        return "/search/postquery";
    }

    public Object processJSONResponse(CPJSONObject response) {
        ArrayList files = new ArrayList();
        // The anonymous class only builds the four-step key path inline.
        ArrayList rows = response.resolveListForKeyPath(new Object() {
            public ArrayList invoke() {
                ArrayList keys = new ArrayList();
                keys.add("PrimaryQueryResult");
                keys.add("RelevantResults");
                keys.add("Table");
                keys.add("Rows");
                return keys;
            }
        }.invoke());

        int count = rows.size();
        for (int i = 0; i < count; i++) {
            // A fresh object per row collects that row's cells under the names the result classes
            // read.
            CPJSONObject responseJson = new CPJSONObject();
            CPJSONObject rowJSON = CPJSONObject.createFromJSONObject(rows.get(i));
            ArrayList cells = rowJSON.resolveListForKey("Cells");
            int countCells = cells.size();
            for (int j = 0; j < countCells; j++) {
                CPJSONObject cellJson = CPJSONObject.createFromJSONObject(cells.get(j));
                // Cells without a Value entry are skipped, as are keys not listed below. Title is
                // stored as Name, and UniqueID and ServerRedirectedEmbedURL change case to
                // UniqueId and ServerRedirectedEmbedUrl.
                if (cellJson.containsKey("Value")) {
                    String key = cellJson.resolveStringForKey("Key");
                    String value = cellJson.resolveStringForKey("Value");
                    if (key.equals("Author")) {
                        responseJson.setValueForKey("Author", value);
                    } else if (key.equals("Title")) {
                        responseJson.setValueForKey("Name", value);
                    } else if (key.equals("FileExtension")) {
                        responseJson.setValueForKey("FileExtension", value);
                    } else if (key.equals("ContentClass")) {
                        responseJson.setValueForKey("ContentClass", value);
                    } else if (key.equals("Size")) {
                        responseJson.setValueForKey("Size", value);
                    } else if (key.equals("Path")) {
                        responseJson.setValueForKey("Path", value);
                    } else if (key.equals("UniqueID")) {
                        responseJson.setValueForKey("UniqueId", value);
                    } else if (key.equals("SPWebUrl")) {
                        responseJson.setValueForKey("SPWebUrl", value);
                    } else if (key.equals("ServerRedirectedEmbedURL")) {
                        responseJson.setValueForKey("ServerRedirectedEmbedUrl", value);
                    } else if (key.equals("LastModifiedTime")) {
                        responseJson.setValueForKey("LastModifiedTime", value);
                    }
                }
            }

            // The folder test runs before any content-type mapping, so a row that passes it never
            // becomes a site, list or file.
            if (isFolder(responseJson)) {
                files.add(new SharePointFolder(responseJson, getAdditionalIdentifier()));
            } else {
                String contentClass = responseJson.resolveStringForKey("ContentClass");
                String fileExtension = responseJson.resolveStringForKey("FileExtension");
                String contentType = SharePointProviderUtility.resolveContentType(contentClass, fileExtension);
                CloudFile resultFile = null;
                if (contentType.equals("Site")) {
                    String name = responseJson.resolveStringForKey("Name");
                    // SharePointSite takes its name from Title, so the Name collected from the row
                    // is copied back under Title.
                    responseJson.setValueForKey("Title", name);
                    files.add(new SharePointSite(responseJson, getAdditionalIdentifier()));
                } else if (contentType.equals("ExternalList")) {
                    files.add(new SharePointList(responseJson, getAdditionalIdentifier()));
                } else {
                    if (SharePointProviderUtility.isListItemContentType(contentType)) {
                        responseJson.setValueForKey("ContentType", contentType);
                        resultFile = new SharePointListItem(responseJson, getAdditionalIdentifier());
                    } else {
                        // The extension is appended to the title, so Name "Report" with
                        // FileExtension "docx" becomes "Report.docx".
                        String baseName = responseJson.resolveStringForKey("Name");
                        String fileName = baseName + "." + fileExtension;
                        responseJson.setValueForKey("Name", fileName);
                        resultFile = new SharePointFile(responseJson, getAdditionalIdentifier());
                    }

                    // When a Path was returned, the URL-encoded path is stored as EncodedAbsUrl on
                    // the created item or file.
                    if (responseJson.containsKey("Path")) {
                        resultFile.setValueForKey("EncodedAbsUrl", NativeRequestUtility.utility().uRLEncodeString(responseJson.resolveStringForKey("Path")));
                    }

                    files.add(resultFile);
                }
            }
        }

        return files;
    }

    /**
     * A row counts as a folder only when its content class starts with sts_listitem in any case,
     * its size is zero and it has no file extension. For example, "STS_ListItem_DocumentLibrary"
     * with Size "0" and no extension is a folder, while the same row with Size "1234" is not.
     */
    private boolean isFolder(CPJSONObject json) {
        String contentClass = json.resolveStringForKey("ContentClass").toLowerCase();
        boolean isItem = NativeStringUtility.startsWith(contentClass, "sts_listitem");
        String sizeVal = json.resolveStringForKey("Size");
        int size = 0;
        if (sizeVal != null && sizeVal.length() > 0) {
            // Size is parsed as a double and truncated, so "0.5" counts as zero.
            size = (int)NativeStringUtility.convertToDouble(sizeVal);
        }

        String fileExtenstion = json.resolveStringForKey("FileExtension");
        return isItem && size == 0 && (fileExtenstion == null || fileExtenstion.length() == 0);
    }

    public void error(CloudError message) {
        super.error(message);
    }
}
