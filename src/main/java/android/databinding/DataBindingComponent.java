package android.databinding;

/**
 * The binding component handed to every binding. All binding adapters of this project are
 * static, so it provides no adapter instances.
 */
public interface DataBindingComponent {
}
