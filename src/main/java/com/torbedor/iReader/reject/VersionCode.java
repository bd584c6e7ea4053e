package com.torbedor.iReader.reject;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks the app version code that a constant was added in.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface VersionCode {
    int value();
}
