/*
 * Builds a data-bound list widget that combines pull-to-refresh, load-more paging, an optional
 * footer row and a blank placeholder around one RecyclerView. Its layout holds a PtrFrameLayout
 * wrapping the RecyclerView and a placeholder container. An ObservableList handed to setModelList
 * feeds the inner adapter, whose change callbacks post row notifications to the main thread. A
 * single LoadState object holds the status, pull percentage and refresh-ending flag; the header,
 * the footer row and the placeholder all read it. Pulling down sets Loading and calls startLoad.
 * Scrolling to the last model while in Default calls startAppend. Callers end either phase through
 * loadComplete, noMoreData or a list change. The register methods and setModelList use fields that
 * init sets, and init runs only in the two- and three-argument constructors.
 */
package com.obnotro.npuitoolkit.viewgroup;

import android.content.Context;
import android.content.res.TypedArray;
import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.databinding.BindingAdapter;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableList;
import android.databinding.ViewDataBinding;
import android.graphics.Rect;
import android.os.Handler;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obnotro.npuitoolkit.BR;
import com.obnotro.npuitoolkit.R;
import com.obnotro.npuitoolkit.databinding.NPUIToolkitRefreshRecyclerViewBinding;
import com.obnotro.npuitoolkit.viewgroup.internal.ModelBasedView;
import com.obnotro.npuitoolkit.viewgroup.internal.WrapContentGridLayoutManager;
import com.obnotro.npuitoolkit.viewgroup.internal.WrapContentLinearLayoutManager;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.util.ArrayList;
import java.util.List;

public class BindingRecyclerView extends ModelBasedView {

    /**
     * Values stored in LoadState.status. Append triggers fire only in Default, so NoMore stops
     * paging. Loading and Appending keep the pull frame refreshing and hide the blank placeholder,
     * while every other status completes the refresh.
     */
    public static final int Status_Default = 1;
    public static final int Status_NoMore = 2;
    public static final int Status_Appending = 3;
    public static final int Status_Loading = 4;

    public BindingRecyclerView(Context context) {
        super(context);
    }

    /**
     * Runs init, which reads the attributes before building content so that columnNumber and
     * vertical already pick the layout manager.
     */
    public BindingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BindingRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * A value of 1 gives a linear manager and any other value gives a grid with a span lookup.
     * These defaults apply only when the attributes are absent.
     */
    protected int columnNumber = 1;
    protected boolean vertical = true;

    public LinearLayoutManager getLayoutManager() {
        return layoutManager;
    }

    @Override
    public void setModelList(ObservableList list) {
        super.setModelList(list);
        synchronized (this) {
            if (list != null && list.size() > 0) {
                setLoadState(Status_Default);
            }
            if (adapter != null) {
                adapter.setModelList(list);
            }
        }
    }

    public void appendModelList(final List models, final boolean hasMore) {
        // Uses two nested posts. addAll runs on the main thread, and any list-change callback it
        // triggers posts its own runnable first, and that runnable resets the status to Default.
        // The inner post is queued after it, so the final status is the caller's choice: Default
        // when more data exists, NoMore otherwise.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                modelList.addAll(models);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        setLoadState(hasMore ? Status_Default : Status_NoMore);
                    }
                });
            }
        });
    }

    public void appendModel(final Object model, final boolean hasMore) {
        // Same two-step posting as appendModelList, for a single model, so the hasMore status is
        // applied after the callback's reset to Default.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                modelList.add(model);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        setLoadState(hasMore ? Status_Default : Status_NoMore);
                    }
                });
            }
        });
    }

    public void startRefresh() {
        // Sets Loading before starting the automatic refresh animation, so setLoadState skips
        // refreshComplete and the placeholder is hidden while the header shows.
        setLoadState(Status_Loading);
        ptrFrameLayout.autoRefresh(true);
    }

    public void loadComplete() {
        // Returns to Default. This finishes the pull refresh and lets the next scroll to the end
        // trigger startAppend again.
        synchronized (this) {
            setLoadState(Status_Default);
        }
    }

    public void noMoreData() {
        // NoMore blocks further startAppend calls, but only until a list change arrives, because
        // the adapter callbacks set Default again.
        synchronized (this) {
            setLoadState(Status_NoMore);
        }
    }

    public int getLoadState() {
        // Reads loadStateModel without a null check, so it needs setupRecyclerView to have run.
        return loadStateModel.getStatus();
    }

    private void setLoadState(int loadState) {
        // Marks the refresh as ending, publishes the status and re-evaluates the placeholder. The
        // frame is told the refresh is complete for any status other than Loading or Appending.
        if (loadStateModel != null) {
            this.loadStateModel.setRefreshEnding(true);
            loadStateModel.setStatus(loadState);
            updateBlankPlaceholder();
        }
        if (loadState != Status_Loading && loadState != Status_Appending) {
            ptrFrameLayout.refreshComplete();
        }
    }

    /**
     * Observable model shared by the header binding, footer rows and placeholder logic. Each
     * setter notifies its BR id so the bound layouts refresh. A new instance starts in Default
     * with a pull of 0.
     */
    public static class LoadState extends BaseObservable {
        private int status = 0;
        /**
         * Header offset as a whole-number percentage of the refresh offset; for example, 150 px of
         * a 300 px offset gives 50. It passes 100 once the header is pulled beyond the threshold.
         */
        private int pullPercent = 0;
        /**
         * Set to true by every setLoadState call and cleared again when the pull frame resets its
         * header.
         */
        private boolean refreshEnding = false;

        public LoadState() {
            setStatus(BindingRecyclerView.Status_Default);
            setPullPercent(0);
        }

        @Bindable
        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
            notifyPropertyChanged(BR.status);
        }

        @Bindable
        public int getPullPercent() {
            return pullPercent;
        }

        public void setPullPercent(int pullPercent) {
            this.pullPercent = pullPercent;
            notifyPropertyChanged(BR.pullPercent);
        }

        @Bindable
        public boolean isRefreshEnding() {
            return refreshEnding;
        }

        public void setRefreshEnding(boolean refreshEnding) {
            this.refreshEnding = refreshEnding;
            notifyPropertyChanged(BR.refreshEnding);
        }
    }

    /**
     * startLoad runs when a pull refresh begins. startAppend runs when the last model is visible
     * in Default; returning true moves the status to Appending and false moves it to NoMore.
     */
    public interface OnLoadStateChangeListener {
        void startLoad();

        boolean startAppend();
    }

    /**
     * Driven only from the touch interceptor. touched fires on every intercepted event. pullAtTop
     * fires when the finger lifts lower than it went down and the list is empty or its first item
     * is fully visible.
     */
    public interface OnScrollStateChangeListener {
        void touched();

        void pullAtTop();

        void scrollUp();

        void scrollDown();
    }

    /**
     * Both listeners are optional; each call site checks for null before invoking them.
     */
    OnLoadStateChangeListener onLoadStateChangeListener = null;
    OnScrollStateChangeListener onScrollStateChangeListener = null;

    public void setOnLoadStateChangeListener(OnLoadStateChangeListener listener) {
        onLoadStateChangeListener = listener;
    }

    public void setOnScrollStateChangeListener(OnScrollStateChangeListener listener) {
        onScrollStateChangeListener = listener;
    }

    public void registerRefreshHeader(@LayoutRes int layoutResId) {
        registerRefreshHeader(layoutResId, 0, null);
    }

    public void registerRefreshHeader(@LayoutRes int layoutResId, int modelVariableId) {
        registerRefreshHeader(layoutResId, modelVariableId, null);
    }

    /**
     * The header is inflated once and installed straight on the pull frame, not as an adapter row.
     * The model variable is bound only for a non-zero id. The binder runs once, at registration,
     * and only when the frame exists; later changes reach the header through LoadState
     * notifications.
     */
    public <B extends ViewDataBinding> void registerRefreshHeader(@LayoutRes int layoutResId, int modelVariableId, Binder<B, LoadState> binder) {
        Class<?> modelClass = LoadState.class;
        MappingInfo mappingInfo = new MappingInfo();
        mappingInfo.typeId = TYPE_ID_HEADER;
        mappingInfo.modelClass = modelClass;
        mappingInfo.binder = binder;
        mappingInfo.layoutResId = layoutResId;
        mappingInfo.modelVariableId = modelVariableId;

        headerBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), layoutResId, ptrFrameLayout, false);
        if (modelVariableId != 0) {
            headerBinding.setVariable(modelVariableId, loadStateModel);
        }
        if (ptrFrameLayout != null) {
            ptrFrameLayout.setHeaderView(headerBinding.getRoot());
            if (binder != null) {
                ((Binder) binder).bind(headerBinding, loadStateModel);
            }
        }
    }

    public void registerFooter(@LayoutRes int layoutResId, int modelVariableId, Binder binder) {
        // Only one footer is allowed; a second call throws. Once footerInfo is set, the adapter
        // adds one row after the models, bound to loadStateModel. The same field also enables the
        // append trigger in onScrolled and the full-width span in grid mode.
        if (this.footerInfo != null) {
            throw new IllegalArgumentException("RecyclerViewAdapter.registerFooter footer re-defined.");
        }
        MappingInfo mappingInfo = new MappingInfo();
        mappingInfo.typeId = TYPE_ID_FOOTER;
        mappingInfo.layoutResId = layoutResId;
        mappingInfo.modelClass = LoadState.class;
        mappingInfo.binder = binder;
        mappingInfo.modelVariableId = modelVariableId;

        this.footerInfo = mappingInfo;
        registerMappingInfo(mappingInfo.typeId, mappingInfo.modelClass, mappingInfo);
    }

    public void registerFooter(@LayoutRes int layoutResId, int modelVariableId) {
        registerFooter(layoutResId, modelVariableId, null);
    }

    public void registerFooter(@LayoutRes int layoutResId) {
        registerFooter(layoutResId, 0);
    }

    public void registerBlankPlaceholder(Object model, @LayoutRes int layoutResId, int modelVariableId, Binder binder) {
        // Each call inflates another view into the placeholder container and adds it. Visibility
        // is driven by the showBlankPlaceholder binding variable through updateBlankPlaceholder.
        // The model variable is set only for a non-null model and a non-zero id, but the binder
        // runs even when the model is null.
        blankPlaceholderBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), layoutResId, rootBinding.npBindingRecyclerviewBlankPlaceholderContainer, false);
        if (model != null && modelVariableId != 0) {
            blankPlaceholderBinding.setVariable(modelVariableId, model);
        }
        if (binder != null) {
            binder.bind(blankPlaceholderBinding, model);
        }
        rootBinding.npBindingRecyclerviewBlankPlaceholderContainer.addView(blankPlaceholderBinding.getRoot());
    }

    public void registerBlankPlaceholder(Object model, @LayoutRes int layoutResId, int modelVariableId) {
        registerBlankPlaceholder(model, layoutResId, modelVariableId, null);
    }

    public void registerBlankPlaceholder(@LayoutRes int layoutResId, Binder binder) {
        registerBlankPlaceholder(null, layoutResId, 0, binder);
    }

    public void registerBlankPlaceholder(@LayoutRes int layoutResId) {
        registerBlankPlaceholder(null, layoutResId, 0);
    }

    /**
     * Receives the first and last visible positions, the first completely visible position, the
     * top pixel of the first visible child, and the holders for every position between the first
     * and last visible ones. An entry is null where RecyclerView finds no holder for that layout
     * position.
     */
    public interface PositionChangeListener {
        void positionUpdated(int firstVisibleItem, int lastVisibleItem, int firstCompleteVisibleItem, int firstItemOffsetTop, List<RecyclerView.ViewHolder> visibleViewHolders);
    }

    public void setPositionChangeListener(PositionChangeListener positionChangeListener) {
        this.positionChangeListener = positionChangeListener;
    }

    ///////////////////////////////////////////////////////////

    private InternalAdapter adapter;
    private LinearLayoutManager layoutManager;
    private NPUIToolkitRefreshRecyclerViewBinding rootBinding;
    private PtrFrameLayout ptrFrameLayout;
    private RecyclerView recyclerView;
    private ViewDataBinding headerBinding;
    private ViewDataBinding blankPlaceholderBinding;
    private Object blankPlaceholderModel;
    private ModelBasedView.MappingInfo footerInfo;
    private LoadState loadStateModel;
    private PositionChangeListener positionChangeListener;
    private RecyclerView.OnItemTouchListener onItemTouchListener;

    /**
     * The attributes must be read before initContent, because setupRecyclerView chooses the layout
     * manager from them. The TypedArray is recycled in finally even if reading fails. Every list
     * callback and append routine posts through the main-looper Handler created here, so changes
     * made on other threads reach the adapter on the UI thread.
     */
    private void init(Context context, AttributeSet attrs) {
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.BindingRecyclerView, 0, 0);
        try {
            vertical = a.getBoolean(R.styleable.BindingRecyclerView_vertical, true);
            columnNumber = a.getInteger(R.styleable.BindingRecyclerView_columnNumber, 1);
        } finally {
            a.recycle();
        }
        initContent(context);
        mainHandler = new Handler(context.getMainLooper());
    }

    private void initContent(Context context) {
        // Inflated with attachToRoot false and added later with addView. All listeners are wired
        // before the view joins the hierarchy. The binding starts with an empty list and the
        // placeholder hidden.
        rootBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.npuitoolkit_refresh_recyclerview, this, false);
        View view = rootBinding.getRoot();

        ptrFrameLayout = rootBinding.npBindingRecyclerview;
        ptrFrameLayout.disableWhenHorizontalMove(true);
        recyclerView = rootBinding.npBindingRecyclerviewListView;
        FrameLayout npBindingRecyclerviewBlankPlaceholderContainer = rootBinding.npBindingRecyclerviewBlankPlaceholderContainer;

        setupRecyclerView(context);
        initRecyclerViewListeners();
        initPtrFrameListeners();

        addView(view);

        rootBinding.setModelList(new ObservableArrayList());
        rootBinding.setShowBlankPlaceholder(false);
    }

    private void setupRecyclerView(Context context) {
        // loadStateModel is created before the adapter, because footer binding and the list
        // callbacks write into it.
        loadStateModel = new LoadState();
        recyclerView = rootBinding.npBindingRecyclerviewListView;
        adapter = new InternalAdapter();
        recyclerView.setAdapter(adapter);

        if (columnNumber == 1) {
            layoutManager = new WrapContentLinearLayoutManager(context, vertical ? LinearLayoutManager.VERTICAL : LinearLayoutManager.HORIZONTAL, false);
        } else {

            GridLayoutManager gridLayoutManager = new WrapContentGridLayoutManager(context, columnNumber, vertical ? GridLayoutManager.VERTICAL : GridLayoutManager.HORIZONTAL, false);
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

                // Asks the binder mapped to the model's class for a span. It returns null when
                // that binder is not a SpanProvider, and the caller then falls back to 1.
                private Integer getModelSpanSize(int position) {
                    Object model = modelList.get(position);
                    ModelBasedView.MappingInfo mappingInfo = findMappingInfo(model.getClass());
                    Binder binder = mappingInfo.binder;
                    if (binder instanceof SpanProvider) {
                        return ((SpanProvider) binder).getSpanSize(model);
                    }
                    return null;
                }

                @Override
                public int getSpanSize(int position) {
                    if (modelList != null) {
                        if (footerInfo == null) {
                            if (position < modelList.size()) {
                                Integer s = getModelSpanSize(position);
                                if (s != null) {
                                    return s;
                                }
                            }
                        } else {
                            if (position < modelList.size()) {
                                Integer s = getModelSpanSize(position);
                                if (s != null) {
                                    return s;
                                }
                            } else if (position == modelList.size()) {
                                return columnNumber;
                            }
                        }
                    }
                    return 1;
                }
            });
            layoutManager = gridLayoutManager;
        }
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addItemDecoration(
                new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                        int pos = parent.getChildAdapterPosition(view);
                        if (pos >= 0 && pos < modelList.size()) {
                            Object model = modelList.get(pos);
                            MappingInfo mappingInfo = findMappingInfo(model.getClass());
                            if (mappingInfo.binder instanceof OffsetBinder) {
                                OffsetBinder ob = (OffsetBinder) mappingInfo.binder;
                                if (pos != 0) {
                                    outRect.top = ob.topOffset();
                                }
                                if (pos != modelList.size() - 1) {
                                    outRect.bottom = ob.bottomOffset();
                                }
                            }
                        }
                    }
                }
        );
    }

    private void initRecyclerViewListeners() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                Log.d("MADEMO", "LoadState = " + loadStateModel.getStatus());
                Log.d("MADEMO", "[dx, dy] = [" + dx + ", " + dy + "]");
                super.onScrolled(recyclerView, dx, dy);
                // The footer row also counts, since its position exceeds size - 1. Appending is
                // triggered only when a footer is registered, the status is Default and the list
                // is non-empty. The status leaves Default at once, so later scroll events do not
                // call startAppend again. The lock is the same one loadComplete and noMoreData
                // take.
                int lastItemPosition = layoutManager.findLastVisibleItemPosition();
                if (footerInfo != null && lastItemPosition >= modelList.size() - 1) {
                    synchronized (BindingRecyclerView.this) {
                        if (loadStateModel.getStatus() == Status_Default && onLoadStateChangeListener != null && modelList != null && modelList.size() > 0) {
                            if (onLoadStateChangeListener.startAppend()) {
                                setLoadState(Status_Appending);
                            } else {
                                setLoadState(Status_NoMore);
                            }
                        }
                    }
                }

                if (positionChangeListener != null) {
                    // Reported only when both the first and last visible positions exist and the
                    // first child view is laid out.
                    int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    int firstCompleteVisibleItem = layoutManager.findFirstCompletelyVisibleItemPosition();
                    if (lastItemPosition != RecyclerView.NO_POSITION && firstVisibleItem != RecyclerView.NO_POSITION) {
                        View firstVisibleChildView = layoutManager.findViewByPosition(firstVisibleItem);
                        if (firstVisibleChildView != null) {
                            // Holds the top edge of the first visible child, which is negative
                            // when that child is partly scrolled off.
                            int itemHeight = firstVisibleChildView.getTop();
                            List<RecyclerView.ViewHolder> visibleHolders = new ArrayList<>();
                            for (int i = firstVisibleItem; i <= lastItemPosition; i++) {
                                visibleHolders.add(recyclerView.findViewHolderForLayoutPosition(i));
                            }
                            positionChangeListener.positionUpdated(firstVisibleItem, lastItemPosition, firstCompleteVisibleItem, itemHeight, visibleHolders);
                        }
                    }
                }
            }

            private int scrollState;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                scrollState = newState;

                int lastItemPosition = layoutManager.findLastVisibleItemPosition();
                if (loadStateModel == null || modelList == null || lastItemPosition < modelList.size() - 1) {
                    return;
                }

                synchronized (BindingRecyclerView.this) {
                    if (loadStateModel.getStatus() == Status_Default && onLoadStateChangeListener != null && modelList != null && modelList.size() > 0) {
                        if (onLoadStateChangeListener.startAppend()) {
                            setLoadState(Status_Appending);
                        } else {
                            setLoadState(Status_NoMore);
                        }
                    }
                }
            }
        });
        onItemTouchListener = new RecyclerView.SimpleOnItemTouchListener() {
            // Y position recorded at ACTION_DOWN; it stays null until the first down event, so an
            // up event without a prior down event reports nothing.
            Float lastY = null;

            @Override
            public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) {
                if (onScrollStateChangeListener != null) {
                    onScrollStateChangeListener.touched();
                }
                if (onScrollStateChangeListener != null) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        lastY = event.getY();
                    }else if(event.getAction() == MotionEvent.ACTION_UP){
                        if (lastY != null && event.getY() > lastY){
                            if (modelList == null || modelList.size() == 0) {
                                onScrollStateChangeListener.pullAtTop();
                            }else{
                                int position = layoutManager.findFirstCompletelyVisibleItemPosition();
                                if (position == 0){
                                    onScrollStateChangeListener.pullAtTop();
                                }
                            }
                        }else if (lastY != null){
                            if (event.getY() > lastY) {
                                onScrollStateChangeListener.scrollDown();
                            } else if (event.getY() < lastY) {
                                onScrollStateChangeListener.scrollUp();
                            }
                        }
                    }
                }
                return false;
            }
        };
        recyclerView.addOnItemTouchListener(onItemTouchListener);
    }

    /**
     * These ids are placed in MappingInfo.typeId and returned by getItemViewType. A position that
     * is neither a model nor the footer yields -1.
     */
    protected static final int TYPE_ID_HEADER = 1;
    protected static final int TYPE_ID_FOOTER = 2;
    protected static final int TYPE_ID_BLANK_PLACEHOLDER = 11;

    /**
     * Keeps its own modelList field, which shadows the view's inherited list inside this class.
     * Rows are the models in order, followed by at most one footer row bound to loadStateModel.
     */
    protected class InternalAdapter extends RecyclerView.Adapter<InternalViewHolder> {

        Context context;
        // model list
        protected ObservableList modelList = null;

        public void setModelList(ObservableList models) {
            // Detaching the callback from the old list stops that list's later changes from
            // notifying this adapter. A full refresh and placeholder update are posted to the main
            // thread instead of running inline.
            if (modelList != null) {
                modelList.removeOnListChangedCallback(onListChangedCallback);
            }
            modelList = models;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                    updateBlankPlaceholder();
                }
            });
            if (modelList != null) {
                modelList.addOnListChangedCallback(onListChangedCallback);
            }
        }

        public InternalAdapter() {
            context = getContext();
        }

        /**
         * Each change is posted to the main thread. It applies the matching adapter notification,
         * sets the status straight to Default and re-evaluates the placeholder. Because this
         * bypasses setLoadState, it neither completes the pull refresh nor sets refreshEnding.
         */
        private ObservableList.OnListChangedCallback<ObservableList> onListChangedCallback = new ObservableList.OnListChangedCallback<ObservableList>() {
            @Override
            public void onChanged(ObservableList sender) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyDataSetChanged();
                        loadStateModel.setStatus(Status_Default);
                        updateBlankPlaceholder();
                    }
                });
            }

            @Override
            public void onItemRangeChanged(ObservableList sender, final int positionStart, final int itemCount) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyItemRangeChanged(positionStart, itemCount);
                        loadStateModel.setStatus(Status_Default);
                        updateBlankPlaceholder();
                    }
                });
            }

            @Override
            public void onItemRangeInserted(ObservableList sender, final int positionStart, final int itemCount) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyItemRangeInserted(positionStart, itemCount);
                        loadStateModel.setStatus(Status_Default);
                        updateBlankPlaceholder();
                    }
                });
            }

            @Override
            public void onItemRangeMoved(ObservableList sender, int fromPosition, int toPosition, int itemCount) {
                // A move is reported as a change over the whole span it touches. For example,
                // moving 1 item from 2 to 5 gives start 2 and end 6, so positions 2 to 5 are
                // refreshed.
                final int start = Math.min(fromPosition, toPosition);
                final int end = Math.max(fromPosition, toPosition) + itemCount;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyItemRangeChanged(start, end - start);
                        loadStateModel.setStatus(Status_Default);
                        updateBlankPlaceholder();
                    }
                });

            }

            @Override
            public void onItemRangeRemoved(ObservableList sender, final int positionStart, final int itemCount) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyItemRangeRemoved(positionStart, itemCount);
                        loadStateModel.setStatus(Status_Default);
                        updateBlankPlaceholder();
                    }
                });
            }
        };


        @Override
        public int getItemCount() {
            int count = 0;
            if (modelList != null) {
                count = modelList.size() + (footerInfo != null ? 1 : 0);
            }
            return count;
        }

        @Override
        public InternalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // viewType is the typeId from getItemViewType, which findMappingInfo turns back into a
            // layout resource.
            ModelBasedView.MappingInfo mappingInfo = findMappingInfo(viewType);
            ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), mappingInfo.layoutResId, parent, false);
            return new InternalViewHolder(binding);
        }

        @Override
        public void onBindViewHolder(InternalViewHolder holder, int position) {
            // Model rows bind their own model; the footer row binds the shared LoadState so it
            // reflects the current status.
            if (position >= 0 && position < modelList.size()) {
                Object model = modelList.get(position);
                bind(holder.binding, model);
            } else if (position == modelList.size() && footerInfo != null) {
                bind(holder.binding, loadStateModel);
            }
        }


        @Override
        public void onViewRecycled(InternalViewHolder holder) {
            super.onViewRecycled(holder);
        }

        @Override
        public int getItemViewType(int position) {
            int typeId;
            if (position >= 0 && position < modelList.size()) {
                Object model = modelList.get(position);
                MappingInfo mappingInfo = findMappingInfo(model.getClass());
                typeId = mappingInfo.typeId;
            } else {
                typeId = (footerInfo != null && position == modelList.size()) ? footerInfo.typeId : -1;
            }
            return typeId;
        }
    }

    protected static class InternalViewHolder extends RecyclerView.ViewHolder {
        public View view;
        public ViewDataBinding binding;

        public InternalViewHolder(ViewDataBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    /**
     * Lets layouts set app:modelList; it forwards to the instance setModelList, so data-bound
     * lists get the same status and adapter handling.
     */
    @BindingAdapter("app:modelList")
    public static void setModelList(BindingRecyclerView view, ObservableList list) {
        view.setModelList(list);
    }

    private void updateBlankPlaceholder() {
        // Shown only when a placeholder is registered and the view's list is null or empty. It is
        // hidden during Loading and Appending, so an empty list shows the placeholder only after a
        // refresh finishes.
        boolean showPlaceholder = blankPlaceholderBinding != null && (modelList == null || modelList.size() == 0);
        int status = getLoadState();
        if (status == Status_Loading || status == Status_Appending) {
            showPlaceholder = false;
        }
        Log.d("MADEMO", "BlankPlaceholder " + showPlaceholder + " | " + status);
        rootBinding.setShowBlankPlaceholder(showPlaceholder);
    }

    private void initPtrFrameListeners() {
        ptrFrameLayout.addPtrUIHandler(new PtrUIHandler() {
            @Override
            public void onUIReset(PtrFrameLayout frame) {
                // Runs once the header is back at rest, ending the refreshEnding phase that
                // setLoadState began.
                loadStateModel.setRefreshEnding(false);
            }

            @Override
            public void onUIRefreshPrepare(PtrFrameLayout frame) {

            }

            @Override
            public void onUIRefreshBegin(PtrFrameLayout frame) {
            }

            @Override
            public void onUIRefreshComplete(PtrFrameLayout frame) {

            }

            @Override
            public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
                // Integer arithmetic; for example, a position of 120 with a refresh offset of 240
                // gives 50.
                loadStateModel.setPullPercent(ptrIndicator.getCurrentPosY() * 100 / ptrIndicator.getOffsetToRefresh());
            }
        });
        ptrFrameLayout.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return loadStateModel != null && loadStateModel.getStatus() != Status_Loading;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Loading is set before startLoad, which hides the placeholder and holds the
                // header open until the caller reports back through loadComplete, noMoreData or a
                // list change.
                synchronized (BindingRecyclerView.this) {
                    setLoadState(Status_Loading);
                    if (onLoadStateChangeListener != null) {
                        onLoadStateChangeListener.startLoad();
                    }
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Enables pulling only at the very top: position 0 fully visible, or the first
                // child at position 0 with its top exactly at 0. When nothing is visible, such as
                // with an empty list, pulling stays enabled so an empty screen can still refresh.
                super.onScrolled(recyclerView, dx, dy);
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                int firstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                if (firstVisibleItemPosition != RecyclerView.NO_POSITION) {
                    View view = layoutManager.findViewByPosition(firstVisibleItemPosition);
                    if (firstCompletelyVisibleItemPosition == firstVisibleItemPosition && firstCompletelyVisibleItemPosition == 0) {
                        ptrFrameLayout.setEnabled(true);
                    } else if (firstVisibleItemPosition == 0 && view != null && view.getTop() == 0) {
                        ptrFrameLayout.setEnabled(true);
                    } else {
                        ptrFrameLayout.setEnabled(false);
                    }
                } else {
                    ptrFrameLayout.setEnabled(true);
                }
            }
        });
    }

    /**
     * Created in init on the context's main looper; every posted list update and status change
     * runs through it.
     */
    Handler mainHandler;

}
