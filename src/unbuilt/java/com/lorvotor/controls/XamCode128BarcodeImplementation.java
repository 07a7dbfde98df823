/*
 * Builds a Code 128 barcode on the grid base class. The constructor sets quiet zones, X dimension
 * and width-to-height ratio. validateData filters the input string. drawBarcode verifies and
 * converts the data, appends a check digit, then lays out one column group per character plus a
 * stop pattern between the quiet zones, with a text row below. A ShowText change queues an arrange
 * on the view, while a CodeType change re-arranges at once.
 */
package com.lorvotor.controls;

/**
 * Code 128 barcode control.
 */
class XamCode128BarcodeImplementation extends XamGridBarcodeImplementation {
	private Code128Algorithm _code128Algorithm;

	private Code128Algorithm setCode128Algorithm(Code128Algorithm value) {
		return this._code128Algorithm = value;
	}

	private Code128Algorithm getCode128Algorithm() {
		return this._code128Algorithm;
	}

	public XamCode128BarcodeImplementation() {
		this.setCode128Algorithm(new Code128Algorithm());
		this.setDefaultStyleKey(XamCode128BarcodeImplementation.class);
		this.setLeftQuietZoneWidth(10);
		this.setRightQuietZoneWidth(10);
		this.setXDimension(1.016);
		this.setWidthToHeightRatio(30.0d);
	}

	/**
	 * Verifies the data for the barcode.
	 * @param data The data to validate.
	 * @return Whether the data are valid for the barcode.
	 */
	@Override
	protected boolean validateData(String data) {
		// Three checks must all pass: base validation, every character in range, and, for UCC
		// only, a non-empty verifyUccValue result. The 48 limit applies to the raw data, so a
		// 49-character string fails even when it is otherwise valid.
		if (super.validateData(data) && areAllAscii(data)) {
			// handle uccEan128 checks
			if (this.getCodeType() == Code128CodeType.UCC) {
				String verifiedValue = Code128Encoder.verifyUccValue(data, this.getCodeType());
				if (verifiedValue.length() == 0) {
					return false;
				}
			}

			if (data.length() > 48) {
				return false;
			}

			return true;
		}

		return false;
	}

	private static boolean areAllAscii(String data) {
		for (int i = 0 ; i < data.length() ; i++) {
			char c = data.charAt(i);
			// Code units 0 through 255 pass; one character above 255 rejects the whole string.
			if (c < 0 || c > 255) {
				return false;
			}
		}
		
		return true;
	}

	/**
	 * Draws the barcode.
	 */
	@Override
	protected void drawBarcode()

	{
		// Grid row for bars
		this.addRow(this.getWidthToHeightRatio(), GridUnitType.STAR);
		// Auto-sized text row; with the default X dimension of 1.016 the size hint is 12 + 2.032 =
		// 14.032.
		this.addRow(12 + 2 * this.getXDimension(), GridUnitType.AUTO);
		// A null or empty verification result shows the InvalidAI message and clears the grid, so
		// bars from the previous draw are not left on screen.
		String code = Code128Encoder.verifyUccValue(this.getData(), this.getCodeType());
		if (StringHelper.isNullOrEmpty(code)) {
			String errorMsg = SR.getString("InvalidAI");
			this.errorMessage(errorMsg);
			this.clearBarcodeGrid();
			return;
		}

		// Caption text is the human-readable UCC/EAN form for UCC, otherwise the verified code
		// with FNC1 removed.
		String textCode = this.getCodeType() == Code128CodeType.UCC ? Code128Encoder.getHumanReadableUccEan(code) : Code128Encoder.removeFnc1(code);
		String encodedData = Code128Encoder.convertCode(code, this.getCodeType() == Code128CodeType.UCC);
		// An empty conversion marks the barcode invalid and returns before any columns are added.
		if (encodedData.length() == 0) {
			this.setIsValid(false);
			return;
		}

		// The check digit is appended as one more character, so it is drawn as the last character
		// before the stop pattern.
		encodedData += Code128Algorithm.generateCheckDigit(encodedData);
		int col;
		// Add left quiet zone
		this.addHorizontalQuietZone(this.getLeftQuietZoneWidth());
		String barCodeChars = encodedData;
		// Reading the column count before addBarsColumns gives fillBars the index of the first new
		// column; bars fill row 0 with a span of one row.
		col = this.getBarcodeGrid().getColumnsDefinition().getCount();
		this.addBarsColumns(Code128Algorithm.code128Chars.getItem((int)barCodeChars.charAt(0)));
		this.fillBars(Code128Algorithm.code128Chars.getItem((int)barCodeChars.charAt(0)), true, 0, 1, col);
		col = this.getBarcodeGrid().getColumnsDefinition().getCount();
		this.addBarsColumns(Code128Algorithm.code128Chars.getItem((int)barCodeChars.charAt(1)));
		this.fillBars(Code128Algorithm.code128Chars.getItem((int)barCodeChars.charAt(1)), true, 0, 1, col);
		// The first, second and last characters are drawn outside the loop, so the loop covers
		// indices 2 through length minus 2.
		for (int i = 2; i < barCodeChars.length() - 1; i++) {
			int c = barCodeChars.charAt(i);
			col = this.getBarcodeGrid().getColumnsDefinition().getCount();
			this.addBarsColumns(Code128Algorithm.code128Chars.getItem(c));
			this.fillBars(Code128Algorithm.code128Chars.getItem(c), true, 0, 1, col);
		}

		col = this.getBarcodeGrid().getColumnsDefinition().getCount();
		this.addBarsColumns(Code128Algorithm.code128Chars.getItem((int)barCodeChars.charAt(barCodeChars.length() - 1)));
		this.fillBars(Code128Algorithm.code128Chars.getItem((int)barCodeChars.charAt(barCodeChars.length() - 1)), true, 0, 1, col);
		col = this.getBarcodeGrid().getColumnsDefinition().getCount();
		this.addBarsColumns(Code128Algorithm.stopChar);
		this.fillBars(Code128Algorithm.stopChar, true, 0, 1, col);
		// Add right quiet zone
		this.addHorizontalQuietZone(this.getRightQuietZoneWidth());
		// Total columns minus both quiet zones is the bar-area width. For example, 10 + 100 + 10
		// columns gives 100, so the caption spans the bars only, starting after the left quiet
		// zone in row 1.
		col = this.getBarcodeGrid().getColumnsDefinition().getCount() - this.getLeftQuietZoneWidth() - this.getRightQuietZoneWidth();
		this.setTextBlock(this.addText(textCode, this.getLeftQuietZoneWidth(), col, 1, 1));
	}

	@Override
	protected boolean shouldShowText() {
		return this.getShowText();
	}

	/**
	 * Gets/sets whether barcode text is shown.
	 */
	public boolean setShowText(boolean value) {
		// Returns the argument it was given, not the value read back from the property.
		this.setValue(XamCode128BarcodeImplementation.showTextProperty, value);
		return value;
	}

	public boolean getShowText() {
		return (boolean) this.getValue(XamCode128BarcodeImplementation.showTextProperty);
	}

	/**
	 * Identifies the ShowText dependency property.
	 */
	public static DependencyProperty showTextProperty = DependencyProperty.register("ShowText", Boolean.class, XamCode128BarcodeImplementation.class, new PropertyMetadata(true, new PropertyChangedCallback(null, "Lorvotor.Controls.Barcodes.XamCode128Barcode.OnShowTextChanged") {
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
			XamCode128BarcodeImplementation.onShowTextChanged(d, e);
		}

	}
	));

	/**
	 * Only queues an arrange on the view. The view's scheduled flag makes repeated changes before
	 * the arrange runs collapse into one arrange.
	 */
	private static void onShowTextChanged(DependencyObject d, DependencyPropertyChangedEventArgs e)

	{
		((XamCode128BarcodeImplementation)(Object)d).getView().scheduleArrange();
	}

	/**
	 * Gets/sets the type of the barcode.
	 */
	public Code128CodeType setCodeType(Code128CodeType value) {
		this.setValue(XamCode128BarcodeImplementation.codeTypeProperty, value);
		return value;
	}

	public Code128CodeType getCodeType() {
		return (Code128CodeType) this.getValue(XamCode128BarcodeImplementation.codeTypeProperty);
	}

	/**
	 * Identifies the CodeType dependency property.
	 */
	public static DependencyProperty codeTypeProperty = DependencyProperty.register("CodeType", Code128CodeType.class, XamCode128BarcodeImplementation.class, new PropertyMetadata(Code128CodeType.STANDARD, new PropertyChangedCallback(null, "Lorvotor.Controls.Barcodes.XamCode128Barcode.OnCodeTypeChanged") {
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
			XamCode128BarcodeImplementation.onCodeTypeChanged(d, e);
		}

	}
	));

	private static void onCodeTypeChanged(DependencyObject d, DependencyPropertyChangedEventArgs e)

	{
		((XamCode128BarcodeImplementation)(Object)d).onCodeTypeChanged((Code128CodeType)e.getOldValue(), (Code128CodeType)e.getNewValue());
	}

	/**
	 * Both values are ignored. The barcode is re-arranged immediately rather than through the
	 * view's queue.
	 */
	private void onCodeTypeChanged(Code128CodeType oldValue, Code128CodeType newValue) {
		this.arrangeBarcode();
	}
}
