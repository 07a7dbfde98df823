package com.lorvotor.system.uicore.controls;

/**
 * Panel whose children are placed by their canvas left/top.
 */
public class Canvas extends Panel
{
}
