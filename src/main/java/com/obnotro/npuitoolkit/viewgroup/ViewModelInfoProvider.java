package com.obnotro.npuitoolkit.viewgroup;

import com.obnotro.npuitoolkit.viewgroup.internal.ModelBasedView;

/**
 * ViewModelInfoProvider
 *
 * Classes implements this interface need to contains the base model class, the binding info by model type id.
 * The classes should include several other ViewModelInfoProvider to create a hierarchy memorizing the info class by model class.
 *
 */
public interface ViewModelInfoProvider {
    /**
     * Stores one mapping under both its type id and its model class.
     */
    void registerMappingInfo(int typeId, Class<?> type, ModelBasedView.MappingInfo mappingInfo);
    ModelBasedView.MappingInfo findMappingInfo(int typeId);
    /**
     * Implementations may return null or throw when the class is unknown.
     */
    ModelBasedView.MappingInfo findMappingInfo(Class<?> type);

}
