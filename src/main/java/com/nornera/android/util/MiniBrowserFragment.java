/*
 * Shows a URL in a JavaScript-enabled WebView, with a thin horizontal progress bar laid over the
 * activity's decor view and a menu to share the page or open it elsewhere. newInstance stores the
 * URL under "Url". onCreateView builds the bar and the WebView, onViewCreated loads the URL, and
 * the web clients update the bar's visibility, its progress and the activity title. Back presses
 * move through the WebView's history first. The bar is removed in onDestroyView and the WebView
 * destroyed in onDestroy, with pause and resume passed to it in between.
 */
package com.nornera.android.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.nornera.android.R;
import com.nornera.android.log.LogUtils;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MiniBrowserFragment extends BaseAdFragment
{
    private static final String TAG = LogUtils.createTag(MiniBrowserFragment.class);
    /**
     * Kept until onDestroy, across view recreation; onCreateView destroys any previous WebView
     * before creating a new one.
     */
    private WebView webView;
    /**
     * Kept so onDestroyView can detach it, because the bar is added to the decor view rather than
     * to the fragment's own view.
     */
    private ProgressBar progressBar;

    public static MiniBrowserFragment newInstance(String url)
    {
        Bundle bundle = new Bundle();
        bundle.putString("Url", url);
        MiniBrowserFragment fragment = new MiniBrowserFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Consumes back only when the WebView has history, stepping back one page; otherwise the base
     * class answers false.
     */
    @Override
    public boolean isBackHandled()
    {
        if (webView != null && webView.canGoBack())
        {
            webView.goBack();
            return true;
        }
        else
        {
            return super.isBackHandled();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Without this call, onCreateOptionsMenu is not invoked and the share and open-browser
        // items never appear.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        inflater.inflate(R.menu.ilm_mini_browser_menu, menu);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        try
        {
            final ProgressBar progress =
                    new ProgressBar(getActivity(), null, android.R.attr.progressBarStyleHorizontal);
            // A maximum of 100 matches the 0–100 range that WebChromeClient.onProgressChanged
            // reports.
            progress.setMax(100);
            final FrameLayout decorView = (FrameLayout) getActivity().getWindow().getDecorView();

            // Adding the bar to the decor view places it above the activity content; its 8dp
            // height is converted to pixels for the layout params.
            decorView.addView(progress, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int) DensityUtils.dpToPx(getActivity(), 8)));
            progressBar = progress;

            progress.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
            {
                @Override
                public void onGlobalLayout()
                {
                    // Centers the progress bar on the top edge of the content view.
                    View contentView = decorView.findViewById(Window.ID_ANDROID_CONTENT);
                    // Placing the bar half its height above the content's top makes it straddle
                    // that edge. For example, at density 2 the bar is 16px tall, so with the
                    // content at y=100 it goes to y=92 and covers 92–108.
                    progress.setY(contentView.getY() - DensityUtils.dpToPx(getActivity(), 8) / 2);

                    // The listener removes itself after the first layout, so the position is set
                    // only once.
                    progress.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });

            if (webView != null)
            {
                webView.destroy();
            }
            webView = new WebView(getActivity());
            webView.getSettings().setJavaScriptEnabled(true);

            webView.setWebViewClient(new WebViewClient()
            {
                @Override
                public void onPageFinished(WebView view, String url)
                {
                    // The bar is hidden when a page finishes and shown again when the next page
                    // starts.
                    progress.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon)
                {
                    progress.setVisibility(View.VISIBLE);
                }
            });

            webView.setWebChromeClient((new WebChromeClient()
            {
                @Override
                public void onProgressChanged(WebView view, int newProgress)
                {
                    progress.setProgress(newProgress);
                }

                @Override
                public void onReceivedTitle(WebView view, String title)
                {
                    // The page title replaces the activity's title each time one is received.
                    getActivity().setTitle(title);
                }
            }));

            // The WebView is the fragment's entire view; on an error, null is returned after
            // handleError has finished the activity.
            return webView;
        }
        catch (Throwable e)
        {
            handleError(TAG, e);
        }

        return null;
    }

    @Override
    public void onDestroyView()
    {
        // The parent check covers a bar that was never added, or was already detached, before it
        // is removed from the decor view.
        if (progressBar != null && progressBar.getParent() != null)
        {
            ((ViewGroup) progressBar.getParent()).removeView(progressBar);
        }
        progressBar = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy()
    {
        if (webView != null)
        {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int itemId = item.getItemId();
        if (itemId == R.id.ilm_action_share)
        {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, webView.getTitle());
            intent.putExtra(Intent.EXTRA_TEXT, webView.getUrl());
            startActivity(intent);

        }
        else if (itemId == R.id.ilm_action_open_browser)
        {
            startActivity(IntentFactory.viewUrlIntent(getActivity(), webView.getUrl()));

        }

        // Returns true for every item, including items not handled above.
        return true;
    }

    @Override
    public void onPause()
    {
        super.onPause();
        if (webView != null)
        {
            webView.onPause();
        }
    }

    @Override
    public void onResume()
    {
        if (webView != null)
        {
            webView.onResume();
        }
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        // The URL comes from the arguments set by newInstance, and it is loaded into the WebView
        // built in onCreateView.
        String url = getArguments().getString("Url");
        webView.loadUrl(url);
    }
}
