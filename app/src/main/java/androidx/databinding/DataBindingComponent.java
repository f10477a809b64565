package androidx.databinding;

/**
 * The binding component type (the data binding compiler's generated interface, hand-kept here):
 * the app's binding adapters are static, so it declares no getters.
 */
public interface DataBindingComponent {
}
