/*
 * Adds pull-to-refresh and load-more signals to ListViewHolder through a LoadingState subject. A
 * swipe emits Reloading, and scrolling near the end emits Appending; the owner reacts by loading
 * data and calling setList. Each new list then resets the state to NotLoading, which stops the
 * refresh spinner. The RecyclerView is taken from the first RecyclerView child of a
 * SwipeRefreshLayout root.
 */
package com.obnotro.npruntime.ui;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subjects.BehaviorSubject;

public class RefreshListViewHolder extends ListViewHolder {

    SwipeRefreshLayout refreshLayout;

    protected BehaviorSubject<LoadingState> loadingState;

    public RefreshListViewHolder(Context context, View rootView) {
        super(context, rootView);

        // Created after the super constructor, and with no value, so getValue returns null until
        // the first state is emitted.
        loadingState = BehaviorSubject.create();

        if( rootView instanceof SwipeRefreshLayout ){
            initSwipeRefreshLayout(rootView);
        }
    }

    public RefreshListViewHolder(Context context, View rootView, int columnNumber, boolean vertical) {
        super(context, rootView, columnNumber, vertical);

        loadingState = BehaviorSubject.create();

        if( rootView instanceof SwipeRefreshLayout ){
            initSwipeRefreshLayout(rootView);
        }
    }

    private void initSwipeRefreshLayout(View rootView){

        refreshLayout = (SwipeRefreshLayout) rootView;

        // Only the first RecyclerView child is used, because of the break below.
        for(int childIndex = 0; childIndex < refreshLayout.getChildCount(); ++ childIndex){

            View childView = refreshLayout.getChildAt(childIndex);

            if( childView instanceof RecyclerView ){
                listView = (RecyclerView) childView;
                listAdapter = new ListViewAdapter(context, this);

                if( columnNumber == 1 ){
                    // Always vertical here, whatever the vertical flag; more than one column gives
                    // a grid.
                    layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                }else {
                    layoutManager = new GridLayoutManager(context, columnNumber, LinearLayoutManager.VERTICAL, false);
                }

                listView.setLayoutManager(layoutManager);
                listView.setAdapter(listAdapter);

                setOnScrollListener();

                break;
            }
        }
    }


    public static enum LoadingState {
        NotLoading,
        Reloading,
        Appending
    }

    public Observable<LoadingState> getLoadingState(){

        return loadingState;
    }

    public void setLoadingState(LoadingState loadingState){
        this.loadingState.onNext(loadingState);
    }

    private void setOnScrollListener() {

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {

                loadingState.onNext(LoadingState.Reloading);
            }
        });

        // Not added to subscriptions, so this observer survives unbindViewModel and keeps stopping
        // the spinner for the holder's lifetime.
        loadingState.observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<LoadingState>() {
            @Override
            public void call(LoadingState loadingState) {
                if( loadingState == LoadingState.NotLoading ){
                    refreshLayout.setRefreshing(false);
                }
            }
        });

        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // No new Appending is emitted while a reload or append is running, which stops
                // repeat loads on every scroll event.
                if( loadingState.getValue() == LoadingState.Reloading || loadingState.getValue() == LoadingState.Appending){
                    return;
                }

                int lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition();

                if( lastVisibleItem > 0 ) {

                    // Triggers within the last four items; for example, with 20 items the
                    // threshold is 16, so last visible position 17 emits Appending. listViewModel
                    // must already be bound.
                    if( lastVisibleItem > listViewModel.getCount() - 4 ){

                        loadingState.onNext(LoadingState.Appending);
                    }

                } else {

                    // When no item past position 0 is fully visible, a partly visible item is used
                    // instead; with 3 items the threshold is -1, so position 0 already triggers.
                    lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    if( lastVisibleItem > listViewModel.getCount() - 4 ){

                        loadingState.onNext(LoadingState.Appending);
                    }
                }
            }
        });
    }

    @Override
    public void bindViewModel(Object viewModel) {
        // The list subscription below relies on listViewModel having been set by this call.
        super.bindViewModel(viewModel);

        subscriptions.add(
                listViewModel.getList().subscribe(new Action1<List<Object>>() {
                    @Override
                    public void call(List<Object> objects) {

                        loadingState.onNext(LoadingState.NotLoading);
                    }
                }));
    }

}
