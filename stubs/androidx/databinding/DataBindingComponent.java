// Stand-in for the data binding library's androidx.databinding.DataBindingComponent (not served
// at any version): the component handed through to bindings. This app defines no binding adapters,
// so the component is always null and carries nothing.
package androidx.databinding;

public interface DataBindingComponent {
}
