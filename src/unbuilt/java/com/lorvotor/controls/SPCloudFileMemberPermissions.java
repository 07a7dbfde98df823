package com.lorvotor.controls;

/**
 * A {@link com.lorvotor.controls.CloudFileMemberPermissions} for SPCloudFiles which have SharePoint permissions. {@link com.lorvotor.controls.SPCloudFileMemberPermissions} is primarily used for SharePoint files.
 */
public class SPCloudFileMemberPermissions extends CloudFileMemberPermissions
{
	
	/**
	 * Role
	 * @type {number}
	 * @private
	 */
	private int _role;
	
	/**
	 * Share Id
	 * @type {string}
	 * @private
	 */
	private String _shareId;
	
	/**
	 * Id
	 * @type {number}
	 * @private
	 */
	private int _id;
	
	/**
	 * Login Name
	 * @type String
	 * @private
	 */
	private String _loginName;
	
	/**
	 * Link kind
	 * @type {number}
	 * @private
	 */
	private int _linkKind;
	
	/**
	 * Principal Type
	 * @type {number}
	 * @private
	 */
	private int _principalType;
	
	/**
	 * @param {number} role
	 * @param {string} email
	 * @param {string} name
	 * @param {string} id
	 * @param {string} loginName
	 * @param {boolean} isOwner
	 * @param {boolean} isEditor
	 * @param {boolean} isViewer
	 * @param {boolean} isExternal
	 * @param {string} editAccessLink
	 * @param {string} viewAccessLink
	 */
	public SPCloudFileMemberPermissions(int role, String email, String name, String id, String loginName, boolean isOwner, boolean isEditor, boolean isViewer, boolean isExternal, String editAccessLink, String viewAccessLink)
	{
		// loginName is passed to the superclass and also stored here, and getLoginName returns
		// this copy.
		super(email, name, id, loginName, isOwner, isEditor, isViewer, isExternal, editAccessLink, viewAccessLink);
		this.setRole(role);
        this.setLoginName(loginName);
	}
	
	/**
	 * @param {string} shareId
	 * @param {number} id
	 * @param {number} linkKind
	 * @param {number} principalType
	 */
	public void addExternalUserInfo(String shareId, int id, int linkKind, int principalType)
	{
        this.setShareId(shareId);
        this.setId(id);
        this.setLinkKind(linkKind);
        this.setPrincipalType(principalType);
	}
	
	/**
	 * Role for permission
	 * @type {number}
	 */
	private int setRole(int value)
	{
		this._role = value;
		return value;
	}
	public int getRole()
	{
		return this._role;
	}
	
	/**
	 * ShareId for permission
	 * @type {string}
	 */
	private String setShareId(String value)
	{
		this._shareId = value;
		return value;
	}
	public String getShareId()
	{
		return this._shareId;
	}
	
	/**
	 * Id for permission
	 * @type {number}
	 */
	private int setId(int value)
	{
		this._id = value;
		return value;
	}
	public int getId()
	{
		return this._id;
	}
	
	/**
	 * LoginName for permission
	 * @type {string}
	 */
	private String setLoginName(String value)
	{
		this._loginName = value;
		return value;
	}
	public String getLoginName()
	{
		return this._loginName;
	}
	
	/**
	 * LinkKind for permission
	 * @type {number}
	 */
	private int setLinkKind(int value)
	{
		this._linkKind = value;
		return value;
	}
	public int getLinkKind()
	{
		return this._linkKind;
	}
	
	/**
	 * PrincipalType for permission
	 * @type {number}
	 */
	private int setPrincipalType(int value)
	{
		this._principalType = value;
		return value;
	}
	public int getPrincipalType()
	{
		return this._principalType;
	}
}
