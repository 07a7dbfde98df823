/*
 * Public marker-series wrapper whose accessors all forward to the MarkerSeriesImplementation given
 * to the constructor, the same object handed to the Series base. Brushes cross through
 * APIConverters and templates through DVAPIConverters in both directions, so each get and set
 * converts between the public graphics types and the implementation's own types. The null-marker
 * template and the two styling helpers call static members of the implementation class, so they do
 * not read this instance's state.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.APIConverters;
import com.lorvotor.system.uicore.media.Brush;
import com.lorvotor.graphics.CustomRenderTemplate;
import com.lorvotor.DVAPIConverters;

/// <summary>
/// Base class for series that may have markers.
/// </summary>
/// <remarks>
/// <p class="body">
/// This class is provided to centralize property definitions for Series types that share the 
/// concept of markers for their data points.
/// </p>
/// </remarks>
public class MarkerSeries extends Series
{
	/**
	 * Holds the implementation with its marker-specific type, so the marker members can be called
	 * without casting what the base class holds.
	 */
	private MarkerSeriesImplementation markerSeriesImplementation;
	
	@Override
	public MarkerSeriesImplementation getImplementation()
	{
		return markerSeriesImplementation;
	}	
	
	/**
	 * Package-private, so code outside this package cannot construct it directly.
	 */
	MarkerSeries(MarkerSeriesImplementation implementation)
	{
		super(implementation);
		
		this.markerSeriesImplementation = implementation;
	}


	@Override
	public boolean getHasMarkers()
	{
		return markerSeriesImplementation.getHasMarkers();
	}

	public MarkerType getMarkerType()
	{
		return markerSeriesImplementation.getMarkerType();
	}
	public void setMarkerType(MarkerType value)
	{
		markerSeriesImplementation.setMarkerType(value);
	}


	public CustomRenderTemplate getMarkerTemplate()
	{  
		// The getter converts the implementation's template back to the public
		// CustomRenderTemplate, and the setter below converts the other way.
		return DVAPIConverters.convertDataTemplate(markerSeriesImplementation.getMarkerTemplate());
	}
	public void setMarkerTemplate(CustomRenderTemplate value)
	{
		markerSeriesImplementation.setMarkerTemplate(DVAPIConverters.convertDataTemplate(value));
	}


	public CustomRenderTemplate getNullMarkerTemplate()
	{
		// Static on the implementation class, so every instance returns the same converted
		// template source.
		return DVAPIConverters.convertDataTemplate(MarkerSeriesImplementation.getNullMarkerTemplate());
	}

	public com.lorvotor.graphics.Brush getMarkerBrush()
	{
		return APIConverters.convertBrush( markerSeriesImplementation.getMarkerBrush());
	}

	public void setMarkerBrush(com.lorvotor.graphics.Brush value)
	{
		markerSeriesImplementation.setMarkerBrush(APIConverters.convertBrush(value));
	}

	/**
	 * There is no setter for this value; it is read from the implementation and is not necessarily
	 * what was passed to setMarkerBrush.
	 */
	public com.lorvotor.graphics.Brush getActualMarkerBrush()
	{
		return APIConverters.convertBrush(markerSeriesImplementation.getActualMarkerBrush());
	}


	public com.lorvotor.graphics.Brush getMarkerOutline()
	{
		return APIConverters.convertBrush(markerSeriesImplementation.getMarkerOutline() );
	}

	public void setMarkerOutline(com.lorvotor.graphics.Brush value)
	{
		 markerSeriesImplementation.setMarkerOutline(APIConverters.convertBrush(value));
	}

	public com.lorvotor.graphics.Brush getActualMarkerOutline()
	{
		return APIConverters.convertBrush(markerSeriesImplementation.getActualMarkerOutline() );
	}

//#region marker styling helpers

	public String getMarkerTemplatePropertyName(MarkerType markerType)
	{
		return MarkerSeriesImplementation.getMarkerTemplatePropertyName( markerType);
	}


	public MarkerType resolveMarkerType(SeriesImplementation series, MarkerType seriesMarkerType)
	{
		return MarkerSeriesImplementation.resolveMarkerType( series,  seriesMarkerType);
	}


//#endregion

}
