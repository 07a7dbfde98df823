/*
 * Adds nothing to Message; its class alone identifies the message.
 */
package com.lorvotor.controls;

class ModelUpdateMessage extends Message
{
}
