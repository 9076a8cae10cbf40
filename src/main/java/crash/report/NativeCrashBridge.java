/*
 * Stands in for a native crash component that a deferred provider may deliver later. The
 * constructor registers a callback that stores the component in an AtomicReference once it
 * arrives. Until then the query methods return defaults: placeholder files or false. Open-session
 * requests are handed to the provider rather than dropped, so they do not depend on the component
 * already being present.
 */
package crash.report;

import crash.report.a_2;
import crash.report.g_2;

import f6.c0_2;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

public final class NativeCrashBridge implements a_2 {
    /**
     * A shared placeholder whose every file accessor returns null. a(...) hands it out while no
     * native component has arrived.
     */
    private static final g_2 nullFiles = new NullFiles();
    private final u6.a_2<a_2> nativeProvider;
    private final AtomicReference<a_2> nativeRef;

    public NativeCrashBridge(u6.a_2<a_2> provider) {
        this.nativeRef = new AtomicReference<>(null);
        this.nativeProvider = provider;
        provider.a(available -> onNativeAvailable(available));
    }

    private void onNativeAvailable(u6.b_2 availableEvent) {
        Logger.getInstance().debug("Crashlytics native component now available.");
        this.nativeRef.set((a_2) availableEvent.get());
    }

    private static void dispatchOpenSession(String sessionId, String generator, long startTime, c0_2 sessionData, u6.b_2 availableEvent) {
        ((a_2) availableEvent.get()).d(sessionId, generator, startTime, sessionData);
    }

    @Override
    public g_2 a(String sessionId) {
        a_2 nativeComponent = this.nativeRef.get();
        // Each query reads the reference once into a local, so a component arriving mid-call
        // cannot make the null check and the delegation disagree.
        return nativeComponent == null ? nullFiles : nativeComponent.a(sessionId);
    }

    @Override
    public boolean b() {
        a_2 nativeComponent = this.nativeRef.get();
        // With no component yet, b() and c(...) answer false.
        return nativeComponent != null && nativeComponent.b();
    }

    @Override
    public boolean c(String sessionId) {
        a_2 nativeComponent = this.nativeRef.get();
        return nativeComponent != null && nativeComponent.c(sessionId);
    }

    @Override
    public void d(String sessionId, String generator, long startTime, c0_2 sessionData) {
        Logger.getInstance().verbose("Deferring native open session: " + sessionId);
        // The lambda forwards the session arguments to the component carried by the provider's
        // event, not to the one in nativeRef. The call therefore does not depend on the component
        // having been stored yet.
        this.nativeProvider.a((availableEvent) -> dispatchOpenSession(sessionId, generator, startTime, sessionData, availableEvent));
    }

    /**
     * All six accessors return null, so callers of a(...) must handle a null File.
     */
    private static final class NullFiles implements g_2 {
        NullFiles() {
        }

        @Override
        public File a() {
            return null;
        }

        @Override
        public File c() {
            return null;
        }

        @Override
        public File d() {
            return null;
        }

        @Override
        public File e() {
            return null;
        }

        @Override
        public File f() {
            return null;
        }

        @Override
        public File b() {
            return null;
        }
    }
}
