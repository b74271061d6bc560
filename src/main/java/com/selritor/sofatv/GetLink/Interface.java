/*
 * Generic completion callback that receives the finished task itself, as execute passes it.
 */
package com.selritor.sofatv.GetLink;

public interface Interface<E> {
    void onComplete(E asynctask);
}
