/*
 * Describes a runtime type as a class plus optional generic argument descriptors and base type
 * descriptors. isMatch compares the class and the arguments exactly. equals also succeeds when the
 * other descriptor matches any ancestor that findMatch reaches through this descriptor's bases.
 */
package com.lorvotor;

public class TypeInfo
{
    public Class<?> main;
    public TypeInfo[] typeParameters;
    public TypeInfo[] baseTypeInfos;
    
    public TypeInfo(Class<?> main)
    {
        this.main = main;
    }
    
    public TypeInfo(Class<?> main, TypeInfo[] typeParameters)
    {
        this.main = main;
        this.typeParameters = typeParameters;
    }
    
    public TypeInfo(Class<?> main, TypeInfo[] typeParameters, TypeInfo[] baseTypeInfos)
    {
        this.main = main;
        this.typeParameters = typeParameters;
        this.baseTypeInfos = baseTypeInfos;
    }
    
    /**
     * Searches depth first: each base descriptor is tested, then its own bases, so a match two
     * levels up is still found.
     */
    private boolean findMatch(TypeInfo[] baseTypeInfos, TypeInfo thatTypeInfo)
    {
        if (baseTypeInfos == null)
        {
            return false;
        }
        for (int i=0; i<baseTypeInfos.length; i++)
        {
            if (baseTypeInfos[i].isMatch(thatTypeInfo))
            {
                return true;
            }
            if (baseTypeInfos[i].baseTypeInfos != null && findMatch(baseTypeInfos[i].baseTypeInfos, thatTypeInfo))
            {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Classes are compared by identity, and a null argument array matches only another null one.
     * Arguments are compared pairwise with equals, so an argument may match through its own base
     * types.
     */
    public boolean isMatch(TypeInfo thatTypeInfo)
    {
        if (this.main != thatTypeInfo.main)
        {
            return false;
        }
        if (this.typeParameters == null && thatTypeInfo.typeParameters != null)
        {
            return false;
        }
        if (this.typeParameters != null && thatTypeInfo.typeParameters == null)
        {
            return false;
        }
        if (this.typeParameters == null && thatTypeInfo.typeParameters == null)
        {
            return true;
        }
        if (this.typeParameters.length != thatTypeInfo.typeParameters.length)
        {
            return false;
        }
        int l = this.typeParameters.length;
        for (int i=0; i<l; i++)
        {
            if (!this.typeParameters[i].equals(thatTypeInfo.typeParameters[i]))
            {
                return false;
            }
        }
        return true;
    }
    
    @Override
    public boolean equals(Object o)
    {
        // The cast expects a TypeInfo. Only this side's bases are searched, so a derived
        // descriptor equals its base's descriptor but not the reverse.
        TypeInfo thatTypeInfo = (TypeInfo)o;
        if (this.isMatch(thatTypeInfo))
        {
            return true;
        }
        if (this.baseTypeInfos != null)
        {
            if (findMatch(this.baseTypeInfos, thatTypeInfo))
            {
                return true;
            }
        }
        return false;
    }
}
