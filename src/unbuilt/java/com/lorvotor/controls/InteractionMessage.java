/*
 * Declares a Message subtype that adds no members of its own.
 */
package com.lorvotor.controls;

class InteractionMessage extends Message
{
}
