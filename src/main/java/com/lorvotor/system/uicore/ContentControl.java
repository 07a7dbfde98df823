package com.lorvotor.system.uicore;

/**
 * Control that shows one piece of content, optionally through a template.
 */
public class ContentControl extends Control
{
	private Object _content;
	public Object setContent(Object value)
	{
		// Only stores the value; nothing in this class redraws or notifies.
		this._content = value;
		return value;
	}
	public Object getContent()
	{
		return this._content;
	}

	/**
	 * Draws the content; the renderer hands the content to its measure and render handlers.
	 */
	private DataTemplate _contentTemplate;
	public DataTemplate setContentTemplate(DataTemplate value)
	{
		this._contentTemplate = value;
		return value;
	}
	public DataTemplate getContentTemplate()
	{
		return this._contentTemplate;
	}
}
