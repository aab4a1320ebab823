/*
 * Holds the key strings under which sport-session values are stored and read. Every value shares
 * the "sportService_" prefix, and a writer and a reader must use the same constant for a value to
 * carry over.
 */
package com.galteLix.app.common;

public class SportConstants {

	/**
	 * These keys cover the running figures and the position values of a session.
	 */
	public static final String SPORT_SERVICE_COUNT = "sportService_count";
	public static final String SPORT_SERVICE_MILE = "sportService_mile";
	public static final String SPORT_SERVICE_PACE = "sportService_pace";
	public static final String SPORT_SERVICE_SPEED = "sportService_speed";
	public static final String SPORT_SERVICE_LOCATION = "sportService_location";
	public static final String SPORT_SERVICE_DISTRICT = "sportService_district";
	public static final String SPORT_SERVICE_CITY = "sportService_city";
	public static final String SPORT_SERVICE_ALTITUDE = "sportService_altitude";
	public static final String SPORT_SERVICE_LNG_GPS = "sportService_longitude_gps";
	public static final String SPORT_SERVICE_LAT_GPS = "sportService_latitude_gps";

	/**
	 * The avg and max keys and the arr keys are separate strings, so each kind is stored under its
	 * own key.
	 */
	public static final String SPORT_SERVICE_AVGSTRIDE = "sportService_avgStride";
	public static final String SPORT_SERVICE_AVGCADENCE = "sportService_avgCadence";
	public static final String SPORT_SERVICE_MAXPACE = "sportService_maxPace";
	public static final String SPORT_SERVICE_ARRSTRIDE = "sportService_arrStride";
	public static final String SPORT_SERVICE_ARRKMPACE = "sportService_arrKmPace";
	public static final String SPORT_SERVICE_ARRCADENCE = "sportService_arrCadence";

	/**
	 * Calorie and step keys follow the same prefix as the others.
	 */
	public static final String SPORT_SERVICE_CALORIE = "sportService_calorie";
	public static final String SPORT_SERVICE_STEP = "sportService_step";

}
