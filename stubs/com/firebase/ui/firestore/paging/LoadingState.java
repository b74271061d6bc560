// Stand-in for FirebaseUI's Firestore paging (see FirestorePagingAdapter): where paging stands.
package com.firebase.ui.firestore.paging;

public enum LoadingState {
    /** The first page is loading. */
    LOADING_INITIAL,
    /** A further page is loading. */
    LOADING_MORE,
    /** A full page has arrived; more may follow. */
    LOADED,
    /** The last page has arrived: nothing more to load. */
    FINISHED,
    /** A page failed to load. */
    ERROR
}
