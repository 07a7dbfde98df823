package com.lorvotor.controls.charts;

/** 
 Represents radial line series for the XamRadialChart.
 
 The radial line series automatically creates category angle and radius value axes as needed when added to the chart. 
 
 There are 2 basic modes that the radial line series uses for plotting data values. 
 
 The first is when the X/Item Axis (Angle Axis) is a <b>NumericAngleAxis</b> and the Y/Value Axis (Context Axis) is a <b>NumericRadiusAxis</b>. In this case the content of the <b>ItemsSource</b> is treated as X, Y coordinates pairs. 
 
 The X, Y pairs are interpreted in terms of the <b>NumericAngleAxis</b> and <b>NumericRadiusAxis</b>, respectively. 
 The second mode, when the X/Item Axis (Angle Axis) is a <b>CategoryAngleAxis<br></b>, the <b>ItemsSource</b> is treated as a collection of values that correspond to points in some theoretical category angle axis, for example with values "C1"-"C50". <br>
 It also uses a RadiusValueAxis for the Y/Value Axis (Context Axis). In this case the Y values represent distance on the radius value axis.
  <br>
 The series also makes use of either the <b>CategoryAngleAxis</b> or the <b>NumericAngleAxis</b> and the <b>RadiusValueAxis</b> for placement within the larger chart area.
 */
public class RadialLineSeries extends AnchoredRadialSeries
{
	/**
	 * Every property here is passed through to this implementation object, which is fixed when the
	 * series is constructed.
	 */
	private RadialLineSeriesImplementation implementation;
	public RadialLineSeriesImplementation getImplementation()
	{
		return this.implementation;
	}

	/** 
	 Creates an instance of the line series.
	*/
	public RadialLineSeries()
	{
		this(new RadialLineSeriesImplementation());
	}

	/** 
	 Used by derived types to initialize implementation class.
	*/
	protected RadialLineSeries(RadialLineSeriesImplementation implementation)
	{
		super(implementation);
		this.implementation = implementation;
	}

	/** 
	 Controls if series splits on null
	*/
	public UnknownValuePlotting getUnknownValuePlotting()
	{
		return this.implementation.getUnknownValuePlotting();
	}

	public void setUnknownValuePlotting(UnknownValuePlotting value)
	{
		this.implementation.setUnknownValuePlotting(value);
	}

	/** 
	 Called when template is applied and visual subtrees are bound.
	*/
	public void onApplyTemplate()
	{
		this.implementation.onApplyTemplate();
	}
}
