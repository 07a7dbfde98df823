/*
 * A Message subtype with no members of its own, told apart only by its type.
 */
package com.lorvotor.controls;

class ConfigurationMessage extends Message
{
}
