package com.lorvotor.system.uicore;

/**
 * Type of the marker DependencyProperty.unsetValue, which stands for "no local value".
 */
public class UnsetValue
{
}
