// Stands in for Lifecycle of the AndroidX lifecycle library, left out of the build: utilcode's
// activity-lifecycle tracker (registered once any of its utils first reaches the Application) names
// the lifecycle events of this enum on every activity start, resume, pause, stop and destroy.
package androidx.lifecycle;

public abstract class Lifecycle {
    public enum Event {
        ON_CREATE, ON_START, ON_RESUME, ON_PAUSE, ON_STOP, ON_DESTROY, ON_ANY
    }
}
