package com.lorvotor.system.uicore;

/**
 * Appearance values applied to a shape by the renderer.
 */
public class Style
{
}
