package com.nornera.android.core.communication;

import android.content.Context;

import com.nornera.android.util.HttpCall;
import com.nornera.android.util.HttpRequest;
import com.nornera.android.util.HttpResponse;
import com.nornera.android.util.MainThreadExecutor;
import com.nornera.android.util.OAuthTokenRequest;
import com.nornera.android.util.Preconditions;
import com.nornera.android.util.Request;
import com.nornera.android.util.RequestCallback;
import com.nornera.android.util.RequestTimeoutException;
import com.nornera.android.resources.exception.NorneRaException;
import com.nornera.android.resources.exception.LoadException;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONObject;

/**
 * Utility class to create and execute requests, handling authentication when needed.
 * 
 * @hide
 */
public final class RequestExecutor {

    /**
     * Creates a {@link AuthRequest} for authenticating.
     *
     * @param authToken The token that is going to be filled with the authentication response.
     */
    public static AuthRequest<JSONObject> createAuthRequest(Context context, OAuthToken authToken) {
        return new OAuthTokenRequest(context, authToken);
    }

    /**
     * Executes the request asynchronously without a timeout.
     */
    public static <T> RequestHandle<T> executeAsync(Request<T> request, RequestCallback<T> callback) {
        // Timeout 0 means no waiter task: the worker notifies the callback itself once the request
        // ends.
        return executeAsync(request, callback, 0, false);
    }

    /**
     * Submits a {@link Request request} for asynchronous execution.
     * <p>
     * The callback is notified at most once for the returned {@link RequestHandle}. If the timeout is bigger than
     * zero, the callback is notified after the result is available or the timeout is reached.
     */
    public static <T> RequestHandle<T> executeAsync(Request<T> request,
            RequestCallback<T> callback, long timeoutMillis) {
        return executeAsync(request, callback, timeoutMillis, false);
    }

    /**
     * Similar to {@link #executeAsync(Request, RequestCallback)} but forcing execution to worker threads.
     */
    public static <T> RequestHandle<T> executeInBackground(Request<T> request, RequestCallback<T> callback) {
        return executeAsync(request, callback, 0, true);
    }

    /**
     * Converts the timeout to milliseconds before executing the request.
     */
    public static <T> RequestHandle<T> executeAsync(Request<T> request,
            RequestCallback<T> callback, long timeoutMillis, TimeUnit timeUnit) {
        // Example: 2 with TimeUnit.SECONDS becomes 2000. This path never forces background
        // execution, and a null timeUnit throws here.
        return executeAsync(request, callback,
                timeUnit != TimeUnit.MILLISECONDS ? timeUnit.toMillis(timeoutMillis) : timeoutMillis);
    }

    public static <T> RequestHandle<T> executeAsync(final Request<T> request, final RequestCallback<T> callback,
            final long timeoutMillis, boolean executeInBackground) {
        // Every notification path (worker, waiter and submission failure) goes through
        // handle.finishIfActive, and only the one that gets true notifies, so the callback is
        // called at most once.
        final RequestHandle<T> handle = new RequestHandle<T>(request);
        try {
            final Future<T> future = MainThreadExecutor.submit(new Callable<T>() {
                @Override
                public T call() throws NorneRaException {
                    T result = null;
                    NorneRaException ex = null;
                    try {
                        result = executeWithRetry(handle);
                    }
                    catch (NorneRaException iex) {
                        ex = toCommunicationException(iex);
                    }
                    // without a timeout the callback is notified here, otherwise by the timeout task
                    if (timeoutMillis == 0 && handle.finishIfActive()) {
                        if (callback != null) {
                            if (ex == null) {
                                callback.onSuccess(result);
                            }
                            else {
                                callback.onError(ex);
                            }
                        }
                    }
                    // Rethrown so the future fails; the waiter then sees an ExecutionException,
                    // which toCommunicationException unwraps back to this exception.
                    if (ex != null) {
                        throw ex;
                    }
                    return result;
                }
            }, executeInBackground);
            handle.setFuture(future);
            // A negative timeout matches neither this branch nor the zero check in the worker, so
            // neither of them notifies the callback.
            if (timeoutMillis > 0) {
                MainThreadExecutor.runAsync(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The waiter blocks up to timeoutMillis; nothing here cancels the
                            // future on timeout, and the callback gets a RequestTimeoutException.
                            T result = future.get(timeoutMillis, TimeUnit.MILLISECONDS);
                            if (handle.finishIfActive()) {
                                if (callback != null) {
                                    callback.onSuccess(result);
                                }
                            }
                        }
                        catch (Throwable t) {
                            if (handle.finishIfActive()) {
                                if (callback != null) {
                                    NorneRaException ex = toCommunicationException(t);
                                    callback.onError(ex);
                                }
                            }
                        }
                    }
                });
            }
        }
        catch (Throwable t) {
            // Reached when submit or execute throws, for example a RejectedExecutionException,
            // which is reported as a rejected request.
            if (handle.finishIfActive() && callback != null) {
                NorneRaException ex = toCommunicationException(t);
                callback.onError(ex);
            }
        }
        // The handle is returned even when submission failed.
        return handle;
    }

    /**
     * Executes the request synchronously without a timeout.
     *
     * @see #executeSync(Request, long)
     */
    public static <T> T executeSync(final Request<T> request) throws NorneRaException {
        return executeSync(request, 0);
    }

    /**
     * Calls {@link #executeWithRetry(RequestHandle)} inside a {@code callable}.
     * If timeout is bigger than zero it will submit that callable to the executor and wait for the result of the task.
     * <p>
     * The handle is finished both on success and on failure. Any failure is thrown as an
     * {@link NorneRaException}.
     */
    public static <T> T executeSync(final Request<T> request, final long timeoutMillis)
            throws NorneRaException {
        final RequestHandle<T> handle = new RequestHandle<T>(request);
        Callable<T> callable = new Callable<T>() {
            @Override
            public T call() throws NorneRaException {
                return executeWithRetry(handle);
            }
        };
        try {
            T result = null;
            // Timeout 0 runs on the caller's thread; otherwise the caller blocks on a submitted
            // task, which is not cancelled when the wait times out.
            if (timeoutMillis == 0) {
                result = callable.call();
            }
            else {
                result = MainThreadExecutor.submit(callable).get(timeoutMillis, TimeUnit.MILLISECONDS);
            }
            // Unlike executeAsync, finish is called unconditionally on both outcomes.
            handle.finish();
            return result;
        }
        catch (Throwable t) {
            handle.finish();
            throw toCommunicationException(t);
        }
    }

    /**
     * Used by {@link #executeWithRetry(RequestHandle)} to authenticate again and reset data in the request.
     *
     * @param callback The authentication request to be executed
     * @param oldHandle The request who asked for a new authentication token
     */
    public static <T> void resolveAndDeliver(AuthRequest<T> callback, RequestHandle<?> oldHandle)
            throws NorneRaException {
        // The auth request reuses the original request's settings and runs through the same retry
        // logic; any failure propagates and aborts the original.
        callback.setSettings(oldHandle.getRequest().getSettings());
        T tokenAuth = executeWithRetry(new RequestHandle<T>(callback));
        // The original is reset before onResponse receives the auth result, and both happen only
        // after authentication succeeded.
        oldHandle.getRequest().reset();
        callback.onResponse(tokenAuth);
    }

    /**
     * Executes the request of the handle, authenticating first when its token is missing and once more when the
     * server rejects it. Any exception thrown during its execution is rethrown as an {@link NorneRaException}.
     */
    private static <T> T executeWithRetry(RequestHandle<T> handle) throws NorneRaException {
        try {
            T result = null;
            // Marked running on every attempt, including each retry after authentication.
            handle.markRunning();

            AuthRequest<?> authCallback = handle.getRequest().getAuthRequest();

            if (handle.getRequest().requiresAuthentication()) {
                OAuthToken token = handle.getRequest().getAuthRequest().getToken();
                // Only a present token with an empty access token triggers authentication first; a
                // null token goes straight to the HTTP call.
                if (token != null && Preconditions.isEmpty(token.getAccessToken())) {
                    resolveAndDeliver(authCallback, handle);
                    return executeWithRetry(handle);
                }
            }
            HttpRequest request = handle.getRequest().createHttpRequest();
            if (authCallback != null) {
                authCallback.authorize(request);
            }
            // Stored before execute so the handle already holds the call while it runs.
            handle.setCanceller(HttpCall.create(request, handle.getRequest().getSettings()));
            HttpResponse response = handle.getCanceller().execute();
            // Reauthentication needs an auth request that allows it; otherwise an authentication
            // error takes the normal path below.
            if (response.isAuthenticationError()
                    && authCallback != null
                    && authCallback.canReauthenticate()) {
                // authenticate again and retry with the same handle
                resolveAndDeliver(authCallback, handle);
                return executeWithRetry(handle);
            }
            else {
                if (response.isSuccessful()) {
                    try {
                        result = handle.getRequest().parse(response.getBody());
                    }
                    catch (Throwable t) {
                        // A body that fails to parse cancels the call and records a LoadException
                        // on the response for the check below.
                        handle.getCanceller().cancel();
                        response.setError(new LoadException(t));
                    }
                }
                if (!response.isSuccessful()) {
                    throw response.getError();
                }
            }
            return result;
        }
        catch (NorneRaException ilmex) {
            // NorneRaException passes unchanged; any other Throwable is wrapped in
            // LoadException.
            throw ilmex;
        }
        catch (Throwable t) {
            throw new LoadException(t);
        }
    }

    /**
     * Will convert the throwable to a {@link NorneRaException} that any listener could deal with and/or return in
     * their callbacks.
     */
    private static NorneRaException toCommunicationException(final Throwable t) {
        NorneRaException cEx;
        // Order matters: rejection and timeout are matched first. An ExecutionException is
        // unwrapped to its cause, which is reused if it is already an NorneRaException and
        // wrapped otherwise; with no cause, the ExecutionException itself is wrapped.
        if (t instanceof RejectedExecutionException) {
            cEx = new NorneRaException("Communication ThreadPool rejected request", t);
        }
        else if (t instanceof TimeoutException | t instanceof InterruptedException) {
            // Interruption is reported as a timeout too, and the original throwable is not
            // attached.
            cEx = new RequestTimeoutException("Request reached timeout");
        }
        else if (t instanceof NorneRaException) {
            cEx = (NorneRaException)t;
        }
        else if (t instanceof ExecutionException) {
            Throwable cause = t.getCause() != null ? t.getCause() : t;
            cEx = cause instanceof NorneRaException ? (NorneRaException)cause : new LoadException(cause);
        }
        else {
            cEx = new LoadException(t);
        }

        return cEx;
    }
}
