// A stand-in for the Nelo2 logging SDK's NeloConf annotation (not served by any registry), written for this project.
package com.nhncorp.nelo2.annotation;

import com.nhncorp.nelo2.android.NeloSendMode;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface NeloConf {
	String collectorUrl();

	String projectName();

	String projectVersion();

	int serverPort();

	NeloSendMode sendMode();
}
