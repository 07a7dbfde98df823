/*
 * Holds what one drop carries: a list of files, a separate list of locked files, a web URL, a
 * title and a flag to skip a permissions check. Every setter returns the value it stored and
 * assigns it directly, so the lists stay shared with the caller.
 */
package com.lorvotor.controls;

import java.util.ArrayList;

public class CPDropInfo
{
	
	
	public ArrayList setFiles(ArrayList value) 
	{ 
		_files = value; return value; 
	}
	private ArrayList _files;
	public ArrayList getFiles()
	{ 
		return _files; 
	}

	
	
	public ArrayList setLockedFiles(ArrayList value) 
	{ 
		_lockedFiles = value; return value; 
	}
	private ArrayList _lockedFiles;
	public ArrayList getLockedFiles()
	{ 
		return _lockedFiles; 
	}

	
	
	public String setWebURL(String value) 
	{ 
		_webURL = value; return value; 
	}
	private String _webURL;
	public String getWebURL()
	{ 
		return _webURL; 
	}

	
	
	public String setTitle(String value) 
	{ 
		_title = value; return value; 
	}
	private String _title;
	public String getTitle()
	{ 
		return _title; 
	}

	
	
	
	public CPDropInfo()
	{
	}
	
	public CPDropInfo(ArrayList files)
	{
		setFiles(files);
	}
	
	/**
	 * Locked files are kept apart from files; neither list is checked or merged here.
	 */
	public CPDropInfo(ArrayList files, ArrayList lockedFiles)
	{
		setFiles(files);
		setLockedFiles(lockedFiles);
	}
		
	
	
	
	public boolean setDismissPermissionsCheck(boolean value) 
	{ 
		_dismissPermissionsCheck = value; return value; 
	}
	private boolean _dismissPermissionsCheck;
	public boolean getDismissPermissionsCheck()
	{ 
		return _dismissPermissionsCheck; 
	}

	
}
