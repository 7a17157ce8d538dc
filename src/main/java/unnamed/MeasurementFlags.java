/*
 * Declares one boolean flag, default false, built by the shared flag factory.
 */
package unnamed;

public final class MeasurementFlags {
  public static final ConfigFlag setDefaultEventParametersFixOrdering =
      MeasurementFlagSource.factory.createBoolean(
          "measurement.set_default_event_parameters.fix_service_request_ordering", false);
}
