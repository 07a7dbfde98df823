package com.lorvotor.controls;

import com.lorvotor.ByRefParam;
import com.lorvotor.Caster;
import com.lorvotor.CompositeCustomContent;
import com.lorvotor.Delegate;
import com.lorvotor.DeviceUtils;
import com.lorvotor.DoubleAnimator;
import com.lorvotor.FontInfo;
import com.lorvotor.FontUtil;
import com.lorvotor.IFastItemsSource;
import com.lorvotor.MathUtil;
import com.lorvotor.RectChangedEventArgs;
import com.lorvotor.RectChangedEventHandler;
import com.lorvotor.TypeInfo;
import com.lorvotor.controls.charts.AnnotationLayerImplementation;
import com.lorvotor.controls.charts.AxisImplementation;
import com.lorvotor.controls.charts.AxisTitlePosition;
import com.lorvotor.controls.charts.CategoryAxisBaseImplementation;
import com.lorvotor.controls.charts.ChartContentManager;
import com.lorvotor.controls.charts.ChartContentType;
import com.lorvotor.controls.charts.ChartCursorEventArgs;
import com.lorvotor.controls.charts.ChartMouseEventArgs;
import com.lorvotor.controls.charts.ContentInfo;
import com.lorvotor.controls.charts.DataChartCursorEventHandler;
import com.lorvotor.controls.charts.DataChartMouseButtonEventArgs;
import com.lorvotor.controls.charts.DataChartMouseButtonEventHandler;
import com.lorvotor.controls.charts.DataChartMouseEventHandler;
import com.lorvotor.controls.charts.HighlightingManager;
import com.lorvotor.controls.charts.PropertyUpdatedEventArgs;
import com.lorvotor.controls.charts.PropertyUpdatedEventHandler;
import com.lorvotor.controls.charts.SeriesCollection;
import com.lorvotor.controls.charts.SeriesImplementation;
import com.lorvotor.controls.charts.SeriesViewerComponentsForView;
import com.lorvotor.controls.charts.SyncLink;
import com.lorvotor.controls.charts.SyncManager;
import com.lorvotor.controls.charts.SyncSettings;
import com.lorvotor.controls.charts.TileZoomManager;
import com.lorvotor.controls.charts.WindowResponse;
import com.lorvotor.controls.charts.visualdata.ChartVisualData;
import com.lorvotor.system.Action__1;
import com.lorvotor.system.EventArgs;
import com.lorvotor.system.EventHandler__1;
import com.lorvotor.system.Point;
import com.lorvotor.system.Tuple__2;
import com.lorvotor.system.collections.IEnumerable;
import com.lorvotor.system.collections.IEnumerator;
import com.lorvotor.system.collections.generic.Dictionary__2;
import com.lorvotor.system.collections.generic.EnumerableImpl__1;
import com.lorvotor.system.collections.generic.EnumeratorImpl__1;
import com.lorvotor.system.collections.generic.IEnumerable__1;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.collections.specialized.NotifyCollectionChangedAction;
import com.lorvotor.system.collections.specialized.NotifyCollectionChangedEventArgs;
import com.lorvotor.system.collections.specialized.NotifyCollectionChangedEventHandler;
import com.lorvotor.system.componentmodel.INotifyPropertyChanged;
import com.lorvotor.system.componentmodel.PropertyChangedEventArgs;
import com.lorvotor.system.componentmodel.PropertyChangedEventHandler;
import com.lorvotor.system.uicore.Control;
import com.lorvotor.system.uicore.DataTemplate;
import com.lorvotor.system.uicore.DependencyObject;
import com.lorvotor.system.uicore.DependencyProperty;
import com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs;
import com.lorvotor.system.uicore.FrameworkElement;
import com.lorvotor.system.uicore.HorizontalAlignment;
import com.lorvotor.system.uicore.PropertyChangedCallback;
import com.lorvotor.system.uicore.PropertyMetadata;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.Size;
import com.lorvotor.system.uicore.Style;
import com.lorvotor.system.uicore.Thickness;
import com.lorvotor.system.uicore.Visibility;
import com.lorvotor.system.uicore.input.Key;
import com.lorvotor.system.uicore.input.ModifierKeys;
import com.lorvotor.system.uicore.input.MouseButtonEventArgs;
import com.lorvotor.system.uicore.input.MouseEventArgs;
import com.lorvotor.system.uicore.media.Brush;
import com.lorvotor.util.StringHelper;

import java.util.Calendar;

/**
* Provides the implementation of the series viewer components for the view to use.
*/
public abstract class SeriesViewerImplementation extends  Control
        implements INotifyPropertyChanged
{
    /**
    * Property Name for CrosshairPoint property
    * @private
    */
    public static final String CrosshairPointPropertyName = "CrosshairPoint";

    /**
    * Property name for AnimateSeriesWhenAxisRangeChanges dependency property.
    * @private
    */
    public static final String AnimateSeriesWhenAxisRangeChangesPropertyName = "AnimateSeriesWhenAxisRangeChanges";

    /**
    * Property definition for AnimateSeriesWhenAxisRangeChanges dependency property.
    * @private
    */
    public static DependencyProperty animateSeriesWhenAxisRangeChangesProperty = DependencyProperty.register(AnimateSeriesWhenAxisRangeChangesPropertyName, Boolean.class, SeriesViewerImplementation.class, new PropertyMetadata(false, new PropertyChangedCallback() {
        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
            ((SeriesViewerImplementation)d).raisePropertyChanged(AnimateSeriesWhenAxisRangeChangesPropertyName, e.getOldValue(), e.getNewValue());
        }
    }));

    public static final String WindowRectPropertyName = "WindowRect";

    public static DependencyProperty windowRectProperty = DependencyProperty.register(WindowRectPropertyName, Rect.class, SeriesViewerImplementation.class, new PropertyMetadata(new Rect(0.0, 0.0, 1.0, 1.0), new PropertyChangedCallback() {
        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
            ((SeriesViewerImplementation)d).raisePropertyChanged(WindowRectPropertyName, e.getOldValue(), e.getNewValue());
        }
    }));

    /**
    * @private
    */
    public static final String UseTiledZoomingPropertyName = "UseTiledZooming";

    /**
    * @private
    */
    public static DependencyProperty useTiledZoomingProperty = DependencyProperty.register(UseTiledZoomingPropertyName, Boolean.class, SeriesViewerImplementation.class, new PropertyMetadata(false, new PropertyChangedCallback() {
        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
            ((SeriesViewerImplementation)d).raisePropertyChanged(UseTiledZoomingPropertyName, e.getOldValue(), e.getNewValue());
        }
    }));

    /**
    * @private
    */
    public static final int DefaultZoomCacheSize = 30;

    /**
    * @private
    */
    public static final String ZoomTileCacheSizePropertyName = "ZoomTileCacheSize";

    /**
    * @private
    */
    public static DependencyProperty zoomTileCacheSizeProperty = DependencyProperty.register(ZoomTileCacheSizePropertyName, Integer.class, SeriesViewerImplementation.class, new PropertyMetadata(DefaultZoomCacheSize, new PropertyChangedCallback() {
        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
            ((SeriesViewerImplementation)d).raisePropertyChanged(ZoomTileCacheSizePropertyName, e.getOldValue(), e.getNewValue());
        }
    }));

    /**
    * @private
    */
    public static final String HighlightingTransitionDurationPropertyName = "HighlightingTransitionDuration";

    /**
    * @private
    */
    public static DependencyProperty highlightingTransitionDurationProperty = DependencyProperty.register(HighlightingTransitionDurationPropertyName, Integer.class, SeriesViewerImplementation.class, new PropertyMetadata(300, new PropertyChangedCallback() {
        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
            ((SeriesViewerImplementation)d).raisePropertyChanged(HighlightingTransitionDurationPropertyName, e.getOldValue(), e.getNewValue());
        }
    }));

    /**
    * @private
    */
    public static final String IsPagePanningAllowedPropertyName = "IsPagePanningAllowed";

    public static DependencyProperty isPagePanningAllowedProperty = DependencyProperty.register(IsPagePanningAllowedPropertyName, Boolean.class, SeriesViewerImplementation.class, new PropertyMetadata(false, new PropertyChangedCallback() {
        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
            ((SeriesViewerImplementation)d).raisePropertyChanged(IsPagePanningAllowedPropertyName, e.getOldValue(), e.getNewValue());
        }
    }));

    /**
    * @private
    */
    public static final String IsSurfaceInteractionDisabledPropertyName = "IsSurfaceInteractionDisabled";

    /**
    * Property definition for IsSurfaceInteractionDisabled Dependency property.
    * @private
    */
    public static DependencyProperty isSurfaceInteractionDisabledProperty = DependencyProperty.register(IsSurfaceInteractionDisabledPropertyName, Boolean.class, SeriesViewerImplementation.class, new PropertyMetadata(false, new PropertyChangedCallback() {
        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
            ((SeriesViewerImplementation)d).raisePropertyChanged(IsSurfaceInteractionDisabledPropertyName, e.getOldValue(), e.getNewValue());
        }
    }));

    /**
    * distance the finger must be pulled away before we consider it a zoom.
    * @private
    */
    public static final double DRAG_DISTANCE = 10;

    /**
    * distance the mouse must be dragged before we consider it a zoom.
    * @private
    */
    public static final double DRAG_DISTANCE_NEAR = 2;

    /**
    * Property Name for property controlling Window Response behavior
    * @private
    */
    private static final String WindowResponsePropertyName = "WindowResponse";

    /**
    * Property definition for Dependency Property controlling Window Response behavior
    * @private
    */
    public static DependencyProperty windowResponseProperty = DependencyProperty.register(WindowResponsePropertyName, WindowResponse.class, SeriesViewerImplementation.class, new PropertyMetadata(WindowResponse.DEFERRED, new PropertyChangedCallback() {
        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
            ((SeriesViewerImplementation)d).raisePropertyChanged(WindowResponsePropertyName, e.getOldValue(), e.getNewValue());
        }
    }));

    /**
    * Property Name for WindowRectMinWidth property
    * @private
    */
    public static final String WindowRectMinWidthPropertyName = "WindowRectMinWidth";

    /**
    * Property definition for Dependency Property controlling minimum
    * allowable Window rect width
    * @private
    */
    public static DependencyProperty windowRectMinWidthProperty = DependencyProperty.register(WindowRectMinWidthPropertyName, Double.class, SeriesViewerImplementation.class, new PropertyMetadata(0.0001, new PropertyChangedCallback() {
        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
            ((SeriesViewerImplementation)d).raisePropertyChanged(WindowRectMinWidthPropertyName, e.getOldValue(), e.getNewValue());
        }
    }));

    /**
    * @private
    */
    public static final String ActualSyncLinkPropertyName = "ActualSyncLink";

    /**
    * @private
    */
    public static final String OverviewPlusDetailPaneVisibilityPropertyName = "OverviewPlusDetailPaneVisibility";

    /**
    * @private
    */
    public static DependencyProperty overviewPlusDetailPaneVisibilityProperty = DependencyProperty.register(OverviewPlusDetailPaneVisibilityPropertyName, Visibility.class, SeriesViewerImplementation.class, new PropertyMetadata(Visibility.COLLAPSED, new PropertyChangedCallback() {
        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
            ((SeriesViewerImplementation)d).raisePropertyChanged(OverviewPlusDetailPaneVisibilityPropertyName, e.getOldValue(), e.getNewValue());
        }
    }));

    /**
    * Dependency property name for series viewers CrosshairVisibility.
    * @private
    */
    public static final String CrosshairVisibilityPropertyName = "CrosshairVisibility";

    /**
    * Declares the dependency property for CrosshairVisibility.
    * @private
    */
    public static DependencyProperty crosshairVisibilityProperty = DependencyProperty.register(CrosshairVisibilityPropertyName, Visibility.class, SeriesViewerImplementation.class, new PropertyMetadata(Visibility.VISIBLE, new PropertyChangedCallback() {
        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
            ((SeriesViewerImplementation)d).raisePropertyChanged(CrosshairVisibilityPropertyName, e.getOldValue(), e.getNewValue());
        }
    }));

    /**
    * @private
    */
    public static final String IsDragCrosshairEnabledPropertyName = "IsDragCrosshairEnabled";

    /**
    * @private
    */
    public static DependencyProperty isDragCrosshairEnabledProperty = DependencyProperty.register(IsDragCrosshairEnabledPropertyName, Boolean.class, SeriesViewerImplementation.class, new PropertyMetadata(false, new PropertyChangedCallback() {
        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
            ((SeriesViewerImplementation)d).raisePropertyChanged(IsDragCrosshairEnabledPropertyName, e.getOldValue(), e.getNewValue());
        }
    }));

    /**
    * @private
    */
    public static final String PlotAreaBorderBrushPropertyName = "PlotAreaBorderBrush";

    /**
    * @private
    */
    public static DependencyProperty plotAreaBorderBrushProperty = DependencyProperty.register(PlotAreaBorderBrushPropertyName, Brush.class, SeriesViewerImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() {
        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
            ((SeriesViewerImplementation)d).raisePropertyChanged(PlotAreaBorderBrushPropertyName, e.getOldValue(), e.getNewValue());
        }
    }));

    /**
    * @private
    */
    public static final String ActualPlotAreaBorderBrushPropertyName = "ActualPlotAreaBorderBrush";

    /**
    * @private
    */
    public static DependencyProperty actualPlotAreaBorderBrushProperty = DependencyProperty.register(ActualPlotAreaBorderBrushPropertyName, Brush.class, SeriesViewerImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() {
        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
            ((SeriesViewerImplementation)d).raisePropertyChanged(ActualPlotAreaBorderBrushPropertyName, e.getOldValue(), e.getNewValue());
        }
    }));

    /**
    * @private
    */
    public static final String PlotAreaBorderThicknessPropertyName = "PlotAreaBorderThickness";

    /**
    * @private
    */
    public static final String PlotAreaBackgroundPropertyName = "PlotAreaBackground";

    /**
    * @private
    */
    public static DependencyProperty plotAreaBackgroundProperty = DependencyProperty.register(PlotAreaBackgroundPropertyName, Brush.class, SeriesViewerImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() {
        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
            ((SeriesViewerImplementation)d).raisePropertyChanged(PlotAreaBackgroundPropertyName, e.getOldValue(), e.getNewValue());
        }
    }));

    /**
    * @private
    */
    public static final String PlotAreaMinWidthPropertyName = "PlotAreaMinWidth";

    /**
    * @private
    */
    public static DependencyProperty plotAreaMinWidthProperty = DependencyProperty.register(PlotAreaMinWidthPropertyName, Double.class, SeriesViewerImplementation.class, new PropertyMetadata(50.0, new PropertyChangedCallback() {
        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
            ((SeriesViewerImplementation)d).raisePropertyChanged(PlotAreaMinWidthPropertyName, e.getOldValue(), e.getNewValue());
        }
    }));

    /**
    * @private
    */
    public static final String PlotAreaMinHeightPropertyName = "PlotAreaMinHeight";

    /**
    * @private
    */
    public static DependencyProperty plotAreaMinHeightProperty = DependencyProperty.register(PlotAreaMinHeightPropertyName, Double.class, SeriesViewerImplementation.class, new PropertyMetadata(50.0, new PropertyChangedCallback() {
        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
            ((SeriesViewerImplementation)d).raisePropertyChanged(PlotAreaMinHeightPropertyName, e.getOldValue(), e.getNewValue());
        }
    }));

    /**
    * Identifies the series viewers DefaultInteraction dependency property.
    * @private
    */
    public static final String DefaultInteractionPropertyName = "DefaultInteraction";

    /**
    * Declares the DefaultInteraction dependency property.
    * @private
    */
    public static DependencyProperty defaultInteractionProperty = DependencyProperty.register(DefaultInteractionPropertyName, InteractionState.class, SeriesViewerImplementation.class, new PropertyMetadata(InteractionState.AUTO, new PropertyChangedCallback() {
        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
            ((SeriesViewerImplementation)d).raisePropertyChanged(DefaultInteractionPropertyName, e.getOldValue(), e.getNewValue());
        }
    }));

    /**
    * Identifies the series viewers DragModifier dependency property.
    * @private
    */
    public static final String DragModifierPropertyName = "DragModifier";

    /**
    * Declares the DragModifier dependency property.
    * @private
    */
    public static DependencyProperty dragModifierProperty = DependencyProperty.register(DragModifierPropertyName, ModifierKeys.class, SeriesViewerImplementation.class, new PropertyMetadata(ModifierKeys.NONE, new PropertyChangedCallback() {
        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
            ((SeriesViewerImplementation)d).raisePropertyChanged(DragModifierPropertyName, e.getOldValue(), e.getNewValue());
        }
    }));

    /**
    * Identifies the series viewers PanModifier dependency property.
    * @private
    */
    public static final String PanModifierPropertyName = "PanModifier";

    /**
    * Declares the PanModifier dependency property.
    * @private
    */
    public static DependencyProperty panModifierProperty = DependencyProperty.register(PanModifierPropertyName, ModifierKeys.class, SeriesViewerImplementation.class, new PropertyMetadata(ModifierKeys.SHIFT, new PropertyChangedCallback() {
        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
            ((SeriesViewerImplementation)d).raisePropertyChanged(PanModifierPropertyName, e.getOldValue(), e.getNewValue());
        }
    }));

    /**
    * @private
    */
    public static final String WindowPositionHorizontalPropertyName = "WindowPositionHorizontal";

    /**
    * @private
    */
    public static DependencyProperty windowPositionHorizontalProperty = DependencyProperty.register(WindowPositionHorizontalPropertyName, Double.class, SeriesViewerImplementation.class, new PropertyMetadata(Double.NaN, new PropertyChangedCallback() {
        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
            ((SeriesViewerImplementation)d).raisePropertyChanged(WindowPositionHorizontalPropertyName, e.getOldValue(), e.getNewValue());
        }
    }));

    /**
    * @private
    */
    public static final String WindowPositionVerticalPropertyName = "WindowPositionVertical";

    /**
    * @private
    */
    public static DependencyProperty windowPositionVerticalProperty = DependencyProperty.register(WindowPositionVerticalPropertyName, Double.class, SeriesViewerImplementation.class, new PropertyMetadata(Double.NaN, new PropertyChangedCallback() {
        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
            ((SeriesViewerImplementation)d).raisePropertyChanged(WindowPositionVerticalPropertyName, e.getOldValue(), e.getNewValue());
        }
    }));

    /**
    * Name of the content presenter part.
    * @private
    */
    private static final String ContentPresenterName = "ContentPresenter";

    /**
    * Identifies the series viewers CrosshairLineStyle dependency property.
    * @private
    */
    public static final String CrosshairLineStylePropertyName = "CrosshairLineStyle";

    /**
    * Declares the CrosshairLineStyle dependency property.
    * @private
    */
    public static DependencyProperty crosshairLineStyleProperty = DependencyProperty.register(CrosshairLineStylePropertyName, Style.class, SeriesViewerImplementation.class, new PropertyMetadata(
                new PropertyChangedCallback() {
                    public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
                        ((SeriesViewerImplementation)d).raisePropertyChanged(CrosshairLineStylePropertyName, e.getOldValue(), e.getNewValue());
                    }
                }));

    /**
    * String representing the idle interaction state for the view
    * @private
    */
    public static final String IdleVisualStateName = "Idle";

    /**
    * String representing the zoom dragging interaction state for the view
    * @private
    */
    public static final String DraggingVisualStateName = "Dragging";

    /**
    * String representing the zoom panning interaction state for the view
    * @private
    */
    public static final String PanningVisualStateName = "Panning";

    public static final String InkingVisualStateName = "Inking";

    public static final String ErasingVisualStateName = "Erasing";

    /**
    * Identifies the series viewers PreviewPathStyle dependency property.
    * @private
    */
    public static final String PreviewPathStylePropertyName = "PreviewPathStyle";

    /**
    * Declares the PreviewPathStyle dependency property.
    * @private
    */
    public static DependencyProperty previewPathStyleProperty = DependencyProperty.register(PreviewPathStylePropertyName, Style.class, SeriesViewerImplementation.class, new PropertyMetadata(null,
                new PropertyChangedCallback() {
                    public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
                        ((SeriesViewerImplementation)d).raisePropertyChanged(PreviewPathStylePropertyName, e.getOldValue(), e.getNewValue());
                    }
                }));

    /**
    * Standard rect; set to 0,0,1,1 when a viewer is constructed.
    * @private
    */
    public static Rect standardRect = Rect.getEmpty();

    /**
    * Identifies the series viewers ZoombarStyle dependency property.
    * @private
    */
    public static final String ZoombarStylePropertyName = "ZoombarStyle";

    /**
    * Declares the ZoombarStyle dependency property.
    * @private
    */
    public static DependencyProperty zoombarStyleProperty = DependencyProperty.register(ZoombarStylePropertyName, Style.class, SeriesViewerImplementation.class, new PropertyMetadata(
                new PropertyChangedCallback() {
                    public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
                        ((SeriesViewerImplementation)d).raisePropertyChanged(ZoombarStylePropertyName, e.getOldValue(), e.getNewValue());
                    }
                }));

    /**
    * Identifies the circle marker data template dependency property.
    * @private
    */
    public static final String CircleMarkerTemplatePropertyName = "CircleMarkerTemplate";

    /**
    * Declares the circle marker data template dependency property.
    * @private
    */
    public static DependencyProperty circleMarkerTemplateProperty = DependencyProperty.register(CircleMarkerTemplatePropertyName, DataTemplate.class, SeriesViewerImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() {
        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
            ((SeriesViewerImplementation)d).raisePropertyChanged(CircleMarkerTemplatePropertyName, e.getOldValue(), e.getNewValue());
        }
    }));

    /**
    * Identifies the triangle marker data template dependency property.
    * @private
    */
    public static final String TriangleMarkerTemplatePropertyName = "TriangleMarkerTemplate";

    /**
    * Declares the triangle marker data template dependency property.
    * @private
    */
    public static DependencyProperty triangleMarkerTemplateProperty = DependencyProperty.register(TriangleMarkerTemplatePropertyName, DataTemplate.class, SeriesViewerImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() {
        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
            ((SeriesViewerImplementation)d).raisePropertyChanged(TriangleMarkerTemplatePropertyName, e.getOldValue(), e.getNewValue());
        }
    }));

    /**
    * Identifies the pyramid marker data template dependency property.
    * @private
    */
    public static final String PyramidMarkerTemplatePropertyName = "PyramidMarkerTemplate";

    /**
    * Declares the pyramid marker data template dependency property.
    * @private
    */
    public static DependencyProperty pyramidMarkerTemplateProperty = DependencyProperty.register(PyramidMarkerTemplatePropertyName, DataTemplate.class, SeriesViewerImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() {
        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
            ((SeriesViewerImplementation)d).raisePropertyChanged(PyramidMarkerTemplatePropertyName, e.getOldValue(), e.getNewValue());
        }
    }));

    /**
    * Identifies the square data template dependency property.
    * @private
    */
    public static final String SquareMarkerTemplatePropertyName = "SquareMarkerTemplate";

    /**
    * Declares the square data template dependency property.
    * @private
    */
    public static DependencyProperty squareMarkerTemplateProperty = DependencyProperty.register(SquareMarkerTemplatePropertyName, DataTemplate.class, SeriesViewerImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() {
        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
            ((SeriesViewerImplementation)d).raisePropertyChanged(SquareMarkerTemplatePropertyName, e.getOldValue(), e.getNewValue());
        }
    }));

    /**
    * Identifies the diamond data template dependency property.
    * @private
    */
    public static final String DiamondMarkerTemplatePropertyName = "DiamondMarkerTemplate";

    /**
    * Declares the diamond data template dependency property.
    * @private
    */
    public static DependencyProperty diamondMarkerTemplateProperty = DependencyProperty.register(DiamondMarkerTemplatePropertyName, DataTemplate.class, SeriesViewerImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() {
        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
            ((SeriesViewerImplementation)d).raisePropertyChanged(DiamondMarkerTemplatePropertyName, e.getOldValue(), e.getNewValue());
        }
    }));

    /**
    * Identifies the pentagon data template dependency property.
    * @private
    */
    public static final String PentagonMarkerTemplatePropertyName = "PentagonMarkerTemplate";

    /**
    * Declares the pentagon data template dependency property.
    * @private
    */
    public static DependencyProperty pentagonMarkerTemplateProperty = DependencyProperty.register(PentagonMarkerTemplatePropertyName, DataTemplate.class, SeriesViewerImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() {
        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
            ((SeriesViewerImplementation)d).raisePropertyChanged(PentagonMarkerTemplatePropertyName, e.getOldValue(), e.getNewValue());
        }
    }));

    /**
    * Identifies the hexagon data template dependency property.
    * @private
    */
    public static final String HexagonMarkerTemplatePropertyName = "HexagonMarkerTemplate";

    /**
    * Declares the hexagon data template dependency property.
    * @private
    */
    public static DependencyProperty hexagonMarkerTemplateProperty = DependencyProperty.register(HexagonMarkerTemplatePropertyName, DataTemplate.class, SeriesViewerImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() {
        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
            ((SeriesViewerImplementation)d).raisePropertyChanged(HexagonMarkerTemplatePropertyName, e.getOldValue(), e.getNewValue());
        }
    }));

    /**
    * Identifies the tetragram data template dependency property.
    * @private
    */
    public static final String TetragramMarkerTemplatePropertyName = "TetragramMarkerTemplate";

    /**
    * Declares the tetragram data template dependency property.
    * @private
    */
    public static DependencyProperty tetragramMarkerTemplateProperty = DependencyProperty.register(TetragramMarkerTemplatePropertyName, DataTemplate.class, SeriesViewerImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() {
        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
            ((SeriesViewerImplementation)d).raisePropertyChanged(TetragramMarkerTemplatePropertyName, e.getOldValue(), e.getNewValue());
        }
    }));

    /**
    * Identifies the pentagram data template dependency property.
    * @private
    */
    public static final String PentagramMarkerTemplatePropertyName = "PentagramMarkerTemplate";

    /**
    * Declares the pentagram data template dependency property.
    * @private
    */
    public static DependencyProperty pentagramMarkerTemplateProperty = DependencyProperty.register(PentagramMarkerTemplatePropertyName, DataTemplate.class, SeriesViewerImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() {
        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
            ((SeriesViewerImplementation)d).raisePropertyChanged(PentagramMarkerTemplatePropertyName, e.getOldValue(), e.getNewValue());
        }
    }));

    /**
    * Identifies the hexagram data template dependency property.
    * @private
    */
    public static final String HexagramMarkerTemplatePropertyName = "HexagramMarkerTemplate";

    /**
    * Declares the hexagram data template dependency property.
    * @private
    */
    public static DependencyProperty hexagramMarkerTemplateProperty = DependencyProperty.register(HexagramMarkerTemplatePropertyName, DataTemplate.class, SeriesViewerImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() {
        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
            ((SeriesViewerImplementation)d).raisePropertyChanged(HexagramMarkerTemplatePropertyName, e.getOldValue(), e.getNewValue());
        }
    }));

    /**
    * Identifies the series viewers Title dependency property.
    * @private
    */
    public static final String TitlePropertyName = "Title";

    /**
    * Declares the Title dependency property.
    * @private
    */
    public static DependencyProperty titleProperty = DependencyProperty.register(TitlePropertyName, String.class, SeriesViewerImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() {
        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
            ((SeriesViewerImplementation)d).raisePropertyChanged(TitlePropertyName, e.getOldValue(), e.getNewValue());
        }
    }));

    /**
    * Identifies the series viewers TitleHorizontalAlignment dependency property.
    * @private
    */
    public static final String TitleHorizontalAlignmentPropertyName = "TitleHorizontalAlignment";

    /**
    * Declares the series viewers TitleHorizontalAlignment dependency property.
    * @private
    */
    public static DependencyProperty titleHorizontalAlignmentProperty = DependencyProperty.register(TitleHorizontalAlignmentPropertyName, HorizontalAlignment.class, SeriesViewerImplementation.class, new PropertyMetadata(HorizontalAlignment.CENTER, new PropertyChangedCallback() {
        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
            ((SeriesViewerImplementation)d).raisePropertyChanged(TitleHorizontalAlignmentPropertyName, e.getOldValue(), e.getNewValue());
        }
    }));

    /**
    * Identifies the series viewers SubtitleHorizontalAlignment dependency property.
    * @private
    */
    public static final String SubtitleHorizontalAlignmentPropertyName = "SubtitleHorizontalAlignment";

    /**
    * Declares the series viewers SubtitleHorizontalAlignment dependency property.
    * @private
    */
    public static DependencyProperty subtitleHorizontalAlignmentProperty = DependencyProperty.register(SubtitleHorizontalAlignmentPropertyName, HorizontalAlignment.class, SeriesViewerImplementation.class, new PropertyMetadata(HorizontalAlignment.CENTER, new PropertyChangedCallback() {
        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
            ((SeriesViewerImplementation)d).raisePropertyChanged(SubtitleHorizontalAlignmentPropertyName, e.getOldValue(), e.getNewValue());
        }
    }));

    /**
    * Identifies the series viewers TitleTextStyle.
    * @private
    */
    public static final String TitleTextStylePropertyName = "TitleTextStyle";

    /**
    * Identifies the series viewers SubtitleTextStyle dependency property.
    * @private
    */
    public static final String SubtitleTextStylePropertyName = "SubtitleTextStyle";

    /**
    * Identifies the series viewers TitleTextColor.
    * @private
    */
    public static final String TitleTextColorPropertyName = "TitleTextColor";

    /**
    * Identifies the series viewers SubtitleTextColor dependency property.
    * @private
    */
    public static final String SubtitleTextColorPropertyName = "SubtitleTextColor";

    /**
    * Identifies the series viewers TitleTopMargin dependency property.
    * @private
    */
    public static final String TitleTopMarginPropertyName = "TitleTopMargin";

    /**
    * Identifies the series viewers TitleLeftMargin dependency property.
    * @private
    */
    public static final String TitleLeftMarginPropertyName = "TitleLeftMargin";

    /**
    * Identifies the series viewers TitleRightMargin dependency property.
    * @private
    */
    public static final String TitleRightMarginPropertyName = "TitleRightMargin";

    /**
    * Identifies the series viewers TitleBottomMargin dependency property.
    * @private
    */
    public static final String TitleBottomMarginPropertyName = "TitleBottomMargin";

    /**
    * Identifies the series viewers SubtitleTopMargin dependency property.
    * @private
    */
    public static final String SubtitleTopMarginPropertyName = "SubtitleTopMargin";

    /**
    * Identifies the series viewers SubtitleLeftMargin dependency property.
    * @private
    */
    public static final String SubtitleLeftMarginPropertyName = "SubtitleLeftMargin";

    /**
    * Identifies the series viewers SubtitleRightMargin dependency property.
    * @private
    */
    public static final String SubtitleRightMarginPropertyName = "SubtitleRightMargin";

    /**
    * Identifies the series viewers SubtitleBottomMargin dependency property.
    * @private
    */
    public static final String SubtitleBottomMarginPropertyName = "SubtitleBottomMargin";

    /**
    * Identifies the series viewers Subtitle dependency property.
    * @private
    */
    public static final String SubtitlePropertyName = "Subtitle";

    /**
    * Declares the series viewers Subtitle property.
    * @private
    */
    public static DependencyProperty subtitleProperty = DependencyProperty.register(SubtitlePropertyName, String.class, SeriesViewerImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() {
        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
            ((SeriesViewerImplementation)d).raisePropertyChanged(SubtitlePropertyName, e.getOldValue(), e.getNewValue());
        }
    }));

    /**
    * @private
    */
    public static final String PixelScalingRatioPropertyName = "PixelScalingRatio";

    /**
    * @private
    */
    public static final String ActualPixelScalingRatioPropertyName = "ActualPixelScalingRatio";

    /**
    * Identifies the series viewers ActualWindowRect property name.
    * @private
    */
    protected static final String ActualWindowRectPropertyName = "ActualWindowRect";

    /**
    * @private
    */
    public static final String ActualWindowPositionHorizontalPropertyName = "ActualWindowPositionHorizontal";

    /**
    * @private
    */
    public static final String ActualWindowPositionVerticalPropertyName = "ActualWindowPositionVertical";

    /**
    * The attached View that handles presentation related responsibilities for this series viewer.
    * @private
    */
    private SeriesViewerView _view;

    public SeriesViewerView setView(SeriesViewerView value)
    {
        this._view = value;
        return value;
    }

    public SeriesViewerView getView()
    {
        return this._view;
    }

    /**
    * Contains all the series data for this viewer.
    * @private
    */
    private SeriesCollection series = new SeriesCollection();

    private Object _externalObject;
    /**
     * The public view object wrapping this viewer (set by the view that owns it).
     */
    public Object setExternalObject(Object value)
    {
        return _externalObject = value;
    }
    public Object getExternalObject()
    {
        return _externalObject;
    }

    /**
    * Returns the series of this viewer.
    */
    public SeriesCollection getSeries()
    {
        return this.series;
    }

    private void series_CollectionChanged(Object sender, NotifyCollectionChangedEventArgs args)
    {
        // Removed series are detached (sync link, viewer, data source, view) before new ones are
        // attached, so a replace operation never has one series bound twice.
        if (args.getOldItems() != null)
        {
            IEnumerator oldItems = args.getOldItems().getEnumeratorObject();
            while (oldItems.moveNext())
            {
                SeriesImplementation i = (SeriesImplementation)oldItems.getCurrentObject();
                i.setSyncLink(null);
                i.setSeriesViewer(null);
                removeDataSource(i);
                getView().removeSeries(i);
            }
        }
        if (args.getNewItems() != null)
        {
            IEnumerator newItems = args.getNewItems().getEnumeratorObject();
            while (newItems.moveNext())
            {
                SeriesImplementation i = (SeriesImplementation)newItems.getCurrentObject();
                // A series the view already holds is skipped, so a duplicate add does not attach
                // it again or reset its sync link.
                if (!getView().seriesAttached(i))
                {
                    // Order matters here. The data source is assigned before the view attaches the
                    // series, and the viewer is set after the sync link, so indexed properties are
                    // updated last, with everything in place.
                    updateDataSourceFor(i);
                    getView().attachSeries(i);
                    i.setSyncLink(getActualSyncLink());
                    i.setSeriesViewer(this);
                    i.updateSeriesIndexedPropertiesInternal();
                }
            }
        }

        // These run on every change, including one with no old or new items. The tile cache is
        // dropped and the crosshair and tooltip overrides are recomputed from the full series
        // list.
        notifyThumbnailAppearanceChanged();
        onHoverBehaviorOverridesChanged();
    }

    /**
     * A reset detaches every series still in the collection before it is cleared, because the
     * cleared event itself carries no old items.
     */
    private void series_CollectionResetting(Object sender, EventArgs args)
    {
        IEnumerator__1 enumerator = getSeries().getEnumerator();
        while (enumerator.moveNext())
        {
            SeriesImplementation i = (SeriesImplementation)enumerator.getCurrent();
            i.setSyncLink(null);
            i.setSeriesViewer(null);
            removeDataSource(i);
            getView().removeSeries(i);
        }
    }

    /**
    * @private
    */
    protected void removeDataSource(Object source)
    {
        // Only series and category axes have their items source cleared. The cast to
        // FrameworkElement afterwards assumes every source passed in is one.
        if (Caster.dynamicCast(source, SeriesImplementation.class) != null)
        {
            ((SeriesImplementation)source).setItemsSource(null);
        }
        else if (Caster.dynamicCast(source, CategoryAxisBaseImplementation.class) != null)
        {
            ((CategoryAxisBaseImplementation)source).setItemsSource(null);
        }

        // Shallow mode removes the named entry without re-running updateDataSources for the other
        // series.
        removeSpecificDataSource(((FrameworkElement)source).getName(), true);
    }


    /**
    * Enforces the Width to Height ratio of the Viewer.
    */
    public void matchRatio(ByRefParam<Double> xExtent, ByRefParam<Double> yExtent, boolean isXExtentChanging, boolean isYExtentChanging)
    {
        Rect viewportRect;
        double controlRatio = (viewportRect = getViewportRect())._width / viewportRect._height;
        double windowRatio = xExtent.value / yExtent.value;

        // A NaN ratio, such as 0/0 from an empty viewport, leaves both extents untouched.
        if (Double.isNaN(controlRatio))
        {
            return;
        }

        // If we do not have an exact match we adjust one of the extents to get the match.
        if (Double.isNaN(windowRatio) || isXExtentChanging || isYExtentChanging || Math.abs(controlRatio - windowRatio) > 0.0001)
        {
            // When both extents are changing, the larger one wins and the other is derived from it.
            // Otherwise the X extent wins only if it alone is changing. For example, with a control
            // ratio of 2, xExtent 0.5 and both changing, yExtent becomes 0.25.
            if (isXExtentChanging && isYExtentChanging ? xExtent.value > yExtent.value : isXExtentChanging)
            {
                yExtent.value = xExtent.value / controlRatio;
            }
            else
            {
                xExtent.value = yExtent.value * controlRatio;
            }
        }

        // If an extent exceeds the full range, scale both extents down to fit.
        if (yExtent.value > 1)
        {
            double ratio = 1 / yExtent.value;
            yExtent.value = 1.0;
            xExtent.value *= ratio;
        }
        if (xExtent.value > 1)
        {
            double ratio = 1 / xExtent.value;
            xExtent.value = 1.0;
            yExtent.value *= ratio;
        }
    }

    /**
    * Returns true if the actual grid area is square.
    */
    public boolean effectiveIsSquare()
    {
        return false;
    }


    public HighlightingManager setHighlightingManager(HighlightingManager value)
    {
        _highlightingManager = value;
        return value;
    }

    /**
    * @private
    */
    private HighlightingManager _highlightingManager;

    public HighlightingManager getHighlightingManager()
    {
        return _highlightingManager;
    }

    public DoubleAnimator setHighlightingAnimator(DoubleAnimator value)
    {
        _highlightingAnimator = value;
        return value;
    }

    private DoubleAnimator _highlightingAnimator;

    public DoubleAnimator getHighlightingAnimator()
    {
        return _highlightingAnimator;
    }

    /**
    * @private
    */
    void highlightingAnimator_PropertyChanged(Object sender, PropertyChangedEventArgs e)
    {
        updateHighlights(getHighlightingAnimator().getTransitionProgress());
    }

    public void updateHighlights(double transitionProgress)
    {
        boolean moreToDo = getHighlightingManager().tick(transitionProgress);
        // The animator is restarted only at the end of a pass that still has work, and only when
        // the duration is positive. With a zero interval, highlighting advances only through
        // direct updateHighlights calls.
        if (transitionProgress == 1)
        {
            if (moreToDo && getHighlightingAnimator().getIntervalMilliseconds() > 0)
            {
                getHighlightingAnimator().start();
            }
        }

        List__1<SeriesImplementation> dirtySeries = getHighlightingManager().getDirtySeries();
        // The dirty series are read from the list's backing array by index. getCount, not the
        // array length, bounds the loop.
        for (int i = 0; i < dirtySeries.getCount(); i++)
            dirtySeries.inner[i].onVisualPropertiesChangedImmediate();

        // The animator is stopped once the manager reports no more work, even partway through a
        // transition.
        if (!moreToDo)
        {
            getHighlightingAnimator().stop();
        }
    }

    /**
    * Hides the tooltip.
    */
    public void hideToolTip()
    {
        getView().hideTooltip();
    }

    /**
    * Gets a brush for drawing for indexed item at the specified index.
    * @param index The index of the item to get.
    */
    public Brush getBrushByIndex(int index)
    {
        return null;
    }

    /**
    * Gets a outline brush for drawing for indexed item at the specified index.
    * @param index The index of the item to get.
    */
    public Brush getOutlineByIndex(int index)
    {
        return null;
    }

    /**
    * Gets the marker brush for drawing for indexed item at the specified index.
    * @param index The index of the item to get.
    */
    public Brush getMarkerBrushByIndex(int index)
    {
        return null;
    }

    /**
    * Gets the marker outline brush for drawing for indexed item at the specified index.
    * @param index The index of the item to get.
    */
    public Brush getMarkerOutlineByIndex(int index)
    {
        return null;
    }

    /**
    * Gets the content manager used to order and manage dataChart content.
    */
    public ChartContentManager setChartContentManager(ChartContentManager value)
    {
        this._chartContentManager = value;
        return value;
    }

    /**
    * @private
    */
    private ChartContentManager _chartContentManager;

    public ChartContentManager getChartContentManager()
    {
        return this._chartContentManager;
    }

    /**
    * Retrieves or sets the point used to display the crosshair tooltip in data chart coordinates.
    */
    public Point setCrosshairPoint(Point value)
    {
        Point prop;
        // A reference comparison: a new Point with the same coordinates still raises
        // CrosshairPoint, and that re-renders the crosshairs.
        if ((prop = this.crosshairPoint) != value)
        {
            this.crosshairPoint = value;
            this.raisePropertyChanged(CrosshairPointPropertyName, prop, this.crosshairPoint);
        }
        return value;
    }

    public Point getCrosshairPoint()
    {
        return this.crosshairPoint;
    }

    /**
    * @private
    */
    private Point crosshairPoint;

    /**
    * Gets a value indicating whether the Chart is in a drag operation event (DragZoom or Pan)
    */
    public boolean getIsInDragOperation()
    {
        // DRAGZOOM and DRAGPAN are the only drag states.
        return getState() == InteractionState.DRAGZOOM || getState() == InteractionState.DRAGPAN;
    }

    /**
    * Whether animating an axis range change should animate the series too.
    */
    public boolean setAnimateSeriesWhenAxisRangeChanges(boolean value)
    {
        this.setValue(animateSeriesWhenAxisRangeChangesProperty, value);
        return value;
    }

    public boolean getAnimateSeriesWhenAxisRangeChanges()
    {
        return (Boolean)this.getValue(SeriesViewerImplementation.animateSeriesWhenAxisRangeChangesProperty);
    }


    /**
    * Occurs when a property is changed.
    */
    public void setPropertyChanged(PropertyChangedEventHandler value)
    {
        this.propertyChanged = value;
    }

    public PropertyChangedEventHandler getPropertyChanged()
    {
        return this.propertyChanged;
    }

    public PropertyChangedEventHandler propertyChanged = null;

    /**
    * Occurs when a property in the chart gets updated.
    */
    public void setPropertyUpdated(PropertyUpdatedEventHandler value)
    {
        this.propertyUpdated = value;
    }

    public PropertyUpdatedEventHandler getPropertyUpdated()
    {
        return this.propertyUpdated;
    }

    public PropertyUpdatedEventHandler propertyUpdated = null;

    /**
    * Raises the PropertyChanged event for the specified property.
    * @param propertyName
    * @param previousValue
    * @param currentValue
    */
    protected void raisePropertyChanged(String propertyName, Object previousValue, Object currentValue)
    {
        // PropertyChanged carries only the name. PropertyUpdated also carries the old and new
        // values, and the constructor hooks propertyUpdatedOverride onto it, so every property
        // reaction below is driven from here.
        if (this.getPropertyChanged() != null)
        {
            this.getPropertyChanged().invoke(this, new PropertyChangedEventArgs(propertyName));
        }
        if (this.getPropertyUpdated() != null)
        {
            this.getPropertyUpdated().invoke(this, new PropertyUpdatedEventArgs(propertyName, previousValue, currentValue));
        }
    }

    /**
    * Indicates that the series sorting scheme has been changed.
    */
    public void onLegendSortChanged()
    {
        onLegendSortChanged(getSeries());
    }

    public void onLegendSortChanged(IEnumerable series)
    {
    }

    /**
    * Called when the seriesViewers series passes a mouse event.
    * @param item
    * @param e
    */
    public void onSeriesMouseEnter(SeriesImplementation series, Object item, Object e)
    {
        raiseSeriesMouseEnter(series, item, Caster.dynamicCast(e, MouseEventArgs.class));
    }

    /**
    * Called when the seriesViewers series passes a mouse event.
    * @param item
    * @param e
    */
    public void onSeriesMouseMove(SeriesImplementation series, Object item, Object e)
    {
        raiseSeriesMouseMove(series, item, Caster.dynamicCast(e, MouseEventArgs.class));
    }

    /**
    * Called when the seriesViewers series passes a mouse event.
    * @param item
    * @param e
    */
    public void onSeriesMouseLeave(SeriesImplementation series, Object item, Object e)
    {
        raiseSeriesMouseLeave(series, item, Caster.dynamicCast(e, MouseEventArgs.class));
    }

    /**
    * Called when the seriesViewers series passes a mouse event.
    * @param item
    * @param e
    */
    public void onSeriesMouseLeftButtonDown(SeriesImplementation series, Object item, Object e)
    {
        raiseSeriesMouseLeftButtonDown(series, item, Caster.dynamicCast(e, MouseButtonEventArgs.class));
    }

    /**
    * Called when the seriesViewers series passes a mouse event.
    * @param item
    * @param e
    */
    public void onSeriesMouseLeftButtonUp(SeriesImplementation series, Object item, Object e)
    {
        // Unlike the other mouse forwards, a left button up whose args are not
        // MouseButtonEventArgs is dropped instead of being raised with null args.
        MouseButtonEventArgs args = Caster.dynamicCast(e, MouseButtonEventArgs.class);
        if (args != null)
        {
            raiseSeriesMouseLeftButtonUp(series, item, args);
        }
    }

    /**
    * Called when the seriesViewers series passes a mouse event.
    * @param item
    * @param e
    */
    public void onSeriesMouseRightButtonDown(SeriesImplementation series, Object item, Object e)
    {
    }

    /**
    * Called when the seriesViewers series passes a mouse event.
    * @param item
    * @param e
    */
    public void onSeriesMouseRightButtonUp(SeriesImplementation series, Object item, Object e)
    {
    }

    /**
    * Occurs when SeriesCursorMouseMove event is raised for the seriesViewer.
    */
    public void setSeriesCursorMouseMove(DataChartCursorEventHandler value)
    {
        this.seriesCursorMouseMove = value;
    }

    public DataChartCursorEventHandler getSeriesCursorMouseMove()
    {
        return this.seriesCursorMouseMove;
    }

    public DataChartCursorEventHandler seriesCursorMouseMove = null;

    /**
    * Raises the SeriesCursorMouseMove event.
    * @param item
    */
    public void raiseSeriesCursorMouseMove(SeriesImplementation series, Object item)
    {
        // Cursor move events are raised only while crosshairs are visible.
        if (getSeriesCursorMouseMove() != null && this.getCrosshairsVisible())
        {
            getSeriesCursorMouseMove().invoke(this, new ChartCursorEventArgs(this, series, item));
        }
    }

    /**
    * Occurs when SeriesMouseLeftButtonDown event is raised for a series.
    */
    public void setSeriesMouseLeftButtonDown(DataChartMouseButtonEventHandler value)
    {
        this.seriesMouseLeftButtonDown = value;
    }

    public DataChartMouseButtonEventHandler getSeriesMouseLeftButtonDown()
    {
        return this.seriesMouseLeftButtonDown;
    }

    public DataChartMouseButtonEventHandler seriesMouseLeftButtonDown = null;

    /**
    * Raise the DataChartMouseButton event for this series.
    * @param e
    */
    public void raiseSeriesMouseLeftButtonDown(SeriesImplementation series, Object item, MouseButtonEventArgs e)
    {
        if (getSeriesMouseLeftButtonDown() != null)
        {
            getSeriesMouseLeftButtonDown().invoke(this, new DataChartMouseButtonEventArgs(this, series, item, e));
        }
    }

    /**
    * Occurs when SeriesMouseLeftButtonUp event is raised for a series.
    */
    public void setSeriesMouseLeftButtonUp(DataChartMouseButtonEventHandler value)
    {
        this.seriesMouseLeftButtonUp = value;
    }

    public DataChartMouseButtonEventHandler getSeriesMouseLeftButtonUp()
    {
        return this.seriesMouseLeftButtonUp;
    }

    public DataChartMouseButtonEventHandler seriesMouseLeftButtonUp = null;

    /**
    * Raise the DataChartMouseButton event for this series.
    * @param e
    */
    public void raiseSeriesMouseLeftButtonUp(SeriesImplementation series, Object item, MouseButtonEventArgs e)
    {
        if (getSeriesMouseLeftButtonUp() != null)
        {
            getSeriesMouseLeftButtonUp().invoke(this, new DataChartMouseButtonEventArgs(this, series, item, e));
        }
    }

    /**
    * Occurs when SeriesMouseMove event is raised for a series.
    */
    public void setSeriesMouseMove(DataChartMouseEventHandler value)
    {
        this.seriesMouseMove = value;
    }

    public DataChartMouseEventHandler getSeriesMouseMove()
    {
        return this.seriesMouseMove;
    }

    public DataChartMouseEventHandler seriesMouseMove = null;

    /**
    * Raise the DataChartMouse event for this series.
    * @param e
    */
    public void raiseSeriesMouseMove(SeriesImplementation series, Object item, MouseEventArgs e)
    {
        if (getSeriesMouseMove() != null)
        {
            getSeriesMouseMove().invoke(this, new ChartMouseEventArgs(this, series, item, e));
        }
    }

    /**
    * Occurs when SeriesMouseEnter event is raised for a series.
    */
    public void setSeriesMouseEnter(DataChartMouseEventHandler value)
    {
        this.seriesMouseEnter = value;
    }

    public DataChartMouseEventHandler getSeriesMouseEnter()
    {
        return this.seriesMouseEnter;
    }

    public DataChartMouseEventHandler seriesMouseEnter = null;

    /**
    * Raise the DataChartMouse event for this series.
    * @param e
    */
    public void raiseSeriesMouseEnter(SeriesImplementation series, Object item, MouseEventArgs e)
    {
        if (getSeriesMouseEnter() != null)
        {
            getSeriesMouseEnter().invoke(this, new ChartMouseEventArgs(this, series, item, e));
        }
    }

    /**
    * Occurs when SeriesMouseLeave event is raised for a series.
    */
    public void setSeriesMouseLeave(DataChartMouseEventHandler value)
    {
        this.seriesMouseLeave = value;
    }

    public DataChartMouseEventHandler getSeriesMouseLeave()
    {
        return this.seriesMouseLeave;
    }

    public DataChartMouseEventHandler seriesMouseLeave = null;

    /**
    * Raise the DataChartMouse event for this series.
    * @param e
    */
    public void raiseSeriesMouseLeave(SeriesImplementation series, Object item, MouseEventArgs e)
    {
        if (getSeriesMouseLeave() != null)
        {
            getSeriesMouseLeave().invoke(this, new ChartMouseEventArgs(this, series, item, e));
        }
    }

    /**
    * Gets the viewport rectangle of a seriesView.
    */
    public Rect getViewportRect()
    {
        return _viewport;
    }

    /**
    * @private
    */
    private Rect _viewport = Rect.getEmpty();

    /**
    * Returns the effective viewport for the axis when rendering/measuring.
    */
    public Rect getEffectiveViewport()
    {
        return _effectiveViewport;
    }

    /**
    * @private
    */
    private Rect _effectiveViewport = Rect.getEmpty();

    /**
    * @private
    */
    protected Rect computeEffectiveViewport(Rect viewport)
    {
        return Rect.getEmpty();
    }

    /**
    * Passes the viewport rect to the axis.
    */
    protected void updateAxisViewport(AxisImplementation axis)
    {
        axis.setViewportRect(this.getViewportRect());
    }

    /**
    * Allows getting or setting the visible range of the chart. The values are expected to provided as values between 0 and 1.
    * A value of 0,0,1,1 indicates the axes should be displayed in full with no zoom.
    */
    public Rect setWindowRect(Rect value)
    {
        this.setValue(windowRectProperty, value);
        return value;
    }

    /**
    * Gets the window rect.
    */
    public Rect getWindowRect()
    {
        return (Rect)this.getValue(windowRectProperty);
    }

    /**
    * @private
    */
    public boolean setUseTiledZooming(boolean value)
    {
        this.setValue(SeriesViewerImplementation.useTiledZoomingProperty, value);
        return value;
    }

    public boolean getUseTiledZooming()
    {
        return (Boolean)this.getValue(SeriesViewerImplementation.useTiledZoomingProperty);
    }

    /**
    * Returns value of the UseTiledZooming property that is actually used by the control.
    */
    protected boolean getActualUseTiledZooming()
    {
        return _actualUseTiledZooming;
    }

    private boolean setActualUseTiledZooming(boolean value)
    {
        _actualUseTiledZooming = value;
        return value;
    }

    private boolean _actualUseTiledZooming;

    /**
    * @private
    */
    public int setZoomTileCacheSize(int value)
    {
        this.setValue(SeriesViewerImplementation.zoomTileCacheSizeProperty, value);
        return value;
    }

    public int getZoomTileCacheSize()
    {
        return (Integer)this.getValue(SeriesViewerImplementation.zoomTileCacheSizeProperty);
    }

    /**
    * Returns actual TileCacheSize when using tiled zooming.
    */
    protected int getActualZoomTileCacheSize()
    {
        return _actualZoomTileCacheSize;
    }

    private int setActualZoomTileCacheSize(int value)
    {
        _actualZoomTileCacheSize = value;
        return value;
    }

    private int _actualZoomTileCacheSize = SeriesViewerImplementation.DefaultZoomCacheSize;

    /**
    * Returns whether tiled zooming is currently running.
    */
    protected boolean getIsTileZoomRunning()
    {
        return _isTileZoomRunning;
    }

    private boolean setIsTileZoomRunning(boolean value)
    {
        _isTileZoomRunning = value;
        return value;
    }

    private boolean _isTileZoomRunning;

    /**
    * Indicates the Duration in millisecods of Animation applied after Visual Properties change.
    * Setting it to 0, disables animation.
    */
    public int setHighlightingTransitionDuration(int value)
    {
        this.setValue(SeriesViewerImplementation.highlightingTransitionDurationProperty, value);
        return value;
    }

    public int getHighlightingTransitionDuration()
    {
        return (Integer)this.getValue(SeriesViewerImplementation.highlightingTransitionDurationProperty);
    }

    /**
    * Notifies View that picture of a plot area or a gridArea must be updated.
    * @param oldRect
    * @param newRect
    */
    public void processPlotAreaSizeChanged(Rect oldRect, Rect newRect)
    {
        // An empty new rect keeps the previous viewport. The grid area change is still raised and
        // the actual window rect still recomputed below.
        if (!newRect.getIsEmpty())
        {
            this._viewport = newRect;
            this._effectiveViewport = computeEffectiveViewport(_viewport);

            // notify the view of the new viewport
            getView().viewportChanged(_viewport);
        }
        // In square mode the current actual window rect is rebroadcast, so linked charts re-sync
        // against the new plot size.
        if (effectiveIsSquare() && this.getActualSyncLink() != null)
        {
            windowNotify(this.getActualWindowRect());
        }

        // Something changed, so make sure we re-sync with the other charts.
        this.onPlotAreaSizeChanged(oldRect, newRect);
    }

    private SeriesViewerComponentsForView _componentsForView = new SeriesViewerComponentsForView();

    /**
    * Implementation of components used by view.
    */
    public SeriesViewerComponentsForView getComponentsForView()
    {
        return this._componentsForView;
    }

    /**
    * Gets or sets whether the Page/Shift clicking will pan the data in the viewport.
    */
    public boolean setIsPagePanningAllowed(boolean value)
    {
        this.setValue(SeriesViewerImplementation.isPagePanningAllowedProperty, value);
        return value;
    }

    public boolean getIsPagePanningAllowed()
    {
        return (Boolean)this.getValue(SeriesViewerImplementation.isPagePanningAllowedProperty);
    }

    /**
    * Indicates if mouse/touch input/output is disabled for chart plot area(hover, drag/pan,crosshairs,tooltip, annotation layer, etc...).
    */
    public boolean setIsSurfaceInteractionDisabled(boolean value)
    {
        this.setValue(SeriesViewerImplementation.isSurfaceInteractionDisabledProperty, value);
        return value;
    }

    public boolean getIsSurfaceInteractionDisabled()
    {
        return (Boolean)this.getValue(SeriesViewerImplementation.isSurfaceInteractionDisabledProperty);
    }

    /**
    * Gets whether zooming horizontally is enabled.
    */
    public abstract boolean isZoomingHorizontallyEnabled();

    /**
    * @private
    */
    public abstract boolean isZoomingVerticallyEnabled();

    /**
    * @private
    */
    public boolean isZoomingEnabled()
    {
        // Zooming counts as enabled if either axis allows it.
        return this.isZoomingHorizontallyEnabled() || this.isZoomingVerticallyEnabled();
    }


    /**
    * Invoked when seriesViewer is removed from the UI.
    */
    public void onDetachedFromUI()
    {
        SyncManager.suspendSyncChannel(this);
    }

    /**
    * Invoked when seriesViewer is attached to UI.
    */
    public void onAttachedToUI()
    {
        SyncManager.ensureSyncChannel(this);
    }

    /**
    * Gets the current interaction state.
    */
    public InteractionState getState()
    {
        return state;
    }


    /**
    * Represents the state that the user is interacting with.
    */
    private InteractionState state = InteractionState.NONE;

    private InteractionState setState(InteractionState value)
    {
        // Cursor, tooltip, crosshair and visual state are touched only on a real transition.
        // Setting the same state again has no side effects.
        if (getState() != value)
        {
            this.state = value;
            switch (this.state)
            {
                case DRAGZOOM:
                    this.getView().setHandCursor();
                    this.getView().hideTooltip();
                    // renderCrosshairs checks getState(), so the state field must be assigned
                    // before this call for the crosshairs to hide during a drag.
                    this.renderCrosshairs();
                    this.getView().goToDraggingVisualState();
                    break;
                case DRAGPAN:
                    this.getView().setHandCursor();
                    this.getView().hideTooltip();
                    this.renderCrosshairs();
                    this.getView().goToPanningVisualState();
                    break;
                case NONE:
                    this.getView().setDefaultCursor();
                    this.renderCrosshairs();
                    this.getView().goToIdleState();
                    break;
                default:
                    break;
            }
        }
        return value;
    }

    private void deferEndToTiledZoom(int delay)
    {
        this.getView().deferEndToTiledZoom(delay);
    }

    private Rect setWindowRectAtStartOfWindowOperation(Rect value)
    {
        _windowRectAtStartOfWindowOperation = value;
        return value;
    }

    private Rect _windowRectAtStartOfWindowOperation;

    private Rect getWindowRectAtStartOfWindowOperation()
    {
        return _windowRectAtStartOfWindowOperation;
    }

    /**
    * If a valid tooltip can be interpolated, display the tooltip.
    * @param mouse The location of the mouse.
    */
    private void showDragTooltip(Point mouse)
    {
        // Either default behaviour being disabled by a series stops the drag tooltip entirely.
        if (this.getIsDefaultTooltipDisabled() || this.getIsDefaultCrosshairDisabled())
        {
            return;
        }

        if (_crossHairActivated && getCrosshairsVisible())
        {
            // The info box is laid out rotated when the viewport is taller than it is wide.
            boolean isRotated = this.getViewportRect()._height > this.getViewportRect()._width;
            this.getView().clearInfoBox(isRotated);

            IEnumerator__1 enumerator = this.getSeries().getEnumerator();
            while (enumerator.moveNext())
            {
                SeriesImplementation series = (SeriesImplementation)enumerator.getCurrent();
                if (series.getVisibility() == Visibility.VISIBLE)
                {
                    final SeriesViewerImplementation This = this;
                    series.showTooltip(mouse, new Action__1<Object>() 			{
                                public void invoke(Object info)
                                {
                                    This.getView().addToInfoBox(info);
                                }
                            });
                }
            }

            this.getView().showInfoBox();
        }
    }

    private void showDragCrosshair(Point mouse)
    {
        // The crosshair is activated if any of three sources asks for it. Anchor and drag state
        // collapse to the hold point, and the state is forced to NONE so that dragging after a
        // hold moves the crosshair instead of panning or zooming.
        if (getCrosshairsVisible() || getIsDragCrosshairEnabled() || getIsAnnotationLayerPresent())
        {
            _crossHairActivated = true;
            setAnchor(new Rect(mouse.getX(), mouse.getY(), 0, 0));
            setDragState(new Rect(mouse.getX(), mouse.getY(), 0, 0));
            setState(InteractionState.NONE);
            this.crosshairNotify(this.toWorld(mouse));
        }
    }

    private void doScale(double scale, Point relativeTo)
    {
        double widthWindow = 0;
        double heightWindow = 0;
        widthWindow = getActualWindowRect()._width;
        heightWindow = getActualWindowRect()._height;
        double windowCenterX = getActualWindowRect()._left + widthWindow / 2;
        double windowCenterY = getActualWindowRect()._top + heightWindow / 2;
        // Dividing by the scale keeps the window centred. For example, a window of 0.4 wide
        // centred at 0.5 with scale 2 becomes 0.2 wide, running from 0.4 to 0.6.
        double newWidth = widthWindow / scale;
        double newHeight = heightWindow / scale;
        Rect nextWindow = new Rect(windowCenterX - newWidth / 2, windowCenterY - newHeight / 2, newWidth, newHeight);
        this.windowNotify(nextWindow);
    }

    /**
    * Hides the crosshair tooltip after confirming that we should indeed hide it.
    */
    private void hideDragCrosshairAndTooltip()
    {
        if (_crossHairActivated)
        {
            crosshairNotify(new Point(Double.NaN, Double.NaN));
            getView().hideInfoBox();
        }
        _crossHairActivated = false;
    }

    private void doDeltaZoom(double zoomRatio)
    {
        // Each corner's offset from the window centre is scaled by 1/zoomRatio. For example, a
        // pinch ratio of 2 halves the window about its centre, so 0..1 becomes 0.25..0.75.
        double nextScale = 1.0 / zoomRatio;
        Point currentWindowCenter = new Point(this.getWindowRect()._x + this.getWindowRect()._width / 2, this.getWindowRect()._y + this.getWindowRect()._height / 2);
        Point currentPosition = new Point(this.getWindowRect()._x - currentWindowCenter.getX(), this.getWindowRect()._y - currentWindowCenter.getY());

        Rect nextWindow = new Rect(currentPosition.getX() * nextScale + currentWindowCenter.getX(), currentPosition.getY() * nextScale + currentWindowCenter.getY(), this.getWindowRect()._width * nextScale, this.getWindowRect()._height * nextScale);
        windowNotify(nextWindow);
    }

    private void doZoom(double zoomRatio)
    {
        double nextScale;
        double deltaDistanceRatio = zoomRatio - this._lastDistanceRatio;

        // Non-delta pinch zoom moves in fixed 3% steps by the sign of the change in ratio, not by
        // its size. An unchanged ratio does nothing.
        if (deltaDistanceRatio != 0)
        {
            if (deltaDistanceRatio < 0)
            {
                nextScale = 1.03;
            }
            else
            {
                nextScale = 0.97;
            }

            Point currentWindowCenter = new Point((this.getWindowRect()._x + this.getWindowRect()._width / 2), (this.getWindowRect()._y + this.getWindowRect()._height / 2));
            Point currentPosition = new Point(this.getWindowRect()._x - currentWindowCenter.getX(), this.getWindowRect()._y - currentWindowCenter.getY());

            Rect nextWindow = new Rect(currentPosition.getX() * nextScale + currentWindowCenter.getX(), currentPosition.getY() * nextScale + currentWindowCenter.getY(), this.getWindowRect()._width * nextScale, this.getWindowRect()._height * nextScale);
            windowNotify(nextWindow);
        }
    }

    /**
    * Gets or sets the default interaction state used when no modifier keys are pressed.
    * With Auto, the view resolves the interaction.
    */
    public InteractionState setDefaultInteraction(InteractionState value)
    {
        this.setValue(SeriesViewerImplementation.defaultInteractionProperty, value);
        return value;
    }

    public InteractionState getDefaultInteraction()
    {
        return (InteractionState)this.getValue(SeriesViewerImplementation.defaultInteractionProperty);
    }

    /**
    * Gets or sets modifier keys required to be pressed to enable dragZoom interaction.
    */
    public ModifierKeys setDragModifier(ModifierKeys value)
    {
        this.setValue(SeriesViewerImplementation.dragModifierProperty, value);
        return value;
    }

    public ModifierKeys getDragModifier()
    {
        return (ModifierKeys)this.getValue(SeriesViewerImplementation.dragModifierProperty);
    }

    /**
    * Gets or sets modifier keys required to be pressed to enable pan interaction.
    */
    public ModifierKeys setPanModifier(ModifierKeys value)
    {
        this.setValue(SeriesViewerImplementation.panModifierProperty, value);
        return value;
    }

    public ModifierKeys getPanModifier()
    {
        return (ModifierKeys)this.getValue(SeriesViewerImplementation.panModifierProperty);
    }

    /**
    * Gets or sets the preview rect of a window operation, in window coordinates.
    */
    public Rect setPreviewRect(Rect value)
    {
        Rect oldPreviewRect = this.previewRect;
        this.previewRect = value;
        // The PreviewRect change is raised only when the preview is set to a non-empty rect.
        // Clearing it only hides the path.
        if (this.previewRect.getIsEmpty())
        {
            this.getView().hidePreviewPath();
        }
        else
        {
            this.getView().updatePreviewPath(this.getViewportRect(), this.toGridArea(this.getPreviewRect()));
            this.getView().showPreviewPath();
            this.raisePropertyChanged("PreviewRect", oldPreviewRect, this.previewRect);
        }
        return value;
    }

    public Rect getPreviewRect()
    {
        return this.previewRect;
    }

    private Rect previewRect = Rect.getEmpty();

    /**
    * Represents the current anchor point of a drag operation.
    */
    public Rect setAnchor(Rect value)
    {
        _anchor = value;
        return value;
    }

    public Rect getAnchor()
    {
        return _anchor;
    }

    private Rect _anchor;

    /**
    * Represents the current preview of a drag operation.
    */
    public Rect setDragState(Rect value)
    {
        _dragState = value;
        return value;
    }

    public Rect getDragState()
    {
        return _dragState;
    }

    private Rect _dragState;

    /**
    * Raised when the mouse has entered the Surface Area.
    */
    public void onMouseEnter(Point position)
    {
        this.crosshairNotify(this.toWorld(position));
    }

    /**
    * Raised when the mouse has left the Surface Area.
    */
    public void onMouseLeave(Point position)
    {
        this.crosshairNotify(new Point(Double.NaN, Double.NaN));
    }

    /**
    * Handles mouse wheel events.
    */
    public boolean onMouseWheel(Point position, double delta)
    {
        // The pointer is mapped into window (0-1) space. The delta, clamped to [-0.5, 0.5], scales
        // the distance from the pointer to each edge. For example, delta 0.5 gives a scale of 0.5,
        // halving the window about the pointer, and delta -0.5 enlarges it by 1.5.
        double worldMouseLeft = getActualWindowRect()._left + getActualWindowRect()._width * position.getX() / getViewportRect()._width;
        double worldMouseTop = getActualWindowRect()._top + getActualWindowRect()._height * position.getY() / getViewportRect()._height;
        double relativeScale = 1 - MathUtil.clamp(delta, -0.5, 0.5);
        double deltaMouseLeft = worldMouseLeft - getActualWindowRect()._left;
        double deltaMouseTop = worldMouseTop - getActualWindowRect()._top;
        // Edges are clamped to the [0, 1] range here, so a wheel zoom-out stops at the full
        // extent.
        double newLeft = Math.max(0, worldMouseLeft - deltaMouseLeft * relativeScale);
        double newTop = Math.min(1, worldMouseTop + (getActualWindowRect()._bottom - worldMouseTop) * relativeScale);
        double newRight = Math.min(1, worldMouseLeft + (getActualWindowRect()._right - worldMouseLeft) * relativeScale);
        double newBottom = Math.max(0, (worldMouseTop - deltaMouseTop * relativeScale));

        this.startTiledZoomingIfNecessary();
        // Tiled zooming is ended 1000 ms after the wheel input. Each further wheel event
        // reschedules that end, so a burst of wheel input shares one tiled session.
        this.deferEndToTiledZoom(1000);
        windowNotify(new Rect(newLeft, newBottom, newRight - newLeft, newTop - newBottom));
        // The return value reports whether zooming is enabled, even though the window notification
        // is sent either way.
        return isZoomingEnabled();
    }

    /**
    * Handles double tap events.
    */
    public void onDoubleTap(Point position)
    {
        double worldMouseLeft = getActualWindowRect()._left + getActualWindowRect()._width * position.getX() / getViewportRect()._width;
        double worldMouseTop = getActualWindowRect()._top + getActualWindowRect()._height * position.getY() / getViewportRect()._height;
        // A double tap always zooms in by a fixed 0.7 factor about the tap point.
        double relativeScale = 0.7;
        double deltaMouseLeft = worldMouseLeft - getActualWindowRect()._left;
        double deltaMouseTop = worldMouseTop - getActualWindowRect()._top;
        double newLeft = Math.max(0, worldMouseLeft - deltaMouseLeft * relativeScale);
        double newTop = Math.min(1, worldMouseTop + (getActualWindowRect()._bottom - worldMouseTop) * relativeScale);
        double newRight = Math.min(1, worldMouseLeft + (getActualWindowRect()._right - worldMouseLeft) * relativeScale);
        double newBottom = Math.max(0, (worldMouseTop - deltaMouseTop * relativeScale));

        windowNotify(new Rect(newLeft, newBottom, newRight - newLeft, newTop - newBottom));
    }

    /**
    * Operation to perform when a key is pressed.
    */
    public boolean onKeyDown(Key key)
    {
        boolean result = false;
        // Escape during a pan cancels it. With an immediate window response the pan has already
        // moved the window, so the rect saved at the start of the operation is restored. A
        // deferred pan only needs its preview cleared.
        if (getState() == InteractionState.DRAGPAN && key == Key.ESCAPE)
        {
            getView().cancelMouseInteractions();
            this.setState(InteractionState.NONE);
            endTiledZoomingIfRunning();
            previewNotify(Rect.getEmpty());
            if (getWindowResponse() == WindowResponse.IMMEDIATE)
            {
                windowNotify(this.getWindowRectAtStartOfWindowOperation());
            }
            return true;
        }
        else if (getState() == InteractionState.DRAGZOOM && key == Key.ESCAPE)
        {
            this.getView().cancelMouseInteractions();
            this.setState(InteractionState.NONE);

            endTiledZoomingIfRunning();
            getView().hideDragPath();
            previewNotify(Rect.getEmpty());
            return true;
        }
        Rect newWindowRect = Rect.getEmpty();
        switch (key)
        {
            case PAGE_UP:
                result = true;
                // Page Up shrinks the window by 10% on each side (width × 0.8), and Page Down
                // grows it by 10% on each side (× 1.2). Neither is clamped here.
                newWindowRect = new Rect(getActualWindowRect()._left + getActualWindowRect()._width * (0.1),
                                getActualWindowRect()._top + getActualWindowRect()._height * 0.1,
                                getActualWindowRect()._width * 0.8,
                                getActualWindowRect()._height * 0.8);
                break;
            case PAGE_DOWN:
                result = true;
                newWindowRect = new Rect(getActualWindowRect()._left - getActualWindowRect()._width * 0.1,
                                getActualWindowRect()._top - getActualWindowRect()._height * 0.1,
                                getActualWindowRect()._width * 1.2,
                                getActualWindowRect()._height * 1.2);
                break;
            case HOME:
                result = true;
                newWindowRect = new Rect(0, 0, 1, 1);
                break;
            case LEFT:
                result = true;
                newWindowRect = new Rect(getActualWindowRect()._left - getActualWindowRect()._width * 0.1,
                                getActualWindowRect()._top, getActualWindowRect()._width, getActualWindowRect()._height);
                // Arrow keys pan by 10% of the window size. The shift is pulled back so the window
                // does not leave [0, 1]. For example, left 0.05 with width 0.5 moves to -0.0
                // rather than -0.0...5, and right 0.95 going right is pulled back to end at 1.
                newWindowRect.setX(newWindowRect._x - Math.min(newWindowRect._left, 0));
                break;
            case UP:
                result = true;
                newWindowRect = new Rect(getActualWindowRect()._left,
                                getActualWindowRect()._top - getActualWindowRect()._height * 0.1,
                                getActualWindowRect()._width,
                                getActualWindowRect()._height);
                newWindowRect.setY(newWindowRect._y - Math.min(newWindowRect._top, 0));
                break;
            case RIGHT:
                result = true;
                newWindowRect = new Rect(getActualWindowRect()._left + getActualWindowRect()._width * (0.1),
                                getActualWindowRect()._top,
                                getActualWindowRect()._width,
                                getActualWindowRect()._height);
                newWindowRect.setX(newWindowRect._x - Math.max(newWindowRect._right - 1, 0));
                break;
            case DOWN:
                result = true;
                newWindowRect = new Rect(getActualWindowRect()._left,
                                getActualWindowRect()._top + getActualWindowRect()._height * 0.1,
                                getActualWindowRect()._width,
                                getActualWindowRect()._height);
                newWindowRect.setY(newWindowRect._y - Math.max(newWindowRect._bottom - 1, 0));
                break;
            default:
                break;
        }
        // This reference comparison is always true for a freshly built rect, so any handled key
        // with a non-empty result is broadcast.
        if (!newWindowRect.getIsEmpty() && newWindowRect != this.getActualWindowRect())
        {
            windowNotify(newWindowRect);
        }
        return result;
    }

    /**
    * Controls the visibility of crosshairs.
    * If the CrosshairVisibility property is collapsed, then this property is false unless in mobile mode.
    */
    public boolean setCrosshairsVisible(boolean value)
    {
        this._crosshairsVisible = value;
        return value;
    }

    public boolean getCrosshairsVisible()
    {
        return this._crosshairsVisible;
    }

    /**
    * @private
    */
    private boolean _crosshairsVisible;

    private boolean _interactionHide = false;

    /**
    * True if crosshairs have been displayed temporarily via the hold behavior.
    */
    public boolean getAreCrossHairsActivated()
    {
        return _crossHairActivated;
    }

    private boolean _crossHairActivated = false;

    /**
    * Raised when dragging on touch devices the crosshair was enabled from a previous hold.
    */
    public void onDragDelta(Point position)
    {
        // Points outside the viewport hide the drag crosshair and its tooltip rather than clamping
        // to the edge.
        if (position.getX() >= 0 && position.getY() >= 0 && position.getX() <= this.getViewportRect()._width && position.getY() <= this.getViewportRect()._height)
        {
            this.showDragTooltip(position);
        }
        else
        {
            this.hideDragCrosshairAndTooltip();
        }
    }

    /**
    * Whether crosshairs have been activated by a hold gesture.
    */
    public boolean getDragCrosshairActivated()
    {
        return _crossHairActivated;
    }

    /**
    * @private
    */
    public String setTooltipStyle(String value)
    {
        this._tooltipStyle = value;
        return value;
    }

    public String getTooltipStyle()
    {
        return _tooltipStyle;
    }

    /**
    * @private
    */
    private String _tooltipStyle;

    /**
    * @private
    */
    public CompositeCustomContent setToolTipContainer(CompositeCustomContent value)
    {
        this._toolTipContainer = value;
        return value;
    }

    public CompositeCustomContent getToolTipContainer()
    {
        return this._toolTipContainer;
    }

    /**
    * @private
    */
    private CompositeCustomContent _toolTipContainer;

    /**
    * Represents the last distance ratio recorded between two touch points.
    */
    private double _lastDistanceRatio;

    /**
    * Raised when crosshair is manually invoked from a touch enabled device.
    */
    public void onPlotAreaHold(Point position)
    {
        this.showDragCrosshair(position);
        this.showDragTooltip(position);
        this.renderCrosshairs();
    }

    /**
    * Raised when a drag operation (touch or mouse) starts.
    */
    public void onDragStarted(Point position, boolean isTouch)
    {
        // A drag that begins while a hold crosshair is active does not start a pan or zoom.
        if (!_crossHairActivated)
        {
            this.startWindowOperation(position, isTouch);
        }
    }

    /**
    * Raised when a drag operation (touch or mouse) finishes.
    */
    public void onDragCompleted(Point position)
    {
        this.setDragStartPoint(Rect.getEmpty());
        this.hideDragCrosshairAndTooltip();
    }

    /**
    * Represents if currently pinching.
    */
    public boolean getPinching()
    {
        return this._pinching;
    }

    /**
    * @private
    */
    private TileZoomManager _tileManager = null;

    /**
    * Indicates that a multi point gesture has started on a touch enabled device.
    */
    public void onPinchStarted(Point position)
    {
        // The pinch ratio baseline is reset to 1 and every crosshair and tooltip visual is
        // cleared. _ignoreContactUp stops the release of the pinch from being read as a drag-zoom
        // or pan completion.
        this._lastDistanceRatio = 1;
        this._crossHairActivated = false;
        this.getView().hidePreviewPath();
        this.getView().hideDragPath();
        this.getView().hideInfoBox();
        this.crosshairNotify(new Point(Double.NaN, Double.NaN));
        this.getView().hideHorizontalCrosshair();
        this.getView().hideVerticalCrosshair();
        this.getView().hideTooltip();
        this.setState(InteractionState.NONE);
        this._ignoreContactUp = true;
        this._pinching = true;
        this.startTiledZoomingIfNecessary();
    }

    /**
    * Represents a zoom on a touch enabled device.
    */
    public void onPinchDelta(double distanceRatio)
    {
        this.getView().hideHorizontalCrosshair();
        this.getView().hideVerticalCrosshair();

        if (this.getView().getUseDeltaZoom())
        {
            this.doDeltaZoom(distanceRatio);
        }
        else
        {
            this.doZoom(distanceRatio);
            // The baseline is kept only for step zoom, which compares each ratio with the previous
            // one. Delta zoom uses the ratio directly.
            this._lastDistanceRatio = distanceRatio;
        }
    }

    /**
    * Represents a start to a manipulation on a touch enabled device.
    */
    public void onManipulationStarted(Point position)
    {
        this.setAnchor(new Rect(position.getX(), position.getY(), 0, 0));
        this.setDragState(new Rect(position.getX(), position.getY(), 0, 0));
    }

    /**
    * Indicates that a multi point gesture has completed on a touch enabled device.
    */
    public void onPinchCompleted(double distanceRatio)
    {
        if (this.getView().getUseDeltaZoom())
        {
            this.doDeltaZoom(distanceRatio);
        }
        else
        {
            this.doZoom(distanceRatio);
        }
        this.setAnchor(Rect.getEmpty());
        this._pinching = false;
    }

    /**
    * Indicates that a touch enabled device has completed a gesture.
    */
    public void onGestureCompleted(Point position)
    {
        this._pinching = false;
        this.setAnchor(Rect.getEmpty());
        this.hideDragCrosshairAndTooltip();
    }

    /**
    * @private
    */
    public void onInfoBoxSizeChanged(Size newSize)
    {
        this.getView().updateInfoBoxYTranslation(newSize.getHeight());
    }

    /**
    * Zooms to the target rect using the WindowRect mechanism. Any operation with a previewRect should also have the cancel operation.
    * @param target
    */
    public void onZoomChanged(Rect target)
    {
        this.previewNotify(Rect.getEmpty());
        this.windowNotify(target);
    }

    /**
    * @private
    */
    private boolean _ignoreContactUp = false;

    /**
    * @private
    */
    private boolean _suppressCrosshairChange = false;

    /**
    * A position indicated a starting point in the primary interaction.
    */
    public void onContactStarted(Point position, boolean isTouch)
    {
        // A new contact clears the ignore flag, unless a pinch is still in progress.
        if (!_pinching)
        {
            _ignoreContactUp = false;
        }
        this.startWindowOperation(position, isTouch);
    }

    /**
    * starts window operation drag-zoom/drag-pan using provided position as starting point, touch device /mouse pointer
    */
    protected void startWindowOperation(Point position, boolean isTouch)
    {
        // setup default inteaction
        InteractionState defaultInteraction = this.resolveDefaultInteraction(isTouch);

        // see if modifier keys are pressed
        if (getView().getCurrentModifiers() == ModifierKeys.NONE)
        {
            // none are pressed, see if we can draw drag-zoom based on default interaction
            if (defaultInteraction == InteractionState.DRAGZOOM && !isZoomingEnabled())
            {
                // fallinng back to none interaction is appropriate
                defaultInteraction = InteractionState.NONE;
            }
        }
        else
        {
            // Modifiers must match exactly. Any other combination gives NONE, and the drag
            // modifier wins if it equals the pan modifier.
            if (getView().getCurrentModifiers() == getDragModifier())
            {
                // drag modifier is pressed, place chart into dragZoom regardless of defauly interaction
                defaultInteraction = InteractionState.DRAGZOOM;
            }
            else if (getView().getCurrentModifiers() == getPanModifier())
            {
                // pan modifier is pressed, place chart into drag pan mode regardless any default interaction
                defaultInteraction = InteractionState.DRAGPAN;
            }
            else
            {
                // no modifiers is pressed empty interaction is applicable
                defaultInteraction = InteractionState.NONE;
            }
        }

        // Focus and mouse capture are taken only for a drag-zoom or pan, so plain clicks leave
        // focus alone.
        if (defaultInteraction == InteractionState.DRAGZOOM || defaultInteraction == InteractionState.DRAGPAN)
        {
            this.getView().focusChart();
            this.getView().plotAreaCaptureMouse();
        }

        this.setState(defaultInteraction);

        switch (this.getState())
        {
            case DRAGZOOM:
                this.crosshairNotify(new Point(Double.NaN, Double.NaN));
                this.setAnchor(new Rect(position.getX(), position.getY(), 0, 0));
                this.setDragState(new Rect(position.getX(), position.getY(), 0, 0));
                this.setDragStartPoint(new Rect(position.getX(), position.getY(), 0, 0));
                this.getView().showDragPath();
                this.getView().updateDragPath(this.getAnchor());
                this.previewNotify(Rect.getEmpty());
                break;
            case DRAGPAN:
                this.setAnchor(new Rect(position.getX(), position.getY(), 0, 0));
                this.setDragStartPoint(new Rect(position.getX(), position.getY(), 0, 0));
                this.startTiledZoomingIfNecessary();
                break;
            default:
                break;
        }
        // The rect saved here is what Escape restores during an immediate pan.
        this.setWindowRectAtStartOfWindowOperation(this.getActualWindowRect());
    }

    /**
    * Prepares axes for tiled zoom.
    */
    protected void prepareAxesForTiledZoom()
    {
    }

    /**
    * Starts tiled zooming if it is enabled and not already running.
    */
    public void startTiledZoomingIfNecessary()
    {
        // IsTileZoomRunning is set before startTileZoom so that the start cannot re-enter.
        // endTiledZoomingIfRunning clears it after ending.
        if (this.getActualUseTiledZooming() && !getIsTileZoomRunning())
        {
            setIsTileZoomRunning(true);
            startTileZoom();
        }
    }

    /**
    * Ends tiled zooming if it is running.
    */
    public void endTiledZoomingIfRunning()
    {
        if (getIsTileZoomRunning())
        {
            endTileZoom();
            setIsTileZoomRunning(false);
        }
    }

    /**
    * @private
    */
    public void clearTileZoomCacheDueToVisualsChange()
    {
        this.clearTileZoomCache();
    }

    /**
    * If tiled zooming is active, clears the cached tiles.
    */
    public void clearTileZoomCache()
    {
        if (_tileManager == null)
        {
            return;
        }
        getTileManager().clearTileCache();
    }

    public TileZoomManager getTileManager()
    {
        return _tileManager;
    }

    /**
    * Releases axes after tiled zoom.
    */
    protected void releaseAxesFromTiledZoom()
    {
    }

    /**
    * Ends tiled zooming, refreshes all content and defers clearing of the tile cache.
    */
    public void endTileZoom()
    {
        if (_tileManager == null)
        {
            return;
        }
        // Window changes are ignored for as long as tiled zooming runs. That flag is cleared
        // before the manager ends, so the final window change is processed.
        this.setIgnoreWindowChanges(false);
        _tileManager.end();
        this.refreshAllContentAfterTiledZoom();
        // The tile cache is cleared later, through the view. startTileZoom cancels that clear, so
        // tiles survive a quick restart.
        this.getView().deferCacheClear();
    }

    /**
    * Clears the tile cache and releases axes after tiled zoom.
    */
    public void deferredClearOfTileZoomCache()
    {
        clearTileZoomCache();
        this.releaseAxesFromTiledZoom();
    }

    /**
    * Re-renders all series and flushes content after tiled zoom.
    */
    protected void refreshAllContentAfterTiledZoom()
    {
        for (int i = 0; i < this.getSeries().getCount(); i++)
        {
            getSeries().inner[i].renderSeries(false);
        }
        flushInternal(false, false);
    }

    private void startTileZoom()
    {
        if (_tileManager == null)
        {
            // The tile manager is created lazily with the actual cache size. A cache-size change
            // drops it so the next start picks up the new size.
            _tileManager = new TileZoomManager(this, true, this.getActualZoomTileCacheSize());
        }
        this.setIgnoreWindowChanges(true);
        this.prepareAxesForTiledZoom();

        _tileManager.start();
        this.getView().cancelDeferredCacheClear();
        this.getView().cancelEndToTiledZoom();
    }

    /**
    * Represents a move from a point to another point.
    */
    public void onContactMoved(Point to, boolean isTouch)
    {
        // A touch move with no anchor starts the operation here, because touch may not raise a
        // contact start first.
        if (getAnchor().getIsEmpty() && isTouch)
        {
            startWindowOperation(to, isTouch);
        }

        double dragDelta = DRAG_DISTANCE_NEAR;

        if (isTouch)
        {
            dragDelta = DRAG_DISTANCE;
        }

        double dragWidth = 0;
        double dragHeight = 0;
        Rect dragState = new Rect(new Point(getAnchor()._x, getAnchor()._y), to);

        Rect resizeRect = new Rect(0, 0, 0, 0);

        if (!getDragStartPoint().getIsEmpty())
        {
            resizeRect = new Rect(new Point(getDragStartPoint()._x, getDragStartPoint()._y), to);
        }
        dragWidth = resizeRect._width;
        dragHeight = resizeRect._height;

        // A drag counts only once both its width and height exceed the threshold: 2 px for mouse,
        // 10 px for touch. A purely horizontal drag of 50×0 therefore never previews a zoom.
        boolean isRectSufficientlyBig = dragWidth > dragDelta && dragHeight > dragDelta;
        if (!_pinching && isRectSufficientlyBig)
        {
            _ignoreContactUp = false;
        }
        // During a touch drag the crosshair follows only when it was activated by a hold. The
        // mouse always drives it, except while pinching.
        if (!_pinching && (this._crossHairActivated || !isTouch))
        {
            this.crosshairNotify(toWorld(to));
        }
        if (shouldAllowDragZoom())
        {
            if (isRectSufficientlyBig)
            {
                this.previewNotify(toWorld(dragState));
            }
            else
            {
                this.previewNotify(Rect.getEmpty());
            }
            getView().updateDragPath(dragState);
        }
        if (shouldAllowPan())
        {
            //perform pan.
            Rect plotRect = getViewportRect();
            // The anchor-to-pointer pixel delta is converted into window units. For example,
            // dragging 100 px left in a 500 px plot with a window 0.5 wide moves the window 0.1
            // right.
            double newPanLeft = getActualWindowRect()._left + (getActualWindowRect()._width * (getAnchor()._x - to.getX())) / plotRect._width;
            double newPanTop = getActualWindowRect()._top + (getActualWindowRect()._height * (getAnchor()._y - to.getY())) / plotRect._height;
            Rect panRect = new Rect(newPanLeft, newPanTop, getActualWindowRect()._width, getActualWindowRect()._height);
            // Touch always pans immediately, whatever the WindowResponse setting.
            if (shouldImmediatePan(isTouch))
            {
                startTiledZoomingIfNecessary();
                previewNotify(Rect.getEmpty());
                windowNotify(panRect);
                // An immediate pan re-anchors at the pointer after every step, so the next delta
                // is measured from here and not from the drag start.
                setAnchor(new Rect(to, new Size(0, 0)));
                setDragState(new Rect(to, new Size(0, 0)));
            }
            else
            {
                previewNotify(panRect);
            }
        }
        setDragState(new Rect(to, new Size(0, 0)));
        getView().checkInteractionCompleted(to);
    }

    private boolean shouldAllowPan()
    {
        if (getState() == InteractionState.DRAGPAN)
        {
            return true;
        }
        return false;
    }

    private boolean shouldImmediatePan(boolean isTouch)
    {
        if (getWindowResponse() == WindowResponse.IMMEDIATE || isTouch)
        {
            return true;
        }
        return false;
    }

    private boolean shouldAllowDragZoom()
    {
        if (getState() == InteractionState.DRAGZOOM)
        {
            return true;
        }
        return false;
    }

    /**
    * Converts grid area coordinate to window 0-1 coordinates.
    * @param position Mouse position relative to the grid area.
    */
    private Point toWorld(Point position)
    {
        Rect plotRect = getViewportRect();
        double left = getActualWindowRect()._left + getActualWindowRect()._width * position.getX() / plotRect._width;
        double top = getActualWindowRect()._top + getActualWindowRect()._height * position.getY() / plotRect._height;
        return new Point(left, top);
    }

    /**
    * Converts a Rect coordinate to window 0-1 coordinates.
    */
    private Rect toWorld(Rect relativeSize)
    {
        Rect plotRect = getViewportRect();
        double left = getActualWindowRect()._left + getActualWindowRect()._width * relativeSize._left / plotRect._width;
        double top = getActualWindowRect()._top + getActualWindowRect()._height * relativeSize._top / plotRect._height;
        double right = getActualWindowRect()._left + getActualWindowRect()._width * relativeSize._right / plotRect._width;
        double bottom = getActualWindowRect()._top + getActualWindowRect()._height * relativeSize._bottom / plotRect._height;
        return new Rect(left, top, right - left, bottom - top);
    }

    /**
    * @private
    */
    private boolean _pinching = false;

    /**
    * Represents a position to be completed.
    */
    public void onContactCompleted(Point position, boolean isTouch)
    {
        double dragDelta = DRAG_DISTANCE_NEAR;
        if (isTouch)
        {
            dragDelta = DRAG_DISTANCE;
        }

        // A contact ended by a pinch skips drag-zoom and pan completion, but still runs the
        // cleanup below.
        if (!_ignoreContactUp)
        {
            double dragWidth = 0;
            double dragHeight = 0;
            Rect dragState = new Rect(new Point(getAnchor()._x, getAnchor()._y), position);
            dragHeight = dragState._height;
            dragWidth = dragState._width;

            boolean isRectSufficientlyBig = (dragWidth > dragDelta && dragHeight > dragDelta);
            if (getState() == InteractionState.DRAGZOOM)
            {
                this.getView().hideDragPath();
                if (isRectSufficientlyBig)
                {
                    this.windowNotify(toWorld(dragState));
                }
            }

            if (getState() == InteractionState.DRAGPAN)
            {
                Rect plotRect = getViewportRect();
                double newPanLeft = getActualWindowRect()._left + (getActualWindowRect()._width * (getAnchor()._x - position.getX())) / plotRect._width;
                double newPanTop = getActualWindowRect()._top + (getActualWindowRect()._height * (getAnchor()._y - position.getY())) / plotRect._height;
                Rect panRect = new Rect(newPanLeft, newPanTop, getActualWindowRect()._width, getActualWindowRect()._height);
                this.windowNotify(panRect);
            }
        }
        double dragWidth = 0;
        double dragHeight = 0;
        // getDragStartPoint may be empty here, as after a touch hold, and then the measured size
        // comes from an empty rect.
        Rect resizeRect = new Rect(new Point(getDragStartPoint()._x, getDragStartPoint()._y), position);
        dragWidth = resizeRect._width;
        dragHeight = resizeRect._height;
        // Unlike the preview threshold, crosshair suppression needs only one dimension over the
        // threshold. The flag is held only across the state reset and release of capture, so
        // renderCrosshairs there leaves the crosshairs alone.
        boolean isRectSufficientlyBig = dragWidth > dragDelta || dragHeight > dragDelta;
        if (isRectSufficientlyBig)
        {
            this._suppressCrosshairChange = true;
        }
        this.setState(InteractionState.NONE);
        this.previewNotify(Rect.getEmpty());
        this.getView().completeMouseCapture();
        _suppressCrosshairChange = false;
        this.getView().hideHorizontalCrosshair();
        this.getView().hideVerticalCrosshair();

        if (isTouch)
        {
            this.getView().hideTooltip();
            this.getView().hideHorizontalCrosshair();
            this.getView().hideVerticalCrosshair();
            this.getView().hideInfoBox();
        }

        endTiledZoomingIfRunning();
    }

    /**
    * @private
    */
    public void updateSyncSettings(Object sender, PropertyUpdatedEventArgs e)
    {
        if (e.getPropertyName() == "SyncChannel")
        {
            SyncManager.changeSyncChannel(this, (String)e.getOldValue(), (String)e.getNewValue());
        }
    }

    /**
    * Updates chart sync link from one link to another, adds or removes the chart from lists and updates sync links on series.
    * @param newLink
    */
    public void updateSyncLink(SyncLink oldLink, SyncLink newLink)
    {
        // The chart and its PropertyUpdated handler move from the old link to the new one. The
        // series are then re-pointed at the actual sync link, not at newLink.
        if (oldLink != null)
        {
            oldLink.getChartsInternal().remove(this);
            oldLink.setPropertyUpdated(Delegate.remove(oldLink.getPropertyUpdated(), this.getPropertyUpdated()));
        }
        if (newLink != null)
        {
            newLink.getChartsInternal().add(this);
            newLink.setPropertyUpdated(Delegate.combine(newLink.getPropertyUpdated(), this.getPropertyUpdated()));
        }

        IEnumerator__1 enumerator = getSeries().getEnumerator();
        while (enumerator.moveNext())
        {
            SeriesImplementation series = (SeriesImplementation)enumerator.getCurrent();
            series.setSyncLink(this.getActualSyncLink());
            series.setSeriesViewer(this);
        }
    }

    /**
    * updates crosshair for any linked charts
    * @param relativeCrosshair
    */
    public void crosshairNotify(Point relativeCrosshair)
    {
        // These broadcasts go through the actual sync link. The constructor sets one before any
        // input can arrive.
        getActualSyncLink().crosshairNotify(this, relativeCrosshair);
    }

    public void windowNotify(Rect windowRect)
    {
        getActualSyncLink().windowNotify(this, windowRect);
    }

    public void previewNotify(Rect previewRect)
    {
        getActualSyncLink().previewNotify(this, previewRect);
    }

    public void onZoomChanging(Rect relativeZoomRect)
    {
        // Immediate response applies the zoom rect as the window right away. Deferred response
        // only shows it as a preview.
        if (this.getWindowResponse() == WindowResponse.IMMEDIATE)
        {
            this.previewNotify(Rect.getEmpty());
            this.windowNotify(relativeZoomRect);
        }
        else
        {
            this.previewNotify(relativeZoomRect);
        }
    }

    /**
    * Returns whether sync channels has been created.
    */
    public boolean getIsSyncReady()
    {
        if (this.getActualSyncLink() != null)
        {
            return true;
        }
        return false;
    }

    /**
    * Gets an enumerator to iterate over charts in this SeriesViewer.SyncLink collection.
    */
    public IEnumerable__1<SeriesViewerImplementation> synchronizedCharts()
    {
        final SeriesViewerImplementation This = this;
        return new EnumerableImpl__1<SeriesViewerImplementation>(new TypeInfo(SeriesViewerImplementation.class))
                {
                    public IEnumerator getEnumeratorObject()
                    {
                        return this.getEnumerator();
                    }

                    public IEnumerator__1<SeriesViewerImplementation> getEnumerator()
                    {
                        // A fresh closure is made for every getEnumerator call, so two
                        // enumerations of the same sequence keep separate positions.
                        final SynchronizedChartsClosure closure = new SynchronizedChartsClosure();
                        return new EnumeratorImpl__1<SeriesViewerImplementation>(new TypeInfo(SeriesViewerImplementation.class))
                                {
                                    public SeriesViewerImplementation current;
                                    public int stateIndex = 0;

                                    public Object getCurrentObject()
                                    {
                                        return current;
                                    }

                                    public SeriesViewerImplementation getCurrent()
                                    {
                                        return current;
                                    }

                                    // state machine over the charts of the actual sync link
                                    public boolean moveNext()
                                    {
                                        // Each call resumes the state machine at stateIndex and
                                        // loops until a state returns. State 6 yields one chart
                                        // and parks at 7. States 2 and 9 end at -2, so later calls
                                        // return false straight away.
                                        do
                                        {
                                            switch (stateIndex)
                                            {
                                                case -2:
                                                    return false;
                                                case 0:
                                                    stateIndex = 1;
                                                    break;
                                                case 1:
                                                    // With no actual sync link the sequence ends without
                                                    // yielding anything, so enumerating never touches
                                                    // getCharts() on a null link.
                                                    if (This.getActualSyncLink() == null)
                                                    {
                                                        stateIndex = 2;
                                                        break;
                                                    }
                                                    stateIndex = 4;
                                                    break;
                                                case 3:
                                                    stateIndex = 4;
                                                    break;
                                                case 2:
                                                    stateIndex = -2;
                                                    return false;
                                                case 4:
                                                    stateIndex = 5;
                                                    break;
                                                case 5:
                                                    // The sync link's chart enumerator is read on the
                                                    // first moveNext, not when synchronizedCharts() is
                                                    // called. Charts added or removed between those two
                                                    // points are therefore reflected.
                                                    closure.enumerator = This.getActualSyncLink().getCharts().getEnumerator();
                                                    stateIndex = 8;
                                                    break;
                                                case 6:
                                                    closure.chart = closure.enumerator.getCurrent();
                                                    current = closure.chart;
                                                    stateIndex = 7;
                                                    return true;
                                                case 7:
                                                    stateIndex = 8;
                                                    break;
                                                case 8:
                                                    if (closure.enumerator.moveNext())
                                                    {
                                                        stateIndex = 6;
                                                    }
                                                    else
                                                    {
                                                        stateIndex = 9;
                                                    }
                                                    break;
                                                case 9:
                                                    stateIndex = -2;
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }
                                        while (stateIndex > 0);
                                        return false;
                                    }
                                };
                    }
                };
    }

    /**
     * Holds the state an enumerator carries between moveNext calls: the inner chart enumerator and
     * the chart just yielded.
     */
    class SynchronizedChartsClosure
    {
        public SeriesViewerImplementation chart;
        public IEnumerator__1<SeriesViewerImplementation> enumerator;
    }

    /**
    * Occurs when the window rect changes.
    */
    public void setWindowRectChanged(RectChangedEventHandler value)
    {
        this.windowRectChanged = value;
    }

    public RectChangedEventHandler getWindowRectChanged()
    {
        return this.windowRectChanged;
    }

    public RectChangedEventHandler windowRectChanged = null;

    /**
    * Raises the WindowRectChanged event and is called when the window rect has changed.
    * @param oldWindowRect
    * @param newWindowRect
    */
    public void onWindowRectChanged(Rect oldWindowRect, Rect newWindowRect)
    {
        this.raiseWindowRectChanged(oldWindowRect, newWindowRect);
    }

    /**
    * @private
    */
    public boolean setIgnoreWindowChanges(boolean value)
    {
        this._ignoreWindowChanges = value;
        return value;
    }

    /**
    * @private
    */
    public boolean getIgnoreWindowChanges()
    {
        return this._ignoreWindowChanges;
    }

    /**
    * @private
    */
    private boolean _ignoreWindowChanges;

    /**
    * Raises the WindowRectChanged event with the old and new values.
    * @param oldWindowRect
    * @param newWindowRect
    */
    private void raiseWindowRectChanged(Rect oldWindowRect, Rect newWindowRect)
    {
        if (getWindowRectChanged() != null && oldWindowRect != newWindowRect)
        {
            this.getWindowRectChanged().invoke(this, new RectChangedEventArgs(oldWindowRect, newWindowRect));
        }
    }

    public boolean rectChanged(Rect oldVal, Rect newVal)
    {
        // The comparison is by value, on position and size.
        if (oldVal._width == newVal._width && oldVal._height == newVal._height)
        {
            if (oldVal._x == newVal._x && oldVal._y == newVal._y)
            {
                return false;
            }
        }
        return true;
    }

    /**
    * Raised when the actual window rect is changed.
    */
    public void setActualWindowRectChanged(RectChangedEventHandler value)
    {
        this.actualWindowRectChanged = value;
    }

    public RectChangedEventHandler getActualWindowRectChanged()
    {
        return this.actualWindowRectChanged;
    }

    public RectChangedEventHandler actualWindowRectChanged = null;

    /**
    * Raises the ActualWindowRectChanged event with the old and new values.
    * @param oldActualWindowRect
    * @param newActualWindowRect
    */
    private void raiseActualWindowRectChanged(Rect oldActualWindowRect, Rect newActualWindowRect)
    {
        // rectChanged compares by value, so equal rects built separately raise no event.
        if (getActualWindowRectChanged() != null && this.rectChanged(oldActualWindowRect, newActualWindowRect))
        {
            this.getActualWindowRectChanged().invoke(this, new RectChangedEventArgs(oldActualWindowRect, newActualWindowRect));
        }
    }

    /**
    * Resets the zoom.
    */
    public void resetZoom()
    {
        this.getView().resetWindowRect();
    }

    /**
    * @private
    */
    public void setGridAreaRectChanged(RectChangedEventHandler value)
    {
        this.gridAreaRectChanged = value;
    }

    public RectChangedEventHandler getGridAreaRectChanged()
    {
        return this.gridAreaRectChanged;
    }

    public RectChangedEventHandler gridAreaRectChanged = null;

    private void raiseGridAreaRectChanged(Rect oldValue, Rect newValue)
    {
        if (getGridAreaRectChanged() != null && oldValue != newValue)
        {
            this.getGridAreaRectChanged().invoke(this, new RectChangedEventArgs(oldValue, newValue));
        }
    }

    public boolean getIsMap()
    {
        return false;
    }

    /**
    * Actions that should happen when the plot area changes.
    * @param oldRect old rect
    * @param newRect new rect
    */
    public void onPlotAreaSizeChanged(Rect oldRect, Rect newRect)
    {
        this.raiseGridAreaRectChanged(oldRect, newRect);

        // need to trigger relayout on the map
        if (this.getIsMap() && (oldRect == null || oldRect.getIsEmpty() || oldRect._width == 0 || oldRect._height == 0))
        {
            // case were map gets laid out for the first time or after toggling visibility
            windowNotify(this.getWindowRect());
        }
        else
        {
            invalidateActualWindowRect();
        }
    }

    /**
    * Defines how the window operations are triggered. The default value is Deferred.
    * Setting this property to Immediate will cause the window rect to be updated on every manipulation step.
    */
    public WindowResponse setWindowResponse(WindowResponse value)
    {
        this.setValue(SeriesViewerImplementation.windowResponseProperty, value);
        return value;
    }

    public WindowResponse getWindowResponse()
    {
        return (WindowResponse)this.getValue(SeriesViewerImplementation.windowResponseProperty);
    }

    /**
    * @private
    */
    private boolean _dontNotify;

    /**
    * @private
    */
    public boolean setDontNotify(boolean value)
    {
        this._dontNotify = value;
        return value;
    }

    public boolean getDontNotify()
    {
        return this._dontNotify;
    }

    public double setWindowRectMinWidth(double value)
    {
        this.setValue(SeriesViewerImplementation.windowRectMinWidthProperty, value);
        return value;
    }

    public double getWindowRectMinWidth()
    {
        return (Double)this.getValue(SeriesViewerImplementation.windowRectMinWidthProperty);
    }

    /**
    * Retrieves or provides the SeriesViewer synchronization channel Name.
    */
    public String setSyncChannel(String value)
    {
        this._syncChannel = value;
        return value;
    }

    public String getSyncChannel()
    {
        return this._syncChannel;
    }

    /**
    * @private
    */
    private String _syncChannel;

    public SyncLink setActualSyncLink(SyncLink value)
    {
        // This always raises ActualSyncLink, even for the same link. The handler then moves chart
        // membership from the old link to the new one.
        SyncLink oldActualSyncLink = this._actualSyncLink;
        this._actualSyncLink = value;
        this.raisePropertyChanged(SeriesViewerImplementation.ActualSyncLinkPropertyName, oldActualSyncLink, this._actualSyncLink);
        return value;
    }

    public SyncLink getActualSyncLink()
    {
        return this._actualSyncLink;
    }

    /**
    * @private
    */
    private SyncLink _actualSyncLink;

    private int _windowEventDepth = 0;

    /**
    * Forces an arrange operation arrange of the panels content.
    */
    public void invalidatePanels()
    {
        this.getView().resize();
    }

    private boolean _useOPD = false;

    public Visibility setOverviewPlusDetailPaneVisibility(Visibility value)
    {
        this.setValue(SeriesViewerImplementation.overviewPlusDetailPaneVisibilityProperty, value);
        return value;
    }

    public Visibility getOverviewPlusDetailPaneVisibility()
    {
        return (Visibility)this.getValue(SeriesViewerImplementation.overviewPlusDetailPaneVisibilityProperty);
    }

    public Visibility setCrosshairVisibility(Visibility value)
    {
        this.setValue(SeriesViewerImplementation.crosshairVisibilityProperty, value);
        return value;
    }

    public Visibility getCrosshairVisibility()
    {
        return (Visibility)this.getValue(SeriesViewerImplementation.crosshairVisibilityProperty);
    }

    private boolean _ignoreCrosshairVisibilityChange;
    /**
    * While true, CrosshairVisibility changes are made by the view, not by the user.
    */
    public boolean setIgnoreCrosshairVisibilityChange(boolean value)
    {
        _ignoreCrosshairVisibilityChange = value;
        return value;
    }

    private boolean _userSetCrosshairVisibility;
    public boolean getUserSetCrosshairVisibility()
    {
        return _userSetCrosshairVisibility;
    }

    /**
    * Called by the view when the container size changes. The viewer keeps no size of its own
    * (the view lays the plot area out from the container size), so nothing is done here.
    */
    public void onSizeChanged(Size oldSize, Size newSize)
    {
    }

    public boolean setIsDragCrosshairEnabled(boolean value)
    {
        this.setValue(SeriesViewerImplementation.isDragCrosshairEnabledProperty, value);
        return value;
    }

    public boolean getIsDragCrosshairEnabled()
    {
        return (Boolean)this.getValue(SeriesViewerImplementation.isDragCrosshairEnabledProperty);
    }

    /**
    * @private
    */
    private double _pixelScalingRatio = Double.NaN;

    /**
    * A value used to scale the size of the scalable components.  For example: an object that has a default width and height of 10 pixels and is scaled using a ratio of 2, will have a rendered size of 20.
    */
    public double setPixelScalingRatio(double value)
    {
        // This raises PixelScalingRatio unconditionally, which recomputes the actual ratio.
        double oldValue = _pixelScalingRatio;
        _pixelScalingRatio = value;
        this.raisePropertyChanged(PixelScalingRatioPropertyName, oldValue, _pixelScalingRatio);
        return value;
    }

    public double getPixelScalingRatio()
    {
        return this._pixelScalingRatio;
    }

    /**
    * The actual scaling that is applied to the scalable components.  It is 1 if Pixel Scaling Ratio is not set to a positive value.
    */
    public double setActualPixelScalingRatio(double value)
    {
        double oldValue = _actualPixelScalingRatio;
        _actualPixelScalingRatio = value;
        this.raisePropertyChanged(ActualPixelScalingRatioPropertyName, oldValue, _actualPixelScalingRatio);
        return value;
    }

    public double getActualPixelScalingRatio()
    {
        return this._actualPixelScalingRatio;
    }

    /**
    * @private
    */
    private double _actualPixelScalingRatio = 1;

    public Brush setPlotAreaBorderBrush(Brush value)
    {
        this.setValue(SeriesViewerImplementation.plotAreaBorderBrushProperty, value);
        return value;
    }

    public Brush getPlotAreaBorderBrush()
    {
        return (Brush)this.getValue(SeriesViewerImplementation.plotAreaBorderBrushProperty);
    }

    public Brush setActualPlotAreaBorderBrush(Brush value)
    {
        this.setValue(SeriesViewerImplementation.actualPlotAreaBorderBrushProperty, value);
        return value;
    }

    public Brush getActualPlotAreaBorderBrush()
    {
        return (Brush)this.getValue(SeriesViewerImplementation.actualPlotAreaBorderBrushProperty);
    }

    public Brush setPlotAreaBackground(Brush value)
    {
        this.setValue(SeriesViewerImplementation.plotAreaBackgroundProperty, value);
        return value;
    }

    public Brush getPlotAreaBackground()
    {
        return (Brush)this.getValue(SeriesViewerImplementation.plotAreaBackgroundProperty);
    }

    public double setPlotAreaMinWidth(double value)
    {
        this.setValue(SeriesViewerImplementation.plotAreaMinWidthProperty, value);
        return value;
    }

    public double getPlotAreaMinWidth()
    {
        return (Double)this.getValue(SeriesViewerImplementation.plotAreaMinWidthProperty);
    }

    public double setPlotAreaMinHeight(double value)
    {
        this.setValue(SeriesViewerImplementation.plotAreaMinHeightProperty, value);
        return value;
    }

    public double getPlotAreaMinHeight()
    {
        return (Double)this.getValue(SeriesViewerImplementation.plotAreaMinHeightProperty);
    }

    public boolean canDisplayAnnotations()
    {
        if (this.getState() == InteractionState.NONE && !_pinching && !_suppressCrosshairChange)
        {
            return true;
        }
        return false;
    }

    public boolean allCanDisplayAnnotations()
    {
        //if we have synchronized charts we need to resolve the situation in those charts to figure it out.
        if (getActualSyncLink() != null && getActualSyncLink().getCharts().getCount() > 0)
        {
            if (!this.canDisplayAnnotations())
            {
                return false;
            }
            for (int i = 0; i < getActualSyncLink().getCharts().getCount(); i++)
            {
                SeriesViewerImplementation chart = getActualSyncLink().getCharts().getItem(i);
                if (!chart.canDisplayAnnotations())
                {
                    return false;
                }
            }
            return true;
        }
        return this.canDisplayAnnotations();
    }

    protected void updateWindowRect(double newWidth, double newHeight)
    {
        double _minWidth = getWindowRectMinWidth();

        // Width and height are clamped to [WindowRectMinWidth, 1]. WindowRectMinWidth is also used
        // for the height. For example, a scale of 0 becomes 0.0001 with the default minimum.
        Rect _windowRect = new Rect(this.getActualWindowPositionHorizontal(), this.getActualWindowPositionVertical(), MathUtil.clamp(newWidth, _minWidth, 1),
                MathUtil.clamp(newHeight, _minWidth, 1));

        this.setWindowRect(_windowRect);
    }

    public double fetchActualWindowScaleHorizontal()
    {
        return 1;
    }

    public double fetchActualWindowScaleVertical()
    {
        return 1;
    }

    /**
    * perform derived type override changed values
    */
    protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
    {
        if (propertyName == null)
        {
            return;
        }
        switch (propertyName)
        {

            case "Title":
            case "Subtitle":
            case "TitleTextStyle":
            case "TitleTextColor":
            case "SubtitleTextStyle":
            case "SubtitleTextColor":
            case "TitleTopMargin":
            case "TitleLeftMargin":
            case "TitleRightMargin":
            case "TitleBottomMargin":
            case "SubtitleTopMargin":
            case "SubtitleLeftMargin":
            case "SubtitleRightMargin":
            case "SubtitleBottomMargin":
                getView().onTitlesChanged();
                break;
            case "TitleHorizontalAlignment":
                getView().onTitleAlignmentChanged(oldValue, newValue);
                getView().onTitlesChanged();
                break;
            case "SubtitleHorizontalAlignment":
                getView().onSubtitleAlignmentChanged(oldValue, newValue);
                getView().onTitlesChanged();
                break;
            case "PixelScalingRatio":
                // A NaN, zero or negative pixel scaling ratio falls back to an actual ratio of 1.
                if (Double.isNaN(this.getPixelScalingRatio()) || this.getPixelScalingRatio() <= 0)
                {
                    this.setActualPixelScalingRatio(1);
                }
                else
                {
                    this.setActualPixelScalingRatio(this.getPixelScalingRatio());
                }
                break;
            case "ActualPixelScalingRatio":
                getView().pixelScalingRatioChanged();
                break;
            case "IsPagePanningAllowed":
                getView().isPagePanningAllowedChanged();
                break;

            case "ActualSyncLink":
                updateSyncLink(Caster.dynamicCast(oldValue, SyncLink.class), Caster.dynamicCast(newValue, SyncLink.class));
                break;
            case "CrosshairVisibility":
                // Only changes not made by the view count as set by the user.
                if (!_ignoreCrosshairVisibilityChange)
                {
                    _userSetCrosshairVisibility = true;
                }
                // Collapsed crosshairs stay enabled in mobile mode.
                if (this.getCrosshairVisibility() != Visibility.COLLAPSED)
                {
                    this.setCrosshairsVisible(true);
                }
                else
                {
                    this.setCrosshairsVisible(this.getMobileMode());
                }
                renderCrosshairs();
                break;
            case "CrosshairPoint":
                this.renderCrosshairs();
                this.notifyCrosshairUpdate();
                break;
            case "WindowRect":
                if (this.getActualSyncLink() != null)
                {
                    // _windowEventDepth is raised around the sync broadcast so that a WindowRect
                    // change coming back through the link during windowNotify does not raise
                    // WindowRectChanged a second time. Only the outermost change, at depth 0,
                    // raises the event.
                    _windowEventDepth++;
                    windowNotify((Rect)newValue);
                    _windowEventDepth--;
                }

                // The equals comparison means that setting an equal but distinct Rect does not
                // raise WindowRectChanged. The actual window rect is still recomputed after it.
                if (!this.getWindowRect().equals((Rect)oldValue) && _windowEventDepth == 0)
                {
                    this.onWindowRectChanged((Rect)oldValue, this.getWindowRect());
                }
                this.invalidateActualWindowRect();
                break;
            case "WindowPositionHorizontal":
                this.setActualWindowPositionHorizontal(this.getWindowPositionHorizontal());
                break;
            case "WindowPositionVertical":
                this.setActualWindowPositionVertical(this.getWindowPositionVertical());
                break;
            case "ActualWindowPositionVertical":
            case "ActualWindowPositionHorizontal":
                // A change to an actual window position rebuilds WindowRect, but only when no
                // actual-window-rect update is in progress (see actualWindowRectUpdated).
                if (!this.getSuspendWindowRect())
                {
                    this.updateWindowRect(this.fetchActualWindowScaleHorizontal(), this.fetchActualWindowScaleVertical());
                }
                break;
            case "IsSurfaceInteractionDisabled":
                getView().onIsInteractionDisabledChanged();
                break;
            case "HighlightingTransitionDuration":
                this.getHighlightingAnimator().setIntervalMilliseconds(this.getHighlightingTransitionDuration());
                break;
            case "OverviewPlusDetailPaneVisibility":
                // OPD usage is updated in both modes. Only desktop mode also tells the view to
                // rebuild the pane and its rects before the relayout.
                if (this.getMobileMode() == false)
                {
                    this._useOPD = this.getOverviewPlusDetailPaneVisibility() == Visibility.VISIBLE;
                    getView().overviewPlusDetailPaneVisibilityChanged();
                    getView().updateOverviewPlusDetailRects();
                    invalidatePanels();
                }
                else
                {
                    this._useOPD = this.getOverviewPlusDetailPaneVisibility() == Visibility.VISIBLE;
                    invalidatePanels();
                }
                break;
            case "ActualWindowRect":
            {
                // This relies on the new value being non-null. setActualWindowRect compares by
                // reference, so an equal but new Rect can still arrive here, and this equals check
                // filters it out.
                if (!newValue.equals(oldValue))
                {
                    this.actualWindowRectUpdated();
                }

                // A first actual window rect of full width and height set over an empty one marks
                // the zoom as long ago, so the initial layout is not treated as a recent zoom.
                if (((Rect)newValue)._width == 1 && ((Rect)newValue)._height == 1 && ((Rect)oldValue).getIsEmpty())
                {
                    this.setZoomLongAgo(true);
                }

                this.raiseActualWindowRectChanged((Rect)oldValue, (Rect)newValue);
                break;
            }
            case "PlotAreaBackground":
                getView().onPlotAreaBackgroundChanged((Brush)newValue);
                break;
            case "UseTiledZooming":
                this.setActualUseTiledZooming(this.getUseTiledZooming());
                break;
            case "ZoomTileCacheSize":
                this.setActualZoomTileCacheSize(this.getZoomTileCacheSize());
                // The tile manager is dropped on a cache-size change, and the next tiled zoom
                // builds a new one with the new size.
                if (getTileManager() != null)
                {
                    getTileManager().clearVisible();
                    getTileManager().clearTileCache();
                    _tileManager = null;
                }
                break;
            default:
                break;
        }
    }

    /**
    * @private
    */
    public void updateOverviewPlusDetailPaneControlPanelVisibility()
    {
    }

    /**
    * @private
    */
    protected boolean setSuspendWindowRect(boolean value)
    {
        this._suspendWindowRect = value;
        return value;
    }

    /**
    * @private
    */
    protected boolean getSuspendWindowRect()
    {
        return this._suspendWindowRect;
    }

    /**
    * @private
    */
    private boolean _suspendWindowRect;

    /**
    * Resolves the interaction state to use when no modifier keys are pressed.
    */
    private InteractionState resolveDefaultInteraction(boolean isTouch)
    {
        // AUTO defers to the view, which decides by input type.
        return (getDefaultInteraction() != InteractionState.AUTO ? getDefaultInteraction() : this.getView().resolveDefaultInteraction(isTouch));
    }

    /**
    * Raised when the actual window rect changes.
    */
    public void actualWindowRectUpdated()
    {
        // record that a zoom just happened.
        this.setZoomLongAgo(false);
        // Any actual window change counts as a recent zoom. Highlighting is cleared, and a running
        // highlight animation is stopped.
        this.setLastZoomTime(Calendar.getInstance());
        this.getHighlightingManager().clear();
        if (this.getHighlightingAnimator().animationActive())
        {
            this.getHighlightingAnimator().stop();
        }
        // SuspendWindowRect is forced on while the actual window positions are copied from the
        // actual window rect. Without it, the ActualWindowPosition* change handlers would call
        // updateWindowRect and write WindowRect back, feeding into the rect being applied. The
        // previous flag is restored afterwards, not cleared, so nested calls keep an outer
        // suspension.
        boolean tmpSuspendWindowRect = this.getSuspendWindowRect();
        this.setSuspendWindowRect(true);
        this.updateAcutalWindowProperties();
        this.setSuspendWindowRect(tmpSuspendWindowRect);
        this.getView().hideTooltip();

        this.getView().updateZoombars(this.getActualWindowRect());
    }

    /**
    * @private
    */
    public double setWindowPositionHorizontal(double value)
    {
        this.setValue(SeriesViewerImplementation.windowPositionHorizontalProperty, value);
        return value;
    }

    public double getWindowPositionHorizontal()
    {
        return (Double)this.getValue(SeriesViewerImplementation.windowPositionHorizontalProperty);
    }

    /**
    * @private
    */
    public double setWindowPositionVertical(double value)
    {
        this.setValue(SeriesViewerImplementation.windowPositionVerticalProperty, value);
        return value;
    }

    public double getWindowPositionVertical()
    {
        return (Double)this.getValue(SeriesViewerImplementation.windowPositionVerticalProperty);
    }

    /**
    * @private
    */
    public void setRefreshCompleted(RefreshCompletedEventHandler value)
    {
        this.refreshCompleted = value;
    }

    public RefreshCompletedEventHandler getRefreshCompleted()
    {
        return this.refreshCompleted;
    }

    public RefreshCompletedEventHandler refreshCompleted = null;

    /**
    * Called when the view has completed the background push.
    */
    public void raiseRefreshCompleted()
    {
        if (getRefreshCompleted() != null)
        {
            getRefreshCompleted().invoke(this, new EventArgs());
        }
    }

    /**
    * Holds the value of the time the chart was last zoomed.
    * @private
    */
    public Calendar setLastZoomTime(Calendar value)
    {
        this._lastZoomTime = value;
        return value;
    }

    public Calendar getLastZoomTime()
    {
        return this._lastZoomTime;
    }

    private Calendar _lastZoomTime;

    /**
    * Returns whether a zoom operation hasn't been performed recently.
    * @private
    */
    public boolean setZoomLongAgo(boolean value)
    {
        this._zoomLongAgo = value;
        return value;
    }

    public boolean getZoomLongAgo()
    {
        return this._zoomLongAgo;
    }

    /**
    * @private
    */
    private boolean _zoomLongAgo;

    /**
    * Updates the actual window position properties from the actual window rect.
    */
    protected void updateAcutalWindowProperties()
    {
        this.setActualWindowPositionHorizontal(this.getActualWindowRect()._x);
        this.setActualWindowPositionVertical(this.getActualWindowRect()._y);
    }

    /**
    * Obtains whether a thumbnail is required.
    */
    public boolean getIsThumbnailRequired()
    {
        // We only need a thumbnail if the OPD is displayed.
        return this._useOPD;
    }

    public void beforeContentRefresh()
    {
        getView().beforeContentRefresh();
    }

    public boolean justZoomed()
    {
        return getView().justZoomed();
    }

    public Style setCrosshairLineStyle(Style value)
    {
        this.setValue(SeriesViewerImplementation.crosshairLineStyleProperty, value);
        return value;
    }

    public Style getCrosshairLineStyle()
    {
        return (Style)this.getValue(SeriesViewerImplementation.crosshairLineStyleProperty);
    }

    protected SeriesViewerImplementation()
    {
        // The field is set directly because invalidateActualWindowRect at the end of the
        // constructor must see a change from empty. That raises ActualWindowRect and marks the
        // zoom as long ago.
        this._actualWindowRect = Rect.getEmpty();

        this.crosshairPoint = new Point(Double.NaN, Double.NaN);
        this.setLastZoomTime(Calendar.getInstance());
        this.setIsDefaultCrosshairDisabled(false);
        this.setIsDefaultTooltipDisabled(false);
        this.setCanvasRenderScheduler(new CanvasRenderScheduler());
        this.setThumbnailCanvasRenderScheduler(new CanvasRenderScheduler());
        this.setAlternateViewRenderScheduler(new CanvasRenderScheduler());

        // A static field, rewritten by every viewer constructed.
        standardRect = new Rect(0, 0, 1, 1);
        SyncSettings syncSettings = new SyncSettings();
        syncSettings.setSynchronizeHorizontally(true);
        syncSettings.setSynchronizeVertically(true);
        this.setSyncSettings(syncSettings);

        this.setAnchor(Rect.getEmpty());
        this.setDragStartPoint(Rect.getEmpty());

        // create and initialize the view.
        this.setView(createView());
        // Order matters here. The view must exist and be initialised before the sync link and
        // handlers, because setActualSyncLink raises property changes. propertyUpdatedOverride is
        // not yet hooked at that point, so updateSyncLink is called by hand on the next line.
        this.onViewCreated(getView());
        this.getView().onInit();
        this.setCrosshairsVisible(this.getCrosshairVisibility() == Visibility.VISIBLE || this.getMobileMode());
        this.setActualSyncLink(new SyncLink());
        this.updateSyncLink(null, this.getActualSyncLink());
        this.setChartContentManager(new ChartContentManager(this));
        // propertyUpdatedOverride is hooked in only after the first sync link is set, so
        // properties set earlier in the constructor get no reaction here.
        this.setPropertyUpdated(Delegate.combine(this.getPropertyUpdated(), new PropertyUpdatedEventHandler()
            {

                public void invoke(Object sender, PropertyUpdatedEventArgs e)
                {
                    propertyUpdatedOverride(sender, e.getPropertyName(), e.getOldValue(), e.getNewValue());
                }
            }));
        this.getSeries().setCollectionChanged(Delegate.combine(this.getSeries().getCollectionChanged(), new NotifyCollectionChangedEventHandler()
            {

                public void invoke(Object sender, NotifyCollectionChangedEventArgs e)
                {
                    series_CollectionChanged(sender, e);
                }
            }));
        this.getSeries().setCollectionResetting(Delegate.combine(this.getSeries().getCollectionResetting(), new EventHandler__1<EventArgs>()
            {

                public void invoke(Object sender, EventArgs e)
                {
                    series_CollectionResetting(sender, e);
                }
            }));
        this.setHighlightingManager(new HighlightingManager());
        this.setHighlightingAnimator(new DoubleAnimator(0, 1, this.getHighlightingTransitionDuration()));
        this.getHighlightingAnimator().setPropertyChanged(Delegate.combine(this.getHighlightingAnimator().getPropertyChanged(), new PropertyChangedEventHandler()
            {

                public void invoke(Object sender, PropertyChangedEventArgs e)
                {
                    highlightingAnimator_PropertyChanged(sender, e);
                }
            }));
        // The layout is created only after every handler and manager exists. The actual window
        // rect is computed last.
        this.getView().createLayout();
        this.invalidateActualWindowRect();

    }
    /**
    * Renders the crosshairs for a chart.
    */
    private void renderCrosshairs()
    {
        Point mouse = this.getCrosshairPoint();

        //annotations have a sister implementation to recieve the cursor point, the data chart does not have a trackable cursor at this point.
        Point annotationModePoint = this.allCanDisplayAnnotations() ? mouse : new Point(Double.NaN, Double.NaN);

        // update the crosshair on each of annotation layers.
        for (int i = 0; i < getSeries().getCount(); i++)
        {
            SeriesImplementation series = getSeries().inner[i];
            if (series.getIsAnnotationLayer())
            {
                AnnotationLayerImplementation layer = (AnnotationLayerImplementation)series;
                layer.moveCursorPoint(annotationModePoint);
            }
        }

        // Custom crosshairs are drawn only while idle, not pinching and not suppressed, and only
        // if they are visible or activated by a hold.
        boolean canRenderCustomCrosshairs = this.getState() == InteractionState.NONE && !this.getIsDefaultCrosshairDisabled() &&
                (this.getCrosshairsVisible() || this._crossHairActivated) && !this._pinching && !this._suppressCrosshairChange;

        Rect plotRect = this.getViewportRect();

        if (canRenderCustomCrosshairs && !Double.isNaN(mouse.getX()) && !plotRect.getIsEmpty())
        {
            // The world X is mapped to a pixel offset in the plot. For example, x 0.5 in window
            // 0.25..0.75 on a 400 px plot gives 200.
            double offset = plotRect._width * (mouse.getX() - getActualWindowRect()._left) / getActualWindowRect()._width;

            this.getView().updateVerticalCrosshair(plotRect._left + offset, plotRect._top, plotRect._left + offset, plotRect._bottom);
            this.getView().showVerticalCrosshair();
            this.getView().updateInfoBoxXTranslation(offset);
        }
        else
        {
            this.getView().hideVerticalCrosshair();
        }

        if (canRenderCustomCrosshairs && !Double.isNaN(mouse.getY()) && !plotRect.getIsEmpty())
        {
            double offset = plotRect._height * (mouse.getY() - getActualWindowRect()._top) / getActualWindowRect()._height;
            this.getView().updateHorizontalCrosshair(plotRect._left, plotRect._top + offset, plotRect._right, plotRect._top + offset);
            this.getView().showHorizontalCrosshair();
        }
        else
        {
            this.getView().hideHorizontalCrosshair();
        }
    }

    private void notifyCrosshairUpdate()
    {
    }

    /**
    * Converts a Rect in window 0-1 coordinates to a Rect in grid area coordinates.
    * @param rect : Rect given in window 0-1 coordinates
    */
    private Rect toGridArea(Rect rect)
    {
        if (this.getViewportRect().getIsEmpty())
        {
            return Rect.getEmpty();
        }

        Rect gridAreaRect = this.getViewportRect();
        // This is the inverse of toWorld: window coordinates are mapped to grid-area pixels. An
        // empty viewport returns an empty rect instead of dividing by its size.
        double left = gridAreaRect._left + gridAreaRect._width * (rect._left - this.getActualWindowRect()._left) / this.getActualWindowRect()._width;
        double top = gridAreaRect._top + gridAreaRect._height * (rect._top - this.getActualWindowRect()._top) / this.getActualWindowRect()._height;
        double right = gridAreaRect._left + gridAreaRect._width * (rect._right - this.getActualWindowRect()._left) / this.getActualWindowRect()._width;
        double bottom = gridAreaRect._top + gridAreaRect._height * (rect._bottom - this.getActualWindowRect()._top) / this.getActualWindowRect()._height;
        return new Rect(left, top, right - left, bottom - top);
    }

    /**
    * Splits a path of the form '[first]![second]' into its two parts; any other path is returned with a null second part.
    * @param path the member path.
    */
    public static Tuple__2<String, String> parseMemberPath(String path)
    {
        String[] separatedMembers = null;
        // Only a path splitting into exactly two parts is split. Zero or several '!' return the
        // whole path with a null second part.
        if ((separatedMembers = StringHelper.split(path, '!')).length == 2)
        {
            return new Tuple__2<String, String>(new TypeInfo(String.class), new TypeInfo(String.class), separatedMembers[0], separatedMembers[1]);
        }
        else
        {
            return new Tuple__2<String, String>(new TypeInfo(String.class), new TypeInfo(String.class), path, null);
        }
    }

    /**
    * Updates the ActualWindowRect to its computed value.  Used in cased when it is updated implicitly.
    */
    private void invalidateActualWindowRect()
    {
        this.setActualWindowRect(this.calculateActualWindowRect());
    }

    private double setActualWindowPositionHorizontal(double value)
    {
        double oldValue = this._actualWindowPositionHorizontal;
        this._actualWindowPositionHorizontal = value;
        this.raisePropertyChanged(ActualWindowPositionHorizontalPropertyName, oldValue, this._actualWindowPositionHorizontal);
        return value;
    }

    private double setActualWindowPositionVertical(double value)
    {
        double oldValue = this._actualWindowPositionVertical;
        this._actualWindowPositionVertical = value;
        this.raisePropertyChanged(ActualWindowPositionVerticalPropertyName, oldValue, this._actualWindowPositionVertical);
        return value;
    }

    /**
    * @private
    */
    private Rect setDragStartPoint(Rect value)
    {
        this._dragStartPoint = value;
        return value;
    }

    private Rect getDragStartPoint()
    {
        return this._dragStartPoint;
    }

    /**
    * Represents the starting point of a drag operation.
    */
    private Rect _dragStartPoint;

    public Style setPreviewPathStyle(Style value)
    {
        this.setValue(SeriesViewerImplementation.previewPathStyleProperty, value);
        return value;
    }

    public Style getPreviewPathStyle()
    {
        return (Style)this.getValue(SeriesViewerImplementation.previewPathStyleProperty);
    }

    /**
    * Creates the view for the current seriesViewer.
    */
    protected abstract SeriesViewerView createView();

    /**
    * Allows the subclass to perform view creation operations before and after View.OnInit.
    * @param view
    */
    protected void onViewCreated(SeriesViewerView view)
    {
        this.updateOverviewPlusDetailPaneControlPanelVisibility();
    }

    /**
    * Gets or sets the style name of the zoombar.
    */
    public Style setZoombarStyle(Style value)
    {
        this.setValue(SeriesViewerImplementation.zoombarStyleProperty, value);
        return value;
    }

    public Style getZoombarStyle()
    {
        return (Style)this.getValue(SeriesViewerImplementation.zoombarStyleProperty);
    }

    /**
    * Gets or sets the circle marker data template.
    */
    public DataTemplate setCircleMarkerTemplate(DataTemplate value)
    {
        this.setValue(SeriesViewerImplementation.circleMarkerTemplateProperty, value);
        return value;
    }

    public DataTemplate getCircleMarkerTemplate()
    {
        return (DataTemplate)this.getValue(SeriesViewerImplementation.circleMarkerTemplateProperty);
    }

    /**
    * Gets or sets the triangle marker data template.
    */
    public DataTemplate setTriangleMarkerTemplate(DataTemplate value)
    {
        this.setValue(SeriesViewerImplementation.triangleMarkerTemplateProperty, value);
        return value;
    }

    public DataTemplate getTriangleMarkerTemplate()
    {
        return (DataTemplate)this.getValue(SeriesViewerImplementation.triangleMarkerTemplateProperty);
    }

    /**
    * Gets or sets the pyramid marker data template.
    */
    public DataTemplate setPyramidMarkerTemplate(DataTemplate value)
    {
        this.setValue(SeriesViewerImplementation.pyramidMarkerTemplateProperty, value);
        return value;
    }

    public DataTemplate getPyramidMarkerTemplate()
    {
        return (DataTemplate)this.getValue(SeriesViewerImplementation.pyramidMarkerTemplateProperty);
    }

    /**
    * Gets or sets the square data template.
    */
    public DataTemplate setSquareMarkerTemplate(DataTemplate value)
    {
        this.setValue(SeriesViewerImplementation.squareMarkerTemplateProperty, value);
        return value;
    }

    public DataTemplate getSquareMarkerTemplate()
    {
        return (DataTemplate)this.getValue(SeriesViewerImplementation.squareMarkerTemplateProperty);
    }

    /**
    * Gets or sets the diamond data template.
    */
    public DataTemplate setDiamondMarkerTemplate(DataTemplate value)
    {
        this.setValue(SeriesViewerImplementation.diamondMarkerTemplateProperty, value);
        return value;
    }

    public DataTemplate getDiamondMarkerTemplate()
    {
        return (DataTemplate)this.getValue(SeriesViewerImplementation.diamondMarkerTemplateProperty);
    }

    /**
    * Gets or sets the pentagon data template.
    */
    public DataTemplate setPentagonMarkerTemplate(DataTemplate value)
    {
        this.setValue(SeriesViewerImplementation.pentagonMarkerTemplateProperty, value);
        return value;
    }

    public DataTemplate getPentagonMarkerTemplate()
    {
        return (DataTemplate)this.getValue(SeriesViewerImplementation.pentagonMarkerTemplateProperty);
    }

    /**
    * Gets or sets the hexagon data template.
    */
    public DataTemplate setHexagonMarkerTemplate(DataTemplate value)
    {
        this.setValue(SeriesViewerImplementation.hexagonMarkerTemplateProperty, value);
        return value;
    }

    public DataTemplate getHexagonMarkerTemplate()
    {
        return (DataTemplate)this.getValue(SeriesViewerImplementation.hexagonMarkerTemplateProperty);
    }

    /**
    * Gets or sets the tetragram data template.
    */
    public DataTemplate setTetragramMarkerTemplate(DataTemplate value)
    {
        this.setValue(SeriesViewerImplementation.tetragramMarkerTemplateProperty, value);
        return value;
    }

    public DataTemplate getTetragramMarkerTemplate()
    {
        return (DataTemplate)this.getValue(SeriesViewerImplementation.tetragramMarkerTemplateProperty);
    }

    /**
    * Gets or sets the pentagram data template.
    */
    public DataTemplate setPentagramMarkerTemplate(DataTemplate value)
    {
        this.setValue(SeriesViewerImplementation.pentagramMarkerTemplateProperty, value);
        return value;
    }

    public DataTemplate getPentagramMarkerTemplate()
    {
        return (DataTemplate)this.getValue(SeriesViewerImplementation.pentagramMarkerTemplateProperty);
    }

    /**
    * Gets or sets the hexagram data template.
    */
    public DataTemplate setHexagramMarkerTemplate(DataTemplate value)
    {
        this.setValue(SeriesViewerImplementation.hexagramMarkerTemplateProperty, value);
        return value;
    }

    public DataTemplate getHexagramMarkerTemplate()
    {
        return (DataTemplate)this.getValue(SeriesViewerImplementation.hexagramMarkerTemplateProperty);
    }

    public String setTitle(String value)
    {
        this.setValue(SeriesViewerImplementation.titleProperty, value);
        return value;
    }

    public String getTitle()
    {
        return (String)this.getValue(SeriesViewerImplementation.titleProperty);
    }

    public HorizontalAlignment setTitleHorizontalAlignment(HorizontalAlignment value)
    {
        this.setValue(SeriesViewerImplementation.titleHorizontalAlignmentProperty, value);
        return value;
    }

    public HorizontalAlignment getTitleHorizontalAlignment()
    {
        return (HorizontalAlignment)this.getValue(SeriesViewerImplementation.titleHorizontalAlignmentProperty);
    }

    public HorizontalAlignment setSubtitleHorizontalAlignment(HorizontalAlignment value)
    {
        this.setValue(SeriesViewerImplementation.subtitleHorizontalAlignmentProperty, value);
        return value;
    }

    public HorizontalAlignment getSubtitleHorizontalAlignment()
    {
        return (HorizontalAlignment)this.getValue(SeriesViewerImplementation.subtitleHorizontalAlignmentProperty);
    }

    /**
    * @private
    */
    public String setTitleTextStyle(String value)
    {
        String prop = this._titleTextStyle;
        this._titleTextStyle = value;

        this.raisePropertyChanged(TitleTextStylePropertyName, prop, this._titleTextStyle);
        return value;
    }

    /**
    * @private
    */
    public String getTitleTextStyle()
    {
        return this._titleTextStyle;
    }

    /**
    * @private
    */
    private String _titleTextStyle;

    /**
    * @private
    */
    public String setSubtitleTextStyle(String value)
    {
        String prop = this._subtitleTextStyle;
        this._subtitleTextStyle = value;

        this.raisePropertyChanged(SubtitleTextStylePropertyName, prop, this._subtitleTextStyle);
        return value;
    }

    /**
    * @private
    */
    public String getSubtitleTextStyle()
    {
        return this._subtitleTextStyle;
    }

    /**
    * @private
    */
    private String _subtitleTextStyle;

    /**
    * @private
    */
    public Brush setTitleTextColor(Brush value)
    {
        Brush prop = this._titleTextColor;

        this._titleTextColor = value;
        this.raisePropertyChanged(TitleTextColorPropertyName, prop, this._titleTextColor);
        return value;
    }

    /**
    * @private
    */
    public Brush getTitleTextColor()
    {
        return this._titleTextColor;
    }

    /**
    * @private
    */
    private Brush _titleTextColor = null;

    /**
    * @private
    */
    public Brush setSubtitleTextColor(Brush value)
    {
        Brush prop = this._subtitleTextColor;

        this._subtitleTextColor = value;
        this.raisePropertyChanged(SubtitleTextColorPropertyName, prop, this._subtitleTextColor);
        return value;
    }

    /**
    * @private
    */
    public Brush getSubtitleTextColor()
    {
        return this._subtitleTextColor;
    }

    /**
    * @private
    */
    private Brush _subtitleTextColor = null;

    /**
    * @private
    */
    public double setTitleTopMargin(double value)
    {
        double prop = this._titleTopMargin;
        this._titleTopMargin = value;
        this.raisePropertyChanged(TitleTopMarginPropertyName, prop, value);
        return value;
    }

    public double getTitleTopMargin()
    {
        return this._titleTopMargin;
    }

    /**
    * @private
    */
    private double _titleTopMargin = Double.NaN;

    /**
    * @private
    */
    public double setTitleLeftMargin(double value)
    {
        double prop = this._titleLeftMargin;
        this._titleLeftMargin = value;
        this.raisePropertyChanged(TitleLeftMarginPropertyName, prop, value);
        return value;
    }

    public double getTitleLeftMargin()
    {
        return this._titleLeftMargin;
    }

    /**
    * @private
    */
    private double _titleLeftMargin = Double.NaN;

    /**
    * @private
    */
    public double setTitleRightMargin(double value)
    {
        double prop = this._titleRightMargin;
        this._titleRightMargin = value;
        this.raisePropertyChanged(TitleRightMarginPropertyName, prop, value);
        return value;
    }

    public double getTitleRightMargin()
    {
        return this._titleRightMargin;
    }

    /**
    * @private
    */
    private double _titleRightMargin = Double.NaN;

    /**
    * @private
    */
    public double setTitleBottomMargin(double value)
    {
        double prop = this._titleBottomMargin;
        this._titleBottomMargin = value;
        this.raisePropertyChanged(TitleBottomMarginPropertyName, prop, value);
        return value;
    }

    public double getTitleBottomMargin()
    {
        return this._titleBottomMargin;
    }

    /**
    * @private
    */
    private double _titleBottomMargin = Double.NaN;

    /**
    * @private
    */
    public double setSubtitleTopMargin(double value)
    {
        double prop = this._subtitleTopMargin;
        this._subtitleTopMargin = value;
        this.raisePropertyChanged(SubtitleTopMarginPropertyName, prop, value);
        return value;
    }

    public double getSubtitleTopMargin()
    {
        return this._subtitleTopMargin;
    }

    /**
    * @private
    */
    private double _subtitleTopMargin = Double.NaN;

    /**
    * @private
    */
    public double setSubtitleLeftMargin(double value)
    {
        double prop = this._subtitleLeftMargin;
        this._subtitleLeftMargin = value;
        this.raisePropertyChanged(SubtitleLeftMarginPropertyName, prop, value);
        return value;
    }

    public double getSubtitleLeftMargin()
    {
        return this._subtitleLeftMargin;
    }

    /**
    * @private
    */
    private double _subtitleLeftMargin = Double.NaN;

    /**
    * @private
    */
    public double setSubtitleRightMargin(double value)
    {
        double prop = this._subtitleRightMargin;
        this._subtitleRightMargin = value;
        this.raisePropertyChanged(SubtitleRightMarginPropertyName, prop, value);
        return value;
    }

    public double getSubtitleRightMargin()
    {
        return this._subtitleRightMargin;
    }

    /**
    * @private
    */
    private double _subtitleRightMargin = Double.NaN;

    /**
    * @private
    */
    public double setSubtitleBottomMargin(double value)
    {
        double prop = this._subtitleBottomMargin;
        this._subtitleBottomMargin = value;
        this.raisePropertyChanged(SubtitleBottomMarginPropertyName, prop, value);
        return value;
    }

    public double getSubtitleBottomMargin()
    {
        return this._subtitleBottomMargin;
    }

    /**
    * @private
    */
    private double _subtitleBottomMargin = Double.NaN;

    public String setSubtitle(String value)
    {
        this.setValue(SeriesViewerImplementation.subtitleProperty, value);
        return value;
    }

    public String getSubtitle()
    {
        return (String)this.getValue(SeriesViewerImplementation.subtitleProperty);
    }

    /**
    * Returns the default horizontal axis title margin.
    */
    public Thickness getDefaultHorizontalAxisTitleMargin()
    {
        return this.getView().getDefaultHorizontalAxisTitleMargin();
    }

    /**
    * Returns the default vertical axis title margin.
    */
    public Thickness getDefaultVerticalAxisTitleMargin()
    {
        return this.getView().getDefaultVerticalAxisTitleMargin();
    }

    /**
    * Returns the default title position for the horizontal axis.
    * @param axis
    */
    public AxisTitlePosition getDefaultHorizontalAxisTitlePosition(AxisImplementation axis)
    {
        return this.getView().getDefaultHorizontalAxisTitlePosition(axis);
    }

    /**
    * Returns the default title position for the vertical axis.
    * @param axis
    */
    public AxisTitlePosition getDefaultVerticalAxisTitlePosition(AxisImplementation axis)
    {
        return this.getView().getDefaultVerticalAxisTitlePosition(axis);
    }

    /**
    * Returns fontBrush of the root element of seriesViewer.
    */
    public abstract Brush getFontBrush();

    /**
    * gets the font of the root element of seriesViewer
    */
    public abstract String getFont();

    /**
    * The chart font as a FontInfo, parsed from the "family;size" font string.
    */
    public FontInfo getFontInfo()
    {
        return FontUtil.toFontInfo(this.getFont());
    }

    /**
    * The title font parsed from TitleTextStyle, or null when no title style is set.
    */
    public FontInfo getTitleFontInfo()
    {
        return this.getTitleTextStyle() != null ? FontUtil.toFontInfo(this.getTitleTextStyle()) : null;
    }

    public FontInfo getSubtitleFontInfo()
    {
        return this.getSubtitleTextStyle() != null ? FontUtil.toFontInfo(this.getSubtitleTextStyle()) : null;
    }

    public abstract Brush getAxisLineBrush();

    /**
    * @private
    */
    public Object setTooltipTemplate(Object value)
    {
        this._tooltipTemplate = value;
        return value;
    }

    public Object getTooltipTemplate()
    {
        return this._tooltipTemplate;
    }

    /**
    * @private
    */
    private Object _tooltipTemplate;

    /**
    * Notifies to view that plot area container has been provided.
    */
    public void provideContainer(Object container)
    {
        this.getView().onContainerProvided(container);
    }

    /**
    * Notifies to view that provided plot area container has changed size.
    */
    public void onContainerResized(double width, double height)
    {
        this.getView().onContainerResized(width, height);
    }

    /**
    * Notifies according host that size of the provided container has been changed
    */
    public void notifyContainerResized()
    {
        this.getView().notifyContainerResized();
    }

    /**
    * Returns size and origin of a plot area container.
    */
    public Rect getContainerRect()
    {
        return this.getView().getContainerRect();
    }

    /**
    * Ensures the plot area container has the correct size.
    */
    public void ensureCorrectSize()
    {
        this.getView().ensureCorrectSize();
    }

    /**
    * Returns offsets which should be applied to results of computation of position for all content inside a plot area respectively to grid area
    */
    public Size getContainerOffsets()
    {
        return this.getView().getContainerOffsets();
    }

    /**
    * Returns the default font of the vertical axis title.
    */
    public String getDefaultVerticalAxisFont()
    {
        return this.getView().getDefaultVerticalAxisFont();
    }

    /**
    * Returns the default font of the horizontal axis title.
    */
    public String getDefaultHorizontalAxisFont()
    {
        return this.getView().getDefaultHorizontalAxisFont();
    }

    /**
    * Returns the default brush of the horizontal axis title.
    */
    public Brush getDefaultHorizontalAxisColor()
    {
        return this.getView().getDefaultHorizontalAxisColor();
    }

    /**
    * Returns the default brush of the vertical axis title.
    */
    public Brush getDefaultverticalAxisColor()
    {
        return this.getView().getDefaultVerticalAxisColor();
    }

    /**
    * Passes series to view.
    */
    public void attachSeries(SeriesImplementation sm)
    {
        this.getView().attachSeries(sm);
    }

    /**
    * Removes a series from the plot area.
    * @param sm
    */
    public void removeSeries(SeriesImplementation sm)
    {
        this.getView().removeSeries(sm);
    }

    private CanvasRenderScheduler _canvasRenderScheduler;

    /**
    * Gets or sets the scheduler used to render the main canvas.
    */
    public CanvasRenderScheduler setCanvasRenderScheduler(CanvasRenderScheduler value)
    {
        this._canvasRenderScheduler = value;
        return value;
    }

    public CanvasRenderScheduler getCanvasRenderScheduler()
    {
        return _canvasRenderScheduler;
    }

    private CanvasRenderScheduler _thumbnailCanvasRenderScheduler;

    /**
    * Gets or sets the scheduler used to render the thumbnail canvas.
    */
    public CanvasRenderScheduler setThumbnailCanvasRenderScheduler(CanvasRenderScheduler value)
    {
        this._thumbnailCanvasRenderScheduler = value;
        return value;
    }

    public CanvasRenderScheduler getThumbnailCanvasRenderScheduler()
    {
        return _thumbnailCanvasRenderScheduler;
    }

    private CanvasRenderScheduler _alternateViewRenderScheduler;

    /**
    * Gets or sets the scheduler used to render alternate views.
    */
    public CanvasRenderScheduler setAlternateViewRenderScheduler(CanvasRenderScheduler value)
    {
        this._alternateViewRenderScheduler = value;
        return value;
    }

    public CanvasRenderScheduler getAlternateViewRenderScheduler()
    {
        return _alternateViewRenderScheduler;
    }

    /**
    * private variable for MobileMode
    */
    private boolean _mobileMode = false;

    /**
    * Gets or sets whether a mobile showMode should be enabled.
    */
    public boolean setMobileMode(boolean value)
    {
        boolean prop = this._mobileMode;

        this._mobileMode = value;

        // The view is notified only on a real change.
        if (prop != this._mobileMode)
        {
            this.getView().mobileModeChanged(this._mobileMode);
        }
        return value;
    }

    public boolean getMobileMode()
    {
        return this._mobileMode;
    }

    private SyncSettings _syncSettings;

    /**
    * Sets or gets the property used to determine which charts are synchronized and how.
    */
    public SyncSettings setSyncSettings(SyncSettings value)
    {
        this._syncSettings = value;
        return value;
    }

    public SyncSettings getSyncSettings()
    {
        return this._syncSettings;
    }

    /**
    * Adds the tooltip to the view.
    * @param tooltip
    */
    public void addTooltipToView(Object tooltip)
    {
        this.getView().addTooltipToView(tooltip);
    }

    /**
    * Removes the tooltip from the view.
    * @param tooltip
    */
    public void removeTooltipFromView(Object tooltip)
    {
        this.getView().removeTooltipFromView(tooltip);
    }

    /**
    * Informs synchronized charts about Replace operation and the item being modified within an enumerable collection.
    * @param index
    * @param oldItem
    * @param newItem
    */
    public void notifySetItem(Object items, int index, Object oldItem, Object newItem)
    {
        IFastItemsSource fastSource = this.getActualSyncLink().peekItemsSource((IEnumerable)items);

        if (fastSource == null)
        {
            return;
        }

        fastSource.handleCollectionChanged(new NotifyCollectionChangedEventArgs(NotifyCollectionChangedAction.REPLACE, newItem, oldItem, index));
    }

    /**
    * Informs synchronized charts that a source collection has been invalidated.
    */
    public void notifyClearItems(Object items)
    {
        IFastItemsSource fastSource = this.getActualSyncLink().peekItemsSource((IEnumerable)items);

        if (fastSource == null)
            return;

        fastSource.handleCollectionChanged(new NotifyCollectionChangedEventArgs(NotifyCollectionChangedAction.RESET));
    }

    /**
    * Informs synchronized charts about Insert operation and the item being added.
    * @param index
    * @param item
    */
    public void notifyInsertItem(Object items, int index, Object item)
    {
        IFastItemsSource fastSource = this.getActualSyncLink().peekItemsSource((IEnumerable)items);

        if (fastSource == null)
            return;

        fastSource.handleCollectionChanged(new NotifyCollectionChangedEventArgs(NotifyCollectionChangedAction.ADD, item, index));
    }

    /**
    * Informs synchronized charts about Remove operation and the item being removed.
    * @param index
    * @param item
    */
    public void notifyRemoveItem(Object items, int index, Object item)
    {
        IFastItemsSource fastSource = this.getActualSyncLink().peekItemsSource((IEnumerable)items);

        if (fastSource == null)
            return;

        fastSource.handleCollectionChanged(new NotifyCollectionChangedEventArgs(NotifyCollectionChangedAction.REMOVE, item, index));
    }

    /**
    * @private
    */
    public boolean setManageDataSources(boolean value)
    {
        this._manageDataSources = value;
        return value;
    }

    public boolean getManageDataSources()
    {
        return this._manageDataSources;
    }

    /**
    * @private
    */
    private boolean _manageDataSources;

    public void destroy()
    {
        // The series are copied first because removing them from the collection inside the loop
        // would shift the live indices.
        List__1<SeriesImplementation> removedList = new List__1<SeriesImplementation>(new TypeInfo(SeriesImplementation.class));

        for (int i = 0; i < getSeries().getCount(); i++)
        {
            removedList.add(getSeries().inner[i]);
        }

        for (int i = 0; i < removedList.getCount(); i++)
        {
            SeriesImplementation removed = removedList.inner[i];
            // destroy the series view.
            if (removed.getView() != null)
            {
                removed.getView().destroy();
            }
            getSeries().remove(removed);

            removeSpecificDataSource(removed.getName(), true);
            removed.setItemsSource(null);

            // Each series is removed from the collection, which detaches it through the collection
            // handler. It then has its data source cleared and its context released.
            removed.provideContext(null, null);
        }

        this.destroyOverride();

        //clear any linked data source.
        this.removeWidgetLevelDataSource();

        this.getView().onContainerProvided(null);
    }

    protected void destroyOverride()
    {

    }

    /**
    * Sets the data source used by series that have no specific data source.
    * @param source
    */
    public void setWidgetLevelDataSource(Object source)
    {
        _widgetLevelSource = source;
        updateDataSources();
    }

    public void removeWidgetLevelDataSource()
    {
        _widgetLevelSource = null;
        updateDataSources();
    }

    /**
    * @private
    */
    public void setSpecificDataSource(String seriesName, Object source)
    {
        // This adds or replaces the named source and then rebinds every series.
        if (!_specificSources.containsKey(seriesName))
        {
            _specificSources.add(seriesName, source);
        }
        else
        {
            _specificSources.setItem(seriesName, source);
        }
        updateDataSources();
    }

    /**
    * @private
    */
    public void removeSpecificDataSource(String seriesName, boolean shallowMode)
    {
        boolean containsKey = _specificSources.containsKey(seriesName);

        if (containsKey)
        {
            _specificSources.removeKey(seriesName);
        }
        if (!shallowMode)
        {
            updateDataSources();
        }
    }

    /**
    * @private
    */
    protected void setDataSourceForSeries(SeriesImplementation series, Object source)
    {
        // Reassigning the same source is skipped to avoid a reload.
        if (series.getItemsSource() != source)
        {
            series.setItemsSource((IEnumerable)source);
        }
    }

    /**
    * Sets the data source of a series or category axis, preferring a specific data source over the widget level data source.
    * @private
    */
    protected void updateDataSourceFor(Object seriesOrCategoryAxis)
    {
        // Nothing is bound unless the viewer manages data sources. A named specific source takes
        // precedence over the widget-level source.
        if (!getManageDataSources())
        {
            return;
        }
        if (Caster.dynamicCast(seriesOrCategoryAxis, SeriesImplementation.class) != null)
        {
            SeriesImplementation series = (SeriesImplementation)seriesOrCategoryAxis;

            if (_specificSources.containsKey(series.getName()))
            {
                setDataSourceForSeries(series, _specificSources.getItem(series.getName()));
            }
            else
            {
                setDataSourceForSeries(series, this._widgetLevelSource);
            }
        }
        if (Caster.dynamicCast(seriesOrCategoryAxis, CategoryAxisBaseImplementation.class) != null)
        {
            CategoryAxisBaseImplementation axis = (CategoryAxisBaseImplementation)seriesOrCategoryAxis;
            Object override = null;
            if (_specificSources.containsKey(axis.getName()))
            {
                override = _specificSources.getItem(axis.getName());
                // An unchanged source is left alone, so the axis does not reload the same items.
                if (axis.getItemsSource() == override)
                {
                    return;
                }
            }
            else
            {
                override = this._widgetLevelSource;
                if (axis.getItemsSource() == override)
                {
                    return;
                }
            }
            axis.setItemsSource((IEnumerable)override);
        }
    }

    /**
    * @private
    */
    protected void updateDataSources()
    {
        if (!getManageDataSources())
        {
            return;
        }
        IEnumerator__1 enumerator = getSeries().getEnumerator();
        while (enumerator.moveNext())
        {
            this.updateDataSourceFor((SeriesImplementation)enumerator.getCurrent());
        }
    }

    /**
    * A data source bound to any series that does not reference a specific data source.
    * @private
    */
    protected Object _widgetLevelSource = null;

    /**
    * Named data sources for series that have names.
    * @private
    */
    protected Dictionary__2<String, Object> _specificSources = new Dictionary__2<String, Object>(new TypeInfo(String.class), new TypeInfo(Object.class));

    /**
    * @private
    */
    private double _topMargin = Double.NaN;

    public double setTopMargin(double value)
    {
        // Margin setters always trigger a panel arrange, even when the value is unchanged.
        _topMargin = value;
        invalidatePanels();
        return value;
    }

    public double getTopMargin()
    {
        return _topMargin;
    }

    /**
    * @private
    */
    private double _leftMargin = Double.NaN;

    public double setLeftMargin(double value)
    {
        _leftMargin = value;
        invalidatePanels();
        return value;
    }

    public double getLeftMargin()
    {
        return _leftMargin;
    }

    /**
    * @private
    */
    private double _rightMargin = Double.NaN;

    public double setRightMargin(double value)
    {
        _rightMargin = value;
        invalidatePanels();
        return value;
    }

    public double getRightMargin()
    {
        return _rightMargin;
    }

    /**
    * @private
    */
    private double _bottomMargin = Double.NaN;

    public double setBottomMargin(double value)
    {
        _bottomMargin = value;
        invalidatePanels();
        return value;
    }

    public double getBottomMargin()
    {
        return _bottomMargin;
    }

    /**
    * @private
    */
    private double _autoMarginWidth = DeviceUtils.toPixelUnits(20);

    public double setAutoMarginWidth(double value)
    {
        this._autoMarginWidth = value;
        invalidatePanels();
        return value;
    }

    public double getAutoMarginWidth()
    {
        return _autoMarginWidth;
    }

    /**
    * @private
    */
    private double _autoMarginHeight = Double.NaN;

    public double setAutoMarginHeight(double value)
    {
        _autoMarginHeight = value;
        invalidatePanels();
        return value;
    }

    public double getAutoMarginHeight()
    {
        return _autoMarginHeight;
    }

    /**
    * Allows the series viewer to indicate before the panel layout operation if it will expect enough margin space for the axes to display.
    */
    public boolean shouldAddAutoMargins()
    {
        return false;
    }

    /**
    * @private
    */
    protected Rect setActualWindowRect(Rect value)
    {
        // The comparison is by reference, so an equal but distinct Rect still raises
        // ActualWindowRect. The handler re-checks with equals before calling
        // actualWindowRectUpdated.
        if ((_actualWindowRect != value ? 1 : 0) != 0)
        {
            Rect oldRect = _actualWindowRect;
            this._actualWindowRect = value;
            this.raisePropertyChanged(ActualWindowRectPropertyName, oldRect, this._actualWindowRect);
        }
        return value;
    }

    public Rect getActualWindowRect()
    {
        return this._actualWindowRect;
    }

    /**
    * @private
    */
    private Rect _actualWindowRect;

    /**
    * re calculate actual canvas rect based on window rect
    */
    protected Rect calculateActualWindowRect()
    {
        // Each component of WindowRect is clamped to [0, 1] on its own. Edges are not adjusted, so
        // left 0.8 with width 0.5 stays 0.8 / 0.5 and the right edge lies at 1.3.
        return new Rect(Math.min(1.0, Math.max(0.0, getWindowRect()._left)),
                        Math.min(1.0, Math.max(0.0, getWindowRect()._top)),
                        Math.min(1.0, Math.max(0.0, getWindowRect()._width)),
                        Math.min(1.0, Math.max(0.0, getWindowRect()._height)));
    }

    public double getActualWindowPositionHorizontal()
    {
        return this._actualWindowPositionHorizontal;
    }

    public double getActualWindowPositionVertical()
    {
        return this._actualWindowPositionVertical;
    }

    /**
    * Represents the actual ActualWindowRect.Left position.
    * @private
    */
    private double _actualWindowPositionHorizontal = 0;

    /**
    * Represents the actual ActualWindowRect.Top position.
    * @private
    */
    private double _actualWindowPositionVertical = 0;

    /**
    * Notifies that the thumbnail data has changed.
    */
    public void notifyThumbnailDataChanged()
    {
        clearTileZoomCacheDueToVisualsChange();
    }

    /**
    * Notifies that the appearance of the thumbnail has changed.
    */
    public void notifyThumbnailAppearanceChanged()
    {
        clearTileZoomCacheDueToVisualsChange();
    }

    /**
    * Flushes any pending updates.
    */
    public void flush()
    {
        flushInternal(true, true);
    }

    /**
    * @private
    */
    public void flushInternal(boolean forceLayout, boolean forceOverlay)
    {
        // The content manager is forced twice when forceLayout is set, because arranging
        // the panels can queue more content work.
        this.getChartContentManager().force();
        if (forceLayout)
        {
            this.getView().ensurePanelsArranged();
            this.getChartContentManager().force();
        }

        this.getCanvasRenderScheduler().flush();
        if (forceOverlay)
            this.getView().getOverlayScheduler().flush();

        // After a flush, zoom is treated as long ago.
        this.setZoomLongAgo(true);
    }

    public boolean useFixedAspectZoom()
    {
        return false;
    }

    private DependencyObject _background;
    private ContentInfo _backgroundContentInfo;

    protected void registerBackgroundContent(DependencyObject content, Action__1<Boolean> measureCallback)
    {
        // The previous background is unsubscribed before a new one replaces it, so the manager
        // never holds two backgrounds.
        if (_background != null)
        {
            this.unRegisterBackgroundContent(_background);
            _background = null;
            _backgroundContentInfo = null;
        }
        _background = content;

        // subscribe the new background content with the content manager.
        this._backgroundContentInfo = this.getChartContentManager().subscribe(ChartContentType.BACKGROUND, content, measureCallback);
    }

    protected void unRegisterBackgroundContent(DependencyObject content)
    {
        this.getChartContentManager().unsubscribe(ChartContentType.BACKGROUND, content);
        _background = null;
        _backgroundContentInfo = null;
    }

    public void deferBackgroundRefresh()
    {
        this.getChartContentManager().refresh(ChartContentType.BACKGROUND, _background, _backgroundContentInfo, false);
    }

    /**
    * @private
    */
    public boolean setIsDefaultCrosshairDisabled(boolean value)
    {
        this._isDefaultCrosshairDisabled = value;
        return value;
    }

    public boolean getIsDefaultCrosshairDisabled()
    {
        return this._isDefaultCrosshairDisabled;
    }

    /**
    * @private
    */
    private boolean _isDefaultCrosshairDisabled;

    /**
    * @private
    */
    public boolean setIsDefaultTooltipDisabled(boolean value)
    {
        this._isDefaultTooltipDisabled = value;
        return value;
    }

    public boolean getIsDefaultTooltipDisabled()
    {
        return this._isDefaultTooltipDisabled;
    }

    /**
    * @private
    */
    private boolean _isDefaultTooltipDisabled;

    /**
    * @private
    */
    public boolean setIsAnnotationLayerPresent(boolean value)
    {
        this._isAnnotationLayerPresent = value;
        return value;
    }

    public boolean getIsAnnotationLayerPresent()
    {
        return this._isAnnotationLayerPresent;
    }

    /**
    * @private
    */
    private boolean _isAnnotationLayerPresent;

    public void onHoverBehaviorOverridesChanged()
    {
        boolean disableDefaultCrosshair = false;
        boolean disableDefaultTooltip = false;
        boolean hasAnnotations = false;
        // These flags are OR'ed over all series: any one series can disable the default crosshair
        // or tooltip, or mark annotations as present.
        for (int i = 0; i < getSeries().getCount(); i++)
        {
            SeriesImplementation series = getSeries().inner[i];
            if (series.getIsDefaultCrosshairBehaviorDisabled())
            {
                disableDefaultCrosshair = true;
            }
            if (series.getIsDefaultTooltipBehaviorDisabled())
            {
                disableDefaultTooltip = true;
            }
            if (series.getIsAnnotationLayer())
            {
                hasAnnotations = true;
            }
        }

        this.setIsDefaultCrosshairDisabled(disableDefaultCrosshair);
        this.setIsDefaultTooltipDisabled(disableDefaultTooltip);
        this.setIsAnnotationLayerPresent(hasAnnotations);
    }

    protected void exportTitleData(ChartVisualData result)
    {
        this.getView().exportTitleData(result);
    }

    /**
    * @private
    */
    private boolean _isThumbnailRequired = false;

    /**
    * @private
    */
    private int _uniqueIndex = 0;

    public int getNextUniqueIndex()
    {
        // Post-increment: the first call returns 0.
        return this._uniqueIndex++;
    }
}
