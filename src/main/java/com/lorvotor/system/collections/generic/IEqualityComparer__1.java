package com.lorvotor.system.collections.generic;

/**
 * Decides whether two values are equal. Dictionary__2 only stores one; keys are matched through
 * equals and hashCode.
 */
public interface IEqualityComparer__1<T>
{
}
