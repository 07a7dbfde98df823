/*
 * Describes a runtime type as a main class, optional type arguments and optional base type
 * descriptions, and compares two such descriptions. isMatch requires the same main class and type
 * arguments that are equal in order. equals also accepts the other type when it matches any base
 * type found by searching this one's base types recursively.
 */
package com.lorvotor;

public class TypeInfo
{
    @SuppressWarnings("rawtypes")
    public Class main;
    public TypeInfo[] typeParameters;
    public TypeInfo[] baseTypeInfos;
    
    @SuppressWarnings("rawtypes")
    public TypeInfo(Class main)
    {
        this.main = main;    
    }
    @SuppressWarnings("rawtypes")
    public TypeInfo(Class main, TypeInfo[] typeParameters)
    {
        this.main = main;
        this.typeParameters = typeParameters;    
    }
    
    @SuppressWarnings("rawtypes")
    public TypeInfo(Class main, TypeInfo[] typeParameters, TypeInfo[] baseTypeInfo)
    {
        this.main = main;
        this.typeParameters = typeParameters;
        this.baseTypeInfos = baseTypeInfo;
    }
    
    public boolean isMatch(TypeInfo other)
    {
        if (this.main != other.main)
            return false;
        // Both arrays must be null or both present, so a null list and an empty array don't match.
        if ((this.typeParameters == null && other.typeParameters != null) || (this.typeParameters != null && other.typeParameters == null))
            return false;
        if (this.typeParameters == null && other.typeParameters == null)
            return true;
        if (this.typeParameters.length != other.typeParameters.length)
            return false;
        for (int i = 0; i < this.typeParameters.length; i++)
        {
            // Arguments are compared with equals, so an argument also matches one of its base
            // types.
            if (!this.typeParameters[i].equals(other.typeParameters[i]))
                return false;
        }
        return true;
    }
    
    @Override
    public boolean equals(Object o)
    {
        TypeInfo other = (TypeInfo)o;
        if (this.isMatch(other))
            return true;
        
        // check the base types
        if (this.baseTypeInfos != null)
        {
            if (findMatch(this.baseTypeInfos, other))
                return true;
        }
        return false;
    }
    
    private boolean findMatch(TypeInfo[] toCheck, TypeInfo other)
    {
        if (toCheck == null)
            return false;
        // Depth-first: each base is tried, then its own bases, before the loop moves on to the
        // next one.
        for (int i = 0; i < toCheck.length; i++)
        {
            if (toCheck[i].isMatch(other))
                return true;
            if (toCheck[i].baseTypeInfos != null)
            {
                if (findMatch(toCheck[i].baseTypeInfos, other))
                    return true;
            }
        }
        return false;
    }
}
