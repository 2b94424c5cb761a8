// Stand-in for support-annotations' android.support.annotation.Nullable (not served): a marker annotation.
package android.support.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface Nullable {
}
