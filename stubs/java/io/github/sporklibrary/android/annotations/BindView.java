// Stand-in for Spork's @BindView (io.github.sporklibrary), written for this app's calls: no registry
// serves Spork. Spork.bind(target) sets the field to the view with this id.
package io.github.sporklibrary.android.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface BindView {
    int value();
}
