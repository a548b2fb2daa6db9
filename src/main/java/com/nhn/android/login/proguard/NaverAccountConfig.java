/*
 * Two mutable package-name settings; both default to the same package string.
 */
package com.nhn.android.login.proguard;

public class NaverAccountConfig {
    public static String naverAccountPackage = "com.nhn.android.naveraccount";
    public static String naverAccountLoginPackage = "com.nhn.android.naveraccount";
}
