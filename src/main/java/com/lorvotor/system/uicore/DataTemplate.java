/*
 * Holds a template object together with four optional handlers, one each for render, measure, pass
 * starting and pass completed, as plain fields with no logic. Every field is null until set, so
 * callers must check a handler before invoking it, and each setter returns its argument.
 */
package com.lorvotor.system.uicore;

public class DataTemplate
{

	private Object _originalTemplate;
	public Object setOriginalTemplate(Object value)
	{
		this._originalTemplate = value;
		return value;
	}
	public Object getOriginalTemplate()
	{
		return this._originalTemplate;
	}
	
	private DataTemplateRenderHandler	_render;
	public DataTemplateRenderHandler setRender(DataTemplateRenderHandler value)
	{
		this._render = value;
		return value;
	}
	public DataTemplateRenderHandler getRender()
	{
		return this._render;
	}
	
	private DataTemplateMeasureHandler _measure;
	public DataTemplateMeasureHandler setMeasure(DataTemplateMeasureHandler value)
	{
		this._measure = value;
		return value;
	}
	public DataTemplateMeasureHandler getMeasure()
	{
		return this._measure;
	}
	
	/**
	 * Pass starting and pass completed share one handler type, so one handler instance can be set
	 * for both.
	 */
	private DataTemplatePassHandler _passStarting;
	public DataTemplatePassHandler setPassStarting(DataTemplatePassHandler value)
	{
		this._passStarting = value;
		return value;
	}
	public DataTemplatePassHandler getPassStarting()
	{
		return this._passStarting;
	}
	
	private DataTemplatePassHandler _passCompleted;
	public DataTemplatePassHandler setPassCompleted(DataTemplatePassHandler value)
	{
		this._passCompleted = value;
		return value;
	}
	public DataTemplatePassHandler getPassCompleted()
	{
		return this._passCompleted;
	}
	
	
	
}
