/*
 * Builds every server endpoint once, in a static initializer: a switch picks the ads, maps and
 * location base URLs, then each endpoint is made from a base URL plus a path, or from a fixed
 * host. Callers reach the two token endpoints and the visit-geofences endpoint as public fields
 * and the rest through getters. Getters for retail paths create a new Endpoint from a %s template
 * and fill in the ids; the others return the stored instance, some after build().
 */
package com.nornera.android.core.communication;

import com.nornera.android.util.Endpoint;

public final class ServerEndpoints
{

	/**
	 * Base URLs set by the switch below; they must be assigned before any endpoint line runs, or
	 * the concatenation would produce a path such as null/oauth/token.
	 */
	private static String adsApiUrl;

	private static String mapsApiUrl;

	private static String locationApiUrl;

	/**
	 * Public so callers use it directly, with no getter; the same holds for adsTokenRequest and
	 * visitGeofencesRequest.
	 */
	public static final Endpoint mapsTokenRequest;

	private static final Endpoint retailsRequest;

	private static final Endpoint retailImageRequest;

	private static final Endpoint retailThumbRequest;

	private static final Endpoint navigationDataRequest;

	private static final Endpoint navigationGraphRequest;

	private static final Endpoint installTrackingRequest;

	private static final Endpoint foTrackingRequest;

	private static final Endpoint sdkConfigRequest;

	private static final Endpoint crowdFingerprintsRequest;

	private static final Endpoint retailMapsRequest;

	private static final Endpoint retailMapSvgRequest;

	private static final Endpoint retailAreasRequest;

	public static final Endpoint adsTokenRequest;

	private static final Endpoint adForRequest;

	private static final Endpoint categoriesRequest;

	private static final Endpoint geofencesRequest;

	public static final Endpoint visitGeofencesRequest;

	private static final Endpoint locationLocateRequest;

	private static final Endpoint userTrackingRequest;

	private static final Endpoint userDataRequest;

	static
	{
		// selects the server environment; 3 is the one in use
		switch (3)
		{
			case 1:
				adsApiUrl = "http://192.168.0.16:8080/api/v3";
				mapsApiUrl = "https://maps.service.example/api/v1";
				locationApiUrl = "http://192.168.0.16:8080/v2";
				break;

			case 3:
			case 4:
				adsApiUrl = "https://ads.service.example/api/v3";
				mapsApiUrl = "https://maps.service.example/api/v1";
				locationApiUrl = "https://location.service.example/v2";
				break;

			default:
				adsApiUrl = "https://ads.service.example/api/v3";
				mapsApiUrl = "https://maps.service.example/api/v1";
				locationApiUrl = "https://location.service.example/v2";
				break;
		}

		mapsTokenRequest = Endpoint.post(mapsApiUrl + "/oauth/token");

		retailsRequest = Endpoint.get(mapsApiUrl + "/retails");

		// The %s in each retail template is left for a getter to fill with an id.
		retailImageRequest = Endpoint.get(mapsApiUrl + "/retails/%s/image");

		retailThumbRequest = Endpoint.get(mapsApiUrl + "/retails/%s/image/thumb");

		navigationDataRequest = Endpoint.get(locationApiUrl + "/navigation_data");

		navigationGraphRequest = Endpoint.get(mapsApiUrl + "/retails/%s/navigation_graph");

		// Tracking, config and user-tracking endpoints use fixed hosts, so the base URL switch
		// does not change them.
		installTrackingRequest = Endpoint.get("https://tracking.platform.example/install");

		foTrackingRequest = Endpoint.get("https://tracking.platform.example/fo");

		sdkConfigRequest = Endpoint.post("https://sdk.platform.example/v2/config");

		crowdFingerprintsRequest = Endpoint.post(mapsApiUrl + "/crowd/fingerprints");

		retailMapsRequest = Endpoint.get(mapsApiUrl + "/retails/%s/retail_maps");

		retailMapSvgRequest = Endpoint.get(mapsApiUrl + "/retails/%s/retail_maps/%s/image/svg");

		retailAreasRequest = Endpoint.get(mapsApiUrl + "/retails/%s/areas");

		adsTokenRequest = Endpoint.post(adsApiUrl + "/oauth/token");

		adForRequest = Endpoint.post(adsApiUrl + "/ad_for");

		categoriesRequest = Endpoint.get(adsApiUrl + "/categories");

		geofencesRequest = Endpoint.get(adsApiUrl + "/geofences");

		visitGeofencesRequest = Endpoint.post(adsApiUrl + "/visit_geofences");

		locationLocateRequest = Endpoint.post(locationApiUrl + "/location/locate");

		userTrackingRequest = Endpoint.post("https://udata.platform.example/v2/user_tracking");

		userDataRequest = Endpoint.post(adsApiUrl + "/user_data");

	}

	/**
	 * Returns the same stored instance on each call, unlike the retail getters, which create a new
	 * Endpoint each time.
	 */
	public static Endpoint getAdForRequest()
	{
		return adForRequest;
	}

	public static Endpoint getCategoriesRequest()
	{
		return categoriesRequest;
	}

	public static Endpoint getFoTrackingRequest()
	{
		return foTrackingRequest;
	}

	public static Endpoint getGeofencesRequest()
	{
		return geofencesRequest;
	}

	public static Endpoint getInstallTrackingRequest()
	{
		return installTrackingRequest;
	}

	public static Endpoint getNavigationDataRequest()
	{
		return navigationDataRequest;
	}

	public static Endpoint getNavigationGraphRequest(String retailId)
	{
		// Builds from a new Endpoint made from the template on each call; format receives retailId
		// for the single %s.
		return new Endpoint(navigationGraphRequest).format(retailId).build();
	}

	public static Endpoint getLocationLocateRequest()
	{
		// Calls build() on the stored instance itself rather than on a new Endpoint, as
		// getUserTrackingRequest also does.
		return locationLocateRequest.build();
	}

	public static Endpoint getUserTrackingRequest()
	{
		return userTrackingRequest.build();
	}

	public static Endpoint getRetailAreasRequest(String retailId)
	{
		return new Endpoint(retailAreasRequest).format(retailId).build();
	}

	public static Endpoint getRetailImageRequest(String id)
	{
		return new Endpoint(retailImageRequest).format(id).build();
	}

	public static Endpoint getRetailMapSvgRequest(String retailId, String retailMapId)
	{
		// The ids are passed in template order: retailId fills the first %s, after /retails/, and
		// retailMapId the second, after /retail_maps/.
		return new Endpoint(retailMapSvgRequest).format(retailId, retailMapId).build();
	}

	public static Endpoint getRetailMapsRequest(String id)
	{
		return new Endpoint(retailMapsRequest).format(id).build();
	}

	public static Endpoint getRetailsRequest()
	{
		// Has no placeholder, so there is no format call; a new Endpoint is still made each time.
		return new Endpoint(retailsRequest).build();
	}

	public static Endpoint getRetailThumbRequest(String id)
	{
		return new Endpoint(retailThumbRequest).format(id).build();
	}

	public static Endpoint getSdkConfigRequest()
	{
		// Returned without build(), like the other getters that hand back the stored instance.
		return sdkConfigRequest;
	}

}
