/*
 * Implements query operators over IEnumerable__1 sequences, each taking a TypeInfo for the element
 * type so that runtime casts and typed containers can be built. Lazy operators such as where,
 * select, selectMany, ofType, range, concat, reverse, take and skip return an EnumerableImpl__1.
 * Its getEnumerator builds a fresh closure object and an enumerator driven by an integer state
 * machine, and the source is not touched until the first moveNext. The closure holds the loop
 * variables that must survive between moveNext calls. Other operators such as first, last, count,
 * max, min, sum, contains, toList, toArray and orderBy read the source during the call, and some
 * of them reuse the lazy operators.
 */
package com.lorvotor.system.iglinq;

import com.lorvotor.TypeInfo;
import com.lorvotor.system.Func__2;
import com.lorvotor.system.Func__3;
import com.lorvotor.system.IComparable;
import com.lorvotor.system.collections.IEnumerable;
import com.lorvotor.system.collections.IEnumerator;
import com.lorvotor.system.collections.generic.DoubleList;
import com.lorvotor.system.collections.generic.EnumerableImpl__1;
import com.lorvotor.system.collections.generic.EnumeratorImpl__1;
import com.lorvotor.system.collections.generic.IEnumerable__1;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.collections.generic.IOrderedEnumerable__1;
import com.lorvotor.system.collections.generic.IntList;
import com.lorvotor.system.collections.generic.List__1;

public class Enumerable {

	/**
	 * Locals of the where loop, kept across moveNext calls: the source enumerator, the item under
	 * test and the predicate.
	 */
	static class WhereClosure<TSource>
	{
		public TSource item;
		public IEnumerator__1<TSource> en;
		public Func__2<TSource, Boolean> predicate;
	}

	/**
	 * Filters lazily: each getEnumerator call starts its own pass over source, and one moveNext
	 * keeps advancing the source until the predicate accepts an item or the source ends.
	 */
	public static <TSource> IEnumerable__1<TSource> where(final TypeInfo sourceType, final IEnumerable__1<TSource> source, final Func__2<TSource, Boolean> predicate)
	{
		final Func__2<TSource, Boolean> capturedPredicate = predicate;

		EnumerableImpl__1<TSource> result = new EnumerableImpl__1<TSource>(sourceType) {
				public com.lorvotor.system.collections.generic.IEnumerator__1 getEnumerator() {
					// A new closure per enumerator keeps two enumerations of the same result from
					// sharing a source position.
					final WhereClosure<TSource> closure = new WhereClosure<TSource>();

					closure.predicate = capturedPredicate;
					EnumeratorImpl__1 enumerator = new EnumeratorImpl__1<TSource>(sourceType) {
							// Holds the last yielded item; it is null before the first successful
							// moveNext, and getCurrent casts it back without a check.
							public Object current;
							public int state = 0;
							public Object getCurrentObject()
							{
								return this.current;
							}
							public TSource getCurrent()
							{
								return (TSource)this.current;
							}
							public boolean moveNext()
							{
								// Iterator state machine; state -2 marks the end of the sequence.
								while(true)
								{
									// Flow: 0 goes to 1, which takes the source enumerator; 7
									// advances it, 2 reads the item, 3 tests it, and 4 yields it
									// and parks in 5. The next call resumes at 5 and falls through
									// 6 into 7. Cases without a break fall into the next case.
									switch (this.state)
									{
										case 0:
											state = 1;
											break;
										case 1:
											// Taking the enumerator here rather than in
											// getEnumerator puts off all work on source until the
											// first moveNext.
											closure.en = source.getEnumerator();
											state = 7;
											break;
										case 2:
											closure.item = closure.en.getCurrent();
											state = 3;
										case 3:
											// A rejected item goes through 6 into 7, so the loop
											// moves on within the same moveNext call instead of
											// returning.
											if (closure.predicate.invoke(closure.item))
											{
												state = 4;
												break;
											}
											state = 6;
											break;
										case 4:
											current = closure.item;
											state = 5;
											// Returning with state 5 suspends the loop, and the
											// next moveNext resumes after this item.
											return true;
										case 5:
											state = 6;
										case 6:
											state = 7;
										case 7:
											if (closure.en.moveNext())
											{
												state = 2;
												break;
											}
											// Source exhausted: state 8 moves to -2, and every
											// later call returns false.
											state = 8;
											break;
										case 8:
											state = -2;
											break;
										case -2:
											return false;
										default:
											return false;
									}
								}
							}
						};
					return enumerator;
				}
				// The non-generic view delegates to getEnumerator, so both views produce the same
				// sequence.
				public IEnumerator getEnumeratorObject() {
					return this.getEnumerator();
				}
			};
		return result;
	}

	/**
	 * Like WhereClosure, plus the zero-based position of the current source item.
	 */
	static class WhereIndexClosure<TSource>
	{
		public TSource item;
		public IEnumerator__1<TSource> en;
		public int index;
		public Func__3<TSource, Integer, Boolean> predicate;
	}

	/**
	 * Index-aware filter: the predicate gets each source item with its position in source, and
	 * rejected items are counted too. Example: for a, b, c with a predicate that keeps even
	 * positions, the result is a then c, because b has index 1.
	 */
	public static <TSource> IEnumerable__1<TSource> where(final TypeInfo sourceType, final IEnumerable__1<TSource> source, final Func__3<TSource, Integer, Boolean> predicate)
	{
		final Func__3<TSource, Integer, Boolean> capturedPredicate = predicate;

		EnumerableImpl__1<TSource> result = new EnumerableImpl__1<TSource>(sourceType) {
				public com.lorvotor.system.collections.generic.IEnumerator__1 getEnumerator() {
					final WhereIndexClosure<TSource> closure = new WhereIndexClosure<TSource>();

					closure.predicate = capturedPredicate;
					EnumeratorImpl__1 enumerator = new EnumeratorImpl__1<TSource>(sourceType) {
							public Object current;
							public int state = 0;
							public Object getCurrentObject()
							{
								return this.current;
							}
							public TSource getCurrent()
							{
								return (TSource)this.current;
							}
							public boolean moveNext()
							{
								// Iterator state machine; state -2 marks the end of the sequence.
								while(true)
								{
									switch (this.state)
									{
										case 0:
											// Reset in state 0, so the index starts at 0 for each
											// enumeration.
											closure.index = 0;
											state = 1;
											break;
										case 1:
											closure.en = source.getEnumerator();
											state = 7;
											break;
										case 2:
											closure.item = closure.en.getCurrent();
											state = 3;
										case 3:
											if (closure.predicate.invoke(closure.item, closure.index))
											{
												state = 4;
												break;
											}
											state = 6;
											break;
										case 4:
											current = closure.item;
											state = 5;
											return true;
										case 5:
											state = 6;
										case 6:
											// Every item passes through state 6, accepted ones by
											// way of 5, so the index grows once per source item
											// whatever the predicate returned.
											closure.index++;
											state = 7;
										case 7:
											if (closure.en.moveNext())
											{
												state = 2;
												break;
											}
											state = 8;
											break;
										case 8:
											state = -2;
											break;
										case -2:
											return false;
										default:
											return false;
									}
								}
							}
						};
					return enumerator;
				}
				public IEnumerator getEnumeratorObject() {
					return this.getEnumerator();
				}
			};
		return result;
	}

	/**
	 * Loop state for select: the source enumerator, the item just read and the projection.
	 */
	static class SelectClosure<TSource, TResult>
	{
		public TSource item;
		public IEnumerator__1<TSource> en;
		public Func__2<TSource, TResult> selector;
	}

	/**
	 * Projects each source item through selector lazily. The result is typed by resultType, and
	 * selector runs inside moveNext, once per item, rather than when the sequence is built.
	 */
	public static <TSource, TResult> IEnumerable__1<TResult> select(final TypeInfo sourceType, final TypeInfo resultType, final IEnumerable__1<TSource> source, final Func__2<TSource, TResult> selector)
	{
		final Func__2<TSource, TResult> capturedSelector = selector;

		EnumerableImpl__1<TResult> result = new EnumerableImpl__1<TResult>(resultType) {
				public com.lorvotor.system.collections.generic.IEnumerator__1 getEnumerator() {
					final SelectClosure<TSource, TResult> closure = new SelectClosure<TSource, TResult>();

					closure.selector = capturedSelector;
					EnumeratorImpl__1 enumerator = new EnumeratorImpl__1<TResult>(resultType) {
							public Object current;
							public int state = 0;
							public Object getCurrentObject()
							{
								return this.current;
							}
							public TResult getCurrent()
							{
								return (TResult)this.current;
							}
							public boolean moveNext()
							{
								// Iterator state machine; state -2 marks the end of the sequence.
								while(true)
								{
									// Flow: 1 gets the enumerator, and 4 advances it. State 2
									// reads, projects and yields, parking in 3, and the next call
									// falls through 3 into 4.
									switch (this.state)
									{
										case 0:
											state = 1;
											break;
										case 1:
											closure.en = source.getEnumerator();
											state = 4;
											break;
										case 2:
											closure.item = closure.en.getCurrent();
											// The projection is computed and yielded in one step,
											// so nothing lies between reading and yielding an
											// item.
											current = closure.selector.invoke(closure.item);
											state = 3;
											return true;
										case 3:
											state = 4;
										case 4:
											if (closure.en.moveNext())
											{
												state = 2;
												break;
											}
											state = 5;
											break;
										case 5:
											state = -2;
											break;
										case -2:
											return false;
										default:
											return false;
									}
								}
							}
						};
					return enumerator;
				}
				public IEnumerator getEnumeratorObject() {
					return this.getEnumerator();
				}
			};
		return result;
	}

	/**
	 * Loop state for selectMany: the outer enumerator and item, plus the enumerator and item of
	 * the inner sequence that the selector returned.
	 */
	static class SelectManyClosure<TSource, TResult>
	{
		public TSource item;
		public IEnumerator__1<TSource> en;
		public IEnumerator__1<TResult> innerEn;
		public TResult innerItem;
		public Func__2<TSource, IEnumerable__1<TResult>> selector;
	}

	/**
	 * Flattens lazily: for each source item the selector returns a sequence, and that sequence is
	 * drained before the next source item is read. Example: items 1 and 2 mapped to [x] and []
	 * produce only x, because an empty inner sequence yields nothing.
	 */
	public static <TSource, TResult> IEnumerable__1<TResult> selectMany(final TypeInfo sourceType, final TypeInfo resultType, final IEnumerable__1<TSource> source, final Func__2<TSource, IEnumerable__1<TResult>> selector)
	{
		final Func__2<TSource, IEnumerable__1<TResult>> capturedSelector = selector;

		EnumerableImpl__1<TResult> result = new EnumerableImpl__1<TResult>(resultType) {
				public com.lorvotor.system.collections.generic.IEnumerator__1 getEnumerator() {
					final SelectManyClosure<TSource, TResult> closure = new SelectManyClosure<TSource, TResult>();

					closure.selector = capturedSelector;
					EnumeratorImpl__1 enumerator = new EnumeratorImpl__1<TResult>(resultType) {
							public Object current;
							public int state = 0;
							public Object getCurrentObject()
							{
								return this.current;
							}
							public TResult getCurrent()
							{
								return (TResult)this.current;
							}
							public boolean moveNext()
							{
								// Iterator state machine; state -2 marks the end of the sequence.
								while(true)
								{
									switch (this.state)
									{
										case 0:
											state = 1;
											break;
										case 1:
											closure.en = source.getEnumerator();
											state = 8;
											break;
										case 2:
											closure.item = closure.en.getCurrent();
											state = 3;
										case 3:
											// The selector runs once per outer item, and the new
											// inner enumerator replaces the previous one in the
											// closure.
											closure.innerEn = closure.selector.invoke(closure.item).getEnumerator();
											state = 6;
											break;
										case 4:
											closure.innerItem = closure.innerEn.getCurrent();
											current = closure.innerItem;
											state = 5;
											return true;
										case 5:
											state = 6;
										case 6:
											if (closure.innerEn.moveNext())
											{
												state = 4;
												break;
											}
											// The inner sequence is done; states 7 and 8 go back
											// to advancing the outer enumerator.
											state = 7;
											break;
										case 7:
											state = 8;
										case 8:
											if (closure.en.moveNext())
											{
												state = 2;
												break;
											}
											state = 9;
											break;
										case 9:
											state = -2;
											break;
										case -2:
											return false;
										default:
											return false;
									}
								}
							}
						};
					return enumerator;
				}
				public IEnumerator getEnumeratorObject() {
					return this.getEnumerator();
				}
			};
		return result;
	}

	/**
	 * Loop state for ofType, using the non-generic enumerator because the source is an untyped
	 * IEnumerable.
	 */
	static class OfTypeClosure<TResult>
	{
		public Object item;
		public IEnumerator en;
	}

	/**
	 * Keeps only items whose runtime type matches resultType, and yields each matching item as the
	 * original object rather than the cast result.
	 */
	public static <TResult> IEnumerable__1<TResult> ofType(final TypeInfo resultType, final IEnumerable source)
	{

		EnumerableImpl__1<TResult> result = new EnumerableImpl__1<TResult>(resultType) {
				public com.lorvotor.system.collections.generic.IEnumerator__1 getEnumerator() {
					final OfTypeClosure<TResult> closure = new OfTypeClosure<TResult>();

					EnumeratorImpl__1 enumerator = new EnumeratorImpl__1<TResult>(resultType) {
							public Object current;
							public int state = 0;
							public Object getCurrentObject()
							{
								return this.current;
							}
							public TResult getCurrent()
							{
								return (TResult)this.current;
							}
							public boolean moveNext()
							{
								// Iterator state machine; state -2 marks the end of the sequence.
								while(true)
								{
									switch (this.state)
									{
										case 0:
											state = 1;
											break;
										case 1:
											// getEnumeratorObject is used here because source is
											// only a non-generic IEnumerable.
											closure.en = source.getEnumeratorObject();
											state = 7;
											break;
										case 2:
											closure.item = closure.en.getCurrentObject();
											state = 3;
										case 3:
											// A null from the cast is treated as not matching.
											// Because of this, a null source item is always
											// filtered out. A type without type arguments is
											// matched by class, as only generic types carry a
											// TypeInfo.
											if ((resultType.typeParameters == null ? com.lorvotor.Caster.dynamicCast(closure.item, resultType.main) : com.lorvotor.Caster.genericDynamicCast(closure.item, resultType)) != null)
											{
												state = 4;
												break;
											}
											state = 6;
											break;
										case 4:
											current = closure.item;
											state = 5;
											return true;
										case 5:
											state = 6;
										case 6:
											state = 7;
										case 7:
											if (closure.en.moveNext())
											{
												state = 2;
												break;
											}
											state = 8;
											break;
										case 8:
											state = -2;
											break;
										case -2:
											return false;
										default:
											return false;
									}
								}
							}
						};
					return enumerator;
				}
				public IEnumerator getEnumeratorObject() {
					return this.getEnumerator();
				}
			};
		return result;
	}

	/**
	 * Returns the final element. If source casts to an IList__1 of sourceType, the item at
	 * getCount() - 1 is read directly. Otherwise the whole sequence is enumerated, and an empty
	 * sequence gives null.
	 */
	public static <TSource> TSource last(TypeInfo sourceType, IEnumerable__1<TSource> source)
	{
		// The cast yields null when source is not a matching list, and that null selects the
		// enumeration path.
		IList__1<TSource> ilist = com.lorvotor.Caster.<IList__1<TSource>>genericDynamicCast(source, new TypeInfo(IList__1.class, new TypeInfo[]{sourceType}));
		if (ilist != null)
		{
			return ilist.getItem(ilist.getCount() - 1);
		}
		TSource current;
		current = null;
		IEnumerator__1<TSource> en = source.getEnumerator();
		while (en.moveNext())
		{
			current = en.getCurrent();
		}
		return current;
	}

	/**
	 * Returns the first element, or null when the sequence is empty; the loop body runs at most
	 * once.
	 */
	public static <TSource> TSource first(TypeInfo sourceType, IEnumerable__1<TSource> source)
	{
		IEnumerator__1<TSource> en = source.getEnumerator();
		while (en.moveNext())
		{
			return en.getCurrent();
		}
		return null;
	}

	/**
	 * Same steps as first: the first element, or null for an empty sequence.
	 */
	public static <TSource> TSource firstOrDefault(TypeInfo sourceType, IEnumerable__1<TSource> source)
	{
		IEnumerator__1<TSource> en = source.getEnumerator();
		while (en.moveNext())
		{
			return en.getCurrent();
		}
		return null;
	}

	/**
	 * Scratch space shared by every comparison in one orderBy call; the two elements and their
	 * keys are overwritten on each compare.
	 */
	static class OrderByClosure<TSource, TKey>
	{
		public TKey firstKey;
		public TKey secondKey;
		public TSource first;
		public TSource second;
		public Func__2<TSource, TKey> keySelector;
	}

	/**
	 * Sorts during the call: source goes into a SortedList__1, which is sorted before it is
	 * returned, so nothing is deferred to enumeration. The key selector runs on both elements in
	 * every comparison, rather than once per element. Only firstKey is tested for IComparable;
	 * secondKey is passed to Compare.compare as it is.
	 */
	public static <TSource, TKey> IOrderedEnumerable__1<TSource> orderBy(final TypeInfo sourceType, final TypeInfo keyType, IEnumerable__1<TSource> source, final Func__2<TSource, TKey> keySelector)
	{
		final OrderByClosure<TSource, TKey> closure = new OrderByClosure<TSource, TKey>();

		closure.keySelector = keySelector;
		SortedList__1<TSource> buffer = new SortedList__1<TSource>(sourceType, source);
		buffer.sort(new Func__3<TSource, TSource, Integer>() {
				public Integer invoke(TSource o1, TSource o2) {
					int result;
					closure.first = o1;
					closure.second = o2;
					closure.firstKey = closure.keySelector.invoke(closure.first);
					closure.secondKey = closure.keySelector.invoke(closure.second);
					// Keys that are not comparable are ordered by their string form.
					if (com.lorvotor.Caster.dynamicCast(closure.firstKey, IComparable.class) != null)
						result = com.lorvotor.Compare.compare(com.lorvotor.Caster.dynamicCast(closure.firstKey, IComparable.class), closure.secondKey);
					else {
						result = closure.firstKey.toString().compareTo(closure.secondKey.toString());
					}
					return result;
				}
			});
		return buffer;
	}

	static class OrderByDescendingClosure<TSource, TKey>
	{
		public TKey firstKey;
		public TKey secondKey;
		public TSource first;
		public TSource second;
		public Func__2<TSource, TKey> keySelector;
	}

	/**
	 * Descending order comes from the comparator's parameters being declared as (o2, o1). The
	 * sort's first argument lands in o2 and becomes closure.second, so the keys are compared in
	 * swapped order. Example: keys 1 and 2 are compared as 2 against 1, which gives a positive
	 * result, so the element with key 2 sorts first.
	 */
	public static <TSource, TKey> IOrderedEnumerable__1<TSource> orderByDescending(final TypeInfo sourceType, final TypeInfo keyType, IEnumerable__1<TSource> source, final Func__2<TSource, TKey> keySelector)
	{
		final OrderByDescendingClosure<TSource, TKey> closure = new OrderByDescendingClosure<TSource, TKey>();

		closure.keySelector = keySelector;
		SortedList__1<TSource> buffer = new SortedList__1<TSource>(sourceType, source);
		buffer.sort(new Func__3<TSource, TSource, Integer>() {
				public Integer invoke(TSource o2, TSource o1) {
					int result;
					closure.first = o1;
					closure.second = o2;
					closure.firstKey = closure.keySelector.invoke(closure.first);
					closure.secondKey = closure.keySelector.invoke(closure.second);
					// Keys that are not comparable are ordered by their string form.
					if (com.lorvotor.Caster.dynamicCast(closure.firstKey, IComparable.class) != null)
						result = com.lorvotor.Compare.compare(com.lorvotor.Caster.dynamicCast(closure.firstKey, IComparable.class), closure.secondKey);
					else {
						result = closure.firstKey.toString().compareTo(closure.secondKey.toString());
					}
					return result;
				}
			});
		return buffer;
	}

	/**
	 * Builds a new List__1 typed by sourceType from source during the call.
	 */
	public static <TSource> List__1<TSource> toList(TypeInfo sourceType, IEnumerable__1<TSource> source)
	{
		return new List__1<TSource>(sourceType, source);
	}

	/**
	 * The loop counter, plus the start and count captured for one enumeration.
	 */
	static class RangeClosure
	{
		public int i;
		public int count;
		public int startValue;
	}

	/**
	 * count values, beginning at startValue and increasing by one. The sequence is regenerated on
	 * every enumeration.
	 */
	public static IEnumerable__1<Integer> range(final int startValue, final int count)
	{
		final int capturedStartValue = startValue;
		final int capturedCount = count;

		EnumerableImpl__1<Integer> result = new EnumerableImpl__1<Integer>(new TypeInfo(Integer.class)) {
				public com.lorvotor.system.collections.generic.IEnumerator__1<Integer> getEnumerator() {
					final RangeClosure closure = new RangeClosure();

					closure.startValue = capturedStartValue;
					closure.count = capturedCount;
					EnumeratorImpl__1<Integer> enumerator = new EnumeratorImpl__1<Integer>(new TypeInfo(Integer.class)) {
							public Integer current;
							public int state = 0;
							public Object getCurrentObject()
							{
								return this.current;
							}
							public Integer getCurrent()
							{
								return this.current;
							}
							public boolean moveNext()
							{
								// Iterator state machine; state -2 marks the end of the sequence.
								while(true)
								{
									// Flow: 1 sets i to the start, and 5 tests the bound. State 2
									// yields i and parks in 3; the next call falls through 3 into
									// 4, which increments i, and then into 5.
									switch (this.state)
									{
										case 0:
											state = 1;
											break;
										case 1:
											closure.i = closure.startValue;
											state = 5;
											break;
										case 2:
											// current is typed Integer here, so the counter is
											// boxed when it is stored.
											current = closure.i;
											state = 3;
											return true;
										case 3:
											state = 4;
										case 4:
											closure.i++;
											state = 5;
										case 5:
											// The bound startValue + count is recomputed on each
											// test. Example: range(3, 2) yields 3 and 4, then
											// stops because 5 < 5 fails; a count of 0 or less
											// yields nothing.
											if (closure.i < closure.startValue + closure.count)
											{
												state = 2;
												break;
											}
											state = 6;
											break;
										case 6:
											state = -2;
											break;
										case -2:
											return false;
										default:
											return false;
									}
								}
							}
						};
					return enumerator;
				}
				public IEnumerator getEnumeratorObject() {
					return this.getEnumerator();
				}
			};
		return result;
	}

	/**
	 * Loop state for concat: one enumerator and current item per input, plus the captured second
	 * sequence.
	 */
	static class ConcatClosure<TSource>
	{
		public TSource secondItem;
		public TSource item;
		public IEnumerator__1<TSource> en;
		public IEnumerator__1<TSource> secondEn;
		public IEnumerable__1<TSource> source2;
	}

	/**
	 * Yields all of source1 and then all of source2, lazily. The enumerator for source2 is
	 * requested only after source1 is exhausted.
	 */
	public static <TSource> IEnumerable__1<TSource> concat(final TypeInfo sourceType, final IEnumerable__1<TSource> source1, final IEnumerable__1<TSource> source2)
	{
		final IEnumerable__1<TSource> capturedSource2 = source2;

		EnumerableImpl__1<TSource> result = new EnumerableImpl__1<TSource>(sourceType) {
				public com.lorvotor.system.collections.generic.IEnumerator__1 getEnumerator() {
					final ConcatClosure<TSource> closure = new ConcatClosure<TSource>();

					closure.source2 = capturedSource2;
					EnumeratorImpl__1 enumerator = new EnumeratorImpl__1<TSource>(sourceType) {
							public Object current;
							public int state = 0;
							public Object getCurrentObject()
							{
								return this.current;
							}
							public TSource getCurrent()
							{
								return (TSource)this.current;
							}
							public boolean moveNext()
							{
								// Iterator state machine; state -2 marks the end of the sequence.
								while(true)
								{
									switch (this.state)
									{
										case 0:
											state = 1;
											break;
										case 1:
											closure.en = source1.getEnumerator();
											state = 4;
											break;
										case 2:
											closure.item = closure.en.getCurrent();
											current = closure.item;
											state = 3;
											return true;
										case 3:
											state = 4;
										case 4:
											if (closure.en.moveNext())
											{
												state = 2;
												break;
											}
											// The first sequence is done; states 5 and 6 switch to
											// source2 without returning.
											state = 5;
											break;
										case 5:
											state = 6;
										case 6:
											closure.secondEn = closure.source2.getEnumerator();
											state = 9;
											break;
										case 7:
											closure.secondItem = closure.secondEn.getCurrent();
											current = closure.secondItem;
											state = 8;
											return true;
										case 8:
											state = 9;
										case 9:
											if (closure.secondEn.moveNext())
											{
												state = 7;
												break;
											}
											state = 10;
											break;
										case 10:
											state = -2;
											break;
										case -2:
											return false;
										default:
											return false;
									}
								}
							}
						};
					return enumerator;
				}
				public IEnumerator getEnumeratorObject() {
					return this.getEnumerator();
				}
			};
		return result;
	}

	/**
	 * Returns the largest value, seeded from the first element so that all-negative inputs work.
	 * Example: -5 and -2 give -2, where a seed of 0 would give 0. An empty source returns 0, and a
	 * null element throws NullPointerException when unboxed.
	 */
	public static int max(IEnumerable__1<Integer> source)
	{
		boolean first = true;
		int max = 0;
		IEnumerator__1<Integer> en = source.getEnumerator();
		while (en.moveNext())
		{
			int item = en.getCurrent();
			if (first)
			{
				first = false;
				max = item;
			}
			else
			{
				max = Math.max(max, item);
			}
		}
		return max;
	}

	/**
	 * Projects with select into Integer values and takes their max, so the selector runs inside
	 * max's loop.
	 */
	public static <TSource> int max(TypeInfo sourceType, IEnumerable__1<TSource> source, Func__2<TSource, Integer> selector)
	{
		return Enumerable.max(Enumerable.<TSource, Integer>select(sourceType, new TypeInfo(Integer.class), source, selector));
	}

	/**
	 * Returns the smallest value, seeded from the first element so that all-positive inputs work.
	 * An empty source returns 0, and a null element throws NullPointerException when unboxed.
	 */
	public static int min(IEnumerable__1<Integer> source)
	{
		boolean first = true;
		int min = 0;
		IEnumerator__1<Integer> en = source.getEnumerator();
		while (en.moveNext())
		{
			int item = en.getCurrent();
			if (first)
			{
				first = false;
				min = item;
			}
			else
			{
				min = Math.min(min, item);
			}
		}
		return min;
	}

	/**
	 * Projects with select into Integer values and takes their min.
	 */
	public static <TSource> int min(TypeInfo sourceType, IEnumerable__1<TSource> source, Func__2<TSource, Integer> selector)
	{
		return Enumerable.min(Enumerable.<TSource, Integer>select(sourceType, new TypeInfo(Integer.class), source, selector));
	}

	/**
	 * Counts by enumerating the whole sequence, with no shortcut for lists; the item read in each
	 * step is not used.
	 */
	public static <TSource> int count(TypeInfo sourceType, IEnumerable__1<TSource> source)
	{
		int count = 0;
		IEnumerator__1<TSource> en = source.getEnumerator();
		while (en.moveNext())
		{
			TSource item = en.getCurrent();
			count++;
		}
		return count;
	}

	/**
	 * Index into the buffered list, walked downward by reverse.
	 */
	static class ReverseClosure<TSource>
	{
		public int i;
		public List__1<TSource> list;
	}

	/**
	 * Reverses lazily: the first moveNext copies the whole source into a List__1, and items then
	 * come out by index from last to first.
	 */
	public static <TSource> IEnumerable__1<TSource> reverse(final TypeInfo sourceType, final IEnumerable__1<TSource> source)
	{

		EnumerableImpl__1<TSource> result = new EnumerableImpl__1<TSource>(sourceType) {
				public com.lorvotor.system.collections.generic.IEnumerator__1 getEnumerator() {
					final ReverseClosure<TSource> closure = new ReverseClosure<TSource>();

					EnumeratorImpl__1 enumerator = new EnumeratorImpl__1<TSource>(sourceType) {
							public Object current;
							public int state = 0;
							public Object getCurrentObject()
							{
								return this.current;
							}
							public TSource getCurrent()
							{
								return (TSource)this.current;
							}
							public boolean moveNext()
							{
								// Iterator state machine; state -2 marks the end of the sequence.
								while(true)
								{
									switch (this.state)
									{
										case 0:
											// Buffering happens here, on the first moveNext, and
											// falls through into state 1 without a break.
											closure.list = new List__1<TSource>(sourceType, source);
											state = 1;
										case 1:
											// Example: three items give i = 2, which yields
											// inner[2], inner[1] and inner[0]. An empty list gives
											// -1, and the sequence ends at once.
											closure.i = closure.list.getCount() - 1;
											state = 5;
											break;
										case 2:
											// Reads the backing array inner directly. i stays
											// within 0 to getCount() - 1, because it starts at
											// getCount() - 1 and the loop stops once it drops
											// below 0.
											current = closure.list.inner[closure.i];
											state = 3;
											return true;
										case 3:
											state = 4;
										case 4:
											closure.i--;
											state = 5;
										case 5:
											if (closure.i >= 0)
											{
												state = 2;
												break;
											}
											state = 6;
											break;
										case 6:
											state = -2;
											break;
										case -2:
											return false;
										default:
											return false;
									}
								}
							}
						};
					return enumerator;
				}
				public IEnumerator getEnumeratorObject() {
					return this.getEnumerator();
				}
			};
		return result;
	}

	/**
	 * Throws ArgumentNullException for a null source. If source already casts to IEnumerable__1 of
	 * resultType, it is returned as is. Otherwise it is copied eagerly into a List__1, with null
	 * in place of each item that fails the cast, so the count is kept. Example: 1 and "a" cast to
	 * Integer give 1 and null.
	 */
	public static <TResult> IEnumerable__1<TResult> cast(TypeInfo resultType, IEnumerable source)
	{
		if (source == null)
			throw new com.lorvotor.system.ArgumentNullException("source");
		IEnumerable__1<TResult> enumerable = com.lorvotor.Caster.<IEnumerable__1<TResult>>genericDynamicCast(source, new TypeInfo(IEnumerable__1.class, new TypeInfo[]{resultType}));
		if (enumerable != null)
			return enumerable;
		List__1<TResult> list = new List__1<TResult>(resultType);
		IEnumerator en = source.getEnumeratorObject();
		while (en.moveNext())
		{
			Object item = en.getCurrentObject();
			if (com.lorvotor.Caster.genericDynamicCast(item, resultType) != null)
				list.add((TResult)item);
			else
				list.add(null);
		}
		return list;
	}

	/**
	 * Loop state for take: the enumerator, the item just read and how many items may still be
	 * yielded.
	 */
	static class TakeClosure<TSource>
	{
		public TSource item;
		public IEnumerator__1<TSource> en;
		public int toTake;
	}

	/**
	 * Yields at most toTake items lazily, counting down in the closure, so each enumeration starts
	 * again from the full toTake.
	 */
	public static <TSource> IEnumerable__1<TSource> take(final TypeInfo sourceType, final IEnumerable__1<TSource> source, int toTake)
	{
		final int capturedToTake = toTake;

		EnumerableImpl__1<TSource> result = new EnumerableImpl__1<TSource>(sourceType) {
				public com.lorvotor.system.collections.generic.IEnumerator__1 getEnumerator() {
					final TakeClosure<TSource> closure = new TakeClosure<TSource>();

					closure.toTake = capturedToTake;
					EnumeratorImpl__1 enumerator = new EnumeratorImpl__1<TSource>(sourceType) {
							public Object current;
							public int state = 0;
							public Object getCurrentObject()
							{
								return this.current;
							}
							public TSource getCurrent()
							{
								return (TSource)this.current;
							}
							public boolean moveNext()
							{
								// Iterator state machine; state -2 marks the end of the sequence.
								while(true)
								{
									// Flow: 9 advances the source, 2 reads the item and 3 checks
									// the budget. State 4 yields and parks in 5, which jumps to 8
									// and then 9; an exhausted budget goes to 6, which returns
									// false at once.
									switch (this.state)
									{
										case 0:
											state = 1;
											break;
										case 1:
											closure.en = source.getEnumerator();
											state = 9;
											break;
										case 2:
											closure.item = closure.en.getCurrent();
											state = 3;
										case 3:
											// By the time an item reaches this test it has already
											// been pulled from source, so one more source item is
											// read than is yielded. A toTake of 0 or less still
											// reads the first item, if there is one.
											if (closure.toTake > 0)
											{
												state = 4;
												break;
											}
											state = 6;
											break;
										case 4:
											closure.toTake--;
											current = closure.item;
											state = 5;
											return true;
										case 5:
											state = 8;
											break;
										case 6:
											state = -2;
											return false;
										case 7:
											state = 8;
										case 8:
											state = 9;
										case 9:
											if (closure.en.moveNext())
											{
												state = 2;
												break;
											}
											state = 10;
											break;
										case 10:
											state = -2;
											break;
										case -2:
											return false;
										default:
											return false;
									}
								}
							}
						};
					return enumerator;
				}
				public IEnumerator getEnumeratorObject() {
					return this.getEnumerator();
				}
			};
		return result;
	}

	/**
	 * Loop state for skip: the enumerator, the item just read and how many items are still to be
	 * dropped.
	 */
	static class SkipClosure<TSource>
	{
		public TSource item;
		public IEnumerator__1<TSource> en;
		public int toSkip;
	}

	/**
	 * Drops the first toSkip source items and yields the rest lazily. A toSkip of zero or less
	 * yields everything, and a source shorter than toSkip yields nothing.
	 */
	public static <TSource> IEnumerable__1<TSource> skip(final TypeInfo sourceType, final IEnumerable__1<TSource> source, int toSkip)
	{
		final int capturedToSkip = toSkip;

		EnumerableImpl__1<TSource> result = new EnumerableImpl__1<TSource>(sourceType) {
				public com.lorvotor.system.collections.generic.IEnumerator__1 getEnumerator() {
					final SkipClosure<TSource> closure = new SkipClosure<TSource>();

					closure.toSkip = capturedToSkip;
					EnumeratorImpl__1 enumerator = new EnumeratorImpl__1<TSource>(sourceType) {
							public Object current;
							public int state = 0;
							public Object getCurrentObject()
							{
								return this.current;
							}
							public TSource getCurrent()
							{
								return (TSource)this.current;
							}
							public boolean moveNext()
							{
								// Iterator state machine; state -2 marks the end of the sequence.
								while(true)
								{
									switch (this.state)
									{
										case 0:
											state = 1;
											break;
										case 1:
											closure.en = source.getEnumerator();
											state = 8;
											break;
										case 2:
											closure.item = closure.en.getCurrent();
											state = 3;
										case 3:
											if (closure.toSkip <= 0)
											{
												state = 4;
												break;
											}
											state = 6;
											break;
										case 4:
											current = closure.item;
											state = 5;
											return true;
										case 5:
											state = 7;
											break;
										case 6:
											// Each dropped item lowers toSkip; once it reaches 0,
											// the test in state 3 passes for every remaining item.
											closure.toSkip--;
											state = 7;
										case 7:
											state = 8;
										case 8:
											if (closure.en.moveNext())
											{
												state = 2;
												break;
											}
											state = 9;
											break;
										case 9:
											state = -2;
											break;
										case -2:
											return false;
										default:
											return false;
									}
								}
							}
						};
					return enumerator;
				}
				public IEnumerator getEnumeratorObject() {
					return this.getEnumerator();
				}
			};
		return result;
	}

	/**
	 * Returns true as soon as the enumerator produces one item, without reading further; an empty
	 * sequence gives false.
	 */
	public static <TSource> boolean any(TypeInfo sourceType, IEnumerable__1<TSource> source)
	{
		IEnumerator__1<TSource> en = source.getEnumerator();
		while (en.moveNext())
		{
			TSource item = en.getCurrent();
			return true;
		}
		return false;
	}

	/**
	 * Linear search with null-aware equality: two nulls match, a null never matches a non-null,
	 * and otherwise item.equals(value) decides. The search returns on the first match.
	 */
	public static <TSource> boolean contains(TypeInfo sourceType, IEnumerable__1<TSource> source, TSource value)
	{
		IEnumerator__1<TSource> en = source.getEnumerator();
		while (en.moveNext())
		{
			TSource item = en.getCurrent();
			if ((item == null && value != null) || (item != null && value == null))
			{
				continue;
			}
			else if (item == null && value == null)
			{
				return true;
			}
			else if (item.equals(value))
			{
				return true;
			}
		}
		return false;
	}

	public static <TSource> IEnumerable__1<TSource> union(TypeInfo sourceType, IEnumerable__1<TSource> first, IEnumerable__1<TSource> second)
	{
		return null;
	}

	/**
	 * Array.newInstance makes an array whose runtime element type is sourceType.main, sized to the
	 * buffered count, and copyTo fills it from index 0.
	 */
	public static <TSource> TSource[] toArray(TypeInfo sourceType, IEnumerable__1<TSource> source)
	{
		List__1<TSource> list = new List__1<TSource>(sourceType, source);
		java.lang.Object arr = java.lang.reflect.Array.newInstance(sourceType.main, list.getCount());
		list.copyTo((TSource[])arr, 0);
		return (TSource[])arr;
	}

	/**
	 * Buffers into a DoubleList, then copies its inner array element by element; the loop is
	 * bounded by getCount(), not by the length of inner.
	 */
	public static double[] toArray(IEnumerable__1<Double> source)
	{
		DoubleList list = new DoubleList(source);
		double[] arr = new double[list.getCount()];
		for (int i = 0; i < arr.length; i++)
		{
			arr[i] = list.inner[i];
		}
		return arr;
	}

	/**
	 * Integer sequences get an IntList built from source.
	 */
	public static IntList toList(IEnumerable__1<Integer> source)
	{
		return new IntList(source);
	}

	/**
	 * Lists are read directly with getItem. Other sequences go through skip(index) and then first,
	 * so an index past the end gives null, and a negative index gives the first element. Example:
	 * index 2 on a, b, c skips a and b and returns c.
	 */
	public static <TSource> TSource elementAt(TypeInfo sourceType, IEnumerable__1<TSource> source, int index)
	{
		IList__1<TSource> iList = com.lorvotor.Caster.<IList__1<TSource>>genericDynamicCast(source, new TypeInfo(IList__1.class, new TypeInfo[]{sourceType}));
		if (iList != null)
			return iList.getItem(index);
		else
			return Enumerable.first(sourceType, Enumerable.skip(sourceType, source, index));
	}

	/**
	 * Adds the values in enumeration order, starting from 0, so an empty source sums to 0; a null
	 * element throws NullPointerException when unboxed.
	 */
	public static double sum(IEnumerable__1<Double> source)
	{

		{
			double sum = 0;
			IEnumerator__1<Double> en = source.getEnumerator();
			while (en.moveNext())
			{
				double item = en.getCurrent();
				sum += item;
			}
			return sum;
		}
	}

	/**
	 * Projects with select into Double values and sums them, so the selector runs inside the
	 * summing loop.
	 */
	public static <TSource> double sum(TypeInfo sourceType, IEnumerable__1<TSource> source, Func__2<TSource, Double> selector)
	{
		return Enumerable.sum(Enumerable.<TSource, Double>select(sourceType, new TypeInfo(Double.class), source, selector));
	}

}
