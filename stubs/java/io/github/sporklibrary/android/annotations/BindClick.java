// Stand-in for Spork's @BindClick (io.github.sporklibrary), written for this app's calls: no registry
// serves Spork. Spork.bind(target) makes a click on the view with this id call the method (no
// arguments, or the clicked View).
package io.github.sporklibrary.android.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface BindClick {
    int value();
}
