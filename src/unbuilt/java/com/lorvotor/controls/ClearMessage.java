/*
 * Carries no data of its own; its type alone marks this rendering message.
 */
package com.lorvotor.controls;

class ClearMessage extends RenderingMessage
{
}
