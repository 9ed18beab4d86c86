/*
 * Empty public class with no fields or methods of its own.
 */
package app.alerts.data;

public class StatsBase {}
