package com.lorvotor;

/**
 * Which axis values a scatter error bar calculator is applied to.
 */
public enum ErrorBarCalculatorReference
{
	X,
	Y
}
