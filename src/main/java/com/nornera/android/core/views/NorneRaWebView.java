package com.nornera.android.core.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Message;
import android.util.AttributeSet;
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

/**
 * WebView that downloads pages through its own request path, applies a load timeout, and turns
 * failures into onReceivedError calls.
 */
public class NorneRaWebView
  extends WebView
{
  public static final String TAG = LogUtils.createTag(NorneRaWebView.class);
  /**
   * Static, so the workaround runs only for the first view constructed in the process.
   */
  protected static boolean webViewWorkaroundApplied = false;
  private int loadTimeout;
  protected WebViewClient userWebViewClient;
  protected boolean pageFinished;
  protected CancellableTask timeoutTimer;
  
  public NorneRaWebView(Context paramContext)
  {
    super(paramContext);
    initialize();
  }
  
  public NorneRaWebView(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    initialize();
  }
  
  public NorneRaWebView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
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
    // Goes straight to super because setWebViewClient below only stores the user's client. This
    // internal client stays installed and forwards to that one.
    super.setWebViewClient(new WebViewClient()
    {
      @Override
      public void onFormResubmission(WebView paramAnonymousWebView, Message paramAnonymousMessage1, Message paramAnonymousMessage2)
      {
        if (userWebViewClient != null) {
          userWebViewClient.onFormResubmission(paramAnonymousWebView, paramAnonymousMessage1, paramAnonymousMessage2);
        }
      }
      
      @Override
      public void onLoadResource(WebView paramAnonymousWebView, String paramAnonymousString)
      {
        if (userWebViewClient != null) {
          userWebViewClient.onLoadResource(paramAnonymousWebView, paramAnonymousString);
        }
      }
      
      @Override
      public void onPageFinished(WebView paramAnonymousWebView, String paramAnonymousString)
      {
        // Forwards only the first finish of each load, since loadDataIfOnline resets the flag. It
        // also needs the timer to still be pending, so a load that already timed out or failed
        // reports no finish after its error.
        if (!pageFinished)
        {
          pageFinished = true;
          if ((timeoutTimer.cancelIfPending()) && (userWebViewClient != null)) {
            userWebViewClient.onPageFinished(paramAnonymousWebView, paramAnonymousString);
          }
        }
      }
      
      @Override
      public void onPageStarted(WebView paramAnonymousWebView, String paramAnonymousString, Bitmap paramAnonymousBitmap)
      {
        if (userWebViewClient != null) {
          userWebViewClient.onPageStarted(paramAnonymousWebView, paramAnonymousString, paramAnonymousBitmap);
        }
      }
      
      @Override
      @TargetApi(21)
      public void onReceivedClientCertRequest(WebView paramAnonymousWebView, ClientCertRequest paramAnonymousClientCertRequest)
      {
        if (userWebViewClient != null) {
          userWebViewClient.onReceivedClientCertRequest(paramAnonymousWebView, paramAnonymousClientCertRequest);
        }
      }
      
      @Override
      public void onReceivedError(WebView paramAnonymousWebView, int paramAnonymousInt, String paramAnonymousString1, String paramAnonymousString2)
      {
        // Always goes through notifyError, even without a user client, so the timer is cancelled
        // either way.
        notifyError(paramAnonymousInt, paramAnonymousString1, paramAnonymousString2);
      }
      
      @Override
      public void onReceivedHttpAuthRequest(WebView paramAnonymousWebView, HttpAuthHandler paramAnonymousHttpAuthHandler, String paramAnonymousString1, String paramAnonymousString2)
      {
        if (userWebViewClient != null) {
          userWebViewClient.onReceivedHttpAuthRequest(paramAnonymousWebView, paramAnonymousHttpAuthHandler, paramAnonymousString1, paramAnonymousString2);
        }
      }
      
      @Override
      @TargetApi(12)
      public void onReceivedLoginRequest(WebView paramAnonymousWebView, String paramAnonymousString1, String paramAnonymousString2, String paramAnonymousString3)
      {
        if (userWebViewClient != null) {
          userWebViewClient.onReceivedLoginRequest(paramAnonymousWebView, paramAnonymousString1, paramAnonymousString2, paramAnonymousString3);
        }
      }
      
      @Override
      public void onReceivedSslError(WebView paramAnonymousWebView, SslErrorHandler paramAnonymousSslErrorHandler, SslError paramAnonymousSslError)
      {
        if (userWebViewClient != null) {
          userWebViewClient.onReceivedSslError(paramAnonymousWebView, paramAnonymousSslErrorHandler, paramAnonymousSslError);
        }
      }
      
      @Override
      public void onScaleChanged(WebView paramAnonymousWebView, float paramAnonymousFloat1, float paramAnonymousFloat2)
      {
        if (userWebViewClient != null) {
          userWebViewClient.onScaleChanged(paramAnonymousWebView, paramAnonymousFloat1, paramAnonymousFloat2);
        }
      }
      
      @Override
      public void onTooManyRedirects(WebView paramAnonymousWebView, Message paramAnonymousMessage1, Message paramAnonymousMessage2)
      {
        if (userWebViewClient != null) {
          userWebViewClient.onTooManyRedirects(paramAnonymousWebView, paramAnonymousMessage1, paramAnonymousMessage2);
        }
      }
      
      @Override
      @TargetApi(21)
      public void onUnhandledInputEvent(WebView paramAnonymousWebView, InputEvent paramAnonymousInputEvent)
      {
        if (userWebViewClient != null) {
          userWebViewClient.onUnhandledInputEvent(paramAnonymousWebView, paramAnonymousInputEvent);
        }
      }
      
      @Override
      public void onUnhandledKeyEvent(WebView paramAnonymousWebView, KeyEvent paramAnonymousKeyEvent)
      {
        if (userWebViewClient != null) {
          userWebViewClient.onUnhandledKeyEvent(paramAnonymousWebView, paramAnonymousKeyEvent);
        }
      }
      
      @Override
      @TargetApi(21)
      public WebResourceResponse shouldInterceptRequest(WebView paramAnonymousWebView, WebResourceRequest paramAnonymousWebResourceRequest)
      {
        if (userWebViewClient != null) {
          return userWebViewClient.shouldInterceptRequest(paramAnonymousWebView, paramAnonymousWebResourceRequest);
        }
        return super.shouldInterceptRequest(paramAnonymousWebView, paramAnonymousWebResourceRequest);
      }
      
      @Override
      @TargetApi(11)
      public WebResourceResponse shouldInterceptRequest(WebView paramAnonymousWebView, String paramAnonymousString)
      {
        if (userWebViewClient != null) {
          return userWebViewClient.shouldInterceptRequest(paramAnonymousWebView, paramAnonymousString);
        }
        return super.shouldInterceptRequest(paramAnonymousWebView, paramAnonymousString);
      }
      
      @Override
      public boolean shouldOverrideKeyEvent(WebView paramAnonymousWebView, KeyEvent paramAnonymousKeyEvent)
      {
        if (userWebViewClient != null) {
          return userWebViewClient.shouldOverrideKeyEvent(paramAnonymousWebView, paramAnonymousKeyEvent);
        }
        return super.shouldOverrideKeyEvent(paramAnonymousWebView, paramAnonymousKeyEvent);
      }
      
      @Override
      public boolean shouldOverrideUrlLoading(WebView paramAnonymousWebView, String paramAnonymousString)
      {
        if (userWebViewClient != null) {
          return userWebViewClient.shouldOverrideUrlLoading(paramAnonymousWebView, paramAnonymousString);
        }
        return super.shouldOverrideUrlLoading(paramAnonymousWebView, paramAnonymousString);
      }
    });
  }
  
  private void notifyError(final int paramInt, final String paramString1, final String paramString2)
  {
    // Cancelled first so a pending timeout cannot send a second error for the same load.
    timeoutTimer.cancel();
    MainThreadExecutor.post(new Runnable()
    {
      @Override
      public void run()
      {
        try
        {
          // A failure here is dropped so the user's error callback still runs.
          stopLoading();
        }
        catch (Throwable localThrowable) {}
        if (userWebViewClient != null) {
          userWebViewClient.onReceivedError(NorneRaWebView.this, paramInt, paramString1, paramString2);
        }
      }
    });
  }
  
  private static int mapErrorCode(NorneRaException paramNorneRaException)
  {
    // The first matching type wins. Any other exception maps to -1.
    return paramNorneRaException instanceof RequestTimeoutException ? -8
        : paramNorneRaException instanceof AdvertisementRequestException ? -12
        : paramNorneRaException instanceof NetworkException ? -6
        : paramNorneRaException instanceof LocationTimeoutException ? -4 : -1;
  }
  
  // On API 19 only, attaches a hidden 1x1 WebView to the window
  private void applyApi19Workaround(Context paramContext)
  {
    // Does nothing on other API levels. The view is added through the window manager and is not
    // removed here.
    if (Build.VERSION.SDK_INT == 19)
    {
      WebView localWebView = new WebView(paramContext.getApplicationContext());
      localWebView.setBackgroundColor(0);
      localWebView.loadDataWithBaseURL(null, "", "text/html", "UTF-8", null);
      WindowManager.LayoutParams localLayoutParams = new WindowManager.LayoutParams();
      localLayoutParams.width = 1;
      localLayoutParams.height = 1;
      localLayoutParams.type = 2005;
      localLayoutParams.flags = 16777240;
      localLayoutParams.format = -2;
      localLayoutParams.gravity = 8388659;
      ((WindowManager)paramContext.getSystemService("window")).addView(localWebView, localLayoutParams);
    }
  }
  
  final void loadDataIfOnline(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5)
  {
    // Does nothing once timeoutTimer reports finished.
    if (!timeoutTimer.isFinished()) {
      if (!NetworkUtils.isConnected(getContext())) {
        // Offline goes down the normal error path with the base URL as the failing URL.
        notifyError(-6, "Network unavailable", paramString1);
      } else {
        pageFinished = false;
        // Calls super so the override does not restart the timer.
        super.loadDataWithBaseURL(paramString1, paramString2, paramString3, paramString4, paramString5);
      }
    }
  }
  
  private void startLoadTimer(final String paramString)
  {
    // Each load replaces any earlier timeout. The old one is cancelled, then the timer is reset
    // before rescheduling.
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
        notifyError(-8, "Request timeout: " + getLoadTimeout() + " seconds", paramString);
      }
    }, getLoadTimeout(), TimeUnit.SECONDS);
  }
  
  /**
   * Returns false and runs nothing when JavaScript is disabled.
   */
  public boolean runJavascript(String paramString)
  {
    boolean bool = false;
    if (getSettings().getJavaScriptEnabled())
    {
      if (Build.VERSION.SDK_INT >= 19) {
        evaluateJavascript(paramString, null);
      } else {
        // Calls super so the script URL is not fetched as a page by the override.
        super.loadUrl("javascript:" + paramString);
      }
      bool = true;
    }
    return bool;
  }
  
  public int getLoadTimeout()
  {
    return loadTimeout;
  }
  
  @Override
  public void loadData(String paramString1, String paramString2, String paramString3)
  {
    // Routed through loadDataWithBaseURL so plain data loads also get the timer.
    loadDataWithBaseURL(null, paramString1, paramString2, paramString3, null);
  }
  
  @Override
  public void loadDataWithBaseURL(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5)
  {
    // The timer starts before the online check. If offline, notifyError cancels it at once.
    startLoadTimer(paramString1);
    loadDataIfOnline(paramString1, paramString2, paramString3, paramString4, paramString5);
  }
  
  @Override
  public void loadUrl(String paramString)
  {
    loadUrl(paramString, null);
  }
  
  @Override
  public void loadUrl(final String paramString, Map<String, String> paramMap)
  {
    // The timeout covers both the download and the WebView load.
    startLoadTimer(paramString);
    ImageRequestFactory.requestString(getContext(), paramString, new RequestCallback<String>()
    {
      @Override
      public void onError(NorneRaException paramAnonymousNorneRaException)
      {
        notifyError(NorneRaWebView.mapErrorCode(paramAnonymousNorneRaException), paramAnonymousNorneRaException.getMessage(), paramString);
      }
      
      @Override
      public void onSuccess(final String paramAnonymousString)
      {
        // Posted to the main thread, where WebView calls must run.
        MainThreadExecutor.post(new Runnable()
        {
          @Override
          public void run()
          {
            // The fetched body loads as UTF-8 HTML with the requested URL as base, so relative
            // links resolve against it.
            loadDataIfOnline(paramString, paramAnonymousString, "text/html", "UTF-8", null);
          }
        });
      }
    });
  }
  
  public void setLoadTimeout(int paramInt)
  {
    loadTimeout = paramInt;
  }
  
  /**
   * Later loads use this timer. A load already in progress keeps its timer.
   */
  protected void setTimeoutTimer(CancellableTask paramCancellableTask)
  {
    timeoutTimer = paramCancellableTask;
  }
  
  @Override
  public void setWebViewClient(WebViewClient paramWebViewClient)
  {
    // Only stores the client, which is called by the internal client set up in initialize.
    userWebViewClient = paramWebViewClient;
  }
}
