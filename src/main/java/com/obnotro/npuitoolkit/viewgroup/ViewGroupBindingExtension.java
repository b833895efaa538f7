/*
 * Supplies a data binding adapter that fills a ViewGroup with one inflated child per model in a
 * list. A ViewModelInfoProvider maps each model's class to a layout, a binding variable id and an
 * optional Binder. When the list is an ObservableList, a change callback is attached to it and
 * remembered per ViewGroup. That lets the callback be detached when the bound list is replaced.
 * Any change of any kind rebuilds every child through rebind.
 */
package com.obnotro.npuitoolkit.viewgroup;

import android.databinding.BindingAdapter;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableList;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.obnotro.npuitoolkit.viewgroup.internal.ModelBasedView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Databinding extension for ViewGroups
 */
public class ViewGroupBindingExtension {
    /**
     * Holds the callback last attached for each ViewGroup, so setViewGroupModels can detach it
     * from the old list. It is static, so one map serves every ViewGroup in the process, and a
     * later binding overwrites the entry.
     */
    private static Map<ViewGroup, ObservableList.OnListChangedCallback> callbackMap = new HashMap<>();

    /**
     * Data binding passes the old value of each attribute before the new ones, hence the two list
     * and provider pairs. The old list is used only to detach its callback.
     */
    @BindingAdapter({"app:npExtModels", "app:npExtModelInfoProvider"})
    public static void setViewGroupModels(final ViewGroup viewGroup, List oldModels, final ViewModelInfoProvider oldViewModelInfoProvider, final List newModels, final ViewModelInfoProvider newViewModelInfoProvider) {
        // Detaching first stops the previous list from rebuilding this ViewGroup after it has been
        // replaced.
        if (oldModels instanceof ObservableList) {
            ObservableList.OnListChangedCallback callback = callbackMap.get(viewGroup);
            ((ObservableList) oldModels).removeOnListChangedCallback(callback);
        }
        // Without a provider no model can be mapped, so this returns and leaves any existing
        // children in place.
        if (newViewModelInfoProvider == null)
            return;
        if (newModels instanceof ObservableList) {
            // Each notification triggers a full rebuild and ignores the reported positions and
            // counts. For example, inserting one item into a list of ten re-inflates all eleven
            // children.
            ObservableList.OnListChangedCallback callback = new ObservableList.OnListChangedCallback() {
                @Override
                public void onChanged(ObservableList sender) {
                    rebind(viewGroup, sender, newViewModelInfoProvider);
                }

                @Override
                public void onItemRangeChanged(ObservableList sender, int positionStart, int itemCount) {
                    rebind(viewGroup, sender, newViewModelInfoProvider);
                }

                @Override
                public void onItemRangeInserted(ObservableList sender, int positionStart, int itemCount) {
                    rebind(viewGroup, sender, newViewModelInfoProvider);
                }

                @Override
                public void onItemRangeMoved(ObservableList sender, int fromPosition, int toPosition, int itemCount) {
                    rebind(viewGroup, sender, newViewModelInfoProvider);
                }

                @Override
                public void onItemRangeRemoved(ObservableList sender, int positionStart, int itemCount) {
                    rebind(viewGroup, sender, newViewModelInfoProvider);
                }
            };
            ((ObservableList) newModels).addOnListChangedCallback(callback);
            callbackMap.put(viewGroup, callback);
            // Initial build, since the callback fires only on later changes.
            rebind(viewGroup, newModels, newViewModelInfoProvider);
        } else if (newModels != null) {
            // A plain list is rendered once and later changes to it are not seen. A null list
            // leaves the current children untouched.
            rebind(viewGroup, newModels, newViewModelInfoProvider);
        }
    }

    private static void rebind(ViewGroup viewGroup, List list, ViewModelInfoProvider newViewModelInfoProvider) {
        viewGroup.removeAllViews();
        if (list == null)
            return;
        for (Object model : list) {
            final ModelBasedView.MappingInfo mappingInfo = newViewModelInfoProvider.findMappingInfo(model.getClass());
            // A model whose class has no mapping is skipped, so the child count can be lower than
            // the list size.
            if (mappingInfo == null) continue;
            // attachToParent is false, so viewGroup only supplies layout params and the root is
            // added explicitly on the next line.
            ViewDataBinding binder = DataBindingUtil.inflate(LayoutInflater.from(viewGroup.getContext()), mappingInfo.layoutResId, viewGroup, false);
            viewGroup.addView(binder.getRoot());
            // Zero means no model variable was registered, so only the Binder, if any, fills in
            // the views.
            if (mappingInfo.modelVariableId != 0)
                binder.setVariable(mappingInfo.modelVariableId, model);
            if (mappingInfo.binder != null)
                mappingInfo.binder.bind(binder, model);
        }
        viewGroup.requestLayout();
    }
}
