// Stand-in for FirebaseUI's Firestore paging adapter, handing on to androidx.paging: it pages the
// options' query in its order with the options' PagedList.Config, binds each document as the model
// class and reports the loading state on the main thread. The documents come from the local store
// of the Cloud Firestore stand-in.
package com.firebase.ui.firestore.paging;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.paging.DataSource;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PageKeyedDataSource;
import androidx.paging.PagedList;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

public abstract class FirestorePagingAdapter<T, VH extends RecyclerView.ViewHolder>
        extends PagedListAdapter<T, VH> {

    private final LiveData<PagedList<T>> pages;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean listening;

    private final Observer<PagedList<T>> observer = new Observer<PagedList<T>>() {
        @Override
        public void onChanged(PagedList<T> list) {
            submitList(list);
        }
    };

    public FirestorePagingAdapter(@NonNull final FirestorePagingOptions<T> options) {
        super(new DiffUtil.ItemCallback<T>() {
            @Override
            public boolean areItemsTheSame(@NonNull T a, @NonNull T b) {
                return a == b;
            }

            @Override
            public boolean areContentsTheSame(@NonNull T a, @NonNull T b) {
                return a == b;
            }
        });
        pages = new LivePagedListBuilder<>(new DataSource.Factory<Integer, T>() {
            @Override
            public DataSource<Integer, T> create() {
                return new Pages(options);
            }
        }, options.config).build();
        if (options.owner != null) {
            options.owner.getLifecycle().addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                    if (event == Lifecycle.Event.ON_START) startListening();
                    else if (event == Lifecycle.Event.ON_STOP) stopListening();
                    else if (event == Lifecycle.Event.ON_DESTROY) source.getLifecycle().removeObserver(this);
                }
            });
        }
    }

    /** Starts paging (the first time) or takes up the pages loaded so far. */
    public void startListening() {
        if (listening) return;
        listening = true;
        pages.observeForever(observer);
    }

    public void stopListening() {
        listening = false;
        pages.removeObserver(observer);
    }

    /** Pages the query again from its start, so documents stored since show. */
    public void refresh() {
        PagedList<T> list = pages.getValue();
        if (list != null) list.getDataSource().invalidate();
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        onBindViewHolder(holder, position, getItem(position));
    }

    protected abstract void onBindViewHolder(@NonNull VH holder, int position, @NonNull T model);

    /** Called on the main thread each time the loading state changes. */
    protected void onLoadingStateChanged(@NonNull LoadingState state) {
    }

    private void report(final LoadingState state) {
        main.post(new Runnable() {
            @Override
            public void run() {
                onLoadingStateChanged(state);
            }
        });
    }

    /** Pages keyed by the position of their first document; runs on paging's fetch thread. */
    private class Pages extends PageKeyedDataSource<Integer, T> {
        private final FirestorePagingOptions<T> options;

        Pages(FirestorePagingOptions<T> options) {
            this.options = options;
        }

        @Override
        public void loadInitial(@NonNull LoadInitialParams<Integer> params, @NonNull LoadInitialCallback<Integer, T> callback) {
            report(LoadingState.LOADING_INITIAL);
            List<T> page = load(0, params.requestedLoadSize);
            if (page != null) callback.onResult(page, null, next(0, params.requestedLoadSize, page));
        }

        @Override
        public void loadAfter(@NonNull LoadParams<Integer> params, @NonNull LoadCallback<Integer, T> callback) {
            report(LoadingState.LOADING_MORE);
            List<T> page = load(params.key, params.requestedLoadSize);
            if (page != null) callback.onResult(page, next(params.key, params.requestedLoadSize, page));
        }

        @Override
        public void loadBefore(@NonNull LoadParams<Integer> params, @NonNull LoadCallback<Integer, T> callback) {
            callback.onResult(Collections.<T>emptyList(), null);
        }

        private List<T> load(int start, int count) {
            try {
                return options.query.load(start, count, options.modelClass);
            } catch (Exception e) {
                report(LoadingState.ERROR);
                return null;
            }
        }

        /** A short page is the last one: no next key, and FINISHED instead of LOADED. */
        private Integer next(int start, int count, List<T> page) {
            boolean last = page.size() < count;
            report(last ? LoadingState.FINISHED : LoadingState.LOADED);
            return last ? null : start + page.size();
        }
    }
}
