// Stand-in for Spork (io.github.sporklibrary), written for this app's calls: no registry serves it.
// Runtime binding by reflection of @BindLayout, @BindView and @BindClick on an Activity, a View or a
// RecyclerView.ViewHolder (views are looked up under the activity, the view, or the holder's item
// view). An object without these annotations is left as it is.
package io.github.sporklibrary;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import io.github.sporklibrary.android.annotations.BindClick;
import io.github.sporklibrary.android.annotations.BindLayout;
import io.github.sporklibrary.android.annotations.BindView;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public final class Spork {

    private Spork() {
    }

    public static void bind(Object target) {
        List<Class<?>> classes = ownClasses(target.getClass());

        // The most derived @BindLayout wins.
        for (Class<?> type : classes) {
            BindLayout layout = type.getAnnotation(BindLayout.class);
            if (layout != null) {
                ((Activity) target).setContentView(layout.value());
                break;
            }
        }

        for (Class<?> type : classes) {
            for (Field field : type.getDeclaredFields()) {
                BindView bindView = field.getAnnotation(BindView.class);
                if (bindView == null) {
                    continue;
                }
                View view = findView(target, bindView.value());
                field.setAccessible(true);
                try {
                    field.set(target, view);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }

        for (Class<?> type : classes) {
            for (final Method method : type.getDeclaredMethods()) {
                BindClick bindClick = method.getAnnotation(BindClick.class);
                if (bindClick == null) {
                    continue;
                }
                View view = findView(target, bindClick.value());
                if (view == null) {
                    continue;
                }
                method.setAccessible(true);
                view.setOnClickListener(new ClickCall(target, method));
            }
        }
    }

    /** The target's class and its superclasses, up to the framework and library classes. */
    private static List<Class<?>> ownClasses(Class<?> type) {
        List<Class<?>> classes = new ArrayList<>();
        for (Class<?> c = type; c != null && !isFramework(c.getName()); c = c.getSuperclass()) {
            classes.add(c);
        }
        return classes;
    }

    private static boolean isFramework(String name) {
        return name.startsWith("android.") || name.startsWith("androidx.") || name.startsWith("java.")
                || name.startsWith("javax.") || name.startsWith("com.google.android.material.");
    }

    /** The view with this id under the target, or null when there is none. */
    private static View findView(Object target, int id) {
        if (target instanceof Activity) {
            return ((Activity) target).findViewById(id);
        }
        if (target instanceof View) {
            return ((View) target).findViewById(id);
        }
        if (target instanceof RecyclerView.ViewHolder) {
            return ((RecyclerView.ViewHolder) target).itemView.findViewById(id);
        }
        throw new IllegalArgumentException("Spork can't find views for " + target.getClass().getName());
    }

    private static final class ClickCall implements View.OnClickListener {
        private final Object target;
        private final Method method;

        ClickCall(Object target, Method method) {
            this.target = target;
            this.method = method;
        }

        @Override
        public void onClick(View view) {
            try {
                if (method.getParameterTypes().length == 1) {
                    method.invoke(target, view);
                } else {
                    method.invoke(target);
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                if (cause instanceof Error) {
                    throw (Error) cause;
                }
                throw new RuntimeException(cause);
            }
        }
    }
}
