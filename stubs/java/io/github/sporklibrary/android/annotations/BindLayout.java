// Stand-in for Spork's @BindLayout (io.github.sporklibrary), written for this app's calls: no registry
// serves Spork. Spork.bind(activity) sets the activity's content view to this layout.
package io.github.sporklibrary.android.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface BindLayout {
    int value();
}
