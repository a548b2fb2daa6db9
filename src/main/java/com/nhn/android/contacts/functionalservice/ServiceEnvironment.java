/*
 * Holds the process-wide service type, build phase and server type in static fields and answers
 * yes-or-no questions about them. The static block resolves fixed names to NAVER, RELEASE and
 * REAL. setCurrentServiceType later replaces all three together, and every check reads the fields
 * directly.
 */
package com.nhn.android.contacts.functionalservice;

public class ServiceEnvironment {

	private static ServiceType currentServiceType;
	private static ServicePhase currentServicePhase;
	private static ServerType currentServerType;

	static {
		// These names match their enums' flavor and build-type strings, so the defaults passed
		// alongside are reached only if those strings stop matching.
		ServiceType serviceType = ServiceType.findByName("naver", ServiceType.NAVER);
		ServicePhase buildType = ServicePhase.findByName("release", ServicePhase.RELEASE);
		ServerType serverType = ServerType.findByName("RealServer", ServerType.REAL);
		setCurrentServiceType(serviceType, buildType, serverType);
	}

	/**
	 * Overwrites all three values at once. Passing null for any one makes every check on that
	 * value return false.
	 */
	public static void setCurrentServiceType(ServiceType serviceType, ServicePhase servicePhase, ServerType serverType) {
		currentServiceType = serviceType;
		currentServicePhase = servicePhase;
		currentServerType = serverType;
	}

	public static boolean isNaver() {
		return ServiceType.NAVER == currentServiceType;
	}

	public static boolean isNCS() {
		return ServiceType.NCS == currentServiceType;
	}

	public static boolean isWorks() {
		return ServiceType.WORKS == currentServiceType;
	}

	/**
	 * True for NCS or WORKS; NAVER is outside this family.
	 */
	public static boolean isWorksFamily() {
		return ServiceType.NCS == currentServiceType || ServiceType.WORKS == currentServiceType;
	}

	public static boolean isDevPhase() {
		return ServicePhase.DEV == currentServicePhase;
	}

	public static boolean isQaPhase() {
		return ServicePhase.QA == currentServicePhase;
	}

	/**
	 * Both BETA and RELEASE count as real phases; DEV and QA do not.
	 */
	public static boolean isRealPhase() {
		return ServicePhase.BETA == currentServicePhase || ServicePhase.RELEASE == currentServicePhase;
	}

	public static boolean isDevServer() {
		return ServerType.DEV == currentServerType;
	}

	public static boolean isTestServer() {
		return ServerType.TEST == currentServerType;
	}

	public static boolean isRealServer() {
		return ServerType.REAL == currentServerType;
	}
}
