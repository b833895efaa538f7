/*
 * A FrameLayout that keeps a registry mapping model classes to a layout resource, a data binding
 * variable id and an optional Binder, and turns models into inflated, bound views. register builds
 * each MappingInfo, numbers it from 101 upward and stores it in the inner SimpleModelInfoProvider,
 * which every lookup goes through. A class must be registered before createBinding inflates its
 * layout or bind pushes a model into that binding; both throw IllegalArgumentException for
 * unregistered classes. The view also holds an ObservableList of models that callers can read or
 * replace.
 */
package com.obnotro.npuitoolkit.viewgroup.internal;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableList;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obnotro.npuitoolkit.viewgroup.ViewModelInfoProvider;

public class ModelBasedView extends FrameLayout implements ViewModelInfoProvider {
    /**
     * One registration. typeId is unique among ids handed out by register, modelVariableId 0 means
     * there is no variable to set, and binder may be null.
     */
    public static class MappingInfo {
        public int typeId;
        public Class<?> modelClass;
        public Binder binder;
        public int layoutResId;
        public int modelVariableId;
    }

    /**
     * Called after the model variable has been set, for binding work that the layout's own
     * expressions do not cover.
     */
    public interface Binder<B extends ViewDataBinding, M> {
        void bind(B binder, M model);
    }
    /**
     * Adds a span size for each model on top of ordinary binding.
     */
    public interface ComplexBinder<B extends ViewDataBinding, M> extends Binder<B, M>, SpanProvider<M> {}
    public interface SpanProvider<M> {
        int getSpanSize(M model);
    }

    public interface OffsetBinder<B extends ViewDataBinding, M> extends Binder<B, M> {
        int topOffset();
        int bottomOffset();
    }

    /**
     * register starts counting just above this value, so the first class registered gets 101 and
     * the second gets 102.
     */
    protected static final int RESERVED_TYPE_ID = 100;
    protected int nextTypeId = RESERVED_TYPE_ID + 1;

    /**
     * Every registration and lookup is delegated here. Because ModelBasedView passes its own ids
     * through registerMappingInfo, the provider's separate counter starting at 201 is not used.
     */
    protected ViewModelInfoProvider viewModelInfoProvider = new SimpleModelInfoProvider();
    public ModelBasedView(Context context) {
        super(context);
    }

    public ModelBasedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ModelBasedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Starts empty. setModelList only swaps the reference and does not rebuild any views by
     * itself.
     */
    protected ObservableList modelList = new ObservableArrayList<>();

    public ObservableList getModelList() {
        return modelList;
    }

    public void setModelList(ObservableList modelList) {
        this.modelList = modelList;
    }

    /**
     * Registering a class a second time throws before an id is taken. For example, A then B get
     * 101 and 102, and registering A again throws and leaves the next id at 103.
     */
    public <B extends ViewDataBinding, M> void register(Class<?> modelClass, int layoutResId, int variableId, Binder<B, M> binder) {
        if (viewModelInfoProvider.findMappingInfo(modelClass) != null) {
            throw new IllegalArgumentException("ModelBasedView.register(), modelClass re-registered: " + modelClass.toString());
        }
        MappingInfo mappingInfo = new MappingInfo();
        mappingInfo.typeId = nextTypeId ++;
        mappingInfo.modelClass = modelClass;
        mappingInfo.binder = binder;
        mappingInfo.layoutResId = layoutResId;
        mappingInfo.modelVariableId = variableId;
        viewModelInfoProvider.registerMappingInfo(mappingInfo.typeId, modelClass, mappingInfo);
    }

    public void register(Class<?> modelClass, int layoutResId, int variableId) {
        this.register(modelClass, layoutResId, variableId, null);
    }
    /**
     * With variableId 0 and no binder, bind does nothing beyond the lookup, and only inflation is
     * configured.
     */
    public void register(Class<?> modelClass, int layoutResId) {
        this.register(modelClass, layoutResId, 0, null);
    }

    @Override
    @NonNull
    public MappingInfo findMappingInfo(int typeId) {
        MappingInfo mappingInfo = viewModelInfoProvider.findMappingInfo(typeId);
        if (mappingInfo == null) {
            throw new IllegalArgumentException("ModelBasedView.findMappingInfo(), typeId not found: " + typeId);
        }
        return mappingInfo;
    }

    @Override
    @NonNull
    public MappingInfo findMappingInfo(Class<?> type) {
        MappingInfo mappingInfo = viewModelInfoProvider.findMappingInfo(type);

        if (mappingInfo == null) {
            throw new IllegalArgumentException("ModelBasedView.findMappingInfo(), model class not registered: " + type.getCanonicalName());
        }
        return mappingInfo;
    }

    @Override
    public void registerMappingInfo(int typeId, Class<?> type, MappingInfo mappingInfo) {
        viewModelInfoProvider.registerMappingInfo(typeId, type, mappingInfo);
    }


    public void bind(ViewDataBinding binding, Object model) {
        // Looks up by the model's runtime class.
        MappingInfo mappingInfo = viewModelInfoProvider.findMappingInfo(model.getClass());
        if (mappingInfo == null) {
            throw new IllegalArgumentException("ModelBasedView.bind(), modelClass not registered: " + model.getClass().getCanonicalName());
        }
        // Any failure from setVariable or the Binder is rethrown as IllegalArgumentException
        // carrying the original message.
        try {
            if (mappingInfo.modelVariableId != 0)
                binding.setVariable(mappingInfo.modelVariableId, model);
            if (mappingInfo.binder != null)
                mappingInfo.binder.bind(binding, model);
        } catch (Exception e) {
            throw new IllegalArgumentException("ModelBasedView.bind(), with Exception: " + e.getMessage());
        }
    }

    public ViewDataBinding createBinding(Class<?> type, ViewGroup parent) {
        MappingInfo mappingInfo = viewModelInfoProvider.findMappingInfo(type);
        if (mappingInfo == null) {
            throw new IllegalArgumentException("ModelBasedView.createBinding(), modelClass not registered: " + type.getCanonicalName());
        }
        try {
            // attachToParent is false, so parent only supplies layout params and the caller must
            // add the root view itself.
            return DataBindingUtil.inflate(LayoutInflater.from(getContext()), mappingInfo.layoutResId, parent, false);
        } catch (Exception e) {
            throw new IllegalArgumentException("ModelBasedView.createBinding(), with Exception: " + e.getMessage());
        }
    }
}
