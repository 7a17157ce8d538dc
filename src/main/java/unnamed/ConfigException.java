/*
 * Checked exception with no fields, message or cause of its own.
 */
package unnamed;

public final class ConfigException extends Exception {}
