/*
 * Stores MappingInfo registrations in two hash maps, one keyed by model class and one by type id,
 * and answers lookups with null when nothing matches. register checks for an existing class,
 * assigns ids from 201 upward and writes both maps through registerMappingInfo. ModelBasedView
 * uses only registerMappingInfo and the lookups, supplying its own ids.
 */
package com.obnotro.npuitoolkit.viewgroup.internal;

import android.databinding.ViewDataBinding;

import com.obnotro.npuitoolkit.viewgroup.ViewModelInfoProvider;
import com.obnotro.npuitoolkit.viewgroup.internal.ModelBasedView.Binder;
import com.obnotro.npuitoolkit.viewgroup.internal.ModelBasedView.MappingInfo;

import java.util.HashMap;
import java.util.Map;

public class SimpleModelInfoProvider implements ViewModelInfoProvider {
    protected static final int RESERVED_TYPE_ID = 200;
    /**
     * Class lookups use exact equality, so a subclass of a registered model does not match.
     */
    protected Map<Class<?>, ModelBasedView.MappingInfo> bindingInfoMap = new HashMap<>();
    protected Map<Integer, ModelBasedView.MappingInfo> typeIdInfoMap = new HashMap<>();
    protected int nextTypeId = RESERVED_TYPE_ID + 1;


    public <B extends ViewDataBinding, M> void register(Class<?> modelClass, int layoutResId, int variableId, Binder<B, M> binder) {
        // A class that is already present is rejected before an id is taken, so a failed call
        // leaves the counter unchanged.
        if (findMappingInfo(modelClass) != null) {
            throw new IllegalArgumentException("ModelBasedView.register(), modelClass re-registered: " + modelClass.toString());
        }
        MappingInfo mappingInfo = new MappingInfo();
        mappingInfo.typeId = nextTypeId ++;
        mappingInfo.modelClass = modelClass;
        mappingInfo.binder = binder;
        mappingInfo.layoutResId = layoutResId;
        mappingInfo.modelVariableId = variableId;
        registerMappingInfo(mappingInfo.typeId, modelClass, mappingInfo);
    }

    public void register(Class<?> modelClass, int layoutResId, int variableId) {
        this.register(modelClass, layoutResId, variableId, null);
    }
    public void register(Class<?> modelClass, int layoutResId) {
        this.register(modelClass, layoutResId, 0, null);
    }


    @Override
    public void registerMappingInfo(int typeId, Class<?> type, MappingInfo mappingInfo) {
        // A repeated class or id silently replaces the earlier entry in that map.
        this.bindingInfoMap.put(type, mappingInfo);
        this.typeIdInfoMap.put(typeId, mappingInfo);
    }

    @Override
    public MappingInfo findMappingInfo(int typeId) {
        // Resolves the id by scanning the class-keyed map's values one by one, so the cost grows
        // with the number of classes. If several entries share an id, HashMap iteration order
        // decides which one is returned.
        for (MappingInfo mappingInfo : bindingInfoMap.values()) {
            if (mappingInfo.typeId == typeId)
                return mappingInfo;
        }
        return null;
    }

    @Override
    public MappingInfo findMappingInfo(Class<?> type) {
        MappingInfo mappingInfo = bindingInfoMap.get(type);
        return mappingInfo == null ? null : mappingInfo;
    }
}
