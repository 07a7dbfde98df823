package com.lorvotor.controls;

/**
 * Default XamBarcodeView implementation.
 */
class XamBarcodeView
{
	/**
	 * Initializes a new instance of the BarcodeView class.
	 * @param barcode The barcode control to use.
	 */
	public XamBarcodeView(XamBarcodeImplementation barcode) {
		this.setBarcode(barcode);
		// Keyed by brush name ("backing", "bar", "label"); each value maps a role such as "fill"
		// or "outline" to a brush. updateBrushes reads one entry per name, so all three must be
		// present before it runs.
		this._actualBrushes = new Dictionary__2<String, Dictionary__2<String, Brush>>(new TypeInfo(String.class), (new TypeInfo(Dictionary__2.class, new TypeInfo[]{}))
		);
	}

	/**
	 * Gets or sets the barcode control to use.
	 */
	protected XamBarcodeImplementation setBarcode(XamBarcodeImplementation value) {
		return this._barcode = value;
	}

	/**
	 * Gets or sets the barcode control to use.
	 */
	protected XamBarcodeImplementation getBarcode() {
		return this._barcode;
	}

	private XamBarcodeImplementation _barcode;

	/**
	 * The text block for the error message.
	 */
	TextBlock _errorTextBlock = new TextBlock();

	private Dictionary__2<String, Dictionary__2<String, Brush>> _actualBrushes;

	/**
	 * Gets an instance of a text block for the error message.
	 * @return An instance of a text block for the error message.
	 */
	public TextBlock getErrorTextBlock() {
		return _errorTextBlock;
	}

	/**
	 * Gets a value indicating whether the barcode view is ready to be queried for desired size and glyphs.
	 */
	public boolean ready() {
		return true;
	}

	/**
	 * Zero for now, so a measured width is exactly the rendered text width.
	 */
	private static final double TEXT_MARGIN = 0.0;

	/**
	 * Gets the desired width of an item in pixels.
	 * @param item The measurable item.
	 * @return The desired width.
	 */
	public double getDesiredWidth(Object item)
	{
		TextBlock tb;
		tb = Caster.<TextBlock>dynamicCast(item, TextBlock.class);
		// A non-TextBlock item or a TextBlock with no text measures as zero width rather than
		// failing.
		if (tb != null && tb.getText() != null) {
			return this.getContext().measureTextWidth(tb.getText()) + TEXT_MARGIN;
		} else
		{
			return 0;
		}

	}

	/**
	 * Gets measured size of the label.
	 * @return Size of the label.
	 */
	public Size getLabelSize(TextBlock tb) {
		// NaN marks "not measured yet"; the height is computed lazily once and reused until
		// updateStyle resets it.
		if (Double.isNaN(this._currentFontHeight)) {
			this._currentFontHeight = this.getCurrentFontHeight(null);
		}

		double width = this.getDesiredWidth(tb);
		double height = this._currentFontHeight;
		return new Size(width, height);
	}

	private double _currentFontHeight = Double.NaN;

	/**
	 * Gets measured font height.
	 */
	public double getCurrentFontHeight(FontInfo font) {
		if (font == null) {
			// With no font, a fixed height of 14 is assumed.
			return 14; // fontSize
		}

		return FontUtil.getCurrentFontHeight(font);
	}

	private String[] _brushNames = new String[]{"backing", "bar", "label"};

	private void getDefaultColors()
	{

	}

	private void updateBrushes() {
		// Setting barcode brushes below raises onBrushChanged; the flag stops those calls from
		// being recorded as user choices and from re-entering updateBrushes.
		this._ignoreBrushChanged = true; // don't recurse
		int namesCount = this._brushNames.length;
		for (int i = 0; i < namesCount; i++) {
			String name = this._brushNames[i];
			this.updateBrush(name, (Dictionary__2<String, Brush>) this._actualBrushes.getItem(name));
		}

		this._ignoreBrushChanged = false;
	}

	private void updateBrush(String name, Dictionary__2<String, Brush> dict) {
		Brush colorBrush = (Brush) dict.getItem("fill");
		Brush outlineBrush = (Brush) dict.getItem("outline");
		switch (name) {
			case "bar":
				// A brush the user set explicitly always wins over the themed default, so only
				// unset brushes are replaced.
				if (this._userBarBrush == null) {
					this.getBarcode().setBarBrush(colorBrush);
				}

				return;
			case "label":
				// The label brush is never user-overridable here; it is the fallback used by
				// setTextBrush.
				this._labelBrush = colorBrush;
				return;
			case "backing":
				if (this._userBackingBrush == null) {
					this.getBarcode().setBackingBrush(colorBrush);
				}

				if (this._userBackingOutline == null) {
					this.getBarcode().setBackingOutline(outlineBrush);
				}

				return;
			default:
				return;
		}
	}

	private boolean _ignoreBrushChanged = false;

	public void onInit()
	{
		this._ignoreBrushChanged = true;
		this.getDefaultColors();
		this._ignoreBrushChanged = false;
	}

	boolean _scheduled = false;

	/**
	 * Schedule barcode arrange.
	 */
	public void scheduleArrange() {
		// Coalesces repeated requests: only the first call before an arrange queues work, later
		// calls are dropped until arrange clears the flag.
		if (!this._scheduled) {
			this._scheduled = true;
			// With no container yet the flag still becomes true, so arrange runs on the next flush
			// or invalidation instead.
			if (this.getContainer() != null) {
				this.getContainer().makePending(new Action(this, "Lorvotor.Controls.Barcodes.XamBarcodeView.Arrange") {
					public void invoke() {
						XamBarcodeView.this.arrange();
					}
				});
			}
		}
	}

	/**
	 * Arranges the barcode.
	 */
	public void arrange() {
		// The flag is cleared before arrangeBarcode so a scheduleArrange raised during arrangement
		// queues a fresh pass.
		if (this._scheduled) {
			this._scheduled = false;
			this.getBarcode().arrangeBarcode();
		}
	}

	/**
	 * Flushes scheduled actions on the barcode.
	 */
	public void flush() {
		if (this._scheduled) {
			this.arrange();
		}
	}

	/**
	 * Positions a label on the canvas.
	 * @param tb The label.
	 * @param x The left position.
	 * @param y The top position.
	 */
	public void positionLabel(TextBlock tb, double x, double y) {
		tb.setCanvasLeft(x);
		tb.setCanvasTop(y);
	}

	/**
	 * Gets or sets the rendering context for the barcode view.
	 */
	protected RenderingContext setContext(RenderingContext value) {
		return this._context = value;
	}

	/**
	 * Gets or sets the rendering context for the barcode view.
	 */
	protected RenderingContext getContext() {
		return this._context;
	}

	private RenderingContext _context;

	/**
	 * Gets or sets the container for the barcode view.
	 */
	private ComponentContainer setContainer(ComponentContainer value) {
		return this._container = value;
	}

	/**
	 * Gets or sets the container for the barcode view.
	 */
	private ComponentContainer getContainer() {
		return this._container;
	}

	private ComponentContainer _container;
	public FontInfo _font = null;
	Brush _fontBrush = new Brush();

	/**
	 * Notifies the view of the container its using.
	 * @param container The container being provided.
	 */
	public void onContainerProvided(Object container) {
		// Must run before the handlers are attached and before onContainerResized, which reads the
		// container size.
		this.setContainer((ComponentContainer) container);
		this.setContext(this.getContainer().getRenderingContext(false));
		// combine keeps any handlers already attached to the container and appends this one.
		this.getContainer().setSizeChanged((ContainerSizeChangedEventHandler) FunctionDelegate.<ContainerSizeChangedEventHandler>combine(this.getContainer().getSizeChanged(), new ContainerSizeChangedEventHandler(this, "Lorvotor.Controls.Barcodes.XamBarcodeView.HandleSizeChanged") {
			public void invoke(double width, double height) {
				XamBarcodeView.this.handleSizeChanged(width, height);
			}
		}));
		this.getContainer().setInvalidated((ContainerInvalidatedEventHandler) FunctionDelegate.<ContainerInvalidatedEventHandler>combine(this.getContainer().getInvalidated(), new ContainerInvalidatedEventHandler(this, "Lorvotor.Controls.Barcodes.XamBarcodeView.HandleInvalidated") {
			public void invoke(IRenderer renderContext) {
				XamBarcodeView.this.handleInvalidated(renderContext);
			}
		}));
		// Sets the viewport from the current size before the first render, and then loads the font
		// for the context.
		this.onContainerResized();
		this.updateStyle();
	}

	public void setTextBrush(TextBlock tb, Brush b) {
		if (b != null) {
			tb.setFill(b);
		} else {
			tb.setFill(this._labelBrush);
		}

	}

	void handleSizeChanged(double width, double height)
	{
		this.onContainerResized();
	}

	void handleInvalidated(IRenderer renderContext)
	{
		// A pending arrange runs first so the render below draws the latest layout.
		if (this._scheduled) {
			this.arrange();
		}

		this.render();
	}

	/**
	 * Notifies the view that arrange is complete.
	 */
	public void arrangeComplete()
	{
		this.render();
	}

	private Brush _labelBrush = new Object() {
		public Brush invoke() {
			Brush result = new Brush();
			result.setFill("black");
			return result;
		}

	}.invoke();

	class RenderState

	{
		public String line;
		public double y;
		public double x;

	}

	protected void render()

	{
		RenderState state = new RenderState();
		if (this._canvasWidth == this.getBarcode().getViewport()._width && this._canvasHeight != this.getBarcode().getViewport()._height) {

		}

		this.getContext().clearRectangle(this.getBarcode().getViewport()._left, this.getBarcode().getViewport()._top, this.getBarcode().getViewport()._width, this.getBarcode().getViewport()._height);
		Path backingPath = new Path();
		backingPath.setData(new Object() {
			public RectangleGeometry invoke() {
				RectangleGeometry result = new RectangleGeometry();
				result.setRect(new Rect(XamBarcodeView.this.getBarcode().getViewport()._left, XamBarcodeView.this.getBarcode().getViewport()._top, XamBarcodeView.this.getBarcode().getViewport()._width, XamBarcodeView.this.getBarcode().getViewport()._height));
				return result;
			}

		}.invoke());
		backingPath.setFill(this.getBarcode().getBackingBrush());
		backingPath.setStroke(this.getBarcode().getBackingOutline());
		// Doubled because half of a stroke falls outside the rectangle edge and is clipped by the
		// viewport.
		backingPath.setStrokeThickness(this.getBarcode().getBackingStrokeThickness() * 2);
		this.getContext().renderPath(backingPath);
		if (this._errorTextBlock.getText() != null && this._errorTextBlock.getVisibility() == Visibility.VISIBLE) {
			String[] words = StringHelper.split(this._errorTextBlock.getText(), ' ');
			state.line = "";
			// Text starts inside the backing outline, offset by one stroke thickness on both axes.
			state.y = this.getBarcode().getBackingStrokeThickness();
			state.x = this.getBarcode().getBackingStrokeThickness();
			if (Double.isNaN(this._currentFontHeight)) {
				this._currentFontHeight = this.getCurrentFontHeight(null);
			}

			// Line spacing is 1.2 times the font height; with the default 14 that gives 16.8 per
			// line.
			double lineHeight = this._currentFontHeight * 1.2;
			// Example: a viewport 200 wide with stroke 2 leaves 196 for each line.
			double maxWidth = this.getBarcode().getViewport()._width - 2 * this.getBarcode().getBackingStrokeThickness();
			int n;
			// Word wrap
			for (n = 0; n < words.length; n++) {
				String testLine = StringHelper.add(StringHelper.add(state.line, words[n]), ' ');
				double testWidth = this.getContext().measureTextWidth(testLine);
				// A word that overflows pushes the current line out and starts a new one; a single
				// word wider than maxWidth still gets its own line unbroken. If the first word
				// already overflows, an empty line is emitted first.
				if (testWidth > maxWidth) {
					TextBlock txt = new Object() {
						public TextBlock invoke() {
							TextBlock result = new TextBlock();
							result.setText(state.line);
							result.setCanvasTop(state.y);
							result.setCanvasLeft(state.x);
							return result;
						}

					}.invoke();
					this.setTextBrush(txt, this.getBarcode().getFontBrush());
					this.getContext().setFontInfo(this._font);
					this.getContext().renderTextBlock(txt);
					// Each word is stored with a trailing space, so measured widths include one
					// space.
					state.line = StringHelper.add(words[n], ' ');
					state.y += lineHeight;
				} else {
					state.line = testLine;
				}
			}

			// The last, partial line is drawn after the loop; with no words this draws an empty
			// line.
			TextBlock textBlock = new Object() {
				public TextBlock invoke() {
					TextBlock result = new TextBlock();
					result.setText(state.line);
					result.setCanvasTop(state.y);
					result.setCanvasLeft(state.x);
					return result;
				}

			}.invoke();
			this.setTextBrush(textBlock, this.getBarcode().getFontBrush());
			this.getContext().setFontInfo(this._font);
			this.getContext().renderTextBlock(textBlock);
		}
	}

	private int _canvasWidth = -1;
	private int _canvasHeight = -1;
	private Brush _userBackingBrush;
	private Brush _userBackingOutline;
	private Brush _userBarBrush;

	/**
	 * On container resized.
	 */
	public void onContainerResized() {
		// Rounded so the viewport uses whole pixels, e.g. a width of 120.6 becomes 121.
		double width = Math.round(this.getContainer().getWidth());
		double height = Math.round(this.getContainer().getHeight());
		this.getBarcode().setViewport(new Rect(0, 0, width, height));
	}

	/**
	 * Called when the user specifies a brush explicitly.
	 */
	public void onBrushChanged(String propertyName, Object oldValue, Object newValue) {
		Brush oldBrush = (Brush) oldValue;
		Brush newBrush = (Brush) newValue;
		// don't infinite loop if we are changing properties...
		if (!this._ignoreBrushChanged) {
			if (propertyName != null) {
				switch (propertyName) {
					case "BarBrush":
						this._userBarBrush = newBrush;
						break;
					case "BackingBrush":
						this._userBackingBrush = newBrush;
						break;
					case "BackingOutline":
						this._userBackingOutline = newBrush;
						break;
				}
			}

			// Clearing a brush to null drops the user override and restores the themed default for
			// every role.
			if (newBrush == null) {
				this.updateBrushes();
			}
		}
	}

	/**
	 * Updates the font used by the view.
	 */
	// #region fonts
	public void updateStyle()

	{
		this._font = FontUtil.getFont(this.getContainer());
		// An explicit barcode font overrides the container font.
		if (this.getBarcode().getFont() != null) {
			this._font = this.getBarcode().getFontInfo();
		}

		// Resets the cached height so labels and wrapped error text use the new font.
		this._currentFontHeight = this.getCurrentFontHeight(this._font);
		if (this.getContext() != null) {
			this.getContext().setFontInfo(this._font);
		}
	}

	public FontInfo getLabelFont() {
		FontInfo font = this.getBarcode().getFontInfo();
		FontInfo defFont = this.getDefaultFont();
		if (font == null) {
			return defFont;
		} else {
			return font;
		}

	}

	private FontInfo _defaultChartTitleFont = FontUtil.toFontInfo(StringHelper.add("Verdana;", XamBarcodeView.toFontPixelUnits(16)));

	public FontInfo getDefaultFont()
	{
		return this._defaultChartTitleFont;
	}
	// #endregion

	/**
	 * Converts a point unit value to pixels.
	 * @param value The value in points.
	 * @return Point unit value in pixels.
	 */
	public static double toPixelUnits(double value)

	{
		return DeviceUtils.toPixelUnits(value);
	}

	public static double toFontPixelUnits(double value) {
		return DeviceUtils.toPixelUnits(value);
	}
}
