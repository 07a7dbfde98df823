/*
 * Carries a requested height and width, each paired with a flag telling whether that dimension is
 * being set; toString prints the four values.
 */
package com.lorvotor.controls;

class SetAreaSizeMessage extends RenderingMessage {
	/**
	 * Pairs with _height; the flag and the value are set independently, so a height can be held
	 * while the flag is false.
	 */
	private boolean _settingHeight;
	public boolean setSettingHeight(boolean value) {
		_settingHeight = value;
		return _settingHeight;
	}

	public boolean getSettingHeight() { return _settingHeight; }

	private double _height;
	public double setHeight(double value) {
		_height = value;
		return _height;
	}

	public double getHeight() { return _height; }

	private boolean _settingWidth;
	public boolean setSettingWidth(boolean value) {
		_settingWidth = value;
		return _settingWidth;
	}

	public boolean getSettingWidth() { return _settingWidth; }

	private double _width;
	public double setWidth(double value) {
		_width = value;
		return _width;
	}

	public double getWidth() { return _width; }

	@Override
	public String toString() {
		// Prints the values in the order settingHeight, height, settingWidth, width, separated by
		// ", " inside "SetAreaSizeMessage[" and "]", using BooleanUtil and NumberUtil formatting.
		return StringHelper
				.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper
						.add(StringHelper.add("SetAreaSizeMessage[",
								BooleanUtil.booleanToString(this.getSettingHeight())), ", "), NumberUtil
						.doubleToString(this.getHeight())), ", "), BooleanUtil.booleanToString(this.getSettingWidth())),
						", "), NumberUtil.doubleToString(this.getWidth())), "]");
	}
}
