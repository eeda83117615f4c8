/*
 * Single-pass CORBA enumeration of a collection's strings, read through an iterator taken at
 * construction.
 */
package Server;

import PrideTia.IReposStringEnumPOA;

import java.util.Collection;
import java.util.Iterator;

/**
 * An enumeration of strings handed to a repository client.
 */
public class IdlReposStringEnum extends IReposStringEnumPOA
{
    private Iterator localList;

    public IdlReposStringEnum(Collection collection)
    {
        localList = collection.iterator();
    }

    public boolean IhasMoreElements()
    {
        return localList.hasNext();
    }

    public String InextElement()
    {
        // Elements that are not Strings fail this cast, and calling past the end throws
        // NoSuchElementException.
        return (String) localList.next();
    }
}
