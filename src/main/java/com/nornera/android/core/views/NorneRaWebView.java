/*
 * Extends the platform web view so page loads go through its own fetch, connectivity check and
 * timeout. loadUrl fetches the page text through ImageRequestFactory.requestString, then on the
 * main thread passes it to loadDataIfOnline, which loads it as HTML; loadDataWithBaseURL skips the
 * fetch and calls loadDataIfOnline directly. Each load first restarts timeoutTimer, and failures
 * from the fetch, the page, the timer or a missing network all go through notifyError. A private
 * client installed at construction forwards callbacks to the client passed to setWebViewClient,
 * which is only stored.
 */
package com.nornera.android.core.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.http.SslError;
import android.os.Build;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nornera.android.exception.AdvertisementRequestException;
import com.nornera.android.log.LogUtils;
import com.nornera.android.util.CancellableTask;
import com.nornera.android.util.ImageRequestFactory;
import com.nornera.android.util.LocationTimeoutException;
import com.nornera.android.util.MainThreadExecutor;
import com.nornera.android.util.NetworkException;
import com.nornera.android.util.NetworkUtils;
import com.nornera.android.util.RequestCallback;
import com.nornera.android.util.RequestTimeoutException;
import com.nornera.android.resources.exception.NorneRaException;

import java.util.Map;
import java.util.concurrent.TimeUnit;

public class NorneRaWebView
  extends WebView
{
  public static final String TAG = LogUtils.createTag(NorneRaWebView.class);
  /**
   * Static, so it is shared by every instance and the workaround runs at most once per process; it
   * is read and set without locking.
   */
  protected static boolean webViewWorkaroundApplied = false;
  /**
   * In seconds; zero or less means startLoadTimer schedules no timeout.
   */
  private int loadTimeout;
  /**
   * Receives forwarded callbacks; while null, callbacks are dropped or fall back to default client
   * behaviour.
   */
  protected WebViewClient userWebViewClient;
  /**
   * Cleared before each data load so only the first onPageFinished of that load is handled.
   */
  protected boolean pageFinished;
  /**
   * Holds the timeout for the current load; its finished state also decides whether
   * loadDataIfOnline loads anything.
   */
  protected CancellableTask timeoutTimer;
  
  public NorneRaWebView(Context context)
  {
    super(context);
    initialize();
  }
  
  public NorneRaWebView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    initialize();
  }
  
  public NorneRaWebView(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    initialize();
  }
  
  private void initialize()
  {
    if (!webViewWorkaroundApplied)
    {
      applyApi19Workaround(getContext());
      webViewWorkaroundApplied = true;
    }
    timeoutTimer = new CancellableTask();
    loadTimeout = 0;
    // Installed through super because this class's own setWebViewClient only stores the client.
    super.setWebViewClient(new WebViewClient()
    {
      @Override
      public void onFormResubmission(WebView view, Message dontResend, Message resend)
      {
        if (userWebViewClient != null) {
          userWebViewClient.onFormResubmission(view, dontResend, resend);
        }
      }
      
      @Override
      public void onLoadResource(WebView view, String url)
      {
        if (userWebViewClient != null) {
          userWebViewClient.onLoadResource(view, url);
        }
      }
      
      @Override
      public void onPageFinished(WebView view, String url)
      {
        // Only the first finish after a load is handled, and it reaches the user client only when
        // cancelIfPending returns true.
        if (!pageFinished)
        {
          pageFinished = true;
          if ((timeoutTimer.cancelIfPending()) && (userWebViewClient != null)) {
            userWebViewClient.onPageFinished(view, url);
          }
        }
      }
      
      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon)
      {
        if (userWebViewClient != null) {
          userWebViewClient.onPageStarted(view, url, favicon);
        }
      }
      
      @Override
      @TargetApi(21)
      public void onReceivedClientCertRequest(WebView view, ClientCertRequest request)
      {
        if (userWebViewClient != null) {
          userWebViewClient.onReceivedClientCertRequest(view, request);
        }
      }
      
      @Override
      public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
      {
        // Page errors are not forwarded directly; notifyError also cancels the timeout and stops
        // loading before forwarding.
        notifyError(errorCode, description, failingUrl);
      }
      
      @Override
      public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm)
      {
        if (userWebViewClient != null) {
          userWebViewClient.onReceivedHttpAuthRequest(view, handler, host, realm);
        }
      }
      
      @Override
      @TargetApi(12)
      public void onReceivedLoginRequest(WebView view, String realm, String account, String args)
      {
        if (userWebViewClient != null) {
          userWebViewClient.onReceivedLoginRequest(view, realm, account, args);
        }
      }
      
      @Override
      public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
      {
        if (userWebViewClient != null) {
          userWebViewClient.onReceivedSslError(view, handler, error);
        }
      }
      
      @Override
      public void onScaleChanged(WebView view, float oldScale, float newScale)
      {
        if (userWebViewClient != null) {
          userWebViewClient.onScaleChanged(view, oldScale, newScale);
        }
      }
      
      @Override
      public void onTooManyRedirects(WebView view, Message cancelMsg, Message continueMsg)
      {
        if (userWebViewClient != null) {
          userWebViewClient.onTooManyRedirects(view, cancelMsg, continueMsg);
        }
      }
      
      @Override
      @TargetApi(21)
      public void onUnhandledInputEvent(WebView view, InputEvent event)
      {
        if (userWebViewClient != null) {
          userWebViewClient.onUnhandledInputEvent(view, event);
        }
      }
      
      @Override
      public void onUnhandledKeyEvent(WebView view, KeyEvent event)
      {
        if (userWebViewClient != null) {
          userWebViewClient.onUnhandledKeyEvent(view, event);
        }
      }
      
      @Override
      @TargetApi(21)
      public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request)
      {
        if (userWebViewClient != null) {
          return userWebViewClient.shouldInterceptRequest(view, request);
        }
        // Without a user client, the default client behaviour applies.
        return super.shouldInterceptRequest(view, request);
      }
      
      @Override
      @TargetApi(11)
      public WebResourceResponse shouldInterceptRequest(WebView view, String url)
      {
        if (userWebViewClient != null) {
          return userWebViewClient.shouldInterceptRequest(view, url);
        }
        return super.shouldInterceptRequest(view, url);
      }
      
      @Override
      public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event)
      {
        if (userWebViewClient != null) {
          return userWebViewClient.shouldOverrideKeyEvent(view, event);
        }
        return super.shouldOverrideKeyEvent(view, event);
      }
      
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url)
      {
        if (userWebViewClient != null) {
          return userWebViewClient.shouldOverrideUrlLoading(view, url);
        }
        return super.shouldOverrideUrlLoading(view, url);
      }
    });
  }
  
  /**
   * Can be reached from the timer task, the fetch callback or a view callback. The timer is
   * cancelled at once on the calling thread; stopping the load and forwarding the error are posted
   * to the main thread.
   */
  private void notifyError(final int errorCode, final String description, final String failingUrl)
  {
    timeoutTimer.cancel();
    MainThreadExecutor.post(new Runnable()
    {
      @Override
      public void run()
      {
        try
        {
          // Any throwable from stopLoading is swallowed so the error still reaches the user
          // client.
          stopLoading();
        }
        catch (Throwable ignored) {}
        if (userWebViewClient != null) {
          userWebViewClient.onReceivedError(NorneRaWebView.this, errorCode, description, failingUrl);
        }
      }
    });
  }
  
  /**
   * Checks the types in order and returns on the first match; for example a
   * RequestTimeoutException gives ERROR_TIMEOUT, and any type not listed gives ERROR_UNKNOWN.
   */
  private static int mapErrorCode(NorneRaException exception)
  {
    return exception instanceof RequestTimeoutException ? WebViewClient.ERROR_TIMEOUT
        : exception instanceof AdvertisementRequestException ? WebViewClient.ERROR_BAD_URL
        : exception instanceof NetworkException ? WebViewClient.ERROR_CONNECT
        : exception instanceof LocationTimeoutException ? WebViewClient.ERROR_AUTHENTICATION : WebViewClient.ERROR_UNKNOWN;
  }
  
  // On API 19 only, attaches a hidden 1x1 WebView to the window
  private void applyApi19Workaround(Context context)
  {
    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT)
    {
      // Built on the application context rather than the view's own context, and given empty HTML.
      WebView webView = new WebView(context.getApplicationContext());
      webView.setBackgroundColor(0);
      webView.loadDataWithBaseURL(null, "", "text/html", "UTF-8", null);
      WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
      // A 1x1 transparent window at the top-start corner that cannot take focus or touches.
      layoutParams.width = 1;
      layoutParams.height = 1;
      layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
      layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
          | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
      layoutParams.format = PixelFormat.TRANSPARENT;
      layoutParams.gravity = Gravity.TOP | Gravity.START;
      ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).addView(webView, layoutParams);
    }
  }
  
  /**
   * Does nothing once timeoutTimer reports finished, so content arriving at that point is dropped.
   * When offline, it reports ERROR_CONNECT with baseUrl as the failing URL instead of loading.
   */
  final void loadDataIfOnline(String baseUrl, String data, String mimeType, String encoding, String historyUrl)
  {
    if (!timeoutTimer.isFinished()) {
      if (!NetworkUtils.isConnected(getContext())) {
        notifyError(WebViewClient.ERROR_CONNECT, "Network unavailable", baseUrl);
      } else {
        // Reset right before the load so onPageFinished handles this load's first finish.
        pageFinished = false;
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
      }
    }
  }
  
  private void startLoadTimer(final String url)
  {
    // Any timeout still scheduled from an earlier load is cancelled so it cannot fire against the
    // new one.
    if (timeoutTimer.isScheduled()) {
      timeoutTimer.cancel();
    }
    timeoutTimer.reset();
    // The delay is read now, but the message reads loadTimeout when it fires. With
    // setLoadTimeout(10) the message reads "Request timeout: 10 seconds". The default, 0, sets no
    // timeout.
    if (getLoadTimeout() > 0) timeoutTimer.schedule(new Runnable()
    {
      @Override
      public void run()
      {
        notifyError(WebViewClient.ERROR_TIMEOUT, "Request timeout: " + getLoadTimeout() + " seconds", url);
      }
    }, getLoadTimeout(), TimeUnit.SECONDS);
  }
  
  /**
   * Returns false and runs nothing when JavaScript is disabled in the settings.
   */
  public boolean runJavascript(String script)
  {
    boolean run = false;
    if (getSettings().getJavaScriptEnabled())
    {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        evaluateJavascript(script, null);
      } else {
        // Goes to super.loadUrl so the javascript: URL skips this class's fetch and timeout path.
        super.loadUrl("javascript:" + script);
      }
      run = true;
    }
    return run;
  }
  
  public int getLoadTimeout()
  {
    return loadTimeout;
  }
  
  @Override
  public void loadData(String data, String mimeType, String encoding)
  {
    // Passes a null base URL, so the timer and any error report a null URL.
    loadDataWithBaseURL(null, data, mimeType, encoding, null);
  }
  
  @Override
  public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl)
  {
    // The timer starts before the connectivity check; when offline, notifyError cancels it
    // straight away.
    startLoadTimer(baseUrl);
    loadDataIfOnline(baseUrl, data, mimeType, encoding, historyUrl);
  }
  
  @Override
  public void loadUrl(String url)
  {
    loadUrl(url, null);
  }
  
  /**
   * The URL is never loaded by the view itself: its body is fetched as a string, then loaded as
   * UTF-8 HTML with the URL as base, so relative links resolve against it.
   */
  @Override
  public void loadUrl(final String url, Map<String, String> additionalHttpHeaders)
  {
    startLoadTimer(url);
    ImageRequestFactory.requestString(getContext(), url, new RequestCallback<String>()
    {
      @Override
      public void onError(NorneRaException exception)
      {
        // May run off the main thread; notifyError posts its view work itself.
        notifyError(NorneRaWebView.mapErrorCode(exception), exception.getMessage(), url);
      }
      
      @Override
      public void onSuccess(final String content)
      {
        // Posted because WebView methods must be called on the main thread.
        MainThreadExecutor.post(new Runnable()
        {
          @Override
          public void run()
          {
            loadDataIfOnline(url, content, "text/html", "UTF-8", null);
          }
        });
      }
    });
  }
  
  public void setLoadTimeout(int seconds)
  {
    // Used from the next load on, since startLoadTimer reads it when a load starts.
    loadTimeout = seconds;
  }
  
  protected void setTimeoutTimer(CancellableTask timer)
  {
    // Replaces the timer for later loads without cancelling the current one.
    timeoutTimer = timer;
  }
  
  @Override
  public void setWebViewClient(WebViewClient client)
  {
    // Only stored; the forwarding client installed in initialize stays on the view.
    userWebViewClient = client;
  }
}
