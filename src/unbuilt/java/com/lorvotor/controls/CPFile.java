/*
 * Describes one file by name, path, MIME type, size, raw data and URL, and tells whether its type
 * is an image that can be uploaded.
 */
package com.lorvotor.controls;

import java.util.ArrayList;

public class CPFile
{
	
	
	public String setName(String value) 
	{ 
		_name = value; return value; 
	}
	private String _name;
	public String getName()
	{ 
		return _name; 
	}

	
	
	public String setPath(String value) 
	{ 
		_path = value; return value; 
	}
	private String _path;
	public String getPath()
	{ 
		return _path; 
	}

	
	
	public String setMimeType(String value) 
	{ 
		_mimeType = value; return value; 
	}
	private String _mimeType;
	public String getMimeType()
	{ 
		return _mimeType; 
	}

	
	
	public long setSize(long value) 
	{ 
		_size = value; return value; 
	}
	private long _size;
	public long getSize()
	{ 
		return _size; 
	}

	
	
	/**
	 * Data is held as any object and is not checked against the size.
	 */
	public Object setData(Object value) 
	{ 
		_data = value; return value; 
	}
	private Object _data;
	public Object getData()
	{ 
		return _data; 
	}

	
	
	public String setURL(String value) 
	{ 
		_uRL = value; return value; 
	}
	private String _uRL;
	public String getURL()
	{ 
		return _uRL; 
	}

	
	
	/**
	 * Checks only the MIME type, not the name: it must start with "image" and end with one of the
	 * listed extensions, so "image/png" and "image/jpeg" pass while "image/tiff" or a null type
	 * return false.
	 */
	public boolean isUploadableImage()
	{
		if(this.getMimeType() != null && NativeStringUtility.startsWith(this.getMimeType(), "image"))
		{
			ArrayList uploadableImageExtensions = ArrayUtility.toList(new String[]{"jpeg", "jpg", "bmp", "gif", "png"});
			for(int i = 0; i < uploadableImageExtensions.size(); i++)
			{
				if(NativeStringUtility.endsWith(this.getMimeType(), (String)uploadableImageExtensions.get(i)))
					return true;
			}
		}
		return false;
	}
	
	
	
	
}
