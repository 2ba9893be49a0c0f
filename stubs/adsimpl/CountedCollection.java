package adsimpl;

import java.util.Collection;
import java.util.Set;

/** Stand-in for the ad SDK (not served): a collection that counts repeats of its elements. */
public interface CountedCollection<E> extends Collection<E> {
    Set<E> elementSet();
}
