/*
 * Abstract base for a barcode control that keeps its settings as registered dependency properties
 * and passes the visual work to a companion view object. The constructor creates the view, stores
 * it, initializes it, and only then sets the error text, so the view is in place before that
 * property write. Property-change callbacks send each change to the view, which either restyles or
 * schedules a new arrangement; data changes also raise the DataChanged event. arrangeBarcode
 * validates the data and either sends a warning through the ErrorMessageDisplaying event to the
 * view's error text block or hides that block. If there is no text block, the message is kept in
 * the property exception string, and the next failed arrangement shows it.
 */
package com.lorvotor.controls;

abstract class XamBarcodeImplementation extends Control
{

    /**
    * Creates the view for this control and returns it
    */
    public XamBarcodeView createView()
    {
        // The view receives this control so it can read the control's properties back.
        return new XamBarcodeView(this);
    }

    /**
    * Gets called after the view has been created.
    */
    public void onViewCreated(XamBarcodeView view)
    {
        // Stores the view in _view, which every later getView() call reads; an override that skips
        // this leaves getView() returning null.
        this.setView(view);
    }

    /**
    * View for this control (the actual visual part)
    */
    private XamBarcodeView _view;
    public XamBarcodeView setView(XamBarcodeView value)
    {
        _view = value;
        return value;
    }
    public XamBarcodeView getView()
    {
        return _view;
    }

    private static final String RootGridName = "RootGrid";
    private static final String ErrorTextBlockName = "ErrorTextBlock";

    protected XamBarcodeImplementation()
    {
        // The viewport must be non-null before any setViewport call, because setViewport calls
        // equals on the old value.
        this._viewport = Rect.getEmpty();

        XamBarcodeView currenView = this.createView();
        this.onViewCreated(currenView);
        // onInit runs only after onViewCreated has stored the view, so getView() already returns
        // it during initialization.
        currenView.onInit();
        // Seeds the message that arrangeBarcode uses when validation fails and no property
        // exception string is pending, replacing the empty registered default.
        this.setErrorMessageText(SR.getString("ErrorMessageText"));
    }



    private boolean layoutUpdated = false;

    /**
     * Set to true at the end of every data change that is not suppressed.
     */
    private boolean isDataChanged = false;


    /**
     * While true, onDataChanged returns before scheduling arrangement, raising DataChanged or
     * setting isDataChanged.
     */
    private boolean _suspendDataUpdates;
    private boolean setSuspendDataUpdates(boolean value)
    {
        _suspendDataUpdates = value;
        return value;
    }
    private boolean getSuspendDataUpdates()
    {
        return _suspendDataUpdates;
    }




    /**
     * Cleared whenever non-empty data arrives; null or empty data leaves it unchanged.
     */
    private boolean _isDataFake;
    private boolean setIsDataFake(boolean value)
    {
        _isDataFake = value;
        return value;
    }
    private boolean getIsDataFake()
    {
        return _isDataFake;
    }



    /**
     * A pending validation message; arrangeBarcode prefers it over the error message text.
     * errorMessage(String) also stores its text here when the view has no error text block.
     */
    private String _propertyExceptionString;
    public String setPropertyExceptionString(String value)
    {
        _propertyExceptionString = value;
        return value;
    }
    public String getPropertyExceptionString()
    {
        return _propertyExceptionString;
    }




    private boolean _isValid;
    public boolean setIsValid(boolean value)
    {
        // The field is written only when the value differs; the setter returns the argument either
        // way.
        if(value != this._isValid)
        {
            this._isValid = value;


        }
        return value;
    }
    public boolean getIsValid()
    {
        return this._isValid;
    }

    private Rect _viewport;
    public Rect setViewport(Rect value)
    {
        Rect oldViewport = this._viewport;
        this._viewport = value;
        // Compares with equals, so assigning an equal Rect does not schedule another arrange.
        // Moving from empty to a 100x50 rect does schedule one.
        if (!oldViewport.equals(this._viewport))
            this.onViewportChanged(oldViewport, this._viewport);
        return value;
    }
    public Rect getViewport()
    {
        return this._viewport;
    }
    private void onViewportChanged(Rect oldViewport, Rect newViewport)
    {
        // A viewport change only reschedules arrangement; nothing is redrawn immediately.
        this.getView().scheduleArrange();
    }

    /**
    * Backing brush. The backing is the shape that goes behind the bars.
    */
    public static final String BackingBrushPropertyName = "BackingBrush";
    public Brush setBackingBrush(Brush value)
    {
        this.setValue(backingBrushProperty, value);
        return value;
    }
    public Brush getBackingBrush()
    {
        return (Brush)this.getValue(backingBrushProperty);
    }

    /**
     * Default null. The callback passes the property name with the old and new values to
     * onPropertyChanged, which dispatches on the name.
     */
    public static DependencyProperty backingBrushProperty = DependencyProperty.register(BackingBrushPropertyName,
        Brush.class, XamBarcodeImplementation.class, new PropertyMetadata((Object)(null),
        new PropertyChangedCallback() { @Override public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) { ((XamBarcodeImplementation)o).onPropertyChanged(BackingBrushPropertyName, e.getOldValue(), e.getNewValue()); }}));

    /**
    * Backing outline determines the outline shape that goes behind the bars.
    */
    public static final String BackingOutlinePropertyName = "BackingOutline";
    public Brush setBackingOutline(Brush value)
    {
        this.setValue(backingOutlineProperty, value);
        return value;
    }
    public Brush getBackingOutline()
    {
        return (Brush)this.getValue(backingOutlineProperty);
    }
    public static DependencyProperty backingOutlineProperty = DependencyProperty.register(BackingOutlinePropertyName, 
        Brush.class, XamBarcodeImplementation.class, new PropertyMetadata((Object)(null), 
        new PropertyChangedCallback() { @Override public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) { ((XamBarcodeImplementation)o).onPropertyChanged(BackingOutlinePropertyName, e.getOldValue(), e.getNewValue()); }}));

    /**
    * Backing stroke thickness defines the thickness of the outline stroke.
    */
    public static final String BackingStrokeThicknessPropertyName = "BackingStrokeThickness";
    public double setBackingStrokeThickness(double value)
    {
        this.setValue(backingStrokeThicknessProperty, value);
        return value;
    }
    public double getBackingStrokeThickness()
    {
        return (Double)this.getValue(backingStrokeThicknessProperty);
    }
    /**
     * The default is a boxed 0.0. The getter unboxes it through a Double cast, so the stored value
     * must be a Double.
     */
    public static DependencyProperty backingStrokeThicknessProperty = DependencyProperty.register(BackingStrokeThicknessPropertyName, 
        Double.class, XamBarcodeImplementation.class, new PropertyMetadata((double)0, 
        new PropertyChangedCallback() { @Override public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) { ((XamBarcodeImplementation)o).onPropertyChanged(BackingStrokeThicknessPropertyName, e.getOldValue(), e.getNewValue()); }}));

    /**
    * Bar brush.
    */
    public static final String BarBrushPropertyName = "BarBrush";
    public Brush setBarBrush(Brush value)
    {
        this.setValue(barBrushProperty, value);
        return value;
    }
    public Brush getBarBrush()
    {
        return (Brush)this.getValue(barBrushProperty);
    }
    public static DependencyProperty barBrushProperty = DependencyProperty.register(BarBrushPropertyName, 
        Brush.class, XamBarcodeImplementation.class, new PropertyMetadata((Object)(null), 
        new PropertyChangedCallback() { @Override public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) { ((XamBarcodeImplementation)o).onPropertyChanged(BarBrushPropertyName, e.getOldValue(), e.getNewValue()); }}));

    /**
    * Gets or sets the brush used to draw any text on the barcode.
    */
    public static final String FontBrushPropertyName = "FontBrush";
    public Brush setFontBrush(Brush value)
    {
        this.setValue(fontBrushProperty, value);
        return value;
    }
    public Brush getFontBrush()
    {
        return (Brush)this.getValue(fontBrushProperty);
    }
    public static DependencyProperty fontBrushProperty = DependencyProperty.register(FontBrushPropertyName, 
        Brush.class, XamBarcodeImplementation.class, new PropertyMetadata((Object)(null), 
        new PropertyChangedCallback() { @Override public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) { ((XamBarcodeImplementation)o).onPropertyChanged(FontBrushPropertyName, e.getOldValue(), e.getNewValue()); }}));

    /**
    * Gets or sets the FontInfo data used to format any text on the barcode.
    */
    public static final String FontPropertyName = "Font";
    public FontInfo setFont(FontInfo value)
    {
        this.setValue(fontProperty, value);
        return value;
    }

    public FontInfo getFont()
    {
        return(FontInfo)this.getValue(fontProperty);
    }

    public static DependencyProperty fontProperty = DependencyProperty.register(FontPropertyName, 
        String.class, XamBarcodeImplementation.class, new PropertyMetadata((Object)(null), 
        new PropertyChangedCallback() { @Override public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) { ((XamBarcodeImplementation)o).onPropertyChanged(FontPropertyName, e.getOldValue(), e.getNewValue()); }}));

    /**
     * Two passes over the name. The first notifies the view's brush handler for BackingBrush,
     * BackingOutline and BarBrush only. The second schedules arrangement for every handled name
     * and also restyles first for FontBrush and Font. Unlisted names fall through both switches
     * and do nothing.
     */
    private void onPropertyChanged(String propertyName, Object oldValue, Object newValue)
    {
        // We handle this property change here.
        switch (propertyName){
            case BackingBrushPropertyName :
            case BackingOutlinePropertyName :
            case BarBrushPropertyName :
                this.getView().onBrushChanged(propertyName, oldValue, newValue);
                break;
        }

        switch (propertyName){
            case BackingBrushPropertyName :
            case BackingOutlinePropertyName :
            case BackingStrokeThicknessPropertyName :
            case BarBrushPropertyName :
                this.getView().scheduleArrange();
                break;
            case FontBrushPropertyName :
            case FontPropertyName :
                // The style is updated before arrangement is scheduled, so the next arrange sees
                // the new font settings.
                this.getView().updateStyle();
                this.getView().scheduleArrange();
                break;
        }

    }


    /**
     * Returns exactly what getFont returns.
     */
    public FontInfo getFontInfo()
    {
        return this.getFont();
    }

    /**
    * Data item to be encoded	
    */
    public String setData(String value)
    {
        this.setValue(dataProperty, value);
        return value;
    }
    public String getData()
    {
        return (String)this.getValue(dataProperty);
    }
    /**
     * The default is "". validateData rejects empty strings, so a control with no data set
     * arranges into the error state.
     */
    public static DependencyProperty dataProperty = DependencyProperty.register("Data", 
        String.class, XamBarcodeImplementation.class, new PropertyMetadata("", 
        new PropertyChangedCallback(null, "Lorvotor.Controls.Barcodes.XamBarcode.OnDataChanged") { @Override public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) { XamBarcodeImplementation.onDataChanged(d, e); }}));
    private static void onDataChanged(DependencyObject d, DependencyPropertyChangedEventArgs e)
    {
        ((XamBarcodeImplementation)d).onDataChanged((String)e.getOldValue(), (String)e.getNewValue());
    }
    private void onDataChanged(String oldValue, String newValue)
    {
        // The fake-data flag is updated before the suspension check, so it still changes while
        // updates are suspended.
        if (!StringHelper.isNullOrEmpty(newValue))
            this.setIsDataFake(false);
        if (this.getSuspendDataUpdates())
            return;
        this.getView().scheduleArrange();
        // Only one handler is held; the event is raised only when one is set, and it gets the new
        // value.
        if (this.getDataChanged() != null)
            this.getDataChanged().invoke(this, new DataChangedEventArgs(newValue));
        this.isDataChanged = true;
    }

    /**
    * This property can be used to manually set the error message string.
    */
    public String setErrorMessageText(String value)
    {
        this.setValue(errorMessageTextProperty, value);
        return value;
    }
    public String getErrorMessageText()
    {
        return (String)this.getValue(errorMessageTextProperty);
    }
    public static DependencyProperty errorMessageTextProperty = DependencyProperty.register("ErrorMessageText", 
        String.class, XamBarcodeImplementation.class, new PropertyMetadata("", 
        new PropertyChangedCallback(null, "Lorvotor.Controls.Barcodes.XamBarcode.OnErrorMessageTextChanged") { @Override public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) { XamBarcodeImplementation.onErrorMessageTextChanged(d, e); }}));
    private static void onErrorMessageTextChanged(DependencyObject d, DependencyPropertyChangedEventArgs e)
    {
        ((XamBarcodeImplementation)d).onErrorMessageTextChanged((String)e.getOldValue(), (String)e.getNewValue());
    }
    private void onErrorMessageTextChanged(String oldValue, String newValue)
    {

    }
    /**
    * Stretch property specifies how the bar code is stretched to fill the bounds.
    */
    public Stretch setStretch(Stretch value)
    {

        this.setValue(stretchProperty, value);

        return value;
    }
    public Stretch getStretch()
    {
        return(Stretch)this.getValue(stretchProperty);
    }
    /**
     * The default is UNIFORM; a change only reschedules arrangement through onStretchChanged.
     */
    public static DependencyProperty stretchProperty = DependencyProperty.register("Stretch",
        Stretch.class, XamBarcodeImplementation.class, new PropertyMetadata(Stretch.UNIFORM, 
        new PropertyChangedCallback(null, "Lorvotor.Controls.Barcodes.XamBarcode.OnStretchChanged") { @Override public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) { XamBarcodeImplementation.onStretchChanged(d, e); }}));
    private static void onStretchChanged(DependencyObject d, DependencyPropertyChangedEventArgs e)
    {
        ((XamBarcodeImplementation)d).onStretchChanged((Stretch)e.getOldValue(), (Stretch)e.getNewValue());
    }
    /**
     * Protected so subclasses can react to stretch changes; the base version only schedules
     * arrangement.
     */
    protected void onStretchChanged(Stretch oldValue, Stretch newValue)
    {
        this.getView().scheduleArrange();
    }

    /**
    * Validates the parameters and shows or clears the error message
    */
    public void arrangeBarcode()
    {
        // validateParameters is overridable, so subclasses decide validity; the base version
        // checks only that Data is non-empty.
        boolean isValid = validateParameters();
        if (!isValid)
        {
            RuntimeException ex;
            // A message set by property validation takes precedence over the
            // error message text; it is shown once and then cleared.
            if (StringHelper.isNullOrEmpty(this.getPropertyExceptionString()))
            {
                // With no pending property message, the configured error message text becomes the
                // exception message.
                ex = new RuntimeException(this.getErrorMessageText());
            }
            else
            {
                ex = new ExtendedIllegalArgumentException(this.getPropertyExceptionString());
                this.setPropertyExceptionString("");
            }
            // Goes through the RuntimeException overload, which adds the warning prefix and lets
            // ErrorMessageDisplaying handlers change the text.
            this.errorMessage(ex);
        }
        else
        {
            // A passing validation marks the control valid and hides any error text shown earlier.
            this.clearWarnings();
        }
    }

    /**
    * Displays an error
    */
    public void errorMessage(String errorMessage)
    {
        // The control is marked invalid before display, even when there is no text block to show
        // the message.
        this.setIsValid(false);

        TextBlock errorTextBlock = this.getView().getErrorTextBlock();
        if (errorTextBlock != null)
        {
            errorTextBlock.setText(errorMessage);
            errorTextBlock.setVisibility(Visibility.VISIBLE);
        }
        else
        {
            // With no text block yet, the message is parked here, and the next failing
            // arrangeBarcode raises it again as an ExtendedIllegalArgumentException.
            this.setPropertyExceptionString(errorMessage);
        }
    }

    /**
    * Clears warnings
    */
    public void clearWarnings()
    {
        // Hides the text block but leaves its text alone; showing it again needs a new
        // errorMessage call.
        this.setIsValid(true);

        TextBlock errorTextBlock = this.getView().getErrorTextBlock();
        if (errorTextBlock != null)
        {
            errorTextBlock.setVisibility(Visibility.COLLAPSED);
        }
    }

    /**
    * Validates that the String is neither null nor empty
    */
    protected boolean validateData(String data)
    {
        // Check if null or String.Empty
        boolean isEmpty = StringHelper.isNullOrEmpty(data);
        // Both null and "" count as invalid; whitespace such as " " passes.
        return !isEmpty;
    }


    /**
    * Validates the parameters.  Returns true if the parameters are ok, false if not.
    */
    protected boolean validateParameters()
    {
        // The base rule: parameters are valid exactly when Data is non-null and non-empty.
        return validateData(this.getData());
    }



    /**
    * Raises the event when the component is about to display an error message. Used for customizing of the default error message display
    */
    protected void onErrorMessageDisplaying(ErrorMessageDisplayingEventArgs args)
    {
        // Handlers receive the same args object, so changes they make to its message reach
        // errorMessage(args.getErrorMessage()).
        if (this.getErrorMessageDisplaying() != null)
            this.getErrorMessageDisplaying().invoke(this, args);
    }

    public void exportVisualDataInternal(BarcodeVisualData barcodeVisualData)
    {
        // Only the viewport is exported at this level.
        barcodeVisualData.setViewport(this.getViewport());
    }


    public void errorMessage(RuntimeException e_)
    {
        String warning_ = SR.getString("WarningString");
        // The localized warning string is joined in front of the exception message, for example
        // the warning followed by the error message text.
        String message = StringHelper.add(warning_, e_.getMessage());

        ErrorMessageDisplayingEventArgs args = new ErrorMessageDisplayingEventArgs(message);
        onErrorMessageDisplaying(args);
        // Shows the message from the args after the handlers have run, not the one built here, so
        // a handler can replace the displayed text.
        errorMessage(args.getErrorMessage());
    }

    public Point calculateOffset(Size finalSize, Size controlSize)
    {
        Point offset = new Point(0, 0);

        // Center the control
        offset.setX((finalSize.getWidth() - controlSize.getWidth()) / 2.0f);
        offset.setY((finalSize.getHeight() - controlSize.getHeight()) / 2.0f);
        // Subtracting 0.5 before rounding sends exact halves down. For a width of 200 and a
        // control width of 151, 24.5 becomes round(24.0) = 24. A whole offset of 20 stays
        // round(19.5) = 20, and -25 stays round(-25.5) = -25.
        offset.setX(Math.round(offset.getX() - 0.5f));
        offset.setY(Math.round(offset.getY() - 0.5f));

        return offset;
    }




    public void provideContainer(Object container)
    {
        // Container handling belongs to the view; the control only forwards the container object.
        this.getView().onContainerProvided(container);
    }

    /**
    * Called by the container to notify the control it was resized.
    */
    public void containerResized()
    {
        // Forwards the resize notice to the view, which decides what to re-layout.
        this.getView().onContainerResized();
    }

    public void flush()
    {
        // Forwards directly to the view's flush.
        this.getView().flush();
    }

    /**
     * Holds a single handler; setting it replaces the previous one, and null turns the event off.
     */
    public EventHandler__1<ErrorMessageDisplayingEventArgs> errorMessageDisplaying = null;
    /**
    * Raises the event when the component is about to display an error message. Used for customizing of the default error message display
    */
    public void setErrorMessageDisplaying(EventHandler__1<ErrorMessageDisplayingEventArgs> __event)
    {
        errorMessageDisplaying = __event;
    }


    public EventHandler__1<ErrorMessageDisplayingEventArgs> getErrorMessageDisplaying()
    {
        return this.errorMessageDisplaying;
    }

    /**
     * Single-handler slot read by onDataChanged; setDataChanged overwrites it, and null turns the
     * notification off.
     */
    public EventHandler__1<DataChangedEventArgs> dataChanged = null;

    public void setDataChanged(EventHandler__1<DataChangedEventArgs> __event)
    {
        this.dataChanged = __event;
    }

    public EventHandler__1<DataChangedEventArgs> getDataChanged()
    {
        return this.dataChanged;
    }


}
