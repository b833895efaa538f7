/*
 * Binds the adjust-price layout to a title string and a Presenter: the title goes into a label,
 * the price field gets a formatted hint, and two labels pass their clicks to the presenter. Each
 * setter stores its variable, sets one dirty bit under the object lock and requests a rebind.
 * executeBindings later takes and clears the bits and updates only the views tied to bits that
 * were set. Changes inside the variables are not observed, so the views refresh only after a
 * setter call or invalidateAll.
 */
package com.prilelin.app.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prilelin.app.R;

public class FragmentAdjustPriceBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the array that mapBindings fills: text_left and text_right are
     * found by id and land at indices 3 and 4, where the constructor reads them.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.text_left, 3);
        sViewsWithIds.put(R.id.text_right, 4);
    }
    // views
    private final android.widget.LinearLayout rootLayout;
    public final android.widget.EditText price;
    // variables
    private String mTitle;
    private com.prilelin.app.fragments.AdjustPriceFragment.Presenter mPresenter;

    public final android.widget.TextView textLeft;
    public final android.widget.TextView textRight;
    public final android.widget.TextView titleName;
    /**
     * Bit 0x1 is the presenter, 0x2 is the title and 0x4 means rebind everything. The value starts
     * at -1, so every bit is set until the constructor's invalidateAll narrows it to 0x4.
     */
    private long mDirtyFlags = -1;

    public FragmentAdjustPriceBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.price = (android.widget.EditText) bindings[2];
        this.price.setTag(null);
        this.textLeft = (android.widget.TextView) bindings[3];
        this.textRight = (android.widget.TextView) bindings[4];
        this.titleName = (android.widget.TextView) bindings[1];
        this.titleName.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Routes a variable id to its setter: 45 goes to setPresenter and 77 to setTitle. Any other id
     * returns false and changes nothing. A value of the wrong type throws ClassCastException at
     * the cast.
     */
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 45 :
                setPresenter((com.prilelin.app.fragments.AdjustPriceFragment.Presenter) variable);
                break;
            case 77 :
                setTitle((String) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setPresenter(com.prilelin.app.fragments.AdjustPriceFragment.Presenter Presenter) {
        this.mPresenter = Presenter;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(45);
        super.requestRebind();
    }
    public com.prilelin.app.fragments.AdjustPriceFragment.Presenter getPresenter() {
        return mPresenter;
    }
    public void setTitle(String title) {
        this.mTitle = title;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(77);
        super.requestRebind();
    }
    public String getTitle() {
        return mTitle;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }



    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are read and cleared together under the lock. A setter that runs during
            // this pass therefore leaves its bit for the next pass instead of losing it.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String title = mTitle;
        final com.prilelin.app.fragments.AdjustPriceFragment.Presenter presenter = mPresenter;

        if ((dirtyFlags & 0x4L) != 0) {
            // Formats the hint string resource with the fixed arguments 0.8 and 5. Only bit 0x4
            // leads here, so the hint is written once per full invalidation.
            this.price.setHint(this.price.getResources().getString(R.string.hint_change_price, 0.8, 5));
        }
        // Example: after setTitle alone the flags are 0x2. 0x2 & 0x6 is non-zero, so the title is
        // written. 0x2 & 0x4 and 0x2 & 0x5 are both zero, so the hint and the listeners stay as
        // they were.
        if ((dirtyFlags & 0x6L) != 0) {
            TextViewBindingAdapter.setText(this.titleName, title);
        }
        // 0x5 is 0x1 (presenter) or 0x4 (all): the left label closes, the right one saves the typed price.
        if ((dirtyFlags & 0x5L) != 0 && presenter != null) {
            // When the presenter is null, no listener is attached on this pass. The listeners
            // capture the presenter that was read at the start of the pass.
            this.textLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.onClick(v);
                }
            });
            this.textRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // price.getText() is read when the label is clicked, so the presenter receives
                    // the text typed by then, not the text present at bind time.
                    presenter.onRightClick(price.getText());
                }
            });
        }
    }

    public static FragmentAdjustPriceBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentAdjustPriceBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (FragmentAdjustPriceBinding)DataBindingUtil.<FragmentAdjustPriceBinding>inflate(inflater, R.layout.fragment_adjust_price, root, attachToRoot, bindingComponent);
    }
    public static FragmentAdjustPriceBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentAdjustPriceBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.fragment_adjust_price, null, false), bindingComponent);
    }
    public static FragmentAdjustPriceBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentAdjustPriceBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag. Any other tag, including none, throws a
        // RuntimeException that names the tag found.
        if (!"layout/fragment_adjust_price_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentAdjustPriceBinding(bindingComponent, view);
    }
}
