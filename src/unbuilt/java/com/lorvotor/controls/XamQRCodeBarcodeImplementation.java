package com.lorvotor.controls;

/** 
 * A control that can display a two-dimensional QR Code barcode.
 */
class XamQRCodeBarcodeImplementation extends XamGridBarcodeImplementation
{
	
	
	private QRCodeEncoder _encoder;

	private QRCodeEncoder setEncoder(QRCodeEncoder value)
	{
		_encoder = value;
		return value;
	}
	private QRCodeEncoder getEncoder()
	{
		return _encoder;
	}

	/** 
	 Instantiates an instance of the XamQRCodeBarcode control.
	 */
	public XamQRCodeBarcodeImplementation()
	{
		this.setDefaultStyleKey(XamQRCodeBarcodeImplementation.class);
		
		// The encoder is created with this control so it can read the control's current properties
		// when encoding.
		this.setEncoder(new QRCodeEncoder(this));
	}

	
	protected boolean validateData(String data)
	{
		boolean isValid = super.validateData(data);
		
		if (isValid)
		{
			// Stays 0 when the mode is UNDEFINED, but is only compared when a mode is set.
			int maxDataLength = 0;
			if (this.getEncodingMode() != EncodingMode.UNDEFINED)
			{
				// The limit table is indexed first by encoding mode, then by error correction
				// level, so both enum values must stay within the table bounds.
				maxDataLength = QRCodeAlgorithm.maxDataLength[(int)this.getEncodingMode().getValue()][(int)this.getErrorCorrectionLevel().getValue()];
			}
			
			// With an UNDEFINED encoding mode no length limit is applied here, and only the base
			// validation decides.
			if (this.getEncodingMode() != EncodingMode.UNDEFINED && data.length() > maxDataLength)
			{
				isValid = false;
			}
		}
		
		return isValid;
	}

	
	
	protected boolean validateParameters()
	{
		boolean isValid = super.validateParameters();
		
		// The application indicator is checked only in INDUSTRY FNC1 mode; other modes accept any
		// indicator here.
		if (this.getFnc1Mode() == Fnc1Mode.INDUSTRY && isValid)
		{
			isValid = QRCodeEncoder.isApplicationIndicatorValid(this.getApplicationIndicator());
		}
		
		// The ECI range check applies even when the earlier checks passed, so an out-of-range ECI
		// number always fails validation.
		return isValid && QRCodeEncoder.isEciInRange(this.getEciNumber());
	}
	
	
	
	protected void drawBarcode()
	{
		// No encoder means nothing can be drawn, and the grid is left unchanged.
		if (this.getEncoder() == null)
		{
			return;
		}
		
		// The quiet zones are added in mirror order around the symbol, vertical then horizontal
		// before and horizontal then vertical after, so four modules of margin surround the matrix
		// on every side.
		this.addVerticalQuietZone(4);
		this.addHorizontalQuietZone(4);
		
		try
		{
			// The encoder returns a square module matrix indexed [row][column]; an
			// ExtendedIllegalArgumentException from it leaves the grid cleared and skips the
			// closing quiet zones.
			int[][] bitStream = this.getEncoder().encodeData();
			transformBitsIntoBars(bitStream);
		}
		catch (ExtendedIllegalArgumentException ex)
		{
			this.errorMessage(ex);
			this.clearBarcodeGrid();
			return;
		}
		
		
		this.addHorizontalQuietZone(4);
		this.addVerticalQuietZone(4);
	}


	
	public Size calculateDefaultSize(double aspectRatio)
	{
		// An invalid barcode falls back to the base size because the grid may not hold a complete
		// symbol.
		if (this.getIsValid() == false)
		{
			return super.calculateDefaultSize(aspectRatio);
		}
		
		// Both dimensions use the X dimension, so each module is square in pixels; the column
		// count includes the quiet zone columns.
		double width = this.getBarcodeGrid().getColumnsDefinition().getCount() * MeasureHelper.getXPixels(this.getXDimension());
		double height = this.getBarcodeGrid().getRowsDefinition().getCount() * MeasureHelper.getYPixels(this.getXDimension());

		// Flooring keeps the size at whole pixels, so 10.7 pixels becomes 10.
		return new Size(Math.floor(width), Math.floor(height));
	}

	/** 
	 Returns the aspect ratio of the symbology that is used to calculate the size of the barcode when it is rendered.
	 
	 @return A double value that represents the aspect ratio.
	 */
	public double calculateAspectRatio()
	{
		// QR symbols are square, so width equals height.
		return 1.0;
	}

	private void transformBitsIntoBars(int[][] bitStream)
	{
		// Columns are added only once, on the first row, so the grid gets exactly bitStream.length
		// columns no matter how many rows follow.
		boolean areColumnsAdded = false;
		
		for (int i = 0; i < bitStream.length; i++)
		{
			this.addRow(1.0, GridUnitType.STAR);
			
			if (!areColumnsAdded)
			{
				// The column count is taken from the row count because the matrix is square; a 21
				// by 21 matrix gets 21 star rows and 21 columns.
				for (int j = 0; j < bitStream.length; j++)
				{
					this.addColumns(1.0);
				}
				
				areColumnsAdded = true;
			}
		}
		
		int column = 0;
		int row = 0;
		
		
		// Only nonzero entries are filled; zero entries stay as unfilled cells.
		for (column = 0; column < bitStream.length; column++)
		{
			for (row = 0; row < bitStream.length; row++)
			{
				if (bitStream[row][column] != 0)
				{
					// Cells are offset by 4 in both directions to skip the leading quiet zone rows
					// and columns added before the matrix.
					this.fillCell(row + 4, 1, column + 4, 1, true);
				}
			}
		}
	}

	/** 
	 Gets or sets the QR Code error correction level that will be used in encoding for this barcode.
	 */
	public QRCodeErrorCorrectionLevel setErrorCorrectionLevel(QRCodeErrorCorrectionLevel value)
	{
		setValue(errorCorrectionLevelProperty, value);
		return value;
	}
	public QRCodeErrorCorrectionLevel getErrorCorrectionLevel()
	{
		return (QRCodeErrorCorrectionLevel)getValue(errorCorrectionLevelProperty);
	}
	
	/** 
	 Identifies the Lorvotor.Controls.Barcodes.XamQRCodeBarcode.ErrorCorrectionLevel dependency property.
	 */
	public static DependencyProperty errorCorrectionLevelProperty = DependencyProperty.register("ErrorCorrectionLevel", QRCodeErrorCorrectionLevel.class, XamQRCodeBarcodeImplementation.class, new PropertyMetadata(QRCodeErrorCorrectionLevel.MEDIUM, new PropertyChangedCallback(null,"Lorvotor.Controls.Barcodes.XamQRCodeBarcode.OnErrorCorrectionLevelChanged"){public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) { XamQRCodeBarcodeImplementation.onErrorCorrectionLevelChanged(d, e); }}));

	// Notify the control that the value for the ErrorCorrectionLevel property has changed.
	private static void onErrorCorrectionLevelChanged(DependencyObject d, DependencyPropertyChangedEventArgs e)
	{
		((XamQRCodeBarcodeImplementation)d).onErrorCorrectionLevelChanged((QRCodeErrorCorrectionLevel)e.getOldValue(), (QRCodeErrorCorrectionLevel)e.getNewValue());
	}

	private void onErrorCorrectionLevelChanged(QRCodeErrorCorrectionLevel oldValue, QRCodeErrorCorrectionLevel newValue)
	{
		// Changing the error correction level alters capacity and matrix size, so the layout is
		// rearranged.
		this.getView().scheduleArrange();
	}

	/** 
	 Gets or sets the size version of the Quick Response Code.
	 */
	public SizeVersion setSizeVersion(SizeVersion value)
	{
		setValue(sizeVersionProperty, value);
		return value;
	}
	public SizeVersion getSizeVersion()
	{
		return (SizeVersion)getValue(sizeVersionProperty);
	}
	
	/** 
	 Identifies the Lorvotor.Controls.Barcodes.XamQRCodeBarcode.SizeVersion dependency property.
	 */
	public static DependencyProperty sizeVersionProperty = DependencyProperty.register("SizeVersion", SizeVersion.class, XamQRCodeBarcodeImplementation.class, new PropertyMetadata(SizeVersion.UNDEFINED, new PropertyChangedCallback(null,"Lorvotor.Controls.Barcodes.XamQRCodeBarcode.OnSizeVersionChanged"){public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) { XamQRCodeBarcodeImplementation.onSizeVersionChanged(d, e); }}));

	// Notify the control that the value for the SizeVersion property has changed.
	private static void onSizeVersionChanged(DependencyObject d, DependencyPropertyChangedEventArgs e)
	{
		((XamQRCodeBarcodeImplementation)d).onSizeVersionChanged((SizeVersion)e.getOldValue(), (SizeVersion)e.getNewValue());
	}

	private void onSizeVersionChanged(SizeVersion oldValue, SizeVersion newValue)
	{
		this.getView().scheduleArrange();
	}

	/** 
	 Gets or sets the encoding mode that will be used in encoding this barcode.
	 */
	public EncodingMode setEncodingMode(EncodingMode value)
	{
		setValue(encodingModeProperty, value);
		return value;
	}
	public EncodingMode getEncodingMode()
	{
		return (EncodingMode)getValue(encodingModeProperty);
	}
	
	/** 
	 Identifies the Lorvotor.Controls.Barcodes.XamQRCodeBarcode.EncodingMode dependency property.
	 */
	public static DependencyProperty encodingModeProperty = DependencyProperty.register("EncodingMode", EncodingMode.class, XamQRCodeBarcodeImplementation.class, new PropertyMetadata(EncodingMode.UNDEFINED, new PropertyChangedCallback(null,"Lorvotor.Controls.Barcodes.XamQRCodeBarcode.OnEncodingModeChanged"){public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) { XamQRCodeBarcodeImplementation.onEncodingModeChanged(d, e); }}));

	// Notify the control that the value for the EncodingMode property has changed.
	private static void onEncodingModeChanged(DependencyObject d, DependencyPropertyChangedEventArgs e)
	{
		((XamQRCodeBarcodeImplementation)d).onEncodingModeChanged((EncodingMode)e.getOldValue(), (EncodingMode)e.getNewValue());
	}

	private void onEncodingModeChanged(EncodingMode oldValue, EncodingMode newValue)
	{
		this.getView().scheduleArrange();
	}

	/** 
	 Gets or sets the ECI number of this barcode.
	 */
	public int setEciNumber(int value)
	{
		setValue(eciNumberProperty, value);
		return value;
	}
	public int getEciNumber()
	{
		return (Integer)getValue(eciNumberProperty);
	}
	
	/** 
	 Identifies the Lorvotor.Controls.Barcodes.XamQRCodeBarcode.EciNumber dependency property.
	 */
	public static DependencyProperty eciNumberProperty = DependencyProperty.register("EciNumber", Integer.class, XamQRCodeBarcodeImplementation.class, new PropertyMetadata(3, new PropertyChangedCallback(null,"Lorvotor.Controls.Barcodes.XamQRCodeBarcode.OnEciNumberChanged"){public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) { XamQRCodeBarcodeImplementation.onEciNumberChanged(d, e); }}));

	// Notify the control that the value for the EciNumber property has changed.
	private static void onEciNumberChanged(DependencyObject d, DependencyPropertyChangedEventArgs e)
	{
		((XamQRCodeBarcodeImplementation)d).onEciNumberChanged(((Integer)e.getOldValue()).intValue(), ((Integer)e.getNewValue()).intValue());
	}

	private void onEciNumberChanged(int oldValue, int newValue)
	{
		// An unchanged value does nothing.
		if (newValue != oldValue)
		{
			// An out-of-range ECI number reports an error and does not schedule an arrange, so the
			// stored value stays but the layout is not refreshed.
			if (QRCodeEncoder.isEciInRange(newValue) == false)
			{
				// The message bounds are built from the numbers -1 and 999999, with the lower one
				// padded to six characters.
				String errorMsg = SR.getString("InvalidPropertyValue").replace("{0}", "EciNumber").replace("{1}", StringHelper.padLeft(NumberUtil.intToString(-1), 6, '0')).replace("{2}", NumberUtil.intToString(999999));
				
				this.getGridBarcodeView().errorMessage(errorMsg);
				
				return;
			}
			else
			{
				this.getView().scheduleArrange();
			}
		}
	}

	/** 
	 Gets or sets the format for the contents of the column header of the barcode grid.
	 */
	public HeaderDisplayMode setEciHeaderDisplayMode(HeaderDisplayMode value)
	{
		setValue(eciHeaderDisplayModeProperty, value);
		return value;
	}
	public HeaderDisplayMode getEciHeaderDisplayMode()
	{
		return (HeaderDisplayMode)getValue(eciHeaderDisplayModeProperty);
	}
	
	/** 
	 Identifies the Lorvotor.Controls.Barcodes.XamQRCodeBarcode.EciHeaderDisplayMode dependency property.
	 */
	public static DependencyProperty eciHeaderDisplayModeProperty = DependencyProperty.register("EciHeaderDisplayMode", HeaderDisplayMode.class, XamQRCodeBarcodeImplementation.class, new PropertyMetadata(HeaderDisplayMode.HIDE, new PropertyChangedCallback(null,"Lorvotor.Controls.Barcodes.XamQRCodeBarcode.OnEciHeaderDisplayModeChanged"){public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) { XamQRCodeBarcodeImplementation.onEciHeaderDisplayModeChanged(d, e); }}));

	// Notify the control that the value for the EciHeaderDisplayMode property has changed.
	private static void onEciHeaderDisplayModeChanged(DependencyObject d, DependencyPropertyChangedEventArgs e)
	{
		((XamQRCodeBarcodeImplementation)d).onEciHeaderDisplayModeChanged((HeaderDisplayMode)e.getOldValue(), (HeaderDisplayMode)e.getNewValue());
	}

	private void onEciHeaderDisplayModeChanged(HeaderDisplayMode oldValue, HeaderDisplayMode newValue)
	{
		if (newValue != oldValue)
		{
			this.getView().scheduleArrange();
		}
	}

	/** 
	 Gets or sets the FNC1 encoding mode that's used to chain 1-D codes to a 2-D code's encoded message.
	 */
	public Fnc1Mode setFnc1Mode(Fnc1Mode value)
	{
		setValue(fnc1ModeProperty, value);
		return value;
	}
	public Fnc1Mode getFnc1Mode()
	{
		return (Fnc1Mode)getValue(fnc1ModeProperty);
	}
	
	/** 
	 Identifies the Lorvotor.Controls.Barcodes.XamQRCodeBarcode.Fnc1Mode dependency property.
	 */
	public static DependencyProperty fnc1ModeProperty = DependencyProperty.register("Fnc1Mode", Fnc1Mode.class, XamQRCodeBarcodeImplementation.class, new PropertyMetadata(Fnc1Mode.NONE, new PropertyChangedCallback(null,"Lorvotor.Controls.Barcodes.XamQRCodeBarcode.OnFnc1ModeChanged"){public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) { XamQRCodeBarcodeImplementation.onFnc1ModeChanged(d, e); }}));

	// Notify the control that the value for the Fnc1Mode property has changed.
	private static void onFnc1ModeChanged(DependencyObject d, DependencyPropertyChangedEventArgs e)
	{
		((XamQRCodeBarcodeImplementation)d).onFnc1ModeChanged((Fnc1Mode)e.getOldValue(), (Fnc1Mode)e.getNewValue());
	}

	private void onFnc1ModeChanged(Fnc1Mode oldValue, Fnc1Mode newValue)
	{
		this.getView().scheduleArrange();
	}

	/** 
	 Gets or sets the value that specifies either the application identifier for Application Specific or the two-digit data identifier for Industry specific FNC1 encoding mode barcodes.
	 */
	public String setApplicationIndicator(String value)
	{
		setValue(applicationIndicatorProperty, value);
		return value;
	}
	public String getApplicationIndicator()
	{
		return (String)getValue(applicationIndicatorProperty);
	}
	
	/** 
	 Identifies the Lorvotor.Controls.Barcodes.XamQRCodeBarcode.ApplicationIndicator dependency property.
	 */
	public static DependencyProperty applicationIndicatorProperty = DependencyProperty.register("ApplicationIndicator", String.class, XamQRCodeBarcodeImplementation.class, new PropertyMetadata("", new PropertyChangedCallback(null,"Lorvotor.Controls.Barcodes.XamQRCodeBarcode.OnApplicationIndicatorChanged"){public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) { XamQRCodeBarcodeImplementation.onApplicationIndicatorChanged(d, e); }}));

	// Notify the control that the value for the ApplicationIndicator property has changed.
	private static void onApplicationIndicatorChanged(DependencyObject d, DependencyPropertyChangedEventArgs e)
	{
		((XamQRCodeBarcodeImplementation)d).onApplicationIndicatorChanged((String)e.getOldValue(), (String)e.getNewValue());
	}

	private void onApplicationIndicatorChanged(String oldValue, String newValue)
	{
		// An empty or null indicator is accepted without validation and still triggers an arrange.
		if (StringHelper.isNullOrEmpty(newValue) == false && QRCodeEncoder.isApplicationIndicatorValid(newValue) == false)
		{
			// The bounds text is split across the two placeholders, so the message reads as one
			// braced range.
			String errorMsg = SR.getString("InvalidPropertyValue").replace("{0}", "ApplicationIndicator").replace("{1}", "{a-z, A-Z, 00").replace("{2}", "99}");
			
			this.getGridBarcodeView().errorMessage(errorMsg);
			
			return;
		}
		else
		{
			this.getView().scheduleArrange();
		}
	}
}
