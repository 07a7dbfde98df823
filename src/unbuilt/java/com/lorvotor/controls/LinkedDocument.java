/*
 * Keeps a document's parent, share and organization links as JSON lists in its backing store and
 * turns them, on demand, into cached DocumentLink collections, an id index, workspace ids and
 * display paths. ensureLinks rebuilds those caches whenever _links is null, and addLink,
 * removeLink and their quiet variants set _links to null after editing the lists. Link changes
 * meant to be sent are queued in the addLinks and removeLinks lists. A new add can cancel a
 * pending remove, and a new remove can undo a pending add, with optional activities recorded in
 * the ledger under the link id. Subclasses fill in paths, names, pagers and child documents
 * through hooks that do nothing or return empty defaults here.
 */
package com.lorvotor.controls;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Abstract because subclasses must supply getFallbackDocType and childDocumentIdsForKey.
 */
public abstract class LinkedDocument  extends ActivityTrackingBackingStore
{
    public static String documentTypeKey = "documentType"; //the JSON property name for the string indicating the doc type
    /**
     * Property names of the three JSON link lists read by ensureLinks; requestsKey names the child
     * collection of request links.
     */
    public static String linksKey = "links";
    public static String sharesKey = "shares";
    public static String orgsKey = "organizations";
    public static String requestsKey = "requests";

    //these keys are used for pending link changes
    public static String addLinksKey = "addLinks";
    public static String removeLinksKey = "removeLinks";
    /**
     * Stored as a plain boolean property; this class only sets and reads it.
     */
    public static String processRemoveLinksFirstKey = "processRemoveFirst";
    public static String isMutedKey = "isMuted";
    /**
     * Values for the action property; archiveAction and unarchiveAction make
     * getCanBeUpdatedPartially return false.
     */
    public static String archiveAction = "archive";
    public static String unarchiveAction = "unarchive";
    public static String unarchiveRequestAction = "unarchiveRequest";
    public static String unarchiveDeniedAction = "unarchiveDenied";
    public static String unarchiveGrantedAction = "unarchiveGranted";
    public static String clearAIAction = "clearAI";
    public static String retryAIAction = "retryAI";
    public static String deleteAction = "delete";
    public static String deletePermanentAction = "deletePermanent";
    public static String validateAction = "validate";
    /**
     * Notification target values; addUpdateMessage copies any non-null whoToNotify into the
     * notification's action field.
     */
    public static String notifyActionSelf = "notifyself";
    public static String notifyActionParents = "notifyparents";
    public static String notifyActionAncestors = "notifyancestors";

    public static String senderKey = "sender";      //use when the current user is the sender
    public static String altSenderKey = "altsender";  //use when the current user is not the sender

    /**
     * These five flags are kept in fields only; this class never writes them into the JSON store.
     */
    private boolean _isPredefined;
    private boolean _treatAsInfo;
    private boolean _isInfoDoc;
    private boolean _hasSentActivityMessages;
    private boolean _addQuietly;

    /**
     * isRemovedKey backs setIsRemoved and getIsRemoved; messageKey names the field holding the
     * serialized message in each notification built by addUpdateMessage.
     */
    public static String isRemovedKey = "isRemoved";
    public static String pendingRequestsKey = "pendingRequests";
    public static String messageKey = "message";
    public static String requestedByUserKey = "requestedByUser";
    public static String originDocumentKey = "originDocument";

    /**
     * -1 marks the timestamp as not yet read from the _ts property; getTimeStamp fills it lazily.
     */
    long _timeStamp = -1;
    /**
     * Caches built by ensureLinks from the links, shares and organizations lists. _links holds
     * each registered id once and _linksById indexes it, _nonSharedLinks holds plain links and org
     * entries, and _parentLinks holds parent-type links plus all shares. A null _links means all
     * of them are stale.
     */
    ArrayList _links;
    ArrayList _sharedLinks;
    ArrayList _orgLinks;
    ArrayList _parentLinks;
    ArrayList _nonSharedLinks;
    ArrayList _workspaceIds;
    ArrayList _availableTeamIds;
    HashMap _linksById;
    /**
     * Path lists from calculateParentLinkPaths and name and id lookups keyed by
     * buildNamePartKeyForLink; built only when getSupportsNamedPaths is true, otherwise left null.
     */
    ArrayList _validPaths;
    ArrayList _sharedPaths;
    ArrayList _nonMemberPaths;
    HashMap _namedPathParts;
    HashMap _idPathParts;
    ArrayList _orderedNamedParts;
    /**
     * One pager per collection property, created lazily by ensureCollectionPagingInfo and unloaded
     * by resetPager or unload.
     */
    HashMap _pagedChildDocumentInfos;
    /**
     * _shares and _ancestors are cached on first read by their getters; ensureLinks does not reset
     * them.
     */
    ArrayList _shares;
    ArrayList _ancestors;
    /**
     * Stays null until addLinksToAddPostUpdate adds the first link, so
     * getAdditionalLinksToAddPostUpdate can return null.
     */
    ArrayList _additionalLinksToAddPostUpdate;
    /**
     * Memory-only flags, exposed through the setters and getters near the end of the class.
     */
    private boolean _cancelSoftNotificationOnAdd;
    private boolean _ignoreNavigate;
        
    private String _overrideActivityUserId;
    private DocumentLink _archivedParent;
    private boolean _overrideTransfer;
    /**
     * Set only through addDocRefId, which ignores null or empty values.
     */
    String _docRefId;

    //#region Construction
    public LinkedDocument(CPJSONObject jsonObject)
    {
        this(null, jsonObject);
    }
    
    public LinkedDocument(String contextId, CPJSONObject jsonObject)
    {
        super(contextId, jsonObject);
    }

    public String resolvedAlternateIdentifer()
    {
        String result = getIdentifier();
        return result;
    }
    
    /**
     * Linked documents do not generate their own ids at this level.
     */
    protected boolean getSupportsGeneratingId()
    {
        return false;
    }

    /**
     * Setters here return the value they were given so they can be used inside expressions; these
     * flags live only in their fields.
     */
    public boolean setIsPredefined(boolean value) {
        _isPredefined = value;
        return value;
    }

    public boolean getIsPredefined() {
        return _isPredefined;
    }

    public boolean setTreatAsInfo(boolean value) {
        _treatAsInfo = value;
        return value;
    }

    public boolean getTreatAsInfo() {
        return _treatAsInfo;
    }

    public boolean setIsInfoDoc(boolean value) {
        _isInfoDoc = value;
        return value;
    }

    public boolean getIsInfoDoc() {
        return _isInfoDoc;
    }

    public boolean setHasSentActivityMessages(boolean value) {
        _hasSentActivityMessages = value;
        return value;
    }

    public boolean getHasSentActivityMessages() {
        return _hasSentActivityMessages;
    }

    public boolean setAddQuietly(boolean value) {
        _addQuietly = value;
        return value;
    }

    public boolean getAddQuietly() {
        return _addQuietly;
    }
    
    /**
     * Written into the JSON store, so unlike the field-backed flags above it is part of the
     * serialized document.
     */
    public String setDocType(String value) {
        setValueForKey(documentTypeKey, value);
        return value;
    }

    /**
     * Falls back to the subclass default only when no type is stored; a stored value always wins.
     */
    public String getDocType() {
        String result = resolveStringForKey(documentTypeKey);

        if (result == null)
        {
            result = getFallbackDocType();
        }

        return result;
    }

    protected abstract String getFallbackDocType();

    public boolean setIsRemoved(boolean value) {
        setBoolProperty(LinkedDocument.isRemovedKey, value, false, null);
        return value;
    }

    public boolean getIsRemoved() {
        return resolveBoolForKey(LinkedDocument.isRemovedKey);
    }

    /**
     * At this level documents are deleted rather than marked removed; subclasses may return true.
     */
    public boolean getShouldRemoveInsteadOfDelete()
    {
        return false;
    }

    /**
     * getCanBeUpdatedPartially reads this action to refuse partial updates for archive and
     * unarchive.
     */
    public String setAction(String value) {
        setStringProperty("action", value, null);
        return value;
    }

    public String getAction() {
        return resolveStringForKey("action");
    }

    public boolean setIsNewDocument(boolean value) {
        setBoolProperty("newDocument", value, null);
        return value;
    }

    public boolean getIsNewDocument() {
        return resolveBoolForKey("newDocument");
    }

    public boolean setIsMuted(boolean value) {
        setBoolProperty(isMutedKey, value, null);
        return value;
    }

    public boolean getIsMuted() {
        return resolveBoolForKey(isMutedKey);
    }

    public boolean setAwaitLinksUpdate(boolean value) {
        setBoolProperty("awaitLinksUpdate", value, null);
        return value;
    }

    public boolean getAwaitLinksUpdate() {
        return resolveBoolForKey("awaitLinksUpdate");
    }

    /**
     * Updates both the cached field and the stored _ts property so the two agree.
     */
    public long setTimeStamp(long value) {
        _timeStamp = value;
        setValueForKey("_ts", value);
        return value;
    }

    /**
     * Reads _ts once and caches it; while the cached value is still -1, each call reads the
     * property again.
     */
    public long getTimeStamp() {
        if (_timeStamp == -1) {
            _timeStamp = resolveLongForKey("_ts");
        }
        return _timeStamp;
    }

    /**
     * A clone that will get a new id must not carry this document's timestamp. By default it also
     * drops the link, pending add and remove, share and organization lists, which belong to the
     * old identity.
     */
    @Override
    protected void cleanOutValuesOnCloneThatWillHaveNewId(ActivityTrackingBackingStore clone) {
        super.cleanOutValuesOnCloneThatWillHaveNewId(clone);
        clone.removeForKey("_ts");
        if (this.getShouldCleanOutLinksWhenCloningWithNewId()) {
            clone.removeForKey(LinkedDocument.linksKey);
            clone.removeForKey(LinkedDocument.addLinksKey);
            clone.removeForKey(LinkedDocument.removeLinksKey);
            clone.removeForKey(LinkedDocument.sharesKey);
            clone.removeForKey(LinkedDocument.orgsKey);
        }
    }

    /**
     * Override point; returning false lets clones keep their link lists.
     */
    protected boolean getShouldCleanOutLinksWhenCloningWithNewId() {
        return true;
    }

    //#endregion

    //#region Links
    public ArrayList getLinks()
    {
        // Rebuilds the caches if they are stale. After a rebuild _links is a new list, so a
        // reference a caller kept from an earlier call no longer tracks the document.
        ensureLinks();
        return _links;
    }

    public boolean containsLinkTo(String parentId) {
        return this.containsLinkTo(parentId, LinkedDocument.linksKey);
    }

    public boolean containsShareTo(String parentId) {
        return this.containsLinkTo(parentId, LinkedDocument.sharesKey);
    }

    /**
     * Scans the raw JSON list under key rather than the caches, so it sees edits that have not yet
     * triggered a rebuild.
     */
    public boolean containsLinkTo(String parentId, String key) {
        ArrayList all = this.resolveListForKey(key);
        for (int i = 0; i < all.size(); i++) {
            CPJSONObject link = CPJSONObject.createFromJSONObject(all.get(i));
            if (link.resolveStringForKey(BackingStore.iDKey).equals(parentId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Replaces any existing link with the same id. The old entry is cleared from both links and
     * shares, then the new JSON is appended and the caches are rebuilt at once.
     */
    public void addLink(DocumentLink link) {
        //sanity check
        if (link.getIdentifier() != null) {
            // The removal is quiet because ensureLinks runs after the append anyway.
            this.removeLink(link.getIdentifier(), true);
        }

        ArrayList items = this.resolveListForKey(LinkedDocument.linksKey);
        items.add(link.getJSONObject());
        setValueForKey(LinkedDocument.linksKey, items);

        //wipe out our current value
        _links = null;

        ensureLinks();
    }

    /**
     * Appends without removing an existing entry of the same id and without rebuilding. The next
     * ensureLinks rebuilds, and registerDocLink then keeps only the first entry for a repeated id.
     */
    protected void processAddLinkQuietly(DocumentLink link) {
        ArrayList items = this.resolveListForKey(LinkedDocument.linksKey);
        items.add(link.getJSONObject());
        setValueForKey(LinkedDocument.linksKey, items);

        //wipe out our current value
        _links = null;
    }

    /**
     * Removes the id from both the links and shares lists; organizations are untouched. With
     * quietly false the caches are rebuilt immediately, otherwise on the next read.
     */
    public void removeLink(String linkId, boolean quietly) {
        removeLinkByKey(LinkedDocument.linksKey, linkId);
        removeLinkByKey(LinkedDocument.sharesKey, linkId);

        //wipe out our current value
        _links = null;

        if (!quietly) {
            ensureLinks();
        }
    }

    /**
     * Same removal as removeLink with quietly true, taking the id from the link.
     */
    protected void processRemoveLinkQuietly(DocumentLink link) {
        String linkId = link.getIdentifier();

        removeLinkByKey(LinkedDocument.linksKey, linkId);
        removeLinkByKey(LinkedDocument.sharesKey, linkId);

        //wipe out our current value
        _links = null;
    }

    /**
     * Copies every entry whose id differs from linkId into a new list and stores it, so all
     * entries with that id are dropped. Does not clear _links, so a caller editing links or shares
     * this way must clear it.
     */
    public void removeLinkByKey(String propKey, String linkId) {
        ArrayList items = this.resolveListForKey(propKey);
        ArrayList updatedLinksList = new ArrayList();
        for (int i = 0; i < items.size(); i++) {
            CPJSONObject link = CPJSONObject.createFromJSONObject(items.get(i));
            String jsonKey = link.resolveStringForKey(BackingStore.iDKey);
            if (!CPStringUtility.areStringsEqual(jsonKey, linkId)) {
                updatedLinksList.add(items.get(i));
            }
        }
        setValueForKey(propKey, updatedLinksList);
    }

    /**
     * An empty first valid path falls through to the parent links, and null comes back only when
     * there are no parent links either.
     */
    public String getFirstValidParentId() {
        //first see if we can get a parent from the valid paths
        ArrayList valid = this.getValidPaths();
        if (valid != null && valid.size() > 0) {
            ArrayList path = (ArrayList)valid.get(0);
            if (path.size() > 0) {
                DocumentLink link = (DocumentLink) path.get(0);
                return link.getIdentifier();
            }
        }

        //otherwise just pick the first parent we find
        ArrayList parentLinks = this.getParentLinks();
        if (parentLinks != null && parentLinks.size() > 0) {
            DocumentLink firstParent = (DocumentLink) parentLinks.get(0);
            return firstParent.getIdentifier();
        }

        return null;
    }
    //#endregion

    public ArrayList getLinkedWorkspaceIds() {
        ensureLinks();
        return _workspaceIds;
    }

    /**
     * The base version treats no group as available, so resolveAllAvailableAncestorWorkspaceIds
     * yields an empty list unless this is overridden.
     */
    protected boolean isGroupAvailable(String teamId)
    {
        return false;
    }
    
    
    /**
     * Cached until ensureLinks next rebuilds, which nulls _availableTeamIds. Direct workspace ids
     * are checked first. Then, for each ancestor path of each link, the first workspace-type
     * ancestor not yet checked is checked. checkedTeamIds limits each id to a single
     * isGroupAvailable call.
     */
    public ArrayList resolveAllAvailableAncestorWorkspaceIds() {
        if (_availableTeamIds == null) {
            ensureLinks();
           
            _availableTeamIds = new ArrayList();
            ArrayList directTeamIds = this.getLinkedWorkspaceIds();
            HashMap checkedTeamIds = new HashMap();
            for (int i = 0; i < directTeamIds.size(); i++) {
                String teamId = (String)directTeamIds.get(i);
                if (!NativeDictionaryUtility.containsKey(checkedTeamIds, teamId)) {
                    checkedTeamIds.put(teamId, teamId);
                    if (this.isGroupAvailable(teamId)) {
                        _availableTeamIds.add(teamId);
                    }
                }
            }
            ArrayList links = this.getLinks();
            for (int i = 0; i < links.size(); i++) {
                DocumentLink link = (DocumentLink)links.get(i);
                ArrayList ancestorsPaths = link.getAncestorsPaths();
                if (ancestorsPaths.size() > 0) {
                    for (int j = 0; j < ancestorsPaths.size(); j++) {
                        ArrayList ancestorPath = (ArrayList)ancestorsPaths.get(j);
                        for (int ai = 0; ai < ancestorPath.size(); ai++) {
                            DocumentLink ancestor = (DocumentLink) ancestorPath.get(ai);
                            if (DocumentLink.isWorkspaceBase(ancestor.getDocumentType())) {
                                //only look at the first unchecked workspace on each path
                                if (!NativeDictionaryUtility.containsKey(checkedTeamIds, ancestor.getIdentifier())) {
                                    checkedTeamIds.put(ancestor.getIdentifier(), ancestor.getIdentifier());
                                    if (this.isGroupAvailable(ancestor.getIdentifier())) {
                                        _availableTeamIds.add(ancestor.getIdentifier());
                                    }
                                    // Ends the scan of this path after its first unchecked
                                    // workspace, whether or not it is available. For example, with
                                    // path [W1, W2] and W1 already checked as a direct id, W1 is
                                    // passed over and W2 is tested; a later W3 would not be.
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
       
        return _availableTeamIds;
    }

    /**
     * Does nothing unless _links is null. The links list is read first, then shares, then
     * organizations, and registerDocLink drops any later entry whose id was already seen. So an id
     * present in both links and shares stays a plain link. Every share becomes a parent, a plain
     * link only when its type is parent, and an organization entry never does.
     */
    protected void ensureLinks()
    {
        if (_links == null) {
            _linksById = new HashMap();
            //wipe out this
            _availableTeamIds = null;

            DocumentLink link;
            Object item;
            ArrayList items = this.resolveListForKey(LinkedDocument.linksKey);
            _links = new ArrayList();
            _parentLinks = new ArrayList();
            _sharedLinks = new ArrayList();
            _orgLinks = new ArrayList();
            _nonSharedLinks = new ArrayList();
            _workspaceIds = new ArrayList();

            // Called after the collections are created and before any link is registered.
            setupLinkCollections();

            for (int i = 0; i < items.size(); i ++)
            {
                item = items.get(i);
                link = getDocLink(item);

                //sanity check
                if (registerDocLink(link))
                {
                    _nonSharedLinks.add(link);

                    if (link.getLinkType() != null && link.getLinkType().equals(DocumentLink.linkTypeParent)) {
                        _parentLinks.add(link);
                        this.processParentLink(link);
                    }
                }
            }

            items = this.resolveListForKey(LinkedDocument.sharesKey);

            for (int i = 0; i < items.size(); i ++)
            {
                item = items.get(i);
                link = getDocLink(item);
                // Marked shared before registering, so every cached link built from the shares
                // list reports it.
                link.setShared(true);

                //sanity check
                if (registerDocLink(link)) {
                    _sharedLinks.add(link);
                    _parentLinks.add(link);
                    this.processParentLink(link);
                }
            }

            items = this.resolveListForKey(LinkedDocument.orgsKey);

            for (int i = 0; i < items.size(); i++)
            {
                item = items.get(i);
                link = getDocLink(item);
                // Forced to the organization type whatever the stored entry says, which also makes
                // registerNamePart treat it as an org part.
                link.setDocumentType(DocumentLink.documentTypeOrg);

                //sanity check
                if (registerDocLink(link))
                {
                    _orgLinks.add(link);
                    _nonSharedLinks.add(link);
                }
            }

            // Runs after all three lists are read, so path calculation sees every registered link.
            finishedSettingUpLinks();
        }
    }

    private DocumentLink getDocLink(Object value) {
        DocumentLink link = new DocumentLink(CPJSONObject.createFromJSONObject(value));
        return link;
    }

    /**
     * Adds the link to the id index and to _links only when its id is new, and returns false for a
     * repeated id so the caller skips it.
     */
    private boolean registerDocLink(DocumentLink link) {
        String linkId = link.getIdentifier();
        if (!NativeDictionaryUtility.containsKey(_linksById, linkId)) {
            _linksById.put(linkId, link);
            _links.add(link);
            return true;
        }
        return false;
    }
    

    protected void setupLinkCollections() {
        //override point
    }

    /**
     * If no valid paths come back, _validPaths falls back to the shared paths and then to the
     * non-member paths. In that case display names come from the non-member paths whenever there
     * are any. For example, with 0 valid, 2 shared and 1 non-member path, _validPaths holds the
     * two shared paths while names come from the non-member path.
     */
    protected void finishedSettingUpLinks() {
        if (this.getSupportsNamedPaths()) {
            _namedPathParts = new HashMap();
            _idPathParts = new HashMap();
            _orderedNamedParts = new ArrayList();

            _validPaths = new ArrayList();
            _sharedPaths = new ArrayList();
            _nonMemberPaths = new ArrayList();
            calculateParentLinkPaths(this.getLinks(), _validPaths, _sharedPaths, _nonMemberPaths);
            ArrayList pathsToUseAsDisplay = _validPaths;
            if (_validPaths.size() == 0) {
                _validPaths = _sharedPaths;
                if (_nonMemberPaths.size() > 0) {
                    pathsToUseAsDisplay = _nonMemberPaths;
                }
                else {
                    pathsToUseAsDisplay = _validPaths;
                }
                if (_validPaths.size() == 0) {
                    _validPaths = _nonMemberPaths;
                }
            }

            // Only the first display path contributes names, and registerNamePart keeps only the
            // first part seen for each key.
            if (pathsToUseAsDisplay.size() > 0) {
                ArrayList firstValidPath = (ArrayList)pathsToUseAsDisplay.get(0);
                for (int i = 0; i < firstValidPath.size(); i++) {
                    DocumentLink part = (DocumentLink)firstValidPath.get(i);
                    this.registerNamePart(part);
                }
            }
        }
    }

    /**
     * Like the other path getters, this returns null when getSupportsNamedPaths is false.
     */
    public ArrayList getSharedPaths() {
        this.ensureLinks();
        return _sharedPaths;
    }

    public ArrayList getNonMemberPaths() {
        this.ensureLinks();
        return _nonMemberPaths;
    }

    public ArrayList getValidPaths() {
        this.ensureLinks();
        return _validPaths;
    }

    /**
     * The base version adds nothing, so all three path lists stay empty and no name parts are
     * registered.
     */
    protected void calculateParentLinkPaths(ArrayList parents, ArrayList validPaths, ArrayList sharedPaths, ArrayList nonMemberPaths) {
        //override
    }

    protected boolean getSupportsNamedPaths() {
        return true;
    }


    /**
     * The name falls back to tryToResolveDocumentNameFromLink and then to an empty string. A null
     * key is skipped, and for each key only the first link is stored. The id lookup gets an entry
     * only when the link has an identifier.
     */
    protected void registerNamePart(DocumentLink link)
    {
        String name = link.getName();
        if (name == null) {
            name = this.tryToResolveDocumentNameFromLink(link);
            if (name == null) {
                name = "";
            }
        }

        String key = this.buildNamePartKeyForLink(link);

        //sanity check and builder for key
        if (key != null && !NativeDictionaryUtility.containsKey(_namedPathParts, key))
        {
            _namedPathParts.put(key, name);
            if (link.getIdentifier() != null)
            {
                _idPathParts.put(key, link.getIdentifier());
            }
            //skip empty names
            if (!CPStringUtility.isNullOrEmpty(name))
            {
                //don't include the org in ancestors unless requested
                if (this.getIncludeOrgInNamedPath() || !CPStringUtility.areStringsEqual(link.getDocumentType(), DocumentLink.documentTypeOrg)) {
                    _orderedNamedParts.add(name);
                }
            }
        }
    }

    protected boolean getIncludeOrgInNamedPath() {
        return false;
    }

    protected String tryToResolveDocumentNameFromLink(DocumentLink link)
    {
        //override point
        return null;
    }

    /**
     * Joins _orderedNamedParts from last to first with slashes, so parts registered as [A, B, C]
     * give C/B/A. Returns null when there are no parts or named paths are off.
     */
    public String resolveAncestorSubtitle() {
        String subTitle = null;

        this.ensureLinks();
        if (_orderedNamedParts != null)
        {
            for (int i = _orderedNamedParts.size() - 1; i >= 0; i--)
            {
                String part = (String)_orderedNamedParts.get(i);
                if (subTitle == null)
                {
                    subTitle = part;
                }
                else
                {
                    subTitle = subTitle + "/" + part;
                }
            }
        }

        return subTitle;
    }

    //override this to get more control over the key that will be used to register a name part
    protected String buildNamePartKeyForLink(DocumentLink link)
    {
        // Keying by document type keeps one name per type, so a path passing through two projects
        // keeps only the first one registered.
        return link.getDocumentType();
    }

    /**
     * Returns null when named paths are off or the key was never registered, and an empty string
     * when the part had no resolvable name.
     */
    public String resolveNamePart(String key)
    {
        this.ensureLinks();
        if (_namedPathParts != null && NativeDictionaryUtility.containsKey(_namedPathParts, key))
        {
            return (String)_namedPathParts.get(key);
        }
        return null;
    }

    /**
     * Also returns null when the part was registered from a link without an identifier.
     */
    public String resolveIdPart(String key)
    {
        this.ensureLinks();
        if (_idPathParts != null && NativeDictionaryUtility.containsKey(_idPathParts, key))
        {
            return (String)_idPathParts.get(key);
        }
        return null;
    }

    public String getTeamName() {
        return this.resolveNamePart(DocumentLink.documentTypeTeam);
    }

    /**
     * Tries project, team, organization and then user file. The first non-null name wins, even an
     * empty one stored by registerNamePart.
     */
    public String getParentWorkspaceName() {
        String name = this.getProjectName();
        if (name == null) {
            name = this.getTeamName();
        }
        if (name == null) {
            name = this.resolveNamePart(DocumentLink.documentTypeOrg);
        }
        if (name == null) {
            name = this.resolveNamePart(DocumentLink.documentTypeUserFile);
        }
        return name;
    }

    /**
     * Same fallback order as getParentWorkspaceName, applied to ids.
     */
    public String getParentWorkspaceIdFromPath() {
        String wsId = this.getProjectIdFromPath();
        if (wsId == null) {
            wsId = this.getWorkspaceIdFromPath();
        }
        if (wsId == null) {
            wsId = this.getOrgIdFromPath();
        }
        if (wsId == null) {
            wsId = this.getUserIdFromPath();
        }
        return wsId;
    }

    public String getWorkspaceIdFromPath() {
        String result = this.resolveIdPart(DocumentLink.documentTypeTeam);
        return result;
    }

    public String getUserIdFromPath() {
        String result = this.resolveIdPart(DocumentLink.documentTypeUserFile);
        return result;
    }

    public String getProjectName() {
        String result = this.resolveNamePart(DocumentLink.documentTypeProject);
        return result;
    }

    public String getProjectIdFromPath() {
        String result = this.resolveIdPart(DocumentLink.documentTypeProject);
        return result;
    }

    public String getOrgIdFromPath() {
        String result = this.resolveIdPart(DocumentLink.documentTypeOrg);
        return result;
    }

    /**
     * Only workspace-type parents feed _workspaceIds, which getLinkedWorkspaceIds and
     * resolveAllAvailableAncestorWorkspaceIds read.
     */
    protected void processParentLink(DocumentLink link) {
        if (DocumentLink.isWorkspaceBase(link.getDocumentType())) {
            _workspaceIds.add(link.getIdentifier());
        }
    }

    //#endregion

    //#region KeyAndJson
    private void resetData() {
        // Clearing _links is enough; the next ensureLinks rebuilds every other link cache.
        _links = null;
    }

    //#endregion

    public abstract ArrayList childDocumentIdsForKey(String key);

    public void addChildDocument(String key, LinkedDocument childDocument) {
        //override point
    }

    public void removeChildDocument(String key, String childId) {
        //override point
    }

    public void childDocumentUpdated(String key, String childId) {
        //override point
    }

    public void beforeDocumentUpdated() {
        //override point
    }

    public void performDocumentPendingActions() {
        //override point
    }

    public void documentWasJustAddedTo(String parentId, String parentDocType) {
        //override point
    }

    public void documentWasDeleted() {
        //override point
    }

    /**
     * Registers requests as a collection property, so its entries become child items built by
     * createChildItemForProperty.
     */
    @Override
    protected ArrayList registerCollectionProperties() {
        ArrayList list = super.registerCollectionProperties();
        list.add(LinkedDocument.requestsKey);
        return list;
    }

    @Override
    protected ActivityTrackingBackingStore createChildItemForProperty(String property, CPJSONObject store) {
        // Request entries are wrapped as DocumentLink objects; other properties use the parent's
        // factory.
        if (property.equals(LinkedDocument.requestsKey)) {
            return new DocumentLink(store);
        }
        return super.createChildItemForProperty(property, store);
    }

    /**
     * Returns null when no pager can be created, and creation is then tried again on every call.
     */
    public LinkedDocumentChildPagingInfo collectionPagingInfoForKey(String collectionProperty) {
        this.ensureCollectionPagingInfo(collectionProperty);
        return (LinkedDocumentChildPagingInfo)_pagedChildDocumentInfos.get(collectionProperty);
    }

    private void ensureCollectionPagingInfo(String collectionProperty) {
        if (_pagedChildDocumentInfos  == null) {
            _pagedChildDocumentInfos = new HashMap();
        }
        // A pager is created once per property and reused until resetPager or unload removes it.
        if (!NativeDictionaryUtility.containsKey(_pagedChildDocumentInfos, collectionProperty)) {
            LinkedDocumentChildPagingInfo pagingInfo = this.createLinkedDocumentPager(this.getDocType(), this.getIdentifier(), collectionProperty);
            if (pagingInfo != null) {
                _pagedChildDocumentInfos.put(collectionProperty, pagingInfo);
            }
        }
    }

    /**
     * Unloads the pager before dropping it, so the next collectionPagingInfoForKey call builds a
     * fresh one.
     */
    public void resetPager(String key) {
        if(_pagedChildDocumentInfos != null && NativeDictionaryUtility.containsKey(_pagedChildDocumentInfos, key)) {
            LinkedDocumentChildPagingInfo pager = (LinkedDocumentChildPagingInfo)_pagedChildDocumentInfos.get(key);
            pager.unload();

            NativeDictionaryUtility.removeValue(_pagedChildDocumentInfos, key);
        }
    }

    /**
     * The base version supplies no pager.
     */
    protected LinkedDocumentChildPagingInfo createLinkedDocumentPager(String docType, String docId, String collectionProperty) {
        return null;
    }

    /**
     * Serializes the document without its links, shares and organizations lists, then puts them
     * back. resetData then drops the link caches, which are rebuilt from the restored JSON on the
     * next read. cleanupAfterPost gives subclasses a step after serialization.
     */
    public String getDocumentJSON() {
        //we want to remove all of these values from the document
        Object links = this.resolveObjectForKey(LinkedDocument.linksKey);
        this.removeForKey(LinkedDocument.linksKey);
        Object shares = this.resolveObjectForKey(LinkedDocument.sharesKey);
        this.removeForKey(LinkedDocument.sharesKey);
        Object orgs = this.resolveObjectForKey(LinkedDocument.orgsKey);
        this.removeForKey(LinkedDocument.orgsKey);

        String val = this.convertToString();

        //replace all removed values
        setValueForKey(LinkedDocument.linksKey, links);
        setValueForKey(LinkedDocument.sharesKey, shares);
        setValueForKey(LinkedDocument.orgsKey, orgs);

        this.resetData();
        this.cleanupAfterPost();

        return val;
    }

    /**
     * Built once from the shares list and then kept; ensureLinks, addLink and removeLink leave
     * this cache as it is.
     */
    public ArrayList getShares() {
        if (_shares == null) {
            _shares = new ArrayList();
            ArrayList items = this.resolveListForKey(LinkedDocument.sharesKey);
            for (int i = 0; i < items.size(); i++) {
                _shares.add(new DocumentLink(CPJSONObject.createFromJSONObject(items.get(i))));
            }
        }
        return _shares;
    }

    public ArrayList getParentLinks() {
        ensureLinks();
        return _parentLinks;
    }

    /**
     * True with two or more parent links, counting parent-type links and shares together; a single
     * parent is not shared.
     */
    public boolean getIsShared() {
        boolean result = this.getParentLinks().size() > 1;
        return result;
    }

    /**
     * Cached on first read, so later changes to the ancestors property do not show up here.
     */
    public ArrayList getAncestors() {
        if (_ancestors == null) {
            _ancestors = this.resolveListForKey("ancestors");
        }
        
        return _ancestors;
    }

    /**
     * Entries without an id field are skipped, so the result can be shorter than the stored list.
     */
    public ArrayList getFileIds()
    {
        ArrayList ids = new ArrayList();
        CPJSONObject jsonFileId;
        ArrayList list = resolveListForKey(DocumentLink.fileIdsCollectionKey);
        for(int i = 0; i < list.size(); i ++) {
            jsonFileId = CPJSONObject.createFromJSONObject(list.get(i));

            if (jsonFileId.containsKey("id")) {
                ids.add(jsonFileId.resolveStringForKey("id"));
            }
        }
        return ids;
    }

    public ArrayList getFiles() {
        return this.childDocumentIdsForKey(DocumentLink.filesCollectionKey);
    }

    /**
     * The default file wrapper carries this document's context id.
     */
    protected CloudFile createCloudFile(CPJSONObject json) {
        return new GenericCloudFile(this.getContextId(),json);
    }

    protected void registerFile(CloudFile file) {
        //override point
    }

    protected void unregisterFile(String fileId) {
        //override point
    }

    public boolean setProcessRemoveLinksFirst(boolean value) {
        setBoolProperty(LinkedDocument.processRemoveLinksFirstKey, value, null);
        return value;
    }

    public boolean getProcessRemoveLinksFirst() {
        return resolveBoolForKey(LinkedDocument.processRemoveLinksFirstKey);
    }

    /**
     * Each link is applied locally through addLink, which replaces any link with the same id. Its
     * JSON is then appended to the pending addLinks list, which is written back, or cleared if it
     * is empty.
     */
    public void setLinksToAdd(ArrayList links) {
        ArrayList items = this.resolveListForKey(LinkedDocument.addLinksKey);
        DocumentLink link;
        for (int i = 0; i < links.size(); i++) {
            link = (DocumentLink) links.get(i);
            this.addLink(link);
            items.add(link.getJSONObject());
        }
        this.updateAddLinks(items);
    }

    /**
     * A non-empty list is written through setObjectProperty. An empty one removes both the ledger
     * entry and the key, so no empty pending list is left in the store.
     */
    private void updateAddLinks(ArrayList links) {
        if (links.size() > 0) {
            setObjectProperty(LinkedDocument.addLinksKey, links);
        }
        else {
            this.removeFromLedger(LinkedDocument.addLinksKey);
            this.removeForKey(LinkedDocument.addLinksKey);
        }
    }

    public boolean addSingleLinkToAdd(DocumentLink link) {
        return this.addSingleLinkToAdd(link, null);
    }


    /**
     * Returns true only when a new add or an update is queued. If a pending remove has the same id
     * and shared flag, it is cancelled instead. The link goes back into the local lists, its
     * ledger entry is dropped, the shorter remove list is stored, and false is returned.
     */
    public boolean addSingleLinkToAdd(DocumentLink link, BackingStoreActivity activity) {
        //look at remove links and cancel a pending remove of the same link
        ArrayList removeLinks = this.getRemoveLinks();
        ArrayList newRemoveLinks = new ArrayList();
        for (int i = 0; i < removeLinks.size(); i++) {
            DocumentLink linkToRemove = (DocumentLink)removeLinks.get(i);
            // Both the id and the shared flag must match, so a pending remove of a share does not
            // cancel an add of the plain link with the same id.
            if (link.getIdentifier().equals(linkToRemove.getIdentifier()) && link.getShared() == linkToRemove.getShared()) {
                this.addLink(link);
                this.removeFromLedger(link.getIdentifier());
            }
            else {
                newRemoveLinks.add(linkToRemove.getJSONObject());
            }
        }

        // A shorter list means at least one pending remove was cancelled, and that replaces
        // queuing the add.
        if (newRemoveLinks.size() != removeLinks.size()) {
            this.updateRemoveLinks(newRemoveLinks);
        }
        else {
            // An existing link counts as unchanged, and nothing is queued, when its permission,
            // shared, oneWay, role and certification role are equal and the new link has no
            // next-link id and no stop-share, send-message or start-share key.
            boolean adding = false;
            boolean updating = false;

            // Looks in the cached links first and then in resolveChildLinkById.
            DocumentLink existingLink = this.resolveLinkByItemId(link.getIdentifier());
            if (existingLink == null) {
                //we are adding a new link
                adding = true;
            }
            else {
                //this is an update, make sure it is a valid change
                if (!CPStringUtility.areStringsEqual(existingLink.getPermission(), link.getPermission()) ||
                    existingLink.getShared() != link.getShared() ||
                    existingLink.getOneWay() != link.getOneWay() ||
                    !CPStringUtility.areStringsEqual(existingLink.getRole(), link.getRole()) ||
                    !CPStringUtility.areStringsEqual(existingLink.getCertificationRole(), link.getCertificationRole()) ||
                    link.getNextLinkId() != null ||
                    link.containsKey(DocumentLink.stopShareKey) ||
                    link.containsKey(DocumentLink.sendMessageKey) ||
                    link.containsKey(DocumentLink.startShareKey)) {

                    updating = true;
                }
            }

            if (adding || updating) {
                if (updating) {
                    // Drops an earlier pending add for the same id so the queue holds only this
                    // latest version.
                    this.removeLinkByKey(LinkedDocument.addLinksKey, link.getIdentifier());
                }
                ArrayList links = new ArrayList();
                links.add(link);
                // setLinksToAdd also applies the link locally through addLink.
                this.setLinksToAdd(links);

                if (adding) {
                    this.addingLink(link, activity);
                }
                else if (updating) {
                    this.updatingLink(link, activity);
                }

                return true;
            }
        }

        return false;
    }

    public void addLinksToAddPostUpdate(DocumentLink link) {
        if (_additionalLinksToAddPostUpdate == null) {
            _additionalLinksToAddPostUpdate = new ArrayList();
        }
        _additionalLinksToAddPostUpdate.add(link);
    }

    public ArrayList getAdditionalLinksToAddPostUpdate() {
        return _additionalLinksToAddPostUpdate;
    }

    public void resetAdditionalLinksToAddPostUpdate() {
        _additionalLinksToAddPostUpdate = null;
    }

    /**
     * These hooks record the activity in the ledger under the link id; with a null activity
     * nothing is recorded.
     */
    protected void addingLink(DocumentLink link, BackingStoreActivity activity) {
        if (activity != null) {
            this.addToLedger(link.getIdentifier(), activity);
        }
    }

    protected void updatingLink(DocumentLink link, BackingStoreActivity activity) {
        if (activity != null) {
            this.addToLedger(link.getIdentifier(), activity);
        }
    }

    protected void removingLink(DocumentLink link, BackingStoreActivity activity) {
        if (activity != null) {
            this.addToLedger(link.getIdentifier(), activity);
        }
    }

    /**
     * Request links live in the requests child collection, apart from the links list and the
     * pending lists.
     */
    public void addSingleRequestLink(DocumentLink link)
    {
        this.addChildItemForProperty(LinkedDocument.requestsKey, link, true, null);
    }

    public void addSingleRequestLink(DocumentLink link, BackingStoreActivity activity)
    {
        this.addChildItemForProperty(LinkedDocument.requestsKey, link, true, activity);
    }

    public void removeSingleRequestLink(DocumentLink link) {
        this.removeChildItemForProperty(LinkedDocument.requestsKey, link, true, null);
    }

    /**
     * Removes only the first request link whose id equals linkId.
     */
    public void removeSingleRequestLinkById(String linkId) {
        ArrayList reqLinks = this.getRequestLinks();
        for(int i = 0; i < reqLinks.size(); i++) {
            DocumentLink reqLink = (DocumentLink)reqLinks.get(i);
            if(reqLink.getIdentifier().equals(linkId)) {
                this.removeSingleRequestLink(reqLink);
                break;
            }
        }
    }

    public ArrayList getRequestLinks() {
        return this.resolveChildList(LinkedDocument.requestsKey);
    }

    /**
     * Adds resolveSenderId to messageJson under sender or altsender, which changes the caller's
     * object, then serializes it into a notification. The notification is appended to the
     * sendNotifications list, which clearDirtyState empties. notifyParents is stored inverted as
     * skipParents, and ancestorToNotify, when given, becomes a one-element ancestorsWithType list.
     */
    public void addUpdateMessage(CPJSONObject messageJson, boolean includeSenderId, String whoToNotify, boolean notifyJustMe, boolean notifyParents, DocumentLink ancestorToNotify, boolean sendSoftNotification) {
        if (includeSenderId) {
            messageJson.setValueForKey(LinkedDocument.senderKey, this.resolveSenderId());
        }
        else {
            messageJson.setValueForKey(LinkedDocument.altSenderKey, this.resolveSenderId());
        }
        String messageVal = messageJson.convertToString();
        CPJSONObject notification = new CPJSONObject();
        notification.setValueForKey(LinkedDocument.messageKey, messageVal);
        notification.setValueForKey("notifyJustMe", notifyJustMe);
        notification.setValueForKey("skipParents", !notifyParents);
        notification.setValueForKey("isSoft", sendSoftNotification);

        if (ancestorToNotify != null) {
            ArrayList ancestorIdAndTypes = new ArrayList();
            ancestorIdAndTypes.add(ancestorToNotify.getJSONObject());

            notification.setValueForKey("ancestorsWithType", ancestorIdAndTypes);
        }
        if (whoToNotify != null) {
            notification.setValueForKey("action", whoToNotify);
        }

        ArrayList items = this.resolveListForKey("sendNotifications");
        items.add(notification.getJSONObject());
        this.setValueForKey("sendNotifications", items);
    }

    /**
     * Cached links come before resolveChildLinkById, which returns null at this level.
     */
    public DocumentLink resolveLinkByItemId(String linkItemId) {
        this.ensureLinks();

        if (NativeDictionaryUtility.containsKey(_linksById, linkItemId)) {
            return (DocumentLink)_linksById.get(linkItemId);
        }
        return this.resolveChildLinkById(linkItemId);
    }

    protected DocumentLink resolveChildLinkById(String linkId) {
        //override point for linked document
        return null;
    }

    public void addSingleLinkToRemove(DocumentLink link) {
        this.addSingleLinkToRemove(link, null);
    }

    /**
     * Returns true when linkId was waiting in addLinks. Those entries are dropped, the link is
     * removed locally without a rebuild and its ledger entry is cleared. Removing a just-added
     * link therefore undoes the add and queues nothing.
     */
    private boolean isRemovingAddLink(String linkId) {
        this.ensureLinks();
        ArrayList addLinks = this.getAddLinks();
        ArrayList newAddLinks = new ArrayList();
        for (int i = 0; i < addLinks.size(); i++) {
            DocumentLink addlink = (DocumentLink)addLinks.get(i);
            if (!linkId.equals(addlink.getIdentifier())) {
                newAddLinks.add(addlink.getJSONObject());
            }
            else {
                //get rid of the link locally too
                this.removeLink(linkId, true);
                this.removeFromLedger(linkId);
            }
        }
        // A shorter list means a matching pending add was found.
        if (newAddLinks.size() != addLinks.size()) {
            this.updateAddLinks(newAddLinks);
            return true;
        }

        return false;
    }

    /**
     * Undoing a pending add comes first. Otherwise the link must exist locally, and its document
     * type, link type, permission, shared and oneWay are copied from the stored link so the queued
     * remove describes it fully. A link that is not known locally is ignored.
     */
    public void addSingleLinkToRemove(DocumentLink link, BackingStoreActivity activity) {
        if (link != null) {
            if (!this.isRemovingAddLink(link.getIdentifier())) {
                DocumentLink original = this.resolveLinkByItemId(link.getIdentifier());
                if (original != null) {
                    link.setDocumentType(original.getDocumentType());
                    link.setLinkType(original.getLinkType());
                    link.setPermission(original.resolveStringForKey("permission"));
                    link.setShared(original.getShared());
                    link.setOneWay(original.getOneWay());
                    ArrayList items = this.resolveListForKey(LinkedDocument.removeLinksKey);

                            //get rid of the link
                            this.removeLink(link.getIdentifier(), false);
                            // Both removingLink hooks run: the one-argument override point and the
                            // ledger recorder.
                            this.removingLink(link);
                            this.removingLink(link, activity);

                            items.add(link.getJSONObject());
                            // The remove entry is queued after the local removal, so the rebuilt
                            // caches no longer hold the link.
                            this.updateRemoveLinks(items);
                }
            }
        }
    }

    /**
     * This method and the two below queue removal of a link built from a child id and type,
     * without checking or editing the local lists.
     */
    public void removeMemberLink(String childId, String childDocType, BackingStoreActivity activity) {
        this.removeLinkInternal(childId, childDocType, DocumentLink.linkTypeMember, activity, false);
    }
    
    public void removeChildLink(String childId, String childDocType, BackingStoreActivity activity) {
        this.removeLinkInternal(childId, childDocType, DocumentLink.linkTypeChild, activity, false);
    }

    public void removeOneWayChildLink(String childId, String childDocType, BackingStoreActivity activity) {
        this.removeLinkInternal(childId, childDocType, DocumentLink.linkTypeChild, activity, true);
    }

    /**
     * Queues the link as given: there is no local removal, no attribute copy and no check against
     * pending adds, unlike addSingleLinkToRemove.
     */
    public void removeChildLink(DocumentLink link, BackingStoreActivity activity) {
        ArrayList items = this.resolveListForKey(LinkedDocument.removeLinksKey);
        this.removingLink(link, activity);
        this.removingLink(link);
        items.add(link.getJSONObject());
        this.updateRemoveLinks(items);
    }

    private void removeLinkInternal(String docId, String docType, String linkType, BackingStoreActivity activity, boolean oneWay) {
        DocumentLink link = new DocumentLink(docId, linkType, docType);
        if (oneWay) {
            link.setOneWay(true);
        }
        this.removeChildLink(link, activity);
    }

    /**
     * Like updateAddLinks, an empty list removes the pending key and its ledger entry.
     */
    private void updateRemoveLinks(ArrayList links) {
        if (links.size() > 0) {
            setObjectProperty(LinkedDocument.removeLinksKey, links);
        }
        else {
            this.removeFromLedger(LinkedDocument.removeLinksKey);
            this.removeForKey(LinkedDocument.removeLinksKey);
        }
    }

    public boolean addSingleLinkToRemoveById(String linkItemId) {
        return this.addSingleLinkToRemoveById(linkItemId, null);
    }

    /**
     * Returns true only when the id is a local link and not a pending add. Undoing a pending add
     * returns false even though it changed the queue.
     */
    public boolean addSingleLinkToRemoveById(String linkItemId, BackingStoreActivity activity) {
        this.ensureLinks();
        if (!this.isRemovingAddLink(linkItemId)) {
            if (NativeDictionaryUtility.containsKey(_linksById, linkItemId)) {
                DocumentLink link = (DocumentLink)_linksById.get(linkItemId);
                this.addSingleLinkToRemove(link, activity);
                return true;
            }
        }
        return false;
    }

    /**
     * No-op here; the removal paths call it alongside the ledger-recording overload.
     */
    protected void removingLink(DocumentLink link) {
        //override point
    }

    /**
     * getDocumentJSON runs this after serializing; it is empty at this level.
     */
    protected void cleanupAfterPost() {
    }

    /**
     * After the base state is cleared, the pending add and remove lists and the queued
     * notifications are removed as well.
     */
    @Override
    public void clearDirtyState() {
        super.clearDirtyState();
        this.clearAddRemoveLinks();
        this.removeForKey("sendNotifications");
    }

    public void clearAddRemoveLinks() {
        this.removeForKey(LinkedDocument.addLinksKey);
        this.removeForKey(LinkedDocument.removeLinksKey);
    }

    /**
     * Wraps each stored entry in a new DocumentLink on every call, and returns an empty list when
     * the key is absent.
     */
    private ArrayList getLinksForPropertyId(String prop) {
        ArrayList links = new ArrayList();
        if (this.containsKey(prop)) {
            ArrayList items = this.resolveListForKey(prop);
            for (int i = 0; i < items.size(); i++) {
                links.add(new DocumentLink(CPJSONObject.createFromJSONObject(items.get(i))));
            }
        }
        return links;
    }

    public ArrayList getAddLinks() {
       return this.getLinksForPropertyId(LinkedDocument.addLinksKey);
    }

    public ArrayList getRemoveLinks() {
        return this.getLinksForPropertyId(LinkedDocument.removeLinksKey);
    }

    /**
     * True only with nothing pending in addLinks or removeLinks and an action other than archive
     * or unarchive; a null action allows a partial update.
     */
    public boolean getCanBeUpdatedPartially() {
        boolean result = this.getAddLinks().size() == 0 && this.getRemoveLinks().size() == 0
                && !CPStringUtility.areStringsEqual(this.getAction(), LinkedDocument.archiveAction)
                && !CPStringUtility.areStringsEqual(this.getAction(), LinkedDocument.unarchiveAction);
        return result;
    }

    protected String resolveSenderId() {
        //override if you want to send payload with a sender id
        return null;
    }

    public boolean getShared() {
        return this.resolveBoolForKey("shared");
    }

    /**
     * Hands the pager map to the replacement document and nulls it here, so this document's unload
     * no longer unloads pagers the new document holds. The new document then takes the
     * notification and callback stores from this one.
     */
    public void transferReferences(LinkedDocument newDocument) {
        //make sure paged document info objects that retain state are retained
        if (_pagedChildDocumentInfos != null) {
            newDocument._pagedChildDocumentInfos = _pagedChildDocumentInfos;
            _pagedChildDocumentInfos = null;
        }

        newDocument.transferNotificationsAndCallbackStores(this);
    }

    public void ensureChildDocuments(String key) {
        //do nothing at this level
    }

    public boolean setCancelSoftNotificationOnAdd(boolean value) {
        _cancelSoftNotificationOnAdd = value;
        return value;
    }

    public boolean getCancelSoftNotificationOnAdd() {
        return _cancelSoftNotificationOnAdd;
    }

    public boolean setIgnoreNavigate(boolean value) {
        _ignoreNavigate = value;
        return value;
    }

    public boolean getIgnoreNavigate() {
        return _ignoreNavigate;
    }

    public ArrayList getStringsToSearch() {
        ArrayList list = new ArrayList();
        list.add(this.getName());
        return list;
    }

    public ArrayList resolveSharedMembers() {
        return this.resolveSharedMembers(null);
    }

    /**
     * The base version returns a new empty list for any team id.
     */
    public ArrayList resolveSharedMembers(String myTeamId) {
        return new ArrayList();
    }

    public String setOverrideActivityUserId(String value) {
        _overrideActivityUserId = value;
        return value;
    }

    public String getOverrideActivityUserId() {
        return _overrideActivityUserId;
    }

    public long setArchivedOn(long value) {
        setLongProperty(DocumentLink.archivedOnKey, value, null);
        return value;
    }

    public long getArchivedOn() {
        return this.resolveLongForKey(DocumentLink.archivedOnKey);
    }

    /**
     * Kept in memory only, not in the JSON store.
     */
    public DocumentLink setArchivedParent(DocumentLink value) {
        _archivedParent = value;
        return value;
    }

    public DocumentLink getArchivedParent() {
        return _archivedParent;
    }

    /**
     * archivedBy holds an object, and only its id is returned; null when the object is absent.
     */
    public String getArchivedBy() {
        CPJSONObject json = this.resolveJSONForKey("archivedBy");
        if (json != null) {
            return json.resolveStringForKey("id");
        }
        return null;
    }

    public String getUnarchiveRequestDeniedBy() {
        return this.resolveStringForKey("unarchiveRequestDeniedBy");
    }

    public String getUnarchiveRequestGrantedBy() {
        return this.resolveStringForKey("unarchiveRequestGrantedBy");
    }

    public boolean getHideArchivedDoc() {
        return false;
    }

    /**
     * Unloads every pager after the base unload and drops the map, so a later
     * collectionPagingInfoForKey call creates new ones.
     */
    @Override
    public void unload() {
        super.unload();
        if (_pagedChildDocumentInfos != null) {
            ArrayList keys = NativeDictionaryUtility.getKeys(_pagedChildDocumentInfos);
            String key;
            for (int i = 0; i < keys.size(); i++) {
                key = (String)keys.get(i);
                LinkedDocumentChildPagingInfo info = (LinkedDocumentChildPagingInfo)_pagedChildDocumentInfos.get(key);
                info.unload();
            }
            _pagedChildDocumentInfos = null;
        }
    }

    /**
     * Stored in the context's memory state under measureUpToDate plus the document id, not in the
     * document; with no id nothing is stored.
     */
    public boolean setIsMeasureUpToDate(boolean value) {
        String docId = this.resolveIdentifier();
        if (docId != null) {
            CPMemoryStateManager.manager(this.getContextId()).setValue("measureUpToDate" + docId, value);
        }
        return value;
    }

    /**
     * Defaults to true when the document has no id.
     */
    public boolean getIsMeasureUpToDate() {
        String docId = this.resolveIdentifier();
        if (docId != null) {
            return CPMemoryStateManager.manager(this.getContextId()).getBoolValue("measureUpToDate" + docId);
        }
        return true;
    }
    
    public String resolveDisplayName() {
        return this.getName();
    }
   
    public String getRefId() {
        return _docRefId;
    }
    
    /**
     * Null or empty ref ids are ignored, so an earlier value is kept.
     */
    public void addDocRefId(String refId) {
        if(!CPStringUtility.isNullOrEmpty(refId)) {
            _docRefId = refId;
        }
    }

    public boolean setOverrideTransfer(boolean value) {
        _overrideTransfer = value;
        return value;
    }

    public boolean getOverrideTransfer() {
        return _overrideTransfer;
    }
    
    public void prepareToBeSaved() {
        //override point
    }
    
    public String getUpdatedTitle() {
        //do nothing at this level, but
        //override point for linked document
        return null;
    }
}
