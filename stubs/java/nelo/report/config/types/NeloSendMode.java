/* A stand-in for the Nelo2 logging SDK's NeloSendMode (not served on Maven Central), written for this project. */
package nelo.report.config.types;

public enum NeloSendMode {
}
