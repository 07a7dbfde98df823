/*
 * Compiles the pattern once and turns each find into a CPRegexMatch whose group list starts with
 * group 0, the whole match. matches collects these in input order, while replace passes each one
 * to a CPRegexMatchEvaluator and splices the returned text in its place.
 */
package com.lorvotor.controls;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CPRegex
{
	private Pattern _regex;

	public CPRegex(String pattern)
	{
		_regex = Pattern.compile(pattern);
	}

	public ArrayList matches(String input)
	{
		ArrayList cpMatches = new ArrayList();
		Matcher matcher = _regex.matcher(input);

		while (matcher.find())
		{			
			cpMatches.add(createCPRegexMatch(matcher));
		}

		return cpMatches;
	}

	public String replace(String input, CPRegexMatchEvaluator evaluator)
	{
		StringBuffer sb = new StringBuffer();
		Matcher matcher = _regex.matcher(input);

		while (matcher.find())
		{
			String ev = evaluator.invoke(createCPRegexMatch(matcher));
			// Quoting keeps any $ or backslash in the evaluator's text literal instead of being
			// read as a group reference.
			ev = Matcher.quoteReplacement(ev);
			matcher.appendReplacement(sb, ev);
		}

		matcher.appendTail(sb);
		return sb.toString();
	}

	private static CPRegexMatch createCPRegexMatch(Matcher matcher)
	{
		ArrayList groups = new ArrayList();
		for (int i = 0; i <= matcher.groupCount(); i++)
		{
			// A group that took no part in the match gets start -1 and a null value.
			CPRegexGroup group = new CPRegexGroup(matcher.start(i), matcher.group(i));
			groups.add(group);
		}

		return new CPRegexMatch(matcher.start(), matcher.group(), groups);
	}
}
