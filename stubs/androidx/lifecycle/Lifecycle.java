// Stands in for Lifecycle of AndroidX lifecycle-common (not on the class path: the app uses the support
// library). utilcode, served only in its AndroidX-based version, tells its activity lifecycle callbacks
// which event happened with Lifecycle.Event once anything calls Utils.getApp() (BarUtils does): only
// the events are needed.
package androidx.lifecycle;

public abstract class Lifecycle {

    public enum Event {
        ON_CREATE, ON_START, ON_RESUME, ON_PAUSE, ON_STOP, ON_DESTROY, ON_ANY
    }
}
