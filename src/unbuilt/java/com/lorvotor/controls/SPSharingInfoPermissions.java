/*
 * Works out the current user's view, edit and share rights for a SharePoint file from a
 * sharing-information JSON object. The constructor stores the user's own "currentRole" as a
 * member, then setMembers reads four sections in order: permissionsInformation.principals,
 * permissionsInformation.links, UniquelyPermissionedUsers and InvitedUsers. Each recognised person
 * becomes an SPCloudFileMemberPermissions built by createMemberPermissions and stored through
 * setMemberPermissions. The same pass keeps the first view and edit link found for the current
 * user's email. getView, getEdit and getShare look up the user's member entry by email, then by
 * user id, and read its viewer, editor and owner flags.
 */
package com.lorvotor.controls;

import java.util.ArrayList;

/**
 * {@link com.lorvotor.controls.CloudFilePermissions} for SPCloudFiles which use SharePoint sharing information JSON
 */
public class SPSharingInfoPermissions extends CloudFilePermissions 
{
	
	/**
	 * The sharing information JSON.
	 * @type CPJSONObject
	 * @private
	 */
	CPJSONObject _sharingInformation;
	
	/**
	 * The current user's email.
	 * @type {string}
	 * @private
	 */
	String _email;
	
	/**
	 * The user's id.
	 * @type String
	 * @private
	 */
	String _userId;
	
	/**
	 * The url to view the file.
	 * @type {string}
	 * @private
	 */
	String _viewAccessLink;
	
	/**
	 * The url to edit the file.
	 * @type {string}
	 * @private
	 */
	String _editAccessLink;

	/**
	 * @param {CPJSONObject} json
	 * @param {string} email
	 * @param {string} name
	 * @param {string} userId
	 */
	public SPSharingInfoPermissions(CPJSONObject json, String email, String name, String userId)
	{
		super();
		this._sharingInformation = json;
        this._email = email;
		this._userId = userId;
        
        // With null JSON, no members are stored and both access links stay null.
        if (this._sharingInformation != null)
        {
        	// The current user is stored with the email as both email and login, and as internal;
        	// a role other than 1, 2 or 3 stores nothing.
        	int myRole = this._sharingInformation.resolveIntegerForKey("currentRole");
        	createMemberPermissions(myRole, email, name, userId, email, false, null, null, true);
        	setMembers();
        }
	}

	private void setMembers()
	{
		// Get principals for role per user
		ArrayList principals = _sharingInformation.resolveListForKeyPath(new Object() {
			public ArrayList invoke()
			{
			ArrayList __ret = new  ArrayList ();
			__ret.add("permissionsInformation");
			__ret.add("principals");
			return __ret;
		}}.invoke());
		
		for (int i = 0; i < principals.size(); i++)
		{
			CPJSONObject permission = CPJSONObject.createFromJSONObject(principals.get(i));
			String email = permission.resolveStringForKeyPath(new Object() {
				public ArrayList invoke()
				{
					ArrayList __ret = new  ArrayList ();
					__ret.add("principal");
					__ret.add("email");
					return __ret;
				}}.invoke());
			String name = permission.resolveStringForKeyPath(new Object() {
				public ArrayList invoke()
				{
					ArrayList __ret = new  ArrayList ();
					__ret.add("principal");
					__ret.add("name");
					return __ret;
				}}.invoke());
			String id = permission.resolveStringForKeyPath(new Object() {
				public ArrayList invoke()
				{
					ArrayList __ret = new  ArrayList ();
					__ret.add("principal");
					__ret.add("userId");
					return __ret;
				}}.invoke());
			String loginName = permission.resolveStringForKeyPath(new Object() {
				public ArrayList invoke()
				{
					ArrayList __ret = new  ArrayList ();
					__ret.add("principal");
					__ret.add("loginName");
					return __ret;
				}}.invoke());
			int principalType = permission.resolveIntegerForKeyPath(new Object() {
				public ArrayList invoke()
				{
				ArrayList __ret = new  ArrayList ();
				__ret.add("principal");
				__ret.add("principalType");
				return __ret;
			}}.invoke());
			
			int role = permission.resolveIntegerForKey("role");
			// Principals count only with a non-empty email and login name and principalType 1;
			// they are stored as internal members with the role from "role" and no links.
			if (!(CPStringUtility.isNullOrEmpty(email)) && !(CPStringUtility.isNullOrEmpty(loginName)))
			{
				if (principalType == 1)//User
				{
					// Create and update user permissions
					createMemberPermissions(role, email, name, id, loginName, false, null, null, true);
				}
			}
		}
		
		ArrayList links = _sharingInformation.resolveListForKeyPath(new Object() {
			public ArrayList invoke()
			{
				ArrayList __ret = new  ArrayList ();
				__ret.add("permissionsInformation");
				__ret.add("links");
				return __ret;
			}}.invoke());
		
		for (int linkIndex = 0; linkIndex < links.size(); linkIndex++)
		{
			// Each link's linkDetails supply the invitation list, the edit flag, the URL, the
			// ShareId and the LinkKind shared by all of its invitees.
			CPJSONObject link = CPJSONObject.createFromJSONObject(links.get(linkIndex));
			CPJSONObject linkDetails = link.resolveJSONForKey("linkDetails");
			
			ArrayList invitations = linkDetails.resolveListForKey("Invitations");
			boolean isEditLink = linkDetails.resolveBoolForKey("IsEditLink");
			String url = linkDetails.resolveStringForKey("Url");
			String shareId = linkDetails.resolveStringForKey("ShareId");
			int linkKind = linkDetails.resolveIntegerForKey("LinkKind");
			
			for (int j = 0; j < invitations.size(); j++)
			{
				CPJSONObject inviteeObj = CPJSONObject.createFromJSONObject(invitations.get(j));
				CPJSONObject invitee = inviteeObj.resolveJSONForKey("invitee");
				// Invitations without an invitee object, or on a link without a ShareId, are
				// skipped.
				if (invitee != null && !CPStringUtility.isNullOrEmpty(shareId))
				{
					String inviteeEmail = invitee.resolveStringForKey("email");
					String inviteeName = invitee.resolveStringForKey("name");
					String inviteeLoginName = invitee.resolveStringForKey("loginName");
					int inviteeId = invitee.resolveIntegerForKey("id");
					int inviteePrincipalType = invitee.resolveIntegerForKey("principalType");
					if (!(CPStringUtility.isNullOrEmpty(inviteeEmail)))
					{
						// Falls back to the email as the login when the invitee has no loginName.
						String login = !CPStringUtility.isNullOrEmpty(inviteeLoginName) ? inviteeLoginName : inviteeEmail;
						if (isEditLink)	
						{
							if (CPStringUtility.isNullOrEmpty(_editAccessLink)) 
								if (inviteeEmail.toLowerCase().equals(this._email.toLowerCase()))
									_editAccessLink = url;
							
							// Built with update false so that addExternalUserInfo can attach the
							// share id, invitee id, link kind and principal type before the entry
							// is stored.
							SPCloudFileMemberPermissions editPermissions = createMemberPermissions(2, inviteeEmail, inviteeName, null, login, true, url, null, false);
							if (editPermissions != null)
							{
								editPermissions.addExternalUserInfo(shareId, inviteeId, linkKind, inviteePrincipalType);
								setMemberPermissions(editPermissions);
							}
						}
						else
						{
							if (CPStringUtility.isNullOrEmpty(_viewAccessLink)) 
								if (inviteeEmail.toLowerCase().equals(this._email.toLowerCase()))
									_viewAccessLink = url;
							
							// View links create role 1 (viewer) external members, with the URL as
							// the view link.
							SPCloudFileMemberPermissions viewPermissions = createMemberPermissions(1, inviteeEmail, inviteeName, null, login, true, null, url, false);
							if (viewPermissions != null)
							{
								viewPermissions.addExternalUserInfo(shareId, inviteeId, linkKind, inviteePrincipalType);
								setMemberPermissions(viewPermissions);
							}
						}
					}
				}
			}
		}
		
		// When permission is manually set to a user, it will be under uniquelyPermissionedUsers
		ArrayList uniquelyPermissionedUsers = _sharingInformation.resolveListForKey("UniquelyPermissionedUsers");
		
		CPJSONObject user;
		String userEmail;
		String userName;
		String userId;
		
		// Each user here is stored as an internal viewer, using the email as the login and no
		// access links.
		for (int userIndex = 0; userIndex < uniquelyPermissionedUsers.size(); userIndex++)
		{
			user = CPJSONObject.createFromJSONObject(uniquelyPermissionedUsers.get(userIndex));
			userEmail = user.resolveStringForKey("Email");
			userName = user.resolveStringForKey("DisplayName");
			userId = user.resolveStringForKey("Id");
			// Added as internal viewers without access links
			createMemberPermissions(1, userEmail, userName, userId, userEmail, false, null, null, true);
		}
		
		// When permission is set in sharePoint UI by inviting a person by email, it will be under invitedUsers
		ArrayList invitedList = _sharingInformation.resolveListForKey("InvitedUsers");
		
		CPJSONObject invitedUser;
		boolean succeeded;
		String invitedEmail;
		String invitationLink;
		
		for (int inviteIndex = 0; inviteIndex < invitedList.size(); inviteIndex++)
		{
			invitedUser = CPJSONObject.createFromJSONObject(invitedList.get(inviteIndex));
			// Only successful invitations are read, and of those only the current user's; other
			// invitees are ignored.
			succeeded = invitedUser.resolveBoolForKey("Succeeded");
			
			if (succeeded)
			{
				invitedEmail = invitedUser.resolveStringForKey("Email");
				if (!(CPStringUtility.isNullOrEmpty(invitedEmail)) && (invitedEmail.toLowerCase().equals(this._email.toLowerCase())))
				{
					// Use the invitation link as edit link unless one was already found
					invitationLink = invitedUser.resolveStringForKey("InvitationLink");
					// Because links are read first, a link-based edit URL wins over the invitation
					// link.
					if (!(CPStringUtility.isNullOrEmpty(invitationLink)) && CPStringUtility.isNullOrEmpty(_editAccessLink))
					{
						_editAccessLink = invitationLink;
					}
					// The invited user is stored as an external viewer, with the email also used
					// as name, id and login, and the invitation link passed as the edit link.
					createMemberPermissions(1, invitedEmail, invitedEmail, invitedEmail, invitedEmail, true, invitationLink, null, true);
				}
			}
		}
	}
	
	/**
	 * Maps role to flags: 1 sets viewer only, 2 editor only, 3 owner, editor and viewer. Any other
	 * role returns null and stores nothing. update false builds the entry without storing it,
	 * leaving the caller to store it.
	 */
	private SPCloudFileMemberPermissions createMemberPermissions(int role, String email, String name, String id, String login, boolean isExternal, String editAccessLink, String viewAccessLink, boolean update)
	{
		SPCloudFileMemberPermissions permissions = null;
		if (role == 1) // Viewer
		{
			permissions = new SPCloudFileMemberPermissions(role, email, name, id, login, false, false, true, isExternal, editAccessLink, viewAccessLink);
		}
		else if (role == 2) // Editor
		{
			permissions = new SPCloudFileMemberPermissions(role, email, name, id, login, false, true, false, isExternal, editAccessLink, viewAccessLink);
		}
		else if (role == 3) // Owner
		{
			permissions = new SPCloudFileMemberPermissions(role, email, name, id, login, true, true, true, isExternal, editAccessLink, viewAccessLink);
		}
		
		if (update && permissions != null)
		{
			this.setMemberPermissions(permissions);
		}
		
		return permissions;
	}

	public String getViewAccessLink()
	{
		return _viewAccessLink;
	}

	public String getEditAccessLink()
	{
		return _editAccessLink;
	}

	public boolean getShare()
	{
		// Sharing needs either the owner flag (MANAGE_PERMISSIONS) or the editor flag
		// (EDIT_LIST_ITEMS).
		return this.hasRole(PermissionKind.MANAGE_PERMISSIONS) || this.hasRole(PermissionKind.EDIT_LIST_ITEMS);
	}

	public boolean getView()
	{
		return this.hasRole(PermissionKind.VIEW_LIST_ITEMS);
	}

	public boolean getEdit()
	{
		return this.hasRole(PermissionKind.EDIT_LIST_ITEMS);
	}
	
	private boolean hasRole(PermissionKind role)
	{
		// Try to get role for this user via this user's email
		SPCloudFileMemberPermissions permissions = (SPCloudFileMemberPermissions) resolveMemberForEmail(this._email);
		// A match by email that lacks the flag does not end the check; the user-id lookup is still
		// tried.
		if (foundRoleForPermission(role, permissions))
			return true;
		
		// Didn't find role for this user via email, so try user id
		permissions = (SPCloudFileMemberPermissions) resolveMemberForUserId(this._userId);
		return foundRoleForPermission(role, permissions);
	}
	
	/**
	 * A null member, or any kind other than the three checked, gives false.
	 */
	private boolean foundRoleForPermission(PermissionKind role, SPCloudFileMemberPermissions permissions)
	{
		if (permissions != null) 
		{
			// Manage-permissions requires owner; edit-list-items requires editor.
			if (role == PermissionKind.MANAGE_PERMISSIONS) 
				return permissions.getIsOwner();
			else if (role == PermissionKind.VIEW_LIST_ITEMS) 
				return permissions.getIsViewer();
			else if (role == PermissionKind.EDIT_LIST_ITEMS) 
				return permissions.getIsEditor();
		}
		
		return false;
	}
}
