/*
 * Keeps a keyed JSON store and records which properties, child list items and nested child stores
 * change, so that a partial document holding only those changes can be built. On the first tracked
 * edit, ensureBackup copies the current JSON into _originalBackup and creates an empty partial
 * document with the same identifier. Each typed setter then compares the new value with that
 * backup. A differing value is written to the live store and the partial document and logged in
 * _ledger; a value equal to the original has its log entries dropped and the backup value
 * restored. updatePartial applies incoming partial JSON, either as tracked edits or as new
 * baseline data. resolveDocumentWithChanges merges child changes and activities into the partial
 * document, and clearDirtyState drops the backup, ledger and deletion markers through the whole
 * tree.
 */
package com.lorvotor.controls;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Subclasses supply the two factory methods used to build the backup snapshot, the partial
 * document and clones, and can override the empty hooks that run during partial updates, cloning
 * and change collection.
 */
public abstract class ActivityTrackingBackingStore extends BackingStoreObjectBase
{
	public ActivityTrackingBackingStore(String contextId, CPJSONObject json)
	{
		super(contextId, json);
	}

	/**
	 * Public, static and not final. updatePartial and the child list handling compare against this
	 * field directly, so a subclass that overrides getIdentifierKey still has "id" skipped and
	 * read as the child identifier in incoming partial JSON.
	 */
	public static String iDKey = "id";
    /**
     * Prefix that turns a property name or child id into its delete key, for example "color"
     * becomes "#delete#color".
     */
    private static String dELETE_PREFIX = "#delete#";
	protected String getIdentifierKey()
	{
		return ActivityTrackingBackingStore.iDKey;
	}
	
	/**
	 * When a subclass returns true, getIdentifier creates and stores a UID the first time the
	 * identifier is read as null.
	 */
	protected boolean getAutoGenerateIdentifierIfNull()
	{
	    return false;
	}
	
	public String resolveKind() 
	{
		return null;
	}
	
	public String getNavigationId()
	{
		return this.getIdentifier();
	}
	/**
	 * Writes straight through setValueForKey, so the change never reaches the ledger.
	 * identifierChanged runs only when the new string differs from the previous one, including a
	 * change from null to a value.
	 */
	public String setIdentifier(String value)
	{
		String preVal = this.resolveStringForKey(this.getIdentifierKey());
		this.setValueForKey(this.getIdentifierKey(), value);
		
		if (!CPStringUtility.areStringsEqual(value, preVal))
		{
			this.identifierChanged();
		}
		return value;
	}
	/**
	 * With auto-generation on, the first read of a null id stores a fresh UID through
	 * setIdentifier, so identifierChanged fires once and later reads return that same UID.
	 */
	public String getIdentifier()
	{
		String val = this.resolveStringForKey(this.getIdentifierKey());
		if (val == null && this.getAutoGenerateIdentifierIfNull())
		{
			val = NativeStringUtility.generateUID();
			this.setIdentifier(val);
		}
		return val;
	}
	public String resolveIdentifier()
	{
	    return getIdentifier();
	}
	public String getIdForSelection()
	{
		return this.getIdentifier();
	}
	/**
	 * Unlike setIdentifier, this goes through setStringProperty, so on a tracking store the new id
	 * is compared with the backup and logged. A null newId records and stores nothing, because the
	 * supportsEmpty path treats null as no value.
	 */
	public void forceIdentifierUpdate(String newId)
	{
		this.setStringProperty(this.getIdentifierKey(), newId, null);
	}
	public boolean getCanBeUpdatedPartially() 
	{
		return true;
	}
	
	/**
	 * Hook run for each non-id key before updatePartial applies it. For a delete key it runs
	 * twice: once with the prefixed key and once with the bare property name.
	 */
	protected void partialPropertyUpdating(String key, CPJSONObject json)
	{
		
	}
	
	public void updatePartial(CPJSONObject json)
	{
		this.updatePartial(json, false);
	}
	
	/**
	 * Replays the untracked partial JSON saved on this store onto doc, in the order it was
	 * applied. Each replay goes through doc.updatePartial(json), which is untracked, so doc also
	 * saves every replayed object in its own list.
	 */
	public void transferPartialChanges(ActivityTrackingBackingStore doc)
	{
	    if (_partialJsonApplied != null)
	    {
	        for (int i = 0; i < _partialJsonApplied.size(); i++)
	        {
	            CPJSONObject json = (CPJSONObject)_partialJsonApplied.get(i);
	            doc.updatePartial(json);
	        }
	    }
	    
	}
	
	public boolean getHasPartialChanges()
	{
	    return _partialJsonApplied != null && _partialJsonApplied.size() > 0;
	}
	/**
	 * Partial JSON objects applied with track set to false, in order of arrival.
	 * transferPartialChanges and getHasPartialChanges read this list.
	 */
	ArrayList _partialJsonApplied;
	
	private boolean _shouldAlwaysApplyPartial;
	public boolean setShouldAlwaysApplyPartial(boolean value)
	{
	    _shouldAlwaysApplyPartial = value;
	    return value;
	}
	
	public boolean getShouldAlwaysApplyPartial()
	{
	    return _shouldAlwaysApplyPartial;
	}
	
	/**
	 * The public form resets the list, so afterwards it holds only json. updatePartial uses the
	 * private form with reset false, which appends instead.
	 */
	public void savePartial(CPJSONObject json)
	{
	    savePartial(json, true);
	}
	
	private void savePartial(CPJSONObject json, boolean reset)
	{
	    if (_partialJsonApplied == null || reset)
	    {
	        _partialJsonApplied = new ArrayList();
	    }
	    _partialJsonApplied.add(json);
	}
	
	public static String resolveDeleteKeyForProperty(String property)
	{
		return dELETE_PREFIX + property;
	}
	
	public static boolean isADeletedProperty(String property)
	{
		return NativeStringUtility.startsWith(property, dELETE_PREFIX);
	}
	
	/**
	 * Gives back the property name from a delete key, for example "#delete#color" becomes "color".
	 */
	public static String resolvePropertyFromDeletedKey(String property)
	{
		return NativeStringUtility.replace(property, dELETE_PREFIX, "");
	}
	
	/**
	 * Delete keys written into the live store by the delete methods. clearDirtyState uses it to
	 * remove those keys again. The values are empty strings; only the keys matter.
	 */
	HashMap _deletedFieldsLookup;
	private void trackPropertyBeingDeleted(String property)
	{
		if (_deletedFieldsLookup == null)
		{
			_deletedFieldsLookup = new HashMap();
		}
		_deletedFieldsLookup.put(resolveDeleteKeyForProperty(property), "");
	}
	public void markPropertyAsDeleted(String property)
	{
		this.trackPropertyBeingDeleted(property);
		// The delete key itself is written into the store to record the deletion;
		// clearDirtyState removes it again.
		this.setValueForKey(resolveDeleteKeyForProperty(property), "");
	}
	/**
	 * Writes the delete key through setStringProperty with an empty value. On a tracking store it
	 * is then compared with the backup like any other string, and a difference is logged and
	 * copied into the partial document.
	 */
	public void deleteStringProperty(String property)
	{
		this.trackPropertyBeingDeleted(property);
		this.setStringProperty(resolveDeleteKeyForProperty(property), "", null);
	}
	/**
	 * First drops any pending entries for the property and its delete key, and each removal
	 * restores the live value from the backup. The delete key is then logged through
	 * setObjectProperty, which skips its own clearing step for prefixed keys.
	 */
	public void deleteObjectProperty(String property)
	{
		this.removeDeletedPropertyFromLedger(property);
		this.trackPropertyBeingDeleted(property);
		this.setObjectProperty(resolveDeleteKeyForProperty(property), "");
	}
	/**
	 * Logs the delete key with an empty value in both the live store and the partial document.
	 * removeFromLedger then drops any pending change to the bare property and restores its backup
	 * value; callers such as removeProperty remove the key afterwards. The ledger must already
	 * exist, which ensureBackup provides.
	 */
	public void addPropertyToLedgerForDeletion(String property, BackingStoreActivity activity)
	{
		this.trackPropertyBeingDeleted(property);
		this.addToLedger(resolveDeleteKeyForProperty(property), "", activity);
		this.removeFromLedger(property);
	}
	/**
	 * Each removeFromLedger call also resets the live value from the backup. Afterwards the
	 * property and its delete key both hold their original values and neither has a ledger entry.
	 */
	private void removeDeletedPropertyFromLedger(String property)
	{

		this.removeFromLedger(property);
		this.removeFromLedger(resolveDeleteKeyForProperty(property));

	}
	/**
	 * With track false, the json is saved for transferPartialChanges and its values become
	 * baseline: they are written to the live store and the backup, so they do not count as edits.
	 * With track true, values go through the ledger as local changes. Keys are handled in the
	 * order getKeys returns them, and each handled key ends with partialPropertyUpdated.
	 */
	public void updatePartial(CPJSONObject json, boolean track)
	{
		if (json == null)
		{
			// A null json is treated as empty, so only ensureBackup, the saving step and
			// finishedUpdatingPartialForKeys with no keys run.
			json = new CPJSONObject();
		}
		
		// The backup has to exist before any value is applied. Otherwise the first tracked change
		// would be copied into the snapshot and never show as a difference.
		this.ensureBackup();
		if (!track)
		{
			this.savePartial(json, false);
		}
		
		ArrayList keys = json.getKeys();
		for (int i = 0; i < keys.size(); i++)
		{
			String key = (String)keys.get(i);
			if (CPStringUtility.areStringsEqual(key, ActivityTrackingBackingStore.iDKey))
			{	
				continue;	
			}		
			
			this.partialPropertyUpdating(key, json);
			
			// A delete key removes the bare property. For example, "#delete#color" clears the
			// cached version of color, logs a deletion when tracking, and removes color from the
			// store. key is reassigned here, so the hooks and the notification that follow use the
			// bare name.
			if (ActivityTrackingBackingStore.isADeletedProperty(key))
			{
				key = ActivityTrackingBackingStore.resolvePropertyFromDeletedKey(key);
				
					this.partialPropertyUpdating(key, json);
					this.removeCachedVersion(key);
				
					if (track)
					{
						this.addPropertyToLedgerForDeletion(key, null);
					}
					this.removeForKey(key);
				
			}
			else if (this.getCollectionPropertyNames().contains(key))
			{
				// Each entry in a collection property is a child keyed by "id". An id such as
				// "#delete#abc" removes and unloads child abc. Any other id updates the existing
				// child with the same track flag, or creates the child and appends it.
				ArrayList partialList = json.resolveListForKey(key);
				for (int j = 0; j < partialList.size(); j++)
				{
					CPJSONObject childJson = CPJSONObject.createFromJSONObject(partialList.get(j));
					String childId = childJson.resolveStringForKey(ActivityTrackingBackingStore.iDKey);
					if (childId != null)
					{
						if (ActivityTrackingBackingStore.isADeletedProperty(childId))
						{
							ActivityTrackingBackingStore child = this.resolveChildListItembyId(key, ActivityTrackingBackingStore.resolvePropertyFromDeletedKey(childId));
							if (child != null)
							{
								this.removeChildItemForProperty(key, child, track, null);
								child.unload();
							}
						}
						else
						{
							ActivityTrackingBackingStore child = this.resolveChildListItembyId(key, childId);
		
							if (child != null)
							{
								child.updatePartial(childJson, track);
							}
							else
							{
								// The base createChildItemForProperty returns null, so new entries
								// are dropped unless a subclass builds them.
								child = this.createChildItemForProperty(key, childJson);
								if (child != null)
								{
									this.addChildItemForProperty(key, child, track, null);
								}
							}
		
							// a next link id moves the child in front of that sibling, or to the end for the last link
							if (child != null)
							{
							    // A next link re-places the child in front of the named sibling.
							    // For example, with ids [a, b, c] and child c linked to "a":
							    // removal leaves [a, b], "a" matches at k = 0, and the insert
							    // gives [c, a, b]. The child is reinserted only when a sibling id
							    // matches.
							    String next = child.getNextItemId();
							    if (next != null)
							    {
							        if (!next.equals(lASTLINK_ID))
							        {
								    this.removeChildItemForProperty(key, child, track, null);
								    
	
								    ArrayList siblingIds = this.resolveChildListIds(key);
								    for (int k = 0; k < siblingIds.size(); k++)
								    {
								        String siblingId = (String)siblingIds.get(k);
									if (siblingId.equals(next))
									{
										this.insertChildItemForProperty(key, child, k, track, null);
										break;
									}
								    }
								}
							        else
							        {
						            // The last link moves the child to the end. For example, [c,
						            // a, b] with child c becomes [a, b] and then [a, b, c].
						            this.removeChildItemForProperty(key, child, track, null);
			                                    ArrayList siblingIds = this.resolveChildListIds(key);
							            this.insertChildItemForProperty(key, child, siblingIds.size(), track, null);
							        }
							        
							        // On an untracked apply the link is stripped from the child,
							        // so it does not remain in the stored child JSON once the
							        // placement is done.
							        if (!track)
							        {
								        child.removeForKey(ActivityTrackingBackingStore.nEXTLINK_ID);
							        }
							    
							    }
							}
						}
					}
					
				}
                    }
                    else if (this._childInfo != null && NativeDictionaryUtility.containsKey(this._childInfo, key))
                    {
                        // A registered child tracking store receives the nested JSON for its
                        // property and applies it with the same track flag.
                        ActivityTrackingBackingStore child = (ActivityTrackingBackingStore)this._childInfo.get(key);
                        child.updatePartial(json.resolveJSONForKey(key), track);
                    }
                    else
                    {
                        // Every other key replaces its value. The cached version is dropped first
                        // so later reads use the new value.
                        this.removeCachedVersion(key);
                        this.replaceProperty(key, json, track);
                    }
                    
                    this.partialPropertyUpdated(key, json);
                }
                this.finishedUpdatingPartialForKeys(keys);
	}
        
    /**
     * Notifies the property's callbacks right away, unlike enqueuePropertyChanged, which waits for
     * triggerUpdate.
     */
    protected void partialPropertyUpdated(String key, CPJSONObject json)
    {
        this.notifyPropertyChanged(key);
    }
    
    
    protected void finishedUpdatingPartialForKeys(ArrayList keys)
    {
    }
	/**
	 * A nested JSON object goes to a temporary tracking store, so its inner keys are tracked one
	 * by one instead of the whole object being replaced. A tracked plain value is logged and
	 * written to both the partial document and the live store, except that a null value is only
	 * logged. An untracked value is written to the live store and also to the backup, where one
	 * exists, so it becomes baseline.
	 */
	protected void replaceProperty(String propertyName, CPJSONObject json, boolean track)
	{
		Object obj = json.resolveObjectForKey(propertyName);
		if (CPJSONObject.isObjectNativeJSON(obj))
		{
		    this.storeActivityTrackingObjectsNotLoadedYet(track, propertyName, (HashMap)obj);
		}
		else
		{
			if (track)
			{
			    this.addToLedger(propertyName, obj, null);
			}
			else
			{
				this.setValueForKey(propertyName, obj);
				if (_originalBackup != null)
				{
					_originalBackup.setValueForKey(propertyName, obj);
				}
			}
		}
	}
	/**
	 * Both maps hold, per property name, a TempActivityTrackingBackingStore that gathers nested
	 * partial updates arriving before resolveChildTrackingObject registers the real child. Tracked
	 * and untracked updates are kept in separate maps.
	 */
	HashMap _trackedChildInfoObjectsNotLoadedYet;
    HashMap _childInfoObjectsNotLoadedYet;
    /**
     * The first update for a property creates a temporary store from the current nested JSON,
     * binds it to that property with setJSONForKey, and records it in lookup. Later updates reuse
     * the same store, so changes build up until a child is registered. The matching applied map is
     * created at the same moment as each pending map.
     */
    private void storeActivityTrackingObjectsNotLoadedYet(boolean track, String propertyName, HashMap obj)
    {
        HashMap lookup;
        if (track)
        {
            if (_trackedChildInfoObjectsNotLoadedYet == null)
            {
                _trackedChildInfoObjectsNotLoadedYet = new HashMap();
                _appliedTrackedChildInfoObjectsAlreadytLoaded = new HashMap();
            }
            lookup = _trackedChildInfoObjectsNotLoadedYet;
        }
        else
        {
            if (_childInfoObjectsNotLoadedYet == null)
            {
                _childInfoObjectsNotLoadedYet = new HashMap();
            	_appliedChildInfoObjectsAlreadyLoaded = new HashMap();
            }
            lookup = _childInfoObjectsNotLoadedYet;
        }
        
        CPJSONObject tempPartial = CPJSONObject.createFromJSONObject(obj);
        if (tempPartial != null)
        {
            TempActivityTrackingBackingStore tempBackingStore = null;
            if (NativeDictionaryUtility.containsKey(lookup, propertyName))
            {
                tempBackingStore = (TempActivityTrackingBackingStore)lookup.get(propertyName);
            }
            else
            {
                tempBackingStore = new TempActivityTrackingBackingStore(this.getContextId(), null);
                tempBackingStore.setJSON(this.resolveJSONForKey(propertyName).getJSONObject());
                lookup.put(propertyName, tempBackingStore);
                this.setJSONForKey(propertyName, tempBackingStore);
            }
            tempBackingStore.updatePartial(tempPartial, track);
        }
    }

	
	/**
	 * Filled once, on first use, from registerCollectionProperties. updatePartial and
	 * transferLedgerFrom check it to decide which keys hold child lists.
	 */
	ArrayList _collectionPropertyNames;
	private ArrayList getCollectionPropertyNames()
	{
		if (_collectionPropertyNames == null)
		{
			_collectionPropertyNames = this.registerCollectionProperties();
		}
		return _collectionPropertyNames;
	}

	protected ArrayList registerCollectionProperties()
	{
		return new ArrayList();
	}

	public String getJSONStringExcludingId()
	{
		String docId = this.getIdentifier();
		this.removeForKey(this.getIdentifierKey());
		String val = this.convertToString();
		this.setValueForKey(this.getIdentifierKey(), docId);
		return val;
	}

	protected String getNameKey()
	{
		return ActivityTrackingBackingStore.defaultNameKey;
	}

	/**
	 * Reads the same key as getName. In this class getName's fallback therefore returns the same
	 * null or empty value unless a subclass overrides this method.
	 */
	public String getDefaultName()
	{
		return this.resolveStringForKey(this.getNameKey());
	}
	/**
	 * New lines are stripped before storing, but the unstripped argument is returned. The old
	 * value passed to resolveNameChangedActivity comes from the backup when one exists, so it is
	 * the name before any tracked edit rather than the last one set. Renaming also clears the
	 * default flag.
	 */
	public String setName(String value)
	{
		String newName = CPStringUtility.stripNewLines(value);
		
		ActivityTrackingBackingStore originalBackup = this.getOriginalBackup();
		String oldValue = originalBackup != null ? originalBackup.resolveStringForKey(this.getNameKey()) : this.getName();
		
		this.setStringProperty(this.getNameKey(), newName, this.resolveNameChangedActivity(oldValue, newName));
		
		if (this.getIsDefault())
		{
			this.setIsDefault(false);
		}
		return value;
	}
	public String getName()
	{
		String name = this.resolveStringForKey(this.getNameKey());
		if (name == null || name.length() == 0)
		{
			name = this.getDefaultName();
		}
		return name;
	}
	
	/**
	 * Lets readers see values as they were before tracked edits; without a backup the live store
	 * is already the original.
	 */
	public ActivityTrackingBackingStore getOriginalPropertyStore()
	{
	    return _originalBackup != null ? _originalBackup : this;
	}
	
	public boolean getHasOriginalBackup()
	{
	    return _originalBackup != null;
	}
	
	protected ActivityTrackingBackingStore getOriginalBackup()
	{
	    this.ensureBackup();
	    return _originalBackup;
	}
	

	/**
	 * Bypasses tracking and leaves the default flag unchanged, unlike setName.
	 */
	public void setNameQuietly(String name)
	{
	    this.setValueForKey(this.getNameKey(), name);
	}

	protected BackingStoreActivity resolveNameChangedActivity(String oldValue, String newValue)
	{
		return null;
	}

	public boolean getHasName()
	{
		String name = this.resolveStringForKey(this.getNameKey());
		return name != null && name.length() > 0;
	}

	/**
	 * Goes through setBoolProperty with a default of false. Setting false when the backup has no
	 * "default" key drops the ledger entry instead of logging a change.
	 */
	public boolean setIsDefault(boolean value)
	{
		this.setBoolProperty(ActivityTrackingBackingStore.defaultKey, value, null);
		return value;
	}
	/**
	 * A missing key reads as false, without calling resolveBoolForKey.
	 */
	public boolean getIsDefault()
	{
		if (this.containsKey(ActivityTrackingBackingStore.defaultKey))
		{
			return this.resolveBoolForKey(ActivityTrackingBackingStore.defaultKey);
		}
		return false;
	}

	protected void identifierChanged()
	{

	}

	
	/**
	 * nEXTLINK_ID is the child key that names the sibling the child should sit in front of.
	 * lASTLINK_ID in that key means the end of the list.
	 */
	public static String nEXTLINK_ID = "nextLinkId";
    public static String lASTLINK_ID = "LAST";
	/**
	 * Set through setStringProperty, so the link is tracked on a tracking child.
	 * setNextItemIdDirectly writes without tracking and is used on the id-only items built in
	 * swapChildItemForProperty.
	 */
	public String setNextItemId(String value)
	{
	    this.setStringProperty(ActivityTrackingBackingStore.nEXTLINK_ID, value, null);
	    return value;
	}
	public String getNextItemId()
	{
	    return this.resolveStringForKey(ActivityTrackingBackingStore.nEXTLINK_ID);
	}
    private void setNextItemIdDirectly(String value)
    {
        this.setValueForKey(ActivityTrackingBackingStore.nEXTLINK_ID, value);
    }
	/**
	 * Position in the parent's id list. ensureChildCollection and refreshChildListForProperty
	 * assign it; it is not stored in the JSON.
	 */
	private int _index;
	public int setIndex(int value)
	{
	    _index = value;
	    return value;
	}
	public int getIndex()
	{
	    return _index;
	}
	
	/**
	 * Used by ensureBackup for the snapshot, by resolveDocumentWithChanges when cloning the
	 * partial document, and by cloneObject and cloneFromStore.
	 */
	protected abstract ActivityTrackingBackingStore createNewBackingStoreObject(CPJSONObject json);

	/**
	 * Used by ensureBackup to make the empty partial document that carries this store's
	 * identifier.
	 */
	protected abstract ActivityTrackingBackingStore createNewBackingStoreObjectWithId(String identifier);
    ActivityTrackingBackingStore _originalBackup;
    ActivityTrackingBackingStore _partialDocumentToUpdate;
    boolean _isBackup;
    /**
     * Runs only while no backup exists and tracking is allowed, so a later call keeps the existing
     * snapshot. The snapshot is parsed from convertToString, which gives it its own JSON objects.
     * The partial document is flagged so that getAllowTracking is false for it, and it never
     * builds a backup of its own.
     */
    protected void ensureBackup()
    {
    	if (_originalBackup == null && this.getAllowTracking())
    	{	  
    		// A new empty ledger replaces any earlier one. transferLedgerFrom calls this and then
    		// swaps in the source's ledger.
    		_ledger = new HashMap();
    		_originalBackup = this.createNewBackingStoreObject(CPJSONObject.createFromString(this.convertToString()));
    		_originalBackup._isBackup = true;

    		_partialDocumentToUpdate = this.createNewBackingStoreObjectWithId(this.getIdentifier());
    		_partialDocumentToUpdate.setIsPartialDoc(true);
    	}
    }
    public boolean getIsBackup()
    {
        return _isBackup;
    }
    
    /**
     * Copies references, so both stores share one pending list and one callback manager, and
     * callbacks registered on fromObj fire for this store.
     */
    protected void transferNotificationsAndCallbackStores(ActivityTrackingBackingStore fromObj)
    {
        this._pendingPropertyNotifications = fromObj._pendingPropertyNotifications;
        this._propertyCallbackManager = fromObj._propertyCallbackManager;
    }
    
    /**
     * Nested JSON is deep-cloned so the two stores do not share one mutable object; any other
     * value is returned as it is.
     */
    private Object ensureObjectIsNotTheSameObject(Object obj)
    {
    	if (CPJSONObject.isObjectNativeJSON(obj))
    	{
    		CPJSONObject json = CPJSONObject.createFromJSONObject(obj);
    		CPJSONObject clone = json.cloneJSON();
    		obj = clone.getJSONObject();
    	}
    	return obj;
    }
    
    /**
     * Moves tracked state from a temporary store into this one. The ledger and the not-loaded maps
     * are adopted by reference, then each key of the source's partial document is copied into this
     * partial document and replayed onto this store. The source's ledger replaces the empty one
     * ensureBackup just created.
     */
    public void transferLedgerFrom(ActivityTrackingBackingStore fromObj)
    {
    	if (fromObj.getHasOriginalBackup())
    	{
    		this.ensureBackup();
    	}

    	if (fromObj._ledger != null)
        {
    	    _ledger = fromObj._ledger;
        }

        this._trackedChildInfoObjectsNotLoadedYet = fromObj._trackedChildInfoObjectsNotLoadedYet;
        this._childInfoObjectsNotLoadedYet = fromObj._childInfoObjectsNotLoadedYet;
        
        this._appliedChildInfoObjectsAlreadyLoaded = fromObj._appliedChildInfoObjectsAlreadyLoaded;
        this._appliedTrackedChildInfoObjectsAlreadytLoaded = fromObj._appliedTrackedChildInfoObjectsAlreadytLoaded;
        this.transferNotificationsAndCallbackStores(fromObj);


    	if (fromObj._partialDocumentToUpdate != null)
    	{

    		ActivityTrackingBackingStore partial = fromObj._partialDocumentToUpdate;

    		ArrayList keys = partial.getKeys();
    		for (int i = 0; i < keys.size(); i++)
    		{
    			String key = (String)keys.get(i);
    			
	    		Object obj = partial.resolveObjectForKey(key);
	    		
	    		this._partialDocumentToUpdate.setValueForKey(key, this.ensureObjectIsNotTheSameObject(obj));
    			
	    		this.partialPropertyUpdating(key, this._partialDocumentToUpdate);
	    		
	    		// Collection keys are replayed as child operations. Deleted ids are removed with
	    		// tracking. Other children are taken from this partial document's own collection,
	    		// so the instance added here is the same one it holds, which
	    		// removeChildItemForProperty checks to spot pending adds.
	    		if (this.getCollectionPropertyNames().contains(key))
	    		{
	    			ArrayList partialList = this._partialDocumentToUpdate.resolveListForKey(key);
	    			for (int j = 0; j < partialList.size(); j++)
	    			{
	    				CPJSONObject childJson = CPJSONObject.createFromJSONObject(partialList.get(j));
	    				String childId = childJson.resolveStringForKey(ActivityTrackingBackingStore.iDKey);
	    				if (childId != null)
	    				{
	    					if (ActivityTrackingBackingStore.isADeletedProperty(childId))
	    					{
	    						ActivityTrackingBackingStore child = this.resolveChildListItembyId(key, ActivityTrackingBackingStore.resolvePropertyFromDeletedKey(childId));
	    						if (child != null)
	    						{
	    							this.removeChildItemForProperty(key, child, true, null);
	    						}
	    					}
	    					else
	    					{
	    						ActivityTrackingBackingStore child = this._partialDocumentToUpdate.resolveChildListItembyId(key, childId);
	    				
	    						if (child != null)
	    						{
	    							this.addChildItemForProperty(key, child, true, null);
	    						}
	    					}

	    				}
	    			}
	    		}
	    		else
	    		{
	    			// Plain keys are copied from the partial document into the live store as
	    			// clones.
	    			this.setValueForKey(key, this.ensureObjectIsNotTheSameObject(this._partialDocumentToUpdate.resolveObjectForKey(key)));
	    		}
	    	

    		}
    	}
    }

    /**
     * Accepts the current state as the new baseline. It drops the ledger, unloads the backup and
     * partial document, removes delete keys from the live store, unloads children marked for
     * deletion, and recurses into children. The marked-for-deletion maps keep their entries;
     * finishCleanup empties them. The next tracked edit makes a new snapshot through ensureBackup.
     */
    public void clearDirtyState()
    {

    	_ledger = null;
    	
    	if (_originalBackup != null)
    	{
    		_originalBackup.unload();
    	}
    	_originalBackup = null;
    	
    	if (_partialDocumentToUpdate != null)
    	{
    		_partialDocumentToUpdate.unload();
    	}
    	
    	if (_deletedFieldsLookup != null)
    	{
    		ArrayList keys = NativeDictionaryUtility.getKeys(_deletedFieldsLookup);
    		for (int i = 0; i < keys.size(); i++)
    		{
    			String key = (String)keys.get(i);
    			// A tracked delete key may never have been written into the live store, so only
    			// keys still present are removed.
    			if (this.containsKey(key))
    			{
    				this.removeForKey(key);
    			}
    		}
    		
    		_deletedFieldsLookup = null;
    	}
    	
    	_partialDocumentToUpdate = null;
    	if (_childCollectionInfo != null)
    	{
    		ArrayList properties = NativeDictionaryUtility.getKeys(_childCollectionInfo);
    		for (int p = 0; p < properties.size(); p++)
    		{
    			String property = (String)properties.get(p);
    			HashMap markedForDeletion = this.resolveChildMarkedForDeletionLookup(property);
    			
    			if (markedForDeletion != null)
    			{
	    			ArrayList markedForDeletionItems = NativeDictionaryUtility.getKeys(markedForDeletion);
	    			for (int i = 0; i < markedForDeletionItems.size(); i++)
	    			{
	    				String key = (String)markedForDeletionItems.get(i);
	    				ActivityTrackingBackingStore child = (ActivityTrackingBackingStore)markedForDeletion.get(key);
	    				child.unload();
	    			}
    			}
    			
    			ArrayList childItemids = this.resolveChildListIds(property);
    			for (int c = 0; c < childItemids.size(); c++)
    			{
    				String childId = (String)childItemids.get(c);
    				// supportsSimple is true so that id-only child items are reset as well.
    				ActivityTrackingBackingStore child = this.resolveChildListItembyId(property, childId, true);
    				if (child != null)
    				{
    				    child.clearDirtyState();
    				}
    			}
    		}
    		
    		
    		
    	}
    	
    	this.clearDirtyStateForDictionaryOfObjects(this._childInfo);
        // The temporary stores are reset but stay in their maps, so a later
        // resolveChildTrackingObject can still pick them up.
        this.clearDirtyStateForDictionaryOfObjects(this._trackedChildInfoObjectsNotLoadedYet);
        this.clearDirtyStateForDictionaryOfObjects(this._childInfoObjectsNotLoadedYet);

    }
    
    private void clearDirtyStateForDictionaryOfObjects(HashMap lookup)
    {
        if (lookup != null)
        {
            ArrayList properties = NativeDictionaryUtility.getKeys(lookup);
            for (int p = 0; p < properties.size(); p++)
            {
                String property = (String)properties.get(p);
                ActivityTrackingBackingStore child = (ActivityTrackingBackingStore)lookup.get(property);
                if (child != null)
                {
                    child.clearDirtyState();
                }
            }
        }
    }
    
    /**
     * Drops the items marked for deletion without unloading them, then does the same
     * for all child items and child tracking objects.
     */
    public void finishCleanup()
    {
        
        
        if (_childCollectionInfo != null)
        {
            ArrayList properties = NativeDictionaryUtility.getKeys(_childCollectionInfo);
            for (int p = 0; p < properties.size(); p++)
            {
                String property = (String)properties.get(p);
                HashMap markedForDeletion = this.resolveChildMarkedForDeletionLookup(property);
                
                if (markedForDeletion != null)
                {
                    markedForDeletion.clear();
                }
                
                // Children are looked up with supportsSimple true, so id-only items are included.
                // The not-loaded temporary stores are not visited here.
                ArrayList childItemids = this.resolveChildListIds(property);
                for (int c = 0; c < childItemids.size(); c++)
                {
                    String childId = (String)childItemids.get(c);
                    ActivityTrackingBackingStore child = this.resolveChildListItembyId(property, childId, true);
                    if (child != null)
                    {
                        child.finishCleanup();
                    }
                }
            }
        }
        
        if (_childInfo != null)
        {
            ArrayList properties = NativeDictionaryUtility.getKeys(_childInfo);
            for (int p = 0; p < properties.size(); p++)
            {
                String property = (String)properties.get(p);
                ActivityTrackingBackingStore child = (ActivityTrackingBackingStore)this._childInfo.get(property);
                if (child != null)
                {
                    child.finishCleanup();
                }
            }
        }
        
    }
    /**
     * Covers only this store's own ledger. Right after ensureBackup the ledger exists but is
     * empty, so the store reads as not dirty.
     */
    public boolean getIsDirty()
    {
        return _ledger != null && _ledger.size() > 0;
    }

    /**
     * Checks, in order, the own ledger, items of collections that support partial updates,
     * registered child stores, and tracked temporary stores, and returns at the first dirty one.
     * Untracked temporary stores are not checked.
     */
    public boolean getIsDirtyNested()
    {
        if (this.getIsDirty())
        {
            return true;
        }
        
        if (_childCollectionInfo != null)
        {
            ArrayList properties = NativeDictionaryUtility.getKeys(_childCollectionInfo);
            for (int p = 0; p < properties.size(); p++)
            {
                String property = (String)properties.get(p);
                if (this.collectionSupportsPartialUpdates(property))
                {
                    ArrayList childItemids = this.resolveChildListIds(property);
                    for (int c = 0; c < childItemids.size(); c++)
                    {
                        String childId = (String)childItemids.get(c);
                        ActivityTrackingBackingStore child = this.resolveChildListItembyId(property, childId, true);
                        if (child != null)
                        {
                            if (child.getIsDirtyNested())
                            {
                                return true;
                            }
                        }
                    }
                }
            }
        }

        if (this.areActivityObjectsInDictionaryDirty(this._childInfo))
        {
            return true;
        }
        
        if (this.areActivityObjectsInDictionaryDirty(this._trackedChildInfoObjectsNotLoadedYet))
        {
            return true;
        }
        return false;
    }
    
    private boolean areActivityObjectsInDictionaryDirty(HashMap lookup)
    {
        if (lookup != null)
        {
            ArrayList properties = NativeDictionaryUtility.getKeys(lookup);
            for (int p = 0; p < properties.size(); p++)
            {
                String property = (String)properties.get(p);
                ActivityTrackingBackingStore child = (ActivityTrackingBackingStore)lookup.get(property);
                if (child != null)
                {
                    if (child.getIsDirtyNested())
                    {
                        return true;
                    }
                }
            }
        }
        return false;
    }
	public ActivityTrackingBackingStore resolveDocumentWithChanges()
	{
		return this.resolveDocumentWithChanges(false);
	}
	/**
	 * Returns the partial document, or a clone of it when asked, filled with child changes and
	 * given the list of activities. It returns null when tracking is not allowed or nothing
	 * changed. updateMetaDataIfNeeded(false) runs before the dirty check, so changes made by that
	 * hook count.
	 */
	public ActivityTrackingBackingStore resolveDocumentWithChanges(boolean clonePartialDocument)
	{
		ActivityTrackingBackingStore root = this.getPartialDocument();
		if (clonePartialDocument && root != null)
		{
			root = this.createNewBackingStoreObject(root.cloneJSON());
		}
		this.updateMetaDataIfNeeded(false);
		boolean hasChanges = this.getIsDirty();
		ArrayList activityList = null;

		if (root != null)
		{
			if (hasChanges)
			{
				// The hook runs only when this store's own ledger has entries, not for changes
				// found only in children.
				this.prepareDocumentWithChanges();
			}

			activityList = new ArrayList();
			
			if (this._ledger != null)
			{
				// One activity per ledger entry. addToLedger stores an empty activity when none
				// was given, so entries are not null.
				ArrayList properties = NativeDictionaryUtility.getKeys(this._ledger);
				for (int i = 0; i < properties.size(); i++)
				{
					String property = (String)properties.get(i);
					BackingStoreActivity activity = (BackingStoreActivity)this._ledger.get(property);
					activityList.add(activity);
				}
			}

			if (this._childCollectionInfo != null)
			{
				ArrayList properties = NativeDictionaryUtility.getKeys(this._childCollectionInfo);
				for (int p = 0; p < properties.size(); p++)
				{
					String property = (String)properties.get(p);
					
					if(!this.collectionSupportsPartialUpdates(property))
					{
					    continue;
					}
					
					ArrayList childItemids = this.resolveChildListIds(property);
					for (int c = 0; c < childItemids.size(); c++)
					{
						String childId = (String)childItemids.get(c);
						// A child already in the root's collection is a pending add or placement,
						// so it is prepared as new and counted as a change. Otherwise the child's
						// own changes are merged in: for example, an existing child "b" whose name
						// changed gives a partial holding just that name, which is added to the
						// root under id "b".
						ActivityTrackingBackingStore newChild = root.resolveChildListItembyId(property, childId, true);
						if (newChild == null)
						{
							ActivityTrackingBackingStore child = this.resolveChildListItembyId(property, childId, true);
							if (child != null)
							{
								
								ActivityTrackingBackingStore childPartial = child.resolveDocumentWithChanges();

								if (childPartial != null)
								{
									// Makes the merged entry carry the id the parent lists it
									// under.
									childPartial.setIdentifier(childId);
									hasChanges = true;
									root.addChildItemForProperty(property, childPartial, false, null);
									ArrayUtility.addToCPReadOnlyList(activityList, childPartial.getActivityList());
								}
							}
						}
						else
						{
							hasChanges = true;
							
							newChild.prepareDocumentToBeAdded();
						}
					}
				}
			}
			
			// Registered child stores and tracked temporary stores are merged as nested JSON under
			// their property, and each can set hasChanges.
			hasChanges = this.prepareDocumentWithChangesForObjectsInDictionary(this._childInfo, hasChanges, root, activityList);
			
			hasChanges = this.prepareDocumentWithChangesForObjectsInDictionary(this._trackedChildInfoObjectsNotLoadedYet, hasChanges, root, activityList);

		}
		// The activity list is attached only to a root that is returned.
		if (hasChanges)
		{
		    root._activityList = activityList;
		    return root;
		}

		return null;



	}

    /**
     * Returns hasChanges, set to true if any child had changes. Each child partial's JSON replaces
     * whatever the root held under that property.
     */
    private boolean prepareDocumentWithChangesForObjectsInDictionary(HashMap lookup, boolean hasChanges, ActivityTrackingBackingStore root, ArrayList activityList)
    {
        if (lookup != null)
        {
            ArrayList properties = NativeDictionaryUtility.getKeys(lookup);
            for (int p = 0; p < properties.size(); p++)
            {
                String property = (String)properties.get(p);
                ActivityTrackingBackingStore child = (ActivityTrackingBackingStore)lookup.get(property);
                if (child != null)
                {
                    ActivityTrackingBackingStore childPartial = child.resolveDocumentWithChanges();
                    
                    if (childPartial != null)
                    {
                        hasChanges = true;
                       
                        root.setValueForKey(property, childPartial.getJSONObject());
                        ArrayUtility.addToCPReadOnlyList(activityList, childPartial.getActivityList());
                    }
                }
            }
        }
        return hasChanges;
    }
	/**
	 * Prepares a store being sent as new: runs both hooks with isNew true and then recurses into
	 * children of collections that support partial updates and into registered child stores.
	 * Temporary stores are not visited.
	 */
	public void prepareDocumentToBeAdded()
	{
		this.updateMetaDataIfNeeded(true);
		this.prepareDocumentWithChanges();

		if (this._childCollectionInfo != null)
		{
			ArrayList properties = NativeDictionaryUtility.getKeys(this._childCollectionInfo);
			for (int p = 0; p < properties.size(); p++)
			{
				String property = (String)properties.get(p);
				
				if (this.collectionSupportsPartialUpdates(property))
				{
				    ArrayList childItemids = this.resolveChildListIds(property);
				    for (int c = 0; c < childItemids.size(); c++)
				    {
                        String childId = (String)childItemids.get(c);
                        ActivityTrackingBackingStore child = this.resolveChildListItembyId(property, childId, true);
                        if (child != null)
                        {
                            child.prepareDocumentToBeAdded();
                        }
				    }
				}
			}
		}
		
        if (this._childInfo != null)
        {
            ArrayList properties = NativeDictionaryUtility.getKeys(this._childInfo);
            for (int p = 0; p < properties.size(); p++)
            {
                String property = (String)properties.get(p);

                ActivityTrackingBackingStore child = (ActivityTrackingBackingStore)this._childInfo.get(property);
                if (child != null)
                {
                    child.prepareDocumentToBeAdded();
                }
            }
            
        }
	}
	public void updateMetaDataIfNeeded(boolean isNew)
	{
		
	}
	public void prepareDocumentWithChanges()
	{
	    
	}
	/**
	 * Set only on a root returned by resolveDocumentWithChanges; on other stores it stays null.
	 */
	ArrayList _activityList;
	public ArrayList getActivityList()
	{
	    return _activityList;
	}

	
	public ActivityTrackingBackingStore cloneObject(boolean newIds)
	{
		return this.cloneObject(newIds, null);
	}

	/**
	 * True only while cloneObject is filling a clone; getIsCurrentlyCloning exposes it to subclass
	 * code.
	 */
	boolean _isCloning;
	public boolean getIsCurrentlyCloning()
	{
		return _isCloning;
	}
	public ActivityTrackingBackingStore cloneFromStore(CPJSONObject json)
	{
	    return this.createNewBackingStoreObject(json);
	}
	
	protected boolean getSupportsGeneratingId()
	{
	    return true;
	}
	
	protected void cleanOutValuesOnCloneThatWillHaveNewId(ActivityTrackingBackingStore clone)
	{
	}
	
	/**
	 * Clones the JSON into a new store. With newIds false, ids stay the same, children stay as
	 * plain JSON and the undo stack is shared. With newIds true and a non-null source id, the
	 * clone gets startingNewId, a UID, or null when id generation is not supported. Children are
	 * then rebuilt with new ids at every level, and addToClonedObject runs.
	 */
	public ActivityTrackingBackingStore cloneObject(boolean newIds, String startingNewId)
	{
		ActivityTrackingBackingStore clone = this.createNewBackingStoreObject(this.cloneJSON());
		clone._isCloning = true;
		
		if (newIds)
		{
			if (this.getIdentifier() != null)
			{
			    if (startingNewId != null)
			    {
			        clone.setIdentifier(startingNewId);
			    }
			    else
			    {
    				if (this.getSupportsGeneratingId())
    				{
    				    clone.setIdentifier(NativeStringUtility.generateUID());
    				}
    				else
    				{
    				    clone.setIdentifier(null);
    				}
			    }
			}
			
			if (newIds)
			{
			    this.cleanOutValuesOnCloneThatWillHaveNewId(clone);
			}

	
			if (this._childCollectionInfo != null)
			{
				ArrayList properties = NativeDictionaryUtility.getKeys(this._childCollectionInfo);
				for (int p = 0; p < properties.size(); p++)
				{
					String property = (String)properties.get(p);
					// The clone's collection is first built from the cloned JSON, with the old
					// ids, then emptied quietly, so children can be added again with new ids and
					// nothing is tracked.
					clone.clearAllChildrenQuietly(property);

					ArrayList childItemids = this.resolveChildListIds(property);
					
					for (int c = 0; c < childItemids.size(); c++)
					{
						String childId = (String)childItemids.get(c);
						ActivityTrackingBackingStore child = this.resolveChildListItembyId(property, childId, true);
					
						clone.addChildItemForProperty(property, child.cloneObject(true), false, null);
					}
				}
			
			}
			
			if (this._childInfo != null)
			{
                ArrayList properties = NativeDictionaryUtility.getKeys(this._childInfo);
                for (int p = 0; p < properties.size(); p++)
                {
                    String property = (String)properties.get(p);

                    ActivityTrackingBackingStore child = (ActivityTrackingBackingStore)this._childInfo.get(property);
                
                    // Registered child stores are cloned with new ids and written into the clone
                    // as plain nested JSON; they are not registered on the clone.
                    clone.setValueForKey(property, child.cloneObject(true).getJSONObject());
                }
			}
			

			this.addToClonedObject(clone);
		}
		
		this.transferNonStoredFieldsTo(newIds, clone);

		clone._isCloning = false;

		return clone;
	}
	
	/**
	 * Shares the undo stack reference only when ids are kept, so a clone with new ids starts with
	 * no stack.
	 */
	public void transferNonStoredFieldsTo(boolean newIds, ActivityTrackingBackingStore newObject)
	{
	    if (!newIds)
	    {
	        newObject.setUndoRedoStack(this.getUndoRedoStack());
	    }
		
	}
	
	private ArrayList _undoRedoStack;
	public ArrayList setUndoRedoStack(ArrayList value)
	{
	    _undoRedoStack = value;
	    return value;
	}
	public ArrayList getUndoRedoStack()
	{
	    return _undoRedoStack;
	}
	protected void addToClonedObject(ActivityTrackingBackingStore clone)
	{

	}
	
    /**
     * Empties the ids and lookup for the property and rewrites its stored list as empty, without
     * touching the ledger or the marked-for-deletion map.
     */
    private void clearAllChildrenQuietly(String property)
    {
        HashMap lookup = this.resolveChildListLookup(property);
        ArrayList list = this.resolveChildListIds(property);
        lookup.clear();
        list.clear();
        this.refreshChildListForProperty(property);
    }


	/**
	 * Returns null on a store that cannot track, such as a partial document itself; otherwise the
	 * backup and partial document are created lazily.
	 */
	public ActivityTrackingBackingStore getPartialDocument()
	{
	    if (this.getAllowTracking())
	    {
	        this.ensureBackup();
	        return _partialDocumentToUpdate;
	    }
	    return null;
	}
	
	private boolean setIsPartialDoc(boolean value)
	{
		_isPartialDoc = value;
		return value;
	}
	private boolean _isPartialDoc;
	
	private boolean getIsPartialDoc()
	{
		return _isPartialDoc;
	}
	
	
	/**
	 * Maps each changed key to its BackingStoreActivity. Keys are property names, delete keys, or
	 * child entries formed as property plus item id, for example "items" and "abc" give
	 * "itemsabc".
	 */
	HashMap _ledger;
	protected boolean getAllowTracking()
	{
	    return !this.getIsPartialDoc() && this.getCanTrack();
	}
	
	protected boolean getCanTrack()
	{
	    return true;
	}
	/**
	 * When a ledger exists, drops the key's entry and its partial-document value, then resets the
	 * live value from the backup even when no entry existed. For example, color changed from red
	 * to blue: afterwards color has no entry and reads red again. A ledger only exists once
	 * ensureBackup has also created the backup this relies on.
	 */
	public void removeFromLedger(String property)
    {
    	if (_ledger != null)
    	{
	        if (NativeDictionaryUtility.containsKey(_ledger, property))
	        {
	        	NativeDictionaryUtility.removeValue(_ledger, property);
	        	_partialDocumentToUpdate.removeForKey(property);
	        }
        	
	        this.setValueForKey(property, _originalBackup.resolveObjectForKey(property));
    	}
        
    }
	/**
	 * A missing activity becomes the empty activity, so each entry has one, and logging the same
	 * key again replaces it. A null value logs the key without writing any value, which is how
	 * child entries are logged, because property plus id is not a real store key.
	 */
	private void addToLedger(String property, Object value, BackingStoreActivity activity)
    {
        if (activity == null)
        {
        	activity = BackingStoreActivity.getEmpty();
        }
        _ledger.put(property, activity);
        if (value != null)
        {
        	_partialDocumentToUpdate.setValueForKey(property, value);
        	this.setValueForKey(property, value);
        }
    }
	public boolean doesLedgerContainProperty(String property)
	{
		if (_ledger != null)
		{
			if (NativeDictionaryUtility.containsKey(_ledger, property))
			{
				return true;
			}
			else if (NativeDictionaryUtility.containsKey(_ledger, ActivityTrackingBackingStore.resolveDeleteKeyForProperty(property)))
			{
				return true;
			}
		}
		return false;
	}

	public void addToLedger(String property, BackingStoreActivity activity)
	{

		this.ensureBackup();
    	this.addToLedger(property, null, activity);
	}

	/**
	 * The order matters: the deletion step restores the backup value, and removeForKey then takes
	 * the property out of the live store. Reversed, the restored value would remain.
	 */
	public void removeProperty( String property, BackingStoreActivity activity)
    {
		this.ensureBackup();

    	this.addPropertyToLedgerForDeletion(property, activity);
    	this.removeForKey(property);
    }
	/**
	 * If the baseline had the property, the deletion is logged and a delayed update is scheduled.
	 * If not, the property was a local addition, so dropping its entry restores the backup's
	 * missing value and no update is scheduled.
	 */
	public void removePropertyAndUpdate(String property, BackingStoreActivity activity)
    {
		this.ensureBackup();
		
		if (_originalBackup.containsKey(property))
		{
			this.removeProperty( property, activity);
			this.updateWithDelay();
		}
		else
		{
			this.removeFromLedger(property);
		}
    }
    public void setStringProperty( String property,  String newValue, BackingStoreActivity activity)
    {
    	this.setStringProperty(property, newValue, activity, true);
    }
    /**
     * supportsEmpty decides what counts as a value: with false, an empty string is treated like
     * null. When there is no value and the backup lacks the property, a pending addition is
     * dropped. When the baseline has the property, a null or empty value changes nothing. A value
     * equal to the backup clears the property's and its delete key's entries.
     */
    public void setStringProperty( String property,  String newValue, BackingStoreActivity activity, boolean supportsEmpty)
    {
    	boolean canTrack = false;
    	if (supportsEmpty)
    	{
    		canTrack = newValue != null;
    	}
    	else
    	{
    		canTrack = !CPStringUtility.isNullOrEmpty(newValue);
    	}
    	
        if (canTrack)
        {
            if (this.getAllowTracking())
            {
            	this.ensureBackup();
                String original =this._originalBackup.resolveStringForKey(property);
                if (CPStringUtility.areStringsEqual(original, newValue))
                {
                	this.removeDeletedPropertyFromLedger(property);
                }
                else
                {
                    this.addToLedger(property, newValue, activity);
                }
            }
            else
            {
            	this.setValueForKey(property, newValue);
            }
        }
        else
        {
        	if (this._originalBackup != null && !this._originalBackup.containsKey(property) && this.getAllowTracking())
        	{
        		this.removeFromLedger(property);
        	}
        }
        
    }
	
	
    /**
     * Empty becomes null. Null with a baseline value logs a deletion; null without one clears any
     * entries. Otherwise this works like setStringProperty. A store that cannot track stores null
     * directly.
     */
    public void setStringPropertyWithNullSupport(String property, String newValue, BackingStoreActivity activity)
    {
    	if (CPStringUtility.isNullOrEmpty(newValue))
    	{
    		newValue = null;
    	}
        
        if (this.getAllowTracking())
        {
        	this.ensureBackup();
            String original =this._originalBackup.resolveStringForKey(property);
            
            if (newValue == null)
            {
                if (original != null)
                {
                	this.removeProperty(property, activity);
                }
                else
                {
                	this.removeDeletedPropertyFromLedger(property);
                }
            }
            else
            {
                if (CPStringUtility.areStringsEqual(original, newValue))
                {
                	this.removeDeletedPropertyFromLedger(property);
                }
                else
                {
                    this.addToLedger(property, newValue, activity);
                }
            }
        }
        else
        {
        	this.setValueForKey(property, newValue);
        }
        
    }
    
    public void setBoolProperty( String property,  boolean newValue, BackingStoreActivity activity)
    {
    	this.setBoolProperty(property, newValue, false, activity);
    }
    /**
     * For example, with default false and no "default" key in the backup, setting false drops any
     * entry and setting true logs it. With the backup holding true, setting true clears the
     * entries.
     */
    public void setBoolProperty( String property,  boolean newValue, boolean defaultValue, BackingStoreActivity activity)
    {
        if (this.getAllowTracking())
        {
        	this.ensureBackup();
            if (newValue == defaultValue && !this._originalBackup.containsKey(property))
            {
            	this.removeFromLedger(property);
            }
            else
            {
                if (this._originalBackup.containsKey(property) && this._originalBackup.resolveBoolForKey(property) == newValue)
                {
                	this.removeDeletedPropertyFromLedger(property);
                }
                else
                {
                    this.addToLedger(property, newValue, activity);
                }
            }
        }
        else
        {
        	this.setValueForKey(property, newValue);
        }
        
    }
    /**
     * There is no default shortcut: with tracking on, a value that differs from the backup, or any
     * value when the backup lacks the key, is logged.
     */
    protected void setColorIntProperty(String property, int newValue, BackingStoreActivity activity)
    {
        if (this.getAllowTracking())
        {
        	this.ensureBackup();
            if (this._originalBackup.containsKey(property) && this._originalBackup.resolveColorIntForKey(property) == newValue)
            {
            	this.removeDeletedPropertyFromLedger(property);
            }
            else
            {
                this.addToLedger(property, newValue, activity);
            }
        }
        else
        {
        	this.setValueForKey(property, newValue);
        }
        
    }
    
    public void setLongProperty( String property,  long newValue,  BackingStoreActivity activity)
    {
    	this.setLongProperty(property, newValue, activity, 0);
    }
    /**
     * The baseline comparison comes before the default test, the reverse of setIntProperty. For
     * example, with default 0 and no key in the backup, setting 0 drops any pending entry instead
     * of logging 0.
     */
    public void setLongProperty( String property,  long newValue,  BackingStoreActivity activity, long defaultValue)
    {
        if (this.getAllowTracking())
        {
        	this.ensureBackup();
        	boolean contains = this._originalBackup.containsKey(property);
            if (contains && this._originalBackup.resolveLongForKey(property) == newValue)
            {
            	this.removeDeletedPropertyFromLedger(property);
            }
            else
            {
                if (newValue == defaultValue && !contains)
                {
                	this.removeFromLedger(property);
                }
                else
                {
                    this.addToLedger(property, newValue, activity);
                }
            }
        }
        else
        {
        	this.setValueForKey(property, newValue);
        }
        
    }
    protected void setIntProperty(String property, int newValue, BackingStoreActivity activity)
    {
    	this.setIntProperty(property, newValue, activity, 0);
    }
    /**
     * For example, with default 0, an absent key set to 0 logs nothing, while a baseline of 5 set
     * to 5 clears the entries.
     */
    protected void setIntProperty(String property, int newValue, BackingStoreActivity activity, int defaultValue)
    {
        if (this.getAllowTracking())
        {
        	this.ensureBackup();
            if (!this._originalBackup.containsKey(property) && newValue == defaultValue)
            {
            	this.removeFromLedger(property);
            }
            else
            {
                if (this._originalBackup.containsKey(property) && this._originalBackup.resolveIntegerForKey(property) == newValue)
                {
                	this.removeDeletedPropertyFromLedger(property);
                }
                else
                {
                    this.addToLedger(property, newValue, activity);
                }
            }
        }
        else
        {
        	this.setValueForKey(property, newValue);
        }
        
    }
    /**
     * Compares with ==, so the equal-to-baseline branch is never taken for NaN and such a value is
     * always logged.
     */
    public void setDoubleProperty(String property,  double newValue, BackingStoreActivity activity)
    {
        if (this.getAllowTracking())
        {
        	this.ensureBackup();
            if (this._originalBackup.containsKey(property) && this._originalBackup.resolveDoubleForKey(property) == newValue)
            {
            	this.removeDeletedPropertyFromLedger(property);
            }
            else
            {
                this.addToLedger(property, newValue, activity);
            }
        }
        else
        {
        	this.setValueForKey(property, newValue);
        }
    }
    
    public void setDoubleProperty(String property,  double newValue, BackingStoreActivity activity, double defaultValue)
    {
        if (this.getAllowTracking())
        {
        	this.ensureBackup();
            if ((!this._originalBackup.containsKey(property) && newValue == defaultValue))
            {
            	this.removeFromLedger(property);
            }
            else
            {
                if (this._originalBackup.containsKey(property) && this._originalBackup.resolveDoubleForKey(property) == newValue)
                {
                	this.removeDeletedPropertyFromLedger(property);
                }
                else
                {
                    this.addToLedger(property, newValue, activity);
                }
            }
        }
        else
        {
        	this.setValueForKey(property, newValue);
        }
    }
    public void setListOfObjectsProperty( String property,  ArrayList newValue, BackingStoreActivity activity)
    {
    	this.setListPropertyHelper(property, newValue, true, activity, "object");
    }
    public void setListOfStringsProperty( String property,  ArrayList newValue, BackingStoreActivity activity)
    {
    	this.setListPropertyHelper(property, newValue, true, activity, "string");
    }
    protected void setListOfStringsProperty( String property,  ArrayList newValue, boolean removeEmptyList, BackingStoreActivity activity)
    {
    	this.setListPropertyHelper(property, newValue, removeEmptyList, activity, "string");
    }
    
    /**
     * Returns true when ArrayUtility finds the lists equal under the named element type. An
     * unknown type returns false, so the list is treated as changed.
     */
    private static boolean compareListHelper(ArrayList oldList, ArrayList newList, String type)
    {
    	if (CPStringUtility.areStringsEqual(type, "string"))
    	{
    		return ArrayUtility.compareListOfStrings(oldList, newList);
    	}
    	else if (CPStringUtility.areStringsEqual(type, "long"))
    	{
    		return ArrayUtility.compareListOfLongs(oldList, newList);
    	}
    	else if (CPStringUtility.areStringsEqual(type, "object"))
    	{
    		return ArrayUtility.compareLists(oldList, newList);
    	}
    	return false;
    }
    protected void setListOfLongsProperty( String property,  ArrayList newValue, BackingStoreActivity activity)
    {
    	this.setListPropertyHelper(property, newValue, true, activity, "long");
    }
    /**
     * The live value is written in every case, but no ledger entry is made. On a tracking store,
     * replacing a non-empty baseline list with an empty or null one writes the delete key into the
     * live store; otherwise any leftover delete key is removed.
     */
    protected void setListForReplacement( String property,  ArrayList newValue)
    {
    	if (this.getAllowTracking())
        {
    		this.ensureBackup();
    		
    		ArrayList original = null;
    		if (this._originalBackup.containsKey(property))
    		{
    			original = this._originalBackup.resolveListForKey(property);
    		}
    		String removeKey = ActivityTrackingBackingStore.resolveDeleteKeyForProperty(property);
    		if (original != null && original.size() > 0 && (newValue == null || newValue.size() == 0))
    		{
    			this.markPropertyAsDeleted(property);
    		}
    		else if (this.containsKey(removeKey))
    		{
    			this.removeForKey(removeKey);
    		}
    		
    	}
    	
        this.setValueForKey(property, newValue);
    	
    }
    /**
     * A list equal to the baseline clears its entries. An empty or null list with removeEmptyList
     * logs a deletion; without it, the empty list is logged as the value. A non-empty list clears
     * any stale deletion and is logged.
     */
    protected void setListPropertyHelper( String property,  ArrayList newValue, boolean removeEmptyList, BackingStoreActivity activity, String type)
    {
        if (this.getAllowTracking())
        {
        	this.ensureBackup();

        	ArrayList original = null;
    		if (this._originalBackup.containsKey(property))
    		{
    			original = this._originalBackup.resolveListForKey(property);
    		}
    		
            boolean remove = ActivityTrackingBackingStore.compareListHelper(original, newValue, type);
                

            if (remove)
            {
                if (removeEmptyList)
                {
                    this.removeDeletedPropertyFromLedger(property);
                }
                else
                {
                	this.removeFromLedger(property);
                }
            }
            else
            {
                if (newValue == null || newValue.size() == 0)
                {
                    if (removeEmptyList)
                    {
                    	this.addPropertyToLedgerForDeletion(property, activity);
	        			// Needed because the deletion step restored the backup list into the live
	        			// store.
	        			this.setValueForKey(property, newValue);
                    }
                    else
                    {
                        this.addToLedger(property, newValue, activity);
                    }
                }
                else
                {
	                if (removeEmptyList)
	                {
	                	this.removeDeletedPropertyFromLedger(property);
	                }
                	
                    this.addToLedger(property, newValue, activity);
                }
                
            }
        }
        else
        {
        	this.setValueForKey(property, newValue);
        }
        
    }
    /**
     * No comparison with the baseline: on a tracking store every call logs the value. The clearing
     * step runs before ensureBackup, so on the first tracked edit there is no ledger yet and it
     * does nothing.
     */
    public void setObjectProperty(String property, Object newValue)
    {
        if (this.getAllowTracking())
        {
        	if (!ActivityTrackingBackingStore.isADeletedProperty(property))
	        {
	        	this.removeDeletedPropertyFromLedger(property);
	        }
        	this.ensureBackup();
            this.addToLedger(property, newValue, null);
        }
        else
        {
        	this.setValueForKey(property, newValue);
        }
        
    }
    
    public Object resolveObjectForKey(String key)
	{
		return super.resolveObjectForKey(key);
	}
    
    public CPJSONObject resolveJSONForKey(String key)
    {
		return super.resolveJSONForKey(key);
	}
    
    /**
     * Replaces the store only when the property is already registered, and does not rebind it to
     * the nested JSON as resolveChildTrackingObject does.
     */
    public void replaceChildTrackingObject(String property, ActivityTrackingBackingStore child)
    {
        if (this._childInfo != null && NativeDictionaryUtility.containsKey(this._childInfo, property))
        {
            this._childInfo.put(property, child);
            this.childTrackingObjectReplaced(property);
        }
    }
    
    protected void childTrackingObjectReplaced(String property)
    {
        
    }
    public void removeChildTrackingObject(String property)
    {
        if (this._childInfo != null && NativeDictionaryUtility.containsKey(this._childInfo, property))
        {
            NativeDictionaryUtility.removeValue(this._childInfo, property);
        }
    }
    /**
     * _childInfo maps a property to the child store bound to its nested JSON. The two applied maps
     * keep temporary stores after their changes have been handed to a child, so a later
     * registration for the same property gets them again.
     */
    HashMap _childInfo;
    HashMap _appliedTrackedChildInfoObjectsAlreadytLoaded;
    HashMap _appliedChildInfoObjectsAlreadyLoaded;
    /**
     * Registers child for the property. A pending or applied tracked temporary store is checked
     * first, then an untracked one; whichever is found binds the child to the nested JSON and
     * hands over its changes. If neither exists, the child is just bound. Once a tracked store is
     * used, the untracked one for the same property is not handed over.
     */
    public void resolveChildTrackingObject(String property, ActivityTrackingBackingStore child)
    {
        if (this._childInfo == null)
        {
            this._childInfo = new HashMap();
        }
        
        if (!this.checkIfAnyChangesForNotLoadedObjects(child, this._trackedChildInfoObjectsNotLoadedYet, this._appliedTrackedChildInfoObjectsAlreadytLoaded, property))
        {
            if (!this.checkIfAnyChangesForNotLoadedObjects(child, this._childInfoObjectsNotLoadedYet, this._appliedChildInfoObjectsAlreadyLoaded, property))
            {
                child.setJSON(this.resolveJSONForKey(property).getJSONObject());
                this.setJSONForKey(property, child);
            }
        }
        this._childInfo.put(property, child);
        
        
    }
    
    /**
     * A pending temporary store hands over its changes and moves from the pending map to the
     * applied map. An applied store hands them over again without moving. Returns true when a
     * store was used.
     */
    private boolean checkIfAnyChangesForNotLoadedObjects(ActivityTrackingBackingStore child, HashMap lookup, HashMap backup, String propertyName)
    {
        if (lookup != null && NativeDictionaryUtility.containsKey(lookup, propertyName))
        {
            TempActivityTrackingBackingStore temp = (TempActivityTrackingBackingStore)lookup.get(propertyName);
            
            child.setJSON(this.resolveJSONForKey(propertyName).getJSONObject());

            child.transferLedgerFrom(temp);
            NativeDictionaryUtility.removeValue(lookup, propertyName);
            backup.put(propertyName, temp);
            return true;
        }
        else if (backup != null && NativeDictionaryUtility.containsKey(backup, propertyName))
        {
            TempActivityTrackingBackingStore temp = (TempActivityTrackingBackingStore)backup.get(propertyName);
            child.setJSON(this.resolveJSONForKey(propertyName).getJSONObject());
            child.transferLedgerFrom(temp);
            return true;
        }
        
        return false;
    }
    
    
    public ActivityTrackingBackingStore resolveChildTrackingObject(String property)
    {
        if (this._childInfo != null && NativeDictionaryUtility.containsKey(this._childInfo, property))
        {
            return (ActivityTrackingBackingStore)this._childInfo.get(property);
        }
        return null;
    }
    

    HashMap _childCollectionInfo;
    protected HashMap getChildCollections()
    {
    	return _childCollectionInfo;
    }

    
    /**
     * Returns null in this class, so collections load no items unless a subclass creates them.
     */
    protected ActivityTrackingBackingStore createChildItemForProperty( String property, CPJSONObject store)
    {
        return null;
    }
    public ArrayList resolveChildListIds( String property)
    {
        return (ArrayList)this.resolveCollectionInfo(property).get("ids");
    }
    /**
     * Simple items are looked up without supportsSimple, so they appear as null entries and list
     * positions match the ids.
     */
    public ArrayList resolveChildList(String property)
    {
    	ArrayList list = new ArrayList();
    	ArrayList ids = this.resolveChildListIds(property);
    	for (int i = 0; i < ids.size(); i++)
    	{
    		ActivityTrackingBackingStore child = this.resolveChildListItembyId(property, (String)ids.get(i));
    		list.add(child);
    	}
    	return list;
    }
    
    public HashMap resolveChildListLookup( String property)
    {
        return (HashMap)this.resolveCollectionInfo(property).get("lookup");
    }
    protected HashMap resolveChildMarkedForDeletionLookup( String property)
    {
        return (HashMap)this.resolveCollectionInfo(property).get("md");
    }
    
    protected void addCustomChildDataToCustomList(String property, String customListProperty, Object value)
    {
        if (value != null)
        {
            this.getCustomListProperty(property, customListProperty).add(value);
        }
    }
    
    protected ArrayList getCustomListProperty(String property, String customListProperty)
    {
        return this.getCustomListProperty(property, customListProperty, false);
    }
    /**
     * Each collection can hold extra lists under custom names; the names are kept under "clp" so
     * refreshChildListForProperty can replace each one with an empty list before childItemAdded
     * fills it again.
     */
    private ArrayList getCustomListProperty(String property, String customListProperty, boolean reset)
    {
        HashMap collectionInfo = this.resolveCollectionInfo(property);
        
        ArrayList list = null;
        if (NativeDictionaryUtility.containsKey(collectionInfo, customListProperty))
        {
            if (reset)
            {
                list = new ArrayList();
                collectionInfo.put(customListProperty, list);
            }
            else
            {
                list = (ArrayList)collectionInfo.get(customListProperty);
            }
        }
        else
        {
            list = new ArrayList();
            collectionInfo.put(customListProperty, list);
            
            ArrayList customListProperties = null;
            if (NativeDictionaryUtility.containsKey(collectionInfo, "clp"))
            {
                customListProperties = (ArrayList)collectionInfo.get("clp");
            }
            else
            {
                customListProperties = new ArrayList();
                collectionInfo.put("clp", customListProperties);
            }
            customListProperties.add(customListProperty);
        }
        return list;
    }
    
    public ActivityTrackingBackingStore resolveChildListItembyId( String property, String itemId)
	{
        return this.resolveChildListItembyId(property, itemId, false);
	}
    /**
     * Looks in the live lookup first and hides simple items unless supportsSimple is true, then
     * falls back to the marked-for-deletion map under the same key.
     */
    protected ActivityTrackingBackingStore resolveChildListItembyId( String property, String itemId, boolean supportsSimple)
    {
        HashMap lookup = this.resolveChildListLookup(property);
        if (NativeDictionaryUtility.containsKey(lookup, itemId))
        {
        	ActivityTrackingBackingStore item = (ActivityTrackingBackingStore)lookup.get(itemId);
            if (!supportsSimple)
            {
                if (item.getIsSimpleObj())
                {
                    return null;
                }
            }
            return item;
        }
        HashMap markedForDeletion = this.resolveChildMarkedForDeletionLookup(property);
        if (NativeDictionaryUtility.containsKey(markedForDeletion, itemId))
        {
            return (ActivityTrackingBackingStore)markedForDeletion.get(itemId);
        }
        return null;
    }
    protected HashMap resolveCollectionInfo(String property)
    {
    	this.ensureChildCollection(property);
        return (HashMap)_childCollectionInfo.get(property);
    }

    /**
     * Returning false leaves the collection out of getIsDirtyNested, resolveDocumentWithChanges
     * and prepareDocumentToBeAdded.
     */
    protected boolean collectionSupportsPartialUpdates(String property)
    {
        return true;
    }
    
    /**
     * Builds the info map for a property the first time it is needed, with "ids", "lookup" and
     * "md", and loads items from the stored list. Items the factory rejects or that have no id are
     * skipped, and indices count only the items kept: entries [a, no id, c] give a index 0 and c
     * index 1.
     */
    protected void ensureChildCollection( String property)
    {
        if (this._childCollectionInfo == null)
        {
            this._childCollectionInfo = new HashMap();
        }
        if (!NativeDictionaryUtility.containsKey(this._childCollectionInfo, property))
        {

            HashMap collectionInfo = new HashMap();
            // The info map is registered before loading, so nested resolveCollectionInfo calls
            // from childItemAdded or addChildItemForProperty find it instead of rebuilding it.
            this._childCollectionInfo.put(property, collectionInfo);

            ArrayList collectionIds = new ArrayList();
            HashMap collectionLookup = new HashMap();
            collectionInfo.put("ids", collectionIds);

            collectionInfo.put("lookup", collectionLookup);
            collectionInfo.put("md", new HashMap());
            
            if (this.containsKey(property))
            {	            
                ArrayList entries = this.resolveListForKey(property);
                int count = entries.size();
                int index = 0;
                
                for (int i = 0; i < count; i++)
                {
                	CPJSONObject store = CPJSONObject.createFromJSONObject(entries.get(i));
                    ActivityTrackingBackingStore item = this.createChildItemForProperty(property, store);
                    if (item != null)
                    {
	                    String itemId = item.getIdentifier();
	                    if (itemId != null)
	                    {
	                    	collectionIds.add(itemId);
	                        collectionLookup.put(itemId, item);
	                        
	                        item.setIndex(index);
	                        this.childItemAdded(property, item);
	                        
	                        index++;
	                    }
                    }
	                
	            }
            }
	        
            // An empty collection gets a default item added with tracking, so on a tracking store
            // it is logged as an addition.
            if (collectionIds.size() == 0)
            {
            	ActivityTrackingBackingStore item = this.createDefaultChildItemForProperty(property);
            	if (item != null)
            	{
	            	this.addChildItemForProperty(property, item, true, null);
            	}
            }
        }
    }
    
    protected ActivityTrackingBackingStore createDefaultChildItemForProperty(String property)
    {
    	return null;
    }
    
    protected void childItemAdded(String property, ActivityTrackingBackingStore item)
    {
    
    }
    
    public void addChildItemForProperty( String property, ActivityTrackingBackingStore item, boolean track, BackingStoreActivity activity)
    {
    	this.insertChildItemForProperty(property, item, -1, track, activity);
    }
    /**
     * A new id is placed at index, or appended when index is negative. When tracked, the same
     * instance goes into the partial document and property plus id is logged. An explicit index
     * also sets the item's next link: ids [a, b] with x inserted at 1 become [a, x, b], and x
     * links to "b". An id already listed only has its lookup entry replaced.
     */
    public void insertChildItemForProperty( String property, ActivityTrackingBackingStore item, int index, boolean track, BackingStoreActivity activity)
    {
        
        if (item.getIdentifier() == null)
        {
            item.setIdentifier(NativeStringUtility.generateUID());
        }
        String itemId = item.getIdentifier();
        HashMap lookup = this.resolveChildListLookup(property);
        ArrayList list = this.resolveChildListIds(property);
        if (!list.contains(itemId))
        {
            boolean isAdd = false;
            if (index < 0)
            {
                isAdd = true;
                index = list.size();
            }
            lookup.put(itemId, item);
            list.add(index, itemId);
            
            if (track && this.getAllowTracking())
            {
            	ActivityTrackingBackingStore partialDoc = this.getPartialDocument();
            	
            	partialDoc.addChildItemForProperty(property, item, false, null);
            	if (!isAdd)
            	{
            	    item.setNextItemId(this.getNextChildItemLinkIdForIndex(property, index));
            	}
                String ledgerId = property + item.getIdentifier();
                this.addToLedger(ledgerId, activity);
            }
        }
        else
        {
            lookup.put(itemId, item);
        }
        this.refreshChildListForProperty(property);
    }
    
    /**
     * Only the item that ends at position to is logged, as an id-only item carrying its new next
     * link. For example, [a, b, c] with from 0 and to 2 becomes [c, b, a], and "a" is logged with
     * the last link.
     */
    public void swapChildItemForProperty(String property, int from, int to, boolean track, BackingStoreActivity activity)
    {
        ArrayList list = this.resolveChildListIds(property);
        ArrayUtility.swapData(list, from, to);
        this.refreshChildListForProperty(property);
        if (track && this.getAllowTracking())
        {
            String itemid = (String)list.get(to);
            ActivityTrackingBackingStore partialDoc = this.getPartialDocument();
            ActivityTrackingBackingStore updatedItem = new SimpleIDItemBackingStore(this.getContextId(), itemid);
            
            updatedItem.setIndex(to);
            partialDoc.addChildItemForProperty(property, updatedItem, false, null);
            updatedItem.setNextItemIdDirectly(this.getNextChildItemLinkIdForIndex(property, to));
            
            String ledgerId = property + itemid;
            this.addToLedger(ledgerId, activity);
        }
    }
    /**
     * For ids [a, b, c], index 0 gives "b" and index 2 gives lASTLINK_ID.
     */
    public String getNextChildItemLinkIdForIndex(String property, int index)
    {
        ArrayList list = this.resolveChildListIds(property);
        
        String nextLinkId = lASTLINK_ID;
        if (index < list.size() - 1)
        {
            nextLinkId = (String)list.get(index + 1);
        }
        
        return nextLinkId;
    }
    /**
     * lASTLINK_ID maps to the list size, so inserting at that index appends; an id not in the
     * lookup gives -1.
     */
    public int indexOfChildItemForProperty(String property, String itemId)
    {
        HashMap lookup = this.resolveChildListLookup(property);
        ArrayList list = this.resolveChildListIds(property);
        
        
        if (CPStringUtility.areStringsEqual(itemId, lASTLINK_ID))
        {
            return list.size();
        }
        
        if (NativeDictionaryUtility.containsKey(lookup, itemId))
        {
            return list.indexOf(itemId);
        }
        
        return -1;
    }
    /**
     * The child's entry follows its nested dirtiness: it is logged while the child has changes and
     * dropped once it has none.
     */
    public void addEntryForChildItemBeingUpdatedForProperty( String property, ActivityTrackingBackingStore item, BackingStoreActivity activity)
    {
        if (this.getAllowTracking())
        {
        	String itemId = item.getIdentifier();
        	
            String ledgerId = property + itemId;
            if (item.getIsDirtyNested())
            {
                this.addToLedger(ledgerId, activity);
            }
            else
            {
            	this.removeFromLedger(ledgerId);
            	
            }
        }
    }
    /**
     * The item always leaves the ids and lookup. When tracked, the item is treated as a pending
     * add if the partial document holds this very instance under a logged entry: the add is
     * withdrawn, and the entry is dropped unless a delete marker exists. Otherwise the item is
     * kept under its delete key and an id-only item such as "#delete#abc" goes into the partial
     * document, which updatePartial on the receiving side reads as a removal.
     */
    public void removeChildItemForProperty( String property, ActivityTrackingBackingStore item, boolean track, BackingStoreActivity activity)
    {
        String itemId = item.getIdentifier();
        ArrayList list = this.resolveChildListIds(property);
        HashMap lookup = this.resolveChildListLookup(property);
        list.remove(itemId);
        NativeDictionaryUtility.removeValue(lookup, itemId);

        if (track && this.getAllowTracking())
        {
            String deletedItemId = ActivityTrackingBackingStore.resolveDeleteKeyForProperty(itemId);
            HashMap deletedItemsLookup = this.resolveChildMarkedForDeletionLookup(property);
            ActivityTrackingBackingStore partialDoc = this.getPartialDocument();
            boolean removePendingAdd = false;
            String ledgerId = property + itemId;
            if (this.getIsDirty() && NativeDictionaryUtility.containsKey(this._ledger, ledgerId))
            {
                HashMap partialLookup = partialDoc.resolveChildListLookup(property);
                // the item is only a pending add when the partial document holds this same instance
                if (NativeDictionaryUtility.containsKey(partialLookup, itemId))
                {
                    if (item == partialLookup.get(itemId))
                    {
                        removePendingAdd =  true;
                    }
                }
            }
            if (removePendingAdd)
            {
            	partialDoc.removeChildItemForProperty(property, item, false, null);
            	if (!NativeDictionaryUtility.containsKey(deletedItemsLookup, deletedItemId))
                {
            		this.removeFromLedger(ledgerId);
                }
            	
            }
            else
            {
                deletedItemsLookup.put(deletedItemId, item);
                ActivityTrackingBackingStore deletedItemObj = new SimpleIDItemBackingStore(this.getContextId(), deletedItemId);
            	partialDoc.addChildItemForProperty(property, deletedItemObj, false, null);
                this.addToLedger(ledgerId, activity);
            }            
        }
        this.refreshChildListForProperty(property);
    }
    /**
     * Resets each custom list, then rewrites the stored list from the ids in order, including
     * simple items. On a store that is not a partial document, every item is re-indexed and passed
     * to childItemAdded again. The list is written with setValueForKey, so it bypasses the ledger.
     */
    protected void refreshChildListForProperty( String property)
    {
        ArrayList list = this.resolveChildListIds(property);
        HashMap collectionInfo = this.resolveCollectionInfo(property);
        if (NativeDictionaryUtility.containsKey(collectionInfo, "clp"))
        {
            ArrayList customProperties = (ArrayList)collectionInfo.get("clp");
            for (int i = 0; i < customProperties.size(); i++)
            {
                this.getCustomListProperty(property, (String)customProperties.get(i), true);
            }
        }

        ArrayList itemsStore = new ArrayList();
        
        int count = list.size();
        for (int i = 0; i < count; i++)
        {
            
            String itemId = (String)list.get(i);
            ActivityTrackingBackingStore item = this.resolveChildListItembyId(property, itemId, true);
            
            if (item != null)
            {
            	itemsStore.add(item.getJSONObject());
            		
            	if (!this.getIsPartialDoc())
            	{
            		item.setIndex(i);
            		this.childItemAdded(property, item);
            	}
            }
        }

        this.setValueForKey(property, itemsStore);
    }
    private boolean _wasUnloaded;
    public boolean setWasUnloaded(boolean value)
    {
        _wasUnloaded = value;
        return value;
    }
    public boolean getWasUnloaded()
    {
        return _wasUnloaded;
    }
    boolean _isUnloading;
    /**
     * _isUnloading is set first and never cleared, so calls that loop back, and any later call, do
     * nothing. Children marked for deletion and temporary stores are not unloaded here.
     */
    public void unload()
    {
        if (!_isUnloading)
        {
            _isUnloading = true;
            if (this._originalBackup != null)
            {
                this._originalBackup.unload();
            }
            if (this._partialDocumentToUpdate != null)
            {
                this._partialDocumentToUpdate.unload();
            }
            
            if (_childCollectionInfo != null)
            {
                ArrayList keys = NativeDictionaryUtility.getKeys(_childCollectionInfo);
                for (int i = 0; i < keys.size(); i++)
                {
                    String property = (String)keys.get(i);
                    ArrayList childList = this.resolveChildListIds(property);
                    for (int j = 0; j < childList.size(); j++)
                    {
                        String childId = (String)childList.get(j);
                        ActivityTrackingBackingStore child = this.resolveChildListItembyId(property, childId, true);
                    
                        if (child != null)
                        {
                            child.unload();
                        }
                    }
                }
                
            }
            
            this.unloadChildInfo();
            
            if (this._propertyCallbackManager != null)
            {
                this._propertyCallbackManager.reset();
                this._propertyCallbackManager = null;
            }
            
            this.clearTimer();
            
            this.setWasUnloaded(true);
        }
        
    }

    protected void unloadChildInfo()
    {
        if (this._childInfo != null)
        {
            ArrayList properties = NativeDictionaryUtility.getKeys(_childInfo);
            for (int p = 0; p < properties.size(); p++)
            {
                String property = (String)properties.get(p);
                ActivityTrackingBackingStore child = (ActivityTrackingBackingStore)this._childInfo.get(property);
                if (child != null)
                {
                    child.unload();
                }
            }
            
            _childInfo = null;
        }
    }
    
    /**
     * Returning true hides the item from resolveChildListItembyId unless supportsSimple is passed.
     */
    protected boolean getIsSimpleObj()
    {
        return false;
    }
    
    public boolean hasChildList(String property)
    {
    	if (this.getChildCollections() == null)
    	{
    		return false;
    	}
    	return NativeDictionaryUtility.containsKey(this.getChildCollections(), property);
    }
    

    /**
     * Created together by ensureCallbackManager, so enqueuePropertyChanged does nothing until some
     * callback has been registered.
     */
    CPKeyedRegistrationManager _propertyCallbackManager;
    ArrayList _pendingPropertyNotifications;
    private void ensureCallbackManager()
    {
        if (this._propertyCallbackManager == null)
        {
            this._propertyCallbackManager = new CPKeyedRegistrationManager();
            this._pendingPropertyNotifications = new ArrayList(); 
        }
    }
    /**
     * The returned UID is the key that unregisterPropertyCallback needs; a null callback registers
     * nothing and returns null.
     */
    public String registerPropertyCallback(String propertyName, ActivityTrackingPropertyDelegate callback)
    {
        if (callback != null)
        {
            this.ensureCallbackManager();
            String key = NativeStringUtility.generateUID();
            this._propertyCallbackManager.register(key, propertyName, callback);
            return key;
        }
        return null;
    }
    public void unregisterPropertyCallback(String key, String propertyName)
    {
        if (key != null && this._propertyCallbackManager != null && propertyName != null)
        {
            this._propertyCallbackManager.unregister(key, propertyName);
        }
    }
    
    /**
     * Calls the returned callbacks from last to first.
     */
    private void notifyPropertyChanged(String propertyName)
    {
        if (this._propertyCallbackManager != null)
        {
            ArrayList callbacks = this._propertyCallbackManager.getCallbackObjectsToNotify(propertyName);
            for (int j = callbacks.size() - 1; j >= 0; j --)
            {
                ActivityTrackingPropertyDelegate callback = (ActivityTrackingPropertyDelegate)callbacks.get(j);
                callback.propertyUpdated(this, propertyName);
            }
        }
    }
    
    /**
     * A name already queued is not added twice, so it is notified once per triggerUpdate.
     */
    public void enqueuePropertyChanged(String propertyName)
    {
        if (this._pendingPropertyNotifications != null)
        {
            if (!this._pendingPropertyNotifications.contains(propertyName))
            {
                this._pendingPropertyNotifications.add(propertyName);
            }
        }
    }
    
    private void sendPendingPropertyNotifications()
    {
        // The count is read before the swap and bounds the loop over the old list.
        int count = this._pendingPropertyNotifications == null ? 0 : this._pendingPropertyNotifications.size();
        if (count == 0)
        {
            return;
        }
        
        // swap in a fresh list so changes queued while notifying are kept for the next round
        ArrayList toNotify = this._pendingPropertyNotifications;
        this._pendingPropertyNotifications = new ArrayList();
        
        for (int i = 0; i < count; i++)
        {
            String propertyName = (String)toNotify.get(i);
            this.notifyPropertyChanged(propertyName);
        }
    }
    
    public static String defaultNameKey = "name";
    public static String defaultKey = "default";
    CPTimer _updateTimer;

    public static int nameCharacterLimit = 100;
    /**
     * Only on stores whose getSupportsUpdates returns true. Each call stops the running timer and
     * starts a new one-shot timer of 1.0, so a burst of changes leads to a single triggerUpdate
     * after the last one.
     */
    public void updateWithDelay()
    {
        if (this.getSupportsUpdates())
        {
            this.clearTimer();
            this._updateTimer = new CPTimer(this.getContextId());
            
            this._updateTimer.startAndFireOnce(1.0, 
                new ExecutionBlock() {
                public void invoke() {
                    ActivityTrackingBackingStore.this.triggerUpdate();
                }
                }
                );
        }
    }
    
    private void clearTimer()
    {
        if (this._updateTimer != null)
        {
            this._updateTimer.stop();
            this._updateTimer = null;
        }
    }
    
    /**
     * Queued notifications are sent only after performUpdate, so callbacks see the state it
     * produced.
     */
    public void triggerUpdate()
    {
        this.clearTimer();
        
        this.performUpdate();
        
        this.sendPendingPropertyNotifications();
    }
    
    protected boolean getSupportsUpdates()
    {
        return false;
    }
    protected void performUpdate()
    {
        
    }
    /**
     * Null with a stored value removes the key directly, without logging a deletion. Null for an
     * absent key still reaches setStringProperty, which stores nothing, yet an update is scheduled
     * and a notification queued.
     */
    public void updateStringValue(String key, String newVal)
    {
        boolean hasValue = this.containsKey(key);
        if (newVal == null && hasValue)
        {
            this.removeForKey(key);
            this.updateWithDelay();
            this.enqueuePropertyChanged(key);
        }
        else if (!hasValue || (!newVal.equals(this.resolveStringForKey(key))))
        {
            this.setStringProperty(key, newVal, null);
            this.updateWithDelay();
            this.enqueuePropertyChanged(key);
        }
    }
    protected void updateIntValue(String key, int newVal)
    {
        this.updateIntValue(key, newVal, 0);
    }
    /**
     * The stored value is read with defaultValue as the fallback, and the same default is passed
     * on to setIntProperty.
     */
    protected void updateIntValue(String key, int newVal, int defaultValue)
    {
        boolean hasValue = this.containsKey(key);
        if (!hasValue || (newVal != this.resolveIntegerForKey(key, defaultValue)))
        {
            this.setIntProperty(key, newVal, null, defaultValue);
            this.updateWithDelay();
            this.enqueuePropertyChanged(key);
        }
    }
    protected void updateLongValue(String key, long newVal)
    {
        boolean hasValue = this.containsKey(key);
        if (!hasValue || (newVal != this.resolveLongForKey(key)))
        {
            this.setLongProperty(key, newVal, null);
            this.updateWithDelay();
            this.enqueuePropertyChanged(key);
        }
    }
    public void updateBoolValue(String key, boolean newVal)
    {
        boolean hasValue = this.containsKey(key);
        if (!hasValue || (newVal != this.resolveBoolForKey(key)))
        {
            this.setBoolProperty(key, newVal, null);
            this.updateWithDelay();
            this.enqueuePropertyChanged(key);
        }
    }
    
    /**
     * Schedules an update and queues a notification even when the list equals the stored one.
     */
    public void updateStringsListForKey(String key, ArrayList value)
    {
        this.setListOfStringsProperty(key, value, null);
        this.updateWithDelay();
        this.enqueuePropertyChanged(key);
    }
    
    public void addValueToStringsList(String key, String value)
    {
        if (!this.doesStringsListContainValue(key, value))
        {
            ArrayList list = this.resolveStringsListForKey(key);
            list.add(value);
            this.updateStringsListForKey(key, list);
        }
    }
    protected void removeValueFromStringsList(String key, String value)
    {
        if (this.doesStringsListContainValue(key, value))
        {
            ArrayList list = this.resolveStringsListForKey(key);
            list.remove(value);
            this.updateStringsListForKey(key, list);
        }
    }
    
    protected boolean doesStringsListContainValue(String key, String value)
    {
        return this.resolveStringsListForKey(key).contains(value);
    }
}
