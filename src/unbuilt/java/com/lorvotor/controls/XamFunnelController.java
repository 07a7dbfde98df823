/*
 * Drives a funnel chart from messages. Configuration and interaction messages from channels taken
 * from the service provider pass through MessageReceived to a type-keyed MessageHandler, whose
 * handlers update settings and raise a refresh flag; refreshVisuals then lays out a new frame.
 * plotFrame turns the value column into slice geometry, labels and legend items, and displayFrame
 * sends clear, size, slice and label messages on the rendering channel. Three FunnelFrame buffers
 * rotate so a DoubleAnimator can blend the old layout into the new one. Mouse messages are
 * hit-tested against the frame on screen to drive hover, tooltips, selection and click messages.
 */
package com.lorvotor.controls;

class XamFunnelController {
    /**
     * Holds the slice list of whichever frame displayFrame showed last, so during an animation it
     * is the interpolated frame's list rather than the target layout.
     */
    private SliceInfoList _slices;
    /**
     * Optional view; when non-null it supplies label formatting, default fill and outline brushes
     * and the default outline thickness through the lazy getters below, and when null those
     * getters return the raw stored values instead.
     */
    public XamFunnelView funnelView;

    public SliceInfoList setSlices(SliceInfoList value)
    {
        this._slices = value;
        return value;
    }

    public SliceInfoList getSlices()
    {
        return this._slices;
    }
    /**
     * Each flag takes the return value of funnelView.formatLabels, so a false result makes the
     * next getter call try formatting again; the column and format cases in
     * PropertyChangedMessageReceived reset it to false.
     */
    private boolean innerLabelsFormatted = false;
    private boolean outerLabelsFormatted = false;
    /**
     * Format objects handed to funnelView.formatLabels for the inner and outer label columns.
     */
    private Object formatInnerLabel;
    private Object formatOuterLabel;
    /**
     * Raw label values as last received, kept so a format change can write the unformatted values
     * back into the column before it is formatted again.
     */
    private Object innerLabels;
    private Object outerLabels;

    public XamFunnelController()
    {
        // The animator runs from 0.0 to 1.0; its handler is combined with any handler already
        // registered, and each progress change redraws an interpolated frame.
        this.setDoubleAnimator(new DoubleAnimator(0.0, 1.0, 2000));
        (this.getDoubleAnimator()).setPropertyChanged((PropertyChangedEventHandler) FunctionDelegate.combine(
            this.getDoubleAnimator().getPropertyChanged(),
            new PropertyChangedEventHandler(this, "Lorvotor.Controls.Charts.XamFunnelController.DoubleAnimator_PropertyChanged")
            {
                @Override
                public void invoke(Object sender, PropertyChangedEventArgs e)
                {
                    XamFunnelController.this.DoubleAnimator_PropertyChanged(sender, e);
                }
            }));

        // Three separate frame objects are needed because plot swaps these references between
        // roles instead of allocating new frames.
        this.setPreviousFrame(new FunnelFrame());
        this.setInterpolatedFrame(new FunnelFrame());
        this.setCurrentFrame(new FunnelFrame());

        this.setSliceSelectionManager(new SliceSelectionManager());

        // The columns start empty and are filled by PropertyChangedMessageReceived; the
        // InnerLabelColumn and OuterLabelColumn cases write to the backing fields directly, so
        // these must exist before any message arrives.
        this.setValueColumn(new DoubleColumn());
        this.setInnerLabelColumn(new ObjectColumn());
        this.setOuterLabelColumn(new ObjectColumn());

        this.setRenderingMessages(new MessageChannel());
        this.setModelUpdateMessages(new MessageChannel());

        // Each handler below is keyed by message class, and MessageReceived feeds every incoming
        // message to this handler before deciding whether to redraw.
        this.setMessageHandler(new MessageHandler());

        (this.getMessageHandler()).addHandler(PropertyChangedMessage.class,
            new MessageHandlerEventHandler(this, "Lorvotor.Controls.Charts.XamFunnelController.PropertyChangedMessageReceived")
            {
                @Override
                public void invoke(Message m)
                {
                    XamFunnelController.this.PropertyChangedMessageReceived(m);
                }
            });

        (this.getMessageHandler()).addHandler(DataUpdatedMessage.class,
            new MessageHandlerEventHandler(this, "Lorvotor.Controls.Charts.XamFunnelController.DataUpdatedMessageReceived")
            {
                @Override
                public void invoke(Message m)
                {
                    XamFunnelController.this.DataUpdatedMessageReceived(m);
                }
            });

        (this.getMessageHandler()).addHandler(ViewportChangedMessage.class,
            new MessageHandlerEventHandler(this, "Lorvotor.Controls.Charts.XamFunnelController.ViewportChangedMessageReceived")
            {
                @Override
                public void invoke(Message m)
                {
                    XamFunnelController.this.ViewportChangedMessageReceived(m);
                }
            });

        (this.getMessageHandler()).addHandler(ViewPropertyChangedMessage.class,
            new MessageHandlerEventHandler(this, "Lorvotor.Controls.Charts.XamFunnelController.ViewPropertyChangedMessageReceived")
            {
                @Override
                public void invoke(Message m)
                {
                    XamFunnelController.this.ViewPropertyChangedMessageReceived(m);
                }
            });

        (this.getMessageHandler()).addHandler(MouseMoveMessage.class,
            new MessageHandlerEventHandler(this, "Lorvotor.Controls.Charts.XamFunnelController.MouseMoveMessageReceived")
            {
                @Override
                public void invoke(Message m)
                {
                    XamFunnelController.this.MouseMoveMessageReceived(m);
                }
            });

        (this.getMessageHandler()).addHandler(MouseButtonMessage.class,
            new MessageHandlerEventHandler(this, "Lorvotor.Controls.Charts.XamFunnelController.MouseButtonMessageReceived")
            {
                @Override
                public void invoke(Message m)
                {
                    XamFunnelController.this.MouseButtonMessageReceived(m);
                }
            });

        (this.getMessageHandler()).addHandler(MouseLeaveMessage.class,
            new MessageHandlerEventHandler(this, "Lorvotor.Controls.Charts.XamFunnelController.MouseLeaveMessageReceived")
            {
                @Override
                public void invoke(Message m)
                {
                    XamFunnelController.this.MouseLeaveMessageReceived(m);
                }
            });

        (this.getMessageHandler()).addHandler(UserSelectedItemsChangedMessage.class,
            new MessageHandlerEventHandler(this, "Lorvotor.Controls.Charts.XamFunnelController.UserSelectedItemsChangedMessageReceived")
            {
                @Override
                public void invoke(Message m)
                {
                    XamFunnelController.this.UserSelectedItemsChangedMessageReceived(m);
                }
            });

        (this.getMessageHandler()).addHandler(LabelSizeChangedMessage.class,
            new MessageHandlerEventHandler(this, "Lorvotor.Controls.Charts.XamFunnelController.LabelSizeChangedMessageReceived")
            {
                @Override
                public void invoke(Message m)
                {
                    XamFunnelController.this.LabelSizeChangedMessageReceived(m);
                }
            });

        (this.getMessageHandler()).addHandler(ContainerSizeChangedMessage.class,
            new MessageHandlerEventHandler()
            {
                @Override
                public void invoke(Message m)
                {
                    XamFunnelController.this.getRenderingMessages().sendMessage(m);
                }
            });
    }

    /**
     * Copies the animator's progress and either finishes or advances the transition. When progress
     * is exactly 1 the animation flag is cleared and the target frame is shown, so the second
     * block is skipped; any other progress, such as 0.25, is passed as the blend weight to
     * FunnelFrame.interpolate, which fills the interpolated frame from the previous and current
     * frames before it is displayed.
     */
    private void DoubleAnimator_PropertyChanged(Object sender, PropertyChangedEventArgs e)
    {
        this.setTransitionProgress((this.getDoubleAnimator()).getTransitionProgress());

        if (this.getTransitionProgress() == 1) {
            this.setAnimationInProgress(false);
            this.displayFrame(this.getCurrentFrame());
        }

        if (this.getAnimationInProgress()) {
            double q = 1.0 - this.getTransitionProgress();
            FunnelFrame.interpolate(this.getInterpolatedFrame(), this.getPreviousFrame(), this.getCurrentFrame(), this.getTransitionProgress());
            this.displayFrame(this.getInterpolatedFrame());
        }
    }

    private DoubleAnimator _doubleAnimator;

    protected DoubleAnimator setDoubleAnimator(DoubleAnimator value)
    {
        this._doubleAnimator = value;
        return value;
    }

    protected DoubleAnimator getDoubleAnimator()
    {
        return this._doubleAnimator;
    }

    private Bezier _bezier;

    protected Bezier setBezier(Bezier value)
    {
        this._bezier = value;
        return value;
    }

    protected Bezier getBezier()
    {
        return this._bezier;
    }

    private MessageHandler _messageHandler;

    protected MessageHandler setMessageHandler(MessageHandler value)
    {
        this._messageHandler = value;
        return value;
    }

    protected MessageHandler getMessageHandler()
    {
        return this._messageHandler;
    }

    private DoubleColumn _valueColumn;

    public DoubleColumn setValueColumn(DoubleColumn value)
    {
        this._valueColumn = value;
        return value;
    }

    public DoubleColumn getValueColumn()
    {
        return this._valueColumn;
    }

    private ObjectColumn _innerLabelColumn;

    protected ObjectColumn setInnerLabelColumn(ObjectColumn value)
    {
        this._innerLabelColumn = value;
        return value;
    }

    protected ObjectColumn getInnerLabelColumn()
    {
        // Formatting is deferred to the first read after a view exists, and is retried on every
        // read until formatLabels reports success.
        if (!this.innerLabelsFormatted && this.funnelView != null)
        {
            this.innerLabelsFormatted = this.funnelView.formatLabels(this._innerLabelColumn, this.formatInnerLabel);
        }
        return this._innerLabelColumn;
    }

    private ObjectColumn _outerLabelColumn;

    protected ObjectColumn setOuterLabelColumn(ObjectColumn value)
    {
        this._outerLabelColumn = value;
        return value;
    }

    protected ObjectColumn getOuterLabelColumn()
    {
        if (!this.outerLabelsFormatted && this.funnelView != null)
        {
            this.outerLabelsFormatted = this.funnelView.formatLabels(this._outerLabelColumn, this.formatOuterLabel);
        }
        return this._outerLabelColumn;
    }

    private String _valueMemberPath;

    protected String setValueMemberPath(String value)
    {
        this._valueMemberPath = value;
        return value;
    }

    protected String getValueMemberPath()
    {
        return this._valueMemberPath;
    }

    private String _outerLabelMemberPath;

    protected String setOuterLabelMemberPath(String value)
    {
        this._outerLabelMemberPath = value;
        return value;
    }

    protected String getOuterLabelMemberPath()
    {
        return this._outerLabelMemberPath;
    }

    private String _innerLabelMemberPath;

    protected String setInnerLabelMemberPath(String value)
    {
        this._innerLabelMemberPath = value;
        return value;
    }

    protected String getInnerLabelMemberPath()
    {
        return this._innerLabelMemberPath;
    }

    private boolean _refreshRequired;

    public boolean setRefreshRequired(boolean value)
    {
        this._refreshRequired = value;
        return value;
    }

    public boolean getRefreshRequired()
    {
        return this._refreshRequired;
    }

    private double _viewportWidth;

    public double setViewportWidth(double value)
    {
        this._viewportWidth = value;
        return value;
    }

    public double getViewportWidth()
    {
        return this._viewportWidth;
    }

    private double _viewportHeight;

    public double setViewportHeight(double value)
    {
        this._viewportHeight = value;
        return value;
    }

    public double getViewportHeight()
    {
        return this._viewportHeight;
    }

    private MessageChannel _renderingMessages;

    protected MessageChannel setRenderingMessages(MessageChannel value)
    {
        this._renderingMessages = value;
        return value;
    }

    protected MessageChannel getRenderingMessages()
    {
        return this._renderingMessages;
    }

    private MessageChannel _modelUpdateMessages;

    protected MessageChannel setModelUpdateMessages(MessageChannel value)
    {
        this._modelUpdateMessages = value;
        return value;
    }

    protected MessageChannel getModelUpdateMessages()
    {
        return this._modelUpdateMessages;
    }

    private IOuterLabelWidthDecider _widthDecider;

    protected IOuterLabelWidthDecider setWidthDecider(IOuterLabelWidthDecider value)
    {
        this._widthDecider = value;
        return value;
    }

    protected IOuterLabelWidthDecider getWidthDecider()
    {
        return this._widthDecider;
    }

    private IFunnelLabelSizeDecider _sizeDecider;

    protected IFunnelLabelSizeDecider setSizeDecider(IFunnelLabelSizeDecider value)
    {
        this._sizeDecider = value;
        return value;
    }

    protected IFunnelLabelSizeDecider getSizeDecider()
    {
        return this._sizeDecider;
    }

    private boolean _innerLabelsVisibility;

    protected boolean setInnerLabelVisibility(boolean value)
    {
        this._innerLabelsVisibility = value;
        return value;
    }

    protected boolean getInnerLabelVisibility()
    {
        return this._innerLabelsVisibility;
    }

    private boolean _outerLabelsVisibility;

    protected boolean setOuterLabelVisibility(boolean value)
    {
        this._outerLabelsVisibility = value;
        return value;
    }

    protected boolean getOuterLabelVisibility()
    {
        return this._outerLabelsVisibility;
    }

    private double _transitionProgress;

    public double setTransitionProgress(double value)
    {
        this._transitionProgress = value;
        return value;
    }

    public double getTransitionProgress()
    {
        return this._transitionProgress;
    }

    private boolean _isSplined;

    protected boolean setIsSplined(boolean value)
    {
        this._isSplined = value;
        return value;
    }

    protected boolean getIsSplined()
    {
        return this._isSplined;
    }

    private double _bottomEdgeWidth;

    protected double setBottomEdgeWidth(double value)
    {
        this._bottomEdgeWidth = value;
        return value;
    }

    protected double getBottomEdgeWidth()
    {
        return this._bottomEdgeWidth;
    }

    private BrushCollection _brushes;

    protected BrushCollection setBrushes(BrushCollection value)
    {
        this._brushes = value;
        return value;
    }

    protected BrushCollection getBrushes()
    {
        // A null or empty collection is replaced by the view's default fills, and the default is
        // stored in the field, so it stays until a Brushes message sets another collection.
        if ((this._brushes == null || this._brushes.getCount() < 1) && this.funnelView != null)
        {
            this._brushes = this.funnelView.getDefBrushes(true);
        }
        return this._brushes;
    }

    private BrushCollection _outlines;

    protected BrushCollection setOutlines(BrushCollection value)
    {
        this._outlines = value;
        return value;
    }

    protected BrushCollection getOutlines()
    {
        // Same fallback as getBrushes, but asks the view for its outline defaults by passing
        // false.
        if ((this._outlines == null || this._outlines.getCount() < 1) && this.funnelView != null)
        {
            this._outlines = this.funnelView.getDefBrushes(false);
        }
        return this._outlines;
    }

    private OuterLabelAlignment _outerLabelAlignment;

    protected OuterLabelAlignment setOuterLabelAlignment(OuterLabelAlignment value)
    {
        this._outerLabelAlignment = value;
        return value;
    }

    protected OuterLabelAlignment getOuterLabelAlignment()
    {
        return this._outerLabelAlignment;
    }

    private FunnelSliceDisplay _funnelSliceDisplay;

    protected FunnelSliceDisplay setFunnelSliceDisplay(FunnelSliceDisplay value)
    {
        this._funnelSliceDisplay = value;
        return value;
    }

    protected FunnelSliceDisplay getFunnelSliceDisplay()
    {
        return this._funnelSliceDisplay;
    }

    private boolean _animationInProgress;

    protected boolean setAnimationInProgress(boolean value)
    {
        this._animationInProgress = value;
        return value;
    }

    protected boolean getAnimationInProgress()
    {
        return this._animationInProgress;
    }

    private double _transitionDuration;

    protected double setTransitionDuration(double value)
    {
        this._transitionDuration = value;
        return value;
    }

    protected double getTransitionDuration()
    {
        return this._transitionDuration;
    }

    private boolean _useBezierCurve;

    protected boolean setUseBezierCurve(boolean value)
    {
        this._useBezierCurve = value;
        return value;
    }

    protected boolean getUseBezierCurve()
    {
        return this._useBezierCurve;
    }

    private Point _upperBezierControlPoint;

    protected Point setUpperBezierControlPoint(Point value)
    {
        this._upperBezierControlPoint = value;
        return value;
    }

    protected Point getUpperBezierControlPoint()
    {
        return this._upperBezierControlPoint;
    }

    private Point _lowerBezierControlPoint;

    protected Point setLowerBezierControlPoint(Point value)
    {
        this._lowerBezierControlPoint = value;
        return value;
    }

    protected Point getLowerBezierControlPoint()
    {
        return this._lowerBezierControlPoint;
    }

    private boolean _allowSliceSelection;

    protected boolean setAllowSliceSelection(boolean value)
    {
        this._allowSliceSelection = value;
        return value;
    }

    protected boolean getAllowSliceSelection()
    {
        return this._allowSliceSelection;
    }

    private int _hoveredSliceIndex;

    protected int setHoveredSliceIndex(int value)
    {
        this._hoveredSliceIndex = value;
        return value;
    }

    protected int getHoveredSliceIndex()
    {
        return this._hoveredSliceIndex;
    }

    private int _pressedSliceIndex;

    protected int setPressedSliceIndex(int value)
    {
        this._pressedSliceIndex = value;
        return value;
    }

    protected int getPressedSliceIndex()
    {
        return this._pressedSliceIndex;
    }

    private IItemProvider _itemProvider;

    protected IItemProvider setItemProvider(IItemProvider value)
    {
        this._itemProvider = value;
        return value;
    }

    protected IItemProvider getItemProvider()
    {
        return this._itemProvider;
    }

    private ServiceProvider _serviceProvider;

    public ServiceProvider setServiceProvider(ServiceProvider value)
    {
        ServiceProvider oldValue = this._serviceProvider;
        this._serviceProvider = value;
        this.onServiceProviderChanged(oldValue, this._serviceProvider);
        return value;
    }

    public ServiceProvider getServiceProvider()
    {
        return this._serviceProvider;
    }

    private SliceSelectionManager _sliceSelectionManager;

    public SliceSelectionManager setSliceSelectionManager(SliceSelectionManager value)
    {
        this._sliceSelectionManager = value;
        return value;
    }

    public SliceSelectionManager getSliceSelectionManager()
    {
        return this._sliceSelectionManager;
    }

    private FunnelFrame _previousFrame;

    protected FunnelFrame setPreviousFrame(FunnelFrame value)
    {
        this._previousFrame = value;
        return value;
    }

    protected FunnelFrame getPreviousFrame()
    {
        return this._previousFrame;
    }

    private FunnelFrame _currentFrame;

    protected FunnelFrame setCurrentFrame(FunnelFrame value)
    {
        this._currentFrame = value;
        return value;
    }

    protected FunnelFrame getCurrentFrame()
    {
        return this._currentFrame;
    }

    private FunnelFrame _interpolatedFrame;

    protected FunnelFrame setInterpolatedFrame(FunnelFrame value)
    {
        this._interpolatedFrame = value;
        return value;
    }

    protected FunnelFrame getInterpolatedFrame()
    {
        return this._interpolatedFrame;
    }

    private Style _selectedSliceStyle;

    protected Style setSelectedSliceStyle(Style value)
    {
        this._selectedSliceStyle = value;
        return value;
    }

    protected Style getSelectedSliceStyle()
    {
        return this._selectedSliceStyle;
    }

    private Style _unselectedSliceStyle;

    protected Style setUnselectedSliceStyle(Style value)
    {
        this._unselectedSliceStyle = value;
        return value;
    }

    protected Style getUnselectedSliceStyle()
    {
        return this._unselectedSliceStyle;
    }

    private boolean _useUnselectedStyle;

    protected boolean setUseUnselectedStyle(boolean value)
    {
        this._useUnselectedStyle = value;
        return value;
    }

    protected boolean getUseUnselectedStyle()
    {
        return this._useUnselectedStyle;
    }

    private boolean _isInverted;

    protected boolean setIsInverted(boolean value)
    {
        this._isInverted = value;
        return value;
    }

    protected boolean getIsInverted()
    {
        return this._isInverted;
    }

    private boolean _userOuterLabelsForLegend;

    protected boolean setUserOuterLabelsForLegend(boolean value)
    {
        this._userOuterLabelsForLegend = value;
        return value;
    }

    protected boolean getUserOuterLabelsForLegend()
    {
        return this._userOuterLabelsForLegend;
    }

    private boolean _hasTooltip;

    protected boolean setHasTooltip(boolean value)
    {
        this._hasTooltip = value;
        return value;
    }

    protected boolean getHasTooltip()
    {
        return this._hasTooltip;
    }

    private FontInfo _textStyle;

    protected FontInfo setTextStyle(FontInfo value)
    {
        this._textStyle = value;
        return value;
    }

    protected FontInfo getTextStyle()
    {
        return this._textStyle;
    }

    private FontInfo _outerLabelTextStyle;

    protected FontInfo setOuterLabelTextStyle(FontInfo value)
    {
        this._outerLabelTextStyle = value;
        return value;
    }

    protected FontInfo getOuterLabelTextStyle()
    {
        return this._outerLabelTextStyle;
    }

    /**
     * A negative value means no thickness was configured; -1 is the starting value and negative
     * values from the OutlineThickness message keep that meaning.
     */
    private double _outlineThickness = -1;

    /**
     * Resolves the thickness in three steps: a stored non-negative value wins; otherwise the
     * view's default is fetched and cached in the field; if that is still negative, or there is no
     * view, 1 is returned. For example, with the field at -1 and no view the result is 1, and with
     * a view default of 2 the field becomes 2 and 2 is returned.
     */
    private double getOutlineThickness()
    {
        double d = this._outlineThickness;
        if (d < 0 && this.funnelView != null)
        {
            d = this._outlineThickness = this.funnelView.getDefOutline();
        }
        return d < 0 ? 1 : d;
    }

    /**
     * Moves the controller from one service provider to another. The old configuration and
     * interaction channels are detached from a handler built the same way as the one attached
     * below, and the controller's own rendering and model-update channels are unhooked from their
     * next channel. The new provider's configuration and interaction channels are then attached
     * and the two outgoing channels are connected to its rendering and model-update channels. The
     * refresh flag is raised in every case, including a null-to-null change.
     */
    private void onServiceProviderChanged(ServiceProvider oldValue, ServiceProvider newValue)
    {
        if (oldValue != null)
        {
            MessageChannel channel = (MessageChannel)Caster.dynamicCast(oldValue.getService("ConfigurationMessages"), MessageChannel.class);
            if (channel != null)
            {

                channel.detachTarget(new MessageEventHandler(this, "Lorvotor.Controls.Charts.XamFunnelController.MessageReceived")
                {
                    @Override
                    public void invoke(Message message)
                    {
                        XamFunnelController.this.MessageReceived(message);
                    }
                });
            }

            channel = (MessageChannel)Caster.dynamicCast(oldValue.getService("InteractionMessages"), MessageChannel.class);
            if (channel != null)
            {

                channel.detachTarget(new MessageEventHandler(this, "Lorvotor.Controls.Charts.XamFunnelController.MessageReceived")
                {
                    @Override
                    public void invoke(Message message)
                    {
                        XamFunnelController.this.MessageReceived(message);
                    }
                });
            }

            this.getRenderingMessages().detachFromNext();

            this.getModelUpdateMessages().detachFromNext();
        }
        if (newValue != null)
        {
            MessageChannel newChannel = (MessageChannel)Caster.dynamicCast(newValue.getService("ConfigurationMessages"), MessageChannel.class);
            if (newChannel != null)
            {

                newChannel.attachTarget(new MessageEventHandler(this, "Lorvotor.Controls.Charts.XamFunnelController.MessageReceived")
                {
                    @Override
                    public void invoke(Message message)
                    {
                        XamFunnelController.this.MessageReceived(message);
                    }
                });
            }

            newChannel = (MessageChannel)Caster.dynamicCast(newValue.getService("InteractionMessages"), MessageChannel.class);
            if (newChannel != null)
            {

                newChannel.attachTarget(new MessageEventHandler(this, "Lorvotor.Controls.Charts.XamFunnelController.MessageReceived")
                {
                    @Override
                    public void invoke(Message message)
                    {
                        XamFunnelController.this.MessageReceived(message);
                    }
                });
            }

            // The looked-up service is passed to connectTo as returned by the cast, so the
            // outgoing channel forwards to whatever the provider registered under that name.
            MessageChannel rendering = (MessageChannel)Caster.dynamicCast(newValue.getService("RenderingMessages"), MessageChannel.class);
            this.getRenderingMessages().connectTo(rendering);

            MessageChannel modelUpdates = (MessageChannel)Caster.dynamicCast(newValue.getService("ModelUpdateMessages"), MessageChannel.class);
            this.getModelUpdateMessages().connectTo(modelUpdates);
        }

        this.setRefreshRequired(true);
    }

    /**
     * Single entry point for configuration and interaction traffic. The handler runs first so
     * state and the refresh flag are updated; a RenderingMessage then replaces the flag with its
     * own value, which can also turn a pending refresh off; refreshVisuals finally redraws only if
     * the flag is still set.
     */
    private void MessageReceived(Message m)
    {
        (this.getMessageHandler()).messageReceived(m);
        RenderingMessage msg = m instanceof RenderingMessage ? (RenderingMessage)m : (RenderingMessage)null;
        if (msg != null)
        {
            this.setRefreshRequired(msg.getRefreshRequired());
        }

        this.refreshVisuals();
    }

    /**
     * Both viewport sides must be strictly positive; the starting size of 0 by 0 fails until a
     * ViewportChangedMessage arrives.
     */
    public boolean sizeValid()
    {
        return this.getViewportHeight() > 0 && this.getViewportWidth() > 0;
    }

    /**
     * Lists every input plotFrame depends on without a further check: at least one value, both
     * deciders, at least one fill and one outline brush (needed for the modulo in getSliceFill and
     * getSliceOutline), and a non-empty viewport. Because getBrushes and getOutlines may load view
     * defaults, this check can fill those fields as a side effect.
     */
    public boolean isValid()
    {
        return this.getValueColumn() != null &&
                this.getValueColumn().getValues() != null &&
                this.getValueColumn().getValues().getCount() > 0 &&
                this.getWidthDecider() != null &&
                this.getSizeDecider() != null &&
                this.getBrushes() != null &&
                this.getBrushes().getCount() > 0 &&
                this.getOutlines() != null &&
                this.getOutlines().getCount() > 0 &&
                this.sizeValid();
    }

    public void refreshVisuals()
    {
        // Without a pending change nothing is redrawn, so the many messages that do not raise the
        // flag cost nothing here.
        if (!this.getRefreshRequired())
        {
            return;
        }

        if (!this.isValid())
        {
            // The flag is left set on this path, so the next message that makes the inputs valid
            // redraws without needing its own refresh request.
            this.clearRendering();
            return;
        }

        this.setRefreshRequired(false);

        // Outer labels get the width the decider asks for unless it exceeds the whole viewport, in
        // which case they are dropped. For example, with a 300 wide viewport a request of 120
        // leaves 180 for the funnel, while a request of 350 becomes 0 and the funnel gets all 300.
        double outerLabelWidth = this.getWidthDecider().decideWidth(this.getOuterLabels());
        if (outerLabelWidth > this.getViewportWidth())
        {
            outerLabelWidth = 0;
        }

        if (!this.getOuterLabelVisibility())
        {
            outerLabelWidth = 0;
        }

        // Since outerLabelWidth never exceeds the viewport width at this point, the plot width is
        // never negative; it is 0 only when the labels claim the full width, and then only outer
        // labels are plotted.
        double plotAreaWidth = this.getViewportWidth() - outerLabelWidth;

        boolean plotOuterLabels = outerLabelWidth > 0;
        boolean plotInnerLabels = this.getInnerLabelVisibility();
        boolean plotSlices = plotAreaWidth > 0;

        if (plotSlices || plotOuterLabels)
        {
            this.plot(plotSlices, plotOuterLabels, plotInnerLabels, plotAreaWidth, outerLabelWidth);
        }
    }

    /**
     * Empties the display when inputs are invalid. The animator is stopped only if animation is
     * enabled and a transition has begun, the three drawing areas are cleared, a frame-complete
     * message closes the update, and all three frames lose their slices so hover hit tests find
     * nothing.
     */
    private void clearRendering()
    {
        if (this.shouldAnimate() && this.getTransitionProgress() > 0)
        {
            (this.getDoubleAnimator()).stop();
        }

        this.sendClearMessage("LeftLabels");

        this.sendClearMessage("RightLabels");

        this.sendClearMessage("SliceArea");

        this.cleanupUnused();

        (this.getCurrentFrame().getSlices()).clear();
        (this.getInterpolatedFrame().getSlices()).clear();
        (this.getPreviousFrame().getSlices()).clear();
    }

    /**
     * Sends a lone frame-complete message, so the rendering side closes an update that contained
     * only clear messages.
     */
    private void cleanupUnused()
    {
        FrameRenderCompleteMessage frc = new FrameRenderCompleteMessage();
        this.getRenderingMessages().sendMessage(frc);
    }

    /**
     * Rotates the frame buffers and starts the display of a new layout. During an animation the
     * interpolated frame, which is what is on screen, becomes the previous frame, so a new
     * transition starts from the visible mid-state; otherwise previous and current swap, making
     * the last finished layout the starting point. The frame left in the current role is then
     * overwritten by plotFrame.
     */
    private void plot(boolean plotSlices, boolean plotOuterLabels, boolean plotInnerLabels, double plotAreaWidth, double outerLabelWidth)
    {
        if (this.getAnimationInProgress())
        {
            FunnelFrame frame = this.getPreviousFrame();
            this.setPreviousFrame(this.getInterpolatedFrame());
            this.setInterpolatedFrame(frame);
        }
        else
        {
            FunnelFrame frame1 = this.getPreviousFrame();
            this.setPreviousFrame(this.getCurrentFrame());
            this.setCurrentFrame(frame1);
        }

        this.plotFrame(this.getCurrentFrame(), plotSlices, plotOuterLabels, plotInnerLabels, plotAreaWidth, outerLabelWidth);

        // The animator is stopped and progress reset before a new transition so stale progress
        // events cannot blend against the newly plotted frame.
        this.getDoubleAnimator().stop();
        this.setTransitionProgress(0.0);

        if (this.shouldAnimate())
        {
            // Interpolating at progress 0 shows the starting layout first; the animator then moves
            // the progress toward 1 through DoubleAnimator_PropertyChanged.
            FunnelFrame.interpolate(this.getInterpolatedFrame(), this.getPreviousFrame(), this.getCurrentFrame(), this.getTransitionProgress());

            this.displayFrame(this.getInterpolatedFrame());

            this.setAnimationInProgress(true);

            this.getDoubleAnimator().start();
        }
        else
        {
            this.displayFrame(this.getCurrentFrame());
        }
    }

    /**
     * Turns a value into a non-negative slice weight: NaN counts as 0 and negatives count by
     * magnitude, so -5 weighs the same as 5.
     */
    private double safeGetValue(double value)
    {
        if (Double.isNaN(value))
        {
            return 0;
        }
        return Math.abs(value);
    }

    /**
     * Copy of UseBezierCurve for the current layout, which initializeBezier turns off when the
     * curve is not valid; getWidthAt reads it both while plotting and during later hover hit
     * tests.
     */
    private boolean _effectiveUseBezierCurve = false;

    /**
     * Builds one frame: the funnel outline is prepared, slice heights are derived from values in
     * sorted order, and for each slice the corner points, optional curve points, inner and outer
     * label placement and brushes are stored in a new SliceInfoList. Corner points are relative to
     * each slice's own offset, while outer label positions use full viewport coordinates.
     */
    private void plotFrame(FunnelFrame frame, boolean plotSlices, boolean plotOuterLabels, boolean plotInnerLabels, double plotAreaWidth, double outerLabelWidth)
    {
        double plotAreaCenter = plotAreaWidth / 2.0;

        this._effectiveUseBezierCurve = this.getUseBezierCurve();

        if (this._effectiveUseBezierCurve)
        {
            this.initializeBezier(plotAreaWidth, plotAreaCenter);
        }
        else
        {
            this.setBezier(null);
        }

        // Weighted mode gives each slice a height proportional to its share of the total; any
        // other mode gives equal heights.
        boolean doWeighting = this.getFunnelSliceDisplay() == FunnelSliceDisplay.WEIGHTED;
        IntColumn indices = this.getSortedIndices();
        double totalValue = 0;
        double sliceValue;

        IEnumerator__1<Integer> en = indices.getValues().getEnumerator();
        while (en.moveNext())
        {
            int index = en.getCurrent();
            totalValue += this.safeGetValue((Double)this.getValueColumn().getValues().getItem(index));
        }

        // A total of 0, for example when every value is NaN or 0, would divide by zero below, so
        // equal heights are used instead.
        if (totalValue == 0)
        {
            doWeighting = false;
        }

        // The count is at least 1 because isValid checked it. For example, a 400 high viewport
        // with 4 slices gives 100 per slice, while weighted values 10, 30 and 60 give heights of
        // 40, 120 and 240.
        double unweightedHeight = this.getViewportHeight() / indices.getValues().getCount();
        double currentTop = 0;
        double offsetx = 0;
        double offsety = 0;
        double shift = 0;

        {
            // Insetting every edge by half the outline thickness keeps a stroke centered on the
            // edge inside the slice's area; widths are sampled at the inset top and bottom and
            // corners are moved in by the same amount.
            shift = this.getOutlineThickness() / 2.0;
        }

        frame.setOuterLabelWidth(outerLabelWidth);
        frame.setInnerLabelsShown(plotInnerLabels);
        frame.setOuterLabelsShown(plotOuterLabels);
        frame.setOuterAlignedLeft(this.getOuterLabelAlignment() == OuterLabelAlignment.LEFT);
        // A fresh list is assigned, so the frame object is reused but none of its previous slices
        // survive.
        frame.setSlices(new SliceInfoList());

        {
            int i = 0;
            IEnumerator__1<Integer> en1 = indices.getValues().getEnumerator();
            while (en1.moveNext())
            {
                int sliceIndex = en1.getCurrent();
                double currentHeight;

                if (doWeighting)
                {
                    sliceValue = this.safeGetValue((Double)this.getValueColumn().getValues().getItem(sliceIndex));
                    currentHeight = (sliceValue / totalValue) * this.getViewportHeight();
                }
                else
                {
                    currentHeight = unweightedHeight;
                }

                // Each slice is a trapezoid whose top and bottom widths come from the funnel
                // outline at the slice's inset edges.
                double topWidth = this.getWidthAt(plotAreaWidth, currentTop + shift);
                double currentBottom = currentTop + currentHeight;
                double bottomWidth = this.getWidthAt(plotAreaWidth, currentBottom - shift);
                double halfTopWidth = topWidth / 2.0;
                double halfBottomWidth = bottomWidth / 2.0;
                SliceInfo info = new SliceInfo();
                SliceAppearance slice = info.getSlice();

                // The offset is the left edge of the wider of the two edges, so the slice's local
                // coordinates start at its own bounding box. For example, with a 200 wide plot,
                // top width 160 and bottom width 120, offsetx is 100 - 80 = 20 and the upper left
                // corner lands at x = shift.
                if (halfBottomWidth > halfTopWidth)
                {
                    offsetx = plotAreaCenter - halfBottomWidth;
                }
                else
                {
                    offsetx = plotAreaCenter - halfTopWidth;
                }

                offsety = currentTop;

                // Fill, outline and style are recorded even when the slice is not drawn, because
                // the legend reads them from the frame.
                slice.setFill(this.getSliceFill(sliceIndex));
                slice.setOutline(this.getSliceOutline(sliceIndex));
                slice.setStyle(this.getSliceStyle(sliceIndex));

                if (plotSlices)
                {
                    info.setHasSlice(true);

                    // Left corners move right by shift and right corners move left by it; tops
                    // move down and bottoms up. With the example numbers, the lower left corner is
                    // at 40 - 20 + shift = 20 + shift.
                    slice.setUpperLeft(new Point((plotAreaCenter - halfTopWidth) - offsetx + shift, currentTop - offsety + shift));
                    slice.setUpperRight(new Point((plotAreaCenter + halfTopWidth) - offsetx - shift, currentTop - offsety + shift));

                    slice.setLowerLeft(new Point((plotAreaCenter - halfBottomWidth) - offsetx + shift, currentBottom - offsety - shift));
                    slice.setLowerRight(new Point((plotAreaCenter + halfBottomWidth) - offsetx - shift, currentBottom - offsety - shift));

                    if (this._effectiveUseBezierCurve)
                    {
                        // offsetx is passed minus shift so the curve points receive the same inset
                        // as the corners.
                        this.addBezierPoints(slice, currentTop + shift, currentBottom - shift, plotAreaCenter, offsetx - shift, offsety);
                    }

                    slice.initPoints();
                }

                if (plotInnerLabels)
                {
                    slice.setHasInnerLabel(true);

                    // The inner label sits at the horizontal center and vertical middle of the
                    // slice in its local coordinates; the label is stored before sizing because
                    // the size decider receives the whole SliceInfo.
                    slice.setInnerLabelPosition(new Point(plotAreaCenter - offsetx, ((currentTop + currentBottom) / 2) - offsety));
                    slice.setInnerLabel(this.getInnerLabel(sliceIndex));

                    // A label wider than the plot area or taller than the slice is hidden,
                    // although the slice still carries the label value.
                    Size innerLabelSize = this.getSizeDecider().decideLabelSize(info, true);
                    if (innerLabelSize.getWidth() > plotAreaWidth)
                    {
                        slice.setHasInnerLabel(false);
                    }


                    if (innerLabelSize.getHeight() > currentHeight)
                    {
                        slice.setHasInnerLabel(false);
                    }
                }
                else
                {
                    slice.setHasInnerLabel(false);
                    // The label value is kept even when inner labels are off, because the legend
                    // uses it.
                    slice.setInnerLabel(this.getInnerLabel(sliceIndex));
                }

                if (plotInnerLabels || plotSlices)
                {
                    // Offset, value and data index are only recorded when something inside the
                    // plot area is drawn; the item stored here is the entry from the value column.
                    slice.setOffset(new Point(offsetx, offsety));
                    slice.setItem(this.getValueColumn().getValues().getItem(sliceIndex));
                    slice.setIndex(sliceIndex);
                }

                if (plotOuterLabels)
                {
                    info.setHasOuterLabel(true);
                    // Outer labels use x = 0 within their own panel and the slice's vertical
                    // middle in viewport coordinates, and are hidden only when taller than the
                    // slice.
                    info.setOuterLabelPosition(new Point(0, (currentTop + currentBottom) / 2));
                    info.setOuterLabel(this.getOuterLabel(sliceIndex));
                    Size outerLabelSize = this.getSizeDecider().decideLabelSize(info, false);

                    if (outerLabelSize.getHeight() > currentHeight)
                    {
                        info.setHasOuterLabel(false);
                    }
                }
                else
                {
                    info.setHasOuterLabel(false);
                    // As with inner labels, the value is stored while hidden so the legend can use
                    // it.
                    info.setOuterLabel(this.getOuterLabel(sliceIndex));
                }

                // The stored index is the position in the value column, not the position in
                // plotting order, which is what hit tests, selection and label-size messages refer
                // to.
                info.setIndex(sliceIndex);

                (frame.getSlices()).add(info);

                // Slices stack downward, so after the last one currentTop equals the viewport
                // height.
                currentTop += currentHeight;
                i++;
            }

            // render legend
            this.renderLegend(frame);
        }

        // The legend was built above, before indexSort is applied to this list, so it sees the
        // slices in plotting order.
        frame.getSlices().indexSort();
    }

    /**
     * Collects the curve samples between the slice's top and bottom as the left edge, top to
     * bottom, and mirrors the same samples about the plot center as the right edge, bottom to top,
     * so the two lists join into a closed outline. Both lists are converted to slice-local
     * coordinates.
     */
    private void addBezierPoints(SliceAppearance sliceAppearance, double currentTop, double currentBottom, double plotAreaCenter, double offsetx, double offsety)
    {
        BezierPoint bp = this.getBezier().getPointAt(currentTop);
        BezierPoint bpEnd = this.getBezier().getPointAt(currentBottom);
        Point pt;

        PointList points = new PointList();

        PointList rightPoints = new PointList();
        int startIndex = bp.index;
        int endIndex = bpEnd.index;

        for (int i = startIndex; i <= endIndex; i++)
        {
            points.add(new Point(((BezierPoint[])this.getBezier().getPoints().inner)[i].point.getX() - offsetx, ((BezierPoint[])this.getBezier().getPoints().inner)[i].point.getY() - offsety));
        }

        // Adding the full thickness to an offset that already had shift removed makes the right
        // edge inset by shift: the left x is x - offsetx + shift and the mirrored right x is 2 *
        // center - x - offsetx - shift, matching the corners.
        offsetx += this.getOutlineThickness();

        for (int i = endIndex; i >= startIndex; i--)
        {
            pt = ((BezierPoint[])this.getBezier().getPoints().inner)[i].point;
            rightPoints.add(new Point((plotAreaCenter + plotAreaCenter) - pt.getX() - offsetx, pt.getY() - offsety));
        }

        sliceAppearance.setBezierPoints(points);
        sliceAppearance.setRightBezierPoints(rightPoints);
    }

    /**
     * Exact coordinate comparison, used to decide whether the cached curve still matches the
     * requested end and control points.
     */
    private boolean pointDiffers(Point p1, Point p2)
    {
        if (p1.getX() == p2.getX() && p1.getY() == p2.getY())
        {
            return false;
        }
        return true;
    }

    /**
     * Builds the cubic curve describing the funnel's left edge in plot-area pixels. End points sit
     * at the full left edge and at the narrow bottom edge, swapped vertically when inverted;
     * control points are configured as fractions of the plot size and scaled here. The curve is
     * rebuilt only when one of the four points changed, and its validity decides whether slices
     * use the curve or straight edges.
     */
    private void initializeBezier(double plotAreaWidth, double plotAreaCenter)
    {
        Point p0, p1, p2, p3;

        double top = 0;
        double bottom = this.getViewportHeight();

        {
            // The curve's ends are inset by half the outline thickness, matching the vertical
            // inset used for slice corners.
            top = this.getOutlineThickness() / 2.0;
            bottom -= top;
        }

        if (this.getIsInverted())
        {
            // For example, with a 200 wide plot and a bottom edge width of 0.3, the narrow edge
            // starts at x = 100 - 30 = 70 and the wide edge at x = 0; inversion puts the narrow
            // edge at the top.
            p0 = new Point(plotAreaCenter - ((plotAreaWidth * this.getBottomEdgeWidth()) / 2.0), top);
            p3 = new Point(plotAreaCenter - (plotAreaWidth / 2.0), bottom);
        }
        else
        {
            p0 = new Point(plotAreaCenter - (plotAreaWidth / 2.0), top);
            p3 = new Point(plotAreaCenter - ((plotAreaWidth * this.getBottomEdgeWidth()) / 2.0), bottom);
        }

        // Orders the two configured control points so upper has the smaller y; when both y values
        // are equal, upper takes the configured lower point and lower takes the configured upper
        // point.
        Point upperBezier = ((this.getUpperBezierControlPoint()).getY() < (this.getLowerBezierControlPoint()).getY() ? this.getUpperBezierControlPoint() : this.getLowerBezierControlPoint());
        Point lowerBezier = ((this.getLowerBezierControlPoint()).getY() > (this.getUpperBezierControlPoint()).getY() ? this.getLowerBezierControlPoint() : this.getUpperBezierControlPoint());

        // Work on copies so the configured control points stay unchanged
        upperBezier = new Point(upperBezier.getX(), upperBezier.getY());
        lowerBezier = new Point(lowerBezier.getX(), lowerBezier.getY());

        // Only the outer limits are clamped: the upper point cannot rise above 0 and the lower
        // point cannot drop below 1 in fractional height.
        if (upperBezier.getY() < 0)
        {
            (upperBezier).setY(0.0);
        }
        if (lowerBezier.getY() > 1)
        {
            (lowerBezier).setY(1.0);
        }

        // Inverting swaps the x fractions and mirrors the y fractions about the middle. For
        // example, upper (0.2, 0.1) and lower (0.4, 0.8) become upper (0.4, 0.2) and lower (0.2,
        // 0.9).
        if (this.getIsInverted())
        {
            double swap = (lowerBezier).getX();
            (lowerBezier).setX((upperBezier).getX());
            (upperBezier).setX(swap);
            swap = (upperBezier).getY();
            (upperBezier).setY(1.0 - (lowerBezier).getY());
            (lowerBezier).setY(1.0 - swap);
        }

        // Control points are scaled by the full plot width and viewport height, without the
        // outline inset applied to the end points.
        p1 = new Point(plotAreaWidth * (upperBezier).getX(), this.getViewportHeight() * (upperBezier).getY());
        p2 = new Point(plotAreaWidth * (lowerBezier).getX(), this.getViewportHeight() * (lowerBezier).getY());

        if (this.getBezier() == null || this.pointDiffers(p0, this.getBezier().getP0()) || this.pointDiffers(p1, this.getBezier().getP1()) || this.pointDiffers(p2, this.getBezier().getP2()) || this.pointDiffers(p3, this.getBezier().getP3()))
        {
            this.setBezier(new Bezier(p0, p1, p2, p3, 2.0, plotAreaCenter));
        }

        if (this.getBezier() == null)
        {
            this._effectiveUseBezierCurve = false;
        }
        else
        {
            // A curve whose getValid is false makes every width lookup fall back to the
            // straight-edge formula for this layout.
            this._effectiveUseBezierCurve = this.getBezier().getValid();
        }
    }

    /**
     * Returns null when the column or its list is missing, or when the index is past the end of
     * the list; reading through getOuterLabelColumn applies pending formatting first.
     */
    private Object getOuterLabel(int index)
    {
        ObjectColumn c = this.getOuterLabelColumn();
        IList__1<Object> list = c == null ? null : c.getValues();
        return list == null || index >= list.getCount() ? null : list.getItem(index);
    }

    /**
     * Same lookup for inner labels, with lazy formatting through getInnerLabelColumn.
     */
    private Object getInnerLabel(int index)
    {
        ObjectColumn c = this.getInnerLabelColumn();
        IList__1<Object> list = c == null ? null : c.getValues();
        return list == null || index >= list.getCount() ? null : list.getItem(index);
    }

    /**
     * Selection takes precedence: a selected slice gets the selected style; an unselected slice
     * gets the unselected style only when UseUnselectedStyle is on; anything else gets null.
     */
    private Style getSliceStyle(int index)
    {
        if (this.getSliceSelectionManager().isSelected(index))
        {
            return this.getSelectedSliceStyle();
        }

        if (this.getSliceSelectionManager().isUnselected(index) && this.getUseUnselectedStyle())
        {
            return this.getUnselectedSliceStyle();
        }

        return null;
    }

    /**
     * Brushes repeat cyclically by data index; with three outlines, index 4 uses outline 1. The
     * count is non-zero whenever isValid passed.
     */
    private Brush getSliceOutline(int index)
    {
        return this.getOutlines().getItem(index % this.getOutlines().getCount());
    }

    /**
     * Fills repeat the same way, so a palette shorter than the data is reused from the start.
     */
    private Brush getSliceFill(int index)
    {
        return this.getBrushes().getItem(index % this.getBrushes().getCount());
    }

    /**
     * Returns the funnel's width at height y within the plot area. With a curve, the left edge x
     * at that height is mirrored about the center, giving (width / 2 - x) * 2. Without a curve the
     * width changes linearly between the full width and bottomEdgeWidth times the full width: with
     * width 200 and edge 0.25, the width at half height is 200 - 150 * 0.5 = 125, in either
     * orientation.
     */
    private double getWidthAt(double plotAreaWidth, double currentTop)
    {
        double bottomWidth = plotAreaWidth * this.getBottomEdgeWidth();

        if (this._effectiveUseBezierCurve)
        {
            double x;
            BezierPoint bp = this.getBezier().getPointAt(currentTop);
            x = bp.point.getX();

            return (((plotAreaWidth / 2) - x) * 2);
        }

        if (this.getIsInverted())
        {
            // Inverted: narrow at y = 0 (50 in the example) and full at the viewport height.
            return plotAreaWidth - ((plotAreaWidth - bottomWidth) * ((this.getViewportHeight() - currentTop) / this.getViewportHeight()));
        }
        else
        {
            // Normal: full at y = 0 and narrow at the viewport height.
            return plotAreaWidth - ((plotAreaWidth - bottomWidth) * (currentTop / this.getViewportHeight()));
        }
    }

    /**
     * Produces the plotting order of value indices. The comparator returns a positive result when
     * the first value is smaller, or a negative one when inverted, so under the usual sign
     * convention the largest value is at the top of a normal funnel and the smallest at the top of
     * an inverted one. Equal values, and any comparison involving NaN, return 0.
     */
    private IntColumn getSortedIndices()
    {
        {
            IntColumn column = new IntColumn();
            column.populate(this.getValueColumn().getValues().getCount());
            column.sort((new IntColumnComparison()
            {
                @Override
                public int invoke(int i1, int i2)
                {
                    if ((Double)XamFunnelController.this.getValueColumn().getValues().getItem(i1) < (Double)XamFunnelController.this.getValueColumn().getValues().getItem(i2))
                    {
                        return XamFunnelController.this.getIsInverted() ? -1 : 1;
                    }
                    if ((Double)XamFunnelController.this.getValueColumn().getValues().getItem(i1) > (Double)XamFunnelController.this.getValueColumn().getValues().getItem(i2))
                    {
                        return XamFunnelController.this.getIsInverted() ? 1 : -1;
                    }
                    return 0;
                }
            }));
            return column;
        }
    }

    /**
     * Sends one complete frame to the rendering side: clears all three areas, gives the outer
     * label width to the panel on the aligned side and 0 to the other, sends a render message for
     * each drawn slice, then one for each visible outer label, and ends with a frame-complete
     * message. Inner labels travel inside each slice's appearance rather than as separate
     * messages.
     */
    private void displayFrame(FunnelFrame frame)
    {
        {
            this.sendClearMessage("LeftLabels");
            this.sendClearMessage("RightLabels");
            this.sendClearMessage("SliceArea");

            if (frame.getOuterAlignedLeft())
            {
                this.updatePanelWidth("LeftPanel", frame.getOuterLabelWidth());
                this.updatePanelWidth("RightPanel", 0);
            }
            else
            {
                this.updatePanelWidth("LeftPanel", 0);
                this.updatePanelWidth("RightPanel", frame.getOuterLabelWidth());
            }

            // Publishes the displayed frame's list through getSlices, so readers see what is on
            // screen, including interpolated frames.
            this.setSlices(frame.getSlices());

            IEnumerator__1<SliceInfo> en = frame.getSlices().getEnumerator();
            while (en.moveNext())
            {
                SliceInfo info = en.getCurrent();

                if (info.getHasSlice())
                {
                    RenderSliceMessage m = new RenderSliceMessage();
                    m.setAreaID("SliceArea");
                    m.setSlice(info.getSlice());
                    // The resolved thickness is sent with every slice so the renderer strokes it
                    // with the same value used for the insets.
                    m.outlineThickness = this.getOutlineThickness();
                    this.getRenderingMessages().sendMessage(m);
                }
            }

            IEnumerator__1<SliceInfo> en1 = frame.getSlices().getEnumerator();
            while (en1.moveNext())
            {
                SliceInfo info = en1.getCurrent();

                if (info.getHasOuterLabel())
                {
                    RenderOuterLabelMessage m = new RenderOuterLabelMessage();
                    if (frame.getOuterAlignedLeft())
                    {
                        m.setAreaID("LeftLabels");
                    }
                    else
                    {
                        m.setAreaID("RightLabels");
                    }
                    m.setLabel(info.getOuterLabel());
                    m.setPosition(info.getOuterLabelPosition());
                    // Each outer label message carries the whole SliceInfo and the panel width so
                    // the renderer can align the label against its slice.
                    m.setOuterLabelWidth(frame.getOuterLabelWidth());
                    m.setSliceInfo(info);
                    this.getRenderingMessages().sendMessage(m);
                }
            }

            FrameRenderCompleteMessage frc = new FrameRenderCompleteMessage();
            this.getRenderingMessages().sendMessage(frc);
        }
    }

    /**
     * Only the width is set; setSettingWidth marks the message as carrying a width.
     */
    private void updatePanelWidth(String panelName, double width)
    {
        SetAreaSizeMessage m = new SetAreaSizeMessage();
        m.setAreaID(panelName);
        m.setSettingWidth(true);
        m.setWidth(width);
        this.getRenderingMessages().sendMessage(m);
    }

    /**
     * Animation is on only when a positive duration was set; the field starts at 0, so no
     * transition runs until a TransitionDuration message arrives, even though the animator was
     * built with an interval.
     */
    private boolean shouldAnimate()
    {
        return this.getTransitionDuration() > 0.0;
    }

    private void sendClearMessage(String areaID)
    {
        {
            ClearMessage cm = new ClearMessage();
            cm.setAreaID(areaID);
            this.getRenderingMessages().sendMessage(cm);
        }
    }

    /**
     * Passes the label column, formatted on first access, to the width decider in refreshVisuals.
     */
    private ObjectColumn getOuterLabels()
    {
        return this.getOuterLabelColumn();
    }

    /**
     * Marks the layout as stale without copying data; the redraw happens when MessageReceived
     * calls refreshVisuals after this handler returns.
     */
    private void DataUpdatedMessageReceived(Message m)
    {
        this.setRefreshRequired(true);
    }

    // Converts an object to an int through its string form
    private int convertToInt(Object obj)
    {
        // Parsed in base 10, so a value whose string form is not a plain integer makes
        // Convert.toInt32 fail.
        return Convert.toInt32(obj.toString(), 10);
    }

    private ItemLegendImplementation _legend;
    private DataTemplate _legendItemTemplate;
    private DataTemplate _legendItemBadgeTemplate;

    /**
     * Applies one named setting from the configuration channel. Most cases store the value and
     * raise the refresh flag; the member-path, selection, item-provider and transition-duration
     * cases store without raising it, and text style, outline thickness and container changes are
     * also passed on to the rendering channel. Messages with a null name and unknown names change
     * nothing.
     */
    private void PropertyChangedMessageReceived(Message m)
    {

        PropertyChangedMessage pm = (PropertyChangedMessage)m;
        Object tempVar = pm.getNewValue();
        Object val = tempVar;
        if (pm.getPropertyName() == null)
        {
            return;
        }
        switch (pm.getPropertyName())
        {
            case "TextStyle":
            {
                // The text style is stored here and also forwarded as a new message carrying the
                // same name and values, so the renderer updates fonts as well.
                this.setTextStyle((FontInfo)val);

                PropertyChangedMessage msg = new PropertyChangedMessage();
                msg.setPropertyName(pm.getPropertyName());
                msg.setOldValue(pm.getOldValue());
                msg.setNewValue(val);
                this.getRenderingMessages().sendMessage(msg);

                this.setRefreshRequired(true);
                break;
            }
            case "OuterLabelTextStyle":
            {
                this.setOuterLabelTextStyle((FontInfo)val);

                PropertyChangedMessage msg = new PropertyChangedMessage();
                msg.setPropertyName(pm.getPropertyName());
                msg.setOldValue(pm.getOldValue());
                msg.setNewValue(val);
                this.getRenderingMessages().sendMessage(msg);

                this.setRefreshRequired(true);
                break;
            }
            case "ValueColumn":
            {
                // The value column takes the new values directly; isValid checks their count on
                // the next refresh.
                this.getValueColumn().setValues(val);
                this.setRefreshRequired(true);
                break;
            }
            case "InnerLabelColumn":
            {
                // Clearing the flag before storing new values makes the next getInnerLabelColumn
                // call format them with the current format.
                this.innerLabelsFormatted = false;
                this.innerLabels = val;
                this._innerLabelColumn.setValues(val);
                this.setRefreshRequired(true);
                break;
            }
            case "InnerLabelVisibility":
            {
                this.setInnerLabelVisibility((Boolean)val);
                this.setRefreshRequired(true);
                break;
            }
            case "OuterLabelVisibility":
            {
                this.setOuterLabelVisibility((Boolean)val);
                this.setRefreshRequired(true);
                break;
            }
            case "OuterLabelColumn":
            {
                this.outerLabelsFormatted = false;
                this.outerLabels = val;
                this._outerLabelColumn.setValues(val);
                this.setRefreshRequired(true);
                break;
            }
            case "ValueMemberPath":
            {
                // Member paths are stored only; they do not change the layout, so no refresh is
                // requested.
                this.setValueMemberPath((String)Caster.dynamicCast(val, String.class));
                break;
            }
            case "OuterLabelMemberPath":
            {
                this.setOuterLabelMemberPath((String)Caster.dynamicCast(val, String.class));
                break;
            }
            case "InnerLabelMemberPath":
            {
                this.setInnerLabelMemberPath((String)Caster.dynamicCast(val, String.class));
                break;
            }
            case "BottomEdgeWidth":
            {
                // Clamped to the range 0.001 to 1, so 1.5 becomes 1 and 0 becomes 0.001, keeping
                // the narrow edge between nearly a point and the full width.
                this.setBottomEdgeWidth((Double)val);

                if (this.getBottomEdgeWidth() > 1)
                {
                    this.setBottomEdgeWidth(1.0);
                }
                if (this.getBottomEdgeWidth() < 0.001)
                {
                    this.setBottomEdgeWidth(0.001);
                }

                this.setRefreshRequired(true);
                break;
            }
            case "Brushes":
            {
                // A null or empty collection is allowed here; getBrushes then supplies the view's
                // default fills.
                this.setBrushes((BrushCollection)Caster.dynamicCast(val, BrushCollection.class));
                this.setRefreshRequired(true);
                break;
            }
            case "Outlines":
            {
                this.setOutlines((BrushCollection)Caster.dynamicCast(val, BrushCollection.class));
                this.setRefreshRequired(true);
                break;
            }
            case "OuterLabelAlignment":
            {
                this.setOuterLabelAlignment((OuterLabelAlignment)val);
                this.setRefreshRequired(true);
                break;
            }
            case "FunnelSliceDisplay":
            {
                this.setFunnelSliceDisplay((FunnelSliceDisplay)val);
                this.setRefreshRequired(true);
                break;
            }
            case "FormatInnerLabel":
            {
                // Writing the raw values back before clearing the flag makes the new format apply
                // to the original labels rather than to text produced by the previous format.
                this.getInnerLabelColumn().setValues(this.innerLabels);
                this.innerLabelsFormatted = false;
                this.formatInnerLabel = val;
                this.setRefreshRequired(true);
                break;
            }
            case "FormatOuterLabel":
            {
                this.getOuterLabelColumn().setValues(this.outerLabels);
                this.formatOuterLabel = val;
                this.outerLabelsFormatted = false;
                this.setRefreshRequired(true);
                break;
            }
            case "IsInverted":
            {
                this.setIsInverted((Boolean)val);
                this.setRefreshRequired(true);
                break;
            }
            case "TransitionDuration":
            {
                // The animator's interval is set from the value, such as 500, and the duration is
                // read back from the animator so the two always agree; 0 turns animation off
                // through shouldAnimate.
                this.getDoubleAnimator().setIntervalMilliseconds(convertToInt(val));
                this.setTransitionDuration(this.getDoubleAnimator().getIntervalMilliseconds());
                break;
            }
            case "AllowSliceSelection":
            {
                // Selection is checked when a slice is clicked, so no redraw is needed here.
                this.setAllowSliceSelection((Boolean)val);
                break;
            }
            case "SelectedSliceStyle":
            {
                this.setSelectedSliceStyle((Style)val);
                this.setRefreshRequired(true);
                break;
            }
            case "UnselectedSliceStyle":
            {
                this.setUnselectedSliceStyle((Style)val);
                this.setRefreshRequired(true);
                break;
            }
            case "UseUnselectedStyle":
            {
                this.setUseUnselectedStyle((Boolean)val);
                this.setRefreshRequired(true);
                break;
            }
            case "UseBezierCurve":
            {
                this.setUseBezierCurve((Boolean)val);
                this.setRefreshRequired(true);
                break;
            }
            case "UpperBezierControlPoint":
            {
                this.setUpperBezierControlPoint((Point)val);
                this.setRefreshRequired(true);
                break;
            }
            case "LowerBezierControlPoint":
            {
                this.setLowerBezierControlPoint((Point)val);
                this.setRefreshRequired(true);
                break;
            }
            case "ItemProvider":
            {
                this.setItemProvider((IItemProvider)val);
                break;
            }
            case "ToolTip":
            {
                // The tooltip flag follows whether a value is present; clearing it also removes
                // any tooltip on screen, and the value message is sent in both cases.
                TooltipValueChangedMessage tvm = new TooltipValueChangedMessage();
                if (val != null)
                {
                    this.setHasTooltip(true);
                }
                else
                {
                    this.setHasTooltip(false);
                    ClearTooltipMessage ctm = new ClearTooltipMessage();
                    this.getRenderingMessages().sendMessage(ctm);
                }
                tvm.setValue(val);
                this.getRenderingMessages().sendMessage(tvm);
                break;
            }
            case "Legend":
            {
                // The old legend's items are removed before the new legend is stored, and the next
                // layout fills the new legend through renderLegend.
                this.onLegendChanged(val);
                this.setRefreshRequired(true);
                break;
            }
            case "LegendItemTemplate":
            {
                this.setLegendItemTemplate((DataTemplate)val);
                this.setRefreshRequired(true);
                break;
            }
            case "LegendItemBadgeTemplate":
            {
                this.setLegendItemBadgeTemplate((DataTemplate)val);
                this.setRefreshRequired(true);
                break;
            }
            case "UseOuterLabelsForLegend":
            {
                this.setUserOuterLabelsForLegend((Boolean)val);
                this.setRefreshRequired(true);
                break;
            }
            case "OutlineThickness":
                // The raw value is stored, so a negative thickness falls back to the view default
                // in getOutlineThickness; the original message is also passed on to the renderer.
                this._outlineThickness = (Double)val;
                this.setRefreshRequired(true);
                this.getRenderingMessages().sendMessage(pm);
                break;
            case "Container":
                // Container changes are forwarded as a copied message and do not raise the refresh
                // flag.
                PropertyChangedMessage vpm = new PropertyChangedMessage();
                vpm.setPropertyName(pm.getPropertyName());
                vpm.setOldValue(pm.getOldValue());
                vpm.setNewValue(val);
                this.getRenderingMessages().sendMessage(vpm);
                break;
        }
    }

    // Legend Implementation

    public ItemLegendImplementation setLegend(ItemLegendImplementation value)
    {
        this._legend = value;
        return value;
    }

    public ItemLegendImplementation getLegend()
    {
        return this._legend;
    }

    public DataTemplate setLegendItemTemplate(DataTemplate value)
    {
        this._legendItemTemplate = value;
        return value;
    }

    public DataTemplate getLegendItemTemplate()
    {
        return this._legendItemTemplate;
    }

    public DataTemplate setLegendItemBadgeTemplate(DataTemplate value)
    {
        this._legendItemBadgeTemplate = value;
        return value;
    }

    public DataTemplate getLegendItemBadgeTemplate()
    {
        return this._legendItemBadgeTemplate;
    }

    /**
     * When a legend already exists, clearing it reads the model from the service provider, so a
     * provider must be set at that point.
     */
    private void onLegendChanged(Object p)
    {
        if (this.getLegend() != null)
        {
            this.getLegend().clearLegendItems((Control)this.getServiceProvider().getService("Model"));
        }

        this.setLegend((ItemLegendImplementation)p);
    }

    /**
     * Scratch holder for one legend entry; a single instance is reused for every slice because its
     * values are copied into a new data context each time.
     */
    class LegendItemData
    {
        public String itemLabel;

        public Brush itemBrush;

        public Brush itemOutline;

        public Object dataItem;

    }

    /**
     * Builds one content control per slice, in the frame's current plotting order, each wrapping a
     * data context with the model, data item, brushes, label and outline thickness, and hands the
     * list to the legend when one is set. The controls are built even with no legend, and the
     * model is read from the service provider for each slice.
     */
    private void renderLegend(FunnelFrame framef)
    {
        LegendItemData legendData = new LegendItemData();

        List__1<UIElement> legendItems = new List__1<UIElement>(new TypeInfo(UIElement.class));

        IEnumerator__1<SliceInfo> en = framef.getSlices().getEnumerator();
        while (en.moveNext())
        {
            SliceInfo slice = en.getCurrent();

            ContentControl item = new ContentControl();

            // The label stays empty unless the slice has an inner label; the outer label is used
            // instead only when UseOuterLabelsForLegend is on and the slice has an outer label.
            legendData.itemLabel = "";
            if (slice.getSlice().getInnerLabel() != null)
            {
                if (this.getUserOuterLabelsForLegend() && slice.getOuterLabel() != null)
                {
                    legendData.itemLabel = slice.getOuterLabel().toString();
                }
                else
                {
                    legendData.itemLabel = slice.getSlice().getInnerLabel().toString();
                }
            }

            legendData.itemBrush = null;
            legendData.itemOutline = null;

            if (slice.getSlice().getFill() != null)
            {
                legendData.itemBrush = slice.getSlice().getFill();
            }

            if (slice.getSlice().getOutline() != null)
            {
                legendData.itemOutline = slice.getSlice().getOutline();
            }

            // Look up the data item behind the slice
            legendData.dataItem = null;
            if (this.getItemProvider() != null)
            {
                // The provider is asked for the item at the slice's stored data index, which
                // plotFrame records only when slices or inner labels are plotted.
                legendData.dataItem = this.getItemProvider().getItem(slice.getSlice().getIndex());
            }

            FunnelSliceDataContext sliceContext = new FunnelSliceDataContext();

            sliceContext.setSeries((Control)this.getServiceProvider().getService("Model"));
            sliceContext.setItem(legendData.dataItem);
            sliceContext.setItemBrush(legendData.itemBrush);
            sliceContext.setItemLabel(legendData.itemLabel);
            sliceContext.setThickness(this.getOutlineThickness());
            sliceContext.setItemOutline(legendData.itemOutline);

            item.setContent(sliceContext);
            item.setContentTemplate(this.getLegendItemTemplate());

            legendItems.add(item);

        }

        if (this.getLegend() != null)
        {
            this.getLegend().createLegendItems(legendItems, (Control)this.getServiceProvider().getService("Model"));
        }
    }

    /**
     * Receives the two sizing helpers from the view; refreshVisuals needs both, so until both are
     * set isValid fails and the display stays cleared.
     */
    private void ViewPropertyChangedMessageReceived(Message m)
    {
        ViewPropertyChangedMessage pm = (ViewPropertyChangedMessage)m;
        if (pm.getPropertyName() == null)
        {
            return;
        }
        switch (pm.getPropertyName())
        {
            case "OuterLabelWidthDecider":
            {
                this.setWidthDecider((IOuterLabelWidthDecider)Caster.dynamicCast(pm.getNewValue(), IOuterLabelWidthDecider.class));
                this.setRefreshRequired(true);
                break;
            }
            case "FunnelLabelSizeDecider":
            {
                this.setSizeDecider((IFunnelLabelSizeDecider)Caster.dynamicCast(pm.getNewValue(), IFunnelLabelSizeDecider.class));
                this.setRefreshRequired(true);
                break;
            }
        }
    }

    /**
     * Stores the new viewport and requests a layout; a width or height of 0 makes isValid fail, so
     * the next refresh clears the display.
     */
    private void ViewportChangedMessageReceived(Message m)
    {
        ViewportChangedMessage vm = (ViewportChangedMessage)m;
        this.setViewportWidth(vm.getNewWidth());
        this.setViewportHeight(vm.getNewHeight());
        this.setRefreshRequired(true);
    }

    /**
     * Turns a press and release over the same slice into a click. Right-button messages are
     * ignored, a press records the hovered slice, and a release with no modifier or with Control
     * alone fires the click. For example, pressing on slice 2 and releasing over slice 3 clicks
     * nothing.
     */
    private void MouseButtonMessageReceived(Message m)
    {
        MouseButtonMessage mbm = (MouseButtonMessage)m;
        if (mbm.getType() == MouseButtonType.RIGHT)
        {
            return;
        }

        if (mbm.getAction() == MouseButtonAction.DOWN)
        {
            this.setPressedSliceIndex(this.getHoveredSliceIndex());
        }
        else if (mbm.getAction() == MouseButtonAction.UP)
        {
            int pressed = this.getPressedSliceIndex();
            // The pressed index is reset before the modifier check so a release with Shift or Alt
            // still ends the press.
            this.setPressedSliceIndex(-1);
            if (mbm.getModifiers() != ModifierKeys.NONE && mbm.getModifiers() != ModifierKeys.CONTROL)
            {
                return;
            }

            // When both indices are -1 the click is passed on and rejected by the range check in
            // onSliceClicked.
            if (pressed == this.getHoveredSliceIndex())
            {
                this.onSliceClicked(pressed);
            }
        }
    }

    /**
     * Indices outside the value column are ignored. With selection allowed, the slice's selection
     * is toggled, the new selection is sent on the model-update channel and a redraw is requested;
     * a click message with the index and value-column entry is sent whether or not selection is
     * allowed.
     */
    private void onSliceClicked(int index)
    {
        if (index < 0 || index > this.getValueColumn().getValues().getCount() - 1)
        {
            return;
        }

        if (this.getAllowSliceSelection())
        {
            this.getSliceSelectionManager().toggleSelection(index, this.getValueColumn().getValues().getItem(index));
            int[] selectedItems = this.getSliceSelectionManager().getSelectedItems();
            SelectedItemsChangedMessage m = new SelectedItemsChangedMessage();
            m.setSelectedItems(selectedItems);
            this.getModelUpdateMessages().sendMessage(m);

            this.setRefreshRequired(true);

        }

        SliceClickedMessage scm = new SliceClickedMessage();
        scm.setIndex(index);
        scm.setItem(this.getValueColumn().getValues().getItem(index));
        this.getModelUpdateMessages().sendMessage(scm);

    }

    private void MouseMoveMessageReceived(Message m)
    {
        MouseMoveMessage mm = (MouseMoveMessage)m;
        // The hovered index is refreshed on every move so a later button press records the slice
        // under the pointer.
        this.setHoveredSliceIndex(this.getHoveredSliceIndex(mm.getPosition()));

        if (this.getHasTooltip())
        {
            this.updateToolTip(mm.getPosition());
        }
    }

    /**
     * Only the tooltip is removed when the pointer leaves; the hovered index keeps its last value.
     */
    private void MouseLeaveMessageReceived(Message m)
    {
        ClearTooltipMessage ctm = new ClearTooltipMessage();
        this.getRenderingMessages().sendMessage(ctm);
    }

    /**
     * Shows or hides the tooltip for the hovered slice. A data item is attached only when a
     * provider exists and the index is inside its count; an index below 0 clears the tooltip, and
     * any other index sends an update positioned next to the pointer.
     */
    private void updateToolTip(Point position)
    {
        FunnelDataContext context = new FunnelDataContext();

        if (this.getItemProvider() != null && this.getHoveredSliceIndex() >= 0 && this.getHoveredSliceIndex() < this.getItemProvider().getCount())
        {
            context.setItem(this.getItemProvider().getItem(this.getHoveredSliceIndex()));
        }

        context.setIndex(this.getHoveredSliceIndex());

        if (context.getIndex() < 0)
        {
            ClearTooltipMessage cm = new ClearTooltipMessage();
            this.getRenderingMessages().sendMessage(cm);
        }
        else
        {
            TooltipUpdateMessage tm = new TooltipUpdateMessage();
            tm.setContext(context);
            tm.setPosition(this.getTooltipPosition(position, context));
            this.getRenderingMessages().sendMessage(tm);
        }
    }

    private Point getTooltipPosition(Point position, Object context)
    {
        // The tooltip is placed 10 units right of and below the pointer, so (50, 80) gives (60,
        // 90); the context is not consulted.
        Point placement = new Point(position.getX() + 10.0, position.getY() + 10.0);
        return placement;
    }

    /**
     * Hit-tests a point against the frame on screen, which is the interpolated frame during an
     * animation. The x value is moved into plot-area coordinates when outer labels are on the
     * left, the slice is found from y alone, and the point counts only if x lies within the funnel
     * width at that height. For example, with a 200 wide plot and a width of 120 at that y, x from
     * 40 to 160 hits.
     */
    private int getHoveredSliceIndex(Point point)
    {
        if (!this.isValid())
        {
            return -1;
        }

        double yVal = point.getY();
        double xVal = point.getX();

        FunnelFrame currentFrame = this.getCurrentFunnelFrame();


        {
            if (currentFrame.getOuterAlignedLeft())
            {
                xVal -= currentFrame.getOuterLabelWidth();
            }
        }

        SliceInfo slice = this.getSliceByYValue(yVal);
        if (slice == null)
        {
            return -1;
        }

        double plotAreaWidth = this.getPlotAreaWidth();

        {
            // The width comes from the current settings and curve, not from the points stored in
            // the frame.
            double width = this.getWidthAt(plotAreaWidth, yVal);
            double halfWidth = width / 2;
            double center = plotAreaWidth / 2;
            if (xVal >= center - halfWidth && xVal <= center + halfWidth)
            {
                return slice.getIndex();
            }
            return -1;
        }
    }

    /**
     * Combines the current viewport width with the outer label width stored in the displayed
     * frame.
     */
    private double getPlotAreaWidth()
    {
        FunnelFrame current = this.getCurrentFunnelFrame();
        return this.getViewportWidth() - current.getOuterLabelWidth();
    }

    private SliceInfo getSliceByYValue(double yVal)
    {
        {
            FunnelFrame current = this.getCurrentFunnelFrame();
            // getByYValue returns a position in the slice list; anything outside the list means no
            // slice at that height.
            int index = (current.getSlices()).getByYValue(yVal);
            if (index >= 0 && index < (current.getSlices()).getCount())
            {
                return ((SliceInfo[])current.getSlices().inner)[index];
            }

            return null;
        }
    }

    /**
     * Hit tests and label checks use the interpolated frame while an animation runs, because that
     * is what the user sees.
     */
    private FunnelFrame getCurrentFunnelFrame()
    {
        FunnelFrame current = null;
        if (this.getAnimationInProgress())
        {
            current = this.getInterpolatedFrame();
        }
        else
        {
            current = this.getCurrentFrame();
        }
        return current;
    }

    private void UserSelectedItemsChangedMessageReceived(Message m)
    {
        UserSelectedItemsChangedMessage um = (UserSelectedItemsChangedMessage)m;
        // The value column is passed with the new selection so the manager can match it against
        // the current data, and a redraw applies the selection styles.
        this.getSliceSelectionManager().setSelectedItems(um.getSelectedItems(), this.getValueColumn());
        this.setRefreshRequired(true);
    }

    private void LabelSizeChangedMessageReceived(Message m)
    {
        this.checkLabelSizes((LabelSizeChangedMessage)m);
    }

    /**
     * Decides whether a label's new measured size requires a new layout. Index -1 always requests
     * one. For a given slice, an outer label triggers a layout when it grows wider than the
     * reserved panel, changes height, or becomes taller than the slice; an inner label triggers
     * one only when it becomes taller than the slice.
     */
    private void checkLabelSizes(LabelSizeChangedMessage m)
    {
        FunnelFrame current = this.getCurrentFunnelFrame();

        if (m.getSliceIndex() == -1)
        {
            this.setRefreshRequired(true);
        }
        else
        {
            // The message's slice index is used directly as a position in the displayed frame's
            // slice list.
            SliceInfo si = ((SliceInfo[])current.getSlices().inner)[m.getSliceIndex()];

            if (m.getIsOuter())
            {
                if (m.getNewSize().getWidth() > current.getOuterLabelWidth())
                {
                    this.setRefreshRequired(true);
                }

                if (m.getNewSize().getHeight() != m.getOldSize().getHeight())
                {
                    this.setRefreshRequired(true);
                }


                // Slice height is measured between the right-hand corners, which are already inset
                // by the outline; corners at y 2 and 98 give 96, so a 100 high label requests a
                // new layout.
                if (m.getNewSize().getHeight() > si.getSlice().getLowerRight().getY() - si.getSlice().getUpperRight().getY())
                {
                    this.setRefreshRequired(true);
                }
            }
            else
            {
                if (m.getNewSize().getHeight() > si.getSlice().getLowerRight().getY() - si.getSlice().getUpperRight().getY())
                {
                    this.setRefreshRequired(true);
                }
            }
        }
    }
}
