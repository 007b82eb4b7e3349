// Stand-in for the androidx.databinding runtime (its AAR is not served here): only what the app calls.
package androidx.databinding;

public interface DataBindingComponent {
}
