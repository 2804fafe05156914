/*
 * Stand-in for the Firebase Realtime Database (see FirebaseDatabase): a class whose stored
 * properties without a setter are skipped, which is what the stand-in always does.
 */
package com.google.firebase.database;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface IgnoreExtraProperties {
}
