/*
 * Holds an Application and two collaborators, and builds an i1_2 for a given Activity. create uses
 * the app options carried by the supplied options, or builds defaults from the application when
 * there are none, then passes itself, the activity and both option objects to a3_2. The static
 * accessors expose the three fields to other classes in the package.
 */
package app.builder;

import android.app.Activity;
import android.app.Application;

import app.builder.a3_2;
import app.builder.a_2;
import app.builder.i1_2;
import app.builder.t_2;
import app.builder.v2_2;

final class ActivityBuilder {

    private final Application application;
    private final a_2 registry;
    private final t_2 config;

    final i1_2 create(Activity activity, s5.d_2 options) throws v2_2 {
        s5.a_2 appOptions = options.a();
        // When options.a() yields null, a default built from the application takes its place
        // before a3_2 is created.
        if (appOptions == null) {
            appOptions = new s5.a_2.a_3(application).a();
        }
        return a3_2.a(new a3_2(this, activity, appOptions, options, null));
    }

    ActivityBuilder(Application application, a_2 registry, t_2 config) {
        this.application = application;
        this.registry = registry;
        this.config = config;
    }

    static Application getApplication(ActivityBuilder builder) {
        return builder.application;
    }

    static a_2 getRegistry(ActivityBuilder builder) {
        return builder.registry;
    }

    static t_2 getConfig(ActivityBuilder builder) {
        return builder.config;
    }
}
