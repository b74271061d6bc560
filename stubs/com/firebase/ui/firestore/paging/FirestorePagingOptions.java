// Stand-in for FirebaseUI's Firestore paging (see FirestorePagingAdapter): what to page and how.
package com.firebase.ui.firestore.paging;

import androidx.lifecycle.LifecycleOwner;
import androidx.paging.PagedList;

import com.google.firebase.firestore.Query;

public final class FirestorePagingOptions<T> {

    final Query query;
    final PagedList.Config config;
    final Class<T> modelClass;
    final LifecycleOwner owner;

    private FirestorePagingOptions(Builder<T> b) {
        query = b.query;
        config = b.config;
        modelClass = b.modelClass;
        owner = b.owner;
    }

    public static final class Builder<T> {
        private Query query;
        private PagedList.Config config;
        private Class<T> modelClass;
        private LifecycleOwner owner;

        /**
         * Keeps the model class as given, where FirebaseUI wraps it in a snapshot parser at this
         * point.
         */
        public Builder<T> setQuery(Query query, PagedList.Config config, Class<T> modelClass) {
            this.query = query;
            this.config = config;
            this.modelClass = modelClass;
            return this;
        }

        /** The adapter then listens from ON_START to ON_STOP of this owner. */
        public Builder<T> setLifecycleOwner(LifecycleOwner owner) {
            this.owner = owner;
            return this;
        }

        public FirestorePagingOptions<T> build() {
            if (query == null) throw new IllegalStateException("setQuery was not called");
            return new FirestorePagingOptions<>(this);
        }
    }
}
