package androidx.databinding;

/**
 * The binding component type the data-binding runtime is written against (the build's data-binding
 * step writes it): the app's binding adapters are all static, so it has no members.
 */
public interface DataBindingComponent {
}
