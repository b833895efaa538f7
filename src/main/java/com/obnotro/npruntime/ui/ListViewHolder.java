/*
 * Turns a RecyclerView, or a view holding one, into a list driven by a ListViewModel. Callers
 * register, per type id, a layout resource, a view holder class and a model class. The adapter
 * maps each model's class to its type id, inflates the layout, builds the holder by reflection and
 * binds the model. bindViewModel subscribes to the model's list and pushes every new list to the
 * adapter on the main thread. Registration must come before any list containing that model class
 * is shown, because the lookup maps unbox missing entries.
 */
package com.obnotro.npruntime.ui;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subjects.PublishSubject;

public class ListViewHolder extends BaseViewHolder {

    protected ListViewAdapter listAdapter;
    protected RecyclerView listView;
    protected ListViewModel listViewModel;
    protected int columnNumber = 1;
    protected boolean vertical = true;
    protected LinearLayoutManager layoutManager;
    protected PublishSubject<String> errorPublisher = PublishSubject.create();
    /**
     * The string keys come from Class.toString(), for example "class com.x.Foo". Lookups therefore
     * match the exact runtime class, never a subclass of a registered one.
     */
    Map<Integer, Class<?>> type2viewHolder = new HashMap<>();
    Map<Integer, Integer> type2viewRes = new HashMap<>();
    Map<String, Integer> model2type = new HashMap<>();
    Map<String, Integer> viewHolder2type = new HashMap<>();
    Map<Integer, List<ItemSubscriber>> type2subscriber = new HashMap<>();

    /**
     * Adapts a BaseViewHolder to RecyclerView's holder type. The BaseViewHolder does the binding,
     * and this wrapper keeps RecyclerView's position bookkeeping.
     */
    protected static class InternalViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder viewHolder;

        public InternalViewHolder(View itemView, Context context, Class<?> viewHolderClass) throws Exception {
            super(itemView);

            // The registered class must have a public (Context, View) constructor; otherwise
            // getConstructor throws and onCreateViewHolder reports the error.
            Constructor<?> constructor = viewHolderClass.getConstructor(Context.class, View.class);
            viewHolder = (BaseViewHolder) constructor.newInstance(context, itemView);
        }
    }

    protected static class ListViewAdapter extends RecyclerView.Adapter<InternalViewHolder> {

        Context context;
        ListViewHolder listViewHolder;
        List<Object> viewModelList;

        public ListViewAdapter(Context context, ListViewHolder listViewHolder) {
            this.context = context;
            this.listViewHolder = listViewHolder;
        }

        /**
         * notifyDataSetChanged redraws every row, because no diff against the previous list is
         * made.
         */
        public void setViewModelList(List<Object> viewModelList) {
            this.viewModelList = viewModelList;
            this.notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {

            return this.viewModelList != null ? this.viewModelList.size() : 0;
        }

        @Override
        public InternalViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

            InternalViewHolder viewHolder = null;

            try {

                // A failed lookup, inflation or constructor call is caught below; its message goes
                // to errorPublisher and null is returned.
                Class<?> viewHolderClass = listViewHolder.getRegisteredViewHolderClass(viewType);
                int viewResId = listViewHolder.getRegisteredViewResId(viewType);

                View view = LayoutInflater.from(context).inflate(viewResId, viewGroup, false);

                viewHolder = new InternalViewHolder(view, context, viewHolderClass);

            } catch (Exception ex) {

                listViewHolder.errorLoading(ex.getMessage());
            }

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final InternalViewHolder vh, int position) {

            final BaseViewHolder viewHolder = vh.viewHolder;
            Object viewModel = viewModelList.get(position);
            // The holder's own bindings come first, then the extra subscribers registered for its
            // class. All of them go into the same composite, so recycling cancels both.
            viewHolder.bindViewModel(viewModel);

            // 额外订阅
            List<ItemSubscriber> additionalSubscriptions = listViewHolder.getItemSubscriber(viewHolder.getClass());
            if( additionalSubscriptions != null ){
                for(ItemSubscriber itemSubscriber : additionalSubscriptions) {
                    viewHolder.addSubscription(itemSubscriber.onBinding(viewHolder, viewModel));
                }
            }
        }

        @Override
        public void onViewRecycled(InternalViewHolder vh) {
            super.onViewRecycled(vh);

            // Cancels the recycled row's subscriptions so a reused holder does not keep updating
            // from its old model.
            vh.viewHolder.unbindViewModel();
        }

        @Override
        public int getItemViewType(int position) {

            Object viewModel = viewModelList.get(position);

            // getRegisteredType unboxes the map result, so an unregistered model class throws
            // NullPointerException here.
            String modelTypeName = viewModel.getClass().toString();

            return listViewHolder.getRegisteredType(modelTypeName);
        }
    }

    public ListViewHolder(Context context, View rootView) {
        super(context, rootView);

        // When rootView is not a RecyclerView, listView and listAdapter stay null;
        // RefreshListViewHolder fills them in itself.
        if( rootView instanceof RecyclerView ){
            initRecyclerView(rootView);
        }
    }

    public ListViewHolder(Context context, View rootView, int columnNumber, boolean vertical) {
        super(context, rootView);

        // Assigned before initRecyclerView, which reads both fields to choose the layout manager.
        this.columnNumber = columnNumber;
        this.vertical = vertical;

        if( rootView instanceof RecyclerView ){
            initRecyclerView(rootView);
        }
    }

    @Override
    public void bindViewModel(Object viewModel) {

        // A null model only clears the field; the subscriptions from an earlier bind are left in
        // place.
        listViewModel = (ListViewModel) viewModel;

        if( listViewModel != null ) {

            // Unbinding first drops the previous list subscription, so rebinding never leaves two
            // lists feeding the adapter.
            unbindViewModel();
            subscriptions.add(
                    listViewModel.getList().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<Object>>() {
                        @Override
                        public void call(List<Object> objects) {


                            listAdapter.setViewModelList(objects);
                        }
                    }));
        }
    }

    private void initRecyclerView(View rootView){

        listView = (RecyclerView) rootView;

        listAdapter = new ListViewAdapter(context, this);
        listView.setAdapter(listAdapter);

        int scrollDirection = vertical ? LinearLayoutManager.VERTICAL : LinearLayoutManager.HORIZONTAL;
        // One column gives a plain linear list; for example, columnNumber 3 gives a three-span
        // grid scrolling in the same direction.
        if( columnNumber == 1 ){
            layoutManager = new LinearLayoutManager(context, scrollDirection, false);
        }else {
            layoutManager = new GridLayoutManager(context, columnNumber, scrollDirection, false);
        }

        listView.setLayoutManager(layoutManager);
    }

    public void errorLoading(String message){

        // errorPublisher is a PublishSubject, so messages emitted before anyone subscribes are
        // lost.
        errorPublisher.onNext(message);
    }

    /**
     * Registering the same typeId again replaces its layout and holder, and resets its extra
     * subscriber list to empty.
     */
    public void registerViewAndModel(int typeId, int viewRes, Class<?> viewHolderClass, Class<?> modelClass){

        this.type2viewRes.put(typeId, viewRes);
        this.type2viewHolder.put(typeId, viewHolderClass);
        this.model2type.put(modelClass.toString(), typeId);
        this.viewHolder2type.put(viewHolderClass.toString(), typeId);

        this.type2subscriber.put(typeId, new ArrayList<ItemSubscriber>());
    }

    public <TV, TM>void registerAdditionalSubscription(Class<TV> viewHolderClazz, ItemSubscriber<TV, TM> itemSubscriber){

        // The view holder class must already be registered; otherwise unboxing the missing type id
        // throws.
        int type = this.viewHolder2type.get(viewHolderClazz.toString());
        this.type2subscriber.get(type).add(itemSubscriber);
    }

    public List<ItemSubscriber> getItemSubscriber(Class<?> viewHolderClazz) {
        int type = this.viewHolder2type.get(viewHolderClazz.toString());
        // Any registered class has an entry, because registerViewAndModel always creates the list.
        return type2subscriber.containsKey(type) ? this.type2subscriber.get(type) : null;
    }

    public int getRegisteredViewResId(int typeId){
        return this.type2viewRes.get(typeId);
    }

    public Class<?> getRegisteredViewHolderClass(int typeId){
        return this.type2viewHolder.get(typeId);
    }

    public int getRegisteredType(String modelClassName){
        return this.model2type.get(modelClassName);
    }

    /**
     * Called on each bind with the typed holder and model; the returned Subscription joins the
     * holder's composite.
     */
    public interface ItemSubscriber<TV, TM>{
        Subscription onBinding(TV viewHolder, TM viewModel);
    }
}
