/*
 * Generic callback through which a fragment hands one value of type T to its listener.
 */
package com.code.family.tree.comm;

public interface OnFragmentInteractionListener<T> {
    void onFragmentInteraction(T t);
}
