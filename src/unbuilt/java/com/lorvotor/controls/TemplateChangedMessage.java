/*
 * Message carrying a template name and a DataTemplate, with a bracketed text form built from both.
 */
package com.lorvotor.controls;

class TemplateChangedMessage extends RenderingMessage
{
	// <summary>
	// Default constructor
	// </summary>
	public TemplateChangedMessage()
	{
	}




	// <summary>
	// String representation of the message object
	// </summary>
	public String toString( )
	{
		// Builds "TemplateChangedMessage[name, template]" by chaining StringHelper.add, and calls
		// toString on both values directly, so both must be set to non-null first.
		return StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add("TemplateChangedMessage[", getTemplateName().toString()), ", "), getTemplate().toString()), "]");
	}

	private String _templateName;

	public String setTemplateName(String value) {
	    _templateName = value;
	    return value;
	}

	public String  getTemplateName() {
	    return _templateName;
	}

	private DataTemplate _template;

	public DataTemplate setTemplate(DataTemplate value) {
	    _template = value;
	    return value;
	}

	public DataTemplate  getTemplate() {
	    return _template;
	}

}
