/*
 * Offers static calls that fetch retail data from the server: retail lists, retail maps, map
 * images, stores, navigation graphs and retail images. Most build an anonymous RequestTask around
 * one shared ErrorRouter. The task supplies the HTTP request, an auth request for the client
 * profile, and a parser that turns response bytes into models, then hands itself with the callback
 * to executeAsync. Those methods first store the given context in AppContext, which the task
 * methods read when they run. The two retail image calls instead go through ImageRequestFactory.
 */
package com.nornera.android.util;

import static com.nornera.android.core.communication.RequestExecutor.createAuthRequest;
import static com.nornera.android.core.communication.RequestExecutor.executeAsync;

import android.content.Context;
import android.graphics.Bitmap;

import com.nornera.android.core.communication.AuthRequest;
import com.nornera.android.core.communication.Request;
import com.nornera.android.core.communication.ResponseParser;
import com.nornera.android.core.communication.ServerEndpoints;
import com.nornera.android.exception.AdvertisementException;
import com.nornera.android.exception.MapInvalidImageException;
import com.nornera.android.exception.RetailException;
import com.nornera.android.exception.RetailMapException;
import com.nornera.android.log.LogUtils;
import com.nornera.android.models.MapBitmap;
import com.nornera.android.models.Retail;
import com.nornera.android.models.RetailMap;
import com.nornera.android.models.Store;
import com.nornera.android.models.exceptions.InvalidMappingException;
import com.nornera.android.resources.exception.ErrorRouter;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Offers easy access to retail data fetching support.
 */
public class RetailRequests
{

    private static final String TAG = LogUtils.createTag(RetailRequests.class);

    private static final ErrorRouter errorHandler;

    /**
     * The router is filled once at class load, before any request method can run, so every task
     * gets the retail, retail-map and advertisement handlers.
     */
    static
    {
        errorHandler = new ErrorRouter();
        errorHandler.addHandler(RetailException.ERROR_HANDLER);
        errorHandler.addHandler(RetailMapException.ERROR_HANDLER);
        errorHandler.addHandler(AdvertisementException.ERROR_HANDLER);
    }

    /**
     * Get the list of default retails
     * @param context Context
     * @param listener Listener
     */
    public static Request getRetails(Context context, final RequestCallback<List<Retail>> listener)
    {
        // The task methods read AppContext rather than capturing context, so it is stored before
        // the task is created.
        AppContext.setContext(context);

        // executeAsync receives the task and the callback, and Request.get wraps what it returns
        // into the Request handed back to the caller.
        return Request.get(executeAsync(new RequestTask(errorHandler)
        {

            @Override
            public HttpRequest createRequest() throws LocationTimeoutException
            {
                // This check runs inside createRequest, so it happens each time the task builds
                // its request.
                ManifestValidator.checkMapsRegistration(AppContext.getContext());

                return new QueryHttpRequest(
                        AppContext.getContext(),
                        ServerEndpoints.getRetailsRequest());
            }

            @Override
            public AuthRequest<?> getAuthRequest()
            {
                // Every task builds its auth request from the profile ClientProviders returns for
                // the stored context.
                return createAuthRequest(AppContext.getContext(), ClientProviders.getProfile(AppContext.getContext()));
            }

            @Override
            public List<Retail> parseResponse(byte[] bytes) throws InvalidMappingException, UnsupportedEncodingException, JSONException
            {
                JSONObject response = ResponseParser.jsonObjectParser.parse(bytes);

                // getJSONArray throws JSONException when the "retails" key is missing or does not
                // hold an array; parseResponse declares that exception.
                JSONArray jsonArray = response.getJSONArray("retails");
                return Retail.parseListFromJSONArray(jsonArray);
            }
        }, listener));
    }

    /**
     * Get the list of all retail maps for a retail
     * @param context Context
     * @param listener Listener
     */
    public static Request getRetailMaps(Context context, final String retailId,
                                             final RequestCallback<List<RetailMap>> listener)
    {
        AppContext.setContext(context);

        return Request.get(executeAsync(new RequestTask(errorHandler)
        {

            @Override
            public HttpRequest createRequest() throws LocationTimeoutException
            {
                ManifestValidator.checkMapsRegistration(AppContext.getContext());

                return new QueryHttpRequest(
                        AppContext.getContext(),
                        ServerEndpoints.getRetailMapsRequest(retailId));
            }

            @Override
            public AuthRequest<?> getAuthRequest()
            {
                return createAuthRequest(AppContext.getContext(), ClientProviders.getProfile(AppContext.getContext()));
            }

            @Override
            public List<RetailMap> parseResponse(byte[] bytes) throws InvalidMappingException, UnsupportedEncodingException, JSONException
            {
                JSONObject response = ResponseParser.jsonObjectParser.parse(bytes);

                // Reads the "retail_maps" array and parses each entry into a RetailMap.
                JSONArray jsonArray = response.getJSONArray("retail_maps");
                return RetailMap.parseListFromJSONArray(jsonArray);
            }
        }, listener));
    }

    /**
     * Get map image
     * @param context Application context
     * @param retailId Retail's Id
     * @param mapId Map's Id
     * @param useDefaultCache Whether to use connection's default cache
     * @param listener Listener
     */
    public static Request getMapImage(Context context,
                                      final String retailId,
                                      final String mapId,
                                      final boolean useDefaultCache,
                                      final RequestCallback<MapBitmap> listener)
    {
        AppContext.setContext(context);

        return Request.get(executeAsync(new RequestTask(errorHandler)
        {

            @Override
            public HttpRequest createRequest()
            {
                // Both ids are checked inside createRequest, so an empty id is caught when the
                // task builds its request, not at call time.
                Preconditions.checkNotEmpty(retailId, "Retail Id");
                Preconditions.checkNotEmpty(mapId, "RetailMap Id");
                // The SVG endpoint's URL is used both as the request target and as the cache
                // policy's key.
                String endpoint =
                        ServerEndpoints.getRetailMapSvgRequest(retailId, mapId).getUrl();
                // A plain HttpRequest is built here rather than a QueryHttpRequest, and the maps
                // registration check is not run.
                HttpRequest request = new HttpRequest(AppContext.getContext(), endpoint);

                // Always use the default image transformers
                request.setTransformers(ImageTransformers.defaults());

                // true selects DEFAULT mode for this URL; false selects FORCE_UPDATE.
                request.setCachePolicy(useDefaultCache ?
                          new CachePolicy(endpoint, CachePolicy.Mode.DEFAULT) :
                          new CachePolicy(endpoint, CachePolicy.Mode.FORCE_UPDATE));
                return request;
            }

            @Override
            public AuthRequest<?> getAuthRequest()
            {
                return createAuthRequest(AppContext.getContext(), ClientProviders.getProfile(AppContext.getContext()));
            }

            @Override
            public MapBitmap parseResponse(byte[] bytes) throws MapInvalidImageException
            {
                // The raw response bytes go straight to MapBitmap, which declares
                // MapInvalidImageException.
                return new MapBitmap(bytes);
            }

        }, listener));
    }

    /**
     * Get the list of stores for a retail
     * @param context Context
     * @param listener Listener
     */
    public static Request getStores(Context context, final String retailId,
                                    final Locale locale,
                                    final RequestCallback<List<Store>> listener)
    {
        AppContext.setContext(context);

        return Request.get(executeAsync(new RequestTask(errorHandler)
        {

            @Override
            public HttpRequest createRequest() throws LocationTimeoutException
            {
                Preconditions.checkNotEmpty(retailId, "retail id");
                // The locale is required because it is sent as the "locale" query parameter below.
                Preconditions.checkNotNull(locale, "Locale");

                ManifestValidator.checkMapsRegistration(AppContext.getContext());

                QueryHttpRequest request = new QueryHttpRequest(
                        AppContext.getContext(),
                        ServerEndpoints.getRetailAreasRequest(retailId));

                request.addParameter("locale", LocaleUtils.formatLocale(locale));

                return request;
            }

            @Override
            public AuthRequest<?> getAuthRequest()
            {
                return createAuthRequest(AppContext.getContext(), ClientProviders.getProfile(AppContext.getContext()));
            }

            @Override
            public List<Store> parseResponse(byte[] bytes) throws InvalidMappingException, UnsupportedEncodingException, JSONException
            {
                JSONObject response = ResponseParser.jsonObjectParser.parse(bytes);

                JSONArray jsonArray = response.getJSONArray("areas");
                return Store.parseListFromJSONArray(jsonArray);
            }
        }, listener));
    }

    /**
     * Get retail image
     * @param context Context
     * @param useCache not used
     * @param listener listener
     */
    public static Request getRetailImage(Context context, String retailId, boolean useCache, final RequestCallback<Bitmap> listener)
    {
        // Unlike the task-based calls, this neither stores the context in AppContext nor checks
        // retailId; it passes the image URL to ImageRequestFactory in both of its URL positions.
        final String url = ServerEndpoints.getRetailImageRequest(retailId).getUrl();
        return ImageRequestFactory.requestImage(context, url, listener, url, ClientProviders.getProfile(context));
    }

    /**
     * Get retail details.
     * @param context Context
     * @param retailId retail id
     * @param listener listener
     * @return Request
     */
    public static Request getRetailDetails(Context context, final String retailId, final RequestCallback<Graph<NodeData>> listener){
        AppContext.setContext(context);

        return Request.get(executeAsync(new RequestTask(errorHandler)
        {
            @Override
            public HttpRequest createRequest() throws LocationTimeoutException
            {
                Preconditions.checkNotEmpty(retailId, "retail id");

                ManifestValidator.checkMapsRegistration(AppContext.getContext());

                // The endpoint is kept in a local because its URL is also the cache policy's key.
                final Endpoint graphRequest = ServerEndpoints.getNavigationGraphRequest(retailId);

                QueryHttpRequest request = new QueryHttpRequest(
                        AppContext.getContext(),
                        graphRequest);

                // Caching uses DEFAULT mode keyed by the graph URL, the same mode getMapImage uses
                // when useDefaultCache is true.
                request.setCachePolicy(new CachePolicy(graphRequest.getUrl(), CachePolicy.Mode.DEFAULT));

                return request;
            }

            @Override
            public AuthRequest<?> getAuthRequest()
            {
                return createAuthRequest(AppContext.getContext(), ClientProviders.getProfile(AppContext.getContext()));
            }

            @Override
            public Graph<NodeData> parseResponse(byte[] bytes) throws InvalidMappingException, UnsupportedEncodingException, JSONException
            {
                // The graph is built in two steps: node records are parsed from the whole response
                // object, then linked into Node values for Graph.
                JSONObject response = ResponseParser.jsonObjectParser.parse(bytes);
                List<NodeData> nodes = NodeData.parseNodes(response);
                List<Node<NodeData>> nodesList = NodeData.buildGraph(nodes);
                return new Graph<>(nodesList);
            }
        }, listener));
    }

    /**
     * Get retail thumb image
     * @param context Context
     * @param useCache not used
     * @param listener listener
     */
    public static Request getRetailImageById(Context context, String retailId, boolean useCache, final RequestCallback<Bitmap> listener)
    {
        // The id is checked here, before the thumb URL is built, rather than inside a task.
        Preconditions.checkNotEmpty(retailId, "Retail Id");
        final String url = ServerEndpoints.getRetailThumbRequest(retailId).getUrl();
        return ImageRequestFactory.requestImage(context, url, listener, url, ClientProviders.getProfile(context));
    }

}
