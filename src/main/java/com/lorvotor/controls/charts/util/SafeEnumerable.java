/*
 * Wraps a sequence of doubles so that enumerating it yields each value with NaN and either
 * infinity replaced by zero, leaving finite values unchanged. getEnumerator builds a lazy wrapper
 * whose enumerator is a hand-written state machine: the target is first read on the first
 * moveNext, and each call pulls one value and converts it through makeSafe(double). A null target
 * enumerates as empty. Each getEnumerator call gets its own closure, so separate enumerations keep
 * separate positions.
 */
package com.lorvotor.controls.charts.util;

import com.lorvotor.TypeInfo;
import com.lorvotor.system.collections.IEnumerator;
import com.lorvotor.system.collections.generic.EnumerableImpl__1;
import com.lorvotor.system.collections.generic.EnumeratorImpl__1;
import com.lorvotor.system.collections.generic.IEnumerable__1;
import com.lorvotor.system.collections.generic.IEnumerator__1;

public class SafeEnumerable implements IEnumerable__1<Double>
{
    /**
     * Read when enumeration starts rather than at construction; a null target is accepted and
     * enumerates as empty.
     */
    private IEnumerable__1<Double> _target;

    public SafeEnumerable(IEnumerable__1<Double> target)
    {
        _target = target;
    }

    private IEnumerable__1<Double> makeSafe()
    {
        return new EnumerableImpl__1<Double>(new TypeInfo(Double.class)) {
            public IEnumerator getEnumeratorObject() {
                return getEnumerator();
            }

            public IEnumerator__1<Double> getEnumerator() {
                // A fresh closure for each enumerator holds the target's enumerator and the last
                // raw value.
                final MakeSafeClosure closure = new MakeSafeClosure();
                return new EnumeratorImpl__1<Double>(new TypeInfo(Double.class)) {
                    // Holds the last yielded value; it is null until moveNext first returns true.
                    public Double current;
                    // 0 means not started, 8 advancing the target, 7 just after a yield, and -2
                    // finished; once the state is -2, every later call returns false.
                    public int state = 0;

                    public Object getCurrentObject() {
                        return current;
                    }

                    public Double getCurrent() {
                        return current;
                    }

                    // Iterator state machine yielding each target value with NaN and infinities replaced by zero.
                    public boolean moveNext() {
                        do
                        {
                            switch (state)
                            {
                                case 0:
                                    state = 1;
                                // A null target moves to state 2, which ends the enumeration with
                                // no values.
                                case 1:
                                    if (_target == null)
                                    {
                                        state = 2;
                                        break;
                                    }
                                // Cases 3 to 5 fall through to fetch the target's enumerator once,
                                // then continue into the advance step.
                                case 3:
                                    state = 4;
                                case 4:
                                    state = 5;
                                case 5:
                                    closure.enumerator = _target.getEnumerator();
                                    state = 8;
                                case 8:
                                    // Setting state 6 and breaking loops back through the
                                    // do-while, where case 6 converts the value and yields it.
                                    if (closure.enumerator.moveNext())
                                    {
                                        state = 6;
                                        break;
                                    }
                                    state = 9;
                                case 9:
                                    state = -2;
                                    return false;
                                case 6:
                                    closure.value = closure.enumerator.getCurrent().doubleValue();
                                    current = makeSafe(closure.value);
                                    state = 7;
                                    return true;
                                // The next call resumes here and returns to advancing the target.
                                case 7:
                                    state = 8;
                                    break;
                                case 2:
                                    state = -2;
                                case -2:
                                    return false;
                            }
                        }
                        while (state > 0);
                        return false;
                    }
                };
            }
        };
    }

    class MakeSafeClosure
    {
        public double value;
        public IEnumerator__1<Double> enumerator;
    }

    /**
     * Both infinities and NaN map to 0; for example 1/0.0 gives 0, while -2.5 stays -2.5.
     */
    public double makeSafe(double value)
    {
        if (Double.isInfinite(value))
        {
            return 0.0D;
        }

        if (Double.isNaN(value))
        {
            return 0.0D;
        }

        return value;
    }

    /**
     * Describes this type as SafeEnumerable, with IEnumerable of Double as its base and no type
     * parameters.
     */
    public TypeInfo getTypeInfo()
    {
        TypeInfo enumerableInfo = new TypeInfo(IEnumerable__1.class, new TypeInfo[]{ new TypeInfo(Double.class) });
        TypeInfo info = new TypeInfo(SafeEnumerable.class);
        info.baseTypeInfos = new TypeInfo[]{ enumerableInfo };
        info.typeParameters = new TypeInfo[0];
        return info;
    }

    public IEnumerator__1<Double> getEnumerator()
    {
        return makeSafe().getEnumerator();
    }

    public IEnumerator getEnumeratorObject()
    {
        return getEnumerator();
    }
}
