/*
 * Holds a snapshot of a rendered pie chart: its slices, an optional others slice, size,
 * leader-line margin, radius factor and viewport. Data is filled through setters and can be scaled
 * in place, either to the viewport or from device pixels. It can also be written out as
 * brace-delimited text with unquoted keys. The constructor leaves the viewport null, so serialize
 * needs it set first.
 */
package com.lorvotor.controls;

	class PieChartVisualData  {
		public PieSliceVisualDataList setSlices(PieSliceVisualDataList value) {
			_slices = value;
			return value;
		}
		public PieSliceVisualDataList getSlices() {
			return _slices;
		}
		private PieSliceVisualDataList _slices;
		public PieSliceVisualData setOthersSlice(PieSliceVisualData value) {
			_othersSlice = value;
			return value;
		}
		public PieSliceVisualData getOthersSlice() {
			return _othersSlice;
		}
		private PieSliceVisualData _othersSlice;
		public String setName(String value) {
			_name = value;
			return value;
		}
		public String getName() {
			return _name;
		}
		private String _name;
		public Rect setViewport(Rect value) {
			_viewport = value;
			return value;
		}
		public Rect getViewport() {
			return _viewport;
		}
		private Rect _viewport;
		public double setWidth(double value) {
			_width = value;
			return value;
		}
		public double getWidth() {
			return _width;
		}
		private double _width;
		public double setHeight(double value) {
			_height = value;
			return value;
		}
		public double getHeight() {
			return _height;
		}
		private double _height;
		public List__1<Object> setOthers(List__1<Object> value) {
			_others = value;
			return value;
		}
		public List__1<Object> getOthers() {
			return _others;
		}
		private List__1<Object> _others;
		public double setRadiusFactor(double value) {
			_radiusFactor = value;
			return value;
		}
		public double getRadiusFactor() {
			return _radiusFactor;
		}
		private double _radiusFactor;
		public double setLeaderLineMargin(double value) {
			_leaderLineMargin = value;
			return value;
		}
		public double getLeaderLineMargin() {
			return _leaderLineMargin;
		}
		private double _leaderLineMargin;
		public boolean setIsViewportScaled(boolean value) {
			_isViewportScaled = value;
			return value;
		}
		public boolean getIsViewportScaled() {
			return _isViewportScaled;
		}
		private boolean _isViewportScaled;
		public double setDipScalingRatio(double value) {
			_dipScalingRatio = value;
			return value;
		}
		public double getDipScalingRatio() {
			return _dipScalingRatio;
		}
		private double _dipScalingRatio;

		/**
		 * Starts with empty slice and others lists and a scaling ratio of 1. The viewport stays
		 * null.
		 */
		public PieChartVisualData() {
			setSlices(new PieSliceVisualDataList());
			setOthers(new List__1<Object>(new TypeInfo(Object.class)));
			setDipScalingRatio(1D);

		}

		/**
		 * Guarded by isViewportScaled, so repeated calls scale each slice only once. Each slice
		 * and the others slice are scaled against the same viewport, which is itself left
		 * unchanged.
		 */
		public void scaleByViewport() {
			if (getIsViewportScaled()) {
				return;
			}

			setIsViewportScaled(true);

			// Slices are read from the list's backing array, bounded by getCount rather than the
			// array length.
			for (int i = 0; i < getSlices().getCount(); i++) {
				((PieSliceVisualData[])getSlices().inner)[i].scaleByViewport(getViewport());
			}

			if (getOthersSlice() != null) {
				getOthersSlice().scaleByViewport(getViewport());
			}

		}

		/**
		 * Converts only width, height and leader-line margin here, leaving radius factor and
		 * viewport untouched. Each slice converts itself with the same options. There is no guard
		 * flag, so every call converts again.
		 */
		public void scaleFromDevicePixels(VisualDataPixelScalingOptions options) {
			// this converts a flat model
			setWidth(DeviceUtils.fromPixelUnits(getWidth()));
			setHeight(DeviceUtils.fromPixelUnits(getHeight()));
			setLeaderLineMargin(DeviceUtils.fromPixelUnits(getLeaderLineMargin()));

			for (int i = 0; i < getSlices().getCount(); i++) {
				((PieSliceVisualData[])getSlices().inner)[i].scaleFromDevicePixels(options);
			}

			if (getOthersSlice() != null) {
				getOthersSlice().scaleFromDevicePixels(options);
			}

		}


		/**
		 * Fields are written in a fixed order, each followed by a comma. Slices are separated by
		 * ", ", so slices A and B give A's text, then ", ", then B's text inside the brackets. The
		 * others list is not written.
		 */
		public String serialize() {
			IGStringBuilder sb = new IGStringBuilder();

			sb.appendLine("{");
			sb.appendLine(StringHelper.add("name: ", getName()) + ",");


			sb.appendLine(StringHelper.add("leaderLineMargin: ", getLeaderLineMargin()) + ",");

			sb.appendLine(StringHelper.add("radiusFactor: ", getRadiusFactor()) + ",");

			sb.appendLine(StringHelper.add("width: ", getWidth()) + ",");

			sb.appendLine(StringHelper.add("height: ", getHeight()) + ",");

			sb.appendLine(StringHelper.add("isViewportScaled: ", getIsViewportScaled() ? "true" : "false") + ", ");

			sb.appendLine("slices: [");
			for (int i = 0; i < getSlices().getCount(); i++) {
				if (i != 0) {
					sb.append(", ");
				}
				sb.append(((PieSliceVisualData[])getSlices().inner)[i].serialize());

			}


			sb.appendLine("],");



			// Requires a non-null viewport, or the field reads throw. The four edges are written
			// inline as one object.
			sb.appendLine(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add("viewport: { left: ", getViewport()._left), ", top: "), getViewport()._top), ", width: "), getViewport()._width), ", height: "), getViewport()._height), "}"));


			// The ratio is formatted with NumberUtil and is the last field, so no comma comes
			// before the closing brace.
			sb.append(StringHelper.add(", dipScalingRatio: ", NumberUtil.doubleToString(getDipScalingRatio())));


			sb.appendLine("}");

			return sb.toString();
		}

	}
