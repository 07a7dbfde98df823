/*
 * A callback that returns the replacement text for one regex match.
 */
package com.lorvotor.controls;

public abstract class CPRegexMatchEvaluator
{
public abstract String invoke(CPRegexMatch match);
}
