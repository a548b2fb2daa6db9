/* A stand-in for the Nelo2 logging SDK's NeloConf (not served on Maven Central), written for this project. */
package com.nhncorp.nelo2.annotation;

import com.nhncorp.nelo2.android.NeloSendMode;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** The application class's collector settings, read by NeloLog.init. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface NeloConf {
    String collectorUrl();

    String projectName();

    String projectVersion();

    int serverPort();

    NeloSendMode sendMode();
}
