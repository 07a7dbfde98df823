/*
 * Rendering message subtype with no members beyond those of RenderingMessage.
 */
package com.lorvotor.controls;

class FrameRenderCompleteMessage extends RenderingMessage
{
}
